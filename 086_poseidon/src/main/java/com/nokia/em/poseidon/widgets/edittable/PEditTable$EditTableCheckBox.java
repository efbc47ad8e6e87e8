/*
 * A check box that paints no focus mark. Its processSpaceKeyBinding runs Swing's key binding
 * lookup with condition 0, WHEN_FOCUSED, whatever condition is passed in.
 */
package com.nokia.em.poseidon.widgets.edittable;

import com.nokia.em.poseidon.gui.common.edittable.PEditTable;

import java.awt.event.KeyEvent;

import javax.swing.JCheckBox;
import javax.swing.KeyStroke;

class PEditTable$EditTableCheckBox extends JCheckBox
{

    public void processSpaceKeyBinding(KeyStroke ks, KeyEvent e, int condition, boolean pushed)
    {
        super.processKeyBinding(ks, e, 0, pushed);
    }
                    
    final PEditTable table;

    public PEditTable$EditTableCheckBox(PEditTable table)
    {
        super();
        this.table = table;
        setFocusPainted(false);
    }
}
