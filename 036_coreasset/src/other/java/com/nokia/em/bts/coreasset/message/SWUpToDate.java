/*
 * Carries the outcome of a software update, either given directly as a result code or parsed from
 * the direct children of a DOM node. Parsing starts both the update result and the reset coverage
 * at -1. It overwrites them only when _updateResult or _resetCoverage holds a known value, so
 * unknown text leaves -1.
 */
package com.nokia.em.bts.coreasset.message;

import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class SWUpToDate extends BTSMessage {

   private int myResetCoverage;
   private int myUpdateResult;
   
   private static final String RESET_COVERAGE_NODENAME   = "_resetCoverage";
   private static final String RESET_COVERAGE_SITE_NODEVALUE = "site";
   private static final String RESET_COVERAGE_BS_NODEVALUE   = "bs";
   private static final String RESET_COVERAGE_UNIT_NODEVALUE = "unit";  
   private static final String RESET_COVERAGE_NONE_NODEVALUE = "none";
   
   private static final String  UPDATE_RESULT_NODENAME = "_updateResult";
   private static final String  UPDATE_RESULT_SUCCESSFUL_NODEVALUE = "successful";
   private static final String  UPDATE_RESULT_FAILED_NODEVALUE     = "failed";   
   
   public final int getUpdateResult() {

      return myUpdateResult;
   }

   /**
    * Leaves myResetCoverage at Java's default of 0, whereas the parsing constructor uses -1.
    */
   public SWUpToDate(int messageId, int result) {
   	
      super(messageId);
      
      myUpdateResult = result;
   }
   
   public final int getResetCoverage(){
   	
   	return myResetCoverage; 	
   }
   
   public SWUpToDate(int messageId, Node msgNode) throws Exception {

      super(messageId);
      
      myUpdateResult = -1;
      myResetCoverage = -1;

      NodeList nodeList = msgNode.getChildNodes();
      
      for(int i = 0;  i < nodeList.getLength(); i++) {
       
         // The _updateResult name and its values are compared case-sensitively, so "Successful"
         // leaves -1. Reset coverage below is compared ignoring case.
         if(nodeList.item(i).getNodeName().compareTo(UPDATE_RESULT_NODENAME) == 0 &&
            nodeList.item(i).getFirstChild() != null) {

            // If the first child is a nested element, its value is null and trim throws
            // NullPointerException.
            String result = nodeList.item(i).getFirstChild().getNodeValue().trim(); 
            if(result.compareTo(UPDATE_RESULT_SUCCESSFUL_NODEVALUE) == 0) {

               // "successful" maps to 36 and "failed" maps to 37.
               this.myUpdateResult = 36;
            }
            else if(result.compareTo(UPDATE_RESULT_FAILED_NODEVALUE) == 0) {
            
               this.myUpdateResult = 37;
            }
         }
         
         // This is a separate if rather than an else-if. Because no name can match both checks,
         // each element still feeds at most one field.
         if ((nodeList.item(i).getNodeName()).equalsIgnoreCase(RESET_COVERAGE_NODENAME) && nodeList.item(i).getFirstChild() != null){
         	String reset = nodeList.item(i).getFirstChild().getNodeValue().trim(); 
            
         	// Maps "site" to 1, "bs" to 2, "unit" to 3 and "none" to 4, ignoring case, so for
         	// example "BS" gives 2.
         	if(reset.equalsIgnoreCase(RESET_COVERAGE_BS_NODEVALUE)) {
              myResetCoverage = 2;
            }
            
            else if(reset.equalsIgnoreCase(RESET_COVERAGE_SITE_NODEVALUE)) {
            
               myResetCoverage = 1;
            }
            
            else if(reset.equalsIgnoreCase(RESET_COVERAGE_UNIT_NODEVALUE)) {
            
               myResetCoverage = 3;
            }
            
            else if(reset.equalsIgnoreCase(RESET_COVERAGE_NONE_NODEVALUE)) {
            
               myResetCoverage = 4;
            }
         }
      }
   }
}
