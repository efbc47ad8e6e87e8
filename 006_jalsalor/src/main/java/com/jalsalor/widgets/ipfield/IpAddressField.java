package com.jalsalor.widgets.ipfield;

import com.jalsalor.widgets.WidgetKeys;
import com.nokia.widgets.text.PTextField;
import com.jalsalor.widgets.text.ValidationListener;

import java.awt.Dimension;
import java.awt.Insets;
import java.util.Comparator;

import javax.swing.text.Document;

/**
 * IP address input field for IPv4 and IPv6 addresses
 *
 * 1. For getting IP address call {@link #getAddress()}
 * 2. For setting IP address call {@link #setAddress(String)}
 * 3. If field is to support only IPv4 or IPv6 addresses set field supported version using {@link #setSupportedVersion(int)}
 *
 */
public class IpAddressField extends PTextField {
	private static final String titleText;
	private static final String labelText;
	private static final String tooltipText;
    private static final String[] sampleTexts;
	public static final int MODE_ANY = 0;
	public static final int MODE_IPV4 = 1;
	public static final int MODE_IPV6 = 2;
	public static final int MODE_MAC = 3;
	
	private int version = MODE_ANY;
	/** Shared switch of the address checks. */
	public static boolean skipChecks;
	private ValidationListener validator;
	private static Comparator<Object> addressComparator;

	static {
		tooltipText = decode("");
		labelText = decode("");
		titleText = decode("");
		sampleTexts = new String[]{decode(""), decode(""), decode(""), decode("")};
		addressComparator = new AddressComparator();
	}

	/**
	 * Decodes a constant string stored in masked form.
	 */
	private static String decode(String masked) {
		char[] chars = masked.toCharArray();
		for(int i = 0; i < chars.length; i++) {
			int mask;
			switch(i % 5) {
			case 0: mask = 61; break;
			case 1: mask = 4; break;
			case 2: mask = 97; break;
			case 3: mask = 31; break;
			default: mask = 41; break;
			}
			chars[i] = (char) (chars[i] ^ mask);
		}
		return new String(chars).intern();
	}
	
	public IpAddressField() {
		this(MODE_ANY);
	}
		
	/**
	 * Creates new IP input edit box
	 * @param version see constants:
	 * {@link IpAddressField#MODE_ANY}
	 * {@link IpAddressField#MODE_IPV4}
	 * {@link IpAddressField#MODE_IPV6}
	 * {@link IpAddressField#MODE_MAC}
	 */
	public IpAddressField(int version) {
		super();
		this.version = version;
		
		setDocument(createDefaultModel());
		validator = createValidator();
		addValidationListener(validator);
		initComponent();
	}

	public IpAddressField(String address, int version) {
		super(address);
		
		this.version = version;
		setDocument(createDefaultModel());
		setText(address);
		validator = createValidator();
		addValidationListener(validator);
		initComponent();
	}
	
	public IpAddressField(String address) {
		this(address, MODE_ANY);
	}
	
	/**
	 * Returns IP address in any modes
	 * @return IP address
	 */
	public String getAddress() {
		return getText();
	}
	
	/**
	 * Returns supported IP address version
	 * @return supported IP version
	 * @see #setSupportedVersion(int)
	 */
	public int getVersion() {
		return version;
	}
	
	/**
	 * Sets IPv4|IPv6 address in field
	 * @param address IP address
	 */
	public void setAddress(String address) {
		setText(address);
	}
	
	/**
	 * Sets IP address format version supported by field
	 * @param version Supported IP address version
	 * @see #getVersion()
	 */
	public void setSupportedVersion(int version) {
		this.version = version;
		removeValidationListener(validator);
		validator = createValidator();
		addValidationListener(validator);
		setDocument(createDefaultModel());

	}

	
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
		Dimension size = super.getPreferredSize();
		switch(version) { 
		case MODE_ANY:
			size.width = getFontMetrics(getFont()).
			// text width + draw margins
			stringWidth(sampleTexts[2]);
			break;
		case MODE_IPV4:
			size.width = getFontMetrics(getFont()).
			// text width + draw margins
			stringWidth(sampleTexts[0]);
			break;
		case MODE_IPV6:
			size.width = getFontMetrics(getFont()).
					// text width + draw margins
					stringWidth(sampleTexts[3]);
			break;
		case MODE_MAC:
			size.width = getFontMetrics(getFont()).
			// text width + draw margins
			stringWidth(sampleTexts[1]);
			break;
		default:
			break;
		}
		Insets i = getInsets();
		if(null != i) {
			size.width += i.left+i.right+5;
		}
		return size;
	}


	protected ValidationListener createValidator() {
		return new AddressValidator(version);
	}
	
	@Override
	protected Document createDefaultModel() {
		return new IpAddressDocument(this, version);
	}

	
	protected void initComponent() {
		setValidateOnFocusLost(true);
		putClientProperty(WidgetKeys.COMPARATOR_KEY, addressComparator);
	}

}

//class IpAddressField
