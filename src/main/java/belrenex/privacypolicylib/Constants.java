/*
 * Shared string pieces joined into policy and terms page URLs: prefix, application id, postfix,
 * language code, then ending.
 */
package belrenex.privacypolicylib;

public class Constants {
    public static String linkPrefix = "http://downloads.example/";
    public static String privacyPolicyPostfix = "-pp-";
    public static String tosPostfix = "-tos-";
    public static String endofLink = ".html";
}
