/*
 * Android fragment that inflates the online menu layout and stores the hosting activity, which
 * must be a MainActivity or the cast fails.
 */
package com.solvenix.dogefut19.menu;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import com.solvenix.dogefut19.R;
import com.solvenix.dogefut19.app.MainActivity;

public class OnlineMenuFragment extends Fragment {

    private MainActivity mainActivity;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup viewGroup, Bundle savedInstanceState) {
        mainActivity = (MainActivity) getActivity();
        return inflater.inflate(R.layout.online_menu_layout, viewGroup, false);
    }
}
