/*
 * Operations that let commissioning tree nodes be matched, merged into one another, copied, and
 * printed as indented text.
 */
package com.nokia.em.elm.gui.commissioning.treeview;

import com.nokia.em.poseidon.gui.treeview.PAbstractNode;

public interface MergeableNode {

  public boolean shouldMerge(PAbstractNode node);

  public void merge(PAbstractNode node) throws ClassCastException;

  public PAbstractNode clone();

  public String getAsText(String indentString);

}
