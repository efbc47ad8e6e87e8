package com.nokia.em.poseidon.frameworks.wizard;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.nokia.em.poseidon.gui.wizard.PWizardPageController;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;

/**
 * The rules a wizard walk rests on: the pages of the model's groups in order, disabled pages
 * skipped by next and back, the current page and its button states sent to the wizard's view,
 * and the notices sent to the wizard's listeners.
 */
public class PWizardModelTest {

    private final PWizardPageController first = new PWizardPageController("First", "first");
    private final PWizardPageController skipped = new PWizardPageController("Skipped", "skipped");
    private final PWizardPageController third = new PWizardPageController("Third", "third");
    private final PWizardPageController last = new PWizardPageController("Last", "last");

    /**
     * Four pages in two groups, with the middle page of the first group disabled, so a walk must
     * skip a page and cross into the next group.
     */
    private PWizardModel model() {
        PWizardGroup start = new PWizardGroup("Start");
        start.addPage(first);
        start.addPage(skipped);
        start.addPage(third);
        PWizardGroup end = new PWizardGroup("End");
        end.addPage(last);
        PWizardModel model = new PWizardModel();
        model.addGroup(start);
        model.addGroup(end);
        skipped.setEnabled(false);
        return model;
    }

    @Test
    public void nextAndBackSkipDisabledPagesAcrossGroups() {
        PWizardModel model = model();
        final List<PropertyChangeEvent> events = new ArrayList<PropertyChangeEvent>();
        model.addPropertyChangeListener(new PropertyChangeListener() {
            public void propertyChange(PropertyChangeEvent evt) {
                events.add(evt);
            }
        });

        assertSame(first, model.getFirstPage());
        // Next from the first page jumps over the disabled page.
        assertSame(third, model.getNextEnabledPage(first));
        // The next enabled page after third lies in the second group.
        assertSame(last, model.getNextEnabledPage(third));
        // Null marks the ends of the walk in both directions.
        assertNull(model.getNextEnabledPage(last));
        assertSame(first, model.getPreviousEnabledPage(third));
        assertNull(model.getPreviousEnabledPage(first));
        assertEquals(4, model.indexOf(last));

        model.setCurrentPage(first);
        // A disabled page cannot become current, so the first page stays current.
        model.setCurrentPage(skipped);
        assertSame(first, model.getCurrentPage());
        model.setCurrentPage(third);
        // The last event comes from selecting third; its old value is first because the disabled
        // page never became current.
        PropertyChangeEvent change = events.get(events.size() - 1);
        assertEquals("currentPage", change.getPropertyName());
        assertSame(first, change.getOldValue());
        assertSame(third, change.getNewValue());

        // the buttons follow the page: no back on the first page, no next on the last one
        assertFalse(first.isBackEnabled());
        assertFalse(last.isNextEnabled());
        assertTrue(third.isNextEnabled());
        // A button change on a page reaches the model's listeners, with the page as the event
        // source.
        third.setFinishEnabled(false);
        change = events.get(events.size() - 1);
        assertEquals("finishEnabled", change.getPropertyName());
        assertSame(third, change.getSource());
        assertEquals(Boolean.FALSE, change.getNewValue());
    }

    @Test
    public void listenersHearTheWalkAndMayLeaveWhenTheWizardFinishes() {
        PWizardModel model = model();
        final List<String> heard = new ArrayList<String>();
        final PWizardListener closer = new PWizardAdapter() {
            public void finishNotify() {
                heard.add("closed");
            }
        };
        PWizardListener walker = new PWizardAdapter() {
            public void nextNotify(PWizardEvent event) {
                heard.add("next " + ((PWizardPageController) event.getCurrentPage()).getName());
            }

            public void finishNotify() {
                heard.add("finish");
            }
        };
        model.addWizardListener(closer);
        model.addWizardListener(walker);
        // a listener that closes the wizard window removes itself while the finish notice runs
        model.addWizardListener(new PWizardAdapter() {
            public void finishNotify() {
                heard.add("leave");
                ((PWizardModel) third.getModel()).removeWizardListener(this);
            }
        });

        // The next notice carries the current page, so third must be current before it is fired.
        model.setCurrentPage(third);
        model.fireNextNotify();
        model.fireFinishNotify();
        // Only membership is checked, not the order in which listeners are called.
        assertTrue(heard.toString(), heard.contains("next Third"));
        assertTrue(heard.toString(), heard.contains("finish"));
        // The closer still hears the finish notice although another listener removes itself during
        // that notice.
        assertTrue(heard.toString(), heard.contains("closed"));
        assertTrue(heard.toString(), heard.contains("leave"));

        heard.clear();
        // On the second finish the removed listener stays silent; the closer and the walker add
        // one entry each, giving two.
        model.fireFinishNotify();
        assertEquals(2, heard.size());
        assertFalse(heard.contains("leave"));
    }
}
