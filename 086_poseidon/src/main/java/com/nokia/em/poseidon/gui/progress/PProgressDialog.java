package com.nokia.em.poseidon.gui.progress;

import com.nokia.em.poseidon.frameworks.hmvc.Controller;
import com.nokia.em.poseidon.frameworks.hmvc.View;
import com.nokia.em.poseidon.frameworks.i18n.I18n;
import com.nokia.em.poseidon.frameworks.progress.PProgressEvent;

import java.awt.BorderLayout;
import java.awt.Dialog;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.Icon;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JPanel;
import javax.swing.WindowConstants;

/**
 * Progress view in a dialog of its own: a PProgressPanelView with a close button below it. The
 * dialog hands the calls of its PProgressController on to the panel. With operation emphasis the
 * dialog stays on screen after the operation has completed, until the user closes it.
 */
public class PProgressDialog extends JDialog implements PProgressView
{
    private PProgressPanelView myPanel;
    private final JButton myCloseButton = new JButton();
    private PProgressController myController;
    private boolean myDisposed;

    /**
     * @param ownerDialog the dialog that owns this one, or null
     * @param ownerFrame the frame that owns this one when there is no owner dialog, or null
     * @param icon icon of the progress panel
     * @param title title of the dialog and of the progress panel
     * @param subtitle subtitle of the progress panel
     * @param isEstimateShown whether the estimated total time is shown
     * @param estimateLabel text shown as the estimated total time, or null
     * @param isCancellable whether the panel offers a button that cancels the operation
     * @param modal whether the dialog blocks its owner
     */
    public PProgressDialog(Dialog ownerDialog, Frame ownerFrame, Icon icon, String title,
            String subtitle, boolean isEstimateShown, String estimateLabel, boolean isCancellable,
            boolean modal)
    {
        // An owner dialog is preferred over the owner frame.
        super(ownerDialog != null ? ownerDialog : ownerFrame, title,
                modal ? ModalityType.APPLICATION_MODAL : ModalityType.MODELESS);
        myPanel = new PProgressPanelView(icon, title, subtitle, isEstimateShown, estimateLabel,
                isCancellable);
        // The close box does nothing. Only the close button, shown with operation emphasis, closes
        // the dialog.
        setDefaultCloseOperation(WindowConstants.DO_NOTHING_ON_CLOSE);

        myCloseButton.setName("PProgressDialog.CloseAction");
        // The button's name is also its resource key, so the name must be set before the text is
        // looked up.
        myCloseButton.setText(I18n.getI18n().getBundle(getClass()).getString(myCloseButton.getName()));
        // Hidden until setOperationEmphasis(true).
        myCloseButton.setVisible(false);
        myCloseButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e)
            {
                // A controller decides about closing. Without one, or after dispose has cleared
                // it, the button disposes the dialog directly.
                if (myController != null)
                {
                    myController.closeRequest();
                }
                else
                {
                    dispose();
                }
            }
        });
        JPanel buttons = new JPanel(new FlowLayout(FlowLayout.RIGHT));
        buttons.add(myCloseButton);

        getContentPane().setLayout(new BorderLayout());
        getContentPane().add(myPanel, BorderLayout.CENTER);
        getContentPane().add(buttons, BorderLayout.SOUTH);
        // Pack before positioning, so the dialog's size is known when it is centred on its owner.
        pack();
        setLocationRelativeTo(getOwner());
    }

    /**
     * With emphasis the close button is shown and the dialog stays after completion.
     */
    public void setOperationEmphasis(boolean emphasis)
    {
        myCloseButton.setVisible(emphasis);
        // Disabled while the operation runs; setCompleted or setCloseEnable enables it.
        myCloseButton.setEnabled(false);
    }

    public void updateProgress(PProgressEvent event)
    {
        myPanel.updateProgress(event);
    }

    public void setCompleted(PProgressEvent event)
    {
        myPanel.setCompleted(event);
        myCloseButton.setEnabled(true);
    }

    public void setTimeElapsed(int hours, int minutes, int seconds)
    {
        myPanel.setTimeElapsed(hours, minutes, seconds);
    }

    public void setCancellable(boolean cancellable)
    {
        myPanel.setCancellable(cancellable);
    }

    public void setUserTask(String task)
    {
        // A null task keeps the current title, but the panel is still told of it.
        if (task != null)
        {
            setTitle(task);
        }
        myPanel.setUserTask(task);
    }

    public void setController(PProgressController controller)
    {
        myController = controller;
        myPanel.setController(controller);
    }

    public void setController(Controller controller)
    {
        // Controllers of any other type are ignored.
        if (controller instanceof PProgressController)
        {
            setController((PProgressController) controller);
        }
    }

    public Controller getController()
    {
        return myController;
    }

    public void setProgressEnable(boolean enable)
    {
        myPanel.setProgressEnable(enable);
    }

    public void setCloseEnable(boolean enable)
    {
        myCloseButton.setEnabled(enable);
    }

    public void setCancelEnable(boolean enable)
    {
        myPanel.setCancelEnable(enable);
    }

    public void setElapsedTimerEnable(boolean enable)
    {
        myPanel.setElapsedTimerEnable(enable);
    }

    public void setElapsedTimeFormat(String format)
    {
        myPanel.setElapsedTimeFormat(format);
    }

    public String getElapsedTimeFormat()
    {
        return myPanel.getElapsedTimeFormat();
    }

    public void setInitialProgressStep(int value)
    {
        myPanel.setInitialProgressStep(value);
    }

    public int getInitialProgressStep()
    {
        return myPanel.getInitialProgressStep();
    }

    public void showRequest()
    {
        myPanel.showRequest();
        // The panel is told first, because setVisible on a modal dialog blocks until the dialog is
        // hidden.
        setVisible(true);
    }

    public void hideRequest()
    {
        myPanel.hideRequest();
        setVisible(false);
    }

    public boolean isShown()
    {
        return isVisible();
    }

    public boolean canDispose()
    {
        return true;
    }

    public boolean isDisposed()
    {
        return myDisposed;
    }

    /**
     * Adding views is not supported; this method does nothing.
     */
    public void add(View view, Object constraints)
    {
    }

    @Override
    public void dispose()
    {
        // The panel is disposed and the controller dropped only once; further calls only repeat
        // super.dispose.
        if (!myDisposed)
        {
            myDisposed = true;
            myController = null;
            myPanel.dispose();
        }
        super.dispose();
    }
}
