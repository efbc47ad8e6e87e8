/*
 * Holds the list of cabinet tests carried by a master message. The list is either supplied by the
 * caller or parsed from the whole XML document that a given node belongs to.
 */
package com.nokia.em.bts.coreasset.message;

import java.util.List;

import org.w3c.dom.Node;

import com.nokia.em.bts.coreasset.scenario.cabinettests.CabinetScenario;
import com.nokia.em.bts.coreasset.scenario.cabinettests.CabinetTest;
import com.nokia.em.bts.rp.master.message.MasterMessage;

public class CabinetTestListMessage extends MasterMessage {

	private List<CabinetTest> cabinetTests;
	
	public CabinetTestListMessage(int msgId, List<CabinetTest> cabinetTests) {
		super(msgId);
		
		// The caller's list reference is stored as it is, and getCabinetTests returns that same
		// reference.
		this.cabinetTests = cabinetTests;
	}
	
	public CabinetTestListMessage(int msgId, Node node) throws Exception {
		super(msgId);
		
		/* Get the List of Scenario Tests */
		this.cabinetTests = CabinetScenario.parseEntries(node.getOwnerDocument().getDocumentElement());
		
	}
	
	public List<CabinetTest> getCabinetTests() {
		return this.cabinetTests;
	}

}
