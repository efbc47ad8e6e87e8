package com.nokia.em.bts.rfview;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import com.mathworks.toolbox.javabuilder.MWComponentOptions;
import com.mathworks.toolbox.javabuilder.MWCtfExtractLocation;
import com.mathworks.toolbox.javabuilder.MWException;
import com.nokia.em.bts.rfview.conversion.ProtoBufToHDF;
import com.nokia.em.bts.rfview.desensitization.PIMDesensitization;
import com.nokia.em.bts.rfview.distancetopim.DistanceToPIM;
import com.nokia.em.rfview.pimsimulation.PIMSimulation;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.nio.charset.StandardCharsets;

import org.junit.Test;

/**
 * The RF view and PIM components started by their mains, with command-line arguments made for the
 * compiled function each main runs, on the numeric-runtime stand-in (stubs/matlab-runtime): each
 * component loads its archive through its factory and calls its function with the arguments, and
 * the runtime answers that the compiled function is not present (the mains print that error).
 */
public class RFViewMainsTest {

    @Test
    public void eachMainLoadsItsComponentAndCallsItsFunction() throws Exception {
        // Each expected text ends at the ')' after the runtime version, where error() cuts what
        // the main printed.
        assertEquals("Undefined function 'calculateSpectrogram' in component 'rfview' "
                + "(rfview_34B22405F697362475E2FAD4D469D544, runtime 8.5.0)",
                error(() -> RFViewUtils.main(new String[] {"capture.bin", "1024", "512", "30.72"})));
        assertEquals("Undefined function 'create_hdf_file' in component 'conversion' "
                + "(conversion_90AD3CDD916983C1FA6BF88667F4B8A2, runtime 8.5.0)",
                error(() -> ProtoBufToHDF.main(new String[] {"out.hdf", "result.rfcap", "SITE1", "SITE1", "11",
                    "TX/RX", "ANT1", "1", "2026-12-13", "00:00:00", "FRGP", "L1234567", "1"})));
        assertEquals("Undefined function 'calculate_pim_desensitization' in component 'desensitization' "
                + "(desensitizat_2A9C4AA5B57372B373D3E40175BEE8E2, runtime 8.5.0)",
                error(() -> PIMDesensitization.main(new String[] {"desens_tx1.csv", "desens_rx1.csv", "1"})));
        assertEquals("Undefined function 'calculate_dtp' in component 'distancetopim' "
                + "(distancetopi_628E27D93AE93842038EE41D4B6D2440, runtime 8.5.0)",
                error(() -> DistanceToPIM.main(new String[] {"dtp_tx1.csv", "dtp_rx1.csv", "ip1_mc", "ip1_x_a"})));
        assertEquals("Undefined function 'calculate_simulated_rx' in component 'pimsimulation' "
                + "(pimsimulatio_C1CA483B194CC5CDC21D658E61B29455, runtime 8.5.0)",
                error(() -> PIMSimulation.main(new String[] {"tx.csv", "rx.csv", "10", "-90"})));
    }

    @Test
    public void optionsWithoutArchiveGetTheComponentsOwnAndDisposeAllEndsEveryInstance() throws Exception {
        // A null archive source makes the component use its own archive, and the options object
        // stays without one.
        MWComponentOptions noArchive = new MWComponentOptions(MWCtfExtractLocation.EXTRACT_TO_CACHE, null);
        RFViewUtils utils = new RFViewUtils(noArchive);
        assertNull(noArchive.getCtfSource());
        // This disposes every instance, utils among them, so any later call on utils must throw.
        RFViewUtils.disposeAllInstances();
        MWException error = assertThrows(MWException.class, () -> utils.loadsignal(1, "capture.bin"));
        assertTrue(error.getMessage(), error.getMessage().endsWith("has been disposed"));
    }

    /** What the main printed on standard error: its exception's message up to the runtime version. */
    private static String error(Runnable main) {
        // Standard error is replaced and restored in finally, so a main that throws does not leave
        // later output captured here.
        PrintStream err = System.err;
        ByteArrayOutputStream printed = new ByteArrayOutputStream();
        // Autoflush makes each printed line reach the buffer before it is read below.
        System.setErr(new PrintStream(printed, true));
        try {
            main.run();
        } finally {
            System.setErr(err);
        }
        String text = new String(printed.toByteArray(), StandardCharsets.UTF_8);
        // For "X: Undefined function 'f' in component 'c' (c_..., runtime 8.5.0)", the text after
        // the first ": " up to and including the first ')' is kept. With no ')' printed the end
        // index is 0 and substring throws.
        return text.substring(text.indexOf(": ") + 2, text.indexOf(')') + 1);
    }
}
