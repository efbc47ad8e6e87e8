/*
 * Builds, for the counter view, each cell's tree of counters grouped under measurement types. For
 * every cell and PI group, updateCellListElements turns the group's counter IDs into leaf nodes
 * named by abbreviation. It then hangs that group node under the matching measurement-type node of
 * the cell's root tree, creating the type node if none matches, and re-sorts the type nodes by
 * name. The root tree is the user object that the base class put on each LocalCellModel.
 */
package com.nokia.em.bts.common.pm.modelholder;

import com.nokia.em.bts.common.pm.GroupNode;
import com.nokia.em.bts.common.pm.LocalCellModel;
import com.nokia.em.bts.common.pm.PIGroupModel;
import com.nokia.em.bts.common.pm.model.PMModel;
import com.nokia.em.bts.coreasset.scenario.performancemanagement.PMCounterDataNameComparator;

import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;

import javax.swing.tree.DefaultMutableTreeNode;

public class CounterUIModelHolder extends DefaultUIModelHolder {
  public CounterUIModelHolder(PMModel aModel) {
    super(aModel);
  }
  
  protected void updateCellListElements(LocalCellModel aCellModel,
      String aCellName, String aGroupName, PIGroupModel piGroupModel) {
    String measureType = piGroupModel.getMeasurementName();
    String [] counters = piGroupModel.getPMResult().getCounterNames(aCellName);
    DefaultMutableTreeNode counterGroupNode = getChildNodes(counters, aGroupName);
    counterGroupNode.setUserObject(piGroupModel);
    DefaultMutableTreeNode root = (DefaultMutableTreeNode)aCellModel.getUserObject();
    DefaultMutableTreeNode child = null;
    if(root.getChildCount()!=0)
    {
      child = (DefaultMutableTreeNode)root.getFirstChild();
      while(child!=null)
      {
        // Scans the measurement-type children. When none matches, a new type node is appended
        // after the last child, and getNextSibling on it yields null, which ends the loop.
        // Example: with children A and B and type C, C is added after B.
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
    // The type nodes are reordered case-insensitively each time a group is added, so the order
    // never depends on arrival.
    sortNode(root);
  }

  private DefaultMutableTreeNode getChildNodes(String [] aCounters, String aGroupName) {
    GroupNode counterGroupNode = new GroupNode(aGroupName);
    // Keyed by abbreviation so the leaves come out in the comparator's order. If two counters
    // share an abbreviation, only the later ID is kept.
    Map<String, String> abbrMap = new TreeMap<String, String>(new PMCounterDataNameComparator());
    for (String ctrId : aCounters)
    {
      String abbrName = myModel.getAbbreviation(ctrId);
      abbrMap.put(abbrName, ctrId);
    }
    Set<String> elemetName = abbrMap.keySet();
    for (String abbrName : elemetName)
    {
      DefaultMutableTreeNode counterNode = new DefaultMutableTreeNode(abbrName);
      String counterId = abbrMap.get(abbrName);
      // A counter without PIData gets no leaf, so a group can end up with no children.
      if (myModel.getPIData(counterId) != null) {
        counterNode.setUserObject(myModel.getPIData(counterId));
        counterGroupNode.add(counterNode);
      }
    }
    return counterGroupNode;
  }
  
  private void sortNode(DefaultMutableTreeNode root){
    Comparator<DefaultMutableTreeNode> comp = getStringComparator();
    List<DefaultMutableTreeNode> sortedList = (List) Collections.list(root.children());    
    Collections.sort(sortedList, comp);
    
    // Children are detached and then re-added in sorted order; the list holds the only references
    // while the root is empty.
    root.removeAllChildren();
    for(int i=0;i<sortedList.size();i++)
    {
      root.add(sortedList.get(i));
    }
  }
  
  private Comparator<DefaultMutableTreeNode> getStringComparator(){
    Comparator<DefaultMutableTreeNode> comparator = new Comparator<DefaultMutableTreeNode>(){
      public int compare(DefaultMutableTreeNode obj1, DefaultMutableTreeNode obj2)
      {
          return obj1.toString().compareToIgnoreCase(obj2.toString());
      }
    };
    return comparator;
  }

}
