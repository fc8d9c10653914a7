/*
 * Feeds a RecyclerView of layered avatar previews, one item per entry of a position-keyed map of
 * BodyPartsModel. Entry 0 supplies the layers that stay fixed, and each item supplies the layers
 * of the category named by the shared Share.SELECTED_CAT. Binding records the holder's position,
 * then runs two AsyncTasks: one toggles a coin-lock overlay from
 * BoyBaseActivity.map_unlocked_emoji, and the other marks the selected item from map_selected_cat
 * and then draws the layers on the main thread when it finishes. Body and cloth categories first
 * size the item and shift the body frame using values cached in SharedPrefs, then draw every layer
 * in one pass; other categories split the layers across six static threads that post image changes
 * to the UI thread. After the last position of the selected tab is drawn, a snapshot of
 * map_selected_cat is saved under this adapter's category key and the fragment's progress is
 * hidden.
 */
package com.ixlefen.maker.faces.keyboard.emoticons.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.PictureDrawable;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Handler;
import android.util.Log;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import androidx.recyclerview.widget.RecyclerView;

import com.ixlefen.maker.faces.keyboard.emoticons.R;
import com.ixlefen.maker.faces.keyboard.emoticons.activity.BitmojiBoyMakerActivity;
import com.ixlefen.maker.faces.keyboard.emoticons.activity.BoyBaseActivity;
import com.ixlefen.maker.faces.keyboard.emoticons.common.Share;
import com.ixlefen.maker.faces.keyboard.emoticons.common.SharedPrefs;
import com.ixlefen.maker.faces.keyboard.emoticons.fragment.bitmoji.Boy.BaseFragment;
import com.ixlefen.maker.faces.keyboard.emoticons.model.BodyPartsModel;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

/**
 * State is split between this instance (model map, category key, click listener) and static fields
 * of the activity, fragment and Share classes, so one category key drives the selection, lock and
 * snapshot lookups.
 */
public class CategoriesAdapter
  extends RecyclerView.Adapter<CategoriesAdapter.MyViewHolder>
{
  private int body_new_top = 0;
  Context mContext;
  /**
   * Category key used to look up this adapter's entries in map_unlocked_emoji, map_selected_cat
   * and map_sub_cat, and to pick the indexing rule in setSelection; the constructor replaces the
   * empty default.
   */
  private String mFrom = "";
  private OnItemClickListener mOnItemClickListener;
  private int item_new_height = 0;
  /**
   * Worker threads from the most recent draw; because they are static, they are shared by every
   * adapter instance, so a draw in any adapter interrupts the threads started by any other.
   */
  public static Thread t1;
  public static Thread t2;
  public static Thread t3;
  public static Thread t4;
  public static Thread t5;
  public static Thread t6;
  
  /**
   * The map is kept by reference, so changes the caller makes to it later show up on the next
   * bind.
   */
  public CategoriesAdapter(Context context, String from, HashMap<Integer, BodyPartsModel> hashMapEmoji, OnItemClickListener onItemClickListener)
  {
    this.mContext = context;
    this.mFrom = from;
    this.hashMap_emoji = hashMapEmoji;
    this.mOnItemClickListener = onItemClickListener;
  }
  
  /**
   * Field initializers run before the constructor body, so this empty map is replaced at once by
   * the constructor argument.
   */
  private HashMap<Integer, BodyPartsModel> hashMap_emoji = new HashMap();
  
  /**
   * Chooses how to draw one preview: body and cloth categories set every layer on the calling
   * thread, and all other categories hand the work to drawBitmojiwithThread; both paths end in
   * hideProgressView.
   */
  private void drawBitmoji(MyViewHolder holder, int position)
  {
    if ((!Share.SELECTED_CAT.equals("iv_body")) && (!Share.SELECTED_CAT.equals("iv_cloth"))) {
      drawBitmojiwithThread(holder, position);
    } else {
      // Entry 0 is the base look; every layer outside the selected category is taken from it,
      // while the selected category's layers come from the entry at this position.
      BodyPartsModel model = this.hashMap_emoji.get(0);
      // Interrupts any threads still held from a thread-based draw before the synchronous pass
      // replaces their layers.
      if (t1 != null)
        t1.interrupt();
      if (t2 != null)
        t2.interrupt();
      if (t3 != null)
        t3.interrupt();
      if (t4 != null)
        t4.interrupt();
      if (t5 != null)
        t5.interrupt();
      if (t6 != null)
        t6.interrupt();
      try
      {
        Log.e("drawBitmoji: ", "in thread BODY_START_POS --> " + SharedPrefs.getInt(this.mContext, "body_start_pos"));
        // Called from setSelection.onPostExecute, this runs on the main thread, where
        // runOnUiThread applies each change at once, so later setters overwrite earlier ones in
        // this order (for example, setFacialHair after setFace).
        setBody(holder, position, model);
        setFace(holder, position, model);
        setNoseLips(holder, position, model);
        setEyeComponents(holder, position, model);
        setEars(holder, position, model);
        setFacialHair(holder, position, model);
        setGlasses(holder, position, model);
        setHairComponents(holder, position, model);
        setHeadwear(holder, position, model);
        setFaceLines(holder, position, model);
      }
      catch (OutOfMemoryError e)
      {
        Log.e("drawBitmoji: ", "OutOfMemoryError Exception");
        e.printStackTrace();
      }
      hideProgressView(position);
    } 
  }
  
  /**
   * Splits the layer setters over six threads so slow drawables do not hold up one another;
   * setBody is not among them because body and cloth never take this path.
   */
  private void drawBitmojiwithThread(final MyViewHolder holder, final int position)
  {
    // Captured once as final so every runnable reads the same base entry, even if the map changes
    // while they run.
    final BodyPartsModel model = this.hashMap_emoji.get(0);
    // The boundPosition checks inside each runnable are what drop work for an earlier bind; these
    // interrupts are issued before the fields are replaced by new threads.
    if (t1 != null) {
      t1.interrupt();
    }
    if (t2 != null) {
      t2.interrupt();
    }
    if (t3 != null) {
      t3.interrupt();
    }
    if (t4 != null) {
      t4.interrupt();
    }
    if (t5 != null) {
      t5.interrupt();
    }
    if (t6 != null) {
      t6.interrupt();
    }
    try
    {
      Log.e("drawBitmoji: ", "in thread BODY_START_POS --> " + SharedPrefs.getInt(this.mContext, "body_start_pos"));
      // Face, then nose and lips, so these related face layers are posted from one thread in a
      // fixed order.
      t1 = new Thread(new Runnable()
      {
        public void run()
        {
          // Rechecked before each setter, so a holder rebound to another position mid-run drops
          // the rest of this chain; a setter that is already running still posts its changes.
          if (holder.boundPosition != position) return;
          CategoriesAdapter.this.setFace(holder, position, model);
          if (holder.boundPosition != position) return;
          CategoriesAdapter.this.setNoseLips(holder, position, model);
        }
      });
      t1.start();
      // Head and cheek lines on their own thread.
      t2 = new Thread(new Runnable()
      {
        public void run()
        {
          if (holder.boundPosition != position) return;
          CategoriesAdapter.this.setFaceLines(holder, position, model);
        }
      });
      t2.start();
      // All eye, eyeline and eyebrow layers on one thread.
      t3 = new Thread(new Runnable()
      {
        public void run()
        {
          if (holder.boundPosition != position) return;
          CategoriesAdapter.this.setEyeComponents(holder, position, model);
        }
      });
      t3.start();
      // Ears, then facial hair; setFacialHair runs here, apart from setFace on t1, so their posts
      // to the UI thread can interleave.
      t4 = new Thread(new Runnable()
      {
        public void run()
        {
          if (holder.boundPosition != position) return;
          CategoriesAdapter.this.setEars(holder, position, model);
          if (holder.boundPosition != position) return;
          CategoriesAdapter.this.setFacialHair(holder, position, model);
        }
      });
      t4.start();
      // Hair and hair treatment on their own thread.
      t5 = new Thread(new Runnable()
      {
        public void run()
        {
          if (holder.boundPosition != position) return;
          CategoriesAdapter.this.setHairComponents(holder, position, model);
        }
      });
      t5.start();
      // Glasses, then headwear.
      t6 = new Thread(new Runnable()
      {
        public void run()
        {
          if (holder.boundPosition != position) return;
          CategoriesAdapter.this.setGlasses(holder, position, model);
          if (holder.boundPosition != position) return;
          CategoriesAdapter.this.setHeadwear(holder, position, model);
        }
      });
      t6.start();
    }
    catch (OutOfMemoryError e)
    {
      Log.e("drawBitmoji: ", "OutOfMemoryError Exception");
      e.printStackTrace();
    }
    // This runs right after the threads start and does not wait for them, so the last item can
    // trigger storeInMap and hide the progress while its layers are still being posted.
    hideProgressView(position);
  }
  
  /**
   * Returns the existing bitmap of a BitmapDrawable when it has one; otherwise it renders the
   * drawable into a new ARGB_8888 bitmap at its intrinsic size.
   */
  public static Bitmap drawableToBitmap(Drawable drawable)
  {
    if (((drawable instanceof BitmapDrawable)) && (((BitmapDrawable)drawable).getBitmap() != null)) {
      return ((BitmapDrawable)drawable).getBitmap();
    }
    Bitmap bitmap;
    // Drawables without an intrinsic size, such as one reporting -1 for its width, get a 1x1
    // bitmap so createBitmap never receives a size of zero or less.
    if ((drawable.getIntrinsicWidth() <= 0) || (drawable.getIntrinsicHeight() <= 0)) {
      bitmap = Bitmap.createBitmap(1, 1, Bitmap.Config.ARGB_8888);
    } else {
      bitmap = Bitmap.createBitmap(drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight(), Bitmap.Config.ARGB_8888);
    }
    Canvas canvas = new Canvas(bitmap);
    // The bounds are set to the canvas size so the drawable fills the whole bitmap rather than
    // drawing at its previous bounds.
    drawable.setBounds(0, 0, canvas.getWidth(), canvas.getHeight());
    drawable.draw(canvas);
    return bitmap;
  }
  
  /**
   * Posts the hide to the UI thread, because the setters call it from worker threads; if the
   * activity reference is null, the view is left unchanged.
   */
  private void hideImageView(final ImageView imageView)
  {
    if (BitmojiBoyMakerActivity.activity != null) {
      BitmojiBoyMakerActivity.activity.runOnUiThread(new Runnable()
      {
        public void run()
        {
          imageView.setVisibility(View.GONE);
        }
      });
    }
  }
  
  /**
   * Detects when the item just drawn is the last one of the list behind the selected tab, and only
   * then schedules the snapshot and hides the fragment's progress.
   */
  private void hideProgressView(int position)
  {
    Log.e("hideProgressView: ", "--> " + BitmojiBoyMakerActivity.tab_category.getSelectedTabPosition());
    // the progress is hidden once the last item of the selected tab is drawn
    boolean isLast;
    // Tab indexes 0 to 23 each map to one BaseFragment collection; for example, on tab 3 with 12
    // entries in lst_Nose, only position 11 counts as last.
    switch (BitmojiBoyMakerActivity.tab_category.getSelectedTabPosition())
    {
    // Any tab index outside 0 to 23 never counts as last, so the progress stays visible.
    default: 
      isLast = false;
      break;
    case 0: 
      // Tab 0 is the only case that uses an array's length instead of a list's size.
      isLast = position == BaseFragment.ary_face_color.length - 1;
      break;
    case 1: 
      isLast = position == BaseFragment.lst_Face_Shape.size() - 1;
      break;
    case 2: 
      isLast = position == BaseFragment.lst_Jaw.size() - 1;
      break;
    case 3: 
      isLast = position == BaseFragment.lst_Nose.size() - 1;
      break;
    case 4: 
      isLast = position == BaseFragment.lst_Lips.size() - 1;
      break;
    case 5: 
      isLast = position == BaseFragment.lst_Eyes.size() - 1;
      break;
    case 6: 
      isLast = position == BaseFragment.lst_pupil_color.size() - 1;
      break;
    case 7: 
      isLast = position == BaseFragment.lst_Eye_Distance.size() - 1;
      break;
    case 8: 
      isLast = position == BaseFragment.lst_EyeBrows.size() - 1;
      break;
    case 9: 
      isLast = position == BaseFragment.lst_EyeBrow_color.size() - 1;
      break;
    case 10: 
      isLast = position == BaseFragment.lst_Ears.size() - 1;
      break;
    case 11: 
      isLast = position == BaseFragment.lst_Facial_Hair.size() - 1;
      break;
    case 12: 
      isLast = position == BaseFragment.lst_Facial_hair_color.size() - 1;
      break;
    case 13: 
      isLast = position == BaseFragment.lst_Hair.size() - 1;
      break;
    case 14: 
      isLast = position == BaseFragment.lst_hair_color.size() - 1;
      break;
    case 15: 
      isLast = position == BaseFragment.lst_hair_treatment_color.size() - 1;
      break;
    case 16: 
      isLast = position == BaseFragment.lst_headwear.size() - 1;
      break;
    case 17: 
      isLast = position == BaseFragment.lst_headwear_color.size() - 1;
      break;
    case 18: 
      isLast = position == BaseFragment.lst_eye_lines.size() - 1;
      break;
    case 19: 
      isLast = position == BaseFragment.lst_Glasses.size() - 1;
      break;
    case 20: 
      isLast = position == BaseFragment.lst_head_lines.size() - 1;
      break;
    case 21: 
      isLast = position == BaseFragment.lst_cheek_lines.size() - 1;
      break;
    case 22: 
      isLast = position == BaseFragment.lst_Body.size() - 1;
      break;
    case 23: 
      isLast = position == BaseFragment.lst_Cloths.size() - 1;
    }
    if (isLast) {
      // The no-argument Handler binds to the calling thread's Looper, which is the main thread
      // when this is reached from setSelection.onPostExecute; the 250 ms delay lets the posted
      // layer changes run first.
      new Handler().postDelayed(new Runnable()
      {
        public void run()
        {
          // The snapshot is stored before the progress is hidden, so map_sub_cat is already
          // updated when the fragment continues.
          CategoriesAdapter.this.storeInMap();
          BaseFragment.hideProgress();
        }
      },
      250L);
    }
  }
  
  /**
   * Decides whether a base-model layer should be drawn: a stored selection of 0 under the key, or
   * a null drawable, hides the view and returns false.
   */
  private boolean isValid(Drawable drawable, String key, ImageView imageView)
  {
    if (BoyBaseActivity.map_selected_cat.get(key).intValue() == 0)
    {
      hideImageView(imageView);
      return false;
    }
    if (drawable == null)
    {
      hideImageView(imageView);
      return false;
    }
    return true;
  }
  
  /**
   * Draws the picture at its own scale into a bitmap of its intrinsic size; both sizes must be
   * positive, because createBitmap rejects zero or negative dimensions.
   */
  private Bitmap pictureDrawableToBitmap(PictureDrawable pictureDrawable)
  {
    Bitmap bitmap = Bitmap.createBitmap(pictureDrawable.getIntrinsicWidth(), pictureDrawable.getIntrinsicHeight(), Bitmap.Config.ARGB_8888);
    new Canvas(bitmap).drawPicture(pictureDrawable.getPicture());
    return bitmap;
  }
  
  /**
   * Only acts for the body and cloth categories, where body and cloth are the layers being
   * previewed; in all other categories these two views are left as they are.
   */
  private void setBody(MyViewHolder holder, int position, BodyPartsModel model)
  {
    if (Share.SELECTED_CAT.equals("iv_body"))
    {
      // Body category: both body and cloth come from the item, so each preview shows that item's
      // body together with its own cloth.
      setBodyPart(holder.iv_body, this.hashMap_emoji.get(position).getBody());
      setBodyPart(holder.iv_cloth, this.hashMap_emoji.get(position).getCloth());
    }
    if (Share.SELECTED_CAT.equals("iv_cloth"))
    {
      // Cloth category: the item supplies the cloth and the base entry supplies the body, but only
      // when the base has one.
      setBodyPart(holder.iv_cloth, this.hashMap_emoji.get(position).getCloth());
      if (model.getBody() != null) {
        setBodyPart(holder.iv_body, model.getBody());
      }
    }
  }
  
  /**
   * Every layer change goes through here: it posts to the UI thread, makes the view visible again
   * (isValid may have hidden it earlier), and swaps the image; if the activity reference is null,
   * nothing changes.
   */
  private void setBodyPart(final ImageView imageView, final Drawable drawable)
  {
    if (BitmojiBoyMakerActivity.activity != null) {
      BitmojiBoyMakerActivity.activity.runOnUiThread(new Runnable()
      {
        public void run()
        {
          // The old drawable is cleared before the new one is set, so the view drops its reference
          // to the old image first.
          imageView.setImageDrawable(null);
          imageView.setVisibility(View.VISIBLE);
          imageView.setImageDrawable(drawable);
          System.gc();
        }
      });
    }
  }
  
  /**
   * Ears come from the item for face, ears and skin tone categories; otherwise the base ears are
   * used, and a null base drawable leaves the view showing whatever it had before.
   */
  private void setEars(MyViewHolder holder, int position, BodyPartsModel model)
  {
    if ((!Share.SELECTED_CAT.equals("iv_face")) && (!Share.SELECTED_CAT.equals("ears")) && (!Share.SELECTED_CAT.equals("skin_tone")))
    {
      if (model.getLeft_ear() != null) {
        setBodyPart(holder.iv_leftear, model.getLeft_ear());
      }
      if (model.getRight_ear() != null) {
        setBodyPart(holder.iv_rightear, model.getRight_ear());
      }
    }
    else
    {
      setBodyPart(holder.iv_leftear, this.hashMap_emoji.get(position).getLeft_ear());
      setBodyPart(holder.iv_rightear, this.hashMap_emoji.get(position).getRight_ear());
    }
  }
  
  /**
   * Sets three independent layer pairs (eyes, eyelines, eyebrows); each pair has its own list of
   * categories that take it from the item instead of the base entry.
   */
  private void setEyeComponents(MyViewHolder holder, int position, BodyPartsModel model)
  {
    // Eye distance appears in all three lists, so that category previews eyes, eyelines and
    // eyebrows together from the item.
    if ((!Share.SELECTED_CAT.equals("iv_face")) && (!Share.SELECTED_CAT.equals("iv_eye")) && (!Share.SELECTED_CAT.equals("pupil")) && (!Share.SELECTED_CAT.equals("eye_distance")))
    {
      if (model.getLeft_eye() != null) {
        setBodyPart(holder.iv_lefteye, model.getLeft_eye());
      }
      if (model.getRight_eye() != null) {
        setBodyPart(holder.iv_righteye, model.getRight_eye());
      }
    }
    else
    {
      setBodyPart(holder.iv_lefteye, this.hashMap_emoji.get(position).getLeft_eye());
      setBodyPart(holder.iv_righteye, this.hashMap_emoji.get(position).getRight_eye());
    }
    // Eyelines from the base are optional and checked with isValid under the "eye_lines" key,
    // while the item's eyelines are set even when null, which leaves the view visible but empty.
    if ((!Share.SELECTED_CAT.equals("iv_face")) && (!Share.SELECTED_CAT.equals("eyeline")) && (!Share.SELECTED_CAT.equals("eye_distance")) && (!Share.SELECTED_CAT.equals("skin_tone")))
    {
      if (isValid(model.getLeft_eyeline(), "eye_lines", holder.iv_lefteyeline)) {
        setBodyPart(holder.iv_lefteyeline, model.getLeft_eyeline());
      }
      if (isValid(model.getRight_eyeline(), "eye_lines", holder.iv_righteyeline)) {
        setBodyPart(holder.iv_righteyeline, model.getRight_eyeline());
      }
    }
    else
    {
      setBodyPart(holder.iv_lefteyeline, this.hashMap_emoji.get(position).getLeft_eyeline());
      setBodyPart(holder.iv_righteyeline, this.hashMap_emoji.get(position).getRight_eyeline());
    }
    // Eyebrows from the base are drawn only when non-null; the item's eyebrows are always set.
    if ((!Share.SELECTED_CAT.equals("iv_face")) && (!Share.SELECTED_CAT.equals("eyebrow")) && (!Share.SELECTED_CAT.equals("eyebrow_color")) && (!Share.SELECTED_CAT.equals("eye_distance")))
    {
      if (model.getLeft_eyebrow() != null) {
        setBodyPart(holder.iv_lefteyebrow, model.getLeft_eyebrow());
      }
      if (model.getRight_eyebrow() != null) {
        setBodyPart(holder.iv_righteyebrow, model.getRight_eyebrow());
      }
    }
    else
    {
      setBodyPart(holder.iv_lefteyebrow, this.hashMap_emoji.get(position).getLeft_eyebrow());
      setBodyPart(holder.iv_righteyebrow, this.hashMap_emoji.get(position).getRight_eyebrow());
    }
  }
  
  /**
   * The face category, jaw category and skin tone take the face from the item; in those same
   * categories the item's facial hair is drawn here when present.
   */
  private void setFace(MyViewHolder holder, int position, BodyPartsModel model)
  {
    if ((!Share.SELECTED_CAT.equals("iv_face")) && (!Share.SELECTED_CAT.equals("iv_jaw")) && (!Share.SELECTED_CAT.equals("skin_tone")))
    {
      if (model.getFace() != null) {
        setBodyPart(holder.iv_face, model.getFace());
      }
      // The base facial hair is optional, so a stored selection of 0 under "facial_hair" hides the
      // view.
      if (isValid(model.getFacial_hair(), "facial_hair", holder.iv_facial_hair)) {
        setBodyPart(holder.iv_facial_hair, model.getFacial_hair());
      }
    }
    else
    {
      setBodyPart(holder.iv_face, this.hashMap_emoji.get(position).getFace());
      if (this.hashMap_emoji.get(position).getFacial_hair() != null) {
        setBodyPart(holder.iv_facial_hair, this.hashMap_emoji.get(position).getFacial_hair());
      }
    }
  }
  
  /**
   * Head lines and cheek lines each follow the same rule: the base version is validated under its
   * own key, and the item version is set without checks.
   */
  private void setFaceLines(MyViewHolder holder, int position, BodyPartsModel model)
  {
    if ((!Share.SELECTED_CAT.equals("iv_face")) && (!Share.SELECTED_CAT.equals("iv_headline")) && (!Share.SELECTED_CAT.equals("skin_tone")))
    {
      if (isValid(model.getHeadline(), "headlines", holder.iv_headline)) {
        setBodyPart(holder.iv_headline, model.getHeadline());
      }
    }
    else
    {
      setBodyPart(holder.iv_headline, this.hashMap_emoji.get(position).getHeadline());
    }
    if ((!Share.SELECTED_CAT.equals("iv_face")) && (!Share.SELECTED_CAT.equals("iv_cheekline")) && (!Share.SELECTED_CAT.equals("skin_tone")))
    {
      if (isValid(model.getCheeklines(), "cheeklines", holder.iv_cheekline)) {
        setBodyPart(holder.iv_cheekline, model.getCheeklines());
      }
    }
    else
    {
      setBodyPart(holder.iv_cheekline, this.hashMap_emoji.get(position).getCheeklines());
    }
  }
  
  /**
   * Facial hair comes from the item for face, facial hair and facial hair color categories;
   * otherwise it comes from the validated base.
   */
  private void setFacialHair(MyViewHolder holder, int position, BodyPartsModel model)
  {
    if ((!Share.SELECTED_CAT.equals("iv_face")) && (!Share.SELECTED_CAT.equals("iv_facial_hair")) && (!Share.SELECTED_CAT.equals("facial_hair_color")))
    {
      // The jaw category is skipped so the item's facial hair that setFace draws for that category
      // is not replaced by the base one.
      if ((!Share.SELECTED_CAT.equals("iv_jaw")) && (isValid(model.getFacial_hair(), "facial_hair", holder.iv_facial_hair))) {
        setBodyPart(holder.iv_facial_hair, model.getFacial_hair());
      }
    }
    else
    {
      setBodyPart(holder.iv_facial_hair, this.hashMap_emoji.get(position).getFacial_hair());
      Log.e("TAG", "setFacialHair: come here ");
    }
  }
  
  /**
   * Glasses come from the item only for the face and glasses categories; elsewhere the base
   * glasses are drawn when isValid passes under "glasses".
   */
  private void setGlasses(MyViewHolder holder, int position, BodyPartsModel model)
  {
    if ((!Share.SELECTED_CAT.equals("iv_face")) && (!Share.SELECTED_CAT.equals("iv_glasses")))
    {
      if (isValid(model.getGlasses(), "glasses", holder.iv_glasses)) {
        setBodyPart(holder.iv_glasses, model.getGlasses());
      }
    }
    else
    {
      setBodyPart(holder.iv_glasses, this.hashMap_emoji.get(position).getGlasses());
    }
  }
  
  /**
   * Hair and hair treatment are set in two passes; the second pass decides the final treatment
   * layer for the treatment category.
   */
  private void setHairComponents(MyViewHolder holder, int position, BodyPartsModel model)
  {
    // Face, hair and hair color categories take both the hair and a validated treatment from the
    // item; every other category takes them from the base.
    if ((!Share.SELECTED_CAT.equals("iv_face")) && (!Share.SELECTED_CAT.equals("iv_hair")) && (!Share.SELECTED_CAT.equals("hair_color")))
    {
      if (model.getHair() != null) {
        setBodyPart(holder.iv_hair, model.getHair());
      }
      if (isValid(model.getHair_treatment(), "hair_treatment", holder.iv_hair_treatment)) {
        setBodyPart(holder.iv_hair_treatment, model.getHair_treatment());
      }
    }
    else
    {
      setBodyPart(holder.iv_hair, this.hashMap_emoji.get(position).getHair());
      Log.e("setHairComponents: ", "position --> " + position + " drawable --> " + this.hashMap_emoji.get(position).getHair_treatment());
      if (isValid(this.hashMap_emoji.get(position).getHair_treatment(), "hair_treatment", holder.iv_hair_treatment)) {
        setBodyPart(holder.iv_hair_treatment, this.hashMap_emoji.get(position).getHair_treatment());
      }
    }
    // In the treatment category, the first pass drew the base treatment, and this pass replaces it
    // with the item's; the hair and hair color categories are excluded so the item's treatment
    // from the first pass stays in place.
    if ((!Share.SELECTED_CAT.equals("iv_face")) && (!Share.SELECTED_CAT.equals("iv_hair_treatment")))
    {
      if ((!Share.SELECTED_CAT.equals("iv_hair")) && (!Share.SELECTED_CAT.equals("hair_color")) && (isValid(model.getHair_treatment(), "hair_treatment", holder.iv_hair_treatment))) {
        setBodyPart(holder.iv_hair_treatment, model.getHair_treatment());
      }
    }
    else
    {
      setBodyPart(holder.iv_hair_treatment, this.hashMap_emoji.get(position).getHair_treatment());
    }
  }
  
  /**
   * Headwear comes from the item for the headwear and headwear color categories; in the face
   * category the base headwear is skipped and the item's headwear is validated instead.
   */
  private void setHeadwear(MyViewHolder holder, int position, BodyPartsModel model)
  {
    if ((!Share.SELECTED_CAT.equals("iv_headwear")) && (!Share.SELECTED_CAT.equals("head_wear_color")))
    {
      if ((!Share.SELECTED_CAT.equals("iv_face")) && (isValid(model.getHead_wear(), "head_wear", holder.iv_headwear))) {
        setBodyPart(holder.iv_headwear, model.getHead_wear());
      }
    }
    else
    {
      setBodyPart(holder.iv_headwear, this.hashMap_emoji.get(position).getHead_wear());
    }
    // The face category previews each item with its own headwear, validated under "head_wear", so
    // a stored 0 hides it.
    if ((Share.SELECTED_CAT.equals("iv_face")) && (isValid(this.hashMap_emoji.get(position).getHead_wear(), "head_wear", holder.iv_headwear))) {
      setBodyPart(holder.iv_headwear, this.hashMap_emoji.get(position).getHead_wear());
    }
  }
  
  /**
   * Nose and lips each come from the item when their own category, the face category or skin tone
   * is selected; otherwise they come from the base when non-null.
   */
  private void setNoseLips(MyViewHolder holder, int position, BodyPartsModel model)
  {
    if ((!Share.SELECTED_CAT.equals("iv_face")) && (!Share.SELECTED_CAT.equals("iv_nose")) && (!Share.SELECTED_CAT.equals("skin_tone")))
    {
      if (model.getNose() != null) {
        setBodyPart(holder.iv_nose, model.getNose());
      }
    }
    else {
      setBodyPart(holder.iv_nose, this.hashMap_emoji.get(position).getNose());
    }
    if ((!Share.SELECTED_CAT.equals("iv_face")) && (!Share.SELECTED_CAT.equals("iv_lips")) && (!Share.SELECTED_CAT.equals("skin_tone"))) {
      if (model.getLips() != null) {
        setBodyPart(holder.iv_lips, model.getLips());
      }
    }
    else {
      setBodyPart(holder.iv_lips, this.hashMap_emoji.get(position).getLips());
    }
  }
  
  /**
   * Copies every current selection into a new map keyed by the string form of each key and files
   * it in map_sub_cat under this adapter's category, replacing any earlier snapshot for it.
   */
  private void storeInMap()
  {
    HashMap map = new HashMap();
    Iterator iterator = BoyBaseActivity.map_selected_cat.entrySet().iterator();
    while (iterator.hasNext())
    {
      Map.Entry entry = (Map.Entry)iterator.next();
      Log.e("onPostExecute: ", "map_selected_cat --> " + entry.getKey().toString());
      // The value is read back with the original key, while the copy uses its string form as the
      // key.
      map.put(entry.getKey().toString(), BoyBaseActivity.map_selected_cat.get(entry.getKey()));
    }
    BoyBaseActivity.map_sub_cat.put(this.mFrom, map);
  }
  
  /**
   * The map's size is the item count, so its keys must run from 0 to size minus 1 for
   * hashMap_emoji.get(position) to find an entry for every position.
   */
  public int getItemCount()
  {
    Log.e("CategoriesAdapter", "getItemCount: " + this.hashMap_emoji.size());
    return this.hashMap_emoji.size();
  }
  
  /**
   * Body and cloth items start with a height pass, which then triggers setEmojiBody for the same
   * holder.
   */
  public void measureBody(MyViewHolder holder, int position)
  {
    setItemHeight(holder, position);
  }
  
  /**
   * Shifts the holder's body frame up once per install: the first measurement computes a top
   * offset and saves it in SharedPrefs, and later binds reuse the saved value.
   */
  public void setEmojiBody(final MyViewHolder holder, final int position)
  {
    Log.e("setEmojiBody: ", "pos --> " + position + " contains --> " + SharedPrefs.contain(this.mContext, "body_start_pos"));
    Log.e("setEmojiBody: ", "pos --> " + holder.fl_body);
    if (holder.fl_body != null) {
      holder.fl_body.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener()
      {
        public void onGlobalLayout()
        {
          // The listener removes itself on its first call, so the shift runs once per bind; the
          // older method name is used below API level 16.
          if (Build.VERSION.SDK_INT >= 16) {
            holder.fl_body.getViewTreeObserver().removeOnGlobalLayoutListener(this);
          } else {
            holder.fl_body.getViewTreeObserver().removeGlobalOnLayoutListener(this);
          }
          // Height and top are read inside the layout callback, because before layout they would
          // still be 0.
          final int measuredHeight = holder.fl_body.getMeasuredHeight();
          final float f = holder.fl_body.getTop();
          Log.e("setAdapter: ", "onGlobalLayout y --> " + f);
          // The 100 ms delay runs the shift after the current layout pass has finished.
          new Handler().postDelayed(new Runnable()
          {
            public void run()
            {
              if (!SharedPrefs.contain(CategoriesAdapter.this.mContext, "body_start_pos"))
              {
                // move the body up by about a tenth of its height
                int bodyTop = (int)(f - measuredHeight * 0.102D);
                Log.e("setAdapter: ", "onGlobalLayout body_new_top --> " + bodyTop);
                SharedPrefs.save(CategoriesAdapter.this.mContext, "body_start_pos", bodyTop);
                holder.fl_body.setTop(bodyTop);
              }
              else
              {
                Log.e("setAdapter: ", "onGlobalLayout BODY_START_POS --> " + SharedPrefs.getInt(CategoriesAdapter.this.mContext, "body_start_pos"));
                // The saved top is applied only when it differs from the measured top.
                if (f != SharedPrefs.getInt(CategoriesAdapter.this.mContext, "body_start_pos")) {
                  holder.fl_body.setTop(SharedPrefs.getInt(CategoriesAdapter.this.mContext, "body_start_pos"));
                }
              }
            }
          }, 100L);
        }
      });
    }
  }
  
  /**
   * Sizes a body item to the pager height minus a dimension taken from BitmojiBoyMakerActivity.tv,
   * saves that height, and then starts the body shift.
   */
  public void setItemHeight(final MyViewHolder holder, final int position)
  {
    Log.e("setItemHeight", "out contain --> " + SharedPrefs.contain(this.mContext, "body_item_height"));
    Log.e("setItemHeight", "out getInt --> " + SharedPrefs.getInt(this.mContext, "body_item_height"));
    // The listener is attached to the shared pager and removes itself after one call, so each bind
    // gets a single callback.
    BitmojiBoyMakerActivity.pager_parts.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener()
    {
      public void onGlobalLayout()
      {
        if (Build.VERSION.SDK_INT >= 16) {
          BitmojiBoyMakerActivity.pager_parts.getViewTreeObserver().removeOnGlobalLayoutListener(this);
        } else {
          BitmojiBoyMakerActivity.pager_parts.getViewTreeObserver().removeGlobalOnLayoutListener(this);
        }
        // tv.data is read as a complex dimension and converted to pixels; for example, a pager of
        // 900 px and a dimension of 112 px give items a height of 788 px.
        final int i = BitmojiBoyMakerActivity.pager_parts.getMeasuredHeight() - TypedValue.complexToDimensionPixelSize(BitmojiBoyMakerActivity.tv.data, CategoriesAdapter.this.mContext.getResources().getDisplayMetrics());
        // The height is saved on every callback, so SharedPrefs holds the latest measurement.
        SharedPrefs.save(CategoriesAdapter.this.mContext, "body_item_height", i);
        // ll_itemView is looked up only for body and cloth holders, so other holders skip the
        // resize.
        if ((holder.ll_itemView != null) && (BitmojiBoyMakerActivity.activity != null)) {
          BitmojiBoyMakerActivity.activity.runOnUiThread(new Runnable()
          {
            public void run()
            {
              LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams)holder.ll_itemView.getLayoutParams();
              layoutParams.height = i;
              holder.ll_itemView.setLayoutParams(layoutParams);
            }
          });
        }
        // The body shift runs after the height change is posted, so its layout listener sees the
        // new size.
        CategoriesAdapter.this.setEmojiBody(holder, position);
      }
    });
  }
  
  /**
   * Binding records the position, runs the lock check and the selection check, and attaches the
   * click handler; drawing happens when the selection task finishes.
   */
  public void onBindViewHolder(final MyViewHolder holder, final int position)
  {
    try
    {
      Log.e("onBindViewHolder", "position --> " + position);
      // Set before any task starts, so drawing threads from an earlier bind of this recycled
      // holder see a different position and stop.
      holder.boundPosition = position;
      // AsyncTask.execute uses a single serial background executor by default, so the lock check
      // runs before the selection check's background step.
      new loadUnLockedItems(holder, position).execute(new Void[0]);
      new setSelection(holder, position).execute(new Void[0]);
      holder.itemView.setOnClickListener(new View.OnClickListener()
      {
        public void onClick(View view)
        {
          // The position is captured at bind time, so the listener reports that index even if the
          // item later moves.
          CategoriesAdapter.this.mOnItemClickListener.onItemClick(view, position);
        }
      });
      return;
    }
    catch (Exception e)
    {
      e.printStackTrace();
    }
  }
  
  /**
   * The layout is chosen from the current category rather than viewType: body and cloth use
   * item_body, and every other category uses item_category.
   */
  public MyViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType)
  {
    if ((Share.SELECTED_CAT.equals("iv_body")) || (Share.SELECTED_CAT.equals("iv_cloth")))
    {
      View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_body, viewGroup, false);
      MyViewHolder holder = new MyViewHolder(view);
      return holder;
    }
    View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_category, viewGroup, false);
    MyViewHolder holder = new MyViewHolder(view);
    return holder;
  }
  
  /**
   * Does the same body shift as the holder version, but applies it directly in the layout
   * callback, without the 100 ms delay, and for any frame passed in.
   */
  public void setEmojiBody(final FrameLayout frameLayout, int position)
  {
    Log.e("setEmojiBody: ", "pos --> " + position + " contains --> " + SharedPrefs.contain(this.mContext, "body_start_pos"));
    if (frameLayout != null) {
      frameLayout.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener()
      {
        public void onGlobalLayout()
        {
          if (Build.VERSION.SDK_INT >= 16) {
            frameLayout.getViewTreeObserver().removeOnGlobalLayoutListener(this);
          } else {
            frameLayout.getViewTreeObserver().removeGlobalOnLayoutListener(this);
          }
          int measuredHeight = frameLayout.getMeasuredHeight();
          float f = frameLayout.getTop();
          Log.e("setAdapter: ", "onGlobalLayout y --> " + f);
          if (!SharedPrefs.contain(CategoriesAdapter.this.mContext, "body_start_pos"))
          {
            // For example, a top of 50 and a height of 400 give 50 minus 40.8, which is 9.2 and
            // truncates to 9; that value is saved and applied.
            int bodyTop = (int)(f - measuredHeight * 0.102D);
            Log.e("setAdapter: ", "onGlobalLayout body_new_top --> " + bodyTop);
            SharedPrefs.save(CategoriesAdapter.this.mContext, "body_start_pos", bodyTop);
            frameLayout.setTop(bodyTop);
          }
          else if (f != SharedPrefs.getInt(CategoriesAdapter.this.mContext, "body_start_pos"))
          {
            frameLayout.setTop(SharedPrefs.getInt(CategoriesAdapter.this.mContext, "body_start_pos"));
          }
        }
      });
    }
  }
  
  /**
   * Background task that runs drawBitmoji off the main thread and then, for categories other than
   * body and cloth, swaps the progress bar for the preview frame.
   */
  private class LoadEmoji
    extends AsyncTask<Void, Void, Void>
  {
    CategoriesAdapter.MyViewHolder holder;
    int position;
    
    public LoadEmoji(CategoriesAdapter.MyViewHolder holder, int position)
    {
      this.holder = holder;
      this.position = position;
    }
    
    /**
     * Here drawBitmoji runs on the task's background thread, so its setters rely on runOnUiThread
     * to reach the views.
     */
    protected Void doInBackground(Void... params)
    {
      CategoriesAdapter.this.drawBitmoji(this.holder, this.position);
      return null;
    }
    
    protected void onPostExecute(Void result)
    {
      super.onPostExecute(result);
      // Body and cloth holders keep their progress and frame as they are.
      if ((!Share.SELECTED_CAT.equals("iv_body")) && (!Share.SELECTED_CAT.equals("iv_cloth")))
      {
        this.holder.progress.setVisibility(View.GONE);
        this.holder.fl_emoji.setVisibility(View.VISIBLE);
      }
    }
    
    protected void onPreExecute()
    {
      super.onPreExecute();
    }
  }
  
  /**
   * Holds one preview: a stack of layer ImageViews, lock and selection overlays, and the frames
   * that the body sizing methods adjust.
   */
  public class MyViewHolder
    extends RecyclerView.ViewHolder
  {
    // Position of the latest bind. Drawing threads read it to drop work for an earlier bind.
    public volatile int boundPosition = -1;
    public LinearLayout ll_selected;
    public FrameLayout ll_coin_lock;
    public ImageView iv_leftear;
    public ImageView iv_rightear;
    public ImageView iv_face;
    public ImageView iv_glasses;
    public ImageView iv_hair;
    public ImageView iv_hair_treatment;
    public ImageView iv_facial_hair;
    public ImageView iv_headwear;
    public ImageView iv_body;
    public ImageView iv_cloth;
    public ImageView iv_nose;
    public ImageView iv_lips;
    public ImageView iv_lefteye;
    public ImageView iv_righteye;
    public ImageView iv_lefteyebrow;
    public ImageView iv_righteyebrow;
    public ImageView iv_lefteyeline;
    public ImageView iv_righteyeline;
    public ImageView iv_headline;
    public ImageView iv_cheekline;
    public LinearLayout ll_itemView;
    public FrameLayout fl_emoji;
    public FrameLayout fl_body;
    public ProgressBar progress;
    
    public MyViewHolder(View view)
    {
      super(view);
      this.ll_selected = ((LinearLayout)view.findViewById(R.id.ll_selected));
      this.ll_coin_lock = ((FrameLayout)view.findViewById(R.id.ll_coin_lock));
      this.iv_leftear = ((ImageView)view.findViewById(R.id.iv_leftear));
      this.iv_rightear = ((ImageView)view.findViewById(R.id.iv_rightear));
      this.iv_face = ((ImageView)view.findViewById(R.id.iv_face));
      this.iv_glasses = ((ImageView)view.findViewById(R.id.iv_glasses));
      this.iv_hair = ((ImageView)view.findViewById(R.id.iv_hair));
      this.iv_hair_treatment = ((ImageView)view.findViewById(R.id.iv_hair_treatment));
      this.iv_facial_hair = ((ImageView)view.findViewById(R.id.iv_facial_hair));
      this.iv_headwear = ((ImageView)view.findViewById(R.id.iv_headwear));
      this.iv_body = ((ImageView)view.findViewById(R.id.iv_body));
      this.iv_cloth = ((ImageView)view.findViewById(R.id.iv_cloth));
      this.iv_nose = ((ImageView)view.findViewById(R.id.iv_nose));
      this.iv_lips = ((ImageView)view.findViewById(R.id.iv_lips));
      this.iv_lefteye = ((ImageView)view.findViewById(R.id.iv_lefteye));
      this.iv_righteye = ((ImageView)view.findViewById(R.id.iv_righteye));
      this.iv_lefteyebrow = ((ImageView)view.findViewById(R.id.iv_lefteyebrow));
      this.iv_righteyebrow = ((ImageView)view.findViewById(R.id.iv_righteyebrow));
      this.iv_lefteyeline = ((ImageView)view.findViewById(R.id.iv_lefteyeline));
      this.iv_righteyeline = ((ImageView)view.findViewById(R.id.iv_righteyeline));
      this.iv_headline = ((ImageView)view.findViewById(R.id.iv_headline));
      this.iv_cheekline = ((ImageView)view.findViewById(R.id.iv_cheekline));
      // ll_itemView is looked up only for the body layout; for other categories it stays null, and
      // setItemHeight checks for that.
      if ((Share.SELECTED_CAT.equals("iv_body")) || (Share.SELECTED_CAT.equals("iv_cloth"))) {
        this.ll_itemView = ((LinearLayout)view.findViewById(R.id.ll_itemView));
      }
      this.fl_emoji = ((FrameLayout)view.findViewById(R.id.fl_emoji));
      this.fl_body = ((FrameLayout)view.findViewById(R.id.fl_body));
      this.progress = ((ProgressBar)view.findViewById(R.id.progress));
      // Every layer view, including body and cloth, gets the same layer type without a null check,
      // so both item layouts must contain all twenty of these ids.
      this.iv_leftear.setLayerType(1, null);
      this.iv_rightear.setLayerType(1, null);
      this.iv_face.setLayerType(1, null);
      this.iv_glasses.setLayerType(1, null);
      this.iv_hair.setLayerType(1, null);
      this.iv_hair_treatment.setLayerType(1, null);
      this.iv_facial_hair.setLayerType(1, null);
      this.iv_headwear.setLayerType(1, null);
      this.iv_nose.setLayerType(1, null);
      this.iv_lips.setLayerType(1, null);
      this.iv_lefteye.setLayerType(1, null);
      this.iv_righteye.setLayerType(1, null);
      this.iv_lefteyebrow.setLayerType(1, null);
      this.iv_righteyebrow.setLayerType(1, null);
      this.iv_lefteyeline.setLayerType(1, null);
      this.iv_righteyeline.setLayerType(1, null);
      this.iv_headline.setLayerType(1, null);
      this.iv_cheekline.setLayerType(1, null);
      this.iv_body.setLayerType(1, null);
      this.iv_cloth.setLayerType(1, null);
    }
  }
  
  /**
   * Receives the clicked view and the position captured when the holder was bound.
   */
  public static abstract interface OnItemClickListener
  {
    public abstract void onItemClick(View view, int position);
  }
  
  /**
   * Shows or hides a holder's coin-lock overlay from the comma-separated list stored under the
   * category key; when there is no entry, or the list has no comma, the overlay is left unchanged.
   */
  private class loadUnLockedItems
    extends AsyncTask<Void, Void, Void>
  {
    CategoriesAdapter.MyViewHolder holder;
    int position;
    
    public loadUnLockedItems(CategoriesAdapter.MyViewHolder holder, int position)
    {
      this.holder = holder;
      this.position = position;
    }
    
    /**
     * Both toggles post to the UI thread because they are called from doInBackground; posts from
     * one thread run in order, so the last one decides the final state.
     */
    private void setLocked()
    {
      if (BitmojiBoyMakerActivity.activity != null) {
        BitmojiBoyMakerActivity.activity.runOnUiThread(new Runnable()
        {
          public void run()
          {
            loadUnLockedItems.this.holder.ll_coin_lock.setVisibility(View.VISIBLE);
          }
        });
      }
    }
    
    private void setUnlocked()
    {
      if (BitmojiBoyMakerActivity.activity != null) {
        BitmojiBoyMakerActivity.activity.runOnUiThread(new Runnable()
        {
          public void run()
          {
            loadUnLockedItems.this.holder.ll_coin_lock.setVisibility(View.GONE);
          }
        });
      }
    }
    
    protected Void doInBackground(Void... params)
    {
      Log.e("loadUnLockedItems: ", "mFrom --> " + CategoriesAdapter.this.mFrom);
      if (BoyBaseActivity.map_unlocked_emoji.containsKey(CategoriesAdapter.this.mFrom))
      {
        String unlocked = BoyBaseActivity.map_unlocked_emoji.get(CategoriesAdapter.this.mFrom);
        Log.e("loadUnLockedItems: ", "unlocked_pos --> " + unlocked);
        // unlocked items are stored as a comma-separated list of 1-based positions
        if (unlocked.contains(","))
        {
          // Every split entry must parse as an integer, because a non-numeric entry makes
          // Integer.parseInt throw NumberFormatException.
          String[] unlockedPositions = unlocked.split(",");
          if ((unlockedPositions != null) && (unlockedPositions.length > 0)) {
            for (int i = 0; i < unlockedPositions.length; i++)
            {
              // For example, with the list "2,5" and position 4, entry 2 posts a lock, then entry
              // 5 matches and posts an unlock, so the overlay ends hidden.
              if (this.position + 1 == Integer.parseInt(unlockedPositions[i]))
              {
                setUnlocked();
                break;
              }
              // A lock is posted for each entry checked before a match, so a later unlock
              // overrides them, and a list with no match leaves the item locked.
              setLocked();
            }
          }
        }
      }
      return null;
    }
    
    protected void onPostExecute(Void result)
    {
      super.onPostExecute(result);
    }
    
    protected void onPreExecute()
    {
      super.onPreExecute();
    }
  }
  
  /**
   * Highlights the holder when its position is the stored selection for this category, then draws
   * the preview once it returns to the main thread.
   */
  private class setSelection
    extends AsyncTask<Void, Void, Void>
  {
    CategoriesAdapter.MyViewHolder holder;
    int position;
    
    public setSelection(CategoriesAdapter.MyViewHolder holder, int position)
    {
      this.holder = holder;
      this.position = position;
    }
    
    private void showSelection()
    {
      if (BitmojiBoyMakerActivity.activity != null) {
        BitmojiBoyMakerActivity.activity.runOnUiThread(new Runnable()
        {
          public void run()
          {
            setSelection.this.holder.ll_selected.setVisibility(View.VISIBLE);
          }
        });
      }
    }
    
    protected Void doInBackground(Void... params)
    {
      Log.e("setSelection: ", "mFrom --> " + CategoriesAdapter.this.mFrom);
      if (BoyBaseActivity.map_selected_cat.containsKey(CategoriesAdapter.this.mFrom))
      {
        // For example, in a non-optional category a stored 3 highlights position 2 and a stored 0
        // highlights position 0; in an optional category such as glasses, a stored 3 highlights
        // position 3.
        int selectedPos = BoyBaseActivity.map_selected_cat.get(CategoriesAdapter.this.mFrom).intValue();
        Log.e("setSelection: ", "selected_pos --> " + selectedPos);
        // optional parts keep the stored position as is, the others store it 1-based
        if ((!CategoriesAdapter.this.mFrom.equals("facial_hair")) && (!CategoriesAdapter.this.mFrom.equals("glasses")) && (!CategoriesAdapter.this.mFrom.equals("hair_treatment")) && (!CategoriesAdapter.this.mFrom.equals("eye_lines")) && (!CategoriesAdapter.this.mFrom.equals("headlines")) && (!CategoriesAdapter.this.mFrom.equals("cheeklines")) && (!CategoriesAdapter.this.mFrom.equals("head_wear")))
        {
          if (selectedPos > 0)
          {
            if (this.position == selectedPos - 1) {
              showSelection();
            }
          }
          else if (this.position == selectedPos) {
            showSelection();
          }
        }
        else if (this.position == selectedPos) {
          showSelection();
        }
      }
      return null;
    }
    
    protected void onPostExecute(Void result)
    {
      super.onPostExecute(result);
      // With no category selected, nothing is drawn and hideProgressView is never reached.
      if (!Share.SELECTED_CAT.equals("")) 
      {
        if ((Share.SELECTED_CAT.equals("iv_body")) || (Share.SELECTED_CAT.equals("iv_cloth")))
        {
          // Body and cloth items are sized and shifted before their layers are drawn.
          CategoriesAdapter.this.measureBody(this.holder, this.position);
        }
        CategoriesAdapter.this.drawBitmoji(this.holder, this.position);
      }
    }
    
    protected void onPreExecute()
    {
      super.onPreExecute();
      // Runs on the main thread during execute, so a recycled holder loses its old highlight
      // before the background step decides whether to show it again.
      this.holder.ll_selected.setVisibility(View.GONE);
    }
  }
}
