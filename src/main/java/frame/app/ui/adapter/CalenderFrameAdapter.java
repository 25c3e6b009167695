/*
 * Shows one drawable per row from the given array. A tap stores the row's current position and the
 * list kind in AppLinks statics. It then checks the editor's static frameSelectStarted to either
 * finish the host with RESULT_OK or start CalenderEditActivity. The host context must be an
 * Activity, since the click handler casts it.
 */
package frame.app.ui.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import latest.free.photoframe2018.R;
import latest.free.photoframe2018.activity.CalenderEditActivity;
import latest.free.photoframe2018.utils.AppLinks;

/**
 * The calendar frames of the picker. A tap stores the frame, then either answers the editor that
 * asked for it or opens the editor with it. NewYearFrameAdapter is the same list over the new-year
 * frames.
 */
public class CalenderFrameAdapter extends RecyclerView.Adapter<CalenderFrameAdapter.FrameHolder> {

    private final Context context;
    private final int[] frames;
    /**
     * True for the calendar list; it is copied into AppLinks.calenderFramePicked and picks the
     * FRAME extra.
     */
    private final boolean calender;

    public CalenderFrameAdapter(Context context) {
        this(context, AppLinks.calenderFrames, true);
    }

    /**
     * Package-private so NewYearFrameAdapter can supply the new-year array and false.
     */
    CalenderFrameAdapter(Context context, int[] frames, boolean calender) {
        this.context = context;
        this.frames = frames;
        this.calender = calender;
    }

    @Override
    public FrameHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new FrameHolder(LayoutInflater.from(context).inflate(R.layout.item_frame, parent, false));
    }

    @Override
    public void onBindViewHolder(final FrameHolder holder, int position) {
        holder.frameImage.setImageResource(frames[position]);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Both fields are set before either branch, so the choice is in place whichever
                // screen handles it next.
                AppLinks.selectedFrameIndex = holder.getAdapterPosition();
                AppLinks.calenderFramePicked = calender;
                Activity activity = (Activity) context;
                if (CalenderEditActivity.frameSelectStarted) {
                    // There is no data intent: the result only signals that a frame was chosen.
                    activity.setResult(Activity.RESULT_OK);
                    activity.finish();
                } else {
                    // The extra is CALENDER or YEAR by list kind.
                    activity.startActivity(new Intent(activity, CalenderEditActivity.class)
                            .putExtra("FRAME", calender ? "CALENDER" : "YEAR"));
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return frames.length;
    }

    static class FrameHolder extends RecyclerView.ViewHolder {
        final ImageView frameImage;

        FrameHolder(View itemView) {
            super(itemView);
            frameImage = itemView.findViewById(R.id.iv_FrameItem);
        }
    }
}
