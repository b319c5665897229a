// Stand-in for B4A's anywheresoftware.b4a.objects.PanelWrapper (the B4A runtime is not served by
// any registry here): wraps a real ViewGroup with only setObject, AddView, getWidth and getHeight.
package anywheresoftware.b4a.objects;

import android.view.View;
import android.view.ViewGroup;

/**
 * A panel that places child views at absolute positions. The wrapped ViewGroup must honour
 * margins as positions, as FrameLayout and RelativeLayout do.
 */
public class PanelWrapper {
    private ViewGroup panel;

    /**
     * Wraps the real ViewGroup that views are added to.
     */
    public void setObject(ViewGroup viewGroup) {
        panel = viewGroup;
    }

    /**
     * Adds view with its top-left corner at (left, top) and the given size, all in pixels.
     */
    public void AddView(View view, int left, int top, int width, int height) {
        ViewGroup.MarginLayoutParams params = new ViewGroup.MarginLayoutParams(width, height);
        params.leftMargin = left;
        params.topMargin = top;
        panel.addView(view, params);
    }

    /**
     * The laid-out width, or the width set in the panel's layout params before layout.
     */
    public int getWidth() {
        ViewGroup.LayoutParams params = panel.getLayoutParams();
        return panel.getWidth() > 0 || params == null ? panel.getWidth() : params.width;
    }

    /**
     * The laid-out height, or the height set in the panel's layout params before layout.
     */
    public int getHeight() {
        ViewGroup.LayoutParams params = panel.getLayoutParams();
        return panel.getHeight() > 0 || params == null ? panel.getHeight() : params.height;
    }
}
