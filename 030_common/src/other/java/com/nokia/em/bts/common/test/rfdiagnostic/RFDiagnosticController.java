/*
 * Controls the RF diagnostic view, linking an RFDiagnosticModel and its presenter to the SCF
 * receiver and the configuration change receiver. The constructor registers with both services and
 * loads a copy of the received SCF into the model. createDeltaRAML compares the edited RAML with
 * that copy to produce the changes to send. SCF events, delivery callbacks and buffer-empty
 * notices call updateSendingState, which switches the model between CannotSendDelta and Editing
 * according to the sender adapter. The progress callbacks move the model to SendingComplete or
 * SendingFailed, and destroy removes every registration.
 */
package com.nokia.em.bts.common.test.rfdiagnostic;

import com.nokia.em.bts.common.action.ActionTask;
import com.nokia.em.bts.common.factory.NotificationFactory;
import com.nokia.em.bts.common.scf.ConfigurationChangeBufferListener;
import com.nokia.em.bts.common.scf.ConfigurationChangeReceiver;
import com.nokia.em.bts.common.scf.ConfigurationChangeListener;
import com.nokia.em.bts.common.scf.MoDeliveryHandler;
import com.nokia.em.bts.common.scf.SCFReceiver;
import com.nokia.em.bts.common.scf.ScfListener;
import com.nokia.em.bts.common.test.rfdiagnostic.send.BTSSMSCFSenderRFDiagnosticAdapter;
import com.nokia.em.poseidon.PoseidonRuntime;
import com.nokia.em.poseidon.frameworks.i18n.Translator;
import com.nokia.em.poseidon.frameworks.i18n.TranslatorFactory;
import com.nokia.em.poseidon.frameworks.model.ModelEvent;
import com.nokia.em.poseidon.frameworks.mvc.AbstractController;
import com.nokia.em.poseidon.frameworks.mvc.View;
import com.nokia.em.poseidon.frameworks.progress.step.ProgressStep;
import com.nokia.em.poseidon.frameworks.progress.step.ProgressStepListener;
import com.nokia.em.poseidon.frameworks.progress.step.StepError;
import com.nokia.em.poseidon.frameworks.progress.step.StepEvent;
import com.nokia.em.poseidon.frameworks.raml.RamlFile;
import com.nokia.em.poseidon.frameworks.raml.metadata.AttributeLookup;
import com.nokia.em.poseidon.frameworks.raml.metadata.RamlMetadata;
import com.nokia.em.poseidon.frameworks.raml.RamlNode;
import com.nokia.em.poseidon.frameworks.raml.RamlAttribute;
import com.nokia.em.sitemgr.frameworks.raml.CommissioningConfig;
import com.nokia.em.sitemgr.frameworks.raml.ConfigMerger;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.apache.log4j.Logger;

public class RFDiagnosticController extends AbstractController implements ConfigurationChangeListener, ScfListener,
        ActionTask, ProgressStepListener, ConfigurationChangeBufferListener {
    protected RFDiagnosticModel model;
    protected RFDiagnosticPresenter presenter;
    protected Logger log = Logger.getLogger(getClass());
    protected Translator translator = TranslatorFactory.getInstance().getTranslator(getClass());
    /**
     * RAML class and attribute names and translator keys, decoded once at class load and used by
     * index.
     */
    private static final String[] STRINGS;

    // Strings are stored XOR-encoded and decoded once when the class is loaded.
    static {
        String[] encoded = new String[] {
                "", "", "", "", "", "", "", "", "", "", "", "",
                "", "", "", "", "", "", "", "", "", "", "", ""
        };
        STRINGS = new String[encoded.length];
        for (int index = 0; index < encoded.length; index++) {
            STRINGS[index] = decode(encoded[index]);
        }
    }

    /**
     * Same five-position XOR cycle as in ConfigurationChangeReceiver, but with its own five
     * values; the result is interned.
     */
    private static String decode(String encoded) {
        char[] chars = encoded.toCharArray();
        for (int index = 0; index < chars.length; index++) {
            int key;
            switch (index % 5) {
                case 0:
                    key = 40;
                    break;
                case 1:
                    key = 120;
                    break;
                case 2:
                    key = 13;
                    break;
                case 3:
                    key = 35;
                    break;
                default:
                    key = 52;
                    break;
            }
            chars[index] = (char) (chars[index] ^ key);
        }
        return new String(chars).intern();
    }

    public RFDiagnosticController() {
        model = new RFDiagnosticModel();
        // Model events stay off while the SCF copy is loaded and the view is attached, and are
        // re-enabled only after setModel.
        model.setEventsEnabled(false);
        SCFReceiver scfReceiver = (SCFReceiver) PoseidonRuntime.getInstance().getService(SCFReceiver.class);
        // Registration comes before loadScfEntry, so a delivery finishing during construction
        // still reaches scfDelivered.
        scfReceiver.addSCFDeliveryListener(this);
        loadScfEntry();
        presenter = new RFDiagnosticPresenter(this, model);
        addView((View) presenter);
        setModel(model);
        model.setEventsEnabled(true);
        ConfigurationChangeReceiver configReceiver = (ConfigurationChangeReceiver) PoseidonRuntime.getInstance()
                .getService(ConfigurationChangeReceiver.class);
        configReceiver.addConfigurationChangeListener(this);
        configReceiver.addConfigurationChangeBufferListener(this);
        log.debug(STRINGS[9]);
    }

    /**
     * Events are forwarded only when both the model and the event are non-null.
     */
    public void onModelChanged(ModelEvent event) {
        if (model != null && event != null) {
            model.handleEvent(event);
        }
    }

    /**
     * The adapter comes from getInstance with this controller and the presenter on every call
     * rather than being kept in a field.
     */
    public com.nokia.em.bts.common.test.rfdiagnostic.send.BTSSMSCFSenderRFDiagnosticAdapter getSender() {
        return BTSSMSCFSenderRFDiagnosticAdapter.getInstance(this, presenter);
    }

    @Override
    public void send() {
        // The Sending state is set before the send begins, so execute will not reload the SCF copy
        // while the send is running.
        model.setState(RFDiagnosticModel.DiagnosticState.Sending);
        getSender().sendDeltaFile(this);
        NotificationFactory.showMessage(translator.getText(STRINGS[6]), null, false);
    }

    /**
     * Default attributes are added to the model's RAML in place, and the delta is then built
     * against the SCF copy; with no copy available, null is passed as the base.
     */
    public RamlNode createDeltaRAML() {
        RamlNode rfDiagnosticRaml = model.getRaml();

        addDefaultAttributes(rfDiagnosticRaml);

        SCFReceiver scfReceiver = (SCFReceiver) PoseidonRuntime.getInstance().getService(SCFReceiver.class);
        CommissioningConfig scf = scfReceiver.getCopyRAMLEntry();
        RamlNode sacRaml = null;
        if (scf != null) {
            sacRaml = scf.getRaml();
        }
        RamlNode deltaRaml = ConfigMerger.getInstance().createDelta(sacRaml, rfDiagnosticRaml);
        return deltaRaml;
    }

    /**
     * For every node of class STRINGS[1] whose STRINGS[5] attribute equals STRINGS[4], an
     * empty-valued STRINGS[3] attribute is added when STRINGS[2] is absent.
     */
    private void addDefaultAttributes(RamlNode rfDiagnosticRaml) {
        List<RamlNode> nodes = rfDiagnosticRaml.findAll(STRINGS[1]);
        for (RamlNode node: nodes) {
            RamlAttribute attribute = node.getAttribute(STRINGS[5]);
            if (attribute != null && STRINGS[4].equals(attribute.getValue())) {
                if (node.getAttribute(STRINGS[2]) == null) {
                    RamlAttribute defaultAttribute = new RamlAttribute(STRINGS[3], "");
                    node.addAttribute(defaultAttribute);
                }
            }
        }
    }

    /**
     * Edits the loaded RAML in place and returns the same object; if no child passes the filters
     * the original child list is kept.
     */
    public RamlNode filterRAML(RamlNode loadedRaml) {
        List<RamlNode> children = loadedRaml.getContent().getChildren();
        List<RamlNode> keptChildren = new ArrayList<RamlNode>();
        for (RamlNode child : children) {
            // A STRINGS[23] child that has STRINGS[19] loses every attribute named in its metadata
            // except STRINGS[22]; one without STRINGS[19] is kept as it is.
            if (STRINGS[23].equals(child.getClassName())) {
                if (null != child.getAttribute(STRINGS[19])) {
                    AttributeLookup lookup = child.getMetadata(child.getClassName());
                    if (lookup != null) {
                        for (Object item : lookup.getAttributes()) {
                            RamlMetadata ramlMeta = (RamlMetadata) item;
                            if (STRINGS[22].equals(ramlMeta.getName())) {
                                continue;
                            }
                            child.removeAttribute(ramlMeta.getName());
                        }
                    }
                } else {
                    keptChildren.add(child);
                }

            }
            // Any child whose class is none of STRINGS[21], STRINGS[18] or STRINGS[20] is kept.
            if (!STRINGS[21].equals(child.getClassName()) && !STRINGS[18].equals(child.getClassName()) && !STRINGS[20].equals(child.getClassName())) {
                keptChildren.add(child);
            }
        }
        if (keptChildren.size() > 0) {
            loadedRaml.getContent().setChildren(keptChildren);
        }
        return loadedRaml;
    }

    @Override
    public void onScfEvent(MoDeliveryHandler moDeliveryHandler) {
        // Only changes to MO class STRINGS[8] matter; once the SCF is settled, the model receives
        // the live SCF RAML and the send state is refreshed, and the presenter is hidden in every
        // such case.
        if (STRINGS[8].equals((moDeliveryHandler.getManagedObject().getClassName()))) {
            SCFReceiver scfListener = (SCFReceiver) PoseidonRuntime.getInstance().getService(SCFReceiver.class);
            if (scfListener.isSCFReceived() && !scfListener.isSCFTransfeOngoging()) {
                model.setScfRaml(scfListener.getSCFEntry().getRaml());
                updateSendingState();
            }
            presenter.setVisible(false);
        }
    }

    protected void updateSendingState() {
        com.nokia.em.bts.common.test.rfdiagnostic.send.BTSSMSCFSenderRFDiagnosticAdapter rfDiagnosticSender = getSender();
        // When only full commissioning is allowed the state becomes CannotSendDelta, and it is not
        // set again if it is already CannotSendDelta.
        if (rfDiagnosticSender.isOnlyFullCommissioningAllowed()) {
            if (model.getState().equals(RFDiagnosticModel.DiagnosticState.CannotSendDelta)) {
                return;
            }
            model.setState(RFDiagnosticModel.DiagnosticState.CannotSendDelta);
            return;
        }
        // Otherwise only CannotSendDelta returns to Editing, and any other state is left as it is.
        if (model.getState().equals(RFDiagnosticModel.DiagnosticState.CannotSendDelta)) {
            model.setState(RFDiagnosticModel.DiagnosticState.Editing);
        }
    }

    @Override
    public void scfDeliveryStarted() {
    }

    @Override
    public void scfDelivered(RamlFile ramlFile, String s) {
        // Each new SCF delivery refreshes the model's copy used as the delta base.
        loadScfEntry();
    }

    protected void loadScfEntry() {
        SCFReceiver scfReceiver = (SCFReceiver) PoseidonRuntime.getInstance().getService(SCFReceiver.class);
        // The copy is stored only when an SCF has been received, no transfer is in progress and
        // the copy is non-null.
        CommissioningConfig scf = scfReceiver.getCopyRAMLEntry();
        if (scfReceiver.isSCFReceived() && !scfReceiver.isSCFTransfeOngoging()) {
            if (scf != null) {
                model.setCopyRaml(scf.getRaml());
            }
        }
    }

    @Override
    public void nonRAMLFileDelivered(File file, String s) {
    }

    @Override
    public void scfDeliveryFailed(String s) {
    }

    @Override
    public boolean acceptsSCF(String s) {
        // Every SCF name is accepted.
        return true;
    }

    @Override
    public void execute() {
        // While a send is in progress the SCF copy and the send state are left alone; in every
        // case the presenter is shown and the controller is activated.
        if (!RFDiagnosticModel.DiagnosticState.Sending.equals(model.getState())) {
            loadScfEntry();
            SCFReceiver scfReceiver = (SCFReceiver) PoseidonRuntime.getInstance().getService(SCFReceiver.class);
            if (scfReceiver.isSCFReceived() && !scfReceiver.isSCFTransfeOngoging()) {
                updateSendingState();
            }
        }
        presenter.setVisible(true);
        super.setActive(true);
    }


    @Override
    public void destroy() {
        // All three registrations made in the constructor are undone here.
        super.destroy();
        ConfigurationChangeReceiver configReceiver = (ConfigurationChangeReceiver) PoseidonRuntime.getInstance()
                .getService(ConfigurationChangeReceiver.class);
        configReceiver.removeConfigurationChangeListener(this);
        configReceiver.removeConfigurationChangeBufferListener(this);
        ((SCFReceiver) PoseidonRuntime.getInstance().getService(SCFReceiver.class)).removeSCFDeliveryListener(this);
    }

    @Override
    public void onStepsInitialized(List<ProgressStep> list) {
    }

    @Override
    public void onStepStarted(StepEvent event) {
    }

    @Override
    public void onSendComplete(StepEvent event) {
        // A translated notice is shown before the model moves to SendingComplete.
        NotificationFactory.showMessage(translator.getText(STRINGS[17]), null, false);
        model.setState(RFDiagnosticModel.DiagnosticState.SendingComplete);
    }

    @Override
    public void onSendFailed(StepError error) {
        // A translated failure notice is shown and the model moves to SendingFailed.
        NotificationFactory.showMessage(translator.getText(STRINGS[0]), null, false);
        model.setState(RFDiagnosticModel.DiagnosticState.SendingFailed);
    }

    public boolean isOnlyFullCommissioningAllowed2() {
        // Any positive flag code from the sender counts as only full commissioning allowed.
        return (getSender().getOnlyFullCommissioningAllowedFlag() > 0);
    }

    public String getFullCommissioningMessage() {
        String msg = "";
        // Only codes 1, 2, 3, 4, 7, 10 and 13 have a message; any other code yields an empty
        // string, and newlines are removed after capitalizing.
        switch (getSender().getOnlyFullCommissioningAllowedFlag()) {
            case 1:
                msg = capitalize(translator.getText(STRINGS[15]));
                break;
            case 2:
                msg = capitalize(translator.getText(STRINGS[12]));
                break;
            case 3:
                msg = capitalize(translator.getText(STRINGS[10]));
                break;
            case 4:
                msg = capitalize(translator.getText(STRINGS[11]));
                break;
            case 7:
                msg = capitalize(translator.getText(STRINGS[16]));
                break;
            case 10:
                msg = capitalize(translator.getText(STRINGS[13]));
                break;
            case 13:
                msg = capitalize(translator.getText(STRINGS[14]));
                break;
        }
        return msg.replace("\n", "");
    }

    private String capitalize(String message) {
        // STRINGS[7] is removed and the text is trimmed; the result must be non-empty, otherwise
        // substring throws, and for example "abc" becomes "Abc".
        String input = message.replace(STRINGS[7], "").trim();
        String first = input.substring(0, 1);
        return input.replaceFirst(first, first.toUpperCase());
    }

    @Override
    public void configurationChangeNotificationMessageReceived() {
    }

    @Override
    public void configurationChangeNotificationBufferEmpty() {
        // When the change buffer drains with the SCF settled, the send state is re-evaluated
        // against the sender's current flag.
        SCFReceiver scfReceiver = (SCFReceiver) PoseidonRuntime.getInstance().getService(SCFReceiver.class);
        if (scfReceiver.isSCFReceived() && !scfReceiver.isSCFTransfeOngoging()) {
            updateSendingState();
        }
    }

}
