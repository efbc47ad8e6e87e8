/*
 * Runnable that asks for keyboard focus on one stored component each time it runs, so the request
 * can be made later.
 */
package com.nokia.em.bts.common.antenna;

import javax.swing.JComponent;

final class AntennaWizardSettingsView$FocusRequester implements Runnable
{
    private JComponent target;
    
    final AntennaWizardSettingsView owner;
    
    AntennaWizardSettingsView$FocusRequester(AntennaWizardSettingsView view, JComponent target)
    {
        owner = view;
        this.target = target;
    }
    
    @Override
    public void run()
    {
        // Focus is only requested, not guaranteed.
        target.requestFocus();
    }
}
