/*
 * Builds a Swing table with one row for each commissioned carrier that has at least one cell, and
 * keeps it current from three sources. First, active antenna alarms with codes 1837 or 1838 set
 * each row's status column. Second, tuning events from the controller are counted against the
 * active, checked and unchecked row lists to report start, test and stop results back to the
 * controller. Third, user edits of the lower and upper values are checked and committed through
 * the edit-policy callbacks. The constructor loads rows before it applies existing alarms. The
 * selection lists and counters only exist after rebuildSelectionLists runs, so tuning callbacks
 * and name queries need it first. Nearly every loop stops early once the shared static
 * TuningController.stopFlag is set.
 */
package com.nokia.em.bts.common.antenna.vswr;

import com.nokia.em.bts.common.factory.FactoryMode;
import com.nokia.em.bts.common.hwmodel.BTSHwModelService;
import com.nokia.em.bts.common.hwmodel.CellModel;
import com.nokia.em.bts.common.hwmodel.Carrier;
import com.nokia.em.bts.common.hwmodel.CabinetModel;
import com.nokia.em.bts.common.hwmodel.BoardModel;
import com.nokia.em.bts.common.util.ui.BaseTableModel;
import com.nokia.em.bts.rp.master.alarm.MasterAlarm;
import com.nokia.em.poseidon.PoseidonRuntime;
import com.nokia.em.poseidon.frameworks.alarm.Alarm;
import com.nokia.em.poseidon.frameworks.i18n.MessageBundle;
import com.nokia.em.poseidon.frameworks.i18n.MessageBundleFactory;
import com.nokia.em.poseidon.frameworks.raml.metadata.RamlMetadata;
import com.nokia.em.poseidon.frameworks.raml.metadata.values.RamlValues;
import com.nokia.em.poseidon.gui.common.edittable.EditableCellType;
import com.nokia.em.poseidon.services.alarms.AlarmListener;
import com.nokia.em.poseidon.services.alarms.AlarmService;
import com.nokia.em.sitemgr.frameworks.raml.RamlBundleUtil;
import com.jalsalor.widgets.table.EditableTableModelPolicy;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

import javax.swing.event.TableModelEvent;

import org.apache.log4j.Logger;

/**
 * One object serves as table model, tuning event listener, alarm listener and edit policy, so
 * every callback works on the same rows list and counters.
 */
public class AntennaVswrTableModel extends BaseTableModel implements VswrTableListener, AlarmListener, EditableTableModelPolicy {

	/**
	 * Column indexes below are positions in each VswrRow's value array as well as table column
	 * positions, so getValueAt and setValueAt forward them unchanged.
	 */
	public static final int COLUMN_COUNT = 7;
	/**
	 * Column 0 holds an Integer selection state: 1 after a committed edit, -1 after a reverted
	 * one; onRowSelected and commitEdit test or write these values.
	 */
	public static final int COLUMN_SELECT = 0;
	public static final int COLUMN_ENABLED = 1;
	public static final int COLUMN_CELL_NAME = 2;
	public static final int COLUMN_LABEL = 3;
	public static final int COLUMN_LOWER_VALUE = 4;
	public static final int COLUMN_UPPER_VALUE = 5;
	/**
	 * Holds the sequence number of the newest alarm on the row, or -1 when none remain.
	 */
	public static final int COLUMN_STATUS = 6;
	/**
	 * applyAlarm ignores every alarm whose code property does not begin with one of these two
	 * four-digit numbers.
	 */
	public static final int ANTENNA_ALARM_CODE_1 = 1837;
	public static final int ANTENNA_ALARM_CODE_2 = 1838;
	/**
	 * These six values come from the static initializer's RAML parameter lookups and serve as
	 * coordinate defaults and step sizes for every row.
	 */
	public static final double DEFAULT_MIN_Y;
	public static final double DEFAULT_MIN_X;
	public static final double DEFAULT_MAX_X;
	public static final double DEFAULT_MAX_Y;
	public static final double DEFAULT_GAP_Y;
	public static final double DEFAULT_STEP;

	/**
	 * Queried for running, idle, locked and limit state when deciding editability, and receives
	 * every tuning result through notifyTuningResult.
	 */
	private TuningController tuningController;

	/**
	 * Sorted once in loadRows; each row's index is set to its position, so row.getIndex() can be
	 * passed straight to fireTableCellUpdated.
	 */
	private List<VswrRow> rows;

	/**
	 * Rows enabled at the last rebuildSelectionLists; its size is the number of start events
	 * expected before a start result is reported.
	 */
	private List<VswrRow> activeRows;

	/**
	 * Filled by onRowSelected; applyCheckedRows acts on these rows and its size is the number of
	 * stop events expected.
	 */
	private List<VswrRow> checkedRows;
	
	private List<VswrRow> uncheckedRows;

	/**
	 * Start successes seen since the last reset; compared with activeRows size in onStartStepOk
	 * and onStartStepFailed.
	 */
	private int startedCount = 0;
	
	/**
	 * testedCount and expectedTestCount are set by beginTest and compared in onTestStepDone to
	 * detect when every started row has reported.
	 */
	private int testedCount = 0;
	
	private int expectedTestCount = 0;
	
	/**
	 * Counts stop events until it matches checkedRows size.
	 */
	private int stopCount = 0;

	private int failedStartCount = 0;

	/**
	 * The static initializer fills LOOKUP_STRINGS before any instance exists, so indexing it here
	 * is valid; the indexes do not follow column order, and the first header is empty for the
	 * selection column.
	 */
	private String[] columnNames = { "", LOOKUP_STRINGS[6], LOOKUP_STRINGS[8], LOOKUP_STRINGS[10], LOOKUP_STRINGS[7],
			LOOKUP_STRINGS[11], LOOKUP_STRINGS[9] };

	private Logger logger = Logger.getLogger(AntennaVswrTableModel.class);

	/**
	 * Bundle for this class, used only for hint texts in getCellDisplayText.
	 */
	private MessageBundle messages;
	
	private static final String[] LOOKUP_STRINGS;

	/**
	 * Rows must exist before loadExistingAlarms, because applyAlarm matches alarms against them.
	 */
	public AntennaVswrTableModel(TuningController tuningController) {
		this.tuningController = tuningController;
		loadRows();
		loadExistingAlarms();

		MessageBundleFactory bundleFactory = MessageBundleFactory.getInstance();
		messages = bundleFactory.getBundle(getClass());

	}

	/**
	 * @return Returns the activeRows.
	 */
	public List<VswrRow> getActiveRows() {
		return activeRows;
	}

	/**
	 * @return Returns the row list.
	 */
	public List<VswrRow> getRows() {
		return rows;
	}

	/**
	 * @return Returns the checked rows.
	 */
	public List<VswrRow> getCheckedRows() {
		return checkedRows;
	}

	/**
	 * @return Returns the unchecked rows.
	 */
	public List<VswrRow> getUncheckedRows() {
		return uncheckedRows;
	}
	
	/**
	 * Existing alarms are applied before the listener is registered, so later changes arrive
	 * through alarmReceived and the other listener methods instead.
	 */
	private void loadExistingAlarms() {

		AlarmService alarmService = ((AlarmService) com.nokia.em.poseidon.PoseidonRuntime.getInstance()
				.getService(AlarmService.class));

		List<Alarm> activeAlarms = (List<Alarm>) alarmService.getAllActiveAlarms();

		for (int i = 0; i < activeAlarms.size(); i++) {
			Alarm alarm = (Alarm) activeAlarms.get(i);
			applyAlarm(alarm, true);
			if (TuningController.stopFlag)
				break;
		}

		alarmService.addAlarmChangeListener(this);
	}

	private void applyAlarm(Alarm alarm, boolean active) {
		// substring(0,4) needs a code of at least four characters that parse as an int; a shorter
		// or non-numeric code makes this method throw instead of returning.
		String alarmCode = (String) alarm.getProperty(LOOKUP_STRINGS[2]);
		
		if(alarmCode == null)
			return;
		else if(Integer.parseInt(alarmCode.substring(0,4)) != ANTENNA_ALARM_CODE_1 && Integer.parseInt(alarmCode.substring(0,4)) != ANTENNA_ALARM_CODE_2)
			return;		
		
		MasterAlarm mAlarm = (MasterAlarm) alarm.getProperty(LOOKUP_STRINGS[0]);
		// The master alarm's cell number is matched against carrier ids to find the board and
		// carrier name that rows use as labels.
		int cellId = mAlarm.getCellNumber();
		// Stays empty if no carrier matches, in which case only a row whose column 3 equals the
		// empty string would be updated.
		String cellName = "";

		BTSHwModelService hwModelService = (BTSHwModelService) PoseidonRuntime.getInstance().getService(
				BTSHwModelService.class);
		CabinetModel cabinetModel = hwModelService.getCabinetModel(CabinetModel.class);
		List<BoardModel> boards = cabinetModel.getBoards();

		// the first matching carrier of each board wins, later boards overwrite earlier ones
		for (BoardModel board : boards) {
			List<Carrier> carriers = board.getCarriers(Carrier.class);

			for (Carrier carrier : carriers) {
				if (carrier.getId() == cellId) {
					BoardModel boardModel = carrier.getBoardModel();
					cellName = boardModel.getName() + " " + carrier.getName();
					break;
				}
				if(TuningController.stopFlag)break;
			}
			if(TuningController.stopFlag)break;
		}
		
		// index is used only in the debug log: the alarm sequence number when raising, -1 when
		// clearing.
		int index;
		for (VswrRow row : rows) {
			index = -1;
			if (cellName.equals(row.getValue(3))) {
				applyAlarmToRow(alarm, active, row);
				
				if (active)
					index = alarm.getSequenceNumber();
				 
				fireTableCellUpdated(rows.indexOf(row), COLUMN_STATUS);
				logger.debug(LOOKUP_STRINGS[3] + alarmCode + LOOKUP_STRINGS[4] + active + LOOKUP_STRINGS[1] + index);
			}
			if(TuningController.stopFlag) break;
		}
	}

	/**
	 * Adds or removes the alarm, then shows the highest sequence number among the row's remaining
	 * alarms; with sequence numbers 5, 9 and 7 the status becomes 9 and alarm 9 becomes current.
	 */
	private void applyAlarmToRow(Alarm alarm, boolean active, VswrRow row) {
		if (active) {
			row.addAlarm(alarm);
			if(TuningController.stopFlag)row.removeAlarm(alarm);
		} else {
			row.removeAlarm(alarm);
		}
		Alarm newAlarm;
		if(row.getAlarms().size()>0){
			// Starts from the last alarm in the list and scans backwards, keeping whichever has
			// the larger sequence number.
			newAlarm = (Alarm) row.getAlarms().get(row.getAlarms().size()-1);
			for(int i=row.getAlarms().size()-2;i>=0;i--){
				Alarm olderAlarm = (Alarm) row.getAlarms().get(i);
				newAlarm = olderAlarm.getSequenceNumber()>newAlarm.getSequenceNumber()?olderAlarm:newAlarm;
				if(TuningController.stopFlag)break;
			}
			row.setValue(COLUMN_STATUS, newAlarm.getSequenceNumber());
			row.setCurrentAlarm(newAlarm);
			if(!TuningController.stopFlag)return;
		}
		// Reached when the row has no alarms left: the status is cleared to -1 but the cleared
		// alarm stays as current alarm.
		row.setValue(COLUMN_STATUS, -1);
		row.setCurrentAlarm(alarm);
	}

	/**
	 * Creates one row for each commissioned carrier whose cell list is non-empty, wires it to this
	 * model as listener and sets its coordinate bounds.
	 */
	private void loadRows() {
		rows = new ArrayList<VswrRow>();

		BTSHwModelService hwModelService = (BTSHwModelService) com.nokia.em.poseidon.PoseidonRuntime.getInstance()
				.getService(BTSHwModelService.class);

		CabinetModel cabinetModel = hwModelService.getCabinetModel(CabinetModel.class);

		List<Carrier> carriers = cabinetModel.getCarriers();

		for (Carrier carrier : carriers) {			
			if (carrier.isCommissioned()) {
				String cellName = "";
				BoardModel boardModel = carrier.getBoardModel();
				cellName = boardModel.getName() + " " + carrier.getName();

				int index = carrier.getId();
				String cellNames = buildCellNames(carrier);
				if(!"".equalsIgnoreCase(cellNames)){
					VswrRow row = new VswrRow(index, cellNames, cellName, boardModel.getBoardType(),
							carrier.getPosition());
					applyRowCoordinates(carrier, row);
					row.setListener(this);
					rows.add(row);
				}
			}
			if(TuningController.stopFlag)break;
		}
		
		// Sorting uses VswrRow's natural order, so table order need not follow carrier order.
		Collections.sort(rows);
		
		// After sorting, each row's index is reset to its list position so later cell update
		// events hit the right table row.
		for(int i=0; i<rows.size();i++){
			rows.get(i).setIndex(i);
			if(TuningController.stopFlag)break;
		}
	}

	/**
	 * Uses the static defaults unless the carrier has custom bounds, where bounds[0] holds the
	 * minimum point and bounds[1] the maximum point as {x, y}.
	 */
	private void applyRowCoordinates(Carrier carrier, VswrRow row) {
		Double minX = DEFAULT_MIN_Y, minY = DEFAULT_MIN_X, maxX = DEFAULT_MAX_X, maxY = DEFAULT_MAX_Y;

		if (carrier.hasCustomBounds()) {
			double[][] bounds = carrier.getCustomBounds();
			minX = bounds[0][0];
			minY = bounds[0][1];
			maxX = bounds[1][0];
			maxY = bounds[1][1];
		}

		row.setMinX(minX);
		row.setMinY(minY);
		row.setMaxX(maxX);
		row.setMaxY(maxY);

		// Equality is tested with Double.equals on boxed values. Degenerate ranges get an offset:
		// with minX = maxX = 2.0 and a step of 0.5, x starts at 2.5, and y likewise becomes maxY
		// minus the gap.
		row.setX(minX.equals(maxX) ? (minX + DEFAULT_STEP) : minX);
		row.setY(minY.equals(maxY) ? (maxY - DEFAULT_GAP_Y) : maxY);
	}

	/**
	 * Each cell id is appended after the separator entry, so the joined text carries a leading
	 * separator that the final substring drops.
	 */
	private String buildCellNames(Carrier carrier) {
		StringBuffer cellNames = new StringBuffer();
		List<CellModel> cells = carrier.getCells();
		
		for(CellModel cellModel : cells){
			cellNames.append(LOOKUP_STRINGS[13]).append(cellModel.getCellId());
			if(TuningController.stopFlag)break;
		}
			
		String strCells = cellNames.toString();
		
		// The first two characters are removed whenever the text has at least two; a carrier with
		// no cells yields an empty string, which makes loadRows skip it.
		return strCells.length()<2 ? strCells : strCells.substring(2);
	}

	/**
	 * Joins column 3 labels of checked rows in list order, with the separator placed only between
	 * entries; checkedRows must already exist.
	 */
	public String getCheckedRowNames() {
		StringBuffer names = new StringBuffer("");
		for (int i = 0; i < checkedRows.size(); i++) {
			VswrRow row = checkedRows.get(i);

			if (i != 0)
				names.append(LOOKUP_STRINGS[12]);

			names.append((String) row.getValue(COLUMN_LABEL));

			if(TuningController.stopFlag)break;
		}
		return names.toString();
	}

	/**
	 * Same as getCheckedRowNames but over unchecked rows and with a different separator entry.
	 */
	public String getUncheckedRowNames() {
		StringBuffer names = new StringBuffer("");
		for (int i = 0; i < uncheckedRows.size(); i++) {
			VswrRow row = uncheckedRows.get(i);

			if (i != 0)
				names.append(LOOKUP_STRINGS[5]);

			names.append((String) row.getValue(COLUMN_LABEL));

			if(TuningController.stopFlag)break;
		}
		return names.toString();
	}
	
	/**
	 * Must run before a tuning run. It clears all counters, marks every enabled row checked and
	 * makes it active. The checked and unchecked lists start empty and are filled by later
	 * selection callbacks.
	 */
	public void rebuildSelectionLists() {
		resetCounters();

		activeRows = new ArrayList<VswrRow>();
		checkedRows = new ArrayList<VswrRow>();
		uncheckedRows = new ArrayList<VswrRow>();

		for (int i = 0; i < rows.size(); i++) {
			VswrRow row = rows.get(i);
			if ((Boolean) row.getValue(COLUMN_ENABLED)) {
				row.markChecked();
				activeRows.add(row);
			}
			if(TuningController.stopFlag)break;
		}

		// With zero rows the event range is 0 to -1; the update covers column 1 only.
		fireTableChanged(new TableModelEvent(this, 0, rows.size() - 1, 1, TableModelEvent.UPDATE));
	}

	/**
	 * expectedTestCount counts only enabled rows that were runnable and started, so onTestStepDone
	 * reports success once exactly that many test steps finish.
	 */
	public void beginTest() {
		testedCount = 0;
		expectedTestCount = 0;
		
		for (int i = 0; i < rows.size(); i++) {
			VswrRow row = rows.get(i);
			if ((Boolean) row.getValue(COLUMN_ENABLED)) {
				if (row.isRunnable()) {
					row.start();
					expectedTestCount++;
				}
			}
			if(TuningController.stopFlag)break;
		}

		fireTableChanged(new TableModelEvent(this, 0, rows.size() - 1, 5, TableModelEvent.UPDATE));
		fireTableChanged(new TableModelEvent(this, 0, rows.size() - 1, 4, TableModelEvent.UPDATE));
	}

	/**
	 * Runs the primary step on enabled rows that are ready, refreshes their value cells, then
	 * resets enabled rows that were not ready.
	 */
	public void runPrimaryTest() {

		for (int i = 0; i < rows.size(); i++) {
			VswrRow row = rows.get(i);
			if ((Boolean) row.getValue(COLUMN_ENABLED)) {
				if (row.isReady()) {
					row.runPrimary();
					fireTableCellUpdated(row.getIndex(), 5);
					fireTableCellUpdated(row.getIndex(), 4);
				}
			}
			if(TuningController.stopFlag)break;
		}

		resetUncheckedRows();
	}

	/**
	 * Same flow as runPrimaryTest but invokes the secondary step on each ready row.
	 */
	public void runSecondaryTest() {

		for (int i = 0; i < rows.size(); i++) {
			VswrRow row = rows.get(i);
			if ((Boolean) row.getValue(COLUMN_ENABLED)) {
				if (row.isReady()) {
					row.runSecondary();
					fireTableCellUpdated(row.getIndex(), 5);
					fireTableCellUpdated(row.getIndex(), 4);
				}
			}
			if(TuningController.stopFlag)break;
		}

		resetUncheckedRows();
	}

	/**
	 * Resets every enabled row and refreshes its selection and value cells, then clears all
	 * counters; uncheckedRows must be non-null here.
	 */
	public void resetRows() {
		for (int i = 0; i < rows.size(); i++) {
			VswrRow row = rows.get(i);
			if ((Boolean) row.getValue(COLUMN_ENABLED)) {
				row.resetState();
				fireTableCellUpdated(row.getIndex(), COLUMN_SELECT);
				fireTableCellUpdated(row.getIndex(), COLUMN_UPPER_VALUE);
				fireTableCellUpdated(row.getIndex(), COLUMN_LOWER_VALUE);
			}
			if(TuningController.stopFlag)break;
		}

		if (uncheckedRows.size() > 0)
			resetUncheckedRows();

		resetCounters();
	}

	/**
	 * Despite its name, it acts on enabled rows that are not ready, not on the uncheckedRows list.
	 */
	public void resetUncheckedRows() {

		for (int i = 0; i < rows.size(); i++) {
			VswrRow row = rows.get(i);
			if ((Boolean) row.getValue(COLUMN_ENABLED)) {
				if (!row.isReady()) {
					row.resetState();
					fireTableCellUpdated(row.getIndex(), COLUMN_SELECT);
					fireTableCellUpdated(row.getIndex(), COLUMN_UPPER_VALUE);
					fireTableCellUpdated(row.getIndex(), COLUMN_LOWER_VALUE);
				}
			}
			if(TuningController.stopFlag)break;
		}
	}

	/**
	 * Applies only checked rows that are ready; checkedRows must have been created by
	 * rebuildSelectionLists.
	 */
	public void applyCheckedRows() {
		for (VswrRow row : checkedRows) {
			if (row.isReady()) {
				row.apply();
				fireTableCellUpdated(row.getIndex(), 5);
				fireTableCellUpdated(row.getIndex(), 4);
			}
			if(TuningController.stopFlag)break;
		}
	}

	private void resetCounters() {
		startedCount = 0;
		testedCount = 0;
		expectedTestCount = 0;
		stopCount = 0;
		failedStartCount = 0;
	}

	@Override
	public int getRowCount() {
		return rows.size();
	}

	@Override
	public int getColumnCount() {
		return COLUMN_COUNT;
	}

	@Override
	public Object getValueAt(int rowIndex, int columnIndex) {

		// rows.get throws for an index outside 0 to row count minus 1.
		VswrRow row = rows.get(rowIndex);

		return row.getValue(columnIndex);
	}

	@Override
	public Class getColumnClass(int columnIndex) {
		// The selection and status columns use EditableCellType, which lets the table pick their
		// editors and renderers separately from the plain typed columns.
		switch (columnIndex) {
			case COLUMN_SELECT:
				return EditableCellType.class;
			case COLUMN_ENABLED:
				return Boolean.class;
			case COLUMN_CELL_NAME:
				return String.class;
			case COLUMN_LABEL:
				return String.class;
			case COLUMN_LOWER_VALUE:
				return Double.class;
			case COLUMN_UPPER_VALUE:
				return Double.class;
			case COLUMN_STATUS:
				return EditableCellType.class;
			default:
				return Object.class;
		}
	}

	@Override
	public boolean isCellEditable(int rowIndex, int columnIndex) {
		switch (columnIndex) {
			case COLUMN_SELECT:
			case COLUMN_CELL_NAME:
			case COLUMN_LABEL:
			case COLUMN_STATUS:
				return false;
			case COLUMN_ENABLED:
				// The enabled checkbox can only change while the controller is idle, neither
				// running nor starting, and not locked.
				return !tuningController.isRunning() && !tuningController.isStarting() && tuningController.isIdle()
						&& !tuningController.isLocked();
			case COLUMN_LOWER_VALUE:
			case COLUMN_UPPER_VALUE:
				// Value cells also need the row to be ready and enabled and no test to be active.
				VswrRow row = rows.get(rowIndex);
				boolean enabled = (Boolean) row.getValue(COLUMN_ENABLED);
				return row.isReady() && enabled && !tuningController.isTestingActive() && !tuningController.isRunning()
						&& tuningController.isIdle() && !tuningController.isLocked();
			default:
				return false;
		}
	}

	@Override
	public void setValueAt(Object aValue, int rowIndex, int columnIndex) {

		VswrRow row = rows.get(rowIndex);
		
		// Only String input is accepted for value columns and is parsed with Double.valueOf, which
		// throws NumberFormatException on non-numeric text; other value types are ignored apart
		// from a refresh event.
		if ((columnIndex == COLUMN_LOWER_VALUE || columnIndex == COLUMN_UPPER_VALUE)) {
			if (aValue instanceof String) {
				if (super.isEditEnabled()) {
					row.setDirty(true);
					row.setValue(columnIndex, Double.valueOf((String) aValue));
					if(!TuningController.stopFlag){
						fireTableCellUpdated(rowIndex, columnIndex);
						return;
					}
				}
				// Reached when editing is disabled: the cell is reset to 0.0 and the row is marked
				// not dirty.
				row.setDirty(false);
				row.setValue(columnIndex, Double.valueOf(0.0));
				if(TuningController.stopFlag)row.setValue(columnIndex, aValue);
			}
		} else {
			row.setValue(columnIndex, aValue);
		}

		fireTableCellUpdated(rowIndex, columnIndex);
	}

	@Override
	public String getColumnName(int column) {
		return columnNames[column];
	}

	@Override
	public void onTuningEvent(int eventType, int columnType) {
		// a case falls through to the next one only while the stop flag is set
		switch (eventType) {
			case 0:
				onStartStepOk();
				if (!TuningController.stopFlag)
					break;
			case 1:
				// A missing licence is ignored while the controller is in single mode.
				if (tuningController.isSingleMode() && !TuningController.stopFlag)
					break;
				onLicenceMissing();
				if (!TuningController.stopFlag)
					break;
			case 2:
				onStartStepFailed();
				if (!TuningController.stopFlag)
					break;
			case 5:
				onTestStepDone();
				if (!TuningController.stopFlag)
					break;
			case 6:
				// Rows whose pending column matches the reported column are put into state 1
				// before the failure is reported.
				for (VswrRow row : rows) {
					if ((Boolean) row.getValue(COLUMN_ENABLED)) {
						if (row.getPendingColumn() == columnType)
							row.setState(1);
					}
					if(TuningController.stopFlag) break;
				}
				notifyTuningResult(TuningController.TuningResult.TEST_VALUE_FAILED);
				fireTableChanged(new TableModelEvent(this, 0, rows.size() - 1, 5, TableModelEvent.UPDATE));
				fireTableChanged(new TableModelEvent(this, 0, rows.size() - 1, 4, TableModelEvent.UPDATE));
				if (!TuningController.stopFlag)
					break;
			case 7:
				// One stop event arrives per checked row; with 3 checked rows only the third
				// reports STOP_TUNING_OK and resets the counter.
				stopCount++;

				if (stopCount != checkedRows.size())
					break;

				notifyTuningResult(TuningController.TuningResult.STOP_TUNING_OK);
				stopCount = 0;
				fireTableChanged(new TableModelEvent(this, 0, rows.size() - 1, 1, TableModelEvent.UPDATE));

				if (!TuningController.stopFlag)
					break;
			case 8:
				notifyTuningResult(TuningController.TuningResult.STOP_TUNING_FAILED);
				fireTableChanged(new TableModelEvent(this, 0, rows.size() - 1, 1, TableModelEvent.UPDATE));
		}
	}

	private void onTestStepDone() {
		testedCount++;
		// Counters are reset once every started test has reported, so a later beginTest starts
		// from zero.
		if (testedCount == expectedTestCount) {
			notifyTuningResult(TuningController.TuningResult.TEST_VALUE_OK);
			testedCount = 0;
			expectedTestCount = 0;
			fireTableChanged(new TableModelEvent(this, 0, rows.size() - 1, 5, TableModelEvent.UPDATE));
			fireTableChanged(new TableModelEvent(this, 0, rows.size() - 1, 4, TableModelEvent.UPDATE));
		}
	}

	/**
	 * If every active row failed to start, the run is reported as failed. Otherwise, once
	 * successes and failures together reach the active count, it is reported as partial. For
	 * example, with 3 active rows and events ok, failed, ok, the last event gives 2 + 1 = 3, which
	 * is partial.
	 */
	private void onStartStepFailed() {
		failedStartCount++;
		if (failedStartCount == activeRows.size()) {
			for(VswrRow row : activeRows){
				fireTableCellUpdated(row.getIndex(), 1);
				if(TuningController.stopFlag)break;
			}
			notifyTuningResult(TuningController.TuningResult.START_TUNING_FAILED_UNKNOWNOBJECT);
			failedStartCount = 0;
			if(!TuningController.stopFlag)return;
		}

		if (startedCount + failedStartCount == activeRows.size()) {
			// On a partial start, unchecked rows go to state 2 and the checked rows still get
			// applied.
			for (VswrRow row : uncheckedRows){
				row.setState(2);
				if(TuningController.stopFlag)break;
			}
			applyCheckedRows();
			notifyTuningResult(TuningController.TuningResult.START_TUNING_PARTIAL);
			startedCount = 0;
			failedStartCount = 0;
		}
	}

	/**
	 * Clears the tuning and dirty flags of all active rows before reporting the missing licence.
	 */
	private void onLicenceMissing() {
		for (VswrRow row : activeRows) {
			row.setTuningFlag(false);
			row.setDirtyFlag(false);
			if(TuningController.stopFlag)break;
		}
		notifyTuningResult(TuningController.TuningResult.START_TUNING_FAILED_NO_LICENCE);
	}

	private void onStartStepOk() {
		startedCount++;
		// When all active rows started, the checked rows are applied and the run is reported ok;
		// startedCount then resets.
		if (startedCount == activeRows.size()) {
			applyCheckedRows();
			notifyTuningResult(TuningController.TuningResult.START_TUNING_OK);
			startedCount = 0;
			if(!TuningController.stopFlag) return;
		}

		if (startedCount + failedStartCount == activeRows.size()) {
			for (VswrRow row : uncheckedRows){
				row.setState(2);
				if(TuningController.stopFlag)break;
			}
			applyCheckedRows();
			notifyTuningResult(TuningController.TuningResult.START_TUNING_PARTIAL);
			startedCount = 0;
			failedStartCount = 0;
		}
	}

	/**
	 * Logs first, then fires to listeners, so each result is logged before any listener reacts.
	 */
	private void notifyTuningResult(TuningController.TuningResult result) {
		tuningController.logResult(result);
		tuningController.fireResult(result);
	}

	@Override
	public void handleCheckboxChange(int rowIndex, int columnIndex, Object targetValue) {
		// A null target only redraws the cell.
		if (targetValue == null) {			
			fireTableCellUpdated(rowIndex, columnIndex);
			return;
		}

		boolean isSelectAllSelected = false;
		// For the enabled column, the header checkbox is set if the new value is true, or
		// otherwise if any row is still enabled; a row being disabled gets state -1.
		if (columnIndex == COLUMN_ENABLED) {
			boolean newEnabled = ((Boolean) targetValue).booleanValue();
			VswrRow row = rows.get(rowIndex);
			if (newEnabled) {
				isSelectAllSelected = true;
			} 
			
			if (!newEnabled || TuningController.stopFlag) {
				for (VswrRow r : rows) {				
					if ((Boolean) r.getValue(columnIndex)) {
						isSelectAllSelected = true;
					}
					if(TuningController.stopFlag)break;
				}
				
				row.setState(-1);
			}
			
			tuningController.updateColumn(columnIndex, Boolean.valueOf(isSelectAllSelected));
			if(!TuningController.stopFlag)return;
		}
		
		if (columnIndex == COLUMN_LOWER_VALUE || columnIndex == COLUMN_UPPER_VALUE) {
			fireTableCellUpdated(rowIndex, columnIndex);
			if(!TuningController.stopFlag)return;
		}
		
		// Column 0 changes go to onRowSelected; other columns forward the target value to the
		// controller unchanged.
		if (columnIndex == 0) {
			onRowSelected(rowIndex, columnIndex, targetValue);
			if(!TuningController.stopFlag)return;
		}		
		
		tuningController.updateColumn(columnIndex, targetValue);
	}
	
	
	/**
	 * A Boolean target appends the row to checkedRows or uncheckedRows. An Integer target drives
	 * the header checkbox: 1 sets it, and otherwise it stays set only if some checked row still
	 * holds 1 in column 0.
	 */
	private void onRowSelected(int rowIndex, int columnIndex, Object targetValue) {
		fireTableCellUpdated(rowIndex, columnIndex);
		boolean isSelectAllSelected = false;
		if(targetValue instanceof Boolean){
			if(((Boolean)targetValue)) {
				checkedRows.add(rows.get(rowIndex));
				if(TuningController.stopFlag)uncheckedRows.add(rows.get(rowIndex));
			} else
				uncheckedRows.add(rows.get(rowIndex));
			
			if(!TuningController.stopFlag)return;
		}
		
		boolean all = (((Integer) targetValue).intValue() == 1);
		if(all){
			isSelectAllSelected = true; 
			if(!TuningController.stopFlag){
				tuningController.updateColumn(columnIndex, Boolean.valueOf(isSelectAllSelected));
				return;
			}
		}
		
		if(null!=checkedRows && !checkedRows.isEmpty()){
			Iterator<VswrRow> iter = checkedRows.iterator();
			while (iter.hasNext()) {
				VswrRow row = iter.next();				
				if ((((Integer) row.getValue(0)).intValue() == 1)) {
					isSelectAllSelected = true;
				}
				if(TuningController.stopFlag)break;
			}
		}
		
		tuningController.updateColumn(columnIndex, Boolean.valueOf(isSelectAllSelected));
	}

	/**
	 * Received alarms are applied as active; cleared and removed alarms are applied as inactive,
	 * which drops them from the row's alarm list.
	 */
	public void alarmReceived(Alarm alarm) {
		applyAlarm(alarm, true);
	}

	public void alarmsReceived(List alarms) {
		for (int i = 0; i < alarms.size(); i++) {
			Alarm alarm = (Alarm) alarms.get(i);
			applyAlarm(alarm, true);
			if(TuningController.stopFlag)break;
		}
	}

	public void alarmCleared(Alarm alarm) {
		applyAlarm(alarm, false);
	}

	public void alarmsCleared(List alarms) {
		for (int i = 0; i < alarms.size(); i++) {
			Alarm alarm = (Alarm) alarms.get(i);
			applyAlarm(alarm, false);
			if(TuningController.stopFlag)break;
		}
	}

	public void alarmRemoved(Alarm alarm) {
		applyAlarm(alarm, false);
	}

	public void alarmsRemoved(List alarms) {
		for (int i = 0; i < alarms.size(); i++) {
			Alarm alarm = (Alarm) alarms.get(i);
			applyAlarm(alarm, false);
			if(TuningController.stopFlag)break;
		}
	}

	/**
	 * Nothing depends on controller state changes; editability is read from the controller on each
	 * query instead.
	 */
	@Override
	public void onStateChanged(boolean isRunning) {		
	}

	public boolean isRowReadOnly(int rowIndex, int columnIndex) {		
		return false;
	}

	/**
	 * Returns whether a cell is locked. Cells outside the column range are
	 * always locked; the enabled column is locked while it is not editable.
	 * 
	 * @param rowIndex
	 * @param columnIndex
	 * @return true if cell should be locked
	 */
	public boolean isCellLocked(int rowIndex, int columnIndex) {
		if (columnIndex < 0 || columnIndex > getColumnCount() - 1) {
			return true;
		}
		if (columnIndex == COLUMN_ENABLED) {
			return !isCellEditable(rowIndex, columnIndex);
		} else {
			return false;
		}
	}

	/**
	 * Returns whether the given row is selected.
	 * 
	 * @param rowIndex
	 * @param columnIndex
	 * @return true if row is selected
	 */
	public boolean isRowSelected(int rowIndex, int columnIndex) {
		// rows.get throws for an out-of-range index before the null check; the check only covers a
		// null element.
		VswrRow row = rows.get(rowIndex);
		if (row != null) {
			return row.isChecked();
		}
		return false;
	}

	/**
	 * Returns the class of a cell, which is the class of its column.
	 * 
	 * @param rowIndex
	 * @param columnIndex
	 * @return the cell class
	 */
	public Class getCellClass(int rowIndex, int columnIndex) {
		return getColumnClass(columnIndex);
	}

	/**
	 * Returns the hint text of a cell: the allowed range for editable value
	 * cells and the alarm description for the status column.
	 * 
	 * @param rowIndex
	 * @param columnIndex
	 * @return the hint text or null
	 */
	public String getCellDisplayText(int rowIndex, int columnIndex) {
		// Range hints show only for enabled, editable value cells; the status hint comes from the
		// row's current alarm regardless of editability.
		String text = null;
		VswrRow row = rows.get(rowIndex);
		if ((Boolean) row.getValue(COLUMN_ENABLED) && this.isCellEditable(rowIndex, columnIndex)) {
			if (columnIndex == COLUMN_LOWER_VALUE) {
				String value = row.getLowerMin() + LOOKUP_STRINGS[16] + row.getLowerMaxDisplay();
				text = messages.getString(LOOKUP_STRINGS[15]) + value + "";
			} else if (columnIndex == COLUMN_UPPER_VALUE) {
				String value = row.getUpperDisplayMin() + LOOKUP_STRINGS[17] + row.getUpperDisplayMax();
				text = messages.getString(LOOKUP_STRINGS[14]) + value + "";
			}
		}
		if (columnIndex == COLUMN_STATUS) {
			if (row.getAlarm() != null) {
				text = row.getAlarm().getDescription();
			}
		}
		return text;
	}

	@Override
	public void afterEdit(Object value, int rowIndex, int columnIndex) {
		// The row is marked dirty before the base class handles the edit.
		VswrRow row = rows.get(rowIndex);
		row.setDirty(true);
		super.afterEdit(value, rowIndex, columnIndex);
	}

	@Override
	public void commitEdit(Object value, int rowIndex, int columnIndex) {
		// For the upper column, a valid non-empty value sets column 0 to 1 and flags the row as
		// upper-edited and checked. An invalid value goes to idleEdit. For example, typing 1.5
		// over an existing 1.5 counts as invalid and reverts the flags.
		if (columnIndex == COLUMN_UPPER_VALUE) {
			VswrRow row = rows.get(rowIndex);
			if (isValidEdit(value, rowIndex, columnIndex)) {
				if (!"".equals(value)) {
					row.setValue(0, 1);
					row.setUpperEdited(true);
					row.setCheckedFlag(true);				
					if(TuningController.stopFlag)idleEdit(row);
				}
			} else {
				idleEdit(row);
			}
			if(!TuningController.stopFlag){
				super.commitEdit(value, rowIndex, columnIndex);
				return;
			}
		}
		
		// The lower column follows the same rules inline. An empty valid value is committed as is;
		// an invalid value clears the flags and sets column 0 to -1 unless a lower value was
		// already set.
		if (columnIndex == COLUMN_LOWER_VALUE) {
			VswrRow row = rows.get(rowIndex);
			if (isValidEdit(value, rowIndex, columnIndex)) {
				if ("".equals(value)) {					
					super.commitEdit(value, rowIndex, columnIndex);
					return;
				}
				row.setValue(0, 1);
				row.setLowerEdited(true);
				row.setCheckedFlag(true);
				if(!TuningController.stopFlag){
					super.commitEdit(value, rowIndex, columnIndex);				
					return;
				}
			}
			
			row.setLowerEdited(false);
			row.setCheckedFlag(false);
			
			if(!row.isLowerSet())
				row.setValue(0, -1);
		}
		
		super.commitEdit(value, rowIndex, columnIndex);
	}

	/**
	 * Reverts the upper-edit flags; column 0 falls back to -1 only when no upper value is set on
	 * the row.
	 */
	private void idleEdit(VswrRow row) {
		row.setUpperEdited(false);
		row.setCheckedFlag(false);	
		
		if(!row.isUpperSet())
			row.setValue(0, -1);
	}

	@Override
	public boolean isCellMovable(int rowIndex, int columnIndex) {
		return false;
	}

	@Override
	public boolean isCellResizable(int rowIndex, int columnIndex) {
		return false;
	}
	
	/**
	 * An edit counts as valid when it changes the stored number: 2.0 over 2.0 gives Double.compare
	 * 0 and false. Unparseable text returns true, and isValidInput rejects it separately.
	 */
	@Override
	public boolean isValidEdit(Object value, int rowIndex, int columnIndex) {
		if (columnIndex == COLUMN_LOWER_VALUE || columnIndex == COLUMN_UPPER_VALUE) {
			double newValue;
			try {
				newValue = Double.valueOf((String) value);
			} catch (Exception e) {
				return true;
			}

			double oldValue = 0.0D;
			if (columnIndex == COLUMN_LOWER_VALUE) {
				oldValue = rows.get(rowIndex).getLowerValue();
			} else if (columnIndex == COLUMN_UPPER_VALUE) {
				oldValue = rows.get(rowIndex).getUpperValue();
			}

			return Double.compare(newValue, oldValue) != 0;
		}

		return true;
	}

	@Override
	public boolean isValidInput(Object value, int rowIndex, int columnIndex) {
		// Any parse or cast failure, including a non-String value, is caught and reported as
		// invalid input.
		if (columnIndex == COLUMN_LOWER_VALUE || columnIndex == COLUMN_UPPER_VALUE) {
			try {
				Double.valueOf((String) value);
			} catch (Exception e) {
				return false;
			}
		}
		return true;
	}

	/**
	 * The lower column must lie within lowerMin to lowerMax and the upper column within upperMin
	 * to upperDisplayMax. Both must be a multiple of DEFAULT_STEP, tested on values scaled by 10:
	 * with step 0.5, 2.25 gives 22.5 % 5 = 2.5 and fails. Even in range, a row without a primary
	 * alarm fails while the controller reports its limit reached.
	 */
	public boolean isValueInRange(int rowIndex, int columnIndex) {

		if (columnIndex == COLUMN_LOWER_VALUE || columnIndex == COLUMN_UPPER_VALUE) {
			VswrRow row = rows.get(rowIndex);
			if (row != null) {
				double value = (Double) row.getValue(columnIndex);
				if (Double.compare(value, (columnIndex == COLUMN_LOWER_VALUE ? row.getLowerMin() : row
						.getUpperMin())) < 0
						|| Double
								.compare(
										value,
										(columnIndex == COLUMN_LOWER_VALUE ? row.getLowerMax() : row
												.getUpperDisplayMax())) > 0
						|| Double.compare((value * 10 % (DEFAULT_STEP * 10)), 0) != 0) {
					return false;
				} else if (!row.hasPrimaryAlarm() && tuningController.isLimitReached()) {
					return false;
				}
			}
		}

		return true;
	}

	/**
	 * First decoding step of the masked string constants.
	 */
	private static char[] toMaskedChars(String value) {
		// Only a one-character input has its character XORed with 0x26; empty and longer inputs
		// pass through unchanged before unmask.
		char[] chars = value.toCharArray();
		if (chars.length < 2 && chars.length != 0) {
			chars[0] = (char) (chars[0] ^ 0x26);
		}
		return chars;
	}

	/**
	 * Second decoding step of the masked string constants.
	 */
	private static String unmask(char[] chars) {
		// Every character is XORed with one of five keys chosen by its position modulo 5, so the
		// key sequence repeats every five characters; the result is interned.
		for (int pos = 0; pos < chars.length; pos++) {
			int key;
			switch (pos % 5) {
				case 0:
					key = 1;
					break;
				case 1:
					key = 85;
					break;
				case 2:
					key = 103;
					break;
				case 3:
					key = 43;
					break;
				default:
					key = 38;
					break;
			}
			chars[pos] = (char) (chars[pos] ^ key);
		}
		return new String(chars).intern();
	}

	static {
		// Eighteen slots cover every LOOKUP_STRINGS index used in this class, 0 through 17. Each
		// pass converts tmp, stores it in the slot for that index and resets tmp.
		String[] lookup = new String[18];

		String tmp = "";
		for (int index = 0; index < lookup.length; ++index) {
			tmp = unmask(toMaskedChars(tmp));
			switch (index) {
				case 0:
					lookup[0] = tmp;
					tmp = "";
					break;
				case 1:
					lookup[1] = tmp;
					tmp = "";
					break;
				case 2:
					lookup[2] = tmp;
					tmp = "";
					break;
				case 3:
					lookup[3] = tmp;
					tmp = "";
					break;
				case 4:
					lookup[4] = tmp;
					tmp = "";
					break;
				case 5:
					lookup[5] = tmp;
					tmp = "";
					break;
				case 6:
					lookup[6] = tmp;
					tmp = "";
					break;
				case 7:
					lookup[7] = tmp;
					tmp = "";
					break;
				case 8:
					lookup[8] = tmp;
					tmp = "";
					break;
				case 9:
					lookup[9] = tmp;
					tmp = "";
					break;
				case 10:
					lookup[10] = tmp;
					tmp = "";
					break;
				case 11:
					lookup[11] = tmp;
					tmp = "";
					break;
				case 12:
					lookup[12] = tmp;
					tmp = "";
					break;
				case 13:
					lookup[13] = tmp;
					tmp = "";
					break;
				case 14:
					lookup[14] = tmp;
					tmp = "";
					break;
				case 15:
					lookup[15] = tmp;
					tmp = "";
					break;
				case 16:
					lookup[16] = tmp;
					tmp = "";
					break;
				case 17:
					lookup[17] = tmp;
					tmp = "";
					break;
			}
		}
		// Assigned before any instance is built, so the columnNames initializer and all methods
		// can read it.
		LOOKUP_STRINGS = lookup;

		// Any exception thrown by these metadata lookups fails class initialization, leaving the
		// class unusable.
		RamlMetadata raml = RamlBundleUtil.getMetadata(FactoryMode.getCurrent());
		RamlValues values = (RamlValues) raml.getParameter(unmask(toMaskedChars("")), unmask(toMaskedChars("")))
				.getValue();
		DEFAULT_MIN_X = (Double) values.getMax();
		DEFAULT_MIN_Y = (Double) values.getMin();
		// DEFAULT_STEP is both the edit granularity in isValueInRange and the X offset in
		// applyRowCoordinates.
		DEFAULT_STEP = (Double) values.getStep();
		values = (RamlValues) raml.getParameter(unmask(toMaskedChars("")), unmask(toMaskedChars(""))).getValue();
		DEFAULT_MAX_Y = (Double) values.getMax();
		DEFAULT_MAX_X = (Double) values.getMin();
		// DEFAULT_GAP_Y is only used as the Y offset for rows whose Y bounds are equal.
		DEFAULT_GAP_Y = (Double) values.getStep();
	}
}
