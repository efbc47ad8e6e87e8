/*
 * Merges one RAML message into another so that the target ends up holding only what differs from
 * the source, or copies mapped items back the other way. reconcile is the entry point: it either
 * clears the target when there is no source, or calls applyChanges, which builds the changed
 * entries and attributes from the target's current content before resetting the target and
 * re-adding them. syncMissing works the other way, overwriting mapped items of the source with the
 * target's versions. The includeUnmatched flag decides whether target attributes missing from the
 * source are emitted as blanked values.
 */
package com.nokia.em.bts.coreasset.application.raml.frameworks;

import com.nokia.em.poseidon.frameworks.raml.RamlAttribute;
import com.nokia.em.poseidon.frameworks.raml.RamlEntry;
import com.nokia.em.poseidon.frameworks.raml.RamlListEntry;
import com.nokia.em.poseidon.frameworks.raml.RamlMessage;
import com.nokia.em.poseidon.frameworks.raml.RamlValueEntry;
import com.nokia.em.poseidon.frameworks.raml.metadata.RamlMetadata;
import com.nokia.em.poseidon.frameworks.raml.metadata.values.MetadataValue;
import com.nokia.em.poseidon.frameworks.raml.metadata.values.SpecialValues;
import com.nokia.em.poseidon.frameworks.raml.metadata.values.ValueRange;

import java.util.ArrayList;
import java.util.List;

import org.apache.log4j.Logger;

/**
 * This class is used to merge metadata from some source RamlMessage to a target RamlMessage
 * 
 */
public class RamlMetadataMerger
{
    private final Logger log = Logger.getLogger(RamlMetadataMerger.class);

    /**
     * Defaults to true; when false, attributes that exist only in the target are left out of the
     * delta instead of being sent back with an empty value.
     */
    private boolean includeUnmatched = true;

    public RamlMetadataMerger()
    {
    
    }

    public RamlMetadataMerger(boolean includeUnmatched)
    {
        this.includeUnmatched = includeUnmatched;
    }

    public void reconcile(RamlMessage target, RamlMessage source)
    {
        if (source == null)
        {
            // Without a source the target is emptied of entries and attributes and given the
            // second state value from the string table.
            target.setState(strings[1]);
            target.resetEntries();
            target.resetAttributes();
        }
        else
        {
            // The target gets the first state value only when at least one entry or attribute
            // differs; when nothing differs its owner is asked to update it instead.
            if (applyChanges(target, source))
            {
                target.setState(strings[0]);
            }
            else
            {
                target.getOwner().update(target);
            }
        }
    }

    /**
     * Only metadata flagged as mapped is touched; a null source is a no-op, while a null target
     * makes every mapped, non-optional item count as missing.
     */
    public void syncMissing(RamlMessage target, RamlMessage source)
    {
        if (source == null)
        {
            return;
        }

        /* align mapped attributes and entries of source with target */
        for (RamlAttribute attribute : source.getAttributes())
        {
            RamlMetadata md = attribute.getMetadata();
            if( md != null && md.isMapped() )
            {
              if( target == null || target.getAttribute( md.getName() ) == null )
              {
                // Optional mapped attributes absent from the target stay in the source unchanged,
                // while mandatory ones are removed from it.
                if( md.isOptional() )
                {
                  //check if the attribute is to be mapped if not present
                  continue;
                }

                source.removeAttribute( md.getName() );
                log.debug(strings[2] + md.getName());
                continue;
              }
              // The target's attribute object is put into the source under the same name, so later
              // reads of the source see the target's value.
              source.addAttribute( target.getAttribute(md.getName()) );
              log.debug(strings[3] + md.getName());
            }
        }

        for (RamlEntry e : source.getEntries())
        {
            RamlMetadata md = e.getMetadata();
            if( md != null && md.isMapped() )
            {
              if( target == null || target.getEntry(md.getName()) == null )
              {
                if( md.isOptional() )
                {
                  //check if the entry is to be mapped if not present
                  continue;
                }

                source.removeEntry(md.getName());
                log.debug(strings[5] + md.getName());
                continue;
              }
              // The source entry is removed before the target's entry is added, so the source ends
              // with the target's entry rather than two entries of one name.
              source.removeEntry(md.getName());
              source.addEntry( target.getEntry( md.getName() ) );
              log.debug(strings[4] + md.getName());
            }
        }
    }

    private boolean applyChanges(RamlMessage target, RamlMessage sourceMsg)
    {
        // Both collect calls read the target's current content, so they must run before the
        // matching reset; reversing the order would compare the source against an empty target and
        // lose the clearing of removed items.
        List<RamlEntry<?>> changedValues = collectChangedEntries(target,
                sourceMsg);
        target.resetEntries();

        for (RamlEntry<?> entry : changedValues)
        {
            target.addEntry(entry);
        }

        List<RamlAttribute> changedRelations = collectMissingRelations(target, sourceMsg);
        target.resetAttributes();

        for (RamlAttribute attribute : changedRelations)
        {
            target.addAttribute(attribute);
        }
        
        // True when either list is non-empty, which is what makes reconcile choose the changed
        // state.
        return !changedValues.isEmpty() || !changedRelations.isEmpty();
    }

    private List<RamlAttribute> collectMissingRelations(RamlMessage target,
            RamlMessage sourceMsg)
    {
        List<RamlAttribute> ret = new ArrayList<RamlAttribute>();
        
        /* go thru every attribute of source to see if target needs it */
        for (RamlAttribute attr : sourceMsg.getAttributes())
        {
            RamlAttribute targetAttr = target.getAttribute(attr.getName());
            
            // Comparing the source attribute with the target lookup means an attribute absent from
            // the target (null) always counts as changed.
            if (!attr.equals(target.getAttribute(attr.getName())))
            {                
                if ( (targetAttr == null || "".equals(targetAttr.getValue())) && isExcluded(attr))
                {
                    /* exclude this one */
                    continue;
                }
                
                ret.add(attr);
            }
        }
        
        if (includeUnmatched)
        {
            /* remove relations not present in the source */
            for (RamlAttribute attr : target.getAttributes())
            {
                RamlAttribute sourceAttr = sourceMsg.getAttribute(attr.getName());
                
                if (sourceAttr == null && 
                    !"".equals(attr.getValue()) && 
                    !isExcluded(attr))
                {
                    // The target's own attribute object is blanked in place and returned, so after
                    // resetAttributes it is re-added carrying an empty value that marks its
                    // removal.
                    attr.setValue("");
                    ret.add(attr);
                }
            }
        }

        return ret;
    }
    
    private boolean isExcluded(RamlAttribute attr)
    {
        // no attribute is excluded at present
        return false;
    }

    /**
     * Scales as (value - minimum) / divisor * multiplier in double arithmetic, then truncates
     * toward zero; for value 15, minimum 5, divisor 2, multiplier 3 this gives (10 / 2) * 3 = 15,
     * and for value 6 it gives 1.5 which becomes "1". Listed special values skip the formula but
     * are still truncated to int.
     */
    public static String computeScaledValue(MetadataValue entryValue, RamlMetadata md)
    {
        ValueRange range = ( ValueRange ) md.getValueRange();
        Integer divisor = ( Integer ) range.getDivisor();
        Integer multiplier = ( Integer ) range.getMultiplier();
        Double rangeMin = ( Double ) range.getMinimum();
        double scaledValue = Double.valueOf( entryValue.getValue().toString() );
        if( !SpecialValues.contains( scaledValue, range.getSpecialValues() ) )
        {
            scaledValue = (scaledValue - rangeMin) / divisor.intValue() * multiplier.intValue();
        }

        return String.valueOf( (int) scaledValue );
    }

    private List<RamlEntry<?>> collectChangedEntries(RamlMessage target, RamlMessage sourceMsg)
    {
        List<RamlEntry<?>> changedValues = new ArrayList<RamlEntry<?>>();
        
        /* go thru every entry of source to see if target needs it */
        for (RamlEntry e : sourceMsg.getEntries())
        {
            RamlEntry<?> targetEntry = target.getEntry(e.getName());
            /*
             * skip entries that are missing in target and hold no values
             */
            if (targetEntry == null && e.getValueCount() == 0)
            {
                /*
                 * don't apply
                 */
            }
            else
            {
                /* check if values are identical */
                if (e.equals(target.getEntry(e.getName())))
                {
                    /* identical values, no change needed here */
                }
                else
                {
                    changedValues.add(e);
                }
            }
        }
        
        /* clear target entries that are not present in source */
        changedValues.addAll(copyMissingEntries(target, sourceMsg));
                                
        return changedValues;
    }
    
    /**
     * Despite the parameter names, "from" receives the target and "to" the source: for each target
     * entry with values that the source lacks, it returns a fresh empty entry of the same kind.
     * For example, a target list entry "X" holding two values with no "X" in the source yields an
     * empty RamlListEntry named "X".
     */
    private List<RamlEntry<?>> copyMissingEntries(RamlMessage from, RamlMessage to)
    {
        List<RamlEntry<?>> ret = new ArrayList<RamlEntry<?>>();
        
        for (RamlEntry e : from.getEntries())
        {
            RamlEntry<?> existingEntry = to.getEntry(e.getName());
            /*
             * only entries missing in to that still hold values are replaced
             * by an empty entry of the same kind
             */
            if (existingEntry != null || e.getValueCount() == 0)
            {
                continue;
            }
            
            // The entry is also removed from the target message itself, though applyChanges resets
            // the target's entries afterwards anyway.
            from.removeEntry(e.getName());
            RamlEntry<?> newEntry = null;
            
            if (e instanceof RamlListEntry)
            {
                newEntry = new RamlListEntry();
                newEntry.setName(e.getName());
            }
            else
            {
                newEntry = new RamlValueEntry();
                newEntry.setName(e.getName());
            }
            
            ret.add(newEntry);
        }
        
        return ret;
    }

    /**
     * Holds the log prefixes and state values used above, built once when the class loads.
     */
    private static final String[] strings;

    /* decode the string table */
    static
    {
        String[] encoded = { "", "", "", "", "", "" };
        strings = new String[encoded.length];
        for (int index = 0; index < encoded.length; index++)
        {
            // Each character is XORed with a key that cycles through five values by position
            // within the string.
            char[] chars = encoded[index].toCharArray();
            int pos = 0;
            do
            {
                int key;
                switch (pos % 5)
                {
                    case 0:
                        key = 93;
                        break;
                    case 1:
                        key = 106;
                        break;
                    case 2:
                        key = 57;
                        break;
                    case 3:
                        key = 89;
                        break;
                    default:
                        key = 9;
                        break;
                }
                chars[pos] = (char) (chars[pos] ^ key);
                pos++;
            }
            while (pos < chars.length);
            strings[index] = new String(chars).intern();
        }
    }
}
