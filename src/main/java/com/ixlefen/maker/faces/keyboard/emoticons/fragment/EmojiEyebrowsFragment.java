/*
 * Shows a five-column grid of eyebrow thumbnails and reports the tapped position to the hosting
 * activity through OnIbrosFragmentInteractionListener. mType, read from the first argument,
 * chooses boysThumbIds or girlsThumbIds. Attaching the adapter waits for the first global layout,
 * because the item size, half the grid's measured height, is written to Preferences just before.
 * The lifecycle callbacks release the grid's views and adapter on destroy and drop the listener on
 * detach.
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

public class EmojiEyebrowsFragment extends Fragment {

    // the fragment initialization parameters
    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";

    private String mParam2;
    private OnIbrosFragmentInteractionListener mListener;
    private RecyclerView rvIbros;
    View rootView;
    OrgansAdapter organsAdapter;

    /**
     * Entry 0 is the "none" drawable; the boys and girls arrays list the same drawables in the
     * same order.
     */
    int[] boysThumbIds = new int[]{
            R.drawable.ic_none,
            R.drawable.ic_ibros_thumb_1,
            R.drawable.ic_ibros_thumb_2,
            R.drawable.ic_ibros_thumb_3,
            R.drawable.ic_ibros_thumb_6,
            R.drawable.ic_ibros_thumb_9,
            R.drawable.ic_ibros_thumb_11,
            R.drawable.ic_ibros_thumb_17,
            R.drawable.ic_ibros_thumb_18,
            R.drawable.ic_ibros_thumb_19,
            R.drawable.ic_ibros_thumb_25,
            R.drawable.ic_ibros_thumb_27
    };

    int[] girlsThumbIds = new int[]{
            R.drawable.ic_none,
            R.drawable.ic_ibros_thumb_1,
            R.drawable.ic_ibros_thumb_2,
            R.drawable.ic_ibros_thumb_3,
            R.drawable.ic_ibros_thumb_6,
            R.drawable.ic_ibros_thumb_9,
            R.drawable.ic_ibros_thumb_11,
            R.drawable.ic_ibros_thumb_17,
            R.drawable.ic_ibros_thumb_18,
            R.drawable.ic_ibros_thumb_19,
            R.drawable.ic_ibros_thumb_25,
            R.drawable.ic_ibros_thumb_27
    };

    /**
     * Empty until onCreate copies the first argument here; only "boys" and "girls" lead to data
     * being set and taps being forwarded.
     */
    private String mType = "";

    public EmojiEyebrowsFragment() {
        // Required empty public constructor
    }

    private void findViews() {
        rvIbros = rootView.findViewById(R.id.rvIbros);
    }

    private void initViews() {
        // Five columns per row.
        rvIbros.setLayoutManager(new GridLayoutManager(getActivity(), 5));
        rvIbros.setItemAnimator(new DefaultItemAnimator());
        // Tells RecyclerView that adapter changes don't change its own size, so it can skip
        // re-measuring itself when items change.
        rvIbros.setHasFixedSize(true);

        // The initial data is null; setData below fills it according to mType.
        organsAdapter = new OrgansAdapter(getActivity(), null, new OrgansAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                if (mListener != null) {
                    if (mType.equals("boys")) {
                        mListener.onIbrosFragmentInteraction(position);
                    } else if (mType.equals("girls")) {
                        mListener.onIbrosFragmentInteraction(position);
                    }
                }
            }
        });

        // Any mType other than "boys" or "girls" leaves the adapter without thumbnail data.
        if (mType.equals("boys")) {
            organsAdapter.setData(boysThumbIds);
        } else if (mType.equals("girls")) {
            organsAdapter.setData(girlsThumbIds);
        }

        ViewTreeObserver viewTreeObserver = rvIbros.getViewTreeObserver();
        // If the observer is no longer alive, no listener is added and the adapter is never
        // attached.
        if (viewTreeObserver.isAlive()) {
            viewTreeObserver.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                @Override
                public void onGlobalLayout() {
                    // Removing the listener at once makes this body run a single time; older
                    // platforms need the deprecated method name.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                        rvIbros.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                    } else {
                        rvIbros.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                    }

                    // item size derives from the measured list height, so the adapter is set only after layout
                    Preferences.setInt("ITEM_SIZE_GEN", rvIbros.getMeasuredHeight() / 2);

                    rvIbros.setAdapter(organsAdapter);
                }
            });
        }
    }

    /**
     * Stores both parameters in the argument Bundle; param1 later becomes mType.
     */
    public static EmojiEyebrowsFragment newInstance(String param1, String param2) {
        EmojiEyebrowsFragment fragment = new EmojiEyebrowsFragment();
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
        rootView = inflater.inflate(R.layout.fragment_ibros, container, false);

        findViews();
        setListeners();
        initViews();

        return rootView;
    }

    public void onButtonPressed(int position) {
        if (mListener != null) {
            mListener.onIbrosFragmentInteraction(position);
        }
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        // Clears drawing cache, child views and the recycled pool, then detaches the adapter;
        // failures are printed and ignored.
        try {
            rvIbros.destroyDrawingCache();
            rvIbros.removeAllViews();
            rvIbros.removeAllViewsInLayout();
            rvIbros.getRecycledViewPool().clear();
            rvIbros.setAdapter(null);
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
        // The host must implement the eyebrow listener, or attaching throws.
        if (context instanceof OnIbrosFragmentInteractionListener) {
            mListener = (OnIbrosFragmentInteractionListener) context;
        } else {
            throw new RuntimeException(context.toString()
                    + " must implement OnFaceFragmentInteractionListener");
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Nulling here makes later taps no-ops until the fragment is attached again.
        mListener = null;
    }

    private void setListeners() {
    }

    public interface OnIbrosFragmentInteractionListener {
        /**
         * position is the adapter position of the tapped eyebrow thumbnail.
         */
        void onIbrosFragmentInteraction(int position);
    }
}
