/*
 * Backs a Swing table of RF modules that support VSWR, one row per module, and keeps its
 * selection, tuning and test state in step with device status callbacks and live alarms. The
 * constructor builds the sorted rows from the cabinet hardware model, applies alarms that are
 * already active, then subscribes to alarm changes and to property changes on each row's hardware
 * item. A tuning round runs in order: refreshSelection captures the checked rows, start results
 * and cell-id events sort them into tuned and failed lists, and per-row status callbacks are
 * counted until a round is complete. Each outcome goes to the VswrContext as a state, and affected
 * cells are repainted through table events.
 */
package com.nokia.em.bts.common.antenna.vswr;

import com.nokia.em.bts.common.hwmodel.BTSHwModelService;
import com.nokia.em.bts.common.hwmodel.CabinetModel;
import com.nokia.em.bts.common.hwmodel.CellHwModel;
import com.nokia.em.bts.common.hwmodel.HwCell;
import com.nokia.em.bts.common.hwmodel.HwItem;
import com.nokia.em.bts.common.factory.FactoryMode;
import com.nokia.em.bts.common.util.ui.EditableTableModel;
import com.nokia.em.bts.rp.master.alarm.AlarmSource;
import com.nokia.em.poseidon.PoseidonRuntime;
import com.nokia.em.poseidon.frameworks.alarm.AlarmInfo;
import com.nokia.em.poseidon.frameworks.i18n.MessageBundle;
import com.nokia.em.poseidon.frameworks.i18n.MessageBundleFactory;
import com.nokia.em.poseidon.frameworks.raml.metadata.RamlMetadata;
import com.nokia.em.poseidon.frameworks.raml.metadata.values.RangeValue;
import com.nokia.em.poseidon.gui.common.edittable.IconTextValue;
import com.nokia.em.poseidon.services.alarms.AlarmChangeListener;
import com.nokia.em.poseidon.services.alarms.AlarmService;
import com.nokia.em.sitemgr.frameworks.raml.ConfigUtils;
import com.nokia.em.sitemgr.services.conninfo.ConnInfoChecker;
import com.nokia.widgets.table.CellEditRules;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

import javax.swing.event.TableModelEvent;

import org.apache.log4j.Logger;

public class VswrTableModel extends EditableTableModel implements VswrMonitorListener, AlarmChangeListener, PropertyChangeListener, CellEditRules
{
    /**
     * Column 7 (COLUMN_ALARM) is only reported in the extended view, so the basic count of 7 hides
     * it.
     */
    public static final int COLUMN_COUNT_EXTENDED     = 8;
    public static final int COLUMN_COUNT_BASIC        = 7;

    public static final int COLUMN_CELL_ID          = 0;
    public static final int COLUMN_SELECTED             = 1;

    public static final int COLUMN_ROW_INDEX        = 2;
    public static final int COLUMN_NAME             = 3;
    public static final int COLUMN_MIN_VALUE        = 4;
    public static final int COLUMN_MAX_VALUE        = 5;
    public static final int COLUMN_STATE            = 6;
    public static final int COLUMN_ALARM            = 7;
    /**
     * Only alarms whose type text begins with one of these two four-digit codes reach a row;
     * applyAlarm drops all others.
     */
    public static final int ALARM_CODE_FIRST        = 1837;
    public static final int ALARM_CODE_SECOND       = 1838;

    /**
     * Set once in the static initializer from configuration metadata and used by setRowBounds when
     * a hardware item has no ranges of its own.
     */
    public static final double defaultTop;
    public static final double defaultLeft;
    
    public static final double defaultBottom;
    public static final double defaultRight;
    
    /**
     * Step sizes from the same metadata; besides spreading equal bounds, marginY sets the step
     * that isCellValueInRange requires values to land on.
     */
    public static final double marginX;
    public static final double marginY;
    
    private VswrContext controller;
    
    /**
     * Sorted at load time, and each row's index matches its position here, so row.getIndex() can
     * be passed to table events.
     */
    private List<VswrRow> allRows;
    /**
     * These three lists stay null until refreshSelection runs, so the getters, the text builders,
     * resetAllRows and the cell-id event path all need a selection refresh first.
     */
    private List<VswrRow> selectedRows;
    private List<VswrRow> tunedRows;
    private List<VswrRow> failedRows;
    
    /**
     * Status callbacks are counted per row and compared with the list sizes to spot the end of a
     * round; each handler zeroes its counters once the round it watches is complete.
     */
    private int startOkCount = 0;    
    private int testOkCount = 0;    
    private int testTotalCount = 0;
    private int stopCount = 0;
    private int startFailCount = 0;      
    
    /**
     * Headers are indexed by column constant, so the order here must follow COLUMN_CELL_ID through
     * COLUMN_ALARM; column 0 has an empty header.
     */
    private String columnNames[] =
    {
        "", 
        strings[1], 
        strings[4],
        strings[3],        
        strings[2], 
        strings[5], 
        strings[0],
        strings[6]
    };
    
    private Logger logger = Logger.getLogger(VswrTableModel.class);
    
    /**
     * Assigned last in the constructor; tooltips use it, while rows and alarms are already set up
     * before it exists.
     */
    private MessageBundle translator;
    
    /**
     * The order matters: rows must exist before active alarms are matched by name and before
     * listeners are attached to their hardware items.
     */
    public VswrTableModel(VswrContext controller)
    {
        this.controller = controller;
        
        loadRows();
        loadActiveAlarms();
        registerRowListeners();

        translator = MessageBundleFactory.getInstance().getBundle(getClass());      
    }
    
    public List<VswrRow> getSelectedRows()
    {
        return selectedRows;
    }
    
    public List<VswrRow> getAllRows()
    {
        return this.allRows;
    }
    
    public List<VswrRow> getTunedRows()
    {
        return this.tunedRows;
    }
    
    public List<VswrRow> getFailedRows()
    {
        return this.failedRows;
    }

    /**
     * Replays every alarm that is already active as an added alarm, then registers for later
     * changes, so the table starts with the current alarm state.
     */
    private void loadActiveAlarms()
    {
        AlarmService poseidonManager = ((AlarmService) PoseidonRuntime.getInstance().getService(AlarmService.class));

        List<AlarmInfo> activeAlarms = poseidonManager.getAllActiveAlarms();
        
        for (AlarmInfo alarmInfo : activeAlarms)
        {
            applyAlarm(alarmInfo, true);
        }
        
        poseidonManager.addAlarmChangeListener(this);
    }
    
    /**
     * Maps an alarm to a row by the text "cell name + space + item name", found from the alarm
     * source's item id, and then adds it to or removes it from every row with that exact name.
     */
    private void applyAlarm(AlarmInfo alarmInfo, boolean apply)
    {
        String alarmTypeStr = (String) alarmInfo.getAttribute(strings[20]);

        if (alarmTypeStr == null)
        {
            return;
        }
        
        // Parses the first four characters as the alarm code, so a type text shorter than four
        // characters or one with a non-numeric start raises an exception here.
        int alarmType = Integer.parseInt(alarmTypeStr.substring(0,4));
        
        if (alarmType != ALARM_CODE_FIRST && alarmType != ALARM_CODE_SECOND)
        {
            return;
        }
        
        // Stays empty if no hardware item has the source id, and then no row name matches it.
        String alarmLocation = "";
        
        AlarmSource source =
              (AlarmSource) alarmInfo.getAttribute(strings[17]);
        
        int itemId = source.getItemId();

        BTSHwModelService poseidonManager = ((BTSHwModelService) PoseidonRuntime.getInstance().getService(BTSHwModelService.class));
        
        CabinetModel cmodel = poseidonManager.getCabinetModel(CabinetModel.class);
        
        List cellList = cmodel.getCells();
        
        // The break below leaves only the inner item loop, so the scan goes on through later cells
        // and a later match would overwrite the location.
        for (HwCell hwCell : (List<HwCell>) cellList)
        {
            Iterator iterator = hwCell.getItems().iterator();
            
            while (iterator.hasNext())
            {
                HwItem hwItem = (HwItem) iterator.next();
                
                if (hwItem.getId() == itemId)
                {
                    HwCell hwCell2 = hwItem.getCell();
                    
                    alarmLocation = hwCell2.getName() + " ";
                    alarmLocation += hwItem.getName();
                    break;
                }
            }
        }
        
        
        for (VswrRow row : allRows)
        {
            String rowName = (String) row.getValue(COLUMN_NAME);
            
            if (alarmLocation.equals(rowName))
            {
                applyAlarmToRow(alarmInfo, apply, row);
                // Severity, or -1 for a removal, is worked out only for the debug log line.
                int value = -1;
                if (apply) value = alarmInfo.getSeverity();  

                this.fireTableCellUpdated(this.allRows.indexOf(row), COLUMN_STATE);
                
                logger.debug(strings[16] + alarmTypeStr + strings[19] + apply + strings[18] + value);
            }
        }
    }

    /**
     * Keeps the row's state column equal to the highest severity among its stored alarms, or -1
     * when none remain.
     */
    private void applyAlarmToRow(AlarmInfo alarmInfo, boolean apply, VswrRow row)
    {
        if (apply)
        {
            row.addAlarm(alarmInfo);
        }
        else
        {
            row.removeAlarm(alarmInfo);
        }
        
        if (row.getAlarms().size() > 0)
        {
            // the row shows the alarm with the highest severity
            AlarmInfo maxInfo = (AlarmInfo) row.getAlarms().get(row.getAlarms().size()-1); 
            
            // Scanning runs from the end with a strict comparison, so on ties the later alarm
            // wins; for severities [2, 5, 5] the alarm at index 2 stays the top one.
            for (int i = row.getAlarms().size()-2; i >= 0; i--)
            {
                if (((AlarmInfo) row.getAlarms().get(i)).getSeverity() > maxInfo.getSeverity())
                {
                    maxInfo = (AlarmInfo) row.getAlarms().get(i);
                }
            }
            
            row.setValue(COLUMN_STATE, maxInfo.getSeverity());
            row.setTopAlarm(maxInfo);
        }
        else
        {
            // With no alarms left the state becomes -1 and the top alarm is set to the alarm just
            // processed.
            row.setValue(COLUMN_STATE, -1);
            row.setTopAlarm(alarmInfo);
        }

    }
    
    /**
     * Builds a row only for RF modules that have a visible cell, support VSWR and give a non-empty
     * cell id text, and then sorts the rows by VswrRow's natural ordering.
     */
    private void loadRows()
    {
        this.allRows = new ArrayList<VswrRow>();
        
        BTSHwModelService poseidonManager = ((BTSHwModelService) PoseidonRuntime.getInstance().getService(BTSHwModelService.class));
        
        CabinetModel cmodel = poseidonManager.getCabinetModel(CabinetModel.class);
        
        List<HwItem> rruList = cmodel.getRfModules();
        for (HwItem rru : rruList)
        {
            HwCell cell = rru.getCell();
            if (cell != null && !cell.isHidden() && rru.isVswrSupported())
            {
                String name = cell.getName() + " ";
                name += rru.getName();
                int id = rru.getId();
                String rfuCell = buildCellIds(rru);
                
                if (!"".equalsIgnoreCase(rfuCell))
                {
                    VswrRow row = new VswrRow(id, rfuCell, name, cell.getCellType(), rru.getWideId());

                    // Save hw item reference on row also
                    row.setHwItem(rru);
                    row.setCellName(this.resolveCellName(row.getHwItem()));                    
                    setRowBounds(rru, row);
                    
                    row.setListener(this);
                    
                    this.allRows.add(row);
                }
            }
        }
        
        Collections.sort(this.allRows);
        
        // Indexes are given after sorting so that each row's index is its final table row.
        for (int i = 0; i < this.allRows.size(); i++)
        {
            this.allRows.get(i).setIndex(i);
        }
    }
    
    /**
     * Copies the item's own ranges when present, laid out as [[xMin, yMin], [xMax, yMax]], or else
     * the metadata defaults, into the row's bounds and edit limits.
     */
    private void setRowBounds(HwItem item, VswrRow row)
    {
        Double xMin = defaultLeft;
        Double yMin = defaultTop;
        Double xMax = defaultRight;
        Double yMax = defaultBottom;
        
        if (item.hasRanges()) 
        {
            double[][] values = item.getRanges();
            xMin = values[0][0];
            yMin = values[0][1];
            xMax =  values[1][0];
            yMax = values[1][1];
        }
        
        row.setXMin(xMin.doubleValue());
        row.setYMin(yMin.doubleValue());
        row.setXMax(xMax.doubleValue());
        row.setYMax(yMax.doubleValue());
        
        // Equal bounds are moved apart by one step
        row.setXMinLimit(xMin.equals(xMax)?xMin + marginY : xMin);
        row.setYMaxLimit(yMin.equals(yMax)?yMax - marginX : yMax);
    }

    /**
     * Joins the ids of the module's cell models, writing strings[7] before each id, and then cuts
     * off the first two characters of the joined text.
     */
    private String buildCellIds(HwItem rfu)
    {
        StringBuffer cellIds = new StringBuffer();
        
        for (CellHwModel cellModel : rfu.getCellModels())
        {
            cellIds.append(strings[7]).append(cellModel.getCellId());
        }
        
        String cellId = cellIds.toString();
        
        // An item with no cell models gives an empty string here, which loadRows takes as a reason
        // to skip it.
        if (cellId.length() < 2)
        {
            return cellId;
        }
        
        cellId = cellId.substring(2);
        
        return cellId;
    }
    
    /**
     * Joins the names of the tuned rows, with strings[15] between neighbours; an empty list gives
     * "".
     */
    public String getTunedText()
    {
        StringBuffer sb = new StringBuffer("");
        
        for (int i = 0; i < this.tunedRows.size(); i++)
        {
            VswrRow singleRow = this.tunedRows.get(i);

            if (i != 0)
            {
                sb.append(strings[15]);
            }

            String rowString = (String) singleRow.getValue(COLUMN_NAME);
            
            sb.append(rowString);
        }

        return sb.toString();
    }
    
    /**
     * Same as getTunedText, but for failed rows and with strings[14] as the separator.
     */
    public String getFailedText()
    {
        StringBuffer sb = new StringBuffer("");

        for (int i = 0; i < this.failedRows.size(); i++)
        {
            VswrRow singleRow = this.failedRows.get(i);

            if (i != 0)
            {
                sb.append(strings[14]);
            }

            String rowString = (String) singleRow.getValue(COLUMN_NAME);
            
            sb.append(rowString);
        }

        return sb.toString();
    }
    
    /**
     * Starts a tuning round: zeroes every counter, replaces the three lists, and records each
     * checked row as selected after calling prepareTuning on it.
     */
    public void refreshSelection()
    {
    	resetCounters();
    	
        this.selectedRows = new ArrayList<VswrRow>();
        this.tunedRows = new ArrayList<VswrRow>();
        this.failedRows = new ArrayList<VswrRow>();
        
        for (int i = 0; i < this.allRows.size(); i++)
        {
            VswrRow row = this.allRows.get(i);
            
            if ((Boolean) row.getValue(COLUMN_SELECTED))
            {
                row.prepareTuning();
                this.selectedRows.add(row);
            }
        }
        
        //update table
        this.fireTableChanged(new TableModelEvent(this, 0, allRows.size()-1, COLUMN_SELECTED));
    }
    
    /**
     * Starts a test on every row that is checked and modified, and counts them, so that
     * onTestValueDone can tell when the last result has come in.
     */
    public void beginTestValues()
    {
        testOkCount = 0;
        testTotalCount = 0;
        
        for (int i = 0; i < this.allRows.size(); i++)
        {
            VswrRow row = this.allRows.get(i);
            
            if ((Boolean) row.getValue(COLUMN_SELECTED) && row.isModified())
            {
                row.startTest();
                testTotalCount++;
            }
        }
        
      //update table
        this.fireTableChanged(new TableModelEvent(this, 0, allRows.size()-1, COLUMN_MAX_VALUE));
        this.fireTableChanged(new TableModelEvent(this, 0, allRows.size()-1, COLUMN_MIN_VALUE));
    }
    
    /**
     * Suspends each checked row that is tuning and repaints its limits, then resets any checked
     * rows that are not tuning.
     */
    public void suspendSelectedRows()
    {
        for (int i = 0; i < this.allRows.size(); i++)
        {
            VswrRow row = this.allRows.get(i);
            
            if ((Boolean) row.getValue(COLUMN_SELECTED) && row.isTuning())
            {
                row.suspend();
                fireTableCellUpdated(row.getIndex(), COLUMN_MAX_VALUE);
                fireTableCellUpdated(row.getIndex(), COLUMN_MIN_VALUE);
            }
        }
        refreshRowStates();
    }
    
    /**
     * Mirror of suspendSelectedRows, calling resume on the same set of rows.
     */
    public void resumeSelectedRows()
    {
        for (int i = 0; i < this.allRows.size(); i++)
        {
            VswrRow row = this.allRows.get(i);
            
            if ((Boolean) row.getValue(COLUMN_SELECTED) && row.isTuning())
            {
                row.resume();
                fireTableCellUpdated(row.getIndex(), COLUMN_MAX_VALUE);
                fireTableCellUpdated(row.getIndex(), COLUMN_MIN_VALUE);
            }
        }
        refreshRowStates();
    }
    
    /**
     * Resets every checked row whatever its tuning state; refreshRowStates runs again only if some
     * rows failed, and the counters are cleared last.
     */
    public void resetAllRows()
    {        
        for (int i = 0; i < this.allRows.size(); i++)
        {
            VswrRow row = this.allRows.get(i);
            
            if ((Boolean) row.getValue(COLUMN_SELECTED))
            {
                row.reset();
                fireTableCellUpdated(row.getIndex(), COLUMN_CELL_ID);
                fireTableCellUpdated(row.getIndex(), COLUMN_MAX_VALUE);
                fireTableCellUpdated(row.getIndex(), COLUMN_MIN_VALUE);
            }
        }
        
        if (this.failedRows.size() > 0)
        {
            refreshRowStates();
        }
        
        resetCounters();
    }
    
    /**
     * Resets checked rows that are not tuning and repaints their cell-id and limit cells; tuning
     * rows are left alone.
     */
    public void refreshRowStates()
    {
        
        for (int i = 0; i < this.allRows.size(); i++)
        {
            VswrRow row = this.allRows.get(i);
            
            if ((Boolean) row.getValue(COLUMN_SELECTED) && !row.isTuning())
            {
                row.reset();
                fireTableCellUpdated(row.getIndex(), COLUMN_CELL_ID);
                fireTableCellUpdated(row.getIndex(), COLUMN_MAX_VALUE);
                fireTableCellUpdated(row.getIndex(), COLUMN_MIN_VALUE);
            }
        }
    }
    
    /**
     * Starts tuning only on those rows in the tuned list that still report they are tuning.
     */
    public void tuneTunedRows()
    {
        for (VswrRow row : this.tunedRows)
        {
            if (row.isTuning())
            {
                row.startTuning();
                fireTableCellUpdated(row.getIndex(), COLUMN_MAX_VALUE);
                fireTableCellUpdated(row.getIndex(), COLUMN_MIN_VALUE);
            }
        }
    }
    
    private void resetCounters()
    {
    	startOkCount = 0;    	
        testOkCount = 0;    
        testTotalCount = 0;
        stopCount = 0;
        startFailCount = 0;        
    }

    
    @Override
    public int getRowCount()
    {
        return allRows.size();
    }
    
    /**
     * ConnInfoChecker decides the view mode on each call, so the column count can change while the
     * table exists.
     */
    @Override
    public int getColumnCount()
    {
        if (ConnInfoChecker.isExtendedView())
        {
            return COLUMN_COUNT_EXTENDED;
        }
        else
        {
            return COLUMN_COUNT_BASIC;
        }
        
    }
    
    @Override
    public Object getValueAt(int row, int column)
    {
        return allRows.get(row).getValue(column);
    }
    
    @SuppressWarnings("unchecked")
    @Override
    public Class getColumnClass(int column)
    {
        switch (column)
        {
            case COLUMN_CELL_ID:
                return IconTextValue.class;
            case COLUMN_SELECTED:
                return Boolean.class;
            case COLUMN_NAME:
                return String.class;
            case COLUMN_ROW_INDEX:
                return String.class;
            case COLUMN_MIN_VALUE:
                return Double.class;
            case COLUMN_MAX_VALUE:
                return Double.class;
            case COLUMN_STATE:
                return IconTextValue.class;
            case COLUMN_ALARM:
                // The alarm column returns null as its class, while unknown indexes fall back to
                // Object.
                return null;
            default:
                return Object.class;
        }
    }

    /**
     * A cell whose hardware cell is not configurable is never editable; after that the rules
     * depend on the column and on the controller's state.
     */
    @Override
    public boolean isCellEditable(int row, int column)
    {
        if (!this.allRows.get(row).getHwItem().getCell().isConfigurable())
        {
            return false;
        }
        
        if (COLUMN_CELL_ID == column)
        {
            return false;
        }
        else if (COLUMN_SELECTED == column)
        {
            // The selection checkbox is locked while tuning is active or stopping, when not
            // connected, or in read-only mode.
            return !controller.isTuningActive() && !controller.isStopping() && 
                controller.isConnected() && !controller.isReadOnly();
        }
        else if (COLUMN_NAME == column)
        {
            return false;
        }
        else if (COLUMN_ROW_INDEX == column)
        {
            return false;
        }
        else if (COLUMN_STATE == column)
        {
            return false;
        }
        else if (COLUMN_ALARM == column)
        {
            return false;
        }
        else if (COLUMN_MIN_VALUE == column || COLUMN_MAX_VALUE == column)
        {
           // Limits can be edited only on a checked row that is tuning, and only while the
           // controller is neither testing nor actively tuning, is connected and is not read-only.
           VswrRow row1 = allRows.get(row);
           boolean selected1 = (Boolean) row1.getValue(COLUMN_SELECTED);
    
           return row1.isTuning() && selected1 == true && !controller.isTesting() && !controller.isTuningActive() && 
               controller.isConnected() && !controller.isReadOnly();
        }
        else
        {
            return false;
        }
    }
    
    /**
     * Limit columns accept only String input and parse it to a Double; any other value type for
     * these columns is not stored, but the cell is still repainted.
     */
    @Override
    public void setValueAt(Object value, int row, int column)
    {
        VswrRow singleRow = allRows.get(row);

        if (COLUMN_MAX_VALUE == column || COLUMN_MIN_VALUE == column)
        {
            if (value instanceof String)
            {
                if (isInputValid())
                {
                    singleRow.setValue(column, Double.valueOf((String) value));
                    fireTableCellUpdated(row, column);
                    return;
                }
                else
                {
                    // When isInputValid() is false the limit is stored as 0.0 instead of the text
                    // that was typed.
                    singleRow.setValue(column, Double.valueOf(0.0D));
                }
            }
        }
        else
        {
            singleRow.setValue(column, value);
        }
        
        fireTableCellUpdated(row, column);
    }
    
    @Override
    public String getColumnName(int column)
    {
        return columnNames[column];
    }
    
    /**
     * Routes device status codes: 0 and 2 count start results, 7 and 8 end a stop, 5 and 6 give
     * test results, and 1 is a licence failure; any other code is ignored.
     */
    @Override
    public void onVswrStatus(int status, int rfuWideId)
    {
        switch (status)
        {
        case 2:
            onStartTuningResult();
            break;
        case 0:
            onStartTuningOk();
            break;
        case 7:
            // The stop counts as successful only when one code 7 has come in for every tuned row;
            // the counter is zeroed after the notification.
            stopCount++;
            if (stopCount == this.tunedRows.size())
            {
                notifyState(VswrContext.State.STOP_TUNING_OK);
                stopCount = 0;
                this.fireTableChanged(new TableModelEvent(this, 0, allRows.size()-1, COLUMN_SELECTED));
            }
            break;
        case 8:
            // A single stop failure is reported at once and does not touch stopCount.
            notifyState(VswrContext.State.STOP_TUNING_FAILED);
            this.fireTableChanged(new TableModelEvent(this, 0, allRows.size()-1, COLUMN_SELECTED));
            break;
        case 6:
            // A test failure marks every checked row with the reporting wide id with result 1 and
            // notifies at once, leaving the test counters as they were.
            for (VswrRow row : allRows)
            {
                if ((Boolean) row.getValue(COLUMN_SELECTED) && row.getWideId() == rfuWideId)
                {
                    row.setTestResult(1);
                }
            }
            //update table
            notifyState(VswrContext.State.TEST_VALUE_FAILED);
            this.fireTableChanged(new TableModelEvent(this, 0, allRows.size()-1, COLUMN_MAX_VALUE));
            this.fireTableChanged(new TableModelEvent(this, 0, allRows.size()-1, COLUMN_MIN_VALUE));
            break;
        case 5:
            onTestValueDone();
            break;
        case 1:
            // If the controller skips the licence check, this status is ignored.
            if (controller.isLicenceCheckSkipped())
            {
                break;
            }
            onNoLicence();
            break;
        default:
            break;
        }
    }

    /**
     * For example, with testTotalCount 3 the third call brings testOkCount to 3, reports
     * TEST_VALUE_OK and zeroes both counters.
     */
    private void onTestValueDone()
    {
        // notify when all required rows have been tested
        testOkCount++;
        if (testOkCount == testTotalCount)
        {
            notifyState(VswrContext.State.TEST_VALUE_OK);
            testOkCount = 0;
            testTotalCount = 0;
            this.fireTableChanged(new TableModelEvent(this, 0, allRows.size()-1, COLUMN_MAX_VALUE));
            this.fireTableChanged(new TableModelEvent(this, 0, allRows.size()-1, COLUMN_MIN_VALUE));
        }
    }

    /**
     * Counts one start failure; ending the round needs every selected row to have answered with
     * either this or onStartTuningOk.
     */
    private void onStartTuningResult()
    {
        startFailCount++;

        // if all selected failed, update table and report the failure
        if (startFailCount == selectedRows.size())
        {
            // When every selected row has failed, the only action is repainting their checkboxes
            // before reporting; tuning does not start on any row.
            for (VswrRow row : selectedRows)
            {
                fireTableCellUpdated(row.getIndex(), COLUMN_SELECTED);
            }

            notifyState(VswrContext.State.START_TUNING_FAILED_UNKNOWNOBJECT);
            startFailCount = 0;
            return;
        }

        // if some rows failed together with successful ones
        if (startOkCount + startFailCount == selectedRows.size())
        {
            for (VswrRow row : failedRows)
            {
                row.setTestResult(2);
            }
            
            tuneTunedRows();
            notifyState(VswrContext.State.START_TUNING_PARTIAL);
            startOkCount = 0;
            startFailCount = 0;
            return;
        }
    }

    /**
     * Marks every selected row as unlicensed and disabled, then reports the licence failure.
     */
    private void onNoLicence()
    {
        for (VswrRow row : selectedRows)
        {
            row.setLicensed(false);
            row.setEnabled(false);
        }
        notifyState(VswrContext.State.START_TUNING_FAILED_NO_LICENCE);
    }

    /**
     * For example, with 3 selected rows, answers ok, fail, ok give start counts 1+0, then 1+1,
     * then 2+1, which equals 3, so the failed rows get result 2, tuned rows start tuning and the
     * state is START_TUNING_PARTIAL.
     */
    private void onStartTuningOk()
    {
        startOkCount++;
        
        // if all selected were successful, notify user
        if (startOkCount == selectedRows.size())
        {
            tuneTunedRows();
            
            notifyState(VswrContext.State.START_TUNING_OK);
            startOkCount = 0;
            return;
        }
        
        // if some rows failed together with successful ones
        if (startOkCount + startFailCount == selectedRows.size())
        {
            for (VswrRow row : failedRows)
            {
                row.setTestResult(2);
            }
            tuneTunedRows();
            notifyState(VswrContext.State.START_TUNING_PARTIAL);
            startOkCount = 0;
            startFailCount = 0;
            return;
        }
    }

    /**
     * The controller's state is set before listeners are told, so they read the new state.
     */
    private void notifyState(VswrContext.State state)
    {
        controller.setState(state);
        controller.fireStateChanged(state);
    }
    
    /**
     * Handles row change events: a null value only repaints, the selection column updates the
     * controller's tunable flag, the limit columns repaint, cell-id values go to
     * updateTuningSelection, and all other columns are passed to the controller.
     */
    @Override
    public void onVswrEvent(int rowIndex, int columnIndex, Object value)
    {
        if (value == null)
        {
            this.fireTableCellUpdated(rowIndex, columnIndex);
            return;
        }

        if (columnIndex == COLUMN_SELECTED)
        {
            boolean checked = (Boolean) value;
            VswrRow row = allRows.get(rowIndex);
            boolean isTunable = false;
            
            if (checked)
            {
                isTunable = true;
            }
            else
            {
                // When a box is unchecked, the flag stays true as long as any row is still
                // checked; the unchecked row's test result is also set back to -1.
                for (VswrRow singleRow : allRows)
                {
                    if ((Boolean) singleRow.getValue(columnIndex))
                    {
                        isTunable = true;
                    }
                }
                row.setTestResult(-1);
            }
            
            this.controller.valueChanged(columnIndex, isTunable);
            return;
        } 
        
        if (columnIndex == COLUMN_MAX_VALUE || columnIndex == COLUMN_MIN_VALUE)
        {
            this.fireTableCellUpdated(rowIndex, columnIndex);
            return;
        } 
        
        if (columnIndex == COLUMN_CELL_ID)
        {
        	updateTuningSelection(rowIndex, columnIndex, value);
            return;
        }
        
        this.controller.valueChanged(columnIndex, value);
    }
    
    /**
     * A Boolean value files the row as tuned (true) or failed (false); an Integer value is a
     * state, where 1 makes the selection tunable and anything else leaves it tunable only if some
     * tuned row still has state 1 in its cell-id column.
     */
    private void updateTuningSelection(int rowIndex, int columnIndex, Object value)
    {
        this.fireTableCellUpdated(rowIndex, columnIndex);
        
        if (value instanceof Boolean)
        {
            if ((Boolean) value)
            {
                tunedRows.add(allRows.get(rowIndex));
            }
            else
            {
                failedRows.add(allRows.get(rowIndex));
            }
            return;
        }
        
        // Any value that is neither Boolean nor Integer raises a ClassCastException here.
        int state = (Integer) value;
        boolean isTunable = false;
        
        if (state == 1)
        {
            isTunable = true;
        }
        else if (null != tunedRows && !tunedRows.isEmpty())
        {
            for (VswrRow singleRow : tunedRows)
            {
                int rowState = (Integer) singleRow.getValue(COLUMN_CELL_ID);
                if (rowState == 1)
                {
                    isTunable = true;
                }
            }
        }
        
        this.controller.valueChanged(columnIndex, isTunable);
    }
    
    /**
     * Each alarm callback below goes through applyAlarm: received alarms are added, while cleared
     * and removed alarms are taken off their row.
     */
    public void alarmReceived(AlarmInfo alarmInfo)
    {
        applyAlarm(alarmInfo, true);
    }

    public void alarmsReceived(List paramList)
    {
        for (AlarmInfo alarmInfo : (List<AlarmInfo>) paramList)
        {
            applyAlarm(alarmInfo, true);
        }
    }
    
    public void alarmCleared(AlarmInfo alarmInfo)
    {
        applyAlarm(alarmInfo, false);
    }

    public void alarmsCleared(List paramList)
    {
        for (AlarmInfo alarmInfo : (List<AlarmInfo>) paramList)
        {
            applyAlarm(alarmInfo, false);
        }
    }

    public void alarmRemoved(AlarmInfo alarmInfo)
    {
        applyAlarm(alarmInfo, false);
    }

    public void alarmsRemoved(List paramList)
    {
        for (AlarmInfo alarmInfo : (List<AlarmInfo>) paramList)
        {
            applyAlarm(alarmInfo, false);
        }
    }

    /**
     * Columns other than the limits always count as modified, and so does text that does not
     * parse; otherwise the parsed number is compared with the row's last min or max value.
     */
    @Override
    public boolean isValueModified(Object newValue, int row, int column)
    {
        if (column != VswrTableModel.COLUMN_MIN_VALUE &&
            column != VswrTableModel.COLUMN_MAX_VALUE)
        {
            return true;
        }
        
        double newVal, lastVal;
        try
        {
            newVal = Double.valueOf((String)newValue);
        }
        catch (Exception e)
        {
            return true;
        }
            
        if (column == VswrTableModel.COLUMN_MIN_VALUE)
        {    
            lastVal = ((VswrRow) this.getAllRows()
                        .get(row)).getLastMinValue();
        }
        else
        {
            lastVal = ((VswrRow) this.getAllRows()
                        .get(row)).getLastMaxValue();
        }
        
        // Double.compare is used, so "1.50" against a last value of 1.5 counts as unchanged,
        // whereas 0.0 against -0.0 counts as changed.
        if (Double.compare(newVal, lastVal) == 0)
        {
            return false;
        }
        else
        {
            return true;
        }
    }

    /**
     * Checks only that the text parses as a double; null input or a non-String value raises an
     * exception that is caught and reported as invalid.
     */
    @Override
    public boolean isValueValid(Object newValue, int row, int column)
    {
        if (column != VswrTableModel.COLUMN_MIN_VALUE &&
            column != VswrTableModel.COLUMN_MAX_VALUE)
        {
            return true;
        }
        
        try
        {
            Double.valueOf((String)newValue);
        }
        catch (Exception e)
        {
            return false;
        }
            
        return true;
    }

    @Override
    public void setEditMode(boolean paramBoolean)
    {
    }

    public boolean canSelectRow(int rowIndex, int columnIndex)
    {
        return false;
    }

    /**
     * Column indexes outside the current column count are read-only; only the selection column
     * follows isCellEditable, and every other column reports not read-only.
     */
    public boolean isCellReadOnly(int rowIndex, int columnIndex)
    {
        if (columnIndex < 0 || columnIndex > getColumnCount()-1)
            return true;

        if (columnIndex == VswrTableModel.COLUMN_SELECTED)
            return !isCellEditable(rowIndex, columnIndex);
        else 
            return false;
    }
    
    /**
     * allRows.get throws for an index out of range before the null check is reached.
     */
    public boolean isRowSelectable(int rowIndex, int colIndex)
    {
        VswrRow row = allRows.get(rowIndex);
        
        if (row != null)
        {
            return row.isSelectable();
        }
        else
        {
            return false;
        }
    }
    
    public Class getCellClass(int rowIndex, int colIndex)
    {   
        return getColumnClass(colIndex);
    }

    /**
     * Later rules overwrite earlier ones: the top alarm's description on the state column beats
     * the not-configurable message, which in turn beats the range hint shown for editable limit
     * cells.
     */
    public String getCellToolTip(int rowIndex, int colIndex)
    {
        String result = null;
        VswrRow row = allRows.get(rowIndex);
        
        if ((Boolean) row.getValue(COLUMN_SELECTED) && isCellEditable(rowIndex, colIndex))
        {
            if (colIndex == COLUMN_MIN_VALUE)
            {
                String temp  = row.getMinValueLowerLimit() + strings[13];
                temp += row.getMinValueRangeEnd() + "";
                result =  translator.getString(strings[10]) + temp;
            }
            else if (colIndex == COLUMN_MAX_VALUE)
            {
                String temp = row.getMaxValueRangeStart() + strings[12];
                temp += row.getMaxValueUpperLimit() + "";
                result = translator.getString(strings[11]) + temp;
            }
        }
        
        if (!row.getHwItem().getCell().isConfigurable() && 
                (colIndex == COLUMN_SELECTED || colIndex == COLUMN_MIN_VALUE || colIndex == COLUMN_MAX_VALUE))
        {
            result = translator.getString(strings[9]);
        }
        
        if (colIndex == COLUMN_STATE && row.getTopAlarm() != null)
        {
            result = row.getTopAlarm().getDescription();
        }
        
        return result;
    }
    
    @Override
    public void cellValueEditing(Object newValue, int row, int column)
    {
        super.cellValueEditing(newValue, row, column);
    }
    
    /**
     * A real change to a limit marks the row as modified and sets its cell-id value to 1; setting
     * the value back clears the flag for that side and returns the row to -1 and unmodified only
     * when the other limit is also unchanged.
     */
    @Override
    public void cellValueEdited(Object newValue, int row, int column)
    {
        if (column == VswrTableModel.COLUMN_MAX_VALUE)
        {
            VswrRow modifiedRow = allRows.get(row);
            if (isValueModified(newValue, row, column))
            {
                // Empty text fails to parse, so it counts as modified, but it is passed to the
                // superclass without marking the row.
                if ("".equals(newValue))
                {
                    super.cellValueEdited(newValue, row, column);
                    return;
                }
                
                modifiedRow.setValue(VswrTableModel.COLUMN_CELL_ID,
                        Integer.valueOf(1));
                modifiedRow.setMaxValueChanged(true);
                modifiedRow.setModified(true);
            }
            else
            {
                modifiedRow.setMaxValueChanged(false);
                if (!modifiedRow.isMinValueChanged())
                {
                    modifiedRow.setValue(VswrTableModel.COLUMN_CELL_ID,
                            Integer.valueOf(-1));
                    modifiedRow.setModified(false);
                }
            }
        }
        if (column == VswrTableModel.COLUMN_MIN_VALUE)
        {
            VswrRow modifiedRow = allRows.get(row);
            if (isValueModified(newValue, row, column))
            {
                if ("".equals(newValue))
                {
                    super.cellValueEdited(newValue, row, column);
                    return;
                }
                
                modifiedRow.setValue(VswrTableModel.COLUMN_CELL_ID,
                        Integer.valueOf(1));
                modifiedRow.setMinValueChanged(true);
                modifiedRow.setModified(true);
            }
            else
            {
                modifiedRow.setMinValueChanged(false);
                if (!modifiedRow.isMaxValueChanged())
                {
                    modifiedRow.setValue(VswrTableModel.COLUMN_CELL_ID,
                            Integer.valueOf(-1));
                    modifiedRow.setModified(false);
                }
            }
        }

        super.cellValueEdited(newValue, row, column);
    }

    @Override
    public boolean isCellHighlighted(int paramInt1, int paramInt2)
    {
        return false;
    }

    @Override
    public boolean isCellMarked(int paramInt1, int paramInt2)
    {
        return false;
    }
    
    /**
     * Only limit cells are checked; maxValue and minValue here hold the lower and upper limit of
     * the edited column.
     */
    public boolean isCellValueInRange(int row, int column)
    {
        if (column == VswrTableModel.COLUMN_MIN_VALUE ||
            column == VswrTableModel.COLUMN_MAX_VALUE)
        {
            VswrRow modifiedRow = allRows.get(row);
            
            if (modifiedRow != null)
            {
                double value = (Double) modifiedRow.getValue(column);
                double maxValue = (column == VswrTableModel.COLUMN_MIN_VALUE) ? modifiedRow.getMinValueLowerLimit() : modifiedRow.getMaxValueLowerLimit();
                double minValue = (column == VswrTableModel.COLUMN_MIN_VALUE) ? modifiedRow.getMinValueUpperLimit() : modifiedRow.getMaxValueUpperLimit();
                
                // the value must lie within the limits and on a step boundary
                if (Double.compare(value, maxValue) < 0 ||
                    Double.compare(value, minValue) > 0 ||
                    Double.compare((value*10)%(marginY*10), 0) != 0)
                {
                    return false;
                }
                else
                {
                    // A value inside the limits still fails if the controller requires a test and
                    // the row has not been tested.
                    if (!modifiedRow.isTested() && controller.isTestRequired())
                    {
                        return false;
                    }
                }
            }
        }
        return true;
    }
    
    /**
     * Writes the resolved name of each row's hardware item into the alarm column; this goes
     * through setValueAt, which stores any non-limit value as it is and repaints the cell.
     */
    public void refreshCellIds()
    {
        List<VswrRow> allRows = this.getAllRows();
        int size = allRows.size();
        for (int i = 0; i < size; i++)
        {
            VswrRow row = allRows.get(i);
            if (row != null)
            {
                setValueAt(resolveCellName(row.getHwItem()),
                        i, COLUMN_ALARM);
            }
        }
    }
    
    /**
     * Reacts only to the property named strings[8], and only for items without a custom name; the
     * item is found by comparing its toString key with each row's hardware item key.
     */
    @Override 
    public void propertyChange(PropertyChangeEvent evt)
    {
        String alType = evt.getSource().toString();
        String propertyName = evt.getPropertyName();
        
        if (propertyName.equals(VswrTableModel.strings[8]) && !controller.hasCustomName(alType))
        {
            int index = this.findRowIndex(alType);
            
            if (index != -1)
            {
                VswrRow row = getAllRows().get(index);
                if (row != null)
                {
                    setValueAt(resolveCellName(row.getHwItem()), index, COLUMN_ALARM);   
                }
            }
        }
    }
    
    /**
     * Attaches this model to every row's hardware item; unregisterRowListeners must be called to
     * detach it again.
     */
    private void registerRowListeners()
    {
        for (VswrRow row : getAllRows())
        {
            row.getHwItem().addPropertyChangeListener(this);
        }
    }
    
    public void unregisterRowListeners()
    {
        for (VswrRow row : getAllRows())
        {
            if (row.getHwItem() != null)
            {
                row.getHwItem().removePropertyChangeListener(this);
            }
        }
    }
    
    /**
     * A custom name stored under the item's toString key wins; otherwise the default title for the
     * item's type is used, or "" when the controller says the type is blank.
     */
    private String resolveCellName(HwItem rfu)
    {
        String result = "";
        String key = rfu.toString();
        
        if (!this.controller.hasCustomName(key))
        {
            String alType = rfu.getType();
            
            if (!this.controller.isBlank(alType))
            {
                result = PropertyPanel.defaultTitle(alType);
            }
        }
        else
        {
            result = this.controller.getCustomName(key);
        }
        
        return result;
    }
    
    /**
     * Returns the index of the first row whose hardware item key equals the name, which is also
     * its table row, or -1 when no row matches.
     */
    private int findRowIndex(String name)
    {
        int result = -1;
        List<VswrRow> rows = getAllRows();
        for (VswrRow row : rows)
        {
            String val = row.getHwItemKey();
            if (name.equals(val))
            {
                result = row.getIndex();
                break;
            }
        }
        return result;
    }

    /**
     * Filled by the static initializer and used for column headers, alarm attribute keys,
     * separators and message keys.
     */
    private static final String[] strings;

    // Reverses the XOR encoding of the string table entries
    private static char[] xorChars(String value)
    {
        char[] chars = value.toCharArray();
        // Only one-character values get an extra XOR with 0x71 here; longer and empty values are
        // returned unchanged.
        if (chars.length < 2 && chars.length != 0)
        {
            chars[0] ^= 0x71;
        }
        return chars;
    }

    /**
     * XORs each character with a key chosen by its position modulo 5 from a fixed set of five, and
     * interns the result so that equal texts share one instance.
     */
    private static String xorToString(char[] chars)
    {
        for (int i = 0; i < chars.length; i++)
        {
            int key;
            switch (i % 5)
            {
            case 0:
                key = 57;
                break;
            case 1:
                key = 101;
                break;
            case 2:
                key = 85;
                break;
            case 3:
                key = 48;
                break;
            default:
                key = 113;
                break;
            }
            chars[i] = (char) (chars[i] ^ key);
        }
        return new String(chars).intern();
    }
    
    /**
     * Runs once when the class loads; the string table has to be built before any instance is
     * created, since the column headers read it.
     */
    static
    { 
        String[] decoded = new String[21];
        decoded[0] = xorToString(xorChars(""));
        decoded[1] = xorToString(xorChars(""));
        decoded[2] = xorToString(xorChars(""));
        decoded[3] = xorToString(xorChars(""));
        decoded[4] = xorToString(xorChars(""));
        decoded[5] = xorToString(xorChars(""));
        decoded[6] = xorToString(xorChars(""));
        decoded[7] = xorToString(xorChars(""));
        decoded[8] = xorToString(xorChars(""));
        decoded[9] = xorToString(xorChars(""));
        decoded[10] = xorToString(xorChars(""));
        decoded[11] = xorToString(xorChars(""));
        decoded[12] = xorToString(xorChars(""));
        decoded[13] = xorToString(xorChars(""));
        decoded[14] = xorToString(xorChars(""));
        decoded[15] = xorToString(xorChars(""));
        decoded[16] = xorToString(xorChars(""));
        decoded[17] = xorToString(xorChars(""));
        decoded[18] = xorToString(xorChars(""));
        decoded[19] = xorToString(xorChars(""));
        decoded[20] = xorToString(xorChars(""));
        strings = decoded;

        // default bounds and step sizes come from the configuration metadata
        RamlMetadata metadata = ConfigUtils.getMetadata(FactoryMode.getCurrent());

        // Parameter names for the metadata lookup go through the same character transformation; a
        // missing parameter or a range that is not a RangeValue stops class loading with an
        // exception.
        RangeValue range = (RangeValue) metadata.getParameter(
                xorToString(xorChars("")), 
                xorToString(xorChars(""))).getValueRange();
        // The first range gives defaultTop from its maximum, defaultLeft from its minimum and
        // marginY from its step.
        defaultTop = (Double) range.getMaxValue();
        defaultLeft = (Double) range.getMinValue();
        marginY = (Double) range.getStepValue();

        RangeValue secondRange = (RangeValue) metadata.getParameter(
                xorToString(xorChars("")), 
                xorToString(xorChars(""))).getValueRange();
        // The second range gives defaultBottom from its maximum, defaultRight from its minimum and
        // marginX from its step.
        defaultBottom = (Double) secondRange.getMaxValue();
        defaultRight = (Double) secondRange.getMinValue();
        marginX = (Double) secondRange.getStepValue();
    }
    	
}
