package com.nokia.em.bts.coreasset.scenario.licencemanagement;

import static org.junit.Assert.assertEquals;

import com.nokia.em.bts.coreasset.CoreAsset;
import com.nokia.em.bts.coreasset.Heard;
import com.nokia.em.bts.coreasset.StandInConnection;
import com.nokia.em.bts.coreasset.scenario.ScenarioManager;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import org.junit.Test;

/**
 * Licences, as the managers update, query and delete them: the base-station stand-in fetches an
 * updated licence file from the managers' file server, keeps it, lists it and deletes it.
 */
public class LicenceScenarioTest {

    @Test
    public void anUpdatedLicenceIsListedAndDeletedOnce() throws Exception {
        Heard heard = new Heard();
        LicenceListener listener = heard.listener(LicenceListener.class);
        File licence = Files.createTempFile("licence", ".xml").toFile();
        Files.write(licence.toPath(), "<licence><_featureCode>1234</_featureCode><_featureName>RF sharing</_featureName></licence>"
                .getBytes(StandardCharsets.UTF_8));
        try (StandInConnection bts = new StandInConnection()) {
            ScenarioManager scenarios = CoreAsset.startScenarioManager(bts.connection());

            scenarios.getUpdateLicenceScenario(listener, licence.getPath()).execute();
            // An update reports accepted and then successful, both with the path given.
            assertEquals("updateAccepted[" + licence.getPath() + "]", heard.next());
            assertEquals("updateSuccessful[" + licence.getPath() + "]", heard.next());

            // The query looks the licence up by the feature code from the file.
            scenarios.getQueryLicenceScenario(listener, 1234L).execute();
            assertEquals("querySuccessful", heard.next().substring(0, 15));
            LicenceQueryData[] data = (LicenceQueryData[]) heard.argument(0);
            assertEquals(licence.getName(), data[0].getLicenceInfo(0).getFileId());
            assertEquals("RF sharing", data[0].getLicenceFeatureInfo().getFeatureName());

            scenarios.getDeleteLicenceScenario(listener, licence.getName()).execute();
            assertEquals("deleteSuccessful[" + licence.getName() + "]", heard.next());
            // deleted: no such licence any more (missing licence, 1)
            scenarios.getDeleteLicenceScenario(listener, licence.getName()).execute();
            assertEquals("deleteFailed[" + licence.getName() + ", 1]", heard.next());
            // Querying by file name after the delete fails with the same missing licence code (1).
            scenarios.getQueryLicenceScenario(listener, licence.getName()).execute();
            assertEquals("queryFailed[1]", heard.next());
        } finally {
            licence.delete();
        }
    }
}
