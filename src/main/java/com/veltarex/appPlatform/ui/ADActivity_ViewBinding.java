/*
 * Binds ADActivity's views: it looks up the countdown text and the ad image under the given root,
 * stores them in the activity's fields, and wires debounced clicks to skip and toAD. unbind
 * reverses all of this and may be called only once.
 */
package com.veltarex.appPlatform.ui;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.veltarex.appPlatform.R;

public class ADActivity_ViewBinding implements Unbinder {
    private ADActivity target;

    private View skipView;
    private View adView;

    public ADActivity_ViewBinding(ADActivity target) {
        // Uses the window's decor view as the lookup root, so the layout must already be set.
        this(target, target.getWindow().getDecorView());
    }

    public ADActivity_ViewBinding(final ADActivity target, View source) {
        this.target = target;

        View view;

        // findRequiredView throws with this description if the id is absent from the layout.
        view = Utils.findRequiredView(source, R.id.tv_progress, "field 'mProgress' and method 'skip'");
        target.mProgress = Utils.castView(view, R.id.tv_progress, "field 'mProgress'", TextView.class);
        skipView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.skip();
            }
        });

        view = Utils.findRequiredView(source, R.id.iv_ad, "field 'mIVad' and method 'toAD'");
        target.mIVad = Utils.castView(view, R.id.iv_ad, "field 'mIVad'", ImageView.class);
        adView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.toAD();
            }
        });
    }

    @Override
    public void unbind() {
        ADActivity target = this.target;
        // A second call finds target null and throws, so unbind must run at most once.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mProgress = null;
        target.mIVad = null;

        skipView.setOnClickListener(null);
        skipView = null;
        adView.setOnClickListener(null);
        adView = null;
    }
}
