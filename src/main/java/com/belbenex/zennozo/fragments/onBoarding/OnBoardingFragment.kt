/*
 * Shows the onboarding screen: four title and text pages in a swipeable pager with a dot
 * indicator, plus links to register, log in or use library login. onCreate fills
 * mOnBoardingModelList from string resources before any view exists. onViewCreated then binds that
 * same list to a new OnBoardingViewAdapter, so the list has to be filled first. All three links
 * share one click handler that picks a navigation action by view id.
 */
package com.belbenex.zennozo.fragments.onBoarding

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.navigation.fragment.findNavController
import androidx.viewpager.widget.ViewPager
import com.belbenex.zennozo.R
import com.belbenex.zennozo.databinding.FragmentOnBoardingBinding
import com.belbenex.zennozo.extensions.setupToolbarNoTitleNoArrow
import java.util.ArrayList
import me.relex.circleindicator.CircleIndicator

class OnBoardingFragment : Fragment(), View.OnClickListener {

    private lateinit var binding: FragmentOnBoardingBinding
    var mCirclePageIndicator: CircleIndicator? = null
    /**
     * Filled once in onCreate; the adapter holds this same list object, so its order is the page
     * order.
     */
    var mOnBoardingModelList = ArrayList<OnBoardingModel>()
    var mViewPager: ViewPager? = null
    var mOnBoardingViewAdapter: OnBoardingViewAdapter? = null

    /**
     * Ids other than the three registered links fall through and do nothing.
     */
    override fun onClick(view: View) {
        when (view.id) {
            R.id.button_register -> {
                findNavController().navigate(R.id.action_mainOnBoardingFragment_to_registerFragment)
            }
            R.id.textView_login -> {
                findNavController().navigate(R.id.action_mainOnBoardingFragment_to_loginFragment)
            }
            R.id.textView_library_login -> {
                findNavController().navigate(R.id.action_mainOnBoardingFragment_to_libraryLoginFragment)
            }
            else -> {
            }
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        binding = FragmentOnBoardingBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setupViewPager(view)

        binding.buttonRegister.setOnClickListener(this)
        binding.textViewLogin.setOnClickListener(this)
        binding.textViewLibraryLogin.setOnClickListener(this)

        setupToolbarNoTitleNoArrow()
    }

    /**
     * onCreate runs before onCreateView, so the four pages exist by the time setupViewPager builds
     * the adapter.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setTextForViewPagerPages()
    }

    /**
     * The indicator is attached only after the adapter is set, so it is linked to a pager that
     * already has its pages.
     */
    private fun setupViewPager(view: View) {
        mViewPager = view.findViewById(R.id.fragment_on_boarding_view_pager_info)
        mCirclePageIndicator = view.findViewById(R.id.fragment_on_boarding_indicator)
        mOnBoardingViewAdapter = OnBoardingViewAdapter(context!!, mOnBoardingModelList)
        mViewPager!!.adapter = mOnBoardingViewAdapter
        mCirclePageIndicator!!.setViewPager(mViewPager)
    }

    /**
     * Adds pages in resource order, so item 1 becomes page 0 and item 4 becomes page 3. A fresh
     * model is created for each page: reusing one object would leave four references to the same
     * model, all showing item 4's text.
     */
    private fun setTextForViewPagerPages() {
        var onBoardingModel = OnBoardingModel()
        onBoardingModel.title = getString(R.string.onboarding_item_1_title)
        onBoardingModel.value = getString(R.string.onboarding_item_1_content)
        mOnBoardingModelList.add(onBoardingModel)

        onBoardingModel = OnBoardingModel()
        onBoardingModel.title = getString(R.string.onboarding_item_2_title)
        onBoardingModel.value = getString(R.string.onboarding_item_2_content)
        mOnBoardingModelList.add(onBoardingModel)

        onBoardingModel = OnBoardingModel()
        onBoardingModel.title = getString(R.string.onboarding_item_3_title)
        onBoardingModel.value = getString(R.string.onboarding_item_3_content)
        mOnBoardingModelList.add(onBoardingModel)

        onBoardingModel = OnBoardingModel()
        onBoardingModel.title = getString(R.string.onboarding_item_4_title)
        onBoardingModel.value = getString(R.string.onboarding_item_4_content)
        mOnBoardingModelList.add(onBoardingModel)
    }
}
