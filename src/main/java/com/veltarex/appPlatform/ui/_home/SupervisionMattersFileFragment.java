/*
 * Shows the attachments of one supervision item, identified by the "id" fragment argument, in a
 * grid. When the network is up they come from the server; otherwise they come from a SharedPrefs
 * cache. onCreateView binds the views and calls setup, which wires the refresh layout, the adapter
 * and the item tap, then starts a first refresh; every refresh runs onRefresh and then getFile. On
 * success the list is completed by changeAdapterData, cached under a key built from the id, sorted
 * images-first by dealSort and handed to the adapter. Tapping an entry opens its download URL.
 */
package com.veltarex.appPlatform.ui._home;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.veltarex.appPlatform.R;
import com.veltarex.appPlatform.dr._home.SupervisionMattersFileListBean;
import com.veltarex.appPlatform.dr._home.SupervisionMattersFileListBean.FileBean;
import com.veltarex.appPlatform.helper.AppUiHelper;
import com.veltarex.appPlatform.ui.views.MyPTRRefreshLayout;
import com.veltarex.service.dr._store.UPStore;
import com.veltarex.service.util.GsonCallBack;

import api.app.AbsBaseFragment;
import g.api.tools.AppTools;
import g.api.tools.ghttp.NetworkUtils;
import g.api.tools.cache.SharedPrefs;
import g.api.tools.ghttp.RequestParams;
import g.api.views.gridview.AddGridView;
import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrHandler;
import g.api.views.textview.ScrollTextView;

import java.util.ArrayList;
import java.util.List;

public class SupervisionMattersFileFragment extends AbsBaseFragment {
    @BindView(R.id.iv_top_back)
    ImageView ivTopBack;
    @BindView(R.id.tv_top_title)
    ScrollTextView tvTopTitle;
    @BindView(R.id.gv_file_list)
    AddGridView gvFileList;
    @BindView(R.id.ptr_refresh)
    MyPTRRefreshLayout ptrRefresh;

    private SupervisionMattersFileAdapter mFileAdapter;
    /**
     * Read from the "id" argument in onCreate. If that argument is absent, it stays null: no
     * server request is made, and the cache key becomes "cache_key_sup_file" followed by "null".
     */
    private String superviseid;
    private SharedPrefs mCache;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle arguments = getArguments();
        if(arguments != null && arguments.containsKey("id")){
            superviseid = arguments.getString("id");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View contentView = inflater.inflate(R.layout.fragment_sup_matters_file,container,false);
        ButterKnife.bind(this,contentView);
        setup(contentView);
        return AppTools.detachFromParent(contentView);
    }

    private void setup(View mainView) {
        mCache = SharedPrefs.get(getActivity());
        tvTopTitle.setText("附件");
        // The refresh layout is configured before the handler is installed, and the handler below
        // replaces whatever handler that helper may have set.
        AppUiHelper.setupRefreshLayout(ptrRefresh, this);
        // checkCanDoRefresh always returns false, so the user cannot start a refresh by pulling
        // the content down. When a refresh does begin, it is run as an initial, non-paging load.
        ptrRefresh.setPtrHandler(new PtrHandler() {
            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                SupervisionMattersFileFragment.this.onRefresh(false, true);
            }

            @Override
            public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
                return false;
            }
        });
        // The adapter is attached and the tap listener set before the first refresh, so a quick
        // response already has somewhere to go.
        mFileAdapter = new SupervisionMattersFileAdapter(getActivity());
        gvFileList.setNomal(true);
        gvFileList.setAdapter(mFileAdapter);
        gvFileList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // A tap on an entry with no download URL does nothing.
                FileBean item = mFileAdapter.getItem(position);
                if(item != null){
                    if(!AppTools.isEmpty((CharSequence) item.url_download)){
                        AppTools.openUrl(view.getContext(),item.url_download);
                    }
                }
            }
        });
        // Called last, once the adapter, the grid and the listener exist.
        ptrRefresh.doRefreshFirst();
    }

    @Override
    public void onRefresh(boolean up, boolean init, int... pageIndex) {
        // The base class handles the refresh flags first; getFile does not use the paging
        // arguments and reloads the whole list.
        super.onRefresh(up, init, pageIndex);
        getFile();
    }

    private void getFile() {
        // When online, a request is sent only if superviseid is non-empty, and the response is
        // handled by MyGsonCallBack_L. When offline, the list is rebuilt from the cache right
        // away.
        if(NetworkUtils.isNetworkAvailable(getActivity())){
            if(!TextUtils.isEmpty(superviseid)){
                RequestParams args_in = new RequestParams();
                // The item id is sent under the "classid" key.
                args_in.put("classid",superviseid);
                UPStore.getInstance().getFileList(getActivity(),args_in,new MyGsonCallBack_L(getActivity()));
            }
        }else{
            // offline: show the last cached list
            SupervisionMattersFileListBean cache = (SupervisionMattersFileListBean)mCache.getAsObject("cache_key_sup_file" + superviseid);
            // Uses the same two result states as the success path: 100 when there is data, and 101
            // when the list is empty or nothing is cached.
            if (cache != null && cache.result != null && cache.result.size() > 0) {
                mFileAdapter.setDatas(cache.result);
                ptrRefresh.setResultState(100);
            } else {
                mFileAdapter.setDatas(null);
                ptrRefresh.setResultState(101);
            }
            // notifyDataSetChanged makes the grid redraw the new data, and refreshComplete stops
            // the refresh indicator in both branches.
            mFileAdapter.notifyDataSetChanged();
            ptrRefresh.refreshComplete();
        }
    }

    @OnClick(R.id.iv_top_back)
    public void onClick() {
        if(getActivity() != null){
            getActivity().finish();
        }
    }

    // images first, followed by all other files
    private List<FileBean> dealSort(List<FileBean> datas){
        List<FileBean> imgs = new ArrayList<>();
        List<FileBean> files = new ArrayList<FileBean>();
        // datas must not be null, because size() is read before the null test; the only caller
        // passes a non-empty result.
        int size = datas.size();
        if (datas != null && size > 0) {
            for (FileBean fileBean : datas) {
                SupervisionMattersFileAdapter.FileType ft = SupervisionMattersFileAdapter.FileType.getFileType(fileBean.type);
                // Example: [a.pdf, b.png, c.doc, d.jpg] gives imgs [b, d] and files [a, c], and
                // the method returns [b, d, a, c]. The original order inside each group is kept.
                if (ft != null
                        && (ft.equals(SupervisionMattersFileAdapter.FileType.jpg)
                        || ft.equals(SupervisionMattersFileAdapter.FileType.jpeg)
                        || ft.equals(SupervisionMattersFileAdapter.FileType.tiff)
                        || ft.equals(SupervisionMattersFileAdapter.FileType.png))) {
                    imgs.add(fileBean);
                } else {
                    files.add(fileBean);
                }
            }

        }
        // Either branch returns a new list, so the input list is left in its original order.
        if(imgs.size() > 0){
            imgs.addAll(files);
            return  imgs;
        }else{
            return files;
        }
    }

    private class MyGsonCallBack_L extends GsonCallBack<SupervisionMattersFileListBean> {
        public MyGsonCallBack_L(Context context) {
            super(context);
        }

        @Override
        protected void onDoSuccess(SupervisionMattersFileListBean info) {
            // An empty or null result clears the grid instead of keeping the previous entries.
            if (info.result != null && info.result.size() > 0) {
                // The list is completed before caching, so an offline read gets the filled-in
                // types. The cached object keeps the server's order; the images-first order is
                // applied only to the list given to the adapter.
                info = changeAdapterData(info);
                mCache.put("cache_key_sup_file" + superviseid, info);
                mFileAdapter.setDatas(dealSort(info.result));
                ptrRefresh.setResultState(100);
            } else {
                mFileAdapter.setDatas(null);
                ptrRefresh.setResultState(101);
            }
            mFileAdapter.notifyDataSetChanged();
            ptrRefresh.refreshComplete();
            // The loading dialog is dismissed only after the grid and the indicator are updated.
            dismissLoading();
        }

        @Override
        public void onFailure(String message) {
            // The base handling dismisses loading; the refresh indicator is stopped here.
            super.onFailure(message);
            // The grid keeps whatever it showed before, and only the refresh indicator is stopped.
            ptrRefresh.refreshComplete();
        }
    }

    // fills in a missing type from the suffix, and a missing path and id
    private SupervisionMattersFileListBean changeAdapterData(SupervisionMattersFileListBean info) {
        // Changes the beans inside info in place and returns the same object; info.result must be
        // non-null, which the only caller has already checked.
        for(int i=0;i< info.result.size();i++){
            SupervisionMattersFileListBean.FileBean item = info.result.get(i);
            // The type is derived only when it is empty. Example: a bean with suffix ".png" and no
            // type gets "image/png", so the adapter then treats it as an image row. A suffix not
            // listed leaves the type empty, and getFileType then returns null for it.
            if(AppTools.isEmpty((CharSequence) item.type)){
                switch (item.getSuffix()){
                    //documents
                    case ".xml": item.setType("text/xml");
                        break;
                    case ".doc": item.setType("application/msword");
                        break;
                    case ".docx": item.setType("application/vnd.openxmlformats-officedocument.wordprocessingml.document");
                        break;
                    case ".text": item.setType("text/plain");
                        break;
                    case ".rtf":item.setType("application/rtf");
                        break;
                    case ".xls": item.setType("application/vnd.ms-excel");
                        break;
                    case ".xlsx": item.setType("application/vnd.openxmlformats-officedocument.spreadsheetml.sheet");
                        break;
                    case ".et": item.setType("application/kset");
                        break;
                    //image
                    case ".jpg": item.setType("image/jpg");
                        break;
                    case ".jpeg": item.setType("image/jpeg");
                        break;
                    case ".png": item.setType("image/png");
                        break;
                    case ".tiff": item.setType("image/tiff");
                        break;
                    case ".dwg": item.setType("application/x-dwg");
                        break;
                    //video
                    case ".mpeg": item.setType("video/mpeg");
                        break;
                    case ".avi": item.setType("video/x-msvideo");
                        break;
                    //audio
                    case ".wav": item.setType("audio/wav");
                        break;
                    case ".mp3": item.setType("audio/mpeg");
                        break;
                    //other
                    case ".pdf": item.setType("application/pdf");
                        break;
                    case ".rar": item.setType("application/octet-stream");
                        break;
                }
            }

            // The path falls back to the download URL, because image rows load their picture from
            // path.
            if(AppTools.isEmpty((CharSequence) item.path)){
                item.setPath(item.getUrl_download());
            }
            // The id falls back to fileid when the server left it empty.
            if(AppTools.isEmpty((CharSequence) item.id)){
                item.setId(item.getFileid());
            }
        }
        return info;
    }
}
