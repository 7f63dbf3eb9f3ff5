/*
 * Shows the player's FUT Champions record as a half pie of wins and losses, together with the
 * reward reached so far, the next reward with the wins still needed and a progress bar toward it.
 * It also wires buttons to the squad builder, reward list, leaderboard and finish dialog. Drawing
 * waits for the first layout pass, because the chart is pushed partly off screen by a margin
 * computed from its measured height. The win and loss counters from the state service drive the
 * chart, the rewards and the buttons; stored season matches are counted only to log a mismatch.
 */
package com.solvenix.dogefut19.champions;

import android.graphics.Color;
import android.os.Bundle;
import android.text.SpannableString;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.solvenix.dogefut19.R;
import com.solvenix.dogefut19.app.AppManager;
import com.solvenix.dogefut19.app.MainActivity;
import com.solvenix.dogefut19.app.OpenPackApplication;
import com.solvenix.dogefut19.career.SeasonMatch;
import com.solvenix.dogefut19.career.SeasonsDao;
import com.solvenix.dogefut19.match.PrizeGenerator;
import com.solvenix.dogefut19.utils.ActivityUtils;
import com.github.mikephil.charting.animation.Easing;
import com.github.mikephil.charting.charts.PieChart;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.PieData;
import com.github.mikephil.charting.data.PieDataSet;
import com.github.mikephil.charting.data.PieEntry;
import com.github.mikephil.charting.formatter.IValueFormatter;
import com.github.mikephil.charting.utils.ColorTemplate;
import com.github.mikephil.charting.utils.ViewPortHandler;

import java.util.ArrayList;
import java.util.List;

public class FutChampionsFragment extends Fragment {
    private ViewGroup mainView;
    private MainActivity mainActivity;

    /**
     * Placeholder slice value for a run with no match yet, so the chart still draws two equal
     * halves; the value formatter prints it as "0".
     */
    private static final int SPECIAL_EMPTY_VALUE = 100;

    private PieChart mChart;

    /**
     * Match cap for one run: the squad button is refused once wins plus losses reach it, and the
     * search for the next reward stops at this many wins.
     */
    public static final int HOW_MANY_MATCHES = 30;
    /**
     * Slice colours handed to the data set in order, so the wins slice takes the first and the
     * losses slice the second.
     */
    public static final int[] PIE_COLORS = {
            ColorTemplate.rgb("#3949ab"),
            ColorTemplate.rgb("#e53935"),
            ColorTemplate.rgb("#e74c3c"),
            ColorTemplate.rgb("#3498db")
    };

    private AppManager appManager;
    private LayoutInflater inflater;

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        this.inflater = inflater;
        mainActivity = (MainActivity) getActivity();
        mainView = (ViewGroup) inflater.inflate(R.layout.champions_layout_new, container, false);
        // Reads container directly, so the fragment must be inflated into a parent view.
        appManager = ((OpenPackApplication) container.getContext().getApplicationContext()).getAppManager();

        mainActivity.firebaseAnalytics.setCurrentScreen(mainActivity, getClass().getSimpleName(), null);

        return mainView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Deferred until layout so mChart has a real height when moveOffScreen runs; the listener
        // removes itself first so the chart is built once and not on every later layout pass.
        mainView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            public void onGlobalLayout() {
                ActivityUtils.removeGlobalLayoutListener(mainView, this);
                showDraw();
            }
        });
    }

    public void showDraw() {
        showPie();
    }

    private SpannableString generateCenterSpannableText() {
        return new SpannableString(mainActivity.getString(R.string.bilans).toUpperCase());
    }

    public void showPie() {

        int wins = 0;
        int loses = 0;
        SeasonsDao seasonsDao = new SeasonsDao(mainActivity);

        // Counted only to compare with the state service counters in the logs below.
        List<SeasonMatch> matchList = seasonsDao.getFutChampionsMatches();
        for (SeasonMatch seasonMatch : matchList) {
            if(seasonMatch.isWin()) {
                wins++;
            } else {
                loses++;
            }
        }

        int winsInState = mainActivity.getStateService().getFutChampionsWins();
        int losesInState = mainActivity.getStateService().getFutChampionsLoses();
        if(winsInState != wins) {
            Log.i("smok", "Wins not matched: " + winsInState + " , " + wins);
        }
        if(losesInState != loses) {
            Log.i("smok", "Lossed not matched: " + losesInState + " , " + loses);
        }

        View showSquadView = mainView.findViewById(R.id.goto_fut_squad);
        View finishView = mainView.findViewById(R.id.finish_fut);
        View rewardsView = mainView.findViewById(R.id.rewards);
        View leaderboardView = mainView.findViewById(R.id.leaderboard);

        rewardsView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mainActivity.gotoRewardList();
            }
        });

        leaderboardView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mainActivity.showLeaderboards(R.string.leaderboard_fut_champions);
            }
        });

        // Snapshot taken when the view is built; the click handlers use these values and do not
        // see counters changed afterwards.
        int finalWins = winsInState;
        int finalLoses = losesInState;
        finishView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Finishing needs at least one match played, and the reward dialog is based on
                // wins alone.
                if(finalWins + finalLoses>0) {
                    new RankDialogCreator(mainActivity, appManager).showRewardDialog(finalWins);
                } else {
                    Toast.makeText(mainActivity.getApplicationContext(), R.string.play_at_least_one_match, Toast.LENGTH_SHORT).show();
                }
            }
        });

        showSquadView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // After 30 matches, for example 18 wins and 12 losses, the squad builder is
                // refused and a toast is shown.
                if (finalWins + finalLoses < HOW_MANY_MATCHES) {
                    mainActivity.gotoFutChampionSquadBuilder();
                } else {
                    Toast.makeText(mainActivity.getApplicationContext(), R.string.you_have_played, Toast.LENGTH_SHORT).show();
                }
            }
        });

        mChart = (PieChart) mainView.findViewById(R.id.pie);
        mChart.setBackgroundColor(Color.WHITE);

        // Runs before the chart is configured but after layout, so the margin uses the measured
        // height.
        moveOffScreen();

        mChart.setUsePercentValues(false);
        mChart.getDescription().setEnabled(false);

        mChart.setDrawHoleEnabled(true);
        mChart.setHoleColor(Color.WHITE);

        mChart.setTransparentCircleColor(Color.WHITE);
        mChart.setTransparentCircleAlpha(110);

        mChart.setHoleRadius(58f);
        mChart.setTransparentCircleRadius(61f);



        mChart.setDrawCenterText(true);

        mChart.setRotationEnabled(false);
        mChart.setHighlightPerTapEnabled(true);

        // Drawing 180 degrees from a start angle of 180 puts the arc in the upper half, and the
        // empty lower half is what moveOffScreen pushes away.
        mChart.setMaxAngle(180f); // HALF CHART
        mChart.setRotationAngle(180f);
        mChart.setCenterTextOffset(0, -20);

        Legend l = mChart.getLegend();
        l.setEnabled(false);


        setData();

        mChart.animateY(1400, Easing.EasingOption.EaseInOutQuad);

        mChart.setEntryLabelColor(Color.WHITE);
        mChart.setEntryLabelTextSize(10f);
    }

    private void setData() {
        ArrayList<PieEntry> entries = new ArrayList<>();

        final int winsInState = mainActivity.getStateService().getFutChampionsWins();
        final int losesInState = mainActivity.getStateService().getFutChampionsLoses();

        // With no match played, both slices get 100 so the arc splits evenly instead of drawing
        // nothing.
        if(losesInState == 0 && winsInState == 0) {
            entries.add(new PieEntry(SPECIAL_EMPTY_VALUE, mainActivity.getString(R.string.wins).toUpperCase()));
            entries.add(new PieEntry(SPECIAL_EMPTY_VALUE, mainActivity.getString(R.string.loses).toUpperCase()));
        } else {
            entries.add(new PieEntry(winsInState, mainActivity.getString(R.string.wins).toUpperCase()));
            entries.add(new PieEntry(losesInState, mainActivity.getString(R.string.loses).toUpperCase()));
        }

        PieDataSet dataSet = new PieDataSet(entries, mainActivity.getString(R.string.bilans).toUpperCase());

        dataSet.setSliceSpace(3f);
        dataSet.setSelectionShift(5f);

        dataSet.setColors(PIE_COLORS);

        PieData data = new PieData(dataSet);
        data.setValueFormatter(new IValueFormatter() {
            @Override
            public String getFormattedValue(float value, Entry entry, int dataSetIndex, ViewPortHandler viewPortHandler) {

                // Placeholder slices print "0"; real counts print as whole numbers, and a count of
                // zero prints nothing so an empty slice carries no label.
                String result = "";
                if(value == SPECIAL_EMPTY_VALUE ) {
                    if(losesInState == 0 && winsInState == 0) {
                        result = "0";
                    }
                } else {
                    int valueInt = (int)value;
                    if(valueInt != 0) {
                        result = String.valueOf((int)value);
                    }
                }
                return result;
            }
        });


        data.setValueTextSize(9f);
        data.setValueTextColor(Color.WHITE);
        mChart.setData(data);

        mChart.invalidate();

        ActivityUtils activityUtils = new ActivityUtils(mainActivity);
        PrizeGenerator.Reward currentReward = PrizeGenerator.getRewardForFutChampionsMatches(winsInState);
        PrizeGenerator.Reward nextReward = null;
        int nextRewardIn = 1;
        // Scans forward from one win past the current count for the first reward whose name
        // differs, and nextRewardIn ends as the number of extra wins needed. For example, with 3
        // wins and a new reward at 5 wins, win 4 matches the current name and raises nextRewardIn
        // to 2, then win 5 differs and the loop stops with 2.
        for(int i=winsInState+1; i<=HOW_MANY_MATCHES; i++) {
            PrizeGenerator.Reward reward2 = PrizeGenerator.getRewardForFutChampionsMatches(i);
            if(!reward2.name.equals(currentReward.name)) {
                nextReward = reward2;
                break;
            }
            nextRewardIn++;
        }

        ((ImageView)mainView.findViewById(R.id.reward1)).setImageDrawable(activityUtils.getPngPrize(currentReward.fileName));

        ImageView reward2Image = (ImageView)mainView.findViewById(R.id.reward2);
        TextView nextReward2InText = ((TextView)mainView.findViewById(R.id.next_rank_in2));

        // With no different reward up to 30 wins, the "next in" texts are hidden and the current
        // reward is shown in both slots.
        if(nextReward!=null) {
            nextReward2InText.setText(mainActivity.getResources().getQuantityString(R.plurals.many_wins, nextRewardIn, nextRewardIn));
            reward2Image.setImageDrawable(activityUtils.getPngPrize(nextReward.fileName));
        } else {
            nextReward2InText.setVisibility(View.GONE);
            ((TextView)mainView.findViewById(R.id.next_rank_in)).setVisibility(View.GONE);
            reward2Image.setImageDrawable(activityUtils.getPngPrize(currentReward.fileName));
        }

        // Stays 100 when there is no next reward. For example, with the current reward from 2
        // wins, the next from 5 and 3 wins held: nextRewardIn is 2, progressMax 3, progress 1, and
        // the bar shows 33; the zero check prevents dividing by zero when both rewards start at
        // the same win count.
        int progressValue = 100;
        if(nextReward != null) {
            int progressMax = nextReward.fromWins - currentReward.fromWins;
            int progress = progressMax - nextRewardIn;
            if(progressMax != 0) {
                progressValue = progress*100 / progressMax;
            }
            Log.i("smok", "progressMax:" + progressMax );
            Log.i("smok", "progress:" + progress );
            Log.i("smok", "progressValue:" + progressValue );
        }
        ProgressBar starProgressBar = mainView.findViewById(R.id.progress_bar);
        starProgressBar.setProgress(progressValue);
    }

    public void onDetach() {
        // Releases the view's drawables before the fragment leaves its activity.
        ActivityUtils.unbindDrawablesOnStop(mainView);
        super.onDetach();
    }

    /**
     * A negative bottom margin of 65 percent of the chart height pushes the empty lower half of
     * the half pie out of view; a 400 px chart gets a margin of -260. The cast requires the chart
     * to sit in a RelativeLayout.
     */
    private void moveOffScreen() {
        int height = mChart.getHeight();

        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) mChart.getLayoutParams();
        params.setMargins(0, 0, 0, -(int) (height * .65));
        mChart.setLayoutParams(params);
    }
}
