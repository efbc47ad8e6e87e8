package com.nokia.widgets.ipfield;

import com.nokia.widgets.LabelConstants;
import com.nokia.widgets.text.Listener;
import com.nokia.widgets.text.PTextField;

import java.awt.Dimension;
import java.awt.Insets;
import java.util.Comparator;

import javax.swing.text.Document;

/**
 * IP address field. An IP (v4 or v6) or MAC address can be entered into this field.
 */
public class IpAddressField extends PTextField {
    public static final int VERSION_IPV4 = 0;
    public static final int VERSION_IPV6 = 1;
    public static final int VERSION_MAC  = 2;
    public static final int VERSION_OTHER = 3;

    private int version = VERSION_IPV4;
    private static final String LABEL_FIRST;
    private static final String LABEL_SECOND;
    private static final String LABEL_THIRD;

    static {
        LABEL_SECOND = decode("");
        LABEL_THIRD = decode("");
        LABEL_FIRST = decode("");
        lookupStrings = new String[] {decode(""), decode(""), decode(""), decode("")};
        comparator = new IpAddressComparator();
    }

    private Listener validator;
    private static Comparator<Object> comparator;
    private static final String[] lookupStrings;

    /**
     * Creates a new IP address field supports IPv4 only.
     */
    public IpAddressField() {
        this(VERSION_IPV4);
    }

    /**
     * Creates a new IP address field.
     *
     * @param version one of the <code>IpAddressField.VERSION_*</code> constants.
     */
    public IpAddressField(int version) {
        super();
        this.version = version;
        setDocument(createDefaultModel());
        validator = createValidator();
        attachValidator(validator);
    }

    /**
     * Creates a new IP address field with the specified IP address and version.
     *
     * @param content value.
     * @param versionNum one of the <code>IpAddressField.VERSION_*</code> constants.
     */
    public IpAddressField(final String content, final int versionNum) {
        super(content);
        this.version = versionNum;
        setDocument(createDefaultModel());
        setText(content);
        validator = createValidator();
        attachValidator(validator);
    }

    /**
     * Creates a new IPv4 address field with the specified IP address.
     *
     * @param content value.
     */
    public IpAddressField(final String content) {
        this(content, VERSION_IPV4);
    }

    /**
     * Returns the IP address of this field.
     *
     * @return the IP address of this field.
     */
    public String getAddress() {
        return getText();
    }

    /**
     * Returns the IP address version supported by this field.
     *
     * @return the IP address version supported by this field;
     *         one of the <code>IpAddressField.VERSION_*</code> constants.
     */
    public int getSupportedVersion() {
        return version;
    }

    /**
     * Sets the IP address of this field.
     *
     * @param newAddress
     *               this string needs to have the right format until the end of the
     *               field can be properly reached. Example for IPv4 "192.168.5.1"
     *               and IPv6 "fe80:0:0:0:202:b3ff:fe1e:8329"
     */
    public void setAddress(final String newAddress) {
        setText(newAddress);
    }

    /**
     * Sets the IP address version supported by this field.
     *
     * @param version one of the <code>IpAddressField.VERSION_*</code> constants.
     */
    public void setSupportedVersion(int version) {
        this.version = version;
        detachValidator(validator);
        validator = createValidator();
        attachValidator(validator);
        setDocument(createDefaultModel());
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public Dimension getMaximumSize() {
        return getPreferredSize();
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public Dimension getMinimumSize() {
        return getPreferredSize();
    }

    @Override
    public Dimension getPreferredSize() {
        Dimension dim = super.getPreferredSize();
        switch (version) {
            case VERSION_IPV4:
                dim.width = getFontMetrics(getFont()).stringWidth(lookupStrings[3]);
                break;
            case VERSION_IPV6:
                dim.width = getFontMetrics(getFont()).stringWidth(lookupStrings[1]);
                break;
            case VERSION_MAC:
                dim.width = getFontMetrics(getFont()).stringWidth(lookupStrings[0]);
                break;
            case VERSION_OTHER:
                dim.width = getFontMetrics(getFont()).stringWidth(lookupStrings[2]);
                break;
        }

        Insets insets = getInsets();
        if (insets != null) {
            dim.width += insets.left + insets.right + 5; //extra space
        }
        return dim;
    }

    protected Listener createValidator() {
        return new IpAddressValidator(version);
    }

    @Override
    protected Document createDefaultModel() {
        return new IpAddressDocument(this, version);
    }

    @Override
    protected void configure() {
        super.configure();
        setValidateOnFocusLost(true);
        putClientProperty(
            LabelConstants.COMPARATOR_KEY, comparator);
    }

    /**
     * Reverses the XOR obfuscation of a string constant.
     */
    private static String decode(String encoded) {
        char[] chars = encoded.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            int key;
            switch (i % 5) {
                case 0:
                    key = 42;
                    break;
                case 1:
                    key = 5;
                    break;
                case 2:
                    key = 88;
                    break;
                case 3:
                    key = 27;
                    break;
                default:
                    key = 93;
                    break;
            }
            chars[i] = (char) (chars[i] ^ key);
        }
        return new String(chars).intern();
    }
}
