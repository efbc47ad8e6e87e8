/*
 * Holds the BTS reply to a start-test request: a numeric success code and, for cabinet tests, an
 * estimated duration and FTP details for the result file. Two constructors take these values
 * directly. The third parses them from a received DOM node. The parsing constructor looks elements
 * up by tag name across the node's whole owner document, not just under the node, and always uses
 * the first match. The getters only return what the constructors stored.
 */
package com.nokia.em.bts.coreasset.message;

import com.nokia.em.bts.coreasset.filetransfer.FTPTransferInfo;

import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class StartTestResponse extends BTSMessage {
   /**
    * This is the numeric code mapped from the _testSuccess text, or -1 when the text is not
    * recognised.
    */
   private int mySuccessCode;
   /**
    * This value is -1 when the parsing constructor finds no duration. It is 0 when the short value
    * constructor is used.
    */
   private int myCabinetTestEstimatedDuration;
   /**
    * This field is null unless an FTPTransferInfo element was parsed or an object was passed in.
    */
   private FTPTransferInfo myCabinetTestFTPTransferInfo;
   private static final String FTP_INFO_NODENAME = "FTPTransferInfo";
   private static final String FTP_INFO_USERNAME_NODENAME = "_userName";
   private static final String FTP_INFO_PASSWORD_NODENAME = "_password";
   private static final String FTP_INFO_SERVERADDRESS_NODENAME = "_serverAddress";
   private static final String FTP_INFO_FILEID_NODENAME = "_fileId";
   private static final String TEST_DURATION_TIME_NODENAME = "_testDurationTime";
   private static final String TEST_SUCCESS_NODENAME = "_testSuccess";
   private static final String TEST_SUCCESS_OK_NODEVALUE = "ok";
   private static final String TEST_SUCCESS_BUSY_NODEVALUE = "busy";
   private static final String TEST_SUCCESS_INVALID_PARAMETER_NODEVALUE = "invalidParameter";
   private static final String TEST_SUCCESS_TELECOM_NOT_RESPONDING_NODEVALUE = "telecomNotResponding";
   private static final String TEST_SUCCESS_TELECOM_REJECTING_NODEVALUE = "telecomRejecting";
   private static final String TEST_SUCCESS_INVALID_STATE_NODEVALUE = "invalidState";
   private static final String TEST_SUCCESS_EXISTING_STATE_REFERENCED_NODEVALUE = "existingTestReferenced";
   private static final String TEST_SUCCESS_INTERRUPTED_BY_USER_NODEVALUE = "interruptedByUser";
   private static final String TEST_SUCCESS_SETUP_FAILURE_NODEVALUE = "setupFailure";
   private static final String TEST_SUCCESS_RROM_NOT_RESPONDING_NODEVALUE = "rromNotResponding";
   private static final String TEST_SUCCESS_RROM_REJECTING_NODEVALUE = "rromRejecting";
   private static final String TEST_SUCCESS_RFSW_NOT_RESPONDING_NODEVALUE = "rfswNotResponding";
   private static final String TEST_SUCCESS_RFSW_REJECTING_NODEVALUE = "rfswRejecting";

   /**
    * This constructor leaves the duration at the int default of 0 and the FTP info at null.
    */
   public StartTestResponse(final int seqNbr, final int successCode) {
      super(seqNbr);
      mySuccessCode = successCode;
   }

   public StartTestResponse(final int seqNbr, final int successCode, final int cabinetTestEstimatedDuration,
         final FTPTransferInfo cabinetTestFTPTransferInfo) {
      super(seqNbr);
      mySuccessCode = successCode;
      myCabinetTestEstimatedDuration = cabinetTestEstimatedDuration;
      myCabinetTestFTPTransferInfo = cabinetTestFTPTransferInfo;
   }

   public StartTestResponse(final int seqNbr, final Node myNode) throws Exception {
      super(seqNbr);
      // These are the defaults, kept when the matching elements are absent or unrecognised.
      mySuccessCode = -1;
      myCabinetTestEstimatedDuration = -1;
      // A missing _testSuccess element makes item(0) return null, so this line throws
      // NullPointerException. An empty element throws here as well.
      final String success = myNode.getOwnerDocument().getElementsByTagName(TEST_SUCCESS_NODENAME)
            .item(0).getFirstChild().getNodeValue().trim();
      // The text is compared after trimming. For example, " busy " becomes busy and maps to 27.
      // The codes match those used by StopTestResponse for the same strings, such as ok to 34 and
      // telecomRejecting to 59.
      if (success.compareTo(TEST_SUCCESS_OK_NODEVALUE) == 0) {
         mySuccessCode = 34;
      } else if (success.compareTo(TEST_SUCCESS_BUSY_NODEVALUE) == 0) {
         mySuccessCode = 27;
      } else if (success.compareTo(TEST_SUCCESS_INVALID_PARAMETER_NODEVALUE) == 0) {
         mySuccessCode = 42;
      } else if (success.compareTo(TEST_SUCCESS_TELECOM_NOT_RESPONDING_NODEVALUE) == 0) {
         mySuccessCode = 58;
      } else if (success.compareTo(TEST_SUCCESS_TELECOM_REJECTING_NODEVALUE) == 0) {
         mySuccessCode = 59;
      } else if (success.compareTo(TEST_SUCCESS_INVALID_STATE_NODEVALUE) == 0) {
         mySuccessCode = 60;
      } else if (success.compareTo(TEST_SUCCESS_EXISTING_STATE_REFERENCED_NODEVALUE) == 0) {
         mySuccessCode = 61;
      } else if (success.compareTo(TEST_SUCCESS_INTERRUPTED_BY_USER_NODEVALUE) == 0) {
         mySuccessCode = 62;
      } else if (success.compareTo(TEST_SUCCESS_SETUP_FAILURE_NODEVALUE) == 0) {
         mySuccessCode = 103;
      } else if (success.compareTo(TEST_SUCCESS_RROM_NOT_RESPONDING_NODEVALUE) == 0) {
         mySuccessCode = 105;
      } else if (success.compareTo(TEST_SUCCESS_RROM_REJECTING_NODEVALUE) == 0) {
         mySuccessCode = 106;
      } else if (success.compareTo(TEST_SUCCESS_RFSW_NOT_RESPONDING_NODEVALUE) == 0) {
         mySuccessCode = 107;
      } else if (success.compareTo(TEST_SUCCESS_RFSW_REJECTING_NODEVALUE) == 0) {
         mySuccessCode = 108;
      } else {
         mySuccessCode = -1;
      }

      // Estimated duration and result file info of the cabinet test, when present
      final NodeList nodeList = myNode.getOwnerDocument().getElementsByTagName(TEST_DURATION_TIME_NODENAME);
      // Only the first _testDurationTime element is read. An element with no child text is
      // skipped, so the value stays -1.
      if (nodeList.getLength() > 0) {
         final Node pNode = nodeList.item(0);
         if ((pNode != null) && pNode.hasChildNodes()) {
            // Non-numeric text throws NumberFormatException out of the constructor.
            myCabinetTestEstimatedDuration = Integer.parseInt(pNode.getFirstChild().getNodeValue().trim());
         }
      }

      final NodeList ftpTransferInfoList = myNode.getOwnerDocument().getElementsByTagName(FTP_INFO_NODENAME);
      // Without an FTPTransferInfo element, myCabinetTestFTPTransferInfo stays null.
      if (ftpTransferInfoList.getLength() > 0) {
         final Node ftpTransferInfoNode = ftpTransferInfoList.item(0);
         setFTPTransferInfo(ftpTransferInfoNode);
      }
   }

   public final FTPTransferInfo getCabinetTestFTPTransferInfo() {
      return myCabinetTestFTPTransferInfo;
   }

   public final int getCabinetTestEstimatedDuration() {
      return myCabinetTestEstimatedDuration;
   }

   public final int getSuccessCode() {
      return mySuccessCode;
   }

   /**
    * Builds the FTP info from the node's direct child elements. Any field that is not found keeps
    * "Unknown", and the password keeps an empty array.
    */
   private void setFTPTransferInfo(final Node aNode) {
      String fileId = "Unknown";
      String address = "Unknown";
      String userName = "Unknown";
      char[] password = new char[0];
      if ((aNode != null) && aNode.hasChildNodes()) {
         final NodeList nodeList = aNode.getChildNodes();
         // Names are matched case-insensitively. If a name repeats, the last occurrence wins.
         for (int i = 0; i < nodeList.getLength(); i++) {
            final Node pNode = nodeList.item(i);
            // Text and whitespace nodes have no children, so this check skips them.
            if (pNode.hasChildNodes()) {
               final String nodeName = pNode.getNodeName();
               final String nodeValue = pNode.getFirstChild().getNodeValue().trim();
               if (nodeName.equalsIgnoreCase(FTP_INFO_FILEID_NODENAME)) {
                  fileId = nodeValue;
               } else if (nodeName.equalsIgnoreCase(FTP_INFO_SERVERADDRESS_NODENAME)) {
                  address = nodeValue;
               } else if (nodeName.equalsIgnoreCase(FTP_INFO_USERNAME_NODENAME)) {
                  userName = nodeValue;
               } else if (nodeName.equalsIgnoreCase(FTP_INFO_PASSWORD_NODENAME)) {
                  password = nodeValue.toCharArray();
               }
            }
         }
      }

      // An object is always created here, even when no fields were found, so the result is never
      // null once this method runs.
      myCabinetTestFTPTransferInfo = new FTPTransferInfo(fileId, address, userName, password);
   }
}
