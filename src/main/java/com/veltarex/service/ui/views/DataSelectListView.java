/*
 * Cascading picker of up to three side-by-side lists, where each deeper level is filled from the
 * item picked on the level before. A click on level i calls setDatas for level i + 1. That call
 * either fills and reveals the next level, or, past the last level or when checkSelectData rejects
 * the item, reports the final pick to the select listener. Subclasses provide the level count, the
 * adapters, the per-level data and optionally a DataType; if its DAO has rows, the first level
 * loads during construction. Either listener may be null, and then that event is not reported.
 */
package com.veltarex.service.ui.views;

import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.veltarex.appPlatform.R;
import com.veltarex.service.dr._mobile.DataType;
import com.veltarex.service.util.DaoManager;

import org.greenrobot.greendao.AbstractDao;
import g.api.tools.adapter.DataListAdapter;
import g.api.tools.adapter.ViewHolder;

import java.io.Serializable;
import java.util.List;

/**
 * 选择Title 通用list布局
 */
public abstract class DataSelectListView<T extends Serializable>
        extends RelativeLayout
        implements AdapterView.OnItemClickListener {

    // DAO
    protected AbstractDao dao;

    // 布局
    private LinearLayout[] ll_list = new LinearLayout[]{null, null, null};
    /**
     * These arrays hold one entry per level, so getLevelCounts must return at most three.
     */
    protected ListView[] lv_list = new ListView[]{null, null, null};
    private TextView[] tv_list = new TextView[]{null, null, null};

    protected DataSelectAdapter[] adapter = new DataSelectAdapter[]{null, null, null};

    // 是否包含Header
    protected boolean withHeader = false;

    public DataSelectListView(Context context) {
        super(context);
        init(context);
    }

    public DataSelectListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        if (attrs != null) {
            TypedArray typedArray = getContext().obtainStyledAttributes(attrs, R.styleable.DataSelectListView);
            // Reads the first DataSelectListView attribute, which is also kept as view tag tag_0;
            // the one-argument constructor leaves it false.
            withHeader = typedArray.getBoolean(0, false);
            setTag(com.veltarex.hlmt.cqjd.R.id.tag_0, withHeader);
            typedArray.recycle();
        }
        init(context);
    }

    private void init(Context context) {
        LayoutInflater.from(context).inflate(com.veltarex.hlmt.cqjd.R.layout.service_view_item_data_select, this);
        // Without a DataType no DAO is obtained, and setup then loads nothing by itself.
        if (getDataType() != null) {
            dao = DaoManager.getInstance(context).getDao(getDataType());
        }
        setup(this);
    }

    protected void setup(View rootView) {
        Resources mResources = rootView.getContext().getResources();
        String packageName = rootView.getContext().getPackageName();

        for (int i = 0; i < getLevelCounts(); i++) {
            // Views for level i are found by name, so the layout must contain ll_list_i, tv_list_i
            // and lv_list_i for every level index.
            ll_list[i] = (LinearLayout) rootView.findViewById(mResources.getIdentifier("ll_list_" + i, "id", packageName));
            tv_list[i] = (TextView) rootView.findViewById(mResources.getIdentifier("tv_list_" + i, "id", packageName));
            lv_list[i] = (ListView) rootView.findViewById(mResources.getIdentifier("lv_list_" + i, "id", packageName));
            LinearLayout.LayoutParams ll_params = (LinearLayout.LayoutParams) tv_list[i].getLayoutParams();
            LinearLayout.LayoutParams lv_params = (LinearLayout.LayoutParams) lv_list[i].getLayoutParams();
            // Title weight grows and list weight shrinks with depth; with three levels the
            // title/list pairs are 0/3, 1/2 and 2/1.
            ll_params.weight = i;
            lv_params.weight = getLevelCounts() - i;

            // The level index stored here is read back in onItemClick to tell which list was
            // clicked.
            lv_list[i].setTag(i);
            lv_list[i].setOnItemClickListener(this);
            lv_list[i].setChoiceMode(ListView.CHOICE_MODE_SINGLE);
            // Each level gets its own adapter, whose index also picks the row background color.
            adapter[i] = getNewAdapter(i);
            lv_list[i].setAdapter(adapter[i]);
        }

        if ((dao != null) && (dao.count() > 0)) {
            // Loads level 0 with no parent item.
            setDatas(0, null, 0);
        }
    }

    /**
     * 获取Adapter
     */
    protected abstract DataSelectAdapter getNewAdapter(int selectIndex);

    public void selectItem(T data) {

    }

    /**
     * 获取当前选择位置的Item
     */
    protected abstract T getAdapterItem(DataSelectAdapter mAdapter, int position);

    /*******************
     * Listener
     *******************/

    /**
     * Item Click: 设置数据 & 调整ListView
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Example: a click at position 4 on level 1 calls setDatas(2, item, 4), which fills level
        // 2 from that item.
        int selectIndex = Integer.parseInt(parent.getTag().toString());
        setDatas(selectIndex + 1, getAdapterItem(adapter[selectIndex], position), position);
    }

    /*******************
     * Data
     *******************/

    /**
     * 显示数据的层级数
     *
     * @return 所有需要显示数据的层级
     */
    protected abstract int getLevelCounts();

    /**
     * DAO
     */
    protected DataType getDataType() {
        return null;
    }

    /**
     * 设置数据：检查数据是否有效，
     */
    protected void setDatas(int nextIndex, T select, int selectPosition) {
        // 1、检查当前数据是否有效
        if (!checkSelectData(nextIndex, select) || (nextIndex >= getLevelCounts())) {
            // Ends the cascade; with three levels, a click on level 2 arrives here with nextIndex
            // 3.
            doSelectItem(nextIndex, select, selectPosition);
            return;
        }

        // Reveals levels 0 to nextIndex, clears the check on the level about to be refilled and
        // hides deeper levels, so stale entries never stay visible.
        showViews(nextIndex + 1, true);
        // 2、设置第一个适配器 & 第二（三）个适配器
        if (nextIndex == 0) {
            // The first level loads without a parent; deeper levels load from the picked item.
            adapter[nextIndex].setDatas(getAdapterDatas012(nextIndex));
            adapter[nextIndex].notifyDataSetChanged();
        } else {
            adapter[nextIndex].setDatas(getAdapterDatas12(nextIndex, select));
            adapter[nextIndex].notifyDataSetChanged();
        }

        if(dataNotSelectListener != null) {
            // Tells the listener that an intermediate level was opened and no final item is chosen
            // yet.
            dataNotSelectListener.onDataNotSelected(this, nextIndex, selectPosition);
        }
    }

    /**
     * 完成选择
     */
    private void doSelectItem(int nextIndex, T select, int positn) {
        // Every level below nextIndex stays visible and keeps its check.
        showViews(nextIndex, false);
        if (dataSelectListener != null) {
            Bundle bundle = new Bundle();
            // The picked item travels under DATA_SELECT_RESULT_DATA; select is null when the
            // cascade ends during the initial first-level load.
            bundle.putSerializable("DATA_SELECT_RESULT_DATA", select);
            dataSelectListener.onDataSelected(this, nextIndex, positn, bundle);
        }
    }

    /**
     * 检查当前数据是否有效
     */
    protected boolean checkSelectData(int nextIndex, T select) {
        // Returning false for an item makes it the final pick, even on a level that is not the
        // last.
        return true;
    }

    /**
     * 显示需显示的ListView及其之前的ListView
     */
    protected void showViews(int Index, boolean cleanCheckd) {
        for (int i = 0; i < getLevelCounts(); i++) {
            if (i < Index) {
                ll_list[i].setVisibility(View.VISIBLE);

                // 设置List无选中
                if (cleanCheckd && (i == Index - 1)) {
                    // Only level Index - 1, the one just refilled, loses its check.
                    lv_list[i].setItemChecked(lv_list[i].getCheckedItemPosition(), false);
                }
            } else {
                // INVISIBLE keeps the hidden columns' space, so visible columns do not shift.
                ll_list[i].setVisibility(INVISIBLE);
            }
        }
    }

    /**
     * 设置第一层的Adapter的数据
     */
    protected List<T> getAdapterDatas012(int index) {
        // The base returns null; subclasses supply the list for each level.
        return null;
    }

    /**
     * 设置第二、第三层的Adapter的数据
     */
    protected List<T> getAdapterDatas12(int index, T select) {
        return null;
    }

    @Override
    public void setOnTouchListener(OnTouchListener onTouchListener) {
        // The listener goes to each level's ListView, and this container itself gets none.
        for (int i = 0; i < getLevelCounts(); i++) {
            lv_list[i].setOnTouchListener(onTouchListener);
        }
    }

    protected OnDataSelectListener dataSelectListener;

    public void setDataSelectListener(OnDataSelectListener dataSelectListener) {
        this.dataSelectListener = dataSelectListener;
    }

    protected OnDataNotSelectListener dataNotSelectListener;

    public void setDataNotSelectListener(OnDataNotSelectListener dataNotSelectListener) {
        this.dataNotSelectListener = dataNotSelectListener;
    }

    /**
     * 选择数据之后的监听
     */
    public interface OnDataSelectListener {
        public void onDataSelected(View seletViewData, int selectIndex, int selectPosition, Bundle data);
    }

    public interface OnDataNotSelectListener {
        public void onDataNotSelected(DataSelectListView itemViewData, int selectIndex, int selectPosition);
    }

    /**
     * 用于设置每个ListView的默认Adapter
     */
    public static abstract class DataSelectAdapter<T> extends DataListAdapter<T> {

        /**
         * Level 0 rows get a light grey background and deeper levels white, so colorIndex must be
         * 0, 1 or 2.
         */
        private int[] colors = new int[]{0xffeeeeee, 0xffffffff, 0xffffffff};
        private int colorIndex = 0;

        public DataSelectAdapter(Context context, int adpterIndex) {
            super(context);
            this.colorIndex = adpterIndex;
        }

        @Override
        public int getCount() {
            return getRealCount();
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            ItemViewHolder holder = null;
            if (convertView == null) {
                // New rows are SingleSelectView items; the holder kept in the tag lets recycled
                // rows skip this setup.
                SingleSelectView viewHolder = new SingleSelectView(context);
                convertView = viewHolder;
                viewHolder.setup(com.veltarex.hlmt.cqjd.R.layout.service_list_adapter_data_select, new ColorDrawable(colors[colorIndex]), new ColorDrawable(0
                ));
                holder = new ItemViewHolder(viewHolder);
                viewHolder.setTag(holder);
            } else {
                holder = (ItemViewHolder) convertView.getTag();
            }

            // Only the name is rebound per position; the check-state look comes from
            // onCheckChanged.
            holder.nameView.setText(getItemName(position));

            return convertView;
        }

        protected abstract String getItemName(int position);

        private class ItemViewHolder extends ViewHolder implements SingleSelectView.OnCheckListener {

            private TextView nameView;
            private TextView lineView;

            public ItemViewHolder(SingleSelectView rootView) {
                super(rootView.getContext());
                setConvertView(rootView);

                nameView = (TextView) findViewById(com.veltarex.hlmt.cqjd.R.id.tv_item);
                lineView = (TextView) findViewById(com.veltarex.hlmt.cqjd.R.id.tv_line_select);
                lineView.setVisibility(View.INVISIBLE);
                // Registering here ties the underline and the background to the row's check state.
                rootView.setOnCheckListener(this);
            }

            @Override
            protected int onSetConvertViewResId() {
                // Returns 0; the root is given through setConvertView in the constructor.
                return 0;
            }

            @Override
            public void onCheckChanged(View checkView, boolean isCheck) {
                // A checked row shows its underline over a white name background; an unchecked row
                // hides the line and clears the background.
                lineView.setVisibility(isCheck ? View.VISIBLE : View.INVISIBLE);
                nameView.setBackgroundColor(isCheck ? 0xffffffff : 0);
            }
        }

    }

}
