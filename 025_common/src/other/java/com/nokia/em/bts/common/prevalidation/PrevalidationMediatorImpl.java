/*
 * Validates one RAML configuration by handing it to a commissioning controller built from the
 * BTSCommissionable service, and passes every outcome, success or failure, to the given handler.
 * The constructor calls initMediator, which gets the controller and sets it up for SCF creation;
 * validate and getName use that controller, so initMediator must run first. If validation throws,
 * the exception is logged and turned into an ERROR result that carries a message from
 * buildErrorReport. Each validation is timed and logged at debug level.
 */
package com.nokia.em.bts.common.prevalidation;

import com.nokia.em.bts.common.commissioning.core.BTSCommissionable;
import com.nokia.em.bts.common.commissioning.core.CommissioningController;
import com.nokia.em.bts.common.commissioning.core.CommissioningOptions;
import com.nokia.em.bts.common.hwmodel.scfupdate.ScfUpdateState;
import com.nokia.em.poseidon.PoseidonRuntime;
import com.nokia.em.poseidon.frameworks.i18n.Translator;
import com.nokia.em.poseidon.frameworks.i18n.TranslatorFactory;
import com.nokia.em.poseidon.frameworks.raml.RamlMessage;
import com.nokia.em.sitemgr.frameworks.raml.RamlConfiguration;
import com.nokia.em.sitemgr.services.commission.CommissionMode;
import com.nokia.em.sitemgr.services.commission.CommissionData;
import com.nokia.em.sitemgr.services.commission.CommissionResult;
import com.nokia.em.sitemgr.services.commission.ValidationStatus;
import com.nokia.em.sitemgr.services.prevalidation.PrevalidationMediator;
import com.nokia.em.sitemgr.services.prevalidation.ValidationResultHandler;

import org.apache.log4j.Logger;

/**
 * Default implementation of the pre-validation mediator.
 */
public class PrevalidationMediatorImpl implements PrevalidationMediator {

    /**
     * Assigned only by initMediator, which the constructor calls, so validate and getName can rely
     * on it.
     */
    private CommissioningController commissioningMediator = null;
    private static final Logger logger = Logger.getLogger(PrevalidationMediatorImpl.class);
    private final Translator messages = TranslatorFactory.getInstance().getTranslator(getClass());
    /**
     * Static and public, so it is shared by every instance; initMediator may change it, and
     * validate reads it to decide whether to increase ScfUpdateState.counter.
     */
    public static boolean dirty;
    private static final String[] strings;

    static {
        // Log texts and translator keys, decoded once when the class loads; validate and
        // buildErrorReport read them by index.
        String[] strs = new String[5];
        strs[0] = decode("");
        strs[1] = decode("");
        strs[2] = decode("");
        strs[3] = decode("");
        strs[4] = decode("");
        strings = strs;
    }

    /**
     * Default constructor.
     */
    public PrevalidationMediatorImpl() {
        initMediator();
    }

    protected void initMediator() {
        // If poseidon doesn't have BTSCommissionable in the context collection the following will thrown an RTE
        boolean tainted = dirty;
        BTSCommissionable commissionable = (BTSCommissionable) PoseidonRuntime.getInstance().getService(BTSCommissionable.class);
        commissioningMediator = commissionable.buildCommissioningMediator();

        // init the actual mediator for SCF creation
        commissioningMediator.init(new CommissioningOptions(), new CommissionData(
                CommissionMode.SCF_CREATION));
        // When the shared counter is nonzero, dirty is set to the opposite of its value at method
        // entry, so repeated constructions toggle it.
        if (ScfUpdateState.counter != 0) {
            dirty = !tainted;
        }
    }

    /**
     * {@inheritDoc}
     */
    public void validate(RamlConfiguration ramlSwItem, ValidationResultHandler handler) {
        // dirty is read before validation starts, so a change made elsewhere during the call does
        // not affect the counter update at the end.
        boolean tainted = dirty;
        // A runtime exception is reported to the handler as an error result
        CommissionResult result;
        // Wall-clock start time for the debug log; diff below is in seconds, so for example 1500
        // ms gives 1.5.
        long start = System.currentTimeMillis();
        try {
            // use mediator's method to validate RamlSwItem
            result = commissioningMediator.createResult(ramlSwItem);
            handler.handleValidationResult(result.getReport());
        } catch (Exception e) {
            logger.error(strings[1], e);
            // The fresh ERROR result gets one message describing the failed configuration, so the
            // handler is called exactly once on either path.
            result = new CommissionResult(commissioningMediator, ValidationStatus.ERROR, null);
            result.getReport().addMessage(buildErrorReport(ramlSwItem));
            handler.handleValidationResult(result.getReport());
        }
        double diff = (System.currentTimeMillis() - start) / 1000.0;
        logger.debug(strings[2] + diff + strings[0]);
        // The shared counter is increased only if dirty was set when the method was entered.
        if (tainted) {
            int acc = ScfUpdateState.counter;
            acc++;
            ScfUpdateState.counter = acc;
        }
    }

    /** {@inheritDoc} */
    public final String getName() {
        return commissioningMediator.getBasePath();
    }

    /**
     * The message takes its name and path from the configuration, and its title and text from this
     * class's translator.
     */
    private RamlMessage buildErrorReport(RamlConfiguration file) {
        RamlMessage message = RamlMessage.create();
        message.setName(file.getName());
        message.setTitle(messages.getString(strings[4]));
        message.setPath(file.getPath());
        message.setText(messages.getString(strings[3]));
        return message;
    }

    /**
     * Decodes a string stored in XOR-encoded form.
     */
    private static String decode(String str) {
        // Each character is XORed with one of five keys, chosen by its position modulo 5: for
        // example, index 7 gives 7 % 5 = 2 and key 1. Applying it twice gives back the input, and
        // the result is interned.
        char[] buf = str.toCharArray();
        for (int i = 0; i < buf.length; ++i) {
            switch (i % 5) {
                case 0: buf[i] ^= 38; break;
                case 1: buf[i] ^= 29; break;
                case 2: buf[i] ^= 1; break;
                case 3: buf[i] ^= 117; break;
                default: buf[i] ^= 125; break;
            }
        }
        return new String(buf).intern();
    }

}
