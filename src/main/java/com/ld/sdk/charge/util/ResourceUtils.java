/*
 * Looks up resource ids and views by name at run time through getIdentifier, instead of through
 * compiled R constants.
 */
package com.ld.sdk.charge.util;

import android.content.Context;
import android.view.View;

/** 资源都按名字查找 */
public class ResourceUtils {

    public static int getResourceId(Context context, String type, String name) {
        // getIdentifier returns 0 when no resource with that name and type exists.
        return context.getResources().getIdentifier(name, type, context.getPackageName());
    }

    public static View findViewByName(Context context, String name, View parent) {
        return parent.findViewById(getResourceId(context, "id", name));
    }

    /**
     * Same as findViewByName.
     */
    public static View findView(Context context, String name, View parent) {
        return findViewByName(context, name, parent);
    }
}
