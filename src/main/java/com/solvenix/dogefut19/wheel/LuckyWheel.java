/*
 * Describes a wheel: its price, segment colours, atlas name and each segment's prize.
 */
package com.solvenix.dogefut19.wheel;

public interface LuckyWheel {

    int getPrice();

    String getLuckyFiledPricePack(int index);

    Integer getLuckyFiledPrizeSC(int index);

    String getAltasFileName();

    String[] getColors();
}
