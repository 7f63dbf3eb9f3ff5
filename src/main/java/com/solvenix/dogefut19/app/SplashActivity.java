/*
 * Shows a splash screen, and once its layout is done runs a background task that asks the market
 * endpoint for the daily reward result. A null result means no connection and brings up a
 * non-cancelable retry dialog that reuses the same DAO and listener. A real result sets the app's
 * show-names and show-pics flags, either from the server or forced on for players with many opened
 * packs, then starts MainActivity and closes the splash. The listener and appManager fields are
 * filled in the task and read later by the callback.
 */
package com.solvenix.dogefut19.app;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.Window;

import androidx.appcompat.app.AlertDialog;

import com.solvenix.dogefut19.R;
import com.solvenix.dogefut19.market.MarketEndPointDao;
import com.solvenix.dogefut19.utils.ActivityUtils;
import com.solvenix.market.myApi.model.MyResponse;
import com.google.android.gms.ads.MobileAds;

public class SplashActivity extends Activity {

    /**
     * Kept in a field so the retry button inside the listener can pass the same listener back to
     * checkDailyReward.
     */
    private MarketEndPointDao.OnPostExecuteRewardListener listener;
    private AppManager appManager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_splash);

        MobileAds.initialize(this, "ca-app-pub-0000000000000000~0000000000");

        final View mainView = findViewById(R.id.main);
        mainView.getViewTreeObserver().addOnGlobalLayoutListener(
                new ViewTreeObserver.OnGlobalLayoutListener() {
                    public void onGlobalLayout() {
                        // Global layout fires on every layout pass; removing the listener first
                        // keeps the task to one start per creation.
                        ActivityUtils.removeGlobalLayoutListener(mainView, this);
                        new StartApp().execute();
                    }
                });
    }

    private class StartApp extends AsyncTask<Void, Void, Boolean> {

        @Override
        protected Boolean doInBackground(Void... voids) {
            OpenPackApplication application = (OpenPackApplication) getApplicationContext();
            appManager = application.getAppManager();
            application.getAppManager();
            final MarketEndPointDao marketEndPointDao = new MarketEndPointDao(SplashActivity.this, application.getAppManager().getStateService());
            Log.i("smok", "Checking");
            listener= new MarketEndPointDao.OnPostExecuteRewardListener() {

                @Override
                public void onPostExecute(MyResponse result) {
                    if(result == null) { // no internet connection
                        // The dialog is built on the UI thread and skipped once the activity is
                        // finishing, so no dialog attaches to a closing window.
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                if (!isFinishing()) {
                                    AlertDialog.Builder builder = new AlertDialog.Builder(SplashActivity.this);
                                    builder.setIcon(R.drawable.ic_error);
                                    builder.setTitle(R.string.error);
                                    builder.setMessage("Check internet connection and try again");
                                    builder.setCancelable(false);
                                    builder.setPositiveButton("Try again", new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {
                                            // A retry that fails again lands back in this branch
                                            // and shows a fresh dialog.
                                            marketEndPointDao.checkDailyReward(listener);
                                        }
                                    });
                                    AlertDialog alertDialog = builder.create();
                                    alertDialog.show();
                                }
                            }
                        });
                        Log.i("smok", "brak sieci");
                    }
                    else {

                        // Past 30 opened packs, names and pictures are forced on whatever the
                        // server says: 31 packs ignores the result, while exactly 30 still uses
                        // getNam and getPic.
                        if(appManager.getStateService().getOpenedPackCount() > 30) {
                            application.setShowNames(true);
                            application.setShowPics(true);
                            appManager.getCardService().setTrueNamesBool(true);
                        }
                        else {
                            application.setShowNames(result.getNam());
                            application.setShowPics(result.getPic());
                            appManager.getCardService().setTrueNamesBool(result.getNam());
                        }
                        Intent intent = new Intent(SplashActivity.this, MainActivity.class);
                        startActivity(intent);
                        // Finishing removes the splash, so Back from MainActivity does not return
                        // to it.
                        finish();
                        Log.i("smok", "Result name:" + result.getNam() + " pic:" + result.getPic());
                    }
                }
            };
            marketEndPointDao.checkDailyReward(listener);

            // The return value is unused, since onPostExecute is empty; all further flow runs from
            // the listener.
            return true;
        }

        @Override
        protected void onPostExecute(Boolean result) {

        }

    }
}
