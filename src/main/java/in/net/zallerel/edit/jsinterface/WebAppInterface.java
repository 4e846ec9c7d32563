/*
 * Gives JavaScript in a WebView an update() call that opens the store listing from AppData through
 * an ACTION_VIEW intent. Failures are only logged and are never returned to the page.
 */
package in.net.zallerel.edit.jsinterface;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.util.Log;
import android.webkit.JavascriptInterface;

import in.net.zallerel.edit.util.AppData;

public class WebAppInterface {
    Context mContext;
    /** Instantiate the interface and set the context */
    public WebAppInterface(Context c) {
        mContext = c;
    }

    @JavascriptInterface
    public void update(){
        try {
            Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(AppData.URL.playStoreUrl));
            // Starting the intent can throw, for example when no app handles the URL, and the
            // catch block absorbs that.
            mContext.startActivity(browserIntent);
        }catch (Exception ee){
         Log.e("TAG_JAVA_SCRIPT_INT", "EXCEPTION: "+ ee );
        }
    }

}
