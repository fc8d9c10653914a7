/*
 * Shows a five-column grid of face-shape thumbnails for the chosen "boys" or "girls" type and
 * reports the tapped position to the host activity through OnFaceFragmentInteractionListener. The
 * list and adapter are prepared in onCreateView, but setAdapter waits for the first global layout.
 * That layout pass first stores half the list's measured height as "ITEM_SIZE_GEN", a key the eyes
 * and hair fragments write too. Between onAttach and onDetach the host is held in mListener.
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

public class AvatarFaceFragment extends Fragment {
    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";
    View rootView;
    OrgansAdapter adapter;
    /**
     * Unlike the eye and hair sets, this one has no "none" tile, so position 0 is the first face.
     * The ids skip numbers (no thumb4, thumb11 or thumb12), and the host gets the array index, not
     * the file number.
     */
    int[] boyFaceThumbs = {R.drawable.ic_boy_face_thumb1, R.drawable.ic_boy_face_thumb2, R.drawable.ic_boy_face_thumb3, R.drawable.ic_boy_face_thumb5, R.drawable.ic_boy_face_thumb6, R.drawable.ic_boy_face_thumb7, R.drawable.ic_boy_face_thumb8, R.drawable.ic_boy_face_thumb9, R.drawable.ic_boy_face_thumb10, R.drawable.ic_boy_face_thumb13};
    /**
     * Ten entries, like the boy set, so both types use positions 0 to 9, though each position maps
     * to a different drawable.
     */
    int[] girlFaceThumbs = {R.drawable.ic_girl_face_thumb1, R.drawable.ic_girl_face_thumb2, R.drawable.ic_girl_face_thumb5, R.drawable.ic_girl_face_thumb6, R.drawable.ic_girl_face_thumb7, R.drawable.ic_girl_face_thumb8, R.drawable.ic_girl_face_thumb9, R.drawable.ic_girl_face_thumb10, R.drawable.ic_girl_face_thumb11, R.drawable.ic_girl_face_thumb12};
    private OnFaceFragmentInteractionListener mListener;
    private String mParam2;
    /**
     * An absent arguments bundle leaves this empty, so neither type matches and the adapter
     * receives no data.
     */
    private String mType = "";
    private RecyclerView rvFaces;

    public interface OnFaceFragmentInteractionListener {
        void onFaceFragmentInteraction(int i);
    }

    /**
     * The type is stored as argument "param1" so it is kept on recreation and restored in
     * onCreate.
     */
    public static AvatarFaceFragment newInstance(String param1, String param2) {
        AvatarFaceFragment fragment = new AvatarFaceFragment();
        Bundle args = new Bundle();
        args.putString(ARG_PARAM1, param1);
        args.putString("param2", param2);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * The framework needs this public no-argument constructor to re-create the fragment; callers
     * pass the type through newInstance.
     */
    public AvatarFaceFragment() {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            this.mType = getArguments().getString(ARG_PARAM1);
            this.mParam2 = getArguments().getString("param2");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View inflate = inflater.inflate(R.layout.fragment_face, container, false);
        this.rootView = inflate;
        findViews();
        setListeners();
        // initViews relies on findViews having already set rvFaces.
        initViews();
        return this.rootView;
    }

    private void setListeners() {
    }

    private void findViews() {
        this.rvFaces = (RecyclerView) this.rootView.findViewById(R.id.rvFaces);
    }

    private void initViews() {
        // Ten items at five per row make two rows for either type.
        GridLayoutManager gridLayoutManager = new GridLayoutManager(getActivity(), 5);
        this.rvFaces.setLayoutManager(gridLayoutManager);
        this.rvFaces.setItemAnimator(new DefaultItemAnimator());
        // Tells the list that its own size does not depend on adapter contents, so item changes
        // need not relayout the list itself.
        this.rvFaces.setHasFixedSize(true);
        this.adapter = new OrgansAdapter(getActivity(), null, new OrgansAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // mListener is null while detached, so such taps are ignored.
                if (AvatarFaceFragment.this.mListener != null) {
                    if (AvatarFaceFragment.this.mType.equals("boys")) {
                        AvatarFaceFragment.this.mListener.onFaceFragmentInteraction(position);
                    } else if (AvatarFaceFragment.this.mType.equals("girls")) {
                        AvatarFaceFragment.this.mListener.onFaceFragmentInteraction(position);
                    }
                }
            }
        });
        if (this.mType.equals("boys")) {
            this.adapter.setData(this.boyFaceThumbs);
        } else if (this.mType.equals("girls")) {
            this.adapter.setData(this.girlFaceThumbs);
        }
        ViewTreeObserver vto = this.rvFaces.getViewTreeObserver();
        if (vto.isAlive()) {
            // Size items from the measured list height, then attach the adapter
            vto.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                @Override
                public void onGlobalLayout() {
                    // Unregistering at once keeps this to a single run, though global layout fires
                    // repeatedly; below API 16 only the older removal name exists.
                    if (Build.VERSION.SDK_INT >= 16) {
                        AvatarFaceFragment.this.rvFaces.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                    } else {
                        AvatarFaceFragment.this.rvFaces.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                    }
                    // Integer division halves the height, e.g. 501 px stores 250; saving before
                    // setAdapter means the value exists before items are first bound.
                    Preferences.setInt("ITEM_SIZE_GEN", AvatarFaceFragment.this.rvFaces.getMeasuredHeight() / 2);
                    AvatarFaceFragment.this.rvFaces.setAdapter(AvatarFaceFragment.this.adapter);
                }
            });
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Attachment fails with a RuntimeException unless the host context implements the face
        // callback.
        if (context instanceof OnFaceFragmentInteractionListener) {
            this.mListener = (OnFaceFragmentInteractionListener) context;
            return;
        }
        throw new RuntimeException(context.toString() + "must implement OnFaceFragmentInteractionListener");
    }

    @Override
    public void onDetach() {
        super.onDetach();
        this.mListener = null;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        this.rootView.destroyDrawingCache();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // rvFaces is null when no view was ever created; the exception is printed and the
        // remaining cleanup calls are skipped.
        try {
            this.rvFaces.destroyDrawingCache();
            this.rvFaces.removeAllViews();
            this.rvFaces.removeAllViewsInLayout();
            this.rvFaces.getRecycledViewPool().clear();
            this.rvFaces.setAdapter(null);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void onButtonPressed(int id) {
        // Forwards an arbitrary id to the host only while attached.
        OnFaceFragmentInteractionListener onFaceFragmentInteractionListener = this.mListener;
        if (onFaceFragmentInteractionListener != null) {
            onFaceFragmentInteractionListener.onFaceFragmentInteraction(id);
        }
    }
}
