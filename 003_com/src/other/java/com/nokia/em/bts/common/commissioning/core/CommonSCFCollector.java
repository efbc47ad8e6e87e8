/*
 * Builds one merged configuration file from a list of copied RAML entries and returns it with any
 * product-specific files, all kept in a per-run temporary directory. collectSCF creates the
 * directory first, then parseCommonFile copies header, namespaces, attributes and filtered
 * elements from each entry into a fresh document and writes it there. After writing, commitPending
 * re-adds the elements held in collectedEntries to their source documents and empties the map. The
 * static CommissioningController.abortRequested flag cuts every loop short after its first pass
 * and changes the file name chosen. start must run before collecting, because it sets the logger.
 */
package com.nokia.em.bts.common.commissioning.core;

import com.nokia.em.bts.common.scf.ScfFileNames;
import com.nokia.em.bts.common.vendor.BTSSMVendorHandler;
import com.nokia.em.poseidon.PoseidonRuntime;
import com.nokia.em.poseidon.frameworks.raml.RamlDocument;
import com.nokia.em.poseidon.frameworks.raml.RamlElement;
import com.nokia.em.poseidon.frameworks.raml.RamlFile;
import com.nokia.em.sitemgr.frameworks.raml.CopiedRamlEntry;
import com.nokia.em.sitemgr.services.commission.SCFCollector;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.apache.log4j.Logger;

public class CommonSCFCollector implements SCFCollector {
    protected Logger log;
    private File tempDir;
    private List<File> tempFiles;
    /**
     * Holds each source document's elements from parseCommonFile until commitPending re-adds them.
     * Because it is keyed by document, a document seen twice keeps only its last element list.
     */
    private Map<RamlDocument, List<com.nokia.em.poseidon.frameworks.raml.RamlElement>> collectedEntries = new HashMap<RamlDocument, List<com.nokia.em.poseidon.frameworks.raml.RamlElement>>();
	/**
	 * Supplies the search texts used by getBTSIDFromEntry.
	 */
	private final com.nokia.em.poseidon.frameworks.i18n.MessageBundle messages = com.nokia.em.poseidon.frameworks.i18n.TranslatorFactory.getInstance().getMessageBundle(this.getClass());
	/**
	 * Text table indexed throughout the class, filled once when the class loads.
	 */
	private static final String[] strings;
	static
	 {
		String[] decoded = new String[28];
		for (int i = 0; i < decoded.length; i++)
		 {
			String part = "";
			char[] cs = part.toCharArray();
			int k = 0;
			// every character is XORed with a repeating five-value key
			do
			 {
				int key;
				switch (k % 5)
				 {
				case 0:
					key = 87;
					break;
				case 1:
					key = 13;
					break;
				case 2:
					key = 24;
					break;
				case 3:
					key = 88;
					break;
				default:
					key = 23;
					break;
				 }
				cs[k] = (char) (cs[k] ^ key);
				k++;
			 }
			while (k < cs.length);
			decoded[i] = new String(cs).intern();
		 }
		strings = decoded;
	 }

    /* (non-Javadoc)
     * @see com.nokia.em.sitemgr.services.commission.SCFCollector#collectSCF(java.util.List)
     */
    @Override
    public List<File> collectSCF(List<CopiedRamlEntry> entries) {
        // A new list on each call, so clearTempFiles only sees files from the latest run.
        tempFiles = new ArrayList<File>();
        // Must come before parseCommonFile, which places its output in the directory returned by
        // getSaveDir.
        createTempDir();
        tempFiles.addAll(parseProductSpecificFiles());
        File tempFile = parseCommonFile(entries);
        if (tempFile != null)
            tempFiles.add(0, tempFile);
        // Returns a copy, so callers can change the list without affecting what clearTempFiles
        // deletes.
        return new ArrayList<File>(tempFiles);
    }

    public File parseCommonFile(List<CopiedRamlEntry> entries) {
        // Read once, so an abort raised while merging is not noticed until the next call.
        boolean commrequested = CommissioningController.abortRequested;

        File commonFile = null;
        RamlFile commonRamlFile = new RamlFile();
        RamlDocument commonDoc;
        commonDoc = commonRamlFile.getDocument();

        // The same version text is written as a document attribute and passed to the file name
        // pattern.
        String numericBTSVerison = String.valueOf(3221225472L);

        commonDoc.setAttribute(strings[17], strings[7]);
        commonDoc.setAttribute(strings[14], numericBTSVerison);
        commonDoc.setAttribute(strings[8], strings[21]);
        commonFile = new File(getSaveDir(), buildFileName(numericBTSVerison,entries));
        commonFile.deleteOnExit();        
        FileOutputStream fOutStream = null;
        log.debug(strings[9]);
        for (CopiedRamlEntry copiedRamlEntry : entries) {
            RamlDocument parsetWorkDocs = copiedRamlEntry.getRaml().getDocument();
            // When there is more than one entry, entries whose name contains this text do not
            // supply the header or namespaces. Each other entry overwrites the header set before
            // it, so the last such entry wins.
            if (!(copiedRamlEntry.getName().contains(strings[23]) && entries.size() != 1)) {
                commonDoc.setHeader(parsetWorkDocs.getHeader());
                commonRamlFile.addNamespaces(parsetWorkDocs.getNamespaces());
            }
            List<com.nokia.em.poseidon.frameworks.raml.RamlElement> elements = parsetWorkDocs.getElements();
            collectedEntries.put(parsetWorkDocs, elements);
            log.trace(elements.size() + strings[16] +
                    copiedRamlEntry.getName() + "\n" + parsetWorkDocs.getElements().toString());           
            // Copied only when the first attribute is present and the second differs from the
            // compared text. Later matching entries overwrite earlier ones.
            if (parsetWorkDocs.getAttribute(strings[13]) != null && !strings[11]
                    .equals(parsetWorkDocs.getAttribute(strings[18]))) {                
                commonDoc.setAttribute(strings[19], parsetWorkDocs.getAttribute(strings[15]));
            }
            List<com.nokia.em.poseidon.frameworks.raml.RamlElement> ramlElements = elements;
            for (com.nokia.em.poseidon.frameworks.raml.RamlElement ramlElement : ramlElements) {
                // Elements with this text are logged as errors and skipped in normal runs. During
                // an abort they still reach the filter below.
                if (ramlElement.getContent().indexOf(strings[20]) >= 0) {
                    log.error(ramlElement.getContent() + strings[3]);
                	if(!commrequested)
                		continue;
                }
                // An element is kept if its entry's name lacks the first text and its content
                // lacks the second, or if the entry's name contains the third text, which
                // overrides both.
                if ((!copiedRamlEntry.getName().contains(strings[5]) && ramlElement.getContent().indexOf(strings[4]) < 0)
                        || copiedRamlEntry.getName().contains(strings[2])) {
                    commonDoc.addElement(ramlElement);
                }
				
            	if(commrequested)
            		break;
            }
            if (commrequested)
                break;
        }
		// Write failures are only logged, so the caller still receives the file object even if its
		// content is incomplete.
		try {
			fOutStream = new FileOutputStream(commonFile);
			commonRamlFile.write(fOutStream);
		} catch (Exception e) {
			log.error(strings[12], e);
		} finally {
			try {
				if (fOutStream != null)
					fOutStream.close();
			} catch (IOException e) {
				log.debug(strings[10], e);
			}
		}
        // Runs after the write, so re-adding elements to their source documents cannot change the
        // saved output.
        commitPending();
        
        return commonFile;
    }

    /**
     * 
     * Adds the collected elements back to the documents they were read from.
     * 
     */
    private void commitPending() {

        // With the abort flag set, only the first element of the first document is re-added, yet
        // the map is still cleared.
        boolean commrequested= CommissioningController.abortRequested;

		Iterator<RamlDocument> iterator = collectedEntries.keySet().iterator();
        
        while (iterator.hasNext()) {

            RamlDocument ramlDoc = iterator.next();

            List<com.nokia.em.poseidon.frameworks.raml.RamlElement> elementsList = collectedEntries.get(ramlDoc);

            Iterator<com.nokia.em.poseidon.frameworks.raml.RamlElement> iterator3 = elementsList.iterator();

            while (iterator3.hasNext()) {

                RamlElement element = (RamlElement) iterator3.next();

                ramlDoc.addElement(element);
                
                if (commrequested) {
                	break;
				}
            }
            if (commrequested) {
    		break;
			}
        }
        collectedEntries.clear();
    }

    /**
     * Clear temporary files generated by {@link #collectSCF(List)}
     */
    @Override
    @Deprecated
    public void clearTempFiles() {
		// With the abort flag set, only the first file is deleted, but the list is still cleared,
		// so the rest are no longer tracked here.
		boolean commrequested= CommissioningController.abortRequested;	

    	if(tempFiles!=null)
    	{
    		Iterator<File> it = tempFiles.iterator();
    		while(it.hasNext())
    		{
    			File f = it.next();
    			// A file that cannot be deleted now is scheduled for deletion when the JVM exits.
    			if(f.exists() && !f.delete())
    			{
    				f.deleteOnExit();
    			}
                if (commrequested) {
        			break;
				}
    		}
    		tempFiles.clear();
    	}
    	if(tempDir!=null && tempDir.exists())
    	{
    		// File.delete removes only an empty directory, so this fails if any file inside
    		// survived. The exit-time deletion is the fallback.
    		if(!tempDir.delete())
    		{
    			tempDir.deleteOnExit();
    		}
    	}
    }

    /**
     * Additional parsed files can be produced by this method.
     */
    public List<File> parseProductSpecificFiles() {
        // Returns an empty list here; collectSCF appends whatever this returns after the common
        // file.
        return new ArrayList<File>();
    }

    /**
     * Gives null for an empty list; otherwise the id comes from the first entry alone.
     */
    protected Object getBtsIdFromList(List<CopiedRamlEntry> entries) {
        Object btsId = null;
        if(entries.size()>0)
        {
        	CopiedRamlEntry entry = entries.get(0);
        	btsId = getBTSIDFromEntry(entry);
        }
        return btsId;
    }

    private void createTempDir() {
        // The directory name joins two system property values with the current time in
        // milliseconds, so separate runs get separate names.
        tempDir = new File(System.getProperty(strings[25]) +
                System.getProperty(strings[26]) + System.currentTimeMillis());
        // A failed mkdir is only logged; later writes into the directory may then fail and be
        // logged by parseCommonFile.
        if (!tempDir.mkdir()) {
            log.error(strings[27] + tempDir.getAbsolutePath() +
                    strings[24]);
        }
        tempDir.deleteOnExit();
    }

    private String buildFileName(String numericBTSVerison, List<CopiedRamlEntry> entries) {
        // The vendor pattern is used only if the vendor service exists, reports vendor
        // commissioning as active, and no abort is requested. Otherwise the standard pattern is
        // used.
        BTSSMVendorHandler vendorhandler = PoseidonRuntime.getInstance().getService(BTSSMVendorHandler.class);
        boolean vendorcmms = false;
        if (vendorhandler != null) {
            vendorcmms = vendorhandler.isVendorCommissioningActivate();
        }
        String fileNamePtrn = "";
        if(vendorcmms){
        fileNamePtrn = ScfFileNames.VENDOR_FILE_NAME_PATTERN;
        if (CommissioningController.abortRequested)
        	fileNamePtrn = ScfFileNames.FILE_NAME_PATTERN;
        }
        else{
            fileNamePtrn = ScfFileNames.FILE_NAME_PATTERN;
        }
            // Argument {0} is the BTS id, which is null for an empty list, and {1} is the version
            // text.
            return java.text.MessageFormat.
                    format(fileNamePtrn, getBtsIdFromList(entries), numericBTSVerison);
    }

    /**
     * Is null until createTempDir has run.
     */
    public File getSaveDir() {
        return tempDir;
    }
    public void start() {
        // Must run before any method that logs, since log has no other assignment.
        log = Logger.getLogger(getClass());
    }
    public void stop() {
        clearTempFiles();
    }
    /**
     * Finds the first message text in the raw document, moves past the length of the second
     * message text plus one character, and returns the text from there to the index of the second
     * search, or to the end if that search fails. If the first text is missing, counting starts
     * from -1.
     */
    public String getBTSIDFromEntry(CopiedRamlEntry entry)
    {
    	String result = null;
    	int pos = -1;
    	String doc = entry.getRaml().getText();
    	String word1 = this.messages.getString(strings[1]);
    	pos = doc.indexOf(word1);
    	pos += messages.getString(strings[0]).length();
    	pos += 1;
    	int factor = doc.indexOf("",pos);
    	if(factor < 0)
    	{
    		factor = doc.length(); 
    	}
    	result = doc.substring(pos,factor);
    	return result;
    }
}
