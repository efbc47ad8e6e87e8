/*
 * Orders strings numerically by the first two runs of digits found in each, comparing the first
 * runs, then the second.
 */
package com.nokia.em.bts.common.component.module;

import java.util.Comparator;

public class NotCommissionedButton$SaiComparator implements Comparator<String> {
  
  /**
   * These arrays are overwritten on every compare call, so parsed values last only until the next
   * comparison.
   */
  private int[] leftNumbers = new int[2];
  private int[] rightNumbers = new int[2];

  public int compare( String left, String right ) {
    
    parseBoth(left, right);
    
    if ( leftNumbers[0] < rightNumbers[0]) return -1;
    
    if ( leftNumbers[0] > rightNumbers[0]) return 1;
    
    // Subtracting gives a negative, zero or positive result whose sign orders the second numbers.
    return leftNumbers[1] - rightNumbers[1];
  }
  
  private void parseBoth(String left, String right) {
    
    doParseData( left, leftNumbers );
    doParseData( right, rightNumbers );
  }
  
  /**
   * For "A4/7x", 'A' is skipped and "4" goes to buffer1. The '/' ends that run, "7" goes to
   * buffer2, and 'x' stops the loop, giving dest {4, 7}.
   */
  public void doParseData(String data, int[] dest) {

    StringBuffer buffer1 = new StringBuffer();
    StringBuffer buffer2 = new StringBuffer();
    
    boolean isDigit = false;
    boolean isFirst = false;
    
    for (int i =0; i< data.length(); i++) {
      
      char curr = data.charAt(i);
      
      if ( !isFirst ) {
        
        if ( Character.isDigit(curr)) {
          
          isDigit = true;
          buffer1.append(curr);
        } else if ( isDigit ) {
          
          isDigit = false;
          isFirst = true;
        }
      } else {
        
        if (Character.isDigit(curr)) {
          
          isDigit = true;
          buffer2.append(curr);
        } else if ( isDigit ) break;
      }
    }
    
    // If either digit run is missing, parseInt of the empty buffer throws NumberFormatException.
    dest[0] = Integer.parseInt(buffer1.toString());
    dest[1] = Integer.parseInt(buffer2.toString());
  }
}
