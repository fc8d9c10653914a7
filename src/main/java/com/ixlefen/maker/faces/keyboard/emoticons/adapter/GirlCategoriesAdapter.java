/*
 * Builds a RecyclerView list of layered avatar previews, one per entry of an integer-keyed map,
 * for the category named in Share.SELECTED_CAT. Each bind starts two AsyncTasks that set the lock
 * badge and the selection highlight. The selection task's completion then draws the preview: parts
 * tied to the selected category come from the entry at the item's position, and every other part
 * comes from entry 0. Body and clothing categories draw on the calling thread, size the item to
 * the parts pager and shift the body frame to a top offset cached in SharedPrefs. Other categories
 * split drawing across six shared static threads that drop their work once the holder is rebound.
 * All view changes are posted through the static maker activity, and binding the last item of the
 * current tab snapshots the selection map and hides the fragment's progress indicator.
 */
package com.ixlefen.maker.faces.keyboard.emoticons.adapter;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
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
import com.ixlefen.maker.faces.keyboard.emoticons.activity.BitmojiGirlMakerActivity;
import com.ixlefen.maker.faces.keyboard.emoticons.activity.GirlBaseActivity;
import com.ixlefen.maker.faces.keyboard.emoticons.common.Share;
import com.ixlefen.maker.faces.keyboard.emoticons.common.SharedPrefs;
import com.ixlefen.maker.faces.keyboard.emoticons.fragment.bitmoji.Girl.GirlBaseFragment;
import com.ixlefen.maker.faces.keyboard.emoticons.model.BodyPartsModel;

import java.util.HashMap;
import java.util.Map;

/**
 * Keys of hashMap_emoji are read as adapter positions 0 to size-1, and key 0 also serves as the
 * base avatar that supplies every part not being previewed. If key 0 or a position key is absent,
 * get() returns null and the part setters dereference that null.
 */
public class GirlCategoriesAdapter extends RecyclerView.Adapter<GirlCategoriesAdapter.MyViewHolder> {
    /**
     * Receives taps with the position captured when the item was bound.
     */
    private OnItemClickListener mOnItemClickListener;
    Context mContext;
    private HashMap<Integer, BodyPartsModel> hashMap_emoji = new HashMap<>();
    private int item_new_height = 0;
    /**
     * Last top offset computed for the body frame; one field shared by every holder of this
     * adapter.
     */
    private int body_new_top = 0;
    /**
     * Category key of this list; it is the key looked up in map_selected_cat, map_unlocked_emoji
     * and map_sub_cat.
     */
    private String mFrom = "";
    /**
     * Static, so these six threads are shared by every adapter instance and every holder; each
     * threaded draw interrupts and then replaces whatever they held.
     */
    public static Thread t1, t2, t3, t4, t5, t6;

    /**
     * The map is kept by reference, so entries the caller adds or changes later show up in
     * getItemCount and the next bind.
     */
    public GirlCategoriesAdapter(Context mContext, String mFrom, HashMap<Integer, BodyPartsModel> hashMap_emoji, OnItemClickListener mOnItemClickListener) {
        this.mContext = mContext;
        this.mFrom = mFrom;
        this.hashMap_emoji = hashMap_emoji;
        this.mOnItemClickListener = mOnItemClickListener;
    }

    /**
     * Runs the highlight check off the UI thread, then starts drawing in onPostExecute on the UI
     * thread, so a preview is never drawn before its selection check has finished.
     */
    private class setSelection extends AsyncTask<Void, Void, Void> {
        int position;
        MyViewHolder holder;

        public setSelection(MyViewHolder holder, int position) {
            this.holder = holder;
            this.position = position;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected Void doInBackground(Void... params) {
            Log.e("setSelection: ", "mFrom --> " + mFrom);
            // A category with no recorded selection gets no highlight on any item.
            if (GirlBaseActivity.map_selected_cat.containsKey(mFrom)) {
                int selected_pos = GirlBaseActivity.map_selected_cat.get(mFrom);
                Log.e("setSelection: ", "selected_pos --> " + selected_pos);
                // For these categories the stored value is compared directly with the adapter
                // position, e.g. a stored 2 highlights position 2.
                if (mFrom.equals("facial_hair")
                        || mFrom.equals("glasses")
                        || mFrom.equals("hair_treatment")
                        || mFrom.equals("eye_lines")
                        || mFrom.equals("headlines")
                        || mFrom.equals("cheeklines")
                        || mFrom.equals("head_wear")) {
                    if (position == selected_pos)
                        showSelection();
                } else {
                    // Other categories store a one-based value: a stored 4 highlights position 3,
                    // while a stored 0 highlights position 0, so 0 and 1 both mark the first item.
                    if (selected_pos > 0) {
                        if (position == selected_pos - 1) {
                            showSelection();
                        }
                    } else {
                        if (position == selected_pos) {
                            showSelection();
                        }
                    }
                }
            }

            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);
            // With an empty SELECTED_CAT nothing is drawn, and the item keeps the images it was
            // inflated with.
            if (!Share.SELECTED_CAT.equals("")) {
                // measureBody only registers a layout listener that fires later, so the draw below
                // starts before the body is resized and positioned.
                if (Share.SELECTED_CAT.equals("iv_body") || Share.SELECTED_CAT.equals("iv_cloth"))
                    measureBody(holder, position);
                drawBitmoji(holder, position);
            }
        }

        /**
         * doInBackground runs off the UI thread, so the visibility change is posted; if the static
         * activity is null the highlight is silently skipped.
         */
        private void showSelection() {
            Activity activity = BitmojiGirlMakerActivity.activity;
            if (activity != null) {
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        holder.ll_selected.setVisibility(View.VISIBLE);
                    }
                });
            }
        }
    }

    /**
     * Shows or hides the coin-lock overlay from a comma-separated list of one-based unlocked
     * positions stored per category.
     */
    private class loadUnLockedItems extends AsyncTask<Void, Void, Void> {
        int position;
        MyViewHolder holder;

        public loadUnLockedItems(MyViewHolder holder, int position) {
            this.holder = holder;
            this.position = position;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected Void doInBackground(Void... params) {
            Log.e("loadUnLockedItems: ", "mFrom --> " + mFrom);
            if (GirlBaseActivity.map_unlocked_emoji.containsKey(mFrom)) {
                String unlocked_pos = GirlBaseActivity.map_unlocked_emoji.get(mFrom);
                Log.e("loadUnLockedItems: ", "unlocked_pos --> " + unlocked_pos);
                // Only a value containing a comma is parsed; a single value with no comma leaves
                // the lock overlay at whatever visibility the layout or an earlier bind left.
                if (unlocked_pos.contains(",")) {
                    String[] ary = unlocked_pos.split(",");
                    if (ary != null && ary.length > 0) {
                        // Posts a lock for each entry that does not match, until a match posts an
                        // unlock and stops. With "2,5" and position 4, entry "2" posts lock, then
                        // entry "5" equals 4+1 and posts unlock; the posts run in order, so the
                        // overlay ends hidden. Position 0 gets two lock posts.
                        for (int i = 0; i < ary.length; i++) {
                            if (position + 1 == Integer.parseInt(ary[i])) {
                                setUnlocked();
                                break;
                            } else {
                                setLocked();
                            }
                        }
                    }
                }
            }

            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);
        }

        /**
         * Posted to the UI thread because it is called from doInBackground.
         */
        private void setLocked() {
            Activity activity = BitmojiGirlMakerActivity.activity;
            if (activity != null) {
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        holder.ll_coin_lock.setVisibility(View.VISIBLE);
                    }
                });
            }
        }

        private void setUnlocked() {
            Activity activity = BitmojiGirlMakerActivity.activity;
            if (activity != null) {
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        holder.ll_coin_lock.setVisibility(View.GONE);
                    }
                });
            }
        }
    }

    private class LoadEmoji extends AsyncTask<Void, Void, Void> {
        int position;
        MyViewHolder holder;

        public LoadEmoji(MyViewHolder holder, int position) {
            this.holder = holder;
            this.position = position;
        }

        @Override
        protected Void doInBackground(Void... params) {
            drawBitmoji(holder, position);
            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);
            if (!Share.SELECTED_CAT.equals("iv_body") && !Share.SELECTED_CAT.equals("iv_cloth")) {
                holder.progress.setVisibility(View.GONE);
                holder.fl_emoji.setVisibility(View.VISIBLE);
            }
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }
    }

    /**
     * Holds one ImageView per avatar layer; stacking order comes from the layout, so the order in
     * which threads set images does not change which layer covers which.
     */
    public class MyViewHolder extends RecyclerView.ViewHolder {
        public FrameLayout fl_emoji, ll_coin_lock;
        public LinearLayout ll_itemView, ll_selected;
        public FrameLayout fl_body;
        public ProgressBar progress;
        public ImageView iv_leftear, iv_rightear, iv_face, iv_glasses, iv_hair, iv_hair_treatment, iv_facial_hair,
                iv_headwear, iv_body, iv_cloth, iv_nose, iv_lips, iv_lefteye, iv_righteye, iv_lefteyebrow,
                iv_righteyebrow, iv_lefteyeline, iv_righteyeline, iv_headline, iv_cheekline;
        // Position of the latest bind. Drawing threads read it to drop work for an earlier bind.
        public volatile int boundPosition = -1;

        /**
         * Every image id is looked up and then dereferenced unconditionally, so both item_body and
         * item_category must contain all of these views.
         */
        public MyViewHolder(View view) {
            super(view);
            ll_selected = (LinearLayout) view.findViewById(R.id.ll_selected);
            ll_coin_lock = (FrameLayout) view.findViewById(R.id.ll_coin_lock);
            iv_leftear = (ImageView) view.findViewById(R.id.iv_leftear);
            iv_rightear = (ImageView) view.findViewById(R.id.iv_rightear);
            iv_face = (ImageView) view.findViewById(R.id.iv_face);
            iv_glasses = (ImageView) view.findViewById(R.id.iv_glasses);
            iv_hair = (ImageView) view.findViewById(R.id.iv_hair);
            iv_hair_treatment = (ImageView) view.findViewById(R.id.iv_hair_treatment);
            iv_facial_hair = (ImageView) view.findViewById(R.id.iv_facial_hair);
            iv_headwear = (ImageView) view.findViewById(R.id.iv_headwear);
            iv_body = (ImageView) view.findViewById(R.id.iv_body);
            iv_cloth = (ImageView) view.findViewById(R.id.iv_cloth);
            iv_nose = (ImageView) view.findViewById(R.id.iv_nose);
            iv_lips = (ImageView) view.findViewById(R.id.iv_lips);
            iv_lefteye = (ImageView) view.findViewById(R.id.iv_lefteye);
            iv_righteye = (ImageView) view.findViewById(R.id.iv_righteye);
            iv_lefteyebrow = (ImageView) view.findViewById(R.id.iv_lefteyebrow);
            iv_righteyebrow = (ImageView) view.findViewById(R.id.iv_righteyebrow);
            iv_lefteyeline = (ImageView) view.findViewById(R.id.iv_lefteyeline);
            iv_righteyeline = (ImageView) view.findViewById(R.id.iv_righteyeline);
            iv_headline = (ImageView) view.findViewById(R.id.iv_headline);
            iv_cheekline = (ImageView) view.findViewById(R.id.iv_cheekline);
            // ll_itemView is looked up only for body and clothing layouts and stays null
            // otherwise, which setItemHeight checks before resizing.
            if (Share.SELECTED_CAT.equals("iv_body") || Share.SELECTED_CAT.equals("iv_cloth"))
                ll_itemView = (LinearLayout) view.findViewById(R.id.ll_itemView);
            fl_emoji = (FrameLayout) view.findViewById(R.id.fl_emoji);
            fl_body = (FrameLayout) view.findViewById(R.id.fl_body);
            progress = (ProgressBar) view.findViewById(R.id.progress);
            // Each layer view is switched to a software layer, so its drawable is rendered into a
            // software bitmap rather than by the GPU pipeline.
            iv_leftear.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
            iv_rightear.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
            iv_face.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
            iv_glasses.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
            iv_hair.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
            iv_hair_treatment.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
            iv_facial_hair.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
            iv_headwear.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
            iv_nose.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
            iv_lips.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
            iv_lefteye.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
            iv_righteye.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
            iv_lefteyebrow.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
            iv_righteyebrow.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
            iv_lefteyeline.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
            iv_righteyeline.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
            iv_headline.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
            iv_cheekline.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
            iv_body.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
            iv_cloth.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        }
    }

    public interface OnItemClickListener {
        void onItemClick(View view, int position);
    }

    @Override
    public int getItemCount() {
        // One row per map entry, so the count includes entry 0, which is itself shown as the first
        // item.
        return hashMap_emoji.size();
    }

    @Override
    public GirlCategoriesAdapter.MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        MyViewHolder myViewHolder;
        // The layout is fixed when the holder is created; a holder created under one SELECTED_CAT
        // keeps that layout if the category later changes.
        if (Share.SELECTED_CAT.equals("iv_body") || Share.SELECTED_CAT.equals("iv_cloth")) {
            View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_body, parent, false);
            myViewHolder = new MyViewHolder(itemView);
        } else {
            View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_category, parent, false);
            myViewHolder = new MyViewHolder(itemView);
        }
        return myViewHolder;
    }

    @Override
    public void onBindViewHolder(final GirlCategoriesAdapter.MyViewHolder holder, final int position) {
        try {
            Log.e("onBindViewHolder", "position --> " + position);
            // Set first so that threads started for an earlier bind of this holder see a different
            // position and stop.
            holder.boundPosition = position;
            // Cleared on every bind because holders are recycled and could still show a previous
            // item's highlight.
            holder.ll_selected.setVisibility(View.GONE);
            // Both tasks go through AsyncTask.execute, which uses the shared serial executor, so
            // the lock task finishes before the selection task starts.
            new loadUnLockedItems(holder, position).execute();
            new setSelection(holder, position).execute();

            // The listener reports the position captured in this bind, not the holder's current
            // adapter position.
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    mOnItemClickListener.onItemClick(view, position);
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Entry point for body and clothing items; all sizing and positioning happens in setItemHeight
     * and the setEmojiBody it chains to.
     */
    public void measureBody(MyViewHolder holder, final int position) {
        setItemHeight(holder, position);
    }

    /**
     * Positions the body frame once it is laid out, using a top offset that is computed the first
     * time and then reused from SharedPrefs for every later item and session.
     */
    public void setEmojiBody(final MyViewHolder holder, final int pos) {
        Log.e("setEmojiBody: ", "pos --> " + pos + " contains --> " + SharedPrefs.contain(mContext, "body_start_pos"));
        Log.e("setEmojiBody: ", "pos --> " + holder.fl_body);
        if (holder.fl_body != null) {
            ViewTreeObserver vto = holder.fl_body.getViewTreeObserver();
            vto.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                @Override
                public void onGlobalLayout() {
                    // Removing the listener first makes it one-shot, so later layout passes do not
                    // rerun the repositioning.
                    if (android.os.Build.VERSION.SDK_INT >= 16)
                        holder.fl_body.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                    else
                        holder.fl_body.getViewTreeObserver().removeGlobalOnLayoutListener(this);

                    // Height and top are captured at layout time and used after the delay below,
                    // even if the frame is laid out again in between.
                    final int height = holder.fl_body.getMeasuredHeight();
                    final float y = holder.fl_body.getTop();
                    Log.e("setAdapter: ", "onGlobalLayout y --> " + y);

                    new android.os.Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            // The first caller to find no saved value computes and persists it,
                            // e.g. top 40 and height 500 give 40 - 51 = -11. Later calls only
                            // restore that saved top.
                            if (!SharedPrefs.contain(mContext, "body_start_pos")) {
                                // the body starts 10.2% of its height above its laid-out top
                                body_new_top = (int) (y - (height * 0.102));
                                Log.e("setAdapter: ", "onGlobalLayout body_new_top --> " + body_new_top);
                                SharedPrefs.save(mContext, "body_start_pos", body_new_top);
                                holder.fl_body.setTop(body_new_top);
                            } else {
                                Log.e("setAdapter: ", "onGlobalLayout BODY_START_POS --> " + SharedPrefs.getInt(mContext, "body_start_pos"));
                                // setTop moves the frame only until its parent lays it out again;
                                // the saved value is reapplied whenever the measured top differs
                                // from it.
                                if (y != SharedPrefs.getInt(mContext, "body_start_pos")) {
                                    holder.fl_body.setTop(SharedPrefs.getInt(mContext, "body_start_pos"));
                                }
                            }
                        }
                    }, 100);
                }
            });
        }
    }

    /**
     * Sizes a body or clothing item to the parts pager minus one dimension and remembers that
     * height in SharedPrefs before positioning the body frame.
     */
    public void setItemHeight(final MyViewHolder holder, final int position) {
        Log.e("setItemHeight", "out contain --> " + SharedPrefs.contain(mContext, "body_item_height"));
        Log.e("setItemHeight", "out getInt --> " + SharedPrefs.getInt(mContext, "body_item_height"));

        // A one-shot listener on the static pager, so the height is read only after the pager has
        // been measured.
        BitmojiGirlMakerActivity.pager_parts.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN)
                    BitmojiGirlMakerActivity.pager_parts.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                else
                    BitmojiGirlMakerActivity.pager_parts.getViewTreeObserver().removeGlobalOnLayoutListener(this);

                // The dimension is decoded from the activity's TypedValue against display metrics;
                // e.g. a 900 px pager less a 56dp value at density 2 (112 px) gives 788 px.
                final int height = BitmojiGirlMakerActivity.pager_parts.getMeasuredHeight() - (int) TypedValue.complexToDimensionPixelSize(BitmojiGirlMakerActivity.tv.data, mContext.getResources().getDisplayMetrics());

                // Overwritten on every call, so the stored height follows the most recent pager
                // measurement.
                SharedPrefs.save(mContext, "body_item_height", height);
                if (holder.ll_itemView != null) {
                    Activity activity = BitmojiGirlMakerActivity.activity;
                    if (activity != null) {
                        // Global layout callbacks already run on the UI thread, so runOnUiThread
                        // applies the new height immediately.
                        activity.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) holder.ll_itemView.getLayoutParams();
                                params.height = height;
                                holder.ll_itemView.setLayoutParams(params);
                            }
                        });
                    }
                }
                // Chained after sizing so the body frame's layout listener sees the item at its
                // new height.
                setEmojiBody(holder, position);
            }
        });
    }

    /**
     * Entry 0 is the base avatar. Body and clothing previews set their layers on the calling
     * thread, which is the UI thread when reached from onPostExecute. All other categories hand
     * off to the threaded variant.
     */
    private void drawBitmoji(final MyViewHolder holder, final int position) {
        if (Share.SELECTED_CAT.equals("iv_body") || Share.SELECTED_CAT.equals("iv_cloth")) {
            final BodyPartsModel model = hashMap_emoji.get(0);
            // Interrupts any threads left by a previous threaded draw; their positions no longer
            // match once a holder is rebound, and their bound-position checks make them stop
            // between steps.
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
            try {
                Log.e("drawBitmoji: ", "in thread BODY_START_POS --> " + SharedPrefs.getInt(mContext, "body_start_pos"));
                // Called from onPostExecute on the UI thread, so each setBodyPart post runs at
                // once and the layers are set in this order.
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
            } catch (OutOfMemoryError e) {
                Log.e("drawBitmoji: ", "OutOfMemoryError Exception");
                e.printStackTrace();
            }
            hideProgressView(position);
        } else {
            drawBitmojiwithThread(holder, position);
        }

    }

    /**
     * Splits the layers into six groups, each on its own thread, so the parts of one preview are
     * set concurrently; each thread checks the holder's bound position before each step and
     * returns once the holder shows another item.
     */
    private void drawBitmojiwithThread(final MyViewHolder holder, final int position) {
        final BodyPartsModel model = hashMap_emoji.get(0);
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
        try {
            Log.e("drawBitmoji: ", "in thread BODY_START_POS --> " + SharedPrefs.getInt(mContext, "body_start_pos"));
            // Only the check before each step guards the work; a step that has already begun runs
            // to completion even if the holder is rebound meanwhile.
            t1 = new Thread(new Runnable() {
                @Override
                public void run() {
                    if (holder.boundPosition != position) return;
                    setFace(holder, position, model);
                    if (holder.boundPosition != position) return;
                    setNoseLips(holder, position, model);
                }
            });
            t1.start();

            t2 = new Thread(new Runnable() {
                @Override
                public void run() {
                    if (holder.boundPosition != position) return;
                    setFaceLines(holder, position, model);
                }
            });
            t2.start();

            t3 = new Thread(new Runnable() {
                @Override
                public void run() {
                    if (holder.boundPosition != position) return;
                    setEyeComponents(holder, position, model);
                }
            });
            t3.start();

            t4 = new Thread(new Runnable() {
                @Override
                public void run() {
                    if (holder.boundPosition != position) return;
                    setEars(holder, position, model);
                    if (holder.boundPosition != position) return;
                    setFacialHair(holder, position, model);
                }
            });
            t4.start();

            t5 = new Thread(new Runnable() {
                @Override
                public void run() {
                    if (holder.boundPosition != position) return;
                    setHairComponents(holder, position, model);
                }
            });
            t5.start();

            t6 = new Thread(new Runnable() {
                @Override
                public void run() {
                    if (holder.boundPosition != position) return;
                    setGlasses(holder, position, model);
                    if (holder.boundPosition != position) return;
                    setHeadwear(holder, position, model);
                }
            });
            t6.start();
        } catch (OutOfMemoryError e) {
            Log.e("drawBitmoji: ", "OutOfMemoryError Exception");
            e.printStackTrace();
        }
        // Runs as soon as the threads have started, without waiting for them to finish setting
        // their layers.
        hideProgressView(position);
    }

    /**
     * When the selected category affects ears, both ears come from this item's entry; e.g. with
     * "ears" at position 3, ears come from entry 3 and the rest of the avatar from entry 0.
     */
    private void setEars(MyViewHolder holder, int position, BodyPartsModel model) {
        if (Share.SELECTED_CAT.equals("iv_face") || Share.SELECTED_CAT.equals("ears") || Share.SELECTED_CAT.equals("skin_tone")) {
            // No null check here, so a missing ear drawable clears the image while still making
            // the view visible.
            setBodyPart(holder.iv_leftear, hashMap_emoji.get(position).getLeft_ear());
            setBodyPart(holder.iv_rightear, hashMap_emoji.get(position).getRight_ear());
        } else {
            if (model.getLeft_ear() != null) setBodyPart(holder.iv_leftear, model.getLeft_ear());
            if (model.getRight_ear() != null) setBodyPart(holder.iv_rightear, model.getRight_ear());
        }
    }

    /**
     * Handles eyes, eye lines and eyebrows as three separate blocks, each with its own list of
     * categories that take this item's entry; "iv_face" and "eye_distance" switch every block to
     * the item's entry.
     */
    private void setEyeComponents(MyViewHolder holder, final int position, BodyPartsModel model) {
        if (Share.SELECTED_CAT.equals("iv_face") || Share.SELECTED_CAT.equals("iv_eye") || Share.SELECTED_CAT.equals("pupil") || Share.SELECTED_CAT.equals("eye_distance")) {
            setBodyPart(holder.iv_lefteye, hashMap_emoji.get(position).getLeft_eye());
            setBodyPart(holder.iv_righteye, hashMap_emoji.get(position).getRight_eye());
        } else {
            if (model.getLeft_eye() != null) setBodyPart(holder.iv_lefteye, model.getLeft_eye());
            if (model.getRight_eye() != null) setBodyPart(holder.iv_righteye, model.getRight_eye());
        }

        if (Share.SELECTED_CAT.equals("iv_face") || Share.SELECTED_CAT.equals("eyeline") || Share.SELECTED_CAT.equals("eye_distance") || Share.SELECTED_CAT.equals("skin_tone")) {
            setBodyPart(holder.iv_lefteyeline, hashMap_emoji.get(position).getLeft_eyeline());
            setBodyPart(holder.iv_righteyeline, hashMap_emoji.get(position).getRight_eyeline());
        } else {
            // Eye lines drawn from the base avatar are hidden when the eye_lines selection is 0 or
            // the drawable is null.
            if (isValid(model.getLeft_eyeline(), "eye_lines", holder.iv_lefteyeline))
                setBodyPart(holder.iv_lefteyeline, model.getLeft_eyeline());
            if (isValid(model.getRight_eyeline(), "eye_lines", holder.iv_righteyeline))
                setBodyPart(holder.iv_righteyeline, model.getRight_eyeline());
        }

        if (Share.SELECTED_CAT.equals("iv_face") || Share.SELECTED_CAT.equals("eyebrow") || Share.SELECTED_CAT.equals("eyebrow_color") || Share.SELECTED_CAT.equals("eye_distance")) {
            setBodyPart(holder.iv_lefteyebrow, hashMap_emoji.get(position).getLeft_eyebrow());
            setBodyPart(holder.iv_righteyebrow, hashMap_emoji.get(position).getRight_eyebrow());
        } else {
            if (model.getLeft_eyebrow() != null) setBodyPart(holder.iv_lefteyebrow, model.getLeft_eyebrow());
            if (model.getRight_eyebrow() != null) setBodyPart(holder.iv_righteyebrow, model.getRight_eyebrow());
        }
    }

    /**
     * For face, jaw and skin tone, facial hair is also drawn from this item's entry when it has
     * one, which is why setFacialHair draws nothing from the base avatar for "iv_jaw".
     */
    private void setFace(MyViewHolder holder, final int position, BodyPartsModel model) {
        if (Share.SELECTED_CAT.equals("iv_face") || Share.SELECTED_CAT.equals("iv_jaw") || Share.SELECTED_CAT.equals("skin_tone")) {
            setBodyPart(holder.iv_face, hashMap_emoji.get(position).getFace());
            if (hashMap_emoji.get(position).getFacial_hair() != null)
                setBodyPart(holder.iv_facial_hair, hashMap_emoji.get(position).getFacial_hair());
        } else {
            if (model.getFace() != null) setBodyPart(holder.iv_face, model.getFace());
            if (isValid(model.getFacial_hair(), "facial_hair", holder.iv_facial_hair))
                setBodyPart(holder.iv_facial_hair, model.getFacial_hair());
        }
    }

    /**
     * Nose and lips are independent: selecting one takes that part from the item's entry and
     * leaves the other from the base avatar.
     */
    private void setNoseLips(MyViewHolder holder, int position, BodyPartsModel model) {
        if (Share.SELECTED_CAT.equals("iv_face") || Share.SELECTED_CAT.equals("iv_nose") || Share.SELECTED_CAT.equals("skin_tone")) {
            setBodyPart(holder.iv_nose, hashMap_emoji.get(position).getNose());
        } else {
            if (model.getNose() != null) setBodyPart(holder.iv_nose, model.getNose());
        }
        if (Share.SELECTED_CAT.equals("iv_face") || Share.SELECTED_CAT.equals("iv_lips") || Share.SELECTED_CAT.equals("skin_tone")) {
            setBodyPart(holder.iv_lips, hashMap_emoji.get(position).getLips());
        } else {
            if (model.getLips() != null) setBodyPart(holder.iv_lips, model.getLips());
        }
    }

    /**
     * Sets hair and then hair treatment; the second block may overwrite the treatment set by the
     * first.
     */
    private void setHairComponents(MyViewHolder holder, final int position, BodyPartsModel model) {
        if (Share.SELECTED_CAT.equals("iv_face") || Share.SELECTED_CAT.equals("iv_hair") || Share.SELECTED_CAT.equals("hair_color")) {
            setBodyPart(holder.iv_hair, hashMap_emoji.get(position).getHair());
            Log.e("setHairComponents: ", "position --> " + position + " drawable --> " + hashMap_emoji.get(position).getHair_treatment());
            if (isValid(hashMap_emoji.get(position).getHair_treatment(), "hair_treatment", holder.iv_hair_treatment))
                setBodyPart(holder.iv_hair_treatment, hashMap_emoji.get(position).getHair_treatment());
        } else {
            if (model.getHair() != null) setBodyPart(holder.iv_hair, model.getHair());
            if (isValid(model.getHair_treatment(), "hair_treatment", holder.iv_hair_treatment))
                setBodyPart(holder.iv_hair_treatment, model.getHair_treatment());
        }

        // For "iv_hair_treatment" the first block drew the base avatar's treatment, and this line
        // replaces it with the item's own.
        if (Share.SELECTED_CAT.equals("iv_face") || Share.SELECTED_CAT.equals("iv_hair_treatment")) {
            setBodyPart(holder.iv_hair_treatment, hashMap_emoji.get(position).getHair_treatment());
        } else {
            // Skipped for hair and hair colour because the first block already set the treatment
            // from the item's entry, and a second pass would replace it with the base avatar's.
            if (!Share.SELECTED_CAT.equals("iv_hair") && !Share.SELECTED_CAT.equals("hair_color") && isValid(model.getHair_treatment(), "hair_treatment", holder.iv_hair_treatment))
                setBodyPart(holder.iv_hair_treatment, model.getHair_treatment());
        }
    }

    /**
     * Glasses from the base avatar are shown only when the glasses selection is non-zero and the
     * drawable exists.
     */
    private void setGlasses(MyViewHolder holder, final int position, BodyPartsModel model) {
        if (Share.SELECTED_CAT.equals("iv_face") || Share.SELECTED_CAT.equals("iv_glasses")) {
            setBodyPart(holder.iv_glasses, hashMap_emoji.get(position).getGlasses());
        } else {
            if (isValid(model.getGlasses(), "glasses", holder.iv_glasses))
                setBodyPart(holder.iv_glasses, model.getGlasses());
        }
    }

    /**
     * Headwear and its colour take the item's entry; other categories except the face category use
     * the base avatar's headwear if it is valid.
     */
    private void setHeadwear(MyViewHolder holder, int position, BodyPartsModel model) {
        if (Share.SELECTED_CAT.equals("iv_headwear") || Share.SELECTED_CAT.equals("head_wear_color")) {
            setBodyPart(holder.iv_headwear, hashMap_emoji.get(position).getHead_wear());
        } else {
            if (!Share.SELECTED_CAT.equals("iv_face"))
                if (isValid(model.getHead_wear(), "head_wear", holder.iv_headwear))
                    setBodyPart(holder.iv_headwear, model.getHead_wear());
        }
        // The face category shows each item's own headwear, still subject to the head_wear
        // selection being non-zero.
        if (Share.SELECTED_CAT.equals("iv_face"))
            if (isValid(hashMap_emoji.get(position).getHead_wear(), "head_wear", holder.iv_headwear))
                setBodyPart(holder.iv_headwear, hashMap_emoji.get(position).getHead_wear());
    }

    /**
     * Only body and clothing categories touch these layers; for any other category the body and
     * cloth images are left as inflated.
     */
    private void setBody(MyViewHolder holder, int position, BodyPartsModel model) {
        if (Share.SELECTED_CAT.equals("iv_body")) {
            setBodyPart(holder.iv_body, hashMap_emoji.get(position).getBody());
            setBodyPart(holder.iv_cloth, hashMap_emoji.get(position).getCloth());
        }
        if (Share.SELECTED_CAT.equals("iv_cloth")) {
            setBodyPart(holder.iv_cloth, hashMap_emoji.get(position).getCloth());
            // With clothing selected, the body comes from the base avatar so each item varies only
            // its outfit.
            if (model.getBody() != null) setBodyPart(holder.iv_body, model.getBody());
        }
    }

    /**
     * Head lines and cheek lines are handled independently, each falling back to the base avatar
     * only when its own selection is non-zero.
     */
    private void setFaceLines(MyViewHolder holder, int position, BodyPartsModel model) {
        if (Share.SELECTED_CAT.equals("iv_face") || Share.SELECTED_CAT.equals("iv_headline") || Share.SELECTED_CAT.equals("skin_tone")) {
            setBodyPart(holder.iv_headline, hashMap_emoji.get(position).getHeadline());
        } else {
            if (isValid(model.getHeadline(), "headlines", holder.iv_headline))
                setBodyPart(holder.iv_headline, model.getHeadline());
        }
        if (Share.SELECTED_CAT.equals("iv_face") || Share.SELECTED_CAT.equals("iv_cheekline") || Share.SELECTED_CAT.equals("skin_tone")) {
            setBodyPart(holder.iv_cheekline, hashMap_emoji.get(position).getCheeklines());
        } else {
            if (isValid(model.getCheeklines(), "cheeklines", holder.iv_cheekline))
                setBodyPart(holder.iv_cheekline, model.getCheeklines());
        }
    }

    /**
     * Facial hair and its colour take the item's entry; "iv_jaw" is skipped here because setFace
     * already drew the item's facial hair.
     */
    private void setFacialHair(MyViewHolder holder, final int position, BodyPartsModel model) {
        if (Share.SELECTED_CAT.equals("iv_face") || Share.SELECTED_CAT.equals("iv_facial_hair") || Share.SELECTED_CAT.equals("facial_hair_color")) {
            setBodyPart(holder.iv_facial_hair, hashMap_emoji.get(position).getFacial_hair());
        } else {
            if (!Share.SELECTED_CAT.equals("iv_jaw"))
                if (isValid(model.getFacial_hair(), "facial_hair", holder.iv_facial_hair))
                    setBodyPart(holder.iv_facial_hair, model.getFacial_hair());
        }
    }

    /**
     * Every layer change goes through here because callers may run on worker threads; if the
     * static activity is null the change is dropped. A garbage collection is requested after each
     * layer is set.
     */
    private void setBodyPart(final ImageView iv_body, final Drawable drawable) {
        Activity activity = BitmojiGirlMakerActivity.activity;
        if (activity != null) {
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    iv_body.setVisibility(View.VISIBLE);
                    iv_body.setImageDrawable(drawable);
                    System.gc();
                }
            });
        }
    }

    /**
     * Posted to the UI thread for the same reason as setBodyPart, and likewise dropped when the
     * activity is null.
     */
    private void hideImageView(final ImageView imageView) {
        Activity activity = BitmojiGirlMakerActivity.activity;
        if (activity != null) {
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    imageView.setVisibility(View.GONE);
                }
            });
        }
    }

    /**
     * The key must already be present in map_selected_cat, since its Integer is unboxed for the
     * comparison. A selection of 0 hides the view even when a drawable exists; otherwise a null
     * drawable hides it.
     */
    private boolean isValid(Drawable drawable, String key, ImageView imageView) {
        if (GirlBaseActivity.map_selected_cat.get(key) == 0) {
            hideImageView(imageView);
            return false;
        } else if (drawable == null) {
            hideImageView(imageView);
            return false;
        } else
            return true;
    }

    /**
     * Same repositioning as the holder version, but for a given frame and applied within the
     * layout callback without the 100 ms delay.
     */
    public void setEmojiBody(final FrameLayout flBody, final int pos) {
        Log.e("setEmojiBody: ", "pos --> " + pos + " contains --> " + SharedPrefs.contain(mContext, "body_start_pos"));
        if (flBody != null) {
            ViewTreeObserver vto = flBody.getViewTreeObserver();
            vto.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                @Override
                public void onGlobalLayout() {
                    if (android.os.Build.VERSION.SDK_INT >= 16)
                        flBody.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                    else
                        flBody.getViewTreeObserver().removeGlobalOnLayoutListener(this);

                    final int height = flBody.getMeasuredHeight();
                    final float y = flBody.getTop();
                    Log.e("setAdapter: ", "onGlobalLayout y --> " + y);
                    if (!SharedPrefs.contain(mContext, "body_start_pos")) {
                        body_new_top = (int) (y - (height * 0.102));
                        Log.e("setAdapter: ", "onGlobalLayout body_new_top --> " + body_new_top);
                        SharedPrefs.save(mContext, "body_start_pos", body_new_top);
                        flBody.setTop(body_new_top);
                    } else {
                        if (y != SharedPrefs.getInt(mContext, "body_start_pos")) {
                            flBody.setTop(SharedPrefs.getInt(mContext, "body_start_pos"));
                        }
                    }
                }

            });
        }
    }

    /**
     * Fires once the last item of the current tab's list is drawn; e.g. on tab 3 with 12 noses,
     * position 11 sets the flag. A tab index outside 0 to 23 never sets it.
     */
    private void hideProgressView(int position) {
        Log.e("hideProgressView: ", "--> " + BitmojiGirlMakerActivity.tab_category.getSelectedTabPosition());
        boolean flag = false;
        // Tab indices map one-to-one onto the fragment's static part lists, so this switch must
        // change whenever the tab order does.
        switch (BitmojiGirlMakerActivity.tab_category.getSelectedTabPosition()) {
            case 0:
                if (position == GirlBaseFragment.ary_face_color.length - 1)
                    flag = true;
                break;
            case 1:
                if (position == GirlBaseFragment.lst_Face_Shape.size() - 1)
                    flag = true;
                break;
            case 2:
                if (position == GirlBaseFragment.lst_Jaw.size() - 1)
                    flag = true;
                break;
            case 3:
                if (position == GirlBaseFragment.lst_Nose.size() - 1)
                    flag = true;
                break;
            case 4:
                if (position == GirlBaseFragment.lst_Lips.size() - 1)
                    flag = true;
                break;
            case 5:
                if (position == GirlBaseFragment.lst_Eyes.size() - 1)
                    flag = true;
                break;
            case 6:
                if (position == GirlBaseFragment.lst_pupil_color.size() - 1)
                    flag = true;
                break;
            case 7:
                if (position == GirlBaseFragment.lst_Eye_Distance.size() - 1)
                    flag = true;
                break;
            case 8:
                if (position == GirlBaseFragment.lst_EyeBrows.size() - 1)
                    flag = true;
                break;
            case 9:
                if (position == GirlBaseFragment.lst_EyeBrow_color.size() - 1)
                    flag = true;
                break;
            case 10:
                if (position == GirlBaseFragment.lst_Ears.size() - 1)
                    flag = true;
                break;
            case 11:
                if (position == GirlBaseFragment.lst_Facial_Hair.size() - 1)
                    flag = true;
                break;
            case 12:
                if (position == GirlBaseFragment.lst_Facial_hair_color.size() - 1)
                    flag = true;
                break;
            case 13:
                if (position == GirlBaseFragment.lst_Hair.size() - 1)
                    flag = true;
                break;
            case 14:
                if (position == GirlBaseFragment.lst_hair_color.size() - 1)
                    flag = true;
                break;
            case 15:
                if (position == GirlBaseFragment.lst_hair_treatment_color.size() - 1)
                    flag = true;
                break;
            case 16:
                if (position == GirlBaseFragment.lst_headwear.size() - 1)
                    flag = true;
                break;
            case 17:
                if (position == GirlBaseFragment.lst_headwear_color.size() - 1)
                    flag = true;
                break;
            case 18:
                if (position == GirlBaseFragment.lst_eye_lines.size() - 1)
                    flag = true;
                break;
            case 19:
                if (position == GirlBaseFragment.lst_Glasses.size() - 1)
                    flag = true;
                break;
            case 20:
                if (position == GirlBaseFragment.lst_head_lines.size() - 1)
                    flag = true;
                break;
            case 21:
                if (position == GirlBaseFragment.lst_cheek_lines.size() - 1)
                    flag = true;
                break;
            case 22:
                if (position == GirlBaseFragment.lst_Body.size() - 1)
                    flag = true;
                break;
            case 23:
                if (position == GirlBaseFragment.lst_Cloths.size() - 1)
                    flag = true;
                break;
        }

        // The snapshot and progress hide run 250 ms later on this handler's thread; they do not
        // wait for drawing threads still running.
        if (flag) {
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    storeInMap();
                    GirlBaseFragment.hideProgress();
                }
            }, 250);
        }
    }

    /**
     * Copies the current selections into a new map, so later changes to map_selected_cat do not
     * alter the snapshot.
     */
    private void storeInMap() {
        HashMap<String, Integer> map = new HashMap<>();
        for (Map.Entry<String, Integer> item : GirlBaseActivity.map_selected_cat.entrySet()) {
            Log.e("onPostExecute: ", "map_selected_cat --> " + item.getKey().toString());
            map.put(item.getKey().toString(), GirlBaseActivity.map_selected_cat.get(item.getKey()));
        }
        // Replaces any earlier snapshot for this category.
        GirlBaseActivity.map_sub_cat.put(mFrom, map);
    }

    private Bitmap pictureDrawableToBitmap(PictureDrawable pictureDrawable) {
        Bitmap bmp = Bitmap.createBitmap(pictureDrawable.getIntrinsicWidth(), pictureDrawable.getIntrinsicHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bmp);
        canvas.drawPicture(pictureDrawable.getPicture());
        return bmp;
    }
}
