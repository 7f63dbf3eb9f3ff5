/*
 * Simulates a football match minute by minute from two squads' overall ratings, drawing every
 * outcome from Random instances seeded from the given seed. Each minute, an intensity is chosen
 * from the live score and rating gap, and that intensity sets the odds of a goal. The odds of red
 * cards, yellow cards and injuries are set by the minute number instead. Each event updates
 * per-team state in TeamSimulator, such as goals, booked and removed players, and a current
 * overall that falls with sendings-off and injuries and feeds back into later draws. When a draw
 * is not allowed, a level score leads to minutes 91–116 and then one forced goal.
 */
package com.solvenix.dogefut19.simulation;

import com.solvenix.dogefut19.squadbuilder.SBCard;
import com.solvenix.dogefut19.utils.RandomCollection;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Random;
import java.util.Set;

import org.jetbrains.annotations.NotNull;

public class MatchSimulator {

    public MatchSimulator(SimulatorSquad team1, SimulatorSquad team2, long seed, String team1Name, String team2Name) {
        this.random = new Random(seed);
        this.seed = seed;
        if (team1Name == null) {
            team1Name = "";
        }
        if (team2Name == null) {
            team2Name = "";
        }

        teamSimulator1 = new TeamSimulator();
        teamSimulator2 = new TeamSimulator();
        // String.compareTo gives exactly opposite values for the two orders, so the two team
        // streams differ; with equal names both get the plain seed, the same seed as the match
        // Random.
        teamSimulator1.randomTeam = new Random(seed + team1Name.compareTo(team2Name));
        teamSimulator2.randomTeam = new Random(seed + team2Name.compareTo(team1Name));

        teamSimulator1.startingOverall = team1.getOverall();
        teamSimulator2.startingOverall = team2.getOverall();
        teamSimulator1.team = team1;
        teamSimulator2.team = team2;
        this.teamSimulator1.currentOverall = teamSimulator1.startingOverall;
        this.teamSimulator2.currentOverall = teamSimulator2.startingOverall;
        // True only when team 1's name sorts after team 2's; drawIsEventForFirstTeam uses it to
        // decide which end of a random range counts for team 1.
        teamName1First = team1Name.compareTo(team2Name) > 0;

    }

    /**
     * The shared match stream. Event odds, side choices, injury lengths, the extra-time minute and
     * the scorer draw all use it, so adding or reordering a draw changes every later outcome for
     * the same seed.
     */
    private Random random;
    private long seed;
    private TeamSimulator teamSimulator1, teamSimulator2;
    private boolean teamName1First;

    /**
     * The intensity table is rebuilt every minute from the current score and overalls. Intensity
     * feeds only the goal check; cards and injuries get their odds from the minute.
     */
    public MatchSimulationResult simulate(boolean drawAllowed) {

        List<OneMatchMinute> eventList = new ArrayList<>();
        for (int i = 1; i <= 90; i++) {
            OneMatchMinute oneMatchMinute = new OneMatchMinute();
            oneMatchMinute.minute = i;

            int intensity = getIntensityIntervals().getIntensity(i);

            // Order matters: the goal is drawn first, then red card, yellow card and injury. Each
            // step reads the current overall left by the one before, so a red card in this minute
            // already shifts the side chosen for a yellow, and a player just sent off cannot be
            // booked.
            addEventIfNotNull(oneMatchMinute, checkForGoalEvent(i, intensity));
            oneMatchMinute.addAll(checkForRedCard(i, intensity));
            oneMatchMinute.addAll(checkForYellowCard(i, intensity));
            oneMatchMinute.addAll(checkForInjury(i, intensity));
            // Only minutes with at least one event are kept, so the list has gaps and each entry
            // carries its own minute.
            if (!oneMatchMinute.isEmpty()) {
                eventList.add(oneMatchMinute);
            }

        }
        if (getGoals1() == getGoals2() && !drawAllowed) {
            // Extra time uses a fixed intensity of 3, but adjustIntensity still applies: at 0-0 in
            // minute 100 the goal odds become 3 + (100 − 45) / 5 = 14 in 100.
            for (int i = 91; i <= 116; i++) {
                OneMatchMinute oneMatchMinute = new OneMatchMinute();
                oneMatchMinute.minute = i;
                addEventIfNotNull(oneMatchMinute, checkForGoalEvent(i, 3));
                oneMatchMinute.addAll(checkForRedCard(i, 3));
                oneMatchMinute.addAll(checkForYellowCard(i, 3));
                oneMatchMinute.addAll(checkForInjury(i, 3));

                if (!oneMatchMinute.isEmpty()) {
                    eventList.add(oneMatchMinute);
                }
            }
            if (getGoals1() == getGoals2()) {
                // With equal scores neither goal guard in checkForGoalEvent can reject a forced
                // goal, so this minute, 117 to 120, always decides the match; the check below
                // prints the events and throws if it somehow does not.
                OneMatchMinute oneMatchMinute = addExtraTimeGoal(random.nextInt(4) + 117);
                eventList.add(oneMatchMinute);

                if(getGoals1() == getGoals2()) {
                    System.out.println(eventList.toString());
                    throw new RuntimeException("Agggggg!");
                }
            }
        }
        MatchSimulationResult result = new MatchSimulationResult();
        result.list = eventList;
        result.goals1 = getGoals1();
        result.goals2 = getGoals2();
        return result;
    }

    @NotNull
    private OneMatchMinute addExtraTimeGoal(int minute) {
        OneMatchMinute oneMatchMinute = new OneMatchMinute();
        oneMatchMinute.minute = minute;
        addEventIfNotNull(oneMatchMinute, checkForGoalEvent(oneMatchMinute.minute, Integer.MAX_VALUE));
        return oneMatchMinute;
    }

    private List<MatchEvent> checkForRedCard(int minute, int intensity) {
        return checkForBooking(minute, intensity, true);
    }

    private List<MatchEvent> checkForYellowCard(int minute, int intensity) {
        return checkForBooking(minute, intensity, false);
    }

    /**
     * The passed intensity is replaced by adjustCardIntensity's minute-based value, which
     * drawForEvent compares against 180 for a yellow or 4000 for a red. Example: minute 80 with
     * any table intensity below 30 gives 80 / 4 / 2 = 10, so a yellow is 10 in 180 and a red 10 in
     * 4000; minutes 1–7 give 0, so no card is possible then.
     */
    private List<MatchEvent> checkForBooking(int minute, int intensity, boolean isRedCard) {
        List<MatchEvent> list = new ArrayList<>();
        int currentOverall1 = teamSimulator1.currentOverall;
        int currentOverall2 = teamSimulator2.currentOverall;

        boolean firstTeamBetter2 = currentOverall1 > currentOverall2;
        int diff = Math.abs(currentOverall1 - currentOverall2);
        boolean similarTeams = diff <= 2;
        boolean similarTeams2 = diff <= 5 && diff > 2;

        intensity = adjustCardIntensity(intensity, minute);

        int cardFrequencyFactor = isRedCard ? 4000 : 180;
        if (drawForEvent(intensity, cardFrequencyFactor)) {
            boolean forFirstTeam;
            // Within 2 points the side is an even draw. At 3–5 apart, drawForEvent(4, 10) gives
            // the stronger side the card 4 times in 10 and the weaker side 6. Beyond 5 apart the
            // split is 2 to 8. Because diff is over 2 in those branches, the sides are never equal
            // there.
            if (similarTeams) {
                forFirstTeam = drawIsEventForFirstTeam(1, 2);
            } else {
                if (similarTeams2) {
                    boolean voteForFrequentFoul = drawForEvent(4, 10);
                    forFirstTeam = (firstTeamBetter2 && voteForFrequentFoul) || (!firstTeamBetter2 && !voteForFrequentFoul);
                } else {
                    boolean voteForFrequentFoul = drawForEvent(2, 10);
                    forFirstTeam = (firstTeamBetter2 && voteForFrequentFoul) || (!firstTeamBetter2 && !voteForFrequentFoul);
                }
            }
            if (isRedCard) {
                MatchEvent event = new MatchEvent(MatchEventType.RED_CARD);
                event.forFirstTeam = forFirstTeam;
                TeamSimulator teamSimulator = forFirstTeam ? teamSimulator1 : teamSimulator2;
                // The player is drawn with the team's own Random, sent off for the rest of the
                // match, and the team's current overall drops by 5.
                event.player = findBookedPlayer(teamSimulator.team, teamSimulator.removedPlayers, teamSimulator.randomTeam);
                teamSimulator.removedPlayers.add(event.player);
                teamSimulator.currentOverall -= 5;

                list.add(event);
            } else {
                MatchEvent event = new MatchEvent(MatchEventType.YELLOW_CARD);
                event.forFirstTeam = forFirstTeam;

                TeamSimulator teamSimulator = forFirstTeam ? teamSimulator1 : teamSimulator2;
                event.player = findBookedPlayer(teamSimulator.team, teamSimulator.removedPlayers,
                        teamSimulator.randomTeam);

                // A second yellow for the same card counts as a sending off: the card is removed,
                // the event is flagged, and the overall drops by 1. A first yellow only records
                // the card.
                if (teamSimulator.yellowBookedPlayers.contains(event.player)) {
                    teamSimulator.removedPlayers.add(event.player);
                    event.secondYellowCard = true;
                    teamSimulator.currentOverall -= 1;
                } else {
                    teamSimulator.yellowBookedPlayers.add(event.player);
                }

                list.add(event);
            }
        }
        return list;
    }

    /**
     * True when intensity beats a uniform draw in [0, factor), so for 0 ≤ intensity ≤ factor the
     * probability is intensity/factor; an intensity of 0 never fires.
     */
    private boolean drawForEvent(int intensity, int cardFrequencyFactor) {
        return intensity > random.nextInt(cardFrequencyFactor);
    }


    /**
     * Uses the same minute-based value as cards, against 2000. The side is picked evenly and the
     * injury lasts 1–6 matches. The player is removed and that team's overall falls by 1.
     */
    private List<MatchEvent> checkForInjury(int minute, int intensity) {
        List<MatchEvent> list = new ArrayList<>();
        intensity = adjustCardIntensity(intensity, minute);
        if (drawForEvent(intensity, 2000)) {
            boolean forFirstPlayer = drawIsEventForFirstTeam(1, 2);
            MatchEvent event = new MatchEvent(MatchEventType.INJURY);

            event.forFirstTeam = forFirstPlayer;
            event.injuryMatches = random.nextInt(6) + 1;
            TeamSimulator teamSimulator = forFirstPlayer ? teamSimulator1 : teamSimulator2;
            event.player = findInjuredPlayer(teamSimulator.team, teamSimulator.removedPlayers,
                    teamSimulator.randomTeam);
            teamSimulator.removedPlayers.add(event.player);
            teamSimulator.currentOverall -= 1;

            list.add(event);
        }

        return list;
    }

    private void addEventIfNotNull(OneMatchMinute oneMatchMinute, MatchEvent event) {
        if (event != null) {
            oneMatchMinute.addEvent(event);
        }
    }

    /**
     * A forced goal skips the odds draw but still goes through side choice and the guards.
     * Otherwise the adjusted intensity is the chance per 100 of a goal this minute.
     */
    private MatchEvent checkForGoalEvent(int minute, int intensity) {
        // An intensity above 100 forces a goal (used for the deciding extra-time goal)
        boolean forced = false;
        if (intensity > 100 ) {
            intensity = 1;
            forced = true;
        }
        intensity = adjustIntensity(intensity, minute);

        int currentOverall1 = teamSimulator1.currentOverall;
        int currentOverall2 = teamSimulator2.currentOverall;

        if (!forced && !drawForEvent(intensity, 100)) {
            return null;
        }
        // Equal overalls count as team 1 better and give 50. Example: overalls 80 and 83 give diff
        // 3 and firstTeamBetter false, so team 1 gets 100 − 66 = 34.
        int chance = getChanceForFirstTeamGoal(Math.abs(currentOverall1 - currentOverall2),
                currentOverall1 >= currentOverall2);

        boolean draw = drawIsEventForFirstTeam(chance, 100);

        // These guards use starting overalls. With ratings within 2 and a 4-goal margin, a goal
        // for the leading side is dropped and the minute gets no goal. With ratings within 5 and a
        // 2-goal margin, a goal for the leader is dropped only if that leader started lower-rated.
        // The random draws are already used up when a goal is dropped.
        if(Math.abs(teamSimulator1.startingOverall - teamSimulator2.startingOverall) <= 2  &&
            Math.abs(teamSimulator1.goals - teamSimulator2.goals) == 4) {
            if(draw && teamSimulator1.goals > teamSimulator2.goals) return null;
            if(!draw && teamSimulator1.goals < teamSimulator2.goals) return null;
        }
        if(Math.abs(teamSimulator1.startingOverall - teamSimulator2.startingOverall) <= 5  &&
                Math.abs(teamSimulator1.goals - teamSimulator2.goals) == 2) {
            if(draw && teamSimulator1.goals > teamSimulator2.goals &&
                    teamSimulator1.startingOverall < teamSimulator2.startingOverall) return null;
            if(!draw && teamSimulator1.goals < teamSimulator2.goals &&
                    teamSimulator1.startingOverall > teamSimulator2.startingOverall) return null;
        }
        MatchEvent event = new MatchEvent(MatchEventType.GOAL);
        event.forFirstTeam = draw;
        event.chanceForFirst = chance;
        TeamSimulator teamSimulator = draw ? teamSimulator1 : teamSimulator2;
        // The tally rises before the scorer is chosen, and the scorer comes from cards not sent
        // off or injured.
        teamSimulator.goals++;

        SBCard scorer = findScorerForGoal(teamSimulator.team, teamSimulator.removedPlayers, teamSimulator.randomTeam);

        event.player = scorer;
        return event;
    }

    /**
     * Both branches succeed with probability chance/base; teamName1First only picks which end of
     * the draw counts. Example: with chance 59 and base 100, team 1 wins on 0–58 when it is true,
     * or on 41–99 otherwise.
     */
    private boolean drawIsEventForFirstTeam(int chance, int base) {
        if (teamName1First) {
            return random.nextInt(base) < chance;
        } else {
            return random.nextInt(base) >= base - chance;
        }
    }

    /**
     * Draws an index 0–10 from the team's own Random until the card is neither removed nor has
     * card id -1; findBookedPlayer works the same way.
     */
    private SBCard findInjuredPlayer(SimulatorSquad team, Set<SBCard> removedPlayers, Random randomTeam) {
        SBCard scorer = null;
        do {
            int cardIndex = randomTeam.nextInt(11);
            scorer = team.getCardAtIndex(cardIndex);
        } while (removedPlayers.contains(scorer) || scorer.getCardId() == -1);
        return scorer;
    }

    private SBCard findBookedPlayer(SimulatorSquad team, Set<SBCard> removedPlayers, Random randomTeam) {
        SBCard scorer = null;
        do {
            int cardIndex = randomTeam.nextInt(11);
            scorer = team.getCardAtIndex(cardIndex);
        } while (removedPlayers.contains(scorer) || scorer.getCardId() == -1);
        return scorer;
    }


    /**
     * Repeats the weighted pick, which uses the shared match Random, until it lands on a card not
     * in removedPlayers.
     */
    private SBCard findScorerForGoal(SimulatorSquad team1, Set<SBCard> removedPlayers, Random randomTeam) {
        SBCard scorer = null;
        do {
            scorer = getScorer(team1);
        } while (removedPlayers.contains(scorer));
        return scorer;
    }

    /**
     * Weight = overall factor × card-position weight × shooting factor × formation-slot weight.
     * The overall factor is overall − 60 above 60, else 1; the shooting factor is sho − 50 above
     * 50, else 1. Example: an ST card with overall 85 and sho 80 in an ST slot gives 25 × 6 × 30 ×
     * 6 = 27000, while a CB with overall 80 and sho 40 in a CB slot gives 20. Cards with weight 0
     * are left out.
     */
    public SBCard getScorer(SimulatorSquad team1) {
        RandomCollection randomCollection = new RandomCollection(random);
        for (int i = 0; i < 11; i++) {
            SBCard card = team1.getCardAtIndex(i);

            int overallFactor = card.getOverall() > 60 ? (card.getOverall() - 60) : 1;
            int positionFactor = getPositionWeight(card.getPosition());
            int shootingFactor = 1;
            int sho = team1.getSho(i);
            if (sho > 50) {
                shootingFactor = sho - 50;
            }
            int positionFactor2 = getPositionWeight(team1.getFormationPosAtIndex(i));
            int overallChanceForGoal = overallFactor * positionFactor * shootingFactor * positionFactor2;
            if (overallChanceForGoal > 0) {
                randomCollection.add(overallChanceForGoal, card);
            }
        }
        SBCard next = (SBCard) randomCollection.next();
        return next;
    }

    /**
     * Any code not listed returns 0, which zeroes the product in getScorer and keeps that card out
     * of the scorer draw.
     */
    private int getPositionWeight(String position) {
        int positionFactor = 0;
        switch (position) {
            case "CF":
            case "ST":
            case "RF":
            case "LF":
                positionFactor = 6;
                break;
            case "RM":
            case "LM":
            case "RW":
            case "LW":
                positionFactor = 5;
                break;
            case "CDM":
            case "CM":
            case "CAM":
                positionFactor = 3;
                break;
            case "RB":
            case "CB":
            case "LB":
            case "RWB":
            case "LWB":
                positionFactor = 1;
                break;

        }
        return positionFactor;
    }

    /**
     * Returns team 1's percent chance of taking the goal. A gap of 13 or more runs past the table
     * and gives the goal to the better side for certain.
     */
    private int getChanceForFirstTeamGoal(int diff, boolean firstTeamBetter) {
        int chance = 0;
        if (diff >= chancesForGoal.length) {
            return firstTeamBetter ? 100 : 0;
        } else {
            chance = chancesForGoal[diff];
        }
        return firstTeamBetter ? chance : (100 - chance);
    }

    /**
     * Picks per-phase intensities from the goal gap (level, 1, 2, more) and the overall gap (up to
     * 2, 3–5, over 5). Because && binds before ||, firstTeamLeads is true when the leading side's
     * current overall is at least the trailing side's, whichever team that is. Example: 1-0 with
     * team 1 at 80 and team 2 at 85 gives the 3–5 band with firstTeamLeads false, so the table is
     * (6, 8, 10) and minute 60 uses 8.
     */
    private IntensityIntervals getIntensityIntervals() {
        int goalsDiff = teamSimulator1.goals - teamSimulator2.goals;
        int overallDesc = teamSimulator1.currentOverall - teamSimulator2.currentOverall;
        int overallDiff = Math.abs(overallDesc);
        goalsDiff = Math.abs(goalsDiff);
        boolean firstTeamLeads = goalsDiff > 0 && (teamSimulator1.goals > teamSimulator2.goals &&
                teamSimulator1.currentOverall >= teamSimulator2.currentOverall) ||
                (teamSimulator1.goals < teamSimulator2.goals &&
                        teamSimulator1.currentOverall <= teamSimulator2.currentOverall);

        boolean similarTeams = overallDiff <= 2;
        boolean similarTeams2 = overallDiff <= 5 && overallDiff > 2;
        if (teamSimulator1.goals == teamSimulator2.goals) {
            if (similarTeams) {
                return new IntensityIntervals(2, 3, 4);
            } else if (similarTeams2) {
                return new IntensityIntervals(3, 4, 5);
            } else {
                return new IntensityIntervals(4, 6, 8);
            }
        } else if (goalsDiff == 1) {
            if (firstTeamLeads) {
                if (similarTeams) {
                    return new IntensityIntervals(5, 7, 9);
                } else if (similarTeams2) {
                    return new IntensityIntervals(4, 6, 8);
                } else {
                    return new IntensityIntervals(4, 6, 7);
                }
            } else {
                if (similarTeams) {
                    return new IntensityIntervals(5, 7, 9);
                } else if (similarTeams2) {
                    return new IntensityIntervals(6, 8, 10);
                } else {
                    return new IntensityIntervals(7, 9, 10);
                }
            }
        } else if (goalsDiff == 2) {
            if (firstTeamLeads) {
                if (similarTeams) {
                    return new IntensityIntervals(5, 7, 7);
                } else if (similarTeams2) {
                    return new IntensityIntervals(4, 5, 6);
                } else {
                    return new IntensityIntervals(4, 5, 6);
                }
            } else {
                if (similarTeams) {
                    return new IntensityIntervals(5, 7, 7);
                } else if (similarTeams2) {
                    return new IntensityIntervals(7, 9, 10);
                } else {
                    return new IntensityIntervals(7, 10, 10);
                }
            }
        } else {
            if (firstTeamLeads) {
                if (similarTeams) {
                    return new IntensityIntervals(3, 4, 5);
                } else if (similarTeams2) {
                    return new IntensityIntervals(2, 4, 5);
                } else {
                    return new IntensityIntervals(2, 4, 5);
                }
            } else {
                if (similarTeams) {
                    return new IntensityIntervals(3, 4, 5);
                } else if (similarTeams2) {
                    return new IntensityIntervals(6, 7, 9);
                } else {
                    return new IntensityIntervals(8, 9, 10);
                }
            }

        }

    }


    /**
     * Returns a value from the minute, not the intensity. Below 30 it is minute / 4 / 2 in integer
     * division, which covers every table and extra-time intensity; for 30–59 it is minute / 2, and
     * at 60 or more it is the minute itself.
     */
    private static int adjustCardIntensity(int intensity, int minute) {
        if (intensity < 30) {
            minute = minute / 4;

        }
        if (intensity < 60) {
            minute = minute / 2;

        }
        return minute;
    }

    /**
     * Step order matters. A goalless second half adds a point per 5 minutes past 45. Over 2 total
     * goals zero the first half and halve the rest, and over 3 halve again before minute 80. Over
     * 6 total goals, or 6 for one side, stop scoring. Minute 90 doubles whatever remains. Example:
     * 2-2 in minute 60 with table value 8 gives 8 / 2 / 2 = 2.
     */
    private int adjustIntensity(int intensity, int minute) {
        int goals1 = teamSimulator1.goals;
        int goals2 = teamSimulator2.goals;
        if (minute > 45 && (goals1 + goals2) == 0) {
            intensity = intensity + ((minute - 45) / 5);
        }
        int totalGoals = goals1 + goals2;
        if (totalGoals > 2 && minute < 45) {
            intensity = 0;
        }
        if (totalGoals > 2) {
            intensity = intensity / 2;
        }
        if (totalGoals > 3 && minute < 80) {
            intensity = intensity / 2;
        }

        if (totalGoals > 6) {
            intensity = 0;
        }
        if (goals1 > 5 || goals2 > 5) {
            intensity = 0;
        }
        if (minute == 90) {
            intensity = intensity * 2;
        }

        return intensity;
    }


    /**
     * Percent chance that a goal goes to the better-rated side, indexed by current overall gap
     * 0–12.
     */
    private static final int[] chancesForGoal = new int[]{50, 54, 59, 66, 73, 79, 85, 88, 92, 94, 96, 98, 99};


    /**
     * Per-team mutable state for one simulation, read and written only by MatchSimulator.
     */
    public static class TeamSimulator {
        /**
         * Used only to pick booked and injured players, so those picks leave the shared match
         * stream untouched.
         */
        private Random randomTeam;
        private int goals = 0;
        private int startingOverall;
        /**
         * Falls by 5 per red card and by 1 per second yellow or injury. The card side choice, the
         * goal side chance and the intensity table all read it.
         */
        private int currentOverall;
        private SimulatorSquad team;
        /**
         * Holds only first yellows; a second yellow moves the card to removedPlayers.
         */
        private Set<SBCard> yellowBookedPlayers = new HashSet<>();
        /**
         * Sent-off and injured cards; they are excluded from later bookings, injuries and goals.
         */
        private Set<SBCard> removedPlayers = new HashSet<>();
    }

    /**
     * Live tallies; simulate reads them for the tie checks and the result.
     */
    public int getGoals1() {
        return teamSimulator1.goals;
    }

    public int getGoals2() {
        return teamSimulator2.goals;
    }

    /**
     * Kept only for reporting; every Random is seeded from it in the constructor.
     */
    public long getSeed() {
        return seed;
    }

    public static class IntensityIntervals {

        public IntensityIntervals(int intensityFirst45, int intensity46to74, int intensity75plus) {
            this.intensityFirst45 = intensityFirst45;
            this.intensity46to74 = intensity46to74;
            this.intensity75plus = intensity75plus;
        }

        int intensityFirst45;
        int intensity46to74;
        int intensity75plus;

        /**
         * Minutes up to 45 use the first value, 46–74 the second, and 75 onward the third.
         */
        int getIntensity(int minute) {
            if (minute <= 45) {
                return intensityFirst45;
            } else if (minute <= 74) {
                return intensity46to74;
            } else {
                return intensity75plus;
            }
        }
    }
}
