/*
 * Holds the editable commissioning settings of one remote tilt unit (RET or RAS), keeping them in
 * sync with a TiltModel. Serial number and product code live in two length-limited text documents;
 * a document listener pushes every edit to the model and notifies the registered ModelListeners.
 * The commissioned antenna list, the "used in" mode (this BTS, other BTS, or both) and the
 * detected-from antenna together decide the unit's number, its display name, its id and its
 * commissioned status. Most mutators finish with updateId so the id follows the first commissioned
 * antenna.
 */
package com.nokia.em.bts.common.commissioning.model;

import com.nokia.em.bts.common.commissioning.model.validator.LogicalValidator;
import com.nokia.em.bts.common.component.module.AntennaFrequencyBandTableModel;
import com.nokia.em.bts.common.dialog.ModelListener;
import com.nokia.em.bts.common.hwmodel.AntennaModel;
import com.nokia.em.bts.common.hwmodel.HWConstants;
import com.nokia.em.bts.common.hwmodel.TiltModel;
import com.nokia.em.poseidon.frameworks.i18n.I18n;
import com.jalsalor.widgets.text.AlphaNumericDocument;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArraySet;

import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

public class RETSettings extends AntennaDeviceSettings
{
   
    /**
     * The three "used in" modes stored in myUsedIn; setUsedIn maps them to the model's ALD
     * connection values "External", "Shared" and "Internal".
     */
    public static final String THIS_BTS = "THIS_BTS";

    public static final String OTHER_BTS = "OTHER_BTS";

    public static final String THIS_AND_OTHER_BTS = "THIS_AND_OTHER_BTS";

    private static final String RET_NAME_PREFIX = "RET ";

    private static final String RAS_NAME_PREFIX = "RAS ";
    
    public static final String RET_ID_POSTFIX = "/TILT";

    public static final String RAS_ID_POSTFIX = "/RAS";

    public static final String EXTERNAL = "EXTERNAL";

    /**
     * A copy-on-write set, so a listener can remove itself during fireDataChanged without breaking
     * the loop, and adding the same listener twice has no effect.
     */
    private final Set<ModelListener> myListeners;

    private String myRETId;
    
    private final AlphaNumericDocument mySerialNumber;
    
    private final AlphaNumericDocument myProductCode;

    /**
     * These maximum lengths are read only when a document is created in a constructor, so changing
     * them later affects only settings created afterwards.
     */
    private static int maxAmountSerNum;

    private static int maxAmountProdCode;
    
    private final DocumentListener myDocListener;

    public static final int ANTENNA_1_INDEX = 0;
    
    public static final int ANTENNA_2_INDEX = 1;
    
    private String myFullName;

    private boolean myEditable;
    
    private final List<AntennaModel> myCommissionedAntennas;
    
    private int myNumber;

    private String myUsedIn;
    
    private static LogicalValidator myLogicalValidator = null;
    
    /**
     * Builds a placeholder with no model. With no antenna and THIS_BTS, updateId yields "/TILT" +
     * 0 = "/TILT0". myFullName stays unset because updateFullName skips a null model.
     */
    public RETSettings( final boolean editable )
    {
        myModel = null;
        myNumber = 0; // Default value for not commissioned.   
        myEditable = editable;
        myCommissionedAntennas = new ArrayList<AntennaModel>(2);
        myListeners = new CopyOnWriteArraySet<ModelListener>();
        myDocListener = new RETDocumentListener();
        mySerialNumber = new AlphaNumericDocument( maxAmountSerNum );
        mySerialNumber.addDocumentListener( myDocListener );
        myProductCode = new AlphaNumericDocument( maxAmountProdCode );
        myProductCode.addDocumentListener( myDocListener );
        myUsedIn = THIS_BTS;
        setSerialNumber( "" );
        setProductCode( "" );
        updateId();
        updateFullName();
        myAntBandTableModel = new AntennaFrequencyBandTableModel( myModel, true );
        myAntBandTableModel.addTableModelListener( this );
    }

    /**
     * Wraps an existing model and marks it active and internal. The document listeners are
     * attached only after the initial serial number and product code are written, so loading those
     * values fires no change events and no write-back.
     */
    public RETSettings(final TiltModel model )
    {
        myModel = model;
        myNumber = myModel.getNumber();
        getModel().setActiveUnit( true );
        myEditable = true;
        myCommissionedAntennas = new ArrayList<AntennaModel>(2);
        myListeners = new CopyOnWriteArraySet<ModelListener>();
        myDocListener = new RETDocumentListener();
        mySerialNumber = new AlphaNumericDocument( maxAmountSerNum );
        myProductCode = new AlphaNumericDocument( maxAmountProdCode );
        myUsedIn = THIS_BTS;
        myModel.setALDConnection( "Internal" );
        setSerialNumber( myModel.getSerialNumber() );
        setProductCode( myModel.getProductCode() );
        mySerialNumber.addDocumentListener( myDocListener );
        myProductCode.addDocumentListener( myDocListener );
        setDetectedFromAntenna( myModel.getScannedAntennaInterface() );
        updateId();
        updateFullName();
        myModel.addPropertyChangeListener( this );
        myAntBandTableModel = new AntennaFrequencyBandTableModel( myModel, true );
        myAntBandTableModel.addTableModelListener( this );
    }
    
    public TiltModel getModel()
    {
        return (TiltModel)myModel;
    }
    
    @Override
    public String toString()
    {
        String retValue = myFullName;
        if( !myEditable )
        {
            retValue = I18n.getI18n().getBundle( getClass() ).getString( "RETSettings.NotDefined_Text" );
        }
        return retValue;
    }

    /**
     * The model must be non-null here. The name is refreshed before the model is renumbered, and
     * the id afterwards, then listeners are told.
     */
    public void setNumber(final int number )
    {
        myNumber = number;
        updateFullName();
        myModel.changeNumber( myNumber );
        updateId();
        fireDataChanged();
    }

    public void setEditable()
    {
        myEditable = true;
    }

    /**
     * A new property listener and a new band table model are registered on each call; listeners on
     * a previous model are not removed here.
     */
    public void setModel(final TiltModel model )
    {
        myModel = model;
        myNumber = myModel.getNumber();
        getModel().setActiveUnit( true );
        setSerialNumber( myModel.getSerialNumber() );
        setProductCode( myModel.getProductCode() );
        setDetectedFromAntenna( myModel.getScannedAntennaInterface() );
        updateId();
        updateFullName();
        myModel.addPropertyChangeListener( this );
        myAntBandTableModel = new AntennaFrequencyBandTableModel( myModel, true );
        myAntBandTableModel.addTableModelListener( this );
    }

    /**
     * The postfix follows the model type: "/TILT" for HWConstants.TILT, "/RAS" for any other type
     * or a null model.
     */
    private void updateId()
    {
       
        if (getModel() != null && getModel().getType().equals(HWConstants.TILT)) {
            myRETId = createTiltIdForAntenna(getCommissionedAntenna(ANTENNA_1_INDEX), RET_ID_POSTFIX);
        } else {
            myRETId = createTiltIdForAntenna(getCommissionedAntenna(ANTENNA_1_INDEX), RAS_ID_POSTFIX);
        }
    }

    /**
     * Numbers 0 and -1 mean "no number" and are left out. For example, a RET with number 3 gives
     * "RET 3", while number -1 gives "RET " alone.
     */
    private void updateFullName()
    {
        if( null != myModel )
        {
            String name = getTiltTypeText();
            String numStr = "";
            if( myNumber != -1 && myNumber != 0 )
            {
                numStr = "" + myNumber;
            }
            myFullName = name + numStr;
        }

    }
   
    private String getTiltTypeText() {
        if (myModel.getType().equals(HWConstants.RAS)) {
            return RAS_NAME_PREFIX;
        }
        return RET_NAME_PREFIX;
    }

    public String getRETId()
    {
        return myRETId;
    }

    /**
     * With an antenna, the id is the owner's commissioning name, the postfix and the antenna
     * number; for example, owner name N and antenna 2 give N + "/TILT2". With no antenna,
     * OTHER_BTS gives EXTERNAL, and any other mode gives "/TILT" plus this unit's number.
     */
    public String createTiltIdForAntenna(final AntennaModel antenna, final String RETAsString)
    {
        String retVal = null;
        if( null == antenna )
        {

            if( myUsedIn.equals( RETSettings.OTHER_BTS ))
            {
                retVal = EXTERNAL;
            }
            else
            {
                retVal = RET_ID_POSTFIX + getNumber();

            }
        }
        else
        {
            retVal = antenna.getOwner().getCommissioningName() + RETAsString + antenna.getNumber();
        }
        return retVal;
    }

    public void setRETId(final String retId)
    {
        myRETId = retId;
    }

    public int getNumber()
    {
        return myNumber;
    }

    public boolean isEditable()
    {
        return myEditable;
    }

    public String getUsedIn()
    {
        return myUsedIn;
    }
    
    public boolean isExternal()
    {
        return "External".equals(getUsedIn());
    }
    
    /**
     * For OTHER_BTS, updateUnitInformation marks the model commissioned even with no antennas. The
     * other two modes mark it commissioned only if at least one antenna is in the list. The model
     * must be non-null.
     */
    public void setUsedIn(final String text)
    {
        myUsedIn = text;
        if( OTHER_BTS.equals( myUsedIn ) )
        {
            updateUnitInformation();
            myModel.setALDConnection( "External" );
        }
        else if( THIS_AND_OTHER_BTS.equals( myUsedIn ))
        {
            myModel.setCommissionedStatus( myCommissionedAntennas.size() > 0 );
            myModel.setALDConnection( "Shared" );
        }
        else
        {
            myModel.setCommissionedStatus( myCommissionedAntennas.size() > 0 );
            myModel.setALDConnection( "Internal" );
        }
        updateId();
    }
    
    /**
     * In OTHER_BTS mode the current number is first handed back to the previously detected antenna
     * and reset to -1. Only then is the new antenna stored and a fresh number taken from it.
     * Reversing these steps would release the number to the wrong antenna.
     */
    public void setDetectedFromAntenna( final AntennaModel antenna)
    {
        if( getUsedIn().equals( OTHER_BTS ) && ( null != getDetectedFromAntenna() ))
        {
            getDetectedFromAntenna().releaseOtherBTSRETNumber( ""+getNumber() );
            setNumber( -1 );
        }
        myModel.setScannedAntennaInterface(antenna);
        
        if( getUsedIn().equals( OTHER_BTS ))
        {
            if( null != getDetectedFromAntenna() )
            {
                setNumber( getDetectedFromAntenna().getNextAvailableOtherBTSRETNumber() );
            }
        }
        updateId();
    }
    
    /**
     * Uses AntennaModel.compareTo; on ties the earlier list entry wins, and an empty list gives
     * null.
     */
    public AntennaModel getSmallestCommissionedAntenna()
    {
        AntennaModel smallestCommissionedAntenna = null;
        for(final AntennaModel antenna:myCommissionedAntennas)
        {
            if(null == smallestCommissionedAntenna || antenna.compareTo( smallestCommissionedAntenna ) < 0)
            {
                smallestCommissionedAntenna = antenna;    
            }
        }
        return smallestCommissionedAntenna;
    }

    /**
     * In OTHER_BTS mode the number comes from the detected antenna instead, so it is left alone.
     * Otherwise the number becomes that of the smallest commissioned antenna, or -1 when none is
     * commissioned.
     */
    public void updateCommissionedRETNumber()
    {
        if (getUsedIn().equals( OTHER_BTS ))
        {
            return;
        }

        AntennaModel smallestCommissionedAntenna = getSmallestCommissionedAntenna();
        int newNumber = smallestCommissionedAntenna == null ? -1 : smallestCommissionedAntenna.getNumber();
        setNumber( newNumber );
    }

    public AntennaModel getDetectedFromAntenna()
    {
        return myModel!=null?myModel.getScannedAntennaInterface():null;
    }
    
    public void addCommissionedAntenna(final AntennaModel antenna)
    {
        addCommissionedAntenna( antenna, -1 );
    }

    /**
     * An index of -1 or at least the list size appends. A smaller index replaces that slot and
     * moves the displaced antenna to the end; for example, [A, B] with C at index 0 becomes [C, B,
     * A]. A duplicate is not added again, but status and id are still refreshed.
     */
    public void addCommissionedAntenna(final AntennaModel antenna, final int index)
    {
        if( null == antenna )
        {
            return;
        }

        if( !myCommissionedAntennas.contains( antenna ))
        {
            if( index == -1 || myCommissionedAntennas.size() <= index )
            {
                myCommissionedAntennas.add( antenna );
            }
            else
            {
                AntennaModel overwritten = myCommissionedAntennas.set( index, antenna );
                if( null != overwritten )
                {
                    myCommissionedAntennas.add( overwritten );
                }
            }

            if( null != myModel )
            {
                myModel.addCommissionedAntenna( antenna );
            }
        }
        updateUnitInformation();
        updateId();
    }
    
    /**
     * updateUnitInformation also refreshes the id, so removal keeps it in step with the new first
     * antenna.
     */
    public void removeCommissionedAntenna( final AntennaModel antenna)
    {
        myCommissionedAntennas.remove( antenna);
        if( null != myModel )
        {
            myModel.removeCommissionedAntenna( antenna );
        }
        updateUnitInformation();
    }
    
    /**
     * An index at or beyond the size gives null; on an empty list, size-1 is -1, so index 0 gives
     * null.
     */
    public AntennaModel getCommissionedAntenna( final int index)
    {
        if( index <= myCommissionedAntennas.size()-1 )
        {
            return myCommissionedAntennas.get( index );
        }
        return null;
    }

    /**
     * Returns the first antenna whose commissioning name matches, or null.
     */
    public AntennaModel getCommissionedAntenna( String antennaName )
    {
        AntennaModel result = null;

        for( AntennaModel ant : myCommissionedAntennas )
        {
            if( ant.getCommissioningName().equals( antennaName ) )
            {
                result = ant;
                break;
            }
        }
        return result;
    }

    /**
     * Returns the internal list itself. Changes made through it skip the model updates done by add
     * and remove.
     */
    public List<AntennaModel> getCommissionedAntennas()
    {
        return myCommissionedAntennas;
    }
    
    public AlphaNumericDocument getSerialNumber()
    {
        return mySerialNumber;
    }

    public AlphaNumericDocument getProductCode()
    {
        return myProductCode;
    }
 
    /**
     * "Unknown" is stored as empty text. Once the listener is attached, writing the document also
     * triggers updateModel, which copies both fields to the model before the explicit write below.
     */
    public void setSerialNumber( final String serialNumberText )
    {
        String newNumber = "Unknown".equals( serialNumberText ) ? "" : serialNumberText;
        mySerialNumber.setValue( newNumber );
        if (getModel() != null) {
            getModel().setSerialNumber( newNumber );
        }
    }

    public void setProductCode( final String productCodeText )
    {
        String newCode = "Unknown".equals( productCodeText ) ? "" : productCodeText;
        myProductCode.setValue( newCode );
        if (getModel() != null) {
            getModel().setProductCode( newCode );
        }
    }

    public static int getMaxAmountSerNum()
    {
        return maxAmountSerNum;
    }

    public static void setMaxAmountSerNum( int amount )
    {
        maxAmountSerNum = amount;
    }

    public static int getMaxAmountProdCode( )
    {
        return maxAmountProdCode;
    }

    public static void setMaxAmountProdCode( int amount )
    {
        maxAmountProdCode = amount;
    }
    
    /**
     * Faulty when the unit has no detected antenna, an empty serial number or an empty product
     * code. It is also faulty when no antenna is commissioned, unless it is used in another BTS.
     */
    public boolean isFaulty()
    {
        return getDetectedFromAntenna() == null ||
        (myCommissionedAntennas.size() == 0 && !myUsedIn.equals( RETSettings.OTHER_BTS )) ||
        mySerialNumber.getValue().equals( "" ) ||
        myProductCode.getValue().equals( "" );
    }

    public List<AntennaModel> getAntennas()
    {
        return myCommissionedAntennas;
    }

    /**
     * With no antennas, the unit counts as commissioned only in OTHER_BTS mode; with any antenna
     * it always does.
     */
    private void updateUnitInformation()
    {
        if( null != myModel )
        {
            if( myCommissionedAntennas.size() == 0 )
            {
                myModel.setCommissionedStatus( OTHER_BTS.equals( myUsedIn ));
            }
            else
            {
                myModel.setCommissionedStatus( true );
            }
        }
        updateId();
    }

    /**
     * Each antenna is detached from the model before the list is cleared, since clearing first
     * would leave nothing to iterate.
     */
    public void removeCommissionedAntennas()
    {
        if( null != myModel )
        {
            for( AntennaModel antenna:myCommissionedAntennas )
            {
                myModel.removeCommissionedAntenna( antenna );
            }
        }
        myCommissionedAntennas.clear();
        updateUnitInformation();
    }

    @Override
    protected void fireDataChanged()
    {
        for(final ModelListener listener:myListeners)
        {
            listener.modelChanged( this );
        }
    }

    public void addListener( final ModelListener listener)
    {
        myListeners.add( listener );
    }

    public void removeListener( final ModelListener listener)
    {
        myListeners.remove( listener );
    }

    /**
     * A non-editable settings object always gives zero errors and zero warnings. For an editable
     * one, the model must be non-null. Each basic check adds one error. The band-table checks are
     * chained, so at most one of them counts: a missing table is an error, and a failed bearing
     * check takes precedence over an invalid table, each adding one warning.
     */
    public ModelValidationResult validate()
    {
        int warning = 0;
        int error = 0;
        if(isEditable())
        {
            if(!myUsedIn.equals( OTHER_BTS ) && myCommissionedAntennas.size() < 1) { error++; }
            if(getModel().isActiveUnit() && mySerialNumber.isEmpty()) { error++; }
            if(getModel().isActiveUnit() && myProductCode.isEmpty()) { error++; }
            if((null == getDetectedFromAntenna())) { error++; }
            
            if(isAntBandsTableMissing())
            {
                error++;
            }
            else if(!isAntBearingValid())
            {
                warning++;
            }
            else if(isAntBandsTableInvalid())
            {
                warning++;
            }
        }
        final ModelValidationResult restult = new ModelValidationResult(error,warning);
        
        return restult;
    }
    
    /**
     * Every insert, remove or attribute change in either document notifies the listeners first,
     * then copies both current values to the model, even if only one of them changed.
     */
    private class RETDocumentListener implements DocumentListener
    {
        @Override
        public void insertUpdate( final DocumentEvent e)
        {
            fireDataChanged();
            updateModel();
        }

        @Override
        public void removeUpdate( final DocumentEvent e)
        {
            fireDataChanged();
            updateModel();
        }

        @Override
        public void changedUpdate( final DocumentEvent e)
        {
            fireDataChanged();
            updateModel();
        }

        private void updateModel()
        {
            if (getModel() != null) {
                getModel().setProductCode( myProductCode.getValue() );
                getModel().setSerialNumber( mySerialNumber.getValue() );
            }
        }
    }
}
