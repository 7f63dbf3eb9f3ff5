package com.solvenix.dogefut19.jackpot;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.solvenix.dogefut19.R;
import com.solvenix.dogefut19.app.MainActivity;
import com.solvenix.dogefut19.app.StateService;
import com.solvenix.dogefut19.draw.GameView;
import com.solvenix.dogefut19.utils.ActivityUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;

/**
 * The coin jackpot. While the clock runs each player puts coins into the pot (they leave the
 * player's balance at once) and the others see the stake grow through interim broadcasts. At 0 s
 * every player sends a final stake and a random seed. Once all finals are in (players who left
 * without one drop out) every device draws the same winner: the seeds are summed into one Random,
 * and each coin staked is one ticket. The spinner lands on the winner, who gets the whole pot.
 */
public class MultiplayerGame {

    private static final String TAG = "smok";

    /**
     * GameView always stops with the box at this position of the strip under the marker.
     */
    public static final int WINNER_POSITION = 31;
    public static final int STRIP_LENGTH = 40;
    /**
     * Length of GameView's spin.
     */
    public static final int SPIN_MILLIS = 7000;
    /**
     * How long the stopped spinner and the result stay before the game ends.
     */
    private static final int RESULT_MILLIS = 3000;

    private static final int[] PANELS = {
            R.id.player1_panel, R.id.player2_panel, R.id.player3_panel, R.id.player4_panel
    };
    private static final int[] ADD_BUTTONS = {
            R.id.add_button_10, R.id.add_button_100, R.id.add_button_1000, R.id.add_button_10000, R.id.add_button_100k
    };
    public static final int[] COLORS = {
            Color.rgb(33, 150, 243), Color.rgb(244, 67, 54), Color.rgb(76, 175, 80), Color.rgb(255, 152, 0)
    };

    private final List<SimpleParticipant> participants;
    private final MainActivity mainActivity;
    private final MultiplayerGameCallBack callBack;
    private final String myId;
    private final long coins;
    private final boolean bot;
    private final Map<String, Stake> stakes = new HashMap<>();

    private int coinsLimit;
    private View gameScreen;
    private final Handler handler = new Handler();
    private boolean myFinalSent;
    private boolean drawn;
    private boolean left;

    public MultiplayerGame(List<SimpleParticipant> participants, MainActivity mainActivity, MultiplayerGameCallBack callBack,
                           String myId, long coins, boolean bot) {
        this.participants = participants;
        this.mainActivity = mainActivity;
        this.callBack = callBack;
        this.myId = myId;
        this.coins = coins;
        this.bot = bot;
    }

    /**
     * The most a player may stake in one game.
     */
    public void setCoinsLimit(int coinsLimit) {
        this.coinsLimit = coinsLimit;
    }

    public boolean isBotGame() {
        return bot;
    }

    public List<SimpleParticipant> getParticipant() {
        return participants;
    }

    public void startGame() {
        stakes.clear();
        for (SimpleParticipant participant : participants) {
            stakes.put(participant.getParticipantId(), new Stake());
        }
        myFinalSent = false;
        drawn = false;
        left = false;

        // The fragment's copy of the game screen sits in the activity's fragment container.
        gameScreen = mainActivity.findViewById(R.id.fragment_container).findViewById(R.id.screen_game);

        for (int i = 0; i < PANELS.length; i++) {
            View panel = gameScreen.findViewById(PANELS[i]);
            if (i < participants.size()) {
                SimpleParticipant participant = participants.get(i);
                panel.setVisibility(View.VISIBLE);
                panel.setAlpha(1f);
                ((TextView) panel.findViewById(R.id.name)).setText(participant.getDisplayName());
                ImageView avatar = panel.findViewById(R.id.image);
                if (participant.getIconImageUrl() != null) {
                    mainActivity.glideAvatar(participant, avatar);
                } else {
                    avatar.setImageResource(R.drawable.goolie);
                }
            } else {
                panel.setVisibility(View.GONE);
            }
        }
        ((TextView) gameScreen.findViewById(R.id.result_text)).setText("");
        gameScreen.findViewById(R.id.move_box).setVisibility(View.GONE);
        setAddButtonsEnabled(true);
        refreshStakes();
    }

    public void gameTick(int secsLeft) {
        if (left || myFinalSent) {
            return;
        }
        ((TextView) gameScreen.findViewById(R.id.remaining_text)).setText(mainActivity.getString(R.string.seconds, secsLeft));
        if (secsLeft == 0) {
            // Time is up: my stake is final and goes out with my part of the seed.
            Stake mine = stakes.get(myId);
            mine.seed = mainActivity.rand.nextInt();
            mine.isFinal = true;
            myFinalSent = true;
            setAddButtonsEnabled(false);
            ((TextView) gameScreen.findViewById(R.id.result_text)).setText(R.string.waiting);
            callBack.broadcastScore(mine.score, mine.seed, true);
            tryDraw();
        }
    }

    /**
     * Adds coins to my stake. They are taken from the balance at once, so leaving the game does
     * not give them back.
     */
    public void scorePoints(int prize) {
        if (left || myFinalSent) {
            return;
        }
        Stake mine = stakes.get(myId);
        if (mine.score + prize > coinsLimit) {
            Toast.makeText(mainActivity, mainActivity.getString(R.string.maximum_price, ActivityUtils.formatPrice(coinsLimit)), Toast.LENGTH_SHORT).show();
            return;
        }
        if (mine.score + prize > coins) {
            Toast.makeText(mainActivity, R.string.not_enough_coins, Toast.LENGTH_SHORT).show();
            return;
        }
        mine.score += prize;
        mainActivity.addCoins(-prize);
        mainActivity.getStateService().addBetCoins(prize);
        refreshStakes();
        callBack.broadcastScore(mine.score, 0, false);
    }

    /**
     * An interim stake of another player.
     */
    public void updateScore(String participantId, int score) {
        Stake stake = stakes.get(participantId);
        if (stake == null || stake.isFinal || left) {
            return;
        }
        stake.score = score;
        refreshStakes();
    }

    public void finalScore(String participantId, int score, int seed) {
        Stake stake = stakes.get(participantId);
        if (stake == null || stake.isFinal || left) {
            return;
        }
        Log.i(TAG, "final stake of " + participantId + ": " + score);
        stake.score = score;
        stake.seed = seed;
        stake.isFinal = true;
        refreshStakes();
        tryDraw();
    }

    /**
     * A player who leaves before sending a final stake takes no part in the draw.
     */
    public void onPlayerLeftRoom(String participantId) {
        Stake stake = stakes.get(participantId);
        if (stake == null || left) {
            return;
        }
        stake.left = true;
        if (!stake.isFinal) {
            stake.score = 0;
            refreshStakes();
            tryDraw();
        }
    }

    public void leaveRoom() {
        left = true;
        handler.removeCallbacksAndMessages(null);
    }

    private void tryDraw() {
        if (drawn || !myFinalSent) {
            return;
        }
        for (Stake stake : stakes.values()) {
            if (!stake.isFinal && !stake.left) {
                return;
            }
        }
        drawn = true;

        // Every device orders the players the same way and sums the same seeds.
        final List<SimpleParticipant> inDraw = new ArrayList<>();
        int seed = 0;
        int pot = 0;
        for (SimpleParticipant participant : participants) {
            Stake stake = stakes.get(participant.getParticipantId());
            if (stake.isFinal) {
                seed += stake.seed;
                if (stake.score > 0) {
                    inDraw.add(participant);
                    pot += stake.score;
                }
            }
        }
        if (pot == 0) {
            ((TextView) gameScreen.findViewById(R.id.result_text)).setText(R.string.not_this_time);
            callBack.onGameEnd();
            return;
        }
        Collections.sort(inDraw, new Comparator<SimpleParticipant>() {
            @Override
            public int compare(SimpleParticipant o1, SimpleParticipant o2) {
                return o1.getParticipantId().compareTo(o2.getParticipantId());
            }
        });

        // Each coin staked is one ticket.
        int[] stakeScores = new int[inDraw.size()];
        for (int i = 0; i < inDraw.size(); i++) {
            stakeScores[i] = stakes.get(inDraw.get(i).getParticipantId()).score;
        }
        Random random = new Random(seed);
        int[] strip = new int[STRIP_LENGTH];
        for (int i = 0; i < STRIP_LENGTH; i++) {
            strip[i] = pickWeighted(random, stakeScores, pot);
        }
        final int winnerIndex = pickWeighted(random, stakeScores, pot);
        strip[WINNER_POSITION] = winnerIndex;
        final SimpleParticipant winner = inDraw.get(winnerIndex);
        final boolean iWon = myId.equals(winner.getParticipantId());
        final int finalPot = pot;
        Log.i(TAG, "jackpot of " + pot + " won by " + winner.getParticipantId());

        // Paid now, so leaving during the spin does not lose the pot; the balance shown is
        // updated when the spinner stops.
        if (iWon) {
            StateService stateService = mainActivity.getStateService();
            stateService.addCoins(pot);
            stateService.addWinCoins(pot);
        }

        GameView moveBox = gameScreen.findViewById(R.id.move_box);
        moveBox.setVisibility(View.VISIBLE);
        int width = moveBox.getWidth() > 0 ? moveBox.getWidth() : gameScreen.getWidth();
        if (width <= 0) {
            width = mainActivity.getResources().getDisplayMetrics().widthPixels;
        }
        int boxWidth = Math.max(width / 3, 1);
        int boxHeight = moveBox.getHeight() > 0 ? moveBox.getHeight() : boxWidth;
        Map<Integer, Bitmap> images = new HashMap<>();
        for (int i = 0; i < inDraw.size(); i++) {
            int color = COLORS[participants.indexOf(inDraw.get(i)) % COLORS.length];
            images.put(i, createBox(inDraw.get(i).getDisplayName(), color, boxWidth, boxHeight));
        }

        mainActivity.startPlaying();
        moveBox.start(new GameView.TickerPlayer() {
            @Override
            public void startPlayingTick() {
                mainActivity.startPlayingTick();
            }
        }, images, strip, mainActivity.getStateService().isSoundOn(), random);

        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                mainActivity.stopPlaying();
                showResult(winner, iWon, finalPot);
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        callBack.onGameEnd();
                    }
                }, RESULT_MILLIS);
            }
        }, SPIN_MILLIS);
    }

    /**
     * An index drawn with the chance weights[i] / total, where total is the sum of the weights,
     * using one random.nextInt per draw. With no weight at all every index is equally likely.
     */
    public static int pickWeighted(Random random, int[] weights, int total) {
        if (total <= 0) {
            return random.nextInt(weights.length);
        }
        int ticket = random.nextInt(total);
        for (int i = 0; i < weights.length; i++) {
            ticket -= weights[i];
            if (ticket < 0) {
                return i;
            }
        }
        return weights.length - 1;
    }

    private void showResult(SimpleParticipant winner, boolean iWon, int pot) {
        for (int i = 0; i < participants.size() && i < PANELS.length; i++) {
            gameScreen.findViewById(PANELS[i]).setAlpha(participants.get(i) == winner ? 1f : 0.5f);
        }
        TextView resultText = gameScreen.findViewById(R.id.result_text);
        if (iWon) {
            resultText.setText(mainActivity.getString(R.string.you_win) + " +" + ActivityUtils.formatPrice(pot));
        } else {
            resultText.setText(winner.getDisplayName() + ": +" + ActivityUtils.formatPrice(pot));
        }
        mainActivity.updateCoinsMenuItem();
    }

    private void refreshStakes() {
        int pot = 0;
        for (Stake stake : stakes.values()) {
            pot += stake.score;
        }
        for (int i = 0; i < participants.size() && i < PANELS.length; i++) {
            View panel = gameScreen.findViewById(PANELS[i]);
            int score = stakes.get(participants.get(i).getParticipantId()).score;
            ((TextView) panel.findViewById(R.id.score)).setText(ActivityUtils.formatPrice(score));
            long percent = pot == 0 ? 0 : Math.round(100.0 * score / pot);
            ((TextView) panel.findViewById(R.id.percent)).setText(percent + "%");
        }
        ((TextView) gameScreen.findViewById(R.id.total_sc)).setText(mainActivity.getString(R.string.total, ActivityUtils.formatPrice(pot)));
    }

    private void setAddButtonsEnabled(boolean enabled) {
        for (int id : ADD_BUTTONS) {
            gameScreen.findViewById(id).setEnabled(enabled);
        }
    }

    /**
     * One box of the spinner: the player's colour with the name on it.
     */
    public static Bitmap createBox(String name, int color, int width, int height) {
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        canvas.drawColor(color);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setColor(Color.WHITE);
        paint.setTextAlign(Paint.Align.CENTER);
        paint.setTextSize(Math.max(height / 6f, 1f));
        canvas.drawText(name == null ? "" : name, width / 2f, height / 2f, paint);
        return bitmap;
    }

    private static class Stake {
        int score;
        int seed;
        boolean isFinal;
        boolean left;
    }

    public interface MultiplayerGameCallBack {
        /**
         * An interim (finalScore false) or final stake of mine, for the other players.
         */
        void broadcastScore(int score, int seed, boolean finalScore);

        void onGameEnd();
    }
}
