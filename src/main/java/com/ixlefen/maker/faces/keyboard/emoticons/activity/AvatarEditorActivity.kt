/*
 * Builds a layered avatar editor in which a stack of ImageViews inside rlOrgans, one per body
 * part, is drawn on top of each other, and the rendered stack becomes the saved picture. Each tab
 * page is a fragment that calls back into this activity with the position of the picked item; the
 * callback uses mType to choose the boy or girl drawable array, indexes it, and sets the image and
 * a "none"/"img" tag. A row of color circles tints the layer that belongs to the current tab index
 * pos, and selection fields such as face or hair remember which circle shows a check mark. Saving
 * runs from the save button through permission checks into SaveAsynTask, which renders rlOrgans,
 * writes a PNG, reloads the saved-file list newest first and opens the gallery screen, possibly
 * after an interstitial ad whose close callback starts the prepared intent. onCreate must call
 * findViews before initViews, setListeners and setColorPicker because all of them read lateinit
 * views.
 */
package com.ixlefen.maker.faces.keyboard.emoticons.activity

import android.Manifest
import android.annotation.SuppressLint
import android.app.Activity
import android.app.AlertDialog
import android.app.ProgressDialog
import android.content.DialogInterface
import android.content.Intent
import android.content.pm.PackageManager
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.PorterDuff
import android.graphics.drawable.GradientDrawable
import android.os.AsyncTask
import android.os.Build
import android.os.Bundle
import android.os.Environment
import android.os.Handler
import android.os.Looper
import android.os.SystemClock
import android.util.Log
import android.view.View
import android.widget.HorizontalScrollView
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import android.widget.Toast

import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat

import com.ixlefen.maker.faces.keyboard.emoticons.R
import com.ixlefen.maker.faces.keyboard.emoticons.adapter.ViewPagerAdapter
import com.ixlefen.maker.faces.keyboard.emoticons.fragment.AvatarClothsFragment
import com.ixlefen.maker.faces.keyboard.emoticons.fragment.AvatarDetailsFragment
import com.ixlefen.maker.faces.keyboard.emoticons.fragment.AvatarEyebrowsFragment
import com.ixlefen.maker.faces.keyboard.emoticons.fragment.AvatarEyesFragment
import com.ixlefen.maker.faces.keyboard.emoticons.fragment.AvatarFaceFragment
import com.ixlefen.maker.faces.keyboard.emoticons.fragment.AvatarHairFragment
import com.ixlefen.maker.faces.keyboard.emoticons.fragment.AvatarLipsFragment
import com.ixlefen.maker.faces.keyboard.emoticons.fragment.AvatarNoseFragment
import com.ixlefen.maker.faces.keyboard.emoticons.fragment.AvatarOtherFragment
import com.ixlefen.maker.faces.keyboard.emoticons.fragment.AvatarPatternFragment
import com.ixlefen.maker.faces.keyboard.emoticons.fragment.AvatarScratchFragment
import com.ixlefen.maker.faces.keyboard.emoticons.fragment.AvatarSunGlassesFragment
import com.ixlefen.maker.faces.keyboard.emoticons.fragment.AvatarThemeFragment
import com.ixlefen.maker.faces.keyboard.emoticons.inapp.AdsManager
import com.ixlefen.maker.faces.keyboard.emoticons.util.Constants
import com.ixlefen.maker.faces.keyboard.emoticons.util.InterstitialAdHelper
import com.ixlefen.maker.faces.keyboard.emoticons.util.NetworkManager
import com.ixlefen.maker.faces.keyboard.emoticons.widgets.NonSwipeableViewPager
import com.google.android.gms.ads.interstitial.InterstitialAd
import com.google.android.material.tabs.TabLayout

import java.io.File
import java.io.FileFilter
import java.io.FileOutputStream
import java.io.IOException
import java.text.SimpleDateFormat
import java.util.ArrayList
import java.util.Arrays
import java.util.Date

import org.apache.commons.io.comparator.LastModifiedFileComparator
import org.apache.commons.io.filefilter.FileFileFilter

/**
 * Implements every part fragment's listener interface so the pages can report picks directly to
 * this activity, and the interstitial listener so ad load and close events return here.
 */
class AvatarEditorActivity : BoyBaseActivity(), View.OnClickListener,
    AvatarFaceFragment.OnFaceFragmentInteractionListener,
    AvatarClothsFragment.OnClothsFragmentInteractionListener,
    AvatarEyesFragment.OnEyesFragmentInteractionListener,
    AvatarEyebrowsFragment.OnIbrosFragmentInteractionListener,
    AvatarLipsFragment.OnLipsFragmentInteractionListener,
    AvatarNoseFragment.OnNoseFragmentInteractionListener,
    AvatarHairFragment.OnHairFragmentInteractionListener,
    AvatarScratchFragment.OnScratchFragmentInteractionListener,
    AvatarDetailsFragment.OnDetailsFragmentInteractionListener,
    AvatarOtherFragment.OnOtherFragmentInteractionListener,
    AvatarThemeFragment.OnThemeFragmentInteractionListener,
    AvatarPatternFragment.OnPatternFragmentInteractionListener,
    AvatarSunGlassesFragment.OnSunGlassesFragmentInteractionListener,
    InterstitialAdHelper.InterstitialAdListener {


    /**
     * Set only inside LoadEmojis; reading it before LoadEmojis has found the save directory throws
     * UninitializedPropertyAccessException because it is lateinit.
     */
    lateinit var files: Array<File>




    /**
     * Pages are attached to tabLayout through setupWithViewPager in initViews, so selecting a tab
     * switches the page and updates pos.
     */
    private lateinit var viewpager: NonSwipeableViewPager
    private lateinit var ivNavBack: ImageView
    /**
     * elapsedRealtime of the last save tap that was accepted; onClick compares against it to
     * ignore taps closer than 1000 ms.
     */
    private var mLastClickTime: Long = 0
    private lateinit var ivSave: ImageView
    private lateinit var tvTitle: TextView
    private lateinit var tabLayout: TabLayout
    /**
     * Holds this activity, assigned first thing in onCreate, and is used as the Context by
     * SaveAsynTask, toasts and dialogs.
     */
    private lateinit var activity: Activity
    /**
     * Filled by setColorPicker with one row per color string, so child index i is the same as
     * color index i in R.array.al_color; resetColorView and updateColorView depend on that match.
     */
    private lateinit var ll_circle_color: LinearLayout
    private lateinit var ivBody: ImageView
    private lateinit var ivFace: ImageView
    /**
     * Color strip container; onTabSelected hides it for tabs 8 to 12 and setColorPicker makes it
     * visible after the last row is added.
     */
    private lateinit var hsColor: HorizontalScrollView
    private lateinit var ivEye: ImageView
    private lateinit var ivScratch: ImageView
    private lateinit var ivSunGlasses: ImageView
    private lateinit var ivDetails: ImageView
    private lateinit var ivIbros: ImageView
    private lateinit var ivNose: ImageView
    private lateinit var ivLips: ImageView
    private lateinit var ivHair: ImageView
    private lateinit var ivOther: ImageView
    private lateinit var ivTheme: ImageView
    private lateinit var ivCloths: ImageView
    /**
     * Parent of all part layers; SaveAsynTask renders this layout into the bitmap that becomes the
     * saved PNG.
     */
    private lateinit var rlOrgans: RelativeLayout


     /**
      * Last picked item index per part, where 0 is the transparent "none" entry; the color picker
      * refuses to tint a part whose value is 0. Starting at 1 matches initViews, which shows each
      * part's entry at index 1 by default.
      */
     private var sticker_pos_eye = 1
    private var sticker_pos_cloths = 1
    private var sticker_pos_ibro = 1
    private var sticker_pos_lip = 1
    private var sticker_pos_nose = 1
    private var sticker_pos_hair = 1
    private var sticker_pos_goggle = 1


    /**
     * Index of the color circle chosen for each part, read by resetColorView to place the check
     * mark; -1 matches no row index so no check is shown, and each part callback resets its field
     * to -1 when a new item is picked.
     */
    private var face = -1
    private var nose = -1
    private var ibros = -1
    private var hair = -1
    private var goggle = -1
    private var eyes = -1
    private var lips = -1
    private var cloths = -1
    /**
     * Index of the selected tab; it tells the color picker which layer a tap should tint and tells
     * resetColorView which selection field to read.
     */
    private var pos = 0
    /**
     * Record the latest cloth, eye and lip picks; the matching flags are set to true inside their
     * part callbacks.
     */
    var position_eyes: Int = 0
    var position_cloths: Int = 0
    var position_lips: Int = 0
    var clothd_flag: Boolean = false
    var eyes_flag: Boolean = false
    var lips_flag: Boolean = false
    /**
     * Overlay drawn together with ivOther for the girls' "other" items that have a second image in
     * mOtherGirlsSub.
     */
    private lateinit var ivOtherSub: ImageView
    /**
     * Inflates the layout and then wires views, default images, listeners and color circles in the
     * order their lateinit fields require.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_avatar_editor)
        // Logs the dpi_is string resource, the same value initViews uses to choose the tab mode.
        Log.e("Config...", "" + resources.getString(R.string.dpi_is))
        activity = this
        findViews()
        initViews()
        setListeners()
        setColorPicker()

    }

    /**
     * Avatar type read from the "type" extra; the code branches on "boys" and "girls". When the
     * extra is missing, Bundle.getString returns null and the nullable equals checks are both
     * false, so no branch sets an image.
     */
    private var mType: String? = ""
    /**
     * Stored by onAdLoaded; while it is null the save flow opens the gallery directly instead of
     * showing an ad.
     */
    private var interstitial: InterstitialAd? = null
    /**
     * Gallery intent built in SaveAsynTask.onPostExecute; onAdClosed starts it, which works
     * because it is assigned before interstitial.show is called.
     */
    var intecnt: Intent? = null
    /**
     * Reads the avatar type, sets the default image of every layer, builds the pages and tabs, and
     * chooses the tab mode.
     */
    fun initViews() {
        val intent: Intent = intent
        val bundle: Bundle? = intent.extras
        if (bundle != null) {
            try {
                mType = bundle.getString("type")
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }

        // Default images use entry 1 of each part array, which is why the sticker_pos fields start
        // at 1; only the girls branch sets an image on ivOther.
        if (mType.equals("boys")) {
            tvTitle.setText(R.string.boy)

            ivBody.setImageResource(R.drawable.ic_body)
            ivFace.setImageResource(R.drawable.ic_boy_face1)
            ivEye.setImageResource(R.drawable.ic_boy_eye1)
            ivSunGlasses.setImageResource(R.drawable.ic_boy_goggles1)
            ivIbros.setImageResource(R.drawable.ic_boy_eyebrow1)
            ivNose.setImageResource(R.drawable.ic_boy_nose1)
            ivLips.setImageResource(R.drawable.ic_boy_lips2)
            ivHair.setImageResource(R.drawable.ic_boy_hair1)
            ivCloths.setImageResource(R.drawable.ic_boy_cloth1)
            ivScratch.setImageResource(R.drawable.ic_boy_scratch1)
            ivDetails.setImageResource(R.drawable.ic_boy_detail1)
            ivTheme.setImageResource(R.drawable.ic_thame1)
        } else if (mType.equals("girls")) {
            tvTitle.setText(R.string.girl)

            ivBody.setImageResource(R.drawable.ic_girl_body)
            ivFace.setImageResource(R.drawable.ic_girl_face1)
            ivEye.setImageResource(R.drawable.ic_girl_eye1)
            ivSunGlasses.setImageResource(R.drawable.ic_girl_goggles1)
            ivIbros.setImageResource(R.drawable.ic_girl_eyebrow1)
            ivNose.setImageResource(R.drawable.ic_girl_nose1)
            ivLips.setImageResource(R.drawable.ic_girl_lips1)
            ivHair.setImageResource(R.drawable.ic_girl_hair1)
            ivCloths.setImageResource(R.drawable.ic_girl_cloth1)
            ivScratch.setImageResource(R.drawable.ic_girl_scratch1)
            ivDetails.setImageResource(R.drawable.ic_girl_detail1)
            ivOther.setImageResource(R.drawable.ic_girl_other1)
            ivTheme.setImageResource(R.drawable.ic_thame1)
        }
        // Clearing and then applying a white MULTIPLY filter leaves the artwork's colors
        // unchanged, because multiplying by white keeps each channel, so every layer starts
        // untinted while still carrying a filter.
        ivHair.clearColorFilter()
        ivEye.clearColorFilter()
        ivBody.clearColorFilter()
        ivFace.clearColorFilter()
        ivSunGlasses.clearColorFilter()
        ivIbros.clearColorFilter()
        ivNose.clearColorFilter()
        ivLips.clearColorFilter()
        ivOther.clearColorFilter()
        ivCloths.clearColorFilter()
        ivOtherSub.clearColorFilter()


        ivHair.setColorFilter(Color.WHITE, PorterDuff.Mode.MULTIPLY)
        ivEye.setColorFilter(Color.WHITE, PorterDuff.Mode.MULTIPLY)
        ivBody.setColorFilter(Color.WHITE, PorterDuff.Mode.MULTIPLY)
        ivFace.setColorFilter(Color.WHITE, PorterDuff.Mode.MULTIPLY)
        ivSunGlasses.setColorFilter(Color.WHITE, PorterDuff.Mode.MULTIPLY)
        ivIbros.setColorFilter(Color.WHITE, PorterDuff.Mode.MULTIPLY)
        ivNose.setColorFilter(Color.WHITE, PorterDuff.Mode.MULTIPLY)
        ivLips.setColorFilter(Color.WHITE, PorterDuff.Mode.MULTIPLY)
        ivCloths.setColorFilter(Color.WHITE, PorterDuff.Mode.MULTIPLY)
        ivOther.setColorFilter(Color.WHITE, PorterDuff.Mode.MULTIPLY)
        ivOtherSub.setColorFilter(Color.WHITE, PorterDuff.Mode.MULTIPLY)

        // The order of addFragment calls fixes the tab indexes: 0 face, 1 cloths, 2 eyes, 3
        // eyebrows, 4 lips, 5 nose, 6 hair and 7 sunglasses, which are the pos values
        // setColorPicker and resetColorView handle.
        val adapter: ViewPagerAdapter = ViewPagerAdapter(getSupportFragmentManager())
        adapter.addFragment(AvatarFaceFragment.newInstance(mType, null), "")
        adapter.addFragment(AvatarClothsFragment.newInstance(mType, null), "")
        adapter.addFragment(AvatarEyesFragment.newInstance(mType, null), "")
        adapter.addFragment(AvatarEyebrowsFragment.newInstance(mType, null), "")
        adapter.addFragment(AvatarLipsFragment.newInstance(mType, null), "")
        adapter.addFragment(AvatarNoseFragment.newInstance(mType, null), "")
        adapter.addFragment(AvatarHairFragment.newInstance(mType, null), "")

        adapter.addFragment(AvatarSunGlassesFragment.newInstance(mType, null), "")
        // Scratch and details pages follow at indexes 8 and 9; both are in the range where
        // onTabSelected hides the color strip.
        adapter.addFragment(AvatarScratchFragment.newInstance(mType, null), "")
        adapter.addFragment(AvatarDetailsFragment.newInstance(mType, null), "")

        // Girls get an extra "other" page at index 10, pushing theme and pattern to 11 and 12 (13
        // pages); boys have 12 pages and their "other" layers are hidden.
        if (mType.equals("girls")) {
            adapter.addFragment(AvatarOtherFragment.newInstance(mType, null), "")
        }else{
            ivOther.visibility=View.GONE
            ivOtherSub.visibility=View.GONE
        }
        adapter.addFragment(AvatarThemeFragment.newInstance(mType, null), "")
        adapter.addFragment(AvatarPatternFragment.newInstance(mType, null), "")


        viewpager!!.adapter = adapter
        viewpager!!.setOffscreenPageLimit(0)

        // setupWithViewPager creates one tab per page, so the loop below runs once per page; the
        // custom view must be set before setTabIcon and setTabTint because both look up ivTab
        // inside it.
        tabLayout!!.setupWithViewPager(viewpager)
        for (i in 0 until tabLayout!!.getTabCount()) {
            tabLayout!!.getTabAt(i)!!.setCustomView(R.layout.layout_tab)
            setTabIcon(tabLayout!!.getTabAt(i), i)
            // Tab 0 starts tinted with the selected color because it is the page shown first, and
            // the listener in setListeners only tints tabs on later changes.
            if (i == 0) {
                setTabTint(tabLayout!!.getTabAt(i), resources.getColor(R.color.tab_stripe))
            } else {
                setTabTint(tabLayout!!.getTabAt(i), resources.getColor(R.color.white))
            }
        }
        // Large-screen qualifiers from the dpi_is resource switch the tabs to fixed width; any
        // other value gives scrollable tabs. A failure here is logged and the mode set by the
        // layout stays.
        try {
            if (resources.getString(R.string.dpi_is) == "large-hdpi" || resources.getString(R.string.dpi_is) == "sw600dp" || resources.getString(
                    R.string.dpi_is
                ) == "sw720dp"
            ) {
                tabLayout!!.setTabMode(TabLayout.MODE_FIXED)
            } else {
                tabLayout!!.setTabMode(TabLayout.MODE_SCROLLABLE)
            }

        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Hooks the back and save buttons to onClick and adds the tab listener that keeps pos, tab
     * tint, check marks and color strip in step with the selected tab.
     */
    fun setListeners() {
        ivNavBack.setOnClickListener(this)
        ivSave.setOnClickListener(this)

        // Stores the new tab index first, because resetColorView reads pos to decide which part's
        // color choice to show.
        tabLayout!!.setOnTabSelectedListener(object : TabLayout.OnTabSelectedListener {
            override fun onTabSelected(tab: TabLayout.Tab) {
                pos = tab.position
                setTabTint(tab, resources.getColor(R.color.tab_stripe))
                resetColorView()
                // Tabs 8 to 12 hide the color strip, so color taps reach the layers only while a
                // tab from 0 to 7 is selected; for example moving from tab 7 (sunglasses) to tab 8
                // (scratch) hides it.
                if (pos == 8) {
                    hsColor.setVisibility(View.GONE)
                } else if (pos == 9) {
                    hsColor.setVisibility(View.GONE)
                } else if (pos == 10) {
                    hsColor.setVisibility(View.GONE)
                } else if (pos == 11) {
                    hsColor.setVisibility(View.GONE)
                } else if (pos == 12) {
                    hsColor.setVisibility(View.GONE)
                } else {
                    hsColor.setVisibility(View.VISIBLE)
                }

            }

            // Returns the tab icon to white so just the selected tab keeps the highlight color.
            override fun onTabUnselected(tab: TabLayout.Tab) {
                setTabTint(tab, resources.getColor(R.color.white))
            }

            override fun onTabReselected(tab: TabLayout.Tab) {}
        })


    }


    /**
     * Picks the icon for the tab at this position from the array of the current avatar type; the
     * arrays hold 13 girl and 12 boy icons, one per page in adapter order.
     */
    fun setTabIcon(tab: TabLayout.Tab?, position: Int) {
        val v = tab!!.customView
        val ivTab = v!!.findViewById<View>(R.id.ivTab) as ImageView

        if (mType.equals("girls")) {
            ivTab.setImageResource(mTabIconsGirl!![position])
        } else {
            ivTab.setImageResource(mTabIconsBoy!![position])
            // For boys this hides the "other" layers again on every tab set up, matching the
            // hiding done in initViews.
            ivOther.visibility=View.GONE
            ivOtherSub.visibility=View.GONE
        }

    }

    /**
     * Tints the icon inside the tab's custom view; the tab must already have its layout_tab custom
     * view or the !! throws.
     */
    fun setTabTint(tab: TabLayout.Tab?, color: Int) {
        val v = tab!!.customView
        val ivTab = v!!.findViewById<View>(R.id.ivTab) as ImageView
        ivTab.setColorFilter(color)
    }

    /**
     * Binds every lateinit view; it has to run after setContentView and before any method that
     * touches these fields.
     */
    fun findViews() {
        ivNavBack = findViewById(R.id.ivNavBack)
        tvTitle = findViewById(R.id.tvTitle)
        tabLayout = findViewById(R.id.tabLayout)
        ll_circle_color = findViewById(R.id.ll_circle_color)
        viewpager = findViewById(R.id.viewpager)

        ivBody = findViewById(R.id.ivBody)
        ivFace = findViewById(R.id.ivFace)
        hsColor = findViewById(R.id.hsColor)
        ivEye = findViewById(R.id.ivEye)
        ivScratch = findViewById(R.id.ivScratch)
        ivSunGlasses = findViewById(R.id.ivSunGlasses)
        ivDetails = findViewById(R.id.ivDetails)
        ivIbros = findViewById(R.id.ivIbros)
        ivNose = findViewById(R.id.ivNose)
        ivLips = findViewById(R.id.ivLips)
        ivHair = findViewById(R.id.ivHair)
        ivSave = findViewById(R.id.ivSave)
        ivOther = findViewById(R.id.ivOther)
        ivTheme = findViewById(R.id.ivTheme)
        ivCloths = findViewById(R.id.ivCloths)
        rlOrgans = findViewById(R.id.rlOrgans)
        ivOtherSub = findViewById(R.id.ivOtherSub)

    }


    /**
     * Girl tab icons in the same order as the girl pages, including the "other" icon at index 10;
     * 13 entries.
     */
    var mTabIconsGirl: IntArray = intArrayOf(
        R.drawable.ic_tab_face,
        R.drawable.ic_cloths,
        R.drawable.ic_tab_eyes,
        R.drawable.ic_tab_ibros,
        R.drawable.ic_tab_lips,
        R.drawable.ic_tab_big_nose,
        R.drawable.ic_tab_hair,
        R.drawable.ic_tab_sunglasses,
        R.drawable.ic_tab_scretch,
        R.drawable.ic_tab_detail,
        R.drawable.ic_tab_other,
        R.drawable.ic_tab_thame,
        R.drawable.ic_tab_pattern
    )


    /**
     * Boy tab icons in page order without the "other" icon; 12 entries, so theme is index 10 and
     * pattern index 11.
     */
    var mTabIconsBoy: IntArray = intArrayOf(
        R.drawable.ic_tab_face,
        R.drawable.ic_cloths,
        R.drawable.ic_tab_eyes,
        R.drawable.ic_tab_ibros,
        R.drawable.ic_tab_lips,
        R.drawable.ic_tab_big_nose,
        R.drawable.ic_tab_hair,
        R.drawable.ic_tab_sunglasses,
        R.drawable.ic_tab_scretch,
        R.drawable.ic_tab_detail,
        R.drawable.ic_tab_thame,
        R.drawable.ic_tab_pattern
    )





    /**
     * Face images indexed directly by the face fragment position; unlike the other part arrays
     * there is no transparent entry, so index 0 is a face, the same one initViews shows by
     * default.
     */
    var mFacesBoys: IntArray = intArrayOf(
        R.drawable.ic_boy_face1,
        R.drawable.ic_boy_face2,
        R.drawable.ic_boy_face3,
        R.drawable.ic_boy_face5,
        R.drawable.ic_boy_face6,
        R.drawable.ic_boy_face7,
        R.drawable.ic_boy_face8,
        R.drawable.ic_boy_face9,
        R.drawable.ic_boy_face10,
        R.drawable.ic_boy_face13
    )

    /**
     * Index 0 is the transparent "none" drawable and the callback uses the fragment position as
     * the index; 11 entries, so a position above 10 throws ArrayIndexOutOfBoundsException.
     */
    var mClothBoys: IntArray = intArrayOf(
        R.drawable.ic_none_transparant,
        R.drawable.ic_boy_cloth1,
        R.drawable.ic_boy_cloth2,
        R.drawable.ic_boy_cloth3,
        R.drawable.ic_boy_cloth4,
        R.drawable.ic_boy_cloth5,
        R.drawable.ic_boy_cloth6,
        R.drawable.ic_boy_cloth7,
        R.drawable.ic_boy_cloth8,
        R.drawable.ic_boy_cloth9,
        R.drawable.ic_boy_cloth10
    )

    /**
     * 13 entries with "none" at 0; entry 1 is the default hair from initViews.
     */
    var mHairBoys: IntArray = intArrayOf(
        R.drawable.ic_none_transparant,
        R.drawable.ic_boy_hair1,
        R.drawable.ic_boy_hair2,
        R.drawable.ic_boy_hair3,
        R.drawable.ic_boy_hair4,
        R.drawable.ic_boy_hair5,
        R.drawable.ic_boy_hair6,
        R.drawable.ic_boy_hair7,
        R.drawable.ic_boy_hair8,
        R.drawable.ic_boy_hair9,
        R.drawable.ic_boy_hair10,
        R.drawable.ic_boy_hair11,
        R.drawable.ic_boy_hair12
    )

    /**
     * 16 entries with "none" at 0; entry 1 is the default eye set in initViews.
     */
    var mEyesBoys: IntArray = intArrayOf(
        R.drawable.ic_none_transparant,
        R.drawable.ic_boy_eye1,
        R.drawable.ic_boy_eye2,
        R.drawable.ic_boy_eye3,
        R.drawable.ic_boy_eye4,
        R.drawable.ic_boy_eye5,
        R.drawable.ic_boy_eye6,
        R.drawable.ic_boy_eye7,
        R.drawable.ic_boy_eye8,
        R.drawable.ic_boy_eye9,
        R.drawable.ic_boy_eye10,
        R.drawable.ic_boy_eye11,
        R.drawable.ic_boy_eye12,
        R.drawable.ic_boy_eye13,
        R.drawable.ic_boy_eye14,
        R.drawable.ic_boy_eye15
    )

    /**
     * 10 entries with "none" at 0; the file numbering skips some values, so the array index
     * differs from the number in the resource name.
     */
    var mIbrosBoys: IntArray = intArrayOf(
        R.drawable.ic_none_transparant,
        R.drawable.ic_boy_eyebrow1,
        R.drawable.ic_boy_eyebrow3,
        R.drawable.ic_boy_eyebrow6,
        R.drawable.ic_boy_eyebrow7,
        R.drawable.ic_boy_eyebrow8,
        R.drawable.ic_boy_eyebrow9,
        R.drawable.ic_boy_eyebrow10,
        R.drawable.ic_boy_eyebrow11,
        R.drawable.ic_boy_eyebrow12
    )

    /**
     * 11 entries; entry 1 is ic_boy_lips2, the default lips shown by initViews.
     */
    var mLipsBoys: IntArray = intArrayOf(
        R.drawable.ic_none_transparant,
        R.drawable.ic_boy_lips2,
        R.drawable.ic_boy_lips3,
        R.drawable.ic_boy_lips4,
        R.drawable.ic_boy_lips5,
        R.drawable.ic_boy_lips6,
        R.drawable.ic_boy_lips7,
        R.drawable.ic_boy_lips8,
        R.drawable.ic_boy_lips9,
        R.drawable.ic_boy_lips10,
        R.drawable.ic_boy_lips12
    )

    /**
     * 10 entries with "none" at 0; like the eyebrows, the index does not follow the number in the
     * name, for example index 3 is nose8.
     */
    var mNoseBoys: IntArray = intArrayOf(
        R.drawable.ic_none_transparant,
        R.drawable.ic_boy_nose1,
        R.drawable.ic_boy_nose2,
        R.drawable.ic_boy_nose8,
        R.drawable.ic_boy_nose9,
        R.drawable.ic_boy_nose10,
        R.drawable.ic_boy_nose12,
        R.drawable.ic_boy_nose13,
        R.drawable.ic_boy_nose14,
        R.drawable.ic_boy_nose15
    )

    /**
     * 11 entries with "none" at 0; entry 1 is the default goggles from initViews.
     */
    var mSunGlassesBoys: IntArray = intArrayOf(
        R.drawable.ic_none_transparant,
        R.drawable.ic_boy_goggles1,
        R.drawable.ic_boy_goggles2,
        R.drawable.ic_boy_goggles4,
        R.drawable.ic_boy_goggles6,
        R.drawable.ic_boy_goggles8,
        R.drawable.ic_boy_goggles9,
        R.drawable.ic_boy_goggles10,
        R.drawable.ic_boy_goggles11,
        R.drawable.ic_boy_goggles12,
        R.drawable.ic_boy_goggles13
    )

    /**
     * 9 entries with "none" at 0; scratch layers are never tinted, so no selection field exists
     * for them.
     */
    var mScratchBoys: IntArray = intArrayOf(
        R.drawable.ic_none_transparant,
        R.drawable.ic_boy_scratch1,
        R.drawable.ic_boy_scratch2,
        R.drawable.ic_boy_scratch3,
        R.drawable.ic_boy_scratch4,
        R.drawable.ic_boy_scratch5,
        R.drawable.ic_boy_scratch6,
        R.drawable.ic_boy_scratch7,
        R.drawable.ic_boy_scratch8
    )

    /**
     * 12 entries with "none" at 0 for the untinted detail layer.
     */
    var mDetailsBoys: IntArray = intArrayOf(
        R.drawable.ic_none_transparant,
        R.drawable.ic_boy_detail1,
        R.drawable.ic_boy_detail2,
        R.drawable.ic_boy_detail3,
        R.drawable.ic_boy_detail4,
        R.drawable.ic_boy_detail5,
        R.drawable.ic_boy_detail6,
        R.drawable.ic_boy_detail7,
        R.drawable.ic_boy_detail8,
        R.drawable.ic_boy_detail9,
        R.drawable.ic_boy_detail10,
        R.drawable.ic_boy_detail11
    )

    /**
     * 17 entries with "none" at 0; the theme callback indexes this array for both avatar types.
     */
    var mThemeBoys: IntArray = intArrayOf(
        R.drawable.ic_none_transparant,
        R.drawable.ic_thame1,
        R.drawable.ic_thame2,
        R.drawable.ic_thame3,
        R.drawable.ic_thame4,
        R.drawable.ic_thame5,
        R.drawable.ic_thame6,
        R.drawable.ic_thame7,
        R.drawable.ic_thame8,
        R.drawable.ic_thame9,
        R.drawable.ic_thame10,
        R.drawable.ic_thame11,
        R.drawable.ic_thame12,
        R.drawable.ic_thame13,
        R.drawable.ic_thame14,
        R.drawable.ic_thame15,
        R.drawable.ic_thame16
    )

    /**
     * 21 entries with "none" at 0; the pattern callback indexes this array for both avatar types
     * and draws into ivTheme.
     */
    var mPatterBoys: IntArray = intArrayOf(
        R.drawable.ic_none_transparant,
        R.drawable.ic_pattern1,
        R.drawable.ic_pattern2,
        R.drawable.ic_pattern3,
        R.drawable.ic_pattern4,
        R.drawable.ic_pattern5,
        R.drawable.ic_pattern6,
        R.drawable.ic_pattern7,
        R.drawable.ic_pattern8,
        R.drawable.ic_pattern9,
        R.drawable.ic_pattern10,
        R.drawable.ic_pattern11,
        R.drawable.ic_pattern12,
        R.drawable.ic_pattern13,
        R.drawable.ic_pattern14,
        R.drawable.ic_pattern15,
        R.drawable.ic_pattern16,
        R.drawable.ic_pattern17,
        R.drawable.ic_pattern18,
        R.drawable.ic_pattern19,
        R.drawable.ic_pattern20
    )






    /**
     * Girl faces with no transparent entry, 10 entries; index 0 is the default face set in
     * initViews.
     */
    var mFacesGirls: IntArray = intArrayOf(
        R.drawable.ic_girl_face1,
        R.drawable.ic_girl_face2,
        R.drawable.ic_girl_face5,
        R.drawable.ic_girl_face6,

        R.drawable.ic_girl_face7,
        R.drawable.ic_girl_face8,
        R.drawable.ic_girl_face9,
        R.drawable.ic_girl_face10,

        R.drawable.ic_girl_face11,
        R.drawable.ic_girl_face12
    )

    /**
     * 12 entries with "none" at 0 for the tintable girl cloth layer.
     */
    var mClothGirls: IntArray = intArrayOf(
        R.drawable.ic_none_transparant,
        R.drawable.ic_girl_cloth1,
        R.drawable.ic_girl_cloth2,
        R.drawable.ic_girl_cloth3,
        R.drawable.ic_girl_cloth4,

        R.drawable.ic_girl_cloth5,
        R.drawable.ic_girl_cloth6,
        R.drawable.ic_girl_cloth7,
        R.drawable.ic_girl_cloth8,

        R.drawable.ic_girl_cloth9,
        R.drawable.ic_girl_cloth10,
        R.drawable.ic_girl_cloth11
    )

    /**
     * 10 entries with "none" at 0; the names skip hair4, so from index 4 on the index is one below
     * the number in the name.
     */
    var mHairGirls: IntArray = intArrayOf(
        R.drawable.ic_none_transparant,
        R.drawable.ic_girl_hair1,
        R.drawable.ic_girl_hair2,
        R.drawable.ic_girl_hair3,

        R.drawable.ic_girl_hair5,
        R.drawable.ic_girl_hair6,
        R.drawable.ic_girl_hair7,
        R.drawable.ic_girl_hair8,
        R.drawable.ic_girl_hair9,
        R.drawable.ic_girl_hair10
    )

    /**
     * 12 entries with "none" at 0; eye12 sits at index 8 ahead of eye9 to eye11, so positions
     * follow this array's order and not the names.
     */
    var mEyesGirls: IntArray = intArrayOf(
        R.drawable.ic_none_transparant,
        R.drawable.ic_girl_eye1,
        R.drawable.ic_girl_eye2,
        R.drawable.ic_girl_eye4,
        R.drawable.ic_girl_eye5,
        R.drawable.ic_girl_eye6,
        R.drawable.ic_girl_eye7,
        R.drawable.ic_girl_eye8,
        R.drawable.ic_girl_eye12,
        R.drawable.ic_girl_eye9,
        R.drawable.ic_girl_eye10,
        R.drawable.ic_girl_eye11

    )

    /**
     * 10 entries with "none" at 0, in the same layout as the boy eyebrows.
     */
    var mIbrosGirls: IntArray = intArrayOf(
        R.drawable.ic_none_transparant,
        R.drawable.ic_girl_eyebrow1,
        R.drawable.ic_girl_eyebrow3,
        R.drawable.ic_girl_eyebrow6,
        R.drawable.ic_girl_eyebrow7,
        R.drawable.ic_girl_eyebrow8,
        R.drawable.ic_girl_eyebrow9,
        R.drawable.ic_girl_eyebrow10,
        R.drawable.ic_girl_eyebrow11,
        R.drawable.ic_girl_eyebrow12
    )

    /**
     * 10 entries with "none" at 0; entry 1 is ic_girl_lips1, the default girl lips.
     */
    var mLipsGirls: IntArray = intArrayOf(
        R.drawable.ic_none_transparant,
        R.drawable.ic_girl_lips1,
        R.drawable.ic_girl_lips4,
        R.drawable.ic_girl_lips5,
        R.drawable.ic_girl_lips6,
        R.drawable.ic_girl_lips9,
        R.drawable.ic_girl_lips11,
        R.drawable.ic_girl_lips12,
        R.drawable.ic_girl_lips15,
        R.drawable.ic_girl_lips16
    )

    /**
     * 10 entries with "none" at 0, in the same layout as the boy noses.
     */
    var mNoseGirls: IntArray = intArrayOf(
        R.drawable.ic_none_transparant,
        R.drawable.ic_girl_nose1,
        R.drawable.ic_girl_nose2,
        R.drawable.ic_girl_nose8,
        R.drawable.ic_girl_nose9,
        R.drawable.ic_girl_nose10,
        R.drawable.ic_girl_nose12,
        R.drawable.ic_girl_nose13,
        R.drawable.ic_girl_nose14,
        R.drawable.ic_girl_nose15
    )

    /**
     * 11 entries with "none" at 0; entry 1 is the default girl goggles.
     */
    var mSunGlassesGirls: IntArray = intArrayOf(
        R.drawable.ic_none_transparant,
        R.drawable.ic_girl_goggles1,
        R.drawable.ic_girl_goggles2,
        R.drawable.ic_girl_goggles4,
        R.drawable.ic_girl_goggles6,
        R.drawable.ic_girl_goggles8,
        R.drawable.ic_girl_goggles9,
        R.drawable.ic_girl_goggles10,
        R.drawable.ic_girl_goggles11,
        R.drawable.ic_girl_goggles12,
        R.drawable.ic_girl_goggles13
    )

    /**
     * 9 entries with "none" at 0 for the untinted scratch layer.
     */
    var mScratchGirls: IntArray = intArrayOf(
        R.drawable.ic_none_transparant,
        R.drawable.ic_girl_scratch1,
        R.drawable.ic_girl_scratch2,
        R.drawable.ic_girl_scratch3,
        R.drawable.ic_girl_scratch4,
        R.drawable.ic_girl_scratch5,
        R.drawable.ic_girl_scratch6,
        R.drawable.ic_girl_scratch7,
        R.drawable.ic_girl_scratch8
    )

    /**
     * 12 entries with "none" at 0 for the untinted details layer.
     */
    var mDetailsGirls: IntArray = intArrayOf(
        R.drawable.ic_none_transparant,
        R.drawable.ic_girl_detail1,
        R.drawable.ic_girl_detail2,
        R.drawable.ic_girl_detail3,
        R.drawable.ic_girl_detail4,
        R.drawable.ic_girl_detail5,
        R.drawable.ic_girl_detail6,
        R.drawable.ic_girl_detail7,
        R.drawable.ic_girl_detail8,
        R.drawable.ic_girl_detail9,
        R.drawable.ic_girl_detail10,
        R.drawable.ic_girl_detail11
    )

    /**
     * 11 entries with "none" at 0; positions 1, 2, 3, 6 and 7 also have an overlay in
     * mOtherGirlsSub.
     */
    var mOtherGirls: IntArray = intArrayOf(
        R.drawable.ic_none_transparant,
        R.drawable.ic_girl_other1,
        R.drawable.ic_girl_other2,
        R.drawable.ic_girl_other3,
        R.drawable.ic_girl_other4,
        R.drawable.ic_girl_other5,
        R.drawable.ic_girl_other6,
        R.drawable.ic_girl_other7,
        R.drawable.ic_girl_other8,
        R.drawable.ic_girl_other9,
        R.drawable.ic_girl_other10
    )
    /**
     * Overlays for the "other" items that have two parts, 6 entries: index 0 is "none" and indexes
     * 1 to 5 belong to other items 1, 2, 3, 6 and 7 in that order.
     */
    var mOtherGirlsSub: IntArray = intArrayOf(
        R.drawable.ic_none_transparant,
        R.drawable.ic_girl_other1_1,
        R.drawable.ic_girl_other2_1,
        R.drawable.ic_girl_other3_1,
        R.drawable.ic_girl_other6_1,
        R.drawable.ic_girl_other7_1)
    /**
     * Same 17 entries in the same order as mThemeBoys.
     */
    var mThemeGirls: IntArray = intArrayOf(
        R.drawable.ic_none_transparant,
        R.drawable.ic_thame1,
        R.drawable.ic_thame2,
        R.drawable.ic_thame3,
        R.drawable.ic_thame4,
        R.drawable.ic_thame5,
        R.drawable.ic_thame6,
        R.drawable.ic_thame7,
        R.drawable.ic_thame8,
        R.drawable.ic_thame9,
        R.drawable.ic_thame10,
        R.drawable.ic_thame11,
        R.drawable.ic_thame12,
        R.drawable.ic_thame13,
        R.drawable.ic_thame14,
        R.drawable.ic_thame15,
        R.drawable.ic_thame16
    )

    /**
     * Same 21 entries in the same order as mPatterBoys.
     */
    var mPatterGirls: IntArray = intArrayOf(
        R.drawable.ic_none_transparant,
        R.drawable.ic_pattern1,
        R.drawable.ic_pattern2,
        R.drawable.ic_pattern3,
        R.drawable.ic_pattern4,
        R.drawable.ic_pattern5,
        R.drawable.ic_pattern6,
        R.drawable.ic_pattern7,
        R.drawable.ic_pattern8,
        R.drawable.ic_pattern9,
        R.drawable.ic_pattern10,
        R.drawable.ic_pattern11,
        R.drawable.ic_pattern12,
        R.drawable.ic_pattern13,
        R.drawable.ic_pattern14,
        R.drawable.ic_pattern15,
        R.drawable.ic_pattern16,
        R.drawable.ic_pattern17,
        R.drawable.ic_pattern18,
        R.drawable.ic_pattern19,
        R.drawable.ic_pattern20
    )




    /**
     * Back asks for confirmation through onBackPressed; save is debounced and then checked for
     * content and storage permission before SaveAsynTask runs.
     */
    override fun onClick(v: View) {
        when (v.id) {
            R.id.ivNavBack -> {
                onBackPressed()
            }
            R.id.ivSave -> {

                // Example: an accepted tap at 5000 ms and another at 5600 ms gives 600 < 1000, so
                // the second returns; the stored time changes only on accepted taps, so a third
                // tap at 6100 ms goes through.
                if (SystemClock.elapsedRealtime() - mLastClickTime < 1000) {
                    return
                }
                mLastClickTime = SystemClock.elapsedRealtime()
                // The tags compared below are set only by the part callbacks, so on a fresh screen
                // they are null, not "none", and the save goes ahead; cloths, scratch, details,
                // other and theme are not part of the test.
                try {
                    // Nothing to save when every part is set to "none"
                    if (ivFace.getTag() == "none" && ivHair.getTag() == "none" && ivIbros.getTag() == "none" && ivSunGlasses.getTag() == "none" && ivEye.getTag() == "none" && ivNose.getTag() == "none" && ivLips.getTag() == "none") {
                        Log.e("Tag if","-  "+ivFace.getTag())

                        // Shows a message with a single OK button instead of saving.
                        val builder: androidx.appcompat.app.AlertDialog.Builder = androidx.appcompat.app.AlertDialog.Builder(this@AvatarEditorActivity, R.style.MyAlertDialog)
                        builder.setMessage(resources.getString(R.string.empty_emoji))
                        builder.setPositiveButton(
                            resources.getString(R.string.OK),
                            AvatarEditorClickDialogListener
                        )
                        builder.show()

                    } else {
                        Log.e("Tag else","-  "+ivFace.getTag())
                        // From API 23 storage permissions are granted at runtime, so both are
                        // checked and, if either is missing, requested; onRequestPermissionsResult
                        // then starts the save. Below API 23 the permissions come with
                        // installation.
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                            if (checkWriteExternalPermission() && checkReadExternalPermission()) {
                                saveEmoji()
                            } else {

                                requestPermission()
                            }
                        } else {
                            saveEmoji()
                        }
                    }


                } catch (e: Exception) {
                    e.printStackTrace()
                }

            }
        }


    }

    /**
     * Resets face, body and "other" filters to white, which removes any skin tint, then shows the
     * new face; color_code is cleared so a later "other" pick is not tinted with the old skin
     * color, and face = -1 drops the check mark.
     */
    override fun onFaceFragmentInteraction(position: Int) {
        ivFace.clearColorFilter()
        // Position 0 is tagged "none" although mFacesBoys and mFacesGirls hold a face image at
        // index 0.
        if (position == 0) {
            ivFace.setTag("none")
        } else {
            ivFace.setTag("img")
        }
        ivFace.setColorFilter(Color.WHITE, PorterDuff.Mode.MULTIPLY)
        ivBody.setColorFilter(Color.WHITE, PorterDuff.Mode.MULTIPLY)
        ivOther.setColorFilter(Color.WHITE, PorterDuff.Mode.MULTIPLY)
        color_code = ""
        if (mType.equals("boys")) {
            ivFace.setImageResource(mFacesBoys!![position])

        } else if (mType.equals("girls")) {
            ivFace.setImageResource(mFacesGirls!![position])

        }
        face = -1
        resetColorView()
    }

    /**
     * Tags the layer, resets its tint to white and stores the position so the color picker knows
     * whether a cloth is present; cloths = -1 followed by resetColorView removes the check mark
     * when the cloths tab is active.
     */
    override fun onClothsFragmentInteraction(position: Int) {
        if (position == 0) {
            ivCloths.setTag("none")
        } else {
            ivCloths.setTag("img")
        }
        clothd_flag = true
        ivCloths.setColorFilter(Color.WHITE, PorterDuff.Mode.MULTIPLY)
        sticker_pos_cloths = position

        if (mType.equals("boys")) {
            ivCloths.setImageResource(mClothBoys!![position])
            position_cloths = position
        } else if (mType.equals("girls")) {
            ivCloths.setImageResource(mClothGirls!![position])
            position_cloths = position
        }
        cloths = -1
        resetColorView()
    }

    /**
     * Same flow as cloths: tag, white filter, remember the position for the picker, swap the image
     * and clear the chosen color index.
     */
    override fun onEyesFragmentInteraction(position: Int) {
        if (position == 0) {
            ivEye.setTag("none")
        } else {
            ivEye.setTag("img")
        }
        eyes_flag = true
        ivEye.setColorFilter(Color.WHITE, PorterDuff.Mode.MULTIPLY)
        sticker_pos_eye = position
        if (mType.equals("boys")) {


            ivEye.setImageResource(mEyesBoys!![position])
            position_eyes = position
        } else if (mType.equals("girls")) {

            ivEye.setImageResource(mEyesGirls!![position])
            position_eyes = position
        }
        eyes = -1
        resetColorView()
    }

    /**
     * Details are not tinted, so the filter is cleared and no selection field or check mark is
     * touched.
     */
    override fun onDetailsFragmentInteraction(position: Int) {
        if (position == 0) {
            ivDetails.setTag("none")
        } else {
            ivDetails.setTag("img")
        }
        ivDetails.clearColorFilter()
        if (mType.equals("boys")) {


            ivDetails.setImageResource(mDetailsBoys!![position])
        } else if (mType.equals("girls")) {

            ivDetails.setImageResource(mDetailsGirls!![position])
        }
    }

    /**
     * Clearing the view filter drops any earlier eyebrow tint, since the picker tints eyebrows
     * with ImageView.setColorFilter; the position gates later color taps.
     */
    override fun onIbrosFragmentInteraction(position: Int) {
        if (position == 0) {
            ivIbros.setTag("none")
        } else {
            ivIbros.setTag("img")
        }
        ivIbros.clearColorFilter()
        sticker_pos_ibro = position

        if (mType.equals("boys")) {


            ivIbros.setImageResource(mIbrosBoys!![position])
        } else if (mType.equals("girls")) {

            ivIbros.setImageResource(mIbrosGirls!![position])
        }
        ibros = -1
        resetColorView()
    }

    /**
     * Same flow as eyes, with the position also stored in position_lips.
     */
    override fun onLipsFragmentInteraction(position: Int) {
        if (position == 0) {
            ivLips.setTag("none")
        } else {
            ivLips.setTag("img")
        }
        lips_flag = true
        ivLips.setColorFilter(Color.WHITE, PorterDuff.Mode.MULTIPLY)
        sticker_pos_lip = position
        if (mType.equals("boys")) {


            ivLips.setImageResource(mLipsBoys!![position])
            position_lips = position
        } else if (mType.equals("girls")) {


            ivLips.setImageResource(mLipsGirls!![position])
            position_lips = position
        }
        lips = -1
        resetColorView()
    }


    /**
     * Like eyebrows, the nose tint lives on the ImageView filter, so clearing it here removes the
     * old color before the new image appears.
     */
    override fun onNoseFragmentInteraction(position: Int) {
        if (position == 0) {
            ivNose.setTag("none")
        } else {
            ivNose.setTag("img")
        }
        ivNose.clearColorFilter()
        sticker_pos_nose = position
        if (mType.equals("boys")) {
            ivNose.setImageResource(mNoseBoys!![position])
        } else if (mType.equals("girls")) {
            ivNose.setImageResource(mNoseGirls!![position])
        }
        nose = -1
        resetColorView()
    }

    /**
     * Scratch layers have no color option; the callback only tags, clears the filter and swaps the
     * image.
     */
    override fun onScratchFragmentInteraction(position: Int) {
        if (position == 0) {
            ivScratch.setTag("none")
        } else {
            ivScratch.setTag("img")
        }
        ivScratch.clearColorFilter()
        if (mType.equals("boys")) {
            ivScratch.setImageResource(mScratchBoys!![position])
        } else if (mType.equals("girls")) {
            ivScratch.setImageResource(mScratchGirls!![position])
        }
    }

    /**
     * Sets the "other" layer and, for girls, its overlay; a skin color chosen on the face tab is
     * reapplied to items up to position 8, while positions 9 and 10 stay white.
     */
    override fun onOtherFragmentInteraction(position: Int) {

        if (position == 0) {
            ivOther.setTag("none")
        } else {
            ivOther.setTag("img")
        }

        // color_code holds a decimal ARGB int, for example "#FF0000" parses to -65536 and is
        // stored as "-65536", so Integer.parseInt turns it back into the same color.
        if (!color_code.equals("")) {
            if (position<=8){
                ivOther.setColorFilter(Integer.parseInt(color_code), PorterDuff.Mode.MULTIPLY)
            }else{
                ivOther.setColorFilter(Color.WHITE, PorterDuff.Mode.MULTIPLY)
            }

        } else {
            ivOther.setColorFilter(Color.WHITE, PorterDuff.Mode.MULTIPLY)
        }

        // The boys branch is empty, so a boy's "other" layer keeps whatever image it had.
        if (mType.equals("boys")) {

        } else if (mType.equals("girls")) {
            ivOther.setImageResource(mOtherGirls!![position])
            // Only some items have a matching overlay in mOtherGirlsSub
            if(position==1||position==2||position==3||position==6||position==7){
                // Positions 1 to 3 map straight to overlay indexes 1 to 3, while 6 and 7 are
                // shifted by two to reach 4 and 5, for example position 6 uses ic_girl_other6_1.
                if(position<=3){
                    ivOtherSub.setImageResource(mOtherGirlsSub!![position])
                }else{
                    ivOtherSub.setImageResource(mOtherGirlsSub!![position-2])

                }
            }else{
                // Any item without an overlay sets the transparent entry so the overlay of the
                // previous item does not stay on screen.
                ivOtherSub.setImageResource(mOtherGirlsSub!![0])
            }
        }
    }

    /**
     * Skin color of the face tab as a decimal int string, "" when none is set; written by the face
     * branch of the color picker, cleared by onFaceFragmentInteraction and read by
     * onOtherFragmentInteraction.
     */
    var color_code: String = ""

    /**
     * Theme and pattern both draw into ivTheme, so picking either replaces the other; the filter
     * is cleared because backgrounds are never tinted.
     */
    override fun onThemeFragmentInteraction(position: Int) {
        if (position == 0) {
            ivTheme.setTag("none")
        } else {
            ivTheme.setTag("img")
        }
        ivTheme.clearColorFilter()
        if (mType.equals("boys")) {


            ivTheme.setImageResource(mThemeBoys!![position])
        } else if (mType.equals("girls")) {
            ivTheme.setImageResource(mThemeBoys!![position])

        }
    }

    /**
     * Uses the same ivTheme layer and tag as the theme callback, so the last of the two picks is
     * what gets saved.
     */
    override fun onPatternFragmentInteraction(position: Int) {
        if (position == 0) {
            ivTheme.setTag("none")
        } else {
            ivTheme.setTag("img")
        }
        ivTheme.clearColorFilter()
        if (mType.equals("boys")) {


            ivTheme.setImageResource(mPatterBoys!![position])
        } else if (mType.equals("girls")) {
            ivTheme.setImageResource(mPatterBoys!![position])
        }
    }

    /**
     * Sunglasses tint is applied to the ImageView filter, so clearing it resets the color; the
     * stored position gates later color taps and goggle = -1 removes the check mark.
     */
    override fun onSunGlassesFragmentInteraction(position: Int) {
        if (position == 0) {
            ivSunGlasses.setTag("none")
        } else {
            ivSunGlasses.setTag("img")
        }
        ivSunGlasses.clearColorFilter()
        sticker_pos_goggle = position
        if (mType.equals("boys")) {
            ivSunGlasses.setImageResource(mSunGlassesBoys!![position])
        } else if (mType.equals("girls")) {
            ivSunGlasses.setImageResource(mSunGlassesGirls!![position])
        }
        goggle = -1
        resetColorView()
    }

    /**
     * Hair uses a white filter instead of clearing, resetting the color the picker applied; the
     * position gates the next color tap.
     */
    override fun onHairFragmentInteraction(position: Int) {
        if (position == 0) {
            ivHair.setTag("none")
        } else {
            ivHair.setTag("img")
        }
        ivHair.setColorFilter(Color.WHITE, PorterDuff.Mode.MULTIPLY)
        sticker_pos_hair = position
        if (mType.equals("boys")) {
            ivHair.setImageResource(mHairBoys!![position])
        } else if (mType.equals("girls")) {
            ivHair.setImageResource(mHairGirls!![position])
        }
        hair = -1
        resetColorView()
    }

    /**
     * Rebuilt by LoadEmojis and passed whole as the "images" extra; ArrayList and File are both
     * Serializable, so the list travels through putExtra.
     */
    var al_SavedImages: ArrayList<File>? = ArrayList()

    /**
     * Lists the saved images newest first so index 0 is the file just written, which is the
     * "position" 0 the gallery intent asks for.
     */
    private fun LoadEmojis() {
        al_SavedImages!!.clear()
        try {
            if (Environment.getExternalStorageState() == Environment.MEDIA_MOUNTED) {
                val savedImageDirectory: File
                // From API 30 a separate path constant is used; the same choice is made in
                // SaveAsynTask so reading and writing look at the same directory.
                savedImageDirectory = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                    File(Constants.AVTAR_IMAGE_PATH_R)
                } else {
                    File(Constants.AVTAR_IMAGE_PATH)
                }
                if (savedImageDirectory.exists()) {
                    files = arrayOf()
                    // FileFileFilter.FILE keeps regular files and skips folders; if listFiles
                    // returns null, assigning it to the non-null property throws, the catch logs
                    // it and the list stays empty.
                    files = savedImageDirectory.listFiles(FileFileFilter.FILE as FileFilter)
                    // LASTMODIFIED_REVERSE puts the newest modification time first.
                    Arrays.sort(files, LastModifiedFileComparator.LASTMODIFIED_REVERSE)
                    for (f in files) {
                        al_SavedImages!!.add(f)
                    }
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Ties the request made in requestPermission to the branch in onRequestPermissionsResult.
     */
    val PERMISSION_REQUEST_CODE = 111
    private fun checkReadExternalPermission(): Boolean {
        val permission = Manifest.permission.READ_EXTERNAL_STORAGE
        val res = ContextCompat.checkSelfPermission(this, permission)
        return res == PackageManager.PERMISSION_GRANTED
    }

    private fun checkWriteExternalPermission(): Boolean {
        val permission = Manifest.permission.WRITE_EXTERNAL_STORAGE
        val res = ContextCompat.checkSelfPermission(this, permission)
        return res == PackageManager.PERMISSION_GRANTED
    }

    /**
     * Asks for write and read together; the write permission comes first, which is the result
     * onRequestPermissionsResult checks.
     */
    private fun requestPermission() {
        ActivityCompat.requestPermissions(
            this,
            arrayOf(
                Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_EXTERNAL_STORAGE
            ), PERMISSION_REQUEST_CODE
        )
    }

    /**
     * Only grantResults[0], the write permission, is tested; an empty result array, which happens
     * when the request is interrupted, skips the save.
     */
    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<out String>,
        grantResults: IntArray
    ) {
        when (requestCode) {
            PERMISSION_REQUEST_CODE -> {
                if (grantResults.size > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    saveEmoji()
                }
            }
        }
    }

    /**
     * Shows the check mark on the circle whose index equals the stored color index of the current
     * tab, for example pos 6 with hair = 3 shows row 3 and hides the rest; with the index at -1
     * every check is hidden, and tabs 8 and above leave the rows as they are.
     */
    private fun resetColorView() {
        var v: View
        var iv_select: ImageView
        for (i in 0 until ll_circle_color!!.childCount) {
            v = ll_circle_color!!.getChildAt(i)
            iv_select = v!!.findViewById<View>(R.id.iv_color_select) as ImageView
            if (pos == 0) {
                if (face == i) {
                    iv_select.visibility = View.VISIBLE
                } else {
                    iv_select.visibility = View.GONE
                }
            } else if (pos == 1) {
                if (cloths == i) {
                    iv_select.visibility = View.VISIBLE
                } else {
                    iv_select.visibility = View.GONE
                }
            } else if (pos == 2) {
                if (eyes == i) {
                    iv_select.visibility = View.VISIBLE
                } else {
                    iv_select.visibility = View.GONE
                }
            } else if (pos == 3) {
                if (ibros == i) {
                    iv_select.visibility = View.VISIBLE
                } else {
                    iv_select.visibility = View.GONE
                }
            } else if (pos == 4) {
                if (lips == i) {
                    iv_select.visibility = View.VISIBLE
                } else {
                    iv_select.visibility = View.GONE
                }
            } else if (pos == 5) {
                if (nose == i) {
                    iv_select.visibility = View.VISIBLE
                } else {
                    iv_select.visibility = View.GONE
                }
            } else if (pos == 6) {
                if (hair == i) {
                    iv_select.visibility = View.VISIBLE
                } else {
                    iv_select.visibility = View.GONE
                }
            } else if (pos == 7) {
                if (goggle == i) {
                    iv_select.visibility = View.VISIBLE
                } else {
                    iv_select.visibility = View.GONE
                }
            }
        }
    }


    /**
     * Creates a new task each time because an AsyncTask instance can be executed only once.
     */
    private fun saveEmoji() {

        SaveAsynTask().execute()

    }

    /**
     * Set to true in onResume.
     */
    var isInForeGround = false
    override fun onResume() {
        super.onResume()
        isInForeGround = true
        // Starts loading an interstitial on every resume when ads are enabled; the loaded ad
        // arrives through onAdLoaded.
        if (AdsManager(this).isNeedToShowAds()) {
            InterstitialAdHelper.getInstance()!!.load(this, this)
        }
        Log.e("CheckFlag", "CheckFlag"+checkPause)

    }

    /**
     * After the ad is dismissed, loads the next one and opens the gallery with the intent prepared
     * by SaveAsynTask.
     */
    override fun onAdClosed() {
        if (AdsManager(this).isNeedToShowAds()) {
            InterstitialAdHelper.getInstance()!!.load(this, this)
        }
        startActivity(intecnt)
    }

    /**
     * Loading is retried after a failure whenever ads are enabled.
     */
    override fun onAdFailedToLoad() {

        if (AdsManager(this).isNeedToShowAds()) {
            InterstitialAdHelper.getInstance()!!.load(this, this)
        }

    }

    override fun onAdLoaded(interstitialAd: InterstitialAd) {
        interstitial = interstitialAd
    }

    /**
     * onPreExecute renders the layers and shows a progress dialog on the main thread,
     * doInBackground writes the PNG on a worker thread, and onPostExecute reports the result and
     * opens the gallery on the main thread.
     */
    @SuppressLint("StaticFieldLeak")
    inner class SaveAsynTask : AsyncTask<Void?, Void?, Void?>() {
        var progressDialogl: ProgressDialog? = null
        var capturedBitmap: Bitmap? = null
        var saved = false
        override fun doInBackground(vararg p0: Void?): Void? {
            var fileOutputStream: FileOutputStream? = null
            // Set in onPreExecute, which runs before doInBackground, so the bitmap is ready when
            // the write starts.
            val bitmap = capturedBitmap!!
            if (Environment.getExternalStorageState() == Environment.MEDIA_MOUNTED) {
                val file: File
                file = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                    File(Constants.AVTAR_IMAGE_PATH_R)
                } else {
                    File(Constants.AVTAR_IMAGE_PATH)
                }
                // mkdirs creates any missing parent folders of the save directory.
                if (!file.exists()) {
                    file.mkdirs()
                }
                // File name is "IMG_" plus a yyyyMMdd_HHmmss stamp; two saves in the same second
                // share the name and FileOutputStream truncates the earlier file.
                val timeStamp = SimpleDateFormat("yyyyMMdd_HHmmss").format(Date())
                val myDir = File(file.path + File.separator + "IMG_" + timeStamp + ".png")
                try {
                    fileOutputStream = FileOutputStream(myDir)
                    // PNG is lossless, so the quality value 100 has no effect; saved stays false
                    // when storage is not mounted or the write throws.
                    saved = bitmap.compress(Bitmap.CompressFormat.PNG, 100, fileOutputStream)

                } catch (e: java.lang.Exception) {
                    e.printStackTrace()
                } finally {
                    try {
                        // The stream is closed whether or not compress succeeded.
                        fileOutputStream?.close()
                    } catch (e: IOException) {
                        e.printStackTrace()
                    }
                }
            }
            return null
        }

        override fun onPostExecute(aVoid: Void?) {
            super.onPostExecute(aVoid)
            // On failure the user gets a toast and the dialog is dismissed after 100 ms, leaving
            // the editor open.
            if (!saved) {
                Toast.makeText(activity, "Image could not be saved", Toast.LENGTH_SHORT).show()
                Handler(Looper.getMainLooper()).postDelayed({ progressDialogl!!.dismiss() }, 100)
                return
            }
            // Reloading before building the intent puts the new file at index 0 of al_SavedImages.
            LoadEmojis()
            checkPause = true
            Log.e("TAG", "onItemClick: AvtarImageSlideAllActivity ")
            Toast.makeText(activity, "Image save successfully", Toast.LENGTH_SHORT).show()

            if (al_SavedImages != null) {
                if (al_SavedImages!!.size > 0) {


                    intecnt = Intent(this@AvatarEditorActivity.activity, AvtarImageSlideAllActivity::class.java)
                     intecnt!!.putExtra("images", al_SavedImages)
                    intecnt!!.putExtra("position", 0)
                    intecnt!!.putExtra("idneeddialog", "yes")
                     intecnt!!.putExtra("backTo", "yes")
                     intecnt!!.putExtra("From", "All")
                    // The ad is shown only when ads are enabled, one has loaded and the device is
                    // online; after it closes, onAdClosed starts intecnt, otherwise the gallery
                    // opens at once.
                    if (AdsManager(activity).isNeedToShowAds() && interstitial != null
                        && NetworkManager.isInternetConnected(activity)
                    ) {
                        interstitial!!.show(activity)
                    } else {
                        startActivity(intecnt)
                    }

                }
            }

            // Dismisses the progress dialog 100 ms later on the main looper.
            Handler(Looper.getMainLooper()).postDelayed({ progressDialogl!!.dismiss() }, 100)


        }

        override fun onPreExecute() {
            super.onPreExecute()
            // Renders rlOrgans here on the main thread, before the worker thread starts, so the
            // background step only compresses and writes.
            capturedBitmap = loadBitmapFromView(rlOrgans)
            rlOrgans.isDrawingCacheEnabled = false
            progressDialogl = ProgressDialog(activity)
            progressDialogl!!.setMessage("Loading...")
            progressDialogl!!.setCancelable(false)
            progressDialogl!!.show()
        }


    }

    /**
     * Inflates one circle row per color in R.array.al_color and gives each row a click handler
     * that tints the layer of the current tab, stores the color index and moves the check mark.
     */
    private fun setColorPicker() {
        ll_circle_color.removeAllViews()
        val c = resources.getStringArray(R.array.al_color)
        val inflater = layoutInflater
        var row: View
        var iv_color_circle: ImageView
        var gradientDrawable: GradientDrawable
        var iv_color_select: ImageView
        var i = 0
        val n = c.size
        while (i < n) {
            row = inflater.inflate(R.layout.row_circle, null) as View
            iv_color_circle = row.findViewById<View>(R.id.iv_color_circle) as ImageView
            iv_color_select = row.findViewById<View>(R.id.iv_color_select) as ImageView
            iv_color_circle.setBackgroundResource(R.drawable.custom_circle)
            // custom_circle must resolve to a shape drawable, otherwise this cast throws
            // ClassCastException; Color.parseColor throws IllegalArgumentException for a malformed
            // color string.
            gradientDrawable = iv_color_circle.background.current as GradientDrawable
            gradientDrawable.setColor(Color.parseColor(c[i]))
            // Copies the loop index into a val so each click handler keeps its own row index.
            val finalI = i
            iv_color_circle.setOnClickListener(object : View.OnClickListener {
                override fun onClick(view: View?) {
                    // Example: with pos 1 and a cloth picked, tapping row 2 sets cloths = 2,
                    // multiplies the cloth drawable by color 2 and checks row 2; with the "none"
                    // cloth (sticker_pos_cloths 0) a toast appears instead.
                    if (pos == 1) {
                        if (sticker_pos_cloths != 0) {
                            cloths = finalI
                            ivCloths.getDrawable()
                                .setColorFilter(Color.parseColor(c[finalI]), PorterDuff.Mode.MULTIPLY)
                            updateColorView(finalI)
                        } else {
                            Toast.makeText(
                                activity,
                                "Please select cloths to change color",
                                Toast.LENGTH_SHORT
                            )
                                .show()
                        }
                    } else if (pos == 2) {
                        if (sticker_pos_eye != 0) {
                            eyes = finalI
                            ivEye.drawable
                                .setColorFilter(Color.parseColor(c[finalI]), PorterDuff.Mode.MULTIPLY)
                            updateColorView(finalI)
                        } else {
                            Toast.makeText(
                                activity,
                                "Please select eyes to change color",
                                Toast.LENGTH_SHORT
                            )
                                .show()
                        }
                    } else if (pos == 3) {
                        // Eyebrows, nose and goggles are tinted with ImageView.setColorFilter,
                        // which uses SRC_ATOP by default instead of MULTIPLY, and their part
                        // callbacks clear that filter.
                        if (sticker_pos_ibro != 0) {
                            ibros = finalI
                            ivIbros.setColorFilter(Color.parseColor(c[finalI]))
                            updateColorView(finalI)
                        } else {
                            Toast.makeText(
                                activity,
                                "Please select eyebrows to change color",
                                Toast.LENGTH_SHORT
                            )
                                .show()
                        }
                    } else if (pos == 4) {
                        if (sticker_pos_lip != 0) {
                            lips = finalI
                            ivLips.drawable
                                .setColorFilter(Color.parseColor(c[finalI]), PorterDuff.Mode.MULTIPLY)
                            updateColorView(finalI)
                        } else {
                            Toast.makeText(
                                activity,
                                "Please select lips to change color",
                                Toast.LENGTH_SHORT
                            )
                                .show()
                        }
                    } else if (pos == 5) {
                        if (sticker_pos_nose != 0) {
                            nose = finalI
                            ivNose.setColorFilter(Color.parseColor(c[finalI]))
                            updateColorView(finalI)
                        } else {
                            Toast.makeText(
                                activity,
                                "Please select nose to change color",
                                Toast.LENGTH_SHORT
                            )
                                .show()
                        }
                    } else if (pos == 6) {
                        if (sticker_pos_hair != 0) {
                            hair = finalI
                            ivHair.drawable
                                .setColorFilter(Color.parseColor(c[finalI]), PorterDuff.Mode.MULTIPLY)
                            updateColorView(finalI)
                        } else {
                            Toast.makeText(
                                activity,
                                "Please select hair to change color",
                                Toast.LENGTH_SHORT
                            )
                                .show()
                        }
                    } else if (pos == 7) {
                        if (sticker_pos_goggle != 0) {
                            goggle = finalI
                            ivSunGlasses.setColorFilter(Color.parseColor(c[finalI]))
                            updateColorView(finalI)
                        } else {
                            Toast.makeText(
                                activity,
                                "Please select goggles to change color",
                                Toast.LENGTH_SHORT
                            )
                                .show()
                        }
                    } else {

                        // Default branch for the face tab (pos 0): when the face drawable is not
                        // the transparent one, the color is stored in color_code and multiplied
                        // into body, face and "other" so they share one skin tone.
                        face = finalI
                        val drawable = ivFace.drawable
                        // Compares constant states, which drawables loaded from the same resource
                        // share, to tell whether the face layer holds the transparent drawable.
                        if (drawable.constantState != resources.getDrawable(R.drawable.ic_none_transparant)!!.constantState ) {
                            color_code=Color.parseColor(c[finalI]).toString()
                            ivBody
                                .drawable.setColorFilter(Color.parseColor(c[finalI]), PorterDuff.Mode.MULTIPLY)
                            ivFace
                                .drawable.setColorFilter(Color.parseColor(c[finalI]), PorterDuff.Mode.MULTIPLY)
                            ivOther
                                .drawable.setColorFilter(Color.parseColor(c[finalI]), PorterDuff.Mode.MULTIPLY)

                            updateColorView(finalI)
                        } else {
                            ivFace.setImageResource(R.drawable.ic_none_transparant)
                        }
                    }
                }
            })
            ll_circle_color.addView(row)
            // The strip is shown once the last row is added, so it never appears half built.
            if (i == c.size - 1) {
                hsColor.visibility = View.VISIBLE
            }
            i++
        }
    }

    /**
     * Makes the check mark visible just on row finalI and hides it on all other rows.
     */
    private fun updateColorView(finalI: Int) {
        var v: View
        var iv_select: ImageView
        for (i in 0 until ll_circle_color.childCount) {
            v = ll_circle_color.getChildAt(i)
            iv_select = v.findViewById(R.id.iv_color_select)
            if (finalI == i) {
                iv_select.visibility = View.VISIBLE
            } else {
                iv_select.visibility = View.GONE
            }
        }
    }


    companion object {

        /**
         * ARGB_8888 keeps the alpha channel, so areas with no layer stay transparent in the PNG; a
         * view that has not been laid out has width or height 0 and Bitmap.createBitmap throws
         * IllegalArgumentException.
         */
        fun loadBitmapFromView(v: RelativeLayout?): Bitmap {
            val b = Bitmap.createBitmap(
                v!!.width, v.height,
                Bitmap.Config.ARGB_8888
            )
            val c = Canvas(b)
            v.draw(c)
            return b
        }
    }

    /**
     * Asks before leaving so the current avatar is not lost by mistake; YES closes the dialog and
     * finishes the activity.
     */
    override fun onBackPressed() {
        AlertDialog.Builder(this@AvatarEditorActivity)
            .setMessage("Are you sure you want to leave this page?")
            .setPositiveButton("YES", object : DialogInterface.OnClickListener {
                override fun onClick(dialog: DialogInterface, which: Int) {
                    dialog.dismiss()
                    finish()
                }
            })
            .setNegativeButton(
                "NO",
                AvatarEditorBackPressedDialogListener

            ).create().show()
    }

    /**
     * Removes the tab and pager child views after super.onDestroy; any exception is logged.
     */
    override fun onDestroy() {
        super.onDestroy()
        try {
            tabLayout!!.destroyDrawingCache()
            tabLayout!!.removeAllViews()
            tabLayout!!.removeAllViewsInLayout()

            viewpager!!.destroyDrawingCache()
            viewpager!!.removeAllViews()
            viewpager!!.removeAllViewsInLayout()
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

     /**
      * Set to true after a successful save and written to the log in onResume.
      */
     var checkPause = false

}
