package latest.free.photoframe2018.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;

import latest.free.photoframe2018.R;

/**
 * The home screen: opens the frame picker and My Creation. Back asks ExitActivity, which answers
 * RESULT_OK, and then the app closes.
 */
public class SplashActivity extends AppCompatActivity {

    private static final int EXIT_REQUEST = 100;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);

        findViewById(R.id.btn_Start).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A picker opened from here starts the editor instead of answering it.
                CalenderEditActivity.frameSelectStarted = false;
                startActivity(new Intent(SplashActivity.this, SelectFrameActivity.class));
            }
        });
        findViewById(R.id.btn_MyCreation).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(SplashActivity.this, MyCreationActivity.class));
            }
        });
    }

    @Override
    public void onBackPressed() {
        startActivityForResult(new Intent(this, ExitActivity.class), EXIT_REQUEST);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == EXIT_REQUEST && resultCode == RESULT_OK) {
            finish();
        }
    }
}
