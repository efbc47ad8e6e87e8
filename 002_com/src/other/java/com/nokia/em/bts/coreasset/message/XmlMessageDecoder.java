/*
 * Turns the text of a received connection message into a typed BtsMessage by parsing it as XML and
 * choosing a message class from the name of a child element of the root. The constructor builds
 * one shared DocumentBuilder that validates, does not load external entities or DTDs, and resolves
 * any referenced entity to empty content. decode walks the root's children in order: a header
 * element supplies the message, sender and receiver ids, and the first recognised body element is
 * wrapped and returned at once. Every element name and log text comes from a static string table
 * that is filled when the class loads, before any instance exists.
 */
package com.nokia.em.bts.coreasset.message;

import java.io.ByteArrayInputStream;
import java.io.StringReader;

import javax.xml.XMLConstants;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import com.nokia.em.bts.coreasset.scenario.acnonopbackhaulparams.BackhaulReplyMessage;
import com.nokia.em.bts.rp.master.connection.ConnectionMessage;
import com.nokia.em.bts.rp.master.connection.MessageDecoder;
import com.nokia.em.bts.rp.master.message.BtsMessage;

import org.apache.log4j.Logger;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;
import org.xml.sax.EntityResolver;
import org.xml.sax.ErrorHandler;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;
import org.xml.sax.SAXParseException;

/**
 * Class used to decode xml messages
 */
public class XmlMessageDecoder implements MessageDecoder {
	/**
	 * Looked up from the runtime class, so a subclass logs under its own name.
	 */
	private final Logger logger = Logger.getLogger(this.getClass());

	/**
	 * Shared by every decode call and left null if the parser configuration fails; in that case
	 * each later decode fails inside the try and is rethrown as InstantiationException.
	 */
	private DocumentBuilder db;

	private final ErrorHandler errorHandler;
	public XmlMessageDecoder() {
		// Each callback returns without throwing, so recoverable validation errors passed to
		// error() are dropped and parsing goes on.
		errorHandler = new ErrorHandler() {
			@Override
			public void error(SAXParseException e) {
			}
			@Override
			public void fatalError(SAXParseException e) {
			}
			@Override
			public void warning(SAXParseException e) {
			}
		};
		DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();

		// Validation is on, but the entity resolver below replaces each external DTD with empty
		// content, so nothing is read from outside the message.
		dbf.setValidating(true);

		try {
			// External entities and DTDs referenced by received messages are not resolved
			dbf.setFeature("http://xml.org/sax/features/external-general-entities", false);
			dbf.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
			dbf.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false);
			// Secure processing also lets the parser apply its limits on entity expansion and
			// similar resource use.
			dbf.setFeature(XMLConstants.FEATURE_SECURE_PROCESSING, true);
			dbf.setXIncludeAware(false);
			db = dbf.newDocumentBuilder();
			db.setErrorHandler(errorHandler);
			// Every public or system id is answered with an empty input source, so no external
			// reference is opened.
			db.setEntityResolver(new EntityResolver() {
				@Override
				public InputSource resolveEntity(String publicId, String systemId) {
					return new InputSource(new StringReader(""));
				}
			});
		} catch (ParserConfigurationException pce) {
			// The exception is only logged; the constructor still finishes, with db left null.
			logger.error(stringTable[0], pce);
		}
	}

	/**
	 * Synchronized because one DocumentBuilder is shared and is not safe for concurrent parses.
	 * Returns null when the root name does not match or no known body element appears.
	 */
	public synchronized BtsMessage decode(ConnectionMessage message) throws InstantiationException {
		BtsMessage m = null;
		Document doc;
		Element docElement;
		NodeList list;
		int id = 0;
		int sId = 0;
		int rId = 0;

		try {
			// getBytes uses the platform default charset, so non-ASCII content depends on the
			// JVM's encoding.
			doc = db.parse(new ByteArrayInputStream((message.getContent()).getBytes()));
			// Get the document's root XML node
			docElement = doc.getDocumentElement();
			// compareTo returning 0 means the two names are equal.
			if (docElement.getNodeName().compareTo(stringTable[24]) == 0) {
				list = docElement.getChildNodes();
				// Children are read in document order, so the header element must come before the
				// body element. If the body comes first, id is still 0 and the message is rejected
				// below.
				for (int i = 0; i < list.getLength(); i++) {
					if (list.item(i).getNodeName().compareTo(stringTable[49]) == 0) {
						NodeList parts = list.item(i).getChildNodes();
						for (int j = 0; j < parts.getLength(); j++) {
							if (parts.item(j).getNodeName().compareTo(stringTable[45]) == 0) {
								// The value is trimmed before parsing, so " 7 " yields 7. A
								// missing text child or a non-numeric value throws, and that is
								// turned into InstantiationException by the general catch.
								id = Integer.parseInt(parts.item(j).getFirstChild().getNodeValue().trim());
							}
							else if (parts.item(j).getNodeName().compareTo(stringTable[1]) == 0) {
								sId = Integer.parseInt(parts.item(j).getFirstChild().getNodeValue().trim());
							}
							else if (parts.item(j).getNodeName().compareTo(stringTable[31]) == 0) {
								rId = Integer.parseInt(parts.item(j).getFirstChild().getNodeValue().trim());
							}
						}
					}
					else if (list.item(i).getNodeName().compareTo(stringTable[21]) == 0) {
						// Each body type gets the header id and the DOM node, and parses its own
						// content from that node.
						m = new CoreAssetStatusMessage(id, list.item(i));
					}
					else if (list.item(i).getNodeName().compareTo(stringTable[52]) == 0) {
						m = new FileTransferMessage(id, list.item(i));
					}
					else if (list.item(i).getNodeName().compareTo(stringTable[20]) == 0) {
						m = new CoreAssetConfig(id, list.item(i));
					}
					else if (list.item(i).getNodeName().compareTo(stringTable[17]) == 0) {
						m = new FileTransferMessage2(id, list.item(i));
					}
					else if (list.item(i).getNodeName().compareTo(stringTable[59]) == 0) {
						m = new FileTransferResponse(id, list.item(i));
					}
					else if (list.item(i).getNodeName().compareTo(stringTable[34]) == 0) {
						m = new ProgressReport(id, list.item(i));
					}
					else if (list.item(i).getNodeName().compareTo(stringTable[51]) == 0) {
						m = new ResultCodeMessage2(id, list.item(i));
					}
					else if (list.item(i).getNodeName().compareTo(stringTable[66]) == 0) {
						m = new FileTransferConfigMessage(id, list.item(i));
					}
					else if (list.item(i).getNodeName().compareTo(stringTable[35]) == 0) {
						m = new StopMessage(id, list.item(i));
					}
					else if (list.item(i).getNodeName().compareTo(stringTable[58]) == 0) {
						m = new TimerMessage(id,list.item(i));
					}
					else if (list.item(i).getNodeName().compareTo(stringTable[48]) == 0) {
						m = new ScenarioListMessage(id,list.item(i));
					}
					else if (list.item(i).getNodeName().compareTo(stringTable[67]) == 0) {
						m = new FloatParameterMessage(id, list.item(i));
					}
					else if (list.item(i).getNodeName().compareTo(stringTable[55]) == 0) {
						m = new ConfigListMessage(id, list.item(i));
					} 
					else if (stringTable[53].equals(list.item(i).getNodeName())) {
						m = new CoreAssetResultMessage(id, list.item(i));
					}
					else if (stringTable[65].equals(list.item(i).getNodeName())) {
						m = new CoreAssetStatusMessage2(id, list.item(i));
					}
					else if (stringTable[29].equals(list.item(i).getNodeName())) {
						m = new ResultCodeMessage(id, list.item(i));
					}
					else if (stringTable[14].equals(list.item(i).getNodeName())) {
						m = new DurationMessage(id, list.item(i));
					}
					else if (stringTable[26].equals(list.item(i).getNodeName())) {
						m = new MeasurementMessage(id, list.item(i));
					}
					else if (stringTable[63].equals(list.item(i).getNodeName())) {
						m = new ConfigParamsMessage(id, list.item(i));
					}
					else if (stringTable[15].equals(list.item(i).getNodeName())) {
						m = new CoreAssetMessage(id, list.item(i));
					}
					else if (stringTable[11].equals(list.item(i).getNodeName())) {
						m = new BtsTestConfig(id, list.item(i));
					}
					else if (stringTable[68].equals(list.item(i).getNodeName())) {
						m = new AlarmMessage(id, list.item(i));
					}
					else if (stringTable[50].equals(list.item(i).getNodeName())) {
						m = new FileEntryListMessage(id, list.item(i));
					}
					else if (stringTable[6].equals(list.item(i).getNodeName())) {
						m = new StatusMessage(id, list.item(i));
					}
					else if (stringTable[19].equals(list.item(i).getNodeName())) {
						m = new LicenceConfigParser(id, list.item(i));
					}
					else if (stringTable[23].equals(list.item(i).getNodeName())) {
						m = new ResultMessage(id, list.item(i));
					}
					else if (stringTable[38].equals(list.item(i).getNodeName())) {
						m = new CoreAssetListMessage(id, list.item(i));
					}
					else if (stringTable[10].equals(list.item(i).getNodeName())) {
						m = new ScenarioResultsMessage(id, list.item(i));
					}
					else if (stringTable[69].equals(list.item(i).getNodeName())) {
						m = new AntennaRejectMessage(id, list.item(i));
					}
					else if (stringTable[39].equals(list.item(i).getNodeName())) {
						m = new StatusResponse(id, list.item(i));
					}
					else if (stringTable[72].equals(list.item(i).getNodeName())) {
						m = new ScenarioResult(id, list.item(i));
					}
					else if (stringTable[64].equals(list.item(i).getNodeName())) {
						m = new AntennaResultMessage(id, list.item(i));
					}
					else if (stringTable[70].equals(list.item(i).getNodeName())) {
						m = new CoreAssetFileInfo(id, list.item(i));
					}
					else if (stringTable[2].equals(list.item(i).getNodeName())) {
						m = new ConfigMessage(id, list.item(i));
					}
					else if (stringTable[74].equals(list.item(i).getNodeName())) {
						m = new ParameterMessage(id, list.item(i));
					}
					else if (stringTable[16].equals(list.item(i).getNodeName())) {
						m = new ParameterListMessage(id, list.item(i));
					}
					else if (stringTable[5].equals(list.item(i).getNodeName())) {
						m = new AntennaStatusMessage(id, list.item(i));
					}
					else if (stringTable[46].equals(list.item(i).getNodeName())) {
						m = new CoreAssetNodeMessage(id, list.item(i));
					}
					else if (stringTable[62].equals(list.item(i).getNodeName())) {
						m = new ResultReport(id, list.item(i));
					}
					else if (stringTable[60].equals(list.item(i).getNodeName())) {
						m = new OffResponse(id, list.item(i));
					}
					else if (stringTable[28].equals(list.item(i).getNodeName())) {
						m = new TechLogFilesMessage(id, list.item(i));
					}
					else if (stringTable[32].equals(list.item(i).getNodeName())) {
						m = new CategoriesResponse(id, list.item(i));
					}
					else if (stringTable[27].equals(list.item(i).getNodeName())) {
						m = new TechLogFileListMessage(id, list.item(i));
					}
					else if (stringTable[9].equals(list.item(i).getNodeName())) {
						m = new NodeStatusMessage(id, list.item(i));
					}
					else if (stringTable[8].equals(list.item(i).getNodeName())) {
						m = new CoreAssetInfo(id, list.item(i));
					}
					else if (stringTable[33].equals(list.item(i).getNodeName())) {
						m = new ResultListMessage(id, list.item(i));
					}
					else if (stringTable[44].equals(list.item(i).getNodeName())) {
						m = new ScenarioStatus(id, list.item(i));
					}
					else if (stringTable[40].equals(list.item(i).getNodeName())) {
						m = new BackhaulReplyMessage(id, list.item(i));
					}
					else if (stringTable[36].equals(list.item(i).getNodeName())) {
						m = new AntennaMessage(id, list.item(i));
					}
					else if (stringTable[71].equals(list.item(i).getNodeName())) {
						m = new ResetMessage(id, list.item(i));
					}
					else if (stringTable[43].equals(list.item(i).getNodeName())) {
						m = new FileEntryMessage(id, list.item(i));
					}
					else if (stringTable[47].equals(list.item(i).getNodeName())) {
						m = new FileEntryResponse(id, list.item(i));
					}
					else if (stringTable[22].equals(list.item(i).getNodeName())) {
						m = new CellSetConfig(id, list.item(i));
					}
					else if (stringTable[3].equals(list.item(i).getNodeName())) {
						// This type is built from the id alone, and the element's content is not
						// read.
						m = new ScenarioRelease(id);
					}
					else if (stringTable[54].equals(list.item(i).getNodeName())) {
						m = new AssetCodeListMessage(id, list.item(i));
					}
					else {
						// Also reached for whitespace text nodes between elements, which DOM names
						// "#text"; they are logged at trace level and skipped.
						logger.trace(stringTable[7] + list.item(i).getNodeName() + stringTable[13]);
					}

					// The first decoded message element is returned right away
					if (m != null) {
						// Only a positive id is accepted; sender and receiver stay 0 if their
						// elements were absent.
						if (id > 0 ){
							m.setSenderId(sId);
							m.setReceiverId(rId);
							// HTTP status 401 marks the message as unauthorized for later
							// handling.
							m.setUnauthorized(message.getStatusCode() == 401);
							return m;
						} else {
							logger.error(stringTable[37]);
							// Thrown inside the try, so the catch for Exception below logs it
							// again and wraps it in a new InstantiationException.
							throw new InstantiationException(stringTable[18]);
						}
					}
				}
			}
		} catch (SAXParseException spe) {
			// Error generated by the parser
			String info = stringTable[30] + spe.getLineNumber() + stringTable[12] + spe.getSystemId();

			logger.error(stringTable[25] + info);
			// Every failure leaves decode as InstantiationException, so callers handle a single
			// checked type.
			throw new InstantiationException(stringTable[73] + spe + "");
		} catch (SAXException sxe) {
			// Error generated during parsing
			logger.error(stringTable[42], sxe);
			throw new InstantiationException(stringTable[41] + sxe + "");
		} catch (Exception e) {
			// Also catches NumberFormatException, NullPointerException and the
			// InstantiationException thrown above.
			logger.error(stringTable[56], e);
			throw new InstantiationException(stringTable[57] + e + "");
		} catch (Throwable e) {
			// Reached only by Errors, since all Exceptions are caught just above.
			logger.error(stringTable[61], e);
			throw new InstantiationException(stringTable[4] + e + "");
		}

		// Reached when the root name did not match or no child element matched a known body name.
		return m;
	}

	/**
	 * Set from the first five strings the static block produces.
	 */
	private static final String fourthDecoded;
	private static final String fifthDecoded;
	private static final String thirdDecoded;
	private static final String firstDecoded;
	private static final String secondDecoded;
	/**
	 * Holds 75 entries, at indices 0 to 74, filled in order by the static block below.
	 */
	private static final String[] stringTable = new String[75];
	static {
		String firstText = null;
		String secondText = null;
		String thirdText = null;
		String fourthText = null;
		String fifthText = null;

		// Starting at 74 makes the first five passes fill the five named fields before any table
		// entry is written.
		int stringId = 74;
		int tableIndex = 0;
		String encodedString = "";

		decoding:
		while (true) {
			// Each pass works on its own char array, so the result for one entry never affects the
			// next.
			char[] s = encodedString.toCharArray();
			int j = s.length;

			// Every string goes through at least one xor round
			int k = 0;
			do {
				char xorWithChar;

				// The key depends on the position modulo 5, so it repeats every five characters;
				// for example, the character at index 7 uses 7 % 5 = 2 and is xored with 98.
				switch (k % 5) {
				case 0:
					xorWithChar = 110;
					break;
				case 1:
					xorWithChar = 17;
					break;
				case 2:
					xorWithChar = 98;
					break;
				case 3:
					xorWithChar = 79;
					break;
				default:
					xorWithChar = 77;
				}

				s[k] = ((char) (s[k] ^ xorWithChar));

				k++;
			} while (k < j);
			// The result is interned, so equal strings share one instance.
			String decodedString = new String(s).intern();
			switch (stringId) {
			case 74: firstText = decodedString; encodedString = ""; stringId = 75; break;
			case 75: secondText = decodedString; encodedString = ""; stringId = 76; break;
			case 76: thirdText = decodedString; encodedString = ""; stringId = 77; break;
			case 77: fourthText = decodedString; encodedString = ""; stringId = 78; break;
			// Setting -1 makes the next pass take the default branch, which writes index 0 and
			// moves stringId to 0, so stringId and tableIndex then rise together.
			case 78: fifthText = decodedString; encodedString = ""; stringId = -1; break;
			// After the default branch has run for stringId -1 through 72 (74 entries, indices 0
			// to 73), stringId is 73 and tableIndex is 74. This pass stores the last entry and
			// leaves the loop, so all 75 slots are filled.
			case 73: stringTable[tableIndex] = decodedString; break decoding;
			default:
				stringTable[tableIndex] = decodedString; encodedString = ""; tableIndex++; stringId++;
			}
		}

		// The finals are assigned after the loop because static final fields must be set exactly
		// once and cannot be assigned inside the loop's branches.
		firstDecoded = firstText;
		secondDecoded = secondText;
		thirdDecoded = thirdText;
		fourthDecoded = fourthText;
		fifthDecoded = fifthText;
	}

}
