/*
 * Converts between the app's date strings, Date and Calendar values, and localized display text.
 * Day strings use the eight-digit yyyyMMdd form; several methods split them by position and
 * subtract one from the month, because Calendar months start at zero. Full timestamps use yyyyMMdd
 * HH:mm:ss in UTC. Relative day text runs from getDayStringRelativeToNow through getDateFromIsoDay
 * to isToday and isTomorrow, which rely on isSameDay. Each call creates a fresh formatter that
 * uses the default locale and time zone unless it sets another.
 */
package com.solvezo.solvezo.utils;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Build;
import android.util.Log;

import com.solvezo.solvezo.R;
import com.solvezo.solvezo.sgen.model.dto.ScheduledTimeDTO;
import com.solvezo.solvezo.sgen.model.dto.TimeDTO;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;

public class DateUtils {
	/**
	 * These patterns have no weekday; getDayStringRelativeToNow puts WEEK_DAY_FORMAT in front of
	 * whichever one it picks.
	 */
	public static final String DAY_FORMAT_PATTERN_WITH_YEAR = "d MMMM yyyy";
	public static final String DAY_FORMAT_PATTERN_NO_YEAR = "d MMMM";
	/**
	 * DAY_ISO_FORMAT is eight characters long and DATE_ISO_FORMAT seventeen; the parse methods
	 * reject input of any other length before parsing.
	 */
	public static final String DAY_ISO_FORMAT = "yyyyMMdd";
	public static final String DATE_ISO_FORMAT = "yyyyMMdd HH:mm:ss";
	public static final String WEEK_DAY_FORMAT = "EEEE";

	/**
	 * month is zero-based, as in Calendar; the result uses the default locale's medium date style,
	 * so its exact text depends on the locale.
	 */
	public static String getLocaleDate(int year, int month, int day) {
        Calendar date = new GregorianCalendar(year, month, day);
        DateFormat df = DateFormat.getDateInstance(DateFormat.MEDIUM, Locale.getDefault());
        return df.format(date.getTime());
	}

    /**
     * Null arguments are logged and give false, whereas the Calendar overload throws.
     */
    public static boolean isSameDay(Date date1, Date date2) {
        if (date1 != null && date2 != null) {
            Calendar cal1 = Calendar.getInstance();
            cal1.setTime(date1);
            Calendar cal2 = Calendar.getInstance();
            cal2.setTime(date2);
            return isSameDay(cal1, cal2);
        } else {
        	Log.e("DateUtils", "isSameDay - The dates must not be null");
            return false;
        }
    }
    
    /**
     * Compares era, year and day of year, each read in its own calendar's zone; a null argument
     * throws IllegalArgumentException.
     */
    public static boolean isSameDay(Calendar cal1, Calendar cal2) {
        if (cal1 != null && cal2 != null) {
        	return cal1.get(Calendar.ERA) == cal2.get(Calendar.ERA) &&
        			cal1.get(Calendar.YEAR) == cal2.get(Calendar.YEAR) &&
        			cal1.get(Calendar.DAY_OF_YEAR) == cal2.get(Calendar.DAY_OF_YEAR);
        } else {
            throw new IllegalArgumentException("The dates must not be null");
        }
    }
    
    public static boolean isToday(Calendar cal) {
        return isSameDay(cal, Calendar.getInstance());
    }
	
    /**
     * Adding one to DAY_OF_YEAR also updates the month and year, so the last day of a year is
     * followed by the first day of the next.
     */
    public static boolean isTomorrow(Calendar cal) {
    	Calendar tomorrow = Calendar.getInstance();
    	tomorrow.add(Calendar.DAY_OF_YEAR, 1);
        return isSameDay(cal, tomorrow);
    }
    
	/**
	 * strDate must be yyyyMMdd. Characters 0 to 3 are the year, 4 to 5 the month (made
	 * zero-based), and everything from 6 on is the day. Shorter or non-numeric input throws.
	 */
	public static boolean isToday(String strDate) {
        int year = Integer.parseInt(strDate.substring(0, 4));
        int month = Integer.parseInt(strDate.substring(4, 6)) - 1;
        int day = Integer.parseInt(strDate.substring(6));
        Calendar date = new GregorianCalendar(year, month, day);
        return isSameDay(date, Calendar.getInstance());
	}
	
	/**
	 * Parses the string the same way as isToday(String) and returns the full weekday name in the
	 * default locale.
	 */
	public static String getActivityWeekday(String strDate) {
        int year = Integer.parseInt(strDate.substring(0, 4));
        int month = Integer.parseInt(strDate.substring(4, 6)) - 1;
        int day = Integer.parseInt(strDate.substring(6));
		Calendar date = new GregorianCalendar(year, month, day);
        DateFormat df = new SimpleDateFormat("EEEE");
		return df.format(date.getTime());
	}

    public static String getWeekDayShort(Date date) {
        DateFormat df = new SimpleDateFormat("EEE");
        return df.format(date);
    }

	public static String getActivityMonth(String strDate) {
        int year = Integer.parseInt(strDate.substring(0, 4));
        int month = Integer.parseInt(strDate.substring(4, 6)) - 1;
        int day = Integer.parseInt(strDate.substring(6));
		Calendar date = new GregorianCalendar(year, month, day);
        DateFormat df = new SimpleDateFormat("MMMM");
		return df.format(date.getTime());
	}

    public static String getMonthShort(Date date) {
        DateFormat df = new SimpleDateFormat("MMM");
        return df.format(date);
    }

	public static String getDayNumber(Date date) {
        DateFormat df = new SimpleDateFormat("d");
		return df.format(date);
	}

	/**
	 * A null date gives an empty string; otherwise the text follows the locale's short time style,
	 * such as 24-hour or AM/PM.
	 */
	public static String getHoursMinutes(Date date) {
        if (date == null)
            return "";
        DateFormat df = DateFormat.getTimeInstance(DateFormat.SHORT);
        return df.format(date);
	}

	/**
	 * Builds the instant at hour:minute:00 of the given yyyyMMdd day in the default time zone, in
	 * milliseconds since the epoch.
	 */
	public static long getTimeInMillis(String dayStr, int hour, int minute) {
        int year = Integer.parseInt(dayStr.substring(0, 4));
        int month = Integer.parseInt(dayStr.substring(4, 6)) - 1;
        int day = Integer.parseInt(dayStr.substring(6));
        Calendar date = new GregorianCalendar(year, month, day, hour, minute, 0);
		return date.getTimeInMillis();
	}
	
	/**
	 * Returns the abbreviated weekday name in the default locale, in upper case.
	 */
	public static String getWeekday(String strDate) {
        int year = Integer.parseInt(strDate.substring(0, 4));
        int month = Integer.parseInt(strDate.substring(4, 6)) - 1;
        int day = Integer.parseInt(strDate.substring(6));
        Calendar date = new GregorianCalendar(year, month, day);
        SimpleDateFormat format= new SimpleDateFormat("EEE");
        String res = format.format(date.getTime());
        res = res.toUpperCase();
        return res;
	}

	/**
	 * Returns the abbreviated month name in the default locale, in lower case.
	 */
	public static String getMonth(String strDate) {
        int year = Integer.parseInt(strDate.substring(0, 4));
        int month = Integer.parseInt(strDate.substring(4, 6)) - 1;
        int day = Integer.parseInt(strDate.substring(6));
        Calendar date = new GregorianCalendar(year, month, day);
        SimpleDateFormat format= new SimpleDateFormat("MMM");
        String res = format.format(date.getTime());
        res = res.toUpperCase();
        return res.toLowerCase();
	}

    /**
     * Takes a zero-based month, as in Calendar, and returns the eight-digit yyyyMMdd string in the
     * default time zone.
     */
    public static String getSolveZoDate(int year, int month, int day) {
        Calendar date = new GregorianCalendar(year, month, day);
        SimpleDateFormat df = new SimpleDateFormat(DAY_ISO_FORMAT);
        return df.format(date.getTime());
    }

    /**
     * Gives today's day in the default time zone, while getTodayDateIsoFormat uses UTC, so near
     * midnight the two can name different days.
     */
    public static String getSolveZoDateToday() {
        Calendar date = Calendar.getInstance();
        SimpleDateFormat df = new SimpleDateFormat(DAY_ISO_FORMAT);
        return df.format(date.getTime());
    }

    public static String getTodayDateIsoFormat() {
        Calendar date = Calendar.getInstance();
        return getDateIsoFormat(date.getTime());
    }

    /**
     * Formats in UTC, so the hours differ from local time by the device's zone offset.
     */
    public static String getDateIsoFormat(Date date) {
        SimpleDateFormat df = new SimpleDateFormat(DATE_ISO_FORMAT);
        df.setTimeZone(TimeZone.getTimeZone("UTC"));
        return df.format(date);
    }

    /**
     * Input that is not exactly 17 characters gives null without parsing, and a failed parse is
     * logged and also gives null. The text is read as UTC, matching getDateIsoFormat.
     */
    public static Date getDateFromIso(String isoDay) {
        if (isoDay.length() != DATE_ISO_FORMAT.length())
            return null;
        SimpleDateFormat textFormat = new SimpleDateFormat(DATE_ISO_FORMAT, Locale.getDefault());
        textFormat.setTimeZone(TimeZone.getTimeZone("UTC"));
        Date date = null;
        try {
            date = textFormat.parse(isoDay);
        } catch (ParseException ex) {
            Log.e("DateUtils", "getDateFromIso exception: " + ex.getMessage());
        }
        return date;
    }

    public static Date getDateFromIsoDay(String isoDay) {
        // Only 8-character strings are parsed; the result is midnight of that day in the default
        // time zone.
        if (isoDay.length() != DAY_ISO_FORMAT.length())
            return null;
        SimpleDateFormat textFormat = new SimpleDateFormat(DAY_ISO_FORMAT, Locale.getDefault());
        textFormat.setTimeZone(TimeZone.getDefault());
        Date date = null;
        // A failed parse is logged and the method returns null.
        try {
            date = textFormat.parse(isoDay);
        } catch (ParseException ex) {
            Log.e("DateUtils", "getDateFromIsoDay exception: " + ex.getMessage());
        }
        return date;
    }

    public static String getDayStringRelativeToNow(Context ctx, String isoDay) {
        return getDayStringRelativeToNow(ctx, isoDay, false);
    }
    /**
     * Converts the day string first. A wrong-length or unparsable string gives a null date, which
     * the Date overload turns into an empty string.
     */
    public static String getDayStringRelativeToNow(Context ctx, String isoDay, boolean showYear) {
        Date date = getDateFromIsoDay(isoDay);
        return getDayStringRelativeToNow(ctx, date, showYear);
    }

    public static String getDayStringRelativeToNow(Context ctx, Date date) {
        return getDayStringRelativeToNow(ctx, date, false);
    }
    @SuppressLint("NewApi")
    public static String getDayStringRelativeToNow(Context ctx, Date date, boolean showYear) {
        String res = "";
        if (date != null) {
            Calendar calDate = Calendar.getInstance();
            calDate.setTime(date);
            if (isToday(calDate)) {
                res = ctx.getString(R.string.today);
            } else if (isTomorrow(calDate)) {
                res = ctx.getString(R.string.tomorrow);
            } else {
                String dateFormat = showYear ? DAY_FORMAT_PATTERN_WITH_YEAR : DAY_FORMAT_PATTERN_NO_YEAR;
                // From API 18 the pattern is treated as a skeleton and reordered for the locale,
                // for example putting the month before the day; older versions use it unchanged.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2)
                    dateFormat = android.text.format.DateFormat.getBestDateTimePattern(Locale.getDefault(), dateFormat);
                SimpleDateFormat df = new SimpleDateFormat(WEEK_DAY_FORMAT + ", " + dateFormat, Locale.getDefault());
                res = df.format(date);
            }
        }
        return res;
    }

    /**
     * Produces text such as a number of minutes ago, measured from now at minute resolution; an
     * invalid timestamp gives an empty string.
     */
    public static String getTimeStringRelativeToNow(Context ctx, String isoDate) {
        Date date = getDateFromIso(isoDate);
        return date == null
                ? ""
                : android.text.format.DateUtils.getRelativeTimeSpanString(date.getTime(),
                                                                     System.currentTimeMillis(),
                                                                     android.text.format.DateUtils.MINUTE_IN_MILLIS).toString();
    }

	/**
	 * Returns true when the given birth date plus 15 years is today or earlier. month must be
	 * zero-based to match Calendar.MONTH. If the year is yearNow - 15, the same month and day
	 * gives true and a later day in that month gives false. Any earlier year gives true without
	 * checking month or day.
	 */
	public static boolean isAgeMinimun(int year,int month,int day) {
		Calendar gc= Calendar.getInstance();
        int yearNow = gc.get(Calendar.YEAR);
        int monthNow = gc.get(Calendar.MONTH);
        int dayNow = gc.get(Calendar.DAY_OF_MONTH);
        boolean res;
		if(year + 15 == yearNow){
			if (month == monthNow){
				if (day == dayNow) {
					res = true;
				} else if (day < dayNow)
					res = true;
				else
					res = false;
			}else  if (month < monthNow) {
				res = true;
			}else
				res = false;
		}else if(year + 15 < yearNow){
			res = true;
		}else res = false;
		
        return res;
	}

	/**
	 * Pads hour and minute to two digits each with no separator, so 9:05 gives 0905 and 14:30
	 * gives 1430.
	 */
	public static String getStrTime(TimeDTO time) {
		String res = "";
		if (time.getHour() < 10) {
			res = res + "0" + time.getHour();
		} else {
			res = res + time.getHour();
		}
		if (time.getMinute() < 10) {
			res = res + "0" + time.getMinute();
		} else {
			res = res + time.getMinute();
		}
		return res;
	}

	/**
	 * Each time becomes hh:mm followed by a space, so 9:05 and 18:30 give 09:05 18:30 once the
	 * last space is cut. An empty list gives an empty string.
	 */
	public static String getStrTimes(List<ScheduledTimeDTO> times) {
		String res = "";
		for (ScheduledTimeDTO time:times) {
			if (time.getHour() < 10) {
				res = res + "0" + time.getHour();
			} else {
				res = res + time.getHour();
			}
			if (time.getMinute() < 10) {
				res = res + ":0" + time.getMinute() + " ";
			} else {
				res = res + ":" + time.getMinute() + " ";
			}

		}
		// Removes the single space left after the last entry.
		res = res.length() != 0 ? res.substring(0,res.length()-1):"";
		return res;
	}
}
