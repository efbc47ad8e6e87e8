/*
 * Validates a commissioning config through a commissioning controller set up for SCF creation, and
 * returns the report through a callback. The controller comes from the runtime's BTSCommissionable
 * service when the object is constructed. validate() passes on the built report if building
 * succeeds. On any exception it instead returns a fresh ERROR result holding one message that
 * names the failing config, and it logs how long the call took.
 */
package com.nokia.em.bts.common.prevalidation;

import com.nokia.em.bts.common.commissioning.core.AbstractCommissioningController;
import com.nokia.em.bts.common.commissioning.core.BTSCommissionable;
import com.nokia.em.bts.common.commissioning.core.CommissionOptions;
import com.nokia.em.poseidon.PoseidonRuntime;
import com.nokia.em.poseidon.frameworks.raml.ValidationMessage;
import com.nokia.em.sitemgr.frameworks.raml.CommissioningConfig;
import com.nokia.em.sitemgr.services.commission.CommissionRequest;
import com.nokia.em.sitemgr.services.commission.CommissionType;
import com.nokia.em.sitemgr.services.commission.CommissioningResult;
import com.nokia.em.sitemgr.services.commission.ValidationResult;
import com.nokia.em.sitemgr.services.prevalidation.PrevalidationCallback;
import com.nokia.em.sitemgr.services.prevalidation.PrevalidationMediator;

import org.apache.log4j.Logger;

public class PrevalidationMediatorImpl
    implements PrevalidationMediator {
    private static final Logger logger=Logger.getLogger(PrevalidationMediatorImpl.class);
    /**
     * Set only by initMediator, which the constructor calls, so it is non-null once construction
     * has finished normally.
     */
    private AbstractCommissioningController mediator=null;
    public PrevalidationMediatorImpl() {
        //创建SCF
        initMediator();
    }
    /**
     * This runs from the constructor, so a subclass override executes before that subclass's own
     * field initializers have run.
     */
    protected void initMediator() {
        mediator=((BTSCommissionable)PoseidonRuntime.getInstance().getService(
            BTSCommissionable.class)).buildCommissioningMediator();
        // Default options and an SCF_CREATION request put the controller into the mode that
        // buildResult relies on in validate.
        mediator.initialize(new CommissionOptions(),
                                    new CommissionRequest(CommissionType.
                SCF_CREATION));

    }

    /**
     * 校验配置并通过回调返回结果
     */
    public void validate(CommissioningConfig commissioningConfig,PrevalidationCallback callback) {
        long startTime=System.currentTimeMillis();
        CommissioningResult rs=null;

        try {
            // On success, the callback receives the report produced by buildResult.
            rs=mediator.buildResult(commissioningConfig);
            callback.handleValidationResult(rs.getReport());
        }catch(Exception e) {
            logger.error(STRINGS[4], e);
            // The error result is tied to the same controller, with ERROR status and a null third
            // argument. The report then gets the single message built by createResult, so the
            // callback still receives a report.
            rs=new CommissioningResult(mediator,ValidationResult.ERROR,null);
            ValidationMessage vm=createResult(commissioningConfig);
            rs.getReport().addMessage(vm);
            callback.handleValidationResult(rs.getReport());
        }
        long endTime=System.currentTimeMillis();
        // The millisecond difference becomes seconds; for example, 1500 ms gives 1.5.
        double time=(endTime-startTime)/1000.0;
        // The elapsed seconds sit between two fixed texts from STRINGS in the debug line, and this
        // runs on both the success and the error path.
        logger.debug(STRINGS[2]+time+STRINGS[3]);
    }


    private ValidationMessage createResult(CommissioningConfig commissioningConfig) {
        // The message copies the config's name and id so it points at the config that failed. Its
        // text and type come from STRINGS[0] and STRINGS[1].
        ValidationMessage vm=ValidationMessage.create();
        vm.setName(commissioningConfig.getName());
        vm.setMessage(STRINGS[0]);
        vm.setId(commissioningConfig.getId());
        vm.setType(STRINGS[1]);
        return vm;
    }


    /**
     * Holds the texts indexed 0 to 4 by validate and createResult. They are filled once in the
     * static block below.
     */
    private static final String[] STRINGS;
    static {
        String[] texts={
                  decode(""),
                  decode(""),
                  decode(""),
                  decode(""),
                  decode(""),};

        STRINGS=texts;
    }

    // 解码混淆后的字符串
    private static String decode(String s) {
        // Uses the same position-cycled XOR as the factory, but with its own five keys.
        char[] chars=s.toCharArray();
        for(int i=0;i<chars.length;i++) {
            int key;
            switch(i%5) {
                case 0:
                    key=55;
                    break;
                case 1:
                    key=75;
                    break;
                case 2:
                    key=107;
                    break;
                case 3:
                    key=8;
                    break;
                default:
                    key=42;
                    break;
            }
            chars[i]=(char)(chars[i]^key);
        }
        return new String(chars).intern();
    }

    public final String getModelPath() {
        // Delegates to the controller built in initMediator.
        return mediator.getModelPath();
    }
}
