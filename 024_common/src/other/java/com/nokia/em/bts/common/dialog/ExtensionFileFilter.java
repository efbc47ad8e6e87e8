package com.nokia.em.bts.common.dialog;

import java.io.File;

import javax.swing.filechooser.FileFilter;

/**
 * Filter accepting directories and files whose names end with one of the given suffixes.
 * @see javax.swing.filechooser.FileFilter
 */
public final class ExtensionFileFilter extends FileFilter {
	private String extensions;
	private String description;

	/**
	 * Default constructor for <code>FileFilter</code> object that filters
	 * only specified <code>extensions</code>.
	 * @param extensions the String with the name suffixes to accept
	 * @param description the String describing type of the files
	 */
	public ExtensionFileFilter(final String extensions,
			final String description){
		this.extensions = extensions;
		this.description = description;
	}

	/**
	 * @see FileFilter
	 * @param file the file to check
	 * @return <code>true</code> if <code>file</code> is directory or has any of <code>extensions</code>
	 */
	public boolean accept(final File file){
		if (file.isDirectory()){
			return true;
		}
		for (final String ext : extensions.split("")) {
			if (file.getName().endsWith(ext)) {
				return true;
			}
		}
		return false;
	}

	/**
	 * @return description of the files
	 */
	public String getDescription(){
		return description;
	}
	
	private static com.nokia.em.poseidon.frameworks.i18n.MessageBundle messages;
	
    private static final String[] strings;
    
    static {
        strings = new String[] { decode(""), decode(""), decode(""), decode("") };
    }

	static {
		messages = com.nokia.em.poseidon.frameworks.i18n.MessageBundleFactory.getInstance().getMessageBundle();
	}

    /**
     * Decodes an obfuscated string literal by XOR-ing each character with a
     * rotating five-value key.
     */
    private static String decode(String encoded) {
        char[] chars = encoded.toCharArray();
        int i = 0;
        do {
            int key;
            switch (i % 5) {
                case 0:
                    key = 112;
                    break;
                case 1:
                    key = 118;
                    break;
                case 2:
                    key = 56;
                    break;
                case 3:
                    key = 50;
                    break;
                default:
                    key = 46;
                    break;
            }
            chars[i] = (char) (chars[i] ^ key);
            i++;
        } while (i < chars.length);
        return new String(chars).intern();
    }
	
	public static FileFilter createDefaultFilter(){
		return new ExtensionFileFilter(messages.getString(strings[0]),
		                               messages.getString(strings[1]));
	}

	public static FileFilter createAlternateFilter(){
		return new ExtensionFileFilter(messages.getString(strings[3]),
		                               messages.getString(strings[2]));
	}

}
