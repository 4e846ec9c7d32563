/*
 * Groups the app's constant strings in nested classes: the web page address, the store listing
 * address used by WebAppInterface, and the app version.
 */
package in.net.zallerel.edit.util;

public final class AppData {

    public AppData(){}



    public static final class URL{
        public static final String baseUrl = " http://m.mobileportal.example/index.aspx";
        public static final String playStoreUrl = "https://play.google.com/store/apps/details?id=in.net.zallerel.edit.util";
    }

    public static final class AppVersion{

        public static final String appVersion = "1";
    }


}
