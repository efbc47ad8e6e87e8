/*
 * Maps a document whose single root is the float element Velocity.Factor, so it can be read and
 * written as a plain float or as the typed VelocityFactor holder nested here. Every accessor locks
 * the store monitor, checks that the object is still attached, and works on the first
 * Velocity.Factor child; setters add it only when it is absent.
 */
package com.nokia.em.bts.gui.flexi.commissioning.scf.impl;

/**
 * An XML document.
 * This is a document type whose content model is a single element.
 *
 * This is a complex type.
 */
public class VelocityFactorDocumentImpl extends org.apache.xmlbeans.impl.values.XmlComplexContentImpl implements com.nokia.em.bts.gui.flexi.commissioning.scf.VelocityFactorDocument
{  
  public VelocityFactorDocumentImpl(org.apache.xmlbeans.SchemaType sType)
  {
    super(sType);
  }
  
  /**
   * Qualified name with the dotted local name Velocity.Factor; a lookup finds only an element with
   * exactly this namespace and name.
   */
  private static final javax.xml.namespace.QName VELOCITYFACTOR$0 = 
      new javax.xml.namespace.QName("http://nokia.com/em/bts/gui/flexi/commissioning/scf", "Velocity.Factor");
  
  
  /**
   * Gets the "Velocity.Factor" element
   */
  public float getVelocityFactor()
  {
    synchronized (monitor())
    {
      check_orphaned();
      org.apache.xmlbeans.SimpleValue target = null;
      target = (org.apache.xmlbeans.SimpleValue)get_store().find_element_user(VELOCITYFACTOR$0, 0);
      if (target == null)
      {
        // A missing element reads as 0.0f, just like a stored 0; use xgetVelocityFactor, which
        // returns null when the element is absent, to tell the two cases apart.
        return 0.0f;
      }
      // Parses the text as a float, so the text 0.66 returns the nearest float value, not exactly
      // 0.66.
      return target.getFloatValue();
    }
  }
  
  /**
   * Gets (as xml) the "Velocity.Factor" element
   */
  public com.nokia.em.bts.gui.flexi.commissioning.scf.VelocityFactorDocument.VelocityFactor xgetVelocityFactor()
  {
    synchronized (monitor())
    {
      check_orphaned();
      com.nokia.em.bts.gui.flexi.commissioning.scf.VelocityFactorDocument.VelocityFactor target = null;
      // Returns the first typed Velocity.Factor child, or null when there is none.
      target = (com.nokia.em.bts.gui.flexi.commissioning.scf.VelocityFactorDocument.VelocityFactor)get_store().find_element_user(VELOCITYFACTOR$0, 0);
      return target;
    }
  }
  
  /**
   * Sets the "Velocity.Factor" element
   */
  public void setVelocityFactor(float velocityFactor)
  {
    synchronized (monitor())
    {
      check_orphaned();
      org.apache.xmlbeans.SimpleValue target = null;
      target = (org.apache.xmlbeans.SimpleValue)get_store().find_element_user(VELOCITYFACTOR$0, 0);
      if (target == null)
      {
        target = (org.apache.xmlbeans.SimpleValue)get_store().add_element_user(VELOCITYFACTOR$0);
      }
      // Writes the float's text form into the first element, which is appended first if it is
      // absent.
      target.setFloatValue(velocityFactor);
    }
  }
  
  /**
   * Sets (as xml) the "Velocity.Factor" element
   */
  public void xsetVelocityFactor(com.nokia.em.bts.gui.flexi.commissioning.scf.VelocityFactorDocument.VelocityFactor velocityFactor)
  {
    synchronized (monitor())
    {
      check_orphaned();
      com.nokia.em.bts.gui.flexi.commissioning.scf.VelocityFactorDocument.VelocityFactor target = null;
      target = (com.nokia.em.bts.gui.flexi.commissioning.scf.VelocityFactorDocument.VelocityFactor)get_store().find_element_user(VELOCITYFACTOR$0, 0);
      if (target == null)
      {
        target = (com.nokia.em.bts.gui.flexi.commissioning.scf.VelocityFactorDocument.VelocityFactor)get_store().add_element_user(VELOCITYFACTOR$0);
      }
      // The stored element takes the typed argument's value.
      target.set(velocityFactor);
    }
  }
  /**
   * An XML Velocity.Factor(@http://nokia.com/em/bts/gui/flexi/commissioning/scf).
   *
   * This is an atomic type that is a restriction of com.nokia.em.bts.gui.flexi.commissioning.scf.VelocityFactorDocument$VelocityFactor.
   */
  public static class VelocityFactorImpl extends org.apache.xmlbeans.impl.values.JavaFloatHolderEx implements com.nokia.em.bts.gui.flexi.commissioning.scf.VelocityFactorDocument.VelocityFactor
  {
    
    /**
     * Float holder bound to sType, whose restrictions apply to the values it holds.
     */
    public VelocityFactorImpl(org.apache.xmlbeans.SchemaType sType)
    {
      super(sType, false);
    }
    
    protected VelocityFactorImpl(org.apache.xmlbeans.SchemaType sType, boolean b)
    {
      super(sType, b);
    }
  }
}
