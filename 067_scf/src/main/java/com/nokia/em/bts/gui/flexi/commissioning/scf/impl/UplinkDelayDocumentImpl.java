/*
 * Maps a document whose single root is the integer element Uplink.Delay, so it can be read and
 * written either as a plain int or as the typed UplinkDelay holder nested here. Each accessor
 * locks the store monitor, checks that the object is still attached, and works on the first
 * Uplink.Delay child; setters create that child only when it is missing.
 */
package com.nokia.em.bts.gui.flexi.commissioning.scf.impl;

/**
 * An XML document.
 * This is a document type whose content model is a single element.
 *
 * This is a complex type.
 */
public class UplinkDelayDocumentImpl extends org.apache.xmlbeans.impl.values.XmlComplexContentImpl implements com.nokia.em.bts.gui.flexi.commissioning.scf.UplinkDelayDocument
{  
  public UplinkDelayDocumentImpl(org.apache.xmlbeans.SchemaType sType)
  {
    super(sType);
  }
  
  /**
   * Namespace plus the dotted local name Uplink.Delay, which must match the element exactly.
   */
  private static final javax.xml.namespace.QName UPLINKDELAY$0 = 
      new javax.xml.namespace.QName("http://nokia.com/em/bts/gui/flexi/commissioning/scf", "Uplink.Delay");
  
  
  /**
   * Gets the "Uplink.Delay" element
   */
  public int getUplinkDelay()
  {
    synchronized (monitor())
    {
      check_orphaned();
      org.apache.xmlbeans.SimpleValue target = null;
      target = (org.apache.xmlbeans.SimpleValue)get_store().find_element_user(UPLINKDELAY$0, 0);
      if (target == null)
      {
        // An absent element reads as 0, which cannot be told from a stored 0; xgetUplinkDelay
        // returns null in that case and is the way to test whether the element is present.
        return 0;
      }
      // Converts the element text to int, so the text 12 returns 12.
      return target.getIntValue();
    }
  }
  
  /**
   * Gets (as xml) the "Uplink.Delay" element
   */
  public com.nokia.em.bts.gui.flexi.commissioning.scf.UplinkDelayDocument.UplinkDelay xgetUplinkDelay()
  {
    synchronized (monitor())
    {
      check_orphaned();
      com.nokia.em.bts.gui.flexi.commissioning.scf.UplinkDelayDocument.UplinkDelay target = null;
      target = (com.nokia.em.bts.gui.flexi.commissioning.scf.UplinkDelayDocument.UplinkDelay)get_store().find_element_user(UPLINKDELAY$0, 0);
      return target;
    }
  }
  
  /**
   * Sets the "Uplink.Delay" element
   */
  public void setUplinkDelay(int uplinkDelay)
  {
    synchronized (monitor())
    {
      check_orphaned();
      org.apache.xmlbeans.SimpleValue target = null;
      target = (org.apache.xmlbeans.SimpleValue)get_store().find_element_user(UPLINKDELAY$0, 0);
      if (target == null)
      {
        // Find-then-add keeps a single root element: setting 5 and then 9 leaves one Uplink.Delay
        // holding 9.
        target = (org.apache.xmlbeans.SimpleValue)get_store().add_element_user(UPLINKDELAY$0);
      }
      target.setIntValue(uplinkDelay);
    }
  }
  
  /**
   * Sets (as xml) the "Uplink.Delay" element
   */
  public void xsetUplinkDelay(com.nokia.em.bts.gui.flexi.commissioning.scf.UplinkDelayDocument.UplinkDelay uplinkDelay)
  {
    synchronized (monitor())
    {
      check_orphaned();
      com.nokia.em.bts.gui.flexi.commissioning.scf.UplinkDelayDocument.UplinkDelay target = null;
      target = (com.nokia.em.bts.gui.flexi.commissioning.scf.UplinkDelayDocument.UplinkDelay)get_store().find_element_user(UPLINKDELAY$0, 0);
      if (target == null)
      {
        target = (com.nokia.em.bts.gui.flexi.commissioning.scf.UplinkDelayDocument.UplinkDelay)get_store().add_element_user(UPLINKDELAY$0);
      }
      // The stored element takes the typed argument's value.
      target.set(uplinkDelay);
    }
  }
  /**
   * An XML Uplink.Delay(@http://nokia.com/em/bts/gui/flexi/commissioning/scf).
   *
   * This is an atomic type that is a restriction of com.nokia.em.bts.gui.flexi.commissioning.scf.UplinkDelayDocument$UplinkDelay.
   */
  public static class UplinkDelayImpl extends org.apache.xmlbeans.impl.values.JavaIntHolderEx implements com.nokia.em.bts.gui.flexi.commissioning.scf.UplinkDelayDocument.UplinkDelay
  {
    
    /**
     * Int holder whose sType supplies the restrictions of the element's type.
     */
    public UplinkDelayImpl(org.apache.xmlbeans.SchemaType sType)
    {
      super(sType, false);
    }
    
    protected UplinkDelayImpl(org.apache.xmlbeans.SchemaType sType, boolean b)
    {
      super(sType, b);
    }
  }
}
