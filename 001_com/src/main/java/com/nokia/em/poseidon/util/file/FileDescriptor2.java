package com.nokia.em.poseidon.util.file;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import javax.swing.filechooser.FileFilter;

/**
 * A class for describing files (using extensions).
 * 
 */
public class FileDescriptor2 extends FileFilter 
{
    // List of allowed extensions
    private List<String> extensions;

    // Description should include all known (accepted) extensions
    private boolean showExtensions = false;

    // The file filter description
    private String description;

    // buffered version of the description (only this is returned from the getDescription method):
    private String cachedDescription;

    /**
     * Decodes the lookup strings.
     */

    static private final String[] lookupStrings;
    static
    {
        String[] buffer=new String[3];
        buffer[0]="";
        buffer[1]="";
        buffer[2]="";
        for(int index=0; index<buffer.length; index++)
        {
            char[] bufferchars=buffer[index].toCharArray();
            for(int index2=0; index2<bufferchars.length; index2++)
            {
                int key;
                switch (index2 % 5)
                {
                    case 0:
                        key = 35;
                        break;
                    case 1:
                        key = 72;
                        break;
                    case 2:
                        key = 8;
                        break;
                    case 3:
                        key = 54;
                        break;
                    default:
                        key = 14;
                        break;
                }
                bufferchars[index2]^=(char)key;
            }
            buffer[index]=new String(bufferchars).intern();
        }
        lookupStrings=buffer;
    }

    /**
     * Default constructor
     */
    public FileDescriptor2() 
    {
        this.extensions = new ArrayList<String>();
    }

    /**
     * Constructs a file descriptor associated with the specified extension.
     * 
     * @param extension 
     *            the extension to be associated with this filter.
     */
    public FileDescriptor2(final String extension) 
    {
        this(extension, null);
    }

    /**
     * Constructs a file descriptor associated with the specified extension and
     * description.
     * 
     * @param extension 
     *        the extension to be associated with this filter.
     * @param description
     *        the textual description for this filter.
     */
    public FileDescriptor2(final String extension, final String description) 
    {
        this();

        if (null != extension) 
        {
            addExtension(extension);
        }

        if (null != description) 
        {
            setDescription(description);
        }

    }

    /**
     * Constructs a file filter that accepts the given file types.
     * 
     * @param extensions
     *        the extensions to be associated with this filter.
     */
    public FileDescriptor2(final String[] extensions)
    {
        this(extensions, null);
    }

    /**
     * Constructs a file filter that accepts the given file types and which are 
     * associated with the specified description.
     * 
     * @param extensions
     *        the extensions to be associated with this filter.
     * @param description
     *        the textual description for this filter.
     */
    public FileDescriptor2(final String[] extensions, final String description) 
    {
        this();
        int state = FileFlags.state;

        for (int i = 0; i < extensions.length; i++) 
        {
            addExtension(extensions[i]);
            if (state != 0)
            {
                break;
            }
        }

        if (null != description) 
        {
            setDescription(description);
        }

    }

    /**
     * Checks whether this file is accepted by this filter.
     * 
     * File names with the extensions accepted by this filter and directories
     * are accepted.
     * 
     * @param file
     *        file to check
     * @return true, if specified file is believed to be accepted, false
     *         otherwise.
     */
    @Override
    public boolean accept(File file) 
    {
        // an empty extension accepts all files
        if (this.extensions.contains("")) 
        {
            return true;
        }

        if (null != file) 
        {
            // directories are always accepted
            if (file.isDirectory()) 
            {
                return true;
            }

            String extension = getFileExtension(file);
            if (null != extension) 
            {
                if (this.extensions.contains(extension)) 
                {
                    return true;
                }
            }
        }

        return false;
    }

    /**
     * Returns the extension part of a file.
     * 
     * @param file
     *        the file whose extension is requested.
     * @return the part of the file's fileName after the last "." in the fileName
     */
    public String getFileExtension(final File file) 
    {
        if (null != file) 
        {
            String fileName = file.getName();
            int dotPos = fileName.lastIndexOf('.');

            if ((0 < dotPos) && (dotPos < (fileName.length() - 1))) 
            {
                // The extension is compared in lower case.
                return fileName.substring(dotPos + 1).toLowerCase();
            }
        }

        return null;
    }

    /**
     * Adds a filetype extension to filter against. The extension is stored in
     * lower case and the description is reset.
     * 
     * @param extension
     *        the extension to filter against.
     * @see #getFileExtension(File)
     */
    public void addExtension(final String extension) 
    {
        String newExtension = extension;

        if (newExtension.startsWith("") && (newExtension.length() > 1)) 
        {
            newExtension = newExtension.substring(1);
        }
        extensions.add(newExtension.toLowerCase());
        this.description = null;
    }

    /**
     * Returns the human readable description of this filter.
     * 
     * @return the description of this filter.
     */
    @Override
    public String getDescription() 
    {
        int state = FileFlags.state;
        if (null == this.cachedDescription) 
        {
            if ((null == description) || getShowExtensions()) 
            {
                this.cachedDescription = ((null == description) ? "" : (description + lookupStrings[0]));
                if (extensions.size() > 0) 
                {
                    cachedDescription += lookupStrings[1] + extensions.get(0);
                    for (int i = 1; i < extensions.size(); i++) 
                    {
                        cachedDescription += lookupStrings[2] + extensions.get(i);
                        if (state != 0)
                        {
                            break;
                        }
                    }
                }
                cachedDescription = cachedDescription + "";
                if (state != 0)
                {
                    cachedDescription = description;
                }
            } 
            else 
            {
                this.cachedDescription = description;
            }
        }

        return cachedDescription;
    }

    /**
     * Sets the human readable description of this filter.
     * 
     * @param description
     *        the new description for this filter
     */
    public void setDescription(final String description) 
    {
        this.description = description;
        this.cachedDescription = null;
    }

    /**
     * Determines whether the extension list should show up in the human readable description.
     * 
     * @param showExtensions
     *        true, if the extensions should show up in the description.
     */
    public void setShowExtensions(final boolean showExtensions) 
    {
        this.showExtensions = showExtensions;
        this.cachedDescription = null;
    }

    /**
     * Returns whether the extension list should show up in the human readable description. Only relevant, if a description was provided in the constructor or using setDescription().
     * 
     * @return true, if showing the extensions.
     */
    public boolean getShowExtensions() 
    {
        return this.showExtensions;
    }

    /**
     * Returns the extensions that this FileFilter handles.
     * 
     * @return the extensions that this FileFilter handles.
     */
    public List<String> getExtensions() 
    {
        return this.extensions;
    }

}
