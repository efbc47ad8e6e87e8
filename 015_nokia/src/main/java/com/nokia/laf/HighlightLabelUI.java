/*
 * Paints and sizes Swing labels with extra options read from client properties: a highlighter
 * drawn behind and over the text, text split into several lines, an optional column layout that
 * stacks each line's characters vertically, regex or index-range highlighting, tinted or grayed
 * icons, and clipped text. createUI hands the same instance to every label that uses this UI, so
 * the rectangle and insets fields are scratch space rewritten by each paint and getPreferredSize
 * call and must not be used from two threads at once. The search pattern, matcher and background
 * helper live on that shared instance too. All layout goes through layoutText, which passes the
 * label's alignments to GraphicsUtil.layoutCompoundLabel, and all drawing goes through paintText,
 * paintHighlightedText and paintDisabledText. Property names come from STRINGS, which the static
 * block fills before sharedInstance is built.
 */
package com.nokia.laf;

import com.jalsalor.laf.BackgroundHelper;


import com.nokia.widgets.WidgetKeys;
import com.nokia.widgets.util.ImageUtils;
import com.nokia.laf.util.GradientUtil;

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

import com.nokia.laf.util.GraphicsUtil;
import com.nokia.widgets.labels.highlight.LabelHighlighter;
import com.nokia.widgets.util.ClientProperties;
import com.nokia.widgets.util.PlatformUtil;

public class HighlightLabelUI extends MetalLabelUI {

    /**
     * Fallback that isStyled compares when a label has no style property of its own;
     * setDefaultStyle changes it for every such label at once.
     */
    private static String defaultStyle;

    /**
     * Fallback that isDirected compares when a label carries no direction property.
     */
    private static String defaultDirection;

    /**
     * Filler returned by getFiller when the label sets none; used by buildSpacedText and as the
     * column width in the stacked layout.
     */
    private static String defaultFiller;

    /**
     * Separator returned by getSeparator when the label sets none; starts as a single space.
     */
    private static String defaultSeparator;

    /**
     * Scratch rectangles for getPreferredSize, reset before each layout so earlier results never
     * leak in.
     */
    private Rectangle prefIconRect = new Rectangle();

    private Rectangle prefTextRect = new Rectangle();

    private Rectangle prefBounds = new Rectangle();

    /**
     * Reused by getPreferredSize so it does not allocate a new Insets on every call.
     */
    private Insets scratchInsets = new Insets(0, 0, 0, 0);

    /**
     * Scratch state for paint: viewRect is the area inside the insets, and iconRect and textRect
     * receive the main layout.
     */
    private Rectangle iconRect = new Rectangle();

    private Rectangle textRect = new Rectangle();

    private Rectangle viewRect = new Rectangle();

    private Insets viewInsets = new Insets(0, 0, 0, 0);

    /**
     * Scratch rectangles for the per-line or per-column layouts done in styled mode, kept apart so
     * iconRect and textRect stay intact.
     */
    private Rectangle altIconRect = new Rectangle();

    private Rectangle altTextRect = new Rectangle();

    /**
     * Single instance returned by createUI for every label.
     */
    protected static final HighlightLabelUI sharedInstance;

    /**
     * Created in installDefaults, installed on the component in installUI, and cleared in
     * uninstallDefaults so the next install builds a new one.
     */
    private BackgroundHelper helper;

    /**
     * Read from UIManager only the first time installDefaults runs; later changes to that
     * UIManager entry are not picked up by this instance.
     */
    private Pattern searchPattern;

    /**
     * Reused for every line painted in regex mode; paint resets it to each line before searching.
     */
    protected Matcher searchMatcher;

    /**
     * Thirty property keys and values, addressed by position throughout the class, so their order
     * must not change.
     */
    private static final String[] STRINGS;

    // Property keys and values are stored encoded and decoded once at class load.
    static {
        // Each of the thirty entries passes through decode; STRINGS is assigned before
        // sharedInstance is created.
        String[] encoded = {
                "", "", "", "", "", "", "", "", "", "",
                "", "", "", "", "", "", "", "", "", "",
                "", "", "", "", "", "", "", "", "", ""
        };
        String[] strings = new String[30];
        for (int index = 0; index < strings.length; index++) {
            strings[index] = decode(encoded[index]);
        }
        STRINGS = strings;
        defaultStyle = decode("");
        defaultDirection = decode("");
        defaultFiller = "";
        defaultSeparator = " ";
        sharedInstance = new HighlightLabelUI();
    }

    /**
     * XORs every character with a key picked by its position modulo 5, so the keys repeat in a
     * cycle of five; because XOR undoes itself, the same routine also produces the encoded form.
     */
    private static String decode(String encoded) {
        char[] chars = encoded.toCharArray();
        for (int index = 0; index < chars.length; index++) {
            int key;
            switch (index % 5) {
                case 0:
                    key = 116;
                    break;
                case 1:
                    key = 119;
                    break;
                case 2:
                    key = 71;
                    break;
                case 3:
                    key = 67;
                    break;
                default:
                    key = 3;
                    break;
            }
            chars[index] = (char) (chars[index] ^ key);
        }
        // The result is interned, so equal decoded values share one String object.
        return new String(chars).intern();
    }

    /**
     * Ignores the component and always returns the shared instance, so per-label state must live
     * in client properties, not in fields.
     */
    public static ComponentUI createUI(JComponent c) {
        return sharedInstance;
    }

    protected HighlightLabelUI() {
    }

    @Override
    public void installDefaults(JLabel c) {
        super.installDefaults(c);
        // The pattern is fetched only once; if UIManager holds no Pattern under this key, the cast
        // or the matcher call throws.
        if (searchPattern == null) {
            searchPattern = (Pattern) UIManager.get(STRINGS[28]);
            searchMatcher = searchPattern.matcher("");
        }

        if (helper == null) {
            helper = new BackgroundHelper();
        }
    }

    @Override
    public void installUI(JComponent c) {
        super.installUI(c);
        // super.installUI runs installDefaults first, so the helper exists by the time it is
        // installed here.
        if (null != helper) {
            helper.install(c);
        }
    }

    @Override
    public void uninstallDefaults(JLabel c) {
        super.uninstallDefaults(c);
        if (null != helper) {
            helper.uninstall();
        }
        // Cleared so that a later installDefaults creates a fresh helper.
        helper = null;
    }

    @Override
    public void propertyChange(PropertyChangeEvent e) {
        String name = e.getPropertyName();
        // For these five properties only a repaint is needed; when abortFlag is zero the method
        // returns early and BasicLabelUI's handling is skipped.
        if (name.equals(STRINGS[6]) || name.equals(STRINGS[2]) || name.equals(STRINGS[7]) || name.equals(STRINGS[8])
                || name.equals(STRINGS[5])) {
            JLabel label = (JLabel) e.getSource();
            label.repaint();
            if (!(NokiaLookAndFeel.abortFlag != 0))
                return;
        }
        super.propertyChange(e);

        if (((e.getSource() instanceof JComponent))) {

            JComponent c = (JComponent) e.getSource();
            // A change to this property re-installs the background helper on the component.
            if (name.equals(STRINGS[0])) {
                if (null != helper) {
                    helper.install(c);
                }
            }

            // Derives a Boolean flag from the new value unless the label is marked to keep it: a
            // null value or one whose string form is empty gives false, anything else true.
            if (name.equals(STRINGS[3])) {
                Object val = e.getNewValue();
                if (!Boolean.TRUE.equals(c.getClientProperty(STRINGS[4]))) {
                    c.putClientProperty(STRINGS[1], val != null && !val.toString().isEmpty());
                }
            }
        }
    }

    @Override
    public void update(Graphics g,
                       JComponent c) {
        // An opaque label gets either a gradient, which returns straight after painting and skips
        // GraphicsUtil.paintBackground, or a solid fill that then falls through to
        // GraphicsUtil.paintBackground; a non-opaque label gets only the latter.
        if (c.isOpaque()) {
            if (ClientProperties.getBoolean(c, STRINGS[29], false)) {
                GradientUtil.paintBackground(c, g);
                paint(g, c);
                return;
            } else {
                g.setColor(c.getBackground());
                g.fillRect(0, 0, c.getWidth(), c.getHeight());
            }
        }
        GraphicsUtil.paintBackground(g, c);
        paint(g, c);
    }

    @Override
    public void paint(Graphics g,
                      JComponent c) {
        NokiaLookAndFeel.applyRenderingHints(g);
        JLabel label = (JLabel) c;
        LabelHighlighter highlight = (LabelHighlighter) label.getClientProperty(STRINGS[26]);

        FontMetrics fm = g.getFontMetrics();

        Rectangle backgroundRect = null;
        // The highlighter is laid out in its own rectangle and painted before icon and text so
        // they sit on top; backgroundRect is reused later for its foreground pass.
        if (null != highlight) {
            backgroundRect = new Rectangle();
            GraphicsUtil.layoutLabel(label, fm, new Rectangle(), new Rectangle(), backgroundRect, false);
            highlight.paint(g, label, backgroundRect);
        }

        String text = label.getText();
        Icon icon = (label.isEnabled()) ? label.getIcon() : label.getDisabledIcon();

        // Nothing to lay out or draw when the label has neither icon nor text.
        if ((icon == null) && (text == null)) {
            return;
        }

        int height = fm.getHeight();
        // Holds the font ascent; added to the text rectangle's top it gives the baseline.
        int descent = fm.getAscent();

        // A single null line keeps lines[index] valid when the label has no text, so layout still
        // places the icon.
        String lines[] = new String[]{null};
        int size = 1;
        int index = 0;
        if (text != null) {
            int width = 0;
            lines = GraphicsUtil.splitLines(text);
            size = lines.length;
            // Finds the widest line by pixel width; layout then uses that line with a height of
            // size lines, so "ab\ncdef" gives index 1 and a text height of 2 * height.
            for (int i = 0, w; i < size; i++) {
                w = SwingUtilities.computeStringWidth(fm, lines[i]);
                if (w > width) {
                    width = w;
                    index = i;
                }
                if ((NokiaLookAndFeel.abortFlag != 0))
                    break;
            }
            if ((NokiaLookAndFeel.abortFlag != 0)) {
                lines = new String[]{null};
            }
        }

        boolean directed = isDirected(label);
        boolean flagged = isFlagged(label);
        boolean styled = isStyled(label);

        String clippedText;

        // viewRect is the component's area minus its insets, recomputed on every paint because the
        // component may have been resized.
        viewInsets = c.getInsets(viewInsets);
        viewRect.x = viewInsets.left;
        viewRect.y = viewInsets.top;
        viewRect.width = c.getWidth() - (viewInsets.left + viewInsets.right);
        viewRect.height = c.getHeight() - (viewInsets.top + viewInsets.bottom);

        // Cleared because layoutText writes into these rectangles and stale values would shift the
        // result.
        iconRect.x = iconRect.y = iconRect.width = iconRect.height = 0;
        textRect.x = textRect.y = textRect.width = textRect.height = 0;

        // Column mode: layout uses the spaced text built from filler and separator, and a height
        // of one line per character of the widest line, so 4 characters at height 15 give 60;
        // directed is forced off, so nothing is clipped.
        if (flagged) {
            String st = buildSpacedText(label, size);
            directed = false;
            layoutText(label,
                    fm, st,
                    icon,
                    viewRect,
                    iconRect,
                    textRect,
                    lines[index].length() * height,
                    false);
        }

        // In column mode, with abortFlag zero, the layout above stands and this second layout is
        // skipped.
        if (flagged) {
            if ((NokiaLookAndFeel.abortFlag != 0)) {
                layoutText(label,
                        fm,
                        lines[index],
                        icon, viewRect,
                        iconRect,
                        textRect,
                        height * size,
                        directed);
            }
        } else {
            // Normal mode: the widest line is laid out with the full multi-line height, and
            // clipped when directed is set.
            layoutText(label,
                    fm,
                    lines[index],
                    icon, viewRect,
                    iconRect,
                    textRect,
                    height * size,
                    directed);

        }

        // Icons with zero width or height are skipped; otherwise the icon may be tinted, or, only
        // when it was not tinted, grayed if the property is set and the platform supports it.
        if (icon != null && icon.getIconHeight() > 0 && icon.getIconWidth() > 0) {
            boolean filtered = ClientProperties.isSet(label, STRINGS[20]);
            if (filtered) {
                icon = com.jalsalor.widgets.util.ImageUtils.tintIconWithDefault(label, icon);
            }
            if ((!filtered || (NokiaLookAndFeel.abortFlag != 0))
                    && ClientProperties.isSet(label, STRINGS[25]) && PlatformUtil.isSupported()) {
                icon = com.jalsalor.widgets.util.ImageUtils.grayIcon(label, icon);
            }
            icon.paintIcon(c, g, iconRect.x, iconRect.y);
        }

        if (text != null) {
            // mI starts as the label's mnemonic and is set to 0 after a paint call returns true,
            // so later lines and characters receive 0 instead.
            int mI = label.getDisplayedMnemonic();
            int mIndex = label.getDisplayedMnemonicIndex();

            int textX = textRect.x;
            int textY = textRect.y + descent;
            int textWidth = textRect.width;

            JComponent renderTarget = c;
            // A View stored on the label paints into textRect; when one exists and abortFlag is
            // zero, the plain-text drawing below is skipped.
            View viewObj = (View) renderTarget.getClientProperty(STRINGS[22]);
            if (viewObj != null) {
                viewObj.paint(g, textRect);
            }
            if (viewObj == null || (NokiaLookAndFeel.abortFlag != 0)) {
                String separator;
                // Column mode: each line becomes a column whose characters are drawn one below
                // another, and each column starts separator width plus filler width to the right
                // of the last.
                if (flagged) {
                    separator = getSeparator(label);
                    String filler = getFiller(label);

                    int separatorWidth = fm.stringWidth(separator);
                    int fillerWidth = fm.stringWidth(filler);
                    int sequenceWidth = separatorWidth + fillerWidth;
                    char[] out = new char[1];
                    for (int j = 0; j < size; j++) {
                        int lengthLimit = lines[j].length();
                        // In styled mode each column is laid out again with the separator and its
                        // own length, giving it its own vertical start.
                        if (styled) {
                            altIconRect.x = altIconRect.y = altIconRect.width = altIconRect.height = 0;
                            altTextRect.x = altTextRect.y = altTextRect.width = altTextRect.height = 0;
                            layoutText(label,
                                    fm,
                                    separator,
                                    icon,
                                    viewRect,
                                    altIconRect,
                                    altTextRect,
                                    lengthLimit * height,
                                    directed);

                            textY = altTextRect.y + descent;
                        }
                        int j2 = textY;

                        for (int k = 0; k < lengthLimit; k++) {
                            out[0] = lines[j].charAt(k);
                            String string2 = new String(out);

                            // Centers each character within the filler width: filler 10 px and
                            // character 6 px give an offset of 2; a character wider than the
                            // filler gets a negative offset.
                            int fillerOffset = (fillerWidth - fm.stringWidth(string2)) / 2;
                            if (label.isEnabled()) {
                                if (paintText(label, g, string2, textX + fillerOffset, j2, mI, mIndex)) {
                                    mI = 0;
                                    if ((NokiaLookAndFeel.abortFlag != 0)
                                            && paintDisabledText(label, g, string2, textX + fillerOffset, j2, mI, mIndex)) {
                                        mI = 0;
                                    }
                                }
                            } else if (paintDisabledText(label, g, string2, textX + fillerOffset, j2, mI, mIndex)) {
                                    mI = 0;
                                }
                            j2 += height;
                            if ((NokiaLookAndFeel.abortFlag != 0)) {
                                break;
                            }
                        }
                        textX += sequenceWidth;
                        if ((NokiaLookAndFeel.abortFlag != 0)) {
                            break;
                        }

                    }
                }
                // Row mode: lines are drawn one under another, the baseline stepping down by one
                // font height per line.
                if (!flagged || (NokiaLookAndFeel.abortFlag != 0)) {
                    int j2 = textY;
                    int j3 = height * size;
                    for (int lineIndex = 0; lineIndex < size; lineIndex++) {
                        clippedText = lines[lineIndex];
                        // In styled mode each line is laid out on its own, so it gets its own
                        // horizontal alignment, and the string layoutText returns, possibly
                        // clipped, replaces the line.
                        if (styled) {
                            altIconRect.x = altIconRect.y = altIconRect.width = altIconRect.height = 0;
                            altTextRect.x = altTextRect.y = altTextRect.width = altTextRect.height = 0;
                            clippedText = layoutText(label,
                                    fm,
                                    clippedText,
                                    icon,
                                    viewRect,
                                    altIconRect,
                                    altTextRect,
                                    j3,
                                    directed);
                            textX = altTextRect.x;
                        }
                        // Without styled mode, a directed line wider than the widest line's layout
                        // width is clipped with the extra length taken from the label's property.
                        if ((!styled || (NokiaLookAndFeel.abortFlag != 0)) && directed) {
                            int textLength = SwingUtilities.computeStringWidth(fm, clippedText);
                            if (textLength > textWidth) {
                                int extraLength = ClientProperties.getInteger(label, STRINGS[24]);
                                clippedText = GraphicsUtil.clipString(clippedText, fm, textWidth, extraLength);
                            }
                        }

                        if (label.isEnabled()) {
                            // Highlighting applies only when the label's mode property equals
                            // WidgetKeys.REGEX_MODE.
                            boolean highlighted = WidgetKeys.REGEX_MODE.equals(label.getClientProperty(STRINGS[27]));
                            if (highlighted) {
                                int[] indexes = (int[]) label.getClientProperty(STRINGS[23]);
                                int start = 0;
                                int end = 0;
                                // Index ranges are clamped to the clipped line: for "hello", {1}
                                // highlights 1 to 5 and {2, 9} highlights 2 to 5.
                                boolean fromIndexes = indexes != null && indexes.length > 0;
                                if (fromIndexes) {
                                    start = Math.max(indexes[0], 0);
                                    start = Math.min(start, clippedText.length());

                                    if (indexes.length == 1) {
                                        end = clippedText.length();
                                    }
                                    if (indexes.length != 1 || (NokiaLookAndFeel.abortFlag != 0)) {
                                        end = Math.min(indexes[1], clippedText.length());
                                    }
                                }
                                // Without indexes, the pattern is searched in the unclipped line
                                // and only its first match is used, with the end capped at the
                                // clipped length; no match leaves 0 to 0, which paints plain text.
                                if (!fromIndexes || (NokiaLookAndFeel.abortFlag != 0)) {
                                    searchMatcher.reset(lines[lineIndex]);
                                    if (searchMatcher.find()) {
                                        start = searchMatcher.start();
                                        end = searchMatcher.end();
                                        end = Math.min(end, clippedText.length());
                                    }
                                }
                                if (paintHighlightedText(label, g, clippedText, textX, j2, mI, mIndex, start, end)) {
                                    mI = 0;
                                }
                            }
                            if ((!highlighted || (NokiaLookAndFeel.abortFlag != 0))
                                    && paintText(label, g, clippedText, textX, j2, mI, mIndex)) {
                                mI = 0;
                                if ((NokiaLookAndFeel.abortFlag != 0)
                                        && paintDisabledText(label, g, clippedText, textX, j2, mI, mIndex)) {
                                    mI = 0;
                                }
                            }
                        } else if (paintDisabledText(label, g, clippedText, textX, j2, mI, mIndex)) {
                            mI = 0;
                        }

                        // The highlighter's foreground pass runs after each line, always with the
                        // same backgroundRect.
                        if (highlight != null) {
                            highlight.paintForeground(g, label, backgroundRect);
                        }
                        j2 += height;
                        if ((NokiaLookAndFeel.abortFlag != 0)) {
                            break;
                        }
                    }
                }
            }
        }
        // When this property is set, icon and text are also drawn by GraphicsUtil.paintIconAndText
        // over what was painted above.
        if (ClientProperties.isSet(label, STRINGS[21])) {
            GraphicsUtil.paintIconAndText(g, c, text, icon, label.getHorizontalTextPosition(), viewRect, iconRect,
                    label.getIconTextGap());
        }
    }

    @Override
    public Dimension getPreferredSize(JComponent component) {
        JLabel label = (JLabel) component;
        String text = label.getText();
        Icon icon = label.getIcon();

        Insets insets = label.getInsets(scratchInsets);

        Font font = label.getFont();

        int dx = insets.left + insets.right;
        int dy = insets.top + insets.bottom;

        // With no icon, and either no text or no font, the size is just the insets.
        if ((icon == null) && ((text == null) || ((text != null) && (font == null)))) {
            return new Dimension(dx, dy);
        } else if ((text == null) || ((icon != null) && (font == null))) {
            return new Dimension(dx + icon.getIconWidth(), dy + icon.getIconHeight());
        } else {
            FontMetrics fontMetrics = label.getFontMetrics(label.getFont());

            int heightRatio = fontMetrics.getHeight();

            String[] longestLines = GraphicsUtil.splitLines(text);

            String lon = "";
            int maxWidth = 0;

            int textLength = longestLines.length;
            boolean directed = isDirected(label);
            boolean flagged = isFlagged(label);

            // The widest line by pixel width decides the width; in column mode its character count
            // sets the height.
            for (int i = 0, w; i < textLength; i++) {
                w = fontMetrics.stringWidth(longestLines[i]);
                if (w > maxWidth) {
                    maxWidth = w;
                    lon = longestLines[i];
                }
                if ((NokiaLookAndFeel.abortFlag != 0)) {
                    break;
                }
            }

            prefIconRect.x = prefIconRect.y = prefIconRect.width = prefIconRect.height = 0;
            prefTextRect.x = prefTextRect.y = prefTextRect.width = prefTextRect.height = 0;
            // Bounds of 32767 keep layout from clipping; the result uses only the extents of the
            // icon and text rectangles, so this origin cancels out.
            prefBounds.x = dx;
            prefBounds.y = dy;
            prefBounds.width = 32767;
            prefBounds.height = 32767;

            // Column mode sizes the spaced text with one line height per character of the widest
            // line and no clipping.
            if (flagged) {
                String st = buildSpacedText(label, longestLines.length);
                layoutText(label,
                        fontMetrics,
                        st,
                        icon,
                        prefBounds,
                        prefIconRect,
                        prefTextRect,
                        lon.length() * heightRatio,
                        false);
            } else {
                layoutText(label,
                        fontMetrics,
                        lon,
                        icon, prefBounds,
                        prefIconRect,
                        prefTextRect,
                        textLength * heightRatio,
                        directed);
            }

            // The size is the union of the icon and text rectangles plus insets: an icon at x 0
            // width 16 and text at x 20 width 50 give a width of 70.
            int minDeltaX = Math.min(prefIconRect.x, prefTextRect.x);
            int maxDeltaX = Math.max(prefIconRect.x + prefIconRect.width, prefTextRect.x + prefTextRect.width);

            int minDeltaY = Math.min(prefIconRect.y, prefTextRect.y);
            int maxDeltaY = Math.max(prefIconRect.y + prefIconRect.height, prefTextRect.y + prefTextRect.height);

            Dimension rd = new Dimension(maxDeltaX - minDeltaX, maxDeltaY - minDeltaY);

            rd.width += insets.left + insets.right;
            rd.height += insets.top + insets.bottom;

            return rd;
        }
    }

    /**
     * The static setters change the fallback for every label that lacks its own property, taking
     * effect on the next paint or size query.
     */
    public static void setDefaultStyle(String style) {
        defaultStyle = style;
    }

    public static void setDefaultDirection(String dir) {
        defaultDirection = dir;
    }

    public static void setDefaultSeparator(String sep) {
        defaultSeparator = sep;
    }

    public static void setDefaultFiller(String filler) {
        defaultFiller = filler;
    }

    /**
     * A label's own property is compared with one value, while the default is compared with a
     * different entry; a null default makes the equals call throw.
     */
    protected boolean isStyled(JLabel label) {
        String style = (String) label.getClientProperty(STRINGS[12]);
        if (style != null) {
            return style.equals(STRINGS[11]);
        }
        return defaultStyle.equals(STRINGS[10]);
    }

    /**
     * Same shape as isStyled: the label's property wins, otherwise the static default is compared
     * with its own entry.
     */
    protected boolean isDirected(JLabel label) {
        String dir = (String) label.getClientProperty(STRINGS[18]);
        if (dir != null) {
            return dir.equals(STRINGS[19]);
        }
        return defaultDirection.equals(STRINGS[17]);
    }

    /**
     * There is no global default for column mode, so a label without the property is never in
     * column mode.
     */
    protected boolean isFlagged(JLabel label) {
        String view = (String) label.getClientProperty(STRINGS[14]);
        if (view != null) {
            return view.equals(STRINGS[13]);
        }
        return false;
    }

    /**
     * The label's property wins even if it is an empty string; only a missing property falls back
     * to the default.
     */
    protected String getSeparator(JLabel label) {
        String separator = (String) label.getClientProperty(STRINGS[9]);
        if (separator != null) {
            return separator;
        }
        return defaultSeparator;
    }

    protected String getFiller(JLabel label) {
        String filler = (String) label.getClientProperty(STRINGS[15]);
        if (filler != null) {
            return filler;
        }
        return defaultFiller;
    }

    /**
     * Returns the string as laid out, clipped when clipText is set; textLength is passed on as the
     * text's extent, which callers compute as line count or character count times font height.
     */
    protected String layoutText(JLabel label, FontMetrics fm, String text, Icon icon, Rectangle viewR, Rectangle iconR, Rectangle textR, int textLength, boolean clipText) {
        return GraphicsUtil.layoutCompoundLabel(label,
                fm,
                text,
                icon,
                label.getVerticalAlignment(),
                label.getHorizontalAlignment(),
                label.getVerticalTextPosition(),
                label.getHorizontalTextPosition(),
                viewR,
                iconR,
                textR,
                label.getIconTextGap(),
                textLength,
                clipText);
    }

    protected boolean paintText(JLabel l, Graphics g, String s, int textX, int textY, int mnemIndex, int mIndex) {
        return GraphicsUtil.paintText(l, g, s, textX, textY, mnemIndex, mIndex);
    }

    /**
     * The foreground colour is set first; an empty or inverted range falls back to plain painting,
     * and the range painter receives mIndex but not mnemIndex.
     */
    protected boolean paintHighlightedText(JLabel l, Graphics g, String s, int textX, int textY, int mnemIndex, int mIndex, int start, int end) {
        g.setColor(l.getForeground());

        if (start >= end) {
            return paintText(l, g, s, textX, textY, mnemIndex, mIndex);
        }

        return GraphicsUtil.paintTextRange(g, s, textX, textY, mIndex, start, end);
    }

    /**
     * Colour comes from UIManager under a fixed key, and -1 is passed as the last drawString
     * argument.
     */
    protected boolean paintDisabledText(JLabel l, Graphics g, String s, int textX, int textY, int mnemIndex, int mIndex) {
        g.setColor(UIManager.getColor(STRINGS[16]));
        return GraphicsUtil.drawString(g, s, mnemIndex, textX, textY, -1);
    }

    /**
     * Builds filler, separator, filler and so on, repeated length times with no trailing
     * separator: separator "-", filler "." and length 3 give ".-.-.".
     */
    protected String buildSpacedText(JLabel label,
                                     int length) {

        char[] s = getSeparator(label).toCharArray();
        int sl = s.length;
        char[] filler = getFiller(label).toCharArray();
        int fl = filler.length;
        // The array size pairs sl with length and fl with length - 1, so the copies below fill it
        // exactly only when separator and filler have the same length.
        char[] result = new char[sl * length + (fl * (length - 1))];
        for (int i = 0; i < length; i++) {
            System.arraycopy(filler, 0, result, i * (sl + fl), fl);
            if (i != length - 1) {
                System.arraycopy(s, 0, result, i * (sl + fl) + fl, sl);
            }
            // When abortFlag is nonzero the loop stops after the first copy, leaving the rest of
            // the array as zero characters.
            if ((NokiaLookAndFeel.abortFlag != 0)) {
                break;
            }
        }
        return new String(result);
    }
}
