/*
 * Holds the outcome of a completed test. A CDMA result is kept as raw trimmed text, and a cabinet
 * result as a numeric code. The parsing constructor reads the first element of each kind in the
 * node's owner document. A missing or empty element leaves that field at its default.
 */
package com.nokia.em.bts.coreasset.message;

import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class TestCompletedNotif extends BTSMessage {
   private String myCdmaTestSuccess;
   private int myCabinetTestSuccess;
   private static final String CDMA_TEST_SUCCESS_NODENAME = "_cdmaTestSuccess";
   private static final String CABINET_TEST_SUCCESS_NODENAME = "_cabinetTestSuccess";
   private static final String CABINET_TEST_SUCCESS_SUCCESSFUL_NODEVALUE = "successful";
   private static final String CABINET_TEST_SUCCESS_FAILED_NODEVALUE = "failed";

   public TestCompletedNotif(int seqNbr, String cdmaTestSuccess) {
      super(seqNbr);
      // The empty-string default is overwritten at once by the argument, which may be null.
      myCdmaTestSuccess = "";
      // A value of -1 means no cabinet result was given.
      myCabinetTestSuccess = -1;
      myCdmaTestSuccess = cdmaTestSuccess;
   }

   public TestCompletedNotif(final int seqNbr, final Node pNode) throws Exception {
      super(seqNbr);
      myCdmaTestSuccess = "";
      myCabinetTestSuccess = -1;
      final NodeList nodeList = pNode.getOwnerDocument().getElementsByTagName(CDMA_TEST_SUCCESS_NODENAME);
      if (nodeList.getLength() > 0) {
         final Node firstChild = nodeList.item(0).getFirstChild();
         // This check skips elements with no text, so an empty _cdmaTestSuccess element keeps the
         // empty string.
         if (firstChild != null && firstChild.getNodeValue() != null) {
            myCdmaTestSuccess = firstChild.getNodeValue().trim();
         }
      }

      final NodeList nodeList2 = pNode.getOwnerDocument().getElementsByTagName(CABINET_TEST_SUCCESS_NODENAME);
      if (nodeList2.getLength() > 0) {
         final Node firstChild = nodeList2.item(0).getFirstChild();
         if (firstChild != null && firstChild.getNodeValue() != null) {
            final String nodeValue = firstChild.getNodeValue().trim();

            // Matching ignores case, so SUCCESSFUL gives 36 and failed gives 37. Any other text
            // leaves -1.
            if (nodeValue.equalsIgnoreCase(CABINET_TEST_SUCCESS_SUCCESSFUL_NODEVALUE)) {
               myCabinetTestSuccess = 36;
            } else if (nodeValue.equalsIgnoreCase(CABINET_TEST_SUCCESS_FAILED_NODEVALUE)) {
               myCabinetTestSuccess = 37;
            }
         }
      }
   }

   public final String getCdmaTestSuccess() {
      return myCdmaTestSuccess;
   }

   public int getCabinetTestSuccess() {
      return myCabinetTestSuccess;
   }
}
