/*
 * Declares reset(), which home adapters and holders implement to drop controller references.
 */
package com.belbenex.zennozo.fragments.main.home

interface ResettableInterface {
    fun reset()
}
