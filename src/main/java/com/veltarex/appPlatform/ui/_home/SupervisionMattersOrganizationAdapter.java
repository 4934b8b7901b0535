/*
 * Renders each node of a tree list as a row showing its name, with an optional title in brackets.
 * Nodes with children get a forward icon and leaves get a check icon. getConvertView reuses rows
 * through a ViewHolder kept in the view tag and hands the filling to showData. showData reads the
 * node, its position within getNodeDatas and the adapter's getDatas list. It treats the items of
 * getDatas as OrganizationBean to decide whether a leaf's check icon stays visible.
 */
package com.veltarex.appPlatform.ui._home;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.veltarex.appPlatform.R;
import com.veltarex.appPlatform.dr._home.OrganizationBean;

import g.api.views.tree.Node;
import g.api.views.tree.TreeListViewAdapter;

import java.util.List;

/**
 * Items of getDatas must be OrganizationBean, because showData casts each one to that type.
 */
public class SupervisionMattersOrganizationAdapter<T> extends TreeListViewAdapter<T> {

    public SupervisionMattersOrganizationAdapter(ListView lv, Context context) throws IllegalAccessException {
        super(lv, context);
    }

    @Override
    public View getConvertView(Node fileNode, int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // A row is inflated and its holder stored as the tag only when no view is recycled; a
        // recycled view reuses its stored holder.
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.item_sup_matters_organization, parent, false);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        holder.showData(fileNode, position);
        return convertView;
    }

    class ViewHolder {
        @BindView(R.id.tv_top_line)
        TextView tvTopLine;
        @BindView(R.id.iv_check)
        ImageView ivCheck;
        @BindView(R.id.tv_item_organization)
        TextView tvItemOrganization;
        @BindView(R.id.iv_go)
        ImageView ivGo;
        @BindView(R.id.ll_item_organization)
        LinearLayout llItemOrganization;
        @BindView(R.id.tv_bottom_line_short)
        TextView tvBottomLineShort;
        @BindView(R.id.tv_bottom_line_long)
        TextView tvBottomLineLong;

        ViewHolder(View view) {
            ButterKnife.bind(this, view);
        }

        private void showData(Node fileNode, int position) {
            //节点名称
            String name = fileNode.getName();
            //Title不为空，则拼接Title
            if (!TextUtils.isEmpty(fileNode.getTitle())) {
                // Example: name "A" with title "B" shows as "A(B)", and a null or empty title
                // shows only the name.
                name = fileNode.getName() + "(" + fileNode.getTitle() + ")";
            }
            tvItemOrganization.setText(name);

            //RightId为-1，隐藏图标，Go图标
            if (fileNode.getRightIconId() == -1) {
                ivGo.setVisibility(View.GONE);
            } else {
                ivGo.setVisibility(View.VISIBLE);
                ivGo.setImageResource(fileNode.getRightIconId());
            }

            //最后一个条目隐藏底线
            if (position == getNodeDatas().size() - 1) {
                tvBottomLineLong.setVisibility(View.GONE);
                tvBottomLineShort.setVisibility(View.GONE);
            } else {
                tvBottomLineLong.setVisibility(View.GONE);
                tvBottomLineShort.setVisibility(View.VISIBLE);
            }

            //设置更多显示
            // 判断是否有下一级来显示更多或对号图标
            if (fileNode.getChildren() != null && fileNode.getChildren().size() > 0) {
                //有更多，显示Go图标
                ivGo.setVisibility(View.VISIBLE);

                //不显示对号图标
                ivCheck.setVisibility(View.GONE);
            } else {
                //不显示更多图标
                ivGo.setVisibility(View.GONE);

                //判断当前节点是否为Catalog: user, 是则显示对号状态
                ivCheck.setVisibility(View.VISIBLE);

                //当前条目与所选条目相同可显示
                List<T> list = getDatas();
                if (list != null && list.size() > 0) {
                    for (T t : list) {
                        // getId and getCatalog are used without null checks, so every item needs
                        // both set.
                        if (((OrganizationBean) t).getId().equals(fileNode.getId())) {
                            if (((OrganizationBean) t).getCatalog().equals("user")) {
                                ivCheck.setVisibility(View.VISIBLE);
                            } else {
                                ivCheck.setVisibility(View.GONE);
                            }
                        }
                    }
                }

            }

            // The selected state follows the node's checked flag whether or not the icon is
            // visible.
            ivCheck.setSelected(fileNode.isChecked());
        }
    }

}
