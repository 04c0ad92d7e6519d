/*
 * Creates the primary color once at class load from a hex string, and every getter call returns
 * that same shared instance.
 */
package app.theme;

import app.color.Color2;

public final class ThemeColors {

    private static final Color2 primaryColor = Color2.Companion.fromHex("000000ffff");

    public static final Color2 getPrimaryColor() {
        return primaryColor;
    }
}
