/*
 * Fills a five-column grid with pattern thumbnails and hands tapped positions to the hosting
 * activity. newInstance packs the type string into arguments, onCreate reads it back, and
 * initViews uses it both to load the single pattern array and to decide whether taps are
 * forwarded. The grid's adapter is set only after the first layout pass, following a write of half
 * the grid height to Preferences. onAttach demands the host implement the pattern listener and
 * onDetach releases it.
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

/**
 * Grid of background pattern thumbnails, using OrgansAdapter like the other pickers. Taps
 * go by position to a host implementing OnPatternFragmentInteractionListener.
 */
public class AvatarPatternFragment extends Fragment {

    /**
     * param1 becomes mType in onCreate; both keys are written by newInstance.
     */
    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";
    /**
     * Initialised to "" for the no-argument case; a missing param1 argument makes it null, which
     * initViews cannot handle, so callers must pass a type.
     */
    private String mType;
    private String mParam2;

    private RecyclerView rvPattern;

    private OnPatternFragmentInteractionListener mListener;
    View rootView;
    /**
     * Holds the OrgansAdapter built in initViews until the deferred layout callback attaches it.
     */
    OrgansAdapter themeAdapter;


    /**
     * Twenty-one entries led by "none" fill five rows (5, 5, 5, 5, 1); position 0 selects no
     * pattern and position n the pattern listed n-th.
     */
    int[] patternIcons = new int[]{R.drawable.ic_none,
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
    };

    public AvatarPatternFragment() {
        // Required empty public constructor
        mType = "";
    }

    private void findViews() {
        // This picker's view id and layout are the theme ones rather than pattern-named ones.
        rvPattern = (RecyclerView) rootView.findViewById(R.id.rvTheme);
    }

    private void initViews() {
        GridLayoutManager gridLayoutManager = new GridLayoutManager(this.getActivity(), 5);
        rvPattern.setLayoutManager(gridLayoutManager);
        rvPattern.setItemAnimator(new DefaultItemAnimator());
        rvPattern.setHasFixedSize(true);
        // Built with null data; the callback reports the tapped adapter position, which indexes
        // patternIcons.
        themeAdapter = new OrgansAdapter(this.getActivity(), null,
                new OrgansAdapter.OnItemClickListener() {
                    @Override
                    public void onItemClick(View view, int position) {

                        if (mListener != null) {
                            // Both known types forward the same way; any other type ignores the
                            // tap.
                            if (mType.equals("boys")) {
                                mListener.onPatternFragmentInteraction(position);
                            } else if (mType.equals("girls")) {
                                mListener.onPatternFragmentInteraction(position);
                            }
                        }
                    }
                });
        // Both "boys" and "girls" load patternIcons; other types leave the adapter with null data.
        if (mType.equals("boys")) {
            themeAdapter.setData(patternIcons);
        } else if (mType.equals("girls")) {
            themeAdapter.setData(patternIcons);
        }


        // Attaching the adapter in the first global layout means the grid height is measured and
        // saved before items are laid out.
        ViewTreeObserver viewTreeObserver = rvPattern.getViewTreeObserver();
        if (viewTreeObserver.isAlive()) {
            viewTreeObserver.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                @Override
                public void onGlobalLayout() {
                    // Removing itself makes the callback run once; releases below API 16 need the
                    // older removal method.
                    if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.JELLY_BEAN) {
                        rvPattern.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                    } else {
                        rvPattern.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                    }
                    // Saves half the measured height, e.g. 420 px stores 210, under the key the
                    // other avatar pickers also write.
                    Preferences.setInt("ITEM_SIZE_GEN", rvPattern.getMeasuredHeight() / 2);
                    rvPattern.setAdapter(themeAdapter);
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
     * @return A new instance of fragment AvatarPatternFragment.
     */

    public static AvatarPatternFragment newInstance(String param1, String param2) {
        AvatarPatternFragment fragment = new AvatarPatternFragment();
        Bundle args = new Bundle();
        args.putString(ARG_PARAM1, param1);
        args.putString(ARG_PARAM2, param2);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Attachment throws unless the host implements the pattern listener.
        if (context instanceof OnPatternFragmentInteractionListener) {
            mListener = (OnPatternFragmentInteractionListener) context;
        } else {
            throw new RuntimeException(context.toString()
                    + " must implement OnFaceFragmentInteractionListener");
        }
    }

    /**
     * Delivers pos to the host without the type check applied to taps.
     */
    public void onButtonPressed(int pos) {
        if (mListener != null) {
            mListener.onPatternFragmentInteraction(pos);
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
        rootView = inflater.inflate(R.layout.fragment_theme, container, false);
        // rvPattern must be assigned before initViews configures it.
        findViews();
        setListeners();
        initViews();
        return rootView;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // rvPattern is null if no view was created; this and other cleanup errors are printed, not
        // rethrown.
        try {
            rvPattern.destroyDrawingCache();
            rvPattern.removeAllViews();
            rvPattern.removeAllViewsInLayout();
            rvPattern.getRecycledViewPool().clear();
            rvPattern.setAdapter(null);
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
        // Dropping the host reference turns later taps and onButtonPressed calls into no-ops.
        mListener = null;
    }

    private void setListeners() {

    }

    /**
     * This interface must be implemented by activities that contain this
     * fragment to allow an interaction in this fragment to be communicated
     * to the activity.
     */
    public interface OnPatternFragmentInteractionListener {
        /**
         * pos is the grid index, with 0 standing for the "none" thumbnail.
         */
        void onPatternFragmentInteraction(int pos);
    }

}
