/*
 * Turns each File in the list into a thumbnail by decoding the whole file when its row is bound,
 * on the calling thread, and sends taps on that thumbnail to the listener given at construction.
 * onCreateViewHolder inflates one row per holder, onBindViewHolder fills it, and getItemCount
 * sizes the grid from the same list.
 */
package com.ixlefen.maker.faces.keyboard.emoticons.adapter;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.ixlefen.maker.faces.keyboard.emoticons.R;

import java.io.File;
import java.util.ArrayList;

/**
 * Grid of saved image files. It keeps the caller's list, so a caller refills that list and calls
 * notifyDataSetChanged. A tap reports the thumbnail view (id ivEmojiThumbnail) and its position.
 */
public class SavedGalleryAdapter extends RecyclerView.Adapter<SavedGalleryAdapter.MyViewHolder> {

    private Context mContext;
    /**
     * Only the reference is stored, so onBindViewHolder and getItemCount read the caller's list as
     * it is at each call.
     */
    private ArrayList<File> mFiles;
    private OnItemClickListener mOnItemClickListener;

    public SavedGalleryAdapter(Context context, ArrayList<File> files, OnItemClickListener listener) {
        this.mContext = context;
        this.mFiles = files;
        this.mOnItemClickListener = listener;
    }

    public class MyViewHolder extends RecyclerView.ViewHolder {

        public ImageView ivEmojiThumbnail;

        public MyViewHolder(View view) {
            super(view);
            ivEmojiThumbnail = view.findViewById(R.id.ivEmojiThumbnail);
        }
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflates with the adapter's context; passing parent with false gives the row its layout
        // params without attaching it.
        View itemView = LayoutInflater.from(mContext).inflate(R.layout.row_saved_gallery, parent, false);
        return new MyViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(final MyViewHolder holder, int position) {
        // decodeFile returns null for a file it cannot read, which leaves the thumbnail blank
        // instead of throwing.
        holder.ivEmojiThumbnail.setImageBitmap(BitmapFactory.decodeFile(mFiles.get(position).getPath()));
        holder.ivEmojiThumbnail.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Reads the holder's position at tap time rather than the bound one, so the index
                // follows moved items; it is NO_POSITION (-1) while the holder is being removed.
                mOnItemClickListener.onItemClick(v, holder.getAdapterPosition());
            }
        });
    }

    @Override
    public int getItemCount() {
        // With no list the grid shows no cells instead of failing.
        return mFiles == null ? 0 : mFiles.size();
    }

    public interface OnItemClickListener {
        void onItemClick(View view, int position);
    }
}
