/*
 * Maps a MIME type and file name to a drawable id for an icon, and separately tells whether a name
 * matches any known extension. getIcon first tests the lowercased type prefix, then walks fixed
 * extension lists in order and returns on the first hit, falling back to a generic file icon.
 * isFile walks the same lists plus a swf/fla list and returns a boolean. Both methods treat an
 * entry as a match when the lowercased name equals it or ends with it, and neither holds any
 * state.
 */
package com.telnevan.kotlin.file;

import com.telnevan.R;

public class GetIconByFileName {
    /**
     * Both arguments must be non-null, since each is lowercased before any test. PreviewActivity
     * passes an empty type, which fails every prefix test and sends the name through the extension
     * lists.
     */
    public static int getIcon(String type,String fileName) {
        // preview holds only the lowercased name, and it is compared against bare extensions that
        // have no leading dot.
        String preview = fileName.toLowerCase();
        type=type.toLowerCase();
        // A type prefix wins over the name: type "image/png" with name "song.mp3" returns the
        // image icon.
        if (type.startsWith("image")){
            return R.mipmap.icon_image;
        } if (type.startsWith("audio")){
            return R.mipmap.icon_audio;
        } if (type.startsWith("video")){
            return R.mipmap.icon_video;
        } if (type.startsWith("text")){
            return R.mipmap.icon_txt;
        } else {
            // The lists are checked in this order and the first match returns, so an entry found
            // in two lists takes the earlier one: "clip.asf" appears under both video and audio
            // and gets the video icon.
            String[] docs = {"doc", "docx"};
            for (int i = 0; i < docs.length; i++) {
                // For "report.docx", "doc" fails because the name ends in "docx", and then "docx"
                // matches, giving the Word icon.
                if (docs[i].equals(preview)||preview.endsWith(docs[i])) {
                    return R.mipmap.icon_word;
                }
            }

            String[] exes = {"xls", "xlsx", "xlsm", "xlt", "xltx", "xltm"};
            for (int i = 0; i < exes.length; i++) {
                if (exes[i].equals(preview)||preview.endsWith(exes[i])) {
                    return R.mipmap.icon_excel;
                }
            }

            String[] ppts = {"ppt", "pptx"};
            for (int i = 0; i < ppts.length; i++) {
                if (ppts[i].equals(preview)||preview.endsWith(ppts[i])) {
                    return R.mipmap.icon_ppt;
                }
            }

            String[] pdfs = {"pdf"};
            for (int i = 0; i < pdfs.length; i++) {
                if (pdfs[i].equals(preview)||preview.endsWith(pdfs[i])) {
                    return R.mipmap.icon_pdf;
                }
            }
            // Raster, vector and drawing formats all share the same image icon that the image type
            // prefix returns.
            String[] cads = {"bmp", "jpg", "jpeg", "png", "tiff", "gif",
                    "pcx", "tga", "exif", "fpx", "svg", "psd",
                    "cdr", "pcd", "dxf", "ufo", "eps", "ai",
                    "raw", "wmf"};
            for (int i = 0; i < cads.length; i++) {
                if (cads[i].equals(preview)||preview.endsWith(cads[i])) {
                    return R.mipmap.icon_image;
            }
            }
            String[] video = {
                    "mp4", "avi", "mov", "wmv", "asf", "navi", "3gp",
                    "mkv", "f4v", "rmvb", "webm",
            };
            for (int i = 0; i < video.length; i++) {
                if (video[i].equals(preview)||preview.endsWith(video[i])) {
                    return R.mipmap.icon_video;
                }
            }
            String[] audio = {
                    "mp3", "wma", "wav", "mod", "ra", "cd", "md",
                    "asf", "aac", "vqf", "ape", "mid", "ogg", "m4a",
                    "vqf"
            };
            for (int i = 0; i < audio.length; i++) {
                if (audio[i].equals(preview)||preview.endsWith(audio[i])) {
                    return R.mipmap.icon_audio;
                }
            }
            String[] txts = {"txt"};
            for (int i = 0; i < txts.length; i++) {
                if (txts[i].equals(preview)||preview.endsWith(txts[i])) {
                    return R.mipmap.icon_txt;
                }
            }
            String[] zips = {"zip","rar"};
            for (int i = 0; i < zips.length; i++) {
                if (zips[i].equals(preview)||preview.endsWith(zips[i])) {
                    return R.mipmap.icon_zip;
                }
            }
            // No list here has swf or fla, so names that isFile accepts through its swf list, such
            // as "clip.swf", land here with the generic icon.
            return R.mipmap.icon_file;
        }

    }

    /**
     * 是否为可识别类型的文件
     */
    public static Boolean isFile(String fileName) {
        // Unlike getIcon there is no MIME type input, so the result rests on the name alone, and a
        // null name throws on this lowercase call.
        fileName = fileName.toLowerCase();
        String[] docs = {"doc", "docx"};
        for (int i = 0; i < docs.length; i++) {
            if (docs[i].equals(fileName)||fileName.endsWith(docs[i])) {
                return true;
            }
        }

        String[] exes = {"xls", "xlsx", "xlsm", "xlt", "xltx", "xltm"};
        for (int i = 0; i < exes.length; i++) {
            if (exes[i].equals(fileName)||fileName.endsWith(exes[i])) {
                return true;
            }
        }

        String[] ppts = {"ppt", "pptx"};
        for (int i = 0; i < ppts.length; i++) {
            if (ppts[i].equals(fileName)||fileName.endsWith(ppts[i])) {
                return true;
            }
        }

        String[] pdfs = {"pdf"};
        for (int i = 0; i < pdfs.length; i++) {
            if (pdfs[i].equals(fileName)||fileName.endsWith(pdfs[i])) {
                return true;
            }
        }
        // Like the other lists, these match the whole name or any name ending in the entry,
        // so "clip.swf" is recognized here.
        String[] swfs = {"swf","fla"};
        for (int i = 0; i < swfs.length; i++) {
            if (swfs[i].equals(fileName)||fileName.endsWith(swfs[i])) {
                return true;
            }
        }
        String[] cads = {"bmp", "jpg", "jpeg", "png", "tiff", "gif",
                "pcx", "tga", "exif", "fpx", "svg", "psd",
                "cdr", "pcd", "dxf", "ufo", "eps", "ai",
                "raw", "wmf"};
        for (int i = 0; i < cads.length; i++) {
            if (cads[i].equals(fileName)||fileName.endsWith(cads[i])) {
                return true;
            }
        }
        String[] video = {
                "mp4", "avi", "mov", "wmv", "asf", "navi", "3gp",
                "mkv", "f4v", "rmvb", "webm",
        };
        for (int i = 0; i < video.length; i++) {
            if (video[i].equals(fileName)||fileName.endsWith(video[i])) {
                return true;
            }
        }
        String[] audio = {
                "mp3", "wma", "wav", "mod", "ra", "cd", "md",
                "asf", "aac", "vqf", "ape", "mid", "ogg", "m4a",
                "vqf"
        };
        for (int i = 0; i < audio.length; i++) {
            if (audio[i].equals(fileName)||fileName.endsWith(audio[i])) {
                return true;
            }
        }
        String[] txts = {"txt"};
        for (int i = 0; i < txts.length; i++) {
            if (txts[i].equals(fileName)||fileName.endsWith(txts[i])) {
                return true;
            }
        }
        String[] zips = {"zip","rar"};
        for (int i = 0; i < zips.length; i++) {
            if (zips[i].equals(fileName)||fileName.endsWith(zips[i])) {
                return true;
            }
        }
        // Reached only when no entry in any of the ten lists equals or ends the name, so "notes"
        // returns false.
        return false;
    }
}
