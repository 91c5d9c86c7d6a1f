/*
 * Connects Google Play Billing subscriptions to a native library, whose external functions hold
 * the subscription state and the list of offered items. startDataSourceConnections builds the
 * BillingClient and connects it. When setup succeeds, the class fetches details for one
 * subscription product and replaces the native item list on the main thread. Purchases arrive
 * through onPurchasesUpdated or queryPurchasesAsync, and both paths pass through processPurchases,
 * which hands signature-checked purchases to the native addValidSubscription on an IO coroutine.
 * billingClient is lateinit, so startDataSourceConnections must run before
 * purchaseSubscriptionProduct, queryPurchasesAsync or endDataSourceConnections.
 */
package com.zennozo.tb_rest_module.controllers

import android.app.Activity
import android.content.Context
import android.os.Handler
import android.os.Looper
import android.util.Log
import com.android.billingclient.api.BillingClient
import com.android.billingclient.api.BillingClientStateListener
import com.android.billingclient.api.BillingFlowParams
import com.android.billingclient.api.BillingResult
import com.android.billingclient.api.ProductDetails
import com.android.billingclient.api.Purchase
import com.android.billingclient.api.PurchasesUpdatedListener
import com.android.billingclient.api.QueryProductDetailsParams
import com.android.billingclient.api.QueryPurchasesParams
import java.util.Currency
import java.util.Locale
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import org.json.JSONObject

/**
 * The class is both the purchase listener and the connection listener, so the client built in
 * instantiateAndConnectToPlayBillingService sends purchase updates and setup results back to this
 * object.
 */
class SubscriptionsController : PurchasesUpdatedListener, BillingClientStateListener {

    /**
     * Read-only view of the native handle given to the constructor.
     */
    val nativeObject : Long
        get() = mNativeObject

    /**
     * Native handle stored as a Long; finalize sets it to zero.
     */
    private var mNativeObject : Long

    /**
     * Accessing this before startDataSourceConnections throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var billingClient : BillingClient

    constructor(mNativeObject: Long) : super() {
        this.mNativeObject = mNativeObject;
    }

    /**
     * Runs when the garbage collector finalizes the object and only zeroes the handle; it makes no
     * native call.
     */
    protected fun finalize() {
        mNativeObject = 0L
    }

    /**
     * The external functions are bound by name to the library that the companion object loads.
     */
    external fun getSubscriptionHours() : Int
    external fun getSubscriptionDays() : Int
    external fun hasValidSubscription() : Boolean
    external fun isLibrarySubscription() : Boolean

    external fun didAddValidSubscriptionNotificationName() : String
    external fun willAddValidSubscriptionNotificationName() : String
    external fun humanReadableSubscriptionPeriod() : String
    external fun itemsCount() : Int
    
    external fun jsonForItemAtIndex(idx : Int) : String
    external fun productIdForItemAtIndex(idx : Int) : String
    external fun titleForItemAtIndex(idx : Int) : String
    external fun descriptionForItemAtIndex(idx : Int) : String
    external fun priceForItemAtIndex(idx : Int) : String
    external fun priceCurrencyCodeForItemAtIndex(idx : Int) : String
    external fun subscriptionPeriodForItemAtIndex(idx : Int) : String
    external fun trialPeriodForItemAtIndex(idx : Int) : String
    /**
     * processPurchases passes the product id as the first argument and the purchase JSON from
     * jsonStringFromPurchase as the last.
     */
    private external fun addValidSubscription(purchase : String, date: Long, renewable: Boolean, trasactionID : String, validationPayload: String): Unit
    private external fun addItem(jsonItem : String, productId: String, localizedTitle : String, localizedPrice : String, description: String,
                                 priceCurrencyCode: String, subscriptionPeriod: String, trialPeriod: String) : Unit
    /**
     * updateProducts calls this before adding items, so each product query replaces the list
     * rather than appending to it.
     */
    private external fun clearItems() : Unit


    /**
     * Must be called before any other billing method, because it creates billingClient.
     */
    public fun startDataSourceConnections(context: Context) {
        instantiateAndConnectToPlayBillingService(context);
    }

    /**
     * An ended client cannot be reused; calling startDataSourceConnections again builds a fresh
     * one.
     */
    public fun endDataSourceConnections() {
        billingClient.endConnection()
    }

    /**
     * productId is passed separately because a Purchase may list several products. JSONObject.put
     * with a null value stores no key for that name.
     */
    private fun jsonStringFromPurchase(purchase: Purchase, productId: String) : String {
        val json = JSONObject()
        json.put("orderId", purchase.orderId)
        json.put("packageName", purchase.packageName)
        json.put("productId", productId)
        json.put("purchaseTime", purchase.purchaseTime)
        json.put("purchaseState", purchase.purchaseState)
        json.put("developerPayload", purchase.developerPayload)
        json.put("purchaseToken", purchase.purchaseToken)
        json.put("autoRenewing", purchase.isAutoRenewing)
        return json.toString()
    }

    /**
     * Play calls this after a billing flow or any other purchase change. A null list, for example
     * on cancel or error, registers nothing.
     */
    override fun onPurchasesUpdated(billingResult: BillingResult, purchases: List<Purchase>?) {
        Log.e("BillingRepository", "OnPurchaseUpdated" + " BillingResult: " + billingResult + "  purchaseList " + purchases)
        if (purchases != null) {
            processPurchases(purchases)
        }
    }

    override fun onBillingSetupFinished(billingResult: BillingResult) {
        val responseCode = billingResult.responseCode
        val debugMessage = billingResult.debugMessage
        Log.e("BillingRepository", "onBillingSetupFinished " +  billingResult + "responsecode: " + responseCode + " message " + debugMessage)
        // Only an OK setup leads to the product query; any other code is just logged, and nothing
        // here retries.
        if (billingResult.responseCode ==  BillingClient.BillingResponseCode.OK) {
            // The billing client is ready.
            Log.e("BillingRepository", "Billing Client is ready")
            // Start querying product details

            val productList = listOf(QueryProductDetailsParams.Product.newBuilder()
                .setProductId(SKU_PRODUCT_ID)
                .setProductType(BillingClient.ProductType.SUBS)
                .build()
            )

            // The query covers only the single subscription product SKU_PRODUCT_ID.
            val queryProductDetailsParams =
                QueryProductDetailsParams.newBuilder()
                    .setProductList(productList)
                    .build()

            // The listener is not tied to the main thread, so the list update is posted to the
            // main looper and native item changes run there.
            billingClient.queryProductDetailsAsync(queryProductDetailsParams) { billingResult, productDetailsList ->
                // Process the result.
                Log.d("BillingRepository", "ProductDetailsResponseListener " + " BillingResult: " + billingResult + " ProductDetails List: " + productDetailsList)
                Handler(Looper.getMainLooper()).post {
                    updateProducts(productDetailsList)
                }
            }
        }
    }

    /**
     * Each returned product becomes one addItem call. The list is cleared first, so an empty
     * result leaves no items.
     */
    private fun updateProducts(productDetailsList: MutableList<ProductDetails>) {
        clearItems()
        productDetailsList.forEach({ productDetails ->
            var priceCurrencyCode = Currency.getInstance(Locale.GERMANY)
            var localizedPrice = ""
            var billingPeriod = ""
            val productDetailsJsonString = productDetails.toString()
            val productId = productDetails.productId
            val localizedTitle = productDetails.title
            val localizedDescription = productDetails.description
            var trialPeriod = "";
            if (productDetails.subscriptionOfferDetails != null) {
                // The nested loops overwrite on each pass, so the last phase of the last offer
                // wins. For phases [P1W free, P1M 4,99 €], the values passed are "4,99 €" and
                // "P1M".
                for (subOfferDetails in productDetails.subscriptionOfferDetails!!) {
                    for (pricingPhase in subOfferDetails.pricingPhases.pricingPhaseList) {
                        // The ISO code is turned into a Currency so that its symbol can be passed
                        // on; for example, EUR becomes its locale-dependent symbol.
                        priceCurrencyCode = Currency.getInstance(pricingPhase.priceCurrencyCode)
                        localizedPrice = pricingPhase.formattedPrice
                        billingPeriod = pricingPhase.billingPeriod
                        pricingPhase.recurrenceMode
                    }
                }
            }
            // The priceCurrencyCode argument receives the currency symbol, not the ISO code.
            addItem(productDetailsJsonString, productId, localizedTitle, localizedPrice, localizedDescription, priceCurrencyCode.symbol, billingPeriod, trialPeriod)
        })
    }

    /**
     * Only logs the loss. A reconnect is started from isSubscriptionSupported when it sees
     * SERVICE_DISCONNECTED.
     */
    override fun onBillingServiceDisconnected() {
        Log.e("BillingRepository", "onBillingServiceDisconnected " )
    }


    /**
     *  Start a purchase flow
     */
    public fun purchaseSubscriptionProduct(activity: Activity, productJson: String, productId : String) {
        // productJson is only logged; the lookup below uses productId alone.
        Log.d("BillingRepository", "purchaseSubscriptionProduct productId " + productId + ", productJson " + productJson);

        val productList = listOf(QueryProductDetailsParams.Product.newBuilder()
            .setProductId(productId)
            .setProductType(BillingClient.ProductType.SUBS)
            .build())

        val queryProductDetailsParams =
            QueryProductDetailsParams.newBuilder()
                .setProductList(productList)
                .build()

        billingClient.queryProductDetailsAsync(queryProductDetailsParams) {
                billingResult,
                productDetailsList ->
            Log.d("BillingRepository", "ProductDetailsResponseListener result: " + billingResult + " detailsList: " + productDetailsList)
            // An empty details list launches nothing.
            for(productDetails in productDetailsList) {
                Log.d("BillingRepository", "productDetail : " + productDetails)
                var offerToken = ""
                // Keeps the token of the last offer. A product without subscription offers leaves
                // it empty, and then no flow starts for it.
                productDetails.subscriptionOfferDetails?.forEach {
                    offerToken = it.offerToken
                }

                if(offerToken.isNotEmpty()) {
                    // launchBillingFlow is posted to the main thread; its outcome comes back
                    // through onPurchasesUpdated.
                    Handler(Looper.getMainLooper()).post {

                        val productDetailsParams =
                            BillingFlowParams.ProductDetailsParams.newBuilder()
                                .setProductDetails(productDetails)
                                .setOfferToken(offerToken)
                                .build()
                        Log.d("BillingRepository", "BillingFlowParams.ProductDetailsParams : " + productDetailsParams)

                        val billingFlowParams = BillingFlowParams.newBuilder()
                            .setProductDetailsParamsList(listOf(productDetailsParams))
                            .build()
                        Log.d("BillingRepository", "BillingFlowParams : " + billingFlowParams)
                        Log.e("BillingRepository", "launchBillingFlow")
                        billingClient.launchBillingFlow(activity, billingFlowParams)
                    }
                }
            }
        }



    }



    /**
     * didFinish is optional and is called on whichever thread the Play callback uses.
     */
    fun queryPurchasesAsync(didFinish : (() -> (Unit))? = null) {
        Log.d("BillingRepository", "queryPurchasesAsync called")
        val purchaseQueryParams = QueryPurchasesParams.newBuilder()
            .setProductType(BillingClient.ProductType.SUBS)
            .build()

        // The list from this first query is only logged. Its callback checks feature support and,
        // if supported, runs a second SUBS query whose list goes to processPurchases.
        billingClient.queryPurchasesAsync(purchaseQueryParams)
        { billingResult, list ->
            Log.d("BillingRepository", "PurchasesResponseListener result " + billingResult + " list " + list)
            // didFinish is called either way: after the purchases were processed, or at once when
            // subscriptions are unsupported.
            if (isSubscriptionSupported()) {
                val subscriptionQueryParams = QueryPurchasesParams.newBuilder()
                    .setProductType(BillingClient.ProductType.SUBS)
                    .build()
                billingClient.queryPurchasesAsync(subscriptionQueryParams) { billingResult, list ->
                   Log.d("BillingRepository", "queryPurchasesAsync results: " + billingResult + " SUBS " + list)
                   processPurchases(list)
                    if(didFinish != null)
                    {
                        didFinish()
                    }
                }
            } else didFinish?.invoke()
        }
    }

    /**
     * Purchases count only if they are in the PURCHASED state with a valid signature. PENDING
     * purchases are logged, and other states are dropped.
     */
    private fun processPurchases(purchasesList: List<Purchase>) {
       Log.d("BillingRepository", "processPurchases")
        // The set is sized to the input, so it needs no rehashing even if every purchase is valid.
        val validPurchases = HashSet<Purchase>(purchasesList.size)

        purchasesList.forEach { purchase ->
            when (purchase.purchaseState) {
                Purchase.PurchaseState.PURCHASED -> {
                    if (isSignatureValid(purchase)) {
                        validPurchases.add(purchase)
                    }
                }
                Purchase.PurchaseState.PENDING -> {
                    Log.d("BillingRepository", "Received a pending purchase of orderId: ${purchase.orderId}")
                }
            }
        }

        // Filtering the original list keeps the order in which Play returned the purchases.
        val newValidPurchases = purchasesList.filter { validPurchases.contains(it) }

        // Only purchased items with a verified signature are registered as valid subscriptions
        newValidPurchases.forEach({ purchase ->
            val productId = purchase.products.firstOrNull()
            // A purchase that lists no product is skipped.
            if(productId != null) {
                val validationJson : String = jsonStringFromPurchase(purchase, productId)
                Log.e("BillingRepository", "addValidSubscription Purchase: " + purchase)
                // Each native registration runs in its own IO coroutine, so the calling thread is
                // not blocked and no order is set between purchases.
                CoroutineScope(Dispatchers.IO).launch {
                    addValidSubscription(productId, purchase.purchaseTime, purchase.isAutoRenewing, purchase.orderId, validationJson)
                }
            }
        })
    }

    /**
     * The purchase's originalJson and signature are checked by TBSecurity.verifyPurchase against
     * the stored public key.
     */
    private fun isSignatureValid(purchase: Purchase): Boolean {
        return TBSecurity.verifyPurchase(TBSecurity.BASE_64_ENCODED_PUBLIC_KEY, purchase.originalJson, purchase.signature)
    }

    /**
     * Check if subscriptions are supported for current user.
     *
     * Note: This does not check BillingClient connection status, only if the
     * subscription feature itself is supported for the current user.
     */
    private fun isSubscriptionSupported(): Boolean {
        val billingResult =
            billingClient.isFeatureSupported(BillingClient.FeatureType.SUBSCRIPTIONS)
        var succeeded = false
        // SERVICE_DISCONNECTED starts a reconnect but still returns false, so the current call
        // treats subscriptions as unsupported.
        when (billingResult.responseCode) {
            BillingClient.BillingResponseCode.SERVICE_DISCONNECTED -> connectToPlayBillingService()
            BillingClient.BillingResponseCode.OK -> succeeded = true
            else ->
                Log.w("BillingRepository", "isSubscriptionSupported() error: ${billingResult.debugMessage}")
        }
        return succeeded
    }

    /**
     * BillingClient can only be used once.
     * After calling endConnection(), we must create a new BillingClient.
     */
    private fun instantiateAndConnectToPlayBillingService(context: Context) {
        // Each call builds a new client and replaces the previous reference, which is required
        // after endConnection.
        val builder = BillingClient.newBuilder(context)
        // The Play Billing library requires enablePendingPurchases before build; setListener(this)
        // routes purchases to onPurchasesUpdated.
        billingClient = builder.enablePendingPurchases().setListener(this)
            .build()
        connectToPlayBillingService()
    }


    /**
     * Starts a connection to the Play Store if the client is not ready.
     *
     * Returns true if a connection attempt was started, false if the
     * client was already connected.
     */
    private fun connectToPlayBillingService(): Boolean {
        Log.d("BillingRepository", "connectToPlayBillingService")
        // isReady stays false until setup completes; startConnection then reports to
        // onBillingSetupFinished on this object.
        if (!billingClient.isReady) {
            billingClient.startConnection(this)
            return true
        }
        return false
    }



    companion object {

        init {
            // The companion is initialized together with the outer class, so the library loads
            // before any instance can call an external function.
            System.loadLibrary("tb_rest_module")
        }

        // Product id.
        // Tígři knihovna má tyto SKU products.
        val SKU_PRODUCT_ID =
            "tigerbook.subscription.1month.lesebaer"

    }
    /**
     * Turns an ISO 8601 period into a German label. For "P3W", substring(1) gives "3W", and
     * splitting where a digit meets a non-digit gives ["3","W"], so the result is "3 Wochen".
     */
    private fun humanReadablePeriodValue(periodValue: String, includeNumber : Boolean): String {
        Log.e("SUBS", "humanReadablePeriodValue: " + periodValue)
        if (periodValue.length < 1) {
            return periodValue
        }
        // An empty string is returned unchanged by the check above. For a combined period such as
        // "P1Y2M", the split gives [1, Y2, M], and the unit Y2 matches no branch.
        val periods = periodValue.substring(1).split("(?=\\D)(?<=\\d)".toRegex()).dropLastWhile { it.isEmpty() }.toTypedArray()


        println(periods[0])
        println(periods[1])
        // The count must be numeric; toInt throws NumberFormatException otherwise.
        val numberValue = periods[0].toInt()

        val periodUnit = periods[1]  // "W" nebo "M"
        if (periodUnit.equals("W", ignoreCase = true))
        {
            // When includeNumber is false, a count of 1 returns the bare word ("P1W" gives
            // "Wochen"), while a larger count keeps the number ("P2W" gives "2 Wochen").
            return if (numberValue > 1 || includeNumber) numberValue.toString() + " Wochen" else "Wochen"
        }
        else if (periodUnit.equals("D", ignoreCase = true))
        {
            return if (numberValue > 1 || includeNumber) numberValue.toString() + " Tage" else "Tage"
            // "Tage" se používá v případě více dnů a v případě jednoho dne "Tag"
        }
        else if (periodUnit.equals("M", ignoreCase = true))
        {
            return if (numberValue > 1 || includeNumber) numberValue.toString() + " Monat" else "Monat"
            // "Monat" se používá v případě více měsíců a v případě jednoho měsíce "Monat"
        }
        else if (periodUnit.equals("Y", ignoreCase = true))
        {
            return if (numberValue > 1 || includeNumber) numberValue.toString() + " Jahre" else "Jahre"
            // "Jahre" se používá v případě více let a v případě jednoho roku "Jahr"
        }
        else {
            // Any unit other than W, D, M or Y, matched case-insensitively, gives an empty label.
            return "";
        }
    }


}
