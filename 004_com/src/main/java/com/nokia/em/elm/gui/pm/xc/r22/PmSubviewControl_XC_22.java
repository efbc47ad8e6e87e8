/*
 * Subview control whose only change from PmSubviewControl is creating its PmSubviewView with the
 * flag set to false.
 */
package com.nokia.em.elm.gui.pm.xc.r22;

import com.nokia.em.elm.gui.elmmain.ElmMainControlImpl;
import com.nokia.em.elm.gui.pm.PmSubviewControl;
import com.nokia.em.elm.gui.pm.PmSubviewView;

public class PmSubviewControl_XC_22 extends PmSubviewControl {

    public PmSubviewControl_XC_22(ElmMainControlImpl parent) {
        super(parent);
    }

    @Override
    protected PmSubviewView createView() {
        return new PmSubviewView(this, false);
    }
}
