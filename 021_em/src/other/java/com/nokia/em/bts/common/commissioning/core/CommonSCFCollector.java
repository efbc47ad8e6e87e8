/*
 * Merges the RAML entries of a commissioning into one plan file, written to a new temporary
 * directory. That file is returned first in the list, followed by any product-specific files that
 * subclasses add by overriding parseProductSpecificFiles. start creates the logger used while
 * merging, so it must run before collectSCF; stop deletes the temporary files and the directory.
 * The file name comes from a vendor or standard template, filled with a fixed plan id and the BTS
 * id taken from the current session or, failing that, the site model.
 */
package com.nokia.em.bts.common.commissioning.core;

import com.nokia.em.bts.common.hwmodel.BTSHwModelService;
import com.nokia.em.bts.common.hwmodel.SiteModel;
import com.nokia.em.bts.common.scf.SupportedSCFTypes;
import com.nokia.em.bts.common.vendor.BTSSMVendorHandler;
import com.nokia.em.poseidon.PoseidonRuntime;
import com.nokia.em.poseidon.frameworks.raml.RAMLCMData;
import com.nokia.em.poseidon.frameworks.raml.RAMLFile;
import com.nokia.em.poseidon.frameworks.raml.RAMLManagedObject;
import com.nokia.em.sitemgr.frameworks.raml.RAMLEntry;
import com.nokia.em.sitemgr.services.commission.CommissionSession;
import com.nokia.em.sitemgr.services.commission.CommissionSessionFactory;
import com.nokia.em.sitemgr.services.commission.SCFCollector;

import java.io.File;
import java.io.FileOutputStream;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.List;

import org.apache.log4j.Logger;

/**
 * This class collects all SCF file entries into a proper order.
 * 
 */
public class CommonSCFCollector implements SCFCollector
{
	/**
	 * Created in start rather than at construction, so start has to run before collectSCF.
	 */
	protected Logger myLogger;
	
    private File mySaveDir;
    /**
     * Files from the most recent collectSCF; clearTempFiles deletes them.
     */
    private List<File> myTempFiles;
    
    @Override
	public List<File> collectSCF(List<RAMLEntry> scfList)
	{
    	// Each call starts a new list and a new directory, so clearTempFiles covers only the
    	// latest collection.
    	myTempFiles = new ArrayList<File>();
        //create temporary directory used to put the temporary created SCF files
        createTempDir();
        //collect product specific files, without combine the common parts to one file 
        myTempFiles.addAll(parseProductSpecificFiles(scfList));
        
        // parse the common part of SCF to one File
        File commonFile = parseCommonFile(scfList); 
        
        if (commonFile != null ){
            // the common file is put at the 1st place
            myTempFiles.add(0, commonFile);
        }        
        
        // A copy is returned, so changes by the caller do not alter the list that clearTempFiles
        // walks.
        return new ArrayList<File>(myTempFiles);
	}
    
	public File parseCommonFile(List<RAMLEntry> rootRamlList) {
		RAMLManagedObject cplanBTS = null;

		// Creating combined scf
		RAMLFile combinedScf = new RAMLFile();
		RAMLCMData combinedData = combinedScf.createCMData();
		// A fixed plan id, used both as the id attribute and in the file name.
		String planID = String.valueOf(3221225472L);
		combinedData.setAttribute("type", "plan");
		combinedData.setAttribute("id", planID);
		combinedData.setAttribute("scope", "all");

		File entryFile = null;

		String ramlFileName = getFileName(planID);
		entryFile = new File(getSaveDir(), ramlFileName);
		myLogger.debug("Start to puts BTS and TRS scf data into one RAML file.");
		for (RAMLEntry entry : rootRamlList) {
			cplanBTS = entry.getRootObject();
			RAMLCMData scfData = cplanBTS.getCMData();
			// Header and metadata come from each entry whose root class does not contain "FTM",
			// and later entries overwrite earlier ones. For example, with [BTS, FTM] the BTS
			// header is used; an FTM entry supplies them only when it is the sole entry.
			if (!entry.getRootElementClassName().contains("FTM")||rootRamlList.size()==1) {
				combinedData.setHeader(scfData.getHeader());
				combinedScf.addMetaData(scfData.getMetaData());
			}

			List<?> mos = scfData.getMOs();
			myLogger.trace(mos.size() + " MOs found for:" + entry.getRootElementClassName() + "\n"
				+ scfData.getMOs().toString());

			// Any scope other than "all" replaces the combined scope, and the last such entry
			// wins.
			if (scfData.getAttribute("scope") != null
					&& !"all".equals(scfData
							.getAttribute("scope"))) {
				combinedData.setAttribute("scope", scfData
						.getAttribute("scope"));
			}

			for (int i =0; i<mos.size();i++){
				RAMLManagedObject ramlManagedObj = (RAMLManagedObject)mos.get(i);
				
				// MOs whose DN contains LMBTS are dropped with an error. MOs whose DN contains FTM
				// are kept only from FTM-rooted entries, so an FTM MO inside a BTS entry is
				// skipped.
				if (ramlManagedObj.getDistName().indexOf("LMBTS") >= 0) {
					myLogger.error(ramlManagedObj.getDistName() + " is not valid MO.");
					continue;
				} else if (!entry.getRootElementClassName().contains("FTM")
						&& ramlManagedObj.getDistName().indexOf("FTM") >= 0) {
					// FTM objects are only taken from FTM rooted entries
					continue;
				} else {
					combinedData.addMO(ramlManagedObj);
				}
			}
		}

		try {
			// Write errors are only logged; the file is still returned even if it was not fully
			// written.
			if (entryFile != null) {
				FileOutputStream fileOutput = new FileOutputStream(entryFile);
				combinedScf.writeTo(fileOutput);				
				fileOutput.close();
			} else {
				myLogger.info("No combined entry found.");
			}
		} catch (Exception e) {
			myLogger.error("Error writing RAML to File.", e);
		}
		return entryFile;
	}
	
    @Override
    public void clearTempFiles()
    {
        // Deleting temporary SCF files
        
        if (myTempFiles != null )
        {
            for (File temp : myTempFiles)
            {
                if (temp.exists())
                {
                    temp.delete();
                }
            }
            myTempFiles.clear();
        }
        
        if (mySaveDir != null
                && mySaveDir.exists())
        {
        	mySaveDir.delete();
        }
    }
    
    public List<File> parseProductSpecificFiles(List<RAMLEntry> scfList) {
        // By default there are no product-specific files; subclasses override this.
        return new ArrayList<File>();
    }
    
    protected Object getBTSId()
    {
    	CommissionSession currentSession = ((CommissionSessionFactory) PoseidonRuntime.getRuntime()
    			.getService(CommissionSessionFactory.class)).getCurrentSession();
        // 1013 is the session property holding the selected BTS id
        if (currentSession != null && currentSession.getProperty(1013) != null)
        {
            return currentSession.getProperty(1013);
        }
        // Without a session value, the site model's id is used.
        return ((BTSHwModelService) PoseidonRuntime.getRuntime().getService(
        		BTSHwModelService.class)).getSiteModel(
                SiteModel.class).getId();
    }
    
    private void createTempDir()
    {	
    	// The directory is named after the current time in milliseconds, under the process working
    	// directory.
    	mySaveDir = new File(System.getProperty("user.dir") + System.getProperty("file.separator")
    	        + System.currentTimeMillis());
    	mySaveDir.mkdir();
    }
	
	 private String getFileName(String planID) {
	        String templateName ="";
	        String fileName = "";
	        BTSSMVendorHandler vendorService = (BTSSMVendorHandler) PoseidonRuntime.getRuntime()
	                .getService(BTSSMVendorHandler.class);
	        boolean isVendorSpecificFlowActivated = false;
	        if (vendorService != null)
	        {
	            // With no vendor service registered, the standard template is used.
	            isVendorSpecificFlowActivated = vendorService.isVendorCommissioningActivate();
	        }

	        
	        if (isVendorSpecificFlowActivated){
                    templateName = SupportedSCFTypes.FILE_NAME_TEMPLATE_VENDOR_DNL;
	        } else {
	            templateName = SupportedSCFTypes.FILE_NAME_TEMPLATE_SCF_DNL;
	        }
	        // The template is formatted with the BTS id and the plan id as arguments 0 and 1.
	        fileName = MessageFormat.format(templateName, getBTSId(),
	                    planID);
	        return fileName;
	    }

	    public File getSaveDir() {
			return mySaveDir;
		}
	    
	    public void start() {
	        myLogger = Logger.getLogger(this.getClass());
	    }

	    public void stop() {
	        clearTempFiles();
	    }
}
