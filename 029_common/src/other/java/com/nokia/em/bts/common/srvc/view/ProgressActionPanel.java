/*
 * Gives a progress display for one server action: the constructor gets a Translator for the
 * runtime subclass, translates the button and title keys, keeps the hint and the caller's JButton,
 * and starts with an empty options form. It then builds the widgets in a fixed order: status
 * label, disabled action button, determinate progress bar with its controller and view, and hidden
 * message label. Subclasses supply execute() and the ServerEvent handling, and use the protected
 * widgets to show results.
 */
package com.nokia.em.bts.common.srvc.view;

import javax.swing.JButton;

import com.nokia.em.bts.common.srvc.model.ServerEvent;
import com.nokia.em.bts.common.srvc.view.handler.ProgressHandler;
import com.nokia.em.poseidon.frameworks.i18n.Translator;
import com.nokia.em.poseidon.frameworks.i18n.TranslatorFactory;
import com.nokia.widgets.FormPanel;
import com.nokia.widgets.buttons.Button2;
import com.nokia.widgets.labels.FormLabel;
import com.nokia.widgets.progress.ProgressController;
import com.nokia.widgets.progress.ProgressDialogFactory;
import com.nokia.widgets.progress.models.ProgressBarModel;
import com.nokia.widgets.progress.views.ProgressView;

/**
 * Displays progress for a particular action.
 * 
 * The object extending has to provide their own handling for {@link ServerEvent}s.
 *
 */
public abstract class ProgressActionPanel {

    private static final String spacer = " ";
    private final static char mnemonic = 'e';

    private final static String lookupKey = decode("");

    private final static String messageKey = decode("");

    private Translator bundle;
    private String title;
    private String subtitle;
    private FormPanel options;
    private String hint;

    protected Button2 actionButton;
    protected FormLabel statusLabel;
    protected FormLabel messageLabel;
    protected ProgressBarModel progressModel;
    protected ProgressController progressBinding;
    protected ProgressView progressView;
    protected ProgressHandler<ServerEvent> handler;

    private JButton button;

    public static int counter;

    /**
     * Decodes an obfuscated string constant by XOR-ing each character with a rotating key.
     */
    private static String decode(final String encoded) {
        final char[] chars = encoded.toCharArray();
        for (int index = 0; index < chars.length; index++) {
            final int key;
            switch (index % 5) {
                case 0:
                    key = 17;
                    break;
                case 1:
                    key = 110;
                    break;
                case 2:
                    key = 36;
                    break;
                case 3:
                    key = 8;
                    break;
                default:
                    key = 96;
                    break;
            }
            chars[index] = (char) (chars[index] ^ key);
        }
        return new String(chars).intern();
    }

    /**
     * Translation uses the runtime class, so a subclass's keys resolve through that subclass's
     * translator. The bundle must be set before initComponents(), because initActionButton()
     * translates its label through it.
     */
    public ProgressActionPanel(final JButton button, final String buttonLocKey, final String titleLocKey, final String hint) {
        this.setBundle(TranslatorFactory.getInstance().getTranslator(getClass()));
        this.setTitle(getBundle().translate(buttonLocKey));
        this.setSubtitle(getBundle().translate(titleLocKey));
        this.setHint(hint);
        this.setOptions(new FormPanel());
        this.button = button;
        this.initComponents();
    }

    public JButton getButton() {
        return button;
    }

    public ProgressHandler<ServerEvent> getHandler() {
        return handler;
    }

    public abstract void execute();

    public FormPanel getOptions() {
        return options;
    }

    public void setOptions(final FormPanel options) {
        this.options = options;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(final String title) {
        this.title = title;
    }

    public String getHint() {
        return hint;
    }

    public void setHint(final String hint) {
        this.hint = hint;
    }


    public String getSubtitle() {
        return subtitle;
    }

    public void setSubtitle(final String subtitle) {
        this.subtitle = subtitle;
    }

    public Translator getBundle() {
        return bundle;
    }

    public void setBundle(final Translator bundle) {
        this.bundle = bundle;
    }

    /**
     * Subclasses that override this run during the superclass constructor, before their own field
     * initializers.
     */
    protected void initComponents() {
        initStatusLabel();
        initActionButton();
        initProgress();
        initMessageLabel();
    }
    private void initStatusLabel() {
        statusLabel = FormLabel.create();
        // A single space, not an empty string, is the status label's starting text.
        statusLabel.setText(spacer);
        statusLabel.setEnabled(true);
    }

    private void initProgress() {

        progressModel = new ProgressBarModel();
        // The bar is determinate and can't be cancelled, so subclasses must drive its value
        // through progressModel.
        progressModel.setIndeterminate(false);
        progressModel.setCancelable(false);
        progressModel.setStringPainted(false);
        progressModel.setShowPercentage(true);
        progressModel.setDisplayMode(2);

        progressBinding = ProgressDialogFactory.create(progressModel);
        // The cast throws ClassCastException if the factory's controller returns a view of another
        // type.
        progressView = (ProgressView) progressBinding.getView();
    }

    private void initActionButton() {
        actionButton = new Button2();
        actionButton.setText(bundle.translate(messageKey));
        actionButton.setMnemonic(mnemonic);
        // The button starts disabled with mnemonic 'e'; it stays disabled until code outside this
        // class enables it.
        actionButton.setEnabled(false);
    }

    private void initMessageLabel() {
        messageLabel = FormLabel.create(spacer);
        // The message label starts hidden; subclasses must call setVisible(true) before any
        // message shows.
        messageLabel.setVisible(false);
    }
}
