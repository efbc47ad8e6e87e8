/*
 * A JLabel that keeps most of its styling, highlighting, tooltip and clipping state in client
 * properties rather than fields, under keys taken from a static array. Static factories build
 * labels with either a style property or a label type, which ComponentUtil applies. highlightText
 * compiles the search string as a lowercase regular expression and runs it over the lowercased
 * label text. It turns each match into a highlight range through GraphicsUtil.addHighlight, using
 * the label's own highlight color or the default one. The public static backup_updateCount is
 * shared with TimerLabel, which increments it, and highlightText reads it to pick its starting
 * state.
 */
package com.nokia.widgets.labels;

import com.nokia.laf.util.GraphicsUtil;
import com.nokia.widgets.LabelConstants;
import com.nokia.widgets.labels.highlight.HighlightPainter;
import com.nokia.widgets.util.ComponentUtil;
import com.nokia.widgets.util.HighlightDefaults;

import java.awt.Color;
import java.awt.Font;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.swing.Icon;
import javax.swing.JLabel;

/**
 * Label for highlighting text within the set String.
 *
 */
@SuppressWarnings("serial")
public class HighlightLabel extends JLabel {

    /**
     * When null, highlightRange falls back to HighlightDefaults.getHighlightColor().
     */
    private Color highlightColor;
    /**
     * Static, so every label shares it. TimerLabel.updateText increments it when
     * GraphicsUtil.trackTextUpdates is set, and highlightText reads it.
     */
    public static int backup_updateCount;

    private static final String[] strings;
    // decodes the client property keys used by this label
    static {

        // Seventeen client-property keys, filled once when the class loads. Each index is used by
        // the member that reads or writes that property.
        final String[] strings_local = new String[17];
        int i = 0;
        String value = "";
        while (true) {
                final char[] data = value.toCharArray();
                for (int j = 0, l = data.length; j < l; j++) {
                        int key;
                        switch (j % 5) {
                                case 0:
                                key = 117;
                                break;
                                case 1:
                                key = 117;
                                break;
                                case 2:
                                key = 86;
                                break;
                                case 3:
                                key = 31;
                                break;
                                default:
                                key = 125;
                                break;
                        }
                        data[j] ^= key;
                }
                strings_local[i] = new String(data).intern();
                // Index 16 is the last slot, so the loop ends after filling it.
                if (i == 16) {
                        break;
                }
                value = "";
                i = i + 1;
        }
        strings = strings_local;

    }

    /**
     * The style factories (primary, secondary, info, warning, highlighted) each store their
     * LabelConstants style under their own key. The type factories further down call setLabelType
     * instead.
     */
    public static HighlightLabel createPrimary(String string) {
        final HighlightLabel newHighlightLabel = new HighlightLabel(string);
        newHighlightLabel.putClientProperty(strings[0], LabelConstants.STYLE_PRIMARY);
        return newHighlightLabel;
    }

    public static HighlightLabel createSecondary(String string) {
        final HighlightLabel newHighlightLabel = new HighlightLabel(string);
        newHighlightLabel.putClientProperty(strings[8], LabelConstants.STYLE_SECONDARY);
        return newHighlightLabel;
    }

    public static HighlightLabel createInfo(String string) {
        final HighlightLabel newHighlightLabel = new HighlightLabel(string);
        newHighlightLabel.putClientProperty(strings[4], LabelConstants.STYLE_INFO);
        return newHighlightLabel;
    }

    public static HighlightLabel createWarning(String string) {
        final HighlightLabel newHighlightLabel = new HighlightLabel(string);
        newHighlightLabel.putClientProperty(strings[1], LabelConstants.STYLE_WARNING);
        return newHighlightLabel;
    }

    public static HighlightLabel createHighlighted(String string) {
        final HighlightLabel newHighlightLabel = new HighlightLabel(string);
        newHighlightLabel.putClientProperty(strings[13], LabelConstants.STYLE_HIGHLIGHT);
        return newHighlightLabel;
    }

    /**
     * The createEmpty* variants pass empty text to the matching factory.
     */
    public static HighlightLabel createEmptyWarning() {
        return createWarning("");
    }

    public static HighlightLabel createEmptyInfo() {
        return createInfo("");
    }

    public static HighlightLabel createEmptyHighlighted() {
        return createHighlighted("");
    }

    public static HighlightLabel createEmpty() {
        return createPlain("");
    }

    public static HighlightLabel createPlain(String string) {
        return new HighlightLabel(string);
    }

    public static HighlightLabel createEmptyTimer() {
        return createTimer("");
    }

    public static HighlightLabel createTimer(String string) {
        final HighlightLabel newHighlightLabel = new HighlightLabel(string);
        newHighlightLabel.setLabelType(LabelConstants.TYPE_TIMER);
        return newHighlightLabel;
    }

    public static HighlightLabel createEmptySmall() {
        return createSmall("");
    }

    public static HighlightLabel createSmall(String string) {
        final HighlightLabel newHighlightLabel = new HighlightLabel(string);
        newHighlightLabel.setLabelType(LabelConstants.TYPE_SMALL);
        return newHighlightLabel;
    }

    public static HighlightLabel createEmptyLarge() {
        return createLarge("");
    }

    public static HighlightLabel createLarge(String string) {
        final HighlightLabel newHighlightLabel = new HighlightLabel(string);
        newHighlightLabel.setLabelType(LabelConstants.TYPE_LARGE);
        return newHighlightLabel;
    }

    public static HighlightLabel createEmptyTitle() {
        return createTitle("");
    }

    public static HighlightLabel createTitle(String string) {
        final HighlightLabel newHighlightLabel = new HighlightLabel(string);
        newHighlightLabel.setLabelType(LabelConstants.TYPE_TITLE);
        return newHighlightLabel;
    }

    public static HighlightLabel createEmptySubtitle() {
        return createSubtitle("");
    }

    public static HighlightLabel createSubtitle(String string) {
        final HighlightLabel newHighlightLabel = new HighlightLabel(string);
        newHighlightLabel.setLabelType(LabelConstants.TYPE_SUBTITLE);
        return newHighlightLabel;
    }

    public static HighlightLabel createEmptyCaption() {
        return createCaption("");
    }

    public static HighlightLabel createCaption(String string) {
        final HighlightLabel newHighlightLabel = new HighlightLabel(string);
        newHighlightLabel.setLabelType(LabelConstants.TYPE_CAPTION);
        return newHighlightLabel;
    }

    public static HighlightLabel createEmptyUppercase() {
        return createUppercase("");
    }

    public static HighlightLabel createUppercase(String string) {
        // The text is uppercased once, with the default locale. Text set later through setText is
        // not uppercased, and a null string throws here.
        final HighlightLabel newHighlightLabel = new HighlightLabel(string.toUpperCase());
        newHighlightLabel.setLabelType(LabelConstants.TYPE_UPPERCASE);
        return newHighlightLabel;
    }

    public HighlightLabel(String text, Icon icon, int horizontalAlignment) {
        super(text, icon, horizontalAlignment);
        // Every constructor ends up here, so every label gets this property set to true.
        this.putClientProperty(strings[12], true);
    }

    public HighlightLabel(String text, int horizontalAlignment) {
        this(text, null, horizontalAlignment);
    }

    /**
     * Set the offset text foreground color.
     *
     *
     * @param color
     */
    public void setOffsetForeground(final Color color) {
        // Only stores the color and does not repaint.
        putClientProperty(strings[7], color);
    }

    public Color getOffsetForeground() {
        return (Color) getClientProperty(strings[11]);
    }

    /**
     * Highlights all text matches in this label with the highlight color.
     *
     * @param matchString Text to search and highlight.
     *
     * @return true if a match was found (ignoring case).
     *
     */
    public boolean highlightText(final String matchString) {
        // A null or empty match string clears the existing highlights, repaints and returns false.
        boolean foundResults = false;
        int updateCount = backup_updateCount;
        String searchString = null;
        if(matchString != null && matchString.length() > 0){
        	// The rewritten string is still compiled as a regular expression below, so any
        	// metacharacters left in it keep their regex meaning.
        	searchString = matchString.replaceAll(strings[3], strings[2]);
        }

        if (searchString == null) {
            clearHighlights();
            repaint();
            return foundResults;
        }

        // Matching ignores case because both the pattern and the text are lowercased, not through
        // a Pattern flag. Match offsets are then used as positions in the label text.
        final Pattern pattern = Pattern.compile(searchString.toLowerCase());
        final String value = getText().toLowerCase();

        Matcher matcher = pattern.matcher(value);

        // alternates between looking for the next match and highlighting it
        boolean findNext = updateCount == 0;
        // The loop alternates between a find step and a highlight step. When updateCount is zero
        // it starts with a find. For example, searching "ab" in "abcab" highlights [0,2) and [3,5)
        // and returns true.
        while (true) {
            if (findNext) {
                final boolean matchFound = matcher.find();
                if (!matchFound){
                	break;
                }
                else {
                    findNext = false;
                }
            } else {
                int start = matcher.start();
                int end = matcher.end();
                // Matcher.end is exclusive, so the range covers exactly the matched characters.
                highlightRange(start, end);
                foundResults = true;
                findNext = true;
            }
        }
        // Repaints even when nothing matched.
        repaint();

        return foundResults;
    }

    public void setHighlightColor(final Color color) {
        // The color is handed to each range as highlightRange adds it, so this affects highlights
        // added afterwards.
        highlightColor = color;
        repaint();
    }

    /**
     * This is used to highlight an area of text in this label.
     *
     * @param startPosition
     *            Start position of the highlight.
     * @param endPosition
     *            End position of the highlight.
     * @param color
     *            Highlight color
     */
    public void highlightRange(final int startPosition, final int endPosition, final Color color) {

        GraphicsUtil.addHighlight(this, startPosition, endPosition, color);
        repaint();
    }

    /**
     * This is used to highlight an area of text in this label.
     *
     * @param startPosition
     *            Start position of the highlight.
     * @param endPosition
     *            End position of the highlight.
     */
    public void highlightRange(final int startPosition, final int endPosition) {
        // Uses the label's own color if one is set, otherwise the shared default.
        highlightRange(startPosition, endPosition, highlightColor != null ? highlightColor : HighlightDefaults.getHighlightColor());
    }

    public void clearHighlights() {
        // If no painter is stored under this key, the method does nothing and does not repaint.
        final HighlightPainter highlighter = (HighlightPainter) getClientProperty(strings[14]);
        if (highlighter != null) {
            highlighter.removeAllHighlights();
            repaint();
        }

    }

    public HighlightPainter getHighlighter() {
        return (HighlightPainter) getClientProperty(strings[9]);
    }

    public void setHighlighter(final HighlightPainter highlighter) {
        putClientProperty(strings[15], highlighter);
    }

    public HighlightLabel(String text) {
        // 10 is SwingConstants.LEADING.
        this(text, null, 10);
    }

    public HighlightLabel(Icon icon, int horizontalAlignment) {
        this(null, icon, horizontalAlignment);
    }

    public HighlightLabel(Icon icon) {
        // 0 is SwingConstants.CENTER.
        this(null, icon, 0);
    }

    public HighlightLabel() {
        this("", null, 10);
    }

    /**
     * Sets the label type. The values are defined in the LabelConstants class.
     *
     * @param labelType the label type
     */
    public void setLabelType(Integer labelType) {
        // Applying and reading the type both go through ComponentUtil, so getLabelType returns
        // whatever that utility recorded.
        ComponentUtil.applyLabelType(labelType, this);
    }

    public void setLabelTextSize(float size) {
        // Derives the new font from the current one, so its family and style are kept.
        setFont(getFont().deriveFont(size));
    }

    public void setLabelTextBold() {
        Font font = getFont();
        // 1 is Font.BOLD. OR-ing keeps any italic style already set.
        setFont(font.deriveFont(font.getStyle() | 1));
    }

    public Integer getLabelType() {
        return ComponentUtil.getLabelType(this);
    }

    /**
     * Enable/Disable tooltip for this label
     *
     * @param flag true to enable the tooltip
     */
    public void setAutoTooltipEnabled(boolean flag) {
        putClientProperty(strings[16], flag);
    }

    public void setTextClipOrientation(int orientation) {
        putClientProperty(strings[10], orientation);
    }

    public void setRangeTextIndex(int[] range) {
        // Marks the label with the highlight style as well. The array is stored by reference, so
        // later changes to it show through the property.
        putClientProperty(strings[6], LabelConstants.STYLE_HIGHLIGHT);
        putClientProperty(strings[5], range);
    }

    public void setRangeTextIndex(int singleValue) {
        // A single index is wrapped in a one-element array.
        setRangeTextIndex(new int[]{singleValue});
    }
}
