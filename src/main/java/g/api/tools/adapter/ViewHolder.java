package g.api.tools.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;

/**
 * 列表视图ViewHolder适配器
 */
public abstract class ViewHolder {

    /**
     * 页面上下文
     */
    protected Context context;

    /**
     * View的容器
     */
    private View convertView;

    /**
     * 构造方法
     *
     * @param context 页面上下文
     */
    public ViewHolder(Context context) {
        super();
        this.context = context;
        // This calls the subclass hook from the constructor, so subclass fields are not yet
        // initialised when it runs.
        int layoutId = onSetConvertViewResId();
        // 0 means no layout; convertView stays null until setConvertView is called.
        if (layoutId != 0) {
            // Inflated with no parent, so layout params from the root of the layout file are not
            // applied.
            this.convertView = LayoutInflater.from(context).inflate(layoutId, null);
        }
    }

    /**
     * 设置Tag
     *
     * @param item 用于存储的数据
     * @param view 视图容器
     */
    public void setTag(Object item, View view) {
        if (view != null) {
            view.setTag(item);
        }
    }

    /**
     * 获取Tag
     *
     * @param view 视图容器
     * @return tag
     */
    public Object getTag(View view) {
        if (view != null) {
            return view.getTag();
        }
        return null;
    }

    /**
     * 检查是否是不同的内容<br/>
     * 主要局限于Tag
     *
     * @param item 用于对比的数据内容
     * @param view 视图容器
     * @return 不同的Tag为true,否则相同
     */
    public boolean isDifferentTag(Object item, View view) {
        // 数据与视图当前的Tag不同时，更新Tag
        if (item == null || !item.equals(getTag(view))) {
            // A null item always counts as different, so rows with null data are rebound every
            // time.
            setTag(item, view);
            return true;
        }
        return false;
    }

    /**
     * 获取View容器
     *
     * @return View容器
     */
    public View getConvertView() {
        return convertView;
    }

    /**
     * 设置View容器
     *
     * @param convertView 容器
     */
    protected void setConvertView(View convertView) {
        this.convertView = convertView;
    }

    /**
     * 在容器中查找子视图
     *
     * @param resourceId 需要获取的视图ID
     * @return 获取到的视图
     */
    protected View findViewById(int resourceId) {
        // Throws if no layout was inflated and setConvertView was never called.
        return convertView.findViewById(resourceId);
    }

    /**
     * view的id
     *
     * @return 当前布局ID,0表示没有指定
     */
    protected abstract int onSetConvertViewResId();

}
