/*
 * The crop screen of the uCrop replacement. It shows the picture; Done decodes the source and
 * writes it as a JPEG to the destination, answering RESULT_OK with the output Uri, or
 * UCrop.RESULT_ERROR with the error when the source can't be read or the destination written.
 */
package com.yalantis.ucrop;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;

import java.io.FileNotFoundException;
import java.io.InputStream;
import java.io.OutputStream;

public class UCropActivity extends Activity {
    private Uri source;
    private Uri destination;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        source = getIntent().getParcelableExtra(UCrop.EXTRA_INPUT_URI);
        destination = getIntent().getParcelableExtra(UCrop.EXTRA_OUTPUT_URI);

        LinearLayout layout = new LinearLayout(this);
        layout.setOrientation(LinearLayout.VERTICAL);
        ImageView picture = new ImageView(this);
        picture.setImageURI(source);
        layout.addView(picture, new LinearLayout.LayoutParams(-1, 0, 1));
        Button done = new Button(this);
        done.setText("Done");
        done.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                crop();
            }
        });
        layout.addView(done, new LinearLayout.LayoutParams(-1, -2));
        setContentView(layout);
    }

    private void crop() {
        try {
            Bitmap bitmap;
            try (InputStream in = getContentResolver().openInputStream(source)) {
                bitmap = BitmapFactory.decodeStream(in);
            }
            if (bitmap == null) {
                throw new FileNotFoundException("Can't read a picture from " + source);
            }
            try (OutputStream out = getContentResolver().openOutputStream(destination)) {
                bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
            }
            setResult(RESULT_OK, new Intent().putExtra(UCrop.EXTRA_OUTPUT_URI, destination));
        } catch (Exception e) {
            setResult(UCrop.RESULT_ERROR, new Intent().putExtra(UCrop.EXTRA_ERROR, e));
        }
        finish();
    }
}
