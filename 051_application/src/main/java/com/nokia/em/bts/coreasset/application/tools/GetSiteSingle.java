package com.nokia.em.bts.coreasset.application.tools;

import com.nokia.em.bts.coreasset.application.util.BtsInformation;
import com.nokia.em.bts.coreasset.application.util.TiltSession;
import com.nokia.em.bts.coreasset.configuration.SiteConfig;
import com.nokia.em.poseidon.util.Arguments;

public class GetSiteSingle extends ToolBase {
    private static final String toolName;

    // string constant is stored XOR-encoded
    static {
        toolName = decode("");
    }

    private static String decode(final String text) {
        final char[] chars = text.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            final int key;
            switch (i % 5) {
                case 0:
                    key = 99;
                    break;
                case 1:
                    key = 59;
                    break;
                case 2:
                    key = 36;
                    break;
                case 3:
                    key = 82;
                    break;
                default:
                    key = 109;
                    break;
            }
            chars[i] = (char) (chars[i] ^ key);
        }
        return new String(chars).intern();
    }

    @Override
    public OperationResult execute(final TiltSession session, BtsInformation btsInformation, Arguments args) {
        initialize(args);
        TiltSession activeSession = session;
        GetSiteResult result = new GetSiteResult();
        boolean close_session = false;

        if (activeSession == null) {
            activeSession = openSession(btsInformation.getAddress(), btsInformation.getNode(),
                    btsInformation.getProject(), getParameters(args));
            close_session = true;
        }
        if (activeSession.isConnected()) {
            SiteConfig site = activeSession.getSiteConfig();
            if (site == null) {
                site = loadSiteConfig(activeSession);
            }

            result.setBtsInformation(btsInformation);
            result.setSiteConfig(site);
            result.setSiteInfo(getSiteInfo(site));
            result.setHostName(activeSession.getHostName());

            releaseSession(activeSession, close_session);
            if (!OperationResult.legacyMode) {
                return result;
            }
        }
        reportConnectionFailure(result, activeSession);
        result.setBtsInformation(btsInformation);

        return result;
    }

    @Override
    protected String getName() {
        return toolName;
    }
}
