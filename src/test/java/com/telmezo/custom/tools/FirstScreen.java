package com.telmezo.custom.tools;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.telmezo.custom.config.CustomAppConfig;
import com.telmezo.server.ApiServer;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.List;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/**
 * The start of the program (not a test; RunApp runs it): the replacement server in-process on a
 * free port, the app's base URLs pointed at it, then the app booted as a phone would (the
 * Application from the manifest, the launcher activity from the package manager). Each screen
 * it reaches is printed (its visible views and texts) and saved as target/screenshots/<name>.png;
 * the last one, where the app rests, also as the file the "screenshot" property names.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class FirstScreen {

    /** Time the first screen gets to move on (it loads the app data), and the later ones. */
    private static final long FIRST_WAIT_MS = 15000;
    private static final long NEXT_WAIT_MS = 2000;

    private static ApiServer server;

    @BeforeClass
    public static void startServer() throws Exception {
        server = ApiServer.start(0);
        System.setProperty(CustomAppConfig.PROPERTY_API_BASE_URL, server.baseUrl());
        System.setProperty(CustomAppConfig.PROPERTY_ADS_BASE_URL, server.baseUrl() + "/ads");
        System.setProperty(CustomAppConfig.PROPERTY_WEB_BASE_URL, server.baseUrl() + "/web");
        System.out.println("server: " + server.baseUrl());
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
    }

    @Test
    public void show() throws Exception {
        android.app.Application app = RuntimeEnvironment.getApplication();
        Intent intent = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(app.getPackageName());
        List<ResolveInfo> launchers = app.getPackageManager().queryIntentActivities(intent, 0);
        if (launchers.isEmpty()) {
            throw new IllegalStateException("No launcher activity in the manifest");
        }
        intent.setClassName(app, launchers.get(0).activityInfo.name);
        System.out.println("app: " + app.getClass().getName() + " " + app.getPackageName());

        // The launcher screen as it first draws, then every screen it moves on to
        Activity activity = _open(intent);
        File shown = _show(activity);
        Intent next;
        long wait = FIRST_WAIT_MS;
        while ((next = _awaitNextScreen(activity, wait)) != null) {
            wait = NEXT_WAIT_MS;
            activity = _open(next);
            shadowOf(Looper.getMainLooper()).idle();
            shown = _show(activity);
        }

        // The screen the app rests on is also the "first screen" of the start command
        File first = new File(System.getProperty("screenshot", "target/screenshots/first-screen.png")).getAbsoluteFile();
        Files.copy(shown.toPath(), first.toPath(), StandardCopyOption.REPLACE_EXISTING);
        System.out.println("screenshot: " + first);
    }

    private static Activity _open(Intent intent) throws ClassNotFoundException {
        Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /**
     * The screen the activity opens (null when it stays, e.g. on the expired screen).
     */
    private static Intent _awaitNextScreen(Activity activity, long waitMs) throws InterruptedException {
        long end = System.currentTimeMillis() + waitMs;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Intent next = shadowOf(activity).getNextStartedActivity();
            if (next != null) {
                return next.getComponent() != null && next.getComponent().getPackageName().equals(activity.getPackageName()) ? next : null;
            }
            if (activity.isFinishing()) {
                return null;
            }
            Thread.sleep(50);
        }
        return null;
    }

    private static File _show(Activity activity) throws Exception {
        View root = activity.getWindow().getDecorView();
        String name = activity.getClass().getSimpleName().replace("Activity", "").toLowerCase();
        System.out.println();
        System.out.println("screen: " + activity.getClass().getName());
        _print(root, "  ");

        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        File dir = new File(System.getProperty("screenshot", "target/screenshots/first-screen.png")).getAbsoluteFile().getParentFile();
        dir.mkdirs();
        File file = new File(dir, name + ".png");
        try (OutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("screenshot: " + file + " (" + root.getWidth() + "x" + root.getHeight() + ")");
        return file;
    }

    /** Visible views: texts, and the ids of views with one. */
    private static void _print(View view, String indent) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        String id = "";
        if (view.getId() != View.NO_ID) {
            try {
                id = " #" + view.getResources().getResourceEntryName(view.getId());
            } catch (RuntimeException e) {
                // An id without a name
            }
        }
        String text = view instanceof TextView && ((TextView) view).getText().length() > 0 ? " \"" + ((TextView) view).getText() + "\"" : "";
        boolean children = view instanceof ViewGroup && ((ViewGroup) view).getChildCount() > 0;
        if (!id.isEmpty() || !text.isEmpty()) {
            System.out.println(indent + view.getClass().getSimpleName() + id + text);
            indent += "  ";
        }
        if (children) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                _print(group.getChildAt(i), indent);
            }
        }
    }
}
