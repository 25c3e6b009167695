/*
 * Shows a pulsing heart and closes itself from a delayed timer with RESULT_OK, so a caller that
 * started it for a result gets OK when it ends.
 */
package latest.free.photoframe2018.activity;

import android.os.Bundle;
import android.os.Handler;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;

import androidx.appcompat.app.AppCompatActivity;

import latest.free.photoframe2018.R;

public class ExitActivity extends AppCompatActivity {


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_exit);

        ImageView heart = findViewById(R.id.iv_Heart);
        Animation pulse = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.pulse);
        heart.startAnimation(pulse);

        // After 1.5 seconds the screen reports RESULT_OK and closes itself.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                setResult(RESULT_OK);
                finish();
            }
        },1500);
    }

    /**
     * Consuming back with an empty body keeps the user from leaving before the timer fires.
     */
    @Override
    public void onBackPressed() {
        return;
    }

}
