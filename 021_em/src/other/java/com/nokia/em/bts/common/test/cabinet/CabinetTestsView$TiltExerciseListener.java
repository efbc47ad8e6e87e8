/*
 * Copies the tilt check box's current selected state into the controller each time it fires, so
 * the controller follows the box instead of toggling on its own.
 */
package com.nokia.em.bts.common.test.cabinet;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class CabinetTestsView$TiltExerciseListener implements ActionListener
{
    final CabinetTestsView view;
    
    CabinetTestsView$TiltExerciseListener( CabinetTestsView view )
    {
        this.view = view;
    }

    @Override
    public void actionPerformed( ActionEvent e )
    {
        view.ctrl.setTiltExerciseSelected( CabinetTestsView.getTiltCheckBox(view).isSelected() );
    }
}
