/*
 * Supplies the resource id filter applied by every skin helper.
 */
package skin.helper;

public abstract class SkinResourceUtils {
    // 十六进制形式以"1"开头的资源id视为无效，返回0
    public static final int filterResourceId(int resId) {
        if (Integer.toHexString(resId).startsWith("1")) {
            return 0;
        }
        return resId;
    }
}
