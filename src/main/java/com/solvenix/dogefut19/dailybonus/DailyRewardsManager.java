/*
 * Older dialog-based daily reward flow. check asks the server for the reward day and passes any
 * non-zero, non-null result to show. show opens a dialog with that day's tile in blue, and its
 * claim button runs claim. claim checks the day with the server; on true it shows a toast and
 * sends the claim, only logging what the claim returns. Each call builds its own DailyRewardDao,
 * so the player id is read afresh every time.
 */
package com.solvenix.dogefut19.dailybonus;

import android.app.AlertDialog;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Toast;

import com.solvenix.dogefut19.R;
import com.solvenix.dogefut19.app.MainActivity;

@Deprecated
public class DailyRewardsManager {

    private MainActivity mainActivity;

    private int[] dayViews = new int[]{
            R.id.day_1,
            R.id.day_2,
            R.id.day_3,
            R.id.day_4,
            R.id.day_5
    };

    public DailyRewardsManager(MainActivity mainActivity) {
        this.mainActivity = mainActivity;
    }

    public void check() {
        final DailyRewardDao dailyRewardDao = new DailyRewardDao(mainActivity, mainActivity.getStateService());

        Log.i("smok", "check for daily reward");
        dailyRewardDao.getRewardDay(new DailyRewardDao.OnPostExecuteListener() {
            @Override
            public void onPostExecute(Integer result) {
                if (result == null) {
                    Log.i("smok", "check reward: result null");
                } else if (result == 0) {
                    Log.i("smok", "check reward: 0 - already used");
                } else {
                    Log.i("smok", "check reward: result " + result);
                    if (!mainActivity.isFinishing()) {
                        show(result);
                    }

                }
            }
        });
    }

    public void claim(final int day) {
        final DailyRewardDao dailyRewardDao = new DailyRewardDao(mainActivity, mainActivity.getStateService());

        Log.i("smok", "check for daily reward");
        dailyRewardDao.checkRewardDay(day, new DailyRewardDao.OnPostExecuteBoolListener() {
            @Override
            public void onPostExecute(Boolean result) {
                if (result == null) {
                    Log.i("smok", "check reward: result null");
                } else {
                    Log.i("smok", "check reward: result " + result);
                    // Skips every UI step if the activity is finishing when the check returns.
                    if (!mainActivity.isFinishing()) {
                        if (result) {
                            // The toast appears before the claim is sent, and neither the claim's
                            // boolean return nor its result changes anything beyond a log line.
                            showReward(day);

                            dailyRewardDao.claim(day, new DailyRewardDao.OnPostExecuteBoolListener() {
                                @Override
                                public void onPostExecute(Boolean result) {
                                    Log.i("smok", "claim result" + result);
                                }
                            });
                        }
                    }
                }
            }
        });
    }

    private void showReward(int day) {
        Toast.makeText(mainActivity.getApplicationContext(), "Reward for day:" + day, Toast.LENGTH_SHORT).show();
    }

    public void show(final int day) {

        LayoutInflater inflater = LayoutInflater.from(mainActivity);
        View dailyRewardView = inflater.inflate(R.layout.daily_reward, null);

        final AlertDialog dailyRewardDialog = new AlertDialog.Builder(mainActivity).create();
        // Not cancelable, so only the cancel button dismisses the dialog; claim leaves it open.
        dailyRewardDialog.setCancelable(false);
        dailyRewardDialog.setView(dailyRewardView);

        dailyRewardView.findViewById(R.id.claim_button).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                claim(day);
            }
        });
        dailyRewardView.findViewById(R.id.cancel_button).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dailyRewardDialog.dismiss();
            }
        });

        // day must be 1 to 5; day 2 selects tile day_2.
        View dayView = dailyRewardView.findViewById(dayViews[day - 1]);
        dayView.setBackgroundColor(mainActivity.getResources().getColor(R.color.blue));

        dailyRewardDialog.show();
    }
}
