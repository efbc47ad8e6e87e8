/*
 * Paints a radio module as a column of unit buttons beside its name. When the module accepts
 * events and has units, paintOverlay walks the cell's units. For each unit it moves textBounds to
 * that unit's row, sets the unit's HardwareModuleButton to those bounds, then paints state, extra
 * colour and a circular indicator. Row placement comes from the 1-based unit index, and rows step
 * by one button height less one pixel near the right edge; findUnitAt and containsPoint reuse this
 * geometry for hit-testing. paintModuleName splits labels longer than five characters over two
 * lines, and paintModuleNumber centres the cell title above icon 0.
 */
package com.nokia.em.bts.common.component.module;

import java.awt.Color;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Insets;
import java.awt.Point;
import java.awt.Shape;

import javax.swing.Icon;
import javax.swing.JComponent;
import javax.swing.SwingUtilities;
import javax.swing.border.Border;
import javax.swing.plaf.ComponentUI;

import com.nokia.em.bts.common.hwmodel.HwCell;
import com.nokia.em.bts.common.hwmodel.HwItem;
import com.nokia.widgets.util.WidgetSizes;

public class RadioModuleUI extends ModuleTextUI
{
    private static final int STEP = 1;
    private static final int CIRCLE_SIZE = 10;
    private static final RadioModuleUI INSTANCE;
    private static final int MARGIN = 5;
    public static final int BUTTON_SIZE = 16;
    private static final String[] strings;
    
    /**
     * Protected so that subclasses can reuse this painting; createUI here still returns the one
     * RadioModuleUI INSTANCE.
     */
    protected RadioModuleUI() {
    }
    
    public static ComponentUI createUI(final JComponent x) {
        return RadioModuleUI.INSTANCE;
    }
    
    @Override
    protected void resetTextBounds() {
        // Sizes textBounds to one button, 17 by 16 + 1 scaled pixels; placeUnit later moves it
        // without resizing.
        this.textBounds.width = this.getButtonWidth();
        this.textBounds.height = this.getButtonHeight();
    }
    
    @Override
    protected ModuleRadio getModule() {
        return (ModuleRadio)super.getModule();
    }
    
    protected void placeUnit(final HwItem unit) {
        // Moves the shared textBounds to the unit's row and keeps its size, so every later paint
        // step for that unit reads the same rectangle.
        this.textBounds.setBounds(this.getBaseX(), this.getUnitY(unit), this.textBounds.width, this.textBounds.height);
    }
    
    @Override
    protected void paintOverlay() {
        // Units are drawn only when the module accepts events and its radio model has units.
        if (!this.getModule().isAcceptingEvents()) {
            return;
        }
        if (!this.getModule().getRadioModel().hasUnits()) {
            return;
        }
        this.paintUnits();
    }
    
    protected void paintUnits() {
        // Paints units in model order; a nonzero AppState.controlFlag stops the loop after the
        // first unit.
        final int flag = AppState.controlFlag;
        final HwCell cell = this.getModule().getRadioModel();
        if (cell == null) {
            return;
        }
        for (final HwItem unit : cell.getUnits()) {
            this.paintUnit(unit);
            if (flag != 0) {
                break;
            }
        }
    }
    
    @Override
    protected void paintModuleName() {
        final int flag = AppState.controlFlag;
        final ModuleRadio module = this.getModule();
        if (module == null) {
            return;
        }
        final HwCell cell = module.getRadioModel();
        if (cell == null) {
            return;
        }
        final String prefix = cell.getPrefix();
        if ("".equals(prefix)) {
            return;
        }
        String suffix = cell.getSuffix();
        if (RadioModuleUI.strings[1].equals(suffix)) {
            suffix = "";
        }
        String label = cell.getLabel();
        if (RadioModuleUI.strings[0].equalsIgnoreCase(label)) {
            label = prefix + suffix;
        }
        String firstLine = "";
        String secondLine = "";
        // Labels over five characters are split after the fifth, so "ABCDEFG" becomes "ABCDE" and
        // "FG". Shorter labels leave both parts empty and are drawn whole.
        if (label.length() > 5) {
            firstLine = label.substring(0, 5);
            secondLine = label.substring(5);
        }
        this.graphics2D.setColor(this.getForeground());
        final Insets i = this.getModule().getBorder().getBorderInsets(this.getModule());
        // Text x is the left padding plus the left border inset plus the border width. The same dx
        // also serves as the base for the y values below, giving baselines at dx + 9, dx + 20 and
        // dx + 31 scaled.
        final int dx = ShapeBuilder.PADDING_LEFT + i.left + this.getBorderWidth();
        lines: {
            // A short label is drawn on one line and, when controlFlag is 0, the block is left;
            // otherwise the two-line drawing below runs as well.
            if (label.length() <= 5) {
                this.drawText(label, dx, dx + WidgetSizes.scale(9));
                if (flag == 0) {
                    break lines;
                }
            }
            this.drawText(firstLine, dx, dx + WidgetSizes.scale(9));
            final Font oldFont = this.graphics2D.getFont();
            final FontMetrics fm = this.graphics2D.getFontMetrics(oldFont);
            final int width = SwingUtilities.computeStringWidth(fm, secondLine);
            // The second line is centred in the width left of the button column. At scale 1, a
            // width of 100, button 17, insets 2 and 2 and text 20 give (100 - 17 - 4 - 20) / 2 + 2
            // = 29 + 2 = 31.
            final int dx2 = (this.getModule().getWidth() - this.getButtonWidth() - i.left - i.right - width) / 2 + i.left;
            this.drawText(secondLine, dx2, dx + WidgetSizes.scale(20));
        }
        final String subLabel = cell.getSubLabel();
        // The sub-label uses a font one point smaller and goes below the name: at dx + 20 under a
        // one-line name and at dx + 31 under a two-line name. A nonzero controlFlag draws it at
        // both for a short name, and the prior font is restored afterwards.
        if (cell.hasSubLabel()) {
            final Font oldFont = this.graphics2D.getFont();
            this.graphics2D.setFont(new Font(oldFont.getName(), oldFont.getStyle(), oldFont.getSize() - 1));
            if (label.length() <= 5) {
                this.drawText(subLabel, dx, dx + WidgetSizes.scale(20));
                if (flag != 0) {
                    this.drawText(subLabel, dx, dx + WidgetSizes.scale(31));
                }
            }
            else {
                this.drawText(subLabel, dx, dx + WidgetSizes.scale(31));
            }
            this.graphics2D.setFont(oldFont);
        }
    }
    
    @Override
    protected void paintModuleNumber() {
        final ModuleRadio module = this.getModule();
        final HwCell cell = module.getRadioModel();
        String text = "";
        if (cell != null) {
            // Without a cell the title stays empty.
            text = cell.getTitle("");
        }
        final int width = this.fontMetrics.stringWidth(text);
        // When icon 0 is missing, the icon named by strings[2] is loaded, because the number's
        // position is derived from that icon.
        Icon icon = module.getIcon(0);
        if (icon == null) {
            icon = module.loadIcon(RadioModuleUI.strings[2]);
        }
        final Point iconPosition = this.getIconPosition(0, icon);
        // Centres the title on the icon's middle, with its baseline 6 pixels above the icon's top.
        final int dx = iconPosition.x + icon.getIconWidth() / 2 - width / 2;
        final int dy = iconPosition.y - 6;
        this.graphics2D.setColor(this.getForeground());
        this.drawText(text, dx + this.offset, dy + this.offset);
    }
    
    @Override
    protected Point getIconPosition(final int position, final Icon icon) {
        // Both positions centre the icon horizontally in the width left of the button column,
        // shifted by the left inset. Position 0 returns a new Point resting above the bottom inset
        // and padding. Position 1 reuses the shared location, centred vertically and raised 6
        // pixels. A null icon or any other position gives null.
        if (icon == null) {
            return null;
        }
        final int height = icon.getIconHeight();
        final Insets i = this.getModule().getBorder().getBorderInsets(this.getModule());
        if (position == 0) {
            final Point result = new Point();
            result.x = (this.bounds.width - this.getButtonWidth()) / 2 - icon.getIconWidth() / 2 + i.left;
            result.y = this.bounds.height - i.bottom - ShapeBuilder.PADDING_BOTTOM - height;
            return result;
        }
        if (position == 1) {
            final int x = (this.bounds.width - this.getButtonWidth()) / 2 - icon.getIconWidth() / 2 + i.left;
            final int y = (this.bounds.height - i.top - i.bottom) / 2 - icon.getIconHeight() / 2 - 6 + i.top;
            this.location.setLocation(x, y);
            return this.location;
        }
        return null;
    }
    
    protected void paintUnit(final HwItem unit) {
        // placeUnit must run first, because the button bounds, state, extra and indicator all read
        // the textBounds it sets.
        this.placeUnit(unit);
        final HardwareModuleButton btn = (HardwareModuleButton)this.getModule().getUnitViews().get(unit);
        if (btn != null) {
            btn.setBounds(this.textBounds);
        }
        this.paintState(unit);
        this.paintExtra(unit);
        this.paintIndicator(unit);
    }
    
    protected void paintState(final HwItem unit) {
        // A null state colour means no state fill for this unit.
        final Color stateColor = this.getStateColor(unit);
        if (stateColor != null) {
            this.graphics2D.setColor(stateColor);
            this.fillStateRect(unit);
        }
    }
    
    protected void paintExtra(final HwItem unit) {
        // getExtraColor returns null in this class, so nothing is drawn here unless it is
        // overridden.
        final Color extraColor = this.getExtraColor();
        if (extraColor != null) {
            this.graphics2D.setColor(extraColor);
            this.drawExtraRect(unit);
        }
    }
    
    protected void paintIndicator(final HwItem unit) {
        // The size is rounded up to an even number, so a scaled 15 becomes 16. The circle is
        // centred in textBounds, shifted one pixel left, and drawn with antialiasing, which is
        // then restored to its prior setting.
        int size = ShapeBuilder.scale(10);
        if (size % 2 != 0) {
            ++size;
        }
        final int width = size;
        final int height = size;
        final int x = this.textBounds.x + (this.textBounds.width - size) / 2 - 1;
        final int y = this.textBounds.y + (this.textBounds.height - height) / 2;
        final boolean oldAntialias = this.setAntialias(true);
        this.fillIndicator(unit, x, y, width, height);
        this.drawIndicatorOutline(unit, x, y, width, height);
        this.setAntialias(oldAntialias);
    }
    
    protected void fillStateRect(final HwItem unit) {
        // With a ModuleBorder button, the border's shape at textBounds is filled in red, replacing
        // the colour paintState set. When a button exists and controlFlag is 0 the call ends here,
        // whatever its border; otherwise the plain rectangle is filled in the current colour.
        final HardwareModuleButton btn = (HardwareModuleButton)this.getModule().getUnitViews().get(unit);
        if (btn != null) {
            final Border b = btn.getBorder();
            if (b instanceof ModuleBorder) {
                this.graphics2D.setColor(Color.red);
                final Shape shape = ((ModuleBorder)b).computeShape(this.textBounds.x + this.offset, this.textBounds.y + this.offset, 0, 0);
                this.graphics2D.fill(shape);
            }
            if (AppState.controlFlag == 0) {
                return;
            }
        }
        this.graphics2D.fillRect(this.textBounds.x + this.offset, this.textBounds.y + this.offset, this.textBounds.width, this.textBounds.height);
    }
    
    protected void drawExtraRect(final HwItem unit) {
        // Follows the same pattern as fillStateRect, but the shape is one pixel lower and 3 pixels
        // narrower, and it keeps the colour chosen by paintExtra.
        final HardwareModuleButton btn = (HardwareModuleButton)this.getModule().getUnitViews().get(unit);
        if (btn != null) {
            final Border b = btn.getBorder();
            if (b instanceof ModuleBorder) {
                final Shape shape = ((ModuleBorder)b).computeShape(this.textBounds.x + this.offset, this.textBounds.y + this.offset + 1, -3, 0);
                this.graphics2D.fill(shape);
            }
            if (AppState.controlFlag == 0) {
                return;
            }
        }
        this.graphics2D.drawRect(this.textBounds.x + this.offset, this.textBounds.y + this.offset + 1, this.textBounds.width - 3, this.textBounds.height);
    }
    
    protected void fillIndicator(final HwItem unit, final int dx, final int dy, final int width, final int height) {
        this.graphics2D.setColor(this.getFillColor(unit));
        this.graphics2D.fillOval(dx + this.offset, dy + this.offset, width, height);
    }
    
    protected void drawIndicatorOutline(final HwItem unit, final int dx, final int dy, final int width, final int height) {
        this.graphics2D.setColor(this.getOutlineColor(unit));
        this.graphics2D.drawOval(dx + this.offset, dy + this.offset, width, height);
    }
    
    protected int getBaseX() {
        // Special cells sit flush against the right edge; other cells are pulled left by the
        // border's left inset.
        if (this.getModule() != null && this.getModule().getRadioModel() != null && this.getModule().getRadioModel().isSpecial()) {
            return this.bounds.width - this.textBounds.width;
        }
        return this.bounds.width - this.textBounds.width - this.getModule().getBorder().getBorderInsets(this.getModule()).left;
    }
    
    protected int getRowY(final int row) {
        // Consecutive rows overlap by one pixel: row 2 with height 17 and top inset 3 lies at 2 *
        // 17 - 2 + 3 = 35.
        return row * this.textBounds.height - row * 1 + this.getModule().getBorder().getBorderInsets(this.getModule()).top;
    }
    
    protected int getUnitY(final HwItem unit) {
        return this.getRowY(this.getRowIndex(unit));
    }
    
    protected int getButtonWidth() {
        return WidgetSizes.scale(17);
    }
    
    protected int getButtonHeight() {
        return WidgetSizes.scale(16) + 1;
    }
    
    protected int getMinUnits(final HwCell c) {
        // Never less than 4: two units give 4, and six units give 6.
        final int n = c.countUnits();
        return (n >= 4) ? n : 4;
    }
    
    protected int getUnitCount(final HwCell c) {
        return c.countUnits();
    }
    
    protected int getRowIndex(final HwItem unit) {
        return this.toRowOffset(unit.getIndex());
    }
    
    protected int toRowOffset(final int n) {
        // Unit indices are 1-based, so index 1 maps to row 0.
        return n - 1;
    }
    
    protected Color getStateColor(final HwItem unit) {
        // Armed models and modules without a cabinet get no state colour. In colorMode 0, only
        // units matching the cabinet key are highlighted. In any other mode, ERROR, HIGHLIGHTED
        // and EDITED map to their colours and every other status maps to null.
        if (this.isArmedModel()) {
            return null;
        }
        final ModuleCabinet parent = this.getModule().getCabinet();
        if (parent == null) {
            return null;
        }
        if (this.colorMode == 0) {
            if (ShapeBuilder.matchesCabinet(unit, parent.getKey(), 1)) {
                return ModuleColors.HIGHLIGHT;
            }
            return null;
        }
        else {
            switch (unit.getStatus()) {
                case ERROR: {
                    return ModuleColors.ERROR_FILL;
                }
                case HIGHLIGHTED: {
                    return ModuleColors.HIGHLIGHT;
                }
                case EDITED: {
                    return ShapeBuilder.EDITED_COLOR;
                }
                default: {
                    return null;
                }
            }
        }
    }
    
    protected Color getExtraColor() {
        return null;
    }
    
    protected Color getFillColor(final HwItem unit) {
        // A free or busy unit on an existing, non-updating module, while the app is unlocked or
        // the model is ready, gets a white fill; all others get the normal fill. getOutlineColor
        // tests the same condition.
        if ((unit.isFree() || unit.isBusy()) && this.getModule().exists() && this.getModule().isNotUpdating() && (AppState.isUnlocked() || this.getModule().isModelReady())) {
            return Color.white;
        }
        return ShapeBuilder.NORMAL_FILL;
    }
    
    protected Color getOutlineColor(final HwItem unit) {
        if ((unit.isFree() || unit.isBusy()) && this.getModule().exists() && this.getModule().isNotUpdating() && (AppState.isUnlocked() || this.getModule().isModelReady())) {
            return Color.black;
        }
        return ShapeBuilder.NORMAL_OUTLINE;
    }
    
    protected HwItem findUnitAt(final ModuleRadio radio, final int x, final int y) {
        final int flag = AppState.controlFlag;
        // Refreshes the bounds and resets textBounds to button size first, so that containsPoint
        // uses the same geometry as painting. Returns the first unit in model order that contains
        // the point, or null; with a nonzero controlFlag only the first unit is tested.
        this.updateBounds(radio);
        this.resetTextBounds();
        Object object = null;
        if (radio.hasNoHwModel()) {
            return null;
        }
        for (final HwItem unit : radio.getRadioModel().getUnits()) {
            if (this.containsPoint(x, y, unit)) {
                return unit;
            }
            if (flag != 0) {
                break;
            }
        }
        return null;
    }
    
    protected boolean containsPoint(final int x, final int y, final HwItem unit) {
        final int dx = this.getBaseX();
        final int dy = this.getUnitY(unit);
        final int width = this.textBounds.width;
        final int height = this.textBounds.height;
        // Edges are inclusive, so a point on the one-pixel row overlap matches two units;
        // findUnitAt returns whichever comes first in the model.
        return x >= dx && x <= dx + width && y >= dy && y <= dy + height;
    }
    
    // Decodes the string table
    static {
        final String[] encoded = { "", "", "" };
        final String[] decoded = new String[encoded.length];
        for (int index = 0; index < encoded.length; index++) {
            final char[] chars = encoded[index].toCharArray();
            int pos = 0;
            do {
                final int key;
                switch (pos % 5) {
                    case 0:
                        key = 77;
                        break;
                    case 1:
                        key = 71;
                        break;
                    case 2:
                        key = 45;
                        break;
                    case 3:
                        key = 52;
                        break;
                    default:
                        key = 55;
                        break;
                }
                chars[pos] = (char)(chars[pos] ^ key);
                ++pos;
            } while (pos < chars.length);
            decoded[index] = new String(chars).intern();
        }
        // The table is set before the single instance is created.
        strings = decoded;
        INSTANCE = new RadioModuleUI();
    }
}
