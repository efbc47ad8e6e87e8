/*
 * Shows the given popup menu at the mouse position when a press or release on the listened
 * component is the platform's popup trigger.
 */
package com.nokia.em.bts.common.pm;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.JPopupMenu;

public class PopupMenuMouseListener extends MouseAdapter
{
    private JPopupMenu m_popupMenu;

    public PopupMenuMouseListener( JPopupMenu aPopupMenu )
    {
        m_popupMenu = aPopupMenu;
    }

    @Override
    public void mousePressed( MouseEvent aMouseEvent )
    {
        checkForTriggerEvent( aMouseEvent );
    }

    @Override
    public void mouseReleased( MouseEvent aMouseEvent )
    {
        checkForTriggerEvent( aMouseEvent );
    }

    /**
     * Press and release are both checked because the popup trigger comes on press on some
     * platforms and on release on others; the menu opens at the component-relative event
     * coordinates.
     */
    private void checkForTriggerEvent( MouseEvent aMouseEvent )
    {
        if ( aMouseEvent.isPopupTrigger()  )
        {
            m_popupMenu.show( aMouseEvent.getComponent(),
                               aMouseEvent.getX(), aMouseEvent.getY() );
        }
    }
}
