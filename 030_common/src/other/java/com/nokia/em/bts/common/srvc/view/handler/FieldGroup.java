package com.nokia.em.bts.common.srvc.view.handler;

/**
 * Field coordinator for validations, error display, and form state.
 * <p>
 * Keeps focus tracking of the coordinated fields in one place.
 */
public interface FieldGroup<I, O> extends NamedHandler {
    void validateField(I field);

    void validateAll();

    void clearError(I field);

    void clearErrors();

    void trackFocus(I field);

    I getFocusedField();

    boolean isValid();

    boolean hasFields();

    O getFormData();
}
