package com.veltarex.appPlatform.dr.bean;

import java.io.Serializable;

/**
 * One sort choice of a list: label, field to sort by and order ("asc"/"desc").
 */
public class GoodsSortBean implements Serializable {
    public String name;
    public String sortField;
    public String sortOrder;

    /**
     * Values are stored as given, without checks, so callers must pass "asc" or "desc" themselves.
     */
    public GoodsSortBean(String name, String sortField, String sortOrder) {
        this.name = name;
        this.sortField = sortField;
        this.sortOrder = sortOrder;
    }
}
