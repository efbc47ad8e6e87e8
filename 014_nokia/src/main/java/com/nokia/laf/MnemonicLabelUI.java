/*
 * Paints and sizes Swing labels for the look and feel: it extends the Metal label delegate with
 * multi-line text, a spaced mode that draws each line as a column of characters using prefix and
 * suffix strings, regex-selected mnemonic ranges, highlighter backgrounds and icon tinting.
 * createUI hands out one shared instance, so the Rectangle and Insets fields are scratch buffers
 * that are reset on each paint or size call and do not hold per-label state. Behaviour is driven
 * by client properties named through the lookupKeys table, which is filled during class
 * initialization, with static defaults used when a property is absent. paint and getPreferredSize
 * both compute text placement through layoutLabelText, so their geometry agrees.
 */
package com.nokia.laf;

import com.jalsalor.laf.BackgroundHelper;


import com.nokia.widgets.util.ComponentProperties;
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
import com.nokia.widgets.WidgetKeys;
import com.nokia.widgets.labels.highlight.LabelHighlighter;
import com.nokia.widgets.util.ClientPropertyUtil;
import com.nokia.widgets.util.IconTinter;
import com.nokia.widgets.util.PlatformUtil;

public class MnemonicLabelUI extends MetalLabelUI
{
    /**
     * Scratch rectangles and insets reused across calls instead of allocating new ones each time;
     * because the delegate is shared, their contents only mean something during the current paint
     * or getPreferredSize call.
     */
    private Rectangle textRect = new Rectangle();
    private Rectangle prefTextRect = new Rectangle();
    private Rectangle prefViewRect = new Rectangle();
    private Insets reusedInsets = new Insets(0, 0, 0, 0);
    private Rectangle iconRect = new Rectangle();
    private Rectangle textBoundsRect = new Rectangle();
    private Rectangle viewRect = new Rectangle();
    private Insets viewInsets = new Insets(0, 0, 0, 0);
    private Rectangle symbolRect = new Rectangle();
    private Rectangle symbolTextRect = new Rectangle();

    /**
     * Fallback layout and decoration modes for labels that carry no hint of their own; the static
     * initializer sets them and the static setters replace them for every label painted afterward.
     */
    private static String defaultLayoutMode;
    private static String defaultDecorationMode;
    /**
     * Fallback prefix and suffix for spaced mode, overridden by a label's own client properties.
     * In paint the suffix width is also the cell in which each character is centred.
     */
    private static String defaultPrefix = " ";
    private static String defaultSuffix = "";

    /**
     * The one delegate returned by createUI, whatever the component.
     */
    protected static final MnemonicLabelUI sharedInstance = new MnemonicLabelUI();

    private BackgroundHelper listener;
    /**
     * The pattern is read from UIManager on the first installDefaults only; the matcher is reset
     * onto each line before use, so one matcher serves all labels.
     */
    private Pattern mnemonicPattern;
    protected Matcher mnemonicMatcher;

    public static ComponentUI createUI(JComponent c)
    {
        return sharedInstance;
    }

    protected MnemonicLabelUI() {
    }

    public void installDefaults(JLabel label)
    {
        super.installDefaults(label);

        // Requires a Pattern under this UIManager key on the first install, because the matcher is
        // created from it immediately; later installs reuse both.
        if(mnemonicPattern == null) {
            mnemonicPattern = (Pattern)UIManager.get(lookupKeys[19]);
            mnemonicMatcher = mnemonicPattern.matcher("");
        }

        // The helper is created here, attached to the component in installUI, and detached and
        // cleared in uninstallDefaults, so the next install builds a fresh one.
        if(listener == null)
            listener = new BackgroundHelper();

    }

    public void installUI(JComponent c)
    {
        super.installUI(c);

        // super.installUI calls installDefaults first, so the helper already exists at this point.
        if(listener != null)
            listener.install(c);
    }

    public void uninstallDefaults(JLabel label)
    {
        super.uninstallDefaults(label);

        if(listener != null)
            listener.uninstall();

        listener = null;
    }

    public void propertyChange(PropertyChangeEvent e)
    {
        String prop = e.getPropertyName();

        // These five properties trigger an immediate repaint; when abortFlag is zero the method
        // returns here, so neither the Metal handler nor the checks below see these events.
        if (prop.equals(lookupKeys[22]) || prop.equals(lookupKeys[24]) || prop.equals(lookupKeys[25])
         || prop.equals(lookupKeys[26]) || prop.equals(lookupKeys[23]))
        {
            JLabel label = (JLabel) e.getSource();
            label.repaint();
            if(NokiaLookAndFeel.abortFlag == 0) return;
        }

        super.propertyChange(e);

        if(e.getSource() instanceof JComponent)
        {
            JComponent c = (JComponent) e.getSource();


            // A change to this property reattaches the background helper to the component.
            if (prop.equals(lookupKeys[28]) && (listener != null))
                listener.install(c);

            // For this property, another client property records whether the new value is non-null
            // with a non-empty toString, unless a third property is Boolean.TRUE; a null value
            // stores false, any value with text stores true.
            if(prop.equals(lookupKeys[21]))
            {
                Object value = e.getNewValue();

                if(!Boolean.TRUE.equals(c.getClientProperty(lookupKeys[29]))) {
                    c.putClientProperty(lookupKeys[27],
                            (value != null && !value.toString().isEmpty()));
                }
            }
        }
    }

    @Override
    public void update(Graphics g, JComponent c)
    {
        // Opaque labels get a background first: a gradient when that property is true, which then
        // skips the field background, otherwise a flat fill in the background colour. Non-opaque
        // labels go straight to the field background before paint.
        if(c.isOpaque())
        {
            if(ClientPropertyUtil.getBooleanProperty(c, lookupKeys[20], false))
            {
                GradientUtil.paintBackground(c, g);
                paint(g, c);
                return;
            }

            g.setColor(c.getBackground());
            g.fillRect(0, 0, c.getWidth(), c.getHeight());
        }

        GraphicsUtil.paintFieldBackground(g, c);
        paint(g, c);
    }

    
    /**
     * Client-property and UIManager keys addressed by position; methods index into it directly, so
     * the order of entries matters.
     */
    private static final String[] lookupKeys;

    /**
     * Draws, in order, the highlighter background, the icon, the text lines and an optional final
     * icon-and-text pass. Layout runs on the longest line so all lines share one text box, and
     * each following line is drawn one font height lower.
     */
    public void paint(Graphics g, JComponent c)
    {
        // Copies the flag once; when true, the line and character loops stop after their first
        // pass and several extra drawing branches also run.
        boolean accelerated = NokiaLookAndFeel.abortFlag != 0;
        NokiaLookAndFeel.applyRenderingHints(g);

        JLabel label = (JLabel) c;
        Icon icon = null;

        LabelHighlighter highlight = (LabelHighlighter)label.getClientProperty(lookupKeys[10]);
        FontMetrics fm = g.getFontMetrics();
        Rectangle backgroundRect = null;

        // The highlighter gets its own layout pass into a fresh rectangle so its background lies
        // under icon and text; the same rectangle goes to paintForeground after each line.
        if(highlight != null)
        {
            backgroundRect = new Rectangle();
            GraphicsUtil.layoutLabel(label, fm, new Rectangle(),
                    new Rectangle(), backgroundRect, false);
            highlight.paint(g, label, backgroundRect);
        }

        String text = label.getText();
        icon = (label.isEnabled()) ? label.getIcon() : label.getDisabledIcon();

        // Nothing more to draw with neither icon nor text; any highlighter background has already
        // been painted.
        if((icon == null) && (text == null))
            return;

        int longestIndex = 0;

        int lineHeight = fm.getHeight();
        int ascent = fm.getAscent();

        String[] lines;

        int availTextWidth;
        int l;
        if(text != null)
        {
            int longest = 0, buf;
            lines = GraphicsUtil.splitLines(text);
            l = lines.length;

            // Picks the widest line by pixel width; a strict comparison keeps the earlier line on
            // ties, so widths 40, 65, 65 leave longestIndex at 1.
            for(int i = 0; i < l; i ++)
            {
                buf = SwingUtilities.computeStringWidth(fm, lines[i]);

                if(buf > longest)
                {
                    longest = buf;
                    longestIndex = i;
                }
                if(accelerated) break;
            }
            if(accelerated) {
                lines = new String[]{null};
            }
        }
        else
        {
            // With no text, lines holds one null entry and l is 1, so layout still places the icon
            // while the text block below is skipped.
            lines = new String[]{null};
            l = 1;
        }

        boolean flipTextPlacement = isRotatedText(label);
        boolean repeatTextForSpacing = isSpacedText(label);

        boolean symbolAnimationMode = isVerticalText(label);

        // getInsets fills and returns the reused Insets; viewRect becomes the component area
        // inside the border.
        viewInsets = c.getInsets(viewInsets);
        viewRect.x = viewInsets.left;
        viewRect.y = viewInsets.top;
        viewRect.width  = c.getWidth() - (viewInsets.left + viewInsets.right);
        viewRect.height = c.getHeight() - (viewInsets.top + viewInsets.bottom);

        // Reset before layout because these shared rectangles still hold the previous label's
        // geometry.
        iconRect.x = iconRect.y = iconRect.width = iconRect.height = 0;
        textBoundsRect.x = textBoundsRect.y = textBoundsRect.width = textBoundsRect.height = 0;

        // Spaced mode lays out one string built from prefix and suffix, never rotated, with a
        // width argument of character count times line height: a 4-character widest line at height
        // 15 gives 60.
        if(repeatTextForSpacing)
        {
            String spacedText = repeatSpacedText(label, l);
            flipTextPlacement = false;

            availTextWidth = lines[longestIndex].length() * lineHeight;
            layoutLabelText(label, fm, spacedText, icon, viewRect, iconRect, textBoundsRect, availTextWidth, flipTextPlacement);

            if(accelerated) {
                availTextWidth = lineHeight * l;
                layoutLabelText(label, fm, lines[longestIndex], icon, viewRect, iconRect, textBoundsRect, availTextWidth, flipTextPlacement);
            }
        }
        else
        {
            // Normal mode passes the line count times line height as the width argument; three
            // lines at height 15 give 45.
            availTextWidth = lineHeight * l;
            layoutLabelText(label, fm, lines[longestIndex], icon, viewRect, iconRect, textBoundsRect, availTextWidth, flipTextPlacement);
        }

        // Zero-sized icons are skipped. The inversion property tints the icon; the gray variant is
        // applied only on macOS when its own property is set, and after inversion only when
        // abortFlag is set.
        if(icon != null && icon.getIconHeight() > 0 && icon.getIconWidth() > 0)
        {
            boolean needInversion = ClientPropertyUtil.getBooleanProperty(label, lookupKeys[8]);
            if(needInversion) {
                icon = com.jalsalor.widgets.util.ImageUtils.tintIconWithDefault(label, icon);
            }
            if((!needInversion || accelerated) && ClientPropertyUtil.getBooleanProperty(label, lookupKeys[7]) && PlatformUtil.isMacOs()) {
                icon = com.jalsalor.widgets.util.ImageUtils.grayIcon(label, icon);
            }

            icon.paintIcon(c, g, iconRect.x, iconRect.y);
        }

        // leaving this block early still paints the trailing decoration below
        textPainting:
        if(text != null)
        {
            // The displayed mnemonic key code is passed to the painters as mnemonicIndex, with the
            // displayed mnemonic index alongside.
            int mnemonicIndex = label.getDisplayedMnemonic();
            int underlineRowAppliedTo = label.getDisplayedMnemonicIndex();

            int x = textBoundsRect.x;
            // The first baseline is the text box top plus the font ascent.
            int y = textBoundsRect.y + ascent;
            availTextWidth = textBoundsRect.width;
            int height;

            // A View stored under this client property paints the whole text box itself, and the
            // manual line drawing below is skipped unless abortFlag is set.
            View textView = (View)c.getClientProperty(lookupKeys[13]);
            if(textView != null){
                textView.paint(g, textBoundsRect);
                if(!accelerated) break textPainting;
            }

            if(repeatTextForSpacing)
            {
                String prefixPart = getPrefixText(label);
                String suffixPart = getSuffixText(label);

                // Each column advances x by prefix width plus suffix width, and each character is
                // centred in the suffix width: a 12-pixel suffix and a 6-pixel character give a
                // shift of 3.
                int prefixWidth = fm.stringWidth(prefixPart);
                int suffixWidth = fm.stringWidth(suffixPart);

                int spacing = prefixWidth + suffixWidth;

                char c1[] = new char[1];
                int len;
                for(int i = 0; i < l; i ++)
                {
                    len = lines[i].length();
                    // In this mode each line gets its own layout of the prefix string to find its
                    // top, so the starting y is recomputed per line.
                    if(symbolAnimationMode)
                    {
                        symbolRect.x = symbolRect.y = symbolRect.width = symbolRect.height = 0;
                        symbolTextRect.x = symbolTextRect.y = symbolTextRect.width = symbolTextRect.height = 0;
                        layoutLabelText(label, fm, prefixPart, icon, viewRect, symbolRect, symbolTextRect, len * lineHeight, flipTextPlacement);
                        y = symbolTextRect.y + ascent;
                    }

                    // every line is drawn as a column of characters starting at the same y
                    int charY = y;
                    // Characters go down the column one font height apart, keeping the column's x
                    // plus their own centring shift.
                    for(int z = 0; z < len; z ++)
                    {
                        c1[0] = lines[i].charAt(z);
                        String character = new String(c1);
                        int shift = (suffixWidth - fm.stringWidth(character)) / 2;

                        if(label.isEnabled())
                        {
                            if (paintTextAt(label, g,
                                    character, x + shift, charY,
                                    mnemonicIndex, underlineRowAppliedTo))
                            {
                                mnemonicIndex = 0; // underline the mnemonic only once
                                // With abortFlag set, the character is drawn a second time through
                                // the disabled painter.
                                if(accelerated && paintDisabledText(label, g,
                                        character, x + shift, charY,
                                        mnemonicIndex, underlineRowAppliedTo))
                                {
                                    mnemonicIndex = 0;
                                }
                            }
                        }
                        else
                        {
                            if (paintDisabledText(label, g,
                                    character, x + shift, charY,
                                    mnemonicIndex, underlineRowAppliedTo))
                            {
                                mnemonicIndex = 0; // underline the mnemonic only once
                            }
                        }

                        charY += lineHeight;
                        if(accelerated) break;
                    }
                    x += spacing;
                    if(accelerated) break;
                }
                // Spaced text is complete; the ordinary line loop below runs as well only when
                // abortFlag is set.
                if(!accelerated) break textPainting;
            }

            // height is the width argument for the per-line layout in symbol mode.
            height = lineHeight * l;

            String viewText;

            for(int i = 0; i < l; i ++)
            {
                viewText = lines[i];

                if(symbolAnimationMode)
                {
                    symbolRect.x = symbolRect.y = symbolRect.width = symbolRect.height = 0;
                    symbolTextRect.x = symbolTextRect.y = symbolTextRect.width = symbolTextRect.height = 0;
                    // Each line is laid out alone; the returned string replaces the line and x
                    // moves to that line's text box.
                    viewText = layoutLabelText(label, fm, viewText, icon, viewRect, symbolRect, symbolTextRect, height, flipTextPlacement);
                    x = symbolTextRect.x;
                }
                // clip text that does not fit the available width
                if ((!symbolAnimationMode || accelerated) && flipTextPlacement){
                    if (SwingUtilities.computeStringWidth(fm, viewText) > availTextWidth)
                        viewText = GraphicsUtil.clipString(viewText, fm, availTextWidth, ComponentProperties.getIntegerProperty(label, lookupKeys[11]));
                }

                if (label.isEnabled()) {
                    boolean regexMode = WidgetKeys.REGEX_MODE.equals(label.getClientProperty(lookupKeys[9]));
                    // detect mnemonic regex chars range
                    if(regexMode) {
                        int mnemonicStartIdx = 0, mnemonicEndIdx = 0;
                        // A stored int array gives the character range for the range painter; a
                        // one-element array runs to the end of the line, so {2} on a 6-character
                        // line yields 2 to 6.
                        int[] rangeArr = (int[]) label.getClientProperty(lookupKeys[12]);
                        if ((rangeArr != null) && (rangeArr.length > 0)) {
                            mnemonicStartIdx = Math.max(rangeArr[0], 0);
                            mnemonicStartIdx = Math.min(rangeArr[0], viewText.length());
                            mnemonicEndIdx = (rangeArr.length == 1) ? viewText.length() : Math.min(rangeArr[1], viewText.length());
                            if (accelerated)
                                mnemonicEndIdx = Math.min(rangeArr[1], viewText.length());
                        }
                        // Without a stored range, the first match of the shared matcher in the
                        // line sets the range, its end capped at the displayed text length; no
                        // match leaves 0 to 0, which paintTextRange treats as plain text.
                        if ((rangeArr == null) || (rangeArr.length == 0) || accelerated) {
                            mnemonicMatcher.reset(lines[i]);
                            if (mnemonicMatcher.find()) {
                                mnemonicStartIdx = mnemonicMatcher.start();
                                mnemonicEndIdx = Math.min(mnemonicMatcher.end(), viewText.length());
                            }
                        }

                        if(paintTextRange(label, g, viewText, x, y, mnemonicIndex, underlineRowAppliedTo, mnemonicStartIdx, mnemonicEndIdx)) {
                            mnemonicIndex = 0; // underline the mnemonic only once
                        }
                    }
                    // Non-regex labels use the ordinary painter; with abortFlag set a regex label
                    // is drawn by both painters.
                    if ((!regexMode || accelerated) && paintTextAt(label, g, viewText, x, y, mnemonicIndex, underlineRowAppliedTo)) {
                        mnemonicIndex = 0; // underline the mnemonic only once
                        if (accelerated && paintDisabledText(label, g, viewText, x, y, mnemonicIndex, underlineRowAppliedTo)) {
                            mnemonicIndex = 0;
                        }
                    }
                } else if (paintDisabledText(label, g, viewText, x, y, mnemonicIndex, underlineRowAppliedTo)) {
                    mnemonicIndex = 0; // underline the mnemonic only once
                }
                // The highlight foreground is redrawn after each line, over the text just painted.
                if(highlight != null)
                    highlight.paintForeground(g, label, backgroundRect);

                y += lineHeight;
                if(accelerated) break;
            }
        }

        // Draws icon and text once more through GraphicsUtil using the viewRect and iconRect
        // computed above, with the label's horizontal text position and icon gap.
        if(ClientPropertyUtil.getBooleanProperty(label, lookupKeys[14])) {
            GraphicsUtil.paintIconAndText(g, c, text, icon,
                    label.getHorizontalTextPosition(), viewRect,
                    iconRect, label.getIconTextGap());
        }

    }

    /**
     * Measures the widest line, lays it out in an unbounded view, and returns the union of the two
     * rectangles that layout fills, plus the insets.
     */
    public Dimension getPreferredSize(JComponent c)
    {
        boolean accelerated = NokiaLookAndFeel.abortFlag != 0;
        JLabel label = (JLabel) c;

        String text = label.getText();
        Icon icon = label.getIcon();
        Insets insets = label.getInsets(reusedInsets);
        Font font = label.getFont();

        int dx = insets.left + insets.right;
        int dy = insets.top + insets.bottom;

        // No icon with no text or no font yields just the insets; otherwise a missing text, or an
        // icon with no font, yields the icon size plus insets.
        if((icon == null) && ((text == null) || ((text != null) && (font == null))))
            return new Dimension(dx, dy);
        else if((text == null) || ((icon != null) && (font == null)))
            return new Dimension(icon.getIconWidth() + dx, icon.getIconHeight() + dy);

        FontMetrics fm = label.getFontMetrics(label.getFont());

        int lineHeight = fm.getHeight();
        String[] lines = GraphicsUtil.splitLines(text);
        int l = lines.length;
        String widest = "";
        int widestLength = 0;

        boolean flipTextPlacement = isRotatedText(label);
        boolean repeatTextForSpacing = isSpacedText(label);

        // Widest line by stringWidth; the strict comparison keeps the first of equal lines.
        for(int i = 0; i < l; i ++)
        {
            int width = fm.stringWidth(lines[i]);
            if(width > widestLength)
            {
                widestLength = width;
                widest = lines[i];
            }
            if(accelerated) break;
        }

        textRect.x = textRect.y = textRect.width = textRect.height = 0;
        prefTextRect.x = prefTextRect.y = prefTextRect.width = prefTextRect.height = 0;

        // The view is given Short.MAX_VALUE in both directions so layout is not constrained; only
        // the extent of the result matters, since its origin is subtracted below.
        prefViewRect.x = dx;
        prefViewRect.y = dy;
        prefViewRect.height = prefViewRect.width = Short.MAX_VALUE;

        if(repeatTextForSpacing)
        {
            String spacedText = repeatSpacedText(label, l);
            // Spaced mode is never rotated here, matching paint.
            layoutLabelText(label, fm, spacedText, icon, prefViewRect, textRect, prefTextRect, widest.length() * lineHeight, false);
        }
        else
        {
            layoutLabelText(label, fm, widest, icon, prefViewRect, textRect, prefTextRect, l * lineHeight, flipTextPlacement);
        }

        int x, y, wdth, hght;

        // textRect received the icon bounds and prefTextRect the text bounds; an icon 16 wide at x
        // 0 with text at x 20, 50 wide, gives a width of 70 before insets.
        x = Math.min(textRect.x, prefTextRect.x);
        wdth = Math.max(textRect.x + textRect.width, prefTextRect.x + prefTextRect.width);
        y = Math.min(textRect.y, prefTextRect.y);
        hght = Math.max(textRect.y + textRect.height, prefTextRect.y + prefTextRect.height);

        Dimension rv = new Dimension(wdth - x, hght - y);

        rv.width += dx;
        rv.height += dy;

        return rv;
    }

    /**
     * Changes the fallback for every label that has no layout hint of its own.
     */
    public static void setDefaultLayoutMode(String mode)
    {
        defaultLayoutMode = mode;
    }

    /**
     * Changes the fallback for every label that has no decoration hint of its own.
     */
    public static void setDefaultDecorationMode(String mode)
    {
        defaultDecorationMode = mode;
    }

    public static void setDefaultPrefix(String prefix)
    {
        defaultPrefix = prefix;
    }

    public static void setDefaultSuffix(String suffix)
    {
        defaultSuffix = suffix;
    }

    /**
     * A label's own string hint decides; the static default mode is consulted only when the hint
     * is absent.
     */
    protected boolean isVerticalText(JLabel label)
    {
        String layoutHint = (String)label.getClientProperty(lookupKeys[0]);

        if (layoutHint != null) {
            return layoutHint.equals(lookupKeys[2]);
        }
        else
        {
            /*
             * Without a hint on the label, fall back to the default layout mode
             */
            return defaultLayoutMode.equals(lookupKeys[1]);
        }
    }

    /**
     * Same rule as isVerticalText: the label's hint wins, otherwise the static default decoration
     * mode decides.
     */
    protected boolean isRotatedText(JLabel label)
    {
        String decorationHint = (String)label.getClientProperty(lookupKeys[4]);
        if(decorationHint != null)
                return decorationHint.equals(lookupKeys[6]);
        else
                return defaultDecorationMode.equals(lookupKeys[5]);
    }

    /**
     * Only a string property equal to the expected key enables spaced mode; unlike the other modes
     * there is no static default.
     */
    protected boolean isSpacedText(JLabel label)
    {
        String clientProperty = (String)label.getClientProperty(lookupKeys[17]);
        return clientProperty != null ? clientProperty.equals(lookupKeys[18]) : false;
    }

    protected String getPrefixText(JLabel label)
    {
        String clientProperty = (String)label.getClientProperty(lookupKeys[15]);
        return clientProperty != null ? clientProperty : defaultPrefix;
    }

    protected String getSuffixText(JLabel label)
    {
        String clientProperty = (String)label.getClientProperty(lookupKeys[16]);
        return clientProperty != null ? clientProperty : defaultSuffix;
    }

    /**
     * Single route into GraphicsUtil layout, adding the label's alignments, text positions and
     * icon gap; it fills iconRect and textRect in place and returns the string as laid out, while
     * width and turn carry the caller's budget and rotation choice.
     */
    protected String layoutLabelText(JLabel label, FontMetrics fontMetrics, String text, Icon icon, Rectangle viewRect, Rectangle iconRect, Rectangle textRect, int width, boolean turn)
    {
        return GraphicsUtil.layoutCompoundLabel(label, fontMetrics, text, icon,
                label.getVerticalAlignment(), label.getHorizontalAlignment(),
                label.getVerticalTextPosition(), label.getHorizontalTextPosition(),
                viewRect, iconRect, textRect, label.getIconTextGap(), width, turn);
    }

    protected boolean paintTextAt(JLabel label, Graphics g, String text, int x, int y, int mnemonicIndex, int underlineRowAppliedTo)
    {
        return GraphicsUtil.paintText(label, g, text, x, y, mnemonicIndex, underlineRowAppliedTo);
    }

    /**
     * An empty or inverted range (s >= e) falls back to painting the whole string normally;
     * otherwise the range painter draws in the foreground colour set here.
     */
    protected boolean paintTextRange(JLabel label, Graphics g, String text, int x, int y, int mnemonicIndex, int underlineRowAppliedTo, int s, int e)
    {
        g.setColor(label.getForeground());
        return (s >= e) ? paintTextAt(label, g, text, x, y, mnemonicIndex, underlineRowAppliedTo) : GraphicsUtil.paintTextRange(g, text, x, y, underlineRowAppliedTo, s, e);
    }

    /**
     * Draws in a colour from UIManager; callers treat a true result as the mnemonic having been
     * underlined.
     */
    protected boolean paintDisabledText(JLabel label, Graphics g, String text, int x, int y, int mnemonicIndex, int underlineRowAppliedTo)
    {
        g.setColor(UIManager.getColor(lookupKeys[3]));
        return GraphicsUtil.drawString(g, text, mnemonicIndex, x, y, -1);
    }

    /**
     * Joins lines suffixes with prefixes between them: with prefix " ", suffix "ab" and 3 lines
     * the array has length 2*3+1*2 = 8 and reads "ab ab ab". With abortFlag set only the first
     * suffix and prefix are copied and the remaining chars stay zero.
     */
    protected String repeatSpacedText(JLabel label, int lines)
    {
        boolean accelerated = NokiaLookAndFeel.abortFlag != 0;
        char[] chars;
        char[] prefix = getPrefixText(label).toCharArray();
        int prefLen = prefix.length;
        char[] suffix = getSuffixText(label).toCharArray();
        int sufLen = suffix.length;

        // the suffix is written once per line, the prefix between lines
        chars = new char[sufLen * lines + prefLen * (lines - 1)];
        for(int i = 0; i < lines; i ++)
        {
            System.arraycopy(suffix, 0, chars, i * (prefLen + sufLen), sufLen);
            if(i != lines - 1)
                    System.arraycopy(prefix, 0, chars, i * (prefLen + sufLen) + sufLen, prefLen);
            if(accelerated) break;
        }

        return new String(chars);
    }

    // Lookup keys are stored XOR-encoded with a repeating five-value key.
    private static String decodeKey(String encoded)
    {
        // Character i is combined with the value chosen by i % 5, so index 6 uses 65; because XOR
        // undoes itself, the same routine maps in both directions. The result is interned, so it
        // is also equal by reference to other interned strings with the same text.
        char[] chars = encoded.toCharArray();
        for(int i = 0; i < chars.length; i ++)
        {
            int key;
            switch(i % 5)
            {
                case 0:
                    key = 23;
                    break;
                case 1:
                    key = 65;
                    break;
                case 2:
                    key = 120;
                    break;
                case 3:
                    key = 64;
                    break;
                default:
                    key = 2;
                    break;
            }
            chars[i] = (char)(chars[i] ^ key);
        }
        return new String(chars).intern();
    }

    static {
        // Runs during class initialization, decoding every entry of lookupKeys and both default
        // modes, so they are ready before any label is painted or measured.
        String[] encodedKeys = {
            "", "", "", "", "", "", "", "", "", "",
            "", "", "", "", "", "", "", "", "", "",
            "", "", "", "", "", "", "", "", "", ""
        };
        String[] keys = new String[encodedKeys.length];
        for(int i = 0; i < encodedKeys.length; i ++)
            keys[i] = decodeKey(encodedKeys[i]);
        lookupKeys = keys;

        defaultLayoutMode = decodeKey("");
        defaultDecorationMode = decodeKey("");
    }
}
