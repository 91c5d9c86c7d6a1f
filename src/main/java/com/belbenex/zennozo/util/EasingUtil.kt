/*
 * Sine ease-in-out from b to b+c over duration d; at t = d/2 it returns b + c/2.
 */
package com.belbenex.zennozo.util

import kotlin.math.cos

class EasingUtil {
    companion object {
        fun easeInOutSine(
            t: Float,
            b: Float,
            c: Float,
            d: Float
        ): Float {
            return -c * 0.5f * (cos(Math.PI.toFloat() * t / d) - 1) + b
        }
    }
}
