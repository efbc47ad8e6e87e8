package com.nokia.em.bts.common.commissioning.hwselection;

import com.jalsalor.laf.NetComboBoxUI;

import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;

/**
 * Name:        BaseHWSelectionComboUI.java
 * 
 * Purpose:     Serves for overriding behaviour of JComboBoxes in hwSelection ui
 * 
 */

public class BaseHWSelectionComboUI extends NetComboBoxUI implements KeyListener
{

  /**
   * 
   * sets KeyListeners
   */
  protected void installListeners()
  {
    // The superclass registers its own listeners first; this UI then adds itself so Enter in an
    // open popup can commit the highlighted row.
    super.installListeners();
    comboBox.addKeyListener(this);
  }/**
   * 
   * removes KeyListeners
   */
  
  protected void uninstallListeners()
  {
    // Removes the key listener added in installListeners so a replaced UI stops reacting to keys
    // on this combo box.
    super.uninstallListeners();
    comboBox.removeKeyListener(this);
  }  
  
 
 /**
   * Moves to previous enabled combobox button
   */
  protected void selectPreviousPossibleValue() {
    int selectedIndex = listBox.getSelectedIndex();
    
    // if there is at least one item before selectedIndex
    if (selectedIndex > 0){
      // The row just above the selection is inspected; only a disabled HWSelectionItem triggers
      // the skip search.
      Object listElem = listBox.getModel().getElementAt(selectedIndex-1);
      // search for enabled item, when selection is disabled
      if (listElem instanceof HWSelectionItem && !((HWSelectionItem)listElem).isEnabled()){
        // The search starts above selectedIndex-1, e.g. selection 5 with row 4 disabled checks
        // rows 3, 2, 1, 0.
        int nextIndex = findPreviousEnabledIndex(selectedIndex-1);
        // element is not found, return
        if (nextIndex < 0){
          // With no enabled row above, the selection stays where it is rather than landing on a
          // disabled row.
          return;
        }
        // element found, set index to comboBox, show it
        listBox.setSelectedIndex(nextIndex);
        listBox.ensureIndexIsVisible(nextIndex);
        if (comboBox != null) {
          comboBox.repaint();
        }
        return;
      }
    }

    // Reached when the row above is enabled, not an HWSelectionItem, or selectedIndex is 0 or
    // less.
    if (selectedIndex>0){
      listBox.setSelectedIndex(selectedIndex-1);
      listBox.ensureIndexIsVisible(selectedIndex-1);
      if (comboBox != null) {
        comboBox.repaint();
      }
    }
  }  
  
  /**
   * Moves to next enabled combobox button
   */
  protected void selectNextPossibleValue(){  
    int selectedIndex = listBox.getSelectedIndex();    
    // if there are items after selectedIndex
    if (selectedIndex < comboBox.getModel().getSize()-1){
      // Only a disabled HWSelectionItem in the next row starts the search; other objects are
      // stepped onto directly.
      Object listElem = listBox.getModel().getElementAt(selectedIndex+1);
      // search for enabled item, when selection is disabled
      if (listElem instanceof HWSelectionItem && !((HWSelectionItem)listElem).isEnabled()){
        // The search starts below selectedIndex+1, e.g. selection 2 with row 3 disabled checks
        // from row 4 onward.
        int nextIndex = findNextEnabledIndex(selectedIndex+1);
        // element is not found, return
        if (nextIndex < 0){
          return;
        }
        // element found, set index to comboBox, show it
        listBox.setSelectedIndex(nextIndex);
        listBox.ensureIndexIsVisible(nextIndex);
        if (comboBox != null){
          comboBox.repaint();
        }
        return;
      }
      
    }
    
    if (selectedIndex < comboBox.getModel().getSize() - 1) {
      listBox.setSelectedIndex(selectedIndex + 1);
      listBox.ensureIndexIsVisible(selectedIndex + 1);
      if (comboBox != null) {
        comboBox.repaint();
      }
    }
  }
  
  /**
   * Finds next enabled item in list 
   * @param startIndex index after which the search starts
   * @return           index of next enabled element
   */
  protected int findNextEnabledIndex(int startIndex){
    // Rows that are not HWSelectionItem are never returned, so a list of plain objects yields -1.
    for (int i = startIndex+1; i < listBox.getModel().getSize(); i++){
      // iterate over list and find element which is enabled
      Object listElem = listBox.getModel().getElementAt(i);
      // element enabled, return index of it
      if (listElem instanceof HWSelectionItem && ((HWSelectionItem)listElem).isEnabled()){
        return i;    // index of element
      }
    }
    // not found
    return -1;
  }

  
  /**
   * Finds previous enabled item in list 
   * @param startIndex    index before which the search starts
   * @return              index of previous enabled element
   */
  protected int findPreviousEnabledIndex(int startIndex){
    // Scans downward to row 0; startIndex itself is never checked.
    for (int i = startIndex-1; i >= 0; i--){
      // iterate over list and find element which is enabled
      Object listElem = listBox.getModel().getElementAt(i);
      // element enabled, return index of it
      if (listElem instanceof HWSelectionItem && ((HWSelectionItem)listElem).isEnabled()){
        return i;    // index of element
      }
    }
    // not found
    return -1;
  }
      
  /**
   * @inheritdoc
   * @param e  KeyEvent
   */
  public void keyTyped(KeyEvent e)
  {
  }

  /**
   * @inheritdoc
   * @param e  KeyEvent
   */
  public void keyPressed(KeyEvent e)
  {
    // Enter only commits while the popup is open, copying the highlighted list row into the combo
    // box selection.
    if (e.getKeyChar()=='\n'&&comboBox.isPopupVisible()){
      comboBox.setSelectedIndex(listBox.getSelectedIndex());
    }

  }

  /**
   * @inheritdoc
   * @param e  KeyEvent
   */
  public void keyReleased(KeyEvent e)
  {
  }
}
