package com.solvenix.dogefut19.wheel;

/**
 * A wheel whose segments each award a pack key; it has no coin prize for any index.
 */
public class LuckyWheelPack implements LuckyWheel {

    private String altasFile;
    private String prizes[];
    private int price;
    private String colors[];

    public LuckyWheelPack(String altasFile, String[] colors, int price, String prizes[]) {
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
        // Returns null so that callers handle this wheel through pack prizes only.
        return null;
    }

    @Override
    public String getLuckyFiledPricePack(int index) {
        // The index must be within the prize array, or this throws ArrayIndexOutOfBoundsException.
        return prizes[index];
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
