/*
 * Shows one GPS unit of a cabinet as a selectable module: it builds the property sheet, detail
 * rows, table and status icon from the GpsModel held in hwModel, and it offers reset, option,
 * advanced and maintenance actions. Reset runs as confirm dialog, then a scenario from the
 * scenario factory, and the actionBusy flag is the state shared between the click, the enablement
 * checks and the failure callback. getStatusIcon and StopBlinkListener share the blinking flag and
 * blinkTimer to show a finishing icon for a while. Two rule lookups in ActionService, the GPS
 * control rule and the co-located BTS rule, gate editing, reset and tooltips.
 */
package com.nokia.em.bts.common.component.module;

import com.nokia.em.bts.common.action.ActionRegistry;
import com.nokia.em.bts.common.action.impl.GPSMaintenanceAccessAction;
import com.nokia.em.bts.common.action.rules.impl.GpsCtrlBlockForCoLocatedBtsRule;
import com.nokia.em.bts.common.component.ActionEventWrapper;
import com.nokia.em.bts.common.component.ActionIds;
import com.nokia.em.bts.common.component.BoundAction;
import com.nokia.em.bts.common.component.StringUtils;
import com.nokia.em.bts.common.core.AppContext;
import com.nokia.em.bts.common.core.CoreUtils;
import com.nokia.em.bts.common.dialog.Dialogs;
import com.nokia.em.bts.common.factory.FactoryMode;
import com.nokia.em.bts.common.gps.controller.GpsMaintenanceController;
import com.nokia.em.bts.common.hwmodel.AbstractSiteModel;
import com.nokia.em.bts.common.hwmodel.CabinetUnit;
import com.nokia.em.bts.common.hwmodel.GpsModel;
import com.nokia.em.bts.common.hwmodel.HardwareUnit;
import com.nokia.em.bts.common.hwmodel.HwItem2;
import com.nokia.em.bts.common.hwmodel.HwModelConstants;
import com.nokia.em.bts.common.util.WindowPositioner;
import com.nokia.em.bts.common.view.properties.PropertyBuilder;
import com.nokia.em.bts.common.view.properties.PropertySheet;
import com.nokia.em.bts.common.view.properties.PropertyView;
import com.nokia.em.bts.coreasset.scenario.gpsmanagement.GpsManagementScenario;
import com.nokia.em.poseidon.frameworks.raml.RamlFile;
import com.nokia.em.poseidon.services.ui.action.ActionBase;
import com.nokia.em.poseidon.services.ui.action.ActionService;
import com.nokia.em.sitemgr.services.conninfo.ConnInfoChecker;
import com.nokia.laf.util.PaintUtils;
import com.nokia.widgets.WidgetPanel;
import com.nokia.widgets.layout.TileLayout;
import com.nokia.widgets.table.WidgetTable;
import com.nokia.widgets.util.WidgetSizes;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Graphics2D;
import java.awt.Insets;
import java.awt.Shape;
import java.beans.PropertyChangeEvent;
import java.util.Collections;
import java.util.List;

import javax.swing.Action;
import javax.swing.Icon;
import javax.swing.JTable;
import javax.swing.JToggleButton;
import javax.swing.Timer;
import javax.swing.table.TableColumn;
import javax.swing.table.TableModel;

public class ModuleGPS extends Module implements GpsManagementScenario, ModuleNode {
	/**
	 * Icon shared by the info label and the unavailable label; loaded once per instance.
	 */
	private Icon icon = loadIcon(strings[43]);
	private int[] alarmIds = { 1 };
	private JTable table;
	private TableModel tableModel;
	private WidgetPanel tableContainer;
	/**
	 * True means a reset may be started; the reset click sets it false, and resetActionState or
	 * resetFailed set it back, so canRunGps keeps reset disabled in between.
	 */
	private boolean actionBusy = true;
	/**
	 * Set while progress is below 100, so that reaching 100 afterwards shows the second icon and
	 * starts blinkTimer.
	 */
	boolean blinking;
	/**
	 * Fires after 10 seconds; listeners are added only when progress reaches 100.
	 */
	Timer blinkTimer = new Timer(10000, null);
	protected RamlFile ramlHandle;
	private static final String[] strings;

	static {
		// Table of 61 entries filled once at class load; every label, property key and dialog text
		// below is read from it by index.
		String[] decoded = new String[61];
		for (int index = 0; index < decoded.length; index++) {
			decoded[index] = decode("");
		}
		strings = decoded;
	}

	// Reverses the XOR encoding of the string table with a repeating five-value key
	private static String decode(String encoded) {
		char[] chars = encoded.toCharArray();
		for (int i = 0; i < chars.length; i++) {
			int key;
			switch (i % 5) {
			case 0:
				key = 21;
				break;
			case 1:
				key = 73;
				break;
			case 2:
				key = 60;
				break;
			case 3:
				key = 92;
				break;
			default:
				key = 24;
				break;
			}
			chars[i] = (char) (chars[i] ^ key);
		}
		// Interned, so equal entries share one String instance.
		return new String(chars).intern();
	}

	public ModuleGPS() {
		super();
		initComponents();
	}

	@Override
	public void updateUI() {
		setUI(GpsModuleUI.createUI(this));
	}

	@Override
	protected void updateName() {
		// Without a hardware model there is no display name, so the name is left unchanged.
		if (hasNoHwModel()) {
			return;
		}

		setName(getGpsModel().getDisplayName());

		super.updateName();
	}

	public GpsModel getGpsModel() {
		return (GpsModel) hwModel;
	}

	@Override
	public int[] getAlarmIds() {
		return alarmIds;
	}

	@Override
	public void setAlarmSelected(int aisgDevice) {
		super.setAlarmSelected(aisgDevice);
		ModuleCell2 ss = cabinet.getCell(1);
		if (!ss.isSelected()) {
			ss.selectItem((HwItem2) null);
		}
		scrollToY(12);
	}

	@Override
	public void propertyChange(PropertyChangeEvent evt) {
		// Drops an event under this property name whose old value is a hardware unit of a type
		// other than GPS; every other event goes to the base handler.
		if (evt.getOldValue() instanceof HardwareUnit && strings[2].equals(evt.getPropertyName())
				&& !HwModelConstants.GPS_UNIT_TYPE.equals(((HardwareUnit) evt.getOldValue()).getType())) {
			return;
		}
		super.propertyChange(evt);
	}

	@Override
	protected String getLabel() {
		String label = "";

		if (getGpsModel() != null) {
			String gpsModel = getGpsModel().toString();
			label = gpsModel + " " + format(strings[59]);
		}
		return label;
	}

	@Override
	public boolean canEdit() {
		// Editing needs a model on both the site and this module, an available GPS and the base
		// checks; the order keeps getGpsModel from being used when there is no model.
		return !getCabinet().getSite().hasNoHwModel() && !hasNoHwModel() && getGpsModel().isAvailable()
				&& super.canEdit();
	}

	@Override
	protected void addStatusProperties(PropertySheet propertySheet) {

	}

	@Override
	protected void addProperties(PropertySheet propertySheet) {
		// Rows are added in a fixed order, and each optional text row is skipped when its value is
		// null or empty.
		super.addProperties(propertySheet);

		if (ConnInfoChecker.isExtendedInfoEnabled() && ShapeBuilder.hasText(getToolTip())) {
			propertySheet.addProperty(format(strings[35]), getToolTip());
		}

		if (getGpsKeyText() != null && !getGpsKeyText().isEmpty()) {
			propertySheet.addProperty(format(strings[26]), getGpsKeyText());
		}

		if (getGpsInfoText() != null && !getGpsInfoText().isEmpty()) {
			propertySheet.addProperty(format(strings[34]), getGpsInfoText());
		}

		AbstractSiteModel siteModel = getCabinet().getSite().getHwModel();

		String swConfigName = siteModel.getSwConfigName();
		if (null != swConfigName && !swConfigName.isEmpty()) {
			propertySheet.addProperty(format(strings[28]), swConfigName);
		}

		String hwConfigModelName = siteModel.getHwConfigModelName();
		if (null != hwConfigModelName && !hwConfigModelName.isEmpty()) {
			propertySheet.addProperty(format(strings[31]), hwConfigModelName);
		}

		String faultIdString = getGpsModel().getFaultId();
		if (null != faultIdString && !faultIdString.isEmpty()) {
			propertySheet.addProperty(format(strings[32]), faultIdString);
		}

		String additionalInfo1String = getGpsModel().getAdditionalInfo1();
		if (null != additionalInfo1String && !additionalInfo1String.isEmpty()) {
			propertySheet.addProperty(format(strings[29]), additionalInfo1String);
		}
		
		propertySheet.addProperty(format(strings[33]), getGpsModel().getStateText());

		propertySheet.addProperty(format(strings[30]), siteModel.getSiteInfo());

		// While the co-located block is active the status row and the whole GPS section are left
		// out.
		if (!isCoLocatedBlockActive()) {
			propertySheet.addIconProperty(format(strings[27]), getStatusIcon(), getStatusText());

			addGpsProperties(propertySheet);
		}
	}

	@Override
	protected String getIdentifier() {
		return isAcceptingEvents() ? getGpsModel().getUnitIdentifier() : "";
	}

	protected void addGpsProperties(PropertySheet propertySheet) {
		// The section heading is added even without a model; only its three keyed rows are
		// skipped.
		propertySheet.addSection(strings[56], format(strings[52]));
		if (hasNoHwModel()) {
			return;
		}
		propertySheet.addKeyedProperty(strings[55], format(strings[51]), getGpsModel().getFirstGpsValue());
		propertySheet.addKeyedProperty(strings[53], format(strings[54]), getGpsModel().getSecondGpsValue());
		propertySheet.addKeyedProperty(strings[50], format(strings[49]), getGpsModel().getThirdGpsValue());
	}

	@Override
	protected void addDetailRows(PropertyBuilder propertyBuilder) {
		// One case is chosen, in this order: no model adds nothing; a fault adds a separator and
		// heading (and the fault text only while events are accepted); a co-located block on an
		// available GPS adds the info label; an available GPS adds the table; anything else adds
		// the icon label.
		if (getGpsModel() == null) {
			return;
		} else if (hasFault()) {
			propertyBuilder.addSeparator();
			propertyBuilder.addText(format(strings[42]));
			if (isAcceptingEvents()) {
				propertyBuilder.addText(getGpsModel().getFaultText());
			}
			return;
		}

		if (isCoLocatedBlockActive() && getGpsModel().isAvailable()) {
			addInfoLabel(propertyBuilder);
			return;
		}

		if (getGpsModel().isAvailable()) {
			addTablePanel(propertyBuilder);
			return;
		}

		addIconLabel(propertyBuilder);
	}

	@Override
	public Object accept(ModuleVisitor moduleVisitor, int phase, Object data) {
		return moduleVisitor.visit(this, phase, data);
	}

	@Override
	public void addActions(List<Action> actions, int type) {
		// Without a model no actions are added at all, including those of the base class.
		if (hasNoHwModel()) {
			return;
		}
		super.addActions(actions, type);

		BoundAction action = bindAction(ActionIds.RESET_GPS, this);
		String componentName = getGpsModel().getDisplayName();
		// The reset action command takes the tooltip formatted with the GPS display name, which
		// updateTooltip later wraps with a reason.
		findActionFor(ActionIds.RESET_GPS)
				.setActionCommand(formatMessage(action.getTooltip(), new Object[] { componentName }));
		actions.add(action);
		addDebugActions(actions);
		// Type 2 is the only type that also gets the advanced view action.
		if (type == 2) {
			actions.add(bindAction(ActionIds.SHOW_ADVANCED, this));
		}
	}

	@Override
	protected void addOptionalActions(List<Action> actions) {
		// The option action is offered only for a GPS that accepts events and is not shared.
		if (isAcceptingEvents() && !getGpsModel().isSharedGps()) {
			actions.add(bindAction(ActionIds.GPS_OPTION, this));
		}
	}

	protected void addDebugActions(List<Action> actions) {
		// The maintenance action appears only when this system property is set, its lower-cased
		// value contains the table entry and the connection is not remote.
		String debugFeature = System.getProperty(strings[23]);
		if (debugFeature != null) {
			if (debugFeature.toLowerCase().indexOf(strings[22]) > -1
					&& !ConnInfoChecker.isRemoteConnection()) {
				BoundAction action = bindAction(ActionIds.GPS_MAINTENANCE_ACCESS, this);
				addDisabledReasons(action);

				actions.add(action);
			}
		}
	}

	private void addDisabledReasons(BoundAction action) {
		// Each later step overwrites the command, so the last matching condition wins: a missing
		// unit beats the co-located block, which beats the control rule being inactive, which
		// beats the plain tooltip.
		findActionFor(ActionIds.GPS_MAINTENANCE_ACCESS).setActionCommand(action.getTooltip());
		if (!isGpsControlBlocked()) {
			findActionFor(ActionIds.GPS_MAINTENANCE_ACCESS).setActionCommand(format(strings[16]));
		}
		if (isCoLocatedBlockActive()) {
			findActionFor(ActionIds.GPS_MAINTENANCE_ACCESS).setActionCommand(format(strings[17]));
		}
		if (!exists()) {
			findActionFor(ActionIds.GPS_MAINTENANCE_ACCESS).setActionCommand(format(strings[18]));
		}
	}

	public static boolean isGpsControlBlocked() {
		// Returns the active state of the first rule whose text contains the table entry, and
		// false when no rule matches.
		for (ActionBase rule : (List<ActionBase>) (List) ActionService.getInstance().getRules()) {
			if (rule.toString().contains(strings[3])) {
				return rule.isActive();
			}
		}

		return false;
	}

	@Override
	public void guiActionPerformed(ActionEventWrapper wrapper) {
		if (hasNoHwModel()) {
			return;
		}
		switch (wrapper.getId()) {
		// Id 80 runs the maintenance controller registered for GPSMaintenanceAccessAction.
		case 80:
			((GpsMaintenanceController) ActionRegistry.getAction(GPSMaintenanceAccessAction.class)).execute();
			break;
		case 81: {
			String gpsName = "";
			if (getGpsModel() != null) {
				gpsName = getGpsModel().getDisplayName();
			}
			String message = StringUtils.formatI18n(strings[46], gpsName);

			// The reset stops on a declined confirmation, while a snapshot is opening or while
			// another operation runs, in that order, before any state changes.
			if (!confirmAction(format(strings[44]), message, "")) {
				return;
			}
			if (AppContext.getInstance().isSnapshotOpening()) {
				Dialogs.showError(format(strings[48]));
				return;
			}
			if (AppContext.isOperationRunning()) {
				Dialogs.showWarning(format(strings[45]));
				return;
			}
			// Clearing the flag before the scenario starts keeps canRunGps false, so reset cannot
			// be started twice.
			actionBusy = false;
			this.setEnabledActions(true);
			FactoryMode.logEvent(strings[47], gpsName);

			// The scenario is given the proxy from CoreUtils.createLockedProxy instead of this
			// module, and resetFailed is part of the GpsManagementScenario interface it receives.
			AppContext.getScenarioFactory()
					.createGpsResetScenario((GpsManagementScenario) CoreUtils.createLockedProxy(this),
							getGpsModel().getObjectId())
					.start();
			break;
		}
		default:
			super.guiActionPerformed(wrapper);
			break;
		}
	}

	public void resetActionState() {
		actionBusy = true;
		setEnabledActions(true);
	}

	@Override
	public void resetFailed(int gpsId) {
		// A failure with id 87 is ignored: no log, no dialog, and actionBusy is left as it is.
		if (gpsId == 87) {
			return;
		}

		String gpsName = "";
		if (getGpsModel() != null) {
			gpsName = getGpsModel().getDisplayName();
		}
		FactoryMode.logEvent(strings[39], gpsName);

		String message = StringUtils.formatI18n(strings[40], gpsName);
		String errorString = StringUtils.formatI18n(strings[38], gpsName);

		// The site is passed to the dialog only when a cabinet is present; otherwise null.
		Dialogs.showErrorDetails(format(strings[37]), message, errorString, null,
				getCabinet() != null ? getCabinet().getSite() : null);

		actionBusy = true;
		this.setEnabledActions(true);
	}

	/**
	 * True only when the chosen option equals the first button; the second button or any other
	 * return gives false.
	 */
	private boolean confirmAction(String questionTitle, String questionText, String info) {
		boolean result = false;
		String yes = strings[21];
		if (yes.equals(Dialogs.showOptionDialog(questionTitle, questionText, info, new String[] {
				yes, strings[20] }, 0, null,
				getCabinet() != null ? getCabinet().getSite() : null))) {
			result = true;
		}
		return result;
	}

	@Override
	protected void setEnabledActions() {
		// Nothing changes unless this module is selected for actions.
		if (!isSelectedForActions()) {
			return;
		}

		// The advanced view stays enabled even while locked, updating or without a model; the
		// other actions keep their previous state in those cases.
		findActionFor(ActionIds.SHOW_ADVANCED).setEnabled(true);
		if (isLocked() || hasNoHwModel() || isUpdating()) {
			return;
		}
		findActionFor(ActionIds.GPS_MAINTENANCE_ACCESS).setEnabled(isEditable());
		findActionFor(ActionIds.GPS_OPTION).setEnabled(
				getGpsModel().isFeatureSupported() && !getGpsModel().isOperationPending());
		findActionFor(ActionIds.RESET_GPS).setEnabled(canRunGps());
		// Runs last because it reads the enabled state just set on the reset action.
		updateTooltip();
	}

	@Override
	protected boolean isSelectedForActions() {
		PropertyView current = getCurrentPanel();
		if (current != null) {
			// A shared GPS counts as selected when the panel shows a system module or any shared
			// GPS module that accepts events; otherwise only when the panel shows this exact
			// module, and false when there is no panel.
			if (getGpsModel() != null && getGpsModel().isSharedGps()) {
				return current.getModule() instanceof ModuleSystem
						|| (current.getModule() instanceof ModuleGPS
								&& ((ModuleGPS) current.getModule()).isAcceptingEvents()
								&& ((ModuleGPS) current.getModule()).getGpsModel().isSharedGps());
			} else {
				return current.getModule() == this;
			}
		}
		return false;
	}

	private void updateTooltip() {
		// Only a disabled reset gets a reason, chosen in this order: co-located block, unavailable
		// GPS, then reset already running or state 0x3a.
		if (!findActionFor(ActionIds.RESET_GPS).isEnabled()) {
			String oldTooltip = findActionFor(ActionIds.RESET_GPS).getActionCommand();
			if (getGpsModel() != null && isCoLocatedBlockActive()) {
				findActionFor(ActionIds.RESET_GPS).setActionCommand(strings[4] + oldTooltip + strings[5]
						+ format(strings[9]) + strings[11]);
				return;
			}
			if (getGpsModel() != null && !getGpsModel().isAvailable()) {
				findActionFor(ActionIds.RESET_GPS).setActionCommand(strings[8] + oldTooltip + strings[7]
						+ format(strings[6]) + strings[15]);
				return;
			}
			if (getGpsModel() != null && (!actionBusy || getGpsModel().getState() == 0x3a)) {
				findActionFor(ActionIds.RESET_GPS).setActionCommand(strings[14] + oldTooltip + strings[13]
						+ format(strings[12]) + strings[10]);
			}
		}
	}

	protected boolean isEditable() {
		// Editable needs an existing unit, no co-located block and an active GPS control rule.
		return exists() && !isCoLocatedBlockActive() && isGpsControlBlocked();
	}

	protected boolean canRunGps() {
		// Reset needs a model that is available, actionBusy true, state other than 0x3a and no
		// co-located block.
		return getGpsModel() == null ? false :
			getGpsModel().isAvailable() && actionBusy && getGpsModel().getState() != 0x3a
					&& !isCoLocatedBlockActive();
	}

	protected void initComponents() {
		table = new WidgetTable();
		table.getTableHeader().setResizingAllowed(false);
		table.getTableHeader().setReorderingAllowed(false);
		// Mode 1 is ListSelectionModel.SINGLE_INTERVAL_SELECTION.
		table.setSelectionMode(1);
		tableModel = new ModuleTableModel();
		table.setModel(tableModel);
		resizeColumns();
		TileLayout layout = new TileLayout(4, 0, 0, 6);
		tableContainer = new WidgetPanel(layout);
		// The header is added as a separate tile because the table is not placed in a scroll pane
		// that would show it.
		tableContainer.add(table.getTableHeader());
		tableContainer.add(table);
		// The container stays hidden while empty; addTablePanel shows it once rows exist.
		if (tableModel.getRowCount() == 0) {
			tableContainer.setVisible(false);
		}
	}

	protected void resizeColumns() {
		TableColumn tableColumn = null;
		for (int i = 0, columLimit = table.getColumnModel().getColumnCount(); i < columLimit; i++) {
			tableColumn = table.getColumnModel().getColumn(i);
			double extraSpace = 0.0;
			// Column 0 gets twice its header width, column 2 gets 1.3 times and others 1.5 times;
			// a 40 pixel header in column 2 gives round(52.0) = 52.
			if (i == 2) {
				extraSpace = 1.3;
			} else if (i == 0) {
				extraSpace = 2;
			} else {
				extraSpace = 1.5;
			}
			int colWidth = (int) Math.round(WindowPositioner.getHeaderWidth(tableColumn, getFont()) * extraSpace);
			// Minimum, preferred and current width are all set, so resizing can never make the
			// column narrower than this.
			tableColumn.setMinWidth(colWidth);
			tableColumn.setPreferredWidth(colWidth);
			tableColumn.setWidth(colWidth);
		}
	}

	protected void addIconLabel(PropertyBuilder propertyBuilder) {
		propertyBuilder.setTitle((String) null);
		propertyBuilder.addLabel(format(strings[41]), icon, null, null);
	}

	protected void addTablePanel(PropertyBuilder propertyBuilder) {
		propertyBuilder.setTitle(format(strings[58]));
		// With no rows a text line replaces the table.
		if (tableModel.getRowCount() > 0) {
			tableContainer.setVisible(true);
			propertyBuilder.addComponent(tableContainer, null, null);
		} else {
			propertyBuilder.addText(format(strings[57]));
		}
	}

	protected void addInfoLabel(PropertyBuilder propertyBuilder) {
		propertyBuilder.setTitle((String) null);
		propertyBuilder.addLabel(format(strings[19]), icon, null, null);
	}

	protected String getStatusText() {
		String status = "";
		if (hasNoHwModel()) {
			return null;
		}
		// A progress of -1 gives an empty string; below 100 the value is formatted into the
		// message, such as 42 into entry 0, and 100 or more gives the fixed entry 1 text.
		if (getGpsModel().getProgress() != -1) {
			int errCode = getGpsModel().getProgress();
			if (errCode < 100) {
				status = StringUtils.formatI18n(strings[0], Integer.valueOf(errCode));
			} else {
				status = format(strings[1]);
			}
		}
		return status;
	}

	protected Icon getStatusIcon() {
		if (hasNoHwModel()) {
			return null;
		}
		Icon icon = null;
		int errCode = getGpsModel().getProgress();
		// Progress below 100 shows the first icon and marks blinking; exactly 100 after that shows
		// the second icon and starts the timer, whose listener clears blinking after 10 seconds;
		// every other case returns null.
		if (errCode != -1 && errCode < 100) {
			icon = loadIcon(strings[24]);
			blinking = true;
		} else if (errCode == 100) {
			if (blinking) {
				icon = loadIcon(strings[25]);
				blinkTimer.addActionListener(new StopBlinkListener(this));
				blinkTimer.start();
			}
		}

		return icon;
	}

	@Override
	public void registerListener() {
		super.registerListener();
		// Registered on the cabinet model so this module gets cabinet changes through
		// propertyChange.
		getCabinet().getCabinetModel().addPropertyChangeListener(strings[36], this);
	}

	@Override
	public int compareTo(Module m) {
		// Non-GPS modules sort after this one by returning -1.
		if (!(m instanceof ModuleGPS)) {
			return -1;
		}
		GpsModel other = ((ModuleGPS) m).getGpsModel();
		// GPS modules order by index difference, so index 3 against index 1 gives 2; without
		// events, another model or a differing index the result is 0.
		if (isAcceptingEvents() && other != null && getGpsModel().getIndex() != other.getIndex()) {
			return getGpsModel().getIndex() - other.getIndex();
		}
		return 0;
	}

	@Override
	public ModuleNode getParentNode() {
		// The parent is found by the cabinet unit's index, type and display name, and is null when
		// the cabinet has no model or no parent unit.
		if (!cabinet.hasNoHwModel() && cabinet.getCabinetModel().getParentUnit() != null) {
			final CabinetUnit ex = cabinet.getCabinetModel().getParentUnit();
			return cabinet.findNode(ex.getIndex(), ex.getType(),
					ex.getDisplayName());
		}
		return null;
	}

	@Override
	public List<? extends ModuleNode> getChildren() {
		return Collections.EMPTY_LIST;
	}

	@Override
	protected void setBorder() {
		setBorder(new ModuleBorder() {
			@Override
			public Insets getBorderInsets(Component c) {
				return DimensionUtil.getBorderInsets(ModuleGPS.this);
			}

			@Override
			protected Shape createRectangle(int x, int y, int width, int height) {
				Insets insets = getBorderInsets(ModuleGPS.this);
				// The shape is moved in by the insets and kept one pixel wider and taller than the
				// inner area.
				return ShapeBuilder.createShape(
						ModuleGPS.this, x + insets.left, y + insets.top,
						width - insets.left - insets.right + 1,
						height - insets.top - insets.bottom + 1,
						true, -1, -1);
			}

			@Override
			protected void paintBackground(Graphics2D gr, Color c) {
				PaintUtils.fillModuleBackground(gr, ModuleGPS.this, 0, 0, ModuleGPS.this.getWidth(),
						ModuleGPS.this.getHeight());
			}
		});
	}

	@Override
	public Dimension getPreferredSize() {
		Dimension size = computeSize();
		// An expanded cabinet that accepts events adds 22 scaled pixels of width.
		if (getCabinet().isAcceptingEvents() && getCabinet().getCabinetModel().isExpanded()) {
			size.width += WidgetSizes.scale(22);
		}
		return size;
	}

	@Override
	public int getHeightUnits() {
		return 20;
	}

	@Override
	public int getVerticalPadding() {
		Insets insets = getInsets();

		// Pads to a total of 6 pixels after the insets; insets of 2 and 2 leave 2, and larger
		// insets give a negative value.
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
		// Two modules are equal when both have a model and the indexes match; the type is not
		// compared.
		if (!(obj instanceof ModuleGPS)) {
			return false;
		}
		GpsModel anotherReceiver = ((ModuleGPS) obj).getGpsModel();

		if (anotherReceiver == null || getGpsModel() == null) {
			return false;
		}

		return getGpsModel().getIndex() == anotherReceiver.getIndex();
	}

	@Override
	public int hashCode() {
		final int prime = 31;
		int result = 1;
		if (getGpsModel() == null) {
			return super.hashCode();
		}

		// Combines type and index as 31 * (31 + typeHash) + index; without a model the base hash
		// is used.
		result = prime * result + getGpsModel().getType().hashCode();

		result = prime * result + getGpsModel().getIndex();
		return result;
	}

	@Override
	public void destroy() {
		getCabinet().getCabinetModel().removePropertyChangeListener(strings[60], this);
		// The table model is disposed after the base cleanup, once the listener is removed.
		super.destroy();
		((ModuleTableModel) tableModel).dispose();
	}

	protected boolean isCoLocatedBlockActive() {
		GpsCtrlBlockForCoLocatedBtsRule rule = (GpsCtrlBlockForCoLocatedBtsRule) ActionService
				.getInstance().getRule(GpsCtrlBlockForCoLocatedBtsRule.class);
		// False when the co-located rule is not registered.
		return rule != null && rule.isGpsBlocked();
	}

	@Override
	public HardwareUnit getGpsHwModel() {
		return this.getGpsModel();
	}

	@Override
	public HwItem2 getHwModel() {
		return this.getGpsModel();
	}
}
