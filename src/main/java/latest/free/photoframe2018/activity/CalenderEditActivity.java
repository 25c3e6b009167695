/*
 * Lets the user build a framed photo: a gallery pick is cropped with UCrop and shown in photoView
 * under a frame image chosen by the FRAME extra, then effects, flip, opacity, image stickers and
 * text stickers are added on top. Tool taps arrive in onClick, which either toggles the effect
 * list and opacity bar or opens other screens with request codes 1, 1008 and 1111, whose results
 * come back through onActivityResult. Sticker selection runs through selectSticker and
 * clearSelection so the newly chosen sticker is the one in edit mode. Saving draws mainLayout into
 * a bitmap, writes it as a JPEG, then opens ShareActivity.
 */
package latest.free.photoframe2018.activity;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.AppCompatSeekBar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.editor.effect.adapter.EffectAdapter;

import com.yalantis.ucrop.UCrop;

import java.io.File;
import java.io.FileOutputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

import latest.free.photoframe2018.R;
import latest.free.photoframe2018.mytouch.MultiTouchListener;
import latest.free.photoframe2018.utils.AppLinks;
import latest.free.photoframe2018.view.EffectFilters;
import latest.free.photoframe2018.view.StickerBottomSheetFragment;
import latest.free.photoframe2018.view.StickerView;
import latest.free.photoframe2018.view.TextSticker;

/**
 * Calendar photo editor. Save state lives in static fields, so it is shared by every instance and
 * outlives this activity; the sticker selection belongs to this instance.
 */
public class CalenderEditActivity extends AppCompatActivity implements View.OnClickListener, EffectAdapter.OnEffectSelectedListener {

    /**
     * Holds the latest capture of mainLayout; saveAndShare assigns it before writing, so it is set
     * even when saving fails.
     */
    public static Bitmap savedBitmap = null;
    /**
     * Set true right before SelectFrameActivity is started; nothing in this class sets it back to
     * false.
     */
    public static  boolean frameSelectStarted = false;
    public TextSticker selectedTextView = null;
    /**
     * The sticker in edit mode, or null before the first sticker is added; clearSelection turns
     * editing off but keeps this reference.
     */
    public StickerView selectedSticker = null;
    /**
     * Index into effectNames of the last effect applied, 0 being None; it is not reset in
     * onCreate.
     */
    public static int selectedEffect=0;
    private AppCompatSeekBar opacitySeekBar;
    private ImageView backButton;
    private ImageView saveButton;
    private ImageView photoView;
    private ImageView frameImage;
    private RecyclerView effectList;
    private LinearLayout galleryLayout;
    private LinearLayout effectLayout;
    private LinearLayout flipLayout;
    private LinearLayout framesLayout;
    private LinearLayout stickersLayout;
    private LinearLayout opacityLayout;
    private LinearLayout textLayout;
    private FrameLayout mainLayout;
    private EffectAdapter effectAdapter;
    /**
     * True while the photo shows its normal orientation; flipImage toggles it with each mirror.
     */
    private boolean flipped = true;
    /**
     * Read from the FRAME extra in onCreate; YEAR selects year frames, any other value calendar
     * frames.
     */
    private String frameType;

    /**
     * Every sticker currently on mainLayout, in the order added; a sticker removes itself from
     * here and from the layout on delete.
     */
    private ArrayList<View> stickerViews = new ArrayList<>();

    /**
     * Creates a sticker from a drawable resource, wires its delete, select and duplicate
     * callbacks, adds it to mainLayout and makes it the selected one. Duplicating calls this
     * method again with the same resource id, so the copy is a new sticker that is then selected
     * in turn.
     */
    private void addStickerView(final int resourceId) {
        final StickerView stickerView = new StickerView(this);
        stickerView.setImageResource(resourceId);
        stickerView.setOperationListener(new StickerView.OperationListener() {
            @Override
            public void onDelete() {
                stickerViews.remove(stickerView);
                mainLayout.removeView(stickerView);
            }

            @Override
            public void onSelected(StickerView sticker) {
                // Only one sticker is in edit mode at a time. The tapped sticker is raised, and the
                // previous selection is turned off before it is turned on.
                sticker.bringToFront();
                if (selectedTextView != null) {
                    selectedTextView.setInEdit(false);
                }
                selectedSticker.setInEdit(false);
                selectedSticker = sticker;
                selectedSticker.setInEdit(true);
            }

            @Override
            public void onDuplicate(StickerView sticker) {
                addStickerView(resourceId);
            }
        });
        // Every sticker covers the whole frame layout.
        mainLayout.addView(stickerView, new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT));
        stickerViews.add(stickerView);
        selectSticker(stickerView);
    }

    /**
     * Must run after setContentView and after frameType is read, since it looks up the views and
     * picks the frame from frameType. Both frame arrays are indexed by
     * AppLinks.selectedFrameIndex, so that index must be valid for whichever array is chosen.
     */
    private void initViews() {
        saveButton = findViewById(R.id.iv_Save);
        opacitySeekBar = findViewById(R.id.sb_Opacity);
        effectList = findViewById(R.id.rv_effect);
        galleryLayout = findViewById(R.id.ll_Gallary);
        effectLayout = findViewById(R.id.ll_Effect);
        flipLayout = findViewById(R.id.ll_Flip);
        framesLayout = findViewById(R.id.ll_FramesSelect);
        opacityLayout = findViewById(R.id.ll_Opacity);
        stickersLayout = findViewById(R.id.ll_Stickers);
        textLayout = findViewById(R.id.ll_Text);
        backButton = findViewById(R.id.iv_Back);
        photoView = findViewById(R.id.iv_GallaryPick);
        frameImage = findViewById(R.id.iv_Frames);

        if (frameType.equals("YEAR")){
            frameImage.setImageResource(AppLinks.yearFrames[AppLinks.selectedFrameIndex]);
        }else {
            frameImage.setImageResource(AppLinks.calenderFrames[AppLinks.selectedFrameIndex]);
        }


        mainLayout = findViewById(R.id.fl_Main);

        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });

        // The tool buttons and save share onClick, which tells them apart by view id; back has its
        // own listener.
        galleryLayout.setOnClickListener(this);
        effectLayout.setOnClickListener(this);
        flipLayout.setOnClickListener(this);
        framesLayout.setOnClickListener(this);
        opacityLayout.setOnClickListener(this);
        stickersLayout.setOnClickListener(this);
        textLayout.setOnClickListener(this);
        saveButton.setOnClickListener(this);
    }

    /**
     * Capture happens after onClick has called clearSelection, so no sticker is in edit mode when
     * the layout is drawn. ShareActivity is started through MainApplication.showAdAndStart rather
     * than startActivity.
     */
    private void saveAndShare() {
        savedBitmap = captureLayout(mainLayout);
        // A failed write stays in the editor, so sharing never starts without the file.
        if (!saveBitmap(savedBitmap)) {
            Toast.makeText(CalenderEditActivity.this, "Image could not be saved.", Toast.LENGTH_LONG).show();
            return;
        }

        Intent intent = new Intent(CalenderEditActivity.this, ShareActivity.class);
        MainApplication.showAdAndStart(CalenderEditActivity.this, intent);
    }

    /**
     * pos is the effectNames index picked in the list, so each branch must stay in step with that
     * array: pos 15 is Grey, pos 22 is Effect3. A pos with no branch applies nothing yet is still
     * stored in selectedEffect. The adapter is then told to refresh so the list redraws after the
     * change.
     */
    @Override
    public void onEffectSelected(int pos) {
        if (pos == 0) {
            EffectFilters.applyNone(photoView);
        } else if (pos == 1) {
            EffectFilters.applyFlea(photoView);
        } else if (pos == 2) {
            EffectFilters.applyHueFilter1(photoView);
        } else if (pos == 3) {
            EffectFilters.applySaturationFilter2(photoView);
        } else if (pos == 4) {
            EffectFilters.applyShadingFilter(photoView);
        } else if (pos == 5) {
            EffectFilters.applySnow(photoView);
        } else if (pos == 6) {
            EffectFilters.applyContrast1(photoView);
        } else if (pos == 7) {
            EffectFilters.applySepiaToningEffect1(photoView);
        } else if (pos == 8) {
            EffectFilters.applySepiaToningEffect2(photoView);
        } else if (pos == 9) {
            EffectFilters.applySepiaToningEffect3(photoView);
        } else if (pos == 10) {
            EffectFilters.applySepiaToningEffect4(photoView);
        } else if (pos == 11) {
            EffectFilters.applyColorDepth1(photoView);
        } else if (pos == 12) {
            EffectFilters.applyColorDepth3(photoView);
        } else if (pos == 13) {
            EffectFilters.applyColorFilter5(photoView);
        } else if (pos == 14) {
            EffectFilters.applyGama2(photoView);
        } else if (pos == 15) {
            EffectFilters.applyGrey(photoView);
        } else if (pos == 16) {
            EffectFilters.applyInvert(photoView);
        } else if (pos == 17) {
            EffectFilters.applyEmboss(photoView);
        } else if (pos == 18) {
            EffectFilters.applyEngrave(photoView);
        } else if (pos == 19) {
            EffectFilters.applyMeanRemoval(photoView);
        } else if (pos == 20) {
            EffectFilters.applyEffect1(photoView);
        } else if (pos == 21) {
            EffectFilters.applyEffect2(photoView);
        } else if (pos == 22) {
            EffectFilters.applyEffect3(photoView);
        }

        selectedEffect = pos;

        effectAdapter.notifyDataSetChanged();

    }

    /**
     * Public entry for adding a resource sticker: the current sticker leaves edit mode first, and
     * addStickerView then selects the new one.
     */
    public void addSticker(int resourceId) {
        clearSelection();
        addStickerView(resourceId);
    }

    /**
     * Request 1 is the gallery pick and leads into UCrop; UCrop.REQUEST_CROP brings the cropped
     * image back; 1111 and 1008 return from TextActivity and SelectFrameActivity. Results other
     * than RESULT_OK fall through, apart from UCrop.RESULT_ERROR.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if ((resultCode == RESULT_OK) && (requestCode == 1)) {
            try {

                Uri sourceUri = data.getData();
                // Every crop writes to the same cache file, replacing the one before.
                File file = new File(getCacheDir(), "destination.jpg");
                Uri destinationUri = Uri.fromFile(file);
                UCrop.of(sourceUri, destinationUri)
                        .start(this);
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else if (resultCode == RESULT_OK && requestCode == UCrop.REQUEST_CROP) {
            try {
                // Clearing first is needed because every crop comes back under the same file URI,
                // and ImageView ignores setImageURI with the URI it already shows.
                photoView.setImageURI(null);
                Uri resultUri = UCrop.getOutput(data);
                photoView.setImageURI(resultUri);

                // Replaces any earlier touch listener with a new MultiTouchListener after each
                // crop.
                photoView.setOnTouchListener(new MultiTouchListener());
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else if (resultCode == UCrop.RESULT_ERROR) {
            UCrop.getError(data);
        } else if (requestCode == 1111 && resultCode == RESULT_OK) { // text from TextActivity
            // TextActivity hands its rendered text back through the static resultBitmap, not the
            // Intent, and it becomes a bitmap sticker here.
            addBitmapSticker(TextActivity.resultBitmap);
        } else if (requestCode == 1008 && resultCode == RESULT_OK) { // frame from SelectFrameActivity
            // calenderFramePicked true selects calendar frames and false selects year frames. A true
            // flag is reset once acted on.
            if (AppLinks.calenderFramePicked) {
                AppLinks.calenderFramePicked = false;
                frameImage.setImageResource(AppLinks.calenderFrames[AppLinks.selectedFrameIndex]);
            } else {
                frameImage.setImageResource(AppLinks.yearFrames[AppLinks.selectedFrameIndex]);

            }
        }

    }

    /**
     * Leaving discards the edit, so the back key only shows a confirmation; Yes finishes the
     * activity and No just closes the dialog.
     */
    @Override
    public void onBackPressed() {
        AlertDialog.Builder builder = new AlertDialog.Builder(CalenderEditActivity.this, AlertDialog.THEME_DEVICE_DEFAULT_LIGHT);
        builder.setTitle("Exit Alert!");
        builder.setMessage("Are You Sure ? You Want to Exit ? If yes then your progress is loss.");

        builder.setPositiveButton("Yes", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.cancel();
                finish();
            }
        });

        builder.setNegativeButton("No", new DialogInterface.OnClickListener() {
            @Override
            @SuppressLint("WrongConstant")
            public void onClick(DialogInterface dialog, int which) {
                dialog.cancel();
            }
        });


        builder.show();

    }

    @Override
    public void onClick(View view) {
        // Every tool except the gallery needs a photo first and otherwise shows a toast. Each one
        // hides both the effect list and the opacity bar, except that Effect and Opacity toggle
        // their own panel and hide only the other.
        switch (view.getId()) {
            case R.id.ll_FramesSelect:
                effectList.setVisibility(View.GONE);
                opacitySeekBar.setVisibility(View.GONE);
                if (photoView.getDrawable() == null) {
                    Toast.makeText(CalenderEditActivity.this, "Please Select Image First.", Toast.LENGTH_LONG).show();
                } else {

                    // Set before the frame screen opens; its result returns under request code
                    // 1008.
                    frameSelectStarted = true;

                    startActivityForResult(new Intent(CalenderEditActivity.this, SelectFrameActivity.class), 1008);
                }
                break;
            case R.id.ll_Gallary:
                effectList.setVisibility(View.GONE);
                opacitySeekBar.setVisibility(View.GONE);
                // Request code 1 routes the chosen image into the crop step in onActivityResult.
                startActivityForResult(new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI), 1);
                break;

            case R.id.ll_Flip:
                effectList.setVisibility(View.GONE);
                opacitySeekBar.setVisibility(View.GONE);
                if (photoView.getDrawable() == null) {
                    Toast.makeText(CalenderEditActivity.this, "Please Select Image First.", Toast.LENGTH_LONG).show();
                } else {
                    flipImage(photoView);
                }
                break;
            case R.id.ll_Effect:
                opacitySeekBar.setVisibility(View.GONE);
                if (photoView.getDrawable() == null) {
                    Toast.makeText(CalenderEditActivity.this, "Please Select Image First.", Toast.LENGTH_LONG).show();
                } else {
                    if (effectList.getVisibility() == View.VISIBLE) {
                        effectList.setVisibility(View.GONE);
                    } else {
                        effectList.setVisibility(View.VISIBLE);
                    }
                }
                break;
            case R.id.ll_Text:
                effectList.setVisibility(View.GONE);
                opacitySeekBar.setVisibility(View.GONE);
                if (photoView.getDrawable() == null) {
                    Toast.makeText(CalenderEditActivity.this, "Please Select Image First.", Toast.LENGTH_LONG).show();
                } else {
                    startActivityForResult(new Intent(CalenderEditActivity.this, TextActivity.class), 1111);
                }
                break;
            case R.id.ll_Opacity:
                effectList.setVisibility(View.GONE);
                if (photoView.getDrawable() == null) {
                    Toast.makeText(CalenderEditActivity.this, "Please Select Image First.", Toast.LENGTH_LONG).show();
                } else {
                    if (opacitySeekBar.getVisibility() == View.VISIBLE) {
                        opacitySeekBar.setVisibility(View.GONE);
                    } else {
                        opacitySeekBar.setVisibility(View.VISIBLE);
                    }
                }
                break;
            case R.id.iv_Save:
                effectList.setVisibility(View.GONE);
                opacitySeekBar.setVisibility(View.GONE);
                if (photoView.getDrawable() == null) {
                    Toast.makeText(CalenderEditActivity.this, "Please Select Image First.", Toast.LENGTH_LONG).show();
                } else {
                    // Takes the selected sticker out of edit mode before the layout is captured.
                    clearSelection();
                    saveAndShare();
                }
                break;
            case R.id.ll_Stickers:
                effectList.setVisibility(View.GONE);
                opacitySeekBar.setVisibility(View.GONE);
                if (photoView.getDrawable() == null) {
                    Toast.makeText(CalenderEditActivity.this, "Please Select Image First.", Toast.LENGTH_LONG).show();
                    // Leaves the switch without opening the sticker sheet.
                    break;
                } else {
                    StickerBottomSheetFragment stickerBottomSheetFragment = new StickerBottomSheetFragment();
                    stickerBottomSheetFragment.show(getSupportFragmentManager(), stickerBottomSheetFragment.getTag());
                }
                break;

        }
    }

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        // The feature must be requested before setContentView, or Android throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_calender_edit);

        try {
            // Read before initViews, which depends on frameType.
            frameType = getIntent().getStringExtra("FRAME");
        } catch (Exception e) {
            e.printStackTrace();
        }

        initViews();

        effectList.setHasFixedSize(true);
        effectList.setLayoutManager(new LinearLayoutManager(CalenderEditActivity.this, LinearLayoutManager.HORIZONTAL, false));
        // effectNames is a field initializer, so it is filled before onCreate runs; the activity
        // serves as both context and selection listener.
        effectAdapter = new EffectAdapter(CalenderEditActivity.this, CalenderEditActivity.this, effectNames);
        effectList.setAdapter(effectAdapter);

        opacitySeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onProgressChanged(SeekBar seekBar, int i, boolean b) {
                // The seek bar progress goes straight to the photo's alpha; the frame and stickers
                // keep their own.
                photoView.setAlpha(i);
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });

        // A tap on the empty layout area drops the sticker selection.
        mainLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                clearSelection();
            }
        });

    }

    /**
     * Display names for the effect list; their order is the pos order used by onEffectSelected, so
     * adding or moving one means changing both.
     */
    String[] effectNames = {
            "None",
            "Flea",
            "HueFilter1",
            "SaturationFilter2",
            "ShadingFilter",
            "Snow",
            "Contrast1",
            "SepiaToningEffect1",
            "SepiaToningEffect2",
            "SepiaToningEffect3",
            "SepiaToningEffect4",
            "ColorDepth1",
            "ColorDepth3",
            "ColorFilter5",
            "Gama2",
            "Grey",
            "Invert",
            "emboss",
            "engrave",
            "MeanRemoval",
            "Effect1",
            "Effect2",
            "Effect3",
    };

    /**
     * Only stops editing: selectedSticker still points at the sticker, and a text sticker
     * selection is left as is.
     */
    public void clearSelection() {
        if (selectedSticker != null) {
            selectedSticker.setInEdit(false);
        }
    }

    /**
     * Writes the bitmap as a full-quality JPEG into a folder named after app_name in external
     * storage and answers whether that worked. The name is the current time to the second in
     * yyyyMMdd_HHmmss form, so two saves within one second share a name. AppLinks.imagePath is set
     * before writing, so it names the file even when the write fails.
     */
    private boolean saveBitmap(Bitmap bitmap) {
        File dire = Environment.getExternalStorageDirectory();
        File wallDir = new File(dire.getAbsolutePath() + "/" + getResources().getString(R.string.app_name));
        // If the folder cannot be made, opening the stream throws and the method answers false.
        wallDir.mkdirs();
        String fileName = new SimpleDateFormat("yyyyMMdd_HHmmss").format(new Date()) + ".jpg";
        File file = new File(wallDir, fileName);
        String uri = "file://" + file.getAbsolutePath();
        AppLinks.imagePath = file.getAbsolutePath();
        try (FileOutputStream fileOutputStream = new FileOutputStream(file)) {
            // JPEG has no alpha channel, so transparent areas lose their transparency. compress
            // answers false when the stream fails, as on a full disk.
            if (!bitmap.compress(Bitmap.CompressFormat.JPEG, 100, fileOutputStream)) {
                return false;
            }
            fileOutputStream.flush();
            // Let the media scanner pick up the saved image
            sendBroadcast(new Intent("android.intent.action.MEDIA_SCANNER_SCAN_FILE", Uri.parse(uri)));
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    /**
     * Draws the layout at its current size into a new ARGB_8888 bitmap, so it works only once the
     * layout has been measured; a zero width or height makes createBitmap throw.
     */
    private Bitmap captureLayout(FrameLayout frameLayout) {
        Bitmap createBitmap = Bitmap.createBitmap(frameLayout.getWidth(), frameLayout.getHeight(), Bitmap.Config.ARGB_8888);
        frameLayout.draw(new Canvas(createBitmap));
        return createBitmap;
    }

    /**
     * Mirrors around the vertical axis: 180 degrees shows the mirror image, and 360 looks the same
     * as no rotation. Example: the first call mirrors and sets flipped to false, the second
     * restores it.
     */
    public void flipImage(ImageView imageView) {
        if (flipped) {
            imageView.setRotationY(180.0f);
            flipped = false;
            return;
        }
        imageView.setRotationY(360.0f);
        flipped = true;
    }

    /**
     * Same as addStickerView but for a bitmap, such as rendered text; duplicates reuse the same
     * Bitmap object for each new sticker.
     */
    private void addBitmapSticker(Bitmap bitmap) {
        final StickerView stickerView = new StickerView(this);
        stickerView.setImageBitmap(bitmap);
        stickerView.setOperationListener(new StickerView.OperationListener() {
            @Override
            public void onDelete() {
                stickerViews.remove(stickerView);
                mainLayout.removeView(stickerView);
            }

            @Override
            public void onSelected(StickerView sticker) {
                sticker.bringToFront();
                if (selectedTextView != null) {
                    selectedTextView.setInEdit(false);
                }
                selectedSticker.setInEdit(false);
                selectedSticker = sticker;
                selectedSticker.setInEdit(true);
            }

            @Override
            public void onDuplicate(StickerView sticker) {
                addBitmapSticker(bitmap);
            }
        });
        mainLayout.addView(stickerView, new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT));
        stickerViews.add(stickerView);
        selectSticker(stickerView);
    }

    /**
     * Turns off editing on the previous sticker and any text sticker before switching the new one
     * on, leaving stickerView as the one in edit mode.
     */
    private void selectSticker(StickerView stickerView) {
        if (selectedSticker != null) {
            selectedSticker.setInEdit(false);
        }
        if (selectedTextView != null) {
            selectedTextView.setInEdit(false);
        }
        selectedSticker = stickerView;
        selectedSticker.setInEdit(true);
    }

}
