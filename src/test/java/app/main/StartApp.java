/*
 * Runs the launcher once for a person to look at rather than to assert anything: it prints each
 * text found in the window's views and draws the decor view into a PNG file.
 */
package app.main;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import com.renmera.phoneivr.TestBackend;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * The start command (not part of the normal test run; see the README): starts the replacement
 * backend, opens the launcher as a user would, prints the texts its first screen shows and saves
 * a picture of the window to target/launcher.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {

    @BeforeClass
    public static void startBackend() {
        TestBackend.start();
    }

    @Test
    public void start() throws IOException {
        OldMainActivity activity = Launcher.open().get();
        Launcher.settle();
        View window = activity.getWindow().getDecorView();

        System.out.println("=== The launcher shows:");
        for (String text : Launcher.visibleTexts(window)) {
            System.out.println("  " + text);
        }

        // The bitmap takes the decor view's laid-out size, so settle comes first; a zero size
        // would make createBitmap throw. Drawing real pixels relies on the class's native graphics
        // mode.
        Bitmap picture = Bitmap.createBitmap(window.getWidth(), window.getHeight(), Bitmap.Config.ARGB_8888);
        window.draw(new Canvas(picture));
        // The target directory must already exist, or opening the stream fails.
        File file = new File("target/launcher.png").getAbsoluteFile();
        try (FileOutputStream out = new FileOutputStream(file)) {
            // PNG is lossless, so the quality value of 100 is ignored; the try block closes the
            // stream.
            picture.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("=== Picture of the window: " + file);
    }
}
