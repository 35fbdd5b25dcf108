/*
 * Service registry keyed by interface class. The map is built lazily on first use with five fixed
 * entries, so each key resolves to the same shared instance on every call. The typed getters are
 * shortcuts over resolve for three of those keys.
 */
package wbx.core;

import com.fenretix.common.utils.property.Lazy;

import java.util.HashMap;
import java.util.Map;

import p.a.y.e.a.s.e.wbx.p.BizApiService;
import p.a.y.e.a.s.e.wbx.p.BizApiServiceImpl;
import p.a.y.e.a.s.e.wbx.p.HideApiService;
import p.a.y.e.a.s.e.wbx.p.HideApiServiceImpl;

public final class ServiceLocator {
    /**
     * The factory runs only when getValue is first called. Each entry maps one interface to one
     * new implementation, for example BizDispatcher to BizDispatcherImpl.
     */
    public static final Lazy<Map<Class<?>, Object>> registry = new Lazy<>(() -> {
        Map<Class<?>, Object> result = new HashMap<>();
        result.put(PayAuthProvider.class, new WepayFacade());
        result.put(PayUiConfig.class, new UiConfigImpl());
        result.put(BizDispatcher.class, new BizDispatcherImpl());
        result.put(HideApiService.class, new HideApiServiceImpl());
        result.put(BizApiService.class, new BizApiServiceImpl());
        return result;
    });

    public static <T> T resolve(Class<T> key) {
        // A key with no entry returns null, and callers must handle that.
        Object serviceObject = registry.getValue().get(key);
        if (serviceObject == null) return null;
        // The cast is unchecked. A wrong pairing in the map would only fail where the result is
        // used as T.
        return (T) serviceObject;
    }

    public static PayAuthProvider getPayAuthProvider() {
        return resolve(PayAuthProvider.class);
    }

    public static BizDispatcher getBizDispatcher() {
        return resolve(BizDispatcher.class);
    }

    public static PayUiConfig getPayUiConfig() {
        return resolve(PayUiConfig.class);
    }
}
