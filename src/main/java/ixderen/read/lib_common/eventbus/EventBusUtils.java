/*
 * Gives one shared instance whose methods all act on greenrobot's default EventBus, so every
 * registration and post in the process meets on the same bus.
 */
package ixderen.read.lib_common.eventbus;

import org.greenrobot.eventbus.EventBus;

public class EventBusUtils {

    private static final EventBusUtils instance = new EventBusUtils();

    public static EventBusUtils getInstanse() {
        return instance;
    }

    public void registerClass(Object subscriber) {
        // Skips a subscriber that is already registered, so a second call is harmless instead of
        // making the bus throw.
        if (!EventBus.getDefault().isRegistered(subscriber)) {
            EventBus.getDefault().register(subscriber);
        }
    }

    public void unRegisterClass(Object subscriber) {
        EventBus.getDefault().unregister(subscriber);
    }

    public void postEvent(Object event) {
        EventBus.getDefault().post(event);
    }
}
