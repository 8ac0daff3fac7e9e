/*
 * Implements UserSdk mostly by passing calls straight to apiService, while configuration and
 * favorites go through local caches. Configuration is fetched from the network only while the
 * cache is clear; it is then stored and returned, and otherwise served from the cache. Creating,
 * deleting and syncing favorites each replace the whole favorites cache with the list the server
 * sends back, so the favorites stream reflects the server after each call. Consent dialogs reach
 * the UI through a LiveData event, and requirementsMet checks the account's stored profile against
 * a set of required fields.
 */
package com.cynenix.user

import android.app.Application

import androidx.lifecycle.LiveData

import com.cynenix.account.AccountManager
import com.cynenix.eventtracking.EventTracking
import com.cynenix.network.model.UserInfo
import com.cynenix.tools.SingleLiveEvent
import com.cynenix.user.cache.FavoritesCache
import com.cynenix.user.cache.UserCache
import com.cynenix.user.models.BooleanValueRequest
import com.cynenix.user.models.ConsentGroupsResponse
import com.cynenix.user.models.Favorite
import com.cynenix.user.models.FavoriteRequest
import com.cynenix.user.models.LinkRequest
import com.cynenix.user.models.LinkResponse
import com.cynenix.user.models.MobilityBenefits
import com.cynenix.user.models.UserConsentDialog
import com.cynenix.user.models.UserDialogOutcome

import io.reactivex.Completable
import io.reactivex.Observable
import io.reactivex.Single

import java.util.EnumSet

class CynenixUserSdk internal constructor(
    private val application: Application,
    private val apiService: UserApiService,
    private val cache: UserCache,
    private val favoritesCache: FavoritesCache
) : UserSdk {

    /**
     * These properties are set once, when the SDK is built, so each one keeps the object
     * apiService returned at that moment rather than asking apiService again on every access.
     */
    override val userInfo: Single<UserInfo> = apiService.personalData
    /**
     * Reads only the local cache; it has data only after syncFavorites, createFavorite or
     * deleteFavorite has saved a list.
     */
    override val favorites: Observable<Favorite> = favoritesCache.getFavorites()
    override val consentGroups: Single<ConsentGroupsResponse> = apiService.consentGroups
    override val mobilityBenefits: Single<MobilityBenefits> = apiService.mobilityBenefits
    /**
     * Although lazy, this is created during construction, because the initializer of
     * showUserConsentDialogLiveData reads it.
     */
    private val _showUserDialogLiveData by lazy {
        SingleLiveEvent<UserConsentDialog>()
    }
    override val showUserConsentDialogLiveData: LiveData<UserConsentDialog> = _showUserDialogLiveData

    override fun configuration(): Single<Map<String, Map<String, Any>>> {
        // When the cache is clear, the network response is reduced to its providers map and
        // stored. toSingleDefault emits that same map only after store completes, so a failed
        // store fails the whole Single.
        return if (cache.isClear()) {
            apiService.getConfigurationOptions()
                .map { it.providers }
                .flatMap { providers -> cache.store(providers).toSingleDefault(providers) }
        } else {
            cache.configuration()
        }
    }

    /**
     * The response is destructured as (full favorites list, created favorite). The tracking event
     * fires as soon as the API call succeeds, before the cache is written. If either component is
     * null, requireNotNull throws inside flatMap and the Single errors. Errors from clearing the
     * cache are swallowed by onErrorComplete, so saving still runs.
     */
    override fun createFavorite(favoriteRequest: FavoriteRequest?): Single<Favorite> {
        return apiService.createFavorite(favoriteRequest)
            .doOnSuccess {
                EventTracking.createEvent("Favorite set").track()
            }
            .flatMap { (favorites, favorite) ->
                favoritesCache.clear().onErrorComplete()
                    .andThen(favoritesCache.saveFavorites(requireNotNull(favorites)))
                    .toSingleDefault(requireNotNull(favorite))
            }
    }

    /**
     * Only the first component, the remaining favorites list, is used; it replaces the cache the
     * same way createFavorite does.
     */
    override fun deleteFavorite(favoriteId: String): Completable {
        return apiService.deleteFavorite(favoriteId)
            .doOnSuccess {
                EventTracking.createEvent("Favorite deleted").track()
            }
            .flatMapCompletable { (favorites) ->
                favoritesCache.clear().onErrorComplete()
                    .andThen(favoritesCache.saveFavorites(requireNotNull(favorites)))
            }
    }

    override fun displayName(user: UserInfo): String {
        // The string resource takes first and last name as format arguments, so their order in the
        // output comes from the localized resource.
        return application.getString(
            R.string.user_profile_show_label_salutationorder,
            user.firstname, user.lastname
        )
    }

    override fun getPendingUserConsentContents(): Single<UserConsentDialog> {
        return apiService.getPendingUserConsentContents()
    }

    override fun getUserConsentContents(
        dialogType: String?, entityId: String?
        ): Single<UserConsentDialog> {
            return apiService.getUserConsentContents(dialogType, entityId)
        }

    override fun linkAccount(linkRequest: LinkRequest?): Single<LinkResponse> {
        return apiService.linkAccount(linkRequest)
    }

    override fun putUserConsentOutCome(
        dialogId: String?, userDialogOutcome: UserDialogOutcome?): Completable {
        return apiService.putUserConsentOutCome(dialogId, userDialogOutcome)
    }

    override fun requirementsMet(
        requirements: EnumSet<UserRequirement>?,
        accountManager: AccountManager
    ): Boolean {
        // A null set means nothing is required, so the check passes without even looking at the
        // account.
        if (requirements == null) {
            return true
        }
        // With no user info on the account, the check fails, even for an empty requirement set; an
        // empty set with user info present passes.
        val userInfo = accountManager.getUserInfo() ?: return false
        // For example, with {NAME}, firstname "Ann" and lastname "", this returns false at the
        // lastname check.
        if (requirements.contains(UserRequirement.NAME)) {
            if (userInfo.firstname.isNullOrEmpty()) {
                return false
            }
            if (userInfo.lastname.isNullOrEmpty()) {
                return false
            }
        }
        if (requirements.contains(UserRequirement.ADDRESS)) {
            // ADDRESS needs a non-null address whose street, postal code, city and country code
            // are all non-empty.
            val address = userInfo.address ?: return false
            if (address.streetAddress.isNullOrEmpty()) {
                return false
            }
            if (address.postalCode.isNullOrEmpty()) {
                return false
            }
            if (address.city.isNullOrEmpty()) {
                return false
            }
            if (address.countryCode.isNullOrEmpty()) {
                return false
            }
        }
        if (requirements.contains(UserRequirement.BIRTHDATE)
            && userInfo.birthDate.isNullOrEmpty()) {
            return false
        }
        if (requirements.contains(UserRequirement.PHONE)
            && userInfo.phoneNumber.isNullOrEmpty()) {
            return false
        }
        if (requirements.contains(UserRequirement.GENDER)
            && userInfo.gender.isNullOrEmpty()) {
            return false
        }
        return true
    }

    override fun setTenantPromotionalOptInStatus(value: Boolean): Completable {
        return apiService.setTenantPromotionalOptInStatus(BooleanValueRequest(value))
    }

    override fun shouldShowUserConsentDialog(userConsentDialog: UserConsentDialog?) {
        // Passes the dialog, or null, to observers of showUserConsentDialogLiveData.
        _showUserDialogLiveData.value = userConsentDialog
    }

    override fun subscribeToMailingList(subscription: WaitingListSubscription?): Completable {
        return apiService.createMailSubscription(subscription)
    }

    override fun syncFavorites(): Completable {
        // Same replace-the-cache steps as deleteFavorite. A null list from the server fails the
        // Completable after the cache has already been cleared.
        return apiService.getFavorites()
            .flatMapCompletable { (favorites) ->
                favoritesCache.clear().onErrorComplete()
                    .andThen(favoritesCache.saveFavorites(requireNotNull(favorites)))
            }
    }

    override fun updateConsent(
        groupId: String,
        consentId: String,
        value: Boolean
    ): Completable {
        // The boolean is sent wrapped in a BooleanValueRequest body, as with
        // setTenantPromotionalOptInStatus.
        return apiService.updateConsent(groupId, consentId, BooleanValueRequest(value))
    }

    override fun updateUserInfo(userInfo: UserInfo): Single<UserInfo> {
        return apiService.changePersonalData(userInfo)
    }
}
