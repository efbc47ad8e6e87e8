/*
 * Paints a single cell as a BasicUnitUI shape whose outline comes from CellBorder, with its text
 * on one line and its number centered below it, and with no LED or subunit separator. initPaint
 * extends the parent setup by laying out myTextRect once per paint, and drawName and drawNumber
 * both place their text from that rectangle. contains tests against the same back shape used for
 * painting, so hits follow the drawn outline rather than the bounding box.
 */
package com.nokia.em.bts.gui.common.component;

import java.awt.Graphics;
import java.awt.Rectangle;
import java.awt.Shape;

import javax.swing.Icon;
import javax.swing.JComponent;
import javax.swing.plaf.ComponentUI;
import javax.swing.plaf.basic.BasicGraphicsUtils;

public class BasicCellUI extends BasicUnitUI {

    private static final BasicCellUI CELL_UI = new BasicCellUI();
    protected Rectangle myTextRect = new Rectangle();

    private static final int SHAPE_BACK = 1;
    /**
     * This is the only shape ID reported through getShapeIDs; getShape returns null for any other
     * ID.
     */
    private int[] myShapeIDs = { SHAPE_BACK };

    @Override
    protected int[] getShapeIDs() {
        return myShapeIDs;
    }

    @Override
    public Shape getShape(final int shapeID) {
        if (shapeID == SHAPE_BACK) {
            return CellBorder.getArea(getObject(), 1, 1, -1, -1, new Rectangle(-1, 0, myW, myH));
        }
        return null;
    }

    public static ComponentUI createUI(final JComponent c) {
        return CELL_UI;
    }

    @Override
    protected boolean initPaint(final Graphics g, final JComponent c) {
        // The parent setup runs first, so myH and the font metrics are set before the text box is
        // laid out.
        if (!super.initPaint(g, c)) {
            return false;
        }
        if (isDown()) {
            // In the down state the box starts one pixel further right and adds myO to the top.
            // For example, with myH 40 and a font height of 12, y is 20-12+myO. The box is two
            // text lines tall, holding the name and the number.
            myTextRect.setBounds(
                13, myH / 2 - myFm.getHeight() + myO,
                myFm.stringWidth(getObject().getText()),
                myFm.getHeight() * 2);
        }
        else {
            myTextRect.setBounds(
                12, myH / 2 - myFm.getHeight(),
                myFm.stringWidth(getObject().getText()),
                myFm.getHeight() * 2);
        }
        return true;
    }

    @Override
    protected void drawSubunitSeparator() {
    }

    @Override
    protected boolean isValid(final Graphics g, final JComponent c) {
        // Unlike the group check, a cell also needs a non-null model object; otherwise nothing is
        // painted.
        return g != null
            && c instanceof CellOperational && ((CellOperational) c).getModel() != null
            && ((CellOperational) c).getModelObject() != null;
    }

    @Override
    protected void drawName() {
        myG.setPaint(getTextPaint(myC));
        // The baseline is the box top plus the ascent, so the name sits on the upper of the box's
        // two lines; getTextShiftOffset adds the button UI's pressed shift.
        BasicGraphicsUtils.drawString(
            myG,
            getObject().getText(),
            1,
            myTextRect.x + getTextShiftOffset(),
            myTextRect.y + myFm.getAscent() + getTextShiftOffset());
    }

    @Override
    protected void drawNumber() {
        final String s = String.valueOf(getObject().getNumber());
        final int numDx = myFm.stringWidth(s);
        myG.setPaint(getTextPaint(myC));
        // Centers the number under the name and places it one font height lower. For example, a
        // 50-pixel name and a 10-pixel number give dx 20. A number wider than the name gives a
        // negative dx and starts left of the name.
        final int dx = (myTextRect.width - numDx) / 2;
        BasicGraphicsUtils.drawString(
            myG,
            s,
            1,
            myTextRect.x + getTextShiftOffset() + dx,
            myTextRect.y + myFm.getAscent() + getTextShiftOffset() + myFm.getHeight());
    }

    @Override
    protected boolean hasLed() {
        return false;
    }

    @Override
    protected boolean hasNumber() {
        return true;
    }

    @Override
    protected void drawIcon() {
        final CellOperational cell = getObject();
        final Icon icon = cell.getIcon();
        if (icon == null) {
            return;
        }
        final int x = (int) cell.getIconPosition().getX();
        // The icon is centered vertically in the cell, x comes from the cell's own icon position,
        // and both are moved by myO.
        final int y = (cell.getHeight() - icon.getIconHeight()) / 2;
        icon.paintIcon(cell, myG, x + myO, y + myO);
    }

    @Override
    protected CellOperational getObject() {
        return (CellOperational) super.getObject();
    }

    @Override
    public boolean contains(final JComponent c, final int x, final int y) {
        // Points left of or above the origin are rejected at once, and a missing object reports no
        // hit before getShape is reached.
        if (x < 0 || y < 0) return false;
        if (getObject() == null) return false;

        return getShape(SHAPE_BACK).contains(x, y);
    }

}
