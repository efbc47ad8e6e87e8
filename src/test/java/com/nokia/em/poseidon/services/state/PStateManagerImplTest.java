package com.nokia.em.poseidon.services.state;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.nokia.em.poseidon.PoseidonRuntime;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import org.junit.Test;

/**
 * A state change request runs through every state holder: one holder that refuses keeps all of
 * them from changing and the manager rolls back to the previous state.
 */
public class PStateManagerImplTest {

    /**
     * The answer to canChangeState is fixed at construction; changeState only counts its calls.
     */
    static class Holder extends PStateHolderAdapter {
        final boolean myAllow;
        int myChanges;

        Holder(boolean allow) {
            myAllow = allow;
        }

        @Override
        public boolean canChangeState(PState state) {
            return myAllow;
        }

        @Override
        public void changeState(PStateEvent event) {
            myChanges++;
        }
    }

    private static void waitForExecutor(PStateManagerImpl manager) throws InterruptedException {
        // The manager runs its tasks one by one, so a later notification runs after the change;
        // only our own notice counts, as the one queued by start() may still reach the marker.
        final CountDownLatch done = new CountDownLatch(1);
        // A new event object, so the identity check tells it apart from any other notice.
        final PStateEvent mine = new PStateEvent(PStateManagerImplTest.class, new DefaultState());
        PStateListener marker = new PStateHolderAdapter() {
            @Override
            public void stateChanged(PStateEvent event) {
                if (event == mine) {
                    done.countDown();
                }
            }
        };
        manager.addStateListener(marker);
        manager.notifyStateChanged(mine);
        // Fails if the marker is not reached within 5 s.
        assertTrue(done.await(5, TimeUnit.SECONDS));
        // Removed so the marker does not hear later notices.
        manager.removeStateListener(marker);
    }

    @Test
    public void refusingHolderStopsTheChangeForAllAndRollsBack() throws Exception {
        PStateManagerImpl manager = new PStateManagerImpl();
        PoseidonRuntime.getRuntime().addService(manager, "PStateManager", true);
        Holder willing = new Holder(true);
        Holder refusing = new Holder(false);
        manager.addStateHolder(willing);
        manager.addStateHolder(refusing);
        PState before = manager.getCurrentState();

        manager.requestStateChange(new PStateEvent(this, new DefaultState()));
        waitForExecutor(manager);

        // One refusal stops the change for every holder, including the willing one that was added
        // first.
        assertEquals(0, willing.myChanges);
        assertEquals(0, refusing.myChanges);
        // Rolled back to the very same state instance.
        assertSame(before, manager.getCurrentState());

        // With only the willing holder left, the request goes through: one change, and the
        // requested instance becomes current.
        manager.removeStateHolder(refusing);
        PState wanted = new DefaultState();
        manager.requestStateChange(new PStateEvent(this, wanted));
        waitForExecutor(manager);

        assertEquals(1, willing.myChanges);
        assertSame(wanted, manager.getCurrentState());
        PoseidonRuntime.getRuntime().removeService(manager);
    }
}
