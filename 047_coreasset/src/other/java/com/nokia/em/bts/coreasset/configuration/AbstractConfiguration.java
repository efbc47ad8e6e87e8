package com.nokia.em.bts.coreasset.configuration;

import java.util.HashMap;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.Map;
import java.util.Vector;

import javax.xml.parsers.DocumentBuilderFactory;

import org.apache.log4j.Logger;
import org.w3c.dom.DOMException;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;

import com.nokia.em.bts.rp.master.RatType;
import com.nokia.em.bts.rp.master.connection.BtsConnection;
import com.nokia.em.bts.rp.master.tool.XmlUtil;
import com.nokia.em.poseidon.util.FloatUtil;

/**
 * The class that contains all the usable dynamic code to convert a data object to xml and to notify the change listeners.
 * 
 */

public abstract class AbstractConfiguration implements Configuration
{



  public static final String keyP;
  public static final String keyQ;
  public static final String keyR;
  public static final String keyS;
  public static final String keyT;
  public static final String keyU;
  public static final String keyV;
  public static final String keyW;
  public static final String keyX;
  public static final String keyY;

  protected static final String tagB;
  private final Vector<ConfigurationListener> listeners;
  protected Map<String, String> values;
  protected final ConfigurationOwner connectionProvider;

  protected RatType ratType;

  private int priority;

  private int typeCode;

  /**
   * Instantiates a new abstract configuration.
   * 
   * @param configurationOwner
   *          the configuration owner
   * @param typeCode
   *          the type code
   * @param priority
   *          the priority
   */
  public AbstractConfiguration(ConfigurationOwner configurationOwner, int typeCode, int priority)
  {
    values = new HashMap<String, String>();
    btsConnection = configurationOwner != null ? configurationOwner.getBTSConnection() : null;
    this.typeCode = typeCode;
    this.priority = priority;
    listeners = new Vector<ConfigurationListener>(10);
    connectionProvider = configurationOwner;
    values = new Hashtable<String, String>(10);
  }

  /**
   * Returns change listeners.
   * 
   * @return the listeners
   */
  @Override
  public final Vector<ConfigurationListener> getListeners()
  {
    return this.listeners;
  }

  @Override
  public Iterator<String> keyIterator()
  {
    return values.keySet().iterator();
  }

  @Override
  public String getValue(String key)
  {
    return values.get(key);
  }
  
  /**
   * Creates a string - string map containing all values stored set (values from the underlying
   * object).
   * 
   * @return the values
   */
  @Override
  public Map<String, String> getValues()
  {
    return new HashMap<String, String>(values);
  }

  /**
   * Set one value and notify listeners.
   * 
   * @param key
   *          the key
   * @param value
   *          the value
   */
  @Override
  public void setValue(String key, String value)
  {
    if (!isEditable())
      throw new UnsupportedOperationException(strings[13]);
    values.put(key, value);
    notifyListeners();
  }

  /**
   * Set all values and notify listeners.
   * 
   * @param valueSet
   *          a string - string map containing all values. This can be obtained with getValues()
   */
  @Override
  public void setValues(Map<String, String> valueSet)
  {
    if (!isEditable())
      throw new UnsupportedOperationException(strings[16]);
    replaceValues(valueSet);
    notifyListeners();
  }

  /**
   * Replace values.
   * 
   * @param valueSet
   *          the value set
   */
  protected void replaceValues(Map<String, String> valueSet)
  {
    values = valueSet;
  }

  /**
   * Put values and do not notify listeners.
   * 
   * @param valueSet
   *          a string - string map containing all values. This can be obtained with getValues()
   */
  @Override
  public void putAllValues(Map<String, String> valueSet)
  {
    values.putAll(valueSet);
  }

  /**
   * BTS connection associated with this configuration.
   */
  protected final BtsConnection btsConnection;

  private boolean editable = false;

  /**
   * Flag to indicate if the configuration data object can be changed.
   * 
   * @return the editable
   */
  @Override
  public boolean isEditable()
  {
    return editable;
  }

  /**
   * Flag to indicate if the configuration data object can be changed.
   * 
   * @param editable
   *          the editable to set
   */
  protected void setEditable(boolean editable)
  {
    this.editable = editable;
  }

  /**
   * Change the BTS's configuration according to this object's data.
   * 
   * @param asset
   *          the asset
   */
  abstract void applyConfiguration(Configuration asset);

  /**
   * Encode the underlying data as xml and return it in a string.
   * 
   * @return the string
   */
  @Override
  public String toXmlString()
  {
    String result = "";
    try
    {
      result = XmlUtil.nodeToString(this.buildXmlNode(DocumentBuilderFactory.newInstance().newDocumentBuilder().newDocument()));
    }
    catch (Exception ex)
    {
      log.error(strings[11], ex);
    }
    return result;
  }

  /**
   * Build the root node of this object and add one child element per stored value.
   * 
   * @param document
   *          the document
   * @return the root node
   */
  private Node buildXmlNode(Document document)
  {
    Node node = createRootNode(document);
    if (values.size() <= 0 || node == null)
    {
      return node;
    }
    Iterator<String> keys = keyIterator();
    while (keys.hasNext())
    {
      String key = keys.next();
      String value = getValue(key);
      try
      {
        node.appendChild(buildElement(document, key, value));
      }
      catch (DOMException ex)
      {
        log.debug(strings[15] + key + strings[14] + value, ex);
      }
    }
    return node;
  }

  /**
   * Sets the object's rat type.
   * 
   * @param ratType
   *          the rat type
   */
  public final void setRatType(RatType ratType)
  {
    if (!isEditable())
      throw new UnsupportedOperationException(strings[17]);
    assignRatType(ratType);
  }

  /**
   * Assign a rat type to this object. Package access members can use this method.
   * 
   * @param ratType
   *          the rat type
   */
  protected final void assignRatType(RatType ratType)
  {
    this.ratType = ratType;
  }

  /**
   * Gets the object's rat type.
   * 
   * @return the rat type
   */
  @Override
  public final RatType getRatType()
  {
    return ratType;
  }

  /**
   * The logger.
   */
  private org.apache.log4j.Logger log = Logger.getLogger(this.getClass());

  private static final String[] strings;

  static
  {
    tagB = decode("");
    keyX = decode("");
    keyU = decode("");
    keyS = decode("");
    keyQ = decode("");
    keyT = decode("");
    keyR = decode("");
    keyV = decode("");
    keyP = decode("");
    keyW = decode("");
    keyY = decode("");
    String[] encoded = { "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "",
        "", "" };
    String[] decoded = new String[26];
    for (int index = 0; index < decoded.length; index++)
    {
      decoded[index] = decode(encoded[index]);
    }
    strings = decoded;
  }

  /**
   * Decodes a protected string constant.
   * 
   * @param encoded
   *          the encoded text
   * @return the decoded text
   */
  private static String decode(String encoded)
  {
    char[] charArray = encoded.toCharArray();
    for (int index = 0; index < charArray.length; index++)
    {
      int key;
      switch (index % 5)
      {
        case 0:
          key = 22;
          break;
        case 1:
          key = 77;
          break;
        case 2:
          key = 80;
          break;
        case 3:
          key = 84;
          break;
        default:
          key = 20;
          break;
      }
      charArray[index] = (char) (charArray[index] ^ key);
    }
    return new String(charArray).intern();
  }

  public static int stopFlag = 0;

  @Override
  public abstract Object getData();

 
  /**
   * Create the root node of this object's xml representation.
   * 
   * @param document
   *          the document
   * @return the root node
   */
  protected abstract Node createRootNode(Document document);

  /**
   * Method describeCode.
   * 
   * @param statusCodeS
   *          the status code
   * @return String
   */
  protected static String describeCode(int statusCodeS)
  {
    switch (statusCodeS)
    {
      case 78:
        return strings[2];
      case 10:
        return strings[1];
      case 4:
        return strings[10];
      case 12:
        return strings[6];
      case 13:
        return strings[9];
      case 5:
        return strings[7];
      case 14:
        return strings[3];
      case 11:
        return strings[0];
      case 48:
        return strings[8];
      case 3:
        return strings[4];
    }

    return strings[5];
  }

  /**
   * Build an xml element containing the string encoded data.
   * 
   * @param document
   *          the document
   * @param tag
   *          the tag
   * @param data
   *          the data
   * @return the element
   */
  protected final Element buildElement(Document document, final String tag, final Object data)
  {
    Element element = document.createElement(tag);
    if (data instanceof String)
    {
      String text = (String) data;
      if (!strings[12].equals(text))
      {
        element.appendChild(document.createTextNode(text));
      }
    }
    else if (data instanceof Integer)
    {
      Integer value = (Integer) data;
      if (value.intValue() != -1)
      {
        element.appendChild(document.createTextNode(value.toString()));
      }
    }
    else
    {
      if (data instanceof Float)
      {
        Float value = (Float) data;
        if (FloatUtil.isDifferent((value).floatValue(), -1.0))
        {
          element.appendChild(document.createTextNode(value.toString()));
        }
      }
      else
      {
        if (data instanceof Long)
        {
          Long value = (Long) data;
          if (value.longValue() != -1)
          {
            element.appendChild(document.createTextNode(value.toString()));
          }
        }
        else
        {
          element.appendChild(document.createTextNode(""));
        }
      }
    }
    return element;
  }

  /**
   * Inform registered listeners about configuration change. This method uses a clone of the listener list to avoid
   * synchronization conflicts when a listener is added or removed while the objects data are changed and the listeners
   * are notified in herm.
   */
  @Override
  public final void notifyListeners()
  {
    Vector<ConfigurationListener> listenerList;
    synchronized (this)
    {
      listenerList = (Vector<ConfigurationListener>) getListeners().clone();
    }
    if (listenerList.size() > 0)
    {
      int loopIndex = 0;
      do
      {
        if (loopIndex >= listenerList.size())
          break;
        ConfigurationListener listener = (ConfigurationListener) listenerList.elementAt(loopIndex);
        try
        {
          listener.configurationChanged(this);
        }
        catch (Exception ex)
        {
          log.error(strings[24], ex);
        }
        loopIndex++;
      }
      while (stopFlag == 0);
    }
  }

  /**
   * Inform listeners about a reset.
   */
  @Override
  public final void notifyReset()
  {
    Vector<ConfigurationListener> listenerList;
    synchronized (this)
    {

      listenerList = (Vector<ConfigurationListener>) getListeners().clone();
    }
    if (listenerList.size() > 0)
    {
      int loopIndex = 0;
      do
      {
        if (loopIndex >= listenerList.size())
          break;
        ConfigurationListener listener = (ConfigurationListener) listenerList.elementAt(loopIndex);
        try
        {
          listener.configurationReset();
        }
        catch (Exception ex)
        {
          log.error(strings[22], ex);
        }
        loopIndex++;
      }
      while (stopFlag == 0);
    }
  }

  /**
   * Inform listeners about the removal of an item.
   * 
   * @param key
   *          the key
   * @param status
   *          the status
   */
  @Override
  public final void notifyRemoved(int key, int status)
  {
    Vector<ConfigurationListener> listenerList;
    synchronized (this)
    {
      listenerList = (Vector<ConfigurationListener>) getListeners().clone();
    }
    if (listenerList.size() > 0)
    {
      int loopIndex = 0;
      do
      {
        if (loopIndex >= listenerList.size())
          break;
        ConfigurationListener listener = (ConfigurationListener) listenerList.elementAt(loopIndex);
        try
        {
          listener.itemRemoved(key, status);
        }
        catch (Exception ex)
        {
          log.error(strings[23], ex);
        }
        loopIndex++;
      }
      while (stopFlag == 0);
    }
  }

  /**
   * Inform listeners about the update of an item.
   * 
   * @param id
   *          the id
   * @param typeCode
   *          the type code
   */
  @Override
  public final void notifyUpdated(int id, int typeCode)
  {
    Vector<ConfigurationListener> listenerList;
    synchronized (this)
    {
      listenerList = (Vector<ConfigurationListener>) getListeners().clone();
    }
    if (listenerList.size() > 0)
    {
      int loopIndex = 0;
      do
      {
        if (loopIndex >= listenerList.size())
          break;
        ConfigurationListener listener = (ConfigurationListener) listenerList.elementAt(loopIndex);
        try
        {
          listener.itemUpdated(id, typeCode);
        }
        catch (Exception ex)
        {
          log.error(strings[21], ex);
        }
        loopIndex++;
      }
      while (stopFlag == 0);
    }
  }

  @Override
  public final synchronized void addListener(ConfigurationListener newListener)
  {
    if (newListener != null)
    {
      if (listeners.contains(newListener))
      {
        // listener is already on the list. just return.
        log.debug(strings[19]);
        return;
      }
      listeners.addElement(newListener);
      log.trace(strings[18] + listeners.size() + strings[20]);
    }
  }

  @Override
  public final synchronized void removeListener(ConfigurationListener oldListener)
  {
    if (oldListener != null)
    {
      listeners.removeElement(oldListener);
    }
  }

  @Override
  public final int getPriority()
  {
    return priority;
  }

  @Override
  public final void setPriority(int priority)
  {
    this.priority = priority;
  }

  @Override
  public final int getTypeCode()
  {
    return typeCode;
  }

  protected void setTypeCode(int typeCode)
  {
    this.typeCode = typeCode;
  }

  @Override
  final public void setTypeCodeChecked(int typeCode)
  {
    if (!isEditable())
      throw new UnsupportedOperationException(strings[25]);
    setTypeCode(typeCode);
  }

  @Override
  public void clearListeners()
  {
    listeners.clear();
  }

}
