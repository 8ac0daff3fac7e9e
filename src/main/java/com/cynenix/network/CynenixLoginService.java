/*
 * Retrofit declarations for the user auth endpoints: token acquisition, email login and
 * registration, Facebook and Google registration and login, token refresh, and fetching the
 * current user. Four methods post form fields to the same token path and differ only in grant type
 * and credential fields. Most return a Single of a Retrofit Response so callers can read status
 * and body themselves; aquireAccessToken and getUser emit the parsed body directly.
 */
package com.cynenix.network;

import com.cynenix.network.errors.APIError;
import com.cynenix.network.model.CynenixCredentials;
import com.cynenix.network.model.UserInfo;

import io.reactivex.Single;

import retrofit2.Response;
import retrofit2.http.Body;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.POST;

public interface CynenixLoginService {

  /**
   * The email_token form field is filled from the parameter named email.
   */
  @FormUrlEncoded
  @POST("user/v1/auth/token")
  Single<CynenixCredentials> aquireAccessToken(
      @Field("grant_type") String grantType,
      @Field("username") String username,
      @Field("email_token") String email,
      @Field("device_id") String deviceId
  );

  /**
   * The success body is parsed as APIError, so callers inspect the wrapping Response for the
   * outcome.
   */
  @POST("user/v1/auth/email-token")
  Single<Response<APIError>> emailLogin(
    @Body EmailRequest emailRequest
  );

  @POST("user/v1/registration/email")
  Single<Response<APIError>> emailRegistration(
      @Body RegistrationRequest registrationRequest
  );

  @POST("user/v1/registration/facebook")
  Single<Response<CynenixCredentials>> facebookRegistration(
      @Body RegistrationRequest registrationRequest
  );

  @FormUrlEncoded
  @POST("user/v1/auth/token")
  Single<Response<CynenixCredentials>> facebookLogin(
    @Field("grant_type") String grantType,
    @Field("facebook_access_token") String facebookIdToken,
    @Field("facebook_app_id") String facebookAppId,
    @Field("device_id") String deviceId,
    @Field("client_locale") String clientLocale
  );

  @POST("user/v1/registration/googleId")
  Single<Response<CynenixCredentials>> googleRegistration(
      @Body RegistrationRequest registrationRequest
  );

  @FormUrlEncoded
  @POST("user/v1/auth/token")
  Single<Response<CynenixCredentials>> googleLogin(
      @Field("grant_type") String grantType,
      @Field("google_id_token") String googleIdToken,
      @Field("device_id") String deviceId,
      @Field("client_locale") String clientLocale
  );

  /**
   * Exchanges a refresh token for new credentials; the grant type value comes from the caller.
   */
  @FormUrlEncoded
  @POST("user/v1/auth/token")
  Single<Response<CynenixCredentials>> refreshToken(
      @Field("grant_type") String grantType,
      @Field("refresh_token") String refreshToken
  );

  /**
   * Takes the complete Authorization header value, so the caller supplies any scheme prefix.
   */
  @GET("user/v1/users/me")
  Single<UserInfo> getUser(
      @Header("Authorization") String authorizationHeader
  );
}
