/*
 * A base rule that binds to the site's SiteModel and forwards the autoconnection state to
 * subclasses through applyAutoconnectionState. This happens once at initialize and again on
 * matching property changes.
 */
package com.nokia.em.bts.common.action.rules;

import com.nokia.em.bts.common.hwmodel.HwModel;
import com.nokia.em.bts.common.hwmodel.SiteModel;
import com.nokia.em.bts.common.hwmodel.scfupdate.ScfUpdateState;

import java.beans.PropertyChangeEvent;

public abstract class AbstractBTSAutoconnectionStateRule extends AbstractHWModelRule
{
  private static final String[] messages;

  protected abstract void applyAutoconnectionState(String paramString);

  @Override
  public void propertyChange(PropertyChangeEvent evt)
  {
    String name = evt.getPropertyName();
    // Only events whose name equals messages[1] trigger an update. The state is then read fresh
    // from the SiteModel rather than taken from the event's value.
    if (messages[1].equals(name))
      applyAutoconnectionState(getHwModelService().getSiteModel(SiteModel.class).getAutoconnectionState());
  }

  @Override
  protected void initialize()
  {
    int flag = counter;
    SiteModel model = getHwModelService().getSiteModel(SiteModel.class);
    // The model must be set before registerProperties, which throws IllegalStateException when no
    // model is present.
    setHwModel((HwModel)model);
    registerProperties(new String[] { messages[0] });
    // Pushes the current state once, so the subclass starts in sync before any change event
    // arrives.
    applyAutoconnectionState(model.getAutoconnectionState());
    if (flag != 0)
      ScfUpdateState.updateCounter += 1;
  }

  // decodes the obfuscated string constants
  static
  {
    String[] encoded = { "", "" };
    String[] decoded = new String[encoded.length];
    // Each character is XORed with one of five keys chosen by its index mod 5 and then interned;
    // for example, index 7 gives 7 % 5 = 2 and uses 0x51.
    for (int k = 0; k < encoded.length; k++)
    {
      char[] arrayOfChar = encoded[k].toCharArray();
      for (int j = 0; j < arrayOfChar.length; j++)
      {
        char c = arrayOfChar[j];
        switch (j % 5)
        {
        case 0:
          arrayOfChar[j] = (char)(c ^ 0x74);
          break;
        case 1:
          arrayOfChar[j] = (char)(c ^ 0xA);
          break;
        case 2:
          arrayOfChar[j] = (char)(c ^ 0x51);
          break;
        case 3:
          arrayOfChar[j] = (char)(c ^ 0x27);
          break;
        default:
          arrayOfChar[j] = (char)(c ^ 0x7);
          break;
        }
      }
      decoded[k] = new String(arrayOfChar).intern();
    }
    messages = decoded;
  }
}
