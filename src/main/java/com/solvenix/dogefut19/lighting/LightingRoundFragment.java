/*
 * Shows the packs available in the current lightning round on top of the pack list handling of
 * PackListFragment. The screen starts with only a progress indicator, asks its ActivityInterface
 * for the pack list, and when the callback delivers a status it either shows one info message
 * (network error, update needed, no round, or no packs left) or reveals the header with the
 * remaining-time text and builds the list.
 */
package com.solvenix.dogefut19.lighting;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import com.solvenix.dogefut19.R;
import com.solvenix.dogefut19.packs.PackListFragment;

public class LightingRoundFragment extends PackListFragment{
    private ActivityInterface activityInterfaceLighting;
    private View progressView;
    private View noLightingRoundInfoView;
    private TextView noLightingRoundTextView;
    private View headerView;
    private TextView remainingTextView;

    public static LightingRoundFragment newInstance(ActivityInterface activityInterface) {
        LightingRoundFragment imageOptionsFragment = new LightingRoundFragment();
        // Stored twice: the base class talks to the PackListFragmentInterface part, while this
        // class also needs requestPackList and getRemainingMessage from the same object.
        imageOptionsFragment.activityInterfaceLighting = activityInterface;
        imageOptionsFragment.activityInterface = activityInterface;
        return imageOptionsFragment;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The base call's return value is ignored; mainView is replaced by the lighting round
        // layout, which must contain every id initFragment looks up.
        super.onCreateView(inflater, container, savedInstanceState);

        mainView = (ViewGroup) inflater.inflate(
                R.layout.fragment_lighting_round, container, false);

        return mainView;
    }

    @Override
    public void initFragment() {
        recyclerView = (RecyclerView) mainView.findViewById(R.id.list);
        headerView = mainView.findViewById(R.id.header);
        progressView = mainView.findViewById(R.id.progress);
        noLightingRoundInfoView = mainView.findViewById(R.id.no_lighting_round);
        noLightingRoundTextView = mainView.findViewById(R.id.no_lighting_round_text);
        remainingTextView = mainView.findViewById(R.id.remaining_text);

        // Only the progress indicator is visible until the pack list callback arrives.
        headerView.setVisibility(View.GONE);
        recyclerView.setVisibility(View.GONE);
        noLightingRoundInfoView.setVisibility(View.GONE);
        progressView.setVisibility(View.VISIBLE);

        // The callback can fire synchronously when the presenter still holds a current round
        // result, or later once a network request finishes.
        activityInterfaceLighting.requestPackList(status -> initPackList(status));
    }

    private void initPackList(LightingRoundPresenter.LightingRoundStatus status) {
        if(status == LightingRoundPresenter.LightingRoundStatus.NO_NETWORK ) {
            noLightingRoundTextView.setText(R.string.network_error);
            showInfo();
        } else if(status == LightingRoundPresenter.LightingRoundStatus.NEW_VERSION) {
            noLightingRoundTextView.setText(R.string.please_update);
            showInfo();
        } else if(status == LightingRoundPresenter.LightingRoundStatus.NO_LIGHTING_ROUND) {
            noLightingRoundTextView.setText(R.string.no_lighting_round);
            showInfo();
        } else if(activityInterfaceLighting.getCounts().size() == 0) {
            noLightingRoundTextView.setText(R.string.no_packs);
            showInfo();
        } else {
            headerView.setVisibility(View.VISIBLE);
            recyclerView.setVisibility(View.VISIBLE);
            progressView.setVisibility(View.GONE);
            noLightingRoundInfoView.setVisibility(View.GONE);

            // Safe only after IN_LIGHTING_ROUND, because the presenter computes this text from its
            // stored round result.
            remainingTextView.setText(activityInterfaceLighting.getRemainingMessage());

            setupPackList();
        }
    }

    /**
     * Hides everything but the info panel, so the caller sets the message text before calling it.
     */
    private void showInfo() {
        headerView.setVisibility(View.GONE);
        recyclerView.setVisibility(View.GONE);
        progressView.setVisibility(View.GONE);
        noLightingRoundInfoView.setVisibility(View.VISIBLE);
    }

    @Override
    protected boolean getWithoutTopMargin() {
        return true;
    }


    /**
     * Adds the round request and countdown text to the base fragment interface;
     * LightingRoundPresenter implements it.
     */
    public interface ActivityInterface extends PackListFragmentInterface {

        void requestPackList(LightingRoundPresenter.RequestPackListCallBack requestPackListCallBack);

        String getRemainingMessage();

    }
}
