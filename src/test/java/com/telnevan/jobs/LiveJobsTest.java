package com.telnevan.jobs;

import android.Manifest;
import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;


import com.alibaba.fastjson.JSONObject;
import com.baijiayun.live.ui.LiveSDKWithUI;
import com.baijiayun.videoplayer.ui.playback.PBRoomUI;
import com.telnevan.R;
import com.telnevan.gaojijiao.activity.LiveWebViewActivity;
import com.telnevan.gaojijiao.kotlin.live.MyLiveActivity;
import com.telnevan.gaojijiao.kotlin.live.MyLiveClassActivity;
import com.telnevan.gaojijiao.kotlin.live.MyLiveDetailsActivity;
import com.telnevan.gaojijiao.kotlin.live.sign.OutOfRangeDialogFragment;
import com.telnevan.gaojijiao.kotlin.live.sign.SignFaceTackPictureActivity;
import com.telnevan.kotlin.util.CoordinateTransferUtils;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Map;

import android.graphics.Bitmap;
import android.graphics.Color;
import cn.com.belterio.hnzikao.kotlin.home.ZikaoMainActivity;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Issue 16: live classes (J34) and signing in to a live class (J35), from the start. */
public class LiveJobsTest extends JobTest {

    @org.junit.Before
    public void keepRunningOnPictureLoads() {
        // Fresco's native memory library does not exist on the JVM: the failed picture loads end in
        // the app's crash handler, which is kept but handed a default that only logs instead of ending the run.
        Thread.setDefaultUncaughtExceptionHandler((t, e) -> e.printStackTrace());
        com.telnevan.gaojijiao.utils.CrashHandler.getInstance().init(app());
        Thread.setDefaultUncaughtExceptionHandler(com.telnevan.gaojijiao.utils.CrashHandler.getInstance());
    }

    /** From the start to the Me tab's live classes, then the class's sessions (tab "live and to come"). */
    private MyLiveClassActivity openClass() throws Exception {
        openLogin();
        registerSchool(server.qrPayload());
        login(USER, PASS);
        waitUntil("main screen", () -> ZikaoMainActivity.class.getName().equals(started()));
        ZikaoMainActivity main = next(ZikaoMainActivity.class);
        waitUntil("tabs", () -> main.findViewById(R.id.layout_live) != null || main.findViewById(com.telnevan.hnzikao.R.id.nav_view).getVisibility() == View.VISIBLE);
        ((com.google.android.material.bottomnavigation.BottomNavigationView) main.findViewById(com.telnevan.hnzikao.R.id.nav_view))
                .setSelectedItemId(R.id.navigation_dashboard);
        shadowOf(app()).clearNextStartedActivities();
        waitUntil("me tab", () -> main.findViewById(R.id.layout_live) != null && main.findViewById(R.id.layout_live).isShown());
        click(R.id.layout_live);
        MyLiveActivity list = next(MyLiveActivity.class);
        waitUntil("class list", () -> texts(list.getWindow().getDecorView()).contains("中国现代文学史"));
        row("中国现代文学史").findViewById(com.telnevan.hnzikao.R.id.button_go).performClick();
        MyLiveClassActivity c = next(MyLiveClassActivity.class);
        waitUntil("sessions", () -> texts(c.getWindow().getDecorView()).contains("第一次课 绪论"));
        return c;
    }

    /** The list row that shows this title. */
    private View row(String title) {
        View v = findText(current.getWindow().getDecorView(), title);
        assertNotNull("no row " + title + " in " + texts(current.getWindow().getDecorView()), v);
        while (!(v.getParent() instanceof androidx.recyclerview.widget.RecyclerView)) v = (View) v.getParent();
        return v;
    }


    private JSONObject attendance(String detailID) {
        synchronized (server.data()) {
            for (Object o : server.data().getJSONArray("liveAttendance")) {
                JSONObject a = (JSONObject) o;
                if (USER.equals(a.getString("username")) && detailID.equals(a.getString("detailID"))) return a;
            }
        }
        return null;
    }

    @Test
    public void j34_liveRoomWebRoomDetailsAndReplay() throws Exception {
        LiveSDKWithUI.lastRoom = null;
        PBRoomUI.lastClassId = null;
        MyLiveClassActivity c = openClass();
        View live = row("第一次课 绪论");
        assertEquals("正在直播", ((TextView) live.findViewById(R.id.tv_class)).getText().toString());
        assertEquals("王老师", ((TextView) live.findViewById(R.id.tv_teacher)).getText().toString());
        live.findViewById(com.telnevan.hnzikao.R.id.button_go).performClick();
        waitUntil("live room", () -> LiveSDKWithUI.lastRoom != null);
        assertEquals(20261217001L, LiveSDKWithUI.lastRoom.roomId);
        assertTrue(attendance("D1").getBooleanValue("watchedLive"));

        synchronized (server.data()) { // the session is held in a web live room
            server.data().getJSONArray("liveClasses").getJSONObject(0).getJSONArray("sessions").getJSONObject(0).put("classInAddress", "/live/room/D1.html");
        }
        live.findViewById(com.telnevan.hnzikao.R.id.button_go).performClick();
        waitUntil("web room", () -> LiveWebViewActivity.class.getName().equals(started()));
        assertEquals(server.baseUrl() + "/live/room/D1.html", shadowOf(app()).getNextStartedActivity().getStringExtra("url"));

        live.findViewById(R.id.iv_arrow).performClick();
        MyLiveDetailsActivity details = next(MyLiveDetailsActivity.class);
        waitUntil("details", () -> texts(details.getWindow().getDecorView()).contains("王老师"));
        details.finish();
        current = c;

        com.google.android.material.tabs.TabLayout tabs = c.findViewById(R.id.tab_layout);
        tabs.getTabAt(1).select();
        waitUntil("replays", () -> findText(c.getWindow().getDecorView(), "第二次课 鲁迅") != null);
        row("第二次课 鲁迅").findViewById(com.telnevan.hnzikao.R.id.button_go).performClick();
        waitUntil("replay", () -> PBRoomUI.lastClassId != null);
        assertEquals("20261215001", PBRoomUI.lastClassId);
        assertEquals(1, attendance("D2").getIntValue("replayCount"));
    }

    @Test
    public void j35_signInOutOfRangeThenInRangeWithFace() throws Exception {
        MyLiveClassActivity c = openClass();
        shadowOf(app()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        LocationManager lm = (LocationManager) app().getSystemService(Context.LOCATION_SERVICE);
        shadowOf(lm).setProviderEnabled(LocationManager.GPS_PROVIDER, true);

        // 2 km north of the class's place: out of range
        row("第一次课 绪论").findViewById(R.id.button_sign).performClick();
        shadowOf(lm).simulateLocation(fix(34.7466 + 0.018, 113.6253));
        shadowOf(getMainLooper()).idle();
        assertNotNull(c.getSupportFragmentManager().findFragmentByTag("33"));
        assertTrue(c.getSupportFragmentManager().findFragmentByTag("33") instanceof OutOfRangeDialogFragment);
        assertNull(attendance("D1"));
        ((androidx.fragment.app.DialogFragment) c.getSupportFragmentManager().findFragmentByTag("33")).dismiss();
        shadowOf(getMainLooper()).idle();

        // at the place (the GPS fix is WGS84, the class's place is BD-09): face picture, then signed
        row("第一次课 绪论").findViewById(R.id.button_sign).performClick();
        Map<String, Double> gcj = CoordinateTransferUtils.wgs84ToGcj02(113.6253, 34.7466);
        Map<String, Double> bd = CoordinateTransferUtils.Gcj02ToBd09(gcj.get("lat"), gcj.get("lon"));
        shadowOf(lm).simulateLocation(fix(2 * 34.7466 - bd.get("lat"), 2 * 113.6253 - bd.get("lon")));
        shadowOf(getMainLooper()).idle();
        ShadowActivity.IntentForResult face = shadowOf(c).getNextStartedActivityForResult();
        assertEquals(SignFaceTackPictureActivity.class.getName(), face.intent.getComponent().getClassName());
        System.setProperty("face.image", facePicture().getPath());
        try {
            SignFaceTackPictureActivity camera = Robolectric.buildActivity(SignFaceTackPictureActivity.class, face.intent).setup().get();
            shadowOf(getMainLooper()).idle();
            assertTrue(camera.isFinishing());
            shadowOf(c).receiveResult(face.intent, shadowOf(camera).getResultCode(), null);
        } finally {
            System.clearProperty("face.image");
        }
        waitUntil("signed", () -> "签到成功".equals(lastToast()));
        assertTrue(attendance("D1").getBooleanValue("signed"));
        waitUntil("list shows it", () -> "已签到".equals(((TextView) row("第一次课 绪论").findViewById(R.id.button_sign)).getText().toString()));
    }

    private static Location fix(double lat, double lon) {
        Location l = new Location(LocationManager.GPS_PROVIDER);
        l.setLatitude(lat);
        l.setLongitude(lon);
        l.setAccuracy(5);
        l.setTime(System.currentTimeMillis());
        l.setElapsedRealtimeNanos(android.os.SystemClock.elapsedRealtimeNanos());
        return l;
    }

    private File facePicture() throws Exception {
        Bitmap b = Bitmap.createBitmap(16, 16, Bitmap.Config.ARGB_8888);
        b.eraseColor(Color.rgb(0xE0, 0xB0, 0x90));
        File f = new File(app().getExternalFilesDir(null), "face.png");
        try (FileOutputStream out = new FileOutputStream(f)) {
            b.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return f;
    }
}
