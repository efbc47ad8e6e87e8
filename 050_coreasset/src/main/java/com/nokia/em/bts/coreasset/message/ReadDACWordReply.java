/*
 * Holds a DAC word reply. The value comes either straight from the first constructor or from an
 * XML element whose children may only be text nodes or "_dacWord" elements. The set flag tells a
 * real value apart from the default -1.
 */
package com.nokia.em.bts.coreasset.message;

import com.nokia.em.bts.rp.master.message.BTSInboundMessage;

import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class ReadDACWordReply extends BTSInboundMessage {

	private int myDACWord;

	/**
	 * Stays false unless a constructor stores a value. The XML path sets it only when the text is
	 * all digits.
	 */
	private boolean myDACWordSet = false;
	private static final String DAC_WORD_NODENAME = "_dacWord";

	public ReadDACWordReply(int intSeqNbr, int intDACWord) {
		super(intSeqNbr);
		myDACWordSet = true;
		myDACWord = intDACWord;
	}

	public ReadDACWordReply(int intSeqNbr, Node xmlNode) throws Exception {
		super(intSeqNbr);

		// Returned by getDACWord when no valid "_dacWord" text is found.
		myDACWord = -1;

		NodeList nodeList = xmlNode.getChildNodes();
		for (int i = 0; i < nodeList.getLength(); ++i) {
			if (nodeList.item(i).getNodeName().compareTo(DAC_WORD_NODENAME) == 0) {
				Node firstChild = nodeList.item(i).getFirstChild();
				if (nodeList.item(i).getFirstChild() != null) {
					String trimmedValue = firstChild.getNodeValue().trim();
					// Only unsigned decimal digits pass, so "-5" or "12a" leave -1 and the flag
					// false. A digit string too large for an int makes parseInt throw
					// NumberFormatException.
					if (trimmedValue.matches("\\d+")) {
						myDACWord = Integer.parseInt(trimmedValue);
						myDACWordSet = true;
					}
				}
			} else if (nodeList.item(i).getNodeType() != Node.TEXT_NODE) {
				// Any non-text child other than "_dacWord", such as a comment or another element,
				// aborts construction.
				throw new InstantiationException(" instantiation failed: ReadDACWordReply");
			}
		}
	}

	public final int getDACWord() {
		return myDACWord;
	}

	public final boolean isDACWordSet() {
		return myDACWordSet;
	}

}
