/*
 * Supplies a read-only table that compares two sample properties over five columns and three rows.
 * Column 0 holds translated row labels, columns 1 and 2 show the value and time of the first
 * property's statistics, and columns 3 and 4 show the same for the second property. setSamples
 * stores both properties and the title source, then fires a data change; until at least one
 * property is set the table has no rows. getValueAt chooses the property by column and the
 * statistic by row through findSample, then formats the cell with the shared formatter or
 * valueFormat.
 */
package com.nokia.em.bts.common.test.rxtxmonitoring.view.historyvalues;

import com.nokia.em.bts.common.component.ComponentUtil;
import com.nokia.em.bts.common.core.Messages;
import com.nokia.em.bts.common.test.rxtxmonitoring.ReportUtil;
import com.nokia.em.bts.common.test.rxtxmonitoring.ValueFormatter;
import com.nokia.em.bts.common.test.rxtxmonitoring.parser.Property;
import com.nokia.em.bts.common.test.rxtxmonitoring.parser.Statistic;
import com.nokia.em.bts.common.test.rxtxmonitoring.view.SelectionItem;
import com.nokia.em.bts.common.test.rxtxmonitoring.view.currentvalues.DebugFlags;

import java.util.ArrayList;
import java.util.List;

/**
 * Implementation of a simple table model to be used within a JTable
 * component. The data contained within is necessary to display the history
 * values counters
 * 
 */

public class HistoryValuesTableModel extends DebugFlags {
    /**
     * Constant used to position correctly the label shown on the first column
     */
	public static final int FIRST_LABEL_INDEX = 0;

	/**
	 * Constant used to position correctly the first sample's information
	 */
    public static final int FIRST_VALUE_INDEX = 1;

    /**
     * Constant used to position correctly the second sample's information
     */
    public static final int SECOND_VALUE_INDEX = 2;

     /**
      * Constant used to position correctly the third sample's information
      */
    public static final int THIRD_VALUE_INDEX = 3;

     /**
     * Constant used to position correctly the fourth sample's information
     */
    public static final int FOURTH_VALUE_INDEX = 4;

    /**
     * Labels for rows 0 to 2, built once in the constructor from strings[2], strings[4] and
     * strings[3] in that order; findSample maps the same rows to the first, second and third
     * statistic.
     */
    private String[] rowLabels;

    /**
     * Feeds columns 1 and 2 (and column 0 in findSample); may be null, which leaves those cells
     * empty.
     */
    private Property firstSample;

    /**
     * Feeds columns 3 and 4; may be null, which leaves those cells empty.
     */
    private Property secondSample;

    private ValueFormatter formatter;

    /**
     * Supplies the titles returned by getTitle; when null every title is "".
     */
    private SelectionItem titleSource;

    private static final String[] strings = { decode(""), decode(""), decode(""), decode(""), decode("") };

    // Strings are stored XOR-masked with a five-value key
    private static String decode(String value) {
        char[] chars = value.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            int key;
            switch (i % 5) {
            case 0:
                key = 95;
                break;
            case 1:
                key = 2;
                break;
            case 2:
                key = 14;
                break;
            case 3:
                key = 11;
                break;
            default:
                key = 51;
                break;
            }
            chars[i] = (char) (chars[i] ^ key);
        }
        return new String(chars).intern();
    }
    
    public HistoryValuesTableModel() {
    	columnHeaders = buildColumnNames();
		rowLabels = buildRowLabels();
		formatter = ReportUtil.getValueFormatter();
		
		// Headers and row labels are assigned before this call, so listeners that query the
		// structure see all five columns.
		fireTableStructureChanged();
    }

    @Override
    protected String[] buildColumnNames() {
		// Headers come in pairs, a label and then a value header carrying the unit, so columns 1
		// and 3 share a header, and so do columns 2 and 4.
		List<String> columnNames = new ArrayList<String>();
		
		String sampleLabel = ReportUtil.translate(strings[0]);
		String sampleValue = ComponentUtil.format(strings[1], Messages.getUnit());
		
		columnNames.add("");
		columnNames.add(sampleLabel);
		columnNames.add(sampleValue);
		columnNames.add(sampleLabel);
		columnNames.add(sampleValue);
		
		return (String[]) columnNames.toArray(new String[columnNames.size()]);
	}
    
    private String[] buildRowLabels() {
		List<String> labels = new ArrayList<String>();
		
		labels.add(ReportUtil.translate(strings[2]));
		labels.add(ReportUtil.translate(strings[4]));
		labels.add(ReportUtil.translate(strings[3]));
		
		return (String[]) labels.toArray(new String[labels.size()]);
	}
    
    @Override
    public boolean isCellEditable(int i, int j) {
        return false;
    }

    @Override
    public String getColumnName(int column) {
        String valueToReturn;

		// Any column outside the header array gives "" instead of throwing.
		if (column < columnHeaders.length && column >= 0) {
			valueToReturn = columnHeaders[column];
		} else {
			valueToReturn = "";
		}

		return valueToReturn;
	}
   
    @Override
    public int getColumnCount() {
        return columnHeaders.length;
    }

    @Override
    public int getRowCount() {
    	int rowCount;

		// With only one of the two properties set, all three rows still appear, and the other
		// side's cells are empty because findSample returns null for it.
		if (firstSample == null && secondSample == null) {
			rowCount = 0;
		} else {
			rowCount = rowLabels.length;
		}

		return rowCount;
	}
     
      public String getTitle(int index) {
    	  String title = "";
    	  
    	  if (titleSource != null) {
    		  // Only indices 1 and 3 have titles; 0, 2, 4 and any other index give "".
    		  switch (index) {
    		  	case FIRST_VALUE_INDEX:
    		  		title = titleSource.getFirstTitle();
    		  		break;
    		  	case THIRD_VALUE_INDEX:
    		  		title = titleSource.getSecondTitle();
    		  		break;
    		  }
    	  }
    	  
    	  return title;
      }
      
      @Override
      public Object getValueAt(int row, int column) {
          String valueToReturn;

	        // Bounds use getRowCount, so with no samples set every call returns "".
	        if (row < getRowCount() && row >= 0 && column < getColumnCount() && column >= 0) {
	    		Statistic sample = findSample(row, column);

				// The label column is tested before the sample, so row labels show even when the
				// first property has no statistic for that row.
				if (isFirstColumn(column)) {
					valueToReturn = rowLabels[row];
				} else if (sample != null && (column == FIRST_VALUE_INDEX || column == THIRD_VALUE_INDEX)) {
					// The label always comes from getSampleLabel, which takes the first property's
					// label whenever it is set, including for column 3.
					valueToReturn = formatter.format(sample.getValue(), getSampleLabel());
				} else if (sample != null && (column == SECOND_VALUE_INDEX || column == FOURTH_VALUE_INDEX)) {
					// A statistic without a time gives an empty time cell and no call to
					// valueFormat.
					if (sample.getTime() != null) {
						valueToReturn = valueFormat.format(sample.getTime());
					} else {
						valueToReturn = "";
					}
				} else {
					valueToReturn = "";
				}
	        } else {
	        	valueToReturn = "";
	        }
	        
	        return valueToReturn;
	}

	private boolean isFirstColumn(int column) {
		return column == FIRST_LABEL_INDEX;
	}
    
	private Statistic findSample(int row, int column) {
		Statistic sample;

		Property propertySample;
		// For values 1 and 2 we are using first sample data (firstSample
		// Property). For values 3 and 4 we are using secondSample data
		if (column - 1 > 1) {
			propertySample = secondSample;
		} else {
			propertySample = firstSample;
		}

		// Column 0 also resolves to firstSample (0 - 1 = -1), and column 2 gives 1, which is not
		// greater than 1; only columns 3 and 4 select secondSample.
		if (propertySample == null) {
			sample = null;
		} else {
			// Any row outside 0 to 2 yields no statistic, and the cell is then left empty.
			switch (row) {
				case 0:
					sample = propertySample.getFirstStatistic();
					break;
				case 1:
					sample = propertySample.getSecondStatistic();
					break;
				case 2:
					sample = propertySample.getThirdStatistic();
					break;
				default:
					sample = null;
					break;
			}
		}

		return sample;
	}
	
    /**
     * getValueAt calls this only with a non-null statistic, so when firstSample is null that
     * statistic came from secondSample, which is therefore non-null here.
     */
    private String getSampleLabel() {
		String sampleLabel;

		if (firstSample != null) {
			sampleLabel = firstSample.getLabel();
		} else {
			sampleLabel = secondSample.getLabel();
		}

		return sampleLabel;
	}
    
    public void setSamples(Property property1, Property property2, SelectionItem titleSource) {
        this.firstSample = property1;
        this.secondSample = property2;
        this.titleSource = titleSource;

        // Views then query getRowCount again; it goes from 0 to 3 once either property is
        // non-null.
        fireTableDataChanged();
    }
}
