package com.nokia.em.bts.common.test;

import com.nokia.em.poseidon.gui.treeview.PAbstractNode;
import com.nokia.em.poseidon.gui.treeview.PTreeViewController;
import com.nokia.em.poseidon.gui.treeview.PTreeViewPanelView;
import com.jalsalor.laf.NetLookAndFeel;

import java.awt.Dimension;
import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;

import javax.swing.JFileChooser;
import javax.swing.tree.DefaultMutableTreeNode;

/**
 * Sets up the report tree view of the BER test.
 */

final class BerTestView$MyReportView extends PTreeViewPanelView {
    final BerTestView owner;
  /**
   * Constructs a tree view in the parent view.
   *
   * @param owner the view that contains this view.
   * @param controller the controller that controls this view.
   * @param viewType a string describing the type of view that uses this class.
   */
  BerTestView$MyReportView(BerTestView owner,
                           PTreeViewController controller,
                           String viewType)
  {
    super(controller, viewType);
    this.owner = owner;

    // remove the upper panel border
    myUpperPanel.setBorder(null);
    
    // widen the view according to the font size increment
    int fontSize = NetLookAndFeel.getFontSizeIncrement();
    
    int maxWidth = 650 + 25 * fontSize;
    
    // adjust the height according to the header and button panel sizes
    // and the number of tests
    int myHeight = 650 -
                   BerTestView.getHeaderPanel(owner).getPreferredSize().height -
                   owner.getButtonPanel().getPreferredSize().height -
                   69 + ((BerTestView.getTestCount(owner) < 3) ? 5 : 0);
    
    Dimension upperDim = new Dimension(maxWidth - 30, myHeight);
    myUpperPanel.setPreferredSize(upperDim);
    myUpperPanel.setMinimumSize(upperDim);
    myUpperPanel.setMaximumSize(upperDim);
  }

  /**
   * Saves the report dynamically to a preconfigured file.
   */
  public void saveDynamically()
  {
    // no user interaction with the file chooser happens here (see below)
    String dynamicSaveFileName = BerTestView.getSaveDirectory(owner);
    if(dynamicSaveFileName == null)
    {
      // create a sub-directory under the default directory
      JFileChooser fileChooser = new JFileChooser();
      
      fileChooser.setCurrentDirectory(null);      
      File fChooser = fileChooser.getCurrentDirectory();
      
      dynamicSaveFileName = fChooser.getAbsolutePath() + BerTestView.getFileSeparator() +
                            strings[6];
      
      File saveSubDir = new File(dynamicSaveFileName);
      if(!saveSubDir.isDirectory())
      {
        saveSubDir = new File(dynamicSaveFileName);

        // create the missing directory
        try
        {
          saveSubDir.mkdir();
        }
        catch (Exception e)
        {
          BerTestView.getLogger(owner).error(strings[5], e);
        }
      }
      
      SimpleDateFormat dateFormat = new SimpleDateFormat(strings[4]);
      dynamicSaveFileName = dynamicSaveFileName + BerTestView.getFileSeparator() +
            BerTestView.getFileNamePrefix(owner, strings[1]) + "" +
            TestUtils.getSiteName() +
            "" + dateFormat.format(new Date()) + strings[3];

      BerTestView.setSaveDirectory(owner, dynamicSaveFileName);
    }

    PAbstractNode mainNodeToBeSaved = (PAbstractNode)((DefaultMutableTreeNode)
        myTreeViewTree.getModel().getRoot()).getUserObject();
    
    BerTestView.saveReport(owner, BerTestView.getSaveDirectory(owner), false, mainNodeToBeSaved);
  }

  /**
   * Saves the report to a file chosen by the user on action of the 'Save'
   * button.
   */
  protected void saveClicked()
  {
    boolean saveSelection[] = new boolean[1];

    // the user can save the results to any file he chooses.
    String saveFileName = TestUtils.getSaveFileName(owner,
                                    BerTestView.getSaveFileTitle(owner, strings[1]),
                                    BerTestView.getSaveFileDir(owner, strings[0]),
                                    strings[2],
                                    saveSelection);

    if (saveFileName == null) return;

    // get the data to be saved
    PAbstractNode mainNodeToBeSaved = (PAbstractNode)((DefaultMutableTreeNode)
        myTreeViewTree.getModel().getRoot()).getUserObject();

    BerTestView.saveReport(owner, saveFileName, saveSelection[0], mainNodeToBeSaved);
  }
  
  /**
   * Prints the report on action of the 'Print' button.
   */
  protected void printClicked()
  {
    // the data to be printed
    PAbstractNode mainNode = (PAbstractNode)((DefaultMutableTreeNode)
        myTreeViewTree.getModel().getRoot()).getUserObject();
    
    // get a new print dialog
    new BerTestView$MyTreeViewPrinterImpl(owner).printTreeInfo(mainNode);
  }
  
  /**
   * Returns the root node of the tree model.
   */
  protected PAbstractNode getRootNode()
  {
    DefaultMutableTreeNode rootNode =
      (DefaultMutableTreeNode)myTreeViewTree.getModel().getRoot();
    return (PAbstractNode)rootNode.getUserObject();
  }
  private static final String[] strings;
  static  {
    // the string constants are stored XOR-encoded and decoded once on class load
    String[] tmpStrings = { "", "", "", "", "", "", "" };
    for (int n = 0; n < tmpStrings.length; n++)
      {
        char[] chars = tmpStrings[n].toCharArray();
        for (int i = 0; i < chars.length; i++)
          {
            char curChar = chars[i];
            switch (i % 5)
              {
              case 0:
                curChar = (char) (curChar ^ 6);
                break;
              case 1:
                curChar = (char) (curChar ^ 96);
                break;
              case 2:
                curChar = (char) (curChar ^ 62);
                break;
              case 3:
                curChar = (char) (curChar ^ 94);
                break;
              default:
                curChar = (char) (curChar ^ 34);
              }
            chars[i] = curChar;
          }
        tmpStrings[n] = new String(chars).intern();
      }
    strings = tmpStrings;
  }
};
