/*
 * Paints a dead unit's border as a single outer-color line along the component's bottom edge.
 */
package com.nokia.em.bts.gui.common.component;

import java.awt.Graphics2D;

/**
 * The Class BottomOnlyUnitBorder.
 */
public class BottomOnlyUnitBorder extends UnitBorder {

    /* (non-Javadoc)
     * @see com.nokia.em.bts.gui.common.component.UnitBorder#paintDead(java.awt.Graphics2D)
     */
    @Override
    protected void paintDead(Graphics2D graphics) {
        graphics.setPaint(ColorUtils.C_BO_OUTER);
        // Row myH - 1 is the last pixel row, spanning x from 0 to myW - 1.
        graphics.drawLine(0, myH - 1, myW - 1, myH - 1);
    }

}
