/*
 * Paints the border of editable Swing text fields, including fields used as editors inside tables,
 * spinners and combo boxes. The insets come from client properties and the compact flag, and leave
 * room for icons at either end. Painting runs in a fixed order: a leading arrow, then outline and
 * inner frame, then background gradient and highlight, then decorations at the trailing end. Most
 * UIManager and client-property lookups go through the shared lookupKeys table by index. The
 * static BaseBorder.countingEnabled flag lets several decorations draw where normally only the
 * first applicable one does.
 */
package com.nokia.laf.borders;



import com.nokia.widgets.util.ImageUtils;
import com.nokia.widgets.icons.IconFactory;
import com.nokia.laf.LafBorders;

import com.nokia.laf.LafDefaults;
import com.nokia.laf.NokiaLookAndFeel;
import com.nokia.laf.util.GradientUtil;
import com.nokia.laf.util.GraphicsUtil;
import com.nokia.widgets.util.ClientProperties;
import com.nokia.widgets.util.ComponentUtil;

import java.awt.Color;
import java.awt.Component;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Insets;
import java.awt.Rectangle;
import java.awt.Shape;
import java.awt.geom.RectangularShape;

import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JSpinner;
import javax.swing.JTable;
import javax.swing.UIManager;
import javax.swing.text.JTextComponent;

public class FieldBorder extends BaseBorder {
        /**
         * Icons are loaded once in the static block and shared by every instance; the small one is
         * scaled to 13 pixels.
         */
        private static Icon arrowIcon;
        private static Icon smallArrowIcon;
        /**
         * Width in pixels of the trailing end area for regular-size fields; compact fields use 21
         * instead (see getArrowAreaWidth).
         */
        private static final int arrowAreaWidth = 31;

        /**
         * Shared Insets instances returned directly by getBorderInsets, so changing a returned
         * object changes the insets of every field that gets it.
         */
        private static Insets defaultInsets;
        private static Insets compactInsets;
        private static Insets wideInsets;
        private static Insets wideCompactInsets;
        private static Insets zeroSideInsets;

        /**
         * When false, paintInnerFrame draws nothing, and paintBackground reduces the gradient
         * height by 1 instead of 2.
         */
        protected boolean roundedOutline = true;
    /**
     * Keys indexed by position throughout the class; adding or reordering entries shifts every
     * index used below.
     */
    private static final String[] lookupKeys;

    static {
        lookupKeys = new String[] {
                decode(""), decode(""), decode(""), decode(""), decode(""), decode(""),
                decode(""), decode(""), decode(""), decode(""), decode(""), decode(""),
                decode(""), decode(""), decode(""), decode(""), decode(""), decode(""),
                decode(""), decode(""), decode(""), decode(""), decode("")
        };
        arrowIcon = GraphicsUtil.loadIcon(decode(""));
        smallArrowIcon = ImageUtils.scale(GraphicsUtil.loadIcon(decode("")), 13);
        // The left insets (28, 20, 38, 30) leave room for the leading arrow that paintArrowIcon
        // draws at x 10, or x 5 when compact. The right inset of 20 leaves room for the trailing
        // icons.
        defaultInsets = new Insets(2, 28, 2, 20);
        compactInsets = new Insets(2, 20, 1, 20);
        wideInsets = new Insets(2, 38, 2, 20);
        wideCompactInsets = new Insets(2, 30, 1, 20);
        zeroSideInsets = new Insets(2, 0, 2, 0);
    }

    // XORs each character with a repeating five-value key
    private static String decode(String encoded) {
        char[] chars = encoded.toCharArray();
        for (int index = 0; index < chars.length; index++) {
            int mask;
            switch (index % 5) {
                case 0:
                    mask = 58;
                    break;
                case 1:
                    mask = 27;
                    break;
                case 2:
                    mask = 121;
                    break;
                case 3:
                    mask = 96;
                    break;
                default:
                    mask = 102;
                    break;
            }
            chars[index] = (char) (chars[index] ^ mask);
        }
        return new String(chars).intern();
    }

	/**
	 * Base insets are 2 on top, left and bottom and 20 on the right; getBorderInsets returns these
	 * when no special case applies.
	 */
	public FieldBorder() {
        super(new Insets(2, 2, 2, 2*10));
	}

    @Override
	public Insets getBorderInsets(Component c) {
        // Passes a fresh Insets object, but three of the four branches below ignore it and return
        // a shared static instance.
        return getBorderInsets(c, new Insets(0, 0, 0, 0));
	}

    @Override
    public Insets getBorderInsets(Component c, Insets insets) {
        // Branch order matters. Table cells get zero side insets even when they carry the
        // embedded-style property. Embedded style is checked before the compact flag, so a compact
        // embedded field gets compactInsets rather than the compact insets built below.
        if (GraphicsUtil.isTableCell(c)) {
            return zeroSideInsets;
        } else if (hasEmbeddedStyle(c)) {
            if (usesWideInsets(c)) {
                return ComponentUtil.isCompact(c) ? wideCompactInsets : wideInsets;
            } else {
                return ComponentUtil.isCompact(c) ? compactInsets : defaultInsets;
            }
        } else if (ComponentUtil.isCompact(c)) {
            int b = roundedOutline && !ComponentUtil.isCompact(c) ? 2 : 1;
            // The right inset is 10 and the left inset is 0, and a new object is built on every
            // call.
            return new Insets(2, 2*0, b, 2*5);
        } else {
            return super.getBorderInsets(c, insets);
        }
    }

    private boolean hasEmbeddedStyle(Component c) {
        // The cast assumes every component passed to this border is a JComponent.
        return ClientProperties.hasProperty((JComponent) c, lookupKeys[22]);
    }

    public FieldBorder(int top, int left, int bottom, int right) {
		super(top, left, bottom, right);
	}

    @Override
    public void paintBorder(Component c, Graphics g, int x, int y, int width, int height) {
        // Only editable JTextComponents are painted; any other component returns before anything
        // is drawn.
        Graphics2D gx = (Graphics2D)g;
        Object oldHints = GraphicsUtil.saveRenderingState(gx);
        JComponent vc = (JComponent)c;
        boolean textField = vc instanceof JTextComponent;
        if (!textField) {
            return;
        }
        if (!((JTextComponent)vc).isEditable()) {
            return;
        }
        if (c.getParent() instanceof JTable) {
            // painting the cell's editor
            LafBorders.getColorBorder(NokiaLookAndFeel.getFocusColor()).
            paintBorder(vc, gx, 1, 1, width-1*2, height - 1*2);
            return;
        }
        paintArrowIcon(g, vc);
        int arcHeight = LafDefaults.getArcSize(vc);
        boolean wide = ClientProperties.hasProperty(vc, lookupKeys[17]);
        // Outline and inner frame are skipped for disabled or compact fields. The background still
        // runs and draws the disabled border colour in those cases.
        if (vc.isEnabled() && !ComponentUtil.isCompact(vc)) {
            paintOutline(g, vc, x, y, width, height, arcHeight, wide);
            paintInnerFrame(g, vc, x, y, width, height, arcHeight);
        }
        paintBackground(gx, vc, x, y, width, height, arcHeight, wide);
        // Decorations are skipped in tables and when GraphicsUtil reports them hidden for this
        // component.
        if (!(vc.getParent() instanceof JTable) && !GraphicsUtil.isDecorationHidden(vc)) {
            paintDecorations(gx, vc);
        }
        GraphicsUtil.restoreRenderingState(gx, oldHints);
    }

    protected void paintArrowIcon(Graphics g, JComponent vc) {
        // The leading arrow is drawn only for fields with the embedded-style property, matching
        // the wider left insets returned for them.
        if (!hasEmbeddedStyle(vc)) return;
        // draws an arrow inside the editor
        Icon icon = getArrowIcon(vc);
        if (!vc.isEnabled()) {
            icon = UIManager.getLookAndFeel().getDisabledIcon(vc, icon);
        }
        // The icon is vertically centred: for a 24-pixel field and a 16-pixel icon, y is 12 - 8 =
        // 4.
        icon.paintIcon(vc, g,
            ComponentUtil.isCompact(vc) ? 5 : 2*5,
            vc.getHeight()/2-icon.getIconHeight()/2);
    }

    private ImageIcon getArrowIcon(JComponent vc) {
        if (ClientProperties.hasProperty(vc, lookupKeys[20])) {
            return IconFactory.getWideArrowIcon();
        } else {
            return IconFactory.getArrowIcon();
        }
    }

    protected void paintOutline(Graphics g, JComponent vc, int x, int y, int width, int height, int arcHeight, boolean wide) {
        g.setColor(UIManager.getColor(lookupKeys[0]));
        Shape oldClip = g.getClip();
        // Non-wide fields lose one column from the clip so the outline's right edge falls outside
        // it.
        int clipWidth = wide ? width : width - 1;
        Object hints = null;
        Shape s;
        if (wide) {
            // The shape extends 1000 pixels past the right edge, so its right rounded end is never
            // visible and the outline looks open on that side.
            s = GraphicsUtil.createRoundedShape(null, x + 1, y + 1, width + 1000, height - arcHeight/2, arcHeight - 1, 5, true);
            g.clipRect(x, y, clipWidth, height);
        } else if (hasEmbeddedStyle(vc)) {
            s = GraphicsUtil.createRoundedShape(null, x, y + 1, width, height - arcHeight/2, height - 2, 5, true);
            // The clip keeps only the top half of the component, so only the upper part of the
            // outline appears for embedded-style fields.
            g.clipRect(x, y, clipWidth, height/2);
        } else {
            s = GraphicsUtil.createRoundedShape(vc, x + 1, y + 1, width - 1, height - arcHeight/2, arcHeight - 2, 5, true);
            // The clip drops the bottom 4 pixels, leaving the lower edge to paintInnerFrame.
            g.clipRect(x, y, clipWidth, height - 4);
        }
        ((Graphics2D)g).draw(s);
        g.setClip(oldClip);
    }

    protected void paintInnerFrame(Graphics g, JComponent vc, int x, int y, int width, int height, int arcHeight) {
        // Skipped when the lookupKeys[10] property is present or roundedOutline is false.
        if (ClientProperties.hasProperty(vc, lookupKeys[10]) || !roundedOutline) {
            return;
        }
        boolean hover = ComponentUtil.isHovered(vc);
        // paints the inner rounded rect
        g.setColor(UIManager.getColor(lookupKeys[9]));
        int ccw = 0;
        if (hasEmbeddedStyle(vc)) {
            // Embedded-style fields shift the frame 4 pixels right and narrow it by 8 pixels.
            x += 2*2;
            ccw = -2*4;
        }

        Shape clip = g.getClip();
        // The clip starts 5 pixels above the bottom edge, so only the lower curve of the round
        // rectangle is drawn: for height 24 and y 0, drawing starts at row 19.
        g.clipRect(x, y + height - 2*2 - 1, width + ccw, height);
        Object hints = GraphicsUtil.saveRenderingState(g);

        if (ClientProperties.hasProperty(vc, lookupKeys[8])) {
            // With the lookupKeys[8] property the frame is 12 pixels wider than the clip area, so
            // its right end is cut off by the clip.
            g.drawRoundRect(x, y, width + ccw + 2 * 6, y + height - 1, arcHeight + 2, arcHeight + 2);
            if (BaseBorder.countingEnabled) {
                g.drawRoundRect(x, y, width + ccw - 1, y + height - 1, arcHeight + 2, arcHeight + 2);
            }
        } else {
            g.drawRoundRect(x, y, width + ccw - 1, y + height - 1, arcHeight + 2, arcHeight + 2);
        }
        if (hover) {
            // The hover colour is the first element of a Color array stored under lookupKeys[7];
            // the frame is drawn a second time over the normal one.
            g.setColor(((Color[])UIManager.get(lookupKeys[7]))[0]);
            g.drawRoundRect(x, y, width + ccw - 1, y + height - 1, arcHeight + 2, arcHeight + 2);
        }

        GraphicsUtil.restoreRenderingState(g, hints);
        g.setClip(clip);
    }

    private void paintBackground(Graphics2D g, JComponent vc, int x, int y, int width, int height, int arcHeight, boolean wide) {
        boolean alt = BaseBorder.countingEnabled;
        int w = width;
        int h = height;
        boolean rounded = ClientProperties.hasProperty(vc, lookupKeys[12]);
        boolean overlay = ClientProperties.hasProperty(vc, lookupKeys[16]);
        boolean noShadow2 = ClientProperties.hasProperty(vc, lookupKeys[11]);
        boolean wideStyle = isWideStyle(vc);

        // make the field wider
        if (wide) {
            // Adding 1000 pixels pushes the right (or, for rounded, bottom) end of the gradient
            // far past the painted area, leaving that side straight.
            w += 1000;
        }
        if (rounded) {
            h += 1000;
        }

        boolean table = GraphicsUtil.isTableCell(vc);
        int hw = rounded ? 1000 : 0;
        // hw becomes -1 for a rounded outline outside a table, replacing the 1000 set just above.
        if (roundedOutline && !table) {
            hw=-1;
        }
        int xx = 0;
        if (wideStyle) {
            xx = -2*(5+4);
        }
        // xx is -18 for the wide style, but 1000 when the field is wide and either not wide-styled
        // or the alt flag is set.
        if (wide && (!wideStyle || alt)) {
            xx = 1000;
        }

        // paints the surrounding frame
        RectangularShape s = GraphicsUtil.createBorderShape(vc, xx, hw);

        boolean lafCompact = ComponentUtil.isCompact(vc);
        boolean inactive = !vc.isEnabled() || lafCompact;
        // Disabled and compact fields get only a disabled-colour frame. When alt is set they also
        // get the gradient below.
        if (inactive) {
            g.setColor(LafDefaults.getDisabledBorderColor());
            g.draw(s);
        }
        // The gradient is skipped while the field has focus, and while hovered unless the
        // no-shadow property is set. With the overlay property its arc is the full component
        // height minus 1.
        if ((!inactive || alt) && !vc.isFocusOwner() && (noShadow2 || !ComponentUtil.isHovered(vc))) {
            GraphicsUtil.paintRoundedGradient(g, (Color[])UIManager.get(lookupKeys[14]), (Color[])UIManager.get(lookupKeys[13]), x, y, w - 1, h - (roundedOutline ? 2 : 1),
                    overlay ? vc.getHeight() - 1*1 : arcHeight
            );
        }

        Shape os = null;
        boolean drawGradient = ClientProperties.getBooleanProperty(vc, lookupKeys[15], true);
        boolean clearButton = ComponentUtil.hasClearButton(vc);
        if (clearButton) {
            if (drawGradient && !table) {
                os = g.getClip();
                int cx = 0;
                int cy = 0;
                // For a field with a clear button, the highlight is clipped to stop halfway into
                // the end area: width 200 and area 31 give a clip width of 200 - 15 = 185.
                int cc = vc.getWidth() - getArrowAreaWidth(vc)/2;
                g.clipRect(cx, cy, cc, vc.getHeight());
            }
        }

        // A null colour means no highlight frame is drawn; compact fields never get one.
        Color hc = pickHighlightColor(vc, noShadow2, table);
        if (hc != null && !lafCompact) {
            g.setColor(hc);
            g.draw(s);
        }
        if (os != null) {
            g.setClip(os);
        }
    }

    private static boolean isWideStyle(JComponent vc) {
        return ClientProperties.hasProperty(vc, lookupKeys[18]);
    }

    /**
     * Hover takes precedence over focus, but not in tables or with the no-shadow property. A
     * focused field gets the theme focus colour only while enabled.
     */
    private Color pickHighlightColor(JComponent vc, boolean noShadow2, boolean table) {
        Color hc = null;
        if (ComponentUtil.isHovered(vc) && !noShadow2 && !table) {
            hc = LafDefaults.focusColor;
        } else if (vc.isFocusOwner()) {
            if (vc.isEnabled()) {
                hc = NokiaLookAndFeel.getCurrentTheme().getFocusColor();
            }
        }
        return hc;
    }

    public void paintDecorations(Graphics2D g, JComponent vc) {
        boolean alt = BaseBorder.countingEnabled;
        // A field flagged with lookupKeys[5] shows only the clear icon, moved 5 pixels left when
        // compact.
        if (ClientProperties.getBooleanProperty(vc, lookupKeys[5], false)) {
            Icon icon = IconFactory.getClearIcon();
            int offsetX = 0;
            if (ComponentUtil.isCompact(vc)) {
                offsetX = ComponentUtil.isCompact(vc) ? 2*-2-1 : 2*0;
            }
            paintIconAt(g, vc, icon, offsetX, 0);
        } else {
            boolean hasArrow = ClientProperties.getBooleanProperty(vc, lookupKeys[6], true);
            Insets insets = vc.getInsets();
            // Vertical offset from uneven insets: top 2 and bottom 1 give 0, top 2 and bottom 2
            // give -1.
            int offsetY = insets.top - insets.bottom - 1;
            if (ComponentUtil.hasLeadingIcon(vc)) {
                int offsetX = isWideStyle(vc) ? -2*(5+4) : 0;
                GraphicsUtil.paintDecorationIcon(g, vc,
                        offsetX + (ComponentUtil.isCompact(vc) ? 2*1+1 : 2*0),
                        ComponentUtil.isCompact(vc) ? offsetY : 0
                );
                // Without the alt flag only the first matching decoration is painted: leading
                // icon, then end area, then flagged icon, then dropdown icon. With alt, every
                // matching one is painted.
                if (!alt) return;
            }
            if (ComponentUtil.hasClearButton(vc) && hasArrow) {
                paintEndArea(g, vc);
                if (!alt) return;
            }
            if (isFlagged(vc)) {
                paintIconAt(g, vc,
                    IconFactory.getIconFor(vc, IconFactory.getSpinnerIcon()),
                    ComponentUtil.isCompact(vc) ? -2*2 : 2*2,
                    offsetY
                );
                if (!alt) return;
            }
            if (ClientProperties.hasProperty(vc, lookupKeys[4])) {
                // dropdown icon
                if (ComponentUtil.isCompact(vc)) {
                    // Compact fields get a dropdown icon scaled to 14 pixels. Without alt the
                    // regular-size icon is never drawn for them.
                    Icon icon = ImageUtils.scale(IconFactory.getDropdownIcon(), (int) (2*7.2));
                    paintIconAt(g, vc, icon, -2*2, 0);
                    if (!alt) return;
                }
                Icon icon = IconFactory.getDropdownIcon();
                paintIconAt(g, vc, icon, 2*2, 0);
            }
        }
    }

    private void paintEndArea(Graphics2D g, JComponent vc) {
        boolean alt = BaseBorder.countingEnabled;
		RectangularShape area;
		if (ClientProperties.hasProperty(vc, lookupKeys[3])) {
			// With lookupKeys[3] the area is a plain rectangle extending past the right edge
			// instead of the rounded border shape.
			area = new Rectangle(1, 0, vc.getWidth()+1, vc.getHeight());
		} else {
            // shape of the end area
			area = GraphicsUtil.createBorderShape(vc, 1, 0);
		}

        // clip of the end area
        Shape oldClip = g.getClip();
        int areaWidth = getArrowAreaWidth(vc);
        // The clip starts 2 pixels inside the end area and is 100 pixels wider than it, so it
        // reaches past the right edge: width 200 and area 31 give x 171.
        int x = vc.getWidth() - areaWidth+2;
        int y = 0;
        int w = areaWidth + 100;
        int h = vc.getHeight();
        g.clipRect(x, y, w, h);

        // end area background
        if (vc.isEnabled()) {
            // Enabled fields get the gradient named by lookupKeys[1]; disabled fields get a flat
            // lookupKeys[2] fill. With alt, enabled fields get both, the fill on top.
            GradientUtil.paintGradient(vc, g, lookupKeys[1], area);
            if (alt) {
                g.setColor(UIManager.getColor(lookupKeys[2]));
                g.fill(area);
            }
        } else {
            g.setColor(UIManager.getColor(lookupKeys[2]));
            g.fill(area);
        }

        // restore old clip
        g.setClip(oldClip);

        // arrow icon
        if (ComponentUtil.isCompact(vc)) {
            Icon icon = smallArrowIcon;
            paintIconAt(g, vc, icon, -1, -1);
            if (!alt) return;
        }
        Icon icon = arrowIcon;
        paintIconAt(g, vc, icon, 0, 0);
	}

    /**
     * Text fields inside a spinner or an editable combo box read the flag from that container
     * instead of themselves. A missing or non-Boolean value counts as not flagged.
     */
    private boolean isFlagged(JComponent vc) {
        JComponent target = vc;
        if (isInEditableContainer(vc)) {
            target = (JComponent)vc.getParent();
        }
        return (Boolean.TRUE.equals(target.getClientProperty(lookupKeys[21])));
    }

    private boolean isInEditableContainer(JComponent vc) {
        return vc.getParent() instanceof JSpinner ||
                vc.getParent() instanceof JComboBox && ((JComboBox)vc.getParent()).isEditable();
    }

    /**
     * The icon's left edge is at the end area start plus half the icon width plus xoff: width 200,
     * area 31 and a 16-pixel icon give x 177. The icon is vertically centred and then shifted by
     * yoff.
     */
    private void paintIconAt(Graphics2D g, JComponent vc, Icon icon, int xoff, int yoff) {
        icon.paintIcon(vc, g,
                vc.getWidth()
                -getArrowAreaWidth(vc) + icon.getIconWidth()/2
                + xoff,
            vc.getHeight()/2 - icon.getIconHeight()/2
                + yoff
        );
    }

    private static int getArrowAreaWidth(JComponent vc) {
        // The wide style makes the offset -18, so the area grows by 18: 31 becomes 49, and the
        // compact 21 becomes 39.
        int offset = isWideStyle(vc) ? -2*(5+4) : 0;
        return (ComponentUtil.isCompact(vc) ? 2*7 + 7 : arrowAreaWidth)-offset;
    }

    private boolean usesWideInsets(Component c) {
        // Selects the 38- or 30-pixel left insets for embedded-style fields that also have the
        // lookupKeys[19] property.
        return ClientProperties.hasProperty((JComponent) c, lookupKeys[19]);
    }

}
