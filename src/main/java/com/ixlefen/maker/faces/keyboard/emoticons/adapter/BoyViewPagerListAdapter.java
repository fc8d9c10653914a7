/*
 * Supplies the 25 pages of the boy avatar editor's view pager: one fragment per feature category,
 * in a fixed order that ends with a save page. All fragments are built once, when the adapter is
 * constructed, and handed back by index. Page titles do not come from getPageTitle. Instead,
 * setCategoryTitle resolves the localized label for a position and writes it into a tab view's
 * tv_cat_title on the UI thread, using the activity stored in BitmojiBoyMakerActivity.activity.
 * The fragment array and the title array are read with the same position, so their orders must
 * match entry for entry.
 */
package com.ixlefen.maker.faces.keyboard.emoticons.adapter;

import android.app.Activity;
import android.content.Context;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import com.ixlefen.maker.faces.keyboard.emoticons.R;
import com.ixlefen.maker.faces.keyboard.emoticons.activity.BitmojiBoyMakerActivity;
import com.ixlefen.maker.faces.keyboard.emoticons.common.Share;
import com.ixlefen.maker.faces.keyboard.emoticons.fragment.bitmoji.Boy.BodyFragment;
import com.ixlefen.maker.faces.keyboard.emoticons.fragment.bitmoji.Boy.CheekLinesFragment;
import com.ixlefen.maker.faces.keyboard.emoticons.fragment.bitmoji.Boy.ClothFragment;
import com.ixlefen.maker.faces.keyboard.emoticons.fragment.bitmoji.Boy.EarsFragment;
import com.ixlefen.maker.faces.keyboard.emoticons.fragment.bitmoji.Boy.EyeBrowColorFragment;
import com.ixlefen.maker.faces.keyboard.emoticons.fragment.bitmoji.Boy.EyeBrowsFragment;
import com.ixlefen.maker.faces.keyboard.emoticons.fragment.bitmoji.Boy.EyeDistanceFragment;
import com.ixlefen.maker.faces.keyboard.emoticons.fragment.bitmoji.Boy.EyeLinesFragment;
import com.ixlefen.maker.faces.keyboard.emoticons.fragment.bitmoji.Boy.EyesFragment;
import com.ixlefen.maker.faces.keyboard.emoticons.fragment.bitmoji.Boy.FaceShapeFragment;
import com.ixlefen.maker.faces.keyboard.emoticons.fragment.bitmoji.Boy.FacialHairColorFragment;
import com.ixlefen.maker.faces.keyboard.emoticons.fragment.bitmoji.Boy.FacialHairFragment;
import com.ixlefen.maker.faces.keyboard.emoticons.fragment.bitmoji.Boy.FragmentJaw;
import com.ixlefen.maker.faces.keyboard.emoticons.fragment.bitmoji.Boy.GlassesFragment;
import com.ixlefen.maker.faces.keyboard.emoticons.fragment.bitmoji.Boy.HairColorFragment;
import com.ixlefen.maker.faces.keyboard.emoticons.fragment.bitmoji.Boy.HairFragment;
import com.ixlefen.maker.faces.keyboard.emoticons.fragment.bitmoji.Boy.HairTreatmentFragment;
import com.ixlefen.maker.faces.keyboard.emoticons.fragment.bitmoji.Boy.HeadLinesFragment;
import com.ixlefen.maker.faces.keyboard.emoticons.fragment.bitmoji.Boy.HeadWearColorFragment;
import com.ixlefen.maker.faces.keyboard.emoticons.fragment.bitmoji.Boy.HeadWearFragment;
import com.ixlefen.maker.faces.keyboard.emoticons.fragment.bitmoji.Boy.LipsFragment;
import com.ixlefen.maker.faces.keyboard.emoticons.fragment.bitmoji.Boy.NoseFragment;
import com.ixlefen.maker.faces.keyboard.emoticons.fragment.bitmoji.Boy.PupilColorFragment;
import com.ixlefen.maker.faces.keyboard.emoticons.fragment.bitmoji.Boy.SaveFragment;
import com.ixlefen.maker.faces.keyboard.emoticons.fragment.bitmoji.Boy.SkinToneFragment;

public class BoyViewPagerListAdapter extends FragmentPagerAdapter {

    /**
     * The array index is the page position and must line up with categories_titles in
     * setCategoryTitle; for example, position 2 is FragmentJaw and the jaw title. All 25 instances
     * exist from construction onward, not only when a page is first shown.
     */
    private final Fragment[] ary_categories = new Fragment[]{
            new SkinToneFragment(),
            new FaceShapeFragment(),
            new FragmentJaw(),
            new NoseFragment(),
            new LipsFragment(),
            new EyesFragment(),
            new PupilColorFragment(),
            new EyeDistanceFragment(),
            new EyeBrowsFragment(),
            new EyeBrowColorFragment(),
            new EarsFragment(),
            new FacialHairFragment(),
            new FacialHairColorFragment(),
            new HairFragment(),
            new HairColorFragment(),
            new HairTreatmentFragment(),
            new HeadWearFragment(),
            new HeadWearColorFragment(),
            new EyeLinesFragment(),
            new GlassesFragment(),
            new HeadLinesFragment(),
            new CheekLinesFragment(),
            new BodyFragment(),
            new ClothFragment(),
            new SaveFragment(),
    };

    /**
     * Used only to resolve the title string resources, and held for the adapter's lifetime.
     */
    private Context mContext;

    /**
     * Null until the first setCategoryTitle call, then rebuilt from resources on every call.
     */
    private String[] categories_titles;


    /**
     * The one-argument super constructor leaves the library's default fragment behaviour flag in
     * place.
     */
    public BoyViewPagerListAdapter(FragmentManager fm, Context context) {
        super(fm);
        mContext = context;
    }

    private String getStringTitle(int resID) {
        return mContext.getResources().getString(resID);
    }


    @Override
    public int getCount() {
        // The count comes straight from the fragment array, so adding or removing a page there
        // also requires the same change in the title array.
        return ary_categories.length;
    }

    @Override
    public Fragment getItem(int position) {
        // Hands back the pre-built instance for the position. FragmentPagerAdapter only asks for
        // it when its manager has no fragment attached for that position yet. A position outside
        // 0..24 throws ArrayIndexOutOfBoundsException.
        return ary_categories[position];
    }

    @Override
    public CharSequence getPageTitle(int position) {
        // A tab strip wired to this pager gets no text from here; the visible labels are set by
        // setCategoryTitle instead.
        return null;
    }


    /**
     * Fills tv_cat_title inside the given tab view with the label for position, which must be in
     * 0..24. The view must contain a TextView with that id.
     */
    public void setCategoryTitle(final int position, final View view) {
        categories_titles = new String[]{
                getStringTitle(R.string.skin_tone),
                getStringTitle(R.string.face_shape),
                getStringTitle(R.string.jaw),
                getStringTitle(R.string.nose),
                getStringTitle(R.string.lips),
                getStringTitle(R.string.eyes),
                getStringTitle(R.string.eyes_color),
                getStringTitle(R.string.eye_distance),
                getStringTitle(R.string.eyebrows),
                getStringTitle(R.string.eyebrows_color),
                getStringTitle(R.string.ears),
                getStringTitle(R.string.facial_hair),
                getStringTitle(R.string.facial_hair_color),
                getStringTitle(R.string.hair),
                getStringTitle(R.string.hair_color),
                getStringTitle(R.string.hair_treatment),
                getStringTitle(R.string.head_wear),
                getStringTitle(R.string.head_wear_color),
                getStringTitle(R.string.eyelines),
                getStringTitle(R.string.glasses),
                getStringTitle(R.string.headlines),
                getStringTitle(R.string.cheeklines),
                getStringTitle(R.string.body),
                getStringTitle(R.string.cloth),
                getStringTitle(R.string.save_image)};

        // Both log lines read the shared static Share.SELECTED_CAT_POSITION, not the position
        // argument. The second one indexes the title array with it, so that value must also be in
        // 0..24 or the call throws before any text is set.
        Log.e("setCategoryTitle: ", "tab Share.SELECTED_CAT_POSITION --> " + Share.SELECTED_CAT_POSITION);
        Log.e("setCategoryTitle: ", "tab categories_titles --> " + categories_titles[Share.SELECTED_CAT_POSITION]);
        // If the static activity reference is null, the method returns without setting a title.
        // runOnUiThread runs the update at once when called on the UI thread and posts it
        // otherwise.
        Activity activity = BitmojiBoyMakerActivity.activity;
        if (activity != null) {
            // The runnable captures position and view, which is why both parameters are final. It
            // reads categories_titles only when it runs, so it picks up whatever array the latest
            // call built.
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    ((TextView) view.findViewById(R.id.tv_cat_title)).setText(categories_titles[position]);
                }
            });
        }
    }


}
