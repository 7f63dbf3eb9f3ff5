/*
 * Pack category menu: each category button in the inflated grid opens the pack list for one pack
 * subtype through the host interface. The lighting_round button is the exception and calls its own
 * host method. The host is set by newInstance. initFragment only wires the buttons, and every
 * click goes straight to the interface, with no state kept in the fragment.
 */
package com.solvenix.dogefut19.packs;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;

import com.solvenix.dogefut19.R;
import com.solvenix.dogefut19.app.FiveDragonsFragment;
import com.solvenix.dogefut19.cases.PackSubType;

public class PackGridFragment extends FiveDragonsFragment {

    /**
     * Assigned only by newInstance; each click handler dereferences it, so a fragment made with
     * the plain constructor would fail on the first tap.
     */
    protected PackGridFragmentInterface activityInterface;

    public static PackGridFragment newInstance(PackGridFragmentInterface activityInterface) {
        PackGridFragment packGridFragment = new PackGridFragment();
        packGridFragment.activityInterface = activityInterface;
        return packGridFragment;
    }


    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        mainView = (ViewGroup) inflater.inflate(R.layout.pack_grid_fragment, container, false);
        return mainView;
    }

    @Override
    public void initFragment() {
        attacheOnClicks();
    }

    /**
     * Eight buttons map one-to-one onto PackSubType values: classic, league, nation, plus,
     * position, special, player picks and scratch. Each view id has to exist in
     * pack_grid_fragment, because the findViewById result is used without a null check.
     */
    private void attacheOnClicks() {
        mainView.findViewById(R.id.classic_packs).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                gotoPackList(PackSubType.CLASSIC_PACK);
            }
        });
        mainView.findViewById(R.id.league_packs).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                gotoPackList(PackSubType.LEAGUE_PACK);
            }
        });
        mainView.findViewById(R.id.nation_packs).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                gotoPackList(PackSubType.NATION_PACK);
            }
        });
        mainView.findViewById(R.id.plus_packs).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                gotoPackList(PackSubType.PLUS_PACK);
            }
        });
        mainView.findViewById(R.id.position_packs).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                gotoPackList(PackSubType.POSITION_PACK);
            }
        });
        // Not a pack list: this button routes to a separate host method and passes no subtype.
        mainView.findViewById(R.id.lighting_round).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                activityInterface.gotoLightingRound();
            }
        });

        mainView.findViewById(R.id.special_packs).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                gotoPackList(PackSubType.SPECIAL_PACK);
            }
        });

        mainView.findViewById(R.id.player_picks).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                gotoPackList(PackSubType.PLAYER_PICK);
            }
        });

        mainView.findViewById(R.id.scratch_packs).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                gotoPackList(PackSubType.SCRATCH);
            }
        });

    }

    /**
     * Single forwarding point for the subtype buttons, so every list navigation from this screen
     * passes through the host's gotoPackList.
     */
    private void gotoPackList(PackSubType packSubType) {
        activityInterface.gotoPackList(packSubType);
    }


    /**
     * Implemented by the host that owns navigation, with one method per kind of destination; the
     * subtype chooses which list to show.
     */
    public interface PackGridFragmentInterface {
        void gotoPackList(PackSubType packSubType);
        void gotoLightingRound();
    }
}
