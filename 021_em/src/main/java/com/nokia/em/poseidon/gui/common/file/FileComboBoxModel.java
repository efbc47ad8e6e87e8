package com.nokia.em.poseidon.gui.common.file;

import com.nokia.em.poseidon.util.PSettings;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import javax.swing.DefaultComboBoxModel;

/**
 * ComboBoxModel for the FileComboBox.
 * Contains the places for the certain actions (browse, empty item).
 * Contains the History of the last used files. The size of this 
 * history can be configured through the constructor. 
 * 
 */
public class FileComboBoxModel extends DefaultComboBoxModel {

    /**
     * Internal identifier for the browse entry for the combo box list
     */
    public static final String THE_BROWSE_ITEM = "the_browse_item";

    /**
     * Internal identifier for the empty entry for the combo box list
     */
    
    public static final String THE_EMPTY_ITEM = " ";
    
    /**
     * Settings instance to store the values
     */
    protected PSettings mySettings;
    
    /**
     * Maximum number of additional items for the combobox
     */
    protected int myMaxItems;
    
    /**
     * key for using in the settings
     */
    protected String mySettingsKey;
    
    /**
     * Flag for holding the state of showing the empty item for the combo box.
     */
    protected boolean myShowEmptyItem;
    
    /**
     * @param settings the settings to store the history in
     * @param settingsKey the key of the history in the settings
     * @param maxItems the maximum number of history entries
     */
    public FileComboBoxModel(PSettings settings, String settingsKey, int maxItems) {
        super();
        
        mySettings = settings;
        mySettingsKey = settingsKey;
        myMaxItems = maxItems;
        
        // browse item at the first position of the list
        super.insertElementAt(THE_BROWSE_ITEM, 0);
        // superclass may hold maxItems, and one additional element 
        // for the text "browse for".
        myMaxItems++;
        setShowEmptyItem(true);
        // Stored paths whose files no longer exist are dropped when the model loads.
        String[] values = mySettings.getSequence(mySettingsKey, new String[0]);
        // we cannot use setSelectedItem() here, as it may recursively inserts dummy-Items in the
        // wrong order
        for (int i = 0; i < values.length; i++) {
            File f = new File(values[i]);
            if (f.exists()) {
                super.addElement(f);
            }
        }
    }

    /**
     * set the state of the "Empty Item". This visible state
     * depends on the mandatory state of a combo box. if the 
     * mandatory state is set to true the showEmptyItem will be false
     * and reversed.
     * 
     * @param setIt whether the empty item is shown
     */
    public void setShowEmptyItem(boolean setIt) {
        // Repeated calls with the same value do nothing, so the empty item is never inserted
        // twice.
        if (setIt != myShowEmptyItem) {
            if (setIt) {
                super.insertElementAt(THE_EMPTY_ITEM, 0);
                myMaxItems++;
            }
            else {
                // This relies on the empty item always being at index 0 while it is shown.
                super.removeElementAt(0);
                myMaxItems--;
            }
            myShowEmptyItem = setIt;
        }
    }

    /**
     * Gives the String representation of the history enties.
     * @return an array of the String representation of the history entries
     */
    protected String[] getValuesToStore() {
        // Only File entries are stored, so the browse and empty entries never reach the settings.
        List<String> l = new ArrayList<String>();
        for (int i = 0; i < getSize(); i++) {
            Object o = getElementAt(i);
            if (o instanceof File) {
                l.add(((File)o).getAbsolutePath());
            }
        }
        return l.toArray(new String[l.size()]);
    }

    /* (non-Javadoc)
     * @see javax.swing.DefaultComboBoxModel#setSelectedItem(java.lang.Object)
     */
    public void setSelectedItem(Object anObject) {
        int position = getIndexOf(anObject);
        // A history item that is not already first is moved to the top of the history. The fixed
        // entries stay at indices 0 and 1.
        if ((true == myShowEmptyItem && position > 1) || 
            (false == myShowEmptyItem && position > 0)) {
            // draw to top!
            super.removeElementAt(position);
            addElement(anObject);
        }
        super.setSelectedItem(anObject);
    }

    /* (non-Javadoc)
     * @see javax.swing.DefaultComboBoxModel#addElement(java.lang.Object)
     */
    public void addElement(Object item) {
        if (myShowEmptyItem) {
            // New files go just after the fixed entries, so the newest file is listed first.
            insertElementAt(item, 2);
        }
        else {
            insertElementAt(item, 1);
        }
    }

    /* (non-Javadoc)
     * @see javax.swing.DefaultComboBoxModel#insertElementAt(java.lang.Object, int)
     */
    public void insertElementAt(Object item, int index) {
        // The fixed entries must be inserted through the superclass, because this method accepts
        // only File objects.
        if (!(item instanceof File)) {
            throw new java.lang.IllegalArgumentException("This ComboBox accepts only Files.");
        }
        boolean wasSelected = false;
        int position = getIndexOf(item);
        // A duplicate is removed before the insert, so each file appears once and moves to the new
        // position.
        if (position != -1) {
            if (item.equals(getSelectedItem())) {
                wasSelected = true;
            }
            super.removeElementAt(position);
        }
        super.insertElementAt(item, index);
        // When the list is over the limit, the oldest file, which is last, is removed. If it was
        // selected, the selection moves to the new item.
        if (getSize() > myMaxItems) {
            if (getElementAt(getSize() - 1).equals(getSelectedItem())) {
                wasSelected = true;
            }
            super.removeElementAt(getSize() - 1); // remove last
        }
        if (wasSelected) {
            setSelectedItem(item);
        }
        // Every insert writes the whole history back to the settings.
        mySettings.setSequence(mySettingsKey, getValuesToStore());
    }

    /* (non-Javadoc)
     * @see javax.swing.DefaultComboBoxModel#removeElementAt(int)
     */
    public void removeElementAt(int index) {
        // Requests to remove the fixed entries are silently ignored.
        if ((true == myShowEmptyItem && index > 1) || 
            (false == myShowEmptyItem && index > 0)) { 
            super.removeElementAt(index);
            mySettings.setSequence(mySettingsKey, getValuesToStore());
        }
    }

    /* (non-Javadoc)
     * @see javax.swing.DefaultComboBoxModel#removeAllElements()
     */
    public void removeAllElements() {
        // Clearing removes the stored history. The fixed entries are then put back with the empty
        // item first.
        super.removeAllElements();
        mySettings.removeSequence(mySettingsKey);
        super.insertElementAt(THE_BROWSE_ITEM, 0);
        if (true == myShowEmptyItem) {
            super.insertElementAt(THE_EMPTY_ITEM, 0);
        }
    }

}
