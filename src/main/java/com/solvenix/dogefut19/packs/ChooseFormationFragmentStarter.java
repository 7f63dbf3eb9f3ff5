/*
 * Opens the formation picker and acts as its host interface, backed by the main activity. It
 * builds the formation list from the squad builder's formation map. It saves the chosen formation
 * under the current SBC prefix before returning to the squad builder. It keeps the grid's scroll
 * state in recyclerState, so the state outlives each fragment instance this starter opens.
 */
package com.solvenix.dogefut19.packs;

import android.os.Parcelable;

import com.solvenix.dogefut19.app.MainActivity;
import com.solvenix.dogefut19.squadbuilder.FormationInfo;
import com.solvenix.dogefut19.squadbuilder.SquadBuilderHelper;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class ChooseFormationFragmentStarter extends MainActivityFragmentStarter {

    /**
     * Null until the first fragment stops; the next fragment's initFragment reads it back.
     */
    private Parcelable recyclerState = null;

    public ChooseFormationFragmentStarter(MainActivity mainActivity) {
        super(mainActivity);
    }

    public void start() {
        ChooseFormationFragment chooseFormationFragment = ChooseFormationFragment.newInstance(new StarterActivityInterface());

        gotoFragment(chooseFormationFragment, true);
    }

    public class StarterActivityInterface implements ChooseFormationFragment.ChooseFormationFragmentInterface {

        @Override
        public void setRecyclerState(Parcelable parcelable) {
            recyclerState = parcelable;
        }

        @Override
        public void returnToSquadBuilder(String formation) {
            mainActivity.getStateService().setSquadFormation(mainActivity.getSBCPrefix(), formation);
            mainActivity.returnToSquadBuilder();
        }

        @Override
        public List<ChooseFormationFragment.Formation> getFormations() {
            List<ChooseFormationFragment.Formation> res = new ArrayList<>();

            Map<String, FormationInfo> formationMap = SquadBuilderHelper.getFormationMap();
            for (Map.Entry<String, FormationInfo> entry : formationMap.entrySet()) {
                FormationInfo formationInfo = entry.getValue();
                // Entries come out in the map's iteration order, which becomes the grid order, and
                // the key is the formation name.
                res.add(new ChooseFormationFragment.Formation(entry.getKey(), formationInfo.getFormationPngId()));
            }

            return res;
        }

        @Override
        public Parcelable getRecyclerState() {
            return recyclerState;
        }
    }
}
