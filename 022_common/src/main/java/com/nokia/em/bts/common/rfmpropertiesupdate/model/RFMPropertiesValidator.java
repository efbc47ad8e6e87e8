package com.nokia.em.bts.common.rfmpropertiesupdate.model;

import com.nokia.em.bts.common.btsproperties.HWResource;
import com.nokia.em.bts.common.rfmpropertiesupdate.RFMPropertiesUpdateUtil;
import com.nokia.em.bts.common.rfmpropertiesupdate.model.entry.BTSPropertiesEntry;
import com.nokia.em.bts.common.rfmpropertiesupdate.model.entry.ModifiableBTSProperties;
import com.nokia.em.bts.common.rfmpropertiesupdate.model.entry.ProductEntry;
import com.nokia.em.bts.common.rfmpropertiesupdate.model.entry.UnitEntry;

import java.io.File;
import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.log4j.Logger;

/**
 * Class to validate whether the RFM properties files selected by the user are valid for the installed products.
 */
public class RFMPropertiesValidator
{
    private final Logger myLogger = Logger.getLogger(RFMPropertiesValidator.class.getName());
    private List<RFMPluginValidatorListener> myRFMPluginValidatorListener;
    private PropertiesValidResult myResult;
    private List<String> myCompatibleButObsoleteFileNames;

    public RFMPropertiesValidator()
    {
        myLogger.debug("In RFMPropertiesValidator");
        myRFMPluginValidatorListener = new ArrayList<RFMPluginValidatorListener>();
    }

    /**
     * This function is used to validate RFMProperties files for the given products
     * 
     * @param model
     *            the update model
     * @param workPaths
     *            product work paths, named after the products
     */
    public void validateRFMProperties(RFMPropertiesUpdateModel model, List<File> workPaths)
    {
        // Reset on every run so the obsolete-file list holds only paths found in this validation,
        // never ones from an earlier call.
        myCompatibleButObsoleteFileNames = new ArrayList<String>();
        List<File> files = RFMPropertiesUpdateUtil.getRFMFiles(model.getTempRFMFilePath()); // get all plugin RFM files
        List<BTSPropertiesEntry> newPluginBTSPropertiesEntries = new ArrayList<BTSPropertiesEntry>();

        int newAddedUnitCount = 0;
        int partialUpdateUnitCount = 0;
        int compatiblePropertiesCount = 0;
        // Each work path is checked against every plugin file, so one file counts once per product
        // it is compatible with.
        for (File workPath : workPaths)
        {
            String productName = workPath.getName();
            // The product is looked up by the work path's directory name, so that name must match
            // a product entry in the model.
            ProductEntry productEntry = model.getProductEntry(productName);
            BTSPropertiesEntry currentBTSProperties = productEntry.getCurrentBTSPropertiesEntry();
            for (File file : files)
            {
                String fileName = file.getName();
                // Only files whose names start with SemRFMProp are treated as RFM properties;
                // other files in the temp folder are skipped.
                if (fileName.startsWith("SemRFMProp"))
                {
                    ModifiableBTSProperties BTSProperties = null;
                    BTSProperties = RFMPropertiesUpdateUtil.loadRFMProperties(file);
                    BTSPropertiesEntry entry = model.createRFMEntry(file, workPath, BTSProperties);
                    // The product version is the first SW release of the current properties, or an
                    // empty string when there is none.
                    String productVersion = getProductVersion(currentBTSProperties);
                    if (checkVersionCompatibility(entry, productVersion))
                    {
                        compatiblePropertiesCount++;
                        // A file that fails the date check is still counted as compatible, which
                        // later separates UPDATE_PROPERTIES_REJECT from
                        // NO_COMPATIBLE_PROPERTIES_FILE.
                        if (checkReleaseDate(entry, productEntry))
                        {
                            // A newer file that lists no units is accepted as compatible but never
                            // queued for install.
                            if (entry.getUnits().size() > 0)
                            {
                                int partialUnit = countPartialUpdate(entry, currentBTSProperties);
                                // Units that are already present count as partial updates and the
                                // rest count as new; for example, 5 radio units with 2 already
                                // present gives 3 new and 2 partial.
                                int newUnit = entry.getRadioUnits().size() - partialUnit;
                                newAddedUnitCount += newUnit;
                                partialUpdateUnitCount += partialUnit;
                                newPluginBTSPropertiesEntries.add(entry);
                            }
                        }else{
                            // A compatible but out-of-date file is not installed; instead, the
                            // installed files that cover its units are recorded.
                            getExistPropertiesFile(productEntry,entry);
                        }
                    }
                }
            }
        }

        if (!newPluginBTSPropertiesEntries.isEmpty())
        {
            model.setNewPluginBTSPropertiesEntries(newPluginBTSPropertiesEntries);
            // With at least one accepted entry, no new units means a pure replace, both kinds mean
            // CONTINUE, and only new units means ADD_NEW_PROPERITES.
            if (newAddedUnitCount == 0)
            {
                setResult(PropertiesValidResult.PARTIAL_REPLACE);
            }
            else if (partialUpdateUnitCount > 0 && newAddedUnitCount > 0)
            {
                setResult(PropertiesValidResult.CONTINUE);
            }
            else if (partialUpdateUnitCount == 0)
            {
                setResult(PropertiesValidResult.ADD_NEW_PROPERITES);
            }
            notifyRFMValid();
        }
        else
        {
            // An empty result is a rejection when some file matched the version but failed the
            // date check, otherwise no file was compatible at all.
            if(compatiblePropertiesCount != 0){
                setResult(PropertiesValidResult.UPDATE_PROPERTIES_REJECT);
            }else{
                setResult(PropertiesValidResult.NO_COMPATIBLE_PROPERTIES_FILE);
            }
            notifyRFMInvalid();
        }
    }
    
    /**
     * collect the file paths of installed properties files that are not older than the given entry and share a unit
     * with it
     * 
     * @param productEntry
     *            the product
     * @param entry
     *            the new properties entry
     */
     protected void getExistPropertiesFile(ProductEntry productEntry, BTSPropertiesEntry entry)
    {
        List<BTSPropertiesEntry> installedEntries = productEntry.getInstalledPluginBTSPropertiesEntries();
        for (BTSPropertiesEntry installedEntry : installedEntries)
        {
            // Passing true makes equal dates count, so an installed file released on the same day
            // as the new one is also collected.
            if (firstReleaseDateEarlierThanSecondReleaseDate(entry.getReleaseDate(),installedEntry.getReleaseDate(),true)
                    && isRelatedInstalledPlugin(entry, installedEntry))
            {
                String existingFileName = installedEntry.getFilePath();
                // Paths are kept unique because the same installed file can match several new
                // files or products.
                if (!myCompatibleButObsoleteFileNames.contains(existingFileName))
                {
                    myCompatibleButObsoleteFileNames.add(existingFileName);
                }
            }
        }
    }

     /**
      * check whether an installed properties file is related to the new RFM file
      * 
      * @return true if both share a radio unit product code
      */
    protected boolean isRelatedInstalledPlugin(BTSPropertiesEntry entry, BTSPropertiesEntry installedEntry)
    {
        // Two files are related as soon as any radio unit product code appears in both; the first
        // match ends the search.
        List<UnitEntry> installedUnits = installedEntry.getRadioUnits();
        List<UnitEntry> newUnits = entry.getRadioUnits();
        for (UnitEntry installedUnit : installedUnits)
        {
           for (UnitEntry newUnit : newUnits)
            {
                if (installedUnit.getProdCode().equals(newUnit.getProdCode()))
                {
                    return true;
                }
            }  
        }
       return false;
    }

    /**
     * get product version
     * 
     * @return the first SW release, or an empty string if none
     */
    private String getProductVersion(BTSPropertiesEntry currentBTSProperties)
    {
        String productVersion = "";
        if (currentBTSProperties != null && currentBTSProperties.getSWReleases() != null
                && !currentBTSProperties.getSWReleases().isEmpty())
        {
            // The first SW release is taken as the product version.
            productVersion = currentBTSProperties.getSWReleases().get(0);
        }
        return productVersion;
    }

    /**
     * check the partial update count
     * 
     * @return number of new radio units that already exist in the current properties
     */
    private int countPartialUpdate(BTSPropertiesEntry entry, BTSPropertiesEntry currentBTSProperties)
    {
        int partialUpdateCount = 0;
        if (currentBTSProperties != null)
        {
            // Only hardware resources of type FR are compared, against the new file's radio units.
            List<HWResource> currentRadios = currentBTSProperties.getModifiableBTSProperties().getHWResources(
                    "FR");
            List<UnitEntry> newRadios = entry.getRadioUnits();
            for (HWResource radio : currentRadios)
            {
                String currentProdCode = radio.getProductCode();
                for (UnitEntry newRadio : newRadios)
                {
                    // Every pair that matches is counted, so duplicate product codes on either
                    // side raise the count more than once.
                    if (currentProdCode.equals(newRadio.getProdCode()))
                    {
                        partialUpdateCount++;
                    }
                }
            }
        }
        return partialUpdateCount;

    }

    /**
     * compare the new properties file's release date with current and installed properties file's release date
     * 
     * @param entry
     *            the new properties entry
     * @param productEntry
     *            the product
     * @return false if any of the new units is older than the known release of that unit
     */
    private boolean checkReleaseDate(BTSPropertiesEntry entry, ProductEntry productEntry)
    {
        boolean releaseDateValid = true;
        List<BTSPropertiesEntry> entriesWithNewerDate = new ArrayList<BTSPropertiesEntry>();// current entry and installed
                                                                                           // entries released after it.
        List<BTSPropertiesEntry> entriesWithOlderDate = new ArrayList<BTSPropertiesEntry>();// installed entries released
                                                                                           // no later than current entry.
        BTSPropertiesEntry currentBTSPropertiesEntry = productEntry.getCurrentBTSPropertiesEntry();// get the current BTS
                                                                                                   // properties
        List<BTSPropertiesEntry> installedEntries = productEntry.getInstalledPluginBTSPropertiesEntries();// get the
                                                                                                          // installed
                                                                                                          // properties
        entriesWithNewerDate.add(currentBTSPropertiesEntry);
        for (BTSPropertiesEntry installedEntry : installedEntries)
        {
            // The current entry's date is the split point: installed entries released strictly
            // after it go with the current entry, and those on or before it go to the older group.
            if (firstReleaseDateEarlierThanSecondReleaseDate(currentBTSPropertiesEntry.getReleaseDate(),installedEntry.getReleaseDate(),false))
            {
                entriesWithNewerDate.add(installedEntry);
            }
            else
            {
                entriesWithOlderDate.add(installedEntry);
            }
        }

        Map<String, String> latestUnitsWithNewerDate = getLatestReleaseDateForUnits(entriesWithNewerDate);
        Map<String, String> latestUnitsWithOlderDate = getLatestReleaseDateForUnits(entriesWithOlderDate);
        List<UnitEntry> newUnits = entry.getRadioUnits();
        String newReleaseDate = entry.getReleaseDate();
        for (UnitEntry newUnit : newUnits)
        {
            String prodCode = newUnit.getProdCode();//new unit prodcode
            // A unit's date from the older group wins over the newer group, so a later installed
            // file only matters for units the older group lacks.
            String currentReleaseDate = latestUnitsWithOlderDate.containsKey(prodCode) ? latestUnitsWithOlderDate
                    .get(prodCode) : latestUnitsWithNewerDate.get(prodCode);
            if (currentReleaseDate == null)
                currentReleaseDate = "01.01.1970";
            // Dates that are equal pass; only a strictly earlier new date rejects the file.
            if (firstReleaseDateEarlierThanSecondReleaseDate(newReleaseDate, currentReleaseDate,false))
            {
                releaseDateValid = false;//if the new file is older than the known release of this unit, the new added properties file is regarded as invalid.
                break;
            }

        }
        return releaseDateValid;
    }

    /**
     * get the newest release date for each unit prodcode
     * @return map of prodcode to release date
     */
    private Map<String, String> getLatestReleaseDateForUnits(List<BTSPropertiesEntry> entries)
    {
        Map<String,String> latestUnits = new HashMap<String,String>();
        for (BTSPropertiesEntry entry : entries)
        {   
            String releaseDate = entry.getReleaseDate();
            List<UnitEntry> units = entry.getUnits();
            for (UnitEntry unit : units)
            {             
                String productCode = unit.getProdCode();
                if(productCode == null || productCode.isEmpty()){
                    continue;
                }
                if(releaseDate == null){
                    continue;
                }
                
                String latestReleaseDate = latestUnits.get(productCode);

                // A date replaces the stored one when nothing is stored yet, or when it is
                // strictly later; equal dates are rewritten with the same value, which changes
                // nothing.
                if ((latestReleaseDate == null)||((!latestReleaseDate.equals(releaseDate)) && firstReleaseDateEarlierThanSecondReleaseDate(latestReleaseDate, releaseDate,false))||((latestReleaseDate.equals(releaseDate))))
                {
                    latestUnits.put(productCode, releaseDate);
                }
            }
        }
        return latestUnits;
    }

    /**
     * compare two release dates
     * @param isEqual 
     *            whether equal dates count as earlier
     * @return first date is earlier than second date or not.
     */
    private boolean firstReleaseDateEarlierThanSecondReleaseDate(String firstDate, String secondDate,boolean isEqual)
    {
        // The format is created on every call because SimpleDateFormat is not thread-safe; dates
        // are expected as dd.MM.yyyy, for example 01.01.1970.
        DateFormat formatter = new SimpleDateFormat("dd.MM.yyyy");
        try
        {
            Date firstReleaseDate = formatter.parse(firstDate);
            Date secondReleaseDate = formatter.parse(secondDate);
            if(isEqual){
                if(firstReleaseDate.compareTo(secondReleaseDate) <= 0){
                    return true;
                }
                
                return false;
            }
            if (firstReleaseDate.compareTo(secondReleaseDate) >= 0)
            {
                return false;
            }
            return true;
        }
        catch (ParseException e)
        {
            // An unparsable date only prints a stack trace and the comparison returns false, so
            // bad dates never count as earlier.
            e.printStackTrace();
        }

        return false;
    }

    /**
     * check current software version compatible with new properties file spec version
     */
    private boolean checkVersionCompatibility(BTSPropertiesEntry entry, String productVersion)
    {
        // Compatibility needs an exact string match; an empty product version only matches a file
        // listing an empty release.
        if (entry != null && entry.getSWReleases() != null && entry.getSWReleases().contains(productVersion))
        {
            return true;
        }
        return false;
    }

    /**
     * add rfm plugin validator listener
     */
    public void addRFMPropertiesValidatorListener(final RFMPluginValidatorListener listener)
    {
        myRFMPluginValidatorListener.add(listener);
    }

    /**
     * remove rfm plugin validator listener
     */
    public void removeRFMPropertiesValidatorListener(final RFMPluginValidatorListener listener)
    {
        myRFMPluginValidatorListener.remove(listener);
    }

    protected void notifyRFMValid()
    {
        for (RFMPluginValidatorListener listener : myRFMPluginValidatorListener)
        {
            listener.rfmValid();
        }
    }

    protected void notifyRFMInvalid()
    {
        for (RFMPluginValidatorListener listener : myRFMPluginValidatorListener)
        {
            listener.rfmInvalid();
        }
    }

    /**
     * @return the result
     */
    public PropertiesValidResult getResult()
    {
        return myResult;
    }

    /**
     * @param result
     *            the result to set
     */
    public void setResult(PropertiesValidResult result)
    {
        this.myResult = result;
    }
    
    public List<String> getCompatibleButObsoleteFileNames()
    {
        return myCompatibleButObsoleteFileNames;
    }

    public void setCompatibleButObsoleteFileNames(List<String> fileNames)
    {
        this.myCompatibleButObsoleteFileNames = fileNames;
    }
}
