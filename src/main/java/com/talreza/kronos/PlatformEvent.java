/*
 * Event handed to PlatformCallBack, carrying an int event code, a target name and an arbitrary
 * payload object.
 */
package com.talreza.kronos;

public interface PlatformEvent {
    /**
     * Codes 1 to 10 cover container, status, resource and manager events, and profile events use
     * 30, so a new code must avoid these values.
     */
    int CONTAINER_START = 1;
    int CONTAINER_STOP = 2;
    int ALL_CONTAINER_START = 3;
    int ALL_CONTAINER_STOP = 4;

    int CONTAINER_EVENT_START = 5;
    int CONTAINER_EVENT_STOP = 6;
    int CONTAINER_EVENT_RELOAD = 7;
    int STATUS_EVENT_REPORT = 8;

    int RESOURCE_EVENT_RELOAD = 9;

    int CONTAINER_MANAGER_EVENT_REPORT = 10;
    int PROFILE_EVENT = 30;

    int getEvent();
    Object getEventObject();
    String getEventTarget();
    void setEvent(int event);
    void setEventObject(Object eventObject);
    void setEventTarget(String eventTarget);
}
