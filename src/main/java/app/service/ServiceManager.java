/*
 * Keeps one process-wide table from service interface to implementation, filled when the instance
 * is built; callers look a service up by its interface class.
 */
package app.service;

import com.obronix.common.channelconfig.api.ChannelConfigService;
import com.obronix.common.pickle.GsonPickleService;
import com.obronix.common.pickle.api.PickleService;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * 服务表: 接口到实现
 */
public class ServiceManager {
    public static final ServiceManager INSTANCE = new ServiceManager();

    public final Map<Class<?>, Object> services = new ConcurrentHashMap<>();

    /**
     * The release package environment, 0, and the file pickle service.
     */
    public ServiceManager() {
        services.put(ChannelConfigService.class, (ChannelConfigService) () -> 0);
        services.put(PickleService.class, new GsonPickleService());
    }

    public static ServiceManager getInstance() {
        return INSTANCE;
    }

    public <T> T getService(Class<T> clazz) {
        // Returns null when nothing is registered for the class; cast throws ClassCastException if
        // the stored object is not of that type.
        return clazz.cast(services.get(clazz));
    }
}
