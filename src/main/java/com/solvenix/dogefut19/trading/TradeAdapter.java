/*
 * Binds one side of a trade to a ListView of outlined card slots. With myCards true it shows the
 * player's own offer, with delete buttons and the player's own-card emoticons. Otherwise it shows
 * the opponent's offer, with thumb controls that step an emoticon up or down and report it through
 * AdapterInterface. A null entry in items is an empty slot and draws only an outline. The enabled
 * flag hides or guards the interactive controls, and setData swaps the list and redraws.
 */
package com.solvenix.dogefut19.trading;

import android.app.Activity;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.solvenix.dogefut19.R;
import com.solvenix.dogefut19.adapter.CardAdapter;
import com.solvenix.dogefut19.game.Card;
import com.solvenix.dogefut19.game.CardService;
import com.solvenix.dogefut19.game.InventoryCard;
import com.solvenix.dogefut19.utils.ActivityUtils;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class TradeAdapter extends BaseAdapter {

    private Activity activity;
    private List<InventoryCard> items;
    private LayoutInflater inflater;
    private ListView listView;
    /**
     * Chooses which side this adapter draws; it is set once in the constructor.
     */
    private boolean myCards;
    /**
     * Checked when a row is bound and again inside click listeners, because a row bound while
     * enabled may still be clicked before it is redrawn.
     */
    private boolean enabled = true;
    private CardService cardService;
    private AdapterInterface adapterInterface;
    /**
     * Emoticons for the player's own cards, keyed by inventory id and replaced as a whole by the
     * two-argument setData.
     */
    private Map<Integer,Emoticon> myEmoticons = new HashMap<>();
    /**
     * Emoticons this player sets on opponent cards, keyed by inventory id and updated here on each
     * thumb click.
     */
    private Map<Integer,Emoticon> opponentEmoticons = new HashMap<>();

    public TradeAdapter(boolean myCards, List<InventoryCard> items, ListView listView, Activity activity,
                        LayoutInflater inflater, CardService cardService, AdapterInterface adapterInterface) {
        this.myCards = myCards;
        this.items = items;
        this.activity = activity;
        this.inflater = inflater;
        this.listView = listView;
        this.cardService = cardService;
        this.adapterInterface = adapterInterface;
    }

    @Override
    public int getCount() {
        return this.items.size();
    }

    @Override
    public Object getItem(int i) {
        return null;
    }

    @Override
    public long getItemId(int i) {
        return this.items.size();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Each row is half the list width tall: a 720-pixel-wide list gives 360-pixel rows.
        int imageSize = (int) (listView.getWidth()*0.5);

        ViewGroup rowView;
        // Recycled rows keep the previous row's state, so every visibility and listener below is
        // set again on each call.
        if (convertView == null) {
            rowView = (ViewGroup) inflater.inflate(R.layout.card_outlined, parent, false);
        } else {
            rowView = (ViewGroup) convertView;
        }

        ViewGroup.LayoutParams layoutParams = rowView.getLayoutParams();
        layoutParams.height = imageSize;


        ImageView outline = (ImageView) rowView.findViewById(R.id.outline);
        ImageView deleteButton = (ImageView) rowView.findViewById(R.id.deleteButton);
        TextView newSign = (TextView) rowView.findViewById(R.id.newSign);
        ViewGroup thumbsAreaRightDown = (ViewGroup) rowView.findViewById(R.id.thumbsAreaRightDown);
        ViewGroup thumbsAreaRightUp = (ViewGroup) rowView.findViewById(R.id.thumbsAreaRightUp);
        InventoryCard inventoryCard = this.items.get(position);
        ImageView thumbsImageLeft = (ImageView) rowView.findViewById(R.id.thumbsImageLeft);
        if (this.myCards) {
            if (inventoryCard != null) {
                // Resource 0 clears the outline image once the slot holds a card.
                outline.setImageResource(0);
                Emoticon emoticon = this.myEmoticons.get(inventoryCard.inventoryId);
                if (emoticon != null) {
                    thumbsImageLeft.setVisibility(View.VISIBLE);
                    thumbsImageLeft.setImageResource(emoticon.getResId());
                } else {
                    thumbsImageLeft.setVisibility(View.GONE);
                }
            } else {
                outline.setImageResource(R.drawable.card_outline_left);
                thumbsImageLeft.setVisibility(View.GONE);
            }

            thumbsAreaRightDown.setVisibility(View.GONE);
            thumbsAreaRightUp.setVisibility(View.GONE);

            boolean showDelete = inventoryCard != null && enabled;
            deleteButton.setVisibility(showDelete?View.VISIBLE:View.GONE);

            if (showDelete && inventoryCard != null) {
                // The final copy lets the listener capture this row's card.
                final InventoryCard inventoryCard2 = inventoryCard;
                deleteButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (enabled) {
                            adapterInterface.removeCard(inventoryCard2);
                        }
                    }
                });
            }
            newSign.setVisibility(View.GONE);
        } else {
            outline.setImageResource(R.drawable.card_outline_right);
            deleteButton.setVisibility(View.GONE);
            newSign.setVisibility(View.GONE);
            if (inventoryCard != null) {
                // The opponent's newly added cards are marked by the guid value "new".
                final boolean showNew = !this.myCards && "new".equals(inventoryCard.guid);
                if (showNew) {
                    newSign.setVisibility(View.VISIBLE);
                }

                final InventoryCard inventoryCard2 = inventoryCard;
                final Emoticon emoticon = this.opponentEmoticons.get(inventoryCard2.inventoryId);

                // While disabled, the thumb areas are hidden and the chosen emoticon, if any, is
                // shown read-only.
                if (!enabled) {
                    thumbsAreaRightDown.setVisibility(View.GONE);
                    thumbsAreaRightUp.setVisibility(View.GONE);
                    if (emoticon != null) {
                        thumbsImageLeft.setVisibility(View.VISIBLE);
                        thumbsImageLeft.setImageResource(emoticon.getResId());
                    } else {
                        thumbsImageLeft.setVisibility(View.GONE);
                    }
                } else {
                    thumbsAreaRightDown.setVisibility(View.VISIBLE);
                    thumbsAreaRightUp.setVisibility(View.VISIBLE);
                    thumbsImageLeft.setVisibility(View.VISIBLE);
                    if (emoticon != null) {
                        thumbsImageLeft.setImageResource(emoticon.getResId());
                    } else {
                        // With thumbs active and no emoticon chosen yet, a placeholder image is
                        // shown.
                        thumbsImageLeft.setImageResource(R.drawable.emoji_zzz);
                    }

                    thumbsAreaRightUp.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            // Thumb up moves to the constant just before the current one in
                            // Emoticon declaration order. It starts at HAPPY when none is set and
                            // does nothing at VERY_HAPPY. The step is taken from the emoticon
                            // captured when the row was last bound.
                            if (enabled && emoticon != Emoticon.VERY_HAPPY) {
                                Emoticon newEmoticon;
                                if (emoticon == null) {
                                    newEmoticon = Emoticon.HAPPY;
                                } else {
                                    newEmoticon = Emoticon.values()[emoticon.ordinal() - 1];
                                }
                                opponentEmoticons.put(inventoryCard2.inventoryId, newEmoticon);
                                adapterInterface.thumbUp(inventoryCard2.inventoryId, newEmoticon);
                            }
                        }
                    });
                }

                // Attached even when disabled; the enabled check inside then blocks the click.
                thumbsAreaRightDown.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Thumb down moves to the next constant in declaration order, starting at
                        // SAD and stopping at VERY_SAD. Both directions report through thumbUp
                        // with the new emoticon.
                        if (enabled && emoticon != Emoticon.VERY_SAD) {
                            Emoticon newEmoticon;
                            if (emoticon == null) {
                                newEmoticon = Emoticon.SAD;
                            } else {
                                newEmoticon = Emoticon.values()[emoticon.ordinal() + 1];
                            }
                            opponentEmoticons.put(inventoryCard2.inventoryId, newEmoticon );
                            adapterInterface.thumbUp(inventoryCard2.inventoryId, newEmoticon);
                        }
                    }
                });
            } else {
                thumbsAreaRightUp.setVisibility(View.GONE);
                thumbsAreaRightDown.setVisibility(View.GONE);
                thumbsImageLeft.setVisibility(View.GONE);
            }
        }

        ViewGroup cardContainer = (ViewGroup) rowView.findViewById(R.id.card_container);

        if (inventoryCard != null) {
            cardContainer.setVisibility(View.VISIBLE);
            Card card = inventoryCard.card;

            // Card details are drawn by the shared CardAdapter helper, using the true-name flag,
            // price and club data from cardService.
            CardAdapter.initCardViews(cardContainer, new ActivityUtils(activity), card,
                    inventoryCard.favorite, inventoryCard.onSale, cardService.hasTrueName(card.playerId),
                    cardService.getCardPrice(card), inventoryCard.changedPosition, cardService.getClubDao());

            rowView.setBackgroundResource(0);
        } else {
            // Empty slots hide the card views and show only the outline.
            cardContainer.setVisibility(View.GONE);
        }

        return rowView;
    }

    /**
     * Replaces both the card list and the own-card emoticons, then redraws every row.
     */
    public void setData(List<InventoryCard> inventoryCardList, Map<Integer,Emoticon> emoticons) {
        this.items = inventoryCardList;
        this.myEmoticons = emoticons;
        Log.i("smok", "Emotikons:"+emoticons);
        notifyDataSetChanged();
    }

    /**
     * Keeps the current emoticon map; only the card list changes.
     */
    public void setData(List<InventoryCard> inventoryCardList) {
        this.items = inventoryCardList;
        notifyDataSetChanged();
    }

    /**
     * Redraws so the visibility of the delete and thumb controls follows the new state.
     */
    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
        notifyDataSetChanged();
    }

    /**
     * Host callbacks; thumbUp carries the new emoticon for either direction.
     */
    public interface AdapterInterface {

        void removeCard(InventoryCard inventoryCard);

        void thumbUp(int inventoryId, Emoticon emoticon);
    }
}
