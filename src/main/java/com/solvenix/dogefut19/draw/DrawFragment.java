/*
 * Shows a pack case with its item odds and opens it, either bought with coins in a count of 1 to 5
 * or as one owned case from inventory. draw() asks DrawGenerator for the results and records each
 * drawn item through the packs DAO. It renders the items marked as used into off-screen bitmaps
 * for GameViewMulti, then charges coins or removes the owned case at once. Two delayed runnables
 * finish the sequence: at 7 s the results appear one dialog at a time, and at 8 s the purchase
 * controls return. setActivityInterface must be called before the view is created, because
 * showDraw reads the case through it.
 */
package com.solvenix.dogefut19.draw;

import android.app.Activity;
import android.app.AlertDialog;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.solvenix.dogefut19.R;
import com.solvenix.dogefut19.app.AppManager;
import com.solvenix.dogefut19.app.MainActivity;
import com.solvenix.dogefut19.app.OpenPackApplication;
import com.solvenix.dogefut19.cards.CaseOpenInterface;
import com.solvenix.dogefut19.cases.CaseOfPacks;
import com.solvenix.dogefut19.missions.MissionManager;
import com.solvenix.dogefut19.missions.missions.OpenCaseMission;
import com.solvenix.dogefut19.utils.ActivityUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class DrawFragment extends Fragment {

    /**
     * Upper bound for mainActivity.numberOfCases when buying; refreshCaseCountButton keeps the
     * count within 1..MAX_CASES.
     */
    private static final int MAX_CASES = 5;
    private List<Item> items;
    private CaseOfPacks aCase;
    private MainActivity mainActivity;
    private boolean fromInventory;
    private Handler handler;
    private ViewGroup container;
    private ActivityUtils activityUtils;
    private LayoutInflater inflater;
    private GridView gridView;
    private View unlockTextView;
    private AppManager appManager;
    private Button unlockButtonView;
    private Handler handler2;
    private View buttonMinus;
    private View buttonPlus;
    private Button caseCountButton;
    private CaseOpenInterface activityInterface;
    private ViewGroup mainView;
    private View unlockPanel;
    private View keyPanelCapsule;
    /**
     * Set when a multi-case draw finishes; nothing in this class sets it back to false.
     */
    private boolean inOpenState = false;
    /**
     * True from the start of draw() until the 7-second end runnable runs; it blocks a second draw
     * and back presses.
     */
    boolean inDrawState = false;
    /**
     * Pending runnables are kept in fields so onStart can re-post them if onStop removed them
     * before they ran; each runnable nulls its own field when it runs.
     */
    private Runnable drawEndRunnable;
    private Runnable unlockViewsRunnable;

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        this.container = container;
        this.inflater = inflater;
        this.mainActivity = (MainActivity) getActivity();
        activityUtils = new ActivityUtils(mainActivity);
        this.mainView = (ViewGroup) inflater.inflate(R.layout.draw_layout, container, false);
        return mainView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Only a fresh creation builds the screen; after a state restore showDraw is not called
        // here.
        if (savedInstanceState == null) {
            showDraw();
        }
    }

    public void showDraw() {
        // Views are looked up through container, the parent passed to onCreateView, rather than
        // through mainView.
        appManager = ((OpenPackApplication) container.getContext().getApplicationContext()).getAppManager();
        fromInventory = activityInterface.isMyItemsPack();
        aCase = (CaseOfPacks) activityInterface.getCase();
        unlockButtonView = (container.findViewById(R.id.unlock_button));
        unlockTextView = (container.findViewById(R.id.unlock_text));
        unlockPanel = (container.findViewById(R.id.unlock_panel));
        buttonMinus = (container.findViewById(R.id.case_count_button_minus));
        buttonPlus = (container.findViewById(R.id.case_count_button_plus));
        caseCountButton = ((Button) container.findViewById(R.id.case_count_button));
        keyPanelCapsule = container.findViewById(R.id.key_panel_capsule);

        // Both refreshes read fromInventory, so it must be set first; for an inventory case they
        // fix the count at 1 and hide the count controls.
        refreshUnlockButton();
        refreshCaseCountButton();

        gridView = container.findViewById(R.id.gridview);
        ViewGroup caseInfoLayout = (ViewGroup) container.findViewById(R.id.case_info_layout_capsule);
        caseInfoLayout.setVisibility(View.VISIBLE);
        showKeyPanel(true);

        TextView nameTextView = caseInfoLayout.findViewById(R.id.case_name);
        ImageView imageTextView = caseInfoLayout.findViewById(R.id.case_image);
        nameTextView.setText(aCase.name);

        // usedIndexes from DrawGenerator are positions in this list, so its order must stay as
        // built here.
        items = new ArrayList<>(aCase.getItemOdds().keySet());

        imageTextView.setImageDrawable(activityUtils.getPngImageFromAsset("packs", aCase.fileName));
        ItemAdapter itemAdapter = new ItemAdapter(getContext(), items, mainActivity, inflater);
        itemAdapter.setOdds(aCase.getItemOdds());
        gridView.setAdapter(itemAdapter);
        unlockButtonView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                draw();
            }
        });

        buttonMinus.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The count is changed, then clamped by refreshCaseCountButton before
                // refreshUnlockButton prices it; pressing minus at 1 gives 0, which is clamped
                // back to 1, so the label shows the price of one case.
                mainActivity.numberOfCases = mainActivity.numberOfCases - 1;
                refreshCaseCountButton();
                refreshUnlockButton();
            }
        });
        buttonPlus.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mainActivity.numberOfCases = mainActivity.numberOfCases + 1;
                refreshCaseCountButton();
                refreshUnlockButton();
            }
        });

    }

    private void refreshCaseCountButton() {
        // Clamps the count, e.g. 0 becomes 1 and 6 becomes 5; because the count lives on the
        // activity, it outlives this fragment.
        if (fromInventory) {
            mainActivity.numberOfCases = 1;
        } else {
            if (mainActivity.numberOfCases < 1) {
                mainActivity.numberOfCases = 1;
            } else if (mainActivity.numberOfCases > MAX_CASES) {
                mainActivity.numberOfCases = MAX_CASES;
            }
            caseCountButton.setText(String.valueOf(mainActivity.numberOfCases));
        }
    }

    private int getPrice() {
        // Total for the chosen count, e.g. a case priced 200 with 3 selected costs 600.
        return aCase.getPrice() * mainActivity.numberOfCases;
    }

    private void refreshUnlockButton() {
        if (fromInventory) {
            unlockButtonView.setText(R.string.open);
            buttonPlus.setVisibility(View.GONE);
            buttonMinus.setVisibility(View.GONE);
            caseCountButton.setVisibility(View.GONE);
        } else {
            int price = getPrice();
            unlockButtonView.setText(mainActivity.getString(R.string.open) + " (" + price + " Coins)");
        }
    }

    public boolean isInOpenState() {
        return inOpenState;
    }

    public void draw() {
        if (inDrawState) {
            return;
        }
        // Inventory openings are free; a purchase needs enough coins for the whole count.
        if (!fromInventory && mainActivity.getCoins() < getPrice()) {
            Toast.makeText(mainActivity.getApplicationContext(), mainActivity.getString(R.string.not_enough_coins), Toast.LENGTH_SHORT).show();
            return;
        }
        // Set before any other work, so a second tap during the animation returns at the guard
        // above.
        inDrawState = true;
        showHideUnlockViews(View.GONE);
        unlockTextView.setVisibility(View.VISIBLE);
        mainActivity.startPlaying();
        GameViewMulti drawView = (GameViewMulti) container.findViewById(R.id.move_box);

        showKeyPanel(false);
        ViewGroup keyPanel = getKeyPanel();
        // Must run before the bitmaps are built, since the multi-case bitmaps use the returned
        // width.
        int caseViewWidth = setupCaseWidth(mainActivity.numberOfCases, drawView);

        DrawGenerator drawGenerator = new DrawGenerator(mainActivity.rand);
        drawGenerator.drawCase(items, mainActivity.numberOfCases, aCase);
        Set<Integer> usedIndexes = drawGenerator.getUsedIndexes();
        int[][] imageIndexes = drawGenerator.getImageIndexes();
        final List<DrawItem> drawItems = drawGenerator.getDrawItems();

        // Each drawn item is stored before the animation starts. The returned row id is kept on
        // the DrawItem so the dialog's sell button can remove that exact entry.
        for (DrawItem drawItem : drawItems) {
            int casePacksId = appManager.getMyPacksDao().insertCase(drawItem.item.aCase.code);
            drawItem.id = casePacksId;
        }

        Bitmap[] icons = new Bitmap[items.size()];

        Map<Integer, Bitmap> bitmapMap = new HashMap<>();
        // Only items whose index DrawGenerator marked as used get a bitmap. A single case renders
        // draw_item_layout at fixed dimension sizes. Several cases build a square view that is
        // caseViewWidth wide.
        for (int i = 0; i < items.size(); i++) {
            if (usedIndexes.contains(i)) {
                Item item = items.get(i);
                if (mainActivity.numberOfCases == 1) {
                    icons[i] = getItemBitmap(keyPanel, item);
                } else {
                    icons[i] = getItemBitmapForMultiCase(caseViewWidth, item);
                }
                bitmapMap.put(i, icons[i]);
            }
        }

        drawView.start(new GameViewMulti.TickerPlayer() {
                           @Override
                           public void startPlayingTick() {
                               mainActivity.startPlayingTick();
                           }
                       }, bitmapMap, imageIndexes, mainActivity.getStateService().isSoundOn(),
                mainActivity.rand);

        // Payment is taken when the animation starts, so stopping the fragment mid-animation still
        // leaves the items recorded and the coins or the inventory case gone.
        if (fromInventory) {
            appManager.getMyPacksDao().removeCase(activityInterface.getMyCaseId());
        } else {
            mainActivity.addCoins(-getPrice());
        }
        mainActivity.updateCoinsMenuItem();
        MissionManager.increaseMissionCount(mainActivity.getStateService(), OpenCaseMission.class);
        mainActivity.getStateService().increaseOpenedCaseCount(mainActivity.numberOfCases);
        refreshUnlockButton();
        handler = new Handler();
        // After 7 s the draw counts as finished: a multi-case draw enters the open state, drawing
        // is allowed again, and the first result dialog opens; the rest follow as each one closes.
        handler.postDelayed(drawEndRunnable = new Runnable() {
            @Override
            public void run() {
                drawEndRunnable = null;
                unlockTextView.setVisibility(View.GONE);
                if (mainActivity.numberOfCases != 1) {
                    inOpenState = true;
                }
                inDrawState = false;
                mainActivity.stopPlaying();

                showDialog(0, drawItems);
            }
        }, 7000);
        // The purchase controls come back 1 s after the dialogs start; for an inventory opening no
        // runnable is posted and they stay hidden.
        if (!fromInventory) {
            handler2 = new Handler();
            handler2.postDelayed(unlockViewsRunnable = new Runnable() {
                @Override
                public void run() {
                    unlockViewsRunnable = null;
                    showHideUnlockViews(View.VISIBLE);

                }
            }, 8000);
        }
    }

    private void showHideUnlockViews(int visibility) {
        unlockButtonView.setVisibility(visibility);
        buttonMinus.setVisibility(visibility);
        buttonPlus.setVisibility(visibility);
        caseCountButton.setVisibility(visibility);
    }

    // Sizes the draw box for the given number of cases and returns the width of a single case image.
    private int setupCaseWidth(int numberOfCases, GameViewMulti drawView) {
        int columnWidth;
        View keyPanelView = container;
        View drawBoxContainerView = keyPanelView.findViewById(R.id.draw_box_container);
        View drawBoxView = keyPanelView.findViewById(R.id.draw_box);
        View mainView = keyPanelView.findViewById(R.id.main_view);
        drawBoxView.setVisibility(View.VISIBLE);
        int mainViewHeight = mainView.getHeight();
        getResources().getDimension(R.dimen.drawbox_top_margin);
        int caseMaxRawWidth = (int) getResources().getDimension(R.dimen.cases_draw_column_width);
        // A single case keeps the normal layout and uses the cases_column_width dimension.
        if (numberOfCases == 1) {
            columnWidth = (int) getResources().getDimension(R.dimen.cases_column_width);
        } else {
            // Several cases take the whole screen: the unlock panel and odds grid are hidden and
            // the container margins are cleared.
            unlockPanel.setVisibility(View.GONE);
            gridView.setVisibility(View.GONE);
            ((LinearLayout.LayoutParams) drawBoxContainerView.getLayoutParams()).setMargins(0, 0, 0, 0);
            // The stacked cases fill 7/8 of the main view's height, and the 8 / 7 factor below
            // turns that back into the box size. Worked example: height 1600 with 4 cases gives
            // rowWidth 1400 / 4 = 350. If cases_draw_column_width is 300, the capped branch runs:
            // the draw view is 1200, the box 1200 * 8 / 7 = 1371, the container 900 wide, and the
            // column width 300 * 12 / 13 = 276.
            int rowWidth = (mainViewHeight * 7 / 8) / numberOfCases;
            if (rowWidth > caseMaxRawWidth) {
                int multiCasesWidth = caseMaxRawWidth * numberOfCases;
                int drawBoxWidth = multiCasesWidth * 8 / 7;
                drawBoxContainerView.getLayoutParams().height = drawBoxWidth;
                int drawBoxContainerWidth = caseMaxRawWidth * 3;
                drawBoxContainerView.getLayoutParams().width = drawBoxContainerWidth;

                columnWidth = caseMaxRawWidth * 12 / 13;

                drawView.getLayoutParams().height = multiCasesWidth;
                drawBoxView.getLayoutParams().height = drawBoxWidth;
            } else {
                // Uncapped example: height 800 and 5 cases give rowWidth 140, a draw view 700
                // tall, a container 420 wide and a column width of 140 * 12 / 13 = 129.
                int multiCasesWidth = rowWidth * numberOfCases;

                drawBoxView.getLayoutParams().height = mainViewHeight;
                int drawBoxContainerWidth = rowWidth * 3;
                drawBoxContainerView.getLayoutParams().height = mainViewHeight;
                drawBoxContainerView.getLayoutParams().width = drawBoxContainerWidth;
                columnWidth = rowWidth * 12 / 13;
                drawView.getLayoutParams().height = multiCasesWidth;
            }
        }
        return columnWidth;
    }

    private Bitmap getItemBitmap(ViewGroup viewGroup, Item item) {
        ViewGroup itemView = (ViewGroup) inflater.inflate(R.layout.draw_item_layout, viewGroup, false);
        initItemViews(itemView, item, mainActivity);
        // Rendered at the fixed dimension sizes rather than at the size of the panel passed in.
        Bitmap icon = loadBitmapFromView(itemView,
                (int) getResources().getDimension(R.dimen.cases_draw_column_width),
                (int) getResources().getDimension(R.dimen.cases_column_height));
        return icon;
    }

    private Bitmap getItemBitmapForMultiCase(int itemWidth, Item item) {
        LinearLayout linearLayout = new LinearLayout(mainActivity);
        // A square item where the image takes 66/93 of the height and the name fills the weighted
        // rest. For example, itemWidth 276 gives an image 195 tall and a lastItemHeight of 80, and
        // so a text size of 26 px.
        linearLayout.setLayoutParams(new ViewGroup.LayoutParams(itemWidth, itemWidth));
        linearLayout.setBackgroundResource(R.drawable.case_background);
        linearLayout.setOrientation(LinearLayout.VERTICAL);
        ImageView imageView = new ImageView(mainActivity);
        imageView.setLayoutParams(new LinearLayout.LayoutParams(itemWidth, itemWidth * 66 / 93));
        imageView.setImageDrawable(item.getItemImageFromAsset(activityUtils));
        TextView nameTextView = new TextView(mainActivity);
        int lastItemHeight = itemWidth * 27 / 93;
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(itemWidth, 0);
        layoutParams.weight = 1;
        nameTextView.setLayoutParams(layoutParams);
        nameTextView.setId(R.id.name);
        nameTextView.setTextColor(Color.WHITE);
        nameTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX, lastItemHeight / 3);
        linearLayout.addView(imageView);
        linearLayout.addView(nameTextView);
        nameTextView.setText(item.aCase.name);
        nameTextView.setBackgroundResource(item.getTextBackgroundResource());
        nameTextView.setTextColor(mainActivity.getResources().getColor(R.color.white));

        return loadBitmapFromView(linearLayout, itemWidth, itemWidth);
    }

    private void showDialog(final int index, final List<DrawItem> drawItems) {
        View dialogView;

        // id is the DAO row created in draw(); selling removes that row and credits the price of
        // the item's own case, not the amount paid.
        final int id = drawItems.get(index).id;
        final Item item = drawItems.get(index).item;
        dialogView = ItemPresenter.createDialogView(item, mainActivity, inflater);
        final AlertDialog scoreDialog = new AlertDialog.Builder(mainActivity).create();
        scoreDialog.setView(dialogView);

        Button sellButton = (Button) dialogView.findViewById(R.id.buttonSell);
        sellButton.setVisibility(View.VISIBLE);
        final int price = item.aCase.getPrice();
        sellButton.setText(mainActivity.getString(R.string.sell) + " (" + ActivityUtils.formatPrice(price) + " Coins)");
        sellButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mainActivity.addCoins(price);
                appManager.getMyPacksDao().removeCase(id);
                mainActivity.updateCoinsMenuItem();
                scoreDialog.dismiss();
                // Dialogs are chained: the next one opens only after this one closes, and not once
                // the fragment has been removed.
                if (index + 1 < drawItems.size() && isAdded()) {
                    showDialog(index + 1, drawItems);
                }

            }
        });
        Button okButton = (Button) dialogView.findViewById(R.id.buttonContinue);
        okButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                scoreDialog.dismiss();
                if (index + 1 < drawItems.size() && isAdded()) {
                    showDialog(index + 1, drawItems);
                }
            }
        });
        ItemPresenter.showItemDialog(mainActivity, scoreDialog);

    }

    /**
     * Static and given the activity explicitly, so it does not depend on fragment state;
     * case_backgroud may be absent, while item_image, name and name_background are required.
     */
    public static void initItemViews(ViewGroup itemView, Item item, Activity activity) {
        ActivityUtils activityUtils = new ActivityUtils(activity);
        View caseBackground = itemView.findViewById(R.id.case_backgroud);
        if (caseBackground != null) {
            caseBackground.setBackgroundResource(R.drawable.case_background);
        }
        ImageView imageView = (ImageView) itemView.findViewById(R.id.item_image);
        imageView.setImageDrawable(item.getItemImageFromAsset(activityUtils));
        TextView nameView = (TextView) itemView.findViewById(R.id.name);
        nameView.setText(item.aCase.name);
        nameView.setTextColor(activity.getResources().getColor(R.color.white));
        itemView.findViewById(R.id.name_background).setBackgroundResource(item.getTextBackgroundResource());
    }

    /**
     * Returns from the result view to the pre-draw state by showing the purchase controls and key
     * panel and hiding the draw box.
     */
    public void nextPack() {
        showHideUnlockViews(View.VISIBLE);
        showKeyPanel(true);
        View keyPanelView = container;
        View drawBoxView = keyPanelView.findViewById(R.id.draw_box);
        drawBoxView.setVisibility(View.GONE);

    }

    @Override
    public void onStart() {
        super.onStart();
        // Runnables still stored here were cancelled by onStop before they ran, and posting them
        // without delay finishes the draw as soon as the fragment restarts. handler and handler2
        // exist whenever their runnable is set, since draw() creates each together with its
        // runnable.
        if (drawEndRunnable != null) {
            handler.post(drawEndRunnable);
        }
        if (unlockViewsRunnable != null) {
            handler2.post(unlockViewsRunnable);
        }
    }

    @Override
    public void onStop() {
        // Stops the animation and drops pending runnables, but keeps their fields so onStart can
        // resume them.
        GameViewMulti drawView = (GameViewMulti) container.findViewById(R.id.move_box);
        if (drawView != null) {
            drawView.stopRendering();
        }
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
        }
        if (handler2 != null) {
            handler2.removeCallbacksAndMessages(null);
        }
        mainActivity.stopPlaying();
        super.onStop();
    }

    @Override
    public void onDetach() {
        ActivityUtils.unbindDrawablesOnStop(mainView);
        super.onDetach();
    }

    private ViewGroup getKeyPanel() {
        return (ViewGroup) keyPanelCapsule;
    }

    private void showKeyPanel(boolean show) {
        keyPanelCapsule.setVisibility(show ? View.VISIBLE : View.GONE);
    }

    private Bitmap loadBitmapFromView(View v, int width, int height) {
        // The view is never attached to a window, so it is measured and laid out by hand at the
        // exact size before being drawn into a new ARGB_8888 bitmap; without the layout call it
        // would draw at zero size.
        v.measure(View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.EXACTLY));
        Bitmap b = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas c = new Canvas(b);
        v.layout(0, 0, width, height);

        v.draw(c);

        return b;
    }

    public void onBackPressed() {
        activityInterface.onBackPressed(mainActivity);
    }

    public void setActivityInterface(CaseOpenInterface activityInterface) {
        this.activityInterface = activityInterface;
    }

    public boolean getCanBeBackPressed() {
        // Back is refused while a draw is in progress.
        return !inDrawState;
    }
}
