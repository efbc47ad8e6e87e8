/*
 * Default ViewFactory: the detail model is an EditableCurrentValuesModel, totals come from
 * SummaryCurrentValuesModel, reports from ReportTableModel, and exactly one tab, a
 * CurrentValuesTab, is created. That tab receives both the context and this factory.
 */
package com.nokia.em.bts.common.test.rxtxmonitoring.view;

import com.nokia.em.bts.common.test.rxtxmonitoring.parser.AlarmType;
import com.nokia.em.bts.common.test.rxtxmonitoring.parser.DataSet;
import com.nokia.em.bts.common.test.rxtxmonitoring.parser.FieldSpec;
import com.nokia.em.bts.common.test.rxtxmonitoring.report.ReportTableModel;
import com.nokia.em.bts.common.test.rxtxmonitoring.view.currentvalues.CellValueSource;
import com.nokia.em.bts.common.test.rxtxmonitoring.view.currentvalues.CurrentTotalsBase;
import com.nokia.em.bts.common.test.rxtxmonitoring.view.currentvalues.CurrentValuesTab;
import com.nokia.em.bts.common.test.rxtxmonitoring.view.currentvalues.EditableCurrentValuesModel;
import com.nokia.em.bts.common.test.rxtxmonitoring.view.currentvalues.ParserTableModel;
import com.nokia.em.bts.common.test.rxtxmonitoring.view.currentvalues.SummaryCurrentValuesModel;

import java.util.Collections;
import java.util.List;

/**
 * Default view factory, creates default UI components (tabs, tables, etc) for
 * measurement data.
 */
public class DefaultViewFactory implements ViewFactory {

    @Override
    public CellValueSource createDetailView(final List<FieldSpec> specs) {
        // Passes false as the second argument; what it controls is decided inside
        // EditableCurrentValuesModel.
        return new EditableCurrentValuesModel(specs, false);
    }

    @Override
    public CurrentTotalsBase createTotalsView(final List<AlarmType> types) {
        return new SummaryCurrentValuesModel(types);
    }

    @Override
    public ParserTableModel createReportView(final DataSet ds, final List<AlarmType> alarmTypes) {
        // The report model is built directly from the data set and alarm types, with nothing
        // filtered here.
        return new ReportTableModel(ds, alarmTypes);
    }

    @Override
    public List<AbstractSelectionView> createTabs(final TabContext ctx) {
        // singletonList returns a fixed one-element list that callers cannot add to, and
        // TabPanelFactory.createPanel given one view returns that tab itself instead of a
        // TabbedPane.
        return Collections.<AbstractSelectionView> singletonList(new CurrentValuesTab(ctx, this));
    }
}
