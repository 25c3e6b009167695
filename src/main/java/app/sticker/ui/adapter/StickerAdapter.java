/*
 * Inflates one ImageView row per drawable resource id in the list. On a tap, it reads the id at
 * the row's current adapter position and passes it to the listener. The list is kept by reference,
 * so its size at each getItemCount call sets the row count.
 */
package app.sticker.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;

import latest.free.photoframe2018.R;

/**
 * One tab's grid of stickers. A tap hands the sticker's drawable id to the listener.
 */
public class StickerAdapter extends RecyclerView.Adapter<StickerAdapter.StickerHolder> {

    public interface StickerSelectListener {
        void onStickerSelected(int drawableId);
    }

    private final Context context;
    private final StickerSelectListener listener;
    private final ArrayList<Integer> drawableIds;

    public StickerAdapter(Context context, StickerSelectListener listener, ArrayList<Integer> drawableIds) {
        this.context = context;
        this.listener = listener;
        this.drawableIds = drawableIds;
    }

    @Override
    public StickerHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new StickerHolder(LayoutInflater.from(context).inflate(R.layout.item_sticker, parent, false));
    }

    @Override
    public void onBindViewHolder(final StickerHolder holder, int position) {
        holder.sticker.setImageResource(drawableIds.get(position));
        // Set on every bind because a reused holder may now show another sticker.
        holder.sticker.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The id is looked up at click time rather than captured at bind, so it matches
                // the row's present place after items move.
                listener.onStickerSelected(drawableIds.get(holder.getAdapterPosition()));
            }
        });
    }

    @Override
    public int getItemCount() {
        return drawableIds.size();
    }

    static class StickerHolder extends RecyclerView.ViewHolder {
        final ImageView sticker;

        StickerHolder(View itemView) {
            super(itemView);
            sticker = itemView.findViewById(R.id.iv_StickerItem);
        }
    }
}
