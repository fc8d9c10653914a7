/*
 * Binds FontModel entries to rows whose sample text is drawn in a typeface loaded from assets on
 * every bind. Taps go through an optional listener that is set after construction; without one
 * they are ignored.
 */
package com.ixlefen.maker.faces.keyboard.emoticons.adapter;

import android.content.Context;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.ixlefen.maker.faces.keyboard.emoticons.R;
import com.ixlefen.maker.faces.keyboard.emoticons.model.FontModel;

import java.util.ArrayList;

/**
 * Font grid of FontActivity: each cell shows a sample in its font (asset "name.ttf"); a tap
 * reports the cell's position to the EventListener.
 */
public class FontAdapter extends RecyclerView.Adapter<FontAdapter.MyViewHolder> {

    private Context mContext;
    private ArrayList<FontModel> mFonts;
    private EventListener mEventListener;

    public interface EventListener {
        void onItemViewClicked(int position);

        void onDeleteMember(int position);
    }

    public FontAdapter(Context context, ArrayList<FontModel> fonts) {
        // Keeps the caller's list itself, so changes to it show only after the caller notifies the
        // adapter.
        this.mContext = context;
        this.mFonts = fonts;
    }

    public void setEventListener(EventListener eventListener) {
        this.mEventListener = eventListener;
    }

    public class MyViewHolder extends RecyclerView.ViewHolder {
        public TextView tvFont;

        public MyViewHolder(View view) {
            super(view);
            tvFont = (TextView) view.findViewById(R.id.tv_font);
        }
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_font, parent, false);
        return new MyViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(final MyViewHolder holder, int position) {
        // The name is lowercased and ".ttf" is added, so "Arial" loads "arial.ttf".
        // createFromAsset throws when no such asset exists, and the file is read again each time a
        // row is bound.
        holder.tvFont.setTypeface(Typeface.createFromAsset(mContext.getAssets(), mFonts.get(position).getFont_name().toLowerCase() + ".ttf"));
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mEventListener != null) {
                    // The position is read at tap time instead of being captured at bind, so it
                    // stays right after rows move. It can be RecyclerView.NO_POSITION (-1) while
                    // the layout is changing.
                    mEventListener.onItemViewClicked(holder.getAdapterPosition());
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return mFonts.size();
    }
}
