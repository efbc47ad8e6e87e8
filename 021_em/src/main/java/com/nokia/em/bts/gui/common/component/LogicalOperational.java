package com.nokia.em.bts.gui.common.component;

import com.nokia.em.bts.common.component.xml.XMLCabinet;
import com.nokia.em.bts.common.component.xml.XMLCell;
import com.nokia.em.bts.gui.common.hwmodel.CabinetModel;
import com.nokia.em.bts.gui.common.hwmodel.CellModel;
import com.nokia.em.bts.gui.common.hwmodel.ObjectModel;
import com.nokia.em.bts.gui.common.view.GUIEventMediator;
import com.nokia.em.bts.gui.common.view.GUIMessage;
import com.nokia.widgets.ClientProperties;

import java.awt.Component;
import java.awt.Dimension;
import java.util.Enumeration;
import java.util.List;
import java.util.Vector;

/**
 * The panel that represents a logical plane group (within Cabinet Flipper Panel)
 * It contains a cell panel for each cell that has a model.
 * 
 * 
 */
public class LogicalOperational extends GUIPanel implements GUIEventMediator, Scalable {

    /** The listener for updates of CellOperational Elements */
    private GUIEventMediator myListener = null;

    /** Calculated height */
    private int height = 0;

    /** Calculated width */
    private int width = 0;

    /** XML defined cell class name */
    private String cellClassName;

    /**
     * Constructor for LogicalOperational
     * 
     * @param cabinetIn Cabinet model
     * @param xml Xml data
     */
    public LogicalOperational(CabinetModel cabinetIn, XMLCabinet xml) {

        super();
        setPanelType(ClientProperties.PANEL_USER_BACKGROUND);

        cellClassName = xml.getCellClass();

        // add a cell for each cell slot defined in the XML data
        for (int i = 0; i < xml.getCellNumbers(); i++) {

            CellModel cellModel = null;

            // Cell slots come from the XML; a slot past the end of the model's cell list gets a
            // null model, and addCellOperational then drops it.
            if (i < cabinetIn.getCells().size()) {
                cellModel = cabinetIn.getCells().get(i);
            }
            // add the newly created cell.
            addCellOperational(createCell(i, cellModel));
        }
        // A null layout means each cell's own bounds decide where it sits, so the preferred size
        // below has to be worked out by hand.
        setLayout(null);
        // now calculate my own preferredsize.
        scaleThis();
        setOpaque(true);
    }

    /**
     * Adds a cellOperational with a model assigned to this logicalOperational.
     * 
     * @param cellOp cellOperational with a polpulated model.
     * 
     */
    private void addCellOperational(CellOperational cellOp) {
        // Cells without a model are never added, so every child cell always has a model and a
        // listener.
        if (null != cellOp.getModelObject()) {
            add(cellOp);
            cellOp.setGUIListener(this);
        }
    }

    /*
     * (non-Javadoc)
     * 
     * @see com.nokia.em.bts.gui.common.component.Scalable#scale()
     */
    public void scale() {
        scaleChildren();
        scaleThis();
    }

    /**
     * Scales the children.
     */
    private void scaleChildren() {
        // first notify scalability to my children
        for (Component component : getComponents()) {
            if (component instanceof Scalable) {
                ((Scalable) component).scale();
            }
        }
    }

    /**
     * Scales this object.
     */
    private void scaleThis() {
        // now scale the cell
        Dimension scaledSize = this.getPreferredSize();
        setSize(scaledSize);
        setMaximumSize(scaledSize);
        setMinimumSize(scaledSize);
        setPreferredSize(scaledSize);
    }

    /**
     * Calculates the preferred size of this component.
     * 
     * @return The preferred size of this logicalOperational.
     */
    public Dimension getPreferredSize() {
        Vector cells = getCells();

        // With no cells the panel takes no space at all.
        if (0 == cells.size()) {
            return new Dimension(0, 0);
        }
        // else...
        CellOperational lastCell = (CellOperational) cells.get(cells.size() - 1);
        height = (int) lastCell.getPreferredLocation().getY()
                + (int) lastCell.getPreferredSize().getHeight() + 5;
        width = (int) lastCell.getPreferredLocation().getX()
                + (int) lastCell.getPreferredSize().getWidth() + 5;
        return new Dimension(width, height);
    }

    /**
     * Creates a new cell and positions.
     * 
     * @param position The position of the new cell.
     * @param cellModel The object model to use.
     * 
     * @return A newly created cell
     */
    protected CellOperational createCell(final int position, final CellModel cellModel) {
        // create an object from xml
        final XMLCell xmlCell = new XMLCell();
        xmlCell.setDefaultValues();
        
        if (cellClassName != null) {
            xmlCell.setClassName(cellClassName);
        }
        // Each slot is 40 pixels below the previous one, so position 3 is placed at y 120.
        xmlCell.setYPosition(position * 40);
        return CellOperational.createNewCell(this, xmlCell, cellModel);
    }

    /**
     * Updates the cells to match the given cabinet, removing surplus cells and
     * adding missing ones.
     * 
     * @param cabinetIn The new cabinet.
     */
    protected void setHwModel(CabinetModel cabinetIn) {

        List scuCabCells = cabinetIn.getCells();

        // update current UI to match that set by hwmodel
        Vector uiCells = getCells();
        Enumeration iter = uiCells.elements();
        int position = 0;
        int hwCellsNumber = scuCabCells.size();
        // This reset has no effect on the size, since getPreferredSize recomputes height on every
        // call.
        height = 0;
        // update existing cells
        while (iter.hasMoreElements()) {
            CellOperational cellOp = (CellOperational) iter.nextElement();

            if (position < hwCellsNumber) {
                cellOp.setHwModel((ObjectModel) scuCabCells.get(position));
            } else {
                // remove element
                cellOp.setHwModel(null);
                cellOp.removeGUIListener();
                this.remove(cellOp);
                // getCells builds a new Vector on every call, so this removal does not touch the
                // uiCells list being walked; the loop goes on over the original snapshot.
                getCells().remove(cellOp);
            }
            cellOp.repaint();
            position++;
        }
        // New cells are created only for the hardware cells beyond the existing UI cells, and
        // their slot position follows on from the cells already handled.
        while (position < hwCellsNumber) {
            // add new cells
            addCellOperational(createCell(position, (CellModel)scuCabCells.get(position)));
            position++;
        }
        // Scaling afterwards resizes this panel to fit the new set of cells.
        scale();
        this.repaint();
    }

    /**
     * Returns UI cells.
     * 
     * @return The cells added to this panel
     */
    public Vector<CellOperational> getCells() {
        Vector<CellOperational> vector = new Vector<CellOperational>();
        
        for (int i = 0; i < getComponents().length; i++) {
            Component component = getComponents()[i];
            if (component instanceof CellOperational) {
                vector.add((CellOperational)component);
            }
        }
        return vector;
    }

    /*
     * (non-Javadoc)
     * 
     * @see
     * com.nokia.em.bts.gui.common.component.PanelBase#objectChanged(java.lang
     * .Object, com.nokia.em.bts.gui.common.view.GUIMessage)
     */
    public void objectChanged(Object newModelObject, GUIMessage guiMessage) {

        guiMessage.sendObjectChangedMessage(this, newModelObject, myListener);
        // The message is sent both up to the listener and down to every cell; a null guiMessage
        // would throw here.
        guiMessage.sendObjectChangedMessage(this, newModelObject, getCells());
    }

    /**
     * (non-Javadoc)
     * 
     * @see
     * com.nokia.em.bts.gui.common.view.GUIEventMediator#setGUIListener(com
     * .nokia.em.bts.gui.common.view.GUIEventMediator)
     */
    public void setGUIListener(GUIEventMediator listener) {

        myListener = listener;
    }

    /**
     * (non-Javadic)
     * 
     * @see
     * com.nokia.em.bts.gui.common.view.GUIEventMediator#removeGUIListener()
     */
    public void removeGUIListener() {
        myListener = null;

    }

}
