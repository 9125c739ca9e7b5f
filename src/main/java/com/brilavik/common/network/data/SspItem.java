package com.brilavik.common.network.data;

import android.os.Parcelable;

/**
 * Marker for a parcelable SSP ad; DataNTSSP.CREATOR is typed with it.
 */
public interface SspItem extends Parcelable {
}
