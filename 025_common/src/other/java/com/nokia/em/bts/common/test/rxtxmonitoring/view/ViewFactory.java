/*
 * Defines which models and tabs a measurement view is built from: a detail cell source from field
 * specs, a totals model from alarm types, a report table model over a data set, and the selection
 * tabs for a context.
 */
package com.nokia.em.bts.common.test.rxtxmonitoring.view;

import com.nokia.em.bts.common.test.rxtxmonitoring.parser.AlarmType;
import com.nokia.em.bts.common.test.rxtxmonitoring.parser.DataSet;
import com.nokia.em.bts.common.test.rxtxmonitoring.parser.FieldSpec;
import com.nokia.em.bts.common.test.rxtxmonitoring.view.currentvalues.CellValueSource;
import com.nokia.em.bts.common.test.rxtxmonitoring.view.currentvalues.CurrentTotalsBase;
import com.nokia.em.bts.common.test.rxtxmonitoring.view.currentvalues.ParserTableModel;

import java.util.List;

/**
 * Factory for the UI components of a measurement data view.
 */
public interface ViewFactory {

    CellValueSource createDetailView(List<FieldSpec> specs);

    CurrentTotalsBase createTotalsView(List<AlarmType> types);

    ParserTableModel createReportView(DataSet resultSet, List<AlarmType> alarmTypes);

    /**
     * An empty list would fail in TabPanelFactory.createPanel, which reads element 0 whenever
     * there is at most one view.
     */
    List<AbstractSelectionView> createTabs(TabContext ctx);
}
