/*
 * Builds, shows, sizes and disposes the progress dialog for snapshot operations. showDialog must
 * run first: it creates the ProgressDialog from a model whose title and message come from
 * translated keys, disables closing, and installs a CancelConfirmListener. resizeAndShow then
 * queues ShowDialogRunnable on the Swing thread, and markReady later re-enables closing. The
 * static dialogPlacer and dataFlag are shared with the listener, the runnable and the other
 * classes in this package.
 */
package com.nokia.em.poseidon.snapshot.view.handler;

import com.nokia.em.poseidon.PoseidonRuntime;
import com.nokia.em.poseidon.frameworks.i18n.ResourceNode;
import com.nokia.em.poseidon.frameworks.i18n.TranslatorFactory;
import com.nokia.em.poseidon.frameworks.mvc.BaseController;
import com.nokia.em.poseidon.gui.common.DialogHelper;
import com.nokia.em.poseidon.services.ui.UserInterface;
import com.nokia.em.poseidon.snapshot.controller.additionalinfo.AdditionalInfo;
import com.nokia.em.poseidon.snapshot.controller.additionalinfo.AdditionalInfoProvider;
import com.nokia.widgets.progress.ProgressDialog;
import com.nokia.widgets.progress.ProgressDialogFactory;
import com.nokia.widgets.progress.models.ProgressDialogModel;
import com.nokia.widgets.progress.models.ProgressListModel;

import java.util.Optional;

import javax.swing.SwingUtilities;

public class SnapshotProgressController implements NavigationHandler
{
    /**
     * Translator that CancelConfirmListener also uses for its confirmation texts.
     */
    ResourceNode i18n = TranslatorFactory.getInstance().getResourceNode();

    /**
     * Two keys decoded at class load: index 1 is the dialog title and index 0 its message.
     */
    private static final String[] lookupStrings;

    private static final int WIDTH_PADDING = 100;

    /**
     * Null until showDialog runs. resizeAndShow, updateDialogSize, markReady and isDialogReady
     * dereference it without a check, while disposeDialog and closeIfOpen tolerate null.
     */
    ProgressDialog dialog;
    private AdditionalInfo infoProvider = new AdditionalInfoProvider();

    static
    {
        lookupStrings = new String[]
        {
            decode(""), decode("")
        };
    }

    /**
     * Static, so each new controller replaces the helper that every instance and
     * CancelConfirmListener use.
     */
    static DialogHelper dialogPlacer;

    public SnapshotProgressController()
    {
        dialogPlacer = PoseidonRuntime.getInstance().getObject(DialogHelper.class);
    }

    @Override
    public void showDialog()
    {
        // dataFlag is read before the dialog is built; when it is nonzero, the global tracking
        // flag is inverted after setup.
        int flag = dataFlag;
        ProgressDialogModel model = createDialogModel();
        dialog = ProgressDialogFactory.createDialog(PoseidonRuntime.getInstance().getService(UserInterface.class).getFrame(), model);
        ((ProgressListModel) dialog.getModel()).setSummaryVisible(false);
        // The model is cast to ProgressListModel to hide its summary, and closing stays disabled
        // until markReady is called.
        dialog.getControls().setCloseEnabled(false);
        dialog.getWindow().setResizable(true);
        dialog.setStopListener(new CancelConfirmListener(this));
        if (flag != 0)
        {
            BaseController.trackingEnabled = !BaseController.trackingEnabled;
        }
    }

    private ProgressDialogModel createDialogModel()
    {
        ProgressDialogModel progressDialogModel = new ProgressDialogModel();

        progressDialogModel.setAdditionalInfo(infoProvider.getAdditionalInfo());
        progressDialogModel.setTitle(i18n.getString(lookupStrings[1]));
        progressDialogModel.setMessage(i18n.getString(lookupStrings[0]));
        return progressDialogModel;
    }

    /**
     * Layout fine,now make it visible
     */
    @Override
    public void resizeAndShow()
    {
        // Layout is marked done here, and display then runs later on the Swing event thread
        // through ShowDialogRunnable, which reads the window's size at that time.
        dialog.getContentPanel().setLayoutDone(true);
        SwingUtilities.invokeLater(new ShowDialogRunnable(this));
    }

    /**
     * decides which update type i.e collapsed or expanded based on number of
     * records
     */
    @Override
    public void updateDialogSize()
    {
        ProgressListModel currentProgressDialogModel = (ProgressListModel) dialog.getModel();
        // Seventeen or more items collapse the list. For example, 17 items with dataFlag 0 stay
        // collapsed, but with a nonzero dataFlag the method falls through and expands the list
        // again; 16 or fewer items always end expanded.
        if (currentProgressDialogModel.getItems().size() >= 17)
        {
            currentProgressDialogModel.setCollapsed(true);
            if (dataFlag == 0)
            {
                return;
            }
        }

        currentProgressDialogModel.setCollapsed(false);

    }

    /**
     * returns in progress dialog instance
     */
    @Override
    public ProgressDialog getDialog()
    {
        return dialog;
    }

    @Override
    public void disposeDialog()
    {
        if (dialog != null)
        {
            // Disposal goes through the shared DialogHelper with the dialog's window; a null
            // dialog is ignored.
            dialogPlacer.dispose(dialog.getWindow());
        }
    }

    @Override
    public void markReady()
    {
        dialog.getControls().setCloseEnabled(true);
    }

    @Override
    public boolean isDialogReady()
    {
        // Readiness is taken from the model's finished state.
        return dialog.getModel().isFinished();
    }

    @Override
    public void closeIfOpen()
    {
        // Does nothing when showDialog has never run.
        Optional.ofNullable(dialog).ifPresent(ProgressDialog::close);
    }

    //reverses the XOR encoding of the lookup strings
    private static String decode(String encoded)
    {
        // XOR with keys 95, 20, 33, 10, 20 by index modulo 5, so positions 1 and 4 of each cycle
        // use the same key.
        char[] chars = encoded.toCharArray();
        for (int index = 0; index < chars.length; index++)
        {
            int key;
            switch (index % 5)
            {
                case 0:
                    key = 95;
                    break;
                case 1:
                    key = 20;
                    break;
                case 2:
                    key = 33;
                    break;
                case 3:
                    key = 10;
                    break;
                default:
                    key = 20;
                    break;
            }
            chars[index] = (char) (chars[index] ^ key);
        }
        return new String(chars).intern();
    }

    /**
     * Shared static value read by the loops in this package: any nonzero value makes them stop
     * after one element, and it changes control flow in CancelConfirmListener and
     * updateDialogSize. ShowDialogRunnable increments it.
     */
    public static int dataFlag;
}
