/*
 * Shows a five-column grid of extra avatar accessory thumbnails and reports the tapped index to
 * the hosting activity. onCreate takes the type from newInstance's arguments; initViews fills the
 * grid only when that type is "girls", while taps are forwarded for both "boys" and "girls". The
 * adapter is attached after the first layout pass, right after half the grid height is saved in
 * Preferences. OnOtherFragmentInteractionListener is the host callback, required in onAttach and
 * dropped in onDetach.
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

public class AvatarOtherFragment extends Fragment {

    /**
     * param1 is read back as the type and param2 kept alongside it.
     */
    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";
    /**
     * Defaults to "" so comparisons work without arguments; a missing param1 argument makes it
     * null, so a non-null type must be supplied.
     */
    private String mType;
    private String mParam2;

    private RecyclerView rvOther;

    private OnOtherFragmentInteractionListener mListener;
    View rootView;
    OrgansAdapter adapter;


    /**
     * Eleven entries led by "none" fill rows of 5, 5 and 1; position 0 means no accessory.
     */
    int[] otherIcons = new int[]{R.drawable.ic_none,
            R.drawable.ic_girl_other_thumb1,
            R.drawable.ic_girl_other_thumb2,
            R.drawable.ic_girl_other_thumb3,
            R.drawable.ic_girl_other_thumb4,
            R.drawable.ic_girl_other_thumb5,
            R.drawable.ic_girl_other_thumb6,
            R.drawable.ic_girl_other_thumb7,
            R.drawable.ic_girl_other_thumb8,
            R.drawable.ic_girl_other_thumb9,
            R.drawable.ic_girl_other_thumb10
    };

    public AvatarOtherFragment() {
        // Required empty public constructor
        mType = "";
    }

    private void findViews() {
        rvOther = (RecyclerView) rootView.findViewById(R.id.rvOther);
    }

    private void initViews() {
        GridLayoutManager gridLayoutManager = new GridLayoutManager(this.getActivity(), 5);
        rvOther.setLayoutManager(gridLayoutManager);
        rvOther.setItemAnimator(new DefaultItemAnimator());
        rvOther.setHasFixedSize(true);
        // Starts with null data; taps deliver the adapter position unchanged.
        adapter = new OrgansAdapter(this.getActivity(), null,
                new OrgansAdapter.OnItemClickListener() {
                    @Override
                    public void onItemClick(View view, int position) {

                        if (mListener != null) {
                            // Known types forward through the same call; others drop the tap.
                            if (mType.equals("boys")) {
                                mListener.onOtherFragmentInteraction(position);
                            } else if (mType.equals("girls")) {
                                mListener.onOtherFragmentInteraction(position);
                            }
                        }
                    }
                });

        // The condition reduces to mType equal to "girls": for "boys" or any other type setData is
        // never called and the adapter keeps null data.
        if (!mType.equals("boys") && mType.equals("girls")) {
            adapter.setData(otherIcons);
        }


        // Holding setAdapter until the first global layout ensures the height is measured and
        // stored before items appear.
        ViewTreeObserver viewTreeObserver = rvOther.getViewTreeObserver();
        if (viewTreeObserver.isAlive()) {
            viewTreeObserver.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                @Override
                public void onGlobalLayout() {
                    // Self-removal limits this to one run; the pre-API-16 branch uses the older
                    // removal name.
                    if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.JELLY_BEAN) {
                        rvOther.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                    } else {
                        rvOther.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                    }
                    // Writes half the measured height, e.g. 500 px stores 250; the shared key is
                    // overwritten by whichever picker lays out last.
                    Preferences.setInt("ITEM_SIZE_GEN", rvOther.getMeasuredHeight() / 2);
                    rvOther.setAdapter(adapter);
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
     * @return A new instance of fragment AvatarOtherFragment.
     */

    public static AvatarOtherFragment newInstance(String param1, String param2) {
        AvatarOtherFragment fragment = new AvatarOtherFragment();
        Bundle args = new Bundle();
        args.putString(ARG_PARAM1, param1);
        args.putString(ARG_PARAM2, param2);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // A host lacking this interface causes a RuntimeException on attach.
        if (context instanceof OnOtherFragmentInteractionListener) {
            mListener = (OnOtherFragmentInteractionListener) context;
        } else {
            throw new RuntimeException(context.toString()
                    + " must implement OnFaceFragmentInteractionListener");
        }
    }

    /**
     * Sends pos to the host directly, with no type filtering.
     */
    public void onButtonPressed(int pos) {
        if (mListener != null) {
            mListener.onOtherFragmentInteraction(pos);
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
        rootView = inflater.inflate(R.layout.fragment_other, container, false);
        // rvOther is located first because initViews uses it immediately.
        findViews();
        setListeners();
        initViews();
        return rootView;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Covers the case where no view was created and rvOther is null; failures are printed
        // rather than thrown.
        try {
            rvOther.destroyDrawingCache();
            rvOther.removeAllViews();
            rvOther.removeAllViewsInLayout();
            rvOther.getRecycledViewPool().clear();
            rvOther.setAdapter(null);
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
        // Afterwards the listener null checks silently ignore taps.
        mListener = null;
    }

    private void setListeners() {

    }

    /**
     * This interface must be implemented by activities that contain this
     * fragment to allow an interaction in this fragment to be communicated
     * to the activity.
     */
    public interface OnOtherFragmentInteractionListener {
        void onOtherFragmentInteraction(int pos);
    }

}
