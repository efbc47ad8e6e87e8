/*
 * Supplies the legacy set of table views for the monitoring display. Summary tables come from a
 * list of counters, current-value sources from aggregates, and the table model from an entity plus
 * its aggregates. Each call builds a new object and hands the caller's list straight to its
 * constructor. It can stand in wherever a ViewFactory is expected, in place of the report-based
 * factory.
 */
package com.nokia.em.bts.common.test.rxtxmonitoring.view;

import com.nokia.em.bts.common.test.rxtxmonitoring.report.ReportTableModel2;
import com.nokia.em.bts.common.test.rxtxmonitoring.view.currentvalues.CurrentValuesTableModel;
import com.nokia.em.bts.common.test.rxtxmonitoring.view.currentvalues.LegacyCounterValues;
import com.nokia.em.bts.common.test.rxtxmonitoring.view.currentvalues.LegacySummaryValues;
import com.nokia.em.bts.common.test.rxtxmonitoring.view.currentvalues.TableDataSource;
import com.nokia.em.bts.common.test.rxtxmonitoring.view.currentvalues.CurrentValueSource;
import com.nokia.em.bts.common.test.rxtxmonitoring.parser.Counter;
import com.nokia.em.bts.common.test.rxtxmonitoring.parser.Aggregate;
import com.nokia.em.bts.common.test.rxtxmonitoring.parser.Entity;

import java.util.List;

public class DefaultViewFactory implements ViewFactory {

    @Override
    public TableDataSource createSummaryView(List<Counter> counters) {
        // A new summary source is built on every call, so callers that need one shared view must
        // keep the result.
        return new LegacySummaryValues(counters);
    }

    @Override
    public CurrentValueSource createCounterView(List<Aggregate> aggregates) {
        return new LegacyCounterValues(aggregates);
    }

    @Override
    public CurrentValuesTableModel createTableModel(Entity entity, List<Aggregate> aggregates) {
        // This factory pairs the legacy sources with ReportTableModel2, while the report factory
        // uses ReportTableModel.
        return new ReportTableModel2(entity, aggregates);
    }

}
