package com.nokia.em.bts.common.pm.modelholder;

import com.nokia.em.bts.common.pm.LocalCellModel;
import com.nokia.em.bts.common.pm.PIData;
import com.nokia.em.bts.common.pm.PIGroupModel;
import com.nokia.em.bts.common.pm.model.PMModel;
import com.nokia.em.bts.coreasset.scenario.performancemanagement.PMResult;
import com.nokia.em.bts.coreasset.scenario.performancemanagement.PMResultComparator;
import com.nokia.em.bts.coreasset.scenario.performancemanagement.PMResultImpl;
import com.nokia.em.poseidon.frameworks.i18n.I18n;
import com.nokia.em.poseidon.frameworks.i18n.ResourceBundle;
import com.nokia.em.poseidon.frameworks.model.ModelObserver;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import javax.swing.tree.DefaultMutableTreeNode;

/**
 * Registers itself with the model as both UI holder and observer at construction, so it stays
 * reachable from the model.
 */
public abstract class UIModelHolder implements ModelObserver
{

  public UIModelHolder(final PMModel aModel)
  {
    myModel = aModel;
    myModel.addUIHolder(this);
    myModel.addObserver(this);
  } // End constructor

  public PMModel getPMModel()
  {
    return myModel;
  }

  protected LocalCellModel generateCellModel(String aCellName, String aBTSName)
  {
    DefaultMutableTreeNode rootNode = new DefaultMutableTreeNode(theRB.getString("PM.Root_text"));
    LocalCellModel cellModel = new LocalCellModel(aCellName, aBTSName);
    cellModel.setUserObject(rootNode);
    return cellModel;
  }

  /**
   * Builds one LocalCellModel per distinct cell name across all PI groups; groups without a
   * PMResult are skipped.
   */
  protected List<? extends LocalCellModel> updateCellList()
  {
    LocalCellModel cellModel;
    List<LocalCellModel> resultCells = new ArrayList<LocalCellModel>();

    // For each PI group
    for (String groupName : myModel.getPIGroupsMap().keySet())
    {
      PIGroupModel piGroupModel = myModel.getPIGroupModel(groupName);
      PMResult pmResult = piGroupModel.getPMResult();

      if(pmResult == null){
        continue;
      }

      // For each cell Id in PI group
      for(String cellName : piGroupModel.getCellNames())
      {
        // Find out measurement counters (or type) 
        String [] counters = piGroupModel.getPMResult().getCounterNames(cellName);

        // Get BTS name to which this cell Id belongs.
        String btsName = PMResultImpl.getMyBTSName();
        
        // Only groups with counters viewable in this view are listed.
        if (doesGroupContainViewableCounters(counters, piGroupModel.getPIDatasMap()))
        {
          boolean found = false;
          cellModel = null; // Find if cell name entry already created in cell list
          // Linear search, so n cells cost O(n²) overall.
          for(LocalCellModel cell : resultCells)
          {
            if (cell.getCellName().equals(cellName))
            {
              cellModel = cell; // Already in list
              found = true;
              break;
            } // End if
          } // End for

          if (!found) // Cell model not created. Cell name is coming first time
          {
            // Create cell node tree.
            cellModel = generateCellModel(cellName, btsName);
            resultCells.add(cellModel);
            
            // Sorted after each insert so the list stays in PMResultComparator order throughout
            // the loop.
            Collections.sort(resultCells, new PMResultComparator());
          } // End if

          // Also called for cells already listed, so each group's content is added to an existing
          // cell's tree.
          updateCellListElements(cellModel,
              cellName, groupName, piGroupModel);
        }
      } // end for
    }

    return resultCells;
  }
  
  protected boolean doesGroupContainViewableCounters(String[] aCounters, Map<String, PIData> risePIData)
  {
    // By default every group is viewable; subclasses narrow this.
    return true;
  }
  
  protected abstract void updateCellListElements(LocalCellModel aCellModel, String aCellName, String aGroupName, PIGroupModel piGroupModel);

  protected static final ResourceBundle theRB = I18n.getI18n().getBundle(UIModelHolder.class);

  protected PMModel myModel;

} // End UIModelHolder
