/*
 * Shows one bank as a grid with a color legend beside it, inside a scroll pane. Each time
 * updateGuiState runs, the owning controller decides whether editing is allowed and whether the
 * approval bar is shown. setBank swaps a bank into the grid, and the legend is visible only while
 * a bank is set.
 */
package com.nokia.em.elm.gui.crossconnections.fxfa;

import com.nokia.em.elm.gui.crossconnections.xc.r21.ColorExplanationPane;
import com.jgoodies.forms.layout.CellConstraints;
import com.jgoodies.forms.layout.FormLayout;
import com.nokia.em.elm.gui.crossconnections.fxfa.grid.CrossConnectionGridPanel;
import com.nokia.em.elm.model.crossconnections.CrossConnectionBank;
import com.nokia.em.poseidon.trs.gui.properties.ViewBase;

import java.awt.BorderLayout;
import java.awt.Dimension;

import javax.swing.BorderFactory;
import javax.swing.JPanel;
import javax.swing.JScrollPane;

public class CrossConnectionView extends ViewBase {

    private static final long serialVersionUID = 270276L;

    private CrossConnectionController controller;
    private CrossConnectionGridPanel gridPanel;
    private ColorExplanationPane colorExplanationPane;

    private CrossConnectionBank crossConnectionBank;

    public CrossConnectionView(final CrossConnectionController parentControl, CrossConnectionBank crossConnectionBank) {
        super(parentControl);
        setName("Cross-connection view");
        this.controller = parentControl;
        // The bank is stored before the grid is built from it.
        this.crossConnectionBank = crossConnectionBank;
        gridPanel = new CrossConnectionGridPanel(this.controller, this.crossConnectionBank);
        colorExplanationPane = new ColorExplanationPane();
        buildUI();
    }

    @Override
    public void updateGuiState() {
        // The approval bar is shown whenever the controller reports its copy of the model as
        // modified.
        setEditingEnabled(controller.isModifyingAllowed());
        if (controller.isCopyModelModified()) {
            myApprovalBar.showBar();
        }
        else {
            myApprovalBar.hideBar();
        }
    }

    @Override
    public void setEditingEnabled(boolean enabled) {
        gridPanel.setEditingEnabled(enabled);
    }

    @Override
    public void clear() {
    }

    /**
     * Builds the main-panels UI
     * 
     */
    @Override
    protected JPanel buildContentArea() {
        JPanel contentPanel = new JPanel();
        // Create container panel
        JPanel containerPanel = new JPanel(new BorderLayout());

        // Configure the main panel
        contentPanel.setLayout(new FormLayout("5px, pref, fill:pref:grow, 5px", "5px, pref, 5px"));

        // Add the color explanation pane to the content panel
        CellConstraints cc = new CellConstraints();
        // The layout has 5px margins on all sides; column 2 holds the legend, aligned right and
        // bottom, and column 3 holds the grid, which takes any extra width.
        contentPanel.add(colorExplanationPane, cc.xy(2, 2, "right, bottom"));

        // Add the grid to the content panel
        contentPanel.add(gridPanel, cc.xy(3, 2));

        colorExplanationPane.setVisible(this.crossConnectionBank != null);

        // Make content panel scroll if needed
        JScrollPane scroller = new JScrollPane(contentPanel);
        scroller.setViewportBorder(BorderFactory.createEmptyBorder());
        // A zero preferred size keeps the scroll pane from asking for the full content size, so
        // the surrounding layout sizes it and the scrollbars reach the rest.
        scroller.setPreferredSize(new Dimension(0, 0));
        scroller.setBorder(null);

        // Add the finished main-panel to the view
        containerPanel.add(scroller);

        return containerPanel;
    }

    public CrossConnectionGridPanel getGridPanel() {
        return this.gridPanel;
    }

    public CrossConnectionBank getBank() {
        return this.crossConnectionBank;
    }

    /**
     * A null bank hides the legend and is passed on to the grid as well.
     */
    public void setBank(CrossConnectionBank bank) {
        this.crossConnectionBank = bank;
        this.gridPanel.updateCrossConnectionBank(bank);
        this.colorExplanationPane.setVisible(this.crossConnectionBank != null);
    }

}
