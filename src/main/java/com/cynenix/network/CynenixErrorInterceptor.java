package com.cynenix.network;

import com.cynenix.eventtracking.Event;
import com.cynenix.eventtracking.EventTracking;
import com.cynenix.network.errors.APIError;
import com.cynenix.network.errors.ErrorHandler;
import com.cynenix.network.errors.CynenixException;
import com.cynenix.network.errors.CynenixHttpException;
import com.squareup.moshi.Moshi;
import com.squareup.moshi.kotlin.reflect.KotlinJsonAdapterFactory;

import java.io.IOException;
import java.util.Objects;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

import timber.log.Timber;

/**
 * Intercepts Requests, that did not get a successful (non-"2xx"-Response)
 * from the Cynenix API and tries to parse the Error data.
 * <br/>
 * If parsing was not possible, a generic Error will be thrown
 * <br/>
 * If parsing was possible, the {@link ErrorHandler} will take care
 * of it.
 *
 *
 * */
public class CynenixErrorInterceptor implements Interceptor {

  public final ErrorHandler errorHandler;
  public final Moshi moshi;

  public CynenixErrorInterceptor(ErrorHandler errorHandler) {
    this.errorHandler = errorHandler;
    this.moshi = new Moshi.Builder().add(new KotlinJsonAdapterFactory()).build();
  }

  /**
   * 2xx responses pass through untouched; any other response ends in an exception, never a return.
   */
  @Override public Response intercept(Chain chain) throws IOException {
    Request request = chain.request();
    Response response = chain.proceed(request);
    if (response.isSuccessful()) {
      return response;
    }

    CynenixException error = null;
    String body = null;

    try {
      // Reading the body consumes it, so the string is kept for the event and the thrown
      // exception.
      body = Objects.requireNonNull(response.body()).string();

      // A missing body or a null parse result throws here and takes the parse-failure path.
      APIError apiError = Objects.requireNonNull(moshi.adapter(APIError.class).fromJson(body));
      error = errorHandler.handle(apiError);
    } catch (Exception parseError) {
      Timber.i(parseError, "Error while parsing APIError object");

      Event event = EventTracking.createEvent("Api error");
      event.with("Request", request.url().toString());
      event.withOptional("Body", body);
      event.track();

      // The error body could not be parsed, so just throw a cynenix http exception.
      throw new CynenixHttpException(response.code(), body, parseError);
    }

    // A null from the handler means the error was not recognised; fall back to a plain HTTP
    // exception carrying the raw body.
    if (error != null) {
      Timber.i(error, "Error successfully handled by SDK:");
    } else {
      Timber.wtf("Couldn't handle Error-Case from response: %s", response.toString());
      error = new CynenixHttpException(response.code(), body);
    }

    throw error;
  }
}
