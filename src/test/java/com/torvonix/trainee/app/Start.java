/*
 * Starts the app as a manual check rather than an assertion. It launches MainActivity, waits until
 * the home tab shows its first entry, prints the shown text, then renders the window's decor view
 * into an ARGB bitmap and writes it out as a PNG. Native graphics mode is what makes the draw
 * produce real pixels instead of an empty image.
 */
package com.torvonix.trainee.app;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import org.junit.Test;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;

/** Starts the app as a user would (`mvn -q test -Dtest=Start`): prints the home tab and saves it as target/start.png. */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h1000dp")
public class Start extends AppTest {

    @Test
    public void start() throws Exception {
        System.out.println("stand-in server: " + System.getProperty("trainee.server"));
        MainActivity main = launch();
        waitFor(() -> shown(main).contains("学车助手"));
        idleFor(1000);
        View screen = main.getWindow().getDecorView();
        System.out.println("screen: " + shown(main));
        // Math.max keeps both sizes at least 1, because createBitmap rejects a zero width or
        // height if the decor view was never laid out.
        Bitmap bitmap = Bitmap.createBitmap(Math.max(screen.getWidth(), 1), Math.max(screen.getHeight(), 1),
                Bitmap.Config.ARGB_8888);
        screen.draw(new Canvas(bitmap));
        // The path is relative, so a target folder must exist in the working directory;
        // try-with-resources closes the file even if compress throws.
        try (FileOutputStream out = new FileOutputStream("target/start.png")) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("picture: target/start.png");
    }
}
