package com.nokia.em.bts.common.srvc.view.handler;

import com.nokia.em.bts.common.srvc.view.handler.objects.ServiceAccessConfigurationFieldsHandlerComponents;

/**
 * Specific class of FZAP variant matching {@link ServiceAccessConfigurationFieldsBehavior}.<br>
 * 
 * GUI behavior aspects of FZAP variant are specified in this class. These aspects are: <br>
 * 
 * <ul>
 * <li> View components which are not supported in FZAP are hidden. </li>
 * </ul>
 *
 */
public class FZAPServiceAccessConfigurationFieldsBehavior implements ServiceAccessConfigurationFieldsBehavior {

    /**
     * Only the two timer fields and their labels are hidden; both combo boxes stay visible, so
     * isValueSame and getRequestObject still read the hidden text fields.
     */
    @Override
    public void hideUnsupportedFields(ServiceAccessConfigurationFieldsHandlerComponents components) {
        components.getAliveTimerTextField().setVisible(false);
        components.getClientAliveTimerLabel().setVisible(false);
        components.getClientAliveTimerLimitLabel().setVisible(false);
        components.getDelayTimerTextField().setVisible(false);
        components.getLoginDelayTimerLabel().setVisible(false);
        components.getLoginDelayTimerLimitLabel().setVisible(false);
    }

}
