/*
 * Builds, for the summary view, per-cell trees whose group nodes sit under measurement-type nodes
 * without counter leaves. During the base update walk, doesGroupContainViewableCounters admits a
 * group only if one of its counters is marked for the summary view. updateCellListElements then
 * attaches the group node under its measurement type, adding the type node when missing, and
 * re-sorts the type nodes by name.
 */
package com.nokia.em.bts.common.pm.modelholder;

import com.nokia.em.bts.common.pm.GroupNode;
import com.nokia.em.bts.common.pm.LocalCellModel;
import com.nokia.em.bts.common.pm.PIData;
import com.nokia.em.bts.common.pm.PIGroupModel;
import com.nokia.em.bts.common.pm.model.PMModel;

import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Map;

import javax.swing.tree.DefaultMutableTreeNode;

public class SummaryUIModelHolder extends DefaultUIModelHolder {
  
  public SummaryUIModelHolder(PMModel aModel) {
    super(aModel);
  }
  

  protected void updateCellListElements(LocalCellModel aCellModel,
      String aCellName, String aGroupName, PIGroupModel piGroupModel) {
    String measureType = piGroupModel.getMeasurementName();
    DefaultMutableTreeNode counterGroupNode = new GroupNode(aGroupName);
    counterGroupNode.setUserObject(piGroupModel);
    
    DefaultMutableTreeNode root = (DefaultMutableTreeNode)aCellModel.getUserObject();
    DefaultMutableTreeNode child = null;
    if(root.getChildCount()!=0)
    {
      child = (DefaultMutableTreeNode)root.getFirstChild();
      while(child!=null)
      {
        // The loop ends either on a match or right after appending a new type node, because the
        // appended node has no next sibling.
        if(child.getUserObject().toString().equals(measureType))
        {
          child.add(counterGroupNode);
          break;
        }
        else if(child.equals(root.getLastChild())){
          child = new DefaultMutableTreeNode(measureType);
          child.add(counterGroupNode);
          root.add(child);
        }
        child = child.getNextSibling();
      }
    }
    else{
      child = new DefaultMutableTreeNode(measureType);
      child.add(counterGroupNode);
      root.add(child);
    }
    // Re-sorting after every added group keeps the measurement types in case-insensitive name
    // order.
    sortNode(root);
    
  }
  
  /**
   * A counter name with no entry in risePIData is skipped. An empty array yields false, so the
   * group is hidden.
   */
  @Override
  protected boolean doesGroupContainViewableCounters(String[] aCounters,
      Map<String, PIData> risePIData) {
    for (String counter : aCounters) {
      PIData piData = risePIData.get(counter);
      // Returns on the first viewable counter, so the rest of the array is not examined.
      if (piData != null && piData.getShowInSumView()) {
        return true;
      }
    }

    return false;
  }
  
  private void sortNode(DefaultMutableTreeNode root){
    Comparator<DefaultMutableTreeNode> comp = getStringComparator();
    List<DefaultMutableTreeNode> sortedList = (List) Collections.list(root.children());    
    Collections.sort(sortedList, comp);
    
    root.removeAllChildren();
    for(int i=0;i<sortedList.size();i++)
    {
      root.add(sortedList.get(i));
    }
  }
  
  private Comparator<DefaultMutableTreeNode> getStringComparator(){
    Comparator<DefaultMutableTreeNode> comparator = new Comparator<DefaultMutableTreeNode>()
    {
      public int compare(DefaultMutableTreeNode obj1, DefaultMutableTreeNode obj2)
      {
          // Orders by node text, which for these nodes is the user object's string, ignoring case.
          return obj1.toString().compareToIgnoreCase(obj2.toString());
      }
    };
    return comparator;
  }


}
