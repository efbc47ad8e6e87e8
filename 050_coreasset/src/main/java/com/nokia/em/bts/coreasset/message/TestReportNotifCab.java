/*
 * Carries a list of CabinetTest results in an inbound message. The list is either handed in
 * directly or built by CabinetTestScenario.parseXML.
 */
package com.nokia.em.bts.coreasset.message;

import com.nokia.em.bts.coreasset.scenario.cabinettests.CabinetTest;
import com.nokia.em.bts.coreasset.scenario.cabinettests.CabinetTestScenario;
import com.nokia.em.bts.rp.master.message.BTSInboundMessage;

import java.util.List;

import org.w3c.dom.Node;

public class TestReportNotifCab extends BTSInboundMessage
{
	/**
	 * Constructor. Used locally.
	 */
	public TestReportNotifCab(int										intSeqNbr,
							  List<CabinetTest> cabinetTests)
	{
		super(intSeqNbr);

		this.myCabinetTests = cabinetTests;
	}

	/**
	 * Constructor.
	 */
	public TestReportNotifCab(	int	 intSeqNbr,
								Node xmlNode) throws Exception

	{
		super(intSeqNbr);

		// The root element of the owner document is parsed, not xmlNode itself.
		this.myCabinetTests = CabinetTestScenario.parseXML(xmlNode.getOwnerDocument().getDocumentElement());
	}

	/**
	 * Returns the stored list reference as is, which may be the caller's own list from the local
	 * constructor.
	 */
	public List<CabinetTest> getCabTestResults() {return this.myCabinetTests;}

	private List<CabinetTest> myCabinetTests;
}
