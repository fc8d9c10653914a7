/*
 * Shows each drawable resource id in an int array as a 150x150 thumbnail row in a RecyclerView,
 * and reports taps back with the row position. Row height comes from the stored ITEM_SIZE_GEN
 * preference, or from 20% of the screen height when that value is 0. Both the image and its
 * container forward clicks to the same listener, which can be swapped at any time; the array can
 * be replaced through setData.
 */
package com.ixlefen.maker.faces.keyboard.emoticons.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.RecyclerView;

import com.ixlefen.maker.faces.keyboard.emoticons.R;
import com.ixlefen.maker.faces.keyboard.emoticons.util.Preferences;

public class OrgansAdapter extends RecyclerView.Adapter<OrgansAdapter.MyViewHolder> {

    /**
     * Drawable resource ids, one per row; a null array gives zero rows.
     */
    private int[] mOrgans;
    private OnItemClickListener mOnItemClickListener;
    private Context mContext;

    /**
     * The listener is called directly on click, so it must be non-null before any row is tapped.
     */
    public OrgansAdapter(Context context, int[] organs, OnItemClickListener listener) {
        this.mContext = context;
        this.mOrgans = organs;
        this.mOnItemClickListener = listener;
    }

    public class MyViewHolder extends RecyclerView.ViewHolder {

        public ImageView ivOrgans;
        public RelativeLayout rlOragns;

        public MyViewHolder(View view) {
            super(view);
            ivOrgans = (ImageView) view.findViewById(R.id.ivOrgans);
            rlOragns = (RelativeLayout) view.findViewById(R.id.rlOragns);
        }
    }

    @Override
    public OrgansAdapter.MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.theme_layout_row_item, parent, false);

        return new MyViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(final OrgansAdapter.MyViewHolder holder, final int position) {

        // With no stored size, a screen 1920 px tall gives rows of 1920 * 0.20 = 384 px.
        int lRealHeight = 0;
        try {
            // A stored value of 0 is treated as "no size saved" and falls through to the
            // screen-based height.
            int lHeight = Preferences.getInt("ITEM_SIZE_GEN");
            if (lHeight != 0) {
                ViewGroup.LayoutParams layoutParams = holder.itemView.getLayoutParams();
                layoutParams.height = lHeight;
            } else {
                lRealHeight = mContext.getResources().getDisplayMetrics().heightPixels;
                double lSize = lRealHeight * 0.20;
                int lheight = (int) lSize;
                ViewGroup.LayoutParams layoutParams = holder.itemView.getLayoutParams();
                layoutParams.height = lheight;
            }

            // Clearing the image first means a recycled holder shows nothing, rather than the
            // previous row's picture, if decoding below fails.
            holder.ivOrgans.setImageBitmap(null);
            holder.ivOrgans.setImageDrawable(null);

            // Each resource is fully decoded, then filtered down to a fixed 150x150 bitmap
            // whatever the row height. Any exception in this block is only printed, and the click
            // listeners below are still attached.
            Bitmap bmp = Bitmap.createScaledBitmap(BitmapFactory.decodeResource(mContext.getResources(), mOrgans[position]), 150, 150, true);
            holder.ivOrgans.setImageBitmap(bmp);
        } catch (Exception e) {
            e.printStackTrace();
        }

        // The position is fixed at bind time, so the listener receives the index into mOrgans as
        // it stood when the row was bound.
        holder.ivOrgans.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mOnItemClickListener.onItemClick(v, position);
            }
        });

        holder.rlOragns.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mOnItemClickListener.onItemClick(v, position);
            }
        });

    }

    @Override
    public int getItemCount() {
        return mOrgans == null ? 0 : mOrgans.length;
    }

    /**
     * Only swaps the array and does not notify the RecyclerView, so rows change only after the
     * caller triggers a refresh.
     */
    public void setData(final int[] organs) {
        mOrgans = organs;
    }

    public interface OnItemClickListener {
        void onItemClick(View v, int position);
    }

    /**
     * Click handlers read this field at click time, so a new listener also applies to rows that
     * are already bound.
     */
    public void setOnItemClickListener(OnItemClickListener listener) {
        mOnItemClickListener = listener;
    }

}
