/*
 * Controls the label and visibility of the "Context Sensitive Help" menu item, based on whether a
 * context help action exists when the menu opens. The constructor listens on the UserInterface for
 * a named property change. The first such event that finds the menu item attaches this rule as a
 * PopupMenuListener to the item's parent popup. Opening the popup fetches the current help action
 * from PHelp, stores it and shows the item only if one exists; closing or cancelling makes the
 * item visible again. bindAction copies the description, mnemonic and accelerator from the stored
 * action into the delegating action, falling back to i18n resources.
 */
package com.nokia.em.poseidon.gui.common.rules;

import com.nokia.em.poseidon.PoseidonRuntime;
import com.nokia.em.poseidon.frameworks.i18n.I18nManager;
import com.nokia.em.poseidon.frameworks.i18n.ResourceNode;
import com.nokia.em.poseidon.gui.common.actions.ContextSensitiveHelpAction;
import com.nokia.em.poseidon.services.help.PHelp;
import com.nokia.em.poseidon.services.ui.UserInterface;
import com.nokia.em.poseidon.services.ui.action.ActionState;
import com.nokia.em.poseidon.services.ui.action.DelegatingAction;
import com.nokia.em.poseidon.util.concurrency.NamedThread;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.text.MessageFormat;

import javax.swing.Action;
import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;
import javax.swing.event.PopupMenuEvent;
import javax.swing.event.PopupMenuListener;

/**
 * Visibility rule for "Context Sensitive Help" menu item 
 *
 */
public class ContextSensitiveHelpRule extends ActionState implements PopupMenuListener
{
 // ------------------------------------------------------------------------
 // Variables definitions
 // ------------------------------------------------------------------------
 /** i18n manager root node */
 private final ResourceNode messages = I18nManager.getInstance().getRootNode();
 /** currently available help action */
 private Action currentHelpAction = null;
 /** whether the popup menu listener is attached */
 private boolean listenerAttached = false;
 /**
  * A static flag shared with DisableOnIncompatibleStateRule and rewritten in
  * popupMenuWillBecomeVisible.
  */
 public static boolean helpToggle;
 /**
  * Indexes 0, 1 and 2 are the action value keys for the description, mnemonic and accelerator,
  * used with getValue and putValue. Index 3 is the resource pattern for the label, and 4, 6 and 5
  * are the resource keys for the default shortcut, the default mnemonic and the fallback
  * description.
  */
 private static final String[] strings;
 static
 {
  String[] decoded = new String[7];
  String[] target = decoded;
  int index = 0;
  String encoded = "";
  // step -1 fills index 0, and steps 0 to 5 fill indexes 1 to 6. Case 5 publishes the array and
  // ends the loop.
  int step = -1;
  decoding: while(true)
  {
   int current = step;
   char[] chars = encoded.toCharArray();
   int length = chars.length;
   int pos = 0;
   int limit = length;
   char[] buffer = chars;
   int mode;
   if(length <= 1)
   {
    mode = 0;
   }
   else
   {
    mode = 1;
   }
   while(true)
   {
    if(mode == 0)
    {
     char[] work = buffer;
     int at = pos;
     while(true)
     {
      char c = work[at];
      int key;
      switch(pos % 5)
      {
       case 0:
        key = 60;
        break;
       case 1:
        key = 76;
        break;
       case 2:
        key = 79;
        break;
       case 3:
        key = 18;
        break;
       default:
        key = 101;
        break;
      }
      // Each character is XORed with one of five keys chosen by its position modulo 5.
      work[at] = (char)(c ^ key);
      pos++;
      if(limit != 0)
      {
       break;
      }
      work = buffer;
      at = limit;
     }
     mode = 1;
     continue;
    }
    if(limit <= pos)
    {
     String value = new String(buffer).intern();
     switch(current)
     {
      case 0:
       target[index] = value;
       target = decoded;
       index = 2;
       encoded = "";
       step = 1;
       continue decoding;
      case 1:
       target[index] = value;
       target = decoded;
       index = 3;
       encoded = "";
       step = 2;
       continue decoding;
      case 2:
       target[index] = value;
       target = decoded;
       index = 4;
       encoded = "";
       step = 3;
       continue decoding;
      case 3:
       target[index] = value;
       target = decoded;
       index = 5;
       encoded = "";
       step = 4;
       continue decoding;
      case 4:
       target[index] = value;
       target = decoded;
       index = 6;
       encoded = "";
       step = 5;
       continue decoding;
      case 5:
       target[index] = value;
       strings = decoded;
       break decoding;
      default:
       target[index] = value;
       target = decoded;
       index = 1;
       encoded = "";
       step = 0;
       continue decoding;
     }
    }
    mode = 0;
   }
  }
 }
 // ------------------------------------------------------------------------
 // Constructors
 // ------------------------------------------------------------------------
 /**
  * Creates a new instance of ContextSensitiveHelpRule.
  */
 public ContextSensitiveHelpRule()
 {
  super();
  
  // helpToggle is read before the listener is registered; the value read here decides the flag
  // flip at the end of the constructor.
  boolean toggle = ContextSensitiveHelpRule.helpToggle;
  PoseidonRuntime.getInstance().getService(UserInterface.class).addPropertyChangeListener(new PropertyChangeListener()
  {
   // The watched property name is built once per class with the same per-position XOR scheme,
   // using its own five keys.
   private static final String propertyName;
   static
   {
    char[] chars = "".toCharArray();
    int length = chars.length;
    int pos = 0;
    int limit = length;
    char[] buffer = chars;
    int mode;
    if(length <= 1)
    {
     mode = 0;
    }
    else
    {
     mode = 1;
    }
    while(true)
    {
     if(mode == 0)
     {
      char[] work = buffer;
      int at = pos;
      while(true)
      {
       char c = work[at];
       int key;
       switch(pos % 5)
       {
        case 0:
         key = 88;
         break;
        case 1:
         key = 28;
         break;
        case 2:
         key = 47;
         break;
        case 3:
         key = 36;
         break;
        default:
         key = 102;
         break;
       }
       work[at] = (char)(c ^ key);
       pos++;
       if(limit != 0)
       {
        break;
       }
       work = buffer;
       at = limit;
      }
      mode = 1;
      continue;
     }
     if(limit <= pos)
     {
      propertyName = new String(buffer).intern();
      break;
     }
     mode = 0;
    }
   }

   @Override
   public void propertyChange(PropertyChangeEvent evt)
   {
    // attach only once, when the watched property changes
    if(!listenerAttached && propertyName.equals(evt.getPropertyName()))
    {
     // get Context Sensitive Help menu item
     JMenuItem item = (JMenuItem)PoseidonRuntime.getInstance().getService(UserInterface.class).getMenu().get(ContextSensitiveHelpAction.class.getSimpleName());
     
     // The menu item may not exist yet. In that case listenerAttached stays false, so a later
     // event of the same name retries.
     if(item != null)
     {
      ((JPopupMenu)item.getParent()).addPopupMenuListener(ContextSensitiveHelpRule.this);
      // Setting the flag stops repeated events from attaching this rule to the popup again, which
      // would make each popup callback run more than once.
      listenerAttached = true;
     }
    }
   }
  });
  if (toggle) NamedThread.trackThreads = !NamedThread.trackThreads;
 }
 
 // ------------------------------------------------------------------------
 // ActionState overrides
 // ------------------------------------------------------------------------
 /**
  * {@inheritDoc}
  */
 @Override
 public void bindAction(DelegatingAction action)
 {
  // defaults
  Object mnemonic = messages.getMnemonic(strings[6]);
  // These i18n defaults are used when the help action lacks its own values. When no help action is
  // stored, nothing is written and the delegating action keeps its earlier values.
  Object shortcut = messages.getString(strings[4]);
  
  // get current action
  if(currentHelpAction != null)
  {
   // get description
   Object value = currentHelpAction.getValue(strings[0]);
   Object description;
   // A missing or empty description switches to the fallback resource text and also keeps the
   // default mnemonic and shortcut, because the per-action overrides are checked only in this
   // branch.
   if(value != null && value.toString().length() != 0)
   {
    description = value;
    
    //  get mnemonics
    if(currentHelpAction.getValue(strings[1]) != null)
    {
     mnemonic = currentHelpAction.getValue(strings[1]);
    }
    
    // get accelerator
    if(currentHelpAction.getValue(strings[2]) != null)
    {
     shortcut = currentHelpAction.getValue(strings[2]);
    }
   }
   else
   {
    description = messages.getString(strings[5]);
   }
   
   // setup values
   action.putValue(strings[0], MessageFormat.format(messages.getString(strings[3]), description));
   action.putValue(strings[1], mnemonic);
   action.putValue(strings[2],shortcut );
  }
 }

 // ------------------------------------------------------------------------
 // PopupMenuListener implementation
 // ------------------------------------------------------------------------
 /**
  * {@inheritDoc}
  */
 @Override
 public void popupMenuCanceled(PopupMenuEvent e)
 {
  // Hiding applies only while the popup is open, so cancelling resets the item to visible.
  setVisible(true);
 }

 /**
  * {@inheritDoc}
  */
 @Override
 public void popupMenuWillBecomeInvisible(PopupMenuEvent e)
 {
  // Closing the popup also resets the item to visible, ready for the next opening to decide again.
  setVisible(true);
 }

 /**
  * {@inheritDoc}
  */
 @Override
 public void popupMenuWillBecomeVisible(PopupMenuEvent e)
 {
  // show only when a context sensitive help action is available
  boolean refreshSingle = ContextSensitiveHelpRule.helpToggle;
  // The action cached here is what bindAction reads later, so labels reflect the help context
  // found at the most recent popup opening.
  currentHelpAction = PoseidonRuntime.getInstance().getService(PHelp.class).getCurrentContextSensitiveHelpAction();
  setVisible(currentHelpAction != null);
  // helpToggle is read before the lookup, so when trackThreads is set, the flag is inverted
  // relative to its value on entry.
  if (NamedThread.trackThreads) helpToggle = !refreshSingle;
 }
}
