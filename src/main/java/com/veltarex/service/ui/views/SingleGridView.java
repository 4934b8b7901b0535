/*
 * Grid that shows items as text labels and highlights those marked selected. It owns one
 * SelectAdapter, installed through the superclass because its own setAdapter does nothing, and
 * keeps a position-to-boolean map that callers change through setSelected. Changing the map does
 * not redraw, so refresh must follow to update the labels. Subclasses fill each label's text
 * through bindItem.
 */
package com.veltarex.service.ui.views;

import android.content.Context;
import android.content.res.ColorStateList;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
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

public abstract class SingleGridView<T> extends AddGridView {

	private SelectAdapter adapter;

	private boolean singleSelectMode = false;

	public SingleGridView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setup(context);
	}

	private void setup(Context context) {
		adapter = new SelectAdapter(context);
		super.setAdapter(adapter);
	}

	public void setDatas(List<T> datas) {
		adapter.setDatas(datas);
	}

	public Map<Integer, Boolean> getSelected() {
		// Returns the live map held by the adapter; edits to it affect what the next redraw shows.
		return adapter.getSelectionMap();
	}

	public void setSelected(int position, boolean isSelect) {
		// Only records the flag; call refresh to redraw.
		adapter.setSelected3(position, isSelect);
	}

	public void setSelectedPos(int position) {
		adapter.setSelectedPos2(position);
	}

	public boolean isSingleSelectMode() {
		return singleSelectMode;
	}

	public void setSingleSelectMode(boolean singleSelectMode) {
		this.singleSelectMode = singleSelectMode;
	}

	public List<T> getSelectedDatas() {
		// Items come back in the map's insertion order, not grid order.
		return adapter.getSelectedItems();
	}

	public List<T> getDatas() {
		return adapter.getDatas();
	}

	protected abstract void bindItem(T data, TextView label);

	@Deprecated
	public void setAdapter(ListAdapter adapter) {

	}

	public void refresh() {
		adapter.notifyDataSetChanged();
	}

	public SingleGridView<T>.SelectAdapter getGridViewAdapter() {
		return adapter;
	}

	public class SelectAdapter extends DataListAdapter<T> {
		/**
		 * Keyed by position and filled both by setSelected3 and by isSelected for each newly drawn
		 * position; cleared in setDatas since positions then refer to new items.
		 */
		private Map<Integer, Boolean> selectedMap = new LinkedHashMap<Integer, Boolean>();
		private int selectedPos = -1;

		public SelectAdapter(Context context) {
			super(context);
		}

		@Override
		public void setDatas(List<T> datas) {
			super.setDatas(datas);
			selectedMap.clear();
		}

		public Map<Integer, Boolean> getSelectedMap() {
			return selectedMap;
		}

		private Map<Integer, Boolean> getSelectionMap() {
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
		 * Records an unseen index as false, so the map grows as cells are drawn.
		 */
		public boolean isSelected(int index) {
			if (selectedMap.containsKey(index)) {
				return selectedMap.get(index);
			} else {
				selectedMap.put(index, false);
				return false;
			}
		}

		public void setSelected3(int index, boolean selected) {
			selectedMap.put(index, selected);
		}

		public void setSelectedPos2(int pos) {
			selectedPos = pos;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ItemHolder holder;
			if (convertView == null) {
				// Recycled cells keep their holder in the tag, so inflation and the id lookup
				// happen once per cell view.
				holder = new ItemHolder(context);
				convertView = holder.getConvertView();
				convertView.setTag(holder);
			} else {
				holder = (ItemHolder) convertView.getTag();
			}
			holder.bind(getItem(position), position, isSelected(position),
					selectedPos);
			return convertView;
		}

	}

	private class ItemHolder extends ViewHolder {

		private TextView label;

		public ItemHolder(Context context) {
			super(context);
			label = (TextView) findViewById(R.id.tv_item);
			// Selected labels use the first color; disabled and all other states share the second.
			int[][] states = new int[][] {
					new int[] { android.R.attr.state_selected },
					new int[] { -android.R.attr.state_enabled },
					new int[] {} };
			int[] colors = new int[] { 0xFFFFFFFF, 0xFF808080, 0xFF808080 };
			label.setTextColor(new ColorStateList(states, colors));
		}

		public void bind(T data, int position, boolean selected,
				int selectedPos) {
			// Drives the state_selected entry of the color list built in the constructor.
			label.setSelected(selected);
			bindItem(data, label);
		}

		@Override
		protected int onSetConvertViewResId() {
			return R.layout.service_item_required_grid_select;
		}

	}

}
