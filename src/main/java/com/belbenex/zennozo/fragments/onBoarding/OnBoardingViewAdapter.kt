/*
 * Supplies OnBoardingModel pages to a ViewPager. Each page is inflated from
 * paging_item_boarding_page, filled with its model's title and value, and added to the container.
 * The page view itself is returned as the key object, so isViewFromObject compares by identity and
 * destroyItem removes that same view.
 */
package com.belbenex.zennozo.fragments.onBoarding

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.viewpager.widget.PagerAdapter
import com.belbenex.zennozo.R
import java.util.ArrayList

class OnBoardingViewAdapter(
        var mContext: Context,
        var mOnBoardingModels: ArrayList<OnBoardingModel>)
    : PagerAdapter() {

    /**
     * With four models, the pager requests positions 0 to 3.
     */
    override fun getCount(): Int {
        return mOnBoardingModels.size
    }

    override fun instantiateItem(container: ViewGroup, position: Int): Any {
        val inflater = LayoutInflater.from(mContext)
        val layoutTutorial = inflater.inflate(R.layout.paging_item_boarding_page, container, false) as ViewGroup
        container.addView(layoutTutorial)
        val titleTextView = layoutTutorial.findViewById<TextView>(R.id.title)
        val valueTextView = layoutTutorial.findViewById<TextView>(R.id.value)
        titleTextView.text = mOnBoardingModels[position].title
        valueTextView.text = mOnBoardingModels[position].value
        return layoutTutorial
    }

    override fun destroyItem(container: ViewGroup, position: Int, obj: Any) {
        container.removeView(obj as View)
    }

    override fun isViewFromObject(view: View, obj: Any): Boolean {
        return view === obj
    }
}
