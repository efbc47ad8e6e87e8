/*
 * Carries XML messages between this side and EM over three streams. Each outgoing message is built
 * by MessageFactory as a DOM document, serialized by one shared Transformer and written between
 * two 0x04 bytes on the output stream. The constructor starts two background threads: one logs the
 * error stream, the other reads the input stream and, as an Observable, notifies update with each
 * message string. update validates that string against message.xsd and gives the document and the
 * listener list to MessageFactory for dispatch. close stops both readers and closes the output
 * stream.
 */
package com.nokia.em.launcher.emcommunication;

import com.nokia.em.launcher.model.ManagerInfoProvider;
import com.nokia.em.launcher.utils.XmlUtils;
import com.nokia.em.poseidon.services.cl.CLErrorInfo;
import com.nokia.em.poseidon.services.cl.StreamReader;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.List;
import java.util.Map;
import java.util.Observable;
import java.util.Observer;
import java.util.Vector;

import javax.xml.transform.OutputKeys;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerConfigurationException;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;

import org.apache.log4j.Logger;
import org.w3c.dom.Document;
import org.w3c.dom.Node;

public final class EMCommunication implements Observer {
	/**
	 * Framing byte written both before and after every serialized document in sendMsgToEM.
	 */
	private static final char END_OF_TRANSMISSION = 0x04;

	private Logger myLogger = null;

	private final OutputStream myOutput;

	private final StreamResult myResult;

	/**
	 * Not final because it is assigned inside a try block; if creation fails it stays null, and
	 * each later send throws inside sendMsgToEM, where the exception is only logged.
	 */
	private Transformer myTransformer;

	private final ErrorStreamReader myErrorReader;

	private final StreamReader myInputReader;

	/**
	 * Only the constructor adds a listener, so the list holds exactly the one passed in.
	 */
	private final Vector myListeners = new Vector();

	/**
	 * Name of the first child of the root element's last child in the latest sent message; empty
	 * until the first send.
	 */
	private String myLastSent = "";

	public EMCommunication(InputStream error, InputStream input,
			OutputStream output,
			EMCommunicationListener myEMCommunicationListener) {
		myLogger = Logger.getLogger(this.getClass());
		myListeners.add(myEMCommunicationListener);
		myOutput = output;

		// The error stream is drained on its own thread so that reading it never blocks the caller
		// or the input reader.
		myErrorReader = new ErrorStreamReader(error);
		Thread t = new Thread(myErrorReader);
		t.start();

		myInputReader = new StreamReader(input);
		// The observer is registered before the reader thread starts, so no message read from the
		// input can arrive before update is attached.
		myInputReader.addObserver(this);
		t = new Thread(myInputReader);
		t.start();

		TransformerFactory tFactory = TransformerFactory.newInstance();
		myResult = new StreamResult(output);
		try {
			myTransformer = tFactory.newTransformer();
			// Outgoing XML is written in ISO-8859-15 rather than the transformer's default
			// encoding.
			myTransformer.setOutputProperty(OutputKeys.ENCODING, "ISO-8859-15");
		} catch (TransformerConfigurationException tre) {
			myLogger.error(
					"EMCommunication: Could not create transformer", tre);
		}
	}

	public String getLastSent() {
		return myLastSent;
	}

	/**
	 * Asks both readers to stop, then closes the output stream; an IOException from that close is
	 * logged, not thrown.
	 */
	public void close() {
		myErrorReader.close();
		myInputReader.close();
		try {
			myOutput.close();
		} catch (IOException e) {
			myLogger.error("close Failed", e);
		}
	}

	/**
	 * Sends the starting manager info with convertParams fixed to false; the overload below sends
	 * null manager info and lets the caller choose convertParams.
	 */
	public void sendStartOperationMessage(String opName, List<Node> elements,
			ManagerInfoProvider startingManagerInfo, Map operationParams) {
		sendMsgToEM(MessageFactory.getInstance()
				.createStartOperationMessage("em", "cl", opName, elements,
						startingManagerInfo, operationParams, false));
	}

	public void sendStartOperationMessage(String opName, List<Node> elements,
			Map operationParams, boolean convertParams) {
		sendMsgToEM(MessageFactory.getInstance()
				.createStartOperationMessage("em", "cl", opName, elements, null,
						operationParams, convertParams));
	}

	public void sendGetProgressMessage() {
		sendMsgToEM(MessageFactory.getInstance()
				.createGetProgressMessage("em", "cl"));
	}

	public void sendShowGuiMessage() {
		sendMsgToEM(MessageFactory.getInstance()
				.createShowGuiMessage("em", "cl"));
	}

	public void sendTroubleshootMessage() {
		sendMsgToEM(MessageFactory.getInstance().createTroubleShootMessage(
				"em", "cl"));
	}

	public void sendOnlySWDownloadMessage() {
		sendMsgToEM(MessageFactory.getInstance().createOnlySWDownloadMessage(
				"em", "cl"));
	}

	public void sendCancelConnectMessage() {
		sendMsgToEM(MessageFactory.getInstance().createCancelConnectMessage(
				"em", "cl"));
	}

	public void sendCancelOperationMessage() {
		sendMsgToEM(MessageFactory.getInstance().createCancelOperationMessage(
				"em", "cl"));
	}

	public void sendReconnectFailedMessage(String failureReason) {
		sendMsgToEM(MessageFactory.getInstance().createReconnectFailedMessage(
				"em", "cl", failureReason));
	}

	public void sendReconnectFailedMessage(String failureReason, CLErrorInfo errorInfo) {
		sendMsgToEM(MessageFactory.getInstance().createReconnectFailedMessage(
				"em", "cl", failureReason, errorInfo));
	}

	public void sendHideGuiMessage() {
		sendMsgToEM(MessageFactory.getInstance().createHideGuiMessage("em",
				"cl"));
	}

	public void sendCloseRequestMessage(String closeReason) {
		sendMsgToEM(MessageFactory.getInstance().createCloseRequestMessage(
				"em", "cl", closeReason));
	}

	public void sendCloseRequestMessage(String closeReason, CLErrorInfo errorInfo) {
		sendMsgToEM(MessageFactory.getInstance().createCloseRequestMessage(
				"em", "cl", closeReason, errorInfo));
	}

	public void sendResponseMessage(String failureReason) {
		sendMsgToEM(MessageFactory.getInstance().createResponseMessage("em",
				"cl", failureReason));
	}

	/**
	 * Same message as the one-argument form, with an empty failure reason.
	 */
	public void sendResponseMessage() {
		sendMsgToEM(MessageFactory.getInstance().createResponseMessage("em",
				"cl", ""));
	}

	public void sendConfigurationChangedMessage(List<Node> elements) {
		sendMsgToEM(MessageFactory.getInstance()
				.createConfigurationChangedMessage("em", "cl", elements));
	}

	public void sendStillAliveMessage() {
		sendMsgToEM(MessageFactory.getInstance()
				.createStillAliveMessage("em", "cl"));
	}

	public void sendPropertyMessage(String key, String value) {
		sendMsgToEM(MessageFactory.getInstance().createPropertyMessage("em",
				"cl", key, value));
	}
	
	public void sendConfirmationRequestMessage(String type, Map<String, String> parameters) {
		sendMsgToEM(MessageFactory.getInstance().createConfirmationRequestMessage("em", "cl", type, parameters));
	}

	public void sendConfirmationResponseMessage(String type, Map<String, String> parameters) {
		sendMsgToEM(MessageFactory.getInstance().createConfirmationResponseMessage("em", "cl", type, parameters));
	}	

	/**
	 * Synchronized so that concurrent senders cannot interleave their framing bytes and XML on the
	 * shared output stream and StreamResult.
	 */
	private synchronized void sendMsgToEM(Document doc) {
		DOMSource source = new DOMSource(doc);
		try {
			myOutput.write(END_OF_TRANSMISSION);
			myTransformer.transform(source, myResult);
			myOutput.write(END_OF_TRANSMISSION);
			myOutput.flush();
		} catch (Exception e) {
			myLogger.error("sendMsgToEm Failed", e);
		}
		// Runs even when writing failed, so myLastSent names the message that was attempted, not
		// only one that was delivered.
		myLastSent = doc.getDocumentElement().getLastChild().getFirstChild()
				.getNodeName();
		myLogger.info("Sent to EM: "
				+ doc.getDocumentElement().getLastChild().getFirstChild()
						.getNodeName());
	}

	// implements Observer
	@Override
	public void update(Observable ob, Object o) {
		Document doc = XmlUtils.getInstance().parseDoc((String) o,
				"message.xsd");
		if (doc != null) {
			// subList over the full range passes a view of the listener vector, not a copy.
			MessageFactory.getInstance().parseAndNotifyListeners(doc,
					myListeners.subList(0, myListeners.size()));
			myLogger.info("Received from EM: "
					+ doc.getDocumentElement().getLastChild().getFirstChild()
							.getNodeName());
		}
	}
}
