/*
 * Draws one cabinet-view entry for a group of antenna-line units on this component's antenna, and
 * offers tilt, MHA and help actions in a popup that opens only in factory mode. Most of the look
 * depends on findSelectedModel, which looks for an installed MHA or tilt unit on this antenna that
 * has a selected connected or tilt unit in the registry. When it finds one, the font becomes
 * larger and switches to the other style, icons move to offset 8 and that unit's number is painted
 * as a label. The shared string table s_IDS is filled by the static initializer before any
 * instance exists, and supplies the component name, popup title, name message key, focus colour
 * key and font style names.
 */
package com.nokia.em.bts.common.component.module;

import com.nokia.em.bts.common.component.MessageFormatter;
import com.nokia.em.bts.common.hwmodel.Carrier;
import com.nokia.em.bts.common.hwmodel.HwUnit;
import com.nokia.em.bts.common.hwmodel.HwUnit2;
import com.nokia.em.bts.common.view.AlarmHolder;
import com.nokia.em.bts.common.view.properties.PropertyActions;
import com.jalsalor.laf.util.LafUtils;
import com.jalsalor.widgets.util.FontSizes;

import java.awt.Color;
import java.awt.Font;
import java.awt.Graphics2D;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.event.MouseEvent;
import java.util.List;

import javax.swing.Icon;
import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;
import javax.swing.UIManager;

public class ModuleGroupComponent extends AbstractModuleComponent {

    public ModuleGroupComponent(ModuleCabinet parentContainer,
            List<ModuleUnit> pipeComponent,
            Carrier carrier) {
        super(parentContainer, pipeComponent, carrier);

        // The name is set before localize runs, and the popup is built here because
        // handlePopupTrigger uses popupMenu, which stays null until buildPopupMenu has run.
        setName(s_IDS[4]);
        localize();
        buildPopupMenu();
    }

    /**
     * The key derived from the runtime class is used as the first part of the font description in
     * getFont.
     */
    protected final String getClassKey() {
        return ClassNames.getKey(this.getClass());
    }

    protected String getFontStyleName() {
        if (findSelectedModel() != null) {
            return s_IDS[1];
        } else {
            return s_IDS[0];
        }
    }

    /**
     * The sizes are scaled through FontSizes, so a selected group is drawn at scale(11) and any
     * other group at scale(10).
     */
    protected int getFontSize() {
        if (findSelectedModel() != null) {
            return FontSizes.scale(11);
        } else {
            return FontSizes.scale(10);
        }
    }

    /**
     * The font is parsed from a description string made of the class key, the style name and the
     * size, joined with nothing between them. For example, when a model is selected, the string is
     * the class key plus s_IDS[1] plus the digits of FontSizes.scale(11).
     */
    @Override
    public Font getFont() {
        String classKey = getClassKey();
        String styleName = getFontStyleName();
        String fontSize = String.valueOf(getFontSize());
        return Font.decode(classKey + "" + styleName + "" + fontSize);
    }

    /**
     * Text is dimmed only when design mode and an unavailable component occur together; in every
     * other case the normal text colour is used.
     */
    protected Color getTextColor() {
        if (ComponentMode.isDesignMode() && !isAvailable()) {
            return Colors.DISABLED_TEXT;
        } else {
            return Colors.TEXT;
        }
    }

    @Override
    public void handlePopupTrigger(MouseEvent e) {

        // Both checks must hold, so outside factory mode a popup gesture does nothing.
        if (e.isPopupTrigger() && isFactoryMode()) {
            popupMenu.show(this, e.getX(), e.getY());
        }
    }

    @Override
    public ModuleTypes.UnitKind getDisplayInfo() {
        return ModuleTypes.UnitKind.OBTS_UNIT;
    }

    /**
     * Each item is named after its action descriptor id. The items appear in the order tilt, MHA,
     * separator, help.
     */
    private void buildPopupMenu() {
        popupMenu = new JPopupMenu(s_IDS[5]);

        JMenuItem mhaItem = new JMenuItem(mhaAction);
        mhaItem.setName(mhaAction.getDescriptor().getId());

        JMenuItem tiltItem = new JMenuItem(tiltAction);
        tiltItem.setName(tiltAction.getDescriptor().getId());

        JMenuItem helpItem = new JMenuItem(helpAction);
        helpItem.setName(helpAction.getDescriptor().getId());

        popupMenu.add(tiltItem);
        popupMenu.add(mhaItem);
        popupMenu.addSeparator();
        popupMenu.add(helpItem);
    }

    @Override
    public String getName2() {
        String key = s_IDS[2];
        // The message gets a single argument: the owner's display name and the antenna label,
        // joined by one space.
        return MessageFormatter.formatMessage(resources.getString(key), antenna.getOwner().getDisplayName() + " " + antenna.getLabel());
    }

    @Override
    public void fillActions(PropertyActions pActionManager) {
        pActionManager.add(tiltAction);
        pActionManager.add(mhaAction);

        // updateMenuState runs after both actions have been added, so their enabled state is
        // refreshed together.
        updateMenuState();
    }

    /**
     * The superclass overlay is painted first and its result is ignored. This method always
     * returns true.
     */
    @Override
    protected boolean paintOverlay(Graphics2D g2d) {
        super.paintOverlay(g2d);

        if (ComponentMode.isRunMode()) {
            Rectangle rollover = LafUtils.getPaintShape(this).getBounds();
            // When the component sits at edge 5, the rollover rectangle loses one pixel of height
            // so its lower line stays inside the shape.
            if (PaintUtils.hasEdge(this, 5)) {
                rollover.height--;
            }

            if (isFocusOwner()) {
                g2d.setColor(UIManager.getColor(s_IDS[3]));
                g2d.draw(rollover);
            }

            if (getModel().isRollover()) {
                LafUtils.paintRollover(g2d, rollover);
            }
        }

        // The label is requested on every paint, but paintLabel draws nothing when no model is
        // selected.
        paintLabel(g2d);

        // Decorations and unit icons are painted only for hidden components. The icons are skipped
        // when iconDrawn is already set.
        if (isHidden()) {
            paintDecorations(g2d);

            if (!iconDrawn) {
                paintUnitIcons(g2d);
            }
        }

        return true;
    }

    @Override
    protected int paintSelectedCount(Graphics2D g2d) {
        boolean debug = ComponentMode.debugMode;

        // The count from the superclass is returned unchanged; this override only adds a selection
        // frame.
        int selectedCount = super.paintSelectedCount(g2d);

        // In unit state 1, the frame is drawn once if the component is highlighted and any unit
        // has flag bit 1 set. The loop stops at the first such unit. In debug mode, only the first
        // unit is examined.
        if (getUnitState() == 1) {
            for (ModuleUnit unit : units) {
                if ((unit.getFlags() & 1) != 0
                        && highlighted) {
                    paintFrame(g2d, Colors.SELECTION);
                    break;
                }
                if (debug) {
                    break;
                }
            }
        }

        return selectedCount;
    }

    /**
     * Paints the state icon of each unit that has a model and belongs to this component's antenna.
     * The do-while(false) block lets each break skip straight to the next unit.
     */
    protected void paintUnitIcons(Graphics2D graphics) {
        boolean debugMode = ComponentMode.debugMode;

        for (ModuleUnit unit : units) {
            do {
                if (!unit.hasUnitModel() || antenna != unit.getAntenna()) {
                    break;
                }

                Icon icon = unit.getStateIcon(unit.getUnitModel().getState());
                if (icon == null && !debugMode) {
                    break;
                }

                // The position is computed from the state icon before any switch to the disabled
                // icon.
                Point position = getIconPosition(icon);

                // Outside debug mode, nothing is painted for an unavailable component in design
                // mode, because the loop breaks right after the disabled icon is chosen.
                if (ComponentMode.isDesignMode() && !isAvailable()) {
                    icon = getDisabledIcon();
                    if (!debugMode) {
                        break;
                    }
                }

                // A pressed look moves the icon one pixel right and one pixel down. getOffsetX is
                // added to every horizontal position.
                if (PaintUtils.isPressed(getModel())) {
                    icon.paintIcon(this,
                            graphics,
                            position.x + 1 + getOffsetX(),
                            position.y + 1);

                    if (debugMode) {
                        icon.paintIcon(this,
                                graphics,
                                position.x + getOffsetX(),
                                position.y);
                    }
                } else {
                    icon.paintIcon(this, graphics, position.x + getOffsetX(), position.y);
                }
            } while (false);

            if (debugMode) {
                break;
            }
        }
    }

    @Override
    protected int getOffsetX() {
        // The offset is 8 whenever a selected MHA or tilt model exists; otherwise the superclass
        // value is used.
        if (findSelectedModel() != null) {
            return 8;
        } else {
            return super.getOffsetX();
        }
    }

    /**
     * Paints the number of the selected MHA or tilt model as text, in the colour and font chosen
     * by getTextColor and getFont.
     */
    protected void paintLabel(Graphics2D graphics) {
        HwUnit selected = findSelectedModel();
        if (selected == null) {
            return;
        }
        String pipeNo = String.valueOf(selected.getNumber());
        graphics.setColor(getTextColor());
        graphics.setFont(getFont());

        // The shared bounds rectangle is moved to the origin but keeps its current width and
        // height.
        bounds.setBounds(0,
                0,
                bounds.width,
                bounds.height);

        // The argument after the two -10001 values is -2 when iconDrawn is set and 0 otherwise.
        // The last argument is false only when the component is pressed and rolled over at the
        // same time.
        PaintUtils.paintText(this,
                graphics,
                bounds,
                pipeNo,
                -10001,
                -10001,
                iconDrawn ? -2 : 0,
                0,
                !PaintUtils.isPressed(getModel())
                        || !getModel().isRollover());
    }

    /**
     * Returns the first model found, so the order of units decides which number is shown. It
     * returns null when units is null or when no installed unit on this antenna has a selected
     * related unit.
     */
    protected HwUnit findSelectedModel() {

        boolean debugMode = ComponentMode.debugMode;

        if (units == null) {
            return null;
        }

        for (ModuleUnit unit : units) {
            do {
                if (antenna == unit.getAntenna()
                        && unit.getUnitModel() != null
                        && unit.getUnitModel().isInstalled()) {

                    // Only MHA and tilt units are considered. An MHA unit whose connected units
                    // include a present, selected unit returns its MHA model. A tilt unit returns
                    // its tilt model under the same condition applied to its tilt units.
                    if (unit instanceof ModuleMHA || unit instanceof ModuleTiltImpl) {

                        if (unit instanceof ModuleMHA) {
                            ModuleMHA aisg = (ModuleMHA) unit;
                            if (isAnySelected(aisg.getMhaModel().getConnectedUnits())) {
                                return aisg.getMhaModel();
                            }
                            // Outside debug mode, this break leaves the do-while block, so a unit
                            // handled as an MHA is not checked as a tilt unit as well.
                            if (!debugMode) {
                                break;
                            }
                        }

                        if (unit instanceof ModuleTiltImpl) {
                            ModuleTiltImpl unsolicited = (ModuleTiltImpl) unit;
                            if (isAnySelected(unsolicited.getTiltModel().getTiltUnits())) {
                                return unsolicited.getTiltModel();
                            }
                        }
                    }
                }
            } while (false);

            if (debugMode) {
                break;
            }
        }

        return null;
    }

    /**
     * Reports whether any present unit in the list maps, through the action panel's unit registry,
     * to a ModuleUnit that is selected. A null list gives false, and null entries are skipped.
     */
    private boolean isAnySelected(List<? extends HwUnit> components) {
        boolean debugMode = ComponentMode.debugMode;
        if (components != null) {
            for (HwUnit im : components) {
                // Every non-null element is cast to HwUnit2, so the list may contain only that
                // type.
                if (im != null
                        && ((HwUnit2) im).isPresent()) {
                    ModuleUnit test = (ModuleUnit) configureActionPanel()
                            .getUnitRegistry().findUnit(im);
                    if (test != null && test.isSelected()) {
                        return true;
                    }
                }

                if (debugMode) {
                    break;
                }
            }
        }

        return false;
    }

    /**
     * Tabs are rebuilt only for alarm types 1 and 2; every other type returns false.
     */
    @Override
    protected boolean rebuildTabs(AlarmHolder alarm) {
        switch (alarm.getType()) {
        case 1:
        case 2:
            return true;
        }

        return false;
    }

    /**
     * Created by buildPopupMenu in the constructor and shown by handlePopupTrigger.
     */
    protected JPopupMenu popupMenu = null;

    /**
     * Holds the six strings used by this class, indexed 0 to 5.
     */
    private static final String[] s_IDS;
    static {
        // The slots are filled in order. The first pass takes the default branch and stores slot
        // 0, and cases 0 to 4 store slots 1 to 5. Case 4 ends the loop and publishes the array.
        String[] strings = new String[6];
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
            // The inner loop switches between a transform state, which changes one character per
            // visit, and a check state, which stores the interned string once position reaches the
            // length.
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
                        // modulo 5.
                        switch (position % 5) {
                        case 0:
                            key = 36;
                            break;
                        case 1:
                            key = 6;
                            break;
                        case 2:
                            key = 110;
                            break;
                        case 3:
                            key = 10;
                            break;
                        default:
                            key = 77;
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
                        target = strings;
                        index = 4;
                        encoded = "";
                        nextCase = 3;
                        continue decode;
                    case 3:
                        target[index] = value;
                        target = strings;
                        index = 5;
                        encoded = "";
                        nextCase = 4;
                        continue decode;
                    case 4:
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
