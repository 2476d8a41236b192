// Stand-in for the AMap navi SDK (native engine, not served): calls a public method by name.
package com.amap.api.navi.support;

import java.lang.reflect.Method;

public final class ReflectUtil {
    public static Object invoke(Object target, String name, Object... args) throws Exception {
        for (Method method : target.getClass().getMethods()) {
            if (method.getName().equals(name) && method.getParameterTypes().length == args.length) {
                return method.invoke(target, args);
            }
        }
        throw new NoSuchMethodException(name);
    }
}
