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
    /**
     * Max number of FSP for rel4 system Module an it includes Power supply modules.
     */
    public static final int ANOTHERTECHNOLOGY_FSP_NUMBER_3 = 3;

    /**
     * Max number of FSP for rel4 system Module.
     */
    private static final int MAXNUMBER_OF_FSP_3 = 3;

    /**
     * Single immutable UI instance.
     */
    private static final Rel4ModuleSystemIndoorUI THE_UI = new Rel4ModuleSystemIndoorUI();

    /**
     * The factory method for UI instance.
     * 
     * @param c
     *            the component of which UI will be instantiated.
     * @return the UI instance to be used by the given component.
     * @see ComponentUI
     */
    public static ComponentUI createUI(JComponent c)
    {
        return THE_UI;
    }

    /**
     * Return the mapped Rel4 System Module object
     * 
     * @return the mapped Rel4 System Module object
     */
    @Override
    protected Rel4ModuleSystemIndoor getObject()
    {
        return (Rel4ModuleSystemIndoor) super.getObject();
    }

    @Override
    public boolean contains(JComponent c, int x, int y)
    {
        // Inside the slot area of a modeled module, a point counts only when it lies on a child
        // component, so clicks between the FSP slots fall through.
        if ((getObject() != null) && (x < getObject().getWidth()) && (y < getObject().getPluggableSlotHeight())
                && (getObject().getHwModel() != null))
        {
            Point point = new Point(x, y);
            for (Component comp : c.getComponents())
            {
                if (comp.getBounds().contains(point))
                {
                    return super.contains(c, x, y);
                }
            }

            return false;
        }
        else
        {
            return super.contains(c, x, y);
        }
    }

    /**
     * Extended method to align the FSM name correctly. Also, the FSM master will be drawn in bold font, to identify
     * master.
     */
    @Override
    protected void drawName()
    {
        // Rel4 Indoor system module.
        Rel4ModuleSystemIndoor guio = getObject();
        Font oldFont = guio.getFont();
        BBModel model = guio.getHwModel();
        if (oldFont == null || model == null)
        {
            return;
        }

        // Get FSM Equipment type.
        String type = model.getType();
        // An empty type draws no name at all.
        if (type.length() == 0)
        {
            return;
        }

        // Get the variant string for units.
        String variant = model.getVariant();
        // The unknown variant marker is blanked so it does not appear in the drawn type name.
        if (variant.equals("Coreasset_Unknown"))
        {
            variant = "";
        }

        // Retrieve the FSP and FSM preferred size from constants.
        Dimension fspDimension = SizeUtils.getPreferredSize(ModuleFSP.class);
        Dimension fsmDimension = SizeUtils.getPreferredSize(Rel4ModuleSystemIndoor.class);
        // One pixel is taken off each FSP height, matching the overlap of adjacent slot borders.
        int fspHight = (int) fspDimension.getHeight() - 1;
        int fsmHight = (int) fsmDimension.getHeight();

        // Get the maximum number of pluggable units from model.
        int maxNumFSP = model.isAnotherTechnology() ? ANOTHERTECHNOLOGY_FSP_NUMBER_3
                : model.getMaxNumberOfPluggableFSPs();
        int x = ScaleUtils.scale(6);
        // Baseline sits in the middle of the space below the FSP slots; for example with 3 slots
        // of 20, a module height of 100 and ascent 12, y is 60 + 20 + 6 = 86.
        int y = maxNumFSP * fspHight + (fsmHight - maxNumFSP * fspHight) / 2 + myFm.getAscent() / 2;

        // Rel4 FSM text color.
        myGrp.setColor(getFontColor());
        if (isMaster(model))
        {
            // Use bold font for master modules.
            Font newFont = oldFont.deriveFont(Font.BOLD);
            myGrp.setFont(newFont);
        }
        String extra = model.getUnitName();
        // The unit name is used unless it is the unknown marker, in which case type plus variant
        // is shown.
        String name = !extra.equalsIgnoreCase("Coreasset_Unknown") ? extra : type + variant;
        paintText(name, x + myOffset, y + myOffset);
        // The original font is restored because the bold font would otherwise leak into later
        // painting.
        myGrp.setFont(oldFont);
    }

    /**
     * To get the OM master information for Rel4 Indoor and Rel3 Indoor modules
     */
    private boolean isMaster(BBModel model)
    {
        // Rel4 indoor units use the OM master flag; other units use the plain master flag.
        return model.isRel4IndoorUnit() ? model.isOMMaster() : model.isMaster();
    }

    /**
     * This method is implemented to align the FSPs correctly.
     */
    @Override
    protected void drawChildren()
    {
        Rel4ModuleSystemIndoor eq = getObject();
        BBModel bbModel = eq.getHwModel();
        int egWidth = eq.getWidth();
        int egHeight = eq.getHeight();

        boolean isHWSelection = Boolean.TRUE.equals(eq.getCabinet().getClientProperty("hwselection"));
        // In HW selection the module is resized to its scaled normal size before any drawing.
        if (isHWSelection)
            eq.setSize(ScaleUtils.scale(eq.getNormalSize()));

        // Slot drawing happens only for models with pluggable processors or of another technology.
        if (bbModel != null && (bbModel.supportsPluggableSignalProcessors() || bbModel.isAnotherTechnology()))
        {
            myGrp.setColor(EqColors.C_B_DEFAUT);
            int threeFSPHeight = eq.getPluggableSlotHeight();
            int fsmHeight = 0;

            // Unselected modules also fill the FSM area below the FSP slots.
            if (!eq.isSelectedModule())
            {
                fsmHeight = eq.getHeight() - threeFSPHeight;
            }
            Insets inset = eq.getInsets();
            if (isHWSelection)
            {
                // set grey background of each FSM
                myGrp.fillRect(inset.left, inset.top, egWidth - 1, threeFSPHeight + fsmHeight);
            }
            else
            {
                int rel4ModuleHeight = threeFSPHeight + 2;
                Unit unit = eq.getHwModel().getCoreModel();
                String existInHWView = unit.getCustomAttributeValue("existHWselection");
                // When the unit is marked as not present in the HW selection view, the filled
                // background covers the whole module height.
                if (existInHWView != null && "FALSE".equalsIgnoreCase(existInHWView))
                {
                    rel4ModuleHeight = egHeight;
                }
                myGrp.fill(NetUtils.getRoundedRect(null, 0, 0, egWidth, rel4ModuleHeight, 10, 5, 7));
                myGrp.setColor(EqColors.C_BO_OUTER);
                for (int i=0; i<ModuleIndoorSubrack.OrderInStack.values().length; i++)
                {
                    paintFspBackGroundShape(egWidth, threeFSPHeight, bbModel.getOrderInStack());
                }
            }
            myGrp.setColor(EqColors.C_BO_OUTER);
            int fspNumber = bbModel.getMaxNumberOfPluggableFSPs();
            // draw split for FSP's
            if (isHWSelection)
            {
                // Paint the mainsubrack FSM view
                paintFSMInHWSelection();
            }
            boolean fspSelectorVisible = Boolean.TRUE.equals(eq.getCabinet().getClientProperty("hwselection.fspSelectorVisible"));
            if (isHWSelection && fspSelectorVisible)
            {
                myGrp.setColor(Color.BLACK);
                String addFSPText = eq.getFSPText();
                int x = ScaleUtils.scale(6) + eq.getInsets().left;
                int y = ScaleUtils.scale(17);
                boolean isShowAsterisk = eq.getCabinet().getSystemModules().stream()
                        .allMatch(systemModule -> systemModule.getFSPSubModules().size() == 0);
                if (eq.isSelectedModule())
                {
                    paintText(addFSPText, x, y);
                    Tools.paintMandatoryAsterisk(myGrp, eq, x, y, isShowAsterisk);
                }

                myGrp.setColor(EqColors.C_BO_OUTER);
                myGrp.setColor(Color.BLACK);
                // Texts for the remaining slots step down by a third of the slot area, so this
                // spacing assumes three slots.
                for (int i = 0; i < fspNumber - 1; i++)
                {
                    y += threeFSPHeight / 3;
                    if (eq.isSelectedModule())
                    {
                        paintText(addFSPText, x, y);
                        Tools.paintMandatoryAsterisk(myGrp, eq, x, y, isShowAsterisk);
                    }
                }
                if (!eq.isSelectedModule())
                {
                    myGrp.setColor(EqColors.C_BO_OUTER);
                    myGrp.setColor(Color.BLACK);
                    // An unselected module shows a single text below the slot area, offset by a
                    // further three scaled pixels.
                    y += threeFSPHeight / 3 + ScaleUtils.scale(3);
                    paintText(addFSPText, x, y);
                    myGrp.setColor(EqColors.C_BO_OUTER);
                    myGrp.setColor(Color.BLACK);
                }
            }
        }

    }

    private void paintFSMInHWSelection()
    {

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
        int verticalPointX = 0;
        int verticalPointY = 0;
        Container container = eq.getParent();
        int unitSelectorWidth = 0;

        // Left side Rel4 FSM has HW selector, hence the space fore selector is reserved.
        if (container instanceof HWSelectionRel4IndoorModuleView)
        {
            HWSelectionRel4IndoorModuleView rel4IndoorModuleView = (HWSelectionRel4IndoorModuleView) container;
            unitSelectorWidth = rel4IndoorModuleView.getSelector().getWidth();
        }

        // instead of drawing one border (line) to each of FSM, draw one Rounded border for entire Rel4 system module

        if ("LeftSide".equals(eq.getSlot()))
        {
            Shape shape = NetUtils.getRoundedPath(eq, firstPointX, firstPointY, egWidth, egHeight, 10, 3, false);
            myGrp.draw(shape);
        }
        else if ("RightSide".equals(eq.getSlot()))
        {
            Shape shape = NetUtils.getRoundedPath(eq, firstPointX, firstPointY, egWidth, egHeight, 10, 7, false);
            myGrp.draw(shape);
            myGrp.setColor(NetTheme.getDisabledComponentOutlineColor());
            myGrp.drawLine(firstPointX, 1, firstPointX, egHeight - 2);
        }
        myGrp.setColor(EqColors.C_BO_OUTER);
        verticalPointY = 0; // Staring point of Mainsubrack is at y=0;
        // For an unselected module the divider starts below the FSP slots instead of at the top.
        if (false == eq.isSelectedModule())
        {
            verticalPointY = threeFSPHeight;
        }
        // explicitly give the border, not the line
        verticalPointX = egWidth - ScaleUtils.scale(14) - 1;
        // The divider is drawn only when a HW selector is present beside the module.
        if (unitSelectorWidth != 0)
        {
            myGrp.drawLine(verticalPointX, verticalPointY, verticalPointX, egHeight);
        }

        // One horizontal line is drawn under each FSP slot, stepping by the FSP height from the
        // top inset.
        for (int i = 0; i < fspNumber; i++)
        {
            firstPointY += eq.getFspHight();
            secondPointY += eq.getFspHight();
            myGrp.drawLine(firstPointX, firstPointY, secondPointX, secondPointY);
        }
    }

    /**
     * Draw the borders of the FSP slot areas.
     */
    private void paintFspBackGroundShape(int egWidth, int threeFSPHeight, String orderInstack)
    {
        // A left slot module next to another Rel4 module is drawn one pixel wider.
        boolean hasMoreThanOneRel4 = this.getObject().getCabinet().getRel4SystemModules().size() > 1;

        boolean isLeftSlot = ModuleIndoorSubrack.OrderInStack.SLOT0.getValue().equals(orderInstack);

        // Arc edge according to side
        int firstStraightEdge = isLeftSlot ? 3 : 7;
        int secondStraightSegment = 5;
        int y = 1;
        int x = 0;
        // Each of the three slots gets a third of the slot area; for example an area of 60 gives
        // 20 per slot, the first drawn 21 high.
        int height = threeFSPHeight / 3;
        for (int i = 0; i < 3; i++)
        {
            if (i == 0)
            {
                height += 1;
                // The FSP area rounded rectangle borders with size: length equals JLabel width,height equals FSM hight-lighted area.
                Shape shape = NetUtils.getRoundedRect(null, x, y, isLeftSlot && hasMoreThanOneRel4 ? egWidth + 1 : egWidth, height, 10, firstStraightEdge,
                        secondStraightSegment);
                myGrp.draw(shape);
            }
            else
            {
                // Draw the FSP areas with thin line style,
                myGrp.drawRect(x, y, isLeftSlot && hasMoreThanOneRel4 ? egWidth : egWidth - 1, height - 1);
            }
            // Each next slot starts one pixel up so adjacent borders share a line.
            y += (int) height - 1;
        }
    }

    @Override
    protected Point getIconPosition(int iconID, Icon icon)
    {
        boolean isHWSelection = Boolean.TRUE.equals(getObject().getCabinet().getClientProperty("hwselection"));
        int x = 0, y = getRel4IconY(icon) - ScaleUtils.scale(6);

        if (iconID == 0)
        {
            int hwSelector = 0;
            // Left side Rel4 FSM has HW selector, hence the space fore selector is reserved.
            if (getObject().getParent() instanceof HWSelectionRel4IndoorModuleView)
            {
                hwSelector = ((HWSelectionRel4IndoorModuleView) getObject().getParent()).getSelector().getWidth();
            }
            // With a HW selector in HW selection, icon 0 is moved further left to clear the
            // selector.
            int offset = (isHWSelection && hwSelector != 0) ? ScaleUtils.scale(18) : ScaleUtils.scale(4);
            // updated X value
            x = myRect.width - icon.getIconWidth() - offset;
        }
        else if (iconID == 1)
        {
            x = myRect.width - icon.getIconWidth() - ScaleUtils.scale(22);
            y = getRel4IconY(icon) - ScaleUtils.scale(4);
        }
        else if (iconID == 2)
        {
            // Only the X value is centred; Y stays as computed above.
            x = (myRect.width - icon.getIconWidth()) / 2 + 2 * Tools.MODULE_INSETS_LEFT;
        }
        myPoint.setLocation(x, y);
        return myPoint;
    }

    private int getRel4IconY(Icon icon)
    {
        Rel4ModuleSystemIndoor guio = getObject();
        BBModel model = guio.getHwModel();

        // Retrieve the FSP and FSM preferred size from constants.
        Dimension fspDimension = SizeUtils.getPreferredSize(ModuleFSP.class);
        Dimension fsmDimension = SizeUtils.getPreferredSize(Rel4ModuleSystemIndoor.class);
        int fspHight = (int) fspDimension.getHeight() - 1;
        int fsmHight = (int) fsmDimension.getHeight();

        int maxNumFSP = model != null ? model.getMaxNumberOfPluggableFSPs() : 0;
        // Equal to the module height minus the icon height, placing the icon at the module's
        // bottom edge.
        return maxNumFSP * fspHight + (fsmHight - maxNumFSP * fspHight) - icon.getIconHeight();
    }

    /**
     * In HW selection a light grey background is filled for the module; otherwise the default background is drawn.
     */
    @Override
    protected boolean drawBack()
    {
        Rel4ModuleSystemIndoor eq = getObject();
        boolean isHWSelection = Boolean.TRUE.equals(eq.getCabinet().getClientProperty("hwselection"));
        if (!isHWSelection)
        {
            return super.drawBack();
        }

        if (eq.isModeless())
        {
            // Returning false skips the base background for modeless modules in HW selection.
            return false;
        }
        Insets insets = getObject().getInsets();
        myGrp.setColor(new Color(245, 245, 245));
        myGrp.fillRect(insets.left, insets.top, eq.getWidth(), eq.getHeight());
        // if return value is false, will not extend to drawback method
        return false;
    }

    /**
     * Method extended to draw back ground gradient of system modules name.
     */
    @Override
    protected void drawBackGradient(Graphics2D g)
    {
        int rel4SystemModuleY = getRel4SystemModuleY();
        // Define how gradient should look like
        final GradientPaint paint = new GradientPaint(myRect.x, rel4SystemModuleY, myBackTop, myRect.x, myRect.y + myRect.height, myBackBottom, true);

        // Keep old paint to restore the graphics object back to its initial state.
        Paint paintOld = g.getPaint();

        // Set new paint
        g.setPaint(paint);

        g.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
        // Fill the shape's area of the component.
        if (EqColors.C_B_TOP_U.equals(myBackTop))
        {
            GradientUtils.drawLargeToggleButtonBackground(g, getObject(), getObject().getShape());
        }
        else
        {
            g.fill(getObject().getShape());
        }
        // Antialiasing is turned off again, since the graphics object is shared with later
        // painting.
        g.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_OFF);

        // At the end restore graphics object
        g.setPaint(paintOld);
    }

    /**
     * Get Y value from FSM module
     */
    private int getRel4SystemModuleY()
    {
        Rel4ModuleSystemIndoor guio = getObject();
        BBModel model = guio.getHwModel();

        // Retrieve the FSP preferred size from constants.
        Dimension fspDimension = SizeUtils.getPreferredSize(ModuleFSP.class);
        int fspHight = (int) fspDimension.getHeight() - 1;

        int maxNumFSP = model != null ? model.getMaxNumberOfPluggableFSPs() : 0;
        return maxNumFSP * fspHight;
    }
}
