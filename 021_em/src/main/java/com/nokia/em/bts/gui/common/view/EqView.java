/*
 * Lays out a site's equipment panels on a grid. The cabinet panel goes first, the logical view
 * sits beside it in the same row, and the cell-group view takes a second row spanning two columns.
 * The logical and cell-group panels are added only when the cabinet's product code is not
 * "Unknown". Each added panel reports GUI events to this view, which relays them on through
 * EqViewBase.
 */
package com.nokia.em.bts.gui.common.view;

import com.nokia.em.bts.gui.common.component.CabinetOperational;
import com.nokia.em.bts.gui.common.component.GUIPanel;
import com.nokia.em.bts.gui.common.component.LCGOperational;
import com.nokia.em.bts.gui.common.component.LogicalOperational;
import com.nokia.em.bts.gui.common.component.SiteOperational;
import com.nokia.em.poseidon.frameworks.mvc.Controller;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;

/**
 * EqView shows the cabinet, logical and cell group views of a site.
 */
public final class EqView extends EqViewBase {
    /**
     * Construct EqView from Site
     *
     * @param op Location of System Element to be displayed
     */
    public EqView(Controller pController, SiteOperational op) {
        super(pController);

        // Replaces the BorderLayout that the EqViewBase constructor set.
        setLayout(new GridBagLayout());
        GridBagConstraints gridBagConstraints = new GridBagConstraints();

        // With no cabinet, unknownProduct stays false, so the logical and cell-group panels are
        // still added.
        GUIPanel cabinetPanel = null;
        boolean unknownProduct = false;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.anchor = GridBagConstraints.NORTH;

        // pick up CabinetOperational
        CabinetOperational co = op.getOperationalCabinet();
        if (null != co) {
            // check the productcode
            unknownProduct = co.getModelObject().getProductCode().equalsIgnoreCase("Unknown");

            // get panel
            cabinetPanel = new GUIPanel();

            //set to panel
            cabinetPanel.addComponent(co);
            // One constraints object is reused for every add, so each insets, anchor or width set
            // here carries over to later panels unless it is reset.
            gridBagConstraints.insets = new Insets(5, 0, 2, 0); // top padding

            add(cabinetPanel, gridBagConstraints);
            cabinetPanel.setGUIListener(this);
        }

        //pick up logical view
        LogicalOperational lo = op.getLogicalOperational();
        // gridx is left at its default, RELATIVE, so the logical view lands to the right of the
        // cabinet in row 0.
        if ((null != lo)) {
            if (!unknownProduct) {
                gridBagConstraints.anchor = GridBagConstraints.NORTHWEST;
                gridBagConstraints.insets = new Insets(25, 0, 2, 0); //top padding
                add(lo, gridBagConstraints);
                lo.setGUIListener(this);
            }
        }

        LCGOperational lcgOperational = op.getLCGOperational();

        if ((null != lcgOperational)) {
            if (!unknownProduct) {
                // This moves to row 1, and gridx is reset to 0 so the cell-group view starts at
                // the left edge; a width of 2 spans the cabinet and logical columns.
                gridBagConstraints.gridy++;
                gridBagConstraints.gridx = 0;
                gridBagConstraints.insets = new Insets(0, 0, 5, 0); // top padding
                gridBagConstraints.gridwidth = 2;
                add(lcgOperational, gridBagConstraints);
                lcgOperational.setGUIListener(this);
            }
        }

        // scale() runs on every non-null panel, including ones not added because the product is
        // unknown.
        if (null != co) {
            co.scale();
        }
        if (null != lo) {
            lo.scale();
        }
        if (null != lcgOperational) {
            lcgOperational.scale();
        }
        // Makes this view a focus cycle root, so keyboard focus traversal cycles among its own
        // components.
        setFocusCycleRoot(true);
    }
}
