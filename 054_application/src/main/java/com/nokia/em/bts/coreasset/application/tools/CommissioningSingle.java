/*
 * Commissions a single base station by sending it an edited site configuration file (SCF) and then
 * activating it. commission connects and reads the station's siteconf. It then fills in the SCF:
 * MRBTS objects get a full-scope extension, and RMOD and SMOD objects get serial numbers and
 * product codes looked up in the siteconf. The edited SCF is written under a generated name,
 * gzipped if the connection needs it, and sent to the station. Each phase waits on its listener's
 * monitor until a callback sets the shared timeouted and activationreceived flags and notifies, or
 * until the wait runs out.
 */
package com.nokia.em.bts.coreasset.application.tools;

import com.nokia.em.bts.coreasset.application.LogWriter;
import com.nokia.em.bts.coreasset.application.XMLUtils;
import com.nokia.em.bts.rp.master.connection.BTSConnection;
import com.nokia.em.bts.coreasset.scenario.ScenarioManager;
import com.nokia.em.bts.coreasset.scenario.ScenarioManagerImpl;
import com.nokia.em.bts.coreasset.scenario.fileoperation.FileActivationListener;
import com.nokia.em.bts.coreasset.scenario.fileoperation.SendFileToBTSAdapter;
import com.nokia.em.bts.coreasset.scenario.fileoperation.SendFileToBTSListener;
import com.nokia.em.bts.coreasset.scenario.tool.Tools;

import java.io.File;
import java.util.Map;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;

import org.apache.log4j.Logger;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * Runs one commissioning at a time per instance, because the two flags below are instance fields
 * written by the anonymous listeners created inside commission.
 */
public class CommissioningSingle extends ToolBase {
	/**
	 * Set to true before each wait and cleared by every listener callback, so if it is still true
	 * when a wait returns, the wait ran out with no result.
	 */
	private boolean timeouted = true;
	// Set when an activation result has been received
	private boolean activationreceived = false;
	
	/**
	 * SCF parameter names are paired with siteconf element names: serNum is filled from
	 * _serialNro, and prodCode from _productCode.
	 */
	private static final String SERNUM = "serNum";
	private static final String SERIALNRO = "_serialNro";
	private static final String PRODCODE = "prodCode";
	private static final String PRODUCTCODE = "_productCode";
	private static final String TECHNOLOGY = "technology";
	private static final String EUTRA = "EUTRA";
	private static final String UTRAN = "UTRAN";
	/**
	 * Parameters inside an RMOD list item that together locate the radio module's Unit in the
	 * siteconf.
	 */
	private static final String LINKID = "linkId";
	private static final String POSITIONINCHAIN = "positionInChain";
	private static final String SMODID = "sModId";
	private static final String MANAGEDOBJECT = "managedObject";
	private static final String MRBTS = "MRBTS";
	private static final String DISTNAME = "distName";
	private static final String EXTENSION = "extension";
	private static final String BTSEXTENSIONS = "BTSExtensions";
	private static final String SCOPE = "scope";
	private static final String FULL = "full";
	private static final String RMOD = "RMOD";
	private static final String SMOD = "SMOD";
	private static final String NAME = "name";
	private static final String CLASS = "class";
	private static final String LIST = "list";
	private static final String ITEM = "item";
	private static final String CDNL_BTS = "CDNL_BTS";
	/**
	 * Child element names of a siteconf Unit that the lookup methods match exactly, with case
	 * significant.
	 */
	private static final String ID = "_id";
	private static final String UNITNUMBER = "_unitNumber";
	private static final String UNIT = "Unit";
	private static final String FSM = "FSM";
	private static final String UNITTYPE = "_unitType";
	private static final String LINKMASTERID = "LinkMasterID";

	/**
	 * Used both in the generated file name and as the plan id of the activation scenario, so the
	 * sent file and the activated plan carry the same id.
	 */
	public final static long BTSSM_GENERAL_PLAN_ID = 3221225472L; 
	
	public CommissioningResults commission(LogWriter lw, String file, String btsAddress, String username, String password, Map<String, String> credentials, int activationTimeout) {
		
		logWriter = lw;
		
		// Converts seconds to milliseconds with a floor of one minute. For example, 30 gives 30000
		// and so 60000, while 120 gives 120000. A product that overflows int becomes negative and
		// also falls to 60000.
		final int timeout = activationTimeout*1000;
		final long timeoutValue = (timeout < 60000 ? 60000 : timeout);
		// Stays the original file if editing the SCF throws, so the unedited file is sent in that
		// case.
		String path = new File(file).getAbsolutePath();
		
		final CommissioningResults result = new CommissioningResults();
		final ConnectionInformation connectionInfo = connect(btsAddress, username, password, credentials);
		final BTSConnection connection = connectionInfo.getConnection();
		ScenarioManager scenarioManager = null;
		int btsId;

		if (connectionInfo.isConnected()) {
			
			scenarioManager = new ScenarioManagerImpl(connection);
			
			// Get information what is needed to complete CDNL1
			File siteconf = getSiteconfiguration(connection);
			String techType = getTechtype(siteconf);
			// Default BTS id, which a numeric MRBTS distName suffix can replace below.
			btsId = getSiteId(siteconf);
			// Any tech type containing LTE, ignoring case, selects the LTE file type, the A
			// file-name letter and EUTRA technology matching; anything else is treated as UTRAN.
			boolean isLTE = (techType.toUpperCase().contains("LTE"));
			// CDNL1 type, one of 96,97
			final int fileType = (isLTE ? 97 : 96);
			
			// Modifying SCF
			try {
				
				// Parses with the builder below, which turns off external entity and DTD loading.
				Document doc = newDocumentBuilder().parse(file);
				
				NodeList managedObjects = doc.getElementsByTagName(MANAGEDOBJECT);
				for (int i = 0; i < managedObjects.getLength(); i++) {
					
					Node managedObject = managedObjects.item(i);
					
					if (MRBTS.equals(XMLUtils.getAttributeValue(managedObject, CLASS))) {
						
						NodeList children = managedObject.getChildNodes();
						// Stays true only when the MRBTS has no extension child, so the full-scope
						// extension is added at most once and an existing one is left as is.
						boolean ext = true;
						for (int j = 0; j < children.getLength(); j++) {
							if (children.item(j).getNodeName().equalsIgnoreCase(EXTENSION)) {
								ext = false;
								break;
							}							
						}
						
						if (ext) {
							
							// Get BTS number from distName
							try {
								final String distName = XMLUtils.getAttributeValue(managedObject, DISTNAME);
								// Takes the text after the last hyphen, so a distName ending in
								// "MRBTS-12" gives 12. If that text is not a number, the id from
								// the siteconf is kept.
								btsId = Integer.valueOf(distName.substring(distName.lastIndexOf("-")+1));								
							} catch (Exception e) {
								//Nothing we can do...
							}
							
							// Add full scope
							Element extension = doc.createElement(EXTENSION);
							extension.setAttribute(NAME, BTSEXTENSIONS);
							Element p = doc.createElement("p");
							p.setAttribute(NAME, SCOPE);
							p.appendChild(doc.createTextNode(FULL));
							extension.appendChild(p);
							managedObject.appendChild(extension);
							
						}
						
					} else if (RMOD.equals(XMLUtils.getAttributeValue(managedObject, CLASS))) {
						
						// The -1 defaults mark parameters not found; together with the positive
						// check below, they stop the lookup when any of the three is missing.
						int linkId = -1;
						int positionInChain = -1;
						int sModId = -1;
						boolean serial = true;
						boolean code = true;
						
						NodeList children = managedObject.getChildNodes();
						
						for (int j = 0; j < children.getLength(); j++) {
							
							Node child = children.item(j);
							if (child.getNodeName().equalsIgnoreCase(LIST)) {
								
								NodeList list = child.getChildNodes();
								for (int k = 0; k < list.getLength(); k++) {
									Node item = list.item(k);
									if (item.getNodeName().equalsIgnoreCase(ITEM)) {
										
										NodeList plist = item.getChildNodes();
										for (int l = 0; l < plist.getLength(); l++) {
											Node pitem = plist.item(l);
											// Only parameters with a text child are read, so
											// getFirstChild is not called on an empty element.
											if (pitem.hasChildNodes()) {
												
												if (LINKID.equals(XMLUtils.getAttributeValue(pitem, NAME))) {
													
													linkId = Integer.valueOf(pitem.getFirstChild().getNodeValue());
													
												} else if (POSITIONINCHAIN.equals(XMLUtils.getAttributeValue(pitem, NAME))) {
													
													positionInChain = Integer.valueOf(pitem.getFirstChild().getNodeValue());
													
												} else if (SMODID.equals(XMLUtils.getAttributeValue(pitem, NAME))) {
													
													sModId = Integer.valueOf(pitem.getFirstChild().getNodeValue());
													
												}
												
											}
										}
									}
								}
								
							} else if (child.getNodeName().equalsIgnoreCase("p")) {
								
								// An existing serNum or prodCode parameter is kept and never
								// duplicated or overwritten.
								if (SERNUM.equals(XMLUtils.getAttributeValue(child, NAME))) {
									
									serial = false;
									
								} else if (PRODCODE.equals(XMLUtils.getAttributeValue(child, NAME))) {
									
									code = false;
									
								}
								
							}
							
						}
						
						// Zero or negative ids, as well as missing ones, skip both additions for
						// this radio module.
						if (linkId > 0 && positionInChain > 0 && sModId > 0) {
							
							// Add serialNro
							if (serial) {
								
								// Returns an empty string when no Unit matches, and that empty
								// value is still written into the SCF.
								String serialNumber = getElementValue(siteconf, SERIALNRO, linkId, positionInChain, sModId);
								Element p = doc.createElement("p");
								p.setAttribute(NAME, SERNUM);
								p.appendChild(doc.createTextNode(serialNumber));
								managedObject.appendChild(p);
							}
							
							// Add productCode
							if (code) {
								
								String prodCode = getElementValue(siteconf, PRODUCTCODE, linkId, positionInChain, sModId);
								Element p = doc.createElement("p");
								p.setAttribute(NAME, PRODCODE);
								p.appendChild(doc.createTextNode(prodCode));
								managedObject.appendChild(p);
							}
							
						}
						
					} else if (SMOD.equals(XMLUtils.getAttributeValue(managedObject, CLASS))) {
						
						boolean serial = true;
						boolean code = true;
						String distName = XMLUtils.getAttributeValue(managedObject, DISTNAME);
						// Unlike the MRBTS case, this has no inner try: a non-numeric suffix
						// throws to the outer catch, which stops the edit and leaves path at the
						// original file.
						final int fsmId = Integer.valueOf(distName.substring(distName.lastIndexOf("-")+1));
						
						NodeList children = managedObject.getChildNodes();
						
						for (int j = 0; j < children.getLength(); j++) {
							
							Node child = children.item(j);
							
							if (child.getNodeName().equalsIgnoreCase("p")) {
								
								if (SERNUM.equals(XMLUtils.getAttributeValue(child, NAME))) {
									
									serial = false;
									
								} else if (PRODCODE.equals(XMLUtils.getAttributeValue(child, NAME))) {
									
									code = false;
									
								} else if (TECHNOLOGY.equals(XMLUtils.getAttributeValue(child, NAME)) && child.hasChildNodes()) {
									
									// A technology value that differs from the site's (EUTRA for
									// LTE, UTRAN otherwise) means the module belongs to the other
									// technology, so neither value is added.
									if (isLTE) {
										
										if (!child.getFirstChild().getNodeValue().equals(EUTRA)) {
											
											serial = false;
											code = false;
											
										}
										
									} else {
										
										if (!child.getFirstChild().getNodeValue().equals(UTRAN)) {
											
											serial = false;
											code = false;
											
										}
										
									}
								}		
							}
						}
						
						if (serial) {
							
							final String serialNumber = getElementValue(siteconf, SERIALNRO, fsmId);
							final Element p = doc.createElement("p");
							p.setAttribute(NAME, SERNUM);
							p.appendChild(doc.createTextNode(serialNumber));
							managedObject.appendChild(p);
							
						}
						
						if (code) {
							final String productCode = getElementValue(siteconf, PRODUCTCODE, fsmId);
							final Element p = doc.createElement("p");
							p.setAttribute(NAME, PRODCODE);
							p.appendChild(doc.createTextNode(productCode));
							managedObject.appendChild(p);
						}
						
					}
					
				}
				
				// Builds a relative name in the working directory. For example, an LTE site with
				// btsId 12 gives CDNL_BTSA_12_3221225472.xml.
				final StringBuilder sb = new StringBuilder(CDNL_BTS);
				sb.append(isLTE ? "A" : "C");
				sb.append("_");
				sb.append(btsId);
				sb.append("_");
				
				sb.append(BTSSM_GENERAL_PLAN_ID);
				sb.append(".xml");
				
				final File f = new File(sb.toString());
				Transformer transformer= TransformerFactory.newInstance().newTransformer();
				// Writes the DOM back out, including any elements appended above.
				transformer.transform(new DOMSource(doc), new StreamResult(f));
				
				if (connectionInfo.isGzippedCommissioningFileNeeded()) {
					
					// If gzip returns null, the uncompressed XML is sent instead.
					File f2 = Tools.gZip(f, ".gz");
					if (f2 != null) {
						path = f2.getAbsolutePath();
						
						// After a successful gzip the uncompressed copy is removed, or its removal
						// is put off until JVM exit if it cannot be deleted now.
						if (!f.delete()) {
							f.deleteOnExit();
						}
						
					} else {
						path = f.getAbsolutePath();
					}
					
				} else {
					path = f.getAbsolutePath();
				}
				
			} catch (Exception e) {
				logWriter.logError("Failed to modify SCF for " + btsAddress);
				Logger.getLogger(getClass()).fatal("Failed to modify SCF for " + btsAddress, e);
			}

			// Inside these callbacks, this is the listener itself, the same monitor that
			// commission holds while waiting, so notify wakes that wait.
			final SendFileToBTSListener fileListener = new SendFileToBTSAdapter() {

				@Override
				public void fileTransferFailed(int failReason, int resetCoverage, String operationFeedback) {

					logWriter.logInfo("Commissioning failed (" + failReason + ") to " + btsAddress);

					synchronized (this) {
						
						// Only failure changes the result; success leaves the default and only
						// clears timeouted.
						result.setCommissioningOk(false);
						timeouted = false;
						notify();
						
					}

				}

				@Override
				public void fileTransferSucceeded(String fileName, int resetCoverage, String operationFeedback) {
					
					logWriter.logInfo("Successfully commissioned " + btsAddress);
					
					synchronized(this) {
						
						timeouted = false;
						notify();
						
					}
					
				}
				
			};
			
			// Both callbacks set activationreceived, so a result that came before the activation
			// step makes commission skip starting another activation.
			final FileActivationListener activationListener = new FileActivationListener() {
				
				@Override
				public void fileActivationSucceeded(int resetCoverage, String operationFeedback) {
					
					logWriter.logInfo("Successfully activated " + btsAddress);
					
					synchronized(this) {
						
						activationreceived = true;
						timeouted = false;
						notify();
						
					}
					
				}
				
				@Override
				public void fileActivationFailed(int failReason, int resetCoverage, String operationFeedback) {
					
					logWriter.logInfo("Failed to activate " + btsAddress);
					
					synchronized(this) {
						
						activationreceived = true;
						result.setActivationOk(false);
						timeouted = false;
						notify();
						
					}
					
				}
				
			};

			// Reset before starting so that a flag cleared by an earlier callback cannot hide a
			// timeout.
			this.timeouted = true;
			// The monitor is held from execute through to wait. A callback fired during execute
			// therefore blocks until wait releases the monitor, and its notify is not lost.
			synchronized (fileListener) {

				try {
					scenarioManager.getSendFileToBTSScenario(fileListener, fileType, path, true).execute();			

					// A fixed five-minute limit for the transfer, separate from the activation
					// timeout.
					fileListener.wait(300000);

					if (timeouted) {
						logWriter.logError("Commissioning timeout with " + btsAddress);
						result.setCommissioningOk(false);
					} 

				} catch (Exception e) { 
					logWriter.logError("Commissioning failed to " + btsAddress);
					Logger.getLogger(getClass()).error("Commissioning failed to " + btsAddress, e);
					result.setCommissioningOk(false);
				}
			}
			
			// Activation runs only when a transfer callback arrived within the wait and nothing so
			// far has marked the result as failed.
			if (!this.timeouted && result.isOk()) {
				
				// Activate commissioning file
				this.timeouted = true;
				synchronized (activationListener) {
					
					// Do activation only if activation result is not received already
					if (!activationreceived) {
						try {
							scenarioManager.getFileActivationScenario(activationListener, fileType, BTSSM_GENERAL_PLAN_ID).execute();
							
							// Waits for the computed activation timeout, which is at least 60000
							// ms.
							activationListener.wait(timeoutValue);
							
							if (this.timeouted) {
								logWriter.logError("Activation timeout with " + btsAddress);
								result.setActivationOk(false);
							}
							
						} catch (Exception e) {
							logWriter.logError("Failed to activate " + btsAddress);
							Logger.getLogger(getClass()).error("Failed to activate " + btsAddress, e);
							result.setActivationOk(false);
						}
					}
				}
			}
			
			// Disconnects whenever the connection was made, whether or not either phase succeeded.
			connection.disconnect();

		} else {

			result.setConnected(false);

			// The error branches are kept apart: a reserved station, a login that worked but gave
			// no connection, or a failed login.
			if (connectionInfo.isReserved()) {
				result.setReserved(true);
			} else if (connectionInfo.isLoggedIn()) {
				logWriter.logError("Cannot connect to " + btsAddress);
			} else {
				logWriter.logError("Login failed to " + btsAddress);
				result.setLoggedIn(false);
			}
		}

		// Cleared on both the connected and the unconnected paths before returning.
		ongoing = false;

		connectionInfo.setConnection(null);
		
		return result;
	}
	
	/**
	 * Creates a document builder that does not resolve external entities or DTDs.
	 * @return document builder
	 * @throws ParserConfigurationException if no builder can be created
	 */
	private static DocumentBuilder newDocumentBuilder() throws ParserConfigurationException {
		DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
		try {
			// A parser that rejects a feature throws ParserConfigurationException, which is
			// ignored here so building still goes ahead.
			factory.setFeature("http://xml.org/sax/features/external-general-entities", false);
			factory.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
			factory.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false);
		} catch (ParserConfigurationException e) {
			// Feature not supported by this parser
		}
		factory.setXIncludeAware(false);
		factory.setExpandEntityReferences(false);
		return factory.newDocumentBuilder();
	}
	
	/**
	 * Get element value for certain radio module described by the indexes parameters.
	 * @param f		siteconfiguration documented which is parsed to get the element values
	 * @param element	element name whose value is to get
	 * @param linkId unit number
	 * @param positionInChain unit position
	 * @param sModId system module id
	 * @return string value for desired element
	 */
	private String getElementValue(File f, String element, int linkId, int positionInChain, int sModId) {
		// Parses the siteconf again on each call and returns the requested element of the first
		// Unit whose _unitNumber, PositionInChain and resolved system module number all match.
		// Returns an empty string when nothing matches or parsing fails.
		try {
			Document doc = newDocumentBuilder().parse(f);
			NodeList units = doc.getElementsByTagName(UNIT);
			for (int i = 0; i < units.getLength(); i++) {
				// Reset for each Unit so that a value read from an earlier Unit is never returned
				// for a later one.
				String value = "";
				int pos = -1;
				int number = -1;
				int fsmNumber = -1;
				NodeList unitnodes = units.item(i).getChildNodes();
				for (int o = 0; o < unitnodes.getLength(); o++) {
					Node n = unitnodes.item(o);
					if (n.hasChildNodes()) {
						if (n.getNodeName().equals(element)) {
							value = n.getFirstChild().getNodeValue();
						} else if (n.getNodeName().equals("PositionInChain")) {
							pos = Integer.valueOf(n.getFirstChild().getNodeValue());
						} else if (n.getNodeName().equals(UNITNUMBER)) {
							number = Integer.valueOf(n.getFirstChild().getNodeValue());
						} else if (n.getNodeName().equals(LINKMASTERID)) {
							// LinkMasterID holds a Unit _id, which is turned into that unit's
							// _unitNumber. For example, LinkMasterID 5 that points at a Unit with
							// _id 5 and _unitNumber 1 gives 1, which then matches sModId 1.
							fsmNumber = getFSMNumber(doc, Integer.valueOf(n.getFirstChild().getNodeValue()));
						}
					}
				}
				if (sModId == fsmNumber && positionInChain == pos && linkId == number) {
					return value;
				}
			}
		} catch (Exception e) {
			Logger.getLogger(getClass()).error("Failed to get " + element + " for radio module from siteconf" , e);
		}
		return "";
	}
	
	/**
	 * Get element value for certain system module described by the indexes parameters.
	 * @param f system configuration file
	 * @param element element which value is asked for
	 * @param fsmId module id
	 * @return string value for desired element
	 */
	private String getElementValue(File f, String element, int fsmId) {
		// Matches a Unit by _unitType FSM, ignoring case, together with its _unitNumber. An empty
		// string is returned when no Unit matches or parsing fails.
		try {
			Document doc = newDocumentBuilder().parse(f);
			NodeList units = doc.getElementsByTagName(UNIT);
			for (int i = 0; i < units.getLength(); i++) {
				String value = "";
				int number = -1;
				String type = "";
				NodeList unitnodes = units.item(i).getChildNodes();
				for (int o = 0; o < unitnodes.getLength(); o++) {
					Node n = unitnodes.item(o);
					if (n.hasChildNodes()) {
						if (n.getNodeName().equals(element)) {
							value = n.getFirstChild().getNodeValue();
						} else if (n.getNodeName().equals(UNITTYPE)) {
							type = n.getFirstChild().getNodeValue();
						} else if (n.getNodeName().equals(UNITNUMBER)) {
							number = Integer.valueOf(n.getFirstChild().getNodeValue());
						}
					}
				}
				if (type.equalsIgnoreCase(FSM) && fsmId == number) {
					return value;
				}
			}
		} catch (Exception e) {
			Logger.getLogger(getClass()).error("Failed to get " + element +" for system module from siteconf" , e);
		}
		return "";
	}
	
	/**
	 * Get module number from global id in order to find out correct values from siteconf
	 * @param doc		site configuration document inside one memory instance
	 * @param fsmId		id value
	 * @return system module number
	 */
	private int getFSMNumber(Document doc, int fsmId) {
		// Returns the _unitNumber of the first Unit whose _id equals fsmId, or 0 when none does.
		// The radio lookup is only called with an sModId above zero, so a 0 there never counts as
		// a match.
		NodeList units = doc.getElementsByTagName(UNIT);
		for (int i = 0; i < units.getLength(); i++) {
			int id = -1;
			int number = -1;
			NodeList unitnodes = units.item(i).getChildNodes();
			for (int o = 0; o < unitnodes.getLength(); o++) {
				Node n = unitnodes.item(o);
				if (n.hasChildNodes()) {
					if (n.getNodeName().equals(ID)) {
						id =  Integer.valueOf(n.getFirstChild().getNodeValue());
					} else if (n.getNodeName().equals(UNITNUMBER)) {
						number = Integer.valueOf(n.getFirstChild().getNodeValue());
					}
				}
			}
			if (id == fsmId) {
				return number;
			}
		}
		return 0;
	}
	
}
