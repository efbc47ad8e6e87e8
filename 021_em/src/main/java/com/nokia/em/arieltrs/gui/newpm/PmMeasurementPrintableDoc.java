/*
 * Builds a printable PM measurement page from three parts set beforehand: a header text, a
 * description text and the page contents. When printing runs, doPrinting adds them in that order,
 * skipping any part that is null. Contents may be a single object or a List, and each item becomes
 * a table or lines of text by its type. clear resets all three parts and drops printable objects
 * already added.
 */
package com.nokia.em.arieltrs.gui.newpm;

import com.nokia.em.arieltrs.gui.newpm.propertypanels.PmTextualPropertyPanel;
import com.nokia.em.poseidon.frameworks.print.PPrintLine;
import com.nokia.em.poseidon.frameworks.print.PPrintTable;
import com.nokia.em.poseidon.frameworks.print.PPrintText;
import com.nokia.em.poseidon.frameworks.print.PPrintableArea;
import com.nokia.em.poseidon.frameworks.print.PPrintableDoc;

import java.util.List;

import javax.swing.JTable;
import javax.swing.table.TableModel;

/**************************************************************************
* PmMeasurementPrintableDoc is a printable document with a header,
* a description and the page contents of PM measurements
 *  
*/
/*===========================================================================*/
public class PmMeasurementPrintableDoc extends PPrintableDoc
{

  /**
   * Becomes the page header area framed by two lines; null means no header and no spacer line.
   */
  private String myPageHeaderText;

  /**
   * Printed line by line after the header; null skips it.
   */
  private String myPageDescriptionText;

  /**
   * A TableModel, JTable, String, or a List of these; other types and null add nothing.
   */
  private Object myPageContents;


  // Functions
  // ---------------------------------------------------------------------------

  /**
   * Clear all
   */
  /*============================================*/
  public void clear()
  /*============================================*/
  {
    myPageHeaderText = null;
    myPageDescriptionText = null;
    myPageContents = null;
    // Removes objects added by an earlier doPrinting as well, so the next print does not repeat
    // them.
    removeAllPrintableObjects();
  }


  /**
   * Sets text for the header object
   * @param aText
   */
  /*============================================*/
  public void setHeaderText(String aText)
  /*============================================*/
  {
    myPageHeaderText = aText; 
  }
  
  
  /**
   * Sets text for the description object
   * @param aText
   */
  /*============================================*/
  public void setDescriptionText(String aText)
  /*============================================*/
  {
    myPageDescriptionText = aText; 
  }
  

  /**
   * Sets contents for the page
   * @param aContent
   */
  /*============================================*/
  public void setContents(Object aContent)
  /*============================================*/
  {
    myPageContents = aContent; 
  }
 
  /**
   * prints printable lines.
   */
  /*=======================*/
  protected void doPrinting()
  /*=======================*/
  {
    // Order matters because each step appends to the document, so the header spacer comes before
    // the description and the description comes before the contents.
    createHeader();
    createDescription();
    createPageContents();
  }
  
  /**
   * Creates page header from myPageHeaderText
   */
  /*===========================================*/
  private void createHeader()
  /*===========================================*/
  {
    if (myPageHeaderText != null)
    {
      setPageHeader(createPageHeaderText());
      // A single-space line leaves a blank gap between the header and what follows.
      add(new PPrintText(" ", this));
    }
  }
  
  /**
   * Adds page description from myPageDescriptionText
   * with an extra empty line
   */
  /*===========================================*/
  private void createDescription()
  /*===========================================*/
  {
    if (myPageDescriptionText != null)
    {
      // Each line of the description becomes its own text object, followed by one blank line.
      addPrintableText(myPageDescriptionText);
      add(new PPrintText(" ", this));
    }
  }
  
  /**
   * Adds page contents from myPageContents
   */
  /*===========================================*/
  private void createPageContents()
  /*===========================================*/
  {
    if (myPageContents != null)
    {
      
      // Each list element is handled on its own. A List nested inside the list matches none of the
      // per-item cases and so prints nothing.
      if (myPageContents instanceof List)
      {
        for (Object content : (List)myPageContents)
        {
          createPageContents(content);
        }
      }
      else
      {
        createPageContents(myPageContents);
      }

    }
  }
  

  /**
   * Checks the contents and creates appropriate printable object
   * @param aContent
   */
  /*===========================================*/
  private void createPageContents(Object aContent)
  /*===========================================*/
  {
    // TableModel is checked before JTable, so a content that is both is printed through its model.
    if (aContent instanceof TableModel)
    {
      PPrintTable pPrintTable = new PPrintTable((TableModel)aContent, this);
      
      // A PmTextualPropertyPanel that reaches here is also a TableModel. It prints as plain rows
      // with no header, header line or grid lines, while other models get a header and header
      // line.
      if (aContent instanceof PmTextualPropertyPanel)
      {
        pPrintTable.setPaintTableHeader(false);
        pPrintTable.setPaintHeaderLine(false);
        pPrintTable.setDrawTableLines(false);
      }
      else
      {
        pPrintTable.setPaintTableHeader(true);
        pPrintTable.setPaintHeaderLine(true);
      }
      
      // Every table, of either kind, uses margins of 2 above and below each cell and 1 at the
      // sides.
      pPrintTable.setCellBottomMarginal(2);
      pPrintTable.setCellTopMarginal(2);
      pPrintTable.setCellLeftMarginal(1);
      pPrintTable.setCellRightMarginal(1);

      add(pPrintTable);
    }
    else if (aContent instanceof JTable)
    {
      PPrintTable pPrintTable = new PPrintTable((JTable)aContent, this);
      pPrintTable.setPaintTableHeader(true);
      pPrintTable.setPaintHeaderLine(true);
      pPrintTable.setCellBottomMarginal(2);
      pPrintTable.setCellTopMarginal(2);
      pPrintTable.setCellLeftMarginal(1);
      pPrintTable.setCellRightMarginal(1);
      
      add(pPrintTable);
    }
    else if (aContent instanceof String)
    {
      // Strings go through the same line splitting as the description.
      addPrintableText((String)aContent);
    }
    
  }
  
  /**
   * Creates the page header: the header text between two lines.
   * @return the page header area
   */
  /*===========================================*/
  private PPrintableArea createPageHeaderText()
  /*===========================================*/
  {
    // The header area stacks a line, the header text and a second line built with the same
    // arguments.
    PPrintText tableTextHead = new PPrintText(myPageHeaderText, this);

    PPrintLine line1 = new PPrintLine(0.0d, 1.0d, 0.0d, 0.0d, this);
    PPrintLine line2 = new PPrintLine(0.0d, 1.0d, 0.0d, 0.0d, this);

    PPrintableArea pa = new PPrintableArea(this);

    pa.add(line1);
    pa.add(tableTextHead);
    pa.add(line2);

    return pa;
    
  }

  
  /**
   * Prints text to the page line by line
   * @param aText
   */
  /*===========================================*/
  private void addPrintableText(String aText)
  /*===========================================*/
  {
    // The line break string is used as a regular expression by String.split, which drops trailing
    // empty pieces. "a\n\nb" gives three pieces, with an empty middle one, while "a\n" gives only
    // "a". An empty text gives one empty piece, which prints as one blank line.
    String[] strarray =
      aText.split(PmMeasurementsStringBuilder.getLineBreakString());
    
    // When the text is exactly one line break, split returns no pieces. One blank line is printed
    // here so the break still shows.
    if (strarray.length == 0
        && aText.equals(PmMeasurementsStringBuilder.getLineBreakString()))
    {
      add(new PPrintText(" ", this));
    }
    else
    {
      for (String str : strarray)
      {
        // An empty piece from consecutive line breaks is printed as a single space, so the blank
        // line is kept.
        if (str.length() == 0)
        {
          add(new PPrintText(" ", this));
        }
        else
        {
          add(new PPrintText(str, this));
        }
      }
    }
  }
  
  /*===========================================*/
}
