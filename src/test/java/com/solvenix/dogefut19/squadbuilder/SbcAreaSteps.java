package com.solvenix.dogefut19.squadbuilder;

import static org.robolectric.Shadows.shadowOf;

import android.widget.GridView;

import com.solvenix.dogefut19.AppHost;
import com.solvenix.dogefut19.R;
import com.solvenix.dogefut19.app.MainActivity;

import java.util.Arrays;
import java.util.List;

/** What the tests of the squad builder, SBC, draft, concept squad and upgrader screens share besides AppHost's steps. */
public final class SbcAreaSteps {

    /** One club's eleven, each in its own position of 4-4-2 (club 7805 of players.json): rating 86, chemistry 100. */
    public static final int[] CLUB_442 = {780510, 780511, 780509, 780507, 780508, 780506, 780505, 780503, 780504, 780502, 780501};

    /** A finished draft's 23 card ids: club 7805's eleven, then twelve more. */
    public static final List<Integer> DRAFT = Arrays.asList(780501, 780502, 780503, 780504, 780505, 780506, 780507,
            780508, 780509, 780510, 780511, 151745, 3100024, 319616, 186638, 246290, 186634, 299023, 151571, 151779,
            268342, 194670, 782110);

    private SbcAreaSteps() {
    }

    /** Fills count slots of the squad builder from slot index from, each with the first card My cards offers. */
    public static void fillFromMyCards(MainActivity main, int from, int count) {
        for (int i = from; i < from + count; i++) {
            AppHost.click(main, AppHost.SLOTS[i]);
            shadowOf((GridView) main.findViewById(R.id.gridview)).performItemClick(0);
            AppHost.settle();
        }
    }
}
