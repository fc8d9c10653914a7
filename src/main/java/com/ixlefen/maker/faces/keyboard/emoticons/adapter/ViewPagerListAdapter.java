/*
 * Supplies the bitmoji maker pager with a fixed sequence of 25 category fragments, one page each,
 * from skin tone through save. Pages map one-to-one between the fragment array and the title array
 * built in setCategoryTitle, so both must keep the same order and length. Titles are not exposed
 * through getPageTitle. Instead, setCategoryTitle writes the title for a position into a view the
 * caller passes in, posting the write to the UI thread of the static
 * BitmojiMakerActivity.activity.
 */
package com.ixlefen.maker.faces.keyboard.emoticons.adapter;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import com.ixlefen.maker.faces.keyboard.emoticons.R;
import com.ixlefen.maker.faces.keyboard.emoticons.activity.BitmojiMakerActivity;
import com.ixlefen.maker.faces.keyboard.emoticons.common.Share;
import com.ixlefen.maker.faces.keyboard.emoticons.fragment.bitmoji.BodyFragment;
import com.ixlefen.maker.faces.keyboard.emoticons.fragment.bitmoji.CheekLinesFragment;
import com.ixlefen.maker.faces.keyboard.emoticons.fragment.bitmoji.ClothFragment;
import com.ixlefen.maker.faces.keyboard.emoticons.fragment.bitmoji.EarsFragment;
import com.ixlefen.maker.faces.keyboard.emoticons.fragment.bitmoji.EyeBrowColorFragment;
import com.ixlefen.maker.faces.keyboard.emoticons.fragment.bitmoji.EyeBrowsFragment;
import com.ixlefen.maker.faces.keyboard.emoticons.fragment.bitmoji.EyeDistanceFragment;
import com.ixlefen.maker.faces.keyboard.emoticons.fragment.bitmoji.EyeLinesFragment;
import com.ixlefen.maker.faces.keyboard.emoticons.fragment.bitmoji.EyesFragment;
import com.ixlefen.maker.faces.keyboard.emoticons.fragment.bitmoji.FaceShapeFragment;
import com.ixlefen.maker.faces.keyboard.emoticons.fragment.bitmoji.FacialHairColorFragment;
import com.ixlefen.maker.faces.keyboard.emoticons.fragment.bitmoji.FacialHairFragment;
import com.ixlefen.maker.faces.keyboard.emoticons.fragment.bitmoji.FragmentJaw;
import com.ixlefen.maker.faces.keyboard.emoticons.fragment.bitmoji.GlassesFragment;
import com.ixlefen.maker.faces.keyboard.emoticons.fragment.bitmoji.HairColorFragment;
import com.ixlefen.maker.faces.keyboard.emoticons.fragment.bitmoji.HairFragment;
import com.ixlefen.maker.faces.keyboard.emoticons.fragment.bitmoji.HairTreatmentFragment;
import com.ixlefen.maker.faces.keyboard.emoticons.fragment.bitmoji.HeadLinesFragment;
import com.ixlefen.maker.faces.keyboard.emoticons.fragment.bitmoji.HeadWearColorFragment;
import com.ixlefen.maker.faces.keyboard.emoticons.fragment.bitmoji.HeadWearFragment;
import com.ixlefen.maker.faces.keyboard.emoticons.fragment.bitmoji.LipsFragment;
import com.ixlefen.maker.faces.keyboard.emoticons.fragment.bitmoji.NoseFragment;
import com.ixlefen.maker.faces.keyboard.emoticons.fragment.bitmoji.PupilColorFragment;
import com.ixlefen.maker.faces.keyboard.emoticons.fragment.bitmoji.SaveFragment;
import com.ixlefen.maker.faces.keyboard.emoticons.fragment.bitmoji.SkinToneFragment;

public class ViewPagerListAdapter extends FragmentPagerAdapter {

    /**
     * Created once with the adapter, so getItem hands out the same instance for a position every
     * time; index 0 is skin tone and index 24 is the save page.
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
            new SaveFragment()};
    /**
     * Rebuilt on each setCategoryTitle call; null until the first call.
     */
    private String[] categories_titles;
    /**
     * Used only to resolve title strings from resources.
     */
    private Context mContext;

    public ViewPagerListAdapter(FragmentManager fm, Context context) {
        super(fm);
        mContext = context;
    }

    /**
     * Rebuilds all 25 titles from resources on every call, then shows the title at position in the
     * tv_cat_title child of view. For example, position 2 gives the jaw string. position must be 0
     * to 24, or the lookup inside run() throws.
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
                getStringTitle(R.string.save_image)
        };

        // Share.SELECTED_CAT_POSITION is also used as an index here, so it too must be 0 to 24
        // when this runs.
        Log.e("setCategoryTitle: ", "tab Share.SELECTED_CAT_POSITION --> " + Share.SELECTED_CAT_POSITION);
        Log.e("setCategoryTitle: ", "tab categories_titles --> " + categories_titles[Share.SELECTED_CAT_POSITION]);

        // When no BitmojiMakerActivity instance is set, the title view is left unchanged.
        // Otherwise the text update is posted to its UI thread, so the view is touched on that
        // thread whichever thread calls this method.
        if (BitmojiMakerActivity.activity != null) {
            BitmojiMakerActivity.activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    ((TextView) view.findViewById(R.id.tv_cat_title)).setText(categories_titles[position]);
                }
            });
        }
    }

    /**
     * Resolves a string resource id through the context passed to the constructor.
     */
    private String getStringTitle(int title) {
        return mContext.getResources().getString(title);
    }

    @Override
    public Fragment getItem(int position) {
        // There is no bounds check: position comes from the pager and must be below getCount().
        return ary_categories[position];
    }

    @Override
    public int getCount() {
        // Always 25, the size of the fixed fragment array.
        return ary_categories.length;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        // Returning null means a tab layout bound to this pager gets no text from here; visible
        // titles come from setCategoryTitle.
        return null;
    }
}
