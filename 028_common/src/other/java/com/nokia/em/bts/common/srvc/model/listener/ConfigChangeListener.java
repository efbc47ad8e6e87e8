/*
 * Turns configuration change notifications into service events for the dispatcher. When a
 * delivered root object's type name matches a stored key and the SCF has been received with no
 * transfer ongoing, the changed state is dispatched as code 5 and the sent flag is set. A matching
 * parameter also yields a code 16 event carrying its integer value. When the notification buffer
 * empties, a set flag leads to one refresh and is then cleared.
 */
package com.nokia.em.bts.common.srvc.model.listener;

import com.nokia.em.bts.common.scf.ConfigurationChangeListener;
import com.nokia.em.bts.common.scf.MoDeliveryHandler;
import com.nokia.em.bts.common.scf.SCFReceiver;
import com.nokia.em.bts.common.scf.ScfNotificationListener;
import com.nokia.em.bts.common.srvc.ServiceEventDispatcher;
import com.nokia.em.bts.common.srvc.model.ServiceEvent;
import com.nokia.em.bts.common.srvc.model.ServiceStateHolder;
import com.nokia.em.poseidon.PoseidonRuntime;
import com.nokia.em.poseidon.frameworks.i18n.Translator;
import com.nokia.em.poseidon.frameworks.i18n.TranslatorFactory;
import com.nokia.em.poseidon.frameworks.raml.RamlObject;
import com.nokia.em.poseidon.frameworks.raml.RamlParameter;

public class ConfigChangeListener
  implements ConfigurationChangeListener, ScfNotificationListener
{
  private Translator messages = TranslatorFactory.getInstance().getTranslator(getClass());
  private static final String sourceName;
  /**
   * Marks that a changed-state event has gone out since the last refresh; read and cleared in
   * configurationChangeNotificationBufferEmpty.
   */
  private boolean sent = false;
  private static final String[] strings;
  
  static
  {
    sourceName = decode("");
    String[] decoded = new String[3];
    decoded[0] = decode("");
    decoded[1] = decode("");
    decoded[2] = decode("");
    strings = decoded;
  }
  
  // Decodes an obfuscated string literal with a rotating XOR key
  private static String decode(String value)
  {
    char[] chars = value.toCharArray();
    int index = 0;
    do
    {
      int key;
      switch (index % 5)
      {
      case 0: 
        key = 93;
        break;
      case 1: 
        key = 114;
        break;
      case 2: 
        key = 49;
        break;
      case 3: 
        key = 73;
        break;
      default: 
        key = 57;
        break;
      }
      chars[index] = (char)(chars[index] ^ key);
      index++;
    } while (index < chars.length);
    return new String(chars).intern();
  }
  
  @Override
  public void configurationChangeNotificationReceived(MoDeliveryHandler deliveryHandler)
  {
    RamlObject rootMo = deliveryHandler.getRootMo();
    if (strings[2].equals(rootMo.getTypeName())) {
      // The code 16 event below is sent even when the SCF isn't ready; only the state event waits
      // for readiness.
      if (isScfReady())
      {
        ServiceEventDispatcher.getInstance().dispatch(new ServiceEvent(5, "", ServiceStateHolder.getChangedState()));
        this.sent = true;
      }
      RamlParameter parameter;
      if ((parameter = rootMo.getParameter(strings[1])) != null)
      {
        String text = this.messages.getString(strings[0]);
        // A parameter that is present but has no value is reported as 0.
        int value = parameter.hasValue() ? parameter.getIntValue() : 0;
        ServiceEventDispatcher.getInstance().dispatch(new ServiceEvent(16, text, Integer.valueOf(value)));
      }
    }
  }
  
  @Override
  public void configurationChangeNotificationMessageReceived() {}
  
  @Override
  public void configurationChangeNotificationBufferEmpty()
  {
    // Readiness is checked again, so if a transfer has started meanwhile the flag stays set and
    // the refresh waits for a later empty buffer.
    if ((this.sent) && (isScfReady()))
    {
      sendRefresh();
      this.sent = false;
    }
  }
  
  /**
   * Pushes the stored state as code 5 on demand; nothing is sent when no state is held.
   */
  public void sendCurrentState()
  {
    if (ServiceStateHolder.hasState()) {
      ServiceEventDispatcher.getInstance().dispatch(new ServiceEvent(5, "", ServiceStateHolder.getState()));
    }
  }
  
  private void sendRefresh()
  {
    // With state held and counter 0, only the state event is sent. Otherwise code 13 follows, and
    // with no state held, code 13 is the only event.
    if (ServiceStateHolder.hasState()) {
      ServiceEventDispatcher.getInstance().dispatch(new ServiceEvent(5, "", ServiceStateHolder.getState()));
      if (ActionEventListener.counter == 0) {
        return;
      }
    }
    ServiceEventDispatcher.getInstance().dispatch(new ServiceEvent(13, ""));
  }
  
  private boolean isScfReady()
  {
    // The SCF receiver is looked up from the runtime on each call.
    SCFReceiver receiver = (SCFReceiver)PoseidonRuntime.getInstance().getService(SCFReceiver.class);
    return (receiver.isSCFReceived()) && (!receiver.isSCFTransfeOngoging());
  }
}
