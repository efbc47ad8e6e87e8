/*
 * Types an XML document whose single element holds an integer, with FeederLoss as that element's
 * integer type. The document is read and written as a Java int through getFeederLoss and
 * setFeederLoss, or as a typed FeederLoss value through the x-prefixed pair. The nested Factory
 * builds standalone FeederLoss values. The outer Factory creates, parses and validates documents
 * by passing the type field to the context type loader, with null options in each one-argument
 * form.
 */
package com.nokia.em.bts.gui.flexi.commissioning.scf;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.Reader;
import java.net.URL;

import javax.xml.stream.XMLStreamReader;

import org.apache.xmlbeans.SchemaType;
import org.apache.xmlbeans.XmlBeans;
import org.apache.xmlbeans.XmlException;
import org.apache.xmlbeans.XmlInteger;
import org.apache.xmlbeans.XmlObject;
import org.apache.xmlbeans.XmlOptions;
import org.apache.xmlbeans.xml.stream.XMLInputStream;
import org.apache.xmlbeans.xml.stream.XMLStreamException;
import org.w3c.dom.Node;

public abstract interface FeederLossDocument
  extends XmlObject
{
  /**
   * The schema entry for the document, found by handle in the named type system through this
   * interface's class loader when the class loads. Every outer Factory method passes it, so all
   * creation and parsing depends on this lookup.
   */
  public static final SchemaType type = (SchemaType)XmlBeans.typeSystemForClassLoader(FeederLossDocument.class.getClassLoader(), "schemaorg_apache_xmlbeans.system.s6D0CC307021D0BECE9C0BEE8224F2DA8").resolveHandle("feederlosse96fdoctype");
  
  /**
   * Gives the element as a plain int. xgetFeederLoss returns the typed XML integer object instead,
   * and the two setters write through those same two views.
   */
  public abstract int getFeederLoss();
  
  public abstract FeederLoss xgetFeederLoss();
  
  public abstract void setFeederLoss(int feederLoss);
  
  public abstract void xsetFeederLoss(FeederLoss feederLoss);
  
  /**
   * Element value type: an XML integer with int access through getIntValue/setIntValue and through
   * intValue/set.
   */
  public static abstract interface FeederLoss
    extends XmlInteger
  {
    /**
     * Resolved from the same type system as the document type, under the element-type handle.
     */
    public static final SchemaType type = (SchemaType)XmlBeans.typeSystemForClassLoader(FeederLoss.class.getClassLoader(), "schemaorg_apache_xmlbeans.system.s6D0CC307021D0BECE9C0BEE8224F2DA8").resolveHandle("feederlossb5c1elemtype");
    
    public abstract int getIntValue();
    
    public abstract void setIntValue(int i);
    
    public abstract int intValue();
    
    public abstract void set(int i);
    
    public static final class Factory
    {
      /**
       * Converts obj into a FeederLoss through the type's own newValue, starting from a given
       * value rather than the empty one newInstance gives.
       */
      public static FeederLoss newValue(Object obj)
      {
        return (FeederLoss)FeederLoss.type.newValue(obj);
      }
      
      /**
       * Creates an empty value from the context type loader. The option-free form passes null
       * options, meaning the loader's defaults.
       */
      public static FeederLoss newInstance()
      {
        return (FeederLoss)XmlBeans.getContextTypeLoader().newInstance(FeederLoss.type, null);
      }
      
      public static FeederLoss newInstance(XmlOptions options)
      {
        return (FeederLoss)XmlBeans.getContextTypeLoader().newInstance(FeederLoss.type, options);
      }
      
      private Factory() {}
    }
  }
  
  public static final class Factory
  {
    public static FeederLossDocument newInstance()
    {
      // Creates an empty document of this type. Null options mean the loader's defaults.
      return (FeederLossDocument)XmlBeans.getContextTypeLoader().newInstance(FeederLossDocument.type, null);
    }
    
    public static FeederLossDocument newInstance(XmlOptions options)
    {
      return (FeederLossDocument)XmlBeans.getContextTypeLoader().newInstance(FeederLossDocument.type, options);
    }
    
    /**
     * The parse methods come in pairs for each input source. The one-argument form passes null
     * options, and the other forwards the caller's. XML errors surface as XmlException, and the
     * File, URL, InputStream and Reader forms also declare IOException for reading.
     */
    public static FeederLossDocument parse(String xmlAsString)
      throws XmlException
    {
      return (FeederLossDocument)XmlBeans.getContextTypeLoader().parse(xmlAsString, FeederLossDocument.type, null);
    }
    
    public static FeederLossDocument parse(String xmlAsString, XmlOptions options)
      throws XmlException
    {
      return (FeederLossDocument)XmlBeans.getContextTypeLoader().parse(xmlAsString, FeederLossDocument.type, options);
    }
    
    public static FeederLossDocument parse(File file)
      throws XmlException, IOException
    {
      return (FeederLossDocument)XmlBeans.getContextTypeLoader().parse(file, FeederLossDocument.type, null);
    }
    
    public static FeederLossDocument parse(File file, XmlOptions options)
      throws XmlException, IOException
    {
      return (FeederLossDocument)XmlBeans.getContextTypeLoader().parse(file, FeederLossDocument.type, options);
    }
    
    public static FeederLossDocument parse(URL u)
      throws XmlException, IOException
    {
      return (FeederLossDocument)XmlBeans.getContextTypeLoader().parse(u, FeederLossDocument.type, null);
    }
    
    public static FeederLossDocument parse(URL u, XmlOptions options)
      throws XmlException, IOException
    {
      return (FeederLossDocument)XmlBeans.getContextTypeLoader().parse(u, FeederLossDocument.type, options);
    }
    
    public static FeederLossDocument parse(InputStream is)
      throws XmlException, IOException
    {
      return (FeederLossDocument)XmlBeans.getContextTypeLoader().parse(is, FeederLossDocument.type, null);
    }
    
    public static FeederLossDocument parse(InputStream is, XmlOptions options)
      throws XmlException, IOException
    {
      return (FeederLossDocument)XmlBeans.getContextTypeLoader().parse(is, FeederLossDocument.type, options);
    }
    
    public static FeederLossDocument parse(Reader r)
      throws XmlException, IOException
    {
      return (FeederLossDocument)XmlBeans.getContextTypeLoader().parse(r, FeederLossDocument.type, null);
    }
    
    public static FeederLossDocument parse(Reader r, XmlOptions options)
      throws XmlException, IOException
    {
      return (FeederLossDocument)XmlBeans.getContextTypeLoader().parse(r, FeederLossDocument.type, options);
    }
    
    /**
     * Reads from an already-open XMLStreamReader, and the Node pair below from a DOM node, so only
     * XmlException is declared.
     */
    public static FeederLossDocument parse(XMLStreamReader sr)
      throws XmlException
    {
      return (FeederLossDocument)XmlBeans.getContextTypeLoader().parse(sr, FeederLossDocument.type, null);
    }
    
    public static FeederLossDocument parse(XMLStreamReader sr, XmlOptions options)
      throws XmlException
    {
      return (FeederLossDocument)XmlBeans.getContextTypeLoader().parse(sr, FeederLossDocument.type, options);
    }
    
    public static FeederLossDocument parse(Node node)
      throws XmlException
    {
      return (FeederLossDocument)XmlBeans.getContextTypeLoader().parse(node, FeederLossDocument.type, null);
    }
    
    public static FeederLossDocument parse(Node node, XmlOptions options)
      throws XmlException
    {
      return (FeederLossDocument)XmlBeans.getContextTypeLoader().parse(node, FeederLossDocument.type, options);
    }
    
    /**
     * XMLInputStream inputs also declare XMLStreamException, raised by that stream.
     */
    public static FeederLossDocument parse(XMLInputStream xis)
      throws XmlException, XMLStreamException
    {
      return (FeederLossDocument)XmlBeans.getContextTypeLoader().parse(xis, FeederLossDocument.type, null);
    }
    
    public static FeederLossDocument parse(XMLInputStream xis, XmlOptions options)
      throws XmlException, XMLStreamException
    {
      return (FeederLossDocument)XmlBeans.getContextTypeLoader().parse(xis, FeederLossDocument.type, options);
    }
    
    /**
     * Wraps xis so that the events read through it are checked against this document type, with
     * null options here and caller options in the overload.
     */
    public static XMLInputStream newValidatingXMLInputStream(XMLInputStream xis)
      throws XmlException, XMLStreamException
    {
      return XmlBeans.getContextTypeLoader().newValidatingXMLInputStream(xis, FeederLossDocument.type, null);
    }
    
    public static XMLInputStream newValidatingXMLInputStream(XMLInputStream xis, XmlOptions options)
      throws XmlException, XMLStreamException
    {
      return XmlBeans.getContextTypeLoader().newValidatingXMLInputStream(xis, FeederLossDocument.type, options);
    }
    
    private Factory() {}
  }
}
