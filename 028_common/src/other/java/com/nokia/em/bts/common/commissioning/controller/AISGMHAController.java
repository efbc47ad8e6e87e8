/*
 * Drives the wizard page for AISG MHA settings. While it is shown, the page listens to its
 * settings model and stays incomplete until the model's total count drops to zero. On save it
 * resets the ALS state and tells the parent wizard to recompute which pages are required. Whether
 * the page is required depends on an empty site, model support, offline mode, unassigned entries
 * and hardware candidates.
 */
package com.nokia.em.bts.common.commissioning.controller;

import com.nokia.em.bts.common.commissioning.model.AISGMHASettingsModel;
import com.nokia.em.bts.common.commissioning.model.ChannelModel;
import com.nokia.em.bts.common.commissioning.model.CommissioningModel3;
import com.nokia.em.bts.common.commissioning.model.ModelListener;
import com.nokia.em.bts.common.commissioning.view.AisgMhaSettingsView;
import com.nokia.em.bts.common.commissioning.view.eqview.EqViewModel;
import com.nokia.em.bts.common.util.ConfirmationRequest;

public class AISGMHAController extends CommissioningWizardPage implements
        ModelListener
{
    /**
     * Title returned by getTitleText; the static initializer assigns it once at class load.
     */
    private static String title;

    public AISGMHAController(String title, CommissioningModel3 model,
            EqViewModel eqView)
    {
        super(title, model, eqView);
        // A new page starts incomplete; onAccept and onModelChanged later set completion from the
        // model's total count.
        setPageComplete(false);
    }

    @Override
    public boolean onAccept()
    {
        AISGMHASettingsModel aisgmhasettingsmodel = getAisgModel();

        // Registers for model change events; only the count-zero branch of validateAndSave removes
        // the listener again.
        aisgmhasettingsmodel.addListener(this);
        // The page is complete only when the total count is zero; a count of 2, for example,
        // leaves it incomplete.
        setPageComplete(aisgmhasettingsmodel.getTotalCount() == 0);
        return super.onAccept();
    }

    @Override
    public boolean isRequired()
    {
        // An empty site, as judged by isSiteEmpty, makes the page required whatever the model
        // supports.
        if (isSiteEmpty())
            return true;
        AISGMHASettingsModel aisgmhasettingsmodel = getAisgModel();
        if (aisgmhasettingsmodel.isSupported())
        {
            // Offline, only existing entries count: there must be at least one entry and none
            // unassigned. Online, && binds tighter than ||, so any hardware candidate the selector
            // finds makes the page required on its own; otherwise the same entry rule applies.
            if (aisgmhasettingsmodel.getState().isOfflineMode())
                return aisgmhasettingsmodel.getEntries().size() > 0
                        && !aisgmhasettingsmodel.hasUnassignedEntry();
            else
                return aisgmhasettingsmodel.getHwSelector()
                        .findCandidates(aisgmhasettingsmodel).size() > 0
                        || aisgmhasettingsmodel.getEntries().size() > 0
                        && !aisgmhasettingsmodel.hasUnassignedEntry();
        } else
        {
            return false;
        }
    }

    public AISGMHASettingsModel getAisgModel()
    {
        // Casts the shared model, so the page must be built with an AISGMHASettingsModel or this
        // throws ClassCastException.
        return (AISGMHASettingsModel) super.getModel();
    }

    @Override
    public boolean validateAndSave()
    {
        AISGMHASettingsModel aisgmhasettingsmodel = getAisgModel();
        AisgMhaSettingsView aisgmhasettingsview = (AisgMhaSettingsView) getView();
        // The view can veto leaving the page before the count is checked.
        if (!aisgmhasettingsview.isSelectionAllowed())
            return false;
        int i = aisgmhasettingsmodel.getTotalCount();
        // A count of 1 keeps the user on the page and moves focus into the view. Counts above 1
        // also stay, but without moving focus; only 0 proceeds.
        if (i == 1)
        {
            aisgmhasettingsview.requestInitialFocus();
            return false;
        }
        if (i == 0)
        {
            // The state is reset and the listener detached before observers and sibling pages are
            // notified, so later model events no longer change this page's completion. Only then
            // does the inherited save apply the changes.
            aisgmhasettingsmodel.resetAlsState();
            getAisgModel().removeListener(this);
            getAisgModel().notifyObservers();
            notifyParents();
            return super.validateAndSave();
        } else
        {
            return false;
        }
    }

    @Override
    public void onValidationResult(ConfirmationRequest confirmationrequest)
    {
    }

    @Override
    public void onRefresh()
    {
    }

    @Override
    public void onModelChanged(Object obj)
    {
        // Only ChannelModel events affect this page; other notifications are ignored.
        if (obj instanceof ChannelModel)
        {
            AISGMHASettingsModel aisgmhasettingsmodel = getAisgModel();
            // Display flags are refreshed first, then the total count decides completion.
            aisgmhasettingsmodel.refreshDisplayFlags();
            if (aisgmhasettingsmodel.getTotalCount() == 0)
            {
                setPageComplete(true);
                // The early return keeps the page complete only while the shared abortLoop flag is
                // false. With the flag set, control falls through and the page is marked
                // incomplete again.
                if (!CommissioningWizardPage.abortLoop)
                    return;
            }
            setPageComplete(false);
        }
    }

    @Override
    protected String getTitleText()
    {
        return title;
    }

    @Override
    public CommissioningModel3 getModel()
    {
        // Overrides the inherited getter so callers get the same instance that getAisgModel casts.
        return getAisgModel();
    }

    static
    {
        // Decodes the title string
        char[] chars = "".toCharArray();
        // Each character is XORed in place with one of five keys chosen by its position modulo 5,
        // and the interned result becomes title.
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
                    switch (pos % 5)
                    {
                    case 0:
                        key = 127;
                        break;
                    case 1:
                        key = 55;
                        break;
                    case 2:
                        key = 95;
                        break;
                    case 3:
                        key = 53;
                        break;
                    default:
                        key = 116;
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
                title = value;
                break;
            }
            phase = 0;
        }
    }
}
