/*
 * Displays a five-column grid of theme thumbnails and hands the tapped position to the host
 * activity via OnThemeFragmentInteractionListener. onCreate takes mType from the first argument
 * set by newInstance. onCreateView inflates the layout, finds rvTheme and calls setListeners and
 * then initViews. initViews sets themeAdapter's ids only for "boys" or "girls" and waits for the
 * first global layout to store half the list's height as ITEM_SIZE_GEN before attaching the
 * adapter. onAttach and onDetach bound the time during which taps reach the host.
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
 * Activities that contain this fragment must implement the
 * {@link AvatarThemeFragment.OnThemeFragmentInteractionListener} interface
 * to handle interaction events.
 * Use the {@link AvatarThemeFragment#newInstance} factory method to
 * create an instance of this fragment.
 */
public class AvatarThemeFragment extends Fragment {
    // the fragment initialization parameters
    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";
    View rootView;
    OrgansAdapter themeAdapter;
    private String mParam2;
    private OnThemeFragmentInteractionListener mListener;
    private RecyclerView rvTheme;
    /**
     * Theme ids in display order, with ic_none first. Seventeen entries at five per row give four
     * rows: five, five, five and two.
     */
    int[] themeThumbIds = new int[]{
            R.drawable.ic_none,
            R.drawable.ic_thame1,
            R.drawable.ic_thame2,
            R.drawable.ic_thame3,
            R.drawable.ic_thame4,
            R.drawable.ic_thame5,
            R.drawable.ic_thame6,
            R.drawable.ic_thame7,
            R.drawable.ic_thame8,
            R.drawable.ic_thame9,
            R.drawable.ic_thame10,
            R.drawable.ic_thame11,
            R.drawable.ic_thame12,
            R.drawable.ic_thame13,
            R.drawable.ic_thame14,
            R.drawable.ic_thame15,
            R.drawable.ic_thame16
    };
    /**
     * Replaced in onCreate by param1, so newInstance must receive a non-null first argument for
     * the equals() calls in initViews and the tap callback.
     */
    private String mType = "";

    public AvatarThemeFragment() {
        // Required empty public constructor
    }

    /**
     * Use this factory method to create a new instance of
     * this fragment using the provided parameters.
     *
     * @param param1 Parameter 1.
     * @param param2 Parameter 2.
     * @return A new instance of fragment AvatarThemeFragment.
     */
    public static AvatarThemeFragment newInstance(String param1, String param2) {
        AvatarThemeFragment fragment = new AvatarThemeFragment();
        Bundle args = new Bundle();
        // Stored in the arguments Bundle, which the system restores when it recreates the fragment
        // through the empty constructor.
        args.putString(ARG_PARAM1, param1);
        args.putString(ARG_PARAM2, param2);
        fragment.setArguments(args);
        return fragment;
    }

    private void findViews() {
        rvTheme = (RecyclerView) rootView.findViewById(R.id.rvTheme);
    }

    private void initViews() {
        GridLayoutManager mLayoutManager = new GridLayoutManager(getActivity(), 5);
        rvTheme.setLayoutManager(mLayoutManager);
        rvTheme.setItemAnimator(new DefaultItemAnimator());
        // Declares the RecyclerView's size independent of the adapter, so item changes do not
        // remeasure the list.
        rvTheme.setHasFixedSize(true);

        // The adapter's second argument is null and its ids come from setData. The callback guards
        // on mListener since onDetach may already have cleared it.
        themeAdapter = new OrgansAdapter(getActivity(), null, new OrgansAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                if (mListener != null) {
                    // Only "boys" and "girls" pass the tap to the host; other types discard it.
                    if (mType.equals("boys")) {
                        mListener.onThemeFragmentInteraction(position);
                    } else if (mType.equals("girls")) {
                        mListener.onThemeFragmentInteraction(position);
                    }
                }
            }
        });
        // With any other mType, setData is skipped and the adapter holds only its constructor
        // input.
        if (mType.equals("boys")) {
            themeAdapter.setData(themeThumbIds);
        } else if (mType.equals("girls")) {
            themeAdapter.setData(themeThumbIds);
        }

        // Once laid out, store the item size from the measured height and attach the adapter
        ViewTreeObserver vto = rvTheme.getViewTreeObserver();
        // A dead observer means the listener is never added and themeAdapter never reaches the
        // list.
        if (vto.isAlive()) {
            vto.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                @Override
                public void onGlobalLayout() {
                    // removeOnGlobalLayoutListener is available from API 16,
                    // removeGlobalOnLayoutListener before it. Unregistering first ensures a single
                    // run per view.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                        rvTheme.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                    } else {
                        rvTheme.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                    }
                    // Writes half the measured height: 400 px becomes 200. The same key is written
                    // by the scratch and sunglasses fragments, so the value comes from whichever
                    // lays out last.
                    Preferences.setInt("ITEM_SIZE_GEN", rvTheme.getMeasuredHeight() / 2);
                    // Attaching here, after the size is stored, keeps items from binding before
                    // the measurement exists.
                    rvTheme.setAdapter(themeAdapter);
                }
            });
        }
    }

    private void setListeners() {

    }

    /**
     * Passes the position straight to the host, skipping the mType check used for grid taps.
     */
    public void onButtonPressed(int position) {
        if (mListener != null) {
            mListener.onThemeFragmentInteraction(position);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Missing arguments leave mType empty, which leaves the grid without data.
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
        // findViews must come before initViews, which needs rvTheme.
        findViews();
        setListeners();
        initViews();
        return rootView;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // A RuntimeException is thrown at attach time if the host does not implement the
        // interface.
        if (context instanceof OnThemeFragmentInteractionListener) {
            mListener = (OnThemeFragmentInteractionListener) context;
        } else {
            throw new RuntimeException(context.toString()
                    + " must implement OnFaceFragmentInteractionListener");
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Releases the activity reference after detach; callers check mListener for null before
        // use.
        mListener = null;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Called after onDestroyView, on the list from the last onCreateView. Clearing views, pool
        // and adapter lets item views go. Exceptions are printed and swallowed so destruction
        // proceeds.
        try {
            rvTheme.destroyDrawingCache();
            rvTheme.removeAllViews();
            rvTheme.removeAllViewsInLayout();
            rvTheme.getRecycledViewPool().clear();
            rvTheme.setAdapter(null);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Drops the root view's drawing cache when its hierarchy is destroyed.
        rootView.destroyDrawingCache();
    }

    /**
     * This interface must be implemented by activities that contain this
     * fragment to allow an interaction in this fragment to be communicated
     * to the activity.
     */
    public interface OnThemeFragmentInteractionListener {
        void onThemeFragmentInteraction(int position);
    }
}
