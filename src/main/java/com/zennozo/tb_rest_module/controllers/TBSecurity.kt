package com.zennozo.tb_rest_module.controllers

import android.util.Base64
import android.util.Log
import java.security.KeyFactory
import java.security.Signature
import java.security.spec.X509EncodedKeySpec

object TBSecurity {

    /**
     * The app's RSA public key from the Play Console licensing page, X.509 encoded and base64. It
     * is not part of these sources; while it is empty no purchase verifies.
     */
    const val BASE_64_ENCODED_PUBLIC_KEY = ""

    /**
     * True only if signature is a valid SHA1withRSA signature of signedData under the given key.
     * A missing or malformed key, data or signature gives false.
     */
    fun verifyPurchase(base64PublicKey: String, signedData: String?, signature: String?): Boolean {
        if (base64PublicKey.isEmpty() || signedData.isNullOrEmpty() || signature.isNullOrEmpty()) {
            Log.w("TBSecurity", "Purchase verification failed: missing key, data or signature")
            return false
        }
        return try {
            val keySpec = X509EncodedKeySpec(Base64.decode(base64PublicKey, Base64.DEFAULT))
            val verifier = Signature.getInstance("SHA1withRSA")
            verifier.initVerify(KeyFactory.getInstance("RSA").generatePublic(keySpec))
            verifier.update(signedData.toByteArray(Charsets.UTF_8))
            verifier.verify(Base64.decode(signature, Base64.DEFAULT))
        } catch (e: Exception) {
            Log.w("TBSecurity", "Purchase verification failed: " + e)
            false
        }
    }
}
