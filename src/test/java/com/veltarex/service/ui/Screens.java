package com.veltarex.service.ui;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.widget.EditText;

import com.veltarex.service.ui.views.XEditText;

import org.robolectric.Robolectric;

/** What the account tests share: following to the next screen, typing. */
final class Screens {
    private Screens() {
    }

    /** The activity that one started (for result or not), created as the system would. */
    static Activity next(Activity from) {
        Class<? extends Activity> type;
        // This takes the intent away, so each started activity can be followed only once. The
        // intent must be explicit, because the class comes from its component.
        android.content.Intent intent = shadowOf(from).getNextStartedActivity();
        try {
            type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        } catch (ClassNotFoundException e) {
            // A class that cannot be loaded fails the test.
            throw new AssertionError(e);
        }
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /** Types into a plain EditText or the edit text of an XEditText. */
    static void type(Activity a, int id, String text) {
        Object v = a.findViewById(id);
        (v instanceof XEditText ? ((XEditText) v).getEditText() : (EditText) v).setText(text);
    }
}
