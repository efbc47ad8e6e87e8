/*
 * Edits a port range as two text fields, low and high, joined by a dash label, each with its own
 * pen icon. While myProcessChanges is on, any text change stores both field texts in myCopyValue
 * and fires a change event. updateVisibility loads the texts from the copy with processing off,
 * then turns it on, marks the copy's type as ranged and refreshes the pens. Validation compares
 * both texts with RuleValidator.validateRange.
 */
package com.nokia.em.arieltrs.gui.ipproperties.ipfilter.editors;

import com.nokia.em.bts.trs.model.dcn.RmIpPort;
import com.nokia.em.poseidon.frameworks.i18n.I18n;
import com.nokia.em.poseidon.frameworks.i18n.ResourceBundle;
import com.nokia.widgets.text.PTextField;

import java.awt.Component;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

/**
 * Handles the view components that display a range port in an IP Rule Property panel (two text
 * fields, one dash label and two pen icon place holders).
 */
public class RangePortEditor extends DynamicPortEditor implements DocumentListener {

    private JLabel myDashLabel;
    /**
     * Off after clearImpl and while updateVisibility fills the fields, so text set by code is not
     * written back into the copy.
     */
    private boolean myProcessChanges;
    private PTextField myRangeEndField;
    private PTextField myRangeStartField;
    private JLabel myHighPenIconHolder;
    private JLabel myLowPenIconHolder;

    public RangePortEditor(JLabel lowPenIconHolder, PTextField rangeStartField,
                           JLabel dashLabel, JLabel highPenIconHolder,
                           PTextField rangeEndField) {
        super(RmIpPort.IpPortType.IP_PORT_RANGED);

        ResourceBundle bundle = I18n.getI18n().getBundle(getClass());
        myName = bundle.getString("IpRulePropertyView.PortTypeRange_Text");
        myRange = bundle.getString("IpRulePropertyView.PortSingleRange_Text");

        myLowPenIconHolder = lowPenIconHolder;
        myRangeStartField = rangeStartField;
        myDashLabel = dashLabel;
        myHighPenIconHolder = highPenIconHolder;
        myRangeEndField = rangeEndField;

        myRangeStartField.addDocumentListener(this);
        myRangeEndField.addDocumentListener(this);
    }

    public void changedUpdate(DocumentEvent e) {
        super.changedUpdate(e);
        if (myProcessChanges) {
            // Both texts are stored as entered, so the copy can hold unparsed or invalid values
            // until validation runs.
            myCopyValue.setRangePorts(myRangeStartField.getText(), myRangeEndField.getText());
            fireChangedEvent();
        }
    }

    public void clearImpl() {
        // Turned off first, so blanking the fields leaves the copy untouched; it is only switched
        // on again by updateVisibility(true).
        myProcessChanges = false;
        myRangeStartField.setText("");
        myRangeEndField.setText("");
    }

    public void destroyImpl() {
        if (myRangeStartField != null) {
            myRangeStartField.removeDocumentListener(this);
            myRangeStartField = null;
        }
        if (myRangeEndField != null) {
            myRangeEndField.removeDocumentListener(this);
            myRangeEndField = null;
        }
        myDashLabel = null;
        myLowPenIconHolder = null;
        myHighPenIconHolder = null;
    }

    public Collection<Component> getFocusableComponents() {
        // Start field first, then end field, which gives the focus order.
        List<Component> components = new ArrayList<Component>(2);
        components.add(myRangeStartField);
        components.add(myRangeEndField);
        return components;
    }

    public boolean isApplyAllowed() {
        return !myRangeStartField.isInvalidOrMissing() && !myRangeEndField.isInvalidOrMissing();
    }

    public void setEditingEnabledImpl(boolean enabled) {
        myRangeStartField.setEnabled(enabled);
        myRangeEndField.setEnabled(enabled);
    }

    protected JComponent getBalloonComponent(RuleValidator.ValidationError id) {
        // Every range error is shown at the end field, whichever bound caused it.
        return myRangeEndField;
    }

    protected void updateVisibility(boolean visible) {
        if (visible) {
            myProcessChanges = false;
            myRangeStartField.setText(myCopyValue.getRangeLow());
            myRangeEndField.setText(myCopyValue.getRangeHigh());
            myProcessChanges = true;
            // Setting the type when shown is what makes selecting this editor turn the copy into a
            // ranged port.
            myCopyValue.setType(RmIpPort.IpPortType.IP_PORT_RANGED);
            updatePens();
        }
        myLowPenIconHolder.setVisible(visible);
        myRangeStartField.setVisible(visible);
        myDashLabel.setVisible(visible);
        myHighPenIconHolder.setVisible(visible);
        myRangeEndField.setVisible(visible);
    }

    protected RuleValidator.ValidationError validateImpl() {
        return RuleValidator.validateRange(myRangeStartField.getText(), myRangeEndField.getText());
    }

    protected void updatePens() {
        boolean lowModified = false;
        boolean highModified = false;
        // The copy is read without a null check, so a non-null original must come with a non-null
        // copy.
        if (myOriginalValue != null && isEnabled() && myOriginalValue.getType() == myCopyValue.getType()) {
            // Bounds are compared as parsed numbers rather than as text; if either side cannot be
            // parsed (null), that bound counts as modified.
            Integer originalPortValue = RuleValidator.validateSinglePort(myOriginalValue.getRangeLow());
            Integer copyPortValue = RuleValidator.validateSinglePort(myCopyValue.getRangeLow());
            // An empty field never shows a pen, even if the stored value differs.
            lowModified = (myRangeStartField.getText().length() > 0)
                    && (originalPortValue == null || copyPortValue == null || !originalPortValue.equals(copyPortValue));
            originalPortValue = RuleValidator.validateSinglePort(myOriginalValue.getRangeHigh());
            copyPortValue = RuleValidator.validateSinglePort(myCopyValue.getRangeHigh());
            highModified = (myRangeEndField.getText().length() > 0)
                    && (originalPortValue == null || copyPortValue == null || !originalPortValue.equals(copyPortValue));
        }
        myLowPenIconHolder.setIcon(lowModified ? myPenIcon : myNoPenIcon);
        myHighPenIconHolder.setIcon(highModified ? myPenIcon : myNoPenIcon);
    }

}
