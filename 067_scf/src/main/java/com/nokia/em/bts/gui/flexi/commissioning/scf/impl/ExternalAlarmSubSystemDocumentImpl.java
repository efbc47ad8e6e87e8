/*
 * Binds an XML document whose root holds one External.Alarm.Sub-System element, and that element's
 * input-signals and control-output-signals children, to typed Java accessors over the Apache
 * XMLBeans store. Every accessor first takes the instance's monitor lock and runs check_orphaned,
 * then reads or edits the backing store by qualified name. Getters return the first child with the
 * name, or null when there is none. Setters reuse that first child, or append one if it is
 * missing, and then copy the argument into it. The addNew methods append unconditionally, and the
 * outer document class and the nested ExternalAlarmSubSystemImpl follow this same pattern.
 */
package com.nokia.em.bts.gui.flexi.commissioning.scf.impl;

import com.nokia.em.bts.gui.flexi.commissioning.scf.ExternalAlarmSubSystemDocument;

import javax.xml.namespace.QName;

import org.apache.xmlbeans.SchemaType;
import org.apache.xmlbeans.impl.values.XmlComplexContentImpl;

/**
 * An XML document.
 * This is a document type.
 *
 * This is a complex type.
 */
public class ExternalAlarmSubSystemDocumentImpl extends XmlComplexContentImpl implements ExternalAlarmSubSystemDocument
{
    
    /**
     * The library calls this with the document's schema type. All element storage lives in the
     * superclass store, so the only other state the class has is its static QName constant.
     */
    public ExternalAlarmSubSystemDocumentImpl(SchemaType sType)
    {
        super(sType);
    }
    
    /**
     * Every store lookup in this class uses this qualified name, so the namespace URI and local
     * name must match the XML exactly. If they differ, find_element_user finds nothing and the
     * getter returns null.
     */
    private static final QName EXTERNALALARMSUBSYSTEM$0 = 
            new QName("http://nokia.com/em/bts/gui/flexi/commissioning/scf", "External.Alarm.Sub-System");
    
    
    /**
     * Gets the "External.Alarm.Sub-System" element
     */
    public com.nokia.em.bts.gui.flexi.commissioning.scf.ExternalAlarmSubSystemDocument.ExternalAlarmSubSystem getExternalAlarmSubSystem()
    {
        // Locking the document's monitor makes the orphan check and the store access one step, so
        // other accessors that lock the same monitor cannot interleave between the lookup and the
        // return.
        synchronized (monitor())
        {
            // Fails when this object has been detached from its document, so a stale reference is
            // stopped here instead of reading a disconnected tree.
            check_orphaned();
            com.nokia.em.bts.gui.flexi.commissioning.scf.ExternalAlarmSubSystemDocument.ExternalAlarmSubSystem target = null;
            // Index 0 selects the first matching child. If addNewExternalAlarmSubSystem has
            // produced several, this getter ignores the later ones.
            target = (com.nokia.em.bts.gui.flexi.commissioning.scf.ExternalAlarmSubSystemDocument.ExternalAlarmSubSystem)get_store().find_element_user(EXTERNALALARMSUBSYSTEM$0, 0);
            // An absent element gives null, so callers must null-check before navigating into the
            // sub-system.
            if (target == null)
            {
                return null;
            }
            return target;
        }
    }
    
    /**
     * Sets the "External.Alarm.Sub-System" element
     */
    public void setExternalAlarmSubSystem(com.nokia.em.bts.gui.flexi.commissioning.scf.ExternalAlarmSubSystemDocument.ExternalAlarmSubSystem externalAlarmSubSystem)
    {
        synchronized (monitor())
        {
            check_orphaned();
            com.nokia.em.bts.gui.flexi.commissioning.scf.ExternalAlarmSubSystemDocument.ExternalAlarmSubSystem target = null;
            // Looking up the first existing element lets repeated calls overwrite it in place
            // instead of adding siblings.
            target = (com.nokia.em.bts.gui.flexi.commissioning.scf.ExternalAlarmSubSystemDocument.ExternalAlarmSubSystem)get_store().find_element_user(EXTERNALALARMSUBSYSTEM$0, 0);
            if (target == null)
            {
                // A new, empty element is appended only when none exists, so this setter adds at
                // most one element per call.
                target = (com.nokia.em.bts.gui.flexi.commissioning.scf.ExternalAlarmSubSystemDocument.ExternalAlarmSubSystem)get_store().add_element_user(EXTERNALALARMSUBSYSTEM$0);
            }
            // set copies the argument's content into the stored element rather than attaching the
            // argument object itself.
            target.set(externalAlarmSubSystem);
        }
    }
    
    /**
     * Appends and returns a new empty "External.Alarm.Sub-System" element
     */
    public com.nokia.em.bts.gui.flexi.commissioning.scf.ExternalAlarmSubSystemDocument.ExternalAlarmSubSystem addNewExternalAlarmSubSystem()
    {
        synchronized (monitor())
        {
            check_orphaned();
            com.nokia.em.bts.gui.flexi.commissioning.scf.ExternalAlarmSubSystemDocument.ExternalAlarmSubSystem target = null;
            // Unlike the setter, this appends without checking for an existing element. Called
            // when one is already present, it leaves two, and the getter keeps returning the
            // first.
            target = (com.nokia.em.bts.gui.flexi.commissioning.scf.ExternalAlarmSubSystemDocument.ExternalAlarmSubSystem)get_store().add_element_user(EXTERNALALARMSUBSYSTEM$0);
            return target;
        }
    }
    /**
     * An XML External.Alarm.Sub-System element.
     *
     * This is a complex type.
     */
    public static class ExternalAlarmSubSystemImpl extends XmlComplexContentImpl implements ExternalAlarmSubSystem
    {
        
        /**
         * The library instantiates this for the sub-system element's schema type. Like the outer
         * class, it has no instance fields of its own; its two children live in the superclass
         * store.
         */
        public ExternalAlarmSubSystemImpl(SchemaType sType)
        {
            super(sType);
        }
        
        /**
         * The two child names share the schema namespace, and each accessor below touches only the
         * child with its own name, so input and output signals are read and replaced
         * independently.
         */
        private static final QName EXTERNALALARMINPUTSIGNALS$0 = 
                new QName("http://nokia.com/em/bts/gui/flexi/commissioning/scf", "External.Alarm.Input.Signals");
        private static final QName EXTERNALCONTROLOUTPUTSIGNALS$2 = 
                new QName("http://nokia.com/em/bts/gui/flexi/commissioning/scf", "External.Control.Output.Signals");
        
        
        /**
         * Gets the "External.Alarm.Input.Signals" element
         */
        public com.nokia.em.bts.gui.flexi.commissioning.scf.ExternalAlarmInputSignalsDocument.ExternalAlarmInputSignals getExternalAlarmInputSignals()
        {
            synchronized (monitor())
            {
                check_orphaned();
                com.nokia.em.bts.gui.flexi.commissioning.scf.ExternalAlarmInputSignalsDocument.ExternalAlarmInputSignals target = null;
                // Returns the first input-signals child, or null when it is missing. The
                // output-signals child does not affect the result.
                target = (com.nokia.em.bts.gui.flexi.commissioning.scf.ExternalAlarmInputSignalsDocument.ExternalAlarmInputSignals)get_store().find_element_user(EXTERNALALARMINPUTSIGNALS$0, 0);
                if (target == null)
                {
                    return null;
                }
                return target;
            }
        }
        
        /**
         * Sets the "External.Alarm.Input.Signals" element
         */
        public void setExternalAlarmInputSignals(com.nokia.em.bts.gui.flexi.commissioning.scf.ExternalAlarmInputSignalsDocument.ExternalAlarmInputSignals externalAlarmInputSignals)
        {
            synchronized (monitor())
            {
                check_orphaned();
                com.nokia.em.bts.gui.flexi.commissioning.scf.ExternalAlarmInputSignalsDocument.ExternalAlarmInputSignals target = null;
                // Find-or-create: an existing first child is overwritten; otherwise exactly one
                // child is appended to receive the copied value.
                target = (com.nokia.em.bts.gui.flexi.commissioning.scf.ExternalAlarmInputSignalsDocument.ExternalAlarmInputSignals)get_store().find_element_user(EXTERNALALARMINPUTSIGNALS$0, 0);
                if (target == null)
                {
                    target = (com.nokia.em.bts.gui.flexi.commissioning.scf.ExternalAlarmInputSignalsDocument.ExternalAlarmInputSignals)get_store().add_element_user(EXTERNALALARMINPUTSIGNALS$0);
                }
                target.set(externalAlarmInputSignals);
            }
        }
        
        /**
         * Appends and returns a new empty "External.Alarm.Input.Signals" element
         */
        public com.nokia.em.bts.gui.flexi.commissioning.scf.ExternalAlarmInputSignalsDocument.ExternalAlarmInputSignals addNewExternalAlarmInputSignals()
        {
            synchronized (monitor())
            {
                check_orphaned();
                com.nokia.em.bts.gui.flexi.commissioning.scf.ExternalAlarmInputSignalsDocument.ExternalAlarmInputSignals target = null;
                // Appends even when an input-signals child already exists. A second one made this
                // way is not returned by the getter, which reads index 0.
                target = (com.nokia.em.bts.gui.flexi.commissioning.scf.ExternalAlarmInputSignalsDocument.ExternalAlarmInputSignals)get_store().add_element_user(EXTERNALALARMINPUTSIGNALS$0);
                return target;
            }
        }
        
        /**
         * Gets the "External.Control.Output.Signals" element
         */
        public com.nokia.em.bts.gui.flexi.commissioning.scf.ExternalControlOutputSignalsDocument.ExternalControlOutputSignals getExternalControlOutputSignals()
        {
            synchronized (monitor())
            {
                check_orphaned();
                com.nokia.em.bts.gui.flexi.commissioning.scf.ExternalControlOutputSignalsDocument.ExternalControlOutputSignals target = null;
                // Looked up by its own name at index 0, so its presence or absence is independent
                // of the input-signals child.
                target = (com.nokia.em.bts.gui.flexi.commissioning.scf.ExternalControlOutputSignalsDocument.ExternalControlOutputSignals)get_store().find_element_user(EXTERNALCONTROLOUTPUTSIGNALS$2, 0);
                if (target == null)
                {
                    return null;
                }
                return target;
            }
        }
        
        /**
         * Sets the "External.Control.Output.Signals" element
         */
        public void setExternalControlOutputSignals(com.nokia.em.bts.gui.flexi.commissioning.scf.ExternalControlOutputSignalsDocument.ExternalControlOutputSignals externalControlOutputSignals)
        {
            synchronized (monitor())
            {
                check_orphaned();
                com.nokia.em.bts.gui.flexi.commissioning.scf.ExternalControlOutputSignalsDocument.ExternalControlOutputSignals target = null;
                // Reuses the first output-signals child when present, so calling this setter twice
                // replaces the content instead of duplicating the element.
                target = (com.nokia.em.bts.gui.flexi.commissioning.scf.ExternalControlOutputSignalsDocument.ExternalControlOutputSignals)get_store().find_element_user(EXTERNALCONTROLOUTPUTSIGNALS$2, 0);
                if (target == null)
                {
                    target = (com.nokia.em.bts.gui.flexi.commissioning.scf.ExternalControlOutputSignalsDocument.ExternalControlOutputSignals)get_store().add_element_user(EXTERNALCONTROLOUTPUTSIGNALS$2);
                }
                target.set(externalControlOutputSignals);
            }
        }
        
        /**
         * Appends and returns a new empty "External.Control.Output.Signals" element
         */
        public com.nokia.em.bts.gui.flexi.commissioning.scf.ExternalControlOutputSignalsDocument.ExternalControlOutputSignals addNewExternalControlOutputSignals()
        {
            synchronized (monitor())
            {
                check_orphaned();
                com.nokia.em.bts.gui.flexi.commissioning.scf.ExternalControlOutputSignalsDocument.ExternalControlOutputSignals target = null;
                // Always adds a further output-signals child. Call the setter instead to keep the
                // sub-system at a single such element.
                target = (com.nokia.em.bts.gui.flexi.commissioning.scf.ExternalControlOutputSignalsDocument.ExternalControlOutputSignals)get_store().add_element_user(EXTERNALCONTROLOUTPUTSIGNALS$2);
                return target;
            }
        }
    }
}
