/*
 * Shows a dialog with three check boxes, for automatic connection, a balloon hint and opting out,
 * and reports the user's choice to an AutoConnectCallback. The constructor records once whether
 * auto-connect is allowed. show() then builds or reuses the components, clears their state,
 * creates the dialog through Dialogs and calls setVisible before reading which button closed it. A
 * confirming button passes the three check-box states to onSelection, while the cancelling button
 * or closing the window calls onCancel. Texts come from the class's message bundle, keyed by
 * entries of a static table filled at class load.
 */
package com.nokia.em.bts.common.autoconnect;

import com.nokia.em.bts.common.dialog.Dialogs;
import com.nokia.em.bts.common.hwmodel.AbstractSiteModel;
import com.nokia.em.bts.common.hwmodel.BTSHwModelService;
import com.nokia.em.poseidon.PoseidonRuntime;
import com.nokia.em.poseidon.frameworks.i18n.MessageBundle;
import com.nokia.em.poseidon.frameworks.i18n.MessageBundleFactory;
import com.nokia.em.poseidon.services.help.PHelp;
import com.nokia.em.poseidon.services.ui.UserInterface;
import com.nokia.em.sitemgr.services.conninfo.ConnInfoChecker;
import com.nokia.widgets.WidgetPanel;
import com.nokia.widgets.balloon.Balloon;
import com.nokia.widgets.buttons.CheckBox;
import com.nokia.widgets.labels.FormLabel;

import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;

import net.miginfocom.swing.MigLayout;

public class AutoConnectDialog
{
    /**
     * Bundle looked up for this class. Most labels are fetched from it by key, while the help and
     * button strings passed to the dialog are used exactly as stored.
     */
    private final MessageBundle         translator                  = MessageBundleFactory.getInstance().getBundle(getClass());
    private Balloon                     balloon                     = null;
    private WidgetPanel                 panel                       = null;
    private FormLabel                   label;
    /**
     * Package-visible and null until show() first runs, so closeDialog and the help action depend
     * on show() having been called.
     */
    JDialog                             dialog                      = null;
    private CheckBox                    autoConnectButton           = null;
    private CheckBox                    balloonButton               = null;
    private CheckBox                    noAutoConnectButton         = null;
    /**
     * Cached in the constructor from isAutoConnectAllowed, so later changes to offline state or
     * device type are not picked up by show() or the layout.
     */
    private boolean                     autoConnectAllowed;
    public final static String          resourceKey;
    private AutoConnectCallback         callback;

    /**
     * Filled once in the static block with 25 entries, used as bundle keys, component names,
     * layout constraints and help identifiers.
     */
    private static final String[] strings;

    // XOR-decodes an obfuscated string literal
    private static String decode(String encoded)
    {
        // Each character is XORed with one of five keys chosen by its index modulo 5. The result
        // is interned, so equal values share one instance.
        char[] chars = encoded.toCharArray();
        for (int i = 0; i < chars.length; i++)
        {
            int key;
            switch (i % 5)
            {
            case 0:
                key = 41;
                break;
            case 1:
                key = 57;
                break;
            case 2:
                key = 21;
                break;
            case 3:
                key = 90;
                break;
            default:
                key = 57;
            }
            chars[i] = (char) (chars[i] ^ key);
        }
        return new String(chars).intern();
    }

    static {
        resourceKey = decode("");

        String[] result = new String[25];
        result[0] = decode("");
        result[1] = decode("");
        result[2] = decode("");
        result[3] = decode("");
        result[4] = decode("");
        result[5] = decode("");
        result[6] = decode("");
        result[7] = decode("");
        result[8] = decode("");
        result[9] = decode("");
        result[10] = decode("");
        result[11] = decode("");
        result[12] = decode("");
        result[13] = decode("");
        result[14] = decode("");
        result[15] = decode("");
        result[16] = decode("");
        result[17] = decode("");
        result[18] = decode("");
        result[19] = decode("");
        result[20] = decode("");
        result[21] = decode("");
        result[22] = decode("");
        result[23] = decode("");
        result[24] = decode("");
        strings = result;
    }

    // constructor
    public AutoConnectDialog(AutoConnectCallback cb)
    {
        callback = cb;
        // Asks the runtime's hardware-model service here, so constructing the dialog needs that
        // service and a site model to be available.
        autoConnectAllowed = isAutoConnectAllowed();
    }

    /**
     * @return the isDialogVisible
     */
    public boolean isDialogVisible()
    {
        // False before the first show(), because the dialog is created there.
        if (dialog != null && dialog.isVisible())
            return true;
        return false;
    }

    public void closeDialog()
    {
        // Throws NullPointerException if show() has never run, since dialog is still null.
        dialog.dispose();
    }

    /**
     * Notifies the callback that the dialog was cancelled
     */
    final void cancel()
    {
        // Also reached when the window is closed, not only through the cancel button.
        callback.onCancel();
    }

    /**
     * Passes the selected options to the callback
      */
    private void applySelection()
    {
        // The check boxes exist after createComponents, so this guard only skips the callback if
        // it runs before the first show(). The flags are passed in the order auto-connect,
        // balloon, opt-out.
        if (this.autoConnectButton != null && this.balloonButton != null
                && this.noAutoConnectButton != null)
            callback.onSelection(
                    autoConnectButton.isSelected(),
                    balloonButton.isSelected(),
                    noAutoConnectButton.isSelected());
    }


    /**
     * show
     * shows the dialog and passes the user's choice to the callback
     */
    public void show()
    {
        boolean verbose = AutoConnectManager.verbose;
        // Components are created on the first call and reused afterwards; only the enabled state
        // of the auto-connect box is recomputed each time.
        createComponents();
        // Runs after createComponents so that every check box exists and starts unticked, and any
        // balloon from an earlier showing is hidden.
        resetSelection();
        String title = translator.getString(strings[18]);
        String top = translator.getString(strings[16]);
        String bot = "";
        // The lower text depends on the flag cached at construction, and the opt-out box appears
        // on the panel only in the same case.
        if (this.autoConnectAllowed)
        {
            bot = translator.getString(strings[15]);
            if (verbose)
                bot = translator.getString(strings[14]);
        } else
        {
            bot = translator.getString(strings[14]);
        }
        String help = strings[23];
        String helpTitle = strings[22];
        String[] buttons =
        { strings[21], strings[20] };
        Object[] msg =
        { bot, panel };
        // The dialog is parented to the main frame of the UserInterface service, and the listener
        // passed last opens context help for this dialog.
        dialog= Dialogs.createDialog(((UserInterface)PoseidonRuntime.getInstance().getService(UserInterface.class)).getFrame(), title, top, msg,
                buttons, 0, new ActionListener() {
                    public void actionPerformed(ActionEvent e)
                    {
                        showHelp3(dialog);
                    }
                }
                );
        // Closing the window counts as a cancellation.
        dialog.addWindowListener(new WindowAdapter() {
            @Override
            public void windowClosing(WindowEvent e)
            {
                cancel();
            }
        });
        dialog.setVisible(true);
        // check which button was pressed
        JOptionPane optionPane = (JOptionPane) ((JDialog) dialog).getContentPane().getComponent(0);
        // The choice is read right after setVisible, so it reflects the user's click only when
        // setVisible blocks until the dialog closes, as it does for a modal JDialog. The cast
        // above requires the first content-pane component to be a JOptionPane.
        if (optionPane.getValue() instanceof JButton)
        {
            JButton pressedButton = (JButton) optionPane.getValue();
            // Buttons are told apart by component name, not by label text; a name matching
            // strings[19] confirms the selection.
            if (pressedButton != null && pressedButton.getName().equals(strings[19]))
            {
                applySelection();
                if (!verbose)
                    return;
            }
            // A name matching strings[17] cancels. A value that is not a JButton, or a button with
            // another name, leaves the callback untouched.
            if (pressedButton != null && pressedButton.getName().equals(strings[17]))
            {
                cancel();
            }
        }

    }

    final void showHelp3(Window win)
    {
        // Looks up the help service on each call and opens the topic held in strings[24] over the
        // given window.
        PHelp help = (PHelp) PoseidonRuntime.getInstance().getService(PHelp.class);
        help.showHelp(win, strings[24]);

    }


    /**
     * Called when the balloon checkbox is toggled
     * Creates a new balloon if selected and hides it if not
      */
    final void onBalloonToggled()
    {
        if (balloonButton.isSelected())
        {
            // A new balloon anchored to the check box replaces the reference to any earlier one,
            // so only the most recent balloon can be hidden later.
            balloon = new Balloon(
                    balloonButton,
                    SwingUtilities.getWindowAncestor(balloonButton),
                    translator.getString(strings[9]));
            balloon.showBalloon();
            if (!AutoConnectManager.verbose)

                return;
        }
        // Unticking hides the last balloon created; nothing happens if none was ever shown.
        if (!balloonButton.isSelected() && balloon != null)
            balloon.hideBalloon();
    }

    /*
     * createComponents
     * create components for dialog, set the parameters
     */
    protected void createComponents()
    {
        // Each widget is created only while its field is null, so repeated shows keep the same
        // instances and listeners.
        if (label == null)
            label = new FormLabel(translator.getString(strings[2]));

        if (autoConnectButton == null)
        {
            autoConnectButton = new CheckBox();
            autoConnectButton.setText(translator.getString(strings[4]));
            // The mnemonic is the first character of the translated string, so an empty
            // translation would throw ArrayIndexOutOfBoundsException.
            autoConnectButton.setMnemonic(translator.getString(strings[3]).
                    toCharArray()[0]);

        }

        // Queried on every call, so the enabled state follows the current site configuration.
        AbstractSiteModel siteModel =
                ((BTSHwModelService) PoseidonRuntime.getInstance().getService(
                BTSHwModelService.class)).getSiteModel(AbstractSiteModel.class);
        // Auto-connect is offered only when the configuration id is set and differs from
        // strings[8]. Otherwise the box is disabled and unticked, so applySelection reports false
        // for it.
        if (siteModel.getConfigurationId() != null
                && !strings[8].equals(siteModel.getConfigurationId()))
            autoConnectButton.setEnabled(true);

        else
        {
            autoConnectButton.setEnabled(false);
            autoConnectButton.setSelected(false);
            if (AutoConnectManager.verbose)
                autoConnectButton.setEnabled(true);
        }

        // balloon button

        if (balloonButton == null)
        {
            balloonButton = new CheckBox(strings[1]);
            balloonButton.setText(translator.getString(strings[7]));
            balloonButton.setMnemonic(translator.getString(strings[6]).
                    toCharArray()[0]);
            // Added once along with the widget, so toggling the box shows or hides the balloon
            // without duplicated handlers.
            balloonButton.addActionListener(new ActionListener() {
                public void actionPerformed(ActionEvent e)
                {
                    onBalloonToggled();
                }
            });
        }
        if (noAutoConnectButton == null)
        {
            // Created even when it will not be laid out, so applySelection still has a value to
            // report, which is false after resetSelection.
            noAutoConnectButton = new CheckBox();
            noAutoConnectButton.setText(translator.getString(strings[0]));
            noAutoConnectButton
                    .setMnemonic(translator.getString(strings[5]).toCharArray()[0]);
        }

        layoutComponents();
    }

    /*
     * resetSelection
     * reset the states of components in dialog
     */
    private void resetSelection()
    {

        if (balloon != null)
            balloon.hideBalloon();
        if (autoConnectButton != null)
            autoConnectButton.setSelected(false);
        if (balloonButton != null)
            balloonButton.setSelected(false);
        if (noAutoConnectButton != null)
            noAutoConnectButton.setSelected(false);
    }

    private void layoutComponents()
    {
        // The panel is built once and a second call adds nothing, so the set of boxes shown is
        // fixed at the first show().
        if (panel == null)
        {
            panel = new WidgetPanel(new MigLayout(strings[11]));
            panel.add(label, strings[13]);
            panel.add(autoConnectButton, strings[10]);
            panel.add(balloonButton, strings[12]);
            if (this.autoConnectAllowed)
                panel.add(noAutoConnectButton);

        }
    }
    /*
     * this function checks if auto configuration is allowed by device type
     */
    public boolean isAutoConnectAllowed()
    {
        // Offline mode disables auto-connect before the device type is consulted.
        if (ConnInfoChecker.isOffline())
        {
            return false;
        }
        return ((BTSHwModelService) PoseidonRuntime.getInstance().getService(BTSHwModelService.class)).
                getSiteModel(AbstractSiteModel.class).getDeviceType().isAutoConnectSupported();
    }
}
