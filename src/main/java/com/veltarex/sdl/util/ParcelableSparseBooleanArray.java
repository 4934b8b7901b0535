/*
 * Carries a SparseBooleanArray through a Parcel. writeToParcel flattens the entries into a count,
 * a key array and a value array. The CREATOR reads them back in that same order and puts each pair
 * into a new instance. The copy constructor fills a new instance with every pair of an existing
 * SparseBooleanArray.
 */
package com.veltarex.sdl.util;

import android.os.Parcel;
import android.os.Parcelable;
import android.util.SparseBooleanArray;

public class ParcelableSparseBooleanArray extends SparseBooleanArray implements Parcelable {

	public static Parcelable.Creator<ParcelableSparseBooleanArray> CREATOR = new Parcelable.Creator<ParcelableSparseBooleanArray>() {
		public ParcelableSparseBooleanArray createFromParcel(Parcel parcel) {
			return readFromParcel(parcel);
		}

		public ParcelableSparseBooleanArray[] newArray(int size) {
			return newTypedArray(size);
		}

		public ParcelableSparseBooleanArray readFromParcel(Parcel parcel) {
			ParcelableSparseBooleanArray sparseBooleanArray = new ParcelableSparseBooleanArray();
			// The count must be read first, because the key and value arrays are sized from it
			// before readIntArray and readBooleanArray fill them at the written length.
			int size = parcel.readInt();
			int[] keys = new int[size];
			boolean[] values = new boolean[size];
			parcel.readIntArray(keys);
			parcel.readBooleanArray(values);

			for (int i = 0; i < size; i++) {
				sparseBooleanArray.put(keys[i], values[i]);
			}

			return sparseBooleanArray;
		}

		public ParcelableSparseBooleanArray[] newTypedArray(int size) {
			return new ParcelableSparseBooleanArray[size];
		}
	};

	public int describeContents() {
		return 0;
	}

	public ParcelableSparseBooleanArray() {
		super();
	}

	public ParcelableSparseBooleanArray(SparseBooleanArray array) {
		super();
		for (int i = 0; i < array.size(); i++) {
			put(array.keyAt(i), array.valueAt(i));
		}
	}

	public void writeToParcel(Parcel parcel, int flags) {
		int[] keys = new int[this.size()];
		boolean[] values = new boolean[this.size()];

		// Keys and values are taken by the same index, so keys[i] and values[i] stay paired. For
		// entries {3:true, 7:false} the parcel holds 2, [3,7], [true,false].
		for (int i = 0; i < this.size(); i++) {
			keys[i] = this.keyAt(i);
			values[i] = this.valueAt(i);
		}

		parcel.writeInt(this.size());
		parcel.writeIntArray(keys);
		parcel.writeBooleanArray(values);
	}
}
