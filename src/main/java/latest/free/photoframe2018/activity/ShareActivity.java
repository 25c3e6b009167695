/*
 * Shows the most recently saved image and offers share, set-as and a more-apps link, while home
 * returns to SplashActivity. onCreate reads the bitmap from the static
 * CalenderEditActivity.savedBitmap and the file path from AppLinks.imagePath, so both must be set
 * before this activity starts. The three action buttons share one onClick, which first builds the
 * share intent and URI and then branches on the view ID.
 */
package latest.free.photoframe2018.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.FileProvider;

import java.io.File;

import latest.free.photoframe2018.R;
import latest.free.photoframe2018.utils.AppLinks;

public class ShareActivity extends AppCompatActivity implements View.OnClickListener {

    private ImageView shareButton, moreButton, wallpaperButton, shareImage, homeButton;
    private TextView pathText;
    private Uri shareUri;

    @Override
    public void onBackPressed() {
        Intent intent = new Intent(ShareActivity.this, SplashActivity.class);
        // These flags clear the whole task and start SplashActivity as its new root, so pressing
        // back from there does not return to earlier screens.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK |
                Intent.FLAG_ACTIVITY_CLEAR_TOP |
                Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(intent);
        finish();
    }

    @Override
    public void onClick(View v) {

        // The share intent and URI are built on every click, including for the more button, which
        // uses neither.
        Intent share = new Intent(Intent.ACTION_SEND);

        share.setType("image/*");
        share.putExtra(Intent.EXTRA_TEXT,
                AppLinks.shareTextPrefix +
                        AppLinks.shareTextSuffix);


        // From API 23 on, a FileProvider content URI is used, and its authority must match the
        // manifest provider. Older versions get a file URI.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            shareUri = FileProvider.getUriForFile(ShareActivity.this, "latest.free.photoframe2018", new File(AppLinks.imagePath));
        } else {
            shareUri = Uri.fromFile(new File(AppLinks.imagePath));
        }

        share.putExtra(Intent.EXTRA_STREAM, shareUri);


        switch (v.getId()) {
            case R.id.share:
                try {
                    // Exceptions, such as having no app that can receive the intent, are only
                    // logged.
                    startActivity(Intent.createChooser(share, "Share Image using"));
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            case R.id.wallpaper:
                try {
                    Intent intent = new Intent(Intent.ACTION_ATTACH_DATA);
                    intent.setDataAndType(shareUri, "image/*");
                    intent.putExtra("mimeType", "image/*");
                    // The read grant lets the app chosen for set-as open the content URI.
                    intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                    startActivity(Intent.createChooser(intent, "Set As"));
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;

            case R.id.more:
                try {
                    // Opens the more-apps link in whichever app handles ACTION_VIEW for it.
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(AppLinks.moreLink)));
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
        }

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_share);
        wallpaperButton = findViewById(R.id.wallpaper);
        moreButton = findViewById(R.id.more);
        shareButton = findViewById(R.id.share);
        pathText = findViewById(R.id.iv_Path);
        shareImage = findViewById(R.id.iv_Share);
        homeButton = findViewById(R.id.iv_Home);

        shareImage.setImageBitmap(CalenderEditActivity.savedBitmap);
        pathText.setText(AppLinks.imagePath);

        shareButton.setOnClickListener(this);
        moreButton.setOnClickListener(this);
        wallpaperButton.setOnClickListener(this);
        homeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

    }
}
