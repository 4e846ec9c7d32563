/*
 * Obtains the Firebase messaging token and the device ID, then reports the outcome to local
 * broadcast listeners. A success broadcast carrying the token is sent before any server call
 * finishes, so it does not reflect the server's reply. If the preference flag shows the token has
 * not been stored yet and a network is available, the SubmitToken task sends the ID and the token
 * to the server. A DONE reply sets that flag, so later runs skip the submission.
 */
package in.net.zallerel.edit.fcm;

import android.Manifest;
import android.app.IntentService;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.os.AsyncTask;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.LocalBroadcastManager;
import android.telephony.TelephonyManager;
import android.util.Log;
import android.widget.Toast;

import com.google.firebase.iid.FirebaseInstanceId;

import in.net.zallerel.edit.util.GetHttpResponse;
import in.net.zallerel.edit.util.NetworkUtil;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;

public class FCMRegistrationIntentService extends IntentService {


    //constructor
    public FCMRegistrationIntentService(){
        // The name passed to IntentService is used only to name its worker thread, so an empty
        // name still works.
        super("");
    }

    /**
     * Runs on the IntentService worker thread, which makes the blocking token fetch here
     * acceptable.
     */
    @Override
    protected void onHandleIntent(Intent intent) {

        // Register FCM Token
        registerFCM();

    }

    //Register FCM
    public void registerFCM(){

        Intent registrationComplete;

        // Any exception, including the one thrown for a missing permission, replaces the intent
        // with REG_ERROR, so each call sends exactly one broadcast.
        try {
            //getting token
            String token = FirebaseInstanceId.getInstance().getToken();
            Log.e(TAG, "token: "+ token);

            // Getting device IMEI
            TelephonyManager telephonyManager = (TelephonyManager) this.getSystemService(Context.TELEPHONY_SERVICE);

            // The permission check has to come before getDeviceId; throwing here sends control to
            // the error broadcast instead.
            if (ActivityCompat.checkSelfPermission(this,Manifest.permission.READ_PHONE_STATE)
                    != PackageManager.PERMISSION_GRANTED) {
                // Not Allowed
                throw new SecurityException();
            }
            String strImei = telephonyManager.getDeviceId();


            //on token received we broadcast success with the token
            registrationComplete = new Intent(FCMUtils.messages.REG_SUCCESS);
            registrationComplete.putExtra("token",token);


            //getting value from shared preferences
            SharedPreferences preferences = getSharedPreferences(config.sp.KEY_PREF_NAME, Context.MODE_PRIVATE);
            // The flag defaults to false, so the first run after a fresh install always attempts
            // to submit.
            boolean tokenStored = preferences.getBoolean(config.sp.SP_KEY_STORED_TOKEN, false);
            Log.e("TAG ", "tokenStored: "+ tokenStored);

            //submit only if not yet stored and network is available
            if(!tokenStored && NetworkUtil.isConnectedToNetwork(this)){

                // The token and the ID are passed by position and read back as strings[0] and
                // strings[1].
                new SubmitToken().execute(token, strImei);

            }
        } catch (Exception e)
        {
            Log.e(TAG, e.toString());
            //if anything fails during registration
            registrationComplete = new Intent(FCMUtils.messages.REG_ERROR);
        }

        //sending the broadcast i.e. registration completed
        LocalBroadcastManager.getInstance(this).sendBroadcast(registrationComplete);
    }

    // Submit Token to Server
    class SubmitToken extends AsyncTask<String , Void ,String> {
        /**
         * doInBackground appends the query string to this field.
         */
        String url = "http://m.mobileportal.example/device.aspx";
        SharedPreferences preferences;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // The preferences are fetched on the UI thread before the background work starts, for
            // use in onPostExecute.
            preferences = getSharedPreferences(config.sp.KEY_PREF_NAME,Context.MODE_PRIVATE);
        }

        @Override
        protected String doInBackground(String... strings) {
            try {
                String token = strings[0];
                String imei = strings[1];
                List<NameValuePair> nameValuePairs = new ArrayList<>();

                // The values are appended to the URL as they are, and the pair list stays empty,
                // so all the data travels in the query string.
                url = url + "?IMEI_NUMBER=" +imei+ "&reg_token="+ token;

                Log.e("TAG", "SubmitToke url: " + url+  " nameValuePairs: " + nameValuePairs);
                String response = new GetHttpResponse().getResponse(url, nameValuePairs, "");
                Log.e("TAG", "RESP "+response);
                return response;

            }catch (Exception ee){

               // The exception text is returned instead of being thrown, so the reply never
               // matches DONE and the flag stays false for a later retry.
               return ee.toString();
            }

        }   //doInBackground

        @Override
        protected void onPostExecute(String s) {
            super.onPostExecute(s);
            // A reply such as " done\n" matches because it is trimmed and compared ignoring case.
            // Any other reply leaves the flag unset.
            if(s.trim().equalsIgnoreCase("DONE")){
                SharedPreferences.Editor editor= preferences.edit();
                editor.putBoolean(config.sp.SP_KEY_STORED_TOKEN, true);
                editor.commit();
                Toast.makeText(getApplicationContext(), "Successfully registered Device...", Toast.LENGTH_SHORT).show();
            }
        }
    }


    //Log TAG
    public static final String TAG = "FCMRegIntentService";
}
