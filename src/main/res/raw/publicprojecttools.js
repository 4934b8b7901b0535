/*
 * publicprojecttools: helpers for this project's function and work-page configs. Appended after
 * jscode and publictools.
 */

// True when the item needs no permit, or the user's permits hold one with the item's resid.
function hasPermit(permits, resid) {
    if (!resid) {
        return true;
    }
    for (var i = 0; i < permits.length; i++) {
        if (permits[i] && permits[i].resid == resid) {
            return true;
        }
    }
    return false;
}

// A work item as the app reads it: params as JSON text, hasPermition from the permits.
function toWorkItem(item, permits) {
    var out = copyObject(item);
    out.hasPermition = hasPermit(permits, item.resid);
    out.params = item.params ? JSON.stringify(item.params) : "";
    if (!out.formId) {
        out.formId = "";
    }
    delete out.resid;
    return out;
}

function findWorkItem(groups, id) {
    for (var i = 0; i < groups.length; i++) {
        var items = groups[i].items;
        for (var j = 0; j < items.length; j++) {
            if (items[j].id == id) {
                return items[j];
            }
        }
    }
    return null;
}
