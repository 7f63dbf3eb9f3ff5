/*
 * Builds the simulated-match screen for career, draft, FUT Champions and seeded matches. Each
 * start method first sets the shared appManager and simulationMatchFragment fields, then passes
 * the fragment an anonymous StarterActivityInterface that supplies the game variant, the draw rule
 * and how to record the result. By default startQuickGame opens a real-time auto-match room, and
 * simulate runs once the opponent's squad and seed arrive. The bot and seeded modes instead
 * simulate locally right away. When the match ends, the fragment calls handleMatchScore, which
 * updates a shared counter and then hands off to the mode's handleMatchScoreInner.
 */
package com.solvenix.dogefut19.simulation;

import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.solvenix.dogefut19.R;
import com.solvenix.dogefut19.app.AppManager;
import com.solvenix.dogefut19.app.MainActivity;
import com.solvenix.dogefut19.app.PlayerPickHelper;
import com.solvenix.dogefut19.app.StateService;
import com.solvenix.dogefut19.cards.PackReward;
import com.solvenix.dogefut19.career.CareerService;
import com.solvenix.dogefut19.career.SeasonMatch;
import com.solvenix.dogefut19.career.SeasonsDao;
import com.solvenix.dogefut19.game.Card;
import com.solvenix.dogefut19.jackpot.MultiplayerGameActivity;
import com.solvenix.dogefut19.match.MatchSimulation;
import com.solvenix.dogefut19.match.MatchSimulationManager;
import com.solvenix.dogefut19.match.MatchSquad;
import com.solvenix.dogefut19.match.PrizeGenerator;
import com.solvenix.dogefut19.missions.MissionManager;
import com.solvenix.dogefut19.missions.missions.PlayCareerMatchMission;
import com.solvenix.dogefut19.missions.missions.WinCareerMatchMission;
import com.solvenix.dogefut19.missions.missions.WinDraftManyMission;
import com.solvenix.dogefut19.missions.missions.WinDraftMission;
import com.solvenix.dogefut19.packs.MainActivityFragmentStarter;
import com.solvenix.dogefut19.squadbuilder.SBCard;
import com.solvenix.dogefut19.squadbuilder.SquadBuilderHelper;
import com.solvenix.dogefut19.utils.CollectionUtils;
import com.google.android.gms.games.multiplayer.realtime.RoomConfig;
import com.google.android.gms.games.multiplayer.realtime.RoomStatusUpdateCallback;

import java.util.ArrayList;
import java.util.List;

/**
 * Every callback reads appManager and simulationMatchFragment from the latest start call, so only
 * one simulated match should be in progress at a time.
 */
public class SimulationMatchFragmentStarter extends MainActivityFragmentStarter {
    private AppManager appManager;
    private SimulationMatchFragment simulationMatchFragment;

    public SimulationMatchFragmentStarter(MainActivity mainActivity) {
        super(mainActivity);
    }

    public void startCareerMatch(MatchSquad matchSquad, final int divisionNumMatch, boolean animateIn) {
        appManager = mainActivity.getAppManager();
        // Career matches against real opponents use a variant of 1570 plus the division number, so
        // the room only pairs players set to the same division variant.
        simulationMatchFragment = SimulationMatchFragment.newInstance(new StarterActivityInterface(matchSquad) {

            @Override
            public void handleMatchScoreInner() {
                // Draws are allowed here, so a drawn career match is still recorded and counts as
                // played.
                handleCareerMatchScore(getScore());
            }

            @Override
            protected int getGameVariant() {
                return 1570 + divisionNumMatch;
            }

            @Override
            protected boolean getAllowDraws() {
                return true;
            }
        });
        gotoFragment(simulationMatchFragment, animateIn);
    }

    public void startCareerBotMatch(MatchSquad matchSquad, final int divisionNumMatch, boolean animateIn) {
        appManager = mainActivity.getAppManager();
        simulationMatchFragment = SimulationMatchFragment.newInstance(new StarterActivityInterface(matchSquad) {

            // Replaces the room flow: a random bot from the division's opponent list is turned
            // into a MatchSquad and simulated at once with a random seed.
            @Override
            public void startQuickGame() {
                BotTeamManager.BotTeam botTeam = CollectionUtils.randomListItem(BotTeamManager.getCareerOponentList(divisionNumMatch), mainActivity.rand);
                MatchSquad botSquad = new MatchSquad();
                botSquad.managerId = 0;
                botSquad.avatarUrl = null;
                botSquad.formation = botTeam.formation;
                // A club id of zero or below gets the fixed image code and the name "Bot team". A
                // positive id such as 7 gives localImgUrl "-7" and the club's short name.
                if (botTeam.clubId < 0) {
                    botSquad.localImgUrl = "-112658";
                    botSquad.teamName = "Bot team";
                } else if (botTeam.clubId == 0) {
                    botSquad.localImgUrl = "-112658";
                    botSquad.teamName = "Bot team";
                } else {
                    botSquad.localImgUrl = String.valueOf(-botTeam.clubId);
                    botSquad.teamName = appManager.getClubDao().findById(botTeam.clubId).shortName;
                }
                botSquad.players = botTeam.cards;
                // Adds one null position for each player so that positions has the same size as
                // players.
                botSquad.positions = new ArrayList<>();
                for (Integer cardId : botSquad.players) {
                    botSquad.positions.add(null);
                }

                simulate(matchSquad, botSquad, mainActivity.rand.nextInt());
            }

            @Override
            public void handleMatchScoreInner() {
                handleCareerMatchScore(getScore());
            }

            @Override
            protected int getGameVariant() {
                // The variant is only read when a multiplayer room is built, which this override
                // of startQuickGame skips, so 0 has no effect here.
                return 0;
            }

            @Override
            protected boolean getAllowDraws() {
                return true;
            }

            // No room is created for a bot match, so there is nothing to leave.
            @Override
            public void leaveRoom() {

            }
        });
        gotoFragment(simulationMatchFragment, animateIn);
    }

    public void startDraftMatch(MatchSquad matchSquad, boolean animateIn) {
        appManager = mainActivity.getAppManager();
        simulationMatchFragment = SimulationMatchFragment.newInstance(new StarterActivityInterface(matchSquad) {
            @Override
            protected int getGameVariant() {
                // Draft matches disallow draws, and their result goes to handleDraftResult.
                return 1551;
            }

            @Override
            protected boolean getAllowDraws() {
                return false;
            }

            @Override
            public void handleMatchScoreInner() {
                MatchSimulationResult score = getScore();
                handleDraftResult(score);
            }
        });
        gotoFragment(simulationMatchFragment, animateIn);
    }


    public void startDraftBotMatch(MatchSquad matchSquad, boolean animateIn) {
        appManager = mainActivity.getAppManager();
        simulationMatchFragment = SimulationMatchFragment.newInstance(new StarterActivityInterface(matchSquad) {

            @Override
            public void startQuickGame() {
                // Picks from the full BotTeamManager.teams list rather than a per-division list.
                // The club image code is built by prefixing the club id with "-".
                BotTeamManager.BotTeam botTeam = CollectionUtils.randomListItem(BotTeamManager.teams, mainActivity.rand);
                MatchSquad botSquad = new MatchSquad();
                botSquad.managerId = 0;
                botSquad.avatarUrl = null;
                botSquad.formation = botTeam.formation;
                botSquad.localImgUrl = "-" + botTeam.clubId;
                botSquad.players = botTeam.cards;
                botSquad.positions = new ArrayList<>();
                for (Integer cardId : botSquad.players) {
                    botSquad.positions.add(null);
                }
                botSquad.teamName = appManager.getClubDao().findById(botTeam.clubId).shortName;

                simulate(matchSquad, botSquad, mainActivity.rand.nextInt());
            }

            @Override
            public void handleMatchScoreInner() {
                MatchSimulationResult score = getScore();
                handleDraftResult(score);
            }

            @Override
            protected int getGameVariant() {
                return 0;
            }

            @Override
            protected boolean getAllowDraws() {
                return false;
            }

            @Override
            public void leaveRoom() {

            }
        });
        gotoFragment(simulationMatchFragment, animateIn);
    }

    /**
     * Appends this match's goals to the stored draft history. The draft ends on any non-win or
     * once four entries are stored, and the prize tier is derived from the entry count.
     */
    private void handleDraftResult(MatchSimulationResult matchSimulationResult) {
        StateService stateService = appManager.getStateService();
        stateService.addMyDraftGoals(matchSimulationResult.goals1);
        stateService.addDraftOpponentGoals(matchSimulationResult.goals2);
        // The count is the number of stored goal entries, one per draft match, including the one
        // just added.
        int myGoalCount = stateService.getDraftMyGoals().size();

        boolean wonGame = (matchSimulationResult.goals1 > matchSimulationResult.goals2);
        if (!wonGame || myGoalCount == 4) {
            stateService.setDraftState(3);
            // The tier is the entry count, minus one after a loss. For example, losing the third
            // match gives 3 - 1 = 2, and winning the fourth gives 4 - 0 = 4. The code then reads
            // indexes 0 to 2, so the generator is expected to return at least three packs.
            List<PackReward> draftPrizesPacks = new PrizeGenerator(myGoalCount - (wonGame ? 0 : 1)).getDraftPrizesPacks();
            Log.i("smok", "Saving rewads!");
            stateService.setDraftPrize1(draftPrizesPacks.get(0).getPackCode());
            stateService.setDraftPrize2(draftPrizesPacks.get(1).getPackCode());
            stateService.setDraftPrize3(draftPrizesPacks.get(2).getPackCode());


            // Only a win in the fourth match unlocks the achievement and advances both draft-win
            // missions.
            if (myGoalCount == 4 && wonGame) {
                mainActivity.unlockAchievements(R.string.achievement_draft_winner);
                MissionManager.increaseMissionCount(appManager.getStateService(), WinDraftMission.class);
                MissionManager.increaseMissionCount(appManager.getStateService(), WinDraftManyMission.class);
            }
        }
    }

    /**
     * Saves the match under the current division and season from StateService. Every match
     * advances the play mission, and only a strict win (goals1 greater than goals2) advances the
     * win mission.
     */
    private void handleCareerMatchScore(MatchSimulationResult matchSimulationResult) {
        CareerService careerService = new CareerService(mainActivity, mainActivity.getSBCPrefix());
        careerService.addSeasonsMatch(matchSimulationResult, appManager.getStateService().getDivision(), appManager.getStateService().getSeason());
        MissionManager.increaseMissionCount(appManager.getStateService(), PlayCareerMatchMission.class);
        if (matchSimulationResult.goals1 > matchSimulationResult.goals2) {
            MissionManager.increaseMissionCount(appManager.getStateService(), WinCareerMatchMission.class);
        }
    }

    public void startFutChampionsMatch(MatchSquad matchSquad, boolean animateIn) {
        appManager = mainActivity.getAppManager();
        simulationMatchFragment = SimulationMatchFragment.newInstance(new StarterActivityInterface(matchSquad) {
            @Override
            protected int getGameVariant() {
                return 1353;
            }

            @Override
            protected boolean getAllowDraws() {
                return false;
            }

            // Saves the match, bumps the win or loss counter, then recounts wins from every stored
            // FUT Champions match and submits that total to the leaderboard.
            @Override
            public void handleMatchScoreInner() {
                MatchSimulationResult score = getScore();
                CareerService careerService = new CareerService(mainActivity, mainActivity.getSBCPrefix());
                careerService.addFutChampionMatch(score);

                StateService stateService = appManager.getStateService();
                // Draws are disabled for this mode, so any non-win is counted as a loss.
                if (score.goals1 > score.goals2) {
                    stateService.increaseFutChampionsWins();
                } else {
                    stateService.increaseFutChampionsLoses();
                }

                SeasonsDao seasonsDao = new SeasonsDao(mainActivity);
                List<SeasonMatch> futChampionsMatches = seasonsDao.getFutChampionsMatches();
                // The leaderboard value is recomputed from the saved matches, not taken from the
                // StateService counters. For example, 5 stored matches with isWin true submit 5.
                int winsCount = 0;

                for(SeasonMatch match : futChampionsMatches) {
                    if(match.isWin()) {
                        winsCount++;
                    }
                }

                mainActivity.submitScore(mainActivity.getString(R.string.leaderboard_fut_champions), winsCount);
            }


        });
        gotoFragment(simulationMatchFragment, animateIn);
    }

    /**
     * Replays a match from a given seed between two known squads, with no room. Instead of
     * recording a result, it shows a dialog when the match finishes saying whether the card was
     * gained or lost.
     */
    public void startSeededSimulation(MatchSquad myTeam, MatchSquad opponentTeam, long seed, boolean animateIn, Card card, boolean isAdd) {
        appManager = mainActivity.getAppManager();
        simulationMatchFragment = SimulationMatchFragment.newInstance(new StarterActivityInterface(myTeam) {


            @Override
            public void onFinish() {
                // Runs when the fragment reports the match finished. The captured card and isAdd
                // flag pick which dialog to show.
                showDialogCard(card, isAdd);
            }

            @Override
            public void startQuickGame() {
                // Unlike simulate, the simulator squads come straight from the passed teams'
                // squadBuilders, and the seed is the caller's long value rather than an int from
                // the room.
                matchSimulation = new MatchSimulation(appManager.getCardDao(), appManager.getFormationDao(),
                        appManager.getClubDao(), appManager.getLeagueDao(),
                        myTeam, opponentTeam);
                SimulatorSquadFromBuilder mySquad = new SimulatorSquadFromBuilder(appManager, myTeam.squadBuilder);
                SimulatorSquadFromBuilder opponentSquad = new SimulatorSquadFromBuilder(appManager, opponentTeam.squadBuilder);
                matchSimulationResult = new MatchSimulator(mySquad, opponentSquad, seed, myTeam.teamName, opponentTeam.teamName).simulate(getAllowDraws());

                simulationMatchFragment.startMatch();
            }

            @Override
            protected boolean getAllowDraws() {
                return false;
            }

            @Override
            protected int getGameVariant() {
                return 1551;
            }

            // Empty so that a seeded replay records no result, mission or leaderboard entry.
            // handleMatchScore still runs its goal-counter check first.
            @Override
            protected void handleMatchScoreInner() {

            }
        });
        gotoFragment(simulationMatchFragment, animateIn);
    }

    /**
     * The card is rendered through its SBCard form. When isAdd is false, a red-cross image sized
     * to fill the card layout is added on top to mark the loss.
     */
    private void showDialogCard(final Card card, boolean isAdd) {
        View view = LayoutInflater.from(mainActivity).inflate(R.layout.dialog_new_card, null);
        final AlertDialog scoreDialog = new AlertDialog.Builder(mainActivity).create();
        scoreDialog.setView(view);

        SBCard cardSB = SquadBuilderHelper.cardToSBCard(appManager, card, 0, true, null);


        ViewGroup cardLayout = (ViewGroup) view.findViewById(R.id.card);
        PlayerPickHelper.initSBCardView(mainActivity, cardSB, cardLayout);
        if(!isAdd) {
            ImageView imageView = new ImageView(mainActivity);
            imageView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            imageView.setImageResource(R.drawable.red_cross);
            cardLayout.addView(imageView);
        }

        ((TextView)view.findViewById(R.id.title_text)).setText(isAdd ? R.string.you_have_new_card_pick : R.string.you_lost_your_card);
        view.findViewById(R.id.ok_button).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                scoreDialog.dismiss();
            }
        });

        scoreDialog.show();

        Log.i("smok", "handle inner");
    }

    /**
     * Holds the state the fragment reads through getScore and getMatchSimulation. simulate fills
     * both before telling the fragment to start, so these getters return null until then.
     */
    public abstract class StarterActivityInterface implements SimulationMatchFragment.SimulationMatchFragmentInterface {
        private MatchSquad matchSquad;
        protected MatchSimulationResult matchSimulationResult;
        protected MatchSimulation matchSimulation;

        /**
         * Kept as a field because the callback built here is passed to the RoomConfig.
         */
        private RoomStatusUpdateCallback roomStatusUpdateCallback;

        public StarterActivityInterface(MatchSquad matchSquad) {
            this.matchSquad = matchSquad;
        }

        @Override
        public void startQuickGame() {
            startMultiplayerGame();
        }

        /**
         * Sets up the Play Games real-time room: one auto-matched opponent, with this mode's
         * variant so that only players with the same variant are paired. The
         * MatchSimulationManager handles room and message events and calls the listener with the
         * opponent data.
         */
        private void startMultiplayerGame() {
            MatchSimulationManager.OnMatchStartedListener matchStartedListener = new MatchSimulationManager.OnMatchStartedListener() {

                @Override
                public void startMatch(final MatchSquad myTeam, final MatchSquad opponentTeam, final int opponentSeed) {
                    // The opponent can arrive after the user has left the screen. Skipping
                    // simulate when the fragment is detached or being removed avoids starting a
                    // match on a dead fragment.
                    if (!simulationMatchFragment.isAdded()) {
                        return;
                    }
                    if (simulationMatchFragment.isRemoving()) {
                        return;
                    }
                    simulate(myTeam, opponentTeam, opponentSeed);
                }
            };

            Log.i("smok", "start Quick game");
            // Asks for exactly one auto-matched opponent (minimum 1, maximum 1) with an exclusive
            // bit mask of 0.
            Bundle am = RoomConfig.createAutoMatchCriteria(1, 1, 0L);


            MatchSimulationManager matchSimulationManager =
                    new MatchSimulationManager(mainActivity, matchSquad,
                            matchStartedListener, getGameVariant());
            RoomConfig.Builder builder = RoomConfig.builder(matchSimulationManager);
            builder.setOnMessageReceivedListener(matchSimulationManager);
            roomStatusUpdateCallback = MultiplayerGameActivity.createRoomStatusUpdateCallback(matchSimulationManager);
            builder.setRoomStatusUpdateCallback(roomStatusUpdateCallback);
            builder.setVariant(getGameVariant());
            // Stored on the activity so that leaveRoom can find and close this room later.
            mainActivity.matchManager = matchSimulationManager;

            builder.setAutoMatchCriteria(am);

            RoomConfig roomConfig = builder.build();
            mainActivity.mRealTimeMultiplayerClient.create(roomConfig);
            // The config is passed to the manager only after the room creation request has been
            // made.
            matchSimulationManager.setRoomConfig(roomConfig);

        }

        /**
         * Needs a result from simulate. When howManyCardGoalsForFirstTeam(2) is non-zero, the dev
         * goal counter goes up before the mode-specific handler runs.
         */
        @Override
        public void handleMatchScore() {
            if (matchSimulationResult.howManyCardGoalsForFirstTeam(2) != 0) {
                mainActivity.getStateService().increaseDevGoalCounter();
            }
            handleMatchScoreInner();
        }

        @Override
        public void leaveRoom() {
            // The manager is cleared after leaving, so a second call does nothing.
            if (mainActivity.matchManager != null) {
                mainActivity.matchManager.leaveGameRoom();
                mainActivity.matchManager = null;
            }
        }

        @Override
        public void onFinish() {

        }

        protected abstract void handleMatchScoreInner();

        @Override
        public MatchSimulationResult getScore() {
            return matchSimulationResult;
        }

        @Override
        public MatchSimulation getMatchSimulation() {
            return matchSimulation;
        }

        protected abstract int getGameVariant();

        protected abstract boolean getAllowDraws();

        /**
         * Builds the MatchSimulation first and reads both teams back from it, since the simulator
         * works from those teams' squadBuilders. The fragment is started only after the result is
         * stored, because startMatch leads the fragment to read getScore and getMatchSimulation.
         */
        protected void simulate(MatchSquad myTeam, MatchSquad opponentTeam, int seed) {

            matchSimulation = new MatchSimulation(appManager.getCardDao(), appManager.getFormationDao(),
                    appManager.getClubDao(), appManager.getLeagueDao(), myTeam, opponentTeam);
            SimulatorSquadFromBuilder mySquad = new SimulatorSquadFromBuilder(appManager, matchSimulation.getMyTeam().squadBuilder);
            SimulatorSquadFromBuilder opponentSquad = new SimulatorSquadFromBuilder(appManager, matchSimulation.getOpponentTeam().squadBuilder);
            matchSimulationResult = new MatchSimulator(mySquad, opponentSquad, seed,
                    matchSimulation.getMyTeam().teamName,
                    matchSimulation.getOpponentTeam().teamName).
                    simulate(getAllowDraws());

            simulationMatchFragment.startMatch();
        }
    }
}
