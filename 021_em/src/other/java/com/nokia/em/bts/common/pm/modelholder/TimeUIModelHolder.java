package com.nokia.em.bts.common.pm.modelholder;

import com.nokia.em.bts.common.pm.LocalCellModel;
import com.nokia.em.bts.common.pm.PIGroupModel;
import com.nokia.em.bts.common.pm.model.PMModel;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;

import javax.swing.DefaultListModel;

/**
 * 
 * Model holder for the time view. Besides the counter tree and the cell
 * list it holds the list of measurement times.
 * 
 */
public class TimeUIModelHolder extends UIModelHolder {
  
    /**
     * Display strings in the same order as myDates; every insert below updates both at the same
     * index.
     */
    private DefaultListModel myTimeListModel = new DefaultListModel();
    private static final String DATE_FORMAT = "dd.MM.yyyy HH:mm";
    private ArrayList<Date> myDates = new ArrayList<Date>();
    
    public TimeUIModelHolder(PMModel model) {
        super(model);
    }

    public DefaultListModel getTimeListModel() {
		return myTimeListModel;
	}
	
	public ArrayList<Date> getDatesArray() {
	    return myDates;
	}

	@Override
	protected void clearLists() {
		 myCellListModel.clear();
	     myTimeListModel.clear();
	}

    @Override
    protected void updateCellListElements(LocalCellModel model, String cellName, String groupName, PIGroupModel piGroupModel) {
        // Times are shown as these formatted strings and ordered by their dates.
        DateFormat formatter = new SimpleDateFormat(DATE_FORMAT);
    	Date[] datesFromModel = piGroupModel.getTimes(cellName);
    	// The first group fills the list in the order the model returns the times, without
    	// sorting.
    	if (myTimeListModel.size() == 0) {
    		for (int i = 0; i < datesFromModel.length; i++) {
    			myTimeListModel.addElement(formatter.format(datesFromModel[i]));
    		}
    		myDates = new ArrayList<Date> (Arrays.asList(datesFromModel));
    	} else {
    	    String str = null;
    		for (int i = 0; i < datesFromModel.length; i++) {
    			// checking if element is new
    			str = formatter.format(datesFromModel[i]); 
    		    // Times that format to the same minute as an existing entry are treated as
    		    // duplicates and skipped.
    		    if(!myTimeListModel.contains(str)) {
    				// Adding element at correct place
    				if (datesFromModel[i].compareTo(myDates.get(0)) < 0) {
    					myTimeListModel.add(0, str);
    					myDates.add(0, datesFromModel[i]);
    	            } else if (datesFromModel[i].compareTo(myDates.get(myDates.size()-1)) > 0) {
    	            	myTimeListModel.addElement(str);
    	            	myDates.add(datesFromModel[i]);
                    } else {
                    	// Inserts between the two neighbours that bracket the new time, so both
                    	// lists stay aligned.
                    	for (int k = 0; k < myTimeListModel.size()-1; k++) {
                    		if (datesFromModel[i].compareTo(myDates.get(k)) > 0 &&
                    				datesFromModel[i].compareTo(myDates.get(k+1)) < 0) {
                    		    myTimeListModel.add(k + 1, str);
                    		    myDates.add(k + 1, datesFromModel[i]);
                    		}
                    	}
                    }
                    
                }
    			
    		}
    	}
    	
        // the cell model gets all PI group models of the PM model
    	model.setUserObject(myModel.getPIGroupsMap().values());
    }
}
