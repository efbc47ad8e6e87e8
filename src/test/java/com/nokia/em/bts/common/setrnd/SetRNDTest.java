package com.nokia.em.bts.common.setrnd;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.nokia.em.bts.common.action.impl.SetRNDMenuAction;
import com.nokia.em.bts.common.core.ManagerRuntime;
import com.nokia.em.bts.common.setrnd.controller.process.SetRNDImportProcess;
import com.nokia.em.bts.common.setrnd.controller.process.SetRNDImportResultListener;
import com.nokia.em.bts.common.setrnd.model.SetRNDDomainParamValueValidity;
import com.nokia.em.bts.coreasset.Heard;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.List;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * R&D parameters (setrnd): the dialog that SetRNDMenuAction opens, in the base-station manager's runtime
 * (ManagerRuntime), stops while its table is built, at the table cell renderer's hidden strings
 * (PTableCellRenderer.&lt;clinit&gt;:44, from SetRNDTableView.setValidityColumnRenderer:169); the controller's
 * get, set and restore steps report to that dialog, so none of them runs without it. What the user imports into
 * the table is read by the import process: DOMAIN_PARAM=VALUE lines, a hex key's low four digits being the
 * parameter, a comment naming the next line's validity; one line that breaks the rules rejects the whole file.
 */
public class SetRNDTest {

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    @Test
    public void theDialogStopsAtItsTableRenderer() throws Exception {
        try {
            // The runtime has to be deployed before the action runs. The finally block closes it
            // so the next test starts without it.
            ManagerRuntime.deploy("com/nokia/em/bts/common/core/conf.xml", "PAlarmViewService");
            new SetRNDMenuAction().getExecutable().execute();
            // Reached only if the whole dialog was built, which this test rules out.
            fail("the dialog was built");
        } catch (ExceptionInInitializerError e) {
            String trace = ManagerRuntime.trace(e);
            // Both frames are checked, so the test pins the exact place where building the table
            // stops.
            assertTrue(trace, trace.contains("PTableCellRenderer.<clinit>(PTableCellRenderer.java:44)"));
            assertTrue(trace, trace.contains("SetRNDTableView.setValidityColumnRenderer(SetRNDTableView.java:169)"));
        } finally {
            ManagerRuntime.close();
        }
    }

    @Test
    public void anImportedFileIsReadAndOneBadLineRejectsIt() throws Exception {
        Heard heard = new Heard();
        new SetRNDImportProcess(heard.listener(SetRNDImportResultListener.class))
                .execute(file("# params\n0x12345=7\n\n17=42\n"));
        assertTrue(heard.next().startsWith("endImportSuccess"));
        List<?> read = (List<?>) heard.argument(0);
        assertEquals(2, read.size());
        SetRNDDomainParamValueValidity hex = (SetRNDDomainParamValueValidity) read.get(0);
        assertEquals(1, hex.getDomain());
        assertEquals(0x2345, hex.getParam());
        assertEquals(7, hex.getValue());
        SetRNDDomainParamValueValidity decimal = (SetRNDDomainParamValueValidity) read.get(1);
        assertEquals(0, decimal.getDomain());
        assertEquals(17, decimal.getParam());

        // The files have, in turn: a good line followed by a line with two "=", a value that is no
        // number, and a key that is no hex. Each file must fail whole.
        for (String bad : new String[] {"0x12345=7\n17=4=2\n", "0x12345=seven\n", "0xZZ=1\n"}) {
            // A new process per file reports to the same Heard. Each result has to be taken with
            // next() before the following run.
            new SetRNDImportProcess(heard.listener(SetRNDImportResultListener.class)).execute(file(bad));
            assertEquals(bad, "endImportFail", heard.next());
        }
    }

    private File file(String text) throws Exception {
        File file = tmp.newFile();
        Files.write(file.toPath(), text.getBytes(StandardCharsets.UTF_8));
        return file;
    }
}
