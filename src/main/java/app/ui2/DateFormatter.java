/*
 * Reformats a timestamp of the form year-month-dayThour:minute:second into day-month-year,
 * returning null when the text cannot be parsed; parse ignores any trailing text.
 */
package app.ui2;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class DateFormatter {
    public static String formatDate (String changeDate) {
        try {
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss", Locale.US);
            Date date = sdf.parse(changeDate);
            SimpleDateFormat sdf2 = new SimpleDateFormat("dd-MM-yyyy", Locale.US);
            return sdf2.format(date);


        } catch (ParseException e) {
            e.printStackTrace();
        }
        return null;
    }
}
