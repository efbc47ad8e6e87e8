package com.nokia.em.bts.common.test;

import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

/**
 *  DocumentListener for handling the UI. The start button is enabled
 *  depending on the scrambling code field and the last check box.
 */

class BerTestView$BerTestDocumentHandler implements DocumentListener {
  final BerTestView owner;
  
  private BerTestView$BerTestDocumentHandler(BerTestView owner) { this.owner = owner; }
  
  public void insertUpdate(DocumentEvent e)
  {
    BerTestView.allowStart(owner, false);
    
    String sc = BerTestView.getScramblingCodeField(owner).getText();
    boolean scEmpty;
    if(sc.equals("")) scEmpty = true; else scEmpty = false;
    
    if(scEmpty)
    {
      if(!BerTestView.getCheckBoxes(owner)[BerTestView.getCheckBoxes(owner).length - 1].isSelected())
        BerTestView.allowStart(owner, true);
    }
    else
    {
      BerTestView.allowStart(owner, true);
    }

    BerTestView.getStatusText(owner, BerTestView.getTestNames(owner)[BerTestView.getSelectedTestIndex(owner)]);
  }

  public void removeUpdate(DocumentEvent e)
  {
    // react the same way as in insert
    insertUpdate(e);
  }

  public void changedUpdate(DocumentEvent e)
  {
    // do nothing
  }

  BerTestView$BerTestDocumentHandler(BerTestView owner, BerTestView$1 marker)
  {
    this(owner);
  }
}
