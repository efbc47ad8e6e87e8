/*
 * An action rule that decides once, at construction, whether its action is shown. It reads a
 * runtime property from the Poseidon runtime and hides the action when the property's text
 * contains a given substring. Both the property key and the substring come from a two-entry string
 * table, which the static initializer fills before any constructor can read it.
 */
package com.nokia.em.poseidon.gui.common.rules;

import com.nokia.em.poseidon.PoseidonRuntime;
import com.nokia.em.poseidon.services.ui.action.ActionRule;

/**
 * Hide actions when run in FDSW.
 * 
 */
public class HideInFDSWRule extends ActionRule
{
 // ------------------------------------------------------------------------
 // Constructors
 // ------------------------------------------------------------------------
 /**
  * Creates a new instance of HideInFDSWRule.
  */
 public HideInFDSWRule()
 {
  // A missing property comes back as null and leaves the action's visibility untouched; otherwise
  // indexOf looks for the entry at index 1 anywhere in the value.
  String hwType = (String)PoseidonRuntime.getRuntime().getRuntimeProperty(strings[0]);
  if(hwType != null && hwType.indexOf(strings[1]) != -1) setVisible(false);
 }
 /**
  * Index 0 is the runtime property key and index 1 the substring searched for in its value.
  */
 private static final String[] strings;
 static
 {
  String[] decoded = new String[2];
  String[] target = decoded;
  int index = 0;
  String encoded = "";
  int step = -1;
  // Each pass builds one string; step -1 fills index 0 and then switches to step 0, whose pass
  // fills index 1, publishes the array and leaves the loop.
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
        key = 50;
        break;
       case 1:
        key = 58;
        break;
       case 2:
        key = 17;
        break;
       case 3:
        key = 101;
        break;
       default:
        key = 122;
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
}
