/*
 * Builds a BTSLogHandler from the site hardware model fetched through the runtime's
 * BTSHwModelService. The model's log source is passed when it is non-empty; otherwise a translated
 * message is passed instead.
 */
package com.nokia.em.bts.common.action.impl;

import com.nokia.em.bts.common.action.BTSAction;
import com.nokia.em.bts.common.factory.BTSLogHandler;
import com.nokia.em.bts.common.hwmodel.BTSHwModelService;
import com.nokia.em.bts.common.hwmodel.HwModel;
import com.nokia.em.poseidon.PoseidonRuntime;
import com.nokia.em.poseidon.frameworks.i18n.Translator;
import com.nokia.em.poseidon.frameworks.i18n.TranslatorFactory;

public class BTSLogAction extends BTSAction<BTSLogHandler>
{
    public BTSLogAction()
    {
        super(BTSLogAction.class);
    }

    protected BTSLogHandler createHandler()
    {
        // If the service, the model or its log source were null, the calls here or the isEmpty
        // check would throw a NullPointerException.
        BTSHwModelService service = (BTSHwModelService) PoseidonRuntime.getInstance().getService(BTSHwModelService.class);
        HwModel model = service.getSiteModel(HwModel.class);

        if (model.getLogSource().isEmpty()) {
            // The translator is fetched only on this branch and is keyed by the action's runtime
            // class.
            Translator log = TranslatorFactory.getInstance().getTranslator(getClass());
            String message = log.translate(logMessageKey);

            return new BTSLogHandler(message);
        } else {
            return new BTSLogHandler(model.getLogSource());
        }
    }

    private static final String logMessageKey = "";
}
