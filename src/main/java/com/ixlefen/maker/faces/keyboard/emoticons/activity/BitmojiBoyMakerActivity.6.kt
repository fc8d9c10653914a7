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
import android.os.Bundle
import android.os.Handler
import android.provider.Settings
import android.util.Log
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.ViewPager
import com.android.billingclient.api.Purchase
import com.ixlefen.maker.faces.keyboard.emoticons.R
import com.ixlefen.maker.faces.keyboard.emoticons.adapter.BoyViewPagerListAdapter
import com.ixlefen.maker.faces.keyboard.emoticons.common.Share
import com.ixlefen.maker.faces.keyboard.emoticons.common.SharedPrefs
import com.ixlefen.maker.faces.keyboard.emoticons.inapp.InAppPurchaseHelper
import com.facebook.ads.Ad
import com.facebook.ads.AdError
import com.facebook.ads.RewardedVideoAdListener
import com.google.android.material.tabs.TabLayout
import com.google.firebase.analytics.FirebaseAnalytics
import kotlin.jvm.JvmField

class BitmojiBoyMakerActivity : BoyBaseActivity(), RewardedVideoAdListener,
    InAppPurchaseHelper.OnPurchased {

    var save_task: AsyncTask<*, *, *>? = null
    var savedfilepath: String? = null

    /**
     * onRequestPermissionsResult matches on this request code, and both storage permissions are
     * requested under it.
     */
    private val STORAGE_PERMISSION_CODE = 14

    lateinit var filename: String
    private lateinit var mFirebaseAnalytics: FirebaseAnalytics

    
    override fun onBackPressed() {
        // Leaving needs confirmation. YES resets state with resetAll before finishing.
        AlertDialog.Builder(activity)
            .setMessage("Are you sure you want to leave this page?")
            .setPositiveButton("YES", object : DialogInterface.OnClickListener {
                override fun onClick(dialogInterface: DialogInterface, i: Int) {
                    dialogInterface.dismiss()
                    resetAll()
                    finish()
                    overridePendingTransition(R.anim.left_in, R.anim.right_out)
                }
            })
            .setNegativeButton(
                "NO",
                OnBackPressedNegativeListener()
            )
            .create().show()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setContentView(R.layout.activity_bitmoji_maker)
        activity = this

        // Billing starts on every create, before the restart check, with this activity as the
        // purchase listener.
        InAppPurchaseHelper.getInstance()!!.initBillingClient(this, this)

        // Analytics, views and the rewarded ad are set up only when Share.RestartApp returns true.
        // Otherwise mFirebaseAnalytics stays uninitialised.
        if (Share.RestartApp(activity)) {
            mFirebaseAnalytics = FirebaseAnalytics.getInstance(this)
            findViews()
            initView()

            createAndLoadRewardedAd()
        }
    }

    override fun onDestroy() {
        super.onDestroy()
    }

    
    protected override fun onPause() {
        super.onPause()

        // loadsuccess is shared in the companion and is cleared on every pause.
        loadsuccess = false
    }

    // The last tab shows the saved bitmoji, the two tabs before it (body, cloth) the full one,
    // all other tabs the half one.
    private fun showBitmoji(selectedTabPosition: Int) {
        Log.e("showBitmoji: ", "selectedTabPosition --> " + selectedTabPosition)
        // With N tabs, index N-1 is the save tab and N-2, N-3 are body and cloth. For example,
        // with 8 tabs, 7 saves, 5 and 6 show the full bitmoji, and 0 to 4 the half one.
        if (selectedTabPosition == tab_category!!.getTabCount() - 1) {
            rl_emoji!!.setVisibility(View.VISIBLE)
            pager_parts!!.setVisibility(View.GONE)
            iv_save!!.setVisibility(View.VISIBLE)
            showSaveBitmoji()
        } else if (selectedTabPosition == tab_category!!.getTabCount() - 2
            || selectedTabPosition == tab_category!!.getTabCount() - 3
        ) {
            Log.e("showBitmoji: ", "body || cloth")
            setEmojiAsParent()
            // Leaving the save tab hides the pager, so it is shown again here.
            if (pager_parts!!.getVisibility() == View.GONE) {
                pager_parts!!.setVisibility(View.VISIBLE)
            }
            iv_save!!.setVisibility(View.GONE)
            showFullBitmoji()
        } else {
            Log.e("showBitmoji: ", "else")
            setEmojiAsParent()
            if (pager_parts!!.getVisibility() == View.GONE) {
                pager_parts!!.setVisibility(View.VISIBLE)
            }
            iv_save!!.setVisibility(View.GONE)
            showHalfBitmoji()
        }
    }

    private fun showSaveBitmoji() {
        Log.e("showBitmoji: ", "contain BITMOJI_SAVE_SIZE --> " + SharedPrefs.contain(activity, "bitmoji_save_size"))
        // The first time, the height is not stored yet, so the layout is measured after it is laid
        // out. Later runs reuse the stored height and run the follow-up 100 ms after applying it.
        if (!SharedPrefs.contain(activity, "bitmoji_save_size")) {
            ll_emoji!!.getViewTreeObserver().addOnGlobalLayoutListener(SaveBitmojiLayoutListener())
        } else {
            var params = ll_emoji!!.getLayoutParams() as RelativeLayout.LayoutParams
            params.height = SharedPrefs.getInt(activity, "bitmoji_save_size")
            ll_emoji!!.setLayoutParams(params)

            Handler().postDelayed(SaveBitmojiPostRunnable(), 100)
        }
    }

    private fun viewSaveImage() {
        // These flags are set before the editor starts, and the body and cloth load flags are
        // reset to false.
        isFromSave = true

        Share.isFromSaveForBody = true
        Share.isFromSaveBodyLoad = false
        Share.isFromSaveClothLoad = false

        save_task = null

        var intent = Intent(activity, BitmojiBoyEditorActivity::class.java)
        // SINGLE_TOP reuses an editor already on top instead of stacking a new one.
        intent.flags = Intent.FLAG_ACTIVITY_SINGLE_TOP
        // filename is lateinit and must be assigned before this call, or reading it throws.
        intent.putExtra("image", filename)
        startActivity(intent)
        overridePendingTransition(R.anim.right_in, R.anim.left_out)
    }

    override fun onLoggingImpression(p0: Ad?) {
        TODO("Not yet implemented")
    }

    override fun onError(p0: Ad?, p1: AdError?) {
        TODO("Not yet implemented")
    }

    override fun onAdLoaded(p0: Ad?) {
        TODO("Not yet implemented")
    }

    override fun onAdClicked(p0: Ad?) {
        TODO("Not yet implemented")
    }

    /**
     * This handles an owned product the same way as a new purchase: dismiss the dialog, alert,
     * hide the lock and store the item.
     */
    override fun onProductAlreadyOwn() {

        if (mPurchaseDialog != null) {
            if (mPurchaseDialog!!.isShowing) {
                mPurchaseDialog!!.dismiss()
            }
        }

        Log.e("onProductPurchased", "Purchased")
        Share.showAlert(
            activity, getString(R.string.app_name),
            getString(R.string.unlocked_bitmoji)
        )

        //Get Current Fragment
        val item: Fragment = mAdapter!!.getItem(pager_parts!!.getCurrentItem())
        if (item != null) {
            if (item.getView() != null) {
                val holder: RecyclerView.ViewHolder =
                    (item.getView()!!.findViewById<View>(R.id.rv_items) as RecyclerView)
                        .findViewHolderForAdapterPosition(Share.unlock_position)!!
                holder.itemView.findViewById<View>(R.id.ll_coin_lock).setVisibility(View.GONE)

                // The unlocked item is stored one above its adapter position, so row 0 is stored
                // as 1.
                storeUnlockItemInMap(Share.unlock_position + 1)
            }
        }

        // set earned coin on top title
        if (SharedPrefs.contain(applicationContext, "collected_coin")) {
            // Adds 90 to the stored coin count, only when a count is already stored. For example,
            // 250 becomes 340.
            var earned_coin =
                SharedPrefs.getInt(applicationContext, "collected_coin", 100) + 90
            SharedPrefs.save(applicationContext, "collected_coin", earned_coin)
            tv_total_coin!!.text = "" + earned_coin.toString()
        }

        // Waits one second before redrawing the preview for whichever tab is selected then.
        Handler().postDelayed(object : Runnable {
            override fun run() {
                Log.e("Rewarded", "onRewardedVideoAdClosed showBitmoji")

                //Then show bitmoji on preview
                showBitmoji(tab_category!!.getSelectedTabPosition())
            }
        }, 1000)
    }

    override fun onPurchasedSuccess(purchase: Purchase) {

        if (mPurchaseDialog != null) {
            if (mPurchaseDialog!!.isShowing) {
                mPurchaseDialog!!.dismiss()
            }
        }

        Log.e("onProductPurchased", "Purchased")
        Share.showAlert(
            activity, getString(R.string.app_name),
            getString(R.string.unlocked_bitmoji)
        )

        //Get Current Fragment
        val item: Fragment = mAdapter!!.getItem(pager_parts!!.getCurrentItem())
        if (item != null) {
            if (item.getView() != null) {
                val holder: RecyclerView.ViewHolder =
                    (item.getView()!!.findViewById<View>(R.id.rv_items) as RecyclerView)
                        .findViewHolderForAdapterPosition(Share.unlock_position)!!
                holder.itemView.findViewById<View>(R.id.ll_coin_lock).setVisibility(View.GONE)

                storeUnlockItemInMap(Share.unlock_position + 1)
            }
        }

        // set earned coin on top title
        if (SharedPrefs.contain(applicationContext, "collected_coin")) {
            // Same rule as above: 90 is added only to an existing count.
            var earned_coin =
                SharedPrefs.getInt(applicationContext, "collected_coin", 100) + 90
            SharedPrefs.save(applicationContext, "collected_coin", earned_coin)
            tv_total_coin!!.text = "" + earned_coin.toString()
        }

        Handler().postDelayed(object : Runnable {
            override fun run() {
                Log.e("Rewarded", "onRewardedVideoAdClosed showBitmoji")

                //Then show bitmoji on preview
                showBitmoji(tab_category!!.getSelectedTabPosition())
            }
        }, 1000)
    }

    

    override fun onRequestPermissionsResult(
        requestCode: Int, permissions: Array<String>,
        grantResults: IntArray
    ) {
        // An interrupted permission request delivers empty arrays, and nothing is done.
        if (permissions.isEmpty()) {
            return
        }

        //message alert for user denied something
        var allAreGranted = true

        // One denied result makes the whole request count as denied. An empty result array leaves
        // it true.
        for (ar in grantResults) {
            allAreGranted = allAreGranted && (ar == PackageManager.PERMISSION_GRANTED)
        }

        if (!allAreGranted) {
            //display message to user by permission name
            var permission_for: Boolean = false

            for (permission in permissions) {
                // A rationale means the user denied but can still be asked, so storage asks again
                // for both permissions under the same code.
                if (ActivityCompat.shouldShowRequestPermissionRationale(this, permission)) {
                    Log.e("denied", permission)

                    if (requestCode == STORAGE_PERMISSION_CODE) {
                        ActivityCompat.requestPermissions(
                            activity!!,
                            arrayOf<String?>(
                                Manifest.permission.WRITE_EXTERNAL_STORAGE,
                                Manifest.permission.READ_EXTERNAL_STORAGE
                            ),
                            STORAGE_PERMISSION_CODE
                        )
                    }
                } else if (ContextCompat.checkSelfPermission(
                        this,
                        permission
                    ) == PackageManager.PERMISSION_GRANTED
                ) {
                    Log.e("allowed", permission)
                } else {
                    //set to never ask again
                    Log.e("set to never ask again", permission)
                    // Not granted and no rationale is treated as "never ask again", which only the
                    // settings screen can undo.
                    permission_for = true
                }
            }

            if (permission_for) {
                var display_PERMISSION = ""
                if (requestCode == STORAGE_PERMISSION_CODE) {
                    display_PERMISSION = "storage"
                }

                //show alert to user
                AlertDialog.Builder(this)
                    .setTitle("Permissions Required")
                    .setMessage(
                        "Please allow permission for " + display_PERMISSION + "."
                    )
                    .setPositiveButton(
                        "Cancel",
                        RequestPermissionsCancelListener()
                    )
                    .setNegativeButton(
                        "Ok",
                        object : DialogInterface.OnClickListener {
                            override fun onClick(
                                di: DialogInterface,
                                i: Int
                            ) {
                                //send to app settings if permission is denied permanently
                                val intent = Intent(
                                    Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                                    Uri.fromParts(
                                        "package",
                                        packageName, null
                                    )
                                )
                                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                                startActivity(intent)
                            }
                        }
                    )
                    .setCancelable(false).create().show()
            }
        } else {
            if (requestCode == STORAGE_PERMISSION_CODE) {
                // The save starts only after every requested permission is granted.
                save_task = saveImage().execute() //save here
            }
        }
    }

    fun getVisibleFragment(): Fragment? {
        val fragmentManager: FragmentManager = this@BitmojiBoyMakerActivity.getSupportFragmentManager()
        val fragments: List<Fragment?> = fragmentManager.getFragments()
        // Returns the first visible fragment in manager order, or null if none is visible.
        if (fragments != null) {
            for (fragment in fragments) {
                if (fragment != null && fragment.isVisible) return fragment
            }
        }
        return null
    }

    /**
     * The view must already be laid out, since a zero width or height makes createBitmap throw.
     * ARGB_8888 uses 4 bytes per pixel, so 1080x1080 takes about 4.7 MB.
     */
    fun getScreenShot(view: View?): Bitmap {
        val bitmap = Bitmap.createBitmap(
            view!!.width, view.height,
            Bitmap.Config.ARGB_8888
        )
        val canvas = Canvas(bitmap)
        view.draw(canvas)

        return bitmap
    }

    /**
     * These static fields outlive any one instance, and each new instance overwrites them.
     */
    companion object {
        @JvmField
        var activity: Activity? = null
        @JvmField
        var loadsuccess = false

        var ll_emoji: LinearLayout? = null
        @JvmField
        var tab_category: TabLayout? = null
        @JvmField
        var pager_parts: ViewPager? = null

        private var rl_emoji: RelativeLayout? = null
        private var iv_save: ImageView? = null

        private var mAdapter: BoyViewPagerListAdapter? = null

        private var mPurchaseDialog: ProgressDialog? = null

        @JvmField
        var tv_total_coin: TextView? = null

        private var isFromSave = false
    }

    var saveDialog: Dialog? = null

    lateinit var categories_titles: Array<String>
}
