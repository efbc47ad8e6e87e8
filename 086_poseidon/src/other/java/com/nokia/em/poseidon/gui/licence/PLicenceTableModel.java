/*
 * Backs a read-only Swing table of licences. Each row is one PLicence held in myEntries, and each
 * fixed column index maps to one licence property that getValueAt turns into display text or an
 * Integer. setContents replaces the rows and fires a whole-table change so attached tables redraw,
 * and getLicence maps a model row back to its object. Out-of-range rows or columns and null
 * properties come back as an empty string rather than an exception. The date pattern and the
 * feature separator are built once at class load by the XOR helper pair at the bottom.
 */
package com.nokia.em.poseidon.gui.licence;

import com.nokia.em.poseidon.services.licence.PLicence;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Iterator;
import java.util.List;

import javax.swing.event.ChangeEvent;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.TableColumnModelEvent;
import javax.swing.event.TableColumnModelListener;
import javax.swing.event.TableModelEvent;
import javax.swing.table.AbstractTableModel;

public class PLicenceTableModel extends AbstractTableModel implements TableColumnModelListener {

    /**
     * These positions are fixed, so the titles array given to the constructor must list its titles
     * in this order. A titles array shorter than six hides the later columns, because the bounds
     * checks use its length.
     */
    protected static final int FEATURE_NAME_COLUMN_INDEX = 0;
    protected static final int FILE_ID_COLUMN_INDEX = 1;
    protected static final int ELEMENT_COLUMN_INDEX = 2;
    protected static final int END_TIME_COLUMN_INDEX = 3;
    protected static final int CAPACITY_COLUMN_INDEX = 4;
	protected static final int ACTIVITY_COLUMN_INDEX = 5;
    
    protected int myColumnsCount;
    
    protected String[] myColumnTitles;
    
    /**
     * Holds the PLicence rows in model order. The list object is created once and only cleared and
     * refilled in this class, never replaced.
     */
    protected List myEntries;
    
    public PLicenceTableModel(String[] columnTitles) {
        
    	this.myEntries = new ArrayList();
        this.myColumnTitles = columnTitles;
        
        this.myColumnsCount = this.myColumnTitles.length;
        
        // datePattern is a static field set during class initialisation, so it is already built
        // when any constructor runs, even though it is declared further down.
        this.dateFormat = new SimpleDateFormat(datePattern);
    }
    
	public int getColumnCount() {
		return this.myColumnsCount;
	}

	public int getRowCount() {
		return this.myEntries.size();
	}

    /**
     * Appended after every feature name. For more than one feature, getValueAt removes the
     * trailing copy by dropping the last two characters.
     */
    private static final String separator = fromXoredChars(toXoredChars(""));

    public Object getValueAt(int rowIndex, int columnIndex) {
        
    	//Do sanity checks
        if (rowIndex < 0) return "";
        
        if (rowIndex >= this.myEntries.size()) return "";
        
        if (columnIndex < 0) return "";
        
        if (columnIndex >= this.myColumnTitles.length) return "";
        
        //Get the PLicence object for this row number
        PLicence licence = (PLicence) this.myEntries.get(rowIndex);
        
        // A null entry in the list shows as a blank cell.
        if (null == licence) return "";

        
        //Return the value for the required column
        switch (columnIndex) {
        
	        case FEATURE_NAME_COLUMN_INDEX:
	        	
	            // Walks the licence's feature codes. For each code it appends the feature name and
	            // the separator, and count records how many codes there were.
	            Iterator iter = licence.getFeatureCodes().iterator();
	            
	            String code = null;
	            int count = 0;
	            StringBuilder features = new StringBuilder();
	            
	            while (iter.hasNext()) {
	            	
	            	count++;
	            	code = (String) iter.next();
	            	features.append(licence.getFeatureName(code))
                    .append(separator);
	            }
	            
	            String feature = features.toString();
	            
	            // With codes A and B, the builder holds nameA, sep, nameB, sep, and the last two
	            // characters are cut. With zero or one code the builder is ignored: the name of
	            // the last code read is looked up again (code is still null if there were none),
	            // and a null name becomes an empty string.
	            if (count > 1) 
	            	return feature.substring(0, feature.length() - 2);
	            else
	            	if (licence.getFeatureName(code)== null)
	            		return "";
	            	else
	            		return licence.getFeatureName(code);
	            
	        case FILE_ID_COLUMN_INDEX:
	            
	        	if (licence.getFileId() == null) return "";
	        	
	        	return licence.getFileId();
	            
	        case ELEMENT_COLUMN_INDEX:
	            
	        	if (licence.getElementType() == null) return "";
	        	
	        	return licence.getElementType();
	            
	        case END_TIME_COLUMN_INDEX:
	            
	            String time = "";

	            Calendar endTime = licence.getEndTime();
	            
	            // A null end time leaves the cell empty. Otherwise the Calendar's Date is
	            // formatted with the instance's dateFormat.
	            if (endTime != null)
	            	time = this.dateFormat.format(endTime.getTime());

	            return time;
	            
	            
	        case CAPACITY_COLUMN_INDEX:
	            
	            // A capacity of -1 shows as a blank cell. Any other value is boxed as an Integer,
	            // which matches the class reported for this column.
	            Object value = (licence.getCapacity() == -1) ? "" : new Integer(licence.getCapacity());
	            
	            return value;  
	        case ACTIVITY_COLUMN_INDEX:
	        	
	        	if (licence.getActivity() == null) return "";
	        	
	        	return licence.getActivity();
	            
	        default:
	            
	            return "";
            
        }
        
	}
    
	public boolean isCellEditable(int rowIndex, int columnIndex) {
	    
	    //No cells can be edited
	    return false;
	}
	
    /**
     * Tells the table which class each column holds, so it can choose a renderer and comparator.
     * Unknown indexes fall back to Object.
     */
    public Class getColumnClass(int columnIndex) {
        
        switch (columnIndex) {
        
	        case FEATURE_NAME_COLUMN_INDEX:
	        case FILE_ID_COLUMN_INDEX:
	        case ELEMENT_COLUMN_INDEX:
	        case ACTIVITY_COLUMN_INDEX:
	            
	            return Object.class;
	            
	        case END_TIME_COLUMN_INDEX:
	            
	            return Calendar.class;
	            
	        case CAPACITY_COLUMN_INDEX:
	            
	            return Integer.class;
	            
	        default:
	            
	            return Object.class;
        }
    }

    /**
     * Indexes outside range get an empty header instead of an array exception.
     */
    public String getColumnName(int columnIndex) {
        
    	//Do sanity checks
        if (columnIndex < 0) return "";
        
        if (columnIndex >= this.myColumnTitles.length) return "";
        
        return this.myColumnTitles[columnIndex];
    }


    /**
     * The rows are cleared before the null check, so passing null empties the model.
     */
    protected void setContents(List newEntries) {
        
        this.myEntries.clear();
        
        if (null == newEntries) return;
        
        this.myEntries.addAll(newEntries);
        
        //Refresh the table contents
        super.fireTableChanged(new TableModelEvent(this));
    }
    
    /**
     * rowIndex is a model index. A caller working with a sorted view must convert a view row
     * first, as the selection listener does with getOriginalIndex.
     */
    protected PLicence getLicence(int rowIndex) {
        
        //Do sanity checks
        if (rowIndex < 0) return null;
        
        if (rowIndex >= getRowCount()) return null;
        
        //Get the PLicence object for this row number
        return (PLicence) this.myEntries.get(rowIndex);
    }



    /**
     * Each instance gets its own formatter, built from the shared static pattern.
     */
    SimpleDateFormat dateFormat;
    
    private static String datePattern = fromXoredChars(toXoredChars(""));
    
    
    /**
     * Each of the five column-model callbacks has an empty body, so column changes leave the model
     * untouched.
     */
    public void columnMarginChanged(ChangeEvent e) {
    	
    }

    public void columnSelectionChanged(ListSelectionEvent e) {
    	
    }

    public void columnAdded(TableColumnModelEvent e) {
    	
    }

    public void columnMoved(TableColumnModelEvent e) {
    	
    }

    public void columnRemoved(TableColumnModelEvent e) {
    	
    }
    


    // A single-character string gets its only character masked; longer ones pass unchanged
    private static char[] toXoredChars(String input) {
        char[] chars = input.toCharArray();
        int len = chars.length;

        if (len == 1)
        {
            // For a single character c, the end result after fromXoredChars is c ^ 'f' ^ 0x76,
            // because index 0 takes key 0x76.
            chars[0] ^= 'f';
        }

        return chars;
    }
    
    // Unmasks every character with a rolling five-value XOR key
    private static String fromXoredChars(char[] chars) {
        int len = chars.length;

        for (int ii=0; ii<len; ++ii)
        {
                int val = 0;
                // The key repeats every five characters: indexes 0 and 5 both use 0x76, and index
                // 4 uses the default 0x66.
                int mod = ii % 5;

                switch (mod)
                {
                        case 0:
                                val = 0x76;
                                break;

                        case 1:
                                val = 0x6b;
                                break;

                        case 2:
                                val = 0x75;
                                break;

                        case 3:
                                val = 0x5c;
                                break;

                        default:
                                val = 0x66;
                                break;
                }

                chars[ii] ^= val;
        }

        // Interning makes every call with the same input return one shared String instance.
        return new String (chars).intern();
    }
}
