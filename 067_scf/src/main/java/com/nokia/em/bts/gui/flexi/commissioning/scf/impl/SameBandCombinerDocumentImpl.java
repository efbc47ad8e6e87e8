/*
 * Maps an XML document whose root holds one Same.Band.Combiner element onto typed accessors, and
 * exposes that element's two children: an integer In.Use and a string Product.Code. Each accessor
 * locks the store monitor, checks that the object is still attached, and finds the first child by
 * its qualified name. Setters reuse that child or append one, while addNewSameBandCombiner always
 * appends. Plain getters convert the element text to an int or a String, and the x-variants return
 * the schema-typed element itself, or null when it is missing.
 */
package com.nokia.em.bts.gui.flexi.commissioning.scf.impl;

import com.nokia.em.bts.gui.flexi.commissioning.scf.InUseDocument;
import com.nokia.em.bts.gui.flexi.commissioning.scf.ProductCodeDocument;
import com.nokia.em.bts.gui.flexi.commissioning.scf.SameBandCombinerDocument;

import javax.xml.namespace.QName;

import org.apache.xmlbeans.SchemaType;
import org.apache.xmlbeans.SimpleValue;
import org.apache.xmlbeans.impl.values.XmlComplexContentImpl;

/**
 * A document containing one Same.Band.Combiner element.
 *
 * This is a complex type.
 */
public class SameBandCombinerDocumentImpl extends XmlComplexContentImpl implements SameBandCombinerDocument
{
    
    /**
     * Namespace-qualified name of the root child; both the namespace and the dotted local name
     * must match for the element to be found.
     */
    private static final QName SAMEBANDCOMBINER_QNAME = new QName("http://nokia.com/em/bts/gui/flexi/commissioning/scf", "Same.Band.Combiner");
    
    public SameBandCombinerDocumentImpl(SchemaType sType)
    {
        super(sType);
    }
    
    /**
     * Gets the "Same.Band.Combiner" element
     */
    @Override
    public SameBandCombinerDocument.SameBandCombiner getSameBandCombiner()
    {
        // Held across the lookup and the possible append, so concurrent setters cannot each create
        // a Same.Band.Combiner.
        synchronized (monitor())
        {
            check_orphaned();
            SameBandCombiner target = null;
            // Only the first matching child is read; extra ones appended by addNewSameBandCombiner
            // are never returned here.
            target = (SameBandCombiner)get_store().find_element_user(SAMEBANDCOMBINER_QNAME, 0);
            if (target == null)
            {
                return null;
            }
            return target;
        }
    }
    
    /**
     * Sets the "Same.Band.Combiner" element
     */
    @Override
    public void setSameBandCombiner(SameBandCombinerDocument.SameBandCombiner sameBandCombiner)
    {
        synchronized (monitor())
        {
            check_orphaned();
            SameBandCombiner target = null;
            target = (SameBandCombiner)get_store().find_element_user(SAMEBANDCOMBINER_QNAME, 0);
            if (target == null)
            {
                // Appended only when missing, so the document keeps a single combiner through
                // repeated set calls.
                target = (SameBandCombiner)get_store().add_element_user(SAMEBANDCOMBINER_QNAME);
            }
            target.set(sameBandCombiner);
        }
    }
    
    /**
     * Appends and returns a new empty "Same.Band.Combiner" element
     */
    @Override
    public SameBandCombinerDocument.SameBandCombiner addNewSameBandCombiner()
    {
        synchronized (monitor())
        {
            check_orphaned();
            SameBandCombiner target = null;
            // Always appends, unlike setSameBandCombiner; the new element stays empty until the
            // caller fills it in.
            target = (SameBandCombiner)get_store().add_element_user(SAMEBANDCOMBINER_QNAME);
            return target;
        }
    }
    /**
     * An XML Same.Band.Combiner element.
     *
     * This is a complex type.
     */
    public static class SameBandCombinerImpl extends XmlComplexContentImpl implements SameBandCombiner
    {
        
        /**
         * Qualified names of the combiner's children; they must match the schema's dotted names
         * exactly.
         */
        private static final QName INUSE_QNAME = new QName("http://nokia.com/em/bts/gui/flexi/commissioning/scf", "In.Use");
        private static final QName PRODUCTCODE_QNAME = new QName("http://nokia.com/em/bts/gui/flexi/commissioning/scf", "Product.Code");
        
        public SameBandCombinerImpl(SchemaType sType)
        {
            super(sType);
        }
        
        /**
         * Gets the "In.Use" element
         */
        @Override
        public int getInUse()
        {
            synchronized (monitor())
            {
                check_orphaned();
                SimpleValue target = null;
                target = (SimpleValue)get_store().find_element_user(INUSE_QNAME, 0);
                if (target == null)
                {
                    // A missing In.Use reads as 0 and cannot be told apart from a stored 0;
                    // xgetInUse returns null instead.
                    return 0;
                }
                return target.getIntValue();
            }
        }
        
        /**
         * Gets (as xml) the "In.Use" element
         */
        @Override
        public InUseDocument.InUse xgetInUse()
        {
            synchronized (monitor())
            {
                check_orphaned();
                InUseDocument.InUse target = null;
                // Returns the typed element without conversion, or null when it is absent.
                target = (InUseDocument.InUse)get_store().find_element_user(INUSE_QNAME, 0);
                return target;
            }
        }
        
        /**
         * Sets the "In.Use" element
         */
        @Override
        public void setInUse(int inUse)
        {
            synchronized (monitor())
            {
                check_orphaned();
                SimpleValue target = null;
                target = (SimpleValue)get_store().find_element_user(INUSE_QNAME, 0);
                if (target == null)
                {
                    target = (SimpleValue)get_store().add_element_user(INUSE_QNAME);
                }
                // Converts the int to the text of the first In.Use child; for example, setInUse(1)
                // makes getInUse return 1.
                target.setIntValue(inUse);
            }
        }
        
        /**
         * Sets (as xml) the "In.Use" element
         */
        @Override
        public void xsetInUse(InUseDocument.InUse inUse)
        {
            synchronized (monitor())
            {
                check_orphaned();
                InUseDocument.InUse target = null;
                target = (InUseDocument.InUse)get_store().find_element_user(INUSE_QNAME, 0);
                if (target == null)
                {
                    target = (InUseDocument.InUse)get_store().add_element_user(INUSE_QNAME);
                }
                target.set(inUse);
            }
        }
        
        /**
         * Gets the "Product.Code" element
         */
        @Override
        public String getProductCode()
        {
            synchronized (monitor())
            {
                check_orphaned();
                SimpleValue target = null;
                target = (SimpleValue)get_store().find_element_user(PRODUCTCODE_QNAME, 0);
                if (target == null)
                {
                    // Unlike the int getter, a missing Product.Code is reported as null rather
                    // than as a default value.
                    return null;
                }
                return target.getStringValue();
            }
        }
        
        /**
         * Gets (as xml) the "Product.Code" element
         */
        @Override
        public ProductCodeDocument.ProductCode xgetProductCode()
        {
            synchronized (monitor())
            {
                check_orphaned();
                ProductCodeDocument.ProductCode target = null;
                target = (ProductCodeDocument.ProductCode)get_store().find_element_user(PRODUCTCODE_QNAME, 0);
                return target;
            }
        }
        
        /**
         * Sets the "Product.Code" element
         */
        @Override
        public void setProductCode(String productCode)
        {
            synchronized (monitor())
            {
                check_orphaned();
                SimpleValue target = null;
                target = (SimpleValue)get_store().find_element_user(PRODUCTCODE_QNAME, 0);
                if (target == null)
                {
                    target = (SimpleValue)get_store().add_element_user(PRODUCTCODE_QNAME);
                }
                // Stores the string as the element text; the creation step above ensures that a
                // Product.Code child exists before the write.
                target.setStringValue(productCode);
            }
        }
        
        /**
         * Sets (as xml) the "Product.Code" element
         */
        @Override
        public void xsetProductCode(ProductCodeDocument.ProductCode productCode)
        {
            synchronized (monitor())
            {
                check_orphaned();
                ProductCodeDocument.ProductCode target = null;
                target = (ProductCodeDocument.ProductCode)get_store().find_element_user(PRODUCTCODE_QNAME, 0);
                if (target == null)
                {
                    target = (ProductCodeDocument.ProductCode)get_store().add_element_user(PRODUCTCODE_QNAME);
                }
                // Assigns the typed value to the first Product.Code child, appending that child
                // first if it was missing.
                target.set(productCode);
            }
        }
    }
}
