/*
 * Starts MainActivity through TestSupport and lays its window out at a fixed 1080 by 1920 pixels.
 * It prints the title, type and state text of every row the list created. It then draws the window
 * into a PNG file under target, with the class's NATIVE graphics mode producing real pixels.
 */
package com.mivazo.hypezigapp;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;
import java.io.OutputStream;

/**
 * Starts the app in Robolectric, its host here: prints the rows MainActivity shows and writes its
 * screen to target/main-activity.png. Not part of the test run; run it with
 * mvn -B test -Dtest=AppLauncher
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppLauncher {

    @Test
    public void start() throws Exception {
        MainActivity activity = TestSupport.startApp();
        View root = activity.getWindow().getDecorView();
        // An explicit measure and layout at exact sizes gives the RecyclerView its bounds, so it
        // creates rows before they are read and drawn.
        root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 1080, 1920);
        RecyclerView list = activity.findViewById(R.id.downloaders);
        System.out.println("MainActivity shows " + list.getChildCount() + " downloader(s):");
        // Only rows that fit within the 1920-pixel height exist as children, so a long list prints
        // only its first rows.
        for (int i = 0; i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            System.out.println("  " + text(row, R.id.downloader_title) + " | " + text(row, R.id.downloader_type)
                    + " | " + text(row, R.id.downloader_state));
        }
        Bitmap bitmap = Bitmap.createBitmap(1080, 1920, Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        // FileOutputStream throws if the target directory is missing. The quality value 100 has no
        // effect on PNG, which is lossless.
        try (OutputStream out = new FileOutputStream("target/main-activity.png")) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Screen written to target/main-activity.png");
    }

    private static CharSequence text(View row, int id) {
        // Assumes each id names a TextView inside the row.
        return ((TextView) row.findViewById(id)).getText();
    }
}
