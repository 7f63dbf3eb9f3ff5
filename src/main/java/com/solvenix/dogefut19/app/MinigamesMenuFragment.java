/*
 * Shows the minigames menu. It inflates the menu layout and reports the screen name to Firebase
 * Analytics. It then scales the text of ten menu entries to the screen width in dp. Drawables in
 * the view tree are unbound when the fragment detaches.
 */
package com.solvenix.dogefut19.app;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.solvenix.dogefut19.R;
import com.solvenix.dogefut19.menu.OfflineMenuFragment;
import com.solvenix.dogefut19.utils.ActivityUtils;

public class MinigamesMenuFragment extends Fragment {

    private AppManager appManager;
    private ViewGroup mainView;
    private ViewGroup container;
    private LayoutInflater inflater;
    private MainActivity mainActivity;

    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        this.container = container;
        this.inflater = inflater;
        mainView = (ViewGroup) inflater.inflate(R.layout.minigames_menu_layout, container, false);
        // The AppManager comes from the application object through the container's context, so
        // this fragment expects to be added into a non-null parent view.
        appManager = ((OpenPackApplication) container.getContext().getApplicationContext()).getAppManager();
        mainActivity = (MainActivity) getActivity();
        // Logs this class's simple name as the current analytics screen each time the view is
        // created.
        mainActivity.firebaseAnalytics.setCurrentScreen(mainActivity, getClass().getSimpleName(), null);
        return mainView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // showDraw runs only on a fresh creation, not when the fragment is rebuilt from saved
        // state.
        if(savedInstanceState == null) {
            showDraw();
        }

        // Width in dp, computed once and shared by all the scaleNoLength calls below.
        int screenWidth = new ActivityUtils(mainActivity).getWidthInDp();



        // Each id must exist in minigames_menu_layout, since the lookup result is cast and passed
        // straight to the scaler.
        OfflineMenuFragment.scaleNoLength((TextView) view.findViewById(R.id.penalties_text_view), screenWidth);
        OfflineMenuFragment.scaleNoLength((TextView) view.findViewById(R.id.pack_and_play_text_view), screenWidth);
        OfflineMenuFragment.scaleNoLength((TextView) view.findViewById(R.id.game_2048_text_view), screenWidth);
        OfflineMenuFragment.scaleNoLength((TextView) view.findViewById(R.id.menu_minesweeper_text_view), screenWidth);
        OfflineMenuFragment.scaleNoLength((TextView) view.findViewById(R.id.menu_quiz_text_view), screenWidth);
        OfflineMenuFragment.scaleNoLength((TextView) view.findViewById(R.id.menu_jackpot_with_skins), screenWidth);
        OfflineMenuFragment.scaleNoLength((TextView) view.findViewById(R.id.penalty_offline_text_view), screenWidth);
        OfflineMenuFragment.scaleNoLength((TextView) view.findViewById(R.id.upgrader_text_view), screenWidth);
        OfflineMenuFragment.scaleNoLength((TextView) view.findViewById(R.id.menu_jackpot_text_view), screenWidth);
        OfflineMenuFragment.scaleNoLength((TextView) view.findViewById(R.id.menu_battleship_text_view), screenWidth);


    }

    @Override
    public void onDetach() {
        // Unbinds drawables before super.onDetach, while mainView is still held.
        ActivityUtils.unbindDrawablesOnStop(mainView);
        super.onDetach();
    }



    public void showDraw() {
    }



}
