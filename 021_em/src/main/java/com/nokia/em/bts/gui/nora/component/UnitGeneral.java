/*
 * Shows one hardware unit inside a cabinet view as a Swing component, driven by the unit's
 * hardware model. It builds the popup menus, enables Block, Unblock and Remove failed unit from
 * the model and cabinet state, and writes product, location, state and sub-unit rows into a
 * properties dialog. It also picks one state icon: alarms come first, then blocking, then
 * commissioning and SW state. The resource localizer is looked up once and then reused. On an
 * "eubbSubrackUnit" change event it passes its hardware model to every unit in the cabinet at the
 * same rack, shelf and slot.
 */
package com.nokia.em.bts.gui.nora.component;

import com.nokia.em.bts.coreasset.configuration.RackShelfSlot;
import com.nokia.em.bts.gui.common.action.ActionID;
import com.nokia.em.bts.gui.common.action.WNActionID;
import com.nokia.em.bts.gui.common.component.CabinetOperational;
import com.nokia.em.bts.gui.common.component.TextUtils;
import com.nokia.em.bts.gui.common.component.UnitOperational;
import com.nokia.em.bts.common.component.xml.XMLUnitType;
import com.nokia.em.bts.gui.common.hwmodel.SubUnitModel;
import com.nokia.em.bts.gui.common.hwmodel.UnitModel;
import com.nokia.em.bts.gui.common.view.properties.PropertiesActions;
import com.nokia.em.bts.gui.common.view.properties.PropertiesLabels;
import com.nokia.em.bts.gui.nora.hwmodel.UltraUnitModel;
import com.nokia.em.poseidon.frameworks.i18n.localizer.Localizer;
import com.nokia.em.poseidon.frameworks.i18n.localizer.LocalizerRegistry;
import com.nokia.em.poseidon.frameworks.i18n.localizer.swing.SwingHierarchyIterator;
import com.jalsalor.widgets.balloon.Balloon;

import java.awt.Container;
import java.beans.PropertyChangeEvent;
import java.text.MessageFormat;
import java.util.Iterator;
import java.util.List;

import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.JPopupMenu;

/**
 * Subclasses change what a unit type shows by overriding unitSpecificPropertiesLabels,
 * subUnitPropertiesLabels and the popup builders; propertyLabels calls the two label hooks in that
 * order, after the common rows.
 */
public class UnitGeneral extends UnitOperational
{
    private static final long serialVersionUID = 1L;

    /**
     * Stays null until setBalloonMessage is called; while it is null, closeBalloonMessage and
     * showBalloonMessage do nothing.
     */
    private Balloon myBalloonMessage = null;

    /**
     * Guards the one-time setup in localise: the first call fetches myLocalizer and binds the
     * resource bundle, and later calls reuse that localizer.
     */
    private boolean localizerInitialised = false;
    private Localizer myLocalizer;

    public UnitGeneral( CabinetOperational pCabinet, XMLUnitType pXML )
    {
        super( pCabinet, pXML );
    }

    /*!
        buildNormalPopupMenu builds popup menu in the following way, grouping 
        items by adding method addMenuItem()
    */
    protected JPopupMenu buildNormalPopupMenu()
    {
        // Block and Unblock, with their separator and tooltips, are added only when a hardware
        // model exists and reports blocking support. The help item is always added last, so a unit
        // without a model gets a menu with help only.
        JPopupMenu popup = new JPopupMenu();
        if ( getHwModel() != null && getHwModel().isBlockingSupported() )
        {
            // block/unblock unit
            addMenuItem( ActionID.BLOCK, popup, this );
            addMenuItem( ActionID.UNBLOCK, popup, this );

            popup.addSeparator();

            // Any failure while setting tooltips is caught and logged at level 5, so the menu is
            // still returned with the items already added above.
            try
            {
                // Both tooltips embed getObjectName, so the texts follow the unit's name, variant
                // and number at the time the menu is built.
                getAction( ActionID.BLOCK ).setTooltipText( 
                        TextUtils.format( 
                            "BlockAction_ToolTipText", 
                            getObjectName() ) ); 
                getAction( ActionID.UNBLOCK ).setTooltipText( 
                        TextUtils.format( 
                            "UnblockAction_ToolTipText", 
                            getObjectName() ) );
                TextUtils.formatTooltips( myNormalPopup, getObjectName() );
            }
            catch ( Exception e )
            {
               log( "buildNormalPopupMenu tooltip setting failed.", 5 );
            }
        }
        
        addMenuItem( WNActionID.EQVIEW_HELP, popup, this );
        
        return popup; 
    }

    protected JPopupMenu buildNotFoundPopupMenu()
    {
        // Menu for a unit that was not found: Remove failed unit, a separator, then help. Whether
        // Remove is enabled is set later by setEnabledActions and propertyActions, not here.
        JPopupMenu popup = new JPopupMenu();
        addMenuItem( WNActionID.REMOVE_FAILED_UNIT, popup, this );        
        popup.addSeparator();
        addMenuItem( WNActionID.EQVIEW_HELP, popup, this );

        return popup; 
    }
    

    public String getObjectName()
    {
    	// Builds a short label: the first three characters of the XML name (or the whole name if
    	// it has three or fewer), then the variant unless it is "Unknown", then a space and the
    	// unit number if it is 0 or more. Failing that, it uses the slot when the XML says a unit
    	// number exists. Example: name "WAMA", variant "Unknown", unit number -1, slot 4 gives
    	// "WAM 4".
    	StringBuffer name = new StringBuffer();
    	
        if ( getXML().getName().length() > 3 )
        {
            name.append( getXML().getName().substring( 0, 3 ) );
        }
        else
        {
            name.append( getXML().getName() );
        }
        
        // equals is called on the result, so getVariant must not return null here.
        String variant = getVariant();
        if ( !variant.equals( "Unknown" ) )
        {
            name.append( variant );
        }
        
        if ( getUnitNumber() > -1 )
        {
        	name.append( " " );
        	name.append( getUnitNumber() );
        }
        else if ( getXML().doesUnitNumberExist() )
        {
        	name.append( " " );
        	name.append( getXML().getRackShelfSlot().getSlot() );
        }

        return name.toString();
    }
    
    /*!
        Set actions to be enabled or disabled according to unit state.
    */
    public void setEnabledActions( boolean pEnable )
    {   	
        // Nothing changes unless both the hardware model and the cabinet are set. The branches are
        // tried in order and only one runs: an interrupted unit disables everything, a missing
        // unit only toggles Remove, and an existing unit toggles Block and Unblock. pEnable is
        // read only in that last branch.
        if ( getHwModel() != null &&  myCabinet != null )
        {
            if ( isInterrupted() )
            {
            	getAction( WNActionID.REMOVE_FAILED_UNIT).setEnabled( false );
                // BLOCK and UNBLOCK are added together in buildNormalPopupMenu, so a non-null
                // BLOCK is taken to mean UNBLOCK is present too.
                if ( getAction( ActionID.BLOCK ) != null )
                {
                    getAction( ActionID.BLOCK ).setEnabled( false );
                    getAction( ActionID.UNBLOCK ).setEnabled( false );
                } 
            }
            else if ( !getHwModel().exists() )
            {
                // Remove action is applicable only if the BTS state supports removing
                // and the Unit is not commissioned or is autoCommissioned
                if ( getHWService().getSiteModel().isBTSStateSupportsRemoving() &&
                     ( !getHwModel().isCommissioned() || getHwModel().isAutoCommissioned() ) )
                {
                    getAction( WNActionID.REMOVE_FAILED_UNIT).setEnabled( true );
                }
                else
                {
                	getAction( WNActionID.REMOVE_FAILED_UNIT).setEnabled( false );
                }
            }
            else if( getAction( ActionID.BLOCK ) != null )
            {   
                // The cabinet is cast to WNCabinetOperational, so this branch needs a cabinet of
                // that type. Both actions are disabled when the site is blocked, an unblock is
                // ongoing, pEnable is false, the state is 58 while the blocking state is 55, or
                // the blocking state is 62.
                if ( !((WNCabinetOperational) myCabinet).isSiteBlocked() && 
                     !((WNCabinetOperational) myCabinet).isUnblockOngoing() && pEnable && 
                     !( getHwModel().getState() == 58 &&
                        getHwModel().getBlockingState() == 55 ) &&
                     getHwModel().getBlockingState() != 62 )
                {	
                    // Only blocking states 57 and 55 turn one of the pair on. Any other value that
                    // passes the guard leaves both actions as they were. Example: blocking state
                    // 55 disables Block and enables Unblock.
                    if ( getHwModel().getBlockingState() == 57 )
                    {
                        getAction( ActionID.BLOCK ).setEnabled( true );
                        getAction( ActionID.UNBLOCK ).setEnabled( false );
                    }
                    else if ( getHwModel().getBlockingState() == 55 )
                    {   	    
                        getAction( ActionID.BLOCK ).setEnabled( false );
                        getAction( ActionID.UNBLOCK ).setEnabled( true );
                    }
                }
                else
                {
                    getAction( ActionID.BLOCK ).setEnabled( false );
                    getAction( ActionID.UNBLOCK ).setEnabled( false );
                }
            }
        }
    }

    /*!
        Fills in state labels to properties dialog
    */
    public void propertyLabels( PropertiesLabels pProperties )
    {
        // A unit that does not exist gets no rows at all from this method or from the hooks it
        // calls.
        if ( !exists() )
        {
            // Skipping properties for not existing unit
            return;       	
        }

        // Rows are added in a fixed order: product code, serial number and rack/shelf/slot text.
        // Then comes the "States" group title, added before the hook that adds rows under that
        // same key.
        String prodCode = getHwModel().getProductCode();
        String serialNro = getHwModel().getSerialNro();
        String locatedTo = getXML().getRackShelfSlot().toString();

        pProperties.addValue( getString( "ProductCode_Text" ), prodCode );
        pProperties.addValue( getString( "SerialNumber_Text" ), serialNro );
        pProperties.addValue( getString( "RackShelfSlot_Text" ), locatedTo );

        pProperties.addTitle( "States", getString( "States_Title_Text" ) );

        // Add unit specific labels
        unitSpecificPropertiesLabels( pProperties );

        // Sub-unit rows are added only when the model reports more than one sub unit, so
        // subUnitPropertiesLabels is never asked to read index 1 of a shorter list.
        if ( getHwModel() != null && getHwModel().getSubUnits().size() > 1 )
        {
            subUnitPropertiesLabels( pProperties );
        }

    }
    // End propertyLabels

    /*!
        Set remove failed unit action to properties, or the inherited actions if the unit exists
    */
    public void propertyActions( PropertiesActions pActions )
    {
        // For a missing unit, the remove action is added only when pActions has none under 20,
        // which avoids a duplicate. It is then enabled by the same BTS-state and commissioning
        // rule that setEnabledActions uses. An existing unit gets the inherited actions instead.
        if ( !exists() )
        {
            if ( pActions.getAction( 20 ) == null )
            {    	
                pActions.addAction( getAction( WNActionID.REMOVE_FAILED_UNIT ) );    
            }

            // Remove action is applicable only if the BTS state supports removing
            // and the Unit is not commissioned or is autoCommissioned
            if ( getHWService().getSiteModel().isBTSStateSupportsRemoving() &&
                 ( !getHwModel().isCommissioned() || getHwModel().isAutoCommissioned() ) )
            {
                getAction( WNActionID.REMOVE_FAILED_UNIT ).setEnabled( true );
            }
            else
            {
                getAction( WNActionID.REMOVE_FAILED_UNIT ).setEnabled( false );
            }
        }
        else
        {
            super.propertyActions( pActions );
        }
    }
    // End propertyActions

    protected void unitSpecificPropertiesLabels( PropertiesLabels pProperties )
    {
        // Rows under "States" are added in the order State, SW state, Blocking state, Operational
        // state, Commissioning state. Each row pairs an optional icon with text from
        // getDeviceStatus.
        String operationalState = getDeviceStatus( getHwModel().getOperationalState() );
        String state = getDeviceStatus( getHwModel().getState() );
        ImageIcon stateIcon = getLedIcon();
        ImageIcon swStateIcon = null;
        int onBoardState = getHwModel().getSWState();
        String onBoardStateString = null;
        // SW state 41 gets no icon, but its text is still shown. Any other value goes through
        // getStateIcon(int), which also returns null for some codes and for an interrupted unit.
        if ( onBoardState != 41 )
        {
            swStateIcon = getStateIcon( onBoardState );
        }
        onBoardStateString = getDeviceStatus( onBoardState );

        // Blocking state icon is shown only when the unit is not unblocked
        ImageIcon blockingStateIcon = null;
        int blockingState = getHwModel().getBlockingState();
        String blockingStateString = new String();
        // Example: blocking state 55 gives the BlockedState icon and 57 gives none; both still
        // show their getDeviceStatus text.
        if ( blockingState != 57 )
        {
            blockingStateIcon = getStateIcon( blockingState );    
        }
        blockingStateString = getDeviceStatus( blockingState );

        pProperties.addValue( "States", getString( "State_Text" ), 
                stateIcon, state );
        pProperties.addValue( "States", getString( "SWState_Text" ), 
                swStateIcon, onBoardStateString );
        pProperties.addValue( "States", getString( "BlockingState_Text" ), 
                blockingStateIcon, blockingStateString );
        pProperties.addValue( "States", getString( "OperationalState_Text" ), 
                (Icon) null, operationalState );

        ImageIcon commissioningStateIcon = null;
        String commissoningState = null;
        // A commissioned unit shows the "yes_Text" string with no icon. Otherwise the row shows
        // "no_Text" with the icon getStateIcon gives for 37, which is NotCommissionedState, or
        // null when the unit is interrupted.
        commissioningStateIcon = ( getHwModel().isCommissioned() == true ) ? 
                null : getStateIcon( 37 );
        commissoningState = ( getHwModel().isCommissioned() == true ) ? 
                "yes_Text" : "no_Text";
        pProperties.addValue( "States", getString( "Commissioning_State_Text" ), 
                commissioningStateIcon , getString( commissoningState ) );
    }

    /* Adds sub unit state informations */
    protected void subUnitPropertiesLabels( PropertiesLabels pProperties )
    {
        // Needs at least two sub units. Each of the first two gets a name title from the
        // Subunit_Text pattern with its number, then a State row with its LED icon and an
        // Operational state row.
        pProperties.addTitle( "Sub Unit States", 
                getString( "Subunit_States_Text" ) );
        
        // Only the first two sub units are shown
        List subUnits = getHwModel().getSubUnits();
        SubUnitModel unit1 = (SubUnitModel) subUnits.get( 0 ); 
        // The number is passed as a string, so MessageFormat inserts it as-is; for example 1000
        // stays "1000" rather than a locale-grouped "1,000".
        String subUnit1 = MessageFormat.format( getString( "Subunit_Text" ), 
                new Object[] { Integer.toString( unit1.getNumber() ) } );
        SubUnitModel unit2 = (SubUnitModel) subUnits.get( 1 );
        String subUnit2 = MessageFormat.format( getString( "Subunit_Text" ), 
                new Object[] { Integer.toString( unit2.getNumber() ) } );
        ImageIcon subUnit1State = getSubUnitLedIcon( unit1 );
        ImageIcon subUnit2State = getSubUnitLedIcon( unit2 );
        
        pProperties.addTitle( "Sub Unit States", "subUnitName1", subUnit1 );
        pProperties.addValue( "Sub Unit States", getString( "State_Text" ), 
        		subUnit1State, getDeviceStatus( unit1.getState() ) );
        pProperties.addValue( "Sub Unit States", getString( "OperationalState_Text" ), 
              	getDeviceStatus( unit1.getOperationalState() ) );
        pProperties.addTitle( "Sub Unit States", "subUnitName2", subUnit2 );
        pProperties.addValue( "Sub Unit States", getString( "State_Text" ), 
        		subUnit2State, getDeviceStatus( unit2.getState() ) );
        pProperties.addValue( "Sub Unit States", getString( "OperationalState_Text" ), 
        		getDeviceStatus( unit2.getOperationalState() ) );
        
    }

    /*!
        Gets state icon of the unit
    */
    public ImageIcon getStateIcon()
    {
        // Returns null when there is no model. Otherwise the priority is: an alarm icon by
        // severity, then blocking states 55 and 62, then NotCommissionedState for uncommissioned
        // units, then the SW-state icon. The not-commissioned step skips any type containing "MFU"
        // or "WFA".
        if ( getHwModel() == null )
            return null;

        ImageIcon stateIcon = null;
        ImageIcon swStateIcon = null;

        // Alarm has superiority over other states
        if ( isAlarmSelected() )
        {
            // Severities 3, 2, 1 and 0 give the critical, major, minor and warning icons; any
            // other severity gives UnknownState.
            switch ( getAlarmSeverity() )
            {
                case 3 :
                    stateIcon = getResourceIcon( "CriticalAlarm_Icon" );
                    break;

                case 2 :
                    stateIcon = getResourceIcon( "MajorAlarm_Icon" );
                    break;

                case 1 :
                    stateIcon = getResourceIcon( "MinorAlarm_Icon" );
                    break;

                case 0 :
                    stateIcon = getResourceIcon( "Warning_Icon" );
                    break;

                default :
                    stateIcon = getResourceIcon( "UnknownState" );
            }
        }
        else
        {
            // Blocking has superiority over all states except alarms
            if ( getHwModel().getBlockingState() == 55 )
            {
                stateIcon = getResourceIcon( "BlockedState" );
            }
            else if ( getHwModel().getBlockingState() == 62 )
            {
                stateIcon = getResourceIcon( "DeferredBlockState" );
            }
            else
            {
                // For any blocking state other than 57, UnknownState is kept as a fallback. It is
                // used only if the steps below leave stateIcon null, which happens for SW states
                // 39, 68, 69 and 70.
                if ( getHwModel().getBlockingState() != 57 )
                {
                    swStateIcon = getResourceIcon( "UnknownState" );
                }

                // Let's see does software state suggest something;
                // MFU and WFA units are excluded as they have no states.
                // Not commissioned state has superiority over others
                if ( !getHwModel().isCommissioned() && 
                      (getHwModel().getType().indexOf("MFU") == -1) &&
                  	  (getHwModel().getType().indexOf("WFA") == -1) )
                {
                    stateIcon = getResourceIcon( "NotCommissionedState" );
                }
                else
                {
                    // Else let's find proper state
                    switch ( getHwModel().getSWState() )
                    {
                        case 36:
                            stateIcon = getResourceIcon( "InitializingState" );
                            break;

                        case 37:
                            stateIcon = getResourceIcon( "NotCommissionedState" );
                            break;

                        case 38:
                            stateIcon = getResourceIcon( "CommissionedState" );
                            break;

                        // SW states 39, 68, 69 and 70 leave stateIcon null, so the method returns
                        // the UnknownState fallback or null.
                        case 39:
                            // No action
                            break;

                        case 67:
                            stateIcon = getResourceIcon( "ConfiguringState" );
                            break;

                        case 68:
                            // No action
                            break;

                        case 69:
                            // No action
                            break;

                        case 70:
                            // No action
                            break;

                        case 71:
                            stateIcon = getResourceIcon( "RejectedState" );
                            break;

                        default:
                            stateIcon = getResourceIcon( "UnknownState" );
                    }
                }
            }
            // end of else (not blocking state)
        }
        // end of else (not on alarm)

        if ( stateIcon == null && swStateIcon != null )
        {
            // Example: not alarmed, commissioned, SW state 39 and a blocking state other than 55,
            // 62 or 57 returns UnknownState; with blocking state 57 the same unit returns null.
            return swStateIcon;
        }
        return stateIcon;
    }

    /*!
        getStateIcon fetchs icons for different states
    */
    public ImageIcon getStateIcon( int state )
    {
        // Maps one state code to an icon for the properties rows, and an interrupted unit gets no
        // icon. Codes 38, 39, 68, 69 and 70 give null, so their rows show text only; codes not
        // listed give UnknownState.
        if ( isInterrupted() )
            return null;

        ImageIcon stateIcon = null;

        switch ( state )
        {
            case 37:
                stateIcon = getResourceIcon( "NotCommissionedState" );
                break;

            case 38:
                // No action
                break;

            case 39:
                // No action
                break;

            case 55 :
                stateIcon = getResourceIcon( "BlockedState" );
                break;

            case 62 :
                stateIcon = getResourceIcon( "DeferredBlockState" );
                break;

            case 67:
                stateIcon = getResourceIcon( "ConfiguringState" );
                break;

            case 68:
                // No action
                break;

            case 69:
                // No action
                break;

            case 70:
                // No action
                break;

            case 71:
                stateIcon = getResourceIcon( "RejectedState" );
                break;

            default :
                stateIcon = getResourceIcon( "UnknownState" );
        }

        return stateIcon;
    }
    // End getStateIcon( int state )

    protected ImageIcon getSubUnitLedIcon( SubUnitModel pSubUnit )
    {
        // The existence check is on this unit, not on the sub unit, so a missing unit shows
        // UnknownLed for every sub unit. Sub-unit states 52, 53, 54 and 58 give the green, yellow,
        // red and resetting LEDs; any other state gives UnknownLed.
        if ( !exists() )
        {
            return getResourceIcon( "UnknownLed" );
        }

        ImageIcon ledIcon;
        switch ( pSubUnit.getState() )
        {
        case 52:
            ledIcon = getResourceIcon( "GreenLed" );
            break;
            
        case 53:
            ledIcon = getResourceIcon( "YellowLed" );
            break;
            
        case 54:
            ledIcon = getResourceIcon( "RedLed" );
            break;
            
        case 58:
            ledIcon = getResourceIcon( "ResettingLed" );
            break;

        default:
            ledIcon = getResourceIcon( "UnknownLed" );
        }

        return ledIcon;
    }

    /* usually String resources are coming here, I18N */
    protected String getString( String pKey )
    {
        // The property label texts in this class are looked up through this one protected method,
        // so a subclass can redirect them by overriding it.
        return getResourceString( pKey );
    }

    
    /*
     *  Sets component,and it's children, localized to current locale.
     */
    protected void localise( Container pParent )
    {
        // The first call looks up the "swing" localizer and binds this component's resources;
        // later calls reuse it. Each call then localizes pParent and the components below it.
        if ( !localizerInitialised )
        {
            myLocalizer = LocalizerRegistry.lookup( "swing" );
            myLocalizer.setResourceBundle( getResources() );
            localizerInitialised = true;
        }
        myLocalizer.localizeObjectHierarchy( new SwingHierarchyIterator( pParent ) );
    }
    

    public void closeBalloonMessage()
    {
        // The field is not cleared after close, so a later showBalloonMessage still acts on the
        // same balloon.
        if ( myBalloonMessage != null )
            myBalloonMessage.close();
    }


    public void showBalloonMessage()
    {
        if ( myBalloonMessage != null )
        {
            // attachBalloon is called before showBalloon on every show.
            myBalloonMessage.attachBalloon();
            myBalloonMessage.showBalloon();
        }
    }

    public Balloon getBalloonMessage()
    {
        return myBalloonMessage;
    }

    public void setBalloonMessage( Balloon pBalloonMessage )
    {
        myBalloonMessage = pBalloonMessage;
    }

    /* If used with hw model of its own including also WSCON/EUBB subrack it is necessary 
    to override this method. */
    protected boolean isUnitTypeMatch( UnitModel pUnit )
    {
        // A model that is an UltraUnitModel on an EUBB subrack matches when this unit's XML name
        // equals the model type plus "EUBB"; for example type "ABC" matches XML name "ABCEUBB".
        // All other models use the inherited rule.
        boolean match = false;
        if ( pUnit instanceof UltraUnitModel && 
             ((UltraUnitModel) pUnit).isEubbSubRackUnit() ) 
        {
            String mainRackUnitType = pUnit.getType();
            match = getXML().getName().equals( mainRackUnitType + "EUBB" );
        }
        else
        {
            match = super.isUnitTypeMatch( pUnit );
        }

        return match;
    }

    /*! 
     Hw Service has send state change to a unit within this site 
     */
    public void propertyChange( PropertyChangeEvent pEvent )
    {
        // getPropertyName must be non-null here, since equals is called on it. On
        // "eubbSubrackUnit", this unit's model is set on every unit view in the cabinet at the
        // same rack, shelf and slot, this one included. The inherited handling then runs for every
        // event, whatever its name.
        String eventName = pEvent.getPropertyName();
        if ( eventName.equals( "eubbSubrackUnit" ) )
        {
            UnitModel unit = getHwModel();
            List units = getCabinetOperational().getUnits();
            for ( Iterator iter = units.iterator(); iter.hasNext(); )
            {
                UnitOperational unitView = (UnitOperational) iter.next();
                if ( isLocatedToSamePositon( this, unitView ) )
                {
                    unitView.setHwModel( unit );	
                }
            }
        }
        super.propertyChange( pEvent );
    }

    /**
     * Decides whether pFirstUnit is located to same position as pSecondUnit
     * @param pFirstUnit Unit to compare (not null)
     * @param pSecondUnit Unit to be compared to (not null)
     * @return true if pFirstUnit is located to the same position as pSecondUnit, otherwise false.
     */
    private boolean isLocatedToSamePositon( UnitOperational pFirstUnit, UnitOperational pSecondUnit )
    {
        // Both units must return a non-null RackShelfSlot, and rack, shelf and slot must all be
        // equal to give true.
        RackShelfSlot firstUnitPos = pFirstUnit.getRackShelfSlot();
        RackShelfSlot secondUnitPos = pSecondUnit.getRackShelfSlot();
        return firstUnitPos.getRack() == secondUnitPos.getRack() &&
               firstUnitPos.getShelf() == secondUnitPos.getShelf() &&
               firstUnitPos.getSlot() == secondUnitPos.getSlot();
    }

}
// End class UnitGeneral
