/*
 * Asks the market backend whether a lightning round is running, off the main thread, and hands the
 * result to a caller-supplied listener. checkLightingRound first checks connectivity; when offline
 * it reports null at once, otherwise a LightingRoundTask makes the call. Both the offline path and
 * a failed call report null, so a listener cannot tell the two apart.
 */
package com.solvenix.dogefut19.lighting;

import android.app.Activity;
import android.os.AsyncTask;
import android.util.Log;

import com.solvenix.dogefut19.market.MarketEndPointDao;
import com.solvenix.market.myApi.MyApi;
import com.solvenix.market.myApi.model.LightingRoundResult;

import java.io.IOException;

public class LightingRoundDao {
    private Activity activity;
    /**
     * Shared by every instance and task: created on the first background call and reused
     * afterwards.
     */
    private static MyApi myApiService = null;

    public interface OnPostExecuteListener {
        void onPostExecute(LightingRoundResult response);
    }

    public LightingRoundDao(Activity activity){
        this.activity = activity;
    }

    public class LightingRoundTask extends AsyncTask<Void, Void, LightingRoundResult> {
        private OnPostExecuteListener onPostExecuteListener;
        private int version;

        public LightingRoundTask(int version, OnPostExecuteListener onPostExecuteListener){
            this.onPostExecuteListener = onPostExecuteListener;
            this.version = version;
        }

        @Override
        protected LightingRoundResult doInBackground(Void... voids) {
            if (myApiService == null) {  // Only do this once
                myApiService = MarketEndPointDao.getApiServiceHandle(false);
            }
            try {
                // execute() blocks, which is why this runs in doInBackground; an IOException is
                // logged and turned into a null result instead of being rethrown.
                return myApiService.checkLightingRound(version).execute();
            } catch (IOException e) {
                Log.i("smok", "Error: " + e.getMessage());
                return null;
            }
        }

        @Override
        protected void onPostExecute(LightingRoundResult response) {
            // AsyncTask runs this on the main thread, so the listener may touch views directly.
            onPostExecuteListener.onPostExecute(response);
        }

    }

    public void checkLightingRound(final OnPostExecuteListener afterMethod){
        if(!MarketEndPointDao.isNetworkAvailable(activity)){
            // Here the listener is called synchronously on the caller's thread, before this method
            // returns, unlike the task path.
            afterMethod.onPostExecute(null);
            return;
        }

        // version number sent to the server
        new LightingRoundTask(96, afterMethod).execute();
    }

}
