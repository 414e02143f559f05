/*
 * Builds the header of an answer screen inside a given parent: the question title, the answer text
 * with its author and time, and whatever attachments the answer carries. The constructor binds
 * views and runs initView. initView classifies the attachments and sends each one to
 * loadImage/addImageData (image grid), to loadFile (download link) or to loadQuestionAV, which
 * plays a cached local file or downloads it first with OkGo. Audio playback is handed to an
 * AudioView, which reports back through setAudioText and setAudioImage, while downloads and
 * loading state go through AnswerTitleViewCallback. onDestroy releases the player and adapter and
 * clears references, after which pending download callbacks return early.
 */
package com.telnevan.gaojijiao.view.qa;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.media.ThumbnailUtils;
import android.provider.MediaStore;
import android.text.Html;
import android.text.Spanned;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.collection.ArrayMap;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSONArray;
import com.telnevan.R;
import com.telnevan.gaojijiao.adapter.QAImagesAdapter;
import com.telnevan.gaojijiao.base.BaseApplication;
import com.telnevan.gaojijiao.bean.qa.Answer;
import com.telnevan.gaojijiao.bean.qa.Question;
import com.telnevan.gaojijiao.utils.AppUtils;
import com.telnevan.gaojijiao.utils.DensityUtils;
import com.telnevan.gaojijiao.utils.FileUtils;
import com.telnevan.gaojijiao.utils.SDCardUtils;
import com.telnevan.gaojijiao.utils.ScreenUtils;
import com.telnevan.gaojijiao.view.LoadMoreRecyclerView;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.FileCallback;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Response;

/**
 * Implements AudioViewCallback so that a lazily created AudioView can update the duration label
 * and play icon that loadMp3 looks up.
 */
public class AnswerTitleView implements AudioView.AudioViewCallback {
    private Context mContext;

    private View convertView;
    private TextView titleView;
    private TextView desc_creator;
    private TextView desc_create_time;
    private ImageView image;
    private ImageView mAudioImage;
    private TextView mAudioText;
    private RelativeLayout relativeLayout;
    private LoadMoreRecyclerView recycle_images;
    /**
     * Created by loadImage and used by addImageData, so loadImage must run first; it stays null
     * when the answer has no images.
     */
    private QAImagesAdapter imagesAdapter;
    /**
     * Created on the first audio attachment and then reused, so several audio entries share one
     * player and each startMediaPlayer call replaces the previous source.
     */
    private AudioView mAudioView;

    private AnswerTitleViewCallback mCallback;

    private TextView contentView;
    private TextView fileLink;

    /**
     * Base URL for answer attachments; the suffix is the answer id for a single stuFile, or the
     * list index for attachFileList entries.
     */
    private final String image_url;

    /**
     * Number of grid columns; each image cell is acquireWidth() divided by this.
     */
    public int mLinesPictureCount = 4;

    private Answer mAnswer;
    private Question mQuestion;


    public AnswerTitleView(Context context, ViewGroup parent, final Answer answer, Question question, AnswerTitleViewCallback callback) {
        // With attachToRoot true, inflate returns parent itself, so the padding and every
        // findViewById below act on parent rather than on the inflated layout alone.
        convertView = LayoutInflater.from(context).inflate(R.layout.view_question_title_item, parent, true);
        convertView.setPadding((int) context.getResources().getDimension(R.dimen.padding_8_dp),
                (int) context.getResources().getDimension(R.dimen.padding_8_dp),
                (int) context.getResources().getDimension(R.dimen.padding_8_dp),
                (int) context.getResources().getDimension(R.dimen.padding_8_dp));
        this.mContext = context;
        this.mCallback = callback;
        mAnswer = answer;
        mQuestion = question;
        this.image_url = "https://qa-server.example/qa/home/room/attach/answer/image/" + answer.id + "/";
        titleView = convertView.findViewById(R.id.title);
        contentView = convertView.findViewById(R.id.content);
        desc_creator = convertView.findViewById(R.id.desc_creator);
        desc_create_time = convertView.findViewById(R.id.desc_creatime);
        image = convertView.findViewById(R.id.image_question);
        fileLink = convertView.findViewById(R.id.tv_file_link);
        relativeLayout = convertView.findViewById(R.id.relativeLayout);
        recycle_images = convertView.findViewById(R.id.recycle_images);
        initView();
    }

    private void initView() {

        // A non-empty attachFileList (a JSON array of names) wins over stuFile, and 5 is a local
        // marker for that case. The other codes come from AppUtils.isPicOrfile and are handled
        // below: 1 as an image, 2 as a file link, 3 and 4 as media. -1 hides all attachment views.
        int type = -1;
        if (!TextUtils.isEmpty(mAnswer.attachFileList)) {
            type = 5;
        } else if (!TextUtils.isEmpty(mAnswer.stuFile)) {
            type = AppUtils.isPicOrfile(mAnswer.stuFile);
        }
        switch (type) {
            case 1:
                loadImage();
                // null tells addImageData to use the single stuFile, preferring a copy already on
                // disk.
                addImageData(null);
                break;
            case 2:
                loadFile(null);
                break;
            case 4:
                loadQuestionAV(mAnswer.stuFile);
                break;
            case 3:
                loadQuestionAV(mAnswer.stuFile);
                break;
            // Example: a list whose entries classify as 1, 3 and something else yields imageData
            // [base+"0"], a media download from base+"1", and attachFileList {"2" -> name}; the
            // index, not the name, forms the URL.
            case 5:
                List<String> imageData = new ArrayList<>();
                ArrayMap<String, String> attachFileList = new ArrayMap<>();
                List<String> list = JSONArray.parseArray(mAnswer.attachFileList, String.class);
                final int size = list.size();
                for (int i = 0; i < size; i++) {
                    int tmp_type = AppUtils.isPicOrfile(list.get(i));
                    if (tmp_type == 1) {
                        imageData.add(image_url + i);
                    } else if (tmp_type == 3 || tmp_type == 4) {
                        loadQuestionAV(list.get(i), i);
                        continue;
                    } else {
                        attachFileList.put("" + i, list.get(i));
                    }
                }


                // Each view is filled only when at least one entry of that kind exists, so a list
                // holding only media entries leaves both untouched.
                if (!imageData.isEmpty()) {
                    loadImage();
                    addImageData(imageData);
                }
                if (!attachFileList.isEmpty()) {
                    loadFile(attachFileList);
                }
                break;
            default:
                image.setVisibility(View.GONE);
                fileLink.setVisibility(View.GONE);
                recycle_images.setVisibility(View.GONE);
                break;
        }
        // The star is injected as an HTML img whose src is the drawable resource id; the
        // ImageGetter parses it back to an int and sizes it to 20dp before the title text is
        // appended.
        if (mQuestion.isClassic) {
            Spanned htmlSpan = Html.fromHtml("<img src='" + R.drawable.ic_star + "'/>", new Html.ImageGetter() {
                @Override
                public Drawable getDrawable(String source) {
                    int id = Integer.parseInt(source);
                    Drawable d = mContext.getResources().getDrawable(id);
                    d.setBounds(0, 0, DensityUtils.dp2px(20), DensityUtils.dp2px(20));
                    return d;
                }
            }, null);
            titleView.setText(htmlSpan);
            titleView.append(" " + mQuestion.shortTitle);
        } else {
            titleView.setText(mQuestion.shortTitle);
        }
        contentView.setVisibility(View.VISIBLE);
        // With the medal, content is appended as raw text; without it, content is parsed as HTML
        // and only its plain text is kept, trimmed on both sides.
        if (mAnswer.isGoodAnswer) {
            Spanned htmlSpan = Html.fromHtml("<img src='" + R.drawable.ic_gold_good_medal + "'/>", new Html.ImageGetter() {
                @Override
                public Drawable getDrawable(String source) {
                    int id = Integer.parseInt(source);
                    Drawable d = mContext.getResources().getDrawable(id);
                    d.setBounds(0, 0, DensityUtils.dp2px(22), DensityUtils.dp2px(22));
                    return d;
                }
            }, null);
            contentView.setText(htmlSpan);
            contentView.append(" " + mAnswer.content);
        } else {
            contentView.setText(Html.fromHtml(mAnswer.content.trim()).toString().trim());
        }
        desc_creator.setText(mAnswer.creatorAlias);
        desc_create_time.setText(mAnswer.createTime);
    }

    /**
     * Precondition: loadImage has created imagesAdapter. For null, the local name is the second
     * '/'-separated segment of stuFile, so stuFile must contain a '/'.
     */
    private void addImageData(List<String> imgList) {
        if (imgList == null) {
            String path = SDCardUtils.SDPath(mContext, "qa") + mAnswer.stuFile.split("/")[1];
            if (FileUtils.isFileExists(path)) {
                imagesAdapter.addItem(path);
            } else {
                imagesAdapter.addItem(image_url + mAnswer.id);
            }
        } else {
            imagesAdapter.setData(imgList);
            imgList.clear();
        }
    }

    /**
     * With null, stuFile is shown as one link that downloads from base+answer id. With a map, the
     * link shows a count, and a click requests one download per entry, using the key (the list
     * index) as the URL suffix and the value as the local name.
     */
    private void loadFile(final ArrayMap<String, String> arrayMap) {
        this.fileLink.setVisibility(View.VISIBLE);
        this.relativeLayout.setPadding(0, 20, 0, 0);
        String htmlText;
        if (arrayMap == null) {
            final String url = image_url + mAnswer.id;
            htmlText = "附件：<a href=''>" + mAnswer.stuFile + "</a>";
            fileLink.setText(Html.fromHtml(htmlText));
            fileLink.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mCallback.onDownLoadFile(url, resolveLocalPath(mAnswer.stuFile));
                }
            });
        } else {
            htmlText = "附件：" + arrayMap.values().size() + "个文件";
            fileLink.setText(htmlText);
            fileLink.setTextColor(mContext.getResources().getColor(R.color.colorPrimary));
            fileLink.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    for (Map.Entry<String, String> entry : arrayMap.entrySet()) {
                        mCallback.onDownLoadFile(image_url + entry.getKey(), resolveLocalPath(entry.getValue()));
                    }
                }
            });
        }


    }

    /**
     * Shows a micro thumbnail of the local video with the play overlay and opens the file on tap;
     * an OutOfMemoryError while decoding only skips the thumbnail, and the click handler is still
     * attached.
     */
    private void loadMp4(final String file_path) {
        try {
            System.gc();
            image.setVisibility(View.VISIBLE);
            convertView.findViewById(R.id.image_play).setVisibility(View.VISIBLE);
            try {
                Bitmap bitmap = ThumbnailUtils.createVideoThumbnail(file_path, MediaStore.Video.Thumbnails.MICRO_KIND);
                image.setImageBitmap(bitmap);
            } catch (OutOfMemoryError exp) {
                System.gc();
            }
            image.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    AppUtils.openMp4(file_path);
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }



    /**
     * Requires mAudioView to exist, since loadQuestionAV creates it before calling this. The audio
     * tile is a square one quarter of acquireWidth() wide, matching one image cell at the default
     * four columns. init changes the icon only if the player has already reported prepared.
     */
    private void loadMp3() {
        try {
            RelativeLayout relativeLayout = convertView.findViewById(R.id.relative_layout);
            relativeLayout.setVisibility(View.VISIBLE);
            mAudioImage = convertView.findViewById(R.id.audio_image);
            final int imageline = acquireWidth() / 4;
            relativeLayout.setLayoutParams(new LinearLayout.LayoutParams(imageline, imageline));
            mAudioText = convertView.findViewById(R.id.audio_text);
            mAudioView.init();
            mAudioImage.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mAudioView.onClick();
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Recreates the grid and a new adapter on each call. Tapping an item decodes it as a bitmap
     * when it names an existing local file; otherwise the string is passed on as a URL.
     */
    private void loadImage() {
        this.recycle_images.setVisibility(View.VISIBLE);
        GridLayoutManager gridLayoutManager = new GridLayoutManager(mContext, mLinesPictureCount);
        gridLayoutManager.setOrientation(RecyclerView.VERTICAL);
        recycle_images.setLayoutManager(gridLayoutManager);
        final int width = this.acquireWidth();
        imagesAdapter = new QAImagesAdapter(mContext, width / mLinesPictureCount);
        recycle_images.setAdapter(imagesAdapter);
        this.relativeLayout.setPadding(0, 20, 0, 0);
        imagesAdapter.setOnItemClickListener((position, view, holder) -> {
            if (FileUtils.isFileExists(imagesAdapter.getItemData(position))) {
                AppUtils.pushSingleImagePopupWindow(mContext, null, BitmapFactory.decodeFile((imagesAdapter.getItemData(position))));
            } else {
                AppUtils.pushSingleImagePopupWindow(mContext, imagesAdapter.getItemData(position), null);
            }
        });

    }

    private String getFilePath() {
        return SDCardUtils.SDPath(mContext, "qa");
    }

    /**
     * Joins name onto the qa directory. If the canonical result lies inside that directory,
     * base+name is returned unchanged. If it would fall outside, for example a name containing
     * "../", or if canonicalisation throws, only the last path component of name is used.
     */
    private String resolveLocalPath(String name) {
        String base = getFilePath();
        try {
            File baseDir = new File(base).getCanonicalFile();
            File target = new File(base + name).getCanonicalFile();
            // Appending the separator stops a sibling directory whose name merely starts with the
            // same text from matching the prefix.
            if (target.getPath().startsWith(baseDir.getPath() + File.separator)) {
                return base + name;
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        return base + new File(name).getName();
    }

    @Override
    public void setAudioText(String mp3Duration) {
        // The views exist only after loadMp3 has run; earlier updates from AudioView are dropped.
        if (mAudioText != null) {
            mAudioText.setText(mp3Duration);
        }
    }

    @Override
    public void setAudioImage(int resource) {
        if (mAudioImage != null) {
            mAudioImage.setImageResource(resource);
        }
    }

    /**
     * Pauses playback, if any, without releasing the player.
     */
    public void stop() {
        if (mAudioView != null) {
            mAudioView.stop();
        }
    }

    private void loadQuestionAV(String path) {
        loadQuestionAV(path, null);
    }

    /**
     * A null index means the single stuFile, with the answer id as URL suffix; otherwise the
     * attachFileList position is the suffix. The local path uses only the file name of path under
     * the qa directory.
     */
    private void loadQuestionAV(String path, Integer index) {
        final String file_path = getFilePath() + FileUtils.getFilename(path);
        final File file = new File(file_path);
        int type = AppUtils.isPicOrfile(file_path);
        // A cached file is used directly, but only for types 3 and 4; any other type falls through
        // to a download.
        if (file.exists()) {
            if (type == 3) {
                if (mAudioView == null) {
                    mAudioView = new AudioView(this);
                }
                mAudioView.startMediaPlayer(file_path);
                loadMp3();
                return;
            } else if (type == 4) {
                loadMp4(file_path);
                return;
            }
        }
        String url;
        if (index == null) {
            url = image_url + mAnswer.id;
        } else {
            url = image_url + index;
        }
        // FileCallback writes the body into the qa directory under the same file name, so
        // file_path points at it on success.
        OkGo.get(url)
                .execute(new FileCallback(getFilePath(), FileUtils.getFilename(path)) {
                    @Override
                    public void onSuccess(File file, Call call, Response response) {
                        // onDestroy clears mCallback, so a download that finishes after the view
                        // is gone returns before touching views.
                        if (mCallback == null) {
                            return;
                        }
                        if (type == 3) {
                            if (mAudioView == null) {
                                mAudioView = new AudioView(AnswerTitleView.this);
                            }
                            mAudioView.startMediaPlayer(file_path);
                            loadMp3();
                        } else if (type == 4) {
                            loadMp4(file_path);
                        }
                        mCallback.closeLoading();
                    }

                    @Override
                    public void onError(Call call, Response response, Exception e) {
                        super.onError(call, response, e);
                        if (mCallback != null) {
                            mCallback.closeLoading();
                        }
                        // Deletes whatever partial file exists so that a later call does not treat
                        // it as cached.
                        file.delete();
                    }

                });
    }

    /**
     * Example: on a 1080x1920 screen with padding_8_dp resolving to 24px, the result is 1080 - 48
     * = 1032, giving 258px image cells with four columns.
     */
    private int acquireWidth() {
        int screenWidth = ScreenUtils.getScreenWidth();
        int screenHeight = ScreenUtils.getScreenHeight();
        // use the shorter screen side so the layout fits in both orientations
        return (screenWidth > screenHeight ? screenHeight : screenWidth) - (int) BaseApplication.getInstance().getApplicationContext().getResources().getDimension(R.dimen.padding_8_dp) * 2;
    }

    /**
     * Call when the host goes away: releases the audio player and timer, lets the adapter clean
     * up, and clears references so pending callbacks see a null mCallback.
     */
    public void onDestroy() {
        if (mAudioView != null) {
            mAudioView.onDestroy();
            mAudioView = null;
        }
        if (imagesAdapter != null) {
            imagesAdapter.onDestroy();
        }
        mAnswer = null;
        mCallback = null;
        convertView = null;
        mContext = null;
    }

    /**
     * Implemented by the host. onDownLoadFile receives a remote URL and a local path from
     * resolveLocalPath, and closeLoading is called after each media download succeeds or fails.
     */
    public interface AnswerTitleViewCallback {
        void onDownLoadFile(String downloadUrl, String filePath);

        void showLoading();

        void closeLoading();
    }
}
