/*
 * Word-wraps a trimmed string into lines that fit a pixel width limit and paints them one below
 * another. Text is measured and drawn in the font and colours of an internal PLabel. Each setter
 * that affects layout reruns the wrap, so the cached lines, line height, ascent and preferred size
 * stay consistent. paintComponent only reads those cached values. Measuring uses an offscreen
 * graphics context with the same rendering hints as painting, so measured widths match the drawn
 * text.
 */
package com.nokia.em.elm.gui.widgets;

import com.nokia.em.elm.ElmUtils;
import com.nokia.widgets.labels.PLabel;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Insets;
import java.awt.RenderingHints;
import java.awt.font.FontRenderContext;
import java.awt.image.BufferedImage;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import javax.swing.JComponent;
import javax.swing.JFrame;
import javax.swing.border.Border;

public class MultiLineLabel extends JComponent {
    private final String text;
    private final int widthLimit, heightLimit;
    private Insets textMargins = new Insets(0, 0, 2, 0);
    private List<String> lines;
    private int lineHeight;
    private int lineHeightUser = -1;
    private float lineAscent;
    private int preferredWidth;
    private int preferredHeight;
    private final PLabel label;

    private final Map<RenderingHints.Key, Object> renderingHints = ElmUtils.getAntiAliasing();

    public MultiLineLabel(String text, int width, int height) {
        this.text = text.trim();
        this.widthLimit = width;
        this.heightLimit = height;
        // A value of -1 means that dimension is unconstrained, so at least one limit must be
        // something other than -1.
        if(width == -1 && height == -1) {
            throw new IllegalArgumentException(
                    "One or both limits must be specified");
        }
        label = new PLabel();
        initialize();
    }
    
    private void initialize() {
        wrapToLines(text);
    }
    
    public void setLabelType(Integer labelType) {
        label.setLabelType(labelType);
        initialize();
    }
    
    public void setLineHeight(int height) {
        lineHeightUser = height;
        initialize();
    }

    public void setMargins(Insets margins) {
        textMargins = margins;
        initialize();
    }

    public void setBorder(Border border) {
        super.setBorder(border);
        initialize();
    }

    @Override
    protected void paintComponent(Graphics g) {
        // The graphics is copied so that the hints, font and colour set here do not leak to the
        // caller's context.
        Graphics2D g2 = (Graphics2D) g.create();
        g2.addRenderingHints(renderingHints);
        g2.setFont(label.getFont());
        g2.setColor(label.getBackground());
        g2.fillRect(0, 0, getBounds().width, getBounds().height);
        Insets insets = getInsets();
        g2.setColor(label.getForeground());
        int x = (insets.left + textMargins.left);
        // drawString places text by its baseline, so the first baseline sits one ascent below the
        // top inset and margin; each later line is offset by lineHeight.
        int y = (insets.top + textMargins.top + (int) lineAscent);
        for(String line : lines) {
            g2.drawString(line, x, y);
            y += lineHeight;
        }
    }

    public Dimension getPreferredSize() {
        return new Dimension(preferredWidth, preferredHeight);
    }

    private void wrapToLines(String s) {
        lines = new ArrayList<String>();
        Insets insets = getInsets();
        // The space available for text is the limit minus the border insets and the margins on
        // both sides.
        int width = widthLimit - insets.left - insets.right
                - textMargins.left - textMargins.right;
        int height = heightLimit - insets.top - insets.bottom
                - textMargins.top - textMargins.bottom;
        // A 1x1 image gives a FontRenderContext for measuring before the component has been shown.
        Graphics2D g = new BufferedImage(1, 1, BufferedImage.TYPE_INT_RGB)
                .createGraphics();
        g.addRenderingHints(renderingHints);
        FontRenderContext frc = g.getFontRenderContext();
        String remaining = s;
        if(widthLimit >= 0) {
            do {
                String line = remaining;
                // shorten to the last whitespace, or by one character if there is none
                while(line.length() > 1
                        && getStringWidth(line, label.getFont(), frc) > width) {
                    int n = lastWhiteSpaceIndex(line);
                    if(n != -1) {
                        line = line.substring(0, n).trim();
                    } else {
                        line = line.substring(0, line.length() - 1);
                    }
                }
                lines.add(line);
                // line is always a prefix of remaining, because remaining starts with a non-blank
                // character and only trailing blanks were trimmed. Trimming then drops the
                // whitespace at the break. Empty text yields exactly one empty line.
                remaining = remaining.substring(line.length()).trim();
            } while(remaining.length() > 0);
            preferredWidth = widthLimit;
            if(lineHeightUser == -1) {
                // The automatic height comes from the bounds of the whole string rather than each
                // line, so every line gets the same height. A value of -1 means the caller has not
                // set a height.
                lineHeight = (int) (label.getFont().getStringBounds(s, frc)
                        .getHeight());
            } else {
                lineHeight = lineHeightUser;
            }
            // For example, 3 lines of height 16 with no border and the default bottom margin of 2
            // give 3*16 + 2 = 50.
            preferredHeight = lineHeight * lines.size() + insets.top
                    + insets.bottom + textMargins.top + textMargins.bottom;
            lineAscent = label.getFont().getLineMetrics(s, frc).getAscent();
        } else if(heightLimit >= 0) {
        }
    }

    private static int getTextHeight(String s, Font font) {
        return (int) font.getStringBounds(s,
                new BufferedImage(1, 1, BufferedImage.TYPE_INT_RGB)
                        .createGraphics().getFontRenderContext()).getHeight();
    }

    /**
     * Scans backwards, so the result is the index of the rightmost whitespace character, or -1 if
     * there is none.
     */
    private static int lastWhiteSpaceIndex(String s) {
        for(int i = s.length() - 1; i >= 0; i--) {
            if(Character.isWhitespace(s.charAt(i))) {
                return i;
            }
        }
        return -1;
    }

    private static int getStringWidth(String s, Font font, FontRenderContext frc) {
        // The fractional width is truncated, so a line can be up to one pixel wider than reported.
        return (int) font.getStringBounds(s, frc).getWidth();
    }

    /**
     * Demo that shows the sample sentence wrapped to a 58-pixel width with no height limit.
     */
    public static void main(String[] args) {
        JFrame frame = new JFrame();
        frame.setDefaultCloseOperation(JFrame.DISPOSE_ON_CLOSE);
        MultiLineLabel label = new MultiLineLabel(
                "Hello World, tell me how you do!", 58, -1);
        label.setBackground(Color.WHITE);
        frame.getContentPane().add(label);
        frame.setBounds(100, 100, 400, 400);
        frame.setVisible(true);
    }
}
