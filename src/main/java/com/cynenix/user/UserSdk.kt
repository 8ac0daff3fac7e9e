/*
 * Describes the user-profile API that callers use: profile data, app configuration, favorites,
 * consent dialogs and groups, account linking, mailing lists and benefits. Reads and writes are
 * RxJava Single, Observable or Completable values that callers subscribe to. Consent dialogs are
 * shown through a LiveData that UI code observes. requirementsMet is the one synchronous check,
 * and it needs an AccountManager.
 */
package com.cynenix.user

import androidx.lifecycle.LiveData

import com.cynenix.account.AccountManager
import com.cynenix.network.model.UserInfo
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

interface UserSdk {

    /**
     * Each outer key maps to that entry's own options map.
     */
    fun configuration(): Single<Map<String, Map<String, Any>>>

    val userInfo: Single<UserInfo>

    fun updateUserInfo(userInfo: UserInfo): Single<UserInfo>

    /**
     * Emits favorites one at a time, not as a list.
     */
    val favorites: Observable<Favorite>

    fun syncFavorites(): Completable

    fun displayName(user: UserInfo): String

    fun createFavorite(favoriteRequest: FavoriteRequest?): Single<Favorite>

    fun deleteFavorite(favoriteId: String): Completable

    val consentGroups: Single<ConsentGroupsResponse>

    val showUserConsentDialogLiveData: LiveData<UserConsentDialog>

    fun getUserConsentContents(
        dialogType: String?,
        entityId: String?
    ): Single<UserConsentDialog>

    fun getPendingUserConsentContents(): Single<UserConsentDialog>

    fun putUserConsentOutCome(
        dialogId: String?,
        userDialogOutcome: UserDialogOutcome?
    ): Completable

    fun linkAccount(linkRequest: LinkRequest?): Single<LinkResponse>

    /**
     * The value, possibly null, is passed to observers of showUserConsentDialogLiveData.
     */
    fun shouldShowUserConsentDialog(userConsentDialog: UserConsentDialog?)

    fun updateConsent(
        groupId: String,
        consentId: String,
        value: Boolean
    ): Completable

    fun subscribeToMailingList(subscription: WaitingListSubscription?): Completable

    val mobilityBenefits: Single<MobilityBenefits>

    /**
     * A null requirements set is treated as no requirements.
     */
    fun requirementsMet(requirements: EnumSet<UserRequirement>?,
                        accountManager: AccountManager): Boolean

    fun setTenantPromotionalOptInStatus(value: Boolean): Completable
}
