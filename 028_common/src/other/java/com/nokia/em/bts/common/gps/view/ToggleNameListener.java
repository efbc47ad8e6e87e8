/*
 * Each action flips the report's expanded flag and then renames the toggle button to match the new
 * state: the second of two names when expanded, the first when collapsed. Finally it passes the
 * new state to the report's updateExpansion. Both names are decoded once, when the class loads.
 */
package com.nokia.em.bts.common.gps.view;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ToggleNameListener
  implements ActionListener
{
  private static final String[] NAMES = { decode(""), decode("") };

  private final FileAutoConfReport report;

  ToggleNameListener(FileAutoConfReport paramFileAutoConfReport)
  {
    this.report = paramFileAutoConfReport;
  }
  
  @Override
  public final void actionPerformed(ActionEvent paramActionEvent)
  {
    this.report.expanded = (!this.report.expanded);
    // The name is picked after the flip: starting collapsed, the first click sets expanded to true
    // and selects NAMES[1], and the next click returns to NAMES[0].
    this.report.toggleButton.setName(this.report.expanded ? NAMES[1] : NAMES[0]);
    this.report.updateExpansion(this.report.expanded);
  }

  // Restores a string constant that is stored in scrambled form
  private static String decode(String paramString)
  {
    char[] arrayOfChar = paramString.toCharArray();
    int i = 0;
    do
    {
      int j;
      // The key cycles with the index modulo 5, so the characters at positions 1 and 6 use the
      // same key.
      switch (i % 5)
      {
      case 0: 
        j = 74;
        break;
      case 1: 
        j = 95;
        break;
      case 2: 
        j = 98;
        break;
      case 3: 
        j = 86;
        break;
      default: 
        j = 51;
      }
      arrayOfChar[i] = ((char)(arrayOfChar[i] ^ j));
      i++;
    } while (i < arrayOfChar.length);
    return new String(arrayOfChar).intern();
  }
}
