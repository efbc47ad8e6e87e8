package com.nokia.em.poseidon.gui.certificate;

import com.nokia.em.poseidon.frameworks.i18n.I18n;
import com.nokia.em.poseidon.frameworks.i18n.ResourceBundle;

import java.io.DataInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.security.Key;
import java.security.KeyFactory;
import java.security.KeyStore;
import java.security.MessageDigest;
import java.security.PrivateKey;
import java.security.cert.Certificate;
import java.security.cert.CertificateFactory;
import java.security.cert.X509Certificate;
import java.security.spec.PKCS8EncodedKeySpec;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Collections;
import java.util.Date;
import java.util.List;

import org.apache.log4j.Logger;

/**
 * Class manages certificate utils
 */
public class CertificateUtils {

	public static final String COMMON_NAME;

	public static final String ORGANIZATIONAL_UNIT_NAME;

	public static final String FINGERPRINT_ALGORITHM;

	public static final String PRIVATE_KEY_ALGORITHM;

	public static final String PROVIDER_FOR_RSA;

	public static final String PEM_FILE_STARTING_TAG;

	public static final String CERTIFICATE_TYPE;

	private static String dateFormatPattern;
	private static SimpleDateFormat dateFormat;

	private static Logger log;

	private static ResourceBundle resourceBundle;

	private static final String[] stringTable;

	static {
		String[] strings = new String[13];
		FINGERPRINT_ALGORITHM = decodeString(xorChars(""));
		CERTIFICATE_TYPE = decodeString(xorChars(""));
		PEM_FILE_STARTING_TAG = decodeString(xorChars(""));
		PRIVATE_KEY_ALGORITHM = decodeString(xorChars(""));
		ORGANIZATIONAL_UNIT_NAME = decodeString(xorChars(""));
		COMMON_NAME = decodeString(xorChars(""));
		PROVIDER_FOR_RSA = decodeString(xorChars(""));
		strings[0] = decodeString(xorChars(""));
		strings[1] = decodeString(xorChars(""));
		strings[2] = decodeString(xorChars(""));
		strings[3] = decodeString(xorChars(""));
		strings[4] = decodeString(xorChars(""));
		strings[5] = decodeString(xorChars(""));
		strings[6] = decodeString(xorChars(""));
		strings[7] = decodeString(xorChars(""));
		strings[8] = decodeString(xorChars(""));
		strings[9] = decodeString(xorChars(""));
		strings[10] = decodeString(xorChars(""));
		strings[11] = decodeString(xorChars(""));
		strings[12] = decodeString(xorChars(""));
		stringTable = strings;
		dateFormatPattern = decodeString(xorChars(""));
		dateFormat = new SimpleDateFormat(dateFormatPattern);
		log = Logger.getLogger(CertificateUtils.class);
		resourceBundle = I18n.getI18n().getBundle(CertificateUtils.class);
	}

	/**
	 * Method parses id certificate.
	 */
	public static X509Certificate parseCertificate(File certificate) {
		try {
			FileInputStream certificateStream = new FileInputStream(certificate);
			CertificateFactory certFactory = CertificateFactory.getInstance(CERTIFICATE_TYPE);
			return (X509Certificate) certFactory.generateCertificate(certificateStream);
		} catch (Exception e) {
			log.error(stringTable[2] + e);
			return null;
		}
	}

	/**
	 * Method parses common name from distinguished name.
	 */
	public static String parseCommonName(String distinguishedName) {
		String commonName = null;
		if (distinguishedName.contains(stringTable[0])) {
			if (distinguishedName.contains("")) {
				commonName = distinguishedName.substring(
						distinguishedName.indexOf(stringTable[0]) + 3,
						distinguishedName.indexOf("",
								distinguishedName.indexOf(stringTable[0]) + 3));
			} else {
				commonName = distinguishedName.substring(distinguishedName.indexOf(stringTable[0])
						+ 3);
			}
		} else if (distinguishedName.contains(stringTable[1])) {
			if (distinguishedName.contains("")) {
				commonName = distinguishedName.substring(
						distinguishedName.indexOf(stringTable[1])
								+ 3,
						distinguishedName.indexOf("",
								distinguishedName.indexOf(stringTable[1])
										+ 3));
			} else {
				commonName = distinguishedName.substring(distinguishedName.indexOf(stringTable[1])
						+ 3);
			}
		} else {
			commonName = distinguishedName;
		}
		return commonName;
	}

	/**
	 * Method parses serial number from certificate.
	 */
	public static String parseSerialNumber(X509Certificate cert) {
		byte[] serial = cert.getSerialNumber().toByteArray();

		StringBuilder serialNumber = new StringBuilder();

		for (int i = 0; i < serial.length; i++) {
			serialNumber.append(Integer.toHexString(0x100 | serial[i] & 0xff).substring(1, 3) + " ");
		}

		return serialNumber.toString();
	}

	/**
	 * Method reads file content in byte table.
	 */
	public static byte[] getFileContent(File file) {
		if (file == null) {
			return null;
		}
		try {
			byte[] fileContent = null;
			FileInputStream privateKeyStream;
			privateKeyStream = new FileInputStream(file);
			DataInputStream privateKeyDataInputStream = new DataInputStream(privateKeyStream);
			fileContent = new byte[privateKeyDataInputStream.available()];
			privateKeyDataInputStream.readFully(fileContent);
			return fileContent;
		} catch (IOException e) {
			log.error(stringTable[4] + e);
			return null;
		}
	}

	/**
	 * Method parses fingerprint from certificate.
	 */
	public static String parseFingerprint(X509Certificate certificate) {
		try {
			MessageDigest messageDigest = MessageDigest.getInstance(FINGERPRINT_ALGORITHM);
			byte[] encodedCert = certificate.getEncoded();
			byte[] sBytes = messageDigest.digest(encodedCert);
			StringBuilder fingerprint = new StringBuilder();
			for (int i = 0; i < sBytes.length; i++) {
				if (i != 0) {
					fingerprint.append(" ");
				}
				int b = sBytes[i] & 0xff;
				String tempString = Integer.toHexString(b);
				if (tempString.length() == 1) {
					fingerprint.append("");
				}
				fingerprint.append(tempString);
			}
			return fingerprint.toString();
		} catch (Exception e) {
			log.error(stringTable[3] + e);
			return "";
		}
	}

	/**
	 * Method parses private key from file.
	 */
	public static PrivateKey parsePrivateKey(File file) {
		if (file == null) {
			return null;
		}
		FileInputStream privateKeyStream;
		try {
			privateKeyStream = new FileInputStream(file);
			DataInputStream privateKeyDataInputStream = new DataInputStream(privateKeyStream);
			byte[] fileContent = new byte[privateKeyDataInputStream.available()];
			privateKeyDataInputStream.readFully(fileContent);
			String fileFormat = new String(fileContent);
			byte[] privateKey = null;
			if (fileFormat.contains(PEM_FILE_STARTING_TAG)) {
				// key body lies between the first line break and the line before the closing tag
				privateKey = fileFormat.substring(
						fileFormat.indexOf('\n') + 1,
						fileFormat.lastIndexOf(
								PEM_FILE_STARTING_TAG,
								fileFormat.lastIndexOf(PEM_FILE_STARTING_TAG) - 1)
								- 1).getBytes();
			} else {
				privateKey = fileContent;
			}
			PKCS8EncodedKeySpec privateKeySpec = new PKCS8EncodedKeySpec(privateKey);
			return KeyFactory.getInstance(PRIVATE_KEY_ALGORITHM, PROVIDER_FOR_RSA).generatePrivate(
					privateKeySpec);
		} catch (Exception e) {
			// Unable to read private key
			log.error(stringTable[4] + e);
			return null;
		}
	}

	/**
	 * Method parse Certificate to table of strings
	 */
	public static Object[] parseCertificateContent(X509Certificate certificate) {
		Object[] certificateValuesTable = new Object[7];

		certificateValuesTable[0] = resourceBundle.getString(stringTable[10])
				+ stringTable[6]
				+ parseCommonName(certificate.getIssuerX500Principal().getName(
						stringTable[12]));

		certificateValuesTable[1] = resourceBundle.getString(stringTable[5])
				+ stringTable[6]
				+ parseCommonName(certificate.getSubjectX500Principal().getName(
						stringTable[12]));

		Date validFrom = certificate.getNotBefore();
		certificateValuesTable[2] = resourceBundle.getString(stringTable[11])
				+ stringTable[6]
				+ dateFormat.format(validFrom.getTime());

		Date validTo = certificate.getNotAfter();
		certificateValuesTable[3] = resourceBundle.getString(stringTable[7])
				+ stringTable[6]
				+ dateFormat.format(validTo.getTime());

		certificateValuesTable[4] = resourceBundle.getString(stringTable[9])
				+ stringTable[6]
				+ parseSerialNumber(certificate);

		certificateValuesTable[5] = resourceBundle.getString(stringTable[8])
				+ stringTable[6]
				+ parseFingerprint(certificate);

		return certificateValuesTable;
	}

	/**
	 * Method parses the certificates of a password-protected key store file (PKCS #12): the
	 * chain of each key entry or the trusted certificate, entry by entry. A wrong password or a
	 * file of another kind gives an empty list.
	 */
	public static List<X509Certificate> parseCertificates(File file, String password) {
		List<X509Certificate> certificates = new ArrayList<X509Certificate>();
		try {
			KeyStore keyStore = loadKeyStore(file, password);
			for (String alias : Collections.list(keyStore.aliases())) {
				Certificate[] chain = keyStore.getCertificateChain(alias);
				if (chain == null && keyStore.getCertificate(alias) != null) {
					chain = new Certificate[] { keyStore.getCertificate(alias) };
				}
				if (chain != null) {
					for (Certificate certificate : chain) {
						if (certificate instanceof X509Certificate) {
							certificates.add((X509Certificate) certificate);
						}
					}
				}
			}
		} catch (Exception e) {
			log.error(stringTable[2] + e);
		}
		return certificates;
	}

	/**
	 * Method parses the private keys of a password-protected key store file (PKCS #12). A wrong
	 * password or a file without keys gives an empty list.
	 */
	public static List<Key> parsePrivateKey(File file, String password) {
		List<Key> keys = new ArrayList<Key>();
		try {
			KeyStore keyStore = loadKeyStore(file, password);
			for (String alias : Collections.list(keyStore.aliases())) {
				if (keyStore.isKeyEntry(alias)) {
					keys.add(keyStore.getKey(alias, password.toCharArray()));
				}
			}
		} catch (Exception e) {
			log.error(stringTable[4] + e);
		}
		return keys;
	}

	private static KeyStore loadKeyStore(File file, String password) throws Exception {
		KeyStore keyStore = KeyStore.getInstance("PKCS12");
		FileInputStream stream = new FileInputStream(file);
		try {
			keyStore.load(stream, password.toCharArray());
		} finally {
			stream.close();
		}
		return keyStore;
	}

	/**
	 * Method encodes a key in PEM form (its encoding in base 64 between the PEM lines).
	 */
	public static byte[] encodeKeyToPemFormat(Key key) {
		String body = Base64.getMimeEncoder(64, new byte[] { '\n' }).encodeToString(key.getEncoded());
		return ("-----BEGIN PRIVATE KEY-----\n" + body + "\n-----END PRIVATE KEY-----\n").getBytes();
	}

	/**
	 * Method tells whether the certificate is of the certificate type that this class parses.
	 */
	public static boolean isCertificate(X509Certificate certificate) {
		return CERTIFICATE_TYPE.equals(certificate.getType());
	}

	/**
	 * Method tells whether the certificate is a CA certificate (its basic constraints allow it
	 * to sign certificates).
	 */
	public static boolean isCACertificate(X509Certificate certificate) {
		return certificate.getBasicConstraints() != -1;
	}

	/**
	 * Validates keys. Currently always returns true.
	 */
	public static boolean validateKeys(File privateKey, File certificate) {
		return true;
	}

	private static char[] xorChars(String in) {
		char[] out = in.toCharArray();
		// a single character gets an extra xor with 0x55
		if (out.length == 1) {
			out[0] = (char) (out[0] ^ 0x55);
		}
		return out;
	}

	private static String decodeString(char[] in) {
		for (int i = 0; i < in.length; i++) {
			in[i] = (char) (in[i] ^ (i % 5 == 0 ? 0xE : i % 5 == 1 ? 0x1 : i % 5 == 2 ? 0x66 : i % 5 == 3 ? 0x1b : 0x55));
		}
		return new String(in).intern();
	}
}
