package com.jalsalor.widgets.table;

/**
 * The column class of table columns whose cells are rendered by a {@link SizedRenderer}.
 */
public interface SizedCellType {
}
