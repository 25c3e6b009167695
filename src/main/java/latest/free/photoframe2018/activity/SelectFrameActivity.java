/*
 * Presents two horizontal frame pickers, calendar and new year, and switches between them with two
 * text tabs. Each list gets its adapter, a horizontal layout manager and a RecyclerHelper. Only
 * one list is visible at a time, starting with the calendar list. The visible tab's label is white
 * and the other uses the dark accent colour.
 */
package latest.free.photoframe2018.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import frame.app.ui.adapter.CalenderFrameAdapter;
import frame.app.ui.adapter.NewYearFrameAdapter;

import latest.free.photoframe2018.R;
import latest.free.photoframe2018.utils.RecyclerHelper;

public class SelectFrameActivity extends AppCompatActivity {

    private TextView newYearTab, calenderTab;
    private RecyclerView newYearList, calenderList;
    private ImageView backButton;

    /**
     * Only delegates to the default behaviour, which finishes this activity.
     */
    @Override
    public void onBackPressed() {
        super.onBackPressed();

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_select_frame);
        newYearTab = findViewById(R.id.tv_NewYear);
        calenderTab = findViewById(R.id.tv_Calender);
        newYearList = findViewById(R.id.rv_NewYear);
        calenderList = findViewById(R.id.rv_Calender);

        CalenderFrameAdapter calenderAdapter = new CalenderFrameAdapter(this);
        // Each list gets its own RecyclerHelper instance, attached before the layout manager and
        // adapter are set.
        new RecyclerHelper()
                .attachToRecyclerView(calenderList);
        calenderList.setLayoutManager(new LinearLayoutManager(this, RecyclerView.HORIZONTAL, false));
        calenderList.setAdapter(calenderAdapter);

        NewYearFrameAdapter newYearAdapter = new NewYearFrameAdapter(this);
        new RecyclerHelper()
                .attachToRecyclerView(newYearList);
        newYearList.setLayoutManager(new LinearLayoutManager(this, RecyclerView.HORIZONTAL, false));
        newYearList.setAdapter(newYearAdapter);

        backButton = findViewById(R.id.iv_Back);
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Routes through onBackPressed so the button and the system back key behave the
                // same way.
                onBackPressed();

            }
        });

        // The starting state matches the calendar tab handler below: calendar list visible and its
        // label white.
        newYearList.setVisibility(View.GONE);
        calenderList.setVisibility(View.VISIBLE);

        newYearTab.setTextColor(getResources().getColor(R.color.colorAccentDark));
        calenderTab.setTextColor(getResources().getColor(R.color.white));

        // Each tab handler sets both labels and both list visibilities, so tapping the same tab
        // again leaves the state unchanged.
        calenderTab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                newYearTab.setTextColor(getResources().getColor(R.color.colorAccentDark));
                calenderTab.setTextColor(getResources().getColor(R.color.white));

                newYearList.setVisibility(View.GONE);
                calenderList.setVisibility(View.VISIBLE);

            }
        });
        newYearTab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                calenderTab.setTextColor(getResources().getColor(R.color.colorAccentDark));
                newYearTab.setTextColor(getResources().getColor(R.color.white));

                calenderList.setVisibility(View.GONE);
                newYearList.setVisibility(View.VISIBLE);

            }
        });
    }
}
