/*
 * Parses a plan-change notice from the direct children of a DOM node into a file type, a flag
 * saying whether an unactivated plan exists, and a plan ID. Element names must match exactly, and
 * only elements whose first child has a non-null value are read. Fields with no matching element
 * keep their defaults of -1, false and -1L.
 */
package com.nokia.em.bts.coreasset.message;

import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class PlanChangeNotif extends BTSMessage {

   private int myFiletype = -1;
   private boolean myPlanExists;
   private long myPlanId = -1L;

   private final static String FILETYPE_NODENAME = "_fileType";
   private final static String PLANEXISTS_NODENAME = "_unactivatedPlanExists";
   private final static String PLANID_NODENAME = "_planId";

   public PlanChangeNotif(int msgId, Node node) throws Exception {

      super(msgId);

      NodeList list = node.getChildNodes();

      for (int i = 0; i < list.getLength(); i++) {

         Node msgElement = list.item(i);

         // Guards the getNodeValue calls below. An element whose first child is another element
         // has a null value and is skipped.
         if (msgElement.hasChildNodes() && msgElement.getFirstChild() != null &&
             msgElement.getFirstChild().getNodeValue() != null) {

            if (msgElement.getNodeName().equals(FILETYPE_NODENAME)) {

               String fileType = msgElement.getFirstChild().getNodeValue().trim();
               // Only "95", "96", "97" and "100" are accepted. Any other text, such as "98",
               // leaves myFiletype at -1.
               if (fileType.equals(String.valueOf(95))) {
                  myFiletype = 95;
               }
               else if (fileType.equals(String.valueOf(96))) {
               	myFiletype = 96;
               	}
               else if (fileType.equals(String.valueOf(97))) {
               	myFiletype = 97;
               	}
               else if (fileType.equals(String.valueOf(100))) {
               	myFiletype = 100;
               	}               
             
            }
            else if (msgElement.getNodeName().equals(PLANEXISTS_NODENAME)) {

               // new Boolean(String) gives true only for "true" in any letter case. Every other
               // text, including "yes", gives false.
               myPlanExists = new Boolean(msgElement.getFirstChild().getNodeValue().trim()).booleanValue();
            }
            else if (msgElement.getNodeName().equals(PLANID_NODENAME)) {

               // Non-numeric text throws NumberFormatException, which passes out of the
               // constructor.
               myPlanId = Long.parseLong(msgElement.getFirstChild().getNodeValue().trim());
            }
         }
      }
   }

   public int getFiletype() {

      return this.myFiletype;
   }

   public boolean doesUnactivatedPlanExist() {

      return this.myPlanExists;
   }

   public long getPlanId() {

      return this.myPlanId;
   }
}
