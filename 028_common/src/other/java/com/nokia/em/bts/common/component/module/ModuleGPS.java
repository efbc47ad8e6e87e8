/*
 * Shows one GPS unit as a selectable cabinet module, reading all unit data through the
 * ValueFormatter held in modelObject. The details and event panels are built from that model, and
 * the event panel switches between a text notice, an empty panel, a status table and a default
 * panel depending on whether the unit is unavailable, co-located or operational. Reset, GPS
 * control, optional and popup actions are created in addActions and enabled in setEnabledActions,
 * and their tooltips explain why an action is off. A reset runs as confirm, operation check,
 * disable, start; actionsEnabled stays false until resetFailed or enableActions sets it back.
 * Progress values choose a status icon, and blinkTimer with BlinkStopListener ends the
 * finished-state display.
 */
package com.nokia.em.bts.common.component.module;

import com.nokia.em.bts.common.action.ActionRegistry;
import com.nokia.em.bts.common.action.impl.GPSMaintenanceAccessAction;
import com.nokia.em.bts.common.action.rules.impl.GpsCtrlBlockForCoLocatedBtsRule;
import com.nokia.em.bts.common.component.BaseComponent;
import com.nokia.em.bts.common.component.ComponentAction;
import com.nokia.em.bts.common.component.ComponentActionIds;
import com.nokia.em.bts.common.component.ComponentEvent;
import com.nokia.em.bts.common.component.ComponentUtils;
import com.nokia.em.bts.common.core.CoreContext;
import com.nokia.em.bts.common.core.CoreUtils;
import com.nokia.em.bts.common.dialog.DialogFactory;
import com.nokia.em.bts.common.factory.FactoryFlags;
import com.nokia.em.bts.common.gps.controller.GpsControllerAction;
import com.nokia.em.bts.common.hwmodel.AbstractSiteModel;
import com.nokia.em.bts.common.hwmodel.BtsUnit;
import com.nokia.em.bts.common.hwmodel.HardwareItem;
import com.nokia.em.bts.common.hwmodel.HwModel;
import com.nokia.em.bts.common.hwmodel.HwModelConstants;
import com.nokia.em.bts.common.hwmodel.ValueFormatter;
import com.nokia.em.bts.common.util.FontMetricsUtil;
import com.nokia.em.bts.common.view.properties.DetailsProperties;
import com.nokia.em.bts.common.view.properties.EventProperties;
import com.nokia.em.bts.common.view.properties.ViewPropertySet;
import com.nokia.em.bts.coreasset.scenario.gpsmanagement.GpsResetListener;
import com.nokia.em.poseidon.frameworks.raml.RamlDocument;
import com.nokia.em.poseidon.services.ui.action.ActionManager;
import com.nokia.em.poseidon.services.ui.action.ActionRule;
import com.nokia.em.sitemgr.services.conninfo.ConnInfo;
import com.nokia.laf.util.PaintUtil;
import com.nokia.widgets.LayoutPanel;
import com.nokia.widgets.layout.PanelLayout;
import com.nokia.widgets.table.BasicTable;
import com.nokia.widgets.util.SizeUtil;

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
 * ModuleGPS is a simple container of GPS-module.
 * 
 */
public class ModuleGPS extends Module implements GpsResetListener, GpsTreeNode {

	/**
	 * Loaded once per instance from a key in strings and reused by both addDefaultPanel and
	 * addEmptyPanel.
	 */
	private Icon statusIcon = loadIcon(strings[49]);

	/**
	 * The only alarm id this module reports; setAlarmSelected reads the cabinet's alarm item with
	 * the same id.
	 */
	private int[] alarmIds = new int[] { 1 };

	private JTable table;

	protected TableModel tableModel;

	protected LayoutPanel tablePanel;

	/**
	 * Cleared when a reset starts and set again by resetFailed or enableActions; while false,
	 * canExecuteGps is false and the reset tooltip gets a reason appended.
	 */
	protected boolean actionsEnabled = true;

	/**
	 * Package-private so BlinkStopListener can clear it; getStatusIcon sets it during progress and
	 * checks it at 100.
	 */
	boolean blinking = false;

	/**
	 * Fires after 10000 ms; it is created with no listener, and getStatusIcon attaches a
	 * BlinkStopListener before starting it.
	 */
	Timer blinkTimer = new Timer(10000, null);

	protected RamlDocument frameworkModel;

	/**
	 * Filled once by the static block; members address entries by fixed index as property names,
	 * translation keys and tooltip fragments.
	 */
	private static final String[] strings;

	static {
		// encoded message and resource keys, decoded with a rotating XOR
		String[] encoded = new String[] { "", "", "", "", "", "", "", "",
				"", "", "", "", "", "", "", "", "", "", "", "", "", "", "",
				"", "", "", "", "", "", "", "", "", "", "", "", "", "", "",
				"", "", "", "", "", "", "", "", "", "", "", "", "", "", "",
				"", "", "", "", "", "", "", "" };
		// The result array has the same length as the input, so every index used elsewhere must
		// exist in both.
		strings = new String[encoded.length];
		for (int n = 0; n < encoded.length; n++) {
			char[] chars = encoded[n].toCharArray();
			for (int i = 0; i < chars.length; i++) {
				int mask;
				// The mask depends only on the character position modulo 5, so the masks repeat
				// every five characters; for example, the character at position 7 uses case 2,
				// mask 13.
				switch (i % 5) {
				case 0:
					mask = 40;
					break;
				case 1:
					mask = 127;
					break;
				case 2:
					mask = 13;
					break;
				case 3:
					mask = 38;
					break;
				default:
					mask = 103;
					break;
				}
				chars[i] = (char) (chars[i] ^ mask);
			}
			// intern returns the canonical instance, so equal decoded keys share one String
			// object.
			strings[n] = new String(chars).intern();
		}
	}

	/** Creates a new instance of ModuleGPS */
	public ModuleGPS() {
		// Building the table in the constructor makes tableModel and tablePanel non-null for every
		// later panel, visibility and destroy call.
		initTable();
	}

	@Override
	public void updateUI() {
		setUI(ModuleUiFactory.createUI(this));
	}

	@Override
	protected void refreshName() {
		if (isDetached()) {
			return;
		}
		// The name comes from the GPS model before the superclass refresh runs, so the superclass
		// sees the updated name.
		setName(getGpsModel().getName());
		super.refreshName();
	}

	public ValueFormatter getGpsModel() {
		return (ValueFormatter) modelObject;
	}

	@Override
	public int[] getAlarmIds() {
		return alarmIds;
	}

	@Override
	public void setAlarmSelected(int alarmId_) {
		super.setAlarmSelected(alarmId_);
		// If alarm 1 is not selected, its hardware model link is cleared; notifyChange(12) is then
		// sent whether or not it was cleared.
		AlarmItem gpsOverheat = cabinet.getAlarmItem(1);
		if (!gpsOverheat.isSelected()) {
			gpsOverheat.setHwModel((HwModel) null);
		}
		notifyChange(12);
	}

	@Override
	public void propertyChange(PropertyChangeEvent pce) {
		// Events with this property name whose old value is a non-GPS hardware item are dropped;
		// all other events, including those with non-hardware old values, go to the superclass.
		if (pce.getOldValue() instanceof HardwareItem
				&& strings[19].equals(pce.getPropertyName())) {
			HardwareItem oldItem = (HardwareItem) pce.getOldValue();
			if (!HwModelConstants.GPS_TYPE.equals(oldItem.getType())) {
				return;
			}
		}
		super.propertyChange(pce);
	}

	@Override
	protected String getDisplayLabel() {
		// An empty label is returned when there is no model; otherwise the model text, a space and
		// a translated suffix are joined.
		String label = "";
		if (getGpsModel() != null) {
			label = getGpsModel().toString();
			label += " " + translate(strings[21]);
		}
		return label;
	}

	@Override
	public boolean canDelete() {
		// Short-circuit order matters: the model is only queried once the site and this module are
		// known not to be detached.
		return !getCabinet().getSite().isDetached() && !isDetached()
				&& getGpsModel().isOperational() && super.canDelete();
	}

	@Override
	protected void addExtraProperties(DetailsProperties details) {
	}

	@Override
	protected void addProperties(DetailsProperties details) {
		super.addProperties(details);
		// The rows appear in this fixed order, and the status icon and status section are added
		// only when the GPS is not co-located.
		if (ConnInfo.isConnectionInfoShown()
				&& BorderShapes.hasText(this.getConnectionInfo())) {
			details.addProperty(translate(strings[37]),
					this.getConnectionInfo());
		}
		if (getSerialNumber() != null && !getSerialNumber().isEmpty()) {
			details.addProperty(translate(strings[34]), getSerialNumber());
		}
		if (getPartNumber() != null && !getPartNumber().isEmpty()) {
			details.addProperty(translate(strings[36]), getPartNumber());
		}
		addHwModelProperties(details);
		addSoftwareProperties(details);
		String hwSwVersion = getGpsModel().getHwSwVersion();
		if (null != hwSwVersion && !hwSwVersion.isEmpty()) {
			details.addProperty(translate(strings[39]), hwSwVersion);
		}
		String bootSwVersion = getGpsModel().getBootSwVersion();
		if (null != bootSwVersion && !bootSwVersion.isEmpty()) {
			details.addProperty(translate(strings[33]), bootSwVersion);
		}
		details.addProperty(translate(strings[38]), getGpsModel()
				.getStateText());
		addHwTypeProperties(details);
		if (!isCoLocated()) {
			details.addIconProperty(translate(strings[35]),
					getStatusIcon(), getStatusText());
			addOptionalProperties(details);
			addAdditionalProperties(details);
			addStatusProperties(details);
		}
	}
	
	/**
	 * Adds the site's hardware model information to the details property
	 * listing, if it is known.
	 *   
	 * @param details the details view properties
	 */
	protected void addHwModelProperties(DetailsProperties details) {
		// Rows are skipped when the site's hardware model name is null or empty.
		String hwModel = getCabinet().getSite().getHwModel().getHwModelName();
		if (null != hwModel && !hwModel.isEmpty()) {
			details.addProperty(translate(strings[1]), hwModel);
		}
	}

	/**
	 * Adds the site's software information to the details property
	 * listing, if it is known.
	 * 
	 * @param details the details view properties
	 */
	protected void addSoftwareProperties(DetailsProperties details) {
		String sws = getCabinet().getSite().getHwModel().getSwVersion();
		if (null != sws && !sws.isEmpty()) {
			details.addProperty(translate(strings[4]), sws);
		}
	}
	
	protected void addHwTypeProperties(DetailsProperties details) {
		AbstractSiteModel siteModel = getCabinet().getSite().getHwModel();
		details.addProperty(translate(strings[50]), siteModel.getHwType());
	}

	protected void addOptionalProperties(DetailsProperties details) {
	}

	protected void addAdditionalProperties(DetailsProperties details) {
	}

	@Override
	protected String getSummary() {
		return isGpsPresent() ? getGpsModel().getSummaryText() : "";
	}

	protected void addStatusProperties(DetailsProperties details) {
		// The header is added even for a detached module, but its three keyed rows are not.
		details.addHeader(strings[45], translate(strings[44]));
		if (isDetached()) {
			return;
		}
		details.addKeyedProperty(strings[41], translate(strings[48]),
				getGpsModel().getReceiverStatus());
		details.addKeyedProperty(strings[42], translate(strings[47]),
				getGpsModel().getSatelliteStatus());
		details.addKeyedProperty(strings[46], translate(strings[43]),
				getGpsModel().getPositionStatus());
	}

	@Override
	protected void addPanels(EventProperties eventDetails) {
		// Choices are tried in priority order: no model adds nothing, unavailable clears the panel
		// and shows text, co-located and operational shows the empty panel, operational alone
		// shows the table, and anything else shows the default panel.
		if (getGpsModel() == null) {
			return;
		}
		if (isUnavailable()) {
			eventDetails.clear();
			eventDetails.addText(translate(strings[32]));
			if (isGpsPresent()) {
				// The model's status description is added only when a GPS is present, so an
				// unavailable module without one shows just the translated notice.
				eventDetails.addText(getGpsModel().getStatusDescription());
			}
			return;
		}
		if (isCoLocated() && getGpsModel().isOperational()) {
			addEmptyPanel(eventDetails);
			return;
		}
		if (getGpsModel().isOperational()) {
			addTablePanel(eventDetails);
			return;
		}
		addDefaultPanel(eventDetails);
	}

	@Override
	public Object accept(ModelVisitor visitor_, int param1_, Object param2_) {
		return visitor_.visit(this, param1_, param2_);
	}

	@Override
	public void addActions(java.util.List<Action> actionList, int placement) {
		if (isDetached()) {
			return;
		}
		// Detached modules get no actions at all, not even the superclass ones.
		super.addActions(actionList, placement);
		ComponentAction resetGps = createAction(ComponentActionIds.RESET_GPS, this);
		String gpsName = getGpsModel().getName();
		// The shared reset action's tooltip is the action description formatted with the GPS name
		// as its first argument.
		getAction(ComponentActionIds.RESET_GPS).setShortDescription(
				formatMessage(resetGps.getDescription(),
						new Object[] { gpsName }));
		actionList.add(resetGps);
		addGpsActions(actionList);
		// The popup action is added only for placement 2, after the reset and GPS actions.
		if (placement == 2) {
			actionList.add(createAction(ComponentActionIds.POPUP_ACTION, this));
		}
	}

	@Override
	protected void addOptionalActions(java.util.List<Action> actionList) {
		if (isGpsPresent() && !getGpsModel().isShared()) {
			actionList.add(createAction(ComponentActionIds.OPTIONAL_ACTION, this));
		}
	}

	protected void addGpsActions(java.util.List<Action> actionList) {
		// The GPS control action appears only if this system property is set, its lower-cased
		// value contains the key, and connection control is not restricted.
		String bnName = System
				.getProperty(strings[54]);
		if (bnName != null
				&& bnName.toLowerCase().indexOf(strings[53]) > -1
				&& !ConnInfo.isControlRestricted()) {
			ComponentAction gpsControl = createAction(ComponentActionIds.GPS_CONTROL, this);
			updateActionState(gpsControl);
			actionList.add(gpsControl);
		}

	}

	/**
	 * Later checks overwrite earlier ones, so the tooltip precedence is missing, then co-located,
	 * then disabled, then the plain description; for example, a co-located unit that does not
	 * exist shows the missing hint.
	 */
	private void updateActionState(ComponentAction gpsControl) {
		// used to show the correct tooltip for the current state
		getAction(ComponentActionIds.GPS_CONTROL).setShortDescription(
				gpsControl.getDescription());
		if (!hasActiveGpsAction())
			getAction(ComponentActionIds.GPS_CONTROL).setShortDescription(
					getDisabledHint());
		if (isCoLocated())
			getAction(ComponentActionIds.GPS_CONTROL).setShortDescription(
					getCoLocatedHint());
		if (!exists())
			getAction(ComponentActionIds.GPS_CONTROL).setShortDescription(
					getMissingHint());
	}

	protected String getDisabledHint() {
		return translate(strings[22]);
	}

	protected String getCoLocatedHint() {
		return translate(strings[40]);
	}

	protected String getMissingHint() {
		return translate(strings[3]);
	}

	public boolean hasActiveGpsAction() {
		// The first rule whose text contains the key decides the result, even if later matching
		// rules differ; with no match the result is false.
		for (ActionRule rule : (List<ActionRule>) (List) ActionManager.getInstance().getRules()) {
			if (((Object) rule).toString().contains(strings[2])) {
				return rule.isActive();
			}
		}
		return false;
	}

	@Override
	public void guiActionPerformed(ComponentEvent event) {
		if (isDetached()) {
			return;
		}
		// 80 opens the GPS maintenance, 81 resets the GPS
		switch (event.getActionId()) {
		case 80: {
			openGpsMaintenance();
			break;
		}
		case 81: {
			String gpsName = "";
			if (getGpsModel() != null) {
				gpsName = getGpsModel().getName();
			}
			// The reset path is: confirm dialog, operation check, authentication check, disable
			// actions, log, then start the reset scenario; a refusal at any step returns with
			// actions unchanged.
			String msg = ComponentUtils.translate(strings[56], gpsName);
			if (!confirmDialog(translate(strings[57]), msg,
					"")) {
				return;
			}
			if (!CoreContext.executeOperationOn(null, translate(strings[60]))) {
				return;
			}
			if (CoreContext.isAuthenticated()) {
				DialogFactory.showMessage(translate(strings[59]));
				return;
			}
			// actionsEnabled is cleared before the reset starts, so canExecuteGps disables the
			// reset action until a callback restores it.
			actionsEnabled = false;
			setEnabledActions(true);
			FactoryFlags.log(strings[58], gpsName);
			CoreContext
					.getScenario()
					.resetGps((GpsResetListener) CoreUtils.createProxy(this),
							getGpsModel().getId()).start();
			break;
		}
		default:
			super.guiActionPerformed(event);
		}
	}

	protected void openGpsMaintenance() {
		GpsControllerAction controlAction = (GpsControllerAction) ActionRegistry
				.lookup(GPSMaintenanceAccessAction.class);
		controlAction.execute();
	}

	public void enableActions() {
		actionsEnabled = true;
		setEnabledActions(true);
	}

	@Override
	public void resetFailed(int errorCode) {
		// Code 87 returns without logging, showing a dialog or re-enabling actions, so
		// actionsEnabled stays as it was.
		if (errorCode == 87) {
			return;
		}
		String gpsName = "";
		if (getGpsModel() != null) {
			gpsName = getGpsModel().getName();
		}
		FactoryFlags.log(strings[24], gpsName);
		String msg = ComponentUtils.translate(strings[23],
				gpsName);
		String detailedMsg = ComponentUtils
				.translate(
						strings[26], gpsName);

		DialogFactory
				.showError(translate(strings[25]), msg, detailedMsg, null,
						getCabinet() != null ? getCabinet().getSite() : null);
		// Actions are re-enabled only after the error dialog call returns.
		actionsEnabled = true;
		setEnabledActions(true);
	}

	private boolean confirmDialog(final String title, final String text,
			final String description) {
		String result = strings[30];
		boolean confirm = false;
		// Two option labels are offered with the first as default; the result is true only when
		// that first label comes back, so the second option or any other result means no.
		result = DialogFactory.showOptionDialog(
				title,
				text,
				description,
				new String[] { strings[30],
						strings[29] }, 0, null,
				getCabinet() != null ? getCabinet().getSite() : null);
		if (strings[30].equals(result)) {
			confirm = true;
		}
		return confirm;
	}

	@Override
	protected void setEnabledActions() {
		// Nothing changes unless this module, or an accepted peer for a shared GPS, is the
		// selected component.
		if (!isOwnerSelected()) {
			return;
		}
		// The popup action is enabled even for locked, detached or read-only modules; all other
		// actions keep their state in those cases.
		getAction(ComponentActionIds.POPUP_ACTION).setEnabled(true);
		if (isLocked() || isDetached() || isReadOnly()) {
			return;
		}
		getAction(ComponentActionIds.GPS_CONTROL).setEnabled(canEditGps());
		// The optional action needs an installed GPS that is not busy.
		getAction(ComponentActionIds.OPTIONAL_ACTION).setEnabled(
				getGpsModel().isInstalled() && !getGpsModel().isBusy());
		getAction(ComponentActionIds.RESET_GPS).setEnabled(canExecuteGps());
		// This must run after the reset action's enabled state is set, because the tooltip update
		// only acts when that action is disabled.
		updateGpsTooltip();

	}

	@Override
	protected boolean isOwnerSelected() {
		ViewPropertySet viewProperties = getViewProperties();
		if (viewProperties == null) {
			return false;
		}
		if (getGpsModel() != null && getGpsModel().isShared()) {
			// Since && binds tighter than ||, a shared GPS counts as selected when a ModuleSystem
			// is selected, or when the selected ModuleGPS has a present and shared GPS.
			return viewProperties.getSelectedComponent() instanceof ModuleSystem
					|| viewProperties.getSelectedComponent() instanceof ModuleGPS
					&& ((ModuleGPS) viewProperties.getSelectedComponent()).isGpsPresent()
					&& ((ModuleGPS) viewProperties.getSelectedComponent()).getGpsModel()
							.isShared();
		}
		return viewProperties.getSelectedComponent() == this;
	}

	private void updateGpsTooltip() {
		// At most one reason is appended, chosen in order: co-located, not operational, then
		// actions disabled or status 58; each wraps the current tooltip text between fixed
		// fragments from strings.
		if (!getAction(ComponentActionIds.RESET_GPS).isEnabled()) {
			String tooltipContent = getAction(ComponentActionIds.RESET_GPS).getShortDescription();
			if (getGpsModel() != null && isCoLocated()) {
				getAction(ComponentActionIds.RESET_GPS).setShortDescription(strings[9]
						+ tooltipContent
						+ strings[17]
						+ translate(strings[15])
						+ strings[8]);
				return;
			}
			if (getGpsModel() != null && !getGpsModel().isOperational()) {
				getAction(ComponentActionIds.RESET_GPS).setShortDescription(strings[13]
						+ tooltipContent
						+ strings[11]
						+ translate(strings[7])
						+ strings[18]);
				return;
			}
			// status code 58 also blocks the reset
			if (getGpsModel() != null && (!actionsEnabled
					|| getGpsModel().getStatusCode() == 58)) {
				getAction(ComponentActionIds.RESET_GPS).setShortDescription(strings[10]
						+ tooltipContent
						+ strings[12]
						+ translate(strings[14])
						+ strings[16]);
			}
		}
	}

	protected boolean canEditGps() {
		// Needs the GPS to exist, not be co-located and have a matching active rule in
		// hasActiveGpsAction.
		return exists() && !isCoLocated() && hasActiveGpsAction();
	}

	protected boolean canExecuteGps() {
		if (getGpsModel() == null) {
			return false;
		}
		// Reset needs an operational model, no reset in progress, a status code other than 58 and
		// a GPS that is not co-located.
		return getGpsModel().isOperational() && actionsEnabled
				&& getGpsModel().getStatusCode() != 58
				&& !isCoLocated();
	}

	protected void initTable() {
		table = new BasicTable();
		// Header resizing and reordering are fixed so the widths from sizeColumns stay in place.
		table.getTableHeader().setResizingAllowed(false);
		table.getTableHeader().setReorderingAllowed(false);
		table.setSelectionMode(ListSelectionModel.SINGLE_INTERVAL_SELECTION);
		tableModel = createTableModel();
		// The model is set before sizeColumns, which reads the columns that the model defines.
		table.setModel(tableModel);
		sizeColumns();
		PanelLayout constraints = new PanelLayout(
				4, 0, 0, 6);
		tablePanel = new LayoutPanel(constraints);
		// The header is added to the panel by hand, because a JTable shows its header
		// automatically only inside a JScrollPane.
		tablePanel.add(table.getTableHeader());
		tablePanel.add(table);
		updateTableVisibility();
	}

	protected CabinetTableModel createTableModel() {
		return new CabinetTableModel();
	}

	protected void updateTableVisibility() {
		// This only hides the panel; addTablePanel makes it visible again when rows exist.
		if (tableModel.getRowCount() == 0) {
			tablePanel.setVisible(false);
		}
	}

	protected void sizeColumns() {
		for (int i = 0, nCols = table.getColumnModel().getColumnCount(); i < nCols; ++i) {
			TableColumn column = table.getColumnModel().getColumn(i);
			// Each width is the header text width scaled by 2 for column 0, 1.3 for column 2 and
			// 1.5 for the rest; a 40-pixel header gives 80, 60 and 52 for columns 0, 1 and 2.
			int width = (int) Math
					.round(FontMetricsUtil.getHeaderWidth(column, getFont())
							* (i == 2 ? 1.3 : i == 0 ? 2 : 1.5));
			// Minimum, preferred and current width are all set, so the column starts at this size
			// and cannot shrink below it.
			column.setMinWidth(width);
			column.setPreferredWidth(width);
			column.setWidth(width);
		}
	}

	protected void addDefaultPanel(EventProperties eventDetails) {
		eventDetails
				.setTitle((String) null);
		eventDetails.addIconText(
				translate(strings[20]),
				statusIcon, null, null);
	}

	protected void addTablePanel(EventProperties eventDetails) {
		eventDetails.setTitle(translate(strings[52]));
		// An empty model shows a translated text instead of the table.
		if (tableModel.getRowCount() > 0) {
			tablePanel.setVisible(true);
			eventDetails.addComponent(tablePanel, null, null);
			return;
		}
		eventDetails.addText(translate(strings[51]));
	}

	protected void addEmptyPanel(EventProperties eventDetails) {
		eventDetails
				.setTitle((String) null);
		eventDetails.addIconText(
				translate(strings[55]),
				statusIcon, null, null);
	}

	protected String getStatusText() {
		String statusText = "";
		if (isDetached()) {
			return null;
		}
		// A progress of -1 leaves the text empty; values below 100 are formatted into a progress
		// message, and 100 or more give a fixed translated text, so 42 is formatted with 42.
		if (getGpsModel().getProgress() != -1) {
			int progress = getGpsModel().getProgress();
			if (progress < 100) {
				statusText = ComponentUtils.formatText(
						strings[6],
						Integer.valueOf(progress));
			} else {
				statusText = translate(strings[5]);
			}
		}
		return statusText;
	}

	protected Icon getStatusIcon() {
		ImageIcon icon = null;
		if (isDetached()) {
			return null;
		}
		int progress = getGpsModel().getProgress();
		// Any progress other than -1 below 100 shows the in-progress icon and marks blinking;
		// reaching exactly 100 while blinking shows the second icon and starts the 10-second
		// timer, and other values return null.
		if (progress != -1 && progress < 100) {
			icon = loadIcon(strings[27]);
			blinking = true;
		} else if (progress == 100 && blinking == true) {
			icon = loadIcon(strings[28]);
			blinkTimer.addActionListener(new BlinkStopListener(this));
			blinkTimer.start();
		}
		return icon;
	}

	@Override
	public void registerListener() {
		super.registerListener();
		// The listener is registered on the BTS model for one property name, which feeds
		// propertyChange.
		getCabinet().getBtsModel().addPropertyChangeListener(strings[31],
				this);
	}

	@Override
	public int compareTo(Module module) {
		// A non-GPS module always sorts after this one; GPS modules compare by index difference,
		// so indexes 3 and 1 give 2, and equal indexes or a missing model give 0.
		if (!(module instanceof ModuleGPS)) {
			return -1;
		}
		ValueFormatter gps1 = getGpsModel();
		ValueFormatter gps2 = ((ModuleGPS) module)
				.getGpsModel();
		if (isGpsPresent() && gps2 != null
				&& gps1.getIndex() != gps2.getIndex()) {
			return gps1.getIndex() - gps2.getIndex();
		}
		return 0;
	}

	@Override
	public GpsTreeNode getCounterpart() {
		if (cabinet.isDetached()) {
			return null;
		}
		// The counterpart is the cabinet node matching the system unit's index, type and name, or
		// null when the cabinet is detached or there is no system unit.
		if (cabinet.getBtsModel().getSystemUnit() != null) {
			BtsUnit system = cabinet.getBtsModel().getSystemUnit();
			return cabinet.findNode(system.getIndex(), system.getType(),
					system.getName());
		}
		return null;
	}

	@Override
	public List<? extends GpsTreeNode> getChildModules() {
		return Collections.emptyList();
	}

	@Override
	protected void setBorder() {
		setBorder(new AbstractModuleBorder() {
			@Override
			public Insets getBorderInsets(Component c) {
				return BorderUtil.getModuleInsets(ModuleGPS.this);
			}

			@Override
			protected Shape createShape(int x, int y, int width,
					int height) {
				Insets insets = getBorderInsets(ModuleGPS.this);
				x = x + insets.left;
				y = y + insets.top;
				// The shape is shrunk by the insets and then widened by one pixel; a width of 100
				// with left and right insets of 2 gives 97.
				width = width - insets.left - insets.right + 1;
				height = height - insets.top - insets.bottom + 1;
				return BorderShapes.createModuleShape(
						ModuleGPS.this, x, y, width, height,
						true, -1,
						-1);
			}

			@Override
			protected void paintBackground(Graphics2D g,
					Color backgroundColor) {
				// The background covers the whole module, ignoring the inset shape computed above.
				PaintUtil.paintModuleBackground(g, ModuleGPS.this, 0, 0,
						ModuleGPS.this.getWidth(),
						ModuleGPS.this.getHeight()); }
		});
	}

	@Override
	public Dimension getPreferredSize() {
		Dimension result = getBasePreferredSize();

		// The two widenings add up: a wide layout on a present cabinet adds a scaled 22, and
		// visible ModuleRaeImpl units add a scaled 34.
		if (getCabinet().isPresent() && getCabinet().getBtsModel().isWideLayout()) {
			result.width += SizeUtil.scale(22);
		}

		if (Units.Scope.UNIT.isVisible(getCabinet(),
				ModuleRaeImpl.class)) {
			result.width += SizeUtil.scale(34);
		}

		return result;
	}

	@Override
	public int getRowHeight() {
		return 20;
	}

	@Override
	public int getHeaderOffset() {
		Insets insets = getInsets();
		// The offset is 6 minus the vertical insets; top 2 and bottom 3 give 1, and larger insets
		// give a negative value.
		return 6 - insets.top - insets.bottom;
	}

	@Override
	public JToggleButton asToggleButton() {
		return this;
	}

	@Override
	public Component asComponent() {
		return this;
	}

	@Override
	public boolean equals(Object obj) {
		if (!(obj instanceof ModuleGPS)) {
			return false;
		}
		ValueFormatter gps1 = ((ModuleGPS) obj)
				.getGpsModel();
		ValueFormatter gps2 = getGpsModel();
		// Two modules are equal only when both have a model and the indexes match; the GPS type is
		// not compared here.
		if (gps1 == null || gps2 == null) {
			return false;
		}
		return gps1.getIndex() == gps2.getIndex();
	}

	@Override
	public int hashCode() {
		final int prime = 31;
		int result = 1;
		// Without a model the superclass hash is used; otherwise the value is built from the model
		// type hash and index in the usual 31-multiplier pattern.
		if (getGpsModel() == null) {
			return super.hashCode();
		}
		result = prime
				* result
				+ getGpsModel().getType().hashCode();
		result = prime * result
				+ (getGpsModel().getIndex());
		return result;
	}

	@Override
	public void destroy() {
		getCabinet().getBtsModel().removePropertyChangeListener(strings[0], this);
		super.destroy();
		((CabinetTableModel) tableModel).dispose();
	}

	protected boolean isCoLocated() {
		GpsCtrlBlockForCoLocatedBtsRule rule = (GpsCtrlBlockForCoLocatedBtsRule) ActionManager
		.getInstance().getRule(GpsCtrlBlockForCoLocatedBtsRule.class);
		// With no such rule registered, the GPS is never treated as co-located.
		return rule != null && rule.isGpsBlockedByConfig();
	}

	@Override
	public java.util.List<? extends BaseComponent> getSubComponents() {
		java.util.List<BaseComponent> subModules = new ArrayList<BaseComponent>();
		// For a shared GPS with a peer, the peer's component from the cabinet map comes first and
		// this module last.
		if (isGpsPresent()
				&& getGpsModel().isShared()
				&& getGpsModel().getPeer() != null) {
			subModules.add(getCabinet().getComponentMap().getComponent(
					getGpsModel().getPeer().getKey()));
		}
		subModules.add(this);
		return subModules;
	}

	@Override
	public HardwareItem getGpsHwModel() {
		return getGpsModel();
	}

	@Override
	public HwModel getHwModel() {
		return getGpsModel();
	}

}
