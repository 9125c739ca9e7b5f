/*
 * A Robolectric run that takes MainActivity through setup and waits for the quiz to fill its first
 * choice. It then prints the question, the four choices and the hint count, and renders the window
 * to a PNG file.
 */
package com.belvanex.jpword;

import static com.belvanex.jpword.TestSupport.idleUntil;
import static com.belvanex.jpword.TestSupport.text;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

/**
 * The README's start command (not part of `mvn test`): launches MainActivity as the launcher would,
 * waits for its first question and prints what the screen shows.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStart {
    @Test
    public void start() throws Exception {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Setup returns before the question is filled in, so the printout waits until the first
        // choice tile has text.
        idleUntil(() -> !text(activity, R.id.textViewButton1).isEmpty());

        System.out.println("Question: " + text(activity, R.id.textViewQuestion)
                + "  " + text(activity, R.id.textViewQuestionSub));
        for (int id : MainActivityTest.CHOICES) {
            // Two-line choices are flattened to one line for the console.
            System.out.println("Choice:   " + text(activity, id).replace('\n', ' '));
        }
        System.out.println("Hints:    " + text(activity, R.id.textViewHintCount));

        View root = activity.getWindow().getDecorView();
        // The decor view already has its size after setup, and the NATIVE graphics mode makes draw
        // produce real pixels.
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        // The jpword.buildDir system property picks the output folder. Without it the file goes to
        // target, relative to the working directory.
        File png = new File(System.getProperty("jpword.buildDir", "target"), "screen.png");
        try (FileOutputStream out = new FileOutputStream(png)) {
            // PNG is lossless, so the quality argument of 100 has no effect.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Screen:   " + png);
    }
}
