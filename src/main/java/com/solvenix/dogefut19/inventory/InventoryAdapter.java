/*
 * Binds a list of InventoryObject rows, each wrapping a case, into list item views inflated from
 * item_elem_layout_inventory. getView reuses or inflates a row and picks one of two image views
 * depending on forCases. It then loads the case image and shows either an owned count or a coin
 * price, with an optional struck-through original price. The list is held by reference and read by
 * position, so the adapter shows whatever the caller has put in it when the rows are drawn.
 */
package com.solvenix.dogefut19.inventory;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Paint;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.solvenix.dogefut19.R;
import com.solvenix.dogefut19.utils.ActivityUtils;

import java.util.List;

public class InventoryAdapter extends BaseAdapter {

    private List<InventoryObject> items;

    private Activity activity;
    private LayoutInflater inflater;
    /**
     * When true, every row hides item_image and shows item_image_case instead; the flag is fixed
     * for the adapter's lifetime, so recycled rows keep the same image view choice.
     */
    private boolean forCases;

    public InventoryAdapter(Context context, List<InventoryObject> items,
                            Activity activity, LayoutInflater inflater, boolean forCases) {
        this.items = items;
        this.activity = activity;
        this.inflater = inflater;
        this.forCases = forCases;
    }


    public int getCount() {
        return items.size();
    }

    /**
     * Returns no item object; getView reads rows from items directly by position.
     */
    public Object getItem(int i) {
        return null;
    }

    public long getItemId(int position) {
        return 0;
    }

    public View getView(int position, View convertView, ViewGroup parent) {
        ViewGroup item;
        if (convertView == null) {
            //Inflate
            item = (ViewGroup) inflater.inflate(R.layout.item_elem_layout_inventory, parent, false);
        } else {
            //Convert
            item = (ViewGroup) convertView;
        }

        InventoryObject inventoryObject = items.get(position);
        ActivityUtils activityUtils = new ActivityUtils(activity);

        TextView title = (TextView) item.findViewById(R.id.name);

        ImageView itemImage = (ImageView) item.findViewById(R.id.item_image);

        if (forCases) {
            itemImage.setVisibility(View.GONE);
            itemImage = (ImageView) item.findViewById(R.id.item_image_case);
            itemImage.setVisibility(View.VISIBLE);
        }

        itemImage.setImageDrawable(activityUtils.getPngImageFromAsset("packs", inventoryObject.inventoryCase.fileName));

        title.setText(inventoryObject.inventoryCase.name);


        TextView description = (TextView) item.findViewById(R.id.price);
        TextView descrPromo = (TextView) item.findViewById(R.id.price_promotion);
        TextView count = (TextView) item.findViewById(R.id.count);

        // A non-null myCaseId marks a case the user holds, so the row shows "x" plus the count
        // (for example x3) instead of a price.
        if (inventoryObject.myCaseId != null) {
            count.setVisibility(View.VISIBLE);
            description.setVisibility(View.GONE);
            count.setText("x" + inventoryObject.count);
        } else {
            description.setVisibility(View.VISIBLE);
            count.setVisibility(View.GONE);
            // Prices are shown in thousands using integer division: 12500 becomes 12, and any
            // price under 1000 becomes 0, which shows the free string below.
            int price = inventoryObject.inventoryCase.getPrice() / 1000;
            int priceNoPromo = inventoryObject.inventoryCase.getPriceNoPromo() / 1000;

            // The struck-through original price appears only when the two rounded values differ;
            // 12500 against 12900 both give 12, so no promotion is shown.
            if (price != priceNoPromo) {
                descrPromo.setPaintFlags(descrPromo.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
                descrPromo.setVisibility(View.VISIBLE);
                description.setText(price + "k Coins");
                descrPromo.setText(priceNoPromo + "k Coins");
            } else {
                descrPromo.setVisibility(View.GONE);
                if (price != 0) {
                    description.setText(price + "k Coins");
                } else {
                    description.setText(R.string.free);
                }
            }
        }

        // textColor must be a string that Color.parseColor accepts, such as #RRGGBB, or this
        // throws IllegalArgumentException.
        title.setTextColor(Color.parseColor(inventoryObject.inventoryCase.textColor));

        return item;
    }
}
