/*
 * Declares the Retrofit endpoints for the user's profile, favorite places, configuration options,
 * mobility benefits, consent groups and consent dialogs. Each method maps to one HTTP call whose
 * path is resolved against the Retrofit base URL. Single results carry a parsed response body;
 * Completable results only signal success or failure. Every method except createMailSubscription
 * carries retroauth's @Authenticated marker.
 */
package com.cynenix.user;

import com.dallavan.retroauth.Authenticated;
import com.cynenix.network.model.UserInfo;
import com.cynenix.user.models.BooleanValueRequest;
import com.cynenix.user.models.ConsentGroupsResponse;
import com.cynenix.user.models.FavoriteRequest;
import com.cynenix.user.models.FavoriteWrapper;
import com.cynenix.user.models.LinkRequest;
import com.cynenix.user.models.LinkResponse;
import com.cynenix.user.models.MobilityBenefits;
import com.cynenix.user.models.UserConsentDialog;
import com.cynenix.user.models.UserDialogOutcome;

import io.reactivex.Completable;
import io.reactivex.Single;

import retrofit2.http.Body;
import retrofit2.http.DELETE;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.PUT;
import retrofit2.http.Path;
import retrofit2.http.Query;

public interface UserApiService {

		@GET("user/v1/users/me")
		@Authenticated
		Single<UserInfo> getPersonalData();

		/**
		 * Sends the whole UserInfo with PUT and receives a UserInfo back in the response.
		 */
		@PUT("user/v1/users/me")
		@Authenticated
		Single<UserInfo> changePersonalData(@Body UserInfo userInfo);

		@POST("user/v1/registration/waiting-list")
		Completable createMailSubscription(@Body WaitingListSubscription waitingListSubscription);

		@GET("favorites/v1/places")
		@Authenticated
		Single<FavoriteWrapper> getFavorites();

		@POST("favorites/v1/places")
		@Authenticated
		Single<FavoriteWrapper> createFavorite(@Body FavoriteRequest favoriteRequest);

		/**
		 * The id fills the {id} path segment. The response is a FavoriteWrapper, the same type the
		 * list and create calls return.
		 */
		@DELETE("favorites/v1/places/{id}")
		@Authenticated
		Single<FavoriteWrapper> deleteFavorite(@Path("id") String id);

		@GET("user-config/v1/options")
		@Authenticated
		Single<UserConfiguration> getConfigurationOptions();

		@GET("mobility-benefits/app/v1/my/mobility-benefits")
		@Authenticated
		Single<MobilityBenefits> getMobilityBenefits();

		@POST("mobility-benefits/app/v1/link-account")
		@Authenticated
		Single<LinkResponse> linkAccount(@Body LinkRequest linkRequest);

		@GET("tenant/v1/users/me/consent-groups")
		@Authenticated
		Single<ConsentGroupsResponse> getConsentGroups();

		@PUT("tenant/v1/users/me/tenant-promotional-opt-in-status")
		@Authenticated
		Completable setTenantPromotionalOptInStatus(@Body BooleanValueRequest request);

		/**
		 * Both ids are substituted into the URL path, and the BooleanValueRequest body carries the
		 * new consent value.
		 */
		@PUT("tenant/v1/users/me/consent-groups/{groupId}/consent/{consentId}")
		@Authenticated
		Completable updateConsent(@Path("groupId") String consentGroupId, @Path("consentId") String consentId, @Body BooleanValueRequest request);

		/**
		 * Fetches the next pending dialog, whereas the call below asks for one named dialog type.
		 */
		@Authenticated
		@GET("tenant/v1/users/me/dialogs/next")
		Single<UserConsentDialog> getPendingUserConsentContents();

		/**
		 * entity is sent as a query parameter; Retrofit leaves a null query value out of the URL.
		 */
		@Authenticated
		@GET("tenant/v1/users/me/dialog-types/{dialogType}")
		Single<UserConsentDialog> getUserConsentContents(@Path("dialogType") String dialogType, @Query("entity") String entity);

		/**
		 * Records the outcome for the dialog named by dialogId and returns only completion or an
		 * error.
		 */
		@Authenticated
		@PUT("tenant/v1/users/me/dialogs/{dialogId}/outcome")
		Completable putUserConsentOutCome(@Path("dialogId") String dialogId,
										  @Body UserDialogOutcome userDialogOutcome);
}
