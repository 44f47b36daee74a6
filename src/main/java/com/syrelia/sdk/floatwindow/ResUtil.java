/*
 * Looks up resource IDs by name in the app's own package, so this code needs no generated R class;
 * getIdentifier returns 0 when no resource has that name.
 */
package com.syrelia.sdk.floatwindow;

import android.content.Context;

public class ResUtil {

	public static int getLayoutId(Context context, String layoutName) {
		return context.getResources().getIdentifier(layoutName, "layout", context.getPackageName());
	}

	public static int getDrawableId(Context context, String drawableName) {
		return context.getResources().getIdentifier(drawableName, "drawable", context.getPackageName());
	}

	public static int getIdId(Context context, String idName) {
		return context.getResources().getIdentifier(idName, "id", context.getPackageName());
	}

}
