/*
 * Reports a base station's site model without fetching any files. run reuses the caller's session
 * or opens one, and builds the hardware model when the session has none. It fills a GetSiteResult
 * with the BTS information, site, operational state and address. Sessions it opened itself are
 * closed before returning.
 */
package com.nokia.em.bts.coreasset.application.tools;

import com.nokia.em.bts.coreasset.application.BTSInformation;
import com.nokia.em.bts.coreasset.configuration.Site;
import com.nokia.em.poseidon.util.PCmdLineParams;

public class GetSiteSingle extends ToolBase {
    private static final String toolName;

    // string constant is stored XOR-encoded
    static {
        toolName = decode("");
    }

    /**
     * Character i is XORed with the key for i % 5, so index 4 uses 109; the result is interned.
     */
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
    public OperationResult run(final ConnectionInformation session, BTSInformation btsInformation, PCmdLineParams args) {
        parseCommonParamsFrom(args);
        ConnectionInformation activeSession = session;
        GetSiteResult result = new GetSiteResult();
        // True when connect ran here, telling disconnect to close the session afterwards.
        boolean close_session = false;

        if (activeSession == null) {
            activeSession = connect(btsInformation.getBTSAddress(), btsInformation.getUserName(),
                    btsInformation.getPassword(), getCredentialsFrom(args));
            close_session = true;
        }
        if (activeSession.isConnected()) {
            Site site = activeSession.getSite();
            if (site == null) {
                site = buildHWModel(activeSession.getConnection());
            }

            result.setBTSInformation(btsInformation);
            // The site is stored as obtained, without a null check.
            result.setSite(site);
            result.setOperationalState(getOperationalStateText(site));
            result.setAddress(activeSession.getAddress());

            disconnect(activeSession, close_session);
            // In legacy mode a connected run continues into createUnconnectedResult as well.
            if (!OperationResult.legacyMode) {
                return result;
            }
        }
        createUnconnectedResult(result, activeSession);
        // Set after createUnconnectedResult so the BTS information is present on the unconnected
        // path too.
        result.setBTSInformation(btsInformation);

        return result;
    }

    @Override
    protected String getName() {
        return toolName;
    }
}
