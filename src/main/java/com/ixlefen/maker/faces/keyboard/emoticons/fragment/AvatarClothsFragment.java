/*
 * Shows a five-column grid of clothing thumbnails for an avatar and reports the tapped position to
 * the hosting activity through OnClothsFragmentInteractionListener. The host creates it with
 * newInstance, and onCreate reads the first argument, "boys" or "girls", to pick the icon array.
 * onAttach insists that the host implements the listener. onCreateView inflates the layout, finds
 * the RecyclerView and configures it. The adapter is attached only after the first global layout
 * pass, once half of the grid's measured height has been saved under the shared ITEM_SIZE_GEN
 * preference.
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

public class AvatarClothsFragment extends Fragment {
    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";
    View rootView;
    OrgansAdapter clothsAdapter;
    /**
     * Position 0 of both arrays is the ic_none entry, so a tap on the first cell reports 0 as a
     * "none" choice. Boys have 11 entries and girls 12, so a girl tap can report up to 11.
     */
    int[] boyClothIcons = {R.drawable.ic_none, R.drawable.ic_boy_cloth_thumb1, R.drawable.ic_boy_cloth_thumb2, R.drawable.ic_boy_cloth_thumb3, R.drawable.ic_boy_cloth_thumb4, R.drawable.ic_boy_cloth_thumb5, R.drawable.ic_boy_cloth_thumb6, R.drawable.ic_boy_cloth_thumb7, R.drawable.ic_boy_cloth_thumb8, R.drawable.ic_boy_cloth_thumb9, R.drawable.ic_boy_cloth_thumb10};
    int[] girlDressIcons = {R.drawable.ic_none, R.drawable.ic_girl_dress_thumb1, R.drawable.ic_girl_dress_thumb2, R.drawable.ic_girl_dress_thumb3, R.drawable.ic_girl_dress_thumb4, R.drawable.ic_girl_dress_thumb5, R.drawable.ic_girl_dress_thumb6, R.drawable.ic_girl_dress_thumb7, R.drawable.ic_girl_dress_thumb8, R.drawable.ic_girl_dress_thumb9, R.drawable.ic_girl_dress_thumb10, R.drawable.ic_girl_dress_thumb11};
    /**
     * Stays empty when the fragment has no arguments. An empty value matches neither "boys" nor
     * "girls", which leaves the grid without data.
     */
    private String mType = "";
    private OnClothsFragmentInteractionListener mListener;
    private RecyclerView rvCloths;
    private String mParam2;

    /**
     * param1 becomes mType and selects the icon set; param2 is stored in mParam2.
     */
    public static AvatarClothsFragment newInstance(String param1, String param2) {
        AvatarClothsFragment fragment = new AvatarClothsFragment();
        Bundle args = new Bundle();
        args.putString(ARG_PARAM1, param1);
        args.putString(ARG_PARAM2, param2);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Attaching to a context that does not implement the listener throws RuntimeException, so
        // the host activity must implement OnClothsFragmentInteractionListener.
        if (context instanceof OnClothsFragmentInteractionListener) {
            mListener = (OnClothsFragmentInteractionListener) context;
        } else {
            throw new RuntimeException(context.toString()
                    + " must implement OnFaceFragmentInteractionListener");
        }
    }

    /**
     * Forwards a position to the host only while attached; after onDetach clears mListener it does
     * nothing.
     */
    public void onButtonPressed(int filterPosition) {
        if (mListener != null) {
            mListener.onClothsFragmentInteraction(filterPosition);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            mType = getArguments().getString(ARG_PARAM1);
            mParam2 = getArguments().getString(ARG_PARAM2);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_cloths, container, false);
        findViews();
        setListeners();
        initViews();
        return rootView;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Guarded because rvCloths is null if onCreateView never ran; the resulting exception is
        // printed rather than thrown. Setting the adapter to null drops the recycler's reference
        // to it.
        try {
            rvCloths.destroyDrawingCache();
            rvCloths.removeAllViews();
            rvCloths.removeAllViewsInLayout();
            rvCloths.getRecycledViewPool().clear();
            rvCloths.setAdapter(null);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        rootView.destroyDrawingCache();
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Clearing the listener makes the grid's click handler and onButtonPressed skip their
        // callbacks after detach.
        mListener = null;
    }

    private void findViews() {
        rvCloths = (RecyclerView) rootView.findViewById(R.id.rvCloths);
    }

    private void setListeners() {
    }

    private void initViews() {
        // With 5 spans, the 11 boy icons fill rows of 5, 5 and 1, and the 12 girl icons fill rows
        // of 5, 5 and 2.
        GridLayoutManager layoutManager = new GridLayoutManager(getActivity(), 5);
        rvCloths.setLayoutManager(layoutManager);
        rvCloths.setItemAnimator(new DefaultItemAnimator());
        rvCloths.setHasFixedSize(true);
        // The adapter's second constructor argument is null, and its icons come from setData
        // below. A click is forwarded only for the two known types, with the same adapter position
        // either way.
        clothsAdapter = new OrgansAdapter(getActivity(), null, new OrgansAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                if (mListener != null) {
                    if (mType.equals("boys")) {
                        mListener.onClothsFragmentInteraction(position);
                    } else if (mType.equals("girls")) {
                        mListener.onClothsFragmentInteraction(position);
                    }
                }
            }
        });
        if (mType.equals("boys")) {
            clothsAdapter.setData(boyClothIcons);
        } else if (mType.equals("girls")) {
            clothsAdapter.setData(girlDressIcons);
        }
        ViewTreeObserver viewTreeObserver = rvCloths.getViewTreeObserver();
        if (viewTreeObserver.isAlive()) {
            // Attaching the adapter waits for layout, so the RecyclerView's measured height is
            // known rather than 0.
            viewTreeObserver.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                @Override
                public void onGlobalLayout() {
                    // The listener removes itself first so it runs once.
                    // removeOnGlobalLayoutListener exists from Jelly Bean onward, and older
                    // releases use the deprecated removeGlobalOnLayoutListener.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                        rvCloths.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                    } else {
                        rvCloths.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                    }
                    // Half the measured height is saved before setAdapter; for example, 400 px
                    // gives 200. The preference therefore holds this grid's value when items are
                    // first created. The other avatar fragments write the same key, so the most
                    // recent layout wins.
                    Preferences.setInt("ITEM_SIZE_GEN", rvCloths.getMeasuredHeight() / 2);
                    rvCloths.setAdapter(clothsAdapter);
                }
            });
        }
    }

    public interface OnClothsFragmentInteractionListener {
        void onClothsFragmentInteraction(int filterPosition);
    }
}
