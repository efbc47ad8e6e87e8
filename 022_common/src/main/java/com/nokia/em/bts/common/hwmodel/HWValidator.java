/*
 * Checks the cabinet's hardware models and reports one pass or fail result for each Keys value.
 * Each RF, baseband, tilt and active MHA model is asked to validate itself against this validator,
 * and each result it returns is counted into the HWState for its key. Radio and system states pass
 * only if they got at least one result and none failed, while MHA and tilt states pass whenever
 * none failed, so an empty count still passes. If the site has no cabinet, nothing is counted. An
 * exception is logged, and the results added before it are returned.
 */
package com.nokia.em.bts.common.hwmodel;

import com.nokia.em.bts.common.util.validation.Result;
import com.nokia.em.bts.common.util.validation.Validatable;
import com.nokia.em.bts.common.util.validation.ValidationResults;
import com.nokia.em.bts.common.util.validation.Validator;
import com.nokia.em.poseidon.PoseidonRuntime;

import java.util.ArrayList;
import java.util.List;

import org.apache.log4j.Logger;

public class HWValidator implements Validator {

    /**
     * These keys route the models' sub-results to the right counter and also key the four results
     * this validator returns.
     */
    public static enum Keys {
       RADIO,SYSTEM,TILT,MHA
    };

    protected Logger myLogger = Logger.getLogger(this.getClass());
    protected BTSHwModelService myHwService =
                PoseidonRuntime.getRuntime().getService(BTSHwModelService.class);

    public ValidationResults validate() {
        ValidationResults results = new ValidationResults();
        try {
            HWState radioState = new HWState() {
                public boolean isValid() {
                    // At least one radio result is required, so a cabinet that reports no radios
                    // fails here even though nothing failed.
                    return getOveralCount() > 0 && getFailedCount() == 0;
                }
            };
            HWState systemState = new HWState() {
                public boolean isValid() {
                    return getOveralCount() > 0 && getFailedCount() == 0;
                }
            };
            // MHAs are optional: with zero results the failed count is 0, so this passes.
            HWState mhaState = new HWState() {
                public boolean isValid() {
                    int failedCount = getFailedCount();
                    return (failedCount == 0);
                }
            };
            HWState tiltState = new HWState() {
                public boolean isValid() {
                    int failedCount = getFailedCount();
                    return (failedCount == 0);
                }
            };

            // Without a cabinet all counters stay at zero, so radio and system report false and
            // MHA and tilt report true.
            if (myHwService.getSiteModel(SiteModel.class).getCabinet() != null) {
                determineHWState(radioState, systemState, mhaState, tiltState);
            }

            myLogger.trace("[Relation] FlexiHW is validated, are radios valid ["
                           + radioState.isValid() + "] are system modules valid ["
                           + systemState.isValid() + "] are MHAs valid ["
                           + mhaState.isValid() + "] are TILTs valid ["
                           + tiltState.isValid() + "]");

            // isValid is evaluated again here rather than cached, which is fine because the
            // counters no longer change after determineHWState.
            results.addResult(new Result(Keys.RADIO, radioState.isValid()));
            results.addResult(new Result(Keys.SYSTEM, systemState.isValid()));
            results.addResult(new Result(Keys.MHA, mhaState.isValid()));
            results.addResult(new Result(Keys.TILT, tiltState.isValid()));
        } catch (Exception ex) {
            myLogger.error("FlexiHW validation is failed", ex);
        }
        return results;
    }

    /**
     * Collects RF, BB, tilt and active MHA models into one list, then sorts each returned Result
     * into a state by its key. For example, two radio results, one of them failing, give a count
     * of 2 and 1 failed, so radio becomes invalid.
     */
    private void determineHWState(HWState radioState, HWState systemState,
                                  HWState mhaState, HWState tiltState) {

        AbstractCabinetModel cabinet = myHwService.getCabinetModel(AbstractCabinetModel.class);
        List<Validatable> tmp = new ArrayList<Validatable>();
        tmp.addAll(cabinet.getRFModels());
        tmp.addAll(cabinet.getBBModels());
        tmp.addAll(cabinet.getTiltModels());
        tmp.addAll(cabinet.getActiveMHAModels());

        for(Validatable v : tmp) {
            // Passing this validator lets each model choose which Keys to report; results whose
            // key matches no branch below are not counted.
            for (Result r : v.isValid(this).getResults()) {
                if (r.getKey().equals(Keys. RADIO)) {
                    radioState.addValidation(r.isValid());
                } else if (r.getKey().equals(Keys.SYSTEM)) {
                    systemState.addValidation(r.isValid());
                } else if (r.getKey().equals(Keys.TILT)) {
                    tiltState.addValidation(r.isValid());
                } else if(r.getKey().equals(Keys.MHA)) {
                	mhaState.addValidation(r.isValid());
                }
            }
        }

    }

    /**
     * Counts results for one key; only subclasses decide what counts as valid.
     */
    public abstract class HWState {
        private int failedCount = 0;
        private int overalCount = 0;

        public void addValidation(boolean success) {
            overalCount++;
            if (!success) {
                failedCount++;
            }
        }

        protected int getOveralCount() {
            return overalCount;
        }

        protected int getFailedCount() {
            return failedCount;
        }

        public abstract boolean isValid();
    }
}
