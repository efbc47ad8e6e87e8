/*
 * Paints a Rel4ModuleSystemIndoor module as its Swing UI delegate. Each paint hook reads the
 * component, its BBModel and the cabinet's "hwselection" client property, and uses them to choose
 * between a hardware-selection layout and a normal layout. The top band, getPluggableSlotHeight
 * high, holds the pluggable FSP slots, and the area below it holds the name and icons. The name,
 * icon and gradient positions all come from the FSP preferred height minus 1, multiplied by the
 * maximum FSP count. Drawing goes through the inherited fields myGrp, myFm, myRect and myPoint.
 */
package com.nokia.em.bts.common.component.module;

import com.nokia.em.bts.common.commissioning.hwselection.HWSelectionRel4IndoorModuleView;
import com.nokia.em.bts.common.hwmodel.BBModel;
import com.nokia.em.bts.coreasset.configuration.Unit;
import com.nokia.laf.NetTheme;
import com.nokia.laf.util.GradientUtils;
import com.nokia.laf.util.NetUtils;
import com.nokia.widgets.util.ScaleUtils;

import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.GradientPaint;
import java.awt.Graphics2D;
import java.awt.Insets;
import java.awt.Paint;
import java.awt.Point;
import java.awt.RenderingHints;
import java.awt.Shape;

import javax.swing.Icon;
import javax.swing.JComponent;
import javax.swing.plaf.ComponentUI;

public class Rel4ModuleSystemIndoorUI extends ModuleUI
{
    public static final int ANOTHERTECHNOLOGY_FSP_NUMBER_3 = 3;

    private static final int MAXNUMBER_OF_FSP_3 = 3;
    
    /**
     * createUI ignores its argument and returns this one instance for every component, so every
     * value a paint needs is read from getObject() each time.
     */
    private static final Rel4ModuleSystemIndoorUI THE_UI = new Rel4ModuleSystemIndoorUI();

    public static ComponentUI createUI(JComponent c)
    {
        return THE_UI;
    }
    
    @Override
    protected Rel4ModuleSystemIndoor getObject()
    {
        // The cast throws ClassCastException if this delegate is installed on any other component
        // type.
        return (Rel4ModuleSystemIndoor) super.getObject();
    }
    
    @Override
    public boolean contains(JComponent c, int x, int y)
    {
        // Outside the slot band (at or right of the width, or at or below getPluggableSlotHeight),
        // or with no model, hit testing uses the base rule. Inside the band, only points over a
        // child component count, so clicks in gaps between children pass through.
        if ((getObject() == null) 
                || x >= getObject().getWidth() 
                || y >= getObject().getPluggableSlotHeight()
                || getObject().getHwModel() == null) 
        {
            return super.contains(c, x, y);
        }
            
        Point point = new Point(x, y);
        
        for (Component comp : c.getComponents()) {
            if (comp.getBounds().contains(point)) {
                return super.contains(c, x, y);
            }
        }
        
        return false;
    }
    
    @Override
    protected void drawName()
    {
        Rel4ModuleSystemIndoor guio = getObject();
        Font oldFont = guio.getFont();
        BBModel model = guio.getHwModel();
        
        if (oldFont == null || model == null) {
            return;
        }
        
        String type = model.getType();
        
        // An empty type means no label is drawn.
        if (type.length() == 0) {
            return;
        }
        
        String variant = model.getVariant();
        
        // The "Coreasset_Unknown" marker variant is dropped so it never shows up in the fallback
        // name type + variant.
        if (variant.equals("Coreasset_Unknown")) {
            variant = "";
        }
        
        Dimension fspDimension = SizeUtils.getPreferredSize(ModuleFSP.class);
        Dimension fsmDimension = SizeUtils.getPreferredSize(Rel4ModuleSystemIndoor.class);
        // One pixel less than the FSP preferred height is used as the per-slot step, the same step
        // used by getRel4IconY and getRel4SystemModuleY.
        int fspHight = (int)fspDimension.getHeight() - 1;
        int fsmHight = (int)fsmDimension.getHeight();
        // The max number of pluggable FSPs. For another technology FSPs, get 3 directly. 
        // For other ones, need read from model.        
        int maxNumFSP = model.isAnotherTechnology() 
                        ? MAXNUMBER_OF_FSP_3 : model.getMaxNumberOfPluggableFSPs();
        int x = ScaleUtils.scale(6);
        // Centres the baseline in the area below the FSP stack. For example, maxNumFSP 3, fspHight
        // 20, fsmHight 100 and ascent 10 give y = 60 + (100 - 60) / 2 + 5 = 85.
        int y = maxNumFSP * fspHight + (fsmHight - maxNumFSP * fspHight) / 2 + myFm.getAscent() / 2;
        
        myGrp.setColor(getFontColor());
        
        // Master units get bold text; oldFont is set back afterwards so later text is not bold.
        if (isMaster(model)) {
            Font newFont = oldFont.deriveFont(Font.BOLD);
            myGrp.setFont(newFont);
        }
        
        String extra = model.getUnitName();
        // The unit name is used unless it is the "Coreasset_Unknown" marker (compared
        // case-insensitively); in that case type + variant is used.
        String name = !extra.equalsIgnoreCase("Coreasset_Unknown") ? extra : type + variant;

        paintText(name, x + myOffset, y + myOffset);
        myGrp.setFont(oldFont);
    }

    private boolean isMaster(BBModel model) {
        // Rel4 indoor units use the OM master flag instead of the general master flag.
        return model.isRel4IndoorUnit() ? model.isOMMaster() : model.isMaster();
    }

    @Override
    protected void drawChildren() 
    {
        Rel4ModuleSystemIndoor eq = getObject();
        BBModel bbModel = eq.getHwModel();
        int egWidth = eq.getWidth();
        int egHeight = eq.getHeight();
        // A missing "hwselection" property counts as false, which selects normal mode.
        boolean isHWSelection = Boolean.TRUE
                        .equals(eq.getCabinet().getClientProperty("hwselection"));
        
        if (isHWSelection) {
            // egWidth and egHeight were read before this resize, so this paint still uses the size
            // from before setSize.
            eq.setSize(ScaleUtils.scale(eq.getNormalSize()));
        }
                
        // Only models that take pluggable signal processors, or that are of another technology,
        // get slot drawing; for all others this method paints nothing.
        if (bbModel != null 
                        && (bbModel.supportsPluggableSignalProcessors()
                                        || bbModel.isAnotherTechnology())) 
        {
            myGrp.setColor(EqColors.C_B_DEFAUT);
            int threeFSPHeight = eq.getPluggableSlotHeight();
            int fsmHeight = 0;
            
            // fsmHeight stays 0 for the selected module, so the fill covers only the slot band;
            // for any other module it reaches the full height.
            if (!eq.isSelectedModule()) {
                fsmHeight = eq.getHeight() - threeFSPHeight;
            }
            
            // Fill the simple three FSPs Shows them as a whole.
            Insets inset = eq.getInsets();
            
            // In HWSelection mode, just fill a retangle and draw a shape like mask.
            if (isHWSelection) {
                myGrp.fillRect(inset.left, inset.top, egWidth - 1, threeFSPHeight + fsmHeight);
            } else {
                // Normal mode fills the slot band plus 2 pixels, or the whole height when the
                // unit's "existHWselection" attribute is "FALSE" in any case.
                int rel4ModuleHeight = threeFSPHeight + 2;
                Unit unit = eq.getHwModel().getCoreModel();
                String existInHWView = unit.getCustomAttributeValue("existHWselection");
                if (existInHWView != null && "FALSE".equalsIgnoreCase(existInHWView)) {
                    rel4ModuleHeight = egHeight;
                }
                
                // An unknown stack order inside a subrack configuration gets a plain rounded fill.
                // Otherwise 3 for SLOT0, or 7 for any other order, is passed as the first
                // straight-edge argument, with 5 as the second.
                if ("Coreasset_Unknown".equals(bbModel.getOrderInStack()) 
                        && getObject().isSubrackConfiguration()) 
                {
                    myGrp.fill(NetUtils.getRoundedRect(null, 0, 1, egWidth, rel4ModuleHeight - 1, 10));
                } else {
                    boolean isLeftSlot = ModuleIndoorSubrack.OrderInStack.SLOT0.getValue().equals(
                                    bbModel.getOrderInStack());
                    int firstStraightEdge = isLeftSlot ? 3 : 7;
                    myGrp.fill(NetUtils.getRoundedRect(null, 0, 1, egWidth, rel4ModuleHeight - 1, 
                                    10, 5, firstStraightEdge));
                }
                
                myGrp.setColor(EqColors.C_BO_OUTER);

                // Draw back-ground Shape for normal multiple FSPs with one signal processor.
                for (int i = 0; i < ModuleIndoorSubrack.OrderInStack.values().length; i++) {
                    paintFspBackGroundShape(egWidth, threeFSPHeight, bbModel.getOrderInStack());
                }
            }

            // In HW Selection mode, need paint the shape for entire MPRFSMn
            myGrp.setColor(EqColors.C_BO_OUTER);
            // fspNumber always comes from the model here, even for another-technology units, which
            // drawName counts as 3.
            int fspNumber = bbModel.getMaxNumberOfPluggableFSPs();
            if (isHWSelection) {
                paintFSMInHWSelection();
            }
            
            boolean fspSelectorVisible = Boolean.TRUE.equals(eq.getCabinet().getClientProperty("hwselection.fspSelectorVisible"));
            
            if (isHWSelection && fspSelectorVisible) {
                // In HW Selection mode, draw "Add FSP" text on top of FSP modules.
                myGrp.setColor(Color.BLACK);
                String addFSPText = eq.getFSPText();
                int x = ScaleUtils.scale(6) + eq.getInsets().left;
                int y = ScaleUtils.scale(17);
                // The mandatory asterisk shows only while no system module in the cabinet has any
                // FSP submodule; an empty module list makes allMatch true.
                boolean isShowAsterisk = eq.getCabinet().getSystemModules()
                                .stream().allMatch(systemModule ->
                                    systemModule.getFSPSubModules().size() == 0);
                
                // The selected module labels every slot: first at scale(17), then fspNumber - 1
                // more, each a third of the band lower. At scale 1 with fspNumber 3 and a band of
                // 90, the labels sit at 17, 47 and 77.
                if (eq.isSelectedModule()) {
                    paintText(addFSPText, x, y);
                    Tools.paintMandatoryAsterisk(myGrp, eq, x, y, isShowAsterisk);
                }
                
                myGrp.setColor(EqColors.C_BO_OUTER);

                // Paint "Add FSPs" on the each FSP module area.
                myGrp.setColor(Color.BLACK);
                
                for (int i = 0; i < fspNumber - 1; i++) {
                    y += threeFSPHeight / 3;
                    
                    // Paint only when the module is selected
                    if (eq.isSelectedModule()) {
                        paintText(addFSPText, x, y);
                        Tools.paintMandatoryAsterisk(myGrp, eq, x, y, isShowAsterisk);
                    }
                }

                // An unselected module gets only one label, because y kept advancing in the loop
                // without painting. With fspNumber 3 and band 90 it lands at 17 + 60 + 30 + 3 =
                // 110 at scale 1.
                if (!eq.isSelectedModule()) {
                    myGrp.setColor(EqColors.C_BO_OUTER);
                    myGrp.setColor(Color.BLACK);
                    // Paint the last FSP module;
                    y += (threeFSPHeight / 3) + ScaleUtils.scale(3);
                    paintText(addFSPText, x, y);
                    myGrp.setColor(EqColors.C_BO_OUTER);
                    myGrp.setColor(Color.BLACK);
                }
            }
        }
    }
    
    /**
     * Draw the original FSMs shape.
     */
    private void paintFSMInHWSelection() {
        Rel4ModuleSystemIndoor eq = getObject();
        int egWidth = eq.getWidth();
        int egHeight = eq.getHeight();
        int threeFSPHeight = eq.getPluggableSlotHeight();
        BBModel bbModel = eq.getHwModel();
        int fspNumber = bbModel.getMaxNumberOfPluggableFSPs();
        Insets inset = eq.getInsets();
        int firstPointX = inset.left;
        int firstPointY = inset.top;
        int secondPointX = egWidth;
        int secondPointY = inset.top;
        Container container = eq.getParent();
        int unitSelectorWidth = 0;
        
        // The vertical divider further down is drawn only when the parent is a
        // HWSelectionRel4IndoorModuleView whose selector has non-zero width.
        if (container instanceof HWSelectionRel4IndoorModuleView) {
            HWSelectionRel4IndoorModuleView rel4IndoorModuleView 
                    = (HWSelectionRel4IndoorModuleView) container;
            unitSelectorWidth = rel4IndoorModuleView.getSelector().getWidth();
        }
        
        // "LeftSide" passes 3 and "RightSide" passes 7 as the straight-edge argument of the
        // outline; the right side also gets a disabled-colour line at its left inset. Any other
        // slot value draws no outline.
        if ("LeftSide".equals(eq.getSlot())) {
            Shape shape = NetUtils.getRoundedPath(eq, firstPointX, firstPointY, egWidth, 
                            egHeight, 10, 3, false);
            myGrp.draw(shape);
        } else if ("RightSide".equals(eq.getSlot())) {
            Shape shape = NetUtils.getRoundedPath(eq, firstPointX, firstPointY, egWidth, 
                            egHeight, 10, 7, false);
            myGrp.draw(shape);
            myGrp.setColor(NetTheme.getDisabledComponentOutlineColor());
            myGrp.drawLine(firstPointX, 1, firstPointX, egHeight - 2);
        }
        
        myGrp.setColor(EqColors.C_BO_OUTER);

        int verticalPointY = 0;

        // If just show all the dropped units, it should has a big line length from top to bottom,
        // Need bypass the blank between the MPRFSM and MPRFSM.
        if (!eq.isSelectedModule()) {
            verticalPointY = threeFSPHeight;
        }
        
        // Need separate the whole MPRFSMn to two parts by the top part and bottom part.
        int verticalPointX = egWidth - ScaleUtils.scale(14) - 1;
        
        if (unitSelectorWidth != 0) {
            myGrp.drawLine(verticalPointX, verticalPointY, verticalPointX, egHeight);
        }
        
        // Draws one horizontal separator per FSP, each getFspHight() below the one before,
        // starting from the top inset. For example, inset 0, step 30 and three FSPs give lines at
        // 30, 60 and 90.
        for (int i = 0; i < fspNumber; i++) {
            firstPointY += eq.getFspHight();
            secondPointY += eq.getFspHight();
            myGrp.drawLine(firstPointX, firstPointY, secondPointX, secondPointY);
            
        }
    }

    /**
     * Outlines three stacked slots, each a third of threeFSPHeight high. The first is one pixel
     * taller and rounded, and the other two are plain rectangles. Each step adds height - 1 so
     * that neighbours share an edge; with a band of 90, height becomes 31 and the slots start at y
     * 0, 30 and 60.
     */
    private void paintFspBackGroundShape(int egWidth, int threeFSPHeight, String orderInstack) {
        // When the cabinet holds more than one Rel4 system module, a SLOT0 module is drawn one
        // pixel wider.
        boolean hasMoreThanOneRel4 = getObject().getCabinet()
                        .getRel4SystemModules().size() > 1;
        // Stack order counts only when it is known and this is not a subrack configuration; then
        // both straight-edge arguments are passed, otherwise only 5.
        boolean hasOrderInstack = !"Coreasset_Unknown".equals(orderInstack)
                        && !getObject().isSubrackConfiguration();
        boolean isLeftSlot = ModuleIndoorSubrack.OrderInStack.SLOT0.getValue().equals(orderInstack);
        int firstStraightEdge = isLeftSlot ? 3 : 7;
        int secondStraightSegment = 5;
        int y = 0;
        int x = 0;
        int height = threeFSPHeight / 3;
        Shape shape;
        
        for (int i = 0; i < 3; i++) {
            if (i == 0) {
                // for the Rel4 sub-modules layout, Draw back-ground Shape for three FSPs with
                //one signal processor
                height++;
                if (hasOrderInstack) {
                    shape = NetUtils.getRoundedRect(null, x, y, 
                                    isLeftSlot && hasMoreThanOneRel4 
                                        ? egWidth + 1 : egWidth, 
                                    height, 10, 
                                    firstStraightEdge, secondStraightSegment);
                } else {
                    shape = NetUtils.getRoundedRect(null, x, y, 
                                    isLeftSlot && hasMoreThanOneRel4 
                                        ? egWidth + 1 : egWidth, 
                                        height, 10, secondStraightSegment);
                }
                
                myGrp.draw(shape);
            } else {
                // for the Rel4 sub-modules layout, Draw back-ground Shape for three FSPs with
                //one signal processor
                myGrp.drawRect(x, y, isLeftSlot && hasMoreThanOneRel4 
                                ? egWidth : egWidth - 1, height - 1);
            }
            y += height - 1;
        }
    }
    
    @Override
    protected Point getIconPosition(int iconID, Icon icon) 
    {
        boolean isHWSelection = Boolean.TRUE.equals(getObject().getCabinet()
                        .getClientProperty("hwselection"));
     
        // Icon 0 sits at the right edge, inset by scale(18) in hardware-selection mode with a
        // non-zero selector, or scale(4) otherwise. Icon 1 sits scale(22) from the right and
        // slightly lower, icon 2 is centred and shifted by twice the module left inset, and any
        // other ID gets x 0. The same myPoint is overwritten on every call.
        int y = getRel4IconY(icon) - ScaleUtils.scale(6);
        int x = 0;
        
        if (iconID == 0) {
            int hwSelector = 0;
            
            if (getObject().getParent() instanceof HWSelectionRel4IndoorModuleView) {
                hwSelector = ((HWSelectionRel4IndoorModuleView) getObject().getParent())
                                .getSelector().getWidth();
            }
            
            int offset = isHWSelection && hwSelector != 0 
                            ? ScaleUtils.scale(18) : ScaleUtils.scale(4);
            x = myRect.width - icon.getIconWidth() - offset;
        } else if (iconID == 1) {
            x = myRect.width - icon.getIconWidth() - ScaleUtils.scale(22);
            y = getRel4IconY(icon) - ScaleUtils.scale(4);
        } else if (iconID == 2) {
            x = (myRect.width - icon.getIconWidth()) / 2 + Tools.MODULE_INSETS_LEFT * 2;
        }
        
        myPoint.setLocation(x, y);
        
        return myPoint;
    }
    
    private int getRel4IconY(Icon icon) {
        Rel4ModuleSystemIndoor guio = getObject();
        BBModel model = guio.getHwModel();
        Dimension fspDimension = SizeUtils.getPreferredSize(ModuleFSP.class);
        Dimension fsmDimension = SizeUtils.getPreferredSize(Rel4ModuleSystemIndoor.class);
        int fspHight = (int)fspDimension.getHeight() - 1;
        int fsmHight = (int)fsmDimension.getHeight();
        int maxNumFSP = model != null ? model.getMaxNumberOfPluggableFSPs() : 0;
        
        // The maxNumFSP * fspHight terms cancel, so the result is the FSM preferred height minus
        // the icon height. For example, 100 - 16 = 84, which puts the icon's bottom on the
        // preferred bottom edge.
        return maxNumFSP * fspHight + (fsmHight - maxNumFSP * fspHight) - icon.getIconHeight();
    }

    @Override
    protected boolean drawBack() 
    {
        // HW Selection is true, just draw RBS backgroud.
        Rel4ModuleSystemIndoor eq = getObject();
        boolean isHWSelection = Boolean.TRUE.equals(eq.getCabinet()
                        .getClientProperty("hwselection"));

        // Outside hardware-selection mode the base background is used. Inside it, modeless modules
        // get no fill and all others get a light grey fill, and both cases return false.
        if (!isHWSelection) {
            return super.drawBack();
        }
        
        if (eq.isModeless()) {
            return false;
        }

        Insets insets = getObject().getInsets();
        myGrp.setColor(new Color(245, 245, 245));
        myGrp.fillRect(insets.left, insets.top, eq.getWidth(), eq.getHeight());
        
        return false;
    }
    
    @Override
    protected void drawBackGradient(Graphics2D g) 
    {
        // The gradient starts at the bottom of the FSP stack, not at the component top; the cyclic
        // flag repeats it past the end point.
        int rel4SystemModuleY = getRel4SystemModuleY();
        GradientPaint paint = new GradientPaint(
                myRect.x, 
                rel4SystemModuleY, 
                myBackTop, 
                myRect.x, 
                myRect.y + myRect.height,
                myBackBottom, 
                true);
        
        // Save old paint
        Paint paintOld = g.getPaint();

        // Set new paint
        g.setPaint(paint);

        // Enable anti-aliasing
        g.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);

        // The 3D toggle background is used only when the top colour equals C_B_TOP_U. Afterwards
        // the paint is restored and anti-aliasing is switched off, because g goes on to later
        // painting.
        if (EqColors.C_B_TOP_U.equals(myBackTop)) {
            // Draw 3D rounded toggle button back-ground decoration
            GradientUtils.drawLargeToggleButtonBackground(g, getObject(), getObject().getShape());
        }
        else {
            // Draw simple gradient-filled shape
            g.fill(getObject().getShape());
        }
        
        // Disable anti-aliasing
        g.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_OFF);

        // Restore old paint
        g.setPaint(paintOld);
    }
    
    private int getRel4SystemModuleY() {
        Rel4ModuleSystemIndoor guio = getObject();
        BBModel model = guio.getHwModel();
        Dimension fspDimension = SizeUtils.getPreferredSize(ModuleFSP.class);
        int fspHight = (int)fspDimension.getHeight() - 1;
        int maxNumFSP = model != null ? model.getMaxNumberOfPluggableFSPs() : 0;
        
        // With no model this returns 0. For example, 3 FSPs with a preferred height of 21 give 3 *
        // 20 = 60.
        return maxNumFSP * fspHight;
    }
}
