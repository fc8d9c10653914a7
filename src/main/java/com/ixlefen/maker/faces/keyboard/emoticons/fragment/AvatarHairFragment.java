/*
 * Shows a five-column grid of hair thumbnails for the "boys" or "girls" type and sends the tapped
 * position to the host activity through OnHairFragmentInteractionListener. Unlike the eye and face
 * fragments, it inflates its own hair layout, but the flow is the same. Views are found and the
 * adapter filled in onCreateView. The adapter is attached after the first global layout, once half
 * the list height is saved under the shared "ITEM_SIZE_GEN" key. The host reference lives from
 * onAttach to onDetach.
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

public class AvatarHairFragment extends Fragment {
    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";
    View rootView;
    OrgansAdapter adapter;
    /**
     * Thirteen entries with index 0 as the "none" tile; the host receives the index, so hair
     * thumbN sits at position N here.
     */
    int[] boyHairThumbs = {R.drawable.ic_none, R.drawable.ic_boy_hair_thumb1, R.drawable.ic_boy_hair_thumb2, R.drawable.ic_boy_hair_thumb3, R.drawable.ic_boy_hair_thumb4, R.drawable.ic_boy_hair_thumb5, R.drawable.ic_boy_hair_thumb6, R.drawable.ic_boy_hair_thumb7, R.drawable.ic_boy_hair_thumb8, R.drawable.ic_boy_hair_thumb9, R.drawable.ic_boy_hair_thumb10, R.drawable.ic_boy_hair_thumb11, R.drawable.ic_boy_hair_thumb12};
    /**
     * Ten entries; thumb4 is absent, so from thumb5 onward the position is one less than the file
     * number (thumb5 at index 4).
     */
    int[] girlHairThumbs = {R.drawable.ic_none, R.drawable.ic_girl_hair_thumb1, R.drawable.ic_girl_hair_thumb2, R.drawable.ic_girl_hair_thumb3, R.drawable.ic_girl_hair_thumb5, R.drawable.ic_girl_hair_thumb6, R.drawable.ic_girl_hair_thumb7, R.drawable.ic_girl_hair_thumb8, R.drawable.ic_girl_hair_thumb9, R.drawable.ic_girl_hair_thumb10};
    private OnHairFragmentInteractionListener mListener;
    private String mParam2;
    /**
     * Defaults to empty so the equals checks below have a value when no arguments exist; only
     * "boys" and "girls" load data.
     */
    private String mType = "";
    private RecyclerView rvHair;

    public interface OnHairFragmentInteractionListener {
        void onHairFragmentInteraction(int i);
    }

    /**
     * Both strings travel in the arguments bundle, which the framework keeps across recreation;
     * onCreate reads them back.
     */
    public static AvatarHairFragment newInstance(String param1, String param2) {
        AvatarHairFragment fragment = new AvatarHairFragment();
        Bundle args = new Bundle();
        args.putString(ARG_PARAM1, param1);
        args.putString("param2", param2);
        fragment.setArguments(args);
        return fragment;
    }

    public AvatarHairFragment() {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Null for fragments made with the bare constructor, which leaves mType empty.
        if (getArguments() != null) {
            this.mType = getArguments().getString(ARG_PARAM1);
            this.mParam2 = getArguments().getString("param2");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View inflate = inflater.inflate(R.layout.fragment_hair, container, false);
        this.rootView = inflate;
        findViews();
        setListeners();
        // findViews must run before initViews, which uses rvHair.
        initViews();
        return this.rootView;
    }

    private void setListeners() {
    }

    private void findViews() {
        this.rvHair = (RecyclerView) this.rootView.findViewById(R.id.rvHair);
    }

    private void initViews() {
        // Five per row, so the 13 boy items make three rows (5+5+3) and the 10 girl items make
        // two.
        GridLayoutManager gridLayoutManager = new GridLayoutManager(getActivity(), 5);
        this.rvHair.setLayoutManager(gridLayoutManager);
        this.rvHair.setItemAnimator(new DefaultItemAnimator());
        this.rvHair.setHasFixedSize(true);
        this.adapter = new OrgansAdapter(getActivity(), null, new OrgansAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // Detached fragments have a null listener, so taps are then ignored; otherwise the
                // position goes to the host unchanged.
                if (AvatarHairFragment.this.mListener != null) {
                    if (AvatarHairFragment.this.mType.equals("boys")) {
                        AvatarHairFragment.this.mListener.onHairFragmentInteraction(position);
                    } else if (AvatarHairFragment.this.mType.equals("girls")) {
                        AvatarHairFragment.this.mListener.onHairFragmentInteraction(position);
                    }
                }
            }
        });
        if (this.mType.equals("boys")) {
            this.adapter.setData(this.boyHairThumbs);
        } else if (this.mType.equals("girls")) {
            this.adapter.setData(this.girlHairThumbs);
        }
        ViewTreeObserver vto = this.rvHair.getViewTreeObserver();
        // Without a live observer, the adapter is never attached.
        if (vto.isAlive()) {
            // Size items from the measured list height, then attach the adapter
            vto.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                @Override
                public void onGlobalLayout() {
                    // Runs once because it unregisters itself; the SDK check picks the removal
                    // method by API level.
                    if (Build.VERSION.SDK_INT >= 16) {
                        AvatarHairFragment.this.rvHair.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                    } else {
                        AvatarHairFragment.this.rvHair.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                    }
                    // For example, a 360 px list stores 180; it is saved before setAdapter so it
                    // is stored before any item is bound.
                    Preferences.setInt("ITEM_SIZE_GEN", AvatarHairFragment.this.rvHair.getMeasuredHeight() / 2);
                    AvatarHairFragment.this.rvHair.setAdapter(AvatarHairFragment.this.adapter);
                }
            });
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Any host that does not implement the hair callback throws a RuntimeException here.
        if (context instanceof OnHairFragmentInteractionListener) {
            this.mListener = (OnHairFragmentInteractionListener) context;
            return;
        }
        throw new RuntimeException(context.toString() + " must implement OnFaceFragmentInteractionListener");
    }

    @Override
    public void onDetach() {
        super.onDetach();
        this.mListener = null;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Drops the root view's cached drawing once its hierarchy is destroyed.
        this.rootView.destroyDrawingCache();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // rvHair is null if onCreateView never ran; the exception is caught and printed, and the
        // remaining cleanup calls are skipped.
        try {
            this.rvHair.destroyDrawingCache();
            this.rvHair.removeAllViews();
            this.rvHair.removeAllViewsInLayout();
            this.rvHair.getRecycledViewPool().clear();
            this.rvHair.setAdapter(null);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void onButtonPressed(int id) {
        // A call while detached does nothing, since the listener is null.
        OnHairFragmentInteractionListener onHairFragmentInteractionListener = this.mListener;
        if (onHairFragmentInteractionListener != null) {
            onHairFragmentInteractionListener.onHairFragmentInteraction(id);
        }
    }
}
