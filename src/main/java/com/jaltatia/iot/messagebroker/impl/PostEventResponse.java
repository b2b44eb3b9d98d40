/*
 * Returns the events produced by a post, either from a list given at construction or assembled one
 * event at a time through Builder. The no-arg constructor starts with an empty list. The list
 * constructor and setEvents keep the list they are given.
 */
package com.jaltatia.iot.messagebroker.impl;

import com.jaltatia.iot.common.Response;
import com.jaltatia.iot.events.IotEvent;

import java.util.ArrayList;
import java.util.List;

public class PostEventResponse extends Response {

    public PostEventResponse() {
        this.events = new ArrayList<IotEvent>();
    }

    private List<IotEvent> events;

    public List<IotEvent> getEvents() {
        return events;
    }

    public void setEvents(List<IotEvent> events) {
        this.events = events;
    }

    public static Builder builder() {
        return new Builder();
    }

    public PostEventResponse(List<IotEvent> events) {
        super();
        this.events = events;
    }

    public static class Builder {
        private List<IotEvent> events;

        public Builder() {

        }

        public PostEventResponse build() {
            PostEventResponse response = new PostEventResponse();
            // This replaces the response's empty list with the builder's own list. A builder with
            // no events added therefore yields a response whose events are null. Otherwise the
            // response holds the same list object the builder fills.
            response.events = this.events;
            return response;
        }

        /**
         * Each adding method creates the list on first use, so events from event and events calls
         * accumulate in call order.
         */
        public Builder event(IotEvent event) {
            if (this.events == null) {
                this.events = new ArrayList<>();
            }
            this.events.add(event);
            return this;
        }

        public Builder events(List<IotEvent> events) {
            if (this.events == null) {
                this.events = new ArrayList<>();
            }
            this.events.addAll(events);
            return this;
        }

        public Builder event(String id) {
            if (this.events == null) {
                this.events = new ArrayList<>();
            }
            // The event built here carries only the given id.
            IotEvent event = new IotEvent.Builder<>().withId(id).build();
            this.events.add(event);
            return this;
        }
    }
}
