package com.nokia.em.poseidon.gui.licence;

import com.nokia.em.poseidon.util.PSettings;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import javax.swing.DefaultComboBoxModel;

/**
 * Special combo-box model that is able to persist its contents to the settings.
 * The target file isn't validated and model expects only file objects.
 */
public class PLicenceComboModel extends DefaultComboBoxModel {

    /** Settings service. */
    protected PSettings mySettings;

    /** Maximum number of items in the combo-box. */
    protected int myMaxItems;

    /** Settings key. */
    protected String mySettingsKey;
    
    /** Will this model show empty item. True if yes. */
    protected boolean myShowEmptyItem;

    /**
     * Constructor for combo box model.
     * @param settings settings service
     * @param aMySettingsKey settings key
     * @param maxItems number of items that can be added to the combo-box
     * @param showBlankItemAsFistItem  defined if the model will show empty item (as first item).
     */
    public PLicenceComboModel(PSettings settings, String aMySettingsKey, int maxItems, boolean showBlankItemAsFistItem) {
        mySettings = settings;
        this.mySettingsKey = aMySettingsKey;
        this.myMaxItems = maxItems;
        myShowEmptyItem = showBlankItemAsFistItem;

        // add empty element to combo box if previously defined
        if (myShowEmptyItem) {
            // The blank entry is a String, not a File, so it goes through super.insertElementAt to
            // get round the File-only check in this class's insertElementAt.
            String emptyValue = " ";
            super.insertElementAt(emptyValue, 0);
            this.setSelectedItem(emptyValue);
        }
        
        // Entries from settings go to the end in stored order; super.addElement keeps them from
        // being re-saved or moved to the front.
        for (String filename : mySettings.getSequence(mySettingsKey, new String[0])) {
            super.addElement(new File(filename));
        }
    }


    /**
     * Transforms content of model to file paths.
     * 
     * @return string array
     */
    protected String[] getValuesToStore() {
        List<String> filePaths = new ArrayList<String>();
        for (int i = 0; i < getSize(); i++) {
            Object obj = getElementAt(i);
            // Only File entries are saved, so the blank placeholder never reaches the settings.
            if (obj instanceof File) {
                filePaths.add(((File) obj).getAbsolutePath());
            }
        }
        return filePaths.toArray(new String[filePaths.size()]);
    }

    /**
     * See inherited method for details.
     */
    @Override
    public void addElement(Object anObject) {
        if (myShowEmptyItem) {
            // New entries go to the front, or just below the blank entry, so the list reads most
            // recent first.
            insertElementAt(anObject, 1);
        }
        else {
            insertElementAt(anObject, 0);
        }
    }

    /**
     * See inherited method for details.
     */
    @Override
    public void insertElementAt(Object anObject, int index) {

        // throw exception if the object isn't a file
        if (!(anObject instanceof File)) {
            throw new IllegalArgumentException("This ComboBox accepts only Files.");
        }

        // check if the object to add already exists
        boolean wasSelected = false;
        // A File already in the list is moved rather than added twice; getIndexOf compares with
        // equals.
        int idx = getIndexOf(anObject);
        if (idx != -1) {
            // and if so, save selected state and remove the object from model
            if (anObject.equals(this.getSelectedItem())) {
                wasSelected = true;
            }
            super.removeElementAt(idx);
        }

        // and add the object back to the combo-box
        super.insertElementAt(anObject, index);

        // if we got more elements than the maximum, remove the last one
        if (getSize() > myMaxItems) {
            // When the list overflows, the last entry is dropped; if that entry was selected, the
            // selection moves to the new item.
            if (getElementAt(getSize() - 1).equals(getSelectedItem())) {
                wasSelected = true;
            }
            super.removeElementAt(getSize() - 1);
        }

        // select the new item if the selected item was moved or dropped
        if (wasSelected) {
            setSelectedItem(anObject);
        }

        // update the settings
        mySettings.setSequence(mySettingsKey, getValuesToStore());
    }

    /**
     * See inherited method for details.
     */
    @Override
    public void removeElementAt(int index) {
        // Empty-value can't be removed
        if (index != 0 || !myShowEmptyItem) {
            // Index 0 holds the blank entry when myShowEmptyItem is set, and it is never removed.
            super.removeElementAt(index);
            mySettings.setSequence(mySettingsKey, getValuesToStore());
        }
    }

    /**
     * See inherited method for details.
     */
    @Override
    public void removeAllElements() {
        super.removeAllElements();
        mySettings.removeSequence(mySettingsKey);
        if (myShowEmptyItem) { // Add empty value to combo box
            // Placed back after clearing, through super so it is not checked as a File and not
            // saved.
            super.insertElementAt(" ", 0);
        }
    }
    
}
