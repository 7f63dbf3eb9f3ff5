// Stand-in for androidx.percentlayout: reads the percent attributes of a child's layout params
// (layout_widthPercent, layout_heightPercent, layout_margin{Left,Top,Right,Bottom}Percent, declared
// in the app's res/values/attrs.xml) and turns them into pixels while the parent measures.
package androidx.percentlayout.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import java.util.Arrays;

public class PercentLayoutHelper {

    private static final String[] ATTRIBUTES = {
            "layout_widthPercent", "layout_heightPercent",
            "layout_marginLeftPercent", "layout_marginTopPercent",
            "layout_marginRightPercent", "layout_marginBottomPercent"};

    private final ViewGroup host;

    public PercentLayoutHelper(ViewGroup host) {
        this.host = host;
    }

    /**
     * The attributes are looked up by name in the app's resources, so this library part needs no
     * R class of its own. A fraction written "50%" reads as 0.5; a missing one stays -1 (unset).
     */
    public static PercentLayoutInfo getPercentLayoutInfo(Context context, AttributeSet attrs) {
        PercentLayoutInfo info = new PercentLayoutInfo();
        if (attrs == null) {
            return info;
        }
        int[] ids = new int[ATTRIBUTES.length];
        for (int i = 0; i < ATTRIBUTES.length; i++) {
            ids[i] = context.getResources().getIdentifier(ATTRIBUTES[i], "attr", context.getPackageName());
        }
        // obtainStyledAttributes wants the ids in ascending order
        int[] sorted = ids.clone();
        Arrays.sort(sorted);
        TypedArray array = context.obtainStyledAttributes(attrs, sorted);
        float[] values = new float[ATTRIBUTES.length];
        for (int i = 0; i < ATTRIBUTES.length; i++) {
            values[i] = ids[i] == 0 ? -1f : array.getFraction(Arrays.binarySearch(sorted, ids[i]), 1, 1, -1f);
        }
        array.recycle();
        info.widthPercent = values[0];
        info.heightPercent = values[1];
        info.leftMarginPercent = values[2];
        info.topMarginPercent = values[3];
        info.rightMarginPercent = values[4];
        info.bottomMarginPercent = values[5];
        return info;
    }

    /**
     * Before the host measures: each set percent of the host's inner size becomes the child's
     * width, height or margin in pixels. The values from the layout file are kept for
     * restoreOriginalParams.
     */
    public void adjustChildren(int widthMeasureSpec, int heightMeasureSpec) {
        int width = View.MeasureSpec.getSize(widthMeasureSpec) - host.getPaddingLeft() - host.getPaddingRight();
        int height = View.MeasureSpec.getSize(heightMeasureSpec) - host.getPaddingTop() - host.getPaddingBottom();
        for (int i = 0; i < host.getChildCount(); i++) {
            ViewGroup.LayoutParams params = host.getChildAt(i).getLayoutParams();
            if (params instanceof PercentLayoutParams) {
                PercentLayoutInfo info = ((PercentLayoutParams) params).getPercentLayoutInfo();
                if (info != null) {
                    info.fillLayoutParams(params, width, height);
                }
            }
        }
    }

    public void restoreOriginalParams() {
        for (int i = 0; i < host.getChildCount(); i++) {
            ViewGroup.LayoutParams params = host.getChildAt(i).getLayoutParams();
            if (params instanceof PercentLayoutParams) {
                PercentLayoutInfo info = ((PercentLayoutParams) params).getPercentLayoutInfo();
                if (info != null) {
                    info.restoreLayoutParams(params);
                }
            }
        }
    }

    public interface PercentLayoutParams {
        PercentLayoutInfo getPercentLayoutInfo();
    }

    /**
     * Percents as fractions (0.5 is half); a negative value means not set.
     */
    public static class PercentLayoutInfo {
        public float widthPercent = -1f;
        public float heightPercent = -1f;
        public float leftMarginPercent = -1f;
        public float topMarginPercent = -1f;
        public float rightMarginPercent = -1f;
        public float bottomMarginPercent = -1f;

        private boolean saved;
        private int savedWidth;
        private int savedHeight;
        private int savedLeftMargin;
        private int savedTopMargin;
        private int savedRightMargin;
        private int savedBottomMargin;

        void fillLayoutParams(ViewGroup.LayoutParams params, int width, int height) {
            if (!saved) {
                saved = true;
                savedWidth = params.width;
                savedHeight = params.height;
                if (params instanceof ViewGroup.MarginLayoutParams) {
                    ViewGroup.MarginLayoutParams margins = (ViewGroup.MarginLayoutParams) params;
                    savedLeftMargin = margins.leftMargin;
                    savedTopMargin = margins.topMargin;
                    savedRightMargin = margins.rightMargin;
                    savedBottomMargin = margins.bottomMargin;
                }
            }
            if (widthPercent >= 0) {
                params.width = Math.round(width * widthPercent);
            }
            if (heightPercent >= 0) {
                params.height = Math.round(height * heightPercent);
            }
            if (params instanceof ViewGroup.MarginLayoutParams) {
                ViewGroup.MarginLayoutParams margins = (ViewGroup.MarginLayoutParams) params;
                if (leftMarginPercent >= 0) {
                    margins.leftMargin = Math.round(width * leftMarginPercent);
                }
                if (topMarginPercent >= 0) {
                    margins.topMargin = Math.round(height * topMarginPercent);
                }
                if (rightMarginPercent >= 0) {
                    margins.rightMargin = Math.round(width * rightMarginPercent);
                }
                if (bottomMarginPercent >= 0) {
                    margins.bottomMargin = Math.round(height * bottomMarginPercent);
                }
            }
        }

        void restoreLayoutParams(ViewGroup.LayoutParams params) {
            if (!saved) {
                return;
            }
            saved = false;
            params.width = savedWidth;
            params.height = savedHeight;
            if (params instanceof ViewGroup.MarginLayoutParams) {
                ViewGroup.MarginLayoutParams margins = (ViewGroup.MarginLayoutParams) params;
                margins.leftMargin = savedLeftMargin;
                margins.topMargin = savedTopMargin;
                margins.rightMargin = savedRightMargin;
                margins.bottomMargin = savedBottomMargin;
            }
        }
    }
}
