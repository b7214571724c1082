/*
 * Renders the main menu as a user first sees it, at a fixed 360 by 640 dp size, with native
 * graphics so the picture holds real pixels. It collects the visible texts depth-first and adds
 * the welcome dialog's title and message when that dialog is showing. It prints the texts, then
 * draws the decor view into a bitmap and saves it as a PNG.
 */
package tk.ralralor.ralralor;

import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;

/**
 * The app's start (README): starts MainMenu with the server's stand-in running, prints the texts on
 * its screen and writes a picture of it to target/main-menu.png. Not one of the tests: run it by name.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp")
public class ShowMainMenu {

    @Test
    public void show() throws Exception {
        // Starts the server and queues AsyncTasks, as the tests do.
        Helpers.setUp();
        MainMenu menu = Robolectric.buildActivity(MainMenu.class).setup().get();
        View screen = menu.getWindow().getDecorView();
        StringBuilder texts = new StringBuilder("== MainMenu ==\n");
        collectTexts(screen, texts);

        AlertDialog welcome = ShadowAlertDialog.getLatestAlertDialog();
        if (welcome != null && welcome.isShowing()) {
            texts.append("== dialog ==\n").append(shadowOf(welcome).getTitle()).append('\n')
                    .append(shadowOf(welcome).getMessage()).append('\n');
        }
        System.out.print(texts);

        // The bitmap takes the decor view's laid-out size, which setup() has already measured.
        Bitmap picture = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
        screen.draw(new Canvas(picture));
        // The target directory must already exist, or FileOutputStream throws.
        try (FileOutputStream out = new FileOutputStream("target/main-menu.png")) {
            // PNG is lossless, so the quality value of 100 has no effect.
            picture.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("picture: target/main-menu.png");
    }

    private static void collectTexts(View view, StringBuilder texts) {
        // An invisible or gone view is skipped together with all its children.
        if (view.getVisibility() != View.VISIBLE) return;
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            texts.append(((TextView) view).getText()).append('\n');
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collectTexts(((ViewGroup) view).getChildAt(i), texts);
            }
        }
    }
}
