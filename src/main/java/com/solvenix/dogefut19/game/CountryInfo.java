/*
 * Plain holder pairing a country id, file name and name with have and all counts.
 */
package com.solvenix.dogefut19.game;

public class CountryInfo {
    public int countryId;
    public String fileName;
    public int have;
    public int all;
    public String name;
}
