/*
 * Shows a five-column grid of nose thumbnails and passes the tapped index to the hosting activity.
 * The type string from newInstance's arguments is read in onCreate and decides in initViews
 * whether the grid is filled and whether taps are forwarded, though "boys" and "girls" both get
 * the same array. The adapter is attached only after the first layout pass, once half the grid
 * height has been written to Preferences. The activity must implement
 * OnNoseFragmentInteractionListener; onAttach stores it and onDetach clears it.
 */
package com.ixlefen.maker.faces.keyboard.emoticons.fragment;

import android.content.Context;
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

public class AvatarNoseFragment extends Fragment {

    /**
     * Keys shared by newInstance and onCreate; param1 holds the type string.
     */
    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";
    /**
     * "" by default so equals works without arguments; a missing param1 argument turns it null and
     * initViews would then throw, so a non-null type is required.
     */
    private String mType;
    private String mParam2;

    private RecyclerView rvNose;

    private OnNoseFragmentInteractionListener mListener;
    View rootView;
    OrgansAdapter adapter;


    /**
     * One array serves both types. Ten entries led by "none" fill two rows of five, and position 0
     * means no nose.
     */
    int[] noseIcons = new int[]{R.drawable.ic_none,
            R.drawable.ic_girl_nose_thumb1,
            R.drawable.ic_girl_nose_thumb2,
            R.drawable.ic_girl_nose_thumb8,
            R.drawable.ic_girl_nose_thumb9,
            R.drawable.ic_girl_nose_thumb10,
            R.drawable.ic_girl_nose_thumb12,
            R.drawable.ic_girl_nose_thumb13,
            R.drawable.ic_girl_nose_thumb14,
            R.drawable.ic_girl_nose_thumb15
    };

    public AvatarNoseFragment() {
        // Required empty public constructor
        mType = "";
    }

    private void findViews() {
        rvNose = (RecyclerView) rootView.findViewById(R.id.rvNose);
    }

    private void initViews() {
        GridLayoutManager gridLayoutManager = new GridLayoutManager(this.getActivity(), 5);
        rvNose.setLayoutManager(gridLayoutManager);
        rvNose.setItemAnimator(new DefaultItemAnimator());
        rvNose.setHasFixedSize(true);
        // Built with null data; the click callback reports the adapter position unchanged, which
        // indexes noseIcons.
        adapter = new OrgansAdapter(this.getActivity(), null,
                new OrgansAdapter.OnItemClickListener() {
                    @Override
                    public void onItemClick(View view, int position) {

                        if (mListener != null) {
                            // Forwarding happens only for the two known types, each calling the
                            // same method.
                            if (mType.equals("boys")) {
                                mListener.onNoseFragmentInteraction(position);
                            } else if (mType.equals("girls")) {
                                mListener.onNoseFragmentInteraction(position);
                            }
                        }
                    }
                });
        // Both known types load the same array; any other type leaves the adapter with null data.
        if (mType.equals("boys")) {
            adapter.setData(noseIcons);
        } else if (mType.equals("girls")) {
            adapter.setData(noseIcons);
        }


        // Deferring setAdapter to the first global layout lets the measured height be stored
        // before any item is laid out.
        ViewTreeObserver viewTreeObserver = rvNose.getViewTreeObserver();
        if (viewTreeObserver.isAlive()) {
            viewTreeObserver.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                @Override
                public void onGlobalLayout() {
                    // The listener removes itself so the block runs once; the older removal method
                    // covers releases before API 16.
                    if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.JELLY_BEAN) {
                        rvNose.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                    } else {
                        rvNose.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                    }
                    // Half the measured height, e.g. 360 px stores 180, under a key every avatar
                    // picker shown here overwrites.
                    Preferences.setInt("ITEM_SIZE_GEN", rvNose.getMeasuredHeight() / 2);
                    rvNose.setAdapter(adapter);
                }
            });

        }
    }

    /**
     * Use this factory method to create a new instance of
     * this fragment using the provided parameters.
     *
     * @param param1 Parameter 1.
     * @param param2 Parameter 2.
     * @return A new instance of fragment AvatarNoseFragment.
     */

    public static AvatarNoseFragment newInstance(String param1, String param2) {
        AvatarNoseFragment fragment = new AvatarNoseFragment();
        Bundle args = new Bundle();
        args.putString(ARG_PARAM1, param1);
        args.putString(ARG_PARAM2, param2);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The hosting context must implement the nose listener, else attachment throws.
        if (context instanceof OnNoseFragmentInteractionListener) {
            mListener = (OnNoseFragmentInteractionListener) context;
        } else {
            throw new RuntimeException(context.toString()
                    + " must implement OnFaceFragmentInteractionListener");
        }
    }

    /**
     * Passes pos straight to the host regardless of the type.
     */
    public void onButtonPressed(int pos) {
        if (mListener != null) {
            mListener.onNoseFragmentInteraction(pos);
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
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        rootView = inflater.inflate(R.layout.fragment_nose, container, false);
        // Order matters: rvNose must be found before initViews configures it.
        findViews();
        setListeners();
        initViews();
        return rootView;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Guards cleanup against rvNose being null when no view was ever created, printing any
        // exception instead of crashing.
        try {
            rvNose.destroyDrawingCache();
            rvNose.removeAllViews();
            rvNose.removeAllViewsInLayout();
            rvNose.getRecycledViewPool().clear();
            rvNose.setAdapter(null);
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
        // Later taps or onButtonPressed calls become no-ops through the null checks.
        mListener = null;
    }

    private void setListeners() {

    }

    /**
     * This interface must be implemented by activities that contain this
     * fragment to allow an interaction in this fragment to be communicated
     * to the activity.
     */
    public interface OnNoseFragmentInteractionListener {
        void onNoseFragmentInteraction(int pos);
    }

}
