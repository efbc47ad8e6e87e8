/*
 * Binds an XML document whose single root element is Unit to Java objects stored in the XmlBeans
 * store. The outer class reads, replaces or appends that root. The nested UnitImpl exposes the
 * Unit's Name, Variant, UnitNumber and Product.Code children in two forms: as plain Java values
 * through get/set, and as typed XML objects through xget/xset. The innermost classes hold the
 * typed values of three of those children. Every accessor takes the store's monitor, checks that
 * the object is still attached, and then works on the first child with a fixed qualified name;
 * setters add that child only when it is missing.
 */
package com.nokia.em.bts.gui.flexi.commissioning.scf.impl;

/**
 * An XML document.
 * This is a document type whose content model is a single element.
 *
 * This is a complex type.
 */
public class UnitDocumentImpl extends org.apache.xmlbeans.impl.values.XmlComplexContentImpl implements com.nokia.em.bts.gui.flexi.commissioning.scf.UnitDocument
{  
  /**
   * Hands sType to the superclass, which binds this node to that schema type; that type then
   * decides how child elements found in the store are typed.
   */
  public UnitDocumentImpl(org.apache.xmlbeans.SchemaType sType)
  {
    super(sType);
  }
  
  /**
   * Namespace URI plus local name Unit; every lookup and insertion below matches on both parts, so
   * a Unit element in another namespace is never found.
   */
  private static final javax.xml.namespace.QName UNIT$0 = 
      new javax.xml.namespace.QName("http://nokia.com/em/bts/gui/flexi/commissioning/scf", "Unit");
  
  
  /**
   * Gets the "Unit" element
   */
  public com.nokia.em.bts.gui.flexi.commissioning.scf.UnitDocument.Unit getUnit()
  {
    // Holding the store's monitor keeps the lookup consistent with edits made at the same time
    // through other objects over the same document.
    synchronized (monitor())
    {
      // Throws if this object has been detached from its document, rather than working on a store
      // it no longer belongs to.
      check_orphaned();
      com.nokia.em.bts.gui.flexi.commissioning.scf.UnitDocument.Unit target = null;
      // Index 0 selects the first Unit child; if the document holds several, the later ones are
      // not reachable through this getter.
      target = (com.nokia.em.bts.gui.flexi.commissioning.scf.UnitDocument.Unit)get_store().find_element_user(UNIT$0, 0);
      // A missing Unit yields null rather than a new element, so reading never changes the
      // document.
      if (target == null)
      {
        return null;
      }
      return target;
    }
  }
  
  /**
   * Sets the "Unit" element
   */
  public void setUnit(com.nokia.em.bts.gui.flexi.commissioning.scf.UnitDocument.Unit unit)
  {
    synchronized (monitor())
    {
      check_orphaned();
      com.nokia.em.bts.gui.flexi.commissioning.scf.UnitDocument.Unit target = null;
      // Reusing the first existing Unit means repeated calls overwrite one element instead of
      // adding siblings.
      target = (com.nokia.em.bts.gui.flexi.commissioning.scf.UnitDocument.Unit)get_store().find_element_user(UNIT$0, 0);
      if (target == null)
      {
        // A Unit is appended only when none exists, so the set below has an element to write into.
        target = (com.nokia.em.bts.gui.flexi.commissioning.scf.UnitDocument.Unit)get_store().add_element_user(UNIT$0);
      }
      // The stored element takes the argument's content; afterwards getUnit returns this stored
      // element, not the argument object.
      target.set(unit);
    }
  }
  
  /**
   * Appends and returns a new empty "Unit" element
   */
  public com.nokia.em.bts.gui.flexi.commissioning.scf.UnitDocument.Unit addNewUnit()
  {
    synchronized (monitor())
    {
      check_orphaned();
      com.nokia.em.bts.gui.flexi.commissioning.scf.UnitDocument.Unit target = null;
      // Appends without checking for an existing Unit: after setUnit, a call here makes a second
      // Unit while getUnit still returns the first. The new element is empty and is filled through
      // its own setters.
      target = (com.nokia.em.bts.gui.flexi.commissioning.scf.UnitDocument.Unit)get_store().add_element_user(UNIT$0);
      return target;
    }
  }
  /**
   * An XML Unit(@http://nokia.com/em/bts/gui/flexi/commissioning/scf).
   *
   * This is a complex type.
   */
  public static class UnitImpl extends org.apache.xmlbeans.impl.values.XmlComplexContentImpl implements com.nokia.em.bts.gui.flexi.commissioning.scf.UnitDocument.Unit
  {
    
    public UnitImpl(org.apache.xmlbeans.SchemaType sType)
    {
      super(sType);
    }
    
    /**
     * Child names of Unit, all in the root's namespace; each get/xget/set/xset group below is
     * keyed on exactly one of these.
     */
    private static final javax.xml.namespace.QName NAME$0 = 
        new javax.xml.namespace.QName("http://nokia.com/em/bts/gui/flexi/commissioning/scf", "Name");
    private static final javax.xml.namespace.QName VARIANT$2 = 
        new javax.xml.namespace.QName("http://nokia.com/em/bts/gui/flexi/commissioning/scf", "Variant");
    private static final javax.xml.namespace.QName UNITNUMBER$4 = 
        new javax.xml.namespace.QName("http://nokia.com/em/bts/gui/flexi/commissioning/scf", "UnitNumber");
    /**
     * The dot belongs to the XML local name and must match the schema exactly: Product.Code, not
     * ProductCode.
     */
    private static final javax.xml.namespace.QName PRODUCTCODE$6 = 
        new javax.xml.namespace.QName("http://nokia.com/em/bts/gui/flexi/commissioning/scf", "Product.Code");
    
    
    /**
     * Gets the "Name" element
     */
    public java.lang.String getName()
    {
      synchronized (monitor())
      {
        check_orphaned();
        org.apache.xmlbeans.SimpleValue target = null;
        // Reading through SimpleValue returns the text directly, without going through the typed
        // Name wrapper.
        target = (org.apache.xmlbeans.SimpleValue)get_store().find_element_user(NAME$0, 0);
        // An absent Name gives null, which callers can tell apart from an empty element, whose
        // string value is empty.
        if (target == null)
        {
          return null;
        }
        return target.getStringValue();
      }
    }
    
    /**
     * Gets (as xml) the "Name" element
     */
    public com.nokia.em.bts.gui.flexi.commissioning.scf.UnitDocument.Unit.Name xgetName()
    {
      synchronized (monitor())
      {
        check_orphaned();
        com.nokia.em.bts.gui.flexi.commissioning.scf.UnitDocument.Unit.Name target = null;
        // Returns the typed child itself, or null when it is absent, so callers can inspect or
        // edit it as an XML object instead of as text.
        target = (com.nokia.em.bts.gui.flexi.commissioning.scf.UnitDocument.Unit.Name)get_store().find_element_user(NAME$0, 0);
        return target;
      }
    }
    
    /**
     * Sets the "Name" element
     */
    public void setName(java.lang.String name)
    {
      synchronized (monitor())
      {
        check_orphaned();
        org.apache.xmlbeans.SimpleValue target = null;
        // The same find-then-append rule as setUnit applies: the first Name is updated, and one is
        // created only when it is missing.
        target = (org.apache.xmlbeans.SimpleValue)get_store().find_element_user(NAME$0, 0);
        if (target == null)
        {
          target = (org.apache.xmlbeans.SimpleValue)get_store().add_element_user(NAME$0);
        }
        target.setStringValue(name);
      }
    }
    
    /**
     * Sets (as xml) the "Name" element
     */
    public void xsetName(com.nokia.em.bts.gui.flexi.commissioning.scf.UnitDocument.Unit.Name name)
    {
      synchronized (monitor())
      {
        check_orphaned();
        com.nokia.em.bts.gui.flexi.commissioning.scf.UnitDocument.Unit.Name target = null;
        // Looks up the first Name by the same qualified name that setName uses, so xsetName and
        // setName always write the same element.
        target = (com.nokia.em.bts.gui.flexi.commissioning.scf.UnitDocument.Unit.Name)get_store().find_element_user(NAME$0, 0);
        if (target == null)
        {
          target = (com.nokia.em.bts.gui.flexi.commissioning.scf.UnitDocument.Unit.Name)get_store().add_element_user(NAME$0);
        }
        // The stored Name takes the argument's content; the argument must be a Name-typed object,
        // as produced by xgetName or the type's factory.
        target.set(name);
      }
    }
    
    /**
     * Gets the "Variant" element
     */
    public java.lang.String getVariant()
    {
      synchronized (monitor())
      {
        check_orphaned();
        org.apache.xmlbeans.SimpleValue target = null;
        // Variant follows Name's rules: the first match only, and null when it is absent.
        target = (org.apache.xmlbeans.SimpleValue)get_store().find_element_user(VARIANT$2, 0);
        if (target == null)
        {
          return null;
        }
        return target.getStringValue();
      }
    }
    
    /**
     * Gets (as xml) the "Variant" element
     */
    public com.nokia.em.bts.gui.flexi.commissioning.scf.UnitDocument.Unit.Variant xgetVariant()
    {
      synchronized (monitor())
      {
        check_orphaned();
        com.nokia.em.bts.gui.flexi.commissioning.scf.UnitDocument.Unit.Variant target = null;
        target = (com.nokia.em.bts.gui.flexi.commissioning.scf.UnitDocument.Unit.Variant)get_store().find_element_user(VARIANT$2, 0);
        return target;
      }
    }
    
    /**
     * Sets the "Variant" element
     */
    public void setVariant(java.lang.String variant)
    {
      synchronized (monitor())
      {
        check_orphaned();
        org.apache.xmlbeans.SimpleValue target = null;
        target = (org.apache.xmlbeans.SimpleValue)get_store().find_element_user(VARIANT$2, 0);
        // Creates the Variant only on the first write; later calls replace its text.
        if (target == null)
        {
          target = (org.apache.xmlbeans.SimpleValue)get_store().add_element_user(VARIANT$2);
        }
        target.setStringValue(variant);
      }
    }
    
    /**
     * Sets (as xml) the "Variant" element
     */
    public void xsetVariant(com.nokia.em.bts.gui.flexi.commissioning.scf.UnitDocument.Unit.Variant variant)
    {
      synchronized (monitor())
      {
        check_orphaned();
        com.nokia.em.bts.gui.flexi.commissioning.scf.UnitDocument.Unit.Variant target = null;
        target = (com.nokia.em.bts.gui.flexi.commissioning.scf.UnitDocument.Unit.Variant)get_store().find_element_user(VARIANT$2, 0);
        // Appends a typed Variant only if none exists, mirroring setVariant.
        if (target == null)
        {
          target = (com.nokia.em.bts.gui.flexi.commissioning.scf.UnitDocument.Unit.Variant)get_store().add_element_user(VARIANT$2);
        }
        target.set(variant);
      }
    }
    
    /**
     * Gets the "UnitNumber" element
     */
    public int getUnitNumber()
    {
      synchronized (monitor())
      {
        check_orphaned();
        org.apache.xmlbeans.SimpleValue target = null;
        target = (org.apache.xmlbeans.SimpleValue)get_store().find_element_user(UNITNUMBER$4, 0);
        // A missing UnitNumber returns 0, the same as an element that holds 0; callers that must
        // know whether it is set should test xgetUnitNumber for null.
        if (target == null)
        {
          return 0;
        }
        // Converts the element's text to int; for example, the text 42 returns 42.
        return target.getIntValue();
      }
    }
    
    /**
     * Gets (as xml) the "UnitNumber" element
     */
    public com.nokia.em.bts.gui.flexi.commissioning.scf.UnitDocument.Unit.UnitNumber xgetUnitNumber()
    {
      synchronized (monitor())
      {
        check_orphaned();
        com.nokia.em.bts.gui.flexi.commissioning.scf.UnitDocument.Unit.UnitNumber target = null;
        // Unlike getUnitNumber, this keeps the "absent" case visible, because no element gives
        // null.
        target = (com.nokia.em.bts.gui.flexi.commissioning.scf.UnitDocument.Unit.UnitNumber)get_store().find_element_user(UNITNUMBER$4, 0);
        return target;
      }
    }
    
    /**
     * Sets the "UnitNumber" element
     */
    public void setUnitNumber(int unitNumber)
    {
      synchronized (monitor())
      {
        check_orphaned();
        org.apache.xmlbeans.SimpleValue target = null;
        target = (org.apache.xmlbeans.SimpleValue)get_store().find_element_user(UNITNUMBER$4, 0);
        if (target == null)
        {
          target = (org.apache.xmlbeans.SimpleValue)get_store().add_element_user(UNITNUMBER$4);
        }
        // Writes the int as element text, so 7 is stored as the text 7, after the element has been
        // created if it was absent.
        target.setIntValue(unitNumber);
      }
    }
    
    /**
     * Sets (as xml) the "UnitNumber" element
     */
    public void xsetUnitNumber(com.nokia.em.bts.gui.flexi.commissioning.scf.UnitDocument.Unit.UnitNumber unitNumber)
    {
      synchronized (monitor())
      {
        check_orphaned();
        com.nokia.em.bts.gui.flexi.commissioning.scf.UnitDocument.Unit.UnitNumber target = null;
        target = (com.nokia.em.bts.gui.flexi.commissioning.scf.UnitDocument.Unit.UnitNumber)get_store().find_element_user(UNITNUMBER$4, 0);
        if (target == null)
        {
          target = (com.nokia.em.bts.gui.flexi.commissioning.scf.UnitDocument.Unit.UnitNumber)get_store().add_element_user(UNITNUMBER$4);
        }
        // The stored UnitNumber takes the typed argument's value.
        target.set(unitNumber);
      }
    }
    
    /**
     * Gets the "Product.Code" element
     */
    public java.lang.String getProductCode()
    {
      synchronized (monitor())
      {
        check_orphaned();
        org.apache.xmlbeans.SimpleValue target = null;
        // Product.Code is read as text like Name, with null when it is absent.
        target = (org.apache.xmlbeans.SimpleValue)get_store().find_element_user(PRODUCTCODE$6, 0);
        if (target == null)
        {
          return null;
        }
        return target.getStringValue();
      }
    }
    
    /**
     * Gets (as xml) the "Product.Code" element
     */
    public com.nokia.em.bts.gui.flexi.commissioning.scf.ProductCodeDocument.ProductCode xgetProductCode()
    {
      synchronized (monitor())
      {
        check_orphaned();
        com.nokia.em.bts.gui.flexi.commissioning.scf.ProductCodeDocument.ProductCode target = null;
        // The typed form is the ProductCode type of ProductCodeDocument, not a type nested in Unit
        // as Name, Variant and UnitNumber are.
        target = (com.nokia.em.bts.gui.flexi.commissioning.scf.ProductCodeDocument.ProductCode)get_store().find_element_user(PRODUCTCODE$6, 0);
        return target;
      }
    }
    
    /**
     * Sets the "Product.Code" element
     */
    public void setProductCode(java.lang.String productCode)
    {
      synchronized (monitor())
      {
        check_orphaned();
        org.apache.xmlbeans.SimpleValue target = null;
        target = (org.apache.xmlbeans.SimpleValue)get_store().find_element_user(PRODUCTCODE$6, 0);
        if (target == null)
        {
          target = (org.apache.xmlbeans.SimpleValue)get_store().add_element_user(PRODUCTCODE$6);
        }
        // Overwrites the first Product.Code's text, or appends the element first when none exists.
        target.setStringValue(productCode);
      }
    }
    
    /**
     * Sets (as xml) the "Product.Code" element
     */
    public void xsetProductCode(com.nokia.em.bts.gui.flexi.commissioning.scf.ProductCodeDocument.ProductCode productCode)
    {
      synchronized (monitor())
      {
        check_orphaned();
        com.nokia.em.bts.gui.flexi.commissioning.scf.ProductCodeDocument.ProductCode target = null;
        target = (com.nokia.em.bts.gui.flexi.commissioning.scf.ProductCodeDocument.ProductCode)get_store().find_element_user(PRODUCTCODE$6, 0);
        if (target == null)
        {
          target = (com.nokia.em.bts.gui.flexi.commissioning.scf.ProductCodeDocument.ProductCode)get_store().add_element_user(PRODUCTCODE$6);
        }
        // The stored element takes the content of the ProductCode-typed argument.
        target.set(productCode);
      }
    }
    /**
     * An XML Name(@http://nokia.com/em/bts/gui/flexi/commissioning/scf).
     *
     * This is an atomic type that is a restriction of com.nokia.em.bts.gui.flexi.commissioning.scf.UnitDocument$Unit$Name.
     */
    public static class NameImpl extends org.apache.xmlbeans.impl.values.JavaStringHolderEx implements com.nokia.em.bts.gui.flexi.commissioning.scf.UnitDocument.Unit.Name
    {
      
      /**
       * Holds the Name value as a Java string; sType carries the restrictions of the element's
       * type that this holder applies to stored values.
       */
      public NameImpl(org.apache.xmlbeans.SchemaType sType)
      {
        super(sType, false);
      }
      
      /**
       * Lets subclasses choose the holder's boolean flag, which the public constructor fixes at
       * false.
       */
      protected NameImpl(org.apache.xmlbeans.SchemaType sType, boolean b)
      {
        super(sType, b);
      }
    }
    /**
     * An XML Variant(@http://nokia.com/em/bts/gui/flexi/commissioning/scf).
     *
     * This is an atomic type that is a restriction of com.nokia.em.bts.gui.flexi.commissioning.scf.UnitDocument$Unit$Variant.
     */
    public static class VariantImpl extends org.apache.xmlbeans.impl.values.JavaStringHolderEx implements com.nokia.em.bts.gui.flexi.commissioning.scf.UnitDocument.Unit.Variant
    {
      
      /**
       * Same string holder as NameImpl, bound to the Variant type.
       */
      public VariantImpl(org.apache.xmlbeans.SchemaType sType)
      {
        super(sType, false);
      }
      
      protected VariantImpl(org.apache.xmlbeans.SchemaType sType, boolean b)
      {
        super(sType, b);
      }
    }
    /**
     * An XML UnitNumber(@http://nokia.com/em/bts/gui/flexi/commissioning/scf).
     *
     * This is an atomic type that is a restriction of com.nokia.em.bts.gui.flexi.commissioning.scf.UnitDocument$Unit$UnitNumber.
     */
    public static class UnitNumberImpl extends org.apache.xmlbeans.impl.values.JavaIntHolderEx implements com.nokia.em.bts.gui.flexi.commissioning.scf.UnitDocument.Unit.UnitNumber
    {
      
      /**
       * Holds the value as a Java int, which getUnitNumber and setUnitNumber read and write
       * through SimpleValue.
       */
      public UnitNumberImpl(org.apache.xmlbeans.SchemaType sType)
      {
        super(sType, false);
      }
      
      /**
       * Passes the caller's flag through, where the public constructor passes false.
       */
      protected UnitNumberImpl(org.apache.xmlbeans.SchemaType sType, boolean b)
      {
        super(sType, b);
      }
    }
  }
}
