/*
 * Shows a 24-day advent calendar grid and lets the player claim the current day's pack. After the
 * view is created, initViews builds an AdventRewardDao and check asks the server which day is
 * current and whether it is still open. showGrid then fills the grid from the stored per-day flags
 * and installs a click listener. A tap on today's open cell runs claim, which has the server
 * confirm and then record the claim before addRewardAndShow grants the pack locally, stores the
 * day as used and redraws the grid. Server answers arrive through listener callbacks on the main
 * thread.
 */
package com.solvenix.dogefut19.adventcalendar;

import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.solvenix.dogefut19.R;
import com.solvenix.dogefut19.app.MainActivity;
import com.solvenix.dogefut19.cards.PackReward;
import com.solvenix.dogefut19.mycases.RewardDialogCreator;
import com.solvenix.dogefut19.utils.ActivityUtils;

import java.util.List;

public class AdventCalendarFragment extends Fragment {
    private GridView gridView;
    private AdventSharedPreferences adventSharedPreferences;
    private AdventRewardDao rewardDao;
    private View connectingServerView;
    private AdventDaysAdapter adapter;
    private MainActivity mainActivity;
    private ViewGroup mainView;
    private LayoutInflater inflater;
    private View container;
    // Guard against a second claim from repeated taps. It is reset when showGrid installs a new
    // listener or when the server does not confirm the claim.
    private boolean clicked = false;

    /**
     * One pack per calendar day, read at index day - 1; for example day 16 reads index 15, which
     * is PackReward.ICON.
     */
    private static final PackReward[] packRewards = new PackReward[]{
            PackReward.PLUS_84, PackReward.PICK_3, PackReward.PLUS_84, PackReward.PLUS_85,
            PackReward.PLUS_84, PackReward.PICK_4, PackReward.PLUS_84, PackReward.PLUS_83,
            PackReward.ALL_RED, PackReward.PLUS_84, PackReward.PLUS_84, PackReward.ALL_INFORMS,
            PackReward.PLUS_84, PackReward.ALL_RED, PackReward.ALL_INFORMS, PackReward.ICON,
            PackReward.PLUS_83, PackReward.PLUS_84, PackReward.PLUS_85, PackReward.PLUS_86,
            PackReward.PLUS_87, PackReward.PLUS_88, PackReward.PLUS_89, PackReward.PLUS_90
    };


    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        this.container = container;
        this.inflater = inflater;
        mainView = (ViewGroup) inflater.inflate(R.layout.advent_calendar_layout, container, false);
        gridView = mainView.findViewById(R.id.gridview);
        connectingServerView = mainView.findViewById(R.id.connecting_server_layout);

        mainActivity = (MainActivity) getActivity();

        adventSharedPreferences = new AdventSharedPreferences(mainActivity);
        return mainView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        // Loading runs only on a fresh creation, not when state is being restored; post defers
        // initViews to a later pass of the main thread, after onViewCreated has returned.
        if (savedInstanceState == null) {
            mainView.post(new Runnable() {

                @Override
                public void run() {
                    initViews();
                }
            });
        }
    }

    private void initViews() {
        // The DAO takes the player id from the state service when it is built; a null id sends
        // every later request down the not-logged path with a null result.
        rewardDao = new AdventRewardDao(mainActivity, mainActivity.getStateService());
        check();
    }

    /**
     * The server answer is signed: null means no answer, a negative value is a day already claimed
     * (for -5 the grid shows day 5 as used), and zero or a positive value is today's claimable
     * day, with zero treated by the tap handler as too early. The isFinishing checks skip drawing
     * when the answer arrives after the activity began closing.
     */
    public void check() {
        if (!mainActivity.isSignInToGoogleGame()) {
            Toast.makeText(mainActivity.getApplicationContext(), R.string.not_logged, Toast.LENGTH_LONG).show();
            return;
        }
        Log.i("smok", "check for daily reward");
        rewardDao.getRewardDay(new AdventRewardDao.OnPostExecuteListener() {
            @Override
            public void onPostExecute(Integer result) {
                if (result == null) {
                    Log.i("smok", "check reward: result -1");
                    Toast.makeText(mainActivity.getApplicationContext(), R.string.server_timeout, Toast.LENGTH_SHORT).show();
                } else if (result < 0) {
                    Log.i("smok", "check reward: minus day - already used");
                    if (!mainActivity.isFinishing()) {
                        showGrid(false, -result);
                    }
                } else {
                    Log.i("smok", "check reward: result " + result);
                    if (!mainActivity.isFinishing()) {
                        showGrid(true, result);
                    }
                }
            }
        });
    }

    /**
     * Today's stored flag is overridden with the server's answer, true drawing it closed and false
     * opened; for day 3 with rewardAvailable true, index 2 becomes true. Day 0 leaves all stored
     * flags untouched.
     */
    private void showGrid(final boolean rewardAvailable, final int day) {
        List<Boolean> days = adventSharedPreferences.getDays();
        if (day != 0) {
            days.set(day - 1, rewardAvailable);
        }
        connectingServerView.setVisibility(View.GONE);
        gridView.setVisibility(View.VISIBLE);
        adapter = new AdventDaysAdapter(days, day, rewardAvailable, this.getActivity(), inflater);
        gridView.setAdapter(adapter);

        // A fresh grid gets a fresh listener, so the tap guard is cleared together with it.
        clicked = false;
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            public void onItemClick(AdapterView<?> parent, View v,
                                    int position, long id) {
                if (clicked)
                    return;
                // Day 0 only warns; no position + 1 can equal 0, so no claim follows.
                if (day == 0) {
                    Toast.makeText(mainActivity.getApplicationContext(), R.string.advent_too_early, Toast.LENGTH_SHORT).show();
                }
                // Only today's cell claims, and only while still open; the guard is set before the
                // request so taps during the round trip are ignored.
                if (position + 1 == day && rewardAvailable) {
                    clicked = true;
                    claim(day);
                }
            }
        });
    }

    /**
     * The server first confirms the day is claimable. The claim is then sent, and the pack is
     * granted locally only once the claim succeeds.
     */
    public void claim(final int day) {
        // A separate DAO is built for this claim, reading the player id afresh from the state
        // service.
        final AdventRewardDao rewardDao = new AdventRewardDao(mainActivity, mainActivity.getStateService());

        Log.i("smok", "check for daily reward");
        rewardDao.checkRewardDay(day, new AdventRewardDao.OnPostExecuteBoolListener() {
            @Override
            public void onPostExecute(Boolean result) {
                if (result == null) {
                    clicked = false;
                    Toast.makeText(mainActivity.getApplicationContext(), "Problem with server", Toast.LENGTH_SHORT).show();
                    Log.i("smok", "check reward: result null");
                } else {
                    Log.i("smok", "check reward: result " + result);
                    // A false confirmation, or an activity that is finishing, falls to the else
                    // branch and is reported as already granted.
                    if (!mainActivity.isFinishing() && result) {
                        AdventRewardDao.OnPostExecuteBoolListener onClaimed = new AdventRewardDao.OnPostExecuteBoolListener() {
                            @Override
                            public void onPostExecute(Boolean result) {
                                Log.i("smok", "claim result" + result);
                                if (result != null && result) {
                                    addRewardAndShow(day);
                                } else {
                                    clicked = false;
                                    Toast.makeText(mainActivity.getApplicationContext(), R.string.server_timeout, Toast.LENGTH_SHORT).show();
                                }
                            }
                        };
                        // Without sign-in or network the claim is not sent and never answers.
                        if (!rewardDao.claim(day, onClaimed)) {
                            onClaimed.onPostExecute(null);
                        }
                    } else {
                        clicked = false;
                        Toast.makeText(mainActivity.getApplicationContext(), "Reward already granted: " + day, Toast.LENGTH_SHORT).show();
                    }
                }
            }
        });

    }

    /**
     * The tap guard stays set after a success, so further taps are ignored until showGrid runs
     * again.
     */
    private void addRewardAndShow(int day) {
        PackReward packReward = packRewards.length == 24 ? packRewards[day - 1] : PackReward.PICK_4;
        mainActivity.getAppManager().getMyPacksDao().insertCase(packReward);

        RewardDialogCreator rewardCreator = new RewardDialogCreator(mainActivity, mainActivity.getAppManager());
        rewardCreator.showRewardDialog(null, packReward.getPackCode(), null, false);

        // Persisting the day as used and clearing the adapter's flag make today's cell draw opened
        // now, and the stored flag keeps it opened when the grid is rebuilt from preferences.
        adventSharedPreferences.setDayRewardAvailable(day);
        adapter.setRewardAvailableFalse();
        adapter.notifyDataSetChanged();

    }


    @Override
    public void onDetach() {
        ActivityUtils.unbindDrawablesOnStop(mainView);
        super.onDetach();
    }
}
