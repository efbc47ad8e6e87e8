/*
 * Paints Swing labels as multi-line text, with optional ellipsis clipping, alignment of each line
 * on its own, and a vertical mode in which each line becomes a column of stacked characters. It
 * can also draw a highlighted character range and a client-supplied highlight painter behind and
 * over the text. Client properties choose each mode per label, falling back to static defaults,
 * and the property keys come from a table decoded when the class loads. Both getPreferredSize and
 * paint compute layout through layoutText with the same height rules, so the measured size matches
 * the painted result. A single shared delegate serves every label, and its scratch rectangles are
 * overwritten on each layout or paint call.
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

import com.nokia.laf.table.TableRenderer;
import com.nokia.laf.util.GraphicsUtil;
import com.nokia.widgets.WidgetConstants;
import com.nokia.widgets.labels.highlight.HighlightPainter;
import com.nokia.widgets.util.ComponentProperties;
import com.nokia.widgets.util.DoubleUtil;
import com.nokia.widgets.util.IconUtils;

public class HighlightLabelUI extends MetalLabelUI {

    /**
     * Fallback values shared by every label that lacks the matching client property; the public
     * static setters replace them for all such labels at once.
     */
    private static String defaultStateA;
    private static String defaultStateB;
    private static String defaultSuffix;
    private static String defaultPrefix;

    /**
     * Scratch geometry reused by getPreferredSize and paint; because createUI hands out one
     * instance, every label writes into these same objects, so each call resets them before use.
     */
    private Rectangle textRect = new Rectangle();
    private Rectangle iconRect = new Rectangle();
    private Rectangle preferredViewRect = new Rectangle();
    private Insets tmpInsets = new Insets(0, 0, 0, 0);
    private Rectangle iconBounds = new Rectangle();
    private Rectangle textBounds = new Rectangle();
    private Rectangle viewRect = new Rectangle();
    private Insets viewInsets = new Insets(0, 0, 0, 0);
    
    /**
     * Per-line layout results, used only when isStateA holds, so the main iconBounds and
     * textBounds computed for the whole block stay intact.
     */
    private Rectangle mnemonicIconRect = new Rectangle();
    private Rectangle mnemonicTextRect = new Rectangle();

    /**
     * Created last in the static initializer, after lookupStrings and the defaults are set.
     */
    protected static final HighlightLabelUI sharedInstance;

    private ComponentHelper helper;
    /**
     * Fetched from UIManager on the first installDefaults and then kept, so a later change to that
     * UIManager entry does not reach this shared delegate; the matcher is reset per line before
     * each use.
     */
    private Pattern mnemonicPattern;
    protected Matcher mnemonicMatcher;

    /**
     * Thirty decoded keys indexed by position; the index picks the key at each use, so entries
     * must not be reordered.
     */
    private static final String[] lookupStrings;

    /**
     * Returns the same delegate for every component, which is why per-label state lives in client
     * properties rather than fields.
     */
    public static ComponentUI createUI(JComponent c) {
        return sharedInstance;
    }

    protected HighlightLabelUI() {
        super();
    }

    /**
     * BasicLabelUI.installUI calls this before installUI below reaches helper.install, so the
     * helper exists by then; it is recreated here after uninstallDefaults has cleared it.
     */
    public void installDefaults(JLabel c) {
        super.installDefaults(c);
        if (mnemonicPattern == null) {
            mnemonicPattern = (Pattern) UIManager.get(lookupStrings[15]);
            mnemonicMatcher = mnemonicPattern.matcher("");
        }
        if (helper == null) {
            helper = new ComponentHelper();
        }
    }

    /**
     * Only a helper created by installDefaults is installed, so an uninstalled delegate skips this
     * step.
     */
    public void installUI(JComponent c) {
        super.installUI(c);
        if (helper != null) {
            helper.install(c);
        }
    }
    
    /**
     * Drops the helper so the next installDefaults builds a fresh one.
     */
    public void uninstallDefaults(JLabel c) {
        super.uninstallDefaults(c);
        if (helper != null) {
            helper.uninstall();
        }
        helper = null;
    }
 
    /**
     * Five look properties trigger a repaint, a helper property reinstalls the helper, and a
     * text-like property keeps a derived boolean client property in step.
     */
    public void propertyChange(PropertyChangeEvent e) {
        String propName = e.getPropertyName();
        if (propName.equals(lookupStrings[12])
                || propName.equals(lookupStrings[9])
                || propName.equals(lookupStrings[10])
                || propName.equals(lookupStrings[11])
                || propName.equals(lookupStrings[5])) {
            JLabel b = (JLabel) e.getSource();
            b.repaint();
            // When abortFlag is zero, these five properties only repaint and skip the superclass
            // handling entirely.
            if (NokiaLookAndFeel.abortFlag == 0) {
                return;
            }
        }
        super.propertyChange(e);
        if (e.getSource() instanceof JComponent) {
            JComponent c = (JComponent) e.getSource();
            // Reinstalls the helper on the same component when that property changes, but only
            // while the helper exists.
            if (propName.equals(lookupStrings[4]) && helper != null) {
                helper.install(c);
            }
            if (propName.equals(lookupStrings[8])) {
                Object v = e.getNewValue();
                // Unless the guard property is Boolean.TRUE, the derived property is true exactly
                // when the new value has a non-empty string form; null gives false.
                if (!Boolean.TRUE.equals(c.getClientProperty(lookupStrings[7]))) {
                    c.putClientProperty(lookupStrings[6], v != null && !v.toString().isEmpty());
                }
            }
        }
    }

    /**
     * Opaque labels get either a table-style background, which returns early and skips
     * GraphicsUtil.fillBackground, or a plain fill in the background colour followed by
     * fillBackground.
     */
    public void update(Graphics g, JComponent c) {
        if (c.isOpaque()) {
            boolean b = ComponentProperties.getBooleanPropertyOrDefault(c, lookupStrings[0], false);
            if (b) {
                TableRenderer.prepareBackground(g, c);
                paint(g, c);
                return;
            } else {
                g.setColor(c.getBackground());
                g.fillRect(0, 0, c.getWidth(), c.getHeight());
            }
        }
        GraphicsUtil.fillBackground(g, c);
        paint(g, c);
    }

    public void paint(Graphics g, JComponent component) {
        // Read once per paint; when nonzero, each loop below stops after its first pass, and
        // branches that are otherwise alternatives both run.
        int h = NokiaLookAndFeel.abortFlag;
        NokiaLookAndFeel.applyRenderingHints(g);

        JLabel b = (JLabel) component;
        // A highlight painter in this client property gets its own label layout in hitBounds,
        // paints behind everything, and later paints its foreground once per text line.
        HighlightPainter painter = (HighlightPainter)b.getClientProperty(lookupStrings[25]);
        FontMetrics fm = g.getFontMetrics();
        Rectangle hitBounds = null;
        if (painter != null) {
            hitBounds = new Rectangle();
            GraphicsUtil.layoutLabel(b, fm, new Rectangle(), new Rectangle(), hitBounds, false);
            painter.paintBackground(g, b, hitBounds);
        }
        String text = b.getText();
        Icon icon = (b.isEnabled()) ? b.getIcon() : b.getDisabledIcon();
        // Returning here still leaves the painter background drawn when there is neither icon nor
        // text.
        if ((icon == null) && (text == null)) {
            return;
        }

        int lineHeight = fm.getHeight();
        int fontAscent = fm.getAscent();
        int lines = 1;
        int longest = 0;
        String[] lineTexts;
        // Finds the widest line's index; with no text, a one-element null array keeps
        // lineTexts[longest] valid for the layout below.
        if (text != null) {
            int maxWidth = 0;
            lineTexts = GraphicsUtil.splitLines(text);
            lines = lineTexts.length;
            for (int i = 0; i < lines; i++) {
                int w = SwingUtilities.computeStringWidth(fm, lineTexts[i]);
                if (w > maxWidth) {
                    maxWidth = w;
                    longest = i;
                }
                if (h != 0) {
                    break;
                }
            }
            if (h != 0) {
                lineTexts = new String[]{null};
            }
        } else {
            lineTexts = new String[]{null};
        }
        // State B turns on ellipsis clipping, state C the vertical column mode, and state A a
        // separate layout for each line.
        boolean needEllipsis = isStateB(b);
        boolean repeatText = isStateC(b);
        boolean stateA = isStateA(b);
        viewInsets = component.getInsets(viewInsets);
        viewRect.x = viewInsets.left;
        viewRect.y = viewInsets.top;
        viewRect.width = component.getWidth() - (viewInsets.left + viewInsets.right);
        viewRect.height = component.getHeight() - (viewInsets.top + viewInsets.bottom);
        iconBounds.y = iconBounds.x = iconBounds.width = iconBounds.height = 0;
        textBounds.y = textBounds.x = textBounds.width = textBounds.height = 0;
        // The block is laid out from its widest line and a height of lines times lineHeight, for
        // example 3 lines at 15 px giving 45.
        if (!repeatText) {
            String longestText = lineTexts[longest];
            layoutText(b, fm, longestText, icon, viewRect, iconBounds, textBounds, lineHeight * lines, needEllipsis);
        } else {
            // Vertical mode never clips; it lays out the joined prefix and suffix text across a
            // height of one row per character of the longest line, for example 6 characters at 15
            // px giving 90.
            needEllipsis = false;
            String repeated = buildRepeatedText(b, lines);
            layoutText(b, fm, repeated, icon, viewRect, iconBounds, textBounds, lineHeight * lineTexts[longest].length(), needEllipsis);
            if (h != 0) {
                String longestText = lineTexts[longest];
                layoutText(b, fm, longestText, icon, viewRect, iconBounds, textBounds, lineHeight * lines, needEllipsis);
            }
        }

        if ((icon != null) && (icon.getIconHeight() > 0)
                && (icon.getIconWidth() > 0)) {
            // With the first property set the icon is prepared by IconUtils; otherwise the second
            // property on a high-density display swaps in the alternate icon.
            boolean block1 = ComponentProperties.getBooleanProperty(b, lookupStrings[29]);
            if (block1) {
                icon = IconUtils.prepareIcon(b, icon);
            }
            if (!block1 || h != 0) {
                if (ComponentProperties.getBooleanProperty(b, lookupStrings[26]) && DoubleUtil.isHighDensity()) {
                    icon = IconUtils.prepareAltIcon(b, icon);
                }
            }
            
            icon.paintIcon(component, g, iconBounds.x, iconBounds.y);
        }
        if (text != null) {
            int mnemonic = b.getDisplayedMnemonic();
            int mnemonicIndex = b.getDisplayedMnemonicIndex();
            int textX = textBounds.x;
            int textY = textBounds.y + fontAscent;
            int w = textBounds.width;
            // A View stored under this client property paints the text itself, and the manual
            // drawing below is skipped.
            View v = (View) component.getClientProperty(lookupStrings[27]);
            if (v != null) {
                v.paint(g, textBounds);
            }
            if (v == null || h != 0) {
                // Each line is drawn as a column, one character per row, with columns spaced
                // prefix width plus suffix width apart.
                if (repeatText) {
                    // Vertical layout: each line becomes a column, one character per row
                    String prefix = getPrefix(b);
                    String suffix = getSuffix(b);
                    int pw = fm.stringWidth(prefix);
                    int sw = fm.stringWidth(suffix);
                    int dx = pw + sw;
                    char[] characters = new char[1];
                    int column = 0;
                    while (column < lines) {
                        int length = lineTexts[column].length();
                        // In state A each column is re-laid out from the prefix text with its own
                        // height, so a shorter column starts at its own vertical offset.
                        if (stateA) {
                            mnemonicIconRect.y = mnemonicIconRect.x = mnemonicIconRect.width = mnemonicIconRect.height = 0;
                            mnemonicTextRect.y = mnemonicTextRect.x = mnemonicTextRect.width = mnemonicTextRect.height = 0;
                            layoutText(b, fm, prefix, icon, viewRect, mnemonicIconRect, mnemonicTextRect,
                                    length * lineHeight, needEllipsis);
                            textY = mnemonicTextRect.y + fontAscent;
                        }
                        int i = 0;
                        int y = textY;
                        while (i < length) {
                            characters[0] = lineTexts[column].charAt(i);
                            String current = new String(characters);
                            // Centers the glyph within the suffix width, for example a suffix
                            // width of 12 and a glyph width of 6 give an offset of 3.
                            int center = (sw - fm.stringWidth(current)) / 2;
                            boolean enabled = b.isEnabled();
                            boolean disabledPass = !enabled;
                            if (enabled && this.paintText(b, g, current, textX + center, y, mnemonic, mnemonicIndex)) {
                                // Once a draw call returns true, later calls get mnemonic 0, so
                                // the mnemonic is drawn at most once in the whole label.
                                mnemonic = 0;
                                disabledPass = h != 0;
                            }
                            if (disabledPass && this.paintDisabledText(b, g, current, textX + center, y, mnemonic, mnemonicIndex)) {
                                mnemonic = 0;
                            }
                            i++;
                            y += lineHeight;
                            if (h != 0) {
                                break;
                            }
                        }
                        column++;
                        textX += dx;
                        if (h != 0) {
                            break;
                        }
                    }
                }
                if (!repeatText || h != 0) {
                    int textHeight = lineHeight * lines;
                    int row = 0;
                    do {
                        if (row >= lines) {
                            break;
                        }
                        String line = lineTexts[row];

                        // In state A each line is laid out alone, taking its own x and whatever
                        // string layoutText returns, so lines align independently.
                        if (stateA) {
                            mnemonicIconRect.y = mnemonicIconRect.x = mnemonicIconRect.width = mnemonicIconRect.height = 0;
                            mnemonicTextRect.y = mnemonicTextRect.x = mnemonicTextRect.width = mnemonicTextRect.height = 0;
                            line = layoutText(b, fm, line, icon, viewRect, mnemonicIconRect, mnemonicTextRect,
                                    textHeight, needEllipsis);
                            textX = mnemonicTextRect.x;
                        }
                        if (!stateA || h != 0) {
                            // Without state A, a line wider than the block's text width is clipped
                            // by GraphicsUtil.clipText, using an integer property from the label.
                            if (needEllipsis && SwingUtilities.computeStringWidth(fm, line) > w) {
                                line = GraphicsUtil.clipText(line, fm, w, ComponentProperties.getDefaultIntegerProperty(b, lookupStrings[24]));
                            }
                        }

                        boolean disabledPass = !b.isEnabled();
                        if (b.isEnabled()) {
                            boolean plainPass = true;
                            // In range-highlight mode a selection array decides the range: its
                            // first element is capped at the line length, and the end is the line
                            // length when only one element exists, otherwise the second element
                            // capped. For example, {2} on "hello" gives 2 to 5.
                            if (WidgetConstants.RANGE_HIGHLIGHT.equals(b.getClientProperty(lookupStrings[23]))) {
                                int b2 = 0;
                                int e2 = 0;
                                int[] sel = (int[]) b.getClientProperty(lookupStrings[22]);
                                boolean useMatcher = true;
                                if ((sel != null) && (sel.length > 0)) {
                                    b2 = Math.max(sel[0], 0);
                                    b2 = Math.min(sel[0], line.length());
                                    if (sel.length == 1) {
                                        e2 = line.length();
                                    }
                                    if (sel.length != 1 || h != 0) {
                                        e2 = Math.min(sel[1], line.length());
                                    }
                                    useMatcher = h != 0;
                                }
                                // With no selection array, the first pattern match in the
                                // unclipped line gives the range, its end capped to the drawn
                                // line's length.
                                if (useMatcher) {
                                    mnemonicMatcher.reset(lineTexts[row]);
                                    if (mnemonicMatcher.find()) {
                                        b2 = mnemonicMatcher.start();
                                        e2 = Math.min(mnemonicMatcher.end(), line.length());
                                    }
                                }

                                // An empty range, such as 0 to 0 when nothing matched, falls back
                                // to plain text drawing inside paintTextRange.
                                if (this.paintTextRange(b, g, line, textX, textY, mnemonic, mnemonicIndex, b2, e2)) {
                                    mnemonic = 0;
                                }
                                plainPass = h != 0;
                            }
                            if (plainPass && this.paintText(b, g, line, textX, textY, mnemonic, mnemonicIndex)) {
                                mnemonic = 0;
                                disabledPass = h != 0;
                            }
                        }
                        if (disabledPass && this.paintDisabledText(b, g, line, textX, textY, mnemonic, mnemonicIndex)) {
                            mnemonic = 0;
                        }
                        // The painter foreground is drawn after each line, so it lies on top of
                        // the text drawn so far.
                        if (painter != null) {
                            painter.paintForeground(g, b, hitBounds);
                        }
                        ++row;
                        textY += lineHeight;
                    } while (h == 0);
                }
            }
        }
        // An optional extra pass, enabled by a boolean client property, draws icon and text again
        // through GraphicsUtil.
        if (ComponentProperties.getBooleanProperty(b, lookupStrings[28])) {
            GraphicsUtil.paintIconAndText(g, component, text, icon, b.getHorizontalTextPosition(),
                viewRect, iconBounds, b.getIconTextGap());
        }
    }
    
    /**
     * Returns insets only when there is no icon and either no text or no font, and icon plus
     * insets when text is missing or the font is absent.
     */
    public Dimension getPreferredSize(JComponent c) {
	JLabel b = (JLabel)c;
	String text = b.getText();
	Icon icon = b.getIcon();
	Insets insets = b.getInsets(tmpInsets);
	Font font = b.getFont();
	int dx = insets.left + insets.right;
	int dy = insets.top + insets.bottom;
	if ((icon == null) && ((text == null) || ((text != null) && (font == null)))) {
	    return new Dimension(dx, dy);
	} else if ((text == null) || ((icon != null) && (font == null))) {
	    return new Dimension(dx + icon.getIconWidth(),
		    dy + icon.getIconHeight());
	} else {
	    // Measures the widest line and lays it out, or the joined prefix and suffix text in
	    // vertical mode, using the same height rules as paint.
	    FontMetrics fontSizer = b.getFontMetrics(b.getFont());
	    int lineHeight = fontSizer.getHeight();
            int h = NokiaLookAndFeel.abortFlag;
            String[] lines = GraphicsUtil.splitLines(text);
            int count = lines.length;
            String longest = "";
            int longestWidth = 0;
            boolean needEllipsis = isStateB(b);
            boolean repeatText = isStateC(b);

            String current;
            for (int i = 0; i < count; i++) {
                current = lines[i];
                int currentWidth = fontSizer.stringWidth(current);
                if (currentWidth > longestWidth) {
                    longestWidth = currentWidth;
                    longest = current;
                }
                if (h != 0) {
                    break;
                }
            }
            if (!repeatText) {
                current = longest;
            } else {
                current = buildRepeatedText(b, count);
            }
            textRect.x = textRect.y = textRect.width = textRect.height = 0;
            iconRect.x = iconRect.y = iconRect.width = iconRect.height = 0;
            // The view is effectively unbounded, so the layout reports natural size rather than
            // being squeezed by the current bounds.
            preferredViewRect.x = dx;
            preferredViewRect.y = dy;
            preferredViewRect.width = Short.MAX_VALUE;
            preferredViewRect.height = Short.MAX_VALUE;
            layoutText(b, fontSizer, current, icon, preferredViewRect, textRect, iconRect,
                    repeatText ? longest.length() * lineHeight : count * lineHeight, repeatText ? false : needEllipsis);
            // The result is the union of text and icon rectangles, plus insets. For example, text
            // at x 10 width 50 and icon at x 0 width 16 give width 60 before insets.
            int left = Math.min(textRect.x, iconRect.x);
            int right = Math.max((textRect.x + textRect.width), (iconRect.x + iconRect.width));
            int top = Math.min(textRect.y, iconRect.y);
            int bottom = Math.max((textRect.y + textRect.height), (iconRect.y + iconRect.height));
            Dimension rv = new Dimension(right - left, bottom - top);
            rv.width += dx;
            rv.height += dy;
            return rv;
        }
    }

    /**
     * Applies to every label without its own client property, including ones already showing once
     * they repaint.
     */
    public static void setDefaultStateA(String s) {
        defaultStateA = s;
    }

    public static void setDefaultStateB(String s) {
        defaultStateB = s;
    }

    public static void setDefaultPrefix(String s) {
        defaultPrefix = s;
    }

    public static void setDefaultSuffix(String s) {
        defaultSuffix = s;
    }
    
    /**
     * Each state check compares the client property with one key when present, otherwise compares
     * the static default with a second key.
     */
    protected boolean isStateA(JLabel label) {
        String prefixStr = (String) label.getClientProperty(lookupStrings[21]);
	return (prefixStr != null) ? prefixStr.equals(lookupStrings[19]) : defaultStateA.equals(lookupStrings[20]);
    }

    protected boolean isStateB(JLabel label) {
        String sA = (String) label.getClientProperty(lookupStrings[1]);
	return (sA != null) ? sA.equals(lookupStrings[2]) : defaultStateB.equals(lookupStrings[3]);
    }

    /**
     * Has no static default: with the client property absent, vertical mode is off.
     */
    protected boolean isStateC(JLabel label) {
        String strategyStr = (String) label.getClientProperty(lookupStrings[17]);
        return (strategyStr != null) ? strategyStr.equals(lookupStrings[16]) : false;
    }

    /**
     * Prefix and suffix follow the same rule: the client property when present, otherwise the
     * static default.
     */
    protected String getPrefix(JLabel label) {
        String t = (String) label.getClientProperty(lookupStrings[13]);
	return (t != null) ? t : defaultPrefix;
    }

    protected String getSuffix(JLabel label) {
	String t = (String) label.getClientProperty(lookupStrings[14]);
	return (t != null) ? t : defaultSuffix;
    }
    
    /**
     * Every layout goes through here, combining the label's alignment, text position and icon gap
     * with the caller's height and ellipsis flag; the string GraphicsUtil.layoutCompound returns
     * is passed back to the caller.
     */
    protected String layoutText(JLabel b, FontMetrics metrics, String text, Icon icon,
	    Rectangle viewRect, Rectangle iconRect, Rectangle textRect, int height, boolean ellipsize) {
        return GraphicsUtil.layoutCompound(b, metrics, text, icon, b.getVerticalAlignment(),
	    b.getHorizontalAlignment(), b.getVerticalTextPosition(), b.getHorizontalTextPosition(),
	    viewRect, iconRect, textRect, b.getIconTextGap(), height, ellipsize);
    }

    protected boolean paintText(JLabel b, Graphics g, String text, int x, int y, int mnemonic, int mnemonicIndex) {
        return GraphicsUtil.drawText(b, g, text, x, y, mnemonic, mnemonicIndex);
    }

    /**
     * Sets the foreground colour first, which the plain-text fallback also inherits; the range
     * draw is given mnemonicIndex but not the mnemonic character.
     */
    protected boolean paintTextRange(JLabel b, Graphics g, String text, int x, int y, int mnemonic, int mnemonicIndex, int begin, int end) {
        g.setColor(b.getForeground());
        if (begin >= end) {
            return paintText(b, g, text, x, y, mnemonic, mnemonicIndex);
        }
        return GraphicsUtil.drawTextRange(g, text, x, y, mnemonicIndex, begin, end);
    }
    
    /**
     * Takes the colour from a UIManager key and draws through GraphicsUtil.drawShadowText with a
     * final argument of -1.
     */
    protected boolean paintDisabledText(JLabel b, Graphics g, String text, int x, int y, int mnemonic, int mnemonicIndex) {
	g.setColor(UIManager.getColor(lookupStrings[18]));
        return GraphicsUtil.drawShadowText(g, text, mnemonic, x, y, -1);
    }

    /**
     * Builds the joined text that sizes vertical mode, with suffix and prefix alternating and
     * starting and ending with the suffix. For example, prefix "ab", suffix "cd" and count 3 give
     * "cdabcdabcd".
     */
    protected String buildRepeatedText(JLabel label, int count) {
        int h = NokiaLookAndFeel.abortFlag;
        char[] prefix = getPrefix(label).toCharArray();
	int prefixLen = prefix.length;
        char[] suffix = getSuffix(label).toCharArray();
	int suffixLen = suffix.length;
	// The length is prefixLen times count plus suffixLen times (count - 1); in the example that is
	// 2*3 + 2*2 = 10.
	char[] a = new char[prefixLen * count + suffixLen * (count - 1)];
	for (int i = 0; i < count; i++) {
	    // Copy i starts at i*(prefixLen+suffixLen), so in the example suffixes land at 0, 4 and 8
	    // and prefixes at 2 and 6.
	    System.arraycopy(suffix, 0, a, i * (prefixLen + suffixLen), suffixLen);
	    if (i != count-1) {
		System.arraycopy(prefix, 0, a, i * (prefixLen + suffixLen) + suffixLen, prefixLen);
	    }
            if (h != 0) {
                break;
            }
        }
	return new String(a);
    }

    // Lookup keys and default states are stored XOR-encoded
    private static String decode(String s) {
        char[] chars = s.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            int key;
            // The key cycles through five values by position. For example, index 7 gives 7 % 5 = 2
            // and key 24, and index 10 gives key 100; since XOR reverses itself, decoding twice
            // returns the input.
            switch (i % 5) {
            case 0:
                key = 100;
                break;
            case 1:
                key = 6;
                break;
            case 2:
                key = 24;
                break;
            case 3:
                key = 102;
                break;
            default:
                key = 74;
                break;
            }
            chars[i] = (char) (chars[i] ^ key);
        }
        // Interned, so equal decoded strings share one instance.
        return new String(chars).intern();
    }
    
    static {
        String[] encoded = {
            "", "", "", "", "", "", "", "", "", "",
            "", "", "", "", "", "", "", "", "", "",
            "", "", "", "", "", "", "", "", "", ""
        };
        // Decodes every entry in order, so lookupStrings[i] corresponds to encoded[i].
        String[] a = new String[30];
        for (int i = 0; i < encoded.length; i++) {
            a[i] = decode(encoded[i]);
        }
        lookupStrings = a;
        defaultStateA = decode("");
        defaultStateB = decode("");
        defaultSuffix = "";
        defaultPrefix = " ";
        // Built after the key table and defaults, so any state check made through this instance
        // finds them set.
        sharedInstance = new HighlightLabelUI();
    }
}
