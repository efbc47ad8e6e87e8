/*
 * Sets the log4j root logger to ERROR when executed, so loggers inheriting from the root keep only
 * ERROR and FATAL messages.
 */
package com.nokia.em.poseidon.gui.common.actions;

import com.nokia.em.poseidon.services.ui.action.PoseidonAction;

import java.awt.event.ActionEvent;

import org.apache.log4j.Level;
import org.apache.log4j.Logger;

public class LoggingLevelErrorAction extends PoseidonAction {

    public LoggingLevelErrorAction() {
        super(LoggingLevelErrorAction.class.getSimpleName());
    }

    @Override
    public void actionExecuted(ActionEvent event) {
        Logger.getRootLogger().setLevel(Level.ERROR);
    }
}
