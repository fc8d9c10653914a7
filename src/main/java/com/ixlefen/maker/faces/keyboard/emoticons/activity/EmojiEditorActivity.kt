/*
 * Builds a layered face image from stacked part images and saves it as a PNG. Eight tab fragments
 * each report a chosen index, and the matching callback sets that part's image from the boys or
 * girls array picked by the "type" extra. A row of color circles recolors whichever part belongs
 * to the selected tab, and shared fields keep track of the tab (pos), each part's picked index and
 * chosen color, and the view tags read by the save check. Saving needs storage permission, draws
 * rlOrgans on the UI thread, writes the file in the background, reloads the saved-file list newest
 * first, and then opens ImageSlideAllActivity either straight away or after an interstitial
 * closes.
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
import android.graphics.drawable.Drawable
import android.graphics.drawable.GradientDrawable
import android.net.Uri
import android.os.AsyncTask
import android.os.Build
import android.os.Bundle
import android.os.Environment
import android.os.SystemClock
import android.provider.Settings
import android.util.Log
import android.view.View
import android.view.animation.Animation
import android.view.animation.AnimationUtils
import android.widget.HorizontalScrollView
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import android.widget.Toast
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import com.android.billingclient.api.BillingResult
import com.android.billingclient.api.Purchase
import com.ixlefen.maker.faces.keyboard.emoticons.R
import com.ixlefen.maker.faces.keyboard.emoticons.adapter.ViewPagerAdapter
import com.ixlefen.maker.faces.keyboard.emoticons.common.Share
import com.ixlefen.maker.faces.keyboard.emoticons.common.SharedPrefs
import com.ixlefen.maker.faces.keyboard.emoticons.fragment.EmojiEarFragment
import com.ixlefen.maker.faces.keyboard.emoticons.fragment.EmojiEyebrowsFragment
import com.ixlefen.maker.faces.keyboard.emoticons.fragment.EmojiEyesFragment
import com.ixlefen.maker.faces.keyboard.emoticons.fragment.EmojiFaceFragment
import com.ixlefen.maker.faces.keyboard.emoticons.fragment.EmojiHairFragment
import com.ixlefen.maker.faces.keyboard.emoticons.fragment.EmojiLipsFragment
import com.ixlefen.maker.faces.keyboard.emoticons.fragment.EmojiNoseFragment
import com.ixlefen.maker.faces.keyboard.emoticons.fragment.EmojiSunGlassesFragment
import com.ixlefen.maker.faces.keyboard.emoticons.inapp.AdsManager
import com.ixlefen.maker.faces.keyboard.emoticons.inapp.InAppPurchaseHelper
import com.ixlefen.maker.faces.keyboard.emoticons.inapp.showPurchaseAlert
import com.ixlefen.maker.faces.keyboard.emoticons.util.Constants
import com.ixlefen.maker.faces.keyboard.emoticons.util.InterstitialAdHelper
import com.ixlefen.maker.faces.keyboard.emoticons.util.NetworkManager
import com.ixlefen.maker.faces.keyboard.emoticons.util.Utils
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

class EmojiEditorActivity : BoyBaseActivity(), View.OnClickListener,
    EmojiFaceFragment.OnFaceFragmentInteractionListener,
    EmojiEyesFragment.OnEyesFragmentInteractionListener,
    EmojiEarFragment.OnEarFragmentInteractionListener,
    EmojiEyebrowsFragment.OnIbrosFragmentInteractionListener,
    EmojiLipsFragment.OnLipsFragmentInteractionListener,
    EmojiNoseFragment.OnNoseFragmentInteractionListener,
    EmojiHairFragment.OnHairFragmentInteractionListener,
    EmojiSunGlassesFragment.OnSunGlassesFragmentInteractionListener,
    InAppPurchaseHelper.OnPurchased,
    InterstitialAdHelper.InterstitialAdListener {
    /**
     * Container of the stacked part views; what it draws is exactly what gets saved, so anything
     * placed inside it ends up in the PNG.
     */
    private lateinit var rlOrgans: RelativeLayout
    private lateinit var ivSave: ImageView
    private lateinit var ivHair: ImageView
    private lateinit var ivLips: ImageView
    private lateinit var ivNose: ImageView
    private lateinit var ivIbros: ImageView
    private lateinit var ivSunGlasses: ImageView
    private lateinit var ivEar: ImageView
    private lateinit var ivEye: ImageView
    private lateinit var ivFace: ImageView
    /**
     * Holds one inflated row_circle per entry of R.array.al_color, in array order, so a child's
     * index equals its color index.
     */
    private lateinit var ll_circle_color: LinearLayout

    private lateinit var tabLayout: TabLayout
    private lateinit var viewpager: NonSwipeableViewPager
    private lateinit var ivNavBack: ImageView
    private lateinit var tvTitle: TextView
    private lateinit var hsColor: HorizontalScrollView

    /* Variables in View Pager*/
    private var sticker_pos_eye = 1
    /**
     * Last picked index per part, shared with the color picker: 0 is the transparent "none" entry
     * and blocks recoloring, and the starting value 1 matches the preset part shown by initViews,
     * so the preset can be recolored before any pick.
     */
    private var sticker_pos_ear = 1
    private var sticker_pos_ibro = 1
    private var sticker_pos_lip = 1
    private var sticker_pos_nose = 1
    private var sticker_pos_hair = 1
    private var sticker_pos_goggle = 1

    /**
     * Remembered lip index so a later color tap can rebuild the lip bitmap from the uncolored
     * source drawable.
     */
    var position_eyes = 0
    var position_lips = 0

    /**
     * Selected tab index, 0 to 7 in the order face, eyes, ear, eyebrows, lips, nose, hair,
     * sunglasses; it decides which part a color tap changes.
     */
    private var pos = 0
    /**
     * Chosen color circle index per part; -1 matches no circle index, so resetColorView shows no
     * check mark for that part.
     */
    private var face = -1
    private var nose = -1
    private var ibros = -1
    private var hair = -1
    private var goggle = -1
    private var eyes = -1
    private var lips = -1
    private var ear = -1

    /**
     * Time of the last accepted save tap on the elapsedRealtime clock, used to drop taps less than
     * a second apart.
     */
    private var mLastClickTime: Long = 0


    /**
     * Tab icons by tab index; the order has to stay aligned with the fragment order in initViews
     * and the pos cases in the color and reset code.
     */
    var mTabIcons = intArrayOf(
        R.drawable.ic_tab_face,
        R.drawable.ic_tab_eyes,
        R.drawable.ic_tab_ear,
        R.drawable.ic_tab_ibros,
        R.drawable.ic_tab_lips,
        R.drawable.ic_tab_big_nose,
        R.drawable.ic_tab_hair,
        R.drawable.ic_tab_sunglasses)


    /**
     * Face choices for boys; unlike the other part arrays there is no transparent entry at index
     * 0, so picking position 0 still shows a face image while the view is tagged "none".
     */
    var mFacesBoys = intArrayOf(
        R.drawable.ic_face_1,
        R.drawable.ic_face_2,
        R.drawable.ic_face_3,
        R.drawable.ic_face_4,
        R.drawable.ic_face_5,
        R.drawable.ic_face_6,
        R.drawable.ic_face_8,
        R.drawable.ic_face_9,
        R.drawable.ic_face_10,
        R.drawable.ic_face_12,
        R.drawable.ic_face_13,
        R.drawable.ic_face_14,

        R.drawable.ic_face_18
    )
    /**
     * Index 0 of this and every other part array except the faces is the transparent "none" image,
     * which the fragment callbacks tag "none" and the color picker refuses to tint.
     */
    var mEarBoys = intArrayOf(
        R.drawable.ic_none_transparant,
        R.drawable.ic_ear_2,
        R.drawable.ic_ear_3,
        R.drawable.ic_ear_4,
        R.drawable.ic_ear_5,
        R.drawable.ic_ear_7,
        R.drawable.ic_ear_9,
        R.drawable.ic_ear_12,
        R.drawable.ic_ear_13,
        R.drawable.ic_ear_14

    )
    /**
     * Hair choices for boys, 13 entries; a hair callback position has to stay below this size
     * while mType is "boys".
     */
    var mHairBoys = intArrayOf(
        R.drawable.ic_none_transparant,
        R.drawable.ic_boy_hair_6,
        R.drawable.ic_boy_hair_17,
        R.drawable.ic_boy_hair_18,
        R.drawable.ic_boy_hair_19,
        R.drawable.ic_boy_hair_20,
        R.drawable.ic_boy_hair_21,
        R.drawable.ic_boy_hair_23,
        R.drawable.ic_boy_hair_25,
        R.drawable.ic_boy_hair_26,
        R.drawable.ic_boy_hair_27,
        R.drawable.ic_boy_hair_28,
        R.drawable.ic_boy_hair_30

    )
    var mEyesBoys = intArrayOf(
        R.drawable.ic_none_transparant,

        R.drawable.ic_boy_eye_1,
        R.drawable.ic_boy_eye_2,
        R.drawable.ic_boy_eye_5,
        R.drawable.ic_boy_eye_6,
        R.drawable.ic_boy_eye_8,
        R.drawable.ic_boy_eye_11,
        R.drawable.ic_boy_eye_12,
        R.drawable.ic_boy_eye_18,
        R.drawable.ic_boy_eyes_25,
        R.drawable.ic_boy_eyes_27,


        )
    var mIbrosBoys = intArrayOf(
        R.drawable.ic_none_transparant,

        R.drawable.ic_ibros_1,
        R.drawable.ic_ibros_2,
        R.drawable.ic_ibros_3,
        R.drawable.ic_ibros_6,
        R.drawable.ic_ibros_9,
        R.drawable.ic_ibros_11,
        R.drawable.ic_ibros_17,
        R.drawable.ic_ibros_18,
        R.drawable.ic_ibros_19,
        R.drawable.ic_ibros_25,
        R.drawable.ic_ibros_27,


        )
    var mLipsBoys = intArrayOf(
        R.drawable.ic_none_transparant,

        R.drawable.ic_boy_lips_1,
        R.drawable.ic_boy_lips_3,
        R.drawable.ic_boy_lips_4,
        R.drawable.ic_boy_lips_6,
        R.drawable.ic_boy_lips_17,
        R.drawable.ic_boy_lips_20,
        R.drawable.ic_boy_lips_22,
        R.drawable.ic_boy_lips_28,
        R.drawable.ic_boy_lips_29,

        )
    var mNoseBoys = intArrayOf(
        R.drawable.ic_none_transparant,

        R.drawable.ic_nose_1,
        R.drawable.ic_nose_2,
        R.drawable.ic_nose_4,
        R.drawable.ic_nose_9,
        R.drawable.ic_nose_12,
        R.drawable.ic_nose_23,
        R.drawable.ic_nose_24,
        R.drawable.ic_nose_25,


        )
    /**
     * Sunglasses choices for boys, 20 entries including the empty one at index 0, compared with 11
     * in the girls array, so the same position can be valid for one type and out of range for the
     * other.
     */
    var mSunGlassesBoys = intArrayOf(
        R.drawable.ic_none_transparant,

        R.drawable.ic_boy_goggles_1,
        R.drawable.ic_boy_goggles_2,
        R.drawable.ic_boy_goggles_3,
        R.drawable.ic_boy_goggles_4,
        R.drawable.ic_boy_goggles_5,
        R.drawable.ic_boy_goggles_6,
        R.drawable.ic_boy_goggles_7,
        R.drawable.ic_boy_goggles_8,
        R.drawable.ic_boy_goggles_9,
        R.drawable.ic_boy_goggles_10,
        R.drawable.ic_boy_goggles_12,
        R.drawable.ic_boy_goggles_13,
        R.drawable.ic_boy_goggles_14,
        R.drawable.ic_boy_goggles_15,
        R.drawable.ic_boy_goggles_16,
        R.drawable.ic_boy_goggles_17,
        R.drawable.ic_boy_goggles_19,
        R.drawable.ic_boy_goggles_21,
        R.drawable.ic_boy_goggles_22,

        )


    /*================ Girls ======================*/
    var mFacesGirls = intArrayOf(
        R.drawable.ic_face_16,
        R.drawable.ic_face_18,
        R.drawable.ic_face_3,
        R.drawable.ic_face_6,
        R.drawable.ic_face_12,
        R.drawable.ic_face_13
    )
    /**
     * The ear choices for girls are the same list as for boys.
     */
    var mEarGirls = intArrayOf(
        R.drawable.ic_none_transparant,
        R.drawable.ic_ear_2,
        R.drawable.ic_ear_3,
        R.drawable.ic_ear_4,
        R.drawable.ic_ear_5,
        R.drawable.ic_ear_7,
        R.drawable.ic_ear_9,
        R.drawable.ic_ear_12,
        R.drawable.ic_ear_13,
        R.drawable.ic_ear_14

    )
    var mHairGirls = intArrayOf(
        R.drawable.ic_none_transparant,
        R.drawable.ic_girl_hair_1,
        R.drawable.ic_girl_hair_5,
        R.drawable.ic_girl_hair_8,
        R.drawable.ic_girl_hair_11,
        R.drawable.ic_girl_hair_12,
        R.drawable.ic_girl_hair_14,
        R.drawable.ic_girl_hair_15,
        R.drawable.ic_girl_hair_16,
        R.drawable.ic_girl_hair_17


    )
    var mEyesGirls = intArrayOf(
        R.drawable.ic_none_transparant,

        R.drawable.ic_girl_eye_1,
        R.drawable.ic_girl_eye_2,
        R.drawable.ic_girl_eye_3,
        R.drawable.ic_girl_eye_4,
        R.drawable.ic_girl_eye_5,
        R.drawable.ic_girl_eye_7,
        R.drawable.ic_girl_eye_12,
        R.drawable.ic_girl_eye_13,
        R.drawable.ic_girl_eye_14,
        R.drawable.ic_girl_eye_15,
        R.drawable.ic_girl_eye_16,


        )
    var mIbrosGirls = intArrayOf(
        R.drawable.ic_none_transparant,

        R.drawable.ic_ibros_1,
        R.drawable.ic_ibros_2,
        R.drawable.ic_ibros_3,
        R.drawable.ic_ibros_6,
        R.drawable.ic_ibros_9,
        R.drawable.ic_ibros_11,
        R.drawable.ic_ibros_17,
        R.drawable.ic_ibros_18,
        R.drawable.ic_ibros_19,
        R.drawable.ic_ibros_25,
        R.drawable.ic_ibros_27,


        )
    var mLipsGirls = intArrayOf(
        R.drawable.ic_none_transparant,

        R.drawable.ic_girl_lip_1,
        R.drawable.ic_girl_lip_3,
        R.drawable.ic_girl_lip_5,
        R.drawable.ic_girl_lip_9,
        R.drawable.ic_girl_lip_11,
        R.drawable.ic_girl_lip_12,
        R.drawable.ic_girl_lip_13,
        R.drawable.ic_girl_lip_14,
        R.drawable.ic_girl_lip_15,
        R.drawable.ic_girl_lip_16,

        )
    var mNoseGirls = intArrayOf(
        R.drawable.ic_none_transparant,

        R.drawable.ic_nose_1,
        R.drawable.ic_nose_2,
        R.drawable.ic_nose_4,
        R.drawable.ic_nose_9,
        R.drawable.ic_nose_12,
        R.drawable.ic_nose_23,
        R.drawable.ic_nose_24,
        R.drawable.ic_nose_25,


        )
    var mSunGlassesGirls = intArrayOf(
        R.drawable.ic_none_transparant,

        R.drawable.ic_girl_goggles_1,
        R.drawable.ic_girl_goggles_2,
        R.drawable.ic_girl_goggles_3,
        R.drawable.ic_girl_goggles_5,
        R.drawable.ic_girl_goggles_6,
        R.drawable.ic_girl_goggles_7,
        R.drawable.ic_girl_goggles_8,
        R.drawable.ic_girl_goggles_9,
        R.drawable.ic_girl_goggles_11,
        R.drawable.ic_girl_goggles_12,

        )


    /**
     * Set from the "type" extra; only "boys" or "girls" select images, and any other value leaves
     * every part callback without an image change.
     */
    private var mType: String? = ""
    var upgradeDialog: ProgressDialog? = null
    var rotation: Animation? = null
    private lateinit var iv_remove_ad: ImageView
    /**
     * Result of the last directory listing, sorted in place before being copied into
     * al_SavedImages.
     */
    var files: Array<File>? = null

    val PERMISSION_REQUEST_CODE = 111
    private var isMyPhotoActivity = false
    var activity: Activity? = null
    /**
     * Saved PNGs sorted newest first, passed whole to the slideshow, where position 0 is the image
     * just written.
     */
    var al_SavedImages: ArrayList<File>? = ArrayList()
    /**
     * True while the go-to-settings dialog is open; it stops a second dialog from opening and
     * makes MyAlbumSavePhoto do nothing until the dialog is closed.
     */
    private var isOpenPermissionDialog = false
    private val permission_name = "please allow permission for storage"
    var intentads: Intent? = null

    /**
     * Shared by dialogs whose negative button only closes them.
     */
    private val noClickListener =
        DialogInterface.OnClickListener { dialogInterface, i -> dialogInterface.cancel() }

    private val okClickListener =
        DialogInterface.OnClickListener { dialog, i -> dialog.dismiss() }

    /**
     * Set after a save whose reloaded list turns out empty, so the next onResume takes over
     * opening the slideshow.
     */
    var checkPause = false

    /**
     * Become true after the first eyes or lips pick; the lips flag tells the color code whether
     * position_lips is valid or whether the preset at index 1 must be used.
     */
    var eyes_flag = false
    var lips_flag = false

    /**
     * Last interstitial handed over by onAdLoaded; showing it is how the slideshow gets delayed
     * until onAdClosed.
     */
    private var interstitial: InterstitialAd? = null


    /**
     * Rebuilds al_SavedImages from the save folder, using the same API-dependent path as
     * SaveAsynTask so that a freshly written file is found.
     */
    private fun LoadEmojis() {
        al_SavedImages!!.clear()
        try {

            // If external storage is not mounted, or the folder does not exist, the list is simply
            // left empty.
            if (Environment.getExternalStorageState() == Environment.MEDIA_MOUNTED) {
                // The folder path depends on the SDK level, one constant from Android R onward and
                // another below.
                val file = if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.R)
                 File(Constants.EMOJI_IMAGE_PATH_R) else File(Constants.EMOJI_IMAGE_PATH)
                if (file.exists()) {
                    files = null
                    // FileFileFilter.FILE keeps plain files only, so subfolders never reach the
                    // slideshow.
                    files = file.listFiles(FileFileFilter.FILE as FileFilter)
                    // LASTMODIFIED_REVERSE puts the newest file first; onPostExecute opens the
                    // slideshow at position 0 and relies on this order. If listing or sorting
                    // throws, the catch below prints it and the list keeps what was added so far.
                    Arrays.sort(files, LastModifiedFileComparator.LASTMODIFIED_REVERSE)
                    for (f in files!!) {
                        al_SavedImages!!.add(f)
                    }

                }

            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Entry point for saving, also called again from onRequestPermissionsResult once the request
     * with code 1 is fully granted. Nothing happens while the settings dialog is open or when
     * permission still has to be asked for; the save then resumes from the permission callback.
     */
    private fun MyAlbumSavePhoto() {
        try {

            if (!isOpenPermissionDialog) {
                if (checkAndRequestPermissions(1)) {
                    if (!isMyPhotoActivity) {

                        saveEmoji()
                    }
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }

    }

    /**
     * Returns true when storage access can be assumed. It asks for both permissions only when
     * write and read are both ungranted; in that case it returns false and the result arrives
     * later in onRequestPermissionsResult under the given code.
     */
    private fun checkAndRequestPermissions(code: Int): Boolean {
        var isPermissionAllow = true
        if ((ContextCompat.checkSelfPermission(
                this,
                Manifest.permission.WRITE_EXTERNAL_STORAGE
            )
                    != PackageManager.PERMISSION_GRANTED
                    && (ContextCompat.checkSelfPermission(
                this, Manifest.permission.READ_EXTERNAL_STORAGE
            ) != PackageManager.PERMISSION_GRANTED))
        ) {
            ActivityCompat.requestPermissions(
                this, arrayOf(
                    Manifest.permission.WRITE_EXTERNAL_STORAGE,
                    Manifest.permission.READ_EXTERNAL_STORAGE
                ), code
            )

            // A false result makes the caller stop now and leave the retry to the permission
            // callback.
            isPermissionAllow = false
        }
        return isPermissionAllow
    }


    /**
     * Hides the remove-ads button once a purchase is confirmed; it looks the view up again instead
     * of using the iv_remove_ad field.
     */
    private fun removeAds() {
        val iv_remove_ad = findViewById<View>(R.id.iv_remove_ad)
        iv_remove_ad.visibility = View.GONE
    }

    /**
     * Shows the check mark only on the circle whose index matches the stored color of the current
     * tab's part. For example, after a switch to the ear tab (pos 2) with ear = 3, only child 3 is
     * marked, and with ear = -1 no child is marked.
     */
    private fun resetColorView() {
        for (i in 0 until ll_circle_color.childCount) {
            val inflateView = ll_circle_color.getChildAt(i)
            val ivColorSelect = inflateView.findViewById<ImageView>(R.id.iv_color_select)
            when (pos) {
                0 -> ivColorSelect.visibility = if (face == i) View.VISIBLE else View.GONE
                1 -> ivColorSelect.visibility = if (eyes == i) View.VISIBLE else View.GONE
                2 -> ivColorSelect.visibility = if (ear == i) View.VISIBLE else View.GONE
                3 -> ivColorSelect.visibility = if (ibros == i) View.VISIBLE else View.GONE
                4 -> ivColorSelect.visibility = if (lips == i) View.VISIBLE else View.GONE
                5 -> ivColorSelect.visibility = if (nose == i) View.VISIBLE else View.GONE
                6 -> ivColorSelect.visibility = if (hair == i) View.VISIBLE else View.GONE
                7 -> ivColorSelect.visibility = if (goggle == i) View.VISIBLE else View.GONE
            }
        }
    }


    /**
     * Starts the capture and write; onPreExecute draws the view on the UI thread before
     * doInBackground runs.
     */
    @SuppressLint("StaticFieldLeak")
    private fun saveEmoji() {
        SaveAsynTask().execute()
    }

    /**
     * Fills the color strip once per onCreate, one circle per entry of R.array.al_color, and gives
     * each circle a handler that tints the part of the currently selected tab. The color strings
     * are handed to Color.parseColor, which throws on a value it cannot parse.
     */
    @SuppressLint("ClickableViewAccessibility")
    private fun setColorPicker() {

        // Clearing first keeps child indices equal to color indices if this runs again.
        ll_circle_color.removeAllViews()
        val c = resources.getStringArray(R.array.al_color)

        for (i in c.indices) {
            val viewLayout = layoutInflater.inflate(R.layout.row_circle, null)
            val ivCircle = viewLayout.findViewById<ImageView>(R.id.iv_color_circle)
            val ivSelect = viewLayout.findViewById<ImageView>(R.id.iv_color_select)

            // Each circle gets its own custom_circle background, and its GradientDrawable is
            // tinted with that entry's color.
            ivCircle.setBackgroundResource(R.drawable.custom_circle)
            val shapeDrawable = ivCircle.background
            val gradientDrawable = shapeDrawable.current as GradientDrawable
            gradientDrawable.setColor(Color.parseColor(c[i]))
            // The index is copied into a val so each click handler keeps its own color index;
            // tapping the fourth circle gives b = 3.
            val b = i
            ivCircle.setOnClickListener {
                // pos is read when the tap happens, not when the handler is built, so the same
                // circle recolors whichever part's tab is open at that moment.
                when (pos) {
                    0 -> {
                        face = b
                        // an empty face only gets its transparent image back
                        if (ivFace.drawable.constantState != resources.getDrawable(R.drawable.ic_none_transparant).constantState) {
                            // The face is tinted through the view's color filter, which a later
                            // face pick clears again.
                            ivFace.setColorFilter(Color.parseColor(c[b]))

                            updateColorView(b)
                        } else {
                            ivFace.setImageResource(R.drawable.ic_none_transparant)
                        }
                    }
                    1 -> {


                        // sticker_pos_eye of 0 means the empty eyes entry is showing, so there is
                        // nothing to tint and a toast is shown instead.
                        if (sticker_pos_eye != 0) {
                            eyes = b
                            // Eyes are tinted on the drawable with MULTIPLY, so dark outlines stay
                            // dark while light areas take on the color.
                            ivEye.drawable.setColorFilter(
                                (Color.parseColor(c[b])),
                                PorterDuff.Mode.MULTIPLY
                            )
                            updateColorView(b)

                        } else {
                            Toast.makeText(
                                this,
                                "Please select eyes to change color",
                                Toast.LENGTH_SHORT
                            ).show()
                        }
                    }
                    2 -> {
                        if (sticker_pos_ear != 0) {
                            ear = b
                            ivEar.setColorFilter(Color.parseColor(c[b]))
                            updateColorView(b)
                        } else {
                            Toast.makeText(
                                this,
                                "Please select ears to change color",
                                Toast.LENGTH_SHORT
                            ).show()
                        }
                    }

                    3 -> {
                        if (sticker_pos_ibro != 0) {
                            ibros = b

                            ivIbros.setColorFilter(Color.parseColor(c[b]))
                            updateColorView(b)

                        } else {
                            Toast.makeText(
                                this,
                                "Please select eyebrows to change color",
                                Toast.LENGTH_SHORT
                            ).show()
                        }
                    }
                    4 -> {
                        if (sticker_pos_lip != 0) {
                            lips = b
                            // Lips are recolored by rebuilding a bitmap from the uncolored source
                            // drawable, so colors do not stack over repeated taps.
                            var drawable: Drawable? = null
                            // If mType matches neither branch, the drawable stays null and is
                            // passed on to Utils.convertDrawableToBitmap as it is.
                            if (mType == "boys") {
                                drawable = if (lips_flag) {
                                    resources.getDrawable(mLipsBoys[position_lips])
                                } else {
                                    // Before any lips pick, index 1 is used because it is the
                                    // preset lip set by initViews (ic_boy_lips_1 or
                                    // ic_girl_lip_1).
                                    resources.getDrawable(mLipsBoys[1])
                                }
                            } else if (mType == "girls") {
                                drawable = if (lips_flag) {
                                    resources.getDrawable(mLipsGirls[position_lips])
                                } else {
                                    resources.getDrawable(mLipsGirls[1])
                                }
                            }
                            // The recolored bitmap replaces the lips image, so a later lips pick
                            // through setImageResource brings back the uncolored art.
                            val changedBitmap = Utils.changeImageColor(
                                Utils.convertDrawableToBitmap(drawable),
                                Color.parseColor(c[b])
                            )
                            ivLips.setImageBitmap(changedBitmap)

                            updateColorView(b)

                        } else {
                            Toast.makeText(
                                this, "Please select lips to change color",
                                Toast.LENGTH_SHORT
                            ).show()
                        }
                    }
                    5 -> {
                        if (sticker_pos_nose != 0) {
                            nose = b
                            ivNose.setColorFilter(Color.parseColor(c[b]))
                            updateColorView(b)
                        } else {
                            Toast.makeText(
                                this, "Please select nose to change color",
                                Toast.LENGTH_SHORT
                            ).show()
                        }
                    }
                    6 -> {
                        if (sticker_pos_hair != 0) {
                            hair = b
                            ivHair.drawable.setColorFilter(
                                (Color.parseColor(c[b])),
                                PorterDuff.Mode.MULTIPLY
                            )
                            updateColorView(b)
                        } else {
                            Toast.makeText(
                                this, "Please select hair to change color",
                                Toast.LENGTH_SHORT
                            ).show()
                        }
                    }
                    7 -> {
                        if (sticker_pos_goggle != 0) {
                            goggle = b
                            ivSunGlasses.setColorFilter(Color.parseColor(c[b]))
                            updateColorView(b)
                        } else {
                            Toast.makeText(
                                this, "Please select goggles to change color",
                                Toast.LENGTH_SHORT
                            ).show()
                        }
                    }
                }
            }
            ll_circle_color.addView(viewLayout)
            // The strip is made visible only once the last circle has been added, so it never
            // shows half filled.
            if (i == c.size - 1)
                hsColor.visibility = View.VISIBLE
        }
    }

    /**
     * Marks only the circle at finalI and hides every other mark; it is called right after a tint
     * is applied.
     */
    private fun updateColorView(finalI: Int) {
        for (i in 0 until ll_circle_color.childCount) {
            val inflateView = ll_circle_color.getChildAt(i)
            val ivColorSelect = inflateView.findViewById<ImageView>(R.id.iv_color_select)
            if (finalI == i) {
                ivColorSelect.visibility = View.VISIBLE
            } else {
                ivColorSelect.visibility = View.GONE
            }
        }
    }

    /**
     * All setup depends on Constants.RestartAppForOnlyStorage returning true; otherwise no layout
     * is set and the lateinit views stay uninitialized, which onDestroy guards against.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Views have to be found before billing setup, initViews, listeners and the color strip,
        // because all of them use the lateinit fields.
        if (Constants.RestartAppForOnlyStorage(this)) {
            setContentView(R.layout.activity_emoji_editor)
            activity = this
            findViews()
            // The activity registers itself as the purchase listener, so onPurchasedSuccess and
            // onProductAlreadyOwn arrive here.
            InAppPurchaseHelper.getInstance()!!
                .initBillingClient(this, this)
            initViews()
            setListeners()
            setColorPicker()
        }
    }

    /**
     * Cleans up the part views and the pager on the way out.
     */
    override fun onDestroy() {
        super.onDestroy()
        // Constants.resume_flag is set to false whenever this activity is destroyed, even when
        // setup was skipped.
        Constants.resume_flag = false
        try {

            // Checking one lateinit view is enough because findViews sets them all together.
            if (this::ivHair.isInitialized) {
                ivHair.colorFilter = null

                ivEye.colorFilter = null
                // A MULTIPLY filter with -1 (opaque white) leaves every pixel unchanged, so this
                // puts the hair and eyes back to their plain colors.
                ivHair.setColorFilter(
                    (-1),
                    PorterDuff.Mode.MULTIPLY
                )
                ivEye.setColorFilter(
                    (-1),
                    PorterDuff.Mode.MULTIPLY
                )
                ivEye.invalidate()
                ivHair.invalidate()

                // Strips the tab and pager views so their children and caches are dropped along
                // with the activity.
                tabLayout.destroyDrawingCache()
                tabLayout.removeAllViews()
                tabLayout.removeAllViewsInLayout()
                viewpager.destroyDrawingCache()
                viewpager.removeAllViews()
                viewpager.removeAllViewsInLayout()
            }

        } catch (e: Exception) {
            e.printStackTrace()
        }


    }


    /**
     * Binds every lateinit view field; it has to run before any other method here touches those
     * fields.
     */
    fun findViews() {
        ivNavBack = findViewById(R.id.ivNavBack)
        iv_remove_ad = findViewById(R.id.iv_remove_ad)
        tvTitle = findViewById(R.id.tvTitle)
        tabLayout = findViewById(R.id.tabLayout)
        ll_circle_color = findViewById(R.id.ll_circle_color)
        viewpager = findViewById(R.id.viewpager)
        ivFace = findViewById(R.id.ivFace)
        hsColor = findViewById(R.id.hsColor)
        ivEar = findViewById(R.id.ivEar)
        ivEye = findViewById(R.id.ivEye)
        ivSunGlasses = findViewById(R.id.ivSunGlasses)
        ivIbros = findViewById(R.id.ivIbros)
        ivNose = findViewById(R.id.ivNose)
        ivLips = findViewById(R.id.ivLips)
        ivHair = findViewById(R.id.ivHair)
        ivSave = findViewById(R.id.ivSave)
        rlOrgans = findViewById(R.id.rlOrgans)
    }


    /**
     * Sets up the ad button, the preset parts for the chosen type, the eight-page pager and its
     * tab icons.
     */
    fun initViews() {
        // When ads are to be shown, the remove-ads button is visible and shakes once, since
        // repeatCount is 0.
        if (Share.isNeedToAdShow(applicationContext)) {
            iv_remove_ad.visibility = View.VISIBLE
            rotation = AnimationUtils.loadAnimation(this, R.anim.shake_anim)
            rotation!!.repeatCount = 0
            iv_remove_ad.startAnimation(rotation)
        } else {
            iv_remove_ad.visibility = View.GONE
        }


        val intent = intent
        val bundle = intent.extras
        // Without extras mType stays "", so none of the type branches below apply.
        if (bundle != null) {
            try {
                mType = bundle.getString("type")
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
        // The presets match index 1 of each part array, which is why the sticker_pos fields start
        // at 1.
        when (mType) {
            "boys" -> {
                tvTitle.setText(R.string.boy)
                ivFace.setImageResource(R.drawable.ic_face_1)
                ivEar.setImageResource(R.drawable.ic_ear_2)
                ivEye.setImageResource(R.drawable.ic_boy_eye_1)

                ivSunGlasses.setImageResource(R.drawable.ic_boy_goggles_1)
                ivIbros.setImageResource(R.drawable.ic_ibros_1)
                ivNose.setImageResource(R.drawable.ic_nose_1)
                ivLips.setImageResource(R.drawable.ic_boy_lips_1)
                ivHair.setImageResource(R.drawable.ic_boy_hair_6)
                // Only the boys branch resets hair and eyes to a neutral white MULTIPLY filter;
                // the girls branch sets images only.
                ivHair.setColorFilter(null)
                ivEye.setColorFilter(null)
                ivHair.setColorFilter((-1), PorterDuff.Mode.MULTIPLY)
                ivEye.setColorFilter((-1), PorterDuff.Mode.MULTIPLY)
                ivEye.invalidate()
                ivHair.invalidate()
            }

            "girls" -> {
                tvTitle.setText(R.string.girl)
                ivFace.setImageResource(R.drawable.ic_face_16)
                ivEar.setImageResource(R.drawable.ic_ear_2)
                ivEye.setImageResource(R.drawable.ic_girl_eye_1)
                ivSunGlasses.setImageResource(R.drawable.ic_girl_goggles_1)
                ivIbros.setImageResource(R.drawable.ic_ibros_1)
                ivNose.setImageResource(R.drawable.ic_nose_1)
                ivLips.setImageResource(R.drawable.ic_girl_lip_1)
                ivHair.setImageResource(R.drawable.ic_girl_hair_1)
            }
        }


        // Page order is face, eyes, ear, eyebrows, lips, nose, hair, sunglasses, which matches
        // mTabIcons and the pos cases used for coloring.
        val adapter = ViewPagerAdapter(supportFragmentManager)
        adapter.addFragment(EmojiFaceFragment.newInstance(mType, null), "")
        adapter.addFragment(EmojiEyesFragment.newInstance(mType, null), "")
        adapter.addFragment(EmojiEarFragment.newInstance(mType, null), "")
        adapter.addFragment(EmojiEyebrowsFragment.newInstance(mType, null), "")
        adapter.addFragment(EmojiLipsFragment.newInstance(mType, null), "")
        adapter.addFragment(EmojiNoseFragment.newInstance(mType, null), "")
        adapter.addFragment(EmojiHairFragment.newInstance(mType, null), "")
        adapter.addFragment(EmojiSunGlassesFragment.newInstance(mType, null), "")

        // The pager class is NonSwipeableViewPager, and pages change through the tab row.
        viewpager.adapter = adapter
        viewpager.offscreenPageLimit = 0
        tabLayout.setupWithViewPager(viewpager)
        // Each tab gets layout_tab as its custom view before setTabIcon and setTabTint look up
        // ivTab inside it; reversing that order would fail on the !! in those methods.
        for (i in 0 until tabLayout.tabCount) {
            tabLayout.getTabAt(i)!!.setCustomView(R.layout.layout_tab)
            setTabIcon(tabLayout.getTabAt(i), i)
            // Tab 0 starts highlighted because it is the page shown first; onTabUnselected and
            // onTabSelected keep the tints right after that.
            if (i == 0)
                setTabTint(tabLayout.getTabAt(i), resources.getColor(R.color.tab_stripe))
            else
                setTabTint(tabLayout.getTabAt(i), resources.getColor(R.color.white))
        }

        try {
            // The dpi_is string resource picks the mode: for large-hdpi, sw600dp or sw720dp the
            // eight tabs share the width, and on any other value they scroll.
            if (resources.getString(R.string.dpi_is) == "large-hdpi"
                || resources.getString(R.string.dpi_is) == "sw600dp"
                || resources.getString(R.string.dpi_is) == "sw720dp"
            ) {
                tabLayout.tabMode = TabLayout.MODE_FIXED
            } else {
                tabLayout.tabMode = TabLayout.MODE_SCROLLABLE
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Called when an interstitial closes. When ads are still enabled the next ad is preloaded, and
     * then the activity's current intent is started, which the save path has already replaced with
     * the slideshow intent through setIntent.
     */
    override fun onAdClosed() {

        val interstitialAdHelper: InterstitialAdHelper
        // AdsManager is built anew on each call and decides whether another ad is wanted.
        if (AdsManager(this).isNeedToShowAds()) {
            interstitialAdHelper = InterstitialAdHelper.getInstance()!!
            interstitialAdHelper.load(this, this)
        }
        startActivity(intent)
    }

    /**
     * Requests another ad whenever loading fails and ads are still enabled.
     */
    override fun onAdFailedToLoad() {
        if (AdsManager(this).isNeedToShowAds()) {
            val helper = InterstitialAdHelper.getInstance()!!
            helper.load(this, this)
        }
    }

    /**
     * Stores the ready ad; the save path shows it only if ads are enabled and a connection exists.
     */
    override fun onAdLoaded(interstitialAd: InterstitialAd) {
        interstitial = interstitialAd
    }

    /**
     * Going back asks for confirmation; YES finishes the activity, and NO cancels the dialog
     * through noClickListener.
     */
    override fun onBackPressed() {

        AlertDialog.Builder(activity)
            .setMessage("Are you sure you want to leave this page?")
            .setPositiveButton("YES") { dialogInterface, i ->
                dialogInterface.dismiss()
                finish()
            }
            .setNegativeButton("NO", noClickListener).create().show()
    }

    /**
     * Handles the remove-ads button, the back arrow and the save button, the three views wired in
     * setListeners.
     */
    override fun onClick(v: View) {
        when (v.id) {

            // Opens the purchase prompt for the remove-ads product; the result comes back through
            // the purchase callbacks.
            R.id.iv_remove_ad -> showPurchaseAlert(
                this,
                "com.ixlefen.avatar.maker.adsremove",
                false
            )
            R.id.ivNavBack -> onBackPressed()
            R.id.ivSave -> {

                // Drops a save tap that comes less than 1000 ms after the last accepted one: taps
                // at 5000 and 5600 ms leave the second ignored, and since the time is not updated
                // on an ignored tap, a tap at 6100 ms is accepted.
                if (SystemClock.elapsedRealtime() - mLastClickTime < 1000) {
                    return
                }
                mLastClickTime = SystemClock.elapsedRealtime()
                try {
                    // An "empty emoji" message is shown and the save stopped only when face, hair,
                    // eyebrows, sunglasses, eyes, nose and lips are all tagged "none". Ears are
                    // not checked, and tags stay null until a part is picked, so the presets from
                    // initViews can always be saved.
                    if (ivFace.tag == "none") {
                        if (ivHair.tag == "none") {
                            if (ivIbros.tag == "none") {
                                if (ivSunGlasses.tag == "none") {
                                    if (ivEye.tag == "none") {
                                        if (ivNose.tag == "none") {
                                            if (ivLips.tag == "none") {
                                                Log.e("Tag if", "-  " + ivFace.tag)
                                                val builder =

                                                    androidx.appcompat.app.AlertDialog.Builder(
                                                        this,
                                                        R.style.MyAlertDialog
                                                    )

                                                builder.setMessage(getResources().getString(R.string.empty_emoji))
                                                builder.setPositiveButton(
                                                    getResources().getString(R.string.OK),
                                                    okClickListener
                                                )
                                                builder.show()

                                                return
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                    // Any other state goes on to the permission check and the save.
                    MyAlbumSavePhoto()

                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
        }
    }

    /**
     * Called by the face fragment with the chosen index into the face array for mType. Every part
     * callback follows the same steps: set the view tag for the save check, store the index, reset
     * the view's tint, set the new image, clear the chosen color and refresh the check marks.
     */
    override fun onFaceFragmentInteraction(position: Int) {
        // The face is tinted through the view's filter by the color picker, so clearing it drops
        // any earlier face color.
        ivFace.clearColorFilter()
        // The tag is the only record the save check reads to tell an empty part from a real one.
        if (position == 0) {
            ivFace.tag = "none"
        } else {
            ivFace.tag = "img"
        }

        ivFace.colorFilter = null
        if (mType == "boys") {
            ivFace.setImageResource(mFacesBoys[position])
        } else if (mType == "girls") {
            ivFace.setImageResource(mFacesGirls[position])
        }
        // Setting -1 together with resetColorView leaves no circle marked for a fresh part.
        face = -1
        resetColorView()
    }

    /**
     * Eyes are tinted on the drawable, so here the view filter is set to neutral white MULTIPLY
     * instead of being cleared.
     */
    override fun onEyesFragmentInteraction(position: Int) {

        if (position == 0) {
            ivEye.tag = "none"
        } else {
            ivEye.tag = "img"
        }

        // Records that position_eyes now holds a real pick.
        eyes_flag = true

        ivEye.setColorFilter((-1), PorterDuff.Mode.MULTIPLY)
        // Stored so that choosing the empty entry (0) makes later color taps show the "select
        // eyes" toast.
        sticker_pos_eye = position
        if (mType == "boys") {
            ivEye.setImageResource(mEyesBoys[position])
            position_eyes = position
        } else if (mType == "girls") {
            ivEye.setImageResource(mEyesGirls[position])
            position_eyes = position
        }
        eyes = -1
        resetColorView()
    }

    /**
     * Ear picks follow the same steps; the boys and girls ear arrays hold the same 10 entries, so
     * any index from 0 to 9 works for both.
     */
    override fun onEarFragmentInteraction(position: Int) {

        if (position == 0) {
            ivEar.tag = "none"
        } else {
            ivEar.tag = "img"
        }

        // Stored before the image changes so the color picker's empty check sees the new choice.
        sticker_pos_ear = position
        ivEar.colorFilter = null
        if (mType == "boys") {
            ivEar.setImageResource(mEarBoys[position])
        } else if (mType == "girls") {
            ivEar.setImageResource(mEarGirls[position])
        }
        ear = -1
        resetColorView()
    }

    override fun onIbrosFragmentInteraction(position: Int) {

        if (position == 0) {
            ivIbros.tag = "none"
        } else {
            ivIbros.tag = "img"
        }


        ivIbros.colorFilter = null
        sticker_pos_ibro = position
        if (mType == "boys") {

            ivIbros.setImageResource(mIbrosBoys[position])
        } else if (mType == "girls") {

            ivIbros.setImageResource(mIbrosGirls[position])
        }
        ibros = -1
        resetColorView()
    }

    /**
     * Lips keep both the flag and position_lips up to date, because the color picker rebuilds lips
     * from position_lips rather than tinting the view.
     */
    override fun onLipsFragmentInteraction(position: Int) {

        if (position == 0) {
            ivLips.tag = "none"
        } else {
            ivLips.tag = "img"
        }

        // Once set, color taps use position_lips instead of the preset index 1.
        lips_flag = true

        // Clearing the filter and then setting the resource throws away a recolored lip bitmap
        // left by the picker.
        ivLips.colorFilter = null
        sticker_pos_lip = position
        if (mType == "boys") {
            ivLips.setImageResource(mLipsBoys[position])
            position_lips = position
        } else if (mType == "girls") {
            ivLips.setImageResource(mLipsGirls[position])
            position_lips = position
        }
        lips = -1
        resetColorView()
    }

    override fun onNoseFragmentInteraction(position: Int) {

        if (position == 0) {
            ivNose.tag = "none"
        } else {
            ivNose.tag = "img"
        }
        ivNose.colorFilter = null
        sticker_pos_nose = position
        if (mType == "boys") {
            ivNose.setImageResource(mNoseBoys[position])
        } else if (mType == "girls") {
            ivNose.setImageResource(mNoseGirls[position])
        }
        nose = -1
        resetColorView()
    }

    /**
     * Hair, like eyes, is tinted on the drawable, so the view filter is reset to neutral white
     * MULTIPLY.
     */
    override fun onHairFragmentInteraction(position: Int) {

        if (position == 0) {
            ivHair.tag = "none"
        } else {
            ivHair.tag = "img"
        }
        sticker_pos_hair = position
        // Opaque white under MULTIPLY leaves the new hair image's colors as they are.
        ivHair.setColorFilter((-1), PorterDuff.Mode.MULTIPLY)

        if (mType == "boys") {
            ivHair.setImageResource(mHairBoys[position])
        } else if (mType == "girls") {
            ivHair.setImageResource(mHairGirls[position])
        }
        hair = -1
        resetColorView()
    }

    /**
     * Sunglasses use a view color filter like the face, ears, eyebrows and nose, so here it is
     * cleared.
     */
    override fun onSunGlassesFragmentInteraction(position: Int) {

        if (position == 0) {
            ivSunGlasses.tag = "none"
        } else {
            ivSunGlasses.tag = "img"
        }

        sticker_pos_goggle = position
        ivSunGlasses.colorFilter = null
        if (mType == "boys") {
            ivSunGlasses.setImageResource(mSunGlassesBoys[position])
        } else if (mType == "girls") {
            ivSunGlasses.setImageResource(mSunGlassesGirls[position])
        }


        goggle = -1
        resetColorView()
    }

    /**
     * Wires the three buttons to onClick and keeps pos and the tab tints in step with the selected
     * tab.
     */
    fun setListeners() {
        ivNavBack.setOnClickListener(this)
        ivSave.setOnClickListener(this)
        iv_remove_ad.setOnClickListener(this)
        // setOnTabSelectedListener replaces whatever selection listener is registered on the tab
        // layout, and setupWithViewPager in initViews runs before this.
        tabLayout.setOnTabSelectedListener(object : TabLayout.OnTabSelectedListener {
            override fun onTabSelected(tab: TabLayout.Tab) {
                // Updating pos before resetColorView makes the check marks show the color of the
                // newly selected part.
                pos = tab.position
                setTabTint(tab, resources.getColor(R.color.tab_stripe))
                resetColorView()
            }

            override fun onTabUnselected(tab: TabLayout.Tab) {
                setTabTint(tab, resources.getColor(R.color.white))
            }

            override fun onTabReselected(tab: TabLayout.Tab) {}
        })
    }

    /**
     * Needs a non-null tab with the layout_tab custom view already set; position indexes
     * mTabIcons, which has 8 entries.
     */
    fun setTabIcon(tab: TabLayout.Tab?, position: Int) {
        val custom_tab_view = tab!!.customView
        val ivTab = custom_tab_view!!.findViewById<ImageView>(R.id.ivTab)
        ivTab.setImageResource(mTabIcons[position])
    }

    /**
     * Tints the tab's ivTab icon with the color filter; the same preconditions as setTabIcon
     * apply.
     */
    fun setTabTint(tab: TabLayout.Tab?, color: Int) {
        val custom_tab_view = tab!!.customView
        val ivTab = custom_tab_view!!.findViewById<ImageView>(R.id.ivTab)
        ivTab.setColorFilter(color)
    }

    /**
     * Billing reports a finished purchase: any open upgrade dialog is closed, the ad-removal flag
     * is stored, the button is hidden and a confirmation is shown.
     */
    override fun onPurchasedSuccess(purchase: Purchase) {
        Log.e("TAG", "onPurchasedSuccess: ")

        // upgradeDialog can be null, so it is dismissed only when it exists and is showing.
        if (upgradeDialog != null) {
            if (upgradeDialog!!.isShowing) {
                upgradeDialog!!.dismiss()
            }
        }
        // The IS_ADS_REMOVED preference is written here and again when OK is pressed.
        SharedPrefs.savePref(this, "IS_ADS_REMOVED", true)

        removeAds()
        val alertDialog = androidx.appcompat.app.AlertDialog.Builder(
            activity!!,
            R.style.AppCompatAlertDialogStyle
        )
        alertDialog.setTitle(getString(R.string.app_name))
        alertDialog.setMessage(getString(R.string.remove_ads_msg))
        // The OK handler stores the flag again through the application context, logs the result of
        // Share.isNeedToAdShow and closes the dialog.
        alertDialog.setPositiveButton("OK") { di, i ->
            SharedPrefs.savePref(
                applicationContext,
                "IS_ADS_REMOVED",
                true
            )
            Log.e("Alex--->>", "nextScreen: " + Share.isNeedToAdShow(this))
            di.dismiss()
        }
        alertDialog.show()
    }


    /**
     * Same steps as a new purchase, for an ad-removal product that was bought before.
     */
    override fun onProductAlreadyOwn() {
        Log.e("TAG", "onProductAlreadyOwn: ")
        if (upgradeDialog != null) {
            if (upgradeDialog!!.isShowing) {
                upgradeDialog!!.dismiss()
            }
        }
        SharedPrefs.savePref(this, "IS_ADS_REMOVED", true)

        removeAds()

        val alertDialog = androidx.appcompat.app.AlertDialog.Builder(
            activity!!,
            R.style.AppCompatAlertDialogStyle
        )
        alertDialog.setTitle(getString(R.string.app_name))
        alertDialog.setMessage(getString(R.string.remove_ads_msg))
        alertDialog.setPositiveButton("OK") { di, i ->
            SharedPrefs.savePref(
                applicationContext,
                "IS_ADS_REMOVED",
                true
            )
            Log.e("Alex--->>", "nextScreen: " + Share.isNeedToAdShow(this))
            di.dismiss()
        }
        alertDialog.show()
    }

    /**
     * Billing being unavailable or setup finishing leads to no change here.
     */
    override fun onBillingUnavailable() {}
    override fun onBillingSetupFinished(billingResult: BillingResult) {}

    /**
     * Only request code 1 from MyAlbumSavePhoto leads to an action; other codes are only logged or
     * sent to the settings dialog path.
     */
    override fun onRequestPermissionsResult(
        requestCode: Int, permissions: Array<String>,
        grantResults: IntArray
    ) {
        // An empty permissions array means the request was interrupted, so nothing is decided.
        if (permissions.isEmpty()) {
            return
        }
        // Any single denial counts as not granted; for example, write granted but read denied goes
        // to the denial branch.
        var allGranted = true
        for (grantResult in grantResults) {
            if (grantResult != PackageManager.PERMISSION_GRANTED) {
                allGranted = false
                break
            }
        }
        // Once everything is granted, the save is attempted again, going back through the
        // permission check.
        if (allGranted) {
            if (requestCode == 1) {
                MyAlbumSavePhoto()
            }
        } else {
            var shouldShowPermissionRationale = false
            for (permission in permissions) {
                // While the system still allows asking, the request is made again at once with
                // code 1, so the dialog comes back until the user grants it or stops further
                // requests.
                if (ActivityCompat.shouldShowRequestPermissionRationale(this, permission)) {
                    //denied
                    Log.e("denied", permission)
                    if (requestCode == 1) {
                        ActivityCompat.requestPermissions(
                            this,
                            arrayOf(
                                Manifest.permission.WRITE_EXTERNAL_STORAGE,
                                Manifest.permission.READ_EXTERNAL_STORAGE
                            ), 1
                        )
                    }
                } else if (ContextCompat.checkSelfPermission(this, permission)
                    == PackageManager.PERMISSION_GRANTED
                ) {
                    //allowed
                    Log.e("allowed", permission)
                } else {
                    //set to never ask again
                    Log.e("set to never ask again", permission)
                    // A denied permission that no longer shows a rationale is treated as blocked
                    // for good, which leads to the settings dialog.
                    shouldShowPermissionRationale = true
                }
            }
            // The flag stops a second settings dialog from opening on top of an open one.
            if (shouldShowPermissionRationale && !isOpenPermissionDialog) {
                androidx.appcompat.app.AlertDialog.Builder(this)
                    .setTitle("Permissions Required")
                    .setMessage(permission_name)
                    .setPositiveButton("Ok") { di, i ->
                        di.dismiss()
                        // Ok clears the flag and opens this app's system details page, where
                        // storage access can be granted by hand.
                        isOpenPermissionDialog = false
                        val intent = Intent(
                            Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                            Uri.fromParts("package", packageName, null)
                        )
                        // FLAG_ACTIVITY_NEW_TASK opens the settings screen in its own task.
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                        startActivity(intent)
                    }
                    .setNegativeButton("Cancel") { di, i -> isOpenPermissionDialog = false }
                    .setCancelable(false)
                    .create()
                    .show()
                // Set after show(), and until one of the buttons clears it, MyAlbumSavePhoto does
                // nothing.
                isOpenPermissionDialog = true
            }
        }
    }

    /**
     * On each resume an interstitial is preloaded when ads are enabled, and a slideshow launch
     * left pending by the save is carried out.
     */
    override fun onResume() {
        super.onResume()
        val mm: InterstitialAdHelper
        // Loading starts again on every resume, and each new ad replaces interstitial through
        // onAdLoaded.
        if (AdsManager(this).isNeedToShowAds()) {
            mm = InterstitialAdHelper.getInstance()!!
            mm.load(this, this)
        }

        // checkPause is true only after a successful save whose reloaded list was empty; it is
        // cleared first so the launch happens once.
        if (checkPause) {
            checkPause = false
            val intentads = Intent(this, ImageSlideAllActivity::class.java)
                .putExtra("images", al_SavedImages)
                .putExtra("idneeddialog", "yes")
                .putExtra("position", 0)
                .putExtra("backTo", "yes")
                .putExtra("From", "All")

            // The slideshow intent becomes the activity's intent so that onAdClosed, which starts
            // getIntent(), opens it after the ad.
            setIntent(intentads)

            // The field is copied into a local val so the null check and show use the same
            // instance.
            val mInterstitialAd = interstitial
            if (AdsManager(this).isNeedToShowAds()
                && mInterstitialAd != null && NetworkManager.isInternetConnected(this)
            ) {
                mInterstitialAd.show(this)
            } else {
                // With no ad shown, the slideshow opens straight away.
                startActivity(getIntent())

            }
        }
    }

    /**
     * Draws a view into a new ARGB_8888 bitmap, so transparent areas stay transparent in the PNG.
     * The view has to be laid out, because Bitmap.createBitmap rejects a width or height of zero,
     * and a null view throws at the !!.
     */
    companion object {
        fun loadBitmapFromView(v: RelativeLayout?): Bitmap {

            val bm = Bitmap.createBitmap(v!!.width, v.height, Bitmap.Config.ARGB_8888)
            val c = Canvas(bm)
            v.draw(c)
            return bm

        }
    }


    /**
     * Runs one save in three steps: onPreExecute draws rlOrgans and shows a blocking progress
     * dialog on the UI thread, doInBackground writes the PNG, and onPostExecute reports the result
     * and opens the slideshow.
     */
    inner class SaveAsynTask : AsyncTask<Void?, Void?, Void?>() {
        var progressDialogl: ProgressDialog? = null
        var saved = false
        var capturedBitmap: Bitmap? = null
        /**
         * Writes capturedBitmap to a timestamped PNG in the same folder LoadEmojis reads; saved
         * stays false when storage is not mounted or any step fails.
         */
        override fun doInBackground(vararg voids: Void?): Void? {
            // Set in onPreExecute, which always runs before this method, so it is present here.
            val bm = capturedBitmap!!
            if (Environment.getExternalStorageState() == Environment.MEDIA_MOUNTED) {
                val file = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) File(Constants.EMOJI_IMAGE_PATH_R) else File(
                    Constants.EMOJI_IMAGE_PATH)

                // mkdirs also creates any missing parent folders; its result is not checked, and a
                // failure shows up as an exception when the file is opened.
                if (!file.exists()) {
                    file.mkdirs()
                }
                var out: FileOutputStream? = null
                // The name has a resolution of one second, IMG_ plus an 8-digit date, an
                // underscore and a 6-digit time, so two saves within the same second get the same
                // file name.
                val timeStamp = SimpleDateFormat("yyyyMMdd_HHmmss").format(Date())
                val imageFileName = "IMG_$timeStamp.png"
                val fileF = File(file.path + File.separator + imageFileName)


                try {
                    out = FileOutputStream(fileF)
                    // Quality 100 is ignored for PNG, which is lossless; compress returns false if
                    // encoding fails, and that leaves saved false.
                    saved = bm.compress(Bitmap.CompressFormat.PNG, 100, out)
                } catch (e: Exception) {
                    e.printStackTrace()
                }
                // The stream is closed on its own attempt so an error while writing does not skip
                // the close; a failure to close counts as an unsaved file.
                try {
                    out?.close()
                } catch (e: IOException) {
                    saved = false
                    e.printStackTrace()
                }
            }

            return null
        }


        /**
         * Runs on the UI thread after the write, so it can close the dialog, show toasts and start
         * activities.
         */
        override fun onPostExecute(aVoid: Void?) {
            super.onPostExecute(aVoid)
            progressDialogl!!.dismiss()
            // A failed write stops here, with no reload and no slideshow.
            if (!saved) {
                Toast.makeText(this@EmojiEditorActivity, "Image could not be saved", Toast.LENGTH_SHORT)
                    .show()
                return
            }
            // Reloading after the write puts the new file at index 0 because the list is sorted
            // newest first.
            LoadEmojis()

            Toast.makeText(this@EmojiEditorActivity, "Image save successfully", Toast.LENGTH_SHORT)
                .show()
            // Set first as a fallback, so that if the list below is empty the next onResume
            // handles the launch.
            checkPause = true
            if (al_SavedImages != null) {
                if (al_SavedImages!!.size > 0) {
                    // A non-empty list launches now, so the fallback is cleared.
                    checkPause = false
                    val intentads = Intent(this@EmojiEditorActivity, ImageSlideAllActivity::class.java)
                        .putExtra("images", al_SavedImages)
                        .putExtra("idneeddialog", "yes")
                        .putExtra("position", 0)
                        .putExtra("backTo", "yes")
                        .putExtra("From", "All")

                    // The slideshow intent replaces the activity's intent before the ad is shown,
                    // because onAdClosed starts whatever getIntent() returns.
                    setIntent(intentads)

                    // The ad is shown only if ads are enabled, an ad has loaded and there is a
                    // network connection; otherwise the slideshow starts directly.
                    val mInterstitialAd = interstitial
                    if (AdsManager(this@EmojiEditorActivity).isNeedToShowAds()
                        && mInterstitialAd != null && NetworkManager.isInternetConnected(this@EmojiEditorActivity)
                    ) {
                        mInterstitialAd.show(this@EmojiEditorActivity)
                    } else {
                        // Inside this inner class, intent is the activity's intent, which now
                        // points to the slideshow.
                        startActivity(intent)

                    }
                }
            }
        }

        /**
         * Drawing the view has to happen here on the UI thread, before the background write
         * starts.
         */
        override fun onPreExecute() {
            super.onPreExecute()
            // The picture is taken from rlOrgans as it looks at the moment of the tap, so later
            // edits do not change the file being written.
            capturedBitmap = loadBitmapFromView(rlOrgans)
            rlOrgans.isDrawingCacheEnabled = false
            // The dialog cannot be cancelled, which blocks editing until onPostExecute dismisses
            // it.
            progressDialogl = ProgressDialog(this@EmojiEditorActivity)
            progressDialogl!!.setMessage("Loading...")
            progressDialogl!!.setCancelable(false)
            progressDialogl!!.show()
        }
    }
}
