/*
 * Wizard page for ALM settings that builds its own settings view and is skipped in simulation mode
 * or when ALM is unsupported. In offline mode it replaces the panel's confirmation with a
 * three-button options dialog, whose answer sets the model's overwrite flag. A successful save
 * notifies the parent wizard so each commissioning page recomputes whether it is required. The
 * title and dialog texts come from a six-entry table filled by the static initializer.
 */
package com.nokia.em.bts.common.commissioning.controller;

import com.nokia.em.bts.common.commissioning.model.ALMModel;
import com.nokia.em.bts.common.commissioning.model.CommissioningBase;
import com.nokia.em.bts.common.commissioning.view.AlmSettingsView;
import com.nokia.em.bts.common.commissioning.view.CommissioningPanel;
import com.nokia.em.bts.common.commissioning.view.eqview.EqViewModel;
import com.nokia.em.bts.common.dialog.DialogFactory;
import com.nokia.em.bts.common.factory.FactoryFlags;
import com.nokia.em.bts.common.util.ConfirmationRequest;

import java.awt.event.ActionListener;

public class ALMController extends CommissioningWizardPage
{
    /**
     * Table indexed 0 to 5: getTitleText uses entry 0, the dialog shows entries 3, 4 and 1 as
     * buttons, and the chosen answer is matched against entries 5 and 2.
     */
    private static final String[] strings;

    public ALMController(String title, CommissioningBase model,
            EqViewModel eqView)
    {
        super(title, model, eqView);
        // The view is attached during construction, before any wizard callbacks run.
        addView(model);
    }

    protected void addView(CommissioningBase model)
    {
        // Protected, so a subclass can supply a different view for the same model.
        setView(new AlmSettingsView(this, model));
    }

    @Override
    public String getTitleText()
    {
        return strings[0];
    }

    @Override
    public boolean isRequired()
    {
        // Simulation mode is checked first, so the model's support flag is not consulted there;
        // when both checks pass, the inherited rule decides.
        if (!FactoryFlags.isSimulationMode() && ((ALMModel) getModel()).isAlmSupported())
            return super.isRequired();
        else
            return false;
    }

    @Override
    public boolean validateAndSave()
    {
        // The view gets the first veto; nothing is validated or saved if it refuses to close.
        if (!((AlmSettingsView) pageView).canClose())
            return false;
        boolean result = super.validateAndSave();
        if (result)
        {
            // Sibling pages are told to recompute their required flags only after a successful
            // save.
            notifyParents();

        }
        return result;
    }

    @Override
    protected boolean validate(CommissioningPanel panel, ConfirmationRequest cr)
    {
        // Offline, a request that needs confirmation goes to askUser, which also records the
        // overwrite choice. Online, the inherited validate confirms through the panel.
        if (getModel().getState().isOfflineMode())
        {
            if (cr.requiresConfirmation())
                return askUser(cr);
            else
                return cr.isAccepted();
        } else
        {
            return super.validate(panel, cr);
        }
    }

    public boolean askUser(ConfirmationRequest request)
    {
        request.getSource().toString();

        // Default option index 0 selects the first button, table entry 3.
        String result = DialogFactory.showOptions(request.getTitle(), request.getMessage(), request.getDetails(),
                new String[]
                { strings[3], strings[4], strings[1] }, 0, (ActionListener) null);

        ALMModel model = (ALMModel) getModel();

        // Entry 5 means overwrite and proceed, and entry 2 means keep and proceed. Anything else,
        // including a null result, clears overwrite and keeps the user on the page.
        if (strings[5].equals(result))
        {
            model.setOverwrite(true);
            return true;
        } else if (strings[2].equals(result))
        {
            model.setOverwrite(false);
            return true;
        } else
        {
            model.setOverwrite(false);
            return false;
        }
    }

    static
    {
        // Decodes the string table
        String[] decoded = new String[6];
        // slot is the table index that receives the next decoded value, and step picks the switch
        // case that runs; the starting value -1 reaches the default case.
        int slot = 0;
        String encoded = "";
        int step = -1;
        // Each pass decodes encoded, then the switch stores the value and advances. Step -1 writes
        // slot 0, steps 0 to 3 write slots 1 to 4, and step 4 writes slot 5, publishes the array
        // to strings and leaves the loop.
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
                        // The key cycles with the character position modulo 5; position 7, for
                        // example, uses the case 2 key.
                        switch (pos % 5)
                        {
                        case 0:
                            key = 55;
                            break;
                        case 1:
                            key = 65;
                            break;
                        case 2:
                            key = 76;
                            break;
                        case 3:
                            key = 91;
                            break;
                        default:
                            key = 46;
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
                    // current is the step captured at the start of this pass, because the switch
                    // reassigns step.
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
                        slot = 4;
                        encoded = "";
                        step = 3;
                        continue decoding;
                    case 3:
                        decoded[slot] = value;
                        slot = 5;
                        encoded = "";
                        step = 4;
                        continue decoding;
                    case 4:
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
}
