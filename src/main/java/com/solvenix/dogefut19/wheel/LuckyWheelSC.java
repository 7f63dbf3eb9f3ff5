package com.solvenix.dogefut19.wheel;

/**
 * A wheel whose segments each pay an int multiple of its price; it has no pack prize for any
 * index.
 */
public class LuckyWheelSC implements LuckyWheel {
    private String altasFile;
    private int prizes[];
    private int price;
    private String colors[];

    public LuckyWheelSC(String altasFile, String[] colors, int price, int prizes[]) {
        this.price = price;
        this.prizes = prizes;
        this.altasFile = altasFile;
        this.colors = colors;
    }

    @Override
    public int getPrice() {
        return price;
    }
    @Override
    public Integer getLuckyFiledPrizeSC(int index) {
        // Autoboxed from an int array, so the result is never null.
        return prizes[index];
    }

    @Override
    public String getLuckyFiledPricePack(int index) {
        // The null result is what callers use to mark every segment as a coin prize.
        return null;
    }
    @Override
    public String getAltasFileName() {
        return altasFile;
    }

    @Override
    public String[] getColors() {
        return colors;
    }
}
