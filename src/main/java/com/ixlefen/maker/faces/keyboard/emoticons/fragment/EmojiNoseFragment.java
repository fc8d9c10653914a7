/*
 * Presents nose thumbnails in a five-column grid and sends the tapped position to the host
 * activity. newInstance puts the set name into the arguments, and onCreate copies it to mType,
 * which initViews uses to choose between the two icon arrays. The adapter is attached only inside
 * the first global-layout callback, after half the grid's measured height has been written to
 * ITEM_SIZE_GEN. onAttach requires the host to implement OnNoseFragmentInteractionListener, and
 * onDetach clears it so that later clicks are dropped.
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
 * A simple {@link Fragment} subclass.
 * Use the {@link EmojiNoseFragment#newInstance} factory method to
 * create an instance of this fragment.
 */
public class EmojiNoseFragment extends Fragment {
    // the fragment initialization parameters
    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";
    /**
     * Inflated root, read by findViews and used again in onDestroyView.
     */
    View rootView;

    private String mParam2;
    /**
     * Null outside the attach–detach window, which is why every call site checks it.
     */
    private OnNoseFragmentInteractionListener mListener;
    private RecyclerView rvNose;
    OrgansAdapter adapter;

    /**
     * The host gets the grid position, so it must index the same array to recover the chosen nose.
     */
    public interface OnNoseFragmentInteractionListener {
        void onNoseFragmentInteraction(int icon);
    }

    /**
     * Nine entries give grid rows of 5 and 4, with the none entry at index 0.
     */
    int[] boyNoseIcons = {R.drawable.ic_none,
            R.drawable.ic_nose_thumb_1,
            R.drawable.ic_nose_thumb_2,
            R.drawable.ic_nose_thumb_4,
            R.drawable.ic_nose_thumb_9,
            R.drawable.ic_nose_thumb_12,
            R.drawable.ic_nose_23_thumb,
            R.drawable.ic_nose_24_thumb,
            R.drawable.ic_nose_25_thumb
    };
    /**
     * Holds the same nine entries in the same order as boyNoseIcons, so a given position picks the
     * same nose for either set.
     */
    int[] girlNoseIcons = {R.drawable.ic_none,
            R.drawable.ic_nose_thumb_1,
            R.drawable.ic_nose_thumb_2,
            R.drawable.ic_nose_thumb_4,
            R.drawable.ic_nose_thumb_9,
            R.drawable.ic_nose_thumb_12,
            R.drawable.ic_nose_23_thumb,
            R.drawable.ic_nose_24_thumb,
            R.drawable.ic_nose_25_thumb
    };

    /**
     * Only "boys" and "girls" load data; any other value leaves the grid empty and clicks ignored.
     */
    private String mType = "";


    public EmojiNoseFragment() {
        // Required empty public constructor
    }

    /**
     * Use this factory method to create a new instance of
     * this fragment using the provided parameters.
     *
     * @param param1 Parameter 1.
     * @param param2 Parameter 2.
     * @return A new instance of fragment EmojiNoseFragment.
     */
    public static EmojiNoseFragment newInstance(String param1, String param2) {
        // The first value becomes mType. Both values go in the argument bundle so they outlive
        // recreation of the fragment.
        EmojiNoseFragment fragment = new EmojiNoseFragment();
        Bundle args = new Bundle();
        args.putString(ARG_PARAM1, param1);
        args.putString(ARG_PARAM2, param2);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // A host that does not implement the listener interface causes a RuntimeException here.
        if (context instanceof OnNoseFragmentInteractionListener) {
            mListener = (OnNoseFragmentInteractionListener) context;
        } else {
            throw new RuntimeException(context.toString() + " must implement OnFaceFragmentInteractionListener");
        }
    }

    public void onButtonPressed(int iconPosition) {
        if (mListener != null) {
            mListener.onNoseFragmentInteraction(iconPosition);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A fragment created without arguments keeps the empty mType.
        if (getArguments() != null) {
            mType = getArguments().getString(ARG_PARAM1);
            mParam2 = getArguments().getString(ARG_PARAM2);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        rootView = inflater.inflate(R.layout.fragment_nose, container, false);
        // findViews runs before initViews because initViews uses rvNose.
        findViews();
        setListeners();
        initViews();
        return rootView;
    }

    private void setListeners() {

    }

    private void findViews() {
        rvNose = rootView.findViewById(R.id.rvNose);
    }

    private void initViews() {
        RecyclerView.LayoutManager layoutManager = new GridLayoutManager(getActivity(), 5);
        rvNose.setLayoutManager(layoutManager);
        rvNose.setItemAnimator(new DefaultItemAnimator());
        rvNose.setHasFixedSize(true);
        adapter = new OrgansAdapter(getActivity(), null, new OrgansAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int pos) {
                if (mListener != null) {
                    if (mType.equals("boys")) {
                        mListener.onNoseFragmentInteraction(pos);
                    } else if (mType.equals("girls")) {
                        mListener.onNoseFragmentInteraction(pos);
                    }
                }
            }
        });
        // This chooses the data now, but the grid only receives the adapter after its first
        // layout.
        if (mType.equals("boys")) {
            adapter.setData(boyNoseIcons);
        } else if (mType.equals("girls")) {
            adapter.setData(girlNoseIcons);
        }
        // Waiting for layout lets the fragment read a real measured height before it stores that
        // height and attaches the adapter.
        ViewTreeObserver vto = rvNose.getViewTreeObserver();
        if (vto.isAlive()) {
            vto.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                @Override
                public void onGlobalLayout() {
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                        // Unregistering here makes the callback run once; on API levels below 16
                        // the older method name is used.
                        rvNose.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                    } else {
                        //noinspection deprecation
                        rvNose.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                    }
                    // The height is halved with integer division, so 250 px becomes 125. The hair
                    // and lips fragments share this key.
                    Preferences.setInt("ITEM_SIZE_GEN", rvNose.getMeasuredHeight() / 2);
                    rvNose.setAdapter(adapter);
                }
            });
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Clearing the reference prevents callbacks to an activity that is no longer attached.
        mListener = null;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        rootView.destroyDrawingCache();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Exceptions during this cleanup are logged and swallowed so that destruction finishes.
        try {
            rvNose.destroyDrawingCache();
            rvNose.removeAllViews();
            rvNose.removeAllViewsInLayout();
            rvNose.getRecycledViewPool().clear();
            rvNose.setAdapter(null);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
