package com.nokia.em.bts.common.dialog;

import java.io.File;

import javax.swing.filechooser.FileFilter;

import com.nokia.em.poseidon.frameworks.i18n.MessageBundle;
import com.nokia.em.poseidon.frameworks.i18n.MessageBundleFactory;

public final class ExtensionFileFilter extends FileFilter {
   
    private String extensions;
    private String description;
    
    public ExtensionFileFilter(String extensions, String description) {
        this.extensions = extensions;
        this.description = description;
    }

    @Override
    public boolean accept(File f) {
        if (f.isDirectory()) {
            return true;
        }
        for (String ext : extensions.split("")) {
            if (f.getName().endsWith(ext)) {
                return true;
            }
        }
        return false;
    }

    @Override
    public String getDescription() {
        return description;
    }
    
    // XOR key of the obfuscated translation keys
    private static final char[] KEY = { 123, 45, 74, 67, 122 };

    private static final String[] strings = { decode(""), decode(""), decode(""), decode("") };

    private static MessageBundle translator = 
        MessageBundleFactory.getInstance().getBundle();

    private static String decode(String encoded) {
        char[] chars = encoded.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            chars[i] ^= KEY[i % KEY.length];
        }
        return new String(chars).intern();
    }
    
    /** 
     * Creates the default file filter from the translated extensions and
     * description.
     * 
     * @return the default file filter
     */
    public static FileFilter createDefault() {
        return new ExtensionFileFilter(translator.translate(strings[2]), translator.translate(strings[3]));
    }

    /**
     * Creates the alternative file filter from the translated extensions and
     * description.
     * 
     * @return the alternative file filter
     */
    public static FileFilter createAlternate() {
        return new ExtensionFileFilter(translator.translate(strings[0]), translator.translate(strings[1]));
    }
    
}
