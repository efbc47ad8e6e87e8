/*
 * Swing widget for an antenna unit inside a module cabinet, built on ModuleWidget and its
 * inherited antenna, buttons, menus and resource bundle. The number of grouped units decides which
 * property buttons are listed and which popup menu a popup trigger opens. The antenna's cells
 * decide the check states reported for cells and cell groups. Painting draws the base content,
 * then a focus frame and rollover when the view is unlocked, then the units or, failing that, a
 * centered icon. Labels come from strings entries translated through the resource bundle.
 */
package com.nokia.em.bts.common.component.module;

import java.awt.Graphics2D;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import javax.accessibility.AccessibleContext;
import javax.swing.Icon;
import javax.swing.UIManager;

import com.nokia.em.bts.common.component.StringUtils;
import com.nokia.em.bts.common.hwmodel.HwItem;
import com.nokia.em.bts.common.view.properties.PropertyPanel;
import com.nokia.widgets.util.IconEffects;

public class ModuleUnitView extends ModuleWidget {
    private static final String strings[];

    public ModuleUnitView(ModuleCabinet cab, List<ModuleUnit> units, HwItem hwItem) {
        super(cab, units, hwItem);
        // Sets the component name right after the superclass constructor, and before initLocalizer
        // runs.
        setName(strings[3]);
        initLocalizer();
    }

    @Override
    public ModuleTypes.UnitType getPopupMenuModel() {
        return ModuleTypes.UnitType.UNIT;
    }

    @Override
    public String getDisplayName() {
        String key = strings[4];
        // The owner name and the short name, joined by one space, fill the single placeholder of
        // the translated template.
        String name = antenna.getOwner().getName() + " " + antenna.getShortName();
        return StringUtils.formatI18nSingle(resourceBundle.translateText(key), name);
    }

    @Override
    public void buildProperties(PropertyPanel properties) {
        int fastPath = ModuleView.fastPath;
        List list = getGroupedUnits();
        int i = list.size();
        properties.addEntry(primaryButton);
        properties.addEntry(secondaryButton);
        updateButtons();
        // With no grouped units, no further buttons are added and this method enables or disables
        // none.
        if (i == 0)
            return;
        // One grouped unit lists firstButton, plus secondButton when fastPath is nonzero. Several
        // grouped units list only secondButton.
        if (i == 1) {
            properties.addEntry(firstButton);
            if (fastPath != 0)
                properties.addEntry(secondButton);
        } else {
            properties.addEntry(secondButton);
        }
        boolean blocked = false;
        for (Iterator iterator = list.iterator(); iterator.hasNext();) {
            ModuleUnit moduleunit = (ModuleUnit) iterator.next();
            // Any blocked unit keeps both buttons from being enabled below; with fastPath nonzero
            // only the first unit is checked.
            if (moduleunit.hasHwModel() && moduleunit.getHwItem().isBlocked())
                blocked = true;
            if (fastPath != 0)
                break;
        }

        // Both buttons stay enabled only when fastPath is zero, the owner model is configurable
        // and no unit is blocked. Every other path reaches the two setEnabled(false) calls.
        if (cabinet.getOwnerComponent().hasHwModel() && cabinet.getOwnerComponent().getHwModel().isConfigurable() && !blocked) {
            firstButton.setEnabled(true);
            secondButton.setEnabled(true);
            if (fastPath == 0)
                return;
        }
        firstButton.setEnabled(false);
        secondButton.setEnabled(false);
    }

    @Override
    public Object getCellState(ModuleCell modulecell, int i, Object obj) {
        // Answers only for column 1 and only when the cell has a model, returning whether the
        // antenna's cells include that cell. Other columns get null.
        if (i == 1 && modulecell.getCellModel() != null)
            return antenna.getCells().contains(modulecell.getCellModel());
        else
            return null;
    }

    @Override
    public Object getGroupState(ModuleCellGroup modulecellgroup, int i, Object obj) {
        int fastPath = ModuleView.fastPath;
        // Returns TRUE as soon as one antenna cell belongs to the group's hardware item. The loop
        // repeats only while fastPath is zero, so otherwise only the first cell is tested.
        if (i == 1) {
            Iterator iterator = antenna.getCells().iterator();
            do {
                if (!iterator.hasNext())
                    break;
                com.nokia.em.bts.common.hwmodel.CellHwModel cellhwmodel = (com.nokia.em.bts.common.hwmodel.CellHwModel) iterator.next();
                if (modulecellgroup.hasHwModel() && modulecellgroup.getHwItem().getCells().contains(cellhwmodel))
                    return Boolean.TRUE;
            } while (fastPath == 0);
        }
        return Boolean.FALSE;
    }

    @Override
    protected boolean paintContent(Graphics2D g) {
        super.paintContent(g);
        if (ModuleView.isUnlocked()) {
            Rectangle rectangle = com.nokia.laf.util.LafUtils.getFocusShape(this).getBounds();
            // At edge 1 the focus frame starts one pixel lower.
            if (ShapeBuilder.isAtEdge(this, 1))
                rectangle.y = 1 + rectangle.y;
            if (isFocusOwner()) {
                g.setColor(UIManager.getColor(strings[2]));
                g.draw(rectangle);
            }
            if (getModel().isRollover())
                com.nokia.laf.util.LafUtils.paintRollover(g, rectangle);
        }
        if (shouldPaintUnits())
            paintUnits(g);
        // The icon is drawn only when paintUnits drew nothing.
        if (!hasPaintedUnits)
            paintIcon(g);
        return true;
    }

    @Override
    public void processMouse(MouseEvent mouseevent) {
        if (mouseevent.isPopupTrigger() && isFactoryMode()) {
            // The menu depends on the group size: none opens siteMenu, one opens highlightMenu,
            // more opens unitMenu.
            int i = getGroupedUnits().size();
            if (i == 0)
                siteMenu.show(this, mouseevent.getX(), mouseevent.getY());
            else if (i == 1)
                highlightMenu.show(this, mouseevent.getX(), mouseevent.getY());
            else
                unitMenu.show(this, mouseevent.getX(), mouseevent.getY());
        }
    }

    protected void paintIcon(Graphics2D g) {
        Icon icon = resourceBundle.loadIcon(strings[0]);
        Point point = getIconLocation(icon);
        // Centers the icon horizontally and keeps the vertical position from getIconLocation:
        // width 40 and a 16-pixel icon give x = 20 - 8 = 12.
        point.x = getWidth() / 2 - icon.getIconWidth() / 2;
        // Drawn when the view is not locked or the unit is unavailable.
        if (!ModuleView.isLocked() || isUnavailable()) {
            if (ShapeBuilder.isPressed(getModel())) {
                // The pressed look draws one pixel down and to the right. With fastPath zero the
                // method then returns, so the icon is not drawn again at its normal place.
                IconEffects.paintPressed(g, this, icon, point.x + 1, point.y + 1);
                icon.paintIcon(this, g, point.x + 1, point.y + 1);
                if (ModuleView.fastPath == 0)
                    return;
            }
            icon.paintIcon(this, g, point.x, point.y);
        }
    }

    @Override
    public AccessibleContext getAccessibleContext() {
        int fastPath = ModuleView.fastPath;
        // Refreshes the inherited accessibleContext field on every call.
        accessibleContext = super.getAccessibleContext();
        String key = strings[1];
        String name = resourceBundle.translateText(key);
        accessibleContext.setAccessibleName(name);
        List list = new ArrayList();
        for (Iterator iterator = getAntennaUnits().iterator(); iterator.hasNext();) {
            ModuleUnit moduleunit = (ModuleUnit) iterator.next();
            list.add(moduleunit.getLabel());
            if (fastPath != 0)
                break;
        }

        // The description is the label list as List.toString renders it, for example "[A, B]";
        // with fastPath nonzero it holds only the first label.
        accessibleContext.setAccessibleDescription(list.toString());
        return accessibleContext;
    }

    @Override
    public NodeType getNodeType() {
        // Returns the same UNIT type as the popup menu model.
        return getPopupMenuModel();
    }


    // XOR each character with a five-value rolling key
    private static final String[] decrypt(final String[] data) {
        // Rewrites the array in place, like the other views, but with this class's own five keys.
        final int len = data.length;

        for (int i = 0; i < len; i++) {
            String str = data[i];

            int length = str.length();
            char[] enc = str.toCharArray();

            for (int pos = 0; pos < length; pos++) {
                switch (pos % 5) {
                    case 0: enc[pos] ^= 76; break;
                    case 1: enc[pos] ^= 60; break;
                    case 2: enc[pos] ^= 24; break;
                    case 3: enc[pos] ^= 95; break;
                    case 4: enc[pos] ^= 93; break;
                }
            }

            data[i] = new String(enc).intern();
        }

        return data;
    }

    static {
        strings =
            decrypt(new String[]{
                "", "", "", "", ""
            });
    }
}
