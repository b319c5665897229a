// Stand-in for B4A's anywheresoftware.b4a.BA (the B4A runtime is not served by any registry here):
// only the member the app uses, ObjectToString.
package anywheresoftware.b4a;

/**
 * Handle that B4A code modules receive as their first argument; the app only uses its
 * ObjectToString.
 */
public class BA {

    /**
     * Text form of any value; null gives "null".
     */
    public static String ObjectToString(Object o) {
        return String.valueOf(o);
    }
}
