/*
 * Fetches one base station's raw alarm file over FTP and writes a converted copy to disk,
 * reporting the outcome in an OperationResult. run reuses the caller's session or opens one, loads
 * the site model, enables direct access and logs an operator in. It then connects an FtpClient to
 * the site address, falling back to the session host name. The downloaded file goes through
 * convertFile and copyFile, and the operator is logged out only if it wasn't logged in beforehand.
 * Text comes from a table that the static block fills once through decode.
 */
package com.nokia.em.bts.coreasset.application.tools;

import com.nokia.em.bts.coreasset.application.BTSInformation;
import com.nokia.em.bts.coreasset.application.util.StringUtils;
import com.nokia.em.bts.coreasset.configuration.Site;
import com.nokia.em.bts.coreasset.scenario.ScenarioManagerImpl;
import com.nokia.em.poseidon.comm.ftp.FtpClient;
import com.nokia.em.poseidon.util.PCmdLineParams;

import java.io.File;

public class GetRawAlarmsSingle extends ToolBase {
    private static final String[] alarmsStrings;
    private static final String reservedText;
    private static final String spareText;
    private static final String extraText;

    // string constants are stored XOR-encoded
    static {
        extraText = decode("");
        spareText = decode("");
        reservedText = decode("");
        alarmsStrings = new String[] {
                decode(""),
                decode(""),
                decode(""),
                decode(""),
                decode(""),
                decode(""),
                decode(""),
                decode(""),
                decode("")
        };
    }

    /**
     * Each character is XORed with one of five keys picked by its index modulo 5, so index 7 uses
     * key 49 (7 % 5 = 2); applying the same keys again restores the input. The result is interned,
     * so equal decoded constants share one instance.
     */
    private static String decode(final String text) {
        final char[] chars = text.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            final int key;
            switch (i % 5) {
                case 0:
                    key = 28;
                    break;
                case 1:
                    key = 12;
                    break;
                case 2:
                    key = 49;
                    break;
                case 3:
                    key = 96;
                    break;
                default:
                    key = 88;
                    break;
            }
            chars[i] = (char) (chars[i] ^ key);
        }
        return new String(chars).intern();
    }

    @Override
    public OperationResult run(final ConnectionInformation session, final BTSInformation btsInformation, final PCmdLineParams args) {
        final boolean legacyMode = OperationResult.legacyMode;
        parseCommonParamsFrom(args);
        // True only when this method opened the session itself, so disconnect closes it here but
        // leaves a caller's session open.
        boolean close_session = false;
        ConnectionInformation activeSession = session;
        if (activeSession == null) {
            activeSession = connect(btsInformation.getBTSAddress(), btsInformation.getUserName(),
                    btsInformation.getPassword(), getCredentialsFrom(args));
            close_session = true;
        }
        final OperationResult result = new OperationResult();
        final String hostName = activeSession.getAddress();
        netAddress = readNetAddress(args);
        login = readLogin(args);
        // fall back to the defaults when either value is missing
        if ((netAddress.length() == 0) ||
                (login.length() == 0)) {
            netAddress = alarmsStrings[8];
            login = alarmsStrings[3];
        }

        if (activeSession.isConnected()) {
            Site site = activeSession.getSite();
            if (site == null) {
                site = buildHWModel(activeSession.getConnection());
            }
            result.setOperationalState(getOperationalStateText(site));
            result.setAddress(hostName);

            // The FTP connection prefers the site's own address and uses the session host name
            // when no site model could be had.
            final String siteAddress = (site != null) ? site.getAddress() : hostName;
            enableDirectAccess(new ScenarioManagerImpl(activeSession.getConnection()));
            // Recorded before loginOperator so that the operator is logged out afterwards only if
            // this run was what logged it in.
            final boolean operLoggedIn = isOperatorLoggedIn(hostName, 22);
            loginOperator(hostName, activeSession.getUsername(), activeSession.getPassword());
            final FtpClient ftpClient = new FtpClient();
            try {
                // Port 21; if connect or login throws, the handler below tries the host name, but
                // only when it differs from the site address ignoring case.
                ftpClient.connect(siteAddress, 21);
                ftpClient.login(ftpUser, ftpPassword);
            } catch (Throwable e) {
                // retry with the session's host name
                if (!hostName.equalsIgnoreCase(siteAddress)) {
                    try {
                        ftpClient.connect(hostName, 21);
                        ftpClient.login(ftpUser, ftpPassword);
                    } catch (Throwable e2) {
                    }
                }
            }
            // Called whether or not either FTP attempt succeeded, since failures of the second
            // attempt are swallowed; a null return is handled as a failed fetch below.
            final File alarmsFile = downloadFile(ftpClient,
                    hostName,
                    siteAddress,
                    alarmsStrings[6],
                    alarmsStrings[5]);

            if (!operLoggedIn) {
                logoutOperator(hostName, ftpUser, ftpPassword);
            }
            // Disconnect errors are ignored, because any downloaded file is already local by now.
            try {
                ftpClient.disconnect();
            } catch (Exception e) {
            }

            if (alarmsFile != null) {
                final File dsvFile = convertFile(alarmsFile);

                boolean copied = false;
                if (args.getFirstValue(alarmsStrings[1]) != null) {
                    copyFile(dsvFile,
                            new File(args.getFirstValue(alarmsStrings[4]) + pathSeparator +
                                    StringUtils.normalize(hostName) + alarmsStrings[2]));
                    // In legacy mode copied stays false even after the directory copy, so the file
                    // is also written to the working directory under the host-based name.
                    copied = !legacyMode;
                }
                if (!copied) {
                    copyFile(dsvFile,
                            new File(StringUtils.normalize(hostName) + alarmsStrings[7]));
                }
                // Only the converted temporary file is scheduled for deletion at JVM exit; the
                // copies stay.
                dsvFile.deleteOnExit();
                if (legacyMode) {
                    result.setOK(false);
                    result.setExitCode(56);
                }
            } else {
                // No file was fetched, so the result fails with exit code 56.
                result.setOK(false);
                result.setExitCode(56);
            }

            // Non-legacy mode returns here; legacy mode falls through to createUnconnectedResult
            // even after a connected run.
            disconnect(activeSession, close_session);
            if (!legacyMode) {
                return result;
            }
        }
        // Also reached when the session never connected, in which case no FTP work was attempted.
        createUnconnectedResult(result, activeSession);

        return result;
    }

    @Override
    protected String getName() {
        return alarmsStrings[0];
    }

}
