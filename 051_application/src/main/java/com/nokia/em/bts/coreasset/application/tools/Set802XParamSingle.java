/*
 * Sends 802.1X configuration parameters, read from an XML document named by a command-line
 * setting, to the BTS for the cell in the connection information. loadSettings must run before
 * execute, because execute parses the stored paramXml into the params field and buildRequest then
 * reads that field. execute takes one of two paths chosen by the tech type. One path runs an
 * update scenario and blocks until one of this class's listener callbacks sets responseReceived.
 * The other sends a single RAML request and judges the reply. Failures are reported through
 * prefixTag's OK flag and exit code.
 */
package com.nokia.em.bts.coreasset.application.tools;

import com.nokia.em.bts.coreasset.application.XMLUtils;
import com.nokia.em.bts.coreasset.application.util.Console;
import com.nokia.em.bts.coreasset.application.util.CellDescriptor;
import com.nokia.em.bts.coreasset.application.util.MessageUtils;
import com.nokia.em.bts.coreasset.scenario.ac8021Xconfigurationparams.AC8021XParamsEnum;
import com.nokia.em.bts.coreasset.scenario.ac8021Xconfigurationparams.AC8021XParamsBean;
import com.nokia.em.bts.coreasset.scenario.ac8021Xconfigurationparams.AC8021XParamsUpdateScenario;
import com.nokia.em.bts.coreasset.scenario.ac8021Xconfigurationparams.Get8021XParamsScenarioListener;
import com.nokia.em.bts.coreasset.scenario.Scenario;
import com.nokia.em.bts.rp.master.message.RAMLRequest;
import com.nokia.em.bts.rp.master.message.BTSMessage;
import com.nokia.em.bts.rp.master.message.RAMLResponse;
import com.nokia.em.poseidon.frameworks.raml.RAMLParameter;
import com.nokia.em.poseidon.frameworks.raml.RAMLManagedObject;
import com.nokia.em.poseidon.util.PCmdLineParams;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Document;

/**
 * Tool that sends the 802.1X configuration parameters to the BTS.
 */
public class Set802XParamSingle extends SimpleToolBase implements Get8021XParamsScenarioListener {
	private static final String[] strings = decodeStrings();
	/**
	 * Decoded with the same per-position XOR as the string table and used as the name of the
	 * command-line setting that holds the parameter document.
	 */
	private static String settingKey = decode("");
	private String paramXml;
	private AC8021XParamsBean params;
	/**
	 * This is true if the BTS has responded to the commands inside a scenario command
	 */
	private volatile boolean responseReceived;

	/**
	 * This method loads the parameter document from the execution arguments of the tool
	 *
	 * @param arguments contains settings to be passed to the tool
	 * @throws Exception if the setting is missing
	 */
	@Override
	protected void loadSettings(PCmdLineParams arguments) throws Exception {
		// Only the first value is kept if the setting is given more than once; a missing setting
		// is logged and a plain Exception is thrown to the caller.
		if (arguments.isDefined(settingKey)) {
			paramXml = arguments.getFirstValue(settingKey);
			return;
		}
		Console.error(strings[5]);
		throw new Exception();
	}

	/**
	 * Sends the configured parameters to the BTS, either through a scenario command
	 * or as a single request, and marks the result as failed when this does not succeed.
	 */
	@Override
	protected void execute() {
		// It is reset on each run so that a flag left set by an earlier run cannot end the wait
		// below early.
		responseReceived = false;
		CellDescriptor cell = suffixTag.getCellDescriptor();
		// Any one of these four statuses stops the tool with exit code 170 before anything is
		// parsed or sent.
		if (cell.hasStatus(CellDescriptor.LOCKED) ||
				cell.hasStatus(CellDescriptor.BLOCKED) ||
				cell.hasStatus(CellDescriptor.DISABLED) ||
				cell.hasStatus(CellDescriptor.BUSY)) {
			Console.error(strings[1]);
			prefixTag.setExitCode(170);
			prefixTag.setOK(false);
			return;
		}
		params = parseParams(paramXml);
		// When the tech type equals 0x25, the scenario path is used; any other value takes the
		// single-request path below.
		if (leftTag.getTechtype() == 0x25) {
			Scenario tco = new AC8021XParamsUpdateScenario(connection, this, params);
			tco.execute();
			// It polls every three seconds and only leaves once ac8021XParamsUpdateSuccessful or
			// ac8021XParamsUpdateFailed has set the flag.
			while (true)
				if(responseReceived) break;
				else {
					try {
						Thread.sleep(3000); // wait for 3 seconds
					} catch (InterruptedException e2) {
						// keep waiting for the response
					}
				}
			return;
		}
		// The scenario id ties the request to its reply, since receiveFromBTS waits for a message
		// under the same id.
		int scId = connection.createScenario();
		RAMLManagedObject cocgiNode = buildRequest(suffixTag);
		connection.sendToBTS(new RAMLRequest(scId,
				XMLUtils.createRamlMessage(cocgiNode, strings[2])));
		BTSMessage msg = connection.receiveFromBTS(scId, timeout);
		// instanceof is false for null or for any other message type, so both cases go to the
		// failure branch with exit code 166.
		if(msg instanceof RAMLResponse){
			if (MessageUtils.isSuccess((RAMLResponse)msg)) {
				Console.info(new StringBuilder(strings[0]).append(toolName).toString());
			} else {
				Console.error(new StringBuilder(strings[3]).append(toolName).toString());
				prefixTag.setOK(false);
				prefixTag.setExitCode(166);
			}
		}
		else{
			Console.error(new StringBuilder(strings[4]).append(toolName).toString());
			prefixTag.setOK(false);
			prefixTag.setExitCode(166);
		}
	}

	/**
	 * Returns null when the setting is null or empty, and also when parsing fails, because
	 * parseXml then hands back the null it was given.
	 */
	protected AC8021XParamsBean parseParams(String paramXml2) {
		AC8021XParamsBean params = null;
		if (paramXml2 != null && !paramXml2.isEmpty())
			params = parseXml(paramXml2, params);
		return params;
	}

	private AC8021XParamsBean parseXml(String pxRef, AC8021XParamsBean params) {
		if (pxRef != null) {
			try {
				DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
				// external entities and DTDs are not resolved
				factory.setFeature("http://xml.org/sax/features/external-general-entities", false);
				factory.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
				factory.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false);
				factory.setExpandEntityReferences(false);
				DocumentBuilder builder = factory.newDocumentBuilder();
				// DocumentBuilder.parse(String) reads its argument as a URI, so the setting names
				// the document's location rather than holding the XML text.
				Document xmlDocument = builder.parse(pxRef);
				// The bean is built from the document's first child node.
				params = new AC8021XParamsBean(xmlDocument.getFirstChild());
			} catch (Exception e) {
				Console.error(strings[15], e);
			}
		}
		return params;
	}

	@Override
	protected String getName() {
		return strings[17];
	}

	@Override
	public void ac8021XParamsGetSuccessful(AC8021XParamsBean params) {
		// not used in this implementation
	}

	@Override
	public void ac8021XParamsGetFailed(int progress) {
		// not used in this implementation
	}

	@Override
	public void ac8021XParamsUpdateSuccessful(AC8021XParamsBean params) {
		Console.info(new StringBuilder(strings[16]).append(toolName).toString());
		responseReceived = true;
	}

	@Override
	public void ac8021XParamsUpdateFailed(int reason) {
		Console.error(new StringBuilder(strings[18]).append(toolName)
				.toString());
		prefixTag.setOK(false);
		prefixTag.setExitCode(166);
		responseReceived = true;
	}

	/**
	 * On any exception, including a null params field reaching the loop, it returns null instead
	 * of throwing.
	 */
	private RAMLManagedObject buildRequest(ConnectionInformation ts) {
		try {
			RAMLManagedObject cocgi = null;
			// With no cell properties, the managed object takes its version from the cell id;
			// otherwise it gets an extra attribute and takes its version from a named property.
			if (ts.getCellDescriptor().getProperties().size() == 0) {
				cocgi = new RAMLManagedObject(strings[7], strings[10], strings[11], null);
				cocgi.setVersion(ts.getCellDescriptor().getId().replace("", ""));
			} else {
				cocgi = new RAMLManagedObject(strings[6], strings[14], strings[9], null);
				cocgi
						.setAttribute(strings[12], strings[8]);
				cocgi.setVersion((String) ts.getCellDescriptor().getProperties().get(strings[13]));
			}
			for (AC8021XParamsEnum N : params.getParameterMap().keySet()) {
				// the client status is not sent as an attribute
				if (N != AC8021XParamsEnum.PORT_NETWORK_ACCESS_SECURITY_CLIENT_STATUS) {
					cocgi.setParameter(new RAMLParameter(N.getNodeName().replaceAll("",""), params.getParameterMap().get(N)));
				}
			}
			return cocgi;
		} catch (Exception e) {
			return null;
		}
	}

	/**
	 * Decodes the message strings.
	 */
	private static String[] decodeStrings() {
		String[] encoded = new String[19];
		encoded[0] = "";
		encoded[1] = "";
		encoded[2] = "";
		encoded[3] = "";
		encoded[4] = "";
		encoded[5] = "";
		encoded[6] = "";
		encoded[7] = "";
		encoded[8] = "";
		encoded[9] = "";
		encoded[10] = "";
		encoded[11] = "";
		encoded[12] = "";
		encoded[13] = "";
		encoded[14] = "";
		encoded[15] = "";
		encoded[16] = "";
		encoded[17] = "";
		encoded[18] = "";
		for (int i = 0; i < encoded.length; i++) {
			encoded[i] = decode(encoded[i]);
		}
		return encoded;
	}

	/**
	 * XORing with the same key cycle a second time gives back the input, and intern makes equal
	 * results share one instance.
	 */
	private static String decode(String encoded) {
		char[] chars = encoded.toCharArray();
		for (int i = 0; i < chars.length; i++) {
			chars[i] = (char) (chars[i] ^ keyAt(i));
		}
		return new String(chars).intern();
	}

	private static int keyAt(int index) {
		// The five keys repeat by position, so index 7 gives 7 % 5 = 2, which is 12.
		switch (index % 5) {
		case 0:
			return 89;
		case 1:
			return 73;
		case 2:
			return 12;
		case 3:
			return 123;
		default:
			return 126;
		}
	}

}
