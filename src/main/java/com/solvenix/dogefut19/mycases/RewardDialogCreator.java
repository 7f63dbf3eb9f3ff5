/*
 * Builds the non-cancelable dialogs shown for pack rewards, resolving each pack code through the
 * app's CaseDao to an image from the packs asset folder and a name. showRewardDialog fills up to
 * three slots and wires two navigation buttons. After its first layout, it starts a staggered
 * pulse on the icons that repeats every four seconds while the dialog is showing.
 * showChooseRewardDialog fills six slots plus a coin amount and reports the tapped option, 1 to 3,
 * to the caller's IOptionFunc. startLureAnimation's Handler binds to the calling thread's Looper,
 * so these methods must run on a thread that has one, such as the UI thread.
 */
package com.solvenix.dogefut19.mycases;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.app.AlertDialog;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.solvenix.dogefut19.R;
import com.solvenix.dogefut19.app.AppManager;
import com.solvenix.dogefut19.app.MainActivity;
import com.solvenix.dogefut19.cases.Case;
import com.solvenix.dogefut19.utils.ActivityUtils;

import java.util.Arrays;
import java.util.List;

public class RewardDialogCreator {
    private MainActivity mainActivity;
    private AppManager appManager;

    public RewardDialogCreator(MainActivity mainActivity, AppManager appManager) {
        this.mainActivity = mainActivity;
        this.appManager = appManager;
    }

    /**
     * Requires a code the CaseDao knows, because the returned case is dereferenced without a
     * check.
     */
    private void preparePrizeView(int prize, String prizeCode, ActivityUtils activityUtils, ImageView prizeIcon, TextView prizeTxt) {
        Case aCase = appManager.getCaseDao().findByKey(prizeCode);

        Drawable packImageFromAsset = activityUtils.getPngImageFromAsset("packs", aCase.fileName);
        prizeIcon.setImageDrawable(packImageFromAsset);
        prizeTxt.setText(aCase.name);
    }

    /**
     * Shows up to three rewards, and a null prize hides its slot. openSquadBuilder makes the main
     * button open the squad builder instead of the main screen.
     */
    public void showRewardDialog(String prize1, String prize2, String prize3, boolean openSquadBuilder) {
        final ActivityUtils activityUtils = new ActivityUtils(mainActivity);

        final View gradeDialogView = LayoutInflater.from(mainActivity).inflate(R.layout.reward_layout, null);

        final AlertDialog scoreDialog = new AlertDialog.Builder(mainActivity).create();

        scoreDialog.setView(gradeDialogView);

        final ImageView prizeIcon1 = (ImageView) gradeDialogView.findViewById(R.id.prize1);
        final ImageView prizeIcon2 = (ImageView) gradeDialogView.findViewById(R.id.prize2);
        final ImageView prizeIcon3 = (ImageView) gradeDialogView.findViewById(R.id.prize3);
        final TextView prizeTxt1 = (TextView) gradeDialogView.findViewById(R.id.prize_txt_1);
        final TextView prizeTxt2 = (TextView) gradeDialogView.findViewById(R.id.prize_txt_2);
        final TextView prizeTxt3 = (TextView) gradeDialogView.findViewById(R.id.prize_txt_3);

        if(prize1 != null){
            preparePrizeView(1, prize1, activityUtils, prizeIcon1, prizeTxt1);
        } else {
            // INVISIBLE rather than GONE keeps the empty slot's space, so the other prizes stay in
            // their positions.
            prizeIcon1.setVisibility(View.INVISIBLE);
            prizeTxt1.setVisibility(View.INVISIBLE);
        }

        if(prize2 != null){
            preparePrizeView(2, prize2, activityUtils, prizeIcon2, prizeTxt2);
        } else {
            prizeIcon2.setVisibility(View.INVISIBLE);
            prizeTxt2.setVisibility(View.INVISIBLE);
        }

        if(prize3 != null){
            preparePrizeView(3, prize3, activityUtils, prizeIcon3, prizeTxt3);
        } else {
            prizeIcon3.setVisibility(View.INVISIBLE);
            prizeTxt3.setVisibility(View.INVISIBLE);
        }

        Button mainMenuButton = (Button) gradeDialogView.findViewById(R.id.main_menu_button);
        // Only the label and target screen differ between the branches; both dismiss the dialog
        // and restore the toolbar.
        if (openSquadBuilder) {
            mainMenuButton.setText(R.string.my_squad);
            mainMenuButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    scoreDialog.dismiss();
                    mainActivity.gotoSquadBuilder(null);
                    mainActivity.showToolbar();
                }
            });
        } else {
            mainMenuButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    scoreDialog.dismiss();
                    mainActivity.gotoMainScreen();
                    mainActivity.showToolbar();
                }
            });
        }
        // This button always leads to the My Packs screen, whichever mode the main button is in.
        gradeDialogView.findViewById(R.id.ok_button).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mainActivity.gotoMyPacks();
                mainActivity.showToolbar();
                scoreDialog.dismiss();
            }
        });


        // Back presses and outside taps do not close it, so it leaves only through one of the two
        // buttons.
        scoreDialog.setCancelable(false);

        scoreDialog.show();

        // Waits for the first layout after show so the icons have been laid out before animating.
        // The listener removes itself so only one animation loop starts; otherwise every later
        // layout pass would start another.
        gradeDialogView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout()
            {
                ActivityUtils.removeGlobalLayoutListener(gradeDialogView, this);
                startLureAnimation(scoreDialog, prizeIcon1, prizeIcon2, prizeIcon3);

            }
        });
    }

    /**
     * Unlike showRewardDialog, all six codes are used unchecked, so each must be non-null and
     * known to the CaseDao. Coins are shown through ActivityUtils.formatPrice followed by "
     * Coins".
     */
    public void showChooseRewardDialog(String prize1, String prize2, String prize3, String prize4, String prize5, String prize6, int coins,
                                       final IOptionFunc optionFunc) {
        final ActivityUtils activityUtils = new ActivityUtils(mainActivity);

        View gradeDialogView = LayoutInflater.from(mainActivity).inflate(R.layout.choose_reward_layout, null);

        final AlertDialog scoreDialog = new AlertDialog.Builder(mainActivity).create();

        scoreDialog.setView(gradeDialogView);

        final ImageView prizeIcon1 = (ImageView) gradeDialogView.findViewById(R.id.prize1);
        final ImageView prizeIcon2 = (ImageView) gradeDialogView.findViewById(R.id.prize2);
        final ImageView prizeIcon3 = (ImageView) gradeDialogView.findViewById(R.id.prize3);
        final TextView prizeTxt1 = (TextView) gradeDialogView.findViewById(R.id.prize_txt_1);
        final TextView prizeTxt2 = (TextView) gradeDialogView.findViewById(R.id.prize_txt_2);
        final TextView prizeTxt3 = (TextView) gradeDialogView.findViewById(R.id.prize_txt_3);

        final ImageView prizeIcon4 = (ImageView) gradeDialogView.findViewById(R.id.prize4);
        final ImageView prizeIcon5 = (ImageView) gradeDialogView.findViewById(R.id.prize5);
        final ImageView prizeIcon6 = (ImageView) gradeDialogView.findViewById(R.id.prize6);
        final TextView prizeTxt4 = (TextView) gradeDialogView.findViewById(R.id.prize_txt_4);
        final TextView prizeTxt5 = (TextView) gradeDialogView.findViewById(R.id.prize_txt_5);
        final TextView prizeTxt6 = (TextView) gradeDialogView.findViewById(R.id.prize_txt_6);

        TextView coinsTxt = (TextView) gradeDialogView.findViewById(R.id.coins);
        coinsTxt.setText(ActivityUtils.formatPrice(coins) + " Coins");

        preparePrizeView(1, prize1, activityUtils, prizeIcon1, prizeTxt1);
        preparePrizeView(2, prize2, activityUtils, prizeIcon2, prizeTxt2);
        preparePrizeView(3, prize3, activityUtils, prizeIcon3, prizeTxt3);
        preparePrizeView(4, prize4, activityUtils, prizeIcon4, prizeTxt4);
        preparePrizeView(5, prize5, activityUtils, prizeIcon5, prizeTxt5);
        preparePrizeView(6, prize6, activityUtils, prizeIcon6, prizeTxt6);

        View button1 = gradeDialogView.findViewById(R.id.option1);
        View button2 = gradeDialogView.findViewById(R.id.option2);
        View button3 = gradeDialogView.findViewById(R.id.option3);

        // Each listener has its own clicked flag, so repeated taps on the same button report its
        // option only once.
        button1.setOnClickListener(new View.OnClickListener() {
            boolean clicked = false;
            @Override
            public void onClick(View v) {
                if(clicked){
                    return;
                }
                clicked = true;
                scoreDialog.dismiss();
                optionFunc.optionChosen(1);
            }
        });
        button2.setOnClickListener(new View.OnClickListener() {
            boolean clicked = false;
            @Override
            public void onClick(View v) {
                if(clicked){
                    return;
                }
                clicked = true;
                scoreDialog.dismiss();
                optionFunc.optionChosen(2);
            }
        });
        button3.setOnClickListener(new View.OnClickListener() {
            boolean clicked = false;
            @Override
            public void onClick(View v) {
                if(clicked){
                    return;
                }
                clicked = true;

                scoreDialog.dismiss();
                optionFunc.optionChosen(3);
            }
        });


        // Not cancelable, so the dialog closes through the option buttons.
        scoreDialog.setCancelable(false);

        scoreDialog.show();
    }

    /**
     * Each icon grows to scale 1 over 800 ms, then shrinks to 0.8 over 800 ms. Icons hidden as
     * INVISIBLE still run the animation, just unseen.
     */
    private void startLureAnimation(final AlertDialog scoreDialog, final View prizeIcon1, final View prizeIcon2, final View prizeIcon3) {
        List<View> prizeIconList = Arrays.asList(prizeIcon1, prizeIcon2, prizeIcon3);
        for (int i = 0; i <= 2; i++) {
            View prizeIconAt = prizeIconList.get(i);

            if (prizeIconAt != null) {
                ObjectAnimator large = ObjectAnimator.ofPropertyValuesHolder(prizeIconAt,
                        PropertyValuesHolder.ofFloat("scaleX", 1f),
                        PropertyValuesHolder.ofFloat("scaleY", 1f)).setDuration(800);
                ObjectAnimator small = ObjectAnimator.ofPropertyValuesHolder(prizeIconAt,
                        PropertyValuesHolder.ofFloat("scaleX", 0.8f),
                        PropertyValuesHolder.ofFloat("scaleY", 0.8f)).setDuration(800);
                AnimatorSet animatorSet = new AnimatorSet();
                animatorSet.playSequentially(large, small);
                // Integer arithmetic gives start delays of 0, 400 and 800 ms for i = 0, 1, 2,
                // making a left-to-right wave.
                animatorSet.setStartDelay(800*i/2);
                animatorSet.start();
            }
        }
        // The last icon finishes at 800 + 1600 = 2400 ms, so a 4000 ms repeat leaves a 1600 ms
        // pause between waves. The isShowing check ends the loop once the dialog is dismissed.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                if(scoreDialog.isShowing()) {
                    Log.i("smok", "showing again");
                    startLureAnimation(scoreDialog, prizeIcon1, prizeIcon2, prizeIcon3);
                }
            }
        }, 4000);
    }

    /**
     * Receives 1, 2 or 3, matching the option button tapped in showChooseRewardDialog.
     */
    public interface IOptionFunc{
        void  optionChosen(int option);
    }
}
