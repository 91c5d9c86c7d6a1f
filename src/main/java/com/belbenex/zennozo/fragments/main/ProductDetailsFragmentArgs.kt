/*
 * Holds one required product id as a navigation argument under the key "extra_product_id" and
 * converts it to and from a Bundle or a SavedStateHandle. Both read paths throw
 * IllegalArgumentException when the key is absent, because no default is declared. The handle path
 * also rejects a null stored under a present key.
 */
package com.belbenex.zennozo.fragments.main

import android.os.Bundle
import androidx.lifecycle.SavedStateHandle
import androidx.navigation.NavArgs

data class ProductDetailsFragmentArgs(
    val extraProductId: Long
) : NavArgs {
    fun toBundle(): Bundle {
        val result = Bundle()
        result.putLong("extra_product_id", this.extraProductId)
        return result
    }

    fun toSavedStateHandle(): SavedStateHandle {
        val result = SavedStateHandle()
        result.set("extra_product_id", this.extraProductId)
        return result
    }

    companion object {
        @JvmStatic
        fun fromBundle(bundle: Bundle): ProductDetailsFragmentArgs {
            bundle.classLoader = ProductDetailsFragmentArgs::class.java.classLoader
            val __extraProductId : Long
            if (bundle.containsKey("extra_product_id")) {
                // Reached only when the key exists, so getLong's fallback for a missing key never
                // applies.
                __extraProductId = bundle.getLong("extra_product_id")
            } else {
                throw IllegalArgumentException("Required argument \"extra_product_id\" is missing and does not have an android:defaultValue")
            }
            return ProductDetailsFragmentArgs(__extraProductId)
        }

        @JvmStatic
        fun fromSavedStateHandle(savedStateHandle: SavedStateHandle): ProductDetailsFragmentArgs {
            // Nullable because a SavedStateHandle can hold null under a present key, which the
            // check below turns into an error.
            val __extraProductId : Long?
            if (savedStateHandle.contains("extra_product_id")) {
                __extraProductId = savedStateHandle["extra_product_id"]
                if (__extraProductId == null) {
                    throw IllegalArgumentException("Argument \"extra_product_id\" of type long does not support null values")
                }
            } else {
                throw IllegalArgumentException("Required argument \"extra_product_id\" is missing and does not have an android:defaultValue")
            }
            return ProductDetailsFragmentArgs(__extraProductId)
        }
    }
}
