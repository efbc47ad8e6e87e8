/*
 * Paints the indoor cabinet variant of a module system through one UI delegate shared by all
 * components, which createUI hands out after the static block has built it. The painting hooks
 * read sizes from ModuleBounds and the cabinet unit's subrack count, and they draw onto the
 * inherited graphics field. Boolean client properties on the module system's cabinet switch
 * several drawing branches, and those properties are looked up by keys held in the strings array.
 * Hit testing is narrowed so that, inside the title strip, a point counts only where a child
 * component lies.
 */
package com.nokia.em.bts.common.component.module;

import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.GradientPaint;
import java.awt.Graphics2D;
import java.awt.Insets;
import java.awt.Paint;
import java.awt.Point;
import java.awt.RenderingHints;
import java.awt.Shape;

import javax.swing.Icon;
import javax.swing.JComponent;
import javax.swing.plaf.ComponentUI;

import com.nokia.em.bts.common.commissioning.hwselection.HWSelectionPanel;
import com.nokia.em.bts.common.hwmodel.CabinetUnit;
import com.nokia.laf.util.LafShapes;
import com.nokia.laf.util.Painter;
import com.nokia.widgets.util.UiScale;

/**
 * Ui Delegate for {@link ModuleSystem}
 */
public class IndoorModuleUI extends BaseIndoorModuleUI {
    private static final int PADDING = 3;

    /**
     * Number of Rows.
     */
    public static final int ROWS = 3;
    /**
     * Single delegate shared by every component. It is created at the end of the static block,
     * after strings is filled, so the painting code never runs with strings unset.
     */
    private static final IndoorModuleUI INSTANCE;

    /**
     * Create ui delegate.
     * @param c calling
     * @return never null
     */
    public static ComponentUI createUI(JComponent c) {
        // The same shared instance is returned whatever component is passed, so c is not used.
        return INSTANCE;
    }

    /**
     * @return type cast
     */
    @Override
    protected Rel4ModuleSystemIndoor getModuleSystem() {
        // Narrows the base getter, and every method below relies on this cast, so the delegate may
        // only be installed on a Rel4ModuleSystemIndoor or a ClassCastException follows.
        return (Rel4ModuleSystemIndoor) super.getModuleSystem();
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public boolean contains(JComponent c, int x, int y) {
        int bx = BuildFlags.mode;
        // Points to the right of the width or below the title height fall back to the base test,
        // as do points checked with no module system or no cabinet unit. For example, with width
        // 200 and title height 30, the point (50,40) goes to super.
        if (getModuleSystem() == null || x >= getModuleSystem().getWidth() || y >= getModuleSystem().getTitleHeight()
                || getModuleSystem().getCabinetUnit() == null) {
            return super.contains(c, x, y);
        }

        // Inside the title strip a point counts only if some child's bounds contain it; otherwise
        // the method returns false, so clicks pass through the bare strip.
        Point point = new Point(x, y);
        Component[] components = c.getComponents();

        for (Component component : components) {
            if (component.getBounds().contains(point)) {
                return super.contains(c, x, y);
            }

            // With BuildFlags.mode nonzero, only the first child is tested.
            if (bx != 0) {
                break;
            }
        }

        return false;

    }

    /**
     *      {@inheritDoc}
     */
    @Override
    protected void paintLabel() {
        Rel4ModuleSystemIndoor moduleSystemComp = getModuleSystem();
        Font originalFont = moduleSystemComp.getFont();
        CabinetUnit cabinetUnit = moduleSystemComp.getCabinetUnit();
        // Without a font or a cabinet unit there is nothing to measure or label.
        if (originalFont == null || cabinetUnit == null) {
            return;
        }
        String generation = cabinetUnit.getGeneration();

        // An empty generation suppresses the label entirely.
        if (generation.length() == 0) {
            return;
        }

        String serie = cabinetUnit.getSeries();
        // A series equal to strings[6] counts as no series, so the fallback label becomes the
        // generation alone.
        if (serie.equals(strings[6])) {
            serie = "";
        }
        Dimension fsp = ModuleBounds.getSize(ModuleFSP.class);
        Dimension dim = ModuleBounds.getSize(Rel4ModuleSystemIndoor.class);

        // The slot height is the FSP module height minus one, matching the one-pixel overlap used
        // by paintSlotFrame.
        int subrackSlotHeight = (int) fsp.getHeight() - 1;
        int subrackHeight = (int) dim.getHeight();
        // A full-height cabinet always reserves three slots, whatever its subrack count.
        int usedSlots = cabinetUnit.isFullHeight() ? 3 : cabinetUnit.getSubrackCount();
        int offset = UiScale.scale(6);
        // Centers the used slots vertically, then places the baseline below them, half an ascent
        // down. With height 120, slot height 29, 3 slots and ascent 12, this gives (120-87)/2 + 87
        // + 6 = 16 + 87 + 6 = 109.
        int y = (subrackHeight - usedSlots * subrackSlotHeight) / 2 + usedSlots * subrackSlotHeight
                + fontMetrics.getAscent() / 2;

        graphics.setColor(getLabelColor());

        // Highlighted units get a bold label; the original font is put back after painting.
        if (cabinetUnit.isHighlighted()) {
            Font font = originalFont.deriveFont(Font.BOLD);
            graphics.setFont(font);
        }

        String label = cabinetUnit.getLabel();
        // A label equal to strings[5], ignoring case, is replaced by the generation and series
        // joined with no separator.
        label = !label.equalsIgnoreCase(strings[5]) ? label : (generation + serie);
        // The local offset of 6 scaled pixels is added to the inherited this.offset shift on both
        // axes.
        paintText(label, offset + this.offset, y + this.offset);
        graphics.setFont(originalFont);

    }

    /**
     * paint indoor module.
     */
    @Override
    protected void paintCabinetBorder() {
        int bx = BuildFlags.mode;
        Rel4ModuleSystemIndoor moduleSystem = getModuleSystem();
        CabinetUnit cabinetUnit = moduleSystem.getCabinetUnit();
        int width = moduleSystem.getWidth();
        int height = moduleSystem.getHeight();
        // The client property under strings[4] selects the flat polygon style. In that style the
        // component is also resized to its scaled default size on every paint.
        boolean polygonColumn = Boolean.TRUE.equals(moduleSystem.getCabinet().getClientProperty(strings[4]));
        if (polygonColumn) {
            moduleSystem.setSize(UiScale.scaleSize(moduleSystem.getDefaultSize()));
        }
        // Absent units are drawn only when they are full height.
        if (cabinetUnit != null && (cabinetUnit.isPresent() || cabinetUnit.isFullHeight())) {
            graphics.setColor(ModuleColors.TITLE_BACKGROUND);
            int titleHeight = moduleSystem.getTitleHeight();
            // Y offset for subrack position
            int yOffset = 0;
            // With the title at the bottom, the title strip starts titleHeight above the bottom
            // edge.
            if (!moduleSystem.isTitleOnTop()) {
                yOffset = moduleSystem.getHeight() - titleHeight;
            }

            Insets insets = moduleSystem.getInsets();

            // The do/while(false) serves as a block that break can leave. In polygon style with
            // mode 0, only the flat rectangle is filled, and the rounded title and slot frames are
            // skipped.
            do {
                if (polygonColumn) {
                    int cabinetBorderHeight = titleHeight + yOffset;
                    graphics.fillRect(insets.left, insets.top, width - 1, cabinetBorderHeight);
                    if (bx == 0) {
                        break;
                    }
                }
                // The rounded title fill is two pixels taller than the title. A unit whose
                // strings[2] property equals strings[1], ignoring case, has its whole height
                // filled instead.
                int fillHeight = titleHeight + 2;
                String projectName = moduleSystem.getCabinetUnit().getProperties().getProperty(strings[2]);
                if (projectName != null && strings[1].equalsIgnoreCase(projectName)) {
                    fillHeight = height;
                }
                graphics.fill(LafShapes.createRoundedRect(null, 0, 0, width, fillHeight, 10, 5, 7));

                graphics.setColor(ModuleColors.SLOT_BORDER);

                // paintSlotFrame receives the same arguments on each pass, once per SlotName
                // value; with mode nonzero, it runs once.
                for (int i = 0; i < ModuleIndoorSubrack.SlotName.values().length; i++) {
                    paintSlotFrame(width, titleHeight, cabinetUnit.getSubrackType());
                    if (bx != 0) {
                        break;
                    }
                }

            } while (false);

            graphics.setColor(ModuleColors.SLOT_BORDER);
            int subrackCount = cabinetUnit.getSubrackCount();
            if (polygonColumn) {
        paintSlotLines();

    }

            // Title text and icons are drawn only in polygon style when the strings[3] client
            // property is also set.
            boolean assignBorderColor = Boolean.TRUE.equals(moduleSystem.getCabinet().getClientProperty(strings[3]));
            if (!polygonColumn || !assignBorderColor) {
                return;
            }
            graphics.setColor(Color.BLACK);
            String title = moduleSystem.getSubrackTitle();
            // Text starts 6 scaled pixels right of the left inset, with its baseline 17 scaled
            // pixels down.
            int x = UiScale.scale(6) + moduleSystem.getInsets().left;
            int y = UiScale.scale(17);
            boolean emptySlots = moduleSystem.getModules().size() == 0;

            if (moduleSystem.isTitleOnTop()) {
                paintText(title, x, y);
                LayoutUtil.paintTitleIcon(graphics, moduleSystem, x, y, emptySlots);
            }

            graphics.setColor(ModuleColors.SLOT_BORDER);
            graphics.setColor(Color.BLACK);
            // Each further subrack moves the baseline down by a third of the title height. With
            // titleHeight 60 and 3 subracks, the baselines are y, y+20 and y+40.
            for (int i = 0; i < subrackCount - 1; i++) {
                y = y + titleHeight / 3;
                if (moduleSystem.isTitleOnTop()) {
                    paintText(title, x, y);
                    LayoutUtil.paintTitleIcon(graphics, moduleSystem, x, y, emptySlots);
                }
                if (bx != 0) {
                    break;
                }
            }
            // With the title at the bottom, one title is drawn a third of the title height plus 3
            // scaled pixels below the last baseline.
            if (!moduleSystem.isTitleOnTop()) {
                graphics.setColor(ModuleColors.SLOT_BORDER);
                graphics.setColor(Color.BLACK);
                y = y + titleHeight / 3 + UiScale.scale(3);
                paintText(title, x, y);
                graphics.setColor(ModuleColors.SLOT_BORDER);
                graphics.setColor(Color.BLACK);
            }
        }
    }

    /**
     * Draws the cabinet outline in the shape style named by getShapeStyle, with a 3 or 7 corner
     * for strings[9] or strings[8]. It then draws a vertical separator when a title bar is
     * present, followed by one horizontal line per subrack.
     */
    private void paintSlotLines() {
        int bx = BuildFlags.mode;
        Rel4ModuleSystemIndoor moduleSystem = getModuleSystem();
        int cabinetWidth = moduleSystem.getWidth();
        int cabinetHeight = moduleSystem.getHeight();
        int titleHeight = moduleSystem.getTitleHeight();
        int subrackCount = moduleSystem.getCabinetUnit().getSubrackCount();
        Insets insets = moduleSystem.getInsets();
        int xFrom = insets.left;
        int yFrom = insets.top;
        int xTo = cabinetWidth;
        int yTo = insets.top;
        Container parent = moduleSystem.getParent();
        int titleBarWidth = 0;
        // The title bar width is non-zero only when the parent is an HWSelectionPanel whose
        // cabinet selector has a width.
        if (parent instanceof HWSelectionPanel) {
            titleBarWidth = ((HWSelectionPanel) parent).getCabinetSelector().getWidth();
        }
        if (strings[9].equals(moduleSystem.getShapeStyle())) {
            Shape round = LafShapes.createRoundedOutline(moduleSystem, xFrom, yFrom, cabinetWidth, cabinetHeight, 10, 3, false);
            graphics.draw(round);
        }
        if (strings[8].equals(moduleSystem.getShapeStyle())) {
            Shape round = LafShapes.createRoundedOutline(moduleSystem, xFrom, yFrom, cabinetWidth, cabinetHeight, 10, 7, false);
            graphics.draw(round);
            graphics.setColor(com.nokia.laf.LafPalette.getBorderColor());
            graphics.drawLine(xFrom, 1, xFrom, cabinetHeight - 2);
        }
        graphics.setColor(ModuleColors.SLOT_BORDER);
        int titleHeightOffset = 0;
        if (!moduleSystem.isTitleOnTop()) {
            titleHeightOffset = titleHeight;
        }
        // The separator sits 14 scaled pixels plus one in from the right edge. It starts below the
        // title when the title is at the bottom.
        int x = cabinetWidth - UiScale.scale(14) - 1;
        if (titleBarWidth != 0) {
            graphics.drawLine(x, titleHeightOffset, x, cabinetHeight);
        }
        // Line k falls at insets.top + k*rowHeight for k = 1 to subrackCount. With top 2, row
        // height 40 and 3 subracks, the lines sit at y 42, 82 and 122; mode nonzero draws only the
        // first.
        for (int i = 0; i < subrackCount; i++) {
            yFrom = yFrom + moduleSystem.getRowHeight();
            yTo = yTo + moduleSystem.getRowHeight();

            graphics.drawLine(xFrom, yFrom, xTo, yTo);
            if (bx != 0) {
                break;
            }
        }
    }

    /**
     * Stacks ROWS frames from y=1, each one starting a pixel above the previous bottom so that
     * borders are shared. The first frame is rounded and one pixel taller, and that taller height
     * is kept for later rows. With subrackHeight 60, slotHeight becomes 21, and the frames start
     * at y 1, 21 and 41.
     */
    private void paintSlotFrame(int width, int subrackHeight, String subrackType) {
        int bx = BuildFlags.mode;
        int offset = 1;
        int slotHeight = subrackHeight / ROWS;
        int roundRectHeight = 5;
        int oval = 3;
        // SLOT0 subracks get corner 3; all other subrack types get corner 7.
        if (!ModuleIndoorSubrack.SlotName.SLOT0.getValue().equals(subrackType)) {
            oval = 7;
        }
        int x = 0;
        int y = 1;
        for (int i = 0; i < ROWS; i++) {
            if (i == 0) {
                slotHeight = slotHeight + 1;// grab oval upper borders into frame
                Shape round = LafShapes.createRoundedRect(null, x, y, width, slotHeight, 10, oval, roundRectHeight);
                graphics.draw(round);
                if (bx != 0) {
                    graphics.drawRect(x, y, width - offset, slotHeight - offset);
                }
            } else {
                graphics.drawRect(x, y, width - offset, slotHeight - offset);
            }
            y = y + slotHeight - offset;// take overlap into account
            if (bx != 0) {
                break;
            }
        }
    }

    /**
     * Column 0 sits at the right edge with an 18 scaled pixel margin when the strings[0] property
     * is set and a cabinet selector with width exists; otherwise the margin is 4. Column 1 sits 22
     * scaled pixels in from the right and 2 scaled pixels lower. Column 2 is centered plus two
     * icon gaps, and any other index gets x 0. The same location object is returned on every call.
     */
    @Override
    protected Point getIconLocation(int colIndex, Icon icon) {
        int bx = BuildFlags.mode;
        boolean controlsPolygon = Boolean.TRUE.equals(getModuleSystem().getCabinet().getClientProperty(strings[0]));
        int x = 0;
        int y = getIconY(icon) - UiScale.scale(6);
        // first column is located on right border
        if (colIndex == 0) {
            int rightOffset = 0;
            if (getModuleSystem().getParent() instanceof HWSelectionPanel) {
                HWSelectionPanel parent = (HWSelectionPanel) getModuleSystem().getParent();
                rightOffset = parent.getCabinetSelector().getWidth();
            }
            if (controlsPolygon && rightOffset != 0) {
                rightOffset = UiScale.scale(18);
            } else {
                rightOffset = UiScale.scale(4);
            }
            x = bounds.width - icon.getIconWidth() - rightOffset;
            if (bx == 0) {
                location.setLocation(x, y);
                return location;
            }
        }
        // second column is located on right border
        if (colIndex == 1) {
            x = bounds.width - icon.getIconWidth() - UiScale.scale(4 + 18);
            y = getIconY(icon) - UiScale.scale(4);
            if (bx == 0) {
                location.setLocation(x, y);
                return location;
            }
        }
        // third column is centered
        if (colIndex == 2) {
            x = (bounds.width - icon.getIconWidth()) / 2 + LayoutUtil.ICON_GAP * 2;
        }
        location.setLocation(x, y);
        return location;
    }

    /**
     * The used-slot height cancels out: rows*slotHeight + (moduleHeight - rows*slotHeight) equals
     * moduleHeight. The result is therefore moduleHeight minus the icon height, for example 120 -
     * 16 = 104.
     */
    private int getIconY(Icon icon) {
        CabinetUnit unit = getModuleSystem().getCabinetUnit();
        Dimension fsp = ModuleBounds.getSize(ModuleFSP.class);
        Dimension dim = ModuleBounds.getSize(Rel4ModuleSystemIndoor.class);
        int slotHeight = (int) fsp.getHeight() - 1;
        int moduleHeight = (int) dim.getHeight();
        int rows = unit.getSubrackCount();
        int offset = (moduleHeight - rows * slotHeight);
        return rows * slotHeight + offset - icon.getIconHeight();
    }

    /**
     * Only when the strings[7] property is set does this method paint its own light gray fill from
     * the inset origin. Transparent components get no fill, and the method returns false after
     * filling. Without the property, the base decision applies.
     */
    @Override
    protected boolean fillBackground() {
        Rel4ModuleSystemIndoor moduleSystem = getModuleSystem();
        boolean renderMode = Boolean.TRUE.equals(moduleSystem.getCabinet().getClientProperty(strings[7]));

        if (!renderMode) {
    return super.fillBackground();

}
        if (moduleSystem.isTransparent()) {
            return false;
        }
        Insets insets = getModuleSystem().getInsets();
        graphics.setColor(new Color(245, 245, 245));
        graphics.fillRect(insets.left, insets.top, moduleSystem.getWidth(), moduleSystem.getHeight());

        return false;
    }


    /**
     * A cyclic gradient runs from the bottom of the slots to the bottom of bounds. A plain
     * background goes through Painter.paintShape, with mode nonzero also filling the outline.
     * Antialiasing is set to off afterwards rather than restored, and the previous paint is
     * restored.
     */
    @Override
    protected void paintGradient(Graphics2D g2d) {
        int slotsHeight = getSlotsHeight();
        GradientPaint gradient = new GradientPaint(bounds.x, slotsHeight, topColor, bounds.x, bounds.y
                + bounds.height, bottomColor, true);
        Paint originalPaint = g2d.getPaint();
        g2d.setPaint(gradient);
        g2d.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
        if (ModuleColors.PLAIN_BACKGROUND.equals(topColor)) {
            Painter.paintShape(g2d, getModuleSystem(), getModuleSystem().getOutline());
            if (BuildFlags.mode != 0) {
                g2d.fill(getModuleSystem().getOutline());
            }
        } else {
            g2d.fill(getModuleSystem().getOutline());
        }
        g2d.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_OFF);

        g2d.setPaint(originalPaint);

    }

    /**
     * The slot height is the FSP height minus one, times the subrack count; for example, FSP
     * height 30 with 2 subracks gives 58.
     */
    private int getSlotsHeight() {
        CabinetUnit cabineUnit = getModuleSystem().getCabinetUnit();
        int slotHeight = (int) ModuleBounds.getSize(ModuleFSP.class).getHeight() - 1;
        return slotHeight * cabineUnit.getSubrackCount();
    }

    /**
     * Keys for client properties and labels that the painting methods read by index; the static
     * block below fills the array once.
     */
    private static final String[] strings;

    static {
        // decode the client property keys, then create the shared delegate
        String[] encoded = { "", "", "", "", "", "", "", "", "", "" };
        String[] decoded = new String[10];
        for (int index = 0; index < encoded.length; index++) {
            char[] chars = encoded[index].toCharArray();
            int position = 0;
            do {
                int key;
                switch (position % 5) {
                    case 0:
                        key = 26;
                        break;
                    case 1:
                        key = 73;
                        break;
                    case 2:
                        key = 126;
                        break;
                    case 3:
                        key = 108;
                        break;
                    default:
                        key = 98;
                }
                // Each character is XORed with a key that cycles through five values by position,
                // and each finished string is interned.
                chars[position] = (char) (chars[position] ^ key);
                position++;
            } while (position < chars.length);
            decoded[index] = new String(chars).intern();
        }
        strings = decoded;
        // The shared delegate is created last, once strings exists.
        INSTANCE = new IndoorModuleUI();
    }
}
