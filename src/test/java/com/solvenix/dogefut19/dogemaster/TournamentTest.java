/*
 * Plays the open tournament through the app. joinTheOpenTournament stores eleven inventory cards
 * as squad "t2", joins through the tournament list and the squad builder, and returns the bracket
 * from the tournament DAO. The tests then play the first match and compare the round and stored
 * status with its score, play every match until the run ends and check the banner and prize names,
 * and rotate the bracket screen. A last test checks the bracket arithmetic on a Tournament built
 * by hand. The read helper fetches one value from the Firebase database and waits for its
 * callback.
 */
package com.solvenix.dogefut19.dogemaster;

import static com.solvenix.dogefut19.AppHost.clickTile;
import static com.solvenix.dogefut19.AppHost.pass;
import static com.solvenix.dogefut19.AppHost.start;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;
import com.solvenix.dogefut19.AppHost;
import com.solvenix.dogefut19.R;
import com.solvenix.dogefut19.app.MainActivity;
import com.solvenix.dogefut19.game.Card;
import com.solvenix.dogefut19.game.CardService;
import com.solvenix.dogefut19.match.MatchFragment;
import com.solvenix.dogefut19.squadbuilder.SquadBuilderFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class TournamentTest {

    @Test
    public void aSquadJoinsTheOpenTournamentTheServerFillsTheBracketAndTheFirstMatchEndsAsItsScoreSays() throws Exception {
        MainActivity main = start();
        Tournament tournament = joinTheOpenTournament(main);
        // Joining fills the bracket at once, so it is complete, holds our team and already names
        // the next opponent.
        assertTrue(tournament.isCompleted());
        assertNotNull(tournament.getMyTeam());
        ChampionPlayer opponent = tournament.getNextOpponent();
        assertNotNull(opponent);
        View tournamentView = main.currentFragment.getView();
        assertEquals(View.GONE, tournamentView.findViewById(R.id.waiting_for_players_layout).getVisibility());
        assertEquals(View.VISIBLE, tournamentView.findViewById(R.id.next_opponent_layout).getVisibility());
        Score score = tournament.getNextScore();
        boolean first = tournament.isMyTeamFirstInNextMatch();
        // Our side of the next score decides the outcome: with goals1 2 and goals2 1, a team
        // playing first wins and a team playing second loses.
        boolean shouldWin = first ? score.goals1 > score.goals2 : score.goals2 > score.goals1;

        AppHost.click(tournamentView.findViewById(R.id.play_button));
        assertTrue(main.currentFragment instanceof MatchFragment);
        assertEquals(opponent.name, main.matchSquad2.teamName);
        // Lets the match run to its end.
        pass(120);
        // A win moves on to round 1; a loss ends the run, and the round then reads 4.
        assertEquals(shouldWin ? 1 : 4, tournament.getCurrentRound());
        // The status stored under y12/<player id>/2/s is the ordinal of WATCHED1 after a win and
        // of FINISHED after a loss.
        assertEquals((shouldWin ? TournamentStatus.WATCHED1 : TournamentStatus.FINISHED).ordinal(),
                (int) read("y12/" + main.getStateService().getPlayerId() + "/2/s", Integer.class));

        main.onBackPressed();
        AppHost.settle();
        assertTrue(main.currentFragment instanceof TournamentFragment);
        main.onBackPressed();
        AppHost.settle();
        RecyclerView list = AppHost.screen(main, R.id.recyclerView);
        // Row 1 of the list is the open tournament.
        ActiveTournamentAdapter.MyViewHolder open = (ActiveTournamentAdapter.MyViewHolder) list.findViewHolderForAdapterPosition(1);
        assertEquals(main.getString(shouldWin ? R.string.quarterfinal : R.string.add_your_team), open.statusTextView.getText().toString());
        if (shouldWin) {
            AppHost.click(open.showButton);
            assertTrue(main.currentFragment instanceof TournamentFragment);
            int place = 0;
            // Finds our place among the quarterfinal players. place ^ 1 is the other team of the
            // same pair; for example, 4 gives 5 and 5 gives 4.
            while (!tournament.getQuarterFinalPlayerAt(place).myTeam) {
                place++;
            }
            assertEquals(tournament.getQuarterFinalPlayerAt(place ^ 1).name, tournament.getNextOpponent().name);
            assertEquals(View.VISIBLE, AppHost.screen(main, R.id.next_opponent_layout).getVisibility());
        } else {
            assertEquals(View.VISIBLE, open.addTeamButton.getVisibility());
        }
    }

    @Test
    public void afterTheLastMatchTheFinishedBracketShowsItsBannerAndPrizesAndNoPlay() throws Exception {
        MainActivity main = start();
        Tournament tournament = joinTheOpenTournament(main);
        // Plays a match and backs out, repeating until the next-opponent layout is gone.
        while (AppHost.visible(main, R.id.next_opponent_layout)) {
            AppHost.click(AppHost.screen(main, R.id.play_button));
            pass(120);
            main.onBackPressed();
            AppHost.settle();
            assertTrue(main.currentFragment instanceof TournamentFragment);
        }
        assertEquals(4, tournament.getCurrentRound());

        // The banner text follows isOurTeamWinner, and the play button is no longer shown.
        assertTrue(AppHost.visible(main, R.id.win_lose_layout));
        assertEquals(main.getString(tournament.isOurTeamWinner() ? R.string.you_win2 : R.string.not_this_time),
                AppHost.text(main, R.id.win_lose_text));
        assertFalse(AppHost.screen(main, R.id.play_button).isShown());

        List<String> prizes = main.firebaseTournamentDao.getPrizes();
        assertFalse(prizes.isEmpty());
        AppHost.click(AppHost.screen(main, R.id.reward_button));
        Dialog rewards = ShadowDialog.getLatestDialog();
        // A single prize is shown in the middle text. Otherwise three texts, in prize order, each
        // hold the name of the case keyed by that prize.
        int[] texts = prizes.size() == 1 ? new int[]{R.id.prize_txt_2} : new int[]{R.id.prize_txt_1, R.id.prize_txt_2, R.id.prize_txt_3};
        for (int i = 0; i < prizes.size(); i++) {
            assertEquals(main.getAppManager().getCaseDao().findByKey(prizes.get(i)).name,
                    AppHost.text(rewards.findViewById(texts[i])));
        }
    }

    @Test
    public void afterARotationTheBracketScreenAnswersItsButtonsAndPlayDoesNotCrash() throws Exception {
        MainActivity main = start();
        joinTheOpenTournament(main);
        // After rotation, the new activity's bracket buttons must have listeners, and a play click
        // leaves the tournament fragment in the container.
        MainActivity rotated = AppHost.rotate(main);
        View play = rotated.findViewById(R.id.play_button);
        assertTrue(play.hasOnClickListeners());
        assertTrue(rotated.findViewById(R.id.reward_button).hasOnClickListeners());
        AppHost.click(play);
        assertTrue(rotated.getSupportFragmentManager().findFragmentById(R.id.fragment_container) instanceof TournamentFragment);
    }

    @Test
    public void theBracketFollowsTheScoresOfEachPlaceAndALossEndsOurRun() {
        // Sixteen places, with our team at place 5; the scores are listed per match in bracket
        // order.
        Tournament tournament = new Tournament(new ActiveTournament(), "me", "room");
        for (int i = 0; i < 16; i++) {
            ChampionPlayer team = new ChampionPlayer();
            team.uid = i == 5 ? "me" : "bot" + i;
            team.name = "T" + i;
            tournament.addPlayer(i, team);
        }
        List<Score> scores = new ArrayList<>();
        for (int match = 0; match < 16; match++) {
            // The even place wins every match but the third, where place 5 (our team) wins.
            scores.add(match == 2 ? new Score(0, 1) : new Score(2, 1));
        }
        // Traced through: the first round pairs places 0-1, 2-3, 4-5 and so on. Place 5 beats T4
        // as the second team. It then meets T6, the winner of 6-7, as the first team and wins 2-1.
        // Finally it meets T0 as the second team and loses 2-1.
        tournament.calcTournament(scores);

        String[] opponents = {"T4", "T6", "T0"};
        boolean[] first = {false, true, false};
        for (int round = 0; round < 3; round++) {
            assertEquals(round, tournament.getCurrentRound());
            assertEquals(opponents[round], tournament.getNextOpponent().name);
            assertEquals(first[round], tournament.isMyTeamFirstInNextMatch());
            tournament.increaseCurrentRound();
        }
        // After the semifinal loss the third increment leaves round 4, the same end value a lost
        // match gives in the first test. There is no next opponent, and T0 stands first in the
        // final.
        assertEquals(4, tournament.getCurrentRound());
        assertNull(tournament.getNextOpponent());
        assertEquals("T0", tournament.getFinalPlayerAt(0).name);
        assertFalse(tournament.isOurTeamWinner());
    }

    /** A squad of the first cards joins the open tournament from its tile; the bracket shows. */
    private static Tournament joinTheOpenTournament(MainActivity main) {
        CardService cards = main.getAppManager().getCardService();
        // Adds the first eleven cards of the card list to the inventory and keeps the inventory
        // ids that addToInventory returns as squad "t2".
        List<Integer> squad = new ArrayList<>();
        for (Card card : cards.getCardDao().getList()) {
            if (squad.size() < 11) {
                squad.add(cards.addToInventory(card));
            }
        }
        main.getStateService().setMySquad("t2", squad);

        clickTile(main, "onClickTournaments");
        RecyclerView list = AppHost.screen(main, R.id.recyclerView);
        ActiveTournamentAdapter.MyViewHolder open = (ActiveTournamentAdapter.MyViewHolder) list.findViewHolderForAdapterPosition(1);
        assertEquals("Open Tournament", open.tournamentNameView.getText().toString());
        AppHost.click(open.addTeamButton);
        assertTrue(main.currentFragment instanceof SquadBuilderFragment);

        // The squad builder's sbc button opens a dialog whose play button leads to the tournament
        // screen.
        AppHost.click(AppHost.screen(main, R.id.sbc_button));
        Dialog start = ShadowDialog.getLatestDialog();
        AppHost.click(start.findViewById(R.id.play_button));
        assertTrue(main.currentFragment instanceof TournamentFragment);
        return main.firebaseTournamentDao.getCurrentTournament();
    }

    /**
     * Reads the value at the path once, as the given type. settle lets the listener run; get(0)
     * throws if no value arrived, for example when the read is cancelled.
     */
    private static <T> T read(String path, final Class<T> type) {
        final List<T> value = new ArrayList<>();
        FirebaseDatabase.getInstance().getReference(path).addListenerForSingleValueEvent(new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot dataSnapshot) {
                value.add(dataSnapshot.getValue(type));
            }

            @Override
            public void onCancelled(DatabaseError databaseError) {
            }
        });
        AppHost.settle();
        return value.get(0);
    }
}
