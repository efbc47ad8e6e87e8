package com.nokia.em.bts.common.test;

import com.jalsalor.widgets.icons.PEmptyIcon;
import com.jalsalor.widgets.labels.PLabel;

import java.awt.Component;

import javax.swing.JList;
import javax.swing.ListCellRenderer;
import javax.swing.border.EmptyBorder;

/**
 * The renderer class for the elements in the list view.
 */

final class BerTestView$MyListRenderer extends PLabel implements ListCellRenderer {

  final BerTestView owner;
  /**
   * Creates a renderer for the test list.
   *
   * @param owner the <code>BerTestView</code> that uses this renderer.
   */
  BerTestView$MyListRenderer(BerTestView owner) {
    super();
    this.owner = owner;
    
    setOpaque(true);
    setBorder(new EmptyBorder(0, 0, 0, 2));
    setIconTextGap(6);
  }
  
  /**
   * Returns the component that displays the list item.
   */
  public Component getListCellRendererComponent(JList list,
                         Object value,            // value to display
                         int index,               // cell index
                         boolean isSelected,      // is the cell selected
                         boolean cellHasFocus)    // does the cell have focus
  {
    // update icon based on model
    updateIcon(BerTestView.getModel(owner).getScenarioState(BerTestView.getTestNames(owner)[index]));

    // update text
    String stringValue = String.valueOf(BerTestView.getTestNames(owner)[index]);
    setText(stringValue);
    
    // get font from the list
    setFont(list.getFont());
    
    // update the background and foreground based on the selection state
    setBackground(isSelected ? list.getSelectionBackground() : list.getBackground());

    setForeground(isSelected ? list.getSelectionForeground() : list.getForeground());
    
    return this;
  }
  
  /**
   * Updates the icon based on the value of <code>testState</code>.
   * @param testState the scenario state of the test.
   */
  private final void updateIcon(int testState)
  {
    // update icon based on model
    if(testState == 5)
      setIcon(BerTestView.getSuccessIcon(owner, strings[0]));
    else if(testState == -1)
      setIcon(PEmptyIcon.ICON_16);
    else if(testState != 1)
      setIcon(BerTestView.getFailureIcon(owner, strings[1]));
    else
      setIcon(PEmptyIcon.ICON_16);
  }
  private static final String[] strings;
  static  {
    // the string constants are stored XOR-encoded and decoded once on class load
    String[] tmpStrings = { "", "" };
    for (int n = 0; n < tmpStrings.length; n++)
      {
        char[] chars = tmpStrings[n].toCharArray();
        for (int i = 0; i < chars.length; i++)
          {
            char curChar = chars[i];
            switch (i % 5)
              {
              case 0:
                curChar = (char) (curChar ^ 66);
                break;
              case 1:
                curChar = (char) (curChar ^ 71);
                break;
              case 2:
                curChar = (char) (curChar ^ 18);
                break;
              case 3:
                curChar = (char) (curChar ^ 84);
                break;
              default:
                curChar = (char) (curChar ^ 87);
              }
            chars[i] = curChar;
          }
        tmpStrings[n] = new String(chars).intern();
      }
    strings = tmpStrings;
  }
};
