package com.nokia.em.sitemgr.services.prevalidation;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import com.nokia.em.poseidon.PoseidonRuntime;
import com.nokia.em.poseidon.PoseidonStarter;
import com.nokia.em.poseidon.frameworks.raml.RAMLFile;
import com.nokia.em.poseidon.frameworks.raml.RAMLValidationContext;
import com.nokia.em.poseidon.frameworks.raml.RAMLValidationResult;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.function.ToIntFunction;

import org.junit.BeforeClass;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/** The site manager's prevalidation service, joined as a service (moved from CommissionServiceTest). */
public class PrevalidationServiceTest {

    /**
     * One FTM object, so the "ftm" validator reports exactly one warning.
     */
    private static final String SCF = "<?xml version=\"1.0\"?><raml version=\"2.1\"><cmData type=\"plan\">"
            + "<managedObject class=\"FTM\" distName=\"MRBTS-1/FTM-1\" version=\"1\"><p name=\"locationName\">hill</p>"
            + "</managedObject></cmData></raml>";

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    @BeforeClass
    public static void startTheFramework() throws Exception {
        // Set before init so the framework starts without a display.
        System.setProperty("java.awt.headless", "true");
        PoseidonStarter.init();
    }

    /**
     * Prevalidation (PrevalidationServiceImpl, joined as a service): the plan is read as RAML and handed to
     * each validator in turn; the overall status counts the results that are not OK (a warning counts). Here one
     * finds one warning per FTM object, one finds nothing wrong. A file that is no RAML is refused with the
     * parser's error.
     */
    @Test
    public void anScfIsPrevalidatedByTheValidatorsAndAFileThatIsNoRamlIsRefused() throws Exception {
        File scf = tmp.newFile("SCF_site.xml");
        Files.write(scf.toPath(), SCF.getBytes(StandardCharsets.UTF_8));
        File text = tmp.newFile("notes.txt");
        Files.write(text.toPath(), "just some notes".getBytes(StandardCharsets.UTF_8));
        PrevalidationServiceImpl prevalidation = new PrevalidationServiceImpl();
        PoseidonRuntime.getRuntime().addService(prevalidation, "PrevalidationService", true);
        // Worked count: one FTM gives one warning from "ftm" and none from "nothing". The two OK
        // results are not counted, so the overall status is 1.
        prevalidation.addValidator(validator("ftm", flags -> flags.getCMData().get(0).getMOsByClass("FTM").size()));
        prevalidation.addValidator(validator("nothing", flags -> 0));

        prevalidation.startValidation(scf.getName(), "raml21", scf.getParent(), false, false);
        assertEquals(1, prevalidation.getOverallStatus());

        try {
            prevalidation.startValidation(text.getName(), "raml21", text.getParent(), false, false);
            fail("a text file was prevalidated");
        } catch (PrevalidationException e) {
            assertEquals("Content is not allowed in prolog.", e.getMessage());
        }
        // The refused file leaves the status at 0; the earlier 1 does not carry over.
        assertEquals(0, prevalidation.getOverallStatus());
    }

    /** A validator that reports as many warnings as the rule counts in the plan. */
    private static Validator validator(String name, ToIntFunction<RAMLFile> warnings) {
        return new Validator() {
            public String name() {
                return name;
            }

            public void validate(RAMLFile flags, ValidationResultHandler handler) {
                RAMLValidationContext context = new RAMLValidationContext(name);
                // Every validator also reports one OK result, which shows that OK results do not
                // add to the status.
                context.addResult(RAMLValidationResult.createOkResult());
                // A count of zero or less adds no warning.
                for (int i = warnings.applyAsInt(flags); i > 0; i--) {
                    context.addResult(RAMLValidationResult.createWarningResult());
                }
                handler.handleValidationResult(context);
            }
        };
    }
}
