/*
 * Builds the default listing filters on "updatedOn": at or after one month ago, and at or before
 * now.
 */
package com.jaltatia.common.listing;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

public class ListingUtils {

    public static List<ColumnFilter> getDefaultFilters() {
        List<ColumnFilter> filters = new ArrayList<ColumnFilter>();

        Calendar cal = Calendar.getInstance();
        // Calendar clamps the day when it moves back a month; for example, March 31 becomes the
        // last day of February.
        cal.add(Calendar.MONTH, -1);
        Date old = cal.getTime();
        filters.add(new ColumnFilter(old, Operation.GE));

        cal = Calendar.getInstance();
        Date now = cal.getTime();
        filters.add(new ColumnFilter(now, Operation.LE));

        return filters;
    }

}
