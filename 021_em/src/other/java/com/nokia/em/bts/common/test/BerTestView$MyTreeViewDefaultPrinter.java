/*
 * Prints the report tree with a custom page header. The superclass receives the node, a title made
 * of a prefix and the site name, and the owner's print format. createPageHeader builds a bold
 * heading from a prefix, the site name from the hardware model service and the current date in the
 * inherited format. It places that heading between two print lines and adds a blank line after
 * them. The static block fills the string table once when the class loads, before any constructor
 * or header call reads it.
 */
package com.nokia.em.bts.common.test;

import com.nokia.em.bts.common.hwmodel.BTSHwModelService;
import com.nokia.em.bts.common.hwmodel.SiteModel;
import com.nokia.em.poseidon.PoseidonRuntime;
import com.nokia.em.poseidon.frameworks.print.PPrintLine;
import com.nokia.em.poseidon.frameworks.print.PPrintText;
import com.nokia.em.poseidon.frameworks.print.PPrintableArea;
import com.nokia.em.poseidon.gui.treeview.PAbstractNode;
import com.nokia.em.poseidon.gui.treeview.PTreeViewDefaultPrinter;

import java.awt.font.TextAttribute;
import java.util.Date;

public class BerTestView$MyTreeViewDefaultPrinter
  extends PTreeViewDefaultPrinter {
    final BerTestView owner;
  public BerTestView$MyTreeViewDefaultPrinter(BerTestView owner, PAbstractNode node, String siteName)
    {
      // The title is a prefix, one space, then siteName. The class's static initializer has
      // already run, so strings is set here.
      super(node, BerTestView.getPrintTitlePrefix(owner, strings[2]) + " " + siteName,
            BerTestView.getPrintFormat());
      this.owner = owner;
    }
  
  /**
   * From the <code>PTreeViewDefaultPrinter</code>.
   *
   * @return a PPrintableArea item to the top of printable area.
   */
  public PPrintableArea createPageHeader()
  {
    // The site model is looked up again on each header build rather than cached, so the heading
    // uses the site name current at print time.
    SiteModel siteModel = ((BTSHwModelService)PoseidonRuntime.getRuntime().
        getService(BTSHwModelService.class)).
        getSiteModel(SiteModel.class);

    String pageHeading = BerTestView.getPageHeaderPrefix(owner, strings[0]) + " " +
                         siteModel.getName() +
                         " " + myDateFormat.format(new Date());
    
    PPrintText headingText = new PPrintText(pageHeading, this);
    // make the heading bold
    headingText.setAttribute(strings[1], TextAttribute.WEIGHT_BOLD);
    
    PPrintableArea pageHeader = new PPrintableArea(this);
    pageHeader.add(new PPrintLine(0.0, 1.0, 0.0, 0.0, this));
    pageHeader.add(headingText);
    pageHeader.add(new PPrintLine(0.0, 1.0, 0.0, 0.0, this));
    // A single-space text item leaves a blank line between the header and the printed report.
    pageHeader.add(new PPrintText(" ", this));
    
    return pageHeader;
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
            // The key depends on the position: index 7 gives 7 % 5 = 2 and takes the case 2 key,
            // while indices 4, 9 and so on fall to the default.
            switch (i % 5)
              {
              case 0:
                curChar = (char) (curChar ^ 75);
                break;
              case 1:
                curChar = (char) (curChar ^ 82);
                break;
              case 2:
                curChar = (char) (curChar ^ 48);
                break;
              case 3:
                curChar = (char) (curChar ^ 114);
                break;
              default:
                curChar = (char) (curChar ^ 76);
              }
            chars[i] = curChar;
          }
        tmpStrings[n] = new String(chars).intern();
      }
    strings = tmpStrings;
  }
};
