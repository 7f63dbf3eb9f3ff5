/*
 * Shows a five-tile daily reward grid and handles claiming the current day's pack. initFragment
 * builds the DAO and calls check, which reads the reward day from the server; showGrid then turns
 * earlier tiles gray and marks the current tile yellow, or gray if already claimed. Tapping the
 * current tile runs claim, which first checks the day with the server, then claims it, and only
 * then inserts the pack locally and shows the reward dialog. The claimed field is shared between
 * the grid and the click handlers: it is set optimistically before the claim request and cleared
 * again if the claim fails.
 */
package com.solvenix.dogefut19.dailybonus;

import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;

import com.solvenix.dogefut19.R;
import com.solvenix.dogefut19.app.FiveDragonsFragment;
import com.solvenix.dogefut19.app.MainActivity;
import com.solvenix.dogefut19.app.OnOneOffClickListener;
import com.solvenix.dogefut19.cards.PackReward;
import com.solvenix.dogefut19.cases.Case;
import com.solvenix.dogefut19.mycases.RewardDialogCreator;
import com.solvenix.dogefut19.utils.ActivityUtils;

public class DailyRewardFragment extends FiveDragonsFragment {

    private View connectingServerView;
    private View daysView;

    private MainActivity mainActivity;

    private DailyRewardDao dailyRewardDao;

    protected DailyRewardFragmentInterface activityInterface;
    /**
     * Read by the current tile's click handler at tap time, so updates made during a claim take
     * effect without rebuilding the grid.
     */
    private boolean claimed = false;

    /**
     * Indexed by day - 1 in the same order as dayViews, so day 3 maps to PLUS_87 and tile day_3.
     */
    private PackReward[] packRewards = new PackReward[]{
            PackReward.PLUS_84,
            PackReward.PLUS_86,
            PackReward.PLUS_87,
            PackReward.PLUS_88,
            PackReward.PLUS_90};

    private int[] dayViews = new int[]{
            R.id.day_1,
            R.id.day_2,
            R.id.day_3,
            R.id.day_4,
            R.id.day_5
    };

    public static DailyRewardFragment newInstance(DailyRewardFragmentInterface activityInterface) {
        DailyRewardFragment dailyRewardFragment = new DailyRewardFragment();
        dailyRewardFragment.activityInterface = activityInterface;
        return dailyRewardFragment;
    }

    public DailyRewardFragment() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        // initFragment depends on mainView and mainActivity having been set here.
        this.mainView = (ViewGroup) inflater.inflate(R.layout.daily_reward_progress, container, false);
        mainActivity = (MainActivity) getActivity();
        return mainView;
    }

    @Override
    protected void initFragment() {
        connectingServerView = mainView.findViewById(R.id.connecting_server_layout);
        daysView = mainView.findViewById(R.id.days_view);

        dailyRewardDao = new DailyRewardDao(mainActivity, mainActivity.getStateService());

        check();
    }

    public void check() {
        // Without Google sign-in no request is made, and the connecting view stays visible.
        if (!mainActivity.isSignInToGoogleGame()) {
            Toast.makeText(mainActivity.getApplicationContext(), R.string.not_logged, Toast.LENGTH_LONG).show();
            return;
        }

        Log.i("smok", "check for daily reward");
        dailyRewardDao.getRewardDay(new DailyRewardDao.OnPostExecuteListener() {
            @Override
            public void onPostExecute(Integer result) {
                // On null the grid is never shown, so the screen remains on the connecting view.
                if (result == null) {
                    Log.i("smok", "check reward: result -1");
                    Toast.makeText(mainActivity.getApplicationContext(), R.string.server_timeout, Toast.LENGTH_SHORT).show();
                } else if (result < 0) {
                    // The server sends a claimed day as its negative, so -3 becomes showGrid(true,
                    // 3).
                    Log.i("smok", "check reward: minus day - already used: " + result);
                    // The callback can arrive after the activity has started finishing, and views
                    // must not be updated then.
                    if (!mainActivity.isFinishing()) {
                        showGrid(true, -result);
                    }
                } else {
                    Log.i("smok", "check reward: result " + result);
                    if (!mainActivity.isFinishing()) {
                        showGrid(false, result);
                    }

                }
            }
        });
    }

    private void showGrid(final boolean claimed, final int day) {
        // Guards against a server answer that arrives after the fragment was detached, when its
        // views are gone.
        if (!isFragmentAddedNotRemoving()) return;

        this.claimed = claimed;
        connectingServerView.setVisibility(View.GONE);
        daysView.setVisibility(View.VISIBLE);

        ActivityUtils activityUtils = new ActivityUtils(mainActivity);

        // Fixed at five tiles to match packRewards and dayViews. With day 3, tiles 1 and 2 turn
        // gray, tile 3 turns yellow or gray, and tiles 4 and 5 keep the layout's background.
        for (int i = 0; i < 5; i++) {
            ViewGroup dayView = (ViewGroup) mainView.findViewById(dayViews[i]);
            final int daysNumber = i + 1;
            PackReward packReward = packRewards[i];

            ImageView cover = (ImageView) dayView.findViewById(R.id.cover);
            TextView dayText = (TextView) dayView.findViewById(R.id.day);
            dayText.setText(activity.getString(R.string.reward_day, daysNumber));

            String caseId = packReward.getPackCode();
            // The pack code is looked up in the case DAO to find the cover image file.
            Case caseReward = (Case) mainActivity.getAppManager().getCaseDao().findByKey(caseId);
            cover.setImageDrawable(activityUtils.getPackFromAsset(caseReward.fileName));

            if (day == daysNumber) { //enabled
                if (claimed) {
                    setBackgroudUsed(dayView);
                } else {
                    dayView.setBackgroundResource(R.drawable.custom_view_yellow);
                }
                // A one-off listener blocks repeated taps while a claim is in flight; it is passed
                // to claim so each failure path can re-arm it with reset.
                dayView.setOnClickListener(new OnOneOffClickListener() {
                    @Override
                    public void onOneClick(View view) {
                        // Reads the field rather than the captured parameter, so a claim made
                        // since the grid was drawn is respected.
                        if (DailyRewardFragment.this.claimed) {
                            Toast.makeText(mainActivity.getApplicationContext(), R.string.reward_already_granted, Toast.LENGTH_SHORT).show();
                        } else {
                            claim(day, this);
                        }
                    }
                });
            } else {
                if (daysNumber < day) { //used
                    setBackgroudUsed(dayView);
                }
                // Every tile other than the current day only shows a toast, whether it is in the
                // past or the future.
                dayView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        Toast.makeText(mainActivity.getApplicationContext(), R.string.next_reward_tomorrow, Toast.LENGTH_SHORT).show();
                    }
                });
            }
        }
    }

    private boolean isFragmentAddedNotRemoving() {
        return isAdded() && !isRemoving();
    }

    private void setBackgroudUsed(View dayView) {
        dayView.setBackgroundResource(R.drawable.custom_view_gray);
    }

    /**
     * The server is asked first. Only on true does the server claim run, and the pack is inserted
     * and shown only once that claim succeeds.
     */
    public void claim(final int day, final OnOneOffClickListener clickListener) {
        Log.i("smok", "check for daily reward");
        dailyRewardDao.checkRewardDay(day, new DailyRewardDao.OnPostExecuteBoolListener() {
            @Override
            public void onPostExecute(Boolean result) {
                // On null the click listener is reset so the tile can be tapped again.
                if (result == null) {
                    Toast.makeText(mainActivity.getApplicationContext(), "Problem with server", Toast.LENGTH_SHORT).show();
                    Log.i("smok", "check reward: result null");
                    clickListener.reset();
                } else {
                    Log.i("smok", "check reward: result " + result);
                    // If the fragment is gone by then, nothing happens and the click listener is
                    // not reset.
                    if (isFragmentAddedNotRemoving()) {
                        if (result) {
                            claimed = true;
                            // The tile is grayed before the claim request so the UI looks claimed
                            // at once; onClaimed restores it on failure.
                            final View dayView = mainView.findViewById(dayViews[day - 1]);
                            setBackgroudUsed(dayView);

                            DailyRewardDao.OnPostExecuteBoolListener onClaimed = new DailyRewardDao.OnPostExecuteBoolListener() {
                                @Override
                                public void onPostExecute(Boolean result) {
                                    Log.i("smok", "claim result" + result);
                                    if (result != null && result) {
                                        addRewardAndShow(day);
                                    } else {
                                        // Rolls back the optimistic state so the current tile can
                                        // be claimed again.
                                        claimed = false;
                                        if (isFragmentAddedNotRemoving()) {
                                            dayView.setBackgroundResource(R.drawable.custom_view_yellow);
                                        }
                                        Toast.makeText(mainActivity.getApplicationContext(), R.string.server_timeout, Toast.LENGTH_SHORT).show();
                                        clickListener.reset();
                                    }
                                }
                            };
                            // Without sign-in or network the claim is not sent and never answers.
                            if (!dailyRewardDao.claim(day, onClaimed)) {
                                onClaimed.onPostExecute(null);
                            }
                        } else {
                            Toast.makeText(mainActivity.getApplicationContext(), R.string.reward_already_granted, Toast.LENGTH_SHORT).show();
                            clickListener.reset();
                        }
                    }
                }
            }
        });
    }

    private void addRewardAndShow(int day) {
        // Relies on day being 1 to 5, as produced by showGrid.
        PackReward packReward = packRewards[day - 1];
        // The pack is stored locally before the dialog that presents it is shown.
        mainActivity.getAppManager().getMyPacksDao().insertCase(packReward);
        RewardDialogCreator rewardDialogCreator = new RewardDialogCreator(mainActivity, mainActivity.getAppManager());
        rewardDialogCreator.showRewardDialog(null, packReward.getPackCode(), null, false);
    }

    public interface DailyRewardFragmentInterface {
    }
}
