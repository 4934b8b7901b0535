package g.api.tools.adapter;

import android.content.Context;

import api.views.viewpager.BasePagerAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * pager基类
 */
public abstract class PagerDataAdapter<MyAdapterData> extends BasePagerAdapter {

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
    public PagerDataAdapter(Context context) {
        super();
        this.context = context;
    }

    /**
     * set datas
     *
     * @param list datas
     */
    public void setDatas(List<MyAdapterData> list) {
        // The list is held by reference; outside changes show up after the pager is notified.
        this.datas = list;
    }

    /**
     * add datas
     *
     * @param list datas
     */
    public void addDatas(List<MyAdapterData> list) {
        // Ignored until a list has been set through setDatas.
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
        // When unset, each call returns a new empty list that is not stored.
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
        // Null and empty lists both give 0 pages.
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
    public MyAdapterData getItem(int position) {
        // Throws if no list was set or the position is out of range.
        return datas.get(position);
    }

}
