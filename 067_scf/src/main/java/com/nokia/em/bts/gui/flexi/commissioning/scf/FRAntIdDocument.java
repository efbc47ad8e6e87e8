/*
 * Types an XML document whose single element holds an identifier restricted to eighteen fixed
 * strings, FR1-ANT1 through FR3-ANT6. The outer interface is the document view. Its nested FRAntId
 * is the element's string type, and FRAntId.Enum maps each allowed string to an integer code and
 * back through one shared table. The Factory classes hand the schema type held in the type field
 * to the context type loader to create, parse or validate, so the objects they return are typed
 * against that schema entry. The element is read and written as an Enum constant through get/set,
 * or as a typed XML value through xget/xset.
 */
package com.nokia.em.bts.gui.flexi.commissioning.scf;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.Reader;
import java.net.URL;

import javax.xml.stream.XMLStreamReader;

import org.apache.xmlbeans.SchemaType;
import org.apache.xmlbeans.StringEnumAbstractBase;
import org.apache.xmlbeans.XmlBeans;
import org.apache.xmlbeans.XmlException;
import org.apache.xmlbeans.XmlObject;
import org.apache.xmlbeans.XmlOptions;
import org.apache.xmlbeans.XmlString;
import org.apache.xmlbeans.xml.stream.XMLInputStream;
import org.apache.xmlbeans.xml.stream.XMLStreamException;
import org.w3c.dom.Node;

public abstract interface FRAntIdDocument
  extends XmlObject
{
  /**
   * Resolved once, when the class loads: the named type system is found through this interface's
   * own class loader, and the handle picks the document type out of it. Each Factory method below
   * passes this object, so every create and parse call depends on this lookup.
   */
  public static final SchemaType type = (SchemaType)XmlBeans.typeSystemForClassLoader(FRAntIdDocument.class.getClassLoader(), "schemaorg_apache_xmlbeans.system.s6D0CC307021D0BECE9C0BEE8224F2DA8").resolveHandle("frantidddeddoctype");
  
  /**
   * Returns the element as an Enum constant, not as the typed XML object that xgetFRAntId returns.
   */
  public abstract FRAntId.Enum getFRAntId();
  
  public abstract FRAntId xgetFRAntId();
  
  /**
   * setFRAntId takes an Enum constant, so it can only write one of the eighteen listed strings.
   * xsetFRAntId takes a FRAntId value instead, for example one built with
   * FRAntId.Factory.newValue.
   */
  public abstract void setFRAntId(FRAntId.Enum frAntId);
  
  public abstract void xsetFRAntId(FRAntId frAntId);
  
  /**
   * Element value type: an XML string limited to the strings listed below, with enum-style access
   * through enumValue and set.
   */
  public static abstract interface FRAntId
    extends XmlString
  {
    public static final SchemaType type = (SchemaType)XmlBeans.typeSystemForClassLoader(FRAntId.class.getClassLoader(), "schemaorg_apache_xmlbeans.system.s6D0CC307021D0BECE9C0BEE8224F2DA8").resolveHandle("frantid6a7delemtype");
    /**
     * Each constant is fetched from Enum.table by its string, so these are the same objects that
     * forString and forInt return. Each name is the string with the hyphen replaced by an
     * underscore, and with underscores between letters and digits: FR1-ANT1 becomes FR_1_ANT_1.
     */
    public static final Enum FR_1_ANT_1 = Enum.forString("FR1-ANT1");
    public static final Enum FR_1_ANT_2 = Enum.forString("FR1-ANT2");
    public static final Enum FR_1_ANT_3 = Enum.forString("FR1-ANT3");
    public static final Enum FR_1_ANT_4 = Enum.forString("FR1-ANT4");
    public static final Enum FR_1_ANT_5 = Enum.forString("FR1-ANT5");
    public static final Enum FR_1_ANT_6 = Enum.forString("FR1-ANT6");
    public static final Enum FR_2_ANT_1 = Enum.forString("FR2-ANT1");
    public static final Enum FR_2_ANT_2 = Enum.forString("FR2-ANT2");
    public static final Enum FR_2_ANT_3 = Enum.forString("FR2-ANT3");
    public static final Enum FR_2_ANT_4 = Enum.forString("FR2-ANT4");
    public static final Enum FR_2_ANT_5 = Enum.forString("FR2-ANT5");
    public static final Enum FR_2_ANT_6 = Enum.forString("FR2-ANT6");
    public static final Enum FR_3_ANT_1 = Enum.forString("FR3-ANT1");
    public static final Enum FR_3_ANT_2 = Enum.forString("FR3-ANT2");
    public static final Enum FR_3_ANT_3 = Enum.forString("FR3-ANT3");
    public static final Enum FR_3_ANT_4 = Enum.forString("FR3-ANT4");
    public static final Enum FR_3_ANT_5 = Enum.forString("FR3-ANT5");
    public static final Enum FR_3_ANT_6 = Enum.forString("FR3-ANT6");
    /**
     * Codes follow (FR number - 1) * 6 + ANT number. For FR2-ANT3 that is 1 * 6 + 3 = 9, which
     * matches INT_FR_2_ANT_3. These must equal the numbers paired with the same strings in
     * Enum.table, because forInt looks codes up there.
     */
    public static final int INT_FR_1_ANT_1 = 1;
    public static final int INT_FR_1_ANT_2 = 2;
    public static final int INT_FR_1_ANT_3 = 3;
    public static final int INT_FR_1_ANT_4 = 4;
    public static final int INT_FR_1_ANT_5 = 5;
    public static final int INT_FR_1_ANT_6 = 6;
    public static final int INT_FR_2_ANT_1 = 7;
    public static final int INT_FR_2_ANT_2 = 8;
    public static final int INT_FR_2_ANT_3 = 9;
    public static final int INT_FR_2_ANT_4 = 10;
    public static final int INT_FR_2_ANT_5 = 11;
    public static final int INT_FR_2_ANT_6 = 12;
    public static final int INT_FR_3_ANT_1 = 13;
    public static final int INT_FR_3_ANT_2 = 14;
    public static final int INT_FR_3_ANT_3 = 15;
    public static final int INT_FR_3_ANT_4 = 16;
    public static final int INT_FR_3_ANT_5 = 17;
    public static final int INT_FR_3_ANT_6 = 18;
    
    /**
     * Returns the current value as a StringEnumAbstractBase, whose intValue() is compared against
     * the INT_ codes above.
     */
    public abstract StringEnumAbstractBase enumValue();
    
    public abstract void set(StringEnumAbstractBase e);
    
    /**
     * The private constructor means instances come only from the table, so each allowed string has
     * exactly one Enum object.
     */
    public static final class Enum
      extends StringEnumAbstractBase
    {
      /**
       * Repeat the outer INT_ codes. Each must equal the number given to the same string in the
       * table below.
       */
      static final int INT_FR_1_ANT_1 = 1;
      static final int INT_FR_1_ANT_2 = 2;
      static final int INT_FR_1_ANT_3 = 3;
      static final int INT_FR_1_ANT_4 = 4;
      static final int INT_FR_1_ANT_5 = 5;
      static final int INT_FR_1_ANT_6 = 6;
      static final int INT_FR_2_ANT_1 = 7;
      static final int INT_FR_2_ANT_2 = 8;
      static final int INT_FR_2_ANT_3 = 9;
      static final int INT_FR_2_ANT_4 = 10;
      static final int INT_FR_2_ANT_5 = 11;
      static final int INT_FR_2_ANT_6 = 12;
      static final int INT_FR_3_ANT_1 = 13;
      static final int INT_FR_3_ANT_2 = 14;
      static final int INT_FR_3_ANT_3 = 15;
      static final int INT_FR_3_ANT_4 = 16;
      static final int INT_FR_3_ANT_5 = 17;
      static final int INT_FR_3_ANT_6 = 18;
      /**
       * Entries are listed in code order, 1 to 18. The table indexes each entry by its int code
       * and maps it by its string, which is how forString and forInt find it. Adding a value means
       * adding an entry here and matching constants in both lists above.
       */
      public static final StringEnumAbstractBase.Table table = new StringEnumAbstractBase.Table(new Enum[] {new Enum("FR1-ANT1", 1), new Enum("FR1-ANT2", 2), new Enum("FR1-ANT3", 3), new Enum("FR1-ANT4", 4), new Enum("FR1-ANT5", 5), new Enum("FR1-ANT6", 6), new Enum("FR2-ANT1", 7), new Enum("FR2-ANT2", 8), new Enum("FR2-ANT3", 9), new Enum("FR2-ANT4", 10), new Enum("FR2-ANT5", 11), new Enum("FR2-ANT6", 12), new Enum("FR3-ANT1", 13), new Enum("FR3-ANT2", 14), new Enum("FR3-ANT3", 15), new Enum("FR3-ANT4", 16), new Enum("FR3-ANT5", 17), new Enum("FR3-ANT6", 18)});
      
      /**
       * Looks up by the exact string, case and hyphen included. For example, "FR3-ANT6" gives the
       * constant with code 18.
       */
      public static Enum forString(String s)
      {
        return (Enum)table.forString(s);
      }
      
      /**
       * Looks up by int code. For example, forInt(7) returns the FR2-ANT1 constant.
       */
      public static Enum forInt(int i)
      {
        return (Enum)table.forInt(i);
      }
      
      /**
       * The int passed here is what intValue() later returns, and it is the key that forInt uses.
       */
      private Enum(String s, int i)
      {
        super(s, i);
      }
      
      /**
       * Java serialization calls this after reading an Enum. It swaps the freshly read copy for
       * the table's instance with the same code, keeping one object per value.
       */
      private Object readResolve()
      {
        return forInt(intValue());
      }
      
      private static final long serialVersionUID = 1L;
    }
    
    public static final class Factory
    {
      /**
       * Builds a standalone FRAntId from obj through the type's own newValue, starting from a
       * given value rather than an empty one.
       */
      public static FRAntId newValue(Object obj)
      {
        return (FRAntId)FRAntId.type.newValue(obj);
      }
      
      /**
       * The option-free form passes null, which leaves the loader's default options in effect.
       */
      public static FRAntId newInstance()
      {
        return (FRAntId)XmlBeans.getContextTypeLoader().newInstance(FRAntId.type, null);
      }
      
      public static FRAntId newInstance(XmlOptions options)
      {
        return (FRAntId)XmlBeans.getContextTypeLoader().newInstance(FRAntId.type, options);
      }
      
      private Factory() {}
    }
  }
  
  public static final class Factory
  {
    public static FRAntIdDocument newInstance()
    {
      // Creates an empty document of this type through the context type loader. Null options mean
      // the loader's defaults.
      return (FRAntIdDocument)XmlBeans.getContextTypeLoader().newInstance(FRAntIdDocument.type, null);
    }
    
    public static FRAntIdDocument newInstance(XmlOptions options)
    {
      return (FRAntIdDocument)XmlBeans.getContextTypeLoader().newInstance(FRAntIdDocument.type, options);
    }
    
    /**
     * The parse methods come in pairs for each input source. The one-argument form passes null
     * options, and the other forwards the caller's. XML errors surface as XmlException, and the
     * File, URL, InputStream and Reader forms also declare IOException for reading.
     */
    public static FRAntIdDocument parse(String xmlAsString)
      throws XmlException
    {
      return (FRAntIdDocument)XmlBeans.getContextTypeLoader().parse(xmlAsString, FRAntIdDocument.type, null);
    }
    
    public static FRAntIdDocument parse(String xmlAsString, XmlOptions options)
      throws XmlException
    {
      return (FRAntIdDocument)XmlBeans.getContextTypeLoader().parse(xmlAsString, FRAntIdDocument.type, options);
    }
    
    public static FRAntIdDocument parse(File file)
      throws XmlException, IOException
    {
      return (FRAntIdDocument)XmlBeans.getContextTypeLoader().parse(file, FRAntIdDocument.type, null);
    }
    
    public static FRAntIdDocument parse(File file, XmlOptions options)
      throws XmlException, IOException
    {
      return (FRAntIdDocument)XmlBeans.getContextTypeLoader().parse(file, FRAntIdDocument.type, options);
    }
    
    public static FRAntIdDocument parse(URL u)
      throws XmlException, IOException
    {
      return (FRAntIdDocument)XmlBeans.getContextTypeLoader().parse(u, FRAntIdDocument.type, null);
    }
    
    public static FRAntIdDocument parse(URL u, XmlOptions options)
      throws XmlException, IOException
    {
      return (FRAntIdDocument)XmlBeans.getContextTypeLoader().parse(u, FRAntIdDocument.type, options);
    }
    
    public static FRAntIdDocument parse(InputStream is)
      throws XmlException, IOException
    {
      return (FRAntIdDocument)XmlBeans.getContextTypeLoader().parse(is, FRAntIdDocument.type, null);
    }
    
    public static FRAntIdDocument parse(InputStream is, XmlOptions options)
      throws XmlException, IOException
    {
      return (FRAntIdDocument)XmlBeans.getContextTypeLoader().parse(is, FRAntIdDocument.type, options);
    }
    
    public static FRAntIdDocument parse(Reader r)
      throws XmlException, IOException
    {
      return (FRAntIdDocument)XmlBeans.getContextTypeLoader().parse(r, FRAntIdDocument.type, null);
    }
    
    public static FRAntIdDocument parse(Reader r, XmlOptions options)
      throws XmlException, IOException
    {
      return (FRAntIdDocument)XmlBeans.getContextTypeLoader().parse(r, FRAntIdDocument.type, options);
    }
    
    /**
     * Reads from an already-open XMLStreamReader, so only XmlException is declared. The DOM Node
     * pair below does the same.
     */
    public static FRAntIdDocument parse(XMLStreamReader sr)
      throws XmlException
    {
      return (FRAntIdDocument)XmlBeans.getContextTypeLoader().parse(sr, FRAntIdDocument.type, null);
    }
    
    public static FRAntIdDocument parse(XMLStreamReader sr, XmlOptions options)
      throws XmlException
    {
      return (FRAntIdDocument)XmlBeans.getContextTypeLoader().parse(sr, FRAntIdDocument.type, options);
    }
    
    public static FRAntIdDocument parse(Node node)
      throws XmlException
    {
      return (FRAntIdDocument)XmlBeans.getContextTypeLoader().parse(node, FRAntIdDocument.type, null);
    }
    
    public static FRAntIdDocument parse(Node node, XmlOptions options)
      throws XmlException
    {
      return (FRAntIdDocument)XmlBeans.getContextTypeLoader().parse(node, FRAntIdDocument.type, options);
    }
    
    /**
     * XMLInputStream inputs also declare XMLStreamException, raised by that stream.
     */
    public static FRAntIdDocument parse(XMLInputStream xis)
      throws XmlException, XMLStreamException
    {
      return (FRAntIdDocument)XmlBeans.getContextTypeLoader().parse(xis, FRAntIdDocument.type, null);
    }
    
    public static FRAntIdDocument parse(XMLInputStream xis, XmlOptions options)
      throws XmlException, XMLStreamException
    {
      return (FRAntIdDocument)XmlBeans.getContextTypeLoader().parse(xis, FRAntIdDocument.type, options);
    }
    
    /**
     * Wraps xis so that the events read through it are checked against this document type. Options
     * are null or the caller's, as in the parse methods.
     */
    public static XMLInputStream newValidatingXMLInputStream(XMLInputStream xis)
      throws XmlException, XMLStreamException
    {
      return XmlBeans.getContextTypeLoader().newValidatingXMLInputStream(xis, FRAntIdDocument.type, null);
    }
    
    public static XMLInputStream newValidatingXMLInputStream(XMLInputStream xis, XmlOptions options)
      throws XmlException, XMLStreamException
    {
      return XmlBeans.getContextTypeLoader().newValidatingXMLInputStream(xis, FRAntIdDocument.type, options);
    }
    
    private Factory() {}
  }
}
