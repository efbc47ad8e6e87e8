/*
 * Paints the outline, highlights, leading icon and right-hand status area of editable text
 * components, and reports the matching insets. paintBorder returns early for non-text and
 * non-editable components, and draws a plain focus-colored border for editors inside a table.
 * Otherwise it paints in a fixed order: the search or filter icon, the top and bottom highlights
 * (only when enabled and not read-only), the main outline, and the status-area indicator. Client
 * properties on the component decide whether it is a search field, whether the right or bottom
 * edge is left open, and which status icon appears. getBorderInsets tests the same table,
 * search-field and small-size conditions, so the reserved space matches what is drawn.
 */
package com.nokia.laf.borders;

import com.nokia.laf.NetBorderFactory;
import com.nokia.laf.NetLookAndFeel;
import com.nokia.laf.NetTheme;
import com.nokia.laf.util.GradientUtil;
import com.nokia.laf.util.NetUtils;
import com.nokia.widgets.icons.CommonIcons;
import com.nokia.widgets.icons.ScaledIcon;
import com.nokia.widgets.util.ClientPropertyUtil;
import com.nokia.widgets.util.ComponentUtils;

import java.awt.Color;
import java.awt.Component;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Insets;
import java.awt.Rectangle;
import java.awt.Shape;

import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JSpinner;
import javax.swing.JTable;
import javax.swing.UIManager;
import javax.swing.text.JTextComponent;

public class NetTextFieldBorder extends BaseBorder {

    /**
     * Both flash icons come from the same image; the small one is scaled to 13 and is used by
     * small components in paintInvalidIndication.
     */
    private static Icon FLASH_ICON = NetUtils.loadIcon("error_flash.png");
    private static Icon SMALL_FLASH_ICON = ScaledIcon.create(NetUtils.loadIcon("error_flash.png"), 13);
    /**
     * Width of the status area on normal-size components; small ones use 21. getStatusAreaWidth
     * adds 34 to either when the multi-language icon is shown.
     */
    private static final int STATUS_AREA_WIDTH = 31;
    /**
     * Search fields reserve a wide left inset so text starts after the leading icon painted at x
     * 10, or x 5 when small.
     */
    private static Insets SEARCH_FIELD_INSETS = new Insets(2, 28, 2, 20);
    private static Insets SEARCH_FIELD_SMALL_INSETS = new Insets(2, 20, 1, 20);
    /**
     * The dropdown variants add 10 more left pixels than the plain search-field insets, for
     * example 38 instead of 28.
     */
    private static Insets SEARCH_FIELD_DROPDOWN_INSETS = new Insets(2, 38, 2, 20);
    private static Insets SEARCH_FIELD_DROPDOWN_SMALL_INSETS = new Insets(2, 30, 1, 20);
    private static Insets TABLE_INSETS = new Insets(2, 0, 2, 0);
    /**
     * When false, drawBottomHighlight draws nothing and the main outline is drawn 1 px taller,
     * because it no longer leaves the bottom row for the highlight.
     */
    protected boolean myPaintBottomHighlight = true;

    public NetTextFieldBorder() {
        super(new Insets(2, 2, 2, 20));
    }
    
    @Override
    public Insets getBorderInsets(Component comp) {
        return getBorderInsets(comp, new Insets(0, 0, 0, 0));
    }

    @Override
    public Insets getBorderInsets(Component comp, Insets newInsets) {
        // Table editors are checked first, so a table editor that is also a search field still
        // gets the flat table insets.
        if (NetUtils.isTableEditorTextField(comp)) {
            return TABLE_INSETS;
        }
        if (isSearchField(comp)) {
            if (isDropdownEnabled(comp)) {
                return ComponentUtils.isSmall(comp) ? SEARCH_FIELD_DROPDOWN_SMALL_INSETS : SEARCH_FIELD_DROPDOWN_INSETS;
            } else {
                return ComponentUtils.isSmall(comp) ? SEARCH_FIELD_SMALL_INSETS : SEARCH_FIELD_INSETS;
            }
        } else if (ComponentUtils.isSmall(comp)) {
            // Inside this branch the component is small, so the bottom inset always works out to
            // 1.
            return new Insets(2, 0, myPaintBottomHighlight && !ComponentUtils.isSmall(comp) ? 2 : 1, 10);
        } else {
            return super.getBorderInsets(comp, newInsets);
        }
    }

    private boolean isSearchField(Component comp) {
        return ClientPropertyUtil.booleanValue((JComponent)comp, "OrangeTouch.searchField");
    }

    public NetTextFieldBorder(int top, int left, int bottom, int right) {
        super(top, left, bottom, right);
    }

    @Override
    public void paintBorder(Component c, Graphics g, int x, int y, int width, int height) {
        Graphics2D g2d = (Graphics2D) g;
        // The previous antialiasing hint is kept so it can be restored at the end of painting.
        Object oldAa = NetUtils.antiAliasingOn(g2d);
        JComponent component = (JComponent) c;
        
        boolean textComponent = component instanceof JTextComponent;
        if (!textComponent) {
             return;
        }
        if (textComponent && !((JTextComponent)component).isEditable()) {
            return;
        } else if (c.getParent() instanceof JTable) {
            // Inside a table the outline is inset by 1 px on every side and always uses the focus
            // color, and nothing else is painted.
            NetBorderFactory.getBasicNetBorder(NetLookAndFeel.getFocusColor()).paintBorder(component, g2d, 1, 1, width - 2, height - 2);
            return;
        }
        
        paintLeadingIcon(g, component);
        
        int rounding = NetTheme.getComponentOutlineRounding(component);
        // With an open right edge the highlight and outline shapes run far past the right side, so
        // no right-hand corner is visible and the field can join a neighbour.
        boolean openRightEdge = ClientPropertyUtil.booleanValue(component, "OrangeTouch.openRightEdge");
        
        if (component.isEnabled() && !ComponentUtils.isReadOnly(component)) {
            drawTopHighlight(g, component, x, y, width, height, rounding, openRightEdge);
            drawBottomHighlight(g, component, x, y, width, height, rounding);
        }
        drawMainOutline(g2d, component, x, y, width, height, rounding, openRightEdge);
        // The status icons and stripe are skipped for table editors, where the reserved insets
        // leave no room for them.
        if (!(component.getParent() instanceof JTable) && !(NetUtils.isTableCellEditor(component))) { 
            paintStatusArea(g2d, component);
        }
        NetUtils.setAntialiasing(g2d, oldAa);
    }


    protected void paintLeadingIcon(Graphics g, JComponent component) {
        if (!isSearchField(component)) {
            return;
        }
        Icon searchIcon = getLeadingIcon(component);
        if (!component.isEnabled()) {
            searchIcon = UIManager.getLookAndFeel().getDisabledIcon(component, searchIcon);
        }
        // The icon is centred vertically: for a height of 28 and an icon 16 tall, y = 14 - 8 = 6.
        searchIcon.paintIcon(component, g, ComponentUtils.isSmall(component) ? 5 : 10, component.getHeight()/2 - searchIcon.getIconHeight() / 2);
    }

    private ImageIcon getLeadingIcon(JComponent component) {
        if (ClientPropertyUtil.booleanValue(component, "OrangeTouch.useFilterIconInSearchField")) {
            return CommonIcons.getFilterIcon();
        }
        return CommonIcons.getSearchIcon();
    }

    protected void drawTopHighlight (Graphics g, 
                                     JComponent comp, 
                                     int x, int y,
                                     int width, int height,
                                     int rounding,
                                     boolean openRightEdge) {
        Color topHighlight = UIManager.getColor("TextField.topHighlight");
        g.setColor(topHighlight);
        
        Shape oldClip = g.getClip();
        // The 1 px narrower clip keeps the highlight off the right outline column unless the right
        // edge is open.
        int topWidth = openRightEdge ? width : width - 1;
        Shape shape = null;
        if (openRightEdge) {
            // The path is extended 1000 px to the right so its right-hand rounding falls outside
            // the clip.
            shape = NetUtils.getRoundedPath(null, x + 1, y + 1, width + 1000, height - rounding / 2, rounding - 1, 5, true);
            g.clipRect(x, y, topWidth, height);
        } else if (isSearchField(comp)) {
            // A corner radius of height - 2 gives the search field's pill shape, and the clip
            // keeps only the top half of that path.
            shape = NetUtils.getRoundedPath(null, x, y + 1, width, height - rounding / 2 , height - 2, 5, true);
            g.clipRect(x, y, topWidth, height / 2);
        } else {
            shape = NetUtils.getRoundedPath(comp, x + 1, y + 1, width - 1, height - rounding / 2 , rounding - 2, 5, true);
            // Clipping off the bottom 4 px leaves that area to the bottom highlight.
            g.clipRect(x, y, topWidth, height - 4);
        }
        ((Graphics2D)g).draw(shape);

        g.setClip(oldClip);
    }

    protected void drawBottomHighlight (Graphics g, 
                                        JComponent comp, 
                                        int x, int y, 
                                        int width, int height,
                                        int rounding) {
        int tempX = x;
        int tempWidth = width;
        // Combo boxes used as table cell editors get no bottom highlight.
        if (ClientPropertyUtil.booleanValue(comp, "JComboBox.isTableCellEditor") || (!myPaintBottomHighlight)) {
            return;
        }
        boolean rollovered = ComponentUtils.isRollovered(comp);
        Color bottomHighlight = UIManager.getColor("TextField.bottomHighlight");
        g.setColor(bottomHighlight);	
        
        if (isSearchField(comp)) {
            // The search field's pill ends curve more steeply, so the highlight is pulled in 4 px
            // from each side.
            tempX += 4;
            tempWidth -= 8;
        }                                 
        Shape oldClip = g.getClip();
        
        // The clip keeps only the bottom 5 px strip, so only the lower arc of the rounded
        // rectangle appears.
        g.clipRect(tempX, y + height - 5, tempWidth, height);
        Object oldAa = NetUtils.antiAliasingOn(g);

        boolean openRightEdge = ClientPropertyUtil.booleanValue(comp, "OrangeTouch.openRightEdge");
        if (openRightEdge) {
            g.drawRoundRect(tempX, y, tempWidth + 12,  y + height - 1, rounding + 2, rounding + 2);
        } else {
            g.drawRoundRect(tempX, y, tempWidth - 1,  y + height - 1, rounding + 2, rounding + 2);            
        }        

        if (rollovered) {
            // Only the first color of the button hover-shadow array is used, drawn over the normal
            // highlight.
            Color hover = ((Color[]) UIManager.get("Button.hoverShadow"))[0];
            g.setColor(hover);
            g.drawRoundRect(tempX, y, tempWidth - 1,  y + height - 1, rounding + 2, rounding + 2);
        }
        
        NetUtils.setAntialiasing(g, oldAa);				
        g.setClip(oldClip);
    }
    
    private void drawMainOutline(Graphics2D g2d, JComponent component, int x, int y, int width, int height, int rounding, boolean openRightEdge) {
        int tempWidth = width;
        int tempHeight = height;

        boolean openBottomEdge = ClientPropertyUtil.booleanValue(component, "OrangeTouch.openBottomEdge");
        boolean isSearchField = ClientPropertyUtil.booleanValue(component, "OrangeTouch.searchField");
        boolean isClearIconHovered = ClientPropertyUtil.booleanValue(component, "OrangeTouch.clearIconHovered");
        // The multi-language icon takes 34 px from the right side, which is why it narrows both
        // the outline and the status area by that amount.
        boolean isMultiLanguageIconUse = isMultiLanguageIconUsed(component);
        if (openRightEdge) {
            tempWidth += 1000;
        }
        if (openBottomEdge) {
            tempHeight += 1000;
        }
        
        boolean isTableEditor = NetUtils.isTableEditorTextField(component);
        
        // The bottom highlight setting overrides an open bottom edge: with highlights on and no
        // table editor the offset becomes -1 even when the bottom is open.
        int heightOffset = openBottomEdge ? 1000 : 0;
        if (myPaintBottomHighlight && !isTableEditor) {
            heightOffset = -1;
        }
        int widthOffset = 0;
        // The multi-language icon takes precedence over an open right edge when choosing the width
        // offset.
        if (isMultiLanguageIconUse) {
            widthOffset = -34;
        } else if (openRightEdge) {
            widthOffset = 1000;
        }
        
        Shape borderShape = NetUtils.getOutline(component, widthOffset, heightOffset);
        boolean readonly = ComponentUtils.isReadOnly(component);
        if (component.isEnabled() && !readonly) {
            if (!component.isFocusOwner()) {
                // The gradient outline is drawn only in the resting state; when hovered (unless
                // over the clear icon) or focused, getSpecialOutline supplies the single-color
                // outline instead.
                if (isClearIconHovered || !ComponentUtils.isRollovered(component)) {
                    Color[] top = (Color[])UIManager.get("TextField.topOutline");
                    Color[] bottom = (Color[])UIManager.get("TextField.bottomOutline");
                    NetUtils.drawRoundedRect(g2d, top, bottom, x, y, tempWidth - 1, tempHeight - (myPaintBottomHighlight ? 2 : 1), isSearchField ? component.getHeight() - 1 : rounding);
                }
            }
        } else {
            // Disabled and read-only components get a flat outline in the disabled color.
            g2d.setColor(NetTheme.getDisabledComponentOutlineColor());
            g2d.draw(borderShape);
        }
        
        boolean showErrorIcon = ClientPropertyUtil.booleanValue(component, "OrangeTouch.displayErrorIcon", true);
        Shape oldClip = null;
        if (ComponentUtils.isInvalid(component) && showErrorIcon && !isTableEditor) {
            oldClip = g2d.getClip();
            // clip out the area containing the invalid icon
            g2d.clipRect(0, 0, component.getWidth() - getStatusAreaWidth(component) / 2, component.getHeight());
        } 
        Color specialOutline = getSpecialOutline(component, isClearIconHovered, isTableEditor);
        // Read-only components never get the hover or focus outline, even when focused.
        if (specialOutline != null && !readonly) {
            g2d.setColor(specialOutline);
            g2d.draw(borderShape);
        }
        if (oldClip != null) {
            g2d.setClip(oldClip);
        }
    }

    private static boolean isMultiLanguageIconUsed(JComponent component) {
        return ClientPropertyUtil.booleanValue(component, "Multi-language");
    }
    
    private Color getSpecialOutline(JComponent component, boolean isClearIconHovered, boolean isTableEditor) {
        // Hover wins over focus, and hovering the clear icon or being a table editor suppresses
        // the hover color.
        if (ComponentUtils.isRollovered(component) && !isClearIconHovered && !isTableEditor) {
            return NetTheme.getHoverColor();
        } else if (component.isFocusOwner() && component.isEnabled()) {
            return NetLookAndFeel.getCurrentTheme().getFocusColor();
        }
        return null;
    }
    
    public void paintStatusArea(Graphics2D g2d, JComponent component) {
        // Only one indicator is painted, in this priority: progress, missing required value,
        // invalid value, modified pen, valid value.
        boolean progressOngoing = ClientPropertyUtil.booleanValue(component, "OrangeTouch.progressOngoing", false);
        if (progressOngoing) {
            paintIconToStatusArea(g2d, component, CommonIcons.getProgressOngoingIcon(), ComponentUtils.isSmall(component) ? -5 : 0, 0);
            return;
        }
        boolean showErrorIcon = ClientPropertyUtil.booleanValue(component, "OrangeTouch.displayErrorIcon", true);
        Insets insets = component.getInsets();
        // For the small insets (2, 0, 1, 10) this gives 2 - 1 - 1 = 0; for table insets (2, 0, 2,
        // 0) it gives -1.
        int yOffset = insets.top - insets.bottom - 1;
        if (ComponentUtils.isRequiredButMissing(component)) {
            int xOffSet = isMultiLanguageIconUsed(component) ? -34 : 0;
            NetUtils.paintMandatoryAsterisk(g2d, component, xOffSet + (ComponentUtils.isSmall(component) ? 3 : 0), ComponentUtils.isSmall(component) ? yOffset : 0);
        } else if (ComponentUtils.isInvalid(component) && showErrorIcon) {
            paintInvalidIndication(g2d, component);
        } else if (isPenIconShown(component)) {
            Icon editIcon = CommonIcons.getIcon(component, CommonIcons.getEditIcon());
            paintIconToStatusArea(g2d, component, editIcon, 
                                  ComponentUtils.isSmall(component) ? -4 : 4, yOffset);
        } else if (ClientPropertyUtil.booleanValue(component, "OrangeTouch.displayValidValue")) {            
            if (ComponentUtils.isSmall(component)) {
                paintIconToStatusArea(g2d, component, ScaledIcon.create(CommonIcons.getOkIcon(), 14), -4, 0);    
            } else {
                paintIconToStatusArea(g2d, component, CommonIcons.getOkIcon(), 4, 0);
            }
        }
    }

    private void paintInvalidIndication(Graphics2D g, JComponent component) {
        boolean openRightEdge = ClientPropertyUtil.booleanValue(component, "OrangeTouch.openRightEdge");
        
        // With an open right edge a plain rectangle replaces the rounded outline so the stripe has
        // no right corner.
        Shape outline = openRightEdge ? new Rectangle(1, 0, component.getWidth() + 1, component.getHeight()) : NetUtils.getOutline(component, 1, 0);
                
        Shape oldClip = g.getClip();
        int statusAreaWidth = getStatusAreaWidth(component);
        // The clip starts 2 px inside the status area and extends well past the right edge, so
        // only the right-hand part of the outline shape is filled.
        g.clipRect(component.getWidth() - statusAreaWidth + 2, 0, statusAreaWidth + 100, component.getHeight());
       
		if (component.isEnabled()) {
            GradientUtil.paintVerticalGradient(component, g, "TextField.invalidStripe", outline);
        } else {
            g.setColor(UIManager.getColor("TextField.invalidStripeDisabled"));
            g.fill(outline);

        }
        g.setClip(oldClip);
        if (ComponentUtils.isSmall(component)) {
            paintIconToStatusArea(g, component, SMALL_FLASH_ICON, -1, -1);
        } else {
            paintIconToStatusArea(g, component, FLASH_ICON, 0, 0);
        }
    }

    private boolean isPenIconShown(JComponent component) {
        JComponent componentToCheck = component;
        // For a spinner or editable combo box editor, the modified flag is read from the enclosing
        // component instead of the editor.
        if (isEditorInCompositeComponent(component)) {
           componentToCheck = (JComponent) component.getParent(); 
        }
        return Boolean.TRUE.equals(componentToCheck.getClientProperty("BlueTouch.isModified"));
    }

    private boolean isEditorInCompositeComponent(JComponent component) {
        return ((component.getParent() instanceof JSpinner) || (component.getParent() instanceof JComboBox && ((JComboBox)component.getParent()).isEditable()));
    }

    private void paintIconToStatusArea(Graphics2D g2d,
                                       JComponent component, Icon icon, int xOffset, int yOffset) 
    {
        // For a width of 200, normal size and a 16 px icon with no offset, x = 200 - 31 + 8 = 177,
        // and y centres the icon vertically.
        icon.paintIcon(component, g2d, component.getWidth() - getStatusAreaWidth(component) + icon.getIconWidth()/2 + xOffset, component.getHeight()/2 - icon.getIconHeight()/2 + yOffset);
    }

    private static int getStatusAreaWidth(JComponent comp) {
        // The negative offset is subtracted, so the multi-language icon widens the area: 31
        // becomes 65 and 21 becomes 55.
        int offset = isMultiLanguageIconUsed(comp) ? -34 : 0;
        return (ComponentUtils.isSmall(comp) ? 21 : STATUS_AREA_WIDTH) - offset;
    }

    private boolean isDropdownEnabled(Component comp) {
        return ClientPropertyUtil.booleanValue((JComponent)comp, "OceanTouch.searchDropdown");
    }
	
}
