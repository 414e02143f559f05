package com.telnevan.gaojijiao.courseware;

import android.text.TextUtils;
import android.util.Xml;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.telnevan.gaojijiao.bean.my_study.cws.CuePoint;
import com.telnevan.gaojijiao.bean.my_study.cws.FlashCatalog;
import com.telnevan.gaojijiao.bean.my_study.cws.FlashCatalogItem;
import com.telnevan.gaojijiao.bean.my_study.cws.FlashResource;
import com.telnevan.gaojijiao.bean.my_study.cws.FlvCoreCuePoint;
import com.telnevan.gaojijiao.bean.my_study.cws.HtmlCatalogItem;
import com.telnevan.gaojijiao.bean.my_study.cws.HtmlCwCatalog;
import com.telnevan.gaojijiao.bean.my_study.cws.VideoCwCatalogItem;

import org.xmlpull.v1.XmlPullParser;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Reads the catalogs and cue points the courseware players download.
 * <ul>
 * <li>Flash and html catalogs are manifests of the SCORM shape: {@code <item identifier=".."
 * identifierref=".."><title>..</title></item>} entries (nested items are flattened in document
 * order) and {@code <resource identifier=".." href=".."/>} entries. An html item may also carry
 * {@code href, orderLabel, assetType ("link" or "video-sync"), startTime, endTime} (ms; endTime -1
 * when open-ended) as attributes; without href it takes its resource's href.</li>
 * <li>Flv cue points: {@code <FLVCoreCuePoints flvUrl=".."><CuePoint><Time>ms</Time><Type>..</Type>
 * <Name>..</Name><Parameters><Parameter><Name/><Value>..</Value></Parameter></Parameters></CuePoint>
 * </FLVCoreCuePoints>}; the flv may also be given as a {@code <FlvUrl>} element.</li>
 * <li>The video catalog is JSON: an array of {id, title, mediaId} (mediaId 0 marks a section
 * header), or an object holding such an array.</li>
 * </ul>
 * Each method returns null when the input cannot be read.
 */
public class CoursewareCatalogParse {

    public static FlashCatalog parseFlashCatalog(InputStream in) {
        try {
            FlashCatalog catalog = new FlashCatalog();
            catalog.flashCataItems = new ArrayList<>();
            catalog.flashRes = new ArrayList<>();
            XmlPullParser parser = newParser(in);
            FlashCatalogItem current = null;
            List<FlashCatalogItem> stack = new ArrayList<>();
            int event = parser.getEventType();
            while (event != XmlPullParser.END_DOCUMENT) {
                String name = local(parser.getName());
                if (event == XmlPullParser.START_TAG) {
                    if ("item".equals(name)) {
                        current = new FlashCatalogItem();
                        current.id = attr(parser, "identifier", "id");
                        current.refId = attr(parser, "identifierref", "refId");
                        current.title = attr(parser, "title");
                        stack.add(current);
                        catalog.flashCataItems.add(current);
                    } else if ("title".equals(name) && current != null) {
                        current.title = parser.nextText().trim();
                    } else if ("resource".equals(name)) {
                        FlashResource res = new FlashResource();
                        res.id = attr(parser, "identifier", "id");
                        res.fileHref = attr(parser, "href", "fileHref");
                        catalog.flashRes.add(res);
                    }
                } else if (event == XmlPullParser.END_TAG && "item".equals(name)) {
                    stack.remove(stack.size() - 1);
                    current = stack.isEmpty() ? null : stack.get(stack.size() - 1);
                }
                event = parser.next();
            }
            return catalog;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    public static HtmlCwCatalog parseHtmlCwCatalog(InputStream in) {
        try {
            HtmlCwCatalog catalog = new HtmlCwCatalog();
            catalog.coursewareCata = new ArrayList<>();
            Map<HtmlCatalogItem, String> refs = new HashMap<>();
            Map<String, String> resources = new HashMap<>();
            XmlPullParser parser = newParser(in);
            HtmlCatalogItem current = null;
            List<HtmlCatalogItem> stack = new ArrayList<>();
            int event = parser.getEventType();
            while (event != XmlPullParser.END_DOCUMENT) {
                String name = local(parser.getName());
                if (event == XmlPullParser.START_TAG) {
                    if ("item".equals(name)) {
                        current = new HtmlCatalogItem();
                        current.id = attr(parser, "identifier", "id");
                        current.href = attr(parser, "href");
                        current.title = attr(parser, "title");
                        current.orderLabel = attr(parser, "orderLabel");
                        current.assetType = attr(parser, "assetType");
                        current.startTime = toInt(attr(parser, "startTime"), 0);
                        current.endTime = toInt(attr(parser, "endTime"), -1);
                        String ref = attr(parser, "identifierref");
                        if (ref != null) {
                            refs.put(current, ref);
                        }
                        stack.add(current);
                        catalog.coursewareCata.add(current);
                    } else if ("title".equals(name) && current != null) {
                        current.title = parser.nextText().trim();
                    } else if ("resource".equals(name)) {
                        resources.put(attr(parser, "identifier", "id"), attr(parser, "href"));
                    }
                } else if (event == XmlPullParser.END_TAG && "item".equals(name)) {
                    stack.remove(stack.size() - 1);
                    current = stack.isEmpty() ? null : stack.get(stack.size() - 1);
                }
                event = parser.next();
            }
            for (HtmlCatalogItem item : catalog.coursewareCata) {
                if (TextUtils.isEmpty(item.href) && refs.containsKey(item)) {
                    item.href = resources.get(refs.get(item));
                }
            }
            return catalog;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    public static FlvCoreCuePoint parseFLVCoreCuePoint(InputStream in) {
        try {
            FlvCoreCuePoint result = new FlvCoreCuePoint();
            result.items = new ArrayList<>();
            XmlPullParser parser = newParser(in);
            CuePoint point = null;
            boolean inParameter = false;
            int event = parser.getEventType();
            while (event != XmlPullParser.END_DOCUMENT) {
                String name = local(parser.getName());
                if (event == XmlPullParser.START_TAG) {
                    if (parser.getDepth() == 1) {
                        String flv = attr(parser, "flvUrl", "flv");
                        if (flv != null) {
                            result.flvUrl = flv;
                        }
                    }
                    if ("flvurl".equalsIgnoreCase(name)) {
                        result.flvUrl = parser.nextText().trim();
                    } else if ("cuepoint".equalsIgnoreCase(name)) {
                        point = new CuePoint();
                        result.items.add(point);
                    } else if (point != null) {
                        if ("parameter".equalsIgnoreCase(name)) {
                            inParameter = true;
                        } else if ("time".equalsIgnoreCase(name)) {
                            point.startTime = toInt(parser.nextText().trim(), 0);
                        } else if ("type".equalsIgnoreCase(name)) {
                            point.type = parser.nextText().trim();
                        } else if ("value".equalsIgnoreCase(name) && inParameter && point.parameterValue == null) {
                            point.parameterValue = parser.nextText().trim();
                        }
                    }
                } else if (event == XmlPullParser.END_TAG) {
                    if ("cuepoint".equalsIgnoreCase(name)) {
                        point = null;
                    } else if ("parameter".equalsIgnoreCase(name)) {
                        inParameter = false;
                    }
                }
                event = parser.next();
            }
            return result;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    public static List<VideoCwCatalogItem> parseVideoCwCatalog(InputStream in) {
        List<VideoCwCatalogItem> list = new ArrayList<>();
        try {
            String text = readAll(in).trim();
            JSONArray array = null;
            if (text.startsWith("[")) {
                array = JSON.parseArray(text);
            } else if (text.startsWith("{")) {
                JSONObject obj = JSON.parseObject(text);
                for (Object value : obj.values()) {
                    if (value instanceof JSONArray) {
                        array = (JSONArray) value;
                        break;
                    }
                }
            }
            if (array != null) {
                list.addAll(array.toJavaList(VideoCwCatalogItem.class));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return list;
    }

    private static XmlPullParser newParser(InputStream in) throws Exception {
        XmlPullParser parser = Xml.newPullParser();
        parser.setInput(in, null);
        return parser;
    }

    private static String local(String name) {
        if (name == null) {
            return null;
        }
        int i = name.indexOf(':');
        return i >= 0 ? name.substring(i + 1) : name;
    }

    private static String attr(XmlPullParser parser, String... names) {
        for (int i = 0; i < parser.getAttributeCount(); i++) {
            String n = local(parser.getAttributeName(i));
            for (String want : names) {
                if (want.equalsIgnoreCase(n)) {
                    return parser.getAttributeValue(i);
                }
            }
        }
        return null;
    }

    private static int toInt(String s, int def) {
        if (TextUtils.isEmpty(s)) {
            return def;
        }
        try {
            return (int) Double.parseDouble(s.trim());
        } catch (NumberFormatException e) {
            return def;
        }
    }

    private static String readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[4096];
        int n;
        while ((n = in.read(buf)) > 0) {
            out.write(buf, 0, n);
        }
        return out.toString("UTF-8");
    }
}
