/*
 * Pairs a display text with a value object for combo box entries: the list shows the text, while
 * equality and hash code go only by the value, so entries with different text but equal values
 * count as the same.
 */
package com.nokia.em.poseidon.trs.gui.widgets;

public class ComboBoxValue
{
  private String myText;
  
  private Object myObject;
  
  public ComboBoxValue(String text, Object object)
  {
    myText = text;
    myObject = object;
  }
  
  public Object getObject()
  {
    return myObject;
  }
  
  public void setObject(Object object)
  {
    myObject = object;
  }
  
  public String toString()
  {
    return myText;
  }
  
  public boolean equals(Object object)
  {
    // myObject is dereferenced here and in hashCode, so the held value must be non-null when
    // entries are compared or hashed.
    boolean ret;
    if(object instanceof ComboBoxValue)
    {
      ret = myObject.equals(((ComboBoxValue)object).getObject());
    }
    else
    {
      ret = false;
    }
    return ret;
  }
  
  public int hashCode()
  {
    return myObject.hashCode();
  }
}
