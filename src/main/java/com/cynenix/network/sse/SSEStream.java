/*
 * Runs one server-sent event stream for a subscriber. startStreaming executes the HTTP request,
 * ends with an error on a non-success status, then hands the body's reader to readEvents, which
 * groups lines into events for processEvent; that looks up each event's class in eventMap and
 * emits the Retrofit-converted data. bufferedReader is shared with close(), which the caller
 * invokes afterwards to release it if startStreaming left it open.
 */
package com.cynenix.network.sse;

import com.newrelic.agent.android.instrumentation.Instrumented;
import com.newrelic.agent.android.instrumentation.okhttp3.OkHttp3Instrumentation;

import io.reactivex.ObservableEmitter;

import java.io.BufferedReader;
import java.io.IOException;
import java.lang.annotation.Annotation;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.Converter;
import retrofit2.Retrofit;

import timber.log.Timber;

@Instrumented
public final class SSEStream {

  /**
   * The data text is wrapped in a body of this type so the converter Retrofit picks for the mapped
   * class reads it as a JSON response.
   */
  public final static MediaType MEDIA_TYPE = MediaType.parse("application/json; charset=UTF-8");

  public final Call<?> call;
  public final ObservableEmitter<? super SSEEvent> emitter;
  public final Retrofit retrofit;
  public final Map<SSEEventType, Class<?>> eventMap;
  public final Annotation[] annotations;
  public BufferedReader bufferedReader;

  public SSEStream(Retrofit retrofit, Map<SSEEventType, Class<?>> eventMap, Call<?> call, ObservableEmitter<? super SSEEvent> emitter, Annotation[] annotations) {
    this.call = call;
    this.emitter = emitter;
    this.retrofit = retrofit;
    this.eventMap = eventMap;
    this.annotations = annotations;
  }

  public void close() throws IOException {
    if(bufferedReader != null){
      bufferedReader.close();
    }
  }

  public final void processEvent(String id, String event, String data) throws IOException {
    if (event == null) {
      return;
    }
    // The lookup uses both id and name: lines id: 7 and event: update give the key (7, update);
    // events with no mapped class are dropped without notice.
    Class<?> clazz = eventMap.get(SSEEventType.create(id, event));
    if (clazz != null) {
      Converter<ResponseBody, ?> responseConverter = retrofit.responseBodyConverter(clazz, annotations);

      if (!emitter.isDisposed()){
        emitter.onNext(new SSEEvent(id, event, responseConverter.convert(ResponseBody.create(MEDIA_TYPE, data))));
      }
    }
  }

  public final void readEvents(BufferedReader reader) throws IOException {

    String line;

    String id = null;
    String event = null;
    StringBuilder data = new StringBuilder();

    while((line = reader.readLine()) != null) {
      if(emitter.isDisposed()){
        break;
      }
      // Trimming makes indented lines count, and data lines are joined with no separator: data:
      // {"a": then data: 1} yield {"a":1}.
      line = line.trim();

      // A blank line ends an event. If no event line was seen, the id and data are discarded.
      if(line.isEmpty()) {
        if(event != null) {
          processEvent(id, event, data.toString());
        }
        data.delete(0, data.length());
        event = null;
        id = null;
      } else if(line.startsWith(":")){
        // Comment or keep-alive line; ignored.
      } else if(line.startsWith("id:")){
        id = line.substring("id:".length()).trim();
      } else if (line.startsWith("event:")){
        event = line.substring("event:".length()).trim();
      } else if(line.startsWith("data:")){
        data.append(line.substring("data:".length()).trim());
      } else {
        // A line with no known prefix is treated as more data.
        data.append(line.trim());
      }
    }
    // Flushes an event left pending when the stream ends without a trailing blank line;
    // processEvent ignores it when no event line was seen.
    processEvent(id, event, data.toString());

    if(!emitter.isDisposed()){
      emitter.onComplete();
    }
  }

  public void startStreaming() throws IOException {
    okhttp3.Call.Factory okhttpFactory = retrofit.callFactory();

    Request request = call.request();

    final okhttp3.Call okhttp3Call;

    if (!(okhttpFactory instanceof OkHttpClient)) {
      okhttp3Call = okhttpFactory.newCall(request);
    } else {
      okhttp3Call = OkHttp3Instrumentation.newCall((OkHttpClient) okhttpFactory, request);
    }
    // Blocks the subscribing thread until response headers arrive.
    Response response = okhttp3Call.execute();

    if (!response.isSuccessful()) {
      response.close();
      if(!emitter.isDisposed()){
        emitter.onError(new IOException("HTTP " + response.code() + " " + response.message()));
      }
      return;
    }

    ResponseBody body = response.body();
    bufferedReader = new BufferedReader(body.charStream());

    // If already disposed, returning leaves the reader open for the caller's close().
    if(emitter.isDisposed()){
      return;
    }

    // Disposing now cancels the HTTP call, which makes the blocked readLine fail and ends the loop
    // without an onError.
    emitter.setCancellable(okhttp3Call::cancel);

    try {
      readEvents(bufferedReader);
    } catch (Throwable e) {
      Timber.e(e);

      if(!emitter.isDisposed()){
        emitter.onError(e);
      }
    } finally {
      bufferedReader.close();
    }
  }
}
