/*
 * Supplies the UI delegate for text areas. PMultiLineLabel components, and every component when
 * BaseBorder.countingEnabled is set, get the multi-line label UI from NetMultiLineLabelUI instead.
 * Other text areas get this class, which sets antialiasing on the Graphics before the standard
 * painting.
 */
package com.nokia.em.poseidon.widgets.nlaf;

import com.nokia.laf.borders.BaseBorder;

import com.jalsalor.laf.NetMultiLineLabelUI;

import com.jalsalor.laf.NetLookAndFeel;


import com.nokia.em.poseidon.widgets.uicl.PMultiLineLabel;

import java.awt.Graphics;

import javax.swing.JComponent;
import javax.swing.plaf.ComponentUI;
import javax.swing.plaf.basic.BasicTextAreaUI;

public class NetTextAreaUI
    extends BasicTextAreaUI {
    public static ComponentUI createUI(JComponent c) {
        if (BaseBorder.countingEnabled || (c instanceof PMultiLineLabel)) {
            return NetMultiLineLabelUI.createUI(c);
        }
        return new NetTextAreaUI();
    }

    /**
     * The antialiasing toggle must come before super.paintSafely so that the text drawn there uses
     * it.
     */
    protected void paintSafely(Graphics g) {
        NetLookAndFeel.toggleTextAntialiasing(g);
        super.paintSafely(g);
    }
}
