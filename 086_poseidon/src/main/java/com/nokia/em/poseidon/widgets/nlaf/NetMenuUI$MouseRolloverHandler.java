/*
 * Mouse listener that acts only on top-level JMenus and ignores other sources and submenus.
 * NetMenuUI shares one instance among all menus, so it keeps no state and changes only the event
 * source's button model. Entering sets rollover and arms a pressed model, while exiting clears
 * rollover and always disarms.
 */
package com.nokia.em.poseidon.widgets.nlaf;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.AbstractButton;
import javax.swing.ButtonModel;
import javax.swing.JMenu;
import javax.swing.SwingUtilities;

/**
 * A listener that sets and resets the rollover state of the top-level menus
 * when the mouse hovers over them
 */
class NetMenuUI$MouseRolloverHandler extends MouseAdapter
{
    private NetMenuUI$MouseRolloverHandler ()
    {
    }
    
    /**
     * The marker argument is ignored, so callers pass null. It only forwards to the private
     * constructor.
     */
    NetMenuUI$MouseRolloverHandler ( final NetMenuUI$1 marker )
    {
        this ();
    }
    
    @Override
    public void mouseEntered ( final MouseEvent e )
    {
        if ( !( e.getSource () instanceof JMenu ) ) {
            return;
        }
        if ( !( (JMenu)e.getSource () ).isTopLevelMenu () ) {
            return;
        }
        final AbstractButton abstractButton = (AbstractButton)e.getSource ();
        final ButtonModel model = abstractButton.getModel ();
        // Rollover is skipped while the left button is held, and it is set only on buttons that
        // allow rollover.
        if ( abstractButton.isRolloverEnabled () && !SwingUtilities.isLeftMouseButton ( e ) ) {
            model.setRollover ( true );
        }
        if ( model.isPressed () ) {
            model.setArmed ( true );
        }
    }
    
    @Override
    public void mouseExited ( final MouseEvent e )
    {
        if ( !( e.getSource () instanceof JMenu ) ) {
            return;
        }
        if ( !( (JMenu)e.getSource () ).isTopLevelMenu () ) {
            return;
        }
        final AbstractButton abstractButton = (AbstractButton)e.getSource ();
        final ButtonModel model = abstractButton.getModel ();
        if ( abstractButton.isRolloverEnabled () ) {
            model.setRollover ( false );
        }
        // Disarming happens even when rollover is disabled, so a pressed model never stays armed
        // after the pointer leaves.
        model.setArmed ( false );
    }
}
