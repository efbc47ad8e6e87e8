/*
 * Draws the border of a single-box module system whose radio sub-modules sit in its top-right
 * corner. The outline is a rounded rectangle inside the border insets, and paintOuter also draws
 * the left and bottom edges of the radio area, sized from SingleBoxModuleRadio's preferred size.
 * The rollover highlight covers the system except the radio area and is clipped to the outline.
 * Both paintRadioBorder and getRolloverShape refresh mySubSize, which getRadioModulesHeight reads
 * when the radio list is empty, so one of them must run before it.
 */
package com.nokia.em.bts.common.component.module;

import com.nokia.laf.util.NetUtils;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Graphics2D;
import java.awt.Insets;
import java.awt.Shape;
import java.awt.geom.Area;
import java.awt.geom.GeneralPath;
import java.util.List;

public class EqSingleBoxSystemBorder extends EqBorder {

    /**
     * Preferred radio size, refreshed before each use in paintRadioBorder and getRolloverShape.
     */
    private Dimension mySubSize;
    /**
     * getRadioModulesHeight calls size() on this list, so it must not be null.
     */
    private List<ModuleRadio> myRadioSubModuleList;

    public EqSingleBoxSystemBorder(final List<ModuleRadio> radioSubModuleList,
            final ModuleSystem moduleSystem) {
        myRadioSubModuleList = radioSubModuleList;
        myButton = moduleSystem;
    }

    @Override
    public Insets getBorderInsets(Component c) {
        // Insets come from the system component, not from the argument.
        return SizeUtils.getBorderInsets(getComponent());
    }

    /* paints the drop shadow around the whole component */
    @Override
    protected void paintShadow(Graphics2D g, Color c) {
        // The shadow spans the whole component rectangle rather than the inset outline.
        NetUtils.paintDropShadow(g, getComponent(), 0, 0, getComponent().getWidth(),
                getComponent().getHeight());
    }

    @Override
    protected void paintOuter(Graphics2D g, Color c) {
        super.paintOuter(g, c);

        paintRadioBorder(g);
    }

    private void paintRadioBorder(Graphics2D g) {
        mySubSize = SizeUtils.getPreferredSize(SingleBoxModuleRadio.class);
        Insets insets = getBorderInsets(getComponent());

        // paint radio module rectangular
        final int x1 = myWidth - mySubSize.width - insets.right;
        final int y1 = insets.top;
        final int x2 = x1;
        final int y2 = mySubSize.height;
        final int x3 = myWidth - (insets.right + 1);
        final int y3 = y2;

        g.drawLine(x1, y1, x2, y2); // left top - left bottom
        g.drawLine(x2, y2, x3, y3); // left bottom - right bottom
    }

    @Override
    protected Shape getShape(int xInc, int yInc, int wInc, int hInc) {
        Insets insets = getBorderInsets(getComponent());

        boolean isRound = true;
        int firstStraightEdge = -1;
        int secondStraightSegment = -1;

        // A selectable system gets straight edge 4 on single-box unit hardware and 3 otherwise; a
        // system that is not selectable is fully rounded.
        if (getComponent().isHWSelectable()) {
            firstStraightEdge = getComponent().getHwModel().isSingleBoxUnit() ?
                4 : 3;
        }

        // Example: a width change of -1 with left and right insets of 2 gives -1-2-2+1 = -4
        // relative to the component.
        return Tools.getRoundedRect(getComponent(), xInc + insets.left,
                yInc + insets.top,
                wInc - insets.left - insets.right + 1,
                hInc - insets.top - insets.bottom + 1,
                isRound, firstStraightEdge, secondStraightSegment);
    }

    @Override
    protected Shape getRolloverShape() {

        GeneralPath shape = new GeneralPath();

        mySubSize = SizeUtils.getPreferredSize(SingleBoxModuleRadio.class);
        Insets insets = getBorderInsets(getComponent());

        // The path traces the system outline, stepping around the top-right radio area: across the
        // top to the area's left side, down to the radios' height, right to the edge, down to the
        // bottom and back.
        shape.moveTo(insets.left, insets.top);
        shape.lineTo(myWidth - mySubSize.width - insets.right - 1, insets.top);
        shape.lineTo(myWidth - mySubSize.width - insets.right - 1,
                getRadioModulesHeight() + insets.top);
        shape.lineTo(myWidth - (insets.right + 1), getRadioModulesHeight() + insets.top);
        shape.lineTo(myWidth - (insets.right + 1), myHeight - (insets.bottom + 1));
        shape.lineTo(insets.left, myHeight - (insets.bottom + 1));
        shape.closePath();

        Area area = new Area(shape);
        // Intersecting with the outline keeps the highlight inside the rounded corners.
        area.intersect(new Area(getShape(0, 0, -1, -1))); //get the differentiated part of the highlight border

        return area;
    }

    /**
     * Calculates total height of radio modules in the system.
     * Returns predefined radio module height if radio list is empty.
     * @return total height of radio modules
     */
    protected int getRadioModulesHeight() {
        int height = 0;
        // Example: two radios of height 40 give 80. With no radios the preferred height from
        // mySubSize is used.
        if (myRadioSubModuleList.size() > 0) {
            //radio list not empty so get modules height from them
            for (ModuleRadio radio : myRadioSubModuleList) {
                height += radio.getHeight();
            }
        } else {
            //radio list empty so default height is predefined height
            height = this.mySubSize.height;
        }
        return height;
    }

    @Override
    protected SingleBoxModuleSystem getComponent() {
        // Assumes the bordered component is a SingleBoxModuleSystem; any other component fails the
        // cast.
        return (SingleBoxModuleSystem) super.getComponent();
    }
}
