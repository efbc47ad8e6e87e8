/*
 * Handles action events from the mode combo box. Choice 0 sets mode 0 and choice 1 sets mode 1 on
 * the ViewProperties controller, and then the controller updates. For choice 0 with
 * DetailsProperties.flag set, control falls through, so update runs once more.
 */
package com.nokia.em.bts.common.view.properties;

import com.nokia.widgets.ComboBoxEditorField;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ModeSelectionListener implements ActionListener
{
    final PropertiesView view;

    ModeSelectionListener( PropertiesView view )
    {
        this.view=view;
    }
    @Override
    public void actionPerformed( final ActionEvent actionEvent )
    {
        final ComboBoxEditorField mode = (ComboBoxEditorField)actionEvent.getSource();
        if( mode.getSelectedIndex()==0 )
        {
            ( (ViewProperties) view.getController() ).setMode(0);
            if( !DetailsProperties.flag )
            {
                ( (ViewProperties) view.getController() ).update();
                return;
            }
        }
        if( mode.getSelectedIndex()==1 )
        {
            ( (ViewProperties) view.getController() ).setMode(1);
        }
        ( (ViewProperties) view.getController() ).update();
    }
}
