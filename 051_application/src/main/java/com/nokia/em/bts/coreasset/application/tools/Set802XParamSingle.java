package com.nokia.em.bts.coreasset.application.tools;

import com.nokia.em.bts.coreasset.application.util.AppLogger;
import com.nokia.em.bts.coreasset.application.util.CellDescriptor;
import com.nokia.em.bts.coreasset.application.util.MessageUtils;
import com.nokia.em.bts.coreasset.application.util.TiltSession;
import com.nokia.em.bts.coreasset.scenario.ac8021Xconfigurationparams.ParamName;
import com.nokia.em.bts.coreasset.scenario.ac8021Xconfigurationparams.ParamTree;
import com.nokia.em.bts.coreasset.scenario.ac8021Xconfigurationparams.ScenarioListener;
import com.nokia.em.bts.coreasset.scenario.ScenarioCommand;
import com.nokia.em.bts.coreasset.scenario.TiltCommand;
import com.nokia.em.bts.rp.master.message.CreateScenarioMessage;
import com.nokia.em.bts.rp.master.message.BtsMessage;
import com.nokia.em.bts.rp.master.message.ReceivedMessage;
import com.nokia.em.poseidon.frameworks.raml.Attribute;
import com.nokia.em.poseidon.frameworks.raml.Node2;
import com.nokia.em.poseidon.util.Arguments;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Document;

/**
 * Tool that sends the 802.1X configuration parameters to the BTS.
 */
public class Set802XParamSingle extends SimpleToolBase implements ScenarioListener {
	private static final String[] strings = decodeStrings();
	private static String settingKey = decode("");
	private String paramXml;
	private ParamTree params;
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
	protected void loadSettings(Arguments arguments) throws Exception {
		if (arguments.hasValue(settingKey)) {
			paramXml = arguments.getValue(settingKey);
			return;
		}
		AppLogger.error(strings[5]);
		throw new Exception();
	}

	/**
	 * Sends the configured parameters to the BTS, either through a scenario command
	 * or as a single request, and marks the result as failed when this does not succeed.
	 */
	@Override
	protected void execute() {
		responseReceived = false;
		CellDescriptor cell = suffixTag.getCell();
		if (cell.hasStatus(CellDescriptor.LOCKED) ||
				cell.hasStatus(CellDescriptor.BLOCKED) ||
				cell.hasStatus(CellDescriptor.DISABLED) ||
				cell.hasStatus(CellDescriptor.BUSY)) {
			AppLogger.error(strings[1]);
			prefixTag.setErrorCode(170);
			prefixTag.setSuccess(false);
			return;
		}
		params = parseParams(paramXml);
		if (leftTag.getType() == 0x25) {
			ScenarioCommand tco = new TiltCommand(connection);
			tco.configure(this, params).start();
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
		int scId = connection.createScenario();
		Node2 cocgiNode = buildRequest(suffixTag);
		connection.sendToBTS(new CreateScenarioMessage(scId,
				MessageUtils.createPayload(cocgiNode, strings[2])));
		BtsMessage msg = connection.receiveFromBTS(scId, timeout);
		if(msg instanceof ReceivedMessage){
			if (MessageUtils.isSuccess((ReceivedMessage)msg)) {
				AppLogger.info(new StringBuilder(strings[0]).append(toolName).toString());
			} else {
				AppLogger.error(new StringBuilder(strings[3]).append(toolName).toString());
				prefixTag.setSuccess(false);
				prefixTag.setErrorCode(166);
			}
		}
		else{
			AppLogger.error(new StringBuilder(strings[4]).append(toolName).toString());
			prefixTag.setSuccess(false);
			prefixTag.setErrorCode(166);
		}
	}

	protected ParamTree parseParams(String paramXml2) {
		ParamTree params = null;
		if (paramXml2 != null && !paramXml2.isEmpty())
			params = parseXml(paramXml2, params);
		return params;
	}

	private ParamTree parseXml(String pxRef, ParamTree params) {
		if (pxRef != null) {
			try {
				DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
				// external entities and DTDs are not resolved
				factory.setFeature("http://xml.org/sax/features/external-general-entities", false);
				factory.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
				factory.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false);
				factory.setExpandEntityReferences(false);
				DocumentBuilder builder = factory.newDocumentBuilder();
				Document xmlDocument = builder.parse(pxRef);
				params = new ParamTree(xmlDocument.getFirstChild());
			} catch (Exception e) {
				AppLogger.error(strings[15], e);
			}
		}
		return params;
	}

	@Override
	protected String getName() {
		return strings[17];
	}

	@Override
	public void onConfigured(ParamTree params) {
		// not used in this implementation
	}

	@Override
	public void onStatus(int progress) {
		// not used in this implementation
	}

	@Override
	public void onResult(ParamTree params) {
		AppLogger.info(new StringBuilder(strings[16]).append(toolName).toString());
		responseReceived = true;
	}

	@Override
	public void onFailure(int reason) {
		AppLogger.error(new StringBuilder(strings[18]).append(toolName)
				.toString());
		prefixTag.setSuccess(false);
		prefixTag.setErrorCode(166);
		responseReceived = true;
	}

	private Node2 buildRequest(TiltSession ts) {
		try {
			Node2 cocgi = null;
			if (ts.getCell().getProperties().size() == 0) {
				cocgi = new Node2(strings[7], strings[10], strings[11], null);
				cocgi.setValue(ts.getCell().getId().replace("", ""));
			} else {
				cocgi = new Node2(strings[6], strings[14], strings[9], null);
				cocgi
						.setAttribute(strings[12], strings[8]);
				cocgi.setValue((String) ts.getCell().getProperties().get(strings[13]));
			}
			for (ParamName N : params.getValues().keySet()) {
				// the client status is not sent as an attribute
				if (N != ParamName.PORT_NETWORK_ACCESS_SECURITY_CLIENT_STATUS) {
					cocgi.addAttribute(new Attribute(N.getNodeName().replaceAll("",""), (String) params.getValues().get(N)));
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

	private static String decode(String encoded) {
		char[] chars = encoded.toCharArray();
		for (int i = 0; i < chars.length; i++) {
			chars[i] = (char) (chars[i] ^ keyAt(i));
		}
		return new String(chars).intern();
	}

	private static int keyAt(int index) {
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
