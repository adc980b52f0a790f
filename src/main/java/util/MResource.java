package util;

import android.content.Context;

/**
 * 按名字取资源 id（如 MResource.getIdByName(context, "layout", "activity_repair")）
 */
public class MResource {

    /**
     * @param className 资源类型：layout、id、drawable、string ...
     * @param name      资源名
     * @return 资源 id，没有这个资源时为 0
     */
    public static int getIdByName(Context context, String className, String name) {
        return context.getResources().getIdentifier(name, className, context.getPackageName());
    }
}
