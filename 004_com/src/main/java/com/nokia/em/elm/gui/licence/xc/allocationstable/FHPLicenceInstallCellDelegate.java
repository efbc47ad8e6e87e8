/*
 * Renders and edits one table cell per row as either an Install button panel or an animated
 * progress panel, chosen by the row's isDownloading flag. The table first calls
 * prepareForRendering or prepareForEditing, which stores the value, row, column and table in
 * fields. getComponent then returns the chosen panel, so it returns null before any prepare call.
 * Both panels are built once in the constructor and reused for every row. A button press passes
 * the stored row to the licence view and then stops editing through the editor instance, if
 * setCellEditorInstance has supplied one.
 */
package com.nokia.em.elm.gui.licence.xc.allocationstable;

import com.nokia.em.elm.gui.licence.xc.LicencePanelViewXC;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Image;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.image.ImageObserver;

import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTable;
import javax.swing.table.TableCellEditor;

/**
 * CellDelegate for the FHP licence install column. This class displays an Install
 * button, or a progress indicator while a download is in progress.
 */
public class FHPLicenceInstallCellDelegate implements DirectlyEditableCellDelegate
{
    // ========================= FIELDS ================================

    private LicencePanelViewXC licenceView;
    /**
     * Stays null until setCellEditorInstance is called; until then a button press notifies the
     * view but does not end editing.
     */
    private TableCellEditor cellEditorInstance;
    private AllocationsTableDataObject    myCurrentValue;
    /**
     * Row, column and table from the last prepare call; the progress animation observer reads them
     * to find the cell rectangle to repaint.
     */
    private int        myCurrentRow;
    private int        myCurrentColumn;
    private JTable     myTable;
    private ButtonDelegate    buttonDelegate;
    private ProgressDelegate  progressDelegate;
    /**
     * Holds either buttonDelegate or progressDelegate and is reassigned on every prepare call.
     */
    private JPanel            currentDelegate;


    // ========================= METHODS ================================

    public FHPLicenceInstallCellDelegate(LicencePanelViewXC licenceView)
    {
        this.licenceView = licenceView;
        buttonDelegate = new ButtonDelegate();
        progressDelegate = new ProgressDelegate();
    }

    //----------------------------------------------------------------------
    private void installButtonPressed()
    {
        // The row comes from the most recent prepare call, so the press acts on the row that was
        // last prepared for editing.
        licenceView.fhpLicenceInstallButtonPressed(myCurrentRow);
        if (cellEditorInstance!=null) {
            // Ends the editing session only after the view has handled the press, so the table
            // takes the value back through getEditorValue.
            cellEditorInstance.stopCellEditing();
        }
    }


    
    //---------------------------------------------------- DirectlyEditableCellDelegate
    
    public Component getComponent()
    {
        return currentDelegate;
    }

    //----------------------------------------------------------------------
    public Object getEditorValue()
    {
        return myCurrentValue;
    }

    //----------------------------------------------------------------------
    public void prepareForEditing(JTable table, Object value, boolean isSelected, int row, int column)
    {
        // Editing reuses the rendering path with isLead false, so the editor looks exactly like
        // the renderer.
        prepareForRendering(table, value, isSelected, false, row, column);
    }

    //----------------------------------------------------------------------
    public void prepareForRendering(JTable table, Object value, boolean isSelected, boolean isLead, 
        int row, int column)
    {
        myCurrentValue = (AllocationsTableDataObject)value;
        myCurrentRow = row;
        myCurrentColumn = column;
        myTable = table;
        // For example, a row with isDownloading true shows the spinner panel, and the same row
        // with isDownloading false shows the Install button.
        if (myCurrentValue.isDownloading) {
            currentDelegate = progressDelegate;
        } 
        else {
            currentDelegate = buttonDelegate;
            // The button follows the table's enabled state, so a disabled table shows a disabled
            // button; the progress panel gets no such update.
            buttonDelegate.myInstallButton.setEnabled(table.isEnabled());
        }
    }

    //----------------------------------------------------------------------
    public void setCellEditorInstance(TableCellEditor instance)
    {
        cellEditorInstance = instance;
    }
    
    
    
    
    // ============================ INNER CLASSES ============================
    
    
    
    /**
     * Panel that contains the Install... button.
     */
    private class ButtonDelegate extends JPanel
    {
        private JButton myInstallButton;

        //-----------------------------------------------
        private ButtonDelegate()
        {
            super(new BorderLayout());
            this.setOpaque(false);
            this.setBorder(Commons.getCellRendererBorder());
            myInstallButton = new JButton("Install...");
            this.add(myInstallButton, BorderLayout.NORTH);
            myInstallButton.addActionListener(new ActionListener() 
            {
                public void actionPerformed(ActionEvent e) 
                {
                    installButtonPressed();
                }
            });
        }

        //----------------------------------------------------------------------
        public void setEnabled(boolean enabled)
        {
            // Keeps the inner button in step with the panel, so enabling or disabling the panel
            // also affects the button.
            super.setEnabled(enabled);
            myInstallButton.setEnabled(enabled);
        }
    }




    /**
     * Panel that contains the progress spinner/indicator.
     */
    private class ProgressDelegate extends JPanel
    {
        private ProgressDelegate()
        {
            super(new BorderLayout());
            this.setOpaque(false);
            this.setBorder(Commons.getCellRendererBorder());
            final ImageIcon icon = new ImageIcon(getClass().getResource("/com/nokia/em/poseidon/widgets/res/Progress_Animation_32x161.gif"));
            ImageObserver imageObserver = new ImageObserver() 
            {
                public boolean imageUpdate(Image img, int infoflags, int x, int y, int width, int height) 
                {
                    // ALLBITS or FRAMEBITS means a whole image or a new animation frame is ready.
                    // Only then is the cell at the stored row and column repainted, because a
                    // label used for stamping cells is not itself on screen.
                    if (((infoflags & ImageObserver.ALLBITS) != 0) ||
                        ((infoflags & ImageObserver.FRAMEBITS) != 0)){
                        Rectangle r = myTable.getCellRect(myCurrentRow, myCurrentColumn, false);
                        myTable.repaint(r);
                    }
                    // Returning false once ABORT or ALLBITS is set ends notifications. For a
                    // multi-frame image, FRAMEBITS alone keeps them coming, so the animation keeps
                    // repainting.
                    return ((infoflags & (ImageObserver.ABORT | ImageObserver.ALLBITS)) == 0);
                } 
            };
            // Routes the icon's image updates to this observer instead of the label, so the table
            // repaints the cell on each frame.
            icon.setImageObserver(imageObserver);
            add(new JLabel(icon), BorderLayout.NORTH);
        }
    }



}
