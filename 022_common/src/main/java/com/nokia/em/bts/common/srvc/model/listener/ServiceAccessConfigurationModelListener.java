/*
 * Reacts to service access states for the service access configuration view. A state whose view ID
 * matches the view goes through a switch. States 4, 34 and 52 update the send handler, toggle
 * whether the fields can be edited, and add a localized event through StaticInfo. A state 5 or 13
 * addressed to any other view only updates the send handler, and state 13 also refreshes the
 * fields. Every other state is ignored.
 */
package com.nokia.em.bts.common.srvc.model.listener;

import com.nokia.em.bts.common.factory.StaticInfo;
import com.nokia.em.bts.common.srvc.model.ServiceAccessState;
import com.nokia.em.bts.common.srvc.view.ServiceAccessConfigurationView;
import com.nokia.em.bts.common.srvc.view.handler.ServiceAccessConfigurationFieldsHandler;
import com.nokia.em.bts.common.srvc.view.handler.ServiceAccessConfigurationSendViewHandler;
import com.nokia.em.poseidon.frameworks.i18n.I18n;
import com.nokia.em.poseidon.frameworks.i18n.ResourceBundle;

/**
 * model listener for ServiceAccessConfigurationView
 * 
 * @see ServiceAccessState
 * @see ServiceAccessModelListener
 */
public class ServiceAccessConfigurationModelListener implements ServiceAccessModelListener {

    /**
     * {@value}
     * <p>
     * Event status text to show on dialog
     */
    private final String EVENT_COMPLETED_TEXT = "ServiceAccessConfiguration.SetUp.Event.Completed";
    /**
     * {@value}
     * <p>
     * Event status text to show on dialog
     */
    private final String EVENT_FAILED_TEXT = "ServiceAccessConfiguration.SetUp.Event.Failed";
    /**
     * {@value}
     * <p>
     * Event status text to show on dialog
     */
    private final String EVENT_STARTED_TEXT = "ServiceAccessConfiguration.SetUp.Event.Started";
    /**
     * Reference to current local ResourceBundle.
     * 
     * @see com.nokia.em.poseidon.frameworks.i18n.I18n#getBundle
     */
    private static ResourceBundle myRB;
    /**
     * Reference to ServiceAccessConfigurationView object
     */
    private ServiceAccessConfigurationView myView;

    /**
     * Constructor for ServiceAccessConfigurationModelListener.
     * 
     * @param view
     *            ServiceAccessConfigurationView
     */
    public ServiceAccessConfigurationModelListener(ServiceAccessConfigurationView view) {
        myView = view;
        // myRB is static, so each new instance replaces the bundle shared by every instance.
        // Because the lookup uses getClass(), a subclass instance loads its own bundle.
        myRB = I18n.getI18n().getBundle(getClass());
    }

    @Override
    public void update(ServiceAccessState state) {
        // Both handlers are fetched from the view again on every update rather than kept in
        // fields.
        ServiceAccessConfigurationSendViewHandler mySendViewHandler = myView.getSendViewHandler();
        ServiceAccessConfigurationFieldsHandler myFieldsHandler = myView.getFieldsViewHandler();
        // A state 5 or 13 that carries this view's own ID enters the switch and hits default, so
        // it does nothing. A state 4, 34 or 52 addressed to another view is ignored.
        if (state.getViewID().equals(myView.getViewID())) {

            int currentState = state.getState();

            switch (currentState) {

                // State 4 is the error state that ServiceAccessProgressUpdater and
                // ServiceAccessListenersImpl broadcast. In this case the fields are re-enabled and
                // a failed event is recorded.
                case 4:
                    mySendViewHandler.updateComponentsState(state);
                    myFieldsHandler.enableFields();
                    StaticInfo.addEvent(myRB.getString(EVENT_FAILED_TEXT));
                    break;

                case 34:
                    mySendViewHandler.updateComponentsState(state);
                    myFieldsHandler.enableFields();
                    StaticInfo.addEvent(myRB.getString(EVENT_COMPLETED_TEXT));
                    break;

                // This is the only case that disables the fields. A later state 4 or 34 for the
                // same view enables them again.
                case 52:
                    mySendViewHandler.updateComponentsState(state);
                    myFieldsHandler.disableFields();
                    StaticInfo.addEvent(myRB.getString(EVENT_STARTED_TEXT));
                    break;
                default:
                    break;
            }

        } else if (state.getState() == 5) {
            // ServiceAccessCCNListener sends state 5 with an empty view ID, carrying either a
            // CCN-ongoing or an only-full-commissioning label. Here only the send handler reacts
            // to it.
            mySendViewHandler.updateComponentsState(state);

        } else if (state.getState() == 13) {
            // ServiceAccessCCNListener sends state 13 when a SECADM change buffer ends and more
            // than full commissioning is allowed. The fields then reload through updateView.
            mySendViewHandler.updateComponentsState(state);
            myFieldsHandler.updateView();
        }

    }

}
