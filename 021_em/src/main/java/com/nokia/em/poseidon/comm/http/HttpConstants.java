package com.nokia.em.poseidon.comm.http;

/**
 * This interface contains constant variables for HTTP server.
 */
public interface HttpConstants
{

    enum Protocol
    {
        /**
         * Both names match the PROTOCOL_SSL and PROTOCOL_TLS strings below.
         */
        SSL, TLS
    }

    enum Authentication
    {
        AUTHENTICATION_OFF, AUTHENTICATION_BASIC, AUTHENTICATION_DIGEST
    }

    // Encryption protocol version, KeyStore type and crypographic type
    String PROTOCOL_SSL = "SSL";
    String PROTOCOL_TLS = "TLS";
    /**
     * Algorithm name given to the JSSE factories; it must exist in the running JRE's providers.
     */
    String TRUST_MANAGER_PROVIDER = "SunX509";
    String KEY_STORE_TYPE = "JKS";
    String CRYPTOGRAPHIC_MD5 = "MD5";

    // HTTP protocols and server name
    String PROTOCOL_HTTP = "http://";
    String PROTOCOL_HTTPS = "https://";
    /**
     * The quotes are part of the value so it can be placed directly into a WWW-Authenticate
     * header.
     */
    String HTTP_POSEIDON_DOMAIN = "\"/PoseidonHTTP\"";
    String HTTP_POSEIDON_REALM = "\"Poseidon\"";

    // HTTP protocol attributes
    String HTTP_HEADER_GET_REQUEST = "GET";
    String HTTP_HEADER_HEAD_REQUEST = "HEAD";

    // Poseidon support http version
    String HTTP_SUPPORTED_VERSION = "HTTP/1.1";

    // HTTP authentication
    String HTTP_HEADER_DIGEST_AUTHENTICATION = "Digest";
    String HTTP_HEADER_BASIC_AUTHENTICATION = "Basic";
    String HTTP_HEADER_AUTHORIZATION = "Authorization";
    String HTTP_HEADER_RESPONSE = "response";
    /**
     * Header names here include the trailing colon, while the digest parameter names below have no
     * '=' or ':' unless shown.
     */
    String HTTP_HEADER_CONTENT_TYPE = "Content-Type:";
    String HTTP_HEADER_CONNECTION = "Connection:";
    String HTTP_HEADER_CONTENT_LENGTH = "Content-Length:";
    String HTTP_HEADER_SERVER = "Server:";
    String HTTP_HEADER_DOMAIN = "domain=";
    String HTTP_HEADER_WWW_AUTHENTICATE = "WWW-Authenticate:";
    String HTTP_HEADER_REALM = "realm";
    String HTTP_HEADER_CNONCE = "cnonce";
    String HTTP_HEADER_NONCE = "nonce";
    String HTTP_HEADER_ALGORITHM = "algorithm=";
    String HTTP_HEADER_NC = "nc";
    String HTTP_HEADER_NEXTNONCE = "nextnonce";
    String HTTP_HEADER_QOP = "qop";
    String HTTP_HEADER_RSPAUTH = "rspauth";

    // HTTP status codes
    String HTTP_HEADER_OK = "HTTP/1.1 200 OK";
    String HTTP_HEADER_BAD_REQUEST = "HTTP/1.1 400 Bad Request";
    String HTTP_HEADER_UNAUTHORIZED = "HTTP/1.1 401 Unauthorized";
    String HTTP_HEADER_NOT_FOUND = "HTTP/1.1 404 Not Found";
    String HTTP_HEADER_NOT_IMPLEMENTED = "HTTP/1.1 501 Not Implemented";

    // Default keystore password
    char[] DEFAULT_KEYSTORE_PASSWORD = { 'p', 'l', 'a', 'c', 'e', 'h', 'o',
        'l', 'd', 'e', 'r' };
    // Default Keystore file path
    String DEFAULT_KEYSTORE_FILE = "com/nokia/em/poseidon/comm/http/Poseidon.jks";

    // System property key indicating cipher suites to be enabled in ssl
    // connection
    String SYSTEM_KEY_CIPHER_SUITES = "https.cipherSuites";
}
