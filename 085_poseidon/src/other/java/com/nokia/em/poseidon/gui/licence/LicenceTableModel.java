/*
 * Read-only Swing table model that shows one row per Licence, with the meaning of each column
 * fixed by the COLUMN_ constants. setLicences replaces the row list and fires a whole-table change
 * event, and getValueAt turns each column into text, a date, a validity number or a localized
 * status message looked up in the ResourceNode for this class. The number of columns comes from
 * the names array given to the constructor, so the column constants must fit within its length.
 * The static block fills columnStrings at class load with the message keys, the validity
 * placeholder and the separator used when joining values.
 */
package com.nokia.em.poseidon.gui.licence;

import com.jalsalor.widgets.text.DateFormatProvider;

import java.text.DateFormat;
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

import com.nokia.em.poseidon.frameworks.i18n.I18nManager;
import com.nokia.em.poseidon.frameworks.i18n.ResourceNode;
import com.nokia.em.poseidon.services.licence.Licence;

/**
 * The TableColumnModelListener callbacks all have empty bodies, so registering this model on a
 * column model has no effect.
 */
public class LicenceTableModel extends AbstractTableModel implements TableColumnModelListener {

    /**
     * getValueAt and getColumnClass switch on these indices regardless of columnNames, so the
     * header array must list names in this order, features at 0 through options at 6.
     */
    protected static final int COLUMN_FEATURES = 0;
    protected static final int COLUMN_NAME = 1;
    protected static final int COLUMN_DETAILS = 2;
    protected static final int COLUMN_DATE = 3;    
    protected static final int COLUMN_VALIDITY = 4;
    protected static final int COLUMN_STATUS = 5;
    protected static final int COLUMN_OPTIONS = 6;

    /**
     * Supplied by the caller and kept as given; its length sets columnCount and bounds getValueAt
     * and getColumnName.
     */
    protected String[] columnNames;
    /**
     * This model's own list: setLicences copies the caller's entries into it, and a null entry
     * shows as "" in every column.
     */
    protected List<Licence> licences = new ArrayList<Licence>();
    /**
     * Set once in the constructor and never updated.
     */
    protected int columnCount;
    private ResourceNode messages;

    DateFormat dateFormat;
    
    /**
     * Nine entries: indexes 0, 1, 3, 5, 6, 7 and 8 are status message keys, index 2 is the text
     * for validity -1, and index 4 is appended after each joined feature or option value.
     */
    private static final String[] columnStrings;
    
    static {
        // strings are stored masked and decoded once at class load
        String[] decoded = new String[9];
        int idx = 0;
        int key = -1;
        String chunk = "";
        decode:
        while (true) {
            char[] data = chunk.toCharArray();
            int limit = data.length;
            int i = 0;
            do {
                char c = data[i];
                int mask;
                // Each character is XORed with one of five masks chosen by its position modulo 5.
                switch (i % 5) {
                case 0: mask = '&'; break;
                case 1: mask = 't'; break;
                case 2: mask = 0x7f; break;
                case 3: mask = 'k'; break;
                default: mask = 'c'; break;
                }
                data[i] = (char) (c ^ mask);
                i++;
            } while (i < limit);
            String result = new String(data).intern();
            // key walks from -1 through 0 to 7, each branch storing the result in slot idx and
            // moving on to the next, so slots 0 to 8 fill in order and case 7 leaves the loop
            // after the last slot.
            switch (key) {
            case 0:
                decoded[idx] = result;
                idx = 2;
                key = 1;
                chunk = "";
                break;
            case 1:
                decoded[idx] = result;
                idx = 3;
                key = 2;
                chunk = "";
                break;
            case 2:
                decoded[idx] = result;
                idx = 4;
                key = 3;
                chunk = "";
                break;
            case 3:
                decoded[idx] = result;
                idx = 5;
                key = 4;
                chunk = "";
                break;
            case 4:
                decoded[idx] = result;
                idx = 6;
                key = 5;
                chunk = "";
                break;
            case 5:
                decoded[idx] = result;
                idx = 7;
                key = 6;
                chunk = "";
                break;
            case 6:
                decoded[idx] = result;
                idx = 8;
                key = 7;
                chunk = "";
                break;
            case 7:
                decoded[idx] = result;
                break decode;
            default:
                decoded[idx] = result;
                idx = 1;
                key = 0;
                chunk = "";
                break;
            }
        }
        columnStrings = decoded;
    }

    /**
     * columnNames must not be null, since its length is read here. The resource node is looked up
     * by the runtime class, so a subclass gets its own messages.
     */
    public LicenceTableModel(final String[] columnNames) {
        this.columnNames = columnNames;
        this.columnCount = this.columnNames.length;
        this.dateFormat = DateFormatProvider.getDateFormat();
        this.messages = I18nManager.getInstance().getResourceNode(this.getClass());
    }
    
    public int getColumnCount() {
        return columnCount;
    }

    public int getRowCount() {
        return licences.size();
    }

    /**
     * An out-of-range row or column, or a null row entry, yields "" instead of throwing.
     */
    public Object getValueAt(int rowIndex, int columnIndex) {
        
        if ((rowIndex >= 0) && (rowIndex < licences.size()) && 
                (columnIndex >= 0) && (columnIndex < columnNames.length)) {
            
            Licence licence = licences.get(rowIndex);
            if (licence == null) {
                return "";
            }

            switch (columnIndex) {
                case COLUMN_NAME:
                    if (licence.getName() == null) {
                        return "";
                    }
                    return licence.getName();
                
                case COLUMN_DETAILS:
                    if (licence.getDetails() == null) {
                        return "";
                    }
                    return licence.getDetails();
                    
                // The date is returned as is, including null; getColumnClass reports Calendar for
                // this column.
                case COLUMN_DATE:
                    return licence.getDate();
                    
                // -1 is the one validity value shown as text; any other int is boxed to an
                // Integer.
                case COLUMN_VALIDITY:
                    if (licence.getValidity() == -1) {
                        return columnStrings[2];
                    }
                    
                    return licence.getValidity();
                       
                // Known states map to message keys: DOWNLOADED, DELETED and UNKNOWN share key 7,
                // and both expired states share key 3. Any other status is returned as the object
                // itself, so the renderer shows its toString.
                case COLUMN_STATUS:
                    
                    if (licence.getStatus() == null) {
                        return "";
                    }
                    
                    if (licence.getStatus().equals(Licence.Status.ACTIVE)) {
                        return messages.getString(columnStrings[0]);
                    }
                    if (licence.getStatus().equals(Licence.Status.INACTIVE)) {
                        return messages.getString(columnStrings[1]);
                    }
                    if (licence.getStatus().equals(Licence.Status.EXPIRED)) {
                        return messages.getString(columnStrings[3]);
                    }
                    
                    if (licence.getStatus().equals(Licence.Status.NEWSTATE_VALID)) {
                        return messages.getString(columnStrings[8]);
                    }
                    if (licence.getStatus().equals(Licence.Status.NEWSTATE_DOWNLOADED)) {
                        return messages.getString(columnStrings[7]);
                    }
                    if (licence.getStatus().equals(Licence.Status.NEWSTATE_DELETED)) {
                        return messages.getString(columnStrings[7]);
                    }
                    if (licence.getStatus().equals(Licence.Status.NEWSTATE_KEEP)) {
                        return messages.getString(columnStrings[5]);
                    }
                    if (licence.getStatus().equals(Licence.Status.NEWSTATE_EXPIRED)) {
                        return messages.getString(columnStrings[3]);
                    }
                    if (licence.getStatus().equals(Licence.Status.NEWSTATE_NOTSTARTED)) {
                        return messages.getString(columnStrings[6]);
                    }
                    if (licence.getStatus().equals(Licence.Status.NEWSTATE_UNKNOWN)) {
                        return messages.getString(columnStrings[7]);
                    }

                    return licence.getStatus();
                    
                // Every value gets columnStrings[4] appended after it. For values A and B the
                // builder holds A, separator, B, separator, and the last two characters are cut
                // off. A single feature is returned by looking its key up again, with no
                // separator. With no features key stays null, and the result is what
                // getFeatureValue(null) returns, or "" when that is null.
                case COLUMN_FEATURES:
                    
                    Iterator<String> featureItr = licence.getFeatureNames().iterator();
                    String key = null;
                    int featRow = 0;
                    StringBuilder featureBuilder = new StringBuilder();

                    while (featureItr.hasNext()) {
                        ++featRow;
                        key = featureItr.next();                        
                        featureBuilder.append(licence.getFeatureValue(key) + columnStrings[4]);
                    }
                    String features = featureBuilder.toString();
                    if (featRow > 1) {
                        return features.substring(0, features.length() - 2);
                    }
                    if (licence.getFeatureValue(key) == null) {
                        return "";
                    }

                    return licence.getFeatureValue(key);
                    
                // Built the same way as the features column: values are joined with
                // columnStrings[4], the last two characters are cut off when there is more than
                // one option, and a single option is returned on its own.
                case COLUMN_OPTIONS:
                    
                    Iterator<String> optionItr = licence.getOptionNames().iterator();
                    String optKey = null;
                    int optionRow = 0;
                    StringBuilder optionBuilder = new StringBuilder();

                    while (optionItr.hasNext()) {
                        ++optionRow;
                        optKey = optionItr.next();                        
                        optionBuilder.append(licence.getOptionValue(optKey) + columnStrings[4]);
                    }
                    String options = optionBuilder.toString();
                    if (optionRow > 1) {
                        return options.substring(0, options.length() - 2);
                    }
                    if (licence.getOptionValue(optKey) == null) {
                        return "";
                    }

                    return licence.getOptionValue(optKey);
                    
                default:
                    return "";
            }
        }
        
        return "";
    }

    /**
     * No cell can be edited, so the table stays a display of the loaded licences.
     */
    @Override
    public boolean isCellEditable(int row, int column) {
        return false;
    }

    /**
     * Only the date and validity columns report a specific class, which lets JTable choose a
     * matching renderer and comparator. The options column falls through to Object.
     */
    public Class getColumnClass(int columnIndex) {
        switch(columnIndex) {
            case COLUMN_NAME: return Object.class;
            case COLUMN_DETAILS: return Object.class;
            case COLUMN_DATE: return Calendar.class;
            case COLUMN_VALIDITY: return Integer.class;
            case COLUMN_STATUS: return Object.class;
            case COLUMN_FEATURES: return Object.class;
            default: return Object.class;
        }
    }
    
    /**
     * Out-of-range column indices give an empty header instead of an exception.
     */
    public String getColumnName(final int column) {
        if (column >= 0 && column < columnNames.length) {
            return columnNames[column];
        }
        return "";
    }

    /**
     * Existing rows are always cleared first. On null the method returns before firing an event,
     * and on a non-null list the entries are copied, so later changes to the caller's list do not
     * change the rows.
     */
    protected void setLicences(final List<Licence> licences) {
        this.licences.clear();

        if (licences == null) {
            return;
        }

        this.licences.addAll(licences);
        fireTableChanged(new TableModelEvent(this));
    }

    /**
     * Returns null for an index outside the current rows, as well as for a null entry stored at a
     * valid index.
     */
    protected Licence getLicence(final int rowIndex) {
        if (rowIndex >= 0 && rowIndex < getRowCount()) {
            return licences.get(rowIndex);
        }
        return null;
    }
    
   /**
     * TableColumnModelListener method. Not implemented.
     * @param event a table column model change event
     */
    public void columnMarginChanged(final ChangeEvent event) {}

    /**
     * TableColumnModelListener method. Not implemented.
     * @param event a list selection change event
     */
    public void columnSelectionChanged(final ListSelectionEvent event) {}

    /**
     * TableColumnModelListener method. Not implemented.
     * @param event a table column model change event
     */
    public void columnAdded(final TableColumnModelEvent event) {}

    /**
     * TableColumnModelListener method. Not implemented.
     * @param event a table column model change event
     */
    public void columnMoved(final TableColumnModelEvent event) {}

    /**
     * TableColumnModelListener method. Not implemented.
     * @param event a table column model change event
     */
    public void columnRemoved(final TableColumnModelEvent event) {}
    
    
}
