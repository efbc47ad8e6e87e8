/*
 * Base class for commissioning wizard pages that share one CommissioningModel3 and an optional
 * equipment view. Saving runs the panel settings through information, error and confirmation
 * checks, then applies and broadcasts the model changes. notifyParents asks the parent wizard to
 * refresh each commissioning page's required state. initView alerts the site manager listener,
 * builds and registers the panel once, and repopulates it on every call. A public static abortLoop
 * flag, shared by all pages, shortens the refresh loop and is also read by subclasses.
 */
package com.nokia.em.bts.common.commissioning.controller;

import com.nokia.em.bts.common.commissioning.core.BTSSMCommissioningHandler;
import com.nokia.em.bts.common.commissioning.model.CommissioningModel3;
import com.nokia.em.bts.common.commissioning.view.CommissioningPanel;
import com.nokia.em.bts.common.commissioning.view.eqview.EqViewModel;
import com.nokia.em.bts.common.hwmodel.BTSHwModelService;
import com.nokia.em.bts.common.hwmodel.CabinetModel;
import com.nokia.em.bts.common.hwmodel.SiteModel;
import com.nokia.em.bts.common.util.ConfirmationRequest;
import com.nokia.em.poseidon.PoseidonRuntime;
import com.nokia.em.poseidon.frameworks.wizard.WizardController;
import com.nokia.em.poseidon.gui.wizard.WizardPage;
import com.nokia.em.sitemgr.gui.commission.SiteMgrCommissionListener;

import java.beans.PropertyChangeEvent;
import java.util.Iterator;
import java.util.List;

import org.apache.log4j.Logger;

public abstract class CommissioningWizardPage extends WizardPage
{
    /**
     * Model shared with the panel; save and finish apply and broadcast changes through it.
     */
    private CommissioningModel3 model;

    /**
     * Optional: it is null when the two-argument constructor is used, so every use is
     * null-checked.
     */
    private EqViewModel eqView;

    /**
     * Resolved lazily from the runtime service on the first initView, unless injected through
     * setSiteMgrController.
     */
    private SiteMgrCommissionListener siteMgrController;

    /**
     * True once the panel has been built by initView or markDone; it guards the one-time setup.
     */
    private boolean viewInitialized;

    /**
     * Static and mutable, so one value applies to every page; when true, notifyParents handles
     * only the first page in the wizard.
     */
    public static boolean abortLoop = false;

    /**
     * Four entries filled below: 0 is passed to updatePage, 1 selects the editable site model, 2
     * is the log message for a failed finish, and 3 names the property change sent in initView.
     */
    private static final String[] strings;
    static
    {
        // Decodes the string table
        String[] decoded = new String[4];
        int slot = 0;
        String encoded = "";
        // Step -1 writes slot 0, steps 0 and 1 write slots 1 and 2, and step 2 writes slot 3 and
        // publishes the table.
        int step = -1;
        decoding: while (true)
        {
            int current = step;
            char[] chars = encoded.toCharArray();
            int length = chars.length;
            int pos = 0;
            int phase;
            if (length <= 1)
            {
                phase = 0;
            } else
            {
                phase = 1;
            }
            while (true)
            {
                if (phase == 0)
                {
                    int at = pos;
                    while (true)
                    {
                        char ch = chars[at];
                        int key;
                        // The key cycles with the character position modulo 5, so positions 0 and
                        // 5 share a key.
                        switch (pos % 5)
                        {
                        case 0:
                            key = 68;
                            break;
                        case 1:
                            key = 72;
                            break;
                        case 2:
                            key = 32;
                            break;
                        case 3:
                            key = 11;
                            break;
                        default:
                            key = 60;
                            break;
                        }
                        chars[at] = (char) (ch ^ key);
                        pos++;
                        if (length != 0)
                        {
                            break;
                        }
                        at = length;
                    }
                    phase = 1;
                    continue;
                }
                if (length <= pos)
                {
                    String value = new String(chars).intern();
                    switch (current)
                    {
                    case 0:
                        decoded[slot] = value;
                        slot = 2;
                        encoded = "";
                        step = 1;
                        continue decoding;
                    case 1:
                        decoded[slot] = value;
                        slot = 3;
                        encoded = "";
                        step = 2;
                        continue decoding;
                    case 2:
                        decoded[slot] = value;
                        strings = decoded;
                        break decoding;
                    default:
                        decoded[slot] = value;
                        slot = 1;
                        encoded = "";
                        step = 0;
                        continue decoding;
                    }
                }
                phase = 0;
            }
        }
    }

    public CommissioningWizardPage(String title, CommissioningModel3 model)
    {
        this(title, model, null);
    }

    public CommissioningWizardPage(String title, CommissioningModel3 model, EqViewModel eqView)
    {
        super(title);
        this.model = model;
        this.eqView = eqView;
        viewInitialized = false;
    }

    public String getViewTitle()
    {
        return ((CommissioningPanel) getView()).getCaption();
    }

    @Override
    public boolean onFinish()
    {
        ((CommissioningPanel) getView()).hideAllBalloons();
        // Failures while applying are logged at debug level and swallowed, so the model is still
        // marked finished and finish always returns true.
        try
        {
            model.applyChanges();
            model.notifyObservers();
        } catch (Exception e)
        {
            Logger.getLogger(getClass()).debug(strings[2], e);
        }
        model.getState().setFinished(true);
        return true;
    }

    @Override
    public boolean onCancel()
    {
        ((CommissioningPanel) getView()).hideAllBalloons();
        return super.onCancel();
    }

    public boolean isReadOnly()
    {
        return false;
    }

    public EqViewModel getEqView()
    {
        return eqView;
    }

    public boolean validateAndSave()
    {
        CommissioningPanel panel = (CommissioningPanel) getView();
        ConfirmationRequest cr = panel.getSettings();
        // Information and error results show a dialog and keep the user on the page without
        // validating; information is checked first.
        if (cr.isInformation())
        {
            panel.showInfoDialog(cr);
            return false;
        } else
        if (cr.isError())
        {
            panel.showDialog(cr);
            return false;
        }
        // Subclasses override validate to change how confirmation is obtained.
        boolean result = validate(panel, cr);
        if (result)
        {
            // On success, the equipment view is reset, balloons are hidden and the panel is
            // reactivated before changes are applied. notifyObservers follows applyChanges so
            // observers see the applied state.
            if (getEqView() != null)
                getEqView().reset();
            panel.hideAllBalloons();
            panel.onActivated();
            model.applyChanges();
            model.notifyObservers();
        }
        return result;
    }

    protected boolean validate(CommissioningPanel panel, ConfirmationRequest cr)
    {
        // A request that needs confirmation is decided by the user through the panel; otherwise
        // its own accepted flag decides.
        if (cr.requiresConfirmation())
            return panel.confirm(cr);
        else
            return cr.isAccepted();
    }

    public boolean onBack()
    {
        ((CommissioningPanel) getView()).hideAllBalloons();
        // Going back never fails; it only clears balloons and resets the equipment view if there
        // is one.
        EqViewModel eqViewByForce = getEqView();
        if (eqViewByForce != null)
            eqViewByForce.reset();
        return true;
    }

    public void initView()
    {
        CommissioningPanel panel = (CommissioningPanel) getView();

        // The controller is resolved only once, and an injected controller is kept.
        if (siteMgrController == null)
        {
            siteMgrController = ((BTSSMCommissioningHandler) PoseidonRuntime
                    .getInstance().getService(BTSSMCommissioningHandler.class))
                    .getSiteMgrCommissionController();

        }
        // Sent on every initView with this page as source; the old and new values are fresh
        // objects that carry no data.
        siteMgrController
                .propertyChange(new PropertyChangeEvent(this, strings[3], new Object(), new Object()));

        // refreshContent, build and register run only on the first call, while populate runs on
        // every call.
        if (!viewInitialized)
        {
            panel.refreshContent();
            panel.build();
            panel.register();
            viewInitialized = true;
        }
        panel.populate();

        if (eqView != null)
        {
            eqView.refresh();
        }
    }

    public void setSiteMgrController(SiteMgrCommissionListener siteMgrController)
    {
        this.siteMgrController = siteMgrController;
    }

    public CommissioningModel3 getModel()
    {
        return model;
    }

    protected void notifyParents()
    {
        // abortLoop is read once. When it is true, the do-while stops after its first pass, so at
        // most one page is updated; of five pages, only the first is considered.
        boolean flag = abortLoop;
        WizardController wizardcontroller = (WizardController) getParentController();

        // Without a parent controller there is nothing to refresh.
        if (wizardcontroller != null)
        {
            // Each CommissioningWizardPage in the wizard, this one included, is updated with its
            // own isRequired result; other page types are skipped.
            Iterator iterator = wizardcontroller.getPages().iterator();
            do
            {
                if (!iterator.hasNext())
                    break;
                Object obj = iterator.next();
                if ((obj instanceof CommissioningWizardPage))
                {
                    CommissioningWizardPage commissioningwizardpage = (CommissioningWizardPage) obj;
                    wizardcontroller.updatePage(commissioningwizardpage,
                            strings[0],
                            commissioningwizardpage.isRequired());
                }
            } while (!flag);
        }
    }

    public void onShow()
    {
    }

    public void onHide()
    {
    }

    /**
     * Final, so subclasses change the title only through getTitleText.
     */
    public final String getTitle()
    {
        return getTitleText();
    }

    /**
     * Builds the panel and marks it initialized without refreshing, registering or populating, so
     * a later initView skips the one-time setup and only populates.
     */
    public boolean markDone()
    {
        ((CommissioningPanel) getView()).build();
        viewInitialized = true;
        return true;
    }

    protected String getTitleText()
    {
        return "";
    }

    /**
     * Reports whether the panel has been built.
     */
    protected boolean isDone()
    {
        return viewInitialized;
    }

    /**
     * The site counts as empty unless the editable site model, its cabinet and its module list all
     * exist and the list has at least one module; a missing link at any level returns true.
     */
    protected boolean isSiteEmpty()
    {
        BTSHwModelService service = (BTSHwModelService) PoseidonRuntime.getInstance()
                .getService(BTSHwModelService.class);

        SiteModel hwModel = service.getEditableSiteModel(SiteModel.class,
                strings[1]);

        if (hwModel != null)
        {
            CabinetModel cabinetModel = hwModel.getCabinetModel();

            if (cabinetModel != null)
            {

                List modelList = cabinetModel.getModules();

                if (modelList != null)
                {
                    return modelList.isEmpty();
                }
            }
        }
        return true;
    }

}
