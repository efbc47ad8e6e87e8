package com.nokia.em.bts.common.test;

import com.nokia.em.bts.common.hwmodel.BTSHwModelService;
import com.nokia.em.bts.common.hwmodel.SiteModel;
import com.nokia.em.poseidon.PoseidonRuntime;
import com.nokia.em.poseidon.gui.print.PrintDialogFactory;
import com.nokia.em.poseidon.gui.treeview.PAbstractNode;
import com.nokia.em.poseidon.gui.treeview.PTreeViewDefaultPrinter;
import com.nokia.em.poseidon.gui.treeview.PTreeViewPrinterImpl;

/**
 * Class for handling the printing of the report nodes in the view.
 */

public class BerTestView$MyTreeViewPrinterImpl
    extends PTreeViewPrinterImpl {
    final BerTestView owner;
  public BerTestView$MyTreeViewPrinterImpl(BerTestView owner)
	{
	  super();
	  this.owner = owner;
	}
    
    /**
     * Starts the printing of the given node. The items to be printed
     * are bundled under <code>node</code>.
     *
     * @param node  the node under which all sub-nodes are brought together for
     *              printing.
     */
    public void printTreeInfo(PAbstractNode node) {
      SiteModel siteModel = ((BTSHwModelService)PoseidonRuntime.getRuntime().
                                        getService(BTSHwModelService.class)).
                                        getSiteModel(SiteModel.class);

      PTreeViewDefaultPrinter printer =
          new BerTestView$MyTreeViewDefaultPrinter(owner, node, siteModel.getName());
      printer.doPrinting();
      
      PrintDialogFactory.showPrintdialog(printer, BerTestView.getPrintDialogTitle(owner, strings), null);
    }
    private static final String strings;
    static  {
      // the string constant is stored XOR-encoded and decoded once on class load
      char[] chars = "".toCharArray();
      for (int i = 0; i < chars.length; i++)
        {
          char curChar = chars[i];
          switch (i % 5)
            {
            case 0:
              curChar = (char) (curChar ^ 50);
              break;
            case 1:
              curChar = (char) (curChar ^ 108);
              break;
            case 2:
              curChar = (char) (curChar ^ 24);
              break;
            case 3:
              curChar = (char) (curChar ^ 122);
              break;
            default:
              curChar = (char) (curChar ^ 55);
            }
          chars[i] = curChar;
        }
      strings = new String(chars).intern();
    }
};
