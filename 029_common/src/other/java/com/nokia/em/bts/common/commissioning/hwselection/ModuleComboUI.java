/*
 * Supplies the Swing look for module combo boxes: a custom arrow button, border and highlight
 * painting, and a popup that sizes and places itself each time it opens. The arrow button's
 * paintBorder reads a type client property from the combo and calls back into one of three
 * painting routines of this UI (module border, top highlight or bottom highlight). Each routine
 * draws relative to the arrow button's bounds and rollover state. The popup reads width and
 * alignment options from combo client properties, and its mouse selection skips hidden
 * HwSelectionItem rows. Property names, UIManager colour keys and log messages come from per-class
 * key tables, filled by each class's static initializer.
 */
package com.nokia.em.bts.common.commissioning.hwselection;

import com.nokia.em.bts.common.component.module.Module;
import com.nokia.em.bts.common.component.module.ModuleSystem;
import com.nokia.em.bts.common.component.module.Rel4ModuleSystemIndoor;
import com.nokia.em.bts.common.component.module.ThemeColors;
import com.nokia.laf.combobox.ComboArrowButton;
import com.nokia.laf.util.LafShapes;
import com.nokia.widgets.util.UiMetrics;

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

public class ModuleComboUI
extends HwComboBoxUI {
    /**
     * Five lookup strings for the outer painting methods: slots 0 to 3 are passed to
     * UIManager.getColor, and slot 4 is compared with the combo's name in paintHighlight.
     */
    private static final String[] keys;

    /**
     * Creates the arrow button from an icon shaped for the combo's resolved LafShapes shape. It
     * passes the combo's editable flag, the current-value renderer pane and the list box, with
     * false as the square-button argument. The button is added as a property change listener on
     * the combo so it receives the combo's property events, and the arrow shape is then applied to
     * it.
     */
    protected JButton createArrowButton() {
        Icon icon = createArrowIcon(LafShapes.resolveShape(comboBox));
        ModuleArrowButton button = new ModuleArrowButton(comboBox, icon, comboBox.isEditable(), currentValuePane, listBox, false);
        comboBox.addPropertyChangeListener(button);
        applyArrowShape(button, LafShapes.resolveShape(comboBox));
        return button;
    }

    /**
     * Draws a hover line two pixels above the arrow button's bottom edge when the popup is closed
     * and the combo reports bottom cover. For example, a button at y 0 with height 20 gets a line
     * at y 18 from x to x plus width. For a combo whose name equals keys[4], the second block only
     * sets the graphics colour and draws nothing itself.
     */
    protected void paintHighlight(Graphics g) {
        int x = this.getArrowButton().getX();
        int y = this.getArrowButton().getY();
        int width = this.getArrowButton().getWidth();
        int height = this.getArrowButton().getHeight();
        boolean hover = this.getArrowButton().getModel().isRollover();
        // The cast requires this UI to be installed on a ModuleComboBox; any other combo fails
        // here with a ClassCastException.
        if (hover && !this.comboBox.isPopupVisible() && ((ModuleComboBox)this.comboBox).isBottomCover()) {
            g.setColor(UIManager.getColor(keys[2]));
            g.drawLine(x, y + height - 2, x + width, y + height - 2);
        }
        String cbName = ((ModuleComboBox)this.comboBox).getName();
        if (keys[4].equals(cbName)) {
            if (hover && !this.comboBox.isPopupVisible()) {
                g.setColor(UIManager.getColor(keys[3]));
                // With taskStates zero the hover colour stays set on the Graphics and the method
                // returns; otherwise the colour is overwritten with LAF_FOREGROUND below.
                if (DebugFlags.taskStates == 0) {
                    return;
                }
            }
            g.setColor(ThemeColors.LAF_FOREGROUND);
        }
    }

    /**
     * Paints the frame around the arrow button. While it is hovered and the popup is closed, it
     * draws top and bottom lines in the keys[0] colour and, with mb zero, stops there. Otherwise
     * it draws a LAF_FOREGROUND rectangle whose height depends on the parent layout and the
     * controller type. Graphics.drawRect covers width plus one by height plus one pixels, so a
     * 20-pixel-high button framed with height 20 spans rows y to y plus 20.
     */
    protected void paintModuleBorder(Graphics g) {
        int mb = DebugFlags.taskStates;
        int x = this.getArrowButton().getX();
        int y = this.getArrowButton().getY();
        int width = this.getArrowButton().getWidth();
        int height = this.getArrowButton().getHeight();
        boolean hover = this.getArrowButton().getModel().isRollover();
        if (hover && !this.comboBox.isPopupVisible()) {
            g.setColor(UIManager.getColor(keys[0]));
            g.drawLine(x, y, x + width, y);
            // The bottom line uses height minus 1, the last row inside the button; for a height of
            // 20 it is drawn at y plus 19.
            g.drawLine(x, y + height - 1, x + width, y + height - 1);
            if (mb == 0) {
                return;
            }
        }
        // Inside an embedded ModuleSystem with a compact layout, the frame is one pixel shorter.
        // For example, height 20 becomes 19.
        if (this.comboBox.getParent() instanceof ModuleSystem && ((ModuleSystem)this.comboBox.getParent()).isEmbedded() && ((ModuleSystem)this.comboBox.getParent()).getSystemLayout().isCompact()) {
            --height;
        }
        g.setColor(ThemeColors.LAF_FOREGROUND);
        // The controller must be a Module, or the cast throws a ClassCastException.
        Module mod = (Module)((ModuleComboBox)this.comboBox).getModuleController();
        if (mod instanceof Rel4ModuleSystemIndoor) {
            // For Rel4ModuleSystemIndoor controllers, a line is drawn along y equal to the combo's
            // height, with the frame shortened by one more pixel. With mb zero the full-height
            // rectangle after this block is skipped.
            g.drawLine(0, this.comboBox.getHeight(), this.comboBox.getWidth(), this.comboBox.getHeight());
            g.drawRect(x, y, width, height - 1);
            if (mb == 0) {
                return;
            }
        }
        g.drawRect(x, y, width, height);
    }

    /**
     * Draws a line one pixel below the arrow button's top edge only while it is hovered, the popup
     * is closed and the combo reports top cover.
     */
    protected void paintTopHighlight(Graphics g) {
        int x = this.getArrowButton().getX();
        int y = this.getArrowButton().getY();
        int width = this.getArrowButton().getWidth();
        boolean hover = this.getArrowButton().getModel().isRollover();
        if (hover && !this.comboBox.isPopupVisible() && ((ModuleComboBox)this.comboBox).isTopCover()) {
            g.setColor(UIManager.getColor(keys[1]));
            g.drawLine(x, y + 1, x + width, y + 1);
        }
    }

    /**
     * The popup is created per combo and bound to the combo passed in here, so the client
     * properties it reads in show come from that combo.
     */
    @Override
    protected ComboPopup createPopup() {
        return new ModuleComboPopup(this.comboBox);
    }

    /**
     * A filter-capable popup that recomputes its scroller size and position on each show and
     * limits mouse selection to visible items.
     */
    protected class ModuleComboPopup
    extends HwComboBoxUI.FilterComboPopup {
        /**
         * Ten lookup strings used by show and computeListWidth for client property names and trace
         * messages.
         */
        private static final String[] keys;
        public ModuleComboPopup(JComboBox cBox) {
            super(cBox);
        }

        /**
         * Sizing starts from the combo's size. With the filter enabled, the width shrinks by 3,
         * the height grows by 4 on top of the rows' height, and the filter field's preferred
         * height is kept for placement above the combo. The filter field is installed and reset
         * before the bounds are computed.
         */
        @Override
        public void show() {
            int mark = DebugFlags.taskStates;
            Dimension popupSize = this.comboBox.getSize();
            super.getBorder().getBorderInsets(this);
            int subtract = 0;
            int add = 0;
            int depth = 0;
            if (this.isFilterEnabled()) {
                subtract = 3;
                depth = this.filterField.getPreferredSize().height;
                add = 4;
                this.installFilterField();
                this.resetFilterField();
            }
            popupSize.setSize(popupSize.width - subtract, this.getPopupHeightForRowCount(this.comboBox.getMaximumRowCount()) + add);
            Rectangle popupBounds = this.computePopupBounds(0, this.comboBox.getBounds().height, popupSize.width, popupSize.height);
            // belowZero is true when computePopupBounds has moved the popup above the combo. For
            // example, with a combo 24 high, a y of -200 is below -24, so the popup opens on top.
            boolean belowZero = popupBounds.y < -this.comboBox.getHeight();
            Dimension scrollerSize = popupBounds.getSize();
            int maxWidth = 100;
            // The width limit defaults to 100. If the keys[5] property parses, the limit becomes
            // that number minus the filter narrowing, so "250" with the filter gives 247. A
            // missing or non-numeric property is caught, logged at trace level, and leaves 100
            // unchanged.
            try {
                maxWidth = Integer.parseInt(this.comboBox.getClientProperty(keys[5]).toString()) - subtract;
            }
            catch (Exception e) {
                Logger.getLogger(this.getClass()).trace(keys[7]);
            }
            boolean listUpdateOnShowOption = Boolean.TRUE.equals(this.comboBox.getClientProperty(keys[9]));
            boolean rightAlignOption = Boolean.TRUE.equals(this.comboBox.getClientProperty(keys[8]));
            // With list-update-on-show, the width is the widest item plus 15, plus another 20 when
            // right-aligned. For example, 120 becomes 135, or 155 when right-aligned. With a
            // nonzero mark, right alignment uses the limit instead. Without the option, the width
            // is always the limit.
            if (listUpdateOnShowOption) {
                scrollerSize.width = this.computeListWidth() + 15;
                if (rightAlignOption) {
                    scrollerSize.width += 20;
                    if (mark != 0) {
                        scrollerSize.width = maxWidth;
                    }
                }
            } else {
                scrollerSize.width = maxWidth;
            }
            Point pointLocation = popupBounds.getLocation();
            // Shifts the popup left by the extra scroller width plus 2. For example, a 150-wide
            // popup with a 250-wide scroller moves 102 pixels left, and the filter case moves back
            // one pixel.
            pointLocation.x -= scrollerSize.width - popupSize.width + 2;
            if (this.isFilterEnabled()) {
                ++pointLocation.x;
            }
            --pointLocation.y;
            // Minimum, preferred and maximum are set to the same size, so the layout cannot
            // stretch or shrink the scroller away from the computed width.
            this.scroller.setMaximumSize(scrollerSize);
            this.scroller.setPreferredSize(scrollerSize);
            this.scroller.setMinimumSize(scrollerSize);
            // The open-on-top result is stored as a client property on the combo, the popup and
            // the scroller, each under its own key.
            Boolean isOpenOnTop = belowZero;
            this.comboBox.putClientProperty(keys[6], isOpenOnTop);
            this.putClientProperty(keys[3], isOpenOnTop);
            this.scroller.putClientProperty(keys[4], isOpenOnTop);
            // When opening above the combo with the filter shown, the popup is lifted by the
            // filter height plus 5. For example, a 22-pixel field moves it up 27 pixels.
            if (belowZero && this.isFilterEnabled()) {
                pointLocation.y -= depth + 5;
            }
            this.list.revalidate();
            // This adds back the scroller width minus the combo width. Combined with the earlier
            // shift, x ends at the original x minus the filter narrowing minus 2, plus 1 with the
            // filter. That is 4 pixels left with the filter and 2 without.
            if (listUpdateOnShowOption) {
                pointLocation.x += scrollerSize.width - this.comboBox.getSize().width;
            }
            // Right-aligned popups are shown in the combo's parent at x 0, just below the combo.
            // With a nonzero mark, a second show places the popup at the computed point relative
            // to the combo.
            if (rightAlignOption) {
                this.show(this.comboBox.getParent(), 0, this.comboBox.getY() + this.comboBox.getHeight());
                if (mark != 0) {
                    this.show(this.comboBox, pointLocation.x, pointLocation.y);
                }
            } else {
                this.show(this.comboBox, pointLocation.x, pointLocation.y);
            }
            this.focusFilterField();
            // After showing, if no row is selected, the first row is selected.
            if (this.list.getSelectedIndex() == -1) {
                this.list.setSelectedIndex(0);
            }
        }

        /**
         * Measures the widest item string in the list box's font, starting from a floor of 40, so
         * an empty model yields 40. With mark zero, null items are skipped; with a nonzero mark,
         * the loop ends after the first element. For items of 60 and 110 pixels the width is 110,
         * and a keys[2] value of "12" makes it 122.
         */
        protected int computeListWidth() {
            int mark = DebugFlags.taskStates;
            ListModel dataModel = ModuleComboUI.this.listBox.getModel();
            int maxWidth = 40;
            for (int i = 0; i < dataModel.getSize(); ++i) {
                int width;
                Object item = dataModel.getElementAt(i);
                if (item == null && mark == 0) continue;
                width = ModuleComboUI.this.listBox.getFontMetrics(ModuleComboUI.this.listBox.getFont()).stringWidth(item.toString());
                maxWidth = width > maxWidth ? width : maxWidth;
                if (mark != 0) break;
            }
            // The extra width is added only when keys[1] is set. Only a NumberFormatException from
            // parsing keys[2] is caught and logged; the width then stays unchanged.
            if (this.comboBox.getClientProperty(keys[1]) != null) {
                try {
                    maxWidth += Integer.parseInt(this.comboBox.getClientProperty(keys[2]).toString());
                }
                catch (NumberFormatException e) {
                    Logger.getLogger(this.getClass()).trace(keys[0]);
                }
            }
            return maxWidth;
        }

        /**
         * Maps a mouse point to a list row for hover and drag selection. A point outside every row
         * selects the first row when it lies above the list and taskStates is zero; otherwise it
         * selects the last row of the combo's model. The list scrolls to the row only when
         * shouldScroll is set.
         */
        protected void updateListBoxSelectionForEvent(MouseEvent anEvent, boolean shouldScroll) {
            int index;
            Point location = anEvent.getPoint();
            if (this.list == null) {
                return;
            }
            if ((index = this.list.locationToIndex(location)) == -1) {
                index = location.y < 0 && DebugFlags.taskStates == 0 ? 0 : this.comboBox.getModel().getSize() - 1;
            }
            if (this.list.getSelectedIndex() != index) {
                Object item = this.list.getModel().getElementAt(index);
                // A hidden HwSelectionItem is never selected by the mouse: the method returns and
                // leaves the current selection as it is.
                if (item instanceof HwSelectionItem) {
                    HwSelectionItem selectionItem = (HwSelectionItem)item;
                    if (!selectionItem.isVisible()) {
                        return;
                    }
                }
                this.list.setSelectedIndex(index);
                if (shouldScroll) {
                    this.list.ensureIndexIsVisible(index);
                }
            }
        }

        // Decodes the key table.
        static {
            // Fills ten slots in stage order: the initial stage -1 writes slot 0, and stage k
            // writes slot k plus 1. Each entry is its encoded characters XORed with a mask chosen
            // by position mod 5, then interned.
            String[] table = new String[10];
            String[] target = table;
            int slot = 0;
            String encoded = "";
            int stage = -1;
            decode: while (true) {
                int currentStage = stage;
                char[] chars = encoded.toCharArray();
                int length = chars.length;
                int position = 0;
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
                        int index = position;
                        while (true) {
                            char current = work[index];
                            int mask;
                            // The mask depends only on the character's position mod 5, so
                            // positions 0, 5, 10 and so on share the same value.
                            switch (position % 5) {
                                case 0:
                                    mask = 90;
                                    break;
                                case 1:
                                    mask = 25;
                                    break;
                                case 2:
                                    mask = 80;
                                    break;
                                case 3:
                                    mask = 3;
                                    break;
                                default:
                                    mask = 121;
                                    break;
                            }
                            work[index] = (char) (current ^ mask);
                            position++;
                            if (end != 0) {
                                break;
                            }
                            work = buffer;
                            index = end;
                        }
                        state = 1;
                        continue;
                    }
                    // Once every character has been transformed, the current stage selects the
                    // slot for the finished string and sets up the next stage.
                    if (end <= position) {
                        String value = new String(buffer).intern();
                        switch (currentStage) {
                            case 0:
                                target[slot] = value;
                                target = table;
                                slot = 2;
                                encoded = "";
                                stage = 1;
                                continue decode;
                            case 1:
                                target[slot] = value;
                                target = table;
                                slot = 3;
                                encoded = "";
                                stage = 2;
                                continue decode;
                            case 2:
                                target[slot] = value;
                                target = table;
                                slot = 4;
                                encoded = "";
                                stage = 3;
                                continue decode;
                            case 3:
                                target[slot] = value;
                                target = table;
                                slot = 5;
                                encoded = "";
                                stage = 4;
                                continue decode;
                            case 4:
                                target[slot] = value;
                                target = table;
                                slot = 6;
                                encoded = "";
                                stage = 5;
                                continue decode;
                            case 5:
                                target[slot] = value;
                                target = table;
                                slot = 7;
                                encoded = "";
                                stage = 6;
                                continue decode;
                            case 6:
                                target[slot] = value;
                                target = table;
                                slot = 8;
                                encoded = "";
                                stage = 7;
                                continue decode;
                            case 7:
                                target[slot] = value;
                                target = table;
                                slot = 9;
                                encoded = "";
                                stage = 8;
                                continue decode;
                            case 8:
                                target[slot] = value;
                                // keys is assigned only after the last slot is written, so code
                                // reading it never sees a partly filled table.
                                keys = table;
                                break decode;
                            default:
                                target[slot] = value;
                                target = table;
                                slot = 1;
                                encoded = "";
                                stage = 0;
                                continue decode;
                        }
                    }
                    state = 0;
                }
            }
        }
    }

    /**
     * An arrow button whose insets reserve a fixed right margin and whose border painting depends
     * on the combo's type client property.
     */
    protected class ModuleArrowButton
    extends ComboArrowButton {
        /**
         * Four lookup strings: slot 0 names the combo client property read in paintBorder, and
         * slots 1 to 3 are the type values it is compared with.
         */
        private static final String[] keys;
        public ModuleArrowButton(JComboBox comboBox, Icon icon, boolean onlyLeftMouseButton, CellRendererPane rendererPane, JList popupList, boolean squareButton) {
            super(comboBox, icon, onlyLeftMouseButton, rendererPane, popupList, squareButton);
        }

        /**
         * Returns a new Insets on every call: zero on three sides and UiMetrics.scale(10) on the
         * right, without adding the border's own insets.
         */
        @Override
        public Insets getInsets() {
            return new Insets(0, 0, 0, UiMetrics.scale(10));
        }

        /**
         * Paints the superclass border first, then the extra drawing for the combo's type. With mb
         * zero, the first matching type ends the labelled block, so at most one routine runs.
         */
        @Override
        protected void paintBorder(Graphics g) {
            int mb = DebugFlags.taskStates;
            super.paintBorder(g);
            String type = (String)comboBox.getClientProperty(keys[0]);
            boolean hover = ModuleComboUI.this.getArrowButton().getModel().isRollover();
            typeBorder: {
                if (keys[1].equals(type)) {
                    ModuleComboUI.this.paintModuleBorder(g);
                    if (mb == 0) break typeBorder;
                }
                if (keys[2].equals(type)) {
                    ModuleComboUI.this.paintTopHighlight(g);
                    if (mb == 0) break typeBorder;
                }
                if (keys[3].equals(type)) {
                    ModuleComboUI.this.paintHighlight(g);
                }
            }
            // While the button is hovered and the popup is closed, each border paint schedules
            // another repaint. Hover drawing keeps refreshing until the rollover ends or the popup
            // opens.
            if (hover && !comboBox.isPopupVisible()) {
                this.repaint();
            }
        }

        // Decodes the key table.
        static {
            // Fills four slots in stage order and assigns them to keys after the last one, using
            // the same per-character XOR scheme with this class's five masks.
            String[] table = new String[4];
            String[] target = table;
            int slot = 0;
            String encoded = "";
            int stage = -1;
            decode: while (true) {
                int currentStage = stage;
                char[] chars = encoded.toCharArray();
                int length = chars.length;
                int position = 0;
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
                        int index = position;
                        while (true) {
                            char current = work[index];
                            int mask;
                            switch (position % 5) {
                                case 0:
                                    mask = 52;
                                    break;
                                case 1:
                                    mask = 97;
                                    break;
                                case 2:
                                    mask = 88;
                                    break;
                                case 3:
                                    mask = 126;
                                    break;
                                default:
                                    mask = 114;
                                    break;
                            }
                            work[index] = (char) (current ^ mask);
                            position++;
                            if (end != 0) {
                                break;
                            }
                            work = buffer;
                            index = end;
                        }
                        state = 1;
                        continue;
                    }
                    // After every character is processed, stages 0 and 1 fill slots 2 and 3, and
                    // stage 2 publishes the table.
                    if (end <= position) {
                        String value = new String(buffer).intern();
                        switch (currentStage) {
                            case 0:
                                target[slot] = value;
                                target = table;
                                slot = 2;
                                encoded = "";
                                stage = 1;
                                continue decode;
                            case 1:
                                target[slot] = value;
                                target = table;
                                slot = 3;
                                encoded = "";
                                stage = 2;
                                continue decode;
                            case 2:
                                target[slot] = value;
                                keys = table;
                                break decode;
                            default:
                                target[slot] = value;
                                target = table;
                                slot = 1;
                                encoded = "";
                                stage = 0;
                                continue decode;
                        }
                    }
                    state = 0;
                }
            }
        }
    }

    // Decodes the key table.
    static {
        // Fills the outer class's five slots in stage order, transforming each character with the
        // mask chosen by its position mod 5.
        String[] table = new String[5];
        String[] target = table;
        int slot = 0;
        String encoded = "";
        int stage = -1;
        decode: while (true) {
            int currentStage = stage;
            char[] chars = encoded.toCharArray();
            int length = chars.length;
            int position = 0;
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
                    int index = position;
                    while (true) {
                        char current = work[index];
                        int mask;
                        switch (position % 5) {
                            case 0:
                                mask = 54;
                                break;
                            case 1:
                                mask = 50;
                                break;
                            case 2:
                                mask = 9;
                                break;
                            case 3:
                                mask = 121;
                                break;
                            default:
                                mask = 39;
                                break;
                        }
                        work[index] = (char) (current ^ mask);
                        position++;
                        if (end != 0) {
                            break;
                        }
                        work = buffer;
                        index = end;
                    }
                    state = 1;
                    continue;
                }
                // Each finished string is interned and placed in the slot for the current stage;
                // stage 3 writes the last slot and assigns the table to keys.
                if (end <= position) {
                    String value = new String(buffer).intern();
                    switch (currentStage) {
                        case 0:
                            target[slot] = value;
                            target = table;
                            slot = 2;
                            encoded = "";
                            stage = 1;
                            continue decode;
                        case 1:
                            target[slot] = value;
                            target = table;
                            slot = 3;
                            encoded = "";
                            stage = 2;
                            continue decode;
                        case 2:
                            target[slot] = value;
                            target = table;
                            slot = 4;
                            encoded = "";
                            stage = 3;
                            continue decode;
                        case 3:
                            target[slot] = value;
                            keys = table;
                            break decode;
                        default:
                            target[slot] = value;
                            target = table;
                            slot = 1;
                            encoded = "";
                            stage = 0;
                            continue decode;
                    }
                }
                state = 0;
            }
        }
    }
}
