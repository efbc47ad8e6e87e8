package com.nokia.em.bts.common.commissioning.model.data;

/**
 * This inteface is to be implemented by all panels acting as views tu numeric data
 * (each panel corresponds to model class, it contains list of parameters,
 * and it enables user to use editors to modify data)
 */
public interface UseModelDataNumeric<V, T> {
    
    /**
     * Validates data in the UI 
     * @return true if data valid otherwise false
     */
    boolean validateData ();
	
    /**
     * Updates data in some of the fields in UI for currently selected 
     * data line. Necessary for automatic structure of UI data
     * @param aData
     */
    void updateDataFromUI(T aData);

    /**
     * Gets data from some of the fields in UI for currently selected 
     * data line. Necessary for automatic structure of UI data
     */
    T getDataForUI();
	
	/**
	 * Retriaves data from all fields of the vidget and updates part od the model related to the vidget
	 * @return V data container
	 */
	V retrieveData();
	
	/**
	 * Updates data from all fields of the vidget and updates part od the model related to the vidget
	 * @param aData data container to be displayed in the view
	 */
	void updateData(V aData);
}
