/*
 * Handles a request to close the session window. While a snapshot is opening, the window closes at
 * once. With an inactive session, it closes after an optional unsaved-changes prompt. With an
 * active session, the user is asked to confirm, and then a state change marks the site inactive
 * without closing the window here. Dialog texts come from TEXTS, and the active-session message
 * key is built from the session's class name.
 */
package com.nokia.em.bts.common.setrnd.view.action;

import com.nokia.em.bts.common.component.ComponentText;
import com.nokia.em.bts.common.core.CoreContext;
import com.nokia.em.bts.common.dialog.DialogUtil;
import com.nokia.em.bts.common.factory.FeatureFlags;
import com.nokia.em.bts.common.hwmodel.scfupdate.ScfUpdateState;
import com.nokia.em.bts.common.setrnd.controller.SetrndController;
import com.nokia.em.bts.common.setrnd.utils.I18nUtil;
import com.nokia.em.poseidon.PoseidonRuntime;
import com.nokia.em.poseidon.frameworks.i18n.Translator;
import com.nokia.em.poseidon.services.state.StateService;
import com.nokia.em.poseidon.services.state.StateChangeEvent;
import com.nokia.em.sitemgr.services.state.SiteState;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

public class SessionCloseAction extends ControllerAction implements ActionListener
{

    private final String titleKey = TEXTS[5];
    private final String cancelKey = TEXTS[2];
    private final String yesKey = TEXTS[4];
    private final String noKey = TEXTS[1];
    private final String confirmKey = TEXTS[3];

    /**
     * This translator is used only to turn the session-specific close key into the confirmation
     * message.
     */
    private Translator messages = I18nUtil.getTranslator(getClass());

    private static final String[] TEXTS;

    static
    {
        String[] texts = new String[10];
        texts[0] = decode("");
        texts[1] = decode("");
        texts[2] = decode("");
        texts[3] = decode("");
        texts[4] = decode("");
        texts[5] = decode("");
        texts[6] = decode("");
        texts[7] = decode("");
        texts[8] = decode("");
        texts[9] = decode("");
        TEXTS = texts;
    }

    // The texts are stored XOR-masked with a repeating five-value key.
    private static String decode(String text)
    {
        char[] chars = text.toCharArray();
        int index = 0;
        do
        {
            int key;
            switch (index % 5)
            {
            case 0:
                key = 62;
                break;
            case 1:
                key = 120;
                break;
            case 2:
                key = 79;
                break;
            case 3:
                key = 63;
                break;
            default:
                key = 125;
                break;
            }
            chars[index] = (char)(chars[index] ^ key);
            index++;
        }
        while (index < chars.length);
        return new String(chars).intern();
    }

    public SessionCloseAction(SetrndController controller)
    {
        super(controller);
        // While shortCircuit is set, each construction increments the shared
        // ScfUpdateState.counter, which ValidateAction reads to decide whether to flip the flag.
        if (ControllerAction.shortCircuit)
        {
            ScfUpdateState.counter++;
        }
    }

    @Override
    public void actionPerformed(ActionEvent e)
    {
        perform();
    }

    @Override
    public void perform()
    {
        boolean skip = ControllerAction.shortCircuit;
        // Session activity is read once before any dialog opens, so every later branch uses the
        // state from the start of the action.
        boolean sessionNotActive = !controller.getSession().isActive();
        if (CoreContext.getInstance().isSnapshotOpening())
        {
            controller.getWindowController().close();
            // Normally closing here ends the action. With shortCircuit set, the later checks run
            // as well.
            if (!skip)
            {
                return;
            }
        }

        // An inactive session with no changes closes without asking. If the view is modified, it
        // closes only when the user picks the first option.
        if (sessionNotActive && shouldConfirmClose())
        {
            controller.getWindowController().close();
            if (!skip)
            {
                return;
            }
        }

        // Only an active session reaches this confirmation. Declining leaves both the session and
        // the window as they are.
        if (!sessionNotActive && controller.getView().confirm(buildCloseMessage()))
        {
            notifySessionClosing();
        }
    }

    private void notifySessionClosing()
    {
        // Publishes a SiteState with active set to false for the current session through the
        // runtime's StateService. The window itself is not closed in this method.
        StateService stateService = (StateService)PoseidonRuntime.getInstance().getService(StateService.class);
        SiteState state = new SiteState();
        state.setActive(false);
        stateService.notifyStateChanged(new StateChangeEvent(this, state, FeatureFlags.getInstance().getCurrentSession()));
    }

    private boolean shouldConfirmClose()
    {
        // Defaults to true, so an unmodified view closes without a dialog.
        boolean result = true;
        if (controller.getView().isModified())
        {
            result = askCloseConfirmation();
        }
        return result;
    }

    private boolean askCloseConfirmation()
    {
        String text = ComponentText.formatMessage(TEXTS[8], "");
        String title = ComponentText.formatMessage(TEXTS[6], controller.getView().getTitle());
        String[] options = {TEXTS[9], TEXTS[7]};
        // The second option is passed as the default. Only a result equal to the first option's
        // text returns true, and any other result, including null, returns false.
        String result = DialogUtil.showOptionDialog(controller.getView(), "", text, title, options, 1, null);
        return options[0].equals(result);
    }

    private String buildCloseMessage()
    {
        // The key is the session's simple class name with TEXTS[0] appended, so each session class
        // needs its own translation entry. A session class named RemoteSession looks up
        // "RemoteSession" followed by that suffix.
        String key = controller.getSession().getClass().getSimpleName() + TEXTS[0];
        return messages.translate(key);
    }
}
