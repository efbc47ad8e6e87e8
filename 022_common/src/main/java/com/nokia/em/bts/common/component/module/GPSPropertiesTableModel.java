/*
 * Presents the satellite vehicles of the current cabinet as a three-column table: number,
 * localized in-use yes/no text and signal level. The constructor registers with the hardware model
 * service and then attaches listeners to the cabinet and to each existing satellite model. A
 * cabinet "unitCreated" event for a new satellite, and any property change on a watched satellite,
 * fire a full table refresh. After hwModelDestroyed the table reports zero rows until
 * hwModelCreated fetches the cabinet again.
 */
package com.nokia.em.bts.common.component.module;

import com.nokia.em.bts.common.core.CoreUtils;
import com.nokia.em.bts.common.hwmodel.AbstractCabinetModel;
import com.nokia.em.bts.common.hwmodel.BTSHwModelListener;
import com.nokia.em.bts.common.hwmodel.BTSHwModelService;
import com.nokia.em.bts.common.hwmodel.SatelliteVehicleModel;
import com.nokia.em.poseidon.PoseidonRuntime;
import com.nokia.em.poseidon.frameworks.i18n.I18n;
import com.nokia.em.poseidon.frameworks.i18n.ResourceBundle;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.ArrayList;
import java.util.List;

import javax.swing.table.AbstractTableModel;

/**
 * GPS satellite status overview table.
 *
 */
public class GPSPropertiesTableModel extends AbstractTableModel implements BTSHwModelListener {
	
    private BTSHwModelService myBTSHwModelService;
    protected List<String> myColumnNames;
    private SatelliteVehicleModelListener mySVehicleModelListener;
    protected AbstractCabinetModel myCabinet;

	/**
	 * This field initializer runs before the constructor body, so the bundle is ready when the
	 * header names are read.
	 */
	protected ResourceBundle myRB = I18n.getI18n().getBundle(getClass());
	private static final int SV_ID_COLUMN = 0;
	private static final int IN_USE_COLUMN = 1;
	private static final int SIGNAL_LEVEL_COLUMN = 2;


	public GPSPropertiesTableModel() {
		myColumnNames = new ArrayList<String> ();
		myColumnNames.add(myRB.getString("ModuleGPS_TableHeaderSvId_Text"));
		myColumnNames.add(myRB.getString("ModuleGPS_TableHeaderInUse_Text"));
		myColumnNames.add(myRB.getString("ModuleGPS_TableHeaderSignalLevel_Text"));
		
		// The shared satellite listener must exist before addListeners runs, because addListeners
		// registers this same instance on every satellite model.
		mySVehicleModelListener = new SatelliteVehicleModelListener();
		myBTSHwModelService = PoseidonRuntime.getRuntime()
		.getService(BTSHwModelService.class);
		myBTSHwModelService.addHWModelListener(this);
        // addListeners uses the cabinet returned by the service without a null check, so a cabinet
        // model must be available at construction.
        addListeners();
	}

	public Class getColumnClass(int col){
		 // Only the signal level column is typed as Integer; the in-use column holds yes/no text
		 // and the number column is declared as String.
		 if (SIGNAL_LEVEL_COLUMN == col) { return Integer.class; }
		 return String.class;
	 }
	
	 public String getColumnName(int column) {
	        // Any column index past the three header names gets an empty title instead of an
	        // exception.
	        if (column < myColumnNames.size()) {
	            return myColumnNames.get(column);
	        } else {
	            return "";
	        }
	    }

	public int getColumnCount() {
		return myColumnNames.size();
	}
	
	public int getRowCount() {
		int rowCount = 0;
		// A null cabinet, as left by hwModelDestroyed, gives an empty table.
		if ( null != this.myCabinet ) {
			rowCount = this.getSatelliteVehicleModels().size();
		} 
		return rowCount;
	}

	public Object getValueAt(int row, int col) {
		Object value = null;
		if ( null != this.myCabinet ) {
			List<SatelliteVehicleModel> svModels = this.getSatelliteVehicleModels();
	   		// A row index at or past the list size yields null rather than throwing, e.g. row 5
	   		// with 3 satellites.
	   		if ( svModels.size() > 0 && svModels.size() > row ) {
	    		SatelliteVehicleModel svModel = svModels.get(row);
	    		value = this.getSVProperty(col, svModel);
	    	}
		}
		return value;
	}

	protected List<SatelliteVehicleModel> getSatelliteVehicleModels() {
		return this.myCabinet.getSatelliteVehicleModels();
	}
	

	/**
	 * Fetches the cabinet again and registers the cabinet and satellite listeners on the new
	 * model.
	 */
	public void hwModelCreated() {
		this.addListeners();
	}

	public void hwModelDestroyed() {
		this.myCabinet = null;
	}

	private void addListeners() {
		myCabinet = myBTSHwModelService
				.getCabinetModel(AbstractCabinetModel.class);
		myCabinet.addPropertyChangeListener("unitCreated",
				(PropertyChangeListener)CoreUtils.spinOver(new CabinetModelListener()));
		List<SatelliteVehicleModel> svModels = myCabinet
				.getSatelliteVehicleModels();
		for (SatelliteVehicleModel svModel : svModels) {
			svModel
					.addPropertyChangeListener(mySVehicleModelListener);
		}
	}
	
	 protected Object getSVProperty(int col, SatelliteVehicleModel svModel) {
		    Object value = null;
			switch (col) {
			case SV_ID_COLUMN:
				value = svModel.getNumber();
				break;
			case IN_USE_COLUMN:
				// Returns localized text rather than a Boolean, which matches the String column
				// class.
				value = svModel.isGPSsvInUse()?
						myRB.getString("yes_Text"):myRB.getString("no_Text");
				break;
			case SIGNAL_LEVEL_COLUMN:
				value = svModel.getSignalLevel();
				break;
			default:
				value = null;
		}
		return value;

	}

	 /**
	  * Removes only the service listener; listeners added to the cabinet and the satellite models
	  * are not removed here.
	  */
	 public void destroy() {
		 myBTSHwModelService.removeHWModelListener(this);
	 }
	 
	 protected class CabinetModelListener implements PropertyChangeListener {
			public void propertyChange(PropertyChangeEvent evt) {
				Object addedObject = evt.getNewValue();
	            // Other unit types added to the cabinet are ignored; for a new satellite the table
	            // is refreshed first and then the shared listener is attached.
	            if(addedObject != null && addedObject instanceof SatelliteVehicleModel) {
	            	GPSPropertiesTableModel.this.fireTableDataChanged();
	            	SatelliteVehicleModel svModel = (SatelliteVehicleModel)addedObject;
	            	svModel.addPropertyChangeListener((PropertyChangeListener)
	    					CoreUtils.spinOver(GPSPropertiesTableModel.this.mySVehicleModelListener));
	            }
	        }
		}

		protected class SatelliteVehicleModelListener implements PropertyChangeListener {
			public void propertyChange(PropertyChangeEvent evt) {
	        	GPSPropertiesTableModel.this.fireTableDataChanged();
	        }
		}
}
