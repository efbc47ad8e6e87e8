/*
 * Abstract controller for the commissioning wizard's start page. On activation it refreshes the
 * view's table and registers for change events from the CM model group, and it unregisters when
 * the page exits. While it is registered, a CM refresh event makes the view update its UI state.
 * The hardware, CM and licence model groups are resolved once, from the parent's model root, at
 * construction. Subclasses supply the scan action, and the helpers here add or remove per-SDN page
 * groups and read or write the data store only when that store is ready.
 */
package com.nokia.em.elm.gui.commissioning;

import com.nokia.em.elm.gui.commissioning.treeview.SettingsModel;
import com.nokia.em.elm.model.cm.AbstractCMModelGroup;
import com.nokia.em.elm.model.cm.CMModelRefreshedEvent;
import com.nokia.em.elm.model.datastore.ElmDataStoreModelGroup;
import com.nokia.em.elm.model.hw.ElmHwModelGroupImpl;
import com.nokia.em.elm.model.hw.Radio;
import com.nokia.em.elm.model.licence.LMModelGroup;
import com.nokia.em.poseidon.frameworks.i18n.I18n;
import com.nokia.em.poseidon.gui.wizard.PWizardPageController;
import com.nokia.em.poseidon.trs.model.ModelChangeEvent;
import com.nokia.em.poseidon.trs.model.ModelChangeListener;
import com.nokia.em.poseidon.trs.model.ModelOperationImpl;
import com.nokia.em.poseidon.trs.model.hw.HwModelGroup;

import java.util.ArrayList;
import java.util.List;

import org.apache.log4j.Logger;

public abstract class CommissioningStartPageControl extends CommissioningPageController implements ModelChangeListener {

    public final static int XC_MAXSLOT = 6;
    public final static String[] XC_HOPUNITS = {"FHXC-1/X4LI", "FHXC-1/X4IF", "FHXC-1/X8IF", "FHXC-1/XCCU"};
    public static final String UNKNOWN = "-";
    @Override
    public void modelChanged(ModelChangeEvent event) {
        if (event instanceof CMModelRefreshedEvent){
            Logger.getLogger(getClass()).trace("CM Model changed");
            commissioningStartView.updateUIState();
        }
    }

    protected final ElmHwModelGroupImpl hwGroup;
    protected final AbstractCMModelGroup cmGroup;
    protected final LMModelGroup lmGroup;

    protected ComissioningStartPageView commissioningStartView;

    protected ItemHandler itemHandler;

    /**
     * The hardware group is looked up by class and the CM and licence groups by the keys "cm" and
     * "lm". Each cast throws a ClassCastException if the root returns another type.
     */
    public CommissioningStartPageControl(CommissioningMainControl parent) {
        super(parent, I18n.getI18n().getBaseBundle().getString("CommissioningWizardGui.StartPage_TitleText"), "CMZ.StartPage");

        hwGroup = (ElmHwModelGroupImpl)parent.getModelRoot().getModelGroup(HwModelGroup.class);
        cmGroup = (AbstractCMModelGroup)parent.getModelRoot().getModelGroup("cm");
        lmGroup = (LMModelGroup)parent.getModelRoot().getModelGroup("lm");
    }

    /**
     * The table is refreshed through getView(), not through commissioningStartView. The listener
     * is added on each activation and removed again in pageExiting, so repeated activations do not
     * stack registrations. Always returns true.
     */
    @Override
    protected boolean onActivate() {
        ((ComissioningStartPageView)getView()).updateTable();
        cmGroup.addChangeListener(this);
        return true;
    }

    @Override
    protected void pageExiting() {
        super.pageExiting();
        cmGroup.removeChangeListener(this);
    }

    /**
     * Passes true to getSelectedUnits and keeps only SDNs whose hardware unit is a Radio. An SDN
     * with no unit yields null, which fails the instanceof test, so it is dropped.
     */
    protected List<String> getSelectedRadioUnitSdns() {
        List<String> list = new ArrayList<String>();
        for (String sdn : commissioningStartView.getSelectedUnits(true)) {
            if (hwGroup.getUnitBySDN(sdn) instanceof Radio) {
                list.add(sdn);
            }
        }
        return list;
    }

    /**
     * The group id comes from the same builder helper used when groups are created, so removal
     * matches them by SDN. Each page controller of the removed group is destroyed. A null result
     * means no such group, and nothing happens.
     */
    public void removeGroup(String sdn) {
        WizardGroupEx pageGroup = getMainControl().removePageGroup(CommissioningPageBuilder.createCommissioningGroupId(sdn));
        if (pageGroup != null) {
            for (PWizardPageController controller : (List<PWizardPageController>) (List) pageGroup.getPages()) {
                controller.destroy();
            }
        }
    }

    /**
     * Keeps the text after the last slash, so "a/b/c" gives "Commissioning c". With no slash,
     * lastIndexOf returns -1 and the whole SDN is used.
     */
    protected static String createCommissioningGroupName(String sdn) {
        return "Commissioning " + sdn.substring(sdn.lastIndexOf('/') + 1);
    }

    /**
     * Returns null when no item handler is set.
     */
    public List<ModelOperationImpl> getModifyOperations() {
        if (itemHandler != null){
            return itemHandler.getModifyOperations();
        }
        return null;
    }
    /**
     * The base start page has no settings for the report.
     */
    public SettingsModel getSettingsForReport() {
        return null;
    }
    @Override
    public String getHelpID() {
        return "Help.CommWizard.StartPage";
    }
    public abstract void scanButtonPressed(List<String> list);
    public void addGroup(String sdn, String name){
        CommissioningPageBuilder.buildAndAddGroup(getMainControl(), sdn, name);
    }

    /**
     * Returns "N/A" when the "ds" group is missing, unavailable or incomplete; otherwise it
     * returns whatever the store holds for the key.
     */
    public String getDataStoreValue(String key) {
        ElmDataStoreModelGroup dataStore = (ElmDataStoreModelGroup)getMainControl().getModelRoot().getModelGroup("ds");
        String value = "N/A";
        if ((dataStore != null) && dataStore.isAvailable() && dataStore.isComplete()) {
            value = dataStore.getValue(key);
        }
        return value;
    }

    /**
     * A null key or value is ignored, and the write is skipped silently when the store is not
     * ready.
     */
    public void writeDataStoreValue(String key, String value) {
        if ((key == null) || (value == null)) {
            return;
        }
        ElmDataStoreModelGroup dataStore = (ElmDataStoreModelGroup)getMainControl().getModelRoot().getModelGroup("ds");
        if ((dataStore != null) && dataStore.isAvailable() && dataStore.isComplete()) {
            dataStore.setValue(key, value, null);
        }
     }
    /**
     * The base version returns a fresh empty list, so finishing the wizard stores no status unless
     * a subclass overrides this.
     */
    public List<CommissioningTarget> getSelectedCommissioningTargets(){
        return new ArrayList<CommissioningTarget>();
    }
}
