/*
 * Builds and drives a Swing view for allocating licences to units: a wide allocations table, a
 * pool table of free counts per licence, an import button, optional trial-mode controls, a
 * shopping-list button and a warning balloon. The controller hands in data through setModelData,
 * which fills both tables and the trial controls. After that, an allocation edit on an FHXC row or
 * a trial-mode toggle runs synchronizeUiAndModel. That method rewrites the controller's copy model
 * objects, recomputes the pool counts, and shows the balloon and enables the shopping list while
 * any count is negative. Licence imports disable the controls until the controller calls
 * licenceDownloadCompleted.
 */
package com.nokia.em.elm.gui.licence.xc;

import com.jgoodies.forms.layout.CellConstraints;
import com.jgoodies.forms.layout.FormLayout;
import com.nokia.em.elm.gui.licence.fxfa.LicenceFileFilter;
import com.nokia.em.elm.gui.licence.xc.allocationstable.AllocationsTable;
import com.nokia.em.elm.gui.licence.xc.allocationstable.AllocationsTableDataObject;
import com.nokia.em.elm.gui.licence.xc.allocationstable.AllocationsTableModel;
import com.nokia.em.elm.gui.widgets.cfg.BalloonManager;
import com.nokia.em.elm.model.ElmModelRoot;
import com.nokia.em.elm.model.ElmModelRootImpl;
import com.nokia.em.elm.model.cm.CMModelObject;
import com.nokia.em.elm.model.cm.cfgitem.CfgItem;
import com.nokia.em.elm.model.hw.ElmUnit;
import com.nokia.em.elm.model.licence.LicensableItemInfo;
import com.nokia.em.elm.model.licence.xc.LoadedPLicence;
import com.nokia.em.elm.model.licence.xc.XLICModelObject;
import com.nokia.em.elm.model.licence.xc.XLICTrialModeModelObject;
import com.nokia.em.poseidon.frameworks.hmvc.ControllerBase;
import com.nokia.em.poseidon.frameworks.i18n.I18n;
import com.nokia.em.poseidon.gui.licence.PLicenceModifiedOpen;
import com.nokia.em.poseidon.services.licence.PLicence;
import com.nokia.em.poseidon.trs.gui.properties.ViewBase;
import com.nokia.widgets.ClientProperties;
import com.jalsalor.widgets.balloon.Balloon;
import com.nokia.widgets.labels.PLabel;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.SwingUtilities;
import javax.swing.event.TableModelEvent;
import javax.swing.event.TableModelListener;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.DefaultTableModel;

import org.apache.commons.lang.StringUtils;
import org.apache.log4j.Logger;

/**
 * Pool-table column 0 holds a Licence and column 1 an Integer free count; several methods below
 * read those two indices directly.
 */
public class LicencePanelViewXC extends ViewBase {

    /**
     * Pixel width of the layout's left column, which holds the allocations table.
     */
    private static final int ALLOCATIONS_TABLE_WIDTH = 710;
    /**
     * Cap on the pool scroll pane's preferred height; past it the pool table scrolls instead of
     * growing.
     */
    private static final int LICENCEPOOL_TABLE_MAXHEIGHT = 200;
    /**
     * Pixel width of the right-hand column holding the import panel, pool table, trial panel and
     * shopping list button.
     */
    private static final int LICENCEPOOL_TABLE_WIDTH = 170;

    /**
     * Preferred width of the pool table's Free column. It is set again after each setDataVector
     * call, because that call rebuilds the table's columns.
     */
    private static final int POOLTABLE_FREECOLUMN_WIDTH = 30;

    /**
     * The XLIC trial mode model object must be of at least this version for the trial mode
     * controls to be shown.
     */
    private static final String TRIALMODE_VERSION_REQUIREMENT = "1.2";

    /**
     * The same controller passed to the superclass, kept under its concrete type for the
     * licence-specific calls.
     */
    private LicencePanelControllerXC myController;
    
    /*
     * Whether licence import and download controls may be enabled.
     */
    private boolean enableDownloading;

    /**
     * Assigned in createAllocationsTable; the constructor's listener needs it to be non-null.
     */
    private AllocationsTable allocationsTable;

    /**
     * Assigned in createPoolTable; setPoolTableData replaces its rows and columns wholesale.
     */
    private JTable poolTable;

    private JButton importButton;
    private JPanel importPanel;
    private JPanel trialModePanel;
    private JCheckBox trialModeCheckBox;
    private JLabel trialModeTimeLabel;

    private JButton shoppingListButton;
    private JPanel balloonAnchor;
    /**
     * Null while no balloon is showing. toggleBalloon creates one only while the field is null and
     * closeBalloon resets it, so at most one exists.
     */
    private Balloon balloon = null;

    public LicencePanelViewXC(LicencePanelControllerXC controller, boolean enableDownloading) {
        super(true, controller);
        this.myController = controller;

        // Assigned before buildUI, so any setControlsEnabled call made while building reads the
        // real flag.
        this.enableDownloading = enableDownloading;

        buildUI();

        // Attached after buildUI, since allocationsTable and trialModeCheckBox are created by the
        // content-area helpers. Only edits to the ALLOCATE column of an FHXC row trigger a resync;
        // other cells and unit types leave the pool as it is.
        allocationsTable.getModel().addTableModelListener(new TableModelListener() {
            public void tableChanged(TableModelEvent e) {
                if(e.getColumn() == AllocationsTableModel.Column.ALLOCATE.ordinal()) {
                    AllocationsTableDataObject row = allocationsTable.getRowData(e.getFirstRow());
                    if(row.isFHXCUnit()){
                        //for FHXC change, propagate allocation change to model objects + update
                        // rest of ui
                        synchronizeUiAndModel();
                    }
                }
            }
        });

        // Each toggle rewrites all copy models, not just the trial flag, because
        // synchronizeUiAndModel reapplies every row's allocations too.
        trialModeCheckBox.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                //propagate trial mode change to model object + update rest of ui
                synchronizeUiAndModel();
            }
        });
    }

    /**
     * Enable or disable the UI components.
     */
    private void setControlsEnabled(boolean enabled) {
        // Content area components
        ElmModelRoot.UserLevel role = ((ElmModelRootImpl)myController.getMainControl().getModelRoot()).getUserLevel();
        // Any user level other than User counts as editable. Non-editable users keep the tables
        // enabled but cannot import, toggle trial mode or apply.
        boolean editable = role != ElmModelRoot.UserLevel.User;

        importButton.setEnabled(editable && enabled && enableDownloading);
        // The shopping list button is usable only while some pool count is negative, whatever the
        // user level.
        shoppingListButton.setEnabled(enabled && isLicencePoolExceeded());
        trialModeCheckBox.setEnabled(editable && enabled);
        trialModeTimeLabel.setEnabled(enabled);
        allocationsTable.setEnabled(enabled);
        ((AllocationsTableModel)allocationsTable.getModel()).setDownloadEnabled(enableDownloading && editable);
        poolTable.setEnabled(enabled);
        

        // Button bar components
        getApprovalBar().getApplyButton().setEnabled(editable && enabled && myController.isApplyAllowed());
        getApprovalBar().getCancelButton().setEnabled(enabled);
        

    }

    /**
     * Shows the shopping list dialog.
     */
    private void shoppingListButtonPressed() {
        // The text is built before the dialog opens, and building it may first show a modal
        // warning about missing node information.
        String shoppingList = createTextForShoppingList();
        ControllerBase c = new ControllerBase(myController);
        ShoppingListDialog dialog = new ShoppingListDialog(
                c,
                myController.getMainControl().getPoseidon().getMainView(),
                shoppingList);
        dialog.setVisible(true);
    }

    /**
     * Creates the text to be shown in the shopping list dialog
     */
    private String createTextForShoppingList() {

        String shoppingList = "";

        // Node information is read from the managed object named "FHXC-1".
        CMModelObject fhxcMo = myController.getCMModelGroup().getManagedObject(
                "FHXC-1",
                null);

        String[] infoItems = {
                "nodeType", "nodeSerialNumber",
                "nodeProductCode", "nodeProductVersion"
        };

        List<String> infoItemLabels = new ArrayList<String>();
        List<String> infoItemValues = new ArrayList<String>();

        int maxLabelWidth = 0;
        List<String> missingInfoItems = new ArrayList<String>();

        // Labels and values go into two parallel lists in the same order, so the value iterator
        // below lines up with the labels. Items the object lacks are collected for one combined
        // warning.
        for(String infoItem : infoItems) {

            CfgItem cfgItem = fhxcMo.getCfgItem(infoItem);

            if(cfgItem != null) {
                String label = cfgItem.getLabel();
                String value = cfgItem.getValueAsString();

                infoItemLabels.add(label);
                infoItemValues.add(value);

                if(label.length() > maxLabelWidth) {
                    maxLabelWidth = label.length();
                }
            } else {
                missingInfoItems.add(infoItem);
            }
        }

        // Missing items do not stop generation; the user is warned once and the list is built from
        // whatever was found.
        if(!missingInfoItems.isEmpty()) {
            String warningText = "Could not gather all needed system information for the shopping list.\nThe following information was missing:\n";

            for(String missingInfoItem : missingInfoItems) {
                warningText += "   - " + missingInfoItem + "\n";
            }

            showWarningDialog(warningText);
        }

        Iterator<String> valueIter = infoItemValues.iterator();

        for(String label : infoItemLabels) {
            // Pads each label to the longest label plus two. With labels of 4 and 6 characters the
            // width is 8, so "Type:" gets three trailing spaces and all values start in the same
            // column.
            shoppingList += StringUtils.rightPad(label + ":", maxLabelWidth + 2, ' ');
            shoppingList += valueIter.next() + "\n";
        }

        shoppingList += "====================================\n";
        shoppingList += "Needed licences:\n";

        ///Lets add the lines for needed licences
        for(int row = 0; row < poolTable.getRowCount(); row++) {

            // Only rows with a negative free count are listed, as a shortage. A count of -3 gives
            // a line ending in "  3 pcs"; zero and positive rows are left out.
            int freeLicences = (Integer) poolTable.getValueAt(row, 1);

            if(freeLicences < 0) {
                int neededLicences = -freeLicences;

                Licence licence = (Licence) poolTable.getValueAt(row, 0);
                String licenceId = "" + licence.getLicenceId();
                String licenceName = licence.getName();

                shoppingList += " - "
                        + StringUtils.rightPad(licenceName + " (id=" + licenceId + "): ", 22, ' ');

                shoppingList += StringUtils.leftPad("" + neededLicences, 3, ' ') + " pcs" + "\n";
            }
        }

        return shoppingList;
    }

    /**
     * Displays a modal dialog. Returns when the user closes it.
     */
    private void showWarningDialog(String message) {
        JOptionPane.showMessageDialog(this, message, "Warning", JOptionPane.WARNING_MESSAGE);
    }

    /**
     * Displays a modal dialog. Returns when the user closes it.
     */
    private void showErrorDialog(String message) {
        JOptionPane.showMessageDialog(this, message, "Error", JOptionPane.ERROR_MESSAGE);
    }

    /**
     * Opens a file browse dialog and returns the selected license or null if the user cancelled.
     */
    private PLicence[] browseLicences() {
        // Only one file can be picked, so the result is either null or a one-element array.
        PLicence[] licenceArray = null;
        PLicenceModifiedOpen lo = new PLicenceModifiedOpen(
                null,
                I18n.getI18n().getBaseBundle().getString("PLicenceView.openTitle")); // Base
                                                                                     // applies
                                                                                     // for FHXC too
        lo.addChoosableFileFilter(new LicenceFileFilter());
        PLicence licence = lo.open(this);
        if(licence != null) {
            licenceArray = new PLicence[] {
                licence
            };
        }
        return licenceArray;
    }

    /**
     * Called when Import button is pressed. Asks license file from user and tells the controller we
     * want FHXC licence download.
     */
    private void fhxcLicenceImportButtonPressed() {
        PLicence[] licences = null;
        // Repeats the browse steps of browseLicences inline, with a LicenceFileFilter built
        // without a serial or licence ids, unlike the per-unit install.
        PLicenceModifiedOpen lo = new PLicenceModifiedOpen(
                null,
                I18n.getI18n().getBaseBundle().getString("PLicenceView.openTitle")); // Base
                                                                                     // applies
                                                                                     // for FHXC too
        lo.addChoosableFileFilter(new LicenceFileFilter());
        PLicence licence = lo.open(this);
        if(licence != null) {
            licences = new PLicence[] {
                licence
            };
        }
        if(licences != null && licences.length > 0) {
            // Each chosen file is loaded before anything else happens. If a load fails, nothing is
            // sent and the controls stay enabled.
            List<LoadedPLicence> loadedLicences = new ArrayList<LoadedPLicence>(licences.length);
            try {
                for(PLicence l : licences) {
                    loadedLicences.add(new LoadedPLicence(l));
                }

            } catch(IOException e) {
                Logger.getLogger(this.getClass()).error("IOException - Failed to open license file)",
                        e);
                showErrorDialog("Failed to open license file.");
                return;
            }

            // Closes the balloon and disables the controls before the download starts;
            // licenceDownloadCompleted later restores the import button and the controls.
            closeBalloon();
            setControlsEnabled(false);

            myController.doFHXCLicenceDownload(loadedLicences);

            // The import button is replaced by a progress animation until showImportButton puts it
            // back.
            showImportProgress();
        }
    }

    /**
     * Called when a Install button in a table row is pressed. Asks license file from user and tells
     * the controller we want FHP licence download.
     * 
     * @param row
     *            Table row index of the pressed FHP button
     */
    public void fhpLicenceInstallButtonPressed(int row) {
        LoadedPLicence licence = null;
        AllocationsTableDataObject tableRowData = allocationsTable.getRowData(row);
        ElmUnit unit = tableRowData.getUnit();
        LicensableItemInfo itemInfo = tableRowData.getItemInfo();

        // The file chooser is narrowed to this unit's serial number, read from its
        // "CM/<SDN>/XCID-1" object, and to the licence ids the row's item can use.
        PLicenceModifiedOpen lo = new PLicenceModifiedOpen(
                null,
                I18n.getI18n().getBaseBundle().getString("PLicenceView.openTitle")); // Base
                                                                                     // applies
                                                                                     // for FHXC too
        String serial = myController
                .getCMModelGroup()
                .getManagedObject("CM/" + unit.getSDN() + "/XCID-1")
                .getCfgItem("unitSerialNumber")
                .getValueAsString();
        Set<Integer> licensableItemIds = itemInfo.getUsableLicenceIds();
        lo.addChoosableFileFilter(new LicenceFileFilter(serial, licensableItemIds));

        PLicence pLicense = lo.open(this);
        if(pLicense != null) {
            try {
                licence = new LoadedPLicence(pLicense);
            } catch(IOException e) {
                showErrorDialog("Failed to open license file.");
                return;
            }

            // Unlike the FHXC import, no progress animation is shown and the balloon stays. The
            // row is flagged as downloading instead, and licenceDownloadCompleted re-enables the
            // controls.
            setControlsEnabled(false);

            myController.doFHPLicenceDownload(licence, unit.getSDN());
            
            this.allocationsTable.setDownloadingFlagForRow(row, true);
        }
    }

    /**
     * Called when downloading a license has completed (either success, fail or cancel)
     */
    protected void licenceDownloadCompleted() {

        // Runs the same way after success, failure and cancel: it restores the button and the
        // controls, then resyncs so the pool reflects the controller's current licence objects.
        showImportButton();
        setControlsEnabled(true);

        synchronizeUiAndModel();
    }

    /**
     * Update UI & CM model objects as result to some user action.
     */
    private void synchronizeUiAndModel() {

        // Order matters. Copy models are rewritten first, the pool is then recomputed, and only
        // after that is the exceeded check read from the refreshed pool table.
        updateChangesToCopyModels();

        updatePoolTable();

        boolean isLicencePoolExceeded = isLicencePoolExceeded();

        toggleBalloon(isLicencePoolExceeded);
        shoppingListButton.setEnabled(isLicencePoolExceeded);

        // Called last, so it runs against the fully updated copy models.
        myController.updateHasChangesState();
    }

    /**
     * Propagates the trial mode and licence allocations shown in the UI to the copy model objects.
     * Allocations that cannot be satisfied are reported to the controller.
     */
    private void updateChangesToCopyModels() {
        // Starts from freshly reset copies, so each pass applies the table's state to them rather
        // than building on the previous pass.
        myController.resetCopyModelObjects();

        myController.getTrialModeMo().setTrialMode(trialModeCheckBox.isSelected());

        for(int row = 0; row < allocationsTable.getRowCount(); row++) {

            AllocationsTableDataObject rowData = allocationsTable.getRowData(row);
            String sdn = rowData.getUnit().getSDN();
            Map<Licence, Integer> swAllocations = rowData.getSwAllocations();

            // For each licence wanted by each unit, the wanted count is compared with the number
            // of objects already reserved by that unit's SDN.
            for(Map.Entry<Licence, Integer> allocation : swAllocations.entrySet()) {

                Licence licence = allocation.getKey();
                int wantedCount = allocation.getValue();

                List<XLICModelObject> swLicenceMos = myController.getSwLicenceMosForLicence(licence);

                //Let's divide this quite complex logic to two different lists
                List<XLICModelObject> allocatedToTheSameNode = new ArrayList<XLICModelObject>();
                List<XLICModelObject> free = new ArrayList<XLICModelObject>();

                // Objects that are neither free nor reserved by this SDN belong to other units and
                // are ignored.
                for(XLICModelObject swLicenceMo : swLicenceMos) {

                    if(swLicenceMo.isFree()) {
                        free.add(swLicenceMo);
                    } else {

                        String allocatedToSDN = swLicenceMo.getReservedBySDN();

                        if(allocatedToSDN.equals(sdn)) {
                            allocatedToTheSameNode.add(swLicenceMo);
                        }
                    }
                }
                
                // At most one reservation changes per licence and unit per pass. For example, with
                // 2 wanted, 1 reserved here and 3 free, the first free object is reserved for this
                // SDN. With no free object the shortage is reported to the controller instead.
                if(wantedCount > allocatedToTheSameNode.size()) {
                    if(free.size() > 0) {
                        XLICModelObject licenceModelObj = free.get(0);
                        licenceModelObj.setReservedBySDN(sdn);
                    } else {
                        myController.addUnsatisfiedLicenceAllocation(licence.getLicenceId(), sdn);
                    }
                } else if(wantedCount < allocatedToTheSameNode.size()) {
                    for(XLICModelObject licenceModelObj : allocatedToTheSameNode) {
                        if(!licenceModelObj.isInUse()) {
                            licenceModelObj.setReservedBySDN(null);
                            break;
                        }
                    }
                }
            }
        }
    }

    /**
     * Updates pool table values.
     */
    private void updatePoolTable() {
        // Only column 1 is rewritten; the set and order of rows come from setPoolTableData.
        for(int row = 0; row < poolTable.getRowCount(); row++) {
            Licence licence = (Licence) poolTable.getModel().getValueAt(row, 0);
            int freeCount = getFreeSwLicenceCount(licence);

            poolTable.getModel().setValueAt(freeCount, row, 1);
        }
    }

    /**
     * Show or hide the warning balloon.
     * 
     * @param brokenConstraints
     *            ** not used yet **
     */
    private void toggleBalloon(boolean brokenConstraints) {

        // The exceeded state is re-read from the pool table rather than taken from the argument.
        // Creation is deferred with invokeLater, and the null check inside the Runnable stops a
        // second balloon if several calls are queued before one runs.
        if(isLicencePoolExceeded()) {
            SwingUtilities.invokeLater(new Runnable() {
                public void run() {
                    if(balloon == null) {
                        JPanel anchor = balloonAnchor;
                        balloon = BalloonManager.createNewBalloonWithAutoClose(
                                anchor,
                                "Import more licences to node\nor buy more.",
                                "Allocation",
                                0,
                                2);
                        balloon.showBalloon();
                    }
                }
            });

        } else {
            closeBalloon();
        }
    }

    /**
     * Close and destroy the balloon instance. If the balloon is not shown, does nothing.
     */
    private void closeBalloon() {
        // Closes, then disposes; nulling the field lets the next shortage create a fresh balloon.
        if(balloon != null) {
            balloon.close();
            balloon.dispose();
            balloon = null;
        }
    }

    /**
     * Check if there are too few licences to fullfil allocation requirements.
     */
    private boolean isLicencePoolExceeded() {
        boolean brokenConstraints = false;
        // Returns true if any row's Free value is below zero: counts 2, 0, -1 give true, and an
        // empty table gives false.
        for(int row = 0; row < poolTable.getRowCount(); row++) {
            int count = (Integer) poolTable.getValueAt(row, 1);
            if(!brokenConstraints && count < 0) {
                brokenConstraints = true;
            }
        }
        return brokenConstraints;
    }

    /**
     * Returns the number of free pool items for indicated licence type
     */
    private int getFreeSwLicenceCount(Licence licence) {

        // available counts this licence's objects except those marked with
        // UNSATISFIED_ALLOCATION_INDEX, whether or not they are reserved.
        List<XLICModelObject> softwareLicenceMos = myController.getSwLicenceMosForLicence(licence);

        int available = 0;
        for(XLICModelObject swLicenceMo : softwareLicenceMos) {

            if(swLicenceMo.getLicenceIndex() != XLICModelObject.UNSATISFIED_ALLOCATION_INDEX) {
                available++;
            }
        }

        // used sums this licence's wanted counts across every table row, so the result can go
        // negative. With 3 available and rows wanting 2 and 2 the result is -1, which turns the
        // cell red and adds "1 pcs" to the shopping list.
        int used = 0;
        for(int row = 0; row < allocationsTable.getRowCount(); row++) {
            Map<Licence, Integer> rowSwAllocations = allocationsTable.getRowData(row).getSwAllocations();

            Integer countOfThisType = rowSwAllocations.get(licence);

            if(countOfThisType != null) {
                used += countOfThisType;
            }
        }
        int freeCount = available - used;
        return freeCount;
    }

    /**
     * Entry point for fresh data from the controller. Afterwards the import button is back and the
     * controls are enabled; the copy models are untouched until a user edit runs
     * synchronizeUiAndModel.
     */
    public void setModelData(
            Map<String, ElmUnit> allUnits,
            Map<String, List<LicensableItemInfo>> sdn2licensableItemInfosMap,
            List<XLICModelObject> swLicenceMos,
            XLICTrialModeModelObject trialModeLicenseMo) {

        setAllocationsTableData(allUnits, sdn2licensableItemInfosMap, swLicenceMos);

        setPoolTableData(sdn2licensableItemInfosMap, swLicenceMos);

        setupTrialModeControls(trialModeLicenseMo);

        showImportButton();
        // The freshly filled pool counts free objects and cannot be negative, so this closes any
        // balloon left over from earlier.
        toggleBalloon(false);
        setControlsEnabled(true);
    }

    private void setAllocationsTableData(
            Map<String, ElmUnit> allUnits,
            Map<String, List<LicensableItemInfo>> sdn2licensableItemInfosMap,
            List<XLICModelObject> swLicenceMos) {

        allocationsTable.setData(allUnits, sdn2licensableItemInfosMap, swLicenceMos);
    }

    /**
     * Fills the pool table with the free licence count for each usable licence id.
     */
    private void setPoolTableData(
            Map<String, List<LicensableItemInfo>> sdn2licensableItemInfosMap,
            List<XLICModelObject> swLicenceMos) {

        // Keys end up as every licence id usable by any unit, seeded with 0, plus the id of any
        // free object even when no unit can use it.
        Map<Integer, Integer> freeSwLicenceCountsByLicenceId = new HashMap<Integer, Integer>();

        {
            //we iterate through the units and get all unique licence ids used by all units
            Set<Integer> usableSwLicenceIds = new HashSet<Integer>();

            Iterator<List<LicensableItemInfo>> listIter = sdn2licensableItemInfosMap.values().iterator();

            while(listIter.hasNext()) {
                for(LicensableItemInfo licensableItemInfo : listIter.next()) {
                    usableSwLicenceIds.addAll(licensableItemInfo.getUsableLicenceIds());
                }
            }

            //initialize the map with zeros
            for(Integer usableSwLicenceId : usableSwLicenceIds) {
                freeSwLicenceCountsByLicenceId.put(usableSwLicenceId, 0);
            }
        }

        {
            //then we iterate through the software licence mos, collect all free
            // licences and total count for each licence id
            for(XLICModelObject swLicenceMo : swLicenceMos) {
                // Only free objects are counted here. updatePoolTable later uses a different rule:
                // all objects not marked unsatisfied, minus the table's allocations.
                if(swLicenceMo.isFree()) {

                    int licenceId = swLicenceMo.getLicenceId();

                    Integer currentCount = freeSwLicenceCountsByLicenceId.get(licenceId);

                    if(currentCount == null) {
                        currentCount = 0;
                    }

                    freeSwLicenceCountsByLicenceId.put(licenceId, currentCount + 1);
                }
            }
        }

        DefaultTableModel poolTableModel = (DefaultTableModel) poolTable.getModel();

        Vector<String> columnIdentifiers = new Vector<String>();
        columnIdentifiers.add("Feature");
        columnIdentifiers.add("Free");

        Vector<Vector<Object>> rowDataVector = new Vector<Vector<Object>>();

        // Row order follows HashMap key iteration, so rows are not sorted by licence id.
        for(int licenceId : freeSwLicenceCountsByLicenceId.keySet()) {
            Vector<Object> rowVector = new Vector<Object>();

            Licence licence = new Licence(licenceId);

            rowVector.add(licence);
            rowVector.add(freeSwLicenceCountsByLicenceId.get(licenceId)); // Free count for that licence id

            rowDataVector.add(rowVector);
        }

        // setDataVector replaces all rows and columns, which is why the Free column width is set
        // again right after it.
        poolTableModel.setDataVector(rowDataVector, columnIdentifiers);
        poolTable.getColumnModel()
                .getColumn(1)
                .setPreferredWidth(LicencePanelViewXC.POOLTABLE_FREECOLUMN_WIDTH);
    }

    /**
     * If we have sufficient data to interpret the XLICTrialModeModelObject, it is set to the UI and
     * the trial mode controls are shown.
     */
    private void setupTrialModeControls(
            XLICTrialModeModelObject trialModeMo) {

        if(trialModeMo != null) {

            String trialModeMoVersion = trialModeMo.getMoVersion();

            // A null object or a version below "1.2" hides the controls. The check is plain
            // lexicographic String.compareTo, so "1.2" and "1.3" pass and "1.1" does not.
            if(trialModeMoVersion.compareTo(TRIALMODE_VERSION_REQUIREMENT) >= 0) {

                trialModeCheckBox.setSelected(trialModeMo.isTrialMode());

                int trialTime = trialModeMo.getTrialTime();
                trialModeTimeLabel.setText(createTrialTimeText(trialTime));

                showTrialModeControls();
            } else {
                //the version of XLIC trial mode MO is too low => hide the panel
                hideTrialModeControls();
            }

        } else {
            //hide the panel
            hideTrialModeControls();
        }

    }

    /**
     * Zero hours reads as expired. Otherwise it shows whole days and leftover hours, singular or
     * plural, leaving out zero parts: 50 gives "2 Days 2 Hours left", 24 gives "1 Day left", and 1
     * gives "1 Hour left".
     */
    private static String createTrialTimeText(int trialTimeInHours) {
        String trialTimeText;

        if(trialTimeInHours == 0) {
            trialTimeText = "Trial time has expired";
        } else {
            int days = trialTimeInHours / 24;
            int hours = trialTimeInHours % 24;

            String daysText = "";
            String hoursText = "";

            if(days > 0) {
                daysText = days + ((days > 1) ? " Days " : " Day ");
            }
            if(hours > 0) {
                hoursText = hours + ((hours > 1) ? " Hours " : " Hour ");
            }

            trialTimeText = daysText + hoursText + "left";
        }

        return trialTimeText;
    }

    @Override
    protected JPanel buildContentArea() {
        JPanel contentArea = new JPanel();

        contentArea.setBorder(BorderFactory.createEmptyBorder(12, 12, 0, 12));
        // Three columns: the allocations table, a 12px gap, and the right-hand controls. The
        // allocations table spans rows 3 to 10, while the right column stacks the import panel,
        // pool table, trial panel, shopping button and a 1px balloon anchor.
        contentArea.setLayout(new FormLayout(
                ALLOCATIONS_TABLE_WIDTH + "px, 12px, " + LICENCEPOOL_TABLE_WIDTH + "px",
                "12px, 6px, 46px, 6px, pref, 12px, pref, pref, 1px, pref:grow"));

        CellConstraints cc = new CellConstraints();
        contentArea.add(createLabel("License allocations:"), cc.xy(1, 1));
        contentArea.add(createLabel(""), cc.xy(3, 1));
        contentArea.add(createAllocationsTable(), cc.xywh(1, 3, 1, 8));
        contentArea.add(createImportButtonPanel(), cc.xy(3, 3));
        contentArea.add(createPoolTable(), cc.xy(3, 5));
        contentArea.add(createTrialModePanel(), cc.xy(3, 7));
        contentArea.add(createShoppingListButton(), cc.xy(3, 8));
        contentArea.add(createBalloonAnchor(), cc.xy(3, 9));

        // Runs only after every control above exists, since setControlsEnabled touches all of
        // them.
        setControlsEnabled(true);

        return contentArea;
    }

    private PLabel createLabel(String str) {
        PLabel label = new PLabel(str);
        label.setLabelType(ClientProperties.LABEL_SYSTEM_TEXT);
        return label;
    }

    private JComponent createAllocationsTable() {
        allocationsTable = new AllocationsTable(this);
        return new JScrollPane(allocationsTable);
    }

    private JComponent createPoolTable() {
        // Read-only for the user; values change only through this class's setValueAt and
        // setDataVector calls.
        poolTable = new JTable() {
            public boolean isCellEditable(int rowIndex, int colIndex) {
                return false; //Disallow the editing of any cell
            }
        };
        DefaultTableCellRenderer renderer = new DefaultTableCellRenderer() {
            public Component getTableCellRendererComponent(
                    JTable table,
                    Object value,
                    boolean isSelected,
                    boolean hasFocus,
                    int row,
                    int column) {
                // hasFocus is forced to false, so cells never draw a focus border. A negative Free
                // value is painted white on red; every other cell gets a white background.
                Component component = super.getTableCellRendererComponent(
                        table,
                        value,
                        isSelected,
                        false,
                        row,
                        column);
                if(column == 1 && (Integer) poolTable.getModel().getValueAt(row, column) < 0) {
                    component.setBackground(Color.RED);
                    component.setForeground(Color.WHITE);
                } else {
                    component.setBackground(Color.WHITE);
                    component.setForeground(table.getForeground());
                }
                return component;
            }
        };
        // Registered for Object.class, which DefaultTableModel reports for both columns, so this
        // renderer draws every cell.
        poolTable.setDefaultRenderer(Object.class, renderer);
        // A fixed column order keeps view indices equal to model indices, which the
        // getValueAt(row, 0) and getValueAt(row, 1) reads elsewhere rely on.
        poolTable.getTableHeader().setReorderingAllowed(false);
        poolTable.setRowSelectionAllowed(false);
        poolTable.setColumnSelectionAllowed(false);
        poolTable.setCellSelectionEnabled(false);
        JScrollPane scrollPane = new JScrollPane(poolTable) {
            // Preferred height is the header plus the table height, capped at
            // LICENCEPOOL_TABLE_MAXHEIGHT. Short pools leave no empty space and long ones scroll.
            public Dimension getPreferredSize() {
                int yBarHeight = 0;
                if(getColumnHeader() != null) {
                    yBarHeight = getColumnHeader().getView().getPreferredSize().height;
                }
                int tableHeight = getViewport().getView().getPreferredSize().height;

                Dimension size = super.getPreferredSize();
                size.height = yBarHeight + tableHeight;
                if(size.height > LICENCEPOOL_TABLE_MAXHEIGHT) {
                    size.height = LICENCEPOOL_TABLE_MAXHEIGHT;
                }
                return size;
            }
        };
        // Hidden by default
        scrollPane.setVisible(false);
        return scrollPane;
    }

    private JPanel createImportButtonPanel() {
        importButton = new JButton("Import...");
        importButton.addActionListener(new ActionListener() {
            public void actionPerformed(
                    ActionEvent e) {
                fhxcLicenceImportButtonPressed();
            }
        });
        importPanel = new JPanel(new BorderLayout());
        importPanel.add(importButton, BorderLayout.NORTH);
        // Hidden by default
        importPanel.setVisible(false);
        return importPanel;
    }

    private void showImportProgress() {
        Class<? extends LicencePanelViewXC> class1 = getClass();
        ImageIcon image = new ImageIcon(
                class1.getResource("/com/nokia/em/poseidon/widgets/res/Progress_Animation_32x161.gif"));
        JLabel importProgLabel = new JLabel(image);
        // The animation takes the import button's NORTH slot, and revalidate lays the panel out
        // again after the swap.
        importPanel.removeAll();
        importPanel.add(importProgLabel, BorderLayout.NORTH);
        importPanel.revalidate();
    }

    private void showImportButton() {
        importPanel.removeAll();
        importPanel.add(importButton, BorderLayout.NORTH);
        importPanel.revalidate();
    }

    private JButton createShoppingListButton() {
        shoppingListButton = new JButton("Generate Licence\nShopping List...");
        shoppingListButton.setUI(new ShoppingListButtonUI());
        ImageIcon image = I18n.getI18n().getBaseBundle().getImageIcon("LmView.ShoppingListButton_Icon");
        // A non-positive icon width means the bundle lookup gave no usable image, so an image file
        // is loaded instead.
        if(image.getIconWidth() <= 0) {
            image = new ImageIcon("c:/USERS/workspace-2.1_ultrafresh/ElmEM/class/com/nokia/em/elm/res/shoppingbasket.png");
        }
        shoppingListButton.setIcon(image);
        // Hidden by default
        shoppingListButton.setVisible(false);
        return shoppingListButton;
    }

    private JPanel createBalloonAnchor() {
        balloonAnchor = new JPanel();
        balloonAnchor.setOpaque(true);
        return balloonAnchor;
    }

    private JPanel createTrialModePanel() {
        // The checkbox and label are created here but only added to the panel by
        // showTrialModeControls.
        trialModePanel = new JPanel();

        trialModeCheckBox = new JCheckBox("Enable Trial Mode");
        trialModeTimeLabel = new JLabel();

        return trialModePanel;
    }

    private void showTrialModeControls() {
        // Spans the checkbox across both columns and places the time label under it, indented by
        // the 21px first column.
        trialModePanel.setLayout(new FormLayout("21px, pref:grow", "pref, pref, 12px"));

        CellConstraints cc = new CellConstraints();
        trialModePanel.add(trialModeCheckBox, cc.xywh(1, 1, 2, 1));
        trialModePanel.add(trialModeTimeLabel, cc.xy(2, 2));
        trialModePanel.revalidate();
    }

    private void hideTrialModeControls() {
        // Removes both controls and collapses the panel to a single zero-height row.
        trialModePanel.removeAll();
        trialModePanel.setLayout(new FormLayout("pref", "0px"));
        trialModePanel.revalidate();
    }

    public void clear() {
    }

    public void setEditingEnabled(boolean editingEnabled) {
        // not needed
    }

    public void updateGuiState() {
        // The approval bar shows only while the controller reports unsaved changes, and Apply then
        // follows isApplyAllowed.
        if(myController.hasUnsavedChanges()) {
            myApprovalBar.showBar();
            boolean applyAllowed = myController.isApplyAllowed();
            myApprovalBar.getApplyButton().setEnabled(applyAllowed);
        } else {
            myApprovalBar.hideBar();
        }
    }
}
