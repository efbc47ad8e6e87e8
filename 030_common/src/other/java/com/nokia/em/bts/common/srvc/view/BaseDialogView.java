/*
 * Builds the shared state of a dialog view. The constructor loads the message bundle of the
 * concrete subclass, resolves the title and intro texts through it, keeps the hint and the
 * caller's action button, and creates an empty details panel. It then calls initialize to create a
 * title label, a disabled button, a progress bar and a hidden status label. Subclasses supply
 * updateView and getContentText. Construction also advances the shared ViewState.counter when
 * ScfUpdateState.counter is nonzero.
 */
package com.nokia.em.bts.common.srvc.view;

import com.nokia.em.bts.common.hwmodel.scfupdate.ScfUpdateState;
import com.nokia.em.bts.common.srvc.model.ServiceEvent;
import com.nokia.em.bts.common.srvc.view.handler.ViewPresenter;
import com.nokia.em.poseidon.frameworks.i18n.MessageBundle;
import com.nokia.em.poseidon.frameworks.i18n.MessageBundleFactory;
import com.nokia.widgets.WidgetPanel;
import com.nokia.widgets.buttons.ButtonWidget;
import com.nokia.widgets.labels.FormLabel;
import com.nokia.widgets.progress.ProgressBarFactory;
import com.nokia.widgets.progress.ProgressWidget;
import com.nokia.widgets.progress.models.ProgressModel;
import com.nokia.widgets.progress.views.ProgressView;

import javax.swing.JButton;

/**
 * Base class of dialog view.
 */
public abstract class BaseDialogView {
    private static final String blankText = " ";
    private static final char mnemonicKey = 'e';
    private static final String labelKey = decode("");
    /**
     * Decoded once when the class loads; initButton uses it as the bundle key for the button text.
     */
    private static final String buttonTextKey = decode("");

    private MessageBundle i18nBundle;
    private String title;
    private String description;
    private WidgetPanel detailsPanel;
    private String hint;
    private JButton actionButton;

    protected FormLabel titleLabel;
    protected ButtonWidget button;
    protected FormLabel statusLabel;

    protected ProgressModel progressModel;
    protected ProgressWidget progressController;
    protected ProgressView progressView;

    protected ViewPresenter<ServiceEvent> handler;

    /**
     * XORs each character with a repeating five-value key.
     */
    private static String decode(String s) {
        char[] chars = s.toCharArray();
        for (int idx = 0; idx < chars.length; idx++) {
            int key;
            // The key repeats every five characters, so index 7 uses the same key as index 2,
            // because 7 % 5 = 2.
            switch (idx % 5) {
                case 0:
                    key = 22;
                    break;
                case 1:
                    key = 52;
                    break;
                case 2:
                    key = 24;
                    break;
                case 3:
                    key = 102;
                    break;
                default:
                    key = 27;
                    break;
            }
            // Applying the same XOR a second time restores the character, so decoding and encoding
            // are the same step.
            chars[idx] = (char) (chars[idx] ^ key);
        }
        // Interning makes equal results share one pooled String instance.
        return new String(chars).intern();
    }

    /**
     * Ctor of BaseDialogView.
     * 
     * @param actionButton action button
     * @param titleKey title key in i18 bundle
     * @param intro intro of dialog
     * @param hint hint of dialog
     */
    public BaseDialogView(JButton actionButton, String titleKey, String intro,
        String hint) {
        // The counter is read before construction and written back only at the end, so with
        // ScfUpdateState.counter nonzero a value of 3 becomes 4; otherwise it stays unchanged.
        int viewCounter = ViewState.counter;
        // The bundle is found for the runtime subclass and must be set first, because the title
        // and intro lookups and initButton all read it.
        setI18nBundle(MessageBundleFactory.getInstance().getBundle(this.getClass()));
        // basic info
        setTitle(getI18nBundle().getString(titleKey));
        // Intro is treated as a bundle key, while the hint is stored exactly as passed.
        setDescription(getI18nBundle().getString(intro));
        setHint(hint);
        // details panel
        setDetailsPanel(new WidgetPanel());
        // button
        this.actionButton = actionButton;

        // Because initialize is protected and runs inside this constructor, a subclass override
        // executes before that subclass's own field initializers have run.
        initialize();
        if (ScfUpdateState.counter != 0) {
            viewCounter++;
            ViewState.counter = viewCounter;
        }
    }

    /**
     * Returns the button given to the constructor, not the ButtonWidget that initButton creates.
     */
    public JButton getActionButton() {
        return actionButton;
    }

    public ViewPresenter<ServiceEvent> getHandler() {
        return handler;
    }

    public WidgetPanel getDetailsPanel() {
        return detailsPanel;
    }

    public void setDetailsPanel(WidgetPanel detPanel) {
        this.detailsPanel = detPanel;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String t) {
        this.title = t;
    }

    public String getHint() {
        return hint;
    }

    public void setHint(String h) {
        this.hint = h;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String desc) {
        this.description = desc;
    }

    public MessageBundle getI18nBundle() {
        return i18nBundle;
    }

    public void setI18nBundle(MessageBundle b) {
        this.i18nBundle = b;
    }

    /**
     * Creates the widgets in this order: title label, button, progress bar, then status label.
     */
    protected void initialize() {
        initTitleLabel();
        initButton();
        initProgress();
        initStatusLabel();
    }

    private void initTitleLabel() {
        titleLabel = FormLabel.newLabel();
        titleLabel.setText(blankText);
        titleLabel.setEnabled(true);
    }

    private void initProgress() {
        progressModel = new ProgressModel();
        progressModel.setIndeterminate(false);
        progressModel.setCancelable(false);
        progressModel.setShowPercentage(false);
        progressModel.setShowMessage(true);
        progressModel.setDisplayMode(2);
        progressController = ProgressBarFactory.createProgress(progressModel);
        // The cast throws ClassCastException if the factory's view is not a ProgressView.
        progressView = (ProgressView) progressController
            .getView();
    }

    private void initButton() {
        button = new ButtonWidget();
        button.setText(this.i18nBundle.getString(buttonTextKey));
        button.setMnemonic(mnemonicKey);
        button.setEnabled(false);
    }

    private void initStatusLabel() {
        statusLabel = FormLabel.withText(blankText);
        statusLabel.setVisible(false);
    }

    /**
     * Update view.
     */
    public abstract void updateView();

    /**
     * Get contents to display in results dialog.
     * 
     * @return text for output dialog
     */
    public abstract String getContentText();
}
