/*
 * Sets up a full-screen editor for styling one line of text over a background picture and handing
 * the result back as a bitmap. onCreate has to run first: it stores the screen size in static
 * fields, lays out every control by fractions of that size, and wires each control to the single
 * preview TextView inside stickerContainer, so size, shadow, gravity, color, font and typed text
 * all change that one view. The shadow controls share four shadow fields and always reapply all of
 * them together. Gallery and camera results come back through onActivityResult, which decodes the
 * image with the static bitmap helpers and either adds it as a bordered image sticker or blurs it
 * into frameImage. The done button captures stickerContainer into the static resultBitmap and
 * finishes with RESULT_OK.
 */
package latest.free.photoframe2018.activity;

import android.Manifest;
import android.app.ActionBar;
import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;

import latest.free.photoframe2018.R;
import latest.free.photoframe2018.utils.AdLoadingDialog;
import latest.free.photoframe2018.view.HorizontalListView;
import latest.free.photoframe2018.view.ImageSticker;
import latest.free.photoframe2018.view.StickerLayout;
import latest.free.photoframe2018.view.TextSticker;
import yuku.ambilwarna.AmbilWarnaDialog;

public class TextActivity extends AppCompatActivity {

    /**
     * Both permissions are requested in one call with request code 1, but only when the write
     * permission is not yet granted; see requestStoragePermission.
     */
    private static String[] PERMISSIONS = {
            "android.permission.READ_EXTERNAL_STORAGE",
            "android.permission.WRITE_EXTERNAL_STORAGE"
    };

    /**
     * Pixel size of the default display, set in onCreate before any layout math runs; the layout
     * code and the downscaling in onActivityResult both read these. Being static, they hold the
     * values from the last instance that ran onCreate.
     */
    static int screenWidth;
    static int screenHeight;
    /**
     * This class never assigns it; it only reads it, to switch text-sticker edit mode off before
     * another selection or a capture.
     */
    public TextSticker selectedTextSticker; // current selected text sticker

    /**
     * Set by selectImageSticker and by an image sticker's onFocus callback. It tracks the image
     * sticker in edit mode, which is why every new selection first turns edit mode off on this
     * one.
     */
    public ImageSticker selectedImageSticker; // current selected image sticker

    private Button btnPickImage; // pick image from gallery
    private Button btnCamera; // imp image from camera
    private Button btnSticker;
    private Button btnColor;
    private Button btnGravity;
    private Button btnConfirm;

    private ImageView backgroundImage;
    private FrameLayout stickerContainer;
    private LinearLayout topLayout;
    private LinearLayout textInputContainer;
    private ImageView frameImage;

    private RelativeLayout rootLayout;

    private TextView sizeLabel;
    private TextView previewText;

    private StickerLayout stickerLayout;
    /**
     * Image stickers in the order they were added; onMoveToTop moves an entry to the end, and
     * onDelete removes it together with its view.
     */
    private ArrayList<View> stickers;

    private LinearLayout blankLayout;

    /**
     * Written by the confirm and done buttons with a capture of stickerContainer. Because it is
     * static it stays reachable after finish(), and each capture replaces the previous one.
     */
    public static Bitmap resultBitmap;
    private TextView shadowLabel;
    private Button btnShadow;
    private Button btnDone;
    private TextView shadowXLabel;
    private TextView shadowYLabel;

    /**
     * Path of the last picked image, as resolved by getImagePath in onActivityResult; it is null
     * when that lookup finds no file path.
     */
    private String imagePath;


    /**
     * Initial color that both color pickers open with. Nothing in this class reassigns it, so each
     * picker opens on this value and not on the last color chosen.
     */
    int textColor = 0xffac3342;
    /**
     * These four shadow fields are passed together to setShadowLayer by every shadow control, so
     * moving one control keeps the values last set by the others.
     */
    private int shadowColor = 0xff000000;
    private int shadowDx = 5;
    private int shadowDy = 5;
    private int shadowRadius = 3;
    /**
     * Feeds the horizontal font list with 38 thumbnails read from assets; the list's item-click
     * handler in onCreate uses the same positions to pick font files.
     */
    private BaseAdapter fontAdapter = new BaseAdapter() {
        OnClickListener onClickListener = new OnClickListener() {
            @Override
            public void onClick(View view) {
                // The view id is the position set in getView, so the view with id 7 loads
                // Frame/f1_7.png.
                frameImage.setImageBitmap((loadAssetBitmap(TextActivity.this, "Frame/f1_" + view.getId() + ".png")));
            }
        };

        public View getView(int position, View contentView, ViewGroup viewGroup) {
            // contentView is not reused, so each call inflates a new row and decodes its thumbnail
            // from assets again.
            View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.viewitem_square2, null);
            ImageView imageView = view.findViewById(R.id.imageFrame);
            imageView.setImageBitmap(loadAssetBitmap(TextActivity.this, "ThumbFrame/font_" + position + ".webp"));
            // Storing the position as the id is how the click listener above recovers which item
            // was tapped.
            imageView.setId(position);
            return view;
        }

        // Positions run from 0 to 37, so thumbnails font_0.webp to font_37.webp and fonts
        // font_ori_0 to font_ori_37 must all exist in assets.
        public int getCount() {
            return 38;
        }

        // The list's click handler uses only the index, so no item object or stable id is needed.
        public Object getItem(int i) {
            return null;
        }

        public long getItemId(int i) {
            return 0;
        }
    };

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        // These two checks do not return. Since neither 2000 nor 4000 equals RESULT_OK, control
        // still reaches the resultCode test below without doing more.
        if (resultCode == 2000 && requestCode == 2000) {
            finish();
        }
        if (resultCode == 4000 && requestCode == 2000) {
            setResult(4000);
            finish();
        }
        // Only RESULT_OK goes on to image handling, and only then is intent.getData() read.
        if (resultCode != RESULT_OK) {
        } else if (requestCode == 1) {
            // The result Intent is read only after RESULT_OK; getImagePath turns the returned
            // content Uri into a file path for decodeFile.
            Uri data = intent.getData();
            this.imagePath = getImagePath(data);
            if (this.imagePath == null) {
                System.out.println("picasa image!");
                return;
            }
            {
                // The image is decoded at full size with no sampling, then compared against the
                // screen width stored by onCreate.
                final Bitmap bitmap = BitmapFactory.decodeFile(this.imagePath);
                float ratio = (float)bitmap.getWidth()/bitmap.getHeight();
                if (bitmap.getWidth() > screenWidth) {
                    Bitmap.createScaledBitmap(bitmap, screenWidth, (int) (screenWidth / ratio), false);
                }
                System.out.println("local image");
                return;
            }
        } else if (requestCode == 2) {
            // This path must match the file Uri the camera button passed as the output extra,
            // since the camera writes the photo there and returns no data.
            File file = new File(Environment.getExternalStorageDirectory() + java.io.File.separator + "image.jpg");
            // decodeSampled keeps the decode near 1000 by 700 pixels, and addBorder then rescales
            // it to a 500-pixel side and adds a 20-pixel white border.
            Bitmap sampled = decodeSampled(file.getAbsolutePath(), 1000, 700);
            // addImageSticker adds the bordered bitmap to stickerContainer and selects it at once.
            addImageSticker(addBorder(sampled, 20));
            return;
        } else if (requestCode == 3) {
            Uri data = intent.getData();
            this.imagePath = getImagePath(data);
            if (this.imagePath == null) {
                System.out.println("picasa image!");
                return;
            }
            final Bitmap bitmap = BitmapFactory.decodeFile(this.imagePath);
            // The picked image is stretched to 900 by 900 without keeping its aspect, then blurred
            // at scale 1 with radius 40 before being shown in frameImage.
            Bitmap scaledBitmap = Bitmap.createScaledBitmap(bitmap, 900, 900, false);
            this.frameImage.setImageBitmap(blur(scaledBitmap, 1, 40));
            System.out.println("local image");
            return;
        } else if (requestCode == 4) {
            Uri data = intent.getData();
            this.imagePath = getImagePath(data);
            if (this.imagePath == null) {
                System.out.println("picasa image!");
                return;
            }
            Bitmap bitmap = BitmapFactory.decodeFile(this.imagePath);
            // The ratio keeps the aspect when scaling down: a 2000 by 1500 image on a
            // 1080-pixel-wide screen has ratio 1.333 and becomes 1080 by 810.
            float ratio = (float)bitmap.getWidth()/bitmap.getHeight();
            if (bitmap.getWidth() > screenWidth) {
                bitmap = Bitmap.createScaledBitmap(bitmap,screenWidth, (int) (screenWidth / ratio),false);
            }
            // The scaled bitmap is bordered and added as a new selected image sticker, the same
            // path the camera result takes.
            addImageSticker(addBorder(bitmap, 20));
            System.out.println("local image");
            return;
        } else {
            return;
        }
    }

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);

        // requestWindowFeature has to be called before setContentView, which is why the no-title
        // and fullscreen setup comes first here.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);

        setContentView(R.layout.activity_text);
        new AdLoadingDialog(this, "Showing Ad...");

        // The permission request is asynchronous; onCreate goes on building the screen without
        // waiting for the answer.
        requestStoragePermission(this);

        this.rootLayout = findViewById(R.id.root_layout);
        this.rootLayout.setBackgroundColor(Color.parseColor("#e9e9e9"));

        // Defaults to 0, which matches no case in the switch below, so frameImage keeps the
        // background_1.png set just after.
        int numberFrame = getIntent().getIntExtra("number_frame", 0);

        // show frame
        this.frameImage = new ImageView(this);
        this.frameImage.setImageBitmap(loadAssetBitmap(this, "Background/background_1.png"));

        // get screen resolution
        Display defaultDisplay = getWindowManager().getDefaultDisplay();
        // Display.getWidth and getHeight give pixels; every position and size below is worked out
        // from these two values.
        screenWidth = defaultDisplay.getWidth();
        screenHeight = defaultDisplay.getHeight();

        // top layout
        this.topLayout = new LinearLayout(this);
        // screenWidth * 16 / 16 is just screenWidth, so this layout is a square as wide as the
        // screen.
        ActionBar.LayoutParams layoutParams = new ActionBar.LayoutParams(screenWidth, screenWidth * 16 / 16);
        this.topLayout.setX(0);
        // Placed one fifth of the screen height down, at the left edge.
        this.topLayout.setY(screenHeight/5);
        this.topLayout.setLayoutParams(layoutParams);
        this.topLayout.setBackgroundColor(Color.TRANSPARENT);

        // set frame find by number of frame
        switch (numberFrame) {
            case 1:
                this.frameImage.setImageBitmap(loadAssetBitmap(this, "Frame/f1_1.png"));
                break;
            case 2:

                this.frameImage.setImageBitmap(loadAssetBitmap(this, "Frame/f1_1.png"));
                break;
            case 3:

                this.frameImage.setImageBitmap(loadAssetBitmap(this, "Frame/f1_2.png"));
                break;
            case 4:

                this.frameImage.setImageBitmap(loadAssetBitmap(this, "Frame/f1_3.png"));
                break;
            case 5:

                this.frameImage.setImageBitmap(loadAssetBitmap(this, "Frame/f1_4.png"));
                break;
            case 6:

                this.frameImage.setImageBitmap(loadAssetBitmap(this, "Frame/f1_5.png"));
                break;
            case 7:

                this.frameImage.setImageBitmap(loadAssetBitmap(this, "Frame/f1_6.png"));
                break;
            case 8:

                this.frameImage.setImageBitmap(loadAssetBitmap(this, "Frame/f1_7.png"));
                break;
            case 9:

                this.frameImage.setImageBitmap(loadAssetBitmap(this, "Frame/f1_8.png"));
                break;
            case 10:

                this.frameImage.setImageBitmap(loadAssetBitmap(this, "Frame/f1_9.png"));
                break;
            case 11:

                this.frameImage.setImageBitmap(loadAssetBitmap(this, "Frame/f1_10.png"));
                break;
            case 12:

                this.frameImage.setImageBitmap(loadAssetBitmap(this, "Frame/f1_11.png"));
                break;
            case 13:

                this.frameImage.setImageBitmap(loadAssetBitmap(this, "Frame/f1_12.png"));
                break;
            case 14:

                this.frameImage.setImageBitmap(loadAssetBitmap(this, "Frame/f1_13.png"));
                break;
            case 15:

                this.frameImage.setImageBitmap(loadAssetBitmap(this, "Frame/f1_14.png"));
                break;
            case 16:

                this.frameImage.setImageBitmap(loadAssetBitmap(this, "Frame/f1_15.png"));
                break;
            case 17:

                this.frameImage.setImageBitmap(loadAssetBitmap(this, "Frame/f1_16.png"));
                break;
            case 18:

                this.frameImage.setImageBitmap(loadAssetBitmap(this, "Frame/f1_17.png"));
                break;
            case 19:

                this.frameImage.setImageBitmap(loadAssetBitmap(this, "Frame/f1_18.png"));
                break;
            case 20:

                this.frameImage.setImageBitmap(loadAssetBitmap(this, "Frame/f1_19.png"));
                break;
            case 21:

                this.frameImage.setImageBitmap(loadAssetBitmap(this, "Frame/f1_20.png"));
                break;
            case 22:

                this.frameImage.setImageBitmap(loadAssetBitmap(this, "Frame/f1_21.png"));
                break;
            case 23:

                this.frameImage.setImageBitmap(loadAssetBitmap(this, "Frame/f1_22.png"));
                break;
            case 24:

                this.frameImage.setImageBitmap(loadAssetBitmap(this, "Frame/f1_23.png"));
                break;
            case 25:

                this.frameImage.setImageBitmap(loadAssetBitmap(this, "Frame/f1_24.png"));
                break;
            case 26:

                this.frameImage.setImageBitmap(loadAssetBitmap(this, "Frame/f1_25.png"));
                break;
            case 27:

                this.frameImage.setImageBitmap(loadAssetBitmap(this, "Frame/f1_26.png"));
                break;
            case 28:

                this.frameImage.setImageBitmap(loadAssetBitmap(this, "Frame/f1_27.png"));
                break;
            case 29:

                this.frameImage.setImageBitmap(loadAssetBitmap(this, "Frame/f1_28.png"));
                break;
            case 30:

                this.frameImage.setImageBitmap(loadAssetBitmap(this, "Frame/f1_29.png"));
                break;
            case 31:

                this.frameImage.setImageBitmap(loadAssetBitmap(this, "Frame/f1_30.png"));
                break;
            case 32:

                this.frameImage.setImageBitmap(loadAssetBitmap(this, "Frame/f1_31.png"));
                break;
            case 33:

                this.frameImage.setImageBitmap(loadAssetBitmap(this, "Frame/f1_32.png"));
                break;
            case 34:

                this.frameImage.setImageBitmap(loadAssetBitmap(this, "Frame/f1_33.png"));
                break;
            case 35:

                this.frameImage.setImageBitmap(loadAssetBitmap(this, "Frame/f1_34.png"));
                break;
            case 36:

                this.frameImage.setImageBitmap(loadAssetBitmap(this, "Frame/f1_35.png"));
                break;
            case 37:

                this.frameImage.setImageBitmap(loadAssetBitmap(this, "Frame/f1_36.png"));
                break;
            case 38:

                this.frameImage.setImageBitmap(loadAssetBitmap(this, "Frame/f1_37.png"));
                break;
            case 39:

                this.frameImage.setImageBitmap(loadAssetBitmap(this, "Frame/f1_38.png"));
                break;
            case 40:

                this.frameImage.setImageBitmap(loadAssetBitmap(this, "Frame/f1_39.png"));
                break;
            case 41:

                this.frameImage.setImageBitmap(loadAssetBitmap(this, "Frame/f1_40.png"));
                break;
            case 42:

                this.frameImage.setImageBitmap(loadAssetBitmap(this, "Frame/f1_41.png"));
                break;
            case 43:

                this.frameImage.setImageBitmap(loadAssetBitmap(this, "Frame/f1_42.png"));
                break;
            case 44:

                this.frameImage.setImageBitmap(loadAssetBitmap(this, "Frame/f1_43.png"));
                break;
            case 45:

                this.frameImage.setImageBitmap(loadAssetBitmap(this, "Frame/f1_44.png"));
                break;
            case 46:

                this.frameImage.setImageBitmap(loadAssetBitmap(this, "Frame/f1_45.png"));
                break;
            case 47:

                this.frameImage.setImageBitmap(loadAssetBitmap(this, "Frame/f1_46.png"));
                break;
            case 48:

                this.frameImage.setImageBitmap(loadAssetBitmap(this, "Frame/f1_47.png"));
                break;
            case 49:

                this.frameImage.setImageBitmap(loadAssetBitmap(this, "Frame/f1_48.png"));
                break;
            case 50:

                this.frameImage.setImageBitmap(loadAssetBitmap(this, "Frame/f1_49.png"));
                break;
            case 51:

                this.frameImage.setImageBitmap(loadAssetBitmap(this, "Frame/f1_50.png"));
                break;
        }


        this.blankLayout = new LinearLayout(this);
        ActionBar.LayoutParams blankLayoutParams = new ActionBar.LayoutParams(screenWidth, screenWidth * 16 / 16);

        this.blankLayout.setX(0);
        this.blankLayout.setY(0);
        this.blankLayout.setLayoutParams(blankLayoutParams);
        this.blankLayout.setBackgroundColor(Color.parseColor("#98cfaf"));

        // The container is the area that gets captured: as wide as the screen and three quarters
        // as tall, so a 1080-pixel screen gives 1080 by 810.
        this.stickerContainer = findViewById(R.id.layout_view);
        this.stickerContainer.setY(0);
        this.stickerContainer.setX(0);
        this.stickerContainer.getLayoutParams().width = screenWidth;
        this.stickerContainer.getLayoutParams().height = screenWidth * 3 / 4;
        this.stickerContainer.setBackgroundColor(Color.TRANSPARENT);

        // Tapping the frame takes both the selected image sticker and the selected text sticker
        // out of edit mode.
        this.frameImage.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                if (selectedImageSticker != null) {
                    selectedImageSticker.setInEdit(false);
                }
                if (TextActivity.this.selectedTextSticker != null) {
                    TextActivity.this.selectedTextSticker.setInEdit(false);
                }
            }
        });

        backgroundImage = new ImageView(this);
        backgroundImage.setScaleType(ImageView.ScaleType.FIT_XY);
        ActionBar.LayoutParams backgroundImageLayoutParams = new ActionBar.LayoutParams(screenWidth, screenWidth);
        // The square background is shifted up by half the difference between its side and the
        // container height, so the two share a centre: for a width of 1080, (1080 - 810) / 2 =
        // 135, giving y = -135.
        backgroundImage.setY(-(screenWidth - screenWidth * 3 / 4) / 2);
        backgroundImage.setX(0);
        backgroundImage.setLayoutParams(backgroundImageLayoutParams);
        // The asset name comes from the id_background_behind_text extra, 0 when absent;
        // loadAssetBitmap returns null for a missing asset and the view then shows nothing.
        this.backgroundImage.setImageBitmap(loadAssetBitmap(this, "Background/background_" + getIntent().getIntExtra("id_background_behind_text", 0) + ".jpg"));

        // size label
        this.sizeLabel = new TextView(this);
        // Labels and bars are placed by fractions of the screen: the size control sits in the
        // right half, about three quarters of the way down.
        sizeLabel.setText("Size");
        sizeLabel.setY((int)(screenHeight*0.74));
        sizeLabel.setX((int)(screenWidth*0.54));
        rootLayout.addView(sizeLabel);

        // shadow label
        this.shadowLabel = new TextView(this);
        shadowLabel.setText("Shadow");
        shadowLabel.setY((int)(screenHeight*0.74));
        shadowLabel.setX((int)(screenWidth*0.04));
        rootLayout.addView(shadowLabel);

        // shadow y label
        this.shadowYLabel = new TextView(this);
        shadowYLabel.setText("ShadowY");
        shadowYLabel.setY((int)(screenHeight*0.67));
        shadowYLabel.setX((int)(screenWidth*0.54));
        rootLayout.addView(shadowYLabel);

        // shadow x label
        this.shadowXLabel = new TextView(this);
        shadowXLabel.setText("ShadowX");
        shadowXLabel.setY((int)(screenHeight*0.67));
        shadowXLabel.setX((int)(screenWidth*0.04));
        rootLayout.addView(shadowXLabel);

        // size bar
        SeekBar sizeBar = new SeekBar(this);
        // Progress is used as the text size in sp, from 0 to 200; it is set to 70 before any
        // listener is attached, so that first change reaches no callback.
        sizeBar.setMax(200);
        sizeBar.setProgress(70);
        rootLayout.addView(sizeBar);
        // The bars share one size, 48 percent of the screen width by a twentieth of its height,
        // copied into RelativeLayout params for rootLayout.
        ViewGroup.LayoutParams sizeBarLayoutParams = new ViewGroup.LayoutParams(screenWidth*48/100, screenHeight/20);
        RelativeLayout.LayoutParams sizeLayoutParams = new RelativeLayout.LayoutParams(sizeBarLayoutParams);
        sizeBar.setY((int)(screenHeight*0.75));
        sizeBar.setX((int)(screenWidth*0.5));

        sizeBar.setLayoutParams(sizeLayoutParams);
        sizeBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int i, boolean b) {
                // Every change applies the new size to the preview straight away; progress 0 gives
                // a size of 0.
                previewText.setTextSize(i); // default 70
            }
            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }
            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });

        // shadow radius bar
        SeekBar shadowRadiusSeekBar = new SeekBar(this);
        // Radius runs 0 to 20 and starts at 3, the same as shadowRadius.
        shadowRadiusSeekBar.setMax(20);
        shadowRadiusSeekBar.setProgress(3);
        rootLayout.addView(shadowRadiusSeekBar);
        ViewGroup.LayoutParams shadowRadiusLayoutParams = new ViewGroup.LayoutParams(screenWidth*48/100, screenHeight/20);
        RelativeLayout.LayoutParams shadowRadiusLayoutParamsRelative = new RelativeLayout.LayoutParams(shadowRadiusLayoutParams);
        // No x is set, so this bar stays at the left edge under the Shadow label.
        shadowRadiusSeekBar.setY((int)(screenHeight*0.75));
        shadowRadiusSeekBar.setLayoutParams(shadowRadiusLayoutParamsRelative);
        shadowRadiusSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int i, boolean b) {
                shadowRadius = i;
                previewText.setShadowLayer(shadowRadius, shadowDx, shadowDy, shadowColor);
            }
            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }
            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });

        // shadow Dx bar
        SeekBar shadowDxBar = new SeekBar(this);
        // Progress 0 to 30 maps to an offset of -15 to 15 through i - 15, so the starting progress
        // of 17 stands for an offset of 2.
        shadowDxBar.setMax(30);
        shadowDxBar.setProgress(17);
        rootLayout.addView(shadowDxBar);
        ViewGroup.LayoutParams shadowDxLayoutParams = new ViewGroup.LayoutParams(screenWidth*48/100, screenHeight/20);
        RelativeLayout.LayoutParams shadowDxLayoutParamsRelative = new RelativeLayout.LayoutParams(shadowDxLayoutParams);
        shadowDxBar.setY((int)(screenHeight*0.68));
        shadowDxBar.setLayoutParams(shadowDxLayoutParamsRelative);
        shadowDxBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int i, boolean b) {
                // The offset is stored first so the shadow layer below is rebuilt with it and the
                // other three current shadow values.
                shadowDx = i-15;
                previewText.setShadowLayer(shadowRadius, shadowDx, shadowDy, shadowColor);
            }
            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }
            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });


        // shadow Dy bar
        SeekBar shadowDyBar = new SeekBar(this);
        // Same mapping as the x bar, 0 to 30 onto -15 to 15, placed in the right column.
        shadowDyBar.setMax(30);
        shadowDyBar.setProgress(17);
        rootLayout.addView(shadowDyBar);
        ViewGroup.LayoutParams shadowDyLayoutParams = new ViewGroup.LayoutParams(screenWidth*48/100, screenHeight/20);
        RelativeLayout.LayoutParams shadowDyLayoutParamsRelative = new RelativeLayout.LayoutParams(shadowDyLayoutParams);
        shadowDyBar.setX((int)(screenWidth*0.5));
        shadowDyBar.setY((int)(screenHeight*0.68));
        shadowDyBar.setLayoutParams(shadowDyLayoutParamsRelative);
        shadowDyBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int i, boolean b) {
                shadowDy = i-15;
                previewText.setShadowLayer(shadowRadius, shadowDx, shadowDy, shadowColor);
            }
            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }
            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });

        // preview text
        previewText = new TextView(this);
        previewText.setText("Your name");
        previewText.setTextSize(70);
        previewText.setTextColor(0xff000000);
        previewText.setGravity(Gravity.CENTER);
        previewText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

            }
        });
        // The starting font is font_ori_0.ttf, the same file the font list loads for index 0.
        previewText.setTypeface(Typeface.createFromAsset(getAssets(), "fonts/font_ori_0.ttf"));
        // Radius 0 removes the shadow layer, so no shadow shows until a shadow control reapplies
        // setShadowLayer with the stored fields.
        previewText.setShadowLayer(0,5,5,0xff000000);
        // The preview has the same size as stickerContainer, so its gravity places the text inside
        // the area that gets captured.
        previewText.setLayoutParams(new ActionBar.LayoutParams(screenWidth, screenWidth*3/4));
        previewText.setGravity(Gravity.CENTER);
        stickerContainer.addView(previewText);

        this.btnPickImage = new Button(this);
        // Width is derived from the height by 400 / 237: with a 1920-pixel screen the height is
        // 160 and the width 400 * 160 / 237 = 270.
        ActionBar.LayoutParams btnPickImageLayoutParams = new ActionBar.LayoutParams(400*(screenHeight/12)/237, screenHeight/12);
        // Each top button is centred in its own quarter of the width: with 1080 by 1920, (270 -
        // 270) / 2 = 0, and the next quarters start at 270, 540 and 810.
        this.btnPickImage.setX((screenWidth/4-screenHeight/12*400/237)/2);
        this.btnPickImage.setY(0);
        this.btnPickImage.setLayoutParams(btnPickImageLayoutParams);
        this.btnPickImage.setBackgroundResource(R.drawable.button_brush);
        this.btnPickImage.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                // Request code 4 makes onActivityResult scale the picked image and add it as a
                // bordered image sticker.
                TextActivity.this.startActivityForResult(Intent.createChooser(new Intent("android.intent.action.PICK", MediaStore.Images.Media.EXTERNAL_CONTENT_URI), "Select Picture"), 4);
            }
        });

        this.btnCamera = new Button(this);
        ActionBar.LayoutParams btnCameraLayoutParams = new ActionBar.LayoutParams(400*(screenHeight/12)/237, screenHeight/12);
        this.btnCamera.setX(screenWidth/4+(screenWidth/4-screenHeight/12*400/237)/2);
        this.btnCamera.setY(0);
        this.btnCamera.setLayoutParams(btnCameraLayoutParams);
        this.btnCamera.setBackgroundResource(R.drawable.button_brush);
        this.btnCamera.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent("android.media.action.IMAGE_CAPTURE");
                // The "output" extra tells the camera app where to write the photo;
                // onActivityResult reads the same file back under request code 2.
                intent.putExtra("output", Uri.fromFile(new File(Environment.getExternalStorageDirectory() + File.separator + "image.jpg")));
                TextActivity.this.startActivityForResult(intent, 2);
            }
        });

        this.btnSticker = new Button(this);
        ActionBar.LayoutParams btnStickerLayoutParams = new ActionBar.LayoutParams(400*(screenHeight/12)/237, screenHeight/12);
        this.btnSticker.setX(screenWidth/2+(screenWidth/4-screenHeight/12*400/237)/2);
        this.btnSticker.setY(0);
        this.btnSticker.setLayoutParams(btnStickerLayoutParams);
        this.btnSticker.setBackgroundResource(R.drawable.button_brush);
        this.btnSticker.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
            }
        });

        this.btnConfirm = new Button(this);
        ActionBar.LayoutParams btnConfirmLayoutParams = new ActionBar.LayoutParams(400*(screenHeight/12)/237, screenHeight/12);
        this.btnConfirm.setX(screenWidth*3/4+(screenWidth/4-screenHeight/12*400/237)/2);
        this.btnConfirm.setY(0);
        this.btnConfirm.setLayoutParams(btnConfirmLayoutParams);
        this.btnConfirm.setBackgroundResource(R.drawable.button_brush);
        this.btnConfirm.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                if (selectedImageSticker != null) {
                    selectedImageSticker.setInEdit(false);
                }
                if (selectedTextSticker != null) {
                    selectedTextSticker.setInEdit(false);
                }
                // Edit mode is cleared first so the capture shows the selected stickers in their
                // normal, non-edit state.
                resultBitmap = captureView(stickerContainer);
            }
        });

        //btnShadow
        btnShadow = new Button(this);
        // Bottom-row buttons use a thirteenth of the height with width ratio 400 / 218: on a 1080
        // by 1920 screen that is 147 high and 269 wide, centred in its quarter at x = 270 and
        // placed at y = 1920 - 160 = 1760.
        ActionBar.LayoutParams btnShadowLayoutParams = new ActionBar.LayoutParams(400*(screenHeight/13)/218, screenHeight/13);
        btnShadow.setX((screenWidth*1/4)+(screenWidth*1/4-screenHeight/13*400/218)/2);
        btnShadow.setY(screenHeight-screenHeight/12);
        btnShadow.setLayoutParams(btnShadowLayoutParams);
        btnShadow.setBackgroundResource(R.drawable.btn_shadow);
        btnShadow.setOnClickListener(new OnClickListener() {
             @Override
            public void onClick(View view) {
                 // true lets the shadow picker include an alpha control, unlike the text color
                 // picker, which passes false.
                 pickShadowColor(true);
             }
         });

        //btnGravity
        btnGravity = new Button(this);
        ActionBar.LayoutParams btnGravityLayoutParams = new ActionBar.LayoutParams(400*(screenHeight/13)/218, screenHeight/13);
        btnGravity.setX((screenWidth*2/4)+(screenWidth*1/4-screenHeight/13*400/218)/2);
        btnGravity.setY(screenHeight-screenHeight/12);
        btnGravity.setLayoutParams(btnGravityLayoutParams);
        btnGravity.setBackgroundResource(R.drawable.btn_gravity);
        btnGravity.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                // The dialog's three standard buttons carry the three gravity choices: positive is
                // RIGHT, negative is CENTER and neutral is LEFT.
                AlertDialog alertDialog = new AlertDialog.Builder(TextActivity.this).create();
                alertDialog.setTitle("Text gravity");
                alertDialog.setButton(DialogInterface.BUTTON_POSITIVE,"RIGHT", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        previewText.setGravity(Gravity.RIGHT);
                    }
                });
                alertDialog.setButton(DialogInterface.BUTTON_NEGATIVE,"CENTER", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        previewText.setGravity(Gravity.CENTER);
                    }
                });

                alertDialog.setButton(DialogInterface.BUTTON_NEUTRAL,"LEFT", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        previewText.setGravity(Gravity.LEFT);
                    }
                });
                alertDialog.show();
            }
        });

        //btnDone
        btnDone = new Button(this);
        ActionBar.LayoutParams btnDoneLayoutParams = new ActionBar.LayoutParams(400*(screenHeight/13)/218, screenHeight/13);
        btnDone.setX((screenWidth*3/4)+(screenWidth*1/4-screenHeight/13*400/218)/2);
        btnDone.setY(screenHeight-screenHeight/12);
        btnDone.setLayoutParams(btnDoneLayoutParams);
        btnDone.setBackgroundResource(R.drawable.btn_dont_green);
        btnDone.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                // Unlike the confirm button, this does not clear sticker edit mode before
                // capturing; it stores the capture and returns RESULT_OK to the caller.
                resultBitmap = captureView(stickerContainer);
                setResult(Activity.RESULT_OK);
                finish();
            }
        });

        // horizontal listview
        HorizontalListView fontList = findViewById(R.id.listview);
        fontList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> av, View itemView, int index, long id) {
                Typeface tf ;
                // These listed indices have .ttf files and every other index from 0 to 37 has an
                // .otf file, so adding a font means keeping this list in step with the asset
                // extensions.
                if (index==0 || index==1 || index==3 || index==4 || index==5 || index==7
                        || index==8 || index==9 || index==11 || index==12 || index==15 || index==18 || index==31 || index==33) {
                    tf = Typeface.createFromAsset(getAssets(), "fonts/font_ori_" + index + ".ttf");
                } else {
                    tf = Typeface.createFromAsset(getAssets(), "fonts/font_ori_" + index + ".otf");
                }

                // Applying font
                previewText.setTypeface(tf);

            }
        });
        DisplayMetrics metrics = getResources().getDisplayMetrics();
        float pixelHeight = metrics.heightPixels;
        float density = metrics.density;
        // dpHeight is the screen height in dp, so screenHeight / dpHeight is roughly the density,
        // and times 60 gives about 60 dp in pixels.
        float dpHeight = pixelHeight/density;

        fontList.setAdapter(fontAdapter);
        fontList.setBackgroundColor(Color.parseColor("#e9e9e9"));
        // The font list sits just above the bottom button row: with a height of 1920 and density
        // 3, y = 1920 - 160 - 180 = 1580.
        fontList.setY(screenHeight-(screenHeight/12)-(screenHeight/dpHeight)*60);
        // set input text
        this.textInputContainer = new LinearLayout(this);
        // The input box is 95 percent of the width and a fifth of the height, centred across and
        // placed right under the capture area: for a width of 1080 that is x = 27 and y = 810.
        ActionBar.LayoutParams textInputContainerLayoutParams = new ActionBar.LayoutParams((int)((screenWidth)*0.95), (screenHeight)/5);
        this.textInputContainer.setX((int)(screenWidth-(screenWidth*0.95))/2);
        this.textInputContainer.setY((screenWidth)*3/4);
        this.textInputContainer.setLayoutParams(textInputContainerLayoutParams);
        this.textInputContainer.setBackgroundResource(R.drawable.layout_shape);


        final EditText textInput = new EditText(this);
        textInput.setHorizontallyScrolling(true);
        textInput.setInputType(InputType.TYPE_TEXT_FLAG_NO_SUGGESTIONS);
        // The EditText reuses its container's params object, so both have the same size.
        textInput.setLayoutParams(textInputContainerLayoutParams);
        textInput.setHint("Enter your text here");
        textInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                // Each edit copies the whole field into the preview, so the preview always shows
                // exactly what is typed; an empty field leaves it blank.
                previewText.setText(textInput.getText());
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });
        this.textInputContainer.addView(textInput);

        //btnColor
        btnColor = new Button(this);
        ActionBar.LayoutParams btnColorLayoutParams = new ActionBar.LayoutParams(400*(screenHeight/13)/218, screenHeight/13);
        // The color button takes the first bottom quarter, with shadow, gravity and done in the
        // next three.
        btnColor.setX((screenWidth*0/4)+(screenWidth*1/4-screenHeight/13*400/218)/2);
        btnColor.setY(screenHeight-screenHeight/12);
        btnColor.setLayoutParams(btnColorLayoutParams);
        btnColor.setBackgroundResource(R.drawable.btn_color);
        btnColor.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                pickTextColor(false);

            }
        });

        this.rootLayout.addView(btnShadow);
        this.rootLayout.addView(btnGravity);
        this.rootLayout.addView(btnColor);
        this.rootLayout.addView(btnDone);
        // Views are added in drawing order, so the background goes in before the input box.
        this.rootLayout.addView(this.backgroundImage);
        this.rootLayout.addView(this.textInputContainer);
        // Removing and re-adding stickerContainer makes it the last child of rootLayout, so it is
        // drawn above the background image added just before.
        this.rootLayout.removeView(stickerContainer);
        this.rootLayout.addView(stickerContainer);
        this.stickers = new ArrayList<>();
        this.stickerLayout = new StickerLayout(this);
        // The listener casts every view it gets to TextSticker, so only text stickers may reach
        // it.
        stickerLayout.setOnTextSetListener(new StickerLayout.OnTextSetListener() {
                                               @Override
                                               public void onTextSet(View view, String text) {
                                                   ((TextSticker) view).setText(text);
                                               }
                                           }
        );

        this.frameImage.setBackgroundColor(Color.rgb(100,100,50));
    }

    protected void onDestroy() {
        super.onDestroy();
        // System.gc only asks for a collection; the runtime may ignore it.
        System.gc();
    }

    public static void requestStoragePermission(Activity activity) {
        // Only the write permission is checked, but both storage permissions are requested
        // together with code 1 when it is missing.
        int permission = ContextCompat.checkSelfPermission(activity, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        if (permission != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(activity, PERMISSIONS, 1);
        }
    }


    void pickTextColor(boolean alpha) {
        AmbilWarnaDialog colorpicker = new AmbilWarnaDialog(this, textColor, alpha, new AmbilWarnaDialog.OnAmbilWarnaListener() {
            @Override
            public void onCancel(AmbilWarnaDialog dialog) {

            }

            @Override
            public void onOk(AmbilWarnaDialog dialog, int color) {
                // The color is formatted as eight hex digits and parsed back, which gives the same
                // int: 0xff336699 becomes "#ff336699" and parses to 0xff336699 again.
                TextActivity.this.previewText.setTextColor(Color.parseColor(String.format("#%08x", color)));
            }
        });
        colorpicker.show();
    }

    void pickShadowColor(boolean alpha) {
        // The shadow picker also opens on textColor; on OK the chosen color is stored in
        // shadowColor and applied with the current radius and offsets.
        AmbilWarnaDialog colorpicker = new AmbilWarnaDialog(this, textColor, alpha, new AmbilWarnaDialog.OnAmbilWarnaListener() {
            @Override
            public void onCancel(AmbilWarnaDialog dialog) {

            }

            @Override
            public void onOk(AmbilWarnaDialog dialog, int color) {
                int selectedColor = Color.parseColor(String.format("#%08x", color));
                shadowColor = selectedColor;
                previewText.setShadowLayer(shadowRadius, shadowDx, shadowDy, shadowColor);
            }
        });
        colorpicker.show();
    }
    /**
     * Adds the bitmap as a new image sticker filling the container, records it in stickers and
     * selects it; its callbacks keep the list, the container and the selection in step.
     */
    private void addImageSticker(final Bitmap bitmap) {
        ImageSticker imageSticker = new ImageSticker(this);
        imageSticker.setImageBitmap(bitmap);
        imageSticker.setOperationListener(new ImageSticker.OperationListener() {
            public void onDelete() {
                TextActivity.this.stickers.remove(imageSticker);
                stickerContainer.removeView(imageSticker);
            }

            // The parameter shadows the outer imageSticker, so focus switches to whichever sticker
            // reports the event.
            public void onFocus(ImageSticker imageSticker) {
                if (TextActivity.this.selectedTextSticker != null) {
                    TextActivity.this.selectedTextSticker.setInEdit(false);
                }
                // This assumes a current image selection; that holds once addImageSticker has run,
                // because each new sticker is selected as soon as it is added.
                TextActivity.this.selectedImageSticker.setInEdit(false);
                TextActivity.this.selectedImageSticker = imageSticker;
                TextActivity.this.selectedImageSticker.setInEdit(true);
            }

            public void onMoveToTop(ImageSticker imageSticker) {
                // Moves the sticker to the end of the list unless it is already last: in [a, b,
                // c], moving b gives [a, c, b].
                int indexOf = TextActivity.this.stickers.indexOf(imageSticker);
                if (indexOf != TextActivity.this.stickers.size() - 1) {
                    TextActivity.this.stickers.add(TextActivity.this.stickers.size(), TextActivity.this.stickers.remove(indexOf));
                }
            }
        });
        // The sticker is added before it is recorded and selected, so its view exists when
        // setInEdit(true) runs.
        stickerContainer.addView(imageSticker, new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT));
        stickers.add(imageSticker);
        selectImageSticker(imageSticker);
    }

    private void selectImageSticker(ImageSticker imageSticker) {
        // Both current selections leave edit mode before the new sticker takes over, so only one
        // sticker is in edit mode afterward.
        ImageSticker previousImageSticker = this.selectedImageSticker;
        if (previousImageSticker != null) {
            previousImageSticker.setInEdit(false);
        }
        TextSticker textSticker = this.selectedTextSticker;
        if (textSticker != null) {
            textSticker.setInEdit(false);
        }
        this.selectedImageSticker = imageSticker;
        this.selectedImageSticker.setInEdit(true);
    }

    public static Bitmap loadAssetBitmap(Context context, String path) {
        // try-with-resources closes the asset stream on every path; a missing asset throws
        // IOException and yields null, and decodeStream can also return null for data it cannot
        // decode.
        try (InputStream stream = context.getAssets().open(path)) {
            return BitmapFactory.decodeStream(stream);
        } catch (IOException e) {
            return null;
        }
    }

    public static Bitmap captureView(View view) {
        // The view must already be laid out, because createBitmap throws for a width or height of
        // 0.
        Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        // The background is painted first, or white where none exists; view.draw then draws the
        // view's own background and children on top.
        Drawable background = view.getBackground();
        if (background != null) {
            background.draw(canvas);
        } else {
            // Areas without a background come out white in the capture.
            canvas.drawColor(Color.WHITE);
        }
        view.draw(canvas);
        return bitmap;
    }

    /**
     * Decodes an image file shrunk by a whole-number sample factor so it fits roughly inside
     * maxWidth by maxHeight. The first decode reads only the bounds, and the second decodes the
     * pixels at that factor in RGB_565, which drops alpha and uses 2 bytes per pixel.
     */
    public static Bitmap decodeSampled(String path, int maxWidth, int maxHeight) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        int outHeight = options.outHeight;
        int outWidth = options.outWidth;
        options.inPreferredConfig = Bitmap.Config.RGB_565;
        int sampleSize = 1;
        if (outHeight > maxHeight) {
            // Worked case for 4000 by 3000 with limits 1000 by 700: 3000 > 700 gives round(4.29) =
            // 4; then 4000 / 4 = 1000, which is not above 1000, so 4 stays and the result is 1000
            // by 750.
            sampleSize = Math.round((float) outHeight / maxHeight);
        }
        // The width check runs on the width already divided by the height factor and, when it
        // fires, replaces that factor with one derived from the width alone.
        if (outWidth / sampleSize > maxWidth) {
            sampleSize = Math.round((float) outWidth / maxWidth);
        }
        options.inSampleSize = sampleSize;
        options.inJustDecodeBounds = false;
        return BitmapFactory.decodeFile(path, options);
    }

    public Bitmap addBorder(Bitmap bitmap, int borderSize) {
        // The first scale makes the width 500 and keeps the aspect through integer division: 1000
        // by 750 becomes 500 by 375.
        Bitmap bm = Bitmap.createScaledBitmap(bitmap, 500, 500 * bitmap.getHeight() / bitmap.getWidth(), false);
        if (bm.getWidth() < bm.getHeight()) {
            // A portrait image is already 500 wide, so this keeps it at 500 wide; a landscape one
            // gets height 500 instead, so 500 by 375 becomes 666 by 500.
            bm = Bitmap.createScaledBitmap(bm, 500, 500*bm.getHeight()/bm.getWidth(), false);
        } else  if (bm.getWidth() > bm.getHeight()){
            // A square image matches neither branch and stays 500 by 500.
            bm = Bitmap.createScaledBitmap(bm, 500*bm.getWidth()/bm.getHeight(), 500, false);
        }
        // The border adds borderSize on every side: 666 by 500 with 20 becomes 706 by 540.
        Bitmap bordered = Bitmap.createBitmap(bm.getWidth() + (borderSize * 2), bm.getHeight() + (borderSize * 2), bm.getConfig());
        Canvas canvas = new Canvas(bordered);
        // The white shows only in the border once bm is drawn at the offset.
        canvas.drawColor(Color.WHITE);
        float offset = borderSize;
        canvas.drawBitmap(bm, offset, offset, null);
        return bordered;
    }

    /**
     * Resolves a URI to a file path through the "_data" column. A null cursor falls back to the
     * URI's own path. No row or no such column gives null, and a null result makes the callers
     * drop the request.
     */
    public String getImagePath(Uri uri) {
        Cursor cursor = getContentResolver().query(uri, new String[]{"_data"}, null, null, null);
        if (cursor == null) {
            return uri.getPath();
        }
        try {
            // The cursor is closed in finally on every path, including the null return for a
            // missing column or an empty result.
            int column = cursor.getColumnIndex("_data");
            if (column < 0 || !cursor.moveToFirst()) {
                return null;
            }
            return cursor.getString(column);
        } finally {
            cursor.close();
        }
    }

    // stack blur: a horizontal pass into per-channel buffers, then a vertical pass back into the pixels
    public Bitmap blur(Bitmap bitmap, float radiusScale, int radius) {
        // The bitmap is first scaled by radiusScale, and blurring runs on a mutable copy so
        // setPixels can write to it; radius is in pixels of that scaled bitmap.
        int scaledWidth = Math.round(bitmap.getWidth() * radiusScale);
        int scaledHeight = Math.round(bitmap.getHeight() * radiusScale);
        Bitmap sentBitmap = Bitmap.createScaledBitmap(bitmap, scaledWidth, scaledHeight, false);
        Bitmap result = sentBitmap.copy(sentBitmap.getConfig(), true);
        // A radius below 1 returns null, and this check runs after the scaled copy has already
        // been made.
        if (radius < 1) {
            return null;
        }
        int width = result.getWidth();
        int height = result.getHeight();
        int pixelCount = width * height;
        int[] pixels = new int[pixelCount];
        result.getPixels(pixels, 0, width, 0, 0, width, height);
        int maxX = width - 1;
        int maxY = height - 1;
        // div is the full window width, 2 * radius + 1, so 81 for a radius of 40.
        int div = radius + radius + 1;
        int[] reds = new int[pixelCount];
        int[] greens = new int[pixelCount];
        int[] blues = new int[pixelCount];
        int[] offsets = new int[Math.max(width, height)];
        // halfDiv is radius + 1, and divSum = (radius + 1)^2 is the total of the tent weights: for
        // radius 2, the weights 1, 2, 3, 2, 1 add up to 9.
        int halfDiv = div + 1 >> 1;
        int divSum = halfDiv * halfDiv;
        int tableSize = divSum * 256;
        // divTable[s] = s / divSum turns a weighted channel sum into an average from 0 to 255; the
        // largest sum, 255 * divSum, stays below the table size of 256 * divSum.
        int[] divTable = new int[tableSize];
        for (int value = 0; value < tableSize; value++) {
            divTable[value] = value / divSum;
        }
        // A ring of div RGB entries holds the pixels currently in the window, so each step can
        // remove the oldest one and add a new one without rescanning.
        int[][] stack = new int[div][3];
        int radiusPlusOne = radius + 1;
        int index = 0;
        int rowStart = 0;
        for (int y = 0; y < height; y++) {
            int redSum = 0;
            int greenSum = 0;
            int blueSum = 0;
            int redOutSum = 0;
            int greenOutSum = 0;
            int blueOutSum = 0;
            int redInSum = 0;
            int greenInSum = 0;
            int blueInSum = 0;
            for (int offset = -radius; offset <= radius; offset++) {
                // Indexes outside the row are clamped to its first or last pixel, so edges repeat
                // their border colour.
                int pixel = pixels[Math.min(maxX, Math.max(offset, 0)) + index];
                int[] entry = stack[offset + radius];
                entry[0] = (pixel & 0xff0000) >> 16;
                entry[1] = (pixel & 0xff00) >> 8;
                entry[2] = pixel & 0xff;
                // Weights rise from 1 at the window ends to radius + 1 at the centre.
                int weight = radiusPlusOne - Math.abs(offset);
                redSum += entry[0] * weight;
                greenSum += entry[1] * weight;
                blueSum += entry[2] * weight;
                // inSum holds the right half of the window and outSum holds the left half plus the
                // centre; stepping uses them to shift every weight by one.
                if (offset > 0) {
                    redInSum += entry[0];
                    greenInSum += entry[1];
                    blueInSum += entry[2];
                } else {
                    redOutSum += entry[0];
                    greenOutSum += entry[1];
                    blueOutSum += entry[2];
                }
            }
            // stackPointer marks the ring entry holding the current centre pixel.
            int stackPointer = radius;
            for (int x = 0; x < width; x++) {
                // Each output value is written from the current sums before the window slides to
                // the next x.
                reds[index] = divTable[redSum];
                greens[index] = divTable[greenSum];
                blues[index] = divTable[blueSum];
                // Subtracting outSum lowers every left-side weight by one, and the oldest entry,
                // at the left end, leaves outSum and is overwritten by the incoming pixel.
                int newRedSum = redSum - redOutSum;
                int newGreenSum = greenSum - greenOutSum;
                int newBlueSum = blueSum - blueOutSum;
                int[] entry = stack[(stackPointer - radius + div) % div];
                int newRedOutSum = redOutSum - entry[0];
                int newGreenOutSum = greenOutSum - entry[1];
                int newBlueOutSum = blueOutSum - entry[2];
                if (y == 0) {
                    // Incoming column positions depend only on x, so they are computed on the
                    // first row and reused for every later row, clamped at the last column.
                    offsets[x] = Math.min(x + radius + 1, maxX);
                }
                int pixel = pixels[offsets[x] + rowStart];
                entry[0] = (pixel & 0xff0000) >> 16;
                entry[1] = (pixel & 0xff00) >> 8;
                entry[2] = pixel & 0xff;
                int newRedInSum = redInSum + entry[0];
                int newGreenInSum = greenInSum + entry[1];
                int newBlueInSum = blueInSum + entry[2];
                // Adding inSum, which now includes the incoming pixel, raises every right-side
                // weight by one, so the sums match the window centred on x + 1.
                redSum = newRedSum + newRedInSum;
                greenSum = newGreenSum + newGreenInSum;
                blueSum = newBlueSum + newBlueInSum;
                stackPointer++;
                stackPointer %= div;
                // The next centre entry moves from the right half into the left half; stackPointer
                // is already below div, so the modulo here changes nothing.
                int[] next = stack[stackPointer % div];
                redOutSum = newRedOutSum + next[0];
                greenOutSum = newGreenOutSum + next[1];
                blueOutSum = newBlueOutSum + next[2];
                redInSum = newRedInSum - next[0];
                greenInSum = newGreenInSum - next[1];
                blueInSum = newBlueInSum - next[2];
                index++;
            }
            // Both rowStart and index reach y * width at the start of each row, since index
            // advances once per pixel.
            rowStart += width;
        }
        // The vertical pass blurs the horizontal results column by column and writes them back
        // into pixels.
        for (int x = 0; x < width; x++) {
            int offset = -radius;
            int rowOffset = offset * width;
            int redSum = 0;
            int greenSum = 0;
            int blueSum = 0;
            int redOutSum = 0;
            int greenOutSum = 0;
            int blueOutSum = 0;
            int redInSum = 0;
            int greenInSum = 0;
            int blueInSum = 0;
            for (; offset <= radius; offset++) {
                // rowOffset is clamped at 0 for rows above the top, and it stops growing once
                // offset reaches maxY, so rows past the bottom reuse the last row.
                int source = Math.max(0, rowOffset) + x;
                int[] entry = stack[offset + radius];
                entry[0] = reds[source];
                entry[1] = greens[source];
                entry[2] = blues[source];
                int weight = radiusPlusOne - Math.abs(offset);
                redSum += reds[source] * weight;
                greenSum += greens[source] * weight;
                blueSum += blues[source] * weight;
                if (offset > 0) {
                    redInSum += entry[0];
                    greenInSum += entry[1];
                    blueInSum += entry[2];
                } else {
                    redOutSum += entry[0];
                    greenOutSum += entry[1];
                    blueOutSum += entry[2];
                }
                if (offset < maxY) {
                    rowOffset += width;
                }
            }
            int stackPointer = radius;
            int position = x;
            for (int y = 0; y < height; y++) {
                // Masking with ~0xffffff keeps each pixel's original alpha byte and replaces only
                // its red, green and blue.
                pixels[position] = pixels[position] & ~0xffffff | divTable[redSum] << 16 | divTable[greenSum] << 8 | divTable[blueSum];
                int newRedSum = redSum - redOutSum;
                int newGreenSum = greenSum - greenOutSum;
                int newBlueSum = blueSum - blueOutSum;
                int[] entry = stack[(stackPointer - radius + div) % div];
                int newRedOutSum = redOutSum - entry[0];
                int newGreenOutSum = greenOutSum - entry[1];
                int newBlueOutSum = blueOutSum - entry[2];
                if (x == 0) {
                    // The offsets array now caches row starts, already multiplied by width and
                    // clamped at the last row; reusing it is possible because the horizontal pass
                    // is done with it.
                    offsets[y] = Math.min(y + radiusPlusOne, maxY) * width;
                }
                int source = offsets[y] + x;
                entry[0] = reds[source];
                entry[1] = greens[source];
                entry[2] = blues[source];
                int newRedInSum = redInSum + entry[0];
                int newGreenInSum = greenInSum + entry[1];
                int newBlueInSum = blueInSum + entry[2];
                redSum = newRedSum + newRedInSum;
                greenSum = newGreenSum + newGreenInSum;
                blueSum = newBlueSum + newBlueInSum;
                stackPointer++;
                stackPointer %= div;
                int[] next = stack[stackPointer];
                redOutSum = newRedOutSum + next[0];
                greenOutSum = newGreenOutSum + next[1];
                blueOutSum = newBlueOutSum + next[2];
                redInSum = newRedInSum - next[0];
                greenInSum = newGreenInSum - next[1];
                blueInSum = newBlueInSum - next[2];
                // Moving by width steps position one row down within the same column.
                position += width;
            }
        }
        // The blurred pixels go into the mutable copy, so the bitmap passed in is left unchanged.
        result.setPixels(pixels, 0, width, 0, 0, width, height);
        return result;
    }
}
