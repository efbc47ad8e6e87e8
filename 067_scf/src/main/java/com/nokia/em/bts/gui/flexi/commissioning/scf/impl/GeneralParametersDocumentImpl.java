/*
 * Maps a document rooted at one General.Parameters element, and that element's five children, onto
 * typed Java getters and setters backed by the XML store. Each child gets a plain getter that
 * converts its text to String or int, an x-getter that returns the typed XML object, and a
 * matching setter for each form. File.Author, File.Creation.Date, Time.Zone and
 * BS.Configuration.Identifier read as strings and give null when missing, while
 * File.Version.Identification reads as an int and gives 0 when missing. Every accessor takes the
 * monitor() lock and calls check_orphaned() first. Setters create a missing child on the first
 * write instead of failing.
 */
package com.nokia.em.bts.gui.flexi.commissioning.scf.impl;

/**
 * A document containing one General.Parameters element.
 *
 * This is a complex type.
 */
public class GeneralParametersDocumentImpl extends org.apache.xmlbeans.impl.values.XmlComplexContentImpl implements com.nokia.em.bts.gui.flexi.commissioning.scf.GeneralParametersDocument
{
    /**
     * Takes the schema type of this document; content is kept in the store reached through
     * get_store(), not in fields.
     */
    public GeneralParametersDocumentImpl(org.apache.xmlbeans.SchemaType sType)
    {
        super(sType);
    }
    
    /**
     * Qualified name for the single root child; lookups match both namespace and local name, so an
     * element written under another namespace is not found.
     */
    private static final javax.xml.namespace.QName GENERALPARAMETERS$0 = 
        new javax.xml.namespace.QName("http://nokia.com/em/bts/gui/flexi/commissioning/scf", "General.Parameters");
    
    
    /**
     * Gets the "General.Parameters" element
     */
    public com.nokia.em.bts.gui.flexi.commissioning.scf.GeneralParametersDocument.GeneralParameters getGeneralParameters()
    {
        synchronized (monitor())
        {
            check_orphaned();
            com.nokia.em.bts.gui.flexi.commissioning.scf.GeneralParametersDocument.GeneralParameters target = null;
            // Index 0 returns the first General.Parameters child, or null when the document is
            // still empty; create it first with addNewGeneralParameters or setGeneralParameters.
            target = (com.nokia.em.bts.gui.flexi.commissioning.scf.GeneralParametersDocument.GeneralParameters)get_store().find_element_user(GENERALPARAMETERS$0, 0);
            if (target == null)
            {
                return null;
            }
            return target;
        }
    }
    
    /**
     * Sets the "General.Parameters" element
     */
    public void setGeneralParameters(com.nokia.em.bts.gui.flexi.commissioning.scf.GeneralParametersDocument.GeneralParameters generalParameters)
    {
        synchronized (monitor())
        {
            check_orphaned();
            com.nokia.em.bts.gui.flexi.commissioning.scf.GeneralParametersDocument.GeneralParameters target = null;
            // Looking up the existing child first keeps a single General.Parameters element across
            // repeated calls.
            target = (com.nokia.em.bts.gui.flexi.commissioning.scf.GeneralParametersDocument.GeneralParameters)get_store().find_element_user(GENERALPARAMETERS$0, 0);
            if (target == null)
            {
                target = (com.nokia.em.bts.gui.flexi.commissioning.scf.GeneralParametersDocument.GeneralParameters)get_store().add_element_user(GENERALPARAMETERS$0);
            }
            // Copies the argument's whole content, children included, into the stored element
            // rather than keeping the argument object.
            target.set(generalParameters);
        }
    }
    
    /**
     * Appends and returns a new empty "General.Parameters" element
     */
    public com.nokia.em.bts.gui.flexi.commissioning.scf.GeneralParametersDocument.GeneralParameters addNewGeneralParameters()
    {
        synchronized (monitor())
        {
            check_orphaned();
            com.nokia.em.bts.gui.flexi.commissioning.scf.GeneralParametersDocument.GeneralParameters target = null;
            // Appends unconditionally, so calling this when a General.Parameters child already
            // exists produces a second one that getGeneralParameters will not return.
            target = (com.nokia.em.bts.gui.flexi.commissioning.scf.GeneralParametersDocument.GeneralParameters)get_store().add_element_user(GENERALPARAMETERS$0);
            return target;
        }
    }
    /**
     * An XML General.Parameters.
     *
     * This is a complex type.
     */
    public static class GeneralParametersImpl extends org.apache.xmlbeans.impl.values.XmlComplexContentImpl implements com.nokia.em.bts.gui.flexi.commissioning.scf.GeneralParametersDocument.GeneralParameters
    {
        /**
         * Keeps no per-element fields; every child value below is looked up again in the store on
         * each call, so the accessors see whatever the store currently holds.
         */
        public GeneralParametersImpl(org.apache.xmlbeans.SchemaType sType)
        {
            super(sType);
        }
        
        /**
         * Qualified names of the five children, all in one namespace; the suffix numbers only make
         * the constant names distinct.
         */
        private static final javax.xml.namespace.QName FILEAUTHOR$0 = 
            new javax.xml.namespace.QName("http://nokia.com/em/bts/gui/flexi/commissioning/scf", "File.Author");
        private static final javax.xml.namespace.QName FILECREATIONDATE$2 = 
            new javax.xml.namespace.QName("http://nokia.com/em/bts/gui/flexi/commissioning/scf", "File.Creation.Date");
        /**
         * File.Version.Identification is the one child handled as an int; the other four carry
         * text.
         */
        private static final javax.xml.namespace.QName FILEVERSIONIDENTIFICATION$4 = 
            new javax.xml.namespace.QName("http://nokia.com/em/bts/gui/flexi/commissioning/scf", "File.Version.Identification");
        /**
         * Time.Zone, like File.Creation.Date, is exposed through plain XmlString in its
         * x-accessors, while the other three children use their own schema types.
         */
        private static final javax.xml.namespace.QName TIMEZONE$6 = 
            new javax.xml.namespace.QName("http://nokia.com/em/bts/gui/flexi/commissioning/scf", "Time.Zone");
        private static final javax.xml.namespace.QName BSCONFIGURATIONIDENTIFIER$8 = 
            new javax.xml.namespace.QName("http://nokia.com/em/bts/gui/flexi/commissioning/scf", "BS.Configuration.Identifier");
        
        
        /**
         * Gets the "File.Author" element
         */
        public java.lang.String getFileAuthor()
        {
            synchronized (monitor())
            {
                check_orphaned();
                org.apache.xmlbeans.SimpleValue target = null;
                // Index 0 picks the first File.Author child; any later siblings are ignored by
                // this getter.
                target = (org.apache.xmlbeans.SimpleValue)get_store().find_element_user(FILEAUTHOR$0, 0);
                if (target == null)
                {
                    // A missing File.Author gives null, while an element present with no text
                    // gives an empty string, so callers that treat both as unset must check for
                    // both.
                    return null;
                }
                return target.getStringValue();
            }
        }
        
        /**
         * Gets (as xml) the "File.Author" element
         */
        public com.nokia.em.bts.gui.flexi.commissioning.scf.FileAuthorDocument.FileAuthor xgetFileAuthor()
        {
            synchronized (monitor())
            {
                check_orphaned();
                com.nokia.em.bts.gui.flexi.commissioning.scf.FileAuthorDocument.FileAuthor target = null;
                // Returns the live typed child, or null when missing, so the caller can inspect or
                // validate the value against its schema type instead of receiving bare text.
                target = (com.nokia.em.bts.gui.flexi.commissioning.scf.FileAuthorDocument.FileAuthor)get_store().find_element_user(FILEAUTHOR$0, 0);
                return target;
            }
        }
        
        /**
         * Sets the "File.Author" element
         */
        public void setFileAuthor(java.lang.String fileAuthor)
        {
            synchronized (monitor())
            {
                check_orphaned();
                org.apache.xmlbeans.SimpleValue target = null;
                // Find first, append only when missing: setFileAuthor("a") followed by
                // setFileAuthor("b") leaves one File.Author child holding "b".
                target = (org.apache.xmlbeans.SimpleValue)get_store().find_element_user(FILEAUTHOR$0, 0);
                if (target == null)
                {
                    target = (org.apache.xmlbeans.SimpleValue)get_store().add_element_user(FILEAUTHOR$0);
                }
                // Replaces the element's whole text with the given string.
                target.setStringValue(fileAuthor);
            }
        }
        
        /**
         * Sets (as xml) the "File.Author" element
         */
        public void xsetFileAuthor(com.nokia.em.bts.gui.flexi.commissioning.scf.FileAuthorDocument.FileAuthor fileAuthor)
        {
            synchronized (monitor())
            {
                check_orphaned();
                com.nokia.em.bts.gui.flexi.commissioning.scf.FileAuthorDocument.FileAuthor target = null;
                // Same find-or-append order as setFileAuthor, so this also creates the child on
                // first use.
                target = (com.nokia.em.bts.gui.flexi.commissioning.scf.FileAuthorDocument.FileAuthor)get_store().find_element_user(FILEAUTHOR$0, 0);
                if (target == null)
                {
                    target = (com.nokia.em.bts.gui.flexi.commissioning.scf.FileAuthorDocument.FileAuthor)get_store().add_element_user(FILEAUTHOR$0);
                }
                // Copies the typed value into the stored child; the argument object itself is not
                // attached to the document.
                target.set(fileAuthor);
            }
        }
        
        /**
         * Gets the "File.Creation.Date" element
         */
        public java.lang.String getFileCreationDate()
        {
            synchronized (monitor())
            {
                check_orphaned();
                org.apache.xmlbeans.SimpleValue target = null;
                // The creation date is kept and returned as raw text; no date parsing or format
                // check happens in this getter.
                target = (org.apache.xmlbeans.SimpleValue)get_store().find_element_user(FILECREATIONDATE$2, 0);
                if (target == null)
                {
                    return null;
                }
                return target.getStringValue();
            }
        }
        
        /**
         * Gets (as xml) the "File.Creation.Date" element
         */
        public org.apache.xmlbeans.XmlString xgetFileCreationDate()
        {
            synchronized (monitor())
            {
                check_orphaned();
                org.apache.xmlbeans.XmlString target = null;
                // Typed as plain XmlString, so the returned object carries no date-specific
                // restrictions; null when the child is missing.
                target = (org.apache.xmlbeans.XmlString)get_store().find_element_user(FILECREATIONDATE$2, 0);
                return target;
            }
        }
        
        /**
         * Sets the "File.Creation.Date" element
         */
        public void setFileCreationDate(java.lang.String fileCreationDate)
        {
            synchronized (monitor())
            {
                check_orphaned();
                org.apache.xmlbeans.SimpleValue target = null;
                // Creates File.Creation.Date when missing, then stores the string exactly as
                // given.
                target = (org.apache.xmlbeans.SimpleValue)get_store().find_element_user(FILECREATIONDATE$2, 0);
                if (target == null)
                {
                    target = (org.apache.xmlbeans.SimpleValue)get_store().add_element_user(FILECREATIONDATE$2);
                }
                target.setStringValue(fileCreationDate);
            }
        }
        
        /**
         * Sets (as xml) the "File.Creation.Date" element
         */
        public void xsetFileCreationDate(org.apache.xmlbeans.XmlString fileCreationDate)
        {
            synchronized (monitor())
            {
                check_orphaned();
                org.apache.xmlbeans.XmlString target = null;
                // Reuses the first existing File.Creation.Date child so that only one is kept.
                target = (org.apache.xmlbeans.XmlString)get_store().find_element_user(FILECREATIONDATE$2, 0);
                if (target == null)
                {
                    target = (org.apache.xmlbeans.XmlString)get_store().add_element_user(FILECREATIONDATE$2);
                }
                // Copies the string content of the given XmlString into the stored child.
                target.set(fileCreationDate);
            }
        }
        
        /**
         * Gets the "File.Version.Identification" element
         */
        public int getFileVersionIdentification()
        {
            synchronized (monitor())
            {
                check_orphaned();
                org.apache.xmlbeans.SimpleValue target = null;
                // Looks up the first File.Version.Identification child; the int conversion below
                // runs only when it exists.
                target = (org.apache.xmlbeans.SimpleValue)get_store().find_element_user(FILEVERSIONIDENTIFICATION$4, 0);
                if (target == null)
                {
                    // A missing version reads as 0, the same as an explicit 0; use
                    // xgetFileVersionIdentification, which returns null when missing, to tell the
                    // two apart.
                    return 0;
                }
                return target.getIntValue();
            }
        }
        
        /**
         * Gets (as xml) the "File.Version.Identification" element
         */
        public com.nokia.em.bts.gui.flexi.commissioning.scf.FileVersionIdentificationDocument.FileVersionIdentification xgetFileVersionIdentification()
        {
            synchronized (monitor())
            {
                check_orphaned();
                com.nokia.em.bts.gui.flexi.commissioning.scf.FileVersionIdentificationDocument.FileVersionIdentification target = null;
                // Returns the live typed child or null; unlike the int getter it keeps the
                // element's own schema type.
                target = (com.nokia.em.bts.gui.flexi.commissioning.scf.FileVersionIdentificationDocument.FileVersionIdentification)get_store().find_element_user(FILEVERSIONIDENTIFICATION$4, 0);
                return target;
            }
        }
        
        /**
         * Sets the "File.Version.Identification" element
         */
        public void setFileVersionIdentification(int fileVersionIdentification)
        {
            synchronized (monitor())
            {
                check_orphaned();
                org.apache.xmlbeans.SimpleValue target = null;
                // On an empty element, setFileVersionIdentification(3) finds nothing, appends the
                // child and stores 3, after which getFileVersionIdentification returns 3.
                target = (org.apache.xmlbeans.SimpleValue)get_store().find_element_user(FILEVERSIONIDENTIFICATION$4, 0);
                if (target == null)
                {
                    target = (org.apache.xmlbeans.SimpleValue)get_store().add_element_user(FILEVERSIONIDENTIFICATION$4);
                }
                // Writes the int as the element's text, so 3 is stored as "3".
                target.setIntValue(fileVersionIdentification);
            }
        }
        
        /**
         * Sets (as xml) the "File.Version.Identification" element
         */
        public void xsetFileVersionIdentification(com.nokia.em.bts.gui.flexi.commissioning.scf.FileVersionIdentificationDocument.FileVersionIdentification fileVersionIdentification)
        {
            synchronized (monitor())
            {
                check_orphaned();
                com.nokia.em.bts.gui.flexi.commissioning.scf.FileVersionIdentificationDocument.FileVersionIdentification target = null;
                // Find-or-append as in the int setter, so both setters act on the same single
                // child.
                target = (com.nokia.em.bts.gui.flexi.commissioning.scf.FileVersionIdentificationDocument.FileVersionIdentification)get_store().find_element_user(FILEVERSIONIDENTIFICATION$4, 0);
                if (target == null)
                {
                    target = (com.nokia.em.bts.gui.flexi.commissioning.scf.FileVersionIdentificationDocument.FileVersionIdentification)get_store().add_element_user(FILEVERSIONIDENTIFICATION$4);
                }
                // Copies the typed value into the stored child.
                target.set(fileVersionIdentification);
            }
        }
        
        /**
         * Gets the "Time.Zone" element
         */
        public java.lang.String getTimeZone()
        {
            synchronized (monitor())
            {
                check_orphaned();
                org.apache.xmlbeans.SimpleValue target = null;
                // Index 0 picks the first Time.Zone child; null comes back when there is none.
                target = (org.apache.xmlbeans.SimpleValue)get_store().find_element_user(TIMEZONE$6, 0);
                if (target == null)
                {
                    return null;
                }
                // The time zone is returned as stored text with no interpretation or conversion.
                return target.getStringValue();
            }
        }
        
        /**
         * Gets (as xml) the "Time.Zone" element
         */
        public org.apache.xmlbeans.XmlString xgetTimeZone()
        {
            synchronized (monitor())
            {
                check_orphaned();
                org.apache.xmlbeans.XmlString target = null;
                // Returns the live XmlString for Time.Zone, or null when missing.
                target = (org.apache.xmlbeans.XmlString)get_store().find_element_user(TIMEZONE$6, 0);
                return target;
            }
        }
        
        /**
         * Sets the "Time.Zone" element
         */
        public void setTimeZone(java.lang.String timeZone)
        {
            synchronized (monitor())
            {
                check_orphaned();
                org.apache.xmlbeans.SimpleValue target = null;
                // Creates Time.Zone only on the first write; later calls overwrite its text in
                // place.
                target = (org.apache.xmlbeans.SimpleValue)get_store().find_element_user(TIMEZONE$6, 0);
                if (target == null)
                {
                    target = (org.apache.xmlbeans.SimpleValue)get_store().add_element_user(TIMEZONE$6);
                }
                target.setStringValue(timeZone);
            }
        }
        
        /**
         * Sets (as xml) the "Time.Zone" element
         */
        public void xsetTimeZone(org.apache.xmlbeans.XmlString timeZone)
        {
            synchronized (monitor())
            {
                check_orphaned();
                org.apache.xmlbeans.XmlString target = null;
                // Same single-child lookup as setTimeZone before the typed value is copied in.
                target = (org.apache.xmlbeans.XmlString)get_store().find_element_user(TIMEZONE$6, 0);
                if (target == null)
                {
                    target = (org.apache.xmlbeans.XmlString)get_store().add_element_user(TIMEZONE$6);
                }
                // Copies the given XmlString's content into the stored child.
                target.set(timeZone);
            }
        }
        
        /**
         * Gets the "BS.Configuration.Identifier" element
         */
        public java.lang.String getBSConfigurationIdentifier()
        {
            synchronized (monitor())
            {
                check_orphaned();
                org.apache.xmlbeans.SimpleValue target = null;
                // Looks up the first BS.Configuration.Identifier child; the text read below
                // happens only when it exists.
                target = (org.apache.xmlbeans.SimpleValue)get_store().find_element_user(BSCONFIGURATIONIDENTIFIER$8, 0);
                if (target == null)
                {
                    // A missing identifier gives null, while an empty element gives an empty
                    // string.
                    return null;
                }
                return target.getStringValue();
            }
        }
        
        /**
         * Gets (as xml) the "BS.Configuration.Identifier" element
         */
        public com.nokia.em.bts.gui.flexi.commissioning.scf.BSConfigurationIdentifierDocument.BSConfigurationIdentifier xgetBSConfigurationIdentifier()
        {
            synchronized (monitor())
            {
                check_orphaned();
                com.nokia.em.bts.gui.flexi.commissioning.scf.BSConfigurationIdentifierDocument.BSConfigurationIdentifier target = null;
                // Returns the live typed child, or null when missing, so schema facets of the
                // identifier type can be checked on it.
                target = (com.nokia.em.bts.gui.flexi.commissioning.scf.BSConfigurationIdentifierDocument.BSConfigurationIdentifier)get_store().find_element_user(BSCONFIGURATIONIDENTIFIER$8, 0);
                return target;
            }
        }
        
        /**
         * Sets the "BS.Configuration.Identifier" element
         */
        public void setBSConfigurationIdentifier(java.lang.String bsConfigurationIdentifier)
        {
            synchronized (monitor())
            {
                check_orphaned();
                org.apache.xmlbeans.SimpleValue target = null;
                // Find first, append only when missing, then replace the text, so the element
                // holds one identifier at a time.
                target = (org.apache.xmlbeans.SimpleValue)get_store().find_element_user(BSCONFIGURATIONIDENTIFIER$8, 0);
                if (target == null)
                {
                    target = (org.apache.xmlbeans.SimpleValue)get_store().add_element_user(BSCONFIGURATIONIDENTIFIER$8);
                }
                target.setStringValue(bsConfigurationIdentifier);
            }
        }
        
        /**
         * Sets (as xml) the "BS.Configuration.Identifier" element
         */
        public void xsetBSConfigurationIdentifier(com.nokia.em.bts.gui.flexi.commissioning.scf.BSConfigurationIdentifierDocument.BSConfigurationIdentifier bsConfigurationIdentifier)
        {
            synchronized (monitor())
            {
                check_orphaned();
                com.nokia.em.bts.gui.flexi.commissioning.scf.BSConfigurationIdentifierDocument.BSConfigurationIdentifier target = null;
                // Same find-or-append order as the string setter, so both setters write the same
                // child.
                target = (com.nokia.em.bts.gui.flexi.commissioning.scf.BSConfigurationIdentifierDocument.BSConfigurationIdentifier)get_store().find_element_user(BSCONFIGURATIONIDENTIFIER$8, 0);
                if (target == null)
                {
                    target = (com.nokia.em.bts.gui.flexi.commissioning.scf.BSConfigurationIdentifierDocument.BSConfigurationIdentifier)get_store().add_element_user(BSCONFIGURATIONIDENTIFIER$8);
                }
                // Copies the typed identifier into the stored child.
                target.set(bsConfigurationIdentifier);
            }
        }
    }
}
