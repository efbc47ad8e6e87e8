/*
 * Registers its own look-and-feel delegate for this chooser and sizes the chooser dialog around
 * the accessory component. The static block maps the class ID that getUIClassID returns to
 * AccessoryFileChooserUI. It runs when the class is initialised, before any constructor asks
 * UIManager for a delegate. createDialog then widens the base dialog's minimum size to fit the
 * accessory.
 */
package com.nokia.em.poseidon.gui.common.file;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.HeadlessException;
import java.io.File;

import javax.swing.JDialog;
import javax.swing.UIManager;
import javax.swing.filechooser.FileSystemView;

/**
 * JFileChooser extension
 * 
 *  The minimal size of the dialog increases with the size of the accessory component.
 *  If there is no accessory set, a default minimal size will be set.
 */
public class AccessoryFileChooser extends FileChooserBase {
    
    static {
       UIManager.put("AccessoryFileChooserUI", AccessoryFileChooserUI.class.getName());
    }
    
    public AccessoryFileChooser() {
        super();
    }

    public AccessoryFileChooser(String currentDirectoryPath) {
        super(currentDirectoryPath);
    }

    public AccessoryFileChooser(File currentDirectory) {
        super(currentDirectory);
    }

    public AccessoryFileChooser(FileSystemView fsv) {
        super(fsv);
    }

    public AccessoryFileChooser(File currentDirectory, FileSystemView fsv) {
        super(currentDirectory, fsv);
    }

    public AccessoryFileChooser(String currentDirectoryPath, FileSystemView fsv) {
        super(currentDirectoryPath, fsv);
    }

    @Override
    public String getUIClassID() {
        return "AccessoryFileChooserUI";
    }
    
    protected JDialog createDialog(Component parent) throws HeadlessException {
        JDialog dialog = super.createDialog(parent);
        if (getAccessory() != null) {
            // The minimum width is the accessory's current width plus 150, and the height stays at
            // 300. For example, a 200-pixel accessory gives a 350x300 minimum.
            dialog.setMinimumSize(new Dimension((int)getAccessory().getSize().getWidth() + 150, 300));
        }
        else {
            // This is the same 350x300 minimum that FileChooserBase.createDialog already sets.
            dialog.setMinimumSize(new Dimension(350, 300));
        }
        return dialog;
    }
}
