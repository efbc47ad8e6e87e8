/*
 * Swing tree node with a name and an optional label; only the package-private constructor sets the
 * label, otherwise getLabel returns null.
 */
package com.nokia.em.bts.common.pm;

import javax.swing.tree.DefaultMutableTreeNode;

public class GroupNode extends DefaultMutableTreeNode {

   private String yAxisLabel = null;

   public GroupNode(String userObject) {
      super(userObject);
   }

   GroupNode(String userObject, String parentName) {
      super(userObject);
      yAxisLabel = parentName;
   }

   public String getLabel() {
      return yAxisLabel;
   }
}
