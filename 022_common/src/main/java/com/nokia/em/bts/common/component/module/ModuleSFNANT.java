package com.nokia.em.bts.common.component.module;

import com.nokia.em.bts.common.component.ActionID;
import com.nokia.em.bts.common.component.GuiAction;
import com.nokia.em.bts.common.component.GuiActionEvent;
import com.nokia.em.bts.common.component.TextUtils;
import com.nokia.em.bts.common.core.CoreUtils;
import com.nokia.em.bts.common.core.ManagerBundle;
import com.nokia.em.bts.common.dialog.StaticDialogs;
import com.nokia.em.bts.common.factory.StaticInfo;
import com.nokia.em.bts.common.hwmodel.ObjectModel;
import com.nokia.em.bts.common.hwmodel.RFModel;
import com.nokia.em.bts.common.hwmodel.SFNANTModel;
import com.nokia.em.bts.common.hwmodel.UnitModel;
import com.nokia.em.bts.common.view.GUIMessage;
import com.nokia.em.bts.common.view.alarm.AlarmEntry;
import com.nokia.em.bts.common.view.properties.PropertiesLabels;
import com.nokia.em.bts.coreasset.scenario.gpsmanagement.ResetModuleListener;

import java.util.List;

import javax.swing.Action;
import javax.swing.Icon;
import javax.swing.ImageIcon;

/**
 * The class represents an SFNANT Unit.
 */
public class ModuleSFNANT extends Module implements ResetModuleListener {

    /**
     * Holds one entry, icon ID 1, which ModuleSFNANTUI.getIconPosition places as the state icon;
     * any other ID added here gets no position there.
     */
    private int[] mySFNANTIcons = {
            /* state icon */ 1 };

    /** Property in the resource file for small images */
    protected static final String SMALL_ICON = "Small";

    /** States if reset is accepted or not */
    protected boolean myResetAccepted = true;

    /**
     * Updates the user interface of this object.
     */
    @Override
    public void updateUI() {
        setUI( ModuleSFNANTUI.createUI( this ) );
    }

    /**
     * Creates the border for this object.
     */
    @Override
    protected void setBorder() {
        setBorder( new EqBorder( this ) );
    }

    /**
     * Sets the model object for this object.
     *
     * @param model  the model  to be set
     */
    @Override
    public void setHwModel( ObjectModel model ) {
        super.setHwModel( model );
        if ( model != null ) {
            setToolTipText( model.getInstanceName() );
        }
    }

    /**
     * Compares two modules.
     * This method is defined for Comparable interface.
     *
     * @param other  the object to be compared
     * @return value <code>0</code> always as ordering is not supported.
     */
    @Override
    public int compareTo( Module other ) {
        // Not used
        return 0;
    }

    /**
     * Dispatches the visitor
     *
     * @param v  the visitor to be dispatched
     * @param id  the unique identifier for a specific operation
     * @param arg  optional argument which is related to the visitor
     */
    @Override
    public Object accept( Visitor v, int id, Object arg ) {
        return v.visit( this, id, arg );
    }

    /**
     * Returns the corresponding model object for this component.
     *
     * @return the model of this component.
     */
    @Override
    public SFNANTModel getHwModel() {
        return ( SFNANTModel )super.getHwModel();
    }


    /**
     * The icons to draw
     */
    public int[] getIconIDs() {
        return mySFNANTIcons;
    }

    /**
     * Gets the state icon of this object.
     *
     */
    protected Icon getStateIconImmutable() {
        Icon icon = super.getStateIconImmutable();
        // The state icon from the superclass is replaced when it is missing or is the generic
        // unknown-state icon, so the SFNANT-specific lookup only fills gaps.
        if ( icon == null || icon == getResourceIcon( "FlexiUnknownState" ) ) {
            int state = getHwModel().getOperationalState();
            icon = getStateIcon( state );
            if ( icon != null ) {
                return icon;
            }
        }
        return icon;
    }

    /**
     * Gets the state icon of this object.
     *
     * @param state  SFNANT state
     * @return the state icon of the given state
     */
    public Icon getStateIcon( int state ) {
        Icon icon = super.getStateIcon( state );
        // States 29 to 33 map to SFNANT icons only when the superclass gave no specific icon. Any
        // other state falls through and returns the superclass icon, which may be null or the
        // unknown-state icon.
        if ( ( icon == null ) || ( icon == getResourceIcon( "FlexiUnknownState" ) ) ) {
            switch ( state ) {
            case 29:
                return getResourceIcon( "Commissioned_Icon" );
            case 30:
                return getResourceIcon( "NotCommissioned_Icon" );
            case 31:
                return getResourceIcon( "Configured_Icon" );
            case 32:
                return getResourceIcon( "Integrated_Icon" );
            case 33:
                return getResourceIcon( "OnAir_Icon" );
                default :
                  getResourceIcon( "FlexiUnknownState" );
            }
        }
        return icon;
    }

    /**
     * Returns the icon associated with the specified key from the resource bundle.
     * Special handling for small module resources.
     *
     * @param key  Identifies the resource
     * @return  the image or <code>null</code> if not found.
     */
    public ImageIcon getResourceIcon( String key ) {
        // Every key gets the "Small" prefix, so "OnAir_Icon" is looked up as "SmallOnAir_Icon".
        // This includes the "FlexiUnknownState" comparisons above.
        return super.getResourceIcon( SMALL_ICON + key );
    }

    /**
     * Returns the rack type.
     *
     * @return  the rack type.
     */
    public EqRack.RackImpl getRack() {
        return EqRack.RackImpl.SFNANT;
    }

    /**
     * Adds the module related labels to the field list.
     *
     * @param flabels  field labels list.
     */
    protected void doGetPropertyLabels( PropertiesLabels flabels ) {
        super.doGetPropertyLabels( flabels );
        addProductCode( flabels );
        addSerialNumber( flabels );
        addLocation( flabels );
        addSFNANTSiteID( flabels );
        doGetPropertyLabelsStates( flabels );
    }

    /**
     * Adds the module product code to the field list.
     *
     * @param flabels  field labels list.
     */
    protected void addProductCode( PropertiesLabels flabels ) {
       flabels.addValue( getResourceString( "ProductCode_Text" ), getHwModel().getProductCode() );
    }

    /**
     * Adds the module serial number to the field list.
     *
     * @param flabels  field labels list.
     */
    protected void addSerialNumber( PropertiesLabels flabels ) {
        flabels.addValue( getResourceString( "PropertiesView.SerialNumber_Text" ),
                          getHwModel().getSerialNumber() );
    }

    /**
     * Adds the module location to the field list if it is known.
     *
     * @param flabels  field labels list.
     */
    protected void addLocation( PropertiesLabels flabels ) {
        String cabLoc = getHwModel().getLocation();
        // The location row is left out when the model reports no location or the
        // "Coreasset_Unknown" marker.
        if ( cabLoc != null && !cabLoc.equals( "Coreasset_Unknown" ) ) {
            flabels.addValue( getResourceString( "Unit_Location_Text" ), cabLoc );
        }
    }

    /**
     * Adds the SFNANT Site ID to the
     * field list.
     *
     * @param flabels  field labels list.
     */
    protected void addSFNANTSiteID( PropertiesLabels flabels ) {
        flabels.addValue( getResourceString( "PropertiesView.SiteID_Text" ),
                          getHwModel().getSFNANTSiteID() );
    }

    /**
     * Adds the module states to the field list.
     *
     * @param flabels  field labels list.
     */
    protected void doGetPropertyLabelsStates( PropertiesLabels flabels ) {
        // add states
        addStateTitle( flabels );
        // Order here sets the row order under the "States" title, so the title must be added
        // first.
        addWorkingState( flabels, getHwModel() );
        addBlockingState( flabels );
        addOperationalState( flabels );
    }

    /**
     * Adds the title for states in the field list.
     *
     * @param flabels  field labels list.
     */
    protected void addStateTitle( PropertiesLabels flabels ) {
        flabels.addTitle( "States", getResourceString( "States_Title_Text" ) );
    }

    /**
     * Adds the blocking state of the module to the field list.
     *
     * @param flabels  field labels list.
     */
    protected void addBlockingState( PropertiesLabels flabels ) {
        if ( getHwModel().isBlockingSupported() ) {
            flabels.addValue( "States", getResourceString( "BlockingState_Text" ),
                              getStateIcon( getHwModel().getBlockState() ),
                              getHwModel().getBlockingStateText() );
        }
    }

    /**
     * Adds the operational state of the module to the field list.
     *
     * @param flabels  field labels list.
     */
    protected void addOperationalState( PropertiesLabels flabels ) {
        flabels.addValue( "States", getResourceString( "OperationalState_Text" ),
                          getStateIcon( getHwModel().getOperationalState() ),
                          getHwModel().getOperationalStateText() );
    }

    /**
     * Returns a suitable error message associated when the <code>getHwModel()</code>
     * is not found anymore i.e. when <code>isLost()</code> returns true.
     *
     * @return the error message associated when the HW object is not found anymore.
     */
    @Override
    protected String getLostMessage() {
        return getResourceString( "ModuleSFNANTNotFound_Message" );
    }

    /**
     * Module visitor method for module cell.
     *
     * @param cell  the module cell visitor.
     * @param id    not used parameter.
     * @param arg   not used parameter.
     * @return <code>true</code> if the RFModels of the SFNANT and cell share
     *          a common RF for this module or <code>false</code> if no common
     *          RF exists, or <code>isValid()</code> does not return <code>true</code>.
     */
    public Object visit( ModuleCell cell, int id, Object arg ) {
        if ( isValid( cell ) ) {
            // if there is a corresponding RF associated with the cell for this
            // module, then the cell is applicable for visitor
            for ( RFModel rfm : cell.getHwModel().getRFModels() ) {
                // Returns true at the first RF model the cell shares with this module. A cell with
                // no RF models, or an invalid cell, gives false.
                if ( getHwModel().getRFModels().contains( rfm ) ) {
                    return Boolean.valueOf( true );
                }
            }
        }
        return Boolean.valueOf( false );
    }

    /**
     * Gets all actions related to this object into a given list.
     *
     * @param actions  the list where to add all related actions.
     * @param id    the unique action identifier.
     * @see Module#getActions(List, int)
     */
    protected void getActions(List<Action> actions, int id) {
    	// A modeless module offers no actions at all, including help.
    	if ( isModeless() ) {
    		return;
    	}

    	if ( !isLost() ) {
            addBlockUnblockAction( actions );

            // The reset tooltip is the resource tooltip filled in with this object's name.
            GuiAction action = getAction( ActionID.RESET_SFNANT_MODULE, this );
            String key = getObjectName();
            action.setTooltipText( format(
                    action.getResourceTooltip(), key ) );
            actions.add( action );
        }
        // help is available even if the module is lost
        if ( (id == 2 ) ) {
            actions.add( getAction( ActionID.EQVIEW_HELP, this ) );
        }
    }

    /**
     * Enables relevant actions based on the HW model state.
     */
    protected void setEnabledActions() {

        if ( !isActionOwner() ) {
            return;
        }

        // All actions are disabled first, so anything not re-enabled below stays off.
        disableActions();

        // help is always available
        getAction( ActionID.EQVIEW_HELP ).setEnabled( true );

    	// Only help is enabled when the module is modeless, disconnected or dead.
    	if ( isModeless() || isDisconnected() || isDead() ) {
    		return;
    	}

        UnitModel unit = getHwModel();
        if ( unit.isBlockableActionsAllowed() ){
            // Block and unblock stay disabled while a reset is in progress, and only one of them
            // is enabled for a given blocked state.
            getAction(ActionID.MODULE_BLOCK).setEnabled( !unit.isBlocked() && !isSFNANTResetOngoing() );
            getAction(ActionID.MODULE_UNBLOCK).setEnabled( unit.isBlocked() && !isSFNANTResetOngoing() );
        }
        getAction( ActionID.RESET_SFNANT_MODULE ).setEnabled( isResetSFNANTModuleEnabled() );
    }


   /**
    * Is the reseting of the SFNANT module ongoing?
    */
    public boolean isSFNANTResetOngoing() {
        if ( isModeless() ) {
            return false;
        }
        // myResetAccepted is false from the moment the user confirms a reset until the scenario
        // reports success or failure.
        return !myResetAccepted;
    }


   /**
    * Is the module reset allowed from GUI?
    * When idle, it is allowed.
    */
    public boolean isResetSFNANTModuleEnabled() {
        // Working state 58 disables reset, as does a missing model or a reset already in progress.
        return ( getHwModel() != null )
        && myResetAccepted
        && ( getHwModel().getWorkingState() != 58 );
    }

    /**
     * Handles a performed action.
     *
     * @param e The gui action event.
     */
    public void guiActionPerformed( GuiActionEvent e ) {
    	if ( isModeless() ) {
    		return;
    	}

        switch ( e.getGuiID() ) {
	    // Gui ID 100 is the reset request. All other IDs go to the superclass.
	    case 100:
	        String moduleName = "";
	        if( getHwModel() != null ) {
	            moduleName = getHwModel().getInstanceName();
	        }
	        String HeadLine = TextUtils.format( "ResetModuleHeadLine_Text", moduleName );
	        if ( getUserConfirmation( getResourceString( "ResetModuleTitle_Text" ), HeadLine,
	                                  myRB.getString( "ResetModuleMessage_Text" ) ) ) {
	            // Each check below returns without changing state, so a refused or read-only
	            // attempt leaves reset enabled.
	            if ( !ManagerBundle.isExecutable( null, getResourceString( "ResetModuleTitle_Text" ) ) ) {
	                return;
	            }
	            // here read-only mode must be checked, because a scenario is involved now
	            if ( ManagerBundle.getReadOnlyAccess() ) {
	                StaticDialogs.showReadOnlyModeError(
	                        getResourceString( "ResetModuleTitle_Text" ) );
	                return;
	            }
	            // The flag is cleared before the scenario starts, so the actions are disabled
	            // while it runs. moduleReseted or resetFailed must set it back, or reset stays
	            // disabled.
	            myResetAccepted = false;
	            setEnabledActions( true );
	            StaticInfo.addEvent( "ModuleSFNANTResetEvent_Text", moduleName );
	            // The scenario gets this object wrapped by CoreUtils.spinOver and reports back
	            // through the ResetModuleListener methods. getHwModel() is not null-checked here,
	            // unlike moduleName above.
	            ManagerBundle.getScenarioManager().
	            getResetModuleScenario( CoreUtils.spinOver( this ), getHwModel().getId() ).execute();
	        }
                break;
            default:
            	super.guiActionPerformed( e );
        }
    }


    /**
     * Returns false/true depending on user's confirmation.
     *
     * @param dialogTitle Title of the message dialog.
     * @param dialogMessage  The dialog headline.
     * @param detailedError The actual dialog message.
     * @return If user has chosen confirmation.
     */
    private boolean getUserConfirmation( String dialogTitle, String dialogMessage, String detailedError ) {

        boolean userAction = false;
        String resetButton = "ResetModuleResetButton";
        String userDecision = StaticDialogs.getConfirmationDialog(
                                     dialogTitle, dialogMessage, detailedError,
                                    new String[] { resetButton, "CancelButton" }, 0, null,
                                     ( getCabinet() != null ? getCabinet().getSite() : null ) );

        // Only the reset button counts as consent. Cancel, closing the dialog or a null result all
        // give false.
        if ( resetButton.equals( userDecision ) ) {
            userAction = true;
        }
        return userAction;
    }

   /*
    * Reset for the module called while scenario was running was successful.
    * Requested by the Scenario.
    */
    public void moduleReseted() {
        // Reopens reset and block/unblock once the scenario reports success.
        myResetAccepted = true;
        setEnabledActions( true );
    }

   /**
    * The scenario informs us that reset failed.
    */
    public void resetFailed( int reason) {
        // Reason 87 returns without a dialog and without restoring myResetAccepted, so reset stays
        // disabled after it.
        if (87 == reason ) {
            return;
        }

        String unitName = "";
        if ( getHwModel() != null ) {
            unitName = getHwModel().getInstanceName();
        }
        StaticInfo.addEvent( "ModuleSFNANTResetFailedEvent_Text", unitName );
        String headline = TextUtils.format( "ResetModuleFailedHeadLine_Text", unitName );
        String dialogMessage = TextUtils.format(
                                    "ResetModuleFailedMessage_Text", unitName );
        StaticDialogs.getErrorDialog(
                              getResourceString( "ResetModuleTitle_Text" ),
                       headline, dialogMessage, null,
                    ( getCabinet() != null ? getCabinet().getSite() : null ) );
        // The flag is restored only after the error dialog call returns.
        myResetAccepted = true;
        setEnabledActions( true );
    }


    /**
     * Tells if the alarm shall be associated with this object.
     * Handles also alarms related to this SFNANT or to its cells.
     *
     * @param alarm The message with alarm information.
     * @return True for alarms related to this SFNANT otherwise false.
     */
    protected boolean doIsAlarmRelated( GUIMessage alarm ) {

        boolean accepted = false;

        // Any exception while classifying the alarm makes it unrelated instead of propagating.
        try {
            AlarmEntry entry = AlarmUtils.getAlarmEntry( alarm );
            // RX power level alarms are never associated with this module, even if the superclass
            // would accept them.
            if ( AlarmUtils.isRxPowerLevelAlarm( entry ) ) {
                accepted = false; // return from here if RX power level alarm
            } else if ( isSameSFNANTAlarm( entry ) ) {
                accepted = true;
            } else {
                accepted = super.doIsAlarmRelated( alarm );
            }
        } catch ( Exception e ) {
            accepted = false;
        }
        return accepted;
    }

    /**
     * Checks if given alarm entry is SFNANT alarm and belongs to this unit.
     *
     * @param entry The alarm entry.
     * @return True if SFNANT alarm.
     */
    private boolean isSameSFNANTAlarm( AlarmEntry entry ) {
        // Matches on cellular index 135 of the alarm equal to this unit's number.
        return ( entry.getCellularIndex( 135 ) == getHwModel().getNumber() );
    }
}
