/*
 * Builds the Intent an allowed consent returns: its extra holds a Binder answering as
 * IMediaProjection through a proxy, with Object's methods sent to the Binder.
 */
package device;

import android.content.Intent;
import android.media.projection.IMediaProjection;
import android.os.Binder;
import android.os.Bundle;
import android.os.IInterface;

import java.lang.reflect.Proxy;

/**
 * Stand-in for the device's screen-capture consent dialog, which Robolectric lacks: the result
 * Intent that the system hands back when the user allows capture. It carries an IMediaProjection
 * binder that is valid and may project; the device's other answers are false, 0 or nothing.
 */
public class ConsentDialog {

    public static Intent allow() {
        Binder binder = new Binder();
        Object projection = Proxy.newProxyInstance(IMediaProjection.class.getClassLoader(),
                new Class<?>[]{IMediaProjection.class}, (proxy, method, args) -> {
                    String name = method.getName();
                    Class<?> type = method.getReturnType();
                    if (method.getDeclaringClass() == Object.class) {
                        return method.invoke(binder, args);
                    } else if (name.equals("asBinder")) {
                        return binder;
                    } else if (type == boolean.class) {
                        return name.equals("isValid") || name.startsWith("canProject");
                    } else if (type == int.class) {
                        return 0;
                    } else if (type == long.class) {
                        return 0L;
                    }
                    return null;
                });
        binder.attachInterface((IInterface) projection, "android.media.projection.IMediaProjection");
        Bundle extras = new Bundle();
        extras.putBinder("android.media.projection.extra.EXTRA_MEDIA_PROJECTION", binder);
        return new Intent().putExtras(extras);
    }
}
