/*
 * Sends the advent requests for the signed-in player: fetch the current day, check whether a day
 * is claimable, and claim it. Each public method first needs a player id and network access, then
 * runs an AsyncTask whose blocking call happens in doInBackground and whose result reaches the
 * caller's listener in onPostExecute on the main thread. An IOException becomes a null result, the
 * same value listeners get when a precondition fails. All instances share one static API handle,
 * created lazily by whichever task runs first.
 */
package com.solvenix.dogefut19.adventcalendar;

import android.app.Activity;
import android.os.AsyncTask;
import android.util.Log;
import android.widget.Toast;

import com.solvenix.dogefut19.R;
import com.solvenix.dogefut19.app.StateService;
import com.solvenix.dogefut19.market.MarketEndPointDao;
import com.solvenix.market.myApi.MyApi;

import java.io.IOException;

public class AdventRewardDao {

    /**
     * Shared across instances; built off the main thread in doInBackground on first use and reused
     * afterwards.
     */
    private static MyApi myApiService;
    private Activity activity;
    /**
     * Read once at construction; null stands for a player who is not signed in.
     */
    private String uid;

    public AdventRewardDao(Activity activity, StateService stateService) {
        this.activity = activity;
        this.uid = stateService.getPlayerId();
    }

    private void mustBeLogged() {
        Toast.makeText(activity, R.string.not_logged, Toast.LENGTH_SHORT).show();
    }

    /**
     * On a missing id or no network the listener is called at once with null, before this method
     * returns; otherwise it is called later from the task.
     */
    public void getRewardDay(OnPostExecuteListener onPostExecuteListener) {
        if (this.uid == null) {
            mustBeLogged();
            onPostExecuteListener.onPostExecute(null);
            return;
        }
        if (!MarketEndPointDao.isNetworkAvailable(activity)) {
            onPostExecuteListener.onPostExecute(null);
            return;
        }
        new GetRewardDayAsyncTask(onPostExecuteListener).execute();
    }

    /**
     * Same listener contract as getRewardDay, with the day passed to the server unchanged.
     */
    public void checkRewardDay(int day, OnPostExecuteBoolListener onPostExecuteListener) {
        if (this.uid == null) {
            mustBeLogged();
            onPostExecuteListener.onPostExecute(null);
        } else if (!MarketEndPointDao.isNetworkAvailable(activity)) {
            onPostExecuteListener.onPostExecute(null);
        } else {
            new CheckRewardDay(day, onPostExecuteListener).execute();
        }
    }

    /**
     * Unlike the other two requests, a failed precondition calls no listener and returns false, so
     * the caller must answer its own listener, as the fragment does by passing it null.
     */
    public boolean claim(int day, OnPostExecuteBoolListener onPostExecuteListener) {
        if (this.uid == null) {
            mustBeLogged();
            return false;
        }
        if (!MarketEndPointDao.isNetworkAvailable(activity)) {
            return false;
        }
        new ClaimReward(day, onPostExecuteListener).execute();
        return true;
    }

    public class GetRewardDayAsyncTask extends AsyncTask<Void, Void, Integer> {
        private OnPostExecuteListener onPostExecuteListener;

        public GetRewardDayAsyncTask(OnPostExecuteListener onPostExecuteListener) {
            this.onPostExecuteListener = onPostExecuteListener;
        }

        @Override
        protected Integer doInBackground(Void... unused) {
            if (myApiService == null) { // Only do this once
                myApiService = MarketEndPointDao.getApiServiceHandle(false);
            }

            try {
                // The raw day is passed through; its sign is read by the caller, which treats a
                // negative value as a day already claimed.
                return myApiService.getRewardAdventDay(uid).execute().getDay();
            } catch (IOException e) {
                Log.i("smok", "Error: " + e.getMessage());
                return null;
            }
        }

        @Override
        protected void onPostExecute(Integer result) {
            onPostExecuteListener.onPostExecute(result);
        }
    }

    public class CheckRewardDay extends AsyncTask<Void, Void, Boolean> {
        private int day;
        private OnPostExecuteBoolListener onPostExecuteListener;

        public CheckRewardDay(int day, OnPostExecuteBoolListener onPostExecuteListener) {
            this.onPostExecuteListener = onPostExecuteListener;
            this.day = day;
        }

        @Override
        protected Boolean doInBackground(Void... unused) {
            if (myApiService == null) { // Only do this once
                myApiService = MarketEndPointDao.getApiServiceHandle(false);
            }

            try {
                // A false answer means the day cannot be claimed, and the fragment then reports it
                // as already granted.
                return myApiService.checkAdventRewardDay(uid, day).execute().getRes();
            } catch (IOException e) {
                Log.i("smok", "Error: " + e.getMessage());
                return null;
            }
        }

        @Override
        protected void onPostExecute(Boolean result) {
            onPostExecuteListener.onPostExecute(result);
        }
    }

    public class ClaimReward extends AsyncTask<Void, Void, Boolean> {
        private int day;
        private OnPostExecuteBoolListener onPostExecuteListener;

        public ClaimReward(int day, OnPostExecuteBoolListener onPostExecuteListener) {
            this.onPostExecuteListener = onPostExecuteListener;
            this.day = day;
        }

        @Override
        protected Boolean doInBackground(Void... unused) {
            if (myApiService == null) { // Only do this once
                myApiService = MarketEndPointDao.getApiServiceHandle(false);
            }

            try {
                // Only a true answer leads the fragment to grant the pack; false and null both
                // reset its tap guard.
                return myApiService.claimAdventReward(uid, day).execute().getRes();
            } catch (IOException e) {
                Log.i("smok", "Error: " + e.getMessage());
                return null;
            }
        }

        @Override
        protected void onPostExecute(Boolean result) {
            onPostExecuteListener.onPostExecute(result);
        }
    }

    /**
     * Receives the day from getRewardDay, or null on any failure.
     */
    public interface OnPostExecuteListener {
        void onPostExecute(Integer result);
    }

    public interface OnPostExecuteBoolListener {
        void onPostExecute(Boolean result);
    }
}
