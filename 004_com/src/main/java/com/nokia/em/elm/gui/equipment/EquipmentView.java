package com.nokia.em.elm.gui.equipment;

import com.jgoodies.forms.factories.Borders;
import com.nokia.em.elm.model.hw.ElmHwModelGroup;
import com.nokia.em.poseidon.frameworks.hmvc.View;
import com.nokia.em.poseidon.frameworks.hmvc.swing.JPanelViewBase;
import com.nokia.em.poseidon.trs.gui.main.EmMainControl;
import com.nokia.em.poseidon.trs.model.ModelObject;
import com.nokia.em.poseidon.trs.model.ModelObjectImpl;

import java.awt.BorderLayout;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.SwingUtilities;

/** 
 * The Equipment View is a common view containing the NE Button
 * of the selected NE.
*/
public abstract class EquipmentView extends JPanelViewBase {

    private static final long serialVersionUID = 1L;

    /// Unit panel contains graphical object. Elements can be selected.
    protected NetworkElementButton neButton;
    protected final EquipmentControl equipmentControl;

    /**
     * The EquipmentView constructor.
     * @param equipmentControl parent
     */
    public EquipmentView(EquipmentControl equipmentControl) {
        super(equipmentControl, true);
        this.equipmentControl = equipmentControl;
    }

    protected void buildUI() {
        if(this.neButton != null) {
            // Runs only when a button exists: unregisters it from selection events and swaps in a
            // "-" placeholder.
            this.equipmentControl.removeSelectionChangedListener(this.neButton);
            this.removeAll();
            this.neButton = null;

            this.setBorder(Borders.EMPTY_BORDER);
            this.setLayout(new BorderLayout());

            final JPanel nePane = new JPanel();
            nePane.setLayout(new BorderLayout());
            nePane.add(new JLabel("-"), BorderLayout.CENTER);
            this.add(nePane, BorderLayout.CENTER);
        }
    }

    /**
     * Returns GUI Control specific NE button.
     * 
     * @param equipmentControl Gui Control, which action events are listen to.
     * @return specific NE Button
     */
    public abstract NetworkElementButton getNEButton(EquipmentControl equipmentControl);

    /**
     * @param hmg hw model group
     */
    public void update(ElmHwModelGroup hmg) {
        // A complete and available model shows the button; otherwise the view falls back to the
        // placeholder.
        if ( hmg.isComplete() && hmg.isAvailable()) {
            if(this.neButton == null) {
                // create the control specific NeButton implementation.
                this.neButton = this.getNEButton(this.equipmentControl);
                // Assumes a complete model always has a network element; its SDN becomes the
                // button's action command.
                this.neButton.setActionCommand(hmg.getNetworkElement().getSDN());
                // make first Button selected by default
                javax.swing.SwingUtilities.invokeLater(new Runnable() {
                    @Override
                    public void run() {
                        if(EquipmentView.this.getNeButton() != null) {
                            EquipmentView.this.getNeButton().doClick();
                        }
                    }            
                });                
                // Register the button as a selection change listener.
                this.equipmentControl.addSelectionChangedListener(this.neButton);

                // Scroll pane starts at the button's preferred size.
                JScrollPane scrollPane = new JScrollPane(this.neButton);
                scrollPane.setPreferredSize(this.neButton.getPreferredSize());
                this.setLayout(new BorderLayout());
                this.add(scrollPane, BorderLayout.CENTER);
                this.validate();
            }
            // update the image and terminals
            this.neButton.hwModelUpdated(hmg);
        } else {
            this.buildUI();
        }
    }

    /**
     * Adds alarm highlight to object(unit).
     * 
     * @param modelObject alarm object(unit)
     * @param severity alarm severity
     * @param text alarm text
     */
    void addAlarmHighlight(ModelObject modelObject, int severity, String text){
        if(this.neButton != null && modelObject != null) {
            // Assumes the model object is a ModelObjectImpl whose object id is a String.
            this.neButton.highlightUnit((String)((ModelObjectImpl)modelObject).getObjectId(), severity, text);
        }
    }

    /**
     * Clear Alarm highlights
     */
    public void clearHighlight(){
        if(this.neButton != null) {
            // Highlighting with a null unit id, severity 0 and null text clears all highlights.
            this.neButton.highlightUnit(null, 0, null);
        }
    }

    /**
     * Handler for GUI update state change event. 
     * @param newState 
     * @param oldState 
     */
    void mainStateChanged(int newState, int oldState) {
        // Clears the view's children unless a button is shown; disconnected builds the placeholder again.
        if (this.neButton == null) {
            this.removeAll();
        }
        if (newState == EmMainControl.STATE_DISCONNECTED) {
            this.buildUI();
        } else if (newState == EmMainControl.STATE_OFFLINE && oldState == EmMainControl.STATE_GOING_OFFLINE) {
            // Assumes neButton already exists when the state goes from STATE_GOING_OFFLINE to STATE_OFFLINE.
            this.neButton.hwModelUpdated(((EquipmentControl) this.getController()).getHwModel());
        }
    }

    /**
     * Handler for GUI update state change event. 
     * @param blocked
     */
    void updateBlockingState(boolean blocked) {
        if(this.neButton != null) {
            this.neButton.setEnabled(!blocked);
        }
    }

    /**
     * Returns unit button.
     * @return unit button or null if doesn't exist.
     */
    final NetworkElementButton getNeButton() {
        return this.neButton;
    }

    /**
     * Does nothing, so child views are never added through this path.
     */
    @Override
    public void add(View view, Object constraint) {
    }

}
