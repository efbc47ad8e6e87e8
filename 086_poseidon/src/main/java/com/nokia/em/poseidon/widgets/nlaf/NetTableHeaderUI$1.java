package com.nokia.em.poseidon.widgets.nlaf;

/* synthetic */class NetTableHeaderUI$1 {
}
