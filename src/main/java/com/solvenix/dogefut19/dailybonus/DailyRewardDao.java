/*
 * Wraps three server calls for the daily reward (read the current reward day, check whether a
 * given day may be claimed, and claim it), all for the player id read from StateService when the
 * object is built. Each public method first needs that id, showing a toast if it is missing, and
 * then needs network access; only after both checks does it start an AsyncTask. The task calls the
 * static MyApi handle in doInBackground and hands its result to the caller's listener in
 * onPostExecute. A null result stands for no id, no network or an IOException. getRewardDay and
 * checkRewardDay report the early exits through the listener, while claim returns false and leaves
 * its listener uncalled.
 */
package com.solvenix.dogefut19.dailybonus;

import android.app.Activity;
import android.os.AsyncTask;
import android.util.Log;
import android.widget.Toast;

import com.solvenix.dogefut19.R;
import com.solvenix.dogefut19.app.StateService;
import com.solvenix.dogefut19.market.MarketEndPointDao;
import com.solvenix.market.myApi.MyApi;
import com.solvenix.market.myApi.model.DailyRewardResultNew;

import java.io.IOException;

public class DailyRewardDao {

    /**
     * Static, so one handle is shared by every instance and task; whichever task runs first
     * creates it.
     */
    private static MyApi myApiService = null;
    private Activity activity;
    private String uid;

    public DailyRewardDao(Activity activity, StateService stateService) {
        this.activity = activity;
        // Read once here, so a DAO built before sign-in keeps a null id and keeps failing even
        // after the player signs in.
        this.uid = stateService.getPlayerId();
    }

    /**
     * The listener gets the day number when the reward is available, its negative when it was
     * already taken, or null on any failure; on the early exits it is called synchronously, before
     * this method returns.
     */
    public void getRewardDay(OnPostExecuteListener onPostExecuteListener) {
        if (uid == null) {
            mustBeLogged();
            onPostExecuteListener.onPostExecute(null);
        } else {
            boolean networkAvailable = MarketEndPointDao.isNetworkAvailable(activity);
            if (!networkAvailable) {
                onPostExecuteListener.onPostExecute(null);
            } else {
                GetRewardDayAsyncTask getOffersAsyncTask = new GetRewardDayAsyncTask(onPostExecuteListener);
                getOffersAsyncTask.execute();
            }
        }
    }

    public void checkRewardDay(int day, OnPostExecuteBoolListener onPostExecuteBoolListener) {
        if (uid == null) {
            mustBeLogged();
            onPostExecuteBoolListener.onPostExecute(null);
        } else {
            boolean networkAvailable = MarketEndPointDao.isNetworkAvailable(activity);
            if (!networkAvailable) {
                onPostExecuteBoolListener.onPostExecute(null);
            } else {
                CheckRewardDay checkRewardDay = new CheckRewardDay(day, onPostExecuteBoolListener);
                checkRewardDay.execute();
            }
        }
    }

    /**
     * Returns true only when the request was started; on false the listener is never called, so
     * the caller has to handle that case itself.
     */
    public boolean claim(int day, OnPostExecuteBoolListener onPostExecuteBoolListener) {
        if (uid == null) {
            mustBeLogged();
            return false;
        }

        boolean networkAvailable = MarketEndPointDao.isNetworkAvailable(activity);
        if (!networkAvailable) return false;

        ClaimReward claimReward = new ClaimReward(day, onPostExecuteBoolListener);
        claimReward.execute();
        return true;
    }

    private void mustBeLogged() {
        Toast.makeText(activity, R.string.not_logged, Toast.LENGTH_SHORT).show();
    }

    public interface OnPostExecuteListener {
        void onPostExecute(Integer result);
    }

    public interface OnPostExecuteBoolListener {
        void onPostExecute(Boolean result);
    }

    public class GetRewardDayAsyncTask extends AsyncTask<Void, Void, Integer> {

        private OnPostExecuteListener onPostExecuteListener;

        public GetRewardDayAsyncTask(OnPostExecuteListener onPostExecuteListener) {
            this.onPostExecuteListener = onPostExecuteListener;
        }

        @Override
        protected Integer doInBackground(Void... params) {

            // Created on the worker thread on first use, because a network handle is built here
            // rather than on the UI thread.
            if (myApiService == null) {
                myApiService = MarketEndPointDao.getApiServiceHandle(false);
            }
            try {
                DailyRewardResultNew dailyRewardResult = myApiService.getRewardDay(uid).execute();
                // Availability is folded into the sign: day 3 available gives 3 and already taken
                // gives -3, which is how DailyRewardFragment tells the two apart.
                if (dailyRewardResult.getAvailable()) {
                    return dailyRewardResult.getDay();
                } else {
                    return -dailyRewardResult.getDay();
                }
            } catch (IOException e) {
                // Only IOException is caught; it becomes null so the listener can show a server
                // error.
                Log.i("smok", "Error: " + e.getMessage());
                return null;
            }
        }

        @Override
        protected void onPostExecute(Integer result) {
            // Runs on the UI thread, so listeners may touch views directly.
            this.onPostExecuteListener.onPostExecute(result);
        }
    }

    public class CheckRewardDay extends AsyncTask<Void, Void, Boolean> {

        private OnPostExecuteBoolListener onPostExecuteListener;
        private int day;

        public CheckRewardDay(int day, OnPostExecuteBoolListener onPostExecuteListener) {
            this.onPostExecuteListener = onPostExecuteListener;
            this.day = day;
        }

        @Override
        protected Boolean doInBackground(Void... params) {

            if (myApiService == null) {
                myApiService = MarketEndPointDao.getApiServiceHandle(false);
            }
            try {
                // The server's Boolean is passed through unchanged: true means the day may be
                // claimed.
                return myApiService.checkDailyRewardDay(uid, day).execute().getRes();
            } catch (IOException e) {
                Log.i("smok", "Error: " + e.getMessage());
                return null;
            }
        }

        @Override
        protected void onPostExecute(Boolean result) {
            this.onPostExecuteListener.onPostExecute(result);
        }
    }

    public class ClaimReward extends AsyncTask<Void, Void, Boolean> {

        private OnPostExecuteBoolListener onPostExecuteListener;
        private int day;

        public ClaimReward(int day, OnPostExecuteBoolListener onPostExecuteListener) {
            this.onPostExecuteListener = onPostExecuteListener;
            this.day = day;
        }

        @Override
        protected Boolean doInBackground(Void... params) {

            if (myApiService == null) {
                myApiService = MarketEndPointDao.getApiServiceHandle(false);
            }
            try {
                // True means the server recorded the claim; DailyRewardFragment only adds the pack
                // locally after this returns true.
                return myApiService.claimDailyReward(uid, day).execute().getRes();
            } catch (IOException e) {
                Log.i("smok", "Error: " + e.getMessage());
                return null;
            }
        }

        @Override
        protected void onPostExecute(Boolean result) {
            this.onPostExecuteListener.onPostExecute(result);
        }

    }

}
