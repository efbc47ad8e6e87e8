/*
 * A combo-box UI that supplies its own arrow button and its own popup. When the arrow button
 * paints its border, it reads a position client property from the combo box and calls one of the
 * outer helpers paintOutline, paintTopLine or paintUnderline. Those helpers draw around the
 * button's bounds, with colors chosen by rollover state, popup visibility and flags on the
 * ModuleComboBox. The popup works out its own size and location from the combo box's size, the row
 * count, an optional header and several client properties, and it will not select unselectable
 * candidate items under the mouse. The outer class and each nested class keep separate static
 * string tables, and an unqualified strings lookup inside a nested class reads that class's own
 * table.
 */
package com.nokia.em.bts.common.commissioning.hwselection;

import com.nokia.em.bts.common.component.module.Module;
import com.nokia.em.bts.common.component.module.ModuleColors;
import com.nokia.em.bts.common.component.module.ModuleSystem;
import com.nokia.em.bts.common.component.module.Rel4ModuleSystemIndoor;
import com.nokia.laf.combobox.ComboArrowButton;
import com.nokia.widgets.util.WidgetSizes;

import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Insets;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.event.MouseEvent;

import javax.swing.CellRendererPane;
import javax.swing.Icon;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JList;
import javax.swing.ListModel;
import javax.swing.UIManager;
import javax.swing.plaf.basic.ComboPopup;

import org.apache.log4j.Logger;

/**
 * The paint helpers take bounds and rollover state from getArrowButton() and cast comboBox to
 * ModuleComboBox, so they expect the arrow button made by createArrowButton and a combo box of
 * that type.
 */
public class SettingsHolder extends ComboBoxUIBase {

    /**
     * Created by createArrowButton with the combo box, its icon, the editable flag, the renderer
     * pane and the list. It is then registered on the combo box as a property change listener.
     */
    protected class ArrowButton extends ComboArrowButton {
        public ArrowButton(JComboBox c, Icon i, boolean edEnabled,
                CellRendererPane cr, JList l, boolean ocDisplay) {
            super(c, i, edEnabled, cr, l, ocDisplay);
        }

        @Override
        public Insets getInsets() {
            // Only the right inset is nonzero, scaled from 10 by WidgetSizes, so the content is
            // pushed in from the right edge alone.
            return new Insets(0, 0, 0, WidgetSizes.scale(10));
        }

        @Override
        protected void paintBorder(Graphics g) {
            // The inherited border is painted first, and the chosen helper draws over it. If the
            // position property matches none of the three table values, or is missing, only the
            // inherited border appears.
            super.paintBorder(g);
            String position = (String) comboBox
                    .getClientProperty(strings[3]);
            // Rollover is read from the outer UI's arrow button rather than through this
            // instance's own model reference.
            boolean focus = SettingsHolder.this.getArrowButton().getModel()
                    .isRollover();
            if (strings[1].equals(position)) {
                paintOutline(g);
            } else if (strings[0].equals(position)) {
                paintTopLine(g);
            } else if (strings[2].equals(position)) {
                paintUnderline(g);
            }
            // While the pointer is over the button and the popup is closed, each border paint
            // requests another repaint, so painting keeps being rescheduled for as long as that
            // state lasts.
            if ((focus) && (!comboBox.isPopupVisible())) {
                repaint();
            }
        }

        /**
         * This class's own table, indexed 0 to 3 by paintBorder. It is separate from the
         * same-named tables in the outer class and in the popup.
         */
        private static final String[] strings;

        // Decodes the obfuscated string table.
        static {
            String[] decoded = new String[4];
            String[] target = decoded;
            int slot = 0;
            String encoded = "";
            int stage = -1;
            outer: while (true) {
                int currentStage = stage;
                char[] chars = encoded.toCharArray();
                int length = chars.length;
                int pos = 0;
                int end = length;
                char[] buffer = chars;
                int phase;
                if (length <= 1) {
                    phase = 0;
                } else {
                    phase = 1;
                }
                while (true) {
                    if (phase == 0) {
                        char[] work = buffer;
                        int at = pos;
                        while (true) {
                            char ch = work[at];
                            int key;
                            switch (pos % 5) {
                                case 0:
                                    key = 67;
                                    break;
                                case 1:
                                    key = 96;
                                    break;
                                case 2:
                                    key = 57;
                                    break;
                                case 3:
                                    key = 1;
                                    break;
                                default:
                                    key = 1;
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
                        phase = 1;
                        continue;
                    }
                    if (end <= pos) {
                        String value = new String(buffer).intern();
                        switch (currentStage) {
                            case 0:
                                target[slot] = value;
                                target = decoded;
                                slot = 2;
                                encoded = "";
                                stage = 1;
                                continue outer;
                            case 1:
                                target[slot] = value;
                                target = decoded;
                                slot = 3;
                                encoded = "";
                                stage = 2;
                                continue outer;
                            case 2:
                                target[slot] = value;
                                strings = decoded;
                                break outer;
                            default:
                                target[slot] = value;
                                target = decoded;
                                slot = 1;
                                encoded = "";
                                stage = 0;
                                continue outer;
                        }
                    }
                    phase = 0;
                }
            }
        }
    }

    /**
     * Uses the outer class's table, because this method belongs to the outer class.
     */
    protected void paintUnderline(Graphics g) {
        int x = getArrowButton().getX();
        int y = getArrowButton().getY();
        int width = getArrowButton().getWidth();
        int height = getArrowButton().getHeight();
        boolean focus = getArrowButton().getModel().isRollover();
        // The highlight line is drawn only when the button is rolled over, the popup is closed and
        // the combo box reports a bottom cover. It sits two pixels above the button's bottom edge:
        // a button at y 0 with height 20 gets a line at y 18, running from x to x plus width. The
        // ModuleComboBox cast in this condition runs only when the first two checks pass.
        if ((focus) && (!comboBox.isPopupVisible()) &&
                ((ModuleComboBox) comboBox).isBottomCover()) {
            g.setColor(UIManager.getColor(strings[3]));
            g.drawLine(x, y + height - 2, x + width, y + height - 2);
        }
        // This cast has no guard, so every call needs comboBox to be a ModuleComboBox. When the
        // name matches the table value, the branch below only sets a color on g and draws nothing.
        // It picks a UI color when the button is rolled over and the popup is closed, and the
        // module border color otherwise, and that color stays on g for whatever paints next.
        String name = ((ModuleComboBox) comboBox).getName();
        if (strings[2].equals(name)) {
            if (focus) {
                if (!comboBox.isPopupVisible()) {
                    g.setColor(UIManager.getColor(strings[1]));
                    return;
                }
            }
            g.setColor(ModuleColors.BORDER_COLOR);
        }
    }

    protected void paintOutline(Graphics g) {
        int x = getArrowButton().getX();
        int y = getArrowButton().getY();
        int width = getArrowButton().getWidth();
        int height = getArrowButton().getHeight();
        // When the button is rolled over and the popup is closed, only the top and bottom edge
        // lines are drawn, in a UI color. Otherwise a border-colored rectangle is drawn instead.
        if ((getArrowButton().getModel().isRollover()) &&
                (!comboBox.isPopupVisible())) {
            g.setColor(UIManager.getColor(strings[4]));
            g.drawLine(x, y, x + width, y);
            g.drawLine(x, y + height - 1, x + width, y + height - 1);
        } else {
            // A stacked ModuleSystem parent whose host has a shared border takes one pixel off the
            // height, which moves the rectangle's bottom edge up by one.
            if (comboBox.getParent() instanceof ModuleSystem) {
                ModuleSystem temp = (ModuleSystem) comboBox.getParent();
                if ((temp.isStacked()) && (temp.getHost().hasSharedBorder())) {
                    height--;
                }
            }
            g.setColor(ModuleColors.BORDER_COLOR);
            // The controller is cast to Module without a check, so it must be a Module or null
            // whenever this branch runs.
            Module moduleController = (Module) ((ModuleComboBox) comboBox).getModuleController();
            // drawRect covers height plus one pixel rows. With height 20 the plain rectangle ends
            // at y+20. A Rel4ModuleSystemIndoor controller ends it at y+19, or at y+18 when the
            // shared-border reduction also applied. That case also draws a line along the combo
            // box's full width at y equal to its height.
            if ((moduleController instanceof Rel4ModuleSystemIndoor)) {
                g.drawLine(0, comboBox.getHeight(), comboBox.getWidth(),
                        comboBox.getHeight());
                g.drawRect(x, y, width, height - 1);
            } else {
                g.drawRect(x, y, width, height);
            }
        }
    }

    protected void paintTopLine(Graphics g) {
        int x = getArrowButton().getX();
        int y = getArrowButton().getY();
        int width = getArrowButton().getWidth();
        // The line is one pixel below the button's top, and it is drawn only when the button is
        // rolled over, the popup is closed and the combo box reports a top cover. Short-circuiting
        // means the ModuleComboBox cast runs only after the first two conditions hold.
        if ((getArrowButton().getModel().isRollover()) &&
                (!comboBox.isPopupVisible()) &&
                (((ModuleComboBox) comboBox).isTopCover())) {
            g.setColor(UIManager.getColor(strings[0]));
            g.drawLine(x, y + 1, x + width, y + 1);
        }
    }

    /**
     * Popup whose show method sizes and places it from client properties on the combo box.
     * Mouse-driven selection skips CandidateItem entries that are not selectable.
     */
    protected class SettingsPopup extends PopupBase {
        public SettingsPopup(JComboBox combo) {
            super(combo);
        }

        @Override
        public void show() {
            Dimension popupSize = comboBox.getSize();
            getBorder().getBorderInsets(this);
            int additionalHeight = 0;
            int additionalWidth = 0;
            int widthShift = 0;
            // With a header, widthShift takes the header's preferred height and is used only for
            // the upward shift further down. The popup also gains 4 pixels of height and loses 3
            // of width, and the header is laid out and updated before sizing.
            if (hasHeader()) {
                widthShift = header.getPreferredSize().height;
                additionalHeight = 4;
                additionalWidth = 3;
                layoutHeader();
                updateHeader();
            }
            // The height is the list height for the combo's maximum row count plus the header
            // allowance. For example, a combo box 120 wide with a header gives a popup width of
            // 117.
            popupSize.setSize(popupSize.width - additionalWidth,
                    getPopupHeightForRowCount(comboBox.getMaximumRowCount()) +
                    additionalHeight);
            // Bounds are requested starting just below the combo box, at y equal to its height.
            Rectangle popupBounds = computePopupBounds(0, comboBox.getBounds().height, popupSize.width, popupSize.height);
            // isRepair is true only when the computed y lies more than one combo height above the
            // combo's top. With a combo 24 high, y -130 gives true, while y 24 or -10 gives false.
            boolean isRepair = popupBounds.y < -comboBox.getHeight();
            Dimension scrollerSize = popupBounds.getSize();
            // 100 is kept when the width property is missing, because toString on null throws, or
            // when it is not an integer, because parseInt throws. Either exception is only traced,
            // and then the header's 3 pixels are not subtracted.
            int defaultWidth = 100;
            try {
                defaultWidth = Integer.parseInt(comboBox.getClientProperty(strings[5]).toString());
                defaultWidth -= additionalWidth;
            } catch (Exception e) {
                Logger log = Logger.getLogger(getClass());
                log.trace(strings[3]);
            }
            // Each flag counts as set only when its property is Boolean.TRUE; null or any other
            // value means false.
            boolean widthWillBeCalculated = Boolean.TRUE.equals(comboBox.getClientProperty(strings[2]));
            boolean isLand = Boolean.TRUE.equals(comboBox.getClientProperty(strings[0]));
            if (widthWillBeCalculated) {
                // A calculated width is the widest item plus 15, and 20 more when isLand is set: a
                // widest item of 80 gives 95, or 115.
                scrollerSize.width = (getListWidth() + 15);
                if (isLand) {
                    scrollerSize.width += 20;
                }
            } else {
                scrollerSize.width = defaultWidth;
            }
            Point popupLocation = popupBounds.getLocation();
            // Moves the popup left by the amount the scroller is wider than the adjusted popup
            // width, plus 2. A scroller of 150 against a popup width of 117 moves x left by 35,
            // and a header then moves it back by 1.
            popupLocation.x -= scrollerSize.width - popupSize.width + 2;
            if (hasHeader()) {
                popupLocation.x += 1;
            }
            popupLocation.y -= 1;
            // Setting the maximum, preferred and minimum sizes to one value pins the scroller at
            // that size for any layout.
            scroller.setMaximumSize(scrollerSize);
            scroller.setPreferredSize(scrollerSize);
            scroller.setMinimumSize(scrollerSize);
            // The same isRepair flag is stored on the combo box, on this popup and on the
            // scroller, each under its own key from the table.
            comboBox.putClientProperty(strings[1], Boolean.valueOf(isRepair));
            putClientProperty(strings[4], Boolean.valueOf(isRepair));
            scroller.putClientProperty(strings[6], Boolean.valueOf(isRepair));
            if (isRepair) {
                if (hasHeader()) {
                    // Only when isRepair is set and there is a header does the popup move up by
                    // the header height plus 5.
                    popupLocation.y -= (widthShift + 5);
                }
            }
            list.revalidate();
            if (widthWillBeCalculated) {
                // Reads the combo box's current width, not the header-adjusted one, so it partly
                // undoes the earlier left shift. A scroller of 150 with a combo 120 wide moves x
                // back right by 30.
                popupLocation.x += (scrollerSize.width - comboBox.getSize().width);
            }
            if (isLand) {
                // isLand drops the computed location and opens the popup at the left edge of the
                // combo's parent, directly below the combo box.
                show(comboBox.getParent(), 0, comboBox.getY() + comboBox.getHeight());
            } else {
                show(comboBox, popupLocation.x, popupLocation.y);
            }
            afterShow();
            // When no row is selected after showing, the first row is selected.
            if (list.getSelectedIndex() == -1) {
                list.setSelectedIndex(0);
            }
        }

        /**
         * Returns the widest toString width among non-null items, measured in the list's current
         * font and never below 40. An empty model gives 40, and items 30 and 65 wide give 65. When
         * one property is present, the integer value of a second property is added, so an extra 10
         * gives 75.
         */
        protected int getListWidth() {
            ListModel dataModel = listBox.getModel();
            int width = 40;
            for (int idx = 0; idx < dataModel.getSize(); idx++) {
                Object item = dataModel.getElementAt(idx);
                if (item != null) {
                    int itemWidth = listBox.getFontMetrics(listBox.getFont()).stringWidth(item.toString());
                    if (itemWidth > width) {
                        width = itemWidth;
                    }
                }
            }
            if (comboBox.getClientProperty(strings[7]) != null) {
                // Only NumberFormatException is caught here, whereas show catches any exception. A
                // non-integer value is traced and leaves the width as it is.
                try {
                    width += Integer.parseInt(comboBox.getClientProperty(strings[9]).toString());
                } catch (NumberFormatException e) {
                    Logger log = Logger.getLogger(getClass());
                    log.trace(strings[8]);
                }
            }
            return width;
        }

        protected void updateListBoxSelectionForEvent(MouseEvent anEvent,
                boolean shouldScroll) {
            Point location = anEvent.getPoint();
            if (list == null) {
                return;
            }
            // A point outside every row maps to the first row when it is above the list, and
            // otherwise to the last row of the combo's model.
            int index = list.locationToIndex(location);
            if (index == -1) {
                if (location.y < 0) {
                    index = 0;
                } else {
                    index = comboBox.getModel().getSize() - 1;
                }
            }
            // Nothing changes when the target row is already selected. An unselectable
            // CandidateItem also leaves the current selection in place and prevents scrolling.
            if (list.getSelectedIndex() != index) {
                Object item = list.getModel().getElementAt(index);
                if (((item instanceof CandidateItem)) &&
                        (!((CandidateItem) item).isSelectable())) {
                    return;
                }
                list.setSelectedIndex(index);
                if (shouldScroll) {
                    list.ensureIndexIsVisible(index);
                }
            }
        }

        /**
         * The popup's own table, indexed 0 to 9 by show and getListWidth for property keys and
         * trace messages.
         */
        private static final String[] strings;

        // Decodes the obfuscated string table.
        static {
            String[] decoded = new String[10];
            String[] target = decoded;
            int slot = 0;
            String encoded = "";
            int stage = -1;
            outer: while (true) {
                int currentStage = stage;
                char[] chars = encoded.toCharArray();
                int length = chars.length;
                int pos = 0;
                int end = length;
                char[] buffer = chars;
                int phase;
                if (length <= 1) {
                    phase = 0;
                } else {
                    phase = 1;
                }
                while (true) {
                    if (phase == 0) {
                        char[] work = buffer;
                        int at = pos;
                        while (true) {
                            char ch = work[at];
                            int key;
                            switch (pos % 5) {
                                case 0:
                                    key = 81;
                                    break;
                                case 1:
                                    key = 8;
                                    break;
                                case 2:
                                    key = 84;
                                    break;
                                case 3:
                                    key = 94;
                                    break;
                                default:
                                    key = 51;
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
                        phase = 1;
                        continue;
                    }
                    if (end <= pos) {
                        String value = new String(buffer).intern();
                        switch (currentStage) {
                            case 0:
                                target[slot] = value;
                                target = decoded;
                                slot = 2;
                                encoded = "";
                                stage = 1;
                                continue outer;
                            case 1:
                                target[slot] = value;
                                target = decoded;
                                slot = 3;
                                encoded = "";
                                stage = 2;
                                continue outer;
                            case 2:
                                target[slot] = value;
                                target = decoded;
                                slot = 4;
                                encoded = "";
                                stage = 3;
                                continue outer;
                            case 3:
                                target[slot] = value;
                                target = decoded;
                                slot = 5;
                                encoded = "";
                                stage = 4;
                                continue outer;
                            case 4:
                                target[slot] = value;
                                target = decoded;
                                slot = 6;
                                encoded = "";
                                stage = 5;
                                continue outer;
                            case 5:
                                target[slot] = value;
                                target = decoded;
                                slot = 7;
                                encoded = "";
                                stage = 6;
                                continue outer;
                            case 6:
                                target[slot] = value;
                                target = decoded;
                                slot = 8;
                                encoded = "";
                                stage = 7;
                                continue outer;
                            case 7:
                                target[slot] = value;
                                target = decoded;
                                slot = 9;
                                encoded = "";
                                stage = 8;
                                continue outer;
                            case 8:
                                target[slot] = value;
                                strings = decoded;
                                break outer;
                            default:
                                target[slot] = value;
                                target = decoded;
                                slot = 1;
                                encoded = "";
                                stage = 0;
                                continue outer;
                        }
                    }
                    phase = 0;
                }
            }
        }
    }

    /**
     * The combo style is looked up twice, once to choose the icon and once to configure the
     * finished button. The button is added as a property change listener before configuration, and
     * each call registers a new button.
     */
    protected JButton createArrowButton() {
        Icon comboIcon = getArrowIcon(com.nokia.laf.util.LafUtil.getComboStyle(comboBox));
        ArrowButton button = new ArrowButton(comboBox, comboIcon,
                comboBox.isEditable(), currentValuePane, listBox, false);
        comboBox.addPropertyChangeListener(button);
        configureArrowButton(button, com.nokia.laf.util.LafUtil.getComboStyle(comboBox));
        return button;
    }

    @Override
    protected ComboPopup createPopup() {
        // Each call returns a new SettingsPopup bound to the current comboBox.
        return new SettingsPopup(comboBox);
    }

    /**
     * The outer table is read, indexes 0 to 4, only by paintUnderline, paintOutline and
     * paintTopLine. Lookups inside the nested classes go to their own tables.
     */
    private static final String[] strings;

    // Decodes the obfuscated string table.
    static {
        String[] decoded = new String[5];
        String[] target = decoded;
        int slot = 0;
        String encoded = "";
        int stage = -1;
        outer: while (true) {
            int currentStage = stage;
            char[] chars = encoded.toCharArray();
            int length = chars.length;
            int pos = 0;
            int end = length;
            char[] buffer = chars;
            int phase;
            if (length <= 1) {
                phase = 0;
            } else {
                phase = 1;
            }
            while (true) {
                if (phase == 0) {
                    char[] work = buffer;
                    int at = pos;
                    while (true) {
                        char ch = work[at];
                        int key;
                        switch (pos % 5) {
                            case 0:
                                key = 30;
                                break;
                            case 1:
                                key = 60;
                                break;
                            case 2:
                                key = 1;
                                break;
                            case 3:
                                key = 49;
                                break;
                            default:
                                key = 59;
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
                    phase = 1;
                    continue;
                }
                if (end <= pos) {
                    String value = new String(buffer).intern();
                    switch (currentStage) {
                        case 0:
                            target[slot] = value;
                            target = decoded;
                            slot = 2;
                            encoded = "";
                            stage = 1;
                            continue outer;
                        case 1:
                            target[slot] = value;
                            target = decoded;
                            slot = 3;
                            encoded = "";
                            stage = 2;
                            continue outer;
                        case 2:
                            target[slot] = value;
                            target = decoded;
                            slot = 4;
                            encoded = "";
                            stage = 3;
                            continue outer;
                        case 3:
                            target[slot] = value;
                            strings = decoded;
                            break outer;
                        default:
                            target[slot] = value;
                            target = decoded;
                            slot = 1;
                            encoded = "";
                            stage = 0;
                            continue outer;
                    }
                }
                phase = 0;
            }
        }
    }
}
