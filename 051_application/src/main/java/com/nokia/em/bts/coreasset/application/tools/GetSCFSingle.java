package com.nokia.em.bts.coreasset.application.tools;

import com.nokia.em.bts.coreasset.application.util.BtsInformation;
import com.nokia.em.bts.coreasset.application.util.StringUtils;
import com.nokia.em.bts.coreasset.application.util.TiltSession;
import com.nokia.em.bts.coreasset.configuration.SiteConfig;
import com.nokia.em.bts.coreasset.scenario.TiltCommand;
import com.nokia.em.poseidon.util.Arguments;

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
    public OperationResult execute(final TiltSession session, BtsInformation btsInformation, Arguments args) {
        final boolean legacyMode = OperationResult.legacyMode;
        initialize(args);
        boolean close_session = false;
        TiltSession activeSession = session;
        if (activeSession == null) {
            activeSession = openSession(btsInformation.getAddress(), btsInformation.getNode(),
                    btsInformation.getProject(), getParameters(args));
            close_session = true;
        }
        final OperationResult result = new OperationResult();

        if (activeSession.isConnected()) {
            SiteConfig site = activeSession.getSiteConfig();
            if (site == null) {
                site = loadSiteConfig(activeSession);
            }
            result.setSiteInfo(getSiteInfo(site));
            result.setHostName(activeSession.getHostName());

            File scfFile = fetchScenarioFile(activeSession, new TiltCommand(activeSession.getConnection()));
            if (scfFile != null) {
                File tempFile = convertFile(scfFile);
                String directoryName = args.getValue(scfStrings[1]);
                if (directoryName == null) {
                    directoryName = "";
                    if (legacyMode) {
                        directoryName += pathSeparator;
                    }
                } else {
                    directoryName += pathSeparator;
                }
                copyFile(tempFile, new File(directoryName + StringUtils.normalize(activeSession.getHostName()) +
                        scfStrings[2]));
                tempFile.deleteOnExit();
                if (legacyMode) {
                    result.setSuccess(false);
                    result.setErrorCode(53);
                }
            } else {
                result.setSuccess(false);
                result.setErrorCode(53);
            }

            releaseSession(activeSession, close_session);
            if (!legacyMode) {
                return result;
            }
        }
        reportConnectionFailure(result, activeSession);

        return result;
    }

    @Override
    protected String getName() {
        return scfStrings[0];
    }
}
