/*
 * Shows eight strings taken from propertyKeys in an info dialog: two as they stand and six
 * translated. After the dialog it increments the shared ScfUpdateState.updateCount, but only when
 * AutoconnectionParametersAction.controlFlag is set. ServiceAccessSettingsAction reads that
 * counter.
 */
package com.nokia.em.bts.common.action.impl;

import com.nokia.em.bts.common.action.ActionHandler;
import com.nokia.em.bts.common.action.BTSAction;
import com.nokia.em.bts.common.hwmodel.scfupdate.ScfUpdateState;
import com.nokia.em.poseidon.frameworks.i18n.Translator;
import com.nokia.em.poseidon.frameworks.i18n.TranslatorFactory;
import com.nokia.em.sitemgr.gui.siteinfo.BTSInfoOKDlg;

public class ObjectPropertiesAction extends BTSAction
{
    public ObjectPropertiesAction()
    {
        super(ObjectPropertiesAction.class);
    }

    @Override
    protected ActionHandler createHandler()
    {
        return new ObjectPropertiesInfoHandler();
    }

    private static class ObjectPropertiesInfoHandler implements ActionHandler
    {
        private Translator log = TranslatorFactory.getInstance().getTranslator(getClass());

        @Override
        public void execute()
        {
            // The flag is read before the dialog is shown, so the increment follows its value at
            // that moment.
            boolean autoconnect = AutoconnectionParametersAction.controlFlag;
            // The dialog order is keys 1, 5, 7, 3, 4, 6, 2, 0. Keys 1 and 5 are not translated,
            // and the other six go through the translator.
            String[] titles = new String[]{propertyKeys[1], propertyKeys[5], log.translate(propertyKeys[7]), log.translate(propertyKeys[3]), log.translate(propertyKeys[4]), log.translate(propertyKeys[6]), log.translate(propertyKeys[2]), log.translate(propertyKeys[0])};
            new BTSInfoOKDlg().showInfo(titles);
            if (autoconnect) {
                ScfUpdateState.updateCount++;
            }
        }
    }

    private static final String[] propertyKeys = new String[]{"", "", "", "", "", "", "", ""};
}
