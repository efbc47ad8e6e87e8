/*
 * Carries a list of cabinet tests, either supplied by the caller or parsed from XML when the
 * message comes in.
 */
package com.nokia.em.bts.coreasset.message;

import java.util.List;

import org.w3c.dom.Node;

import com.nokia.em.bts.coreasset.scenario.cabinettests.CabinetTest;
import com.nokia.em.bts.coreasset.scenario.cabinettests.CabinetTest2;
import com.nokia.em.bts.rp.master.message.BaseMessage;

public class CabinetTestsMessage extends BaseMessage {
	private List<CabinetTest> cabinetTests;
	
	public CabinetTestsMessage(final int userCode, final List<CabinetTest> cabinetTests) {
		super(userCode);
		this.cabinetTests = cabinetTests;
	}

	/** Incoming message */
	public CabinetTestsMessage(final int userCode, final Node tests) throws Exception {
		super(userCode);
		// The given node is not parsed directly: the code climbs to the root element of its owning
		// document and passes that root to the parser, so where the node sits in the document does
		// not change what is parsed.
		cabinetTests = CabinetTest2.parseTestCases(tests.getOwnerDocument().getDocumentElement());
	}

	public List<CabinetTest> getCabinetTests() {
		return cabinetTests;
	}
}
