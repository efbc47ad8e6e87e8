/*
 * Builds the data behind one EAC dialog. It keeps the shared EACModel and creates an alarms table
 * model from the input lines and a controls table model from the output lines. The view type
 * chooses test or status variants of both tables. Lines named "Unknown" or blank are dropped
 * before the rows are set. In the test view, editing a control's state marks that line to test,
 * and modelUpdated refreshes both tables.
 */
package com.nokia.em.bts.common.eac.model;

import com.nokia.em.bts.common.core.ManagerBundle;
import com.nokia.em.bts.coreasset.scenario.hwmanagement.EACStateChangeListener;
import com.nokia.em.poseidon.frameworks.model.Model;
import com.nokia.em.poseidon.frameworks.model.ModelBase;

import java.util.ArrayList;
import java.util.List;

import javax.swing.event.TableModelEvent;
import javax.swing.event.TableModelListener;

import org.apache.log4j.Logger;

/**
 * Model for EAC dialog instance
 */

public class EACUIModel extends ModelBase {

    private EACModel myEACModel;
    private EACTableModel myAlarmsTableModel;
    private EACTableModel myControlsTableModel;
    private Logger myLogger = Logger.getLogger(getClass());

    public enum ViewType {
        STATUSVIEW, TESTVIEW
    }

    public EACUIModel(EACModel anEACModel, ViewType aViewType) {
        myEACModel = anEACModel;
        // Links the EAC model before the tables are built; the null checks in modelUpdated cover
        // calls made before both tables exist.
        addModel(myEACModel);

        createAlarmsTableModel(aViewType);
        createControlsTableModel(aViewType);
    }

    /**
     * Create the Table Model for the Alarms
     */
    private void createAlarmsTableModel(ViewType aViewType) {
        myLogger.debug("createAlarmsTableModel");
        List<EACTestLine> eacList = getLines(EACStateChangeListener.EAC_TYPE.INPUT);
        if (aViewType == ViewType.TESTVIEW)
            myAlarmsTableModel = new EACTestAlarmTableModel(myEACModel);
        else
            myAlarmsTableModel = new EACStatusTableModel(myEACModel);

        myAlarmsTableModel.setRows(eacList);
    }

    /**
     * Create the Table Model for the Controls
     */
    private void createControlsTableModel(ViewType aViewType) {
        myLogger.debug("createControlsTableModel");
        // Final so the listener below can index into it. This relies on table row i being element
        // i of this list.
        final List<EACTestLine> controlLines = getLines(EACStateChangeListener.EAC_TYPE.OUTPUT);
        if (aViewType == ViewType.TESTVIEW)
            myControlsTableModel = new EACTestControlsTableModel(myEACModel);
        else
            myControlsTableModel = new EACStatusControlsTableModel(myEACModel);

        myControlsTableModel.setRows(controlLines);
        myControlsTableModel.addTableModelListener(new TableModelListener() {

            public void tableChanged(TableModelEvent aE) {
                // In snapshot mode no line is marked for testing.
                if(ManagerBundle.getSnapshotManager().isSnapshotOpening() == true) {
                    return ;
                }
                // Only edits of the state column mark the line. Other columns and snapshot-mode
                // events leave the to-test flag unchanged.
                if (myControlsTableModel.getRealColumnIndex(aE.getColumn()) == 3){
                    controlLines.get(aE.getFirstRow())
                            .setToTest(true);
                }
            }
        });
    }

    /**
     * Saving is enabled once any EAC line, across all types and including the filtered-out ones,
     * has a result other than NOT_TESTED. With no lines it returns false.
     */
    public boolean isSaveEnabled() {
        boolean editedExisted = false;
        for (EACTestLine line : myEACModel.getEACLines()) {
            if (line.getTestStatus() != EACTestLine.TestStatus.NOT_TESTED) {
                editedExisted = true;
                break;
            }
        }
        return editedExisted;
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

    /**
     * Helper method to get all non-empty EAC lines for one type
     */
    private List<EACTestLine> getLines(EACStateChangeListener.EAC_TYPE aType) {
        return removeEmptyLines(myEACModel.getEACLines(aType));
    }

    public void modelUpdated(Model aModel) {
        if (myControlsTableModel != null) {
            myControlsTableModel.fireTableDataChanged();
        }
        if (myAlarmsTableModel != null) {
            myAlarmsTableModel.fireTableDataChanged();
        }
        super.modelUpdated(aModel);
    }

    /**
     * Returns a new list in the original order and leaves the input list unchanged. Names are
     * trimmed before the blank check, so "  " is dropped but " Unknown" is kept.
     */
    private List<EACTestLine> removeEmptyLines(List<EACTestLine> anEACLines) {
        List<EACTestLine> aList = new ArrayList<EACTestLine>();
        for (int i = 0; i < anEACLines.size(); i++) {
            EACTestLine line = anEACLines.get(i);
            if("Unknown".equals(line.getName()) == true || "".equals(line.getName().trim()) == true) {
                continue;
            }
            else {
                aList.add(line);
            }    
        }

        return aList;
    }
}
