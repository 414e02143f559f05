package com.telnevan.gaojijiao.courseware;

import android.text.TextUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Learned-time spans of a courseware item. A span string lists the watched stretches in seconds,
 * "start-stop" pairs joined by commas, e.g. "0-120,300-360". Merging joins overlapping stretches,
 * so time watched twice is counted once.
 */
public class LearnTimeCulation {

    /**
     * Adds the stretches starts[i]..stops[i] to the span.
     */
    public static String getTimeSpan(String span, ArrayList<Integer> starts, ArrayList<Integer> stops) {
        List<int[]> list = parse(span);
        if (starts != null && stops != null) {
            int n = Math.min(starts.size(), stops.size());
            for (int i = 0; i < n; i++) {
                Integer a = starts.get(i);
                Integer b = stops.get(i);
                if (a != null && b != null) {
                    list.add(new int[]{a, b});
                }
            }
        }
        return format(merge(list));
    }

    /**
     * Joins two spans.
     */
    public static String getTimeSpan(String a, String b) {
        List<int[]> list = parse(a);
        list.addAll(parse(b));
        return format(merge(list));
    }

    /**
     * Seconds covered by the span.
     */
    public static int getVideoPlayTime(String span) {
        int total = 0;
        for (int[] p : merge(parse(span))) {
            total += p[1] - p[0];
        }
        return total;
    }

    private static List<int[]> parse(String span) {
        List<int[]> list = new ArrayList<>();
        if (TextUtils.isEmpty(span)) {
            return list;
        }
        for (String part : span.split(",")) {
            String[] ab = part.trim().split("-");
            if (ab.length != 2) {
                continue;
            }
            try {
                list.add(new int[]{Integer.parseInt(ab[0].trim()), Integer.parseInt(ab[1].trim())});
            } catch (NumberFormatException ignored) {
            }
        }
        return list;
    }

    private static List<int[]> merge(List<int[]> list) {
        List<int[]> ordered = new ArrayList<>();
        for (int[] p : list) {
            int s = Math.min(p[0], p[1]);
            int e = Math.max(p[0], p[1]);
            if (s < 0 || e == s) {
                continue;
            }
            ordered.add(new int[]{s, e});
        }
        Collections.sort(ordered, (x, y) -> Integer.compare(x[0], y[0]));
        List<int[]> out = new ArrayList<>();
        for (int[] p : ordered) {
            if (!out.isEmpty() && p[0] <= out.get(out.size() - 1)[1]) {
                int[] last = out.get(out.size() - 1);
                last[1] = Math.max(last[1], p[1]);
            } else {
                out.add(p);
            }
        }
        return out;
    }

    private static String format(List<int[]> list) {
        StringBuilder sb = new StringBuilder();
        for (int[] p : list) {
            if (sb.length() > 0) {
                sb.append(',');
            }
            sb.append(p[0]).append('-').append(p[1]);
        }
        return sb.toString();
    }
}
