package in.net.zallerel.edit.fcm;

/**
 * Receivers must register for these exact action strings.
 */
public class FCMUtils {

    // Messages for Broadcast Receiver
    public static final class messages{

        // Registration Status
        public static final String REG_SUCCESS = "RegistrationSuccess";
        /**
         * Sent without a "token" extra.
         */
        public static final String REG_ERROR = "RegistrationError";

    }

    // Shared Instance
    public static final class sharedInstance{
        public static String token = "";
    }

    // Use in Notification
    public static final class notification{
        public static int icon = 0;
        public static String notificationTitle = "";
    }


}
