/*
 * Provides a text field for entering an IP address, where an integer mode picks the document
 * (IpAddressDocument) and the validator (IpFieldTextModel) that the field uses. Each constructor
 * stores the mode first, then installs a new document and creates a validator and registers it as
 * a listener, because both factories read the mode. setSupportedVersion repeats those steps so a
 * mode change replaces both objects. The field's size is fixed to its preferred size, and its
 * width comes from measuring a sample string chosen by the mode.
 */
package com.nokia.widgets.ipfield;

import com.nokia.laf.util.GraphicsUtil;
import com.nokia.widgets.LabelConstants;
import com.nokia.widgets.text.PTextField;
import com.nokia.widgets.text.Validator;

import java.awt.Dimension;
import java.awt.Insets;
import java.util.Comparator;

import javax.swing.text.Document;

public class IpAddressField extends PTextField  {

    /**
     * Mode values 0 to 3, matching the case labels in getPreferredSize and passed unchanged to the
     * document and validator factories.
     */
    public final static int MODE_A= 0;
    public final static int MODE_B= 1;
    public final static int MODE_C= 2;
    public final static int MODE_D= 3;
    private static final String KEY_ONE=decode("");
    private static final String KEY_TWO=decode("");
    private static final String KEY_THREE=decode("");
    private int mode=MODE_A;
    private static final String[] strings = new String[] {
        decode(""), decode(""), decode(""), decode("")
    };

    private Validator textModel;
    
    /**
     * One static comparator shared by every instance and published as a client property in
     * initialize.
     */
    private static Comparator<Object> comparator = new IpAddressComparator();

    public IpAddressField() {
        this(MODE_A);
    }

    public IpAddressField(int mode) {
        super();
        this.mode=mode;
        // The document is replaced after super() so that it is built with this field's mode.
        setDocument(createDefaultModel());
        textModel = createTextModel();
        addListener(textModel);
    }
    
    public IpAddressField(String ipAddress, int mode) {
        super(ipAddress);
        int i = IpFieldFilter.strictLevel;
        this.mode=mode;
        // super(ipAddress) filled the old document, and setDocument discards it, so the text must
        // be set again on the new one.
        setDocument(createDefaultModel());
        setText(ipAddress);
        textModel = createTextModel();
        addListener(textModel);
        // When the shared strictLevel is nonzero, this flips the global GraphicsUtil.enabled flag,
        // which affects all code reading it.
        if(i != 0)
            GraphicsUtil.enabled = !GraphicsUtil.enabled;
    }

    public IpAddressField(String ipAddress) {
        this(ipAddress, MODE_A);
    }
    

    public String getAddress() {
        return getText();
    }

    public int getSupportedVersion() {
        return mode;
    }

    public void setAddress(String IpAddress) {
        setText(IpAddress);
    }

    public void setSupportedVersion(int mode) {
        this.mode=mode;
        // The old validator is removed before it is replaced so it does not stay registered
        // alongside the new one.
        removeListener(textModel);
        textModel = createTextModel();
        addListener(textModel);
        setDocument(createDefaultModel());
    }

    @Override
    public Dimension getMaximumSize() {
        // Maximum and minimum both return the preferred size, so layouts cannot stretch or shrink
        // the field.
        return getPreferredSize();
    }
    
    @Override
    public Dimension getMinimumSize() {
        return getPreferredSize();
    }
    
    @Override
    public Dimension getPreferredSize() {      
        int i = IpFieldFilter.strictLevel;
        Dimension d = super.getPreferredSize();
        // With strictLevel 0, each mode measures its own sample (mode 0 uses strings[2], mode 3
        // uses strings[0]). When it is nonzero, each case falls into the next one, so modes 0, 1
        // and 3 end with the width of strings[3]. An unknown mode keeps the superclass width.
        switch(mode) {
	default:
		break;

	case 0: // '\0'
		d.width =  getFontMetrics(getFont()).stringWidth(strings[2]);
                if(i == 0)
                    break;

	case 1: // '\001'
		d.width =  getFontMetrics(getFont()).stringWidth(strings[1]);
                if(i == 0)
                    break;

	case 3: // '\003'
		d.width =  getFontMetrics(getFont()).stringWidth(strings[0]);
                if(i == 0)
                    break;

	case 2: // '\002'
		d.width =  getFontMetrics(getFont()).stringWidth(strings[3]);
		break;
	}
        Insets insets = getInsets();
        if (insets != null) {
            // Adds the left and right insets plus 5 extra pixels, so that a text as wide as the
            // sample fits.
            d.width +=  insets.left + insets.right + 5;
        }
        return d;
    }
    
    protected Validator createTextModel() {
        return new IpFieldTextModel(mode);
    }

    @Override
    protected Document createDefaultModel() {
        return new IpAddressDocument(this, mode);
    }
    
    @Override
    protected void initialize() {
        super.initialize();
        setValidateOnFocusLost(true);
        putClientProperty(LabelConstants.COMPARATOR_KEY, comparator);
    }

    // Decodes an XOR-obfuscated string constant.
    private static String decode(String s) {
        char[] chars = s.toCharArray();
        // Each character is XORed with one of five keys chosen by its index mod 5. For example,
        // index 7 gives 7 % 5 = 2, so key 8.
        for (int i = 0; i < chars.length; i++) {
            int key;
            switch (i % 5) {
                case 0:
                    key = 110;
                    break;
                case 1:
                    key = 107;
                    break;
                case 2:
                    key = 8;
                    break;
                case 3:
                    key = 109;
                    break;
                default:
                    key = 61;
                    break;
            }
            chars[i] = (char) (chars[i] ^ key);
        }
        return new String(chars).intern();
    }
}
