package com.solvenix.dogelogo;

/**
 * One logo of a level: the badge image is assets herb/&lt;fileName&gt;.png. number is its index in
 * the level's list, the key stored with it.
 */
public class LevelLogo {

    public int fileName;
    public String answer;
    public int stars;
    public int number;
    public boolean finished;

    public LevelLogo(int fileName, String answer, int stars) {
        this.fileName = fileName;
        this.answer = answer;
        this.stars = stars;
    }
}
