/*
 * Builds and sends an RF diagnostic delta configuration and tracks the sending state in a
 * CommandHandler model. The constructor wires the model and controller, registers for
 * configuration file deliveries and configuration-change notifications, and preloads the copy
 * configuration. Deliveries, change notifications and buffer-empty notices refresh the received
 * configuration and decide whether only full commissioning is allowed, switching the state to
 * CannotSendDelta or back to the previous state. sendDelta sets Sending and hands off to the
 * sender adapter, and the progress-step callbacks then set SendingComplete or SendingFailed and
 * show a message.
 */
package com.nokia.em.bts.common.test.rfdiagnostic;

import com.nokia.em.bts.common.factory.FactoryConfig;
import com.nokia.em.bts.common.scf.ConfigurationChangeBufferListener;
import com.nokia.em.bts.common.scf.ConfigurationChangeListener;
import com.nokia.em.bts.common.scf.ConfigurationChangeReceiver;
import com.nokia.em.bts.common.scf.SCFReceiver;
import com.nokia.em.bts.common.scf.ScfDeliveryListener;
import com.nokia.em.bts.common.scf.ScfMoProcessor;
import com.nokia.em.bts.common.action.Action2;
import com.nokia.em.bts.common.test.rfdiagnostic.CommandHandler.RfTestState;
import com.nokia.em.bts.common.test.rfdiagnostic.send.BTSSMSCFSenderRFDiagnosticAdapter;
import com.nokia.em.poseidon.PoseidonRuntime;
import com.nokia.em.poseidon.frameworks.i18n.Translator;
import com.nokia.em.poseidon.frameworks.i18n.TranslatorFactory;
import com.nokia.em.poseidon.frameworks.model.ModelListener;
import com.nokia.em.poseidon.frameworks.mvc.AbstractView;
import com.nokia.em.poseidon.frameworks.mvc.Controller;
import com.nokia.em.poseidon.frameworks.progress.step.ProgressStep;
import com.nokia.em.poseidon.frameworks.progress.step.ProgressStepEvent;
import com.nokia.em.poseidon.frameworks.progress.step.ProgressStepFailure;
import com.nokia.em.poseidon.frameworks.progress.step.ProgressStepListener;
import com.nokia.em.poseidon.frameworks.raml.RamlDelivery;
import com.nokia.em.poseidon.frameworks.raml.RamlDocument;
import com.nokia.em.poseidon.frameworks.raml.Property;
import com.nokia.em.poseidon.frameworks.raml.metadata.Metadata;
import com.nokia.em.poseidon.frameworks.raml.metadata.MetadataEntry;
import com.nokia.em.sitemgr.frameworks.raml.RamlEntry;
import com.nokia.em.sitemgr.frameworks.raml.RamlMerger;

import java.io.File;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.apache.log4j.Logger;

public class RFDiagnosticSender extends AbstractView implements ConfigurationChangeListener,
        ScfDeliveryListener, Action2, ProgressStepListener, ConfigurationChangeBufferListener {
    /**
     * Lookup keys for translations, class names, property names and the debug log text; each index
     * is used at one fixed place below.
     */
    private static final String[] strings = { decode(""), decode(""), decode(""), decode(""), decode(""),
            decode(""), decode(""), decode(""), decode(""), decode(""), decode(""), decode(""), decode(""),
            decode(""), decode(""), decode(""), decode(""), decode(""), decode(""), decode(""), decode(""),
            decode(""), decode(""), decode("") };

    protected CommandHandler deliveryModel;

    protected RFDiagnosticController deliveryController;

    protected Logger logger = Logger.getLogger(getClass());

    protected Translator messages = TranslatorFactory.getInstance().getTranslator(getClass());

    // Restores an obfuscated string literal by XOR with a five-value key.
    private static String decode(String encoded) {
        char[] chars = encoded.toCharArray();
        int index = 0;
        do {
            int key;
            switch (index % 5) {
                case 0:
                    key = 101;
                    break;
                case 1:
                    key = 102;
                    break;
                case 2:
                    key = 10;
                    break;
                case 3:
                    key = 103;
                    break;
                default:
                    key = 63;
                    break;
            }
            chars[index] = (char) (chars[index] ^ key);
            index++;
        } while (index < chars.length);
        return new String(chars).intern();
    }

    /**
     * Model events stay off until the controller and model are attached, so the copy configuration
     * loaded here is set with events disabled.
     */
    public RFDiagnosticSender() {
        super();

        deliveryModel = new CommandHandler();
        deliveryModel.setEventsEnabled(false);

        ((SCFReceiver) PoseidonRuntime.getInstance().getService(SCFReceiver.class)).addSCFDeliveryListener(this);
        // At this point deliveryController is still null; applyCopyRaml touches only the model, so
        // it can run this early.
        applyCopyRaml();

        deliveryController = new RFDiagnosticController(this, deliveryModel);
        setController((Controller) deliveryController);
        setModel(deliveryModel);

        deliveryModel.setEventsEnabled(true);

        ConfigurationChangeReceiver receiver = (ConfigurationChangeReceiver) PoseidonRuntime.getInstance()
                .getService(ConfigurationChangeReceiver.class);
        receiver.addConfigurationChangeListener(this);
        receiver.addConfigurationChangeBufferListener(this);

        logger.debug(strings[15]);
    }

    /**
     * Ignores a null listener and does nothing before the model exists.
     */
    public void addModelListener(ModelListener listener) {
        if (null != deliveryModel && null != listener) {
            deliveryModel.addModelListener(listener);
        }
    }

    /**
     * Obtained from getInstance on each call, passing this view and the controller.
     */
    public BTSSMSCFSenderRFDiagnosticAdapter getSender() {
        return BTSSMSCFSenderRFDiagnosticAdapter.getInstance(this, deliveryController);
    }

    /**
     * The state is set to Sending before the send, so execute skips refreshing while it runs; this
     * view, a ProgressStepListener, is passed to the sender.
     */
    public void sendDelta() {
        deliveryModel.setState(RfTestState.Sending);
        getSender().sendDeltaFile(this);
        FactoryConfig.showMessage(messages.translate(strings[8]), null, false);
    }

    /**
     * Adds the missing attribute to the command configuration, then merges it with the receiver's
     * copy configuration, which is null when no copy entry exists.
     */
    public RamlDocument createMergedRaml() {
        RamlDocument commandRAML = deliveryModel.getCommandRaml();
        ensureAttribute(commandRAML);
        SCFReceiver receiver = (SCFReceiver) PoseidonRuntime.getInstance().getService(SCFReceiver.class);
        RamlEntry entry = receiver.getCopyRAMLEntry();
        RamlDocument copyRAML = (entry == null) ? null : entry.getRaml();

        return RamlMerger.getInstance().merge(copyRAML, commandRAML);
    }

    /**
     * For each node selected by strings[4] whose strings[3] property equals strings[5] and which
     * has no strings[7] property, adds an empty strings[6] property. A nonzero
     * CommandHandler.controlFlag stops after the first node.
     */
    private void ensureAttribute(RamlDocument root) {
        int flag = CommandHandler.controlFlag;

        for (RamlDocument commandMO : (List<RamlDocument>) (List) root.select(strings[4])) {
            Property property = commandMO.getProperty(strings[3]);
            if ((null != property) && (strings[5].equals(property.getValue()))
                    && (null == commandMO.getProperty(strings[7]))) {
                commandMO.addProperty(new Property(strings[6], ""));
            }

            if (flag != 0) {
                break;
            }
        }
    }

    /**
     * Mutates and returns the given document. Items of class strings[9], strings[12] or
     * strings[14] are dropped, and other classes are kept. If the filtered list is empty, the
     * original items stay in place. Example: items of class strings[9] and of some other class
     * leave only the second.
     */
    public RamlDocument filterRaml(RamlDocument commandRaml) {
        int flag = CommandHandler.controlFlag;

        List list = commandRaml.getContent().getItems();
        List<RamlDocument> newList = new ArrayList<RamlDocument>();

        for (RamlDocument document : (List<RamlDocument>) list) {
            /* Handle special moc */
            if (strings[10].equals(document.getClassName())) {
                // Strips every metadata-described property except strings[11], in place. With a
                // zero controlFlag, this document is then kept only through the class check below.
                if (null != document.getProperty(strings[13])) {
                    MetadataEntry metadataEntry = document.getMetadata(document.getClassName());
                    if (null != metadataEntry) {
                        Iterator iterator = metadataEntry.getEntries().iterator();
                        while (iterator.hasNext()) {
                            Metadata metadata = (Metadata) iterator.next();
                            if (!strings[11].equals(metadata.getName())) {
                                document.removeProperty(metadata.getName());
                            }

                            if (flag != 0) {
                                break;
                            }
                        }
                    }

                    if (flag != 0) {
                        newList.add(document);
                    }
                } else {
                    newList.add(document);
                }
            }

            if (!strings[14].equals(document.getClassName())
                    && !strings[12].equals(document.getClassName())
                    && !strings[9].equals(document.getClassName())) {
                newList.add(document);

            }

            if (flag != 0) {
                break;
            }
        }

        if (newList.size() > 0) {
            commandRaml.getContent().setItems(newList);
        }

        return commandRaml;
    }

    /**
     * Only changes to managed objects of class strings[1] trigger a refresh.
     */
    @Override
    public void configurationChangeNotificationReceived(ScfMoProcessor proc) {
        RamlDocument mo = proc.getManagedObject();
        if (strings[1].equals(mo.getClassName())) {
            refreshFromReceiver();
        }
    }

    /**
     * Refreshes only when a configuration has been received and no transfer is in progress. The
     * controller is deactivated either way.
     */
    private void refreshFromReceiver() {
        SCFReceiver receiver = (SCFReceiver) PoseidonRuntime.getInstance().getService(SCFReceiver.class);
        if (receiver.isSCFReceived() && !receiver.isSCFTransfeOngoging()) {
            deliveryModel.setScfRaml(receiver.getSCFEntry().getRaml());
            updateDeltaState();
        }

        deliveryController.setActive(false);
    }

    /**
     * When only full commissioning is allowed, the state is forced to CannotSendDelta, returning
     * early if it already is. Otherwise a CannotSendDelta state is restored to the previous state.
     * Example: the state was Sending, then becomes CannotSendDelta, and once the restriction lifts
     * it goes back to Sending.
     */
    protected void updateDeltaState() {
        if (getSender().isOnlyFullCommissioningAllowed()) {
            if (deliveryModel.getState().equals(RfTestState.CannotSendDelta)) {
                return;
            }
            deliveryModel.setState(RfTestState.CannotSendDelta);

            if (CommandHandler.controlFlag == 0) {
                return;
            }
        }

        if (deliveryModel.getState().equals(RfTestState.CannotSendDelta)) {
            deliveryModel.setState(deliveryModel.getPreviousState());
        }
    }

    @Override
    public void scfDeliveryStarted() {
    }

    @Override
    public void scfDelivered(RamlDelivery delivery, String radioIoLinkId) {
        // The copy configuration is refreshed before the state. The null checks cover a delivery
        // arriving during construction, because the listener is registered before the controller
        // is assigned.
        applyCopyRaml();

        if ((null != deliveryController) && (null != deliveryModel)) {
            refreshFromReceiver();
        }
    }

    /**
     * If the conditions are not met, the previously stored copy configuration stays unchanged.
     */
    protected void applyCopyRaml() {
        SCFReceiver receiver = (SCFReceiver) PoseidonRuntime.getInstance().getService(SCFReceiver.class);

        RamlEntry entry = receiver.getCopyRAMLEntry();

        if (receiver.isSCFReceived() && !receiver.isSCFTransfeOngoging() && (null != entry)) {
            deliveryModel.setCopyRaml(entry.getRaml());
        }
    }

    @Override
    public void nonRAMLFileDelivered(File delivery, String radioIoLinkId) {
    }

    @Override
    public void scfDeliveryFailed(String scfName) {
    }

    @Override
    public boolean acceptsSCF(String scfName) {
        return true;
    }

    /**
     * Skips the refresh while a send runs, so Sending is not overwritten. The controller and view
     * are activated in every case.
     */
    @Override
    public void execute() {
        if (!RfTestState.Sending.equals(deliveryModel.getState())) {
            applyCopyRaml();

            SCFReceiver receiver = (SCFReceiver) PoseidonRuntime.getInstance().getService(SCFReceiver.class);
            if (receiver.isSCFReceived() && !receiver.isSCFTransfeOngoging()) {
                updateDeltaState();
            }
        }

        deliveryController.setActive(true);

        super.setActive(true);
    }

    /**
     * Unregisters the configuration-change listener after the base view's teardown.
     */
    @Override
    public void destroy() {
        super.destroy();

        ((ConfigurationChangeReceiver) PoseidonRuntime.getInstance().getService(ConfigurationChangeReceiver.class))
                .removeConfigurationChangeListener(this);
    }

    @Override
    public void stepsStarted(List<ProgressStep> steps) {
    }

    @Override
    public void stepStarted(ProgressStepEvent pse) {
    }

    /**
     * Reached when the send's progress step finishes; marks the send complete for the model's
     * listeners.
     */
    @Override
    public void stepCompleted(ProgressStepEvent pse) {
        FactoryConfig.showMessage(messages.translate(strings[23]), null, false);
        deliveryModel.setState(RfTestState.SendingComplete);
    }

    /**
     * Reached when the send's progress step fails; marks the send failed for the model's
     * listeners.
     */
    @Override
    public void stepFailed(ProgressStepFailure pe) {
        FactoryConfig.showMessage(messages.translate(strings[2]), null, false);
        deliveryModel.setState(RfTestState.SendingFailed);
    }

    /**
     * Any positive flag value means that only full commissioning is allowed.
     */
    public boolean isFullCommissioningOnly() {
        return (getSender().getOnlyFullCommissioningAllowedFlag() > 0);
    }

    /**
     * Maps flag values 1, 2, 3, 4, 7, 10 and 13 to translated messages, and any other value yields
     * empty text. With a zero controlFlag each case breaks; otherwise execution falls through, so
     * the text ends as the message for 13. Newlines are removed from the result.
     */
    public String getCommissioningMessage() {
        int flag = CommandHandler.controlFlag;

        String text = "";
        switch (getSender().getOnlyFullCommissioningAllowedFlag()) {
            case 1:
                text = capitalize(messages.translate(strings[21]));

                if (flag == 0) {
                    break;
                }
            case 2:
                text = capitalize(messages.translate(strings[22]));
                if (flag == 0) {
                    break;
                }
            case 3:
                text = capitalize(messages.translate(strings[19]));
                if (flag == 0) {
                    break;
                }
            case 4:
                text = capitalize(messages.translate(strings[17]));
                if (flag == 0) {
                    break;
                }
            case 7:
                text = capitalize(messages.translate(strings[18]));
                if (flag == 0) {
                    break;
                }
            case 10:
                text = capitalize(messages.translate(strings[16]));
                if (flag == 0) {
                    break;
                }
            case 13:
                text = capitalize(messages.translate(strings[20]));
                if (flag == 0) {
                    break;
                }
            default:
                break;
        }

        return text.replace("\n", "");
    }

    /**
     * Removes every occurrence of strings[0], trims, then uppercases the first character through
     * replaceFirst, which treats that character as a regular expression. Example: "abc def"
     * becomes "Abc def".
     */
    private String capitalize(String s) {
        s = s.replace(strings[0], "").trim();
        String firstLetter = s.substring(0, 1);
        s = s.replaceFirst(firstLetter, firstLetter.toUpperCase());
        return s;
    }

    @Override
    public void configurationChangeNotificationMessageReceived() {
    }

    /**
     * Re-evaluates the delta state once buffered change notifications have been drained, under the
     * same received-and-not-transferring guard.
     */
    @Override
    public void configurationChangeNotificationBufferEmpty() {
        SCFReceiver receiver = (SCFReceiver) PoseidonRuntime.getInstance().getService(SCFReceiver.class);
        if (receiver.isSCFReceived() && !receiver.isSCFTransfeOngoging()) {
            updateDeltaState();
        }
    }
}
