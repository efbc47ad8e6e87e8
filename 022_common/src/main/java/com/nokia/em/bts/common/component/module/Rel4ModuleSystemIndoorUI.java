/*
 * Paints the indoor system module through one shared delegate (THE_UI) for every component; each
 * method reaches the current component through getObject, so per-component data comes from that
 * component. drawChildren paints the three-slot frame above the body. In hardware-selection mode
 * it fills a flat rectangle instead, calls paintFSMInHWSelection for the outline and separators,
 * and can write an add-processor prompt for each slot. drawName, getIconPosition and
 * drawBackGradient place text, icons and the gradient relative to the slot stack, using heights
 * taken from SizeUtils preferred sizes. contains narrows hit testing inside the slot band.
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

public class Rel4ModuleSystemIndoorUI extends ModuleUI {
    public static final int ANOTHERTECHNOLOGY_FSP_NUMBER_3 = 3;
    private static final int MAXNUMBER_OF_FSP_3 = 3;

    private static final Rel4ModuleSystemIndoorUI THE_UI = new Rel4ModuleSystemIndoorUI();

    public static ComponentUI createUI(JComponent component) {
        return THE_UI;
    }

    @Override
    protected Rel4ModuleSystemIndoor getObject() {
        return (Rel4ModuleSystemIndoor) super.getObject();
    }

    @Override
    public boolean contains(JComponent c, int x, int y) {
        // Inside the slot band, with a model present, a point counts only if it falls within some
        // child's bounds, so the module does not claim empty slots. Points outside the band, or a
        // module with no model, use the inherited test.
        if (getObject() != null && x < getObject().getWidth() && y < getObject().getPluggableSlotHeight()
                && getObject().getHwModel() != null) {

            Point point = new Point(x, y);

            for (Component comp : c.getComponents()) {
                if (comp.getBounds().contains(point)) {
                    return super.contains(c, x, y);
                }
            }

            return false;
        } else {
            return super.contains(c, x, y);
        }
    }

    @Override
    protected void drawName() {
        Rel4ModuleSystemIndoor guio = getObject();
        Font oldFont = guio.getFont();
        BBModel model = guio.getHwModel();

        // Draws nothing when the font or model is missing or the type string is empty; the
        // "Coreasset_Unknown" variant marker is treated as no variant.
        if (oldFont == null || model == null)
            return;

        String type = model.getType();
        if (type.length() == 0)
            return;

        String variant = model.getVariant();
        if (variant.equals("Coreasset_Unknown")) {
            variant = "";
        }
        Dimension fspDimension = SizeUtils.getPreferredSize(ModuleFSP.class);
        Dimension fsmDimension = SizeUtils.getPreferredSize(Rel4ModuleSystemIndoor.class);
        int fspHight = (int) fspDimension.getHeight() - 1;
        int fsmHight = (int) fsmDimension.getHeight();
        int maxNumFSP = model.isAnotherTechnology() ? 3 : model.getMaxNumberOfPluggableFSPs();
        int x = ScaleUtils.scale(6);
        // Centres the baseline in the body below the slot stack, using unscaled preferred sizes.
        // For example, a child height of 31 gives 30 per slot; three slots give 90, and a module
        // height of 150 gives y = 90 + 30 + ascent/2.
        int y = maxNumFSP * fspHight + ((fsmHight - maxNumFSP * fspHight) / 2) + myFm.getAscent() / 2;

        myGrp.setColor(getFontColor());

        // Master units are named in bold; the module's own font is put back on the graphics
        // afterwards.
        if (model.isMaster()) {
            Font newFont = oldFont.deriveFont(Font.BOLD);
            myGrp.setFont(newFont);
        }
        String extra = model.getUnitName();
        // The unit name is used unless it equals the unknown marker (ignoring case), in which case
        // type plus variant is shown.
        String name = extra.equalsIgnoreCase("Coreasset_Unknown") ? type + variant : extra;
        paintText(name, x + myOffset, y + myOffset);
        
        myGrp.setFont(oldFont);
     
    }

    @Override
    protected void drawChildren() {
        Rel4ModuleSystemIndoor eq = getObject();

        BBModel bbModel = eq.getHwModel();
        int egWidth = eq.getWidth();
        int egHeight = eq.getHeight();
        
        boolean isHWSelection = Boolean.TRUE.equals(eq.getCabinet().getClientProperty("hwselection"));

        if(isHWSelection){
            // In hardware-selection mode the component is resized to its scaled normal size as a
            // side effect of painting.
            eq.setSize(ScaleUtils.scaleDimension(eq.getNormalSize())); 
        }
        if (bbModel != null &&
                (bbModel.supportsPluggableSignalProcessors()||bbModel.isAnotherTechnology())) {
            myGrp.setColor(EqColors.C_B_DEFAUT);

            int threeFSPHeight = eq.getPluggableSlotHeight();
             int fsmHeight = 0;

            // A selected module keeps fsmHeight at 0, so the fill covers only the slot stack;
            // otherwise the fill extends to the full component height.
            if (!eq.isSelectedModule()) {
                fsmHeight = eq.getHeight()- threeFSPHeight;
            }
             
            Insets inset = eq.getInsets();
            
            if (isHWSelection) {
                myGrp.fillRect(inset.left, inset.top, egWidth - 1, threeFSPHeight + fsmHeight);
            } else {
                
                // The rounded background covers the stack plus 2 pixels, unless the unit's custom
                // attribute "existHWselection" equals "FALSE" (ignoring case), in which case it
                // covers the full height.
                int rel4ModuleHeight = threeFSPHeight + 2;
                Unit unit = eq.getHwModel().getCoreModel();
                String existInHWView = unit.getCustomAttributeValue("existHWselection");
                if(existInHWView!=null&&"FALSE".equalsIgnoreCase(existInHWView)){
                    rel4ModuleHeight = egHeight;
                }
                
                myGrp.fill(NetUtils.getRoundedRect(null, 0, 0, egWidth, rel4ModuleHeight, 10, 5, 7));
                
                myGrp.setColor(EqColors.C_BO_OUTER);
                for (int i = 0; i < ModuleIndoorSubrack.OrderInStack.values().length; i++) {
                    paintFspBackGroundShape(egWidth, threeFSPHeight, bbModel.getOrderInStack());
                }
            }

            myGrp.setColor(EqColors.C_BO_OUTER);

            int fspNumber = bbModel.getMaxNumberOfPluggableFSPs();
            if(isHWSelection)
                paintFSMInHWSelection();

            //draw fsp
            boolean fspSelectorVisible = Boolean
                    .TRUE
                    .equals(eq.getCabinet().getClientProperty("hwselection.fspSelectorVisible"));
            // Prompts appear only when both client properties are true. For a selected module, the
            // text starts at scaled 17 and moves down a third of the stack for each further slot;
            // with a stack of 90 and three slots it lands at 17, 47 and 77, with an asterisk when
            // no child exists. For an unselected module, y still advances through the loop but
            // text is painted only once, at 17 + 30 + 30 + 33 = 110, below the stack.
            if(isHWSelection && fspSelectorVisible){
                myGrp.setColor(Color.BLACK);
                String addFSPText = eq.getFSPText();
                
                int x = ScaleUtils.scale(6) + eq.getInsets().left;
                int y = ScaleUtils.scale(17);

                boolean isShowAsterisk = eq.getFSPSubModules().size() == 0;

                if (eq.isSelectedModule()) {
                    paintText(addFSPText, x, y);
                    Tools.paintMandatoryAsterisk(myGrp, eq, x, y, isShowAsterisk);
                }
                
                
                myGrp.setColor(EqColors.C_BO_OUTER);
                myGrp.setColor(Color.BLACK);
                for (int i = 0; i < fspNumber - 1; i++) {
                    y += threeFSPHeight / 3;                    
                    if (eq.isSelectedModule()) {
                        paintText(addFSPText, x, y);
                        Tools.paintMandatoryAsterisk(myGrp, eq, x, y, isShowAsterisk);
                    }
                }
                
                if (!eq.isSelectedModule()) {
                    myGrp.setColor(EqColors.C_BO_OUTER);
                    myGrp.setColor(Color.BLACK);
                    y += threeFSPHeight / 3+ScaleUtils.scale(3);           
                    paintText(addFSPText, x, y);
                    myGrp.setColor(EqColors.C_BO_OUTER);
                    myGrp.setColor(Color.BLACK);
                }
                
                
            }
        }

    }

    /**
     * Called only from the branch where the model is non-null. The outline shape depends on the
     * slot string, and the right slot adds a vertical line at the left inset. The selector
     * separator is drawn only when the parent view reports a nonzero selector width; it starts at
     * the stack bottom for an unselected module and at the top for a selected one. Horizontal
     * lines follow every getFspHight pixels from the top inset, for example at 31, 61 and 91 with
     * an inset of 1, a height of 30 and three slots.
     */
    private void paintFSMInHWSelection() {
        Rel4ModuleSystemIndoor eq = getObject();
        int egWidth = eq.getWidth();
        int egHeight = eq.getHeight();
        int threeFSPHeight = eq.getPluggableSlotHeight();

        BBModel bbModel = eq.getHwModel();
        int fspNumber = bbModel.getMaxNumberOfPluggableFSPs();      

        int firstPointX;
        int firstPointY;
        int secondPointX;
        int secondPointY;

        Insets inset = eq.getInsets();
        firstPointX = inset.left;
        firstPointY = inset.top;
        secondPointX = egWidth;
        secondPointY = inset.top;       

        
        int unitSelectorWidth = 0;
        if(eq.getParent() instanceof HWSelectionRel4IndoorModuleView){
            HWSelectionRel4IndoorModuleView rel4IndoorModuleView = (HWSelectionRel4IndoorModuleView)eq.getParent();
            unitSelectorWidth = rel4IndoorModuleView.getUnitSelector().getWidth();
        }

        if ("FSM_Rel4_left".equals(eq.getSlot())) {
            Shape shape = NetUtils.getRoundedPath(eq, firstPointX, firstPointY, egWidth, egHeight, 10, 3, false);
            myGrp.draw(shape);
        } 

        if ("FSM_Rel4_right".equals(eq.getSlot())) {
            Shape shape = NetUtils.getRoundedPath(eq, firstPointX, firstPointY, egWidth, egHeight, 10, 7, false);
            myGrp.draw(shape);
            myGrp.setColor(NetTheme.getDisabledComponentOutlineColor());
            myGrp.drawLine(firstPointX, 1, firstPointX, egHeight - 2);
        }

        myGrp.setColor(EqColors.C_BO_OUTER);

        int verticalPointY = 0;
        if (!eq.isSelectedModule()) {
            verticalPointY = threeFSPHeight;
        }

        int verticalPointX = egWidth - ScaleUtils.scale(14) - 1;
        if (unitSelectorWidth != 0) {
            myGrp.drawLine(verticalPointX, verticalPointY, verticalPointX, egHeight);
        }

        for (int i = 0; i < fspNumber; i++) {
            firstPointY += eq.getFspHight();
            secondPointY += eq.getFspHight();
            myGrp.drawLine(firstPointX, firstPointY, secondPointX, secondPointY);
        }
       
        
    }

    private void paintFspBackGroundShape(int egWidth, int threeFSPHeight, String orderInstack) {
        // SLOT0 gets a straight-edge value of 3 and any other order gets 7; only the first cell
        // uses this rounded shape.
        boolean isLeftSlot = ModuleIndoorSubrack.OrderInStack.SLOT0.getValue().equals(orderInstack) ? true : false;
        int firstStraightEdge = isLeftSlot ? 3 : 7;
        int secondStraightSegment = 5;

        int y = 1;
        int x = 0;
        // Each cell is a third of the stack. The first pass adds one pixel, and height keeps that
        // increase for the later cells. y advances by height minus 1, so neighbouring cells share
        // a border line. For example, a stack of 90 gives a height of 31 and cells at y 1, 31 and
        // 61.
        int height = threeFSPHeight / 3;

        for (int i = 0; i < 3; i++) {
            if (i == 0) {
                height = height + 1;
                Shape shape = NetUtils.getRoundedRect(null, x, y, egWidth, height, 10, firstStraightEdge,
                        secondStraightSegment);
                myGrp.draw(shape);
            } else {
                myGrp.drawRect(x, y, egWidth - 1, height - 1);
            }
            y = y + height - 1;
        }
    }

    @Override
    protected Point getIconPosition(int iconID, Icon icon) {
        // Icon 0 is right-aligned, inset by scaled 18 when a hardware-selection selector is
        // present and by 4 otherwise. Icon 1 sits 22 from the right and 2 scaled pixels lower.
        // Icon 2 is centred and shifted by twice the module inset. Any other ID keeps x = 0.
        boolean isHWSelection = Boolean.TRUE
                .equals(getObject().getCabinet().getClientProperty("hwselection"));

        int y = getRel4IconY(icon) - ScaleUtils.scale(6);
        int x = 0;

        if (iconID == 0) {
            int hwSelector = 0;

            if (getObject().getParent() instanceof HWSelectionRel4IndoorModuleView) {
                hwSelector = ((HWSelectionRel4IndoorModuleView) getObject().getParent()).getUnitSelector().getWidth();
            }

            int offset = isHWSelection && hwSelector != 0 ? ScaleUtils.scale(18) : ScaleUtils.scale(4);
            x = myRect.width - icon.getIconWidth() - offset;
        } else if (iconID == 1) {
            x = myRect.width - icon.getIconWidth() - ScaleUtils.scale(22);
            y = getRel4IconY(icon) - ScaleUtils.scale(4);
        } else if (iconID == 2) {
            x = (myRect.width - icon.getIconWidth()) / 2 + Tools.MODULE_INSETS_LEFT * 2;
        }

        // Returns the shared myPoint, mutated on every call, so a caller must use it before the
        // next call.
        myPoint.setLocation(x, y);
        return myPoint;
    }

    private int getRel4IconY(Icon icon) {
        Rel4ModuleSystemIndoor guio = getObject();
        BBModel model = guio.getHwModel();

        Dimension fspDimension = SizeUtils.getPreferredSize(ModuleFSP.class);
        Dimension fsmDimension = SizeUtils.getPreferredSize(Rel4ModuleSystemIndoor.class);
        int fspHight = (int) fspDimension.getHeight() - 1;
        int fsmHight = (int) fsmDimension.getHeight();
        int maxNumFSP = model != null ? model.getMaxNumberOfPluggableFSPs() : 0;

        // The maxNumFSP terms cancel, so the result is the module's preferred height minus the
        // icon height, putting the icon's bottom at the bottom of the body. For example, 150 and
        // an icon of 16 give 134 whatever the slot count.
        return maxNumFSP * fspHight + (fsmHight - maxNumFSP * fspHight) - icon.getIconHeight();
    }

    @Override
    protected boolean drawBack() {
        Rel4ModuleSystemIndoor eq = getObject();
        boolean isHWSelection = Boolean.TRUE
                .equals(eq.getCabinet().getClientProperty("hwselection"));

        // Outside hardware selection the inherited background is used. A modeless module returns
        // false without painting; otherwise the module is filled light grey and the method returns
        // false.
        if (!isHWSelection) {
            return super.drawBack();
        }
        if (eq.isModeless())
            return false;
        Insets insets = getObject().getInsets();

        myGrp.setColor(new Color(245, 245, 245));
        myGrp.fillRect(insets.left, insets.top, eq.getWidth(), eq.getHeight());
        return false;
    }

    @Override
    protected void drawBackGradient(Graphics2D g) {
        int rel4SystemModuleY = getRel4SystemModuleY();
        // The gradient starts at the bottom of the slot stack and ends at the bottom of the
        // rectangle; the final true makes it cyclic.
        GradientPaint paint = new GradientPaint(
                myRect.x,
                rel4SystemModuleY,
                myBackTop,
                myRect.x,
                myRect.y + myRect.height,
                myBackBottom,
                true);

        Paint paintOld = g.getPaint();
        
        g.setPaint(paint);       
        // Antialiasing is switched on for the fill and then set to off, not to its earlier value;
        // only the paint is restored.
        g.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
        if (EqColors.C_B_TOP_U.equals(myBackTop)) {
            GradientUtils.drawLargeToggleButtonBackground(g, getObject(), getObject().getShape());
        } else {
            g.fill(getObject().getShape());
        }
        
        g.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_OFF);
        
        g.setPaint(paintOld);
    }

    private int getRel4SystemModuleY() {
        Rel4ModuleSystemIndoor guio = getObject();
        BBModel model = guio.getHwModel();

        Dimension fspDimension = SizeUtils.getPreferredSize(ModuleFSP.class);
        int fspHight = (int) fspDimension.getHeight() - 1;
        int maxNumFSP = model != null ? model.getMaxNumberOfPluggableFSPs() : 0;

        // Unscaled stack height: slot count times (preferred child height minus one), or 0 when
        // there is no model.
        return maxNumFSP * fspHight;
    }
}
