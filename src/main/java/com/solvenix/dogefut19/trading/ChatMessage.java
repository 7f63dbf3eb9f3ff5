/*
 * A chat line sent during a trade: a MessageType, plus the requested cards for I_NEED_CARD.
 * getText builds display text from the type's string resource.
 */
package com.solvenix.dogefut19.trading;

import android.app.Activity;

import com.solvenix.dogefut19.game.Card;

import java.util.List;

public class ChatMessage {
    public MessageType messageType;
    public List<Card> cards;
    public long money;

    public ChatMessage(MessageType messageType) {
        this.messageType = messageType;
    }

    public String getText(Activity activity) {
        if (messageType != MessageType.I_NEED_CARD) {
            return activity.getString(messageType.getResId());
        } else {
            // Names are joined with commas and the trailing comma dropped, so cards "A" and "B"
            // give the resource text, a space, then "A,B"; at least one card is expected.
            StringBuilder stringBuilder = new StringBuilder();
            for (Card card : cards) {
                stringBuilder.append(card.name+",");
            }

            stringBuilder.deleteCharAt(stringBuilder.length()-1);
            return activity.getString(messageType.getResId()) +" "+ stringBuilder.toString();
        }
    }
}
