package com.nokia.em.poseidon.gui.licence;

import com.jalsalor.laf.NetFileChooserUI;

import java.awt.BorderLayout;

import javax.swing.JComponent;
import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.plaf.ComponentUI;

/**
 * UI for Licence importer.
 * File list has an empty label as the first row, for layout purposes.
 * 
 */
public class PLicenceFileChooserUI extends NetFileChooserUI {

    /**
     * Swing calls createUI through the UI class ID, and createUI calls this constructor.
     */
    public PLicenceFileChooserUI(JFileChooser filechooser) {
        super(filechooser);
    }
    
    /**
     * Creates PLicenceFileChooserUI.
     * 
     * @param filechooser
     *            The file chooser component.
     * @return UI
     */
    public static ComponentUI createUI(JComponent filechooser) {
        return new PLicenceFileChooserUI((JFileChooser) filechooser);
    }

   /**
    * List UI for the view.
    * 
    * @param fc
    *            JFileChooser
    * @return Panel to be shown in the View.
    */
    @Override
    protected JPanel createList(JFileChooser fc) {
        // The list and details views both get the blank top row, so their rows stay lined up.
        return addEmptyLabel(super.createList(fc));
    }
    
   /**
    * Create details view for the view.
    * 
    * @param fc
    *            JFileChooser
    * @return Panel to be shown in the View.
    */
    @Override
    protected JPanel createDetailsView(JFileChooser fc) {
        return addEmptyLabel(super.createDetailsView(fc));
    }
    
    /**
     * Adds the empty label to list row 1, so that list rows match those in the
     * detailview.
     * 
     * @param list
     *            List to be modified.
     * @return Modified view.
     */
    private JPanel addEmptyLabel(JPanel list) {
        JPanel listpanel = new JPanel(new BorderLayout());
        // A single space gives the label the height of a text line; an empty label would take no
        // height.
        listpanel.add(new JLabel(" "), BorderLayout.NORTH);
        listpanel.add(list, BorderLayout.CENTER);
        return listpanel;
    }
    
}
