package com.nokia.em.bts.common.view.properties;

import com.nokia.em.bts.common.component.BaseComponent;
import com.nokia.em.bts.common.component.DeviceComponent;
import com.nokia.em.bts.common.hwmodel.HwModelList;
import com.nokia.em.poseidon.frameworks.mvc.AbstractController;
import com.nokia.em.sitemgr.operations.exception.SitemgrExceptionHandler;

import javax.swing.Timer;

import org.apache.log4j.Logger;

/**
 * Properties controller draw the properties view
 * in EM
 */
public final class PropertiesController extends AbstractController implements PropertiesListener {

    private PropertiesView view = null;
    private PropertiesModel model = new PropertiesModel();
    Element2 selected = null;
    private Logger logger = Logger.getLogger(getClass());
    long lastUpdate = 0;
    long now = 0;
    long delay = 1000;
    boolean pending = false;
    private int count;

    private static final String[] strings = { decode(""), decode(""), decode("") };

    /**
     * Reverses the XOR encoding of a string constant.
     */
    private static String decode(final String encoded) {
        final char[] chars = encoded.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            int key;
            switch (i % 5) {
                case 0:
                    key = 5;
                    break;
                case 1:
                    key = 78;
                    break;
                case 2:
                    key = 104;
                    break;
                case 3:
                    key = 68;
                    break;
                default:
                    key = 107;
                    break;
            }
            chars[i] = (char) (chars[i] ^ key);
        }
        return new String(chars).intern();
    }

    public PropertiesController() {
        super();
        view = new PropertiesView(this);
        setView(view);
    }

    /**
     * Free memory
     */
    @Override
    public void destroy() {
        view.dispose();
        view = null;
        model.release();
        model = null;
        selected = null;
    }

    /**
     *  Reset properties view
     */
    @Override
    public void refresh() {
        model.reset();
        view.updateView(model);
    }

    /**
     * Retrieves the model for the properties view.
     * @return Properties model
     */
    public PropertiesModel getModel() {
        return model;
    }

    /**
     * Sets the selected element and updates the model and view.
     * @param newSelection The newly selected element to be rendered in PropertiesView.
     */
    @Override
    public void setSelected(final Element2 newSelection) {
        if (newSelection instanceof BaseComponent) {
            if (((BaseComponent) newSelection).getHwModel() == null) {
                logger.debug(strings[1] + ((BaseComponent) newSelection).getDisplayName());
                logger.debug(SitemgrExceptionHandler.generateThreadDump());
                return;
            }

            if (newSelection instanceof DeviceComponent
                && ((HwModelList) ((BaseComponent) newSelection).getHwModel()).getItems().size() == 0) {
                logger.debug(strings[2] + ((BaseComponent) newSelection).getDisplayName());
                return;
            }

            logger.debug(strings[0] + ((BaseComponent) newSelection).getDisplayName());
         }

        lastUpdate = System.currentTimeMillis();
        selected = newSelection;
        model.load(selected);
        view.updateView(model);
    }

    /**
     * Refreshes the view for the current selection. Updates that arrive within the delay
     * after the last selection are postponed by a single timer.
     */
    @Override
    public void update() {

        if (pending) {
            return;
        }

        now = System.currentTimeMillis();

        // Less than the delay has passed since the last selection
        if ((now - lastUpdate) < delay) {
            pending = true;

            RefreshTimerListener listener = new RefreshTimerListener(this);

            Timer timer = new Timer((int) (delay + lastUpdate - now), listener);

            timer.setRepeats(false);
            timer.start();
            return;
        }

        setSelected(selected);

    }

    /**
     * {@inheritDoc}
     */
    @Override
    public Element2 getSelected() {
        return selected;
    }

    /**
     * @return the counter
     */
    public int getCount() {
        return count;
    }

    /**
     * @param pCount the count to set
     */
    public void setCount(final int pCount) {
        count = pCount;
    }

    /**
     * Redraw view
     */
    public void redraw() {
        if (view != null) {
            view.selectFirstTab();
        }
    }

}
