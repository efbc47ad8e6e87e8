/*
 * Declares how a monitoring display gets its three table pieces: a summary source from counters, a
 * current-value source from aggregates, and a table model for one entity. Swapping the
 * implementation swaps all three together.
 */
package com.nokia.em.bts.common.test.rxtxmonitoring.view;

import com.nokia.em.bts.common.test.rxtxmonitoring.view.currentvalues.CurrentValuesTableModel;
import com.nokia.em.bts.common.test.rxtxmonitoring.view.currentvalues.CurrentValueSource;
import com.nokia.em.bts.common.test.rxtxmonitoring.view.currentvalues.TableDataSource;
import com.nokia.em.bts.common.test.rxtxmonitoring.parser.Counter;
import com.nokia.em.bts.common.test.rxtxmonitoring.parser.Aggregate;
import com.nokia.em.bts.common.test.rxtxmonitoring.parser.Entity;

import java.util.List;

public interface ViewFactory {

    TableDataSource createSummaryView(List<Counter> counters);

    CurrentValueSource createCounterView(List<Aggregate> aggregates);

    CurrentValuesTableModel createTableModel(Entity entity, List<Aggregate> aggregates);

}
