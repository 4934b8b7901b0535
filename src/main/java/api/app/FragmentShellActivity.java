package api.app;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

/**
 * Activity that hosts one fragment, named by class in the intent ("fragname", with its arguments
 * in "fragargs"), in its content view; showFragment swaps in the next one.
 */
public class FragmentShellActivity extends AbsBaseActivity {

    /**
     * Returns null when clazz is not an androidx Fragment, so callers must check the result before
     * starting it.
     */
    public static Intent createIntent(Context context, Class<?> clazz, Bundle bundle) {
        if (isInvalidFragmentName(clazz.getName())) {
            return null;
        }
        Intent intent = new Intent(context, FragmentShellActivity.class);
        intent.putExtra("fragname", clazz.getName());
        intent.putExtra("fragargs", bundle);
        return intent;
    }

    /**
     * @return true unless the name is that of an androidx Fragment class
     */
    protected static boolean isInvalidFragmentName(String name) {
        if (TextUtils.isEmpty(name)) {
            return true;
        }
        try {
            return !Fragment.class.isAssignableFrom(Class.forName(name));
        } catch (ClassNotFoundException e) {
            return true;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // After a restore the fragment manager brings the hosted fragment back itself, and adding
        // one here would stack a second copy.
        if (savedInstanceState != null) {
            return;
        }
        String name = getIntent().getStringExtra("fragname");
        // A missing or non-Fragment name closes the activity here instead of failing later in
        // instantiate.
        if (isInvalidFragmentName(name)) {
            finish();
            return;
        }
        // The manager's fragment factory builds the instance, so a custom factory set on it also
        // applies to the first fragment.
        Fragment fragment = getSupportFragmentManager().getFragmentFactory().instantiate(getClassLoader(), name);
        fragment.setArguments(getIntent().getBundleExtra("fragargs"));
        getSupportFragmentManager().beginTransaction().replace(android.R.id.content, fragment).commit();
    }

    public void showFragment(Fragment fragment) {
        showFragment(fragment, true);
    }

    /**
     * Replaces the shown fragment; with addToBackStack, Back returns to the one before.
     */
    public void showFragment(Fragment fragment, boolean addToBackStack) {
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction()
                .replace(android.R.id.content, fragment);
        // Without this entry, Back does not return to the replaced fragment.
        if (addToBackStack) {
            transaction.addToBackStack(null);
        }
        transaction.commit();
    }
}
