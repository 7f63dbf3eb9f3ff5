package com.solvenix.dogelogo;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Random;
import java.util.Set;

/**
 * Tracks a guess at a logo's name, built from a pool of letter tiles. answerLetters holds the
 * letter at each answer position ("" when empty), and usedIndexes holds the pool tile placed there
 * (-1 when none); each change updates both together. Positions where the answer has a space, * or
 * # never need filling and count as correct. Hinted positions go into blockedIndexes and cannot be
 * cleared by the player. The public methods that change state are synchronized and return indexes
 * that let the caller move tiles to match.
 */
public class LogoEngine {

    private List<String> answerLetters =  new ArrayList<>();
    private String answer;
    /**
     * Also answers whether a pool tile is already in use, through contains.
     */
    private List<Integer> usedIndexes = new ArrayList<>();
    private Set<Integer> blockedIndexes = new HashSet<>();

    private List<String> toChooseLetters = new ArrayList<>();

    /**
     * Once set, isWin is always true and the player can no longer place or remove tiles.
     */
    boolean forceSolve  = false;

    /**
     * One slot per answer character, special ones included, so slot i always lines up with
     * answer.charAt(i).
     */
    LogoEngine(String correctAnswer, List<String> allLetters) {
        answer = correctAnswer;
        toChooseLetters = allLetters;
        for (int i = 0; i < correctAnswer.length(); i++) {
            answerLetters.add("");
            usedIndexes.add(-1);
        }
    }

    /**
     * Returns the pool index of the removed tile so the caller can show it again. It returns -1
     * when the game is won, the position is blocked or the slot is empty.
     */
    public synchronized int removeLetter(int indexInAnswer) {
        if (isWin() || blockedIndexes.contains(indexInAnswer)) {
            return -1;
        }
        int usedLetterIndex = usedIndexes.get(indexInAnswer);
        if (usedLetterIndex==-1) {
            return -1;
        }
        usedIndexes.set(indexInAnswer,-1);
        answerLetters.set(indexInAnswer, "");
        return usedLetterIndex;
    }

    /**
     * Puts the given pool tile into the first empty non-special slot and returns that slot. It
     * returns -1 if the game is won, the tile is already placed or no slot is free.
     */
    public synchronized int chooseLetter(int indexInChoose) {

        if (isWin()) {
            return -1;
        }
        if (usedIndexes.contains(indexInChoose)) {
            return -1;
        }
        int emptyIndex = findEmptyIndex();
        if (emptyIndex!=-1) {
            setAnswerLetter(indexInChoose, emptyIndex);
        }
        return emptyIndex;
    }

    /**
     * indexToSet is the hinted answer position. lowerIndexToShow is the pool tile that was there
     * before (-1 if empty). lowerIndexToClear is the pool tile moved into it, or -1.
     * upperIndexToClear is another answer position whose tile was moved, or -1.
     */
    static class RandomLetterHintResult {
        int indexToSet;
        int lowerIndexToClear;
        int upperIndexToClear;
        String properLetter;
        int lowerIndexToShow;
    }

    public synchronized RandomLetterHintResult doRandomLetterHint() {
        RandomLetterHintResult result = new RandomLetterHintResult();

        List<Integer> letterIndexesToResolve = new ArrayList<>();
        for (int i = 0; i < answer.length(); i++) {
            if (isAnswerLetterAtIndexNotOK(i)) {
                letterIndexesToResolve.add(i);
            }
        }

        // nextInt needs a positive bound, so at least one position must be empty or wrong when
        // this is called.
        int randomInt = new Random().nextInt(letterIndexesToResolve.size());
        int indexToChangeWithCorrect = letterIndexesToResolve.get(randomInt);
        result.indexToSet = indexToChangeWithCorrect;
        result.lowerIndexToShow = usedIndexes.get(indexToChangeWithCorrect);
        // The tile is removed before the position is blocked, because removeLetter refuses blocked
        // positions.
        removeLetter(indexToChangeWithCorrect);
        // the hinted position can no longer be cleared by the player
        blockedIndexes.add(result.indexToSet);

        String letter = String.valueOf(answer.charAt(indexToChangeWithCorrect));
        result.properLetter = letter;

        // The correct letter is set before the search below, so the hinted position itself counts
        // as correct and is not picked there.
        answerLetters.set(indexToChangeWithCorrect,letter);

        int indexLetterToChoose=-1;
        // Only the first 14 pool tiles are searched, so the pool must hold at least 14 letters.
        for (int i = 0; i < 14;i++ ) {
            String letter2 = toChooseLetters.get(i);
            if (letter2.equals(letter) && !usedIndexes.contains(i)) {
                indexLetterToChoose =i;
                break;
            }
        }
        if (indexLetterToChoose!=-1) {
            setAnswerLetter(indexLetterToChoose, indexToChangeWithCorrect);
            result.upperIndexToClear = -1;
            result.lowerIndexToClear = indexLetterToChoose;
        } else {
            int position=-1;
            // The loop keeps the last wrongly placed position that holds the needed letter, and
            // that position's tile is moved to the hinted one.
            for (int i = 0; i < answer.length(); i++) {
                if (answerLetters.get(i).equals(letter) && isAnswerLetterAtIndexNotOK(i)) {
                    position=i;
                }
            }
            int indexToSet = removeLetter(position);
            setAnswerLetter(indexToSet, indexToChangeWithCorrect);

            result.lowerIndexToClear = -1;
            result.upperIndexToClear = position;

        }


        return result;
    }

    /**
     * Sets the flag that makes isWin return true, which also stops removeLetter and chooseLetter.
     */
    public synchronized void doSolveHint() {
        forceSolve = true;
    }

    static class BombHintResult {
        List<Integer> answerIndexesToClear = new ArrayList<>();
        List<Integer> toChooseLettersIndexesToHide = new ArrayList<>();

    }
    /**
     * Builds a multiset of the letters the answer needs and removes those already used at blocked
     * positions. It keeps placed letters that still meet a need (by letter, not position) and
     * clears the rest. Unused pool tiles that meet a remaining need are kept, and the others are
     * listed to hide. For example, with answer "AB" and "C" placed at 0, C is cleared; of unused
     * tiles A, C, B, D, tiles C and D are hidden.
     */
    public synchronized BombHintResult doBombHint() {
        BombHintResult result = new BombHintResult();
        // clear answer letters and hide choices that are not needed for the answer
        List<String> letters = new ArrayList<>();
        for (int i = 0; i < answer.length(); i++) {
            String letter = String.valueOf(answer.charAt(i));
            if (!isSpecialChar(i)) {
                letters.add(letter);
            }
        }
        // hinted letters are right and blocked, so they are counted first and never cleared
        for (int i : blockedIndexes) {
            // List.remove(Object) removes a single occurrence, so a repeated letter is only used
            // up once.
            letters.remove(answerLetters.get(i));
        }
        for (int i = 0; i < answerLetters.size(); i++) {
            String letter = answerLetters.get(i);
            if (!isSpecialChar(i) && !blockedIndexes.contains(i)) {
                if (letters.contains(letter)) {
                    letters.remove(letter);
                } else {
                    clearAnswerLetter(i);
                    result.answerIndexesToClear.add(i);
                }
            }
        }

        // Tiles cleared above now have usedIndexes of -1, so they are checked here as well.
        for (int i = 0; i < toChooseLetters.size(); i++) {
            if (!usedIndexes.contains(i)) {
                String letter = toChooseLetters.get(i);
                if (letters.contains(letter)) {
                    letters.remove(letter);
                } else {
                    result.toChooseLettersIndexesToHide.add(i);
                }
            }
        }

        return result;
    }

    public List<String> getAnswerLetters() {
        return answerLetters;
    }

    public boolean isFull() {
        // True when every non-special slot holds a letter, whether it is right or wrong.
        return findEmptyIndex()==-1;
    }

    public boolean isWin() {
        if (forceSolve) {
            return true;
        }
        for (int i = 0; i < answerLetters.size(); i++) {
            if (isAnswerLetterAtIndexNotOK(i)) {
                return false;
            }
        }
        return true;
    }

    /**
     * These three characters are shown as fixed and never need a tile.
     */
    public static boolean isSpecialChar(String letter) {
        return letter.equals(" ") || letter.equals("*") || letter.equals("#");
    }

    private void setAnswerLetter(int indexInChoose, int indexInAnswer) {
        String letter = toChooseLetters.get(indexInChoose);
        answerLetters.set(indexInAnswer,letter);
        usedIndexes.set(indexInAnswer, indexInChoose);
    }

    private int findEmptyIndex() {
        for (int i = 0; i < answerLetters.size();i++) {
            // Special positions stay "" but are skipped, so they are never counted as empty.
            if (answerLetters.get(i).isEmpty() && !isSpecialChar(i)) {
                return i;
            }
        }
        return -1;
    }

    private boolean isAnswerLetterAtIndexNotOK(int i) {
        String answerLetter = answerLetters.get(i);
        // A special position always counts as correct, whatever it holds.
        return !(answerLetter.equals(String.valueOf(answer.charAt(i))) || isSpecialChar(i));
    }

    private boolean isSpecialChar(int i) {
        return isSpecialChar(String.valueOf(answer.charAt(i)));
    }

    private void clearAnswerLetter(int i) {
        // Clears the slot without the won or blocked checks that removeLetter makes.
        answerLetters.set(i,"");
        usedIndexes.set(i, -1);
    }
}
