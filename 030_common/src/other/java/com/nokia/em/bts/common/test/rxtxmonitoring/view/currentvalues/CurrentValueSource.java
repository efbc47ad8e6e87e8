/*
 * Contract for a current-values source: a CurrentValuesTableModel, updates from previous and
 * current Entity, row range, selection and page size.
 */
package com.nokia.em.bts.common.test.rxtxmonitoring.view.currentvalues;

import com.nokia.em.bts.common.test.rxtxmonitoring.parser.Entity;

public interface CurrentValueSource {

    public CurrentValuesTableModel getModel();

    public void update(Entity previous, Entity current);

    public int getFirstRow();

    public int getLastRow();

    public int getSelectedIndex();

    public int getPageSize();

}
