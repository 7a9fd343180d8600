package com.zf.shuashua;

import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;

/**
 * The start: runs the API stand-in on this machine, launches the app (ShuaApplication and its
 * launcher MainActivity from the manifest) in Robolectric, lets the home feed load from the server
 * and writes a screenshot under target/. Run with `mvn -q test -Dtest=StartApp`.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class StartApp {

    @Test
    public void start() throws Exception {
        // The server must be up before setup(), because the feed request goes out while the
        // activity starts.
        TestSupport.server();
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // A filled-in author name means the first feed page has arrived and been bound.
        TestSupport.idleUntil(() -> {
            TextView name = activity.findViewById(R.id.tv_name);
            return name != null && name.getText().length() > 0;
        });

        View decor = activity.getWindow().getDecorView();
        // Native graphics mode makes draw() render real pixels; 360x640 dp at xhdpi (2x) gives a
        // 720x1280 px screen.
        Bitmap bitmap = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888);
        decor.draw(new Canvas(bitmap));
        // Relative to the working directory, which is the project root under Maven.
        File file = new File("target/start.png").getAbsoluteFile();
        try (FileOutputStream out = new FileOutputStream(file)) {
            assertTrue(bitmap.compress(Bitmap.CompressFormat.PNG, 100, out));
        }
        System.out.println("Home screen: " + file);
    }
}
