/*
 * Holds one time zone entry (area ID, localized alias and GMT text) and offers static helpers that
 * format the device's current offset and look up entries parsed from the bundled timezones.xml
 * asset. Each lookup reloads the asset through setTimeZone, picks an entry by area ID or by index,
 * and joins its name and GMT text with a space. writeXml goes the other way, writing a list of
 * entries to a file on external storage.
 */
package com.jaltatia.tpcamera.model;

import android.content.Context;
import android.os.Environment;

import com.jaltatia.tpcamera.utils.log.Logger;
import com.jaltatia.tpcamera.utils.TimeZoneXml;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Locale;
import java.util.TimeZone;

public class TimeZoneInfoBeen {

	private String	area;
	private String	alias;
	private String	gmt;

	public String getAlias() {
		return alias;
	}

	public String getArea() {
		return area;
	}

	public String getGmt() {
		return gmt;
	}

	public void setAlias(String alias) {
		this.alias = alias;
	}

	public void setArea(String area) {
		this.area = area;
	}

	public void setGmt(String gmt) {
		this.gmt = gmt;
	}

	/**
	 * Left-pads value with zeros to count digits, so count 2 and value 5 give "05"; longer values
	 * are never cut.
	 */
	private static void appendNumber(StringBuilder buffer, int count, int value) {
		String string = Integer.toString(value);
		for (int i = 0; i < count - string.length(); i++) {
			buffer.append('0');
		}
		buffer.append(string);
	}

	/**
	 * Creates the GMT string for the given timezone offset.
	 * 
	 * @param gmt
	 *            是否加上 "GMT" 前缀
	 * @param sep
	 *            是否在小时和分钟之间加 ':'
	 * @param offset
	 *            时区偏移，单位：毫秒
	 * @return 格式如：GMT+13:00 、 GMT-4:30
	 */
	public static String createGmtOffsetString(boolean gmt, boolean sep, int offset) {
		// Converts milliseconds to whole minutes, truncating toward zero. For example, -16200000
		// gives -270, which yields sign '-', hour 4 and minute 30, so the result is "GMT-4:30".
		// Hours are not padded, and minutes always take two digits.
		int off = offset / 60000;
		char sign = '+';
		if (off < 0) {
			sign = '-';
			off = -off;
		}
		StringBuilder buf = new StringBuilder(9);
		if (gmt) {
			buf.append("GMT");
		}
		buf.append(sign);
		appendNumber(buf, 1, off / 60);
		if (sep) {
			buf.append(':');
		}
		appendNumber(buf, 2, off % 60);
		return buf.toString();
	}

	public static String getCurrentTimeZone() {
		TimeZone timeZone = TimeZone.getDefault();
		// The raw offset leaves out daylight saving, so this text stays the same all year.
		int currTmeZoneOffset = timeZone.getRawOffset();
		return createGmtOffsetString(true, true, currTmeZoneOffset);
	}

	public static int[] getCurrentTimeZoneOffset() {
		int[] offset = {0,0};
		TimeZone timeZone = TimeZone.getDefault();
		int currTmeZoneOffset = timeZone.getRawOffset(); //单位：毫秒
		// Both parts keep the offset's sign, so -16200000 ms gives {-4, -30}.
		offset[0] = currTmeZoneOffset / 60000 / 60;
		offset[1] = currTmeZoneOffset / 60000 % 60;
		return offset;
	}

	public static String getDefaultTimeZone(Context context) {
		ArrayList<TimeZoneInfoBeen> zones = new ArrayList<TimeZoneInfoBeen>();
		setTimeZone(zones, context);

		TimeZone timeZone = TimeZone.getDefault();
		String timeZoneName = timeZone.getID();
		// Used when the device zone ID is not in the list, in which case the result is the ID plus
		// this computed offset.
		String gmt = createGmtOffsetString(true, true, timeZone.getRawOffset());
		for (int i = 0; i < zones.size(); i++) {
			if (zones.get(i).getArea().equals(timeZoneName)) {
				gmt = zones.get(i).getGmt();
				// Only a CN locale swaps in the alias; the listed GMT text is used for every
				// locale.
				if (Locale.getDefault().getCountry().equals("CN")) {
					timeZoneName = zones.get(i).getAlias();
				}
				break;
			}
		}
		return new StringBuffer(timeZoneName).append(" ").append(gmt).toString();
	}

	public static String getSpeTimeZone(int idx, Context context) {
		ArrayList<TimeZoneInfoBeen> zones = new ArrayList<TimeZoneInfoBeen>();
		setTimeZone(zones, context);

		// idx indexes the freshly parsed list, so an index out of range, or an empty list after a
		// failed parse, throws IndexOutOfBoundsException.
		String timeZoneName = zones.get(idx).getArea();
		if (Locale.getDefault().getCountry().equals("CN")) {
			timeZoneName = zones.get(idx).getAlias();
		}
		String gmt = zones.get(idx).getGmt();

		return new StringBuffer(timeZoneName).append(" ").append(gmt).toString();
	}

	/**
	 * Appends the parsed entries of assets/timezone/timezones.xml to zones. Failures are only logged, so
	 * zones may end up empty or partly filled.
	 */
	public static void setTimeZone(ArrayList<TimeZoneInfoBeen> zones, Context context) {
		try {
			InputStream is = context.getAssets().open("timezone/timezones.xml");
			TimeZoneXml parser = new TimeZoneXml();
			parser.parse(zones, is);
		} catch (Exception e) {

			Logger.log("TEST", e.getMessage());
		}

	}

	public static void writeXml(ArrayList<TimeZoneInfoBeen> zones, Context context) {// 存xml
		try {
			TimeZoneXml timeZoneXml = new TimeZoneXml();
			String result = timeZoneXml.toXml(zones);
			
			File base_path = new File(Environment.getExternalStorageDirectory().getAbsoluteFile() + File.separator
					+ "timezone" + File.separator);
			base_path.mkdirs();
			File updateFilePath = new File(Environment.getExternalStorageDirectory().getAbsoluteFile() + File.separator
					+ "timezone" + File.separator + "timezones.xml");
			try {
				updateFilePath.createNewFile();
			} catch (IOException e1) {
				e1.printStackTrace();
			}
			// Overwrites any earlier file, and try-with-resources closes the stream even if the
			// write fails; errors reach only the log.
			try (FileOutputStream fos = new FileOutputStream(updateFilePath)) {
				fos.write(result.getBytes("UTF-8"));
			}
		} catch (Exception e) {
			Logger.log("TEST", e.getMessage());
		}

	}



}
