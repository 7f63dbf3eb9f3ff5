/*
 * Maps game outcomes to prize packs for the match modes. Each method picks a fixed table by
 * branching on one result: the cup stage reached (from WorldCupManager queries), the match score
 * against the opponent, the win count held in the instance, or a score passed to the champions
 * lookup. The two nested holders compute their three prizes on demand and return themselves, so
 * the static factories can construct and fill them in one step. The other methods return enum
 * lists, pack-code strings, or a Reward record that carries pack codes.
 */
package com.solvenix.dogefut19.match;

import com.solvenix.dogefut19.cards.PackReward;
import com.solvenix.dogefut19.ucl.WorldCupManager;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class PrizeGenerator {

    /**
     * Holds three packs chosen by how far the player went in the cup. The prize fields stay null
     * until one of the two reward methods runs. Each run overwrites all three, so the getters
     * return whatever the last method called chose.
     */
    public static class DogempionsReward {
        private WorldCupManager worldCupManager;
        private PackReward prize1;
        private PackReward prize2;
        private PackReward prize3;

        public DogempionsReward(WorldCupManager worldCupManager) {
            this.worldCupManager = worldCupManager;
        }

        public PackReward getPrize1() {
            return prize1;
        }

        public PackReward getPrize2() {
            return prize2;
        }

        public PackReward getPrize3() {
            return prize3;
        }

        /**
         * Checks stages from the furthest down and takes the first that answers true. A player who
         * is champion therefore gets the champion set even if the earlier-stage checks would also
         * be true. With no stage reached, all three prizes are RED. Returns this so the factory
         * can construct and fill in one expression.
         */
        public DogempionsReward getMultiplayerReward() {
            if (worldCupManager.amIChampion()) {
                prize1 = PackReward.OPTIMUS;
                prize2 = PackReward.ALL_RED;
                prize3 = PackReward.PLUS_87;
            } else if (worldCupManager.hasAdvancedSemiFinal()) {
                prize1 = PackReward.THREE_RED;
                prize2 = PackReward.THREE_RED;
                prize3 = PackReward.PLUS_86;
            } else if (worldCupManager.hasAdvancedQuorterFinal()) {
                prize1 = PackReward.THREE_RED;
                prize2 = PackReward.TWO_RED;
                prize3 = PackReward.PLUS_86;
            } else if (worldCupManager.hasAdvancedOneEight()) {
                prize1 = PackReward.THREE_RED;
                prize2 = PackReward.TWO_RED;
                prize3 = PackReward.PLUS_85;
            } else if (worldCupManager.hasAdvancedGroupStage()) {

                prize1 = PackReward.THREE_RED;
                prize2 = PackReward.TWO_RED;
                prize3 = PackReward.PLUS_84;
            } else {
                prize1 = PackReward.RED;
                prize2 = PackReward.RED;
                prize3 = PackReward.RED;
            }

            return this;
        }

        /**
         * Uses the same stage order as the multiplayer table, with its own set of packs for each
         * stage. Only the fallback of three RED packs matches the multiplayer set exactly.
         */
        public DogempionsReward getSinglePlayerReward() {

            if (worldCupManager.amIChampion()) {
                prize1 = PackReward.OPTIMUS;
                prize2 = PackReward.THREE_RED;
                prize3 = PackReward.PLUS_87;
            } else if (worldCupManager.hasAdvancedSemiFinal()) {
                prize1 = PackReward.TWO_RED;
                prize2 = PackReward.THREE_RED;
                prize3 = PackReward.PLUS_85;
            } else if (worldCupManager.hasAdvancedQuorterFinal()) {
                prize1 = PackReward.TWO_RED;
                prize2 = PackReward.TWO_RED;
                prize3 = PackReward.PLUS_85;
            } else if (worldCupManager.hasAdvancedOneEight()) {
                prize1 = PackReward.TWO_RED;
                prize2 = PackReward.TWO_RED;
                prize3 = PackReward.PLUS_84;
            } else if (worldCupManager.hasAdvancedGroupStage()) {
                prize1 = PackReward.TWO_RED;
                prize2 = PackReward.TWO_RED;
                prize3 = PackReward.PLUS_83;
            } else {
                prize1 = PackReward.RED;
                prize2 = PackReward.RED;
                prize3 = PackReward.RED;
            }
            return this;
        }
    }

    /**
     * Picks three pack codes from one match result. Both scores are fixed at construction, and the
     * prizes stay null until getPrizes runs.
     */
    public static class PackAndPlayReward {

        private String prize1;
        private String prize2;
        private String prize3;

        private int score;
        private int scoreOpponent;

        public PackAndPlayReward(int score, int scoreOpponent) {
            this.score = score;
            this.scoreOpponent = scoreOpponent;
        }

        public String getPrize1() {
            return prize1;
        }

        public String getPrize2() {
            return prize2;
        }

        public String getPrize3() {
            return prize3;
        }

        /**
         * Compares the two scores to decide win, draw or loss. For example, 2 to 1 gives PLUS_85,
         * CLUB, ALLGOLD; 1 to 1 swaps the first for PLUS_84; 0 to 1 gives ALLGOLD and two GOLD. It
         * stores pack codes rather than enum values, so callers get strings directly.
         */
        public PackAndPlayReward getPrizes() {
            if (score > scoreOpponent) {
                prize1 = PackReward.PLUS_85.getPackCode();
                prize2 = PackReward.CLUB.getPackCode();
                prize3 = PackReward.ALLGOLD.getPackCode();
            } else if (score == scoreOpponent) {
                prize1 = PackReward.PLUS_84.getPackCode();
                prize2 = PackReward.CLUB.getPackCode();
                prize3 = PackReward.ALLGOLD.getPackCode();
            } else {
                prize1 = PackReward.ALLGOLD.getPackCode();
                prize2 = PackReward.GOLD.getPackCode();
                prize3 = PackReward.GOLD.getPackCode();
            }
            return this;
        }
    }

    /**
     * Result record for the champions lookup: a tier name, a file name of the form rewardN, three
     * pack codes, and the lowest score that reaches the tier.
     */
    public static class Reward {
        public String name;
        public String fileName;
        public String prize1;
        public String prize2;
        public String prize3;
        public int fromWins;
    }

    /**
     * Nine pack codes: CLUB, then the PLUS tiers in ascending order. PLUS_85 appears twice, at
     * indexes 5 and 6, so valid indexes run from 0 to 8.
     */
    public static final String[] QUIZ_AWARDS = {
            PackReward.CLUB.getPackCode(),
            PackReward.PLUS_81.getPackCode(),
            PackReward.PLUS_82.getPackCode(),
            PackReward.PLUS_83.getPackCode(),
            PackReward.PLUS_84.getPackCode(),
            PackReward.PLUS_85.getPackCode(),
            PackReward.PLUS_85.getPackCode(),
            PackReward.PLUS_86.getPackCode(),
            PackReward.PLUS_87.getPackCode(),
    };

    /**
     * Number of won matches, which selects the row in both the draft and the tournament tables. It
     * is public and mutable, so changing it after construction changes later lookups.
     */
    public int winningMatches;

    public PrizeGenerator(int winningMatches) {
        this.winningMatches = winningMatches;
    }

    public static PackReward getPrizeForOfflinePenaltyWin() {
        return PackReward.PLUS_85;
    }

    public static PackReward getPrizeForOnlineOnePenaltyWin() {
        return PackReward.CLUB;
    }


    public static PackReward getPrizeForFriendlyMatch() {
        return PackReward.CLUB;
    }

    /**
     * Cases 0 to 3 each give a fixed trio. Any other value, including negatives or four and above,
     * falls to the default top trio. Arrays.asList returns a fixed-size list, so callers cannot
     * add or remove entries.
     */
    public List<PackReward> getDraftPrizesPacks() {
        switch (winningMatches) {
            case 0:
                return Arrays.asList(PackReward.SILVER, PackReward.GOLD, PackReward.GOLD);
            case 1:
                return Arrays.asList(PackReward.GOLD, PackReward.PLUS_83, PackReward.ALLGOLD);
            case 2:
                return Arrays.asList(PackReward.PLUS_84, PackReward.ALLGOLD, PackReward.CLUB);
            case 3:
                return Arrays.asList(PackReward.PLUS_86, PackReward.CLUB, PackReward.PLUS_87);
            default:
            return Arrays.asList(PackReward.OPTIMUS, PackReward.TOTS92, PackReward.PLUS_87);
        }

    }
    /**
     * Rows grow with wins: zero wins yields one pack, one win yields two, and two or more yield
     * three. Values outside 0 to 3 use the default row. The enum list is then copied into a new
     * ArrayList of pack codes, so the caller can modify the returned list.
     */
    public List<String> getTournamentPrizesPacks(int position) {

        List<PackReward> rewards;
        switch (winningMatches) {
            case 0:
                rewards = Arrays.asList(PackReward.RED);
                break;

            case 1:
                rewards = Arrays.asList(PackReward.TWO_RED, PackReward.GOLD);
                break;
            case 2:
                rewards = Arrays.asList(PackReward.CLUB, PackReward.TWO_RED, PackReward.PLUS_83);
                break;
            case 3:
                rewards = Arrays.asList(PackReward.PLUS_85, PackReward.CLUB, PackReward.PLUS_86);
                break;
            default:
                rewards = Arrays.asList(PackReward.PLUS_87, PackReward.TOTS92, PackReward.CLUB);
        }

        List<String> packRewards = new ArrayList<>();
        for (PackReward reward : rewards) {
            packRewards.add(reward.getPackCode());
        }
        return packRewards;
    }

    /**
     * Builds a new holder on each call, so results from separate calls never share prize fields.
     */
    public static DogempionsReward getDogempionsSinglePlayerReward(WorldCupManager worldCupManager) {
        DogempionsReward dogempionsReward = new PrizeGenerator.DogempionsReward(worldCupManager);
        return dogempionsReward.getSinglePlayerReward();
    }

    public static DogempionsReward getDogempionsMultiPlayerReward(WorldCupManager worldCupManager) {
        DogempionsReward dogempionsReward = new PrizeGenerator.DogempionsReward(worldCupManager);
        return dogempionsReward.getMultiplayerReward();
    }




    public static PackAndPlayReward getPackAndPlayRewards(int score, int scoreOpponent) {
        PackAndPlayReward packAndPlayReward = new PackAndPlayReward(score, scoreOpponent);
        return packAndPlayReward.getPrizes();
    }

    /**
     * Tests thresholds from highest to lowest and stops at the first match, so each tier covers
     * scores from its own threshold up to one below the next. For example, 19 fails the 20 check
     * but passes 17, giving Gold 2, reward8 and fromWins 17. Scores below 2, including negatives,
     * keep the Bronze 3 defaults with fromWins 0.
     */
    public static Reward getRewardForFutChampionsMatches(int scored) {
        String fileName = "reward1";
        String name = "Bronze 3";
        PackReward prize1 = PackReward.GOLD;
        PackReward prize2 = PackReward.CLUB;
        PackReward prize3 = PackReward.RED;
        int fromWins = 0;
        if (scored >= 27) {
            prize1 = PackReward.TOTS92;
            prize2 = PackReward.PLUS_91;
            prize3 = PackReward.OPTIMUS;
            fileName = "reward12";
            name = "Elite 1";
            fromWins = 27;
        } else if (scored >= 25) {
            prize1 =  PackReward.TOTS92;
            prize2 = PackReward.PLUS_90;
            prize3 =  PackReward.OPTIMUS;
            fileName = "reward11";
            name = "Elite 2";
            fromWins = 25;
        } else if (scored >= 23) {
            prize1 = PackReward.PICK_6;
            prize2 = PackReward.PLUS_89;
            prize3 = PackReward.OPTIMUS;
            fileName = "reward10";
            name = "Elite 3";
            fromWins = 23;
        } else if (scored >= 20) {
            prize1 = PackReward.PICK_6;
            prize2 = PackReward.PLUS_90;
            prize3 = PackReward.ICON;
            fileName = "reward9";
            name = "Gold 1";
            fromWins = 20;
        } else if (scored >= 17) {
            prize1 = PackReward.PICK_5;
            prize2 = PackReward.PLUS_90;
            prize3 = PackReward.ICON;
            fileName = "reward8";
            name = "Gold 2";
            fromWins = 17;
        } else if (scored >= 14) {
            prize1 = PackReward.PLUS_89;
            prize2 = PackReward.PICK_5;
            prize3 = PackReward.ICON;
            fileName = "reward7";
            name = "Gold 3";
            fromWins = 14;
        } else if (scored >= 11) {
            prize1 = PackReward.PICK_4;
            prize2 = PackReward.PLUS_89;
            prize3 = PackReward.ICON;
            fileName = "reward6";
            name = "Silver 1";
            fromWins = 11;
        } else if (scored >= 8) {
            prize1 = PackReward.PICK_4;
            prize2 = PackReward.PLUS_88;
            prize3 =  PackReward.ICON;
            fileName = "reward5";
            name = "Silver 2";
            fromWins = 8;
        } else if (scored >= 6) {
            prize1 = PackReward.PLUS_86;
            prize2 = PackReward.PLUS_87;
            prize3 = PackReward.ICON;
            fileName = "reward4";
            name = "Silver 3";
            fromWins = 6;
        } else if (scored >= 4) {
            prize1 = PackReward.PLUS_85;
            prize2 = PackReward.PLUS_86;
            prize3 =  PackReward.ICON;
            fileName = "reward3";
            name = "Bronze 1";
            fromWins = 4;
        } else if (scored >= 2) {
            prize1 = PackReward.PLUS_84;
            prize2 = PackReward.PLUS_83;
            prize3 = PackReward.RED;
            fileName = "reward2";
            name = "Bronze 2";
            fromWins = 2;
        } else {
            prize1 = PackReward.GOLD;
            prize2 = PackReward.CLUB;
            prize3 = PackReward.RED;
        }

        // Pack enums are converted to codes only here, after the tier is settled.
        Reward reward = new Reward();
        reward.fileName = fileName;
        reward.name = name;
        reward.fromWins = fromWins;
        reward.prize1 = prize1.getPackCode();
        reward.prize2 = prize2.getPackCode();
        reward.prize3 = prize3.getPackCode();

        return reward;
    }

}
