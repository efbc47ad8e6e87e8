package com.nokia.em.arieltrs.gui.atmproperties.aoe;

import com.nokia.em.bts.trs.gui.main.EmMainControl;
import com.nokia.em.bts.trs.model.ModelObject;
import com.nokia.em.bts.trs.model.pw.Pseudowire;
import com.nokia.em.bts.trs.model.pw.PseudowireModelGroup;
import com.nokia.em.bts.trs.model.pw.PseudowireMpls;
import com.nokia.em.bts.trs.model.pw.PseudowireTunnel;
import com.nokia.em.bts.trs.util.GuiHelper;
import com.nokia.em.poseidon.PoseidonRuntime;
import com.nokia.em.poseidon.frameworks.i18n.I18n;
import com.nokia.em.poseidon.frameworks.i18n.ResourceBundle;
import com.nokia.em.poseidon.gui.common.PStaticDialogs;
import com.nokia.em.poseidon.services.ui.notification.PAppMessage;

import java.util.Iterator;

import javax.swing.Action;

/**
 * Controller for PW properties view.
 *
 */
public class PseudowirePropertyControl extends PseudowireBaseControl {
    /**
     * The view is built in the field initializer, before the constructor body runs, so it exists
     * when setView is called.
     */
    private PseudowirePropertyView myPwView = new PseudowirePropertyView(this);

    /** Current data model. */
    private Pseudowire myOrigPseudowire;

    /** A copy of the actual PW instance. */
    private Pseudowire myCopyPseudowire;

    /** Title of lost changes warning dialog. */
    private String myLostChangesWarningTitleText;

    /** Header part of lost changes warning dialog. */
    private String myLostChangesWarningHeadingText;

    /** Message body part of lost changes warning dialog. */
    private String myLostChangesWarningMessageText;

    /** Action used by warning message dialog. */
    private Action[] myLostChangesActions;

    /**
     * Constructor.
     * 
     * @param atmOverEthControl parent.
     * @param aPwModelGroup for PW control.
     */
    public PseudowirePropertyControl(AtmOverEthernetControl atmOverEthControl, PseudowireModelGroup aPwModelGroup) {
        super(atmOverEthControl, aPwModelGroup);

        // The view must be registered before init so the dialog texts are loaded after the
        // controller is wired up.
        setView(myPwView);
        init();
    }

    /**
     * Initialization.
     */
    private void init() {
        ResourceBundle bundle = I18n.getI18n().getBundle(getClass());
        myLostChangesWarningTitleText = bundle.getString("AtmOverEthernetView.LostChangesWarning_Title");
        myLostChangesWarningHeadingText = bundle.getString("AtmOverEthernetView.LostChangesWarningHeader_Text");
        myLostChangesWarningMessageText = bundle.getString("AtmOverEthernetView.LostChangesWarningDescription_Text");

        // The lost-changes dialog offers only this one close action; it carries no behaviour of
        // its own.
        Action closeAction = PStaticDialogs.getEmptyAction(bundle.getString("CloseAction_Text"), '0');
        myLostChangesActions = new Action[] { closeAction };
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void doDestroy() {
        // Clearing first drops both the original and the copy before the view reference is
        // released.
        clear();
        myPwView = null;

        super.doDestroy();
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void setUsedModel(Object aModel) {
        // A model still held here means clear was skipped; clearing now keeps the old copy from
        // leaking into the new one.
        if (myOrigPseudowire != null) {
            // Previous model was not cleared earlier.
            clear();
        }
        myOrigPseudowire = (Pseudowire) aModel;
        // Refresh builds the editable copy from the new original, so the model must be assigned
        // first.
        refresh();
        // A new pseudowire counts as edited at once, so it can be sent without the user touching
        // any field.
        if (myIsCreatingNew) {
            viewEditedNotify(true);
        }
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public boolean doModificationsExist() {
        // With no copy yet, nothing can have been edited.
        if (myCopyPseudowire != null) {
            return myCopyPseudowire.isModified();
        }
        return false;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public boolean isSendAllowed() {
        return myPwView.isSendAllowed();
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public boolean isDataValid(boolean showErrors) {
        return myPwView.isDataValid(showErrors);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public ModelObject getModelObject() {
        return myCopyPseudowire;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void storeChangesToDataModel() {
        // Unmodified copies are never handed to the model group.
        if (doModificationsExist()) {

            // Show warning dialog if there were channels already
            if (!myCopyPseudowire.getVirtualChannels().isEmpty()) {
                PAppMessage message = new PAppMessage(myLostChangesWarningTitleText, myLostChangesWarningHeadingText,
                        myLostChangesWarningMessageText, PAppMessage.MessageLevel.WARNING, myLostChangesActions);
                GuiHelper.showMessage(PoseidonRuntime.getRuntime().getApplication(EmMainControl.class),
                        message);
            }
            // The copy, not the original, is passed on, so the original keeps its last written
            // values for the change checks below.
            myPwModelGroup.addChanges(myCopyPseudowire);
        }
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public boolean isModelForThisController(Object aModel) {
        return aModel instanceof Pseudowire;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void refresh() {
        // Without an original there is no copy to show, but the GUI state is still updated so
        // controls reflect the empty model.
        if (myOrigPseudowire != null) {
            // Each refresh replaces the copy, which drops any edits made since the last refresh.
            myCopyPseudowire = (Pseudowire) myOrigPseudowire.getCopy();
            myPwView.setUsedModel(myCopyPseudowire);
        }
        myPwView.updateGuiState();
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void clear() {
        // Nulling both makes doModificationsExist and every change check return false until a new
        // model is set.
        myOrigPseudowire = null;
        myCopyPseudowire = null;

        super.clear();
    }

    /**
     * Checks the MPLS header TX label of an MPLS PW.
     * 
     * @return true if MPLS header TX label value has changed since last write
     */
    protected boolean hasMplsHeaderTxValueChanged() {
        // These casts assume the PW is a PseudowireMpls; calling this for another PW type throws
        // ClassCastException. New PWs always report no change.
        if (!myIsCreatingNew && myOrigPseudowire != null && myCopyPseudowire != null) {
            // Labels are compared with !=, so they are primitive values here.
            return ((PseudowireMpls) myOrigPseudowire).getLabelUl() != ((PseudowireMpls) myCopyPseudowire)
                    .getLabelUl();
        }
        return false;
    }

    /**
     * Checks the MPLS header RX label of an MPLS PW.
     * 
     * @return true if MPLS header RX label value has changed since last write
     */
    protected boolean hasMplsHeaderRxValueChanged() {
        if (!myIsCreatingNew && myOrigPseudowire != null && myCopyPseudowire != null) {
            return ((PseudowireMpls) myOrigPseudowire).getLabelDl() != ((PseudowireMpls) myCopyPseudowire)
                    .getLabelDl();
        }
        return false;
    }

    /**
     * Checks the maximum cells per frame value.
     * 
     * @return true if CellsPerFrame value has changed since last write
     */
    protected boolean hasMaxCellsPerFrameTxValueChanged() {
        if (!myIsCreatingNew && myOrigPseudowire != null && myCopyPseudowire != null) {
            return myOrigPseudowire.getMaxCellsPerFrameUl() != myCopyPseudowire.getMaxCellsPerFrameUl();
        }
        return false;
    }

    /**
     * Checks the per hop behaviour value.
     * 
     * @return true if per hop behaviour value has changed since last write
     */
    protected boolean hasPerHopBehaviourValueChanged() {
        if (!myIsCreatingNew && myOrigPseudowire != null && myCopyPseudowire != null) {
            return myOrigPseudowire.getPerHopBehaviour() != myCopyPseudowire.getPerHopBehaviour();
        }
        return false;
    }

    /**
     * Checks the packetisation timer value.
     * 
     * @return true if packetisation timer value has changed since last write
     */
    protected boolean hasPacketisationTimerValueChanged() {
        if (!myIsCreatingNew && myOrigPseudowire != null && myCopyPseudowire != null) {
            return myOrigPseudowire.getPkTimer() != myCopyPseudowire.getPkTimer();
        }
        return false;
    }

    /**
     * Checks the bidirectional forwarding detection value.
     * 
     * @return true if bidirectional forwarding detection value has changed since last write
     */
    protected boolean hasBidirectFrwdDetectionValueChanged() {
        if (!myIsCreatingNew && myOrigPseudowire != null && myCopyPseudowire != null) {
            return myOrigPseudowire.isBfdEnabled() != myCopyPseudowire.isBfdEnabled();
        }
        return false;
    }

    /**
     * Checks the bidirectional forwarding detection alarm value.
     * 
     * @return true if bidirectional forwarding detection alarm value has changed since last write
     */
    protected boolean hasEnableBfdAlarmsValueChanged() {
        if (!myIsCreatingNew && myOrigPseudowire != null && myCopyPseudowire != null) {
            return myOrigPseudowire.isBfdAlarmsEnabled() != myCopyPseudowire.isBfdAlarmsEnabled();
        }
        return false;
    }

    /**
     * Checks whether the PW NE uses the control word.
     * 
     * @return true if control word is in use
     */
    protected boolean isControlWordInUse() {
        // Without a PW NE the control word is reported as unused.
        if (myPwModelGroup.getPseudowireNe() != null) {
            return myPwModelGroup.getPseudowireNe().isControlWordInUse();
        }

        return false;
    }

    /**
     * Checks whether another MPLS PW uses the same TX label.
     * 
     * @return <code>boolean</code> true if other mpls pw already has this label
     */
    protected boolean isMplsHeaderLabelTxInUse() {
        // Every tunnel of the NE is scanned, so a label clash is found across tunnels, not only
        // within this PW's tunnel.
        Iterator<PseudowireTunnel> tunnels = myPwModelGroup.getPseudowireNe().getPseudowireTunnels().iterator();
        while (tunnels.hasNext()) {
            for (Pseudowire pw : tunnels.next().getPseudowires()) {
                // The edited copy itself is skipped, so its own stored original must not count as
                // a clash; this relies on equals matching the copy to its original.
                if (pw instanceof PseudowireMpls && !pw.equals(myCopyPseudowire)) {
                    // The copy is cast without a type check, so it must be an MPLS PW.
                    if (((PseudowireMpls) pw).getLabelUl() == ((PseudowireMpls) myCopyPseudowire).getLabelUl()) {
                        return true;
                    }
                }
            }
        }
        return false;
    }

    /**
     * Checks whether another MPLS PW uses the same RX label.
     * 
     * @return <code>boolean</code> true if other mpls pw already has this label
     */
    protected boolean isMplsHeaderLabelRxInUse() {
        // Same scan as the TX check, comparing the RX label instead.
        Iterator<PseudowireTunnel> tunnels = myPwModelGroup.getPseudowireNe().getPseudowireTunnels().iterator();
        while (tunnels.hasNext()) {
            for (Pseudowire pw : tunnels.next().getPseudowires()) {
                if (pw instanceof PseudowireMpls && !pw.equals(myCopyPseudowire)) {
                    if (((PseudowireMpls) pw).getLabelDl() == ((PseudowireMpls) myCopyPseudowire).getLabelDl()) {
                        return true;
                    }
                }
            }
        }
        return false;
    }
}
