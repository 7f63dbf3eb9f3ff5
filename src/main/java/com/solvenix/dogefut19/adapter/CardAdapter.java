/*
 * Shows a grid of player cards, one cell per CardInfo entry, inflating the cell layout only when
 * the grid has no recycled view to offer. The static initCardViews does all the drawing and is
 * shared with other adapters: it fills the card background, photo, flag, favourite star, name,
 * overall, position, club code and on-sale label. It colours the text by card type. Every field
 * except the price is set on each call, so a reused cell carries none of these values over from
 * its previous card.
 */
package com.solvenix.dogefut19.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.solvenix.dogefut19.R;
import com.solvenix.dogefut19.cards.PackViewFactory;
import com.solvenix.dogefut19.game.Card;
import com.solvenix.dogefut19.game.CardInfo;
import com.solvenix.dogefut19.game.CardService;
import com.solvenix.dogefut19.game.Club;
import com.solvenix.dogefut19.game.ClubDao;
import com.solvenix.dogefut19.utils.ActivityUtils;

import java.util.List;

public class CardAdapter extends BaseAdapter {

    private Activity activity;
    private LayoutInflater inflater;
    private List<CardInfo> playersInfo;
    private CardService cardService;

    public CardAdapter(List<CardInfo> playersInfo, Activity activity, LayoutInflater inflater, CardService cardService) {
        this.cardService = cardService;
        this.playersInfo = playersInfo;
        this.activity = activity;
        this.inflater = inflater;
    }

    public int getCount() {
        return playersInfo.size();
    }

    /**
     * Returns null for every position, so code handling clicks has to read the item from the
     * CardInfo list itself.
     */
    public Object getItem(int position) {
        return null;
    }

    /**
     * The id is always 0, so ids cannot tell cells apart.
     */
    public long getItemId(int position) {
        return 0;
    }

    public View getView(int position, View convertView, ViewGroup parent) {
        ViewGroup itemView;
        if (convertView == null) {
            itemView = (ViewGroup) inflater.inflate(R.layout.grid_view_card_elem, parent, false);
        } else {
            itemView = (ViewGroup) convertView;
        }

        ActivityUtils activityUtils = new ActivityUtils(activity);
        CardInfo cardInfo = playersInfo.get(position);

        Card card = cardInfo.card;

        // The sell cost is passed as 0 here, so this grid never writes a price.
        initCardViews(itemView, activityUtils, card,
                cardInfo.isFavoirte(), cardInfo.isOnSale(), cardService.hasTrueName(card.playerId), 0, cardInfo.getPosition(), cardService.getClubDao());

        return itemView;
    }


    /**
     * The views are looked up by id inside itemView, so the cell layout must contain half_card,
     * photo, flag, star, player_name, overall, position, club and done_text_view. It needs
     * price_info only when sellCost is non-zero. The club name comes from clubDao by card.clubId.
     */
    public static void initCardViews(ViewGroup itemView, ActivityUtils activityUtils, Card card, boolean favorite, boolean onSale, boolean hasTrueName,
                                     int sellCost, String position, ClubDao clubDao) {

        ImageView halfCardImageView = (ImageView) itemView.findViewById(R.id.half_card);
        // The half-card background image depends only on the card type.
        halfCardImageView.setImageResource(card.cardType.getHalfCardResourceId());

        ImageView photoImageView = (ImageView) itemView.findViewById(R.id.photo);
        // The photo is looked up by both card id and player id together with the type, so two
        // cards of the same player can show different images.
        photoImageView.setImageDrawable(activityUtils.getPngPlayerImageFromAsset(card.id, card.playerId, card.cardType));

        ImageView flagImageView = (ImageView) itemView.findViewById(R.id.flag);
        flagImageView.setImageDrawable(activityUtils.getPngFlagNationId(card.nationId));

        if (favorite) {
            ImageView imageView = (ImageView) itemView.findViewById(R.id.star);
            imageView.setImageResource(R.drawable.star_on2);

        } else {
            // Resource 0 clears the image, so a reused cell that showed a star for a favourite
            // card loses it.
            ImageView imageView = (ImageView) itemView.findViewById(R.id.star);
            imageView.setImageResource(0);

        }

        TextView playerNameTextView = (TextView) itemView.findViewById(R.id.player_name);

        // The hasTrueName flag, taken from CardService by player id, decides which short form of
        // the name is shown.
        playerNameTextView.setText(card.getShortName(hasTrueName));

        // The price is written only when sellCost is non-zero; otherwise price_info keeps its
        // current text. For example, a cost of 1500 gives formatPrice(1500) followed by " Coins".
        if (sellCost != 0) {

            TextView priceInfoTextView = (TextView) itemView.findViewById(R.id.price_info);

            priceInfoTextView.setText(ActivityUtils.formatPrice(sellCost) + " Coins");
        }
        // The name colour and the colour shared by overall, position and club come from two
        // separate lookups on the card type.
        int fontColorForCard = PackViewFactory.getColorForCardName(card.cardType);

        int fontColorForCard2 = PackViewFactory.getColorForCardOverallAndPostion(card.cardType);

        playerNameTextView.setTextColor(fontColorForCard);

        TextView overallTextView = (TextView) itemView.findViewById(R.id.overall);
        overallTextView.setText(String.valueOf(card.overall));

        TextView positionTextView = (TextView) itemView.findViewById(R.id.position);
        // A position given by the caller overrides the card's own position; null means the card's
        // own position is shown.
        String cardPosition = (position == null) ? card.position : position;
        positionTextView.setText(cardPosition);

        overallTextView.setTextColor(fontColorForCard2);
        positionTextView.setTextColor(fontColorForCard2);


        TextView textView = (TextView) itemView.findViewById(R.id.club);
        Club club = clubDao.findById(card.clubId);
        // An unknown club id shows empty text rather than leaving the previous cell's club code in
        // place.
        String clubName = club == null ? "" : club.code;
        textView.setText(clubName);
        textView.setTextColor(fontColorForCard2);

        TextView doneTextView = (TextView) itemView.findViewById(R.id.done_text_view);
        if (onSale) {
            doneTextView.setText(R.string.on_sale);
            doneTextView.setVisibility(View.VISIBLE);
        } else {
            // GONE is set explicitly so that a reused cell does not keep the on-sale label.
            doneTextView.setVisibility(View.GONE);
        }

    }
}
