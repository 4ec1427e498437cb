/*
 * Describes a filter request as a mutable holder: an event type that is either QUERY or CLEAR, a
 * query string and an integer target. All three are set through the constructor and can each be
 * changed afterwards through their setters.
 */
package com.renmetra.chat.model.Events;

public class FilterEvent {

    private FilterEventType _eventType;
    private String _query;
    private int _target;

    public enum FilterEventType {
        QUERY, CLEAR
    }

    public FilterEvent(FilterEventType eventType, String query, int target) {
        _eventType = eventType;
        _query = query;
        _target = target;
    }

    public String getQuery() {
        return _query;
    }

    public void setQuery(String query) {
        this._query = query;
    }

    public int getTarget() {
        return _target;
    }

    public void setTarget(int target) {
        this._target = target;
    }

    public FilterEventType getEventType() {
        return _eventType;
    }

    public void setEventType(FilterEventType eventType) {
        this._eventType = eventType;
    }
}
