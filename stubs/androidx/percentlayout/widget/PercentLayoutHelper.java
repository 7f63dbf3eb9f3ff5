// Stand-in for androidx.percentlayout: turns the percents the app sets in code on a child's
// layout params (a width and a left margin; no layout file sets any) into pixels while the parent
// measures.
package androidx.percentlayout.widget;

import android.view.View;
import android.view.ViewGroup;

public class PercentLayoutHelper {

    private final ViewGroup host;

    public PercentLayoutHelper(ViewGroup host) {
        this.host = host;
    }

    /**
     * Before the host measures: each set percent of the host's inner width becomes the child's
     * width or left margin in pixels.
     */
    public void adjustChildren(int widthMeasureSpec) {
        int width = View.MeasureSpec.getSize(widthMeasureSpec) - host.getPaddingLeft() - host.getPaddingRight();
        for (int i = 0; i < host.getChildCount(); i++) {
            ViewGroup.LayoutParams params = host.getChildAt(i).getLayoutParams();
            if (params instanceof PercentRelativeLayout.LayoutParams) {
                PercentRelativeLayout.LayoutParams percentParams = (PercentRelativeLayout.LayoutParams) params;
                percentParams.getPercentLayoutInfo().fillLayoutParams(percentParams, width);
            }
        }
    }

    /**
     * Percents as fractions (0.5 is half); a negative value means not set.
     */
    public static class PercentLayoutInfo {
        public float widthPercent = -1f;
        public float leftMarginPercent = -1f;

        void fillLayoutParams(ViewGroup.MarginLayoutParams params, int width) {
            if (widthPercent >= 0) {
                params.width = Math.round(width * widthPercent);
            }
            if (leftMarginPercent >= 0) {
                params.leftMargin = Math.round(width * leftMarginPercent);
            }
        }
    }
}
