/*
 * Paints a module cabinet button as an outlined "hat" with its title text and icons, connector
 * lines through its module tree, and labelled rack areas. Painting starts in initPaint, which
 * calls doInitPaint to rebuild the top rectangle, the outer outline and the rollover outline from
 * the current cabinet width and myRect. drawBack then draws the connectors, the hat and the racks,
 * in that order. createUI hands one shared instance to every component, so the shape fields hold
 * the geometry of whichever cabinet was initialised last. A mouse-motion listener switches the
 * cursor depending on whether the pointer is over the hat.
 */
package com.nokia.em.bts.common.component.module;

import com.nokia.em.bts.common.util.GUIHelper;
import com.nokia.em.poseidon.frameworks.i18n.I18n;
import com.nokia.em.poseidon.frameworks.i18n.ResourceBundle;
import com.nokia.laf.CursorFactory;
import com.nokia.laf.NetLookAndFeel;
import com.nokia.laf.NetTheme;
import com.nokia.laf.util.GradientUtils;
import com.nokia.laf.util.NetUtils;
import com.nokia.em.poseidon.widgets.util.ScaleUtils;

import java.awt.Color;
import java.awt.GradientPaint;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Paint;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.Shape;
import java.awt.event.MouseEvent;
import java.awt.event.MouseMotionListener;
import java.awt.geom.Area;
import java.awt.geom.GeneralPath;
import java.util.Collections;
import java.util.List;

import javax.swing.AbstractButton;
import javax.swing.Icon;
import javax.swing.JComponent;
import javax.swing.JToggleButton;
import javax.swing.UIManager;
import javax.swing.plaf.ComponentUI;

import org.apache.log4j.Logger;

public class ModuleCabinetUI extends EqObjectUI {
	private final ResourceBundle theRB = I18n.getI18n().getBundle(ModuleCabinetUI.class);
	
	/**
	 * The single delegate that createUI returns for every component; all per-cabinet geometry
	 * below lives on this shared object.
	 */
	private static final ModuleCabinetUI THE_UI = new ModuleCabinetUI();
	/**
	 * Header strip above the rack columns, rebuilt by initTopShape on each initPaint.
	 */
	protected Rectangle myTopRect = new Rectangle();
	/**
	 * Starts as an empty path, so mouseOnHat reports false until the first initPaint has built the
	 * real outline.
	 */
	private Shape myOuterShape = new GeneralPath();
	private Shape myRolloverShape = new GeneralPath();
	private Logger myLogger = Logger.getLogger(getClass());
	
	protected ModuleCabinetUI() {
		myUseIconShadow = true;
	}
	
	public static ComponentUI createUI(JComponent c)
	{
		return THE_UI;
	}
	
	/**
	 * Fills the vertical gradient background only for opaque components, then paints the content
	 * on top.
	 */
	public void update(Graphics g, JComponent c) {
		if(c.isOpaque()) {
			GradientUtils.drawVerticalBackgroundGradient(c,g);
		}
		paint(g, c);
	}
    
    protected ModuleCabinet getObject() {		
		return (ModuleCabinet)super.getObject();
	}
	
    /**
     * A non-zero result from the superclass ends painting setup early, and the shapes keep their
     * previous geometry.
     */
    protected int initPaint(Graphics g, JComponent c) {
		int retVal = super.initPaint(g, c);
		if(retVal != 0) {
			return retVal;
		}

		myWorkRect.setBounds(0,0,0,0);
		doInitPaint();
		return 0;
	}

	protected void doInitPaint() {
		initTopShape();
		initOuterShape();
		initRolloverShape();
	}

	//TOP RACK
	protected void initTopShape() {
		// The header spans the UNIT, SFNANT and CELL rack widths added together, plus a scaled 15
		// pixels of padding.
		int width = getBounds(getObject(), EqRack.RackImpl.UNIT).width +
				    getBounds(getObject(), EqRack.RackImpl.SFNANT).width+
					getBounds(getObject(), EqRack.RackImpl.CELL).width;
		int offset = ScaleUtils.scale(15);
		// The y value places the header's bottom edge at CABINET_HEIGHT_LEFT; for example, heights
		// of 40 and 20 give y = 20 and height 20, so the bottom sits at 40.
		myTopRect.setBounds(getCabinetWidthLeft(), Tools.CABINET_HEIGHT_LEFT - Tools.CABINET_HEIGHT_RIGHT, width + offset, Tools.CABINET_HEIGHT_RIGHT);
	}

	/**
	 * Traces an L-shaped outline: the left part runs the full CABINET_HEIGHT_LEFT, and to the
	 * right of getCabinetWidthLeft the outline stops at the header's top edge. Intersecting it
	 * with a rounded rectangle rounds the corners.
	 */
	protected void initOuterShape() {
		GeneralPath shape = new GeneralPath();
		shape.moveTo(0,0);
		shape.lineTo(0,Tools.CABINET_HEIGHT_LEFT);
		shape.lineTo(getCabinetWidthLeft(), Tools.CABINET_HEIGHT_LEFT);
		shape.lineTo(getCabinetWidthLeft(), Tools.CABINET_HEIGHT_LEFT - Tools.CABINET_HEIGHT_RIGHT);
		shape.lineTo(myRect.width - 1, Tools.CABINET_HEIGHT_LEFT - Tools.CABINET_HEIGHT_RIGHT);
		shape.lineTo(myRect.width - 1, 0);
		shape.closePath();
		Area area = new Area(shape);
		area.intersect(new Area(NetUtils.getRoundedRect(getObject(),0, 0, myRect.width, Tools.CABINET_HEIGHT_LEFT + 1, 10)));
		myOuterShape = area;
	}

	/**
	 * Builds the same outline as initOuterShape, with the bottom edge and the left part's right
	 * edge pulled in by one pixel. The result is stroked for both the rollover and the focus
	 * outline. dec is the inset of every edge and is zero here.
	 */
	protected void initRolloverShape() {
		int dec = 0;
		GeneralPath shape = new GeneralPath();
		shape.moveTo(dec, dec);
		shape.lineTo(dec, Tools.CABINET_HEIGHT_LEFT - dec - 1);
		shape.lineTo(getCabinetWidthLeft() - dec - 1, Tools.CABINET_HEIGHT_LEFT - dec - 1);
		shape.lineTo(getCabinetWidthLeft() - dec - 1, Tools.CABINET_HEIGHT_LEFT - Tools.CABINET_HEIGHT_RIGHT - dec - 1);
		shape.lineTo(myRect.width - dec, Tools.CABINET_HEIGHT_LEFT - Tools.CABINET_HEIGHT_RIGHT - dec - 1);
		shape.lineTo(myRect.width - dec, dec);
		shape.closePath();
		Area area = new Area(shape);
		area.intersect(new Area(NetUtils.getRoundedRect(getObject(),dec, dec, myRect.width - dec - 1, Tools.CABINET_HEIGHT_LEFT - dec, 10)));
		myRolloverShape = area;
	}

	//CABINET WIDTH
	protected int getCabinetWidthLeft() {
		if (!getObject().hasModel()) {
			return Tools.W_B_CABINET_L - 1;
		}
		return getObject().getHwModel().isConfigurationSingleBox() ? ScaleUtils.scale(56) : 
			   getObject().getHwModel().isConfigurationChainable() ? Tools.W_B_CABINET_L_CHAINED : Tools.W_B_CABINET_L - 1;
	}
	
	//PAINTING
		
	protected void paintShadow() {}
	/**
	 * This method draws exactly what paintHatUp draws; paintShadow is an empty hook that
	 * subclasses can fill.
	 */
	protected void paintHatDown(Graphics2D g) {
		paintTop(g, EqColors.C_BO_OUTER);
        paintOuter(g, EqColors.C_BO_OUTER);
        paintShadow();
	}

	protected void paintHatUp(Graphics2D g) {
		paintTop(g, EqColors.C_BO_OUTER);
        paintOuter(g, EqColors.C_BO_OUTER);
        paintShadow();
	}
	
	protected final void paintTop(Graphics2D g, Color c) {
		ModuleCabinet cab = getObject();
		
		// The header is outlined only when one of these four racks is visible; SFNANT, MODULE or
		// CELLGROUP being visible on its own does not draw it.
		if(
			EqRack.RackImpl.UNIT.isVisible(cab, null) ||
			EqRack.RackImpl.CELL.isVisible(cab, null) ||
			EqRack.RackImpl.OBTS.isVisible(cab, null) ||
			EqRack.RackImpl.OBTS_UNIT.isVisible(cab, null)
		) {
			g.setColor(c);
		    g.draw(getTopShape());
		}    
	}
	
	protected final void paintOuter(Graphics2D g, Color c) {
		g.setColor(c);
        g.draw(getOuterShape());
	}
	
	/*
	 * Initiate painting within the graphics object myGrp.
	 */
	@Override
	protected boolean drawBack() {
		// Connectors are drawn before the hat is filled, so any connector segment inside the outer
		// shape is covered by the hat background.
		paintConnectors();
		paintHat();
		paintRacks();
		return false;
	}
	
	protected void paintConnectors() {
		myGrp.setColor(EqColors.C_BO_OUTER);
		paintChildConnectors(getObject());
	}
	
	/**
	 * Walks the module tree depth-first. Lines are drawn only for objects whose getParentModule is
	 * non-null. Under such an object, a child with no button or a hidden button is skipped
	 * together with its whole subtree, because the continue also bypasses the recursive call.
	 */
	private void paintChildConnectors(ModuleTreeObject object) {
		
		JComponent comp = object.getButton();
		if (comp == null) {
			myLogger.debug("component is null:"+object);
			return;
		}
		int x = comp.getX();
		int y = comp.getY();
		int width = comp.getWidth();
		int height = comp.getHeight();
		for(ModuleTreeObject child : object.getChildModules()) {
			if(child == null) {
				continue;
			}else {
				if(object.getParentModule() != null) {
					JToggleButton button = child.getButton();
					if (button == null || !button.isVisible()) {
						continue;
					}
					// Each connector is an elbow: a vertical line down from the bottom centre of
					// the parent button, then a horizontal line to the child's left edge. A child
					// at y 100 with height 30 gives midy 114. If that child has children of its
					// own, midy becomes 100 plus a scaled 8 instead.
					int midx = x + width / 2;
					int midy = button.getY() + button.getHeight() / 2 - 1;
					if (!child.getChildModules().isEmpty()) {
						midy = button.getY() + ScaleUtils.scale(8);
					}
					
					int connectorWith = button.getX();
					// For EqObject buttons, and for RFChainButtons that are not selected, the
					// horizontal line ends past the left border inset rather than at the raw
					// button edge.
					if ((button instanceof EqObject) || (button instanceof RFChainButton && !button.isSelected())) {
						connectorWith += SizeUtils.getBorderInsets(getObject()).left;
					}
					myGrp.drawLine(midx, y + height, midx, midy);
					myGrp.drawLine(midx, midy, connectorWith, midy);
				}
			}
			paintChildConnectors(child);
		}
	}
	
	protected int getOffset() {
		// The text offset from the superclass applies only while the static connection state is
		// connected; otherwise the text is not shifted.
		if (EqObject.isConnected()) {
			return super.getOffset();
		}
		return 0;
	}
	
	/*
	 * Paints the Cabinet itself
	 */
	protected void paintHat() {
		// Order matters: background, then outline, the focus ring from Tools, text, focus outline
		// and rollover highlight. Each later step draws over the earlier ones.
		paintHatBack();
		// The down style is used only when the button is down and the application is not
		// disconnected; both branches currently draw the same outline.
		if(isDown() && !EqObject.isDisconnected()) {
			paintHatDown(myGrp);
		}else {
			paintHatUp(myGrp);
		}
		
		if(isConnected()) {
			Tools.paintFocus(getObject(), myGrp, getFocusShape());
		}
		
		paintHatText();
		paintFocus();
		
		// The rollover highlight also requires a model that is not editable; a cabinet without a
		// model never shows it.
		if(isRollover() && isConnected()) {
			if (getObject().hasModel() && !getObject().getHwModel().isEditable()) {
				paintRollover();
			}
		}
	}
	
	/*
	 * Paint the background
	 */
	protected void paintHatBack() {
		// A gradient is used only when a bottom colour exists; otherwise myBackTop fills the outer
		// shape as a solid colour.
		if(myBackBottom != null) {
			paintBackGradient(myGrp);
		}else {
			paintBackSolid(myGrp);
		}
	}
	
	protected final void paintBackSolid(Graphics2D g) {
		g.setColor(myBackTop);
		g.fill(getOuterShape());
	}
	
	protected void paintBackGradient(Graphics2D g) {
		Shape shape = getOuterShape();
        Rectangle r = shape.getBounds();
        Paint paintOld = null;
        // A cyclic gradient from myBackTop at the shape's top edge to myBackBottom at its bottom
        // edge. The previous Paint is restored afterwards, so drawing that follows is not
        // affected.
        GradientPaint paint = new GradientPaint(r.x, r.y, myBackTop, r.x, r.y + r.height, myBackBottom, true);
        paintOld = g.getPaint();
        g.setPaint(paint);
        g.fill(shape);
        g.setPaint(paintOld);
	}
	
	protected void paintRollover() {
		NetUtils.drawRollover(myGrp, getRolloverShape());
	}
	
	protected void paintFocus() {
		// The focus outline reuses the rollover shape, drawn in the look-and-feel colour
		// "Button.defaultButtonOutline".
		if(isConnected() && getObject().isFocusOwner()) {
			myGrp.setColor(UIManager.getColor("Button.defaultButtonOutline"));
			myGrp.draw(getRolloverShape());
		}
	}
	
	/**
	 * Paints the text of the Cabinet itself
	 */
	protected void paintHatText() {
		ModuleCabinet guio = getObject();
		String text = guio.getText();
		int offset = getOffset();
		myGrp.setColor(getTextColor());
		setAnti(true);
		int height = myFm.getHeight();
		myFm.getAscent();
		// The baseline sits one font height down, and both coordinates are shifted by getOffset,
		// which is zero when disconnected.
		paintText(text, Tools.G_T_CABINET_L + offset, height + offset);
		setAnti(false);
	}
	
	protected Color getTextColor() {
		// Checks run in priority order: disconnected and not editable, then focus owner, then
		// rollover, then the default colour. Focus and rollover colours apply only when
		// myPaintMode is 0.
		if(EqObject.isDisconnected() && !getObject().isEditable()) {
			return EqColors.C_F_DISCONNECTED;
		}else if(myPaintMode == 0 && getObject().isFocusOwner()) {
			return NetLookAndFeel.getWhite();
		}else if(myPaintMode == 0 && isRollover()) {
			return NetTheme.getTextHoverColor();
		}else {
			return EqColors.C_TEXT_FONT;
		}
	}

	/**
	 * Returns the shared myPoint, which the next call overwrites, so a caller must read it before
	 * calling again. Only icon IDs 1 and 3 get a position.
	 */
	protected Point getIconPosition(int iconID, Icon icon) {
		if(icon == null) return null;
		if(iconID == 1) {
			int x = ScaleUtils.scale(38);
			// The chainable test comes before the single-box test here, which is the opposite
			// order from getCabinetWidthLeft.
			if(getObject().hasModel() && getObject().getHwModel().isConfigurationChainable()) {
				x = ScaleUtils.scale(62) - 1;
			} else if (getObject().hasModel() && getObject().getHwModel().isConfigurationSingleBox()) {
				x = ScaleUtils.scale(15);
			}
			x += SizeUtils.getBorderInsets(getObject()).left;
			int y = (Tools.CABINET_HEIGHT_LEFT / 2) + 3;
			myPoint.setLocation(x,y);
			return myPoint;
		}else if(iconID == 3) {
			// Sets the graphics colour as a side effect before the position of icon 3 is returned;
			// the position is measured from the right edge of myRect.
			myGrp.setColor(Tools.NOKIA_BLUE);
			myPoint.setLocation(myRect.width - Tools.X_I_LOGO, Tools.Y_I_LOGO);
			return myPoint;
		}
		return null;
	}
	
	protected Shape getTopShape() {
		return myTopRect;
	}
	
	protected Shape getOuterShape() {
		return myOuterShape;
	}
	
	protected Shape getRolloverShape() {
		return myRolloverShape;
	}
	
	protected Shape getFocusShape() {
		return myOuterShape;
	}
	
	public boolean mouseOnHat(int x, int y) {
		// Hit-tests against the outline built by the last initPaint, using component coordinates.
		return myOuterShape.contains(x, y);
	}
	
	protected boolean isRollover() {
		return getObject().getMouseOnHat();
	}
	
	protected boolean isFocused() {
		return myFocus;
	}
	
	protected boolean isIconAntialised(int iconID) {
		if (iconID == 3) {
			return true;
		}
		return false;
	}
	
	private void paintRacks() {
		// Visits every rack in enum declaration order; drawRack skips any rack that is not visible
		// for this cabinet.
		for (EqRack.RackImpl r : EqRack.RackImpl.values()) {
			drawRack(r);
		}
	}
	
	private void drawRack(EqRack.RackImpl r) {
		if (!r.isVisible(getObject(), null)) {
			return;
		}
		switch(r) {
		case MODULE: drawModuleRack(); break;
		case UNIT: drawUnitRack(); break;
		case SFNANT: drawSFNAntRack(); break;
		case CELL: drawCellRack(); break;
		case OBTS: drawObtsRack(); break;
		case OBTS_UNIT: drawObtsUnitRack(); break;
		case CELLGROUP: drawCellGroupRack(); break;
		}
	}
	
	//DRAW RACKS
	protected void drawModuleRack() {
		drawRackText(EqRack.RackImpl.MODULE);
		
	}
	
	protected void drawUnitRack() {
		drawRackText(EqRack.RackImpl.UNIT);
		
	}
	
	protected void drawSFNAntRack() {
		drawRackText(EqRack.RackImpl.SFNANT);
		drawRackLines(EqRack.RackImpl.SFNANT, null);
		
	}
	
	/**
	 * Draws an L along the rack's left edge and bottom edge. The bottom line extends past the rack
	 * width by both border insets plus one. Nothing is drawn for modeless cabinets or when the
	 * hardware model has no BB models.
	 */
	protected void drawRackLines(EqRack.RackImpl r, Color c) {
		Rectangle rect = getBounds(getObject(), r);
		
		if (getObject() == null || getObject().isModeless() || getObject().getHwModel().getAllBBModels().isEmpty()) {
			return;
		}else {
			Point point1 = rect.getLocation();
			Point point2 = new Point(point1.x, point1.y + rect.height);
			Point point3 = new Point(point2.x + rect.width + SizeUtils.getBorderInsets().left + SizeUtils.getBorderInsets().right + 1, point2.y);
			drawRackLines(c, point1, point2, point3);
		}
	}
	
	/**
	 * Joins consecutive points with line segments, so fewer than two points draws nothing; a null
	 * colour falls back to COMP_BORDER_COLOR.
	 */
	protected void drawRackLines(Color c, Point ...points) {
		if (c == null) {
			myGrp.setColor(Tools.COMP_BORDER_COLOR);
		}else {
			myGrp.setColor(c);
		}
		
		for (int i = 0; i < points.length  -1; i++) {
			myGrp.drawLine(points[i].x, points[i].y, points[i+1].x, points[i+1].y);
		}
	}
	
	protected void drawCellRack() {
		drawRackText(EqRack.RackImpl.CELL);
		drawRackBounds(EqRack.RackImpl.CELL, null);
		
	}
	
	protected void drawObtsRack() {
		myGrp.setColor(getObject().getBackground());
		getClientBounds(getObject(), EqRack.RackImpl.OBTS);
		
		drawRackText(EqRack.RackImpl.OBTS);
		
	}
	
	protected void drawObtsUnitRack() {
		drawRackText(EqRack.RackImpl.OBTS_UNIT);
		
	}
	
	protected void drawCellGroupRack() {
		drawRackText(EqRack.RackImpl.CELLGROUP);
		
	}
	
	protected void drawModuleRackText() {}
	
	/**
	 * Labels each unit sub-rack in its column; no labels are drawn for single-box configurations.
	 */
	protected void drawUnitRackText() {
		ModuleCabinet cab = getObject();
		if(cab.hasModel() && cab.getHwModel().isConfigurationSingleBox()) {
			return;
		}
		EqFactory factory = cab.getFactory();
		Rectangle rect = getTextBounds(cab, EqRack.RackImpl.UNIT);
		int offset = getObject().getHwModel().isConfigurationChainable() ? Tools.getScaled(9) : Tools.getScaled(6);
		int xStart = rect.x + offset;
		Rectangle r = new Rectangle();
		r.x = xStart;
		r.y = rect.y;
		r.width = Tools.W_B_UNIT - 1;
		r.height = rect.height;
		for(String subRack : EqRack.UNIT_RACKS) {
			int col = EqRack.RackImpl.UNIT.getCol(cab, subRack);
			if(col != -1) {
				// Columns are W_B_UNIT - 1 wide; with xStart 50, a width of 29 and column 2, the
				// label starts at x 108. A column of -1 means the sub-rack is not placed.
				r.x = xStart + col * r.width;
				myGrp.setColor(EqRack.RackImpl.UNIT.getUnitRackFontColor(cab, factory.getClass(subRack)));
				Tools.drawText(null, myGrp, r, EqRack.RackImpl.UNIT.getName(cab, subRack), -10001, -10001, 0, 0, true);
			}
		}
		if(getObject().getNotCommissionedUnits().size() > 0) {
			myGrp.setColor(EqObject.isDisconnected() && !getObject().isEditable() ? EqRack.FONT_COLOR_E : EqRack.FONT_COLOR);
			// The ALD label goes one column width plus 9 pixels past the last placed label, or
			// past xStart if no label was placed.
			r.x += r.width + 9;
			Tools.drawText(null, myGrp, r, "ALD", -10001, -10001, 0, 0, true);
		}
	}
	
	protected void drawSFNAntRackText() {
		
		Tools.drawText(null, myGrp, getTextBounds(getObject(), EqRack.RackImpl.SFNANT), EqRack.RackImpl.SFNANT.getName(getObject(), null), -10002, -10001, Tools.getScaled(12), 0, true);
		// Two labels share the SFNANT text bounds and differ only in their horizontal offset
		// argument.
		Tools.drawText(null, myGrp, getTextBounds(getObject(), EqRack.RackImpl.SFNANT), theRB.getString("EqView.SFNMaster_Text"), -10002, -10001, (-GUIHelper.getScaled(79)), 0, true);
	}
	
	protected void drawCellRackText() {
		Tools.drawText(null, myGrp, getTextBounds(getObject(), EqRack.RackImpl.CELL), EqRack.RackImpl.CELL.getName(getObject(), null), -10002, -10001, Tools.getScaled(12), 0, true);
	}
	
	protected void drawObtsRackText() {
		// The OBTS label is drawn only when the cabinet has other BTS units.
		if (getObject().getOtherBtsUnits().size() > 0) {
			Tools.drawText(null, myGrp, getTextBounds(getObject(), EqRack.RackImpl.OBTS), EqRack.RackImpl.OBTS.getName(getObject(), null), -10002, -10001, Tools.getScaled(6), 0, true);
		}
	}
	
	protected void drawObtsUnitRackText() {}
	
	protected void drawCellGroupRackText() {
		Rectangle textBounds = getTextBounds(getObject(), EqRack.RackImpl.CELLGROUP);
		// The vertical position comes from the cabinet's LCG location. Single-box cabinets use the
		// lite location lifted by a scaled 25 when TRS is shown for system module 1, and by a
		// scaled 23 otherwise.
		textBounds.y = getObject().getLCGLocation();
		if(getObject().hasModel() && getObject().getHwModel().isConfigurationSingleBox()) {
			int yOffset = getObject().isTRSShow((SingleBoxModuleSystem) getObject().getSystemModule(1)) ? ScaleUtils.scale(25) : ScaleUtils.scale(23);
			textBounds.y = getObject().getLCGLocationForLite() - yOffset;
		}
		Tools.drawText(null, myGrp, textBounds, EqRack.RackImpl.CELLGROUP.getName(getObject(), null),
				-10002, -10004, ScaleUtils.scale(12), ScaleUtils.scale(5),
				!isDown() || !isRollover());
		// After the label is drawn, the box is grown by one pixel and framed in the border colour.
		textBounds.height++;
		myGrp.setColor(Tools.COMP_BORDER_COLOR);
		myGrp.draw(textBounds);
	}
	
	protected void drawRackBounds(EqRack.RackImpl r, Color c) {
		Rectangle rect = getBounds(getObject(), r);
		
		// Nothing is drawn for modeless cabinets or for hardware models without BB models, the
		// same rule as drawRackLines.
		if (getObject() == null || getObject().isModeless() || getObject().getHwModel().getAllBBModels().isEmpty()) {
			return;
		}
		if (c == null) {
			myGrp.setColor(Tools.COMP_BORDER_COLOR);
		}else {
			myGrp.setColor(c);
		}
		myGrp.draw(rect);
	}
	
	protected void drawRackText(EqRack.RackImpl r) {
		setAnti(true);
		
		// The rack font and default colour are set before the dispatch; per-rack methods such as
		// drawUnitRackText may change the colour again.
		myGrp.setFont(r.getFont());
		myGrp.setColor(r.getFontColor(getObject(), null));
		
		switch(r) {
		case MODULE: drawModuleRackText(); break;
		case UNIT: drawUnitRackText(); break;
		case SFNANT: drawSFNAntRackText(); break;
		case CELL: drawCellRackText(); break;
		case OBTS: drawObtsRackText(); break;
		case OBTS_UNIT: drawObtsUnitRackText(); break;
		case CELLGROUP: drawCellGroupRackText(); break;
		}
		
		setAnti(false);
	}
	
	protected Rectangle getBounds(ModuleCabinet c, EqRack.RackImpl r) {
		// Copies the layout rectangle, so callers can adjust the result without changing
		// c.myLayout.
		Rectangle rect = new Rectangle(c.myLayout.getR(r));
		
		// When OBTS is hidden, the CELL and CELLGROUP racks stretch to one pixel short of the
		// cabinet's right edge.
		if ((r == EqRack.RackImpl.CELL || 
			 r == EqRack.RackImpl.CELLGROUP) && !EqRack.RackImpl.OBTS.isVisible(c, null)) {
			int width = (c.getWidth() - rect.x - 1);
			rect.width = width;
		}
		
		if (r == EqRack.RackImpl.SFNANT || r == EqRack.RackImpl.CELL) {
			int offset = 0;
			List<ModuleSystem> systemModules = getObject().getSystemModules();
			if (systemModules.size() > 0) {
				// Sorts the list returned by getSystemModules, then takes its last entry to decide
				// the height of the SFNANT and CELL racks.
				Collections.sort(systemModules);
				ModuleSystem lastSystem = systemModules.get(systemModules.size() - 1);
				int lcgLocation = c.getLCGLocation();
				if (lastSystem.isVisible()) {
					offset += lastSystem.getPreferredSize().getHeight();
					// The empty branch keeps the preferred-height offset for anything that is not
					// a single-box system with a model and a variant. A single-box system instead
					// uses its height minus its sub-module height, together with the lite LCG
					// location.
					if (!lastSystem.hasModel() || !lastSystem.getHwModel().isSingleBoxUnit() || lastSystem.getVariant().isEmpty() || !(lastSystem instanceof SingleBoxModuleSystem)) {
					} else {
						SingleBoxModuleSystem singleBoxModuleSystem = (SingleBoxModuleSystem) lastSystem;
						offset = singleBoxModuleSystem.getHeight() - getObject().getSubModulesHeight(singleBoxModuleSystem);
						lcgLocation = c.getLCGLocationForLite();
					}
				} else {
					// A hidden last system adds a fixed scaled 74 pixels instead of its preferred
					// height.
					offset += ScaleUtils.scale(74);
				}			
				// Runs from the header top down to the LCG location plus the offset, less one
				// pixel and the bottom inset. For example, an LCG location of 300, a header top of
				// 20, an offset of 50 and an inset of 2 give 327.
				rect.height = (lcgLocation - (Tools.CABINET_HEIGHT_LEFT - Tools.CABINET_HEIGHT_RIGHT)) + offset - 1 - SizeUtils.getBorderInsets(getObject()).bottom;
			}
		}
		
		return rect;
	}
	
	/**
	 * Gives the header label area of each rack, starting from the rack bounds. MODULE has no
	 * header and returns null. Unit-style racks keep their width less one; SFNANT and CELL use
	 * their preferred width. CELLGROUP moves left by G_R_MODULE_R and takes the scaled preferred
	 * height of ModuleCellGroup.
	 */
	protected Rectangle getTextBounds(ModuleCabinet c, EqRack.RackImpl r) {
		Rectangle rc;
		switch(r) {
			case MODULE: return null;
			case UNIT: 
			case OBTS: 
			case OBTS_UNIT:
				rc = getBounds(c, r);
				rc.width--;
				rc.height = Tools.CABINET_HEIGHT_RIGHT + 1;
				return rc;
			case SFNANT:
				rc = getBounds(c, r);
				rc.width = EqRack.RackImpl.SFNANT.getPreferredWidth(c);
				rc.height = Tools.CABINET_HEIGHT_RIGHT;
				return rc;
			case CELL: 
				rc = getBounds(c, r);
				rc.width = EqRack.RackImpl.CELL.getPreferredWidth(c);
				rc.height = Tools.CABINET_HEIGHT_RIGHT;
				return rc;
			case CELLGROUP: 
				rc = getBounds(c, r);
				rc.x -= Tools.G_R_MODULE_R;
				rc.height = ScaleUtils.scale(SizeUtils.getPreferredSize(ModuleCellGroup.class).height);
				return rc;
		}
		return null;
	}
	
	protected Rectangle getClientBounds(ModuleCabinet c, EqRack.RackImpl r) {
		Rectangle b, tb;
		switch(r){
			case UNIT: 
			case CELL: 
			case OBTS: 
			case OBTS_UNIT: 
				b = getBounds(c, r);
				tb = getTextBounds(c, r);
				// The client area starts at the bottom of the header and fills the rest of the
				// rack height.
				return new Rectangle(b.x, tb.y + tb.height, b.width, b.height - tb.height);
			case CELLGROUP: 
				return null;
		}
		return null;
	}
	
	protected static void error(String s) {
		// Always throws, using s as the message when it is non-null and a generic message
		// otherwise.
		if(s != null) throw new RuntimeException(s);
		throw new RuntimeException("Unexpected Error.");
	}
	
	@Override
	protected void installDefaults(AbstractButton b) {
		super.installDefaults(b);
		// Each installed button gets its own listener, which shows one CursorFactory cursor while
		// the pointer is over the hat and the default one elsewhere.
		b.addMouseMotionListener(new MouseMotionListener(){
			public void mouseMoved(MouseEvent e) {
				ModuleCabinet moduleCabinet = getObject();
				if (moduleCabinet != null) {
					if (isRollover()) {
						moduleCabinet.setCursor(CursorFactory.getCursor(12));
					} else {
						moduleCabinet.setCursor(CursorFactory.getCursor(0));
					}
				}
				
			}
			public void mouseDragged(MouseEvent e){}
		});
		
	}
}
