/*
 * Address input field whose version mode selects both its IpDocument model and its
 * AddressValidator, so each constructor and setSupportedVersion set the mode before building both.
 * Width is pinned to a preferred size measured from a per-mode sample text plus insets. The static
 * flag enabled is shared by every field and read by the validator, the comparator and the sizing
 * code, and one comparator instance is registered on each field as a client property.
 */
package com.nokia.widgets.ipfield;

import com.nokia.widgets.InstanceCounter;
import com.nokia.widgets.text.PTextField;
import com.nokia.widgets.text.Validator;

import java.awt.Dimension;
import java.awt.Insets;
import java.util.Comparator;

import javax.swing.text.Document;

/**
 * Ip address input field
 */
public class IpField extends PTextField {

	public static final int MODE_ANY = 0;
	public static final int MODE_IPV4 = 1;
	public static final int MODE_IPV6 = 2;
	public static final int MODE_MIXED = 3;
	private static final String PROPERTY_KEY;
	private static final String SEPARATOR;
	private static final String DEFAULT_TEXT;
	private int version = MODE_ANY;
	private Validator validator;
	private static Comparator<Object> addressComparator = new IpAddressComparator();
	/**
	 * Not final and false by default; changing it affects all fields at once, including rule
	 * choice and normalization.
	 */
	public static boolean enabled;
	static {
		DEFAULT_TEXT = decode("");
		SEPARATOR = decode("");
		PROPERTY_KEY = decode("");
	}

	public IpField() {
		this(MODE_ANY);
	}

	public IpField(int ipVersionMode) {
		this.version = ipVersionMode;
		// version must already be set, since createDefaultModel and createValidator both read it.
		setDocument(createDefaultModel());
		this.validator = createValidator();
		addValidator(validator);
	}

	public IpField(String text, int ipVersionMode) {
		super(text);
		boolean restoreEnabled = enabled;
		this.version = ipVersionMode;
		setDocument(createDefaultModel());
		// Set again because setDocument installed a new model after super(text) stored the text.
		setText(text);
		this.validator = createValidator();
		addValidator(validator);
		// When InstanceCounter.count is non-zero, the shared flag becomes the opposite of its
		// value on entry.
		if (InstanceCounter.count != 0) {
			enabled = !restoreEnabled;
		}
	}

	public IpField(String text) {
		this(text, MODE_ANY);
	}

	public String getAddress() {
		return getText();
	}

	public int getSupportedVersion() {
		return version;
	}

	public void setAddress(String address) {
		setText(address);
	}

	public void setSupportedVersion(int ipVersionMode) {
		this.version = ipVersionMode;
		// The old validator is removed first so the previous mode's check does not stay attached.
		removeValidator(validator);
		validator = createValidator();
		addValidator(validator);
		setDocument(createDefaultModel());
	}

	/**
	 * Minimum and maximum both return the preferred size, so layouts keep the field at that width.
	 */
	@Override
	public Dimension getMaximumSize() {
		return getPreferredSize();
	}

	@Override
	public Dimension getMinimumSize() {
		return getPreferredSize();
	}

	@Override
	public Dimension getPreferredSize() {
        // With the flag clear, ANY, IPV4, MIXED and IPV6 measure strings[3], [0], [2] and [1];
        // with it set every case falls through to strings[1], and other modes keep the width from
        // super.
        boolean restoreEnabled = enabled;
		Dimension dimension = super.getPreferredSize();
		// while the flag is set the cases fall through to the following ones
		switch (version) {
			case MODE_ANY:
				dimension.width = getFontMetrics(getFont()).stringWidth(strings[3]);
				if (!restoreEnabled) {
					break;
				}
			case MODE_IPV4:
				dimension.width = getFontMetrics(getFont()).stringWidth(strings[0]);
				if (!restoreEnabled) {
					break;
				}
			case MODE_MIXED:
				dimension.width = getFontMetrics(getFont()).stringWidth(strings[2]);
				if (!restoreEnabled) {
					break;
				}
			case MODE_IPV6:
				dimension.width = getFontMetrics(getFont()).stringWidth(strings[1]);
				break;
			default:
				break;
		}

		Insets margin = getInsets();
		if (margin != null) {
			// Adds the horizontal insets plus 5 pixels: text width 100 with insets 2 and 3 gives
			// 110.
			dimension.width += margin.left + margin.right + 5;
		}

		return dimension;
	}

	protected Validator createValidator() {
		return new AddressValidator(this.version);
	}

	@Override
	protected Document createDefaultModel() {
		return new IpDocument(this, this.version);
	}

	@Override
	protected void initDefaults() {
		super.initDefaults();
		setValidateOnFocusLost(true);
		// All fields share the single static comparator under this key.
		putClientProperty(com.nokia.widgets.WidgetConstants.COMPARATOR_KEY, addressComparator);
	}

	// the stored strings are XOR-masked; this removes the mask
	private static String decode(String encoded) {
		char[] chars = encoded.toCharArray();
		for (int i = 0; i < chars.length; i++) {
			int key;
			switch (i % 5) {
				case 0:
					key = 10;
					break;
				case 1:
					key = 16;
					break;
				case 2:
					key = 15;
					break;
				case 3:
					key = 31;
					break;
				default:
					key = 10;
					break;
			}
			chars[i] = (char) (chars[i] ^ key);
		}
		return new String(chars).intern();
	}

	/**
	 * Sample texts whose rendered widths set the preferred width for each mode.
	 */
	private static final String strings[];
	static {
		String values[] = new String[4];
		int n = 0;

		values[n++] = decode("");
		values[n++] = decode("");
		values[n++] = decode("");
		values[n++] = decode("");
		strings = values;
	}
}
