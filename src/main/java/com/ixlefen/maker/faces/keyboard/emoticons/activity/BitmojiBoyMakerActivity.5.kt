package com.ixlefen.maker.faces.keyboard.emoticons.activity

import android.graphics.PorterDuff
import android.os.Handler
import android.util.Log
import android.widget.ImageView
import androidx.core.content.ContextCompat
import androidx.viewpager.widget.ViewPager
import com.ixlefen.maker.faces.keyboard.emoticons.R
import com.ixlefen.maker.faces.keyboard.emoticons.adapter.BoyViewPagerListAdapter
import com.ixlefen.maker.faces.keyboard.emoticons.adapter.CategoriesAdapter
import com.ixlefen.maker.faces.keyboard.emoticons.common.Share
import com.ixlefen.maker.faces.keyboard.emoticons.fragment.bitmoji.Boy.BaseFragment
import com.ixlefen.maker.faces.keyboard.emoticons.inapp.InAppPurchaseHelper
import com.facebook.ads.RewardedVideoAdListener
import com.google.android.material.tabs.TabLayout
import kotlin.jvm.JvmField

class BitmojiBoyMakerActivity : BoyBaseActivity(), RewardedVideoAdListener,
    InAppPurchaseHelper.OnPurchased {

    /**
     * These views and the adapter are held statically, so they are shared by every instance and
     * reachable from other classes.
     */
    companion object {
        @JvmField
        var tab_category: TabLayout? = null
        private var mAdapter: BoyViewPagerListAdapter? = null
        @JvmField
        var pager_parts: ViewPager? = null
    }

    private var position: Int = 0
    /**
     * The order of these icons fixes the tab positions. It must match the position-to-category
     * keys in onTabSelected and the pages of the pager adapter. There are 24 entries, and
     * positions 20 and 21 share one icon.
     */
    private val categories_icons = intArrayOf(
        R.drawable.boy_ic_cat_skin,
        R.drawable.boy_ic_cat_face,
        R.drawable.boy_ic_cat_jaw,
        R.drawable.boy_ic_cat_nose,
        R.drawable.boy_ic_cat_lips,
        R.drawable.boy_ic_cat_eye,
        R.drawable.boy_ic_cat_pupil,
        R.drawable.boy_ic_cat_eye_distance,
        R.drawable.boy_ic_cat_eyebrows,
        R.drawable.boy_ic_cat_eyebrow_color,
        R.drawable.boy_ic_cat_ear,
        R.drawable.boy_ic_cat_beard,
        R.drawable.boy_ic_cat_beard_color,
        R.drawable.boy_ic_cat_hair,
        R.drawable.boy_ic_cat_hair_color,
        R.drawable.boy_ic_cat_hair_treatment,
        R.drawable.boy_ic_cat_laundry,
        R.drawable.boy_ic_cat_laundry_color,
        R.drawable.boy_ic_cat_glasses2,
        R.drawable.boy_ic_cat_glasses1,
        R.drawable.boy_ic_cat_none_type,
        R.drawable.boy_ic_cat_none_type,
        R.drawable.boy_ic_cat_body,
        R.drawable.boy_ic_cat_cloths
    )

    // Applies the spacing transform of the selected eye distance to the left and right eye line groups.
    private fun setEyeLineDistance(selectedEyeDistance: Int) {
        var left_eye_spacing = ""
        var right_eye_spacing = ""
        // Only 1, 2 and 3 choose spacing values. Any other value leaves both spacing strings
        // empty.
        when (selectedEyeDistance) {
            1 -> {
                left_eye_spacing = BaseFragment.left_eye_spacing1
                right_eye_spacing = BaseFragment.right_eye_spacing1
            }
            2 -> {
                left_eye_spacing = BaseFragment.left_eye_spacing2
                right_eye_spacing = BaseFragment.right_eye_spacing2
            }
            3 -> {
                left_eye_spacing = BaseFragment.left_eye_spacing3
                right_eye_spacing = BaseFragment.right_eye_spacing3
            }
        }
        // The trim drops the delimiter's trailing space, so the split runs on the tag prefix
        // alone. Index 1 is the text after the first match, so the path must contain this tag.
        val leye_line_split =
        lefteyeline_path.split("<g id=\"left_eye_line\" ".trim { it <= ' ' })
            .toTypedArray()
        val reye_line_split =
            righteyeline_path.split("<g id=\"right_eye_line\" ".trim { it <= ' ' })
                .toTypedArray()

        // If either group already starts with a transform, both groups are rewritten. Only the
        // text inside the first pair of parentheses changes. For instance, translate(2,0) followed
        // by spacing translate(5,0) becomes translate(5,0).
        if (leye_line_split[1].trim { it <= ' ' }.startsWith("transform") || reye_line_split[1].trim { it <= ' ' }
                .startsWith("transform")
        ) {
            // Replace the existing transform values with the new spacing values
            val eye_spacingValueInString1er =
                left_eye_spacing.substring(left_eye_spacing.indexOf("(") + 1,
                    left_eye_spacing.indexOf(")"))
            val defaukt1er = leye_line_split[1]
                .substring(leye_line_split[1].indexOf("(") + 1,
                    leye_line_split[1].indexOf(")"))
            // The old parenthesised value is used as a regex, and every match in the rest of the
            // group is replaced. The tag prefix cut off by the split is added back in front.
            lefteyeline_path = "<g id=\"left_eye_line\" " + leye_line_split[1].replace(
                defaukt1er.toRegex(),
                eye_spacingValueInString1er
            )
            val eye_spacingValueInString2er =
                right_eye_spacing.substring(right_eye_spacing.indexOf("(") + 1,
                    right_eye_spacing.indexOf(")"))
            val defautrt2er = reye_line_split[1]
                .substring(reye_line_split[1].indexOf("(") + 1,
                    reye_line_split[1].indexOf(")"))
            righteyeline_path = "<g id=\"right_eye_line\" " + reye_line_split[1].replace(
                defautrt2er.toRegex(),
                eye_spacingValueInString2er
            )
        } else {
            // With no transform yet, the whole spacing string goes right after the re-added tag
            // prefix.
            lefteyeline_path = "<g id=\"left_eye_line\" " + left_eye_spacing + leye_line_split[1]
            righteyeline_path =
                "<g id=\"right_eye_line\" " + right_eye_spacing + reye_line_split[1]
        }
    }

    private fun setupTab() {
        // The first tab is selected and tinted here, before the listener is attached, so
        // onTabSelected does not run for this initial selection.
        Share.SELECTED_CAT_POSITION = 0
        tab_category!!.getTabAt(Share.SELECTED_CAT_POSITION)!!.select()
        tab_category!!.getTabAt(Share.SELECTED_CAT_POSITION)!!.customView!!
            .findViewById<ImageView>(R.id.tab_icon).setColorFilter(
            ContextCompat.getColor(applicationContext, R.color.tabSelectedIconColor),
            PorterDuff.Mode.SRC_IN
        )
        tab_category!!.addOnTabSelectedListener(object : TabLayout.OnTabSelectedListener {
            override fun onTabReselected(tab: TabLayout.Tab) {
            }

            override fun onTabUnselected(tab: TabLayout.Tab) {
                tab.customView!!.findViewById<ImageView>(R.id.tab_icon).setColorFilter(
                    ContextCompat.getColor(
                        applicationContext,
                        R.color.tabUnselectedIconColor
                    ), PorterDuff.Mode.SRC_IN
                )
            }

            override fun onTabSelected(tab: TabLayout.Tab) {
                // The last tab skips the progress-dialog check. It is handled after showBitmoji
                // below.
                if (tab.position != tab_category!!.tabCount - 1) {
                    var isNeedToPregress = false
                    // Each position is checked against its category key. The dialog is shown only
                    // when that category needs updating.
                    when (tab.position) {
                        0 -> {
                            Log.e("Digan--->>", "onTabSelected:SKIN_TONE==> "+needsToUpdate("skin"))
                            if (needsToUpdate("skin")) isNeedToPregress = true
                        }
                        1 -> {
                            Log.e("Digan--->>", "onTabSelected:FACE_SHAPE==>> "+needsToUpdate("face"))
                            if (needsToUpdate("face")) isNeedToPregress = true
                        }
                        2 -> {
                            Log.e("Digan--->>", "onTabSelected: "+needsToUpdate("jaw"))
                            if (needsToUpdate("jaw")) isNeedToPregress = true
                        }
                        3 -> if (needsToUpdate("nose")) isNeedToPregress = true
                        4 -> if (needsToUpdate("lips")) isNeedToPregress = true
                        5 -> if (needsToUpdate("eyes")) isNeedToPregress = true
                        6 -> if (needsToUpdate("pupil")) isNeedToPregress = true
                        7 -> if (needsToUpdate("eye_distance")) isNeedToPregress = true
                        8 -> if (needsToUpdate("eyebrow")) isNeedToPregress = true
                        9 -> if (needsToUpdate("eyebrow_color")) isNeedToPregress = true
                        10 -> if (needsToUpdate("ears")) isNeedToPregress = true
                        11 -> if (needsToUpdate("facial_hair")) isNeedToPregress = true
                        12 -> if (needsToUpdate("facial_hair_color")) isNeedToPregress =
                            true
                        13 -> if (needsToUpdate("hair")) isNeedToPregress = true
                        14 -> if (needsToUpdate("hair_color")) isNeedToPregress = true
                        15 -> if (needsToUpdate("hair_treatment")) isNeedToPregress =
                            true
                        16 -> if (needsToUpdate("head_wear")) isNeedToPregress = true
                        17 -> if (needsToUpdate("head_wear_color")) isNeedToPregress =
                            true
                        18 -> if (needsToUpdate("eye_lines")) isNeedToPregress = true
                        19 -> if (needsToUpdate("glasses")) isNeedToPregress = true
                        20 -> if (needsToUpdate("headlines")) isNeedToPregress = true
                        21 -> if (needsToUpdate("cheeklines")) isNeedToPregress = true
                        22 -> if (needsToUpdate("body")) isNeedToPregress = true
                        23 -> if (needsToUpdate("cloth")) isNeedToPregress = true
                    }
                    Log.e("Digan--->>", "isNeedToPregress: " + isNeedToPregress.toString())
                    if (isNeedToPregress) {
                        // The dialog is hidden first and then shown again, so the show starts from
                        // a hidden state.
                        BaseFragment.hideCustomPDialog()
                        BaseFragment.showCustomPDialog()
                    } else {
                        // When nothing needs updating, the dialog is closed after 100 ms.
                        Handler().postDelayed({ BaseFragment.hideCustomPDialog() }, 100)
                    }
                }

                // Each of t1 to t6 that is non-null and alive is destroyed before switching
                // category. Any exception only prints a stack trace, so the tab switch goes on.
                try {
                    if (CategoriesAdapter.t1 != null && CategoriesAdapter.t1.isAlive) {
                        CategoriesAdapter.t1.destroy()
                    }
                    if (CategoriesAdapter.t2 != null && CategoriesAdapter.t2.isAlive) {
                        CategoriesAdapter.t2.destroy()
                    }
                    if (CategoriesAdapter.t3 != null && CategoriesAdapter.t3.isAlive) {
                        CategoriesAdapter.t3.destroy()
                    }
                    if (CategoriesAdapter.t4 != null && CategoriesAdapter.t4.isAlive) {
                        CategoriesAdapter.t4.destroy()
                    }
                    if (CategoriesAdapter.t5 != null && CategoriesAdapter.t5.isAlive) {
                        CategoriesAdapter.t5.destroy()
                    }
                    if (CategoriesAdapter.t6 != null && CategoriesAdapter.t6.isAlive) {
                        CategoriesAdapter.t6.destroy()
                    }
                } catch (e: Exception) {
                    e.printStackTrace()
                }
                Log.e("onTabSelected: ", "tab_category.getTabCount() --> " + tab_category!!.tabCount)
                Log.e("onTabSelected: ", "tab.getPosition() --> " + tab.position)

                // The selected position is stored before showBitmoji, which receives the same
                // position.
                Share.SELECTED_CAT_POSITION = tab.position
                showBitmoji(tab.position)
                // The last tab is selected again, and its dialog is closed after 300 ms instead of
                // 100.
                if (tab.position == tab_category!!.tabCount - 1) {
                    tab_category!!.getTabAt(tab.position)!!.select()
                    Handler().postDelayed({ BaseFragment.hideCustomPDialog() }, 300)
                }
                tab.customView!!.findViewById<ImageView>(R.id.tab_icon).setColorFilter(
                    ContextCompat.getColor(
                        applicationContext,
                        R.color.tabSelectedIconColor
                    ), PorterDuff.Mode.SRC_IN
                )
            }
        })
    }

    private fun setupTabIcons() {
        Log.e("setupTabIcons: ", "--> " + tab_category!!.childCount)
        // All tabs are cleared first, so repeated calls rebuild one tab per icon instead of
        // appending duplicates.
        tab_category!!.removeAllTabs()
        for (aCategories_icons in categories_icons) {
            val tabOne = tab_category!!.newTab()
            val res = layoutInflater.inflate(R.layout.tab_layout_item, null)
            val tab_icon = res.findViewById<ImageView>(R.id.tab_icon)
            tab_icon.setImageResource(aCategories_icons)
            tabOne.customView = res
            tab_category!!.addTab(tabOne)
        }
    }

    private fun setupViewPager() {
        mAdapter = BoyViewPagerListAdapter(supportFragmentManager, applicationContext)
        pager_parts!!.adapter = mAdapter
        // The pager keeps one page on each side of the current one.
        pager_parts!!.offscreenPageLimit = 1
        // setupWithViewPager rebuilds the tabs from the adapter. Custom icon tabs must be added
        // after this call or they are replaced.
        tab_category!!.setupWithViewPager(pager_parts)
    }


}
