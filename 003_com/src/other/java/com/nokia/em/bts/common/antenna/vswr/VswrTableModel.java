/*
 * Swing table model that lists every hardware unit which supports VSWR measurement and has cells,
 * with one row per unit. Each row holds an enable checkbox, a status, the name, the description,
 * editable A and B values, the highest alarm level, and an optional unit description column. The
 * constructor builds the rows from the hardware model, applies the active alarms with IDs 1837 and
 * 1838, and then listens for alarm and unit property changes. A tuning run starts with
 * refreshCheckedRows, which collects the enabled rows and clears the counters. Controller
 * responses then arrive in handleTuningEvent, which counts them against checkedRows and
 * enabledRows before calling notifyState. A and B edits pass through cellValueCommitted, which
 * sets the row's modified and status flags that completeCheckedRows later reads.
 */
package com.nokia.em.bts.common.antenna.vswr;

import com.nokia.em.bts.common.factory.ComponentFactory;
import com.nokia.em.bts.common.hwmodel.AbstractCell;
import com.nokia.em.bts.common.hwmodel.BTSHwModelService;
import com.nokia.em.bts.common.hwmodel.CabinetType;
import com.nokia.em.bts.common.hwmodel.HardwareUnit;
import com.nokia.em.bts.common.hwmodel.HwUnit2;
import com.nokia.em.bts.common.util.ui.ValidatingTableModel;
import com.nokia.em.bts.rp.master.alarm.AlarmSource;
import com.nokia.em.poseidon.PoseidonRuntime;
import com.nokia.em.poseidon.frameworks.alarm.Alarm;
import com.nokia.em.poseidon.frameworks.i18n.MessageBundle;
import com.nokia.em.poseidon.frameworks.i18n.TranslatorFactory;
import com.nokia.em.poseidon.frameworks.raml.metadata.RamlMetadata;
import com.nokia.em.poseidon.frameworks.raml.metadata.values.RangeValue;
import com.nokia.em.poseidon.gui.common.edittable.StatusCell;
import com.nokia.em.poseidon.services.alarms.AlarmChangeListener;
import com.nokia.em.poseidon.services.alarms.AlarmService;
import com.nokia.em.sitemgr.frameworks.raml.RamlMetadataRepository;
import com.nokia.em.sitemgr.services.conninfo.ConnectionInfo;
import com.nokia.widgets.table.EditableTableModel;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import javax.swing.event.TableModelEvent;

import org.apache.log4j.Logger;

/**
 * Provides table model for vswr measurement table. This 
 * class together with VswrRow object provides data, row 
 * enable subset objects and control logic for table.
 */
public class VswrTableModel extends ValidatingTableModel implements VswrEditListener,
AlarmChangeListener, PropertyChangeListener, EditableTableModel {

	/**
	 * Number of columns in table as defined in columnNames structure.
	 */
	public static final int COLUMN_COUNT_WITH_EXTRA = 8;
	/**
	 * Column count used when ConnectionInfo reports no unit description support, so the COL_EXTRA
	 * column is hidden.
	 */
	public static final int COLUMN_COUNT = 7; 
	/**
	 * Defines constant for status column. Used by table model clients when querying
	 * the table.
	 */
	public static final int COL_CHECKED = 0;
	/**
	 * Defines constant for enabled column. Used by table model clients when querying
	 * the table.
	 */
	public static final int COL_ENABLED = 1;
	/**
	 * Defines constant for module name column. Used by table model clients when querying
	 * the table.
	 */
	public static final int COL_NAME = 2;
	/**
	 * Defines constant for description column. Used by table model clients when querying
	 * the table.
	 */
	public static final int COL_DESCRIPTION = 3;
	/**
	 * Defines constant for value A column. Used by table model clients when querying
	 * the table.
	 */
	public static final int COL_VALUE_A = 4;
	/**
	 * Defines constant for value B column. Used by table model clients when querying
	 * the table.
	 */
	public static final int COL_VALUE_B = 5;
	/**
	 * Defines constant for alarm column. Used by table model clients when querying
	 * the table.
	 */
	public static final int COL_ALARM = 6;	
	
	/**
	 * Holds the unit description text, which refreshCurrentValues and propertyChange rewrite;
	 * getColumnClass returns null for it.
	 */
	public static final int COL_EXTRA = 7;
	
	/**
	 * Defines alarm ID used for A value. 
	 */
	public static final int ALARM_ID_A = 1837;
	/**
	 * Defines alarm ID used for B value.
	 */
	public static final int ALARM_ID_B = 1838;
	/**
	 * Defines default range minimum value.
	 */	
	public static final double DEFAULT_MIN_A;
	/**
	 * Defines default range maximum value.
	 */
	public static final double DEFAULT_MAX_A;
	/**
	 * Defines default range minimum value.
	 */
	public static final double DEFAULT_MIN_B;
	/**
	 * Defines default range maximum value.
	 */
	public static final double DEFAULT_MAX_B;
	/**
	 * Defines default limit step value.
	 */
	public static final double DEFAULT_STEP_B;

	/**
	 * Defines default step value.
	 */
	public static final double DEFAULT_STEP_A;

	/**
	 * Answers the state queries (tuning, testing, starting, busy, connected) that decide
	 * editability, and receives every state change through notifyState and valueChanged.
	 */
	private TuningController controller;

	/**
	 * All rows, sorted in loadRows; each row's stored index equals its position, and the fired
	 * cell updates rely on that through getIndex.
	 */
	private List<VswrRow> rows;

	/**
	 * Rebuilt by refreshCheckedRows, and null until its first call; its size is the number of
	 * start responses that onStartOk and onStartFailed wait for.
	 */
	private List<VswrRow> checkedRows;
	
	/**
	 * Filled only by onCheckedChanged when a row reports a true Boolean status;
	 * markCheckedRowsTuned walks it and the stop count in handleTuningEvent compares against its
	 * size.
	 */
	private List<VswrRow> enabledRows;

	/**
	 * Filled by onCheckedChanged for rows that report a false Boolean status; their status is set
	 * to 2 when a start ends partially.
	 */
	private List<VswrRow> disabledRows;

	// Calculate operations
	private int startedCount = 0;
	/**
	 * Test responses seen so far; onTestValueUpdated compares it with testExpectedCount.
	 */
	private int testedCount = 0;
	/**
	 * Number of enabled and modified rows prepared by completeCheckedRows, and so the number of
	 * test responses expected.
	 */
	private int testExpectedCount = 0;
	/**
	 * Stop acknowledgements received; case 7 of handleTuningEvent resets it after it reaches
	 * enabledRows.size().
	 */
	private int stoppedCount = 0;
	/**
	 * Start failures received; it is compared together with startedCount against
	 * checkedRows.size().
	 */
	private int startFailedCount = 0;
	
	/**
	 * Header order matches the COL_ constants, index 0 for COL_CHECKED through index 7 for
	 * COL_EXTRA; the status column has an empty header.
	 */
	private String[] columnNames = new String[] {
			"", //$NON-NLS-1$
			strings[18],
			strings[15],
			strings[17],
			strings[14],
			strings[16],
			strings[12],
			strings[13] };
	
	/**
	 * Used only for the debug line that updateAlarm writes when an alarm reaches a row.
	 */
	private Logger logger = Logger.getLogger(VswrTableModel.class);

	/**
	 * Set last in the constructor and read only by getToolTipText.
	 */
	private MessageBundle translator;

	/**
	 * Filled once in the static block; entries serve as alarm attribute keys, log fragments,
	 * separators, translation keys and the watched property name.
	 */
	private static final String[] strings;

	static {
		// Runs before any instance exists, so columnNames can index this table; a metadata lookup
		// failure below fails class initialisation and no model can be built.
		strings = new String[] {
				decode(toChars("")), decode(toChars("")), decode(toChars("")),
				decode(toChars("")), decode(toChars("")), decode(toChars("")),
				decode(toChars("")), decode(toChars("")), decode(toChars("")),
				decode(toChars("")), decode(toChars("")), decode(toChars("")),
				decode(toChars("")), decode(toChars("")), decode(toChars("")),
				decode(toChars("")), decode(toChars("")), decode(toChars("")),
				decode(toChars("")), decode(toChars("")), decode(toChars("")) };

		// Default limits come from the metadata of the current BTS
		RamlMetadata metadata = RamlMetadataRepository.getMetadata(ComponentFactory.getBtsVersion());

		// The parameter range must be a RangeValue whose bounds and step are Doubles, otherwise
		// the casts throw during class initialisation.
		RangeValue rangeA = (RangeValue) metadata.getParameter(decode(toChars("")),
				decode(toChars(""))).getRange();
		DEFAULT_MAX_A = (Double) rangeA.getMaximum();
		DEFAULT_MIN_A = (Double) rangeA.getMinimum();
		DEFAULT_STEP_A = (Double) rangeA.getStep();

		RangeValue rangeB = (RangeValue) metadata.getParameter(decode(toChars("")),
				decode(toChars(""))).getRange();
		DEFAULT_MAX_B = (Double) rangeB.getMaximum();
		DEFAULT_MIN_B = (Double) rangeB.getMinimum();
		DEFAULT_STEP_B = (Double) rangeB.getStep();
	}

	/**
	 * The order matters: controller must be set before loadRows, because getUnitDescription
	 * queries it for each row. Rows must exist before loadActiveAlarms matches alarms to them and
	 * before registerRowListeners walks them.
	 */
	public VswrTableModel(TuningController controller) {
		this.controller = controller;
		loadRows();
		loadActiveAlarms();
		registerRowListeners();
		translator = TranslatorFactory.getInstance().getBundle(getClass());
	}

	public List<VswrRow> getCheckedRows() {
		return checkedRows;
	}

	public List<VswrRow> getRows() {
		return rows;
	}

	public List<VswrRow> getEnabledRows() {
		return enabledRows;
	}

	public List<VswrRow> getDisabledRows() {
		return disabledRows;
	}

	/**
	 * Applies a snapshot of all active alarms to the rows, then registers for later changes, which
	 * come back through alarmReceived and the other listener methods.
	 */
	private void loadActiveAlarms() {
		int flag = ControlFlags.flag;

		AlarmService service = (AlarmService) PoseidonRuntime.getRuntime().getService(AlarmService.class);
		List<Alarm> alarms = (List<Alarm>) (List) service.getAllActiveAlarms();

		for (Alarm alarm : alarms) {
			updateAlarm(alarm, true);
			if (flag != 0) break;
		}

		service.addAlarmChangeListener(this);
	}
	/**
	 * Maps an alarm to its row. The first four characters of the alarm ID attribute are parsed as
	 * an integer, so "1838…" becomes 1838 and matches ALARM_ID_B; an ID shorter than four
	 * characters or not numeric throws. The source module number is then looked up in the cabinet
	 * model to rebuild the same "parentName shortName" text that loadRows stores as the row
	 * description.
	 */
	private void updateAlarm(Alarm alarm, boolean isActive) {
		int flag = ControlFlags.flag;

		String alarmID = (String) alarm.getAttribute(strings[1]);

		// Alarms without an ID attribute are ignored.
		if (alarmID == null) {
			return;
		}

		int alarmId = Integer.parseInt(alarmID.substring(0, 4));

		if (alarmId != ALARM_ID_A && alarmId != ALARM_ID_B) {
			return;
		}

		int sourceModule = ((AlarmSource)
		alarm.getAttribute(strings[3])).getUnitNumber();

		//identify module that alarm is refering to 
		BTSHwModelService model = (BTSHwModelService)
		PoseidonRuntime.getRuntime().getService(BTSHwModelService.class);

		List<HwUnit2> cabinets = model.getCabinetModel(CabinetType.class).getCabinets();
		// Stays empty when no unit has the source module number; row descriptions always contain a
		// space, so such an alarm changes no row.
		String destinationUnit = "";

		for (HwUnit2 cabinet : cabinets) {
			for(HardwareUnit unit : (List<HardwareUnit>)cabinet.getChildUnits()) {
				if (unit.getModuleNumber() == sourceModule) {
					HwUnit2 parentHwUnit = unit.getParent();
					destinationUnit = parentHwUnit.getName() + " " + unit.getShortName();
					// With ControlFlags.flag at 0 this break leaves only the inner loop, so the
					// search goes on through later cabinets and the last matching cabinet decides
					// the name.
					if (flag == 0) break;
				}
				if (flag != 0) break;
			}
			if (flag != 0) break;
		}

		//update row
		for (VswrRow row : rows) {
			// Every row whose description matches is updated, not only the first one.
			if (destinationUnit.equals((String) row.getValue(COL_DESCRIPTION))) {
				applyAlarmToRow(alarm, isActive, row);
				// The level is computed only for the debug message; -1 marks a cleared alarm.
				int level = (isActive) ? alarm.getLevel() : -1;
				fireTableCellUpdated(rows.indexOf(row), COL_ALARM);
				logger.debug(strings[2] + alarmID + strings[4] + isActive + strings[5] + level);
			}
			if (flag != 0) break;
		}
	}

	/**
	 * Adds or removes the alarm and then recomputes the row's alarm column. The scan runs from the
	 * last stored alarm to the first and replaces the candidate only on a strictly higher level,
	 * so among equal levels the last one wins: levels [2, 3, 3] select the alarm at index 2.
	 */
	private void applyAlarmToRow(Alarm alarm, boolean isActive, VswrRow row) {
		int flag = ControlFlags.flag;

		if (isActive) {
			row.addAlarm(alarm);
			if (flag != 0) row.removeAlarm(alarm);
		} else {
			row.removeAlarm(alarm);
		}

		if (row.getAlarms().size() > 0) {
			Alarm alarmWithHighestLevel = (Alarm) row.getAlarms().get(row.getAlarms().size() - 1);

			for(int i=row.getAlarms().size()-2; i >= 0; i--) {
				Alarm tempAlarm = (Alarm)  row.getAlarms().get(i);
				alarmWithHighestLevel = (tempAlarm.getLevel() > alarmWithHighestLevel.getLevel()) ?
						tempAlarm : alarmWithHighestLevel;
				if (flag != 0) break;
			}

			row.setValue(COL_ALARM, Integer.valueOf(alarmWithHighestLevel.getLevel()));
			row.setAlarm(alarmWithHighestLevel);
			if (flag == 0) return;
		}

		// Reached when no alarms remain: the level becomes -1 and the row keeps a reference to the
		// alarm just passed in.
		row.setValue(COL_ALARM, Integer.valueOf(-1));
		row.setAlarm(alarm);
	}

	/**
	 * Builds one row for each unit that has a parent, whose parent is not removed, that supports
	 * VSWR and that has at least one cell. Limits, unit description and edit listener are attached
	 * before the row is added. The list is then sorted by the row's own ordering and indexes are
	 * assigned, so getIndex matches the list position.
	 */
	private void loadRows() {
		int flag = ControlFlags.flag;

		rows = new ArrayList<VswrRow>();
		List<HardwareUnit> units = ((BTSHwModelService)
				PoseidonRuntime.getRuntime().getService(BTSHwModelService.class))
				.getCabinetModel(CabinetType.class).getUnits();

		for(HardwareUnit unit : units) {
			HwUnit2 parentHwUnit = unit.getParent();

			if (parentHwUnit != null && !parentHwUnit.isRemoved() && unit.isVswrSupported()) {
				String combinedDescription = parentHwUnit.getName()+ " " + unit.getShortName();	
				int moduleNumber = unit.getModuleNumber();
				String cellList = buildCellIds(unit);

				// Units without cells get no row
				if (!"".equalsIgnoreCase(cellList)) {
					VswrRow row = new VswrRow(moduleNumber, cellList,
							combinedDescription,
							parentHwUnit.getSectorId(),
							unit.getTypeName());
					row.setUnit(unit);
					row.setUnitDescription(getUnitDescription(row.getUnit()));
					setRowLimits(unit, row);
					row.addEditListener(this);
					rows.add(row);
				}
			}

			if (flag != 0) break;
		}

		// Sorting must happen before the index loop; an index assigned earlier would point
		// fireTableCellUpdated at the wrong line.
		Collections.sort(rows);

		for (int i=0; i < rows.size(); i++) {
			VswrRow row =  (VswrRow) rows.get(i);
			row.setIndex(i);
			if (flag != 0) break;
		}
	}

	/**
	 * Uses the metadata defaults unless the unit supplies its own limits, given as limits[0] =
	 * {minA, maxA} and limits[1] = {minB, maxB}. Adjusted bounds move inward by one step when the
	 * two columns share a bound: for example, minA = minB = 1.5 with step A 0.5 gives an adjusted
	 * minimum of 2.0, while different minimums keep minA.
	 */
	private void setRowLimits(HardwareUnit unit, VswrRow row) {
		Double minA = DEFAULT_MIN_A;
		Double maxA = DEFAULT_MAX_A;
		Double minB = DEFAULT_MIN_B;
		Double maxB = DEFAULT_MAX_B;

		if (unit.hasVswrLimits()) {
			double[][] limits = unit.getVswrLimits();

			minA = (Double) limits[0][0];
			maxA = (Double) limits[0][1];
			minB = (Double) limits[1][0];
			maxB = (Double) limits[1][1];
		}

		row.setMinA(minA.doubleValue());
		row.setMaxA(maxA.doubleValue());
		row.setMinB(minB.doubleValue());
		row.setMaxB(maxB.doubleValue());

		// Double.equals compares exact values, so bounds that differ only by rounding count as
		// different and are not adjusted.
		row.setAdjustedMin((minA.equals(minB)) ?
				minA.doubleValue() + DEFAULT_STEP_A :
					minA.doubleValue());

		row.setAdjustedMax((maxA.equals(maxB)) ?
				maxB.doubleValue() - DEFAULT_STEP_B :
					maxB.doubleValue());
	}

	/**
	 * Builds the list of cell ids that the unit has, joined by a separator.
	 * 
	 * @param unit The unit that we want to get cells for
	 * @return the joined cell ids
	 */
	private String buildCellIds(HardwareUnit unit) {
		int flag = ControlFlags.flag;

		StringBuffer cellList = new StringBuffer();
		
		for (AbstractCell cell :unit.getCells()) {
			cellList.append(strings[19]);
			cellList.append(cell.getCellId());
			if (flag != 0) break;
		}

		String list = cellList.toString();

		// The joined text starts with a separator before the first id, and the first two
		// characters are dropped. A unit without cells yields an empty buffer, which is returned
		// as-is and makes loadRows skip the unit.
		if (list.length() < 2) {
			return list;
		} else {
			return list.substring(2);
		}
	}

	/**
	 * Joins the descriptions of enabledRows with a separator between entries only, returning an
	 * empty string for no rows; refreshCheckedRows must have run first or enabledRows is null.
	 */
	public String joinEnabledNames() {
		int flag = ControlFlags.flag;

		StringBuffer joined = new StringBuffer(""); //$NON-NLS-1$

		for (int i=0; i < enabledRows.size(); i++) {
			VswrRow row = (VswrRow) enabledRows.get(i);

			if (i != 0) {
				joined.append(strings[11]);
			}

			joined.append((String) row.getValue(COL_DESCRIPTION));

			if (flag != 0) break;
		}

		return joined.toString();
	}

	/**
	 * Same join as joinEnabledNames, over disabledRows and with a different separator.
	 */
	public String joinDisabledNames() {
		int flag = ControlFlags.flag;

		StringBuffer joined = new StringBuffer(""); //$NON-NLS-1$

		for (int i=0; i < disabledRows.size(); i++) {
			VswrRow row = (VswrRow) disabledRows.get(i);

			if (i != 0) {
				joined.append(strings[0]);
			}

			joined.append((String) row.getValue(COL_DESCRIPTION));

			if (flag != 0) break;
		}

		return joined.toString();
	}

	/**
	 * Starts a tuning run. Every row whose enable checkbox is set is prepared for tuning and
	 * collected in checkedRows. enabledRows and disabledRows start empty and are filled as rows
	 * report their status through onCheckedChanged.
	 */
	public void refreshCheckedRows() {
		int flag = ControlFlags.flag;

		resetCounters();
		checkedRows = new ArrayList<VswrRow>();
		enabledRows = new ArrayList<VswrRow>();
		disabledRows = new ArrayList<VswrRow>();

		for (int i=0; i <  rows.size(); i++) {
			VswrRow row = (VswrRow) rows.get(i);

			if ((Boolean) row.getValue(COL_ENABLED)) {
				row.prepareTuning();
				checkedRows.add(row);
			}

			if (flag != 0) break;
		}

		fireTableChanged(new TableModelEvent(this, 0,
				rows.size() - 1,
				COL_ENABLED,
				TableModelEvent.UPDATE));
	}

	/**
	 * Prepares a test for each enabled row that has a modified value and counts it: with three
	 * enabled rows of which two are modified, testExpectedCount becomes 2 and onTestValueUpdated
	 * waits for two responses. A and B are repainted for all rows.
	 */
	public void completeCheckedRows() {
		int flag = ControlFlags.flag;

		testedCount = 0;
		testExpectedCount = 0;

		for (int i=0; i <  rows.size(); i++) {
			VswrRow row = (VswrRow) rows.get(i);

			if ((Boolean) row.getValue(COL_ENABLED) && row.isModified()) {
				row.prepareTest();
				testExpectedCount++;
			}

			if (flag != 0) break;
		}

		fireTableChanged(new TableModelEvent(this, 0,
				rows.size() - 1,
				COL_VALUE_B,
				TableModelEvent.UPDATE));
		fireTableChanged(new TableModelEvent(this, 0,
				rows.size() - 1,
				COL_VALUE_A,
				TableModelEvent.UPDATE));
	}

	/**
	 * Tunes the enabled active rows and repaints their values, then refreshActiveRows resets the
	 * enabled rows that are not active.
	 */
	public void tuneRows() {
		int flag = ControlFlags.flag;

		for (int i=0; i < rows.size(); i++) {
			VswrRow row = (VswrRow) rows.get(i);

			if ((Boolean) row.getValue(COL_ENABLED) && row.isActive()) {
				row.tune();
				fireTableCellUpdated(row.getIndex(), COL_VALUE_B);
				fireTableCellUpdated(row.getIndex(), COL_VALUE_A);
			}

			if (flag != 0) break;
		}

		refreshActiveRows();
	}

	/**
	 * Stops tuning on enabled active rows, then resets the enabled inactive ones through
	 * refreshActiveRows.
	 */
	public void stopTuning() {
		int flag = ControlFlags.flag;

		for (int i=0; i < rows.size(); i++) {
			VswrRow row = (VswrRow) rows.get(i);

			if ((Boolean) row.getValue(COL_ENABLED) && row.isActive()) {
				row.stopTuning();
				fireTableCellUpdated(row.getIndex(), COL_VALUE_B);
				fireTableCellUpdated(row.getIndex(), COL_VALUE_A);
			}

			if (flag != 0) break;
		}

		refreshActiveRows();
	}

	/**
	 * Resets every enabled row, active or not, and clears the counters. disabledRows must already
	 * exist, so refreshCheckedRows has to have run before this call.
	 */
	public void resetRows() {
		int flag = ControlFlags.flag;

		for (int i=0; i < rows.size(); i++) {
			VswrRow row = (VswrRow) rows.get(i);

			if ((Boolean) row.getValue(COL_ENABLED)) {
				row.reset();
				fireTableCellUpdated(row.getIndex(), COL_CHECKED);
				fireTableCellUpdated(row.getIndex(), COL_VALUE_B);
				fireTableCellUpdated(row.getIndex(), COL_VALUE_A);
			}

			if (flag != 0) break;
		}

		if (disabledRows.size() > 0) {
			refreshActiveRows();
		}

		resetCounters();
	}

	/**
	 * Resets enabled but not active rows.
	 */
	public void refreshActiveRows() {
		int flag = ControlFlags.flag;

		for (int i=0; i < rows.size(); i++) {
			VswrRow row = (VswrRow) rows.get(i);

			if ((Boolean) row.getValue(COL_ENABLED) && !row.isActive()) {
				row.reset();
				fireTableCellUpdated(row.getIndex(), COL_CHECKED);
				fireTableCellUpdated(row.getIndex(), COL_VALUE_B);
				fireTableCellUpdated(row.getIndex(), COL_VALUE_A);
			}

			if (flag != 0) break;
		}
	}

	/**
	 * Marks the active rows of the enabled list as tuned.
	 */
	public void markCheckedRowsTuned() {
		// Walks enabledRows rather than checkedRows, so only rows that reported a true status are
		// marked.
		int flag = ControlFlags.flag;

		for(VswrRow row : enabledRows) {
			if (row.isActive()) {
				row.markTuned();
				fireTableCellUpdated(row.getIndex(), COL_VALUE_B);
				fireTableCellUpdated(row.getIndex(), COL_VALUE_A);
			}
			if (flag != 0) break;
		}
	}

	private void resetCounters() {
		startedCount = 0;
		testedCount = 0;
		testExpectedCount = 0;
		stoppedCount = 0;
		startFailedCount = 0;
	}

	/**
	 * A model with no hardware units has zero rows.
	 */
	@Override
	public int getRowCount() {
		return rows.size();
	}

	@Override
	public int getColumnCount() {
		// With unit description support the extra column at index 7 becomes visible.
		if (ConnectionInfo.isUnitDescriptionSupported()) {
			return COLUMN_COUNT_WITH_EXTRA;
		}
		
		return COLUMN_COUNT;
	}

	@Override
	public Object getValueAt(int rowIndex, int columnIndex) {
		return rows.get(rowIndex).getValue(columnIndex);
	}

	@Override
	public Class getColumnClass(int columnIndex) {
		switch (columnIndex) {
		case COL_CHECKED: return StatusCell.class;
		case COL_ENABLED: return Boolean.class;
		case COL_NAME: return String.class;
		case COL_DESCRIPTION: return String.class;
		case COL_VALUE_A: return Double.class;
		case COL_VALUE_B: return Double.class;
		case COL_ALARM: return StatusCell.class;
		// The description column reports no class.
		case COL_EXTRA: return null;
		default: return Object.class;
		}
	}

	/**
	 * A non-editable parent unit locks the whole row. The enable checkbox is editable only while
	 * the controller is connected and neither tuning, starting nor busy. A and B also need an
	 * active, enabled row and no test in progress.
	 */
	@Override
	public boolean isCellEditable(int rowIndex, int columnIndex) {
		VswrRow row = rows.get(rowIndex);

		if (!row.getUnit().getParent().isEditable()) {
			return false;
		}

		if (columnIndex == COL_CHECKED ||
				columnIndex == COL_NAME ||
				columnIndex == COL_DESCRIPTION ||
				columnIndex == COL_ALARM ||
				columnIndex == COL_EXTRA) {
			return false;
		}

		if (columnIndex == COL_ENABLED) {
			return !controller.isTuning()
			&& !controller.isStarting()
			&& controller.isConnected()
			&& !controller.isBusy();
		}

		if (columnIndex == COL_VALUE_A
				|| columnIndex == COL_VALUE_B) {
			VswrRow enableRow = row;
			boolean rowEnabled = (Boolean) enableRow.getValue(COL_ENABLED);
			// Check if cell value is to be edited
			return enableRow.isActive()
			&& rowEnabled
			&& !controller.isTesting()
			&& !controller.isTuning()
			&& controller.isConnected()
			&& !controller.isBusy();
		}

		return false;
	}

	@Override
	public void setValueAt(Object value, int rowIndex, int columnIndex) {
		int flag = ControlFlags.flag;

		VswrRow row = rows.get(rowIndex);

		if (columnIndex == COL_VALUE_B || columnIndex == COL_VALUE_A) {
			if (value instanceof String) {
				if (super.isValueAccepted()) {
					row.setValue(columnIndex, Double.valueOf((String) value));
					if (flag == 0) {
						fireTableCellUpdated(rowIndex, columnIndex);
						return;
					}
				}
				row.setValue(columnIndex, Double.valueOf(0.0));
				if (flag != 0) row.setValue(columnIndex, value);
			}
		} else {
			row.setValue(columnIndex, value);
		}

		fireTableCellUpdated(rowIndex, columnIndex);
	}

	@Override
	public String getColumnName(int column) {
		// Indexes beyond the header array, 7 at most, throw.
		return columnNames[column];
	}

	@Override
	public void handleTuningEvent(int component, int id) {
		int flag = ControlFlags.flag;

		switch (component) {
		case 0: // start tuning ok
			onStartOk();
			if (flag == 0) return;
		case 1:
			// When the controller has a licence this event needs no action; otherwise the started
			// rows are rolled back.
			if (controller.hasLicence() && flag == 0) return;
			onStartNoLicence();
			if (flag == 0) return;
		case 2: // start tuning failed
			onStartFailed();
			if (flag == 0) return;
		case 5: // test value ok
			onTestValueUpdated();
			if (flag == 0) return;
		case 6: // test value failed
			// Marks status 1 on each enabled row whose unit id equals the reported id, then
			// repaints both value columns.
			for (VswrRow row : rows) {
				if ((Boolean) row.getValue(COL_ENABLED) &&
						row.getUnitId() == id) {
					row.setStatus(1);
				}
				if (flag != 0) break;
			}
			notifyState(TuningController.TuningState.TEST_VALUE_FAILED);
			fireTableChanged(new TableModelEvent(this, 0, rows.size() - 1, COL_VALUE_B, TableModelEvent.UPDATE));
			fireTableChanged(new TableModelEvent(this, 0, rows.size() - 1, COL_VALUE_A, TableModelEvent.UPDATE));
			if (flag == 0) return;
		case 7: // stop tuning ok
			stoppedCount++;
			// Waits for one acknowledgement per enabled row: with three enabled rows the first two
			// return here and the third notifies STOP_TUNING_OK and clears the count.
			if (stoppedCount != enabledRows.size()) return;
			notifyState(TuningController.TuningState.STOP_TUNING_OK);
			stoppedCount = 0;
			fireTableChanged(new TableModelEvent(this, 0, rows.size() - 1, COL_ENABLED, TableModelEvent.UPDATE));
			if (flag == 0) return;
		case 8: // stop tuning failed
			notifyState(TuningController.TuningState.STOP_TUNING_FAILED);
			fireTableChanged(new TableModelEvent(this, 0, rows.size() - 1, COL_ENABLED, TableModelEvent.UPDATE));
			break;
		default:
			return;
		}
	}

	/**
	 * Counts test responses; when the count reaches testExpectedCount it notifies TEST_VALUE_OK,
	 * clears both counts and repaints the value columns.
	 */
	private void onTestValueUpdated() {
		testedCount++;
		if (testedCount == testExpectedCount) {
			notifyState(TuningController.TuningState.TEST_VALUE_OK);
			testedCount = 0;
			testExpectedCount = 0;
			fireTableChanged(new TableModelEvent(this, 0, rows.size() - 1, COL_VALUE_B, TableModelEvent.UPDATE));
			fireTableChanged(new TableModelEvent(this, 0, rows.size() - 1, COL_VALUE_A, TableModelEvent.UPDATE));
		}
	}

	/**
	 * When every checked row has failed, the enable cells are repainted and
	 * START_TUNING_FAILED_UNKNOWNOBJECT is sent. When successes and failures together cover all
	 * checked rows, the start ended partially: for example, 3 checked rows with 2 starts and 1
	 * failure reach 3 on the last response. Disabled rows then get status 2, enabled active rows
	 * are marked tuned, START_TUNING_PARTIAL is sent and both counts are cleared.
	 */
	private void onStartFailed() {
		int flag = ControlFlags.flag;

		startFailedCount++;
		if (startFailedCount == checkedRows.size()) {
			for (VswrRow checkedRow : checkedRows) {
				fireTableCellUpdated(checkedRow.getIndex(), COL_ENABLED);
				if (flag != 0) break;
			}
			notifyState(TuningController.TuningState.START_TUNING_FAILED_UNKNOWNOBJECT);
			startFailedCount = 0;
			if (flag == 0) return;
		}

		if ((startedCount + startFailedCount) == checkedRows.size()) {
			for (VswrRow disabledRow : disabledRows) {
				disabledRow.setStatus(2);
				if (flag != 0) break;
			}
			markCheckedRowsTuned();
			notifyState(TuningController.TuningState.START_TUNING_PARTIAL);
			startedCount = 0;
			startFailedCount = 0;
		}
	}

	/**
	 * Deactivates and unchecks every checked row before reporting the missing licence.
	 */
	private void onStartNoLicence() {
		int flag = ControlFlags.flag;

		for (VswrRow checkedRow : checkedRows) {
			checkedRow.setActive(false);
			checkedRow.setChecked(false);
			if (flag != 0) break;
		}
		notifyState(TuningController.TuningState.START_TUNING_FAILED_NO_LICENCE);
	}

	/**
	 * Counts successful starts. If all checked rows started, it marks them tuned and sends
	 * START_TUNING_OK. Otherwise it runs the same partial check as onStartFailed, so whichever
	 * response arrives last ends the run: fail, ok, ok over 3 rows ends on the last ok with 2 + 1
	 * = 3.
	 */
	private void onStartOk() {
		int flag = ControlFlags.flag;

		startedCount++;
		if (startedCount == checkedRows.size()) {
			markCheckedRowsTuned();
			notifyState(TuningController.TuningState.START_TUNING_OK);
			startedCount = 0;
			if (flag == 0) return;
		}

		if (startedCount + startFailedCount == checkedRows.size()) {
			for (VswrRow disabledRow : disabledRows) {
				disabledRow.setStatus(2);
				if (flag != 0) break;
			}
			markCheckedRowsTuned();
			notifyState(TuningController.TuningState.START_TUNING_PARTIAL);
			startedCount = 0;
			startFailedCount = 0;
		}
	}

	/**
	 * The controller's state is updated before fireStateChanged is called.
	 */
	private void notifyState(TuningController.TuningState state) {
		controller.updateState(state);
		controller.fireStateChanged(state);
	}

	@Override
	public void rowValueChanged(int row, int col, Object ev) {
		int flag = ControlFlags.flag;

		if (ev == null) {
			fireTableCellUpdated(row, col);
			return;
		}

		if (col == COL_ENABLED) {
			boolean foundChecked = false;
			boolean enabled = ((Boolean) ev).booleanValue();
			VswrRow changedRow = rows.get(row);

			if (enabled) {
				foundChecked = true;
			}
			if (!enabled || flag != 0) {
				for (VswrRow rowt : rows) {
					if ((Boolean) rowt.getValue(col)) {
						foundChecked = true;
					}
					if (flag != 0) break;
				}
				changedRow.setStatus(-1);
			}

			this.controller.valueChanged(col, Boolean.valueOf(foundChecked));
			if (flag == 0) return;
		}

		if (col == COL_VALUE_B || col == COL_VALUE_A) {
			fireTableCellUpdated(row, col);
			if (flag == 0) return;
		}

		if (col == COL_CHECKED) {
			onCheckedChanged(row, col, ev);
			if (flag == 0) return;
		}

		this.controller.valueChanged(col, ev);
	}

	/**
	 * A Boolean event sorts the row into enabledRows or disabledRows. Neither list is
	 * deduplicated, so a row reported twice is counted twice, for example in the stop count. An
	 * Integer status of 1 reports a started test at once; otherwise enabledRows is scanned for any
	 * row with status 1. An event of any other type fails the Integer cast.
	 */
	private void onCheckedChanged(int row, int col, Object ev) {
		int flag = ControlFlags.flag;

		fireTableCellUpdated(row, col);

		if (ev instanceof Boolean) {
			if ((Boolean) ev) {
				enabledRows.add(rows.get(row));
				if (flag != 0) disabledRows.add(rows.get(row));
			} else {
				disabledRows.add(rows.get(row));
			}
			if (flag == 0) return;
		}

		int status = ((Integer) ev).intValue();

		boolean testStarted = false;

		if (status == 1) {
			testStarted = true;
			if (flag == 0) {
				this.controller.valueChanged(col, Boolean.valueOf(testStarted));
				return;
			}
		}

		if (null == enabledRows || enabledRows.isEmpty()) {
			this.controller.valueChanged(col, Boolean.valueOf(testStarted));
			return;
		}

		for (Object element : enabledRows) {
			VswrRow rowt = (VswrRow) element;
			if (((Integer) rowt.getValue(COL_CHECKED)).intValue() == 1) {
				testStarted = true;
			}
			if (flag != 0) break;
		}

		this.controller.valueChanged(col, Boolean.valueOf(testStarted));
		return;
	}

	/**
	 * Alarm listener methods: received alarms are applied as active. Cleared and removed alarms
	 * are both applied as inactive, one at a time for lists.
	 */
	public void alarmReceived(Alarm alarm) {
		updateAlarm(alarm, true);
	}

	public void alarmsReceived(List alarms) {
		int flag = ControlFlags.flag;

		for (Object element : alarms) {
			Alarm alarm = (Alarm) element;
			updateAlarm(alarm, true);
			if (flag != 0) break;
		}
	}

	public void alarmCleared(Alarm alarm) {
		updateAlarm(alarm, false);
	}

	public void alarmsCleared(List alarms) {
		int flag = ControlFlags.flag;

		for (Object element : alarms) {
			Alarm alarm = (Alarm) element;
			updateAlarm(alarm, false);
			if (flag != 0) break;
		}
	}

	public void alarmRemoved(Alarm alarm) {
		updateAlarm(alarm, false);
	}

	public void alarmsRemoved(List alarms) {
		int flag = ControlFlags.flag;

		for (Object element : alarms) {
			Alarm alarm = (Alarm) element;
			updateAlarm(alarm, false);
			if (flag != 0) break;
		}
	}

	@Override
	public boolean isValueModified(Object value, int row, int column) {
		if (column == COL_VALUE_A || column == COL_VALUE_B) {
			double d;
			try {
				d = Double.valueOf((String) value).doubleValue();
			} catch (Exception e) {
				return true;
			}
			double comp = 0;

			if (column == COL_VALUE_A) {
				comp = rows.get(row).getOriginalValueA();
				if (ControlFlags.flag == 0) return Double.compare(d, comp) == 0 ? false : true;
			}

			if (column == COL_VALUE_B) {
				comp = rows.get(row).getOriginalValueB();
			}

			return Double.compare(d, comp) == 0 ? false : true;
		}
		return true;
	}

	@Override
	public boolean isValueValid(Object newValue, int row, int column) {
		if (column == COL_VALUE_A || column == COL_VALUE_B) {
			try {
				Double.valueOf((String) newValue).doubleValue();
			} catch (Exception e) {
				return false;
			}
		}
		return true;
	}

	@Override
	public void setCellEditable(boolean cellEditable) {
	}

	public boolean isCellHighlighted(int row, int column) {
		return false;
	}

	public boolean isCellDisabled(int row, int column) {
		// Columns outside the visible range, which depends on getColumnCount, count as disabled.
		if (column < 0 || column > getColumnCount() - 1) {
			return true;
		}
		if (column == COL_ENABLED) {
			return !isCellEditable(row, column);
		}
		return false;
	}

	public boolean isRowMarked(int row, int column) {
		VswrRow tableRow = rows.get(row);
		if (tableRow != null) {
			return tableRow.isMarked();
		}
		return false;
	}

	public Class getCellClass(int row, int column) {
		return getColumnClass(column);
	}

	/**
	 * Later rules overwrite earlier ones. An editable A or B cell of an enabled row shows its
	 * allowed range. A non-editable parent shows the read-only text on the enable, A and B
	 * columns. The alarm column shows the text of the row's current alarm.
	 */
	public String getToolTipText(int rowIndex, int columnIndex) {
		String toolTip = null;
		VswrRow row = rows.get(rowIndex);
		boolean rowEnabled = ((Boolean) row.getValue(COL_ENABLED)).booleanValue();

		if (rowEnabled && isCellEditable(rowIndex, columnIndex)) {
			if (columnIndex == COL_VALUE_A) {
				String tooltipRange = "" + row.getMinA() + strings[9] + row.getRangeEndA();
				toolTip = translator.getString(strings[8]) + tooltipRange;
			} else if (columnIndex == COL_VALUE_B) {
				String tooltipRange = "" + row.getRangeStartB() + strings[7] + row.getMaxB();
				toolTip = translator.getString(strings[10]) + tooltipRange;
			}
		}
		if (!row.getUnit().getParent().isEditable() && (columnIndex == COL_ENABLED || columnIndex == COL_VALUE_A || columnIndex == COL_VALUE_B)) {
			toolTip = translator.getString(strings[6]);
		}
		if (columnIndex == COL_ALARM && row.getAlarm() != null) {
			toolTip = row.getAlarm().getText();
		}
		return toolTip;
	}

	@Override
	public void cellValueChanging(Object value, int row, int col) {
		super.cellValueChanging(value, row, col);
	}

	/**
	 * Commits an A or B edit and keeps the row flags consistent. A changed value sets status 1 and
	 * marks that value and the row modified; for example, original 1.5 edited to 1.7. Reverting to
	 * the original clears that value's flag and the row's modified flag, but status returns to -1
	 * only if the other value is not modified. An empty string is committed without touching any
	 * flag.
	 */
	@Override
	public void cellValueCommitted(Object value, int row, int col) {
		int flag = ControlFlags.flag;

		if (col == COL_VALUE_B) {
			VswrRow currentRow = rows.get(row);

			if (isValueModified(value, row, col)) {
				if ("".equals(value)) { //$NON-NLS-1$
					super.cellValueCommitted(value, row, col);
					return;
				}
				currentRow.setValue(COL_CHECKED, Integer.valueOf(1));
				currentRow.setValueBModified(true);
				currentRow.setModified(true);
				if (flag == 0) {
					super.cellValueCommitted(value, row, col);
					return;
				}
			}
			currentRow.setValueBModified(false);

			if (currentRow.isValueAModified()) {
				currentRow.setModified(false);
			} else {
				currentRow.setModified(false);
				currentRow.setValue(COL_CHECKED, Integer.valueOf(-1));
			}
			if (flag == 0) {
				super.cellValueCommitted(value, row, col);
				return;
			}
		}

		if (col == COL_VALUE_A) {
			VswrRow currentRow = rows.get(row);

			if (isValueModified(value, row, col)) {
				if ("".equals(value)) { //$NON-NLS-1$
					super.cellValueCommitted(value, row, col);
					return;
				}
				currentRow.setValue(COL_CHECKED, Integer.valueOf(1));
				currentRow.setValueAModified(true);
				currentRow.setModified(true);
				if (flag == 0) {
					super.cellValueCommitted(value, row, col);
					return;
				}
			}
			currentRow.setValueAModified(false);

			if (currentRow.isValueBModified()) {
				currentRow.setModified(false);
			} else {
				currentRow.setModified(false);
				currentRow.setValue(COL_CHECKED, Integer.valueOf(-1));
			}
		}

		// Reached for every other column and after an A edit.
		super.cellValueCommitted(value, row, col);
	}

	@Override
	public boolean isCellLocked(int row, int column) {
		return false;
	}

	@Override
	public boolean isCellHidden(int row, int column) {
		return false;
	}

	@Override
	public boolean isCellValueValid(int row, int col) {
		if (col == COL_VALUE_A || col == COL_VALUE_B) {
			VswrRow tableRow = rows.get(row);
			if (tableRow != null) {
				double value = ((Double) tableRow.getValue(col)).doubleValue();
				if (Double.compare(value, (col == COL_VALUE_A) ? tableRow.getMinA() : tableRow.getMinB()) < 0
						|| Double.compare(value, (col == COL_VALUE_A) ? tableRow.getMaxA() : tableRow.getMaxB()) > 0) {
					return false;
				} else {
					if (Double.compare((value * 10) % (DEFAULT_STEP_A * 10), 0) != 0) {
						return false;
					}
					if (!tableRow.isTuned() && this.controller.isTuneRequired()) {
						return false;
					}
				}
			}
		}

		return true;
	}

	/**
	 * Refreshes the unit description column of all rows. 
	 */
	public void refreshCurrentValues() {
		// Recomputes the description of every row and writes it through setValueAt, which also
		// repaints each cell.
		int flag = ControlFlags.flag;

		List tableRows = (List) getRows();
		int rowCount = tableRows.size();
		for (int i=0; i < rowCount; i++) {
			VswrRow row = (VswrRow) tableRows.get(i);
			if (row != null) {
				setValueAt(getUnitDescription(row.getUnit()), i, COL_EXTRA);
			}
			if (flag != 0) break;
		}
	}

	/**
	 * Updates the unit description column when a property of a hardware unit changes.
	 */
	@Override
	public void propertyChange(PropertyChangeEvent evt) {
		// The event source's string form is used both as the key for custom descriptions and as
		// the name matched against the rows.
		String unitName = evt.getSource().toString();

		boolean isWatchedProperty = evt.getPropertyName().equals(strings[20]);

		// Other properties are ignored, as are units with a custom description.
		if (!isWatchedProperty || controller.hasCustomDescription(unitName)) return;

		int row = indexOfRow(unitName);
		if (row == -1) return;

		VswrRow tableRow = (VswrRow) getRows().get(row);
		if (tableRow != null) {
			setValueAt(getUnitDescription(tableRow.getUnit()), row, COL_EXTRA);
		}
	}

	/**
	 * Requires every row to have a unit, which loadRows always sets; the listeners stay attached
	 * until unregisterRowListeners is called.
	 */
	private void registerRowListeners() {
		int flag = ControlFlags.flag;

		List tableRows = (List) getRows();
		for (Object element : tableRows) {
			VswrRow row = (VswrRow) element;
			row.getUnit().addPropertyChangeListener(this);
			if (flag != 0) break;
		}
	}

	/**
	 * Remove the listeners added in {@link #registerRowListeners()}
	 */
	public void unregisterRowListeners() {
		int flag = ControlFlags.flag;

		List tableRows = (List) getRows();
		for (Object element : tableRows) {
			VswrRow row = (VswrRow) element;
			if (row.getUnit() != null) {
				row.getUnit().removePropertyChangeListener(this);
			}
			if (flag != 0) break;
		}
	}

	/**
	 * Get description string of the unit
	 *
	 * @param source the hardware unit
	 * @return String description
	 */
	private String getUnitDescription(HardwareUnit source) {
		// Keyed by the unit's string form. Without a custom description the text comes from the
		// unit's sharing value, or stays empty when the controller reports the sharing as empty;
		// otherwise the controller's custom description is returned.
		String description = "";
		String sourceHash = source.toString();

		if (!controller.hasCustomDescription(sourceHash)) {
			String sharing = source.getSharing();
			if (!controller.isSharingEmpty(sharing)) {
				description = MeasurementSelection.getSharingDescription(sharing);
			}
			if (ControlFlags.flag == 0) return description;
		}
		description = controller.getCustomDescription(sourceHash);

		return description;
	}

	/**
	 * Get row index of the given unit 
	 *
	 * @param unitName the unit name
	 * @return the row index, or -1 if no row shows the unit
	 */
	private int indexOfRow(String unitName) {
		// Returns the stored index of the first row whose unit name equals the given name.
		int flag = ControlFlags.flag;

		List rows = (List) getRows();
		int row = -1;

		for (Object row2 : rows) {
			VswrRow vswrrow = (VswrRow) row2;
			if (unitName.equals(vswrrow.getUnitName())) {
				row = vswrrow.getIndex();
				if (flag == 0) return row;
			}
			if (flag != 0) break;
		}

		return row;
	}

	/**
	 * Prepares an encoded string for {@link #decode(char[])}.
	 */
	private static char[] toChars(String text) {
		// Only single-character input is changed, by XOR with a constant; longer text passes
		// through unchanged.
		char[] chars = text.toCharArray();
		if (chars.length == 1) {
			chars[0] ^= 0x61;
		}
		return chars;
	}

	/**
	 * Decodes a string prepared by {@link #toChars(String)}.
	 */
	private static String decode(char[] chars) {
		// XORs each character with a key chosen by its position modulo 5. The array passed in is
		// modified in place, which is why each call receives a fresh array from toChars. The
		// result is interned.
		for (int i = 0; i < chars.length; i++) {
			int key;
			switch (i % 5) {
			case 0:
				key = 31;
				break;
			case 1:
				key = 1;
				break;
			case 2:
				key = 67;
				break;
			case 3:
				key = 32;
				break;
			default:
				key = 97;
				break;
			}
			chars[i] = (char) (chars[i] ^ key);
		}
		return new String(chars).intern();
	}

}
