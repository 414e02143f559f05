package com.telnevan.jobs;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManagerGlobal;
import android.widget.TextView;
import android.widget.EditText;

import androidx.appcompat.widget.Toolbar;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.lzy.okgo.OkGo;
import com.telnevan.R;
import com.telnevan.gaojijiao.activity.HelloActivity;
import com.telnevan.gaojijiao.activity.ScannerActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.stream.Collectors;
import java.util.function.BooleanSupplier;

import cn.com.belterio.hnzikao.kotlin.login.ZikaoLoginActivity;
import stubs.server.StandInServer;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/**
 * Base of the job tests: the stand-in school server runs in-process on a free loopback port (the
 * app reaches it through the scanned school's url, the "*.example" hosts through okgo.redirect), and
 * the program is driven from its launcher under Robolectric through its own screens.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public abstract class JobTest {
    protected static final String USER = "20230001", PASS = "abc12345";

    protected StandInServer server;
    /** The screen the test is on, and its controller. */
    protected Activity current;
    protected ActivityController<? extends Activity> controller;

    @Before
    public void startServer() {
        server = StandInServer.start(0);
        System.setProperty(OkGo.REDIRECT_PROPERTY, server.baseUrl());
    }

    @After
    public void stopServer() {
        System.clearProperty(OkGo.REDIRECT_PROPERTY);
        server.stop();
    }

    protected Application app() {
        return RuntimeEnvironment.getApplication();
    }

    /** Runs the main looper until the condition holds (replies arrive through it), at most 20 s. */
    protected void waitUntil(String what, BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 20000;
        while (true) {
            shadowOf(getMainLooper()).idle();
            if (condition.getAsBoolean()) return;
            if (System.currentTimeMillis() > end) fail("timed out waiting for " + what);
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    /** Lets the app's delayed steps run (the main looper's clock moves on). */
    protected void pass(long millis) {
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    /** Starts the program the way the launcher does (BaseApplication is created from the manifest). */
    protected HelloActivity startFromLauncher() {
        Intent launch = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setClass(app(), HelloActivity.class);
        show(Robolectric.buildActivity(HelloActivity.class, launch).setup());
        return (HelloActivity) current;
    }

    private void show(ActivityController<? extends Activity> c) {
        controller = c;
        current = c.get();
        shadowOf(getMainLooper()).idle();
    }

    /** The dialog showing now (the user agreement, a notice ...), or null. */
    protected Dialog dialog() {
        Dialog d = ShadowDialog.getLatestDialog();
        return d != null && d.isShowing() ? d : null;
    }

    /** Clicks the view with this id in the showing dialog. */
    protected void clickInDialog(int id) {
        Dialog d = dialog();
        assertNotNull("no dialog showing", d);
        d.findViewById(id).performClick();
        shadowOf(getMainLooper()).idle();
    }

    /** Accepts the user agreement through its own button, and lets the start go on. */
    protected void acceptAgreement() {
        clickInDialog(R.id.tv_btn);
        pass(1000);
    }

    /** Builds the activity the program started last (from a screen or the application) and makes it current. */
    protected <T extends Activity> T next(Class<T> expected) {
        Intent intent = shadowOf(app()).getNextStartedActivity();
        assertNotNull("no activity started, expected " + expected.getSimpleName(), intent);
        assertEquals(expected.getName(), intent.getComponent().getClassName());
        show(Robolectric.buildActivity(expected, intent).setup());
        return expected.cast(current);
    }

    /** From the launcher to the login screen: the agreement is accepted on a first run. */
    protected ZikaoLoginActivity openLogin() {
        startFromLauncher();
        if (dialog() != null) acceptAgreement(); else pass(1000);
        return next(ZikaoLoginActivity.class);
    }

    protected void click(int id) {
        View v = current.findViewById(id);
        assertNotNull("no view " + current.getResources().getResourceEntryName(id), v);
        v.performClick();
        shadowOf(getMainLooper()).idle();
    }

    /** A finger's touch down and up on the view (for views that act on touches, not clicks). */
    protected void tap(View v) {
        long t = android.os.SystemClock.uptimeMillis();
        float x = v.getWidth() / 2f, y = v.getHeight() / 2f;
        v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        v.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, y, 0));
        pass(1000);
    }

    protected void type(int id, String text) {
        ((EditText) current.findViewById(id)).setText(text);
        shadowOf(getMainLooper()).idle();
    }

    /** The root views of every window showing (activities, dialogs, popups), newest last. */
    protected List<View> windows() {
        WindowManagerGlobal g = WindowManagerGlobal.getInstance();
        List<View> roots = new ArrayList<>();
        for (String name : g.getViewRootNames()) {
            View root = g.getRootView(name);
            if (root != null && root.isShown()) roots.add(root);
        }
        return roots;
    }

    /** The visible texts of a view tree, in order (edit fields show their text, or their hint). */
    protected static List<String> texts(View v) {
        List<String> out = new ArrayList<>();
        if (!v.isShown()) return out;
        if (v instanceof TextView) {
            TextView t = (TextView) v;
            CharSequence s = t.getText().length() > 0 ? t.getText() : t.getHint();
            if (s != null && s.toString().trim().length() > 0) out.add(s.toString().trim());
        }
        if (v instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) out.addAll(texts(((ViewGroup) v).getChildAt(i)));
        return out;
    }

    /** Clicks the text shown in the newest window that holds it (or its clickable row). */
    protected void clickText(String text) {
        List<View> roots = windows();
        for (int i = roots.size() - 1; i >= 0; i--) {
            View v = findText(roots.get(i), text);
            if (v == null) continue;
            while (!v.hasOnClickListeners() && v.getParent() instanceof View) v = (View) v.getParent();
            v.performClick();
            shadowOf(getMainLooper()).idle();
            return;
        }
        fail("no \"" + text + "\" on screen: " + windows().stream().map(JobTest::texts).collect(Collectors.toList()));
    }

    /** The first shown TextView whose text contains this, or null. */
    protected static View find(View v, String text) {
        if (!v.isShown()) return null;
        if (v instanceof TextView && ((TextView) v).getText().toString().contains(text)) return v;
        if (v instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                View f = find(((ViewGroup) v).getChildAt(i), text);
                if (f != null) return f;
            }
        return null;
    }

    protected static View findText(View v, String text) {
        if (!v.isShown()) return null;
        if (v instanceof TextView && text.equals(((TextView) v).getText().toString())) return v;
        if (v instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                View f = findText(((ViewGroup) v).getChildAt(i), text);
                if (f != null) return f;
            }
        return null;
    }

    /** Text of a TextView of the current screen. */
    protected String text(int id) {
        return ((TextView) current.findViewById(id)).getText().toString();
    }

    /** The class of the activity started last, not yet taken by next(), or null. */
    protected String started() {
        Intent i = shadowOf(app()).peekNextStartedActivity();
        return i == null ? null : i.getComponent() == null ? i.getAction() : i.getComponent().getClassName();
    }

    protected String lastToast() {
        return ShadowToast.getTextOfLatestToast();
    }

    /**
     * Registers a school from the login screen: its scan button opens ScannerActivity, whose album
     * entry opens the system picker, which answers with a QR picture of the payload. Ends back on
     * the login screen.
     */
    protected void registerSchool(String qrPayload) throws Exception {
        ActivityController<? extends Activity> login = controller;
        ScannerActivity scanner = pickPicture(qrPicture(qrPayload));
        assertTrue("scanner closed (toast: " + lastToast() + ")", scanner.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(scanner).getResultCode());
        controller.pause().stop().destroy();
        show(login.restart().start().resume());
    }

    /** From the login screen: opens the scanner and picks this picture in the album; the scanner stays current. */
    protected ScannerActivity pickPicture(File picture) {
        ActivityController<? extends Activity> login = controller;
        shadowOf(app()).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.READ_EXTERNAL_STORAGE);
        click(R.id.imageview_scan);
        login.pause().stop();
        ScannerActivity scanner = next(ScannerActivity.class);
        Toolbar bar = scanner.findViewById(com.telnevan.hnzikao.R.id.toolbar);
        tap(bar.getMenu().findItem(R.id.menu_item).getActionView()); // "相册"
        ShadowActivity.IntentForResult pick = shadowOf(scanner).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_GET_CONTENT, pick.intent.getAction());
        shadowOf(app()).getNextStartedActivity(); // the picker: answered below, not built
        shadowOf(scanner).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picture)));
        shadowOf(getMainLooper()).idle();
        return scanner;
    }

    /** A PNG picture of the QR code of the text, as a photo in the album would hold it. */
    protected File qrPicture(String text) throws Exception {
        BitMatrix m = new QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, 400, 400,
                java.util.Collections.singletonMap(EncodeHintType.CHARACTER_SET, "UTF-8"));
        Bitmap bitmap = Bitmap.createBitmap(m.getWidth(), m.getHeight(), Bitmap.Config.ARGB_8888);
        for (int y = 0; y < m.getHeight(); y++)
            for (int x = 0; x < m.getWidth(); x++)
                bitmap.setPixel(x, y, m.get(x, y) ? Color.BLACK : Color.WHITE);
        File file = new File(app().getExternalFilesDir(null), "qr-" + System.nanoTime() + ".png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file;
    }

    /** Types the account into the login screen's fields and presses its button. */
    protected void login(String user, String pass) {
        type(R.id.edit_name, user);
        type(R.id.edit_password, pass);
        click(R.id.button_login);
    }
}
