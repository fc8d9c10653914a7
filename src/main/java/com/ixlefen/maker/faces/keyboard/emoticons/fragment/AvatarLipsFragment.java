/*
 * Shows a five-column grid of lip thumbnails for an avatar and reports the tapped cell index to
 * the hosting activity. onCreate reads the type string from the arguments built by newInstance.
 * onCreateView inflates the layout and runs initViews, which picks the boy or girl icon array by
 * that type and waits for the first layout pass before attaching the adapter. Taps go from
 * OrgansAdapter's click callback to the activity through OnLipsFragmentInteractionListener, which
 * onAttach requires and onDetach clears.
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

public class AvatarLipsFragment extends Fragment {

    /**
     * Argument keys written by newInstance and read back in onCreate; param1 carries the type.
     */
    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";
    /**
     * Chooses the icon set and gates click forwarding; only "boys" and "girls" are acted on. It
     * starts as "" so the equals calls work when no arguments were set, but it becomes null if the
     * arguments lack param1, so callers must pass a non-null type.
     */
    private String mType;
    private String mParam2;

    private RecyclerView rvLips;

    private OnLipsFragmentInteractionListener mListener;
    View rootView;
    OrgansAdapter adapter;


    /**
     * Index 0 is the "none" entry, so a reported position of 0 picks no lips and position n picks
     * the nth listed thumbnail. Eleven entries in a 5-column grid fill three rows (5, 5, 1).
     */
    int[] boyLipsIcons = new int[]{R.drawable.ic_none,
            R.drawable.ic_boy_lips_thumb2,
            R.drawable.ic_boy_lips_thumb3,
            R.drawable.ic_boy_lips_thumb4,
            R.drawable.ic_boy_lips_thumb5,
            R.drawable.ic_boy_lips_thumb6,
            R.drawable.ic_boy_lips_thumb7,
            R.drawable.ic_boy_lips_thumb8,
            R.drawable.ic_boy_lips_thumb9,
            R.drawable.ic_boy_lips_thumb10,
            R.drawable.ic_boy_lips_thumb12
    };

    /**
     * Ten entries, also led by "none", fill exactly two rows of five.
     */
    int[] girlLipsIcons = new int[]{R.drawable.ic_none,
            R.drawable.ic_girl_lips_thumb1,
            R.drawable.ic_girl_lips_thumb4,
            R.drawable.ic_girl_lips_thumb5,
            R.drawable.ic_girl_lips_thumb6,
            R.drawable.ic_girl_lips_thumb9,
            R.drawable.ic_girl_lips_thumb11,
            R.drawable.ic_girl_lips_thumb12,
            R.drawable.ic_girl_lips_thumb15,
            R.drawable.ic_girl_lips_thumb16
    };

    public AvatarLipsFragment() {
        // Required empty public constructor
        mType = "";
    }

    private void findViews() {
        rvLips = (RecyclerView) rootView.findViewById(R.id.rvLips);
    }

    private void initViews() {
        GridLayoutManager gridLayoutManager = new GridLayoutManager(this.getActivity(), 5);
        rvLips.setLayoutManager(gridLayoutManager);
        rvLips.setItemAnimator(new DefaultItemAnimator());
        rvLips.setHasFixedSize(true);
        // The adapter starts with null data and is filled by setData below; the callback forwards
        // the raw adapter position, which indexes the array chosen for the current type.
        adapter = new OrgansAdapter(this.getActivity(), null,
                new OrgansAdapter.OnItemClickListener() {
                    @Override
                    public void onItemClick(View view, int position) {

                        if (mListener != null) {
                            // Both branches forward identically; any other type value drops the
                            // tap.
                            if (mType.equals("boys")) {
                                mListener.onLipsFragmentInteraction(position);
                            } else if (mType.equals("girls")) {
                                mListener.onLipsFragmentInteraction(position);
                            }
                        }
                    }
                });
        // A type other than "boys" or "girls" leaves setData uncalled, so the adapter keeps the
        // null it was built with.
        if (mType.equals("boys")) {
            adapter.setData(boyLipsIcons);
        } else if (mType.equals("girls")) {
            adapter.setData(girlLipsIcons);
        }


        // Attaching the adapter only after the first global layout means the grid's height is
        // already measured and stored when items are first laid out.
        ViewTreeObserver viewTreeObserver = rvLips.getViewTreeObserver();
        if (viewTreeObserver.isAlive()) {
            viewTreeObserver.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                @Override
                public void onGlobalLayout() {
                    // removeOnGlobalLayoutListener exists from API 16; older releases only offer
                    // removeGlobalOnLayoutListener. Removing the listener makes this block run
                    // once per created view.
                    if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.JELLY_BEAN) {
                        rvLips.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                    } else {
                        rvLips.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                    }
                    // Stores half the measured height, e.g. a 400 px grid stores 200. The other
                    // avatar pickers write the same key, so the last one laid out sets it.
                    Preferences.setInt("ITEM_SIZE_GEN", rvLips.getMeasuredHeight() / 2);
                    rvLips.setAdapter(adapter);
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
     * @return A new instance of fragment AvatarLipsFragment.
     */

    public static AvatarLipsFragment newInstance(String param1, String param2) {
        AvatarLipsFragment fragment = new AvatarLipsFragment();
        Bundle args = new Bundle();
        args.putString(ARG_PARAM1, param1);
        args.putString(ARG_PARAM2, param2);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // A host that does not implement the listener makes attachment fail with a
        // RuntimeException.
        if (context instanceof OnLipsFragmentInteractionListener) {
            mListener = (OnLipsFragmentInteractionListener) context;
        } else {
            throw new RuntimeException(context.toString()
                    + " must implement OnFaceFragmentInteractionListener");
        }
    }

    /**
     * Forwards a position directly, skipping the type check that grid taps go through.
     */
    public void onButtonPressed(int pos) {
        if (mListener != null) {
            mListener.onLipsFragmentInteraction(pos);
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
        rootView = inflater.inflate(R.layout.fragment_lips, container, false);
        // findViews must run before initViews, which dereferences rvLips.
        findViews();
        setListeners();
        initViews();
        return rootView;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // rvLips is still null if onCreateView never ran; the catch turns that, like any other
        // cleanup failure, into a printed stack trace.
        try {
            rvLips.destroyDrawingCache();
            rvLips.removeAllViews();
            rvLips.removeAllViewsInLayout();
            rvLips.getRecycledViewPool().clear();
            rvLips.setAdapter(null);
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
        // With the listener cleared, the null checks in the click callback and onButtonPressed
        // ignore taps after detach.
        mListener = null;
    }

    private void setListeners() {

    }

    /**
     * This interface must be implemented by activities that contain this
     * fragment to allow an interaction in this fragment to be communicated
     * to the activity.
     */
    public interface OnLipsFragmentInteractionListener {
        void onLipsFragmentInteraction(int pos);
    }
}
