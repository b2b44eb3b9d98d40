/*
 * Keeps a per-thread object array slot and a theme attribute array holding only the primary dark
 * color.
 */
package resource.compat;

import androidx.appcompat.R;

/**
 * 资源属性
 */
public final class ResourceAttrs {

    private static final ThreadLocal<Object[]> sTempValue = new ThreadLocal<>();
    public static final int[] themeAttrs = new int[] {
            R.attr.colorPrimaryDark,//主色调阴影
    };
}
