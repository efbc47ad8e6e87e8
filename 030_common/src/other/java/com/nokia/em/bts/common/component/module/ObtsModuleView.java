/*
 * Swing widget for an antenna unit of another cabinet kind, built on ModuleWidget, with its own
 * popup menu and a status text taken from an attached MHA or tilt model. findAntennaModel is the
 * hub: it searches the units on this antenna for an MHA or tilt unit whose connected or controlled
 * units include a selected, active one. Its result sets the font style and size, the icon offset
 * and whether status text is painted. Painting draws the base content, the focus frame and
 * rollover when unlocked, then the status text, then the units or their type icons. The popup menu
 * is built once in the constructor and shown on a popup trigger in factory mode.
 */
package com.nokia.em.bts.common.component.module;

import java.awt.Color;
import java.awt.Font;
import java.awt.Graphics2D;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import javax.accessibility.AccessibleContext;
import javax.swing.Icon;
import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;
import javax.swing.UIManager;

import com.nokia.em.bts.common.component.StringUtils;
import com.nokia.em.bts.common.hwmodel.HwItem;
import com.nokia.em.bts.common.view.GuiUpdateContext;
import com.nokia.em.bts.common.view.properties.PropertyPanel;
import com.nokia.widgets.util.FontSizes;

public class ObtsModuleView extends ModuleWidget {
    /**
     * Created by createPopupMenu in the constructor; processMouse shows it without a null check.
     */
    protected JPopupMenu popupMenu = null;
    private static final String[] strings;

    public ObtsModuleView(ModuleCabinet cabinet, List<ModuleUnit> units, HwItem hwItem) {
        super(cabinet, units, hwItem);
        setName(strings[4]);
        initLocalizer();
        // Runs last, after the superclass constructor and initLocalizer, and reads the inherited
        // button fields.
        createPopupMenu();
    }

    private void createPopupMenu() {
        popupMenu = new JPopupMenu(strings[5]);
        JMenuItem secondaryItem = new JMenuItem(secondaryButton);
        // Names each menu item after its button's descriptor id.
        secondaryItem.setName(secondaryButton.getDescriptor().getId());
        JMenuItem primaryItem = new JMenuItem(primaryButton);
        primaryItem.setName(primaryButton.getDescriptor().getId());
        JMenuItem thirdItem = new JMenuItem(thirdButton);
        thirdItem.setName(thirdButton.getDescriptor().getId());
        // Menu order: primary, secondary, a separator, then the third action.
        popupMenu.add(primaryItem);
        popupMenu.add(secondaryItem);
        popupMenu.addSeparator();
        popupMenu.add(thirdItem);
    }

    @Override
    public Font getFont() {
        String name = getFontName();
        String style = getFontStyle();
        String size = String.valueOf(getFontSize());
        // Font.decode parses the joined name, style and size. Style and size both depend on
        // whether findAntennaModel finds a model, so the font changes with unit selection.
        return Font.decode(name + "" + style + "" + size);
    }

    @Override
    public ModuleTypes.UnitType getPopupMenuModel() {
        return ModuleTypes.UnitType.OBTS_UNIT;
    }

    @Override
    public String getDisplayName() {
        String key = strings[1];
        String name = antenna.getOwner().getName() + " " + antenna.getShortName();
        return StringUtils.formatI18nSingle(resourceBundle.translateText(key), name);
    }

    @Override
    public void buildProperties(PropertyPanel properties) {
        // Lists only the primary and secondary buttons, whatever the units.
        properties.addEntry(primaryButton);
        properties.addEntry(secondaryButton);
        updateButtons();
    }

    @Override
    protected boolean paintContent(Graphics2D g) {
        super.paintContent(g);
        if (ModuleView.isUnlocked()) {
            Rectangle rectangle = com.nokia.laf.util.LafUtils.getFocusShape(this).getBounds();
            // At edge 5 the focus frame loses one pixel of height.
            if (ShapeBuilder.isAtEdge(this, 5))
                rectangle.height = -1 + rectangle.height;
            if (isFocusOwner()) {
                g.setColor(UIManager.getColor(strings[0]));
                g.draw(rectangle);
            }
            if (getModel().isRollover())
                com.nokia.laf.util.LafUtils.paintRollover(g, rectangle);
        }
        // The status text is drawn before the units, so the units paint over it.
        paintStatusText(g);
        if (shouldPaintUnits()) {
            paintUnits(g);
            // Type icons are drawn only when units should be painted but paintUnits drew nothing.
            if (!hasPaintedUnits)
                paintUnitIcons(g);
        }
        return true;
    }

    @Override
    protected int getContentWidth(Graphics2D g) {
        int fastPath = ModuleView.fastPath;
        // The width comes unchanged from the superclass; the loop only paints a highlight outline
        // as a side effect.
        int result = super.getContentWidth(g);
        if (getOutlineShape() == 1) {
            for (Iterator iterator = units.iterator(); iterator.hasNext();) {
                ModuleUnit moduleunit = (ModuleUnit) iterator.next();
                // Outline shape 1, a highlighted view and a unit with flag bit 0x1 set together
                // trigger one outline, and then the scan stops.
                if ((moduleunit.getFlags() & 0x1) != 0 && highlighted) {
                    paintOutline(g, ModuleColors.highlight);
                    break;
                }
                if (fastPath != 0)
                    break;
            }

        }
        return result;
    }

    protected void paintUnitIcons(Graphics2D g) {
        int fastPath = ModuleView.fastPath;
        for (Iterator iterator = units.iterator(); iterator.hasNext();) {
            ModuleUnit moduleunit = (ModuleUnit) iterator.next();
            // Only units that have a hardware model and sit on this view's antenna get an icon,
            // chosen by their hardware type name.
            if (moduleunit.hasHwModel() && antenna == moduleunit.getAntenna()) {
                Icon icon = moduleunit.getTypeIcon(moduleunit.getHwItem().getTypeName());
                if (icon != null || fastPath != 0) {
                    Point point = getIconLocation(icon);
                    // With fastPath zero, a locked and available view fetches the disabled icon
                    // and then moves to the next unit without drawing.
                    if (ModuleView.isLocked() && !isUnavailable()) {
                        icon = getDisabledIcon();
                        if (fastPath == 0)
                            continue;
                    }
                    if (ShapeBuilder.isPressed(getModel())) {
                        // A pressed icon shifts one pixel right and one down, on top of the icon
                        // offset.
                        icon.paintIcon(this, g, point.x + 1 + getIconOffset(), point.y + 1);
                        if (fastPath == 0)
                            continue;
                    }
                    icon.paintIcon(this, g, point.x + getIconOffset(), point.y);
                }
            }
            // With fastPath nonzero only the first unit is visited.
            if (fastPath != 0)
                break;
        }

    }

    @Override
    protected int getIconOffset() {
        // An attached MHA or tilt model moves icons 8 pixels; otherwise the superclass offset
        // applies.
        if (findAntennaModel() != null)
            return 8;
        else
            return super.getIconOffset();
    }

    protected void paintStatusText(Graphics2D g) {
        com.nokia.em.bts.common.hwmodel.HardwareUnit hardwareunit = findAntennaModel();
        // Nothing is drawn unless an attached model is found.
        if (hardwareunit != null) {
            String text = String.valueOf(hardwareunit.getDisplayValue());
            g.setColor(getTextColor());
            g.setFont(getFont());
            // Moves the bounds to the origin and keeps their width and height, so the text is
            // placed relative to this widget.
            bounds.setBounds(0, 0, bounds.width, bounds.height);
            // The vertical adjustment is -2 when units were painted and 0 otherwise. The last flag
            // is false only when the view is both pressed and under rollover.
            ShapeBuilder.drawText(this, g, bounds, text, -10001, -10001, hasPaintedUnits ? -2 : 0, 0, !ShapeBuilder.isPressed(getModel()) || !getModel().isRollover());
        }
    }

    protected Color getTextColor() {
        // Locked and available views draw disabled text; an unavailable unit keeps the normal
        // color even when locked.
        if (ModuleView.isLocked() && !isUnavailable())
            return ModuleColors.disabledText;
        else
            return ModuleColors.text;
    }

    protected String getFontStyle() {
        if (findAntennaModel() != null)
            return strings[3];
        else
            return strings[2];
    }

    protected final String getFontName() {
        return DimensionUtil.getFontName();
    }

    protected int getFontSize() {
        // The size is 11 with an attached model and 10 without, and both go through
        // FontSizes.scale.
        if (findAntennaModel() != null)
            return FontSizes.scale(11);
        else
            return FontSizes.scale(10);
    }

    /**
     * getIconOffset, getFontStyle, getFontSize and paintStatusText each call this, so every call
     * repeats the full unit scan.
     */
    protected com.nokia.em.bts.common.hwmodel.HardwareUnit findAntennaModel() {
        int fastPath = ModuleView.fastPath;
        if (units == null)
            return null;
        for (Iterator iterator = units.iterator(); iterator.hasNext();) {
            ModuleUnit moduleunit = (ModuleUnit) iterator.next();
            // A unit qualifies only if it is on this antenna, its hardware item is present, and it
            // is an MHA or a tilt unit.
            if (antenna == moduleunit.getAntenna() && moduleunit.getHwItem() != null && moduleunit.getHwItem().isPresent() && ((moduleunit instanceof ModuleMHA) || (moduleunit instanceof ModuleTiltImpl))) {
                if (moduleunit instanceof ModuleMHA) {
                    ModuleMHA modulemha = (ModuleMHA) moduleunit;
                    // An MHA unit returns its model when one of its connected units is selected.
                    // With fastPath zero, a non-matching MHA goes on to the next unit.
                    if (hasSelectedUnit(modulemha.getMhaModel().getConnectedUnits()))
                        return modulemha.getMhaModel();
                    if (fastPath == 0)
                        continue;
                }
                if (moduleunit instanceof ModuleTiltImpl) {
                    ModuleTiltImpl moduletiltimpl = (ModuleTiltImpl) moduleunit;
                    // A tilt unit checks its controlled units the same way and returns the tilt
                    // model.
                    if (hasSelectedUnit(moduletiltimpl.getTiltModel().getControlledUnits()))
                        return moduletiltimpl.getTiltModel();
                }
            }
            if (fastPath != 0)
                break;
        }

        return null;
    }

    /**
     * A null list gives false.
     */
    private boolean hasSelectedUnit(List<? extends com.nokia.em.bts.common.hwmodel.HardwareUnit> units) {
        int fastPath = ModuleView.fastPath;
        if (units != null) {
            for (Iterator iterator = units.iterator(); iterator.hasNext();) {
                com.nokia.em.bts.common.hwmodel.HardwareUnit hardwareunit = (com.nokia.em.bts.common.hwmodel.HardwareUnit) iterator.next();
                // Each non-null unit is cast to HwSite to test isActive, and only active ones are
                // looked up in the cabinet's unit registry.
                if (hardwareunit != null && ((com.nokia.em.bts.common.hwmodel.HwSite) hardwareunit).isActive()) {
                    ModuleUnit moduleunit = (ModuleUnit) getCabinet().getUnitRegistry().findUnit(hardwareunit);
                    // Returns true once the registry unit for an active hardware unit is selected;
                    // with fastPath nonzero only the first list entry is tested.
                    if (moduleunit != null && moduleunit.isSelected())
                        return true;
                }
                if (fastPath != 0)
                    break;
            }

            return false;
        } else {
            return false;
        }
    }

    @Override
    public void processMouse(MouseEvent mouseevent) {
        // The menu is shown only in factory mode.
        if (mouseevent.isPopupTrigger() && isFactoryMode())
            popupMenu.show(this, mouseevent.getX(), mouseevent.getY());
    }

    @Override
    protected boolean acceptsEvent(GuiUpdateContext updatecontext) {
        // Only update types 1 and 2 are accepted; all others are ignored.
        if (updatecontext.getType() != 1 && updatecontext.getType() != 2)
            return false;
        else
            return true;
    }

    @Override
    public AccessibleContext getAccessibleContext() {
        int fastPath = ModuleView.fastPath;
        accessibleContext = super.getAccessibleContext();
        String key = strings[6];
        String name = resourceBundle.translateText(key);
        accessibleContext.setAccessibleName(name);
        List list = new ArrayList();
        for (Iterator iterator = getAntennaUnits().iterator(); iterator.hasNext();) {
            ModuleUnit moduleunit = (ModuleUnit) iterator.next();
            list.add(moduleunit.getLabel());
            if (fastPath != 0)
                break;
        }

        // The description lists the antenna units' labels as List.toString renders them; with
        // fastPath nonzero it keeps only the first.
        accessibleContext.setAccessibleDescription(list.toString());
        return accessibleContext;
    }

    @Override
    public NodeType getNodeType() {
        return getPopupMenuModel();
    }


    // XOR each character with a five-value rolling key
    private static final String[] decrypt(final String[] data) {
        // Rewrites the array in place with this class's own keys.
        final int len = data.length;

        for (int i = 0; i < len; i++) {
            String str = data[i];

            int length = str.length();
            char[] enc = str.toCharArray();

            for (int pos = 0; pos < length; pos++) {
                switch (pos % 5) {
                    case 0: enc[pos] ^= 4; break;
                    case 1: enc[pos] ^= 13; break;
                    case 2: enc[pos] ^= 28; break;
                    case 3: enc[pos] ^= 34; break;
                    case 4: enc[pos] ^= 77; break;
                }
            }

            data[i] = new String(enc).intern();
        }

        return data;
    }

    static {
        strings =
            decrypt(new String[] {
                "", "", "", "", "", "", ""
            });
    }
}
