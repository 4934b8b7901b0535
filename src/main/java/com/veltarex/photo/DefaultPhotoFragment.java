/*
 * Shows a layout with two image views and closes the host activity when either is tapped.
 * onCreateView inflates the layout and binds the views through ButterKnife, keeping the Unbinder
 * that onDestroyView later uses to clear the bindings.
 */
package com.veltarex.photo;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import api.app.AbsBaseFragment;
import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.veltarex.hlmt.cqjd.R;
import g.api.tools.AppTools;

public class DefaultPhotoFragment extends AbsBaseFragment {

    Unbinder unbinder;
    @BindView(R.id.iv_default)
    ImageView ivDefault;
    @BindView(R.id.iv_top_back)
    ImageView ivTopBack;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.photo_fragment_default_photo, container, false);
        unbinder = ButterKnife.bind(this, AppTools.detachFromParent(view));
        return AppTools.detachFromParent(view);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Releases the view fields and click listeners once the view is gone; it must run once per
        // bind, since the binding throws on a second unbind.
        unbinder.unbind();
    }

    @OnClick({R.id.iv_default, R.id.iv_top_back})
    public void onClick(View view) {
        switch (view.getId()) {
            // Both ids fall through to the same branch.
            case R.id.iv_default:
            case R.id.iv_top_back:
                getActivity().finish();
                break;
        }
    }
}
