package com.nokia.em.bts.common.component.module;

import com.nokia.em.bts.common.hwmodel.AbstractCellModel;
import com.nokia.laf.util.NetUtils;
import com.nokia.em.poseidon.widgets.util.ScaleUtils;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Graphics2D;
import java.awt.Insets;
import java.awt.Shape;
import java.awt.geom.Area;
import java.awt.geom.Ellipse2D;
import java.awt.geom.Rectangle2D;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * The border for cell components
 */
public class EqCellBorder extends EqBorder {
    /** Serial Version UID */
    private static final long serialVersionUID = 1L;

    /**
     * Constructor
     */
    public EqCellBorder () {
        super();
    }

    /**
     * Constructor
     * @param theDimension the dimension of the component using this border
     */
    public EqCellBorder (final Dimension theDimension) {
        // Sizes from the given dimension instead of a component; init still replaces them on
        // paint.
        super();
        myWidth = theDimension.width;
        myHeight = theDimension.height;
    }

    /**
     * Paint the button top line when it is up
     * @param theGraphics the graphics to use for the paint
     */
    @Override
    protected void paintTopHighlight(final Graphics2D theGraphics) {
        // Starts at x 0 and stops 13 pixels early, leaving room for the right arc.
        theGraphics.drawLine(0, 2, myButton.getWidth() - 13, 2);
    }
    
    
    @Override
    protected boolean isValid(final Component theComponent) {
        // Narrowing to ModuleCell lets getComponent cast without checking.
        return theComponent instanceof ModuleCell;
    }

    /**
     * @return the button managed by this border
     */
    @Override
    protected ModuleCell getComponent() {
        return (ModuleCell) super.getComponent();
    }
    
    /**
     * Gets the insets for this border
     * @param theComponent the component that needs to be checked
     * @return the border insets
     */
    @Override
    public Insets getBorderInsets(final Component theComponent) {
        return super.getBorderInsets(theComponent);
    }

    
    /**
     * Gets the outer shape in which this button is going to paint
     * @return the outer shape
     */
    @Override
    protected Shape getOuterShape() {
        // The cell rectangle clipped by an ellipse gives a rounded right end.
        return getArea(0, 0, 0, 0, getEllipseForRightArc(-1, 0, 0));
    }

    /**
     * Gets the ellipse that will be used to make the right arc for a quasi smooth diagonal
     * @param theXOffset the offset for the different parameters
     * @param theYOffset the offset for the different parameters
     * @param theOffsetHeight the offset for the height
     * @return an ellipse
     */
    protected Ellipse2D.Double getEllipseForRightArc(final int theXOffset, final int theYOffset, final int theOffsetHeight) {
        //offset of the cell
        return new Ellipse2D.Double(
                -34 + theXOffset,
                -10 + theYOffset - theOffsetHeight,
                myWidth + 34 - SizeUtils.getBorderInsets(getComponent()).right,
                myHeight + 20 + 2 * theOffsetHeight - SizeUtils.getBorderInsets(getComponent()).bottom);
    }

    /**
     * Gets the the shape for the rollover
     * @return the shape for the rollover
     */
    @Override
    protected Shape getRolloverShape() {
        // Cells with twins lose one pixel at the top so stacked rollovers do not overlap.
        if (Tools.haveTwins(getComponent(), 1))  {
            return getArea(0, 1, 0, -1, getEllipseForRightArc(-1, 0, 0));
        }
        else {
            return getArea(0, 0, 0, 0, getEllipseForRightArc(-1, 0, 0));
        }
    }

    /**
     * Paint the rollover rectangle in the given graphics
     * @param theGraphics the graphics to paint in
     */
    @Override
    protected void paintRollover(final Graphics2D theGraphics) {
        Area rollover = new Area(getRolloverShape());
        // Confined to the cell's own clip, so the rollover does not spill onto neighbours.
        rollover.intersect(getComponent().getClip());
        NetUtils.drawRollover(theGraphics, rollover);
    }

    
    
    
    /**
     * The shape of the collapsed cell
     * @param theDx left
     * @param theDy top
     * @param theDw add this to width
     * @param theDh add this to height
     * @return the rectangle for the shape
     */
    protected Shape getCellRectangle(final int theDx, final int theDy, final int theDw, final int theDh) {

        int wCell;
        int hCell;
        int x;
        int y;
        int w;
        int h;
        // Uses the class's preferred size, not this button's actual size.
        Dimension dim = new Dimension(getDimension());
        Insets insets = SizeUtils.getBorderInsets(getComponent());
        wCell = dim.width + insets.right;
        hCell = dim.height + insets.top + insets.bottom;

        // Extends left by W_B_L_CELL, into the area beyond the component's origin.
        x = - Tools.W_B_L_CELL + theDx;
        y = theDy + insets.top;
        w = Tools.W_B_L_CELL + wCell - 1 + theDw  - insets.right;
        // Minus one keeps the one-pixel stroke inside the height.
        h = hCell + theDh - insets.top - insets.bottom  - 1;
        Rectangle2D rect = new Rectangle2D.Double();
        rect.setFrame(x, y, w, h);

        return rect;
    }

    /**
     * The dimension of the component
     * @return the dimension of the component
     */
    protected static Dimension getDimension () {
        // Static and shared by all cells, so every cell border uses the same dimensions.
        return SizeUtils.getPreferredSize(ModuleCell.class);
    }

    /**
     * The area representing the shape
     * @param theDx left
     * @param theDy top
     * @param theDw add this to width
     * @param theDh add this to height
     * @param theShape the shape to intersect the Area with
     * @return the area
     */
    protected Area getArea(final int theDx, final int theDy, final int theDw, final int theDh, final Shape theShape) {
        Area area = new Area(getCellRectangle(theDx, theDy, theDw, theDh));
        if (theShape != null) {
            area.intersect(new Area(theShape));
        }

        return area;
    }

    /**
     * Paint the button shadow
     * @param theGraphics the graphics to use for the paint
     * @param theColor the color for the shadow
     */
    @Override
    protected void paintShadow(final Graphics2D theGraphics, final Color theColor) {

        ModuleCell du = (ModuleCell) myButton;

        // coordinates of the rectangle rabbeted on the right
        int x = ScaleUtils.scale(-10);
        int width = myButton.getWidth() + ScaleUtils.scale(8);
        int height = myButton.getHeight();
        AbstractCellModel cellModel;
        AbstractCellModel.AntennaId antennaId;

        // No shadow for cells with twins under argument 5.
        if (Tools.haveTwins(du, 5)) {
            return;
        }

        cellModel = du.getHwModel();
        antennaId = cellModel.getFirstAntenna();
        List<AbstractCellModel> cells = new ArrayList<>();
        for (AbstractCellModel cell : du.getCabinet().getHwModel().getCells()) {
            if (cell.getFirstAntenna().equals(antennaId)) {
                // We have on the same cabinet and same antennas, add to a list
                cells.add(cell);
            }
        }
        // Sorted by the cells' natural order, so position among cells on the same first antenna
        // decides the rabbet.
        Collections.sort(cells);
        int idxModel = cells.indexOf(cellModel);
        // An index of -1, meaning not found, also takes the default coordinates.
        if (idxModel < 1) {
            // First cell, Use the default coordinates
        } else if (!myButton.isSelected()) {
            // Following cell, rabbet a little more
            x +=         ScaleUtils.scale(72);
            width -=     ScaleUtils.scale(72);
        } else {
            // Following cell, rabbet a little more
            x +=         ScaleUtils.scale(72);
            width -=     ScaleUtils.scale(72);
            // The selected cell must not be rabbeted
            x -=         ScaleUtils.scale(57);
            width =      myButton.getWidth() - ScaleUtils.scale(8);
        }
        NetUtils.paintDropShadow(theGraphics, getComponent(),
                x, 0,
                width, height, 15);
    }
}
