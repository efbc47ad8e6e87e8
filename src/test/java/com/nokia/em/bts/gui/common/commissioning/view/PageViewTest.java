package com.nokia.em.bts.gui.common.commissioning.view;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.nokia.em.bts.gui.common.util.ValidationResult;

import javax.swing.JTable;

import org.junit.Test;

/**
 * A commissioning page shows a validation result in a balloon over the field it concerns.
 */
public class PageViewTest {

    /** A result for a table with no cell selected and no balloon point shows no balloon. */
    @Test
    public void aResultForATableWithoutASelectedCellShowsNoBalloon() {
        PageView page = new PageView(null, null) {
            public void buildUI() {
            }

            public void initData() {
            }

            public void activated() {
            }
        };
        ValidationResult result = ValidationResult.createErrorResult();

        assertTrue(page.showBalloonMessage(new JTable(2, 2), result));
        assertFalse(page.hasOpenBalloonMessages());
    }
}
