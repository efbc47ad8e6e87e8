package com.nokia.em.bts.common.test.rxtxmonitoring.historyvalues;

import com.nokia.em.bts.common.component.ComponentTextUtil;
import com.nokia.em.bts.common.core.AppCommInfo;
import com.nokia.em.bts.common.test.rxtxmonitoring.RxTxLabelFormatter;
import com.nokia.em.bts.common.test.rxtxmonitoring.MonitoringRecord;
import com.nokia.em.bts.common.test.rxtxmonitoring.RxTxMonitoringUtils;
import com.nokia.em.bts.common.test.rxtxmonitoring.currentvalues.BaseTableModel;
import com.nokia.em.bts.coreasset.scenario.btstests.sfpdatamonitoring.parser.Sample;
import com.nokia.em.bts.coreasset.scenario.btstests.sfpdatamonitoring.parser.SampleSet;

import java.util.ArrayList;
import java.util.List;

/**
 * Table model showing the history values of up to two sample sets.
 */
public class HistoryTableModel extends BaseTableModel {
    // constants used for indentifying table elements 
    public static final int ROW_LABEL = 0;
    public static final int FIRST_VALUE = 1;
    public static final int SECOND_VALUE = 2;
    public static final int THIRD_VALUE = 3;
    public static final int FOURTH_VALUE = 4;
    
    private String[] rowNames;
    
    private SampleSet primarySamples;
    private SampleSet secondarySamples;
    private RxTxLabelFormatter valueFormatter;
    
    private MonitoringRecord summary;
    
    private static final String[] STRINGS;

    static {
        // decodes the texts used for the column and row names
        String[] decoded = new String[5];
        String[] target = decoded;
        int index = 0;
        String encoded = "";
        int next = -1;
        decoding: while (true) {
            int current = next;
            char[] chars = encoded.toCharArray();
            int length = chars.length;
            int position = 0;
            int limit = length;
            char[] buffer = chars;
            int ready;
            if (length <= 1) {
                ready = 0;
            } else {
                ready = 1;
            }
            while (true) {
                if (ready == 0) {
                    char[] work = buffer;
                    int slot = position;
                    while (true) {
                        char ch = work[slot];
                        int key;
                        switch (position % 5) {
                            case 0:
                                key = 5;
                                break;
                            case 1:
                                key = 112;
                                break;
                            case 2:
                                key = 65;
                                break;
                            case 3:
                                key = 32;
                                break;
                            default:
                                key = 82;
                                break;
                        }
                        work[slot] = (char) (ch ^ key);
                        position++;
                        if ((limit = limit) != 0) {
                            break;
                        }
                        work = buffer;
                        slot = limit;
                    }
                    ready = 1;
                    continue;
                }
                if ((limit = limit) <= position) {
                    String value = new String(buffer).intern();
                    int lastLimit = limit;
                    switch (current) {
                        case 0:
                            target[index] = value;
                            target = decoded;
                            index = 2;
                            encoded = "";
                            next = 1;
                            continue decoding;
                        case 1:
                            target[index] = value;
                            target = decoded;
                            index = 3;
                            encoded = "";
                            next = 2;
                            continue decoding;
                        case 2:
                            target[index] = value;
                            target = decoded;
                            index = 4;
                            encoded = "";
                            next = 3;
                            continue decoding;
                        case 3:
                            target[index] = value;
                            STRINGS = decoded;
                            break decoding;
                        default:
                            target[index] = value;
                            target = decoded;
                            index = 1;
                            encoded = "";
                            next = 0;
                            continue decoding;
                    }
                }
                ready = 0;
            }
        }
    }

    public HistoryTableModel() {
        // create once, and then cache the row/column names.
        columnNames = buildColumnNames();
        rowNames = buildRowNames();
        valueFormatter = RxTxMonitoringUtils.getSettings();
        fireTableStructureChanged();
    }
    
    @Override
    protected String[] buildColumnNames() {
        // the returned values should be properly internationalized for display 
        List<String> names = new ArrayList<String>();
        String valueLabel = RxTxMonitoringUtils.localize(STRINGS[3]);
        String timeLabel = ComponentTextUtil.formatMessage(STRINGS[4], AppCommInfo.getInstance());
        
        names.add(""); // row label column
        names.add(valueLabel);
        names.add(timeLabel);
        names.add(valueLabel);
        names.add(timeLabel);
        
        return names.toArray(new String[names.size()]);
    }

    private String[] buildRowNames() {
        List<String> names = new ArrayList<String>();
        String firstRow = RxTxMonitoringUtils.localize(STRINGS[1]);
        String secondRow = RxTxMonitoringUtils.localize(STRINGS[0]);
        String thirdRow = RxTxMonitoringUtils.localize(STRINGS[2]);
        
        // order of populating this member is very important, since it
        // determines the insertion row-index of table elements 
        names.add(firstRow);
        names.add(secondRow);
        names.add(thirdRow);
        
        return names.toArray(new String[names.size()]);
    }

    @Override
    public boolean isCellEditable(int rowIndex, int columnIndex) {
        // in this table, no cell should be edited
        return false;
    }

    @Override
    public String getColumnName(int column) {
        if(column >= columnNames.length || column < 0) {
            return "";
        }
        
        return columnNames[column];
    }

    @Override
    public int getColumnCount() {
        return columnNames.length;
    }

    @Override
    public int getRowCount() {
        return (primarySamples == null && secondarySamples == null) ? 0 : rowNames.length;
    }
    
    public String getSummary(int column) {
        if(summary != null) {
            switch (column) {
            case FIRST_VALUE:
                return summary.getPrimarySummary();
            case THIRD_VALUE:
                return summary.getSecondarySummary();
            }
        }
        return "";
    }
    
    /**
     * Always, much use the constants defined in this class to lookup
     * the approperiate column and row index for this table.
     */
    @Override
    public Object getValueAt(int rowIndex, int columnIndex) {
        Sample sample = null;
        if(rowIndex < getRowCount() || rowIndex >= 0 
                || columnIndex < getColumnCount() || columnIndex >= 0) {
            sample = getSample(rowIndex, columnIndex);
            
            if(columnIndex == ROW_LABEL) {
                return rowNames[rowIndex];
            }else if(sample != null){
                if(columnIndex == FIRST_VALUE || columnIndex == THIRD_VALUE) {
                    return valueFormatter.formatValue(sample.getValue(), getSampleLabel());
                }else if(columnIndex == SECOND_VALUE || columnIndex == FOURTH_VALUE) {
                    if(sample.getTimestamp() != null) {
                        return dateFormat.format(sample.getTimestamp());
                    }else{
                        return "";
                    }
                }
            }
        }
        
        return ""; // return empty string when value is unavailable (can not be null)
    }

    /**
     * fetch a sample by the given row and column index, in this
     * table, the 1st and 2nd columns come from the primary sample
     * set, and the 3rd and 4th from the secondary one.
     */
    private Sample getSample(int rowIndex, int columnIndex) {
        // note: this logic does not iterate on larger sets,
        // it's only used for a table with defined dimensions
        SampleSet src = (columnIndex - 1) > 1 ? secondarySamples : primarySamples;
        if(src == null) {
            return null;
        }
        
        switch(rowIndex) {
        case ROW_LABEL:
            return src.getFirstSample();
        case FIRST_VALUE:
            return src.getSecondSample();
        case SECOND_VALUE:
            return src.getThirdSample();
        }
        
        return null;
    }
    
    /**
     * Returns the label of the listed samples, by returning the 
     * first sample set which is not null (either primary or 
     * secondary), in order.
     */
    private String getSampleLabel() {
        return (primarySamples != null) ? primarySamples.getLabel() : secondarySamples.getLabel();
    }

    /**
     * As this model may handle two different sample sets, use
     * this method to set the to-be-used sources.
     * <br>
     * By setting each source set, this object automatically
     * rebuilds this model.
     */
    public void setSources(SampleSet primary, SampleSet secondary, MonitoringRecord summary) {
        primarySamples = primary;
        secondarySamples = secondary;
        this.summary = summary;
        fireTableDataChanged();
    }

}
