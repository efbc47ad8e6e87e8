/*
 * Turns the XML text of a ConnectionMessage into one BtsMessage subclass. The constructor prepares
 * a single validating DOM builder, and parse reuses it. parse is synchronized because one
 * DocumentBuilder must not parse for two threads at once. It reads the identifier, request number
 * and timeout from the children of one top-level element, then picks a message class by the name
 * of another top-level element. Element names, log texts and exception texts all come from the
 * static strings table, which decodeStrings fills once at class load through decode; every failure
 * inside parse leaves it as an InstantiationException.
 */
package com.nokia.em.bts.coreasset.message;

import java.io.ByteArrayInputStream;
import java.io.StringReader;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.apache.log4j.Logger;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.EntityResolver;
import org.xml.sax.ErrorHandler;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;
import org.xml.sax.SAXParseException;

import com.nokia.em.bts.coreasset.scenario.acnonopbackhaulparams.BackhaulParamsMessage;
import com.nokia.em.bts.rp.master.connection.ConnectionMessage;
import com.nokia.em.bts.rp.master.connection.ConnectionMessageParser;
import com.nokia.em.bts.rp.master.message.BtsMessage;

public class MessageParser implements ConnectionMessageParser {
	private final Logger logger = Logger.getLogger(this.getClass());
	/**
	 * Created once in the constructor and reused by every parse call; it stays null if the factory
	 * cannot create it.
	 */
	private DocumentBuilder builder;

	/**
	 * Validation and both feature settings are applied to the factory before newDocumentBuilder,
	 * because the builder takes its settings from the factory when it is created.
	 */
	public MessageParser() {
		DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
		// With validation on, validity problems go to the error handler set below rather than
		// stopping the parse by themselves.
		factory.setValidating(true);
		try {
			// external entities are not resolved in incoming messages
			factory.setFeature("http://xml.org/sax/features/external-general-entities", false);
			factory.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
			this.builder = factory.newDocumentBuilder();
			// errorHandler is declared further down, but instance field initializers run before
			// the constructor body, so the handler is already set when it is passed here.
			this.builder.setErrorHandler(this.errorHandler);
			// An external DTD or entity named by a message is read as empty content
			this.builder.setEntityResolver(new EntityResolver() {
				public InputSource resolveEntity(String publicId, String systemId) {
					// A new empty reader is returned on each call, so every resolved entity or DTD
					// reads as empty text.
					return new InputSource(new StringReader(""));
				}
			});
		} catch (ParserConfigurationException e) {
			// Only a log entry is written here; builder stays null, and a later parse then fails
			// inside its try block and ends as an InstantiationException.
			this.logger.error(strings[74], e);
		}
	}

	/**
	 * Returns the message built from the first top-level element whose name maps to a type,
	 * returns null when nothing maps, and throws InstantiationException on any parse or build
	 * error.
	 */
	public synchronized BtsMessage parse(ConnectionMessage message) throws InstantiationException {
		// Every branch below tests workKey against zero; when it is zero, each matched header
		// value or message element leaves its block at once, and the remarks below follow that
		// path.
		int workKey = TypedMessage.controlKey;
		// These values start at zero and persist across top-level elements, so the element
		// carrying them must come before the payload element. For example, if identifier 5 is
		// given after the payload element, the payload is built with identifier 0 and then
		// rejected.
		Object btsMessage = null;
		int btsIdentifier = 0;
		int requestNumber = 0;
		int maxTimeout = 0;
		Document document;
		try {
			// The text is converted to bytes with the platform default charset before the builder
			// reads it.
			document = this.builder.parse(new ByteArrayInputStream(message.getText().getBytes()));
			Element rootElement = document.getDocumentElement();
			// A root element with any other name skips the loop entirely, and null is returned
			// without an exception.
			if (rootElement.getNodeName().compareTo(strings[4]) == 0) {
				NodeList firstLevelChildNodes = rootElement.getChildNodes();

				// DOM children include the text and whitespace nodes between elements; their names
				// match no entry, so they build nothing and are skipped.
				for (int i = 0; i < firstLevelChildNodes.getLength(); i++) {
					handled: {
						// The element named by strings[54] carries no payload of its own; it only
						// supplies the identifier, request number and timeout used for the message
						// built later.
						if (firstLevelChildNodes.item(i).getNodeName().compareTo(strings[54]) == 0) {
							NodeList childNodes = firstLevelChildNodes.item(i).getChildNodes();

							int j = 0;
							// Each child is matched by name; the first text child of a match is
							// trimmed and parsed as an int, so empty or non-numeric text ends the
							// whole parse through the general catch.
							while (true) {
								// with a non-zero key the first child is read before the bounds check
								if (j >= childNodes.getLength() && (j > 0 || workKey == 0)) {
									// Once all children are read, the whole block is left, so this
									// element is never also tested as a message type.
									if (workKey == 0) {
										break handled;
									}
									break;
								}
								if (childNodes.item(j).getNodeName().compareTo(strings[14]) == 0) {
									btsIdentifier = Integer.parseInt(childNodes.item(j).getFirstChild()
											.getNodeValue().trim());
									// continue skips the remaining name tests for this child
									// because it has already matched.
									if (workKey == 0) {
										j++;
										continue;
									}
								}
								if (childNodes.item(j).getNodeName().compareTo(strings[62]) == 0) {
									requestNumber = Integer.parseInt(childNodes.item(j).getFirstChild()
											.getNodeValue().trim());
									if (workKey == 0) {
										j++;
										continue;
									}
								}
								if (childNodes.item(j).getNodeName().compareTo(strings[8]) == 0) {
									maxTimeout = Integer.parseInt(childNodes.item(j).getFirstChild()
											.getNodeValue().trim());
								}
								j++;
							}

						}
						// When workKey is zero, only top-level elements other than the strings[54]
						// element reach this point.
						String firstLevelName = firstLevelChildNodes.item(i).getNodeName();
						Node payload = firstLevelChildNodes.item(i);

						// The tests run in sequence; when workKey is zero, the first name that
						// matches builds its class and leaves the block, so the first match wins.
						if (firstLevelName.compareTo(strings[6]) == 0) {
							btsMessage = new ChildNodeMessage(btsIdentifier, payload);
							if (workKey == 0) {
								break handled;
							}
						}
						if (firstLevelName.compareTo(strings[43]) == 0) {
							btsMessage = new FileTransferMessage2(btsIdentifier, payload);
							if (workKey == 0) {
								break handled;
							}
						}
						if (firstLevelName.compareTo(strings[69]) == 0) {
							btsMessage = new StateMessage(btsIdentifier, payload);
							if (workKey == 0) {
								break handled;
							}
						}
						if (firstLevelName.compareTo(strings[52]) == 0) {
							btsMessage = new FileTransferRequest(btsIdentifier, payload);
							if (workKey == 0) {
								break handled;
							}
						}
						if (firstLevelName.compareTo(strings[26]) == 0) {
							btsMessage = new FileReplyMessage(btsIdentifier, payload);
							if (workKey == 0) {
								break handled;
							}
						}
						if (firstLevelName.compareTo(strings[35]) == 0) {
							btsMessage = new CoreAssetDetailMessage(btsIdentifier, payload);
							if (workKey == 0) {
								break handled;
							}
						}
						if (firstLevelName.compareTo(strings[57]) == 0) {
							btsMessage = new CoreAssetResultMessage(btsIdentifier, payload);
							if (workKey == 0) {
								break handled;
							}
						}
						if (firstLevelName.compareTo(strings[3]) == 0) {
							btsMessage = new FileTransferMessage4(btsIdentifier, payload);
							if (workKey == 0) {
								break handled;
							}
						}
						if (firstLevelName.compareTo(strings[7]) == 0) {
							btsMessage = new CoreAssetFlagMessage2(btsIdentifier, payload);
							if (workKey == 0) {
								break handled;
							}
						}
						if (firstLevelName.compareTo(strings[13]) == 0) {
							btsMessage = new SequenceValueMessage(btsIdentifier, payload);
							if (workKey == 0) {
								break handled;
							}
						}
						if (firstLevelName.compareTo(strings[39]) == 0) {
							btsMessage = new CoreAssetXmlMessage(btsIdentifier, payload);
							if (workKey == 0) {
								break handled;
							}
						}
						if (firstLevelName.compareTo(strings[10]) == 0) {
							btsMessage = new FloatValueMessage(btsIdentifier, payload);
							if (workKey == 0) {
								break handled;
							}
						}
						if (firstLevelName.compareTo(strings[71]) == 0) {
							btsMessage = new TypedMessage(btsIdentifier, payload);
							if (workKey == 0) {
								break handled;
							}
						}
						if (strings[72].equals(firstLevelName)) {
							btsMessage = new ResultCodeMessage(btsIdentifier, payload);
							if (workKey == 0) {
								break handled;
							}
						}
						if (strings[29].equals(firstLevelName)) {
							btsMessage = new ErrorCodeMessage(btsIdentifier, payload);
							if (workKey == 0) {
								break handled;
							}
						}
						if (strings[47].equals(firstLevelName)) {
							btsMessage = new IntMessage(btsIdentifier, payload);
							if (workKey == 0) {
								break handled;
							}
						}
						if (strings[12].equals(firstLevelName)) {
							btsMessage = new NumericValueMessage(btsIdentifier, payload);
							if (workKey == 0) {
								break handled;
							}
						}
						if (strings[70].equals(firstLevelName)) {
							btsMessage = new CabinetTypeMessage(btsIdentifier, payload);
							if (workKey == 0) {
								break handled;
							}
						}
						if (strings[60].equals(firstLevelName)) {
							btsMessage = new CoreAssetMessage(btsIdentifier, payload);
							if (workKey == 0) {
								break handled;
							}
						}
						if (strings[36].equals(firstLevelName)) {
							btsMessage = new CoreAssetSettingMessage(btsIdentifier, payload);
							if (workKey == 0) {
								break handled;
							}
						}
						if (strings[65].equals(firstLevelName)) {
							btsMessage = new BtsTestListMessage(btsIdentifier, payload);
							if (workKey == 0) {
								break handled;
							}
						}
						if (strings[40].equals(firstLevelName)) {
							btsMessage = new SettingMessage(btsIdentifier, payload);
							if (workKey == 0) {
								break handled;
							}
						}
						if (strings[20].equals(firstLevelName)) {
							btsMessage = new EntryListMessage(btsIdentifier, payload);
							if (workKey == 0) {
								break handled;
							}
						}
						if (strings[33].equals(firstLevelName)) {
							btsMessage = new StatusMessage(btsIdentifier, payload);
							if (workKey == 0) {
								break handled;
							}
						}
						if (strings[37].equals(firstLevelName)) {
							btsMessage = new LicenceMessage(btsIdentifier, payload);
							if (workKey == 0) {
								break handled;
							}
						}
						if (strings[56].equals(firstLevelName)) {
							btsMessage = new CoreAssetTypeMessage(btsIdentifier, payload);
							if (workKey == 0) {
								break handled;
							}
						}
						if (strings[5].equals(firstLevelName)) {
							btsMessage = new StatusMessage2(btsIdentifier, payload);
							if (workKey == 0) {
								break handled;
							}
						}
						if (strings[58].equals(firstLevelName)) {
							btsMessage = new CabinetTestListMessage(btsIdentifier, payload);
							if (workKey == 0) {
								break handled;
							}
						}
						if (strings[11].equals(firstLevelName)) {
							btsMessage = new CoreAssetFlagMessage(btsIdentifier, payload);
							if (workKey == 0) {
								break handled;
							}
						}
						if (strings[30].equals(firstLevelName)) {
							btsMessage = new CoreAssetModeMessage(btsIdentifier, payload);
							if (workKey == 0) {
								break handled;
							}
						}
						if (strings[73].equals(firstLevelName)) {
							btsMessage = new ParamAckResponse(btsIdentifier, payload);
							if (workKey == 0) {
								break handled;
							}
						}
						if (strings[0].equals(firstLevelName)) {
							btsMessage = new AntennaStatusReport(btsIdentifier, payload);
							if (workKey == 0) {
								break handled;
							}
						}
						if (strings[32].equals(firstLevelName)) {
							btsMessage = new FileTransferMessage3(btsIdentifier, payload);
							if (workKey == 0) {
								break handled;
							}
						}
						if (strings[66].equals(firstLevelName)) {
							btsMessage = new ConfigParamMessage(btsIdentifier, payload);
							if (workKey == 0) {
								break handled;
							}
						}
						if (strings[31].equals(firstLevelName)) {
							btsMessage = new CompressedPayloadMessage(btsIdentifier, payload);
							if (workKey == 0) {
								break handled;
							}
						}
						if (strings[24].equals(firstLevelName)) {
							btsMessage = new CompressedContentMessage(btsIdentifier, payload);
							if (workKey == 0) {
								break handled;
							}
						}
						if (strings[2].equals(firstLevelName)) {
							btsMessage = new CoreAssetModeMessage2(btsIdentifier, payload);
							if (workKey == 0) {
								break handled;
							}
						}
						if (strings[42].equals(firstLevelName)) {
							btsMessage = new NodeMessage(btsIdentifier, payload);
							if (workKey == 0) {
								break handled;
							}
						}
						if (strings[34].equals(firstLevelName)) {
							btsMessage = new AssetMessage(btsIdentifier, payload);
							if (workKey == 0) {
								break handled;
							}
						}
						if (strings[16].equals(firstLevelName)) {
							btsMessage = new SetTestLevelResponse(btsIdentifier, payload);
							if (workKey == 0) {
								break handled;
							}
						}
						if (strings[15].equals(firstLevelName)) {
							btsMessage = new TechLogFilesMessage(btsIdentifier, payload);
							if (workKey == 0) {
								break handled;
							}
						}
						if (strings[68].equals(firstLevelName)) {
							btsMessage = new ScenarioStatusMessage(btsIdentifier, payload);
							if (workKey == 0) {
								break handled;
							}
						}
						if (strings[63].equals(firstLevelName)) {
							btsMessage = new TechLogListMessage(btsIdentifier, payload);
							if (workKey == 0) {
								break handled;
							}
						}
						if (strings[51].equals(firstLevelName)) {
							btsMessage = new PayloadMessage(btsIdentifier, payload);
							if (workKey == 0) {
								break handled;
							}
						}
						if (strings[28].equals(firstLevelName)) {
							btsMessage = new ModeMessage(btsIdentifier, payload);
							if (workKey == 0) {
								break handled;
							}
						}
						if (strings[53].equals(firstLevelName)) {
							btsMessage = new NodeMessage2(btsIdentifier, payload);
							if (workKey == 0) {
								break handled;
							}
						}
						if (strings[17].equals(firstLevelName)) {
							btsMessage = new MeasurementMessage(btsIdentifier, payload);
							if (workKey == 0) {
								break handled;
							}
						}
						if (strings[50].equals(firstLevelName)) {
							btsMessage = new BackhaulParamsMessage(btsIdentifier, payload);
							if (workKey == 0) {
								break handled;
							}
						}
						if (strings[46].equals(firstLevelName)) {
							btsMessage = new AntennaConfigMessage(btsIdentifier, payload);
							if (workKey == 0) {
								break handled;
							}
						}
						if (strings[49].equals(firstLevelName)) {
							btsMessage = new RaeParameterMessage(btsIdentifier, payload);
							if (workKey == 0) {
								break handled;
							}
						}
						if (strings[9].equals(firstLevelName)) {
							btsMessage = new AntennaConfigMessage3(btsIdentifier, payload);
							if (workKey == 0) {
								break handled;
							}
						}
						if (strings[22].equals(firstLevelName)) {
							btsMessage = new CellConfigMessage(btsIdentifier, payload);
							if (workKey == 0) {
								break handled;
							}
						}
						if (strings[67].equals(firstLevelName)) {
							btsMessage = new AntennaGroupMessage(btsIdentifier, payload);
							if (workKey == 0) {
								break handled;
							}
						}
						if (strings[64].equals(firstLevelName)) {
							// Unlike the other types, this one receives only the identifier; the
							// element's content is not passed on.
							btsMessage = new ScenarioRequestMessage(btsIdentifier);
							if (workKey == 0) {
								break handled;
							}
						}
						if (strings[1].equals(firstLevelName)) {
							btsMessage = new ItemListMessage(btsIdentifier, payload);
							if (workKey == 0) {
								break handled;
							}
						}
						// no message type for this element
						this.logger.trace(new StringBuilder(strings[61]).append(firstLevelName).append(strings[18])
								.toString());
					}
					// Text nodes and unmatched names leave btsMessage null, so the loop goes on to
					// the next top-level child.
					if (btsMessage == null) {
						continue;
					}
					// Only a positive identifier is accepted; zero, which is the value when no
					// identifier element came first, or a negative value leads to the error below.
					if (btsIdentifier > 0) {
						((BtsMessage) btsMessage).setRequestNumber(requestNumber);
						((BtsMessage) btsMessage).setMaxTimeout(maxTimeout);
						// A status code of 401 on the incoming connection message sets the mark;
						// any other code clears it.
						if (message.getCode() == 401) {
							((BtsMessage) btsMessage).setMarked(true);
						} else {
							((BtsMessage) btsMessage).setMarked(false);
						}
						// When workKey is zero, the first complete message is returned at once and
						// later top-level elements are not read.
						if (workKey == 0) {
							return (BtsMessage) btsMessage;
						}
					}
					// This exception is thrown inside the try, so the general Exception catch
					// below logs it a second time and wraps it in a new InstantiationException.
					this.logger.error(strings[38]);
					throw new InstantiationException(strings[27]);
				}
				// Reached when the loop finishes without returning; when workKey is zero,
				// btsMessage is null here, because any message that was built has already returned
				// or thrown.
				return (BtsMessage) btsMessage;
			}
			// Reached only when the root name did not match, so btsMessage is still null.
			return (BtsMessage) btsMessage;
		} catch (SAXParseException e) {
			// A SAXParseException carries a location, so the logged text combines its line number
			// and system id.
			String location = new StringBuilder(strings[19]).append(e.getLineNumber()).append(strings[41])
					.append(e.getSystemId()).toString();
			this.logger.error(new StringBuilder(strings[23]).append(location).toString());
			throw new InstantiationException(new StringBuilder(strings[44]).append(e).append("").toString());
		} catch (SAXException e) {
			// Other SAX failures carry no location, so they are logged together with the exception
			// itself.
			this.logger.error(strings[48], e);
			throw new InstantiationException(new StringBuilder(strings[59]).append(e).append("").toString());
		} catch (Exception e) {
			// Covers runtime failures such as a NumberFormatException from a header value, a
			// NullPointerException from an empty header child or a null builder, and any exception
			// thrown by a message constructor.
			this.logger.error(strings[25], e);
			throw new InstantiationException(new StringBuilder(strings[55]).append(e).append("").toString());
		} catch (Throwable e) {
			// Errors are wrapped as well, so callers receive the one checked type for every
			// failure.
			this.logger.error(strings[45], e);
			throw new InstantiationException(new StringBuilder(strings[21]).append(e).append("").toString());
		}
	}

	/**
	 * All three callbacks are empty, so warnings and validity errors are neither logged nor
	 * rethrown by the handler itself.
	 */
	private final ErrorHandler errorHandler = new ErrorHandler() {
		@Override
		public void warning(SAXParseException exception) {
		}

		@Override
		public void fatalError(SAXParseException exception) {
		}

		@Override
		public void error(SAXParseException exception) {
		}
	};
	/**
	 * Filled once during class initialization; the constructor and parse read entries by fixed
	 * index, so the slot order set in decodeStrings must stay unchanged.
	 */
	private static final String[] strings = decodeStrings();

	/**
	 * Changes each character in place by XOR with one of five values chosen by its index modulo 5,
	 * then interns the result. For example, index 6 gives 6 % 5 = 1, so that character is XORed
	 * with 91. Because XOR undoes itself, applying decode twice returns the input.
	 */
	private static String decode(String encoded) {
		char[] chars = encoded.toCharArray();
		int i = chars.length;
		// j selects the next step: 0 transforms the character at index k, and 1 checks whether k
		// is still below the length i.
		int j = i <= 1 ? 0 : 1;
		int k = 0;
		while (true) {
			if (j == 0) {
				char[] target = chars;
				int m = k;
				while (true) {
					char c = target[m];
					int n;
					switch (k % 5) {
					case 0:
						n = 101;
						break;
					case 1:
						n = 91;
						break;
					case 2:
						n = 109;
						break;
					case 3:
						n = 44;
						break;
					default:
						n = 107;
					}
					target[m] = ((char) (c ^ n));
					k++;
					// After a character has been read, the length i is at least 1, so the inner
					// loop handles exactly one character per pass.
					if (i != 0) {
						break;
					}
					target = chars;
					m = i;
				}
				j = 1;
				continue;
			}
			// While characters remain, control switches back to the transform step, so each index
			// from 0 to length - 1 is changed exactly once.
			if (i > k) {
				j = 0;
				continue;
			}
			break;
		}
		// Interning lets equal results share one String instance; parse compares names by value
		// with compareTo and equals, so it does not depend on this.
		return new String(chars).intern();
	}

	// Each state stores the decoded string and selects the next encoded literal.
	private static String[] decodeStrings() {
		// i starts at -1, so the default branch fills slot 0 first. Each case n then fills slot n
		// + 1 and moves to state n + 1, so slots fill in order from 0 to 74.
		String[] decoded = new String[75];
		int i = -1;
		String encoded = "";
		while (true) {
			// decode runs before the switch, so each pass stores the result for the literal chosen
			// on the previous pass.
			String value = decode(encoded);
			switch (i) {
			case 0:
				decoded[1] = value;
				encoded = "";
				i = 1;
				break;
			case 1:
				decoded[2] = value;
				encoded = "";
				i = 2;
				break;
			case 2:
				decoded[3] = value;
				encoded = "";
				i = 3;
				break;
			case 3:
				decoded[4] = value;
				encoded = "";
				i = 4;
				break;
			case 4:
				decoded[5] = value;
				encoded = "";
				i = 5;
				break;
			case 5:
				decoded[6] = value;
				encoded = "";
				i = 6;
				break;
			case 6:
				decoded[7] = value;
				encoded = "";
				i = 7;
				break;
			case 7:
				decoded[8] = value;
				encoded = "";
				i = 8;
				break;
			case 8:
				decoded[9] = value;
				encoded = "";
				i = 9;
				break;
			case 9:
				decoded[10] = value;
				encoded = "";
				i = 10;
				break;
			case 10:
				decoded[11] = value;
				encoded = "";
				i = 11;
				break;
			case 11:
				decoded[12] = value;
				encoded = "";
				i = 12;
				break;
			case 12:
				decoded[13] = value;
				encoded = "";
				i = 13;
				break;
			case 13:
				decoded[14] = value;
				encoded = "";
				i = 14;
				break;
			case 14:
				decoded[15] = value;
				encoded = "";
				i = 15;
				break;
			case 15:
				decoded[16] = value;
				encoded = "";
				i = 16;
				break;
			case 16:
				decoded[17] = value;
				encoded = "";
				i = 17;
				break;
			case 17:
				decoded[18] = value;
				encoded = "";
				i = 18;
				break;
			case 18:
				decoded[19] = value;
				encoded = "";
				i = 19;
				break;
			case 19:
				decoded[20] = value;
				encoded = "";
				i = 20;
				break;
			case 20:
				decoded[21] = value;
				encoded = "";
				i = 21;
				break;
			case 21:
				decoded[22] = value;
				encoded = "";
				i = 22;
				break;
			case 22:
				decoded[23] = value;
				encoded = "";
				i = 23;
				break;
			case 23:
				decoded[24] = value;
				encoded = "";
				i = 24;
				break;
			case 24:
				decoded[25] = value;
				encoded = "";
				i = 25;
				break;
			case 25:
				decoded[26] = value;
				encoded = "";
				i = 26;
				break;
			case 26:
				decoded[27] = value;
				encoded = "";
				i = 27;
				break;
			case 27:
				decoded[28] = value;
				encoded = "";
				i = 28;
				break;
			case 28:
				decoded[29] = value;
				encoded = "";
				i = 29;
				break;
			case 29:
				decoded[30] = value;
				encoded = "";
				i = 30;
				break;
			case 30:
				decoded[31] = value;
				encoded = "";
				i = 31;
				break;
			case 31:
				decoded[32] = value;
				encoded = "";
				i = 32;
				break;
			case 32:
				decoded[33] = value;
				encoded = "";
				i = 33;
				break;
			case 33:
				decoded[34] = value;
				encoded = "";
				i = 34;
				break;
			case 34:
				decoded[35] = value;
				encoded = "";
				i = 35;
				break;
			case 35:
				decoded[36] = value;
				encoded = "";
				i = 36;
				break;
			case 36:
				decoded[37] = value;
				encoded = "";
				i = 37;
				break;
			case 37:
				decoded[38] = value;
				encoded = "";
				i = 38;
				break;
			case 38:
				decoded[39] = value;
				encoded = "";
				i = 39;
				break;
			case 39:
				decoded[40] = value;
				encoded = "";
				i = 40;
				break;
			case 40:
				decoded[41] = value;
				encoded = "";
				i = 41;
				break;
			case 41:
				decoded[42] = value;
				encoded = "";
				i = 42;
				break;
			case 42:
				decoded[43] = value;
				encoded = "";
				i = 43;
				break;
			case 43:
				decoded[44] = value;
				encoded = "";
				i = 44;
				break;
			case 44:
				decoded[45] = value;
				encoded = "";
				i = 45;
				break;
			case 45:
				decoded[46] = value;
				encoded = "";
				i = 46;
				break;
			case 46:
				decoded[47] = value;
				encoded = "";
				i = 47;
				break;
			case 47:
				decoded[48] = value;
				encoded = "";
				i = 48;
				break;
			case 48:
				decoded[49] = value;
				encoded = "";
				i = 49;
				break;
			case 49:
				decoded[50] = value;
				encoded = "";
				i = 50;
				break;
			case 50:
				decoded[51] = value;
				encoded = "";
				i = 51;
				break;
			case 51:
				decoded[52] = value;
				encoded = "";
				i = 52;
				break;
			case 52:
				decoded[53] = value;
				encoded = "";
				i = 53;
				break;
			case 53:
				decoded[54] = value;
				encoded = "";
				i = 54;
				break;
			case 54:
				decoded[55] = value;
				encoded = "";
				i = 55;
				break;
			case 55:
				decoded[56] = value;
				encoded = "";
				i = 56;
				break;
			case 56:
				decoded[57] = value;
				encoded = "";
				i = 57;
				break;
			case 57:
				decoded[58] = value;
				encoded = "";
				i = 58;
				break;
			case 58:
				decoded[59] = value;
				encoded = "";
				i = 59;
				break;
			case 59:
				decoded[60] = value;
				encoded = "";
				i = 60;
				break;
			case 60:
				decoded[61] = value;
				encoded = "";
				i = 61;
				break;
			case 61:
				decoded[62] = value;
				encoded = "";
				i = 62;
				break;
			case 62:
				decoded[63] = value;
				encoded = "";
				i = 63;
				break;
			case 63:
				decoded[64] = value;
				encoded = "";
				i = 64;
				break;
			case 64:
				decoded[65] = value;
				encoded = "";
				i = 65;
				break;
			case 65:
				decoded[66] = value;
				encoded = "";
				i = 66;
				break;
			case 66:
				decoded[67] = value;
				encoded = "";
				i = 67;
				break;
			case 67:
				decoded[68] = value;
				encoded = "";
				i = 68;
				break;
			case 68:
				decoded[69] = value;
				encoded = "";
				i = 69;
				break;
			case 69:
				decoded[70] = value;
				encoded = "";
				i = 70;
				break;
			case 70:
				decoded[71] = value;
				encoded = "";
				i = 71;
				break;
			case 71:
				decoded[72] = value;
				encoded = "";
				i = 72;
				break;
			case 72:
				decoded[73] = value;
				encoded = "";
				i = 73;
				break;
			case 73:
				decoded[74] = value;
				// Case 73 fills the last slot, 74, and is the only exit, after 75 decode calls in
				// all.
				return decoded;
			default:
				// Reached only on the first pass, while i is still -1.
				decoded[0] = value;
				encoded = "";
				i = 0;
				break;
			}
		}
	}

}
