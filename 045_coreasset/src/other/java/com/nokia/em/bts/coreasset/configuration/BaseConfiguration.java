package com.nokia.em.bts.coreasset.configuration;

import java.util.HashMap;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.Map;
import java.util.Vector;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;

import org.apache.log4j.Logger;
import org.w3c.dom.DOMException;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;

import com.nokia.em.bts.rp.master.RatType;
import com.nokia.em.bts.rp.master.connection.BtsConnection;
import com.nokia.em.bts.rp.master.tool.NodeTools;
import com.nokia.em.poseidon.util.FloatUtil;

/**
 * Base class of configurations.
 * Encapsulates the BTS connection, getting and setting
 * parameters and notifying listeners.
 *
 * By default, a configuration does not have any parameters.
 */
public abstract class BaseConfiguration implements ConfigVisitor
{
  private Logger log = Logger.getLogger(getClass());
  protected final ConfigOwner source;
  private int mode;
  private int level;
  protected final BtsConnection connection;
  private final Vector<ConfigurationListener> listeners;
  protected Map<String,String> params = new HashMap<String,String>();
  private boolean writable = false;
  protected RatType ratType;

  public BaseConfiguration(ConfigOwner source, int mode, int level)
  {
    if(source != null) connection = source.getBTSConnection();
    else connection = null;

    this.mode = mode;
    this.level = level;

    listeners = new Vector<ConfigurationListener>(10);
    this.source = source;
    params = new Hashtable<String,String>(10);
  }

  /**
   * Returns a list of configuration listeners.
   * 
   * @return a list of listeners, never <code>null</code>
   */
  @Override
  public final Vector<ConfigurationListener> getListeners()
  {
    return(listeners);
  }


  /**
   * Gets all parameter keys for this configuration.
   *
   * @return iterator of parameter key strings.
   *         Never <code>null</code>.
   */
  @Override
  public Iterator<String> getKeys()
  {
    return(params.keySet().iterator());
  }


  /**
   * Gets the parameter value associated with key.
   *
   * @param key
   *   parameter key.
   * @return parameter value. <code>null</code>, if
   *   all parameters are unset or key is unknown for this
   *   configuration.
   */
  @Override
  public String getParam(String key)
  {
    return(params.get(key));
  }


  /**
   * Copies parameters of this configuration.
   *
   * @return A Map which refers to same String objects as
   *         this configuration.
   */
  @Override
  public Map<String,String> copyParams()
  {
    return(new HashMap<String,String>(params));
  }


  /**
   * Replaces the parameters without notifications.
   *
   * @param newParams
   *   new parameters. Must not be <code>null</code>.
   */
  protected void replaceParams(Map<String,String> newParams)
  {
    this.params = newParams;
  }


  /**
   * Sets a parameter and notifies the listeners.
   * Fails on a read-only configuration.
   *
   * @param key
   * @param value
   */
  @Override
  public void setParam(String key, String value)
  {
    if(!isWritable()) throw new UnsupportedOperationException(
      messages[2]
    );

    params.put(key, value);
    notifyListeners();
  }


  /**
   * Replaces the parameters and notifies the listeners.
   * Fails on a read-only configuration.
   *
   * @param newParams
   *   new parameters. Must not be <code>null</code>.
   */
  @Override
  public void setParams(Map<String,String> newParams)
  {
    if(!isWritable()) throw new UnsupportedOperationException(
      messages[25]
    );

    replaceParams(newParams);
    notifyListeners();
  }


  /**
   * Adds new parameters to this configuration without
   * notifications.
   *
   * @param newParams
   *   new parameters. Must not be <code>null</code>.
   */
  @Override
  public void addParams(Map<String,String> newParams)
  {
    params.putAll(newParams);
  }


  /**
   * Checks if this configuration is writable.
   *
   * @return  <code>true</code> if this configuration
   *          is a writable, <code>false</code> means
   *          this is a read-only configuration.
   */
  @Override
  public boolean isWritable()
  {
    return(writable);
  }


  /**
   * Sets writability.
   *
   * @param writable   <code>true</code> if config is writable.
   *                   <code>false</code> if config is read-only.
   */
  protected void setWritable(boolean writable)
  {
    this.writable = writable;
  }


  /**
   * Gets config value.
   * 
   * @return the config value
   */
  @Override
  public abstract Object getValue(); 


  abstract void applyTo(ConfigVisitor visitor);


  /**
   * Creates the node of this configuration with a child
   * element for each parameter.
   */
  private Node buildNode(final Document doc)
  {
    final Node node = createNode(doc);

    if(params.size() > 0 && node != null) {
      final Iterator<String> keys = getKeys();
      String key, value;
      Element n;

      while(keys.hasNext()) {
        key = keys.next();
        value = getParam(key);

        try {
          n = createChild(doc, key, value);
          node.appendChild(n);
        }
        catch(final DOMException e) {
          log.debug(messages[9] + key + messages[8] + value, e);
        }
      }
    }

    return(node);
  }


  /**
   * Gives this configuration as XML text.
   *
   * @return the XML text, empty if it could not be built
   */
  @Override
  public String toXmlString()
  {
    String txt = "";
    try {
      final DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();
      final DocumentBuilder builder = dbf.newDocumentBuilder();
      final Document doc = builder.newDocument();

      txt = NodeTools.nodeToString(buildNode(doc));
    }
    catch(final Exception e) {
      log.error(messages[0], e);
    }

    return(txt);
  }


  /**
   * Creates the node of this configuration in the document.
   *
   * @param doc
   */
  protected abstract Node createNode(final Document doc);

  /**
   * Changes the RAT type.
   * Fails on a read-only configuration.
   *
   * @param ratType   new RAT type
   */
  public final void setRatType(RatType ratType)
  {
    if(!isWritable()) throw new UnsupportedOperationException(
      messages[6]
    );

    assignRatType(ratType);
  }


  /**
   * Changes the RAT type.
   * Does not make read-only check.
   *
   * @param ratType   new RAT type
   */
  protected final void assignRatType(RatType ratType)
  {
    this.ratType = ratType;
  }


  /**
   * Gets the RAT type of this configuration.
   */
  @Override
  public final RatType getRatType()
  {
    return(ratType);
  }


  /**
   * Maps an error code to its message.
   *
   * @param errorCode
   */
  protected static String resolveMessage(int errorCode)
  {
    switch(errorCode)
    {
      case 3:
      return(messages[11]);
      case 4:
      return(messages[20]);
      case 5:
      return(messages[15]);
      case 10:
      return(messages[13]);
      case 11:
      return(messages[14]);
      case 12:
      return(messages[17]);
      case 13:
      return(messages[19]);
      case 14:
      return(messages[21]);
      case 48:
      return(messages[16]);
      case 78:
      return(messages[12]);
    }

    return(messages[18]);
  }


  /**
   * Creates an element holding the value as text.
   * Unset values (-1 or the empty marker) give an empty element.
   *
   * @param doc
   * @param key
   * @param value
   */
  protected final Element createChild(final Document doc,
    final String key, final Object value)
  {
    final Element n = doc.createElement(key);

    if(value instanceof String) {
      final String tmp = (String)value;
      if(!messages[22].equals(tmp)) {
        n.appendChild(doc.createTextNode(tmp));
      }
    }
    else if(value instanceof Integer) {
      final Integer tmp = (Integer)value;
      if(tmp.intValue() != -1) {
        n.appendChild(doc.createTextNode(tmp.toString()));
      }
    }
    else if(value instanceof Float) {
      final Float tmp = (Float)value;
      if(FloatUtil.differs(tmp.floatValue(), -1.0)) {
        n.appendChild(doc.createTextNode(tmp.toString()));
      }
    }
    else if(value instanceof Long) {
      final Long tmp = (Long)value;
      if(tmp.longValue() != -1) {
        n.appendChild(doc.createTextNode(tmp.toString()));
      }
    }
    else{
      n.appendChild(doc.createTextNode(""));
    }

    return(n);
  }


  @Override
  public final void notifyListeners()
  {
    final Vector<ConfigurationListener> listeners;

    synchronized(this) {
      listeners = (Vector<ConfigurationListener>)getListeners().clone();
    }

    final int len = listeners.size();
    if(len > 0) {
      ConfigurationListener l;

      for(int i=0; i<len; i++) {
        l = (ConfigurationListener)listeners.elementAt(i);
        try {
          l.configurationChanged(this);
        }
        catch(final Exception e) {
          log.error(messages[10], e);
        }
      }
    }
  }


  @Override
  public final void notifyReset()
  {
    final Vector<ConfigurationListener> listeners;

    synchronized(this) {
      listeners = (Vector<ConfigurationListener>)getListeners().clone();
    }

    final int len = listeners.size();
    if(len > 0) {
      ConfigurationListener l;

      for(int i=0; i<len; i++) {
        l = (ConfigurationListener)listeners.elementAt(i);
        try {
          l.configurationReset();
        }
        catch(final Exception e) {
          log.error(messages[1], e);
        }
      }
    }
  }


  @Override
  public final void notifyRange(final int min, final int max)
  {
    final Vector<ConfigurationListener> listeners;

    synchronized(this) {
      listeners = (Vector<ConfigurationListener>)getListeners().clone();
    }

    final int len = listeners.size();
    if(len > 0) {
      ConfigurationListener l;

      for(int i=0; i<len; i++) {
        l = (ConfigurationListener)listeners.elementAt(i);
        try {
          l.rangeChanged(min, max);
        }
        catch(final Exception e) {
          log.error(messages[7], e);
        }
      }
    }
  }


  @Override
  public final void notifyValue(final int min, final int max)
  {
    final Vector<ConfigurationListener> listeners;

    synchronized(this) {
      listeners = (Vector<ConfigurationListener>)getListeners().clone();
    }

    final int len = listeners.size();
    if(len > 0) {
      ConfigurationListener l;

      for(int i=0; i<len; i++) {
        l = (ConfigurationListener)listeners.elementAt(i);
        try {
          l.valueChanged(min, max);
        }
        catch(final Exception e) {
          log.error(messages[23], e);
        }
      }
    }
  }


    public static boolean disabled;
 

/**
 * Adds a configuration listener to this configuration's list of listeners.
 * 
 * @param listener
 */
  @Override
  public final synchronized void addListener(
    ConfigurationListener listener
  )
  {
    if(listener == null) return;

    if(listeners.contains(listener)) {
      log.debug(messages[4]);
      return;
    }

    listeners.addElement(listener);
    log.trace(messages[3] + listeners.size() + messages[5]);
  }


  @Override
  public final synchronized void removeListener(
    ConfigurationListener listener)
  {
    if(listener == null) return;

    listeners.removeElement(listener);
  }


  @Override
  public final int getLevel()
  {
    return(level);
  }


  @Override
  public final void setLevel(int level)
  {
    this.level = level;
  }


  @Override
  public final int getMode()
  {
    return(mode);
  }


  @Override
  public final void setMode(int mode)
  {
    if(!isWritable()) throw new UnsupportedOperationException(
      messages[24]
    );

    setModeField(mode);
  }


  protected void setModeField(int mode)
  {
    this.mode = mode;
  }


  @Override
  public void clearListeners()
  {
    listeners.clear();
  }

  private static final String[] messages;
  public static final String constU;
  protected static final String constB;
  public static final String constW;
  public static final String constY;
  public static final String constQ;
  public static final String constX;
  public static final String constP;
  public static final String constS;
  public static final String constR;
  public static final String constT;
  public static final String constV;

  /**
   * Decodes an obfuscated string literal.
   */
  private static String decode(String s)
  {
    char ac[] = s.toCharArray();
    for (int j = 0; j < ac.length; j++)
      ac[j] = (char) (ac[j] ^ (j % 5 == 0 ? 88 :
                                j % 5 == 1 ? 36 :
                                    j % 5 == 2 ? 21 :
                                        j % 5 == 3 ? 61 :
                                            13));
    return (new String(ac)).intern();
  }

  static
  {
    constU = decode("");
    constW = decode("");
    constY = decode("");
    constB = decode("");
    constQ = decode("");
    constX = decode("");
    constP = decode("");
    constS = decode("");
    constR = decode("");
    constT = decode("");
    constV = decode("");

    final String encoded[] = {
      "", "", "", "", "", "", "", "", "", "", "", "", "",
      "", "", "", "", "", "", "", "", "", "", "", "", ""
    };
    String temp[] = new String[26];
    for (int i = 0; i < temp.length; i++)
      temp[i] = decode(encoded[i]);
    messages = temp;
  }
  
}
