/*
 * Turns a certificate failure message into the content of a confirmation dialog: a header, an HTML
 * list of failure texts, a footer, per-certificate details and the actions offered. The XML
 * constructor flattens key/value child nodes into a map, and buildTextBuilder parses that map into
 * failure reason codes and certificate records. The list constructor hands those straight to init.
 * init derives header, texts and footer once from the reason codes, and getConfirmationRequestInfo
 * later picks the icon, adds the actions and assembles everything. Reason code 8 switches header,
 * texts, footer, icon and actions to their "unexpected" variants.
 */
package com.nokia.em.launcher.utils;

import com.nokia.em.launcher.model.CertificateInformation;
import com.nokia.em.poseidon.frameworks.i18n.I18n;
import com.nokia.em.poseidon.frameworks.i18n.ResourceBundle;
import com.nokia.em.poseidon.services.cl.CLCommunicationUtils;
import com.nokia.em.poseidon.services.cl.ConfirmationAction;
import com.nokia.em.poseidon.services.cl.ConfirmationRequestInfo;
import com.nokia.em.poseidon.util.security.Base64;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.apache.log4j.Logger;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class CertificateTextBuilder {

	/**
	 * Reason codes in the order received; duplicates are kept. buildHeader iterates this list, so
	 * [5,5] counts two valid reasons and yields the combined header.
	 */
	private List<Integer> myFailureReasons;
	/**
	 * On the XML path there is one slot per index from 0 to amount-1, and a slot stays null if no
	 * key carried its index.
	 */
	private List<CertificateInformation> myCertificateInformation;
	private String myHeader;
	private List<String> myFailureTexts;
	private String myFooter;
	private ResourceBundle myResourceBundle;
	private final Logger myLogger;
	/**
	 * Set only by getConfirmationRequestInfo: INFO when code 8 is present, otherwise WARNING.
	 */
	private ConfirmationRequestInfo.ICON myIcon;

	/**
	 * Reads "key" and "value" from every child node; if two nodes share a key, the later one wins
	 * in the HashMap. buildTextBuilder then ends in init, so the builder is fully prepared when
	 * the constructor returns.
	 */
	public CertificateTextBuilder(Node messageNode) {
		myLogger = Logger.getLogger(getClass());
		myResourceBundle = I18n.getI18n().getBundle(getClass());

		Map<String, String> parameterMap = new HashMap<String, String>();
		NodeList parameters = messageNode.getChildNodes();
		for (int i = 0; i < parameters.getLength(); i++) {
			Node parameter = parameters.item(i);
			String key = CLCommunicationUtils.getNodeValue(parameter, "key");
			String value = CLCommunicationUtils.getNodeValue(parameter, "value");
			parameterMap.put(key, value);
		}
		buildTextBuilder(parameterMap);
	}

	/**
	 * Actions are appended to myConfirmationActions, a list that no method clears.
	 */
	public ConfirmationRequestInfo getConfirmationRequestInfo() {
		if (myFailureReasons.contains(8)) {
			myIcon = ConfirmationRequestInfo.ICON.INFO;
		} else {
			myIcon = ConfirmationRequestInfo.ICON.WARNING;
		}

		buildNewTypeActions();
		String text = getNewTypeText();
		String details = getNewTypeDetails();

		ConfirmationRequestInfo confInfo = new ConfirmationRequestInfo(myIcon, getHeader(), text);
		confInfo.setDetails(details);

		Iterator<ConfirmationAction> iter = myConfirmationActions.iterator();
		while (iter.hasNext()) {
			confInfo.addConfirmationAction(iter.next());
		}

		return confInfo;
	}

	/**
	 * Integer.parseInt throws NumberFormatException if "certificateAmount" is missing or not
	 * numeric. The amount may not exceed the number of map entries: with 5 entries, an amount of 6
	 * is rejected. HashMap iteration order is unspecified, so the failure reasons arrive in no
	 * fixed order.
	 */
	public void buildTextBuilder(Map<String, String> parameters) {
		int amount = Integer.parseInt(parameters.get("certificateAmount"));
		if ((amount < 0) || (amount > parameters.size())) {
			throw new IllegalArgumentException("Invalid certificate amount: " + amount);
		}
		List<Integer> failureReasons = new ArrayList<Integer>();

		CertificateInformation[] certificateInformations = new CertificateInformation[amount];

		Iterator<Map.Entry<String, String>> iterator = parameters.entrySet().iterator();
		while (iterator.hasNext()) {
			Map.Entry<String, String> entry = iterator.next();

			String key = entry.getKey();
			if (key.startsWith("failureReason")) {
				failureReasons.add(Integer.valueOf(Integer.parseInt(entry.getValue())));
			} else {
				if (!key.equals("certificateAmount")) {
					String value = entry.getValue();

					// keys have the form <certificate index>_<field name>
					int delim = key.indexOf("_");
					// If the key has no "_", indexOf returns -1 and substring throws
					// StringIndexOutOfBoundsException. A non-numeric prefix throws
					// NumberFormatException.
					int index = Integer.parseInt(key.substring(0, delim));
					if ((index < 0) || (index >= amount)) {
						myLogger.warn("Certificate index out of range: " + key);
						continue;
					}
					String end = key.substring(delim + 1);

					// The record is created on the first field seen for its index. An unrecognised
					// field name still creates the record but sets nothing.
					if (certificateInformations[index] == null) {
						certificateInformations[index] = new CertificateInformation();
					}

					if (end.equals("issuedFrom")) {
						// Issuer and subject arrive Base64-encoded and are decoded here; dates,
						// fingerprint and serial number are stored as sent.
						certificateInformations[index].setIssuer(Base64.decodeToString(value));
					} else if (end.equals("issuedTo")) {
						certificateInformations[index].setIssuedTo(Base64.decodeToString(value));
					} else if (end.equals("fromDate")) {
						certificateInformations[index].setValidFrom(value);
					} else if (end.equals("toDate")) {
						certificateInformations[index].setValidTo(value);
					} else if (end.equals("fingerPrint")) {
						certificateInformations[index].setfingerPrint(value);
					} else if (end.equals("serialNumber")) {
						certificateInformations[index].setSerialNumber(value);
					}
				}
			}
		}
		// Arrays.asList wraps the array, so the list is fixed-size and keeps any null slots.
		init(failureReasons, Arrays.asList(certificateInformations));
	}

	/**
	 * Both lists are stored as given, without copying, and the resource bundle is loaded inside
	 * init.
	 */
	public CertificateTextBuilder(List<Integer> failureReasons, List<CertificateInformation> certificateInformation) {
		myLogger = Logger.getLogger(getClass());
		init(failureReasons, certificateInformation);
	}

	public List<CertificateInformation> getCertificateInformation() {
		return myCertificateInformation;
	}

	public String getHeader() {
		return myHeader;
	}

	/**
	 * Although declared here, this initializer runs before either constructor body, so the list
	 * exists before init.
	 */
	private final List<ConfirmationAction> myConfirmationActions = new ArrayList<ConfirmationAction>();

	// Add actions
	private void buildNewTypeActions() {
		// Unexpected: only an OK action
		if (myFailureReasons.contains(Integer.valueOf(8))) {
			// For code 8, the only action is "reject", labelled as OK and made the automatic
			// default. The early return skips the Reject action added below.
			ConfirmationAction action = new ConfirmationAction("reject");
			action.setText(myResourceBundle.getString("CertificatePanel.Ok_Text"));
			action.setMnemonic(Integer.toString(myResourceBundle.getMnemonic("CertificatePanel.Ok_Mnemonic")));
			action.setAsAutomaticDefault();
			myConfirmationActions.add(action);
			return;
		}
		// offer always only when none of 10, 9 (no ca in chain) or 7 (self-signed) is present
		// and any of 0 - failed to verify, 4 - self signed in chain, or 3 - ca missing
		if (!myFailureReasons.contains(Integer.valueOf(10)) && !myFailureReasons.contains(Integer.valueOf(9))
				&& !myFailureReasons.contains(Integer.valueOf(7))
				&& (myFailureReasons.contains(Integer.valueOf(4))
						|| myFailureReasons.contains(Integer.valueOf(0))
						|| myFailureReasons.contains(Integer.valueOf(3)))) {
			// Example: reasons [0,5] give once, always (the default) and reject. Reasons [7,0]
			// fail this test and give accept and reject.
			ConfirmationAction onceAction = new ConfirmationAction("once");
			onceAction.setText(myResourceBundle.getString("CertificatePanel.Once_Text"));
			onceAction.setMnemonic(Integer.toString(myResourceBundle.getMnemonic("CertificatePanel.Once_Mnemonic")));
			myConfirmationActions.add(onceAction);

			ConfirmationAction alwaysAction = new ConfirmationAction("always");
			alwaysAction.setText(myResourceBundle.getString("CertificatePanel.Always_Text"));
			alwaysAction.setMnemonic(Integer.toString(myResourceBundle.getMnemonic("CertificatePanel.Always_Mnemonic")));
			alwaysAction.setAsAutomaticDefault();
			myConfirmationActions.add(alwaysAction);
		} else {
			// Accept is the automatic default whenever once/always is not offered.
			ConfirmationAction action = new ConfirmationAction("accept");
			action.setText(myResourceBundle.getString("CertificatePanel.Accept_Text"));
			action.setMnemonic(Integer.toString(myResourceBundle.getMnemonic("CertificatePanel.Accept_Mnemonic")));
			action.setAsAutomaticDefault();
			myConfirmationActions.add(action);
		}

		// Reject in all other cases
		ConfirmationAction action = new ConfirmationAction("reject");
		action.setText(myResourceBundle.getString("CertificatePanel.Reject_Text"));
		action.setMnemonic(Integer.toString(myResourceBundle.getMnemonic("CertificatePanel.Reject_Mnemonic")));
		myConfirmationActions.add(action);
	}

	/**
	 * Each failure text becomes a "-" line ending in <br>, followed by a blank line and the
	 * footer. The texts are inserted into the HTML without escaping.
	 */
	private String getNewTypeText() {
		StringBuilder stringBuilder = new StringBuilder();
		Iterator<String> iter = myFailureTexts.iterator();

		stringBuilder.append("<html><head></head><body> ");
		while (iter.hasNext()) {
			stringBuilder.append("-");
			stringBuilder.append(iter.next());
			stringBuilder.append("<br>");
		}

		stringBuilder.append("<br>" + myFooter);
		stringBuilder.append("</body></html>");

		return stringBuilder.toString();
	}

	public List<String> getTexts() {
		return myFailureTexts;
	}

	public String getFooter() {
		return myFooter;
	}

	public boolean hasUnexpectedError() {
		return myFailureReasons.contains(Integer.valueOf(8));
	}

	/**
	 * Six labelled lines per certificate, with a blank line between certificates, in list order.
	 */
	private String getNewTypeDetails() {
		StringBuilder stringBuilder = new StringBuilder();
		Iterator<CertificateInformation> iter = myCertificateInformation.iterator();

		while (iter.hasNext()) {
			CertificateInformation information = iter.next();
			stringBuilder.append(myResourceBundle.getString("CertificatePanel.Details.IssuedTo_Text") + " "
							+ information.getIssuedTo() + "\n");
			stringBuilder.append(myResourceBundle.getString("CertificatePanel.Details.IssuedBy_Text") + " "
							+ information.getIssuer() + "\n");
			stringBuilder.append(myResourceBundle.getString("CertificatePanel.Details.ValidFrom_Text") + " "
							+ information.getValidFrom() + "\n");
			stringBuilder.append(myResourceBundle.getString("CertificatePanel.Details.ValidTo_Text") + " "
							+ information.getValidTo() + "\n");
			stringBuilder.append(myResourceBundle.getString("CertificatePanel.Details.SerialNumber_Text") + " "
							+ information.getSerialNumber() + "\n");
			stringBuilder.append(myResourceBundle.getString("CertificatePanel.Details.Fingerprint_Text") + " "
							+ information.getFingerPrint() + "\n\n");
		}
		return stringBuilder.toString();
	}

	/**
	 * The bundle is loaded here because the list constructor never sets it. Header, texts and
	 * footer each read myFailureReasons and the bundle, so both must be assigned first.
	 */
	private void init(List<Integer> failureReasons, List<CertificateInformation> certificateInformation) {
		myResourceBundle = I18n.getI18n().getBundle(getClass());

		this.myFailureReasons = failureReasons;
		this.myCertificateInformation = certificateInformation;
		myFailureTexts = new ArrayList<String>();
		buildHeader();
		buildTexts();
		buildFooter();
	}

	/**
	 * Code 8 short-circuits to the unexpected header. Otherwise, only codes not suppressed by
	 * others count toward validReasonAmount.
	 */
	private void buildHeader() {
		if (myFailureReasons.contains(Integer.valueOf(8))) {
			myHeader = myResourceBundle.getString("CertificatePanel.Header.Unexpected_Text");
		} else {
			// Example: [7,0] suppresses 0 because 7 is present; 7 counts once, giving the
			// self-signed header. [0,9] skips 9 and counts 0, which, together with 9, gives the
			// CA-missing header. [5,1] counts two and gives the combined header, as does an empty
			// list.
			int reason = 0;
			int validReasonAmount = 0;
			Iterator<Integer> iter = myFailureReasons.iterator();
			while (iter.hasNext()) {
				int next = iter.next().intValue();
				myLogger.debug("Certificate fail reason: " + next);
				if ((next == 9) || (next == 10)) {
					myLogger.debug("No reason for " + next);
				} else if ((next == 4) && (myFailureReasons.contains(Integer.valueOf(9))) && (myFailureReasons.contains(Integer.valueOf(7)))) {
					myLogger.debug("No reason for " + next + " contains 9, 7");
				} else if ((next == 0) && (myFailureReasons.contains(Integer.valueOf(7)))) {
					myLogger.debug("No reason for " + next + " contains 7");
				} else if ((next == 3) && (myFailureReasons.contains(Integer.valueOf(7)))) {
					myLogger.debug("No reason for " + next + " contains 7");
				} else if ((next == 3) && (myFailureReasons.contains(Integer.valueOf(0)))) {
					myLogger.debug("No reason for " + next + " contains 0");
				} else if ((next == 0) && (myFailureReasons.contains(Integer.valueOf(4)))) {
					myLogger.debug("No reason for " + next + " contains 4");
				} else {
					reason = next;
					validReasonAmount++;
				}
			}
			if (validReasonAmount == 1) {
				if ((reason == 0) && (myFailureReasons.contains(Integer.valueOf(9)))) {
					myHeader = myResourceBundle.getString("CertificatePanel.Header.CA.Missing_Text");
				} else {
					myHeader = getFailureHeader(reason);
				}
			} else {
				myHeader = myResourceBundle.getString("CertificatePanel.Header.Combined_Text");
			}
		}
	}

	/**
	 * Precedence: 8, then 7 or 9 (plain accept), then 3, 4 or 0 (accept offered), otherwise plain
	 * accept. So [7,0] gets the plain accept footer even though 0 is present.
	 */
	private void buildFooter() {
		if (myFailureReasons.contains(Integer.valueOf(8))) {
			myFooter = myResourceBundle.getString("CertificatePanel.Footer.Unexpected_Text");
		} else if ((myFailureReasons.contains(Integer.valueOf(7))) || (myFailureReasons.contains(Integer.valueOf(9)))) {
			myFooter = myResourceBundle.getString("CertificatePanel.Footer.Accept_Text");
		} else if ((myFailureReasons.contains(Integer.valueOf(3))) || (myFailureReasons.contains(Integer.valueOf(4)))
				|| (myFailureReasons.contains(Integer.valueOf(0)))) {
			myFooter = myResourceBundle.getString("CertificatePanel.Footer.Accept.Offered_Text");
		} else {
			myFooter = myResourceBundle.getString("CertificatePanel.Footer.Accept_Text");
		}
	}

	/**
	 * Texts are added in a fixed order regardless of list order. Code 8 yields only the unexpected
	 * text.
	 */
	private void buildTexts() {
		boolean selfSigned = false;
		boolean noCAInChain = false;
		if (myFailureReasons.contains(Integer.valueOf(8))) { // Unexpected reason
			myFailureTexts.add(myResourceBundle.getString("CertificatePanel.Failure.Unexpected_Text"));
			return;
		}
		if (myFailureReasons.contains(Integer.valueOf(7))) { // Self-Signed
			myFailureTexts.add(myResourceBundle.getString("CertificatePanel.Failure.SelfSigned_Text"));
			selfSigned = true;
		}
		if (myFailureReasons.contains(Integer.valueOf(9))) { // No CA certificate in chain
			myFailureTexts.add(myResourceBundle.getString("CertificatePanel.Failure.CA.Missing_Text"));
			noCAInChain = true;
		} else {
			// Code 3 adds the CA-missing text only when 7 and 0 are absent; [3,0] shows the verify
			// text instead.
			if ((myFailureReasons.contains(Integer.valueOf(3)))
					&& (!selfSigned) && (!noCAInChain)
					&& (!myFailureReasons.contains(Integer.valueOf(0)))) {
				myFailureTexts.add(myResourceBundle.getString("CertificatePanel.Failure.CA.Missing_Text"));
			}

		}
		// 5 and 6 share one text, so [5,6] adds it once; the same holds for 1 and 2 below.
		if ((myFailureReasons.contains(Integer.valueOf(5)))
				|| (myFailureReasons.contains(Integer.valueOf(6)))) { // BTS Certificates
			// expired
			myFailureTexts.add(myResourceBundle.getString("CertificatePanel.Failure.BTS.Expired_Text"));
		}

		if ((myFailureReasons.contains(Integer.valueOf(1)))
				|| (myFailureReasons.contains(Integer.valueOf(2)))) { // CA certificate expired
			myFailureTexts.add(myResourceBundle.getString("CertificatePanel.Failure.CA.Expired_Text"));
		}

		// 4 and 0 share the verify text, which appears once and only when neither 7 nor 9 is
		// present. [7,4] therefore shows only the self-signed text.
		if ((!noCAInChain) && (!selfSigned)
				&& (((myFailureReasons.contains(Integer.valueOf(4))))
						|| (myFailureReasons.contains(Integer.valueOf(0))))) { // Self-signed certificate in the
			// chain
			// or failed to verify - should be one text
			myFailureTexts.add(myResourceBundle.getString("CertificatePanel.Failure.CA.Verify_Text"));
		}

	}

	/**
	 * Reached only with one counted reason. Any code outside 0 to 7 falls through to the combined
	 * header.
	 */
	private String getFailureHeader(int failureReason) {
		switch (failureReason) {

		case 3: // CA certificate missing
			return myResourceBundle.getString("CertificatePanel.Header.CA.Missing_Text");
		case 5: // BTS certificates expired / not yet valid
			return myResourceBundle.getString("CertificatePanel.Header.BTS.Expired_Text");
		case 6: // BTS certificates expired / not yet valid
			return myResourceBundle.getString("CertificatePanel.Header.BTS.Expired_Text");
		case 7: // Self-Signed
			return myResourceBundle.getString("CertificatePanel.Header.SelfSigned_Text");

		case 0: // Cannot verify certificate
			return myResourceBundle.getString("CertificatePanel.Header.CA.Verify_Text");
		case 1: // CA certificate expired / not yet valid
			return myResourceBundle.getString("CertificatePanel.Header.CA.Expired_Text");
		case 2: // CA certificate expired / not yet valid
			return myResourceBundle.getString("CertificatePanel.Header.CA.Expired_Text");
		case 4: // Self-signed certificate in the chain
			return myResourceBundle.getString("CertificatePanel.Header.CA.Verify_Text");
		}

		return myResourceBundle.getString("CertificatePanel.Header.Combined_Text");
	}

}
