/*
 * Paints Swing labels whose text can run over several lines, be stacked as vertical columns of
 * characters, be clipped, or have a range of characters drawn highlighted, all chosen through
 * client properties whose keys come from the lookupStrings table. One shared instance serves every
 * label: paint and getPreferredSize both split the text into lines, find the widest one and pass
 * it to layoutText, which fills reusable icon and text rectangles through
 * LafUtils.layoutCompoundLabel. paint then draws the icon and each line or column through
 * paintText, paintTextRange or paintDisabledText, clearing the mnemonic once a call reports having
 * drawn it. installDefaults creates the mnemonic matcher that range highlighting relies on.
 */
package com.nokia.laf;

import java.awt.Dimension;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Insets;
import java.awt.Rectangle;
import java.beans.PropertyChangeEvent;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.swing.Icon;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;
import javax.swing.plaf.ComponentUI;
import javax.swing.plaf.metal.MetalLabelUI;
import javax.swing.text.View;

import com.nokia.laf.table.TableCellPainter;
import com.nokia.laf.util.LafUtils;
import com.nokia.widgets.LabelConstants;
import com.nokia.widgets.labels.highlight.Highlighter2;
import com.nokia.widgets.util.ComponentProperties;
import com.nokia.widgets.util.ImageFactory;
import com.nokia.widgets.util.NumberUtil;

/**
 * Label UI that paints multi-line, stacked and highlighted label text.
 */
public class HighlightLabelUI extends MetalLabelUI {

    /**
     * Defaults used when a label carries no property of its own; the static setters below change
     * them for every label painted afterwards.
     */
    private static String defaultHighlightMode;
    /**
     * Despite its name, this default is read only by isClipped, to decide clipping for labels
     * without a clipping token.
     */
    private static String defaultMnemonicMode;
    private static String defaultSuffix;
    private static String defaultPrefix;

    // Rectangles reused across calls on the shared ui instance.
    private Rectangle prefIconRect = new Rectangle();
    private Rectangle prefTextRect = new Rectangle();
    private Rectangle prefViewRect = new Rectangle();
    private Insets prefInsets = new Insets(0, 0, 0, 0);

    /**
     * Filled again on every paint call; because one instance serves all labels, they hold only the
     * layout of the label painted most recently.
     */
    private Rectangle iconRect = new Rectangle();
    private Rectangle textRect = new Rectangle();
    private Rectangle viewRect = new Rectangle();
    private Insets viewInsets = new Insets(0, 0, 0, 0);

    /**
     * Scratch rectangles for laying out one line or column at a time, so iconRect and textRect
     * from the whole-label layout stay intact while lines are drawn.
     */
    private Rectangle altIconRect = new Rectangle();
    private Rectangle altTextRect = new Rectangle();
    
    /**
     * Returned by createUI for every component, so all instance fields are shared by every label
     * using this UI.
     */
    protected static final HighlightLabelUI sharedInstance;
    private ComponentBorderHandler highlightHandler;
    /**
     * Fetched from UIManager once; the matcher is reset to each line before it is searched, so no
     * match state carries over between lines.
     */
    private Pattern mnemonicPattern;
    protected Matcher mnemonicMatcher;
    /**
     * Property and UIManager keys, read by index throughout the class; each index must keep the
     * meaning its uses below expect.
     */
    private static final String[] lookupStrings;

    static {
        // Filled once during class initialisation, before sharedInstance is created, so every key
        // exists before any label can use the UI.
        lookupStrings = new String[] { decode(""), decode(""), decode(""),
                decode(""), decode(""), decode(""), decode(""), decode(""),
                decode(""), decode(""), decode(""), decode(""), decode(""),
                decode(""), decode(""), decode(""), decode(""), decode(""),
                decode(""), decode(""), decode(""), decode(""), decode(""),
                decode(""), decode(""), decode(""), decode(""), decode(""),
                decode(""), decode("") };
        defaultHighlightMode = decode("");
        defaultMnemonicMode = decode("");
        defaultSuffix = "";
        defaultPrefix = " ";
        sharedInstance = new HighlightLabelUI();
    }

    /**
     * Decodes an encoded string constant.
     */
    private static String decode(String encoded) {
        // Works on a copy of the characters, so the argument itself is not changed.
        char[] chars = encoded.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            int key;
            // The key for each character depends only on its index modulo 5, so the same input
            // always yields the same output.
            switch (i % 5) {
            case 0:
                key = 42;
                break;
            case 1:
                key = 76;
                break;
            case 2:
                key = 44;
                break;
            case 3:
                key = 62;
                break;
            default:
                key = 58;
                break;
            }
            // XOR undoes itself, so applying decode to its own result gives back the original
            // string.
            chars[i] = (char) (chars[i] ^ key);
        }
        // Interned, so equal results share one String instance.
        return new String(chars).intern();
    }

    /**
     * Factory method to obtain instance of this ui class.
     * 
     * @param component
     *            The component to create the ui for.
     */
    public static ComponentUI createUI(JComponent component) {
        // The component is ignored; every label gets the same shared instance.
        return sharedInstance;
    }

    /**
     * Protected constructor for use by subclasses.
     */
    protected HighlightLabelUI() {
    }

    @Override
    public void installDefaults(JLabel label) {
        super.installDefaults(label);
        // Done only on the first install because the instance is shared; UIManager must hold a
        // Pattern under this key, or creating the matcher throws a NullPointerException.
        if (mnemonicPattern == null) {
            mnemonicPattern = (Pattern) UIManager
                    .get(lookupStrings[22]);
            mnemonicMatcher = mnemonicPattern.matcher("");
        }
        // Created once and kept until uninstallDefaults drops it, so every later install reuses
        // the same handler.
        if (highlightHandler == null) {
            highlightHandler = new ComponentBorderHandler();
        }
    }

    @Override
    public void installUI(JComponent component) {
        super.installUI(component);
        // BasicLabelUI.installUI calls installDefaults first, so the handler already exists when
        // this check runs.
        if (highlightHandler != null) {
            highlightHandler.install(component);
        }
    }
 
    @Override
    public void uninstallDefaults(JLabel component) {
        super.uninstallDefaults(component);
        if (highlightHandler != null) {
            highlightHandler.uninstall();
        }
        // Cleared so that the next installDefaults builds a new handler.
        highlightHandler = null;
    }
    
    @Override
    public void propertyChange(PropertyChangeEvent e) {
        String name = e.getPropertyName();
        
        // These properties only need a repaint.
        if (name.equals(lookupStrings[15])
                || name.equals(lookupStrings[13])
                || name.equals(lookupStrings[21])
                || name.equals(lookupStrings[19]) 
                || name.equals(lookupStrings[16])) {
            ((JLabel) e.getSource()).repaint();
            return;
        }
        // Every other property goes through the standard label handling before the extra checks
        // below.
        super.propertyChange(e);
        if (e.getSource() instanceof JComponent) {
            final JComponent c = (JComponent) e.getSource();
            // A change to this property reinstalls the handler on the component that fired it.
            if (name.equals(lookupStrings[18]) && highlightHandler != null) {
                highlightHandler.install(c);
            }
            // Stores on the component a Boolean saying whether the new value's string form is
            // non-empty, unless the property under lookupStrings[14] is TRUE, in which case the
            // stored flag is left as it was.
            if (name.equals(lookupStrings[17])) {
                Object value = e.getNewValue();
                if (Boolean.TRUE.equals(c.getClientProperty(lookupStrings[14]))) {
                    // Leave the flag untouched.
                } else {
                    // Flag whether the new value is non-empty.
                    c.putClientProperty(lookupStrings[20], 
                            (value != null && !value.toString().isEmpty()));                                    
                }
            }
        }
    }
    
    @Override
    public void update( Graphics g, JComponent c ) {
        // Opaque labels get their background first; with the table-cell property set, the cell
        // painter supplies it and paintComponentDecoration is skipped.
        if (c.isOpaque()) {
            if (ComponentProperties.getBoolean(c, lookupStrings[25], false)) {
                TableCellPainter.paintCellBackground(g, c);
                paint(g, c);
                return;                    
            } else {
                g.setColor(c.getBackground());
                g.fillRect(0, 0, c.getWidth(), c.getHeight());
            }
        }
        LafUtils.paintComponentDecoration(g, c);
        paint( g, c );
    }
    
    @Override
    public void paint(Graphics g, JComponent c) {
        // Rendering hints are applied before any drawing so the icon, text and highlighter all use
        // them.
        NokiaLookAndFeel.applyRenderingHints(g);
        JLabel label = (JLabel) c;
        Highlighter2 highlighter = (Highlighter2) 
                label.getClientProperty(lookupStrings[6]);
        FontMetrics fm = g.getFontMetrics();
        
        Rectangle hlBounds = null;
        // The highlighter background is painted before the text so the text lands on top; the same
        // hlBounds is passed to paintForeground after each line.
        if (highlighter != null) {
            hlBounds = new Rectangle();
            LafUtils.computeTextBounds(label, fm, new Rectangle(), new Rectangle(),
                    hlBounds, false);
            highlighter.paintBackground(g, label, hlBounds);
        }

        String text = label.getText();
        Icon icon = (label.isEnabled()) ? label.getIcon() : label
                .getDisabledIcon();

        // With neither icon nor text there is nothing to lay out or draw.
        if (icon == null && text == null) {
            return;
        }

        // Starts with one null slot so lines[0] exists even when the label has no text.
        String[] lines = { null };
        int fontHeight = fm.getHeight();
        int ascent = fm.getAscent();
        int numLines = 1;
        int maxIndex = 0;

        // maxIndex is the widest line in pixels, and the first one wins a tie; for example,
        // "ab\ncdef" gives maxIndex 1.
        if (text != null) {
            int maxWidth = 0;
    
            numLines = (lines = LafUtils.splitLines(text)).length;
            int width;
            for (int i = 0; i < numLines; i++) {
                if ((width = SwingUtilities.computeStringWidth(fm, lines[i])) > maxWidth) {
                    maxWidth = width;
                    maxIndex = i;
                }
            }
        } else {
            lines[0] = null;
        }
        
        boolean clipped = isClipped(label);
        boolean stacked = isStacked(label);
        boolean highlighted = isHighlighted(label);
        
        /* Compute and cache label's text/icon rects. */
        Insets insets = viewInsets = c.getInsets(viewInsets);
        viewRect.x = insets.left;
        viewRect.y = insets.top;
        viewRect.width = c.getWidth() - (insets.left + insets.right);
        viewRect.height = c.getHeight() - (insets.top + insets.bottom);

        iconRect.x = iconRect.y = iconRect.width = iconRect.height = 0;
        textRect.x = textRect.y = textRect.width = textRect.height = 0;
    
        // In stacked mode the layout width comes from the string built by buildStackedText, and
        // the height is the widest line's character count times fontHeight, because every
        // character sits on its own row; clipping is turned off.
        if (stacked) {
            String stack = buildStackedText(label, numLines);
            clipped = false;
            layoutText(label, fm, stack, icon, viewRect, iconRect, textRect, lines[maxIndex].length() * fontHeight, clipped);
        } else {
            // The text height is one font height per line; 3 lines at 15 px give a slice of 45.
            layoutText(label, fm, lines[maxIndex], icon, viewRect, iconRect, textRect, fontHeight * numLines, clipped);
        }
        
        /* Draw the icon if not null. */
        if (icon != null && icon.getIconHeight() > 0 && icon.getIconWidth() > 0) {
            if (ComponentProperties.isSet(label, lookupStrings[1])) {
                icon = ImageFactory.createBackgroundIcon(label, icon);
            } else if (ComponentProperties.isSet(label, lookupStrings[2])
                    && NumberUtil.isActive()) {
                icon = ImageFactory.createAlternateIcon(label, icon);
            }
            icon.paintIcon(label, g, iconRect.x, iconRect.y);
        }

        if (text != null) {
            int mnemonicIdx = label.getDisplayedMnemonicIndex();
            int mnemonic = label.getDisplayedMnemonic();
            int x = textRect.x;
            int y = textRect.y + ascent;
            int width = textRect.width;
    
            /* Paint the text and ensure that it does not overflow. */
            View v = (View) c.getClientProperty(lookupStrings[5]);
            if (v != null) {
                v.paint(g, textRect);
            } else if (stacked) {
                String prefix = getPrefix(label);
                String suffix = getSuffix(label);
                int preLength = fm.stringWidth(prefix);
                int sufLength = fm.stringWidth(suffix);
                int sumLength = (preLength + sufLength);
                char[] buffer = new char[1];
                for (int i = 0; i < numLines; i++) {
                    int loopLength = lines[i].length();
                    if (highlighted) {
                        // Lay out the prefix for the current column.
                        altIconRect.x = altIconRect.y = altIconRect.width = altIconRect.height = 0;
                        altTextRect.x = altTextRect.y = altTextRect.width = altTextRect.height = 0;
                        // When highlighted, each column is laid out again using the prefix and the
                        // column's height (its length times fontHeight), and that result sets the
                        // column's starting y.
                        layoutText(label, fm, prefix, icon, viewRect, altIconRect, altTextRect, loopLength * fontHeight, clipped);
                        y = altTextRect.y + ascent;
                    }
                    // Each column starts at the same vertical position.
                    int charY = y;
                    for (int j = 0; j < loopLength; j++) {
                        buffer[0] = lines[i].charAt(j);
                        String character = new String(buffer);
                        // Center the character within the suffix width.
                        int leftOffset = (sufLength - fm.stringWidth(character)) / 2;
                        if (label.isEnabled()) {
                            // The mnemonic is set to 0 once a call returns true, so it is drawn at
                            // most once for the whole label.
                            if (paintText(label, g, character, x + leftOffset, charY, mnemonic, mnemonicIdx)) {
                                mnemonic = 0;
                            }
                        } else {
                            if (paintDisabledText(label, g, character, x + leftOffset, charY, mnemonic, mnemonicIdx)) {
                                mnemonic = 0;
                            }
                        }
                        charY += fontHeight;
                    }
                    x += sumLength;
                }
            } else {
                // Draws one line per row, moving y down one font height after each line.
                int currentLine = 0;

                String line;
                while (currentLine < numLines) {
                    line = lines[currentLine];
                    if (highlighted) {
                        altIconRect.x = altIconRect.y = altIconRect.width = altIconRect.height = 0;
                        altTextRect.x = altTextRect.y = altTextRect.width = altTextRect.height = 0;
                        // When highlighted, each line is laid out on its own, so it gets its own
                        // horizontal alignment, and the returned text may be clipped.
                        line = layoutText(label, fm, line, icon, viewRect,
                                altIconRect, altTextRect, fontHeight * numLines,
                                clipped);
                        x = altTextRect.x;
                    } else if (clipped
                            && SwingUtilities.computeStringWidth(fm, line) > width) {
                        // Clipping uses the width laid out for the widest line and an indicator
                        // read from an Integer property.
                        Integer clipIndicator = ComponentProperties.getInteger(label, lookupStrings[0]);
                        line = LafUtils.clipString(line, fm, width, clipIndicator.intValue());
                    }
                    
                    if (label.isEnabled()) {
                        // The range comes from an int array property: one value runs from that
                        // index to the end of the line, two values give start and end, with end
                        // limited to the line length; for example {2} on "hello" gives 2 to 5.
                        if (LabelConstants.HIGHLIGHT_RANGE.equals(
                                label.getClientProperty(lookupStrings[4]))) {
                            int start = 0;
                            int end = 0;
                            int[] range = (int[]) label
                                    .getClientProperty(lookupStrings[7]);
                            if (range != null && range.length > 0) {
                                start = Math.max(range[0], 0);
                                start = Math.min(range[0], line.length());
                                end = (range.length == 1) ? line.length() : Math
                                        .min(range[1], line.length());
                            } else {
                                // Without a range, the pattern is searched in the unclipped line
                                // and its match becomes the range, with end limited to the painted
                                // line's length.
                                mnemonicMatcher.reset(lines[currentLine]);
                                if (mnemonicMatcher.find()) {
                                    start = mnemonicMatcher.start();
                                    end = Math.min(mnemonicMatcher.end(), line
                                            .length());
                                }
                            }
                            if (paintTextRange(label, g, line, x, y, mnemonic,
                                    mnemonicIdx, start, end)) {
                                mnemonic = 0;
                            }
                        } else if (paintText(label, g, line, x, y, mnemonic,
                                mnemonicIdx)) {
                            // Draw the mnemonic only once.
                            mnemonic = 0;
                        }
                    } else if (paintDisabledText(label, g, line, x, y, mnemonic,
                            mnemonicIdx)) {
                        mnemonic = 0;
                    }
        
                    // The highlighter foreground is painted over the whole hlBounds after each
                    // line.
                    if (highlighter != null) {
                        highlighter.paintForeground(g, label, hlBounds);
                    }
        
                    // Switch to the next line.
                    currentLine++;
                    y += fontHeight;
                }
            }
        }

        // The overlay is drawn last, on top of the icon and the text.
        if (ComponentProperties.isSet(label, lookupStrings[3])) {
            LafUtils.paintIconOverlay(g, c, text, icon, label.getHorizontalTextPosition(),
                    viewRect, iconRect, label.getIconTextGap());
        }
    }

    @Override
    public Dimension getPreferredSize(JComponent c) {
        JLabel label = (JLabel) c;
        String text = label.getText();
        Icon icon = (label.getIcon());
        Insets insets = label.getInsets(prefInsets);
        Font font = label.getFont();
        int dx = insets.left + insets.right;
        int dy = insets.top + insets.bottom;

        // With no icon, and either no text or no font, only the insets count; with an icon but no
        // usable text, the size is the icon plus the insets.
        if ((icon == null)
                && ((text == null) || ((text != null) && (font == null)))) {
            return new Dimension(dx, dy);
        } else if ((text == null) || ((icon != null) && (font == null))) {
            return new Dimension(dx + icon.getIconWidth(), dy
                    + icon.getIconHeight());
        } else {
            FontMetrics fm = label.getFontMetrics(label.getFont());
            int fontHeight = fm.getHeight();
            String[] lines;
            int width;
            int numLines = (lines = LafUtils.splitLines(
                    text)).length;

            // Find the widest line in the text that we need to accommodate.
            String longestStr = "";
            int maxWidth = 0;
            boolean clipped = isClipped(label);
            boolean stacked = isStacked(label);
            for (int i = 0; i < numLines; i++) {
                if ((width = fm.stringWidth(lines[i])) > maxWidth) {
                    longestStr = lines[i];
                    maxWidth = width;
                }
            }
            
            prefIconRect.x = prefIconRect.y = prefIconRect.width = prefIconRect.height = 0;
            prefTextRect.x = prefTextRect.y = prefTextRect.width = prefTextRect.height = 0;
            // The view is made effectively unbounded so the layout never shrinks the text; only
            // the size of the union is used, so the origin does not change the result.
            prefViewRect.x = dx;
            prefViewRect.y = dy;
            prefViewRect.width = prefViewRect.height = Short.MAX_VALUE;

            // Obtain the rects that the icon and text are positioned in using
            // the longest line of text.
            if (stacked) {
                layoutText(label, fm, buildStackedText(label, numLines), icon,
                        prefViewRect, prefIconRect, prefTextRect, fontHeight
                                * longestStr.length(), false);
            } else {
                layoutText(label, fm, longestStr, icon, prefViewRect,
                        prefIconRect, prefTextRect, fontHeight * numLines,
                        clipped);
            }

            // Union of the icon and text rects.
            int minX = Math.min(prefIconRect.x, prefTextRect.x);
            int maxX = Math.max(prefIconRect.x + prefIconRect.width,
                    prefTextRect.x + prefTextRect.width);
            int minY = Math.min(prefIconRect.y, prefTextRect.y);
            int maxY = Math.max(prefIconRect.y + prefIconRect.height,
                    prefTextRect.y + prefTextRect.height);

            Dimension preferred = new Dimension(maxX - minX, maxY - minY);
            preferred.width += dx;
            preferred.height += dy;
            return preferred;
        }
    }

    /**
     * These static setters change the fallback for every label that has no property of its own.
     */
    public static void setDefaultHighlightMode(String mode) {
        defaultHighlightMode = mode;
    }

    public static void setDefaultMnemonicMode(String mode) {
        defaultMnemonicMode = mode;
    }

    public static void setDefaultPrefix(String prefix) {
        defaultPrefix = prefix;
    }

    public static void setDefaultSuffix(String suffix) {
        defaultSuffix = suffix;
    }

    /**
     * A label's own token is compared with one key; without a token, the global default mode is
     * compared with another.
     */
    protected boolean isHighlighted(JLabel label) {
        String token = (String) label.getClientProperty(lookupStrings[28]);
        return ((token != null) ? token
                .equals(lookupStrings[27])
                : defaultHighlightMode
                        .equals(lookupStrings[29]));
    }

    /**
     * Returns true if the label text should be clipped. The method checks
     * whether the clipping token has been set on the specified label,
     * otherwise it returns the global default value.
     */
    protected boolean isClipped(JLabel label) {
        String token = (String) label.getClientProperty(lookupStrings[9]);
        return ((token != null) ? token
                .equals(lookupStrings[10]) : 
                    defaultMnemonicMode.equals(lookupStrings[11]));
    }

    /**
     * Returns true if the label should follow stacked alignment mode. A label
     * will be painted with its characters placed vertically.
     */
    protected boolean isStacked(JLabel label) {
        // Stacking has no global default; it applies only when the label's own token matches.
        String token = (String) label.getClientProperty(lookupStrings[23]);
        return ((token != null) ? token.equals(lookupStrings[24]) : false);
    }

    /**
     * Falls back to the static default (a single space unless changed) when the label has no
     * prefix property.
     */
    protected String getPrefix(JLabel label) {
        String prefix = (String) label.getClientProperty(lookupStrings[8]);
        return ((prefix != null) ? prefix : defaultPrefix);
    }

    protected String getSuffix(JLabel label) {
        String suffix = (String) label
                .getClientProperty(lookupStrings[12]);
        return ((suffix != null) ? suffix : defaultSuffix);
    }

    /**
     * Compute and cache layout for this label.
     * 
     * @param label
     *            The label to compute layout for.
     * @param fm
     *            The font metrics for the label.
     * @param text
     *            The text used to determine the position.
     * @param icon
     *            The icon used to determine the position.
     * @param paintViewR
     *            The available rect to put label within.
     * @param paintIconR
     *            The rectangle that the icon will be placed within.
     * @param paintTextR
     *            The rectangle that the text will be placed within.
     * @param slice
     *            The height of the area that the text will be put in.
     * @param clip
     *            Whether the text may be clipped.
     * @return The text to be painted, possibly clipped.
     */
    protected String layoutText(JLabel label, FontMetrics fm,
            String text, Icon icon, Rectangle paintViewR,
            Rectangle paintIconR, Rectangle paintTextR, int slice, boolean clip) {
        // slice becomes the text height handed to the layout, and clip decides whether the
        // returned string may be shortened to fit.
        return LafUtils.layoutCompoundLabel(label, fm, text, icon, label.getVerticalAlignment(),
                label.getHorizontalAlignment(), label.getVerticalTextPosition(),
                label.getHorizontalTextPosition(), paintViewR, paintIconR,
                paintTextR, label.getIconTextGap(), slice, clip);
    }

    protected boolean paintText(JLabel label, Graphics g, String s,
                                int x, int y, int mnemonic, int mnemonicIndex) {
        // Callers treat a true result as meaning the mnemonic was drawn and clear it afterwards.
        return LafUtils.drawString(label, g, s,
                x, y, mnemonic, mnemonicIndex);
    }

    protected boolean paintTextRange(JLabel label, Graphics g, String s,
                                     int x, int y, int mnemonic, int mnemonicIndex,
                                     int start, int end) {
        // The foreground colour is set before either branch; an empty or inverted range falls back
        // to plain text drawing, while the range path receives only the mnemonic index.
        g.setColor(label.getForeground());
        if (start >= end) {
            return paintText(label, g, s, x, y, mnemonic, mnemonicIndex);
        } else {
            return LafUtils.drawStringRange(g, s, x, y, mnemonicIndex, start, end);
        }
    }

    protected boolean paintDisabledText(JLabel label, Graphics g, String s,
                                        int x, int y, int mnemonic, int mnemonicIndex) {
        // Disabled text takes its colour from UIManager and is drawn with -1 as the last argument
        // rather than the label's mnemonic index.
        g.setColor(UIManager.getColor(lookupStrings[26]));
        return LafUtils.drawStringUnderlined(g, s, mnemonic, x, y, -1);
    }

    /**
     * Returns the label's suffix repeated once per line, with the prefix
     * placed between consecutive suffixes.
     * 
     * @param label
     *            The label whose prefix and suffix are used.
     * @param numLines
     *            The number of lines that will be rendered.
     * 
     * @return The combined text.
     */
    protected String buildStackedText(JLabel label, int numLines) {
        char[] prefix = getPrefix(label).toCharArray();
        int pre = prefix.length;
        char[] suffix = getSuffix(label).toCharArray();
        int suf = suffix.length;
        // The length is one suffix per line plus one prefix between each pair of lines; Math.max
        // keeps it at 0 when numLines is 0 instead of going negative.
        char[] fullText = new char[Math.max(0, (numLines * suf) + ((numLines - 1) * pre))];

        for (int i = 0; i < numLines; i++) {
            // Each suffix starts at i*(pre+suf); with prefix " ", suffix "ab" and 3 lines the
            // result is "ab ab ab", 8 characters long.
            System.arraycopy(suffix, 0, fullText, (i * (pre + suf)), suf);

            // No prefix follows the last suffix, so the text ends with a suffix.
            if (i != numLines - 1) {
                System.arraycopy(prefix, 0, fullText,
                        ((i * (pre + suf)) + suf), pre);
            }
        }
        return new String(fullText);
    }
    
}
