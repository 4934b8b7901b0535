/*
 * Shows a list of items as a grid of check boxes and tracks which positions are checked. The view
 * owns one CheckGridAdapter, installed through the superclass in the constructor, and blocks
 * callers from replacing it. Each cell's CheckBox carries its position as a tag. The adapter's
 * shared click handler reads that tag, updates a position-to-boolean map and redraws. Subclasses
 * supply only bindItem to put an item's text on the box, and setDatas drops all selection state.
 */
package com.veltarex.service.ui.views;

import android.content.Context;
import android.content.res.ColorStateList;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.ListAdapter;
import android.widget.TextView;

import com.veltarex.hlmt.cqjd.R;

import g.api.tools.adapter.DataListAdapter;
import g.api.tools.adapter.ViewHolder;
import g.api.views.gridview.AddGridView;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

abstract class CheckGridView<T> extends AddGridView {

	/**
	 * Created once in setup; every public accessor below delegates to it.
	 */
	private CheckGridAdapter adapter;

	private boolean singleSelectMode = false;

	public CheckGridView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setup(context);
	}

	private void setup(Context context) {
		adapter = new CheckGridAdapter(context);
		// super is needed because this class's own setAdapter override does nothing.
		super.setAdapter(adapter);
	}

	public void setDatas(List<T> datas) {
		adapter.setDatas(datas);
	}

	/**
	 * Returns the adapter's live map, so a caller's edits change the selection directly; positions
	 * never drawn or set are absent from it.
	 */
	public Map<Integer, Boolean> getSelected() {
		return adapter.getSelectedMap();
	}

	public void setSelected(int position, boolean isSelect) {
		adapter.setSelected2(position, isSelect);
	}

	public List<T> getSelectedDatas() {
		return adapter.getSelectedItems();
	}

	public List<T> getDatas() {
		return adapter.getDatas();
	}

	public boolean isSingleSelectMode() {
		return singleSelectMode;
	}

	public void setSingleSelectMode(boolean singleSelectMode) {
		this.singleSelectMode = singleSelectMode;
	}

	/**
	 * The listener runs on each check box click with the CheckBox as its view, before the
	 * selection map is changed.
	 */
	public void setOnItemClickListener(View.OnClickListener clickListener) {
		adapter.setItemClickListener(clickListener);
	}

	protected abstract void bindItem(T data, TextView label);

	@Deprecated
	@Override
	public void setOnItemClickListener(AdapterView.OnItemClickListener listener) {
	}

	@Deprecated
	@Override
	public void setAdapter(ListAdapter adapter) {
	}

	public CheckGridView<T>.CheckGridAdapter getGridViewAdapter() {
		return adapter;
	}

	public class CheckGridAdapter extends DataListAdapter<T> {
		/**
		 * Keyed by position and kept in insertion order, so getSelectedItems lists items in the
		 * order positions were first drawn or set, not grid order.
		 */
		private Map<Integer, Boolean> selectedMap = new LinkedHashMap<Integer, Boolean>();
		private View.OnClickListener itemClickListener;

		public CheckGridAdapter(Context context) {
			super(context);
		}

		public void setItemClickListener(View.OnClickListener clickListener) {
			itemClickListener = clickListener;
		}

		/**
		 * Reporting every cell as disabled keeps the grid from handling row clicks, so selection
		 * only changes through the check box click handler.
		 */
		@Override
		public boolean isEnabled(int position) {
			return false;
		}

		@Override
		public void setDatas(List<T> datas) {
			super.setDatas(datas);
			// Old positions would point at different items, so selection is dropped whenever the
			// data is replaced.
			selectedMap.clear();
		}

		private Map<Integer, Boolean> getSelectedMap() {
			return selectedMap;
		}

		private List<T> getSelectedItems() {
			List<T> selected = new ArrayList<T>();
			for (int index : selectedMap.keySet()) {
				if (selectedMap.get(index)) {
					selected.add(getItem(index));
				}
			}
			return selected;
		}

		/**
		 * Records an unseen index as false, which is how drawn positions enter the map.
		 */
		public boolean isSelected(int index) {
			if (selectedMap.containsKey(index)) {
				return selectedMap.get(index);
			} else {
				selectedMap.put(index, false);
				return false;
			}
		}

		public void setSelected2(int index, boolean selected) {
			selectedMap.put(index, selected);
		}

		private View.OnClickListener clickHandler = new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (itemClickListener != null) {
					itemClickListener.onClick(v);
				}

				// The tag is the Integer position set in CheckItemHolder.bind. In single mode with
				// 3 checked, a click on 5 clears the map and checks 5; a second click on 5 clears
				// it again and leaves nothing checked.
				int index = Integer.parseInt(v.getTag().toString());
				if (isSingleSelectMode()) {
					boolean isSelectedNow = isSelected(index);
					selectedMap.clear();
					if (!isSelectedNow) {
						setSelected2(index, true);
					}
				} else {
					setSelected2(index, !isSelected(index));
				}
				// Redraws so every visible box matches the updated map.
				notifyDataSetChanged();
			}
		};

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			CheckItemHolder holder;
			if (convertView == null) {
				// New holders share the one click handler; recycled views reuse the holder kept in
				// their tag.
				holder = new CheckItemHolder(context, clickHandler);
				convertView = holder.getConvertView();
				convertView.setTag(holder);
			} else {
				holder = (CheckItemHolder) convertView.getTag();
			}
			holder.bind(getItem(position), position,
					isSelected(position));
			return convertView;
		}

	}

	private class CheckItemHolder extends ViewHolder {

		private CheckBox checkBox;

		public CheckItemHolder(Context context, View.OnClickListener clickListener) {
			super(context);
			checkBox = (CheckBox) findViewById(R.id.cb_item);
			checkBox.setOnClickListener(clickListener);
			// Checked text takes the first color; disabled and every other state share the second.
			int[][] states = new int[][]{
					new int[]{android.R.attr.state_checked},
					new int[]{-android.R.attr.state_enabled},
					new int[]{}
			};
			int[] colors = new int[]{
					0xFFFFFFFF,
					0xFF808080,
					0xFF808080
			};
			checkBox.setTextColor(new ColorStateList(states,colors));
		}

		public void bind(T data, int position, boolean selected) {
			// Set on every bind because recycled views move between positions.
			checkBox.setTag(position);
			checkBox.setChecked(selected);
			// The CheckBox itself is handed to the subclass as the label.
			bindItem(data, checkBox);
		}

		@Override
		protected int onSetConvertViewResId() {
			return R.layout.service_grid_adapter_data_select;
		}


	}

}
