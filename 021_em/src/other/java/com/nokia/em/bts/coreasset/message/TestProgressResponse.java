/*
 * Holds a test progress value. It is given directly or parsed as an integer from the first
 * _progress element in the node's owner document.
 */
package com.nokia.em.bts.coreasset.message;

import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class TestProgressResponse extends BTSMessage {

   private int myProgress;
   private static final String PROGRESS_NODENAME = "_progress";

   public TestProgressResponse(int seqNbr, int progress) {
      super(seqNbr);
      myProgress = progress;
   }

   public TestProgressResponse(final int seqNbr, final Node pNode) throws Exception {
      super(seqNbr);
      myProgress = -1;

      final NodeList nodeList = pNode.getOwnerDocument().getElementsByTagName(PROGRESS_NODENAME);
      // A missing or empty element throws NullPointerException, and non-numeric text throws
      // NumberFormatException.
      myProgress = Integer.parseInt(nodeList.item(0).getFirstChild().getNodeValue().trim());
   }

   public final int getProgressValue() {
      return myProgress;
   }
}
