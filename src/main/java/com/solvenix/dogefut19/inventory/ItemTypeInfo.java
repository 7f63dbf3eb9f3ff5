/*
 * Named entry with a have count, grouping flag and child ItemTypeInfo list.
 */
package com.solvenix.dogefut19.inventory;

import java.util.List;

public class ItemTypeInfo {

    public String name;
    public int have;
    public boolean isGrouping;
    public List<ItemTypeInfo> weapons;
    
}
