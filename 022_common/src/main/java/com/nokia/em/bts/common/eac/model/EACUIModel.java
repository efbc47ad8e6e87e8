/*
 * Builds the two table models of an EAC view from one shared EACModel: an alarms table of input
 * lines and a controls table of output lines, each in a test or a status variant chosen by the
 * view type. Both tables take their rows through the same two filters. The first drops lines whose
 * name is blank or "Coreasset_Unknown". The second keeps used output lines and input lines flagged
 * as used in UTRAN from site configuration. modelUpdated refilters and sorts both tables and fires
 * a full data change on each, while isSaveEnabled reads the whole EACModel.
 */
package com.nokia.em.bts.common.eac.model;

import com.nokia.em.bts.common.core.ManagerBundle;
import com.nokia.em.bts.coreasset.scenario.hwmanagement.EACStateChangeListener;
import com.nokia.em.poseidon.frameworks.model.Model;
import com.nokia.em.poseidon.frameworks.model.ModelBase;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import javax.swing.event.TableModelEvent;
import javax.swing.event.TableModelListener;

import org.apache.log4j.Logger;

public class EACUIModel extends ModelBase {

    /** Types of EAC views */
    public enum ViewType {
        STATUSVIEW, TESTVIEW
    }

    private EACTableModel myAlarmsTableModel;
    private EACTableModel myControlsTableModel;

    private EACModel myEACModel;
    private Logger myLogger = Logger.getLogger(getClass());

    /**
     * myEACModel must be assigned before the table models are created, because both creators read
     * their lines from it.
     */
    public EACUIModel(final EACModel eacModel, final ViewType viewType) {
        myEACModel = eacModel;
        addModel(myEACModel);
        createAlarmsTableModel(viewType);
        createControlsTableModel(viewType);
    }

    private void createAlarmsTableModel(final ViewType viewType) {
        myLogger.debug("createAlarmsTableModel");
        // These initial rows are not sorted by unit name; only updateEACLine sorts them.
        List<EACTestLine> alarmLines = getLinesForSystemModuleAndRadioModule(EACStateChangeListener.EAC_TYPE.INPUT);

        if (viewType == ViewType.TESTVIEW) {
            myAlarmsTableModel = new EACTestAlarmTableModel(myEACModel);
        } else {
            myAlarmsTableModel = new EACStatusTableModel(myEACModel);
        }
        myAlarmsTableModel.setRows(alarmLines);
    }

    private void createControlsTableModel(final ViewType viewType) {
        myLogger.debug("createControlsTableModel");
        List<EACTestLine> controlLines = getLinesForSystemModuleAndRadioModule(EACStateChangeListener.EAC_TYPE.OUTPUT);

        if (viewType == ViewType.TESTVIEW) {
            myControlsTableModel = new EACTestControlsTableModel(myEACModel);
        } else {
            myControlsTableModel = new EACStatusControlsTableModel(myEACModel);
        }
        myControlsTableModel.setRows(controlLines);

        myControlsTableModel.addTableModelListener(new TableModelListener() {

            @Override
            public void tableChanged(TableModelEvent e) {
                // Table changes made while a snapshot is opening never set the test flag.
                if (!ManagerBundle.getSnapshotManager().isSnapshotOpening()) {
                    // The event column is passed through getRealColumnIndex before it is compared
                    // with 3. Only the event's first row is flagged, so an event covering several
                    // rows marks just one line.
                    if (myControlsTableModel.getRealColumnIndex(e.getColumn()) == 3) {
                        EACTestLine line = myControlsTableModel.getLine(e.getFirstRow());
                        line.setToTest(true);
                    }
                }
            }

        });

    }

    /**
     * Checks if saving is possible.
     *
     * @return true when no states are changing, no lines are modified and at least one line has been tested,
     *         else false.
     */
    public boolean isSaveEnabled() {
        if (myEACModel.isChanginStates(null)) {
            return false;
        }
        if (myEACModel.isLinesModifield(null)) {
            return false;
        }

        // This scans every line of the model, not only the filtered table rows. One line with any
        // status other than NOT_TESTED enables saving, and an empty model gives false.
        for (EACTestLine line : myEACModel.getEACLines()) {
            if (line.getTestStatus() != EACTestLine.TestStatus.NOT_TESTED) {
                return true;
            }
        }

        return false;
    }

    public EACTableModel getAlarmsTableModel() {
        return myAlarmsTableModel;
    }

    public EACTableModel getControlsTableModel() {
        return myControlsTableModel;
    }

    public EACModel getEACModel() {
        return myEACModel;
    }

    private List<EACTestLine> getLinesForSystemModuleAndRadioModule(final EACStateChangeListener.EAC_TYPE type) {
        List<EACTestLine> lines = myEACModel.getEACLinesForSystemModuleAndRadioModule(type);
        // Each filter returns a new list and leaves its input unchanged. removeEmptyLines runs
        // first and calls trim on every name, so each line must have a non-null name.
        lines = removeEmptyLines(lines);
        lines = removeNotInUseLines(lines);
        return lines;
    }

    public void restoreEACLines() {
        myEACModel.restoreEACLines();
    }

    @Override
    public void modelUpdated(Model model) {

        // A table that is still null is skipped. Each table that exists gets fresh filtered rows
        // before its change event, and the update is passed on to super last.
        if (myControlsTableModel != null) {
            updateControlLines();
            myControlsTableModel.fireTableDataChanged();
        }
        if (myAlarmsTableModel != null) {
            updateAlarmLines();
            myAlarmsTableModel.fireTableDataChanged();
        }
        super.modelUpdated(model);
    }

    private void updateControlLines() {
        updateEACLine(EACStateChangeListener.EAC_TYPE.OUTPUT, myControlsTableModel);
    }

    private void updateAlarmLines() {
        updateEACLine(EACStateChangeListener.EAC_TYPE.INPUT, myAlarmsTableModel);
    }

    private void updateEACLine(EACStateChangeListener.EAC_TYPE eacType, EACTableModel tableModel) {
        List<EACTestLine> controlLines = getLinesForSystemModuleAndRadioModule(eacType);
        // This sorts the new filtered list, not the model's own list.
        Collections.sort(controlLines, EACLine.ORDER_UNITNAME);
        tableModel.setRows(controlLines);
    }

    /**
     * Removes the lines where name is empty or unknown
     *
     * @param list
     *        lines to filter
     */
    private List<EACTestLine> removeEmptyLines(final List<EACTestLine> list) {
        final List<EACTestLine> newList = new ArrayList<EACTestLine>();

        for (int i = 0; i < list.size(); i++) {
            final EACTestLine line = list.get(i);
            // A name of only spaces counts as empty; for example "  " trims to "" and the line is
            // dropped.
            if (!("Coreasset_Unknown".equals(line.getName()) || "".equals(line.getName().trim()))) {
                newList.add(line);
            }
        }

        return newList;
    }

    /**
     * Keeps the output lines that are in use and the input lines used in UTRAN
     *
     * @param list
     *        lines to filter
     */
    private List<EACTestLine> removeNotInUseLines(final List<EACTestLine> list) {
        final List<EACTestLine> newList = new ArrayList<EACTestLine>();

        for (int i = 0; i < list.size(); i++) {
            final EACTestLine line = list.get(i);
            // The two checks test different types, so a line is added at most once. For example,
            // an INPUT line with isUsed true but not used in UTRAN is dropped.
            if (line.isUsed() && (line.getType() == EACStateChangeListener.EAC_TYPE.OUTPUT)) {
                newList.add(line);
            }

            if (line.getUsedInUtranFromSiteConf() && (line.getType() == EACStateChangeListener.EAC_TYPE.INPUT)) {
                newList.add(line);
            }
        }

        return newList;
    }

}
