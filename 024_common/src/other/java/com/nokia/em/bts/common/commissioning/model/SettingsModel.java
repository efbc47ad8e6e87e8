/*
 * Holds one configurable setting: primary, secondary and initial value texts, a tertiary and an
 * extra number, a label, a unit and an enabled flag. Bounds and presets live in static fields
 * shared by every instance. The constructor reads them to build four IntegerDocuments, so the
 * static setters must be called before construction, and later changes do not reach documents
 * already built. Each value setter parses its text with parseNumber and writes the result into its
 * document. The number getters report -1 for an empty document.
 */
package com.nokia.em.bts.common.commissioning.model;

import com.jalsalor.widgets.text.IntegerDocument;

import com.nokia.em.bts.common.util.ui.Choice;

import java.util.List;

public class SettingsModel {
    /**
     * The enabled value the no-argument constructor passes.
     */
    public static final boolean ENABLED_DEFAULT = true;
    /**
     * The initial value text the no-argument constructor passes.
     */
    public static final String ZERO_TEXT = "0";
    public static final int DEFAULT_STEP = 1;

    /**
     * Passed by the no-argument constructor, in order, as primary value, label, unit, secondary
     * value and tertiary value; null until set.
     */
    private static String presetFirst;
    private static String presetSecond;
    private static String presetThird;
    private static String presetFourth;
    private static String presetFifth;

    /**
     * These are used as document bounds in pairs: (defaultMin, defaultMax) for the initial
     * document and (gridWidth, gridHeight) for the primary one. All are 0 until set.
     */
    private static int gridHeight;
    private static int gridWidth;
    private static int gridDepth;
    private static int defaultMax;
    private static int defaultMin;

    private static String defaultName;
    private static String defaultUnit;
    private static String defaultCode;
    private static String defaultType;
    private static String defaultText;
    private static int defaultCount;

    private String label;
    private String unit;
    private boolean enabled;

    /**
     * Also used as pairs: (offsetX, offsetY) for the secondary document and (extraOffset, countA)
     * for the tertiary one.
     */
    private static int offsetX;
    private static int offsetY;
    private static int extraOffset;
    private static int countA;
    private static int countB;

    private static List<Choice> choicesA;
    private static List<Choice> choicesB;

    private String primaryValue;
    private String secondaryValue;
    private String initialValue;

    /**
     * Kept as a plain int without a document; 0 until setExtraNumber runs, -1 after unparsable
     * text.
     */
    private int e3number;
    private IntegerDocument primaryDocument;

    private IntegerDocument secondaryDocument;
    private IntegerDocument tertiaryDocument;
    private IntegerDocument initialDocument;

    /**
     * With no presets set, the null texts parse to -1 and the initial text parses to 0.
     */
    public SettingsModel() {
        this(presetFirst, presetSecond, presetThird, ENABLED_DEFAULT, presetFourth, presetFifth, ZERO_TEXT);
    }

    public SettingsModel(String primaryValue, String label, String unit, boolean enabled, String secondaryValue,
            String tertiaryValue, String initialValue) {
        super();
        // The documents must exist before the setters below, which write into them.
        this.initialDocument = new IntegerDocument(getDefaultMin(), getDefaultMax());
        this.primaryDocument = new IntegerDocument(getGridWidth(), getGridHeight());
        this.secondaryDocument = new IntegerDocument(getOffsetX(), getOffsetY());
        this.tertiaryDocument = new IntegerDocument(getExtraOffset(), getCountA());

        setPrimaryValue(primaryValue);
        setSecondaryValue(secondaryValue);
        // Only the parsed number of the tertiary value is kept; no text copy is stored.
        setTertiaryNumber(tertiaryValue);
        setInitialValue(initialValue);
        this.enabled = enabled;
        this.label = label;
        this.unit = unit;
    }

    public String getPrimaryValue() {
        return primaryValue;
    }

    public void setPrimaryValue(String value) {
        this.primaryValue = value;
        primaryDocument.setIntValue(parseNumber(value));
    }

    /**
     * -1 stands for an empty document.
     */
    public int getPrimaryNumber() {
        return primaryDocument.isEmpty() ? -1 : primaryDocument.getIntValue();
    }

    public IntegerDocument getPrimaryDocument() {
        return primaryDocument;
    }

    public String getLabel() {
        return label;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    public String getUnit() {
        return unit;
    }

    public void setUnit(String unit) {
        this.unit = unit;
    }

    public boolean isEnabled() {
        return enabled;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public String getSecondaryValue() {
        return secondaryValue;
    }

    public int getSecondaryNumber() {
        return secondaryDocument.isEmpty() ? -1 : secondaryDocument.getIntValue();
    }

    public void setSecondaryValue(String adminState) {
        this.secondaryValue = adminState;
        secondaryDocument.setIntValue(parseNumber(adminState));
    }

    public IntegerDocument getSecondaryDocument() {
        return secondaryDocument;
    }

    public void setTertiaryNumber(String adminState) {
        tertiaryDocument.setIntValue(parseNumber(adminState));
    }

    public int getTertiaryNumber() {
        return tertiaryDocument.isEmpty() ? -1 : tertiaryDocument.getIntValue();
    }

    public IntegerDocument getTertiaryDocument() {
        return tertiaryDocument;
    }

    public String getInitialValue() {
        return initialValue;
    }

    public void setInitialValue(String initialValue) {
        this.initialValue = initialValue;
        initialDocument.setIntValue(parseNumber(initialValue));
    }

    public int getInitialNumber() {
        return initialDocument.isEmpty() ? -1 : initialDocument.getIntValue();
    }

    public IntegerDocument getInitialDocument() {
        return initialDocument;
    }

    // Returns -1 when the text is not a number.
    private int parseNumber(String number) {

        // Parses as a double and truncates toward zero: 12.7 gives 12, -3.9 gives -3, 1e10 clamps
        // to Integer.MAX_VALUE and NaN gives 0. Null or non-numeric text throws inside the try and
        // leaves -1, so the text -1 and bad text give the same result.
        int num = -1;
        try {
            num = Double.valueOf(Double.parseDouble(number)).intValue();
        } catch (Exception e) {
            // do nothing
        }
        return num;
    }

    public static int getDefaultMin() {
        return defaultMin;
    }

    public static void setDefaultMin(int min) {
        defaultMin = min;
    }

    public static int getDefaultMax() {
        return defaultMax;
    }

    public static void setDefaultMax(int max) {
        defaultMax = max;
    }

    public static String getDefaultName() {
        return defaultName;
    }

    public static void setDefaultName(String name) {
        defaultName = name;
    }

    public static String getDefaultUnit() {
        return defaultUnit;
    }

    public static void setDefaultUnit(String unit) {
        defaultUnit = unit;
    }

    public static String getDefaultCode() {
        return defaultCode;
    }

    public static void setDefaultCode(String code) {
        defaultCode = code;
    }

    public static String getDefaultType() {
        return defaultType;
    }

    public static void setDefaultType(String type) {
        defaultType = type;
    }

    /**
     * Returns the same value as getDefaultCode.
     */
    public static String getDefaultCodeFallback() {
        return getDefaultCode();
    }

    public static String getDefaultText() {
        return defaultText;
    }

    public static void setDefaultText(String text) {
        defaultText = text;
    }

    public static int getDefaultCount() {
        return defaultCount;
    }

    public static void setDefaultCount(int count) {
        defaultCount = count;
    }

    public static void setPresetSecond(String value) {
        presetSecond = value;
    }

    public static void setPresetThird(String value) {
        presetThird = value;
    }

    public static void setPresetFirst(String value) {
        presetFirst = value;
    }

    public static void setPresetFourth(String value) {
        presetFourth = value;
    }

    public static void setPresetFifth(String value) {
        presetFifth = value;
    }

    /**
     * Returns presetFirst, the primary value used by the no-argument constructor.
     */
    public static String getDefaultValueSelf() {
        return presetFirst;
    }

    public static String getPresetSecond() {
        return presetSecond;
    }

    public static String getPresetThird() {
        return presetThird;
    }

    public static String getPresetFourth() {
        return presetFourth;
    }

    public static String getPresetFifth() {
        return presetFifth;
    }

    /**
     * Always true; this value cannot be configured.
     */
    public static boolean isDefaultEnabled() {
        return ENABLED_DEFAULT;
    }

    public static void setGridWidth(int width) {
        gridWidth = width;
    }

    public static void setGridHeight(int height) {
        gridHeight = height;
    }

    public static void setGridDepth(int depth) {
        gridDepth = depth;
    }

    public static int getGridWidth() {
        return gridWidth;
    }

    public static int getGridHeight() {
        return gridHeight;
    }

    public static int getGridDepth() {
        return gridDepth;
    }

    public static void setChoicesA(List<Choice> choices) {
        choicesA = choices;
    }

    public static List<Choice> getChoicesA() {
        return choicesA;
    }

    public static void setChoicesB(List<Choice> choices) {
        choicesB = choices;
    }

    public static List<Choice> getChoicesB() {
        return choicesB;
    }

    public static int getOffsetX() {
        return offsetX;
    }

    public static void setOffsetX(int offsetX) {
        SettingsModel.offsetX = offsetX;
    }

    public static int getOffsetY() {
        return offsetY;
    }

    public static void setOffsetY(int offsetY) {
        SettingsModel.offsetY = offsetY;
    }

    public static void setExtraOffset(int extraOffset) {
        SettingsModel.extraOffset = extraOffset;
    }

    public static void setCountA(int countA) {
        SettingsModel.countA = countA;
    }

    public static void setCountB(int countB) {
        SettingsModel.countB = countB;
    }

    /**
     * Parsed with the same rules as the other values, and -1 for bad text.
     */
    public void setExtraNumber(String cableSpeedMbps) {
        this.e3number = parseNumber(cableSpeedMbps);
    }

    public int getExtraNumber() {
        return e3number;
    }

    public static int getExtraOffset() {
        return extraOffset;
    }

    public static int getCountA() {
        return countA;
    }

    public static int getCountB() {
        return countB;
    }

    public static String getZeroText() {
        return ZERO_TEXT;
    }
}
