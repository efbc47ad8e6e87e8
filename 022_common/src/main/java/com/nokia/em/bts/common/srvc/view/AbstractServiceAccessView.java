/*
 * Sets up the state every service access tab shares: a resource bundle chosen by the concrete
 * class, the resolved view ID and title, a placeholder panel, and the widgets created by
 * initialize. Subclass constructors run after this one, so they find the send button, progress
 * label, progress controller, progress view and info label already built. They may replace the
 * panel and must assign myHandler themselves, since getHandler returns null until they do.
 */
package com.nokia.em.bts.common.srvc.view;

import com.nokia.em.bts.common.srvc.model.ServiceAccessState;
import com.nokia.em.bts.common.srvc.view.handler.ServiceAccessSendViewHandler;
import com.nokia.em.poseidon.frameworks.i18n.I18n;
import com.nokia.em.poseidon.frameworks.i18n.ResourceBundle;
import com.nokia.widgets.PPanel;
import com.nokia.widgets.buttons.PButton;
import com.nokia.widgets.labels.PLabel;
import com.nokia.widgets.progress.ProgressController;
import com.nokia.widgets.progress.ProgressFactory;
import com.nokia.widgets.progress.models.ProgressBarModel;
import com.nokia.widgets.progress.views.ProgressBarUI;

import javax.swing.JButton;

/**
 * Base of the service access views. It holds the view panel, the send button, the progress components and the
 * view handler.
 */
public abstract class AbstractServiceAccessView
{
    private static final String SEND_BUTTON_TEXT = "ServiceAccessConfiguration.SetUp.SendButton_Text";
    private static final char SEND_BUTTON_MNEMONIC = 'e';
    private static final String DEFAULT_STRING = " ";

    private ResourceBundle myRB;
    private String myViewId;
    private String myViewTitle;
    private PPanel myViewPanel;
    private String myMnemonic;
    protected PButton mySendButton;
    protected PLabel myProgressLabel;
    protected PLabel myTextInfoLabel;
    protected ProgressBarModel myProgressBarModel;
    protected ProgressController myProgressController;
    protected ProgressBarUI myProgressView;
    protected ServiceAccessSendViewHandler<ServiceAccessState> myHandler;
    private JButton myDefaultButton;

    
    public AbstractServiceAccessView(JButton defaultButton, String viewId, String title, String mnemonic)
    {

        // getClass() yields the runtime subclass, so the bundle is looked up for the concrete view
        // rather than for this base class.
        setRB(I18n.getI18n().getBundle(getClass()));
        // The ID and title arguments are resource keys resolved here, while the mnemonic on the
        // next line is stored exactly as passed, without a lookup.
        setViewId(getRB().getString(viewId));
        setViewTitle(getRB().getString(title));
        setMnemonic(mnemonic);
        setViewPanel(new PPanel());
        myDefaultButton = defaultButton;
        // Must run after setRB because initializeSendButton reads myRB. As an overridable method
        // called from the constructor, any override runs before subclass fields are initialized.
        initialize();
    }
    
    public JButton getDefaultButton()
    {
        return myDefaultButton;
    }
    
    public ServiceAccessSendViewHandler<ServiceAccessState> getHandler()
    {
        return myHandler;
    }

    public PPanel getViewPanel()
    {
        return myViewPanel;
    }

    public void setViewPanel(PPanel viewPanel)
    {
        myViewPanel = viewPanel;
    }

    public String getViewID()
    {
        return myViewId;
    }

    public void setViewId(String viewId)
    {
        this.myViewId = viewId;
    }

    public String getMnemonic()
    {
        return myMnemonic;
    }

    public void setMnemonic(String mnemonic)
    {
        this.myMnemonic = mnemonic;
    }

    public String getViewTitle()
    {
        return myViewTitle;
    }

    public void setViewTitle(String viewTitle)
    {
        this.myViewTitle = viewTitle;
    }

    public ResourceBundle getRB()
    {
        return myRB;
    }

    public void setRB(ResourceBundle rb)
    {
        this.myRB = rb;
    }

    protected void initialize()
    {
        initializeProgressLabel();
        initializeSendButton();
        initializeProgressBar();
        initializeTextInfo();
    }

    private void initializeProgressLabel()
    {
        myProgressLabel = PLabel.createValueText();
        myProgressLabel.setText(DEFAULT_STRING);
        myProgressLabel.setEnabled(true);
    }

    private void initializeProgressBar()
    {
        // Uses the progressBarModel to create the indeterminate progress bar
        myProgressBarModel = new ProgressBarModel();
        // An indeterminate bar with the action button, progress text and estimated duration all
        // hidden, so it only signals that work is going on.
        myProgressBarModel.setActionButtonVisible(false);
        myProgressBarModel.setProgressTextVisibile(false);
        myProgressBarModel.setEstimatedDurationVisible(false);
        myProgressBarModel.setIndeterminated(true);
        myProgressBarModel.setProgressState(2);

        myProgressController = ProgressFactory.createProgressBarControl(myProgressBarModel);
        myProgressView = (ProgressBarUI) myProgressController.getView();
    }

    private void initializeSendButton()
    {
        mySendButton = new PButton();
        mySendButton.setText(myRB.getString(SEND_BUTTON_TEXT));
        mySendButton.setMnemonic(SEND_BUTTON_MNEMONIC);
        // Starts disabled, and nothing in this class enables it.
        mySendButton.setEnabled(false);
    }

    private void initializeTextInfo()
    {
        myTextInfoLabel = PLabel.createValueText(DEFAULT_STRING);
        // Created hidden; this class never shows it.
        myTextInfoLabel.setVisible(false);
    }
    
    public abstract void resetView();
}
