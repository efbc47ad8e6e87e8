/*
 * Models an XML string value limited to "0", "1" and "3", which code can handle either as text or
 * as a fixed enumeration. The nested Enum class keeps one table entry per allowed string, each
 * paired with an int code. The constants at the end expose those entries and codes, so callers can
 * compare with == or switch on intValue(). The Factory methods create or parse values by passing
 * the resolved type to XmlBeans, and enumValue and set move a value between its XML text and an
 * Enum entry.
 */
package com.nokia.em.bts.gui.flexi.commissioning.scf;

/**
 * An XML numberOfLines.
 *
 * This is a string type restricted to the enumerated values "0", "1" and "3".
 */
public interface NumberOfLines extends org.apache.xmlbeans.XmlString
{
  /**
   * Resolved when the interface is initialized, from the type system reachable through this
   * interface's class loader. The schema type it returns carries the three-value restriction that
   * validation checks.
   */
  public static final org.apache.xmlbeans.SchemaType type = (org.apache.xmlbeans.SchemaType)
      org.apache.xmlbeans.XmlBeans.typeSystemForClassLoader(NumberOfLines.class.getClassLoader(),
          "schemaorg_apache_xmlbeans.system.s6D0CC307021D0BECE9C0BEE8224F2DA8").resolveHandle("numberoflines7da6type");

  /**
   * For one of the three allowed strings, this returns the matching Enum entry, which can be
   * compared by identity with X_0, X_1 or X_3.
   */
  public org.apache.xmlbeans.StringEnumAbstractBase enumValue();

  /**
   * Stores the entry's string as the value's text; passing X_3, for example, makes the content
   * "3".
   */
  public void set(org.apache.xmlbeans.StringEnumAbstractBase e);

  /**
   * Holds only static creation and parsing helpers, including newValue, which the document
   * factories lack.
   */
  final class Factory
  {
    /**
     * Converts a plain Java object, such as the string "1" or an Enum entry, into a NumberOfLines
     * value. It calls the schema type directly rather than going through the context type loader.
     */
    public static com.nokia.em.bts.gui.flexi.commissioning.scf.NumberOfLines newValue(Object obj)
    {
      return (com.nokia.em.bts.gui.flexi.commissioning.scf.NumberOfLines) type.newValue(obj);
    }
    /**
     * Creates an empty value with the loader's default options.
     */
    public static com.nokia.em.bts.gui.flexi.commissioning.scf.NumberOfLines newInstance()
    {
      return (com.nokia.em.bts.gui.flexi.commissioning.scf.NumberOfLines) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().newInstance(type, null);
    }
    /**
     * Same as above, with the caller's options forwarded.
     */
    public static com.nokia.em.bts.gui.flexi.commissioning.scf.NumberOfLines newInstance(org.apache.xmlbeans.XmlOptions options)
    {
      return (com.nokia.em.bts.gui.flexi.commissioning.scf.NumberOfLines) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().newInstance(type, options);
    }
    /** @param xmlAsString the string value to parse */
    public static com.nokia.em.bts.gui.flexi.commissioning.scf.NumberOfLines parse(String xmlAsString)
        throws org.apache.xmlbeans.XmlException
    {
      // Expects XML text, not a bare enumeration string; use newValue to wrap a plain value such
      // as "3".
      return (com.nokia.em.bts.gui.flexi.commissioning.scf.NumberOfLines) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse(xmlAsString, type,
          null);
    }
    /** @param xmlAsString the string value to parse */
    public static com.nokia.em.bts.gui.flexi.commissioning.scf.NumberOfLines parse(String xmlAsString, org.apache.xmlbeans.XmlOptions options)
        throws org.apache.xmlbeans.XmlException
    {
      return (com.nokia.em.bts.gui.flexi.commissioning.scf.NumberOfLines) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse(xmlAsString, type,
          options);
    }
    /** @param file the file from which to load an xml document */
    public static com.nokia.em.bts.gui.flexi.commissioning.scf.NumberOfLines parse(java.io.File file)
        throws org.apache.xmlbeans.XmlException, java.io.IOException
    {
      // Parses a file; an IOException reports a failure to open or read it.
      return (com.nokia.em.bts.gui.flexi.commissioning.scf.NumberOfLines) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse(file, type, null);
    }
    public static com.nokia.em.bts.gui.flexi.commissioning.scf.NumberOfLines parse(java.io.File file, org.apache.xmlbeans.XmlOptions options)
        throws org.apache.xmlbeans.XmlException, java.io.IOException
    {
      return (com.nokia.em.bts.gui.flexi.commissioning.scf.NumberOfLines) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse(file, type,
          options);
    }
    /** @param u the URL from which to load an xml document */
    public static com.nokia.em.bts.gui.flexi.commissioning.scf.NumberOfLines parse(java.net.URL u)
        throws org.apache.xmlbeans.XmlException, java.io.IOException
    {
      // Loads from a URL opened by the loader, so access failures arrive as IOException.
      return (com.nokia.em.bts.gui.flexi.commissioning.scf.NumberOfLines) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse(u, type, null);
    }
    public static com.nokia.em.bts.gui.flexi.commissioning.scf.NumberOfLines parse(java.net.URL u, org.apache.xmlbeans.XmlOptions options)
        throws org.apache.xmlbeans.XmlException, java.io.IOException
    {
      return (com.nokia.em.bts.gui.flexi.commissioning.scf.NumberOfLines) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse(u, type, options);
    }
    /** @param is the InputStream from which to load an xml document */
    public static com.nokia.em.bts.gui.flexi.commissioning.scf.NumberOfLines parse(java.io.InputStream is)
        throws org.apache.xmlbeans.XmlException, java.io.IOException
    {
      // Parses bytes, leaving encoding detection to the XML parser.
      return (com.nokia.em.bts.gui.flexi.commissioning.scf.NumberOfLines) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse(is, type, null);
    }
    public static com.nokia.em.bts.gui.flexi.commissioning.scf.NumberOfLines parse(java.io.InputStream is, org.apache.xmlbeans.XmlOptions options)
        throws org.apache.xmlbeans.XmlException, java.io.IOException
    {
      return (com.nokia.em.bts.gui.flexi.commissioning.scf.NumberOfLines) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse(is, type, options);
    }
    /** @param r the Reader from which to load an xml document */
    public static com.nokia.em.bts.gui.flexi.commissioning.scf.NumberOfLines parse(java.io.Reader r)
        throws org.apache.xmlbeans.XmlException, java.io.IOException
    {
      // Parses characters that the Reader has already decoded.
      return (com.nokia.em.bts.gui.flexi.commissioning.scf.NumberOfLines) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse(r, type, null);
    }
    public static com.nokia.em.bts.gui.flexi.commissioning.scf.NumberOfLines parse(java.io.Reader r, org.apache.xmlbeans.XmlOptions options)
        throws org.apache.xmlbeans.XmlException, java.io.IOException
    {
      return (com.nokia.em.bts.gui.flexi.commissioning.scf.NumberOfLines) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse(r, type, options);
    }
    /** @param sr the XMLStreamReader from which to load an xml document */
    public static com.nokia.em.bts.gui.flexi.commissioning.scf.NumberOfLines parse(javax.xml.stream.XMLStreamReader sr)
        throws org.apache.xmlbeans.XmlException
    {
      // Builds from a StAX reader and declares no IOException.
      return (com.nokia.em.bts.gui.flexi.commissioning.scf.NumberOfLines) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse(sr, type, null);
    }
    public static com.nokia.em.bts.gui.flexi.commissioning.scf.NumberOfLines parse(javax.xml.stream.XMLStreamReader sr,
        org.apache.xmlbeans.XmlOptions options) throws org.apache.xmlbeans.XmlException
    {
      return (com.nokia.em.bts.gui.flexi.commissioning.scf.NumberOfLines) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse(sr, type,
          options);
    }
    /** @param node the Node from which to load an xml document */
    public static com.nokia.em.bts.gui.flexi.commissioning.scf.NumberOfLines parse(org.w3c.dom.Node node) throws org.apache.xmlbeans.XmlException
    {
      // Turns an existing DOM node into this typed value.
      return (com.nokia.em.bts.gui.flexi.commissioning.scf.NumberOfLines) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse(node, type, null);
    }
    public static com.nokia.em.bts.gui.flexi.commissioning.scf.NumberOfLines parse(org.w3c.dom.Node node, org.apache.xmlbeans.XmlOptions options)
        throws org.apache.xmlbeans.XmlException
    {
      return (com.nokia.em.bts.gui.flexi.commissioning.scf.NumberOfLines) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse(node, type,
          options);
    }
    /**
     * Parses from the XmlBeans XMLInputStream API, which adds XMLStreamException alongside
     * XmlException.
     */
    public static com.nokia.em.bts.gui.flexi.commissioning.scf.NumberOfLines parse(org.apache.xmlbeans.xml.stream.XMLInputStream xis)
        throws org.apache.xmlbeans.XmlException, org.apache.xmlbeans.xml.stream.XMLStreamException
    {
      return (com.nokia.em.bts.gui.flexi.commissioning.scf.NumberOfLines) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse(xis, type,
          null);
    }
    public static com.nokia.em.bts.gui.flexi.commissioning.scf.NumberOfLines parse(org.apache.xmlbeans.xml.stream.XMLInputStream xis,
        org.apache.xmlbeans.XmlOptions options) throws org.apache.xmlbeans.XmlException, org.apache.xmlbeans.xml.stream.XMLStreamException
    {
      return (com.nokia.em.bts.gui.flexi.commissioning.scf.NumberOfLines) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse(xis, type,
          options);
    }
    /**
     * Returns a stream that validates its events against this type instead of building a value.
     */
    public static org.apache.xmlbeans.xml.stream.XMLInputStream newValidatingXMLInputStream(org.apache.xmlbeans.xml.stream.XMLInputStream xis)
        throws org.apache.xmlbeans.XmlException, org.apache.xmlbeans.xml.stream.XMLStreamException
    {
      return org.apache.xmlbeans.XmlBeans.getContextTypeLoader().newValidatingXMLInputStream(xis, type, null);
    }
    public static org.apache.xmlbeans.xml.stream.XMLInputStream newValidatingXMLInputStream(org.apache.xmlbeans.xml.stream.XMLInputStream xis,
        org.apache.xmlbeans.XmlOptions options) throws org.apache.xmlbeans.XmlException, org.apache.xmlbeans.xml.stream.XMLStreamException
    {
      return org.apache.xmlbeans.XmlBeans.getContextTypeLoader().newValidatingXMLInputStream(xis, type, options);
    }
    /**
     * Static-only class, so the private constructor keeps it from being instantiated.
     */
    private Factory() {
    } // No instance of this class allowed
  }

  /**
   * The private constructor limits instances to the three built into table, and readResolve keeps
   * it that way after deserialization. Because of this, entries can be compared with ==.
   */
  public final static class Enum extends org.apache.xmlbeans.StringEnumAbstractBase
  {
    /**
     * Enumeration value "0"
     */
    static final int INT_X_0 = 1;
    /**
     * Enumeration value "1"
     */
    static final int INT_X_1 = 2;
    /**
     * Enumeration value "3"
     */
    static final int INT_X_3 = 3;
    /**
     * Builds one entry per allowed string, each with a code counted from 1 rather than the numeric
     * text: "0" gets 1, "1" gets 2 and "3" gets 3. So forString("1").intValue() is 2, not 1.
     */
    public static final org.apache.xmlbeans.StringEnumAbstractBase.Table table = new org.apache.xmlbeans.StringEnumAbstractBase.Table(new Enum[] { new Enum(
        "0", Enum.INT_X_0), new Enum("1", Enum.INT_X_1), new Enum("3", Enum.INT_X_3), });
    /**
     * Fixes the serialization version identifier, so it does not depend on a value computed from
     * the class structure.
     */
    private static final long serialVersionUID = 1L;

    /**
     * Looks up the entry whose string matches exactly; only "0", "1" and "3" are in the table.
     */
    public static Enum forString(String s)
    {
      return (Enum) table.forString(s);
    }

    /**
     * Looks up by code, the inverse of intValue(). For example, forInt(3) returns the "3" entry
     * and forInt(1) returns the "0" entry.
     */
    public static Enum forInt(int i)
    {
      return (Enum) table.forInt(i);
    }

    /**
     * Private, so the only entries that exist are the ones created for table.
     */
    private Enum(String s, int i)
    {
      // Hands the string and code to the base class, which supplies toString() and intValue() from
      // them.
      super(s, i);
    }

    /**
     * Java serialization calls this after reading an Enum. Returning the table entry with the same
     * code replaces the freshly read copy, so == comparisons with X_0, X_1 and X_3 still hold.
     */
    private Object readResolve()
    {
      return forInt(intValue());
    }
  }

  /**
   * Taken from the table by string, so these are the very objects that forString and forInt
   * return. Evaluating the first of them runs Enum's static setup, which builds the table.
   */
  public static final Enum X_0 = Enum.forString("0");
  public static final Enum X_1 = Enum.forString("1");
  public static final Enum X_3 = Enum.forString("3");
  /**
   * These mirror the Enum codes, so a switch on enumValue().intValue() can use them as case
   * labels. INT_X_0 is 1 and matches the "0" entry, not the number zero.
   */
  public static final int INT_X_0 = 1;
  public static final int INT_X_1 = 2;
  public static final int INT_X_3 = 3;
}
