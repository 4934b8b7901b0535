package com.veltarex.service.dr._mobile;

/**
 * The local data tables that are version-checked against the server and reloaded; toString() is
 * the data id the server's version list uses.
 */
public enum DataType {
    /**
     * Renaming a constant changes its data id, since toString() is its name.
     */
    ORGANIZE,
    CONTACTS,
    PERMIT,
    SELECTION_WBS
}
