package com.nokia.em.bts.gui.nora.component;

import com.nokia.em.bts.gui.common.component.CabinetOperational;
import com.nokia.em.bts.gui.common.component.UnitOperational;
import com.nokia.em.bts.common.component.xml.XMLUnitType;

import javax.swing.JPopupMenu;
import javax.swing.border.Border;

/*!
 * Static unit is unit contains only static functionality and 
 * doesn't have actions related to hw model at all.
 */
public final class UnitStatic extends UnitOperational
{
    private static final String UICLASS_ID = "BasicStaticUI";
    private static final long serialVersionUID = 1L;

    public UnitStatic( CabinetOperational pCabinet, XMLUnitType pXML )
    {
        super( pCabinet, pXML );
    }
    
    // Opposite to the super's implementation nothing do here, see initialise()
    public void objectConstructed()
    {
        // Do nothing
    }
    
    // New internal initialise
    public void initialise()
    {
        // Static units use null layout and stay disabled, so they take no interaction.
        setLayout( null );
        scale();
        setBackground( getXML().getColor() );
        setOpaque( true );
        setFocusPainted( true );        
        setEnabled( false );
    }

    public void setBorder( Border pBorder )
    {
        super.setBorder( pBorder );
    }

    // Use different UI class
    public String getUIClassID()
    {
        return UICLASS_ID;
    }

	// The following methods disable inherited functionality
    protected JPopupMenu buildNormalPopupMenu()
    {
        return null;
    }

    protected JPopupMenu buildNotExistsPopupMenu()
    {
        return null;
    }

    protected JPopupMenu buildNotFoundPopupMenu()
    {
        return null;
    }

}
// End class UnitStatic
