/*
 * Callback contract with a single notification that a table value changed.
 */
package com.nokia.em.bts.common.rf.view.test.listener;

public interface RFParameterTableModelListener {
    void tableValueChange();
}
