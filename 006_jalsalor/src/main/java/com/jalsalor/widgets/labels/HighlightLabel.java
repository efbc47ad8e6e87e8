package com.jalsalor.widgets.labels;

import com.jalsalor.laf.util.ColorUtil;
import com.jalsalor.widgets.WidgetKeys;
import com.jalsalor.widgets.labels.highlight.Highlighter;
import com.jalsalor.laf.ColorPalette;
import com.jalsalor.widgets.util.ComponentUtil;

import java.awt.Color;
import java.awt.Font;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.swing.Icon;
import javax.swing.JLabel;

public class HighlightLabel extends JLabel {

    private Color highlightColor;

    public static int sharedCounter = 0;

    private static final String[] lookupStrings = {
            "8\"\u00163~(\u007F!w}",
            "8\"\u001C2:~*\u0018",
            "'8\u001E0:{ \u00003uc",
            "=w\u00160'",
            "8\"\u00161'",
            "8\"\u001C2:~*\u0002",
            "8\"\u00165{a\">3m~zg)",
            "8\"\u00165{a\">3m~z",
            "\u001E\u001A$2{.0:{\u0013;g|y1",
            "\u001E\u001A",
            "7'\u00065|q5t;{v",
            "7'\u00015`{&.6{f4",
            "8\"\u00164\u007Fn(S4`Kty1",
            "7'\u00015`{&.6{f4",
            "7'\u0006;q{&\r4<uh.+z|]\u0015\"{t),",
            "=w\u0016)t\u007F3",
            "7'\u00015{n!+6~z"
    };

    public static HighlightLabel createStyledLabel(String text) {
        HighlightLabel hl = new HighlightLabel(text);
        hl.putClientProperty(lookupStrings[0], WidgetKeys.STYLED_LABEL_STYLE);

        return hl;
    }

    public static HighlightLabel createAlternateLabel(String text) {
        HighlightLabel hl = new HighlightLabel(text);
        hl.putClientProperty(lookupStrings[5], WidgetKeys.ALTERNATE_LABEL_STYLE);

        return hl;
    }

    public static HighlightLabel createHoverLabel(String text) {
        HighlightLabel hl = new HighlightLabel(text);
        hl.putClientProperty(lookupStrings[15], WidgetKeys.HOVER_LABEL_STYLE);

        return hl;
    }

    public static HighlightLabel createAccentLabel(String text) {
        HighlightLabel hl = new HighlightLabel(text);
        hl.putClientProperty(lookupStrings[3], WidgetKeys.ACCENT_LABEL_STYLE);

        return hl;
    }

    public static HighlightLabel createMutedLabel(String text) {
        HighlightLabel hl = new HighlightLabel(text);
        hl.putClientProperty(lookupStrings[4], WidgetKeys.MUTED_LABEL_STYLE);

        return hl;
    }

    public static HighlightLabel createStyledLabel() {
        return createAccentLabel("");
    }

    public static HighlightLabel createAlternateLabel() {
        return createHoverLabel("");
    }

    public static HighlightLabel createHoverLabel() {
        return createMutedLabel("");
    }

    public static HighlightLabel createAccentLabel() {
        return createPlainLabel("");
    }

    public static HighlightLabel createPlainLabel(String text) {
        return new HighlightLabel(text);
    }

    public static HighlightLabel createMutedLabel() {
        return createHeadingLabel("");
    }

    public static HighlightLabel createHeadingLabel(String text) {
        HighlightLabel label = new HighlightLabel(text);
        label.setLabelType(WidgetKeys.HEADING_LABEL_TYPE);
        return label;
    }

    public static HighlightLabel createPlainLabel() {
        return createSubheadingLabel("");
    }

    public static HighlightLabel createSubheadingLabel(String text) {
        HighlightLabel label = new HighlightLabel(text);
        label.setLabelType(WidgetKeys.SUBHEADING_LABEL_TYPE);
        return label;
    }

    public static HighlightLabel createHeadingLabel() {
        return createCaptionLabel("");
    }

    public static HighlightLabel createCaptionLabel(String text) {
        HighlightLabel label = new HighlightLabel(text);
        label.setLabelType(WidgetKeys.CAPTION_LABEL_TYPE);
        return label;
    }


    public static HighlightLabel createSubheadingLabel() {
        return createFootnoteLabel("");
    }

    public static HighlightLabel createFootnoteLabel(String text) {
        HighlightLabel label = new HighlightLabel(text);
        label.setLabelType(WidgetKeys.FOOTNOTE_LABEL_TYPE);
        return label;
    }

    public static HighlightLabel createCaptionLabel() {
        return createWarningLabel("");
    }

    public static HighlightLabel createWarningLabel(String text) {
        HighlightLabel label = new HighlightLabel(text);
        label.setLabelType(WidgetKeys.WARNING_LABEL_TYPE);
        return label;
    }

    public static HighlightLabel createFootnoteLabel() {
        return createErrorLabel("");
    }

    public static HighlightLabel createErrorLabel(String text) {
        HighlightLabel label = new HighlightLabel(text);
        label.setLabelType(WidgetKeys.ERROR_LABEL_TYPE);
        return label;
    }

    public static HighlightLabel createWarningLabel() {
        return createUpperCaseLabel("");
    }

    public static HighlightLabel createUpperCaseLabel(String text) {
        HighlightLabel label = new HighlightLabel(text.toUpperCase());
        label.setLabelType(WidgetKeys.UPPER_CASE_LABEL_TYPE);

        return label;
    }

    public HighlightLabel(String text, Icon icon, int horizontalAlignment) {
        super(text, icon, horizontalAlignment);
        this.putClientProperty(lookupStrings[16], true);
    }

    public HighlightLabel(String text, int horizontalAlignment) {
        this(text, null, horizontalAlignment);
    }

    public HighlightLabel(String text) {
        this(text, null, 10);
    }

    public HighlightLabel(Icon icon, int horizontalAlignment) {
        this(null, icon, horizontalAlignment);
    }

    public HighlightLabel(Icon icon) {
        this(null, icon, 0);
    }

    public HighlightLabel() {
        this("", null, 10);
    }

    public void setLabelType(Integer type) {
        ComponentUtil.applyLabelType(type, this);
    }

    public void setLabelTextSize(float textSize) {
        setFont(getFont().deriveFont(textSize));
    }

    public void setLabelTextBold() {
        Font font = getFont();
        setFont(font.deriveFont(font.getStyle() | Font.BOLD));
    }

    public Integer getLabelType() {
        return ComponentUtil.readLabelType(this);
    }

    public void setAutoTooltipEnabled(boolean enabled) {
        putClientProperty(lookupStrings[14], enabled);
    }

    public void setTextClipOrientation(int orientation) {
        this.putClientProperty(lookupStrings[12], orientation);
    }

    public void setOffsetForeground(Color offset) {
        this.putClientProperty(lookupStrings[11], offset);
    }

    public Color getOffsetForeground() {
        return (Color) this.getClientProperty(lookupStrings[1]);
    }

    public void setRangeTextIndex(int[] index) {
        this.putClientProperty(lookupStrings[6], WidgetKeys.MUTED_LABEL_STYLE);
        this.putClientProperty(lookupStrings[7], index);
    }

    public void setRangeTextIndex(int index) {
        setRangeTextIndex(new int[]{index});
    }

    public boolean highlightText(String searchTerm) {
        int counter = sharedCounter;

        String s = null;
        boolean set = false;
        if (searchTerm != null && searchTerm.length() > 0) {
            s = searchTerm.replaceAll(lookupStrings[9], lookupStrings[8]);
        }

        if (s == null) {
            clearHighlight();
            repaint();
        } else {
            Pattern p1 = Pattern.compile(s.toLowerCase());
            Matcher m = p1.matcher(getText().toLowerCase());

            while (m.find()) {
                highlightRange(m.start(), m.end());
                set = true;
                if (counter != 0)
                    break;
            }

            repaint();
        }

        return set;
    }

    public void setHighlightColor(Color c) {
        highlightColor = c;
        repaint();
    }

    public void highlightRange(int start, int end, Color color) {
        ColorUtil.applyHighlight(this, start, end, color);
        repaint();
    }

    public void highlightRange(int start, int end) {
        highlightRange(start, end, highlightColor != null ? highlightColor : ColorPalette.highlightColor());
    }

    public void clearHighlight() {
        Highlighter hp = (Highlighter) this.getClientProperty(lookupStrings[13]);
        if (hp != null) {
            hp.clear();
            repaint();
        }
    }

    public Highlighter getHighlighter() {
        return (Highlighter) getClientProperty(lookupStrings[2]);
    }

    public void setHighlighter(Highlighter hp) {
        putClientProperty(lookupStrings[10], hp);
    }
}
