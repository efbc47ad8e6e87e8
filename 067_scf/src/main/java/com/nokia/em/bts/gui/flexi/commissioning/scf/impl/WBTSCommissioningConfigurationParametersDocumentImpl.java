/*
 * Maps a document whose root is WBTS.Commissioning.Configuration.Parameters, a container with two
 * child elements, General.Parameters and WBTS. Each child's content is typed by a class from its
 * own document type. The outer class gets, replaces or appends the root, and the nested class does
 * the same for the two children. All accessors take the store monitor, check that the object is
 * still attached, and address only the first element of a given name, so set methods update in
 * place while addNew methods always append.
 */
package com.nokia.em.bts.gui.flexi.commissioning.scf.impl;

/**
 * An XML document.
 * This is a document type whose content model is a single element.
 *
 * This is a complex type.
 */
public class WBTSCommissioningConfigurationParametersDocumentImpl extends org.apache.xmlbeans.impl.values.XmlComplexContentImpl implements com.nokia.em.bts.gui.flexi.commissioning.scf.WBTSCommissioningConfigurationParametersDocument
{  
  public WBTSCommissioningConfigurationParametersDocumentImpl(org.apache.xmlbeans.SchemaType sType)
  {
    super(sType);
  }
  
  /**
   * The root's qualified name; the dots are part of the XML local name and must match it exactly.
   */
  private static final javax.xml.namespace.QName WBTSCOMMISSIONINGCONFIGURATIONPARAMETERS$0 = 
      new javax.xml.namespace.QName("http://nokia.com/em/bts/gui/flexi/commissioning/scf", "WBTS.Commissioning.Configuration.Parameters");
  
  
  /**
   * Gets the "WBTS.Commissioning.Configuration.Parameters" element
   */
  public com.nokia.em.bts.gui.flexi.commissioning.scf.WBTSCommissioningConfigurationParametersDocument.WBTSCommissioningConfigurationParameters getWBTSCommissioningConfigurationParameters()
  {
    synchronized (monitor())
    {
      check_orphaned();
      com.nokia.em.bts.gui.flexi.commissioning.scf.WBTSCommissioningConfigurationParametersDocument.WBTSCommissioningConfigurationParameters target = null;
      target = (com.nokia.em.bts.gui.flexi.commissioning.scf.WBTSCommissioningConfigurationParametersDocument.WBTSCommissioningConfigurationParameters)get_store().find_element_user(WBTSCOMMISSIONINGCONFIGURATIONPARAMETERS$0, 0);
      // An absent root yields null; reading never creates it.
      if (target == null)
      {
        return null;
      }
      return target;
    }
  }
  
  /**
   * Sets the "WBTS.Commissioning.Configuration.Parameters" element
   */
  public void setWBTSCommissioningConfigurationParameters(com.nokia.em.bts.gui.flexi.commissioning.scf.WBTSCommissioningConfigurationParametersDocument.WBTSCommissioningConfigurationParameters wbtsCommissioningConfigurationParameters)
  {
    synchronized (monitor())
    {
      check_orphaned();
      com.nokia.em.bts.gui.flexi.commissioning.scf.WBTSCommissioningConfigurationParametersDocument.WBTSCommissioningConfigurationParameters target = null;
      target = (com.nokia.em.bts.gui.flexi.commissioning.scf.WBTSCommissioningConfigurationParametersDocument.WBTSCommissioningConfigurationParameters)get_store().find_element_user(WBTSCOMMISSIONINGCONFIGURATIONPARAMETERS$0, 0);
      // The root is created only when it is missing, so repeated sets write into a single element.
      if (target == null)
      {
        target = (com.nokia.em.bts.gui.flexi.commissioning.scf.WBTSCommissioningConfigurationParametersDocument.WBTSCommissioningConfigurationParameters)get_store().add_element_user(WBTSCOMMISSIONINGCONFIGURATIONPARAMETERS$0);
      }
      // The stored root takes the argument's content, including both of its children.
      target.set(wbtsCommissioningConfigurationParameters);
    }
  }
  
  /**
   * Appends and returns a new empty "WBTS.Commissioning.Configuration.Parameters" element
   */
  public com.nokia.em.bts.gui.flexi.commissioning.scf.WBTSCommissioningConfigurationParametersDocument.WBTSCommissioningConfigurationParameters addNewWBTSCommissioningConfigurationParameters()
  {
    synchronized (monitor())
    {
      check_orphaned();
      com.nokia.em.bts.gui.flexi.commissioning.scf.WBTSCommissioningConfigurationParametersDocument.WBTSCommissioningConfigurationParameters target = null;
      // Appends unconditionally, so calling this on a document that already has a root gives a
      // second one, which getWBTSCommissioningConfigurationParameters never returns because it
      // reads index 0.
      target = (com.nokia.em.bts.gui.flexi.commissioning.scf.WBTSCommissioningConfigurationParametersDocument.WBTSCommissioningConfigurationParameters)get_store().add_element_user(WBTSCOMMISSIONINGCONFIGURATIONPARAMETERS$0);
      return target;
    }
  }
  /**
   * An XML WBTS.Commissioning.Configuration.Parameters(@http://nokia.com/em/bts/gui/flexi/commissioning/scf).
   *
   * This is a complex type.
   */
  public static class WBTSCommissioningConfigurationParametersImpl extends org.apache.xmlbeans.impl.values.XmlComplexContentImpl implements com.nokia.em.bts.gui.flexi.commissioning.scf.WBTSCommissioningConfigurationParametersDocument.WBTSCommissioningConfigurationParameters
  {
    
    public WBTSCommissioningConfigurationParametersImpl(org.apache.xmlbeans.SchemaType sType)
    {
      super(sType);
    }
    
    /**
     * Names of the two children; lookups match by namespace and local name, so each child is found
     * wherever it sits among its siblings.
     */
    private static final javax.xml.namespace.QName GENERALPARAMETERS$0 = 
        new javax.xml.namespace.QName("http://nokia.com/em/bts/gui/flexi/commissioning/scf", "General.Parameters");
    private static final javax.xml.namespace.QName WBTS$2 = 
        new javax.xml.namespace.QName("http://nokia.com/em/bts/gui/flexi/commissioning/scf", "WBTS");
    
    
    /**
     * Gets the "General.Parameters" element
     */
    public com.nokia.em.bts.gui.flexi.commissioning.scf.GeneralParametersDocument.GeneralParameters getGeneralParameters()
    {
      synchronized (monitor())
      {
        check_orphaned();
        com.nokia.em.bts.gui.flexi.commissioning.scf.GeneralParametersDocument.GeneralParameters target = null;
        // Returns the first General.Parameters child, or null when it is absent.
        target = (com.nokia.em.bts.gui.flexi.commissioning.scf.GeneralParametersDocument.GeneralParameters)get_store().find_element_user(GENERALPARAMETERS$0, 0);
        if (target == null)
        {
          return null;
        }
        return target;
      }
    }
    
    /**
     * Sets the "General.Parameters" element
     */
    public void setGeneralParameters(com.nokia.em.bts.gui.flexi.commissioning.scf.GeneralParametersDocument.GeneralParameters generalParameters)
    {
      synchronized (monitor())
      {
        check_orphaned();
        com.nokia.em.bts.gui.flexi.commissioning.scf.GeneralParametersDocument.GeneralParameters target = null;
        target = (com.nokia.em.bts.gui.flexi.commissioning.scf.GeneralParametersDocument.GeneralParameters)get_store().find_element_user(GENERALPARAMETERS$0, 0);
        if (target == null)
        {
          // General.Parameters is appended only when it is absent, so the set updates one element.
          target = (com.nokia.em.bts.gui.flexi.commissioning.scf.GeneralParametersDocument.GeneralParameters)get_store().add_element_user(GENERALPARAMETERS$0);
        }
        // The stored General.Parameters takes the argument's content.
        target.set(generalParameters);
      }
    }
    
    /**
     * Appends and returns a new empty "General.Parameters" element
     */
    public com.nokia.em.bts.gui.flexi.commissioning.scf.GeneralParametersDocument.GeneralParameters addNewGeneralParameters()
    {
      synchronized (monitor())
      {
        check_orphaned();
        com.nokia.em.bts.gui.flexi.commissioning.scf.GeneralParametersDocument.GeneralParameters target = null;
        // Always appends a new, empty General.Parameters; after one already exists,
        // getGeneralParameters keeps returning the first.
        target = (com.nokia.em.bts.gui.flexi.commissioning.scf.GeneralParametersDocument.GeneralParameters)get_store().add_element_user(GENERALPARAMETERS$0);
        return target;
      }
    }
    
    /**
     * Gets the "WBTS" element
     */
    public com.nokia.em.bts.gui.flexi.commissioning.scf.WBTSDocument.WBTS getWBTS()
    {
      synchronized (monitor())
      {
        check_orphaned();
        com.nokia.em.bts.gui.flexi.commissioning.scf.WBTSDocument.WBTS target = null;
        // Returns the first WBTS child, or null; its type comes from WBTSDocument.
        target = (com.nokia.em.bts.gui.flexi.commissioning.scf.WBTSDocument.WBTS)get_store().find_element_user(WBTS$2, 0);
        if (target == null)
        {
          return null;
        }
        return target;
      }
    }
    
    /**
     * Sets the "WBTS" element
     */
    public void setWBTS(com.nokia.em.bts.gui.flexi.commissioning.scf.WBTSDocument.WBTS wbts)
    {
      synchronized (monitor())
      {
        check_orphaned();
        com.nokia.em.bts.gui.flexi.commissioning.scf.WBTSDocument.WBTS target = null;
        target = (com.nokia.em.bts.gui.flexi.commissioning.scf.WBTSDocument.WBTS)get_store().find_element_user(WBTS$2, 0);
        if (target == null)
        {
          // WBTS is created only when it is missing, and existing content is overwritten by the
          // set below.
          target = (com.nokia.em.bts.gui.flexi.commissioning.scf.WBTSDocument.WBTS)get_store().add_element_user(WBTS$2);
        }
        target.set(wbts);
      }
    }
    
    /**
     * Appends and returns a new empty "WBTS" element
     */
    public com.nokia.em.bts.gui.flexi.commissioning.scf.WBTSDocument.WBTS addNewWBTS()
    {
      synchronized (monitor())
      {
        check_orphaned();
        com.nokia.em.bts.gui.flexi.commissioning.scf.WBTSDocument.WBTS target = null;
        // Appends a new, empty WBTS every time; fill it through its own setters.
        target = (com.nokia.em.bts.gui.flexi.commissioning.scf.WBTSDocument.WBTS)get_store().add_element_user(WBTS$2);
        return target;
      }
    }
  }
}
