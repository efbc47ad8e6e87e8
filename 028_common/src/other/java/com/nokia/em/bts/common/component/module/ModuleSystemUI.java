/*
 * Paints and hit-tests a BTS system module, taking its state from the module's BtsUnit and from
 * client properties on the module and its cabinet. paintBackground optionally draws the frame
 * through paintFrame, fills the top or bottom extension strip, then hands off to
 * paintOverviewLabels. paintLabels places the system ID and model text relative to the first icon.
 * That icon's position comes from getIconLocation, which lifts icons by getFspHeight. contains
 * narrows the clickable part of the extension strips to child components. The painting methods
 * read the inherited graphics, fontMetrics, bounds, point and offset fields rather than taking
 * them as parameters.
 */
package com.nokia.em.bts.common.component.module;

import java.awt.Color;
import java.awt.Component;
import java.awt.Font;
import java.awt.Insets;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.Shape;

import javax.swing.Icon;
import javax.swing.JComponent;
import javax.swing.plaf.ComponentUI;

import com.nokia.em.bts.common.hwmodel.BtsUnit;
import com.nokia.laf.LafSettings;
import com.nokia.laf.util.Shapes;
import com.nokia.widgets.util.SizeUtil;

public class ModuleSystemUI extends AbstractIndoorSubrackUI {

    /**
     * Each entry is passed through decode once at class load. The methods below use entries only
     * by index, as client-property keys, BtsUnit property names and values, an icon name, and
     * message keys.
     */
    private static final String[] strings;
    static {
        String[] values = new String[] {
            "", "", "", "", "", "", "", "", "", "", "", "", "", ""
        };
        for (int i = 0; i < values.length; i ++) {
            values[i] = decode(values[i]);
        }
        strings = values;
    }

    /**
     * Restores an XOR-encoded constant string.
     */
    private static String decode(String s) {
        // XORs each character with a key chosen by its position modulo 5, then interns the result
        // so equal constants share one String instance.
        char[] chars = s.toCharArray();
        int i = 0;
        do {
            int key;
            switch (i % 5) {
                case 0:
                    key = 103;
                    break;
                case 1:
                    key = 44;
                    break;
                case 2:
                    key = 20;
                    break;
                case 3:
                    key = 68;
                    break;
                default:
                    key = 55;
                    break;
            }
            // For example, position 7 gives 7 % 5 = 2, so that character is XORed with 20.
            chars[i] = (char) (chars[i] ^ key);
            i++;
        } while (i < chars.length);
        return new String(chars).intern();
    }

    public static ComponentUI createUI(JComponent c) {
        // Each component gets its own instance, unlike the shared INSTANCE used by the other UIs
        // here.
        return new ModuleSystemUI();
    }

    @Override
    protected ModuleSystem getModule() {
        return (ModuleSystem) super.getModule();
    }

    /**
     * Recognize also clicks to extension areas
     */
    @Override
    public boolean contains(JComponent c, int x, int y) {
		// The border insets are added to the bare ModuleSystem border height below, so the bottom
		// strip is treated specially only when the content panel is taller than an empty bordered
		// system.
		Insets i = BorderUtil.getInsets(getModule());
        // If click is in the FSP area (at the bottom), check if another
        // component is on this space, otherwise consider it BTS area
        if (getModule() != null &&
            y > getModule().getHeight() - getModule().getExtensionHeight() &&
            getModule().getBtsUnit() != null &&
            (getModule().getBtsUnit().hasSingleFsp() || getModule().getBtsUnit().hasStackedFsp()) &&
            getModule().getContentPanel().getHeight() > BorderUtil.getSize(ModuleSystem.class).height + i.top + i.bottom)
        {
            // A point in the bottom extension strip counts as inside only when a child component's
            // bounds contain it. In that case the base hit-test decides.
            Point p = new Point(x, y);
            for (Component cmp : getModule().getComponents())
            {
                if (cmp.getBounds().contains(p))
                    return super.contains(c, x, y);
                if (ModuleFlags.AP) break;
            }
            // A click in the extension strip that hits no child is reported as outside this
            // component.
            return false;
        } else if (getModule() != null && 
                y < getModule().getExtensionHeight() &&
                getModule().getBtsUnit() != null &&
                getModule().getBtsUnit().hasTopExtension()) {
            
            // The same child test applies to the top extension strip, which is the first
            // getExtensionHeight rows.
            Point p = new Point(x, y);
            for (Component cmp : getModule().getComponents())
            {
                if (cmp.getBounds().contains(p))
                    return super.contains(c, x, y);
                if (ModuleFlags.AP) break;
            }
            return false;
        }
        
        // Outside both strips, or when the unit has no FSP or top extension, the base hit-test
        // applies unchanged.
        return super.contains(c, x, y);
    }
    
    @Override
    protected void paintLabels() {
        ModuleSystem system = getModule();
        Font f = graphics.getFont();

        // Do not paint labels if system font has not been defined
        BtsUnit unit = system.getBtsUnit();
        // Nothing is drawn without a module font or a unit. Nothing is drawn either when the type
        // name is empty, below.
        if (system.getFont() == null || unit == null)
            return;

        // When the unit property named by strings[9] equals strings[7], only the system ID label
        // is drawn and the model label is skipped.
        boolean btsProduct = strings[7].equals(unit.getProperties().getProperty(strings[9]));
        int offsetNanoLabel = getLineOffset(unit);

        String typeStr = unit.getTypeName();
        if ("".equals(typeStr))
            return;

        String indway;
        // A suffix equal to strings[11] counts as no suffix, so a model name matching strings[10]
        // (ignoring case) is replaced by the bare type name.
        if ((indway = unit.getNameSuffix()).equals(strings[11]))
            indway = "";
        
        String model = unit.getModelName();
        if (model.equalsIgnoreCase(strings[10]))
            model = typeStr + indway;
        
        String systemID = system.getSystemId();
        

        Icon icon = system.getIcon(0);
        if (icon == null)
            icon = system.getIconByName(strings[8]);
    
        Point p = getIconLocation(0, icon);

        graphics.setColor(getLabelColor());

        Insets border = getModule().getBorder().getBorderInsets(getModule());
        // Left x of every label: the label margin plus the left border inset.
        int booklight = BorderShapes.LABEL_MARGIN + border.left;

        // The labels are anchored to the bottom edge of the first icon.
        int anchorY = p.y + icon.getIconHeight();

        // This is a full font line normally, but only 1 pixel when the unit has a stacked FSP or a
        // top extension, so "one row up" barely moves the label in those layouts.
        int labelHeight = getLineHeight(unit);
        if (btsProduct) {
            // System ID label above the anchor.
            drawLabel(systemID, booklight + offset, anchorY + offset - offsetNanoLabel);
            if (ModuleFlags.AP) {
                // Move "one row" up in order to paint the systemID label.
                drawLabel(systemID, booklight + offset, anchorY + offset - labelHeight - offsetNanoLabel);
            }
        } else {
            // System ID label one row above the anchor.
            drawLabel(systemID, booklight + offset, anchorY + offset - labelHeight - offsetNanoLabel);
        }
        // Set bold Font for model name
        if (unit.isEmphasized()) {
            Font boldFont = f.deriveFont(Font.BOLD);
            graphics.setFont(boldFont);
        }
        // The model label is painted right of the systemID label.
        int modelLabelWidth = getLabelWidth(unit, systemID);
        if (unit.hasStackedFsp() || unit.hasTopExtension())
            offsetNanoLabel += labelHeight; // Must be lifted one row up.
        if (!btsProduct) {
            drawLabel(model, booklight + offset + modelLabelWidth, anchorY + offset - offsetNanoLabel);
        }
        // Restore the default font.
        graphics.setFont(f);
    }
    
    /**
     * Horizontal shift of the model label. It is zero for plain units, which stack the labels
     * vertically instead.
     */
    protected int getLabelWidth(BtsUnit unit, String systemID) {
        if (!unit.hasStackedFsp() && !unit.hasTopExtension()) {
            return 0;
        } else {
            return fontMetrics.stringWidth(systemID) + SizeUtil.scale(8);
        }
    }
    
    protected int getLineHeight(BtsUnit unit) {
        if (!unit.hasStackedFsp() && !unit.hasTopExtension()) {
            return fontMetrics.getHeight();
        } else {
            return 1;
        }
    }
    
    /**
     * Extra upward shift of 2 pixels for every label when FSPs are stacked.
     */
    protected int getLineOffset(BtsUnit unit) {
        int offset = 0;
    	if (unit.hasStackedFsp()) {
            offset = 2;
        }
        
        return offset;
    }

    /** {@inheritDoc}
     * Override functionality to give custom background paint
     */
    @Override
    protected void paintBackground() {
        ModuleSystem system = getModule();
        // Paint background
        BtsUnit unit = system.getBtsUnit();

        // Whether the frame is painted depends on this flag. When the unit has an external
        // cabinet, the cabinet's connection state replaces the module's subrack state.
        boolean inSubrack = system.isInSubrack();

        if (unit != null && unit.hasExternalCabinet() && getModule().getBtsUnit() != null &&
            getModule().getBtsUnit().getExternalCabinet() != null) {
            // With an external cabinet, its state decides instead.
            inSubrack = getModule().getBtsUnit().getExternalCabinet().isConnected();
        }
        // Overview-frame mode comes from a cabinet client property. It also chooses square rather
        // than rounded shapes in the frame and the bottom strip, and it gates the overview labels.
        boolean showFrame = Boolean.TRUE.equals(
                getModule().getCabinet().getClientProperty(strings[13]));
        if (!inSubrack && unit != null && unit.hasFrame()) {
            paintFrame(system, showFrame);
        }
        // Without an extension area the method returns here, so the overview labels are not
        // painted either.
        if (system.getBtsUnit() == null || !system.getBtsUnit().hasExtensionArea()) 
            return;
        graphics.setColor(ModuleColors.LIGHT_GRAY);
        // Extension height, reused by the strip fills and by paintOverviewLabels.
        int h = getModule().getExtensionHeight();
        extensionArea: {
            // The top extension is a light-gray strip just inside the top-left insets, one pixel
            // narrower than the inner width, with a toolbar-coloured separator line under it.
            // Normally painting stops there.
            if (system.getBtsUnit().hasTopExtension()) {
                graphics.fillRect(system.getInsets().left, system.getInsets().top,
                        system.getWidth() - system.getInsets().left
                                - system.getInsets().right - 1, h);
                graphics.setColor(ModuleColors.TOOLBAR);
                graphics.drawLine(system.getInsets().left, h
                        + system.getInsets().top, getModule().getWidth()
                        - system.getInsets().right - 1, h
                        + system.getInsets().top);
                if (!ModuleFlags.AP)
                    break extensionArea;
            }
            // In overview-frame mode the bottom strip is a plain rectangle. Otherwise the
            // rounded-bottom shape below is used.
            if (showFrame) {
                graphics.fillRect(system.getInsets().left,
                    system.getHeight()-h-system.getInsets().bottom, 
                    system.getWidth()-system.getInsets().left -
                    system.getInsets().right, h);
                if (!ModuleFlags.AP)
                    break extensionArea;
            }
            Shape background = Shapes.createRoundedBottom(null,
                system.getInsets().left,
                system.getHeight() - h - system.getInsets().bottom,
                system.getWidth() - system.getInsets().left
                    - system.getInsets().right, h, 10, 1);
            graphics.fill(background);
        }

        boolean inOverviewMode =
            Boolean.TRUE.equals(getModule().getCabinet().getClientProperty(strings[12]));
        paintOverviewLabels(system, showFrame, h, inOverviewMode);        
    }

    protected void paintOverviewLabels(ModuleSystem system, 
        boolean showFrame, int h, boolean inOverviewMode) {
        // Draws only when the overview frame is shown and the cabinet is in overview mode.
        if (!showFrame || !inOverviewMode)
            return;

        graphics.setColor(Color.BLACK);
        String configName = system.getConfigurationName();
        // The baseline starts 6 scaled pixels inside the bottom-left corner of the insets.
        int x = SizeUtil.scale(6) + system.getInsets().left;
        int y = getModule().getHeight() - system.getInsets().bottom -
            SizeUtil.scale(6) - 1;

        if (system.getBtsUnit().hasTopExtension()) {
            // With a top extension the text moves to a fixed height near the top, one pixel higher
            // when a positive size offset is set.
            y = SizeUtil.scale(41) - 1 -
                (LafSettings.getSizeOffset() > 0 ? 1 : 0);
        }
        drawLabel(configName, x, y);

        graphics.setColor(ModuleColors.TOOLBAR);
        // The separator sits 17 scaled pixels above the configuration name and is drawn only when
        // slot 2 is empty.
        y = y - SizeUtil.scale(17);
        if (getModule().getSlot(2) == null) {
            graphics.drawLine(system.getInsets().left, y, 
                getModule().getWidth() - 
                system.getInsets().left - 
                system.getInsets().right, y);
        }

        // The second text line goes 6 scaled pixels above the separator.
        y = y - SizeUtil.scale(6);

        graphics.setColor(Color.BLACK);
        String connectedText;
        if (system.getBtsUnit().hasTopExtension()) {
            if (system.getBtsUnit().isEmphasized()) {
                // For an emphasized unit, "connected" means the client property strings[6] is TRUE
                // or the external cabinet reports connected. It shows a message text, and
                // otherwise the configuration name.
                boolean embeddedLinkConnected = 
                    system.getBtsUnit().getExternalCabinet() != null
                        && system.getBtsUnit().getExternalCabinet().isConnected();
                boolean connected = 
                    Boolean.TRUE.equals(
                        system.getClientProperty(strings[6])) || embeddedLinkConnected;
                connectedText = connected ? 
                                Messages.getString(strings[5]) : 
                                system.getConfigurationName();
                drawLabel(connectedText, x, y);
                if (!ModuleFlags.AP) return;
            }
            drawLabel(system.getConfigurationName(), x, y);
            if (!ModuleFlags.AP) return;
        }

            // For a single FSP, a message label is drawn from the horizontal middle, 23 scaled
            // pixels lower. Two vertical dividers span the bottom h rows: one 13 scaled pixels
            // left of the inner centre, one 14 scaled pixels from the right edge.
            if (system.getBtsUnit().hasSingleFsp()) {

                drawLabel(Messages.getString(strings[4]), x + system.getWidth() / 2,
                        y + SizeUtil.scale(23));
    
                graphics.setColor(ModuleColors.TOOLBAR);
                Insets i = BorderUtil.getInsets(getModule());
                int w = system.getWidth() - i.left - i.right;
                graphics.drawLine((w / 2)
                        - SizeUtil.scale(13) + i.left,
                        system.getHeight() - h,
                        (w / 2) - SizeUtil.scale(13)
                        + i.left,
                        system.getHeight());
    
                graphics.drawLine(system.getWidth()
                        - SizeUtil.scale(14) - 1,
                        system.getHeight() - h,
                        system.getWidth() - SizeUtil.scale(14)
                                - 1, system.getHeight());
    
                if (!ModuleFlags.AP) return;
            }
            drawLabel(configName, x, y);
    }

	protected void paintFrame(ModuleSystem system, boolean showOverviewFrame) 
	{
		Rectangle r = getFrameBounds();
		// The height is reduced by one so the bottom edge of the outline stays within the frame
		// bounds.
		r.height--;
		r.setLocation(system.getWidth() - system.getInsets().left - r.width, 
				system.getInsets().top);

		graphics.setColor(ModuleColors.TOOLBAR);
		// In overview-frame mode the outline is square and one pixel narrower. Otherwise it is the
		// rounded contour.
		if (showOverviewFrame) {
            graphics.draw(new Rectangle(r.x, r.y, r.width - 1, r.height));
            if (ModuleFlags.AP)
                graphics.draw(Shapes.createRoundedFrame(null, r.x, r.y, r.width, r.height, 10, 5, 7));
        } else {
		    Shape contour = Shapes.createRoundedFrame(null, r.x, r.y, r.width, r.height, 10, 5, 7);
		    graphics.draw(contour);
        }
		// focus fill
        focusFill: {
            // The light fill is skipped while the module is pressed, rolled over or dragged, and
            // also in selection mode unless the module is selected.
            if ((!ModuleFlags.isSelectionMode() || getModule().isSelected()) &&
                !isPressed() &&
                !isRollover() &&
                !isDragged()) {
    		    graphics.setColor(ModuleColors.LIGHT_GRAY);
                if (showOverviewFrame) {
                    graphics.fillRect(r.x + 1, r.y, r.width - 1, r.height);
                    if (!ModuleFlags.AP)
                        break focusFill;
                }
    		    // Outside overview-frame mode, the rounded highlight is filled only when the
    		    // module does not own focus.
    		    if (!getModule().isFocusOwner()) {
                    Shape highlight = Shapes.createRoundedFrame(null, r.x + 1, r.y, r.width,
                        r.height, 10, 5, 7);
    			    graphics.fill(highlight);
                }
            }
        }
        graphics.setColor(getLabelColor());
        boolean inSubrack = system.isInSubrack();
        // The black border and frame extras appear only in overview-frame mode, when the client
        // property strings[0] is TRUE or the module is in a subrack.
        if ((showOverviewFrame) &&
            (Boolean.TRUE.equals(system.getClientProperty(strings[0])) ||
                inSubrack)) {
            graphics.setColor(Color.BLACK);
            BorderShapes.paintBorder(getModule(), graphics, r, 
				system.getBorderStyle(), -10001, -10001, offset, offset, !isRollover() || !isRolloverEnabled());
			// Puts back the label colour after the black border so later labels keep it.
			graphics.setColor(getLabelColor()); // reset

			if (hasFrameExtras(system)) {
				paintFrameExtras(r);
			}
        }
	}

    /**
     * Get initial frame size
     * 
     * @return frame calculated bounds
     */
    protected Rectangle getFrameBounds() {
        // Starts from the ModuleSystemSubTRS base size. With stacked FSPs the height is replaced
        // by one ModuleFSP base height, and both sides are scaled before returning.
        Rectangle r = new Rectangle(BorderUtil.getBaseSize(ModuleSystemSubTRS.class));
		ModuleSystem module = getModule();

		if (module != null && module.getBtsUnit() != null && 
				module.getBtsUnit().hasStackedFsp()) 
		{
			r.height = (int) BorderUtil.getBaseSize(ModuleFSP.class).getHeight();
            r.height = SizeUtil.scale(r.height);
			r.width = SizeUtil.scale(r.width);
            if (!ModuleFlags.AP)
                return r;
		}
		// Scale
        r.height = SizeUtil.scale(r.height);
		r.width = SizeUtil.scale(r.width);

        return r;
    }
    
    /**
     * Paint frame breaker lines
     */
    protected void paintFrameExtras(Rectangle r) {
        // Passes minus half of the gap between module height and frame height. For example, a
        // module 100 high with a frame 60 high gives -(40)/2 = -20.
        int units = -(getModule().getHeight() - r.height) / 2;
        Shapes.paintBreakLines(graphics, getModule(), 5, units);
    }

    /**
     * Calculate extra needed height for FSP
     */
    protected int getFspHeight() {
        // Returns 0 without a unit, without FSPs or without an extension area. Stacked FSPs give
        // one scaled FSP height per FSP, for example 3 × 20 = 60. A single FSP gives one FSP
        // height.
        int result = 0;
        BtsUnit btsUnit = getModule().getBtsUnit();
        if (btsUnit == null) {
            return result;
        }
        
        int fsps = btsUnit.getFspCount();

        if (fsps > 0 && btsUnit.hasExtensionArea()) {
            int totalHeightFSP = (int) SizeUtil.scaleDouble(BorderUtil.getBaseSize(ModuleFSP.class).getHeight());
    
            if (btsUnit.hasStackedFsp()) {
                result += totalHeightFSP * fsps;
                if (!ModuleFlags.AP)
                    return result;
            }
            if (btsUnit.hasSingleFsp()) {
                return totalHeightFSP;
            }
        }
        return result;
    }
    
    /**
     * Overriden to support FSP and prevent collisions with Icons
     */
    @Override
    protected Point getIconLocation(int type, Icon icon) {

        // Writes the result into the inherited point field for types 0 to 2 and returns that same
        // object, so the next call overwrites it.
        Insets border = getModule().getBorder().getBorderInsets(getModule());
        int rackHeight = getFspHeight();

        location: {
            if (type == 2) {
                // Type 2 is centred on the point one seventh across the inner width and one fifth
                // down the inner height. For example, inner width 140, left border 0 and icon
                // width 16 give 20 - 8 = 12.
                int w = (bounds.width - border.left - border.right) / 7;
                w -= icon.getIconWidth() / 2;
                w += border.left;
                int h = ( bounds.height - border.top - border.bottom) / 5;
                h -= icon.getIconHeight() / 2;
                h += border.top;
                point.setLocation(w, h);
                if (!ModuleFlags.AP)
                    break location;
            }
            if (type == 0) {
                // Type 0 goes to the bottom-right corner, 4 and 5 unscaled pixels in from the
                // border.
                int x = bounds.width - border.right - icon.getIconWidth() - 4;
                int y = bounds.height - border.bottom - icon.getIconHeight() - 5;
                point.setLocation(x, y);
                if (!ModuleFlags.AP)
                    break location;
            }
            if (type == 1) {
                int x = bounds.width - border.right - icon.getIconWidth() - SizeUtil.scale(24);
                int y = bounds.height - border.bottom - icon.getIconHeight() - SizeUtil.scale(5);
                point.setLocation(x, y);
                if (ModuleFlags.AP)
                    super.getIconLocation(type, icon);
            } else {
                super.getIconLocation(type, icon);
            }
        }
        // Icons lower than the FSP height are lifted by it, clearing the FSP area. For example, y
        // 90 with an FSP height of 40 becomes 50, while y 30 stays.
        if (point.y > rackHeight) {
            point.y -= rackHeight;
        }
        return point;
    }

    @Override
    protected boolean paintExtras() {
        // The base extras are painted first. A collapsed module gets nothing more, and the method
        // returns false on every path.
        super.paintExtras();
        if (getModule().isCollapsed())
            return false;

        int fspCount = getModule().getBtsUnit().getFspCount();
        Insets insets = getModule().getInsets();

        // Backgrounds for FSPs
        boolean compact = Boolean.TRUE.equals(getModule().getCabinet().getClientProperty(strings[2]));
        // FSP backgrounds fill from fspCount unscaled base heights above the bottom of the painted
        // area. They are skipped in compact mode, which comes from the cabinet property
        // strings[2].
        if (fspCount > 0) {
        	double h = BorderUtil.getBaseSize(ModuleFSP.class).getHeight();

            graphics.setColor(ModuleColors.ACCENT_LIGHT);
            if (!compact) {
	            graphics.fillRect(insets.left, (int)(area.height-(fspCount*h)),
	            	      area.width, area.height);
            }
        }

        // paint frame 
        boolean compactNanoMode = strings[3].
            equals(getModule().getBtsUnit().getProperties().getProperty(strings[1]));
        boolean isNanoNameEmpty = getModule().getBtsUnit().getNameSuffix().trim().isEmpty();

        // Break lines at half the frame height are painted only when the unit property strings[1]
        // equals strings[3], the cabinet is compact, the name suffix is blank and the module is
        // visible.
        if (compactNanoMode && compact && 
            isNanoNameEmpty && getModule().isVisible()) {
            Shapes.paintBreakLines(graphics, getModule(), insets.left, getFrameBounds().height / 2);
        }
        return false;
    }

}
