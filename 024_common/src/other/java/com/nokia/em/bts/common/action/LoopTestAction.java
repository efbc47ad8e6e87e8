/*
 * Base for test actions whose task is an inner TestRunner. The runner builds a LoopTest through
 * the abstract createTest and runs it. Because TestRunner is a non-static inner class, each runner
 * reads the owning action's looping flag at execute time, and that flag selects a continuous run.
 */
package com.nokia.em.bts.common.action;

import com.nokia.em.bts.common.factory.FactoryMode;
import com.nokia.em.bts.common.test.loop.LoopTest;
import com.nokia.em.poseidon.frameworks.i18n.MessageBundleFactory;

public abstract class LoopTestAction extends BTSAction<LoopTestAction.TestRunner> {

    /**
     * Passed to createTest as isContinuosRun on every execute.
     */
    protected boolean looping;

    public LoopTestAction(Class<?> factoryType) {
        super(factoryType);
    }

    @Override
    public abstract TestRunner createTask();

    public abstract class TestRunner implements ActionTask  {
        protected LoopTest loopTest;
        /**
         * texts[1] is used as a bundle key, and texts[0] is the lower-cased value that the bundle
         * entry is compared against in execute.
         */
        private static final String[] texts = { unmask(""), unmask("") };

        @Override
        public void execute() {
            // The branch applies only when FactoryMode is on and the lower-cased bundle value for
            // texts[1] equals texts[0]. It clears loopTest and runs one test. It returns when
            // BTSAction.counter is zero; otherwise it falls through to the run below.
            if (FactoryMode.isEnabled() &&
                    texts[0].equals(
                            MessageBundleFactory.getDefault().getBundle(getClass()).getString(texts[1]).toLowerCase())) {
                loopTest = null;
                createTest(looping).run();
               if (BTSAction.counter == 0) {
                   return;
               }
            }
             // createTest is called for each run, so every run works on a newly built LoopTest.
             createTest(looping).run();
        }

        public abstract LoopTest createTest(boolean isContinuosRun);
    }

    // Reverses the XOR mask on stored strings.
    private static String unmask(String text) {
        char[] chars = text.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            int key;
            switch (i % 5) {
                case 0:
                    key = 47;
                    break;
                case 1:
                    key = 8;
                    break;
                case 2:
                    key = 9;
                    break;
                case 3:
                    key = 46;
                    break;
                default:
                    key = 7;
                    break;
            }
            chars[i] = (char) (chars[i] ^ key);
        }
        return new String(chars).intern();
    }
}
