/*
 * Declares the calls a controller makes on the autoconfiguration view: updateView renders a model,
 * and the other methods open or close dialogs, switch button and status states, and refresh the
 * view after enabling, disabling, clear-and-restart or a failure. Being an MVC View, it holds no
 * logic itself.
 */
package com.nokia.em.bts.common.autoconnect.autoconfiguration;

import com.nokia.em.poseidon.frameworks.mvc.View;

public interface AutoconfigurationView extends View {
  void showSnapshotModeErrorDialog();

  void closeClearAndRestartDialog();

  void showClearAndRestartFailedDialog();

  void enableButtonsOnClearAndRestartDone();

  void closeMessageOnOperationFinished();

  void setDisableButtonUnsupported();

  void updateView(AutoconfigurationModel model);

  void setEnabledStatus();

  void setDisabledStatus();

  void repaint();

  void disableButtonsOnClearAndRestart();

  void refreshViewOnEnabling();

  void refreshViewOnDisabling();

  void refreshViewOnEnableFailed();

  void showEnabledErrorDialog();

  void refreshViewOnDisableFailed();

  void showDisabledErrorDialog();

  void showCloseOrContinueMessage();

  void closeAutoconfDialog();

  void showBtsNotRespondingError();

  void setClearAndRestartButtonUnsupported();

  void setClearAndRestartButtonState();

  void showConfirmationDialog();
}
