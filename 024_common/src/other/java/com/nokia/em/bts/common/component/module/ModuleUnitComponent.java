/*
 * Draws one antenna unit in the cabinet view. In run mode it paints a focus and rollover frame,
 * decorations when hidden, and a horizontally centred icon from resources unless iconDrawn is set.
 * In factory mode, the popup menu depends on how many units are selectable: none shows tiltMenu,
 * one shows defaultMenu and more shows mhaMenu. fillActions adds site and remove actions according
 * to the same count, and enables them only when the controller's hardware model can be modified
 * and no selected unit is locked. evaluateCell and evaluateGroup answer action 1 by checking
 * whether cells are among this antenna's assigned cells. s_IDS is filled once by the static
 * initializer.
 */
package com.nokia.em.bts.common.component.module;

import com.nokia.em.bts.common.component.MessageFormatter;
import com.nokia.em.bts.common.hwmodel.Carrier;
import com.nokia.em.bts.common.hwmodel.CellModel;
import com.nokia.em.bts.common.view.properties.PropertyActions;
import com.jalsalor.laf.util.LafUtils;
import com.jalsalor.widgets.util.IconUtils;

import java.awt.Graphics2D;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.event.MouseEvent;
import java.util.List;

import javax.swing.Icon;
import javax.swing.UIManager;

public class ModuleUnitComponent extends AbstractModuleComponent {

    public ModuleUnitComponent(ModuleCabinet parentContainer,
            List<ModuleUnit> pipeComponent,
            Carrier carrier) {
        super(parentContainer, pipeComponent, carrier);
        // The name is set before localize runs.
        setName(s_IDS[3]);
        localize();
    }

    @Override
    protected boolean paintOverlay(Graphics2D g2d) {
        // The superclass overlay is painted first, and this method always returns true.
        super.paintOverlay(g2d);

        if (ComponentMode.isRunMode()) {
            Rectangle rollover = LafUtils.getPaintShape(this).getBounds();
            // At edge 1, the rectangle is moved down one pixel so its upper line stays inside the
            // shape.
            if (PaintUtils.hasEdge(this, 1)) {
                rollover.y++;
            }

            if (isFocusOwner()) {
                g2d.setColor(UIManager.getColor(s_IDS[2]));
                g2d.draw(rollover);
            }

            if (getModel().isRollover()) {
                LafUtils.paintRollover(g2d, rollover);
            }
        }

        if (isHidden()) {
            paintDecorations(g2d);
        }

        // Unlike the group component, this icon is painted whether or not the component is hidden.
        if (!iconDrawn) {
            paintCenteredIcon(g2d);
        }

        return true;
    }

    @Override
    public void handlePopupTrigger(MouseEvent e) {
        if (!e.isPopupTrigger() || !isFactoryMode()) {
            return;
        }

        // This count is taken again on every popup gesture, so the menu always reflects the
        // current selection.
        int selectedCount = getSelectableUnits().size();

        if (selectedCount == 0) {
            tiltMenu.show(this, e.getX(), e.getY());
        } else if (selectedCount == 1) {
            defaultMenu.show(this, e.getX(), e.getY());
        } else {
            mhaMenu.show(this, e.getX(), e.getY());
        }
    }

    @Override
    public ModuleTypes.UnitKind getDisplayInfo() {
        return ModuleTypes.UnitKind.UNIT;
    }

    @Override
    public String getName2() {
        String key = s_IDS[1];
        return MessageFormatter.formatMessage(resources.getString(key), antenna.getOwner().getDisplayName() + " " + antenna.getLabel()); // NOI18N
    }

    /**
     * The tilt and MHA actions are always added and refreshed by updateMenuState. An early return
     * when nothing is selectable leaves the enabled state of siteAction and mhaRemoveAction as it
     * was.
     */
    @Override
    public void fillActions(PropertyActions pActionManager) {
        boolean debugMode = ComponentMode.debugMode;
        List<ModuleUnit> selectedUnits = getSelectableUnits();
        int selectedCount = selectedUnits.size();

        pActionManager.add(tiltAction);
        pActionManager.add(mhaAction);

        updateMenuState();

        if (selectedCount == 0) {
            return;
        }

        // One selectable unit adds the site action, and in debug mode the remove action too. More
        // than one adds only the remove action.
        if (selectedCount == 1) {
            pActionManager.add(siteAction);
            if (debugMode) {
                pActionManager.add(mhaRemoveAction);
            }
        } else {
            pActionManager.add(mhaRemoveAction);
        }

        boolean hasMhaBHs = false;

        // Marks the selection as blocked if any selected unit has a model that is locked. In debug
        // mode, only the first unit is checked.
        for (ModuleUnit unit : selectedUnits) {
            if (unit.hasUnitModel() && unit.getUnitModel().isLocked()) {
                hasMhaBHs = true;
            }
            if (debugMode) {
                break;
            }
        }

        // For example, with two selected unlocked units and a modifiable hardware model, both
        // actions are enabled and the method returns. If any condition fails, both are disabled.
        if (cabinet.getController().hasHwModel()
                && cabinet.getController().getHwModel().isModifiable()
                && !hasMhaBHs) {
            siteAction.setEnabled(true);
            mhaRemoveAction.setEnabled(true);
            if (!debugMode) {
                return;
            }
        }
        siteAction.setEnabled(false);
        mhaRemoveAction.setEnabled(false);
    }

    /**
     * Returns a Boolean only for action 1 with a non-null cell, telling whether this antenna's
     * assigned cells contain it. In every other case it returns null.
     */
    @Override
    public Object evaluateCell(ModuleCell cell,
            int action,
            Object object) {
        Object state = null;

        if (action == 1) {
            if (cell.getCell() != null) {
                state = antenna.getAssignedCells().contains(cell.getCell());
            }
        }
        return state;
    }

    /**
     * Always returns a Boolean. It is true only for action 1 when the group has a model and one of
     * this antenna's assigned cells is among that model's cell models. The loop stops at the first
     * match.
     */
    @Override
    public Object evaluateGroup(ModuleCellGroup antennaUnit,
            int action,
            Object state) {
        boolean debugMode = ComponentMode.debugMode;
        boolean anyAssigned = false;
        if (action == 1) {
            for (Object item : antenna.getAssignedCells()) {
                CellModel model = (CellModel) item;
                if (antennaUnit.hasGroupModel()
                        && antennaUnit.getGroupModel().getCellModels()
                                .contains(model)) {
                    anyAssigned = true;
                    break;
                }
                if (debugMode) {
                    break;
                }
            }
        }
        return anyAssigned;
    }

    /**
     * Paints the unit icon horizontally centred on the component.
     * 
     * @param g2d
     *        the Graphics2D
     */
    protected void paintCenteredIcon(Graphics2D g2d) {
        Icon icon = resources.getIcon(s_IDS[0]);
        if (icon == null) {
            return;
        }

        Point position = getIconPosition(icon);
        // Only x is replaced, centring the icon while keeping the vertical position from
        // getIconPosition. For example, a width of 40 and an icon 16 wide give x = 20 - 8 = 12.
        position.x = getWidth() / 2 - icon.getIconWidth() / 2;

        // An unavailable component in design mode gets no icon at all.
        if (ComponentMode.isDesignMode() && !isAvailable()) {
            return;
        }

        // When pressed, a shadow and the icon are both drawn one pixel right and down, and outside
        // debug mode the normal unshifted paint is skipped.
        if (PaintUtils.isPressed(getModel())) {
            IconUtils.paintShadow(g2d,
                    this,
                    icon,
                    position.x + 1,
                    position.y + 1);

            icon.paintIcon(this,
                    g2d,
                    position.x + 1,
                    position.y + 1);

            if (!ComponentMode.debugMode) {
                return;
            }
        }

        icon.paintIcon(this, g2d, position.x, position.y);
    }

    /**
     * Holds the four strings used by this class, indexed 0 to 3.
     */
    private static final String[] s_IDS;
    static {
        // The default branch stores slot 0, and cases 0, 1 and 2 store slots 1, 2 and 3. Case 2
        // ends the loop and publishes the array.
        String[] strings = new String[4];
        String[] target = strings;
        int index = 0;
        String encoded = "";
        int nextCase = -1;
        String[] result;

        // Decodes the string table one entry at a time
        decode: while (true) {
            int currentCase = nextCase;
            char[] chars = encoded.toCharArray();
            int length = chars.length;
            int position = 0;
            int limit = length;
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
                    int slot = position;
                    while (true) {
                        char ch = work[slot];
                        int key;
                        // Each character is XORed with one of five keys, chosen by its position
                        // modulo 5, one character per visit of the transform state.
                        switch (position % 5) {
                        case 0:
                            key = 117;
                            break;
                        case 1:
                            key = 96;
                            break;
                        case 2:
                            key = 44;
                            break;
                        case 3:
                            key = 18;
                            break;
                        default:
                            key = 28;
                            break;
                        }
                        work[slot] = (char) (ch ^ key);
                        position++;
                        if ((limit = limit) != 0) {
                            break;
                        }
                        work = buffer;
                        slot = limit;
                    }
                    state = 1;
                    continue;
                }
                if ((limit = limit) <= position) {
                    String value = new String(buffer).intern();
                    int slot = limit;
                    switch (currentCase) {
                    case 0:
                        target[index] = value;
                        target = strings;
                        index = 2;
                        encoded = "";
                        nextCase = 1;
                        continue decode;
                    case 1:
                        target[index] = value;
                        target = strings;
                        index = 3;
                        encoded = "";
                        nextCase = 2;
                        continue decode;
                    case 2:
                        target[index] = value;
                        result = strings;
                        break decode;
                    default:
                        target[index] = value;
                        target = strings;
                        index = 1;
                        encoded = "";
                        nextCase = 0;
                        continue decode;
                    }
                }
                state = 0;
            }
        }
        s_IDS = result;
    }
}
