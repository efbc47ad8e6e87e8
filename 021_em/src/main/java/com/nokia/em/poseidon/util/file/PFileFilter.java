package com.nokia.em.poseidon.util.file;

import java.io.File;
import java.util.ArrayList;

import javax.swing.filechooser.FileFilter;

/**
 * Class to provide a general purpose of use case file filter
 *
 */
public class PFileFilter extends FileFilter {  

    private ArrayList<String> myFilters;  
    private String myDescription; 
    private String myFullDescription;  
    private boolean myUseExtensionsInDescription = false;  

    /**
     * Constructor of PFileFilter Object which is used in file browse and select
     */
    public PFileFilter() {
        this.myFilters = new ArrayList<String>();  
    }  

    /**
     * Constructor of PFileFilter Object which is used in file browse and select
     * and has given extension as parameter and without description
     * @param extension
     */
    public PFileFilter(String extension) {  
        this(extension, null);  
    }  

    /**
     * Constructor of PFileFilter Object which is used in file browse and select
     * and has given extension as parameter and description in second parameter
     * @param extension
     * @param description
     */
    public PFileFilter(String extension, String description) {  
        this();  
        if(extension != null) addExtension(extension);  
        
        if(description != null) setDescription(description);  
    }  
    
    /**
     * Constructor of PFileFilter Object which is used in file browse and select
     * and has given extension array as parameter and without description
     * @param extension
     */
    public PFileFilter(String[] extension) {  
        this(extension, null);  
    }  
  
    /**
     * Constructor of PFileFilter Object which is used in file browse and select
     * and has given extension array as parameter and description in second parameter
     * @param extension
     * @param description
     */
    public PFileFilter(String[] extension, String description) {  
        this();  
        for (int i = 0; i < extension.length; i++) {  
            addExtension(extension[i]);  
        }  
        if(description!=null) setDescription(description);  
    }  
    
    /**
     * Accepts all files when the "*" filter is set, otherwise all directories
     * and files whose extension is contained in myFilters; null is not accepted
     * @param file
     * @return
     */
    @Override
    public boolean accept(File file) {
        
        // A "*" entry accepts everything, including null and directories, before any other check.
        if (myFilters.contains("*")) {
            return true;
        }
       
        if (file != null) {  
            // Directories are always accepted so the chooser can still navigate.
            if (file.isDirectory()) {  
                return true;  
            }  
            String extension = getExtension(file);  
            if (extension != null && myFilters.contains(extension)) {  
                return true;  
            }  
        }  
        return false;  
    }  
    
    /**
     * Returns the extension of file in lower case which is given parameter
     * @param file
     * @return
     */
    public String getExtension(File file) {  
        if(file != null) {  
            String filename = file.getName();  
            int i = filename.lastIndexOf('.');  
            // Rejects a leading dot and a trailing dot: ".profile" and "name." have no extension,
            // "a.TXT" gives "txt".
            if (i > 0 && i < filename.length() - 1) {  
                return filename.substring(i + 1).toLowerCase();  
            }  
        }  
        return null;  
    }  
    
    /**
     * Adds the extension in lower case to the filter list
     * @param extension
     */
    public void addExtension(String extension) {
        // A lone "." is kept as is, because stripping it would leave an empty extension.
        if (extension.startsWith(".") && (1 < extension.length())) { // remove prefix "."
            extension = extension.substring(1);
        }
        // Lowercasing matches getExtension, which also lowercases, so matching ignores case;
        // duplicates are not removed.
        myFilters.add(extension.toLowerCase());  
        // This clears the description instead of the cached full text, so a cached getDescription
        // result keeps the old extension list.
        this.myDescription = null;  
    }  
    
    /**
     * Returns the description of extension
     * @return
     */
    @Override
    public String getDescription() {  
        if(myFullDescription == null) {  
            // With no description the extension list is always shown, e.g. filters [txt, log] give
            // "(*.txt; *.log)".
            if(myDescription == null || isExtensionListInDescription()) {
                myFullDescription = myDescription == null ? "(" : myDescription + " (";  
            
                if(myFilters.size() > 0) {  
                    myFullDescription += "*." + myFilters.get(0);  

                    for(int i = 1; i < myFilters.size(); i++) {  
                        myFullDescription += "; *." + myFilters.get(i);  
                    }  
                }  
            
                myFullDescription += ")";  
            } else {  
                myFullDescription = this.myDescription;  
            }  
        }  
    
        return myFullDescription;  
      }  
    
    /**
     * Set the description of description variable which belongs to 
     * PFileFilter class
     * @param description
     */
    public void setDescription(String description) {  
        this.myDescription = description;  
        // Clears the cache so getDescription rebuilds the text on the next call.
        this.myFullDescription = null;  
    }  
    
  
    /**
     * Set the extension list in description variable 
     * @param b
     */
    public void setExtensionListInDescription(boolean b) {  
        myUseExtensionsInDescription = b;  
        myFullDescription = null;  
    }  
    
    /**
     * Returns true if the extension is list in description 
     * @return
     */
    public boolean isExtensionListInDescription() {  
        return myUseExtensionsInDescription;  
    }

    /**
     * Returns the list of extensions of this filter
     * @return
     */
    public ArrayList<String> getExtensions() {
        // Returns the live list, so changes by callers change what accept matches.
        return myFilters;
    }
}
