/*
 * Fills the supervision-matters list and picks a view type for each row from its permission flags.
 * getItemViewType maps the del, edit and close flags onto one of eight types. getView reuses rows
 * through a ViewHolder stored as the convertView tag and passes the row's position and the total
 * count to showData. showData sets the icon, the remaining-days badge, the progress tag, the
 * title, the date and the divider for that row.
 */
package com.veltarex.appPlatform.ui._home;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.veltarex.appPlatform.R;
import com.veltarex.appPlatform.dr._home.SupervisionMattersListBean;
import com.veltarex.appPlatform.helper.AppUiHelper;
import com.veltarex.service.util.ServiceUtil;

import g.api.tools.AppTools;
import g.api.tools.adapter.ViewHolder;
import g.api.tools.adapter.DataListAdapter;
import g.api.views.textview.BadgeView;

public class SupervisionMattersAdapter extends DataListAdapter<SupervisionMattersListBean.DataBean> {
    /**
     * Types 1 to 8 cover all eight on/off combinations of del, edit and close, with VIEW_TYPE_ for
     * none.
     */
    public static final int VIEW_TYPE_D_E_C = 1;//del+edit+close
    public static final int VIEW_TYPE_D_E = 2;// del+edit
    public static final int VIEW_TYPE_D_C = 3;// del+close
    public static final int VIEW_TYPE_E_C = 4;// edit+close
    public static final int VIEW_TYPE_E = 5;// edit
    public static final int VIEW_TYPE_D = 6;// del
    public static final int VIEW_TYPE_C = 7;// close
    /**
     * The view type used when the item allows none of delete, edit and close.
     */
    public static final int VIEW_TYPE_ = 8;
    /**
     * Created once per adapter and shared by every ViewHolder it creates.
     */
    private DisplayImageOptions options;

    public SupervisionMattersAdapter(Context context) {
        super(context);
        this.options = AppUiHelper.createImageOptions();
    }

    /**
     * The row's del, edit and close flags pick the type, and so the buttons of its swipe menu.
     */
    @Override
    public int getItemViewType(int position) {
        // Reads opers on every item, so each row's opers must be set. For example, del=false,
        // edit=true, close=true falls through to the edit branch and returns VIEW_TYPE_E_C (4).
        SupervisionMattersListBean.DataBean dataBean = getItem(position);
        if (dataBean.opers.del) {
            if (dataBean.opers.edit) {
                if (dataBean.opers.close) {
                    return VIEW_TYPE_D_E_C;
                }
                return VIEW_TYPE_D_E;
            }
            if (dataBean.opers.close) {
                return VIEW_TYPE_D_C;
            }
            return VIEW_TYPE_D;
        }
        if (dataBean.opers.edit) {
            if (dataBean.opers.close) {
                return VIEW_TYPE_E_C;
            }
            return VIEW_TYPE_E;
        }
        if (dataBean.opers.close) {
            return VIEW_TYPE_C;
        }
        return VIEW_TYPE_;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        // A fresh holder is made only when there is no recycled row; otherwise the holder comes
        // back from the tag set here.
        if (convertView == null) {
            holder = new ViewHolder(context, options);
            convertView = holder.getConvertView();
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // The count is passed so the holder can tell whether this is the last row.
        holder.showData(getItem(position), position, getCount());
        return convertView;
    }

    private static class ViewHolder extends g.api.tools.adapter.ViewHolder {
        private DisplayImageOptions options;
        private Context context;
        TextView tvSupMatterIcon;
        BadgeView tvSupMatterRemainingDays;
        TextView tvSupMatterProgress;
        TextView tvSupMatterTitle, tvSupMattertime;
        TextView tvBottomLineShort;
        TextView tvBottomLineLong;

        public ViewHolder(Context context, DisplayImageOptions options) {
            super(context);
            this.options = options;
            this.context = context;
            tvSupMatterIcon = (TextView) findViewById(R.id.tv_sup_matter_icon);
            tvSupMatterRemainingDays = (BadgeView) findViewById(R.id.tv_sup_matter_remaining_days);
            tvSupMatterProgress = (TextView) findViewById(R.id.tv_sup_matter_progress);
            tvSupMatterTitle = (TextView) findViewById(R.id.tv_sup_matter_title);
            tvSupMattertime = (TextView) findViewById(R.id.tv_sup_matter_time);
            tvBottomLineShort = (TextView) findViewById(R.id.tv_bottom_line_short);
            tvBottomLineLong = (TextView) findViewById(R.id.tv_bottom_line_long);

            ServiceUtil.setIconFont(context, tvSupMatterIcon);
        }

        public void showData(SupervisionMattersListBean.DataBean dataBean, int position, int count) {
            // Only "company" and "department" set the icon text and background. For any other
            // typecode, a recycled row keeps whatever icon it showed before.
            switch (dataBean.typecode) {
                case "company":
                    tvSupMatterIcon.setText(context.getResources().getString(R.string.fa_cubes));
                    tvSupMatterIcon.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.service_c_info_r2dp));
                    break;
                case "department":
                    tvSupMatterIcon.setText(context.getResources().getString(R.string.fa_cube));
                    tvSupMatterIcon.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.service_c_department_r2dp));
                    break;
            }
            // The status value picks both the progress tag's background and the badge color
            // through ServiceUtil.
            tvSupMatterProgress.setBackgroundDrawable(ServiceUtil.getStatusDrawable(context, dataBean.status));
            tvSupMatterRemainingDays.setBadgeRadius(AppTools.dip2px(context, 16.0F));
            tvSupMatterRemainingDays.setBadgeBackgroundColor(ServiceUtil.getStatusColor(context, dataBean.status));
            // Concatenating with "" turns the day count into text for the badge.
            tvSupMatterRemainingDays.setText(dataBean.daysremaining + "");
            tvSupMatterTitle.setText(dataBean.title);
            // createtime is parsed with the yyyy-MM-dd pattern and printed back with the same
            // pattern, so only the day part is shown.
            tvSupMattertime.setText(AppTools.formatDate(AppTools.parseDate(dataBean.createtime, "yyyy-MM-dd"), null, "yyyy-MM-dd"));
            tvSupMatterProgress.setText(dataBean.progress + "%");

            // Every row except the last shows the short divider; the last shows the long one. With
            // count 3, rows 0 and 1 get short and row 2 gets long.
            if (position < count - 1) {
                tvBottomLineShort.setVisibility(View.VISIBLE);
                tvBottomLineLong.setVisibility(View.GONE);
            } else {
                tvBottomLineShort.setVisibility(View.GONE);
                tvBottomLineLong.setVisibility(View.VISIBLE);
            }
        }

        @Override
        protected int onSetConvertViewResId() {
            return R.layout.item_supervision_matters;
        }
    }
}
