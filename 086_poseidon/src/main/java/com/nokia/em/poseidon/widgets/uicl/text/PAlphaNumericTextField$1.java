package com.nokia.em.poseidon.widgets.uicl.text;
