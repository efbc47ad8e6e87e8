package com.nokia.em.bts.gui.common.component;

import com.nokia.em.bts.coreasset.configuration.Unit;
import com.nokia.em.bts.common.component.xml.XMLObject;
import com.nokia.em.bts.gui.nora.component.UnitWSC;
import com.nokia.em.poseidon.util.NokiaPalette;
import com.nokia.em.poseidon.widgets.util.ScaleUtils;

import java.awt.Dimension;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.GradientPaint;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Insets;
import java.awt.Paint;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.RenderingHints;
import java.awt.Shape;
import java.awt.geom.Rectangle2D;

import javax.swing.ButtonModel;
import javax.swing.Icon;
import javax.swing.JComponent;
import javax.swing.plaf.ComponentUI;
import javax.swing.plaf.basic.BasicButtonUI;

/**
 *
 * base ui painter class for unit components
 */
public class BasicUnitUI extends BasicButtonUI {
    private static final BasicUnitUI UNIT_UI = new BasicUnitUI();


    protected static final RenderingHints.Key ANTI_KEY = RenderingHints.KEY_ANTIALIASING;


    protected static final Object ANTI_ON = RenderingHints.VALUE_ANTIALIAS_ON;


    protected static final Object ANTI_OFF = RenderingHints.VALUE_ANTIALIAS_OFF;


    protected ObjectOperational myC;


    protected Graphics2D myG;


    protected FontMetrics myFm;


    protected Font myF;


    protected Insets myI;


    protected ButtonModel myM;


    protected int myX;


    protected int myY;


    protected int myW;


    protected int myH;


    protected int myO;


    /**
     * One shared stateless-looking instance is returned for every component, so the per-paint
     * fields below are overwritten on each paint call; painting must stay on one thread and no
     * state may be relied on between calls.
     */
    public static ComponentUI createUI(JComponent c) {
        return UNIT_UI;
    }

    @Override
    public void paint(Graphics g, JComponent c) {
        // Nothing is drawn when the graphics is null, the component is not a UnitOperational or it
        // has no button model.
        if (!initPaint(g, c)) {
            return;
        }
        // The paint is restored at the end so later painting on the same Graphics is not left with
        // the last state color.
        final Paint anOldPaint = myG.getPaint();
        paintBackground();
        drawSubunitSeparator();
        // Antialiasing is only on for text; the LED, icon and borders are drawn with it off so
        // their one-pixel lines stay sharp.
        setAnti(true);
        if (hasName()) {
            drawName();
        }
        if (hasNumber()) {
            drawNumber();
        }
        setAnti(false);
        if (hasLed()) {
            drawLed();
        }
        if (hasIcon()) {
            drawIcon();
        }
        if (hasChildren()) {
            drawChildren();
        }
        drawBorder();
        myG.setPaint(anOldPaint);
    }

    /**
     * Init paint.
     *
     * @param g the g
     * @param c the c
     * @return true, if successful
     */
    protected boolean initPaint(Graphics g, JComponent c) {
        if (!isValid(g, c)) {
            return false;
        }
        // The cast relies on isValid having accepted only UnitOperational components, which are
        // used here as ObjectOperational.
        myC = (ObjectOperational) c;
        myG = (Graphics2D) g;
        myFm = myG.getFontMetrics();
        myF = myC.getFont();
        myI = myC.getInsets();
        myM = myC.getModel();
        myX = 0;
        myY = 0;
        myW = c.getWidth();
        myH = c.getHeight();
        // Must run after myM is set, because the offset depends on the pressed state of the model.
        myO = getOffset();
        return true;
    }

    /**
     * Fills all shapes returned by getShapeIDs() with the paint returned by getShapePaint().
     */
    protected final void paintBackground() {
        // Shapes are filled in array order, so later IDs paint over earlier ones; null shapes or
        // paints are skipped.
        for (final int id : getShapeIDs()) {
            final Shape shape = getShape(id);
            if (shape != null) {
                final Paint paint = getShapePaint(id, shape);
                if (paint != null) {
                    myG.setPaint(paint);
                    myG.fill(shape);
                }
            }
        }
    }

    private static final int SHAPE_BACK = 1;


    private int[] myShapeIDs = {SHAPE_BACK};

    /**
     * Returns an aray with all shape IDs that are drawn in paintBackground()
     * @return an aray with all shape IDs that are drawn in paintBackground()
     */
    protected int[] getShapeIDs() {
        return myShapeIDs;
    }

    /**
     * Returns the Shape with the given ID
     * Must be overridden in subclasses to return shapes that don't belong to this UI delegate
     * @param id the ID of the shape
     * @return Shape with the given ID
     */
    public Shape getShape(int id) {
        if (id == SHAPE_BACK) {
            // Inset by one pixel on each side, e.g. a 40 by 20 component fills the 38 by 18
            // rectangle at (1,1), leaving the edge for the border.
            return new Rectangle(1, 1, myW - 2, myH - 2);
        }
        else {
            return null;
        }
    }

    /**
     * Returns the Paint used to fill the shape with the given ID
     * Must be overridden in subclasses to return paints that don't belong to this UI delegate
     * @param id the ID of the shape
     * @param shape the shape with the given ID
     * @return the Paint used to fill the shape with the given ID
     */
    public Paint getShapePaint(int id, Shape shape) {
        if (id == SHAPE_BACK) {
            return getFillPaintForBackground(id, shape);
        }
        else {
            return null;
        }
    }

    /**
     * Returns the background paint of the given shape depending on the unit state.
     * @param id the ID of the shape
     * @param shape the shape to fill
     * @return the background paint
     */
    protected Paint getFillPaintForBackground(int id, Shape shape) {
        final Rectangle2D rect = shape.getBounds2D();
        final int x = (int) rect.getX();
        final int y = (int) rect.getY();
        final int h = (int) rect.getHeight();
        // The checks run in priority order: dead wins over a lost connection, which wins over
        // pressed, rollover, highlight and lost.
        if (isDead()) {
            return ColorUtils.C_B_DEAD;
        }
        // Connection interruption is a static flag, so it changes the background of every unit at
        // once.
        if (ObjectOperational.isInterrupted()) {
            return new GradientPaint(x, y, ColorUtils.C_B_TOP_U_LOST, x, y + h, ColorUtils.C_B_BOT_U_LOST, true);
        }
        if (isDown()) {
            if (isRollover()) {
                return new GradientPaint(x, y, ColorUtils.C_B_TOP_D_R, x, y + h, ColorUtils.C_B_BOT_D_R, true);
            }
            return new GradientPaint(x, y, ColorUtils.C_B_TOP_D, x, y + h, ColorUtils.C_B_BOT_D, true);
        }
        if (isRollover()) {
            return new GradientPaint(x, y, ColorUtils.C_B_TOP_U_R, x, y + h, ColorUtils.C_B_BOT_U_R, true);
        }
        if (isHighlighted()) {
            return ColorUtils.C_B_HIGH;
        }
        if (isLost()) {
            return new GradientPaint(x, y, ColorUtils.C_B_TOP_U_LOST, x, y + h, ColorUtils.C_B_BOT_U_LOST, true);
        }
        return new GradientPaint(x, y, ColorUtils.C_B_TOP_U, x, y + h, ColorUtils.C_B_BOT_U, true);
    }

    /**
     * Draw border.
     */
    protected void drawBorder() {
    }

    /**
     * Gets the sub unit count.
     *
     * @return the sub unit count
     */
    protected int getSubUnitCount() {
        return myC.getSubUnitCount();
    }

    /**
     * Draws the separator line between sub units if sub unit count is > 1
     */
    protected void drawSubunitSeparator() {
        // With zero or one sub unit no separator is drawn.
        if (getSubUnitCount() > 1) {
            doDrawSubunitSeparator();
        }
    }

    /**
     * Do draw subunit separator.
     */
    private void doDrawSubunitSeparator() {
        // The dark line sits at the horizontal middle and a white line one pixel to its right
        // gives a groove look; both shift by the pressed offset.
        final int aX = myW / 2 + myO;
        final int aY1 = myY + myO;
        final int aY2 = myH + myO;
        myG.setPaint(ColorUtils.C_SUB_UNIT_LINE);
        myG.drawLine(aX, aY1, aX, aY2);
        myG.setPaint(ColorUtils.C_WHITE);
        myG.drawLine(aX + 1, aY1, aX + 1, aY2);
    }

    /**
     * Draw children.
     */
    protected void drawChildren() {
    }

    /**
     * Draws the state LED; the color and the number of bars depend on the unit state.
     */
    protected void drawLed() {
        final Dimension d = myC.getLedSize();
        final Point p = myC.getLedPosition();
        final int x = (int) p.getX() + myO;
        final int y = (int) p.getY() + myO;
        final int h = (int) d.getHeight();
        final int w = (int) d.getWidth();
        int count;
        // A lost or disconnected unit gets a gray LED with no bars, whatever its model state.
        if (isLost() || isDisconnected()) {
            myG.setPaint(NokiaPalette.GRAY15);
            count = 0;
        }
        else {
            // The cast assumes the model object of a unit component is a Unit.
            switch (((Unit) getObject().getModelObject())
                    .getState()) {
            case 52:
                myG.setPaint(NokiaPalette.GREEN);
                count = 1;
                break;
            case 53:
                myG.setPaint(NokiaPalette.YELLOW);
                count = 2;
                break;
            case 54:
                myG.setPaint(NokiaPalette.RED);
                count = 3;
                break;
            case 58:
                myG.setPaint(NokiaPalette.GRAY15);
                count = 4;
                break;
            default:
                myG.setPaint(NokiaPalette.GRAY15);
                count = 0;
                break;
            }
        }
        myG.fillRect(x, y, w, h);
        myG.setPaint(ColorUtils.C_BLACK);
        final int oScale1 = ScaleUtils.scale(1);
        final int scaledH = ScaleUtils.scale(2);
        final int scaledW = ScaleUtils.scale(4);
        final int consPARAM = 3;
        final int consPARAMTwo = 2;
        final int consPARAMFour = 4;
        final int m = 8;
        // A tall LED gets horizontal bars stacked from the bottom; a wide one gets vertical bars
        // from the right edge.
        if (w < h) {
            if (count == consPARAMFour) {
                for (int i = 0; i < count; i++) {
                    // The count 4 case draws one-pixel marks at steps of h/8*2 instead of the
                    // scaled bars.
                    final int xM = x + w / 3 * consPARAMTwo;
                    final int yM = y + h / m * (i * m / m * consPARAMTwo);
                    final int wM = w / consPARAMTwo;
                    final int hM = m / m;
                    myG.fillRect(xM - w / consPARAM, yM + h / consPARAMFour, wM, hM);
                }
            }
            else {
                for (int i = 0; i < count; i++) {
                    final int xlM = x + scaledH;
                    // Bars are three scaled pixels apart, e.g. at scale 1 bar i=0 starts at y+h-3
                    // and bar i=1 at y+h-6.
                    final int ylM = y + h - consPARAM * (ScaleUtils.scale(i) + oScale1);
                    final int wlM = w - scaledW;
                    myG.fillRect(xlM, ylM, wlM, scaledH);
                }
            }
        }
        else {

            if (count == consPARAMFour) {
                for (int i = 0; i < count; i++) {
                    final int xM = x + w / m * (i * m / m * consPARAMTwo);
                    final int yM = y + h / consPARAM * consPARAMTwo;
                    final int wM = m / m;
                    final int hM = h / consPARAMTwo;
                    myG.fillRect(xM + w / consPARAMFour, yM - h / consPARAM, wM, hM);
                }
            }
            else {
                for (int i = 0; i < count; i++) {
                    final int xlM = x + w - consPARAM * (ScaleUtils.scale(i) + oScale1);
                    final int ylM = y + scaledH;
                    final int whlM = scaledH;
                    final int hlM = h - scaledW;
                    myG.fillRect(xlM, ylM, whlM, hlM);
                }
            }
        }
        // Dark top and left edges with white bottom and right edges make the LED look sunken.
        myG.setPaint(NokiaPalette.GRAY6);
        myG.drawLine(x, y, x + w - 1, y);
        myG.drawLine(x, y, x, y + h - 1);
        myG.setPaint(ColorUtils.C_WHITE);
        myG.drawLine(x + w - 1, y + h - 1, x + w - 1, y);
        myG.drawLine(x + w - 1, y + h - 1, x, y + h - 1);
    }

    /**
     * Draw icon.
     */
    protected void drawIcon() {
        final Icon icon = myC.getIcon();
        if (icon == null) {
            return;
        }
        final Point pos = myC.getIconPosition();
        int x = (int) pos.getX() + myO;
        int y = (int) pos.getY() + myO;
        // The icon position is the icon center, so half the icon size is subtracted to get its top
        // left corner.
        x -= (icon.getIconWidth() / 2);
        y -= (icon.getIconHeight() / 2);
        icon.paintIcon(myC, myG, x, y);
    }

    /**
     * Draw name.
     */
    protected void drawName() {
        final char[] singleChar = {0};
        if (myF == null) {
            return;
        }
        myG.setFont(myF);
        String name = myC.getText();
        if (name == null || name.isEmpty()) {
            return;
        }
        String unitVariant = getObject().getVariant();
        // An "Unknown" variant is not shown.
        if (unitVariant.equals("Unknown")) {
            unitVariant = "";
        }
        final int fontHeight = myF.getSize();
        final Paint paint = getTextPaint(myC);
        myG.setPaint(paint);
        // orientation 1: one character per line, top to bottom
        if (myC.getFontOrientation() == 1) {
            if (myC.doesUnitVariantExist()) {
                name += unitVariant;
            }
            for (int i = 0; i < name.length(); i++) {
                singleChar[0] = name.charAt(i);
                final int x = (myW - myFm.charWidth(singleChar[0])) / 2 + myO;
                int y = myC.getDistance() + fontHeight * (i + 1) + myO;
                // Bold text on a UnitWSC at scale factor 1.0 is raised one pixel.
                if (myC instanceof UnitWSC
                        && myF.isBold() == true
                        && ScaleUtils.calcScaleFactor() == 1.0) {
                    y = myC.getDistance() + fontHeight * (i + 1) - 1 + myO;
                }
                myG.drawChars(singleChar, 0, 1, x, y);
            }
        }
        else if (myW < myH) {
            myG.drawString(name, myW / 2 + myO - myFm.stringWidth(name) / 2, myC.getDistance() + myO
                    + myC.getFont().getSize());
            if (getObject().doesUnitVariantExist()) {
                myG.drawString(unitVariant, myW / 2 + myO - myFm.stringWidth(unitVariant) / 2, myC.getDistance() + myO
                        + 2
                        * myC.getFont().getSize());
            }
        }
        else {
            if (getObject().doesUnitVariantExist()) {
                // On wide components the name and variant are drawn on one line, vertically
                // centered.
                myG.drawString(name + unitVariant, myC.getDistance() + myO,
                        (myH + myC.getFont().getSize()) / 2 + myO + 1);
            }
            else {


                myG.drawString(name, myC.getDistance() + myO, (myH + myC.getFont().getSize()) / 2 + myO + 1);

            }
        }
    }

    /**
     * Draw number.
     */
    protected void drawNumber() {
        // Guards myFm, yet myF is dereferenced next; hasNumber ensures myFm is set before this is
        // called.
        if (myFm == null) {
            return;
        }
        myG.setFont(myF);
        final int fontHeight = myF.getSize();
        final String number = String.valueOf(getObject().getNumber());
        final int width = myFm.stringWidth(number);
        final Paint paint = getTextPaint(myC);
        myG.setPaint(paint);
        if (myW < myH) {
            // On a tall component the number is centered just above the LED; on a wide one it ends
            // two pixels left of the LED.
            myG.drawString(number, (myW - width) / 2 + myO, myC.getLedPosition().y + myO - 2);
        }
        else {
            myG.drawString(number, myC.getLedPosition().x + myO - width - 2,
                    (myH + fontHeight) / 2 + myO + 1);
        }
    }

    /**
     * Gets the text paint.
     *
     * @param c the c
     * @return the text paint
     */
    protected Paint getTextPaint(ObjectOperational c) {
        // Disconnected takes priority over lost for the text color.
        if (isDisconnected()) {
            return ColorUtils.C_F_DISCONNECTED;
        }
        if (isLost()) {
            return ColorUtils.C_F_LOST;
        }
        return myC.getFontColor();
    }

    /**
     * Checks if is highlighted.
     *
     * @return true, if is highlighted
     */
    protected boolean isHighlighted() {
        return myC.isHighlighted();
    }

    /**
     * Checks if is lost.
     *
     * @return true, if is lost
     */
    protected boolean isLost() {
        return myC.isLost();
    }

    /**
     * Checks if is dead.
     *
     * @return true, if is dead
     */
    protected boolean isDead() {
        return myC.isDead();
    }

    /**
     * Checks if is alive.
     *
     * @return true, if is alive
     */
    protected boolean isAlive() {
        return !isDead();
    }

    /**
     * Checks if is disconnected.
     *
     * @return true, if is disconnected
     */
    protected boolean isDisconnected() {
        return ObjectOperational.isInterrupted();
    }

    /**
     * Checks if is connected.
     *
     * @return true, if is connected
     */
    protected boolean isConnected() {
        return !isDisconnected();
    }

    /**
     * Checks if is rollover.
     *
     * @return true, if is rollover
     */
    protected boolean isRollover() {
        return myC.isRollover();
    }

    /**
     * Checks if is up.
     *
     * @return true, if is up
     */
    protected boolean isUp() {
        return isUp(myM);
    }

    /**
     * Checks if is down.
     *
     * @return true, if is down
     */
    protected boolean isDown() {
        return isDown(myM);
    }

    /**
     * Checks if is up.
     *
     * @param m the m
     * @return true, if is up
     */
    public static boolean isUp(ButtonModel m) {
        return !isDown(m);
    }

    /**
     * Checks if is down.
     *
     * @param m the m
     * @return true, if is down
     */
    public static boolean isDown(ButtonModel m) {
        if (m == null) {
            return false;
        }
        // Counts as down while the mouse is pressed over it or when the button is selected, as for
        // a toggle.
        return (m.isArmed() && m.isPressed()) || m.isSelected();
    }

    /**
     * Checks for name.
     *
     * @return true, if successful
     */
    protected boolean hasName() {
        return myFm != null && hasModel();
    }

    /**
     * Checks for number.
     *
     * @return true, if successful
     */
    protected boolean hasNumber() {
        return myC.doesUnitNumberExist() && myFm != null && hasModel();
    }

    /**
     * Checks for led.
     *
     * @return true, if successful
     */
    protected boolean hasLed() {
        return isAlive() && hasModel();
    }

    /**
     * Checks for model.
     *
     * @return true, if successful
     */
    protected boolean hasModel() {
        return myC.getModelObject() != null;
    }

    /**
     * Checks for icon.
     *
     * @return true, if successful
     */
    protected boolean hasIcon() {
        return isConnected() && isAlive() && !isLost() && getObject().getXML().isIconDisplayed();
    }

    /**
     * Checks for focus.
     *
     * @return true, if successful
     */
    protected boolean hasFocus() {
        return getObject().isFocusOwner();
    }

    /**
     * Checks for children.
     *
     * @return true, if successful
     */
    protected boolean hasChildren() {
        return false;
    }

    /**
     * Sets the anti.
     *
     * @param a the a
     * @return true, if successful
     */
    protected boolean setAnti(boolean a) {
        final Object o = myG.getRenderingHint(ANTI_KEY);
        myG.setRenderingHint(ANTI_KEY, a ? ANTI_ON : ANTI_OFF);
        // Returns whether antialiasing was on before, so a caller can restore it.
        return o == ANTI_ON;
    }

    /**
     * Checks if is valid.
     *
     * @param g the g
     * @param c the c
     * @return true, if is valid
     */
    protected boolean isValid(Graphics g, JComponent c) {
        return g != null && c instanceof UnitOperational && ((UnitOperational) c).getModel() != null;
    }

    /**
     * Gets the offset.
     *
     * @return the offset
     */
    protected int getOffset() {
        // A pressed unit shifts its contents one pixel right and down.
        return isDown() ? 1 : 0;
    }

    /**
     * Gets the object.
     *
     * @return the object
     */
    protected ObjectOperational getObject() {
        return myC;
    }

    /**
     * Gets the xML.
     *
     * @return the xML
     */
    protected XMLObject getXML() {
        return ((UnitOperational) myC).getXML();
    }
}
