package com.ixlefen.maker.faces.keyboard.emoticons.activity

import android.annotation.SuppressLint
import android.graphics.PorterDuff
import android.os.Handler
import android.util.Log
import android.widget.ImageView
import androidx.core.content.ContextCompat
import androidx.viewpager.widget.ViewPager
import com.ixlefen.maker.faces.keyboard.emoticons.R
import com.ixlefen.maker.faces.keyboard.emoticons.adapter.GirlCategoriesAdapter
import com.ixlefen.maker.faces.keyboard.emoticons.adapter.GirlViewPagerListAdapter
import com.ixlefen.maker.faces.keyboard.emoticons.common.Share
import com.ixlefen.maker.faces.keyboard.emoticons.fragment.bitmoji.Girl.GirlBaseFragment
import com.ixlefen.maker.faces.keyboard.emoticons.inapp.InAppPurchaseHelper
import com.ixlefen.maker.faces.keyboard.emoticons.util.InterstitialAdHelper
import com.google.android.material.tabs.TabLayout

class BitmojiGirlMakerActivity : GirlBaseActivity(),
    InAppPurchaseHelper.OnPurchased, InterstitialAdHelper.InterstitialAdListener {
    private var position: Int = 0

    /**
     * Icon resource ids, one tab per entry. Empty here, so setupTabIcons adds no tabs.
     */
    private val categories_icons = intArrayOf()
    private lateinit var mAdapter: GirlViewPagerListAdapter

    // Puts the spacing transform of the chosen eye distance into the eye line groups,
    // or replaces the values of a transform that is already there.
    private fun setEyeLineDistance(selectedEyeDistance: Int) {
        var spacingLeft = ""
        var spacingRight = ""

        // Only 1, 2 and 3 choose a spacing; any other value leaves both strings empty.
        when (selectedEyeDistance) {
            1 -> {
                spacingLeft = GirlBaseFragment.left_eye_spacing1
                spacingRight = GirlBaseFragment.right_eye_spacing1
            }
            2 -> {
                spacingLeft = GirlBaseFragment.left_eye_spacing2
                spacingRight = GirlBaseFragment.right_eye_spacing2
            }
            3 -> {
                spacingLeft = GirlBaseFragment.left_eye_spacing3
                spacingRight = GirlBaseFragment.right_eye_spacing3
            }
        }

        // Trimming the literal drops its trailing space, so the split marker ends at the closing
        // quote and element [1] keeps a leading space; the check below trims it for that reason.
        // The path must contain the marker or [1] is out of range. Text before the marker, and
        // after any second marker, is dropped.
        val sLeftEyeLinePath = GirlBaseActivity.lefteyeline_path.split("<g id=\"left_eye_line\" ".trim { it <= ' ' })
        val sRightEyeLinePath = GirlBaseActivity.righteyeline_path.split("<g id=\"right_eye_line\" ".trim { it <= ' ' })

        // Both groups get a fresh prefix only when neither already starts with a transform. If
        // either one does, both go through replacement, which needs a transform in each.
        if (!sLeftEyeLinePath[1].trim { it <= ' ' }.startsWith("transform") &&
            !sRightEyeLinePath[1].trim { it <= ' ' }.startsWith("transform")
        ) {

            GirlBaseActivity.lefteyeline_path = "<g id=\"left_eye_line\" $spacingLeft${sLeftEyeLinePath[1]}"
            GirlBaseActivity.righteyeline_path = "<g id=\"right_eye_line\" $spacingRight${sRightEyeLinePath[1]}"

        } else {
            // Both strings must contain "(" and ")". A distance outside 1 to 3 leaves the spacing
            // empty, so indexOf gives -1 and substring throws here.
            val strLeftEyeLineSp = spacingLeft.substring(spacingLeft.indexOf("(") + 1, spacingLeft.indexOf(")"))
            val strLeftEyeLineSp2 = sLeftEyeLinePath[1].substring(
                sLeftEyeLinePath[1].indexOf("(") + 1, sLeftEyeLinePath[1].indexOf(")")
            )

            // The old transform arguments are used as a regex pattern. Every match anywhere in the
            // remainder is replaced with the new arguments, not only the one inside the transform.
            GirlBaseActivity.lefteyeline_path = "<g id=\"left_eye_line\" " + Regex(strLeftEyeLineSp2).replace(
                sLeftEyeLinePath[1], strLeftEyeLineSp
            )

            val strRightEyeLineSp = spacingRight.substring(spacingRight.indexOf("(") + 1, spacingRight.indexOf(")"))
            val strRightEyeLineSp2 = sRightEyeLinePath[1].substring(
                sRightEyeLinePath[1].indexOf("(") + 1, sRightEyeLinePath[1].indexOf(")")
            )

            GirlBaseActivity.righteyeline_path = "<g id=\"right_eye_line\" " + Regex(strRightEyeLineSp2).replace(
                sRightEyeLinePath[1], strRightEyeLineSp
            )
        }
    }

    private fun setupTab() {
        Share.SELECTED_CAT_POSITION = 0
        // The first tab is selected and tinted before the listener is added. This selection never
        // reaches onTabSelected, so its tint is set by hand.
        tab_category!!.getTabAt(Share.SELECTED_CAT_POSITION)!!.select()
        tab_category!!.getTabAt(Share.SELECTED_CAT_POSITION)!!.customView!!.findViewById<ImageView>(R.id.tab_icon)
            .setColorFilter(
                ContextCompat.getColor(applicationContext, R.color.tabSelectedIconColor),
                PorterDuff.Mode.SRC_IN
            )

        tab_category!!.addOnTabSelectedListener(object : TabLayout.OnTabSelectedListener {
            override fun onTabSelected(tab: TabLayout.Tab) {
                // The last tab skips the hint check and leaves the dialog as it is.
                if (tab.position != (tab_category!!.tabCount - 1)) {
                    var showHint = false
                    // Tab order must match these keys for positions 0 to 23. A position past 23
                    // finds no key and hides the dialog.
                    when (tab.position) {
                        0 -> {
                            if (needsToUpdate("skin"))
                                showHint = true
                        }
                        1 -> {
                            if (needsToUpdate("face"))
                                showHint = true
                        }
                        2 -> {
                            if (needsToUpdate("jaw"))
                                showHint = true
                        }
                        3 -> {
                            if (needsToUpdate("nose"))
                                showHint = true
                        }
                        4 -> {
                            if (needsToUpdate("lips"))
                                showHint = true
                        }
                        5 -> {
                            if (needsToUpdate("eyes"))
                                showHint = true
                        }
                        6 -> {
                            if (needsToUpdate("pupil"))
                                showHint = true
                        }
                        7 -> {
                            if (needsToUpdate("eye_distance"))
                                showHint = true
                        }
                        8 -> {
                            if (needsToUpdate("eyebrow"))
                                showHint = true
                        }
                        9 -> {
                            if (needsToUpdate("eyebrow_color"))
                                showHint = true
                        }
                        10 -> {
                            if (needsToUpdate("ears"))
                                showHint = true
                        }
                        11 -> {
                            if (needsToUpdate("facial_hair"))
                                showHint = true
                        }
                        12 -> {
                            if (needsToUpdate("facial_hair_color"))
                                showHint = true
                        }
                        13 -> {
                            if (needsToUpdate("hair"))
                                showHint = true
                        }
                        14 -> {
                            if (needsToUpdate("hair_color"))
                                showHint = true
                        }
                        15 -> {
                            if (needsToUpdate("hair_treatment")) {
                                showHint = true
                            }
                        }
                        16 -> {
                            if (needsToUpdate("head_wear"))
                                showHint = true
                        }
                        17 -> {
                            if (needsToUpdate("head_wear_color")) {
                                showHint = true
                            }
                        }
                        18 -> {
                            if (needsToUpdate("eye_lines")) {
                                showHint = true
                            }
                        }
                        19 -> {
                            if (needsToUpdate("glasses")) {
                                showHint = true
                            }
                        }
                        20 -> {
                            if (needsToUpdate("headlines")) {
                                showHint = true
                            }
                        }
                        21 -> {
                            if (needsToUpdate("cheeklines")) {
                                showHint = true
                            }
                        }
                        22 -> {
                            if (needsToUpdate("body")) {
                                showHint = true
                            }
                        }
                        23 -> {
                            if (needsToUpdate("cloth"))
                                showHint = true
                        }
                    }
                    if (showHint) {
                        // The dialog is always hidden first, then shown again only when the chosen
                        // category needs an update.
                        GirlBaseFragment.hideCustomPDialog()
                        GirlBaseFragment.showCustomPDialog()
                    } else {
                        GirlBaseFragment.hideCustomPDialog()
                    }
                }
                // Exceptions from stopping the adapter's threads are printed, so the tab change
                // still goes on.
                try {
                    if (GirlCategoriesAdapter.t1 != null && GirlCategoriesAdapter.t1.isAlive)
                        GirlCategoriesAdapter.t1.destroy()
                    if (GirlCategoriesAdapter.t2 != null && GirlCategoriesAdapter.t2.isAlive)
                        GirlCategoriesAdapter.t2.destroy()
                    if (GirlCategoriesAdapter.t3 != null && GirlCategoriesAdapter.t3.isAlive)
                        GirlCategoriesAdapter.t3.destroy()
                    if (GirlCategoriesAdapter.t4 != null && GirlCategoriesAdapter.t4.isAlive)
                        GirlCategoriesAdapter.t4.destroy()
                    if (GirlCategoriesAdapter.t5 != null && GirlCategoriesAdapter.t5.isAlive)
                        GirlCategoriesAdapter.t5.destroy()
                    if (GirlCategoriesAdapter.t6 != null && GirlCategoriesAdapter.t6.isAlive)
                        GirlCategoriesAdapter.t6.destroy()
                } catch (e: Exception) {
                    e.printStackTrace()
                }

                Log.e("onTabSelected: ", "tab_category.getTabCount() --> " + tab_category!!.tabCount)
                Log.e("onTabSelected: ", "tab.getPosition() --> " + tab.position)
                // The shared position is stored before showBitmoji runs with the same index.
                Share.SELECTED_CAT_POSITION = tab.position
                showBitmoji(tab.position)
                if (tab.position == (tab_category!!.tabCount - 1)) {
                    // Selecting the already selected last tab goes to onTabReselected, which does
                    // nothing.
                    tab_category!!.getTabAt(tab.position)!!.select()
                    Handler().postDelayed({
                    }, 300)
                }

                val linearLayout = tab.customView
                val imageView = linearLayout!!.findViewById<ImageView>(R.id.tab_icon)
                imageView.setColorFilter(
                    ContextCompat.getColor(applicationContext, R.color.tabSelectedIconColor),
                    PorterDuff.Mode.SRC_IN
                )
            }

            // Restores the unselected tint, so only the current tab's icon keeps the selected
            // color.
            override fun onTabUnselected(tab: TabLayout.Tab) {
                val linearLayout = tab.customView
                val imageView = linearLayout!!.findViewById<ImageView>(R.id.tab_icon)
                imageView.setColorFilter(
                    ContextCompat.getColor(applicationContext, R.color.tabUnselectedIconColor),
                    PorterDuff.Mode.SRC_IN
                )
            }

            override fun onTabReselected(tab: TabLayout.Tab) {

            }
        })
    }

    private fun setupTabIcons() {
        Log.e("setupTabIcons: ", "--> " + tab_category!!.childCount)
        // Existing tabs are cleared before the icons are added, so calling this again does not
        // duplicate them.
        tab_category!!.removeAllTabs()
        for (iconId in categories_icons) {
            val tab = tab_category!!.newTab()
            // Inflated with no parent, so the root's layout parameters are not applied.
            @SuppressLint("InflateParams") val cview = layoutInflater.inflate(R.layout.tab_layout_item, null)
            val v = cview.findViewById<ImageView>(R.id.tab_icon)
            v.setImageResource(iconId)
            tab.customView = cview
            tab_category!!.addTab(tab)
        }
    }

    private fun setupViewPager() {
        mAdapter = GirlViewPagerListAdapter(supportFragmentManager, applicationContext)
        pager_parts!!.adapter = mAdapter
        // setupWithViewPager rebuilds the tabs from the adapter and drops existing tabs with their
        // custom views, so icons set before this are lost.
        tab_category!!.setupWithViewPager(pager_parts)
    }

    /**
     * JvmField exposes these as plain static fields. Every use here unwraps them with !!, so they
     * must be set before setupTab, setupTabIcons or setupViewPager runs.
     */
    companion object {
        @JvmField @SuppressLint("StaticFieldLeak")
        var pager_parts: ViewPager? = null

        @JvmField @SuppressLint("StaticFieldLeak")
        var tab_category: TabLayout? = null
    }
}
