/*
 * On a mouse press, if the controller's selected module is a ModuleRaeImpl and the press falls
 * inside the bounds of the view's selected tab, the module is sent newEvent with 1 and 1.
 */
package com.nokia.em.bts.common.view.properties;

import com.nokia.em.bts.common.component.BaseComponent;
import com.nokia.em.bts.common.component.module.ModuleRaeImpl;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

class TabMouseListener extends MouseAdapter
{
    final PropertiesView view;
    TabMouseListener( PropertiesView view )
    {
        this.view=view;
    }

    @Override
    public void mousePressed( MouseEvent evt)
    {
        BaseComponent module =
                ( ( ViewProperties ) view.getController() ).getModel().getSelected();
        if ( ( module != null ) && ( module instanceof ModuleRaeImpl ) &&
             ( view.tabbedPane.getBoundsAt( view.tabbedPane.getSelectedIndex() )
                 .contains( evt.getX(), evt.getY() ) ) )
        {
            module.newEvent( module, null,
               1, 1);
        }
 	}
}
