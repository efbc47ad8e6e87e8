/*
 * Shows one cross-connection bank. A colour legend and a grid panel sit side by side inside a
 * borderless scroll pane, and the legend is visible only while a bank is set. setBank switches the
 * bank the grid shows. updateGuiState uses the controller's modify permission and its
 * copy-modified flag to turn grid editing on or off and to show or hide the approval bar.
 */
package com.nokia.em.elm.gui.crossconnections.xc.r21;

import com.jgoodies.forms.layout.CellConstraints;
import com.jgoodies.forms.layout.FormLayout;
import com.nokia.em.elm.gui.crossconnections.xc.r21.grid.CrossConnectionGridPanel;
import com.nokia.em.elm.model.crossconnections.CrossConnectionBank;
import com.nokia.em.poseidon.trs.gui.properties.ViewBase;

import java.awt.BorderLayout;
import java.awt.Dimension;

import javax.swing.BorderFactory;
import javax.swing.JPanel;
import javax.swing.JScrollPane;

/**
 * Top level view for Cross-connection GUI
 */
public class CrossConnectionView extends ViewBase {
    
    /**
     * Class version id.
     */
    private static final long serialVersionUID = 270276L;
    /**
     * The owning controller. updateGuiState reads its permission and modified state.
     */
    private CrossConnectionController controller;
 
    private CrossConnectionGridPanel gridPanel;
    private ColorExplanationPane colorExplanationPane;
    /**
     * May be null. When it is, the grid gets no bank and the legend is hidden.
     */
    private CrossConnectionBank crossConnectionBank;

    /**
     * Constructor for CrossConnectionView.
     * 
     * @param aController Instance of {@link CrossConnectionController} controller that will be associated with this view.
     */
    public CrossConnectionView(CrossConnectionController aController, CrossConnectionBank crossConnectionBank) {
        super(aController);
        setName("Cross-connection view");
        controller = aController;
        this.crossConnectionBank = crossConnectionBank;
        // buildContentArea adds the grid and the legend, so both must exist before buildUI runs.
        gridPanel = new CrossConnectionGridPanel(controller, this.crossConnectionBank);
                
        colorExplanationPane = new ColorExplanationPane();

        buildUI();
        
    }

    public void updateGuiState() {
        // Editing depends only on the controller's permission; the view keeps no state of its own
        // for it.
        setEditingEnabled(controller.isModifyingAllowed());

        // The approval bar is visible exactly while the copy model holds unsaved changes.
        if (controller.isCopyModelModified()) {
            myApprovalBar.showBar();
        } else {
            myApprovalBar.hideBar();
        }
    }

    /**
     * @see com.nokia.em.poseidon.trs.gui.properties.ViewBase#setEditingEnabled(boolean)
     */
    @Override
    public void setEditingEnabled(boolean state) {
        gridPanel.setEditingEnabled(state);
    }

    /**
     * @see com.nokia.em.poseidon.trs.gui.properties.ViewBase#clear()
     */
    public void clear() {

    }

    /**
     * @see com.nokia.em.poseidon.trs.gui.properties.ViewBase#buildContentArea()
     */
    @Override
    protected JPanel buildContentArea() {
        
        JPanel contentArea = new JPanel();
        JPanel view = new JPanel(new BorderLayout());
        
        // Columns are a 5px margin, the legend at preferred width, the grid filling the remaining
        // width, and a 5px margin. The single preferred-height row sits between 5px margins.
        contentArea.setLayout( new FormLayout("5px, pref, fill:pref:grow, 5px", "5px, pref, 5px"));
        CellConstraints cc = new CellConstraints();
        
        contentArea.add(colorExplanationPane, cc.xy(2, 2, "right, bottom"));
        contentArea.add(gridPanel, cc.xy(3, 2));
        
        colorExplanationPane.setVisible(crossConnectionBank != null);
        
        JScrollPane scrollPane = new JScrollPane(contentArea);
        
        scrollPane.setViewportBorder(BorderFactory.createEmptyBorder());
        // A zero preferred size stops the content's size from forcing the container larger; the
        // scroll pane takes whatever space it is given and scrolls the rest.
        scrollPane.setPreferredSize(new Dimension(0, 0));
        scrollPane.setBorder(null);
        
        view.add(scrollPane);
        
        return view;
    }

    /**
     * Returns instance of {@link CrossConnectionGridPanel}.
     * 
     * @return Instance of {@link CrossConnectionGridPanel}.
     */
    public CrossConnectionGridPanel getGridPanel() {
        return gridPanel;
    }
    
    public CrossConnectionBank getBank() {
        return crossConnectionBank;
    }
    
    public void setBank(CrossConnectionBank aBank) {
        // Passes the new bank to the grid and sets legend visibility again, so setting null hides
        // the legend.
        crossConnectionBank = aBank;
        gridPanel.updateCrossConnectionBank(crossConnectionBank);
        colorExplanationPane.setVisible(crossConnectionBank != null);
    }

}
