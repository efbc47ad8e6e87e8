/*
 * Extends JLabel with type tagging, regex-based text highlighting and font adjustments. Static
 * factories create labels and tag them either by putting a label-type constant under a client
 * property or through ComponentUtil.applyLabelType. Every constructor chains to the three-argument
 * one, which sets a Boolean client property on each instance. highlightText builds a
 * case-insensitive pattern from the search text and passes each match range through
 * highlightRangeDefault to GraphicsUtil.highlightRange. Settings are mostly kept as client
 * properties keyed by a static string table, and the static renderCount, shared by all labels,
 * changes how highlightText starts its search.
 */
package com.nokia.widgets.labels;

import com.nokia.laf.util.GraphicsUtil;
import com.nokia.widgets.LabelConstants;
import com.nokia.widgets.labels.highlight.LabelHighlighter;
import com.nokia.widgets.util.ColorDefaults;
import com.nokia.widgets.util.ComponentUtil;

import java.awt.Color;
import java.awt.Font;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.swing.Icon;
import javax.swing.JLabel;
import javax.swing.SwingConstants;

public class HighlightLabel extends JLabel {
    /**
     * Null makes highlightRangeDefault fall back to ColorDefaults.getHighlightColor().
     */
    private Color highlightColor;

    /**
     * Shared by every instance and subclass; TimerLabel increments it while render counting is on.
     */
    public static int renderCount = 0;

    /**
     * Create a new HighlightLabel q Label.
     */
    public static HighlightLabel createQLabel(String text) {
        // Tags through a client property directly, unlike the J to P factories, which go through
        // setLabelType.
        HighlightLabel highLightLabel = new HighlightLabel(text);
        highLightLabel.putClientProperty(strings[9], LabelConstants.Q_LABEL);
        return highLightLabel;
    }

    /**
     * Create a new HighlightLabel r Label.
     */
    public static HighlightLabel createRLabel(String text) {
        HighlightLabel highLightLabel = new HighlightLabel(text);
        highLightLabel.putClientProperty(strings[10], LabelConstants.R_LABEL);
        return highLightLabel;
    }

    /**
     * Create a new HighlightLabel f Label.
     */
    public static HighlightLabel createFLabel(String text) {
        HighlightLabel highLightLabel = new HighlightLabel(text);
        highLightLabel.putClientProperty(strings[6], LabelConstants.F_LABEL);
        return highLightLabel;
    }

    /**
     * Create a new HighlightLabel G Label.
     */
    public static HighlightLabel createGLabel(String text) {
        HighlightLabel highLightLabel = new HighlightLabel(text);
        highLightLabel.putClientProperty(strings[3], LabelConstants.G_LABEL);
        return highLightLabel;
    }

    /**
     * Create a new HighlightLabel i Label.
     */
    public static HighlightLabel createILabel(String text) {
        HighlightLabel highLightLabel = new HighlightLabel(text);
        highLightLabel.putClientProperty(strings[7], LabelConstants.I_LABEL);
        return highLightLabel;
    }

    public static HighlightLabel createEmptyGLabel() {
        // Empty text gives a tagged label that can be filled in later with setText.
        return HighlightLabel.createGLabel("");
    }

    public static HighlightLabel createEmptyFLabel() {
        return HighlightLabel.createFLabel("");
    }

    public static HighlightLabel createEmptyILabel() {
        return HighlightLabel.createILabel("");
    }

    public static HighlightLabel createEmptyLabel() {
        // newLabel sets no label type, so this label is untagged.
        return HighlightLabel.newLabel("");
    }

    public static HighlightLabel newLabel(String aString) {
        return new HighlightLabel(aString);
    }

    /**
     * Create a new HighlightLabel j Label.
     */
    public static HighlightLabel createEmptyJLabel() {
        return HighlightLabel.createJLabel("");
    }

    /**
     * Create a new HighlightLabel j Label.
     */
    public static HighlightLabel createJLabel(String text) {
        HighlightLabel highLightLabel = new HighlightLabel(text);
        // ComponentUtil.applyLabelType applies the type and its styling to this label.
        highLightLabel.setLabelType(LabelConstants.J_LABEL);
        return highLightLabel;
    }

    /**
     * Create a new HighlightLabel k Label.
     */
    public static HighlightLabel createEmptyKLabel() {
        return HighlightLabel.createKLabel("");
    }

    /**
     * Create a new HighlightLabel k Label.
     */
    public static HighlightLabel createKLabel(String text) {
        HighlightLabel highLightLabel = new HighlightLabel(text);
        highLightLabel.setLabelType(LabelConstants.K_LABEL);
        return highLightLabel;
    }

    /**
     * Create a new HighlightLabel l Label.
     */
    public static HighlightLabel createEmptyLLabel() {
        return HighlightLabel.createLLabel("");
    }

    /**
     * Create a new HighlightLabel l Label.
     */
    public static HighlightLabel createLLabel(String text) {
        HighlightLabel highLightLabel = new HighlightLabel(text);
        highLightLabel.setLabelType(LabelConstants.L_LABEL);
        return highLightLabel;
    }

    /**
     * Create a new HighlightLabel m Label.
     */
    public static HighlightLabel createEmptyMLabel() {
        return HighlightLabel.createMLabel("");
    }

    /**
     * Create a new HighlightLabel m Label.
     */
    public static HighlightLabel createMLabel(String text) {
        HighlightLabel highLightLabel = new HighlightLabel(text);
        highLightLabel.setLabelType(LabelConstants.M_LABEL);
        return highLightLabel;
    }

    /**
     * Create a new HighlightLabel n Label.
     */
    public static HighlightLabel createEmptyNLabel() {
        return HighlightLabel.createNLabel("");
    }

    /**
     * Create a new HighlightLabel n Label.
     */
    public static HighlightLabel createNLabel(String text) {
        HighlightLabel highLightLabel = new HighlightLabel(text);
        highLightLabel.setLabelType(LabelConstants.N_LABEL);
        return highLightLabel;
    }

    /**
     * Create a new HighlightLabel o Label.
     */
    public static HighlightLabel createEmptyOLabel() {
        return HighlightLabel.createOLabel("");
    }

    /**
     * Create a new HighlightLabel o Label.
     */
    public static HighlightLabel createOLabel(String text) {
        HighlightLabel highLightLabel = new HighlightLabel(text);
        highLightLabel.setLabelType(LabelConstants.O_LABEL);
        return highLightLabel;
    }

    /**
     * Create a new HighlightLabel p Label.
     */
    public static HighlightLabel createEmptyPLabel() {
        return HighlightLabel.createPLabel("");
    }

    /**
     * Create a new HighlightLabel p Label.
     */
    public static HighlightLabel createPLabel(String text) {
        // The text is upper-cased before construction, so it must be non-null here; later setText
        // calls are not upper-cased.
        HighlightLabel highLightLabel = new HighlightLabel(text.toUpperCase());
        highLightLabel.setLabelType(LabelConstants.P_LABEL);
        return highLightLabel;
    }

    public HighlightLabel(String text, Icon icon, int horizontalAlignment) {
        super(text, icon, horizontalAlignment);
        // Every constructor reaches this one, so each instance carries this Boolean.TRUE client
        // property.
        putClientProperty(strings[15], Boolean.TRUE);
    }

    public HighlightLabel(String text, int horizontalAlignment) {
        this(text, null, horizontalAlignment);
    }

    public void setOffsetForeground(Color color) {
        // Kept as a client property; passing null removes the entry, per
        // JComponent.putClientProperty.
        putClientProperty(strings[4], color);
    }

    public Color getOffsetForeground() {
        return (Color) getClientProperty(strings[5]);
    }

    /**
     * Returns true when at least one range was highlighted; null or empty text clears all
     * highlights and returns false. Otherwise the search text is rewritten with replaceAll using
     * table entries, then both the pattern and the label text are lower-cased. If the rewrite
     * leaves "Ab" unchanged, searching it in "xaBy" highlights 1 to 3. The label text must be
     * non-null, and the rewritten text must be a valid regex, or Pattern.compile throws
     * PatternSyntaxException.
     */
    public boolean highlightText(String text) {
        // a non-zero render count skips the first search
        boolean render = false;
        if (renderCount != 0) {
            render = true;
        }
        boolean matchFound = false;

        String findStr = null;
        if (text != null && text.length() > 0) {
            findStr = text.replaceAll(strings[1], strings[2]);
        }

        if (findStr == null) {
            clearHighlights();
            repaint();
            return matchFound;
        }
        Matcher matcher = Pattern.compile(findStr.toLowerCase()).matcher(getText().toLowerCase());
        // Each find resumes after the previous match, so every non-overlapping match is
        // highlighted once.
        while (render || matcher.find()) {
            render = false;
            highlightRangeDefault(matcher.start(), matcher.end());
            matchFound = true;
        }

        // Repaints even when nothing matched.
        repaint();

        return matchFound;
    }

    public HighlightLabel(String text) {
        this(text, null, SwingConstants.LEADING);
    }

    public HighlightLabel(Icon image, int horizontalAlignment) {
        this(null, image, horizontalAlignment);
    }

    public HighlightLabel(Icon image) {
        this(null, image, SwingConstants.CENTER);
    }

    public HighlightLabel() {
        this("", null, SwingConstants.LEADING);
    }

    public void setHighlightColor(Color color) {
        highlightColor = color;
        repaint();
    }

    public void highlightRange(int start, int end, Color color) {
        GraphicsUtil.highlightRange(this, start, end, color);
        repaint();
    }

    public void highlightRangeDefault(int start, int end) {
        // A per-label colour wins; otherwise the shared default is used.
        Color color = highlightColor != null ? highlightColor : ColorDefaults.getHighlightColor();
        highlightRange(start, end, color);
    }

    public void clearHighlights() {
        LabelHighlighter highlighter = (LabelHighlighter) getClientProperty(strings[8]);
        // With no highlighter set there is nothing to clear and no repaint.
        if (highlighter != null) {
            highlighter.removeAllHighlights();
            repaint();
        }
    }

    /**
     * Returns the Highlighter of this HighlightLabel.
     * 
     * @return Highlighter
     */
    public LabelHighlighter getHighlighter() {
        return (LabelHighlighter) getClientProperty(strings[14]);
    }

    public void setHighlighter(LabelHighlighter highlighter) {
        putClientProperty(strings[0], highlighter);
    }

    /**
     * Set this label to be one of the specific label types.
     * 
     * @param labelType
     *            ComponentUtil label type.
     */
    public void setLabelType(Integer labelType) {
        // Both storing and styling are left to ComponentUtil; getLabelType reads the type back
        // from there.
        ComponentUtil.applyLabelType(labelType, this);
    }

    /**
     * Changes the size of the text in the label while maintaining all other styling.
     * 
     * @param textSize
     *            the new font size
     */
    public void setLabelTextSize(float textSize) {
        Font font = getFont();
        // deriveFont(float) keeps the family and style and changes only the size.
        setFont(font.deriveFont(textSize));
    }

    /**
     * Changes the bold state in the label while maintaining all other styling.
     */
    public void setLabelTextBold() {
        Font font = getFont();
        int originalFontStyle = font.getStyle();
        // OR keeps the existing style bits: ITALIC (2) | BOLD (1) gives 3, which is bold italic.
        setFont(font.deriveFont(originalFontStyle | Font.BOLD));
    }

    public Integer getLabelType() {
        return ComponentUtil.getLabelType(this);
    }

    /**
     * Turns the auto tooltip on or off.
     * 
     * @param autoTooltip
     *            On or off
     */
    public void setAutoTooltipEnabled(boolean autoTooltip) {
        // Autoboxed to Boolean for the client property map.
        putClientProperty(strings[13], autoTooltip);
    }

    public void setTextClipOrientation(int clipDirection) {
        putClientProperty(strings[16], clipDirection);
    }

    public void setRangeTextIndex(int[] rangeIndex) {
        putClientProperty(strings[11], LabelConstants.I_LABEL);
        putClientProperty(strings[12], rangeIndex);
    }

    public void setRangeTextIndex(int rangeIndex) {
        // A single index is wrapped in a one-element array.
        setRangeTextIndex(new int[] { rangeIndex });
    }

    private static final String strings[] = { decode(""), decode(""), decode(""), decode(""),
            decode(""), decode(""), decode(""), decode(""), decode(""), decode(""), decode(""),
            decode(""), decode(""), decode(""), decode(""), decode(""), decode("") };

    /**
     * Reverses the XOR scrambling of a string table entry.
     */
    private static String decode(String encoded) {
        char[] chars = encoded.toCharArray();
        int index = 0;
        do {
            int key;
            switch (index % 5) {
            case 0:
                key = 49;
                break;
            case 1:
                key = 4;
                break;
            case 2:
                key = 11;
                break;
            case 3:
                key = 83;
                break;
            default:
                key = 76;
                break;
            }
            chars[index] = (char) (chars[index] ^ key);
            index++;
        } while (index < chars.length);
        return new String(chars).intern();
    }
}
