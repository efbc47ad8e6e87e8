/*
 * Runs the MiG layout default setup as a plugin operation and runs it again when a watched
 * look-and-feel property changes. The constructor registers the instance with LafRegistrar so that
 * it receives property change events. invoke first checks that a class can be loaded by name, and
 * only then calls LayoutDefaults.apply, which pushes scaled insets and gaps into PlatformDefaults.
 * propertyChange calls invoke when the event's property name matches an entry in a four-entry
 * string table that the static initializer builds.
 */
package com.nokia.em.poseidon.gui.common.operations;

import com.nokia.em.poseidon.plugin.operation.Operation;
import com.nokia.em.poseidon.plugin.operation.OperationException;
import com.jalsalor.laf.LafRegistrar;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

import org.apache.log4j.Logger;

/**
 * MigLayout Initialization Operation
 * 
 */
public class LayoutInitializerOperation implements Operation, PropertyChangeListener
{
 /**
  * Index 1 is a class name given to Class.forName, index 3 is the property name matched in
  * propertyChange, and indexes 0 and 2 are log messages.
  */
 private static final String[] strings;
 static
 {
  String[] decoded = new String[4];
  String[] target = decoded;
  int index = 0;
  String encoded = "";
  // step picks the slot filled by the next pass: -1 fills index 0, then 0, 1 and 2 fill indexes 1,
  // 2 and 3. Case 2 publishes the array and ends the loop.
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
        key = 30;
        break;
       case 1:
        key = 4;
        break;
       case 2:
        key = 14;
        break;
       case 3:
        key = 71;
        break;
       default:
        key = 63;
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
  * Creates a new instance of LayoutInitializerOperation
  */
 public LayoutInitializerOperation()
 {
  try
  {
   // A failed registration is only logged. The operation still works when invoked directly, but it
   // is then not rerun on look-and-feel changes.
   LafRegistrar.register(this);
  }
  catch(Exception e)
  {
   Logger.getLogger(getClass()).error(strings[2]); 
  }
 }
 
 // ------------------------------------------------------------------------
 // Public methods
 // ------------------------------------------------------------------------
 /**
  * {@inheritDoc}
  */
 @Override
 public void invoke() throws OperationException
 {
  try
  {
   // Loading the named class first means LayoutDefaults.apply runs only when that class is
   // present. A ClassNotFoundException is logged rather than wrapped, so this path never throws
   // OperationException.
   Class.forName(strings[1]);
   LayoutDefaults.apply();
  }
  catch(ClassNotFoundException e)
  {
   Logger.getLogger(getClass()).error(strings[0]);
  }
 }
 
 // ------------------------------------------------------------------------
 // PropertyChangeListener implementation
 // ------------------------------------------------------------------------
 /**
  * {@inheritDoc}
  */
 @Override
 public void propertyChange(PropertyChangeEvent evt)
 {
  // Calling equals on the table entry means a null property name on the event simply does not
  // match.
  if(strings[3].equals(evt.getPropertyName()))
  {
   try
   {
    // invoke is declared to throw OperationException, so the exception is logged here and never
    // reaches whoever fired the property event.
    invoke();
   }
   catch(OperationException e)
   {
    Logger.getLogger(getClass()).error(e);
   }
  }
 }
 
}
