package g.api.tools.adapter;

import android.content.Context;
import android.widget.BaseAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * 列表适配器基类<br/>
 * 封装了数据相关的操作
 */
public abstract class DataListAdapter<MyAdapterData> extends BaseAdapter {

    /**
     * 页面全局上下文
     */
    protected Context context;

    /**
     * 数据集合
     */
    protected List<MyAdapterData> datas;

    /**
     * 构造一个列表适配器
     *
     * @param context 页面上下文
     */
    public DataListAdapter(Context context) {
        super();
        this.context = context;
    }

    /**
     * set datas
     *
     * @param list datas
     */
    public void setDatas(List<MyAdapterData> list) {
        // The list is kept by reference, not copied, so later changes the caller makes to it show
        // up here until the view is told to refresh.
        this.datas = list;
    }

    /**
     * add datas
     *
     * @param list datas
     */
    public void addDatas(List<MyAdapterData> list) {
        // When no list has been set yet, the added items are dropped; call setDatas first.
        if (this.datas != null) {
            this.datas.addAll(list);
        }
    }

    /**
     * 获取基础数据
     *
     * @return 列表中的所有数据
     */
    public List<MyAdapterData> getDatas() {
        // A null list gives a fresh empty list on each call, so adding to that result does not
        // reach the adapter.
        return datas == null ? new ArrayList<MyAdapterData>() : datas;
    }

    /**
     * 列表是否有数据
     *
     * @return 有数据为true
     */
    public boolean hasDatas() {
        if (this.datas != null && this.datas.size() > 0) {
            return true;
        }
        return false;
    }

    /**
     * 获取列表中数据真实大小
     *
     * @return 列表中所有数据个数
     */
    public int getRealCount() {
        // Null and empty lists both count as 0, so getCount never throws before setDatas is
        // called.
        if (this.hasDatas()) {
            return this.datas.size();
        }
        return 0;
    }

    /**
     * 获取列表大小，返回{@link #getRealCount()}的结果
     *
     * @return 列表中数据个数
     */
    @Override
    public int getCount() {
        return this.getRealCount();
    }

    /**
     * 根据索引获取数据内容
     *
     * @param position 索引
     * @return 数据内容
     */
    @Override
    public MyAdapterData getItem(int position) {
        // No bounds or null check: this throws if no list was set or the position is out of range.
        return datas.get(position);
    }

    /**
     * 根据索引获取数据ID
     *
     * @param position 索引
     * @return 数据ID
     */
    @Override
    public long getItemId(int position) {
        // The row position doubles as the id, so ids are not stable when items are inserted or
        // removed.
        return position;
    }
}
