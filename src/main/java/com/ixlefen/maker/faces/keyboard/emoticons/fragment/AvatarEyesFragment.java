/*
 * Shows a five-column grid of eye thumbnails, choosing the boy or girl set by the "boys" or
 * "girls" type given to newInstance, and passes each tapped grid position to the host activity
 * through OnEyesFragmentInteractionListener. onCreateView looks up the list and builds the
 * adapter. The adapter is attached only after the list's first global layout, once half its
 * measured height is saved under the "ITEM_SIZE_GEN" preference, which the face and hair fragments
 * also overwrite. onAttach binds the listener and onDetach clears it.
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

public class AvatarEyesFragment extends Fragment {
    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";
    View rootView;
    OrgansAdapter adapter;
    /**
     * Index 0 is the "none" tile, and the host receives the index into this array, so reordering
     * or inserting entries changes what each position means.
     */
    int[] boyEyeThumbs = {R.drawable.ic_none, R.drawable.ic_boy_eye_thumb1, R.drawable.ic_boy_eye_thumb2, R.drawable.ic_boy_eye_thumb3, R.drawable.ic_boy_eye_thumb4, R.drawable.ic_boy_eye_thumb5, R.drawable.ic_boy_eye_thumb6, R.drawable.ic_boy_eye_thumb7, R.drawable.ic_boy_eye_thumb8, R.drawable.ic_boy_eye_thumb9, R.drawable.ic_boy_eye_thumb10, R.drawable.ic_boy_eye_thumb11, R.drawable.ic_boy_eye_thumb12, R.drawable.ic_boy_eye_thumb13, R.drawable.ic_boy_eye_thumb14, R.drawable.ic_boy_eye_thumb15};
    /**
     * The ids are not in numeric file order (thumb12 sits at index 8, before thumb9), and there
     * are 12 entries against the boy set's 16, so one position means different eyes for each type.
     */
    int[] girlEyeThumbs = {R.drawable.ic_none, R.drawable.ic_girl_eye_thumb1, R.drawable.ic_girl_eye_thumb2, R.drawable.ic_girl_eye_thumb4, R.drawable.ic_girl_eye_thumb5, R.drawable.ic_girl_eye_thumb6, R.drawable.ic_girl_eye_thumb7, R.drawable.ic_girl_eye_thumb8, R.drawable.ic_girl_eye_thumb12, R.drawable.ic_girl_eye_thumb9, R.drawable.ic_girl_eye_thumb10, R.drawable.ic_girl_eye_thumb11};
    private OnEyesFragmentInteractionListener mListener;
    private String mParam2;
    /**
     * Stays empty when no arguments exist; then no type matches and setData is never called.
     */
    private String mType = "";
    private RecyclerView rvEyes;

    public interface OnEyesFragmentInteractionListener {
        void onEyesFragmentInteraction(int i);
    }

    /**
     * The values go in the arguments bundle, which the framework keeps when it recreates the
     * fragment, and onCreate reads them back.
     */
    public static AvatarEyesFragment newInstance(String param1, String param2) {
        AvatarEyesFragment fragment = new AvatarEyesFragment();
        Bundle args = new Bundle();
        args.putString(ARG_PARAM1, param1);
        args.putString(ARG_PARAM2, param2);
        fragment.setArguments(args);
        return fragment;
    }

    public AvatarEyesFragment() {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            this.mType = getArguments().getString(ARG_PARAM1);
            this.mParam2 = getArguments().getString(ARG_PARAM2);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View inflate = inflater.inflate(R.layout.fragment_face, container, false);
        this.rootView = inflate;
        findViews();
        setListeners();
        initViews();
        return this.rootView;
    }

    private void setListeners() {
    }

    private void findViews() {
        // The eyes grid reuses the face layout and its rvFaces id.
        this.rvEyes = (RecyclerView) this.rootView.findViewById(R.id.rvFaces);
    }

    private void initViews() {
        // Five per row, so the 16 boy entries fill four rows and the 12 girl entries fill three.
        GridLayoutManager gridLayoutManager = new GridLayoutManager(getActivity(), 5);
        this.rvEyes.setLayoutManager(gridLayoutManager);
        this.rvEyes.setItemAnimator(new DefaultItemAnimator());
        this.adapter = new OrgansAdapter(getActivity(), null, new OrgansAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // Taps after onDetach are dropped by this null check; either known type forwards
                // the raw adapter position.
                if (AvatarEyesFragment.this.mListener != null) {
                    if (AvatarEyesFragment.this.mType.equals("boys")) {
                        AvatarEyesFragment.this.mListener.onEyesFragmentInteraction(position);
                    } else if (AvatarEyesFragment.this.mType.equals("girls")) {
                        AvatarEyesFragment.this.mListener.onEyesFragmentInteraction(position);
                    }
                }
            }
        });
        if (this.mType.equals("boys")) {
            this.adapter.setData(this.boyEyeThumbs);
        } else if (this.mType.equals("girls")) {
            this.adapter.setData(this.girlEyeThumbs);
        }
        ViewTreeObserver vto = this.rvEyes.getViewTreeObserver();
        // If the observer is dead, no listener is added and the adapter is never attached.
        if (vto.isAlive()) {
            // Size items from the measured list height, then attach the adapter
            vto.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                @Override
                public void onGlobalLayout() {
                    // Removing the listener first makes this body run once; API 16 renamed the
                    // removal method, so older devices use the earlier name.
                    if (Build.VERSION.SDK_INT >= 16) {
                        AvatarEyesFragment.this.rvEyes.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                    } else {
                        AvatarEyesFragment.this.rvEyes.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                    }
                    // Integer halving of the measured height, e.g. 480 px stores 240; it is
                    // written before setAdapter so the value is in place before any item is bound.
                    Preferences.setInt("ITEM_SIZE_GEN", AvatarEyesFragment.this.rvEyes.getMeasuredHeight() / 2);
                    AvatarEyesFragment.this.rvEyes.setAdapter(AvatarEyesFragment.this.adapter);
                }
            });
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The host must implement the eyes callback; any other context fails attachment with a
        // RuntimeException.
        if (context instanceof OnEyesFragmentInteractionListener) {
            this.mListener = (OnEyesFragmentInteractionListener) context;
            return;
        }
        throw new RuntimeException(context.toString() + " must implement OnFaceFragmentInteractionListener");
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
        // This clears the children, the recycled-view pool and the adapter. If onCreateView never
        // ran, rvEyes is null, the NullPointerException is caught and printed, and the later calls
        // are skipped.
        try {
            this.rvEyes.destroyDrawingCache();
            this.rvEyes.removeAllViews();
            this.rvEyes.removeAllViewsInLayout();
            this.rvEyes.getRecycledViewPool().clear();
            this.rvEyes.setAdapter(null);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void onButtonPressed(int id) {
        // The field is read once into a local so the null check and the call use the same
        // reference.
        OnEyesFragmentInteractionListener onEyesFragmentInteractionListener = this.mListener;
        if (onEyesFragmentInteractionListener != null) {
            onEyesFragmentInteractionListener.onEyesFragmentInteraction(id);
        }
    }
}
