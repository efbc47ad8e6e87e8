package com.nokia.em.arieltrs.gui.commissioning.hwproperties;

import com.nokia.em.arieltrs.gui.commissioning.CommissioningWizardPageControl;
import com.nokia.em.arieltrs.gui.commissioning.CommissioningWizardPageView;
import com.nokia.em.arieltrs.gui.util.GuiModelHelper;
import com.nokia.em.bts.trs.gui.properties.ViewBase;
import com.nokia.em.bts.trs.model.hw.Unit;
import com.nokia.widgets.ClientProperties;
import com.nokia.widgets.labels.PLabel;
import com.jalsalor.widgets.labels.PStaticLabel;
import com.jalsalor.widgets.layout.PVerticalLayout;

import java.awt.CardLayout;
import java.awt.Component;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import javax.swing.DefaultComboBoxModel;
import javax.swing.JComboBox;
import javax.swing.JPanel;
import javax.swing.SwingUtilities;

/**
 * View implementation for property page view
 * represents basis for HW pages including general controls for unit-selection
 * and switching unit-specific HW Properties.
 *
 * @see com.nokia.em.arieltrs.gui.commissioning.hwproperties.HwPropertyPageControl
 **/
public class HwPropertyPageView extends CommissioningWizardPageView {


    /** Component name of the unit type label. */
    private static final String UNIT_LABEL = "DefaultPdhUnitView.unitLabel";

    /** Unit type specific views */
    private JPanel myUnitViewArea;

    /** Unit type text label */
    private PLabel myActualTypeLabel;

    /** Combo box to select which of configured Units have to be shown in middle panel. */
    private JComboBox myUnitsComboBox;

    /** Actual unit type static label. If only one configured unit is present
     *  then its type is presented just by text, instead of Combo box.
     */
    private PStaticLabel myUnitType;

    /** Controller.*/
    protected HwPropertyPageControl myControl;

    /** Hw Unit list, in the same order as the combobox content list. */
    private List<Unit> myHwUnits;

    /**
     * Main constructor.
     *
     * @param theControl : calling HwPropertyPageControl; can be used to find the context we are in and to fetch required controller objects
     */
    public HwPropertyPageView(CommissioningWizardPageControl theControl) {
        // The passed controller must be a HwPropertyPageControl; any other
        // CommissioningWizardPageControl makes this cast throw ClassCastException.
        super(theControl);
        myControl = (HwPropertyPageControl)theControl;

        // Build GUI
        buildUI();

        // initListeners and initFocusPolicy both dereference myUnitsComboBox, so they must run
        // only after the GUI has been built.
        initListeners();

        initFocusPolicy();
    }


    /**
     * Add/register  the received unit type specific view,
     *
     * @param theView to use in this Panel.
     */
    public void addPropertyView(ViewBase theView) {
        // The card key is the view's class name, and setPropertyView looks the card up by the same
        // key, so only one view per class can be told apart.
        myUnitViewArea.add(theView.getClass().getName(), theView);
        updateFocusPolicy(theView.getFocusableComponents());
    }

    /**
     * By given type specific view, switch to that type's layout
     *
     * @param theView
     * @see ViewBase
     *
     */
    public void setPropertyView(ViewBase theView) {
        ((CardLayout)myUnitViewArea.getLayout()).show(myUnitViewArea, theView.getClass().getName());
    }


    /**
     * Set configured Units Model for use. If only one unit is available
     * its type is shown as text, otherwise a Combobox is displayed for
     * selecting which configured unit's properties to see.
     *
     * @param theHwUnits a List that contains Units to display.
     * @param theSelectedIndex  the combobox item to select.
     */
    public void setUsedModel(List<Unit> theHwUnits, Object theSelectedIndex) {
        // A null list fails on size() below. An empty list takes the combo box branch and leaves
        // the combo box with no items.
        myHwUnits = theHwUnits;
        // Action processing stays off while the combo box model and its selection are replaced, so
        // the refill does not reach unitSelectionChanged. It is switched back on at the end.
        setProcessActions(false);
        // With exactly one unit its type is shown as static text. The hidden combo box is taken
        // out of the focus order so focus cannot land on it.
        if (myHwUnits.size() == 1) {
            myUnitType.setText(GuiModelHelper.unitTypeToGuiText(myResourceBundle, myHwUnits.get(0).getConfiguredType()));
            myUnitType.setVisible(true);
            myUnitsComboBox.setVisible(false);
            myFocusPolicy.remove(myUnitsComboBox);
            myActualTypeLabel.setDisplayedMnemonic('#');
        } else {
            // Display texts are built in the same order as myHwUnits, so a combo box index is also
            // an index into myHwUnits.
            List v = new ArrayList(myHwUnits.size());
            Iterator it = myHwUnits.iterator();
            while (it.hasNext()) {
                v.add(GuiModelHelper.unitToGuiText(myResourceBundle, true, (Unit)it.next()));
            }

            myUnitsComboBox.setModel(new DefaultComboBoxModel(v.toArray()));
            myUnitType.setVisible(false);
            myUnitsComboBox.setVisible(true);
            // The value is matched against the display texts, not used as a numeric index. If it
            // matches none of them, the new model's first item stays selected.
            myUnitsComboBox.setSelectedItem(theSelectedIndex);
        }
        // Need for moving focus
        SwingUtilities.invokeLater(new Runnable() {
            public void run() {
                myControl.setFocus();
            }
        });
        setProcessActions(true);
    }


    protected JPanel buildContentArea() {
        JPanel vertPan = new JPanel();
        vertPan.setLayout(new PVerticalLayout(3, 6,
            0, 0));
        vertPan.setName("ContentArea");

        vertPan.add(buildUnitPanel());
        // The return value is ignored; the call is needed because it creates myUnitViewArea, which
        // is added on the next line.
        buildUnitViewPanel();
        vertPan.add(myUnitViewArea);

        return vertPan;
    }

    /**
     * To obtain components of for focus traversal policy.
     *
     * @return List
     */
    protected List<Component> getFocusableComponents() {
        List<Component> l = new ArrayList<Component>(1);
        l.add(myUnitsComboBox);
        return l;
    }

    public void updateGuiState() {
        setEditingEnabled(myControl.isModifyingAllowed());
    }

    public void setEditingEnabled(boolean enabled) {
        // The combo box can only be enabled when there is more than one unit. This needs
        // setUsedModel to have been called first, or myHwUnits is null.
        myUnitsComboBox.setEnabled(enabled && (myHwUnits.size() > 1));
    }

    /**
     * Build Unit specific panel. It holds info about
     * which unit type is configured.
     *
     * @return a JPanel which registers both text label and combo box.
     */
    private JPanel buildUnitPanel()
    {

        JPanel unitContentArea = new JPanel();
        unitContentArea.setLayout(new PVerticalLayout(3, 12,
            0, 0));
        unitContentArea.setName("UnitArea");


        JPanel typePan = new JPanel();
        typePan.setLayout(new GridBagLayout());

        myActualTypeLabel = new PLabel();
        myActualTypeLabel.setName(UNIT_LABEL);
        myActualTypeLabel.setLabelType(ClientProperties.LABEL_SYSTEM_TEXT);
        myUnitsComboBox = new JComboBox();
        // Ties the label to the combo box, so the label's mnemonic moves focus there.
        myActualTypeLabel.setLabelFor(myUnitsComboBox);
        myUnitType = new PStaticLabel("");
        GridBagConstraints cons = new GridBagConstraints();
        cons.gridx = 0;
        cons.gridy = 0;
        cons.gridwidth = 1;
        cons.gridheight = 1;
        cons.weightx = 0.0;
        cons.weighty = 0.0;
        cons.anchor = GridBagConstraints.NORTHWEST;
        cons.fill = GridBagConstraints.NONE;
        cons.insets = new Insets(12, 12, 0, 0);
        cons.ipadx = 0;
        cons.ipady = 0;
        typePan.add(myActualTypeLabel, cons);

        cons.gridx = 1;
        cons.gridwidth = 2;
        cons.gridheight = 1;
        cons.weightx = 1.0;
        // When PdhInterfacesSupported is set, the type cell gets a 24-pixel left inset instead of
        // 12.
        if (myControl.getMainControl().getSettings().get("PdhInterfacesSupported", false)) {
            cons.insets = new Insets(12, 24, 0, 0);
        } else {
            cons.insets = new Insets(12, 12, 0, 0);
        }
        // Combo box and static label share the same cell; only one is visible at a time
        typePan.add(myUnitsComboBox, cons);
        typePan.add(myUnitType, cons);


        unitContentArea.add(typePan);
        // The minimum size is fixed to the preferred size measured at build time, so the layout
        // cannot squeeze the unit panel below it.
        unitContentArea.setMinimumSize(unitContentArea.getPreferredSize());
        return unitContentArea;

    }


    private JPanel buildUnitViewPanel() {
        myUnitViewArea = new JPanel(new CardLayout());
        myUnitViewArea.setName("myUnitViewArea");
        return myUnitViewArea;
    }



    private void initListeners() {
        myUnitsComboBox.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                // Ignores events raised while setUsedModel refills the combo box.
                if (isProcessActionsEnabled()) {
                    unitSelectionChanged();
                }
            }
        });

    }

    /**
     * Sets the actual which all components are focus traversable
     * and possible focus traversal order.
     */
    public void initFocusPolicy() {
        super.setFocusTraversalPolicyProvider(true);
        myFocusPolicy.add(myUnitsComboBox);
        myFocusPolicy.setDefaultComponent(myUnitsComboBox);
        this.setFocusTraversalPolicy(myFocusPolicy);
    }


    /**
     * Handle a selection change (user tries to switch to another unit)
     * by passing the selected unit to the controller.
     */
    protected void unitSelectionChanged() {
        int selIndex = myUnitsComboBox.getSelectedIndex();
        // getSelectedIndex returns -1 when nothing is selected, for example with an empty model;
        // no request is sent then.
        if (selIndex != -1) {
            myControl.unitSelectionChangeRequest(myHwUnits.get(selIndex));
        }
    }


}
