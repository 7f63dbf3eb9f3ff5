/*
 * Runs a player pick from a case. After the first layout pass it draws cards within the case's
 * overall range and charges for the case. PlayerPickHelper then lets the user choose one card. The
 * chosen card is added to the inventory and drawn into the card container. setActivityInterface
 * must be called before layout, because show reads the case and payment mode from it.
 */
package com.solvenix.dogefut19.app;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.solvenix.dogefut19.R;
import com.solvenix.dogefut19.cards.CardFiller;
import com.solvenix.dogefut19.cards.CaseOpenInterface;
import com.solvenix.dogefut19.cases.Case;
import com.solvenix.dogefut19.game.Card;
import com.solvenix.dogefut19.game.CardService;
import com.solvenix.dogefut19.utils.ActivityUtils;

import java.util.List;

public class PlayerPickFragment extends Fragment {

    private AppManager appManager;
    private ViewGroup mainView;
    private ViewGroup container;
    private LayoutInflater inflater;
    private MainActivity mainActivity;
    /**
     * Id of the stored case being opened; used only to remove that case when it came from the
     * user's own packs.
     */
    private Integer myCaseId;
    private CaseOpenInterface activityInterface;

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater,
                             @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState)
    {
        this.container = container;
        this.inflater = inflater;
        mainActivity = (MainActivity)getActivity();
        mainView = (ViewGroup) inflater.inflate(R.layout.player_pick_layout, container, false);
        // The AppManager comes from the application object through the container's context, so
        // container must be non-null.
        appManager = ((OpenPackApplication) container.getContext().getApplicationContext()).getAppManager();
        mainActivity.firebaseAnalytics.setCurrentScreen(mainActivity, getClass().getSimpleName(), null);
        return mainView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Only on fresh creation, so rebuilding from saved state does not draw and charge a second
        // time.
        if(savedInstanceState == null) {
            mainView.getViewTreeObserver().addOnGlobalLayoutListener(
                    new ViewTreeObserver.OnGlobalLayoutListener() {
                        @Override
                        public void onGlobalLayout() {
                            // The listener removes itself first, so show runs once, after the
                            // views have their sizes.
                            ActivityUtils.removeGlobalLayoutListener(mainView, this);
                            show();

                        }
                    });
        }
    }

    private void show(){
        myCaseId = activityInterface.getMyCaseId();
        Case mycase = activityInterface.getCase();
        boolean myPack = activityInterface.isMyItemsPack();

        // Looked up in container, the parent passed to onCreateView, not in mainView.
        final ViewGroup cardContainer = container.findViewById(
                R.id.card_container);

        // Draws with the activity's shared random source, bounded by the case's minimum and
        // maximum overall.
        List<Card> cards = appManager.getCardService().generatePickDraw(mainActivity.rand,
                mycase.minOverallPlayerPick, mycase.maxOverallPlayerPick);



        // Payment happens before the user picks: an owned case is removed from the my-packs store;
        // otherwise the case price is subtracted from coins and the coin display refreshed.
        if(myPack){
            appManager.getMyPacksDao().removeCase(myCaseId);

        } else{
            mainActivity.addCoins(-mycase.getPrice());
            mainActivity.updateCoinsMenuItem();
        }

        new PlayerPickHelper(this, inflater, container).show5PlayersForDraft(cards,
                choice -> {
                    // choice is 1-based: a choice of 1 takes cards.get(0).
                    Card cardInstance = cards.get(choice - 1);
                    CardService cardService = appManager.getCardService();
                    cardService.addToInventory(cardInstance);
                    // Width and height are read when the choice is made, after layout, so the
                    // filler sizes its contents to the container's actual dimensions.
                    int width = cardContainer.getWidth();
                    int height = cardContainer.getHeight();
                    // The card frame is set as the background first, then the filler draws the
                    // player details on top of it.
                    cardContainer.setBackgroundResource(cardInstance.getCardResourceId());

                    CardFiller cardFiller = new CardFiller(cardContainer, width, height,
                            this, cardService.getClubDao(), mainActivity);
                    // Whether the real player name is shown depends on the card service's record
                    // for that player id.
                    boolean hasTrueName = cardService.hasTrueName(cardInstance.playerId);
                    cardFiller.fillCardContainer(cardInstance, hasTrueName, null);
                    Toast toast = Toast.makeText(mainActivity.getApplicationContext(),
                            mainActivity.getString(R.string.you_have_new_card_pick),
                            Toast.LENGTH_SHORT);
                    toast.show();

                }
        );
    }


    @Override
    public void onDetach() {
        ActivityUtils.unbindDrawablesOnStop(mainView);
        super.onDetach();

    }

    public void onBackPressed() {
        // Back handling is delegated to the interface, together with the activity.
        activityInterface.onBackPressed(mainActivity);
    }

    public void setActivityInterface(CaseOpenInterface activityInterface) {
        this.activityInterface = activityInterface;
    }
}
