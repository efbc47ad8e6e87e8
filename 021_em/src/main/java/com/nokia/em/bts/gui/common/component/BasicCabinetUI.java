/*
 * Paints a cabinet-like unit made of a body rectangle, a curved hat at the top and a notched foot
 * at the bottom, and adds a logo, the cabinet name, a state icon and one nested unit with its own
 * name and LED. createUI hands the single static instance to every component. initPaint checks the
 * component through the superclass and then calls buildUI, which rebuilds the hat, foot and side
 * outlines from the current myW and myH. The border and shape methods read those outlines, so they
 * depend on initPaint having run for the current size. Rollover and focus outlines are built fresh
 * as inset copies of the hat and foot.
 */
package com.nokia.em.bts.gui.common.component;

import com.nokia.em.poseidon.frameworks.i18n.I18n;
import com.nokia.em.poseidon.frameworks.i18n.ResourceBundle;
import com.nokia.em.poseidon.util.NokiaPalette;
import com.nokia.laf.util.NetUtils;
import com.nokia.em.poseidon.widgets.util.ScaleUtils;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Paint;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.Shape;
import java.awt.geom.GeneralPath;
import java.awt.geom.Line2D;

import javax.swing.Icon;
import javax.swing.JComponent;
import javax.swing.plaf.ComponentUI;

public class BasicCabinetUI extends BasicUnitUI {

    // I18n, localizations bundle
	
	// LOC i18n BasicCabinetUI bundle;
    private static ResourceBundle theRB = I18n.getI18n().getBundle(BasicCabinetUI.class);
    // shared UI, so client properties are not taken into account - it is same for all UNITs
    private static final BasicCabinetUI CABINET_UI = new BasicCabinetUI();

    // cabinet related
    private GeneralPath myCabinetHat = new GeneralPath();
    /**
     * This field and the other outline fields are filled by buildUI. Because CABINET_UI is one
     * shared instance, they hold the geometry of whichever component initPaint prepared last.
     */
    private GeneralPath myCabinetHatWhite = new GeneralPath();
    private GeneralPath myCabinetHatGray = new GeneralPath();
    /**
     * The closed foot outline is also used by getShape to size the body rectangle, so the body
     * stops where the foot begins.
     */
    private GeneralPath myCabinetFoot = new GeneralPath();
    private GeneralPath myCabinetFootWhite = new GeneralPath();
    private GeneralPath myCabinetFootGray = new GeneralPath();
    private GeneralPath myCabinetLeftBorder = new GeneralPath();
    private GeneralPath myCabinetRightBorder = new GeneralPath();
    /**
     * These inner vertical lines stay null until the first buildUI. drawHatBorderUp draws them, so
     * it needs initPaint to have succeeded first.
     */
    private Line2D myLeftLine = null;
    private Line2D myRightLine = null;

    // equipment/hw vendor icon
    private static Icon COMPANY_LOGO = theRB.getImageIcon("ApplicationCabinet_Icon");

    // logo offset
    private static final int THE_LOGO_X = 70;
    /**
     * These offsets are unscaled. drawLogo scales them and measures x from the right edge, so at
     * scale 1 on a 300-wide cabinet the logo is painted at x=230, y=6.
     */
    private static final int THE_LOGO_Y = 6;
    
    /**
     * The gap sits between the end of the name text and the state icon. drawName also adds it when
     * testing whether the name fits in the left half.
     */
    private static final int STATE_ICON_GAP = 5;

    // shapes
    private static final int SHAPE_BACK = 1;
    private static final int SHAPE_HAT = 2;
    private static final int SHAPE_FOOT = 3;
    /**
     * getShapeIDs returns this array itself rather than a copy, so changing the returned array
     * changes it for every cabinet sharing the UI.
     */
    private int[] myShapeIDs = { SHAPE_BACK, SHAPE_HAT, SHAPE_FOOT };

    protected int[] getShapeIDs() {
        return myShapeIDs;
    }

    /**
     * The hat and foot ids return the live paths from buildUI, and any unknown id yields null.
     * Worked example for the body at scale 1 with myW=200 and myH=400: the foot spans y 379..399,
     * so its bounds are 20 high and the result is Rectangle(2, 0, 197, 380).
     */
    public Shape getShape(int anId) {
        int aRolloverDim = ScaleUtils.scale(3);
        int aFocusDim = ScaleUtils.scale(2);
        switch (anId) {
            case SHAPE_BACK: {
                Rectangle aFootBounds = myCabinetFoot.getBounds();
                return new Rectangle(aFocusDim, 0, myW - aRolloverDim, myH - aFootBounds.height);
            }
            case SHAPE_HAT:
                return myCabinetHat;
            case SHAPE_FOOT:
                return myCabinetFoot;
            default:
                return null;
        }
    }

    /**
     * Only the body gets a state-dependent paint. The hat and foot both resolve to the background
     * paint.
     */
    public Paint getShapePaint(int anId, Shape aShape) {
        switch (anId) {
            case SHAPE_BACK:
                return getFillPaintForCenter(anId, aShape);
            case SHAPE_HAT:
                return getFillPaintForHat(anId, aShape);
            case SHAPE_FOOT:
                return getFillPaintForFoot(anId, aShape);
            default:
                return null;
        }
    }

    /**
     * The checks run in priority order: the global interrupted flag on ObjectOperational, then
     * dead, then down (with a rollover variant), then rollover, highlight and lost. A lost unit
     * under the mouse therefore gets the rollover colour, because rollover is tested before lost.
     */
    public Paint getFillPaintForCenter(int aShapeId, Shape aShape) {
        if (ObjectOperational.isInterrupted()) {
            return ColorUtils.C_B_CEN_U_LOST;
        }
        if (isDead()) {
            return ColorUtils.C_B_DEAD;
        }
        if (isDown()) {
            if (isRollover()) {
                return ColorUtils.C_B_CEN_D_R;
            }
            return ColorUtils.C_B_CEN_D;
        }
        if (isRollover()) {
            return ColorUtils.C_B_CEN_U_R;
        }
        if (isHighlighted()) {
            return ColorUtils.C_B_HIGH;
        }
        if (isLost()) {
            return ColorUtils.C_B_CEN_U_LOST;
        }
        return ColorUtils.C_B_CEN_U;
    }

    /**
     * The shape id and shape are only passed through, so the hat is always painted with the
     * background paint.
     */
    public Paint getFillPaintForHat(int aShapeId, Shape aShape) {
        return getFillPaintForBackground(aShapeId, aShape);
    }

    public Paint getFillPaintForFoot(int aShapeId, Shape aShape) {
        return getFillPaintForBackground(aShapeId, aShape);
    }

    // from ComponentUI

    public static ComponentUI createUI(JComponent aC) {
        // The component argument is ignored. Every cabinet receives the same instance, so no
        // per-component state can be kept in this object.
        return CABINET_UI;
    }

    /**
     * The cast assumes a CabinetOperational, which isValid checks before painting.
     */
    protected CabinetOperational getObject() {
        return (CabinetOperational) super.getObject();
    }

    /**
     * Painting needs a graphics context, a CabinetOperational component, and both its model and
     * its model object to be non-null.
     */
    protected boolean isValid(Graphics aG, JComponent aC) {
        return (aG != null && aC instanceof CabinetOperational
            && ((CabinetOperational) aC).getModel() != null
            && ((CabinetOperational) aC).getModelObject() != null);
    }

    /**
     * Returns a one-pixel shift only for a pressed, connected cabinet. A disconnected cabinet
     * stays at 0 even when down.
     */
    protected int getOffset() {
        return (isDown() && !isDisconnected() ? 1 : 0);
    }
    
    /**
     * If the superclass rejects the paint, the outlines are not rebuilt and false is returned.
     * Otherwise the outlines are rebuilt on every paint, so a resize is reflected at once.
     */
    protected boolean initPaint(Graphics aG, JComponent aC) {
        if (!super.initPaint(aG, aC)) {
            return false;
        }
        buildUI();
        return true;
    }


    /**
     * Return true when mouse pointer is over enabling area.
     * 
     * @return isRollover true mouse pointer is over area
     **/
    protected boolean isRollover() {
        // Rollover needs both the cabinet's enabling-area flag and the component's own rollover
        // state. Either one alone gives false.
        return (getObject().isHighlightEnablingArea() && myC.isRollover());
    }

    /**
     * The side borders are drawn after the hat and the foot.
     */
    protected void drawBorder() {
        drawHatBorder();
        drawFootBorder();
        drawSideBorder();
    }

    /**
     * Both branches end up in drawHatBorderUp, because drawHatBorderDown delegates to it. Rollover
     * uses the hat inset by 1, and focus uses it inset by 2 with antialiasing on.
     */
    protected void drawHatBorder() {
        if (isUp()) {
            drawHatBorderUp();
        } else {
            drawHatBorderDown();
        }
        if (isRollover()) {
            NetUtils.drawRollover(myG, getRolloverShapeForHat());
        }
        setAnti(true);
        if (hasFocus()) {
            NetUtils.drawFocus(myG, getFocusShapeForHat());
        }
        setAnti(false);
    }

    /**
     * Works like drawHatBorder but on the foot paths, with the same inset 1 for rollover and inset
     * 2 for focus.
     */
    protected void drawFootBorder() {
        if (isUp()) {
            drawFootBorderUp();
        } else {
            drawFootBorderDown();
        }
        if (isRollover()) {
            NetUtils.drawRollover(myG, getRolloverShapeForFoot());
        }
        setAnti(true);
        if (hasFocus()) {
            NetUtils.drawFocus(myG, getFocusShapeForFoot());
        }
    }

    /**
     * The cabinet reports no subunits, LED or number itself. The related draw hooks below are
     * empty.
     */
    protected int getSubUnitCount() {
        return 0;
    }

    protected boolean hasLed() {
        return false;
    }

    protected void drawLed() {
    	
    }

    protected boolean hasNumber() {
        return false;
    }

    protected void drawNumber() {
    	
    }

    protected void drawSubunitSeparator() {
    	
    }

    /**
     * True only when getEacUnit returns a unit that has a model object. drawEacUnit relies on this
     * before dereferencing the unit in the connected branch.
     */
    protected boolean hasChildren() {
        UnitOperational anEacUnit = getObject().getEacUnit();
        return (anEacUnit != null && anEacUnit.getModelObject() != null);
    }

    protected void drawChildren() {
        drawEacUnit();
    }

    /**
     * If the text end plus the gap passes half the width, the name moves to x=25 (unscaled).
     * Example: myW=200, x=40, text width 70 gives 40+70+5=115>100, so the name is drawn at 25.
     */
    protected void drawName() {
        final CabinetOperational aCabinet = getObject();
        myG.setPaint(getTextPaint(myC));
        Point anOffset = aCabinet.getTextPosition();
        int aTextWidth = myFm.stringWidth(aCabinet.getText());
        if ((anOffset.x + aTextWidth + STATE_ICON_GAP) > myW / 2) {
            anOffset.x = 25;
        }
        myG.drawString(aCabinet.getText(), anOffset.x + myO, anOffset.y + myO);
    }
    
    /**
     * The state icon normally sits at getIconPosition().x. It moves to just after the text when
     * that spot lies beyond x=150, or when half the width is under 150. Example: with myW=240 the
     * half width is 120, so the icon always follows the text: x 40 plus width 60 plus gap 5 gives
     * 105. With myW=600 and a text end of 105, the icon stays at its own position.
     */
    protected void drawIcon() {
        drawLogo();
        final CabinetOperational aCabinet = getObject();
        Icon anIcon = aCabinet.getIcon();
        if (anIcon == null) {
            return;
        }
        int anIconX = aCabinet.getIconPosition().x;
        int anIconY = aCabinet.getIconPosition().y;
        Point anOffset = aCabinet.getTextPosition();
        int aTextWidth = myFm.stringWidth(aCabinet.getText());
        int aNewAnIconX = anOffset.x + aTextWidth + STATE_ICON_GAP;
        int aHalfWidth = myW / 2;
        if (aNewAnIconX > 150 || (aHalfWidth < 150)) {
            anIconX = aNewAnIconX;
        }
        anIcon.paintIcon(aCabinet, myG, anIconX + myO, anIconY + myO);
    }

    /**
     * No myO is added, so the logo does not shift when the cabinet is pressed.
     */
    protected void drawLogo() {
        int aLogoX = ScaleUtils.scale(THE_LOGO_X);
        int aLogoY = ScaleUtils.scale(THE_LOGO_Y);
        COMPANY_LOGO.paintIcon(getObject(), myG, myW - aLogoX, aLogoY);
    }

    /**
     * When the cabinet is disconnected, the unit always gets the gray face, name and LED. When
     * connected, the gray face appears only if the unit is lost. An alarm-selected unit also gets
     * a red frame and its state icon.
     */
    protected void drawEacUnit() {
        final UnitOperational anEac = getObject().getEacUnit();
        if (isDisconnected()) {
            drawEacFaceLost(anEac);
            drawEacName(anEac);
            drawEacLed(anEac);
        } else {
            if (anEac.isLost()) {
                drawEacFaceLost(anEac);
            }
            drawEacName(anEac);
            drawEacLed(anEac);
            if (anEac.isAlarmSelected()) {
                myG.setColor(NokiaPalette.RED);
                // Two rectangles one pixel apart make a two-pixel red frame. The height reductions
                // of 1 and 3 keep both rectangles inside the unit's bounds.
                myG.drawRect(anEac.getX(), anEac.getY(), anEac.getWidth(), anEac.getHeight() - 1);
                myG
                    .drawRect(anEac.getX() + 1, anEac.getY() + 1, anEac.getWidth() - 2, anEac
                        .getHeight() - 3);
                drawEacIcon(anEac);
            }
        }
    }

    private void drawEacFaceLost(UnitOperational anEac) {
        myG.setPaint(NokiaPalette.GRAY12);
        myG.fillRect(anEac.getX(), anEac.getY(), anEac.getWidth(), anEac.getHeight());
    }

    /**
     * The LED position is relative to the unit's origin. A lost unit, or a disconnected cabinet,
     * forces the state to -1, which takes the default gray fill with no bars.
     */
    private void drawEacLed(UnitOperational anEac) {
        final Dimension anSize = anEac.getLedSize();
        final Point aLocation = anEac.getLedPosition();
        final int aX = (int) (anEac.getX() + aLocation.getX());
        final int aY = (int) (anEac.getY() + aLocation.getY());
        final int aHeight = (int) anSize.getHeight();
        final int aWidth = (int) anSize.getWidth();
        int aColorCounter = 0;
        int anEacState = anEac.getModelObject().getState();
        if (anEac.isLost() || isDisconnected()) {
            anEacState = -1;
        }
        // State codes 52, 53 and 54 pick a colour and draw 1, 2 and 3 thick bars. Code 58 is gray
        // with 4 thin bars, and any other code is plain gray.
        switch (anEacState) {
            case 52:
                myG.setColor(NokiaPalette.GREEN);
                aColorCounter = 1;
                break;
            case 53:
                myG.setColor(NokiaPalette.YELLOW);
                aColorCounter = 2;
                break;
            case 54:
                myG.setColor(NokiaPalette.RED);
                aColorCounter = 3;
                break;
            case 58:
                myG.setColor(NokiaPalette.GRAY15);
                aColorCounter = 4;
                break;
            default:
                myG.setColor(NokiaPalette.GRAY15);
                break;
        }
        myG.fillRect(aX, aY, aWidth, aHeight);
        myG.setColor(NokiaPalette.BLACK);
        int aSmall = ScaleUtils.scale(1);
        int aBig = ScaleUtils.scale(2);
        int aDis = ScaleUtils.scale(4);
        // An LED taller than it is wide stacks horizontal bars upward from the bottom edge.
        // Otherwise vertical bars run leftward from the right edge. Example at scale 1 with width
        // 10, height 20 and two bars: the bars start at aY+17 and aY+14, each 2 high and 6 wide at
        // aX+2.
        if (aWidth < aHeight) {
            // The four-bar case uses 1-pixel bars at a 2-pixel pitch: at height 20 they land at y
            // offsets 18, 16, 14 and 12.
            if (aColorCounter == 4) {
                for (int i = 0; i < aColorCounter; i++) {
                    myG.fillRect(aX + aSmall, aY + aHeight - 2 * (ScaleUtils.scale(i) + aSmall), aWidth
                        - aDis, aSmall);
                }
            } else {
                for (int i = 0; i < aColorCounter; i++) {
                    myG.fillRect(aX + aBig, aY + aHeight - 3 * (ScaleUtils.scale(i) + aSmall), aWidth
                        - aDis, aBig);
                }
            }
        } else {
            if (aColorCounter == 4) {
                for (int i = 0; i < aColorCounter; i++) {
                    myG.fillRect(aX + aWidth - 3 * (ScaleUtils.scale(i) + aSmall), aY + aBig,
                        aSmall, aHeight - aDis);
                }
            } else {
                for (int i = 0; i < aColorCounter; i++) {
                    myG.fillRect(aX + aWidth - 3 * (ScaleUtils.scale(i) + aSmall), aY + aBig, aBig,
                        aHeight - aDis);
                }
            }
        }
        // The edge lines are gray on the top and left and white on the bottom and right, the same
        // paints drawHatBorderUp uses for a pressed hat.
        myG.setColor(NokiaPalette.GRAY6);
        myG.drawLine(aX, aY, aX + aWidth - 1, aY);
        myG.drawLine(aX, aY, aX, aY + aHeight - 1);
        myG.setColor(NokiaPalette.WHITE);
        myG.drawLine(aX + aWidth - 1, aY + aHeight - 1, aX + aWidth - 1, aY);
        myG.drawLine(aX + aWidth - 1, aY + aHeight - 1, aX, aY + aHeight - 1);
    }

    /**
     * The icon's left edge sits at the unit's horizontal centre and its top at the unit's top. The
     * coordinates come from getLocation and getSize.
     */
    private void drawEacIcon(UnitOperational anEac) {
        if (anEac != null && anEac.isIconDisplayed()) {
            final Icon anIcon = anEac.getStateIcon();
            if (anIcon == null) {
                return;
            }
            final Point aLocation = anEac.getLocation();
            final Dimension aSize = anEac.getSize();
            final int aX = (int) aLocation.getX() + (int) (aSize.getWidth() / 2.0);
            final int aY = (int) aLocation.getY();
            anIcon.paintIcon(anEac, myG, aX, aY);
        }
    }


    /**
     * The baseline sits one font size plus getDistance below the unit's top. The variant "Unknown"
     * is blanked, and a variant is appended only when doesUnitVariantExist is true.
     */
    private void drawEacName(UnitOperational anEac) {
        final int aX = anEac.getX() + anEac.getDistance();
        final int aY = anEac.getY() + anEac.getFont().getSize() + anEac.getDistance();
        final String aText = anEac.getText();
        String aVariant = anEac.getVariant();
        if (aVariant.equals("Unknown")) {
            aVariant = "";
        }
        myG.setPaint(getEacFontColor(anEac));
        myG.setFont(anEac.getFont());
        setAnti(true);
        if (anEac.doesUnitVariantExist()) {
            myG.drawString(aText + aVariant, aX, aY);
        } else {
            myG.drawString(aText, aX, aY);
        }
        setAnti(false);
    }

    /**
     * Priority is disconnected cabinet first, then lost unit, then the unit's own font colour.
     */
    private Color getEacFontColor(UnitOperational anEac) {
        if (isDisconnected()) {
            return ColorUtils.C_F_DISCONNECTED;
        }
        if (anEac.isLost()) {
            return ColorUtils.C_F_LOST;
        } else {
            return anEac.getFontColor();
        }
    }
    
    // builds the hat, foot and side border outlines for the current size
    private void buildUI() {
        int aS30 = ScaleUtils.scale(30);
        int aS29 = ScaleUtils.scale(29);
        int aS22 = ScaleUtils.scale(22);
        int aS21 = ScaleUtils.scale(21);
        int aS20 = ScaleUtils.scale(20);
        int aS19 = ScaleUtils.scale(19);
        int aS10 = ScaleUtils.scale(10);
        int aS6 = ScaleUtils.scale(6);
        int aS5 = ScaleUtils.scale(5);
        int aS3 = ScaleUtils.scale(3);
        int aS2 = ScaleUtils.scale(2);
        int aS1 = ScaleUtils.scale(1);
        // X and Y are the last pixel inside the component. All outlines below are measured from
        // them.
        int X = myW - aS1;
        int Y = myH - aS1;
        // The inner lines run 10 in from each side, from just under the hat down to 20 above the
        // bottom edge.
        myLeftLine = new Line2D.Double(aS10, aS22, aS10, Y - aS20 + 0);
        myRightLine = new Line2D.Double(X - aS10, aS21, X - aS10, Y - aS20 + 0);
        // The hat's straight lower edge runs to 10 plus 55% of X, then curves up over 30 to y=20
        // and on to the right edge. Example at scale 1 with myW=201: X=200, the edge runs to x=120
        // and the curve ends at (150, 20).
        double aHatXC = X * 0.55;
        final int aHatX = aS10;
        int aHatXM = (int) aHatXC;
        int aHatYM = aS30;
        int aHatXY = aS30;
        myCabinetHat.reset();
        myCabinetHat.moveTo(0, 0);
        myCabinetHat.lineTo(0, aS22);
        myCabinetHat.lineTo(aS2, aS22);
        myCabinetHat.curveTo(aS20, aS20, aS10, aS30, aS30, aS30);
        myCabinetHat.lineTo(aHatX + aHatXM, aHatYM);
        myCabinetHat.curveTo(aHatX + aHatXM + aHatXY - aS10, aS30, aHatX + aHatXM + aHatXY - aS20, aS20,
            aHatX + aHatXM + aHatXY, aS20);
        myCabinetHat.lineTo(X, aS20);
        myCabinetHat.lineTo(X, 0);
        myCabinetHat.closePath();
        // The white and gray paths are open polylines one pixel inside the outline. White traces
        // the left and top, and gray traces the curved lower edge and the right side.
        myCabinetHatWhite.reset();
        myCabinetHatWhite.moveTo(aS1, aS22 - aS1);
        myCabinetHatWhite.lineTo(aS1, aS1);
        myCabinetHatWhite.lineTo(X - aS1, aS1);
        myCabinetHatGray.reset();
        myCabinetHatGray.moveTo(aS2, aS22 - aS1);
        //second cabinetHatGray point
        myCabinetHatGray.curveTo(aS20, aS19, aS10, aS29, aS30, aHatYM - aS1);
        myCabinetHatGray.lineTo(aHatX + aHatXM, aHatYM - aS1);
        myCabinetHatGray.curveTo(aHatX + aHatXM + aHatXY - aS10, aS29, aHatX + aHatXM + aHatXY - aS20, aS19,
            aHatX + aHatXM + aHatXY, aS22 - aS1 - 2);
        myCabinetHatGray.lineTo(X - aS1, aS22 - aS1 - 2);
        myCabinetHatGray.lineTo(X - aS1, aS2);
        // The foot is a 20-high band whose bottom rises by 5 between two legs, each 20% of X wide.
        // Example with X=200: the legs are 0..40 and 160..200, and the raised part runs from 45 to
        // 155 at Y-5.
        double aFootXC = X * 0.2;
        int aFootX = (int) aFootXC;
        int aFootY = aS20;
        myCabinetFoot.reset();
        myCabinetFoot.moveTo(0, Y - aFootY);
        myCabinetFoot.lineTo(X, Y - aFootY);
        myCabinetFoot.lineTo(X, Y);
        myCabinetFoot.lineTo(X - aFootX, Y);
        myCabinetFoot.lineTo(X - aFootX - aS5, Y - aS5);
        myCabinetFoot.lineTo(aFootX + aS5, Y - aS5);
        myCabinetFoot.lineTo(aFootX, Y);
        myCabinetFoot.lineTo(0, Y);
        myCabinetFoot.closePath();
        myCabinetFootWhite.reset();
        myCabinetFootWhite.moveTo(aS1, Y - aS1);
        myCabinetFootWhite.lineTo(aS1, Y - aFootY + aS1);
        myCabinetFootWhite.lineTo(X - aS1, Y - aFootY + aS1);
        myCabinetFootGray.reset();
        myCabinetFootGray.moveTo(X - aS1, Y - aFootY + aS2);
        myCabinetFootGray.lineTo(X - aS1, Y - aS1);
        myCabinetFootGray.lineTo(X - aFootX, Y - aS1);
        myCabinetFootGray.lineTo(X - aFootX - aS5, Y - aS6);
        myCabinetFootGray.lineTo(aFootX + aS5, Y - aS6);
        myCabinetFootGray.lineTo(aFootX, Y - aS1);
        myCabinetFootGray.lineTo(aS2, Y - aS1);
        // The side borders run from the hat's lower edge at y=22 down to the top of the foot, 2 in
        // from the left and 3 in from the right.
        myCabinetLeftBorder.reset();
        myCabinetLeftBorder.moveTo(aS2, aS22);
        myCabinetLeftBorder.lineTo(aS2, Y - aFootY);
        myCabinetRightBorder.reset();
        myCabinetRightBorder.moveTo(myW - aS3, aS22 - aS1);
        myCabinetRightBorder.lineTo(myW - aS3, Y - aFootY);
    }

    // create foot shape with offset
    protected GeneralPath getFootShape(int aOffset) {
        // A new path is built on each call. It is inset by aOffset on the left and by aOffset+1 on
        // the other sides. X and Y here use an unscaled 1, while buildUI uses scale(1).
        GeneralPath aPath = new GeneralPath();
        int aS20 = ScaleUtils.scale(20);
        int aS5 = ScaleUtils.scale(5);
        int X = myW - 1;
        int Y = myH - 1;
        double aFootXC = X * 0.2;
        int aFootX = (int) aFootXC;
        int aFootY = aS20;
        aPath.moveTo(aOffset, Y - aFootY + (aOffset + 1));
        aPath.lineTo(X - (aOffset + 1), Y - aFootY + (aOffset + 1));
        aPath.lineTo(X - (aOffset + 1), Y - (aOffset + 1));
        aPath.lineTo(X - aFootX, Y - (aOffset + 1));
        aPath.lineTo(X - aFootX - aS5, Y - aS5 - (aOffset + 1));
        aPath.lineTo(aFootX + aS5, Y - aS5 - (aOffset + 1));
        aPath.lineTo(aFootX, Y - (aOffset + 1));
        aPath.lineTo(aOffset, Y - (aOffset + 1));
        aPath.closePath();
        return aPath;
    }

    protected GeneralPath getHatShape(int aOffset) {
        // A new hat outline is built on each call, inset by roughly aOffset+1. Rollover passes 1
        // and focus passes 2, so the focus ring lies inside the rollover ring.
        GeneralPath aPath = new GeneralPath();
        int aS30 = ScaleUtils.scale(30);
        int aS22 = ScaleUtils.scale(22);
        int aS20 = ScaleUtils.scale(20);
        int aS10 = ScaleUtils.scale(10);
        int aS2 = ScaleUtils.scale(2);
        int aS1 = ScaleUtils.scale(1);
        int X = myW - aS1;
        double aHatXC = X * 0.55;
        final int aHatX = aS10;
        int aHatXM = (int) aHatXC;
        int aHatYM = aS30;
        int aHatXY = aS30;
        aPath.reset();
        aPath.moveTo(aOffset, aOffset);
        aPath.lineTo(aOffset, aS22 - (aOffset + 1));
        aPath.lineTo(aS2 + aOffset, aS22 - (aOffset + 1));
        aPath.curveTo(aS20 + (aOffset + 1), aS20 - (aOffset + 1), aS10 - aOffset, aS30 - (aOffset + 1),
            aS30 + (aOffset + 1), aS30 - (aOffset + 1));
        aPath.lineTo(aHatX + aHatXM - (aOffset + 1), aHatYM - (aOffset + 1));
        aPath.curveTo(aHatX + aHatXM + aHatXY - aS10 - aOffset, aS30, aHatX + aHatXM + aHatXY - aS20
            - aOffset, aS20 - aOffset, aHatX + aHatXM + aHatXY - aOffset, aS20 - aOffset);
        aPath.lineTo(X - aOffset, aS20 - aOffset);
        aPath.lineTo(X - aOffset, aOffset);
        aPath.closePath();
        return aPath;
    }

    protected void drawSideBorder() {
        // The side borders are stroked in one palette gray, without antialiasing or any pressed
        // variant.
        myG.setPaint(NokiaPalette.GRAY1);
        myG.draw(myCabinetLeftBorder);
        myG.draw(myCabinetRightBorder);
    }

    /**
     * The hat outline is stroked in palette entry 39. When down, the white and gray paths swap
     * paints: the top-left path gets GRAY4 and the lower path gets white, so the shading flips for
     * a pressed look.
     */
    protected void drawHatBorderUp() {
        myG.setPaint(NokiaPalette.GRAY4);
        myG.draw(myLeftLine);
        myG.setPaint(NokiaPalette.WHITE);
        myG.draw(myRightLine);
        setAnti(true);
        myG.setPaint(NokiaPalette.ALL_COLORS[39]);
        myG.draw(myCabinetHat);
        if (isDown()) {
            myG.setPaint(NokiaPalette.GRAY4);
            myG.draw(myCabinetHatWhite);
            myG.setPaint(NokiaPalette.WHITE);
            myG.draw(myCabinetHatGray);
        } else {
            myG.setPaint(NokiaPalette.WHITE);
            myG.draw(myCabinetHatWhite);
            myG.setPaint(NokiaPalette.GRAY14);
            myG.draw(myCabinetHatGray);
        }
        setAnti(false);
    }

    protected void drawHatBorderDown() {
        // The pressed look comes from the isDown test inside drawHatBorderUp, not from this
        // branch.
        drawHatBorderUp();
    }

    /**
     * Works like drawHatBorderUp on the foot, with the same paint swap when down and no inner
     * lines.
     */
    protected void drawFootBorderUp() {
        setAnti(true);
        myG.setPaint(NokiaPalette.ALL_COLORS[39]);
        myG.draw(myCabinetFoot);
        if (isDown()) {
            myG.setPaint(NokiaPalette.GRAY4);
            myG.draw(myCabinetFootWhite);
            myG.setPaint(NokiaPalette.WHITE);
            myG.draw(myCabinetFootGray);
        } else {
            myG.setPaint(NokiaPalette.WHITE);
            myG.draw(myCabinetFootWhite);
            myG.setPaint(NokiaPalette.GRAY14);
            myG.draw(myCabinetFootGray);
        }
        setAnti(false);
    }

    protected void drawFootBorderDown() {
        // Delegates so that the up and down paths share one implementation. isDown inside decides
        // the shading.
        drawFootBorderUp();
    }

    protected Shape getShapeForFootUp() {
        // The up and down variants both return the same foot path built by buildUI.
        return myCabinetFoot;
    }

    protected Shape getShapeForFootDown() {
        return myCabinetFoot;
    }

    protected Shape getRolloverShapeForHat() {
        // An inset of 1 matches the ring drawn by NetUtils.drawRollover in drawHatBorder.
        return getHatShape(1);
    }

    protected Shape getRolloverShapeForFoot() {
        return getFootShape(1);
    }

    protected Shape getFocusShapeForHat() {
        // An inset of 2 keeps the focus ring inside the rollover ring.
        return getHatShape(2);
    }

    protected Shape getFocusShapeForFoot() {
        return getFootShape(2);
    }
}
