/*
 * Offers the internal-frame form of a window bound to a controller. Closing is handled by an
 * internal frame listener installed in initialize; onClose disposes or hides the controller
 * depending on controlledClose, and setVisible reports real visibility changes to the controller's
 * onShow and onHide. View listeners, including the controller, are held in the inherited
 * listenerList under the ModelListener type, and notifyListeners walks a snapshot array of them.
 * saveState and restoreState keep bounds through WindowUtils and the icon and maximized flags
 * through Preferences, keyed by class name plus a suffix from strings.
 */
package com.nokia.em.poseidon.frameworks.mvc.swing;

import com.nokia.em.poseidon.frameworks.mvc.Controller;
import com.nokia.em.poseidon.frameworks.mvc.ModelChange;
import com.nokia.em.poseidon.frameworks.mvc.ModelListener;
import com.nokia.em.poseidon.frameworks.mvc.ViewEvent;
import com.nokia.em.poseidon.util.concurrency.NamedThread;
import com.nokia.em.poseidon.util.Preferences;
import com.nokia.em.poseidon.util.WindowUtils;

import java.awt.Rectangle;
import java.beans.PropertyVetoException;

import javax.swing.JInternalFrame;
import javax.swing.event.InternalFrameAdapter;

import org.apache.log4j.Logger;

public abstract class ControllerInternalFrame extends JInternalFrame implements
        ModelChange {

    /**
     * Instance initializers can read strings here because the static block has filled it before
     * any instance is built, even though the field is declared further down.
     */
    protected final String firstKey = strings[5];
    protected final String secondKey = strings[6];
    protected Controller controller;
    protected boolean disposed;
    protected InternalFrameAdapter internalListener;
    /**
     * Set to true in initialize, and set back to true by dispose.
     */
    protected boolean controlledClose;

    public ControllerInternalFrame(Controller controller) {
        // Every shorter constructor delegates to the full one with defaults: an empty title and
        // all frame options off.
        this(controller, "", false, false, false, false);
    }

    public ControllerInternalFrame(Controller controller, String title) {
        this(controller, title, false, false, false, false);
    }

    public ControllerInternalFrame(Controller controller, String title, boolean resizable) {
        this(controller, title, resizable, false, false, false);
    }

    public ControllerInternalFrame(Controller controller, String title, boolean resizable, boolean closable) {
        this(controller, title, resizable, closable, false, false);
    }

    public ControllerInternalFrame(Controller controller, String title, boolean resizable, boolean closable, boolean maximizable) {
        this(controller, title, resizable, closable, maximizable, false);
    }

    public ControllerInternalFrame(Controller controller, String title, boolean resizable, boolean closable, boolean maximizable, boolean iconifiable) {
        super(title, resizable, closable, maximizable, iconifiable);
        // initialize must run before setController, so that the close listener is in place before
        // the controller is attached.
        initialize();
        setController(controller);
    }

    // Extension points
    protected void initialize() {
        controlledClose = true;
        // DO_NOTHING_ON_CLOSE leaves the close decision to the internal listener installed next.
        setDefaultCloseOperation(DO_NOTHING_ON_CLOSE);
        internalListener = new InternalCloseListener(this);
        addInternalFrameListener(internalListener);
    }

    protected void onClose() {
        // With controlledClose set, closing disposes the controller; otherwise the view is only
        // hidden through setVisible2(false).
        if (controller != null) {
            if (controlledClose) {
                controller.dispose2();
                if (SwingView.counter == 0) {
                    return;
                }
            }
            controller.setVisible2(false);
        }
    }

    protected void setControlledClose(boolean b) {
        this.controlledClose = b;
    }

    protected void notifyListeners(ViewEvent event) {
        // a non-zero counter skips the first bounds check
        boolean check = SwingView.counter == 0;
        ModelListener alistener[];
        // getListeners returns a new array, so listeners removed during delivery are still called
        // in this pass.
        int j = (alistener = listenerList.getListeners(ModelListener.class)).length;
        int i = 0;
        while (true) {
            if (check) {
                if (i >= j) {
                    return;
                }
            }
            ModelListener pair = alistener[i];
            pair.onViewEvent(event);
            i++;
            check = true;
        }
    }

    protected void saveState() {
        boolean bool = SwingView.counter != 0 ? true : false;
        WindowUtils.saveBounds(getClass().getName(), getBounds());
        Preferences prefs = Preferences.getInstance();
        // Saves the iconified and maximized flags under the class name plus strings[4] and
        // strings[3].
        prefs.putBoolean(new StringBuilder(String.valueOf(getClass().getName())).append(strings[4]).toString(),
                isIcon());
        prefs.putBoolean(new StringBuilder(String.valueOf(getClass().getName())).append(strings[3]).toString(),
                isMaximum());
        if (bool) {
            NamedThread.debugEnabled = !NamedThread.debugEnabled;
        }
    }

    protected void restoreState() {
        // If no bounds are stored, the current size is used, centered on the parent.
        Rectangle preferredBounds = WindowUtils.centeredBounds(getSize(),
                getParent());
        Rectangle bounds = WindowUtils.loadBounds(getClass().getName(),
                preferredBounds);
        setBounds(bounds);
        Preferences prefs = null;
        try {
            prefs = Preferences.getInstance();
            // setIcon and setMaximum can both be vetoed; a veto is logged with strings[1], and if
            // setIcon is vetoed, setMaximum is skipped.
            setIcon(prefs.getBoolean(new StringBuilder(String.valueOf(getClass().getName())).append(strings[0]).toString(),
                    false));

            setMaximum(prefs.getBoolean(new StringBuilder(String.valueOf(getClass().getName())).append(strings[2]).toString(),
                    false));
        } catch (PropertyVetoException exc1) {
            Logger.getLogger(getClass()).error(strings[1], exc1);
        }
    }

    @Override
    public void setController(Controller controller) {
        // EventListenerList ignores a null listener on remove, so the first call, made before any
        // controller is set, is harmless.
        removeViewListener(this.controller);
        if (controller != null) {
            addViewListener(controller);
        }
        this.controller = controller;

    }

    @Override
    public Controller getController() {
        return controller;
    }

    @Override
    public void setVisible(boolean b) {
        boolean oldVisible = isVisible();
        if (oldVisible == b) {
            return;
        }
        super.setVisible(b);
        if (controller != null) {
            if (b) {
                controller.onShow();
                if (SwingView.counter == 0) {
                    return;
                }
            }
            controller.onHide();
        }
    }

    @Override
    public void dispose() {
        // a non-zero counter skips the first bounds check
        boolean check = SwingView.counter == 0;
        if (isDisposed()) {
            return;
        }
        saveState();
        // Order matters: state is saved, the frame is released and marked disposed, and only then
        // are the listeners torn down.
        super.dispose();
        disposed = true;
        controlledClose = true;
        ModelListener alistener[];
        // The snapshot array keeps removals inside the loop from shifting the entries being
        // walked.
        int j = (alistener = listenerList.getListeners(ModelListener.class)).length;
        int i = 0;

        while (true) {
            if (check) {
                if (i >= j) {
                    // The close listener and the controller are detached only after every view
                    // listener has been removed.
                    removeInternalFrameListener(internalListener);
                    this.controller = null;
                    return;
                }
            }
            ModelListener l = alistener[i];
            listenerList.remove(ModelListener.class, l);
            i++;
            check = true;
        }
    }

    @Override
    public boolean isDisposed() {
        return disposed;
    }

    @Override
    public void addViewListener(ModelListener l) {
        listenerList.add(ModelListener.class, l);
    }

    @Override
    public void removeViewListener(ModelListener l) {
        listenerList.remove(ModelListener.class, l);
    }
    /**
     * Seven entries: 0 and 2 are the restore key suffixes, 3 and 4 the save key suffixes, 1 the
     * veto log message, and 5 and 6 initialize firstKey and secondKey.
     */
    private static final String[] strings;

    static {
        // Uses the same character-by-character loop as the other classes, with this class's own
        // five key values; the state chain runs -1, 0, 1, 2, 3, 4, 5, writing slots 0 through 6 in
        // order, and only state 5 publishes the filled array to strings.
        String[] values = new String[7];
        String[] target = values;
        int index = 0;
        String encoded = "";
        int next = -1;
        decode: while (true) {
            int state = next;
            char[] chars = encoded.toCharArray();
            int length = chars.length;
            int pos = 0;
            int limit = length;
            char[] buffer = chars;
            int phase;
            if (length <= 1) {
                phase = 0;
            } else {
                phase = 1;
            }
            while (true) {
                if (phase == 0) {
                    char[] work = buffer;
                    int at = pos;
                    while (true) {
                        char c = work[at];
                        int key;
                        // Position 6 maps to case 1, so the five keys repeat every five
                        // characters.
                        switch (pos % 5) {
                            case 0:
                                key = 21;
                                break;
                            case 1:
                                key = 63;
                                break;
                            case 2:
                                key = 34;
                                break;
                            case 3:
                                key = 59;
                                break;
                            default:
                                key = 2;
                                break;
                        }
                        work[at] = (char) (c ^ key);
                        pos++;
                        // limit is the text length; whenever it is non-zero, each pass through the
                        // inner loop handles exactly one character.
                        if (limit != 0) {
                            break;
                        }
                        work = buffer;
                        at = limit;
                    }
                    phase = 1;
                    continue;
                }
                if (limit <= pos) {
                    // Interning makes each result the pooled canonical instance of that text.
                    String decoded = new String(buffer).intern();
                    switch (state) {
                        case 0:
                            target[index] = decoded;
                            target = values;
                            index = 2;
                            encoded = "";
                            next = 1;
                            continue decode;
                        case 1:
                            target[index] = decoded;
                            target = values;
                            index = 3;
                            encoded = "";
                            next = 2;
                            continue decode;
                        case 2:
                            target[index] = decoded;
                            target = values;
                            index = 4;
                            encoded = "";
                            next = 3;
                            continue decode;
                        case 3:
                            target[index] = decoded;
                            target = values;
                            index = 5;
                            encoded = "";
                            next = 4;
                            continue decode;
                        case 4:
                            target[index] = decoded;
                            target = values;
                            index = 6;
                            encoded = "";
                            next = 5;
                            continue decode;
                        case 5:
                            target[index] = decoded;
                            strings = values;
                            break decode;
                        default:
                            target[index] = decoded;
                            target = values;
                            index = 1;
                            encoded = "";
                            next = 0;
                            continue decode;
                    }
                }
                phase = 0;
            }
        }
    }
}
