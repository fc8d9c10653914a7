/*
 * Shows a five-column grid of face-shape thumbnails, choosing the boy or girl set from the type
 * passed to newInstance. Tapped positions go to the host through
 * OnFaceFragmentInteractionListener. The lifecycle order matters: onCreate reads the type, and
 * onCreateView inflates fragment_face and calls findViews before initViews. initViews configures
 * the grid and builds the adapter, but attaches it only in a one-shot global-layout callback after
 * storing half the grid's height in Preferences. The host is held between onAttach and onDetach.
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
 * Activities that contain this fragment must implement the
 * {@link EmojiFaceFragment.OnFaceFragmentInteractionListener} interface
 * to handle interaction events.
 * Use the {@link EmojiFaceFragment#newInstance} factory method to
 * create an instance of this fragment.
 */
public class EmojiFaceFragment extends Fragment {
    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";

    private String mType = "";
    private String mParam2;

    private OnFaceFragmentInteractionListener mListener;

    OrgansAdapter adapter;
    View rootView;

    private RecyclerView rvFaces;

    /**
     * Thirteen ids for the "boys" type. Five columns give rows of 5, 5 and 3, and tap positions
     * run from 0 to 12.
     */
    int[] boyFaceThumbs = new int[]{
            R.drawable.ic_face_thumb_1,
            R.drawable.ic_face_thumb_2,
            R.drawable.ic_face_thumb_3,
            R.drawable.ic_face_thumb_4,
            R.drawable.ic_face_thumb_5,
            R.drawable.ic_face_thumb_6,
            R.drawable.ic_face_thumb_8,
            R.drawable.ic_face_thumb_9,
            R.drawable.ic_face_thumb_10,
            R.drawable.ic_face_thumb_12,
            R.drawable.ic_face_thumb_13,
            R.drawable.ic_face_thumb_14,
            R.drawable.ic_face_thumb_18

    };

    /**
     * Six ids for the "girls" type, in a different order from the boy set. The same position can
     * therefore name different drawables: position 0 is ic_face_thumb_16 here but ic_face_thumb_1
     * for boys. They lay out as rows of 5 and 1.
     */
    int[] girlFaceThumbs = new int[]{
            R.drawable.ic_face_thumb_16,
            R.drawable.ic_face_thumb_18,
            R.drawable.ic_face_thumb_3,
            R.drawable.ic_face_thumb_6,
            R.drawable.ic_face_thumb_12,
            R.drawable.ic_face_thumb_13
    };

    public EmojiFaceFragment() {
        // Required empty public constructor
    }

    private void findViews() {

        // The grid id comes from the shared fragment_face layout.
        rvFaces = rootView.findViewById(R.id.rvFaces);

    }

    private void setListeners() {

    }

    private void initViews() {

        GridLayoutManager glm = new GridLayoutManager(getActivity(),5);
        rvFaces.setLayoutManager(glm);
        rvFaces.setItemAnimator(new DefaultItemAnimator());
        // Tells RecyclerView that adapter changes will not change the size of the RecyclerView
        // itself, so item updates need not re-layout the grid's own bounds.
        rvFaces.setHasFixedSize(true);
        // The adapter starts with null data, and the type check below supplies the array. The
        // click handler forwards the raw position only for the "boys" or "girls" type while a host
        // is attached.
        adapter = new OrgansAdapter(getActivity(), null, new OrgansAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                if (mListener != null) {
                    if(mType.equals("boys")) {
                        mListener.onFaceFragmentInteraction(position);
                    }
                    else if(mType.equals("girls"))
                    {
                        mListener.onFaceFragmentInteraction(position);
                    }
                }
            }
        });
        // No thumbnail array is set for any other type.
        if(mType.equals("boys")) {
            adapter.setData(boyFaceThumbs);
        }
        else if(mType.equals("girls"))
        {
            adapter.setData(girlFaceThumbs);
        }


        // The grid needs a real measured height before the adapter goes in. When the observer is
        // not alive, no listener is registered and the adapter stays unattached here.
        final ViewTreeObserver vto = rvFaces.getViewTreeObserver();
        if (vto.isAlive()) {
            vto.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                @Override
                public void onGlobalLayout() {

                    // Removing the listener first keeps this code to a single run. API 16 and
                    // later use removeOnGlobalLayoutListener, and older releases use the earlier
                    // name.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                        rvFaces.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                    } else {
                        rvFaces.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                    }

                    // Writes half the grid height to ITEM_SIZE_GEN before setAdapter. For example,
                    // a 500 px grid stores 250, and 501 px also stores 250 because of integer
                    // division.
                    Preferences.setInt("ITEM_SIZE_GEN", rvFaces.getMeasuredHeight()/2);
                    rvFaces.setAdapter(adapter);

                }
            });
        }
    }

    /**
     * param1 holds the type string that chooses the thumbnail set, and param2 ends up in mParam2.
     */
    public static EmojiFaceFragment newInstance(String param1, String param2) {
        EmojiFaceFragment fragment = new EmojiFaceFragment();
        Bundle args = new Bundle();
        args.putString(ARG_PARAM1, param1);
        args.putString(ARG_PARAM2, param2);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // A host that does not implement OnFaceFragmentInteractionListener causes a
        // RuntimeException when attaching.
        if (context instanceof OnFaceFragmentInteractionListener) {
            mListener = (OnFaceFragmentInteractionListener) context;
        } else {
            throw new RuntimeException(context.toString()
                    + " must implement OnFaceFragmentInteractionListener");
        }
    }

    public void onButtonPressed(int position) {
        if (mListener != null) {
            mListener.onFaceFragmentInteraction(position);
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
        // Clears the grid, its recycled views and its adapter. Any exception is printed rather
        // than thrown from onDestroy.
        try {
            rvFaces.destroyDrawingCache();
            rvFaces.removeAllViews();
            rvFaces.removeAllViewsInLayout();
            rvFaces.getRecycledViewPool().clear();
            rvFaces.setAdapter(null);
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
        // Cleared so that clicks delivered after detach are ignored.
        mListener = null;
    }

    /**
     * This interface must be implemented by activities that contain this
     * fragment to allow an interaction in this fragment to be communicated
     * to the activity.
     */
    public interface OnFaceFragmentInteractionListener {
        void onFaceFragmentInteraction(int position);
    }

}
