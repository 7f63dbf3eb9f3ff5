/*
 * Shows the current career season as a league table for one player: it loads the season's matches,
 * counts wins, draws and losses, scores points at three per win and one per draw, and draws them
 * as a bar marked with the division's relegation, promotion and title lines. A static table of ten
 * divisions holds those point limits, the squad rules for each division and, through Division.exp,
 * the XP paid out by the static addXP helpers. onCreateView sets the fields that finishSeason
 * reads, including seasonStatus. Finishing a season either ends it at once or leads to a reward
 * dialog first; in both cases endSeason moves the division, adds XP, starts the next season and
 * clears stats.
 */
package com.solvenix.dogefut19.career;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.percentlayout.widget.PercentLayoutHelper;
import androidx.percentlayout.widget.PercentRelativeLayout;

import com.solvenix.dogefut19.R;
import com.solvenix.dogefut19.app.AppManager;
import com.solvenix.dogefut19.app.MainActivity;
import com.solvenix.dogefut19.app.OpenPackApplication;
import com.solvenix.dogefut19.app.StateService;
import com.solvenix.dogefut19.app.TriangleShapeView;
import com.solvenix.dogefut19.cards.PackReward;
import com.solvenix.dogefut19.career.requirements.SeasonsBronzeRequirement;
import com.solvenix.dogefut19.career.requirements.SeasonsChampionsRequirement;
import com.solvenix.dogefut19.career.requirements.SeasonsLegendsRequirement;
import com.solvenix.dogefut19.career.requirements.SeasonsNoProRequirement;
import com.solvenix.dogefut19.career.requirements.SeasonsNonRareGoldRequirement;
import com.solvenix.dogefut19.career.requirements.SeasonsRareGoldRequirement;
import com.solvenix.dogefut19.career.requirements.SeasonsRedRequirement;
import com.solvenix.dogefut19.career.requirements.SeasonsSilverRequirement;
import com.solvenix.dogefut19.career.requirements.SeasonsSpecialRequirement;
import com.solvenix.dogefut19.career.requirements.SeasonsTotwRequirement;
import com.solvenix.dogefut19.game.CardType;
import com.solvenix.dogefut19.missions.MissionManager;
import com.solvenix.dogefut19.missions.missions.WinCareerMission;
import com.solvenix.dogefut19.mycases.RewardDialogCreator;
import com.solvenix.dogefut19.sbc.SBCRequirement;
import com.solvenix.dogefut19.sbc.SquadBuilderChallange;
import com.solvenix.dogefut19.utils.ActivityUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import nl.dionsegijn.konfetti.KonfettiView;
import nl.dionsegijn.konfetti.models.Shape;
import nl.dionsegijn.konfetti.models.Size;

import static com.solvenix.dogefut19.cards.PackReward.ALL_INFORMS;
import static com.solvenix.dogefut19.cards.PackReward.ALL_RED;
import static com.solvenix.dogefut19.cards.PackReward.CLUB;
import static com.solvenix.dogefut19.cards.PackReward.INFORM2;
import static com.solvenix.dogefut19.cards.PackReward.INFORM3;
import static com.solvenix.dogefut19.cards.PackReward.PICK;
import static com.solvenix.dogefut19.cards.PackReward.PICK_2;
import static com.solvenix.dogefut19.cards.PackReward.PICK_3;
import static com.solvenix.dogefut19.cards.PackReward.PICK_4;
import static com.solvenix.dogefut19.cards.PackReward.PICK_5;
import static com.solvenix.dogefut19.cards.PackReward.PICK_6;
import static com.solvenix.dogefut19.cards.PackReward.RED;
import static com.solvenix.dogefut19.cards.PackReward.THREE_RED;
import static com.solvenix.dogefut19.cards.PackReward.TWO_RED;
import static com.solvenix.dogefut19.game.CardType.CHAMP;
import static com.solvenix.dogefut19.game.CardType.EUROPA;
import static com.solvenix.dogefut19.game.CardType.EUROTOTW;
import static com.solvenix.dogefut19.game.CardType.FLASH;
import static com.solvenix.dogefut19.game.CardType.FS;
import static com.solvenix.dogefut19.game.CardType.LEGEND;
import static com.solvenix.dogefut19.game.CardType.LEGENDP;
import static com.solvenix.dogefut19.game.CardType.NONRARE_GOLD;
import static com.solvenix.dogefut19.game.CardType.NONRARE_SILVER;
import static com.solvenix.dogefut19.game.CardType.OTW;
import static com.solvenix.dogefut19.game.CardType.POTM;
import static com.solvenix.dogefut19.game.CardType.POTMB;
import static com.solvenix.dogefut19.game.CardType.PRO;
import static com.solvenix.dogefut19.game.CardType.RARE_BRONZE;
import static com.solvenix.dogefut19.game.CardType.RARE_GOLD;
import static com.solvenix.dogefut19.game.CardType.RARE_SILVER;
import static com.solvenix.dogefut19.game.CardType.RED_GOLD;
import static com.solvenix.dogefut19.game.CardType.RED_SILVER;
import static com.solvenix.dogefut19.game.CardType.RTTF;
import static com.solvenix.dogefut19.game.CardType.SBC;
import static com.solvenix.dogefut19.game.CardType.SBCP;
import static com.solvenix.dogefut19.game.CardType.SCREAM;
import static com.solvenix.dogefut19.game.CardType.SWAP_REWARD;
import static com.solvenix.dogefut19.game.CardType.TOTGS;
import static com.solvenix.dogefut19.game.CardType.TOTW_GOLD;
import static com.solvenix.dogefut19.game.CardType.TOTW_SILVER;

/**
 * Each screen instance is built around the season and division read from StateService in
 * onCreateView. The click handlers and finishSeason all rely on the fields set there.
 */
public class SeasonsFragment extends Fragment {
    /**
     * Marker id for the player's own career card in a saved squad list. The squad button puts it
     * in slot 0 when it is missing.
     */
    public static final int PRO_CARD_ID = -1;
    private AppManager appManager;
    /**
     * The five result cells are filled in order with the first five results of the season. Later
     * results are counted in the record and points but get no cell.
     */
    private int[] matches = {R.id.match0, R.id.match1, R.id.match2, R.id.match3, R.id.match4};
    private Division division;
    private ViewGroup mainView;
    private int divisionNum;
    private int points;
    private Button finishSeasonButton;
    private KonfettiView viewKonfetti;
    private SeasonStatus seasonStatus;

    /**
     * Indexed by divisionNum - 1. The arguments are the points needed to avoid relegation, to be
     * promoted and to win the title, then the squad requirement and either an allowed or a
     * not-allowed list of card types. Every row here sets exactly one of the two lists. Division 1
     * has a promotion limit of 0 and division 10 a relegation limit of 0. Because every test is
     * points < limit, a limit of 0 can never be missed, which removes that band.
     */
    private static Division[] divisions = new Division[]{
            new Division(1, 14, 0, 23, new SeasonsLegendsRequirement(),
                    Arrays.asList(LEGEND, LEGENDP), null),
            new Division(2, 12, 18, 21, new SeasonsNoProRequirement(),
                    null,
                    Arrays.asList(PRO)),
            new Division(3, 12, 18, 21, new SeasonsTotwRequirement(),
                    Arrays.asList(TOTW_SILVER, TOTW_GOLD),
                    null),
            new Division(4, 10, 16, 19, new SeasonsRedRequirement(),
                    Arrays.asList(RED_SILVER, RED_GOLD),
                    null),
            new Division(5, 10, 16, 19, new SeasonsChampionsRequirement(),
                    Arrays.asList(CHAMP, RTTF, TOTGS),
                    null),
            new Division(6, 10, 16, 18, new SeasonsSpecialRequirement(),
                    Arrays.asList(EUROTOTW, OTW, SCREAM, SWAP_REWARD, EUROPA, SBCP, SBC, POTM, POTMB, FLASH, FS),
                    null),
            new Division(7, 8, 14, 17, new SeasonsRareGoldRequirement(),
                    Arrays.asList(RARE_GOLD),
                    null),
            new Division(8, 8, 12, 15, new SeasonsNonRareGoldRequirement(),
                    Arrays.asList(NONRARE_GOLD),
                    null),
            new Division(9, 6, 10, 13, new SeasonsSilverRequirement(),
                    Arrays.asList(RARE_SILVER, NONRARE_SILVER),
                    null),
            new Division(10, 0, 9, 12, new SeasonsBronzeRequirement(),
                    Arrays.asList(RARE_BRONZE),
                    null),
    };

    /**
     * The confirmation dialog that is currently open, or null. registerDialog clears it on
     * dismiss, and onPause cancels it.
     */
    private AlertDialog currentDialog = null;

    /**
     * The division is read from StateService at call time. endSeason calls this before
     * increaseDivision, so the XP comes from the division that was just finished. divisionNum must
     * lie in 1..10 or the array lookup throws.
     */
    public static void addPromotionXP(MainActivity mainActivity) {
        int divisionNum = mainActivity.getStateService().getDivision();
        Division division = divisions[divisionNum - 1];
        SeasonsFragment.addXP(mainActivity, division.getExpForPromotion(), true);
    }

    /**
     * Like addPromotionXP, but pays the hold-on amount from column 0 of the exp table.
     */
    public static void addHoldOnXP(MainActivity mainActivity) {
        int divisionNum = mainActivity.getStateService().getDivision();
        Division division = divisions[divisionNum - 1];
        SeasonsFragment.addXP(mainActivity, division.getExpForHoldOn(), true);
    }


    /**
     * Pays column 2 of the exp table. For example, a title in division 3 gives 8000 XP.
     */
    public static void addTitleXP(MainActivity mainActivity) {
        int divisionNum = mainActivity.getStateService().getDivision();
        Division division = divisions[divisionNum - 1];
        SeasonsFragment.addXP(mainActivity, division.getExpForWinTitle(), true);
    }


    /**
     * Picks the payout from the score. For example, 2-1 is a win, 2-2 a draw and 1-2 a loss. In
     * division 3 these give 160, 40 and 16 XP.
     */
    public static void addMatchXP(MainActivity mainActivity, int scored, int lost, boolean showToast) {
        if (scored > lost){
            addMatchWinXP(mainActivity,showToast);
        } else if (scored == lost){
            addMatchDrawXP(mainActivity,showToast);
        } else {
            addMatchLostXP(mainActivity,showToast);
        }
    }

    public static void addMatchWinXP(MainActivity mainActivity, boolean showToast) {
        int divisionNum = mainActivity.getStateService().getDivision();
        Division division = divisions[divisionNum - 1];
        SeasonsFragment.addXP(mainActivity, division.getExpForMatchWin(), showToast);
    }


    public static void addMatchLostXP(MainActivity mainActivity, boolean showToast) {
        int divisionNum = mainActivity.getStateService().getDivision();
        Division division = divisions[divisionNum - 1];
        SeasonsFragment.addXP(mainActivity, division.getExpForMatchLost(), showToast);
    }

    public static void addMatchDrawXP(MainActivity mainActivity, boolean showToast) {
        int divisionNum = mainActivity.getStateService().getDivision();
        Division division = divisions[divisionNum - 1];
        SeasonsFragment.addXP(mainActivity, division.getExpForMatchDraw(), showToast);
    }

    /**
     * Every XP helper ends here. The amount goes to StateService first, and the toast, shown only
     * if requested, reports that same amount through the xp_added format string.
     */
    public static void addXP(MainActivity mainActivity, int expValue, boolean showToast) {
        StateService stateService = mainActivity.getStateService();
        stateService.addXP(expValue);

        if (showToast) {
            Toast toast = Toast.makeText(mainActivity.getApplicationContext(), mainActivity.getString(R.string.xp_added, expValue), Toast.LENGTH_SHORT);
            toast.show();
        }
    }

    private MainActivity mainActivity;

    @Override
    public View onCreateView(final LayoutInflater inflater,
                             @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        this.container = container;
        this.inflater = inflater;
        mainView = (ViewGroup) inflater.inflate(R.layout.seasons_layout, container, false);

        // The AppManager is reached through the container's context, so this view must be created
        // with a non-null container.
        appManager = ((OpenPackApplication) container.getContext().getApplicationContext()).getAppManager();

        mainActivity = ((MainActivity) getActivity());
        // Records this fragment's class name as the current analytics screen.
        mainActivity.firebaseAnalytics.setCurrentScreen(mainActivity, getClass().getSimpleName(), null);


        StateService stateService = appManager.getStateService();
        int seasonNum = stateService.getSeason();

        // Only matches of the season number currently stored in StateService are loaded. endSeason
        // raises that number and clears the season stats, so the list starts empty after each
        // finish.
        List<SeasonMatch> seasonMatches = new SeasonsDao(mainActivity).getSeasonMatches(seasonNum);
        List<String> results = new ArrayList<>();

        int w = 0, l = 0, d = 0;

        // A match is a win when scored is greater than lost, a draw when they are equal, and a
        // loss otherwise. The letter is kept in match order for the result cells.
        for (SeasonMatch match : seasonMatches) {
            if (match.scored > match.lost) {
                w++;
                results.add("W");
            } else if (match.scored == match.lost) {
                d++;
                results.add("D");
            } else {
                l++;
                results.add("L");
            }
        }

        // Cells with no result yet show "-" on the same grey used for draws.
        for (int i = 0; i < 5; i++) {
            TextView cell = mainView.findViewById(matches[i]);
            String text;
            if (results.size() > i) {
                text = results.get(i);
            } else {
                text = "-";
            }

            switch (text) {
                case "W":
                    cell.setBackgroundColor(mainActivity.getResources().getColor(R.color.rouletteGreen));
                    break;
                case "D":
                    cell.setBackgroundColor(mainActivity.getResources().getColor(R.color.greyDisabled));
                    break;
                case "L":
                    cell.setBackgroundColor(mainActivity.getResources().getColor(R.color.rouletteRed));
                    break;
                default:
                    cell.setBackgroundColor(mainActivity.getResources().getColor(R.color.greyDisabled));
                    break;
            }
            cell.setText(text);
        }

        TextView recordText = mainView.findViewById(R.id.record_text);
        recordText.setText(mainActivity.getString(R.string.record_seasons, w, d, l));

        // A season is taken to be ten games here and in the remaining-games text. Example: 4 wins,
        // 2 draws and 1 loss gives 7 games and 14 points, with 3 games left.
        int games = w + d + l;
        points = w * 3 + d;
        TriangleShapeView triangleShapeView = mainView.findViewById(R.id.score_triangle);
        View rect = mainView.findViewById(R.id.score_rect);

        // The triangle appears from the first point and the rectangle only from two points. At 1
        // point the bar is just the triangle.
        if (points > 0) {
            triangleShapeView.setVisibility(View.VISIBLE);
        } else {
            triangleShapeView.setVisibility(View.GONE);
        }

        if (points > 1) {
            rect.setVisibility(View.VISIBLE);
            setRectWidth(rect, points);
        } else {
            rect.setVisibility(View.GONE);
        }

        TextView gamesRemaining = mainView.findViewById(R.id.game_remaining_text);
        gamesRemaining.setText(mainActivity.getString(R.string.games_remaining, (10 - games)));

        finishSeasonButton = mainView.findViewById(R.id.finish_season);

        View relegationLine = mainView.findViewById(R.id.relegation_line);
        View promotionLine = mainView.findViewById(R.id.promotion_line);
        View titleLine = mainView.findViewById(R.id.title_line);

        TextView status_text = mainView.findViewById(R.id.status_text);
        TextView relegationLinePoints = mainView.findViewById(R.id.relegation_line_points);
        TextView promotionLinePoints = mainView.findViewById(R.id.promotion_line_points);
        TextView titleLinePoints = mainView.findViewById(R.id.title_line_points);

        TextView pointsText = mainView.findViewById(R.id.points_text);
        pointsText.setText(String.valueOf(points));

        ActivityUtils activityUtils = new ActivityUtils(mainActivity);

        ImageView divisionImage = mainView.findViewById(R.id.division_image);
        viewKonfetti = mainView.findViewById(R.id.viewKonfetti);

        // The stored division number picks the row in divisions. It must be 1..10.
        divisionNum = stateService.getDivision();
        division = divisions[divisionNum - 1];
        divisionImage.setImageDrawable(activityUtils.getPngDivision(divisionNum));

        // The band picks the colour. Within a band, the text depends on whether the best possible
        // finish can still reach the next limit, which is the current points plus three for each
        // remaining game. Example: in division 5 (limits 10/16/19) with 3 points after 3 games, 3
        // + 7 * 3 = 24 reaches 10. The text then asks for 7 more points instead of announcing
        // relegation.
        if (points < division.ptsToAvoidRelegation) {
            int color = mainActivity.getResources().getColor(R.color.red_ea);
            triangleShapeView.setColor(color);
            rect.setBackgroundColor(color);
            if (points + (10 - games) * 3 < division.ptsToAvoidRelegation) {
                status_text.setText(mainActivity.getString(R.string.status_relegation));
            } else {
                status_text.setText(mainActivity.getString(R.string.status_avoid_relegation, division.ptsToAvoidRelegation - points));
            }
            status_text.setTextColor(color);
        } else if (points < division.ptsForPromotion) {
            int color = mainActivity.getResources().getColor(R.color.Orange);
            triangleShapeView.setColor(color);
            rect.setBackgroundColor(color);
            if (points + (10 - games) * 3 < division.ptsForPromotion) {
                status_text.setText(mainActivity.getString(R.string.status_hold_on_division, divisionNum));
            } else {
                status_text.setText(mainActivity.getString(R.string.status_points_for_promotion, division.ptsForPromotion - points));
            }
            status_text.setTextColor(color);
        } else if (points < division.ptsToWinTheTitle) {
            int color = mainActivity.getResources().getColor(R.color.rouletteGreen);
            triangleShapeView.setColor(color);
            rect.setBackgroundColor(color);
            if (points + (10 - games) * 3 < division.ptsToWinTheTitle) {
                // Division 1 has no promotion, so finishing below the title limit there counts as
                // holding on.
                if (divisionNum != 1) {
                    status_text.setText(mainActivity.getString(R.string.status_promotion));
                } else {
                    status_text.setText(mainActivity.getString(R.string.status_hold_on_division, divisionNum));
                }
            } else {
                status_text.setText(mainActivity.getString(R.string.status_points_for_title, division.ptsToWinTheTitle - points, divisionNum));
            }
            status_text.setTextColor(color);
        } else {
            int color = mainActivity.getResources().getColor(R.color.rouletteGreen);
            triangleShapeView.setColor(color);
            rect.setBackgroundColor(color);
            status_text.setText(mainActivity.getString(R.string.status_title, divisionNum));
            status_text.setTextColor(color);
        }


        // The relegation line is hidden when the division has no relegation limit or the points
        // are already above it. At exactly the limit it stays visible.
        if (division.ptsToAvoidRelegation == 0 || points > division.ptsToAvoidRelegation) {
            relegationLine.setVisibility(View.GONE);
            relegationLinePoints.setVisibility(View.GONE);
        } else {
            relegationLinePoints.setText(division.ptsToAvoidRelegation + "PTS");
            setLineLeftMargin(relegationLine, division.ptsToAvoidRelegation);
            setLineLeftMargin(relegationLinePoints, division.ptsToAvoidRelegation);
        }

        // Division 1's promotion limit of 0 always hides this line.
        if (division.ptsForPromotion == 0 || points > division.ptsForPromotion) {
            promotionLine.setVisibility(View.GONE);
            promotionLinePoints.setVisibility(View.GONE);
        } else {
            promotionLinePoints.setText(division.ptsForPromotion + "PTS");
            setLineLeftMargin(promotionLine, division.ptsForPromotion);
            setLineLeftMargin(promotionLinePoints, division.ptsForPromotion);
        }

        // Every division has a title limit, so this line is always placed.
        titleLinePoints.setText(division.ptsToWinTheTitle + "PTS");
        setLineLeftMargin(titleLinePoints, division.ptsToWinTheTitle);
        setLineLeftMargin(titleLine, division.ptsToWinTheTitle);


        View gotoSeasonSquad = mainView.findViewById(R.id.goto_season_squad);

        // After ten games no further match can be started from this screen.
        if (games >= 10) {
            gotoSeasonSquad.setVisibility(View.GONE);
        } else {
            gotoSeasonSquad.setOnClickListener(
                    new View.OnClickListener() {
                        public void onClick(View v) {
                            // The code "season" + divisionNum is also the key for the saved squad,
                            // so each division keeps its own squad.
                            SquadBuilderChallange squadBuilderChallange = new SquadBuilderChallange();
                            squadBuilderChallange.code = "season" + divisionNum;
                            squadBuilderChallange.tournamentCardImg = "t0";
                            squadBuilderChallange.requirements = new ArrayList<>();
                            squadBuilderChallange.seasonsMatch = true;
                            squadBuilderChallange.divisionNum = divisionNum;
                            // Every division sets exactly one of the two lists. A not-allowed list
                            // is passed in the same field, with allowedCardsCrossed set to true to
                            // show which kind of list it is.
                            if (division.allowedCards != null) {
                                squadBuilderChallange.allowedCards = division.allowedCards;
                                squadBuilderChallange.allowedCardsCrossed = false;
                            } else {
                                squadBuilderChallange.allowedCards = division.notAllowedCards;
                                squadBuilderChallange.allowedCardsCrossed = true;
                            }


                            // Besides the division's own rule, the squad must also meet the
                            // HealthyRequirements and NoSuspensionRequirements checks.
                            squadBuilderChallange.requirements.add(division.requirement);
                            HealthyRequirements healthyRequirements = new HealthyRequirements();
                            squadBuilderChallange.requirements.add(healthyRequirements);
                            NoSuspensionRequirements noSuspensionRequirements = new NoSuspensionRequirements();
                            squadBuilderChallange.requirements.add(noSuspensionRequirements);

                            // If the saved squad lacks the career card, slot 0 is replaced with
                            // PRO_CARD_ID. That needs a non-empty list and an existing career
                            // card. Without the card, a toast is shown and nothing is saved or
                            // opened.
                            List<Integer> mySquad = stateService.getMySquad(squadBuilderChallange.code);
                            if (!mySquad.contains(PRO_CARD_ID)) {
                                if (appManager.getCareerCard() == null) {
                                    Toast toast = Toast.makeText(mainActivity, R.string.you_have_to_create_card, Toast.LENGTH_SHORT);
                                    toast.show();
                                    return;
                                }
                                mySquad.set(0, PRO_CARD_ID);
                            }
                            stateService.setMySquad(squadBuilderChallange.code, mySquad);

                            mainActivity.gotoCareerSquadBuilder(squadBuilderChallange);
                        }
                    });
        }

        // Uses the same bands as the status text, but only from current points. finishSeason and
        // the reward listener both read this value. Division 1 cannot be promoted, so it falls
        // back to HOLD_ON.
        if (points < division.ptsToAvoidRelegation) {
            seasonStatus = SeasonStatus.RELEGATION;
        } else if (points < division.ptsForPromotion) {
            seasonStatus = SeasonStatus.HOLD_ON;
        } else if (points < division.ptsToWinTheTitle) {
            if (divisionNum != 1) {
                seasonStatus = SeasonStatus.PROMOTION;
            } else {
                seasonStatus = SeasonStatus.HOLD_ON;
            }
        } else {
            seasonStatus = SeasonStatus.WIN_TITLE;
        }

        // The finish button stays hidden until at least one game has been played.
        if (games == 0) {
            finishSeasonButton.setVisibility(View.GONE);
        } else {
            finishSeasonButton.setOnClickListener(new View.OnClickListener() {
                // Guards against a double tap finishing the season twice. It is reset by the No
                // button or when onPause closes the dialog. After Yes, finishSeason either
                // navigates away or replaces this listener.
                boolean clicked = false;

                public void onClick(View v) {
                    if (clicked) {
                        return;
                    }
                    clicked = true;

                    // A full ten-game season finishes at once, while an early finish asks first.
                    // The dialog cannot be cancelled by the user, so its cancel listener runs only
                    // when onPause calls cancel.
                    if (games == 10) {
                        finishSeason();
                    } else {
                        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(mainActivity);

                        alertDialogBuilder.setIcon(R.drawable.ic_action_warning);
                        alertDialogBuilder.setTitle(R.string.exit);
                        alertDialogBuilder
                                .setMessage(R.string.ask_finish_season)
                                .setPositiveButton(R.string.yes, new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        finishSeason();
                                    }
                                })
                                .setNegativeButton(R.string.no, new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog, int id) {
                                        clicked = false;
                                    }
                                })
                                .setOnCancelListener(new DialogInterface.OnCancelListener() {
                                    @Override
                                    public void onCancel(DialogInterface dialog) {
                                        clicked = false;
                                    }
                                });

                        alertDialogBuilder.setCancelable(false);
                        AlertDialog alertDialog = alertDialogBuilder.create();
                        // Registered so that onPause can cancel the dialog if the screen is left
                        // while it is open.
                        registerDialog(alertDialog);
                        alertDialog.show();
                    }
                }
            });
        }


        return mainView;
    }

    /**
     * Replaces any dismiss listener on the dialog with one that clears currentDialog. cancel also
     * dismisses, so a cancel from onPause clears the field too.
     */
    private void registerDialog(AlertDialog alertDialog) {
        currentDialog = alertDialog;
        currentDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                currentDialog = null;
            }
        });
    }

    /**
     * Relegation and hold-on end the season at once and return to the seasons screen. Promotion
     * and title turn this screen into a reward screen instead: the match views are hidden, the win
     * image is shown, confetti plays for 1.5 s or 3.5 s, and the finish button is rewired to open
     * the reward choice.
     */
    private void finishSeason() {
        if (seasonStatus == SeasonStatus.RELEGATION || seasonStatus == SeasonStatus.HOLD_ON) {
            endSeason(points, division, divisionNum, true);
        } else {
            finishSeasonButton.setText(R.string.get_your_reward);
            mainView.findViewById(R.id.goto_season_squad).setVisibility(View.GONE);
            mainView.findViewById(R.id.answer_view).setVisibility(View.GONE);
            mainView.findViewById(R.id.record_text).setVisibility(View.GONE);
            mainView.findViewById(R.id.game_remaining_text).setVisibility(View.GONE);
            ImageView winImage = mainView.findViewById(R.id.win_image);
            winImage.setVisibility(View.VISIBLE);
            if (seasonStatus == SeasonStatus.PROMOTION) {
                winImage.setImageResource(R.drawable.promotion);
                showKonfetti(1500);
            } else if (seasonStatus == SeasonStatus.WIN_TITLE) {
                winImage.setImageResource(R.drawable.title);
                showKonfetti(3500);
            }

            // This listener has its own flag, which nothing resets. Only the first tap on the
            // reward button opens the choice dialog.
            finishSeasonButton.setOnClickListener(new View.OnClickListener() {
                boolean clicked = false;

                public void onClick(View v) {
                    if (clicked) {
                        return;
                    }
                    clicked = true;

                    String prize1;
                    String prize2;
                    String prize3;
                    String prize4;
                    String prize5;
                    String prize6;
                    int money;
                    // Promotion uses row 10 - divisionNum, so division 7 gets row 3: packs 83+,
                    // 84+ and 84+, or PICK_2, PICK_3 and CLUB, or 80000 coins. A title uses row 13
                    // - divisionNum, so a title in division 7 gets row 6: three 85+ packs, or
                    // PICK_4, PICK_3 and CLUB, or 200000 coins.
                    if (seasonStatus == SeasonStatus.PROMOTION) {
                        prize1 = packRewards[10 - divisionNum][0];
                        prize2 = packRewards[10 - divisionNum][1];
                        prize3 = packRewards[10 - divisionNum][2];
                        prize4 = option2Rewards[10 - divisionNum][0].getPackCode();
                        prize5 = option2Rewards[10 - divisionNum][1].getPackCode();
                        prize6 = option2Rewards[10 - divisionNum][2].getPackCode();
                        money = option3Reward[10 - divisionNum];
                    } else {
                        prize1 = packRewards[13 - divisionNum][0];
                        prize2 = packRewards[13 - divisionNum][1];
                        prize3 = packRewards[13 - divisionNum][2];
                        prize4 = option2Rewards[13 - divisionNum][0].getPackCode();
                        prize5 = option2Rewards[13 - divisionNum][1].getPackCode();
                        prize6 = option2Rewards[13 - divisionNum][2].getPackCode();
                        money = option3Reward[13 - divisionNum];
                    }

                    // Option 1 stores the three rating packs, option 2 the three PackReward codes,
                    // and option 3 adds the coins and refreshes the menu. Any option, even one not
                    // matched here, still ends the season without navigating and hides the button.
                    RewardDialogCreator.IOptionFunc optionFunc = new RewardDialogCreator.IOptionFunc() {
                        @Override
                        public void optionChosen(int option) {
                            if (option == 1) {
                                appManager.getMyPacksDao().insertCase(prize1);
                                appManager.getMyPacksDao().insertCase(prize2);
                                appManager.getMyPacksDao().insertCase(prize3);
                            } else if (option == 2) {
                                appManager.getMyPacksDao().insertCase(prize4);
                                appManager.getMyPacksDao().insertCase(prize5);
                                appManager.getMyPacksDao().insertCase(prize6);
                            } else if (option == 3) {
                                mainActivity.addCoins(money);
                                mainActivity.updateCoinsMenuItem();
                            }
                            // The career-win mission counts only a title in division 1. It is
                            // counted when a reward is chosen, together with the end of the season.
                            if (seasonStatus == SeasonStatus.WIN_TITLE && divisionNum == 1) {
                                MissionManager.increaseMissionCount(mainActivity.getStateService(), WinCareerMission.class);
                            }
                            endSeason(points, division, divisionNum, false);
                            finishSeasonButton.setVisibility(View.GONE);
                        }
                    };
                    RewardDialogCreator rewardDialogCreator = new RewardDialogCreator(mainActivity, appManager);
                    rewardDialogCreator.showChooseRewardDialog(prize1, prize2, prize3, prize4, prize5, prize6, money, optionFunc);
                }
            });
        }
    }

    /**
     * Division changes apply only while divisionNum still matches the stored division. A screen
     * that is out of date therefore only advances the season. Relegation stops at division 10, a
     * title in division 1 keeps the division, and promotion XP is paid before the division goes
     * up. CareerDao.clearStats receives the division as it is after any change.
     */
    public void endSeason(int points, Division division, int divisionNum, boolean gotoSeasons) {
        StateService stateService = appManager.getStateService();
        if (divisionNum == stateService.getDivision()) {
            if (points < division.ptsToAvoidRelegation) {
                if (divisionNum < 10) {
                    stateService.decreaseDivision();
                }
            } else if (points < division.ptsForPromotion) {
                addHoldOnXP(mainActivity);
            } else if (points < division.ptsToWinTheTitle) {
                if (divisionNum != 1) {
                    addPromotionXP(mainActivity);
                    stateService.increaseDivision();
                } else {
                    addHoldOnXP(mainActivity);
                }
            } else {
                addTitleXP(mainActivity);
                if (divisionNum != 1) {
                    stateService.increaseDivision();
                }

            }
        }


        stateService.increaseSeason();
        new CareerDao(mainActivity).clearStats(stateService.getDivision());
        new SeasonsDao(mainActivity).clearStats();

        if (gotoSeasons) {
            mainActivity.gotoSeasons();
        }
    }


    /**
     * The bar spans at most 75% of the width and is scaled against 29 points. Example: 14 points
     * gives 14 / 29 * 75 / 100 = 0.362. The layout params are changed in place, which takes effect
     * because this runs in onCreateView before the first layout.
     */
    public void setRectWidth(View v, int score) {
        PercentRelativeLayout.LayoutParams params = (PercentRelativeLayout.LayoutParams) v.getLayoutParams();
        PercentLayoutHelper.PercentLayoutInfo layoutInfo = params.getPercentLayoutInfo();
        layoutInfo.widthPercent = score / 29f * 75 / 100;
    }

    /**
     * Lines start after a 25% left offset and use the same scale as the bar, so a limit lines up
     * with the bar's end at the same points. Example: 16 points gives (16 / 29 * 75 + 25) / 100 =
     * 0.664.
     */
    public void setLineLeftMargin(View v, int score) {
        PercentRelativeLayout.LayoutParams params = (PercentRelativeLayout.LayoutParams) v.getLayoutParams();
        PercentLayoutHelper.PercentLayoutInfo layoutInfo = params.getPercentLayoutInfo();
        layoutInfo.leftMarginPercent = (score / 29f * 75 + 25) / 100;
    }

    private LayoutInflater inflater;
    private ViewGroup container;

    /**
     * showDraw is called only on a fresh creation, not when restoring saved state.
     */
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        if (savedInstanceState == null) {
            showDraw();
        }
    }

    @Override
    public void onDetach() {
        // Releases the drawables in this screen's views when the fragment detaches.
        ActivityUtils.unbindDrawablesOnStop(mainView);
        super.onDetach();
    }

    /**
     * Emits 150 rectangles per second for the given number of milliseconds, from a strip 50 px
     * above the view that runs from just left to just right of it. Each particle fades out within
     * 2 s.
     */
    protected void showKonfetti(long time) {
        viewKonfetti.build()
                .addColors(Color.YELLOW, Color.GREEN, Color.MAGENTA)
                .setDirection(0.0, 359.0)
                .setSpeed(1f, 5f)
                .setFadeOutEnabled(true)
                .setTimeToLive(2000L)
                .addShapes(Shape.RECT)
                .addSizes(new Size(12, 4f))
                .setPosition(-50f, viewKonfetti.getWidth() + 50f, -50f, -50f)
                .stream(150, time);
    }

    public void showDraw() {

    }

    /**
     * Cancelling runs the confirmation dialog's cancel listener, which resets its click flag, and
     * the dismiss listener from registerDialog, which clears currentDialog.
     */
    @Override
    public void onPause() {
        super.onPause();
        if (currentDialog != null) {
            currentDialog.cancel();
        }
    }

    /**
     * Holds one division's point limits and squad rules. Its XP getters read row divisionNum - 1
     * of the shared exp table, in column order: hold-on, promotion, title, match win, match lost,
     * match draw. Example: division 3 pays 160 XP for a win, 40 for a draw and 16 for a loss.
     * Division 1 pays 0 for promotion, which it cannot get.
     */
    public static class Division {
        //@formatter:off

        static int[][] exp = new int[][]{
                {500,      0,  10000,    200,   20,   50},//1
                {450,   1800,   9000,    180,   18,   45},//2
                {400,   1600,   8000,    160,   16,   40},//3
                {350,   1400,   7000,    140,   14,   35},//4
                {300,   1200,   6000,    120,   12,   30},//5
                {250,   1000,   5000,    100,    10, 25},//6
                {200,    800,   4000,      80,  8,   20},//7
                {150,    600,   3000,      60,  6,   15},//8
                { 50,    400,    2000,     40,  4,    10},//9
                {  0,    200,    1000,    20,    2,    5},//10
        };
        //@formatter:on
        int divisionNum;
        /**
         * Each limit is the lowest score that reaches the next band, since every check uses points
         * < limit. A season has at most 30 points.
         */
        int ptsToAvoidRelegation;
        int ptsForPromotion;
        int ptsToWinTheTitle;
        /**
         * Added to the squad challenge for this division, together with the health and suspension
         * checks.
         */
        public SBCRequirement requirement;
        public List<CardType> allowedCards;
        public List<CardType> notAllowedCards;

        public Division(int divisionNum,
                        int ptsToAvoidRelegation,
                        int ptsForPromotion,
                        int ptsToWinTheTitle,
                        SBCRequirement requirement,
                        List<CardType> allowedCards,
                        List<CardType> notAllowedCards) {
            this.divisionNum = divisionNum;
            this.ptsToAvoidRelegation = ptsToAvoidRelegation;
            this.ptsForPromotion = ptsForPromotion;
            this.ptsToWinTheTitle = ptsToWinTheTitle;
            this.requirement = requirement;
            this.allowedCards = allowedCards;
            this.notAllowedCards = notAllowedCards;
        }

        public int getExpForHoldOn() {
            return exp[divisionNum - 1][0];
        }

        public int getExpForPromotion() {
            return exp[divisionNum - 1][1];
        }

        public int getExpForWinTitle() {
            return exp[divisionNum - 1][2];
        }

        public int getExpForMatchWin() {
            return exp[divisionNum - 1][3];
        }

        public int getExpForMatchLost() {
            return exp[divisionNum - 1][4];
        }

        public int getExpForMatchDraw() {
            return exp[divisionNum - 1][5];
        }
    }

    /**
     * The band of the current points. It decides whether finishing ends the season at once or
     * shows a reward, and which reward row is used.
     */
    private enum SeasonStatus {RELEGATION, HOLD_ON, PROMOTION, WIN_TITLE}

    // Reward rows are indexed by 10 - division for a promotion and 13 - division for a title.
    String[][] packRewards = new String[][]{
            {"82+", "82+", "82+"},
            {"82+", "83+", "83+"},
            {"83+", "83+", "83+"},
            {"83+", "84+", "84+"},
            {"84+", "84+", "84+"},
            {"84+", "85+", "85+"},
            {"85+", "85+", "85+"},
            {"85+", "86+", "86+"},
            {"86+", "86+", "86+"},
            {"86+", "87+", "87+"},
            {"87+", "87+", "87+"},
            {"87+", "88+", "88+"},
            {"88+", "89+", "89+"},
            {"88+", "89+", "89+"},
            {"88+", "89+", "89+"},
    };

    /**
     * The rows match packRewards by index. getPackCode turns each entry into the code that is
     * stored as a pack.
     */
    PackReward[][] option2Rewards = new PackReward[][]{
            {RED, PICK, CLUB},
            {TWO_RED, PICK_2, CLUB},
            {THREE_RED, PICK_2, CLUB},
            {PICK_2, PICK_3, CLUB},
            {PICK_3, THREE_RED, CLUB},
            {PICK_3, PICK_3, CLUB},
            {PICK_4, PICK_3, CLUB},
            {PICK_4, PICK_3, CLUB},
            {PICK_4, PICK_4, RED},
            {PICK_5, PICK_4, TWO_RED},
            {PICK_5, PICK_5, INFORM2},
            {PICK_5, PICK_5, INFORM3},
            {PICK_5, PICK_5, THREE_RED},
            {PICK_5, PICK_5, ALL_INFORMS},
            {PICK_6, PICK_5, ALL_RED},
    };

    /**
     * The coin option for each reward row, using the same index as packRewards and option2Rewards.
     */
    int[] option3Reward = new int[]{
            20000,
            40000,
            60000,
            80000,
            120000,
            150000,
            200000,
            260000,
            330000,
            400000,
            460000,
            550000,
            650000,
            800000,
            1000000
    };

}
