/*
 * Checks whether location providers are switched on and reads a delivery time of day back into a
 * Date.
 */
package app.util;

import android.content.Context;
import android.location.LocationManager;

import java.text.ParseException;
import java.util.Date;

/**
 * 定位开关与配送时间解析
 */
public class GpsUtil {

    /**
     * True when the location switch is on, through GPS or the network provider.
     */
    public static boolean isGpsEnabled(Context context) {
        LocationManager locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        // getSystemService can return null, which is treated as location off instead of throwing.
        if (locationManager == null) {
            return false;
        }
        return locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER)
                || locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER);
    }

    /**
     * Reads a time of day written with DatePattern.TIME_PATTERN ("07:25") back into a Date on
     * 1 January 1970, so two results subtract to the span between them.
     */
    public static Date parseTime(String time) throws ParseException {
        // The format object is shared and SimpleDateFormat is not thread-safe, so call this only
        // on the main thread like the other users of DatePattern. Text that does not begin with a
        // time in HH:mm form throws ParseException.
        return DatePattern.TIME_PATTERN.parse(time);
    }
}
