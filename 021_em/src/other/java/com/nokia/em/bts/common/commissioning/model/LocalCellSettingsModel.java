package com.nokia.em.bts.common.commissioning.model;

import com.nokia.em.bts.common.commissioning.model.mdinitializer.RAMLMetadataInitializer;
import com.nokia.em.bts.common.commissioning.model.validator.LogicalValidator;
import com.nokia.em.bts.common.commissioning.model.validator.ValidatorFactory;
import com.nokia.em.bts.common.commissioning.scf.SCF;
import com.nokia.em.bts.common.hwmodel.CellModel;
import com.nokia.em.poseidon.frameworks.i18n.I18n;
import com.nokia.em.poseidon.frameworks.i18n.ResourceBundle;
import com.nokia.em.poseidon.gui.treeview.PTableLeafNode;
import com.jalsalor.widgets.text.IntegerDocument;

import java.util.ArrayList;
import java.util.List;
import java.util.Observable;
import java.util.Observer;
import java.util.Vector;

import javax.swing.AbstractListModel;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;
import javax.swing.text.AttributeSet;
import javax.swing.text.BadLocationException;

/**
 * Page model for the local cell settings
 */
public abstract class LocalCellSettingsModel extends CommissioningPageModel implements Observer 
{
    private int myCellModificationIndex = 0;
    public static final int MAINS_POWER_NONE_POWER_MODULE = 0;
    public static final int MAINS_POWER_FLEXI_POWER_MODULE = 1;
    public static final int MAINS_POWER_NSN_BBU = 2;
    public static final int MAINS_POWER_OTHER_BBU = 3;
    
    protected boolean myIntelligentInUse; //boolean for intelligent shutdown usage (off or on)
    protected IntegerDocument myOtherBBUMainsPowerAlarmIdDocument;
    protected int myMainsPowerAlarmId;
    protected int myNumberOfLines;
    protected int myBatteryPowerSupplyType; 
    
    
    protected int myInitialBatteryPowerSupplyType;
    protected String myInitialMainsPowerAlarmId;
    protected boolean myInitialIntelligentInUse;
    
    // model for i18n messages
    protected ResourceBundle myRB;
    
    protected List<IntelligentShutdownParameters> myIntelligentSDParameters = new ArrayList<IntelligentShutdownParameters>();
    protected LocalCellListModel myLocalCellListModel;
    /**
     * The document listener implementation for reacting the changes of the OtherBBUMainsPowerAlarmIdDocument.
     */
    private class OtherBBUMainsPowerAlarmIdDocumentListener implements DocumentListener {

        /**
         * The value starts at -1, so the first non-empty value always triggers revalidation. Edits
         * that leave the same number, or an empty document, trigger nothing.
         */
        private int myOldValue = -1;

        public void insertUpdate(DocumentEvent aE) {
            checkChanges();
        }

        public void removeUpdate(DocumentEvent aE) {
            checkChanges();
        }

        public void changedUpdate(DocumentEvent aE) {
            checkChanges();
        }

        private void checkChanges() {

            if (!myOtherBBUMainsPowerAlarmIdDocument.isEmpty()) {
                int value = myOtherBBUMainsPowerAlarmIdDocument.getValue();

                if (myOldValue != value) {
                    myOldValue = value;
                    // Fires revalidation action.
                    LocalCellSettingsModel.this.setHasObservableChanged();
                }
            }
        }

    }

    /**
     * Constructor for Local Cell Page model.
     * 
     * @param aModel CommissioningModel this page belongs to
     * @param aDataProvider PageModelSCFProcessor for the provision of commissioning data
     */
    public LocalCellSettingsModel( CommissioningModel aModel, PageModelSCFProcessor aDataProvider, PageModelSCFProcessor aDataPrvdr ,
                                   RAMLMetadataInitializer aRAMLMetadataInitializer ) 
    {
        super( aModel, aDataProvider , aDataPrvdr , aRAMLMetadataInitializer );
        myRB = I18n.getI18n().getBundle( getClass() );
        
    }

    /**
     * Reset the values and create the mains power alarm id document.
     * 
     * @param aSCF Scf for accessing data
     */
    @Override
    public void init ( SCF aSCF )
    {
        //Reseting to default values

        myIntelligentInUse = false;
        myBatteryPowerSupplyType = MAINS_POWER_FLEXI_POWER_MODULE;

        int lConfigSize = getEacInputLineCount();
        // The allowed range is 1 to the EAC input line count. The line count must be known before
        // init, because getCabinet is read here.
        myOtherBBUMainsPowerAlarmIdDocument = new myIntegerDocument( 1, lConfigSize );
        myOtherBBUMainsPowerAlarmIdDocument.addDocumentListener( 
            new OtherBBUMainsPowerAlarmIdDocumentListener() );
        
        // default value is set to the last line
        myMainsPowerAlarmId = getEacInputLineCount()-1;
        myNumberOfLines = 0;
        
        // The local fields are reset before super.init runs.
        super.init( aSCF );
    }
    
    /**
     * Returns the values of the intelligent shutdown parameters of a certain cell
     * 
     * @param aCellIndex index of the cell
     * 
     */
    public IntelligentShutdownParameters getIntelligentSDParameter(int aCellIndex)
    {
        return getLocalCells().get(aCellIndex).getIntelligenShutdownParameters();
    }
    

    public int getCellModificationIndex() {
        return myCellModificationIndex;
    }

    public void setCellModificationIndex(
        int aCellModificationIndex) {
        this.myCellModificationIndex = aCellModificationIndex;
        
        fireDataChanged();
    }
    
    /**
     *  Return the currently selected Intelligent Shutdown parameter document
     */
    public IntelligentShutdownParameters getCurrentIntelligentSDParameters()
    {
        // A bounds check makes this return null for an index outside the parameter list.
        // getCellUnderModification checks only the lower bound.
        if (myCellModificationIndex > -1 && myIntelligentSDParameters.size() > myCellModificationIndex)
        {       
        return myIntelligentSDParameters.get(myCellModificationIndex);
        }
        return null;
    }
    
    /**
     *  Return the currently selected Cell
     */
    public CellModel getCellUnderModification()
    {
        if (myCellModificationIndex > -1)
        {
        return getLocalCells().get(myCellModificationIndex);
        }
        return null;
    }

    /**
     *  Set up correctly IS MA-EXL when IS Usage changed
     * 
     *  @param OnOff IS Usage on(true) or off(false)
     */
    public void handleIntelligentShutdownUsageChange(boolean OnOff)
    {
        setIntelligentShutdownUsage(OnOff);
        
        if(OnOff)
        {
            // Turning shutdown on sets each cell's timeout to "0". Turning it off empties the
            // timeouts and resets the supply type.
            for(IntelligentShutdownParameters aIntPm:myIntelligentSDParameters)
            {
                // set default if is OnOff 'true'
                aIntPm.setShutdownTimeout("0");
            }
        }else
        {
            for(IntelligentShutdownParameters aIntPm:myIntelligentSDParameters)
            {
                aIntPm.setShutdownTimeout("");
            }
            // reset the mains power type to Flexi Power Module
            setBatteryPowerSupplyType( MAINS_POWER_FLEXI_POWER_MODULE );           
        }
        fireDataChanged();
    }
    
    /**
     * @return IntegerDocument for the Mains Power Alarm ID.
     */
    public IntegerDocument getMainsPowerAlarmIdDocument() {
         return myOtherBBUMainsPowerAlarmIdDocument; 
    }

   /**
    * @return value of myOtherBBUMainsPowerAlarmIdDocument if it is not empty and
    *         the type is neither NSN BBU nor Flexi Power Module, otherwise
    *         myMainsPowerAlarmId, which holds the recent valid value.
    */
   public final int getMainsPowerAlarmId() 
   {
      // The document value is used only for the other BBU and none types, and only when the
      // document is not empty. NSN BBU and Flexi Power Module always report the stored id.
      return myOtherBBUMainsPowerAlarmIdDocument.isEmpty()
         || myBatteryPowerSupplyType == MAINS_POWER_NSN_BBU
         || myBatteryPowerSupplyType == MAINS_POWER_FLEXI_POWER_MODULE
            ? myMainsPowerAlarmId
            : myOtherBBUMainsPowerAlarmIdDocument.getValue();
   }

    /**
     * check if OtherBBUMainsPowerAlarmIdDocument is valid
     * 
     * The valid range is 1-12 and 15-size, lines 13 and 14 are excluded
     * 
     * @return If BBU is enabled: return true if id is in correct range; 
     *                            otherwise return false
     *         If BBU is disabled: return true
     */
    final public boolean isOtherBBUMainsPowerAlarmIdValid() 
    {
        // The alarm id is only checked when intelligent shutdown is on and the other BBU type is
        // chosen. In every other case it counts as valid.
        if (!isIntelligentShutdownInUse()) 
        {
            return true;
        } 
        else if (!isOtherBBUInUse()) 
        {
            return true;
        } 
        else if (myOtherBBUMainsPowerAlarmIdDocument.isEmpty()) 
        {
            return false;
        }
        
        int value = myOtherBBUMainsPowerAlarmIdDocument.getValue();
        // The valid value is 1 to 12 or 15 up to the EAC input line count. With 16 lines, 12 and
        // 15 are valid and 13, 14 and 17 are not. If the line count is below 15, only 1 to 12 can
        // pass.
        boolean isCorrect = 1 <= value
                && value < 13
                || 14 < value
                && value <= getEacInputLineCount();
        
        if (isCorrect) 
        {
            // This check writes a passing value into myMainsPowerAlarmId, so validation also
            // records the last good id. getMainsPowerAlarmId falls back to that id when the
            // document is empty.
            myMainsPowerAlarmId = value;
        }
        
        return isCorrect;
    }
    
    /**
     * Returns the number of lines of an external sensor device which is used as
     * an battery power of type other BBU.
     * 
     * @return number of lines used
     */
    public final int getNumberOfLines()
    {
        return myNumberOfLines;
    }

    /**
     * Sets the number of lines of an external sensor device which is used as
     * an battery power of type other BBU.
     * 
     * @param aNumber
     *            number of lines to be used
     */
    public final void setNumberOfLines( int aNumber )
    {
        myNumberOfLines = aNumber;
    }

    /**
     * Return currently selected BatteryPowerSupplyType
     * 
     * @return MAINS_POWER_FLEXI_POWER_MODULE, MAINS_POWER_NSN_BBU or MAINS_POWER_OTHER_BBU
     */
    public final int getBatteryPowerSupplyType()
    {
        return myBatteryPowerSupplyType;
    }

    /**
     * Set BatteryPowerSupplyType
     * 
     * @param aBatteryPowerSupplyType possible values are: MAINS_POWER_NONE_POWER_MODULE,
     *                                MAINS_POWER_FLEXI_POWER_MODULE, MAINS_POWER_NSN_BBU or MAINS_POWER_OTHER_BBU
     */
    public final void setBatteryPowerSupplyType( int aBatteryPowerSupplyType )
    {
        int lOldSupplyType = myBatteryPowerSupplyType;
        myBatteryPowerSupplyType = aBatteryPowerSupplyType;
        // Nothing is recalculated or notified when the same type is set again.
        if( lOldSupplyType != aBatteryPowerSupplyType )
        {
            setCurrentBatteryPowerRelation();
            setHasObservableChanged();
            fireDataChanged();
        }
    }
    
    /**
     * Set the number of lines and the mains power alarm id according to the
     * battery power supply type.
     */
    public void setCurrentBatteryPowerRelation()
    {
        if (myBatteryPowerSupplyType == MAINS_POWER_NSN_BBU) 
        {
            // NSN BBU always uses three lines reported as ids 1, 2 and 3. Only the first id is
            // stored, and addMainsAlarmIndication prints "1,2,3" for this type.
            setNumberOfLines( 3 );
            myMainsPowerAlarmId = 1;
        } 
        else if (myBatteryPowerSupplyType == MAINS_POWER_OTHER_BBU) 
        {
            // Other BBU keeps the current alarm id, which is the one the user enters.
            setNumberOfLines( 1 );
        } 
        else if (myBatteryPowerSupplyType == MAINS_POWER_FLEXI_POWER_MODULE)
        {
            setNumberOfLines( 1 );
            myMainsPowerAlarmId = 13;
        }
        else
        {
            // Any other type, including none, sets zero lines and leaves the alarm id as it is.
            setNumberOfLines( 0 );
        }
        
    }

    /**
     * Check if battery power supply type is of type flexi power module
     * 
     * @return boolean - true if flexi power module is used, false if not.
     */
    final public boolean isFlexiPowerModuleInUse()
    {
        return myBatteryPowerSupplyType == MAINS_POWER_FLEXI_POWER_MODULE;
    }

    /**
     * Check if battery power supply type is of type NSN BBU
     * 
     * @return boolean - true if BBU is used, false if not.
     */
    final public boolean isNSNBBUInUse()
    {
        return myBatteryPowerSupplyType == MAINS_POWER_NSN_BBU;
    }

    /**
     * Check if battery power supply type is of type others
     * 
     * @return boolean - true if external device is used, false if not.
     */
    final public boolean isOtherBBUInUse()
    {
        return myBatteryPowerSupplyType == MAINS_POWER_OTHER_BBU;
    }

    private String myDistName;
    
    public void setDistName(final String aBtsId)
    {
        myDistName = aBtsId;
    }

    public String getDistName()
    {
        return myDistName;
    }
    
    /**
     * Replace non valid (empty) values with default values, defined as an instance
     * of myIntelligentSDParameters
     */
    public void replaceEmptyValues()
    {
        if (isIntelligentShutdownInUse())
        {
            for (IntelligentShutdownParameters aIntSDirstance : myIntelligentSDParameters)
            { 
                int aValue = aIntSDirstance.getShutdownTimeoutNumericValue();         
                // Any timeout outside the allowed minimum and maximum is replaced by the default.
                // This happens only while intelligent shutdown is in use.
                if (aValue < IntelligentShutdownParameters.getMinIntShutdownTimeout() ||            
                    aValue > IntelligentShutdownParameters.getMaxIntShutdownTimeout() )
                    {
                        aIntSDirstance.setShutdownTimeout( 
                            IntelligentShutdownParameters.getDefaultIntShutdownTimeout() );
                    }                               
           }
        }
    }
    
    /**
     * add mains alarm indication
     * 
     * @param aParameterNode where this attr should be added to
     */
    protected void addMainsAlarmIndication( PTableLeafNode aParameterNode )
    {
        Vector<String> lDataVec = new Vector<String>();
        //set title
        lDataVec.add( myRB.getString( "MainsAlarmReportTitle_Text" ) );
        // set the value        
        if ( getBatteryPowerSupplyType() == LocalCellSettingsModel.MAINS_POWER_FLEXI_POWER_MODULE )
        {
            lDataVec.add( myRB.getString( "FlexiPowerModule_Text" ) );
        }
        else if ( getBatteryPowerSupplyType() == LocalCellSettingsModel.MAINS_POWER_NSN_BBU )
        {
            lDataVec.add( myRB.getString( "NokiaBBU_Text" ) );
        }
        else if ( getBatteryPowerSupplyType() == LocalCellSettingsModel.MAINS_POWER_OTHER_BBU )
        {
            lDataVec.add( myRB.getString( "OtherBBU_Text" ) );         
        }
        aParameterNode.addRow( lDataVec );
        
        lDataVec = new Vector<String>();
        // NSN BBU lists all three alarm lines. Every other type lists a single id.
        if ( getBatteryPowerSupplyType() == LocalCellSettingsModel.MAINS_POWER_NSN_BBU )
        {
            // many lines
            //set title
            lDataVec.add( myRB.getString( "MainsPowerAlarmIdsReportTitle_Text" ) );  
            //set value
            lDataVec.add( "1,2,3" );
        }
        else
        {
            // the mains power alarm id
            //set title
            lDataVec.add( myRB.getString( "MainsPowerAlarmIdReportTitle_Text" ) );  
            //set value      
            lDataVec.add( getMainsPowerAlarmId() + "" );             
        }
        aParameterNode.addRow( lDataVec );       
    }
    
    /**
     * Create a model validator
     * 
     * @param aModelName model name, not used here
     */
    @Override
    protected LogicalValidator createModelValidator(String aModelName) {
        return ValidatorFactory.getInstance().getValidator(
            LocalCellSettingsModel.class);
    }

    public final void setMainsPowerAlarmId( int aMainsPowerAlarmId ) {
        // The document is updated before the field, so the listener's revalidation may run with
        // the old myMainsPowerAlarmId. It runs again at the end with the new value.
        myOtherBBUMainsPowerAlarmIdDocument.setValue( aMainsPowerAlarmId );
        myMainsPowerAlarmId = aMainsPowerAlarmId;
        setHasObservableChanged();        
    }

    /**
     * Determine the battery power supply type from the mains power alarm id,
     * the number of lines and the intelligent shutdown usage.
     */
    public void initBatterySupplyTypes()
    {

        // determine type of mains power
        if (myMainsPowerAlarmId != 13 
            && myMainsPowerAlarmId != 14
            && myMainsPowerAlarmId <= getEacInputLineCount() 
            && myIntelligentInUse ) 
        {
            if (myNumberOfLines == 3) 
            {
                myBatteryPowerSupplyType = MAINS_POWER_NSN_BBU;
                // The initial type is set together with the current type. This keeps
                // setHasObservableChanged from reporting a loaded configuration as a change.
                myInitialBatteryPowerSupplyType = MAINS_POWER_NSN_BBU;
                // The document is cleared for types that do not use it, so getMainsPowerAlarmId
                // returns the stored id.
                myOtherBBUMainsPowerAlarmIdDocument.clearValue();
            } 
            else 
            {
                myBatteryPowerSupplyType = MAINS_POWER_OTHER_BBU;
                myInitialBatteryPowerSupplyType = MAINS_POWER_OTHER_BBU;
            }
        } 
        else 
        {
            myBatteryPowerSupplyType = MAINS_POWER_FLEXI_POWER_MODULE;
            myInitialBatteryPowerSupplyType = MAINS_POWER_FLEXI_POWER_MODULE;
            myOtherBBUMainsPowerAlarmIdDocument.clearValue();
        }
    }
    
    /**
     * Set information if data changed from loading unit.
     */
    protected void setHasObservableChanged() {
        // The initial alarm id is kept as a string, so the current id is compared as text. A null
        // initial id always counts as a change.
        String mainsPowerAlarmIdAsString = myMainsPowerAlarmId + "";
        if ( myBatteryPowerSupplyType != myInitialBatteryPowerSupplyType ||
             !mainsPowerAlarmIdAsString.equals( myInitialMainsPowerAlarmId ) ||
             myIntelligentInUse != myInitialIntelligentInUse )
        {
            // something has changed
            setChanged();
        } else {
            // nothing different
            clearChanged();
        }
    }
    
    /**
     * @return cells of the cabinet
     */
    public List<CellModel> getLocalCells() {
        return (List<CellModel>)getCabinet().getCells();
    }

    /**
     * Return EAC Input Line Count
     * 
     * @return Integer representation of EAC Input Line Count
     */
    public int getEacInputLineCount() {
        return getCabinet().getMasterBBModel().getNumberOfEACInputs();
    }

    public void setInitialBatteryPowerSupplyType() 
    {
        myInitialBatteryPowerSupplyType = myBatteryPowerSupplyType;
    }

    public void updateInitialMainsPowerAlarmId() {
        myInitialMainsPowerAlarmId = getMainsPowerAlarmId() + "";
    }

    /**
     * Check if model is in a valid state.
     * 
     * @return true if model is in valid state, false if not.
     */
    public boolean isValid() 
    {
        // The lines and alarm id are set from the supply type before validating. For NSN BBU and
        // Flexi Power Module this overwrites myMainsPowerAlarmId with 1 or 13.
        setCurrentBatteryPowerRelation();
        return isOtherBBUMainsPowerAlarmIdValid() && areIntelligentShutdownParametersValid();
    }
    
    /**
     * Checks validity of entered values of a given Instance of IntelligentShutdownParameters
     * 
     * @param aPar the instance to be checked
     * @return <b> true </b> if data is valid
     */
    public boolean isValid(IntelligentShutdownParameters aPar) 
    {
        if ( !isIntelligentShutdownInUse() )
        {
            // intelligent shutdown not used, don't validate
            return true;
        }
        
        // Only emptiness is checked here. Range limits are handled elsewhere, for example in
        // replaceEmptyValues.
        if (aPar.getShutdownTimeoutDocument().isEmpty())
        {
            return false;
        }
        return true;
    }
    
    /**
     * Checks validity of all IntelliengtShutdownParameter Documents
     * 
     * @return <b> true </b> if data is valid
     */
    protected boolean areIntelligentShutdownParametersValid()
    {
        for (IntelligentShutdownParameters aIntSDPars : myIntelligentSDParameters)
        { 
            if (isValid(aIntSDPars) == false)
            {
                return false;
            }
        }
        return true;
    }
    
    public void setInitialBatteryPowerSupplyType( int aIndex )
    {
        myInitialBatteryPowerSupplyType = aIndex;
    }
    
    public void setInitialMainsPowerAlarmId( String aInitialMainsPowerAlarmId )
    {
        myInitialMainsPowerAlarmId = aInitialMainsPowerAlarmId;
    }   

    /* (non-Javadoc)
     * @see java.util.Observer#update(java.util.Observable, java.lang.Object)
     */
    @Override
    public void update(Observable aObservable, Object aArgument) 
    {
     
        List<CellModel> lLocalCells = getLocalCells();
        // An index past the end of the cell list is reset to 0 after cells are removed. With an
        // empty list the index stays 0, and getCellUnderModification would then fail on get(0).
        if (lLocalCells.size()-1<myCellModificationIndex)
        {
            myCellModificationIndex=0;
        }
     
        if (aObservable instanceof LCRModel ) 
        {
            for (CellModel aCell :lLocalCells) 
            {
                
                boolean lEqualExists=false;
                IntelligentShutdownParameters alocalIntSpar=aCell.getIntelligenShutdownParameters();
                
                for ( IntelligentShutdownParameters aIntPar : myIntelligentSDParameters )
                {
                    // A cell whose parameter object is not already in the list counts as new and
                    // gets the default timeout. After that the list is rebuilt from the cells.
                    if (aIntPar.equals(alocalIntSpar))
                    {
                        lEqualExists=true;
                        break;
                    }
                    
                }
                
                if ( !lEqualExists )
                {
                    setDefaultValuesToNewCells(alocalIntSpar);
                }
            }
            createIntelligentSDParametersList();
        }
    }
    
    @Override
    public void modelInitialised() 
    {
        // The parameter list is filled before the superclass is told the model is ready.
        createIntelligentSDParametersList();
        
        super.modelInitialised();
    }

    /**
     * Create intelligent shutdown parameter list
     */
    public void createIntelligentSDParametersList()
    {
        // The list is rebuilt so that it holds the same parameter objects as the cells, in cell
        // order. Edits through the list therefore change the cells directly.
        myIntelligentSDParameters.clear();
        for (CellModel aCellM : getLocalCells()) 
        {
            myIntelligentSDParameters.add( aCellM.getIntelligenShutdownParameters() );
        }
        fireDataChanged();
    }
    
    /**
     * Check if Intelligent Shutdown mode is used
     * @return Boolean myIntelligentInUse
     */
    final public boolean isIntelligentShutdownInUse()
    {
        return myIntelligentInUse;
    }
    
    /**
     * Set the value of myIntelligentInUse for Intelligent Shutdown mode usage
     * 
     * @param aIntelligentInUse Intelligent Shutdown Usage
     */
    public final void setIntelligentShutdownUsage( boolean aIntelligentInUse )
    {
        myIntelligentInUse = aIntelligentInUse;
        setHasObservableChanged();
    }
    
    /**
     * set initial data for comparison 
     */
    public void updateInitialIntelligentShutdownUsage()
    {
        myInitialIntelligentInUse = myIntelligentInUse;
    }
    
    /** 
     * @return List model containing all LCRs we have at the moment
     */
    public LocalCellListModel getLocalCellListModel()
    {
        // The list model is created on first use and then reused. It reads the cell list again on
        // every call, so it always shows the current cells.
        if (myLocalCellListModel==null)
        {
        myLocalCellListModel = new LocalCellListModel();
        }
        return myLocalCellListModel;
    }
    
    /**
     * Set the default shutdown timeout for a new cell if intelligent shutdown is in use.
     * 
     * @param aIntPar parameters of the new cell
     */
    protected void setDefaultValuesToNewCells(IntelligentShutdownParameters  aIntPar)
    {
        if (isIntelligentShutdownInUse())
        {
                aIntPar.setShutdownTimeout( IntelligentShutdownParameters.getDefaultShutdownTimeout() );
           } 
    }

    private class myIntegerDocument extends IntegerDocument {
        
        private static final long serialVersionUID = 1L;
        private static final String MAIN_ALARM_ID = "13";

        private static final String MAIN_ALARM_RESERVED_ID = "14";

        public myIntegerDocument( int aLow, int aHigh ) {
            super( aLow, aHigh );
        }

        public void insertString( int aOffset, String aStr, AttributeSet aAttr )
            throws BadLocationException 
        {
           // Builds the text the field would hold after this insert, so the whole value is
           // checked, not just the typed characters. Typing "3" after "1" gives "13" and is
           // refused, but "130" can still be reached by typing "0" in front of "13" only if "13"
           // was never the full text.
           String newStr =
                new StringBuffer( getText( 0, getLength() ) ).insert( aOffset, aStr ).toString();
            
            // Values 13 and 14 are refused while typing with an error notice and the text is left
            // unchanged. The range check in isOtherBBUMainsPowerAlarmIdValid excludes the same two
            // values.
            if (newStr != null 
                && (newStr.equals(MAIN_ALARM_ID) || newStr.equals( MAIN_ALARM_RESERVED_ID ))) {
                notifyError();
            } else {
                super.insertString( aOffset, aStr, aAttr );
            }
        }
    }
    
    /**
     * List model of local cells
     */
    protected class LocalCellListModel extends AbstractListModel
    {

        /* (non-Javadoc)
         * @see javax.swing.ListModel#getSize()
         */
        @Override
        public int getSize()
        {
            return getLocalCells().size();
        }

        /* (non-Javadoc)
         * @see javax.swing.ListModel#getElementAt(int)
         */
        @Override
        public Object getElementAt( int aIndex )
        {
            return getLocalCells().get( aIndex );            
        }
        
    }
    
    
    
}
