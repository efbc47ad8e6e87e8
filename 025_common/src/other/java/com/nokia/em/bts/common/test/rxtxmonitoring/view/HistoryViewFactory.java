/*
 * ViewFactory that pairs a formatted detail model, general totals and a ParameterTableModel report
 * with two tabs: a CurrentValuesTab given the context and this factory, and a HistoryValuesPanel.
 * Because the list holds two views, TabPanelFactory.createPanel would put them in a TabbedPane and
 * set each mnemonic by list position.
 */
package com.nokia.em.bts.common.test.rxtxmonitoring.view;

import com.nokia.em.bts.common.test.rxtxmonitoring.parser.AlarmType;
import com.nokia.em.bts.common.test.rxtxmonitoring.parser.DataSet;
import com.nokia.em.bts.common.test.rxtxmonitoring.parser.FieldSpec;
import com.nokia.em.bts.common.test.rxtxmonitoring.report.ParameterTableModel;
import com.nokia.em.bts.common.test.rxtxmonitoring.view.currentvalues.CellValueSource;
import com.nokia.em.bts.common.test.rxtxmonitoring.view.currentvalues.CurrentTotalsBase;
import com.nokia.em.bts.common.test.rxtxmonitoring.view.currentvalues.CurrentValuesTab;
import com.nokia.em.bts.common.test.rxtxmonitoring.view.currentvalues.FormattedCurrentValuesModel;
import com.nokia.em.bts.common.test.rxtxmonitoring.view.currentvalues.GeneralCurrentValuesModel;
import com.nokia.em.bts.common.test.rxtxmonitoring.view.currentvalues.ParserTableModel;
import com.nokia.em.bts.common.test.rxtxmonitoring.view.historyvalues.HistoryValuesPanel;

import java.util.ArrayList;
import java.util.List;

/**
 * UI components factory that creates a current values tab and a history
 * values tab.
 */
public class HistoryViewFactory implements ViewFactory {

    @Override
    public CellValueSource createDetailView(final List<FieldSpec> specs) {
        return new FormattedCurrentValuesModel(specs);
    }

    @Override
    public CurrentTotalsBase createTotalsView(final List<AlarmType> types) {
        return new GeneralCurrentValuesModel(types);
    }

    @Override
    public ParserTableModel createReportView(final DataSet ds, final List<AlarmType> alarmTypes) {
        // Uses ParameterTableModel over the same data set and alarm types, where
        // DefaultViewFactory uses ReportTableModel.
        return new ParameterTableModel(ds, alarmTypes);
    }

    @Override
    public List<AbstractSelectionView> createTabs(final TabContext ctx) {
        // Tab order follows insertion order, so in a tabbed pane index 0 is current values and
        // index 1 is history.
        final List<AbstractSelectionView> tabs = new ArrayList<>();
        tabs.add(new CurrentValuesTab(ctx, this));
        // HistoryValuesPanel is built with no context or factory, unlike CurrentValuesTab.
        tabs.add(new HistoryValuesPanel());
        return tabs;
    }
}
