/*
 * Bean that Simple XML fills from a timezone element: id from an attribute, and area, alias and
 * gmt from child elements. Each one is optional, so a missing part stays null.
 */
package com.jaltatia.skylight.feature.deviceSetting.timeZoneSettingActivity;

import org.simpleframework.xml.Attribute;
import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

/**
 * 解析时区xml文件的bean
 */
@Root(name = "timezone")
public class TimeZone {
    @Attribute(name = "id",required = false)
    String id;
    @Element(name = "area",required = false)
    String area;
    @Element(name = "alias",required = false)
    String alias;
    @Element(name = "gmt",required = false)
    String gmt;

    public String getAlias() {
        return alias;
    }

    /**
     * The adapter splits this on '/' and shows the second piece, so Europe/Paris is shown as
     * Paris.
     */
    public String getArea() {
        return area;
    }

    public String getGmt() {
        return gmt;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setArea(String area) {
        this.area = area;
    }

    public void setGmt(String gmt) {
        this.gmt = gmt;
    }

    public void setAlias(String alias) {
        this.alias = alias;
    }
}
