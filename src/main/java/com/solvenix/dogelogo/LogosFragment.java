/*
 * Shows the logos of the activity's current level in a grid. On first entry into a level that is
 * not yet unlocked, it fires two confetti bursts and stores the level as unlocked. onCreateView
 * inflates the layout and caches the root, the parent container, the activity and the grid.
 * onViewCreated then marks each logo finished from the stored set of completed indexes, attaches
 * LogosAdapter and routes taps to the activity. The grid's scroll state is parked on the activity
 * in onPause and reapplied at the end of onViewCreated, so it survives the fragment being rebuilt.
 */
package com.solvenix.dogelogo;

import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateInterpolator;
import android.widget.AdapterView;
import android.widget.GridView;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.solvenix.dogefut19.app.MainActivity;
import com.solvenix.dogelogo.db.LevelDao;
import com.solvenix.dogelogo.db.LevelLogoDao;
import com.plattysoft.leonids.ParticleSystem;
import com.solvenix.dogefut19.R;

import java.util.List;
import java.util.Set;

public class LogosFragment extends Fragment {


    private MainActivity activity;
    private View mainView;
    private ViewGroup container;
    private GridView gridView;

    @Nullable
    @Override
    public View onCreateView(final LayoutInflater inflater, @Nullable ViewGroup viewGroup, @Nullable Bundle savedInstanceState) {
        View mainView = inflater.inflate(R.layout.fragment_logos, viewGroup, false);
        this.mainView = mainView;
        // Kept so that showParticle can find the emitter views through the parent.
        container = viewGroup;
        activity = (MainActivity) getActivity();
        gridView = (GridView) mainView.findViewById(R.id.logo_list);

        return mainView;
    }


    @Override
    public void onPause() {
        if (gridView != null) {
            // Saved on the activity rather than in the fragment's bundle, so that a new fragment
            // instance can restore it.
            activity.logosGridViewState = gridView.onSaveInstanceState();
        }
        super.onPause();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // When restoring from saved state, the confetti and the unlock write are skipped.
        final GameLevel gameLevel = activity.getGameLevel();


        if(savedInstanceState == null && !gameLevel.levelUnlocked) {
            // Posted so that the burst starts after layout, once the emitter view has its position
            // on screen.
            mainView.findViewById(R.id.emiter).post(new Runnable() {
                @Override
                public void run() {
                    showParticle(R.id.emiter, gameLevel.confettiColorLeft);
                }
            });

            mainView.findViewById(R.id.emiter2).post(new Runnable() {
                @Override
                public void run() {
                    showParticle(R.id.emiter2, gameLevel.confettiColorRight);
                }
            });

            // The unlock is written to the database and flagged on the shared GameLevel, so later
            // visits skip this block for as long as that GameLevel stays flagged.
            LevelDao levelDao = new LevelDao(activity);
            levelDao.insertLevel(activity.getLevel());
            gameLevel.levelUnlocked = true;
        }


        LevelLogoDao levelLogoDao = new LevelLogoDao(activity);


        Set<Integer> finishedLogos = levelLogoDao.getLevelLogos(activity.getLevel());

        final List<LevelLogo> items = LogoManager.getLogos(activity.getLevel());

        // A logo's number is its position in the list, and that position is also the key used in
        // the completed set. For example, the third logo gets number 2 and counts as finished if 2
        // was stored.
        for (int i = 0; i < items.size(); i++) {
            LevelLogo levelLogo = items.get(i);
            levelLogo.number = i;
            levelLogo.finished = finishedLogos.contains(i);
        }


        gridView.setAdapter(new LogosAdapter(items, activity, LayoutInflater.from(activity)));
        gridView.setOnItemClickListener(
                new AdapterView.OnItemClickListener() {
                    public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
                        activity.gotoLogo(position, items.get(position));
                    }
                });


        if (activity.logosGridViewState != null) {
            Log.d("ContentValues", "saving listview state @ onPause restore ");
            gridView.onRestoreInstanceState(activity.logosGridViewState);
        }

    }

    private ParticleSystem showParticle(int particleId, int color) {
        // Up to 100 particles, each living 4000 ms. oneShot below emits all 100 at once from the
        // emitter view; they are pulled by an acceleration aimed at 90 degrees and fade over their
        // last 300 ms.
        ParticleSystem particleSystem = new ParticleSystem(activity, 100, color, 4000);
        particleSystem.setScaleRange(0.7f, 1.3f);
        particleSystem.setSpeedRange(0.1f, 0.25f);
        particleSystem.setAcceleration(0.0001f, 90);
        particleSystem.setRotationSpeedRange(90, 180);
        particleSystem.setFadeOut(300, new AccelerateInterpolator());
        particleSystem.oneShot(container.findViewById(particleId), 100);
        return particleSystem;
    }
}
