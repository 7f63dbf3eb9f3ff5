/*
 * Opens the collection overview grid and backs it with a StarterActivityInterface that computes
 * its progress counts and routes its taps to MainActivity. The static start builds a throwaway
 * starter for callers that only hold the activity. getCollectionProgress recomputes every count
 * from the card service and DAOs on each call, with nothing cached.
 */
package com.solvenix.dogefut19.collection;

import com.solvenix.dogefut19.R;
import com.solvenix.dogefut19.app.MainActivity;
import com.solvenix.dogefut19.app.SocialMediaHelper;
import com.solvenix.dogefut19.game.Card;
import com.solvenix.dogefut19.game.CardInfo;
import com.solvenix.dogefut19.game.CardService;
import com.solvenix.dogefut19.game.CardTypeInfo;
import com.solvenix.dogefut19.game.CountryInfo;
import com.solvenix.dogefut19.game.InventoryItem;
import com.solvenix.dogefut19.game.LeagueInfo;
import com.solvenix.dogefut19.game.PositionInfo;
import com.solvenix.dogefut19.game.RankInfo;
import com.solvenix.dogefut19.packs.MainActivityFragmentStarter;

import java.util.HashSet;
import java.util.Set;

public class CollectionGridFragmentStarter extends MainActivityFragmentStarter {

    public CollectionGridFragmentStarter(MainActivity mainActivity) {
        super(mainActivity);
    }

    public static void start(MainActivity mainActivity, boolean historyAdd) {
        CollectionGridFragmentStarter cgfs = new CollectionGridFragmentStarter(mainActivity);
        cgfs.start(historyAdd);
    }

    public void start(boolean historyAdd) {
        gotoFragment(CollectionGridFragment.newInstance(new StarterActivityInterface()), historyAdd);
    }

    public class StarterActivityInterface implements CollectionGridFragment.CollectionGridFragmentInterface {

        @Override
        public void gotoCardCollection() {
            // All five filters are null, so the book opens with no filter given.
            mainActivity.showCollectionBook(null, null, null, null, null);

        }

        @Override
        public void gotoClubCollection() {
            mainActivity.showClubCollectionBook();
        }

        @Override
        public void gotoCollection(CollectionGridFragment.CollectionType collectionType) {
            // Passes true for historyAdd when opening the generic list.
            mainActivity.gotoCollection(collectionType, true);
        }

        @Override
        public CollectionGridFragment.CollectionProgress getCollectionProgress() {
            CollectionGridFragment.CollectionProgress progress = new CollectionGridFragment.CollectionProgress();

            CardService cardService = mainActivity.getAppManager().getCardService();

            progress.cardTypes = 0;
            progress.cardTypesAll = 0;
            // A category counts as completed only when have equals all, and its total is the
            // number of entries. Example: leagues at 5/5, 2/4 and 0/0 give leagues = 2 and
            // leaguesAll = 3, since an empty league also matches.
            for (CardTypeInfo cardTypeInfo : cardService.getCardTypesInfo()) {
                progress.cardTypes += cardTypeInfo.have == cardTypeInfo.all ? 1 : 0;
                progress.cardTypesAll += 1;
            }

            progress.leagues = 0;
            progress.leaguesAll = 0;
            for (LeagueInfo leagueInfo : cardService.getLeagueInfo()) {
                progress.leagues += leagueInfo.have == leagueInfo.all ? 1 : 0;
                progress.leaguesAll += 1;
            }

            progress.nations = 0;
            progress.nationsAll = 0;
            for (CountryInfo countryInfo : cardService.getCountriesInfo()) {
                progress.nations += countryInfo.have == countryInfo.all ? 1 : 0;
                progress.nationsAll += 1;
            }

            // Badges count distinct club ids in the inventory, so duplicate club items count once.
            // The total is the number of clubs that have badges.
            Set<Integer> clubIds = new HashSet<>();
            for (InventoryItem inventoryItem : cardService.getInventoryClubList()) {
                clubIds.add(inventoryItem.club.id);
            }
            progress.badges = clubIds.size();
            progress.badgesAll = mainActivity.getAppManager().getClubDao().getClubWithBadgesList().size();

            // One pass over inventory cards collects distinct card ids and distinct player ids, so
            // one player owned on two cards adds 2 cards but 1 player.
            Set<Integer> cardIds = new HashSet<>();
            Set<Integer> playerIds = new HashSet<>();
            for (CardInfo cardInfo : cardService.getInventoryCards()) {
                playerIds.add(cardInfo.card.playerId);
                cardIds.add(cardInfo.card.id);
            }

            progress.cards = cardIds.size();
            // The all-cards total is the DAO count, while the all-players total counts distinct
            // player ids across every card in the DAO list.
            progress.cardsAll = mainActivity.getAppManager().getCardDao().getCount();

            Set<Integer> allPlayerIds = new HashSet<>();
            for (Card card : mainActivity.getAppManager().getCardDao().getList()) {
                allPlayerIds.add(card.playerId);
            }

            progress.players = playerIds.size();
            progress.playersAll = allPlayerIds.size();

            progress.overalls = 0;
            progress.overallsAll = 0;
            for (RankInfo rankInfo : mainActivity.getAppManager().getCardService().getRanksInfo()) {
                progress.overalls += rankInfo.have == rankInfo.all ? 1 : 0;
                progress.overallsAll += 1;
            }

            progress.positions = 0;
            progress.positionsAll = 0;
            for (PositionInfo positionInfo : mainActivity.getAppManager().getCardService().getPositionsInfo()) {
                progress.positions += positionInfo.have == positionInfo.all ? 1 : 0;
                progress.positionsAll += 1;
            }

        return progress;
        }

        @Override
        public void submitScore(int completed) {
            // The leaderboard id comes from the leaderboard_collection string; gotoLeaderboard
            // passes the same resource id to showLeaderboards.
            mainActivity.submitScore(mainActivity.getString(R.string.leaderboard_collection), completed);
        }

        @Override
        public void gotoYoutube() {
            SocialMediaHelper.gotoYouTube(mainActivity);
        }

        @Override
        public void gotoLeaderboard() {
            mainActivity.showLeaderboards(R.string.leaderboard_collection);
        }
    }
}
