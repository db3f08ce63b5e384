package com.weltavex;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.weltavex.stub.server.StubServer;
import com.weltavex.testsupport.ARouterReset;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.io.PrintWriter;

/**
 * The README's start command, not part of the test suite (the name does not end in Test):
 * starts the web-service stand-in and the manifest's launcher activity in Robolectric, optionally
 * logs in (-Dapp.login=user:password), and writes what the screen shows under target/app/:
 * screen.txt with its texts, screen.png where native graphics draw on this machine.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class AppStart {

    /**
     * Applied around each test method in this class.
     */
    @Rule
    public final ARouterReset arouterReset = new ARouterReset();

    @Test
    public void run() throws Exception {
        // The port comes from -Dserver.port and is 0 when that property is unset.
        StubServer server = new StubServer().start(Integer.getInteger("server.port", 0));
        try {
            Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
                    .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
            // Builds whichever activity the manifest names as the launcher. setup() takes it
            // through create, start and resume.
            Activity activity = Robolectric.buildActivity(
                    Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class), launch).setup().get();
            // Runs the tasks queued on the main looper, so that work posted during startup has
            // happened before the screen is read.
            idle();
            String login = System.getProperty("app.login");
            if (login != null) {
                // Splits at the first colon only, so a password may itself contain colons.
                activity = login(activity, server.getHostPort(), login.split(":", 2));
            }
            write(activity);
        } finally {
            server.stop();
        }
    }

    private Activity login(Activity loginScreen, String server, String[] user) throws Exception {
        ((TextView) loginScreen.findViewById(id("et_server_address", loginScreen))).setText(server);
        ((TextView) loginScreen.findViewById(id("et_login_name", loginScreen))).setText(user[0]);
        ((TextView) loginScreen.findViewById(id("et_password", loginScreen))).setText(user[1]);
        // Clears the activities started so far, so the first one recorded after the click belongs
        // to the login.
        while (shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity() != null) {
            // the welcome pages of a first open, left behind the login screen
        }
        loginScreen.findViewById(id("btn_login", loginScreen)).performClick();
        Intent next = null;
        // Waits up to 200 × 50 ms, about 10 s, for the next activity. Each pass sleeps so that
        // background threads can talk to the stub server, then idles so their posted results run.
        for (int i = 0; i < 200 && next == null; i++) {
            Thread.sleep(50);
            idle();
            next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        }
        if (next == null) {
            // When no new activity starts, for example after a rejected login, the login screen
            // itself is written.
            return loginScreen;
        }
        Activity home = Robolectric.buildActivity(Class.forName(next.getComponent().getClassName())
                .asSubclass(Activity.class), next).setup().get();
        // Gives the home activity about 2 s (40 × 50 ms) of sleeping and idling, so that it can
        // load its first data.
        for (int i = 0; i < 40; i++) {
            Thread.sleep(50);
            idle();
        }
        return home;
    }

    private static int id(String name, Activity activity) {
        // Looks ids up by resource name at run time, in the activity's own package.
        return activity.getResources().getIdentifier(name, "id", activity.getPackageName());
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static void write(Activity activity) throws Exception {
        // The path is relative to the working directory the run starts in.
        File dir = new File("target/app");
        dir.mkdirs();
        View decor = activity.getWindow().getDecorView();
        // screen.txt is written before the picture is attempted, so the texts are kept even when
        // drawing fails.
        try (PrintWriter out = new PrintWriter(new File(dir, "screen.txt"), "UTF-8")) {
            out.println(activity.getClass().getName());
            texts(decor, out);
        }
        try {
            Bitmap bitmap = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888);
            decor.draw(new Canvas(bitmap));
            try (FileOutputStream png = new FileOutputStream(new File(dir, "screen.png"))) {
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, png);
            }
        } catch (Throwable noNativeGraphics) {
            System.out.println("No picture on this machine: " + noNativeGraphics);
        }
        System.out.println("Screen written to " + dir.getAbsolutePath());
    }

    private static void texts(View view, PrintWriter out) {
        // A view that is not VISIBLE is skipped together with all of its children.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        // Texts are written depth-first in child order; empty texts are left out.
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            out.println(((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                texts(((ViewGroup) view).getChildAt(i), out);
            }
        }
    }
}
