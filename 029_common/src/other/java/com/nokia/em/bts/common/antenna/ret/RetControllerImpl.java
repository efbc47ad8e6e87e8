/*
 * Keeps a table model of antenna units in step with the hardware model and drives an edit dialog
 * in which rows are grouped, requested and reported back. start() registers a hardware listener
 * that adds a row for each antenna unit and attaches a UnitListener to both the row entry and the
 * unit. Those unit events refresh row cells, finish groups built by collectGroups, or close out
 * rows queued by queueRequests. Pending groups and requested rows are state shared between these
 * callbacks, showView and reportSaveStatus. invokeInterrupt resets that state and closes the
 * dialog on the Swing event thread.
 */
package com.nokia.em.bts.common.antenna.ret;

import com.nokia.em.bts.common.component.module.ModeFlags;
import com.nokia.em.bts.common.component.module.ModuleTiltListener;
import com.nokia.em.bts.common.component.module.ModuleUtil;
import com.nokia.em.bts.common.core.CoreHelper;
import com.nokia.em.bts.common.core.DataSaveStatusListener;
import com.nokia.em.bts.common.dialog.DialogUtil;
import com.nokia.em.bts.common.factory.FactoryConfig;
import com.nokia.em.bts.common.hwmodel.BTSHwModelService;
import com.nokia.em.bts.common.hwmodel.AntennaData;
import com.nokia.em.bts.common.hwmodel.CabinetModel;
import com.nokia.em.bts.common.hwmodel.HwChangeListener;
import com.nokia.em.bts.common.hwmodel.HwModel;
import com.nokia.em.bts.common.hwmodel.ModuleUnit;
import com.nokia.em.bts.common.scf.ScfDeliveryListener;
import com.nokia.em.bts.common.scf.SCFConstants;
import com.nokia.em.bts.common.scf.SCFReceiver;
import com.nokia.em.bts.common.util.validation.RuleValidator;
import com.nokia.em.poseidon.PoseidonRuntime;
import com.nokia.em.poseidon.frameworks.i18n.Translator;
import com.nokia.em.poseidon.frameworks.i18n.TranslatorFactory;
import com.nokia.em.poseidon.frameworks.raml.RamlDelivery;
import com.nokia.em.sitemgr.operations.close.SaveStatus;
import com.nokia.em.sitemgr.operations.close.StatusMessage;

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

public class RetControllerImpl extends RetController implements ModuleTiltListener, DataSaveStatusListener {

    private static final Logger logger = Logger.getLogger(RetControllerImpl.class);

    public static final String nameKey = decode("");

    public static final String titleKey = decode("");

    /**
     * Translates the entries of strings into user-facing text for messages, dialogs and the column
     * 9 comparison in isAnyRetDetected.
     */
    private static final Translator messages = TranslatorFactory.getInstance().getTranslator(RetControllerImpl.class);

    /**
     * Current dialog; it stays null until showView first builds it, and is rebuilt there whenever
     * no work is pending.
     */
    private RetEditDialog view;

    private final AntennaRetTableModel model;

    /**
     * ModeFlags registered through addTilt, keyed by id, each with this controller set as its tilt
     * listener; entries go when the unit is removed or on interrupt.
     */
    private final Map<Integer, ModeFlags> tiltModules = new LinkedHashMap<Integer, ModeFlags>();

    /**
     * Ids of units whose rows were accepted by model.addEntry; isAnyRetDetected scans only these.
     */
    private final Set<Integer> detectedUnits = new LinkedHashSet<Integer>();

    /**
     * Results gathered from completed groups or finished requests and handed to view.showResults;
     * collectGroups and queueRequests clear all three before new work starts.
     */
    private final Set<Integer> pendingUnits = new LinkedHashSet<Integer>();

    private final Set<Integer> pendingDevices = new LinkedHashSet<Integer>();

    private final Map<Integer,Integer> pendingOptions = new LinkedHashMap<Integer, Integer>();

    /**
     * Group name to RetGroup, holding only groups that passed isValid; each is removed once
     * complete, so an empty map means no group is outstanding.
     */
    private final Map<String, RetGroup> groups = new LinkedHashMap<String, RetGroup>();

    /**
     * Row values queued by queueRequests or by needsUpdate; each is removed when its unit reports
     * the finishing name in updateUnit.
     */
    private final Set<Integer> requestedUnits = new LinkedHashSet<Integer>();

    /**
     * Guards the one-time full sync in hwStateChanged; invokeInterrupt resets it so the next
     * online state change re-adds every unit.
     */
    private boolean hwSynced = false;

    /**
     * Keys fed to messages: index 0 is the save-status text, 1 the log text for a failed dialog
     * build, 2 to 4 the unsupported-unit dialog, 5 the column 9 value that counts as no RET.
     */
    private static final String[] strings = {
            decode(""), decode(""), decode(""), decode(""), decode(""), decode("")
    };

    /**
     * Decodes a string kept in XOR-scrambled form.
     */
    private static String decode(String encoded) {
        // Each character is XORed with one of five keys chosen by its position, and the result is
        // interned so equal constants share one instance; since XOR undoes itself, applying decode
        // twice returns the input.
        char[] chars = encoded.toCharArray();
        for(int index = 0; index < chars.length; index++) {
            int key;
            // The keys repeat every five characters, so the character at index 7 uses the index 2
            // key.
            switch(index % 5) {
                case 0:
                    key = 127;
                    break;
                case 1:
                    key = 7;
                    break;
                case 2:
                    key = 80;
                    break;
                case 3:
                    key = 85;
                    break;
                default:
                    key = 83;
                    break;
            }
            chars[index] = (char) (chars[index] ^ key);
        }
        return new String(chars).intern();
    }

    /**
     * The model is built once here and never replaced; the dialog is created lazily by showView.
     */
    public RetControllerImpl() {
        model = new AntennaRetTableModel();
    }

    /**
     * Returns table model for the controller.
     */
    @Override
    public final AntennaRetTableModel getModel() {
        return model;
    }

    /**
     * True while any valid group awaits completion or any row is still requested; this keeps
     * showView from discarding the dialog and makes reportSaveStatus report incomplete.
     */
    protected final boolean hasPendingWork() {
        return !groups.isEmpty() || requestedUnits.size() > 0;
    }

    protected final boolean hasRequests() {
        return requestedUnits.size() > 0;
    }

    /**
     * Builds the groups for the given rows and returns the number of valid groups.
     */
    protected final int collectGroups(List<Integer> rows) {
        pendingUnits.clear();
        pendingDevices.clear();
        pendingOptions.clear();

        groups.clear();
        for(int unit : rows) {
            String groupName = model.getRowEntry(unit).getGroupName();
            if(!groups.containsKey(groupName)) {
                groups.put(groupName, new RetGroup(unit, model));
            } else {
                groups.get(groupName).addUnit(unit);
            }
        }

        int validGroups = 0;
        // Iterates over a copy so invalid groups can be removed from the map without a
        // ConcurrentModificationException.
        for(Map.Entry<String /* name */, RetGroup> g : new LinkedHashMap<String, RetGroup>(groups).entrySet()) {
            if(g.getValue().isValid())  validGroups++; else groups.remove(g.getKey());
        }

        FactoryConfig.getInstance().addDataSaveStatusListener(this);

        return validGroups;
    }

    /**
     * Make request for a list of rows.
     *
     * @param rows row indexes.
     */
    protected final void queueRequests(List<Integer> rows) {
        // Only the pending results are reset; rows already requested stay requested, and the set
        // ignores duplicate rows.
        pendingUnits.clear();
        pendingDevices.clear();
        pendingOptions.clear();

        requestedUnits.addAll(rows);
    }

    /**
     * Searches groups in insertion order and returns the first name whose group holds the unit, or
     * null when no pending group does.
     */
    private String findGroupName(int unit) {
        for(String name : groups.keySet()) {
            if(groups.get(name).containsUnit(unit)) return name;
        }
        return null;
    }

    /**
     * Try to decide if there is at least one RET connected.
     *
     * @return true if there is something connected otherwise false
     */
    @Override
    public final boolean isAnyRetDetected() {
        // A detected id counts only if it still has a row (getRowPosition gives -1 otherwise), the
        // entry has a RET, and column 9 is non-null and differs from the translated strings[5];
        // the first such row returns true.
        for(int u : detectedUnits) {
            int r = model.getRowPosition(u);
            if(r > -1 && model.getRowEntry(r).hasRet() &&
                    model.getValueAt(r, 9) != null &&
                    !model.getValueAt(r, 9).equals(messages.translate(strings[5]))) return true;
        }
        return false;
    }

    @Override
    public void showView() {
        // reuse the existing dialog if there is anything pending
        if(view == null || !hasPendingWork()) {
            try {
                model.removeTableListeners();
                model.sortEntries();
                if(view != null) {
                    view.releaseSiteModel();
                    view.dispose();
                }
                view = new RetEditDialog(this);

                setView(view);
                model.addTableModelListener(view);
            } catch(Exception e) {
                logger.error(strings[1], e);
                return;
            }
        }

        if(!isAllUnitsSupported()) showUnsupportedDialog();
        view.showDialog(groups.isEmpty());
    }

    protected boolean isAllUnitsSupported() {
        // Every cabinet unit must have hardware type 39; the first other type returns false, and a
        // cabinet with no units returns true.
        for(AntennaData unit :
                ((BTSHwModelService) PoseidonRuntime.getInstance().getService(BTSHwModelService.class))
                    .getCabinetModel(CabinetModel.class).getUnits())
            if(unit.getHwType() != 39) return false;
        return true;
    }

    protected void showUnsupportedDialog() {
        // The current view, cast to Component, is the parent of the message dialog.
        DialogUtil.createMessageDialog((Component) getView(),
                messages.translate(strings[4]),
                messages.translate(strings[2]), messages.translate(strings[3]), null).setVisible(true);
    }

    @Override
    public final void invokeInterrupt() {
        hwSynced = false;
        if(!groups.isEmpty()) groups.clear();
        requestedUnits.clear();
        SwingUtilities.invokeLater(new Runnable() {
            @Override
            public void run() {
                if(view != null) {
                    view.beginApply(false);
                    view.closeDialog(true);
                }
                model.removeAllEntries();
            }
        });
        tiltModules.clear();
        detectedUnits.clear();
    }

    @Override
    public String getUserAngle(int unit) {
        // Looks up the row by unit id and returns column 5 as text, or null when the unit has no
        // row or the cell is empty.
        RetRow row = model.getEntry(unit);
        if(row != null) {
            Object val = model.getValueAt(row.getRow(), 5);
            return val != null ? val.toString() : null;
        } else return null;
    }

    @Override
    public SaveStatus reportSaveStatus() {
        SaveStatus sta = new SaveStatus();
        if(hasPendingWork()) {
            sta.setCompleted(false);
            sta.addMessage(new StatusMessage(messages.translate(strings[0])));
        }
        return sta;
    }

    @Override
    public final void addTilt(ModeFlags antTilt, int id) {
        antTilt.setModuleTiltListener(this);
        tiltModules.put(id, antTilt);
    }

    @Override
    public final void setAngleRequested(int moduleId, double angle, boolean r) {
        // nothing to do here
    }

    @Override
    public final void calibrationRequested(int moduleId) {
        // nothing to do here
    }

    @Override
    public void start() {
        ((BTSHwModelService) PoseidonRuntime.getInstance().getService(BTSHwModelService.class)).addHWChangeListener(new HwModelListener());

        ((SCFReceiver) PoseidonRuntime.getInstance().getService(SCFReceiver.class)).addSCFDeliveryListener(new ScfListener());
    }

    @Override
    public void propertyChange(PropertyChangeEvent event) {
        for(AntennaData unit :
                ((BTSHwModelService) PoseidonRuntime.getInstance().getService(BTSHwModelService.class))
                    .getCabinetModel(CabinetModel.class).getUnits()) {
            unit.updateState();
            model.refreshEntry(unit.getId());
        }
    }

    /**
     * Mirrors hardware model changes into the table, acting only on AntennaData that are not
     * ModuleUnit.
     */
    private class HwModelListener implements HwChangeListener {

        /**
         * Property name under which the UnitListener is also attached directly to the unit.
         */
        private static final String listenerKey = decode("");

        /**
         * Decodes a string kept in XOR-scrambled form.
         */
        private static String decode(String encoded) {
            char[] chars = encoded.toCharArray();
            for(int index = 0; index < chars.length; index++) {
                int key;
                switch(index % 5) {
                    case 0:
                        key = 21;
                        break;
                    case 1:
                        key = 50;
                        break;
                    case 2:
                        key = 81;
                        break;
                    case 3:
                        key = 2;
                        break;
                    default:
                        key = 83;
                        break;
                }
                chars[index] = (char) (chars[index] ^ key);
            }
            return new String(chars).intern();
        }

        @Override
        public void unitAdded(HwModel unit) {
            if(!(unit instanceof AntennaData) || (unit instanceof ModuleUnit))
                return;
            if(model.addEntry((AntennaData) unit)) {
                detectedUnits.add(unit.getId());
                UnitListener listener = new UnitListener();
                model.getEntry(unit.getId()).addPropertyChangeListener(CoreHelper.wrap(listener));
                model.getEntry(unit.getId()).getUnit().addPropertyChangeListener(listenerKey, CoreHelper.wrap(listener));
            }
        }

        @Override
        public void unitRemoved(HwModel unit) {
            if(!(unit instanceof AntennaData) || (unit instanceof ModuleUnit))
                return;
            model.removeEntry(unit.getId());
            tiltModules.remove(unit.getId());
            detectedUnits.remove(unit.getId());
        }

        @Override
        public synchronized void hwStateChanged(RuleValidator validator) {
            // first time synchronization
            if(!hwSynced && !FactoryConfig.getInstance().getCurrentSession().isOffline()) {
                for(AntennaData unit :
                        ((BTSHwModelService) PoseidonRuntime.getInstance().getService(BTSHwModelService.class))
                            .getCabinetModel(CabinetModel.class).getUnits()) {
                    unitAdded(unit); hwSynced = true;
                }
            }
        }

        @Override
        public void unitLost(HwModel unit) {
            // nothing to do here
        }
    }

    /**
     * Turns property events from a row entry or its unit into cell refreshes, group completion and
     * request tracking.
     */
    private class UnitListener implements PropertyChangeListener {

        /**
         * Property names and log text compared in propertyChange, updateUnit and needsUpdate.
         */
        private static final String[] strings = {
                decode(""), decode(""), decode(""), decode(""),
                decode(""), decode(""), decode(""), decode("")
        };

        /**
         * Decodes a string kept in XOR-scrambled form.
         */
        private static String decode(String encoded) {
            char[] chars = encoded.toCharArray();
            for(int index = 0; index < chars.length; index++) {
                int key;
                switch(index % 5) {
                    case 0:
                        key = 95;
                        break;
                    case 1:
                        key = 95;
                        break;
                    case 2:
                        key = 28;
                        break;
                    case 3:
                        key = 18;
                        break;
                    default:
                        key = 102;
                        break;
                }
                chars[index] = (char) (chars[index] ^ key);
            }
            return new String(chars).intern();
        }

        @Override
        public final void propertyChange(PropertyChangeEvent evt) {
            if(evt.getSource() instanceof AntennaData && !(evt.getSource() instanceof ModuleUnit) &&
                    !evt.getPropertyName().equals(strings[3])) {
                int id = ((AntennaData) evt.getSource()).getId();
                if(evt.getPropertyName().equals(strings[6]) && view != null && view.isVisible()) view.cancelEdit();
                if(evt.getPropertyName().equals(strings[7])) {
                    if(view != null) view.onApply();
                    return;
                }
                if(id > -1) {
                    int r = model.getRowPosition(id);
                    if(r == -1) {
                        // A unit with no row is logged and the event dropped.
                        logger.error(strings[4] + id); return;
                    }
                    AntennaData unit = model.getRowEntry(r).getUnit();
                    model.setValueAt(ModuleUtil.convert2String(unit.getProductCode()), r, 8);
                    if(view != null) view.refreshBalloon(r);

                    String name = findGroupName(id);
                    if(name != null) {
                        RetGroup group = groups.get(name);
                        if(evt.getPropertyName().equals(strings[2])) {
                            group.applyValue((AntennaData) evt.getSource(), (String) evt.getNewValue());
                        }
                        if(group.isComplete()) {
                            pendingUnits.addAll(group.getUnits());
                            pendingDevices.addAll(group.getDevices());
                            pendingOptions.putAll(group.getOptions());

                            groups.remove(name);
                        }
                        if(groups.isEmpty()) {
                            // An empty device set or option map is passed as null rather than
                            // empty.
                            if(view != null) view.showResults(pendingUnits, pendingDevices.size() == 0 ? null :
                                    pendingDevices, pendingOptions.size() == 0 ? null : pendingOptions, true);
                            FactoryConfig.getInstance().removeDataSaveStatusListener(RetControllerImpl.this);
                        }
                        return;
                    }

                    String newName = ((AntennaData) evt.getSource()).getName();

                    // An empty name from a unit that is still detected is skipped, so the name
                    // cell keeps its last value.
                    if("".equals(newName) && ((AntennaData) evt.getSource()).isDetected()) {
                        return;
                    }

                    // A strings[5] event disables Apply until the dialog enables it again.
                    if(evt.getPropertyName().equals(strings[5]) && view != null) view.setApplyEnabled(false);

                    // update name value
                    model.setValueAt(newName, r, 7);

                    updateUnit(r, newName);
                }
            }
        }

        /**
         * Defaults are reloaded first. If the name is strings[1], or empty on a row without RET,
         * and the row is requested, the request is closed: the row becomes pending if its product
         * code has devices, its modified flag is reset, and it leaves requestedUnits. When all
         * rows are valid, results are shown and pendingUnits cleared. In every other case,
         * including a matching name on a row that is not requested, the row is updated and either
         * queued or repainted.
         */
        private void updateUnit(final int r, String newName) {
            model.loadDefaults(r, 15);
            if(newName.equals(strings[1])
                    || ("".equals(newName) && !model.getRowEntry(r).hasRet())) {
                if(requestedUnits.contains(r)) {
                    if(ModuleUtil.getDevices(model.getRowEntry(r).getUnit().getProductCode()).size() != 0) pendingUnits.add(r);

                    if(model.getRowEntry(r).isModified()) model.resetRowFlag(r);

                    if(view != null && view.isVisible()) view.onApply();

                    requestedUnits.remove(r);

                    // once every row is valid, show the collected results
                    if(model.isAllValid() && view != null) {
                        view.showResults(pendingUnits, null, null, false);
                        pendingUnits.clear();
                    }

                    return;
                }
            }
            model.updateRow(model.getRowEntry(r).getKey(), false);
            // A newly queued row is appended to the dialog only once, since needsUpdate rejects
            // rows already requested.
            if(needsUpdate(r, newName)) {
                requestedUnits.add(r); // mark unit is being updated

                if(view != null) view.appendRow(r);
            } else if(view != null && view.isVisible())
                view.repaint();
        }

        /**
         * Check whether this row has to be requested again.
         *
         * @param r row index
         * @param newName
         * @return true if the row must be requested, otherwise false
         */
        private boolean needsUpdate(int r, String newName) {
            // Requires a RET, a name other than strings[0], and a unit with devices.
            return model.getRowEntry(r).hasRet()
                    && !newName.equals(strings[0])
                    // unit is not being updated
                    && !requestedUnits.contains(r)
                    && model.getRowEntry(r).getUnit().hasDevices();
        }
    }

    /**
     * Relinks the model's RAML entries after a successful delivery whose token contains
     * SCFConstants.TOKEN; the other delivery events are ignored.
     */
    protected class ScfListener implements ScfDeliveryListener {

        @Override
        public boolean acceptsSCF(String magicToken) {
            // The token matches when SCFConstants.TOKEN occurs anywhere in it, not only at the
            // start.
            return (magicToken.indexOf(SCFConstants.TOKEN) > -1);
        }

        @Override
        public void scfDeliveryStarted() { /* event not needed */ }

        @Override
        public void nonRAMLFileDelivered(File scf, String type) { /* event not needed */ }

        @Override
        public void scfDelivered(RamlDelivery scf, String type) {
            getModel().linkRamlEntries();
        }

        @Override
        public void scfDeliveryFailed(String type) { /* event not needed */ }
    }
}
