package com.nokia.em.bts.gui.flexi.commissioning.scf;

/**
 * An XML module(@http://nokia.com/em/bts/gui/flexi/commissioning/scf).
 *
 * This is a string type restricted to the enumerated values "FSM1", "FR1", "FR2" and "FR3": the
 * module that a location or line belongs to.
 */
public interface Module extends org.apache.xmlbeans.XmlString
{
  /**
   * The schema type is looked up once, when the interface is first loaded, from the type system
   * that this interface's class loader can see. Every Factory method below creates or parses
   * against it, so if the handle cannot be resolved, none of them can work.
   */
  public static final org.apache.xmlbeans.SchemaType type = (org.apache.xmlbeans.SchemaType)
      org.apache.xmlbeans.XmlBeans.typeSystemForClassLoader(Module.class.getClassLoader(),
          "schemaorg_apache_xmlbeans.system.s6D0CC307021D0BECE9C0BEE8224F2DA8").resolveHandle("module5137type");

  /**
   * Returns the shared Enum for the current string content. Compare it with FSM_1, FR_1, FR_2 or FR_3,
   * or switch on its intValue() using the INT_ codes.
   */
  public org.apache.xmlbeans.StringEnumAbstractBase enumValue();

  /**
   * Sets the element text to the string of the given enum value.
   */
  public void set(org.apache.xmlbeans.StringEnumAbstractBase e);

  final class Factory
  {
    /**
     * Builds a value of this type from a Java object through the schema type itself, without the
     * context type loader.
     */
    public static com.nokia.em.bts.gui.flexi.commissioning.scf.Module newValue(Object obj)
    {
      return (com.nokia.em.bts.gui.flexi.commissioning.scf.Module) type.newValue(obj);
    }
    public static com.nokia.em.bts.gui.flexi.commissioning.scf.Module newInstance()
    {
      return (com.nokia.em.bts.gui.flexi.commissioning.scf.Module) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().newInstance(type, null);
    }
    public static com.nokia.em.bts.gui.flexi.commissioning.scf.Module newInstance(org.apache.xmlbeans.XmlOptions options)
    {
      return (com.nokia.em.bts.gui.flexi.commissioning.scf.Module) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().newInstance(type, options);
    }
    /** @param xmlAsString the string value to parse */
    public static com.nokia.em.bts.gui.flexi.commissioning.scf.Module parse(String xmlAsString)
        throws org.apache.xmlbeans.XmlException
    {
      // Parsing is checked against this type, and the result is cast to Module. A null
      // options argument means the loader's default options.
      return (com.nokia.em.bts.gui.flexi.commissioning.scf.Module) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse(xmlAsString, type,
          null);
    }
    /** @param xmlAsString the string value to parse */
    public static com.nokia.em.bts.gui.flexi.commissioning.scf.Module parse(String xmlAsString, org.apache.xmlbeans.XmlOptions options)
        throws org.apache.xmlbeans.XmlException
    {
      return (com.nokia.em.bts.gui.flexi.commissioning.scf.Module) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse(xmlAsString, type,
          options);
    }
    /** @param file the file from which to load an xml document */
    public static com.nokia.em.bts.gui.flexi.commissioning.scf.Module parse(java.io.File file)
        throws org.apache.xmlbeans.XmlException, java.io.IOException
    {
      return (com.nokia.em.bts.gui.flexi.commissioning.scf.Module) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse(file, type, null);
    }
    public static com.nokia.em.bts.gui.flexi.commissioning.scf.Module parse(java.io.File file, org.apache.xmlbeans.XmlOptions options)
        throws org.apache.xmlbeans.XmlException, java.io.IOException
    {
      return (com.nokia.em.bts.gui.flexi.commissioning.scf.Module) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse(file, type,
          options);
    }
    /** @param u the URL from which to load an xml document */
    public static com.nokia.em.bts.gui.flexi.commissioning.scf.Module parse(java.net.URL u)
        throws org.apache.xmlbeans.XmlException, java.io.IOException
    {
      return (com.nokia.em.bts.gui.flexi.commissioning.scf.Module) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse(u, type, null);
    }
    public static com.nokia.em.bts.gui.flexi.commissioning.scf.Module parse(java.net.URL u, org.apache.xmlbeans.XmlOptions options)
        throws org.apache.xmlbeans.XmlException, java.io.IOException
    {
      return (com.nokia.em.bts.gui.flexi.commissioning.scf.Module) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse(u, type, options);
    }
    /** @param is the InputStream from which to load an xml document */
    public static com.nokia.em.bts.gui.flexi.commissioning.scf.Module parse(java.io.InputStream is)
        throws org.apache.xmlbeans.XmlException, java.io.IOException
    {
      return (com.nokia.em.bts.gui.flexi.commissioning.scf.Module) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse(is, type, null);
    }
    public static com.nokia.em.bts.gui.flexi.commissioning.scf.Module parse(java.io.InputStream is, org.apache.xmlbeans.XmlOptions options)
        throws org.apache.xmlbeans.XmlException, java.io.IOException
    {
      return (com.nokia.em.bts.gui.flexi.commissioning.scf.Module) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse(is, type, options);
    }
    /** @param r the Reader from which to load an xml document */
    public static com.nokia.em.bts.gui.flexi.commissioning.scf.Module parse(java.io.Reader r)
        throws org.apache.xmlbeans.XmlException, java.io.IOException
    {
      return (com.nokia.em.bts.gui.flexi.commissioning.scf.Module) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse(r, type, null);
    }
    public static com.nokia.em.bts.gui.flexi.commissioning.scf.Module parse(java.io.Reader r, org.apache.xmlbeans.XmlOptions options)
        throws org.apache.xmlbeans.XmlException, java.io.IOException
    {
      return (com.nokia.em.bts.gui.flexi.commissioning.scf.Module) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse(r, type, options);
    }
    /** @param sr the XMLStreamReader from which to load an xml document */
    public static com.nokia.em.bts.gui.flexi.commissioning.scf.Module parse(javax.xml.stream.XMLStreamReader sr)
        throws org.apache.xmlbeans.XmlException
    {
      return (com.nokia.em.bts.gui.flexi.commissioning.scf.Module) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse(sr, type, null);
    }
    public static com.nokia.em.bts.gui.flexi.commissioning.scf.Module parse(javax.xml.stream.XMLStreamReader sr,
        org.apache.xmlbeans.XmlOptions options) throws org.apache.xmlbeans.XmlException
    {
      return (com.nokia.em.bts.gui.flexi.commissioning.scf.Module) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse(sr, type,
          options);
    }
    /** @param node the Node from which to load an xml document */
    public static com.nokia.em.bts.gui.flexi.commissioning.scf.Module parse(org.w3c.dom.Node node) throws org.apache.xmlbeans.XmlException
    {
      return (com.nokia.em.bts.gui.flexi.commissioning.scf.Module) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse(node, type, null);
    }
    public static com.nokia.em.bts.gui.flexi.commissioning.scf.Module parse(org.w3c.dom.Node node, org.apache.xmlbeans.XmlOptions options)
        throws org.apache.xmlbeans.XmlException
    {
      return (com.nokia.em.bts.gui.flexi.commissioning.scf.Module) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse(node, type,
          options);
    }
    public static com.nokia.em.bts.gui.flexi.commissioning.scf.Module parse(org.apache.xmlbeans.xml.stream.XMLInputStream xis)
        throws org.apache.xmlbeans.XmlException, org.apache.xmlbeans.xml.stream.XMLStreamException
    {
      return (com.nokia.em.bts.gui.flexi.commissioning.scf.Module) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse(xis, type,
          null);
    }
    public static com.nokia.em.bts.gui.flexi.commissioning.scf.Module parse(org.apache.xmlbeans.xml.stream.XMLInputStream xis,
        org.apache.xmlbeans.XmlOptions options) throws org.apache.xmlbeans.XmlException, org.apache.xmlbeans.xml.stream.XMLStreamException
    {
      return (com.nokia.em.bts.gui.flexi.commissioning.scf.Module) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse(xis, type,
          options);
    }
    /**
     * Wraps the stream so that it is checked against this type while it is read.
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
    private Factory() {
    } // No instance of this class allowed
  }

  /**
   * Typed constants for the enumerated string values. Codes start at 1 and follow table order:
   * FSM1 is 1 and FR3 is 4.
   */
  public final static class Enum extends org.apache.xmlbeans.StringEnumAbstractBase
  {
    static final int INT_FSM_1 = 1;
    static final int INT_FR_1 = 2;
    static final int INT_FR_2 = 3;
    static final int INT_FR_3 = 4;
    public static final org.apache.xmlbeans.StringEnumAbstractBase.Table table = new org.apache.xmlbeans.StringEnumAbstractBase.Table(new Enum[] {
        new Enum("FSM1", Enum.INT_FSM_1), new Enum("FR1", Enum.INT_FR_1), new Enum("FR2", Enum.INT_FR_2),
        new Enum("FR3", Enum.INT_FR_3), });
    private static final long serialVersionUID = 1L;

    public static Enum forString(String s)
    {
      return (Enum) table.forString(s);
    }

    public static Enum forInt(int i)
    {
      return (Enum) table.forInt(i);
    }

    private Enum(String s, int i)
    {
      super(s, i);
    }

    /**
     * Resolves a deserialized copy to the shared instance held in the table.
     */
    private Object readResolve()
    {
      return forInt(intValue());
    }
  }

  public static final Enum FSM_1 = Enum.forString("FSM1");
  public static final Enum FR_1 = Enum.forString("FR1");
  public static final Enum FR_2 = Enum.forString("FR2");
  public static final Enum FR_3 = Enum.forString("FR3");
  public static final int INT_FSM_1 = Enum.INT_FSM_1;
  public static final int INT_FR_1 = Enum.INT_FR_1;
  public static final int INT_FR_2 = Enum.INT_FR_2;
  public static final int INT_FR_3 = Enum.INT_FR_3;
}
