/*
 * publictools: general helpers for the configuration scripts. Appended after jscode and run by
 * Rhino (ES5, interpreted).
 */

// Parses JSON text; empty, missing or malformed text gives the fallback.
function parseJsonOr(text, fallback) {
    if (text === null || text === undefined) {
        return fallback;
    }
    var s = String(text);
    if (s === "") {
        return fallback;
    }
    try {
        return JSON.parse(s);
    } catch (e) {
        return fallback;
    }
}

function arrayContains(list, value) {
    for (var i = 0; i < list.length; i++) {
        if (list[i] == value) {
            return true;
        }
    }
    return false;
}

function copyObject(obj) {
    return JSON.parse(JSON.stringify(obj));
}
