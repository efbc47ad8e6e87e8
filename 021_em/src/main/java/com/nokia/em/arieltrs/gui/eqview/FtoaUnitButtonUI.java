/*
 * Gives one kind of unit button a shared delegate that only changes its insets; all painting is
 * inherited from UnitButtonUI.
 */
package com.nokia.em.arieltrs.gui.eqview;

import javax.swing.JComponent;

public class FtoaUnitButtonUI extends UnitButtonUI
{
    //----------------------------------------------------------------- constants

    private static final FtoaUnitButtonUI SHARED_INSTANCE = new FtoaUnitButtonUI();

    //----------------------------------------------------------- Static API
    public static UnitButtonUI createUI(UnitButton theUnitButton)
    {
        return SHARED_INSTANCE;
    }

    //------------------------------------------------------------- BasicButtonUI

    @Override
    public void installUI(JComponent c)
    {
        // The top inset is half of NORMAL_UNIT_HEIGHT less 7, with a bottom inset of 7 and a right
        // inset of 26.
        super.installUI(c);
        ((UnitButton)c).setInsets(NORMAL_UNIT_HEIGHT/2 - 7, INSET_LEFT, 7, 26);
    }
}
