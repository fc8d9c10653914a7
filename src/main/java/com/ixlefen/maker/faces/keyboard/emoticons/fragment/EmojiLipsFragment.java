/*
 * Shows the lip thumbnails for the "boys" or "girls" set in a five-column grid and passes the
 * tapped position to the host. The set name comes in as the first argument from newInstance and is
 * read into mType in onCreate. onCreateView inflates the layout and then runs findViews and
 * initViews in that order. initViews chooses the icon array and waits for the first global layout
 * before it stores half the grid's height under ITEM_SIZE_GEN and attaches the adapter. The host
 * has to implement OnLipsFragmentInteractionListener; onAttach enforces this and onDetach clears
 * it.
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
 * Use the {@link EmojiLipsFragment#newInstance} factory method to
 * create an instance of this fragment.
 */
public class EmojiLipsFragment extends Fragment {
    // the fragment initialization parameters
    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";
    /**
     * Root of the inflated layout, used by findViews and by onDestroyView.
     */
    View rootView;

    private String mParam2;
    /**
     * Set in onAttach and cleared in onDetach; callers check it for null before use.
     */
    private OnLipsFragmentInteractionListener mListener;
    private RecyclerView rvLips;
    OrgansAdapter adapter;

    /**
     * The argument is the grid position that was tapped. Position 0 is the none entry in both
     * arrays.
     */
    public interface OnLipsFragmentInteractionListener {
        void onLipsFragmentInteraction(int icon);
    }


    /**
     * Ten entries, so the 5-column grid shows two full rows.
     */
    int[] boyLipsIcons = {R.drawable.ic_none,
            R.drawable.ic_boy_lips_1_thumb,
            R.drawable.ic_boy_lips_3_thumb,
            R.drawable.ic_boy_lips_4_thumb,
            R.drawable.ic_boy_lips_6_thumb,
            R.drawable.ic_boy_lips_17_thumb,
            R.drawable.ic_boy_lips_20_thumb,
            R.drawable.ic_boy_lips_22_thumb,
            R.drawable.ic_boy_lips_28_thumb,
            R.drawable.ic_boy_lips_29_thumb};
    /**
     * Eleven entries lay out as rows of 5, 5 and 1.
     */
    int[] girlLipsIcons = {R.drawable.ic_none,
            R.drawable.ic_girl_lip_1_thumb,
            R.drawable.ic_girl_lip_3_thumb,
            R.drawable.ic_girl_lip_5_thumb,
            R.drawable.ic_girl_lip_9_thumb,
            R.drawable.ic_girl_lip_11_thumb,
            R.drawable.ic_girl_lip_12_thumb,
            R.drawable.ic_girl_lip_13_thumb,
            R.drawable.ic_girl_lip_14_thumb,
            R.drawable.ic_girl_lip_15_thumb,
            R.drawable.ic_girl_lip_16_thumb};
    /**
     * Chooses between the two arrays. A value other than "boys" or "girls" leaves the adapter
     * without data and makes clicks do nothing.
     */
    private String mType="";

    public EmojiLipsFragment() {
        // Required empty public constructor
    }

    /**
     * Use this factory method to create a new instance of
     * this fragment using the provided parameters.
     *
     * @param param1 Parameter 1.
     * @param param2 Parameter 2.
     * @return A new instance of fragment EmojiLipsFragment.
     */
    public static EmojiLipsFragment newInstance(String param1, String param2) {
        // param1 is the set name and param2 is stored alongside it. Arguments survive fragment
        // recreation, unlike fields set directly.
        EmojiLipsFragment fragment = new EmojiLipsFragment();
        Bundle args = new Bundle();
        args.putString(ARG_PARAM1, param1);
        args.putString(ARG_PARAM2, param2);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Attaching to a context without the listener interface throws immediately.
        if (context instanceof OnLipsFragmentInteractionListener) {
            mListener = (OnLipsFragmentInteractionListener) context;
        } else {
            throw new RuntimeException(context.toString() + " must implement OnFaceFragmentInteractionListener");
        }
    }

    public void onButtonPressed(int iconPosition) {
        if (mListener != null) {
            mListener.onLipsFragmentInteraction(iconPosition);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // If no arguments were set, mType stays empty.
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
        // rvLips must be looked up before initViews configures it.
        findViews();
        setListeners();
        initViews();
        return rootView;
    }

    private void setListeners() {

    }

    private void findViews() {
        rvLips = rootView.findViewById(R.id.rvLips);
    }

    private void initViews() {
        RecyclerView.LayoutManager layoutManager = new GridLayoutManager(getActivity(), 5);
        rvLips.setLayoutManager(layoutManager);
        rvLips.setItemAnimator(new DefaultItemAnimator());
        rvLips.setHasFixedSize(true);
        // The click handler forwards the same position for both sets, and only when a host is
        // attached.
        adapter = new OrgansAdapter(getActivity(), null, new OrgansAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int pos) {
                if (mListener != null) {
                    if (mType.equals("boys")) {
                        mListener.onLipsFragmentInteraction(pos);
                    } else if (mType.equals("girls")) {
                        mListener.onLipsFragmentInteraction(pos);
                    }
                }
            }
        });
        if(mType.equals("boys")){
            adapter.setData(boyLipsIcons);
        }
        else if(mType.equals("girls")){
            adapter.setData(girlLipsIcons);
        }
        // The adapter is held back until the first layout, so the measured height is known when it
        // is stored.
        ViewTreeObserver vto = rvLips.getViewTreeObserver();
        if (vto.isAlive()) {
            vto.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                @Override
                public void onGlobalLayout() {
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                        // Removing the listener ensures the height is written and the adapter set
                        // only once. On API levels below 16 the deprecated name is used.
                        rvLips.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                    } else {
                        //noinspection deprecation
                        rvLips.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                    }
                    // Half of the measured height, rounded down; a 300 px grid stores 150. The
                    // hair and nose fragments write this same key.
                    Preferences.setInt("ITEM_SIZE_GEN", rvLips.getMeasuredHeight() / 2);
                    rvLips.setAdapter(adapter);
                }
            });
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // After this, clicks find no listener and are ignored.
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
        // Teardown errors are caught and logged so that destruction continues.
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
}
