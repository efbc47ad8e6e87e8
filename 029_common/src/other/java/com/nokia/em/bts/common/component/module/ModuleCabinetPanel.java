/*
 * Cabinet-level module view: it builds a popup menu for factory mode, fills the properties data
 * with action items, answers antenna-cell queries for table columns and paints its highlight and
 * status icon. The same action objects are passed to menu items and to AlarmData, and
 * updateProperties sets the enabled state of the unit actions. The menu is cleared and rebuilt
 * before each display, so its optional entries follow the current connection and unit state. The
 * accessible context names the antenna units of the site.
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
import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;
import javax.swing.UIManager;

import com.nokia.em.bts.common.component.ComponentUtil;
import com.nokia.em.bts.common.hwmodel.AntennaEntry;
import com.nokia.em.bts.common.hwmodel.Cell;
import com.nokia.em.bts.common.view.properties.AlarmData;
import com.nokia.em.sitemgr.services.conninfo.ConnInfo;
import com.nokia.laf.util.LafShapes;
import com.nokia.widgets.util.IconPainter;

public class ModuleCabinetPanel extends ModuleView {

    /** Popup menu shown on the popup trigger. */
    protected JPopupMenu menu = new JPopupMenu(strings[1]);

    public ModuleCabinetPanel(ModuleCabinet cabinet, List<ModuleUnit> units,
            AntennaEntry antenna) {
        super(cabinet, units, antenna);
        setName(strings[0]);
        initLocalizer();
        // Runs after super and initLocalizer, since it reads the localized label keys of the
        // inherited actions.
        buildMenu();
    }

    /**
     * Item order: return, antenna when ConnInfo is enabled, RAE when hasRaeUnits, site info,
     * alternative units when the cabinet has units, a separator, help. Each item is named by its
     * label key, so item names do not depend on the translation.
     */
    private void buildMenu() {
        JMenuItem item = new JMenuItem(retButton);
        String key = retButton.getLocalizedLabel().getKey();
        item.setName(key);

        JMenuItem mi5 = new JMenuItem(siteInfoButton);
        String key5 = siteInfoButton.getLocalizedLabel().getKey();
        mi5.setName(key5);

        menu.add(item);
        if (ConnInfo.isEnabled()) {
        	JMenuItem mi2 = new JMenuItem(antennaButton);
        	String key2 = antennaButton.getLocalizedLabel().getKey();
        	mi2.setName(key2);
        	menu.add(mi2);
        }
        
        if (hasRaeUnits()) {
            JMenuItem item2;
            item2 = new JMenuItem(raeButton);

            key = raeButton.getLocalizedLabel().getKey();
            item2.setName(key);
            menu.add(item2);
        }
        
        menu.add(mi5);

        if (getUnitsForCabinet().size() > 0) {
            JMenuItem item3;
            item3 = new JMenuItem(unitsAltButton);

            key = unitsAltButton.getLocalizedLabel().getKey();
            item3.setName(key);
            menu.add(item3);
        }

        menu.addSeparator();

        JMenuItem item4;
        item4 = new JMenuItem(helpButton);

        key = helpButton.getLocalizedLabel().getKey();
        item4.setName(key);
        menu.add(item4);
    }

    /**
     * Called on every popup trigger so the conditional items match the state at display time.
     */
    protected void rebuildMenu() {
        menu.removeAll();
        buildMenu();
    }

    @Override
    public ViewLevel.ViewUnit getPropertiesState() {
        return ViewLevel.ViewUnit.UNIT;
    }

    @Override
    public String getDisplayName() {
        String msg = strings[4];
        // The resource text is formatted together with the units label to give the name shown for
        // this panel.
        return ComponentUtil.formatWithText(
               resourceBundle.getString(msg), getUnitsLabel());
    }

    @Override
    public void updateProperties(AlarmData data) {
        boolean isLoopBreak = ModuleFlags.loopBreak;
        @SuppressWarnings("rawtypes")
        List units = getUnitsForCabinet();
        int unitsCount = units.size();
        // Items are added as return, optional antenna, base items, site info; updateRetButtons
        // runs before the early return, so it runs even with no units.
        data.addItem(retButton);
        if (ConnInfo.isEnabled()) {
        	data.addItem(antennaButton);
        }
        addBaseItems(data);
        data.addItem(siteInfoButton);
        updateRetButtons();
        // With no units no units action is added and the enabled state of both units actions is
        // left as it was.
        if (unitsCount == 0) {
            return;
        }
        // One unit shows unitsButton, several show unitsAltButton.
        if (unitsCount == 1) {
            data.addItem(unitsButton);
            if (isLoopBreak) {
                data.addItem(unitsAltButton);
            }
        } else {
            data.addItem(unitsAltButton);
        }
        boolean resetFlag = false;
        @SuppressWarnings({"rawtypes", "unchecked"})
        Iterator unitsIt = units.iterator();
        while (unitsIt.hasNext()) {
            ModuleUnit unit = (ModuleUnit) unitsIt.next();
            if (unit.isPresent()
                    && unit.getWrapper().isSiteResetBlocking()) {
                resetFlag = true;
            }
            if (isLoopBreak) {
                break;
            }
        }
        // Both units actions are enabled only when the first unit is present and configured and no
        // present unit blocks a site reset; e.g. three units with one present and blocking set
        // resetFlag and both end up disabled.
        if (cabinet.getFirstUnit().isPresent()
                && cabinet.getFirstUnit().getHwModel().isConfigured()
                && !resetFlag) {
            unitsButton.setEnabled(true);
            unitsAltButton.setEnabled(true);
            if (!isLoopBreak) {
                return;
            }
        }
        unitsButton.setEnabled(false);
        unitsAltButton.setEnabled(false);
    }

    @Override
    public Object getCellValue(ModuleCell cell, int column, Object value) {
        Object result = null;
        // Only column 1 has a value: whether the cell's value is among the antenna entries; every
        // other column gives null.
        if (column == 1 && cell.getValue() != null) {
            result = antenna.getEntries().contains(cell.getValue());
        }
        return result;
    }

    @Override
    public Object getGroupValue(ModuleCellGroup group, int column,
            Object value) {
        boolean isLoopBreak = ModuleFlags.loopBreak;
        Object result = null;
        // Column 1 is TRUE when the group is valid and one of the antenna cells is among its
        // linked cells; unlike getCellValue, every other case gives FALSE, never null.
        if (column == 1) {
            @SuppressWarnings("rawtypes")
            Iterator it = antenna.getEntries().iterator();
            while (it.hasNext()) {
                Cell cell = (Cell) it.next();
                if (group.isValid()
                        && group.getLinkedCells().getItems().contains(cell)) {
                    result = Boolean.TRUE;
                    break;
                }
                if (isLoopBreak) {
                    break;
                }
            }
        }
        return result != null ? result : Boolean.FALSE;
    }

    @Override
    protected boolean paintHighlight(Graphics2D g) {
        super.paintHighlight(g);
        if (ModuleFlags.isIdle()) {
            Rectangle r = LafShapes.getShapeFor(this).getBounds();
            // The outline moves down one pixel when RamlElement.isAccepting(this, 1) holds.
            if (RamlElement.isAccepting(this, 1)) {
                r.y++;
            }
            if (isFocusOwner()) {
                g.setColor(UIManager.getColor(strings[5]));
                g.draw(r);
            }
            if (getModel().isRollover()) {
                LafShapes.paintShape(g, r);
            }
        }
        // Units are drawn after the highlight, and the status icon last unless hasTilt is set; the
        // method always reports true.
        if (isEmpty2()) {
            paintUnits(g);
        }
        if (!hasTilt) {
            paintStatusIcon(g);
        }
        return true;
    }

    @Override
    public void onMouseEvent(MouseEvent e) {
        // The popup appears only in factory mode, at the mouse position relative to this panel.
        if (e.isPopupTrigger() && isFactoryMode()) {
            // Rebuilding menu every time it's displayed
            rebuildMenu();

            menu.show(this, e.getX(), e.getY());
        }
    }

    protected void paintStatusIcon(Graphics2D g) {
        Icon icon = resourceBundle.loadIcon(strings[3]);
        Point path = this.iconLocation(icon);
        // The icon is centred horizontally: width 100 and icon width 16 give x = 50 - 8 = 42; y
        // comes from iconLocation.
        path.x = getWidth() / 2 - icon.getIconWidth() / 2;

        // Nothing is painted while a site reset is active and the panel is connected.
        if (ModuleFlags.isSiteResetActive() && !isNotConnected()) {
            return;
        }
        if (RamlElement.isValidModel(getModel())) {

            // For a valid model the background and icon are drawn one pixel right and down, e.g.
            // at x 43 for the width above.
            IconPainter.paintBackground(g, this, icon, path.x + 1, path.y + 1);
            icon.paintIcon(this, g, path.x + 1, path.y + 1);
            if (!ModuleFlags.loopBreak) {
                return;
            }
        }
        icon.paintIcon(this, g, path.x, path.y);
    }

    @Override
    public AccessibleContext getAccessibleContext() {
        boolean isLoopBreak = ModuleFlags.loopBreak;
        accessibleContext = super.getAccessibleContext();
        String key = strings[2];
        String title = resourceBundle.getString(key);
        accessibleContext.setAccessibleName(title);
        @SuppressWarnings("rawtypes")
        List descriptionList = new ArrayList();
        @SuppressWarnings({"rawtypes", "unchecked"})
        Iterator unitIt = getAntennaUnitsInSite().iterator();
        while (unitIt.hasNext()) {
            ModuleUnit moduleUnit = (ModuleUnit) unitIt.next();
            String moduleName = moduleUnit.getDisplayName();
            descriptionList.add(moduleName);
            if (isLoopBreak) {
                break;
            }
        }
        // The description is the list's toString of the antenna units' display names, e.g. two
        // units give "[A, B]".
        accessibleContext.setAccessibleDescription(descriptionList.toString());
        return accessibleContext;
    }

    @Override
    public SaveTimer getConnectionView() {
        return getPropertiesState();
    }

    /** String tokens, XOR-encoded. */
    private static final String[] strings;
    static {
        // Decoded once at class load; menu name, component name and lookup keys all read this
        // array.
        String[] encoded = {"", "", "", "", "", ""};
        strings = new String[encoded.length];
        for (int index = 0; index < encoded.length; index++) {
            strings[index] = decode(encoded[index]);
        }
    }

    /** Decodes a token by XOR with a five-value repeating key. */
    private static String decode(String text) {
        char[] chars = text.toCharArray();
        for (int pos = 0; pos < chars.length; pos++) {
            int key;
            // The key cycles by position, pos % 5, and the same XOR reverses the encoding, so this
            // table must match the encoder's.
            switch (pos % 5) {
            case 0:
                key = 25;
                break;
            case 1:
                key = 98;
                break;
            case 2:
                key = 108;
                break;
            case 3:
                key = 63;
                break;
            default:
                key = 60;
                break;
            }
            chars[pos] = (char) (chars[pos] ^ key);
        }
        return new String(chars).intern();
    }

}
