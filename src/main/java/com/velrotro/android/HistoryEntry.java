/*
 * Record with final fields whose dateString is turned into display text by getRelativeTime, with
 * formatCode choosing how it is parsed: 201 as a zoneless timestamp read in UTC, 202 as a text
 * date carrying its own offset, and any other code through AppUtils.formatRelativeTime. Equality
 * and hashing use only formatCode and id, so two entries sharing that pair count as one in sets
 * and maps whatever their text or status.
 */
package com.velrotro.android;

import android.text.format.DateUtils;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

import com.google.android.gms.internal.measurement.AppUtils;

public final class HistoryEntry {
    public final long id;
    public final String reference;
    public final String text;
    public final String status;
    public final String type;
    public final String detail;
    public final String label;
    public final String dateString;
    public final String code;
    /**
     * Also half of the identity key, together with id.
     */
    public final int formatCode;

    public HistoryEntry(long id,
                        int formatCode,
                        String type,
                        String text,
                        String dateString,
                        String label,
                        String detail,
                        String code,
                        String reference,
                        String status) {
        new ArrayList<>();
        new ArrayList<>();
        this.id = id;
        this.formatCode = formatCode;
        this.type = type;
        // The text is trimmed when the entry is built; a null text throws NullPointerException
        // here.
        this.text = text.trim();
        this.dateString = dateString;
        this.label = label;
        this.detail = detail;
        this.code = code;
        this.reference = reference;
        this.status = status;
    }

    /**
     * If parsing fails for code 201 or 202, the raw dateString is returned unchanged, because
     * relativeTime starts out as it.
     */
    public String getRelativeTime(){
        String relativeTime = dateString;

        if(formatCode == 201) {
            Date date = new Date();
            // Timestamp without zone, interpreted as UTC
            DateFormat formatter = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss", Locale.ENGLISH);
            formatter.setTimeZone(TimeZone.getTimeZone("UTC"));

            try {
                Date then = formatter.parse(dateString);
                // Measured against the current clock with a minimum resolution of 0 and
                // abbreviated units.
                relativeTime = DateUtils.getRelativeTimeSpanString(then.getTime(), System.currentTimeMillis(), 0, DateUtils.FORMAT_ABBREV_ALL).toString();
            } catch (ParseException e) {
                e.toString();
            }
        }
        else if(formatCode == 202) {
            Date date = new Date();
            // Timestamp carrying its own zone offset
            DateFormat formatter = new SimpleDateFormat("EEE MMM dd HH:mm:ss Z yyyy", Locale.ENGLISH);

            try {
                Date then = formatter.parse(dateString);
                relativeTime = DateUtils.getRelativeTimeSpanString(then.getTime(), System.currentTimeMillis(), 0, DateUtils.FORMAT_ABBREV_ALL).toString();
            } catch (ParseException e) {
                e.toString();
            }
        }
        else {
            // Covers every formatCode other than 201 and 202.
            relativeTime = AppUtils.formatRelativeTime(dateString);
        }

        return  relativeTime;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o)
            return true;
        if (o == null)
            return false;
        if (getClass() != o.getClass())
            return false;
        HistoryEntry other = (HistoryEntry) o;
        // Compares formatCode first; ids matter only when the codes match.
        return formatCode != other.formatCode ? false : id == other.id;
    }


    @Override
    public int hashCode() {
        final int prime = 31;
        int result = 1;
        result = prime * result + formatCode;
        // Folds the 64-bit id into an int by XORing its high and low halves, matching equals,
        // which uses the same two fields.
        result = prime * result + (int) (id ^ (id >>> 32));
        return result;
    }
}
