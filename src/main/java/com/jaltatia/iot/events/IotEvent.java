/*
 * A typed event message on top of AbstractMessage, with an IOTRequest as its service context. The
 * convenience constructors all chain down to the four-argument one, which sets type, name, data
 * and context and then stamps a fresh random id and the current time. The Builder path instead
 * fills the id and timestamp only when they were left unset. clone keeps the id and timestamp and
 * wraps a clone of the IOT context in a new IOTRequest. Equality compares ids only.
 */
package com.jaltatia.iot.events;

import com.jaltatia.common.utils.Utils;
import com.jaltatia.iot.IOTRequest;
import com.jaltatia.iot.messagebroker.AbstractMessage;

public final class IotEvent<T> extends AbstractMessage<T, IOTRequest> {

    /**
     * Unlike the other constructors, this one assigns no id or timestamp here.
     */
    public IotEvent() {
        super();
    }

    public IotEvent(String type, String name) {
        this(type, name, null);
    }

    /**
     * Passes a null request context.
     */
    public IotEvent(String type, String name, T data) {
        this(type, name, data, null);
    }

    public IotEvent(EventConstants.EventMeta meta, T data) {
        this(meta.type(), meta.name(), data);
    }

    public IotEvent(EventConstants.EventMeta meta, T data, IOTRequest iotRequest) {
        this(meta.type(), meta.name(), data, iotRequest);
    }

    public IotEvent(String type, String name, T data, IOTRequest iotRequest) {
        this.setType(type);
        this.setName(name);
        this.setData(data);
        this.setServiceContext(iotRequest);
        // Each construction gets a new id, so two events built from identical arguments are not
        // equal under equals.
        this.id = Utils.randomCode();
        this.timestamp = System.currentTimeMillis();
    }

    /**
     * Takes the id and timestamp from the builder as they are; build() fills in missing ones
     * first, and calling this constructor directly skips that step.
     */
    public IotEvent(Builder<T> builder) {
        super(builder);
    }

    public IotEvent<T> clone() {
        // Only the IOT context is explicitly cloned; it needs a non-null service context holding a
        // non-null IOT context, because both are dereferenced.
        IotEvent<T> clonedIotEvent = new IotEvent<T>(this.getType(), this.getName(), this.getData(), new IOTRequest(this.getServiceContext().getIotContext().clone()));
        // Overwrites the id and timestamp that the constructor just generated, so the clone keeps
        // the original's identity and equals it.
        clonedIotEvent.id = this.getId();
        clonedIotEvent.timestamp = this.getTimestamp();
        return clonedIotEvent;
    }

    /**
     * Every with method returns this so that calls can chain; the IotEvent(Builder) constructor
     * reads the values set here.
     */
    public static class Builder<T> extends AbstractBuilder<T, IOTRequest> {

        @Override
        public Builder<T> withData(T data) {
            this.data = data;
            return this;
        }

        @Override
        public Builder<T> withId(String id) {
            this.id = id;
            return this;
        }

        @Override
        public Builder<T> withName(String name) {
            this.name = name;
            return this;
        }

        @Override
        public Builder<T> withServiceContext(IOTRequest context) {
            this.serviceContext = context;
            return this;
        }

        @Override
        public Builder<T> withTimestamp(Long timestamp) {
            this.timestamp = timestamp;
            return this;
        }

        @Override
        public Builder<T> withType(String type) {
            this.type = type;
            return this;
        }

        @Override
        public Builder<T> withVersion(Integer version) {
            this.version = version;
            return this;
        }

        @Override
        public IotEvent<T> build() {
            // Defaults apply only to missing values; an id or timestamp given through withId or
            // withTimestamp is kept, so a rebuilt event can keep its old id.
            if ( this.getId() == null ) {
                withId(Utils.randomCode());
            }
            if ( this.getTimestamp() == null ) {
                withTimestamp(System.currentTimeMillis());
            }
            return new IotEvent<T>(this);
        }
    }

    @Override
    public boolean equals(Object o) {
        // instanceof is also false for null, so equals(null) returns false.
        if (!(o instanceof IotEvent)) {
            return false;
        }
        AbstractMessage lhs = (IotEvent) o;
        // Type, name and data are ignored here, and this event's id must be non-null for the
        // comparison to run.
        return this.id.equals(lhs.getId());
    }
}
