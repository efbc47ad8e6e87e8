package com.nokia.em.elm.gui.crossconnections.xc.r21.grid;

import com.jgoodies.forms.layout.CellConstraints;
import com.jgoodies.forms.layout.ColumnSpec;
import com.jgoodies.forms.layout.FormLayout;
import com.jgoodies.forms.layout.RowSpec;
import com.nokia.em.elm.gui.crossconnections.xc.r21.InterfacePlacement;

import java.util.Iterator;
import java.util.List;

import javax.swing.JComponent;
import javax.swing.JPanel;

/**
 * Connection interface panel group panel.
 * 
 */
public class ConnectionInterfacePanelGroupPanel extends JPanel {

    private static final long serialVersionUID = 270276L;

    private List<ConnectionInterfacePanel> connectionInterfacePanels;

    private InterfacePlacement placement;

    /**
     * @param connectionInterfacePanels
     * @param placement
     */
    public ConnectionInterfacePanelGroupPanel(List<ConnectionInterfacePanel> connectionInterfacePanels,
            InterfacePlacement placement) {
        this.connectionInterfacePanels = connectionInterfacePanels;
        this.placement = placement;
        
        initAndDoLayout();
    }

    private void initAndDoLayout() {
        FormLayout layout = new FormLayout("");

        // column and row count
        int conIntPanelCount = connectionInterfacePanels.size();
        // Panels are interleaved with spacer fillers, so n panels need 2n - 1 cells; for example,
        // 3 panels need 5. An empty list gives 0 cells.
        int columnRowCount = conIntPanelCount;

        // needed if there are more than one ConnectionInterfacePanel
        if (conIntPanelCount > 1) {
            columnRowCount += conIntPanelCount - 1;
        }

        // create a matrix for all the surrounding panels
        if (placement == InterfacePlacement.LEFT || placement == InterfacePlacement.RIGHT) {
            layout.appendColumn(new ColumnSpec("pref"));
            for (int i = 0; i < columnRowCount; i++) {
                layout.appendRow(new RowSpec("pref"));
            }
            // filler for padding for unused cells
            layout.appendRow(new RowSpec("fill:pref:grow"));
        } else if (placement == InterfacePlacement.BOTTOM || placement == InterfacePlacement.TOP) {
            for (int i = 0; i < columnRowCount; i++) {
                layout.appendColumn(new ColumnSpec("pref"));
            }
            // filler for padding for unused cells
            layout.appendColumn(new ColumnSpec("fill:pref:grow"));
            layout.appendRow(new RowSpec("fill:pref"));

        } else {
            // A null placement also reaches this branch.
            throw new IllegalArgumentException(
                    "Invalid placement. Must be one of the constants defined in ConnectionInterfacePanel.");
        }

        // initialize the layout
        setLayout(layout);

        CellConstraints constraints = new CellConstraints();
        FillerFactory ff = FillerFactory.getInstance();

        // left and right panel groups are handled differently than
        // top and bottom panel groups
        if (placement == InterfacePlacement.LEFT || placement == InterfacePlacement.RIGHT) {
            // Fillers hug the side facing the panels: right-aligned for LEFT and left-aligned for
            // RIGHT.
            String fillAligment = "fill";
            if (placement == InterfacePlacement.LEFT) {
                fillAligment = "right, " + fillAligment;
            } else {
                fillAligment = "left, " + fillAligment;
            }

            int row = 1;
            for (Iterator<ConnectionInterfacePanel> iter = connectionInterfacePanels.iterator(); iter.hasNext();) {

                // create and add the panel
                ConnectionInterfacePanel panel = iter.next();
                add(panel, constraints.xy(1, row));
                row++;

                // no filler after the last panel
                if (!iter.hasNext()) {
                    // The break skips the spacer after the last panel, which keeps the cell count
                    // at 2n - 1 as reserved above.
                    break;
                }

                // create and add a filler
                JComponent filler = ff.getInterfacePanelFiller(placement, 8);
                add(filler, constraints.xy(1, row, fillAligment));
                row++;
            }

            // fill the empty spots (if any) with filler
            JComponent filler = ff.getInterfacePanelFiller(placement);
            // The trailing filler goes into the grow cell at index 2n; with an empty list that is
            // cell 1.
            add(filler, constraints.xy(1, row, fillAligment));

        } else {
            String fillAligment = "fill";
            if (placement == InterfacePlacement.TOP) {
                // Fillers are bottom-aligned for TOP and top-aligned for BOTTOM, toward the
                // panels.
                fillAligment = fillAligment + ", bottom";
            } else {
                fillAligment = fillAligment + ", top";
            }

            int column = 1;
            for (Iterator<ConnectionInterfacePanel> iter = connectionInterfacePanels.iterator(); iter.hasNext();) {

                // create and add the panel
                ConnectionInterfacePanel panel = iter.next();
                add(panel, constraints.xy(column, 1));
                column++;

                // don't add a filler after the last panel
                if (!iter.hasNext()) {
                    break;
                }

                // create and add a filler
                JComponent filler = ff.getInterfacePanelFiller(placement, 8);
                add(filler, constraints.xy(column, 1, fillAligment));
                column++;
            }

            // fill the empty spots (if any) with filler
            JComponent filler = ff.getInterfacePanelFiller(placement);
            add(filler, constraints.xy(column, 1, fillAligment));
        }
    }

    /**
     * Gets the ConnectionInterfacePanels that this panel includes.
     * 
     * @return the connectionInterfacePanels
     */
    public List<ConnectionInterfacePanel> getConnectionInterfacePanels() {
        return connectionInterfacePanels;
    }

    /**
     * Gets the placement for the group.
     * 
     * @return the placement
     */
    public InterfacePlacement getPlacement() {
        return placement;
    }

    
    /*
     * This interface is just for the selective update to the connection interface's and channels' buttons 
     * enabled state. Any other components will not part of rendering abstraction.
     */
    @Override
    public void setEnabled(boolean enabled) {
        super.setEnabled(enabled);
        // The group's own flag and every child panel get the new state.
        for (ConnectionInterfacePanel panel : connectionInterfacePanels) {
            panel.setEnabled(enabled);
        }
    }    
}
