/*
 * Builds the Android views for pack and card screens, each sized and placed from a ViewBounds:
 * width and height become layout params, x and y become left and top margins, and height usually
 * also sets a pixel text size. Card text colours come from the CardType's colour strings via
 * Color.parseColor, so a malformed string throws IllegalArgumentException. Every view is created
 * against the activity given to the constructor, and the factory keeps no other state, so one
 * instance can serve a whole screen.
 */
package com.solvenix.dogefut19.cards;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.solvenix.dogefut19.R;
import com.solvenix.dogefut19.game.CardType;
import com.solvenix.dogefut19.view.ViewBounds;

public class PackViewFactory {

    /**
     * Context for every new view and the source of resources, held for the factory's lifetime.
     */
    private Activity activity;

    public PackViewFactory(Activity activity) {
        this.activity = activity;
    }

    private Resources getResources() {
        return activity.getResources();
    }

    private Context getContext() {
        return activity;
    }

    /**
     * Makes a fixed-size green button whose text is upper-cased here; setAllCaps(false) then keeps
     * the platform from transforming it again. Text size is a quarter of the height in pixels,
     * e.g. height 80 gives 20px. Params are LinearLayout ones, with right and bottom margins left
     * at 0.
     */
    public Button newSellButton(ViewBounds bounds, String text) {
        Button button = new Button(getContext());

        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(bounds.width, bounds.height);
        layoutParams.setMargins(bounds.x, bounds.y, 0, 0);
        button.setTextSize(TypedValue.COMPLEX_UNIT_PX, (float) (bounds.height * 0.25));
        button.setLayoutParams(layoutParams);
        button.setText(text.toUpperCase());
        button.setBackgroundResource(R.drawable.custom_button_green);
        // Text colour comes from a colour state list resource, so it can change with the button's
        // pressed or enabled state.
        button.setTextColor(getResources().getColorStateList(R.drawable.button_text_color));
        button.setAllCaps(false);

        return button;
    }

    /**
     * Like newSellButton, but the width wraps the text, the caller's casing is kept and the text
     * takes 30% of the height. bounds.width only feeds the side padding: width 200 gives 10px on
     * each side.
     */
    public Button newCustomButton(ViewBounds bounds, String text) {
        Button button = new Button(getContext());

        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, bounds.height);
        layoutParams.setMargins(bounds.x, bounds.y, 0, 0);
        button.setPadding(bounds.width / 20, 0, bounds.width / 20, 0);
        button.setTextSize(TypedValue.COMPLEX_UNIT_PX, (float) (bounds.height * 0.3));
        button.setLayoutParams(layoutParams);
        button.setText(text);
        button.setBackgroundResource(R.drawable.custom_button_green);
        button.setTextColor(getResources().getColorStateList(R.drawable.button_text_color));
        button.setAllCaps(false);

        return button;
    }

    /**
     * Card text in the CardType's overall-and-position colour rather than its name colour.
     */
    public TextView newCardTextViewOverallAndPosition(ViewBounds bounds, String text, CardType cardType) {
        return newCardTextView(bounds, text, getColorForCardOverallAndPostion(cardType));
    }

    public TextView newCardTextView(ViewBounds bounds, String text, CardType cardType) {
        return newCardTextView(bounds, text, getColorForCardName(cardType));
    }

    /**
     * Parses the CardType's name colour string into a packed ARGB int; the other static getters do
     * the same for their own colour strings.
     */
    public static int getColorForCardName(CardType cardType) {
        return Color.parseColor(cardType.getColorForCardName());
    }

    public static int getColorForProperties(CardType cardType) {
        return Color.parseColor(cardType.getPropertiesColor());
    }

    public static int getColorForSBPosition(CardType cardType) {
        return Color.parseColor(cardType.getSBPositionColor());
    }

    public static int getColorForCardOverallAndPostion(CardType cardType) {
        return Color.parseColor(cardType.getOverallAndPositionColor());
    }

    /**
     * Bold, horizontally centred text of fixed width whose height wraps its content; bounds.height
     * sets only the text size, at half of it, e.g. 40 gives 20px.
     */
    public TextView newCardTextView(ViewBounds bounds, String text, int color) {
        TextView textView = new TextView(getContext());
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(bounds.width, RelativeLayout.LayoutParams.WRAP_CONTENT);
        layoutParams.setMargins(bounds.x, bounds.y, 0, 0);
        textView.setTextColor(color);
        textView.setGravity(Gravity.CENTER_HORIZONTAL);
        textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, (float) (bounds.height * 0.50));
        textView.setLayoutParams(layoutParams);
        textView.setText(text);
        // Passing the current typeface keeps its family and only adds bold.
        textView.setTypeface(textView.getTypeface(), Typeface.BOLD);

        return textView;
    }

    public TextView newAttributeTextView(ViewBounds bounds, String text, CardType cardType) {
        return newAttributeTextView(bounds, text, getColorForProperties(cardType));
    }

    /**
     * Same as newCardTextView except the text is left-aligned within the width.
     */
    public TextView newAttributeTextView(ViewBounds bounds, String text, int color) {
        TextView textView = new TextView(getContext());
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(bounds.width, RelativeLayout.LayoutParams.WRAP_CONTENT);
        layoutParams.setMargins(bounds.x, bounds.y, 0, 0);
        textView.setTextColor(color);
        textView.setGravity(Gravity.LEFT);
        textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, (float) (bounds.height * 0.50));
        textView.setLayoutParams(layoutParams);
        textView.setText(text);
        textView.setTypeface(textView.getTypeface(), Typeface.BOLD);

        return textView;
    }

    /**
     * Sized and placed image with no content yet; the two overloads below add a resource or a
     * drawable to it.
     */
    public ImageView newImageView(ViewBounds bounds) {
        ImageView imageView = new ImageView(getContext());
        RelativeLayout.LayoutParams imgViewParams = new RelativeLayout.LayoutParams(bounds.width, bounds.height);
        imgViewParams.setMargins(bounds.x, bounds.y, 0, 0);
        imageView.setLayoutParams(imgViewParams);
        return imageView;
    }

    public ImageView newImageView(int resourceId, ViewBounds bounds) {
        ImageView imageView = newImageView(bounds);
        imageView.setImageResource(resourceId);
        return imageView;
    }

    public ImageView newImageView(Drawable drawable, ViewBounds bounds) {
        ImageView imageView = newImageView(bounds);
        imageView.setImageDrawable(drawable);
        return imageView;
    }

    /**
     * Replaces whatever layout params the view had with fresh RelativeLayout ones, so any earlier
     * rules or margins on it are dropped.
     */
    public void setViewBounds(ViewBounds bounds, View view) {
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(bounds.width, bounds.height);
        params.setMargins(bounds.x, bounds.y, 0, 0);
        view.setLayoutParams(params);
    }

    /**
     * Wraps its content in both directions; only bounds.x and bounds.y are used.
     */
    public RelativeLayout newRelativeLayoutForAtts(ViewBounds bounds) {
        RelativeLayout relativeLayout = new RelativeLayout(getContext());
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        params.setMargins(bounds.x, bounds.y, 0, 0);
        relativeLayout.setLayoutParams(params);
        return relativeLayout;
    }

    public RelativeLayout newRelativeLayoutForCard(ViewBounds bounds) {
        RelativeLayout relativeLayout = new RelativeLayout(getContext());
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(bounds.width, bounds.height);
        params.setMargins(bounds.x, bounds.y, 0, 0);
        relativeLayout.setLayoutParams(params);
        return relativeLayout;
    }

    /**
     * Same params as newRelativeLayoutForCard plus CENTER_IN_PARENT, so a RelativeLayout parent
     * centres it.
     */
    public RelativeLayout newRelativeLayoutForCardContainer(ViewBounds bounds) {
        RelativeLayout relativeLayout = new RelativeLayout(getContext());
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(bounds.width, bounds.height);
        params.setMargins(bounds.x, bounds.y, 0, 0);
        params.addRule(RelativeLayout.CENTER_IN_PARENT);
        relativeLayout.setLayoutParams(params);
        return relativeLayout;
    }

    public RelativeLayout newRelativeLayout(ViewBounds bounds) {
        RelativeLayout relativeLayout = new RelativeLayout(getContext());
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(bounds.width, bounds.height);
        params.setMargins(bounds.x, bounds.y, 0, 0);
        relativeLayout.setLayoutParams(params);

        return relativeLayout;
    }

    /**
     * orientation goes straight to setOrientation, so it is expected to be LinearLayout.HORIZONTAL
     * or LinearLayout.VERTICAL.
     */
    public LinearLayout newLinearLayout(ViewBounds bounds, int orientation) {
        LinearLayout linearLayout = new LinearLayout(getContext());
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(bounds.width, bounds.height);
        layoutParams.setMargins(bounds.x, bounds.y, 0, 0);
        linearLayout.setOrientation(orientation);
        linearLayout.setLayoutParams(layoutParams);
        return linearLayout;
    }

    /**
     * Fills its bounds with centred text at half the height; no text or colour is set, leaving
     * both to the caller.
     */
    public TextView newTextViewForScore(ViewBounds bounds) {
        TextView textView = new TextView(getContext());
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(bounds.width, bounds.height);
        layoutParams.setMargins(bounds.x, bounds.y, 0, 0);
        textView.setGravity(Gravity.CENTER);
        textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, (float) (bounds.height * 0.50));
        textView.setLayoutParams(layoutParams);
        return textView;
    }

    /**
     * Red label from R.string.new_info that wraps its content, placed at bounds.x and bounds.y and
     * sized from bounds.height; setRotation(30) turns it 30 degrees clockwise about its centre.
     */
    public TextView newTextViewForNewItem(ViewBounds bounds) {
        TextView textView = new TextView(getContext());
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        layoutParams.setMargins(bounds.x, bounds.y, 0, 0);
        textView.setTextColor(Color.parseColor("#FF0000"));
        textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, (float) (bounds.height * 0.50));
        textView.setLayoutParams(layoutParams);
        textView.setText(R.string.new_info);
        textView.setRotation(30);
        return textView;
    }

    /**
     * Takes no bounds: the message is centred in a RelativeLayout parent, and textSize is already
     * in pixels.
     */
    public TextView newTextViewEmptyTab(int textSize, String text) {
        TextView textView = new TextView(getContext());
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);
        textView.setGravity(Gravity.CENTER);
        textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
        textView.setText(text);
        textView.setLayoutParams(layoutParams);
        return textView;
    }
}
