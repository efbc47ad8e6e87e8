/*
 * Wraps the Ant.Band.List element and its repeated Ant.Band entries, each of which carries three
 * fields: beamwidth, operating frequency band and operating gain. The outer class manages the
 * single list container. AntBandListImpl offers indexed and whole-array access to the bands.
 * AntBandImpl reads and writes each band's fields, either as plain values (int or enum) or as
 * typed value objects. Each method locks the store's monitor and calls check_orphaned before using
 * the store. Field getters read the first matching child, and field setters create that child when
 * absent, so one set is enough to make a field present.
 */
package com.nokia.em.bts.gui.flexi.commissioning.scf.impl;

import com.nokia.em.bts.gui.flexi.commissioning.scf.AntBandListDocument;
import com.nokia.em.bts.gui.flexi.commissioning.scf.AntBeamwidthDocument;
import com.nokia.em.bts.gui.flexi.commissioning.scf.AntOperFreqBandDocument;
import com.nokia.em.bts.gui.flexi.commissioning.scf.AntOperGainDocument;

import java.util.ArrayList;
import java.util.List;

import javax.xml.namespace.QName;

import org.apache.xmlbeans.SchemaType;
import org.apache.xmlbeans.SimpleValue;
import org.apache.xmlbeans.impl.values.XmlComplexContentImpl;

public class AntBandListDocumentImpl extends XmlComplexContentImpl implements AntBandListDocument
{
    
    public AntBandListDocumentImpl(SchemaType sType)
    {
        super(sType);
    }
    /**
     * Element name for the list container, shared by the getter, the setter and addNewAntBandList.
     */
    private static final QName ANTBANDLIST = new QName("http://nokia.com/em/bts/gui/flexi/commissioning/scf", "Ant.Band.List");
    
    public AntBandListDocument.AntBandList getAntBandList()
    {
        synchronized(monitor())
        {
            check_orphaned();
            AntBandListDocument.AntBandList target = null;
            target = (AntBandListDocument.AntBandList)get_store().find_element_user(ANTBANDLIST, 0);
            if(target == null)
            {
                // A missing list yields null, so callers must check before asking for bands.
                return null;
            }
            return target;
        }
    }
    
    public void setAntBandList(AntBandListDocument.AntBandList antBandList)
    {
        synchronized(monitor())
        {
            check_orphaned();
            AntBandListDocument.AntBandList target = null;
            target = (AntBandListDocument.AntBandList)get_store().find_element_user(ANTBANDLIST, 0);
            if(target == null)
            {
                // Creates the container on first use. set then copies all of the argument's
                // content, including its bands, into it.
                target = (AntBandListDocument.AntBandList)get_store().add_element_user(ANTBANDLIST);
            }
            target.set(antBandList);
        }
    }
    
    public AntBandListDocument.AntBandList addNewAntBandList()
    {
        synchronized(monitor())
        {
            check_orphaned();
            AntBandListDocument.AntBandList target = null;
            // Appends another container even if one exists. getAntBandList and setAntBandList only
            // see the first one.
            target = (AntBandListDocument.AntBandList)get_store().add_element_user(ANTBANDLIST);
            return target;
        }
    }
    

    
    /**
     * Container for the repeated Ant.Band entries. Its indexed methods count only Ant.Band
     * children, in document order.
     */
    public static class AntBandListImpl extends XmlComplexContentImpl implements AntBandList
    {
        
        public AntBandListImpl(SchemaType sType)
        {
            super(sType);
        }        
        /**
         * Name of each repeated band entry, used as the key for every lookup, count, insert and
         * remove in this list.
         */
        private static final QName ANTBAND = new QName("http://nokia.com/em/bts/gui/flexi/commissioning/scf", "Ant.Band");
        
        public AntBandList.AntBand[] getAntBandArray()
        {
            synchronized(monitor())
            {
                check_orphaned();
                List targetList = new ArrayList();
                get_store().find_all_element_users(ANTBAND, targetList);
                AntBandList.AntBand result[] = new AntBandList.AntBand[targetList.size()];
                // The returned array holds the live band objects in document order, so editing a
                // band through it edits the document.
                targetList.toArray(result);
                return result;
            }
        }
        
        public AntBandList.AntBand getAntBandArray(int i)
        {
            synchronized(monitor())
            {
                check_orphaned();
                AntBandList.AntBand target = null;
                target = (AntBandList.AntBand)get_store().find_element_user(ANTBAND, i);
                if(target == null)
                {
                    // An index at or beyond sizeOfAntBandArray has no element, so the lookup gives
                    // null and this throws.
                    throw new IndexOutOfBoundsException();
                } else
                {
                    return target;
                }
            }
        }
        
        public int sizeOfAntBandArray()
        {
            synchronized(monitor())
            {
                check_orphaned();
                // Gives the exclusive upper bound for the indexed getters and setters. For
                // example, with 2 bands, valid indexes are 0 and 1.
                return get_store().count_elements(ANTBAND);
            }
        }
        
        public void setAntBandArray(AntBandList.AntBand antBandArray[])
        {
            synchronized(monitor())
            {
                check_orphaned();
                // Replaces the full band sequence so that it matches the given array, in order.
                arraySetterHelper(antBandArray, ANTBAND);
            }
        }
        
        public void setAntBandArray(int i, AntBandList.AntBand antBand)
        {
            synchronized(monitor())
            {
                check_orphaned();
                AntBandList.AntBand target = null;
                target = (AntBandList.AntBand)get_store().find_element_user(ANTBAND, i);
                if(target == null)
                {
                    // The indexed setter only overwrites an existing band; it never appends one.
                    throw new IndexOutOfBoundsException();
                } else
                {
                    // Copies the argument's fields into the band already at position i, leaving
                    // that band's position unchanged.
                    target.set(antBand);
                    return;
                }
            }
        }
        
        public AntBandList.AntBand insertNewAntBand(int i)
        {
            synchronized(monitor())
            {
                check_orphaned();
                AntBandList.AntBand target = null;
                // Inserts an empty band before the current i-th one, so bands from i onward move
                // up one index.
                target = (AntBandList.AntBand)get_store().insert_element_user(ANTBAND, i);
                return target;
            }
        }
        
        public AntBandList.AntBand addNewAntBand()
        {
            synchronized(monitor())
            {
                check_orphaned();
                AntBandList.AntBand target = null;
                // Appends an empty band at the end and returns it to be filled. Its index equals
                // the size before the call.
                target = (AntBandList.AntBand)get_store().add_element_user(ANTBAND);
                return target;
            }
        }
        
        public void removeAntBand(int i)
        {
            synchronized(monitor())
            {
                check_orphaned();
                // Deletes the i-th band; later bands shift down by one index.
                get_store().remove_element(ANTBAND, i);
            }
        }
        
        /**
         * One antenna band entry with three single-valued fields. Each field has an int or enum
         * accessor pair plus an x-prefixed pair for the typed value object.
         */
        public static class AntBandImpl extends XmlComplexContentImpl implements AntBand
        {
            
            public AntBandImpl(SchemaType sType)
            {
                super(sType);
            }
            /**
             * Child names for the three fields. Each getter and setter addresses only the first
             * child with its name.
             */
            private static final QName ANTBEAMWIDTH = new QName("http://nokia.com/em/bts/gui/flexi/commissioning/scf", "Ant.Beamwidth");
            private static final QName ANTOPERFREQBAND = new QName("http://nokia.com/em/bts/gui/flexi/commissioning/scf", "Ant.Oper.Freq.Band");
            private static final QName ANTOPERGAIN = new QName("http://nokia.com/em/bts/gui/flexi/commissioning/scf", "Ant.Oper.Gain");
            
            public int getAntBeamwidth()
            {
                synchronized(monitor())
                {
                    check_orphaned();
                    SimpleValue target = null;
                    target = (SimpleValue)get_store().find_element_user(ANTBEAMWIDTH, 0);
                    if(target == null)
                    {
                        // An absent beamwidth reads as 0, the same as a stored 0. xgetAntBeamwidth
                        // returns null in that case instead.
                        return 0;
                    }
                    return target.getIntValue();
                }
            }
            
            public AntBeamwidthDocument.AntBeamwidth xgetAntBeamwidth()
            {
                synchronized(monitor())
                {
                    check_orphaned();
                    AntBeamwidthDocument.AntBeamwidth target = null;
                    target = (AntBeamwidthDocument.AntBeamwidth)get_store().find_element_user(ANTBEAMWIDTH, 0);
                    // Returns the live child, or null when the field is absent.
                    return target;
                }
            }
            
            public void setAntBeamwidth(int antBeamwidth)
            {
                synchronized(monitor())
                {
                    check_orphaned();
                    SimpleValue target = null;
                    target = (SimpleValue)get_store().find_element_user(ANTBEAMWIDTH, 0);
                    if(target == null)
                    {
                        // The first write adds the child; later writes find it at index 0 and
                        // overwrite it.
                        target = (SimpleValue)get_store().add_element_user(ANTBEAMWIDTH);
                    }
                    target.setIntValue(antBeamwidth);
                }
            }
            
            public void xsetAntBeamwidth(AntBeamwidthDocument.AntBeamwidth antBeamwidth)
            {
                synchronized(monitor())
                {
                    check_orphaned();
                    AntBeamwidthDocument.AntBeamwidth target = null;
                    target = (AntBeamwidthDocument.AntBeamwidth)get_store().find_element_user(ANTBEAMWIDTH, 0);
                    if(target == null)
                    {
                        target = (AntBeamwidthDocument.AntBeamwidth)get_store().add_element_user(ANTBEAMWIDTH);
                    }
                    // Copies the given object's value into this band's child rather than attaching
                    // the object.
                    target.set(antBeamwidth);
                }
            }
            
            public AntOperFreqBandDocument.AntOperFreqBand.Enum getAntOperFreqBand()
            {
                synchronized(monitor())
                {
                    check_orphaned();
                    SimpleValue target = null;
                    target = (SimpleValue)get_store().find_element_user(ANTOPERFREQBAND, 0);
                    if(target == null)
                    {
                        // Unlike the int fields, the enum field reads as null when absent, so
                        // there is no default value.
                        return null;
                    }
                    // getEnumValue returns the schema enumeration entry, which is cast to the
                    // field's own Enum type.
                    return (AntOperFreqBandDocument.AntOperFreqBand.Enum)target.getEnumValue();
                }
            }
            
            public AntOperFreqBandDocument.AntOperFreqBand xgetAntOperFreqBand()
            {
                synchronized(monitor())
                {
                    check_orphaned();
                    AntOperFreqBandDocument.AntOperFreqBand target = null;
                    target = (AntOperFreqBandDocument.AntOperFreqBand)get_store().find_element_user(ANTOPERFREQBAND, 0);
                    return target;
                }
            }
            
            public void setAntOperFreqBand(AntOperFreqBandDocument.AntOperFreqBand.Enum antOperFreqBand)
            {
                synchronized(monitor())
                {
                    check_orphaned();
                    SimpleValue target = null;
                    target = (SimpleValue)get_store().find_element_user(ANTOPERFREQBAND, 0);
                    if(target == null)
                    {
                        target = (SimpleValue)get_store().add_element_user(ANTOPERFREQBAND);
                    }
                    // Stores the enumeration entry in the child, adding the child first if it does
                    // not exist yet.
                    target.setEnumValue(antOperFreqBand);
                }
            }
            
            public void xsetAntOperFreqBand(AntOperFreqBandDocument.AntOperFreqBand antOperFreqBand)
            {
                synchronized(monitor())
                {
                    check_orphaned();
                    AntOperFreqBandDocument.AntOperFreqBand target = null;
                    target = (AntOperFreqBandDocument.AntOperFreqBand)get_store().find_element_user(ANTOPERFREQBAND, 0);
                    if(target == null)
                    {
                        target = (AntOperFreqBandDocument.AntOperFreqBand)get_store().add_element_user(ANTOPERFREQBAND);
                    }
                    // Copies the typed band value into the existing or newly added child.
                    target.set(antOperFreqBand);
                }
            }
            
            public int getAntOperGain()
            {
                synchronized(monitor())
                {
                    check_orphaned();
                    SimpleValue target = null;
                    target = (SimpleValue)get_store().find_element_user(ANTOPERGAIN, 0);
                    if(target == null)
                    {
                        // An absent gain reads as 0, the same as a stored 0. Use xgetAntOperGain,
                        // which returns null when the field is absent.
                        return 0;
                    }
                    return target.getIntValue();
                }
            }
            
            public AntOperGainDocument.AntOperGain xgetAntOperGain()
            {
                synchronized(monitor())
                {
                    check_orphaned();
                    AntOperGainDocument.AntOperGain target = null;
                    target = (AntOperGainDocument.AntOperGain)get_store().find_element_user(ANTOPERGAIN, 0);
                    // Returns the live gain child, or null when the band has no gain element yet.
                    return target;
                }
            }
            
            public void setAntOperGain(int antOperGain)
            {
                synchronized(monitor())
                {
                    check_orphaned();
                    SimpleValue target = null;
                    target = (SimpleValue)get_store().find_element_user(ANTOPERGAIN, 0);
                    if(target == null)
                    {
                        target = (SimpleValue)get_store().add_element_user(ANTOPERGAIN);
                    }
                    // Adds the gain child on the first write, so one call to setAntOperGain makes
                    // the field present.
                    target.setIntValue(antOperGain);
                }
            }
            
            public void xsetAntOperGain(AntOperGainDocument.AntOperGain antOperGain)
            {
                synchronized(monitor())
                {
                    check_orphaned();
                    AntOperGainDocument.AntOperGain target = null;
                    target = (AntOperGainDocument.AntOperGain)get_store().find_element_user(ANTOPERGAIN, 0);
                    if(target == null)
                    {
                        target = (AntOperGainDocument.AntOperGain)get_store().add_element_user(ANTOPERGAIN);
                    }
                    // Copies the value from the given gain object; later changes to that object do
                    // not affect this band.
                    target.set(antOperGain);
                }
            }
        }
    }

}
