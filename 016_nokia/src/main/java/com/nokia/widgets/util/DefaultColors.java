package com.nokia.widgets.util;

public final class DefaultColors {
}
