/*
 * Creates the licence subview registered as "LicenceView", gives it a new
 * LicencePanelControllerBTSFIU as its property controller, and only then announces that the
 * subview has been created.
 */
package com.nokia.em.elm.gui.licence.fxfa;

import com.nokia.em.elm.gui.BasicSubviewControl;
import com.nokia.em.elm.gui.elmmain.ElmMainControlImpl;
import com.nokia.em.elm.gui.licence.LicenceSubviewControl;

/**
 * Subview control for the licence view.
 */
public class LicenceSubviewControlBTSFIU
    extends BasicSubviewControl
    implements LicenceSubviewControl
{
    public LicenceSubviewControlBTSFIU(ElmMainControlImpl mainControl)
    {
        super(mainControl, "LicenceView");
        // The panel controller takes this control as its parent and reaches the main control
        // through it.
        setPropertyController(new LicencePanelControllerBTSFIU(this));
        fireControllerCreated();
    }
}
