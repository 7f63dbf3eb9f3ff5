/*
 * Lets the player change the position of one inventory card by spending a matching position-change
 * item. showDraw loads and draws the card chosen in MainActivity.cardPosInventoryId. showModifiers
 * then lists up to two target positions from CardPosModifiersDao and marks which ones the player
 * owns an item for. Tapping an owned target opens a confirm dialog; on Yes, changeCardPosition
 * stores the new position, removes the used item and fades the shown position text to the new
 * value. After the fade, showModifiers rebuilds the choices.
 */
package com.solvenix.dogefut19.cards;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.solvenix.dogefut19.R;
import com.solvenix.dogefut19.app.AppManager;
import com.solvenix.dogefut19.app.MainActivity;
import com.solvenix.dogefut19.app.OpenPackApplication;
import com.solvenix.dogefut19.game.Card;
import com.solvenix.dogefut19.game.InventoryCard;
import com.solvenix.dogefut19.menu.OfflineMenuFragment;
import com.solvenix.dogefut19.utils.ActivityUtils;

import java.util.List;

public class CardPosModifiersFragment extends Fragment {

    /**
     * Length in milliseconds of each half of the position fade, so a full out-and-in change takes
     * 1200 ms.
     */
    private static final int FADE_IN_OUT_DURATION = 600;
    private ViewGroup mainView;

    private TextView positionView;
    private View secondCardBox;
    private View secondCardBox2;
    private MainActivity mainActivity;
    private View secondCardView;
    private AppManager appManager;
    private View noCardTextView;
    private View firstCardView;
    private View firstCardBox;
    private View plusView;
    private TextView firstCardTextView;
    private TextView secondCardTextView;
    private View firstPosGlass;
    private View secondPosGlass;
    /**
     * showDraw sets card and inventoryCard; showModifiers and changeCardPosition read
     * inventoryCard, so they depend on showDraw having run.
     */
    private Card card;
    private InventoryCard inventoryCard;
    /**
     * The most recently created confirm dialog, kept so onStop can close it.
     */
    private AlertDialog alertDialog;

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        mainView = (ViewGroup) inflater.inflate(R.layout.card_changer_layout, container, false);
        appManager = ((OpenPackApplication) container.getContext().getApplicationContext()).getAppManager();
        mainActivity = (MainActivity) getActivity();
        // Reports this fragment's class name to Firebase Analytics as the current screen.
        mainActivity.firebaseAnalytics.setCurrentScreen(mainActivity, getClass().getSimpleName(), null);

        return mainView;
    }

    @Override
    public void onViewCreated(final View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Draws only on a fresh creation, not when the fragment is restored from saved state.
        if (savedInstanceState == null) {
            showDraw();
        }
    }

    public void showDraw() {
        // Loads the inventory entry whose id MainActivity keeps in cardPosInventoryId; card is the
        // player card inside it.
        inventoryCard = mainActivity.getAppManager().getCardService().getInventoryCard(mainActivity.cardPosInventoryId);
        card = inventoryCard.card;

        ViewGroup careerCard = (ViewGroup) mainView.findViewById(R.id.career_card);
        // The text view with id league in the career card is kept as positionView; it is the view
        // the fade animation rewrites after a change.
        this.positionView = (TextView) careerCard.findViewById(R.id.league);
        OfflineMenuFragment.showTotwCard(mainActivity, card, careerCard);
        ((TextView)careerCard.findViewById(R.id.club)).setText("");
        // Both option slots use the same inner ids (modifier, pos_glass), so each is looked up
        // inside its own card view.
        firstCardView = mainView.findViewById(R.id.first_card);
        firstCardTextView = (TextView) firstCardView.findViewById(R.id.modifier);
        secondCardView = mainView.findViewById(R.id.second_card);
        secondCardTextView = (TextView) secondCardView.findViewById(R.id.modifier);
        secondCardBox = mainView.findViewById(R.id.second_card_box);
        secondCardBox2 = mainView.findViewById(R.id.second_card_box2);
        noCardTextView = mainView.findViewById(R.id.no_cards_text);
        firstCardBox = mainView.findViewById(R.id.first_card_box);
        plusView = mainView.findViewById(R.id.plus);
        firstPosGlass = firstCardView.findViewById(R.id.pos_glass);
        secondPosGlass = secondCardView.findViewById(R.id.pos_glass);

        // Shows the options with a toast that tells the player whether any needed item is owned.
        showModifiers(true);
    }

    public void showModifiers(boolean showToast) {
        // Every rebuild reads the position again, which is how the choices follow a change made by
        // changeCardPosition.
        String changedPos = inventoryCard.getChangedPosition();

        List<String> positions = CardPosModifiersDao.getModifiers(changedPos);
        int numberOfCards = positions.size();

        // The table holds at most two targets per position, so two slots cover every case; with
        // one target, as ST gives only CF, the second slot is hidden.
        if (numberOfCards < 2) {
            secondCardBox.setVisibility(View.GONE);
            secondCardBox2.setVisibility(View.GONE);
        } else {
            secondCardBox.setVisibility(View.VISIBLE);
            secondCardBox2.setVisibility(View.VISIBLE);
        }

        // With no targets, as for a position missing from the table, the no-cards text is shown
        // and the first slot and the plus sign are hidden.
        if (positions.isEmpty()) {
            noCardTextView.setVisibility(View.VISIBLE);
            firstCardBox.setVisibility(View.GONE);
            plusView.setVisibility(View.GONE);
        } else {
            noCardTextView.setVisibility(View.GONE);
            firstCardBox.setVisibility(View.VISIBLE);
            plusView.setVisibility(View.VISIBLE);
            // The slot label reads "from - to", for example "LW - LM".
            firstCardTextView.setText(inventoryCard.getChangedPosition() + " - " + positions.get(0));

            // A null id means the player owns no item for this change; the glass overlay then
            // covers the slot, and a tap on it only shows a toast.
            Integer posCardId = appManager.getCardService().getIdForChangePosItem(changedPos, positions.get(0));
            boolean hasPosCard = posCardId != null;

            firstPosGlass.setVisibility(hasPosCard ? View.GONE : View.VISIBLE);
            setModifyPositionOnClick(firstCardView, positionView, positions.get(0), posCardId);
            if (positions.size() < 2) {
                secondCardBox.setVisibility(View.GONE);
                secondCardBox2.setVisibility(View.GONE);
            } else {
                secondCardBox.setVisibility(View.VISIBLE);
                secondCardBox2.setVisibility(View.VISIBLE);
                Integer posCardId2 = appManager.getCardService().getIdForChangePosItem(changedPos, positions.get(1));
                // hasPosCard is true if either slot has an owned item, and it decides which hint
                // toast appears.
                hasPosCard = hasPosCard || posCardId2 != null;

                secondPosGlass.setVisibility(posCardId2 == null ? View.VISIBLE : View.GONE);
                setModifyPositionOnClick(secondCardView, positionView, positions.get(1), posCardId2);
                secondCardTextView.setText(inventoryCard.getChangedPosition() + " - " + positions.get(1));
            }
            // Rebuilds after a change pass false, so the hint toast appears only on the first
            // display.
            if (showToast) {
                if (!hasPosCard) {
                    Toast.makeText(mainActivity, R.string.dont_have_position_card, Toast.LENGTH_SHORT).show();
                } else {
                    Toast.makeText(mainActivity, R.string.click_on_position_card, Toast.LENGTH_SHORT).show();
                }
            }
        }

    }

    /**
     * clicked stops a second dialog while one is open. "No" or a cancel resets it. After "Yes",
     * showModifiers installs fresh listeners once the animation ends.
     */
    private void setModifyPositionOnClick(final View view, final TextView positionView, final String toPosition, final Integer posCardId) {
        view.setOnClickListener(new View.OnClickListener() {

            boolean clicked = false;
            @Override
            public void onClick(View v) {
                // Without an owned item, a tap only says the item is missing and no dialog opens.
                if (posCardId == null) {
                    Toast.makeText(mainActivity, R.string.card_pos_not_have_card, Toast.LENGTH_SHORT).show();
                } else {
                    if (clicked) {
                        return;
                    }
                    clicked = true;
                    AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(mainActivity);

                    alertDialogBuilder.setTitle(R.string.change_position);

                    alertDialogBuilder
                            .setMessage(R.string.would_you_like_change_pos)
                            .setPositiveButton(R.string.yes,new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog,int id) {
                                    changeCardPosition(positionView, toPosition, posCardId);
                                }
                            })
                            .setNegativeButton(R.string.no,new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog,int id) {
                                    clicked = false;
                                }
                            })
                            .setOnCancelListener(new DialogInterface.OnCancelListener() {
                                public void onCancel(DialogInterface dialog) {
                                    clicked = false;
                                }
                            });

                    // Stored in the field, replacing any earlier reference, so onStop closes the
                    // latest dialog.
                    alertDialog = alertDialogBuilder.create();
                    // Not cancelable by the user, so the dialog closes only through Yes, No or the
                    // cancel in onStop, which keeps clicked in step.
                    alertDialog.setCancelable(false);
                    alertDialog.show();
                }
            }
        });
    }


    /**
     * Starts the fade first and then records the change: the stored and in-memory positions are
     * both set to toPosition, and the item with posCardId is removed from the inventory. The
     * listener is added after start and still receives the end callback, which fires only when the
     * animation finishes.
     */
    public void changeCardPosition(final TextView positionView, final String toPosition, final Integer posCardId) {
        final AnimatorSet set = createFadeOutInAnimator(positionView, toPosition);
        set.start();

        appManager.getCardService().updateChangedPosition(inventoryCard, toPosition);
        inventoryCard.changedPosition = toPosition;
        appManager.getCardService().removeInventoryItem(posCardId);
        set.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animator) {

            }

            @Override
            public void onAnimationEnd(Animator animator) {
                Toast.makeText(mainActivity, R.string.card_pos_has_been_changed, Toast.LENGTH_SHORT).show();
                // Passing false rebuilds the slots and their click listeners from the new position
                // without repeating the hint toast.
                showModifiers(false);
            }

            @Override
            public void onAnimationCancel(Animator animator) {

            }

            @Override
            public void onAnimationRepeat(Animator animator) {

            }
        });
    }

    /**
     * Fades positionView from opaque to transparent, swaps its text when that first half ends and
     * the view is invisible, then fades it back in. playSequentially keeps the two halves in that
     * order, so the old text never reappears.
     */
    private AnimatorSet createFadeOutInAnimator(final TextView positionView, final String toPosition) {
        ObjectAnimator fadeOutAnimator = ObjectAnimator.ofFloat(positionView, "alpha", 1f, 0f);
        fadeOutAnimator.setDuration(FADE_IN_OUT_DURATION);
        fadeOutAnimator.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animator) {

            }

            @Override
            public void onAnimationEnd(Animator animator) {
                positionView.setText(toPosition);
            }

            @Override
            public void onAnimationCancel(Animator animator) {

            }

            @Override
            public void onAnimationRepeat(Animator animator) {

            }
        });

        ObjectAnimator fadeInAnimator = ObjectAnimator.ofFloat(positionView, "alpha", 0f, 1f);
        fadeInAnimator.setDuration(FADE_IN_OUT_DURATION);

        AnimatorSet set = new AnimatorSet();
        set.playSequentially(fadeOutAnimator,fadeInAnimator);
        return set;
    }

    @Override
    public void onStop() {
        // Closes any open confirm dialog before the fragment stops, so it does not outlive the
        // screen.
        if (alertDialog != null) {
            alertDialog.cancel();
        }
        super.onStop();
    }

    @Override
    public void onDetach() {
        // Releases the drawables in this view tree through ActivityUtils before detaching.
        ActivityUtils.unbindDrawablesOnStop(mainView);
        super.onDetach();
    }
}
