/*
 * Passes only when all 23 slots hold one of twelve listed card types, or a card with id -1, and an
 * id -1 card sits in the first 11 slots. The shared helper from SeasonsBronzeRequirement makes
 * that final check.
 */
package com.solvenix.dogefut19.career.requirements;

import com.solvenix.dogefut19.R;
import com.solvenix.dogefut19.app.MainActivity;
import com.solvenix.dogefut19.game.CardType;
import com.solvenix.dogefut19.sbc.SBCRequirement;
import com.solvenix.dogefut19.squadbuilder.SBCard;
import com.solvenix.dogefut19.squadbuilder.SquadBuilder;

public class SeasonsSpecialRequirement implements SBCRequirement {
    @Override
    public String getRequirementText(SquadBuilder squadBuilder, MainActivity mainActivity) {
        return mainActivity.getString(R.string.req_seasons_special_players);
    }

    @Override
    public boolean isFulfilled(SquadBuilder squadBuilder, MainActivity mainActivity) {
        for (int i=0; i<23; ++i) {
            SBCard card = squadBuilder.getCardAt(i);
            if (card == null) {
                return false;
            }
            // Any card type missing from this list fails the squad, so a type meant to count here
            // must be added to the chain.
            if (!(card.getCardType() == CardType.OTW || card.getCardType() == CardType.SBC || card.getCardType() == CardType.SBCP || card.getCardType() == CardType.POTM
                    || card.getCardType() == CardType.POTMB || card.getCardType() == CardType.SCREAM || card.getCardType() == CardType.SWAP_REWARD
                    || card.getCardType() == CardType.SWAP || card.getCardType() == CardType.EUROPA || card.getCardType() == CardType.EUROTOTW
                    || card.getCardType() == CardType.FLASH || card.getCardType() == CardType.FS
                    || card.getCardId() == -1)) {
                return false;
            }
        }
        // Reached only after the loop proved slots 0 to 10 are filled, which the helper needs
        // since it does not check for null.
        return SeasonsBronzeRequirement.hasProCardInFirst11(squadBuilder);
    }
}
