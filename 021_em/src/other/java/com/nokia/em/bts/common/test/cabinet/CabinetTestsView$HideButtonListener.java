/*
 * Hides the owning cabinet tests view whenever the listened-to button fires, by setting it
 * invisible rather than disposing of it.
 */
package com.nokia.em.bts.common.test.cabinet;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class CabinetTestsView$HideButtonListener implements ActionListener 
{
    final CabinetTestsView view;
    
    CabinetTestsView$HideButtonListener(CabinetTestsView view) 
    {
        this.view = view;
    }

    @Override
    public void actionPerformed(ActionEvent e) 
    {
        view.setVisible(false);
    }
}
