/*
 * Represents one GPS module in a cabinet view, backed by the GpsHwModel that getGpsModel takes
 * from the inherited hwModel field. It fills the properties pane with property rows and with a
 * placeholder, co-located title or table view. It also builds the popup actions (reset,
 * diagnostic, control, select) and enables them by installation, co-location, busy state and the
 * actionsEnabled flag. A confirmed reset turns actionsEnabled off and starts a reset through the
 * session's GPS manager, with a proxy of this component as listener; resetFailed and enableActions
 * turn actions back on. Display texts come from a static table decoded when the class loads, and
 * several methods branch on ModuleFlags.mode, usually returning early when it is 0.
 */
package com.nokia.em.bts.common.component.module;

import com.nokia.em.bts.common.action.ActionRegistry;
import com.nokia.em.bts.common.action.impl.GPSMaintenanceAccessAction;
import com.nokia.em.bts.common.action.rules.impl.GpsCtrlBlockForCoLocatedBtsRule;
import com.nokia.em.bts.common.component.BaseHwComponent;
import com.nokia.em.bts.common.component.ComponentAction;
import com.nokia.em.bts.common.component.ComponentActionIds;
import com.nokia.em.bts.common.component.ComponentEvent2;
import com.nokia.em.bts.common.component.ComponentText;
import com.nokia.em.bts.common.core.AppSession;
import com.nokia.em.bts.common.core.ComponentLookup;
import com.nokia.em.bts.common.dialog.Dialogs;
import com.nokia.em.bts.common.factory.ComponentFactory;
import com.nokia.em.bts.common.gps.controller.GpsController;
import com.nokia.em.bts.common.hwmodel.AbstractSiteModel;
import com.nokia.em.bts.common.hwmodel.BoardModel;
import com.nokia.em.bts.common.hwmodel.GpsHwModel;
import com.nokia.em.bts.common.hwmodel.HardwareUnit2;
import com.nokia.em.bts.common.hwmodel.HwConstants;
import com.nokia.em.bts.common.hwmodel.HwModel;
import com.nokia.em.bts.common.util.NumberUtil;
import com.nokia.em.bts.common.view.properties.PropertyDescriptor;
import com.nokia.em.bts.common.view.properties.PropertyList;
import com.nokia.em.bts.common.view.properties.PropertyOwner;
import com.nokia.em.bts.coreasset.scenario.gpsmanagement.GpsManagementListener;
import com.nokia.em.poseidon.frameworks.raml.RamlFile;
import com.nokia.em.poseidon.services.ui.action.ActionManager;
import com.nokia.em.poseidon.services.ui.action.ManagedAction;
import com.nokia.em.sitemgr.services.conninfo.ConnectionInfo;
import com.nokia.laf.util.BackgroundPainter;
import com.nokia.widgets.Panel;
import com.nokia.widgets.layout.StackLayout;
import com.nokia.widgets.table.BasicTable;
import com.nokia.widgets.util.Scaling;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Graphics2D;
import java.awt.Insets;
import java.awt.Shape;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.beans.PropertyChangeEvent;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import javax.swing.Action;
import javax.swing.Icon;
import javax.swing.JTable;
import javax.swing.JToggleButton;
import javax.swing.ListSelectionModel;
import javax.swing.Timer;
import javax.swing.table.TableColumn;
import javax.swing.table.TableModel;

public class ModuleGPS extends Module implements GpsManagementListener, ModuleComponent {
    /**
     * Loaded once per instance from table entry 23 and reused by both the placeholder view and the
     * co-located title view.
     */
    private Icon icon = loadImageIcon(ModuleGPS.strings[23]);
    /**
     * The single alarm id this component answers for as an alarm target.
     */
    private int[] alarmIds = {1};
    private JTable table;
    /**
     * Made by createTableModel in initComponents; its row count decides whether the table panel is
     * shown, and destroy casts it to CabinetTableModel to dispose it.
     */
    protected TableModel tableModel;
    /**
     * Holds the table header above the table rows; it is hidden while the model has no rows and
     * shown again by addTableView.
     */
    protected Panel panel;
    /**
     * Set to false while a reset started from guiActionPerformed is pending; isResetAllowed and
     * updateTooltip read it, and resetFailed and enableActions set it back to true.
     */
    protected boolean actionsEnabled = true;
    /**
     * Set when getLevelIcon shows the below-100 icon, so that reaching level 100 afterwards shows
     * the second icon; BlinkTimerListener clears it.
     */
    boolean iconShown;
    /**
     * Fires after 10000 ms; it is created with no listener, and getLevelIcon adds one and starts
     * it.
     */
    Timer blinkTimer = new Timer(10000, null);
    protected RamlFile ramlFile;
    /**
     * Assigned once in the static initializer; every text used by the component is read from it by
     * index.
     */
    private static final String[] strings;

    // Text table, decoded once when the class is loaded.
    static {
        // Entries are decoded in order, so position n here becomes strings[n].
        String[] encoded = {
                "", "", "", "", "", "", "", "", "", "",
                "", "", "", "", "", "", "", "", "", "",
                "", "", "", "", "", "", "", "", "", "",
                "", "", "", "", "", "", "", "", "", "",
                "", "", "", "", "", "", "", "", "", "",
                "", "", "", "", "", "", "", "", "", "",
                ""
        };
        // Sized 61 to match the encoded entries; the loop is bounded by encoded.length, so a
        // longer encoded array would overflow this one.
        String[] decoded = new String[61];
        for (int index = 0; index < encoded.length; index++) {
            decoded[index] = decode(encoded[index]);
        }
        strings = decoded;
    }

    /**
     * Each character is XORed with one of five keys chosen by its position modulo 5, so positions
     * 0, 5 and 10 share a key. Because XOR undoes itself, the same routine turns plain text into
     * this form. The result is interned, and empty input gives an empty string.
     */
    private static String decode(String text) {
        char[] characters = text.toCharArray();
        for (int i = 0; i < characters.length; i++) {
            int key;
            switch (i % 5) {
                case 0:
                    key = 120;
                    break;
                case 1:
                    key = 93;
                    break;
                case 2:
                    key = 81;
                    break;
                case 3:
                    key = 10;
                    break;
                default:
                    key = 72;
                    break;
            }
            characters[i] = (char) (characters[i] ^ key);
        }
        return new String(characters).intern();
    }

    /**
     * The table and panel are built here, so they exist before any properties or views are asked
     * for.
     */
    public ModuleGPS() {
        initComponents();
    }

    @Override
    public void updateUI() {
        // Installs the GPS-specific label UI delegate in place of the one the superclass would
        // set.
        setUI(GpsModuleLabelUI.createUI(this));
    }

    /**
     * Set GPS name.
     */
    @Override
    protected void onHwModelChanged() {
        // A detached component is neither renamed nor passed on to the superclass handler.
        if (isDetached())
            return;
        // The component name follows the GPS model's name before the superclass reacts to the
        // change.
        setName(getGpsModel().getName());
        super.onHwModelChanged();
    }

    /**
     * @return the GPS hardware model
     */
    public GpsHwModel getGpsModel() {
        // Casts the inherited model; it returns null when no model is set and throws
        // ClassCastException if the model is some other HwModel.
        return (GpsHwModel) hwModel;
    }

    // ----------------------------------------------------------------------
    // Alarm target
    // ----------------------------------------------------------------------

    @Override
    public int[] getAlarmIds() {
        return alarmIds;
    }

    @Override
    public void setAlarmSelected(int alarmId) {
        // After the superclass marks the alarm, the cabinet tab at index 1 loses its selected
        // model unless that tab is selected, and the view then scrolls to y 12.
        super.setAlarmSelected(alarmId);
        ChainTab tab = cabinet.getTab(1);
        if (!tab.isSelected()) {
            tab.setSelectedModel((HwModel) null);
        }
        scrollToY(12);
    }


    @Override
    public void propertyChange(PropertyChangeEvent evt) {
        // Events named by strings[24] whose old value is a HardwareUnit2 of a type other than
        // GPS_TYPE are dropped here; every other event goes to the superclass.
        if (evt.getOldValue() instanceof HardwareUnit2 &&
                strings[24].equals(evt.getPropertyName())) {
            if (!HwConstants.GPS_TYPE.equals(((HardwareUnit2) evt.getOldValue()).getType()))
                return;
        }
        super.propertyChange(evt);
    }
    
    @Override
    protected String buildTitle() {
        // Stays empty when there is no GPS model, so the title is blank rather than failing.
        String title = "";
        if (getGpsModel() != null) {
            title = getGpsModel().toString() + " " + translate(strings[10]);
        }
        return title;
    }

    @Override
    public boolean isEnabledAndExists() {
        // The site's detached state is checked first, and each later check runs only if the ones
        // before it pass.
        return !getCabinet().getSite().isDetached()
        && !isDetached() && getGpsModel().isInstalled() && super.isEnabledAndExists();
    }

    /**
     * Left empty so that the base class adds no title rows for this module.
     */
    @Override
    protected void addTitleProperties(PropertyList list) {
    }

    @Override
    protected void addProperties(PropertyList propertyList) {
        // Rows are added in this order: base rows, connection, blocked, status, site model name
        // and code, primary and secondary codes, info text and hardware info, and then, only when
        // not co-located, the level, hook rows and unit group.
        super.addProperties(propertyList);
        // The connection row needs both a live connection and a non-empty connection text.
        if (ConnectionInfo.isConnected() && ComponentPainter.hasValue(getConnectionText())) {
            propertyList.addProperty(translate(strings[44]), getConnectionText());
        }
        if (getBlockedText() != null && !getBlockedText().isEmpty()) {
            propertyList.addProperty(translate(strings[40]), getBlockedText());
        }
        if (getStatusText() != null && !getStatusText().isEmpty()) {
        	propertyList.addProperty(translate(strings[43]), getStatusText());
        }
        addModelName(propertyList);
        addModelCode(propertyList);
        String str=getGpsModel().getPrimaryCode();
        if(null!=str && !str.isEmpty()){
        	propertyList.addProperty(translate(strings[41]), str);
        }
        str=getGpsModel().getSecondaryCode();
        if(null!=str && !str.isEmpty()){
        	propertyList.addProperty(translate(strings[42]), str);
        }
        propertyList.addProperty(translate(strings[39]), getGpsModel().getInfoText());
        addHwProperty(propertyList);
        // A co-located GPS shows no level row, no hook rows and no unit group.
        if (!isCoLocated()) {
        	propertyList.addIconProperty(translate(strings[45]),
        			getLevelIcon(), getLevelText());
        	addOptionalRows(propertyList);
        	addOptionalRowsExtra(propertyList);
        	addUnitProperties(propertyList);
        }
    }

    protected void addModelName(PropertyList propertyList) {
        // The name and code rows read the site's hardware model, not the GPS model.
        String str=getCabinet().getSite().getHwModel().getModelName();
        if(null!=str && !str.isEmpty()){
        	propertyList.addProperty(translate(strings[16]), str);
        }
    }

    protected void addModelCode(PropertyList propertyList) {
        String str=getCabinet().getSite().getHwModel().getModelCode();
        if(null!=str && !str.isEmpty()){
        	propertyList.addProperty(translate(strings[27]), str);
        }
    }

    /**
     * 
     * @param propertyList The property list
     */
    protected void addHwProperty(PropertyList propertyList) {
		// The local named str holds the site model, and its hardware info is added without an
		// empty check, unlike the rows above.
		AbstractSiteModel str = getCabinet().getSite().getHwModel();
		propertyList.addProperty(translate(strings[34]), str.getHardwareInfo());
	}

	/**
     * Hook for subclasses.
     * @param propertyList
     */
    protected void addOptionalRows(PropertyList propertyList){}

    /**
     * Hook for subclasses.
     * @param propertyList
     */
    protected void addOptionalRowsExtra(PropertyList propertyList){}

    @Override
    protected String getDescriptionText() {
        // Gives an empty description when no GPS unit is present.
        return hasGpsUnit() ? getGpsModel().getDescription() : "";
    }

    protected void addUnitProperties(PropertyList propertyList) {
        // The group header is added even for a detached component; only the keyed unit rows are
        // skipped.
        propertyList.addGroup(strings[9], translate(strings[7]));
        if (isDetached())
            return;
        propertyList.addKeyedProperty(strings[4], translate(strings[8]),
                getGpsModel().getUnitCode());
        propertyList.addKeyedProperty(strings[3], translate(strings[6]),
                getGpsModel().getUnitDetail());
        propertyList.addKeyedProperty(strings[5], translate(strings[2]),
                getGpsModel().getUnitRevision());
    }

    @Override
    protected void describeProperties(PropertyDescriptor descriptor) {
    	// With a null model nothing is added. A placeholder clears the descriptor and shows its
    	// texts. When mode is 0, at most one of the title, table or placeholder views is added;
    	// when it is not 0 they pile up, so a co-located installed GPS gets the title, then the
    	// table, then the placeholder.
    	int flag = ModuleFlags.mode;
        if (getGpsModel() == null) {
            return;
        }

        if (isPlaceholder()) {
            // Clearing discards whatever the base class or earlier steps put in the descriptor.
            descriptor.clear();
            descriptor.addText(translate(strings[22]));
            if (hasGpsUnit()) {
                descriptor.addText(getGpsModel().getPlaceholderText());
            }
            return;
        }
        // title view
        if (isCoLocated() && getGpsModel().isInstalled()) {
            addTitleView(descriptor);
            if (flag == 0) {
            	return;
            }
        }
        // table view
        if (getGpsModel().isInstalled()) {
            addTableView(descriptor);
            if (flag == 0) {
            	return;
            }
        }

        // placeholder view
        addPlaceholderView(descriptor);
    }

    @Override
    public Object accept(final ModuleVisitor visitor, final int level, final Object data) {
        // Double dispatch: the visitor picks its GPS overload from the static type of this.
        return visitor.visit(this, level, data);
    }

    /**
     * Adds the GPS actions.
     *
     * @param actions the actions
     * @param popupType the popup type
     */
    @Override
    public void addActions(final List<Action> actions,
    		final int popupType) {
    
    	// A detached module offers no actions at all, not even the superclass ones.
    	if (isDetached())
            return;
        super.addActions(actions, popupType);

        // reset sub system component(s)
        ComponentAction reset = createAction(ComponentActionIds.RESET, this);
        String unitName = getGpsModel().getName();
        // The shared RESET action's description is formatted with the unit name, using the new
        // action's short name as the pattern.
        getAction(ComponentActionIds.RESET).setDescription(
                formatMessage(reset.getShortName(), new Object[]{unitName}));
        actions.add(reset);
        addDiagnosticActions(actions);
        // Popup type 2 also gets the SELECT action.
        if (popupType == 2) {
            actions.add(createAction(ComponentActionIds.SELECT, this));
        }
    }
    
    @Override
    protected void addOptionalActions(List<Action> actionList) {
        // CONTROL is offered only for a present GPS unit that is not linked.
        if (hasGpsUnit() && !getGpsModel().isLinked()) {
        	actionList.add(createAction(ComponentActionIds.CONTROL, this));
        }
    }

    /**
     * Add GPS diagnostic actions.
     *
     * @param actions
     *            the action list
     */
    protected void addDiagnosticActions(List<Action> actions) {
        // The diagnostic action appears only if the system property named by strings[26],
        // lowercased, contains strings[25], and the connection is not read-only.
        final String diag = System.getProperty((strings[26]));
        if (diag != null && diag.toLowerCase().indexOf(strings[25]) > -1) {
            if (!ConnectionInfo.isReadOnly()) {
                ComponentAction action = createAction(ComponentActionIds.DIAGNOSTIC, this);
                configureMarkerAction(action);
                actions.add(action);
            }
        }
    }

    private void configureMarkerAction(ComponentAction action) {
        // Each later check overwrites the description set before it, so the last matching case
        // wins; for example, a co-located GPS that does not exist ends with the exists text.
        getAction(ComponentActionIds.DIAGNOSTIC).setDescription(action.getShortName());
        if (!hasActiveAction()) {
            getAction(ComponentActionIds.DIAGNOSTIC).setDescription(
                    getBlockText());
        }
        if (isCoLocated()) {
            getAction(ComponentActionIds.DIAGNOSTIC).setDescription(
                    getResetText());
        }
        if (!exists()) {
            getAction(ComponentActionIds.DIAGNOSTIC).setDescription(
            		getExistsText());
        }
    }
    protected String getBlockText() {
    	return translate(strings[29]);
	}

	protected String getResetText() {
		return translate(strings[33]);
	}

	protected String getExistsText() {
		return translate(strings[38]);
	}

	/**
     * Returns the state of the first registered action whose text contains the marker.
     *
     * @return the state of the matching action, false if there is none
     */
    @SuppressWarnings("unchecked")
    public boolean hasActiveAction() {
    	// Checks actions in ActionManager order, and the first whose toString contains strings[32]
    	// decides the result through isActive. When mode is 0 the whole list is scanned; otherwise
    	// the loop stops after the first action. An empty list or no match gives false.
    	int flag = ModuleFlags.mode;
        // The double cast through a raw List lets the elements be read as ManagedAction; an
        // element of another type would throw ClassCastException here.
        for (ManagedAction action : (List<ManagedAction>) (List) ActionManager.getInstance()
                .getActions()) {
            if (action.toString().contains(strings[32])) {
                return action.isActive();
            }
            if (flag != 0) {
            	break;
            }
        }
        return false;
    }
    
    @Override
    public void guiActionPerformed(ComponentEvent2 event) {
    	// Id 80 opens maintenance and returns when mode is 0, but otherwise falls into the reset
    	// steps. Id 81 goes straight to the reset steps, and any other id goes to the superclass.
    	// When mode is not 0, the superclass also sees the event once the reset has started.
    	int flag = ModuleFlags.mode;
        if (isDetached())
            return;
        switch (event.getActionId()) {
        case 80:
            openMaintenance();
            if (flag != 0) {
            	break;
            }
            return;
        case 81:
            break;
        default:
            super.guiActionPerformed(event);
            return;
        }
        // Falls back to an empty name when there is no model, so the message and trace can still
        // be formatted.
        String gpsName = "";
        if (getGpsModel() != null)
            gpsName = getGpsModel().getName();
        String message = ComponentText.formatSingle(strings[12], gpsName);
        // Needs two confirmations: the local option dialog first, then the session's own
        // confirmation.
        if (!confirmDialog(translate(strings[15]), message, "")) {
            return;
        }
        if (!AppSession.confirmOperation(null, translate(strings[14]))) {
            return;
        }
        // If another session operation is running, the user is told so and actions are left as
        // they were.
        if (AppSession.isOperationRunning()) {
            Dialogs.showInfo(translate(strings[13]));
            return;
        }
        // The flag is cleared before actions are refreshed, so RESET becomes disabled and
        // updateTooltip can explain why while the reset runs.
        actionsEnabled = false;
        setEnabledActions(true);
        ComponentFactory.trace(
        		strings[11], gpsName);
        // The listener passed is a proxy made by ComponentLookup rather than this object, so
        // callbacks such as resetFailed arrive through it.
        AppSession.getGpsManager().createReset(
                (GpsManagementListener) ComponentLookup.createProxy(this),
                getGpsModel().getResetTarget()).start();
        if (flag == 0) {
        	return;
        }
        super.guiActionPerformed(event);
    }

    /**
     * Opens the GPS maintenance dialog.
     */
    protected void openMaintenance() {
        ((GpsController) ActionRegistry
                .lookup(GPSMaintenanceAccessAction.class)).execute();
    }

    public void enableActions() {
        // Reverses the disable done when a reset starts, then recomputes action states.
        actionsEnabled = true;
        setEnabledActions(true);
    }

    @Override
    public void resetFailed(int systemModuleType) {
        // Uses an empty name when no model is present, so tracing and formatting still work.
        String entityName = "";
        if (getGpsModel() != null) {
            entityName = getGpsModel().getName();
        }
        ComponentFactory.trace(strings[21], entityName);
        String message = ComponentText.formatSingle(strings[20], entityName);
        String title = ComponentText.formatSingle(strings[19], entityName);
        // The error dialog is parented to the cabinet's site when a cabinet exists; actions are
        // re-enabled only after it has been shown.
        Dialogs.showError(translate(strings[18]), message, title, null,
                getCabinet() != null ? getCabinet().getSite() : null);
        actionsEnabled = true;
        setEnabledActions(true);
    }

    /**
     * Confirmation and warning.
     *
     * @param title title
     * @param message warning message
     * @param detail detail text
     * @return true if confirmed
     */
    private boolean confirmDialog(String title, String message, String detail) {
        // Offers two options with index 0 as the default; only an answer equal to the first option
        // counts as confirmed, so choosing the second or closing the dialog gives false.
        boolean okConfirmed = false;
        String option = strings[37];
        String answer = Dialogs
                .showOptions(title, message, detail, new String[] {
                		option,
                		strings[36] }, 0,
                        null, getCabinet() != null ? getCabinet().getSite() : null);
        if (option.equals(answer)) {
            okConfirmed = true;
        }
        return okConfirmed;
    }

    @Override
    protected void setEnabledActions() {
        // Nothing changes unless this module is the current action target. SELECT is then always
        // enabled, and in simulation or when detached or locked the other actions keep their
        // previous state.
        if (!isActionTarget())
            return;
        getAction(ComponentActionIds.SELECT).setEnabled(true);
        if (isSimulation() || isDetached() || isLocked())
            return;
        getAction(ComponentActionIds.DIAGNOSTIC).setEnabled(isBlockAllowed());
        getAction(ComponentActionIds.CONTROL).setEnabled(getGpsModel().isControllable() && !getGpsModel().isBusy());
        getAction(ComponentActionIds.RESET).setEnabled(isResetAllowed());
        // Runs last because it reads the enabled state just given to RESET.
        updateTooltip();
    }

    @Override
    protected boolean isActionTarget() {
        // With no current properties owner the result is false. For a linked GPS, any system
        // module, or any GPS module whose unit is present and linked, counts as target; otherwise
        // only this exact instance does.
        PropertyOwner current = findCurrentProperties();
        if (current != null) {
            if (getGpsModel() != null && getGpsModel().isLinked()) {
                return (current.getSubject() instanceof ModuleSystem)
                || (current.getSubject() instanceof ModuleGPS
                		&& ((ModuleGPS) current.getSubject()).hasGpsUnit()
                		&& ((ModuleGPS) current.getSubject()).getGpsModel().isLinked());
            }
            return current.getSubject() == this;
        }
        return false;
    }

    /**
     * Updates the reset action tooltip when the action is disabled.
     */
    private void updateTooltip() {
        // Works only while RESET is disabled. Each description is a prefix, the command, a
        // separator, a translated reason and a suffix, with reasons checked in this order:
        // co-located, not installed, then actions disabled or state 58. When mode is 0 the first
        // matching reason wins; otherwise a later match overwrites an earlier one.
        int flag = ModuleFlags.mode;
        if (!getAction(ComponentActionIds.RESET).isEnabled()) {
            String command = getAction(ComponentActionIds.RESET).getCommand();
            if (getGpsModel() != null && isCoLocated()) {
                getAction(ComponentActionIds.RESET).setDescription(
                        strings[54] + command  +
                        strings[50] +
                        translate(strings[60]) +
                        strings[58]
                        );
                
                if (flag == 0) {
                	return;
                }
            }
            if (getGpsModel() != null && !getGpsModel().isInstalled()) {
                getAction(ComponentActionIds.RESET).setDescription(
                		strings[52] + command +
                		strings[53] +
                		translate(strings[56]) +
                		strings[55]
                        );
                if (flag == 0) {
                	return;
                }
            }
            if (getGpsModel() != null
                    && (!actionsEnabled || getGpsModel().getState() == 58)) {
                getAction(ComponentActionIds.RESET).setDescription(
                		strings[57] + command +
                		strings[59] +
                		translate(strings[49])+
                		strings[51]
                );
            }
        }
    }

    /**
     * Check if the block action is enabled for this GPS.
     *
     * @return is block enabled
     */
    protected boolean isBlockAllowed() {
        // Blocking needs an existing GPS that is not co-located while the marker action is active.
        return exists() && !isCoLocated() && hasActiveAction();
    }

    /**
     * Check if reset action is enabled for this GPS.
     *
     * @return is reset enabled
     */
    protected boolean isResetAllowed() {
        // A null model is never resettable; otherwise it must be installed, not waiting on a
        // reset, not in state 58 and not co-located.
        return getGpsModel() == null ? false :
            getGpsModel().isInstalled()
            && actionsEnabled
            && getGpsModel().getState() != 58
            && !isCoLocated();
    }

    protected void initComponents() {
        table = new BasicTable();
        // Header resizing and reordering are turned off so the widths set by sizeColumns and the
        // column order stay fixed.
        table.getTableHeader().setResizingAllowed(false);
        table.getTableHeader().setReorderingAllowed(false);
        table.setSelectionMode(ListSelectionModel.SINGLE_INTERVAL_SELECTION);
        tableModel = createTableModel();
        // The model is set before sizeColumns because the column count comes from it.
        table.setModel(tableModel);
        sizeColumns();

        // table panel
        StackLayout layout = new StackLayout(4, 0, 0, 6);
        panel = new Panel(layout);
        // The header is added to the panel before the rows so the stack layout places it on top.
        panel.add(table.getTableHeader());
        panel.add(table);
        updateVisibility();
    }

    protected CabinetTableModel createTableModel() {
        return new CabinetTableModel();
    }

    /**
     * Update GPS table visibility.
     */
    protected void updateVisibility() {
        // Only hides the panel; showing it again is left to addTableView when rows exist.
        if (tableModel.getRowCount() == 0)
            panel.setVisible(false);
    }

	/**
     * Set column sizes.
     */
    protected void sizeColumns() {
    	// Each column gets the computed width for the font times a factor: 2.0 for column 0, 1.3
    	// for column 2 and 1.5 for the rest. With a computed width of 40, the widths are 80, 60
    	// and 52. Minimum, preferred and current widths are all set, so the table cannot squeeze a
    	// column. When mode is not 0, only column 0 is sized.
    	int flag = ModuleFlags.mode;
        int columns = table.getColumnModel().getColumnCount();
        for (int i = 0; i < columns; i++) {
            TableColumn column = table.getColumnModel().getColumn(i);
            double factor;
            if (i == 2) {
                factor = 1.3;
            } else if (i == 0) {
                factor = 2.0;
            } else {
                factor = 1.5;
            }
            int colwidth = (int) Math.round(
                    NumberUtil.computeWidth(column,
                            getFont())
                    * factor);
            column.setMinWidth(colwidth);
            column.setPreferredWidth(colwidth);
            column.setWidth(colwidth);
            if (flag != 0) {
            	break;
            }
        }
    }

    protected void addPlaceholderView(PropertyDescriptor descriptor) {
        // The null title keeps the placeholder as a bare icon-and-text entry.
        descriptor.setTitle((String) null);
        descriptor.addIconText(translate(strings[35]), icon, null, null);
    }

    protected void addTableView(PropertyDescriptor descriptor) {
        // The title is always set. With rows, the panel is shown and added, and when mode is not 0
        // the text row follows it too; with no rows only the text row is added.
        descriptor.setTitle(translate(strings[0]));
        if (tableModel.getRowCount() > 0) {
            panel.setVisible(true);
            descriptor.addComponent(panel, null, null);
            if (ModuleFlags.mode == 0)
            	return;
        }
        descriptor.addText(translate(strings[1]));
    }

    
    protected void addTitleView(PropertyDescriptor descriptor) {
        descriptor.setTitle((String) null);
        descriptor.addIconText(translate(strings[48]), icon, null, null);
    }
    
    /**
     * Returns null when detached and an empty string when the level is -1. A level below 100 gives
     * strings[47] formatted with it (level 42 is formatted as 42), returned when mode is 0. Other
     * levels, or any level when mode is not 0, end with translated strings[46].
     */
    protected String getLevelText(){
    	String ret="";
	    if(isDetached()){
	    	return null;
	    }
	    if(getGpsModel().getLevel()!=-1){
	        int level=getGpsModel().getLevel();
	        if(level<100){
	        	ret=ComponentText
	        	.formatSingle(strings[47], Integer.valueOf(level));
	        	if (ModuleFlags.mode == 0) {
	        		return ret;
	        	}
	        }
	        ret=translate(strings[46]);
	    }
	    return ret;
    }

    protected Icon getLevelIcon(){
    	// Returns null when detached. A level other than -1 below 100 shows the strings[30] icon
    	// and sets iconShown. Exactly 100 after that shows the strings[31] icon and starts the 10
    	// s timer; once the timer clears iconShown, level 100 gives null again, as does every
    	// other level.
    	Icon ret=null;
	    if(isDetached()){
	    	return null;
	    } else {
	       int level=getGpsModel().getLevel();
	       if(level!=-1 && level < 100){
	    	   ret=loadImageIcon(strings[30]);
	    	   iconShown=true;
	       } else {
	    	   if(level==100 && iconShown){
	    		   ret=loadImageIcon(strings[31]);
	    		   blinkTimer.addActionListener(new BlinkTimerListener());
	    		   blinkTimer.start();
	    	   }
	       }
	       
	    }
	    return ret;
    }

    @Override
    public void attach() {
        // After the superclass attaches, this registers for the cabinet-model property named by
        // strings[28], whose changes reach propertyChange.
        super.attach();
        getCabinet().getCabinetModel().addPropertyChangeListener(
        		strings[28], this);
    }

    @Override
    public int compareTo(Module module) {
    	// Puts this before any non-GPS module. GPS modules are ordered by index difference, so
    	// index 3 against index 1 gives 2 and sorts later. Equal indexes, or a missing model on
    	// either side, give 0.
    	if (!(module instanceof ModuleGPS)) {
    		return -1;
    	}
    	ModuleGPS gpsModule = (ModuleGPS) module;
    	GpsHwModel anotherGpsModel = gpsModule.getGpsModel();
    	if (hasGpsUnit() && anotherGpsModel != null
    			&& getGpsModel().getIndex() != anotherGpsModel.getIndex()) {
    		return getGpsModel().getIndex() - anotherGpsModel.getIndex();
    	}
        return 0;
    }

    @Override
    public ModuleComponent getSiblingComponent() {
		// Looks up the module matching the cabinet's board model by index, type and name; it
		// returns null if the cabinet is detached or has no board model.
		if (!cabinet.isDetached() && cabinet.getCabinetModel().getBoardModel() != null) {
			BoardModel boardModel = cabinet.getCabinetModel().getBoardModel();
			return cabinet.findModule(boardModel.getIndex(),
					boardModel.getType(), boardModel.getName());
		}
    	return null;
	}

	@SuppressWarnings("unchecked")
	@Override
	public List<? extends ModuleComponent> getSubComponents() {
		// A GPS module has no sub-components; the shared raw empty list cannot be modified.
		return Collections.EMPTY_LIST;
	}
    
    // ----------------------------------------------------------------------
    // DefaultBorder painting
    // ----------------------------------------------------------------------
    @Override
    protected void setBorder() {
        // The border's insets come from ComponentSizes. The outline shape is shrunk by those
        // insets plus one pixel each way, so w 100 with left 2 and right 3 gives width 96. The
        // background is painted over the full component, not just the shape.
        setBorder(new DefaultBorder() {
        	@Override
        	public Insets getBorderInsets(Component c) {
        		return ComponentSizes.borderInsets(ModuleGPS.this);
        	}

        	@Override
        	protected Shape createShape(int x, int y, int w, int h) {
        		Insets insets = getBorderInsets(ModuleGPS.this);
        		return ComponentPainter.createShape(ModuleGPS.this,
        				x + insets.left, y + insets.top,
        				w - insets.left - insets.right + 1,
        				h - insets.top - insets.bottom + 1, true, -1, -1);
        	}

        	@Override
        	protected void paintBackground(Graphics2D g,
        			Color borderColor) {
        		BackgroundPainter.paint(g, ModuleGPS.this, 0, 0,
                        ModuleGPS.this.getWidth(), ModuleGPS.this.getHeight());
        	}

        });
    }

    @Override
    public Dimension getPreferredSize() {
        // Widens the computed size by a scaled 22 for a wide cabinet and a scaled 34 when the UNIT
        // part is visible for ModuleRaeImpl; both can apply, adding a scaled 56.
        Dimension size = computeSize();
        if (getCabinet().hasHwModel() && getCabinet().getCabinetModel().isWide()) {
            size.width += Scaling.scale(22);
        }
        if (ModuleGeometry.Part.UNIT.isVisible(
                getCabinet(), ModuleRaeImpl.class)) {
            size.width += Scaling.scale(34);
        }
        return size;
    }

    @Override
    public int getGridStep() {
        return 20;
    }

    @Override
    public int getVerticalMargin() {
        Insets insets = getInsets();
        // Six minus the top and bottom insets, which can go negative: insets of 4 and 4 give -2.
        return 6
        - insets.top - insets.bottom;
    }

    @Override
    public JToggleButton asToggleButton() {
        // The module itself is the toggle button and AWT component, so both views return this
        // instance.
        return this;
    }

    @Override
    public Component asComponent() {
        return this;
    }

    @Override
    public boolean equals(Object obj) {
        // Two GPS modules are equal only when both have models with the same index; the model type
        // is not compared here.
        if (!(obj instanceof ModuleGPS)) {
            return false;
        }
        
        GpsHwModel anotherGpsModel = ((ModuleGPS) obj).getGpsModel();
        return anotherGpsModel != null && getGpsModel() != null
                && getGpsModel().getIndex() == anotherGpsModel.getIndex();
    }

    @Override
    public int hashCode() {
    	// Without a model, the superclass hash is used; otherwise type and index are combined as
    	// 31 * (31 + type hash) + index.
    	if (getGpsModel() == null) {
    		return super.hashCode();
    	}    	
        int result = 1;
        int prime = 31;
        result = prime * result + getGpsModel().getType().hashCode();
        result = prime * result + getGpsModel().getIndex();
        return result;
    }
    
    @Override
    public void destroy() {
    	// Unregisters the listener for the strings[17] property, then runs the superclass
    	// teardown, and then disposes the table model; the cast relies on createTableModel having
    	// returned a CabinetTableModel.
    	getCabinet().getCabinetModel().removePropertyChangeListener(strings[17], this);
    	super.destroy();
        ((CabinetTableModel) tableModel).dispose();
    }
    
    protected boolean isCoLocated() {
        // Co-location is decided by the rule registered in ActionManager; with no such rule it is
        // false.
        GpsCtrlBlockForCoLocatedBtsRule coLocation =
            (GpsCtrlBlockForCoLocatedBtsRule) ActionManager
                .getInstance().getRule(GpsCtrlBlockForCoLocatedBtsRule.class);
        return (coLocation != null && coLocation.isApplicable());
    }

	@SuppressWarnings({ "rawtypes", "unchecked" })
	@Override
	public List<? extends BaseHwComponent> getChildren() {
		// When the unit is linked and has a linked unit, that unit's registered component comes
		// first in the list; this module is always the last entry.
		List list = new ArrayList<>();
		if (hasGpsUnit() && getGpsModel().isLinked()
				&& getGpsModel().getLinkedUnit() !=null) {
			list.add(getCabinet().getComponentRegistry()
					.findComponent(getGpsModel().getLinkedUnit().getModel()));
		}
		list.add(this);
		return list;
	}
	
    @Override
    public HardwareUnit2 getHardwareUnit() {
        // Both hardware accessors hand out the same GPS model returned by getGpsModel.
        return getGpsModel();
    }

    @Override
    public HwModel getHwModel() {
        return getGpsModel();
    }
    
    private class BlinkTimerListener implements ActionListener{
    	@Override
    	public void actionPerformed(ActionEvent event) {
    		// Fires once: it clears iconShown and stops the timer, so the level-100 icon lasts
    		// only until the first tick.
    		iconShown=false;
    		blinkTimer.stop();
    	}
    	
    }
}
