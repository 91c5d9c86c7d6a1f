/*
 * Wraps a native account object behind a Kotlin class: the constructor receives a Long handle, and
 * every external function is bound through JNI to the tb_rest_module library, which is loaded when
 * the class initializes. Account, user, login and library-directory queries go straight to native
 * code with no Kotlin-side state. The only state kept here is the handle and four layout
 * controllers. Each controller is built lazily from a handle the native side returns and is then
 * cached for the life of this object.
 */
package com.zennozo.tb_rest_module.controllers

import com.zennozo.tb_rest_module.controllers.layouts.CurrentUserBookmarkedProductsLayoutController
import com.zennozo.tb_rest_module.controllers.layouts.CurrentUserDownloadedProductsLayoutController
import com.zennozo.tb_rest_module.controllers.layouts.CurrentUserPurchasedProductsLayoutController
import com.zennozo.tb_rest_module.controllers.layouts.OfflineDownloadedProductsLayoutController

class AccountController(obj: Long) {
    companion object {
        init {
            // Runs once when the class is first initialized, so the native library is loaded
            // before any external function here can be called; without it those calls fail with
            // UnsatisfiedLinkError.
            System.loadLibrary("tb_rest_module")
        }
    }
    /**
     * Native handle passed in at construction; it is exposed read-only through nativeObject and
     * zeroed by finalize.
     */
    private var mNativeObject: Long = obj
    /**
     * The four wrapper fields below start null and are filled on first use by the matching
     * accessor; nothing in this class sets them back to null.
     */
    private var mUserDlProducts: CurrentUserDownloadedProductsLayoutController? = null
    private var mOfflineDlProducts: OfflineDownloadedProductsLayoutController? = null
    private var mUserBookmarkedProducts: CurrentUserBookmarkedProductsLayoutController? = null
    private var mUserPurchasedProducts: CurrentUserPurchasedProductsLayoutController? = null

    val nativeObject
    get() = mNativeObject

    external fun hasLoggedInAccount(): Boolean
    external fun currentAccountUsersCount(): Int
    external fun currentAccountEmail(): String
    external fun currentAccountIcon(): String
    external fun currentUserId(): Long
    external fun currentUserIndex(): Int
    external fun currentUserNickname(): String
    external fun currentUserAvatar(): String
    external fun currentUserGender(): Int
    external fun currentUserBirthday(): String
    external fun currentUserShopAccess(): Boolean
    external fun currentUserAgeRangeMin(): Int
    external fun currentUserAgeRangeMax(): Int
    external fun userIdAtIndex(idx: Int): Long
    external fun userNicknameAtIndex(idx: Int): String
    external fun userAvatarAtIndex(idx: Int): String
    external fun userGenderAtIndex(idx: Int): Int
    external fun setCurrentUser(userId: Long)
    external fun createUser(nickName: String,
                            avatar: String,
                            birthday: String,
                            gender: Int,
                            shopAccess: Boolean,
                            ageRangeMin: Int,
                            ageRangeMax: Int)
    external fun updateCurrentUser(nickName: String,
                                   avatar: String,
                                   birthday: String,
                                   gender: Int,
                                   shopAccess: Boolean,
                                   ageRangeMin: Int,
                                   ageRangeMax: Int)
    external fun deleteCurrentUser()
    external fun didFinishLoginNotificationName(): String
    external fun didFinishRegisterNotificatioName(): String
    external fun didFinishPasswordRecoveryNotificatioName(): String
    external fun didLogOutNotificationName(): String
    external fun login(email: String, password: String, externalId: String)
    external fun registerAndLogin(email: String, password: String, agbAccepted: Boolean, newsletter: Boolean)
    external fun logOut()
    external fun recoverPassword(email: String)
    external fun librariesFederalStatesCount(): Int
    external fun nameForLibraryFederalStateAtIndex(idx: Int): String
    external fun librariesCountForState(stateName: String): Int
    /**
     * Library lookups take both an index and a state name, so an index only has meaning within the
     * list for that state, as counted by librariesCountForState.
     */
    external fun nameForLibraryAtIndex(idx: Int, stateName: String): String
    external fun externalIdForLibraryAtIndex(idx: Int, stateName: String): String
    external fun messageForLibraryAtIndex(idx: Int, stateName: String): String
    external fun iconPathForLibraryAtIndex(idx: Int, stateName: String): String
    external fun requestLibraries()
    external fun didFinishRequestLibrariesNotificationName(): String
    external fun didFinishUserEditCreateNotificationName(): String

    /**
     * These return raw native handles for the layout controllers; they are private and used only
     * by the caching accessors below.
     */
    private external fun currentUserDownloadedProductsControllerObject(): Long
    private external fun offlineDownloadedProductsControllerObject(): Long
    private external fun currentUserBookmarkedProductsControllerObject(): Long
    private external fun currentUserPurchasedProductsControllerObject(): Long


    /**
     * Asks native code for a handle only on the first call and wraps it; later calls return the
     * same instance, and the !! cannot throw because the field is never cleared.
     */
    fun userDownloadedProductsCtrl(): CurrentUserDownloadedProductsLayoutController {
        if (mUserDlProducts == null)
            mUserDlProducts = CurrentUserDownloadedProductsLayoutController(currentUserDownloadedProductsControllerObject())
        return mUserDlProducts!!
    }

    fun offlineDownloadedProductsCtrl(): OfflineDownloadedProductsLayoutController {
        if (mOfflineDlProducts == null)
            mOfflineDlProducts = OfflineDownloadedProductsLayoutController(offlineDownloadedProductsControllerObject())
        return mOfflineDlProducts!!
    }

    fun userBookmarkedProductsCtrl(): CurrentUserBookmarkedProductsLayoutController {
        if (mUserBookmarkedProducts == null)
            mUserBookmarkedProducts = CurrentUserBookmarkedProductsLayoutController(currentUserBookmarkedProductsControllerObject())
        return mUserBookmarkedProducts!!
    }

    fun userPurchasedProductsCtrl(): CurrentUserPurchasedProductsLayoutController {
        if (mUserPurchasedProducts == null)
            mUserPurchasedProducts = CurrentUserPurchasedProductsLayoutController(currentUserPurchasedProductsControllerObject())
        return mUserPurchasedProducts!!
    }

    /**
     * Only zeroes the Kotlin-side handle, so nativeObject reads 0 afterwards; no native call is
     * made from here.
     */
    protected fun finalize() {
        mNativeObject = 0
    }
}
