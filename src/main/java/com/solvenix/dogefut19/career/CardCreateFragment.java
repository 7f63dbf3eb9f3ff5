/*
 * Provides the career setup screen where the user names the new player card. onCreateView inflates
 * the layout and fills the flag and position label from the nation and position held on
 * MainActivity (wizardNationId, wizardPosition). onViewCreated then wires the OK button, which
 * saves the career through the state service and moves on to the career card screen.
 */
package com.solvenix.dogefut19.career;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.solvenix.dogefut19.R;
import com.solvenix.dogefut19.app.AppManager;
import com.solvenix.dogefut19.app.MainActivity;
import com.solvenix.dogefut19.app.OpenPackApplication;
import com.solvenix.dogefut19.game.CardService;
import com.solvenix.dogefut19.utils.ActivityUtils;

public class CardCreateFragment extends Fragment {

    private MainActivity mainActivity;
    private AppManager appManager;
    private ViewGroup mainView;
    private ViewGroup container;
    private LayoutInflater inflater;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        this.container = container;
        this.inflater = inflater;
        mainView = (ViewGroup) inflater.inflate(R.layout.create_card_layout, container, false);
        appManager = ((OpenPackApplication) container.getContext().getApplicationContext()).getAppManager();
        mainActivity = (MainActivity) getActivity();

        ActivityUtils activityUtils = new ActivityUtils(mainActivity);
        // Finds the entry in CardService's position list whose code matches
        // mainActivity.wizardPosition, taking the first match. The label below shows that
        // position's code, a dash, then its name.
        PlayerPosition position = null;
        for (PlayerPosition pos: CardService.getPlayerPositions()) {
            if(pos.code.equals(mainActivity.wizardPosition)) {
                position = pos;
                break;
            }
        }

        ImageView cardNation = (ImageView) mainView.findViewById(R.id.card_flag);
        cardNation.setImageDrawable(activityUtils.getPngFlagNationId(mainActivity.wizardNationId));

        TextView textView = (TextView) mainView.findViewById(R.id.card_position);
        textView.setText(position.code + " - " + position.name);

        mainActivity.firebaseAnalytics.setCurrentScreen(mainActivity, this.getClass().getSimpleName(), null);
        return mainView;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The button is wired only on a fresh creation; showDraw is not called here when the
        // fragment is restored from saved state.
        if(savedInstanceState==null) {
            showDraw();
        }
    }

    public void showDraw() {
        final EditText card_name = (EditText) mainView.findViewById(R.id.card_name);

        mainView.findViewById(R.id.ok_button).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // An empty name field blocks creation with a toast. Any non-empty text, even
                // spaces only, is accepted as the player name.
                if(card_name.getText().length() == 0) {
                    Toast.makeText(mainActivity, "Choose name of your player", Toast.LENGTH_SHORT).show();
                } else {
                    // The career info is created before the keyboard is hidden and gotoCareerCard
                    // switches screens, so the record already exists when the card screen opens.
                    mainActivity.getStateService().createCareerInfo(mainActivity.wizardNationId, mainActivity.wizardPosition, card_name.getText().toString());
                    ActivityUtils activityUtils = new ActivityUtils(mainActivity);
                    activityUtils.hideSoftKeyboard();
                    mainActivity.gotoCareerCard();
                }
            }
        });
    }


    @Override
    public void onDetach() {
        // Releases drawables held by the inflated view tree as the fragment leaves its activity.
        ActivityUtils.unbindDrawablesOnStop(mainView);
        super.onDetach();
    }
}
