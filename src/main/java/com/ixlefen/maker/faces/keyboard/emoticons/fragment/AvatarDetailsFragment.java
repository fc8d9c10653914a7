/*
 * Presents a five-column grid of avatar detail thumbnails and passes the tapped position to the
 * host activity via OnDetailsFragmentInteractionListener. newInstance stores a type string that
 * onCreate reads. Both "boys" and "girls" load the same girlDetailIcons array, and any other value
 * loads nothing. After onCreateView configures the RecyclerView, a one-shot global layout listener
 * records half its measured height under ITEM_SIZE_GEN and only then attaches the adapter.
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

public class AvatarDetailsFragment extends Fragment {
    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";
    View rootView;
    OrgansAdapter detailsAdapter;
    /**
     * Index 0 is the ic_none entry, followed by 11 thumbnails. Reported positions therefore run
     * from 0 to 11, and 0 stands for no detail.
     */
    int[] girlDetailIcons = {R.drawable.ic_none, R.drawable.ic_girl_detail_thumb1, R.drawable.ic_girl_detail_thumb2, R.drawable.ic_girl_detail_thumb3, R.drawable.ic_girl_detail_thumb4, R.drawable.ic_girl_detail_thumb5, R.drawable.ic_girl_detail_thumb6, R.drawable.ic_girl_detail_thumb7, R.drawable.ic_girl_detail_thumb8, R.drawable.ic_girl_detail_thumb9, R.drawable.ic_girl_detail_thumb10, R.drawable.ic_girl_detail_thumb11};
    /**
     * Empty by default, so without an arguments bundle no icon data is set.
     */
    private String mType = "";
    private OnDetailsFragmentInteractionListener mListener;
    private RecyclerView rvDetails;
    private String mParam2;

    /**
     * The first argument must be "boys" or "girls" for the grid to get data; the second is kept in
     * mParam2.
     */
    public static AvatarDetailsFragment newInstance(String param1, String param2) {
        AvatarDetailsFragment fragment = new AvatarDetailsFragment();
        Bundle args = new Bundle();
        args.putString(ARG_PARAM1, param1);
        args.putString(ARG_PARAM2, param2);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // A host that does not implement OnDetailsFragmentInteractionListener makes attach fail
        // with RuntimeException.
        if (context instanceof OnDetailsFragmentInteractionListener) {
            mListener = (OnDetailsFragmentInteractionListener) context;
        } else {
            throw new RuntimeException(context.toString()
                    + " must implement OnFaceFragmentInteractionListener");
        }
    }

    /**
     * Delivers a position to the host when a listener is attached; otherwise the call is silently
     * ignored.
     */
    public void onButtonPressed(int filterPosition) {
        if (mListener != null) {
            mListener.onDetailsFragmentInteraction(filterPosition);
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
        rootView = inflater.inflate(R.layout.fragment_details, container, false);
        findViews();
        setListeners();
        initViews();
        return rootView;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The try catches the exception raised when rvDetails was never assigned because no view
        // was created. Clearing the pool and the adapter releases the item views.
        try {
            rvDetails.destroyDrawingCache();
            rvDetails.removeAllViews();
            rvDetails.removeAllViewsInLayout();
            rvDetails.getRecycledViewPool().clear();
            rvDetails.setAdapter(null);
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
        // After this, click callbacks and onButtonPressed see null and skip the host.
        mListener = null;
    }

    private void findViews() {
        rvDetails = (RecyclerView) rootView.findViewById(R.id.rvDetails);
    }

    private void setListeners() {
    }

    private void initViews() {
        // Five spans turn the 12 icons into rows of 5, 5 and 2.
        GridLayoutManager layoutManager = new GridLayoutManager(getActivity(), 5);
        rvDetails.setLayoutManager(layoutManager);
        rvDetails.setItemAnimator(new DefaultItemAnimator());
        rvDetails.setHasFixedSize(true);
        // Both type branches forward the same position unchanged, so the host receives an index
        // into girlDetailIcons whatever the type.
        detailsAdapter = new OrgansAdapter(getActivity(), null, new OrgansAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                if (mListener != null) {
                    if (mType.equals("boys")) {
                        mListener.onDetailsFragmentInteraction(position);
                    } else if (mType.equals("girls")) {
                        mListener.onDetailsFragmentInteraction(position);
                    }
                }
            }
        });
        // Either recognised type gets girlDetailIcons. The data is set before the adapter is
        // attached to the RecyclerView.
        if (mType.equals("boys")) {
            detailsAdapter.setData(girlDetailIcons);
        } else if (mType.equals("girls")) {
            detailsAdapter.setData(girlDetailIcons);
        }

        ViewTreeObserver viewTreeObserver = rvDetails.getViewTreeObserver();
        if (viewTreeObserver.isAlive()) {
            // Deferring setAdapter to the first layout pass gives a real measured height to derive
            // the item size from.
            viewTreeObserver.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                @Override
                public void onGlobalLayout() {
                    // Unregistering straight away keeps this a one-time callback. The API-level
                    // branch picks the method name available on the running release.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                        rvDetails.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                    } else {
                        rvDetails.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                    }
                    // Saves the measured height divided by two (for example, 360 px becomes 180)
                    // before the adapter creates items. The cloths and eyebrows fragments write
                    // the same key.
                    Preferences.setInt("ITEM_SIZE_GEN", rvDetails.getMeasuredHeight() / 2);
                    rvDetails.setAdapter(detailsAdapter);
                }
            });
        }
    }

    public interface OnDetailsFragmentInteractionListener {
        void onDetailsFragmentInteraction(int filterPosition);
    }
}
