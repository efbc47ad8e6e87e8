package com.nokia.laf;

import com.jalsalor.laf.BackgroundHelper;


import com.nokia.widgets.WidgetKeys;
import com.nokia.widgets.util.ImageUtils;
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

import com.nokia.laf.util.NetUtils;
import com.nokia.laf.util.GraphicsUtil;
import com.nokia.widgets.util.ClientProperties;
import com.nokia.widgets.util.NumberUtil;

/**
 * Extended {@link MetalLabelUI} that paints multi-line text, optionally laid
 * out as vertical columns of characters, with text styles that can be chosen
 * per label through client properties or globally through the static setters.
 */
public class MetalLabelTextUI extends MetalLabelUI {
    private static String primaryStyle;
    private static String secondaryStyle;
    private static String separator;
    private static String mainText;

    private Rectangle prefTextBounds = new Rectangle();
    private Rectangle prefIconBounds = new Rectangle();
    private Rectangle prefLayoutBounds = new Rectangle();
    private Insets prefInsets = new Insets(0, 0, 0, 0);

    private Rectangle iconBounds = new Rectangle();
    private Rectangle textBounds = new Rectangle();
    private Rectangle contentBounds = new Rectangle();
    private Insets contentInsets = new Insets(0, 0, 0, 0);

    private Rectangle altIconBounds = new Rectangle();
    private Rectangle altTextBounds = new Rectangle();

    protected static final MetalLabelTextUI sharedInstance = new MetalLabelTextUI();

    private BackgroundHelper highlighter;

    private Pattern mnemonicPattern;
    protected Matcher mnemonicMatcher;

    private static final String[] STRINGS;

    static {
        String[] encoded = { "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "",
                "", "", "", "", "", "", "", "", "" };
        STRINGS = new String[encoded.length];
        for (int i = 0; i < encoded.length; i++) {
            STRINGS[i] = decode(encoded[i]);
        }
        primaryStyle = decode("");
        secondaryStyle = decode("");
        separator = "";
        mainText = " ";
    }

    /**
     * Restores an obfuscated string literal by XOR-ing each character with a
     * key that repeats every five characters.
     */
    private static String decode(String encoded) {
        char[] chars = encoded.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            int key;
            switch (i % 5) {
                case 0:
                    key = 44;
                    break;
                case 1:
                    key = 106;
                    break;
                case 2:
                    key = 51;
                    break;
                case 3:
                    key = 26;
                    break;
                default:
                    key = 108;
                    break;
            }
            chars[i] = (char) (chars[i] ^ key);
        }
        return new String(chars).intern();
    }

    /**
     * Returns the shared instance of MetalLabelTextUI for the specified {@code
     * JComponent}.
     * 
     * @param c
     *            Component for which the UI is queried.
     * @return Shared instance of MetalLabelTextUI.
     */
    public static ComponentUI createUI(JComponent c) {
        return sharedInstance;
    }

    protected MetalLabelTextUI() {
    }

    /**
     * Installs the label defaults, the mnemonic pattern taken from the
     * {@link UIManager} and the highlighter.
     * 
     * @param l
     *            Label for which defaults should be applied.
     */
    @Override
    public void installDefaults(JLabel l) {
        super.installDefaults(l);

        if (mnemonicPattern == null) {
            mnemonicPattern = (Pattern) UIManager
                    .get(STRINGS[28]);
            mnemonicMatcher = mnemonicPattern.matcher("");
        }

        if (highlighter == null) {
            highlighter = new BackgroundHelper();
        }
    }

    /**
     * Configures the specified component appropriately for {@code LabelHighlighter}
     * usage.
     * 
     * @param c
     *            Component that will use this UI delegate.
     */
    @Override
    public void installUI(JComponent c) {
        super.installUI(c);

        if (highlighter != null) {
            highlighter.install(c);
        }
    }

    /**
     * Reverses the configuration that was applied in the installDefaults()
     * method and releases the highlighter.
     * 
     * @param l
     *            The component to be cleared of configured defaults.
     */
    @Override
    public void uninstallDefaults(JLabel l) {
        super.uninstallDefaults(l);
        if (highlighter != null) {
            highlighter.uninstall();
        }
        highlighter = null;
    }

    /**
     * Responds to specific property changes on the component.
     * 
     * @param e
     *            Property change event.
     */
    @Override
    public void propertyChange(PropertyChangeEvent e) {
        final String propertyName = e.getPropertyName();

        // these properties only need the source to be repainted
        if (propertyName.equals(STRINGS[22])
                || propertyName.equals(STRINGS[20])
                || propertyName.equals(STRINGS[21])
                || propertyName.equals(STRINGS[27])
                || propertyName.equals(STRINGS[25])) {
            ((JLabel) e.getSource()).repaint();
            return;
        }

        super.propertyChange(e);

        if (e.getSource() instanceof JComponent) {
            JComponent c = ((JComponent) e.getSource());
            if (propertyName.equals(STRINGS[24]) && highlighter != null) {
                highlighter.install(c);
            }

            if (propertyName.equals(STRINGS[19])) {
                Object newText = e.getNewValue();
                if (!Boolean.TRUE.equals(c.getClientProperty(STRINGS[26]))) {
                    c.putClientProperty(STRINGS[23],
                            newText != null && !newText.toString().isEmpty());
                }
            }
        }
    }

    /**
     * Paints the background of an opaque component and then delegates to
     * {@link #paint}.
     * 
     * @param g
     *            Graphics
     * @param c
     *            Component
     * @see #paint
     */
    @Override
    public void update(Graphics g, JComponent c) {
        if (c.isOpaque()) {
            if (ClientProperties.isTrue(c, STRINGS[3], false)) {
                // let the table utilities paint the background
                NetUtils.paintTableCellBackground(g, c);

                paint(g, c);
                return;
            }

            // the component is opaque, paint background
            g.setColor(c.getBackground());
            g.fillRect(0, 0, c.getWidth(), c.getHeight());
        }

        // do pre-paint
        GraphicsUtil.applyRenderingHints(g, c);

        paint(g, c);
    }

    /**
     * Paints the icon and the text lines of the label.
     * 
     * @param g
     *            Graphics
     * @param c
     *            Component
     */
    @Override
    public void paint(Graphics g, JComponent c) {
        NokiaLookAndFeel.applyRenderingHints(g);

        JLabel label = (JLabel) c;
        com.nokia.widgets.labels.highlight.LabelHighlighter highlightPainter = (com.nokia.widgets.labels.highlight.LabelHighlighter) label
                .getClientProperty(STRINGS[18]);
        FontMetrics fm = g.getFontMetrics();
        Rectangle viewRect = null;

        // take a highlight painter into consideration
        if (highlightPainter != null) {
            viewRect = new Rectangle();

            GraphicsUtil.layoutLabel(label, fm, new Rectangle(), new Rectangle(), viewRect, false);

            highlightPainter.paint(g, label, viewRect);
        }

        String text = label.getText();
        Icon icon = label.isEnabled() ? label.getIcon() : label.getDisabledIcon();

        if ((icon == null) && (text == null)) {
            // nothing to paint -> exit
            return;
        }

        final int lh = fm.getHeight();
        final int ascent = fm.getAscent();
        int maxIndex = 0;
        int lines = 1;
        int maxWidth = 0;
        String[] strs = null;

        if (text != null) {
            strs = GraphicsUtil.splitLines(text);
            lines = strs.length;
            // ensure maxIndex always point to the longest line
            int w;
            for (int i = 0, len = lines; i < len; i++) {
                w = SwingUtilities.computeStringWidth(fm, strs[i]);
                if (w > maxWidth) {
                    maxWidth = w;
                    maxIndex = i;
                }
            }
        } else {
            strs = new String[] { null };
        }

        // text style determined
        boolean useSecondaryStyle = usesSecondaryStyle(label);
        // highlight related stuff
        boolean isHighlighted = isHighlighted(label);
        // primary text style
        boolean usePrimaryStyle = usesPrimaryStyle(label);

        contentInsets = c.getInsets(contentInsets);

        contentBounds.x = contentInsets.left;
        contentBounds.y = contentInsets.top;
        contentBounds.width = c.getWidth() - (contentInsets.left + contentInsets.right);
        contentBounds.height = c.getHeight() - (contentInsets.top + contentInsets.bottom);

        iconBounds.x = iconBounds.y = iconBounds.width = iconBounds.height = 0;

        textBounds.x = textBounds.y = textBounds.width = textBounds.height = 0;

        if (isHighlighted) {
            // calculate the extended text for layouting
            String tmpText = buildRepeatedText(label, lines);
            useSecondaryStyle = false;
            layoutText(label, fm, tmpText, icon, contentBounds, iconBounds, textBounds, strs[maxIndex].length() * lh,
                    useSecondaryStyle);
        } else {
            layoutText(label, fm, strs[maxIndex], icon, contentBounds, iconBounds, textBounds, lines * lh,
                    useSecondaryStyle);
        }

        if (icon != null && icon.getIconHeight() > 0 && icon.getIconWidth() > 0) {
            if (ClientProperties.isTrue(label, STRINGS[11])) {
                icon = com.jalsalor.widgets.util.ImageUtils.tintIconWithDefault(label, icon);
            } else if (ClientProperties.isTrue(label, STRINGS[17]) && com.nokia.widgets.util.PlatformUtil.isMacOs()) {
                icon = com.jalsalor.widgets.util.ImageUtils.grayIcon(label, icon);
            }

            // paint icon
            icon.paintIcon(c, g, iconBounds.x, iconBounds.y);
        }

        if (text != null) {
            int mnemonicIndex = label.getDisplayedMnemonic();
            final int mInd = label.getDisplayedMnemonicIndex();

            int tx = this.textBounds.x;
            int ty = this.textBounds.y + ascent;
            int textWidth = this.textBounds.width;

            // get the current text view
            View v = (View) c.getClientProperty(STRINGS[16]);
            if (v != null) {
                // paint the view
                v.paint(g, this.textBounds);
            } else if (isHighlighted) {
                // paint every line as a column of characters
                String mt = getMainText(label);
                String sep = getSeparator(label);
                int w1 = fm.stringWidth(mt);
                int w2 = fm.stringWidth(sep);
                int wl;
                char[] mainTextArr = new char[] { ' ' };

                for (int j = 0, num = lines; j < num; j++) {
                    wl = strs[j].length();
                    int tx2 = tx;
                    int stepX = w1 + w2;

                    if (usePrimaryStyle) {
                        // reset temporary variables
                        this.altIconBounds.x = this.altIconBounds.y = this.altIconBounds.width = this.altIconBounds.height = 0;
                        this.altTextBounds.x = this.altTextBounds.y = this.altTextBounds.width = this.altTextBounds.height = 0;

                        layoutText(label, fm, mt, icon, contentBounds, this.altIconBounds, this.altTextBounds, wl * lh,
                                useSecondaryStyle);

                        ty = this.altTextBounds.y + ascent;
                    }

                    int stepY = 0;
                    for (int i = 0; i < wl; i++) {
                        mainTextArr[0] = strs[j].charAt(i);
                        String thisStr = new String(mainTextArr);
                        int w3 = fm.stringWidth(thisStr);
                        // center the character within the separator width
                        int x0 = (w2 - w3) / 2;

                        if (label.isEnabled()) {
                            if (paintText(label, g, thisStr, tx2 + x0, ty + stepY, mnemonicIndex, mInd)) {
                                // the mnemonic has been painted, do not paint it again
                                mnemonicIndex = 0;
                            }
                        } else if (paintDisabledText(label, g, thisStr, tx2 + x0, ty + stepY, mnemonicIndex, mInd)) {
                            mnemonicIndex = 0;
                        }

                        stepY += lh;
                    }

                    tx += stepX;
                }
            } else {
                // paint text normally
                int totHeight = lh * lines;
                String text2 = null;

                for (int j = 0, num = lines; j < num; j++) {
                    text2 = strs[j];

                    if (usePrimaryStyle) {

                        // reset temporary variables
                        this.altIconBounds.x = this.altIconBounds.y = this.altIconBounds.width = this.altIconBounds.height = 0;
                        this.altTextBounds.x = this.altTextBounds.y = this.altTextBounds.width = this.altTextBounds.height = 0;

                        // lay out this line on its own
                        text2 = layoutText(label, fm, text2, icon, contentBounds, this.altIconBounds,
                                this.altTextBounds, totHeight, useSecondaryStyle);

                        tx = this.altTextBounds.x;
                    } else if (useSecondaryStyle) {
                        // clip the text if it does not fit
                        int txtWidth = SwingUtilities.computeStringWidth(fm, text2);
                        if (txtWidth > textWidth) {
                            String clippedText = GraphicsUtil.clipString(
                                    text2,
                                    fm,
                                    textWidth,
                                    ClientProperties.getInteger(label, STRINGS[13]).intValue());
                            text2 = clippedText;
                        }
                    }

                    if (label.isEnabled()) {
                        if (WidgetKeys.REGEX_MODE.equals(label
                                .getClientProperty(STRINGS[15]))) {
                            int startIndex = 0;
                            int extent = 0;

                            int[] idx = (int[]) label.getClientProperty(STRINGS[14]);
                            if (idx != null && idx.length > 0) {
                                startIndex = Math.max(idx[0]/* "start" index */, 0);
                                startIndex = Math.min(startIndex, text2.length());
                                if (idx.length == 1) {
                                    extent = text2.length();
                                } else {
                                    extent = Math.min(idx[1]/*"end" index*/, text2.length());
                                }
                            } else {
                                mnemonicMatcher.reset(strs[j]);

                                if (mnemonicMatcher.find()) {
                                    startIndex = mnemonicMatcher.start();
                                    extent = mnemonicMatcher.end();
                                    extent = Math.min(extent, text2.length());
                                }
                            }
                            // paint the text with the given range
                            if (paintClippedText(label, g, text2, tx, ty, mnemonicIndex, mInd, startIndex, extent)) {
                                // the mnemonic has been painted, do not paint it again
                                mnemonicIndex = 0;
                            }
                        } else if (paintText(label, g, text2, tx, ty, mnemonicIndex, mInd)) {
                            // the mnemonic has been painted, do not paint it again
                            mnemonicIndex = 0;
                        }
                    } else {
                        // paint disabled text
                        if (paintDisabledText(label, g, text2, tx, ty, mnemonicIndex, mInd)) {
                            // the mnemonic has been painted, do not paint it again
                            mnemonicIndex = 0;
                        }
                    }

                    // paint the highlight layer
                    if (highlightPainter != null) {
                        highlightPainter.paintForeground(g, label, viewRect);
                    }

                    ty += lh;
                }
            }
        }

        if (ClientProperties.isTrue(label, STRINGS[12])) {
            GraphicsUtil.paintOverlay(g, c, text, icon, label.getHorizontalTextPosition(), contentBounds,
                    this.iconBounds, label.getIconTextGap());
        }
    }

    /**
     * Returns the preferred size of the label, taking all text lines into
     * account.
     * 
     * @param c
     *            Component for which the size should be returned.
     * @return Dimension representing the preferred size of the component.
     */
    @Override
    public Dimension getPreferredSize(JComponent c) {
        JLabel label = (JLabel) c;

        String text = label.getText();
        Icon icon = label.getIcon();
        Insets insets = label.getInsets(prefInsets);
        Font font = label.getFont();
        int dx = insets.left + insets.right;
        int dy = insets.top + insets.bottom;

        if (icon == null && (text == null || (text != null && font == null))) {
            // there is neither text nor icon to be laid out
            return new Dimension(dx, dy);
        }
        else if (text != null && (icon == null || font != null)) {
            FontMetrics fm = label.getFontMetrics(label.getFont());
            int lh = fm.getHeight();
            String[] lines = GraphicsUtil.splitLines(text);
            int count = lines.length;
            String maxStr = "";
            int width = 0;
            int maxWidth = 0;

            boolean secondary = usesSecondaryStyle(label);
            boolean isHighlighted = isHighlighted(label);

            // ensure maxStr always points to the longest line
            for (int i = 0; i < count; i++) {
                width = fm.stringWidth(lines[i]);

                if (width > maxWidth) {
                    maxStr = lines[i];
                    maxWidth = width;
                }
            }

            prefTextBounds.x = prefTextBounds.y = prefTextBounds.width = prefTextBounds.height = 0;
            prefIconBounds.x = prefIconBounds.y = prefIconBounds.width = prefIconBounds.height = 0;

            prefLayoutBounds.x = dx;
            prefLayoutBounds.y = dy;
            prefLayoutBounds.height = prefLayoutBounds.width = Short.MAX_VALUE;

            if (isHighlighted) {
                String tmpText = buildRepeatedText(label, count);
                layoutText(label, fm, tmpText, icon, prefLayoutBounds, prefTextBounds, prefIconBounds,
                        maxStr.length() * lh, false);
            } else {
                layoutText(label, fm, maxStr, icon, prefLayoutBounds, prefTextBounds, prefIconBounds, count * lh,
                        secondary);
            }

            // determine the final bounding box
            int x1, y1, x2, y2;

            x1 = Math.min(prefTextBounds.x, prefIconBounds.x);
            x2 = Math.max(prefTextBounds.x + prefTextBounds.width, prefIconBounds.x + prefIconBounds.width);
            y1 = Math.min(prefTextBounds.y, prefIconBounds.y);
            y2 = Math.max(prefTextBounds.y + prefTextBounds.height, prefIconBounds.y + prefIconBounds.height);

            Dimension d = new Dimension(x2 - x1, y2 - y1);
            d.width += dx;
            d.height += dy;

            return d;
        }
        else // text != null && icon != null && font == null
        {
            return new Dimension(icon.getIconWidth() + dx, icon.getIconHeight() + dy);
        }
    }

    //
    // static setters for the default styles and texts
    //

    /**
     * Sets the default primary style.
     * 
     * @param primary
     *            The default primary style.
     */
    public static void setPrimaryStyle(String primary) {
        primaryStyle = primary;
    }

    /**
     * Sets the default secondary style.
     * 
     * @param secondary
     *            The default secondary style.
     */
    public static void setSecondaryStyle(String secondary) {
        secondaryStyle = secondary;
    }

    /**
     * Sets the default main text string.
     * 
     * @param t
     *            New main text.
     */
    public static void setMainText(String t) {
        mainText = t;
    }

    /**
     * Sets the default separator text string.
     * 
     * @param s
     *            New separator text.
     */
    public static void setSeparator(String s) {
        separator = s;
    }

    //
    // helper methods
    //

    /**
     * Returns a value indicating if primary style should be applied for the
     * label content.
     * 
     * @param label
     *            Component under consideration.
     * @return {@code true} if primary style should be applied, {@code false}
     *         otherwise.
     */
    protected boolean usesPrimaryStyle(JLabel label) {
        final String ts = (String) label.getClientProperty(STRINGS[6]);
        return (ts != null) ? (ts.equals(STRINGS[5])) : primaryStyle
                .equals(STRINGS[4]);
    }

    /**
     * Returns a value indicating if secondary style should be applied for the
     * label content.
     * 
     * @param label
     *            Component under consideration.
     * @return {@code true} if secondary style should be applied, {@code false}
     *         otherwise.
     */
    protected boolean usesSecondaryStyle(JLabel label) {
        final String ts = (String) label.getClientProperty(STRINGS[8]);
        return (ts != null) ? (ts.equals(STRINGS[9])) : secondaryStyle
                .equals(STRINGS[7]);
    }

    /**
     * Indicates if a highlighted text style is used.
     * 
     * @param label
     *            Component under consideration.
     * @return {@code true} if the text highlighting feature is used,
     *         {@code false} otherwise.
     */
    protected boolean isHighlighted(JLabel label) {
        final String ht = (String) label.getClientProperty(STRINGS[1]);
        return (ht != null) ? (ht.equals(STRINGS[0])) : false;
    }

    /**
     * Returns the main text string for the specified label.
     * 
     * @param label
     *            Component for which the main text must be returned.
     * @return Main text string.
     */
    protected String getMainText(JLabel label) {
        final String t = (String) label.getClientProperty(STRINGS[2]);
        return (t != null) ? t : mainText;
    }

    /**
     * Returns the separator text string for the specified label.
     * 
     * @param label
     *            Component for which the separator text must be returned.
     * @return Separator text string.
     */
    protected String getSeparator(JLabel label) {
        final String t = (String) label.getClientProperty(STRINGS[29]);
        return (t != null) ? t : separator;
    }

    /**
     * Responsible for determining content and text bounds. This is a proxy
     * method that delegates to {@code GraphicsUtil.layoutCompoundLabel}.
     * 
     * @param label
     *            Component being laid out.
     * @param fm
     *            This component's current {@code FontMetrics}.
     * @param text
     *            Text to be laid out.
     * @param icon
     *            Icon to be laid out for this component.
     * @param viewRect
     *            View rectangle to be laid out.
     * @param iconRect
     *            Rectangle for the icon after layout.
     * @param textRect
     *            Rectangle for the text after layout.
     * @param totHeight
     *            Total height of the text.
     * @param useExtraTextStyle
     *            Indicates if the secondary text style is applied.
     * @return Text after layout.
     */
    protected String layoutText(JLabel label, FontMetrics fm, String text, Icon icon, Rectangle viewRect,
            Rectangle iconRect, Rectangle textRect, int totHeight, boolean useExtraTextStyle) {
        final int vertTextPos = label.getVerticalTextPosition();
        final int horTextPos = label.getHorizontalTextPosition();

        return GraphicsUtil.layoutCompoundLabel(label, fm, text, icon, label.getVerticalAlignment(),
                label.getHorizontalAlignment(), vertTextPos, horTextPos, viewRect, iconRect, textRect,
                label.getIconTextGap(), totHeight, useExtraTextStyle);
    }

    /**
     * Paints enabled text.
     * 
     * @param label
     *            Component being rendered.
     * @param g
     *            Graphics object where the text should be painted.
     * @param text
     *            Text string to be rendered.
     * @param x
     *            Drawing start position on the x-axis.
     * @param y
     *            Drawing start position on the y-axis.
     * @param mnemonicIndex
     *            Displayed mnemonic of the label.
     * @param mInd
     *            Displayed mnemonic index of the label.
     * @return {@code true} if the mnemonic has been painted, {@code false}
     *         otherwise
     * @see javax.swing.JLabel#setDisplayedMnemonic(int)
     */
    protected boolean paintText(JLabel label, Graphics g, String text, int x, int y, int mnemonicIndex, int mInd) {
        return GraphicsUtil.paintText(label, g, text, x, y, mnemonicIndex, mInd);
    }

    /**
     * Paints enabled text with the given character range; falls back to
     * {@link #paintText} if the range is empty.
     * 
     * @param label
     *            Component being rendered.
     * @param g
     *            Graphics object where the text should be painted.
     * @param text
     *            Text string to be rendered.
     * @param x
     *            Drawing start position on the x-axis.
     * @param y
     *            Drawing start position on the y-axis.
     * @param mnemonicIndex
     *            Displayed mnemonic of the label.
     * @param mInd
     *            Displayed mnemonic index of the label.
     * @param rangeStart
     *            "start" index within the string to be painted
     * @param rangeEnd
     *            "end" index within the string to be painted
     * @return {@code true} if the mnemonic has been painted, {@code false}
     *         otherwise
     * @see javax.swing.JLabel#setDisplayedMnemonic(int)
     */
    protected boolean paintClippedText(JLabel label, Graphics g, String text, int x, int y, int mnemonicIndex,
            int mInd, int rangeStart, int rangeEnd) {
        g.setColor(label.getForeground());
        if (rangeStart >= rangeEnd) {
            return paintText(label, g, text, x, y, mnemonicIndex, mInd);
        }

        return GraphicsUtil.paintTextRange(g, text, x, y, mInd, rangeStart, rangeEnd);
    }

    /**
     * Paints disabled text in the disabled foreground color.
     * 
     * @param label
     *            Component being rendered.
     * @param g
     *            Graphics object where the text should be painted.
     * @param text
     *            Text string to be rendered.
     * @param x
     *            Drawing start position on the x-axis.
     * @param y
     *            Drawing start position on the y-axis.
     * @param mnemonicIndex
     *            Displayed mnemonic of the label.
     * @param mInd
     *            Displayed mnemonic index of the label.
     * @return {@code true} if the mnemonic has been painted, {@code false}
     *         otherwise
     * @see javax.swing.JLabel#setDisplayedMnemonic(int)
     */
    protected boolean paintDisabledText(JLabel label, Graphics g, String text, int x, int y, int mnemonicIndex, int mInd) {
        g.setColor(UIManager.getColor(STRINGS[10]));
        return GraphicsUtil.drawString(g, text, mnemonicIndex, x, y, -1);
    }

    /**
     * Generates a string that repeats the separator once per line with the
     * main text between the repetitions.
     * 
     * @param label
     *            Component for which the text is retrieved
     * @param lines
     *            Number of lines needed to hold the text fill.
     * @return Repeating text string that fills the label.
     */
    protected String buildRepeatedText(JLabel label, int lines) {
        char[] t0 = getMainText(label).toCharArray();
        int tLen = t0.length;

        char[] separ = getSeparator(label).toCharArray();
        int separLen = separ.length;

        // calculate the length of the string
        int len = tLen * lines + separLen * (lines - 1);
        char[] str = new char[len];

        for (int i = 0; i < lines; i++) {
            // every block begins with the separator
            System.arraycopy(separ, 0, str, i * (tLen + separLen), separLen);

            // copy the main text, except after the last separator
            if (i != lines - 1) {
                System.arraycopy(t0, 0, str, i * (tLen + separLen) + separLen, tLen);
            }
        }

        return new String(str);
    }
}
