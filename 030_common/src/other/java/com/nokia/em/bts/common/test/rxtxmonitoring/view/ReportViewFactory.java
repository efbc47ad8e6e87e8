/*
 * Supplies the report-based set of table views for the monitoring display. Summary tables are
 * built from counters, current-value sources from aggregates, and the table model from an entity
 * with its aggregates. Every method makes a fresh object around the given arguments and keeps no
 * state of its own. It can stand in wherever a ViewFactory is expected, in place of the legacy
 * factory.
 */
package com.nokia.em.bts.common.test.rxtxmonitoring.view;

import com.nokia.em.bts.common.test.rxtxmonitoring.report.ReportTableModel;
import com.nokia.em.bts.common.test.rxtxmonitoring.view.currentvalues.CurrentValueSource;
import com.nokia.em.bts.common.test.rxtxmonitoring.view.currentvalues.CurrentValuesTableModel;
import com.nokia.em.bts.common.test.rxtxmonitoring.view.currentvalues.ReportCounterValues;
import com.nokia.em.bts.common.test.rxtxmonitoring.view.currentvalues.ReportSummaryValues;
import com.nokia.em.bts.common.test.rxtxmonitoring.view.currentvalues.TableDataSource;
import com.nokia.em.bts.common.test.rxtxmonitoring.parser.Aggregate;
import com.nokia.em.bts.common.test.rxtxmonitoring.parser.Counter;
import com.nokia.em.bts.common.test.rxtxmonitoring.parser.Entity;

import java.util.List;

public class ReportViewFactory implements ViewFactory {

    @Override
    public TableDataSource createSummaryView(List<Counter> counters) {
        return new ReportSummaryValues(counters);
    }

    @Override
    public CurrentValueSource createCounterView(List<Aggregate> aggregates) {
        return new ReportCounterValues(aggregates);
    }

    @Override
    public CurrentValuesTableModel createTableModel(Entity entity, List<Aggregate> aggregates) {
        // Uses ReportTableModel, where the legacy factory uses ReportTableModel2 for the same
        // entity and aggregates.
        return new ReportTableModel(entity, aggregates);
    }

}
