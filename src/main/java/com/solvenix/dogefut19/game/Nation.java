package com.solvenix.dogefut19.game;

import com.solvenix.dogefut19.utils.AbstractBean;

/**
 * Nation bean whose id is produced by Integer.valueOf from the inherited code field.
 */
public class Nation extends AbstractBean {
    public String name;
    public String cup;

    @Override
    public int getId() {
        return Integer.valueOf(code);
    }
}
