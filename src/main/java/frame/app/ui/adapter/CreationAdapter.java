/*
 * Binds each file path to a row with a downsampled picture and Share and Delete buttons, and
 * forwards the three taps with the row's current adapter position. The adapter never changes paths
 * itself, even on delete. The list is held by reference and sized at each getItemCount.
 */
package frame.app.ui.adapter;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;

import latest.free.photoframe2018.R;

/**
 * The saved pictures of My Creation, each with Share and Delete; a tap on the picture previews it.
 */
public class CreationAdapter extends RecyclerView.Adapter<CreationAdapter.CreationHolder> {

    public interface OnItemActionListener {
        void onShare(int position);

        void onPreview(int position);

        void onDelete(int position);
    }

    /**
     * Pictures are decoded at about this width, enough for a grid cell.
     */
    private static final int THUMB_WIDTH = 300;

    private final Context context;
    private final OnItemActionListener listener;
    private final ArrayList<String> paths;

    public CreationAdapter(Context context, OnItemActionListener listener, ArrayList<String> paths) {
        this.context = context;
        this.listener = listener;
        this.paths = paths;
    }

    @Override
    public CreationHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new CreationHolder(LayoutInflater.from(context).inflate(R.layout.item_creation, parent, false));
    }

    @Override
    public void onBindViewHolder(final CreationHolder holder, int position) {
        // Two decodes per bind on the calling thread: the first reads only the dimensions, the
        // second the scaled pixels.
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(paths.get(position), options);
        // The width is divided by 300, and the decoder rounds that down to a power of two: 4000 px
        // gives 13, decoded at 1/8 as 500 px. An unreadable file reports width -1, which gives 1.
        options.inSampleSize = Math.max(1, options.outWidth / THUMB_WIDTH);
        options.inJustDecodeBounds = false;
        // decodeFile returns null for a file it cannot decode, which leaves the ImageView blank.
        holder.picture.setImageBitmap(BitmapFactory.decodeFile(paths.get(position), options));

        holder.picture.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each listener is replaced on every bind and reads the position at click time,
                // which can be NO_POSITION (-1) while the row is being removed.
                listener.onPreview(holder.getAdapterPosition());
            }
        });
        holder.share.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onShare(holder.getAdapterPosition());
            }
        });
        holder.delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onDelete(holder.getAdapterPosition());
            }
        });
    }

    @Override
    public int getItemCount() {
        return paths.size();
    }

    static class CreationHolder extends RecyclerView.ViewHolder {
        final ImageView picture;
        final View share;
        final View delete;

        CreationHolder(View itemView) {
            super(itemView);
            picture = itemView.findViewById(R.id.iv_CreationImage);
            share = itemView.findViewById(R.id.btn_CreationShare);
            delete = itemView.findViewById(R.id.btn_CreationDelete);
        }
    }
}
