package com.nokia.laf.borders;

import com.nokia.laf.LafDefaults;
import com.nokia.laf.NokiaLookAndFeel;
import com.nokia.laf.util.GradientUtil;
import com.nokia.laf.util.GraphicsUtil;

import java.awt.Component;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Insets;
import java.awt.geom.RoundRectangle2D;

import javax.swing.AbstractButton;
import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTree;
import javax.swing.UIManager;
import javax.swing.border.AbstractBorder;

/**
 * PanelBorder draws simple border with top highlight (lines) and lower shadow
 * line.
 */
public class PanelBorder extends AbstractBorder {
    // Insets of the gradient frame.
    private static final Insets contentInsets;

    /** Whether the white highlight lines at the top are painted. */
    private final boolean highlight;

    public PanelBorder() {
        this(true);
    }

    /**
     * @param highlight whether the white highlight lines at the top of a panel are painted; the
     *                  cells of a table's filter row go without them
     */
    public PanelBorder(boolean highlight) {
        this.highlight = highlight;
    }

    /**
     * Insets for border if defined.
     */
    public Insets getBorderInsets(Component c, Insets insets) {
        insets.top = 3;
        insets.left = 4;
        insets.bottom = 5;
        insets.right = 4;

        return insets;
    }

    /**
     * Insets for border if defined.
     */
    public Insets getBorderInsets(Component c) {
        return getBorderInsets(c, new Insets(0, 0, 0, 0));
    }

    /**
     * Paints the panel border with its specified bounds.
     *
     * @param c      The component which border is painted.
     * @param g      Graphics to paint with.
     * @param x      X-coordinate to paint border.
     * @param y      Y-coordinate to paint border.
     * @param width  Width to paint border.
     * @param height Height to paint border.
     */
    public void paintBorder(Component c, Graphics g, int x, int y, int width, int height) {
        int radius = LafDefaults.getCornerRadius();
        GraphicsUtil.paintRoundedGradient((Graphics2D)g, strings[0], contentInsets, x, y, width, height, radius + 1);
        if (highlight) {
            paintHighlight(c, g, width);
        }

        if (hasTreeOrPanel(c)) {
            Object state = GraphicsUtil.saveRenderingState(g);
            RoundRectangle2D.Double shape = new RoundRectangle2D.Double(2.0, 1.0, c.getWidth() - 5, c.getHeight() - 5, radius - 1, radius - 1);
            GradientUtil.paintGradient((JComponent)c, g, strings[1], shape);

            if (isPanelLike(c)) {
                // Draw decoration line to bottom.
                g.setColor(UIManager.getColor(strings[2]));
                ((Graphics2D)g).drawLine(x + 7, height - 5, width - 9, height - 5);
            }
            GraphicsUtil.restoreRenderingState(g, state);
        }
    }

    private boolean isPanelLike(final Component c) {
        if (c instanceof JPanel) {
            return true;
        } else if (c instanceof JScrollPane) {
            Component view = ((JScrollPane)c).getViewport().getView();
            return view instanceof JPanel || view instanceof AbstractButton;
        } else {
            return false;
        }
    }

    private boolean hasTreeOrPanel(final Component c) {
        if (c instanceof JPanel) {
            return true;
        } else if (c instanceof JScrollPane) {
            Component view = ((JScrollPane)c).getViewport().getView();
            return view instanceof JPanel || view instanceof AbstractButton || view instanceof JTree;
        } else {
            return false;
        }
    }

    private void paintHighlight(Component c, Graphics g, int width) {
        if (c instanceof JPanel || (c instanceof JScrollPane && ((JScrollPane)c).getViewport().getView() instanceof JPanel)) {
            // Paint highlight on top.
            g.setColor(NokiaLookAndFeel.getWhite());
            g.drawLine(9, 1, width - 10, 1);
            g.drawLine(8, 2, width - 8, 2);
        }
    }

    private static final String[] strings;
    static {
        String[] decoded = new String[3];
        String encoded = "";
        String[] target = decoded;
        int slot = 0;
        int state = -1;
        decode: for (;;) {
            char[] chars = encoded.toCharArray();
            int length = chars.length;
            int pos = 0;
            boolean started = length > 1;
            for (;;) {
                if (!started) {
                    do {
                        char c = chars[pos];
                        char key;
                        switch (pos % 5) {
                        case 0:
                            key = '1';
                            break;
                        case 1:
                            key = '\022';
                            break;
                        case 2:
                            key = 'b';
                            break;
                        case 3:
                            key = 'D';
                            break;
                        default:
                            key = '1';
                            break;
                        }
                        chars[pos] = (char)(c ^ key);
                        pos++;
                    } while (length == 0);
                    started = true;
                } else {
                    if (length <= pos)
                        break;
                    started = false;
                }
            }
            String value = new String(chars).intern();
            switch (state) {
            default:
                target[slot] = value;
                target = decoded;
                slot = 1;
                encoded = "";
                state = 0;
                break;
            case 0:
                target[slot] = value;
                target = decoded;
                slot = 2;
                encoded = "";
                state = 1;
                break;
            case 1:
                target[slot] = value;
                strings = decoded;
                contentInsets = new Insets(1, 2, 3, 2);
                break decode;
            }
        }
    }
}
