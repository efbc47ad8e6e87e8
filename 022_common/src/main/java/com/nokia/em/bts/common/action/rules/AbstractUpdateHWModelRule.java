package com.nokia.em.bts.common.action.rules;

import com.nokia.em.bts.common.core.ManagerBundle;
import com.nokia.em.bts.common.hwmodel.AbstractCabinetModel;
import com.nokia.em.bts.common.hwmodel.BBModel;
import com.nokia.em.bts.common.hwmodel.BTSHwModelService;
import com.nokia.em.bts.common.hwmodel.ObjectModel;
import com.nokia.em.bts.common.util.validation.ValidationResults;

import java.util.List;

/**
 * This abstract class observes the building blocks of the BTS and checks whether they are valid. It can be used
 * as a rule for the UI controls of actions.
 */
public abstract class AbstractUpdateHWModelRule extends AbstractHWModelRule<AbstractCabinetModel> {

    /** {@inheritDoc} */
    @Override
    public void hwStateChanged(ValidationResults result) {
        // Every hardware change runs the whole visibility check again instead of an incremental
        // update.
        this.doHwModelCreated();
    }

    /** {@inheritDoc} */
    @Override
    public void unitAdded(ObjectModel unit) {
        this.doHwModelCreated();
    }

    /** {@inheritDoc} */
    @Override
    public void unitRemoved(ObjectModel unit) {
        this.doHwModelCreated();
    }

    /** {@inheritDoc} */
    @Override
    public void unitLost(ObjectModel unit) {
        this.doHwModelCreated();
    }

    /** {@inheritDoc} */
    @Override
    protected void doHwModelCreated() {

        // Without a site configuration visibility and enablement are left unchanged.
        if (!isSiteConfAvailable()) {
            return;
        }

        BTSHwModelService hwService = this.getHWModelService();
        AbstractCabinetModel cabinetModel = hwService.getCabinetModel(AbstractCabinetModel.class);

        if (cabinetModel != null) {
            List<BBModel> bbModels = cabinetModel.getBBModels();

            // A null list hides the action; an empty list also ends up hidden through the final
            // setVisible(false).
            if (bbModels == null) {
                setVisible(false);
                return;
            } else {
                for (BBModel bbModel : cabinetModel.getBBModels()) {

                    // A listener is added on every re-run, so the same BB model can get duplicate
                    // registrations; the loop stops at the first valid master, leaving later
                    // models unregistered.
                    bbModel.addPropertyChangeListener(this);

                    if (bbModel.isMaster() && isValidConfiguration(bbModel)) {
                        setVisible(true);
                        // Enablement is only ever set true here; the hide paths never disable the
                        // action.
                        setEnabled(true);
                        return;
                    }
                }
            }
        }
        setVisible(false);
    }

    /**
     * Checks if is site configuration available.
     *
     * @return true, if is site configuration available
     */
    private boolean isSiteConfAvailable() {
        return ManagerBundle.getConfigurationManager().getSite() != null;
    }

   /**
    * Checks whether the given BB model has a valid configuration.
    *
    * @param bbModel the BB model
    * @return true, if valid condition
    */
    public abstract boolean isValidConfiguration(BBModel bbModel);
}
