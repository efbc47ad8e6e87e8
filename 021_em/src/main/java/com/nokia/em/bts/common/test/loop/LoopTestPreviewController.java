package com.nokia.em.bts.common.test.loop;

import com.nokia.em.poseidon.frameworks.mvc.ControllerBase;

/**
 * Controller for loop test results preview dialog.
 */
public class LoopTestPreviewController extends ControllerBase
{
}
