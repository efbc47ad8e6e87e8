/*
 * Holds the numeric and text settings for one commissioning item, keeping each of count, height,
 * depth and width in an IntegerDocument that editors can bind to. Class-wide defaults sit in
 * static fields with static getters and setters, and every instance shares them. Those defaults
 * must be set before an instance is created, because the no-argument constructor and the document
 * field initialisers read them at that moment. Each text setter stores the raw text and pushes its
 * parsed whole number into the matching document. The matching value method then reads the number
 * back, giving -1 when the document is empty.
 */
package com.nokia.em.bts.common.commissioning.model;

import com.nokia.em.bts.common.util.ui.ListItem;
import com.nokia.widgets.text.IntegerDocument;

import java.util.List;

public class CommissioningDefaults {

	/**
	 * Instance field initialisers run before any constructor body, so each document is built from
	 * the static defaults current at construction. Changing a static default later does not change
	 * documents that already exist.
	 */
	private IntegerDocument widthDocument = new IntegerDocument(
			getDefaultWidth(), getDefaultHeight());
	private String countText;
	private IntegerDocument countDocument = new IntegerDocument(
			getDefaultMinX(), getDefaultMinY());

	private String label;
	private String unitName;
	private boolean enabled;
	private String heightText;

	private IntegerDocument heightDocument = new IntegerDocument(
			getDefaultMaxX(), getDefaultMaxY());

	private IntegerDocument depthDocument = new IntegerDocument(
			getDefaultMaxZ(), getDefaultStep());
	private int index;
	private String widthText;
	/**
	 * Statics from here down are shared by all instances and start as 0 or null until a setter
	 * assigns them.
	 */
	private static int defaultWidth;

	private static int defaultHeight;
	private static String defaultLabelA;
	private static String defaultLabelB;
	private static String defaultLabelC;
	private static String defaultLabelD;
	private static String defaultLabelE;
	private static int defaultCount;

	public static final int DEFAULT_FLAG = 1;
	private static String defaultTitle;
	private static String defaultOwner;
	private static String defaultRegion;
	private static String defaultCode;
	private static String defaultNote;
	public static final boolean ENABLED_FLAG = true;
	/**
	 * Used as the width text by the no-argument constructor and returned by getDefaultText.
	 */
	public static final String DEFAULT_TEXT = "0";
	private static int defaultMinX;
	private static int defaultMinY;
	private static int defaultMinZ;
	private static int defaultMaxX;
	private static int defaultMaxY;
	private static int defaultMaxZ;
	private static int defaultStep;
	private static int defaultLimit;
	/**
	 * The list reference is stored and returned as given, not copied.
	 */
	private static List<ListItem> optionListA;

	/**
	 * Maps the static defaults positionally: defaultTitle becomes the count text, defaultOwner the
	 * label, defaultRegion the unit name, defaultCode the height text, defaultNote the depth and
	 * DEFAULT_TEXT the width text, with enabled set to ENABLED_FLAG.
	 */
	public CommissioningDefaults() {
		this(defaultTitle, defaultOwner, defaultRegion, ENABLED_FLAG,
				defaultCode, defaultNote, DEFAULT_TEXT);
	}

	public CommissioningDefaults(String countText, String label,
			String unitName, boolean enabled, String heightText, String depth,
			String widthText) {
		// Going through the setters rather than plain field assignment parses each text into its
		// document. A text that does not parse still stores the raw string, and parseNumber passes
		// -1 to the document.
		setCountText(countText);
		setHeightText(heightText);
		setDepth(depth);
		setWidthText(widthText);

		this.enabled = enabled;
		this.label = label;
		this.unitName = unitName;

	}

	public String getCountText() {
		return countText;
	}

	public void setCountText(String countText) {
		this.countText = countText;
		// The document gets the truncated number, so "7.9" stores the text "7.9" but passes 7 to
		// countDocument.
		countDocument.setValue(parseNumber(countText));
	}

	public int countValue() {
		// -1 marks an empty document; the value itself comes from the document, not from
		// countText.
		return countDocument.isEmpty() ? -1 : countDocument.getValue();
	}

	public IntegerDocument getCountDocument() {
		return countDocument;
	}

	public String getLabel() {
		return label;
	}

	public void setLabel(String label) {
		this.label = label;
	}

	public String getUnitName() {
		return unitName;
	}

	public void setUnitName(String unitName) {
		this.unitName = unitName;
	}

	public boolean isEnabled() {
		return enabled;
	}

	public void setEnabled(boolean enabled) {
		this.enabled = enabled;
	}

	public String getHeightText() {
		return heightText;
	}

	public int heightValue() {
		return heightDocument.isEmpty() ? -1 : heightDocument.getValue();
	}

	public void setHeightText(String heightText) {
		this.heightText = heightText;
		int heightValue = parseNumber(heightText);
		heightDocument.setValue(heightValue);
	}

	public IntegerDocument getHeightDocument() {
		return heightDocument;
	}

	/**
	 * Depth keeps no text copy, unlike the other three values; only the document is updated.
	 */
	public void setDepth(String depth) {
		depthDocument.setValue(parseNumber(depth));
	}

	public int depthValue() {
		return depthDocument.isEmpty() ? -1 : depthDocument.getValue();
	}

	public IntegerDocument getDepthDocument() {
		return depthDocument;
	}

	public String getWidthText() {
		return widthText;
	}

	public int widthValue() {
		return widthDocument.isEmpty() ? -1 : widthDocument.getValue();
	}

	public void setWidthText(String widthText) {
		this.widthText = widthText;
		int widthValue = parseNumber(widthText);
		widthDocument.setValue(widthValue);
	}

	public IntegerDocument getWidthDocument() {
		return widthDocument;
	}

	/**
	 * Parses as a double and truncates toward zero with intValue: "12.7" gives 12 and "-3.9" gives
	 * -3. A null, blank or non-numeric text throws inside the try, and the exception is swallowed
	 * so the result stays -1.
	 */
	private int parseNumber(String heightText) {
		int heightValue = -1;
		try {
			heightValue = Double.valueOf(Double.parseDouble(heightText))
					.intValue();
		} catch (Exception e) {
			// ignore.
		}
		return heightValue;
	}

	public static int getDefaultWidth() {
		return defaultWidth;
	}

	public static void setDefaultWidth(int widthValue) {
		defaultWidth = widthValue;
	}

	public static int getDefaultHeight() {
		return defaultHeight;
	}

	public static void setDefaultHeight(int heightValue) {
		defaultHeight = heightValue;
	}

	public static String getDefaultLabelA() {
		return defaultLabelA;
	}

	public static void setDefaultLabelA(String label) {
		defaultLabelA = label;
	}

	public static String getDefaultLabelB() {
		return defaultLabelB;
	}

	public static void setDefaultLabelB(String label) {
		defaultLabelB = label;
	}

	public static String getDefaultLabelC() {
		return defaultLabelC;
	}

	public static void setDefaultLabelC(String label) {
		defaultLabelC = label;
	}

	public static String getDefaultLabelD() {
		return defaultLabelD;
	}

	public static void setDefaultLabelD(String label) {
		defaultLabelD = label;
	}

	/**
	 * Has no field of its own; it returns whatever label C currently holds.
	 */
	public static String getDefaultLabelFallback() {
		return getDefaultLabelC();
	}

	public static String getDefaultLabelE() {
		return defaultLabelE;
	}

	public static void setDefaultLabelE(String label) {
		defaultLabelE = label;
	}

	public static int getDefaultCount() {
		return defaultCount;
	}

	public static void setDefaultCount(int count) {
		defaultCount = count;
	}

	/**
	 * Set default owner.
	 * 
	 * @param owner
	 */
	public static void setDefaultOwner(String owner) {
		defaultOwner = owner;
	}

	public static void setDefaultRegion(String region) {
		defaultRegion = region;
	}

	public static void setDefaultTitle(String title) {
		defaultTitle = title;
	}

	public static void setDefaultCode(String code) {
		defaultCode = code;
	}

	public static void setDefaultNote(String note) {
		defaultNote = note;
	}

	public static String getDefaultText() {
		return DEFAULT_TEXT;
	}

	public static boolean isDefaultFlag() {
		// DEFAULT_FLAG is the constant 1, so this always returns true.
		return DEFAULT_FLAG > 0;
	}

	public static String getDefaultTitle() {
		return defaultTitle;
	}

	public static String getDefaultOwner() {
		return defaultOwner;
	}

	public static String getDefaultRegion() {
		return defaultRegion;
	}

	public static String getDefaultCode() {
		return defaultCode;
	}

	public static String getDefaultNote() {
		return defaultNote;
	}

	public static void setDefaultMinX(int minx) {
		defaultMinX = minx;
	}

	public static void setDefaultMinY(int miny) {
		defaultMinY = miny;
	}

	public static void setDefaultMinZ(int minz) {
		defaultMinZ = minz;
	}

	public static int getDefaultMinX() {
		return defaultMinX;
	}

	public static int getDefaultMinY() {
		return defaultMinY;
	}

	public static int getDefaultMinZ() {
		return defaultMinZ;
	}

	public static void setOptionListA(List<ListItem> optionsA) {
		optionListA = optionsA;

	}

	public static List<ListItem> getOptionListA() {
		return optionListA;
	}

	/**
	 * Declared here rather than with the other statics, but shared in the same way as optionListA.
	 */
	private static List<ListItem> optionListB;

	public static void setOptionListB(List<ListItem> optionsB) {
		optionListB = optionsB;
	}

	public static List<ListItem> getOptionListB() {
		return optionListB;
	}

	public static int getDefaultMaxX() {
		return defaultMaxX;
	}

	public static void setDefaultMaxX(int maxValueX) {
		defaultMaxX = maxValueX;
	}

	public static int getDefaultMaxY() {
		return defaultMaxY;
	}

	public static void setDefaultMaxY(int maxValueY) {
		defaultMaxY = maxValueY;
	}

	public static void setDefaultMaxZ(int maxValueZ) {
		defaultMaxZ = maxValueZ;
	}

	public int getIndex() {
		return index;
	}

	public static int getDefaultMaxZ() {
		return defaultMaxZ;
	}

	public void setIndex(String start) {
		// Unparseable input makes the index -1, through the same parse rules as the text setters.
		index = parseNumber(start);

	}

	public static void setDefaultStep(int defaultStepValue) {
		defaultStep = defaultStepValue;
	}

	public static void setDefaultLimit(int limit) {
		defaultLimit = limit;
	}

	public static int getDefaultStep() {
		return defaultStep;
	}

	public static int getDefaultLimit() {
		return defaultLimit;
	}

}
