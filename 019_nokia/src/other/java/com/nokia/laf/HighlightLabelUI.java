/*
 * Paints and sizes Swing labels whose text may span several lines, be clipped to the available
 * width, be stacked vertically one character per row, or have a sub-range highlighted. One shared
 * UI instance serves every label, so the rectangle and insets fields are reusable scratch space
 * that each paint or size call resets before use. Both paint and getPreferredSize split the text
 * into lines, find the widest line, and pass it with a computed text height to layoutText, which
 * delegates to GraphicsUtil.layoutCompoundLabel. The drawText family then draws each line at the
 * computed spot. Behaviour is steered by client properties whose keys come from the lookupStrings
 * table, with static defaults used when a label sets no value.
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

import com.nokia.laf.table.TableRendering;
import com.nokia.laf.util.GraphicsUtil;
import com.nokia.widgets.LabelConstants;
import com.nokia.widgets.labels.highlight.HighlightPainter;
import com.nokia.widgets.util.ClientProperties;
import com.nokia.widgets.util.IconDecorator;
import com.nokia.widgets.util.PlatformUtil;

/**
 * Label UI that paints multi-line, wrapped, clipped and highlighted label text.
 */
public class HighlightLabelUI
        extends MetalLabelUI {

    /**
     * Fallback values used when a label carries no client property of its own; the static setters
     * change them for every such label at once. isFlagOne and isFlagTwo call equals on the two
     * flag defaults, so those must not be null.
     */
    private static String defaultFlagOne;
    private static String defaultFlagTwo;
    private static String defaultSuffix;
    private static String defaultPrefix;

    /**
     * Scratch space for getPreferredSize, shared by all labels through the single instance, so
     * each call zeroes it before laying out.
     */
    private Rectangle textBounds;
    private Rectangle iconBounds;
    private Rectangle layoutBounds;
    private Insets preferredInsets;

    /**
     * Scratch space for paint; viewRect and viewInsets are refilled from the component and the
     * other two are zeroed on every paint.
     */
    private Rectangle iconRect;
    private Rectangle textRect;
    private Rectangle viewRect;
    private Insets viewInsets;

    /**
     * Used only in the alternate layout, where each line or column is laid out again on its own to
     * find its own start position.
     */
    private Rectangle altIconRect;
    private Rectangle altTextRect;

    /**
     * Built last in the static initializer; createUI hands this same object to every label.
     */
    protected static final HighlightLabelUI sharedInstance;
    /**
     * A single tracker per UI object; because the object is shared, it is attached to whichever
     * component was most recently installed or fired the matching property change.
     */
    private ComponentTracker tracker;

    /**
     * Read once from UIManager; the matcher is then reused for every line by calling reset, rather
     * than a new matcher being built per paint.
     */
    private Pattern highlightPattern;
    protected Matcher highlightMatcher;

    /**
     * Every component gets the same instance, so no per-label state may live in instance fields
     * beyond scratch values rewritten on each call.
     */
    public static ComponentUI createUI(JComponent c) {
        return sharedInstance;
    }

    protected HighlightLabelUI() {
        textBounds = new Rectangle();
        iconBounds = new Rectangle();
        layoutBounds = new Rectangle();
        preferredInsets = new Insets(0, 0, 0, 0);

        iconRect = new Rectangle();
        textRect = new Rectangle();
        viewRect = new Rectangle();
        viewInsets = new Insets(0, 0, 0, 0);

        altIconRect = new Rectangle();
        altTextRect = new Rectangle();
    }

    @Override
    public void installDefaults(JLabel label) {
        super.installDefaults(label);
        // Only the first label installed loads the pattern, so the UIManager entry must be present
        // before any label using this UI is created.
        if (highlightPattern == null) {
            highlightPattern = (Pattern) UIManager.get(lookupStrings[9]);
            highlightMatcher = highlightPattern.matcher("");
        }
        // Recreated here after uninstallDefaults has detached and cleared the previous tracker.
        if (tracker == null) {
            tracker = new ComponentTracker();
        }
    }

    @Override
    public void installUI(JComponent c) {
        // BasicLabelUI.installUI runs installDefaults first, so the tracker already exists when
        // attach is reached.
        super.installUI(c);
        if (tracker != null) {
            tracker.attach(c);
        }
    }

    @Override
    public void uninstallDefaults(JLabel label) {
        super.uninstallDefaults(label);
        // Clearing the field after detaching forces the next installDefaults to build a fresh
        // tracker.
        if (tracker != null) {
            tracker.detach();
        }
        tracker = null;
    }

    @Override
    public void propertyChange(PropertyChangeEvent event) {
        String property = event.getPropertyName();
        // For these five property names a repaint is all that is done: the method returns before
        // the superclass handler unless NokiaLookAndFeel.bypassChecks is set, in which case the
        // event also flows on to the code below.
        if (property.equals(lookupStrings[8]) || property.equals(lookupStrings[6]) ||
                property.equals(lookupStrings[1]) || property.equals(lookupStrings[3]) ||
                property.equals(lookupStrings[0])) {
            ((JLabel) event.getSource()).repaint();
            if (!NokiaLookAndFeel.bypassChecks) return;
        }
        super.propertyChange(event);
        if (event.getSource() instanceof JComponent) {
            JComponent component = (JComponent) event.getSource();
            // Moves the shared tracker onto the component that fired this property change.
            if (property.equals(lookupStrings[2])) {
                if (tracker != null) {
                    tracker.attach(component);
                }
            }
            if (property.equals(lookupStrings[4])) {
                Object value = event.getNewValue();
                // Unless the label holds Boolean.TRUE under the override key, a flag property
                // records whether the new value is non-null with a non-empty string form: null
                // gives false, "" gives false, "abc" gives true.
                if (!Boolean.TRUE.equals(component.getClientProperty(lookupStrings[7]))) {
                    component.putClientProperty(lookupStrings[5], value != null && !value.toString().isEmpty());
                }
            }
        }
    }

    @Override
    public void update(Graphics g, JComponent c) {
        // Opaque labels fill their own background first; when the table-cell flag is set, the
        // table background is painted instead and the decoration step is skipped.
        if (c.isOpaque()) {
            if (ClientProperties.getBoolean(c, lookupStrings[10], false)) {
                TableRendering.paintCellBackground(g, c);
                paint(g, c);
                return;
            }
            g.setColor(c.getBackground());
            g.fillRect(0, 0, c.getWidth(), c.getHeight());
        }
        // Decoration is painted for non-opaque labels as well, after any background fill.
        GraphicsUtil.paintDecoration(g, c);
        paint(g, c);
    }

    @Override
    public void paint(Graphics g, JComponent c) {
        NokiaLookAndFeel.applyRenderingHints(g);
        JLabel label = (JLabel) c;
        HighlightPainter highlightPainter = (HighlightPainter) label.getClientProperty(lookupStrings[22]);
        Rectangle paintImmediately = null;
        FontMetrics fm = g.getFontMetrics();
        // The painter gets the label's layout bounds from a separate layoutLabel pass into a fresh
        // rectangle; that same rectangle is later handed to paintAfter.
        if (highlightPainter != null) {
            Rectangle rectangle = new Rectangle();
            GraphicsUtil.layoutLabel(label, fm, new Rectangle(), new Rectangle(), rectangle, false);
            paintImmediately = rectangle;
            highlightPainter.paintBefore(g, label, rectangle);
        }
        String text = label.getText();
        Icon icon = label.isEnabled() ? label.getIcon() : label.getDisabledIcon();
        // With neither icon nor text nothing more is drawn, though paintBefore has already run if
        // a painter is set.
        if ((icon == null) && (text == null)) {
            return;
        }
        int lineheight = fm.getHeight();
        int ascent = fm.getAscent();
        String lines[] = null;
        int numLines = 1;
        int longestIndex = 0;
        int maxWidth = 0;
        // Picks the line widest in pixels, keeping the earlier one on ties; that line alone drives
        // the horizontal layout.
        if (text != null) {
            lines = GraphicsUtil.splitLines(text);
            numLines = lines.length;
            for (int j = 0; j < numLines; j++) {
                int width = SwingUtilities.computeStringWidth(fm, lines[j]);
                if (width > maxWidth) {
                    maxWidth = width;
                    longestIndex = j;
                }
            }
        } else {
            // A single null entry keeps numLines at 1 and lets an icon-only label be laid out with
            // null text.
            lines = new String[]{null};
        }

        boolean clipText = isFlagTwo(label);
        boolean wrapText = isWrapped(label);
        boolean alternateTextLayout = isFlagOne(label);

        // The view area is the component minus its insets: a 100x30 label with insets of 2 on
        // every side gives x=2, y=2, width=96, height=26.
        viewInsets = c.getInsets(viewInsets);
        viewRect.x = viewInsets.left;
        viewRect.y = viewInsets.top;
        viewRect.width = c.getWidth() - (viewInsets.left + viewInsets.right);
        viewRect.height = c.getHeight() - (viewInsets.top + viewInsets.bottom);

        // Zeroed because the rectangles still hold the previous label's values.
        iconRect.x = iconRect.y = iconRect.width = iconRect.height = 0;
        textRect.x = textRect.y = textRect.width = textRect.height = 0;

        // In wrap mode the layout width comes from the repeated suffix/prefix text and the height
        // is characters in the longest line times the line height, since each character gets its
        // own row; the longest line here is the widest in pixels, not necessarily the one with the
        // most characters.
        if (wrapText) {
            String repeatedText = buildRepeatedText(label, numLines);
            clipText = false; // Wrapped text is never clipped.
            layoutText(label, fm, repeatedText, icon, viewRect,
                    iconRect, textRect, lines[longestIndex].length() * lineheight,
                    clipText);
        } else {
            // Otherwise the widest line sets the width and the height is one line height per line.
            layoutText(label, fm, lines[longestIndex], icon, viewRect,
                    iconRect, textRect, lineheight * numLines, clipText);
        }

        // Only icons with positive size are decorated and painted; the decorated icon replaces the
        // original, so the overlay at the end receives it too.
        if (icon != null && (icon.getIconHeight() > 0) && (icon.getIconWidth() > 0)) {
            if (ClientProperties.isTrue(label, lookupStrings[17])) {
                icon = IconDecorator.decorate(label, icon);
            } else if (ClientProperties.isTrue(label, lookupStrings[19]) && PlatformUtil.isSupported()) {
                icon = IconDecorator.decorateForPlatform(label, icon);
            }
            icon.paintIcon(c, g, iconRect.x, iconRect.y);
        }

        if (text != null) {
            int mnemonicIndex = label.getDisplayedMnemonicIndex();
            int mnemonic = label.getDisplayedMnemonic();
            int x = textRect.x;
            int y = textRect.y + ascent;

            // A View held in a client property takes over text painting completely, bypassing the
            // line, wrap and highlight logic below.
            View v = (View) c.getClientProperty(lookupStrings[15]);
            if (v != null) {
                v.paint(g, textRect);
            } else {
                int totalWidth = 0;
                if (wrapText) {
                    // Each line is painted as a vertical column, one character below the other.
                    String prefix = getPrefix(label);
                    String suffix = getSuffix(label);
                    int prefixWidth = fm.stringWidth(prefix);
                    int sufixWidth = fm.stringWidth(suffix);
                    totalWidth = prefixWidth + sufixWidth;
                    for (int j = 0, x1 = x; j < numLines; x1 += totalWidth, j++) {

                        int lineLength = lines[j].length();
                        int y1 = y;
                        // The prefix is laid out with this column's height so the column's first
                        // row is aligned on its own rather than from the shared textRect.
                        if (alternateTextLayout) {
                            altIconRect.x = altIconRect.y = altIconRect.width = altIconRect.height = 0;
                            altTextRect.x = altTextRect.y = altTextRect.width = altTextRect.height = 0;

                            layoutText(label, fm, prefix, icon, viewRect,
                                    altIconRect, altTextRect, lineLength * lineheight, clipText);
                            y1 = altTextRect.y + ascent;
                        }
                        for (int k = 0; k < lineLength; y1 += lineheight, k++) {

                            char chars[] = {lines[j].charAt(k)};
                            String letter = new String(chars);
                            // Centres each character inside the suffix width: suffix width 10 and
                            // character width 6 give offset 2.
                            int offset = (sufixWidth - fm.stringWidth(letter)) / 2;
                            if (label.isEnabled()) {
                                // Once a draw call returns true the mnemonic is zeroed, so every
                                // later character or line is drawn with 0 as its mnemonic.
                                if (drawText(label, g, letter, x1 + offset, y1, mnemonic, mnemonicIndex)) {
                                    mnemonic = 0;
                                }
                            } else if (drawDisabledText(label, g, letter, x1 + offset, y1, mnemonic, mnemonicIndex)) {
                                mnemonic = 0;
                            }
                        }
                    }
                } else {
                    // Total text height, passed unchanged to each line's own layout in the
                    // alternate layout.
                    int j = lineheight * numLines;
                    int k = 0;
                    for (int y1 = y; k < numLines; y1 += lineheight, k++) {

                        String line = lines[k];
                        int x1 = x;
                        if (alternateTextLayout) {

                            altTextRect.x = altTextRect.y = altTextRect.width = altTextRect.height = 0;
                            altIconRect.x = altIconRect.y = altIconRect.width = altIconRect.height = 0;

                            // Each line is laid out separately, taking the returned string, which
                            // may be clipped, and its own x so lines align independently.
                            line = layoutText(label, fm, line, icon, viewRect,
                                    altIconRect, altTextRect, j, clipText);
                            x1 = altTextRect.x;
                        } else if (clipText) {
                            // Clipping happens only when the line is wider than the text area; the
                            // limit argument is read from an integer client property.
                            if (SwingUtilities.computeStringWidth(fm, line) > textRect.width) {
                                line = GraphicsUtil.clipString(line, fm, textRect.width,
                                        ClientProperties.getInteger(label, lookupStrings[21]).intValue());
                            }
                        }

                        if (label.isEnabled()) {
                            if (LabelConstants.HIGHLIGHT.equals(label.getClientProperty(lookupStrings[20]))) {
                                // The highlighted range comes from an explicit range or from the highlight pattern.
                                int highlightStart = 0;
                                int highlightEnd = 0;
                                int[] range = (int[]) label.getClientProperty(lookupStrings[18]);
                                if ((range != null && (range.length) > 0)) {
                                    int beginOffset = Math.max(range[0], 0);
                                    highlightStart = Math.min(range[0], line.length());
                                    if (range.length == 1) {
                                        highlightEnd = line.length();
                                    } else {
                                        highlightEnd = Math.min(range[1], line.length());
                                    }
                                } else {
                                    this.highlightMatcher.reset(lines[k]);
                                    if (this.highlightMatcher.find()) {
                                        highlightStart = highlightMatcher.start();
                                        highlightEnd = Math.min(highlightMatcher.end(), line.length());
                                    }
                                }
                                // When no range or match is found both bounds stay 0, and
                                // drawClippedText falls back to plain drawing because start is not
                                // below end.
                                if (drawClippedText(label, g, line, x1, y1, mnemonic, mnemonicIndex,
                                        highlightStart, highlightEnd)) {
                                    mnemonic = 0;
                                }
                            } else if (drawText(label, g, line, x1, y1, mnemonic, mnemonicIndex)) {
                                mnemonic = 0;
                            }
                        } else if (drawDisabledText(label, g, line, x1, y1, mnemonic, mnemonicIndex)) {
                            mnemonic = 0;
                        }
                        // paintAfter gets the rectangle from the first layout pass and runs once
                        // per drawn line in this branch, but not in wrap mode.
                        if (highlightPainter != null) {
                            highlightPainter.paintAfter(g, label, paintImmediately);
                        }

                    }
                }
            }
        }

        // The overlay is painted last, over the icon and text, with the icon as possibly decorated
        // above.
        if (ClientProperties.isTrue(label, lookupStrings[16])) {
            GraphicsUtil.paintOverlay(g, c, text, icon, label.getHorizontalTextPosition(),
                    viewRect, iconRect, label.getIconTextGap());
        }
    }

    @Override
    public Dimension getPreferredSize(JComponent c) {
        JLabel label = (JLabel) c;
        String text = label.getText();
        Icon icon = label.getIcon();
        Insets insets = label.getInsets(preferredInsets);
        Font font = label.getFont();

        int dx = insets.left + insets.right;
        int dy = insets.top + insets.bottom;
        // With no icon, and either no text or no font, the size is just the insets.
        if ((icon == null) &&
                (text == null || ((text != null) &&
                        (font == null)))) {

            return new Dimension(dx, dy);
        } else if ((text == null) ||
                ((icon != null) &&
                        (font == null))) {
            // Reached when text is null (so an icon exists here) or when there is an icon but no
            // font: a 16x16 icon with insets of 2 on each side gives 20x20.
            return new Dimension(dx + icon.getIconWidth(), dy + icon.getIconHeight());
        } else {
            FontMetrics fm = label.getFontMetrics(label.getFont());
            int lineheight = fm.getHeight();
            String lines[] = GraphicsUtil.splitLines(text);
            int numLines = lines.length;


            int totalWidth = 0;
            String longest = "";
            // Widest line by stringWidth, earlier on ties; longest stays "" if every line measures
            // zero.
            for (int j = 0, width; j < numLines; j++) {
                width = fm.stringWidth(lines[j]);
                if (width > totalWidth) {
                    totalWidth = width;
                    longest = lines[j];
                }
            }
            boolean clipText = isFlagTwo(label);
            boolean wrapText = isWrapped(label);
            textBounds.x = textBounds.y = textBounds.width = textBounds.height = 0;
            iconBounds.x = iconBounds.y = iconBounds.width = iconBounds.height = 0;
            layoutBounds.x = dx;
            layoutBounds.y = dy;
            // An unbounded layout area at the inset origin lets the layout report its natural size
            // instead of fitting a component.
            layoutBounds.width = layoutBounds.height = Short.MAX_VALUE;
            if (wrapText) {
                // Wrap mode never clips here, matching paint, which turns clipping off for wrapped
                // text.
                String text1 = buildRepeatedText(label, numLines);
                layoutText(label, fm, text1, icon,
                        layoutBounds, textBounds, iconBounds,
                        longest.length() * lineheight, false);
            } else {
                layoutText(label, fm, longest, icon, layoutBounds,
                        textBounds, iconBounds, numLines * lineheight, clipText);
            }
            // The preferred size is the union of icon and text bounds: icon spanning x 0..16 and
            // text 20..80 give width 80, before the insets are added.
            int textMinX = Math.min(textBounds.x, iconBounds.x);
            int textMaxX = Math.max(textBounds.x + textBounds.width, iconBounds.x + iconBounds.width);
            int textMinY = Math.min(textBounds.y, iconBounds.y);
            int textMaxY = Math.max(textBounds.y + textBounds.height, iconBounds.y + iconBounds.height);

            Dimension rv = new Dimension(textMaxX - textMinX, textMaxY - textMinY);

            rv.width += dx;
            rv.height += dy;

            return rv;
        }
    }

    /**
     * Static, so the change applies to every label without its own flag property; a null argument
     * makes isFlagOne throw on its next call.
     */
    public static void setDefaultFlagOne(String flagOneSet) {
        defaultFlagOne = flagOneSet;
    }

    public static void setDefaultFlagTwo(String flagTwoSet) {
        defaultFlagTwo = flagTwoSet;
    }

    /**
     * Set the default prefix string.
     *
     * @param prefix the default prefix string.
     */
    public static void setDefaultPrefix(String prefix) {
        defaultPrefix = prefix;
    }

    /**
     * Set the default suffix string.
     *
     * @param suffix the default suffix string.
     */
    public static void setDefaultSuffix(String suffix) {
        defaultSuffix = suffix;
    }

    /**
     * A label's own property decides when present; otherwise the static default is tested. The
     * client value and the default are each compared against their own table entry.
     */
    protected boolean isFlagOne(JLabel label) {
        String client = (String) label.getClientProperty(lookupStrings[27]);
        return client != null ? client.equals(lookupStrings[29]) : defaultFlagOne.equals(lookupStrings[28]);
    }

    /**
     * Return true if the label is set to clip text.
     */
    protected boolean isFlagTwo(JLabel label) {
        String client = (String) label.getClientProperty(lookupStrings[25]);
        return client != null ? client.equals(lookupStrings[23]) : defaultFlagTwo.equals(lookupStrings[24]);
    }

    /**
     * Return true if the label is set to wrap text.
     */
    protected boolean isWrapped(JLabel label) {
        // Unlike the two flags there is no static default: wrapping is on only when the property
        // equals the matching table entry.
        String client = (String) label.getClientProperty(lookupStrings[12]);
        return client != null ? client.equals(lookupStrings[13]) : false;
    }

    /**
     * Get the prefix string.
     */
    protected String getPrefix(JLabel label) {
        // A label's own prefix overrides the static default; the result feeds both column spacing
        // in paint and the measuring text.
        String client = (String) label.getClientProperty(lookupStrings[26]);
        return client != null ? client : defaultPrefix;
    }

    /**
     * Get the suffix string.
     */
    protected String getSuffix(JLabel label) {
        // A label's own suffix overrides the static default; its width sets each column's width
        // and the centring of characters.
        String client = (String) label.getClientProperty(lookupStrings[14]);
        return client != null ? client : defaultSuffix;
    }

    /**
     * This method is intended to simplify subclassing the layout component
     * of this plugin. The method is called by getPreferredSize(JComponent)
     * and paint(Graphics, JComponent).
     * <p/>
     * This default implementation calls through to
     * GraphicsUtil.layoutCompoundLabel().
     *
     * @param label      The label.
     * @param fontMetrics The fontMetrics of the text.
     * @param text       The text to lay out.
     * @param icon       The icon to lay out.
     * @param viewR      The view rectangle, in label coordinates.
     * @param icoR       The rectangle to receive the computed icon
     *                   bounding box, if any, in label coordinates.
     * @param textR      The rectangle to receive the computed text
     *                   bounding box, if any, in label coordinates.
     */
    protected String layoutText(JLabel label, FontMetrics fontMetrics,
                                String text, Icon icon,
                                Rectangle viewR, Rectangle icoR, Rectangle textR,
                                int tH, boolean cliptext) {
        // Alignment, text positions and the icon gap are read from the label; tH is the text
        // height the caller computed. The returned string is what paint draws for a line in the
        // alternate layout.
        return GraphicsUtil.layoutCompoundLabel(label, fontMetrics, text, icon,
                label.getVerticalAlignment(),
                label.getHorizontalAlignment(),
                label.getVerticalTextPosition(),
                label.getHorizontalTextPosition(),
                viewR, icoR, textR,
                label.getIconTextGap(),
                tH, cliptext
        );
    }

    /**
     * Callers treat a true result as the mnemonic having been used and pass 0 for it afterwards.
     */
    protected boolean drawText(JLabel label, Graphics g, String text, int x, int y, int mnemonic, int index) {
        return GraphicsUtil.drawLabelString(label, g, text, x, y, mnemonic, index);
    }

    protected boolean drawClippedText(JLabel label, Graphics g, String text, int x, int y, int mnemonic,
                                      int index, int start, int end) {
        // The foreground colour is set before either path, so the highlighted and plain paths
        // start from the same colour.
        g.setColor(label.getForeground());
        if (start >= end) {
            return drawText(label, g, text, x, y, mnemonic, index);
        }
        // The highlight path receives the mnemonic index but not the mnemonic character.
        return GraphicsUtil.drawHighlightedString(g, text, x, y, index, start, end);
    }

    protected boolean drawDisabledText(JLabel label, Graphics g, String text, int x, int y, int mnemonic, int index) {
        // The disabled colour comes from UIManager rather than the label, and -1 is passed as the
        // last argument.
        g.setColor(UIManager.getColor(lookupStrings[11]));
        return GraphicsUtil.drawStringWithMnemonic(g, text, mnemonic, x, y, -1);
    }

    /**
     * Builds the text used to measure wrapped columns: the suffix once per line,
     * with the prefix between consecutive lines.
     */
    protected String buildRepeatedText(JLabel label, int lines) {
        // Builds lines copies of the suffix joined by the prefix, each copy starting at
        // j*(prefixLen+suffixLen): suffix "ab", prefix "-" and 3 lines give "ab-ab-ab", length 8.
        String prefix = getPrefix(label);
        char[] prefixChars = prefix.toCharArray();
        int prefixLen = prefixChars.length;

        String suffix = getSuffix(label);
        char[] suffixChars = suffix.toCharArray();
        int suffixLen = suffixChars.length;

        // For zero lines the size formula is negative, so Math.max yields an empty array and the
        // loop does not run.
        char chars[] = new char[Math.max(0, (lines * suffixLen) + ((lines - 1) * prefixLen))];
        for (int j = 0; j < lines; j++) {
            System.arraycopy(suffixChars, 0, chars, j * (prefixLen + suffixLen), suffixLen);
            if (j != (lines - 1)) {
                System.arraycopy(prefixChars, 0, chars, j * (prefixLen + suffixLen) + suffixLen, prefixLen);
            }
        }
        return new String(chars);
    }

    /**
     * Every client property and UIManager key in this class is read from this table by position.
     */
    private static final String[] lookupStrings;

    static {
        String[] encoded = {
                "", "", "", "", "", "", "", "", "", "",
                "", "", "", "", "", "", "", "", "", "",
                "", "", "", "", "", "", "", "", "", ""
        };
        // The decoded table has a fixed length of 30, so the encoded array must not hold more
        // entries.
        String[] decoded = new String[30];
        for (int index = 0; index < encoded.length; index++) {
            decoded[index] = decode(encoded[index]);
        }
        lookupStrings = decoded;
        // The two flag defaults pass through decode, while the prefix and suffix defaults are
        // plain literals.
        defaultFlagOne = decode("");
        defaultFlagTwo = decode("");
        defaultSuffix = "";
        defaultPrefix = " ";
        // Created after the table and defaults exist, since createUI may be called as soon as
        // class setup ends.
        sharedInstance = new HighlightLabelUI();
    }

    /**
     * Each character is XORed with one of five constants chosen by its position modulo 5, so
     * applying decode twice returns the input; the result is interned.
     */
    private static String decode(String encoded) {
        char[] data = encoded.toCharArray();
        for (int i = 0; i < data.length; i++) {
            char c = data[i];
            switch (i % 5) {
                case 0:
                    data[i] = (char) (c ^ 52);
                    break;
                case 1:
                    data[i] = (char) (c ^ 0x6F);
                    break;
                case 2:
                    data[i] = (char) (c ^ 0x32);
                    break;
                case 3:
                    data[i] = (char) (c ^ 0x20);
                    break;
                default:
                    data[i] = (char) (c ^ 0x5A);
                    break;
            }
        }
        return new String(data).intern();
    }
}
