/*
 * Backs a grid of chosen photos that ends with an "add photo" tile until the grid counts as full.
 * getCount and getItemViewType both use isFull to decide whether that extra trailing position
 * exists. isFull is true when the adapter is editable and already holds pageSize photos, or when
 * setLoadedAll(true) was called. getView builds square tiles whose side comes from itemSize, or
 * from the screen width when itemSize is unset. Each photo tile's delete button removes that photo
 * through removeItem.
 */
package com.veltarex.photo;

import android.graphics.Bitmap;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.veltarex.hlmt.cqjd.R;

import g.api.tools.AppTools;
import g.api.views.dynamicgridview.BaseDynamicGridAdapter;

class PhotoGridAdapter extends BaseDynamicGridAdapter<PhotoData> {

	/**
	 * setPageSize keeps this value within 1 to 50.
	 */
	private int pageSize = 50;
	private int itemSize = 0;
	private boolean loadedAll = false;// 是否加载全部数据
	private DisplayImageOptions displayOptions;

	public PhotoGridAdapter(AbsListView abslist) {
		super(abslist.getContext(), 4);

		// 设置加载配置
		displayOptions = new DisplayImageOptions.Builder().showImageOnLoading(new ColorDrawable(0)).cacheInMemory(true).considerExifParams(true).bitmapConfig(Bitmap.Config.RGB_565).build();
	}

	public void setPageSize(int size) {
		// Sizes outside 1 to 50 are ignored, and the previous pageSize stays in force.
		if (size > 0 && size <= 50) {
			pageSize = size;
		}
	}

	/**
	 * A value of zero or less makes getView derive the tile size from the screen width the first
	 * time it inflates a tile.
	 */
	public void setItemSize(int size) {
		itemSize = size;
	}

	/**
	 * 是否已满
	 */
	public boolean isFull() {
		// When the adapter is not editable, only the loadedAll flag can make it full.
		if (isEditable() && getDataCount() >= pageSize) {// 加载数量已达到pageSize
			return true;
		} else if (loadedAll) {// 已经加载全部数据
			return true;
		}

		return false;
	}
	
	/**
	 * 设置加载全部数据
	 */
	public void setLoadedAll(boolean loadedAll) {
		this.loadedAll = loadedAll;
	}
	
	@Override
	public int getCount() {
		// 判断是否已满
		if (isFull()) {
			return getDataCount();// 只显示已添加的照片
		}
		
		// For example, 3 photos and not full gives a count of 4, and position 3 is the add tile.
		return getDataCount() + 1;// 未满则多显示一个添加照片的图标
	}

	@Override
	public int getItemViewType(int position) {
		// Type 0 is the add tile and type 1 a photo; in non-editable mode positions holding photos
		// are type 1 and only a position past them is type 0.
		if (isEditable()) {// 如果有设置可编辑标识则视图类型多一个添加视图类型
			// 判断是否已满
			if (isFull()) {// 已满
				return 1;// 显示照片视图类型
			}
			
			if (position == getDataCount()) {// 到达了视图末尾
				return 0;// 显示照片添加视图类型
			}
			
			return 1;// 显示照片视图类型
		} else {// 否则照片位置显示照片视图类型
			// With no editable flag, the add tile appears only at the position just past the
			// photos, and only when the grid is not full.
			return position < getDataCount() ? 1 : 0;
		}
	}

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        int itemType = getItemViewType(position);// 获取视图类型
        if (itemType == 0) {// 显示照片添加类型
            GridItemHolder holder = null;
            if (convertView == null) {
                holder = new GridItemHolder();
                // Both tile types inflate the same layout and differ only in their icon and in the
                // visibility of the delete button.
                convertView = LayoutInflater.from(context).inflate(R.layout.photo_grid_adapter_photo_select, null);
                holder.image = (ImageView) convertView.findViewById(R.id.iv_item);
                holder.deleteButton = (ImageView) convertView.findViewById(R.id.iv_delete);// 去除按钮

                // 显示照片添加样式
                holder.image.setImageDrawable(AppTools.createStateDrawable(context.getResources().getDrawable(R.mipmap.photo_ic_add_big_on), context.getResources().getDrawable(R.mipmap.photo_ic_add_big_off)));
                holder.deleteButton.setVisibility(View.GONE);// 不显示取消

                // 获取条目大小
                if (itemSize <= 0) {
                    int screenWidth = context.getResources().getDisplayMetrics().widthPixels;// 获取屏幕宽度
                    int leftRight = AppTools.dip2px(context, 16 * 2 + 7 * 2);// 被挤压的横向空间
                    itemSize = (screenWidth - leftRight) / 3;// 条目大小
                }

                // 设置大小
                RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) holder.image.getLayoutParams();
                params.width = itemSize;
                params.height = itemSize;

                convertView.setTag(holder);
            } else {
                // A recycled add tile keeps the icon, hidden delete button and size it got when
                // inflated. This works because getViewTypeCount lets the list recycle each type
                // separately.
                holder = (GridItemHolder) convertView.getTag();
            }

            return convertView;
        }

        GridItemHolder holder = null;
        PhotoData photoData = getItem(position);
        if (convertView == null) {
            holder = new GridItemHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.photo_grid_adapter_photo_select, null);
            holder.image = (ImageView) convertView.findViewById(R.id.iv_item);
            holder.deleteButton = (ImageView) convertView.findViewById(R.id.iv_delete);// 去除按钮

            holder.deleteButton.setVisibility(View.VISIBLE);// 显示

            // 获取条目大小
            if (itemSize <= 0) {
                int screenWidth = context.getResources().getDisplayMetrics().widthPixels;// 获取屏幕宽度
                int leftRight = AppTools.dip2px(context, 16 * 2 + 7 * 2);// 被挤压的横向空间
                itemSize = (screenWidth - leftRight) / 3;// 条目大小
            }

            // 设置大小
            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) holder.image.getLayoutParams();
            params.width = itemSize;
            params.height = itemSize;

            convertView.setTag(holder);
        } else {
            holder = (GridItemHolder) convertView.getTag();
        }

        // 取消按钮
        holder.deleteButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                removeItem(getItem(position));// 删除照片
            }
        });

        // 显示内容
        ImageLoader.getInstance().displayImage(ImageUriHelper.toImageUri(photoData.photoFilePath), holder.image, displayOptions);

        return convertView;
    }

	private static class GridItemHolder {
		private ImageView image;
        private ImageView deleteButton;// 删除
	}

	@Override
	public int getViewTypeCount() {
			// Two types match the values getItemViewType returns: 0 for the add tile and 1 for a
			// photo.
			return 2;
	}
}
