/*
 * Builds a bank icon URL from a nick.
 */
package app.util;

public final class IconUrlResolver {
    /**
     * Where bank icons are served; a setting, on this machine unless it is set.
     */
    public static final String BASE_URL_PROPERTY = "app.icons.baseUrl";

    public static String resolve(String nick) {
        // No slash is inserted, so a configured base must end with one.
        return System.getProperty(BASE_URL_PROPERTY, "http://127.0.0.1:8080/icons/") + nick
                + ".png";
    }
}
