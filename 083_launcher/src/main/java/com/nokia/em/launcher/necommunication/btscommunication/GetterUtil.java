package com.nokia.em.launcher.necommunication.btscommunication;

import com.nokia.em.launcher.necommunication.NEConnectionInformation;
import com.nokia.em.poseidon.comm.http.HttpConstants;
import com.nokia.em.poseidon.comm.http.client.HttpClient;

import org.apache.log4j.Logger;

/**
 * Utility for creating HTTP clients for the getters.
 * 
 */
public class GetterUtil {

    /**
     * Initialize and create new HttpClient.
     * @param neConnectionInformation contains connection information to network element
     * @param timeout The socket timeout for HTTP read.
     * @param getter Listener instance.
     * @return HttpClient.
     */
    public static HttpClient getHTTPClient(final NEConnectionInformation neConnectionInformation,
                                           final int timeout,
                                           final SecureGetter getter) {
        HttpClient httpClient =
                                new HttpClient(neConnectionInformation.getIPAddress(),
                                               neConnectionInformation.getPort());

        httpClient.setUseUrlEncoding(false);
        httpClient.setSocketTimeOut(timeout);
        httpClient.setPrintStack(false);

        // Matching ignores case, and only "Basic" or "Digest" set credentials. Any other value
        // leaves the client without authentication.
        if ("Basic".equalsIgnoreCase(neConnectionInformation.getAuthenticationProtocol())) {
            Logger.getLogger(getter.getClass()).debug(getter.toString()
                                                      + ":  Initialising basic authentication.");
            httpClient.setAuthentication(HttpConstants.Authentication.AUTHENTICATION_BASIC);
            httpClient.setUserName(neConnectionInformation.getUserName());
            httpClient.setPassword(new String(neConnectionInformation.getPassword()));
        }

        if ("Digest".equalsIgnoreCase(neConnectionInformation.getAuthenticationProtocol())) {
            Logger.getLogger(getter.getClass()).debug(getter.toString()
                                                      + ": Initialising digest authentication.");
            httpClient.setAuthentication(HttpConstants.Authentication.AUTHENTICATION_DIGEST);
            httpClient.setUserName(neConnectionInformation.getUserName());
            httpClient.setPassword(new String(neConnectionInformation.getPassword()));
        }

        String secureProtocol = neConnectionInformation.getSecureProtocol();

        if ("TLS".equalsIgnoreCase(secureProtocol)) {
            // Authentication is set before this, so it applies to plain and secure clients alike.
            initSecure(httpClient, "TLS", getter);
        } else if ("SSL"
            .equalsIgnoreCase(secureProtocol)) {
            initSecure(httpClient, "SSL", getter);
        } else if (!"".equals(secureProtocol)) {
            Logger.getLogger(getter.getClass()).error("Not supported secure protocol: "
                                                      + secureProtocol);
        }

        // Register the getter to receive file transfer updates.
        httpClient.addFileTransferListener(getter);

        return httpClient;
    }

    /**
     * Configures the client for a secure connection.
     * @param httpClient HttpClient that is created for this get request.
     * @param protocol Used secure protocol.
     * @param getter Trust manager for the connection.
     */
    private static void initSecure(final HttpClient httpClient, final String protocol, final SecureGetter getter) {
        Logger.getLogger(getter.getClass()).debug(getter.toString()
                                                  + ": Initialising "
                                                  + protocol + " protocol.");
        httpClient.setClientDirectory(System.getProperty("java.io.tmpdir"));
        httpClient.setSecure(true);
        // The uppercase literal from the caller, not the configured value, is passed here, so a
        // setting like "tls" still maps to an existing constant instead of making valueOf throw.
        httpClient.setUsedProtocol(HttpConstants.Protocol.valueOf(protocol));
        httpClient.setUseClientMode(true);
        // The getter's X509TrustManager methods decide which server certificates this connection
        // accepts.
        httpClient.setTrustManager(getter);
    }
}
