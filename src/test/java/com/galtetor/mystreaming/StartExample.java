/*
 * Launches MainSplash2nd under Robolectric, prints its decor view's text, and saves that view,
 * drawn into a bitmap, as target/splash.png.
 */
package com.galtetor.mystreaming;

import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import com.galtetor.mystreaming.activities.MainSplash2nd;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartExample {

    @Test
    public void start() throws Exception {
        View screen = Robolectric.setupActivity(MainSplash2nd.class).getWindow().getDecorView();
        System.out.println("Screen text: " + shadowOf(screen).innerText());
        // A zero width or height from layout makes createBitmap throw.
        Bitmap bitmap = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
        screen.draw(new Canvas(bitmap));
        // PNG ignores the quality value; the target folder must exist.
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, new FileOutputStream("target/splash.png"));
    }
}
