/*
 * Callback that receives a changed integer value and its row.
 */
package com.nokia.em.bts.common.commissioning.view;

public interface ChangeListener2 {

    public void valueChanged(int value, int row);
    
}
