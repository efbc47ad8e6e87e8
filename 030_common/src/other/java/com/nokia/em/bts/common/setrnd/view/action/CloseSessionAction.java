/*
 * Handles closing the SetRnd session. perform reads the model's modified flag and then takes one
 * of three routes: it refreshes the window and stops, it asks the user through a two-choice option
 * dialog about the view's changes, or, when the model is modified and the view's confirm call
 * succeeds, it publishes a disabled SiteState to the BlockService for the current factory session.
 * The dialog texts and the suffix of the localization key come from a static string table filled
 * once in the static initializer.
 */
package com.nokia.em.bts.common.setrnd.view.action;

import com.nokia.em.bts.common.component.StringUtils;
import com.nokia.em.bts.common.core.AppContext;
import com.nokia.em.bts.common.dialog.Dialogs;
import com.nokia.em.bts.common.factory.FactoryMode;
import com.nokia.em.bts.common.hwmodel.scfupdate.ScfUpdateState;
import com.nokia.em.bts.common.setrnd.controller.SetRndController;
import com.nokia.em.bts.common.setrnd.utils.LocalizerRegistry;
import com.nokia.em.poseidon.PoseidonRuntime;
import com.nokia.em.poseidon.frameworks.i18n.MessageBundle;
import com.nokia.em.poseidon.services.state.BlockService;
import com.nokia.em.poseidon.services.state.StateChangeEvent;
import com.nokia.em.sitemgr.services.state.SiteState;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Closes current session. Rises save changes dialog if needed
 */
public class CloseSessionAction extends BaseAction implements ActionListener {

    private final String snapshotKey = strings[4];
    private final String cancelKey = strings[0];
    private final String noKey = strings[1];
    private final String titleKey = strings[3];
    private final String okKey = strings[2];
    /**
     * The localizer is looked up by the runtime class, so a subclass gets its own bundle.
     */
    private MessageBundle localizer = LocalizerRegistry.getLocalizer(getClass());
    private static final String[] strings;

    static {
        // Each entry of the table passes through decode, and indices 0 to 9 are read by the fields
        // and the dialog code below.
        String[] encoded = {"", "", "", "", "", "", "", "", "", ""};
        strings = new String[encoded.length];
        for (int index = 0; index < encoded.length; index++) {
            strings[index] = decode(encoded[index]);
        }
    }

    /**
     * XOR-decodes an obfuscated string literal.
     */
    private static String decode(String s) {
        char[] chars = s.toCharArray();
        for (int index = 0; index < chars.length; index++) {
            int key;
            // The key cycles with the character's position modulo 5, so characters 0 and 5 share a
            // key, as do 1 and 6, and so on.
            switch (index % 5) {
                case 0:
                    key = 28;
                    break;
                case 1:
                    key = 7;
                    break;
                case 2:
                    key = 1;
                    break;
                case 3:
                    key = 25;
                    break;
                default:
                    key = 93;
                    break;
            }
            chars[index] = (char) (chars[index] ^ key);
        }
        // Interning returns the canonical String instance for equal contents.
        return new String(chars).intern();
    }

    public CloseSessionAction(SetRndController controller) {
        super(controller);
        if (BaseAction.toggle) {
            ScfUpdateState.counter++;
        }
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        perform();
    }

    @Override
    public void perform() {
        boolean flag = BaseAction.toggle;
        // The modified flag is read once, before any dialog, and both later checks use this value.
        boolean hasChanges = controller.getModel().isModified();
        AppContext app = AppContext.getInstance();

        // While a snapshot is being opened, the window is only refreshed, and in the usual case
        // the close stops here.
        if (app.isSnapshotOpening()) {
            controller.getWindow().refresh();
            if (!flag) {
                return;
            }
        }

        // Example: if the model is unmodified and the view reports no changes, needsConfirmation
        // returns true without a dialog, and the window is refreshed. If the view has changes and
        // the user picks the second choice, nothing at all happens, because the next check also
        // needs hasChanges.
        if (!hasChanges && needsConfirmation()) {
            controller.getWindow().refresh();
            if (!flag) {
                return;
            }
        }

        if (hasChanges && controller.getView().confirm(getLocalizedName())) {
            publishStateChange();
        }
    }

    private void publishStateChange() {
        // The service is fetched from the runtime on each call, and the event carries this action
        // as its source together with the current session.
        BlockService bs = (BlockService) PoseidonRuntime.getInstance().getService(BlockService.class);
        SiteState sgss = new SiteState();
        sgss.setEnabled(false);
        bs.notifyStateChanged(new StateChangeEvent(this, sgss, FactoryMode.getInstance().getCurrentSession()));
    }

    private boolean needsConfirmation() {
        boolean save;
        if (controller.getView().hasChanges()) {
            save = askConfirmation();

        } else {
            save = true;
        }
        return save;
    }

    private boolean askConfirmation() {
        controller.getView().prepareDialog();
        String title = StringUtils.formatI18nSingle(strings[9], "");
        String question = StringUtils.formatI18nSingle(strings[6], controller.getView().getTitle());

        String[] choices = new String[]{strings[8], strings[7]};
        // Index 1 refers to choices[1], the second text, as the preselected option.
        int defaultChoice = 1;

        String option = Dialogs.showOptionDialog(controller.getView(), "", title, question, choices, defaultChoice, null);
        // Only the first choice counts as yes. A closed dialog or the second choice gives false,
        // because choices[0] is never null.
        return choices[0].equals(option);
    }

    private String getLocalizedName() {
        // The key is the model's runtime simple class name plus a fixed suffix, so each model
        // class maps to its own bundle entry.
        return localizer.getMessage(controller.getModel().getClass().getSimpleName() + strings[5]);
    }
}
