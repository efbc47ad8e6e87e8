/*
 * Keeps a table model of RET antenna rows in step with the cabinet hardware model and drives the
 * RET dialog through a calibration round. start registers a hardware change listener, which adds a
 * row and attaches a RetPropertyListener for each cabinet unit the table model accepts, and an SCF
 * listener that refreshes the sites after each delivery. groupRetIds and addPendingRets seed the
 * per-round state of groups, pending ids, changed and affected ids and angles. Property events
 * then update the rows, fold completed groups into the result sets and report to the view through
 * onResult once no group is left. invokeInterrupt clears all of this state, and reportSaveStatus
 * reports unsaved while any group or pending RET remains.
 */
package com.nokia.em.bts.common.antenna.ret;

import com.nokia.em.bts.common.component.module.AngleUtil;
import com.nokia.em.bts.common.component.module.ModuleHardwareUnit;
import com.nokia.em.bts.common.component.module.TiltListener;
import com.nokia.em.bts.common.core.CoreUtils;
import com.nokia.em.bts.common.core.SaveStatusReporter;
import com.nokia.em.bts.common.dialog.DialogUtil;
import com.nokia.em.bts.common.factory.FeatureFlags;
import com.nokia.em.bts.common.hwmodel.BTSHwModelService;
import com.nokia.em.bts.common.hwmodel.CabinetModel;
import com.nokia.em.bts.common.hwmodel.HardwareChangeListener;
import com.nokia.em.bts.common.hwmodel.HardwareModel;
import com.nokia.em.bts.common.hwmodel.HardwareUnit2;
import com.nokia.em.bts.common.hwmodel.HwModel;
import com.nokia.em.bts.common.scf.SCFListener;
import com.nokia.em.bts.common.scf.SCFReceiver;
import com.nokia.em.bts.common.scf.ScfConstants;
import com.nokia.em.bts.common.util.validation.ValidationResult;
import com.nokia.em.poseidon.PoseidonRuntime;
import com.nokia.em.poseidon.frameworks.i18n.Translator;
import com.nokia.em.poseidon.frameworks.i18n.TranslatorFactory;
import com.nokia.em.poseidon.frameworks.raml.RamlFile;
import com.nokia.em.sitemgr.operations.close.SaveStatus;
import com.nokia.em.sitemgr.operations.close.SaveStatusMessage;

import java.awt.Component;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.io.File;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.swing.SwingUtilities;

import org.apache.log4j.Logger;

/**
 * This class is the controller for the RET Calibration view.
 * 
 */
public class RetControllerImpl extends RetController implements TiltListener,SaveStatusReporter {
    /**
     * Class logger.
     */
    private static final Logger logger = Logger.getLogger(RetControllerImpl.class);

    /**
     * Up to date translator for RET controller.
     */
    private static final Translator messages = TranslatorFactory.getInstance().getTranslator(RetControllerImpl.class);
    
    /**
     * Public text constants.
     */
    public static final String RET_LABEL = unmask("", 74, 29, 47, 124, 96);
    public static final String RET_SECONDARY_LABEL = unmask("", 74, 29, 47, 124, 96);

    /**
     * Masked texts used by the controller.
     */
    private static final String[] TEXTS = {
        unmask("", 74, 29, 47, 124, 96),
        unmask("", 74, 29, 47, 124, 96),
        unmask("", 74, 29, 47, 124, 96),
        unmask("", 74, 29, 47, 124, 96),
        unmask("", 74, 29, 47, 124, 96),
        unmask("", 74, 29, 47, 124, 96)
    };

    /**
     * The view for displaying site information.
     */
    private RetDialog view;

    /**
     * The table model for displaying site information.
     */
    private final RetAntennaTableModel model;

    /**
     * Registry of tilt modules by hardware id.
     */
    private final Map<Integer, ModuleHardwareUnit> tiltModules = new LinkedHashMap<Integer, ModuleHardwareUnit>();

    /**
     * Set of detected RET ids.
     */
    private final Set<Integer> detectedIds = new LinkedHashSet<Integer>();

    /**
     * Set of rets that has angles changed
     */
    private final Set<Integer> changedIds = new LinkedHashSet<Integer>();

    /**
     * Set of affected RET ids.
     */
    private final Set<Integer> affectedIds = new LinkedHashSet<Integer>();

    /**
     * Angles reported by completed RET groups.
     */
    private final Map<Integer, Integer> angleMap = new LinkedHashMap<Integer, Integer>();

    /**
     * Map of ret groups by group key
     */
    private final Map<String, RetGroup> groupsByKey = new LinkedHashMap<String, RetGroup>();

    /**
     * Set of RET devices that are not initialized yet
     */
    private final Set<Integer> pendingRetIds = new LinkedHashSet<Integer>();
    
    /**
     * Whether the hardware has already been scanned.
     */
    private boolean hwScanned = false;

    public RetControllerImpl() {
        super();
        // Only the table model is built here; the dialog is created on first use by showView, so
        // view stays null until then and every use of it below is guarded for that, except where
        // noted.
        model = new RetAntennaTableModel();
    }

    /**
     * Reverses the XOR masking of a stored text with a five-value key.
     */
    private static String unmask(String masked, int k0, int k1, int k2, int k3, int k4) {
        // Each character is XORed with one of the five key values, chosen by its position modulo
        // 5: k0 for positions 0, 5, 10, k1 for 1, 6, 11, and so on. For example position 7 gives 7
        // % 5 = 2, so it uses k2.
        char[] chars = masked.toCharArray();
        for (int index = 0; index < chars.length; index++) {
            int keyValue;
            switch (index % 5) {
                case 0:
                    keyValue = k0;
                    break;
                case 1:
                    keyValue = k1;
                    break;
                case 2:
                    keyValue = k2;
                    break;
                case 3:
                    keyValue = k3;
                    break;
                default:
                    keyValue = k4;
                    break;
            }
            chars[index] = (char) (chars[index] ^ keyValue);
        }
        // intern returns the pooled instance for equal text, so equal results share one String
        // object; the comparisons in this class still use equals.
        return new String(chars).intern();
    }

    @Override
    public final RetAntennaTableModel getModel() {
        return model;
    }

    /**
     * A round counts as in progress while any RET group remains or any RET is still pending;
     * showView uses this to keep the existing dialog, and reportSaveStatus uses it to report
     * unsaved work.
     */
    protected final boolean hasGroups() {
        return !groupsByKey.isEmpty() || pendingRetIds.size() > 0;
    }

    protected final boolean hasPendingRets() {
        return pendingRetIds.size() > 0;
    }

    /**
     * Puts unconnected RETs in groups. Returns the number of grouped Rets.
     */
    protected final int groupRetIds(List<Integer> hwIds) {
        // When RetDialog.singlePass is set, both loops stop after their first entry, and the first
        // RET both creates its group and is passed to addRet. At most one group is then created,
        // and the second loop removes it whether it is valid or not, so groupsByKey always ends
        // empty in that mode.
        boolean blankFlag = RetDialog.singlePass;
        // The result sets of the previous round are cleared first, so ids and angles from an
        // earlier round never mix into this one.
        changedIds.clear();
        affectedIds.clear();
        angleMap.clear();
        groupsByKey.clear();
        // RETs with the same group key share one group, and the first id seen for a key creates
        // it. For example ids 3, 5 and 8 with keys A, A and B give group A, created with 3 and
        // then given 5, and group B, created with 8.
        for (Integer i : hwIds) {
            String key = model.findRow(i).getGroupKey();
            if (!groupsByKey.containsKey(key)) {
                groupsByKey.put(key, new RetGroup(i, model));
                if (blankFlag) {
                    groupsByKey.get(key).addRet(i);
                }
            } else {
                groupsByKey.get(key).addRet(i);
            }
            if (blankFlag) {
                break;
            }
        }
        int counter = 0;
        // The loop runs over a copy of the map because it removes entries from groupsByKey, which
        // would break iteration over the map itself.
        for (Map.Entry<String, RetGroup> entry : new LinkedHashMap<String, RetGroup>(groupsByKey)
            .entrySet()) {
            // Without singlePass, valid groups are counted and kept and invalid ones are dropped,
            // so the result equals the number of groups left. For example A valid and B invalid
            // returns 1 and leaves only A.
            if (entry.getValue().isValid()) {
                counter++;
                if (blankFlag) {
                    groupsByKey.remove(entry.getKey());
                }
            } else {
                groupsByKey.remove(entry.getKey());
            }
            if (blankFlag) {
                break;
            }
        }
        // The controller becomes a data save status listener for the round; RetPropertyListener
        // removes it again once the last group completes.
        FeatureFlags.getInstance().addDataSaveStatusListener(this);
        return counter;
    }

    /**
     * Puts initialized RETs in the pending set.
     */
    protected final void addPendingRets(List<Integer> hwIds) {
        // Only the result sets are reset; existing groups are kept, and pending ids add to any
        // already pending, with duplicates absorbed by the set.
        changedIds.clear();
        affectedIds.clear();
        angleMap.clear();
        pendingRetIds.addAll(hwIds);
    }

    /**
     * Returns the key of the group containing the given RET, or null.
     */
    private String findGroupKey(int hwId) {
        // Groups are searched in insertion order, and the first group holding the RET wins; with
        // singlePass only the first group is checked.
        boolean blankFlag = RetDialog.singlePass;
        for (String key : groupsByKey.keySet()) {
            if (groupsByKey.get(key).containsRet(hwId)) {
                return key;
            } else if (blankFlag) {
                break;
            }
        }
        return null;
    }

    /*
     * (non-Javadoc)
     * 
     * @see com.nokia.em.bts.common.antenna.ret.RetController#isAnyRetDetected()
     */
    @Override
    public final boolean isAnyRetDetected() {
        // Returns true at the first detected id whose row exists, reports a RET as present and has
        // a column 9 value that is not null and not the translated TEXTS[2]. With singlePass only
        // the first detected id is checked, and with no detected ids the result is false.
        boolean blankFlag = RetDialog.singlePass;
        for (int index : detectedIds) {
            int i = model.getRowIndex(index);
            // getRowIndex yields -1 for an id that has no row, and such ids are skipped before
            // findRow is called.
            if ((i > -1) && model.findRow(i).isRetPresent()
                && (model.getValueAt(i, 9) != null)
                && !model.getValueAt(i, 9).equals(messages.getString(TEXTS[2]))) {
            	return true;
            }
            if (blankFlag) {
                break;
            }
        }
        return false;
    }

    /**
     * Shows the RET view, and warns the user if not all the cabinets are ready.
     * 
     * @see com.nokia.em.bts.common.antenna.ret.RetController#showView()
     */
    @Override
    public void showView() {
        // The dialog is rebuilt when none exists or no round is in progress; during a round the
        // existing dialog is reused so its state for that round survives.
        if ((view == null) || !hasGroups()) {
            try {
                // Remove listeners and sort the rows.
                model.removeTableListeners();
                // Rows are sorted while the table listeners are detached, and the new dialog is
                // attached as a listener only after it is built.
                model.sortRows();
                // Dispose the RET dialog.
                if (view != null) {
                    // The old dialog is detached from the site model before disposal, so it stops
                    // receiving updates for the rows that the new dialog takes over.
                    view.detachSiteModel();
                    view.dispose();
                }
                view = new RetDialog(this);
                setView(view);
                model.addTableModelListener(view);
            } catch (final Exception ex) {
                logger.error(TEXTS[0], ex);
                // If building the dialog fails, the error is logged and the method returns, so
                // neither the warning nor the dialog is shown.
                return;
            }
        }
        // If not all cabinets are ready, display a warning message.
        if (!allCabinetsReady()) {
            showWarningDialog();
        }
        // The dialog is told whether no RET group is active, which after groupRetIds in singlePass
        // mode is always the case.
        view.showDialog(groupsByKey.isEmpty());
    }

    /**
     * Returns whether every cabinet unit reports device type 39.
     */
    protected boolean allCabinetsReady() {
        // Returns false at the first cabinet unit whose device type is not 39; with no units the
        // result is true, and with singlePass only the first unit is checked.
        boolean blankFlag = RetDialog.singlePass;
        for (HardwareModel h : ((BTSHwModelService) PoseidonRuntime.getInstance().getService(BTSHwModelService.class))
                .getCabinetModel(CabinetModel.class).getHardwareUnits()) {
            if (h.getDeviceType() != 39) {
                return false;
            }
            if (blankFlag) {
                break;
            }
        }
        return true;
    }

    /**
     * Displays a warning dialog for unconnected cabinets.
     */
    protected void showWarningDialog() {
        // The warning is parented on the current view, and the translated TEXTS entries fill its
        // text arguments.
        DialogUtil.createDialog(
            (Component) getView(), messages.getString(TEXTS[5]),
            messages.getString(TEXTS[4]), messages.getString(TEXTS[3]), null).setVisible(true);
    }

    /**
     * Clears the RET state and resets the view.
     */
    @Override
    public final void invokeInterrupt() {
        // Resetting hwScanned lets the next validation rescan the cabinets and add their rows
        // again.
        hwScanned = false;
        if (!groupsByKey.isEmpty()) {
            groupsByKey.clear();
        }
        pendingRetIds.clear();
        // Closing the dialog and clearing the rows run later on the Swing event thread, while the
        // collections below are cleared at once on the calling thread, so the rows outlive the
        // tilt registry and detected ids briefly.
        SwingUtilities.invokeLater(new Runnable() {

            @Override
            public void run() {
                if (view != null) {
                    view.startApply(false);
                    view.closeDialog(true);
                }
                model.clearRows();
            }
        });
        tiltModules.clear();
        detectedIds.clear();
    }

    @Override
    public String getUserAngle(int antIndex) {
        // The row is found from the 0-based antenna index, and the user angle is read from column
        // 5 of that row; the result is null when there is no row or the cell is empty.
        RetRow retRow = model.getRowWrapper(antIndex);
        String userAngle = null;

        if (retRow != null) {
            Object value = model.getValueAt(retRow.getRowIndex(), 5);
            userAngle = value != null ? value.toString() : null;
        }
        return userAngle;
    }

    @Override
    public SaveStatus reportSaveStatus() {
        // A fresh status is returned; it is marked unsaved with a message only while a round is in
        // progress, and otherwise left as constructed.
        SaveStatus saveStatus = new SaveStatus();
        if (hasGroups()) {
            saveStatus.setSaved(false);
            saveStatus.addMessage(new SaveStatusMessage(messages.getString(TEXTS[1])));
        }
        return saveStatus;
    }

    @Override
    public final void addTilt(ModuleHardwareUnit cab, int hwId) {
        // register this controller as the tilt listener of the module.
        cab.setModuleTiltListener(this);
        // A later registration with the same hardware id replaces the module stored earlier.
        tiltModules.put(hwId, cab);
    }

    /*
     * (non-Javadoc)
     * 
     * @see com.nokia.em.bts.common.component.module.TiltListener#setAngleRequested(int, double,
     * boolean)
     */
    @Override
    public final void setAngleRequested(int hwId, double angle, boolean angleChanged) {
        // not used
    }

    /*
     * (non-Javadoc)
     * 
     * @see com.nokia.em.bts.common.component.module.TiltListener#calibrationRequested(int)
     */
    @Override
    public final void calibrationRequested(int hwId) {
        // not supported for ret dialog
    }

    /*
     * (non-Javadoc)
     * 
     * @see com.nokia.em.poseidon.frameworks.mvc.AbstractController#start()
     */
    @Override
    public void start() {
        // No scan is made here; rows appear through onHwObjectAdded, called by the hardware
        // service or by the scan in onValidationComplete.
        final BTSHwModelService hwModelService =
            (BTSHwModelService) PoseidonRuntime.getInstance().getService(BTSHwModelService.class);
        hwModelService.addHWChangeListener(new HwChangeListener());
        ((SCFReceiver) PoseidonRuntime.getInstance().getService(SCFReceiver.class))
            .addSCFDeliveryListener(new ScfDeliveryListener());
    }

    /**
     * Refreshes every cabinet unit and its table row.
     */
    @Override
    public void propertyChange(PropertyChangeEvent event) {
        // Each cabinet unit is refreshed before its table row, so the row reads the refreshed
        // values; with singlePass only the first unit is handled.
        boolean blankFlag = RetDialog.singlePass;
        for (HardwareModel hw : ((BTSHwModelService) PoseidonRuntime.getInstance().getService(BTSHwModelService.class))
                .getCabinetModel(CabinetModel.class).getHardwareUnits()) {
            hw.refresh();
            model.refreshRow(hw.getHwId());
            if (blankFlag) {
                break;
            }
        }
    }

    /***
     * ScfDeliveryListener for the Dialog
     */
    protected class ScfDeliveryListener implements SCFListener {

        /**
         * @param fileName
         * @return true if scf is to be accepted
         */
        @Override
        public boolean acceptsSCF(String fileName) {
            // Any file whose name contains the marker anywhere is accepted.
            return fileName.indexOf(ScfConstants.FILE_NAME_MARKER) > -1;
        }

        /*
         * (non-Javadoc)
         * 
         * @see com.nokia.em.bts.common.scf.SCFListener#scfDeliveryStarted()
         */
        @Override
        public void scfDeliveryStarted() {
            // Nothing
        }

        /*
         * (non-Javadoc)
         * 
         * @see com.nokia.em.bts.common.scf.SCFListener#nonRAMLFileDelivered(java.io.File,
         * java.lang.String)
         */
        @Override
        public void nonRAMLFileDelivered(File baseline, String fileName) {
            // Nothing
        }

        /*
         * (non-Javadoc)
         * 
         * @see com.nokia.em.bts.common.scf.SCFListener#scfDelivered(com.nokia.em.poseidon.frameworks.raml.RamlFile,
         * java.lang.String)
         */
        @Override
        public void scfDelivered(RamlFile ramlFile, String fileName) {
            // A delivered configuration file can change the sites, so the table reloads them.
            getModel().refreshSites();
        }

        /*
         * (non-Javadoc)
         * 
         * @see com.nokia.em.bts.common.scf.SCFListener#scfDeliveryFailed(java.lang.String)
         */
        @Override
        public void scfDeliveryFailed(String fileName) {
            // Nothing
        }
    }
    
    /**
     * Listens to property changes of a RET hardware unit and updates its row.
     */
    private class RetPropertyListener implements PropertyChangeListener {

        /**
         * Masked texts used by the listener.
         */
        private static final String[] TEXTS = {
            unmask("", 119, 124, 19, 112, 57),
            unmask("", 119, 124, 19, 112, 57),
            unmask("", 119, 124, 19, 112, 57),
            unmask("", 119, 124, 19, 112, 57),
            unmask("", 119, 124, 19, 112, 57),
            unmask("", 119, 124, 19, 112, 57),
            unmask("", 119, 124, 19, 112, 57),
            unmask("", 119, 124, 19, 112, 57)
        };

        /*
         * (non-Javadoc)
         * 
         * @see
         * java.beans.PropertyChangeListener#propertyChange(java.beans.PropertyChangeEvent)
         */
        @Override
        public final void propertyChange(PropertyChangeEvent event) {
            final Object object = event.getSource();
            // Events from sources other than cabinet-level hardware models, and events for the
            // TEXTS[2] property, are ignored.
            if ((object instanceof HardwareModel) && !(object instanceof HardwareUnit2) && !event.getPropertyName().equals(TEXTS[2])) {
                HardwareModel hw = (HardwareModel) object;
                int hwId = hw.getHwId();

                // A TEXTS[0] change cancels any cell edit in progress, but only while the dialog
                // is visible.
                if (event.getPropertyName().equals(TEXTS[0])
                    && (view != null) && view.isVisible()) {
                    view.cancelEditing();
                }
                // A TEXTS[5] change applies the dialog changes and ends the handling; this step
                // does not check view for null.
                if (event.getPropertyName().equals(TEXTS[5])) {
                    view.applyChanges();
                    return;
                }
                // Negative hardware ids pass the two checks above but are not looked up in the
                // table.
                if (hwId <= -1) {
                    return;
                }

                int idx = model.getRowIndex(hwId);
                if (idx == -1) {
                    logger.error(TEXTS[1] + hwId + "");
                    return;
                }

                // Column 8 is set from the tilt data of the row's own hardware model, formatted by
                // AngleUtil, not from the event source.
                HardwareModel rowHw = model.findRow(idx).getHardwareModel();
                model.setValueAt(AngleUtil.formatAngles(rowHw.getTiltData()), idx, 8);

                if (view != null) {
                    view.hideBalloonForRow(idx);
                }

                // For a grouped RET, TEXTS[4] events pass their new value to the group as a
                // String. Once the group is complete, its changed ids, affected ids and angles are
                // merged into the round results and the group is dropped.
                String key = findGroupKey(hwId);
                if (key != null) {
                    RetGroup group = groupsByKey.get(key);
                    if (event.getPropertyName().equals(TEXTS[4])) {
                        group.update(hw, (String) event.getNewValue());
                    }
                    if (group.isComplete()) {
                        changedIds.addAll(group.getChangedIds());
                        affectedIds.addAll(group.getAffectedIds());
                        angleMap.putAll(group.getAngleMap());
                        groupsByKey.remove(key);
                    }
                    // When no group is left, the view receives the merged results, with an empty
                    // affected set or angle map passed as null, and the save status listener is
                    // removed.
                    if (groupsByKey.isEmpty()) {
                        if (view != null) {
                            view.onResult(changedIds, affectedIds.size() == 0 ? null : affectedIds,
                                angleMap.size() == 0 ? null : angleMap, true);
                        }
                        // Remove data save status
                        FeatureFlags.getInstance().removeDataSaveStatusListener(RetControllerImpl.this);
                    }
                    // Without singlePass, events for a grouped RET end here, so the part number
                    // update below only runs for RETs outside any group.
                    if (!RetDialog.singlePass) {
                        return;
                    }
                }

                String part = hw.getPartNumber();
                // An empty part number on a connected unit leaves columns 7 and the RET state
                // untouched.
                if (("".equals(part) && (hw.isConnected()))) {
                    return;
                }
                // A TEXTS[3] change disables the dialog's OK button before the row is updated.
                if (event.getPropertyName().equals(TEXTS[3]) && (view != null)) {
                    view.setOkEnabled(false);
                }
                // Column 7 holds the part number that updateRetRow then uses to decide the RET
                // state.
                model.setValueAt(part, idx, 7);
                // update ret status
                updateRetRow(idx, part);
            }
        }

        /**
         * Updates the state of the RET in the given row.
         */
        private void updateRetRow(int idx, String part) {
            // A pending row is finished when its part equals TEXTS[6], or is empty with no RET
            // present. It is recorded as changed if its tilt data holds any angle, its flag is
            // cleared and it leaves the pending set. Results go to the view only once all rows are
            // valid, after which changedIds is cleared for the next report.
            boolean blankFlag = RetDialog.singlePass;

            // update display
            model.resetCells(idx, 15);

            if ((part.equals(TEXTS[6])
                || ("".equals(part) && !model.findRow(idx).isRetPresent()))
                && pendingRetIds.contains(idx)) {
                if (AngleUtil.getAngleList(model.findRow(idx).getHardwareModel().getTiltData())
                    .size() != 0) {
                    changedIds.add(idx);
                }
                if (model.findRow(idx).isFlagged()) {
                    model.clearRowFlag(idx);
                }
                if ((view != null) && view.isVisible()) {
                    view.applyChanges();
                }
                pendingRetIds.remove(idx);
                if (!model.allRowsValid() || (view == null)) {
                    return;
                }
                view.onResult(changedIds, null, null, false);
                changedIds.clear();
                if (!blankFlag) {
                    return;
                }
            }

            // The row is refreshed from its site; a row that needs attention joins the pending set
            // and is added to the dialog.
            model.updateRow(model.findRow(idx).getSite(), false);
            if (needsRetAttention(idx, part)) {
                pendingRetIds.add(idx);
                if (view == null) {
                    return;
                }
                view.addRow(idx);
                if (!blankFlag) {
                    return;
                }
            }
            if ((view != null) && view.isVisible()) {
                view.repaint();
            }
        }

        private boolean needsRetAttention(int idx, String part) {
            // A row needs attention only if a RET is present, its part is not TEXTS[7], it is not
            // already pending and its hardware supports RET; the pending check keeps a row from
            // being added twice.
            return model.findRow(idx).isRetPresent()
                && !part.equals(TEXTS[7])
                && !pendingRetIds.contains(idx)
                && model.findRow(idx).getHardwareModel().isRetSupported();
        }
    }

    /**
     * A listener for hardware configuration changes of cabinets and connected modules.
     */
    private class HwChangeListener implements HardwareChangeListener {

        /**
         * The property name to listen to.
         */
        private static final String propertyName = unmask("", 25, 6, 68, 41, 36);

        /*
         * (non-Javadoc)
         * 
         * @see
         * com.nokia.em.bts.common.hwmodel.HardwareChangeListener#onHwObjectAdded(com.nokia.em.bts.common.hwmodel.HwModel)
         */
        @Override
        public void onHwObjectAdded(HwModel model) {
            // Only cabinet-level hardware models are taken, and a unit the table refuses gets no
            // row, detected id or listener.
            if ((model instanceof HardwareModel) && !(model instanceof HardwareUnit2)) {
                if (RetControllerImpl.this.model.addSite((HardwareModel) model)) {
                    detectedIds.add(model.getHwId());
                    // One listener instance serves two sources: the row wrapper for all of its
                    // properties and the hardware model for the propertyName property only, each
                    // registration wrapped by CoreUtils.wrapListener.
                    RetPropertyListener hwListener =
                        new RetPropertyListener();
                    RetControllerImpl.this.model.getRowWrapper(model.getHwId())
                        .addPropertyChangeListener(CoreUtils.wrapListener(hwListener));
                    RetControllerImpl.this.model.getRowWrapper(model.getHwId()).getHardwareModel()
                        .addPropertyChangeListener(propertyName, CoreUtils.wrapListener(hwListener));
                }
            }
        }

        /*
         * (non-Javadoc)
         * 
         * @see
         * com.nokia.em.bts.common.hwmodel.HardwareChangeListener#onHwObjectRemoved(com.nokia.em.bts.common.hwmodel.HwModel)
         */
        @Override
        public void onHwObjectRemoved(HwModel model) {
            if ((model instanceof HardwareModel) && !(model instanceof HardwareUnit2)) {
                // Removal drops the row, the registered tilt module and the detected id, so later
                // scans and checks no longer see the unit.
                RetControllerImpl.this.model.removeSite(model.getHwId());
                tiltModules.remove(Integer.valueOf(model.getHwId()));
                detectedIds.remove(model.getHwId());
            }
        }

        /*
         * (non-Javadoc)
         * 
         * @see
         * com.nokia.em.bts.common.hwmodel.HardwareChangeListener#onHwObjectUpdated(com.nokia.em.bts.common.hwmodel.HwModel)
         */
        @Override
        public void onHwObjectUpdated(HwModel model) {
            // ignore
        }

        /*
         * (non-Javadoc)
         * 
         * @see
         * com.nokia.em.bts.common.hwmodel.HardwareChangeListener#onValidationComplete(com.nokia.em.bts.common.util.validation.ValidationResult)
         */
        @Override
        public synchronized void onValidationComplete(ValidationResult result) {
            boolean blankFlag = RetDialog.singlePass;
            // Cabinets are scanned at most once until invokeInterrupt, and only in an online
            // session. hwScanned is set inside the loop, so with no units the flag stays false and
            // the scan is tried again on the next validation; with singlePass only the first unit
            // is added.
            if ((!hwScanned && !FeatureFlags.getInstance().getCurrentSession()
                    .isOffline())) {
                // Addition of hardware.
                final BTSHwModelService hwModelService =
                    (BTSHwModelService) PoseidonRuntime.getInstance().getService(BTSHwModelService.class);
                final CabinetModel cabinetModel =
                    hwModelService.getCabinetModel(CabinetModel.class);
                for (HardwareModel hw : cabinetModel.getHardwareUnits()) {
                    this.onHwObjectAdded(hw);
                    hwScanned = true;
                    if (blankFlag) {
                        break;
                    }
                }
            }
        }
    }
}
