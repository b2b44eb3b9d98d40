/*
 * Reads and writes the time zone list as XML with a pull parser and a serializer. parse walks the
 * events, starts a zone at each timezone start tag, fills its area, gmt and alias from child text
 * and appends it to the caller's list at the matching end tag. toXml writes the list back and
 * numbers each zone by its list index. Unknown elements are ignored when reading.
 */
package com.jaltatia.tpcamera.utils;

import android.util.Xml;

import com.jaltatia.tpcamera.model.TimeZoneInfoBeen;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlSerializer;

import java.io.InputStream;
import java.io.StringWriter;
import java.util.List;

/**
 * The time zone list as XML: {@code <timezones><timezone id="0"><area>..</area><gmt>..</gmt>
 * </timezone>..</timezones>}, an alias element where a zone has one.
 */
public class TimeZoneXml {

    public void parse(List<TimeZoneInfoBeen> zones, InputStream in) throws Exception {
        XmlPullParser parser = Xml.newPullParser();
        parser.setInput(in, "UTF-8");
        TimeZoneInfoBeen zone = null;
        // Steps event by event until the document ends; nextText consumes a child's text and moves
        // to that child's end tag.
        for (int event = parser.getEventType(); event != XmlPullParser.END_DOCUMENT; event = parser.next()) {
            if (event == XmlPullParser.START_TAG) {
                String name = parser.getName();
                if ("timezone".equals(name)) {
                    zone = new TimeZoneInfoBeen();
                } else if (zone != null && "area".equals(name)) {
                    zone.setArea(parser.nextText());
                } else if (zone != null && "gmt".equals(name)) {
                    zone.setGmt(parser.nextText());
                } else if (zone != null && "alias".equals(name)) {
                    zone.setAlias(parser.nextText());
                }
            } else if (event == XmlPullParser.END_TAG && "timezone".equals(parser.getName()) && zone != null) {
                // Zones are appended in document order, and a timezone lacking area or gmt is
                // still added with those fields null.
                zones.add(zone);
                zone = null;
            }
        }
    }

    public String toXml(List<TimeZoneInfoBeen> zones) throws Exception {
        XmlSerializer serializer = Xml.newSerializer();
        StringWriter out = new StringWriter();
        serializer.setOutput(out);
        // The XML prolog declares the document standalone.
        serializer.startDocument("UTF-8", true);
        serializer.startTag(null, "timezones");
        for (int i = 0; i < zones.size(); i++) {
            TimeZoneInfoBeen zone = zones.get(i);
            // The id attribute is the list index; ids in the input are never read, so they are not
            // carried over.
            serializer.startTag(null, "timezone").attribute(null, "id", String.valueOf(i));
            text(serializer, "area", zone.getArea());
            text(serializer, "gmt", zone.getGmt());
            text(serializer, "alias", zone.getAlias());
            serializer.endTag(null, "timezone");
        }
        serializer.endTag(null, "timezones");
        serializer.endDocument();
        return out.toString();
    }

    private static void text(XmlSerializer serializer, String name, String value) throws Exception {
        // A null value writes no element at all, so a zone without an alias gets no alias tag.
        if (value != null) {
            serializer.startTag(null, name).text(value).endTag(null, name);
        }
    }
}
