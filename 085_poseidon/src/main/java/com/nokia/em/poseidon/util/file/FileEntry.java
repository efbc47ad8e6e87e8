package com.nokia.em.poseidon.util.file;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import javax.swing.filechooser.FileFilter;

public class FileEntry extends FileFilter {

	/**
	 * Creates file entry object without any file extensions
	 */
	public FileEntry () {
		mExtensions = new ArrayList<String> ();
	}

	/**
	 * Constructor taking one string representing the extension
	 *
	 * @param extension String representing the extension
	 */
	public FileEntry (String extension) {
		this (extension, null);
	}

	/**
	 * Constructor taking one string representing the extension and
	 * one string representing the description.
	 *
	 * @param extension String representing the extension
	 * @param description String that represents the description for the extension
	 */
	public FileEntry (String extension, String description) {
		this ();

		if (extension != null) {
			addExtension (extension);
		}

		if (description != null) {
			setDescription (description);
		}
	}

	/**
	 *
	 * @param extensions
	 *            (String[]) Array of strings containing the extensions for
	 *            this entry
	 */
	public FileEntry (String[] extensions) {
		this (extensions, null);
	}

	public FileEntry (String[] extensions, String desc) {
		this ();

		int i = 0;
		while (i < extensions.length) {
			addExtension(extensions[i]);
			i++;
		}

		if (desc != null) {
			setDescription(desc);
		}
	}

	/**
	 * Return true if this file should be shown in the directory pane, false if
	 * it shouldn't. Directories are always accepted.
	 *
	 * @see #getExtension
	 */
	@Override
	public boolean accept(File f) {

        //An empty string as extension indicates that everything will be accepted
        if (this.mExtensions.contains("")) return true;
        
		if (f != null) {
			if (f.isDirectory())
				return true;

			String extension = getExtension (f);
			if (extension != null && mExtensions.contains (extension))
				return true;
		}
		return false;

	}

	/**
	 * Return the lower-case extension portion of the file's name, or null if
	 * it has none.
	 *
	 * @see FileFilter#accept
	 */
	public String getExtension (File f) {
		if (f != null) {
			String filename = f.getName();
			int i = filename.lastIndexOf('.');
			if (i > 0 && i < filename.length() - 1) {
				return filename.substring (i + 1).toLowerCase ();
			}
		}

		return null;
	}

	/**
	 * Adds a filetype to the filter. The extension is not case-sensitive.
	 * Clears the description.
	 *
	 * @see #getDescription
	 * @see #setShowExtensions
	 * @param extension
	 *            A String representation of extension
	 */
	public void addExtension (String extension) {

        if (extension.startsWith ("") && extension.length () > 1)
			extension = extension.substring (1);

		mExtensions.add (extension.toLowerCase ());
		mDescription = null;
	}

	/**
	 * Returns the human readable description of this filter. The description
	 * is cached. Remember to reset the cache if any of the entries change.
	 *
	 * @see #setDescription
	 * @see #setShowExtensions
	 * @see FileFilter#getDescription
	 */
	@Override
	public String getDescription() {

		if (mCachedDescription == null) {
			if (mDescription == null || isShowExtensions()) {
				mCachedDescription = mDescription == null ? "" : mDescription + strings[2];
				if (mExtensions.size() > 0) {

					mCachedDescription += strings[1] + mExtensions.get (0);

					for (int i = 1; i < mExtensions.size(); i++) {
						mCachedDescription += strings[0] + mExtensions.get (i);
					}
				}
				mCachedDescription += "";
			}
			else
				mCachedDescription = mDescription;
		}
		return mCachedDescription;
	}

	/**
	 * Determines whether the extension list (.jpg, .gif, etc.) show up in the
	 * human readable description. Only relevant if a description was provided in
	 * the constructor or using setDescription();
	 *
	 * @param showExtensions
	 *            (boolean) showing the extension list in description
	 * @see #getDescription
	 * @see #setDescription
	 */
	public void setShowExtensions(boolean showExtensions) {

		mShowExtensions = showExtensions;
		mCachedDescription = null;
	}

	/**
	 * Sets the human readable description of this filter. For example:
	 * setDescription("Gif and JPG Images");
	 *
	 * @see #setShowExtensions
	 * @param description
	 *            (String) the human readable description
	 *
	 */
	public void setDescription (String description) {

		mDescription = description;
		mCachedDescription = null;
	}

    public boolean isShowExtensions() {
        return mShowExtensions;
    }

    public List<String> getExtensions() {
        return mExtensions;
    }

    /** This list contains the extensions currently supported. */
	private List<String>  mExtensions;

	/**
	 * A flag indicating whether the File Extensions should
	 * be shown in the description.
	 */
	private boolean mShowExtensions = false;

	/** The textual description of supported formats. */
	private String mDescription = null;

	/** The textual description of supported formats including all extensions. */
	private String mCachedDescription = null;

	/** Encoded strings, decoded when the class is loaded */
	private final static String[] strings = { decode (""), decode (""), decode ("") };

	private static String decode (String encoded) {
		char[] chars = encoded.toCharArray ();
		for (int i = 0; i < chars.length; i++) {
			int key;
			switch (i % 5) {
				case 0:
					key = 120;
					break;
				case 1:
					key = 119;
					break;
				case 2:
					key = 9;
					break;
				case 3:
					key = 31;
					break;
				default:
					key = 103;
					break;
			}
			chars[i] = (char) (chars[i] ^ key);
		}
		return new String (chars).intern ();
	}
}
