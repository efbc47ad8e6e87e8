/*
 * Reacts to service events for one ServiceView. Events whose text matches the view's name drive
 * the progress panel, enable or disable the form's inputs and show a translated status line. Codes
 * 5 and 13 update progress for events with any text. The shared static counter, raised by each
 * construction while ScfUpdateFlags.enabled is set, decides whether switch cases in onMessage stop
 * at their own break or fall through to the later ones.
 */
package com.nokia.em.bts.common.srvc.model.listener;

import com.nokia.em.bts.common.factory.FactoryFlags;
import com.nokia.em.bts.common.hwmodel.scfupdate.ScfUpdateFlags;
import com.nokia.em.bts.common.srvc.model.ServiceEvent;
import com.nokia.em.bts.common.srvc.view.ServiceView;
import com.nokia.em.bts.common.srvc.view.handler.ProgressPanelHandler;
import com.nokia.em.bts.common.srvc.view.handler.ServiceFormHandler;
import com.nokia.em.poseidon.frameworks.i18n.Translator;
import com.nokia.em.poseidon.frameworks.i18n.TranslatorFactory;

public class ActionEventListener
  implements ServiceEventListener
{
  private final String labelKey;
  
  private final String tagKey;
  
  private final String pathKey;
  private static Translator messages;
  private ServiceView view;
  /**
   * Incremented by constructors while ScfUpdateFlags.enabled is true, and read here, by
   * ConfigChangeListener and by ViewUpdateListener to choose between single-case and fall-through
   * handling.
   */
  public static int counter;
  private static final String[] strings;
  
  static
  {
    String[] decoded = new String[6];
    decoded[0] = decode("");
    decoded[1] = decode("");
    decoded[2] = decode("");
    decoded[3] = decode("");
    decoded[4] = decode("");
    decoded[5] = decode("");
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
        key = 86;
        break;
      case 1: 
        key = 11;
        break;
      case 2: 
        key = 80;
        break;
      case 3: 
        key = 62;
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
  
  public ActionEventListener(ServiceView serviceView)
  {
    this.labelKey = strings[2];
    this.tagKey = strings[0];
    this.pathKey = strings[1];
    this.view = serviceView;
    // The field is static, so the translator of the most recently constructed listener is the one
    // every instance uses.
    messages = TranslatorFactory.getInstance().getTranslator(getClass());
    if (ScfUpdateFlags.enabled) {
      counter += 1;
    }
  }
  
  @Override
  public void onMessage(ServiceEvent event)
  {
    // The counter is copied once, so the whole call follows one behaviour even if another
    // construction changes counter during dispatch.
    int flag = counter;
    ProgressPanelHandler progressHandler = this.view.getProgressPanelHandler();
    ServiceFormHandler formHandler = this.view.getServiceFormHandler();
    // Only events addressed to this view by name go through the switch; the code 5 and 13 checks
    // below also see events with other text.
    if (event.getText().equals(this.view.getName())) {
      // While the counter is set, each case falls through to the ones below it
      switch (event.getEventCode())
      {
      // Example: with counter 0, code 1 does nothing. With counter 2, code 1 toggles
      // ScfUpdateFlags.enabled and then runs the 52, 34 and 4 actions in turn, ending with inputs
      // enabled and the strings[3] status shown.
      case 1: 
        if (flag == 0) {
          break;
        }
        ScfUpdateFlags.enabled = !ScfUpdateFlags.enabled;
      case 6: 
        if (flag == 0) {
          break;
        }
      case 12: 
        if (flag == 0) {
          break;
        }
      case 52: 
        progressHandler.onProgress(event);
        formHandler.disableInputs();
        FactoryFlags.showStatus(messages.getString(strings[5]));
        if (flag == 0) {
          break;
        }
      case 34: 
        progressHandler.onProgress(event);
        formHandler.enableInputs();
        FactoryFlags.showStatus(messages.getString(strings[4]));
        if (flag == 0) {
          break;
        }
      case 4: 
        progressHandler.onProgress(event);
        formHandler.enableInputs();
        FactoryFlags.showStatus(messages.getString(strings[3]));
        break;
      default: 
        break;
      }
      // With counter 0, a name-matched event stops here, so the code 5 and 13 handling applies
      // only to events for other views.
      if (flag == 0) {
        return;
      }
    }
    if (event.getEventCode() == 5) {
      progressHandler.onProgress(event);
      if (flag == 0) {
        return;
      }
    }
    // Code 13 updates progress and asks the form to schedule a refresh; ConfigChangeListener
    // dispatches it from sendRefresh.
    if (event.getEventCode() == 13) {
      progressHandler.onProgress(event);
      formHandler.scheduleRefresh();
    }
  }
}
