/*
 * Selects the logging-level menu item that matches the log4j root logger's current level. invoke
 * posts the work to the Swing event thread. There the level is mapped to the simple name of the
 * matching action class, which serves as the menu key, and the item found under that key is
 * selected. The class also holds the static refreshCount, which LayoutDefaults.apply increments
 * and SelectRightAlarmLevel reads.
 */
package com.nokia.em.poseidon.gui.common.operations;

import com.nokia.em.poseidon.PoseidonRuntime;
import com.nokia.em.poseidon.gui.common.actions.LoggingLevelAllAction;
import com.nokia.em.poseidon.gui.common.actions.LoggingLevelDebugAction;
import com.nokia.em.poseidon.gui.common.actions.LoggingLevelErrorAction;
import com.nokia.em.poseidon.gui.common.actions.LoggingLevelFatalAction;
import com.nokia.em.poseidon.gui.common.actions.LoggingLevelInfoAction;
import com.nokia.em.poseidon.gui.common.actions.LoggingLevelTraceAction;
import com.nokia.em.poseidon.gui.common.actions.LoggingLevelWarnAction;
import com.nokia.em.poseidon.plugin.operation.Operation;
import com.nokia.em.poseidon.services.ui.UserInterface;

import java.awt.Component;

import javax.swing.AbstractButton;
import javax.swing.SwingUtilities;

import org.apache.log4j.Level;
import org.apache.log4j.Logger;

/**
 * Operation to select the logging level menu item matching the root logger level
 *
 */
public class SelectRightLoggerLevel implements Operation
{
 // ------------------------------------------------------------------------
 // Public methods
 // ------------------------------------------------------------------------
 /**
  * {@inheritDoc}
  */
 @Override
 public void invoke()
 {
  // The menu is a Swing component, so it is read and changed only on the event thread.
  SwingUtilities.invokeLater(new Runnable()
  {
   @Override
   public void run()
   {
    // This key stays unchanged when the level matches none of the seven branches, for example
    // Level.OFF.
    String menuKey = "";
    
    // get current level
    Level level = Logger.getRootLogger().getLevel();
    // Identity comparison relies on log4j levels being shared constant instances.
    if(level == Level.FATAL) 
    {
     menuKey = LoggingLevelFatalAction.class.getSimpleName();
    }
    else if(level == Level.ERROR) 
    {
     menuKey = LoggingLevelErrorAction.class.getSimpleName();
    }
    else if(level == Level.WARN) 
    {
     menuKey = LoggingLevelWarnAction.class.getSimpleName();
    }
    else if(level == Level.INFO) 
    {
     menuKey = LoggingLevelInfoAction.class.getSimpleName();
    }
    else if(level == Level.DEBUG) 
    {
     menuKey = LoggingLevelDebugAction.class.getSimpleName();
    }
    else if(level == Level.TRACE) 
    {
     menuKey = LoggingLevelTraceAction.class.getSimpleName();
    }
    else if(level == Level.ALL) 
    {
     menuKey = LoggingLevelAllAction.class.getSimpleName();
    }
    
    // select on menu
    Component menuItem = PoseidonRuntime.getInstance().getService(UserInterface.class).getMenu().get(menuKey);
    // The instanceof check covers both an absent item (null) and a component that is not a button,
    // so the cast can never fail.
    if(menuItem instanceof AbstractButton) ((AbstractButton)menuItem).setSelected(true);
   }
  });
 }
  
 // ------------------------------------------------------------------------
 // Variables definitions
 // ------------------------------------------------------------------------
 /** refresh counter */
 public static int refreshCount;
}
