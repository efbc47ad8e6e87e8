/*
 * Runnable that asks for keyboard focus on the passive units view's table, reaching the view
 * through the enclosing action's field.
 */
package com.nokia.em.bts.common.commissioning.view;

/**
 * Gives the focus back to the table
 */
class PassiveUnitsView$13$1 implements Runnable {
    PassiveUnitsView$13$1(PassiveUnitsView$13 _action) {
        action = _action;
    }

    @Override
    public void run() {
        PassiveUnitsView.getTable(action.view).requestFocusInWindow();
    }

    private final PassiveUnitsView$13 action;
}
