/*
 * Paints static units through the inherited transmission painting, including slot lines and name,
 * but always fills them with one fixed static color instead of a state-dependent gradient.
 */
package com.nokia.em.bts.gui.common.component;

import java.awt.Paint;

import javax.swing.JComponent;
import javax.swing.plaf.ComponentUI;

public class BasicStaticUI extends BasicTransmissionUI {

    private static final BasicStaticUI THE_UI = new BasicStaticUI();

    public static ComponentUI createUI(JComponent component) {
        return THE_UI;
    }

    @Override
    protected Paint getFillPaint(final UnitOperational unit) {
        return ColorUtils.C_B_STATIC;
    }

}
