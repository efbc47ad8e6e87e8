/*
 * Builds the base for licence subviews: it registers the subview under "LicenceView" and gives it
 * a LicencePanelControllerXC bound to the model root's "lm" group, which is cast to
 * LMModelGroupXC, with the given editable flag.
 */
package com.nokia.em.elm.gui.licence.xc;

import com.nokia.em.elm.gui.BasicSubviewControl;
import com.nokia.em.elm.gui.elmmain.ElmMainControlImpl;
import com.nokia.em.elm.gui.licence.LicenceSubviewControl;
import com.nokia.em.elm.model.licence.xc.LMModelGroupXC;

public abstract class AbstractLicenceSubviewControlXC extends BasicSubviewControl implements LicenceSubviewControl
{

    public AbstractLicenceSubviewControlXC(final ElmMainControlImpl mainController,
            boolean editable)
    {
        super(mainController, "LicenceView");

        setPropertyController(new LicencePanelControllerXC(this,
                (LMModelGroupXC) mainController.getModelRoot().getModelGroup("lm"), editable));
    }
}
