package com.evvovik.ws;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import com.evvovik.ws.function.Pref;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;

/**
 * Starts the app with Robolectric as its host (README: mvn test -Dtest=StartApp): the backend
 * replacement, then the launcher (splashscreen), followed to the screen it lands on, whose texts
 * are printed and whose picture is saved as target/screenshot.png. -Demail= and -Dpassword= give
 * the saved login that splashscreen uses.
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp extends TestSupport {

    @Test
    public void start() throws Exception {
        // Saved before the activity is built, so splashscreen finds this login when it starts.
        Pref.saveString(context, "email", System.getProperty("email", ""));
        Pref.saveString(context, "password", System.getProperty("password", ""));
        Activity s = Robolectric.buildActivity(splashscreen.class).setup().get();
        idleFor(2000);
        waitFor(s::isFinishing);
        Intent next = shadowOf(s).getNextStartedActivity();
        @SuppressWarnings("unchecked")
        Class<? extends Activity> cls = (Class<? extends Activity>) Class.forName(next.getComponent().getClassName());
        Activity screen = Robolectric.buildActivity(cls, next).setup().get();
        // 40 rounds of 100 ms idling plus a 50 ms real sleep, about 6 s in all, give work on other
        // threads time to post its results before the screen is read.
        for (int i = 0; i < 40; i++) {
            idleFor(100);
            Thread.sleep(50);
        }
        View root = screen.getWindow().getDecorView();
        System.out.println("Screen: " + cls.getSimpleName());
        for (String text : texts(root)) {
            System.out.println("  " + text);
        }
        // The decor view must be laid out by now, because a zero width or height makes
        // createBitmap throw.
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        File out = new File("target/screenshot.png");
        out.getParentFile().mkdirs();
        try (FileOutputStream f = new FileOutputStream(out)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, f);
        }
        System.out.println("Screenshot: " + out.getAbsolutePath());
    }
}
