package com.solvenix.dogelogo;

import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.ListView;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.solvenix.dogefut19.app.MainActivity;
import com.solvenix.dogelogo.db.DbLevelLogo;
import com.solvenix.dogelogo.db.LevelDao;
import com.solvenix.dogelogo.db.LevelLogoDao;
import com.solvenix.dogefut19.R;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Shows the list of levels. onCreateView inflates the layout and finds the list. onViewCreated
 * merges the fixed level definitions with saved unlocked levels and finished logos, works out
 * per-level counts, points and remaining logos, then sets the adapter and click handler. onPause
 * saves the list's scroll state into a MainActivity field, and onViewCreated restores it, so the
 * position survives the fragment being recreated.
 */
public class LevelsFragment extends Fragment {

    private static final String TAG = "ContentValues";

    private MainActivity activity;

    private View mainView;

    private ListView listView;
    private ViewGroup container;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        this.container = container;
        this.mainView = inflater.inflate(R.layout.fragment_levels, container, false);
        this.activity = (MainActivity) getActivity();
        listView = (ListView) mainView.findViewById(R.id.level_list);
        return mainView;
    }

    @Override
    public void onPause() {
        Log.d(TAG, "saving listview state @ onPause");
        if (listView!=null) {
            // Stored on the activity rather than the fragment so that a new instance of this
            // fragment can read it back.
            activity.levelListViewState = listView.onSaveInstanceState();
        }
        super.onPause();
    }

    /**
     * Sums stars per 0-based level for the finished logos. Each logoNum must index into that
     * level's logo list. For example, two finished logos in level 0 worth 3 and 2 stars give {0:
     * 5}.
     */
    public static  Map<Integer,Integer> getPointsForLevels(List<DbLevelLogo> finishedLogos) {
        Map<Integer,Integer> pointsForLevels = new HashMap<>();
        for (int i =0; i < finishedLogos.size(); i++) {
            DbLevelLogo finishedLogo = finishedLogos.get(i);
            List<LevelLogo> logos = LogoManager.getLogos(finishedLogo.level);
            LevelLogo logo = logos.get(finishedLogo.logoNum);
            Integer pointsForLvl = pointsForLevels.get(finishedLogo.level);
            if (pointsForLvl == null) {
                pointsForLvl = logo.stars;
            } else {
                pointsForLvl += logo.stars;
            }
            pointsForLevels.put(finishedLogo.level, pointsForLvl);
        }
        return pointsForLevels;
    }


    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        List<GameLevel> gameLevels = LevelManager.getGameLevels();

        Set<Integer> levels = new LevelDao(activity).getLevels();

        // Starting at 1 keeps the first level's unlocked flag from LevelManager; the saved set
        // holds 0-based indexes of the other unlocked levels.
        for (int i = 1 ; i < gameLevels.size(); i++) {
            gameLevels.get(i).levelUnlocked = levels.contains(i);
        }

        for (int i = 0 ; i < gameLevels.size(); i++) {
            GameLevel gameLevel = gameLevels.get(i);
            // Display numbers are 1-based, while every map here is keyed by the 0-based list
            // index.
            gameLevel.levelNumber = i + 1;
        }

        List<DbLevelLogo> finishedLogos = new LevelLogoDao(activity).getFinishedLogos();

        // Counts finished logos per level; a logo recorded twice would be counted twice.
        Map<Integer,Integer> logoResolvedForLvl = new HashMap<>();
        for (int i =0; i < finishedLogos.size(); i++) {
            DbLevelLogo finishedLogo = finishedLogos.get(i);
            Integer countPerLvl = logoResolvedForLvl.get(finishedLogo.level);
            if (countPerLvl == null) {
                countPerLvl = 1;
            } else {
                countPerLvl += 1;
            }
            logoResolvedForLvl.put(finishedLogo.level, countPerLvl);
        }

        Map<Integer,Integer> pointsForLevels = getPointsForLevels(finishedLogos);
        for (int i =0; i < gameLevels.size(); i++) {
            GameLevel gameLevel = gameLevels.get(i);
            // Levels with no finished logos get 0 for both the count and the points, instead of a
            // null lookup.
            Integer logosLvl = logoResolvedForLvl.get(i);
            if (logosLvl == null) {
                gameLevel.logosUnlocked = 0;
            } else {
                gameLevel.logosUnlocked = logosLvl;
            }

            Integer pointsLvl = pointsForLevels.get(i);
            if (pointsLvl == null) {
                gameLevel.levelPoints = 0;
            } else {
                gameLevel.levelPoints = pointsLvl;
            }
        }


        // Running total of logos solved in all levels before the current one.
        int previousLevelsLogos=0;

        for (int i =0; i < gameLevels.size(); i++) {
            GameLevel gameLevel = gameLevels.get(i);
            // Turns the cumulative threshold into the number still needed. For example, with
            // threshold 18 and 12 solved earlier, 6 remain; with 20 solved it becomes 0, which
            // means unlocked. The first level (threshold 0) always ends up 0.
            if (gameLevel.logosToUnlock <= previousLevelsLogos) {
                gameLevel.logosToUnlock = 0;
            } else {
                gameLevel.logosToUnlock -= previousLevelsLogos;
            }
            // This is added after the check, so a level's own solved logos count only toward the
            // levels after it.
            previousLevelsLogos+=gameLevel.logosUnlocked;
        }

        listView.setAdapter(new LevelAdapter(gameLevels, activity, LayoutInflater.from(activity)));

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Only rows with nothing left to unlock open the level; locked rows shake instead.
                if (gameLevels.get(position).logosToUnlock == 0) {
                    activity.gotoLevel(position, gameLevels.get(position));
                } else {
                    view.startAnimation(AnimationUtils.loadAnimation(activity, R.anim.shake));
                }
            }

        });
        // Restored after the adapter is set, so the list has rows to scroll to.
        if (activity.levelListViewState  != null) {
            Log.d(TAG, "saving listview state @ onPause restore ");
            listView.onRestoreInstanceState(activity.levelListViewState);
        }

    }


}
