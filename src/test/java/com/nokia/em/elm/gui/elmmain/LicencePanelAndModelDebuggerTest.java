package com.nokia.em.elm.gui.elmmain;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import bts.BaseStationStandIn;

import com.nokia.em.elm.comm.soap.SoapStackConnectTest;
import com.nokia.em.elm.gui.licence.xc.LicencePanelControllerXC;
import com.nokia.em.elm.gui.licence.xc.LicencePanelViewXC;
import com.nokia.em.elm.model.ElmModelRootImpl;
import com.nokia.em.elm.model.ModelFactory;
import com.nokia.em.elm.model.licence.xc.r21.LMModelGroupXC_21;
import com.nokia.em.poseidon.core.PoseidonCore;
import com.nokia.em.poseidon.trs.gui.modeldebugger.ModelDebuggerXmlFileWriter;
import com.nokia.em.poseidon.trs.gui.properties.ParentControlBase;

import java.io.File;
import java.nio.file.Files;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicReference;

import javax.swing.ImageIcon;
import javax.swing.SwingUtilities;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.stream.StreamSource;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;

/**
 * The licence panel and the model debugger's save, on the element manager's core (ElmRuntime) and
 * a root connected to the stand-in's XC node with its licences (as ElmMainControlImpl would make
 * them: its licence subview and its model browser take the element manager itself, whose start
 * stops at the error dialog's hidden strings, see ElmMainControlImplTest). The licence panel
 * (LicencePanelControllerXC under its subview's place) stops building its allocations table:
 * PEditTable.init makes a PTableCellRenderer, whose class initialisation fails at its hidden
 * strings; the progress animation both the panel's import and the table's install cells show
 * comes after. The model debugger's save (ModelDebuggerControl.saveAsRequest's writer) writes the
 * model and copies the chosen stylesheet beside it.
 */
public class LicencePanelAndModelDebuggerTest {

    /**
     * This is the same FHXC and XCOM as in ElmMainControlImplTest, plus one XLIC holding one
     * Current_eLicence item and an XLFE with an empty eLicInfo list. That single item is what
     * getXLICData().size() equal to 1 counts.
     */
    private static final String NODE = "<raml version=\"2.0\"><cmData type=\"actual\">"
            + "<managedObject class=\"FHXC\" distName=\"FHXC-1\" version=\"2.1\"/>"
            + "<managedObject class=\"XCOM\" distName=\"FHXC-1/XCOM-1\" version=\"2.1\">"
            + "<p name=\"operationMode\">protectedTerminal</p><p name=\"protectionMethod\">HSB</p></managedObject>"
            + "<managedObject class=\"XLIC\" distName=\"FHXC-1/XLIC-1\" version=\"2.1\">"
            + "<p name=\"TrialMode\">off</p><p name=\"TrialTime\">45</p><list name=\"Current_eLicence\">"
            + "<item><p name=\"Index\">1</p><p name=\"FeatureID\">12</p><p name=\"ReservedBy\">FHXC-1</p>"
            + "<p name=\"InUse\">on</p><p name=\"SerialNumber\">L-0001</p><p name=\"LicenceType\">sw</p><p name=\"Information\">-</p></item>"
            + "</list></managedObject>"
            + "<managedObject class=\"XLFE\" distName=\"FHXC-1/XLFE-1\" version=\"2.1\"><list name=\"eLicInfo\"/></managedObject>"
            + "</cmData></raml>";

    private static PoseidonCore core;
    private BaseStationStandIn bts;
    private ElmModelRootImpl root;

    @BeforeClass
    public static void start() throws Exception {
        // The start-up's failure is dropped: only the core is needed, and initialize has made it
        // before startUp fails.
        core = ElmRuntime.deploy(new Throwable[1], "-devmode").getCore();
    }

    @Before
    public void setUp() throws Exception {
        bts = new BaseStationStandIn(0, "admin", "secret", Files.createTempDirectory("elm").toFile());
        bts.addElementObjects(NODE);
        bts.start();
        root = (ElmModelRootImpl) ModelFactory.createRoot(core.getSettings());
        assertNull(SoapStackConnectTest.connectAndRead(root, "127.0.0.1:" + (bts.getPort() + 1)));
        // the licences, as the licence view reads them (until then the group holds no trial mode
        // object, and its children a null, which the model debugger's writer does not take)
        CompletableFuture<Throwable> done = new CompletableFuture<Throwable>();
        // The refresh completes asynchronously; the future receives its failure, or null on
        // success.
        root.getModelGroup("lm").refresh(SoapStackConnectTest.completion(done));
        // Waits at most 10 seconds; a timeout throws from setUp and fails the test before it runs.
        assertNull(done.get(10, TimeUnit.SECONDS));
    }

    @After
    public void tearDown() throws Exception {
        root.destroy();
        bts.stop();
    }

    @Test
    public void theLicencePanelStopsAtTheAllocationsTablesCellRenderer() throws Throwable {
        LMModelGroupXC_21 lm = (LMModelGroupXC_21) root.getModelGroup("lm");
        assertEquals(1, lm.getXLICData().size());

        AtomicReference<Throwable> stop = new AtomicReference<Throwable>();
        SwingUtilities.invokeAndWait(() -> {
            try {
                new LicencePanelControllerXC(new ParentControlBase() {
                    public boolean isModelForThisController(Object modelData) {
                        return false;
                    }
                }, lm, true);
            } catch (Throwable t) {
                stop.set(t);
            }
        });
        assertTrue(String.valueOf(stop.get()), stop.get() instanceof ExceptionInInitializerError);
        // Frame 1 rather than 0: the cause's top frame is a call made from inside the initialiser,
        // and the frame below it is the initialiser.
        StackTraceElement failed = stop.get().getCause().getStackTrace()[1];
        assertEquals("com.nokia.em.poseidon.widgets.uicl.table.PTableCellRenderer.<clinit>", failed.getClassName() + "." + failed.getMethodName());
        // createAllocationsTable must sit at depth 3 of the error's trace, so any added or removed
        // call between it and the renderer breaks this check.
        assertEquals("createAllocationsTable", stop.get().getStackTrace()[3].getMethodName());
        // the animation the panel shows, where it reads it
        ImageIcon progress = new ImageIcon(LicencePanelViewXC.class.getResource("/com/nokia/em/poseidon/widgets/res/Progress_Animation_32x161.gif"));
        assertEquals(161, progress.getIconWidth());
        assertEquals(32, progress.getIconHeight());
    }

    @Test
    public void theModelIsSavedWithEachStylesheetBesideIt() throws Exception {
        File folder = Files.createTempDirectory("debugger").toFile();
        // Covers every stylesheet constant from HTML_TREEVIEW to PLAIN_TEXT inclusive, so the
        // constants must be consecutive ints. The same value indexes XML_STYLESHEET_NAMES below.
        for (int sheet = ModelDebuggerXmlFileWriter.STYLESHEET_HTML_TREEVIEW; sheet <= ModelDebuggerXmlFileWriter.STYLESHEET_PLAIN_TEXT; sheet++) {
            // Each sheet gets its own pair of names; for example, sheet 2 gives model2.xml and
            // model2.xsl, so no save overwrites another.
            File saved = new File(folder, "model" + sheet + ".xml");
            new ModelDebuggerXmlFileWriter().write(saved, root, sheet);
            // ISO-8859-1 decodes any byte, and only ASCII text is checked.
            String model = new String(Files.readAllBytes(saved.toPath()), "ISO-8859-1");
            assertTrue(model.contains("<?xml-stylesheet type=\"text/xsl\" href=\"model" + sheet + ".xsl\"?>"));
            assertTrue(model.contains("CM/FHXC-1/XCOM-1"));
            File xsl = new File(folder, "model" + sheet + ".xsl");
            // the stylesheet a browser applies to the saved model: it compiles
            TransformerFactory.newInstance().newTemplates(new StreamSource(xsl));
            assertTrue(new String(Files.readAllBytes(xsl.toPath()), "ISO-8859-1").contains(
                    ModelDebuggerXmlFileWriter.XML_STYLESHEET_NAMES[sheet]));
        }
    }
}
