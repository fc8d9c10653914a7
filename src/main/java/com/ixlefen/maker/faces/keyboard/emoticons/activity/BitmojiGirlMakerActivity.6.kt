package com.ixlefen.maker.faces.keyboard.emoticons.activity

import android.Manifest
import android.app.Activity
import android.app.AlertDialog
import android.app.Dialog
import android.app.ProgressDialog
import android.content.DialogInterface
import android.content.Intent
import android.content.pm.PackageManager
import android.graphics.Bitmap
import android.graphics.Canvas
import android.net.Uri
import android.os.AsyncTask
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.provider.Settings
import android.util.Log
import android.view.View
import android.view.ViewTreeObserver
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import android.widget.Toast
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.ViewPager
import com.android.billingclient.api.Purchase
import com.ixlefen.maker.faces.keyboard.emoticons.R
import com.ixlefen.maker.faces.keyboard.emoticons.adapter.GirlViewPagerListAdapter
import com.ixlefen.maker.faces.keyboard.emoticons.common.Share
import com.ixlefen.maker.faces.keyboard.emoticons.common.SharedPrefs
import com.ixlefen.maker.faces.keyboard.emoticons.inapp.AdsManager
import com.ixlefen.maker.faces.keyboard.emoticons.inapp.InAppPurchaseHelper
import com.ixlefen.maker.faces.keyboard.emoticons.util.DisplayMetricsHandler
import com.ixlefen.maker.faces.keyboard.emoticons.util.InterstitialAdHelper
import com.google.android.gms.ads.interstitial.InterstitialAd
import com.google.android.material.tabs.TabLayout
import com.google.firebase.analytics.FirebaseAnalytics
import kotlin.jvm.JvmField

class BitmojiGirlMakerActivity : GirlBaseActivity() ,
    InAppPurchaseHelper.OnPurchased, InterstitialAdHelper.InterstitialAdListener {

    private val STORAGE_PERMISSION_CODE = 0

    private lateinit var mFirebaseAnalytics: FirebaseAnalytics

    lateinit var categories_titles: Array<String>

    private var rl_emoji: RelativeLayout? = null
    private var iv_save: ImageView? = null


    private var ll_emoji: LinearLayout? = null
    var filename: String = ""
    var save_task: AsyncTask<*, *, *>? = null
    var saveDialog: Dialog? = null
    private var mAdapter: GirlViewPagerListAdapter? = null
    var savedfilepath: String? = null
    private var interstitial: InterstitialAd? = null

    companion object {
        @JvmField
        var activity: Activity? = null

        private var mPurchaseDialog: ProgressDialog? = null
       var isFromSave: Boolean = false

        @JvmField
        var tv_total_coin: TextView? = null
        @JvmField
        var pager_parts: ViewPager? = null
        @JvmField
        var tab_category: TabLayout? = null

    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_bitmoji_maker)
        // The static reference is set before setup because alerts and permission requests use it.
        activity = this
        // Views and analytics are set up only when Share.RestartApp returns true. Otherwise the
        // lateinit analytics field stays unset and the view fields stay null.
        val isRestart = Share.RestartApp(this)
        if (isRestart) {
            mFirebaseAnalytics = FirebaseAnalytics.getInstance(this)

            findViews()
            initView()
        }
    }

    override fun onDestroy() {
        super.onDestroy()
    }

    override fun onPause() {
        super.onPause()
    }

    override fun onBackPressed() {
        finish()
    }

    private fun storeUnlockItemInMap(pos: Int) {
        Log.e("storeUnlockItemInMap: ", "Share.unlockItemFromCat --> " + Share.unlockItemFromCat);

        // append the unlocked position to the positions already stored for this category
        if (map_unlocked_emoji.containsKey(Share.unlockItemFromCat)){
            val unlocked_pos = map_unlocked_emoji.get(Share.unlockItemFromCat)

            Log.e("storeUnlockItemInMap: ", "unlocked_pos --> " +unlocked_pos);
            // Positions are joined with commas: a stored "2,5" becomes "2,5,7" after unlocking
            // position 7. The map is written only when the category key already exists; otherwise
            // nothing is saved and no toast is shown.
            val new_unlocked_pos = "$unlocked_pos,$pos"
            Log.e("storeUnlockItemInMap: ", "new unlocked_pos --> " +new_unlocked_pos);

             map_unlocked_emoji[Share.unlockItemFromCat] = "$unlocked_pos,$pos"

            Share.saveUnlockedMap(applicationContext, map_unlocked_emoji)
            // The category is cleared after saving so a later callback does not append to the same
            // category again.
            Share.unlockItemFromCat = ""

            Toast.makeText(
                applicationContext,
                resources.getString(R.string.unlocked_success_msg),
                Toast.LENGTH_SHORT
            ).show()
        }

        Log.e("storeUnlockItemInMap: ", "GirlBaseActivity.map_unlocked_emoji--> " +map_unlocked_emoji);
    }

    override fun onProductAlreadyOwn() {
        if (mPurchaseDialog != null) {
            if (mPurchaseDialog!!.isShowing) mPurchaseDialog!!.dismiss()
        }
        Log.e("onProductPurchased", "Purchased")
        Share.showAlert(activity, resources.getString(R.string.app_name), resources.getString(R.string.unlocked_bitmoji))

        // get the fragment at the current pager position from mAdapter
        mAdapter!!.getItem(pager_parts!!.currentItem)?.let {item ->
            item.view?.let {view ->
                // get grid view from viewpager view
                val holder = (view.findViewById<View>(R.id.rv_items) as RecyclerView)
                    .findViewHolderForAdapterPosition(Share.unlock_position)
                // disable coin lock view
                holder!!.itemView.findViewById<View>(R.id.ll_coin_lock).visibility =
                    View.GONE
                // The adapter position is stored plus one, so the item at position 4 is saved as
                // "5" in the category's list.
                storeUnlockItemInMap(Share.unlock_position + 1)
            }
        }

        // The 90 coins are added only when a balance is already stored, so the default of 100
        // never applies here. For example, 250 becomes 340 and the label is updated to match.
        if (SharedPrefs.contain(applicationContext, "collected_coin")) {
            var collectedCoin = SharedPrefs.getInt(applicationContext, "collected_coin", 100)
            collectedCoin += 90
            SharedPrefs.save(applicationContext, "collected_coin", collectedCoin)
            tv_total_coin!!.text = collectedCoin.toString() + ""
        }
        // The view is refreshed for the selected tab after one second, once the alert and the lock
        // change have been applied.
        val handler = Handler()
        handler.postDelayed({
            Log.e("Rewarded", "onRewardedVideoAdClosed showBitmoji")
            showBitmoji(tab_category!!.selectedTabPosition)
        }, 1000)
    }

    override fun onPurchasedSuccess(purchase: Purchase) {
        if (mPurchaseDialog != null) {
            if (mPurchaseDialog!!.isShowing) mPurchaseDialog!!.dismiss()
        }

        Log.e("onProductPurchased", "Purchased")
        Share.showAlert(
            activity,
            resources.getString(R.string.app_name),
            resources.getString(R.string.unlocked_bitmoji)
        )
        // get the fragment at the current pager position from mAdapter
        mAdapter!!.getItem(pager_parts!!.currentItem)?.let {item ->
            item.view?.let {view ->
                // get grid view from viewpager view
                val holder = (view.findViewById<View>(R.id.rv_items) as RecyclerView)
                    .findViewHolderForAdapterPosition(Share.unlock_position)
                // disable coin lock view
                holder!!.itemView.findViewById<View>(R.id.ll_coin_lock).visibility =
                    View.GONE
                // Same rule as the already-owned path: the adapter position is stored plus one.
                storeUnlockItemInMap(Share.unlock_position + 1)
            }
        }

        if (SharedPrefs.contain(applicationContext, "collected_coin")) {
            var collectedCoin = SharedPrefs.getInt(applicationContext, "collected_coin", 100)
            collectedCoin += 90
            SharedPrefs.save(applicationContext, "collected_coin", collectedCoin)
            tv_total_coin!!.text = collectedCoin.toString() + ""
        }

        val handler = Handler()
        handler.postDelayed({
            Log.e("Rewarded", "onRewardedVideoAdClosed showBitmoji")
            showBitmoji(tab_category!!.selectedTabPosition)
        }, 1000)

    }

    private fun showBitmoji(selectedPos: Int) {
        Log.e("showBitmoji: ", "selectedTabPosition --> $selectedPos")
        // The last tab shows the save view, and the two tabs before it show the full figure. With
        // 8 tabs, index 7 is the save view, 5 and 6 are full, and 0 to 4 are half.
        if (selectedPos == tab_category!!.tabCount - 1) {
            rl_emoji!!.visibility = View.VISIBLE
            pager_parts!!.visibility = View.GONE
            iv_save!!.visibility = View.VISIBLE
            showSaveBitmoji()
        } else if (selectedPos == tab_category!!.tabCount - 2 || selectedPos == tab_category!!.tabCount - 3) {
            Log.e("showBitmoji: ", "body || cloth")
            setEmojiAsParent()
            if (pager_parts!!.visibility == View.GONE) pager_parts!!.visibility = View.VISIBLE
            iv_save!!.visibility = View.GONE
            showFullBitmoji()
        } else {
            Log.e("showBitmoji: ", "else")
            setEmojiAsParent()
            if (pager_parts!!.visibility == View.GONE) pager_parts!!.visibility = View.VISIBLE
            iv_save!!.visibility = View.GONE
            showHalfBitmoji()
        }
    }

    private fun showSaveBitmoji() {
        Log.e("showBitmoji: ", "contain BITMOJI_SAVE_SIZE --> " + SharedPrefs.contain(activity, "bitmoji_save_size"))
        // The height measured on the first visit is reused, so later visits skip the layout pass
        // and resize at once.
        if (SharedPrefs.contain(activity, "bitmoji_save_size")) {
            ll_emoji!!.layoutParams = (ll_emoji!!.layoutParams as RelativeLayout.LayoutParams)
                .apply {
                    height = SharedPrefs.getInt(activity, "bitmoji_save_size")
                }
            val handler = Handler()
            handler.postDelayed({ showFullBitmoji() }, 100)
        } else {
            // measure the layout once, then store the reduced height for later use
            ll_emoji!!.viewTreeObserver.addOnGlobalLayoutListener(object :
                ViewTreeObserver.OnGlobalLayoutListener {
                // The listener removes itself first so the height is reduced only once. Without
                // this, each relayout would shrink the view again.
                override fun onGlobalLayout() {
                    // removeOnGlobalLayoutListener exists from API 16; older releases only offer
                    // the deprecated removeGlobalOnLayoutListener.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                        ll_emoji!!.viewTreeObserver.removeOnGlobalLayoutListener(this)
                    } else {
                        ll_emoji!!.viewTreeObserver.removeGlobalOnLayoutListener(this)
                    }
                    val layoutHeight = ll_emoji!!.measuredHeight
                    // The view is reduced by 9% of the screen height. With a 2000 px screen and a
                    // 1500 px measured view, the difference is 180 and the new height is 1320.
                    val difference = (DisplayMetricsHandler.getScreenHeight() * 0.09).toInt()
                    val resultedHeight = layoutHeight - difference
                    ll_emoji!!.layoutParams = (ll_emoji!!.layoutParams as RelativeLayout.LayoutParams)
                        .apply {
                            height = resultedHeight
                        }
                    // This cached value drives the branch above on every later call.
                    SharedPrefs.save(activity,"bitmoji_save_size",resultedHeight)
                    val handler = Handler()
                    handler.postDelayed({ showFullBitmoji() }, 100)
                }
            })
        }
    }

    /**
     * The view must already be laid out; Bitmap.createBitmap throws when the width or height is 0.
     */
    fun getScreenShot(view: View?): Bitmap {
        val bitmap = Bitmap.createBitmap(view!!.width, view.height, Bitmap.Config.ARGB_8888)
        view.draw(Canvas(bitmap))
        return bitmap
    }

    /**
     * Returns the first visible fragment in the manager's order, or null when none is visible.
     */
    fun getVisibleFragment(): Fragment? {
        val fragmentManager = supportFragmentManager
        val fragments = fragmentManager.fragments
        for (fragment in fragments) {
            if (fragment != null && fragment.isVisible) return fragment
        }
        return null
    }

    override fun onAdLoaded(interstitialAd: InterstitialAd) {
        this.interstitial = interstitialAd
    }

    /**
     * A new ad is requested only while ads are still needed.
     */
    override fun onAdFailedToLoad() {
        if (AdsManager(this@BitmojiGirlMakerActivity).isNeedToShowAds) {
            InterstitialAdHelper.getInstance()!!.load(
                this@BitmojiGirlMakerActivity,
                this@BitmojiGirlMakerActivity
            )
        }
    }

    override fun onAdClosed() {
        if (AdsManager(this@BitmojiGirlMakerActivity).isNeedToShowAds) {
            InterstitialAdHelper.getInstance()!!.load(
                this@BitmojiGirlMakerActivity,
                this@BitmojiGirlMakerActivity
            )
        }
        // This relaunches the activity with the same intent that started it.
        startActivity(intent)
    }

    private fun viewSaveImage() {
        // These flags are set before the editor starts so that it loads from the saved file rather
        // than rebuilding the body and cloth.
        isFromSave = true
        Share.isFromSaveForBody = true
        Share.isFromSaveBodyLoad = false
        Share.isFromSaveClothLoad = false
        save_task = null
        val intent = Intent(activity, BitmojiGirlEditorActivity::class.java)
        // SINGLE_TOP reuses the editor if it is already on top of the stack. In that case the
        // "image" extra arrives through onNewIntent.
        intent.flags = Intent.FLAG_ACTIVITY_SINGLE_TOP
        intent.putExtra("image", filename)
        startActivity(intent)
        overridePendingTransition(R.anim.right_in, R.anim.left_out)
    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<String>, grantResults: IntArray) {
        var notgranted = false
        // An empty array is delivered when the request was interrupted, so there is nothing to
        // evaluate.
        if (permissions.isEmpty()) {
            return
        }
        val grantedCount = grantResults.size
        // A single denied result marks the whole request as denied, and the loop stops at that
        // point.
        for (i in 0 until grantedCount) {
            if (grantResults.size > 0 && grantResults[i] == PackageManager.PERMISSION_GRANTED) {
                notgranted = false
            } else{
                notgranted = true
            }
            if (notgranted) {
                break
            }
        }
        if (!notgranted) {
            if (requestCode== STORAGE_PERMISSION_CODE){
                // Saving starts only when every permission was granted for the storage request
                // code.
                save_task = saveImage().execute()
            }
        } else {
            var requestagain = false
            val requetang = permissions.size
            var x = 0
            while (x < requetang) {
                val permisionname = permissions[x]
                // A true rationale means the user denied without choosing "don't ask again", so
                // both storage permissions are requested again straight away.
                if (ActivityCompat.shouldShowRequestPermissionRationale(this@BitmojiGirlMakerActivity, permisionname)) {
                    Log.e("denied", permisionname)

                    if (requestCode == STORAGE_PERMISSION_CODE) {
                        ActivityCompat.requestPermissions(
                            activity!!, arrayOf(
                                Manifest.permission.WRITE_EXTERNAL_STORAGE,
                                Manifest.permission.READ_EXTERNAL_STORAGE
                            ),
                            STORAGE_PERMISSION_CODE
                        )
                    }
                } else {
                    if (ContextCompat.checkSelfPermission(
                            this,
                            permisionname
                        ) == PackageManager.PERMISSION_GRANTED
                    ) {
                        Log.e("allowed", permisionname)
                    } else {
                        // No rationale and still not granted is treated as a permanent denial,
                        // which leads to the settings dialog below.
                        Log.e("set to never ask again", permisionname)
                        requestagain = true
                    }
                }
                x++
            }
            if (requestagain) {
                var name = ""
                if (requestCode == STORAGE_PERMISSION_CODE) name = "storage"
                val alertDialog = AlertDialog.Builder(this)
                    .setTitle("Permissions Required")
                    .setMessage("Please allow permission for $name.")
                    .setPositiveButton("Cancel") { dialog: DialogInterface, _: Int ->
                        dialog.dismiss()
                    }
                    .setNegativeButton("Ok") { _: DialogInterface?, _: Int ->
                        //Open the specific App Info page:
                        val intent = Intent(
                            Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                            Uri.fromParts("package", packageName, null)
                        )
                        // A new task is used so that App Info opens as its own task.
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                        startActivity(intent)
                    }
                    .setCancelable(false)
                    .create()
                alertDialog.show()
            }
        }
    }
}
