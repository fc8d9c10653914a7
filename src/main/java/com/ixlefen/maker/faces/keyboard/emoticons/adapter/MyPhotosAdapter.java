package com.ixlefen.maker.faces.keyboard.emoticons.adapter;

import android.app.Activity;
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
 * Grid of saved pictures (My Photos' All tab); a tap reports the item view and its position.
 */
public class MyPhotosAdapter extends RecyclerView.Adapter<MyPhotosAdapter.MyViewHolder> {

    private Activity mActivity;
    private ArrayList<File> mFiles;
    private OnItemClickListener mOnItemClickListener;

    public interface OnItemClickListener {
        void onItemClick(View view, int position);
    }

    public MyPhotosAdapter(Activity activity, ArrayList<File> files, OnItemClickListener listener) {
        this.mActivity = activity;
        this.mFiles = files;
        this.mOnItemClickListener = listener;
    }

    public class MyViewHolder extends RecyclerView.ViewHolder {
        public ImageView ivPhoto;

        public MyViewHolder(View view) {
            super(view);
            ivPhoto = (ImageView) view.findViewById(R.id.iv_photo);
        }
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(mActivity).inflate(R.layout.row_my_photo, parent, false);
        return new MyViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(final MyViewHolder holder, int position) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inSampleSize = 4;
        holder.ivPhoto.setImageBitmap(BitmapFactory.decodeFile(mFiles.get(position).getAbsolutePath(), options));
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mOnItemClickListener.onItemClick(v, holder.getAdapterPosition());
            }
        });
    }

    @Override
    public int getItemCount() {
        return mFiles.size();
    }
}
