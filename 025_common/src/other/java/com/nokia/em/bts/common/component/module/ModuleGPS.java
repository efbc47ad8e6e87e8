/*
 * A Swing component that shows one GPS hardware unit in a cabinet view. It fills the property and
 * summary panels from the GpsHwModel held in hwNode, builds its actions and their hints, and
 * starts a reset of the unit. A reset starts in guiActionPerformed, which disables actions and
 * hands a proxy of this object to the GPS management service; resetFailed and enableActions turn
 * actions back on. Enablement and hints are recomputed together in setEnabledActions, gated by
 * isActionOwner and the co-location blocking rule. Sync progress drives a status icon and a
 * blinking flag that a ten-second timer clears through BlinkTimerListener.
 */
package com.nokia.em.bts.common.component.module;

import com.nokia.em.bts.common.action.ActionRegistry;
import com.nokia.em.bts.common.action.impl.GPSMaintenanceAccessAction;
import com.nokia.em.bts.common.action.rules.impl.GpsCtrlBlockForCoLocatedBtsRule;
import com.nokia.em.bts.common.component.BaseComponent;
import com.nokia.em.bts.common.component.ComponentAction;
import com.nokia.em.bts.common.component.ComponentText;
import com.nokia.em.bts.common.component.ComponentType;
import com.nokia.em.bts.common.component.GuiActionEvent;
import com.nokia.em.bts.common.core.CoreContext;
import com.nokia.em.bts.common.core.CoreUtils;
import com.nokia.em.bts.common.dialog.DialogUtil;
import com.nokia.em.bts.common.factory.FeatureFlags;
import com.nokia.em.bts.common.gps.controller.GpsMaintenanceController;
import com.nokia.em.bts.common.hwmodel.AbstractSiteModel;
import com.nokia.em.bts.common.hwmodel.CabinetUnit;
import com.nokia.em.bts.common.hwmodel.HardwareConstants;
import com.nokia.em.bts.common.util.StringUtil;
import com.nokia.em.bts.common.view.properties.PropertyDispatcher;
import com.nokia.em.bts.common.view.properties.PropertyGroup;
import com.nokia.em.bts.common.view.properties.PropertyItem;
import com.nokia.em.bts.coreasset.scenario.gpsmanagement.GpsManagementHandler;
import com.nokia.em.poseidon.services.ui.action.Rule;
import com.nokia.em.poseidon.services.ui.action.RuleRegistry;
import com.nokia.em.sitemgr.services.conninfo.ConnectionInfo;
import com.nokia.laf.util.LafShapes;
import com.nokia.widgets.layout.StackLayout;
import com.nokia.widgets.util.UiScale;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Graphics2D;
import java.awt.Insets;
import java.awt.Shape;
import java.beans.PropertyChangeEvent;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import javax.swing.Action;
import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.JTable;
import javax.swing.JToggleButton;
import javax.swing.ListSelectionModel;
import javax.swing.Timer;
import javax.swing.table.TableColumn;
import javax.swing.table.TableModel;

/**
 * GPS module
 */
public class ModuleGPS extends Module implements GpsManagementHandler, ModuleNode {
    // Texts and keys are stored XOR-encoded and decoded once on class load.
    private static final String[] strings;

    static {
        // The 61 entries match the indexes used through the class, 0 to 60; strings[n] below
        // always means the decoded form of entry n.
        final String[] encoded = {
            "", "", "", "", "", "", "", "", "", "",
            "", "", "", "", "", "", "", "", "", "",
            "", "", "", "", "", "", "", "", "", "",
            "", "", "", "", "", "", "", "", "", "",
            "", "", "", "", "", "", "", "", "", "",
            "", "", "", "", "", "", "", "", "", "",
            ""
        };
        // strings has the same length and order as encoded, so the lookups by index stay valid
        // only if both arrays keep that order.
        strings = new String[encoded.length];
        for (int i = 0; i < encoded.length; i++) {
            strings[i] = decode(encoded[i]);
        }
    }

    /**
     * Works character by character: character i is XORed with one of five fixed keys chosen by i %
     * 5, so the keys repeat every five characters (characters 0 and 5 share a key, as do 1 and 6).
     * XOR undoes itself, so the same routine turns plain text into stored text. The result is
     * interned, so equal texts share one String instance.
     */
    private static String decode(final String theText) {
        final char[] chars = theText.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            final int key;
            switch (i % 5) {
                case 0:
                    key = 82;
                    break;
                case 1:
                    key = 19;
                    break;
                case 2:
                    key = 26;
                    break;
                case 3:
                    key = 23;
                    break;
                default:
                    key = 114;
                    break;
            }
            chars[i] = (char) (chars[i] ^ key);
        }
        return new String(chars).intern();
    }

    /**
     * Loaded once at construction and shown by addFallbackProperties and addLoadingProperties;
     * getStatusIcon uses its own local variable of the same name and never changes this field.
     */
    private Icon statusIcon = getLocalImage(strings[55]);
    /**
     * getAlarmIds returns this array itself, so a caller that changes an element changes the ids
     * this module reports.
     */
    private int[] alarmIds = {
        1
    };
    private JTable table;
    /**
     * Built by createTableModel in initTable; destroy casts it to AlarmTableModel, and the return
     * type of createTableModel keeps subclasses to that type.
     */
    protected TableModel tableModel;
    protected com.nokia.widgets.LayoutPanel tablePanel;
    /**
     * Cleared while a reset started from guiActionPerformed is running and set again by
     * enableActions or resetFailed; isAcquireEnabled and updateDisabledHint read it.
     */
    protected boolean actionsEnabled = true;
    /**
     * Package-private so BlinkTimerListener can clear it; getStatusIcon sets it while sync
     * progress is below 100 and checks it when progress reaches 100.
     */
    boolean blinking;
    /**
     * Has no listener when created; getStatusIcon adds a BlinkTimerListener and starts it, and
     * that listener stops it on its first firing, ten seconds later.
     */
    Timer blinkTimer = new Timer(10000, null);

    protected com.nokia.em.poseidon.frameworks.raml.RamlFile frameworkModel;

    public ModuleGPS() {
        // Builds the table and its panel first, so tableModel and tablePanel are set before any
        // summary method uses them.
        initTable();
    }

    @Override
    public void updateUI() {
        setUI(GpsModuleUI.createUI(this));
    }

    @Override
    protected void refresh() {
        // For a placeholder, neither the name update nor the base refresh runs.
        if (isPlaceholder()) {
            return;
        }

        // Takes the name from the hardware model before the base refresh, which relies on hwNode
        // holding a GpsHwModel.
        setName(getGpsHwModel().getName());
        super.refresh();
    }

    public com.nokia.em.bts.common.hwmodel.GpsHwModel getGpsHwModel() {
        // Returns null when hwNode is null, and the cast throws ClassCastException if hwNode is
        // some other hardware node type.
        return (com.nokia.em.bts.common.hwmodel.GpsHwModel) hwNode;
    }

    @Override
    public int[] getAlarmIds() {
        return alarmIds;
    }

    @Override
    public void setAlarmSelected(int alarmID) {
        super.setAlarmSelected(alarmID);
        // Control module 1 loses its hardware model unless it is selected itself; change code 12
        // is then sent in either case.
        final ControlModule controlItem = cabinet.getControlModule(1);

        if (!controlItem.isSelected()) {
            controlItem.setHwModel((com.nokia.em.bts.common.hwmodel.HwModel) null);
        }
        notifyChange(12);
    }

    @Override
    public void propertyChange(final PropertyChangeEvent theEvent) {
        // Drops only events named strings[44] whose old value is a hardware node of a non-GPS
        // type; events whose old value is not an HwNode at all still reach the base handler.
        if ((theEvent.getOldValue() instanceof com.nokia.em.bts.common.hwmodel.HwNode) && strings[44].equals(theEvent.getPropertyName())
            && !HardwareConstants.GPS.equals(((com.nokia.em.bts.common.hwmodel.HwNode) theEvent
                .getOldValue()).getType())) {
            // only react for GPS itself
            return;
        }
        super.propertyChange(theEvent);
    }

    @Override
    protected String getTitleText() {
        // Stays empty when there is no GPS model; otherwise it is the model's text, a space, and a
        // localized suffix.
        String ret = "";
        if (getGpsHwModel() != null) {
            final String gpsTitle = getGpsHwModel().toString();
            ret = gpsTitle + " " + localize(strings[1]);
        }

        return ret;
    }

    @Override
    public boolean isInteractive() {
        // The checks short-circuit left to right, so the GPS model is dereferenced only after both
        // placeholder checks have passed.
        return !getCabinet().getSite().isPlaceholder() && !isPlaceholder() && getGpsHwModel().isActive() && super.isInteractive();
    }

    @Override
    protected void addExtraProperties(final PropertyGroup theGroup) {
        // Intentionally empty
    }

    @Override
    protected void populateProperties(final PropertyGroup theGroup) {
        super.populateProperties(theGroup);

        // The connection row appears only while connected and only when the details hold text;
        // description and additional info are skipped when null or empty.
        if (ConnectionInfo.isConnected() && LayoutUtil.hasText(getConnectionDetails())) {
            theGroup.addProperty(localize(strings[14]), getConnectionDetails());
        }
        if (getDescription() != null && !getDescription().isEmpty()) {
            theGroup.addProperty(localize(strings[13]), getDescription());
        }
        if (getAdditionalInfo() != null && !getAdditionalInfo().isEmpty()) {
            theGroup.addProperty(localize(strings[15]), getAdditionalInfo());
        }

        addSerialProperty(theGroup);
        addRevisionProperty(theGroup);
        // Latitude and longitude rows are left out when null or empty, while the software version
        // row below is always added.
        final String latitude = getGpsHwModel().getLatitude();
        if (null != latitude && !latitude.isEmpty()) {
            theGroup.addProperty(localize(strings[12]), latitude);
        }
        final String longitude = getGpsHwModel().getLongitude();
        if (null != longitude && !longitude.isEmpty()) {
            theGroup.addProperty(localize(strings[11]), longitude);
        }
        theGroup.addProperty(localize(strings[16]), getGpsHwModel().getSoftwareVersion());
        addCapacityProperty(theGroup);

        // Under co-location blocking, the status, temperature, voltage and power rows are all left
        // out.
        if (!isCoLocatedBlocked()) {
            theGroup.addIconProperty(localize(strings[17]), getStatusIcon(), getStatusText());

            addTemperatureProperties(theGroup);
            addVoltageProperties(theGroup);
            addPowerProperties(theGroup);
        }
    }

    protected void addSerialProperty(final PropertyGroup theGroup) {
        // The serial number comes from the site's hardware model, not from the GPS model; null or
        // empty values add no row.
        final String serial = getCabinet().getSite().getHwModel().getSerialNumber();
        if (null != serial && !serial.isEmpty()) {
            theGroup.addProperty(localize(strings[21]), serial);
        }
    }

    protected void addRevisionProperty(final PropertyGroup theGroup) {
        // Also read from the site model, with the same rule for null or empty values.
        final String revision = getCabinet().getSite().getHwModel().getRevision();
        if (null != revision && !revision.isEmpty()) {
            theGroup.addProperty(localize(strings[20]), revision);
        }
    }

    protected void addCapacityProperty(final PropertyGroup theGroup) {
        final AbstractSiteModel siteHwModel = getCabinet().getSite().getHwModel();
        // Added with no check on the value, unlike the serial and revision rows.
        theGroup.addProperty(localize(strings[37]), siteHwModel.getCapacity());
    }

    protected void addTemperatureProperties(final PropertyGroup theGroup) {
        // A hook that adds nothing here; subclasses can override it to add temperature rows.
        return;
    }

    protected void addVoltageProperties(final PropertyGroup theGroup) {
        // A hook that adds nothing here; subclasses can override it to add voltage rows.
        return;
    }

    @Override
    protected String getHwStatusText() {
        // Gives an empty text while offline, so no hardware state shows then.
        return isOnline() ? getGpsHwModel().getStateText() : "";
    }

    protected void addPowerProperties(final PropertyGroup theGroup) {
        // The section header is added even for a placeholder; only the three keyed rows, which
        // need the GPS model, are skipped.
        theGroup.addSection(strings[3], localize(strings[5]));
        if (isPlaceholder()) {
            return;
        }
        theGroup.addKeyedProperty(strings[7], localize(strings[8]), getGpsHwModel().getPowerState());
        theGroup.addKeyedProperty(strings[9], localize(strings[10]), getGpsHwModel().getPowerSource());
        theGroup.addKeyedProperty(strings[4], localize(strings[6]), getGpsHwModel().getPowerLevel());
    }

    @Override
    protected void populateSummary(final PropertyItem theItem) {
        if (getGpsHwModel() == null) {
            return;
        }
        // Compact view is checked first, so co-location blocking and activity never change the
        // compact summary. Otherwise: blocked and active shows the loading line, active alone
        // shows the alarm block, and an inactive GPS shows the fallback line.
        if (isCompactView()) {
            theItem.clear();
            theItem.addLine(localize(strings[2]));
            if (isOnline()) {
                theItem.addLine(getGpsHwModel().getSummary());
            }
        } else if (isCoLocatedBlocked() && getGpsHwModel().isActive()) {
            addLoadingProperties(theItem);
        } else if (getGpsHwModel().isActive()) {
            addBlockProperties(theItem);
        } else {
            addFallbackProperties(theItem);
        }
    }

    @Override
    public Object accept(final Flags theVisitor, final int theGroup, final Object theData) {
        // Double dispatch: the visitor's overload for ModuleGPS handles this module.
        return theVisitor.visit(this, theGroup, theData);
    }

    @Override
    public void addActions(final List<Action> theActions, final int theActionGroup) {
        // A placeholder gets no actions at all, not even the base ones.
        if (isPlaceholder()) {
            return;
        }

        super.addActions(theActions, theActionGroup);
        final ComponentAction renameAction = createAction(ComponentType.RESET, this);
        final String variable = getGpsHwModel().getName();
        // The hint goes on the action returned by getAction, and its text is the new action's
        // title with the GPS name filled in as argument 0.
        getAction(ComponentType.RESET).setHint(formatText(renameAction.getTitle(), new Object[] {
            variable
        }));
        theActions.add(renameAction);

        addDiagnosticActions(theActions);
        // The details action is offered only in action group 2.
        if (theActionGroup == 2) {
            theActions.add(createAction(ComponentType.DETAILS, this));
        }
    }

    @Override
    protected void addOptionalActions(final List<Action> theActions) {
        // Configure is offered only for an online GPS that is not shared.
        if (isOnline() && !getGpsHwModel().isShared()) {
            theActions.add(createAction(ComponentType.CONFIGURE, this));
        }
    }

    protected void addDiagnosticActions(final List<Action> theActions) {
        // The maintenance action appears only when this system property is set, its lower-cased
        // value contains strings[19], and the connection is not read-only; a missing property adds
        // nothing.
        final String navigator = System.getProperty(strings[18]);
        if (navigator != null && navigator.toLowerCase().indexOf(strings[19]) > -1) {
            if (!ConnectionInfo.isReadOnly()) {
                final ComponentAction maintenanceAccessAction = createAction(ComponentType.MAINTENANCE_ACCESS, this);
                addMaintenanceActionDetails(maintenanceAccessAction);
                theActions.add(maintenanceAccessAction);
            }
        }
    }

    private void addMaintenanceActionDetails(final ComponentAction maintenanceAccessAction) {
        // Each hint below overwrites the one before, so the last matching case wins: a missing
        // unit beats co-location blocking, which beats an inactive rule. For example, a missing
        // and blocked unit shows the missing hint.
        getAction(ComponentType.MAINTENANCE_ACCESS).setHint(maintenanceAccessAction.getTitle());

        // Add hints explaining why maintenance access is unavailable
        if (!isMaintenanceActive()) {
            getAction(ComponentType.MAINTENANCE_ACCESS).setHint(getAdditionalHint());
        }

        if (isCoLocatedBlocked()) {
            getAction(ComponentType.MAINTENANCE_ACCESS).setHint(getLockedHint());
        }

        if (!exists()) {
            getAction(ComponentType.MAINTENANCE_ACCESS).setHint(getMissingHint());
        }
    }

    protected String getAdditionalHint() {
        return localize(strings[52]);
    }

    protected String getLockedHint() {
        return localize(strings[22]);
    }

    protected String getMissingHint() {
        return localize(strings[51]);
    }

    /**
     * Returns the state of the maintenance rule.
     * 
     * @return boolean The state of the first matching rule, false if none matches.
     */
    public boolean isMaintenanceActive() {
        // Raw cast of the registry's rule list, unchecked at run time.
        final List<Rule> rules = (List<Rule>) (List) RuleRegistry.getInstance().getRules();
        // Only the first rule whose text contains strings[58] counts; later matches are ignored.
        for (final Rule rule : rules) {
            if (rule.toString().contains(strings[58])) {
                return rule.isEnabled();
            }
        }
        return false;
    }

    @Override
    public void guiActionPerformed(final GuiActionEvent theEvent) {
        if (isPlaceholder()) {
            return;
        }

        switch (theEvent.getActionId()) {
            // Action id 80 opens maintenance access, and 81 runs the reset sequence below.
            case 80:
                openMaintenanceAccess();
                break;
            case 81:
                String gpsName = "";
                if (getGpsHwModel() != null) {
                    gpsName = getGpsHwModel().getName();
                }

                final String testPrompt = ComponentText.formatMessage(strings[45], gpsName);

                // Each gate ends the sequence with no change: the user cancels the confirmation,
                // access is refused, or another operation is already running.
                if (!confirmAction(localize(strings[48]), testPrompt, "")) {
                    return;
                }

                if (!CoreContext.confirmAccess(null, localize(strings[46]))) {
                    return;
                }
                if (CoreContext.isOperationRunning()) {
                    DialogUtil.showMessage(localize(strings[47]));
                    return;
                }

                // Cleared first so that isAcquireEnabled, which reads the flag, reports false
                // while the reset runs.
                actionsEnabled = false;
                setEnabledActions(true);
                FeatureFlags.record(strings[49], gpsName);
                // The handler passed is a proxy of this module, so the service reports results,
                // such as resetFailed, back through the GpsManagementHandler interface.
                CoreContext.getGpsManagement().createReset(
                    (GpsManagementHandler) CoreUtils.createProxy(this),
                    getGpsHwModel().getObjectId()).start();
                break;
            default:
                // Any other action id goes to the base class.
                super.guiActionPerformed(theEvent);
        }
    }

    protected void openMaintenanceAccess() {
        // The registry entry for GPSMaintenanceAccessAction is cast to GpsMaintenanceController,
        // so any other type registered there throws ClassCastException.
        final GpsMaintenanceController action = (GpsMaintenanceController) ActionRegistry
            .lookup(GPSMaintenanceAccessAction.class);
        action.execute();
    }

    public void enableActions() {
        // Lets outside code end the disabled state that a reset request set in guiActionPerformed.
        actionsEnabled = true;
        setEnabledActions(true);
    }

    @Override
    public void resetFailed(final int theErrorCode) {
        String gpsName = "";
        if (getGpsHwModel() != null) {
            gpsName = getGpsHwModel().getName();
        }
        // Uses an empty name when there is no GPS model; the dialog gets the cabinet's site as its
        // context, or null without a cabinet.
        FeatureFlags.record(strings[40], gpsName);
        String errorDetails = strings[41];
        String errorMessage = ComponentText.formatMessage(strings[42], gpsName);
        final String errorTitle = ComponentText.formatMessage(strings[43], gpsName);

        DialogUtil.showError(localize(errorDetails), errorMessage, errorTitle, null, getCabinet() != null ? getCabinet().getSite() : null);
        // Actions come back on after the error dialog returns.
        actionsEnabled = true;
        setEnabledActions(true);
    }

    private boolean confirmAction(final String theTitle, final String theMessage, final String theDetails) {
        boolean returnValue = false;
        final String okButton = strings[24];
        final String cancelButton = strings[23];
        final String[] buttons = {
            okButton, cancelButton
        };
        // Returns true only when the result equals the OK text; cancel, or a null result from
        // closing the dialog, gives false.
        final String result =
            DialogUtil.showOptionDialog(theTitle, theMessage, theDetails, buttons, 0, null, getCabinet() != null ? getCabinet().getSite() : null);
        if (okButton.equals(result)) {
            returnValue = true;
        } else {
            returnValue = false;
        }
        return returnValue;
    }

    @Override
    protected void setEnabledActions() {
        // Only the module that owns the actions updates them.
        if (!isActionOwner()) {
            return;
        }

        // Details stays enabled for the owner even while busy, a placeholder or locked; in those
        // states the other actions keep their current state and are not disabled.
        getAction(ComponentType.DETAILS).setEnabled(true);

        if (isBusy() || isPlaceholder() || isLocked()) {
            return;
        }

        getAction(ComponentType.MAINTENANCE_ACCESS).setEnabled(isMaintenanceEnabled());
        // Configure is enabled only when the GPS can be reset and no reset is pending.
        getAction(ComponentType.CONFIGURE).setEnabled(getGpsHwModel().isResettable() && !getGpsHwModel().isResetPending());

        getAction(ComponentType.RESET).setEnabled(isAcquireEnabled());
        // Must follow the RESET update, because updateDisabledHint reads whether RESET is enabled.
        updateDisabledHint();
    }

    /**
     * Checks if GPS Actions shall be enabled.
     * 
     * @return True if enabled.
     */
    @Override
    protected boolean isActionOwner() {
        // Without a dispatcher the module never owns actions.
        final PropertyDispatcher dispatcher = getDispatcher();
        if (dispatcher != null) {
            // A shared GPS is owner when the target is the system module or any online ModuleGPS
            // with a shared model, even another GPS module; an unshared GPS is owner only when the
            // target is this very instance.
            if ((getGpsHwModel() != null) && getGpsHwModel().isShared()) {
                return ((dispatcher.getTarget() instanceof ModuleSystem)
                    || ((dispatcher.getTarget() instanceof ModuleGPS) && ((ModuleGPS) dispatcher.getTarget()).isOnline() && ((ModuleGPS) dispatcher.getTarget())
                        .getGpsHwModel().isShared()));
            }
            return dispatcher.getTarget() == this;
        } else {
            return false;
        }
    }

    private void updateDisabledHint() {
        // An enabled reset keeps its plain hint.
        if (getAction(ComponentType.RESET).isEnabled()) {
            // return if acquire action is enabled
            return;
        }
        // The current hint is wrapped with the reason it is disabled; the first matching reason
        // wins, in the order co-location blocking, inactive GPS, then disabled actions or
        // operation state 58.
        final String acquire = getAction(ComponentType.RESET).getHint();

        if ((getGpsHwModel() != null && isCoLocatedBlocked())) {
            getAction(ComponentType.RESET).setHint(
                strings[36] + acquire + strings[29] + localize(strings[25]) + strings[26]);
            return;
        }
        if ((getGpsHwModel() != null && !getGpsHwModel().isActive())) {
            getAction(ComponentType.RESET).setHint(
                strings[28] + acquire + strings[35] + localize(strings[31]) + strings[33]);
            return;
        }
        if (getGpsHwModel() != null && (!actionsEnabled || getGpsHwModel().getOperationState() == 58)) {
            getAction(ComponentType.RESET).setHint(
                strings[27] + acquire + strings[34] + localize(strings[30]) + strings[32]);
            return;
        }
    }

    protected boolean isMaintenanceEnabled() {
        // All three must hold: the unit exists, it is not co-location blocked, and the maintenance
        // rule is enabled.
        return exists() && !isCoLocatedBlocked() && isMaintenanceActive();
    }

    protected boolean isAcquireEnabled() {
        // Without a GPS model this is false; otherwise it needs an active GPS, enabled actions, an
        // operation state other than 58, and no co-location blocking.
        return getGpsHwModel() == null ? false : getGpsHwModel().isActive() && actionsEnabled && getGpsHwModel().getOperationState() != 58
            && !isCoLocatedBlocked();
    }

    protected void initTable() {
        table = new com.nokia.widgets.table.DataTable();
        table.getTableHeader().setResizingAllowed(false);
        table.getTableHeader().setReorderingAllowed(false);
        // Fixed headers and single-interval selection keep the column widths set by sizeColumns.
        table.setSelectionMode(ListSelectionModel.SINGLE_INTERVAL_SELECTION);
        tableModel = createTableModel();
        table.setModel(tableModel);
        // Runs after setModel because the columns come from the model.
        sizeColumns();

        // Setup the panel
        final StackLayout tableLayout = new StackLayout(4, 0, 0, 6);
        tablePanel = new com.nokia.widgets.LayoutPanel(tableLayout);
        // The table is not in a scroll pane, so its header is added to the panel by hand, above
        // the table.
        tablePanel.add(table.getTableHeader());
        tablePanel.add(table);
        hideTableIfEmpty();
    }

    protected AlarmTableModel createTableModel() {
        return new AlarmTableModel();
    }

    protected void hideTableIfEmpty() {
        // Show the table in properties window only if it has something to show
        if (tableModel.getRowCount() == 0) {
            // This only hides the panel; addBlockProperties makes it visible again once rows
            // exist.
            tablePanel.setVisible(false);
        }
    }

    protected void sizeColumns() {
        final int numColumns = table.getColumnModel().getColumnCount();
        for (int i = 0; i < numColumns; i++) {
            final TableColumn column = table.getColumnModel().getColumn(i);
            // Width is the header text width times 2.0 for column 0, 1.3 for column 2 and 1.5 for
            // the rest. For example, a 40-pixel header in column 2 gives round(52.0) = 52.
            final double extraWidthMultiplier = (i == 0 ? 2.0 : (i == 2 ? 1.3 : 1.5));
            final int width = (int) Math.round(StringUtil.getHeaderWidth(column, getFont()) * extraWidthMultiplier);
            // Setting the minimum as well as the preferred and current widths keeps columns from
            // shrinking below the header text.
            column.setMinWidth(width);
            column.setPreferredWidth(width);
            column.setWidth(width);
        }
    }

    protected void addFallbackProperties(final PropertyItem theItem) {
        // No header; a single icon line uses the statusIcon field.
        theItem.setHeader((String) null);
        theItem.addIconLine(localize(strings[50]),
            statusIcon, null, null);
    }

    protected void addBlockProperties(final PropertyItem theItem) {
        theItem.setHeader(localize(strings[39]));
        if (tableModel.getRowCount() > 0) {
            // Set visible here because initTable may have hidden an empty panel.
            tablePanel.setVisible(true);
            theItem.addComponent(tablePanel, null, null);
        } else {
            theItem.addLine(localize(strings[38]));
        }
    }

    protected void addLoadingProperties(final PropertyItem theItem) {
        theItem.setHeader((String) null);
        theItem.addIconLine(localize(strings[0]), statusIcon,
            null, null);
    }

    protected String getStatusText() {
        String statusText = "";
        // A placeholder gives null, while a progress of -1 gives an empty text.
        if (isPlaceholder()) {
            return null;
        }
        if (getGpsHwModel().getSyncProgress() != -1) {
            final int satellites = getGpsHwModel().getSyncProgress();
            // Below 100 the progress value is put into the message; for example, 40 gives the
            // strings[60] text formatted with 40. At 100 or more the localized strings[59] text is
            // used.
            if (satellites < 100) {
                statusText = ComponentText.formatMessage(strings[60], satellites);
            } else {
                statusText = localize(strings[59]);
            }
        }
        return statusText;
    }

    protected Icon getStatusIcon() {
        ImageIcon statusIcon = null;

        if (isPlaceholder()) {
            return null;
        }

        final int condition = getGpsHwModel().getSyncProgress();
        // Progress below 100 (but not -1) shows the in-progress icon and sets blinking. Exactly
        // 100 while blinking shows the done icon and starts the timer. Any other case returns
        // null. For example, 60 gives icon 56, a later 100 gives icon 57, and once the timer has
        // cleared blinking, 100 gives null.
        if (condition != -1 && condition < 100) {
            statusIcon = getLocalImage(strings[56]);
            blinking = true;
        } else if (condition == 100 && blinking) {
            statusIcon = getLocalImage(strings[57]);
            blinkTimer.addActionListener(new BlinkTimerListener(this));
            blinkTimer.start();
        }
        return statusIcon;
    }

    @Override
    public void attach() {
        super.attach();

        // Registers for the cabinet model's strings[53] property; destroy removes the listener.
        getCabinet().getCabinetModel().addPropertyChangeListener(strings[53], this);
    }

    @Override
    public int compareTo(final Module theOther) {
        // A non-GPS module always sorts after this one.
        if (!(theOther instanceof ModuleGPS)) {
            return -1;
        }
        final com.nokia.em.bts.common.hwmodel.GpsHwModel otherGps = ((ModuleGPS) theOther).getGpsHwModel();
        // Two GPS modules are ordered by index difference only when this one is online and the
        // other has a model; otherwise they compare as equal.
        if (isOnline() && otherGps != null && getGpsHwModel().getIndex() != otherGps.getIndex()) {
            return getGpsHwModel().getIndex() - otherGps.getIndex();
        }
        return 0;
    }

    @Override
    public ModuleNode getParentNode() {
        // The parent is the cabinet's system unit, found by its index, type and name; a
        // placeholder cabinet or a missing system unit gives null.
        if (!cabinet.isPlaceholder() && cabinet.getCabinetModel().getSystemUnit() != null) {
            final CabinetUnit siu = cabinet.getCabinetModel().getSystemUnit();
            return cabinet.findNode(siu.getIndex(), siu.getType(), siu.getName());
        }
        return null;
    }

    @Override
    public List<? extends ModuleNode> getChildNodes() {
        // A GPS node is always a leaf.
        return Collections.emptyList();
    }

    @Override
    protected void setBorder() {
        setBorder(new ModuleBorderBase() {

            @Override
            public Insets getBorderInsets(final Component theComponent) {
                return ModuleBounds.borderInsets(ModuleGPS.this);
            }

            @Override
            protected Shape createShape(final int theX, final int theY, final int theWidth, final int theHeight) {
                // The shape is inset by the border insets and grows by one pixel in each direction
                // to cover the last row and column.
                final Insets insets = getBorderInsets(ModuleGPS.this);
                return LayoutUtil.createModuleShape(ModuleGPS.this,
                    theX + insets.left,
                    theY + insets.top,
                    theWidth - insets.left - insets.right + 1,
                    theHeight - insets.top - insets.bottom + 1,
                    true,
                    -1, -1);
            }

            @Override
            protected void paintBackground(final Graphics2D g2, final Color theColor) {
                // The background fills the whole component bounds and ignores the color passed in.
                LafShapes.paintModuleShape(g2, ModuleGPS.this, 0, 0, ModuleGPS.this.getWidth(), ModuleGPS.this.getHeight());
            }
        });
    }

    @Override
    public Dimension getPreferredSize() {
        final Dimension d = getBasePreferredSize();

        // An online, expanded cabinet adds 22 scaled pixels, and visible RAE modules in unit scope
        // add 34 more; at scale 1 both together add 56.
        if (getCabinet().isOnline() && getCabinet().getCabinetModel().isExpanded()) {
            d.width += UiScale.scale(22);
        }

        if (ModuleVisibility.Scope.UNIT.isVisible(getCabinet(), ModuleRaeImpl.class)) {
            d.width += UiScale.scale(34);
        }
        return d;
    }

    @Override
    public int getIndent() {
        // Fixed indent of 20 pixels.
        return 20;
    }

    @Override
    public int getVerticalGap() {
        final Insets insets = getInsets();
        // Gives 6 pixels overall including the insets; for example, top and bottom insets of 2
        // each leave 2, and larger insets make the value negative.
        return 6 - insets.top - insets.bottom;
    }

    @Override
    public JToggleButton getButton() {
        // The module itself serves as the node's toggle button.
        return this;
    }

    @Override
    public Component getNodeComponent() {
        return this;
    }

    @Override
    public boolean equals(final Object theOther) {
        // Equality depends only on the GPS index; a module without a model is never equal to
        // anything, itself included.
        if (!(theOther instanceof ModuleGPS)) {
            return false;
        }

        final com.nokia.em.bts.common.hwmodel.GpsHwModel otherGpsHwModel = ((ModuleGPS) theOther).getGpsHwModel();
        if (otherGpsHwModel == null || getGpsHwModel() == null) {
            return false;
        }

        return getGpsHwModel().getIndex() == otherGpsHwModel.getIndex();
    }

    @Override
    public int hashCode() {
        final int prime = 31;
        int result = 1;

        // Without a model this falls back to the base hash; otherwise it combines the model's type
        // and index.
        if (getGpsHwModel() == null) {
            return super.hashCode();
        }

        result = prime * result + getGpsHwModel().getType().hashCode();
        result = prime * result + getGpsHwModel().getIndex();

        return result;
    }

    @Override
    public void destroy() {
        // The listener is removed before the base teardown, and the alarm table model is disposed
        // afterwards.
        getCabinet().getCabinetModel().removePropertyChangeListener(strings[54], this);

        super.destroy();

        ((AlarmTableModel) tableModel).dispose();

    }

    /**
     * Check if GPS control should be blocked because of cabinet co-location.
     * 
     * @return boolean True if the GPS is locked out due to co-location.
     */
    protected boolean isCoLocatedBlocked() {
        final GpsCtrlBlockForCoLocatedBtsRule rule = (GpsCtrlBlockForCoLocatedBtsRule) RuleRegistry.getInstance().getRule(
            GpsCtrlBlockForCoLocatedBtsRule.class);
        // A missing rule, or one without a blocking configuration, means the GPS is not blocked.
        if (rule != null && rule.hasBlockingConfig()) {
            return true;
        }

        return false;
    }

    @Override
    public List<? extends BaseComponent> getRelatedComponents() {
        final List list = new ArrayList();
        // For an online shared GPS with a host unit, that unit's system component comes first in
        // the list, then this module.
        if (isOnline() && getGpsHwModel().isShared() && getGpsHwModel().getHostUnit() != null) {
            list.add(getCabinet().getModuleRegistry().findComponent(getGpsHwModel().getHostUnit().getSystemUnit()));
        }
        list.add(this);
        return list;
    }

    @Override
    public com.nokia.em.bts.common.hwmodel.HwNode getHwNode() {
        // Both hwNode accessors give the same GPS model as getGpsHwModel.
        return getGpsHwModel();
    }

    @Override
    public com.nokia.em.bts.common.hwmodel.HwModel getHwModel() {
        return getGpsHwModel();
    }
}
