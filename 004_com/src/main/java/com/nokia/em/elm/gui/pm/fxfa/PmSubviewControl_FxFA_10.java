/*
 * Subview control whose only change from PmSubviewControl is creating its PmSubviewView with the
 * flag set to true.
 */
package com.nokia.em.elm.gui.pm.fxfa;

import com.nokia.em.elm.gui.elmmain.ElmMainControlImpl;
import com.nokia.em.elm.gui.pm.PmSubviewControl;
import com.nokia.em.elm.gui.pm.PmSubviewView;

public class PmSubviewControl_FxFA_10 extends PmSubviewControl {

    public PmSubviewControl_FxFA_10(ElmMainControlImpl parent) {
        super(parent);
    }

    @Override
    protected PmSubviewView createView() {
        return new PmSubviewView(this, true);
    }
}
