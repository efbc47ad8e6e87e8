package com.nokia.em.bts.common.dialog;

import com.nokia.em.poseidon.frameworks.i18n.I18n;
import com.nokia.em.poseidon.frameworks.i18n.ResourceBundle;

import java.io.File;

import javax.swing.filechooser.FileFilter;

/**
 * FileFilter class is able to filter file name according to the given extensions.
 */
public final class ManagerFileFilter extends FileFilter{


	private String strExtension;
	private String strDescription;

	/**
	 * Shared by all filters and read when the class loads; both factory methods take their
	 * extension list and label from it.
	 */
	private static ResourceBundle theI18n=I18n.getI18n().getBaseBundle();

	/**
	 * Create a filter how the file might end up with the given extension.
	 * Note, the extension may be a comma-separated list of extensions.
	 * 
	 * @param iExtension filter extension.
	 * @param iDescription filter description.
	 */
	public ManagerFileFilter(String iExtension,String iDescription){
		this.strExtension = iExtension;
		this.strDescription = iDescription;		
	}

	/**
	 * Accept method tells if the File f should be displayed accordingly to this filter requirements.
	 * 
	 * @param f file to check against this filter
	 * @return boolean telling if the file should be accepted or not.
	 */
	public final boolean accept(File f) {

		// Directories are always accepted so the user can still browse into folders.
		if(f.isDirectory()) {
			return true;
		}

		// The extension is split on commas with no trimming, so a space after a comma becomes part
		// of the next extension and stops it matching.
		String[] extensions = strExtension.split(",");
		for(String extension: extensions) {
			// Matching is a case-sensitive suffix test on the name, so a list entry without a
			// leading dot also matches names merely ending in those letters.
			if(f.getName().endsWith(extension)){
				return true;
			}
		}
		return false;

	}

	/**
	 * getDescription method returns a short label describing the filter
	 * For example, for XML filter this label would be something like "XML file".
	 * 
	 *  @return description as defined for this filter.
	 */
	public final String getDescription() {
		return strDescription;
	}

	/**
	 * Returns filter for text files.
	 * 
	 * @return text file filter.
	 */
	public static final FileFilter getTextFileFilter(){
		return new ManagerFileFilter(theI18n.getString("FileFilterExtension"),theI18n.getString("FileFilterDescription"));
	}
	
	/**
	 * Returns filter for XML files.
	 * 
	 * @return XML file filter.
	 */
	public static final FileFilter getXmlFileFilter(){
		return new ManagerFileFilter(theI18n.getString("XMLFileFilterExtension"),theI18n.getString("XMLFileFilterDescription"));
	}
}
