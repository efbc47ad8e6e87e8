/*
 * Adapts a list of antennas to a Swing table for editing their antenna line (ALM) settings. Column
 * positions are computed at runtime, because the "used in 3G" column is optional. Each cell read
 * or write goes straight through to the AntennaModel of that row, or to the ALMModel for
 * radio-master and 3G checks. The last column summarises how many MHA and tilt devices in the
 * commissioning cabinet point at each antenna. Swapping the antenna list through
 * modelChanged(Object) refreshes the whole table.
 */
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

public class ALMTableModel
    extends DefaultTableModel
    implements PEditTableModel, PageModelListener
{
    /**
     * Fixed index of the antenna-name column; the other column indexes below are instance fields
     * that initColumnNames recomputes.
     */
    private static final int ANTENNAS = 0;    

    /**
     * Column indexes kept in step with myColumnNames. USED_IN_3G is -10 when its column is hidden,
     * so it can never match a real column index.
     */
    private int USED_IN_3G;
    protected int COMMUNICATION;
    protected int VOLTAGE;
    private int DECTECTED_DEVICES;

    protected ResourceBundle myRB;
    protected List<String> myColumnNames = new ArrayList<String>();
    
    protected List<AntennaModel> myAntennas;
    protected ALMModel myAlmModel;
    private AbstractCabinetModel myCabinet;

    /**
     * Set to true by any write to the communication column, even one that keeps the same value;
     * nothing in this class resets it.
     */
    private boolean my3GPPCommunicationChanged;
    
    /**
     * 
     * @param antennas list of {@link AntennaModel}s for table visualization
     */
    public ALMTableModel(List<AntennaModel> antennas, ALMModel almModel)
    {
        // Reads the resource bundle for the runtime class, so a subclass looks up its own header
        // and label texts.
        myRB = I18n.getI18n().getBundle(this.getClass());
        
        myAntennas = antennas;
        // This uses the almModel argument because myAlmModel is only assigned further down.
        initColumnNames(almModel);
        
        BTSHwModelService hw = (BTSHwModelService) PoseidonRuntime.getRuntime().getService(
                BTSHwModelService.class);
        // Takes the editable site model registered under the commissioning key; its cabinet is the
        // source for the MHA and tilt counts in the detected-devices column.
        AbstractSiteModel site = hw.getEditableSiteModel( AbstractSiteModel.class, 
                "HW_MODEL_KEY_COMMISSIONING" );
        myCabinet = site.getCabinet();
        myAlmModel = almModel;
    }
    
    /**
     * Call this after the 3G-column setting in the ALM model changes, so that the headers and
     * column indexes are rebuilt together.
     */
    public void refreshColumnNames()
    {
        myColumnNames.clear();
        initColumnNames(myAlmModel);
    }

    /**
     * Example: with the 3G column shown, the columns are Antenna 0, Used in 3G 1, Communication 2,
     * Voltage 3 and Detected devices 4. Without it they are 0, 1, 2 and 3, and USED_IN_3G is -10.
     * Header order must match these indexes.
     */
    public void initColumnNames(ALMModel almModel)
    {
        myColumnNames = new ArrayList<String>();
        myColumnNames.add(myRB.getString("ALM.TableHeaderAntenna_Text"));
        
        if (almModel.usedIn3GColumnShown())
        {
            myColumnNames.add(myRB.getString("ALM.TableHeaderUsedIn3G_Text"));
            USED_IN_3G = 1;
            COMMUNICATION = USED_IN_3G + 1;
        }
        else
        {
            USED_IN_3G = -10; // won't be needed
            COMMUNICATION = 1; // will be moved to 1
        }        
        
        // order independant of presence of USED_IN_3G
        VOLTAGE = COMMUNICATION + 1;
        DECTECTED_DEVICES = VOLTAGE + 1;
        
        myColumnNames.add(myRB.getString("ALM.TableHeaderCommunication_Text"));
        myColumnNames.add(myRB.getString("ALM.TableHeaderVoltage_Text"));
        myColumnNames.add(myRB.getString("ALM.TableHeaderDetectedDevices_Text"));
    }
    
    /**
     * Per-cell type used by the edit table. It overrides getColumnClass for communication cells of
     * non-radio-master antennas (which show an empty string) and for every voltage cell.
     */
    public Class<?> getCellClass(int row, int column)
    {
        AntennaModel antenna = myAntennas.get(row);
        
        // non-radio masters get a plain text cell instead of an editor
        if (column == COMMUNICATION && !myAlmModel.isRadioMaster(antenna.getOwner()))
        {
            return String.class;
        }
        else if (column == VOLTAGE)
        {
            return List.class;
        }
        else
        {
            return getColumnClass(column);
        }
    }
    
    /**
     * Returns null for any index that matches no column.
     */
    public Class<?> getColumnClass( int column )
    {
        Class<?> value = null;

        if (( column == USED_IN_3G ) || ( column == COMMUNICATION ) || column == VOLTAGE)
        {
            value = Boolean.class;
        }
        else if (( column == ANTENNAS ) || ( column == DECTECTED_DEVICES ))
        {
            value = String.class;
        }

        return value;
    }
    
    /**
     * @param column int
     * @return String
     */
    public String getColumnName(int column)
    {
        return myColumnNames.get( column );
    }
    
    /**
     * @return int
     */
    public int getColumnCount()
    {
        if ( myColumnNames == null )
        {
            return 0;
        }
        return myColumnNames.size();
    }
    
    /**
     * @return int
     */
    public int getRowCount()
    {
         if ( myAntennas == null)
         {
             return 0;
         }
         return myAntennas.size();
    }

    /**
     * Each call reads live from the antenna or the ALM model, so the table caches nothing. The
     * communication cell shows true only when the antenna is 3GPP capable and has communication
     * enabled. An index matching no column yields an empty string.
     */
    public Object getValueAt( int row, int column )
    {
        AntennaModel antenna = myAntennas.get(row); 
        
        if ( column == USED_IN_3G )
        {
            return myAlmModel.isAntennaUsedIn3G(antenna);
        }
        else if ( column == COMMUNICATION )
        {
            if (!myAlmModel.isRadioMaster(antenna.getOwner()))
            {
                return "";
            }
            // check capability first
            return antenna.is3GPPCapable() && antenna.is3GPPCommunicationEnabled();
        }
        else if ( column == VOLTAGE )
        {
            return antenna.getDCVoltageLevel();
        }
        else if ( column == ANTENNAS )
        {
            return antenna.toString();
        }
        else if ( column == DECTECTED_DEVICES )
        {
            return getDetectedDevicesText(antenna);
        }

        return "";
    }
    
    /**
     * The cast expects getDCVoltageLevel to return a String.
     */
    public String getDCVoltage(int row )
    {
        return (String) getValueAt( row, VOLTAGE );        
    }
    
    @Override
    public boolean isCellEditable( int row, int column )
    {
        AntennaModel antenna = myAntennas.get(row);
        
        if (column == USED_IN_3G)
        {
            // if in used, need to keep it editable even if radio becomes unavailable
            return myAlmModel.isAntennaFrom3GSharedRadioUsedInCell(antenna);
        }
        if (column == COMMUNICATION)
        {
            return is3GppCommunicationEditable(antenna);
        }
        else if (column == VOLTAGE)
        {
            return true;
        }
        else
        {
            return false;
        }
    }
    
    /**
     * Sub-classes can override to enable editability for all 3GPP capable antennas regardless of radio master.
     * @param antenna the antenna to check
     * @return true if the 3GPP communication cell of the antenna is editable
     */
    protected boolean is3GppCommunicationEditable(AntennaModel antenna)
    {
        // A non-radio-master owner makes the cell read-only, which matches the empty text that
        // getValueAt shows for it.
        return antenna.is3GPPCapable() && myAlmModel.isRadioMaster(antenna.getOwner());
    }
    
    /**
     * @param value Object
     * @param row int
     * @param column int
     */
    public void setValueAt(Object value, int row, int column)
    {
        AntennaModel antenna = myAntennas.get(row);
        if (column == USED_IN_3G)
        {
            Boolean bool = (Boolean) value;
            antenna.setUsedIn3G(bool);
        }
        else if (column == COMMUNICATION)
        {
            Boolean bool = (Boolean) value;
            my3GPPCommunicationChanged = true;
            antenna.set3GPPCommunicationEnabled( bool );
        }
        else if ( column == VOLTAGE )
        {
            antenna.setDCVoltageLevel((String) value);
        }
        fireTableCellUpdated(row, column);
    }
    
    /**
     * @param row int
     * @param column int
     * @return String
     */
    public String getCellToolTipText( int row, int column )
    {
        return null;
    }
    
    /**
     * @param row int
     * @param column int
     * @return boolean
     */
    public boolean isCellDeleted( int row, int column )
    {
        return false;
    }
    
    /**
     * @param row int
     * @param column int
     * @return boolean
     */
    public boolean isCellModified( int row, int column )
    {
        return false;
    }
    
    /**
     * @param row int
     * @param column int
     * @return boolean
     */
    public boolean isCellDisabled( int row, int column )
    {
        return false;
    }
    
    public void modelChanged()
    {
    }

    /**
     * The argument becomes the new row list when it is a List, despite its name. Any other type is
     * ignored and no event is fired.
     */
    public void modelChanged(Object oldValue)
    {
        if (oldValue instanceof List<?>)
        {
            myAntennas = (List<AntennaModel>) oldValue;
            fireTableDataChanged();
        }
    }

    public void modelDataValidated(ValidationResult validationResult)
    {
    }
    
    public boolean is3GPPCommunicationChanged()
    {
        return my3GPPCommunicationChanged;
    }
    
    /**
     * Builds text such as "2 <MHAs> (1 <in current mode>) <and> 1 <RETs>" from bundle strings.
     * When every MHA is in current mode, the number inside the brackets is omitted. Commas or
     * "and" words join the parts depending on which counts are non-zero. trim removes the leading
     * space that is left when there are no MHAs, and an antenna with no devices gives an empty
     * string.
     */
    private String getDetectedDevicesText(AntennaModel antenna)
    {
        int mhaCount = getMHACount(antenna);
        int mhaCurrentModeCount = getCurrentModeMHACount(antenna);
        int retCount = getTiltCount(antenna, 1);
        int raeCount = getTiltCount(antenna, 2);

        StringBuilder text = new StringBuilder();  
        if (mhaCount > 0)
        {
            text.append(mhaCount + " ");
            text.append(myRB.getString("ALM.Mhas_Text")); // TODO careful with plurals!!
            
            if( ProductInfo.isWNBTS() && mhaCurrentModeCount > 0 )
            {
                // example MHA (1 in current mode)
                text.append(" (" + ( mhaCurrentModeCount == mhaCount ? "" : mhaCurrentModeCount + " " ) 
                        + myRB.getString("ALM.MhaInCurrentMode_Text") + ")" );
            }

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
        return text.toString().trim(); 
    }
    
    /**
     * Counts the cabinet's active MHAs whose scanned antenna equals the given one; MHAs with no
     * scanned antenna are skipped.
     */
    public int getMHACount(AntennaModel antenna)
    {
        int mhaCount = 0;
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
     * Same matching as getMHACount, but over the ALM model's current-mode MHAs instead of the
     * cabinet's.
     */
    public int getCurrentModeMHACount( AntennaModel antenna )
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
     * The mask is passed on to the cabinet to choose which active tilt devices to scan.
     * getDetectedDevicesText uses 1 for retCount and 2 for raeCount.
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
