/*
 * Edits a ranged IP address through an address field, a netmask field and a netmask bit-count
 * spinner, with a pen icon per field and a label showing the resulting address range. The netmask
 * field and spinner are kept in step in both directions: typed mask text updates the spinner, and
 * a spinner change rewrites the mask text. The myProcessChanges flag decides whether field changes
 * are written into myCopyValue and announced with fireChangedEvent; it is switched off whenever
 * the code itself sets field text, so those writes do not come back as user edits.
 * updateVisibility loads the copy into the fields when the editor is shown and marks the copy's
 * type as ranged.
 */
package com.nokia.em.arieltrs.gui.ipproperties.ipfilter.editors;

import com.nokia.em.bts.trs.gui.widgets.NetmaskSpinner;
import com.nokia.em.bts.trs.model.dcn.RmIpAddress;
import com.nokia.em.bts.trs.util.GuiHelper;
import com.nokia.em.bts.trs.util.Helper;
import com.nokia.em.bts.trs.util.IpAddress;
import com.nokia.em.bts.trs.util.SubnetMask;
import com.nokia.em.poseidon.frameworks.i18n.I18n;
import com.nokia.em.poseidon.frameworks.i18n.ResourceBundle;
import com.nokia.widgets.text.PTextField;

import java.awt.Component;
import java.util.ArrayList;
import java.util.Collection;

import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

/**
 * Handles the view components that display a range address in an IP Rule Property panel (labels,
 * two text fields, and one spinner).
 */
public class RangeAddressEditor extends DynamicAddressEditor implements ChangeListener, DocumentListener {

    private PTextField myAddressField;
    private JLabel myAddressLabel;
    private PTextField myNetmaskField;
    private JLabel myNetmaskLabel;
    private JLabel myNetmaskSlashLabel;
    private NetmaskSpinner myNetmaskSpinner;
    /**
     * False after clearImpl and during programmatic text updates; only updateVisibility(true)
     * switches it back on after a clear.
     */
    private boolean myProcessChanges;
    private JLabel myAddressPenIconPlaceHolder;
    private JLabel myNetmaskPenIconPlaceHolder;
    private JLabel myRangeAddressesLabel;
    private JLabel myRangeAddressesValue;

    public RangeAddressEditor(JLabel addressLabel, JLabel addressPenIconPlaceHolder,
                              PTextField addressField, JLabel netmaskLabel,
                              JLabel netmaskPenIconPlaceHolder, PTextField netmaskField,
                              JLabel netmaskSlashLabel, NetmaskSpinner netmaskSpinner,
                              JLabel rangeAddressesLabel, JLabel rangeAddressesValue) {
        super(RmIpAddress.IpAddrType.IP_ADDR_RANGED);

        ResourceBundle bundle = I18n.getI18n().getBundle(getClass());
        myName = bundle.getString("IpRulePropertyView.AddressTypeRange_Text");

        myAddressLabel = addressLabel;
        myAddressPenIconPlaceHolder = addressPenIconPlaceHolder;
        myAddressField = addressField;
        myNetmaskLabel = netmaskLabel;
        myNetmaskPenIconPlaceHolder = netmaskPenIconPlaceHolder;
        myNetmaskField = netmaskField;
        myNetmaskSlashLabel = netmaskSlashLabel;
        myNetmaskSpinner = netmaskSpinner;
        myRangeAddressesLabel = rangeAddressesLabel;
        myRangeAddressesValue = rangeAddressesValue;

        myAddressField.addDocumentListener(this);
        myNetmaskField.addDocumentListener(this);
        myNetmaskSpinner.addChangeListener(this);

        updateRangeAddresses();
    }

    public void changedUpdate(DocumentEvent e) {
        super.changedUpdate(e);
        if (myProcessChanges) {
            // Both fields are reread on any change, so the copy always gets the address and mask
            // as a pair, even if only one was edited.
            String addrStr = myAddressField.getText();
            String maskStr = myNetmaskField.getText();
            myCopyValue.setRangeAddress(new IpAddress(addrStr), SubnetMask.getByString(maskStr));
            // The spinner is only resynced when the netmask text changed, not the address text.
            if (myNetmaskField.getDocument() == e.getDocument()) updateNetMaskBits();
            fireChangedEvent();
        }
        // Runs even when changes are not processed, so the range label also follows text set by
        // code.
        updateRangeAddresses();
    }

    public void clearImpl() {
        // Turned off first, so emptying the fields does not write empty values into the copy or
        // fire events.
        myProcessChanges = false;
        myAddressField.setText("");
        myNetmaskField.setText("");
        myNetmaskSpinner.clearSpinner();
    }

    public void destroyImpl() {
        if (myAddressField != null) {
            myAddressField.removeDocumentListener(this);
            myAddressField = null;
        }
        if (myNetmaskField != null) {
            myNetmaskField.removeDocumentListener(this);
            myNetmaskField = null;
        }
        if (myNetmaskSpinner != null) {
            myNetmaskSpinner.removeChangeListener(this);
            myNetmaskSpinner = null;
        }
        myAddressLabel = null;
        myAddressPenIconPlaceHolder = null;
        myNetmaskPenIconPlaceHolder = null;
    }

    public Collection<Component> getFocusableComponents() {
        Collection<Component> components = new ArrayList<Component>(3);
        components.add(myAddressField);
        components.add(myNetmaskField);
        components.add(myNetmaskSpinner.getEditor());
        return components;
    }

    public boolean isApplyAllowed() {
        return !myAddressField.isInvalidOrMissing() && !myNetmaskField.isInvalidOrMissing()
                && !myNetmaskSpinner.isInvalidOrMissing();
    }

    public void setEditingEnabledImpl(boolean enabled) {
        myAddressField.setEnabled(enabled);
        myNetmaskField.setEnabled(enabled);
        myNetmaskSpinner.setEnabled(enabled);
    }

    public void stateChanged(ChangeEvent e) {
        if (myProcessChanges) {
            // A null value means the spinner holds no number, and nothing is changed then.
            Integer netmaskBits = myNetmaskSpinner.getValue();
            if (netmaskBits != null) {
                SubnetMask mask = SubnetMask.getByBits(netmaskBits);
                // With processing off, setting the mask text does not run the changedUpdate
                // branch, which would set the copy a second time, fire a second event and push the
                // bits back into the spinner.
                myProcessChanges = false;
                myNetmaskField.setText(mask.getNetmask());
                myCopyValue.setRangeAddress(new IpAddress(myAddressField.getText()), mask);
                myProcessChanges = true;
                fireChangedEvent();
            }
        }
        updateRangeAddresses();
    }

    protected JComponent getBalloonComponent(RuleValidator.ValidationError id) {
        // The zero-address error is shown at the address field; every other error goes to the
        // netmask field.
        return id == RuleValidator.ValidationError.ZERO_ADDRESS_NOT_ALLOWED ? myAddressField
                : myNetmaskField;
    }

    protected void updateVisibility(boolean visible) {
        if (visible) {
            myProcessChanges = false;
            IpAddress rangeAddress = myCopyValue.getRangeAddress();
            // Empty address or mask values are shown as blank text rather than through their
            // string form.
            myAddressField.setText(rangeAddress.isEmpty() ? "" : rangeAddress.getAddress());
            SubnetMask rangeMask = myCopyValue.getRangeMask();
            myNetmaskField.setText(rangeMask.isEmpty() ? "" : rangeMask.getNetmask());
            updateNetMaskBits();
            myProcessChanges = true;
            // Setting the type here means showing this editor is what switches the copy to a
            // ranged address.
            myCopyValue.setType(RmIpAddress.IpAddrType.IP_ADDR_RANGED);
            updatePens();
        }
        myAddressLabel.setVisible(visible);
        myAddressPenIconPlaceHolder.setVisible(visible);
        myAddressField.setVisible(visible);
        myNetmaskLabel.setVisible(visible);
        myNetmaskPenIconPlaceHolder.setVisible(visible);
        myNetmaskField.setVisible(visible);
        myNetmaskSlashLabel.setVisible(visible);
        myNetmaskSpinner.setVisible(visible);
        myRangeAddressesLabel.setVisible(visible);
        myRangeAddressesValue.setVisible(visible);
    }

    protected RuleValidator.ValidationError validateImpl() {
        // An address whose numeric value is 0 is refused before the mask is checked.
        if (Helper.getIpAddressLong(myAddressField.getText()) == 0) {
            return RuleValidator.ValidationError.ZERO_ADDRESS_NOT_ALLOWED;
        }
        int bits = Helper.getNetmaskBits(myNetmaskField.getText());
        // Only bit counts 1 through 31 pass, so a mask giving 0 or 32 bits yields
        // ADDRESS_INVALID_NETMASK.
        return bits > 0 && bits <= 31 ? RuleValidator.ValidationError.NONE : RuleValidator.ValidationError.ADDRESS_INVALID_NETMASK;
    }

    private void updateNetMaskBits() {
        String maskStr = myNetmaskField.getText();
        // Invalid or missing mask text maps to 0, which clears the spinner instead of setting it.
        int bits = myNetmaskField.isInvalidOrMissing() ? 0 : Helper.getNetmaskBits(maskStr);
        // The old flag is saved and restored because this runs both from changedUpdate with
        // processing on and from updateVisibility with it off; meanwhile the spinner's change
        // event is ignored by stateChanged.
        boolean old = myProcessChanges;
        myProcessChanges = false;
        if (bits == 0) {
            myNetmaskSpinner.clearSpinner();
        } else {
            myNetmaskSpinner.setValue(bits);
        }
        myProcessChanges = old;
    }

    protected void updatePens() {
        boolean addrModified = false;
        // A pen is only possible when both values exist, the editor is enabled, the types match
        // and the field has text.
        if (myOriginalValue != null && myCopyValue != null && isEnabled()
                && myOriginalValue.getType() == myCopyValue.getType()
                && !myAddressField.getText().isEmpty()) {
            // Text that cannot be parsed counts as a modification even if the stored copy is
            // unchanged.
            addrModified = myAddressField.isInvalidEntry();
            if (!addrModified) {
                IpAddress orgRangeAddr = myOriginalValue.getRangeAddress();
                IpAddress copyRangeAddr = myCopyValue.getRangeAddress();
                // A null original address is never reported as modified; otherwise the addresses
                // are compared with equals.
                addrModified = orgRangeAddr != null && !orgRangeAddr.equals(copyRangeAddr);
            }
        }
        myAddressPenIconPlaceHolder.setIcon(addrModified ? myPenIcon : myNoPenIcon);
        boolean maskModified = false;
        // The mask pen follows the same rules as the address pen, using the netmask field and the
        // range masks.
        if (myOriginalValue != null && myCopyValue != null && isEnabled()
                && myOriginalValue.getType() == myCopyValue.getType()
                && !myNetmaskField.getText().isEmpty()) {
            maskModified = myNetmaskField.isInvalidEntry();
            if (!maskModified) {
                SubnetMask orgRangeMask = myOriginalValue.getRangeMask();
                SubnetMask copyRangeMask = myCopyValue.getRangeMask();
                maskModified = orgRangeMask != null && !orgRangeMask.equals(copyRangeMask);
            }
        }
        myNetmaskPenIconPlaceHolder.setIcon(maskModified ? myPenIcon : myNoPenIcon);
    }

    private void updateRangeAddresses() {
        // The label shows a dash whenever either field is unusable or the mask text fails the
        // bit-count check; only then is the range computed from the parsed address and mask.
        if (myAddressField.isInvalidOrMissing() || myNetmaskField.isInvalidOrMissing()
                || !Helper.isNetmaskBitsValid(myNetmaskField.getText())) {
            myRangeAddressesValue.setText("-");
        } else {
            IpAddress addr = new IpAddress(myAddressField.getText());
            SubnetMask mask = SubnetMask.getByString(myNetmaskField.getText());
            myRangeAddressesValue.setText(GuiHelper.getSubnetRange(addr, mask));
        }
    }

}
