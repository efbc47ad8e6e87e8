/*
 * Turns the owner's show-source action on or off as a property changes. A null new value is
 * ignored. A value whose text ends with NO_SOURCE_SUFFIX turns the action off and stops there
 * unless forceSource is set. In every other case the action is turned on only if canShowSource()
 * returns true, and is otherwise left as it was.
 */
package com.nokia.em.bts.common.view.alarm;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

class ViewPropertyListener
  implements PropertyChangeListener
{
  private static final String NO_SOURCE_SUFFIX = decode("");
  
  ViewPropertyListener(FileAutoConfReport paramFileAutoConfReport) {
    owner = paramFileAutoConfReport;
  }
  
  @Override
  public void propertyChange(PropertyChangeEvent paramPropertyChangeEvent) {
    Object localObject = paramPropertyChangeEvent.getNewValue();
    if (localObject == null)
      return;
    if (localObject.toString().endsWith(NO_SOURCE_SUFFIX)) {
      owner.sourceView.setShowSourceEnabled(false);
      // With forceSource set, control falls through, so canShowSource() can turn the action back
      // on right after it was turned off.
      if (AutoConfReport.forceSource) {} else {
        return;
      }
    }
    if (owner.canShowSource()) {
      owner.sourceView.setShowSourceEnabled(true);
    }
  }
  
  // Text constants are stored scrambled; each character is XOR-ed with a five-value key.
  private static String decode(String paramString) {
    int[] arrayOfInt = { 64, 51, 48, 107, 50 };
    char[] arrayOfChar = paramString.toCharArray();
    for (int i = 0; i < arrayOfChar.length; i++) {
      arrayOfChar[i] = (char)(arrayOfChar[i] ^ arrayOfInt[i % 5]);
    }
    return new String(arrayOfChar).intern();
  }
  
  final FileAutoConfReport owner;
}
