/*
 * Holds cabinet test results as a list, either given directly or parsed by CabinetTestScenario
 * from the received message.
 */
package com.nokia.em.bts.coreasset.message;

import com.nokia.em.bts.coreasset.scenario.cabinettests.CabinetTest;
import com.nokia.em.bts.coreasset.scenario.cabinettests.CabinetTestScenario;

import java.util.List;

import org.w3c.dom.Node;

/**
 * Class for cabinet test notification
 */
public class TestReportNotifCab extends BTSMessage {
   private List<CabinetTest> myCabinetTests;

   public TestReportNotifCab(int seqNbr, List<CabinetTest> cabinetTests) {
      super(seqNbr);
      myCabinetTests = cabinetTests;
   }

   public TestReportNotifCab(final int seqNbr, final Node aNode) throws Exception {
      super(seqNbr);
      // The whole document's root element is parsed, not only the given node. The list is kept as
      // returned.
      myCabinetTests = CabinetTestScenario.parseXML(aNode.getOwnerDocument().getDocumentElement());
   }

   public List<CabinetTest> getCabTestResults() {
      return myCabinetTests;
   }
}
