/*
 * Skeleton fragment that inflates the inventory layout, caches the AppManager and MainActivity,
 * and reports the screen name to Firebase Analytics. It calls showDraw, which is empty here, only
 * on a fresh creation. onDetach releases the drawables of the layout.
 */
package com.solvenix.dogefut19.career;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.solvenix.dogefut19.R;
import com.solvenix.dogefut19.app.AppManager;
import com.solvenix.dogefut19.app.MainActivity;
import com.solvenix.dogefut19.app.OpenPackApplication;
import com.solvenix.dogefut19.utils.ActivityUtils;

public class FragmentTemplate extends Fragment {

    private LayoutInflater inflater;
    private ViewGroup container;
    private ViewGroup mainView;
    private AppManager appManager;
    private MainActivity mainActivity;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        this.container = container;
        this.inflater = inflater;
        mainView = (ViewGroup)inflater.inflate(R.layout.inventory_layout, container, false);

        // Requires a non-null container, because the AppManager is reached through the container's
        // context.
        appManager = ((OpenPackApplication) container.getContext().getApplicationContext()).getAppManager();
        mainActivity = (MainActivity) getActivity();
        mainActivity.firebaseAnalytics.setCurrentScreen(mainActivity, this.getClass().getSimpleName(), null);
        return mainView;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // savedInstanceState is null only on first creation, so after a restore such as a
        // rotation, showDraw is skipped.
        if(savedInstanceState == null) {
            showDraw();
        }
    }


    @Override
    public void onDetach() {
        ActivityUtils.unbindDrawablesOnStop(mainView);
        super.onDetach();
    }

    public void showDraw() {
    }
}
