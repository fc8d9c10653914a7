/*
 * Offers a grid of avatar eyebrow thumbnails in five columns and sends the chosen position to the
 * hosting activity through OnIbrosFragmentInteractionListener. onCreate reads the type passed to
 * newInstance, and both "boys" and "girls" use girlEyebrowIcons. onCreateView inflates
 * fragment_ibros, locates rvIbros and sets it up. The adapter is connected inside a global layout
 * callback that first stores half of rvIbros's measured height as ITEM_SIZE_GEN.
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

public class AvatarEyebrowsFragment extends Fragment {
    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";
    View rootView;
    OrgansAdapter eyebrowsAdapter;
    /**
     * Ten entries: ic_none at position 0, then thumbnails 1, 3 and 6 to 12. The position the host
     * receives indexes this array, so position 2 means thumb3, not thumb2.
     */
    int[] girlEyebrowIcons = {R.drawable.ic_none, R.drawable.ic_girl_eyebrow_thumb1, R.drawable.ic_girl_eyebrow_thumb3, R.drawable.ic_girl_eyebrow_thumb6, R.drawable.ic_girl_eyebrow_thumb7, R.drawable.ic_girl_eyebrow_thumb8, R.drawable.ic_girl_eyebrow_thumb9, R.drawable.ic_girl_eyebrow_thumb10, R.drawable.ic_girl_eyebrow_thumb11, R.drawable.ic_girl_eyebrow_thumb12};
    /**
     * The initial empty value leaves the grid without data when no arguments are supplied.
     */
    private String mType = "";
    private OnIbrosFragmentInteractionListener mListener;
    private RecyclerView rvIbros;
    private String mParam2;

    /**
     * param1 supplies the type checked in initViews; param2 is saved to mParam2.
     */
    public static AvatarEyebrowsFragment newInstance(String param1, String param2) {
        AvatarEyebrowsFragment fragment = new AvatarEyebrowsFragment();
        Bundle args = new Bundle();
        args.putString(ARG_PARAM1, param1);
        args.putString(ARG_PARAM2, param2);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The host must implement OnIbrosFragmentInteractionListener, or attaching throws
        // RuntimeException.
        if (context instanceof OnIbrosFragmentInteractionListener) {
            mListener = (OnIbrosFragmentInteractionListener) context;
        } else {
            throw new RuntimeException(context.toString()
                    + " must implement OnFaceFragmentInteractionListener");
        }
    }

    /**
     * Passes a position on only while mListener is set, between onAttach and onDetach.
     */
    public void onButtonPressed(int filterPosition) {
        if (mListener != null) {
            mListener.onIbrosFragmentInteraction(filterPosition);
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
        rootView = inflater.inflate(R.layout.fragment_ibros, container, false);
        findViews();
        setListeners();
        initViews();
        return rootView;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Wrapped in try so that a missing rvIbros, when no view was created, only prints the
        // exception. setAdapter(null) detaches the adapter from the recycler.
        try {
            rvIbros.destroyDrawingCache();
            rvIbros.removeAllViews();
            rvIbros.removeAllViewsInLayout();
            rvIbros.getRecycledViewPool().clear();
            rvIbros.setAdapter(null);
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
        // After this, taps and onButtonPressed no longer reach the host.
        mListener = null;
    }

    private void findViews() {
        rvIbros = (RecyclerView) rootView.findViewById(R.id.rvIbros);
    }

    private void setListeners() {
    }

    private void initViews() {
        // Five columns hold the 10 icons as exactly two full rows.
        GridLayoutManager layoutManager = new GridLayoutManager(getActivity(), 5);
        rvIbros.setLayoutManager(layoutManager);
        rvIbros.setItemAnimator(new DefaultItemAnimator());
        rvIbros.setHasFixedSize(true);
        // Clicks are forwarded for both known types with the position unchanged; for any other
        // type no callback is made.
        eyebrowsAdapter = new OrgansAdapter(getActivity(), null, new OrgansAdapter.OnItemClickListener() {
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
        if (mType.equals("boys")) {
            eyebrowsAdapter.setData(girlEyebrowIcons);
        } else if (mType.equals("girls")) {
            eyebrowsAdapter.setData(girlEyebrowIcons);
        }
        ViewTreeObserver viewTreeObserver = rvIbros.getViewTreeObserver();
        if (viewTreeObserver.isAlive()) {
            // The adapter is attached only once layout has measured rvIbros, so its height is not
            // 0 when read.
            viewTreeObserver.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                @Override
                public void onGlobalLayout() {
                    // Removing the listener at its first call keeps it one-shot. The version
                    // branch uses the newer method name on Jelly Bean and later, and the older
                    // name before that.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                        rvIbros.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                    } else {
                        rvIbros.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                    }
                    // Half the measured height is written before setAdapter, into the key shared
                    // with the other avatar fragments; for example, 300 px gives 150.
                    Preferences.setInt("ITEM_SIZE_GEN", rvIbros.getMeasuredHeight() / 2);
                    rvIbros.setAdapter(eyebrowsAdapter);
                }
            });
        }
    }

    public interface OnIbrosFragmentInteractionListener {
        void onIbrosFragmentInteraction(int filterPosition);
    }
}
