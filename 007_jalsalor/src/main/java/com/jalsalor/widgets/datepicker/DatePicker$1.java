package com.jalsalor.widgets.datepicker;
