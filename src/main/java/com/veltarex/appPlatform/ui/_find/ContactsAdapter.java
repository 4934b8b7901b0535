package com.veltarex.appPlatform.ui._find;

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
import com.veltarex.appPlatform.dr._find.ContactsBean;

import g.api.views.tree.Node;
import g.api.views.tree.TreeListViewAdapter;

import java.util.List;

/**
 * Renders the contact tree. Items from getDatas() are cast to ContactsBean, so T has to be
 * ContactsBean.
 */
public class ContactsAdapter<T> extends TreeListViewAdapter<T> {


    public ContactsAdapter(ListView mTree, Context context) throws IllegalAccessException {
        super(mTree, context);
    }

    @Override
    public View getConvertView(Node node, final int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // Rows are recycled: the holder lives in the view tag, so showData must reset every view's
        // state.
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.item_sup_matters_organization, parent, false);

            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        } else {

            holder = (ViewHolder) convertView.getTag();

        }
        //数据显示
        holder.showData(node, position);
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

        private void showData(Node node, int position) {
            String nickName = "";
            // With a title the row reads "name(title)"; for name "A" and title "B" it shows
            // "A(B)". Without a title it shows the name alone.
            if (!TextUtils.isEmpty(node.getTitle())) {
                nickName = node.getName() + "(" + node.getTitle() + ")";
            } else {
                nickName = node.getName();
            }
            tvItemOrganization.setText(nickName);
            // -1 means no right icon. The visibility set here is overwritten by the children check
            // below; only the image resource is kept.
            if (node.getRightIconId() == -1) {
                ivGo.setVisibility(View.GONE);
            } else {
                ivGo.setVisibility(View.VISIBLE);
                ivGo.setImageResource(node.getRightIconId());
            }
            // The last row has no separator; other rows show the short one, and the long one is
            // always hidden.
            if (position == getNodeDatas().size() - 1) {
                tvBottomLineShort.setVisibility(View.GONE);
                tvBottomLineLong.setVisibility(View.GONE);
            } else {
                tvBottomLineShort.setVisibility(View.VISIBLE);
                tvBottomLineLong.setVisibility(View.GONE);
            }
            // A node with children shows the arrow and hides the check mark.
            if (node.getChildren() != null && node.getChildren().size() > 0) {
                ivGo.setVisibility(View.VISIBLE);
                ivCheck.setVisibility(View.GONE);
            } else {
                ivGo.setVisibility(View.GONE);
                ivCheck.setVisibility(View.VISIBLE);
                List<T> datas=getDatas();
                if ((datas!=null&&datas.size()>0)){
                    for (T t:datas){
                        ContactsBean contactsBean=(ContactsBean)t;
                        if(contactsBean.getId().equals(node.getId())){
                            if (contactsBean.getCatalog().equals("user")){
                                ivCheck.setVisibility(View.VISIBLE);
                            }else{
                                ivCheck.setVisibility(View.GONE);
                            }
                        }
                    }
                }
                ivCheck.setVisibility(View.GONE);
            }
        }
    }
}
