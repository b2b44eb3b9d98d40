/*
 * Groups event identifiers by domain. Each nested class holds a TYPE string, its NAME_ strings,
 * and prebuilt EventMeta values that pair the TYPE with one name. IotEvent's constructors take an
 * EventMeta and read its type and name back separately. The same names (created, updated, deleted)
 * recur under several types, so only type and name together identify an event. EventMeta.toString
 * joins the two with a dot, e.g. IOT.ACCOUNT.login.
 */
package com.jaltatia.iot.events;

public class EventConstants {

    /**
     * Account lifecycle and linking events; all five EventMeta constants here share the type
     * IOT.ACCOUNT.
     */
    public static class Account {

        public static final String TYPE = "IOT.ACCOUNT";
        public static final String NAME_LOGIN = "login";
        public static final String NAME_LOGOUT = "logout";
        public static final String NAME_CREATED = "created";

        public static final String NAME_LINK = "link";
        public static final String NAME_UNLINK = "unlink";

        /**
         * Each constant pairs TYPE with one name, so LOGIN prints as IOT.ACCOUNT.login and CREATED
         * as IOT.ACCOUNT.created.
         */
        public static final EventMeta LOGIN = new EventMeta(TYPE, NAME_LOGIN);
        public static final EventMeta LOGOUT = new EventMeta(TYPE, NAME_LOGOUT);
        public static final EventMeta CREATED = new EventMeta(TYPE, NAME_CREATED);

        public static final EventMeta LINK = new EventMeta(TYPE, NAME_LINK);
        public static final EventMeta UNLINK = new EventMeta(TYPE, NAME_UNLINK);
    }

    public static class ClientConnection {
        public static final String TYPE = "IOT.CLIENT.CONNECTION";

        public static final String NAME_CHANGED = "changed";

        public static final EventMeta CHANGED = new EventMeta(TYPE, NAME_CHANGED);
    }

    public static class Device {
        public static final String TYPE = "IOT.DEVICE";
        /**
         * Device names are upper case, unlike the lower-case Account names, so any string match on
         * names must keep the case exactly as written here.
         */
        public static final String NAME_BIND = "BIND";
        public static final String NAME_UNBIND = "UNBIND";

        public static final EventMeta BIND = new EventMeta(TYPE, NAME_BIND);
        public static final EventMeta UNBIND = new EventMeta(TYPE, NAME_UNBIND);
    }

    public static class Locations {

        public static final String TYPE = "IOT.LOCATION";
        public static final String NAME_HOME = "HOME";
        public static final String NAME_AWAY = "AWAY";

        public static final EventMeta AWAY = new EventMeta(TYPE, NAME_AWAY);
        public static final EventMeta HOME = new EventMeta(TYPE, NAME_HOME);

    }

    public static class Scene {

        public static final String TYPE = "IOT.CLOUD.SCENE";
        /**
         * RouterRule uses the same created, updated and deleted names, so only TYPE tells a scene
         * event from a rule event.
         */
        public static final String NAME_SCENE_CREATED = "created";
        public static final String NAME_SCENE_UPDATED = "updated";
        public static final String NAME_SCENE_DELETED = "deleted";

        public static final EventMeta CREATED = new EventMeta(TYPE, NAME_SCENE_CREATED);
        public static final EventMeta UPDATED = new EventMeta(TYPE, NAME_SCENE_UPDATED);
        public static final EventMeta DELETED = new EventMeta(TYPE, NAME_SCENE_DELETED);

    }

    public static class RouterRule {

        public static final String TYPE = "IOT.CLOUD.ROUTER.RULE";
        public static final String NAME_ROUTER_RULE_CREATED = "created";
        public static final String NAME_ROUTER_RULE_UPDATED = "updated";
        public static final String NAME_ROUTER_RULE_DELETED = "deleted";
        /**
         * Enabled and disabled add two states beyond the create, update and delete set used for
         * scenes.
         */
        public static final String NAME_ROUTER_RULE_ENABLED = "enabled";
        public static final String NAME_ROUTER_RULE_DISABLED = "disabled";

        public static final EventMeta CREATED = new EventMeta(TYPE, NAME_ROUTER_RULE_CREATED);
        public static final EventMeta UPDATED = new EventMeta(TYPE, NAME_ROUTER_RULE_UPDATED);
        public static final EventMeta DELETED = new EventMeta(TYPE, NAME_ROUTER_RULE_DELETED);
        public static final EventMeta ENABLED = new EventMeta(TYPE, NAME_ROUTER_RULE_ENABLED);
        public static final EventMeta DISABLED = new EventMeta(TYPE, NAME_ROUTER_RULE_DISABLED);

    }

    /**
     * Only a TYPE is defined here, with no names or EventMeta constants, so notification events
     * must be built from this string plus a name the caller supplies.
     */
    public static class Notifications {
        public static final String TYPE = "IOT.NOTIFICATION";
    }

    public static class PaymentGateway {

        public static final String TYPE = "IOT.CLOUD.PAYMENTGATEWAY";
        /**
         * Names contain dots, so toString gives IOT.CLOUD.PAYMENTGATEWAY.subscription.created, and
         * splitting that string on its first or last dot does not recover the type and the name;
         * use type() and name() instead.
         */
        public static final String NAME_SUBSCRIPTION_CREATED = "subscription.created";
        /**
         * The value is spelled canceled with one l, which matches the SUBSCRIPTION_CANCELED field
         * below.
         */
        public static final String NAME_SUBSCRIPTION_CANCELLED = "subscription.canceled";

        public static final EventMeta SUBSCRIPTION_CREATED = new EventMeta(TYPE, NAME_SUBSCRIPTION_CREATED);
        public static final EventMeta SUBSCRIPTION_CANCELED = new EventMeta(TYPE, NAME_SUBSCRIPTION_CANCELLED);

    }

    /**
     * Discovery names fall into three groups: a found device, then added, updated and removed for
     * a cache and again for a hub.
     */
    public static class Discovery {

        public static final String TYPE = "IOT.DISCOVERY";
        public static final String NAME_DEVICE_FOUND = "device.found";
        public static final String NAME_CACHE_DEVICE_ADDED = "cache.device.added";
        public static final String NAME_CACHE_DEVICE_UPDATED = "cache.device.updated";
        public static final String NAME_CACHE_DEVICE_REMOVED = "cache.device.removed";

        public static final String NAME_HUB_DEVICE_ADDED = "hub.device.added";
        public static final String NAME_HUB_DEVICE_UPDATED = "hub.device.updated";
        public static final String NAME_HUB_DEVICE_REMOVED = "hub.device.removed";

        public static final EventMeta DEVICE_FOUND = new EventMeta(TYPE, NAME_DEVICE_FOUND);
        public static final EventMeta CACHE_DEVICE_ADDED = new EventMeta(TYPE, NAME_CACHE_DEVICE_ADDED);
        public static final EventMeta CACHE_DEVICE_UPDATED = new EventMeta(TYPE, NAME_CACHE_DEVICE_UPDATED);
        public static final EventMeta CACHE_DEVICE_REMOVED = new EventMeta(TYPE, NAME_CACHE_DEVICE_REMOVED);

        public static final EventMeta HUB_DEVICE_ADDED = new EventMeta(TYPE, NAME_HUB_DEVICE_ADDED);
        public static final EventMeta HUB_DEVICE_UPDATED = new EventMeta(TYPE, NAME_HUB_DEVICE_UPDATED);
        public static final EventMeta HUB_DEVICE_REMOVED = new EventMeta(TYPE, NAME_HUB_DEVICE_REMOVED);
    }

    /**
     * Fields are set only in the constructor and exposed through getters with no setters, so the
     * shared static instances above are not changed by callers.
     */
    public static class EventMeta {
        private String type;
        private String name;

        public EventMeta(String type, String name) {
            this.type = type;
            this.name = name;
        }

        public String name() {
            return this.name;
        }

        @Override
        public String toString() {
            // Joins with a dot, e.g. type IOT.DEVICE and name BIND give IOT.DEVICE.BIND; a null
            // part prints as null.
            return this.type + "." + this.name;
        }

        public String type() {
            return this.type;
        }
    }
}
