// Stand-in for the device's OpenGL ES 1.0 renderer, which is not rebuilt here: a GL10 whose every
// call does nothing and returns 0, false or null. Robolectric never drives a GLSurfaceView, so the
// start example and the tests hand this to the activity's renderer calls.
package com.talritec.turboracing.stubs;

import java.lang.reflect.Proxy;

import javax.microedition.khronos.opengles.GL10;

public final class GL10StandIn {
    private GL10StandIn() {
    }

    public static GL10 create() {
        return (GL10) Proxy.newProxyInstance(GL10.class.getClassLoader(), new Class<?>[] { GL10.class },
                (proxy, method, args) -> {
                    switch (method.getName()) {
                        case "equals":
                            return proxy == args[0];
                        case "hashCode":
                            return System.identityHashCode(proxy);
                        case "toString":
                            return "GL10StandIn";
                    }
                    // A real GL10 fills glGenTextures arrays with ids; here they stay untouched.
                    Class<?> type = method.getReturnType();
                    if (type == boolean.class)
                        return false;
                    if (type == int.class)
                        return 0;
                    if (type == float.class)
                        return 0f;
                    return null;
                });
    }
}
