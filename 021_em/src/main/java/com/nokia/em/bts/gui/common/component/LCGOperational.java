package com.nokia.em.bts.gui.common.component;

import com.nokia.em.bts.common.component.xml.XMLCabinet;
import com.nokia.em.bts.gui.common.hwmodel.CabinetModel;
import com.nokia.em.bts.gui.common.hwmodel.CellGroupModel;
import com.nokia.em.bts.gui.common.hwmodel.SiteModel;
import com.nokia.em.bts.gui.common.view.GUIEventMediator;
import com.nokia.em.bts.gui.common.view.GUIMessage;
import com.nokia.em.poseidon.frameworks.i18n.I18n;
import com.nokia.em.poseidon.frameworks.i18n.ResourceBundle;
import com.nokia.widgets.ClientProperties;
import com.nokia.widgets.labels.PLabel;
import com.nokia.em.poseidon.widgets.util.ScaleUtils;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.GridLayout;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Iterator;
import java.util.List;

import javax.swing.AbstractButton;
import javax.swing.BorderFactory;
import javax.swing.BoxLayout;
import javax.swing.JPanel;
import javax.swing.SwingConstants;

/**
 * This is the panel that shows all the Local Cell Groups for the GUI
 * 
 */
public class LCGOperational extends GUIPanel implements GUIEventMediator, Scalable {

	/** The panel that contains the LCG buttons. */
    private JPanel myLcgButtonPanel = new JPanel(new GridLayout(0, 2, 12, 12));

    /** The minimum number of cell groups in a shown LCG panel */
    private static final int CELLGROUP_MIN_COUNT = 1;

    /** The title label shown beside the LCG buttons. */
    private PLabel lcgTitle = null;

    /** Stores XML data */
    private XMLCabinet myXml;

    /**
     * Constructor for LCGOperational
     * 
     * @param site The site to add to the LCG Operational panel
     * @param xml The XML data of the cabinet
     */
    public LCGOperational(SiteModel site, XMLCabinet xml) {

        super();
        myXml = xml;

        setPanelType(ClientProperties.PANEL_USER_BACKGROUND);
        BoxLayout layout = new BoxLayout(this, BoxLayout.X_AXIS);
        setLayout(layout);

        // Create the title:
        int xmlCabWidth = (int) myXml.getSize().getWidth();
        lcgTitle = new PLabel();
        lcgTitle.setLabelType(ClientProperties.LABEL_SYSTEM_TEXT);

        ResourceBundle bundle = I18n.getI18n().getBaseBundle();
        String title = bundle.getString("LocalCellGroups_Text");

        lcgTitle.setText(title);
        Dimension preferredSize = lcgTitle.getPreferredSize();
        // need to add extra space to include surrounding panels
        preferredSize.width = xmlCabWidth+6;
        lcgTitle.setPreferredSize(preferredSize);
        // ensure the top alignment
        lcgTitle.setAlignmentY(Component.TOP_ALIGNMENT);
        lcgTitle.setHorizontalAlignment(SwingConstants.RIGHT);
        // The 6-pixel right inset keeps the right-aligned text off the first button, and the
        // 2-pixel top inset lines it up with the top-aligned button grid.
        lcgTitle.setBorder(BorderFactory.createEmptyBorder(2, 0, 0, 6));
        add(lcgTitle);
        myLcgButtonPanel.setAlignmentY(Component.TOP_ALIGNMENT);
        add(myLcgButtonPanel);

        addCellGroupButtons(site.getCabinet());
    }

    /**
     * Defines the cell group buttons within the LCG operational panel
     * 
     * @param cabinet The cabinet model of the site
     */
    protected void addCellGroupButtons(CabinetModel cabinet) {

        // Clears the buttons from any earlier call first, so calling setHwModel again replaces the
        // buttons instead of adding a second set.
        myLcgButtonPanel.removeAll();

        List cellgroups = new ArrayList(cabinet.getCellGroups());
        // With no cell groups the whole panel is hidden, and objectChanged then ignores every
        // message because it only acts while the panel is visible.
        if (cellgroups.size() < CELLGROUP_MIN_COUNT) {
            this.setVisible(false);
        } else {
            this.setVisible(true);
            // Sorts the copy made above, not the cabinet's own list, so the buttons appear in
            // ascending id order while the model's order is left alone.
            Collections.sort(cellgroups, new CellGroupComparator());

            for (Iterator iter = cellgroups.iterator(); iter.hasNext();) {
                CellGroupModel cellgroupmodel = (CellGroupModel) iter.next();

                // factory method to add new CellGroup Button to the panel.
                CellGroupOperational newbutton = CellGroupOperational
                        .getNewCell(myXml.getCellGroupClass(), cellgroupmodel);
                myLcgButtonPanel.add(newbutton);
                // The panel becomes each button's listener, so selection messages from the buttons
                // come back through objectChanged.
                newbutton.setGUIListener(this);
            }
        }
    }

    /*
     * (non-Javadoc)
     * 
     * @see
     * com.nokia.em.bts.gui.common.view.GUIEventMediator#invokeInterrupt()
     */
    public void invokeInterrupt() {
        setButtonEnabledState(false);
    }

    /**
     * Invokes the resume action
     * 
     * @see com.nokia.em.bts.gui.common.view.GUIEventMediator#invokeResume()
     */
    public void invokeResume() {
        setButtonEnabledState(true);
    }

    /**
     * Enables and disables the buttons overlaying the button group panel.
     * 
     * @param isEnabled true to enable the buttons, false to dissable them
     */
    private void setButtonEnabledState(boolean isEnabled) {

        Component children[] = myLcgButtonPanel.getComponents();
        for (int count = 0; count < children.length; count++) {
            // Every child of the button panel is assumed to be an AbstractButton; only
            // CellGroupOperational objects are ever added, so the cast relies on them being
            // buttons.
            AbstractButton rh = (AbstractButton) children[count];
            rh.setEnabled(isEnabled);
        }
    }

    /**
     * Sets the hardware model for the LCGOperational.
     * 
     * @param model is the hardware model for the cabinet.
     */
    public void setHwModel(CabinetModel model) {
        addCellGroupButtons(model);
        // revalidate is needed because the number of buttons may have changed, which changes the
        // grid's preferred size.
        revalidate();
    }

    /**
     * (non-Javadoc)
     * 
     * @see com.nokia.em.bts.gui.common.component.GUIPanel#objectChanged(java.lang.Object,
     *      com.nokia.em.bts.gui.common.view.GUIMessage)
     */
    public void objectChanged(Object object, GUIMessage guiMessage) {

        // The superclass handling always runs; the filtering below applies only to this panel's
        // own selection logic.
        super.objectChanged(object, guiMessage);

        // only deal with the message if this panel is shown
        if (isVisible() && (guiMessage!= null) && (guiMessage.getSource() != this)) {

            // Handle selection logic not seen by sub-components - i.e. cell
            // groups
            // within the Local Cell Groups panel
            switch (guiMessage.getMessageType()) {
            case 1:
            case 2:
            case 4:
            case 5:
                // selection came from outside the cell groups: deselect them all
                if (! (guiMessage.getSource() instanceof CellGroupOperational)) {
                    int numComponents = myLcgButtonPanel.getComponentCount();
                    for (int index = 0; index < numComponents; index++) {
                        Component comp = myLcgButtonPanel.getComponent(index);
                        if (comp instanceof CellGroupOperational) {
                            ((CellGroupOperational) comp).setSelected(false);
                        }
                    }
                }
                break;

            case 11:
            case 12:
                // notify all other CellGroups they are not selected
                if (guiMessage.getSource() instanceof CellGroupOperational) {
                    int numComponents = myLcgButtonPanel.getComponentCount();
                    for (int index = 0; index < numComponents; index++) {
                        Component comp = myLcgButtonPanel.getComponent(index);
                        if ((comp instanceof CellGroupOperational)
                                && (guiMessage.getSource() != (CellGroupOperational) comp)) {
                            ((CellGroupOperational) comp).setSelected(false);
                        }
                    }
                }
                break;
            default:
                // no action - ignore these messages at panel group level.
            }
        }
    }

    /**
     * Notifies all our subcomponents about scaling.
     */
    public void scale() {

        Component[] components = getComponents();
        for (int i = 0; i < components.length; i++) {
            if (components[i] instanceof Scalable) {
                ((Scalable) components[i]).scale();
            }
        }
        // now scale the panel
        int width = (int) ScaleUtils.scale(myXml.getSize().getWidth());
        // The title keeps its current height and takes only the scaled cabinet width plus the same
        // 6-pixel margin used in the constructor.
        lcgTitle.setPreferredSize(new Dimension(width+6, lcgTitle.getHeight()));

        // notify sub-components  
        for (int index=0; index<myLcgButtonPanel.getComponents().length; index++){
            Component comp = myLcgButtonPanel.getComponents()[index];
            if (comp instanceof CellGroupOperational){
                ((CellGroupOperational)comp).scale();
            }
        }
        
        // Fixes the panel height to the title's current height, so the button grid does not make
        // the row taller inside the parent layout.
        Dimension cabdim = new Dimension((int) this.getPreferredSize().getWidth(),
                lcgTitle.getHeight());
        setSize(cabdim);
        setMaximumSize(cabdim);
        setMinimumSize(cabdim);
    }

    /**
     * Comparator used to order the cell groups by their id.
     * 
     * 
     */
    private class CellGroupComparator implements Comparator {
        /**
         * Compare the ids of first and second.
         * 
         * @param first To be compared with second.
         * @param second To be compared with first.
         * 
         * @return > 0 if first > second, < 0 if first < second, 0 if first ==
         *         second.
         * 
         */
        public int compare(Object first, Object second) {
            // Ids are subtracted instead of compared, so the result is only correct while the
            // difference fits in an int.
            return (((CellGroupModel) first).getId() - ((CellGroupModel) second).getId());
        }
    }
}
