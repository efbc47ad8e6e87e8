package com.nokia.em.bts.common.srvc.model.keyfileconfiguration.valueobject;

import com.nokia.em.bts.common.srvc.view.keyfileconfiguration.handler.KeyFile;

import java.util.List;

/**
 * Class to store data read for Installed Key Files in BTS
 */
public class KeyFileValueObject {
    /**
     * Stays null until the constructor runs; the list passed in is kept by reference, so later
     * changes to it show through getData.
     */
    private List<KeyFile> myData = null;

    /**
     * Constructor that contains the data read about installed key files
     * 
     * @param data
     *            list of key files
     */    
	public KeyFileValueObject(List<KeyFile> data) {
        myData = data;
    }

    /**
     * Accessor for data
     * 
     * @return myData
     */
    public List<KeyFile> getData() {
    	
        // May return null if the object was built with null.
        return myData;
    }
}
