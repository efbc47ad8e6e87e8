/*
 * Holds the next step reported for entering the test-dedicated state, as a code. The code is given
 * directly or parsed from _nextStep in the node's owner document.
 */
package com.nokia.em.bts.coreasset.message;

import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class TestDedicatedStateResponse extends BTSMessage {
   private int myNextStep;
   private final static String NEXT_STEP_NODENAME = "_nextStep";
   private final static String NEXT_STEP_RESET_NODEVALUE = "reset";
   private final static String NEXT_STEP_STARTING_NODEVALUE = "starting";
   private final static String NEXT_STEP_READY_NODEVALUE = "ready";

   public TestDedicatedStateResponse(int seqNbr, int nextStep) {
      super(seqNbr);
      myNextStep = nextStep;
   }

   public TestDedicatedStateResponse(final int seqNbr, final Node pNode) throws Exception {
      super(seqNbr);
      // If the text matches none of the known values, the value stays -1.
      myNextStep = -1;

      final NodeList nodeList = pNode.getOwnerDocument().getElementsByTagName(NEXT_STEP_NODENAME);
      // An absent element is rejected with a checked Exception. An element that is present but
      // empty instead causes NullPointerException on the next line.
      if (nodeList.getLength() == 0) {
         throw new Exception("TestDedicatedStateResponse creation failed, nextStep is null.");
      }
      // The trimmed text is matched case-sensitively: reset gives 51, starting gives 52 and ready
      // gives 53.
      if (nodeList.item(0).getFirstChild().getNodeValue().trim().compareTo(NEXT_STEP_RESET_NODEVALUE) == 0) {
         myNextStep = 51;
      } else if (nodeList.item(0).getFirstChild().getNodeValue().trim().compareTo(NEXT_STEP_STARTING_NODEVALUE) == 0) {
         myNextStep = 52;
      } else if (nodeList.item(0).getFirstChild().getNodeValue().trim().compareTo(NEXT_STEP_READY_NODEVALUE) == 0) {
         myNextStep = 53;
      }
   }

   public int getNextStep() {
      return myNextStep;
   }
}
