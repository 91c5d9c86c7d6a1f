/*
 * Acts as the single bridge between the native tb_rest_module library and the Android app layer.
 * Kotlin code gets the one instance through shared(), supplies the application context and the
 * current activity, and then receives controller wrappers built from native handles. The native
 * side calls back into this object to open players, show alert and progress dialogs, query
 * connectivity, read strings and run queued lambdas on the UI thread. setApplicationContext must
 * run before any method that needs a context, and setActivity must run before any dialog is shown.
 * Player and gate requests are dropped silently when the activity does not implement
 * ActivityPlayerDelegate.
 */
package com.zennozo.tb_rest_module

import android.app.AlertDialog
import android.content.Context
import android.content.res.AssetManager
import android.os.Handler
import android.os.Looper
import android.view.LayoutInflater
import android.widget.TextView

import androidx.appcompat.app.AppCompatActivity

import com.zennozo.tb_rest_module.controllers.AccountController
import com.zennozo.tb_rest_module.controllers.HomeController
import com.zennozo.tb_rest_module.controllers.ParentalGateController
import com.zennozo.tb_rest_module.controllers.ProductDownloaderController
import com.zennozo.tb_rest_module.controllers.SearchController
import com.zennozo.tb_rest_module.controllers.SettingsController
import com.zennozo.tb_rest_module.controllers.SubscriptionsController
import com.zennozo.tb_rest_module.controllers.home.items.ProductItemController
import com.zennozo.tb_rest_module.network.NetworkState

import java.io.File
import java.io.IOException
import java.util.Locale
import java.util.concurrent.atomic.AtomicBoolean

/**
 * The private constructor means instances come only from shared().
 */
class Environment private constructor() {

    companion object {
        /**
         * Loading the library in the companion initializer binds the native methods before any
         * instance exists, which matters because the accountController initializer calls native
         * code during construction.
         */
        init {
            System.loadLibrary("tb_rest_module")
        }

        private val initialized: AtomicBoolean = AtomicBoolean()
        private lateinit var INSTANCE: Environment

        fun shared(): Environment {
            // getAndSet flips the flag, so only the first call constructs the instance and every
            // later call returns the cached one.
            if (!initialized.getAndSet(true))
                INSTANCE = Environment()

            return INSTANCE
        }

        /**
         * JvmStatic makes these real static methods on Environment rather than methods on the
         * Companion object.
         */
        @JvmStatic
        @Throws(IOException::class)
        fun copyFileDirToDst(src: String, dst: String): Boolean {
            // This is Kotlin's copyRecursively without overwrite: an existing target file makes it
            // throw, and the default error handler rethrows I/O failures instead of returning
            // false.
            return File(src).copyRecursively(File(dst))
        }

        @JvmStatic
        fun deleteFileOrDirectory(path: String): Boolean {
            // Returns false if any entry could not be deleted, and entries removed before that
            // point stay removed.
            return File(path).deleteRecursively()
        }
    }

    private var mAppContext: Context? = null
    private var mActivity: AppCompatActivity? = null

    private var mProgressDialog: AlertDialog? = null

    private var mNetworkState: NetworkState? = null

    private var _homeController: HomeController? = null
    /**
     * Each controller getter builds its wrapper from a fresh native handle on the first call and
     * then reuses the cached wrapper; the check is not synchronized.
     */
    fun homeController(): HomeController {
        if (_homeController == null)
            _homeController = HomeController(homeControllerObject())

        return this._homeController!!
    }

    private var _searchController: SearchController? = null
    fun searchController(): SearchController {
        if (_searchController == null)
            _searchController = SearchController(searchControllerObject())

        return this._searchController!!
    }

    private var _settingsController: SettingsController? = null
    fun settingsController(): SettingsController {
        if (_settingsController == null)
            _settingsController = SettingsController(settingsControllerObject())

        return this._settingsController!!
    }

    private var _subscriptionsController: SubscriptionsController? = null
    fun subscriptionsController(): SubscriptionsController {
        if (_subscriptionsController == null)
            _subscriptionsController = SubscriptionsController(subscriptionsControllerObject())

        return this._subscriptionsController!!
    }

    private var _parentalGateController: ParentalGateController? = null
    fun parentalGateController(): ParentalGateController {
        if (_parentalGateController == null)
            _parentalGateController = ParentalGateController(parentalGateControllerObject())

        return this._parentalGateController!!
    }

    private var _downloaderController: ProductDownloaderController? = null
    fun downloaderController(): ProductDownloaderController {
        if (_downloaderController == null)
            _downloaderController = ProductDownloaderController(productDownloaderControllerObject())

        return this._downloaderController!!
    }

    /**
     * Unlike the other controllers, this one is created eagerly while the constructor runs.
     */
    var accountController = AccountController(accountControllerObject())

    fun setActivity(activity: AppCompatActivity?) {
        mActivity = activity
    }

    // Runs the lambdas cached on the native side on the UI thread
    fun executeOnMainThread() {
        // A new Handler on the main looper lets this be called from any thread. The cached lambdas
        // run later on the UI thread, not before this method returns.
        Handler(Looper.getMainLooper()).post {
            executeCachedMainThreadLambdas()
        }
    }

    fun setApplicationContext(ctx: android.content.Context) {
        mAppContext = ctx
        // The context is handed to native code first, then the cacert.pem asset is registered as
        // the certificate file for native TLS.
        setMandatory(mAppContext!!)
        useSSLCertificateFile("cacert.pem", mAppContext!!.assets)
    }

    private fun context(): Context {
        // Throws NullPointerException if setApplicationContext has not been called yet.
        return mAppContext!!
    }

    fun stringFromPlaceholder(placeholder: String): String {
        // getIdentifier returns 0 when no string resource has this name, and getString(0) then
        // throws Resources.NotFoundException.
        val resourceId = context().resources.getIdentifier(placeholder, "string", context().packageName)
        return context().resources.getString(resourceId)
    }

    fun activeLanguageCode(): String {
        return Locale.getDefault().language
    }

    fun openAudioPlayer(path: String, title: String, iconPath: String, info: String, obj: Long) {
        // The native item handle is wrapped so the activity receives a ProductItemController
        // together with the display data.
        val controller = ProductItemController(obj)
        (mActivity as? ActivityPlayerDelegate)?.openAudioPlayer(controller, path, title, iconPath, info)
    }

    fun openUnityPlayer(path: String, title: String, iconPath: String, info: String, obj: Long) {
        val controller = ProductItemController(obj)
        (mActivity as? ActivityPlayerDelegate)?.openUnityPlayer(controller, path, title, iconPath, info)
    }

    fun openEpubPlayer(path: String, title: String, iconPath: String, info: String, obj: Long) {
        val controller = ProductItemController(obj)
        (mActivity as? ActivityPlayerDelegate)?.openEpubPlayer(controller, path, title, iconPath, info)
    }

    fun openVideoPlayer(path: String, title: String, iconPath: String, info: String, obj: Long) {
        val controller = ProductItemController(obj)
        (mActivity as? ActivityPlayerDelegate)?.openVideoPlayer(controller, path, title, iconPath, info)
    }

    fun showSubscriptionGate() {
        (mActivity as? ActivityPlayerDelegate)?.showSubscriptionGate()
    }

    fun runModalAlertProgress(title: String, show: Boolean) {
        // A hide request dismisses any open dialog and clears the field, so the next show request
        // builds a new one.
        if (!show) {
            mProgressDialog?.dismiss()
            mProgressDialog = null
            return
        }

        // A dialog is built only when none exists, so repeated show calls keep the first title
        // until a hide call is made.
        if (mProgressDialog == null) {
            val builder = AlertDialog.Builder(mActivity)
            builder.setCancelable(false)
            val inflater = LayoutInflater.from(context())
            val view = inflater.inflate(R.layout.progress_alert, null)
            val messageTextView: TextView = view.findViewById(R.id.message)
            messageTextView.text = title
            builder.setView(view)
            mProgressDialog = builder.create()
            // The dialog stays in the field even when it is not shown because the activity is
            // finishing, and the next hide call clears it.
            if (!mActivity!!.isFinishing) {
                mProgressDialog?.show()
            }
        }
    }

    fun runModalAlert(title: String,
                      message: String,
                      positive: String,
                      negative: String,
                      okLambda: BasicNativeLambdaObj?,
                      cancelLambda: BasicNativeLambdaObj?
    ) {
        val dialog = AlertDialog.Builder(mActivity)
        dialog.setTitle(title)
        dialog.setMessage(message)
        // Each button runs its native lambda if one was given; with null, the button only closes
        // the dialog.
        dialog.setPositiveButton(positive) { _, _ ->
            okLambda?.execute()
        }
        dialog.setNegativeButton(negative) { _, _ ->
            cancelLambda?.execute()
        }
        val alert = dialog.create()
        // Both this check and the builder require a current activity; a null activity throws here.
        if (!mActivity!!.isFinishing) {
            alert.show()
        }
    }

    fun networkState(): NetworkState {
        // Created lazily from the application context on first use and reused by all the
        // connectivity queries below.
        if (mNetworkState == null)
            mNetworkState = NetworkState(context())

        return mNetworkState!!
    }

    fun hasInternetConnection(): Boolean {
        return networkState().hasInternetConnection()
    }

    fun isWifiConnected(): Boolean {
        return networkState().isWifiConnected
    }

    fun isCellularConnected(): Boolean {
        return networkState().isCellularConnected
    }

    fun isEthernetConnected(): Boolean {
        return networkState().isEthernetConnected
    }

    fun checkSubscriptions() {
        // Needs the application context, so it must follow setApplicationContext.
        subscriptionsController().startDataSourceConnections(context())
    }

    fun appDataDirPath(): String {
        return context().applicationInfo.dataDir
    }

    /**
     * Each controller-object function returns a Long native handle that the matching wrapper class
     * takes in its constructor.
     */
    private external fun setMandatory(ctx: Context)
    private external fun homeControllerObject(): Long
    private external fun searchControllerObject(): Long
    private external fun settingsControllerObject(): Long
    private external fun subscriptionsControllerObject(): Long
    private external fun parentalGateControllerObject(): Long
    private external fun productDownloaderControllerObject(): Long
    private external fun accountControllerObject(): Long
    private external fun useSSLCertificateFile(fileName: String, assetManager: AssetManager)
    private external fun executeCachedMainThreadLambdas()

    /**
     * These two are public so that other Kotlin code can call into native code directly.
     */
    external fun didCatchExceptionNotificationName(): String
    external fun connectionStateDidChange()

}
