/*
 * Drives the operational view of one cabinet: it enables or disables the site block and unblock
 * actions from the site's blocking state, builds the cabinet's popup menu, and reacts to property
 * changes by showing dialogs or balloon messages about the hardware configuration.
 * objectConstructed sets the actions and registers the component as a SemUI listener, and destroy
 * unregisters it, so the two calls come in pairs. Property events arrive in propertyChange, while
 * checkInvalidConfiguration queues the WSP, EUBB, ROC and ARIO checks on the Swing event thread.
 * Every check reads the UltraCabinetModel returned by getHwModel.
 */
package com.nokia.em.bts.gui.nora.component;

import com.nokia.em.bts.coreasset.configuration.Cabinet;
import com.nokia.em.bts.gui.common.action.ActionID;
import com.nokia.em.bts.gui.common.action.GuiAction;
import com.nokia.em.bts.gui.common.action.GuiActionEvent;
import com.nokia.em.bts.gui.common.action.WNActionID;
import com.nokia.em.bts.gui.common.component.CabinetOperational;
import com.nokia.em.bts.gui.common.component.SiteOperational;
import com.nokia.em.bts.gui.common.component.TextUtils;
import com.nokia.em.bts.gui.common.component.UnitOperational;
import com.nokia.em.bts.common.component.xml.XMLCabinet;
import com.nokia.em.bts.gui.common.core.CoreUtils;
import com.nokia.em.bts.common.dialog.StaticDialogs;
import com.nokia.em.bts.gui.common.hwmodel.UnitModel;
import com.nokia.em.bts.gui.nora.facility.Tools;
import com.nokia.em.bts.gui.nora.hwmodel.UltraCabinetModel;
import com.nokia.em.bts.gui.nora.hwmodel.WspUnitModel;
import com.nokia.em.poseidon.PoseidonRuntime;
import com.nokia.em.poseidon.frameworks.i18n.I18n;
import com.nokia.em.poseidon.frameworks.i18n.ResourceBundle;
import com.nokia.em.poseidon.frameworks.i18n.localizer.Localizer;
import com.nokia.em.poseidon.frameworks.i18n.localizer.LocalizerRegistry;
import com.nokia.em.poseidon.frameworks.i18n.localizer.swing.SwingHierarchyIterator;
import com.nokia.em.sitemgr.services.semui.SemUI;
import com.jalsalor.widgets.balloon.Balloon;

import java.beans.PropertyChangeEvent;
import java.util.Iterator;
import java.util.List;

import javax.swing.JDialog;
import javax.swing.JPopupMenu;
import javax.swing.SwingUtilities;

public class WNCabinetOperational extends CabinetOperational {

    /** Version UID needed for serialization */
    private static final long serialVersionUID = 1L;

    /**
     * Bundle looked up for the runtime class; it supplies every dialog, balloon and menu text used
     * here.
     */
    private ResourceBundle myRB = I18n.getI18n().getBundle(this.getClass());

    /**
     * Built the first time no WSP unit is found and then reused, so repeated checks show the same
     * dialog again rather than building a new one.
     */
    private JDialog myNoWspErrorDialog;

    /**
     * Undoes the registration made in objectConstructed, after the inherited teardown; both places
     * wrap this component through CoreUtils.spinOver.
     */
    public void destroy() {
        super.destroy();
        PoseidonRuntime.getRuntime().getService(SemUI.class).removePropertyChangeListener(CoreUtils.spinOver(this));
    }

    public WNCabinetOperational (SiteOperational aSiteOperational, Cabinet aCabinet, XMLCabinet aCabinetElement) {
        super(aSiteOperational, aCabinet, aCabinetElement);
    }

    /**
     * Every action event is passed to the owning site view, so block, unblock and help are handled
     * there rather than in the cabinet.
     */
    public void guiActionPerformed(GuiActionEvent e) {
        this.getSiteOperational().guiActionPerformed(e);
    }

    public void objectConstructed() {
        super.objectConstructed();
        setEnabledActions(true);

        // This first setting ignores any ongoing unblock. With no model, or any state other than
        // 55 and 57, it leaves unblock enabled and block disabled.
        if (getModelObject() != null && getModelObject().getSite()
                .getBlockingState() == 55) {
            this.getAction(ActionID.SITE_BLOCK).setEnabled(false);
            this.getAction(ActionID.SITE_UNBLOCK).setEnabled(true);
        } else if (getModelObject() != null && getModelObject().getSite()
                .getBlockingState() == 57) {
            this.getAction(ActionID.SITE_BLOCK).setEnabled(true);
            this.getAction(ActionID.SITE_UNBLOCK).setEnabled(false);
        } else {
            this.getAction(ActionID.SITE_BLOCK).setEnabled(false);
            this.getAction(ActionID.SITE_UNBLOCK).setEnabled(true);
        }

        // Registered only after the actions are set, so property events reach an initialised
        // component.
        PoseidonRuntime.getRuntime().getService(SemUI.class).addPropertyChangeListener(CoreUtils.spinOver(this));
    }

    public void setEnabledActions(boolean isEnabled) {
        if (isEnabled && null != getModelObject()) {
            if (!isUnblockOngoing() && getModelObject().getSite()
                    .getBlockingState() == 55) {
                this.getAction(ActionID.SITE_BLOCK).setEnabled(false);
                this.getAction(ActionID.SITE_UNBLOCK).setEnabled(true);
            } else if (getModelObject().getSite()
                    .getBlockingState() == 57) {
                this.getAction(ActionID.SITE_BLOCK).setEnabled(true);
                this.getAction(ActionID.SITE_UNBLOCK).setEnabled(false);
            }
        } else {

            // Reached when isEnabled is false or there is no model. The help action is matched by
            // reference and is left untouched so help stays available.
            for (Iterator i = this.myActions.values().iterator(); i.hasNext();) {
                GuiAction a = (GuiAction) i.next();
                if (a.getActionDescription() == WNActionID.EQVIEW_HELP) {
                    continue;
                }
                a.setEnabled(false);
            }
        }
    }

    protected JPopupMenu buildNormalPopupMenu() {
        JPopupMenu menu = new JPopupMenu();
        addMenuItem(ActionID.SITE_BLOCK, menu, this);
        addMenuItem(ActionID.SITE_UNBLOCK, menu, this);
        menu.addSeparator();
        addMenuItem(WNActionID.EQVIEW_HELP, menu, this);
        // The menu items are localised with this component's bundle before their tooltips are
        // formatted. Formatting needs a model, because the site name is read from it.
        Localizer swingLocalizer = LocalizerRegistry.lookup("swing");
        swingLocalizer.setResourceBundle(myRB);
        swingLocalizer.localizeObjectHierarchy(new SwingHierarchyIterator(menu));

        TextUtils.formatTooltips(menu, this.getModelObject().getSite().getName());

        return menu;
    }

    /**
     * True only for blocking states 55 or 62; a missing model counts as not blocked.
     */
    protected boolean isSiteBlocked() {
        if (getModelObject() != null) {
            if (getModelObject().getSite().getBlockingState() == 55 || getModelObject()
                    .getSite().getBlockingState() == 62) {
                return true;
            }
        }
        return false;
    }

    public void propertyChange(PropertyChangeEvent e) {
        // Some names are compared ignoring case and others exactly. An event can match at most one
        // branch, and every event is passed to the superclass afterwards.
        String pname = e.getPropertyName();

        if (pname.equalsIgnoreCase("unitCreated")) {
            UnitModel anUnit = (UnitModel) e.getNewValue();
            String ulabel = anUnit.getName();
            // Only an uncommissioned unit of type WAM, in any letter case, triggers the dialog,
            // and only while this view is showing. For unit "WAM-1" the title is the bundle text,
            // a space, then "WAM-1".
            if (isShowing() && (anUnit.getType().equalsIgnoreCase("WAM"))) {
                if (!anUnit.isCommissioned()) {
                    String title = myRB.getString("missingATMConfigTitle_Text") + ' ' + ulabel;
                    JDialog d = StaticDialogs
                            .getInformationDialog(title, title, Tools.replaceString(myRB
                                    .getString("missingATMConfigError_Text"), ulabel), null);
                    d.setVisible(true);
                }
            }
        } else if (pname.equalsIgnoreCase("unitRemoved")) {
            // The warning is built only when the removal leaves no WSC unit in the cabinet.
            if (this.getHwModel().getWscUnits().size() == 0) { // no units left
                StaticDialogs.getWarningDialog(getResourceString("WSCMissing_Title"), getResourceString("WSCMissing_Headline"), getResourceString("WSCMissing_Text"), new String[]{"CloseButton"}, 0, null);
            }
        } else if ("ActiveView".equals(e.getPropertyName())) {
            updateHWViewBalloonMsgStatus("HWViewAction".equals(e.getNewValue()));
        } else if (("ui_visibility_changed".equals(e.getPropertyName())) && (Boolean.TRUE.equals(e.getNewValue()))) {
            // The WSP check is deferred to the event thread, because it may open a dialog.
            SwingUtilities.invokeLater(new Runnable() {
                public void run() {
                    checkIfWspExists();
                }
            });
        } else if (pname.equalsIgnoreCase("EUBBWspChanged")) {
            checkEUBBSubrackWSPInstallation();
        }

        super.propertyChange(e);
    }

    protected void checkInvalidConfiguration(final PropertyChangeEvent evt) {
        try {
            // balloon show needs to be invoked by event dispatch thread
            SwingUtilities.invokeLater(new Runnable() {
                public void run() {
                    // A null event counts as a WSP removal, so a call without an event always runs
                    // the WSP check. The other three checks run on every call, in this order.
                    if (isWspRemoved(evt)) {
                        checkIfWspExists();
                    }
                    checkEUBBSubrackWSPInstallation();
                    checkRocUsedWithEUBB();
                    checkArioConcept();
                }
            });
        } catch (Exception e) {
            myLogger.error(this.getClass().toString()
                            + ": error encountered when balloon message showing - ", e);
        }
    }


    public UltraCabinetModel getHwModel() {
        UltraCabinetModel model =
                super.getHwModel();
        return model;
    }

    /**
     * if all the WSP units are removed
     */
    private void checkIfWspExists() {
        // Nothing is shown while at least one WSP unit exists.
        if (getHwModel().getWspUnits().isEmpty()) {
            if (myNoWspErrorDialog == null) {
                myNoWspErrorDialog = StaticDialogs.getInformationDialog(
                        myRB.getString("ConnectionWSPErrorDialogTitle"),
                        myRB.getString("ConnectionWSPErrorTitle"),
                        myRB.getString("ConnectionWSPError_Text"), null);
            }
            myNoWspErrorDialog.setVisible(true);
        }
    }

    private boolean isWspRemoved(PropertyChangeEvent evt) {
        if (evt == null) {
            return true;
        }
        // Only a removal whose old value is a WSP unit model qualifies. Other removals and other
        // properties return false.
        return ("unitRemoved".equals(evt.getPropertyName())
                && (evt.getOldValue() instanceof WspUnitModel));
    }

    public boolean checkEUBBSubrackWSPInstallation() {
        // Returns false after putting the balloon on the first unit whose hardware model equals
        // the first incorrectly installed WSP. If no unit matches, or there is no such WSP, an
        // open balloon with this title is closed and the result is true.
        WspUnitModel wspUnitModel = getHwModel().getFirstIncorrectlyInstalledWsp();
        if (wspUnitModel != null) {
            for (UnitOperational unit : getUnits()) {
                if (wspUnitModel.equals(unit.getHwModel())) {
                    showBalloonMessage(new Balloon(unit, this,
                            myRB.getString("IncorrectEUBBSubrackWSPInstallationBalloon_Text"),
                            myRB.getString("IncorrectEUBBSubrackWSPInstallationBalloon_Title"),
                            1, 1),
                            1);
                    return false;
                }
            }
        }
        if (isBalloonMessageShown(myRB.getString("IncorrectEUBBSubrackWSPInstallationBalloon_Title"))) {
            closeBalloonMessage();
        }
        return true;
    }

    private void checkRocUsedWithEUBB() {
        if (getHwModel().hasEubbSubrackUnit()) {
            if (isRocConceptUsed()) {
                for (UnitOperational unit : getUnits()) {
                    // There is no break, so every unit whose model equals the first EUBB subrack
                    // unit gets the balloon.
                    if (getHwModel().getEubbSubrackUnits().get(0).equals(unit.getHwModel())) {
                        showBalloonMessage(new Balloon(unit,
                                null,
                                myRB.getString("ConceptROCNotSupportedWithEUBB_Text"),
                                myRB.getString("ConceptROCNotSupportedWithEUBB_Title"),
                                0,
                                1),
                                2);
                    }
                }
            }
        }
    }

    private boolean isRocConceptUsed() {
        return isConceptInUse("ROC");
    }

    private boolean isArioConceptUsed() {
        return isConceptInUse("ARIO");
    }

    /**
     * @param conceptString
     * @return true if concept of first cell contains the given conceptString
     */
    private boolean isConceptInUse(String conceptString) {
        // Only the first cell is checked, by plain substring match: a concept "ROC_A" contains
        // "ROC" and matches. With no cells the result is false without any lookup.
        return !getHwModel().getCells().isEmpty()
                && getHwModel().getCells().get(0).getConcept().indexOf(conceptString) != -1;
    }

    private void checkArioConcept() {
        if (isArioConceptUsed()) {
            // Units come from the site's operational cabinet, not from this component's own
            // getUnits.
            List allUnits = mySiteOperational.getOperationalCabinet().getUnits();
            for (int i = 0; i < allUnits.size(); i++) {
                UnitOperational unit = (UnitOperational) allUnits.get(i);
                // Only a UnitWOU with a hardware model qualifies, and the break puts a single
                // balloon on the first one found.
                if (!(unit instanceof UnitWOU) || unit.getHwModel() == null) {
                    continue;
                }
                showBalloonMessage(new Balloon(unit,
                        null,
                        myRB.getString("ConceptARIONotSupported_Text"),
                        myRB.getString("ConceptARIONotSupported_Title"),
                        0,
                        1),
                        3);
                break;
            }
        }
    }
}
