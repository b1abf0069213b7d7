/*
 * Holds app-wide static settings that other code reads: the privacy policy and developer page
 * addresses, an HTML anchor built from the policy address, and an ads switch.
 */
package belsavan.plyvid;

public class AppConstants {

    public static String PRIVACY_POLICY_URL = "https://sites.google.com/view/exampledeveloper/home";
    public static String DEVELOPER_URL = "https://play.google.com/store/apps/developer?id=Example+Developer";
    public static String PRIVACY_POLICY_LINK = "<a href='https://sites.google.com/view/exampledeveloper/home'>" + " (" + " Privacy Policy " + ")</a>";
    public static boolean SHOW_ADS = true;
}
