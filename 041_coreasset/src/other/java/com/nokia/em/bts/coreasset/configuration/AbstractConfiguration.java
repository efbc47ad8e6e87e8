/*
 * Base for configuration objects that hold string key-value settings, a RAT type, a mode, a state
 * and a list of change listeners. The mutators setSetting, setSettings, setRatType and setState
 * throw until a subclass calls setModifiable(true). getLabel renders the object as XML. It asks
 * the subclass for a root node through createNode, appends one element per setting through
 * createValueElement, and serializes the result with XmlTool. The notify methods copy the listener
 * Vector under the object's lock, then call each listener outside the lock, logging and skipping
 * any listener that throws.
 */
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
import com.nokia.em.bts.rp.master.tool.XmlTool;

public abstract class AbstractConfiguration implements Node2 {

    /**
     * Global switch read by createValueElement, addListener and the message loop; when true,
     * duplicate listeners are accepted and value elements fall through to extra text nodes.
     */
    public static boolean debugMode = false;

    public static final String TEXT_FOR_10;
    public static final String TEXT_FOR_3;
    public static final String TEXT_FOR_4;
    public static final String TEXT_FOR_5;
    public static final String TEXT_FOR_14;
    public static final String TEXT_FOR_13;
    public static final String TEXT_FOR_11;
    public static final String TEXT_FOR_12;
    public static final String TEXT_FOR_48;
    public static final String TEXT_FOR_78;
    protected static final String BASE_TEXT;

    /**
     * Message texts used for log lines, exception messages and the lookupString default; all nine
     * slots are filled by the static block below.
     */
    private final static String[] texts = new String[9];
    static {
        TEXT_FOR_5 = decode("");
        TEXT_FOR_48 = decode("");
        TEXT_FOR_14 = decode("");
        TEXT_FOR_13 = decode("");
        TEXT_FOR_3 = decode("");
        TEXT_FOR_12 = decode("");
        TEXT_FOR_10 = decode("");
        TEXT_FOR_78 = decode("");
        TEXT_FOR_4 = decode("");
        BASE_TEXT = decode("");
        TEXT_FOR_11 = decode("");
        texts[0] = decode("");
        texts[1] = decode("");
        texts[2] = decode("");
        texts[3] = decode("");
        texts[4] = decode("");
        texts[5] = decode("");
        texts[6] = decode("");
        texts[7] = decode("");
        texts[8] = decode("");
    }

    // XOR-decodes an obfuscated string literal
    private static String decode(String text)
    {
        // Each character is XORed with a key picked by its position modulo 5 (21, 89, 26, 33,
        // 124), so position 6 uses 6 % 5 = 1 and key 89; applying the same keys again restores the
        // input, and the result is interned.
        char[] chars = text.toCharArray();
        for(int i = 0; i < chars.length; i++)
        {
            int key;
            switch(i % 5)
            {
            case 0:
                key = 21;
                break;
            case 1:
                key = 89;
                break;
            case 2:
                key = 26;
                break;
            case 3:
                key = 33;
                break;
            default:
                key = 124;
                break;
            }
            chars[i] = (char)(chars[i] ^ key);
        }
        return new String(chars).intern();
    }

    /**
     * Not final: replaceSettings stores the caller's map itself, so later edits through either
     * reference are shared.
     */
    protected Map<String, String> settings;
    protected final ConfigManager source;
    protected RatType ratType;
    protected final BtsConnection btsConnection;
    private boolean modifiable;
    private int mode;
    private int state;
    /**
     * Registered listeners; add and remove run under this object's monitor, and each notification
     * snapshots the Vector under it.
     */
    private final Vector<ConfigurationListener> listeners;
    private Logger log;
    public AbstractConfiguration(ConfigManager manager, int state, int mode)
    {
            modifiable = false;
            settings = new HashMap();
            log = Logger.getLogger(getClass());
            // A null manager is accepted; both btsConnection and source are then null.
            if(manager != null)
            {
                btsConnection = manager.getBTSConnection();
            } else
            {
                btsConnection = null;
            }
            this.state = state;
            this.mode = mode;
            listeners = new Vector(10);
            source = manager;
            // This Hashtable replaces the HashMap assigned above, so until replaceSettings swaps
            // the map, setSetting with a null key or value throws NullPointerException.
            settings = new Hashtable(10);
    }
    @Override
    public final Vector<ConfigurationListener> getChildren()
    {
        return listeners;
    }

    /**
     * Subclass hook that supplies the root node for getLabel; if it returns null, buildNode adds
     * no settings and returns null.
     */
    protected abstract Node createNode(Document document);

    private Node buildNode(Document doc)
    {
        Node parent = createNode(doc);
        // With no settings, or no root, the root is returned untouched.
        if(settings.size() <= 0 || parent == null)
            return parent;
        for(Iterator i = getKeys(); i.hasNext();)
        {
            String name = (String)i.next();
            String value = getSetting(name);
            try
            {
                // Each setting becomes a child element named after its key; a DOMException, such
                // as one from a key that is not a legal XML name, is logged at debug level and
                // only that key is dropped.
                parent.appendChild(createValueElement(doc, name, value));
            }
            catch(DOMException e)
            {
                log.debug((new StringBuilder(texts[2])).append(name).append(texts[3]).append(value).toString(), e);
            }
        }

        return parent;
    }

    @Override
    public abstract Object getValue();

    @Override
    public Iterator<String> getKeys()
    {
        return settings.keySet().iterator();
    }

    @Override
    public String getSetting(String key)
    {
        return settings.get(key);
    }

    @Override
    public Map<String, String> getProperties()
    {
        // Returns a HashMap copy, so callers can edit it without touching the stored settings.
        return new HashMap(settings);
    }

    @Override
    public void setSetting(String key, String value)
    {
        // modifiable starts false, so this throws until a subclass has called setModifiable(true).
        if(!isEnabled())
            throw new UnsupportedOperationException(texts[1]);
        settings.put(key, value);
        notifyChanged();
    }

    @Override
    public void setSettings(Map<String, String> aprops)
    {
        if(!isEnabled())
            throw new UnsupportedOperationException(texts[1]);
        // replaceSettings can be overridden; listeners are told only after it returns.
        replaceSettings(aprops);
        notifyChanged();
    }

    @Override
    public boolean isEnabled()
    {
        return modifiable;
    }

    protected void setModifiable(boolean modifiable)
    {
        this.modifiable = modifiable;
    }

    @Override
    public String getLabel()
    {
        // Stays empty if building or serializing fails, because the catch only logs.
        String asset = "";
        try
        {
            // A fresh DOM document is built on each call, so nothing from earlier calls is kept.
            DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
            DocumentBuilder builder = factory.newDocumentBuilder();
            Document doc = builder.newDocument();
            Node preview = buildNode(doc);
            asset = XmlTool.toXmlString(preview);
        }
        catch(Exception e)
        {
            log.error(texts[0], e);
        }
        return asset;
    }
    /**
     * Guarded public setter; subclasses can use applyRatType to set the value without the
     * modifiable check.
     */
    public final void setRatType(RatType rat) {
        if(!isEnabled())
            throw new UnsupportedOperationException(texts[1]);
        applyRatType(rat);
    }
    protected final void applyRatType(RatType rat) {
        ratType = rat;
    }
    @Override
    public final RatType getRatType() {
        return ratType;
    }

    protected void replaceSettings(Map<String, String> aprops)
    {
        settings = aprops;
    }

    protected void applyState(int stateType)
    {
        state = stateType;
    }

    /**
     * Maps a numeric code to its text constant: 12 returns TEXT_FOR_12 and 78 returns TEXT_FOR_78,
     * while any code without a case, such as 7, returns texts[5].
     */
    protected static String lookupString(int intValue)
    {
        switch(intValue)
        {
        default:
            return texts[5];

        case 3: // '\003'
            return TEXT_FOR_3;

        case 4: // '\004'
            return TEXT_FOR_4;

        case 5: // '\005'
            return TEXT_FOR_5;

        case 14: // '\016'
            return TEXT_FOR_14;

        case 12: // '\f'
            return TEXT_FOR_12;

        case 10: // '\n'
            return TEXT_FOR_10;

        case 11: // '\013'
            return TEXT_FOR_11;

        case 13: // '\r'
            return TEXT_FOR_13;

        case 78: // 'N'
            return TEXT_FOR_78;

        case 48: // '0'
            return TEXT_FOR_48;
        }
    }

    /**
     * Builds an element named name that holds obj as text. A String equal to texts[5], or an
     * Integer or Long of -1, gives an empty element. With debugMode off, each handled type returns
     * as soon as its text node is added. With it on, control falls through the later type checks
     * and ends by appending one more empty text node. Objects that are not String, Integer, Float
     * or Long get only that empty text node.
     */
    protected final Element createValueElement(Document doc, String name, Object obj)
    {
        // Read once, so the branch choices below all see the same value even if debugMode changes
        // meanwhile.
        boolean debugmode = debugMode;
        Element e = doc.createElement(name);
        if(obj instanceof String)
        {
            String value = (String)obj;
            if(texts[5].equals(value))
                return e;
            e.appendChild(doc.createTextNode(value));
            if(!debugmode)
                return e;
        }
        if(obj instanceof Integer)
        {
            Integer i = (Integer)obj;
            if(i.intValue() == -1)
                return e;
            e.appendChild(doc.createTextNode(i.toString()));
            if(!debugmode)
                return e;
        }
        if(obj instanceof Float)
        {
            Float f = (Float)obj;
            if(!com.nokia.em.poseidon.util.NumberUtil.matches(f.floatValue(), -1D))
                return e;
            e.appendChild(doc.createTextNode(f.toString()));
            if(!debugmode)
                return e;
        }
        if(obj instanceof Long)
        {
            Long l = (Long)obj;
            if(l.longValue() == -1L)
                return e;
            e.appendChild(doc.createTextNode(l.toString()));
            if(!debugmode)
                return e;
        }
        e.appendChild(doc.createTextNode(""));
        return e;
    }

    @Override
    public final synchronized void addListener(ConfigurationListener listener)
    {
        // A null listener is ignored without logging.
        if(listener == null)
            return;
        // A listener already present is not added again unless debugMode is on; it is then added a
        // second time and is called once per entry.
        if(listeners.contains(listener))
        {
            log.debug(texts[6]);
            if(!debugMode)
                return;
        }
        listeners.addElement(listener);
        log.trace((new StringBuilder(texts[8])).append(listeners.size()).append(texts[7]).toString());
    }

    @Override
    public final synchronized void removeListener(ConfigurationListener listener)
    {
        // removeElement drops only the first matching entry, so a listener added twice in debug
        // mode stays registered once.
        if(listener != null)
            listeners.removeElement(listener);
    }

    @Override
    public final void notifyChanged()
    {
        Vector list;
        synchronized(this)
        {
            // Cloning under the lock lets callbacks add or remove listeners without affecting this
            // loop, and keeps the lock free while callbacks run.
            list = (Vector)getChildren().clone();
        }
        int size = list.size();
        if(size > 0)
        {
            for(int i = 0; i < size; i++)
            {
                ConfigurationListener listener = (ConfigurationListener)list.elementAt(i);
                try
                {
                    // A listener that throws is logged, and the remaining listeners are still
                    // called.
                    listener.onChanged(this);
                }
                catch(Exception e)
                {
                    log.error(texts[4], e);
                }
            }
        }
    }

    @Override
    public final void notifyCleared()
    {
        Vector list;
        synchronized(this)
        {
            // Same snapshot-then-call pattern as notifyChanged.
            list = (Vector)getChildren().clone();
        }
        int size = list.size();
        if(size > 0)
        {
            for(int i = 0; i < size; i++)
            {
                ConfigurationListener listener = (ConfigurationListener)list.elementAt(i);
                try
                {
                    listener.onCleared();
                }
                catch(Exception e)
                {
                    log.error(texts[4], e);
                }
            }
        }
    }

    @Override
    public final void notifyValueChanged(int group, int index)
    {
        Vector list;
        synchronized(this)
        {
            // Same snapshot-then-call pattern; group and index are passed through unchanged.
            list = (Vector)getChildren().clone();
        }
        int size = list.size();
        if(size > 0)
        {
            for(int i = 0; i < size; i++)
            {
                ConfigurationListener listener = (ConfigurationListener)list.elementAt(i);
                try
                {
                    listener.onValueChanged(group, index);
                }
                catch(Exception e)
                {
                    log.error(texts[4], e);
                }
            }
        }
    }

    @Override
    public final void notifyValueCleared(int group, int index)
    {
        Vector list;
        synchronized(this)
        {
            // Same snapshot-then-call pattern; group and index are passed through unchanged.
            list = (Vector)getChildren().clone();
        }
        int size = list.size();
        if(size > 0)
        {
            for(int i = 0; i < size; i++)
            {
                ConfigurationListener listener = (ConfigurationListener)list.elementAt(i);
                try
                {
                    listener.onValueCleared(group, index);
                }
                catch(Exception e)
                {
                    log.error(texts[4], e);
                }
            }
        }
    }

    @Override
    public final int getMode()
    {
        return mode;
    }

    @Override
    public final void setMode(int type)
    {
        // Unlike setState, this setter is not gated by isEnabled.
        mode = type;
    }
    @Override
    public final int getIndex()
    {
        // Returns the state value set by the constructor or by applyState.
        return state;
    }
    @Override
    public final void setState(int state)
    {
        // Throws while not modifiable; subclasses can call applyState directly to skip this check.
        if(!isEnabled())
            throw new UnsupportedOperationException(texts[1]);
        applyState(state);
    }

    @Override
    public void reset()
    {
        // Drops every listener but leaves settings, mode, state and RAT type as they are.
        listeners.clear();
    }

}
