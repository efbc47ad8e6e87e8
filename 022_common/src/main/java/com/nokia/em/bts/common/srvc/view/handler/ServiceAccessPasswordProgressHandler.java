/*
 * Drives the progress bar, progress label, event log and error dialogs for one password-change
 * request. start, stop and fail each add a localized event through StaticInfo, set the label text
 * and change the progress controller. stop and fail then set a progress state on the model, and
 * fail also picks an error dialog from the failure's state code. reset empties the label, sets
 * another progress state and zeroes the elapsed time. All texts come from a resource bundle
 * fetched at construction. The protected bundle, parent and showErrorDialog let subclasses change
 * how dialogs are shown.
 */
package com.nokia.em.bts.common.srvc.view.handler;

import com.nokia.em.bts.common.dialog.StaticDialogs;
import com.nokia.em.bts.common.factory.StaticInfo;
import com.nokia.em.bts.common.srvc.model.ServiceAccessState;
import com.nokia.em.bts.common.srvc.view.IncorrectPasswordFormatErrorMessageFactory;
import com.nokia.em.bts.common.srvc.view.ServiceAccessStaticDialogs;
import com.nokia.em.bts.common.srvc.view.handler.objects.ServiceAccessPasswordProgressComponents;
import com.nokia.em.poseidon.frameworks.i18n.I18n;
import com.nokia.em.poseidon.frameworks.i18n.ResourceBundle;
import com.nokia.em.poseidon.util.GeneralUtils;
import com.nokia.em.poseidon.util.TextUtils;
import com.nokia.widgets.labels.PLabel;
import com.nokia.widgets.progress.ProgressController;
import com.nokia.widgets.progress.models.ProgressModel;

import java.awt.Component;

public class ServiceAccessPasswordProgressHandler implements ServiceAccessProgressHandler<ServiceAccessState>
{
    private static final String KEY_PASSWORD_CHANGE_FAILED_EVENT_TEXT =
            "ServiceAccessSettings.PasswordTab.Password_Change_Failed_Event_Text";
    private static final String KEY_PASSWORD_CHANGE_SUCCESSFUL_EVENT_TEXT =
            "ServiceAccessSettings.PasswordTab.Password_Change_Successful_Event_Text";
    private static final String KEY_PASSWORD_CHANGING_EVENT_TEXT =
            "ServiceAccessSettings.PasswordTab.Password_Changing_Event_Text";
    private static final String KEY_PROGRESS_BAR_PASSWORD_CHANGE_TIMEOUT_TEXT =
            "BTSNotRespondErrorTitle";
    private static final String KEY_PROGRESS_BAR_PASSWORD_CHANGE_FAILED_TEXT =
            "ServiceAccessSettings.PasswordTab.Password_Change_Failed_Progress_Bar_Text";
    private static final String KEY_PROGRESS_BAR_PASSWORD_CHANGE_SUCCESSFUL_TEXT =
            "ServiceAccessSettings.PasswordTab.Password_Change_Successful_Progress_Bar_Text";
    private static final String KEY_PROGRESS_BAR_PASSWORD_CHANGING_TEXT =
            "ServiceAccessSettings.PasswordTab.Password_Changing_Progress_Bar_Text";
    protected static final String KEY_UNKNOWN_ERROR_TEXT =
            "ServiceAccessSettings.PasswordTab.Password_Unknown_Error_Message_Text";
    protected static final String KEY_UNKNOWN_ERROR_HEADLINE =
            "ServiceAccessSettings.PasswordTab.Password_Unknown_Error_Message_Headline";
    private static final String KEY_INCORRECT_FORMAT_PASSWORD_ERROR_TEXT =
            "ServiceAccessSettings.PasswordTab.Password_Incorrect_Format_Error_Message_Text";
    private static final String KEY_INCORRECT_FORMAT_PASSWORD_ERROR_HEADLINE =
            "ServiceAccessSettings.PasswordTab.Password_Incorrect_Format_Error_Message_Headline";
    private static final String KEY_CANNOT_CHANGE_PASSWORD_ERROR_TEXT =
            "ServiceAccessSettings.PasswordTab.Password_Cannot_Change_Password_Error_Message_Text";
    private static final String KEY_CANNOT_CHANGE_PASSWORD_ERROR_HEADLINE =
            "ServiceAccessSettings.PasswordTab.Password_Cannot_Change_Password_Error_Message_Headline";
    private static final String KEY_INVALID_MESSAGE_PASSWORD_ERROR_HEADLINE =
            "ServiceAccessSettings.PasswordTab.Password_Invalid_Error_Message_Headline";
    private static final String KEY_INVALID_MESSAGE_PASSWORD_ERROR_TEXT =
            "ServiceAccessSettings.PasswordTab.Password_Invalid_Error_Message_Text";
    private static final String EMPTY_STRING = "";
    private static final int ZERO_ELAPSED_TIME = 0;
    private ProgressController myProgressController;
    private ProgressModel myProgressModel;
    private PLabel myProgressLabel;
    protected ResourceBundle myRB;
    protected Component myParent;
    private IncorrectPasswordFormatErrorMessageFactory myIncorrectErrorFormatMessageFactory;

    public ServiceAccessPasswordProgressHandler(ServiceAccessPasswordProgressComponents progressComponents,
            IncorrectPasswordFormatErrorMessageFactory incorrectErrorFormatMessageFactory)
    {
        // The bundle is requested with getClass(), which for a subclass is the subclass's class,
        // not this one.
        myRB = I18n.getI18n().getBundle(this.getClass());
        myProgressController = progressComponents.getProgressBarController();
        myProgressModel = myProgressController.getModel();
        myProgressLabel = progressComponents.getProgressBarLabel();
        myParent = progressComponents.getParentComponent();
        myIncorrectErrorFormatMessageFactory = incorrectErrorFormatMessageFactory;
    }

    @Override
    public void start()
    {
        StaticInfo.addEvent(myRB.getString(KEY_PASSWORD_CHANGING_EVENT_TEXT));
        myProgressLabel.setText(myRB.getString(KEY_PROGRESS_BAR_PASSWORD_CHANGING_TEXT));
        myProgressController.start(Boolean.TRUE.booleanValue());
    }

    @Override
    public void stop()
    {
        // This is the success path: the successful-change event and label are set before the
        // controller is stopped.
        StaticInfo.addEvent(myRB.getString(KEY_PASSWORD_CHANGE_SUCCESSFUL_EVENT_TEXT));
        myProgressLabel.setText(myRB.getString(KEY_PROGRESS_BAR_PASSWORD_CHANGE_SUCCESSFUL_TEXT));
        myProgressController.stop();
        myProgressModel.setProgressState(1);
    }

    @Override
    public void fail(ServiceAccessState failState)
    {
        StaticInfo.addEvent(myRB.getString(KEY_PASSWORD_CHANGE_FAILED_EVENT_TEXT));
        // Example: code 75 is not 68, so getProgressLabel gives the text under
        // KEY_PROGRESS_BAR_PASSWORD_CHANGE_FAILED_TEXT, and showErrorDialog then shows the
        // cannot-change dialog.
        myProgressLabel.setText(getProgressLabel(failState.getState()));
        myProgressController.stop();
        myProgressModel.setProgressState(3);

        showErrorDialog(failState);
    }

    @Override
    public void reset()
    {
        myProgressLabel.setText(EMPTY_STRING);
        myProgressModel.setProgressState(2);
        myProgressModel.setElapsedTime(ZERO_ELAPSED_TIME);
    }

    private String getProgressLabel(int state)
    {
        // Only state 68 has its own label, the BTSNotRespondErrorTitle text; every other code
        // shares the generic failed label.
        if (state == 68)
        {
            return myRB.getString(KEY_PROGRESS_BAR_PASSWORD_CHANGE_TIMEOUT_TEXT);
        }

        return myRB.getString(KEY_PROGRESS_BAR_PASSWORD_CHANGE_FAILED_TEXT);
    }

    private void showErrorDialog(ServiceAccessState failState)
    {
        // Codes 68, 75, 76 and 138 have their own dialogs; any other code falls through to the
        // invalid-message dialog.
        switch (failState.getState())
        {
            case 68:
                // Code 68 goes through StaticDialogs rather than showErrorDialog, so it uses
                // neither myParent nor a subclass override, and its text matches the progress
                // label.
                StaticDialogs.showBTSNotRespondError(myRB.getString(KEY_PROGRESS_BAR_PASSWORD_CHANGE_TIMEOUT_TEXT));
                break;
            case 75:
                showErrorDialog(myRB.getString(KEY_CANNOT_CHANGE_PASSWORD_ERROR_HEADLINE), myRB.getString(
                        KEY_CANNOT_CHANGE_PASSWORD_ERROR_TEXT));
                break;
            case 76:
                showIncorrectFormatErrorDialog();
                break;
            case 138:
                // Only code 138 passes the state's data on, so a text carried by the failure can
                // be shown.
                showUnknownErrorDialog(failState);
                break;
            default:
                showErrorDialog(myRB.getString(KEY_INVALID_MESSAGE_PASSWORD_ERROR_HEADLINE), myRB.getString(
                        KEY_INVALID_MESSAGE_PASSWORD_ERROR_TEXT));
        }
    }

    private void showUnknownErrorDialog(ServiceAccessState failState)
    {
        Object data = failState.getData();
        // Data is shown only if it is a String that GeneralUtils does not report as empty, after
        // TextUtils.textWrap; instanceof is false for null, so null or non-String data such as an
        // Integer give the bundle's unknown-error text.
        if (data instanceof String && !GeneralUtils.isEmptyString((String) data))
        {
            showErrorDialog(myRB.getString(KEY_UNKNOWN_ERROR_HEADLINE),
                    TextUtils.textWrap(data.toString()));
        }
        else
        {
            showErrorDialog(myRB.getString(KEY_UNKNOWN_ERROR_HEADLINE), myRB.getString(KEY_UNKNOWN_ERROR_TEXT));
        }
    }

    /**
     * Protected hook used by the dialogs for code 75, code 138 and the default case; a subclass
     * can override it to show them differently.
     */
    protected void showErrorDialog(String headline, String text)
    {
        ServiceAccessStaticDialogs.showErrorDialog(myParent, headline, text);
    }

    protected void showIncorrectFormatErrorDialog()
    {
        String headline = myRB.getString(KEY_INCORRECT_FORMAT_PASSWORD_ERROR_HEADLINE);
        // The factory gets the base text key and two keys made by appending suffixes to it, and
        // returns the dialog text from them.
        String text = myIncorrectErrorFormatMessageFactory.getMessage(KEY_INCORRECT_FORMAT_PASSWORD_ERROR_TEXT,
                KEY_INCORRECT_FORMAT_PASSWORD_ERROR_TEXT
                        + "_Same_Previous_Pass",
                KEY_INCORRECT_FORMAT_PASSWORD_ERROR_TEXT
                        + "_Same_Previous_N_Pass");
        // Calls ServiceAccessStaticDialogs directly, so an override of showErrorDialog(String,
        // String) does not affect this dialog.
        ServiceAccessStaticDialogs.showErrorDialog(myParent, headline, text);
    }
}
