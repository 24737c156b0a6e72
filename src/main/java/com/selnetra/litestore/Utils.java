/*
 * Shared static helpers: database path prefixes, today's date as dd-MM-yyyy text, compact
 * formatting of large numbers with a magnitude suffix, whole days elapsed since a dd-MM-yyyy date,
 * and a Glide image load that cross-fades into a view. The private constructor keeps the class
 * from being instantiated.
 */
package com.selnetra.litestore;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions;
import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.transition.Transition;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Map;
import java.util.NavigableMap;
import java.util.TreeMap;
import java.util.concurrent.TimeUnit;

public final class Utils {

    public static String app_name= "LiteStore_22/";
    public static String db_all_user= "Lite_Store/All_users/";
    /**
     * These paths are built from app_name when the class loads, so changing app_name afterwards
     * does not change them.
     */
    public static String service_type= app_name+"Services/";
    public static  String service_list= app_name+"Ser_list/";
    public static  String gal_list= app_name+"Gallery/";

    private Utils() {}

    /*
    Date Functions
     */

    public static String DateIs(){
        Date date1= Calendar.getInstance().getTime();
        // Uses the device's default time zone and the same pattern that call_time_meter parses.
        return new SimpleDateFormat("dd-MM-yyyy").format(date1);
    }

    /**
     * Keyed by each power of a thousand so floorEntry finds the largest unit not above a value.
     */
    private final static NavigableMap<Long, String> suffixes = new TreeMap<>();
    static {
        suffixes.put(1_000L, "k");
        suffixes.put(1_000_000L, "M");
        suffixes.put(1_000_000_000L, "B");
        suffixes.put(1_000_000_000_000L, "T");
        suffixes.put(1_000_000_000_000_000L, "Q");
        suffixes.put(1_000_000_000_000_000_000L, "E");
    }

    public static String format(long value) {
        //Long.MIN_VALUE == -Long.MIN_VALUE so we need an adjustment here
        if (value == Long.MIN_VALUE) return format(Long.MIN_VALUE + 1);
        if (value < 0) return "-" + format(-value);
        if (value < 1000) return Long.toString(value); //deal with easy case

        Map.Entry<Long, String> e = suffixes.floorEntry(value);
        Long divideBy = e.getKey();
        String suffix = e.getValue();

        // Dividing by a tenth of the unit keeps one decimal digit: 1500 gives 15 and prints 1.5k,
        // 1000 gives 10 and prints 1k, and 12345 gives 123, which is 100 or more, so it prints 12k
        // with no decimal.
        long truncated = value / (divideBy / 10); //the number part of the output times 10
        boolean hasDecimal = truncated < 100 && (truncated / 10d) != (truncated / 10);
        return hasDecimal ? (truncated / 10d) + suffix : (truncated / 10) + suffix;
    }

    public static int call_time_meter(String date_text) {
        int days_passed = 0;
        try {
            Date date = new SimpleDateFormat("dd-MM-yyyy").parse(date_text);
            Date now = new Date();
            long time_gap = now.getTime() - date.getTime();
            long days = TimeUnit.MILLISECONDS.toDays(time_gap);
            // A parse error, a gap under one day or a date in the future all leave 0; days are
            // truncated, so a gap of 47 hours counts as 1.
            if (days >= 1) days_passed = Integer.parseInt(String.valueOf(days));
        } catch (Exception e) {
            e.printStackTrace();
        }

        return days_passed;
    }
    public static void setFade(Context context, ImageView cvr_img, String cover) {
        Glide.with(context).load(cover)
                .thumbnail(Glide.with(context).load(R.drawable.gray_place))
                .diskCacheStrategy(DiskCacheStrategy.AUTOMATIC)
                .into(new CustomTarget<Drawable>() {

                    @Override
                    public void onResourceReady(Drawable resource, Transition<? super Drawable> transition) {
                        // The first request only waits for the image; once it is ready, this
                        // second request puts it into the view with a 400 ms cross-fade from the
                        // gray placeholder.
                        Glide.with(context).load(cover)
                                .placeholder(R.drawable.gray_place)
                                .transition(DrawableTransitionOptions.withCrossFade(400))
                                .into(cvr_img);
                    }

                    // Nothing to release here, since this target never keeps the drawable it
                    // receives.
                    @Override
                    public void onLoadCleared(Drawable placeholder) {
                    }
                });
    }
}
