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

import com.nokia.em.bts.rp.master.ManagerKey;
import com.nokia.em.bts.rp.master.connection.BtsConnection;
import com.nokia.em.bts.rp.master.tool.FileTypeChecker;
import com.nokia.em.poseidon.util.FloatUtil;

public abstract class AbstractConfiguration implements ConfigEvent
{

    private static final String[] messages;
    public static final String STRING_CONSTANT_1;
    public static final String STRING_CONSTANT_2;
    public static final String STRING_CONSTANT_3;
    public static final String STRING_CONSTANT_4;
    public static final String STRING_CONSTANT_5;
    public static final String STRING_CONSTANT_6;
    public static final String STRING_CONSTANT_7;
    public static final String STRING_CONSTANT_8;
    public static final String STRING_CONSTANT_9;
    public static final String STRING_CONSTANT_10;
    protected static final String INTERNAL_STRING_CONSTANT;

    private int index;
    private int level;
    private final Vector<ConfigurationListener> listeners;
    public static boolean debugFlag = false;
    private Logger log = Logger.getLogger(this.getClass());

    protected Map<String,String> parameters = new HashMap<String, String>();
    protected ManagerKey ratType;
    protected final ConfigurationManager holder;
    protected final BtsConnection btsConnection;
    protected static String getCodeName(int code)
    {
        if (code == 3) {
            return (messages[3]);
        } else if (code == 4) {
            return (messages[4]);
        } else if (code == 5) {
            return (messages[7]);
        } else if (code == 10) {
            return (messages[2]);
        } else if (code == 11) {
            return (messages[12]);
        } else if (code == 12) {
            return (messages[9]);
        } else if (code == 13) {
            return (messages[11]);
        } else if (code == 14) {
            return (messages[8]);
        } else if (code == 48) {
            return (messages[5]);
        } else if (code == 78) {
            return (messages[6]);
        } else {
            return (messages[10]);
        }
    } 
    private boolean writable = false;

    /**
     * Create the root node of the configuration DOM tree
     * @param doc owner document of all DOM nodes to be created
     * @return root node
     */
    protected abstract Node createRootNode(Document doc);

    /**
     * Constructor
     * @param configManager parent, may be null
     * @param clevel configuration level
     * @param cindex configuration index
     */
    public AbstractConfiguration(ConfigurationManager configManager,
                                 int clevel,
                                 int cindex)
    {
        if (configManager != null) {
            btsConnection = configManager.getBTSConnection();
        } else {
            btsConnection = null;
        }
        level = clevel;
        index = cindex;
        listeners = new Vector<ConfigurationListener>(10);
        holder = configManager;
        parameters = new Hashtable<String,String>(10);
    }
    
    /**
     * Add a listener, unless it is null or already added.
     */
    @Override
    public final synchronized void addListener(ConfigurationListener aListener)
    {
        if (aListener == null)
        {
            return;
        }
        if (listeners.contains(aListener))
        {
            log.debug(messages[23]);
        }
        else
        {
            listeners.addElement(aListener);
            log.trace(messages[24] + listeners.size() + messages[22]);
        }
    }

    /**
     * Remove a listener.
     */
    @Override
    public final synchronized void removeListener(ConfigurationListener aListener)
    {
        if (aListener != null)
        {
            listeners.removeElement(aListener);
        }
    }

    /**
     * Get listeners
     */
    @Override
    public final Vector<ConfigurationListener> getListeners()
    {
        return(listeners);
    }

    /**
     * Create the XML configuration tree: the root node with one child element per parameter.
     */
    private Node buildTree(Document doc)
    {
        Node rootNode = createRootNode(doc);
        if (parameters.size() <= 0 || rootNode == null)
        {
            return rootNode;
        }
        Iterator<String> keys = getKeys();
        while (keys.hasNext())
        {
            String key = keys.next();
            String value = getParameter(key);
            try
            {
                rootNode.appendChild(createValueElement(doc, key, value));
            }
            catch (DOMException e)
            {
                log.debug(messages[20] + key + messages[19] + value, e);
            }
        }
        return rootNode;
    }

    /**
     * Get configuration parameter keys.
     * @return keys iterator, of type String
     */
    @Override
    public Iterator<String> getKeys()
    {
        return parameters.keySet().iterator();
    }
    /**
     * Get configuration parameter by key
     * @param key String, parameter name
     * @return String, parameter value
     */
    @Override
    public String getParameter(String key)
    {
        return parameters.get(key);
    }
    @Override
    public Map<String, String> getParameters()
    {
        return new HashMap<String, String>(parameters);
    }
    /**
     * Get configuration data
     * @return Object
     */
    @Override
    public abstract Object getData();
    /**
     * Set configuration parameter by name
     * @param name name of the parameter
     * @param value value to be set
     */
    @Override
    public void setParameter(String name, String value)
    {
        if(!isWritable())
        {
            throw new UnsupportedOperationException(messages[13]);
        }

        parameters.put(name, value);
        notifyListeners();
    }

    /**
     * Replace all configuration parameters and notify listeners.
     * @param params Map of key value pairs
     */
    @Override
    public void setParameters(Map<String,String> params)
    {
        if(!isWritable())
        {
            throw new UnsupportedOperationException(messages[0]);
        }

        replaceParameters(params);
        notifyListeners();
    }
    /**
     * Replace parameters with a new set of parameters, the old parameter set is discarded.
     * @param params Map of key value pairs
     */
    protected void replaceParameters(Map<String,String> params)
    {
        parameters = params;
    }
    
    /**
     * Add parameters to a parameter set
     * @param params Map of parameters
     */
    @Override
    public void addParameters( Map<String,String> params )
    {
        parameters.putAll( params );
    }

    /**
     * Return writable flag of the configuration
     * @return true if this configuration is writable
     */
    @Override
    public boolean isWritable()
    {
        return writable;
    }

    /**
     * Set writable flag of the configuration.
     * @param newValue boolean, new flag value.
     */
    protected void setWritable(boolean newValue)
    {
        writable = newValue;
    }

    abstract void onConfigurationChanged(ConfigEvent aEvent);
    /**
     * Get configuration as XML string
     * @return String, empty if the document could not be built
     */
    @Override
    public String toXmlString()
    {
        String xmlString = "";
        try
        {
            Document doc =
                    DocumentBuilderFactory.newInstance().newDocumentBuilder().newDocument();
            Node rootNode = buildTree(doc);
            xmlString = FileTypeChecker.format(rootNode);
        }
        catch (final Exception exception)
        {
            log.error(messages[1], exception);
        }
        return xmlString;
    }

    /**
     * Create an element with the given tag; the value becomes its text unless it marks "no value".
     */
    protected final Element createValueElement(Document doc, String tag, Object value)
    {
        Element element = null;

        element = doc.createElement(tag);

        if (value instanceof String)
        {
            String val = (String) value;
            if (messages[21].equals(val))
            {
                return element;
            }

            element.appendChild(doc.createTextNode(val));
        }
        else if (value instanceof Integer)
        {
            Integer val = (Integer) value;
            if (val.intValue() == -1)
            {
                return element;
            }

            element.appendChild(
                    doc.createTextNode(val.toString()));
        }
        else if (value instanceof Float)
        {
            Float val = (Float) value;
            if (!FloatUtil.isEqual(val.floatValue(), -1.0))
            {
                return element;
            }

            element.appendChild(doc.createTextNode(val.toString()));
        }
        else if (value instanceof Long)
        {
            Long val = (Long) value;
            if (val.longValue() == -1L)
            {
                return element;
            }

            element.appendChild(doc.createTextNode(val.toString()));
        }
        else // default is an empty text node
        {
            element.appendChild(doc.createTextNode(""));
        }

        return element;
    }

    /**
     * Get RAT type of the configuration
     */
    @Override
    public final ManagerKey getRatType()
    {
        return ratType;
    }

    /**
     * Set RAT type of the configuration, NOT THREAD-SAFE!
     * @param ratType ManagerKey
     */
    public final void setRatType(ManagerKey ratType)
    {
        if(!isWritable())
        {
            throw new UnsupportedOperationException(messages[18]);
        }
        setRatTypeUnchecked(ratType);
    }

    //NOT THREAD-SAFE!
    protected final void setRatTypeUnchecked(ManagerKey ratType)
    {
        this.ratType = ratType;
    }

    //NOT THREAD-SAFE!
    protected void setLevelUnchecked(int level)
    {
        this.level = level;
    }

    /**
     * Clear all listeners.
     */
    @Override
    public void clearListeners()
    {
        listeners.clear();
    }

    /**
     * Get index.
     */
    @Override
    public final int getIndex()
    {
        return index;
    }

    @Override
    public final void setIndex(int newValue)
    {
        index = newValue;
    }

    /**
     * get configuration list level
     */
    @Override
    public final int getLevel()
    {
        return level;
    }
    /**
     * Set configuration level.
     * @param clevel int
     */
    @Override
    public final void setLevel(int clevel) {
        if(!isWritable()) {
            throw new UnsupportedOperationException(messages[17]);
        }
        setLevelUnchecked(clevel);
    }
    /**
     * Notify list of listeners.
     */
    @Override
    public final void notifyListeners()
    {
        Vector<ConfigurationListener> vect = null;

        // copy the listeners under the lock, notify them outside it
        synchronized (this)
        {
            vect = (Vector<ConfigurationListener>) getListeners().clone();
        }
        int nro = vect.size();
        if (nro > 0)
        {
            for (int k = 0; k < nro; k++)
            {
                ConfigurationListener cl =
                        (ConfigurationListener) vect.elementAt(k);
                try
                {
                    cl.configurationChanged(this);
                }
                catch (Exception e)
                {
                    log.error(messages[16], e);
                }

            }
        }
    }
    /**
     * Notify list of listeners that the configuration is closed.
     */
    @Override
    public final void notifyClosed()
    {
        Vector<ConfigurationListener> vect = null;

        synchronized (this)
        {
            vect = (Vector<ConfigurationListener>) getListeners().clone();
        }
        int nro = vect.size();
        if (nro > 0)
        {
            for (int k = 0; k < nro; k++)
            {
                ConfigurationListener cl =
                        (ConfigurationListener) vect.elementAt(k);
                try
                {
                    cl.configurationClosed();
                }
                catch (Exception e)
                {
                    log.error(messages[25], e);
                }

            }
        }
    }
    @Override
    public final void notifyUpdated(int s, int e)
    {
        Vector<ConfigurationListener> vect = null;

        synchronized (this)
        {
            vect = (Vector<ConfigurationListener>) getListeners().clone();
        }
        int nro = vect.size();
        if (nro > 0)
        {
            for (int k = 0; k < nro; k++)
            {
                ConfigurationListener cl =
                        (ConfigurationListener) vect.elementAt(k);
                try
                {
                    cl.configurationUpdated(s, e);
                }
                catch (Exception e2)
                {
                    log.error(messages[14], e2);
                }

            }
        }
    }

    @Override
    public final void notifyRangeChanged(int s, int e)
    {
        Vector<ConfigurationListener> vect = null;

        synchronized (this)
        {
            vect = (Vector<ConfigurationListener>) getListeners().clone();
        }
        int nro = vect.size();
        if (nro > 0)
        {
            for (int k = 0; k < nro; k++)
            {
                ConfigurationListener cl =
                        (ConfigurationListener) vect.elementAt(k);
                try
                {
                    cl.rangeChanged(s, e);
                }
                catch (Exception e2)
                {
                    log.error(messages[15], e2);
                }

            }
        }
    }
    static {
        // encoded strings, in decoding order: the eleven constants, then the 26 messages
        String[] encoded = {
            "", "", "", "", "", "", "", "", "", "", "",
            "", "", "", "", "", "", "", "", "", "", "", "", "",
            "", "", "", "", "", "", "", "", "", "", "", "", ""
        };
        String[] decoded = new String[encoded.length];
        for (int n = 0; n < encoded.length; n++) {
            char[] c = encoded[n].toCharArray();
            for (int k = 0; k < c.length; k++) {
                switch (k % 5) {
                case 0:
                    c[k] = (char)(c[k] ^ '\007');
                    break;
                case 1:
                    c[k] = (char)(c[k] ^ '-');
                    break;
                case 2:
                    c[k] = (char)(c[k] ^ 'I');
                    break;
                case 3:
                    c[k] = (char)(c[k] ^ 'Y');
                    break;
                default:
                    c[k] = (char)(c[k] ^ 'y');
                    break;
                }
            }
            decoded[n] = (new String(c)).intern();
        }
        STRING_CONSTANT_2 = decoded[0];
        STRING_CONSTANT_7 = decoded[1];
        STRING_CONSTANT_6 = decoded[2];
        STRING_CONSTANT_3 = decoded[3];
        STRING_CONSTANT_8 = decoded[4];
        STRING_CONSTANT_4 = decoded[5];
        STRING_CONSTANT_5 = decoded[6];
        INTERNAL_STRING_CONSTANT = decoded[7];
        STRING_CONSTANT_10 = decoded[8];
        STRING_CONSTANT_9 = decoded[9];
        STRING_CONSTANT_1 = decoded[10];
        String[] s = new String[26];
        System.arraycopy(decoded, 11, s, 0, 26);
        messages = s;
    }
}
