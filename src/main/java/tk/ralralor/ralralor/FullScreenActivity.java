/*
 * One screen with one image view, whose picture the caller sets entirely through the intent.
 */
package tk.ralralor.ralralor;

import android.app.Activity;
import android.os.Bundle;
import android.widget.ImageView;

/**
 * Shows the picture whose drawable id comes in the extra "image", filling the screen.
 */
public class FullScreenActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_full_screen);
        ((ImageView) findViewById(R.id.fullScreenImage)).setImageResource(getIntent().getIntExtra("image", 0));
    }
}
