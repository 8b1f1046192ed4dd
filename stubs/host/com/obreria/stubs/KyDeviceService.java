/*
 * Stand-in for the KY box's system service "ky_device_management" (IKyDeviceManagementService, part
 * of the box's firmware, not rebuilt here). It records each call, as "name [arguments]", and
 * answers with the zero value of the return type (0, false, null): the box's "done".
 */
package com.obreria.stubs;

import android.os.Binder;
import android.os.ky.IKyDeviceManagementService;

import java.lang.reflect.Proxy;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public final class KyDeviceService {
    public static final List<String> CALLS = new CopyOnWriteArrayList<>();

    private KyDeviceService() {
    }

    public static IKyDeviceManagementService create() {
        Binder binder = new Binder();
        IKyDeviceManagementService service = (IKyDeviceManagementService) Proxy.newProxyInstance(
                IKyDeviceManagementService.class.getClassLoader(),
                new Class<?>[]{IKyDeviceManagementService.class},
                (proxy, method, args) -> {
                    switch (method.getName()) {
                        case "asBinder":
                            return binder;
                        case "toString":
                            return "KyDeviceService";
                        case "hashCode":
                            return System.identityHashCode(proxy);
                        case "equals":
                            return proxy == args[0];
                        default:
                            CALLS.add(method.getName() + " " + Arrays.deepToString(args == null ? new Object[0] : args));
                            Class<?> type = method.getReturnType();
                            return type == int.class ? (Object) 0 : type == boolean.class ? (Object) false : null;
                    }
                });
        binder.attachInterface(service, IKyDeviceManagementService.class.getName());
        return service;
    }
}
