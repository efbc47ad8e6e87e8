/*
 * Centered check box with no focus painting, installed by PEditTableUI as the Boolean cell editor;
 * processSpaceKeyBinding replays a key as WHEN_FOCUSED so the table can pass on the space that
 * opened it.
 */
package com.nokia.em.poseidon.gui.common.edittable;

import com.jalsalor.laf.NetLookAndFeel;

import java.awt.event.KeyEvent;

import javax.swing.JCheckBox;
import javax.swing.KeyStroke;

/*
* JCheckBox for PEditTable.
*
*/
class PEditTableCheckBox extends JCheckBox
{
    public PEditTableCheckBox()
    {
        setFocusPainted(false);
        setHorizontalAlignment(0);
        setBackground(NetLookAndFeel.getWhite());
    }

    public void processSpaceKeyBinding(KeyStroke ks, KeyEvent e, boolean c)
    {
        super.processKeyBinding(ks, e, WHEN_FOCUSED, c);
    }
}
