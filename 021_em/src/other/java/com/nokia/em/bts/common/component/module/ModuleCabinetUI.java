/*
 * Paints a cabinet-shaped equipment object in Swing: a stepped outline, called the hat here, that
 * carries the cabinet's text and icons, followed by each visible rack of the cabinet. createUI
 * hands one shared instance to every component, so the outline shapes are instance fields that
 * initPaint rebuilds before each paint, and the paint and hit-test methods then read them.
 * drawBack paints the hat (background, bevel edges, text, rollover and focus marks) and then the
 * racks. Each rack's text, borders and client area are placed by getBounds, getTextBounds and
 * getClientBounds from the cabinet's layout rectangles.
 */
package com.nokia.em.bts.common.component.module;

import com.jalsalor.laf.util.NetUtils;
import com.jalsalor.widgets.util.ScaleUtils;

import java.awt.Color;
import java.awt.GradientPaint;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Paint;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.Shape;
import java.awt.geom.GeneralPath;

import javax.swing.Icon;
import javax.swing.JComponent;
import javax.swing.plaf.ComponentUI;

public class ModuleCabinetUI extends EqObjectUI {

    // ===============================================================
    //                   Members
    // ===============================================================
	
    private static final ModuleCabinetUI THE_UI = new ModuleCabinetUI();

    /**
     * Band along the right part of the cabinet, from the step at the left width to the unit plus
     * cell width, one right-height tall; drawn only while a unit, cell or other-BTS rack is
     * visible.
     */
    protected Rectangle myTopRect = new Rectangle();
    /**
     * Closed stepped polygon used to fill the background, draw the border and hit-test the mouse;
     * the other paths are insets or edges of the same outline.
     */
    private GeneralPath myOuterShape = new GeneralPath();
    private GeneralPath myInnerTopShape = new GeneralPath();
    private GeneralPath myInnerBottomShape = new GeneralPath();
    private GeneralPath myRolloverShape = new GeneralPath();
    private GeneralPath myFocusShape = new GeneralPath();

    // ===============================================================
    //                   Constructors
    // ===============================================================
   
    protected ModuleCabinetUI() {        
    }
    
    // ===============================================================
    //                   Public Methods
    // ===============================================================
   
    // From ComponentUI:
    public static ComponentUI createUI(JComponent c) {
        return THE_UI;
    }

    // ===============================================================
    //                   Protected Methods
    // ===============================================================
    
    @Override
    protected ModuleCabinet getObject() {
        // Narrows the component from EqObjectUI to ModuleCabinet; this UI is only expected on
        // ModuleCabinet components, otherwise the cast throws ClassCastException.
        return (ModuleCabinet)super.getObject();
    }

    @Override
    protected int initPaint(Graphics g, JComponent c) {
        int r = super.initPaint(g,c);
        // A nonzero result from the superclass ends painting setup early, so the shapes keep the
        // values from the previous paint.
        if(r!=0) return r;
       
        myWorkRect.setBounds( 0,0,0,0);

        // Shapes are rebuilt on every paint because they depend on myRect.width and on the pressed
        // state of whichever component is being painted with this shared instance.
        doInitPaint();
       
        return 0;
    }

    protected void doInitPaint() {
        initTopShape();
        initOuterShape();
        initRolloverShape();
        initFocusShape();
        initInnerTopShape();
        initInnerBottomShape();
    }
    
    /**
     * Width adds the unit and cell rack widths; y is the left height minus the right height, e.g.
     * 40 and 16 give a band at y 24 that is 16 tall.
     */
    protected void initTopShape()
    {
        int w = getBounds( getObject(), EqRack.Rack.UNIT).width + getBounds( getObject(), EqRack.Rack.CELL).width ;
        myTopRect.setBounds( getCabinetWidthLeft(), Tools.CABINET_HEIGHT_LEFT - Tools.CABINET_HEIGHT_RIGHT, w, Tools.CABINET_HEIGHT_RIGHT);
    }

    /**
     * Traces the outline clockwise from the top-left: down the full left height, right to the
     * step, up to the right-hand height, across to the last pixel column (width minus one) and
     * back to the top.
     */
    protected void initOuterShape()
    {
        myOuterShape.reset();
        myOuterShape.moveTo( 0, 0);
        myOuterShape.lineTo( 0, Tools.CABINET_HEIGHT_LEFT);

        myOuterShape.lineTo( getCabinetWidthLeft(), Tools.CABINET_HEIGHT_LEFT);
        myOuterShape.lineTo( getCabinetWidthLeft(), Tools.CABINET_HEIGHT_LEFT - Tools.CABINET_HEIGHT_RIGHT);

        myOuterShape.lineTo( myRect.width - 1, Tools.CABINET_HEIGHT_LEFT - Tools.CABINET_HEIGHT_RIGHT);
        myOuterShape.lineTo( myRect.width - 1, 0);

        myOuterShape.closePath();
    }

    /**
     * Same outline as initOuterShape inset by x on every side; the inset grows by one while
     * pressed so the mark follows the shifted look. Example: at width 200, the right edge sits at
     * 198 normally and 197 when down.
     */
    protected void initRolloverShape()
    {
        int x = isDown() ? 2 : 1;
        myRolloverShape.reset();
        myRolloverShape.moveTo( x, x);
        myRolloverShape.lineTo( x, Tools.CABINET_HEIGHT_LEFT - x);

        myRolloverShape.lineTo( getCabinetWidthLeft() - x, Tools.CABINET_HEIGHT_LEFT - x);
        myRolloverShape.lineTo( getCabinetWidthLeft() - x, Tools.CABINET_HEIGHT_LEFT - Tools.CABINET_HEIGHT_RIGHT - x);

        myRolloverShape.lineTo( myRect.width - 1 - x, Tools.CABINET_HEIGHT_LEFT - Tools.CABINET_HEIGHT_RIGHT - x);
        myRolloverShape.lineTo( myRect.width - 1 - x, x);

        myRolloverShape.closePath();
    }

    /**
     * Inset one pixel further than the rollover path (2, or 3 while pressed), so focus and
     * rollover marks can show together without overlapping.
     */
    protected void initFocusShape()
    {
        int x = isDown() ? 3 : 2;
        myFocusShape.reset();
        myFocusShape.moveTo( x, x);
        myFocusShape.lineTo( x, Tools.CABINET_HEIGHT_LEFT - x);

        myFocusShape.lineTo( getCabinetWidthLeft() - x, Tools.CABINET_HEIGHT_LEFT - x);
        myFocusShape.lineTo( getCabinetWidthLeft() - x, Tools.CABINET_HEIGHT_LEFT - Tools.CABINET_HEIGHT_RIGHT - x);

        myFocusShape.lineTo( myRect.width - 1 - x, Tools.CABINET_HEIGHT_LEFT - Tools.CABINET_HEIGHT_RIGHT - x);
        myFocusShape.lineTo( myRect.width - 1 - x, x);

        myFocusShape.closePath();
    }
    
    /**
     * Returns Tools.W_B_CABINET_L minus one whether or not the cabinet has a model; all outline
     * paths use this as the x of the step.
     */
    protected int getCabinetWidthLeft()
    {
        if( !getObject().hasModel())
            return Tools.W_B_CABINET_L - 1;

        return Tools.W_B_CABINET_L - 1;
    }

    /**
     * Open path along the left and top inner edges, one pixel inside the outline; paired with
     * initInnerBottomShape to give a bevel.
     */
    protected void initInnerTopShape()
    {
        myInnerTopShape.reset();
        myInnerTopShape.moveTo( 1, Tools.CABINET_HEIGHT_LEFT - 1);
        myInnerTopShape.lineTo( 1, 1);
        myInnerTopShape.lineTo( myRect.width - 2, 1);
    }

    /**
     * Open path along the bottom and right inner edges, following the step one pixel inside the
     * outline and stopping at y 2 so it does not meet the inner top edge.
     */
    protected void initInnerBottomShape()
    {
        myInnerBottomShape.reset();
        myInnerBottomShape.moveTo( 2, Tools.CABINET_HEIGHT_LEFT - 1);
        myInnerBottomShape.lineTo( getCabinetWidthLeft() - 1, Tools.CABINET_HEIGHT_LEFT - 1);

        myInnerBottomShape.lineTo( getCabinetWidthLeft() - 1, Tools.CABINET_HEIGHT_LEFT - Tools.CABINET_HEIGHT_RIGHT - 1);
        myInnerBottomShape.lineTo( myRect.width - 2, Tools.CABINET_HEIGHT_LEFT - Tools.CABINET_HEIGHT_RIGHT - 1);

        myInnerBottomShape.lineTo( myRect.width - 2, 2);
    }
    
    /**
     * Pressed look: same outer colour as paintHatUp but the bevel colours come from the _D
     * constants instead of the _U ones.
     */
    protected void paintHatDown( Graphics2D g)
    {
        paintTop( g, EqColors.C_BO_OUTER);
        paintOuter( g, EqColors.C_BO_OUTER);

        paintInnerTop( g, EqColors.C_BO_INNER_TOP_D);
        paintInnerBottom( g, EqColors.C_BO_INNER_BOT_D);
    }

    protected void paintHatUp( Graphics2D g)
    {
        paintTop( g, EqColors.C_BO_OUTER);
        paintOuter( g, EqColors.C_BO_OUTER);

        paintInnerTop( g, EqColors.C_BO_INNER_TOP_U);
        paintInnerBottom( g, EqColors.C_BO_INNER_BOT_U);
    }

    protected final void paintTop( Graphics2D g, Color c)
    {
        ModuleCabinet cab = getObject();

        // The top band is only outlined when at least one of the four listed racks is visible;
        // MODULE and CELLGROUP alone do not trigger it.
        if( EqRack.Rack.UNIT.isVisible( cab, null)
                || EqRack.Rack.CELL.isVisible( cab, null)
                || EqRack.Rack.OBTS.isVisible( cab, null)
                || EqRack.Rack.OBTS_UNIT.isVisible( cab, null))
        {
            g.setColor( c);
            g.draw( getTopShape());
        }
    }
    
    protected final void paintOuter( Graphics2D g, Color c)
    {
        g.setColor( c);
        g.draw( getOuterShape());
    }

    protected void paintInnerTop( Graphics2D g, Color c)
    {
        g.setColor( c);
        g.draw( getInnerTopShape());
    }

    protected void paintInnerBottom( Graphics2D g, Color c)
    {
        g.setColor( c);
        g.draw( getInnerBottomShape());
    }

    // From EqObjectUI:
    protected boolean drawBack() {
        // Hat first, then racks, so rack text and borders are drawn over the hat background.
        paintHat();
        paintRacks();
        return false;
    }
	
    // No offset while disconnected
    protected int getOffset() {
	    if (EqObject.isConnected()) {
		    return super.getOffset();
	    }
        return 0;
	}

    // ===============================================================
    //                   Template Methods Implementations
    // ===============================================================

    protected void paintHat() {
        // Order matters: background fill first, then borders and text over it, then rollover and
        // focus marks on top. The pressed look is only used while connected; when disconnected the
        // raised look is drawn even if isDown is true.
        paintHatBack(); 
        if( isDown() && !EqObject.isDisconnected())
            paintHatDown( myGrp);
        else 
            paintHatUp( myGrp);
        paintHatText();
        if( isRollover() && isConnected())
            paintRollover();
        if( isFocused() && isConnected())
            paintFocus();
    }
    
    protected void paintHatBack() {
       // A gradient is used only when a bottom colour is set; otherwise the top colour fills the
       // outline.
       if( myBackBottom != null) paintBackGradient( myGrp);
       else paintBackSolid( myGrp);
    }

    protected final void paintBackSolid( Graphics2D g) {
        g.setColor( myBackTop);
        g.fill( getOuterShape());
    }
    
    protected void paintBackGradient( Graphics2D g)
    {
        Shape s = getOuterShape();
        Rectangle r= s.getBounds();
        // Vertical gradient over the outline's bounding box from its top to its bottom row; the
        // true argument makes it cyclic.
        GradientPaint gp = new GradientPaint( 
                r.x, r.y, myBackTop, 
                r.x, r.y + r.height, myBackBottom, true);
        
        Paint oldPaint = g.getPaint();
        g.setPaint( gp);
        g.fill( s);
        // Restores the previous paint so later draws on the shared Graphics are not tinted by the
        // gradient.
        g.setPaint( oldPaint);
    }

    protected void paintRollover() {
        NetUtils.drawRollover(myGrp, getRolloverShape());
    }
    
    protected void paintFocus() {
        NetUtils.drawFocus(myGrp, getFocusShape());
    }
    
    protected void paintHatText() {
        String text = getObject().getText();
        // The offset moves the text right and down by the same amount, e.g. offset 1 puts the
        // baseline at font height plus one.
        int dd = getOffset();
        
        myGrp.setColor( getTextColor());
        // Antialiasing is turned on only around drawString and switched off again so the shape
        // outlines stay crisp.
        setAnti( true);
            int w = myFm.getHeight();
            myFm.getAscent();
            myGrp.drawString( text, Tools.G_T_CABINET_L + dd, w + dd);
        setAnti( false);
    }
    
    protected Color getTextColor() {
        return EqObject.isDisconnected() ? EqColors.C_F_DISCONNECTED : EqColors.C_F_NOKIA;
    }
    
    // From EqObjectUI:
    protected Point getIconPosition( int idx, Icon icon) {
        // Returns the same myPoint object for every index, so a caller must read or copy it before
        // asking for another icon position.
        if( icon == null) return null;
        
	    if (idx == 1) {
	        // Icon 1 is centred in the left part of the hat, then moved 6 pixels left; e.g. left
	        // width 60 and icon width 16 give x 60/2 - 8 - 6 = 16, and y is half the left height
	        // plus 3.
	        int cx = getCabinetWidthLeft()/2 - icon.getIconWidth()/2 - 6;
	        int cy = Tools.CABINET_HEIGHT_LEFT/2+3;
	        myPoint.setLocation(cx, cy);
	    	return myPoint;
	    }
	    if( idx == 3) {
	        myGrp.setColor(Tools.NOKIA_BLUE);
	        // Icon 3 is placed a fixed distance from the right edge, so it follows the cabinet
	        // width.
	        myPoint.setLocation( myRect.width - Tools.X_I_LOGO, Tools.Y_I_LOGO);
	        return myPoint;
	    }
	    
	    return null;
	}
	
    protected Shape getTopShape() { return myTopRect; }
    protected Shape getOuterShape() {return myOuterShape; }
    protected Shape getInnerTopShape() {return myInnerTopShape; }
    protected Shape getInnerBottomShape() {return myInnerBottomShape; }
    protected Shape getRolloverShape() { return myRolloverShape; }
    protected Shape getFocusShape() { return myFocusShape; }

    // ===============================================================
    //                   Status Methods
    // ===============================================================

    public boolean mouseOnHat( int x, int y) {
        // Hit test uses the outline built by the most recent initPaint on this shared instance.
        return myOuterShape.contains(x, y);
    }
    
    protected boolean isRollover() {
        return getObject().getMouseOnHat();
    }
    
    protected boolean isFocused() {
        return myFocus;
    }
    
    protected boolean isIconAntialised( int idx) {
        // Only icon 3 is drawn antialiased.
        return idx == 3;
    }
    // ===============================================================
    //                   Drawing of Racks
    // ===============================================================

    private void paintRacks() {
    	
        // Racks are drawn in enum declaration order, so a later rack paints over an earlier one
        // where they overlap.
        EqRack.Rack[] racks = EqRack.Rack.values();
        for (EqRack.Rack rack : racks) {
            drawRack(rack);
        }
    }
    
    private void drawRack(EqRack.Rack rack) {
        
        // Invisible racks are skipped before dispatch, so the draw methods below can assume their
        // rack is visible.
        if(!rack.isVisible( getObject(), null)) return;
        
        switch (rack) {
            case MODULE     : drawModuleRack();     break;
            case UNIT       : drawUnitRack();       break;
            case CELL       : drawCellRack();       break;
            case OBTS       : drawObtsRack();       break;
            case OBTS_UNIT  : drawObtsUnitRack();   break;
            case CELLGROUP  : drawCellGroupRack();  break;
        }
    }

    
    
    protected void drawModuleRack() {
        drawRackText( EqRack.Rack.MODULE);
    }
    
    protected void drawUnitRack() {
        drawRackText( EqRack.Rack.UNIT);
    }
    
    protected void drawCellRack() {
        
        drawRackText( EqRack.Rack.CELL);
        // Passing null selects Tools.COMP_BORDER_COLOR in drawRackBounds.
        drawRackBounds( EqRack.Rack.CELL, null);

    }

    protected void drawObtsRack() {
        myGrp.setColor( getObject().getBackground());
        getClientBounds( getObject(), EqRack.Rack.OBTS);
        drawRackText( EqRack.Rack.OBTS);
    }

    protected void drawObtsUnitRack() {
        drawRackText( EqRack.Rack.OBTS_UNIT);
    }
    
    protected void drawCellGroupRack() {
        drawRackText( EqRack.Rack.CELLGROUP);
    }
    
    // Text
    
    protected void drawModuleRackText() { }
 
    protected void drawUnitRackText() {
    	ModuleCabinet cab = getObject();
    	EqFactory f = cab.getFactory();
    	
    	Rectangle tr = getTextBounds( cab, EqRack.Rack.UNIT);
    	// Columns start 6 pixels inside the unit text area; each column slot is one unit width
    	// plus the layout gap.
    	int cx = tr.x + Tools.GAP_6PX;
    	
        Rectangle r = new Rectangle();
        r.x = cx;
        r.y = tr.y;
        r.width = Tools.W_B_UNIT + EqAreaLayout.GAP_X;
        r.height = tr.height;
	
	    for (String uinfo : EqRack.UNIT_RACKS) {
	    	int l = EqRack.Rack.UNIT.getCol( cab, uinfo);
	    	if(l == -1) continue;
	        // Column l sits l slots right of the start, e.g. column 2 with slot 50 and start 10
	        // gives x 110; entries with column -1 are not drawn.
	        r.x = cx + (l * r.width);
	        myGrp.setColor(EqRack.Rack.UNIT.getUnitRackFontColor( cab, f.getClass(uinfo)));
	    	Tools.drawText( myGrp, r, EqRack.Rack.UNIT.getName(cab, uinfo), -10001, -10001, 0, 0);
	    }
		
	    if (getObject().getNotCommissionedUnits().size() > 0) {
			
			myGrp.setColor(EqObject.isDisconnected() ? EqRack.FONT_COLOR_E : EqRack.FONT_COLOR);
	        // The ALD label goes one slot plus 9 pixels right of the last column drawn in
	        // iteration order, or of the start if no column was drawn.
	        r.x += r.width + 9;
			Tools.drawText( myGrp, r, "ALD", -10001, -10001, 0, 0);
		}
    }

    protected void drawCellRackText() {
        Tools.drawText( myGrp, getTextBounds(getObject(), EqRack.Rack.CELL), 
                EqRack.Rack.CELL.getName( getObject(), null), -10002, -10001, Tools.getScaled(12),  0);
    }

    protected void drawObtsRackText() {
        // The other-BTS heading is drawn only when the cabinet has at least one other-BTS unit.
        if (getObject().getOtherBtsUnits().size() > 0) {
            Tools.drawText( myGrp, getTextBounds( getObject(), EqRack.Rack.OBTS), 
                    EqRack.Rack.OBTS.getName( getObject(), null), -10002, -10001, Tools.getScaled(6), 0 );
        }
    }

    protected void drawObtsUnitRackText() { }
    
    protected void drawCellGroupRackText() {
        Rectangle r = getTextBounds( getObject(), EqRack.Rack.CELLGROUP);
        // The text row's y comes from the cabinet's cell group location rather than from the
        // layout rectangle.
        r.y = getObject().getLCGLocation();
        Tools.drawText( myGrp, r,  
                EqRack.Rack.CELLGROUP.getName( getObject(), null), -10002, -10004, ScaleUtils.scale(12), ScaleUtils.scale(5));
        // Grown by one pixel before drawing the frame around the label; the rectangle is a fresh
        // copy, so the layout is not changed.
        r.height++;
        myGrp.setColor( Tools.COMP_BORDER_COLOR);
        myGrp.draw( r);
    }    
    
    // Helper
    
    protected void drawRackBounds( EqRack.Rack rack, Color c) {
        
        if( c == null) myGrp.setColor( Tools.COMP_BORDER_COLOR);
        else myGrp.setColor( c);
        
        Rectangle r = getBounds( getObject(), rack);
        myGrp.draw( r);
    }
    
    protected void drawRackText( EqRack.Rack rack) {
        setAnti( true);
            // Font and colour are set per rack before dispatch; drawUnitRackText then overrides
            // the colour for each unit entry.
            myGrp.setFont( rack.getFont());
            myGrp.setColor( rack.getFontColor( getObject(), null));
            
            switch( rack) {
                case MODULE: drawModuleRackText(); break;
                case UNIT:   drawUnitRackText();   break;
                case CELL:   drawCellRackText();   break;
                case OBTS:   drawObtsRackText();   break;
                case OBTS_UNIT: drawObtsUnitRackText(); break;
                case CELLGROUP: drawCellGroupRackText(); break;
            }

        setAnti( false);
    }
 
    // ===============================================================
    //                   Get Dimensions
    // ===============================================================

    protected Rectangle getBounds( ModuleCabinet cab, EqRack.Rack rack) {
        // Copies the layout rectangle, so callers may change the result without touching the
        // layout.
        Rectangle r = new Rectangle( cab.myLayout.getR( rack));
                       
        if( rack == EqRack.Rack.CELL || rack == EqRack.Rack.CELLGROUP)
            if( !EqRack.Rack.OBTS.isVisible( cab, null)) 
                r.width = cab.getParentWidth() - r.x - 1; 
        if( rack == EqRack.Rack.CELL) r.height--;
        
        return r;
    }
    
    protected Rectangle getTextBounds( ModuleCabinet cab, EqRack.Rack rack) {
        
        switch( rack) {
        
            // Header strip for these racks: full rack width less one, and one pixel taller than
            // the right-hand cabinet height; MODULE gets null.
            case UNIT:
            case OBTS:
            case OBTS_UNIT: {
                Rectangle r = getBounds( cab, rack);
                r.width--;
                r.height = Tools.CABINET_HEIGHT_RIGHT + 1;
                return r;
            }
            case CELL: {
                Rectangle r = getBounds( cab, rack);
                r.width = EqRack.Rack.CELL.getPreferredWidth( cab);
                r.height = Tools.CABINET_HEIGHT_RIGHT;
                return r;
            }
            case CELLGROUP: {
                Rectangle r = getBounds( cab, rack);
                // Shifted left by Tools.G_R_MODULE_R and sized to a cell group's preferred height.
                r.x -= Tools.G_R_MODULE_R;
                r.height = SizeUtils.getPreferredSize(ModuleCellGroup.class).height;
                return r;
            }
        }
        
        return null;
    }
        
    protected Rectangle getClientBounds( ModuleCabinet cab, EqRack.Rack rack) {

        switch( rack) {
            
            case UNIT: 
            case CELL: 
            case OBTS: 
            case OBTS_UNIT: {
                Rectangle r = getBounds( cab, rack);
                Rectangle t = getTextBounds( cab, rack);
                // Client area is the rack minus its header strip, e.g. a rack 100 tall at y 30
                // with a 17 pixel header gives y 47 and height 83.
                return new Rectangle( r.x, t.y + t.height, r.width, r.height - t.height);
            }
            case CELLGROUP: {
                return null;
            }
        }

	    return null;
	}

    protected static void error(String msg) {
		
        // A null message is replaced by a generic one, so the exception always carries a message.
        if (msg != null)
			throw new RuntimeException(msg);
		else
			throw new RuntimeException("Unexpected Error.");
	}    
    
}
