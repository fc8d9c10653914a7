/*
 * Shows a five-column grid of ear thumbnails and passes the tapped position to the hosting
 * activity. The first argument sets mType, which picks boysThumbIds or girlsThumbIds; any other
 * value leaves the adapter without data from here. The adapter is attached only after the list's
 * first global layout, once its measured height is known, and half that height is stored as a
 * shared item-size preference. onAttach requires the host to implement
 * OnEarFragmentInteractionListener.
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

public class EmojiEarFragment extends Fragment {

    // the fragment initialization parameters
    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";

    private String mParam2;
    private OnEarFragmentInteractionListener mListener;
    private RecyclerView rvEar;
    View rootView;
    OrgansAdapter organsAdapter;

    /**
     * Index 0 is the "none" drawable; this array holds the same entries in the same order as
     * girlsThumbIds.
     */
    int[] boysThumbIds = new int[]{
            R.drawable.ic_none,
            R.drawable.ic_ear_thumb_2,
            R.drawable.ic_ear_thumb_3,
            R.drawable.ic_ear_thumb_4,
            R.drawable.ic_ear_thumb_5,
            R.drawable.ic_ear_thumb_7,
            R.drawable.ic_ear_thumb_9,
            R.drawable.ic_ear_12_thumb,
            R.drawable.ic_ear_13_thumb,
            R.drawable.ic_ear_14_thumb
    };

    int[] girlsThumbIds = new int[]{
            R.drawable.ic_none,
            R.drawable.ic_ear_thumb_2,
            R.drawable.ic_ear_thumb_3,
            R.drawable.ic_ear_thumb_4,
            R.drawable.ic_ear_thumb_5,
            R.drawable.ic_ear_thumb_7,
            R.drawable.ic_ear_thumb_9,
            R.drawable.ic_ear_12_thumb,
            R.drawable.ic_ear_13_thumb,
            R.drawable.ic_ear_14_thumb
    };

    /**
     * Replaced in onCreate by the first argument; compared against "boys" and "girls" in
     * initViews.
     */
    private String mType = "";

    public EmojiEarFragment() {
        // Required empty public constructor
    }

    private void findViews() {
        rvEar = rootView.findViewById(R.id.rvEar);
    }

    private void initViews() {

        rvEar.setLayoutManager(new GridLayoutManager(getActivity(), 5));
        rvEar.setItemAnimator(new DefaultItemAnimator());

        // Created without data, which setData supplies below. Taps are forwarded only when mType
        // is "boys" or "girls" and a listener is attached.
        organsAdapter = new OrgansAdapter(getActivity(), null, new OrgansAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                if (mListener != null) {
                    if (mType.equals("boys")) {
                        mListener.onEarFragmentInteraction(position);
                    } else if (mType.equals("girls")) {
                        mListener.onEarFragmentInteraction(position);
                    }
                }
            }
        });

        if (mType.equals("boys")) {
            organsAdapter.setData(boysThumbIds);
        } else if (mType.equals("girls")) {
            organsAdapter.setData(girlsThumbIds);
        }

        ViewTreeObserver viewTreeObserver = rvEar.getViewTreeObserver();
        // A ViewTreeObserver that is no longer alive can't take listeners; in that case the
        // adapter is never set.
        if (viewTreeObserver.isAlive()) {
            viewTreeObserver.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                @Override
                public void onGlobalLayout() {
                    // The listener removes itself, so the size is stored and the adapter set only
                    // once. Before Jelly Bean the older method name is used.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                        rvEar.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                    } else {
                        rvEar.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                    }

                    // item size derives from the measured list height, so the adapter is set only after layout
                    Preferences.setInt("ITEM_SIZE_GEN", rvEar.getMeasuredHeight() / 2);

                    rvEar.setAdapter(organsAdapter);
                }
            });
        }
    }

    /**
     * param1 becomes mType ("boys" or "girls"); both values survive recreation through the
     * argument Bundle.
     */
    public static EmojiEarFragment newInstance(String param1, String param2) {
        EmojiEarFragment fragment = new EmojiEarFragment();
        Bundle args = new Bundle();
        args.putString(ARG_PARAM1, param1);
        args.putString(ARG_PARAM2, param2);
        fragment.setArguments(args);
        return fragment;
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
        rootView = inflater.inflate(R.layout.fragment_ear, container, false);

        findViews();
        setListeners();
        initViews();

        return rootView;
    }

    public void onButtonPressed(int position) {
        if (mListener != null) {
            mListener.onEarFragmentInteraction(position);
        }
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        // Drops cached drawing, child views and pooled holders, then detaches the adapter; any
        // exception is printed and ignored.
        try {
            rvEar.destroyDrawingCache();
            rvEar.removeAllViews();
            rvEar.removeAllViewsInLayout();
            rvEar.getRecycledViewPool().clear();
            rvEar.setAdapter(null);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        rootView.destroyDrawingCache();
    }


    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Throws unless the host implements the ear listener, so tap callbacks always have a
        // target while attached.
        if (context instanceof OnEarFragmentInteractionListener) {
            mListener = (OnEarFragmentInteractionListener) context;
        } else {
            throw new RuntimeException(context.toString()
                    + " must implement OnFaceFragmentInteractionListener");
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Cleared on detach; the tap handler and onButtonPressed check for null before calling.
        mListener = null;
    }

    private void setListeners() {
    }

    public interface OnEarFragmentInteractionListener {
        /**
         * position is the adapter position of the tapped thumbnail.
         */
        void onEarFragmentInteraction(int position);
    }
}
