/*
 * Wires two views found under source into the fragment's fields and sends their clicks, debounced,
 * to the fragment's onClick. unbind undoes this by nulling the fields and removing the listeners,
 * so it can only follow the constructor, and only once.
 */
package com.veltarex.photo;

import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.veltarex.hlmt.cqjd.R;

public class DefaultPhotoFragment_ViewBinding implements Unbinder {
    private DefaultPhotoFragment target;

    private View ivDefaultView;
    private View ivTopBackView;

    public DefaultPhotoFragment_ViewBinding(final DefaultPhotoFragment target, View source) {
        this.target = target;

        View view;
        // The lookup fails if source lacks this id; the description string names the field and
        // method for that error.
        view = Utils.findRequiredView(source, R.id.iv_default, "field 'ivDefault' and method 'onClick'");
        target.ivDefault = Utils.castView(view, R.id.iv_default, "field 'ivDefault'", ImageView.class);
        // Kept so unbind can remove this listener later.
        ivDefaultView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.iv_top_back, "field 'ivTopBack' and method 'onClick'");
        target.ivTopBack = Utils.castView(view, R.id.iv_top_back, "field 'ivTopBack'", ImageView.class);
        ivTopBackView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
    }

    @Override
    public void unbind() {
        DefaultPhotoFragment target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // Cleared before the rest of the teardown so any later call hits the guard above.
        this.target = null;

        target.ivDefault = null;
        target.ivTopBack = null;

        ivDefaultView.setOnClickListener(null);
        ivDefaultView = null;
        ivTopBackView.setOnClickListener(null);
        ivTopBackView = null;
    }
}
