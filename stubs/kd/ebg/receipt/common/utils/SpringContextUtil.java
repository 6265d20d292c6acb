/* Stand-in for the host's SpringContextUtil: hands out one shared instance of each host service. */
package kd.ebg.receipt.common.utils;

import java.util.HashMap;
import java.util.Map;

public class SpringContextUtil {
    private static final Map<Class<?>, Object> beans = new HashMap<>();

    public static synchronized <T> T getBean(Class<T> type) {
        try {
            if (!beans.containsKey(type)) {
                beans.put(type, type.getDeclaredConstructor().newInstance());
            }
            return type.cast(beans.get(type));
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }
}
