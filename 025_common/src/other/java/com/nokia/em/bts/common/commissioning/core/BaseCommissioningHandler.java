/*
 * Abstract commissioning controller that prepares the site hardware model at init, answers numeric
 * property queries for the commissioning view, and reacts to connection loss and resume with work
 * posted to the Swing event thread. Subclasses supply the tree items and the commission root,
 * which getCommissioningItems wraps into a list. resolveConfig supplies the currentConfig that
 * buildDeltaTree reads, and cleanUpNodes prunes the resulting delta tree. Several methods read the
 * static CommissioningController.abortRequested flag once on entry and use that snapshot to stop
 * their loops early.
 */
package com.nokia.em.bts.common.commissioning.core;

import com.nokia.em.bts.common.action.ActionRegistry;
import com.nokia.em.bts.common.action.impl.AntennaRetDialogAction;
import com.nokia.em.bts.common.antenna.ret.RetController;
import com.nokia.em.bts.common.commissioning.model.BTSSettingsModel;
import com.nokia.em.bts.common.commissioning.model.HWConfigurationModel;
import com.nokia.em.bts.common.commissioning.view.eqview.BTSCommissioningEQInfoProvider;
import com.nokia.em.bts.common.core.ConnectionEvent;
import com.nokia.em.bts.common.core.ConnectionMonitor;
import com.nokia.em.bts.common.factory.FeatureFlags;
import com.nokia.em.bts.common.hwmodel.AbstractSiteModel;
import com.nokia.em.bts.common.hwmodel.BTSHwModelService;
import com.nokia.em.bts.common.hwmodel.HardwareModel;
import com.nokia.em.poseidon.PoseidonRuntime;
import com.nokia.em.poseidon.frameworks.raml.RamlNode;
import com.nokia.em.poseidon.gui.treeview.TreeBranch;
import com.nokia.em.poseidon.gui.treeview.TreeNode2;
import com.nokia.em.poseidon.services.state.StateService;
import com.nokia.em.sitemgr.frameworks.raml.RamlConfiguration;
import com.nokia.em.sitemgr.frameworks.raml.RamlMerger;
import com.nokia.em.sitemgr.gui.commission.CommissionTreeBuilder;
import com.nokia.em.sitemgr.services.commission.CommissionContext;
import com.nokia.em.sitemgr.services.commission.CommissionData;
import com.nokia.em.sitemgr.services.commission.CommissionException;
import com.nokia.em.sitemgr.services.commission.CommissionItem;
import com.nokia.em.sitemgr.services.commission.CommissionSession;
import com.nokia.em.sitemgr.services.commission.ScfSender;
import com.nokia.em.sitemgr.services.commission.SubController;
import com.nokia.em.sitemgr.services.state.EditingState;
import com.nokia.em.sitemgr.services.state.OnlineState;
import com.nokia.em.sitemgr.services.state.ViewingState;

import java.beans.PropertyChangeEvent;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import javax.swing.SwingUtilities;

public abstract class BaseCommissioningHandler extends CommissioningController
{
    /**
     * Assigned in init from the runtime service registry and null until then; most other methods
     * look the same service up again instead of using this field.
     */
    protected BTSHwModelService hwModelService;
    /**
     * Sixteen-entry table filled once by the static initializer; methods pick log text, model
     * names and message keys by index, so each index must match the slot the initializer writes.
     */
    private static final String[] strings;
    
    // Decodes the string table used by this class.
    static {
        // Trace of the slot order: slot starts at 0 and next at -1, so the first pass hits the
        // default case and writes slot 0; step 0 then writes slot 1, and so on until step 14
        // writes slot 15.
        String[] table = new String[16];
        String[] target = table;
        int slot = 0;
        String encoded = "";
        int next = -1;
        // Each turn of this labelled loop transforms one encoded string, and the switch on step
        // stores it and sets up the next slot and step.
        decode: while (true) {
            int step = next;
            final char[] chars = encoded.toCharArray();
            int length = chars.length;
            int pos = 0;
            int end = length;
            char[] buffer = chars;
            int phase;
            if (length <= 1) {
                phase = 0;
            }
            else {
                phase = 1;
            }
            while (true) {
                if (phase == 0) {
                    char[] current = buffer;
                    int at = pos;
                    while (true) {
                        char ch = current[at];
                        int key;
                        // The key cycles through five values by position modulo 5, so chars five
                        // positions apart share a key.
                        switch (pos % 5) {
                            case 0: {
                                key = 113;
                                break;
                            }
                            case 1: {
                                key = 77;
                                break;
                            }
                            case 2: {
                                key = 52;
                                break;
                            }
                            case 3: {
                                key = 12;
                                break;
                            }
                            default: {
                                key = 121;
                                break;
                            }
                        }
                        // XOR with the same key is its own inverse, so this transform maps each
                        // char back to its stored form.
                        current[at] = (char)(ch ^ key);
                        ++pos;
                        // For a nonempty buffer this exits after one char, so each visit to phase
                        // 0 handles a single position before the end test runs.
                        if (end != 0) {
                            break;
                        }
                        current = buffer;
                        at = end;
                    }
                    phase = 1;
                    continue;
                }
                // Once pos reaches end every char has been transformed, and the interned result is
                // placed in the current slot.
                if (end <= pos) {
                    final String value = new String(buffer).intern();
                    // step holds the previous pass's next value; the default case only catches the
                    // starting value -1.
                    switch (step) {
                        case 0: {
                            target[slot] = value;
                            target = table;
                            slot = 2;
                            encoded = "";
                            next = 1;
                            continue decode;
                        }
                        case 1: {
                            target[slot] = value;
                            target = table;
                            slot = 3;
                            encoded = "";
                            next = 2;
                            continue decode;
                        }
                        case 2: {
                            target[slot] = value;
                            target = table;
                            slot = 4;
                            encoded = "";
                            next = 3;
                            continue decode;
                        }
                        case 3: {
                            target[slot] = value;
                            target = table;
                            slot = 5;
                            encoded = "";
                            next = 4;
                            continue decode;
                        }
                        case 4: {
                            target[slot] = value;
                            target = table;
                            slot = 6;
                            encoded = "";
                            next = 5;
                            continue decode;
                        }
                        case 5: {
                            target[slot] = value;
                            target = table;
                            slot = 7;
                            encoded = "";
                            next = 6;
                            continue decode;
                        }
                        case 6: {
                            target[slot] = value;
                            target = table;
                            slot = 8;
                            encoded = "";
                            next = 7;
                            continue decode;
                        }
                        case 7: {
                            target[slot] = value;
                            target = table;
                            slot = 9;
                            encoded = "";
                            next = 8;
                            continue decode;
                        }
                        case 8: {
                            target[slot] = value;
                            target = table;
                            slot = 10;
                            encoded = "";
                            next = 9;
                            continue decode;
                        }
                        case 9: {
                            target[slot] = value;
                            target = table;
                            slot = 11;
                            encoded = "";
                            next = 10;
                            continue decode;
                        }
                        case 10: {
                            target[slot] = value;
                            target = table;
                            slot = 12;
                            encoded = "";
                            next = 11;
                            continue decode;
                        }
                        case 11: {
                            target[slot] = value;
                            target = table;
                            slot = 13;
                            encoded = "";
                            next = 12;
                            continue decode;
                        }
                        case 12: {
                            target[slot] = value;
                            target = table;
                            slot = 14;
                            encoded = "";
                            next = 13;
                            continue decode;
                        }
                        case 13: {
                            target[slot] = value;
                            target = table;
                            slot = 15;
                            encoded = "";
                            next = 14;
                            continue decode;
                        }
                        case 14: {
                            // Only this last step publishes the table to the static field, so
                            // strings is never visible half filled.
                            target[slot] = value;
                            strings = table;
                            break decode;
                        }
                        default: {
                            target[slot] = value;
                            target = table;
                            slot = 1;
                            encoded = "";
                            next = 0;
                            continue decode;
                        }
                    }
                }
                phase = 0;
            }
        }
    }
    
    /**
     * Registers for pending-connection events, caches the hardware model service, and creates a
     * clean editable site model only when the state is neither editing nor viewing and the session
     * is not imported; hwModelService must be set before that check uses it, and when the clean
     * model is created it exists before super.init runs.
     */
    @Override
    public void init(final CommissioningManager commissioningManager, final CommissionSession commissionSession) {
        ConnectionMonitor.addPendingListener(this);
        this.hwModelService = (BTSHwModelService)PoseidonRuntime.getInstance().getService(BTSHwModelService.class);
        final StateService stateService = (StateService)PoseidonRuntime.getInstance().getService(StateService.class);
        if (!(stateService.getCurrentState() instanceof EditingState) && !(stateService.getCurrentState() instanceof ViewingState) && !(commissionSession instanceof ImportedCommissionSession)) {
            this.hwModelService.createCleanEditableSiteModel(BaseCommissioningHandler.strings[0]);
        }
        super.init(commissioningManager, commissionSession);
    }
    
    /**
     * Maps a property id to its value; ids not listed leave the result null, which is still logged
     * and returned, and the debug log is written both before and after the lookup.
     */
    public Object getPropertyValue(final int n) {
        this.logger.debug(BaseCommissioningHandler.strings[12] + n + BaseCommissioningHandler.strings[9]);
        Object o = null;
        BTSSettingsModel btsSettingsModel = null;
        HWConfigurationModel hwConfigurationModel = null;
        switch (n) {
            case 1: {
                final String settingsName = this.getSettingsName();
                Object name;
                // getSettingsName already falls back to the default site name, so this message
                // fallback is reached only when that default is null or empty.
                if (settingsName != null && !settingsName.isEmpty()) {
                    name = settingsName;
                }
                else {
                    name = CommissioningBase.getMessage(BaseCommissioningHandler.strings[11]);
                }
                o = name;
                break;
            }
            case 1008: {
                // Reads the site id from the site model obtained through a fresh service lookup
                // rather than the cached field.
                o = ((BTSHwModelService)PoseidonRuntime.getInstance().getService(BTSHwModelService.class)).getSiteModel(AbstractSiteModel.class).getSiteId();
                break;
            }
            case 1009: {
                // Returns a JVM system property whose name comes from the string table; an unset
                // property gives null.
                o = System.getProperty(BaseCommissioningHandler.strings[5]);
                break;
            }
            case 1010: {
                o = this.getSiteStatus();
                break;
            }
            case 1012: {
                o = FeatureFlags.getDefaultSiteName();
                break;
            }
            case 1013: {
                // A missing settings model leaves btsSettingsModel null, so the release name
                // result is null instead of a failed call.
                final Object btsSettingsModel2 = this.getModel().findModel(BaseCommissioningHandler.strings[7]);
                if (btsSettingsModel2 != null) {
                    btsSettingsModel = (BTSSettingsModel)btsSettingsModel2;
                }
                Object releaseName = null;
                if (btsSettingsModel != null) {
                    releaseName = btsSettingsModel.getReleaseName();
                }
                o = releaseName;
                break;
            }
            case 1014: {
                // Same pattern as 1013: without the named hardware configuration model, the
                // selection label result is null.
                final Object hwConfigurationModel2 = this.getModel().findModel(BaseCommissioningHandler.strings[8]);
                if (hwConfigurationModel2 != null) {
                    hwConfigurationModel = (HWConfigurationModel)hwConfigurationModel2;
                }
                Object selectionLabel = null;
                if (hwConfigurationModel != null) {
                    selectionLabel = hwConfigurationModel.getSelectionLabel();
                }
                o = selectionLabel;
                break;
            }
            case 1018: {
                o = FeatureFlags.getFeatureLevel();
                break;
            }
            case 1019: {
                o = FeatureFlags.getFeatureVariant();
                break;
            }
            case 1020: {
                // Takes the first registered ScfSender and casts it, so at least one sender must
                // be registered and it must be a BTSSMCFSender; the boolean result is autoboxed.
                o = ((BTSSMCFSender)PoseidonRuntime.getInstance().getServices(ScfSender.class).get(0)).isSCFSendingOngoing();
                break;
            }
        }
        this.logger.debug(BaseCommissioningHandler.strings[6] + n + BaseCommissioningHandler.strings[10] + o);
        return o;
    }
    
    /**
     * Gives the site model status only while the current state is OnlineState; in any other state
     * it returns null.
     */
    private String getSiteStatus() {
        final StateService stateService = (StateService)PoseidonRuntime.getInstance().getService(StateService.class);
        String status = null;
        if (stateService.getCurrentState() instanceof OnlineState) {
            status = ((BTSHwModelService)PoseidonRuntime.getInstance().getService(BTSHwModelService.class)).getSiteModel(AbstractSiteModel.class).getStatus();
        }
        return status;
    }
    
    /**
     * Uses the settings model's BTS name when settings are enabled and that name is non-blank
     * after trimming, returning it untrimmed; for example a name of "  " falls back to the default
     * site name.
     */
    private String getSettingsName() {
        if (this.getCommission().isSettingsEnabled()) {
            final BTSSettingsModel btsSettingsModel = (BTSSettingsModel)this.getModel().findModel(BaseCommissioningHandler.strings[15]);
            return (btsSettingsModel != null && btsSettingsModel.getBtsName() != null && !btsSettingsModel.getBtsName().trim().isEmpty()) ? btsSettingsModel.getBtsName() : FeatureFlags.getDefaultSiteName();
        }
        return FeatureFlags.getDefaultSiteName();
    }
    
    /**
     * Posts a task to the Swing event thread that turns off current EQ info for non-imported
     * sessions in the SETTINGS state; the state is checked when the task runs, and super's result
     * is returned right away without waiting for the task.
     */
    @Override
    public boolean connectionInterrupted(final ConnectionEvent connectionEvent) {
        SwingUtilities.invokeLater(new Runnable() {
            @Override
            public void run() {
                if (!(BaseCommissioningHandler.this.session instanceof ImportedCommissionSession) && BaseCommissioningHandler.this.getState().equals(SubController.SubControllerState.SETTINGS)) {
                    ((BTSCommissioningEQInfoProvider)PoseidonRuntime.getInstance().getService(BTSCommissioningEQInfoProvider.class)).setCurrentEqInfoEnabled(false);
                }
            }
        });
        return super.connectionInterrupted(connectionEvent);
    }
    
    /**
     * Counterpart of connectionInterrupted: on the event thread, non-imported sessions in SETTINGS
     * state get a property change sent to the site manager commission controller, and
     * super.connectionResumed runs without waiting for it.
     */
    @Override
    public void connectionResumed() {
        SwingUtilities.invokeLater(new Runnable() {
            // Property name used for the change event, set once when this anonymous class is
            // initialized.
            private static final String propertyName;
            
            // Decodes the property name.
            static {
                // Same per-char transform as the outer class's table, with its own five-key cycle.
                final char[] chars = "".toCharArray();
                int length = chars.length;
                int pos = 0;
                int end = length;
                char[] buffer = chars;
                int phase;
                if (length <= 1) {
                    phase = 0;
                }
                else {
                    phase = 1;
                }
                while (true) {
                    if (phase == 0) {
                        char[] current = buffer;
                        int at = pos;
                        while (true) {
                            char ch = current[at];
                            int key;
                            switch (pos % 5) {
                                case 0: {
                                    key = 11;
                                    break;
                                }
                                case 1: {
                                    key = 52;
                                    break;
                                }
                                case 2: {
                                    key = 90;
                                    break;
                                }
                                case 3: {
                                    key = 100;
                                    break;
                                }
                                default: {
                                    key = 25;
                                    break;
                                }
                            }
                            current[at] = (char)(ch ^ key);
                            ++pos;
                            if (end != 0) {
                                break;
                            }
                            current = buffer;
                            at = end;
                        }
                        phase = 1;
                        continue;
                    }
                    if (end <= pos) {
                        propertyName = new String(buffer).intern();
                        break;
                    }
                    phase = 0;
                }
            }
            
            @Override
            public void run() {
                // Old and new values are two distinct new Objects, so they never compare equal and
                // the event cannot look like a no-op change.
                if (!(BaseCommissioningHandler.this.session instanceof ImportedCommissionSession) && BaseCommissioningHandler.this.getState().equals(SubController.SubControllerState.SETTINGS)) {
                    ((BTSSMCommissioningHandler)PoseidonRuntime.getInstance().getService(BTSSMCommissioningHandler.class)).getSiteMgrCommissionController().propertyChange(new PropertyChangeEvent(this, propertyName, new Object(), new Object()));
                }
            }
        });
        super.connectionResumed();
    }
    
    /**
     * Returns at most one item: the subclass root, or an empty list when createCommissionRoot
     * returns null.
     */
    public List<CommissionItem> getCommissioningItems() {
        this.logger.debug(BaseCommissioningHandler.strings[14]);
        final List<CommissionItem> list = new ArrayList<CommissionItem>();
        final CommissionItem commissionRoot = this.createCommissionRoot();
        if (commissionRoot != null) {
            list.add(commissionRoot);
        }
        return list;
    }
    
    /**
     * Subclasses supply the tree nodes for the commissioning view.
     */
    protected abstract List<TreeNode2> createTreeItems();
    
    /**
     * Passes this handler to TreeViewFactory to build the tree branch.
     */
    protected TreeBranch createTreeView() {
        return TreeViewFactory.createTree(this);
    }
    
    /**
     * May return null, which getCommissioningItems treats as having no items.
     */
    protected abstract CommissionItem createCommissionRoot();
    
    protected RetController getRetController() {
        return ActionRegistry.getController(AntennaRetDialogAction.class);
    }
    
    /**
     * True when any active site unit has unit type 39; otherwise the answer comes from the RET
     * controller's detection. A null unit list skips the scan, and an abort flag set on entry
     * stops the scan after the first unit.
     */
    public boolean hasRetDevices() {
        final boolean aborted = CommissioningController.abortRequested;
        final List<HardwareModel> siteUnits = this.getSiteUnits();
        if (siteUnits != null) {
            final Iterator<HardwareModel> iterator = siteUnits.iterator();
            while (iterator.hasNext()) {
                final HardwareModel hardwareModel = iterator.next();
                if (hardwareModel.isActive() && hardwareModel.getUnitType() == 39) {
                    return true;
                }
                if (aborted) {
                    break;
                }
            }
        }
        return ((RetController)ActionRegistry.getController(AntennaRetDialogAction.class)).isAnyRetDetected();
    }
    
    /**
     * Reuses currentConfig when the session reports the configuration as loaded, or else asks
     * super to resolve it; either way RamlMerger.mergeDefaults is applied to the root before
     * return. The session must implement CommissionData for the cast to succeed.
     */
    @Override
    public RamlConfiguration resolveConfig() throws CommissionException {
        RamlConfiguration currentConfig = null;
        if (((CommissionData)this.session).isConfigurationLoaded()) {
            this.logger.debug(BaseCommissioningHandler.strings[13]);
            currentConfig = this.currentConfig;
        }
        else {
            currentConfig = super.resolveConfig();
        }
        RamlMerger.mergeDefaults(currentConfig.getRoot());
        return currentConfig;
    }
    
    /**
     * For delta commissioning data, keeps each top-level branch only at the top: a branch nested
     * one level down whose name matches a top-level name is removed. For example, with top-level A
     * and B and a branch B under A, B is removed from A. Other contexts go to super.
     */
    @Override
    public List<TreeNode2> cleanUpNodes(final CommissionContext commissionContext) {
        final boolean aborted = CommissioningController.abortRequested;
        // Reference comparison is enough because CommissionContext values are compared as single
        // constants.
        if (commissionContext == CommissionContext.DELTA_COMMISSIONING_DATA) {
            this.logger.debug(BaseCommissioningHandler.strings[4]);
            final List<TreeNode2> list = new ArrayList<TreeNode2>();
            final List<Object> list2 = new ArrayList<Object>();
            final TreeNode2 buildDeltaTree = this.buildDeltaTree();
            // A delta tree without children yields an empty list rather than a list holding an
            // empty tree.
            if (buildDeltaTree.getChildren() == null) {
                return list;
            }
            // First pass only collects names, so the removals in the second pass compare against
            // the full set of top-level names.
            for (final TreeNode2 treeNode2 : buildDeltaTree.getChildren()) {
                list2.add(treeNode2.getName());
                if (aborted) {
                    break;
                }
            }
            for (final TreeNode2 treeNode3 : buildDeltaTree.getChildren()) {
                if (treeNode3.getChildren() != null) {
                    for (final TreeNode2 treeNode4 : treeNode3.getChildren()) {
                        // Only TreeBranch nodes are removed; leaf nodes with a matching name stay
                        // in place.
                        if (treeNode4 instanceof TreeBranch && list2.contains(treeNode4.getName())) {
                            treeNode3.removeChild(treeNode4);
                        }
                        if (aborted) {
                            break;
                        }
                    }
                }
                if (aborted) {
                    break;
                }
            }
            // The single returned element is the pruned delta tree itself.
            list.add(buildDeltaTree);
            return list;
        }
        return super.cleanUpNodes(commissionContext);
    }
    
    /**
     * Builds a delta-mode tree from currentConfig's root body: nodes whose class name equals the
     * table entry become root nodes and all others are added as ordinary nodes. currentConfig must
     * already be set, for example through resolveConfig.
     */
    public TreeNode2 buildDeltaTree() {
        final boolean aborted = CommissioningController.abortRequested;
        this.logger.debug(BaseCommissioningHandler.strings[2]);
        // The builder takes its node factory from FeatureFlags and its tree title from a localized
        // message.
        final CommissionTreeBuilder builder = new CommissionTreeBuilder(FeatureFlags.getNodeFactory(), CommissioningBase.getMessage(BaseCommissioningHandler.strings[1]));
        builder.setDeltaMode(true);
        final Iterator<RamlNode> iterator = ((List<RamlNode>)(List)this.currentConfig.getRoot().getBody().getNodes()).iterator();
        while (iterator.hasNext()) {
            final RamlNode ramlNode = iterator.next();
            if (BaseCommissioningHandler.strings[3].equals(ramlNode.getClassName())) {
                builder.addRootNode(ramlNode);
                if (aborted) {
                    builder.addNode(ramlNode);
                }
            }
            else {
                builder.addNode(ramlNode);
            }
            if (aborted) {
                break;
            }
        }
        // build returns an array, and only its first tree is used.
        return builder.build()[0];
    }
    
    /**
     * Returns the hardware units of the current site model, or null when no site model exists.
     */
    public List<HardwareModel> getSiteUnits() {
        List<HardwareModel> list = null;
        final AbstractSiteModel siteModel = ((BTSHwModelService)PoseidonRuntime.getInstance().getService(BTSHwModelService.class)).getSiteModel(AbstractSiteModel.class);
        if (siteModel != null) {
            list = siteModel.getHardware().getUnits();
        }
        return list;
    }
}
