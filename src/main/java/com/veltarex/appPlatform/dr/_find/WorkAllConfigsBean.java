/*
 * Pairs the work configuration groups with a list of selected item ids.
 */
package com.veltarex.appPlatform.dr._find;

import java.util.List;

public class WorkAllConfigsBean {

    public WorkConfigsBean workConfigs;
    public List<String> selectedIds;
}
