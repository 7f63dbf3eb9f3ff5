/*
 * Plain holder for one listed pack kind: row id, case code and count.
 */
package com.solvenix.dogefut19.mycases;

public class MyPack {
    public int id;
    public String caseCode;
    public int count;
}
