/*
 * Shows a five-column grid of goggle thumbnails, boy or girl set depending on the type argument
 * given to newInstance, and reports the tapped position to the host activity through
 * OnSunGlassesFragmentInteractionListener. onAttach binds the host as listener, onCreate reads the
 * arguments, and onCreateView inflates the layout and calls findViews, setListeners and initViews
 * in that order. initViews builds the adapter but attaches it only after the first global layout,
 * once half the grid's measured height is stored in Preferences under "ITEM_SIZE_GEN". onDestroy
 * strips the grid of its views, recycled pool and adapter.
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

public class EmojiSunGlassesFragment extends Fragment {
  private static final String ARG_PARAM1 = "param1";
  private static final String ARG_PARAM2 = "param2";
  View rootView;
  OrgansAdapter adapter;
  /**
   * Entry 0 is ic_none; the names skip 11, 18 and 20, so from entry 11 on an entry's index no
   * longer matches its name's number (entry 11 is goggles_12, entry 19 is goggles_22).
   */
  int[] boyGoggleIcons =
      {
          R.drawable.ic_none,
          R.drawable.ic_boy_goggles_1_thumb,
          R.drawable.ic_boy_goggles_2_thumb,
          R.drawable.ic_boy_goggles_3_thumb,
          R.drawable.ic_boy_goggles_4_thumb,
          R.drawable.ic_boy_goggles_5_thumb,
          R.drawable.ic_boy_goggles_6_thumb,
          R.drawable.ic_boy_goggles_7_thumb,
          R.drawable.ic_boy_goggles_8_thumb,
          R.drawable.ic_boy_goggles_9_thumb,
          R.drawable.ic_boy_goggles_10_thumb,
          R.drawable.ic_boy_goggles_12_thumb,
          R.drawable.ic_boy_goggles_13_thumb,
          R.drawable.ic_boy_goggles_14_thumb,
          R.drawable.ic_boy_goggles_15_thumb,
          R.drawable.ic_boy_goggles_16_thumb,
          R.drawable.ic_boy_goggles_17_thumb,
          R.drawable.ic_boy_goggles_19_thumb,
          R.drawable.ic_boy_goggles_21_thumb,
          R.drawable.ic_boy_goggles_22_thumb,
  };
  /**
   * Eleven entries with entry 0 as ic_none; names skip 4 and 10, so entry 4 is goggles_5 and entry
   * 9 is goggles_11.
   */
  int[] girlGoggleIcons =
      {
          R.drawable.ic_none,
          R.drawable.ic_girl_goggles_1_thumb,
          R.drawable.ic_girl_goggles_2_thumb,
          R.drawable.ic_girl_goggles_3_thumb,
          R.drawable.ic_girl_goggles_5_thumb,
          R.drawable.ic_girl_goggles_6_thumb,
          R.drawable.ic_girl_goggles_7_thumb,
          R.drawable.ic_girl_goggles_8_thumb,
          R.drawable.ic_girl_goggles_9_thumb,
          R.drawable.ic_girl_goggles_11_thumb,
          R.drawable.ic_girl_goggles_12_thumb,

  };
  private RecyclerView rvSunGlasses;
  /**
   * Starts empty, so unless newInstance supplied "boys" or "girls", initViews loads neither icon
   * set and clicks are not forwarded.
   */
  private String mType = "";
  private String mParam2;
  private OnSunGlassesFragmentInteractionListener mListener;

  public EmojiSunGlassesFragment() {
    // Required empty public constructor
  }

  /**
   * Puts both values into the arguments bundle, which the framework keeps across fragment
   * recreation; onCreate reads them back from it.
   */
  public static EmojiSunGlassesFragment newInstance(
      String type, String thumb) {
    EmojiSunGlassesFragment fragment = new EmojiSunGlassesFragment();
    Bundle args = new Bundle();
    args.putString(ARG_PARAM1, type);
    args.putString(ARG_PARAM2, thumb);
    fragment.setArguments(args);
    return fragment;
  }

  @Override
  public void onAttach(Context context) {
    super.onAttach(context);
    // A host that does not implement the listener interface gets a RuntimeException at attach
    // time, so mListener is non-null from attach until onDetach.
    if (context instanceof OnSunGlassesFragmentInteractionListener) {
      mListener = (OnSunGlassesFragmentInteractionListener) context;
    } else {
      throw new RuntimeException(context.toString() + " must implement OnFaceFragmentInteractionListener");
    }
  }

  /**
   * Does nothing while detached, because onDetach sets mListener to null.
   */
  public void onButtonPressed(int pos) {
    if (mListener != null) {
      mListener.onSunGlassesFragmentInteraction(pos);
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


    // attachToRoot is false because the fragment manager adds the returned view to the container
    // itself.
    rootView = inflater.inflate(R.layout.fragment_sun_glasses, container, false);
    // findViews must run first: initViews dereferences rvSunGlasses, which is set only there.
    findViews();
    setListeners();
    initViews();
    return rootView;
  }


  @Override
  public void onDestroy() {
    super.onDestroy();
    try {
      // Clears child views, the recycled pool and the adapter; any exception, such as a
      // NullPointerException when onCreateView never ran and rvSunGlasses is null, is printed and
      // swallowed.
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
    this.rootView.destroyDrawingCache();
  }

  @Override
  public void onDetach() {
    super.onDetach();
    mListener = null;
  }

  private void findViews() {
    rvSunGlasses = (RecyclerView) rootView.findViewById(R.id.rvSunGlasses);
  }

  private void setListeners() {

  }

  private void initViews() {

    // Five columns: the 20 boy entries fill four full rows, the 11 girl entries fill two rows plus
    // one item.
    final GridLayoutManager gridLayoutManager = new GridLayoutManager(getActivity(), 5);

    rvSunGlasses.setLayoutManager(gridLayoutManager);
    rvSunGlasses.setItemAnimator(new DefaultItemAnimator());
    rvSunGlasses.setHasFixedSize(true);

    adapter = new OrgansAdapter(getActivity(), null, new OrgansAdapter.OnItemClickListener() {
      @Override
      public void onItemClick(View view, int position) {
        // Both branches forward the same position, so the type only decides whether the click is
        // passed on: any type other than "boys" or "girls" drops it.
        if (mListener != null) {
          if (mType.equals("boys")) {
            mListener.onSunGlassesFragmentInteraction(position);
          } else if (mType.equals("girls")) {
            mListener.onSunGlassesFragmentInteraction(position);
          }
        }
      }
    });
    if (mType.equals("boys")) {
      adapter.setData(boyGoggleIcons);
    } else if (mType.equals("girls")) {
      adapter.setData(girlGoggleIcons);
    }
    ViewTreeObserver vto = rvSunGlasses.getViewTreeObserver();
    // The listener removes itself on its first call, so the height is stored and the adapter set
    // only once; removeOnGlobalLayoutListener exists from API 16, older releases use the older
    // method name.
    if (vto.isAlive()) {
      vto.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
        @Override
        public void onGlobalLayout() {
          if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            rvSunGlasses.getViewTreeObserver().removeOnGlobalLayoutListener(this);
          } else {
            rvSunGlasses.getViewTreeObserver().removeGlobalOnLayoutListener(this);
          }

          // Stored before setAdapter, so the value is already in Preferences when the first items
          // are bound; a measured height of 600 px stores 300.
          Preferences.setInt("ITEM_SIZE_GEN", rvSunGlasses.getMeasuredHeight() / 2);

          rvSunGlasses.setAdapter(adapter);
        }
      });
    }
  }


  public interface OnSunGlassesFragmentInteractionListener {

    void onSunGlassesFragmentInteraction(int pos);
  }

}
