/*
 * Base message carrying an id, name, type, version, timestamp, service context and generic
 * payload, with a nested builder that subclasses extend. A message is filled either by copying a
 * builder's fields or by the two-argument constructor, which generates an id and stamps the
 * current time. Afterwards the setters can change any field except the id.
 */
package com.jaltatia.iot.messagebroker;

import com.jaltatia.common.utils.Utils;
import com.jaltatia.iot.ServiceContext;

/**
 * @param <T> class used for extended payload
 */
public abstract class AbstractMessage<T, S extends ServiceContext> implements Message<T, S> {

  protected String id;
  protected S serviceContext;
  protected String name;
  protected Long timestamp;
  protected Integer version;
  protected T data;
  protected String type;

  /**
   * Leaves every field null. The id has no setter, so it stays null unless a subclass assigns the
   * protected field.
   */
  public AbstractMessage() {
  }

  /**
   * Create a message from the values held by the builder
   */
  public AbstractMessage(AbstractBuilder<T, S> builder) {
    // Copies the builder's values as they stand. Nothing here generates an id or a timestamp, so
    // any field never set on the builder stays null.
    this.id = builder.getId();
    this.name = builder.getName();
    this.type = builder.getType();
    this.data = builder.getData();
    this.serviceContext = builder.getServiceContext();
    this.version = builder.getVersion();
    this.timestamp = builder.getTimestamp();
  }

  /**
   * Create message with no data
   */
  public AbstractMessage(S serviceContext, String name) {
    // Unlike the builder path, this sets a generated id, the current time in epoch milliseconds
    // and version 0, and leaves type and data null.
    id = Utils.randomCode();
    this.serviceContext = serviceContext;
    this.name = name;
    timestamp = System.currentTimeMillis();
    version = 0;
  }

  @Override
  public T getData() {
    return data;
  }

  @Override
  public String getId() {
    return id;
  }

  @Override
  public String getName() {
    return name;
  }

  @Override
  public S getServiceContext() {
    return serviceContext;
  }

  @Override
  public Long getTimestamp() {
    return timestamp;
  }

  @Override
  public String getType() {
    return type;
  }

  public Integer getVersion() {
    return version;
  }

  public void setData(T data) {
    this.data = data;
  }

  public void setName(String name) {
    this.name = name;
  }

  public void setServiceContext(S serviceContext) {
    this.serviceContext = serviceContext;
  }

  public void setTimestamp(Long timestamp) {
    this.timestamp = timestamp;
  }

  public void setType(String type) {
    this.type = type;
  }

  public void setVersion(Integer version) {
    this.version = version;
  }

  /**
   * Collects message fields for a subclass's build(). Each with-method returns this, but typed as
   * the raw AbstractBuilder, so chained calls lose the generic parameters.
   */
  public abstract static class AbstractBuilder<T, S extends ServiceContext> {

    protected String id;
    protected S serviceContext;
    protected String name;
    protected Long timestamp;
    protected Integer version;
    protected T data;
    protected String type;

    public T getData() {
      return data;
    }

    public String getId() {
      return id;
    }

    public String getName() {
      return name;
    }

    public S getServiceContext() {
      return serviceContext;
    }

    public Long getTimestamp() {
      return timestamp;
    }

    public String getType() {
      return type;
    }

    public Integer getVersion() {
      return version;
    }

    public AbstractBuilder withData(T data) {
      this.data = data;
      return this;
    }

    public AbstractBuilder withId(String id) {
      this.id = id;
      return this;
    }

    public AbstractBuilder withName(String name) {
      this.name = name;
      return this;
    }

    public AbstractBuilder withServiceContext(S serviceContext) {
      this.serviceContext = serviceContext;
      return this;
    }

    public AbstractBuilder withTimestamp(Long timestamp) {
      this.timestamp = timestamp;
      return this;
    }

    public AbstractBuilder withType(String type) {
      this.type = type;
      return this;
    }

    public AbstractBuilder withVersion(Integer version) {
      this.version = version;
      return this;
    }

    /**
     * Subclasses create the concrete message here; the copying constructor reads its values
     * through this builder's getters.
     */
    public abstract AbstractMessage<T, S> build();
  }
}
