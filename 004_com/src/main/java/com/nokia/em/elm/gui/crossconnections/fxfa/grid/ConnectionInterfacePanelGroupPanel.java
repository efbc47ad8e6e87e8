package com.nokia.em.elm.gui.crossconnections.fxfa.grid;

import com.jgoodies.forms.layout.CellConstraints;
import com.jgoodies.forms.layout.ColumnSpec;
import com.jgoodies.forms.layout.FormLayout;
import com.jgoodies.forms.layout.RowSpec;
import com.nokia.em.elm.gui.crossconnections.fxfa.InterfacePlacement;

import java.util.Iterator;
import java.util.List;

import javax.swing.JPanel;

/**
 * A wrapper panel for {@link ConnectionInterfacePanel} objects. It can hold one ore several 
 * ConnectionInterfacePanels, and is used only within the virtual connections view.
 *
 */
public class ConnectionInterfacePanelGroupPanel extends JPanel {

    /** Default. */
    private static final long serialVersionUID = 270276L;
    
    /** Holds the connection interface panels. */
    private List<ConnectionInterfacePanel> connectionInterfacePanels;
    
    /** Placement specifies where the interface panels a located in the virtual connections view,
     * e.g. in the TOP panel if the placement is TOP. */
    private InterfacePlacement placement;
    
    public ConnectionInterfacePanelGroupPanel(List<ConnectionInterfacePanel> connectionInterfacePanels, 
            InterfacePlacement placement) {
        
        this.connectionInterfacePanels = connectionInterfacePanels;
        this.placement = placement;
        initAndDoLayout();
    }
    
    /**
     * Inits the layout of this panel.
     * 
     * To understand this method it will help to know that between the ConnectionInterfacePanels there are always 
     * "filler" components which simply act as placeholders. The fillers add additional space 
     * between the panels.
     * See also {@link FillerFactory}.
     */
    private void initAndDoLayout() {

        // Create a layout which matches the placement and number of connection interfaces.
        FormLayout layout = new FormLayout("");
        // Each pair of neighbouring panels gets one filler cell between them; for example, 3
        // panels need 3 + 2 = 5 cells, and 0 or 1 panels need no fillers.
        int size = connectionInterfacePanels.size();
        int rowsOrColumns = size;
        
        // Add fillers between connectionInterfacePanels.
        if (size > 1)
            rowsOrColumns += size - 1;
        
        if (placement == InterfacePlacement.LEFT || placement == InterfacePlacement.RIGHT) {
            // Make a FormLayout with a single column and as many rows as there are interfaces.
            layout.appendColumn(new ColumnSpec("pref"));

            // Insert as many rows as there are connectionInterfacePanels plus as many fillers in between.    
            for (int i = 0; i < rowsOrColumns; i++) {
                layout.appendRow(new RowSpec("pref"));
            }
            
            // Add a spare row to fill up the rest of the space.
            // The filler in the last cell will paint the rest of the panel.
            layout.appendRow(new RowSpec("fill:pref:grow"));
        }
        else if (placement == InterfacePlacement.BOTTOM || placement == InterfacePlacement.TOP) {
            for (int i = 0; i < rowsOrColumns; i++) {
                layout.appendColumn(new ColumnSpec("pref"));
            }
            
            // Add a spare column to fill up the rest of the space.
            // The filler in the last cell will paint the rest of the panel.
            layout.appendColumn(new ColumnSpec("fill:pref:grow"));
            layout.appendRow(new RowSpec("fill:pref"));
        }
        else {
            // A null placement also ends up here, before any component is added.
            throw new IllegalArgumentException("Invalid placement. Must be one of the constants defined in ConnectionInterfacePanel.");
        }
        
        setLayout(layout);
        CellConstraints cc = new CellConstraints();
        FillerFactory fillerFactory = FillerFactory.getInstance();
        
        if (placement == InterfacePlacement.LEFT || placement == InterfacePlacement.RIGHT) {
            // Alignment of the fillers.
            String alignment = ((placement == InterfacePlacement.LEFT) ? "right, fill" : "left, fill");
            int row = 1;
            
            for (Iterator<ConnectionInterfacePanel> iter = connectionInterfacePanels.iterator(); iter.hasNext();) {
                add(iter.next(), cc.xy(1, row));
                row++;
                if (iter.hasNext()) {
                    // A spacer with size argument 8 sits in the odd cell between two interface
                    // panels; none follows the last panel.
                    add(fillerFactory.getInterfacePanelFiller(placement, 8), cc.xy(1, row, alignment));        
                    row++;
                }
            }            
            
            // The bottom filler.
            add(fillerFactory.getInterfacePanelFiller(placement), cc.xy(1, row, alignment));
        }
        else if (placement == InterfacePlacement.BOTTOM || placement == InterfacePlacement.TOP) {
            // Fillers are aligned toward the centre of the view: bottom for TOP and top for
            // BOTTOM.
            String alignment = ((placement == InterfacePlacement.TOP) ? "fill, bottom" : "fill, top");
            int col = 1;
            
            for (Iterator<ConnectionInterfacePanel> iter = connectionInterfacePanels.iterator(); iter.hasNext();) {
                add(iter.next(), cc.xy(col, 1));
                col++;
                if (iter.hasNext()) {
                    add(fillerFactory.getInterfacePanelFiller(placement, 8), cc.xy(col, 1, alignment));        
                    col++;
                }
            }            
            
            // The right filler.
            add(fillerFactory.getInterfacePanelFiller(placement), cc.xy(col, 1, alignment));
        }
    }

    /**
     * The list is returned as it is, not copied, and later changes to it do not change the layout
     * built from it.
     */
    public List<ConnectionInterfacePanel> getConnectionInterfacePanels() {
        return connectionInterfacePanels;
    }

    public InterfacePlacement getPlacement() {
        return placement;
    }
    
    /**
     * Enables or disables all contained <code>ConnectionInterfacePanels</code>.
     * 
     * Note that the states of the channel buttons inside are calculated depending
     * on both the enabled state of the connection interface and of this panel.
     * So, for example, enabling a panel won't affect the enabled state of channel
     * buttons whose channels are reserved or whose connection interfaces are disabled.
     */
    @Override
    public void setEnabled(boolean enabled) {
        super.setEnabled(enabled);
        // Pass the state on to every contained panel.
        for (ConnectionInterfacePanel p : connectionInterfacePanels) {
            p.setEnabled(enabled);
        }
    }
}
