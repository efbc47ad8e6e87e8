/*
 * Holds one core asset's configuration: a key, a name, a list of child node configurations, a list
 * of entry views and two sorted sets of integer ids, linked and excluded. Most methods that read
 * or change children and entries first check the superclass's editable flag and throw
 * UnsupportedOperationException when it is off. Adding a child or entry calls notifyRangeChanged,
 * and removing one calls notifyChanged. copy works only on a non-editable instance and returns an
 * editable one with the same key, name and level but empty lists. Tag and message strings come
 * from a static table that decode fills when the class loads.
 */
package com.nokia.em.bts.coreasset.configuration;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;
import java.util.TreeSet;

import org.apache.log4j.Logger;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;

/**
 * Configuration implementation for core asset.
 */
public class CoreAssetConfiguration
    extends AbstractConfiguration
    implements ConfigSettings
{
    /**
     * Set once in the static block from the first masked slot.
     */
    protected final static String ELEMENT_TAG;
    protected final static String ATTRIBUTE_NAME;

    /**
     * Created as a TreeSet only by the key-only constructor, so ids iterate in ascending order and
     * a repeated id is stored once.
     */
    private Set<Integer> linkedIds;
    private Set<Integer> excludedIds;
    /**
     * Created only by the editable constructors; lookups scan it in insertion order.
     */
    private List<NodeConfiguration> children;
    private List<AssetConfigView> entries;

    private String name;
    /**
     * Stays -1 until a constructor calls setKey.
     */
    private int key = -1;

    private Logger log;

    /**
     * Constructor for default, empty configuration.
     *
     * @param key asset key.
     */
    public CoreAssetConfiguration( int key)
    {
        super( null, -1, 78);
        this.name = texts[9];
        // This constructor creates only the two id sets and never calls setEditable.
        setKey( key);
        linkedIds = new TreeSet();
        excludedIds = new TreeSet();
        log = Logger.getLogger( getClass());
    }

    /**
     * Constructor for copy of configuration.
     *
     * @param config instance of configuration parameters
     */
    private CoreAssetConfiguration( ConfigSettings config)
    {
        // The level is taken from the source, and key and name follow, so the copy reports the
        // same identity.
        super( null, -1, config.getLevel());
        this.name = texts[0];
        setKey( config.getKey());
        setName( config.getName());
        // Copies are always editable, so calling copy on a copy throws.
        setEditable( true);
        log = Logger.getLogger( getClass());
        entries = new ArrayList();
        children = new ArrayList();
    }

    /**
     * Constructor for editable configuration.
     *
     * @param key asset identification key.
     * @param name asset identification name.
     */
    public CoreAssetConfiguration( int key, String name)
    {
        super( null, -1, 78);
        this.name = texts[20];
        setKey( key);
        setName( name);
        setEditable( true);
        log = Logger.getLogger( getClass());
        entries = new ArrayList();
        children = new ArrayList();
    }

    @Override
    public int getKey()
    {
        return this.key;
    }

    @Override
    public boolean equals( Object object)
    {
        // instanceof is false for null, so equals(null) returns false.
        if( !( object instanceof CoreAssetConfiguration))
        {
            return false;
        }

        // Equality rests on priority alone, so two assets with different keys or names but the
        // same priority count as equal in sets and maps.
        return ( ( CoreAssetConfiguration) object).getPriority() == getPriority();
    }

    @Override
    public int hashCode()
    {
        // Returns the same priority that equals compares, so equal objects hash alike.
        return getPriority();
    }

    /**
     * Returns true only if the id was in the set.
     */
    protected boolean removeExcludedId( Integer nid)
    {
        return excludedIds.remove( nid);
    }

    protected boolean removeLinkedId( Integer nid)
    {
        return linkedIds.remove( nid);
    }

    /**
     * TreeSet ignores an id that is already present and throws NullPointerException for a null id
     * under natural ordering.
     */
    protected void addExcludedId( Integer nid)
    {
        excludedIds.add( nid);
    }

    protected void addLinkedId( Integer nid)
    {
        linkedIds.add( nid);
    }

    protected final void accept( ConfigVisitor visitor)
    {
        // nothing
    }

    /**
     * Creates XML node representing this asset configuration.
     *
     * @param doc XML document used to create the node.
     * @return Node element containing configuration
     */
    @Override
    protected final Node createNode( Document doc)
    {
        // The element holds two value children, key first and then name, in that order.
        Element element = doc.createElement( texts[11]);
        element.appendChild( createValueElement( doc, texts[12], Integer.valueOf( getKey())));
        element.appendChild( createValueElement( doc, texts[10], getName()));
        return element;
    }

    @Override
    public ConfigSettings copy()
    {
        // Only a non-editable configuration may be copied.
        if( isEditable())
        {
            throw new UnsupportedOperationException( texts[1]);
        }

        // The private constructor starts with empty children and entries, so none of this
        // instance's contents carry over.
        return new CoreAssetConfiguration( this);
    }

    protected final void setName( String name)
    {
        this.name = name;
    }

    protected final void setKey( int key)
    {
        this.key = key;
    }

    @Override
    public final String getName()
    {
        return name;
    };

    @Override
    public Set<Integer> getExcludedIds()
    {
        // Returns the live set, so changes made by the caller alter this configuration.
        return excludedIds;
    }

    @Override
    public Set<Integer> getLinkedIds()
    {
        return linkedIds;
    }

    @Override
    public void addChild( NodeConfiguration child)
    {
        if( !isEditable())
        {
            throw new UnsupportedOperationException( texts[5]);
        }

        children.add( child);
        // The notification carries the new child's identifier and runs after the child is already
        // in the list.
        notifyRangeChanged( child.getIdentifier(), 10);
    }

    @Override
    public void removeChild( NodeConfiguration child)
    {
        if( !isEditable())
        {
            throw new UnsupportedOperationException( texts[19]);
        }

        // A null child, such as a failed findChild result, is skipped without a notification.
        if( child != null)
        {
            children.remove( child);
            notifyChanged();
        }
    }

    @Override
    public void removeChildById( int id)
    {
        if( !isEditable())
        {
            throw new UnsupportedOperationException( texts[21]);
        }

        // findChild returns null for an unknown id, so the removal quietly does nothing.
        removeChild( findChild( id));
    }

    @Override
    public NodeConfiguration findChild( int id)
    {
        if( !isEditable())
        {
            throw new UnsupportedOperationException( texts[3]);
        }

        // If two children share an identifier, the first one added wins.
        for ( int i = 0; i < children.size(); i++)
        {
            if( children.get( i).getIdentifier() == id)
            {
                return children.get( i);
            }
        }

        return null;
    }

    @Override
    public NodeConfiguration findChildByName( String name)
    {
        if( !isEditable())
        {
            throw new UnsupportedOperationException( texts[18]);
        }

        for ( int i = 0; i < children.size(); i++)
        {
            // Both sides are trimmed and compared without case, so " Cell " matches "cell"; a null
            // name throws NullPointerException.
            if( children.get( i).getSummary().trim().equalsIgnoreCase( name.trim()))
            {
                return children.get( i);
            }
        }

        return null;
    }

    @Override
    public List<NodeConfiguration> getChildren()
    {
        if( !isEditable())
        {
            throw new UnsupportedOperationException( texts[23]);
        }

        // The live list is returned, so changes made through it skip both the editable check and
        // the change notifications.
        return children;
    }

    @Override
    public void addEntry( AssetConfigView conf)
    {
        if( !isEditable())
        {
            throw new UnsupportedOperationException( texts[14]);
        }

        if( conf != null)
        {
            entries.add( conf);
            // Adding an entry notifies with the entry's identifier and 5, where adding a child
            // passes 10.
            notifyRangeChanged( conf.getIdentifier(), 5);
        }
        else
        {
            // A null entry is logged instead of thrown.
            log.error( texts[13]);
        }
    }

    @Override
    public void removeEntry( AssetConfigView conf)
    {
        if( !isEditable())
        {
            throw new UnsupportedOperationException( texts[16]);
        }

        if( conf != null)
        {
            entries.remove( conf);
            notifyChanged();
        }
        else
        {
            log.error( texts[15]);
        }
    }

    @Override
    public void removeEntryById( int id)
    {
        if( !isEditable())
        {
            throw new UnsupportedOperationException( texts[22]);
        }

        // An unknown id yields null, which removeEntry logs as an error.
        removeEntry( findEntry( id));
    }

    @Override
    public AssetConfigView findEntry( int id)
    {
        if( !isEditable())
        {
            throw new UnsupportedOperationException( texts[8]);
        }

        for ( int i = 0; i < entries.size(); i++)
        {
            if( entries.get( i).getIdentifier() == id)
            {
                return entries.get( i);
            }
        }
        return null;
    }

    @Override
    public AssetConfigView getEntry( int id)
    {
        if( !isEditable())
        {
            throw new UnsupportedOperationException( texts[2]);
        }

        // Same first-match linear search as findEntry.
        for ( int i = 0; i < entries.size(); i++)
        {
            if( entries.get( i).getIdentifier() == id)
            {
                return entries.get( i);
            }
        }
        return null;
    }

    @Override
    public List<AssetConfigView> getEntries()
    {
        if( !isEditable())
        {
            throw new UnsupportedOperationException( texts[4]);
        }

        return entries;
    }

    @Override
    public void clear()
    {
        if( !isEditable())
        {
            throw new UnsupportedOperationException( texts[17]);
        }

        // Empties both lists without sending a change notification.
        children.clear();
        entries.clear();
    }

    @Override
    public String toString()
    {
        return texts[6] + getPriority() + texts[7] + name + ""; //$NON-NLS-1$
    }

    @Override
    public Object copyObject()
    {
        // Delegates to copy, so the same editable restriction applies.
        return copy();
    }

    private static final String texts[];

    static
    {
        // Twenty-six slots: the first two feed the constants and the other twenty-four feed texts.
        String[] masked = {
            "", "", "", "", "", "", "", "", "", "", "", "", "",
            "", "", "", "", "", "", "", "", "", "", "", "", ""
        };
        ELEMENT_TAG = decode( masked[0]);
        ATTRIBUTE_NAME = decode( masked[1]);
        texts = new String[24];
        for ( int i = 0; i < texts.length; i++)
        {
            // Each slot is shifted by two, so texts[0] comes from masked[2] and texts[23] from
            // masked[25].
            texts[i] = decode( masked[i + 2]);
        }
    }

    /**
     * Removes the XOR mask from an obfuscated string literal.
     */
    private static String decode( String text)
    {
        char[] chars = text.toCharArray();
        for ( int i = 0; i < chars.length; i++)
        {
            int mask;
            // The mask repeats every five characters. Index 7 gives 7 % 5 = 2 and mask 96, and
            // indexes 0 and 5 both use 82.
            switch ( i % 5)
            {
            case 0:
                mask = 82;
                break;
            case 1:
                mask = 81;
                break;
            case 2:
                mask = 96;
                break;
            case 3:
                mask = 73;
                break;
            default:
                mask = 123;
                break;
            }
            // XOR undoes itself, so applying the same position-based mask twice returns the
            // starting character.
            chars[i] = (char) ( chars[i] ^ mask);
        }
        // intern returns the pooled instance, so equal decoded strings share one object.
        return new String( chars).intern();
    }
}
