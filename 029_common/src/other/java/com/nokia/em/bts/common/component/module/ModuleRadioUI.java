/*
 * Paints a radio module widget as one shared Swing UI delegate: a text label at the left, a value
 * above the first icon, and a stacked column of boxes on the right with a circle centred in each,
 * one per antenna entry. refresh walks the radio model's entries, and for each one paintItem lays
 * out the inherited itemBounds rectangle, moves the entry's button onto it, then paints
 * background, outline and circle. findItemAt reuses the same geometry for hit testing. itemBounds
 * takes its size from updateSize, so that size has to be set before layout or hit tests read it.
 * When ModuleWidget.loopBreakFlag is set, loops stop after their first entry and the label is
 * drawn on two lines.
 */
package com.nokia.em.bts.common.component.module;

import java.awt.Color;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Insets;
import java.awt.Point;
import java.awt.Shape;
import java.util.Map;

import javax.swing.Icon;
import javax.swing.JComponent;
import javax.swing.SwingUtilities;
import javax.swing.border.Border;
import javax.swing.plaf.ComponentUI;

import com.nokia.em.bts.common.hwmodel.AntennaEntry;
import com.nokia.em.bts.common.hwmodel.HardwareUnit;
import com.nokia.widgets.util.UiMetrics;

public class ModuleRadioUI extends AbstractModuleLabelUI {
    private static final int rowHeight = 10;
    /**
     * Added to each item's height and subtracted once per row in getItemY, so neighbouring boxes
     * overlap by one pixel and share a border line.
     */
    private static final int rowSpacing = 1;
    /**
     * Labels longer than this many characters are split: the first five characters go on one line
     * and the rest go on a centred second line.
     */
    private static final int textSplitIndex = 5;

    public static final int labelWidth = 16;

    /**
     * Filled by the static initializer and read by position: 0 is the secondary label for extended
     * or combined mode, 1 a use type left out of the label, 2 the type whose label is the unit id,
     * 3 the fallback icon name.
     */
    private static final String[] labels;

    /**
     * One instance serves every component, so per-component data comes from the module bound
     * before each paint or hit test.
     */
    private static final ModuleRadioUI instance = new ModuleRadioUI();

    protected ModuleRadioUI() {
    }

    /**
     * The component argument is ignored and the shared instance is returned.
     */
    public static ComponentUI createUI(final JComponent c) {
        return instance;
    }

    @Override
    protected ModuleRadio getModule() {
        return (ModuleRadio) super.getModule();
    }

    @Override
    protected void updateSize() {
        itemBounds.width = getItemWidth();
        itemBounds.height = getItemHeight();
    }

    /**
     * Moves itemBounds to the entry's row but keeps its width and height, which updateSize must
     * already have set.
     */
    protected void layoutItem(final AntennaEntry item) {
        itemBounds.setBounds(getItemX(), getItemYFor(item), itemBounds.width, itemBounds.height);
    }

    @Override
    protected void refresh() {
        // Items are painted only when the module asks for them and the model has entries.
        if (getModule().shouldPaintItems()) {
            final HardwareUnit rm = getModule().getRadioModel();
            if (rm.hasItems()) {
                paintItems();
                return;
            }
        }
    }

    protected void paintItems() {
        // Read once, so the loop's behaviour stays fixed during this pass; when the flag is set,
        // only the first entry is painted.
        final boolean loopBreakFlag = ModuleWidget.loopBreakFlag;
        final HardwareUnit rm = getModule().getRadioModel();
        if (rm != null) {
            for (final AntennaEntry item : rm.getEntries()) {
                paintItem(item);
                if (loopBreakFlag) {
                	break;
                }
            }
        }
    }

    @Override
    protected void paintLabel() {
        final boolean loopBreakFlag = ModuleWidget.loopBreakFlag;
        final ModuleRadio moduleRadio = getModule();
        if (moduleRadio != null) {
            final HardwareUnit rm = moduleRadio.getRadioModel();
            if (rm != null) {
                final String externalUnitId = rm.getExternalUnitId();
                // No label is drawn when the external unit id equals "".
                if (!"".equals(externalUnitId)) {

                    final String useType = rm.getUseType();
                    // The use type is appended to the unit id unless it equals labels[1].
                    final String useTypeShort = labels[1].equals(useType) ? "" : useType;
                    final String type = rm.getType();
                    // A unit whose type matches labels[2], ignoring case, shows its unit id plus
                    // use type; every other unit shows its type.
                    final String shownLabel = labels[2].equalsIgnoreCase(type) ? externalUnitId + useTypeShort : type;

                    final String t1;
                    final String t2;
                    // For example, "ABCDEFGH" gives t1 "ABCDE" and t2 "FGH"; a label of five
                    // characters or fewer leaves both empty and is drawn whole instead.
                    if (shownLabel.length() > textSplitIndex) {
                        t1 = shownLabel.substring(0, textSplitIndex);
                        t2 = shownLabel.substring(textSplitIndex);
                    } else {
                        t1 = "";
                        t2 = "";
                    }

                    graphics.setColor(getTextColor());

                    final Insets borderInsets = getModule().getBorder().getBorderInsets(getModule());
                    final int left = LabelPainter.labelLeft + borderInsets.left + getTextIndent();

                    if (shownLabel.length() <= textSplitIndex) {
                        drawText(shownLabel, left, left + UiMetrics.scale(9));
                    }

                    // When loopBreakFlag is set, this branch also runs for short labels, which
                    // draws the empty t1 and t2 as well.
                    if (loopBreakFlag || shownLabel.length() > textSplitIndex) {
                        drawText(t1, left, left + UiMetrics.scale(9));
                        final Font defFont = graphics.getFont();
                        FontMetrics fm = graphics.getFontMetrics(defFont);
                        final int t2Width = SwingUtilities.computeStringWidth(fm, t2);

                        // Centres t2 in the area to the left of the item column. For example,
                        // module width 100, item width 17, insets 2 and 2 and text width 20 give
                        // (100-17-4-20)/2+2 = 31.
                        final int t2xpos = (getModule().getWidth() - getItemWidth() - borderInsets.left - borderInsets.right - t2Width) / 2 + borderInsets.left;
                        drawText(t2, t2xpos, left + UiMetrics.scale(20));
                    }

                    if (rm.isExtendedMode() || rm.isCombinedMode()) {
                        final String secondaryLabel = labels[0];
                        final Font defFont = graphics.getFont();
                        // The secondary label uses a font one point smaller, and the default font
                        // is restored afterwards so later painting is not affected.
                        graphics.setFont(new Font(defFont.getName(), defFont.getStyle(), defFont.getSize() - 1));
                        if (shownLabel.length() <= textSplitIndex) {
                            // The secondary label sits under the last text line: at offset 20
                            // after one line, or at 31 after two.
                            drawText(secondaryLabel, left, left + UiMetrics.scale(20));
                        }
                        if (loopBreakFlag || shownLabel.length() > textSplitIndex) {
                            drawText(secondaryLabel, left, left + UiMetrics.scale(31));
                        }
                        graphics.setFont(defFont);
                    }
                }
            }
        }
    }

    @Override
    protected void paintValue() {
        final ModuleRadio moduleRadio = getModule();
        final HardwareUnit rm = moduleRadio.getRadioModel();
        String value = "";
        if (rm != null) {
            // With no model the value is "", so nothing visible is drawn, but the icon is still
            // positioned.
            value = rm.getDisplayValue("");
        }
        int valLenInPixels = metrics.stringWidth(value);

        Icon icon = moduleRadio.getIcon(0);
        if (icon == null) {
            // When there is no icon at index 0, the icon named by labels[3] is loaded instead.
            icon = moduleRadio.loadIcon(labels[3]);
        }

        // Value draw location
        Point iconLoc = getIconLocation(0, icon);
        // Centres the value text over the icon and puts its baseline 6 pixels above the icon's
        // top. For example, icon x 30 and width 16 with text width 10 give 30+8-5 = 33.
        final int vx = iconLoc.x + icon.getIconWidth() / 2 - valLenInPixels / 2;
        final int vy = iconLoc.y - 6;

        graphics.setColor(getTextColor());
        drawText(value, vx + offset, vy + offset);
    }

    @Override
    protected Point getIconLocation(final int iconIndex, final Icon icon) {
        if (icon == null) {
            return null;
        }

        final int height = icon.getIconHeight();
        final Insets borderInsets = getModule().getBorder().getBorderInsets(getModule());
        // Index 0 gets a new Point, centred in the area left of the item column and resting on the
        // bottom label margin.
        if (iconIndex == 0) {
            final Point p = new Point();
            p.x = ((size.width - getItemWidth()) / 2) - icon.getIconWidth() / 2 + borderInsets.left;
            p.y = size.height - borderInsets.bottom - LabelPainter.labelBottom - height;
            return p;
        }
        // Index 1 is centred vertically in the inner height and raised 6 pixels; it is returned in
        // the shared location field, which the next such call overwrites.
        if (iconIndex == 1) {
            final int x = ((size.width - getItemWidth()) / 2) - icon.getIconWidth() / 2 + borderInsets.left;
            final int y = (size.height - borderInsets.top - borderInsets.bottom) / 2 - icon.getIconHeight() / 2 - 6 + borderInsets.top;
            location.setLocation(x, y);
            return location;
        }
        return null;
    }

    protected void paintItem(final AntennaEntry entry) {
        // Layout runs first because the button bounds and all three paint steps read the
        // itemBounds it sets.
        layoutItem(entry);
        final Map<AntennaEntry, ModuleButton> buttons = getModule().getItemViews();
        ModuleButton button = buttons.get(entry);
        if (button != null) {
            button.setBounds(itemBounds);
        }
        paintItemBackground(entry);
        paintItemOutline(entry);
        paintItemShape(entry);
    }

    protected void paintItemBackground(final AntennaEntry item) {
        final Color background = getItemBackgroundColor(item);
        if (background != null) {
            graphics.setColor(background);
            fillItemBackground(item);
        }
    }

    protected void paintItemOutline(final AntennaEntry item) {
        final Color defaultColor = getDefaultColor();
        if (defaultColor != null) {
            graphics.setColor(defaultColor);
            drawItemOutline(item);
        }
    }

    protected void paintItemShape(final AntennaEntry item) {
        int radioSize = LabelPainter.scale(10);
        // Odd sizes are rounded up to even, so a scaled 15 becomes 16.
        radioSize = radioSize % 2 == 0 ? radioSize : radioSize + 1;
        final int radioWidth = radioSize;
        final int radioHeight = radioWidth;

        // Centres the circle in the box, shifted one pixel left.
        final int x = itemBounds.x + (itemBounds.width - radioWidth) / 2 - 1;
        final int y = itemBounds.y + (itemBounds.height - radioHeight) / 2;

        // Antialiasing is turned on only for the circle, and the previous setting is restored
        // afterwards.
        final boolean antialiasing = enableAntialias(true);
        fillItemOval(item, x, y, radioWidth, radioHeight);
        drawItemOval(item, x, y, radioWidth, radioHeight);
        enableAntialias(antialiasing);
    }

    protected void fillItemBackground(final AntennaEntry entry) {
        // An entry whose button has an AbstractModuleBorder gets that border's shape filled;
        // unless loopBreakFlag is set, this returns before the plain rectangle fill, which
        // otherwise serves entries without a button.
        final Map<AntennaEntry, ModuleButton> buttons = getModule().getItemViews();
        final ModuleButton button = buttons.get(entry);
        if (button != null) {
            final Border border = button.getBorder();
            if (border instanceof AbstractModuleBorder) {
                final AbstractModuleBorder amb = (AbstractModuleBorder) border;
                graphics.setColor(Color.red);
                graphics.fill(amb.createShape(itemBounds.x + offset, itemBounds.y + offset, 0, 0));
            }

            if (!ModuleWidget.loopBreakFlag) {
                return;
            }
        }

        graphics.fillRect(itemBounds.x + offset, itemBounds.y + offset, itemBounds.width, itemBounds.height);
    }

    protected void drawItemOutline(final AntennaEntry entry) {
        // Follows the same branching as fillItemBackground, but uses a shape one pixel lower and
        // three pixels narrower to match the rectangle fallback.
        final Map<AntennaEntry, ModuleButton> buttons = getModule().getItemViews();
        final ModuleButton button = buttons.get(entry);
        if (button != null) {
            final Border border = button.getBorder();
            if (border instanceof AbstractModuleBorder) {
                final AbstractModuleBorder amb = (AbstractModuleBorder) border;
                final Shape borderShape = amb.createShape(itemBounds.x + offset, itemBounds.y + offset + 1, -3, 0);
                graphics.fill(borderShape);
            }

            if (!ModuleWidget.loopBreakFlag) {
                return;
            }
        }

        graphics.drawRect(itemBounds.x + offset, itemBounds.y + offset + 1, itemBounds.width - 3, itemBounds.height);
    }

    protected void fillItemOval(final AntennaEntry item, final int x, final int y, final int radioWidth, final int radioHeight) {
        graphics.setColor(getFillColor(item));
        graphics.fillOval(x + offset, y + offset, radioWidth, radioHeight);
    }

    protected void drawItemOval(final AntennaEntry item, final int x, final int y, final int radioWidth, final int radioHeight) {
        graphics.setColor(getOutlineColor(item));
        graphics.drawOval(x + offset, y + offset, radioWidth, radioHeight);
    }

    protected int getItemX() {
        // An edge-aligned model puts the column flush against the right edge; otherwise it is
        // pulled in by the border's left inset.
        return (getModule() != null && getModule().getRadioModel() != null && getModule().getRadioModel().isEdgeAligned()) ? size.width - itemBounds.width
                : size.width - itemBounds.width - getModule().getBorder().getBorderInsets(getModule()).left;
    }

    protected int getItemY(final int itemIndex) {
        // Each row starts one pixel less than a full height below the previous row. For example,
        // height 17, top inset 2 and index 2 give 34-2+2 = 34.
        final int top = getModule().getBorder().getBorderInsets(getModule()).top;
        return itemBounds.height * itemIndex - rowSpacing * itemIndex + top;
    }

    protected int getItemYFor(final AntennaEntry entry) {
        return getItemY(getIndex(entry));
    }

    protected int getItemWidth() {
        return UiMetrics.scale(labelWidth + 1);
    }

    protected int getItemHeight() {
        return UiMetrics.scale(16) + rowSpacing;
    }

    protected int getMinPosition(final HardwareUnit ru) {
        // Never less than 4: a count of 2 gives 4, and a count of 6 gives 6.
        final int count = ru.getPositionCount();
        return count < 4 ? 4 : count;
    }

    /**
     * @return The hardware unit position count. 
     */
    protected int getPositionCount(final HardwareUnit ru) {
        return ru.getPositionCount();
    }

    protected int getIndex(final AntennaEntry entry) {
        // Entry number 1 maps to row 0.
        return toIndex(entry.getNumber());
    }

    /**
     * Converts a 1-based radio number into a 0-based index.
     */
    protected int toIndex(final int radioNumber) {
        return radioNumber - 1;
    }

    protected Color getItemBackgroundColor(final AntennaEntry item) {
        // Plain mode and a missing cabinet give no background. Mode 0 marks only selected entries;
        // other modes choose the colour from the entry's state.
        if (isPlainMode()) {
            return null;
        }

        final ModuleCabinet mc = getModule().getCabinet();
        if (mc == null) {
            return null;
        }

        if (mode == 0) {
            if(LabelPainter.isSelected(item, mc.getSelection(), 1)) {
                return ThemeColors.SCROLL_TRACK;
            }
            return null;
        }

        switch (item.getState()) {
        case ERROR:
            return ThemeColors.ERROR_TEXT;
        case HIGHLIGHTED:
            return ThemeColors.SCROLL_TRACK;
        case EDITED:
            return LabelPainter.editedColor;
        default:
            break;
        }
        return null;
    }

    protected Color getDefaultColor() {
        // Returning null makes paintItemOutline skip the outline here, unless a subclass overrides
        // this method.
        return null;
    }

    protected Color getFillColor(final AntennaEntry item) {
        // White only when the entry is in use or assigned, the module exists and is attached, and
        // either the widget is idle or the model is valid; in every other case activeColor.
        return item.isInUse() || item.isAssigned() ? (getModule().exists() ? (getModule().isAttached() ? (ModuleWidget.isIdle() || getModule().isModelValid() ? Color.white : LabelPainter.activeColor)
                : LabelPainter.activeColor) : LabelPainter.activeColor) : LabelPainter.activeColor;
    }

    protected Color getOutlineColor(final AntennaEntry item) {
        // The same decision as getFillColor, with black and inactiveColor as the two results.
        return item.isInUse() || item.isAssigned() ? (getModule().exists() ? (getModule().isAttached() ? (ModuleWidget.isIdle() || getModule().isModelValid() ? Color.black : LabelPainter.inactiveColor)
                : LabelPainter.inactiveColor) : LabelPainter.inactiveColor) : LabelPainter.inactiveColor;
    }

    /**
     * Returns the item whose box contains the point defined by x and y, or null.
     */
    protected AntennaEntry findItemAt(final ModuleRadio mw, final int x, final int y) {
        final boolean strategyValue = ModuleWidget.loopBreakFlag;
        // The shared instance is bound to this module, and the item size is recomputed before any
        // box is tested.
        setModule(mw);
        updateSize();

        AntennaEntry result = null;
        if (mw.isHwModelMissing()) {
            return null;
        }

        for (final AntennaEntry entry : mw.getRadioModel().getEntries()) {
            if (hitTest(x, y, entry)) {
                result = entry;
                break;
            }
            // When the flag read at the start is set, only the first entry is tested.
            if (strategyValue) {
            	break;
            }
        }

        return result;
    }

    protected boolean hitTest(final int x, final int y, final AntennaEntry entry) {
        final int ix = getItemX();
        final int iy = getItemYFor(entry);
        final int iw = itemBounds.width;
        final int ih = itemBounds.height;

        // All edges are inclusive, so a point on the line two rows share matches whichever entry
        // the loop reaches first.
        return x >= ix && x <= ix + iw && y >= iy && y <= iy + ih;
    }

    static {
        // Decodes the obfuscated label strings
        final String[] encoded = { "", "", "", "" };
        labels = new String[encoded.length];
        for (int n = 0; n < encoded.length; n++) {
            final char[] chars = encoded[n].toCharArray();
            for (int pos = 0; pos < chars.length; pos++) {
                final int key;
                // Each character is XORed with a key that cycles through five values by position,
                // so positions 0 and 5 use the same key; the result is interned.
                switch (pos % 5) {
                case 0:
                    key = 5;
                    break;
                case 1:
                    key = 120;
                    break;
                case 2:
                    key = 99;
                    break;
                case 3:
                    key = 58;
                    break;
                default:
                    key = 89;
                    break;
                }
                chars[pos] = (char) (chars[pos] ^ key);
            }
            labels[n] = new String(chars).intern();
        }
    }
}
