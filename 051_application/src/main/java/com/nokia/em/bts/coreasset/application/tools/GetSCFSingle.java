/*
 * Gets a base station's SCF file through getBTSSCF and saves a converted copy named after the
 * session address. run reuses or opens a session, records operational state and address, converts
 * the fetched file, and builds the target path from an optional directory option. A null file
 * fails the result with exit code 53. Sessions opened here are closed before returning.
 */
package com.nokia.em.bts.coreasset.application.tools;

import com.nokia.em.bts.coreasset.application.BTSInformation;
import com.nokia.em.bts.coreasset.application.util.StringUtils;
import com.nokia.em.bts.coreasset.configuration.Site;
import com.nokia.em.bts.coreasset.scenario.ScenarioManagerImpl;
import com.nokia.em.poseidon.util.PCmdLineParams;

import java.io.File;

public class GetSCFSingle extends ToolBase {
    private static final String[] scfStrings;
    private static final String spareText;

    // string constants are stored XOR-encoded
    static {
        spareText = decode("");
        scfStrings = new String[] {
                decode(""),
                decode(""),
                decode("")
        };
    }

    /**
     * Character i is XORed with the key chosen by i % 5, e.g. index 5 uses key 98; the result is
     * interned.
     */
    private static String decode(final String text) {
        final char[] chars = text.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            final int key;
            switch (i % 5) {
                case 0:
                    key = 98;
                    break;
                case 1:
                    key = 124;
                    break;
                case 2:
                    key = 82;
                    break;
                case 3:
                    key = 9;
                    break;
                default:
                    key = 94;
                    break;
            }
            chars[i] = (char) (chars[i] ^ key);
        }
        return new String(chars).intern();
    }

    @Override
    public OperationResult run(final ConnectionInformation session, BTSInformation btsInformation, PCmdLineParams args) {
        final boolean legacyMode = OperationResult.legacyMode;
        parseCommonParamsFrom(args);
        // Set only when this method connects, so a caller's session stays open after disconnect.
        boolean close_session = false;
        ConnectionInformation activeSession = session;
        if (activeSession == null) {
            activeSession = connect(btsInformation.getBTSAddress(), btsInformation.getUserName(),
                    btsInformation.getPassword(), getCredentialsFrom(args));
            close_session = true;
        }
        final OperationResult result = new OperationResult();

        if (activeSession.isConnected()) {
            Site site = activeSession.getSite();
            if (site == null) {
                site = buildHWModel(activeSession.getConnection());
            }
            result.setOperationalState(getOperationalStateText(site));
            result.setAddress(activeSession.getAddress());

            // ScenarioManagerImpl wraps the session's connection for getBTSSCF; a null return
            // means no file was obtained.
            File scfFile = getBTSSCF(activeSession, new ScenarioManagerImpl(activeSession.getConnection()));
            if (scfFile != null) {
                File tempFile = convertFile(scfFile);
                String directoryName = args.getFirstValue(scfStrings[1]);
                // Without the option the file lands in the working directory, except in legacy
                // mode where the name is prefixed with the separator. With option "out" and
                // separator "/" the path becomes "out/" plus the normalized address plus the
                // suffix.
                if (directoryName == null) {
                    directoryName = "";
                    if (legacyMode) {
                        directoryName += pathSeparator;
                    }
                } else {
                    directoryName += pathSeparator;
                }
                copyFile(tempFile, new File(directoryName + StringUtils.normalize(activeSession.getAddress()) +
                        scfStrings[2]));
                // Only the temporary converted file is removed at JVM exit; the copy remains.
                tempFile.deleteOnExit();
                if (legacyMode) {
                    result.setOK(false);
                    result.setExitCode(53);
                }
            } else {
                result.setOK(false);
                result.setExitCode(53);
            }

            disconnect(activeSession, close_session);
            // Legacy mode skips this return and also runs createUnconnectedResult.
            if (!legacyMode) {
                return result;
            }
        }
        createUnconnectedResult(result, activeSession);

        return result;
    }

    @Override
    protected String getName() {
        return scfStrings[0];
    }
}
