package com.nokia.laf;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Component;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.io.Serializable;

import javax.swing.AbstractButton;
import javax.swing.ButtonModel;
import javax.swing.Icon;
import javax.swing.plaf.UIResource;
import javax.swing.plaf.metal.MetalIconFactory;

import com.nokia.laf.util.GraphicsUtil;

/**
 * The icons that the look and feel puts in its defaults table. Each is drawn in the component's
 * foreground colour (or a fixed signal colour), so no image files are needed; the state icons are
 * loaded from the look and feel's resources.
 */
public class Icons {

    private static final int CLOSE = 0;
    private static final int MAXIMIZE = 1;
    private static final int MINIMIZE = 2;
    private static final int ARROW_RIGHT = 3;
    private static final int ARROW_DOWN = 4;
    private static final int ARROW_UP = 5;
    private static final int INFORMATION = 6;
    private static final int WARNING = 7;
    private static final int ERROR = 8;
    private static final int HELP = 9;
    private static final int SEARCH = 10;
    private static final int REMOVE = 11;
    private static final int EXPAND = 12;

    private Icons() {
    }

    public static Icon closeIcon() {
        // Each call returns a new instance.
        return new GlyphIcon(CLOSE, 16, null);
    }

    public static Icon maximizeIcon() {
        return new GlyphIcon(MAXIMIZE, 16, null);
    }

    public static Icon minimizeIcon() {
        return new GlyphIcon(MINIMIZE, 16, null);
    }

    /** The minimize glyph in the focus colour, shown while the mouse is over the button. */
    public static Icon minimizeHoverIcon() {
        // The fixed colour replaces the component foreground, but a disabled component still gets
        // the disabled colour.
        return new GlyphIcon(MINIMIZE, 16, LafDefaults.focusColor);
    }

    public static Icon menuIcon() {
        return new GlyphIcon(ARROW_RIGHT, 8, null);
    }

    /**
     * Same glyph and size as menuIcon.
     */
    public static Icon submenuIcon() {
        return new GlyphIcon(ARROW_RIGHT, 8, null);
    }

    /** A small arrow pointing down when {@code down}, else up. */
    public static Icon arrowIcon(boolean down) {
        return new GlyphIcon(down ? ARROW_DOWN : ARROW_UP, 8, null);
    }

    public static Icon expandIcon() {
        return new GlyphIcon(EXPAND, 9, null);
    }

    public static Icon informationIcon() {
        // The fixed signal colours apply whatever the component's foreground is.
        return new GlyphIcon(INFORMATION, 32, new Color(0, 90, 190));
    }

    public static Icon warningIcon() {
        return new GlyphIcon(WARNING, 32, new Color(240, 160, 0));
    }

    public static Icon errorIcon() {
        return new GlyphIcon(ERROR, 32, new Color(210, 30, 30));
    }

    public static Icon helpIcon() {
        return new GlyphIcon(HELP, 16, null);
    }

    public static Icon searchIcon() {
        return new GlyphIcon(SEARCH, 16, null);
    }

    public static Icon removeIcon() {
        return new GlyphIcon(REMOVE, 16, null);
    }

    public static Icon directoryIcon() {
        return MetalIconFactory.getTreeFolderIcon();
    }

    public static Icon sliderThumbIcon() {
        return MetalIconFactory.getHorizontalSliderThumbIcon();
    }

    public static Icon verticalSliderThumbIcon() {
        return MetalIconFactory.getVerticalSliderThumbIcon();
    }

    /**
     * An icon that shows one of four images by the state of the button it is painted on: normal,
     * rollover, pressed and disabled, each given as a resource path.
     */
    public static Icon stateIcon(String normal, String rollover, String pressed, String disabled) {
        // A path that yields no icon leaves that state null; iconFor then falls back to the normal
        // image.
        return new StateIcon(GraphicsUtil.loadIcon(normal), GraphicsUtil.loadIcon(rollover),
                GraphicsUtil.loadIcon(pressed), GraphicsUtil.loadIcon(disabled));
    }

    private static class StateIcon implements Icon, UIResource, Serializable {
        private final Icon normal;
        private final Icon rollover;
        private final Icon pressed;
        private final Icon disabled;

        StateIcon(Icon normal, Icon rollover, Icon pressed, Icon disabled) {
            this.normal = normal;
            this.rollover = rollover;
            this.pressed = pressed;
            this.disabled = disabled;
        }

        /**
         * Precedence: disabled, then pressed or selected, then rollover. A component that is not a
         * button is only disabled or normal, and a null component gets normal.
         */
        Icon iconFor(Component c) {
            Icon icon = normal;
            if (c instanceof AbstractButton) {
                ButtonModel model = ((AbstractButton) c).getModel();
                if (!model.isEnabled()) {
                    icon = disabled;
                } else if (model.isPressed() || model.isSelected()) {
                    icon = pressed;
                } else if (model.isRollover()) {
                    icon = rollover;
                }
            } else if (c != null && !c.isEnabled()) {
                icon = disabled;
            }
            // If normal is null too, the result is null and paintIcon draws nothing.
            return icon != null ? icon : normal;
        }

        public void paintIcon(Component c, Graphics g, int x, int y) {
            Icon icon = iconFor(c);
            if (icon != null) {
                icon.paintIcon(c, g, x, y);
            }
        }

        public int getIconWidth() {
            // The size comes from the normal image only. All states are painted at the same x and
            // y, so other sizes are not centred.
            return normal == null ? 0 : normal.getIconWidth();
        }

        public int getIconHeight() {
            return normal == null ? 0 : normal.getIconHeight();
        }
    }

    private static class GlyphIcon implements Icon, UIResource, Serializable {
        private final int kind;
        private final int size;
        private final Color color;

        GlyphIcon(int kind, int size, Color color) {
            this.kind = kind;
            this.size = size;
            this.color = color;
        }

        public int getIconWidth() {
            return size;
        }

        public int getIconHeight() {
            return size;
        }

        public void paintIcon(Component c, Graphics g, int x, int y) {
            // Works on a copy so the hints, translation, colour and stroke never reach the
            // caller's Graphics; the copy is disposed at the end.
            Graphics2D g2 = (Graphics2D) g.create();
            g2.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
            g2.translate(x, y);
            // Colour precedence: disabled colour, then the fixed colour, then the component
            // foreground, then black when there is no component.
            Color fg = color != null ? color : (c != null ? c.getForeground() : Color.BLACK);
            if (c != null && !c.isEnabled()) {
                fg = LafDefaults.getDisabledColor();
            }
            g2.setColor(fg);
            int s = size;
            // Margin is a quarter of the size: 16 gives m = 4, so most glyphs sit within pixels 4
            // to 11.
            int m = s / 4;
            // Stroke is size/12 with a minimum of 1: 16 gives 1.33, 32 gives 2.67, and 8 gives 1.
            g2.setStroke(new BasicStroke(Math.max(1f, s / 12f)));
            switch (kind) {
                case CLOSE:
                case REMOVE:
                    // The minus 1 keeps the end on the last pixel inside the margin: 16 draws from
                    // (4,4) to (11,11).
                    g2.drawLine(m, m, s - m - 1, s - m - 1);
                    g2.drawLine(m, s - m - 1, s - m - 1, m);
                    break;
                case MAXIMIZE:
                    g2.drawRect(m, m, s - 2 * m - 1, s - 2 * m - 1);
                    break;
                case MINIMIZE:
                    g2.drawLine(m, s - m - 1, s - m - 1, s - m - 1);
                    break;
                case ARROW_RIGHT:
                    // The arrow spans the full height. For 8 the points are (2,0), (6,4) and
                    // (2,8).
                    g2.fillPolygon(new int[] {m, s - m, m}, new int[] {0, s / 2, s}, 3);
                    break;
                case ARROW_DOWN:
                    g2.fillPolygon(new int[] {0, s, s / 2}, new int[] {m, m, s - m}, 3);
                    break;
                case ARROW_UP:
                    g2.fillPolygon(new int[] {0, s, s / 2}, new int[] {s - m, s - m, m}, 3);
                    break;
                case EXPAND:
                    g2.drawRect(0, 0, s - 1, s - 1);
                    // The plus sign is inset 2 pixels. For 9, the horizontal bar runs x 2 to 6 at
                    // y 4.
                    g2.drawLine(2, s / 2, s - 3, s / 2);
                    g2.drawLine(s / 2, 2, s / 2, s - 3);
                    break;
                case SEARCH:
                    // For 16, the lens is a 9-pixel circle at (1,1) and the handle runs from
                    // (10,10) to (14,14).
                    g2.drawOval(1, 1, s / 2 + 1, s / 2 + 1);
                    g2.drawLine(s / 2 + 2, s / 2 + 2, s - 2, s - 2);
                    break;
                case WARNING:
                    g2.fillPolygon(new int[] {s / 2, s - 1, 0}, new int[] {1, s - 2, s - 2}, 3);
                    g2.setColor(Color.WHITE);
                    // For 32, the bar covers x 15 to 17 and y 10 to 19; the dot covers y 25 to 27.
                    g2.fillRect(s / 2 - 1, s / 3, 3, s / 3);
                    g2.fillRect(s / 2 - 1, s - 7, 3, 3);
                    break;
                default:
                    // information, error and help: a filled disc with a mark on it
                    g2.fillOval(1, 1, s - 2, s - 2);
                    g2.setColor(Color.WHITE);
                    // Any kind not handled above, HELP included, falls to the last branch and gets
                    // the question mark.
                    if (kind == ERROR) {
                        g2.drawLine(s / 3, s / 3, 2 * s / 3, 2 * s / 3);
                        g2.drawLine(s / 3, 2 * s / 3, 2 * s / 3, s / 3);
                    } else if (kind == INFORMATION) {
                        // For 32, the stem starts at y 14 and is 10 high; the dot sits at y 8.
                        g2.fillRect(s / 2 - 1, s / 2 - 2, 3, s / 3);
                        g2.fillRect(s / 2 - 1, s / 4, 3, 3);
                    } else {
                        g2.drawArc(s / 3, s / 5, s / 3, s / 4, 0, 180);
                        g2.drawLine(s / 2, s / 2, s / 2, 2 * s / 3 - 1);
                    }
                    break;
            }
            g2.dispose();
        }
    }
}
