/*
 * A base rule that binds to the site's SiteModel and passes the operational state as an int to
 * applyOperationalState. This happens once during initialize and again on each property change it
 * listens for.
 */
package com.nokia.em.bts.common.action.rules;

import com.nokia.em.bts.common.hwmodel.HwModel;
import com.nokia.em.bts.common.hwmodel.SiteModel;
import com.nokia.em.bts.common.hwmodel.scfupdate.ScfUpdateState;

import java.beans.PropertyChangeEvent;

public abstract class AbstractBTSOperationalStateRule extends AbstractHWModelRule
{
  private static final String text;

  protected abstract void applyOperationalState(int paramInt);

  @Override
  public void propertyChange(PropertyChangeEvent paramPropertyChangeEvent)
  {
    // The new value is unboxed from an Integer, so the event must carry a non-null Integer, or a
    // cast or unboxing exception follows.
    applyOperationalState(((Integer)paramPropertyChangeEvent.getNewValue()).intValue());
  }

  @Override
  protected void initialize()
  {
    int flag = counter;
    SiteModel localSiteModel = getHwModelService().getSiteModel(SiteModel.class);
    setHwModel((HwModel)localSiteModel);
    registerProperties(new String[] { text });
    // Applies the current state right after registering, so the subclass does not wait for the
    // first change event.
    applyOperationalState(localSiteModel.getOperationalState());
    // When ScfUpdateState.updateCounter is nonzero, the shared static counter becomes its value on
    // entry plus one; for example, 0 becomes 1.
    if (ScfUpdateState.updateCounter != 0)
      counter = flag + 1;
  }

  // decodes the obfuscated string constant
  static
  {
    char[] arrayOfChar = "".toCharArray();
    // Each character is XORed with a key picked by its index mod 5; for example, index 6 gives 6 %
    // 5 = 1 and uses 0x34. The result is then interned.
    for (int j = 0; j < arrayOfChar.length; j++)
    {
      char c = arrayOfChar[j];
      switch (j % 5)
      {
      case 0:
        arrayOfChar[j] = (char)(c ^ 0x25);
        break;
      case 1:
        arrayOfChar[j] = (char)(c ^ 0x34);
        break;
      case 2:
        arrayOfChar[j] = (char)(c ^ 0x13);
        break;
      case 3:
        arrayOfChar[j] = (char)(c ^ 0x5F);
        break;
      default:
        arrayOfChar[j] = (char)(c ^ 0x6);
        break;
      }
    }
    text = new String(arrayOfChar).intern();
  }
}
