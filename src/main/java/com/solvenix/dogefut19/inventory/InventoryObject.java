/*
 * One adapter row: a case, its owned count and owned-case id.
 */
package com.solvenix.dogefut19.inventory;

import com.solvenix.dogefut19.cases.Case;

public class InventoryObject {
    public int count;
    public Case inventoryCase;
    public Integer myCaseId;
}
