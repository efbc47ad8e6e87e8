/*
 * Edits the minimum UDP port of a CES interface copy supplied by the control, and shows the
 * interface's required and available bandwidth plus a licence notice. Typing in the port field
 * fires a document listener that writes the value into the copy, asks the control whether it
 * differs from the original, then shows or hides a pen icon and notifies the control. Programmatic
 * updates are wrapped in setProcessActions(false) and setProcessActions(true) so that the listener
 * ignores them. The port field stays disabled while any pseudowire of the first tunnel is
 * administratively enabled.
 */
package com.nokia.em.arieltrs.gui.ipproperties.cesoverpsn;

import com.nokia.em.arieltrs.gui.widgets.LicenceInfoPanel;
import com.nokia.em.bts.trs.gui.properties.ViewBase;
import com.nokia.em.bts.trs.gui.widgets.UnsignedIntegerField;
import com.nokia.em.bts.trs.model.cesopsn.CesInterface;
import com.nokia.em.bts.trs.model.cesopsn.CesModelGroup;
import com.nokia.em.bts.trs.model.cesopsn.CesPseudowire;
import com.nokia.em.bts.trs.model.cesopsn.CesPseudowireTunnel;
import com.nokia.em.bts.trs.model.dcn.DcnModelGroup;
import com.nokia.em.bts.trs.util.GuiHelper;
import com.nokia.em.bts.trs.util.Helper;
import com.nokia.em.bts.trs.util.ModelHelper;
import com.nokia.widgets.ClientProperties;
import com.nokia.widgets.PPanel;
import com.nokia.widgets.labels.PLabel;

import java.awt.BorderLayout;
import java.text.MessageFormat;
import java.util.List;

import javax.swing.BorderFactory;
import javax.swing.ImageIcon;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

import net.miginfocom.swing.MigLayout;

/**
 * CesInterfacePropView class.
 */
public class CesInterfacePropView extends ViewBase implements DocumentListener {

    private static final int UDP_RANGE_MAX_FTFB = 65520;
    private static final int UDP_RANGE_MAX_DEFAULT = 65532;
    /**
     * Because this field is static, it is shared by every instance; each setUsedModel call
     * overwrites it for all views, according to whether the unit is FTFB (65520) or not (65532).
     */
    private static int UDP_RANGE_MAX = UDP_RANGE_MAX_DEFAULT;
    private static final int UDP_PORT_MIN = 49152;

    private CesInterfacePropControl myControl;
    // Top level GUI components

    // CES Interface label
    private PLabel mySettingLabel;
    private PLabel myMinUdpPortLabel;
    private PLabel myMinUdpPortRangeLabel;
    private UnsignedIntegerField myMinUdpPortField;
    private PLabel myBandwidthLabel;
    private PLabel myBandwidthValueLabel;
    private PLabel myAvaiBandwidthLabel;
    private PLabel myAvaiBandwidthValueLabel;
    private PLabel myBandwidthUnitLabel;
    private LicenceInfoPanel myLicencePanel;

    private ImageIcon myHiddenPenIcon;
    private ImageIcon myPenIcon;

    private PLabel myMinUdpPortPenLabel;

    private CesInterface myCopyCesInterface;

    /**
     * Constructor.
     *
     * @param parentControl  Parent control
     */

    public CesInterfacePropView(CesInterfacePropControl parentControl) {

        super(parentControl);
        // The icons must be loaded before buildUI, because buildContentArea creates the pen label
        // with the hidden icon.
        initComponent();
        myControl = parentControl;
        buildUI();
        // The listener is attached last, once buildContentArea has created the port field.
        initListener();
    }

    private void initListener() {

        myMinUdpPortField.addDocumentListener(this);
    }

    /**
     * Initialize the components.
     */
    private void initComponent() {

        myHiddenPenIcon = myResourceBundle.getImageIcon("EditedPlaceholder_Icon");
        myPenIcon = myResourceBundle.getImageIcon("ModifiedPen_Icon");
    }


    /**
     * Set data model to view.
     *
     * @param usedModel  The used CES interface properties modeled as CesInterface.
     */
    protected void setUsedModel(CesInterface usedModel) {

        myCopyCesInterface = usedModel;
        // The range maximum and its label are refreshed even when the model is null, so they
        // always follow the current unit type.
        if (myControl.isFtfbUnit()) {
            UDP_RANGE_MAX = UDP_RANGE_MAX_FTFB;
        } else {
            UDP_RANGE_MAX = UDP_RANGE_MAX_DEFAULT;
        }
        myMinUdpPortField.setMaxValue(UDP_RANGE_MAX);
        myMinUdpPortRangeLabel.setText(MessageFormat.format(myResourceBundle
                .getString("CesInterfacePropView.MinUdpPortRangeLabel_Text"),
                UDP_PORT_MIN, UDP_RANGE_MAX));
        // With a null model, the method returns here, and the field keeps whatever text it showed
        // before.
        if(myCopyCesInterface == null) {

            return;
        }

        // Listener processing is switched off so that setText below does not write back into the
        // copy or mark it modified.
        setProcessActions(false);
        myMinUdpPortField.setText(String.valueOf(myCopyCesInterface.getCesMinUdpPort()));
        String numUnit1 = Helper.parseBandWidth(myCopyCesInterface.getCesIfRequiredBandwidth());
        myBandwidthValueLabel.setText(numUnit1);
        DcnModelGroup dcnModel =myControl.getCesModelGroup().getModelRoot().getModelGroup(DcnModelGroup.class);
        CesModelGroup cesModel = myControl.getCesModelGroup();
        long availaBandwidth = ModelHelper.getAvailableBandwidth(dcnModel, cesModel);
        // The interface's own required bandwidth is added to the figure from ModelHelper; for
        // example, 1000 returned plus 200 required shows 1200.
        availaBandwidth = availaBandwidth + myCopyCesInterface.getCesIfRequiredBandwidth();
        String numUnit2 = Helper.parseBandWidth((int) availaBandwidth);
        myAvaiBandwidthValueLabel.setText(numUnit2);
        myMinUdpPortField.requestFocusInWindow();
        setProcessActions(true);
    }

    /**
     * Build Center Area including header and action area.
     *
     * @return JPanel
     */
    @Override
    protected JPanel buildContentArea() {

        JPanel myCentralArea = new PPanel(new BorderLayout());

        // The four columns hold the label, the pen icon, the input and the range text, with
        // 12-pixel outer and inter-group gaps.
        PPanel contentPanel = new PPanel(new MigLayout("ins 0 0 0 0",
                "12[]0[]0[]12[]"));
        mySettingLabel = new PLabel();
        mySettingLabel.setName("CesInterfacePropView.CesSettingLabel");
        mySettingLabel.setLabelType(ClientProperties.LABEL_SYSTEM_TEXT);
        mySettingLabel.setLabelTextBold();
        contentPanel.add(mySettingLabel, "wrap,spanx 4");
        myMinUdpPortLabel = new PLabel();
        myMinUdpPortLabel.setName("CesInterfacePropView.MinUdpPortLabel");
        myMinUdpPortLabel.setLabelType(ClientProperties.LABEL_SYSTEM_TEXT);
        contentPanel.add(myMinUdpPortLabel);
        // The pen label starts with the placeholder icon and switches to the pen icon only when
        // the port differs from the original.
        myMinUdpPortPenLabel = new PLabel(myHiddenPenIcon);
        contentPanel.add(myMinUdpPortPenLabel, "gapright 3");
        // The allowed range is initially UDP_PORT_MIN up to the default maximum; setUsedModel
        // later replaces the maximum.
        myMinUdpPortField = new UnsignedIntegerField(UDP_PORT_MIN, UDP_RANGE_MAX, 9);
        myMinUdpPortField.setMandatoryEntry(true);
        myMinUdpPortField.setName("minUdpPortField");
        myMinUdpPortLabel.setLabelFor(myMinUdpPortField);
        contentPanel.add(myMinUdpPortField);
        myMinUdpPortRangeLabel = PLabel
                .createRangeLabel(MessageFormat.format(myResourceBundle
                        .getString("CesInterfacePropView.MinUdpPortRangeLabel_Text"),
                        UDP_PORT_MIN, UDP_RANGE_MAX));
        myMinUdpPortRangeLabel.setName("CesInterfacePropView.MinUdpPortRangeLabel");
        contentPanel.add(myMinUdpPortRangeLabel, "wrap");
        myBandwidthLabel = new PLabel();
        myBandwidthLabel.setName("CesInterfacePropView.BandwidthLabel");
        myBandwidthLabel.setLabelType(ClientProperties.LABEL_SYSTEM_TEXT);
        contentPanel.add(myBandwidthLabel);
        myBandwidthValueLabel = new PLabel();
        myBandwidthValueLabel.setName("CesInterfacePropView.BandwidthField");
        // Skipping one cell leaves the pen column empty, so the value lines up under the input
        // column.
        contentPanel.add(myBandwidthValueLabel, "skip 1,gapleft push");
        myBandwidthUnitLabel = new PLabel();
        myBandwidthUnitLabel.setName("CesInterfacePropView.BandwidthUnitLabel");
        contentPanel.add(myBandwidthUnitLabel, "wrap");

        myAvaiBandwidthLabel = new PLabel();
        myAvaiBandwidthLabel.setName("CesInterfacePropView.AvailableBandwidthLabel");
        myAvaiBandwidthLabel.setLabelType(ClientProperties.LABEL_SYSTEM_TEXT);
        contentPanel.add(myAvaiBandwidthLabel);
        myAvaiBandwidthValueLabel = new PLabel();
        myAvaiBandwidthValueLabel.setName("CesInterfacePropView.AvaiBandwidthField");
        contentPanel.add(myAvaiBandwidthValueLabel, "skip 1,gapleft push");
        myBandwidthUnitLabel = new PLabel();
        myBandwidthUnitLabel.setName("CesInterfacePropView.BandwidthUnitLabel");
        contentPanel.add(myBandwidthUnitLabel, "wrap");

        myLicencePanel = new LicenceInfoPanel(myResourceBundle, "CesInterfacePropView.NoCesLicences_Text");
        myLicencePanel.setName("NoCesLicences_Panel");
        contentPanel.add(myLicencePanel, "wrap, spanx 4");
        JScrollPane scrollPane = new JScrollPane(contentPanel);
        scrollPane.setViewportBorder(BorderFactory.createEmptyBorder());
        myCentralArea.add(scrollPane, BorderLayout.CENTER);
        return myCentralArea;
    }

    /**
     * Clear the data.
     */
    @Override
    public void clear() {

        // Only the model reference and the pen icon are reset; the field text stays until the next
        // setUsedModel.
        setProcessActions(false);
        myCopyCesInterface = null;
        myMinUdpPortPenLabel.setIcon(myHiddenPenIcon);
        GuiHelper.hideBalloonHelp();
        setProcessActions(true);
    }

    /**
     * Licence has changed.
     */
    public void licencesChanged() {

        // The "no licence" panel is shown exactly when the control reports no IPsec licence.
        myLicencePanel.setVisible(!myControl.hasIpsecLicence());;
    }

    /**
     * Dispose all resource used here.
     */
    @Override
    public void dispose() {

        myControl = null;
        super.dispose();
    }

    /**
     * Set the editing enabled or not.
     *
     * @param isEnabled  Whether enabled.
     *
     */
    @Override
    public void setEditingEnabled(boolean isEnabled) {

        // Editing requires both the control's permission and no administratively enabled
        // pseudowire; hasPwInused also updates the tooltip as a side effect.
        myMinUdpPortField.setEnabled(isEnabled && !hasPwInused());
    }

    /**
     * Check whether any pseudowire is administratively enabled and set the
     * min UDP port field tooltip accordingly.
     *
     * @return true if a pseudowire is in use.
     */
    private boolean hasPwInused() {
        // Only the first tunnel's pseudowires are examined.
        if (myCopyCesInterface != null
                && myCopyCesInterface.getCesPseudowireTunnels() != null
                && myCopyCesInterface.getCesPseudowireTunnels().size() > 0) {
            CesPseudowireTunnel tunnel = myCopyCesInterface.getCesPseudowireTunnels().get(0);
            if (tunnel.getCesPseudowires() != null && tunnel.getCesPseudowires().size() > 0) {
                for (CesPseudowire pw : (List<CesPseudowire>) (List) tunnel.getCesPseudowires()) {
                    // The first enabled pseudowire ends the search and sets a tooltip that
                    // explains why the field is locked.
                    if (pw.getAdministrativeState() == true) {
                        myMinUdpPortField.setToolTipText(myResourceBundle.getString(
                                "CesInterfacePropView.MinUdpPortNotEditableTooltipMsg_Text"));
                        return true;
                    }
                }
            }
        }
        // The tooltip is removed when no pseudowire is enabled, so a stale lock explanation does
        // not remain.
        myMinUdpPortField.setToolTipText(null);
        return false;
    }

    /**
     * Update components state according to control status.
     */
    @Override
    public void updateGuiState() {

        GuiHelper.hideBalloonHelp();
        // Editing state is recomputed on every GUI update, so the port field re-locks or unlocks
        // as pseudowire states in the copy change.
        setEditingEnabled(myControl.isModifyingAllowed());
        licencesChanged();
    }

    @Override
    public void changedUpdate(DocumentEvent event) {
        // Attribute changes are routed through the same document filter as inserts and removals.
        documentsChanged(event);
    }

    /**
     * Handle the event after changing of document.
     */
    private void documentsChanged(DocumentEvent event) {
        if (event.getDocument() == myMinUdpPortField.getDocument()) {
            minUdpPortChanged();
        }
    }

    /**
     * Handle the event after inserting of document.
     */
    @Override
    public void insertUpdate(DocumentEvent event) {
        if (event.getDocument() == myMinUdpPortField.getDocument()) {
            documentsChanged(event);
        }
    }

    /**
     * Handle the event after removing of document.
     */
    @Override
    public void removeUpdate(DocumentEvent event) {
        if (event.getDocument() == myMinUdpPortField.getDocument()) {
            documentsChanged(event);
        }
    }

    /**
     * Handle min udp port changed.
     */
    private void minUdpPortChanged() {

        // This is false during programmatic updates, so only operator edits reach the copy.
        if (isProcessActionsEnabled()) {
            if(!isMinUdpPortFieldEmpty()) {
                myCopyCesInterface.setCesMinUdpPort(
                        Integer.parseInt(myMinUdpPortField.getText()));
            } else {
                // An empty field stores 0, which lies below UDP_PORT_MIN; the pen stays hidden
                // because the field is empty, and hasValidValue on the mandatory field governs
                // apply.
                myCopyCesInterface.setCesMinUdpPort(0);
            }
            //Controller need to be updated first, should not change the sequence.
            guiComponentValueModified(myControl.hasMinUdpPortChanged(myCopyCesInterface), myMinUdpPortPenLabel);
        }
    }

    /**
     * The event for value of changes for view components.
     *
     * @param isModified True if value is modified.
     * @param penLabel  The pen label.
     *
     */
    private void guiComponentValueModified(final boolean isModified, final PLabel penLabel) {

        if (!myControl.isInCommissioningWizard()) {
            // In the commissioning wizard the pen icon is never changed, but the control is still
            // notified.
            penLabel.setIcon(isModified && !isMinUdpPortFieldEmpty() ? myPenIcon : myHiddenPenIcon);
        }
        // The notification reports the copy's own modified flag, not the min-port comparison used
        // for the pen icon.
        myControl.viewEditedNotify(myCopyCesInterface.isModified());
    }


    /**
     * Check if the min udp port field is empty.
     *</br>
     *@return  <b>boolean</b> True if text is empty.
     */
    private boolean isMinUdpPortFieldEmpty() {
        // A null text is treated the same as empty text.
        if (myMinUdpPortField.getText() != null) {
            return myMinUdpPortField.getText().isEmpty();
        } else {
            return true;
        }
    }

    /**
     * Check whether the min udp port field has a valid value.
     *</br>
     *@return  <b>boolean</b> True if apply is allowed.
     */
    public boolean isApplyAllowed() {

        // Apply is allowed only when the field's value passes its own range and mandatory checks.
        return myMinUdpPortField.hasValidValue();
    }
}
