/*
 * Base for progress panels. The constructor loads a translator for the concrete subclass,
 * translates the title and subtitle, and keeps the supplied Swing button. It then builds a status
 * label, a disabled action button, a determinate progress bar with its view, and a hidden label.
 * Subclasses implement refresh() to update these protected widgets. The handler field is not set
 * here, so getHandler returns null until a subclass assigns it.
 */
package com.nokia.em.bts.common.srvc.view;

import javax.swing.JButton;

import com.nokia.em.bts.common.srvc.model.ServiceMessage;
import com.nokia.em.bts.common.srvc.view.handler.FormHandler;
import com.nokia.em.poseidon.frameworks.i18n.Translator;
import com.nokia.em.poseidon.frameworks.i18n.TranslatorFactory;
import com.nokia.widgets.LayoutPanel;
import com.nokia.widgets.buttons.ActionButton;
import com.nokia.widgets.labels.LabelWidget;
import com.nokia.widgets.progress.ProgressFactory;
import com.nokia.widgets.progress.ProgressHandler;
import com.nokia.widgets.progress.models.ProgressModel2;
import com.nokia.widgets.progress.views.ProgressView;

public abstract class AbstractProgressPanel {

    protected ActionButton button;
    protected LabelWidget statusLabel;
    protected LabelWidget hiddenLabel;
    protected ProgressModel2 progressModel;
    protected ProgressHandler progressBar;
    protected ProgressView progressView;
    protected FormHandler<ServiceMessage> handler;
    private JButton actionButton;
    private Translator messages;
    private String title;
    private String subtitle;
    private String hint;
    private LayoutPanel widgetModel;

    private static final char mnemonicChar = 'e';
    private static final String buttonText;
    private static final String spacer = " ";
    private static final String defaultName;

    public AbstractProgressPanel(JButton button, String t, String s, String h) {

        // getClass() gives the runtime subclass, so the translator is looked up for each concrete
        // panel rather than for this base class.
        setMessages(TranslatorFactory.getInstance().getTranslator(getClass()));

        setTitle(getMessages().translate(t));
        setSubtitle(getMessages().translate(s));
        // The hint is stored as given, while the title and subtitle pass through the translator
        // first.
        setHint(h);

        setWidgetModel(new LayoutPanel());

        this.actionButton = button;

        // This call runs inside the base constructor, before any subclass field initializers. An
        // override of initAll must not rely on subclass fields.
        initAll();

    }

    public JButton getActionButton() {
        return actionButton;
    }

    public FormHandler<ServiceMessage> getHandler() {
        return handler;
    }

    public LayoutPanel getWidgetModel() {
        return widgetModel;
    }

    public void setWidgetModel(LayoutPanel widgetModel) {
        this.widgetModel = widgetModel;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getHint() {
        return hint;
    }

    public void setHint(String hint) {
        this.hint = hint;
    }

    public String getSubtitle() {
        return subtitle;
    }

    public void setSubtitle(String subtitle) {
        this.subtitle = subtitle;
    }

    public Translator getMessages() {
        return messages;
    }

    public void setMessages(Translator messages) {
        this.messages = messages;
    }

    protected void initAll() {

        // initButton reads messages, so initAll has to run after setMessages, which is the order
        // the constructor follows.
        initStatusLabel();
        initButton();
        initProgress();
        initHiddenLabel();

    }

    private void initStatusLabel() {

        statusLabel = LabelWidget.createDefault();
        // One space leaves the label visually blank but with non-empty text.
        statusLabel.setText(spacer);
        statusLabel.setEnabled(true);

    }

    private void initProgress() {

        progressModel = new ProgressModel2();
        progressModel.setIndeterminate(false);
        progressModel.setStringPainted(false);
        progressModel.setCancelable(false);
        progressModel.setBorderPainted(true);
        // The mode value is passed to the model as it stands.
        progressModel.setMode(2);
        progressBar = ProgressFactory.create(progressModel);
        // The cast requires the factory's view to be a ProgressView; any other type throws
        // ClassCastException during construction.
        progressView = (ProgressView) progressBar.getView();

    }

    private void initButton() {

        button = new ActionButton();
        // buttonText is assigned in the static initializer and is used here as a translation key.
        button.setText(messages.translate(buttonText));
        button.setMnemonic(mnemonicChar);
        // The button starts disabled; nothing in this class enables it.
        button.setEnabled(false);

    }

    private void initHiddenLabel() {
        hiddenLabel = LabelWidget.createPlain(spacer);
        hiddenLabel.setVisible(false);
    }

    /**
     * Subclasses update the widgets here; nothing in this class calls it.
     */
    abstract public void refresh();

    static {
        // This block runs once at class load, before any constructor, so buttonText is set before
        // initButton reads it.
        buttonText = decode("");
        defaultName = decode("");
    }

    // Decodes an obfuscated string constant with a repeating five-value XOR key.
    private static String decode(String s) {
        char[] chars = s.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            int key;
            switch (i % 5) {
                case 0:
                    key = 106;
                    break;
                case 1:
                    key = 88;
                    break;
                case 2:
                    key = 1;
                    break;
                case 3:
                    key = 107;
                    break;
                default:
                    key = 68;
                    break;
            }
            // Each char is XORed with the key chosen by i % 5, so running the same pass twice
            // gives back the input.
            chars[i] = (char) (chars[i] ^ key);
        }
        // intern() returns the pooled instance, so equal results share one object.
        return new String(chars).intern();
    }
}
