/*
 * Wraps an XML document whose root is a Local.Cell.Parameters element, and gives typed access to
 * six optional child values of that element, each keyed by a QName in the scf namespace. Every
 * accessor locks the store's monitor, checks that the object is still attached, and then looks up
 * the first child with the matching name. Getters return null when the child is absent. Setters
 * create the child on first use and overwrite it afterwards, so a set never adds a second copy.
 * Each child has a get/set pair that works on the Java value and an xget/xset pair that works on
 * the live XML object.
 */
package com.nokia.em.bts.gui.flexi.commissioning.scf.impl;

import com.nokia.em.bts.gui.flexi.commissioning.scf.CellRangeOrEmpty;
import com.nokia.em.bts.gui.flexi.commissioning.scf.ExpirationTimeDocument;
import com.nokia.em.bts.gui.flexi.commissioning.scf.IntelligentShutdownTimeoutOrEmpty;
import com.nokia.em.bts.gui.flexi.commissioning.scf.LocalCellParametersDocument;
import com.nokia.em.bts.gui.flexi.commissioning.scf.RACHCapacityDocument;
import com.nokia.em.bts.gui.flexi.commissioning.scf.ShutdownStepAmountOrEmpty;
import com.nokia.em.bts.gui.flexi.commissioning.scf.ShutdownWindowDocument;

import javax.xml.namespace.QName;

import org.apache.xmlbeans.SchemaType;
import org.apache.xmlbeans.SimpleValue;
import org.apache.xmlbeans.impl.values.XmlComplexContentImpl;

/**
 * An XML document.
 * This is a document type.
 */
public class LocalCellParametersDocumentImpl extends XmlComplexContentImpl implements LocalCellParametersDocument
{
    /**
     * Receives its schema type from the XMLBeans runtime and hands it to the base class. The casts
     * on store results below rely on the store building children of the types that this schema
     * type declares.
     */
    public LocalCellParametersDocumentImpl(SchemaType sType)
    {
        super(sType);
    }
    /**
     * Key for the root lookup. The namespace and local name must match the document exactly;
     * otherwise find_element_user returns null and setLocalCellParameters appends a separate
     * element.
     */
    private static final QName LOCALCELLPARAMETERS$0 = 
        new QName("http://nokia.com/em/bts/gui/flexi/commissioning/scf", "Local.Cell.Parameters");
    
    /**
     * Gets the "Local.Cell.Parameters" element
     */
    public LocalCellParameters getLocalCellParameters()
    {
        // The monitor belongs to the whole XML store, not to this object alone. Holding it stops
        // another thread from changing the tree between the lookup and the return.
        synchronized (monitor())
        {
            // Throws if this object has been disconnected from its document, for example after its
            // element was removed. A stale reference then fails at once instead of reading the
            // tree.
            check_orphaned();
            LocalCellParameters target = null;
            // Index 0 selects the first matching child. Any further Local.Cell.Parameters elements
            // are ignored by this getter.
            target = (LocalCellParameters)get_store().find_element_user(LOCALCELLPARAMETERS$0, 0);
            if (target == null)
            {
                // A document without the root element yields null, so callers must test the result
                // before using it.
                return null;
            }
            return target;
        }
    }
    
    /**
     * Sets the "Local.Cell.Parameters" element
     */
    public void setLocalCellParameters(LocalCellParameters localCellParameters)
    {
        synchronized (monitor())
        {
            check_orphaned();
            LocalCellParameters target = null;
            // The existing root is reused when present, and a new one is appended only when none
            // exists, so repeated calls never add a second root.
            target = (LocalCellParameters)get_store().find_element_user(LOCALCELLPARAMETERS$0, 0);
            if (target == null)
            {
                target = (LocalCellParameters)get_store().add_element_user(LOCALCELLPARAMETERS$0);
            }
            // Replaces the content of the found or newly appended element with that of the
            // argument.
            target.set(localCellParameters);
        }
    }
    
    /**
     * Appends and returns a new empty "Local.Cell.Parameters" element
     */
    public LocalCellParameters addNewLocalCellParameters()
    {
        synchronized (monitor())
        {
            check_orphaned();
            LocalCellParameters target = null;
            // Unlike the setter, this always appends. Calling it on a document that already has a
            // root gives two Local.Cell.Parameters elements, and getLocalCellParameters keeps
            // returning the first one.
            target = (LocalCellParameters)get_store().add_element_user(LOCALCELLPARAMETERS$0);
            // The returned element is live in the store, so values set on it appear in the
            // document directly.
            return target;
        }
    }
    /**
     * An XML Local.Cell.Parameters element.
     *
     * This is a complex type.
     */
    public static class LocalCellParametersImpl extends XmlComplexContentImpl implements LocalCellParameters
    {
        /**
         * Built by the runtime for each Local.Cell.Parameters element. Its children are reached
         * through the same store and monitor as the enclosing document.
         */
        public LocalCellParametersImpl(SchemaType sType)
        {
            super(sType);
        }
        /**
         * Each name below is the key for one child's get, xget, set and xset methods. A mismatch
         * in namespace or local name makes lookups miss and makes setters add stray elements.
         */
        private static final QName CELLRANGE$0 = 
            new QName("http://nokia.com/em/bts/gui/flexi/commissioning/scf", "Cell.Range");
        private static final QName RACHCAPACITY$2 = 
            new QName("http://nokia.com/em/bts/gui/flexi/commissioning/scf", "RACH.Capacity");
        private static final QName SHUTDOWNWINDOW$4 = 
            new QName("http://nokia.com/em/bts/gui/flexi/commissioning/scf", "Shutdown.Window");
        private static final QName SHUTDOWNSTEPAMOUNT$6 = 
            new QName("http://nokia.com/em/bts/gui/flexi/commissioning/scf", "Shutdown.Step.Amount");
        private static final QName EXPIRATIONTIME$8 = 
            new QName("http://nokia.com/em/bts/gui/flexi/commissioning/scf", "Expiration.Time");
        private static final QName INTELLIGENTSHUTDOWNTIMEOUT$10 = 
            new QName("http://nokia.com/em/bts/gui/flexi/commissioning/scf", "Intelligent.Shutdown.Timeout");
        
        /**
         * Gets the "Cell.Range" element
         */
        public Object getCellRange()
        {
            synchronized (monitor())
            {
                check_orphaned();
                SimpleValue target = null;
                // The child is viewed as SimpleValue so its value can be read without naming its
                // concrete XML type.
                target = (SimpleValue)get_store().find_element_user(CELLRANGE$0, 0);
                if (target == null)
                {
                    return null;
                }
                // getObjectValue returns a Java object whose runtime class depends on the stored
                // value, so callers must check the class before casting.
                return target.getObjectValue();
            }
        }
        
        /**
         * Gets (as xml) the "Cell.Range" element
         */
        public CellRangeOrEmpty xgetCellRange()
        {
            synchronized (monitor())
            {
                check_orphaned();
                CellRangeOrEmpty target = null;
                // Returns the live XML object, or null when the element is absent. Writing through
                // it changes the document, unlike getCellRange, which hands back a detached value.
                target = (CellRangeOrEmpty)get_store().find_element_user(CELLRANGE$0, 0);
                return target;
            }
        }
        
        /**
         * Sets the "Cell.Range" element
         */
        public void setCellRange(Object cellRange)
        {
            synchronized (monitor())
            {
                check_orphaned();
                SimpleValue target = null;
                // Find-or-create: the first call appends Cell.Range, and later calls overwrite the
                // same element, so this method never adds a second one.
                target = (SimpleValue)get_store().find_element_user(CELLRANGE$0, 0);
                if (target == null)
                {
                    target = (SimpleValue)get_store().add_element_user(CELLRANGE$0);
                }
                // Values go through the generic object path, so the Java types accepted depend on
                // the element's schema type rather than on the Object parameter.
                target.setObjectValue(cellRange);
            }
        }
        
        /**
         * Sets (as xml) the "Cell.Range" element
         */
        public void xsetCellRange(CellRangeOrEmpty cellRange)
        {
            synchronized (monitor())
            {
                check_orphaned();
                CellRangeOrEmpty target = null;
                // The lookup and append steps match setCellRange, so both setters always write to
                // the same first Cell.Range element.
                target = (CellRangeOrEmpty)get_store().find_element_user(CELLRANGE$0, 0);
                if (target == null)
                {
                    target = (CellRangeOrEmpty)get_store().add_element_user(CELLRANGE$0);
                }
                // Copies the value of the given XML object into the stored element. The argument's
                // type must fit CellRangeOrEmpty.
                target.set(cellRange);
            }
        }
        
        /**
         * Gets the "RACH.Capacity" element
         */
        public RACHCapacityDocument.RACHCapacity.Enum getRACHCapacity()
        {
            synchronized (monitor())
            {
                check_orphaned();
                SimpleValue target = null;
                target = (SimpleValue)get_store().find_element_user(RACHCAPACITY$2, 0);
                if (target == null)
                {
                    return null;
                }
                // getEnumValue returns the library's generic enum base. The cast holds because the
                // store creates this child with the RACH.Capacity schema type.
                return (RACHCapacityDocument.RACHCapacity.Enum)target.getEnumValue();
            }
        }
        
        /**
         * Gets (as xml) the "RACH.Capacity" element
         */
        public RACHCapacityDocument.RACHCapacity xgetRACHCapacity()
        {
            synchronized (monitor())
            {
                check_orphaned();
                RACHCapacityDocument.RACHCapacity target = null;
                // Gives the typed XML object, which can be read as an enum or validated. Returns
                // null when RACH.Capacity has not been set.
                target = (RACHCapacityDocument.RACHCapacity)get_store().find_element_user(RACHCAPACITY$2, 0);
                return target;
            }
        }
        
        /**
         * Sets the "RACH.Capacity" element
         */
        public void setRACHCapacity(RACHCapacityDocument.RACHCapacity.Enum rachCapacity)
        {
            synchronized (monitor())
            {
                check_orphaned();
                SimpleValue target = null;
                target = (SimpleValue)get_store().find_element_user(RACHCAPACITY$2, 0);
                if (target == null)
                {
                    target = (SimpleValue)get_store().add_element_user(RACHCAPACITY$2);
                }
                // The enum constant carries its own string form, so the parameter type limits
                // callers to members of RACHCapacity.Enum.
                target.setEnumValue(rachCapacity);
            }
        }
        
        /**
         * Sets (as xml) the "RACH.Capacity" element
         */
        public void xsetRACHCapacity(RACHCapacityDocument.RACHCapacity rachCapacity)
        {
            synchronized (monitor())
            {
                check_orphaned();
                RACHCapacityDocument.RACHCapacity target = null;
                target = (RACHCapacityDocument.RACHCapacity)get_store().find_element_user(RACHCAPACITY$2, 0);
                if (target == null)
                {
                    target = (RACHCapacityDocument.RACHCapacity)get_store().add_element_user(RACHCAPACITY$2);
                }
                // Copies the XML value into the single RACH.Capacity element, which is appended
                // first if the parent has none.
                target.set(rachCapacity);
            }
        }
        
        /**
         * Gets the "Shutdown.Window" element
         */
        public ShutdownWindowDocument.ShutdownWindow.Enum getShutdownWindow()
        {
            synchronized (monitor())
            {
                check_orphaned();
                SimpleValue target = null;
                target = (SimpleValue)get_store().find_element_user(SHUTDOWNWINDOW$4, 0);
                if (target == null)
                {
                    return null;
                }
                // Null from the check above means Shutdown.Window is absent; otherwise the stored
                // enum is cast to the ShutdownWindow enum type.
                return (ShutdownWindowDocument.ShutdownWindow.Enum)target.getEnumValue();
            }
        }
        
        /**
         * Gets (as xml) the "Shutdown.Window" element
         */
        public ShutdownWindowDocument.ShutdownWindow xgetShutdownWindow()
        {
            synchronized (monitor())
            {
                check_orphaned();
                ShutdownWindowDocument.ShutdownWindow target = null;
                target = (ShutdownWindowDocument.ShutdownWindow)get_store().find_element_user(SHUTDOWNWINDOW$4, 0);
                // Null here means the element is missing, not that it holds an empty value.
                return target;
            }
        }
        
        /**
         * Sets the "Shutdown.Window" element
         */
        public void setShutdownWindow(ShutdownWindowDocument.ShutdownWindow.Enum shutdownWindow)
        {
            synchronized (monitor())
            {
                check_orphaned();
                SimpleValue target = null;
                target = (SimpleValue)get_store().find_element_user(SHUTDOWNWINDOW$4, 0);
                if (target == null)
                {
                    target = (SimpleValue)get_store().add_element_user(SHUTDOWNWINDOW$4);
                }
                // Writes into the first Shutdown.Window element, so an enum set twice leaves only
                // the last value.
                target.setEnumValue(shutdownWindow);
            }
        }
        
        /**
         * Sets (as xml) the "Shutdown.Window" element
         */
        public void xsetShutdownWindow(ShutdownWindowDocument.ShutdownWindow shutdownWindow)
        {
            synchronized (monitor())
            {
                check_orphaned();
                ShutdownWindowDocument.ShutdownWindow target = null;
                target = (ShutdownWindowDocument.ShutdownWindow)get_store().find_element_user(SHUTDOWNWINDOW$4, 0);
                if (target == null)
                {
                    target = (ShutdownWindowDocument.ShutdownWindow)get_store().add_element_user(SHUTDOWNWINDOW$4);
                }
                // Same find-or-append pattern as the other xset methods, so xset and set never
                // create duplicate Shutdown.Window elements.
                target.set(shutdownWindow);
            }
        }
        
        /**
         * Gets the "Shutdown.Step.Amount" element
         */
        public Object getShutdownStepAmount()
        {
            synchronized (monitor())
            {
                check_orphaned();
                SimpleValue target = null;
                target = (SimpleValue)get_store().find_element_user(SHUTDOWNSTEPAMOUNT$6, 0);
                if (target == null)
                {
                    return null;
                }
                // Like Cell.Range, this value comes back as a plain Object whose runtime class
                // depends on what is stored.
                return target.getObjectValue();
            }
        }
        
        /**
         * Gets (as xml) the "Shutdown.Step.Amount" element
         */
        public ShutdownStepAmountOrEmpty xgetShutdownStepAmount()
        {
            synchronized (monitor())
            {
                check_orphaned();
                ShutdownStepAmountOrEmpty target = null;
                target = (ShutdownStepAmountOrEmpty)get_store().find_element_user(SHUTDOWNSTEPAMOUNT$6, 0);
                // Use this instead of getShutdownStepAmount when the XML type or a null-on-absent
                // check is needed without converting the value.
                return target;
            }
        }
        
        /**
         * Sets the "Shutdown.Step.Amount" element
         */
        public void setShutdownStepAmount(Object shutdownStepAmount)
        {
            synchronized (monitor())
            {
                check_orphaned();
                SimpleValue target = null;
                target = (SimpleValue)get_store().find_element_user(SHUTDOWNSTEPAMOUNT$6, 0);
                if (target == null)
                {
                    target = (SimpleValue)get_store().add_element_user(SHUTDOWNSTEPAMOUNT$6);
                }
                // The first call appends Shutdown.Step.Amount; later calls reuse it.
                target.setObjectValue(shutdownStepAmount);
            }
        }
        
        /**
         * Sets (as xml) the "Shutdown.Step.Amount" element
         */
        public void xsetShutdownStepAmount(ShutdownStepAmountOrEmpty shutdownStepAmount)
        {
            synchronized (monitor())
            {
                check_orphaned();
                ShutdownStepAmountOrEmpty target = null;
                target = (ShutdownStepAmountOrEmpty)get_store().find_element_user(SHUTDOWNSTEPAMOUNT$6, 0);
                if (target == null)
                {
                    target = (ShutdownStepAmountOrEmpty)get_store().add_element_user(SHUTDOWNSTEPAMOUNT$6);
                }
                target.set(shutdownStepAmount);
            }
        }
        
        /**
         * Gets the "Expiration.Time" element
         */
        public ExpirationTimeDocument.ExpirationTime.Enum getExpirationTime()
        {
            synchronized (monitor())
            {
                check_orphaned();
                SimpleValue target = null;
                target = (SimpleValue)get_store().find_element_user(EXPIRATIONTIME$8, 0);
                if (target == null)
                {
                    return null;
                }
                // Returns null both for a missing Expiration.Time element and before any setter
                // has run.
                return (ExpirationTimeDocument.ExpirationTime.Enum)target.getEnumValue();
            }
        }
        
        /**
         * Gets (as xml) the "Expiration.Time" element
         */
        public ExpirationTimeDocument.ExpirationTime xgetExpirationTime()
        {
            synchronized (monitor())
            {
                check_orphaned();
                ExpirationTimeDocument.ExpirationTime target = null;
                target = (ExpirationTimeDocument.ExpirationTime)get_store().find_element_user(EXPIRATIONTIME$8, 0);
                // The XML view allows reading the value both as an enum and as text from the same
                // object.
                return target;
            }
        }
        
        /**
         * Sets the "Expiration.Time" element
         */
        public void setExpirationTime(ExpirationTimeDocument.ExpirationTime.Enum expirationTime)
        {
            synchronized (monitor())
            {
                check_orphaned();
                SimpleValue target = null;
                target = (SimpleValue)get_store().find_element_user(EXPIRATIONTIME$8, 0);
                if (target == null)
                {
                    target = (SimpleValue)get_store().add_element_user(EXPIRATIONTIME$8);
                }
                // setEnumValue replaces the whole value of the one Expiration.Time element;
                // earlier values are not kept.
                target.setEnumValue(expirationTime);
            }
        }
        
        /**
         * Sets (as xml) the "Expiration.Time" element
         */
        public void xsetExpirationTime(ExpirationTimeDocument.ExpirationTime expirationTime)
        {
            synchronized (monitor())
            {
                check_orphaned();
                ExpirationTimeDocument.ExpirationTime target = null;
                target = (ExpirationTimeDocument.ExpirationTime)get_store().find_element_user(EXPIRATIONTIME$8, 0);
                if (target == null)
                {
                    target = (ExpirationTimeDocument.ExpirationTime)get_store().add_element_user(EXPIRATIONTIME$8);
                }
                // Appends Expiration.Time only when absent, then copies the given XML value in.
                target.set(expirationTime);
            }
        }
        
        /**
         * Gets the "Intelligent.Shutdown.Timeout" element
         */
        public Object getIntelligentShutdownTimeout()
        {
            synchronized (monitor())
            {
                check_orphaned();
                SimpleValue target = null;
                target = (SimpleValue)get_store().find_element_user(INTELLIGENTSHUTDOWNTIMEOUT$10, 0);
                if (target == null)
                {
                    return null;
                }
                // Absence yields null; otherwise the value is returned in its generic Java form,
                // as for the other Object-typed children.
                return target.getObjectValue();
            }
        }
        
        /**
         * Gets (as xml) the "Intelligent.Shutdown.Timeout" element
         */
        public IntelligentShutdownTimeoutOrEmpty xgetIntelligentShutdownTimeout()
        {
            synchronized (monitor())
            {
                check_orphaned();
                IntelligentShutdownTimeoutOrEmpty target = null;
                target = (IntelligentShutdownTimeoutOrEmpty)get_store().find_element_user(INTELLIGENTSHUTDOWNTIMEOUT$10, 0);
                // Returns the stored element itself, so changes through it update
                // Intelligent.Shutdown.Timeout in the document.
                return target;
            }
        }
        
        /**
         * Sets the "Intelligent.Shutdown.Timeout" element
         */
        public void setIntelligentShutdownTimeout(Object intelligentShutdownTimeout)
        {
            synchronized (monitor())
            {
                check_orphaned();
                SimpleValue target = null;
                target = (SimpleValue)get_store().find_element_user(INTELLIGENTSHUTDOWNTIMEOUT$10, 0);
                if (target == null)
                {
                    target = (SimpleValue)get_store().add_element_user(INTELLIGENTSHUTDOWNTIMEOUT$10);
                }
                // Goes through the generic object path; the accepted Java types depend on the
                // element's schema type.
                target.setObjectValue(intelligentShutdownTimeout);
            }
        }
        
        /**
         * Sets (as xml) the "Intelligent.Shutdown.Timeout" element
         */
        public void xsetIntelligentShutdownTimeout(IntelligentShutdownTimeoutOrEmpty intelligentShutdownTimeout)
        {
            synchronized (monitor())
            {
                check_orphaned();
                IntelligentShutdownTimeoutOrEmpty target = null;
                target = (IntelligentShutdownTimeoutOrEmpty)get_store().find_element_user(INTELLIGENTSHUTDOWNTIMEOUT$10, 0);
                if (target == null)
                {
                    target = (IntelligentShutdownTimeoutOrEmpty)get_store().add_element_user(INTELLIGENTSHUTDOWNTIMEOUT$10);
                }
                // As with the other five children, this writes to the first matching element only,
                // leaving any later duplicates untouched.
                target.set(intelligentShutdownTimeout);
            }
        }
    }
}
