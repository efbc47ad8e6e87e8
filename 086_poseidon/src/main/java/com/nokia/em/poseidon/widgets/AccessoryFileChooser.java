package com.nokia.em.poseidon.widgets;

import com.nokia.em.poseidon.gui.common.file.FileChooserBase;

import java.io.File;

import javax.swing.UIManager;
import javax.swing.filechooser.FileSystemView;

/**
 * A poseidon file chooser that allows an accessory panel to be embedded inside it
 */
public class AccessoryFileChooser extends FileChooserBase
{
    // The UI class ID
    private static final String uiClassID;
    
    // Put the UI class into the UI manager
    static
    {
        uiClassID = decode("");
        UIManager.put(uiClassID, AccessoryFileChooserUI.class.getName());
    }
    
    /**
     * Create a new instance
     */
    public AccessoryFileChooser()
    {
        super();
    }

    /**
     * Create a new instance
     *
     * @param currentDirectoryPath the path to the directory to initialise the file dialog to
     */
    public AccessoryFileChooser(String currentDirectoryPath)
    {
        super(currentDirectoryPath);
    }

    /**
     * Create a new instance
     *
     * @param currentDirectory the directory to initialise the file dialog to
     */
    public AccessoryFileChooser(File currentDirectory)
    {
        super(currentDirectory);
    }

    /**
     * Create a new instance
     *
     * @param fsv the file system view
     */
    public AccessoryFileChooser(FileSystemView fsv)
    {
        super(fsv);
    }
    /**
     * Create a new instance
     *
     * @param currentDirectory the directory to initialise the file dialog to
     * @param fsv the file system view
     */
    public AccessoryFileChooser(File currentDirectory, FileSystemView fsv)
    {
        super(currentDirectory, fsv);
    }
    
    /**
     * Create a new instance
     *
     * @param currentDirectoryPath the path to the directory to initialise the file dialog to
     * @param fsv the file system view
     */
    public AccessoryFileChooser(String currentDirectoryPath, FileSystemView fsv)
    {
        super(currentDirectoryPath, fsv);
    }

    /* (non-Javadoc)
     * @see javax.swing.JComponent#getUIClassID()
     */
    @Override
    public String getUIClassID()
    {
        return uiClassID;
    }
    
    /*
     * Decodes an encoded string constant by XOR-ing each character with a repeating key
     */
    private static String decode(String encoded)
    {
        char[] chars = encoded.toCharArray();
        for (int i = 0; i < chars.length; i++)
        {
            int key;
            switch (i % 5)
            {
                case 0:
                    key = 79;
                    break;
                case 1:
                    key = 29;
                    break;
                case 2:
                    key = 1;
                    break;
                case 3:
                    key = 120;
                    break;
                default:
                    key = 111;
                    break;
            }
            chars[i] = (char) (chars[i] ^ key);
        }
        return new String(chars).intern();
    }
    
}
