/*
 * Downloads a banner text file from a network element over HTTP and blocks the calling thread
 * until the transfer callback reports an end state. It then reads the file as UTF-8 text, escapes
 * angle brackets and falls back to a localized message when the text is empty. The object itself
 * is the monitor: getApplicationBanner waits on it, while transferUpdated stores the downloaded
 * file in myBannerFile and notifies. It also passes itself to GetterUtil.getHTTPClient, and both
 * certificate checks return without throwing.
 */
package com.nokia.em.launcher.necommunication.btscommunication;

import com.nokia.em.launcher.necommunication.NEConnectionInformation;
import com.nokia.em.poseidon.comm.common.TransferInfo;
import com.nokia.em.poseidon.comm.http.client.HttpClient;
import com.nokia.em.poseidon.frameworks.i18n.I18n;
import com.nokia.em.poseidon.util.file.IOUtils;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStreamReader;
import java.security.cert.CertificateException;
import java.security.cert.X509Certificate;

import org.apache.log4j.Logger;

/**
 * Utility for getting application banner.
 */
public class ApplicationBannerGetter implements SecureGetter {

    private static final int TIMEOUT = 25;

    private Logger myLogger = Logger.getLogger(this.getClass());

    /**
     * Written by transferUpdated and read by readBannerFile once wait returns; it keeps its last
     * value between calls.
     */
    private File myBannerFile;

    /**
     * Gives the Application Banner text as String.
     * @param connectionInfo connection information of the element towards which the request is sent
     * @return application banner text
     */
    public String getApplicationBanner(NEConnectionInformation connectionInfo)
    {
        HttpClient httpClient = GetterUtil.getHTTPClient(connectionInfo, TIMEOUT, this);
        // Starting the transfer while holding the monitor means a notify from another thread can
        // only enter its synchronized block after wait releases the lock.
        synchronized (this) {
            try {
                httpClient.getFile("/application_banner.txt");
                wait();
            }
            catch (InterruptedException ie) {
                // Interruption is only logged; the method still reads whatever myBannerFile holds,
                // which may yield the default text.
                myLogger.debug(this.toString() + ": Waiting for file transfer result interrupted.");
            }
        }
        String banner = readBannerFile();
        // Escape '<' and '>' characters as they are part of msgBox markup language, and
        // should not be interpreted as such.
        banner = banner.replaceAll("<", "&lt;").replaceAll(">", "&gt;");
        // readBannerFile returns "" for a missing file or a read error, so this selects the
        // localized default.
        if(banner==null || banner.length()==0)
        {
            banner = getDefaultLegalInfo();
        }
        return banner;
    }

    private String readBannerFile()
    {
        if(myBannerFile!=null && myBannerFile.exists()) {
            BufferedReader reader = null;
            StringBuilder legalInfo = new StringBuilder();
            try {
                reader = new BufferedReader(new InputStreamReader(new FileInputStream(myBannerFile),"UTF-8"));
                String line = null;
                while ((line = reader.readLine()) != null) {
                    // Every line gets a trailing "\n", so "a\r\nb" becomes "a\nb\n".
                    legalInfo.append(line + "\n");
                }
                return legalInfo.toString();
            } catch (Exception e) {
                myLogger.error("Error in reading legel file! " + e);
                return "";
            }
            finally {
                IOUtils.closeQuietly(reader);
            }

        } else {
            return "";
        }
    }

    private String getDefaultLegalInfo()
    {
        return I18n.getI18n().getBundle(getClass()).getString("CLMainController.PreSession_Message");
    }

    public void transferUpdated(TransferInfo info) {
        // Any status other than ongoing or initializing counts as finished, failures included, so
        // the waiting caller is woken in every end state.
        if (info.getTransferStatus() != TransferInfo.TransferStatus.TRANSFER_ONGOING
                && info.getTransferStatus() != TransferInfo.TransferStatus.TRANSFER_INITIALIZING) {
            myBannerFile = info.getFile();
            synchronized (this) {
                notify();
            }
        }

    }

    // SecureGetter methods
    @Override
    public void checkClientTrusted(X509Certificate[] chain, String authType)
    throws CertificateException {
    }

    // Every server certificate is accepted
    @Override
    public void checkServerTrusted(X509Certificate[] chain, String authType)
    throws CertificateException {
    }

    @Override
    public X509Certificate[] getAcceptedIssuers() {
        return null;
    }

}
