/*
 * Builds a scrolling home screen from separate sections: an auto-paging banner, a four-page
 * statistics pager, a rotating headline strip, a fixed business menu, and list sections for
 * to-dos, supervision items, news and four notice categories keyed WJZX, XXZX, AQWH and FLFG. A
 * pull-to-refresh reaches onRefresh, which first needs the function config list. When that list is
 * neither in memory nor in SharedPrefs, a worker thread runs bundled JavaScript through Rhino to
 * produce it, and MSG_LOADED_CONFIGSINFO brings control back to the main thread to call loadData.
 * loadData fires the section requests. The list callbacks cache each answer under a per-section
 * key and fill an adapter, and with no network the same key is read back. mHandler advances both
 * pagers and rotates the headline; onResume starts those loops, onPause stops the pager loops, and
 * onDestroy ends the headline thread and the EventBus registration made in onCreate.
 */
package com.veltarex.appPlatform.ui._home;

import android.content.Context;
import android.content.Intent;
import android.graphics.Paint;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.SystemClock;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import com.google.gson.Gson;
import com.orhanobut.logger.Logger;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.veltarex.AppBootstrap;
import com.veltarex.analytics.AnalyticsHelper;
import com.veltarex.appPlatform.R;
import com.veltarex.appPlatform.dr._business_member.UPBusinessMember;
import com.veltarex.appPlatform.dr._home.FlfgDateBean;
import com.veltarex.appPlatform.dr._home.HomeMenuListBean;
import com.veltarex.appPlatform.dr._home.HomeStatisticsBean;
import com.veltarex.appPlatform.dr._home.SupervisionMattersListBean;
import com.veltarex.appPlatform.dr._home.TodoMattersListBean;
import com.veltarex.appPlatform.dr._home.UPHome;
import com.veltarex.appPlatform.dr._home.UPSupervise;
import com.veltarex.appPlatform.dr._news.NewsBeanList;
import com.veltarex.appPlatform.dr._news.NewsListAdapter;
import com.veltarex.appPlatform.helper.AppUiHelper;
import com.veltarex.appPlatform.ui._find.FindFragment;
import com.veltarex.appPlatform.ui._message.MessageEvent;
import com.veltarex.appPlatform.ui.news.NewsDetailFragment;
import com.veltarex.appPlatform.ui.news.NewsFragment;
import com.veltarex.appPlatform.ui.views.InnerMyPTRFatherSwipeListView;
import com.veltarex.appPlatform.ui.views.MyPTRChildViewPager;
import com.veltarex.appPlatform.ui.views.MyPTRRefreshLayout;
import com.veltarex.service.dr._commonfunction.AQWHAdapter;
import com.veltarex.service.dr._commonfunction.FLFGAdapter;
import com.veltarex.service.dr._commonfunction.FileCenterBeanList;
import com.veltarex.service.dr._commonfunction.UPCommonFunction;
import com.veltarex.service.dr._commonfunction.WJZXAdapter;
import com.veltarex.service.dr._commonfunction.XXZXAdapter;
import com.veltarex.service.dr._html5.AndroidPageBean;
import com.veltarex.service.dr._html5.ConfigsInfoList;
import com.veltarex.service.dr._html5.WebViewJSBean;
import com.veltarex.service.util.GsonCallBack;
import com.veltarex.service.util.ServiceUtil;

import de.greenrobot.event.EventBus;

import api.app.AbsBaseFragment;
import api.app.FragmentShellActivity;
import g.api.tools.AppTools;
import g.api.tools.ghttp.NetworkUtils;
import g.api.tools.cache.SharedPrefs;
import g.api.tools.adapter.PagerDataAdapter;
import g.api.tools.ghttp.RequestParams;
import g.api.views.gridview.AddGridView;
import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrHandler;
import in.srain.cube.views.ptr.PtrDefaultHandler;
import g.api.views.textview.ScrollTextView;
import api.views.viewpager.ViewPagerIndicator;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;
import org.mozilla.javascript.Function;
import org.mozilla.javascript.NativeArray;
import org.mozilla.javascript.NativeJavaObject;
import org.mozilla.javascript.NativeObject;
import org.mozilla.javascript.Scriptable;
import org.mozilla.javascript.ScriptableObject;

/**
 * The fragment acts as the shared click listener for the headline strip and every section title
 * row, dispatching in onClick by view id.
 */
public class HomeFragmentNew extends AbsBaseFragment implements View.OnClickListener {
    /**
     * Tag passed to AppUiHelper.openShareWebPage when a tapped banner page does not have showtype
     * app.
     */
    public static final String FROM_BANNER = "from_banner";
    /**
     * 用于标识来自头条的item
     */
    public static final String FROM_HOME_HEAD = "from_home_head";
    /**
     * Posted from the config-loading worker thread so that loadData(false) runs on the main
     * thread. Its value 3 sits among the literal codes 0, 1, 2, 4 and 5 that mHandler also
     * handles, so any new code must avoid all of them.
     */
    public static final int MSG_LOADED_CONFIGSINFO = 0x0000003;

    private RelativeLayout mRlVpBanner;
    /**
     * header banner
     */
    private MyPTRChildViewPager mVpHeader;
    private ViewPagerIndicator mVpIndicatorHeader;
    private AddGridView mGvFuncMenu;
    private AddGridView mGvBusinessMenu;

    private RelativeLayout mRlHomeHeadline;
    private ScrollTextView mTvScroll;
    private ImageView mIvHomeHeadline;
    private TextView mTvVLine;

    private LinearLayout mLlTitleTodoMatters;
    private InnerMyPTRFatherSwipeListView mLvTodoMatters;
    private LinearLayout mLlTitleSupervisionMatters;
    private InnerMyPTRFatherSwipeListView mLvSupMatters;
    private LinearLayout mLlTitleNews;
    private InnerMyPTRFatherSwipeListView mLvNewsList;
    private LinearLayout mLlTitleWjzx;
    private InnerMyPTRFatherSwipeListView mLvWjzx;
    private LinearLayout mLlTitleXxzx;
    private InnerMyPTRFatherSwipeListView mLvXxzx;
    private LinearLayout mLlTitleAqwh;
    private InnerMyPTRFatherSwipeListView mLvAqwh;
    private LinearLayout mLlTitleFlfg;
    private InnerMyPTRFatherSwipeListView mLvFlfg;

    /**
     * Statistics
     */
    private MyPTRChildViewPager mVpstatistics;
    private ViewPagerIndicator mVpIndicatorStatistics;

    private MyPTRRefreshLayout mPtrRefresh;

    /**
     * Backs mGvBusinessMenu; the grid's click listener reads the tapped item from it by position
     * and routes on the item's name.
     */
    public HomeGridMenuAdapter mMenuAdapter;
    public HomeFuncGridMenuAdapter mFuncGridMenuAdapter;
    /**
     * Keyed on msg.what: 0 moves the banner forward, 2 rotates the headline,
     * MSG_LOADED_CONFIGSINFO loads data and 4 moves the statistics pager forward, while 1 and 5
     * only schedule the next 0 or 4. Loops 0 and 4 re-post themselves every sleepTime ms as long
     * as the run flag checked in each case stays true; onResume sets that flag and onPause clears
     * it. The no-argument constructor binds the handler to the thread that creates the fragment.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                // Always moves one page forward and never wraps here, unlike case 4; the banner
                // adapter is filled with the list returned by ViewPagerIndicator.toLoopList.
                case 0:
                    // banner 自动翻页
                    mVpHeader.setCurrentItem(mVpHeader.getCurrentItem() + 1, true);
                    if (mVpHeader.getIsRun()) {
                        sendEmptyMessageDelayed(0, sleepTime);
                    }
                    break;
                // Schedules the next banner step without moving the pager now.
                case 1:
                    if (mVpHeader.getIsRun()) {
                        sendEmptyMessageDelayed(0, sleepTime);
                    }
                    break;
                case 2:
                    // 头条轮换
                    mTvScroll.startScroll();
                    // Guards the time before setHomeHeadlineDatas has stored a response.
                    if (mHomeNewsBeanList != null && mHomeNewsBeanList.result != null) {
                        // count points at the next title. With five headlines, count 5 is greater
                        // than 4, so it resets to 0; item 0 is shown and count becomes 1.
                        if (count > mHomeNewsBeanList.result.data.size() - 1) {
                            count = 0;
                        }
                        mTvScroll.setText(mHomeNewsBeanList.result.data.get(count).title);
                        count++;
                    }
                    break;
                // Arrives after loadConfigsInfo finishes on the worker thread, whether or not the
                // script produced a usable list.
                case MSG_LOADED_CONFIGSINFO:
                    loadData(false);
                    break;
                case 4:
                    // 统计页循环翻页
                    if (mVpstatistics.getCurrentItem() >= 3) {
                        mVpstatistics.setCurrentItem(0, true);
                    } else {
                        mVpstatistics.setCurrentItem(mVpstatistics.getCurrentItem() + 1, true);
                    }
                    if (mVpstatistics.getIsRun()) {
                        sendEmptyMessageDelayed(4, sleepTime);
                    }
                    break;
                // Schedules the next statistics step; the condition reads the banner pager's run
                // flag.
                case 5:
                    if (mVpHeader.getIsRun()) {
                        sendEmptyMessageDelayed(4, sleepTime);
                    }
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * SharedPrefs store shared by every section. Offline reads and successful responses use the
     * same keys, such as cache_key_news_list_home, and the config list is kept under
     * ConfigsInfoList.
     */
    private SharedPrefs mACache;
    //轮换图片时间间隔
    private int sleepTime = 5000;

    /**
     * Index of the next headline to show. After the title at index i is set, count holds i + 1,
     * and the tv_scroll click relies on that.
     */
    private int count = 0;
    /**
     * Loop flag of the headline thread: set true in setHomeHeadlineDatas and false in onDestroy.
     */
    private boolean isContinue;
    /**
     * The single headline ticker thread; setHomeHeadlineDatas starts a new one only when this is
     * null or has finished.
     */
    private Thread myThread;
    /**
     * Last top-news response, read by handler case 2 and by the tv_scroll click.
     */
    private NewsBeanList mHomeNewsBeanList;
    /**
     * Pages of the statistics pager in display order; setFuncMenuDatas replaces the whole list
     * each time it runs.
     */
    private List<Fragment> mMyFragments;
    private SafeWorkerFragment mWorkerFragment;
    private SafeRiskFragment mRiskFragment;
    private SafeInspectFragment mInspectFragment;
    private SafeHiddenFragment mHiddenFragment;
    private ScrollView scrollView;
    private TodoMattersAdapter mTodoMattersAdapter;
    private SupervisionMattersAdapter mSupMattersAdapter;
    private NewsListAdapter mNewsAdapter;
    private WJZXAdapter mWjzxAdapter;
    private XXZXAdapter mXxzxAdapter;
    private AQWHAdapter mAqwhAdapter;
    private FLFGAdapter mFlfgAdapter;
    /**
     * Sent as pageindex by the to-do, supervision and form-instance requests; it starts at 1.
     */
    private int mListPageIndex = 1;
    /**
     * Maps function ids to form ids. It is filled from the SharedPrefs cache in initView or by the
     * Rhino script in loadConfigsInfo, and stays null until one of them succeeds.
     */
    private ConfigsInfoList infoList;


    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        // Registration lasts as long as the fragment, not its view: onEventMainThread can fire
        // before onCreateView, which is why it null-checks mPtrRefresh.
        super.onCreate(savedInstanceState);
        EventBus.getDefault().register(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.share_fragment_home_new, container, false);
        // initView ends by starting the first refresh, so every adapter it creates exists before
        // any data callback can arrive.
        initView(view);
        return AppTools.detachFromParent(view);
    }

    /**
     * Looks up the views, wires listeners and adapters, restores the cached config list, and then
     * starts the first refresh. The refresh code paths write into the adapters without null
     * checks, so the adapters must be created before doRefreshFirst.
     */
    private void initView(View contentView) {
        mACache = SharedPrefs.get(getActivity());

        scrollView = contentView.findViewById(R.id.scrollView);
        mPtrRefresh = contentView.findViewById(R.id.ptr_refresh);

        mRlVpBanner = (RelativeLayout) contentView.findViewById(R.id.rl_vp_banner);
        mVpHeader = (MyPTRChildViewPager) contentView.findViewById(R.id.vp_header);
        mVpIndicatorHeader = (ViewPagerIndicator) contentView.findViewById(R.id.vp_indicator_header);
        mGvBusinessMenu = (AddGridView) contentView.findViewById(R.id.gv_business_menu);

        mRlHomeHeadline = (RelativeLayout) contentView.findViewById(R.id.rl_home_headline);
        mIvHomeHeadline = contentView.findViewById(R.id.iv_home_headline);
        mTvVLine = contentView.findViewById(R.id.tv_v_line);
        mTvScroll = contentView.findViewById(R.id.tv_scroll);

        mLlTitleTodoMatters = contentView.findViewById(R.id.ll_title_todo_matters);
        mLvTodoMatters = contentView.findViewById(R.id.lv_todo_matters);

        mLlTitleSupervisionMatters = contentView.findViewById(R.id.ll_title_supervision_matters);
        mLvSupMatters = contentView.findViewById(R.id.lv_sup_matters);

        mLlTitleNews = contentView.findViewById(R.id.ll_title_news);
        mLvNewsList = contentView.findViewById(R.id.lv_news_list);

        mLlTitleWjzx = contentView.findViewById(R.id.ll_title_wjzx);
        mLvWjzx = contentView.findViewById(R.id.lv_wjzx);

        mLlTitleXxzx = contentView.findViewById(R.id.ll_title_xxzx);
        mLvXxzx = contentView.findViewById(R.id.lv_xxzx);

        mLlTitleAqwh = contentView.findViewById(R.id.ll_title_aqwh);
        mLvAqwh = contentView.findViewById(R.id.lv_aqwh);

        mLlTitleFlfg = contentView.findViewById(R.id.ll_title_flfg);
        mLvFlfg = contentView.findViewById(R.id.lv_flfg);

        mVpstatistics = (MyPTRChildViewPager) contentView.findViewById(R.id.vp_statistics);
        mVpIndicatorStatistics = (ViewPagerIndicator) contentView.findViewById(R.id.vp_indicator_statistics);

        mPtrRefresh = (MyPTRRefreshLayout) contentView.findViewById(R.id.ptr_refresh);
        //下拉刷新
        AppUiHelper.setupRefreshLayout(mPtrRefresh, this);
        // onRefreshBegin ignores the frame and always runs a non-auto, forward refresh.
        mPtrRefresh.setPtrHandler(new PtrHandler() {
            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                onRefresh(false, true);
            }

            @Override
            public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
                // A pull is allowed only when scrollView is at its top and neither pager is
                // mid-swipe. This keeps a horizontal drag on the banner or statistics page from
                // starting a refresh.
                return PtrDefaultHandler.checkContentCanBePulledDown(frame, scrollView, header)
                        && !isShouldMove();
            }
        });
        //viewpage 圆点
        mVpIndicatorHeader.setSelectedRadius(AppTools.dip2px(getContext(), 4.0F));
        mVpIndicatorHeader.setUnselectRadius(AppTools.dip2px(getContext(), 3.0F));
        mVpIndicatorHeader.setCenterSpacing(AppTools.dip2px(getContext(), 15.0F));
        mVpIndicatorHeader.setVisibility(View.VISIBLE);
        mVpIndicatorHeader.setCentered(true);
        mVpIndicatorHeader.setSnap(true);
        mVpIndicatorHeader.setSelectedColor(0xffffffff);
        mVpIndicatorHeader.setUnselectColor(0xffffffff);
        // Selected and unselected dots share one color, so the selected dot differs only by its
        // larger radius and by being drawn as a 1 dp outline.
        mVpIndicatorHeader.getPaintSelected().setStyle(Paint.Style.STROKE);
        mVpIndicatorHeader.getPaintSelected().setStrokeWidth(AppTools.dip2px(getContext(), 1.0F));


        //viewpage 圆点
        mVpIndicatorStatistics.setSelectedRadius(AppTools.dip2px(getContext(), 4.0F));
        mVpIndicatorStatistics.setUnselectRadius(AppTools.dip2px(getContext(), 3.0F));
        mVpIndicatorStatistics.setCenterSpacing(AppTools.dip2px(getContext(), 15.0F));
        mVpIndicatorStatistics.setVisibility(View.VISIBLE);
        mVpIndicatorStatistics.setCentered(true);
        mVpIndicatorStatistics.setSnap(true);
        // Same geometry and outline style as the banner dots, colored from R.color.c_gray_1.
        mVpIndicatorStatistics.setSelectedColor(getResources().getColor(R.color.c_gray_1));
        mVpIndicatorStatistics.setUnselectColor(getResources().getColor(R.color.c_gray_1));
        mVpIndicatorStatistics.getPaintSelected().setStyle(Paint.Style.STROKE);
        mVpIndicatorStatistics.getPaintSelected().setStrokeWidth(AppTools.dip2px(getContext(), 1.0F));

        // Both pagers get the shared handler whose codes drive their paging.
        mVpHeader.setHandler(mHandler);
        mVpstatistics.setHandler(mHandler);


        // Routing compares the item's display name with these literals, so the names set in
        // initHeaderBusinessMenu must match them exactly; a renamed item matches nothing and the
        // tap does nothing. The entries that open Task, the supervision list and CalendarSchedule
        // pass ServiceUtil.ensureLoggedIn first, while the map page and SafeInspection open
        // without it.
        mGvBusinessMenu.setOnItemClickListener(new AdapterView.OnItemClickListener() {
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
                        Bundle extras = new Bundle();
                        // Opens SupervisionMattersFragment inside a FragmentShellActivity with
                        // empty extras. FLAG_ACTIVITY_CLEAR_TOP closes any activities above an
                        // existing instance of that activity in the task.
                        Intent intent = FragmentShellActivity.createIntent(view.getContext(),
                                SupervisionMattersFragment.class, extras);
                        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        if (intent != null)
                            getContext().startActivity(intent);
                    }
                } else if ("日历".equals(item.name)) {
                    if (ServiceUtil.ensureLoggedIn(view.getContext())) {
                        Bundle bundle = new Bundle();
                        bundle.putString("pageName", "CalendarSchedule");
                        AppUiHelper.openReactPage(view.getContext(), bundle);
                    }
                } else if ("地图".equals(item.name)) {
                    // The map opens as a web page titled with the item name, at the URL supplied
                    // by AppBootstrap.
                    AppUiHelper.openWebPage(view.getContext(), item.name, AppBootstrap.getMapUrl());
                } else if ("安全检查".equals(item.name)) {
                    Bundle bundle = new Bundle();
                    bundle.putString("pageName", "SafeInspection");
                    AppUiHelper.openReactPage(view.getContext(), bundle);
                }
            }
        });

        // A transparent ColorDrawable removes the press highlight from the news rows.
        mLvNewsList.setSelector(new ColorDrawable(0));
        mLvNewsList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Subtracting getHeaderViewsCount turns the list position into an adapter index:
                // with one header view, position 1 is adapter item 0.
                Bundle bundle = new Bundle();
                bundle.putString("newsid", ((NewsBeanList.Data)
                        mNewsAdapter.getItem(position - mLvNewsList.getHeaderViewsCount())).newsid);
                final Intent intent = FragmentShellActivity.createIntent(view.getContext(), NewsDetailFragment.class, bundle);
                if (intent != null)
                    view.getContext().startActivity(intent);
            }
        });

        // The headline strip and all the title rows share onClick below, which switches on the
        // view id.
        mTvScroll.setOnClickListener(this);
        mLlTitleTodoMatters.setOnClickListener(this);
        mLlTitleSupervisionMatters.setOnClickListener(this);
        mLlTitleWjzx.setOnClickListener(this);
        mLlTitleXxzx.setOnClickListener(this);
        mLlTitleAqwh.setOnClickListener(this);
        mLlTitleNews.setOnClickListener(this);
        mLlTitleFlfg.setOnClickListener(this);
        mLvTodoMatters.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (ServiceUtil.ensureLoggedIn(view.getContext())) {
                    TodoMattersListBean.DataBean item = (TodoMattersListBean.DataBean)
                            mTodoMattersAdapter.getItem(position - mLvTodoMatters.getHeaderViewsCount());

                    // The destination is chosen in order. SUPERVISE_CONFIRM items open the
                    // supervision detail screen keyed by biz_varvalue. Items whose form type maps
                    // to function id XXLLD through infoList open a React page chosen by node code.
                    // Everything else opens TaskDetail with biz_id as taskId.
                    if ("SUPERVISE_CONFIRM".equals(item.formtype)) {
                        Intent i = new Intent(view.getContext(), SupervisionMattersDetailTabActivity.class);
                        i.putExtra("id", item.biz_varvalue);
                        i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        getContext().startActivity(i);
                    } else if (ServiceUtil.findFunctionIdByFormType(infoList,
                            item.formtype).equals("XXLLD")) {
                        // Node code QS opens InformationReceiveDetails, and any other code opens
                        // InformationDetails; both get biz_id as contactid.
                        if (item.node.code.equals("QS")) {
                            Bundle b = new Bundle();
                            b.putString("pageName", "InformationReceiveDetails");
                            b.putString("contactid", item.biz_id);
                            AppUiHelper.openReactPage(view.getContext(), b);
                        } else {
                            Bundle b = new Bundle();
                            b.putString("pageName", "InformationDetails");
                            b.putString("contactid", item.biz_id);
                            AppUiHelper.openReactPage(view.getContext(), b);
                        }
                    } else {
                        Bundle b = new Bundle();
                        b.putString("pageName", "TaskDetail");
                        b.putString("taskId", item.biz_id);
                        AppUiHelper.openReactPage(view.getContext(), b);
                    }

                }
            }
        });
        // Supervision rows need login and open the same detail activity as SUPERVISE_CONFIRM
        // to-dos, keyed by the row's id.
        mLvSupMatters.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (ServiceUtil.ensureLoggedIn(view.getContext())) {
                    Intent i = new Intent(view.getContext(), SupervisionMattersDetailTabActivity.class);
                    i.putExtra("id", ((SupervisionMattersListBean.DataBean)
                            mSupMattersAdapter.getItem(position - mLvSupMatters.getHeaderViewsCount())).id);
                    i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    getContext().startActivity(i);
                }
            }
        });
        // All four notice lists open ConfigureableNoticeDetailForShow with the row's noticeid and
        // isAnonymous set to true, so no login check is made; they differ only in the adapter they
        // read from.
        mLvWjzx.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Bundle bundle = new Bundle();
                bundle.putString("pageName", "ConfigureableNoticeDetailForShow");
                bundle.putString("noticeId", ((FileCenterBeanList.Data)
                        mWjzxAdapter.getItem(position - mLvWjzx.getHeaderViewsCount())).noticeid);
                bundle.putBoolean("isAnonymous", true);
                AppUiHelper.openReactPage(view.getContext(), bundle);
            }
        });
        mLvXxzx.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Bundle bundle = new Bundle();
                bundle.putString("pageName", "ConfigureableNoticeDetailForShow");
                bundle.putString("noticeId", ((FileCenterBeanList.Data)
                        mXxzxAdapter.getItem(position - mLvXxzx.getHeaderViewsCount())).noticeid);
                bundle.putBoolean("isAnonymous", true);
                AppUiHelper.openReactPage(view.getContext(), bundle);
            }
        });
        mLvAqwh.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Bundle bundle = new Bundle();
                bundle.putString("pageName", "ConfigureableNoticeDetailForShow");
                bundle.putString("noticeId", ((FileCenterBeanList.Data)
                        mAqwhAdapter.getItem(position - mLvAqwh.getHeaderViewsCount())).noticeid);
                bundle.putBoolean("isAnonymous", true);
                AppUiHelper.openReactPage(view.getContext(), bundle);
            }
        });
        mLvFlfg.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Bundle bundle = new Bundle();
                bundle.putString("pageName", "ConfigureableNoticeDetailForShow");
                bundle.putBoolean("isAnonymous", true);
                bundle.putString("noticeId", ((FileCenterBeanList.Data)
                        mFlfgAdapter.getItem(position - mLvFlfg.getHeaderViewsCount())).noticeid);
                AppUiHelper.openReactPage(view.getContext(), bundle);
            }
        });
        // The listeners above read these adapter fields only when a tap happens, so creating the
        // adapters after wiring the listeners is fine.
        mMenuAdapter = new HomeGridMenuAdapter(getContext());
        mFuncGridMenuAdapter = new HomeFuncGridMenuAdapter(getContext());


        mGvBusinessMenu.setAdapter(mMenuAdapter);
        mTodoMattersAdapter = new TodoMattersAdapter(getContext());
        mSupMattersAdapter = new SupervisionMattersAdapter(getContext());
        mNewsAdapter = new NewsListAdapter(getContext());
        mWjzxAdapter = new WJZXAdapter(getContext());
        mXxzxAdapter = new XXZXAdapter(getContext());
        mAqwhAdapter = new AQWHAdapter(getContext());
        mFlfgAdapter = new FLFGAdapter(getContext());

        mLvTodoMatters.setAdapter(mTodoMattersAdapter);
        mLvSupMatters.setAdapter(mSupMattersAdapter);
        mLvNewsList.setAdapter(mNewsAdapter);
        mLvWjzx.setAdapter(mWjzxAdapter);
        mLvXxzx.setAdapter(mXxzxAdapter);
        mLvAqwh.setAdapter(mAqwhAdapter);
        mLvFlfg.setAdapter(mFlfgAdapter);

        // The business grid is filled from fixed local items, so it shows even with no network and
        // no login.
        initHeaderBusinessMenu();

        // This is only a notice. The refresh still runs, and setHeaderData then hides the
        // login-only sections.
        if (!ServiceUtil.isLoggedIn(getActivity())) {
            AppTools.showToast(getActivity(), "你还没有登录");
        }

        // A cached config list lets onRefresh skip the Rhino script. The null check keeps a list
        // that was already loaded when the view is built again.
        if (null == infoList) {
            infoList = (ConfigsInfoList) mACache.getAsObject("ConfigsInfoList");
        }

        mPtrRefresh.doRefreshFirst();
    }

    @Override
    public void onRefresh(boolean isAuto, boolean isForward, int... pageInfo) {
        // Returns early when the fragment is detached, since every request below needs the
        // activity. Without a config list, the script is read and run on a new thread, and its
        // handler message later calls loadData; otherwise data loads right away.
        if (getActivity() == null) return;
        if (null == infoList) {
            Thread thread = new Thread(new Runnable() {
                @Override
                public void run() {
                    // The config function is called with an empty argument array.
                    Object arg[] = new Object[0];
                    loadConfigsInfo(arg, "getAllFunctionConfigs");
                }
            });
            thread.start();
        } else {
            loadData(false);
        }
    }

    /**
     * 获取列表数据
     */
    private void loadData(boolean isLoadMore) {
        // 头部数据
        setHeaderData();
        // 一般列表
        getNomalList(isLoadMore);
    }

    /**
     * Fires every section request of a refresh. When the user is logged out, the to-do and
     * supervision sections are hidden and the four notice sections are emptied first. The four
     * getFileCenter calls below then run regardless of login and fill those sections again from
     * the network or the cache.
     */
    private void setHeaderData() {
        getBanner();
        setFuncMenuDatas();
        getTopNews();
        if (ServiceUtil.isLoggedIn(getActivity())) {
            getTodoMatters();
            getSupervise();
        } else {
            setTodoMattersDatas(null);
            setSupMattersDatas(null);

            setWJZXDatas(null);
            setXXZXDatas(null);
            setAQWHDatas(null);
            setFLFGDatas(null);
        }
        // The config id is both the getFormId lookup key and the cache selector inside
        // getFileCenter.
        getFileCenter("WJZX");
        getFileCenter("XXZX");
        getFileCenter("AQWH");
        getFileCenter("FLFG");
    }

    /**
     * 获取banner数据
     */
    private void getBanner() {
        // Offline there is no banner cache, so the pager keeps whatever adapter it already had.
        // Online the request asks for the first five non-top items of typeid banner.
        if (NetworkUtils.isNetworkAvailable(getActivity())) {
            RequestParams ap = new RequestParams();
            ap.put("istop", false);
            ap.put("typeid", "banner");
            ap.put("pageindex", "1");
            ap.put("pagesize", "5");
            UPCommonFunction.getInstance().getStoreNewsList(getActivity(), ap,
                    new MyGsonCallBack_AD(getActivity()));
        }
    }

    /**
     * Each success replaces the banner adapter and then rebuilds the statistics pager again, so
     * one refresh can build the statistics fragments twice.
     */
    private class MyGsonCallBack_AD extends GsonCallBack<NewsBeanList> {
        public MyGsonCallBack_AD(Context context) {
            super(context);
        }

        @Override
        protected void onDoSuccess(NewsBeanList t) {
            if (null != t && null != t.result) {
                setHeaderDatas(t.result.data);
                setFuncMenuDatas();
            }
        }
    }

    /**
     * Top news (istop true) feed the headline strip; offline nothing is requested and the strip is
     * left as it is.
     */
    private void getTopNews() {
        if (NetworkUtils.isNetworkAvailable(getActivity())) {
            RequestParams ap = new RequestParams();
            ap.put("istop", true);
            ap.put("typeid", "news");
            ap.put("pageindex", "1");
            ap.put("pagesize", "5");
            UPCommonFunction.getInstance().getStoreNewsList(getActivity(), ap,
                    new MyGsonCallBack_HH(getActivity()));
        }
    }

    private class MyGsonCallBack_HH extends GsonCallBack<NewsBeanList> {
        public MyGsonCallBack_HH(Context context) {
            super(context);
        }

        @Override
        protected void onDoSuccess(NewsBeanList t) {
            // Only result is checked here; setHomeHeadlineDatas reads result.data directly, and an
            // empty list hides the strip.
            if (null != t.result) {
                setHomeHeadlineDatas(t);
            }
        }
    }

    /**
     * Asks for five supervision items with status excuting, newest first; MyGsonCallBack_Sup
     * caches the answer.
     */
    private void initHeaderSupMatters() {
        RequestParams ap = new RequestParams();
        ap.put("status", "excuting");
        ap.put("pageindex", mListPageIndex + "");
        ap.put("pagesize", "5");
        ap.put("sortorder", "desc");

        UPSupervise.getInstance().getSuperviseList(getActivity(), ap,
                new MyGsonCallBack_Sup(getActivity()));
    }

    /**
     * Online, fetches the first page of five to-dos with an empty keyword, sorted by sort in
     * descending order.
     */
    private void getTodoMatters() {
        if (NetworkUtils.isNetworkAvailable(getActivity())) {
            RequestParams ap = new RequestParams();
            ap.put("keyword", "");
            ap.put("pageindex", mListPageIndex + "");
            ap.put("pagesize", "5");
            ap.put("sortorder", "desc");
            ap.put("sortfield", "sort");
            UPHome.getInstance().getTaskTodo(getActivity(), ap,
                    new MyGsonCallBack_Todo(getActivity()));
        } else {
            // Offline, the last response cached by MyGsonCallBack_Todo is shown when it holds
            // to-dos; otherwise the section is hidden.
            TodoMattersListBean cache_todo_list =
                    (TodoMattersListBean) mACache.getAsObject("cache_key_todo_list_home");
            if (null != cache_todo_list && null != cache_todo_list.result && null != cache_todo_list.result.data
                    && cache_todo_list.result.data.size() != 0) {
                setTodoMattersDatas(cache_todo_list.result.data);
            } else {
                setTodoMattersDatas(null);
            }
        }
    }

    private class MyGsonCallBack_Todo extends GsonCallBack<TodoMattersListBean> {
        public MyGsonCallBack_Todo(Context context) {
            super(context);
        }

        @Override
        protected void onDoSuccess(TodoMattersListBean t) {
            // The answer is cached and shown; an empty one empties and hides the section.
            if (null != t.result) {
                mACache.put("cache_key_todo_list_home", t);
                // A result whose data is null reaches setTodoMattersDatas, which treats it like an
                // empty list.
                setTodoMattersDatas(t.result.data);
            }
        }
    }

    /**
     * Online, this requests form instances for the form id that infoList maps to configId. Offline
     * only FLFG is handled: an empty cached list hides that section, and a non-empty one leaves
     * the section as it is.
     */
    private void getFormInstanceData(String configId) {
        if (NetworkUtils.isNetworkAvailable(getActivity())) {
            initFormInstanceData(getFormId(infoList, configId), configId);
        } else {
            switch (configId) {
                case "FLFG":
                    FlfgDateBean cache_flfg_list =
                            (FlfgDateBean) mACache.getAsObject("cache_key_flfg_list_home");
                    if (null == cache_flfg_list.result || null == cache_flfg_list.result.data
                            || cache_flfg_list.result.data.size() == 0) {
                        setFLFGDatas(null);
                    }
                    break;
            }
        }
    }

    /**
     * Caches a non-empty FLFG answer under the key that getFileCenter also reads for FLFG. It
     * updates no view and ignores any other config id.
     */
    private class MyGsonCallBack_FormInstance extends GsonCallBack<FlfgDateBean> {
        private String configId;

        public MyGsonCallBack_FormInstance(Context context, String ConfigId) {
            super(context);

            configId = ConfigId;
        }

        @Override
        protected void onDoSuccess(FlfgDateBean bean) {
            if (null != bean.result && null != bean.result.data && bean.result.data.size() != 0) {
                switch (configId) {
                    case "FLFG":
                        mACache.put("cache_key_flfg_list_home", bean);
                        break;
                }
            }
        }
    }

    /**
     * Returns the formid of the first entry whose functionid equals configID, or "" when none
     * match, or when the config info could not be loaded.
     */
    public static String getFormId(ConfigsInfoList infoList,
                                   String configID) {
        // Without a loaded list every lookup gives "", and the callers then send that value as
        // formid.
        if (null == infoList || null == infoList.list) {
            return "";
        }
        List<ConfigsInfoList.Info> infos = infoList.list;
        // Linear scan in which the first match wins. With entries (A, f1), (B, f2), (B, f3), a
        // configID of B returns f2.
        for (int i = 0; i < infos.size(); i++) {
            ConfigsInfoList.Info info = infos.get(i);
            if (info.functionid.equals(configID)) {
                return info.formid;
            }
        }
        return "";
    }

    /**
     * Same online/offline split as getTodoMatters, using the key cache_key_sup_list_home.
     */
    private void getSupervise() {
        if (NetworkUtils.isNetworkAvailable(getActivity())) {
            initHeaderSupMatters();
        } else {
            SupervisionMattersListBean cache_sup_list =
                    (SupervisionMattersListBean) mACache.getAsObject("cache_key_sup_list_home");
            if (null != cache_sup_list && null != cache_sup_list.result && null != cache_sup_list.result.data
                    && cache_sup_list.result.data.size() != 0) {
                setSupMattersDatas(cache_sup_list.result.data);
            } else {
                setSupMattersDatas(null);
            }
        }
    }

    private class MyGsonCallBack_Sup extends GsonCallBack<SupervisionMattersListBean> {
        public MyGsonCallBack_Sup(Context context) {
            super(context);
        }

        @Override
        protected void onDoSuccess(SupervisionMattersListBean t) {
            if (null != t.result) {
                // The answer is cached even when its data is empty, so a later offline read also
                // hides the section.
                mACache.put("cache_key_sup_list_home", t);
                setSupMattersDatas(t.result.data);
            }
        }
    }

    /**
     * Offline, each of the four config ids reads its own cache key. The section shows the cached
     * rows, or is hidden when the cache is missing or empty; any other id does nothing.
     */
    private void getFileCenter(String configId) {
        if (NetworkUtils.isNetworkAvailable(getActivity())) {
            initFileCenter(configId);
        } else {
            FileCenterBeanList cache_wz_list;
            switch (configId) {
                case "WJZX":
                    cache_wz_list =
                            (FileCenterBeanList) mACache.getAsObject("cache_key_wjzx_list_home");
                    if (null != cache_wz_list && null != cache_wz_list.result
                            && null != cache_wz_list.result.data
                            && cache_wz_list.result.data.size() != 0) {
                        setWJZXDatas(cache_wz_list.result.data);
                    } else {
                        setWJZXDatas(null);
                    }
                    break;
                case "XXZX":
                    cache_wz_list =
                            (FileCenterBeanList) mACache.getAsObject("cache_key_xxzx_list_home");
                    if (null != cache_wz_list && null != cache_wz_list.result
                            && null != cache_wz_list.result.data
                            && cache_wz_list.result.data.size() != 0) {
                        setXXZXDatas(cache_wz_list.result.data);
                    } else {
                        setXXZXDatas(null);
                    }
                    break;
                case "AQWH":
                    cache_wz_list =
                            (FileCenterBeanList) mACache.getAsObject("cache_key_aqwh_list_home");
                    if (null != cache_wz_list && null != cache_wz_list.result
                            && null != cache_wz_list.result.data
                            && cache_wz_list.result.data.size() != 0) {
                        setAQWHDatas(cache_wz_list.result.data);
                    } else {
                        setAQWHDatas(null);
                    }
                    break;
                case "FLFG":
                    cache_wz_list =
                            (FileCenterBeanList) mACache.getAsObject("cache_key_flfg_list_home");
                    if (null != cache_wz_list && null != cache_wz_list.result
                            && null != cache_wz_list.result.data
                            && cache_wz_list.result.data.size() != 0) {
                        setFLFGDatas(cache_wz_list.result.data);
                    } else {
                        setFLFGDatas(null);
                    }
                    break;
            }
        }
    }

    /**
     * Only a non-empty answer is cached and shown. An empty answer changes nothing: a section that
     * setHeaderData hid for a logged-out user stays hidden, and in other cases the earlier rows
     * remain.
     */
    private class MyGsonCallBack_FC extends GsonCallBack<FileCenterBeanList> {
        private String configId;

        public MyGsonCallBack_FC(Context context, String ConfigId) {
            super(context);

            configId = ConfigId;
        }

        @Override
        protected void onDoSuccess(FileCenterBeanList t) {
            if (null != t.result && null != t.result.data && t.result.data.size() != 0) {
                switch (configId) {
                    case "WJZX":
                        mACache.put("cache_key_wjzx_list_home", t);
                        setWJZXDatas(t.result.data);
                        break;
                    case "XXZX":
                        mACache.put("cache_key_xxzx_list_home", t);
                        setXXZXDatas(t.result.data);
                        break;
                    case "AQWH":
                        mACache.put("cache_key_aqwh_list_home", t);
                        setAQWHDatas(t.result.data);
                        break;
                    case "FLFG":
                        mACache.put("cache_key_flfg_list_home", t);
                        setFLFGDatas(t.result.data);
                        break;
                }
            }
        }
    }

    /**
     * Requests five instances of formId with state effect, sorted by sort in descending order;
     * configId travels with the callback to choose the cache key.
     */
    private void initFormInstanceData(String formId, String configId) {
        RequestParams ap = new RequestParams();
        ap.put("formid", formId);
        ap.put("state", "effect");
        ap.put("pageindex", mListPageIndex + "");
        ap.put("pagesize", "5");
        ap.put("sortorder", "desc");
        ap.put("sortfield", "sort");
        UPBusinessMember.getInstance().getFormInstance(getActivity(), ap,
                new HomeFragmentNew.MyGsonCallBack_FormInstance(
                        getActivity(), configId));
    }

    /**
     * Requests the five newest notices (createtime descending) for the form mapped to configID;
     * with no config list, formid is sent as "".
     */
    private void initFileCenter(String configID) {
        RequestParams ap = new RequestParams();
        ap.put("formid", getFormId(infoList, configID));
        ap.put("sortfield", "createtime");
        ap.put("sortorder", "desc");
        ap.put("pageindex", "1");
        ap.put("pagesize", "5");

        UPCommonFunction.getInstance().getStoreNoticeList(getActivity(),
                ap, new HomeFragmentNew.MyGsonCallBack_FC(getActivity(), configID));
    }

    /**
     * 一般列表
     */
    private void getNomalList(boolean isLoadMore) {
        // Fetches five regular news items. This request is also what ends the pull-to-refresh:
        // offline right here after the cache is shown, online in MyGsonCallBack_N. isLoadMore only
        // changes how a failure is reported.
        if (NetworkUtils.isNetworkAvailable(getActivity())) {
            RequestParams ap = new RequestParams();
            ap.put("istop", false);
            ap.put("typeid", "news");
            ap.put("pageindex", "1");
            ap.put("pagesize", "5");
            UPCommonFunction.getInstance().getStoreNewsList(getActivity(), ap,
                    new MyGsonCallBack_N(getActivity(), isLoadMore));
        } else {
            NewsBeanList cache_news_list =
                    (NewsBeanList) mACache.getAsObject("cache_key_news_list_home");
            if (null != cache_news_list && null != cache_news_list.result && null != cache_news_list.result.data
                    && cache_news_list.result.data.size() != 0) {
                setNewsDatas(cache_news_list.result.data);
            } else {
                setNewsDatas(null);
            }

            // Same three completion steps as MyGsonCallBack_N.onDoSuccess: the pagers and grids
            // get a false disallow-intercept flag, and the refresh header closes.
            mPtrRefresh.setResultState(100);
            requestFatherDisallowInterceptTouchEvent(false);
            mPtrRefresh.refreshComplete();
        }
    }

    private class MyGsonCallBack_N extends GsonCallBack<NewsBeanList> {
        private boolean isLoadMore;

        public MyGsonCallBack_N(Context context, boolean isLoadMore) {
            super(context);
            this.isLoadMore = isLoadMore;
        }

        @Override
        protected void onDoSuccess(NewsBeanList t) {
            // An empty answer keeps the previous news rows on screen; only a non-empty one is
            // cached and shown.
            if (null != t.result && null != t.result.data && t.result.data.size() != 0) {
                mACache.put("cache_key_news_list_home", t);
                setNewsDatas(t.result.data);
            }

            // Runs after every success, empty or not, so a successful call always closes the
            // refresh.
            mPtrRefresh.setResultState(100);
            requestFatherDisallowInterceptTouchEvent(false);
            mPtrRefresh.refreshComplete();
            dismissLoading();
        }

        @Override
        public void onFailure(String msg) {
            // A load-more failure uses the base reporting. A refresh failure instead clears the
            // news adapter and passes msg to AppUiHelper.showRefreshResult.
            if (isLoadMore) {
                super.onFailure(msg);
            } else {
                requestFatherDisallowInterceptTouchEvent(false);
                mNewsAdapter.setDatas(null);
                mNewsAdapter.notifyDataSetChanged();
                AppUiHelper.showRefreshResult(mPtrRefresh, msg, null);
            }
        }
    }

    /**
     * Builds four count items from a statistics bean, using "0" for all four when the bean or its
     * result is null. Otherwise the counts come from risk.total, inspect.this_month_total,
     * inspect_record.running_total and classgroup.total.
     */
    private void initHeaderFuncMenu(HomeStatisticsBean bean) {
        List<HomeMenuListBean.MenuBean> datas = new ArrayList<>();
        HomeMenuListBean.MenuBean riskMenu = new HomeMenuListBean.MenuBean();
        HomeMenuListBean.MenuBean workerMenu = new HomeMenuListBean.MenuBean();
        HomeMenuListBean.MenuBean hiddenMenu = new HomeMenuListBean.MenuBean();
        HomeMenuListBean.MenuBean shiftMenu = new HomeMenuListBean.MenuBean();

        riskMenu.name = "安全风险源";
        workerMenu.name = "本月安全检查";
        hiddenMenu.name = "安全隐患";
        shiftMenu.name = "施工班组";
        if (null == bean || null == bean.result) {
            riskMenu.content = 0 + "";
            workerMenu.content = 0 + "";
            hiddenMenu.content = 0 + "";
            shiftMenu.content = 0 + "";
        } else {
            riskMenu.content = bean.result.risk.total + "";
            workerMenu.content = bean.result.inspect.this_month_total + "";
            hiddenMenu.content = bean.result.inspect_record.running_total + "";
            shiftMenu.content = bean.result.classgroup.total + "";
        }
        datas.add(riskMenu);
        datas.add(workerMenu);
        datas.add(hiddenMenu);
        datas.add(shiftMenu);
    }

    /**
     * Fixed four-item menu in display order. The names double as routing keys in the grid
     * listener, so changing one here needs the same change there. The second item sets only
     * fontIcon and tintColor, with no ico.
     */
    private void initHeaderBusinessMenu() {
        List<HomeMenuListBean.MenuBean> datas = new ArrayList<>();

        HomeMenuListBean.MenuBean todoMatters = new HomeMenuListBean.MenuBean();
        HomeMenuListBean.MenuBean inspect = new HomeMenuListBean.MenuBean();
        HomeMenuListBean.MenuBean calendar = new HomeMenuListBean.MenuBean();
        HomeMenuListBean.MenuBean map = new HomeMenuListBean.MenuBean();

        todoMatters.name = "待办事项";
        todoMatters.fontIcon = R.string.fa_edit;
        todoMatters.ico = R.mipmap.ic_home_todo_task;
        todoMatters.tintColor = R.color.c_danger;

        inspect.name = "安全检查";
        inspect.fontIcon = R.string.jian;
        inspect.tintColor = R.color.c_web_blue;

        calendar.name = "日历";
        calendar.fontIcon = R.string.fa_calendar;
        calendar.ico = R.mipmap.schedule;
        calendar.tintColor = R.color.c_green;

        map.name = "地图";
        map.fontIcon = R.string.fa_map;
        map.ico = R.mipmap.ic_home_map;
        map.tintColor = R.color.c_web_green;

        datas.add(todoMatters);
        datas.add(inspect);
        datas.add(calendar);
        datas.add(map);

        setBusinessMenuDatas(datas);
    }

    /**
     * Null or empty input leaves the current banner untouched. Otherwise both a new adapter and
     * the indicator's item count use the list from toLoopList. Hiding the dots for a single banner
     * is judged on the original size, not the looped one.
     */
    public void setHeaderDatas(List<NewsBeanList.Data> datas) {
        if (null != datas && datas.size() > 0) {
            List items = ViewPagerIndicator.toLoopList(datas);
            InsidePagerAdapter adapter = new InsidePagerAdapter(getContext(), getActivity());
            adapter.setDatas(items);
            mVpHeader.setAdapter(adapter);

            mVpIndicatorHeader.setItemsCount(items.size());
            mVpIndicatorHeader.setForInfiniteLoop(true);
            mVpIndicatorHeader.setViewPager(mVpHeader);

            if (datas.size() == 1) {
                mVpIndicatorHeader.setVisibility(View.GONE);
            } else {
                mVpIndicatorHeader.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Shows the headline strip with the first headline and starts a background thread that posts
     * message 2 every sleepTime ms until isContinue is cleared in onDestroy. A new thread starts
     * only when none runs.
     */
    public void setHomeHeadlineDatas(NewsBeanList bean) {
        if (bean.result.data.size() != 0) {
            mRlHomeHeadline.setVisibility(View.VISIBLE);
            mHomeNewsBeanList = bean;
            count = 0;
            mTvScroll.setText(bean.result.data.get(count++).title);
            isContinue = true;
            // A refresh while the thread is running only swaps mHomeNewsBeanList and resets count;
            // the running loop keeps posting and picks up the new list.
            if (myThread == null || !myThread.isAlive()) {
                myThread = new Thread() {
                    public void run() {
                        while (isContinue) {
                            // SystemClock.sleep does not end early on interrupt. After isContinue
                            // is cleared, the loop therefore ends within one more sleep and may
                            // post one last message 2.
                            SystemClock.sleep(sleepTime);
                            mHandler.sendEmptyMessage(0x0000002);
                        }
                    }
                };
                myThread.start();
            }
        } else {
            // Hides the strip when the response holds no headlines.
            if (null != mRlHomeHeadline) {
                mRlHomeHeadline.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Replaces the whole menu list and redraws the grid.
     */
    public void setBusinessMenuDatas(List<HomeMenuListBean.MenuBean> datas) {
        mMenuAdapter.setDatas(datas);
        mMenuAdapter.notifyDataSetChanged();
    }

    /**
     * Creates a fresh set of four statistics fragments and a new adapter on every call while the
     * home view is there; a view made again takes the pager's fragments back from the child
     * fragment manager. The order here (hidden, inspect, risk, worker) is the page order, and
     * message 4 assumes exactly four pages.
     */
    public void setFuncMenuDatas() {
        // Skips the rebuild when the fragment has no view, as happens when a callback arrives
        // after onDestroyView.
        if (getView() == null) return;
        mMyFragments = new ArrayList<>();
        mHiddenFragment = new SafeHiddenFragment();
        mInspectFragment = new SafeInspectFragment();
        mRiskFragment = new SafeRiskFragment();
        mWorkerFragment = new SafeWorkerFragment();
        mMyFragments.add(mHiddenFragment);
        mMyFragments.add(mInspectFragment);
        mMyFragments.add(mRiskFragment);
        mMyFragments.add(mWorkerFragment);
        // getChildFragmentManager keeps the pages nested under this fragment rather than under the
        // activity.
        StatisticsAdapter statisticsAdapter =
                new StatisticsAdapter(getChildFragmentManager(), mMyFragments);
        mVpstatistics.setAdapter(statisticsAdapter);

        // Four dots with no infinite loop, matching handler case 4, which wraps by jumping from
        // page 3 back to 0.
        mVpIndicatorStatistics.setItemsCount(mMyFragments.size());
        mVpIndicatorStatistics.setForInfiniteLoop(false);
        mVpIndicatorStatistics.setViewPager(mVpstatistics);
    }

    /**
     * Unlike the news and notice setters, this always passes the list to the adapter, so null or
     * empty input also clears the rows. The title row is shown only for a non-empty list.
     */
    public void setTodoMattersDatas(List<TodoMattersListBean.DataBean> list) {
        mTodoMattersAdapter.setDatas(list);
        mTodoMattersAdapter.notifyDataSetChanged();
        if (null != list && list.size() > 0) {
            mLlTitleTodoMatters.setVisibility(View.VISIBLE);
        } else {
            mLlTitleTodoMatters.setVisibility(View.GONE);
        }
    }

    /**
     * Same rule as setTodoMattersDatas, applied to the supervision section.
     */
    public void setSupMattersDatas(List<SupervisionMattersListBean.DataBean> list) {
        mSupMattersAdapter.setDatas(list);
        mSupMattersAdapter.notifyDataSetChanged();
        if (null != list && list.size() > 0) {
            mLlTitleSupervisionMatters.setVisibility(View.VISIBLE);
        } else {
            mLlTitleSupervisionMatters.setVisibility(View.GONE);
        }
    }

    /**
     * Null or empty input only hides the title row; the adapter keeps its previous rows.
     */
    public void setNewsDatas(List<NewsBeanList.Data> datas) {
        if (null != datas && datas.size() > 0) {
            mLlTitleNews.setVisibility(View.VISIBLE);
            mNewsAdapter.setDatas(datas);
            mNewsAdapter.notifyDataSetChanged();
        } else {
            mLlTitleNews.setVisibility(View.GONE);
        }
    }

    /**
     * This setter and the next three follow setNewsDatas: a non-empty list shows the title and
     * replaces the rows, while anything else only hides the title.
     */
    public void setWJZXDatas(List<FileCenterBeanList.Data> datas) {
        if (null != datas && datas.size() > 0) {
            mLlTitleWjzx.setVisibility(View.VISIBLE);
            mWjzxAdapter.setDatas(datas);
            mWjzxAdapter.notifyDataSetChanged();
        } else {
            mLlTitleWjzx.setVisibility(View.GONE);
        }
    }

    public void setXXZXDatas(List<FileCenterBeanList.Data> datas) {
        if (null != datas && datas.size() > 0) {
            mLlTitleXxzx.setVisibility(View.VISIBLE);
            mXxzxAdapter.setDatas(datas);
            mXxzxAdapter.notifyDataSetChanged();
        } else {
            mLlTitleXxzx.setVisibility(View.GONE);
        }
    }

    public void setAQWHDatas(List<FileCenterBeanList.Data> datas) {
        if (null != datas && datas.size() > 0) {
            mLlTitleAqwh.setVisibility(View.VISIBLE);
            mAqwhAdapter.setDatas(datas);
            mAqwhAdapter.notifyDataSetChanged();
        } else {
            mLlTitleAqwh.setVisibility(View.GONE);
        }
    }

    public void setFLFGDatas(List<FileCenterBeanList.Data> datas) {
        if (null != datas && datas.size() > 0) {
            mLlTitleFlfg.setVisibility(View.GONE);
            mLlTitleFlfg.setVisibility(View.VISIBLE);
            mFlfgAdapter.setDatas(datas);
            mFlfgAdapter.notifyDataSetChanged();
        } else {
            mLlTitleFlfg.setVisibility(View.GONE);
        }
    }

    /**
     * EventBus calls this method on the main thread. A MessageEvent whose toFlag is 11 starts a
     * fresh refresh, and the null check covers events that arrive before onCreateView.
     */
    public void onEventMainThread(MessageEvent event) {
        if (event != null) {
            if (event.toFlag == 11
                    && null != mPtrRefresh) {
                mPtrRefresh.doRefreshFirst();
            }
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Clearing the run flags ends the self-posting loops of cases 0 and 4, and
        // removeCallbacksAndMessages(null) drops every message still queued. The headline thread
        // is not stopped here, so its later ticks still arrive and are handled.
        if (null != mVpHeader &&
                null != mHandler && null != mVpstatistics) {
            mVpHeader.setIsRun(false);
            mVpstatistics.setIsRun(false);
            mHandler.removeCallbacksAndMessages(null);
        }

        AnalyticsHelper.endFragmentPage(this);
    }

    @Override
    public void onResume() {
        // Restarts both paging loops one sleepTime after resuming; the null checks skip this when
        // the views do not exist.
        if (null != mVpHeader && null != mHandler && null != mVpstatistics) {
            mVpHeader.setIsRun(true);
            mVpstatistics.setIsRun(true);
            mHandler.sendEmptyMessageDelayed(0x0000000, sleepTime);
            mHandler.sendEmptyMessageDelayed(0x00000004, sleepTime);
        }
        super.onResume();
        AnalyticsHelper.startFragmentPage(this);
    }

    @Override
    public void onDestroy() {
        // Clearing isContinue is what ends the headline loop; the interrupt does not shorten its
        // sleep.
        if (null != mVpHeader && null != mHandler) {
            isContinue = false;
            if (myThread != null && myThread.isAlive()) {
                myThread.interrupt();
            }
        }
        // Matches the register in onCreate, so events stop arriving once the fragment is
        // destroyed.
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    /**
     * Forwards one disallow-intercept flag to both pagers and both menu grids; each view is
     * null-checked, so a view that is not there is simply skipped.
     */
    public void requestFatherDisallowInterceptTouchEvent(boolean disallowIntercept) {
        if (null != mVpHeader) {
            mVpHeader.requestFatherDisallowInterceptTouchEvent(disallowIntercept);
        }
        if (null != mVpstatistics) {
            mVpstatistics.requestFatherDisallowInterceptTouchEvent(disallowIntercept);
        }
        if (null != mGvFuncMenu) {
            mGvFuncMenu.requestDisallowInterceptTouchEvent(disallowIntercept);
        }
        if (null != mGvBusinessMenu) {
            mGvBusinessMenu.requestDisallowInterceptTouchEvent(disallowIntercept);
        }
    }

    /**
     * 判断上对应是否响应childviewpage
     */
    public boolean isShouldMove() {
        // Reports whether a pager is mid-swipe, which blocks pull-to-refresh in checkCanDoRefresh.
        // The banner is checked first: an empty banner indicator returns false at once, before the
        // statistics pager is looked at.
        if (null != mVpHeader) {
            if (null != mVpIndicatorHeader && mVpIndicatorHeader.getItemsCount() == 0) {
                return false;
            }
            if (mVpHeader.isShouldMove()) {
                return true;
            }
        }
        if (null != mVpstatistics) {
            if (null != mVpIndicatorStatistics && mVpIndicatorStatistics.getItemsCount() == 0) {
                return false;
            }
            if (mVpstatistics.isShouldMove()) {
                return true;
            }
        }
        return false;
    }


    @Override
    public void onClick(View v) {
        // The supervision and to-do titles require login, while news, headline and notice titles
        // do not. The WJZX, XXZX and AQWH titles pass fixed form ids, whereas FLFG looks its form
        // id up in infoList and gets "" when no list is loaded.
        switch (v.getId()) {
            case R.id.ll_title_supervision_matters:
                if (ServiceUtil.ensureLoggedIn(v.getContext())) {
                    Bundle extras = new Bundle();
                    Intent intent = FragmentShellActivity.createIntent(v.getContext(),
                            SupervisionMattersFragment.class, extras);
                    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    if (intent != null)
                        startActivity(intent);
                }
                break;
            case R.id.ll_title_news:
                Bundle extras = new Bundle();
                Intent intent = FragmentShellActivity.createIntent(v.getContext(), NewsFragment.class, extras);
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                if (intent != null)
                    startActivity(intent);
                break;
            case R.id.tv_scroll:
                // count was incremented after the current title was set, so count - 1 is the index
                // of the headline on screen.
                NewsBeanList.Data item = mHomeNewsBeanList.result.data.get(count - 1);

                Bundle bundle = new Bundle();
                bundle.putString("newsid", item.newsid);
                final Intent intent2 = FragmentShellActivity.createIntent(v.getContext(), NewsDetailFragment.class, bundle);
                if (intent2 != null)
                    v.getContext().startActivity(intent2);
                break;
            case R.id.ll_title_wjzx:
                Bundle bundle2 = new Bundle();
                bundle2.putString("pageName", "ConfigureableNotice");
                bundle2.putString("formId", "store_form_notice_02");
                bundle2.putBoolean("isForShow", true);
                bundle2.putBoolean("isAnonymous", true);
                AppUiHelper.openReactPage(v.getContext(), bundle2);
                break;
            case R.id.ll_title_xxzx:
                Bundle bundle3 = new Bundle();
                bundle3.putString("pageName", "StudyCenterForShow");
                bundle3.putString("formId", "store_form_notice_03");
                bundle3.putBoolean("isForShow", true);
                bundle3.putBoolean("isAnonymous", true);
                AppUiHelper.openReactPage(v.getContext(), bundle3);
                break;
            case R.id.ll_title_todo_matters:
                if (ServiceUtil.ensureLoggedIn(v.getContext())) {
                    Bundle bundle1 = new Bundle();
                    bundle1.putString("pageName", "Task");
                    AppUiHelper.openReactPage(v.getContext(), bundle1);
                }
                break;
            case R.id.ll_title_flfg:
                Bundle bundle4 = new Bundle();
                bundle4.putString("pageName", "LawsAndRegulationsForShow");
                bundle4.putString("formId", getFormId(infoList, "FLFG"));
                bundle4.putBoolean("isAnonymous", true);
                AppUiHelper.openReactPage(v.getContext(), bundle4);
                break;
            case R.id.ll_title_aqwh:
                Bundle bundle5 = new Bundle();
                bundle5.putString("pageName", "SafeCultureForShow");
                bundle5.putString("formId", "store_form_notice_04");
                bundle5.putBoolean("isForShow", true);
                bundle5.putBoolean("isAnonymous", true);
                AppUiHelper.openReactPage(v.getContext(), bundle5);
                break;
        }
    }

    private void loadConfigsInfo(Object[] args, String func) {
        // Runs on the worker thread started by onRefresh. A list with a non-null list field is
        // cached under ConfigsInfoList so that later refreshes skip the script; any other outcome
        // resets infoList to null.
        infoList = parseJson(getActivity(), R.raw.jscode, ConfigsInfoList.class, args, func);
        if (null != infoList && null != infoList.list) {
            mACache.put("ConfigsInfoList", infoList);
        } else {
            infoList = null;
        }
        // Sent even when parsing failed, so the refresh always continues into loadData; with a
        // null infoList, getFormId then gives "" and the next refresh runs the script again.
        mHandler.sendEmptyMessage(MSG_LOADED_CONFIGSINFO);
    }

    private <T> T parseJson(Context context, int resId, Class<T> cls, Object[] args, String func) {
        // The script is the resId resource followed by the publictools and publicprojecttools
        // resources, all evaluated in one scope, so func can use whatever those two files define.
        String s_p = AppTools.readStream(context.getResources().openRawResource(R.raw.publictools), null);
        String s_pp = AppTools.readStream(context.getResources().openRawResource(R.raw.publicprojecttools), null);
        String selectResult = AppTools.readStream(context.getResources().openRawResource(resId), null) + s_p + s_pp;

        // Preset result for the failure path; the unchecked cast assumes cls is ConfigsInfoList.
        T t = (T) new ConfigsInfoList();
        JSONObject jsonObject;
        String rtn = runScript(selectResult, func, args);
        try {
            jsonObject = new JSONObject();
            // The function's return must be a JSON array: [a, b] becomes {"list":[a, b]}, which
            // Gson maps onto cls. Error text from runScript is not an array, so this line throws,
            // the error is logged, and the preset is returned.
            jsonObject.put("list", new JSONArray(rtn));
            t = new Gson().fromJson(jsonObject.toString(), cls);
        } catch (Exception e) {
            Logger.d(e.toString());
        }
        return t;
    }

    /**
     * Evaluates script in a fresh Rhino scope, calls the global function funcName with params and
     * converts its result to a String. No exception escapes: any failure becomes its toString
     * text, which the caller receives as if it were the result.
     */
    public String runScript(String script, String funcName, Object[] params) {
        org.mozilla.javascript.Context rhino = org.mozilla.javascript.Context
                .enter();
        // Level -1 makes Rhino interpret the script instead of generating Java bytecode, which the
        // Android runtime cannot load.
        rhino.setOptimizationLevel(-1);
        try {
            Scriptable scope = rhino.initStandardObjects();
            // Exposes this fragment as javaContext and a class loader as javaLoader, so the script
            // can reach Java objects.
            ScriptableObject.putProperty(scope, "javaContext",
                    org.mozilla.javascript.Context.javaToJS(this, scope));
            ScriptableObject.putProperty(scope, "javaLoader",
                    org.mozilla.javascript.Context.javaToJS(FindFragment.class
                            .getClassLoader(), scope));

            String wrappedScript = script;
            rhino.evaluateString(scope, wrappedScript, "HomeFragmentNew", 1, null);
            // If the script defines no function with this name, the cast fails, and the catch
            // below returns the exception text.
            Function fct = (Function) scope.get(funcName, scope);

            Object result = fct.call(rhino, scope, scope, params);
            // Strings pass through unchanged. Wrapped Java objects and plain JS objects are asked
            // for their String default value, arrays are serialized by Gson, and anything else
            // uses toString.
            if (result instanceof String) {
                return (String) result;
            } else if (result instanceof NativeJavaObject) {
                return (String) ((NativeJavaObject) result)
                        .getDefaultValue(String.class);
            } else if (result instanceof NativeObject) {
                return (String) ((NativeObject) result)
                        .getDefaultValue(String.class);
            } else if (result instanceof NativeArray) {
                Gson gson = new Gson();
                return gson.toJson(result);
            }
            return result.toString();
        } catch (Exception e) {
            return e.toString();
        } finally {
            // Every Context.enter must be paired with exit on the same thread, even when the call
            // failed.
            org.mozilla.javascript.Context.exit();
        }
    }

    /**
     * Banner pages: each view shows one news item's image and carries its position as a tag, so
     * the single shared click listener can find the item.
     */
    private static class InsidePagerAdapter extends
            PagerDataAdapter<NewsBeanList.Data> {
        private DisplayImageOptions options;
        private View.OnClickListener onItemClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Reads the position that showData stored on iv_header. For showtype app, content
                // is parsed as AndroidPageBean JSON and its android page is opened, or the login
                // screen is started when needLogin is set and nobody is logged in. Any other item
                // opens as a shared web page tagged FROM_BANNER.
                int pos = Integer.parseInt(v.getTag().toString());
                if ("app".equals(getItem(pos).showtype)) {
                    AndroidPageBean androidPageBean = new Gson().fromJson(getItem(pos).content,
                            AndroidPageBean.class);
                    WebViewJSBean webViewJSBean = androidPageBean.android;
                    if (webViewJSBean.needLogin) {
                        if (ServiceUtil.isLoggedIn(v.getContext())) {
                            ServiceUtil.openPage(mActivity, webViewJSBean);
                        } else {
                            ServiceUtil.startLogin(v.getContext());
                        }
                    } else {
                        ServiceUtil.openPage(mActivity, webViewJSBean);
                    }
                } else {
                    AppUiHelper.openShareWebPage(context, FROM_BANNER, getItem(pos), null);
                }
            }
        };

        private FragmentActivity mActivity;

        public InsidePagerAdapter(Context context, FragmentActivity activity) {
            super(context);
            this.mActivity = activity;
            options = ServiceUtil.buildDisplayOptions(-1, null, false);
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder vh;
            View v;
            // Holder reuse: a new holder inflates its view and is stored as the view's tag, and a
            // recycled view returns its holder through that tag.
            if (convertView == null) {
                vh = new ViewHolder(context, onItemClickListener);
                v = vh.getConvertView();
                v.setTag(vh);
            } else {
                v = convertView;
                vh = (ViewHolder) convertView.getTag();
            }
            vh.showData(getItem(position), options, position);

            return v;
        }

        private static class ViewHolder extends
                g.api.tools.adapter.ViewHolder {
            private TextView tv_tag;
            private ImageView iv_header;

            public ViewHolder(Context c, View.OnClickListener onItemClickListener) {
                super(c);
                tv_tag = (TextView) findViewById(R.id.tv_tag);
                // iv_header is then given a top margin of minus the status bar height, so the
                // image extends up under the status bar.
                iv_header = (ImageView) findViewById(R.id.iv_header);
                ((RelativeLayout.LayoutParams) iv_header
                        .getLayoutParams()).topMargin = -AppTools.getStatusBarHeight(c);

                iv_header.setOnClickListener(onItemClickListener);
            }

            @Override
            protected int onSetConvertViewResId() {
                return R.layout.share_pager_adapter_home_header;
            }

            public void showData(NewsBeanList.Data item,
                                 DisplayImageOptions options, int position) {
                // The image reloads only when isDifferentTag reports a different newsid on tv_tag,
                // so a recycled view showing the same item skips the load. The position tag is set
                // every time, because the same view can serve another position.
                if (isDifferentTag("" + item.newsid, tv_tag)) {
                    ImageLoader.getInstance().displayImage(item.title_img, iv_header, options);
                }
                iv_header.setTag(position);
            }
        }
    }

    /**
     * Returns the fragments built in setFuncMenuDatas in list order and never creates pages
     * itself, so the list must be complete before setAdapter is called.
     */
    private static class StatisticsAdapter extends FragmentStatePagerAdapter {
        private List<Fragment> mFragments;

        public StatisticsAdapter(FragmentManager fm, List<Fragment> fragments) {
            super(fm);
            this.mFragments = fragments;
        }

        @Override
        public Fragment getItem(int i) {
            return mFragments.get(i);
        }

        @Override
        public int getCount() {
            return mFragments.size();
        }
    }
}
