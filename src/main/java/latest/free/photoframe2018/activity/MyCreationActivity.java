/*
 * Lists the images saved in the app's folder on external storage as a two-column grid and lets the
 * user preview, share or delete each one. onCreate clears the static creationPaths list, fills it
 * through collectImages and hands that same list to CreationAdapter. The adapter reports taps back
 * through the OnItemActionListener methods, which index into the list by position. A banner ad
 * sits above the grid and is hidden when it fails to load. One reusable full-screen dialog shows
 * previews.
 */
package latest.free.photoframe2018.activity;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.FileProvider;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;

import frame.app.ui.adapter.CreationAdapter;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;

import latest.free.photoframe2018.R;
import latest.free.photoframe2018.utils.AppLinks;

public class MyCreationActivity extends AppCompatActivity implements CreationAdapter.OnItemActionListener {

    /**
     * Static, so it outlives the activity and is shared with the adapter. onCreate clears it
     * before each scan so entries from an earlier visit are not added twice.
     */
    public static ArrayList<String> creationPaths = new ArrayList<>();
    CreationAdapter adapter;
    RecyclerView recyclerView;
    private Uri shareUri;
    private Dialog zoomDialog;
    private ImageView zoomImage;
    private TextView emptyText;
    ImageView backImage;

    // Collects image files larger than 1 KB from the folder, sorted in reverse name order.
    private void collectImages(File dir) {
        // listFiles returns null when the path is not a readable directory, for example when the
        // folder has not been created.
        File listFile[] = dir.listFiles();

        if (listFile != null) {
            // The loop runs from the last entry down. The order of adding does not matter, because
            // the list is sorted afterwards.
            for (int i = listFile.length - 1; i >= 0; i--) {
                String path = listFile[i].toString();

                File file = new File(path);

                // Files of 1024 bytes or less are skipped, such as empty or partly written images.
                if (file.length() > 1024) {
                    // The extension test matches the substring anywhere in the full path, not only
                    // at the end, so "/A/pic.png" and "/A/pic.png.bak" both pass.
                    if (file.toString().contains(".jpg") || file.toString().contains(".png") || file.toString().contains(".jpeg")) {
                        creationPaths.add(path);
                    }
                }
                System.out.println(path);
            }
            // Sorting and then reversing leaves the paths in descending name order, for example
            // "b.jpg" before "a.jpg".
            Collections.sort(creationPaths);
            Collections.reverse(creationPaths);

        } else {
            System.out.println("Empty Folder");
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        requestWindowFeature(Window.FEATURE_NO_TITLE);

        setContentView(R.layout.activity_my_creation);

        AdView mAdView = new AdView(MyCreationActivity.this);
        mAdView.setAdSize(AdSize.SMART_BANNER);
        mAdView.setAdUnitId(getString(R.string.admob_banner));
        // The banner request marks one fixed device ID as a test device.
        AdRequest adRequest = new AdRequest.Builder().addTestDevice("B3EEABB8EE11C2BE770B684D95219ECB").build();
        mAdView.loadAd(adRequest);

        final LinearLayout adContainer = findViewById(R.id.adView);
        adContainer.addView(mAdView);

        mAdView.setAdListener(new AdListener() {
            @Override
            public void onAdClosed() {

            }

            @Override
            public void onAdFailedToLoad(int errorCode) {
                // The container collapses when no banner is available, so it takes no space.
                adContainer.setVisibility(View.GONE);
            }

            @Override
            public void onAdLeftApplication() {

            }

            @Override
            public void onAdLoaded() {
                adContainer.setVisibility(View.VISIBLE);
            }

            @Override
            public void onAdOpened() {

            }
        });

        emptyText = findViewById(R.id.tv_Empty);

        // Built once and reused by every onPreview call. Tapping outside it or pressing back
        // closes it.
        zoomDialog = new Dialog(this, android.R.style.Theme_Light);
        zoomDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        zoomDialog.setContentView(R.layout.creationzoom);
        zoomDialog.setCancelable(true);
        zoomDialog.setCanceledOnTouchOutside(true);
        zoomDialog.getWindow().setBackgroundDrawableResource(R.color.transparent);

        zoomImage = zoomDialog.findViewById(R.id.iv_creationzoom);

        backImage = findViewById(R.id.iv_back);

        backImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                finish();
            }
        });

        // The clear must come before the scan, because creationPaths is static and still holds the
        // previous visit's paths.
        creationPaths.clear();
        collectImages(new File(Environment.getExternalStorageDirectory().getPath() + "/" + getResources().
                getString(R.string.app_name) + "/"));

        recyclerView = findViewById(R.id.rv_mycreation);
        recyclerView.setHasFixedSize(true);
        recyclerView.setLayoutManager(new GridLayoutManager(this, 2));
        // This second sort puts the list back into ascending name order, so the adapter shows
        // "a.jpg" before "b.jpg" whatever order collectImages left.
        Collections.sort(creationPaths);


        adapter = new CreationAdapter(this, this, creationPaths);

        recyclerView.setAdapter(adapter);

        // The empty message is set only here. Later deletions that empty the list do not update
        // it.
        if (creationPaths.isEmpty()) {

            emptyText.setVisibility(View.VISIBLE);
        } else {

            emptyText.setVisibility(View.GONE);
        }
    }

    @Override
    public void onShare(int position) {
        Intent share = new Intent(Intent.ACTION_SEND);


        share.setType("image/*");
        share.putExtra(Intent.EXTRA_TEXT,
                AppLinks.shareTextPrefix +
                        AppLinks.shareTextSuffix);


        // From API 23 on, a content URI from FileProvider is used, and its authority string must
        // match the provider declared in the manifest. Older versions use a plain file URI.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            shareUri = FileProvider.getUriForFile(this, "latest.free.photoframe2018", new File(creationPaths.get(position)));
        } else {
            shareUri = Uri.fromFile(new File(creationPaths.get(position)));
        }

        share.putExtra(Intent.EXTRA_STREAM, shareUri);
        startActivity(Intent.createChooser(share, "Share Image using"));

    }

    @Override
    public void onPreview(int position) {

        // The stored value is a plain file path with no scheme, parsed directly into a Uri for the
        // image view.
        zoomImage.setImageURI(Uri.parse(creationPaths.get(position)));
        zoomDialog.show();
    }

    @Override
    public void onDelete(final int position) {
        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(this);
        alertDialogBuilder.setMessage("Are you sure you want delete this?");
        alertDialogBuilder.setPositiveButton("YES",
                new DialogInterface.OnClickListener() {

                    @SuppressLint("WrongConstant")
                    @Override
                    public void onClick(DialogInterface arg0, int arg1) {

                        // position is the value captured when the dialog opened. The file is
                        // removed from disk if it exists, then from the list.
                        File file = new File(creationPaths.get(position));
                        if (file.exists()) {
                            file.delete();
                        }
                        creationPaths.remove(position);
                        // A full data-set refresh redraws every item, so the positions the adapter
                        // reports match the shortened list.
                        adapter.notifyDataSetChanged();
                        if (creationPaths.size() == 0) {
                            // When a deletion empties the list, this toast is the only signal.
                            Toast.makeText(MyCreationActivity.this, "No Image Found..", Toast.LENGTH_SHORT).show();
                        }
                    }
                });
        alertDialogBuilder.setNegativeButton("NO", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.cancel();

            }
        });
        AlertDialog alertDialog = alertDialogBuilder.create();
        alertDialog.show();
    }
}
