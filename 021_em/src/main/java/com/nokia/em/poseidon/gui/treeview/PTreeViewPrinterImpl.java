/*
 * Prints a tree by building a PTreeViewDefaultPrinter from the root node, title and date format,
 * running it, then opening a print dialog whose title comes from a localized pattern. The date
 * format defaults to the medium date style. setDateFormat only affects later printTreeInfo calls,
 * because the format is handed over when the default printer is constructed.
 */
package com.nokia.em.poseidon.gui.treeview;

import com.nokia.em.poseidon.frameworks.i18n.I18n;
import com.nokia.em.poseidon.frameworks.i18n.ResourceBundle;
import com.nokia.em.poseidon.gui.print.PrintDialogFactory;

import java.text.DateFormat;
import java.text.MessageFormat;
import java.util.HashMap;
import java.util.Map;

public class PTreeViewPrinterImpl
implements PTreeViewPrinter
{
   private DateFormat myDateFormat =
          DateFormat.getDateInstance(DateFormat.MEDIUM);

   protected ResourceBundle myResourceBundle;
   
   public PTreeViewPrinterImpl()
   {
   }


   public void printTreeInfo(PAbstractNode rootNode, String title)
   {
      PTreeViewDefaultPrinter pDefPrint =
            new PTreeViewDefaultPrinter(rootNode, title, myDateFormat);
      
      // The bundle is looked up by runtime class on every print, before the dialog title is built
      // from it.
      this.myResourceBundle = I18n.getI18n().getBundle(this.getClass());
      
      // doPrinting runs before the dialog is shown, and the printer is then handed to the dialog.
      pDefPrint.doPrinting();
      Map defPrintSettings = new HashMap();
      defPrintSettings.put("orientation", "portrait");
      defPrintSettings.put("bottommargin", 0.5);
      defPrintSettings.put("rightmargin", 0.5);
      defPrintSettings.put("topmargin", 0.5);
      defPrintSettings.put("leftmargin", 0.5);
      
      // The tree title fills the first placeholder of the localized dialog title pattern.
      String pDialogTitle =
         MessageFormat.format(myResourceBundle.getString("PTreeViewDefaultPrinter.Title"),
                              new Object[]{title});
      
      // The "PTreeview.printSettings" string is passed to the dialog factory along with the
      // printer and title.
      PrintDialogFactory.showPrintdialog(pDefPrint, pDialogTitle,
                                         "PTreeview.printSettings");
   }

   public void setDateFormat(DateFormat format)
   {
      myDateFormat = format;
   }
}
