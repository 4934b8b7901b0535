package com.veltarex.appPlatform.ui.views;

public interface MyPTRChildI {

    /**
     * 获取子View是否应该跟随手指移动<br>
     * -----------------<br>
     * 下拉刷新：listview、scrollView位于顶部 or listview header是tab时不应该跟随移动<br>
     * 上拉加载：listview、scrollView位于底部，且有滚动条滚动时 or 滚动条没有则直接响应不跟随移动<br>
     */
    boolean isShouldMove();

    /**
     * 设置上拉下拉监听对象
     */
    void setMyPTRFatherI(MyPTRFatherI father);

    /**
     * 请求爹不要拦截我的事件,不要影响自己的滚动操作
     */
    void requestFatherDisallowInterceptTouchEvent(boolean requestEvent);

    /**
     * Gives the child the refresh layout it sits in.
     */
    void setRefreshLayout(MyPTRRefreshLayout refreshLayout);
}
