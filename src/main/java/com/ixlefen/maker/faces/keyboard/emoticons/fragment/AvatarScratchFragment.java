/*
 * Shows a five-column grid of scratch thumbnails and reports the tapped position to the host
 * activity through OnScratchFragmentInteractionListener. newInstance stores two strings as
 * arguments, onCreate reads the first into mType, and onCreateView looks up the RecyclerView
 * before initViews builds the adapter. Thumbnails are loaded only when mType is "boys" or "girls".
 * The adapter is attached on the first global layout pass, right after half the list's measured
 * height is saved under the ITEM_SIZE_GEN preference key. onAttach sets the listener and onDetach
 * clears it, so taps outside that window are dropped.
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
 * {@link AvatarScratchFragment.OnScratchFragmentInteractionListener} interface
 * to handle interaction events.
 * Use the {@link AvatarScratchFragment#newInstance} factory method to
 * create an instance of this fragment.
 */
public class AvatarScratchFragment extends Fragment {
    // the fragment initialization parameters
    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";
    View rootView;
    OrgansAdapter organsAdapter;
    private String mParam2;
    private OnScratchFragmentInteractionListener mListener;
    private RecyclerView rvScratch;
    /**
     * Drawable ids in display order, starting with ic_none. Nine entries in five columns fill two
     * rows, five and then four.
     */
    int[] scratchThumbIds = new int[]{
            R.drawable.ic_none,
            R.drawable.ic_girl_scratch_thumb1,
            R.drawable.ic_girl_scratch_thumb2,
            R.drawable.ic_girl_scratch_thumb3,
            R.drawable.ic_girl_scratch_thumb4,
            R.drawable.ic_girl_scratch_thumb5,
            R.drawable.ic_girl_scratch_thumb6,
            R.drawable.ic_girl_scratch_thumb7,
            R.drawable.ic_girl_scratch_thumb8
    };
    /**
     * Starts empty so equals() works before onCreate runs. onCreate overwrites it with param1, so
     * newInstance needs a non-null first argument for initViews to call equals() without a
     * NullPointerException.
     */
    private String mType = "";

    public AvatarScratchFragment() {
        // Required empty public constructor
    }

    /**
     * Use this factory method to create a new instance of
     * this fragment using the provided parameters.
     *
     * @param param1 Parameter 1.
     * @param param2 Parameter 2.
     * @return A new instance of fragment AvatarScratchFragment.
     */
    public static AvatarScratchFragment newInstance(String param1, String param2) {
        AvatarScratchFragment fragment = new AvatarScratchFragment();
        // The values go into the arguments Bundle, which the system keeps when it recreates the
        // fragment through the empty constructor.
        Bundle args = new Bundle();
        args.putString(ARG_PARAM1, param1);
        args.putString(ARG_PARAM2, param2);
        fragment.setArguments(args);
        return fragment;
    }

    private void findViews() {
        rvScratch = (RecyclerView) rootView.findViewById(R.id.rvScratch);
    }

    private void initViews() {
        GridLayoutManager mLayoutManager = new GridLayoutManager(getActivity(), 5);
        rvScratch.setLayoutManager(mLayoutManager);
        rvScratch.setItemAnimator(new DefaultItemAnimator());
        // Declares that adapter changes never change the RecyclerView's own size, so item updates
        // do not trigger a relayout of the list itself.
        rvScratch.setHasFixedSize(true);

        // The adapter is built with null as its second argument and gets its ids through setData
        // below. The callback checks mListener because a tap can arrive after onDetach has cleared
        // it.
        organsAdapter = new OrgansAdapter(getActivity(), null, new OrgansAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                if (mListener != null) {
                    // Only the two known types forward the tap; any other mType drops it.
                    if (mType.equals("boys")) {
                        mListener.onScratchFragmentInteraction(position);
                    } else if (mType.equals("girls")) {
                        mListener.onScratchFragmentInteraction(position);
                    }
                }
            }
        });
        // For any other mType, setData is never called and the adapter keeps only what its
        // constructor received.
        if (mType.equals("boys")) {
            organsAdapter.setData(scratchThumbIds);
        } else if (mType.equals("girls")) {
            organsAdapter.setData(scratchThumbIds);
        }

        // Once laid out, store the item size from the measured height and attach the adapter
        ViewTreeObserver vto = rvScratch.getViewTreeObserver();
        // If the observer is no longer alive, no listener is added and the adapter is never
        // attached to the list.
        if (vto.isAlive()) {
            vto.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                @Override
                public void onGlobalLayout() {
                    // removeOnGlobalLayoutListener exists from API 16; older releases only offer
                    // removeGlobalOnLayoutListener. Removing the listener first makes this block
                    // run once per view.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                        rvScratch.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                    } else {
                        rvScratch.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                    }
                    // Stores half the measured height in pixels, so a 300 px list stores 150. The
                    // sunglasses and theme fragments write the same key, so whichever lays out
                    // last sets the value.
                    Preferences.setInt("ITEM_SIZE_GEN", rvScratch.getMeasuredHeight() / 2);
                    // The adapter is attached only now, so no item is bound before the size is
                    // stored.
                    rvScratch.setAdapter(organsAdapter);
                }
            });
        }
    }

    /**
     * Forwards a position to the host directly, without the mType check that grid taps go through.
     */
    public void onButtonPressed(int position) {
        if (mListener != null) {
            mListener.onScratchFragmentInteraction(position);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without arguments, mType stays empty and the grid gets no data.
        if (getArguments() != null) {
            mType = getArguments().getString(ARG_PARAM1);
            mParam2 = getArguments().getString(ARG_PARAM2);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        rootView = inflater.inflate(R.layout.fragment_scratch, container, false);
        // findViews must run before initViews, which uses rvScratch.
        findViews();
        initViews();
        return rootView;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Throws at attach time when the host does not implement the interface, instead of failing
        // on the first tap.
        if (context instanceof OnScratchFragmentInteractionListener) {
            mListener = (OnScratchFragmentInteractionListener) context;
        } else {
            throw new RuntimeException(context.toString()
                    + " must implement OnFaceFragmentInteractionListener");
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Cleared so a detached fragment holds no reference to the activity; the click callback
        // and onButtonPressed both check for null.
        mListener = null;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Runs after onDestroyView on the RecyclerView from the last onCreateView. Clearing its
        // views, recycled pool and adapter drops references to item views. Any exception is
        // printed and swallowed so destruction carries on.
        try {
            rvScratch.destroyDrawingCache();
            rvScratch.removeAllViews();
            rvScratch.removeAllViewsInLayout();
            rvScratch.getRecycledViewPool().clear();
            rvScratch.setAdapter(null);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Releases the root view's drawing cache as its hierarchy is torn down.
        rootView.destroyDrawingCache();
    }

    /**
     * This interface must be implemented by activities that contain this
     * fragment to allow an interaction in this fragment to be communicated
     * to the activity.
     */
    public interface OnScratchFragmentInteractionListener {
        void onScratchFragmentInteraction(int position);
    }
}
