/*
 * Formats second-based timestamps into fixed date patterns and rewrites "yyyy-MM-dd HH:mm" strings
 * as today, yesterday or month-day labels. Each method builds its own SimpleDateFormat, which
 * keeps calls independent because that class is not thread-safe, and all output uses the device's
 * default time zone.
 */
package com.oblarel.NewCloudApp.jiuwei44283.util;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class DateUtil {
	/**
	 * Timestamps are in seconds; multiplying by 1000 gives the milliseconds SimpleDateFormat
	 * expects, so 90 becomes 90,000 ms.
	 */
	public String formatFullTime(long timeStamp) {
		SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		return dateFormat.format(timeStamp * 1000);
	}

	public String formatShortTime(long timeStamp) {
		SimpleDateFormat dateFormat = new SimpleDateFormat("MM-dd HH:mm");
		return dateFormat.format(timeStamp * 1000);
	}

	public String formatDate(long timeStamp) {
		SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");
		return dateFormat.format(timeStamp * 1000);
	}

	public String formatNow() {
		SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		return dateFormat.format(new Date());
	}

	/**
	 * 格式化时间，成今天，昨天，几月几日
	 * @param dateStringFull yyyy-MM-dd HH:mm
	 */
	public String formatRelativeTime(String dateStringFull) {
		// Null or empty input returns this empty result; input that fails to parse is returned
		// unchanged.
		String result = "";
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm");

		if (dateStringFull != null && !"".equals(dateStringFull)) {
			Date date = null;
			try {
				date = sdf.parse(dateStringFull);
			} catch (ParseException e) {
				e.printStackTrace();
				return dateStringFull;
			}

			// today and yesterday become midnight boundaries; setting DAY_OF_MONTH to day − 1
			// relies on Calendar's default leniency to roll back into the previous month on the
			// 1st.
			Calendar now = Calendar.getInstance();
			Calendar today = Calendar.getInstance();
			today.set(Calendar.YEAR, now.get(Calendar.YEAR));
			today.set(Calendar.MONTH, now.get(Calendar.MONTH));
			today.set(Calendar.DAY_OF_MONTH, now.get(Calendar.DAY_OF_MONTH));
			today.set(Calendar.HOUR_OF_DAY, 0);
			today.set(Calendar.MINUTE, 0);
			today.set(Calendar.SECOND, 0);
			Calendar yesterday = Calendar.getInstance();
			yesterday.set(Calendar.YEAR, now.get(Calendar.YEAR));
			yesterday.set(Calendar.MONTH, now.get(Calendar.MONTH));
			yesterday.set(Calendar.DAY_OF_MONTH, now.get(Calendar.DAY_OF_MONTH) - 1);
			yesterday.set(Calendar.HOUR_OF_DAY, 0);
			yesterday.set(Calendar.MINUTE, 0);
			yesterday.set(Calendar.SECOND, 0);
			Calendar date_calendar = Calendar.getInstance();
			date_calendar.setTime(date);
			// Anything after today's midnight, future times included, shows as "今天 " plus the
			// HH:mm part after the space, so 09:30 today becomes "今天 09:30".
			if (date_calendar.after(today)) {
				result = "今天 " + dateStringFull.split(" ")[1];
			} else if (date_calendar.before(today) && date_calendar.after(yesterday)) {
				result = "昨天 " + dateStringFull.split(" ")[1];
			} else {
				// Older dates drop everything up to the first "-", turning yyyy-MM-dd HH:mm into
				// MM-dd HH:mm.
				result = dateStringFull.substring(dateStringFull.indexOf("-") + 1, dateStringFull.length());
			}
		}
		return result;
	}
}
