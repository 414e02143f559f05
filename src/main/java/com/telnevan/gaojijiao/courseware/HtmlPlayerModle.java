package com.telnevan.gaojijiao.courseware;

import java.util.LinkedHashSet;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Finds what an html courseware page needs to be saved for offline use.
 */
public class HtmlPlayerModle {

    private static final Pattern IMG_SRC = Pattern.compile("<img[^>]*?\\ssrc\\s*=\\s*[\"']([^\"']+)[\"']",
            Pattern.CASE_INSENSITIVE);

    /**
     * The page's own url and the url of each image it shows, resolved against the page url and
     * joined by ";".
     */
    public static String getImgResUrls(String html, String baseUrl) {
        Set<String> urls = new LinkedHashSet<>();
        urls.add(baseUrl);
        if (html != null) {
            String dir = baseUrl.substring(0, baseUrl.lastIndexOf('/') + 1);
            Matcher m = IMG_SRC.matcher(html);
            while (m.find()) {
                String src = m.group(1).trim();
                if (src.isEmpty() || src.startsWith("data:")) {
                    continue;
                }
                urls.add(resolve(dir, src));
            }
        }
        StringBuilder sb = new StringBuilder();
        for (String u : urls) {
            if (sb.length() > 0) {
                sb.append(';');
            }
            sb.append(u);
        }
        return sb.toString();
    }

    private static String resolve(String dir, String src) {
        if (src.startsWith("http://") || src.startsWith("https://")) {
            return src;
        }
        try {
            return new java.net.URL(new java.net.URL(dir), src).toString();
        } catch (Exception e) {
            return dir + src;
        }
    }
}
