package com.nokia.em.bts.common.commissioning.model;

import com.nokia.em.bts.common.hwmodel.AbstractCabinetModel;
import com.nokia.em.bts.common.hwmodel.AbstractSiteModel;
import com.nokia.em.bts.common.hwmodel.AntennaModel;
import com.nokia.em.bts.common.hwmodel.BTSHwModelService;
import com.nokia.em.bts.common.hwmodel.MHAModel;
import com.nokia.em.bts.common.hwmodel.TiltModel;
import com.nokia.em.bts.common.util.ValidationResult;
import com.nokia.em.poseidon.PoseidonRuntime;
import com.nokia.em.poseidon.frameworks.i18n.I18n;
import com.nokia.em.poseidon.frameworks.i18n.ResourceBundle;
import com.nokia.em.poseidon.gui.common.edittable.PEditTableModel;
import com.nokia.em.sitemgr.services.conninfo.ProductInfo;

import java.util.ArrayList;
import java.util.List;

import javax.swing.table.DefaultTableModel;

/**
 * 
 * Table model for the ALM table.
 *
 */

public class ALMTableModel extends DefaultTableModel implements PEditTableModel, PageModelListener
{
	/** Constant for column - antennas. */
	private static final int ANTENNAS = 0;
	
	/** Constant for column - used in 3G. */
	private int USED_IN_3G;
	
	/** Constant for column - communication. */
	protected int COMMUNICATION;
	
	/** Constant for column - voltage. */
	protected int VOLTAGE;
	
	/** Constant for column - detected devices. */
	private int DECTECTED_DEVICES;
	
	/** List with antennas. */
	protected List<AntennaModel> myAntennas;
	
	/** Reference to column names. */
	protected List<String> myColumnNames = new ArrayList<String>();
	
	/** Reference to resource bundle for texts. */
	protected ResourceBundle myRB;
	
	/** Flag indicating if 3GPP communication has been changed or not. */
	private boolean my3GPPCommunicationChanged;
	
	/** Reference to ALM Page Model class in order to use some of its members. */
	protected ALMModel myAlmModel;
	
	/** Reference to cabinet model. */
	private AbstractCabinetModel myCabinet;
	   
    /**
     * Class constructor.
     * @param antennas -
     */
	public ALMTableModel(List<AntennaModel> antennas, ALMModel almModel)
	{
		super();
		myRB = I18n.getI18n().getBundle(getClass());
		
		myAntennas = antennas;
		
		// Column indexes are assigned here, so this must run before any getter that compares a
		// column against USED_IN_3G, COMMUNICATION, VOLTAGE or DECTECTED_DEVICES.
		initColumnNames(almModel);

		BTSHwModelService hw = 
			PoseidonRuntime.getRuntime().getService(BTSHwModelService.class);

		AbstractSiteModel site = hw.getEditableSiteModel(AbstractSiteModel.class, "HW_MODEL_KEY_COMMISSIONING");
		
		myCabinet = site.getCabinet();
		
		// myAlmModel is set only after initColumnNames, which therefore has to use the almModel
		// argument rather than the field.
		myAlmModel = almModel;
	}
	
	/**
	 * Reset column names and re-init them.
	 * Method is public in order to be used in CommissioningPageModel for refresh purposes (re-init 
	 * column names).
	 */
	public void refreshColumnNames()
	{
		// Clearing is redundant with the new list created by initColumnNames, but both leave the
		// header list holding only the current set of names.
		myColumnNames.clear();
		initColumnNames(myAlmModel);
	}
	
	/**
     * Set column names for table model.
     */
    public void initColumnNames(ALMModel almModel)
    {
	    //Init column names
	    myColumnNames = new ArrayList<String>();
	    
	    myColumnNames.add(myRB.getString("ALM.TableHeaderAntenna_Text"));
	    
	    //Relocate column positions in table by showing or hiding the "Used in 3G" column.
		if (almModel.usedIn3GColumnShown())
		{
			myColumnNames.add(myRB.getString("ALM.TableHeaderUsedIn3G_Text"));	
			// With the 3G column shown the order is antenna 0, used in 3G 1, communication 2,
			// voltage 3, detected devices 4.
			USED_IN_3G = ANTENNAS + 1;
			COMMUNICATION = USED_IN_3G + 1;	
		}
		else
		{
			// A negative index no table column can have, so every "column == USED_IN_3G" test is
			// false while the column is hidden; the layout becomes antenna 0, communication 1,
			// voltage 2, detected devices 3.
			USED_IN_3G = -10;	
			COMMUNICATION = ANTENNAS + 1;
		}

		VOLTAGE = COMMUNICATION + 1;
		DECTECTED_DEVICES = VOLTAGE + 1;
		
		// These adds must keep the same order as the indexes computed above, because getColumnName
		// maps an index straight into this list.
		myColumnNames.add(myRB.getString("ALM.TableHeaderCommunication_Text"));
		myColumnNames.add(myRB.getString("ALM.TableHeaderVoltage_Text"));
		myColumnNames.add(myRB.getString("ALM.TableHeaderDetectedDevices_Text"));
    }

    /**
     * Gets the class of the cell at the given row, column.
     * The communication cell is a String when the owner radio is not master,
     * and the voltage cell is a List so that a combobox is used.
     * @param row -
     * @param column -
     */
    @SuppressWarnings("unchecked")
    public Class<?> getCellClass(int row, int column)
    {
    	// Per-cell class overrides the column class: a communication cell of a non-master radio
    	// shows an empty String, and voltage cells always report List so a combobox editor is
    	// chosen.
    	AntennaModel antenna = myAntennas.get(row);

    	if ((column == COMMUNICATION) && (! myAlmModel.isRadioMaster(antenna.getOwner())))
	    {
	    	return String.class;
	    }
	    else if (column == VOLTAGE)
	    {
	    	return List.class;
	    }

    	return getColumnClass(column);
    }
	
	/**
	 * 
	 * Get class of column.
	 * @param column column index
	 * @return java.lang.Class
	 */
	@SuppressWarnings("unchecked")
	@Override		
	public Class<?> getColumnClass(int column)
	{
		// Stays null for an index matching no known column.
		Class<?> value = null;
		
		if (column == USED_IN_3G || column == COMMUNICATION || column == VOLTAGE)
		{			
			value = Boolean.class;
		}
		else if (column == ANTENNAS || column == DECTECTED_DEVICES )
		{			
			value = String.class;
		}
		
		return value;
	}
	
	/**
	 * 
	 * Get name of column by column index.
	 * @param column column index
	 * @return String
	 */
	@Override		
	public String getColumnName(int column)
	{
		return myColumnNames.get(column);
	}
	
	/**
	 * 
	 * Get number of columns.
	 * @return int
	 */
	@Override	
	public int getColumnCount()
	{
		if (myColumnNames == null)
			return 0;
		else
			return myColumnNames.size();
	}
	
	/**
	 * 
	 * Get number of rows.
	 * @return int
	 */
	@Override
	public int getRowCount()
	{
		if (myAntennas == null)
			return 0;
		else
			return myAntennas.size();
	}
	
	/**
	 * 
	 * Get value of a cell.
	 * @param row row index
	 * @param column column index
	 * @return java.lang.Object
	 */
	@Override		
	public Object getValueAt(int row, int column)
	{
		AntennaModel antenna = myAntennas.get(row);		
		
		if (column == USED_IN_3G)
		{
			return myAlmModel.isAntennaUsedIn3G(antenna);		
		}
		else if (column == COMMUNICATION)
		{
			if (! myAlmModel.isRadioMaster(antenna.getOwner()))
			{
				// Matches the String class getCellClass reports for this cell, so no checkbox is
				// rendered for a non-master radio.
				return "";
			}
			else
			{
				// Shown as ticked only when the antenna is both 3GPP capable and enabled, so an
				// enabled but incapable antenna shows unticked.
				return antenna.is3GPPCapable() && antenna.is3GPPCommunicationEnabled();
			}
		}
		else if (column == VOLTAGE)
		{
			return antenna.getDCVoltageLevel();
		}
		else if (column == ANTENNAS)
		{
			return antenna.toString();
		}
		else if (column == DECTECTED_DEVICES)
		{
			return getDetectedDevicesText(antenna);
		}
		
		return "";
	}
	
	/**
	 * 
	 * Get the DC voltage selected for the corresponding row.
	 * @param row - row index
	 * @return the selected DC voltage value in table.
	 */
	public String getDCVoltage(int row)
	{
		// The cast relies on the voltage cell value being a String; getValueAt returns
		// antenna.getDCVoltageLevel() for this column.
		return (String) getValueAt(row, VOLTAGE);
	}
	
	/**
	 * 
	 * Returns True if cell is editable.
	 * @param row - 
	 * @param column  - 
	 * @return
	 */
	@Override
	public boolean isCellEditable(int row, int column) 
	{
		AntennaModel antenna = myAntennas.get(row);
		
		if (column == USED_IN_3G)
		{
			return myAlmModel.isAntennaFrom3GSharedRadioUsedInCell(antenna);		
		}
		else if (column == COMMUNICATION)
		{
			return is3GppCommunicationEditable(antenna);
		}
		else if (column == VOLTAGE) 
		{
			// Voltage is always editable here, but isCellDisabled marks it disabled for a
			// non-master radio.
			return true;
		}
		else
		{
			return false; 
		}
	}
   
    /**
     * Verifies if cell is editable.
     * @param antenna -
     * @return
     */
	protected boolean is3GppCommunicationEditable(AntennaModel antenna)
	{
		return antenna.is3GPPCapable() && 
				myAlmModel.isRadioMaster(antenna.getOwner());
	}

	/**
	 * 
	 * Sets the value to cell.
	 * @param aValue -
	 * @param row -
	 * @param column -
	 */
	@Override
	public void setValueAt(Object aValue, int row, int column)
	{
		AntennaModel antenna = myAntennas.get(row);

		if (column == USED_IN_3G)
		{
			Boolean bool = (Boolean)aValue;
			
			antenna.setUsedIn3G(bool);
		}
		else if (column == COMMUNICATION)
		{
			Boolean bool = (Boolean)aValue;
			
			// The flag is set on any write to this column, even if the value is unchanged, and
			// stays set until set3GPPCommunicationChanged resets it.
			my3GPPCommunicationChanged = true;
			antenna.set3GPPCommunicationEnabled(bool);
		}
		else if (column == VOLTAGE)
		{
			antenna.setDCVoltageLevel((String)aValue);
		}
		
		// Fired for every column, including read-only ones, where nothing is written.
		fireTableCellUpdated(row, column);
	}
	
	//-------------- below methods from pEditTableModel implemented -------------------------
	
	/**
	 * Gets the tool tip text of a cell.
	 * @param row -
	 * @param column -
	 * @return
	 */
	public String getCellToolTipText(int row, int column)
	{
		return null;
	}
	
	/**
	 * Gets the deleted status of a cell.
	 * @param row -
	 * @param column -
	 * @return
	 */
	public boolean isCellDeleted(int row, int column)
	{
		return false;
	}
	
	/**
	 * Gets the modified status of a cell.
	 * @param row -
	 * @param column -
	 * @return
	 */
	public boolean isCellModified(int row, int column) 
	{
		return false;
	}

	/**
	 * The voltage cell is disabled when the owner radio of the antenna is not master.
	 * @param row -
	 * @param column -
	 */
	public boolean isCellDisabled(int row, int column)
	{
		AntennaModel antenna = myAntennas.get(row);
		
		if ((column == VOLTAGE) && (! myAlmModel.isRadioMaster(antenna.getOwner())))
		{
			return true;
		}
		
		return false;
	}
	
	/**
	 * Required by PageModelListener.
	 */
	@Override
	public void modelChanged() {}
	
	/**
	 * 
	 * Is called when model is changed.
	 * @param aObject source object
	 */
	@SuppressWarnings("unchecked")
	@Override
	public void modelChanged(Object aObject)
	{
		if(aObject instanceof List)
		{
			// Any List is accepted and cast unchecked; elements that are not AntennaModel fail
			// only later, when a row is read.
			myAntennas = (List<AntennaModel>)aObject;
			
			// The whole table is refreshed because the row count can change with the new list.
			fireTableDataChanged();
		}
	}
	
	/**
	 * Required by PageModelListener.
	 */
	@Override
	public void modelDataValidated(ValidationResult aResult) {}

	public boolean is3GPPCommunicationChanged()
	{
		return my3GPPCommunicationChanged;
	}

	public void set3GPPCommunicationChanged(boolean is3GPPCommunicationChanged)
	{
		my3GPPCommunicationChanged = is3GPPCommunicationChanged;
	}
	
	/**
	 * Method responsible to display the detected devices of an antenna in a string that will
	 * be displayed in ALM table.
	 * @param antenna
	 * @return
	 */
	private String getDetectedDevicesText(AntennaModel antenna)
	{
		int mhaCount = getMHACount(antenna);
		int mhaCurrentModeCount = getCurrentModeMHACount(antenna);
		int retCount = getTiltCount(antenna, 1);
		int raeCount = getTiltCount(antenna, 2);
		
		// Builds text such as "2 <MHAs>, 1 <RETs> and 1 <RAEs>"; the localized words come from the
		// bundle, and an antenna with no devices gives an empty string.
		StringBuilder text = new StringBuilder();
		
		if (mhaCount > 0)
		{
			text.append(mhaCount + " ");
			text.append(myRB.getString("ALM.Mhas_Text"));
			
			if (ProductInfo.isWNBTS() && mhaCurrentModeCount > 0)
			{
				// When every MHA is in the current mode the count is omitted, e.g. 2 of 2 gives
				// "(in current mode)" while 1 of 2 gives "(1 in current mode)".
				text.append(" (" + ((mhaCurrentModeCount == mhaCount) ? "" : mhaCurrentModeCount + " ") + 			
						myRB.getString("ALM.MhaInCurrentMode_Text") + ")");
			}
			
			// With both RET and RAE following, a comma separates the MHA part; the "and" before
			// the RAE comes from the RET branch below.
			if (retCount > 0 && raeCount > 0)
			{
				text.append(", ");
			}
			else if (retCount > 0 || raeCount > 0)
			{
				text.append(" " + myRB.getString("ALM.and_Text"));
			}
		}
		
		if (retCount > 0)
		{
			text.append(" " + retCount + " ");
			text.append(myRB.getString("ALM.Rets_Text"));
			
			if (raeCount > 0)
			{
				text.append(" " + myRB.getString("ALM.and_Text"));
			}
		}
		
		if (raeCount > 0)
		{
			text.append(" " + raeCount + " ");
			text.append(myRB.getString("ALM.Raes_Text"));
		}
		
		// Trim removes the leading space the RET or RAE part adds when no MHA text precedes it.
		return text.toString().trim();
	}
	
	/**
	 * Returns the number of MHA models corresponding to a given antenna.
	 * @param antenna
	 * @return
	 */
	public int getMHACount(AntennaModel antenna)
	{
		int mhaCount = 0;
		
		// Counts each active MHA whose scanned antenna equals this antenna; an MHA with no scanned
		// antenna is skipped.
		for (MHAModel mha : myCabinet.getActiveMHAModels())
		{
			AntennaModel scannedAnt = mha.getScannedAntennaInterface();
			
			if (scannedAnt != null && scannedAnt.equals(antenna))
			{
				mhaCount++;
			}
		}
		
		return mhaCount;
   }
	
	/**
	 * Returns the number of MHA models corresponding to a given antenna and which are in 
	 * current WNBTS Operation mode.
	 * @param antenna
	 * @return
	 */
	public int getCurrentModeMHACount(AntennaModel antenna)
	{
		int mhaCount = 0;
		
		for (MHAModel mha : myAlmModel.getCurrentModeActiveMHAModels())
		{
			AntennaModel scannedAnt = mha.getScannedAntennaInterface();
			
			if (scannedAnt != null && scannedAnt.equals(antenna))
			{
				mhaCount++;
			}
		}
		
		return mhaCount;
	}
	
	/**
	 * Returns the number of Tilt models corresponding to a given antenna and a tilt type.
	 * @param antenna
	 * @param mask - In order to know if it is RET or RAE.
	 * @return
	 */
	public int getTiltCount(AntennaModel antenna, int mask)
	{
		int tiltCount = 0;
		
		for (TiltModel tilt : myCabinet.getActiveTiltModels(mask))
		{
			AntennaModel scannedAnt = tilt.getScannedAntennaInterface();
			
			if (scannedAnt != null && scannedAnt.equals(antenna))
			{
				tiltCount++;
			}
		}
		
		return tiltCount;
	}
}
