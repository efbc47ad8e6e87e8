package com.nokia.widgets.ipfield;

import com.nokia.widgets.GlobalFlags;
import com.nokia.widgets.WidgetKeys;
import com.nokia.widgets.text.EntryListener;
import com.nokia.widgets.text.PTextField;

import java.awt.Dimension;
import java.awt.Insets;
import java.util.Comparator;

import javax.swing.text.Document;

/**
 * <p>Text field for ipv4/ipv6 addresses. The mode of operation selects the rules used to
 * validate the entered address and the preferred width of the field.</p>
 *
 * <p><code>IpField</code> can operate in 4 modes: MODE_DEFAULT, MODE_IPV6, MODE_IPV4 and
 * MODE_MIXED.</p>
 */

public class IpField extends PTextField {
    private static final String textKeyA;
    private static final String textKeyB;
    private static final String textKeyC;

    private int supportedVersion = 0;
    private EntryListener validator;
    private static Comparator<Object> addressComparator;

    public static final int MODE_DEFAULT = 0;
    public static final int MODE_IPV6 = 1;
    public static final int MODE_IPV4 = 2;
    public static final int MODE_MIXED = 3;

    public static boolean testMode = false;

    private static final String[] LOOKUPSTRINGS;

    static {
        textKeyB = decode("");
        textKeyA = decode("");
        textKeyC = decode("");
        LOOKUPSTRINGS = new String[]{decode(""), decode(""), decode(""), decode("")};
        addressComparator = new AddressComparator();
    }

    // strings are stored masked and unmasked once when the class is loaded
    private static String decode(final String encoded) {
        char[] cs = encoded.toCharArray();
        for (int i = 0; i < cs.length; i++) {
            cs[i] ^= i % 5 == 0 ? 33 : (i % 5 == 1 ? 95
                    : (i % 5 == 2 ? 70 : (i % 5 == 3 ? 27 : 42)));
        }
        return new String(cs).intern();
    }

    /**
     * Initializes IpField instance with default mode of operation.
     */
    public IpField() {
        this(MODE_DEFAULT);
    }


    /**
     * Initialize IpField instance using supplied mode of operation. Mode can be
     * MODE_DEFAULT, MODE_IPV4, MODE_IPV6 or MODE_MIXED.
     *
     * @param mode Mode of operation can be MODE_DEFAULT, MODE_IPV4, MODE_IPV6 or MODE_MIXED.
     */
    public IpField(final int mode) {
        super();

        this.supportedVersion = mode;
        setDocument(createDefaultModel());
        this.validator = createValidator();
        addEntryListener(validator);
    }


    /**
     * Initializes IpField instance with supplied address value in default mode.
     *
     * @param address IpField instance with its content
     */
    public IpField(final String address) {
        this(address, MODE_DEFAULT);
    }


    /**
     * Initializes IpField instance with address string value and mode of operation.
     */
    public IpField(final String address, final int mode) {
        super(address);

        boolean testMode_m = IpField.testMode;
        this.supportedVersion = mode;
        setDocument(createDefaultModel());
        setText(address);
        this.validator = createValidator();
        addEntryListener(validator);

        if (GlobalFlags.toggled) {
            IpField.testMode = !testMode_m;
        }
    }


    /**
     * Returns the current content of this IpField instance.
     *
     * @return Returns address string contained in IpField.
     */
    public String getAddress() {
        return getText();
    }


    /**
     * Returns the mode of operation of this IpField. IpField can be in any of these modes
     * IpField.MODE_DEFAULT, IpField.MODE_IPV6, IpField.MODE_IPV4 or IpField.MODE_MIXED.
     *
     * @return Returns mode of operation
     */
    public int getSupportedVersion() {
        return this.supportedVersion;
    }


    /**
     * Sets the ip address for this IpField.
     *
     * @param address IP address that will be used by IpField.
     */
    public void setAddress(final String address) {
        setText(address);
    }


    /**
     * Sets mode of operation for this IpField. The validator and the document model are
     * recreated for the new mode.
     *
     * @param supportedVersion Mode of operation to be set on this IpField.
     */
    public void setSupportedVersion(final int supportedVersion) {
        this.supportedVersion = supportedVersion;

        removeEntryListener(validator);
        validator = createValidator();
        addEntryListener(validator); // add new validator

        setDocument(createDefaultModel());
    }


    /**
     * Returns the maximum size of this IpField. This is same as the preferred size.
     *
     * @return the maximum size of this IpField.
     */
    @Override
    public Dimension getMaximumSize() {
        return getPreferredSize();
    }


    /**
     * Returns the minimum size of this IpField.  This is same as preferred size.
     *
     * @return the minimum size of this IpField.
     */
    @Override
    public Dimension getMinimumSize() {
        return getPreferredSize();
    }


    /**
     * Returns the preferred size of this IpField. The preferred width is evaluated from font
     * metrics of a sample string chosen by the mode of operation.
     *
     * @return Returns preferredWidth of this TextField.
     */
    @Override
    public Dimension getPreferredSize() {
        boolean testMode_m = IpField.testMode;

        final Dimension size = super.getPreferredSize();

        switch (supportedVersion) {
            case MODE_DEFAULT:
                size.width = getFontMetrics(getFont()).stringWidth(LOOKUPSTRINGS[1]);
                if (!testMode_m) {
                    break;
                }

            case MODE_IPV6:
                size.width = getFontMetrics(getFont()).stringWidth(LOOKUPSTRINGS[3]);
                if (!testMode_m) {
                    break;
                }

            case MODE_MIXED:
                size.width = getFontMetrics(getFont()).stringWidth(LOOKUPSTRINGS[2]);
                if (!testMode_m) {
                    break;
                }

            case MODE_IPV4:
                size.width = getFontMetrics(getFont()).stringWidth(LOOKUPSTRINGS[0]);
                break;

            default:
                break;
        }

        // add the insets to preferred width of the component
        final Insets insets = getInsets();
        if (insets != null) {
            size.width += insets.left + insets.right + 5;
        }

        return size;
    }


    /**
     * Performs common initializations and installs the address comparator.
     */
    @Override
    protected void initComponent() {
        super.initComponent();

        // validation is done on focus lost.
        setValidateOnFocusLost(true);

        putClientProperty(WidgetKeys.SORT_COMPARATOR, addressComparator);
    }


    /**
     * Creates validator for this IpField component.
     *
     * @return Returns the validation logic that would be installed on this textinput.
     */
    protected EntryListener createValidator() {
        return new RuleValidator(supportedVersion);
    }


    /**
     * Provides default model for IpField for the current mode of operation.
     *
     * @return Returns the default document model for IpField.
     */
    @Override
    protected Document createDefaultModel() {
        return new IpDocument(this, supportedVersion);
    }
}
