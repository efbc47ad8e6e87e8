package com.nokia.em.bts.common.test;

import com.nokia.em.poseidon.frameworks.mvc.Controller;
import com.nokia.em.poseidon.gui.treeview.PDefaultRendererPanel;
import com.nokia.em.poseidon.gui.treeview.PTitleNode;

import javax.swing.tree.TreeModel;

final class BerTestView$MyCellRendererPanel extends PDefaultRendererPanel {
    final BerTestView owner;
  /**
   * @param owner      the view that uses this panel.
   * @param controller the controller in MVC framework.
   * @param viewType   string describing the type of view where this class is used.
   * @param model      the data model.
   */
  BerTestView$MyCellRendererPanel(BerTestView owner, Controller controller, String viewType, TreeModel model)
    {
      super(controller, viewType, model);
      this.owner = owner;
  }
  
  /**
   * Accessor
   */
  protected final String getDurationText()
  {
    return myElapsedTime.getText();
  }
  
  /**
   * Updates the tree view status bar on the basis of the state of the
   * current node.
   *
   * @param node    the node under execution.
   */
  protected void setDataState(PTitleNode node)
  {
    if(node.getDataState() == 1)
    {
      myStatusLabel.setText(BerTestView.getStatusText(owner, strings[0]));
      myStatusLabel.setIcon(BerTestView.getRunningIcon(owner, strings[3]));
      myStatusLabel.setEnabled(true);
      if(!myElapsedTimeTimer.isRunning())
      {
        myElapsedTime.setEnabled(true);
        myElapsedTimeMinutes = 0;
        myElapsedTimeSeconds = 0;
        
        myElapsedTimeTimer.start();
      }
      
      myPrintButton.setEnabled(false);
      mySaveButton.setEnabled(false);
    }
    else if(node.getDataState() == 0)
    {
      myStatusLabel.setText(BerTestView.getDoneText(owner, strings[2]));
      myStatusLabel.setIcon(BerTestView.getDoneIcon(owner, strings[1]));
      myStatusLabel.setEnabled(true);
      myElapsedTimeTimer.stop();
      myElapsedTime.setText(null);
      myElapsedTime.setEnabled(false);
      
      myPrintButton.setEnabled(true);
      mySaveButton.setEnabled(true);
    }
    else
    {
      // stop the elapsed timer
      myElapsedTimeTimer.stop();
      myElapsedTime.setText(null);
      myElapsedTime.setEnabled(false);
        
      // clear the status label
      myStatusLabel.setText(null);
      myStatusLabel.setIcon(null);
      
      myPrintButton.setEnabled(false);
      mySaveButton.setEnabled(false);
    }
  }
  private static final String[] strings;
  static  {
    // the string constants are stored XOR-encoded and decoded once on class load
    String[] tmpStrings = { "", "", "", "" };
    for (int n = 0; n < tmpStrings.length; n++)
      {
        char[] chars = tmpStrings[n].toCharArray();
        for (int i = 0; i < chars.length; i++)
          {
            char curChar = chars[i];
            switch (i % 5)
              {
              case 0:
                curChar = (char) (curChar ^ 24);
                break;
              case 1:
                curChar = (char) (curChar ^ 79);
                break;
              case 2:
                curChar = (char) (curChar ^ 28);
                break;
              case 3:
                curChar = (char) (curChar ^ 26);
                break;
              default:
                curChar = (char) (curChar ^ 102);
              }
            chars[i] = curChar;
          }
        tmpStrings[n] = new String(chars).intern();
      }
    strings = tmpStrings;
  }
};
