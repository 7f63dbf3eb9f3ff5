/*
 * Builds the wheel screen for the case passed in through the activity interface. It looks up that
 * case's wheel by its code and adds one coloured row per segment, labelled with a pack name or a
 * coin amount. The Spin button pays for the wheel, draws a segment, dims the rest, counts the spin
 * and grants that segment's prize. setActivityInterface must be called before the view is created,
 * because onCreateView reads from the interface at once.
 */
package com.solvenix.dogefut19.wheel;

import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.solvenix.dogefut19.R;
import com.solvenix.dogefut19.app.AppManager;
import com.solvenix.dogefut19.app.MainActivity;
import com.solvenix.dogefut19.cards.CaseOpenInterface;
import com.solvenix.dogefut19.cases.Case;
import com.solvenix.dogefut19.mycases.RewardDialogCreator;
import com.solvenix.dogefut19.utils.ActivityUtils;

/**
 * The wheel of a wheel pack: its twelve segments in their colours with their prizes, and one Spin
 * that pays for the wheel and draws one segment, each equally likely.
 */
public class LuckyWheelFragment extends Fragment {
    /**
     * Id of the owned pack record, read when the view is built and removed from owned packs when a
     * spin uses that pack.
     */
    private Integer myCaseId;
    private MainActivity mainActivity;
    private CaseOpenInterface activityInterface;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        mainActivity = (MainActivity) getActivity();
        AppManager appManager = mainActivity.getAppManager();
        myCaseId = activityInterface.getMyCaseId();
        Case aCase = activityInterface.getCase();
        // Wheels are rebuilt on each call, priced from the current case list. The case's code must
        // be one of the keys LuckyWheelManager builds.
        LuckyWheel wheel = LuckyWheelManager.getWheels(appManager.getCaseService().getCases()).get(aCase.code);

        View mainView = inflater.inflate(R.layout.lucky_wheel_layout, container, false);
        LinearLayout segments = mainView.findViewById(R.id.wheel_segments);
        // The colour array sets the segment count, and the same index i selects the prize.
        for (int i = 0; i < wheel.getColors().length; i++) {
            TextView segment = new TextView(mainActivity);
            // A height of 0 with weight 1 makes every segment take an equal share of the column's
            // height.
            segment.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1));
            segment.setGravity(Gravity.CENTER);
            // Colours are stored without '#', so it is added here to give the #RRGGBB form that
            // parseColor accepts.
            segment.setBackgroundColor(Color.parseColor("#" + wheel.getColors()[i]));
            segment.setTextColor(Color.BLACK);
            segment.setTypeface(Typeface.DEFAULT_BOLD);
            // A null pack marks a coin segment. For example, segment 2 of lw_4 has multiplier 4
            // and shows four times the wheel's price.
            String pack = wheel.getLuckyFiledPricePack(i);
            segment.setText(pack != null ? appManager.getCaseDao().findByKey(pack).name
                    : getString(R.string.wheel_coins, ActivityUtils.formatPrice(coins(wheel, i))));
            segments.addView(segment);
        }

        mainView.findViewById(R.id.spin_button).setOnClickListener(spin -> {
            // Disabling the button before paying stops a second tap from paying and drawing again;
            // nothing here enables it again, so each view allows one spin.
            spin.setEnabled(false);
            // Paid as PlayerPickFragment pays: an owned pack (a lightning round one too) is used up,
            // a bought one costs its price.
            if (activityInterface.isMyItemsPack()) {
                appManager.getMyPacksDao().removeCase(myCaseId);
            } else {
                mainActivity.addCoins(-aCase.getPrice());
            }
            // The bound is the number of added segments, which equals the colour count, so each
            // index from 0 to n-1 is equally likely.
            int drawn = mainActivity.rand.nextInt(segments.getChildCount());
            for (int i = 0; i < segments.getChildCount(); i++) {
                // The drawn segment stays fully opaque and the others drop to 40% opacity to mark
                // the result.
                segments.getChildAt(i).setAlpha(i == drawn ? 1f : 0.4f);
            }
            mainActivity.getStateService().increaseOpenedWheelCount();
            String pack = wheel.getLuckyFiledPricePack(drawn);
            if (pack != null) {
                // The pack prize is added to owned packs by its key before the reward dialog shows
                // it.
                appManager.getMyPacksDao().insertCase(pack);
                new RewardDialogCreator(mainActivity, appManager).showRewardDialog(null, pack, null, false);
            } else {
                // A segment with multiplier 0 pays 0 coins, but the toast is still shown.
                long coins = coins(wheel, drawn);
                mainActivity.addCoins(coins);
                Toast.makeText(mainActivity, getString(R.string.you_have_recived, ActivityUtils.formatPrice(coins)), Toast.LENGTH_SHORT).show();
            }
        });
        return mainView;
    }

    /** A coin segment pays its prize in the wheel's price. */
    private static long coins(LuckyWheel wheel, int segment) {
        // Cast to long before multiplying so a large price times its multiplier cannot overflow
        // int, e.g. price 500 times 4 gives 2000. It is only called when the segment has no pack,
        // which holds only for LuckyWheelSC wheels, whose prize is never null.
        return (long) wheel.getLuckyFiledPrizeSC(segment) * wheel.getPrice();
    }

    public void onBackPressed() {
        // Back handling is passed to the interface, which gets the activity to act on.
        activityInterface.onBackPressed(mainActivity);
    }

    public void setActivityInterface(CaseOpenInterface activityInterface) {
        this.activityInterface = activityInterface;
    }
}
