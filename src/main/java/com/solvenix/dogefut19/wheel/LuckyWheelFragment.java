package com.solvenix.dogefut19.wheel;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.solvenix.dogefut19.app.MainActivity;

public class LuckyWheelFragment extends Fragment {
    private Integer myCaseId;
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        ((MainActivity) getActivity()).getAppManager().getMyPacksDao();
        // A null view means this fragment adds no layout to its container.
        return null;
    }
}
