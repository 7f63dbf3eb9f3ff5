/*
 * Base fragment that logs each lifecycle step and gives subclasses one initFragment hook. The hook
 * is called from onViewCreated only when there is no saved state, so a restored fragment is not
 * initialised a second time. It holds at most one registered dialog and cancels it in onStop, and
 * it releases mainView's drawables in onDetach. mainView is never assigned here, and
 * initOnGlobalLayout dereferences it, so a subclass must set it first.
 */
package com.solvenix.dogefut19.app;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.solvenix.dogefut19.utils.ActivityUtils;

public abstract class FiveDragonsFragment extends Fragment {


    private static final String TAG = "MainTestFragment";
    private AlertDialog dialog;
    protected FragmentActivity activity;
    protected ViewGroup mainView;

    public FiveDragonsFragment() {
    }

    @Override
    public void onAttach(Context context) {
        Log.i(TAG, "OnAttach");
        super.onAttach(context);
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        Log.i(TAG, "onCreateView, savedInstanceState=" + (savedInstanceState == null ? "null" : "not null"));
        activity = getActivity();
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        Log.i(TAG, "onViewCreated, savedInstanceState=" + (savedInstanceState == null ? "null" : "not null"));
        super.onViewCreated(view, savedInstanceState);
        activity = getActivity();
        // After a restore, both the screen report and initFragment are skipped.
        if (savedInstanceState == null) {
            if (activity instanceof MainActivity) {
                ((MainActivity) activity).firebaseAnalytics
                        .setCurrentScreen(activity, this.getClass().getSimpleName(), null);
            }
            initFragment();
        }
    }

    @Override
    public void onDestroy() {
        Log.i(TAG, "onDestroy");
        super.onDestroy();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        Log.i(TAG, "OnCreate");
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        Log.i(TAG, "onSaveInstanceState");
        super.onSaveInstanceState(outState);
    }

    @Override
    public void onPause() {
        Log.i(TAG, "OnPause");
        super.onPause();
    }

    @Override
    public void onDetach() {
        Log.i(TAG, "OnDetach");
        ActivityUtils.unbindDrawablesOnStop(mainView);
        super.onDetach();
    }

    @Override
    public void onStart() {
        Log.i(TAG, "OnStart");
        super.onStart();
    }

    @Override
    public void onResume() {
        Log.i(TAG, "OnResume");
        super.onResume();
    }

    @Override
    public void onStop() {
        Log.i(TAG, "OnStop");
        // registerDialog keeps only the latest dialog, so only that one is cancelled when the
        // fragment stops.
        if (dialog != null) {
            dialog.cancel();
        }
        super.onStop();
    }

    abstract protected void initFragment();

    protected void registerDialog(AlertDialog dialog) {
        this.dialog = dialog;
    }

    protected void unRegisterDialog() {
        this.dialog = null;
    }

    /**
     * True while a dialog reference is held, that is, from registerDialog until unRegisterDialog.
     */
    public boolean isDialogActive() {
        return dialog != null;
    }

    /**
     * Runs the callback once, after the next global layout of mainView, when view sizes are known.
     */
    public void initOnGlobalLayout(final OnGlobalLayoutCallback onGlobalLayoutCallback) {
        mainView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                // The listener removes itself before calling back, so later layout passes do not
                // trigger it again.
                ActivityUtils.removeGlobalLayoutListener(mainView, this);
                onGlobalLayoutCallback.onGlobalLayout();
            }
        });
    }

    public interface OnGlobalLayoutCallback {
        void onGlobalLayout();
    }
}
