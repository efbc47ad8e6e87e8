package com.nokia.em.bts.common.rf.service.util;

import com.nokia.em.bts.common.scf.SCFReceiver;
import com.nokia.em.poseidon.PoseidonRuntime;
import com.nokia.em.poseidon.frameworks.raml.RamlNode;
import com.nokia.em.sitemgr.frameworks.raml.RamlConfiguration;

import java.util.List;
import java.util.Optional;

/**
 * Reads RAML values from the copy RAML entry of the SCF receiver.
 *
 *
 */
public final class CopyRamlReader {

    private static final String[] keys = new String[] {"", ""};

    private static SCFReceiver receiver;
    private static CopyRamlReader instance;

    private CopyRamlReader() {
        receiver = (SCFReceiver) PoseidonRuntime.getInstance()
                .getService(SCFReceiver.class);
    }

    /**
     * Gets or creates the singleton instance of CopyRamlReader.
     *
     * @return singleton
     */
    public static CopyRamlReader getInstance() {
        if (!Optional.ofNullable(instance).isPresent()) {
            instance = new CopyRamlReader();
        }

        return instance;
    }

    /**
     * Reads one flag from the primary section, falling back to the secondary one
     * when the primary section is missing.
     *
     * @param flag name of the flag to read
     * @return value of the flag, false if it cannot be read
     */
    public boolean readFlag(String flag) {
        boolean result = false;
        RamlConfiguration entry = receiver.getCopyRAMLEntry();
        if (hasReadyReceiver(entry)) {
            List<RamlNode> section = entry.getRoot().findNodes(keys[1]);
            if (section.isEmpty()) {
                section = entry.getRoot().findNodes(keys[0]);
            }

            if (!section.isEmpty()
                    && Optional.ofNullable(section.get(0).getAttribute(flag)).isPresent()) {
                result = Boolean.parseBoolean(section.get(0)
                        .getAttribute(flag).getValue());
            }
        }

        return result;
    }

    /**
     * Queries whether the receiver holding the SCF data is ready for processing.
     *
     * @param entry current raml entry
     * @return true if ready
     */
    private boolean hasReadyReceiver(RamlConfiguration entry) {
        return receiver.isSCFReceived()
                && !receiver.isSCFTransfeOngoging()
                && Optional.ofNullable(entry).isPresent();
    }

    public static void setInstance(CopyRamlReader newInstance) {
        instance = newInstance;
    }
}
