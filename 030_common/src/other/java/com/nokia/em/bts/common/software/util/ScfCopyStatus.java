package com.nokia.em.bts.common.software.util;

import com.nokia.em.bts.common.hwmodel.scfupdate.ScfUpdateState;
import com.nokia.em.bts.common.scf.SCFReceiver;
import com.nokia.em.poseidon.PoseidonRuntime;
import com.nokia.em.poseidon.frameworks.raml.RamlNode;
import com.nokia.em.poseidon.frameworks.raml.RamlAttribute;
import com.nokia.em.sitemgr.frameworks.raml.CommissioningConfig;

/**
 * Software utility class. This is used to check if scf copy is enabled or not
 * at present.
 */
public class ScfCopyStatus {

    /** RAML attribute name. */
    private final String ramlName = strings[0];

    private static ScfCopyStatus instance;
    /**
     * When set, each status query increments the update state counter.
     */
    public static boolean copyFlag;

    /** Masked text constants, decoded on class load. */
    private static final String[] strings;

    static {
        String[] encoded = { "", "" };
        strings = new String[encoded.length];
        for (int index = 0; index < encoded.length; index++) {
            strings[index] = decode(encoded[index]);
        }
    }

    /**
     * Decodes a masked text constant.
     * 
     * @param text Masked text.
     * @return Decoded and interned text.
     */
    private static String decode(String text) {
        char[] chars = text.toCharArray();
        for (int index = 0; index < chars.length; index++) {
            int mask;
            switch (index % 5) {
                case 0:
                    mask = 6;
                    break;
                case 1:
                    mask = 35;
                    break;
                case 2:
                    mask = 107;
                    break;
                case 3:
                    mask = 114;
                    break;
                default:
                    mask = 67;
                    break;
            }
            chars[index] = (char) (chars[index] ^ mask);
        }
        return new String(chars).intern();
    }

    /** Default constructor. */
    private ScfCopyStatus() {
    }

    /**
     * Returns an instance of this class by self-instantiation.
     * 
     * @return Instance of this class.
     */
    public static ScfCopyStatus getInstance() {
        if (instance == null) {
            instance = new ScfCopyStatus();
        }
        return instance;
    }

    /**
     * Returns update state as boolean from raml item value.
     * 
     * @return True if the attribute value is true.
     */
    public boolean isScfCopyEnabled() {
        boolean sfuScfCopy = copyFlag;
        RamlAttribute ramlAttribute = getRamlItem();
        boolean validation = ramlAttribute != null
                && Boolean
                        .valueOf(ramlAttribute.getValue().trim());
        if (sfuScfCopy) {
            ScfUpdateState.counter++;
        }
        return validation;
    }

    /**
     * Returns the RAML attribute.
     * 
     * @return The attribute, or null if not available.
     */
    private RamlAttribute getRamlItem() {
        RamlNode ramlEntry = getCopyRamlEntry();
        return ramlEntry != null ? ramlEntry.getAttribute(ramlName) : null;
    }

    /**
     * Returns the RAML entry which contains scfcopy attribute.
     * 
     * @return node, or null if not available.
     */
    private RamlNode getCopyRamlEntry() {
        SCFReceiver receiver = (SCFReceiver) PoseidonRuntime
                .getInstance().getService(SCFReceiver.class);
        if (receiver == null) {
            return null;
        }
        CommissioningConfig ramlEntry = receiver.getCopyRAMLEntry();
        return ramlEntry != null
                && receiver.isSCFReceived()
                && !receiver.isSCFTransfeOngoging() ? ramlEntry.getNode()
                : null;
    }
}
