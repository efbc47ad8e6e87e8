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
import java.util.Iterator;
import java.util.List;

import javax.swing.table.DefaultTableModel;

/**
 * Table model for AntennaLineDevices.
 * 
 */
public class ALMTableModel extends DefaultTableModel implements PEditTableModel,
        PageModelListener {

    /** Constant for antenna column */
    private final static int ANTENNAS = 0;

    /** index for used in 3G column */
    private int USED_IN_3G;
    
    /** Index for communication enabled column */
    protected int COMMUNICATION;
    
    /** Index for voltage enabled column */
    private int VOLTAGE;
    
    /** Index for detected devices column */
    private int DECTECTED_DEVICES;

    /** ResourceBundle */
    private ResourceBundle myRB;

    /** List of column names. */
    private List<String> myColumnNames = new ArrayList<String>();

    /** Antenna line model. */
    protected List<AntennaModel> myAntennas;

    /**
	 * Cabinet HW model containing all commissioning data.
	 */
    private AbstractCabinetModel myCabinet;

	/** Tells is a 3GPP parameter has been changed for an antenna in the table (user operation) */
	private boolean my3GPPCommunicationChanged;	
	
	/** ALM model*/
	private ALMModel myAlmModel;

    /**
     * Constructor
     * @param antennas List of AntennaModels
     * @param almModel ALM Model
     */
    public ALMTableModel(List<AntennaModel> antennas, ALMModel almModel) {

        super();

        // get resource bundle
        myRB = I18n.getI18n().getBundle(getClass());

        // store antennas
        myAntennas = antennas;

        // Column indices are computed inside initColumnNames, so the constructor must call it
        // before any table access; the cabinet lookup comes after and does not depend on them.
        initColumnNames(almModel);
        // get cabinet model from commissioning HW model service
        BTSHwModelService hw = PoseidonRuntime.getRuntime().getService(
                BTSHwModelService.class);
        // The commissioning site model is fetched by its key; myCabinet is used only for counting
        // active MHAs and tilts per antenna.
        AbstractSiteModel site = hw.getEditableSiteModel(
                AbstractSiteModel.class,
                "HW_MODEL_KEY_COMMISSIONING");
        myCabinet = site.getCabinet();
        // myAlmModel is assigned after initColumnNames, which therefore takes the ALM model as a
        // parameter instead of reading the field.
        myAlmModel = almModel;
    }

    /**
     * Rebuilds headers and column indices from the stored ALM model, for when the used in 3G
     * column toggles; the caller has to notify views of the structure change itself.
     */
    public void refreshColumnNames() {

        myColumnNames.clear();

        initColumnNames(myAlmModel);
    }

    /**
     * Column order is fixed: antenna, optional used in 3G, communication, voltage, detected
     * devices. With the 3G column shown, the indices are 0, 1, 2, 3, 4; without it, 0, 2, 3, 4
     * shift down to 0, 1, 2, 3.
     */
    private void initColumnNames(ALMModel almModel) {
        // create column names
        myColumnNames = new ArrayList<String>();
        
        // add antenna column
        myColumnNames.add(myRB.getString("ALM.TableHeaderAntenna_Text"));
        if (almModel.usedIn3GColumnShown()) {
            myColumnNames.add(myRB.getString("ALM.TableHeaderUsedIn3G_Text"));
            USED_IN_3G = ANTENNAS + 1;
            COMMUNICATION = USED_IN_3G + 1;
        }
        else {
            // A negative index that never matches a real column, so every USED_IN_3G branch is
            // skipped when the column is hidden.
            USED_IN_3G = ANTENNAS - 10;
            COMMUNICATION = ANTENNAS + 1;        	
        }
        // Voltage and detected devices always follow communication, so their indices move together
        // with it.
        VOLTAGE = COMMUNICATION + 1;
        DECTECTED_DEVICES = VOLTAGE + 1;
        
        // add column headers
        myColumnNames.add(myRB.getString("ALM.TableHeaderCommunication_Text"));
        // Headers are added in the same order as the indices above; changing one without the other
        // misaligns names and values.
        myColumnNames.add(myRB.getString("ALM.TableHeaderVoltage_Text"));
        myColumnNames.add(myRB.getString("ALM.TableHeaderDetectedDevices_Text"));
    }

    /**
     * return cell class
     * 
     * @param row table row
     * @param column table column
     * @return class of cell
     */
    public Class< ? > getCellClass(int row, int column) {

        // get antenna
        AntennaModel antenna = myAntennas.get(row);

        // Rows whose owner is not radio master show an empty string in the communication and
        // voltage columns, so the cell class becomes String to match getValueAt.
        if (column == COMMUNICATION && !myAlmModel.isRadioMaster(antenna.getOwner())) {
            return String.class;
        } 
        else if (column == VOLTAGE && !myAlmModel.isRadioMaster(antenna.getOwner())) {
            return String.class;
        }         
        else {       	
            return getColumnClass(column);
        }
    }

    /**
     * Returns column class based on column index.
     * 
     * @param column index of table column
     * @return type of column
     */
    public Class< ? > getColumnClass(int column) {

        // Stays null for an index that matches no known column.
        Class< ? > value = null;
        // decide class type based on column index
        if (column == USED_IN_3G) {
            value = Boolean.class;
        }
        else if (column == COMMUNICATION) {
            value =  Boolean.class;
        }
        else if (column == VOLTAGE) {
            value =  Boolean.class;
        }
        else if (column == ANTENNAS) {
            value = String.class;
        } 
        else if (column == DECTECTED_DEVICES) {
            value = String.class;
        }
        
        return value;
    }

    /**
     * Returns column name based on column index.
     * 
     * @param column index of table column
     * @return name of the column
     */
    public String getColumnName(int column) {
        return myColumnNames.get(column);
    }

    /**
     * Returns amount of columns in the table.
     * 
     * @return amount of columns
     */
    public int getColumnCount() {

        // Guards calls made while the superclass constructor runs, before the field initializers
        // have run.
        if (myColumnNames == null) {
            return 0;
        }
        else {
            return myColumnNames.size();
        }
    }

    /**
     * Returns amount of rows in the table.
     * 
     * @return Amount of rows
     */
    public int getRowCount() {

        // The antenna list can be null before a list arrives through modelChanged; the table then
        // shows no rows.
        if (myAntennas == null) {
            return 0;
        }
        else {
            return myAntennas.size();
        }
    }

    /**
     * Returns the value for the cell in the row & column.
     * 
     * @param row table row
     * @param column table column
     * @return object for a given cell
     */
    public Object getValueAt(int row, int column) {

        // get antenna
        AntennaModel antenna = myAntennas.get(row);

        // decide value based on column index
        if (column == USED_IN_3G) {
            return myAlmModel.isAntennaUsedIn3G(antenna);
        } 
        else if (column == COMMUNICATION) {
            if (!myAlmModel.isRadioMaster(antenna.getOwner())) {
                return ""; //"this is not a radioMasterRFModule”
            }
            else {
                // Shown checked only when the antenna is both 3GPP capable and enabled, so a
                // stored enabled flag on a non-capable antenna shows unchecked.
                return antenna.is3GPPCapable() 
                        && antenna.is3GPPCommunicationEnabled();
            }            
        } 
        else if (column == VOLTAGE) {
            if (!myAlmModel.isRadioMaster(antenna.getOwner())) {
                return ""; //"this is not a radioMasterRFModule”
            }
            else {
                return antenna.isDCVoltageCapable() 
                        && antenna.isDCVoltageEnabled();
            }            
        } 
        else if (column == ANTENNAS) {
             return antenna.toString();
        } 
        else if (column == DECTECTED_DEVICES) {
            return getDetectedDevicesText(antenna); 
       }
   
        // Reached for an index that matches no column.
        return "";
    }

    /**
     * Is cell editable at a given table position.
     * 
     * @param row table row
     * @param column table column
     * @return True if cell editable; False if not
     */
    public boolean isCellEditable(int row, int column) {

        AntennaModel antenna = myAntennas.get(row);
        if (column == USED_IN_3G) {   
            return myAlmModel.isAntennaFrom3GSharedRadioUsedInCell(antenna);
        }
        else if (column == COMMUNICATION) {
            return is3GppCommunicationEditable(antenna);
        } 
        else if (column == VOLTAGE) {   	
            // Voltage is editable only for a radio master owner with antenna line settings
            // enabled, on a DC capable antenna whose voltage is not forced on.
            return myAlmModel.isRadioMaster(antenna.getOwner()) 
				&& antenna.getOwner().isEnableAntennaLineSettings() 
				&& antenna.isDCVoltageCapable()
				&& !antenna.isDCVoltageMustConfiguredEnable();
        }         
        else {
            return false;
        }
    }
    
    /**
     * Is the 3GPP communication field editable
     * @param antenna
     * @return true, if antenna is 3GPP capable and its owner is radio master
     */
    protected boolean is3GppCommunicationEditable(AntennaModel antenna) {
        return antenna.is3GPPCapable() && myAlmModel.isRadioMaster(antenna.getOwner());
    }

    /**
     * Sets value for the cell on a given row & column.
     * 
     * @param value object being set
     * @param row table row
     * @param column table column
     */
    public void setValueAt(Object value, int row, int column) {

        // get the antenna
        AntennaModel antenna = myAntennas.get(row);

        if (column == USED_IN_3G) {
            // Casting assumes the editor supplies Booleans; a value of another type throws
            // ClassCastException.
            Boolean bool = (Boolean) value;
            antenna.setUsedIn3G(bool);
        } 
        else if (column == COMMUNICATION) {
            Boolean bool = (Boolean)value;
            // Set on any edit of this column, even back to the original value, and never reset by
            // this class.
            my3GPPCommunicationChanged = true;
            antenna.set3GPPCommunicationEnabled(bool);
        } 
        else if (column == VOLTAGE) {
            Boolean bool = (Boolean) value;
            antenna.setDCVoltageEnabled(bool);
        }
        // inform views
        fireTableCellUpdated(row, column);
    }
    
    /** 
     * Get cell tool tip text
     */ 
    public String getCellToolTipText(int row, int column) { 
      String text = null; 

      // get antenna
      AntennaModel antenna = myAntennas.get(row); 
      
      // The tooltip explains why a voltage cell is not editable; null means no tooltip.
      if (column == VOLTAGE && antenna.getOwner().isEnableAntennaLineSettings()
              && myAlmModel.isRadioMaster(antenna.getOwner())) {
          if (!antenna.isDCVoltageCapable()) {
              text = myRB.getString("ALM.DCVoltageNotSupported_Text");                 
          } 
          else if (antenna.isDCVoltageMustConfiguredEnable()) {
             text = myRB.getString("ALM.DCVoltageCannotDisabled_Text");                 
         }
      } 
      return text;
    }
    
    /**
     * Is cell deleted
     * @param row table row
     * @param column table column
     * @return true, if cell deleted
     */
    public boolean isCellDeleted(int row, int column) {
        return false;
    }

    /**
     * Is cell modified
     * @param row table row
     * @param column table column
     * @return true, if cell modified
     */
    public boolean isCellModified(int row, int column) {
        return false;
    }

    /**
     * Is cell disabled
     * @param row table row
     * @param column table column
     * @return true, if cell disabled
     */
    public boolean isCellDisabled(int row, int column) {
        AntennaModel antenna = myAntennas.get(row);
        if (column == VOLTAGE) {   
            // Voltage appears disabled whenever the owner has antenna line settings turned off,
            // whatever the radio master state.
            return !antenna.getOwner().isEnableAntennaLineSettings();
        }
        else {
            return false;
        }
    }

    /**
     * Pagemodel was changed unknown source.
     */
    public void modelChanged() {
    }

    /**
     * Pagemodel was changed source defined.
     * 
     * @param source source of property change
     */
    public void modelChanged(Object source) {

        // check what changed
        if (source instanceof List) {
            // Any List source is taken as the new antenna list; the cast is unchecked.
            myAntennas = (List<AntennaModel>) source;
            fireTableDataChanged();
        }
    }

    /**
     * Model data validated.
     */
    public void modelDataValidated(ValidationResult validationResult) {
        // empty method
    }
        
	/**
	 * Tells is a 3GPP parameter has been changed for an antenna in the table (user operation)
	 */
	public boolean is3GPPCommunicationChanged() {
	    return my3GPPCommunicationChanged;	
	}
    
	/**
	 * Generate detected devices text
	 * @param antenna
	 */
    private String getDetectedDevicesText(AntennaModel antenna) {

        // Tilt count type 1 gives the RET count and type 2 the RAE count.
        int mhaCount = getMHACount(antenna);
        int mhaCurrentModeCount = getCurrentModeMHACount(antenna);
        int retCount = getTiltCount(antenna, 1);
        int raeCount = getTiltCount(antenna, 2);
           
        StringBuilder text = new StringBuilder();

        // resolve MHA parts
        if (mhaCount > 0) {
            // The MHA count is appended first. For example, 2 MHAs, 1 RET and 1 RAE give "2
            // <MHAs>, 1 <RETs> <and> 1 <RAEs>".
            text.append(mhaCount + " ");
            text.append(myRB.getString("ALM.Mhas_Text"));
            if (ProductInfo.isWNBTS() && mhaCurrentModeCount > 0) {
                // MHAs can be in different mode than set in ALM Panel. So relevant mha count shown in brackets.
                text.append(" (" + (mhaCurrentModeCount == mhaCount ? "" : mhaCurrentModeCount + " ") 
                        + myRB.getString("ALM.MhaInCurrentMode_Text") + ")");
            }
            if (retCount > 0 && raeCount > 0) {
                text.append(", ");
            } 
            else if (retCount > 0 || raeCount > 0) {
                text.append(" " + myRB.getString("ALM.and_Text"));                     
            }
        } 
        // resolve RET parts
        if (retCount > 0) {
            text.append(" " + retCount + " ");                   
            text.append(myRB.getString("ALM.Rets_Text"));
            if (raeCount > 0) {
                text.append(" " + myRB.getString("ALM.and_Text"));                     
            }                 
        } 
        // resolve RAE parts
        if (raeCount > 0) {
            text.append(" " + raeCount + " ");                   
            text.append(myRB.getString("ALM.Raes_Text"));
        } 
        // Trimming removes the leading space left when there are no MHAs; no devices gives an
        // empty string.
        return text.toString().trim();
    }

    /**
     * Returns the number of active MHAs of the cabinet scanned under given antenna.
     * 
     * @param antenna
     * @return int
     */
    public int getMHACount(AntennaModel antenna) {
        // Counts active MHAs whose scanned antenna equals the given one; MHAs with no scanned
        // antenna are skipped.
        int mhaCount = 0;

        Iterator<MHAModel> iter = myCabinet.getActiveMHAModels().iterator();
        while (iter.hasNext()) {
            MHAModel mha = iter.next();
            AntennaModel scannedAnt = mha.getScannedAntennaInterface();
            if (scannedAnt != null && scannedAnt.equals(antenna)) {
                mhaCount++;
            }
        }
        return mhaCount;
    }

    /**
     * Returns the number of MHAs that are connected using current ALM radio mode,
     * under given antenna
     * 
     * @param antenna
     * @return number of MHAs in current mode
     */
    public int getCurrentModeMHACount(AntennaModel antenna) {
        int mhaCount = 0;

        Iterator<MHAModel> iter = myAlmModel.getCurrentModeActiveMHAModels().iterator();
        while (iter.hasNext()) {
            MHAModel mha = iter.next();
            AntennaModel scannedAnt = mha.getScannedAntennaInterface();
            if (scannedAnt != null && scannedAnt.equals(antenna)) {
                mhaCount++;
            }
        }
        return mhaCount;
    }

    /**
     * The mask chooses which tilt type to count: 1 for RETs and 2 for RAEs in
     * getDetectedDevicesText.
     */
    public int getTiltCount(AntennaModel antenna, int mask) {
        int tiltCount = 0;

        // check active tilts of the given type
        Iterator<TiltModel> iter = myCabinet.getActiveTiltModels(mask).iterator();
        while (iter.hasNext()) {
            TiltModel tilt = iter.next();
            AntennaModel scannedAnt = tilt.getScannedAntennaInterface();
            if (scannedAnt != null && scannedAnt.equals(antenna)) {
                tiltCount++;
            }
        }

        return tiltCount;
    }
   
}
