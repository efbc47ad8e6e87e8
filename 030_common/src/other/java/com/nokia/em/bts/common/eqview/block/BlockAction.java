/*
 * Drives a block or unblock operation on a module view and reacts to callbacks from a block
 * service. The mode field picks the path: dispatch marks the module as blocking or unblocking, and
 * sendBlock or sendUnblock hand a BlockRequest naming this listener to the runtime's BlockService.
 * The BlockEventListener callbacks end the operation by clearing the ongoing flag and re-enabling
 * the module's actions. Subclasses hook in through the protected pre, end and event methods, and
 * dialogs can be shown later on the Swing event thread. The static strictMode flag lets switch
 * cases fall through into the next mode's handling.
 */
package com.nokia.em.bts.common.eqview.block;

import com.nokia.em.bts.common.component.module.ModuleSite;
import com.nokia.em.bts.common.component.module.ModuleView;
import com.nokia.em.bts.coreasset.configuration.BlockEventListener;
import com.nokia.em.poseidon.PoseidonRuntime;
import com.nokia.em.poseidon.services.state.BlockRequest;
import com.nokia.em.poseidon.services.state.BlockService;

import javax.swing.JDialog;
import javax.swing.SwingUtilities;
import javax.swing.Timer;

import org.apache.log4j.Logger;

public class BlockAction implements BlockEventListener {
    /**
     * The logger is named after the runtime class, so subclasses log under their own name.
     */
    protected Logger logger;
    protected ModuleView module;
    protected int index;
    /**
     * Expected to be MODE_BLOCK or MODE_UNBLOCK. The first two constructors leave it 0, and then
     * dispatch does nothing and each callback only logs a warning.
     */
    protected int mode;

    public static final int MODE_BLOCK = 1;
    public static final int MODE_UNBLOCK = 2;
    public static final int MODE_RESERVED_3 = 3;
    public static final int MODE_RESERVED_4 = 4;
    /**
     * A global switch shared by every instance and read by DataSaveRegistry. When it is true,
     * callback cases fall through into the next mode's handling.
     */
    public static boolean strictMode = false;
    private static final String[] strings;

    /**
     * The module stays null here, so any method that touches the module needs it set first, for
     * example by a subclass constructor.
     */
    public BlockAction() {
        logger = Logger.getLogger(getClass());

    }

    public BlockAction(ModuleView moduleView) {
        this.module = moduleView;
        logger = Logger.getLogger(getClass());
    }

    public BlockAction(ModuleView moduleView, int blockId) {
        this.mode = blockId;
        this.module = moduleView;
        logger = Logger.getLogger(getClass());
    }

    public void dispatch() {
        if (mode == MODE_BLOCK)  {
            startBlock();
            // A block dispatch ends here. With strictMode on, control goes on to the unblock
            // check, which does not match MODE_BLOCK.
            if (strictMode == false) return;
        }

        if ((mode == MODE_UNBLOCK)) {
            startUnblock();
        }
    }

    public void startBlock() {
        // Marks the operation as ongoing and enables the module's actions. The end and event
        // methods clear the flag when the service reports back.
        module.setBlockOngoing(true);
        enableActions();
    }

    public void startUnblock() {
        module.setUnblockOngoing(true);
        enableActions();
    }
   
    /**
     * Creates a BlockRequest for this action and dispatches it to the Poseidon
     * {@link com.nokia.em.poseidon.services.state.BlockService}.<br/>
     */
    public void sendBlock() {
        try {
            // Any failure, including the service lookup, is caught and reported as one logged
            // message; the caller gets no exception.
            BlockService blockService = (BlockService) PoseidonRuntime.getInstance().getService(BlockService.class);
            // false marks a block request; sendUnblock passes true for the same call.
            blockService.block(new BlockRequest(this, false));
        } catch (Exception e) {
            logger.error(strings[0]);
        }
    }

    /**
     * Creates a BlockRequest with the unblock flag set for this action and dispatches it to the Poseidon
     * {@link com.nokia.em.poseidon.services.state.BlockService}.<br/>
     */
    public void sendUnblock() {
        try {
            BlockService blockService = (BlockService) PoseidonRuntime.getInstance().getService(BlockService.class);
            blockService.block(new BlockRequest(this, true));
        } catch (Exception e) {
            logger.error(strings[4]);
        }
    }


    @Override
    public void onUpdate() {
        boolean strict = strictMode;

        // Each case returns after its handler unless strictMode is on. When it is on, MODE_BLOCK
        // also runs endUnblock and both modes reach the warning: mode 1 calls endBlock, then
        // endUnblock, then logs strings[7].
        switch (mode) {
            case MODE_BLOCK:
                endBlock();
                if (strict == false) return;
            case MODE_UNBLOCK:
                endUnblock();
                if (strict == false) return;
            default:
                logger.warn(strings[7]);
        }
    }

    @Override
    public void onStateChange(int statusCode) {
        boolean strict = strictMode;

        switch (mode) {
            case MODE_BLOCK:
                // Status 87 returns before any handler runs in either mode, so the ongoing flag
                // stays set and actions are not re-enabled.
                if (statusCode == 87) return;
                onBlockEvent(statusCode);
                if (strict == false) return;
            case MODE_UNBLOCK:
                if (statusCode == 87) return;
                onUnblockEvent(statusCode);
                if (strict == false) return;
            default:
                logger.warn(strings[5]);
        }
    }

    @Override
    public void onTick() {
        boolean strict = strictMode;

        switch (mode) {
            case MODE_BLOCK:
                // preBlock and preUnblock are empty in this class; overriding them is how a
                // subclass acts on each tick.
                preBlock();
                if (strict == false) return;
            case MODE_UNBLOCK:
                preUnblock();
                if (strict == false) return;
            default:
                logger.warn(strings[6]);
        }
    }

    @Override
    public void onProgress(int status) {
        boolean strict = strictMode;

        switch (mode) {
            case MODE_BLOCK:
                // The status is passed on, but the base handlers ignore it and only clear the flag
                // and enable actions.
                endBlockNow(status);
                if (strict == false) return;
            case MODE_UNBLOCK:
                endUnblockNow(status);
                if (strict == false) return;
            default:
                logger.warn(strings[1]);
        }
    }

    public String getHwModelName() {
        // Returns the hardware model name only when the cabinet's module site exists and reports
        // itself available; otherwise it returns null.
        ModuleSite moduleSite = module.getCabinet().getModuleSite();
        if(null != moduleSite && moduleSite.isAvailable())
            return moduleSite.getHwModel().getName();
        return null;
    }

    protected void enableActions() {
        module.setEnabledActions(true);
    }

    protected void endBlock() {
        module.setBlockOngoing(false);
        enableActions();
    }

    protected void endUnblock() {
        module.setUnblockOngoing(false);
        enableActions();
    }

    protected void endBlockNow(int status) {
        module.setBlockOngoing(false);
        enableActions();
    }

    protected void endUnblockNow(int status) {
        module.setUnblockOngoing(false);
        enableActions();
    }

    protected void preUnblock()
    {
    }

    protected void preBlock()
    {
    }

    protected void onBlockEvent(int statusCode)
    {
        logger.debug(strings[2] + statusCode);
        module.setBlockOngoing(false);
        enableActions();
    }

    protected void onUnblockEvent(int statusCode)
    {
        logger.debug(strings[3] + statusCode);
        module.setUnblockOngoing(false);
        enableActions();
    }

    protected void scheduleDialog(final JDialog dialog)
    {
        // A one-shot 500 ms Swing timer shows the dialog later through DialogTimerListener, and
        // setRepeats(false) makes it fire once.
        final Timer timer = new Timer(500, new DialogTimerListener(this, dialog));
        timer.setRepeats(false);
        timer.start();
    }

    protected void showDialog(JDialog dialog)
    {
        // Queues the dialog on the Swing event dispatch thread through DialogInvoker, so this
        // method can be called from any thread.
        SwingUtilities.invokeLater(new DialogInvoker(this, dialog));
    }

    // Removes the five-step XOR mask from a stored string.
    private static String decode(String encoded)
    {
        // Uses the same cycling scheme as the other classes of this package, but with its own five
        // masks.
        char[] chars = encoded.toCharArray();
        for (int i = 0; i < chars.length; i++)
        {
            int mask;
            switch (i % 5)
            {
                case 0:
                    mask = 37;
                    break;
                case 1:
                    mask = 22;
                    break;
                case 2:
                    mask = 96;
                    break;
                case 3:
                    mask = 86;
                    break;
                default:
                    mask = 2;
                    break;
            }
            chars[i] = (char) (chars[i] ^ mask);
        }
        return new String(chars).intern();
    }

    static
    {
        // Eight log message strings, each used by a fixed index in the methods above.
        strings = new String[] {
                decode(""), decode(""), decode(""), decode(""),
                decode(""), decode(""), decode(""), decode("") };
    }
}
