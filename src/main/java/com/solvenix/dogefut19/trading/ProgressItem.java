/*
 * Data for one filter option: a label, progress counts, and an image given by a resource id or by
 * an ImageSetter, which takes precedence when set.
 */
package com.solvenix.dogefut19.trading;

import android.widget.ImageView;

public class ProgressItem {
    public int resId;
    public String value;
    public int progress;
    public int have;
    public int all;

    private ImageSetter imageSetter;

    public void setImageSetter(ImageSetter imageSetter) {
        this.imageSetter = imageSetter;
    }

    public void setImage(ImageView cardView) {
         if (imageSetter!=null)
             imageSetter.setImage(cardView);
         else
             cardView.setImageResource(resId);
    }

    /**
     * True if either image source is present; resId 0 counts as no resource.
     */
    public boolean hasImage() {
        return resId != 0 || imageSetter != null;
    }

    public interface ImageSetter {
        void setImage(ImageView cardView);
    }
}
