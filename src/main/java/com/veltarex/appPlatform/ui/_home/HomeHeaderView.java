package com.veltarex.appPlatform.ui._home;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.google.gson.Gson;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.veltarex.AppBootstrap;
import com.veltarex.appPlatform.R;
import com.veltarex.appPlatform.helper.AppUiHelper;
import com.veltarex.appPlatform.dr._home.HomeMenuListBean;
import com.veltarex.appPlatform.dr._home.SupervisionMattersListBean;
import com.veltarex.appPlatform.dr._home.TodoMattersListBean;
import com.veltarex.appPlatform.dr._news.NewsBeanList;
import com.veltarex.appPlatform.dr._news.NewsListAdapter;
import com.veltarex.appPlatform.ui.news.NewsDetailFragment;
import com.veltarex.appPlatform.ui.news.NewsFragment;
import com.veltarex.appPlatform.ui.views.InnerMyPTRFatherSwipeListView;
import com.veltarex.appPlatform.ui.views.MyPTRChildViewPager;
import com.veltarex.appPlatform.ui.views.MyPTRFatherI;
import com.veltarex.appPlatform.ui.views.MyPTRFatherListView;
import com.veltarex.appPlatform.ui.views.MyPTRRefreshLayout;
import com.veltarex.service.dr._commonfunction.AQWHAdapter;
import com.veltarex.service.dr._commonfunction.FileCenterBeanList;
import com.veltarex.service.dr._commonfunction.WJZXAdapter;
import com.veltarex.service.dr._commonfunction.XXZXAdapter;
import com.veltarex.service.dr._html5.AndroidPageBean;
import com.veltarex.service.dr._html5.WebViewJSBean;
import com.veltarex.service.util.ServiceUtil;

import api.app.FragmentShellActivity;
import g.api.tools.AppTools;
import g.api.tools.adapter.ViewHolder;
import g.api.tools.adapter.PagerDataAdapter;
import g.api.views.gridview.AddGridView;
import g.api.views.textview.ScrollTextView;
import api.views.viewpager.ViewPagerIndicator;

import java.util.List;

/**
 * Acts as its own OnClickListener for the six section titles and the headline text, so all of
 * those clicks go through the single switch in onClick.
 */
public class HomeHeaderView extends LinearLayout implements View.OnClickListener {
    private Context mContext;

    /**
     * Passed as the source tag to openShareWebPage when a banner page that is not an in-app page
     * is tapped.
     */
    public static final String FROM_BANNER = "from_banner";
    public static final String FROM_HOME_HEAD = "from_home_head";

    private RelativeLayout rl_vp_banner;
    private ImageView iv_top_banner;
    private MyPTRChildViewPager vp_header;
    private ViewPagerIndicator vp_indicator_header;

    private RelativeLayout mRLHomeHeadline;
    private ScrollTextView scrollTextView;
    private InnerMyPTRFatherSwipeListView mSupMattersListView;
    private AddGridView mGVFuncMenu;
    private MyPTRFatherListView lv_list;

    private InnerMyPTRFatherSwipeListView mWJZXListView;
    private InnerMyPTRFatherSwipeListView mXXZXListView;
    private InnerMyPTRFatherSwipeListView mAQWHListView;

    private LinearLayout mLLTitleSupMatters;
    private LinearLayout mLLTitleTodoMatters;
    private LinearLayout mLLTitleWJZX;
    private LinearLayout mLLTitleXXZX;
    private LinearLayout mLLTitleAQWH;
    private LinearLayout mLLTitleNews;

    public HomeGridMenuAdapter mMenuAdapter;
    private AddGridView mGVBusinessMenu;

    public HomeFuncGridMenuAdapter mFuncGridMenuAdapter;
    private SupervisionMattersAdapter mSupMattersAdapter;
    private TodoMattersAdapter mTodoMattersAdapter;
    private WJZXAdapter mWjzxAdapter;
    private XXZXAdapter mXxzxAdapter;
    private AQWHAdapter mAqwhAdapter;
    private NewsListAdapter adapter;

    private InnerMyPTRFatherSwipeListView mTodoMattersListView;

    private NewsBeanList mHomeNewsBeanList;

    /**
     * Milliseconds shared by both loops: the delay between banner advances and the sleep between
     * headline changes.
     */
    private int sleepTime = 5000;
    /**
     * Loop flag for the headline thread. It is written on the main thread and read on the loop
     * thread, and only onDestroy sets it back to false.
     */
    private boolean isContinue;

    /**
     * Index of the next headline to show. Case 2 shows data[count] and then increments it, so
     * while rotation runs, the headline on screen is at count - 1.
     */
    private int count = 0;
    /**
     * The current headline thread. A loop thread keeps running only while this field still refers
     * to it.
     */
    private Thread myThread;

    private Handler mHandler;

    /**
     * Static so the static InsidePagerAdapter can reach an activity. Only the two-argument
     * constructor writes it, so with the XML constructor it keeps whatever an earlier construction
     * stored, or null if there was none.
     */
    private static FragmentActivity mActivity;

    /**
     * Inflation constructor. Unlike the other constructor it leaves mActivity untouched, so banner
     * clicks on "app" pages then use the static value.
     */
    public HomeHeaderView(Context context, AttributeSet attrs) {
        super(context, attrs);

        mContext = context;

        setup();
    }

    public HomeHeaderView(Context context,FragmentActivity fragmentActivity) {
        super(context);

        mContext = context;
        mActivity = fragmentActivity;

        setup();
    }

    /**
     * Runs once per instance from either constructor. It inflates the layout into this view, looks
     * up every child, creates the handler before giving it to the pager, and attaches listeners
     * and adapters.
     */
    private void setup() {
        LayoutInflater.from(mContext).inflate(R.layout.share_view_item_home_header, this);
        rl_vp_banner = (RelativeLayout) findViewById(R.id.rl_vp_banner);
        iv_top_banner = (ImageView) findViewById(R.id.iv_top_banner);
        vp_header = (MyPTRChildViewPager) findViewById(R.id.vp_header);
        RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) vp_header.getLayoutParams();
        // Banner height is half the screen width minus the status bar height. For example, with a
        // 1080 px wide screen and a 72 px status bar, 1080 * 0.5 = 540 and 540 - 72 = 468 px. The
        // negative top margin in ViewHolder pulls each image up by the same amount.
        int width = mContext.getResources().getDisplayMetrics().widthPixels;
        float height = width * 0.5f;

        lp.height = (int) height - AppTools.getStatusBarHeight(mContext);


        // setup runs once per construction, so mHandler is always null at this point. The
        // no-argument Handler binds to the looper of the constructing thread, which is the UI
        // thread for a view, so the messages it handles may safely touch views.
        if (mHandler == null) {
            // 0: advance the banner, 1: restart the banner loop, 2: show the next headline
            mHandler = new Handler() {
                public void handleMessage(Message msg) {
                    super.handleMessage(msg);
                    switch (msg.what) {
                        case 0:
                            // Moves the pager one page forward with animation. The next advance is
                            // queued only if the pager still reports it is running.
                            vp_header.setCurrentItem(vp_header.getCurrentItem() + 1, true);
                            if (vp_header.getIsRun()) {
                                sendEmptyMessageDelayed(0, sleepTime);
                            }
                            break;
                        case 1:
                            // Does not move the pager. It only starts a new advance chain after
                            // sleepTime, and only if the pager is running.
                            if (vp_header.getIsRun()) {
                                sendEmptyMessageDelayed(0, sleepTime);
                            }
                            break;
                        case 2:

                            scrollTextView.startScroll();
                            // scrollTextView is set before any message 2 can arrive, because
                            // setHomeHeadlineDatas calls initRLHomeHeadline before it starts the
                            // thread.
                            if (null != mHomeNewsBeanList && mHomeNewsBeanList.result != null) {

                                // Wraps the index. With 3 headlines, count runs 0, 1, 2; at 3 it
                                // resets to 0, so the text cycles 0, 1, 2, 0 and so on.
                                if (count > mHomeNewsBeanList.result.data.size() - 1) {
                                    count = 0;
                                }


                                scrollTextView.setText(mHomeNewsBeanList.result.data.get(count).title);

                                count++;
                            }
                            break;
                        default:
                            break;
                    }
                }
            };
        }
        vp_indicator_header = (ViewPagerIndicator) findViewById(R.id.vp_indicator_header);
        vp_indicator_header.setSelectedRadius(AppTools.dip2px(mContext, 4));
        vp_indicator_header.setUnselectRadius(AppTools.dip2px(mContext, 3));
        vp_indicator_header.setCenterSpacing(AppTools.dip2px(mContext, 15));
        vp_indicator_header.setVisibility(View.VISIBLE);
        vp_indicator_header.setCentered(true);
        vp_indicator_header.setSnap(true);

        // Selected and unselected dots share one colour. The selected dot differs only by its 4 dp
        // radius against 3 dp, and by being drawn as a 1 dp outline.
        vp_indicator_header.setSelectedColor(Color.parseColor("#FFFFFF"));
        vp_indicator_header.setUnselectColor(Color.parseColor("#FFFFFF"));
        vp_indicator_header.getPaintSelected().setStyle(Paint.Style.STROKE);
        vp_indicator_header.getPaintSelected().setStrokeWidth(AppTools.dip2px(mContext, 1));

        // The pager gets the same handler. Its getIsRun flag, toggled in onPause and onResume,
        // decides whether cases 0 and 1 reschedule.
        vp_header.setHandler(mHandler);

        mGVBusinessMenu = (AddGridView) findViewById(R.id.gv_business_menu);
        mGVFuncMenu = (AddGridView) findViewById(R.id.gv_func_menu);

        mGVFuncMenu.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                HomeMenuListBean.MenuBean item = mFuncGridMenuAdapter.getItem(position);
            }
        });

        // Dispatches on the menu item's name, which must equal one of the fixed labels exactly. An
        // item matching no label does nothing. The first three labels require login; the last
        // opens the map URL from AppBootstrap without a login check.
        mGVBusinessMenu.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                HomeMenuListBean.MenuBean item = mMenuAdapter.getItem(position);
                if ("待办事项".equals(item.name)) {
                    if (ServiceUtil.ensureLoggedIn(view.getContext())) {

                        Bundle bundle = new Bundle();
                        bundle.putString("pageName", "Task");
                        AppUiHelper.openReactPage(view.getContext(), bundle);
                    }
                } else if ("督办事项".equals(item.name)) {
                    if (ServiceUtil.ensureLoggedIn(view.getContext())) {

                        Bundle bundle = new Bundle();
                        Intent intent = FragmentShellActivity.createIntent(view.getContext(), SupervisionMattersFragment.class, bundle);

                        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        if (intent != null) {
                            mContext.startActivity(intent);
                        }

                    }

                } else if ("日历".equals(item.name)) {
                    if (ServiceUtil.ensureLoggedIn(view.getContext())) {
                        Bundle bundle = new Bundle();
                        bundle.putString("pageName", "CalendarSchedule");
                        AppUiHelper.openReactPage(view.getContext(), bundle);
                    }
                } else if ("地图".equals(item.name)) {
                    AppUiHelper.openWebPage(view.getContext(), item.name, AppBootstrap.getMapUrl());
                }
            }
        });
        lv_list = (MyPTRFatherListView) findViewById(R.id.lv_list);
        lv_list.setSelector(new ColorDrawable(Color.TRANSPARENT));
        lv_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                Bundle bundle = new Bundle();
                // ListView positions count header rows, so the header count is subtracted to get
                // the adapter index. For example, with one header, a tap at position 3 reads item
                // 2.
                bundle.putString("newsid", adapter.getItem(position - lv_list.getHeaderViewsCount()).newsid);
                Intent intent = FragmentShellActivity.createIntent(view.getContext(), NewsDetailFragment.class, bundle);


                if (intent != null) {
                    view.getContext().startActivity(intent);
                }

            }
        });
        // Listeners set above read their adapter fields only at click time, so creating the
        // adapters after the listeners is fine as long as it happens before the first click.
        adapter = new NewsListAdapter(mContext);
        lv_list.setAdapter(adapter);


        mLLTitleSupMatters = (LinearLayout) findViewById(R.id.ll_title_supervision_matters);
        mLLTitleTodoMatters = (LinearLayout) findViewById(R.id.ll_title_todo_matters);
        mLLTitleWJZX = (LinearLayout) findViewById(R.id.ll_title_wjzx);
        mLLTitleXXZX = (LinearLayout) findViewById(R.id.ll_title_xxzx);
        mLLTitleAQWH = (LinearLayout) findViewById(R.id.ll_title_aqwh);
        mLLTitleNews = (LinearLayout) findViewById(R.id.ll_title_news);

        mLLTitleSupMatters.setOnClickListener(this);
        mLLTitleTodoMatters.setOnClickListener(this);
        mLLTitleWJZX.setOnClickListener(this);
        mLLTitleXXZX.setOnClickListener(this);
        mLLTitleAQWH.setOnClickListener(this);
        mLLTitleNews.setOnClickListener(this);

        mSupMattersListView = (InnerMyPTRFatherSwipeListView) findViewById(R.id.lv_supervision_matters);
        mWJZXListView = (InnerMyPTRFatherSwipeListView) findViewById(R.id.lv_wjzx);
        mXXZXListView = (InnerMyPTRFatherSwipeListView) findViewById(R.id.lv_xxzx);
        mAQWHListView = (InnerMyPTRFatherSwipeListView) findViewById(R.id.lv_aqwh);
        mTodoMattersListView = (InnerMyPTRFatherSwipeListView) findViewById(R.id.lv_todo_matters);
        mSupMattersListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (ServiceUtil.ensureLoggedIn(view.getContext())) {
                    Intent intent = new Intent(view.getContext(), SupervisionMattersDetailTabActivity.class);
                    // Opens the detail activity directly, not through FragmentShellActivity, and
                    // passes the item id as the "id" extra. The item is cast from the adapter's
                    // getItem.
                    intent.putExtra("id", ((SupervisionMattersListBean.DataBean) mSupMattersAdapter.getItem(position - mSupMattersListView.getHeaderViewsCount())).id);
                    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    mContext.startActivity(intent);
                }
            }
        });
        mWJZXListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (ServiceUtil.ensureLoggedIn(view.getContext())) {
                    Bundle bundle = new Bundle();
                    bundle.putString(
                            "pageName",
                            "ConfigureableNoticeDetailForShow");

                    // All three notice lists open the same React page; only the adapter that
                    // supplies noticeId differs.
                    bundle.putString("noticeId", mWjzxAdapter.getItem(position - mWJZXListView.getHeaderViewsCount()).noticeid);
                    AppUiHelper.openReactPage(view.getContext(), bundle);
                }
            }
        });
        mXXZXListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (ServiceUtil.ensureLoggedIn(view.getContext())) {
                    Bundle bundle = new Bundle();
                    bundle.putString(
                            "pageName",
                            "ConfigureableNoticeDetailForShow");

                    bundle.putString("noticeId", mXxzxAdapter.getItem(position - mXXZXListView.getHeaderViewsCount()).noticeid);
                    AppUiHelper.openReactPage(view.getContext(), bundle);
                }
            }
        });
        mAQWHListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (ServiceUtil.ensureLoggedIn(view.getContext())) {

                    Bundle bundle = new Bundle();
                    bundle.putString(
                            "pageName",
                            "ConfigureableNoticeDetailForShow");

                    bundle.putString("noticeId", mAqwhAdapter.getItem(position - mAQWHListView.getHeaderViewsCount()).noticeid);
                    AppUiHelper.openReactPage(view.getContext(), bundle);
                }
            }
        });
        // Both grids receive empty adapters here. Items appear only after setBusinessMenuDatas or
        // setFuncMenuDatas.
        mMenuAdapter = new HomeGridMenuAdapter(mContext);
        mFuncGridMenuAdapter = new HomeFuncGridMenuAdapter(mContext);
        mGVBusinessMenu.setAdapter(mMenuAdapter);
        mGVFuncMenu.setAdapter(mFuncGridMenuAdapter);

        mSupMattersAdapter = new SupervisionMattersAdapter(mContext);
        mWjzxAdapter = new WJZXAdapter(mContext);
        mXxzxAdapter = new XXZXAdapter(mContext);
        mAqwhAdapter = new AQWHAdapter(mContext);
        mSupMattersListView.setAdapter(mSupMattersAdapter);
        mWJZXListView.setAdapter(mWjzxAdapter);
        mXXZXListView.setAdapter(mXxzxAdapter);
        mAQWHListView.setAdapter(mAqwhAdapter);
        mTodoMattersAdapter = new TodoMattersAdapter(mContext);
        mTodoMattersListView.setAdapter(mTodoMattersAdapter);
    }


    @Override
    public void onClick(View v) {

        switch (v.getId()) {
            case R.id.tv_scroll:
                // Shows the headline currently on screen: count - 1 after a rotation step, or item
                // 0 before the first step. For example, after item 2 has been shown, count is 3
                // and index 2 is opened. This case needs mHomeNewsBeanList set, which holds
                // because the listener is attached in initRLHomeHeadline.
                NewsBeanList.Data mData = mHomeNewsBeanList.result.data.get(count > 0 ? count - 1 : 0);

                Bundle bundle = new Bundle();
                bundle.putString("newsid", mData.newsid);
                Intent intent = FragmentShellActivity.createIntent(v.getContext(), NewsDetailFragment.class, bundle);


                if (intent != null) {
                    v.getContext().startActivity(intent);
                }

                break;
            case R.id.ll_title_supervision_matters:

                if (ServiceUtil.ensureLoggedIn(v.getContext())) {
                    Bundle b = new Bundle();
                    Intent i = FragmentShellActivity.createIntent(v.getContext(), SupervisionMattersFragment.class, b);
                    i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    if (i != null) {
                        mContext.startActivity(i);
                    }
                }
                break;
            case R.id.ll_title_news:

                // The news list page opens without a login check, unlike the other titles.
                Bundle bb = new Bundle();

                Intent ii = FragmentShellActivity.createIntent(v.getContext(), NewsFragment.class, bb);
                ii.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                if (ii != null) {
                    mContext.startActivity(ii);
                }

                break;


            case R.id.ll_title_wjzx:

                if (ServiceUtil.ensureLoggedIn(v.getContext())) {

                    Bundle bundle_wjzx = new Bundle();
                    // The three notice titles open the same React page in display mode. Only
                    // formId changes, with suffixes 02, 03 and 04 for the three sections.
                    bundle_wjzx.putString("pageName", "ConfigureableNotice");
                    bundle_wjzx.putString("formId", "store_form_notice_02");
                    bundle_wjzx.putBoolean("isForShow", true);

                    AppUiHelper.openReactPage(v.getContext(), bundle_wjzx);
                }
                break;
            case R.id.ll_title_xxzx:
                if (ServiceUtil.ensureLoggedIn(v.getContext())) {
                    Bundle bundle_xxzx = new Bundle();
                    bundle_xxzx.putString("pageName", "ConfigureableNotice");
                    bundle_xxzx.putString("formId", "store_form_notice_03");
                    bundle_xxzx.putBoolean("isForShow", true);
                    AppUiHelper.openReactPage(v.getContext(), bundle_xxzx);
                }
                break;
            case R.id.ll_title_aqwh:

                if (ServiceUtil.ensureLoggedIn(v.getContext())) {
                    Bundle bundle_aqwh = new Bundle();
                    bundle_aqwh.putString("pageName", "ConfigureableNotice");
                    bundle_aqwh.putString("formId", "store_form_notice_04");
                    bundle_aqwh.putBoolean("isForShow", true);
                    AppUiHelper.openReactPage(v.getContext(), bundle_aqwh);
                }

                break;
        }
    }

    /**
     * With two or more items the looping pager is shown. With exactly one, the static image is
     * shown and loaded from its title_img. With null or an empty list, the static image is shown
     * but nothing is loaded into it.
     */
    public void setHeaderDatas(List<NewsBeanList.Data> headerDatas) {
        if (headerDatas != null && headerDatas.size() > 1) {
            rl_vp_banner.setVisibility(View.VISIBLE);
            iv_top_banner.setVisibility(View.GONE);
            // The indicator is sized from the loop list returned here, not from the original list,
            // and is told to run in infinite-loop mode.
            List<NewsBeanList.Data> mLists = ViewPagerIndicator.toLoopList(headerDatas);
            InsidePagerAdapter adapter = new InsidePagerAdapter(mContext);
            adapter.setDatas(mLists);
            vp_header.setAdapter(adapter);
            vp_indicator_header.setItemsCount(mLists.size());
            vp_indicator_header.setForInfiniteLoop(true);
            vp_indicator_header.setViewPager(vp_header);
        } else {
            rl_vp_banner.setVisibility(View.GONE);
            iv_top_banner.setVisibility(View.VISIBLE);
            DisplayImageOptions options = AppUiHelper
                    .createHeaderImageOptions();
            if (headerDatas != null && !headerDatas.isEmpty()) {
                ImageLoader.getInstance().displayImage(headerDatas.get(0).title_img, iv_top_banner, options);
            }
        }
    }

    /**
     * homeNewsBeanList and its result must not be null, since result.data is read unguarded. With
     * an empty list the headline block is hidden only if an earlier non-empty call has already
     * looked it up.
     */
    public void setHomeHeadlineDatas(NewsBeanList homeNewsBeanList) {

        if (homeNewsBeanList.result.data.size() != 0) {
            initRLHomeHeadline();
            // The list is stored before the thread starts, so the first message 2 always finds
            // data.
            mHomeNewsBeanList = homeNewsBeanList;

            isContinue = true;

            // The loop thread never touches views; it only posts message 2. Because it sleeps
            // before each post, the first headline change comes one sleepTime after this call.
            // SystemClock.sleep ignores interrupts, so a thread finishes its current sleep and
            // then exits when it checks the flag or the field.
            myThread = new Thread() {
                public void run() {
                    while (isContinue && myThread == this) {
                        SystemClock.sleep(sleepTime);
                        mHandler.sendEmptyMessage(2);
                    }
                }
            };

            // myThread was just created and not started, so isAlive() is false here and the thread
            // is always started. Each call to this method starts a new loop thread, and an older
            // one ends once myThread no longer refers to it. All of them share the same isContinue flag.
            if (!myThread.isAlive()) {
                myThread.start();
            } else {
                myThread.interrupt();
            }
        } else {
            if (null != mRLHomeHeadline) {
                mRLHomeHeadline.setVisibility(GONE);
            }
        }
    }

    /**
     * Views are looked up only on the first non-empty headline data. Until then mRLHomeHeadline
     * and scrollTextView are null, which is why the empty branch checks for null.
     */
    private void initRLHomeHeadline() {
        mRLHomeHeadline = (RelativeLayout) findViewById(R.id.rl_home_headline);
        scrollTextView = (ScrollTextView) findViewById(R.id.tv_scroll);
        scrollTextView.setOnClickListener(this);
        mRLHomeHeadline.setVisibility(View.VISIBLE);

    }

    /**
     * Replaces the grid data and redraws. Unlike the list setters, there is no null or empty
     * handling here; the list is passed straight to the adapter.
     */
    public void setBusinessMenuDatas(List<HomeMenuListBean.MenuBean> menuBeanList) {
        mMenuAdapter.setDatas(menuBeanList);

        mMenuAdapter.notifyDataSetChanged();
    }

    public void setFuncMenuDatas(List<HomeMenuListBean.MenuBean> funcBeanList) {
        mFuncGridMenuAdapter.setDatas(funcBeanList);

        mFuncGridMenuAdapter.notifyDataSetChanged();

    }

    /**
     * On null or empty data only the title is hidden, and the adapter keeps whatever it held
     * before. The other list setters below follow the same pattern.
     */
    public void setNewsDatas(List<NewsBeanList.Data> data) {
        if (data != null && data.size() > 0) {
            mLLTitleNews.setVisibility(View.VISIBLE);
            adapter.setDatas(data);
            adapter.notifyDataSetChanged();
        } else {
            mLLTitleNews.setVisibility(View.GONE);
        }
    }

    public void setSupMattersDatas(List<SupervisionMattersListBean.DataBean> supMattersDatas) {

        if (supMattersDatas != null && supMattersDatas.size() > 0) {
            mLLTitleSupMatters.setVisibility(View.VISIBLE);
            mSupMattersAdapter.setDatas(supMattersDatas);
            mSupMattersAdapter.notifyDataSetChanged();
        } else {
            mLLTitleSupMatters.setVisibility(View.GONE);
        }
    }

    public void setWJZXDatas(List<FileCenterBeanList.Data> wjzxDatas) {
        if (wjzxDatas != null && wjzxDatas.size() > 0) {
            mLLTitleWJZX.setVisibility(View.VISIBLE);
            mWjzxAdapter.setDatas(wjzxDatas);
            mWjzxAdapter.notifyDataSetChanged();
        } else {
            mLLTitleWJZX.setVisibility(View.GONE);
        }
    }

    public void setXXZXDatas(List<FileCenterBeanList.Data> xxzxDatas) {
        if (xxzxDatas != null && xxzxDatas.size() > 0) {
            mLLTitleXXZX.setVisibility(View.VISIBLE);
            mXxzxAdapter.setDatas(xxzxDatas);
            mXxzxAdapter.notifyDataSetChanged();
        } else {
            mLLTitleXXZX.setVisibility(View.GONE);
        }
    }

    public void setAQWHDatas(List<FileCenterBeanList.Data> aqwhDatas) {
        if (aqwhDatas != null && aqwhDatas.size() > 0) {
            mLLTitleAQWH.setVisibility(View.VISIBLE);
            mAqwhAdapter.setDatas(aqwhDatas);
            mAqwhAdapter.notifyDataSetChanged();
        } else {
            mLLTitleAQWH.setVisibility(View.GONE);
        }
    }

    public void setTodoMattersDatas(List<TodoMattersListBean.DataBean> todoMattersDatas) {
        if (todoMattersDatas != null && todoMattersDatas.size() > 0) {
            mLLTitleTodoMatters.setVisibility(View.VISIBLE);
            mTodoMattersAdapter.setDatas(todoMattersDatas);
            mTodoMattersAdapter.notifyDataSetChanged();
        } else {
            mLLTitleTodoMatters.setVisibility(View.GONE);
        }
    }




    /**
     * Sets the news title's visibility directly, so whichever call comes later, this one or
     * setNewsDatas, decides the final state.
     */
    public void setTitleNewsVisiable ( boolean visiable ) {
        mLLTitleNews.setVisibility(visiable ? View.VISIBLE : View.GONE);
    }



    /**
     * Stops the banner chain by clearing the run flag and removing every pending message, which
     * also drops any queued headline message 2. The headline thread keeps running and will post
     * again.
     */
    public void onPause() {
        if (vp_header != null && mHandler != null) {
            vp_header.setIsRun(false);
            mHandler.removeCallbacksAndMessages(null);
        }
    }

    /**
     * Starts one new advance chain. Calls should alternate with onPause, because clearing the
     * queue in onPause is what keeps a single chain; two onResume calls in a row would leave two
     * chains advancing the pager.
     */
    public void onResume() {
        if (vp_header != null && mHandler != null) {
            vp_header.setIsRun(true);
            mHandler.sendEmptyMessageDelayed(0, sleepTime);
        }
    }

    /**
     * Ends the headline loop through the shared flag. The interrupt does not cut the current sleep
     * short, and messages already queued on the handler are not removed here.
     */
    public void onDestroy() {
        if (vp_header != null && mHandler != null) {
            isContinue = false;
            if (null != myThread && myThread.isAlive())
                myThread.interrupt();

        }
    }

    /**
     * Forwards the pull-to-refresh container to the banner pager, which coordinates its own swipes
     * with it. This does nothing if the pager was not found.
     */
    public void setRefreshLayout(MyPTRRefreshLayout refreshLayout) {
        if (vp_header != null) {
            vp_header.setRefreshLayout(refreshLayout);
        }
    }

    public void setMyPTRFatherI(MyPTRFatherI fatherI) {
        if (vp_header != null) {
            vp_header.setMyPTRFatherI(fatherI);
        }
    }

    /**
     * Forwards the touch-intercept request to the pager and to both menu grids, so a horizontal
     * drag inside any of them is not taken over by the parent.
     */
    public void requestFatherDisallowInterceptTouchEvent(boolean disallowIntercept) {
        if (vp_header != null) {
            vp_header.requestFatherDisallowInterceptTouchEvent(disallowIntercept);
        }

        if (mGVFuncMenu != null) {
            mGVFuncMenu.requestDisallowInterceptTouchEvent(disallowIntercept);
        }
        if (mGVBusinessMenu != null) {
            mGVBusinessMenu.requestDisallowInterceptTouchEvent(disallowIntercept);
        }
    }

    /**
     * Returns false while the indicator has no items, which is the state before setHeaderDatas
     * sets up the looping pager. Otherwise it defers to the pager's own decision.
     */
    public boolean isShouldMove() {
        if (vp_header != null) {
            if (vp_indicator_header != null && vp_indicator_header.getItemsCount() == 0) {
                return false;
            }
            if (vp_header.isShouldMove()) {
                return true;
            }
        }

        return false;
    }


    /**
     * Static, so it has no link to the outer view. Banner clicks therefore use the static
     * mActivity for in-app pages and the adapter's own context for web pages.
     */
    private static class InsidePagerAdapter extends PagerDataAdapter<NewsBeanList.Data> {
        private OnClickListener onItemClickListener = new OnClickListener() {

            @Override
            public void onClick(View v) {
                // The tag holds the position set in showData on every bind, so a recycled page
                // always reports its current index.
                int position = Integer.parseInt(v.getTag().toString());
                // For "app" items, content must be JSON that parses to an AndroidPageBean with an
                // android part. Gson throws on invalid JSON, and this listener does not catch it.
                // The page opens when needLogin is false or the user is logged in; otherwise login
                // starts. Any other showtype opens the item as a shared web page.
                if ("app".equals(getItem(position).showtype)){

                    WebViewJSBean android = new Gson().fromJson(getItem(position).content, AndroidPageBean.class).android;
                    if (!android.needLogin || ServiceUtil.isLoggedIn(mActivity)) {
                        ServiceUtil.openPage(mActivity, android);
                    } else {
                        ServiceUtil.startLogin(mActivity);
                    }
                }else {
                    AppUiHelper.openShareWebPage(context, FROM_BANNER, getItem(position), null);
                }
            }
        };

        private DisplayImageOptions options = ServiceUtil.buildDisplayOptions(-1, null, false);

        public InsidePagerAdapter(Context c) {
            super(c);
        }

        /**
         * Recycles page views: the holder is stored in the root view's tag, while the position
         * goes in iv_header's tag, so the two tags never overwrite each other.
         */
        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            View view;
            if (convertView == null) {
                // All pages share one click listener instance; which item was tapped is read from
                // the tapped image's tag at click time.
                holder = new ViewHolder(context, onItemClickListener);
                view = holder.getConvertView();
                view.setTag(holder);
            } else {
                view = convertView;
                holder = (ViewHolder) view.getTag();
            }
            holder.showData(getItem(position), options, position);
            return view;
        }

        private static class ViewHolder extends g.api.tools.adapter.ViewHolder {
            private ImageView iv_header;
            private TextView tv_tag;

            public ViewHolder(Context context,
                              OnClickListener onItemClickListener) {
                super(context);

                iv_header = (ImageView) findViewById(R.id.iv_header);
                tv_tag = (TextView) findViewById(R.id.tv_tag);
                RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) iv_header.getLayoutParams();
                // Pulls the image up by the status bar height, matching the height subtracted from
                // the pager in setup.
                lp.topMargin = -AppTools.getStatusBarHeight(context);
                iv_header.setOnClickListener(onItemClickListener);
            }

            public void showData(NewsBeanList.Data item,
                                 DisplayImageOptions options, int position) {
                // The image load depends on isDifferentTag, called with the item's newsid as a
                // string and tv_tag. When it returns false, the previous image is kept.
                if (isDifferentTag(item.newsid + "", tv_tag)) {
                    ImageLoader.getInstance().displayImage(item.title_img,
                            iv_header, options);
                }
                // Set even when the image load is skipped, so clicks on a reused page resolve to
                // the newly bound position.
                iv_header.setTag(position);
            }

            @Override
            protected int onSetConvertViewResId() {
                return R.layout.share_pager_adapter_home_header;
            }
        }
    }
}
