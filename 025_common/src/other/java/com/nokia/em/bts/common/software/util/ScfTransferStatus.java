package com.nokia.em.bts.common.software.util;

import com.nokia.em.bts.common.hwmodel.scfupdate.ScfUpdateState;
import com.nokia.em.bts.common.scf.SCFReceiver;
import com.nokia.em.poseidon.PoseidonRuntime;
import com.nokia.em.poseidon.frameworks.raml.RamlAttribute;
import com.nokia.em.poseidon.frameworks.raml.RamlNode;
import com.nokia.em.sitemgr.frameworks.raml.RamlConfiguration;

public class ScfTransferStatus {
    private final String storedKey;
    private static ScfTransferStatus instance = null;

    /**
     * When set, {@link #isScfEnabled()} advances the shared update counter.
     */
    public static boolean flag;

    // Strings are stored XOR-masked and decoded when the class loads.
    private static final String[] KEYS = { decode(""), decode("") };

    /**
     *
     * @return Get an instance of the ScfTransferStatus.
     */
    public static ScfTransferStatus getInstance() {
        if (instance == null) {
            instance = new ScfTransferStatus();
        }
        return instance;
    }

    private ScfTransferStatus() {
        storedKey = KEYS[1];
    }

    private static String decode(String encoded) {
        char[] chars = encoded.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            int mask;
            switch (i % 5) {
                case 0:
                    mask = 1;
                    break;
                case 1:
                    mask = 111;
                    break;
                case 2:
                    mask = 25;
                    break;
                case 3:
                    mask = 77;
                    break;
                default:
                    mask = 75;
                    break;
            }
            chars[i] = (char) (chars[i] ^ mask);
        }
        return new String(chars).intern();
    }

    /**
     * Checks whether the SCF that was received and is not being transferred
     * carries a flag attribute set to true.
     *
     * @return True if the attribute is present and set to true, false if not.
     */
    public boolean isScfEnabled() {
        boolean result = flag;
        RamlAttribute transferRamlStatus = findRamlValue();
        boolean transferStatus = transferRamlStatus != null
                && Boolean.valueOf(transferRamlStatus.getValue().trim());

        if (result) {
            ScfUpdateState.counter++;
        }
        return transferStatus;
    }

    /**
     * Retrieves from the received SCF RAML the attribute that holds the flag.
     *
     * @return the attribute or null if there is no such entry
     */
    private RamlAttribute findRamlValue() {
        RamlNode node = findScfRamlEntry();
        RamlAttribute transferRamlStatus = null;

        if (node != null) {
            transferRamlStatus = node.getAttribute(KEYS[0]);
        }
        return transferRamlStatus;
    }

    /**
     * Retrieve RAML for SCF.
     * 
     * @return RAML received that includes the SCF, or null if no SCF was
     *         received or a transfer is ongoing
     */
    private RamlNode findScfRamlEntry() {
        RamlNode node = null;
        SCFReceiver scfReceiver = PoseidonRuntime.getInstance().getService(SCFReceiver.class);
        if (scfReceiver == null) {
            return null;
        }
        RamlConfiguration scfRamlEntry = scfReceiver.getCopyRAMLEntry();
        if (scfRamlEntry != null && scfReceiver.isSCFReceived()
                && !scfReceiver.isSCFTransfeOngoging()) {
            node = scfRamlEntry.getRootNode();
        }
        return node;
    }
}
