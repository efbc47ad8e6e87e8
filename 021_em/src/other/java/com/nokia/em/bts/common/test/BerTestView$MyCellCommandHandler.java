package com.nokia.em.bts.common.test;

import com.nokia.em.poseidon.frameworks.mvc.Controller;
import com.nokia.em.poseidon.gui.treeview.PAbstractNode;
import com.nokia.em.poseidon.gui.treeview.PTreeViewCommandHandlerImpl;
import com.nokia.em.poseidon.gui.treeview.PTreeViewFileWriter;
import com.nokia.em.poseidon.gui.treeview.PTreeViewPrinter;

import java.awt.Component;

/**
 * Handles the print and save operations on the tree view.
 */
final class BerTestView$MyCellCommandHandler extends PTreeViewCommandHandlerImpl {
    final BerTestView owner;

  /**
   * Constructs a cell command handler for the given view.
   *
   * @param owner the view that uses this handler.
   */
  private BerTestView$MyCellCommandHandler(BerTestView owner) { this.owner = owner; }
  
  /**
   * Handles the save action on the node.
   *
   * @param fileWriter file writer object that provides ready made save
   *        dialog operations.
   * @param frame      the main frame of this view.
   * @param node       the invoking node.
   * @param defaultFileNamePrefix default filename prefix the user can change
   *        if needed.
   * @param defaultDirectory the default directory.
   */
  public void handleSaveAction(PTreeViewFileWriter fileWriter,
                               Component frame,
                               PAbstractNode node,
                               String defaultFileNamePrefix,
                               String defaultDirectory)
  {
    boolean[] saveSelection = new boolean[1];

    // remove any spaces from the file name prefix
    StringBuffer trimFilename = new StringBuffer(defaultFileNamePrefix);
    int pos = trimFilename.indexOf(" ");
    while(pos > -1) {
      trimFilename = trimFilename.delete(pos, pos + 1);
      pos = trimFilename.indexOf(" ");
    }
    String defaultFileNamePrefixTrimmed = trimFilename.toString();

    String saveFileAndDir = TestUtils.getSaveFileNameWithElement(owner,
                               BerTestView.getElementTitle(owner, strings[0]),
                               BerTestView.getElementLabel(owner, strings[1]),
                               strings[2],
                               saveSelection,
                               defaultFileNamePrefixTrimmed);

    if(saveFileAndDir != null)
      BerTestView.saveReport(owner, saveFileAndDir, saveSelection[0], node);
  }
  
  /**
   * Handles the print action on the node.
   *
   * @param controller the controller in MVC framework.
   * @param printer    print utility object that provides ready made print
   *        dialog operations.
   * @param node       the invoking node.
   * @param printTitlePrefix the suggested prefix of the print title.
   */
  public void handlePrintAction(Controller controller,
                                PTreeViewPrinter printer,
                                PAbstractNode node,
                                String printTitlePrefix)
  {
    new BerTestView$MyTreeViewPrinterImpl(owner).printTreeInfo(node);
  }

  BerTestView$MyCellCommandHandler(BerTestView owner, BerTestView$1 marker)
  {
    this(owner);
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
                curChar = (char) (curChar ^ 54);
                break;
              case 1:
                curChar = (char) (curChar ^ 86);
                break;
              case 2:
                curChar = (char) (curChar ^ 126);
                break;
              case 3:
                curChar = (char) (curChar ^ 74);
                break;
              default:
                curChar = (char) (curChar ^ 5);
              }
            chars[i] = curChar;
          }
        tmpStrings[n] = new String(chars).intern();
      }
    strings = tmpStrings;
  }
};
