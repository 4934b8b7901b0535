/*
 * Turns menu beans into grid cells. getView inflates a cell only when the list passes no recycled
 * view, and stores the holder in the view's tag for reuse. The holder finds the glyph and name
 * TextViews once and applies the icon font to the glyph view. On each bind it picks between glyph
 * text and a top drawable image.
 */
package com.veltarex.appPlatform.ui._home;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.veltarex.appPlatform.R;
import com.veltarex.appPlatform.dr._home.HomeMenuListBean;
import com.veltarex.service.util.ServiceUtil;

import g.api.tools.adapter.DataListAdapter;

/**
 * Grid of the home business menu: each cell shows its icon-font glyph (fontIcon) in its tint
 * colour, or its image (ico) when it has no glyph, above its name.
 */
public class HomeGridMenuAdapter extends DataListAdapter<HomeMenuListBean.MenuBean> {

    public HomeGridMenuAdapter(Context context) {
        super(context);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder h;
        // A null convertView means no recycled cell is available, so a new holder inflates the
        // layout and is kept in the tag; otherwise the tag gives back the holder made earlier for
        // that view.
        if (convertView == null) {
            h = new ViewHolder(context);
            convertView = h.getConvertView();
            convertView.setTag(h);
        } else {
            h = (ViewHolder) convertView.getTag();
        }
        h.showData(getItem(position));
        return convertView;
    }

    private static class ViewHolder extends g.api.tools.adapter.ViewHolder {
        private final TextView tvMenuIcon;
        private final TextView tvMenuName;

        ViewHolder(Context context) {
            super(context);
            tvMenuIcon = (TextView) findViewById(R.id.tv_menu_content);
            tvMenuName = (TextView) findViewById(R.id.tv_menu_name);
            // The icon font is set once per holder, so each recycled cell can draw glyph text
            // without setting it again.
            ServiceUtil.setIconFont(context, tvMenuIcon);
        }

        @Override
        protected int onSetConvertViewResId() {
            return R.layout.item_home_fuc_grid_menu;
        }

        void showData(HomeMenuListBean.MenuBean d) {
            // fontIcon is passed to setText(int), so it is a string resource id, and 0 means the
            // cell has no glyph. The drawable is cleared so a recycled cell does not keep the
            // image of a cell it showed before.
            if (d.fontIcon != 0) {
                tvMenuIcon.setText(d.fontIcon);
                tvMenuIcon.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
            } else {
                // The text is cleared so a recycled cell does not keep an old glyph next to the
                // new image.
                tvMenuIcon.setText("");
                tvMenuIcon.setCompoundDrawablesWithIntrinsicBounds(0, d.ico, 0, 0);
            }
            // tintColor is a colour resource id that is resolved through the resources, and 0
            // means no tint was given, so the text colour is not changed.
            if (d.tintColor != 0) {
                tvMenuIcon.setTextColor(context.getResources().getColor(d.tintColor));
            }
            tvMenuName.setText(d.name);
        }
    }
}
