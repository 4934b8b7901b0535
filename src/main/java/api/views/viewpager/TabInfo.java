package api.views.viewpager;

import android.os.Bundle;

import androidx.fragment.app.Fragment;

/**
 * One tab of a tab pager: id, title and the fragment class with its arguments; the fragment is
 * made on first use and kept in the public field (the pager adapters put the shown instance
 * there).
 */
public class TabInfo {

    private final int id;
    private final String title;
    private final Class<? extends Fragment> fragmentClass;
    private final Bundle args;
    /**
     * Public and writable so pager adapters can store the shown instance, which getFragment then
     * returns instead of making a new one.
     */
    public Fragment fragment;

    public TabInfo(int id, String title, Class<? extends Fragment> fragmentClass, Bundle args) {
        this.id = id;
        this.title = title;
        this.fragmentClass = fragmentClass;
        this.args = args;
    }

    public int getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public Fragment getFragment() {
        if (fragment == null) {
            try {
                // newInstance needs an accessible no-argument constructor. Any failure becomes
                // IllegalStateException naming the class.
                fragment = fragmentClass.newInstance();
            } catch (Exception e) {
                throw new IllegalStateException("cannot create " + fragmentClass.getName(), e);
            }
            // Arguments are set only on a fragment made here, never on one assigned to the field.
            fragment.setArguments(args);
        }
        return fragment;
    }
}
