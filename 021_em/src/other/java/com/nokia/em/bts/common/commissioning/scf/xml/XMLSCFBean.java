/*
 * Base class for an XML SCF file held as a DOM document. Construction checks the root element,
 * builds the subclass's converter set and creates a root object. It parses the root from the
 * converted document, or builds a new root when there is no document. `validate` compares the
 * file's version with the converter set's current version, then collects summary info from
 * subclass getters, and stores the verdict and info on the `ScfEntry`.
 */
package com.nokia.em.bts.common.commissioning.scf.xml;

import com.nokia.em.bts.common.commissioning.scf.SCF;
import com.nokia.em.bts.common.hwmodel.HWConstants;
import com.nokia.em.poseidon.frameworks.i18n.I18n;
import com.nokia.em.poseidon.frameworks.i18n.ResourceBundle;
import com.nokia.em.sitemgr.services.commission.ScfEntry;
import com.nokia.em.sitemgr.services.commission.ScfValidity;

import java.io.File;
import java.io.IOException;
import java.util.LinkedHashMap;

import org.apache.log4j.Logger;
import org.w3c.dom.Document;

public abstract class XMLSCFBean implements SCF {


    /**
     * Stays null when the constructor receives a document with a different root element.
     * `parseRoot`, `getSupportedFileVersion` and `clear` dereference it.
     */
    private SCFConverterSet myConverterSet = null;
    protected Logger myLogger = null;
    private ResourceBundle myRB = null;    
    private Object myRoot = null;
    private Document myDoc = null;
    
     /**
      * Calls the subclass hooks `buildSCFConverterSet` and `createRoot` or `parseConvertedRoot`
      * during construction. By Java rules, the subclass's own field initializers have not run yet
      * at that point.
      */
     public XMLSCFBean(Document aDOM) {
        this.myDoc = aDOM;
        this.myLogger = Logger.getLogger(getClass());
        this.myRB = I18n.getI18n().getBundle(this.getClass());
        if ((aDOM == null) || this.isValidSCFFile(aDOM)) {
            this.myConverterSet = buildSCFConverterSet();
            init();
        }
    }

    protected XMLSCFBean() {
        this(null);
    }

    public SCF.SCFType getType() {
        return SCFType.XML;
    }

    /**
     * With a document, the converters run on it before the subclass parses it; without one, a new
     * root is created.
     */
    public void init() {
        if (this.myDoc != null) {
            this.myRoot = parseRoot(this.myDoc);
        } else {
            this.myRoot = this.createRoot();
        }
    }

    /**
     * Replaces the document and rebuilds the root from it; the converter set is kept.
     */
    public void init(Document aDoc) {
        this.myDoc = aDoc;
        this.init();
    }

    public Object getRoot() {
        return myRoot;
    }

    protected Document getDocument() {
        return myDoc;
    }

    protected final Object parseRoot(Document aDocument) {
        return parseConvertedRoot(this.myConverterSet.convert(aDocument));
    }

    public int getSupportedFileVersion() {
        return myConverterSet.getCurrentVersionNumber();
    } 
    
    protected abstract Object createRoot();

    public abstract void writeSupportedFileVersion();
    
    public abstract void save(File aFile) throws IOException;
    protected abstract Object parseConvertedRoot(Document aSCFDoc);
    protected abstract SCFConverterSet buildSCFConverterSet();    
    public abstract String getSiteName();
    public abstract String getBTSConfigurationIdentifier();
    public abstract String getMasterSystemModuleLocation(final String aSystemType);
      
    
    /**
     * Verdict order: file version first, then content only if the version matched. Any exception
     * escaping both checks makes the entry `INVALID` with null info.
     */
    public void validate(ScfEntry aScfEntry) {
        myLogger.debug("Starting to validate SCF"); 
        ScfValidity validity = ScfValidity.INVALID; 
        LinkedHashMap<String, String> info = new LinkedHashMap<String, String>();
        
            
        try {                
            myLogger.debug("BTS SCF found. Checking file version..."); 
            validity = checkFileVersion(aScfEntry, info);
                
            if(validity == ScfValidity.VALID) {
                validity = checkContent(info); 
            }
        } catch (Exception e) {
            validity = ScfValidity.INVALID;             
            info = null;
            myLogger.error("Validating content: SCF " + aScfEntry.getFile().getName() + 
                " is invalid because: ", e);    
        } 
        
        aScfEntry.setValidity(validity);
        aScfEntry.setInfo(info);
    }

    /**
     * A file is accepted only when its root element is
     * `WBTS.Commissioning.Configuration.Parameters`.
     */
    protected boolean isValidSCFFile(Document aDoc) {
        return aDoc != null && aDoc.getDocumentElement().getNodeName().equals(
            "WBTS.Commissioning.Configuration.Parameters");
    }
    
    
    /**
     * Default accepts every document; subclasses override it to run real schema checks that
     * `checkContent` relies on.
     */
    protected boolean validateSchema() {
        return true;
    }

    /**
     * Records both versions on the entry. A file version lower than supported gives
     * `VERSION_INCORRECT` (file 5 against supported 7), higher gives `VERSION_TOO_NEW`, and equal
     * stays `VALID`. A missing or non-numeric version gives `INVALID`.
     */
    private ScfValidity checkFileVersion(ScfEntry aScfEntry,
        LinkedHashMap<String, String> aInfo) {
        
        ScfValidity validity = ScfValidity.VALID;
        
        try {
            int commissioningVersion = getFileVersion();
            int mediaVersion = getSupportedFileVersion();
            aScfEntry.setMediatorVersion("" + mediaVersion);
            aScfEntry.setTemplateVersion("" + commissioningVersion);            
                
            if (commissioningVersion < mediaVersion) {
                validity = ScfValidity.VERSION_INCORRECT;                                                    
                aInfo.put(myRB.getString("IntroFileVersion"), "" + commissioningVersion);
                aInfo.put(myRB.getString("IntroDataCannotBeRead"), "");  
                myLogger.debug("Validating content: version was incrorrect: " + commissioningVersion + " (current is: " + mediaVersion + ")");
            } else if (commissioningVersion > mediaVersion) {
                validity = ScfValidity.VERSION_TOO_NEW;                
                aInfo.put(myRB.getString("IntroFileVersion"), "" + commissioningVersion);
                myLogger.debug("Validating content: version was too new: " + commissioningVersion + " (current is: " + mediaVersion + ")");                
            } 
        } catch (Exception e) {
            validity = ScfValidity.INVALID;             
            myLogger.error("Validating file version: SCF is invalid because: ", e);
        }
        
        return validity;
    }    
    

    /**
     * Throws when the version element or its text is missing or not a number.
     */
    private int getFileVersion() {
        return Integer.parseInt(getDocument().getElementsByTagName("File.Version.Identification").
                        item(0).getFirstChild().getNodeValue());
    }
    
    
    public String getRootObjectVersion() {        
        return String.valueOf(getFileVersion());
    }
    
    
    public abstract String[] getUnitTypes();
    
    public abstract String[] getCellIds();
    
    /**
     * Fills the info map in display order, which the `LinkedHashMap` keeps. The result is `VALID`
     * only when the schema check passed and every getter succeeded. On an exception, entries added
     * before the failure remain and a "data cannot be read" entry is appended.
     */
    private ScfValidity checkContent(
        LinkedHashMap<String, String> aInfo) {
        
        ScfValidity validity = ScfValidity.CONTENT_INCORRECT;
        boolean validSchema = validateSchema();        
        
        if (!validSchema) {
            myLogger.debug("Validate content: SCF did not pass schema validation");            
        }
        
        try {         
            aInfo.put(myRB.getString("IntroFileVersion"), 
                String.valueOf(getFileVersion()));
            aInfo.put(myRB.getString("IntroSiteLocation"),
                getMasterSystemModuleLocation(HWConstants.SYSTEM_COMMISSIONG_TYPE));
            aInfo.put(myRB.getString("IntroSiteName"), 
                getSiteName());
            aInfo.put(myRB.getString("IntroBTSConfiguration"), 
                getBTSConfigurationIdentifier());  
            aInfo.put(myRB.getString("IntroLocalCellIds"), 
                parseInfoString(getCellIds()));          
            aInfo.put(myRB.getString("IntroBTSUnitTypes"), 
                parseInfoString(getUnitTypes())); 
            
            validity = validSchema ? ScfValidity.VALID : ScfValidity.CONTENT_INCORRECT;
            myLogger.debug("Validate content: SCF is valid");  
        } catch (Exception e) {
            aInfo.put(myRB.getString("IntroDataCannotBeRead"), "");
            validity = ScfValidity.CONTENT_INCORRECT;              
            myLogger.error("Validate content: SCF is invalid because: " + e.toString());            
        }
        return validity;
    }

    
    /**
     * Joins the values with ", "; {"1","2","3"} gives "1, 2, 3" and an empty array gives "".
     */
    private String parseInfoString(
        String[] aArray) {
        
        String result = "";
        
        for (int i = 0; i < aArray.length; i++) {
            result += aArray[i];
            if (i < aArray.length - 1) {
                result += ", ";
            }
        }
        
        return result;
    }
    
    public void clear() {
        myConverterSet.clear();              
    }
}
