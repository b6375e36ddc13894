package main.top.util;

import com.google.gson.Gson;

/**
 * Gson 转换工具
 */
public class GsonUtil {
    private static final Gson gson = new Gson();

    /**
     * 把 json 转成 cls 的对象; 不是 cls 的 json 时返回 null
     */
    public static Object jsonToBean(String json, Class<?> cls) {
        try {
            return gson.fromJson(json, cls);
        } catch (Exception e) {
            return null;
        }
    }

    public static String objectToJson(Object object) {
        return gson.toJson(object);
    }
}
