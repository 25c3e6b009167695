/*
 * Inflates one TextView row per name, colours the row whose position equals the editor's static
 * selectedEffect, and hands each tap's current adapter position to the listener. The mark is set
 * only during binding, so after selectedEffect changes the rows must be rebound before the colours
 * move.
 */
package app.editor.effect.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import latest.free.photoframe2018.R;
import latest.free.photoframe2018.activity.CalenderEditActivity;

/**
 * The editor's list of effect names. The one at CalenderEditActivity.selectedEffect is marked, and
 * a tap reports its position.
 */
public class EffectAdapter extends RecyclerView.Adapter<EffectAdapter.EffectHolder> {

    public interface OnEffectSelectedListener {
        void onEffectSelected(int position);
    }

    private final Context context;
    private final OnEffectSelectedListener listener;
    /**
     * Held as given, not copied; its length is the row count.
     */
    private final String[] names;

    public EffectAdapter(Context context, OnEffectSelectedListener listener, String[] names) {
        this.context = context;
        this.listener = listener;
        this.names = names;
    }

    @Override
    public EffectHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new EffectHolder(LayoutInflater.from(context).inflate(R.layout.item_effect, parent, false));
    }

    @Override
    public void onBindViewHolder(final EffectHolder holder, int position) {
        boolean selected = position == CalenderEditActivity.selectedEffect;
        holder.name.setText(names[position]);
        // The two colours swap roles: a selected row is accent-dark with white text, the others
        // white with accent-dark text.
        holder.name.setBackgroundColor(ContextCompat.getColor(context, selected ? R.color.colorAccentDark : R.color.white));
        holder.name.setTextColor(ContextCompat.getColor(context, selected ? R.color.white : R.color.colorAccentDark));
        // A new click listener replaces the old one on every bind, since holders are reused for
        // other positions.
        holder.name.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The position is read at click time, so it follows moved rows; while the row is
                // being removed it can be RecyclerView.NO_POSITION (-1).
                listener.onEffectSelected(holder.getAdapterPosition());
            }
        });
    }

    @Override
    public int getItemCount() {
        return names.length;
    }

    static class EffectHolder extends RecyclerView.ViewHolder {
        final TextView name;

        EffectHolder(View itemView) {
            super(itemView);
            name = itemView.findViewById(R.id.tv_EffectName);
        }
    }
}
