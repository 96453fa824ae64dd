/*
 * Holds a calendar date and time as nullable boxed fields and formats the date part as zero-padded
 * year/month/day text.
 */
package net.valroza;

public final class DateTime {
    public Integer year;
    public Integer month;
    public Integer day;
    public Integer hour;
    public Integer minute;
    public Integer second;

    /**
     * Left-pads with '0' up to minLength; input already as long or longer comes back unchanged,
     * e.g. padWithZeros(2, "7") gives "07" and padWithZeros(2, "123") gives "123".
     */
    public static String padWithZeros(int minLength, String obj) {
        if (obj.length() > minLength)
        {
            return obj;
        }
        else
        {
            StringBuilder buf = new StringBuilder(minLength);
            for (int i = minLength - obj.length(); i > 0; --i) {
                buf.append('0');
            }
            buf.append(obj);
            return buf.toString();
        }
    }
    @Override
    public String toString(){
        // Only the date fields are printed, e.g. 2024, 3, 9 becomes "2024/03/09"; year, month and
        // day must be set, since a null Integer here throws NullPointerException.
        String mask = "YYYY/MM/dd";
        mask = mask.replace("YYYY", padWithZeros(4, year.toString()));
        mask = mask.replace("MM", padWithZeros(2, month.toString()));
        mask = mask.replace("dd", padWithZeros(2, day.toString()));
        return mask;
    }

    public DateTime(){}

    public DateTime(int year , int month , int day){
        this.year = year;
        this.month = month;
        this.day = day;
        this.hour = 0;
        this.minute = 0;
        this.second = 0;
    }
}
