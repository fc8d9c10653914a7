/*
 * Presents a five-column grid of sunglasses thumbnails and passes the tapped position to the host
 * activity through OnSunGlassesFragmentInteractionListener. Arguments from newInstance are read in
 * onCreate, with the first becoming mType. onCreateView then finds the list, calls setListeners
 * and runs initViews in that order. initViews fills the adapter only for "boys" or "girls" and
 * defers attaching it until the first global layout pass, when half the list's height is written
 * to the ITEM_SIZE_GEN preference. The listener lives from onAttach to onDetach.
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
 * {@link AvatarSunGlassesFragment.OnSunGlassesFragmentInteractionListener} interface
 * to handle interaction events.
 * Use the {@link AvatarSunGlassesFragment#newInstance} factory method to
 * create an instance of this fragment.
 */
public class AvatarSunGlassesFragment extends Fragment {
    // the fragment initialization parameters
    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";
    View rootView;
    OrgansAdapter organsAdapter;
    private String mParam2;
    private OnSunGlassesFragmentInteractionListener mListener;
    private RecyclerView rvSunGlasses;
    /**
     * Thumbnail ids in display order, beginning with ic_none. Eleven entries in five columns make
     * three rows of five, five and one.
     */
    int[] sunGlassesThumbIds = new int[]{
            R.drawable.ic_none,
            R.drawable.ic_girl_goggles_thumb1,
            R.drawable.ic_girl_goggles_thumb2,
            R.drawable.ic_girl_goggles_thumb4,
            R.drawable.ic_girl_goggles_thumb6,
            R.drawable.ic_girl_goggles_thumb8,
            R.drawable.ic_girl_goggles_thumb9,
            R.drawable.ic_girl_goggles_thumb10,
            R.drawable.ic_girl_goggles_thumb11,
            R.drawable.ic_girl_goggles_thumb12,
            R.drawable.ic_girl_goggles_thumb13,
    };
    /**
     * Overwritten in onCreate by param1, which therefore must be non-null, because initViews and
     * the click callback call mType.equals directly.
     */
    private String mType = "";

    public AvatarSunGlassesFragment() {
        // Required empty public constructor
    }

    /**
     * Use this factory method to create a new instance of
     * this fragment using the provided parameters.
     *
     * @param param1 Parameter 1.
     * @param param2 Parameter 2.
     * @return A new instance of fragment AvatarSunGlassesFragment.
     */
    public static AvatarSunGlassesFragment newInstance(String param1, String param2) {
        AvatarSunGlassesFragment fragment = new AvatarSunGlassesFragment();
        Bundle args = new Bundle();
        // Kept in the arguments Bundle so the values survive the system rebuilding the fragment
        // with its empty constructor.
        args.putString(ARG_PARAM1, param1);
        args.putString(ARG_PARAM2, param2);
        fragment.setArguments(args);
        return fragment;
    }

    private void findViews() {
        rvSunGlasses = (RecyclerView) rootView.findViewById(R.id.rvSunGlasses);
    }

    private void initViews() {
        GridLayoutManager mLayoutManager = new GridLayoutManager(getActivity(), 5);
        rvSunGlasses.setLayoutManager(mLayoutManager);
        rvSunGlasses.setItemAnimator(new DefaultItemAnimator());
        // The list's own size is declared independent of its contents, so data changes skip
        // remeasuring the RecyclerView.
        rvSunGlasses.setHasFixedSize(true);

        // Built with null as the second argument; the ids arrive through setData. Taps after
        // onDetach find mListener null and are ignored.
        organsAdapter = new OrgansAdapter(getActivity(), null, new OrgansAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                if (mListener != null) {
                    // A tap is forwarded only for "boys" or "girls"; any other type swallows it.
                    if (mType.equals("boys")) {
                        mListener.onSunGlassesFragmentInteraction(position);
                    } else if (mType.equals("girls")) {
                        mListener.onSunGlassesFragmentInteraction(position);
                    }
                }
            }
        });
        // No other type receives setData, so the adapter keeps only what its constructor was
        // given.
        if (mType.equals("boys")) {
            organsAdapter.setData(sunGlassesThumbIds);
        } else if (mType.equals("girls")) {
            organsAdapter.setData(sunGlassesThumbIds);
        }

        // Once laid out, store the item size from the measured height and attach the adapter
        ViewTreeObserver vto = rvSunGlasses.getViewTreeObserver();
        // If the observer is not alive, nothing is registered and the adapter is never set on the
        // list.
        if (vto.isAlive()) {
            vto.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                @Override
                public void onGlobalLayout() {
                    // API 16 introduced removeOnGlobalLayoutListener; earlier versions use
                    // removeGlobalOnLayoutListener. Removing the listener first limits this block
                    // to a single run.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                        rvSunGlasses.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                    } else {
                        rvSunGlasses.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                    }
                    // Half the measured height: a 240 px list yields 120. The scratch and theme
                    // fragments use the same key, so the last of them to lay out decides the
                    // stored value.
                    Preferences.setInt("ITEM_SIZE_GEN", rvSunGlasses.getMeasuredHeight() / 2);
                    // Setting the adapter after the size is stored means no item binds before the
                    // measurement exists.
                    rvSunGlasses.setAdapter(organsAdapter);
                }
            });
        }
    }

    private void setListeners() {

    }

    /**
     * Sends the position to the host without consulting mType.
     */
    public void onButtonPressed(int position) {
        if (mListener != null) {
            mListener.onSunGlassesFragmentInteraction(position);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // When there are no arguments, mType keeps its empty default and the grid shows no data.
        if (getArguments() != null) {
            mType = getArguments().getString(ARG_PARAM1);
            mParam2 = getArguments().getString(ARG_PARAM2);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        rootView = inflater.inflate(R.layout.fragment_sun_glasses, container, false);
        // findViews has to precede initViews, which reads rvSunGlasses.
        findViews();
        setListeners();
        initViews();
        return rootView;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // A host that does not implement the interface causes a RuntimeException here rather than
        // a failure on the first tap.
        if (context instanceof OnSunGlassesFragmentInteractionListener) {
            mListener = (OnSunGlassesFragmentInteractionListener) context;
        } else {
            throw new RuntimeException(context.toString()
                    + " must implement OnFaceFragmentInteractionListener");
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Dropping the reference keeps the activity from being held after detach; every use of
        // mListener checks for null.
        mListener = null;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Runs after onDestroyView, against the list from the last onCreateView. Emptying its
        // views, pool and adapter releases item views. Exceptions are printed rather than thrown
        // so the lifecycle continues.
        try {
            rvSunGlasses.destroyDrawingCache();
            rvSunGlasses.removeAllViews();
            rvSunGlasses.removeAllViewsInLayout();
            rvSunGlasses.getRecycledViewPool().clear();
            rvSunGlasses.setAdapter(null);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Frees the root view's drawing cache when the view is destroyed.
        rootView.destroyDrawingCache();
    }

    /**
     * This interface must be implemented by activities that contain this
     * fragment to allow an interaction in this fragment to be communicated
     * to the activity.
     */
    public interface OnSunGlassesFragmentInteractionListener {
        void onSunGlassesFragmentInteraction(int position);
    }
}
