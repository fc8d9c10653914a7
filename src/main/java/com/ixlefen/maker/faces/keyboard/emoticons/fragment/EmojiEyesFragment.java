/*
 * Shows a five-column grid of eye thumbnails and picks the boy or girl set from the type string
 * given to newInstance. Taps are passed to the host activity through
 * OnEyesFragmentInteractionListener. onCreate reads the type. onCreateView then inflates
 * fragment_face and runs findViews before initViews, because initViews sets up the RecyclerView
 * that findViews looks up. The adapter is attached only after the first global layout, once half
 * the grid's measured height has been written to Preferences. The host reference exists from
 * onAttach to onDetach, so taps outside that window are dropped.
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

public class EmojiEyesFragment extends Fragment {

    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";

    private String mType = "";
    private String mParam2;

    private OnEyesFragmentInteractionListener mListener;

    OrgansAdapter adapter;
    View rootView;

    private RecyclerView rvEyes;


    /**
     * Drawable ids for the "boys" type. Index 0 is the ic_none thumb, and the 11 entries fill
     * five-column rows of 5, 5 and 1.
     */
    int[] boyEyeThumbs = new int[]{
            R.drawable.ic_none,
            R.drawable.ic_boy_eye_1_thumb,
            R.drawable.ic_boy_eye_2_thumb,
            R.drawable.ic_boy_eye_5_thumb,
            R.drawable.ic_boy_eye_6_thumb,
            R.drawable.ic_boy_eye_8_thumb,
            R.drawable.ic_boy_eye_11_thumb,
            R.drawable.ic_boy_eye_12_thumb,
            R.drawable.ic_boy_eye_18_thumb,
            R.drawable.ic_boy_eyes_25_thumb,
            R.drawable.ic_boy_eyes_27_thumb
    };
    /**
     * Drawable ids for the "girls" type, also starting with ic_none. Its 12 entries lay out as
     * rows of 5, 5 and 2.
     */
    int[] girlEyeThumbs = new int[]{
            R.drawable.ic_none,
            R.drawable.ic_girl_eye_1_thumb,
            R.drawable.ic_girl_eye_2_thumb,
            R.drawable.ic_girl_eye_3_thumb,
            R.drawable.ic_girl_eye_4_thumb,
            R.drawable.ic_girl_eye_5_thumb,
            R.drawable.ic_girl_eye_7_thumb,
            R.drawable.ic_girl_eye_12_thumb,
            R.drawable.ic_girl_eye_13_thumb,
            R.drawable.ic_girl_eye_14_thumb,
            R.drawable.ic_girl_eye_15_thumb,
            R.drawable.ic_girl_eye_16_thumb
    };

    public EmojiEyesFragment() {
        // Required empty public constructor
    }

    private void findViews() {

        // The shared fragment_face layout names its grid rvFaces, so that id is used here for the
        // eye grid.
        rvEyes = rootView.findViewById(R.id.rvFaces);

    }

    private void setListeners() {

    }

    private void initViews() {

        GridLayoutManager glm = new GridLayoutManager(getActivity(),5);
        rvEyes.setLayoutManager(glm);
        rvEyes.setItemAnimator(new DefaultItemAnimator());
        // The adapter is built with null data, and the thumbnail array is supplied below through
        // setData. A tap passes the adapter position on unchanged, but only when the type is
        // "boys" or "girls". Any other type, or a detached fragment, ignores the tap.
        adapter = new OrgansAdapter(getActivity(), null, new OrgansAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                if (mListener != null) {
                    if(mType.equals("boys")) {
                        mListener.onEyesFragmentInteraction(position);
                    }
                    else if(mType.equals("girls"))
                    {
                        mListener.onEyesFragmentInteraction(position);
                    }
                }
            }
        });
        // When the type is neither "boys" nor "girls", no array is set here.
        if(mType.equals("boys")) {
            adapter.setData(boyEyeThumbs);
        }
        else if(mType.equals("girls"))
        {
            adapter.setData(girlEyeThumbs);
        }


        // Attaching the adapter waits until the grid has been laid out and has a measured height.
        // If the observer is no longer alive, no listener is added and the adapter is not attached
        // here.
        final ViewTreeObserver vto = rvEyes.getViewTreeObserver();
        if (vto.isAlive()) {
            vto.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                @Override
                public void onGlobalLayout() {

                    // The listener removes itself first, so this block runs only once.
                    // removeOnGlobalLayoutListener exists from API 16, and older releases need the
                    // older-named method.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                        rvEyes.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                    } else {
                        rvEyes.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                    }

                    // Stores half the measured height under ITEM_SIZE_GEN before the adapter is
                    // attached. A grid measured at 600 px stores 300, and because integer division
                    // drops the remainder, 601 also stores 300.
                    Preferences.setInt("ITEM_SIZE_GEN", rvEyes.getMeasuredHeight()/2);
                    rvEyes.setAdapter(adapter);

                }
            });
        }
    }

    /**
     * param1 becomes the type that selects the thumbnail set ("boys" or "girls"), and param2 is
     * kept in mParam2.
     */
    public static EmojiEyesFragment newInstance(String param1, String param2) {
        EmojiEyesFragment fragment = new EmojiEyesFragment();
        Bundle args = new Bundle();
        args.putString(ARG_PARAM1, param1);
        args.putString(ARG_PARAM2, param2);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // If the host does not implement the listener, attaching fails with a RuntimeException, so
        // the contract is checked as soon as the fragment is added.
        if (context instanceof OnEyesFragmentInteractionListener) {
            mListener = (OnEyesFragmentInteractionListener) context;
        } else {
            throw new RuntimeException(context.toString()
                    + " must implement OnFaceFragmentInteractionListener");
        }
    }

    public void onButtonPressed(int position) {
        if (mListener != null) {
            mListener.onEyesFragmentInteraction(position);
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
        rootView = inflater.inflate(R.layout.fragment_face, container, false);
        findViews();
        setListeners();
        initViews();
        return rootView;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Any exception from this teardown is printed and swallowed so it does not escape
        // onDestroy.
        try {
            rvEyes.destroyDrawingCache();
            rvEyes.removeAllViews();
            rvEyes.removeAllViewsInLayout();
            rvEyes.getRecycledViewPool().clear();
            rvEyes.setAdapter(null);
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
        // Cleared so that taps arriving after detach never reach the old activity.
        mListener = null;
    }

    /**
     * This interface must be implemented by activities that contain this
     * fragment to allow an interaction in this fragment to be communicated
     * to the activity.
     */
    public interface OnEyesFragmentInteractionListener {
        void onEyesFragmentInteraction(int position);
    }

}
