/*
 * Breaks a value's text into lines that fit a width using LineBreakMeasurer, keeping one
 * TextLayout per line together with the line's top-left position, and draws them. measure either
 * runs that full layout against the image's available width, or estimates a single-line size from
 * glyph bounds. draw lays the text out again at the clip width before drawing. layouts, lines and
 * layoutPositions are cleared at the start of every layout, so an instance holds only the most
 * recent result.
 */
package com.nokia.em.poseidon.frameworks.print;

import com.nokia.laf.W;

import java.awt.Dimension;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.font.FontRenderContext;
import java.awt.font.LineBreakMeasurer;
import java.awt.font.TextAttribute;
import java.awt.font.TextLayout;
import java.awt.geom.Point2D;
import java.text.AttributedString;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * <p>
 * TextBlock is used to handle and calculate the layout for the multi-line
 * strings. It goes through basic string operations and creates the line
 * layouts for the print texts.
 * </p>
 */
public class TextBlock implements TextRenderer {
    /**
     * Lines in order. layoutPositions maps each layout to the top-left of its line, and lines
     * keeps each line's trimmed text.
     */
    private List<TextLayout> layouts = new ArrayList<TextLayout>();
    private List<String> lines = new ArrayList<String>();
    private Font font;
    static final String defaultFontName = W.getUserTextFont().getName();
    static final int defaultFontSize = 10;
    static final Font defaultFont;
    private Map<TextLayout, Point2D.Double> layoutPositions = new HashMap<TextLayout, Point2D.Double>();

    static {
        // Used by getFont whenever no font has been set.
        defaultFont = new Font(defaultFontName, Font.PLAIN, defaultFontSize);
    }

    @Override
    public void draw(Graphics g, Object o) {
        clearLayouts();
        // Graphics.getClipBounds returns null when no clip is set, so a clip is needed before
        // draw.
        layoutLines(o, (int) g.getClipBounds().getWidth());

        Graphics2D g2d = (Graphics2D) g;
        
        for (TextLayout layout : layouts) {
            Point2D.Double point = layoutPositions.get(layout);
            // Stored positions are line tops, while TextLayout.draw takes a baseline, so the font
            // size is added. A line at y 13 in a 10-point font is drawn at 23.
            layout.draw(g2d, (float) point.x, (float) point.y + getFont().getSize());
        }
    }

    @Override
    public Dimension measure(Object o, ImageElement image, boolean layout) {

        if (layout) {
            clearLayouts();
            int advance = image.getAvailableWidth();
            // About a twentieth of the width is kept back as a margin: 400 becomes 400 - 21 = 379.
            // A null result means no line was laid out.
            Dimension dim = layoutLines(o, advance - (advance / 20 + 1));
            return dim;
        } else {
            String value = null;
            double advance = 0.0;
            // A single-line estimate: the text's width in the image's font plus one font size of
            // padding. The height is the font size plus 2, so 12 for a 10-point font.
            if (o instanceof String) {
                advance = image.getFont().createGlyphVector(
                        new FontRenderContext(this.getFont().getTransform(),
                                true, true), (String) o).getLogicalBounds()
                        .getWidth()
                        + image.getFont().getSize();
            }
            if (!(o instanceof String) || PrintItem.reflowPending) {
                try {
                    // Non-strings are measured by their toString, and a stored text stands in if
                    // that throws.
                    value = o.toString();

                } catch (Exception e) {
                    value = strings[3];
                }
                advance = image.getFont().createGlyphVector(
                        new FontRenderContext(this.getFont().getTransform(),
                                true, true), (String) value).getLogicalBounds()
                        .getWidth()
                        + image.getFont().getSize();
            }

            return new Dimension((int) advance, image.getFont().getSize() + 2);
        }
    }

    @Override
    public void setFont(Font font) {
        this.font = font;

    }

    @Override
    public Font getFont() {
        if (font == null) {
            return defaultFont;
        } else
            return font;
    }

    private Dimension layoutLines(Object o, int width) {

        int fromIndex = 0;
        Point2D.Double point = new Point2D.Double(0.0f, 0.0f);
        TextLayout layout = null;
        Map<TextAttribute, Object> map = new HashMap<TextAttribute, Object>();
        map.put(TextAttribute.FONT, getFont());
        String text = null;
        
        if (o instanceof String) {
            text = (String) o;

            // Empty text becomes one space, so the measurer gets at least one character and one
            // line is produced.
            if (text == null || text.length() == 0) {
                text = " ";
            }
        } else {
            try {
                text = o.toString();
            } catch (Exception e) {
                text = strings[0];
            }
        }
        if (text.length() == 0) {
            text = " ";
        }
        AttributedString atStr = new AttributedString(text, map);
        LineBreakMeasurer measurer = new LineBreakMeasurer(atStr.getIterator(),
                new FontRenderContext(this.getFont().getTransform(), true, true));
        int i = measurer.getPosition();
        while (i < text.length()) {
            // Each pass searches the remaining text for the text held by the system property named
            // in strings[1]. When it is found, the layout limit is that index plus the length of
            // the property named in strings[2], so the measurer cannot run past it. Otherwise the
            // break is chosen by width alone.
            int index = text.substring(fromIndex).indexOf(
                    (String) System.getProperty(strings[1]));
            if (index != -1) {
                int nextLineBreak = index + fromIndex
                        + ((String) System.getProperty(strings[2])).length();
                layout = measurer.nextLayout(width, nextLineBreak, false);
                if ( PrintItem.reflowPending )
                	layout = measurer.nextLayout(width);
            } else {
                layout = measurer.nextLayout(width);
            }

            i = measurer.getPosition();
            // fromIndex marks where the current line starts, so the substring is exactly that
            // line's text before the cursor moves on.
            lines.add(text.substring(fromIndex, i).trim());
            fromIndex = i;
            layouts.add(layout);
            Point2D.Double origin = (Point2D.Double) point.clone();

            // alignment value 4 places the line against the right edge
            if ((o instanceof Alignable)
                    && ((Alignable) o).getAlignment() == 4)
                origin.x += width - (layout.getVisibleAdvance() + 2);
           layoutPositions.put(layout, origin);

            // Each line moves the next one down by its full height: ascent 9, descent 3 and
            // leading 1 give 13, so three lines end at 39.
            point.y += layout.getDescent() + layout.getLeading()
                    + layout.getAscent();
        }

        if (layout == null) {
            return null;
        }
        // The width is the one requested, not the widest line, and the height is the total of the
        // stacked lines.
        return new Dimension(width, (int) point.y);
    }

    private void clearLayouts() {
        // All three collections are cleared together so that layouts and their positions stay in
        // step.
        layoutPositions.clear();
        layouts.clear();
        lines.clear();
    }

    /**
     * Built once when the class loads; the texts are looked up by index in measure and
     * layoutLines.
     */
    private static final String strings[] = { decode(""),
                    decode(""), decode(""), decode("")
     };

    // restores a stored text by XOR with a repeating five-value key
    private static String decode(String value) {
        // The key is chosen by i % 5 and repeats every five characters, and the interned result
        // lets equal texts share one instance.
        char[] chars = value.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            int key;
            switch (i % 5) {
                case 0:
                    key = 20;
                    break;
                case 1:
                    key = 100;
                    break;
                case 2:
                    key = 112;
                    break;
                case 3:
                    key = 33;
                    break;
                default:
                    key = 77;
                    break;
            }
            chars[i] = (char) (chars[i] ^ key);
        }
        return new String(chars).intern();
    }
}
