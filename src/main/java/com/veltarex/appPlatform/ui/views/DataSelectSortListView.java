/*
 * One-level sort picker built on the shared DataSelectListView. setup fills level 0 with four
 * fixed sort options, each holding a label, a sort field and a direction. Because getLevelCounts
 * returns 1, a setDatas call for level 1 has no list to fill and instead reports the chosen option
 * to dataSelectListener in a Bundle.
 */
package com.veltarex.appPlatform.ui.views;

import android.content.Context;
import android.os.Bundle;
import android.util.AttributeSet;
import android.view.View;

import com.veltarex.appPlatform.dr.bean.GoodsSortBean;
import com.veltarex.service.ui.views.DataSelectListView;

import java.util.ArrayList;
import java.util.List;

public class DataSelectSortListView extends DataSelectListView<GoodsSortBean> {

    public DataSelectSortListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public DataSelectSortListView(Context context) {
        super(context);
    }

    @Override
    protected void setup(View rootView) {
        super.setup(rootView);
        // Fills the first list right after the base setup. Father is null and index is 0 because
        // level 0 needs no parent choice.
        setDatas(0, null, 0);
    }

    @Override
    protected void setDatas(int level, GoodsSortBean father, int index) {
        // With one level, only level 0 takes this branch; level 1 or higher reports the selection.
        if (level < getLevelCounts()) {
            showViews(level + 1, true);
            List<GoodsSortBean> datas = new ArrayList<>();
            datas.add(new GoodsSortBean("按距离", "distance", "asc"));
            datas.add(new GoodsSortBean("按蟹仔", "price", "asc"));
            datas.add(new GoodsSortBean("按时间", "time", "desc"));
            datas.add(new GoodsSortBean("按成色", "newlevel", "asc"));
            adapter[level].setDatas(datas);
            adapter[level].notifyDataSetChanged();
        } else {
            if (dataSelectListener != null) {
                Bundle temp = new Bundle();
                // The selected bean goes under the key DATA_SELECT_RESULT_DATA, and receivers read
                // it back as a Serializable to cast to GoodsSortBean.
                temp.putSerializable("DATA_SELECT_RESULT_DATA", father);
                dataSelectListener.onDataSelected(this, level, index, temp);
            }
        }
    }

    @Override
    protected int getLevelCounts() {
        return 1;
    }

    @Override
    protected DataSelectAdapter getNewAdapter(int level) {
        return new MyInsideListAdapter(getContext(), level);
    }

    @Override
    protected GoodsSortBean getAdapterItem(DataSelectAdapter adapter, int position) {
        return ((MyInsideListAdapter) adapter).getItem(position);
    }

    private class MyInsideListAdapter extends DataSelectAdapter<GoodsSortBean> {
        public MyInsideListAdapter(Context context, int level) {
            super(context, level);
        }

        @Override
        protected String getItemName(int position) {
            GoodsSortBean t = getItem(position);
            return t.name;
        }
    }

}
