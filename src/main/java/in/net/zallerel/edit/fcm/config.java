package in.net.zallerel.edit.fcm;

/**
 * Changing these values loses the stored flag on existing installs.
 */
public interface config {

    // Shared Preference File
    public interface sp{

        // ShredPreference Name
        String KEY_PREF_NAME = "MyPref";

        // Key For -> if token is Submitted
        String SP_KEY_STORED_TOKEN = "DeviceTokenObtainet";
    }



}
