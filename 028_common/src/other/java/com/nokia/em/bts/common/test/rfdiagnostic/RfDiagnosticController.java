/*
 * Drives the RF diagnostic send view. It builds the outgoing configuration from the
 * CommandExecutor model, sends it as a delta through the sender adapter, and tracks progress in
 * the model's send state. SCF delivery, configuration-change and step callbacks keep the model's
 * SCF and copy SCF current and move the send state between Sending, SendingComplete, SendingFailed
 * and CannotSendDelta. The constructor registers this controller with the SCF receiver and
 * configuration-change receiver services, so those callbacks can arrive at any time after it runs.
 * execute shows the view and activates the send controller, while applyReceivedSCF deactivates it.
 */
package com.nokia.em.bts.common.test.rfdiagnostic;

import com.nokia.em.bts.common.factory.FactoryFlags;
import com.nokia.em.bts.common.action.Action2;
import com.nokia.em.bts.common.scf.ConfigurationChangeBufferListener;
import com.nokia.em.bts.common.scf.ConfigurationChangeListener;
import com.nokia.em.bts.common.scf.ConfigurationChangeReceiver;
import com.nokia.em.bts.common.scf.MoDeliveryHandler;
import com.nokia.em.bts.common.scf.SCFReceiver;
import com.nokia.em.bts.common.scf.ScfListener;
import com.nokia.em.bts.common.test.rfdiagnostic.send.BTSSMSCFSenderRFDiagnosticAdapter;
import com.nokia.em.poseidon.PoseidonRuntime;
import com.nokia.em.poseidon.frameworks.i18n.Translator;
import com.nokia.em.poseidon.frameworks.i18n.TranslatorFactory;
import com.nokia.em.poseidon.frameworks.mvc.MvcController;
import com.nokia.em.poseidon.frameworks.mvc.MvcView;
import com.nokia.em.poseidon.frameworks.progress.step.StepEvent;
import com.nokia.em.poseidon.frameworks.progress.step.StepItem;
import com.nokia.em.poseidon.frameworks.progress.step.StepListener;
import com.nokia.em.poseidon.frameworks.progress.step.StepResult;
import com.nokia.em.poseidon.frameworks.model.ModelObject;
import com.nokia.em.poseidon.frameworks.raml.RamlDocument;
import com.nokia.em.poseidon.frameworks.raml.RamlObject;
import com.nokia.em.poseidon.frameworks.raml.RamlParameter;
import com.nokia.em.poseidon.frameworks.raml.metadata.MetadataNode;
import com.nokia.em.poseidon.frameworks.raml.metadata.RamlAttributeMetadata;
import com.nokia.em.sitemgr.frameworks.raml.ScfEntry;
import com.nokia.em.sitemgr.frameworks.raml.RamlEntryFactory;

import java.io.File;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.apache.log4j.Logger;

/**
 * Controller for the RF diagnostic view: follows received SCF files and sends delta files.
 */
public class RfDiagnosticController extends MvcController implements ConfigurationChangeListener,
        ScfListener, Action2, StepListener,
        ConfigurationChangeBufferListener {

    /**
     * Log messages, translation keys and RAML object, parameter and managed-object names; the
     * class refers to entries by fixed index, so their order and count must stay as they are.
     */
    private static final String[] TEXTS = new String[] {
            decode(""), decode(""), decode(""), decode(""), decode(""), decode(""),
            decode(""), decode(""), decode(""), decode(""), decode(""), decode(""),
            decode(""), decode(""), decode(""), decode(""), decode(""), decode(""),
            decode(""), decode(""), decode(""), decode(""), decode(""), decode("")
    };

    /**
     * Keyed on the runtime class, so a subclass logs and translates under its own name.
     */
    protected Logger log = Logger.getLogger(this.getClass());
    protected Translator translator = TranslatorFactory.getInstance().getTranslator(this.getClass());

    /**
     * Holds the SCF, copy SCF, site entry and send state; created once in the constructor and
     * shared with the send controller.
     */
    protected CommandExecutor model;
    protected SendController sendController;

    /**
     * Decodes a stored text by XOR-ing each character with a repeating five-value key.
     */
    private static String decode(String text) {
        char[] chars = text.toCharArray();
        for (int index = 0; index < chars.length; index++) {
            int key;
            // The key depends only on the position, cycling every five characters, and XOR is its
            // own inverse, so applying the same key sequence to the output restores the input.
            switch (index % 5) {
            case 0:
                key = 127;
                break;
            case 1:
                key = 18;
                break;
            case 2:
                key = 92;
                break;
            case 3:
                key = 126;
                break;
            default:
                key = 44;
                break;
            }
            chars[index] = (char) (chars[index] ^ key);
        }
        // Interned, so equal decoded texts share one instance.
        return new String(chars).intern();
    }

    /**
     * Constructor
     */
    public RfDiagnosticController() {
        this.model = new CommandExecutor();
        // Model events stay off while the copy SCF is loaded and the view and model are wired, and
        // are turned back on only once setModel has run.
        this.model.setEventsEnabled(false);

        SCFReceiver scfReceiver = (SCFReceiver)PoseidonRuntime.getInstance().getService(SCFReceiver.class);
        // Registered before sendController exists, which is why scfDelivered checks for a null
        // send controller.
        scfReceiver.addSCFDeliveryListener(this);
        // Loads the copy SCF only if an SCF has been received and no transfer is in progress.
        this.updateCopyScf();
        this.sendController = new SendController(this, this.model);
        this.addView((MvcView) this.sendController);
        this.setModel(this.model);
        this.model.setEventsEnabled(true);

        ConfigurationChangeReceiver cfgChangeReceiver = (ConfigurationChangeReceiver)PoseidonRuntime
                .getInstance().getService(ConfigurationChangeReceiver.class);
        cfgChangeReceiver.addConfigurationChangeListener(this);
        // Both the per-notification and buffer-empty callbacks are used; the buffer-empty one
        // re-evaluates the send state.
        cfgChangeReceiver.addConfigurationChangeBufferListener(this);
        this.log.debug(TEXTS[8]);
    }

    /**
     * Passes the given site entry to the model when both are present.
     *
     * @param entry current site entry
     */
    public void setSiteEntry(ModelObject entry) {
        // A null entry is ignored and the model keeps its previous entry.
        if (this.model != null && entry != null) {
            this.model.setSiteEntry(entry);
        }
    }

    /**
     * Get the interface to BTS site manager SCF sender service.
     * 
     * @return the interface to BTS site manager SCF sender service.
     */
    public BTSSMSCFSenderRFDiagnosticAdapter getSender() {
        // Looked up on each call with this controller and the send controller, rather than being
        // stored in a field.
        return BTSSMSCFSenderRFDiagnosticAdapter.getInstance(this, this.sendController);
    }

    /**
     * Send the delta file and show a status message.
     */
    public void sendDelta() {
        // The state is set before sending, so execute will not reset it while this send is
        // running; stepFinished and stepFailed later set the final state.
        this.model.setSendState(CommandExecutor.SendState.Sending);

        this.getSender().sendDeltaFile(this);

        String normalText = this.translator.getString(TEXTS[16]);
        FactoryFlags.showStatusMessage(normalText, null, false);
    }

    public RamlObject getRamlToSend() {
        // Builds the RAML from the model, adds missing parameters, then merges it with the copy
        // RAML entry; if no copy entry exists, merge gets null as its first argument.
        RamlObject target = this.model.createRaml();

        this.addMissingComments(target);
        ScfEntry optRaml = ((SCFReceiver)PoseidonRuntime.getInstance().getService(SCFReceiver.class))
            .getCopyRAMLEntry();
        RamlObject christmasRaml = (optRaml == null) ? null : optRaml.getRaml();
        return RamlEntryFactory.getInstance().merge(christmasRaml, target);
    }

    /*
     * Adds an empty parameter to the matching child objects that do not have it yet.
     */
    private void addMissingComments(RamlObject rootObject) {
        Iterator iterator = rootObject.getChildren(TEXTS[10]).iterator();

        while(iterator.hasNext()) {
            RamlObject mo = (RamlObject)iterator.next();
            RamlParameter distName = mo.getParameter(TEXTS[11]);
            // Changes only children whose name parameter equals one given value and that lack the
            // checked parameter; all other children are left as they are.
            if (distName != null && TEXTS[9].equals(distName.getValue()) && mo.getParameter(TEXTS[13]) == null) {
                mo.addParameter(new RamlParameter(TEXTS[12], ""));
            }
        }
    }

    /**
     * Filter the top-level elements of the given RAML object
     *
     * @param christmasRamlPayload The Raml Document to filter
     * @return the filtered Raml Document
     */
    public RamlObject filterRaml(RamlObject christmasRamlPayload) {
        // Works in place: the given object's body is replaced and that same object is returned.
        List<RamlObject> rawList = christmasRamlPayload.getBody().getElements();
        List<RamlObject> filteredList = new ArrayList<RamlObject>();
        Iterator iterator = rawList.iterator();

        while(iterator.hasNext()) {
            RamlObject element = (RamlObject)iterator.next();
            if (TEXTS[2].equals(element.getName())) {
                // Elements of the selected type without this parameter are kept as they are; the
                // others lose every parameter named by their metadata, except one.
                if (null == element.getParameter(TEXTS[5])) {
                    filteredList.add(element);
                } else {
                    RamlAttributeMetadata metadata = element
                        .getMetadata(element.getName());
                    if (metadata
                        != null) {
                        Iterator attributeIterator = metadata.getAttributes().iterator();

                        while(attributeIterator.hasNext()) {
                            MetadataNode attribute = (MetadataNode)attributeIterator
                                .next();
                            if (!TEXTS[1].equals(attribute.getName())) {
                                element.removeParameter(attribute.getName());
                            }
                        }
                    }
                }
            }

            // Any element whose name is none of the three excluded names is kept here, including
            // elements already handled above.
            if (!TEXTS[3].equals(element.getName()) && !TEXTS[0].equals(element.getName()) && !TEXTS[4].equals(element.getName())) {
                filteredList.add(element);
            }
        }

        // If nothing passes the filter, the body is left untouched, excluded elements included,
        // rather than emptied.
        if (filteredList.size() > 0) {
            christmasRamlPayload.getBody().setElements(filteredList);
        }

        return christmasRamlPayload;
    }

    @Override
    public void configurationChangeNotificationReceived(MoDeliveryHandler mdh) {
        // Only notifications about one managed object cause the SCF to be reapplied.
        if (TEXTS[14].equals(mdh.getManagedObject().getName())) {
            this.applyReceivedSCF();
        }

    }

    /**
     * Apply the latest SCF file.
     */
    private void applyReceivedSCF() {
        SCFReceiver scfReceiver = (SCFReceiver)PoseidonRuntime.getInstance().getService(SCFReceiver.class);
        // The SCF is applied only after a complete transfer; the send controller is deactivated in
        // both cases.
        if (scfReceiver.isSCFReceived() && !scfReceiver.isSCFTransfeOngoging()) {
            this.model.setScf(scfReceiver.getSCFEntry().getRaml());
            this.resetSendingState();
        }

        this.sendController.setActive(false);
    }

    /**
     * Update the send state depending on whether only full commissioning is allowed.
     */
    protected void resetSendingState() {
        // When only full commissioning is allowed, the state is forced to CannotSendDelta, and the
        // check below skips setting it again. Otherwise CannotSendDelta is replaced by the model's
        // previous state, and any other state is left alone.
        if (this.getSender().isOnlyFullCommissioningAllowed()) {
            if (this.model.getSendState().equals(CommandExecutor.SendState.CannotSendDelta)) {
                return;
            }

            this.model.setSendState(CommandExecutor.SendState.CannotSendDelta);
            return;
        }

        if (this.model.getSendState().equals(CommandExecutor.SendState.CannotSendDelta)) {
            this.model.setSendState(this.model.getPreviousSendState());
        }

    }

    /* ----------------- ScfListener callbacks ---------------- */

    @Override
    public void scfDelivered(RamlDocument document, String filePath) {
        this.updateCopyScf();
        // Guards against deliveries that arrive during construction, before the send controller
        // exists.
        if (this.sendController == null || this.model == null) return;
        this.applyReceivedSCF();
    }

    protected void updateCopyScf() {
        SCFReceiver scfReceiver = (SCFReceiver)PoseidonRuntime.getInstance().getService(SCFReceiver.class);
        ScfEntry optRaml = scfReceiver.getCopyRAMLEntry();
        // The copy SCF is replaced only when a complete SCF exists and a copy entry is present;
        // otherwise the old copy is kept.
        if (scfReceiver.isSCFReceived() && !scfReceiver.isSCFTransfeOngoging() && optRaml != null) {
            this.model.setCopyScf(optRaml.getRaml());
        }

    }

    @Override
    public void scfDeliveryStarted() { /* do nothing */
    }

    @Override
    public void nonRAMLFileDelivered(File file, String s) {
        // We are not interested
    }

    @Override
    public void scfDeliveryFailed(String reason) { /* do nothing*/
    }

    @Override
    public boolean acceptsSCF(String releaseInfo) {
        // Supports any kind of SCF
        return true;
    }

    /* ----------------- Action2 callbacks.------------------ */

    @Override
    public void execute() {
        // While a send is in progress, neither the copy SCF nor the send state is touched, so the
        // pending result is not overwritten; the view is always activated and shown.
        if (!CommandExecutor.SendState.Sending.equals(this.model.getSendState())) {
            this.updateCopyScf();
            SCFReceiver scfReceiver = (SCFReceiver)PoseidonRuntime
                .getInstance().getService(SCFReceiver.class);
            if (scfReceiver.isSCFReceived() && !scfReceiver.isSCFTransfeOngoging()) {
                this.resetSendingState();
            }
        }

        this.sendController.setActive(true);
        super.setVisible(true);
    }

    @Override
    public void destroy() {
        super.destroy();
        ((ConfigurationChangeReceiver)PoseidonRuntime.getInstance().getService(ConfigurationChangeReceiver.class)).removeConfigurationChangeListener(this);
    }

    /* ----------------- StepListener callbacks. ---------------- */

    @Override
    public void stepsCreated(List<StepItem> stepItems) { /* do nothing */
    }

    @Override
    public void stepStarted(StepEvent stepEvent) { /* do nothing*/
    }

    @Override
    public void stepFinished(StepEvent stepEvent) {
        // The status message is shown first, then the state moves to SendingComplete.
        String normalText = this.translator.getString(TEXTS[15]);
        FactoryFlags.showStatusMessage(normalText, null, false);
        this.model.setSendState(CommandExecutor.SendState.SendingComplete);
    }

    @Override
    public void stepFailed(StepResult text) {
        // Same as stepFinished but with the failure text and the SendingFailed state.
        String normalText = this.translator.getString(TEXTS[7]);
        FactoryFlags.showStatusMessage(normalText, null, false);
        this.model.setSendState(CommandExecutor.SendState.SendingFailed);
    }

    public boolean isOnlyFullCommissioningAllowed() {
        // Any positive flag means only full commissioning; zero or a negative value allows a
        // delta.
        return this.getSender().getOnlyFullCommissioningAllowedFlag() > 0;
    }

    public String getFullCommissioningReason() {
        String text = "";
        // Maps flag codes to translated reasons. Codes without a case, such as 5 or 0, return an
        // empty text. For example, flag 2 uses entry 17, formatted and then stripped of newlines.
        switch(this.getSender().getOnlyFullCommissioningAllowedFlag()) {
        case 1:
            text = this.formatMessage(this.translator.getString(TEXTS[20]));
            break;
        case 2:
            text = this.formatMessage(this.translator.getString(TEXTS[17]));
            break;
        case 3:
            text = this.formatMessage(this.translator.getString(TEXTS[19]));
            break;
        case 4:
            text = this.formatMessage(this.translator.getString(TEXTS[21]));
            break;
        case 7:
            text = this.formatMessage(this.translator.getString(TEXTS[23]));
            break;
        case 10:
            text = this.formatMessage(this.translator.getString(TEXTS[22]));
            break;
        case 13:
            text = this.formatMessage(this.translator.getString(TEXTS[18]));
        }

        return text.replace("\n", "");
    }

    private String formatMessage(String message) {
        // Removes every occurrence of one text, trims, then upper-cases the first character. For
        // example, " abc def" becomes "abc def" and then "Abc def".
        String result = message.replace(TEXTS[6], "").trim();
        String firstLetter = result.substring(0, 1);
        return result.replaceFirst(firstLetter, firstLetter.toUpperCase());
    }

    @Override
    public void configurationChangeNotificationMessageReceived() { /* do nothing */
    }

    @Override
    public void configurationChangeNotificationBufferEmpty() {
        SCFReceiver scfReceiver = (SCFReceiver)PoseidonRuntime.getInstance().getService(SCFReceiver.class);
        // Once buffered notifications are drained, the send state is re-evaluated, but only after
        // a complete SCF transfer.
        if (scfReceiver.isSCFReceived() && !scfReceiver.isSCFTransfeOngoging()) {
            this.resetSendingState();
        }

    }

}
