package com.ixlefen.maker.faces.keyboard.emoticons;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.Application;
import android.app.Dialog;
import android.content.ContentProvider;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ConfigurationInfo;
import android.content.pm.PackageManager;
import android.content.pm.ProviderInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.test.core.app.ApplicationProvider;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Deque;
import java.util.List;

import updateserver.UpdateServer;

/**
 * The start command (README): starts the app as a device would and follows it screen by screen.
 * Not a test of the suite (its name does not end in Test); run it with
 * {@code mvn -B -o test -Dtest=StartApp}.
 * <ul>
 * <li>the application, its providers, then the launcher intent from the package manager;</li>
 * <li>the update stand-in server (stubs/server) with its setting;</li>
 * <li>on each screen, time passes until it starts another activity or start.seconds (default 8)
 * are over; then its activity and visible texts are printed and target/screens/NN-Activity.png
 * written;</li>
 * <li>-Dstart.click=id1,id2,... taps these views (by id name), one per settled screen, in order,
 * and follows what they start.</li>
 * <li>-Dstart.maker=LABEL (a maker label of util/Constants, as the dashboard shows it) and
 * -Dstart.tile=boy|girl|gallery walk on from the dashboard into that maker's hub and tile, before the
 * taps of start.click; a permission the app asks for is allowed, as a user taps Allow.</li>
 * </ul>
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {
    private static final String TEXT = "text:";
    private final Application app = ApplicationProvider.getApplicationContext();
    private final File screens = new File("target/screens");
    private final long seconds = Long.getLong("start.seconds", 8);
    private final Deque<String> clicks = new ArrayDeque<>();
    private int screen = 0;
    private ShadowActivity.PermissionsRequest answered;

    @Test
    @SuppressWarnings("unchecked")
    public void start() throws Exception {
        String maker = System.getProperty("start.maker", "");
        String tile = System.getProperty("start.tile", "");
        if (!maker.isEmpty()) {
            clicks.add(TEXT + maker);
        }
        if (!tile.isEmpty()) {
            clicks.add("iv" + Character.toUpperCase(tile.charAt(0)) + tile.substring(1));
        }
        clicks.addAll(Arrays.asList(System.getProperty("start.click", "").split(",")));
        clicks.remove("");
        screens.mkdirs();
        for (File old : screens.listFiles()) {
            old.delete();
        }
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED); // a device's storage is mounted
        ConfigurationInfo gl = new ConfigurationInfo(); // the device has OpenGL ES 2, as GPUImage needs
        gl.reqGlEsVersion = 0x20000;
        shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE)).setDeviceConfigurationInfo(gl);
        PackageManager pm = app.getPackageManager();
        ProviderInfo[] providers = pm.getPackageInfo(app.getPackageName(), PackageManager.GET_PROVIDERS).providers;
        for (ProviderInfo provider : providers == null ? new ProviderInfo[0] : providers) {
            Robolectric.setupContentProvider((Class<ContentProvider>) Class.forName(provider.name), provider.authority);
        }
        int port = Uri.parse(app.getString(R.string.update_api_url)).getPort();
        try (UpdateServer ignored = UpdateServer.start(port, UpdateServer.setting(UpdateServer.SETTING))) {
            Intent intent = pm.getLaunchIntentForPackage(app.getPackageName());
            while (intent != null) {
                Activity activity = Robolectric.buildActivity(
                        Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class), intent)
                        .setup().get();
                Intent next = waitForNext();
                show(activity);
                while (next == null && !clicks.isEmpty()) {
                    tap(activity, clicks.poll());
                    next = waitForNext();
                    show(activity);
                }
                intent = next == null || next.getComponent() == null
                        || !app.getPackageName().equals(next.getComponent().getPackageName()) ? null : next;
                if (next != null && intent == null) {
                    System.out.println("The app hands over to another app: " + next);
                }
            }
        }
    }

    /** Lets time pass on the main thread (and for the network threads) until an activity is started. */
    private Intent waitForNext() throws InterruptedException {
        for (long i = 0; i < seconds * 10; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Intent next = shadowOf(app).getNextStartedActivity();
            // The system's permission dialog is answered by allow(), not followed.
            if (next != null && !PackageManager.ACTION_REQUEST_PERMISSIONS.equals(next.getAction())) {
                return next;
            }
            Thread.sleep(20);
        }
        return null;
    }

    private void tap(Activity activity, String idName) {
        View view;
        if (idName.startsWith(TEXT)) {
            view = withText(activity.getWindow().getDecorView(), idName.substring(TEXT.length()));
            while (view != null && !view.isClickable() && view.getParent() instanceof View) {
                view = (View) view.getParent();
            }
        } else {
            int id = activity.getResources().getIdentifier(idName, "id", app.getPackageName());
            Dialog dialog = ShadowDialog.getLatestDialog();
            view = dialog != null && dialog.isShowing() && dialog.findViewById(id) != null
                    ? dialog.findViewById(id) : activity.findViewById(id);
        }
        System.out.println("-- tap " + idName);
        view.performClick();
        allow(activity);
    }

    /** The view showing this text, or null. */
    private static View withText(View view, String text) {
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) {
            return view;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            View found = withText(((ViewGroup) view).getChildAt(i), text);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /** Answers a permission request of the activity as a user who taps Allow. */
    private void allow(Activity activity) {
        ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
        if (request != null && request != answered) {
            answered = request;
            System.out.println("-- allow " + String.join(", ", request.requestedPermissions));
            shadowOf(app).grantPermissions(request.requestedPermissions);
            activity.onRequestPermissionsResult(request.requestCode, request.requestedPermissions,
                    new int[request.requestedPermissions.length]);
        }
    }

    private void show(Activity activity) throws Exception {
        String name = String.format("%02d-%s", ++screen, activity.getClass().getSimpleName());
        List<String> texts = new ArrayList<>();
        View root = activity.getWindow().getDecorView();
        texts(root, texts);
        Dialog dialog = ShadowDialog.getLatestDialog();
        if (dialog != null && dialog.isShowing()) {
            texts.add("[dialog]");
            texts(dialog.getWindow().getDecorView(), texts);
        }
        System.out.println("== " + name + " (" + activity.getClass().getName() + ")");
        for (String text : texts) {
            System.out.println("   " + text);
        }
        png(root, new File(screens, name + ".png"));
        if (dialog != null && dialog.isShowing()) {
            png(dialog.getWindow().getDecorView(), new File(screens, name + "-dialog.png"));
        }
    }

    private static void texts(View view, List<String> out) {
        if (!view.isShown()) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            out.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                texts(((ViewGroup) view).getChildAt(i), out);
            }
        }
    }

    private static void png(View view, File file) throws Exception {
        Bitmap bitmap = Bitmap.createBitmap(Math.max(view.getWidth(), 1), Math.max(view.getHeight(), 1),
                Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        canvas.drawColor(Color.WHITE);
        view.draw(canvas);
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }
}
