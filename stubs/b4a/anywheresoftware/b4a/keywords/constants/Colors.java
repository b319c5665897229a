// Stand-in for B4A's anywheresoftware.b4a.keywords.constants.Colors (the B4A runtime is not served
// by any registry here): only RGB, which the app uses.
package anywheresoftware.b4a.keywords.constants;

import android.graphics.Color;

/**
 * B4A's colour constants and builders.
 */
public class Colors {

    /**
     * Opaque colour from its red, green and blue parts, each 0..255.
     */
    public static int RGB(int r, int g, int b) {
        return Color.rgb(r, g, b);
    }
}
