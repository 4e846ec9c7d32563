/*
 * Robolectric tests drive MainActivity and FCMRegistrationIntentService against a local DeviceAspx
 * server. launch checks the loaded URL, checks that the bridge's update opens the Play Store, and
 * checks that registration starts only once the phone-state permission is granted. registration
 * runs the service across permission, stored-token, device-id and network states. It reads the
 * results from broadcasts, shared preferences, toasts and the server's device map. Broadcast
 * indices and preferences carry over from step to step, so the order of steps matters.
 */
package in.net.zallerel.edit;

import static android.content.pm.PackageManager.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.os.AsyncTask;
import android.os.Looper;
import android.telephony.TelephonyManager;
import android.webkit.WebView;

import in.net.zallerel.edit.fcm.FCMRegistrationIntentService;
import in.net.zallerel.edit.fcm.config;
import in.net.zallerel.edit.jsinterface.WebAppInterface;
import in.net.zallerel.edit.util.AppData;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import portal.DeviceAspx;

@RunWith(RobolectricTestRunner.class)
public class AppTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private final SharedPreferences preferences = app.getSharedPreferences(config.sp.KEY_PREF_NAME, Application.MODE_PRIVATE);
    private final String phoneState = "android.permission.READ_PHONE_STATE";

    @Test
    public void launch() {
        shadowOf(app).grantPermissions(phoneState);
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        WebView webView = (WebView) shadowOf(activity).getContentView();
        assertEquals(AppData.URL.baseUrl, shadowOf(webView).getLastLoadedUrl());
        // The permission was granted before setup, so onCreate itself must have started the
        // service.
        assertNotNull(shadowOf(app).getNextStartedService());
        ((WebAppInterface) shadowOf(webView).getJavascriptInterface("Android")).update();
        Intent view = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals(AppData.URL.playStoreUrl, view.getDataString());

        shadowOf(app).denyPermissions(phoneState);
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        assertEquals(phoneState, shadowOf(activity).getLastRequestedPermission().requestedPermissions[0]);
        activity.onRequestPermissionsResult(0, null, new int[]{PERMISSION_DENIED});
        // getNextStartedService removes what it returns, so null means the denied result started
        // nothing new.
        assertNull(shadowOf(app).getNextStartedService());
        activity.onRequestPermissionsResult(0, null, new int[]{PERMISSION_GRANTED});
        assertNotNull(shadowOf(app).getNextStartedService());
    }

    // waits for SubmitToken's thread, then its result
    private void register(String imei) throws Exception {
        shadowOf(app.getSystemService(TelephonyManager.class)).setDeviceId(imei);
        Robolectric.buildIntentService(FCMRegistrationIntentService.class).create().handleIntent();
        CountDownLatch submitted = new CountDownLatch(1);
        // SERIAL_EXECUTOR runs tasks one after another, so this latch only counts down after the
        // tasks queued before it have finished.
        AsyncTask.SERIAL_EXECUTOR.execute(submitted::countDown);
        assertTrue(submitted.await(10, TimeUnit.SECONDS));
        // Idling delivers work posted back to the main thread, such as broadcasts and toasts,
        // before the caller asserts.
        shadowOf(Looper.getMainLooper()).idle();
    }

    // no permission, token stored, not DONE, registered, no network
    @Test
    public void registration() throws Exception {
        // Port 0 lets the OS pick a free port, which is then read back from the server's address.
        DeviceAspx portal = new DeviceAspx(0);
        // The HTTP proxy sends plain-HTTP requests for any host to DeviceAspx.
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", "" + portal.server.getAddress().getPort());
        register("1");
        assertEquals("RegistrationError", shadowOf(app).getBroadcastIntents().get(0).getAction());
        shadowOf(app).grantPermissions(phoneState);
        preferences.edit().putBoolean(config.sp.SP_KEY_STORED_TOKEN, true).commit();
        register("2");
        preferences.edit().clear().commit();
        // The server's pattern needs a non-empty id, so it answers MISSING and no token flag is
        // stored.
        register("");
        assertFalse(preferences.contains(config.sp.SP_KEY_STORED_TOKEN));

        register("42");
        // Index 3 assumes each of the four calls so far sent one broadcast. The token broadcast
        // for id 42 must equal the one the server recorded.
        assertEquals(shadowOf(app).getBroadcastIntents().get(3).getStringExtra("token"), portal.devices.get("42"));
        assertTrue(preferences.contains(config.sp.SP_KEY_STORED_TOKEN));
        assertEquals("Successfully registered Device...", ShadowToast.getTextOfLatestToast());

        preferences.edit().clear().commit();
        shadowOf(app.getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(null);
        register("3");
        // With no active network nothing new reaches the server, so only id 42 is recorded.
        assertEquals(1, portal.devices.size());
    }
}
