/*
 * Wraps a list of CabinetTest entries in a MasterMessage, either the list reference as passed or
 * one parsed from XML.
 */
package com.nokia.em.bts.coreasset.message;

import java.util.List;

import org.w3c.dom.Node;

import com.nokia.em.bts.coreasset.scenario.cabinettests.CabinetTest;
import com.nokia.em.bts.coreasset.scenario.cabinettests.CabinetTest2;
import com.nokia.em.bts.rp.master.message.MasterMessage;

public class CabinetTestListMessage extends MasterMessage
{
	private List<CabinetTest> tests;

	public CabinetTestListMessage(int i, List<CabinetTest> list)
	{
		super(i);
		this.tests = list;
	}

	/**
	 * Parses from the root element of the node's whole document, not from the node itself; parsing
	 * exceptions propagate.
	 */
	public CabinetTestListMessage(int i, Node node) throws Exception
	{
		super(i);
		this.tests = CabinetTest2.parseEntries(node.getOwnerDocument().getDocumentElement());
	}

	public List<CabinetTest> getTests()
	{
		return this.tests;
	}
}
