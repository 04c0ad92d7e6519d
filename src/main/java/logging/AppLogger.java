/*
 * Forwards warnings and errors to Android's log through one shared instance.
 */
package logging;

import android.util.Log;

public class AppLogger {
    private static final AppLogger INSTANCE = new AppLogger();

    public static AppLogger getInstance() {
        return INSTANCE;
    }

    public void warn(String tag, String message) {
        // A null message is logged as the text "null".
        Log.w(tag, String.valueOf(message));
    }

    public void error(String tag, String message) {
        Log.e(tag, String.valueOf(message));
    }
}
