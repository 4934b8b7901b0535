/*
 * Previews a list of photos one page at a time and lets the user mark or unmark each one. onCreate
 * reads a PhotoAlbumData from the arguments under "PHOTO_SELECT_DATAS_STR" and falls back to a new
 * empty one. initViews wires a pager and a page indicator to that list. onPageSelected tracks the
 * current page, updates the checkbox and sets a title such as "3/5". The select area flips
 * isSelect on the current photo. When the hosting AbsBaseActivity is about to finish,
 * onBeforeFinish returns the marked photos as the activity result under the same key.
 */
package com.veltarex.photo;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.veltarex.hlmt.cqjd.R;

import api.app.AbsBaseActivity;
import api.app.AbsBaseFragment;
import api.app.ActivityFinishListener;
import uk.co.senab.photoview.PhotoView;
import api.views.viewpager.HackyViewPager;
import api.views.viewpager.BasePagerAdapter;
import api.views.viewpager.ViewPagerIndicator;
import g.api.tools.AppTools;

import java.util.ArrayList;
import java.util.List;

/**
 * 照片预览
 */
public class PhotoPreviewFragment extends AbsBaseFragment implements ViewPager.OnPageChangeListener, ActivityFinishListener {

    private HackyViewPager viewPager;// 照片预览页面视图
    private AbsBaseActivity activity;
    private PhotoAlbumData albumData;// 传进来要预览的照片数据
    private TextView titleText;// title文本视图
    private int currentPosition;// 当前浏览照片位置

    private RelativeLayout selectLayout;// 选择视图
    private CheckBox selectCheckBox;// 选择复选框

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The fragment registers as the finish listener only when its host is an AbsBaseActivity.
        // Otherwise activity stays null and onBeforeFinish sets no result.
        if (getActivity() instanceof AbsBaseActivity) {
            // 设置退出监听
            activity = (AbsBaseActivity) getActivity();
            activity.setActivityFinishListener(this);
        }
        super.onCreate(savedInstanceState);
        // Missing arguments or a value of the wrong type land in the catch, so the rest of the
        // fragment always has an albumData object.
        try {
            // 获取传进来的照片数据
            albumData = (PhotoAlbumData) getArguments().getSerializable("PHOTO_SELECT_DATAS_STR");
            if (albumData == null) {
                albumData = new PhotoAlbumData();// 没有对象就初始化防止空指针
            }
        } catch (Exception e) {
            albumData = new PhotoAlbumData();// 没有对象就初始化防止空指针
        }
    }

    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.photo_fragment_photo_preview, container, false);

        // 初始化视图
        initViews(rootView);

        return AppTools.detachFromParent(rootView);
    }

    private void initViews(View rootView) {
        titleText = (TextView) rootView.findViewById(R.id.tv_top_title);// 获取title

        selectLayout = (RelativeLayout) rootView.findViewById(R.id.rl_select);// 点击选择视图
        selectCheckBox = (CheckBox) rootView.findViewById(R.id.cb_select);// check状态

        // 选择事件
        selectLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 更新数据
                if (albumData.datas.size() == 0) {
                    return;
                }
                // currentPosition is updated only by onPageSelected, so this toggles the photo on
                // the page currently shown.
                PhotoData selectData = albumData.datas.get(currentPosition);
                if (selectData.isSelect) {
                    selectData.isSelect = false;
                } else {
                    selectData.isSelect = true;
                }

                // 更新界面
                selectCheckBox.setChecked(selectData.isSelect);
            }
        });

        // 关闭事件
        rootView.findViewById(R.id.iv_top_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getActivity().finish();// 关闭
            }
        });

        // 照片显示列表
        viewPager = (HackyViewPager) rootView.findViewById(R.id.vp_photo);
        PhotoPagerAdapter pagerAdapter = new PhotoPagerAdapter(viewPager);
        // The adapter holds the same list as albumData. isSelect flags changed here live on those
        // shared PhotoData objects, which is what onBeforeFinish reads.
        pagerAdapter.setPhotos(albumData.datas);
        viewPager.setAdapter(pagerAdapter);

        // ViewPager页码
        ViewPagerIndicator viewPagerIndicator = (ViewPagerIndicator) rootView.findViewById(R.id.vpi_photo);
        // The page-change listener is given to the indicator, and the pager is attached to it
        // afterwards. Page changes therefore reach onPageSelected through the indicator.
        viewPagerIndicator.setOnPageChangeListener(this);
        viewPagerIndicator.setRadius(AppTools.dip2px(rootView.getContext(), 3));
        viewPagerIndicator.setCentered(true);
        viewPagerIndicator.setSelectedColor(0xFF3598DC);
        viewPagerIndicator.setUnselectColor(0xFFFFFFFF);
        viewPagerIndicator.getPaintUnselect().setStrokeWidth(1);
        viewPagerIndicator.setViewPager(viewPager);
        viewPagerIndicator.setItemsCount(albumData.datas.size());

        // The first page gets no selection callback, so it is applied by hand to set the checkbox
        // and the title. It is skipped when the list is empty because onPageSelected would index
        // into it.
        if (albumData.datas.size() != 0) {
            onPageSelected(0);// 初始化数据
        }
    }

    @Override
    public void onPageScrolled(int arg0, float arg1, int arg2) {

    }

    @Override
    public void onPageSelected(int arg0) {
        // 选择事件
        currentPosition = arg0;
        // Each page shows its photo's own isSelect state, which the select area then toggles.
        selectCheckBox.setChecked(albumData.datas.get(arg0).isSelect);

        // 更新界面
        titleText.setText((arg0 + 1) + "/" + albumData.datas.size());
    }

    @Override
    public void onPageScrollStateChanged(int arg0) {

    }

    private static class PhotoPagerAdapter extends BasePagerAdapter {

        private List<PhotoData> photos;// 要预览的照片
        private DisplayImageOptions displayOptions;
        private ViewPager viewPager;

        public PhotoPagerAdapter(ViewPager viewPager) {
            this.viewPager = viewPager;
            displayOptions = new DisplayImageOptions.Builder()
                    .showImageOnLoading(new ColorDrawable(0)).cacheInMemory(true)
                    .considerExifParams(true).bitmapConfig(Bitmap.Config.RGB_565).build();
        }

        public void setPhotos(List<PhotoData> photos) {
            this.photos = photos;
        }

        /**
         * This check makes the page count 0 when no list has been set, rather than failing on a
         * null list.
         */
        public boolean hasPhotos() {
            return photos != null && photos.size() > 0;
        }

        public int getPhotoCount() {
            return hasPhotos() ? photos.size() : 0;
        }

        public PhotoData getPhoto(int position) {
            return photos.get(position);
        }

        /**
         * Recycled page views keep their holder, and only the image is reloaded for the new
         * position.
         */
        @Override
        public View getView(int postion, View convertView, ViewGroup parent) {
            PagerItemHolder holder = null;
            if (convertView == null) {
                holder = new PagerItemHolder();
                convertView = LayoutInflater.from(viewPager.getContext()).inflate(R.layout.photo_pager_adapter_photo_preview, parent, false);
                holder.photoView = (PhotoView) convertView.findViewById(R.id.pv_photo);// 照片
                convertView.setTag(holder);
            } else {
                holder = (PagerItemHolder) convertView.getTag();
            }

            // 显示照片
            ImageLoader.getInstance().displayImage(ImageUriHelper.toImageUri(getPhoto(postion).photoFilePath), holder.photoView, displayOptions);
            return convertView;
        }

        @Override
        public int getCount() {
            return getPhotoCount();
        }

        private static class PagerItemHolder {
            PhotoView photoView;
        }
    }

    @Override
    public void onBeforeFinish() {
        // A photo list of five with the second and fourth marked produces a result of those two,
        // in list order. The result is OK even when nothing is marked, in which case it holds an
        // empty list.
        if (activity != null) {
            // 保存数据
            Intent intent = new Intent();

            Bundle bundle = new Bundle();
            List<PhotoData> selectDatas = new ArrayList<>();
            for (PhotoData data : albumData.datas) {
                if (data.isSelect) {
                    selectDatas.add(data);
                }
            }
            bundle.putSerializable("PHOTO_SELECT_DATAS_STR", new PhotoAlbumData(selectDatas));
            intent.putExtras(bundle);

            getActivity().setResult(Activity.RESULT_OK, intent);
        }
    }

    @Override
    public void onAfterFinish() {

    }
}
