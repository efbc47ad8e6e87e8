package com.nokia.em.bts.common.test;

import com.nokia.em.poseidon.gui.treeview.PAbstractNode;
import com.nokia.em.poseidon.gui.treeview.PTableLeafNode;
import com.nokia.em.poseidon.gui.treeview.PTitleNode;
import com.nokia.em.poseidon.gui.treeview.PTreeViewModel;

import java.util.Vector;

/**
 * Data model holding the report of each test.
 */
class BerTestView$MyReportDataModel implements PTreeViewModel {
    final BerTestView owner;
  /**
   * The main level nodes of this model. Each main level node is labeled as
   * the name of the test and keeps the report of each test as its child node.
   */
  private final PAbstractNode[] nodes;

  /**
   * Constructs a report data model for storing the report of the tests.
   */
  BerTestView$MyReportDataModel(BerTestView owner)
  {
    this.owner = owner;
    nodes = new PAbstractNode[BerTestView.getTestCount(owner)];
    initialise(null);
  }
  
  /**
   * From the PTreeViewModel interface.
   * Creates the main level nodes with a report table for each test.
   *
   * @param parameter parameters needed for initialising the model.
   */
  public void initialise(Object[] parameter)
  {
    // create tree nodes for the test result
    try {
      for(int nodeIndex = 0; nodeIndex < BerTestView.getTestCount(owner); nodeIndex++) {
        
        // form the parent node of all child nodes
        PTitleNode mainLevelNode;
        mainLevelNode = new PTitleNode(BerTestView.getTitlePrefix(owner, strings[2]) + " " +
                                       BerTestView.getTestNames(owner)[nodeIndex], false, 0, null);
        mainLevelNode.setDataState(2, null, null);
        
        // set save and print to true (i.e., enable the buttons)
        mainLevelNode.setSaveAvailability(true);
        mainLevelNode.setPrintable(true);
        
        // create model for PTableLeafNode
        PTableLeafNode childNode = new PTableLeafNode(false, false);
        String[] titles = new String[2];
        titles[0] = ""; titles[1] = "";
        childNode.setHeaders(titles);
        
        // fill the table with one row per report label
        for(int repIndex = 0; repIndex < 11; repIndex++)
        {
          Vector rowData = new Vector(2);
          String objInfo = BerTestView.getRowLabels()[repIndex];

          // label is filled in 0th col, value is filled in 1st
          rowData.add(objInfo);
          objInfo = "";
          if(repIndex == 0) objInfo = BerTestView.getFirstRowValue(owner, strings[0]);
          rowData.add(objInfo);
          
          childNode.addRow(rowData);
        }
        
        mainLevelNode.addChild(childNode);
        
        // add this parent node to the list of all main level nodes
        nodes[nodeIndex] = mainLevelNode;
      }
    } // try
    catch(Exception e)
    {
      BerTestView.getLogger(owner).error(strings[1] + e);
    }
  }

  public PAbstractNode[] getMainLevelNodes()
  {
    return nodes;
  }

  public void clearModel()
  {
  }

  private static final String[] strings;
  static  {
    // the string constants are stored XOR-encoded and decoded once on class load
    String[] tmpStrings = { "", "", "" };
    for (int n = 0; n < tmpStrings.length; n++)
      {
        char[] chars = tmpStrings[n].toCharArray();
        for (int i = 0; i < chars.length; i++)
          {
            char curChar = chars[i];
            switch (i % 5)
              {
              case 0:
                curChar = (char) (curChar ^ 63);
                break;
              case 1:
                curChar = (char) (curChar ^ 13);
                break;
              case 2:
                curChar = (char) (curChar ^ 21);
                break;
              case 3:
                curChar = (char) (curChar ^ 1);
                break;
              default:
                curChar = (char) (curChar ^ 20);
              }
            chars[i] = curChar;
          }
        tmpStrings[n] = new String(chars).intern();
      }
    strings = tmpStrings;
  }
};
