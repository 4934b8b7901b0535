package com.veltarex;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * A node of a flat list that ReactNativeManager builds into a JSON tree: its parent's id (null
 * for a root) and its JSON form, which holds an empty "childArr" for the children.
 */
public interface JsonTreeNode {
    String getParentId();

    /**
     * Implementations include the empty "childArr", as OrganizationBean shows.
     */
    JSONObject convertToJSONObject() throws JSONException;
}
