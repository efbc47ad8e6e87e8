/*
 * A UnitGeneral whose popup holds only help, localised as it is built, and whose properties show
 * just the State and Operational state rows. It adds no property actions for an existing unit. For
 * a missing unit it adds and toggles Remove failed unit under the same rule as UnitGeneral.
 */
package com.nokia.em.bts.gui.nora.component;

import com.nokia.em.bts.gui.common.action.WNActionID;
import com.nokia.em.bts.gui.common.component.CabinetOperational;
import com.nokia.em.bts.common.component.xml.XMLUnitType;
import com.nokia.em.bts.gui.common.view.properties.PropertiesActions;
import com.nokia.em.bts.gui.common.view.properties.PropertiesLabels;

import javax.swing.JPopupMenu;

public class UnitNoActions extends UnitGeneral
{
    private static final long serialVersionUID = 1L;

    public UnitNoActions( CabinetOperational pCabinet, XMLUnitType pXML )
    {
        super( pCabinet, pXML );
    }

    /**
     * Unlike UnitGeneral, an existing unit does not fall through to the inherited propertyActions,
     * so nothing is added for it.
     */
    public void propertyActions( PropertiesActions pActions )
    {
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
    }
    //End propertyActions

    /*!
        Creates popup menu
    */
    protected JPopupMenu buildNormalPopupMenu()
    {
        // Only help is added here, never Block or Unblock, and the menu is localised at once
        // through localise.
        JPopupMenu popup = new JPopupMenu();
        addMenuItem( WNActionID.EQVIEW_HELP, popup, this );
        localise( popup );
        return popup; 
    }

    /**
     * Replaces the inherited rows: no SW, blocking or commissioning state, only State with the LED
     * icon and Operational state.
     */
    protected void unitSpecificPropertiesLabels( PropertiesLabels pProperties )
    {
        String operationalState = getDeviceStatus( getHwModel().getOperationalState() );
        String state = getDeviceStatus( getHwModel().getState() );

        pProperties.addValue( "States", getString( "State_Text" ), 
                getLedIcon(), state );
        pProperties.addValue( "States", getString( "OperationalState_Text" ), 
                operationalState );
    }
    // End unitSpecificPropertiesLabels( PropertiesLabels pProperties )

}
// End class UnitNoActions
