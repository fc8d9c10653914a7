/*
 * Shows a five-column grid of hair thumbnails from either the "boys" or "girls" set and reports
 * the tapped grid position to the host activity. newInstance stores the set name as the first
 * argument, and onCreate reads it into mType. onCreateView finds the RecyclerView, and initViews
 * then picks the matching icon array and waits for the first layout pass before attaching the
 * adapter. That pass writes half the grid's measured height to the ITEM_SIZE_GEN preference, then
 * sets the adapter. The host must implement OnHairFragmentInteractionListener; onAttach checks
 * this and onDetach clears the reference.
 */
package com.ixlefen.maker.faces.keyboard.emoticons.fragment;

import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ixlefen.maker.faces.keyboard.emoticons.R;
import com.ixlefen.maker.faces.keyboard.emoticons.adapter.OrgansAdapter;
import com.ixlefen.maker.faces.keyboard.emoticons.util.Preferences;

/**
 * A simple {@link Fragment} subclass.
 * Use the {@link EmojiHairFragment#newInstance} factory method to
 * create an instance of this fragment.
 */
public class EmojiHairFragment extends Fragment {
    // the fragment initialization parameters
    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";
    /**
     * Inflated layout, kept so findViews can look up the grid and onDestroyView can reach it
     * later.
     */
    View rootView;

    private String mParam2;
    /**
     * Host callback; it is null before onAttach and after onDetach, so each use checks it first.
     */
    private OnHairFragmentInteractionListener mListener;
    private RecyclerView rvHair;
    OrgansAdapter adapter;

    /**
     * The host receives the clicked grid position, not a drawable id, so it has to map that
     * position back through the same icon array.
     */
    public interface OnHairFragmentInteractionListener {
        void onHairFragmentInteraction(int icon);
    }

    /**
     * Index 0 is the none entry. These 13 items fill the 5-column grid as rows of 5, 5 and 3.
     */
    int[] boyHairIcons = {R.drawable.ic_none,
            R.drawable.ic_boy_hair_6_thumb,
            R.drawable.ic_boy_hair_17_thumb,
            R.drawable.ic_boy_hair_18_thumb,
            R.drawable.ic_boy_hair_19_thumb,
            R.drawable.ic_boy_hair_20_thumb,
            R.drawable.ic_boy_hair_21_thumb,
            R.drawable.ic_boy_hair_23_thumb,
            R.drawable.ic_boy_hair_25_thumb,
            R.drawable.ic_boy_hair_26_thumb,
            R.drawable.ic_boy_hair_27_thumb,
            R.drawable.ic_boy_hair_28_thumb,
            R.drawable.ic_boy_hair_30_thumb};
    /**
     * Ten items, so the 5-column grid shows exactly two full rows.
     */
    int[] girlHairIcons = {R.drawable.ic_none,
            R.drawable.ic_girl_hair_1_thumb,
            R.drawable.ic_girl_hair_5_thumb,
            R.drawable.ic_girl_hair_8_thumb,
            R.drawable.ic_girl_hair_11_thumb,
            R.drawable.ic_girl_hair_12_thumb,
            R.drawable.ic_girl_hair_14_thumb,
            R.drawable.ic_girl_hair_15_thumb,
            R.drawable.ic_girl_hair_16_thumb,
            R.drawable.ic_girl_hair_17_thumb};
    /**
     * Only "boys" or "girls" selects an icon array. With any other value, setData is never called
     * and clicks are not forwarded.
     */
    private String mType="";


    public EmojiHairFragment() {
        // Required empty public constructor
    }

    /**
     * Use this factory method to create a new instance of
     * this fragment using the provided parameters.
     *
     * @param param1 Parameter 1.
     * @param param2 Parameter 2.
     * @return A new instance of fragment EmojiHairFragment.
     */
    public static EmojiHairFragment newInstance(String param1, String param2) {
        // The first parameter becomes mType. Both values go into the argument bundle, which the
        // framework keeps when it recreates the fragment.
        EmojiHairFragment fragment = new EmojiHairFragment();
        Bundle args = new Bundle();
        args.putString(ARG_PARAM1, param1);
        args.putString(ARG_PARAM2, param2);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // A host context that does not implement the listener makes this throw a RuntimeException
        // at attach time.
        if (context instanceof OnHairFragmentInteractionListener) {
            mListener = (OnHairFragmentInteractionListener) context;
        } else {
            throw new RuntimeException(context.toString() + " must implement OnFaceFragmentInteractionListener");
        }
    }

    public void onButtonPressed(int iconPosition) {
        if (mListener != null) {
            mListener.onHairFragmentInteraction(iconPosition);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without arguments, mType keeps its empty default.
        if (getArguments() != null) {
            mType = getArguments().getString(ARG_PARAM1);
            mParam2 = getArguments().getString(ARG_PARAM2);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        rootView = inflater.inflate(R.layout.fragment_hair, container, false);
        // findViews has to run before initViews, because initViews dereferences rvHair.
        findViews();
        setListeners();
        initViews();
        return rootView;
    }

    private void setListeners() {

    }

    private void findViews() {
        rvHair = rootView.findViewById(R.id.rvHair);
    }

    private void initViews() {
        RecyclerView.LayoutManager layoutManager = new GridLayoutManager(getActivity(), 5);
        rvHair.setLayoutManager(layoutManager);
        rvHair.setItemAnimator(new DefaultItemAnimator());
        rvHair.setHasFixedSize(true);
        // The adapter is built with null as its second argument, and the icons are supplied right
        // after through setData.
        adapter = new OrgansAdapter(getActivity(), null, new OrgansAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int pos) {
                if (mListener != null) {
                    if (mType.equals("boys")) {
                        mListener.onHairFragmentInteraction(pos);
                    } else if (mType.equals("girls")) {
                        mListener.onHairFragmentInteraction(pos);
                    }
                }
            }
        });
        if(mType.equals("boys")){
            adapter.setData(boyHairIcons);
        }
        else if(mType.equals("girls")){
            adapter.setData(girlHairIcons);
        }
        // The adapter is not set yet; the first global layout sets it, so the grid's measured
        // height can be saved before the adapter is attached.
        ViewTreeObserver vto = rvHair.getViewTreeObserver();
        if (vto.isAlive()) {
            vto.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                @Override
                public void onGlobalLayout() {
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                        // Removing the listener first makes this body run once. Left in place, it
                        // would run again on every layout and set the adapter each time. Versions
                        // before API 16 only have the older method name.
                        rvHair.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                    } else {
                        //noinspection deprecation
                        rvHair.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                    }
                    // Integer division, so a measured height of 401 px stores 200. The lips and
                    // nose fragments write this same key.
                    Preferences.setInt("ITEM_SIZE_GEN", rvHair.getMeasuredHeight() / 2);
                    rvHair.setAdapter(adapter);
                }
            });
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Clearing the host reference means later clicks are dropped instead of reaching a
        // detached activity.
        mListener = null;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        rootView.destroyDrawingCache();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Any exception from this teardown is printed and swallowed so that onDestroy can
        // complete.
        try {
            rvHair.destroyDrawingCache();
            rvHair.removeAllViews();
            rvHair.removeAllViewsInLayout();
            rvHair.getRecycledViewPool().clear();
            rvHair.setAdapter(null);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
