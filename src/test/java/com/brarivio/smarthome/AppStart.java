/*
 * Walks the app screen by screen from its launcher intent. Each pass builds and sets up the
 * activity, runs the main looper until the activity starts another or five seconds pass, then
 * prints the class name, the visible texts and the path of a rendered PNG. The next started intent
 * drives the following pass, up to ten screens. Native graphics mode lets the rendered pictures
 * hold real pixels.
 */
package com.brarivio.smarthome;

import static android.os.Looper.getMainLooper;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

/**
 * Starts the app the way a launcher would: the manifest's launcher activity, under Robolectric,
 * against the stand-in server already running (system property smarthome.server, default
 * http://127.0.0.1:8080/). Follows each activity the app starts by itself, printing its name and
 * visible texts and saving a PNG of it under target/screens. Run by the README's start command
 * only (the surefire configuration leaves it out of the test run).
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStart {

    @Test
    public void start() throws Exception {
        // Null when the package has no launcher activity; the loop then shows no screen.
        Intent intent = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
        int screen = 0;
        // The cap of ten stops an app that keeps starting activities from looping forever.
        while (intent != null && screen < 10) {
            Activity activity = Robolectric.buildActivity(intent.getComponent() == null ? null
                    : loadClass(intent.getComponent().getClassName()), intent).setup().get();
            // Settling before reading texts gives the screen's posted work time to fill its views.
            Intent next = settle();
            screen++;
            View root = activity.getWindow().getDecorView();
            StringBuilder texts = new StringBuilder();
            collectTexts(root, texts);
            File png = render(root, String.format("%02d-%s.png", screen, activity.getClass().getSimpleName()));
            System.out.println("screen " + screen + ": " + activity.getClass().getName());
            System.out.println("  texts:" + texts);
            System.out.println("  picture: " + png.getPath());
            intent = next;
        }
    }

    @SuppressWarnings("unchecked")
    private static Class<Activity> loadClass(String name) throws ClassNotFoundException {
        return (Class<Activity>) Class.forName(name);
    }

    /** Lets the screen's requests answer; returns the next activity it starts, or null. */
    private static Intent settle() throws InterruptedException {
        // Polls every 50 ms: idling runs queued main-thread work, then checks for a started
        // activity; the sleep gives other threads time to post results.
        long deadline = System.currentTimeMillis() + 5000;
        Intent next = null;
        while (next == null && System.currentTimeMillis() < deadline) {
            shadowOf(getMainLooper()).idle();
            next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            Thread.sleep(50);
        }
        // A last idle runs work posted during the final sleep, so the screen is current when read.
        shadowOf(getMainLooper()).idle();
        return next;
    }

    private static void collectTexts(View view, StringBuilder out) {
        // A hidden view's whole subtree is skipped.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView) {
            TextView tv = (TextView) view;
            // An empty field falls back to its hint, so input boxes still show what they ask for.
            CharSequence text = tv.getText().length() > 0 ? tv.getText() : tv.getHint();
            if (text != null && text.length() > 0) {
                out.append(" [").append(text).append(']');
            }
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                collectTexts(group.getChildAt(i), out);
            }
        }
    }

    private static File render(View view, String name) throws Exception {
        // At least 1 by 1, since a view that was never laid out reports zero size and a bitmap
        // cannot be empty.
        Bitmap bitmap = Bitmap.createBitmap(Math.max(1, view.getWidth()), Math.max(1, view.getHeight()),
                Bitmap.Config.ARGB_8888);
        // Areas the views leave unpainted come out white rather than transparent.
        bitmap.eraseColor(Color.WHITE);
        view.draw(new Canvas(bitmap));
        File out = new File("target/screens", name);
        // Creates target/screens, relative to the working directory, on first use.
        out.getParentFile().mkdirs();
        try (FileOutputStream fos = new FileOutputStream(out)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, fos);
        }
        return out;
    }
}
