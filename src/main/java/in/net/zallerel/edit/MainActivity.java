/*
 * Shows the web app in a WebView with JavaScript on and a bridge object named "Android", then
 * starts FCMRegistrationIntentService once READ_PHONE_STATE is granted. That happens either at
 * once in onCreate or later, when the user answers the permission request.
 */
package in.net.zallerel.edit;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.webkit.WebView;

import in.net.zallerel.edit.fcm.FCMRegistrationIntentService;
import in.net.zallerel.edit.jsinterface.WebAppInterface;
import in.net.zallerel.edit.util.AppData;

public class MainActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        WebView webView = new WebView(this);
        webView.getSettings().setJavaScriptEnabled(true);
        // The bridge is added before loadUrl so that the first page loaded can already reach it.
        webView.addJavascriptInterface(new WebAppInterface(this), "Android");
        webView.loadUrl(AppData.URL.baseUrl);
        setContentView(webView);

        if (checkSelfPermission(Manifest.permission.READ_PHONE_STATE) == PackageManager.PERMISSION_GRANTED) {
            registerDevice();
        } else {
            requestPermissions(new String[]{Manifest.permission.READ_PHONE_STATE}, 0);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Only the first result is read, which fits the single permission requested. An empty
        // array, as from a cancelled dialog, starts nothing.
        if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            registerDevice();
        }
    }

    private void registerDevice() {
        startService(new Intent(this, FCMRegistrationIntentService.class));
    }
}
