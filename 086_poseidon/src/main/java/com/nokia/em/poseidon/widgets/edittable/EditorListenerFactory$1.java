package com.nokia.em.poseidon.widgets.edittable;

// Marker type for the package-visible constructor of EditorListenerFactory$MyDocumentListener.
class EditorListenerFactory$1
{
}
