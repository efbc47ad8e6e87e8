package com.nokia.em.bts.common.synchronisation;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import com.nokia.em.bts.common.core.ManagerBundle;
import com.nokia.em.bts.common.synchronisation.controller.DACWordController;
import com.nokia.em.bts.common.synchronisation.model.DACWordModel;
import com.nokia.em.bts.common.synchronisation.model.DACWordModelListener;
import com.nokia.em.bts.coreasset.Heard;
import com.nokia.em.bts.coreasset.StandInConnection;

import org.junit.Test;

/**
 * Tuning the clock by hand (synchronisation): the DAC word controller hands the user's word to its
 * model, which changes and reads it through the scenario manager that ManagerBundle starts on the
 * managers' connection, here to the base-station stand-in; the model's listeners (the panel's
 * mediator in the program) hear each step.
 */
public class DACWordControllerTest {

    @Test
    public void aChangedWordIsReadBackAndTheUnknownWordCountsAsAFailedRead() throws Exception {
        Heard heard = new Heard();
        try (StandInConnection bts = new StandInConnection()) {
            // The connection is set before the model is made, because the model works through the
            // scenario manager that ManagerBundle starts on it.
            ManagerBundle.updateConnection(bts.connection());
            DACWordModel model = new DACWordModel();
            model.addModelListener(heard.listener(DACWordModelListener.class));
            DACWordController controller = new DACWordController();
            controller.setModel(model);

            // A change reports no start event: the first thing heard is its success.
            controller.updateDACWord(1234);
            assertEquals("onChangeDACWordSucceeded[1234]", heard.next());
            // The in-progress flag is already cleared when the success is heard.
            assertFalse(controller.isUpdateDACWordInProgress());
            controller.readDACWord();
            assertEquals("onReadDACWordStarted", heard.next());
            assertEquals("onReadDACWordSucceeded[1234]", heard.next());
            assertFalse(controller.isReadDACWordInProgress());

            // 0xFFFF is the model's "unknown" word: the base station takes it, the read reports a failure
            controller.updateDACWord(DACWordModel.UNKNOWN_DAC_WORD);
            assertEquals("onChangeDACWordSucceeded[65535]", heard.next());
            controller.readDACWord();
            assertEquals("onReadDACWordStarted", heard.next());
            assertEquals("onReadDACWordFailed", heard.next());
        }
    }
}
