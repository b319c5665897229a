// Stand-in for B4A's anywheresoftware.b4a.keywords.Common (the B4A runtime is not served by any
// registry here): only Chr, Regex.Split and ToastMessageShow, which the app uses.
package anywheresoftware.b4a.keywords;

import android.content.Context;
import android.widget.Toast;

import java.util.regex.Pattern;

/**
 * B4A's keywords: character from code, regex split and toast.
 */
public class Common {

    /**
     * The character with that code: Chr(254) gives 'þ'.
     */
    public static char Chr(int unicodeValue) {
        return (char) unicodeValue;
    }

    /**
     * Shows a toast from the running application, so callers need no context of their own. Must
     * be called on the main thread.
     */
    public static void ToastMessageShow(String message, boolean longDuration) {
        Toast.makeText(application(), message,
                longDuration ? Toast.LENGTH_LONG : Toast.LENGTH_SHORT).show();
    }

    /**
     * The running application, from android.app.ActivityThread.currentApplication().
     */
    private static Context application() {
        try {
            return (Context) Class.forName("android.app.ActivityThread")
                    .getMethod("currentApplication").invoke(null);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException("No application to show the toast", e);
        }
    }

    /**
     * Regular expressions, reached as Common.Regex.
     */
    public static class Regex {

        /**
         * Splits text around each match of pattern. Trailing empty pieces are dropped, so
         * Split("\\|", "a||b||") gives ["a", "", "b"].
         */
        public static String[] Split(String pattern, String text) {
            return Pattern.compile(pattern).split(text);
        }
    }
}
