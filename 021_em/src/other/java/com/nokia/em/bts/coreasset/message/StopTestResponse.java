/*
 * Holds the BTS reply to a stop-test request as a single numeric success code. The code is either
 * given directly or parsed from a received DOM node. Parsing reads the first _testSuccess element
 * anywhere in the node's owner document, trims its text and maps it to a number. Text that is not
 * recognised gives -1.
 */
package com.nokia.em.bts.coreasset.message;

import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class StopTestResponse extends BTSMessage {
   private int mySuccessCode;
   private static final String TEST_SUCCESS_NODENAME = "_testSuccess";
   private static final String TEST_SUCCESS_OK_NODEVALUE = "ok";
   private static final String TEST_SUCCESS_NO_TEST_NODEVALUE = "noTest";
   private static final String TEST_SUCCESS_ACCESS_DENIED_NODEVALUE = "accessDenied";
   private static final String TEST_SUCCESS_TELECOM_NOT_RESPONDING_NODEVALUE = "telecomNotResponding";
   private static final String TEST_SUCCESS_TELECOM_REJECTING_NODEVALUE = "telecomRejecting";
   private static final String TEST_SUCCESS_RROM_NOT_RESPONDING_NODEVALUE = "rromNotResponding";
   private static final String TEST_SUCCESS_RROM_REJECTING_NODEVALUE = "rromRejecting";
   private static final String TEST_SUCCESS_RFSW_NOT_RESPONDING_NODEVALUE = "rfswNotResponding";
   private static final String TEST_SUCCESS_RFSW_REJECTING_NODEVALUE = "rfswRejecting";
   private static final String TEST_SUCCESS_BUSY_NODEVALUE = "busy";

   public StopTestResponse(final int seqNbr, final int successCode) {
      super(seqNbr);
      mySuccessCode = successCode;
   }

   public StopTestResponse(final int seqNbr, final Node myNode) throws Exception {
      super(seqNbr);
      // This default holds unless one of the known values matches.
      mySuccessCode = -1;
      final NodeList nodeList = myNode.getOwnerDocument().getElementsByTagName(TEST_SUCCESS_NODENAME);
      // Each branch re-reads the same first element. A missing element or one without text throws
      // NullPointerException before any comparison is made.
      if (nodeList.item(0).getFirstChild().getNodeValue().trim().compareTo(TEST_SUCCESS_OK_NODEVALUE) == 0) {
         // The shared strings map to the same numbers as in StartTestResponse. For example, busy
         // maps to 27 and rromRejecting to 106.
         mySuccessCode = 34;
      } else if (nodeList.item(0).getFirstChild().getNodeValue().trim().compareTo(TEST_SUCCESS_NO_TEST_NODEVALUE) == 0) {
         mySuccessCode = 39;
      } else if (nodeList.item(0).getFirstChild().getNodeValue().trim().compareTo(TEST_SUCCESS_ACCESS_DENIED_NODEVALUE) == 0) {
         mySuccessCode = 40;
      } else if (nodeList.item(0).getFirstChild().getNodeValue().trim().compareTo(TEST_SUCCESS_TELECOM_NOT_RESPONDING_NODEVALUE) == 0) {
         mySuccessCode = 58;
      } else if (nodeList.item(0).getFirstChild().getNodeValue().trim().compareTo(TEST_SUCCESS_TELECOM_REJECTING_NODEVALUE) == 0) {
         mySuccessCode = 59;
      } else if (nodeList.item(0).getFirstChild().getNodeValue().trim().compareTo(TEST_SUCCESS_RROM_NOT_RESPONDING_NODEVALUE) == 0) {
         mySuccessCode = 105;
      } else if (nodeList.item(0).getFirstChild().getNodeValue().trim().compareTo(TEST_SUCCESS_RROM_REJECTING_NODEVALUE) == 0) {
         mySuccessCode = 106;
      } else if (nodeList.item(0).getFirstChild().getNodeValue().trim().compareTo(TEST_SUCCESS_RFSW_NOT_RESPONDING_NODEVALUE) == 0) {
         mySuccessCode = 107;
      } else if (nodeList.item(0).getFirstChild().getNodeValue().trim().compareTo(TEST_SUCCESS_RFSW_REJECTING_NODEVALUE) == 0) {
         mySuccessCode = 108;
      } else if (nodeList.item(0).getFirstChild().getNodeValue().trim().compareTo(TEST_SUCCESS_BUSY_NODEVALUE) == 0) {
         mySuccessCode = 27;
      } else {
         mySuccessCode = -1;
      }
   }

   public final int getSuccessCode() {
      return mySuccessCode;
   }
}
