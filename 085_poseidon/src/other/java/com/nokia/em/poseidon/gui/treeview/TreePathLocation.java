/*
 * Extends a tree path entry with a row and a column, so a position inside a tree can be compared,
 * hashed and selected again in an ItemTree.
 */
package com.nokia.em.poseidon.gui.treeview;

import javax.swing.JTree;
import javax.swing.tree.TreePath;

import com.jalsalor.widgets.tree.TreePathEntry;

public class TreePathLocation extends TreePathEntry {
   /**
    * Start at -1, but the constructor always overwrites both.
    */
   private int row = -1;
   private int column = -1;

   public TreePathLocation(TreePath path, int row, int column, String id, int index) {
      super(path, id, index);
      this.row = row;
      this.column = column;
   }

   public int getColumn() {
      return this.column;
   }

   public int getRow() {
      return this.row;
   }

   /**
    * Only an ItemTree is selected, by path and row; any other JTree is left unchanged and the
    * column is not used here.
    */
   public void selectInTree(JTree tree) {
      if(tree instanceof ItemTree) {
         ((ItemTree)tree).selectCell(this.getPath(), this.getRow());
      }

   }

   /**
    * Folds column then row into the parent hash with multiplier 31, matching the fields equals
    * compares.
    */
   @Override
   public int hashCode() {
      final int prime = 31;
      int result = super.hashCode();
      result = prime * result + this.column;
      result = prime * result + this.row;
      return result;
   }

   @Override
   public boolean equals(Object obj) {
      if(this == obj) {
         return true;
      } else if(!super.equals(obj)) {
         return false;
      } else if(this.getClass() != obj.getClass()) {
         return false;
      } else {
         TreePathLocation other = (TreePathLocation)obj;
         if(this.column != other.column) {
            return false;
         } else if(this.row != other.row) {
            return false;
         } else {
            return true;
         }
      }
   }
}
