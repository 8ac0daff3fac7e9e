/*
 * Lets a Retrofit interface method return Observable<SSEEvent> for a server-sent event stream.
 * Retrofit asks get about each method; it hands back an SSECallAdapter only for that return type,
 * whose adapt wraps the call in an Observable that, on each subscription, builds an SSEStream from
 * the shared eventMap and streams on the subscribing thread until the stream ends, fails or is
 * disposed.
 */
package com.cynenix.network.sse;

import io.reactivex.Observable;

import java.io.IOException;
import java.lang.annotation.Annotation;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.Map;

import retrofit2.Call;
import retrofit2.CallAdapter;
import retrofit2.Retrofit;

public final class RxSSECalladapterFactory extends CallAdapter.Factory {

  public final Map<SSEEventType, Class<?>> eventMap;

  public RxSSECalladapterFactory(Map<SSEEventType, Class<?>> eventMap) {
    this.eventMap = eventMap;
  }

  @Override
  public CallAdapter<?, ?> get(Type returnType, Annotation[] annotations, Retrofit retrofit) {
    if(Observable.class.equals(getRawType(returnType))){
     Type type = getParameterUpperBound(0, (ParameterizedType) returnType);
     if(SSEEvent.class.equals(getRawType(type))){
       return new SSECallAdapter(type, eventMap, retrofit, annotations);
     }
    }

    // Null tells Retrofit to try its other adapter factories for this return type.
    return null;
  }

  public static final class SSECallAdapter implements CallAdapter {
    public final Type type;
    public final Retrofit retrofit;
    public final Annotation[] annotations;
    public final Map<SSEEventType, Class<?>> eventMap;

    public SSECallAdapter(Type type, Map<SSEEventType, Class<?>> eventMap, Retrofit retrofit, Annotation[] annotations) {
      this.type = type;
      this.retrofit = retrofit;
      this.annotations = annotations;
      this.eventMap = eventMap;
    }

    @Override public Type responseType() {
      return type;
    }

    @SuppressWarnings("unchecked")
    @Override public Object adapt(final Call call) {

      return Observable.create( emitter -> {
        SSEStream stream = null;
        try {
          stream = new SSEStream(retrofit, eventMap, call, emitter, annotations);
          stream.startStreaming();
        } catch (IOException e) {
          if(!emitter.isDisposed()){
            emitter.onError(e);
          }
        } finally {
          // The reader is closed here even when startStreaming returned early without reading; a
          // failure while closing is ignored.
          if(stream != null) {
            try {
              stream.close();
            } catch (IOException e) {
              //s'ok
            }
          }
        }
      });
    }
  }
}
