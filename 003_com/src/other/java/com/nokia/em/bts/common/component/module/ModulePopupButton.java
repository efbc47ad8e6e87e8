/*
 * A module panel that offers its actions both as a popup menu and as property actions, paints
 * focus, rollover, counter and status icon overlays, and answers cell and cell-group queries from
 * the antenna's cell list. The popup menu is cleared and rebuilt each time a popup-trigger event
 * shows it, so its optional entries follow the current connection and unit state.
 * populateProperties adds actions to a buffer and then sets the enabled state of both send-units
 * actions from the cabinet's hardware model and the activity of the units. Several methods read
 * ModuleSupport.flowControl once; when it is nonzero, they stop after the first item or take an
 * alternate branch.
 */
package com.nokia.em.bts.common.component.module;

import java.awt.Graphics2D;
import java.awt.Rectangle;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import javax.accessibility.AccessibleContext;
import javax.swing.Icon;
import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;
import javax.swing.UIManager;

import com.nokia.em.bts.common.component.ComponentText;
import com.nokia.em.bts.common.hwmodel.AbstractCell;
import com.nokia.em.bts.common.hwmodel.HardwareUnit;
import com.nokia.em.bts.common.view.properties.ActionBuffer;
import com.nokia.em.sitemgr.services.conninfo.ConnectionInfo;

public class ModulePopupButton extends ModulePanel {

    /**
     * This field initializer runs after the superclass constructor and before the constructor
     * body, so the menu exists when buildPopupMenu is called. Its label comes from strings[3],
     * which is already filled because static initialization finishes before any instance is
     * created.
     */
    protected JPopupMenu popupMenu = new JPopupMenu(strings[3]);

    /**
     * Six entries, indices 0 to 5, are filled by the static initializer, which assigns this field
     * once at its last step.
     */
    private static final String[] strings;

    // Decodes the XOR-encoded string table
    static {
        // State 0 XORs the character at pos with a key chosen by pos % 5 and advances; state 1
        // checks whether pos has reached the end. When it has, the interned text goes into
        // target[slot] and the switch on the previous step picks the next slot. Starting from step
        // -1, slots 0 to 5 fill in order, and only case 4 publishes the array.
        String[] decoded = new String[6];
        String[] target = decoded;
        int slot = 0;
        String encoded = "";
        int step = -1;
        outer: while (true) {
            int current = step;
            char[] chars = encoded.toCharArray();
            int length = chars.length;
            int pos = 0;
            int end = length;
            char[] buffer = chars;
            int state;
            if (length <= 1) {
                state = 0;
            } else {
                state = 1;
            }
            while (true) {
                if (state == 0) {
                    char[] work = buffer;
                    int at = pos;
                    while (true) {
                        char ch = work[at];
                        int key;
                        // The keys repeat every five positions, so positions 0 and 5 both use the
                        // key from case 0.
                        switch (pos % 5) {
                            case 0:
                                key = 17;
                                break;
                            case 1:
                                key = 12;
                                break;
                            case 2:
                                key = 7;
                                break;
                            case 3:
                                key = 43;
                                break;
                            default:
                                key = 23;
                                break;
                        }
                        work[at] = (char) (ch ^ key);
                        pos++;
                        if (end != 0) {
                            break;
                        }
                        work = buffer;
                        at = end;
                    }
                    state = 1;
                    continue;
                }
                if (end <= pos) {
                    String text = new String(buffer).intern();
                    switch (current) {
                        case 0:
                            target[slot] = text;
                            target = decoded;
                            slot = 2;
                            encoded = "";
                            step = 1;
                            continue outer;
                        case 1:
                            target[slot] = text;
                            target = decoded;
                            slot = 3;
                            encoded = "";
                            step = 2;
                            continue outer;
                        case 2:
                            target[slot] = text;
                            target = decoded;
                            slot = 4;
                            encoded = "";
                            step = 3;
                            continue outer;
                        case 3:
                            target[slot] = text;
                            target = decoded;
                            slot = 5;
                            encoded = "";
                            step = 4;
                            continue outer;
                        case 4:
                            target[slot] = text;
                            strings = decoded;
                            break outer;
                        default:
                            target[slot] = text;
                            target = decoded;
                            slot = 1;
                            encoded = "";
                            step = 0;
                            continue outer;
                    }
                }
                state = 0;
            }
        }
    }

    /**
     * The menu is built last, after the super call has set up the panel, the popupMenu initializer
     * has run, and the name and localized texts have been set.
     */
    public ModulePopupButton(ModuleCabinet parentCabinet, List<ModuleUnit> units, HardwareUnit module) {
        super(parentCabinet, units, module);
        setName(strings[4]);
        localizeComponent();
        buildPopupMenu();
    }

    /**
     * Items appear in a fixed order: retButton; antennaButton when ConnectionInfo is enabled;
     * raeButton when hasRaeUnits is true; site info; sendUnitsMenuButton when at least one unit
     * exists; a separator; then help. Each item takes its action's descriptor key as its component
     * name, so it can be found by name. Called on a filled menu, this would append duplicates.
     */
    private void buildPopupMenu() {
        // Create the menu items and name each one after its action.
        JMenuItem mi = new JMenuItem(retButton);
        mi.setName(retButton.getDescriptor().getKey());
        JMenuItem siteInfoMenuItem = new JMenuItem(siteInfoButton);
        siteInfoMenuItem.setName(siteInfoButton.getDescriptor().getKey());

        popupMenu.add(mi);
        if (ConnectionInfo.isEnabled()) {
            JMenuItem mi2 = new JMenuItem(antennaButton);
            mi2.setName(antennaButton.getDescriptor().getKey());
            popupMenu.add(mi2);
        }
        if (hasRaeUnits()) {
            JMenuItem mi3 = new JMenuItem(raeButton);
            mi3.setName(raeButton.getDescriptor().getKey());
            popupMenu.add(mi3);
        }
        popupMenu.add(siteInfoMenuItem);
        if (getUnitList().size() > 0) {
            JMenuItem mi4 = new JMenuItem(sendUnitsMenuButton);
            mi4.setName(sendUnitsMenuButton.getDescriptor().getKey());
            popupMenu.add(mi4);
        }
        popupMenu.addSeparator();
        JMenuItem helpMenuItem = new JMenuItem(helpButton);
        helpMenuItem.setName(helpButton.getDescriptor().getKey());
        popupMenu.add(helpMenuItem);
    }

    // Creates new popup menu in order to allow dynamic behaviour
    protected void rebuildPopupMenu() {
        // Clearing first keeps one copy of each item; without it, every popup would grow the menu.
        popupMenu.removeAll();
        buildPopupMenu();
    }

    @Override
    public ModuleTypes.UnitKind getUnitKind() {
        return ModuleTypes.UnitKind.UNIT;
    }

    @Override
    public String getLabel() {
        // Example: a unit type name "TypeA" and display name "A1" give "TypeA A1", which
        // formatSingle inserts into the bundle pattern found under strings[0].
        String mode_key = strings[0];
        String mode_text = antenna.getUnitType().getName() + " " + antenna.getDisplayName();
        return ComponentText.formatSingle(bundle.getString(mode_key), mode_text);
    }

    @Override
    public void populateProperties(ActionBuffer actionBuffer) {
        // Read once. When nonzero, it adds the menu variant for a single unit, limits the activity
        // scan to the first unit, and leaves both send actions disabled at the end, because the
        // enabling block then falls through.
        int licenseSupportsOperationOverSendUnitsByPortLevel = ModuleSupport.flowControl;
        List<ModuleUnit> units = getUnitList();
        int size = units.size();
        actionBuffer.addAction(retButton);
        if (ConnectionInfo.isEnabled()) {
            actionBuffer.addAction(antennaButton);
        }
        
        addPropertyActions(actionBuffer);
        actionBuffer.addAction(siteInfoButton);
        updateMenuState();

        // With no units, the method ends after the site info action, leaving the enabled state of
        // the send actions unchanged.
        if (size == 0) {
            return;
        }

        // One unit gets the single send button, plus the menu variant when the flag is set;
        // several units get only the menu variant. Example: 3 units add only sendUnitsMenuButton.
        if (size == 1) {
            actionBuffer.addAction(sendUnitsButton);
            if (licenseSupportsOperationOverSendUnitsByPortLevel != 0) {
                actionBuffer.addAction(sendUnitsMenuButton);
            }
        } else {
            actionBuffer.addAction(sendUnitsMenuButton);
        }

        boolean isAnyUnitAvailable = false;
        // A unit counts when it has a hardware model and its hardware unit is active. A match does
        // not stop the loop, so all units are scanned unless the flag ends the loop after the
        // first.
        for (ModuleUnit modUnit : units) {
            if (modUnit.hasHwModel()
                    && modUnit.getHwUnit().isActive()) {
                isAnyUnitAvailable = true;
            }
            if (licenseSupportsOperationOverSendUnitsByPortLevel != 0) {
                break;
            }
        }
        
        // Send actions are enabled only when the module's hardware model
        // supports them and no unit reports itself active.
        if (this.cabinet.getHwComponent().hasHwModel()
                && this.cabinet.getHwComponent().getHwModel().supportsCommands() &&
                !isAnyUnitAvailable) {
            
            // Example with the flag at 0: the model is present and supports commands, and two
            // units are both inactive, so both actions are enabled and the method returns here.
            // Any active unit, or a model without command support, skips this block, and both
            // actions are disabled below.
            sendUnitsButton.setEnabled(true);
            sendUnitsMenuButton.setEnabled(true);
            if (licenseSupportsOperationOverSendUnitsByPortLevel == 0) {
                return;
            }
        }
        sendUnitsButton.setEnabled(false);
        sendUnitsMenuButton.setEnabled(false);
    }

    @Override
    public Object getCellValue(ModuleCell cell, int logicType, Object logicParam) {
        // Answers only logic type 1 with a bound cell, as a Boolean telling whether the antenna's
        // cells include it. Every other case returns null, unlike getCellGroupValue, which returns
        // false.
        if (logicType == 1 && cell.getCell() != null) {
            return antenna.getCells().contains(cell.getCell());
        }
        return null;
    }

    @Override
    public Object getCellGroupValue(ModuleCellGroup group, int logicType, Object logicParam) {
        // Read once; when nonzero, only the antenna's first cell is checked.
        int monitoringMobilesCount = ModuleSupport.flowControl;
        if (logicType == 1) {
            Iterator<?> cells = antenna.getCells().iterator();
            while (cells.hasNext()) {
                AbstractCell cell = (AbstractCell) cells.next();
                // Returns true as soon as any antenna cell belongs to the group's model group. A
                // group without a hardware model never matches, and other logic types get false.
                if (group.hasHwModel() && group.getModelGroup().getCells().contains(cell)) {
                    return true;
                }

                if (monitoringMobilesCount != 0) {
                    break;
                }
            }
        }

        return false;
    }

    @Override
    protected boolean paintOverlay(Graphics2D g) {
        // The superclass result is ignored; this method always returns true.
        super.paintOverlay(g);

        // Check simulation status
        if (ModuleSupport.isNotSimulation()) {
            // Draw button focus rectangle
            Rectangle dimensions = com.nokia.laf.util.PaintUtils.getFocusShape(this).getBounds();
            // Moves the bounds used for both the focus outline and the rollover down one pixel.
            if (ButtonPaintSupport.hasOffset(this, 1)) {
                dimensions.y += 1;
            }

            if (isFocusOwner()) {
                g.setColor(UIManager.getColor(strings[1]));
                g.draw(dimensions);
            }

            // Draw rollover effect
            if (getModel().isRollover()) {
                com.nokia.laf.util.PaintUtils.paintRollover(g, dimensions);
            }
        }
        // Draw counter
        if (isAvailable()) {
            paintCounter(g);
        }

        // The status icon is painted after the counter, so it lies over it, unless iconDrawn is
        // set.
        if (!iconDrawn) {
            paintStatusIcon(g);
        }
        return true;
    }

    @Override
    public void handleMouse(java.awt.event.MouseEvent e) {
        // Rebuilding before each show keeps the optional entries in step with current state; the
        // menu opens at the mouse position relative to this panel.
        if (e.isPopupTrigger() && isPopupEnabled()) {
            rebuildPopupMenu();
            popupMenu.show(this, e.getX(), e.getY());
        }
    }

    protected void paintStatusIcon(Graphics2D g) {
        Icon icon = bundle.getIcon(strings[5]);
        java.awt.Point pt = computeIconPoint(icon);
        // Centres the icon horizontally and keeps only the y from computeIconPoint. Example: width
        // 40 and icon width 16 give x = 20 - 8 = 12, with each integer division rounding down.
        pt.x = getWidth() / 2 - icon.getIconWidth() / 2;

        // Draw icon outside simulation or when the unit is unavailable
        if (!ModuleSupport.isSimulation() || isUnavailable()) {
            // Check whether the icon needs a shadow
            if (ButtonPaintSupport.needsShadow(getModel())) {
                // Do the actual shadow rendering
                com.nokia.widgets.util.IconUtils.paintShadow(g, this, icon, pt.x + 1, pt.y + 1);
                // Draw the icon over its shadow
                icon.paintIcon(this, g, pt.x + 1, pt.y + 1);
                // With the flag at 0, the shifted icon is the only copy drawn. Otherwise, the icon
                // is painted again at the unshifted point below.
                if (ModuleSupport.flowControl == 0) {
                    return;
                }
            }
            icon.paintIcon(this, g, pt.x, pt.y);
        }
    }

    @Override
    public AccessibleContext getAccessibleContext() {
        // Read once; when nonzero, only the first sorted unit's description is collected.
        int collectingContents = ModuleSupport.flowControl;
        // The inherited context is stored in the field, and its name and description are
        // overwritten on every call, so they follow the current units.
        accessibleContext = super.getAccessibleContext();
        String buttonName = strings[2];
        String name = bundle.getString(buttonName);
        accessibleContext.setAccessibleName(name);
        List<Object> contents = new ArrayList<Object>();
        for (ModuleUnit unit : getSortedUnits()) {
            contents.add(unit.getDescription());
            if (collectingContents != 0) {
                break;
            }
        }
        // The description is the list's toString. Two units described as "A" and "B" give "[A,
        // B]"; no units give "[]".
        accessibleContext.setAccessibleDescription(contents.toString());
        return accessibleContext;
    }

    @Override
    public UnitType getUnitModel() {
        // Delegates to getUnitKind, which returns UNIT.
        return getUnitKind();
    }
    
}
