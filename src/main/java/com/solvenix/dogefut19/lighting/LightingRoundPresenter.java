/*
 * Serves the lightning round screen: it fetches round state from the backend through
 * LightingRoundDao, caches it in a static RequestResult, and answers the fragment's queries from
 * that cache combined with local open counts from LightingRoundPreferences. A pack is offered only
 * while the server's count for it exceeds the number opened on this device in the same round.
 * Opening a pack charges coins, records the open locally and routes to the screen for the pack's
 * type. The count, case and remaining-time methods read the cache, so requestPackList must first
 * have delivered IN_LIGHTING_ROUND.
 */
package com.solvenix.dogefut19.lighting;

import android.os.Parcelable;
import android.os.SystemClock;
import android.util.Log;
import android.widget.Toast;

import com.solvenix.dogefut19.R;
import com.solvenix.dogefut19.app.MainActivity;
import com.solvenix.dogefut19.cases.Case;

import java.util.ArrayList;
import java.util.List;

public class LightingRoundPresenter implements LightingRoundFragment.ActivityInterface {

    private MainActivity mainActivity;
    private LightingRoundPreferences lightingRoundPreferences;

    /**
     * Static, so the result outlives this presenter and later presenters reuse it until the round
     * window has passed.
     */
    private static RequestResult lastRequestResult;
    private Parcelable parcelable;

    public LightingRoundPresenter(MainActivity mainActivity) {

        this.mainActivity = mainActivity;
        this.lightingRoundPreferences = new LightingRoundPreferences(mainActivity);
    }

    @Override
    public List<Case> getFilteredCasesCurrentSubType() {
        List<Case> cases = new ArrayList<>();
        List<String> packs = lastRequestResult.packs;
        // Matched by index with packs and lastRequestResult.counts, so all three lists are walked
        // with the same i.
        List<Integer> counts = lightingRoundPreferences.getOpenedPackCounts(lastRequestResult.round, packs);

        Log.i("smok", "getCases packs:" + packs + " , counts opened:" + counts + " , on server:" +lastRequestResult.counts);
        for(int i = 0; i < packs.size(); i++) {
            int countOnServer = lastRequestResult.counts.get(i);
            String key = packs.get(i);

            // Example: a server count of 3 with 3 opened locally gives 0 and the pack is hidden;
            // with 1 opened it stays.
            if(countOnServer - counts.get(i) > 0) {
                Case caseObject = mainActivity.getAppManager().getCaseDao().findByKey(key);
                // Packs the local case dao does not know are skipped; getCounts applies the same
                // filter so its list lines up with this one.
                if(caseObject != null) {
                    cases.add(caseObject);
                }
            }
        }

        return cases;
    }

    @Override
    public List<Integer> getCounts() {
        List<Integer> counts = new ArrayList<>();
        List<String> packs = lastRequestResult.packs;
        List<Integer> openedPackCounts = lightingRoundPreferences.getOpenedPackCounts(lastRequestResult.round, packs);

        for(int i = 0; i < packs.size(); i++) {
            String key = packs.get(i);
            int counter = lastRequestResult.counts.get(i);
            counter-= openedPackCounts.get(i);
            if(counter > 0) {
                Case caseObject = mainActivity.getAppManager().getCaseDao().findByKey(key);
                if(caseObject != null) {
                    counts.add(counter);
                }
            }
        }
        return counts;
    }

    @Override
    public String getRemainingMessage() {
        String remaining = null;
        // Round end in boot-relative seconds minus now. Example: requested at uptime 1000 s with
        // 7300 s remaining, and now at 1100 s, this gives 7200 s, shown as 2 hours.
        long remainingSeconds = lastRequestResult.requestUpTime + lastRequestResult.remaining - (SystemClock.elapsedRealtime() / 1000);
        Log.i("smok", "remaining:" + remainingSeconds);
        // Hours and minutes are truncated, so 7199 s shows as 1 hour; values of 60 or less,
        // including negatives, fall through to seconds.
        if(remainingSeconds > 3600) {
            int hours = (int) (remainingSeconds / 3600);
            remaining = mainActivity.getResources().getQuantityString(R.plurals.hours_remaining, hours, hours);
        } else if (remainingSeconds > 60) {
            int minutes = (int) (remainingSeconds / 60);
            remaining = mainActivity.getResources().getQuantityString(R.plurals.minutes_remaining, minutes, minutes);
        } else {
            int seconds = (int) remainingSeconds;
            remaining = mainActivity.getResources().getQuantityString(R.plurals.seconds_remaining, seconds, seconds);
        }
        return remaining;
    }

    @Override
    public boolean openCase(String caseKey) {
        Case c = mainActivity.getAppManager().getCaseDao().findByKey(caseKey);
        if (mainActivity.getCoins() < c.getPrice()) {
            Toast.makeText(mainActivity.getApplicationContext(), mainActivity.getString(R.string.not_enough_coins),
                    Toast.LENGTH_SHORT).show();
            return false;
        }

        // The pack is stored first to get its id, then coins are deducted, and the local open
        // count is bumped so the pack list is shorter when the user returns.
        int id = mainActivity.getAppManager().getMyPacksDao().insertCase(caseKey);
        mainActivity.addCoins(-c.getPrice());
        mainActivity.updateCoinsMenuItem();
        lightingRoundPreferences.incPackOpened(lastRequestResult.round, caseKey);
        return openCaseByCode(id, caseKey);
    }

    private boolean openCaseByCode(int id, String caseKey) {
        Case c = mainActivity.getAppManager().getCaseDao().findByKey(caseKey);
        // Explicit types are checked first, then scratch cards, and anything else opens as a
        // normal pack; every route gets the same true flag.
        if (c.caseType == Case.CaseType.CASE) {
            mainActivity.gotoCaseOfPack(id, c, true);
        } else if (c.caseType == Case.CaseType.LLAMA) {
            mainActivity.gotoOpenLlamaPack(id, c, true);
        } else if (c.caseType == Case.CaseType.WHEEL) {
            mainActivity.gotoLuckyWheelLauncher(id, c, true);
        } else if (c.caseType == Case.CaseType.PLAYER_PICK) {
            mainActivity.gotoPlayerPick(id, c, true);
        } else if (c.isScratch()) {
            mainActivity.gotoScratches(id, c, true);
        } else {
            mainActivity.gotoOpenPack(id, c, true);
        }
        return true;
    }

    @Override
    public void setRecyclerState(Parcelable parcelable) {
        this.parcelable = parcelable;
    }

    @Override
    public Parcelable getRecyclerStateCurrentSubType() {
        return parcelable;
    }

    @Override
    public void requestPackList(RequestPackListCallBack requestPackListCallBack) {
        // The cached result is reused only while the current uptime lies within [requestUpTime,
        // requestUpTime + remaining]; outside that window, including after a reboot drops uptime
        // below requestUpTime, a fresh request is sent.
        if(lastRequestResult == null) {
            sendRequest(requestPackListCallBack);
        } else {
            long curSeconds = getElapsedSeconds();
            if(curSeconds >= lastRequestResult.requestUpTime && lastRequestResult.requestUpTime + lastRequestResult.remaining >= curSeconds) {
                requestPackListCallBack.onPackListReady(LightingRoundStatus.IN_LIGHTING_ROUND);
            } else {
                sendRequest(requestPackListCallBack);
            }
        }
    }

    private void sendRequest(RequestPackListCallBack requestPackListCallBack) {
        Log.i("smok", "sending request");
        // Checked in order: no response means NO_NETWORK, then a newer app version, then an active
        // round, otherwise no round.
        new LightingRoundDao(mainActivity).checkLightingRound(response -> {
            if(response == null) {
                requestPackListCallBack.onPackListReady(LightingRoundStatus.NO_NETWORK);
            } else if(response.getHasNeverVersion()) {
                requestPackListCallBack.onPackListReady(LightingRoundStatus.NEW_VERSION);
            } else if(response.getInLightingRound()) {
                RequestResult requestResult = new RequestResult();
                requestResult.round = response.getRoundId();
                // Elapsed realtime is unaffected by wall-clock changes, so the countdown holds
                // even if the device clock is changed.
                requestResult.requestUpTime = SystemClock.elapsedRealtime() / 1000;
                requestResult.remaining = response.getRemaining();
                requestResult.packs = response.getPacks();
                // Missing lists become empty so the index loops above run zero times instead of
                // failing.
                if(requestResult.packs == null){
                    requestResult.packs = new ArrayList<>();
                }
                requestResult.counts = response.getCounts();
                if(requestResult.counts == null){
                    requestResult.counts = new ArrayList<>();
                }
                lastRequestResult = requestResult;
                requestPackListCallBack.onPackListReady(LightingRoundStatus.IN_LIGHTING_ROUND);
            } else {
                // Clearing the cache makes the next requestPackList go to the server again.
                lastRequestResult = null;
                requestPackListCallBack.onPackListReady(LightingRoundStatus.NO_LIGHTING_ROUND);
            }
        });
    }

    private long getElapsedSeconds() {
        return SystemClock.elapsedRealtime() / 1000;
    }

    public static class RequestResult {
        public String round;
        /**
         * Seconds since boot when the response arrived.
         */
        public long requestUpTime;
        /**
         * Seconds left in the round as reported by the server when it answered.
         */
        public int remaining;
        public List<String> packs;
        public List<Integer> counts;
    }

    public enum LightingRoundStatus {
        IN_LIGHTING_ROUND,
        NO_LIGHTING_ROUND,
        NO_NETWORK,
        NEW_VERSION
    }

    public interface RequestPackListCallBack {
        void onPackListReady(LightingRoundStatus inLightingRound);
    }
}
