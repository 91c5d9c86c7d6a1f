/*
 * Lets an age range picker ask its owner to dismiss it.
 */
package com.belbenex.zennozo.fragments.settings.age

interface AgeRangePickerCallback
{
    fun shouldDismiss(picker: AgeRangePickerFragment?)
}
