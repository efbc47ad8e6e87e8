/*
 * Forwards every insert, remove and attribute change in a Swing document to
 * MHASettings.fireDataChanged, ignoring the event's details. Instances are built through the
 * package-visible constructor, which takes an MHASettings$1 marker.
 */
package com.nokia.em.bts.common.commissioning.model;

import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

/**
 * Reports every document change to the MHA settings as a data change.
 */
class MHASettings$MHADocumentListener
    implements DocumentListener
{

    final MHASettings settings;

    private MHASettings$MHADocumentListener(MHASettings settings)
    {
        this.settings = settings;
    }

    @Override
    public void insertUpdate(DocumentEvent e)
    {
        settings.fireDataChanged();
    }

    @Override
    public void removeUpdate(DocumentEvent e)
    {
        settings.fireDataChanged();
    }

    @Override
    public void changedUpdate(DocumentEvent e)
    {
        settings.fireDataChanged();
    }

    /**
     * The marker argument is never read; it only lets package code reach the private constructor.
     */
    MHASettings$MHADocumentListener(MHASettings settings, MHASettings$1 accessMarker)
    {
        this(settings);
    }
}
