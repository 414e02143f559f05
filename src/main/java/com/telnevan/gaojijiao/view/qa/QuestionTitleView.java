/*
 * Builds the header block of a question screen inside a given container and fills it from a
 * CommonQuestion: a title with a marker icon, HTML content, creator, time, remark, a
 * parent-question link and one attachment. The constructor looks up the child views and then runs
 * initView. initView picks an attachment loader from the extension code: an image grid, a download
 * link, or an audio/video path that reuses a local copy or downloads it first. Results and user
 * actions go back to the host through QuestionTitleViewCallback. onDestroy clears the shared
 * fields, and the download callback checks them, so a response that arrives after teardown does
 * nothing.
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

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.telnevan.R;
import com.telnevan.gaojijiao.adapter.QAImagesAdapter;
import com.telnevan.gaojijiao.base.BaseApplication;
import com.telnevan.gaojijiao.bean.qa.CommonQuestion;
import com.telnevan.gaojijiao.bean.qa.Question;
import com.telnevan.gaojijiao.listener.OnItemClickListener;
import com.telnevan.gaojijiao.utils.AppUtils;
import com.telnevan.gaojijiao.utils.DensityUtils;
import com.telnevan.gaojijiao.utils.FileUtils;
import com.telnevan.gaojijiao.utils.SDCardUtils;
import com.telnevan.gaojijiao.utils.ScreenUtils;
import com.telnevan.gaojijiao.view.LoadMoreRecyclerView;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.FileCallback;

import java.io.File;

import okhttp3.Call;
import okhttp3.Response;

/**
 * Acts both as the click listener of the parent-question row and as the AudioView's callback,
 * receiving text and image updates for the audio controls.
 */
public class QuestionTitleView implements View.OnClickListener,AudioView.AudioViewCallback {

    private View convertView;
    private TextView titleView, contentView, desc_creator, desc_create_time, remarkView;
    private QuestionTitleViewCallback mCallback;
    private TextView mAudioText;
    private ImageView mAudioImage;
    private AudioView mAudioView;
    private Context mContext;
    private CommonQuestion commonQuestion;
    private String questionId;
    private View ll_ParentView;
    private TextView parentView;
    private ImageView image;
    private TextView fileLink;
    private RelativeLayout relativeLayout;
    private LoadMoreRecyclerView recycle_images;
    private QAImagesAdapter imagesAdapter;

    //每行显示的图片数
    private int mLinesPictureCount = 4;

    public QuestionTitleView(Context context, ViewGroup container, CommonQuestion commonQuestion, String questionId, QuestionTitleViewCallback mCallback) {
        // With attachToRoot true, inflate returns the container itself, so convertView is the
        // container, and the padding and every findViewById below apply to it.
        convertView = LayoutInflater.from(context).inflate(R.layout.view_question_title_item, container, true);
        convertView.setPadding(
                (int)context.getResources().getDimension(R.dimen.padding_8_dp),
                (int)context.getResources().getDimension(R.dimen.padding_8_dp),
                (int)context.getResources().getDimension(R.dimen.padding_8_dp),
                (int)context.getResources().getDimension(R.dimen.padding_8_dp));
        mContext = context;
        this.mCallback = mCallback;
        this.questionId = questionId;
        this.commonQuestion = commonQuestion;
        titleView = (TextView) convertView.findViewById(R.id.title);
        contentView = (TextView) convertView.findViewById(R.id.content);
        desc_creator = (TextView) convertView.findViewById(R.id.desc_creator);
        desc_create_time = (TextView) convertView.findViewById(R.id.desc_creatime);
        remarkView = (TextView) convertView.findViewById(R.id.remark_content);
        ll_ParentView = convertView.findViewById(R.id.ll_parent_question);
        image = (ImageView) convertView.findViewById(R.id.image_question);
        // Only this row uses this object as its listener, so onClick always means returning to the
        // parent question.
        ll_ParentView.setOnClickListener(QuestionTitleView.this);
        parentView = (TextView) convertView.findViewById(R.id.parent_title);
        fileLink = (TextView) convertView.findViewById(R.id.tv_file_link);
        relativeLayout = (RelativeLayout) convertView.findViewById(R.id.relativeLayout);
        recycle_images = (LoadMoreRecyclerView) convertView.findViewById(R.id.recycle_images);
        // Must run last, because it reads every view and field assigned above.
        initView();
    }

    private void initView() {
        // The extension is mapped to a code: 1 selects images, 2 a downloadable file, 3 and 4
        // audio and video, and any other value hides all attachment views.
        int type = AppUtils.isPicOrfile(commonQuestion.question.fileExtension);

        switch (type){
            //视频
            case 4:
                loadQuestionAV();
                break;
            //音频
            case 3:
                loadQuestionAV();
                break;
            case 2:
                loadFile();
                //加载其他文件
                break;
            case 1:
                //加载图片
                loadImage();
                break;
            default:
                image.setVisibility(View.GONE);
                fileLink.setVisibility(View.GONE);
                recycle_images.setVisibility(View.GONE);
                break;
        }


        // The icon is chosen by priority: a choice question first, then a classic one, then a
        // follow-up; only if none applies is the plain short title shown.
        if (commonQuestion.questionChoice != null) {
            // The src attribute carries the drawable's integer resource id as text, which the
            // ImageGetter parses back with Integer.parseInt to load the drawable.
            Spanned imgSpan = Html.fromHtml("<img src='" + R.drawable.quetion_style_choice + "'/>", new Html.ImageGetter() {
                @Override
                public Drawable getDrawable(String source) {
                    int id = Integer.parseInt(source);
                    //根据id从资源文件中获取图片对象
                    Drawable d = mContext.getResources().getDrawable(id);
                    // An ImageGetter drawable needs explicit bounds or the span takes no space;
                    // here it is a 22dp square placed before the title text.
                    d.setBounds(0, 0, DensityUtils.dp2px(22), DensityUtils.dp2px(22));
                    return d;
                }
            }, null);
            titleView.setText(imgSpan);
            titleView.append(" " + commonQuestion.question.shortTitle);
        } else if (commonQuestion.question.isClassic) {
            Spanned imgSpan = Html.fromHtml("<img src='" + R.drawable.quetion_style_nice + "'/>", new Html.ImageGetter() {
                @Override
                public Drawable getDrawable(String source) {
                    int id = Integer.parseInt(source);
                    //根据id从资源文件中获取图片对象
                    Drawable d = mContext.getResources().getDrawable(id);
                    d.setBounds(0, 0, DensityUtils.dp2px(22), DensityUtils.dp2px(22));
                    return d;
                }
            }, null);
            titleView.setText(imgSpan);
            titleView.append(" " + commonQuestion.question.shortTitle);
        } else if (commonQuestion.question.targetQuestionId > -1) {
            Spanned imgSpan = Html.fromHtml("<img src='" + R.drawable.quetion_style_follow + "'/>", new Html.ImageGetter() {
                @Override
                public Drawable getDrawable(String source) {
                    int id = Integer.parseInt(source);
                    //根据id从资源文件中获取图片对象
                    Drawable d = mContext.getResources().getDrawable(id);
                    d.setBounds(0, 0, DensityUtils.dp2px(22), DensityUtils.dp2px(22));
                    return d;
                }
            }, null);
            titleView.setText(imgSpan);
            titleView.append(" " + commonQuestion.question.shortTitle);
        } else {
            titleView.setText(commonQuestion.question.shortTitle);
        }

        if (commonQuestion.question.content != null && !TextUtils.isEmpty(commonQuestion.question.content)) {
            contentView.setVisibility(View.VISIBLE);
            contentView.setText(Html.fromHtml(commonQuestion.question.content));
        } else {
            contentView.setVisibility(View.GONE);
        }

        // Concatenating with an empty string hands setText a String, so the value is never read as
        // an int resource id.
        desc_creator.setText(commonQuestion.question.ownerUserid + "");
        desc_create_time.setText(AppUtils.formatTime(commonQuestion.question.createTime));

        // With no remark object, remarkView keeps whatever visibility the layout gives it.
        if (commonQuestion.remark != null) {
            if (!TextUtils.isEmpty(commonQuestion.remark.content)) {
                remarkView.setVisibility(View.VISIBLE);
                remarkView.setText(mContext.getString(R.string.remark_label) + commonQuestion.remark.content);
            } else {
                remarkView.setVisibility(View.GONE);
            }
        }

        if (commonQuestion.parentQuestion != null) {
            ll_ParentView.setVisibility(View.VISIBLE);
            parentView.setText(commonQuestion.parentQuestion.title);
        } else {
            ll_ParentView.setVisibility(View.GONE);
        }
    }

    /**
     * 附件文件下载
     */
    private void loadFile() {
        fileLink.setVisibility(View.VISIBLE);
        relativeLayout.setPadding(0, 20, 0, 0);
        //附件下载地址
        final String url = "https://qa-host.example/qa/home/room/attach/question/image/"+questionId;
        // The empty href only styles the name as a link; the actual click is handled by the
        // listener set below.
        String content = "附件：<a href=''>"+commonQuestion.question.fileName+"</a>";
        // The local target is the "qa" directory plus the attachment's bare file name, the same
        // path loadQuestionAV and loadImage check.
        final String file_path=getFilePath() + getLocalFileName();
        fileLink.setText(Html.fromHtml(content));
        fileLink.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The host performs the download; this view only supplies the source URL and the
                // target path.
                mCallback.onDownLoadFile(url,file_path);
            }
        });
    }

    private void loadMp4() {
        // Memory is reclaimed before decoding a thumbnail, and again in the catch, because
        // thumbnail decoding can throw OutOfMemoryError.
        System.gc();
        image.setVisibility(View.VISIBLE);
        convertView.findViewById(R.id.image_play).setVisibility(View.VISIBLE);
        final String file_path=getFilePath() + getLocalFileName();
        try {
            // 获取视频的缩略图
            Bitmap bitMap = ThumbnailUtils.createVideoThumbnail(file_path, MediaStore.Video.Thumbnails.MICRO_KIND);
            image.setImageBitmap(bitMap);
        } catch (OutOfMemoryError e) {
            // On OutOfMemoryError the image stays visible without a bitmap, but the click handler
            // is still installed below.
            System.gc();
        }

        image.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Playback is handed to AppUtils with the local path, so it relies on the file
                // existing at click time.
                AppUtils.openMp4(file_path);
            }
        });
    }

    private void loadMp3() {


        // This audio container only becomes visible here, so for non-audio questions it stays as
        // the layout declares it.
        RelativeLayout layout = (RelativeLayout) convertView.findViewById(R.id.relative_layout);


        layout.setVisibility(View.VISIBLE);
        mAudioImage = (ImageView) convertView.findViewById(R.id.audio_image);

        // The control is a square a quarter of acquireWidth() wide, the same size as one image
        // cell in loadImage.
        layout.setLayoutParams(new LinearLayout.LayoutParams(acquireWidth() / 4, acquireWidth() / 4));
        mAudioText = (TextView) convertView.findViewById(R.id.audio_text);
        // Relies on loadQuestionAV having created mAudioView and started the player before calling
        // this method.
        mAudioView.init();
        mAudioImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mAudioView.onClick();
            }
        });
    }


    /**
     * 根据屏幕大小设置图片显示大小
     */
    private void loadImage() {

        recycle_images.setVisibility(View.VISIBLE);

        // A vertical grid of mLinesPictureCount columns holds the attachment images.
        GridLayoutManager layoutManager = new GridLayoutManager(mContext, mLinesPictureCount);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recycle_images.setLayoutManager(layoutManager);

        // Each cell is a quarter of the usable width; for example, 1032 px usable with 4 columns
        // gives cells 258 px wide.
        imagesAdapter = new QAImagesAdapter(mContext, acquireWidth() / mLinesPictureCount);
        recycle_images.setAdapter(imagesAdapter);

        relativeLayout.setPadding(0, 20, 0, 0);

        String imagePath=SDCardUtils.SDPath(mContext, "qa") + getLocalFileName();
        // A downloaded copy is shown if one exists under the "qa" directory; otherwise the adapter
        // gets the remote attachment URL built from questionId.
        if (!commonQuestion.question.fileName.isEmpty()&&FileUtils.isFileExists(imagePath)){
            imagesAdapter.addItem(imagePath);

        }else{
            imagesAdapter.addItem("https://qa-host.example/qa/home/room/attach/question/image/"+questionId);
        }



        imagesAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(int position, View view, RecyclerView.ViewHolder vh) {
                // An item that exists as a file is decoded and passed as a bitmap; any other item
                // is passed as a URL string for the popup to load.
                if (FileUtils.isFileExists(imagesAdapter.getItemData(position))){
                    AppUtils.pushSingleImagePopupWindow(mContext,null,BitmapFactory.decodeFile(imagesAdapter.getItemData(position)));
                }else{
                    AppUtils.pushSingleImagePopupWindow(mContext,imagesAdapter.getItemData(position),null);
                }
            }

        });
    }

    private String getFilePath() {
        return SDCardUtils.SDPath(mContext, "qa");
    }

    private String getLocalFileName() {
        String fileName = commonQuestion.question.fileName;
        // Only the last path segment is kept, so "docs/a/report.pdf" becomes "report.pdf"; a null
        // fileName returns null.
        return fileName == null ? null : new File(fileName).getName();
    }

    @Override
    public void setAudioText(String text) {
        // The audio views are only looked up in loadMp3, so the callbacks from AudioView are
        // ignored until then.
        if (mAudioText != null) {
            mAudioText.setText(text);
        }
    }

    @Override
    public void setAudioImage(int imageId) {
        if (mAudioImage != null) {
            mAudioImage.setImageResource(imageId);
        }
    }

    @Override
    public void onClick(View v) {

        //回到父级问题
        if (mCallback == null || commonQuestion == null) {
            return;
        }
        // The host reloads the screen with the parent's id, and this instance is then torn down,
        // so it must not be used afterwards.
        mCallback.onRefresh(((Question)commonQuestion.parentQuestion).id);
        onDestroy();
    }

    public void stop() {
        // Only stops playback; onDestroy is what releases the AudioView and the references.
        if (mAudioView != null) {
            mAudioView.stop();
        }
    }

    public interface QuestionTitleViewCallback {
        void closeLoading();

        void onRefresh(String questionId);

        void showLoading();

        void onDownLoadFile(String url, String file_path);
    }

    /**
     * A local copy is used directly if present; otherwise the attachment is downloaded into the
     * same directory and file name, then handled the same way.
     */
    private void loadQuestionAV(){
        String path=getFilePath() + getLocalFileName();
        final File file=new File(path);
        int type = AppUtils.isPicOrfile(commonQuestion.question.fileExtension);
        if (file.exists()){
            if(type == 3){
                if (mAudioView == null) {
                    mAudioView = new AudioView(this);
                }
                mAudioView.startMediaPlayer(path);
                loadMp3();
                return;

            }else if(type == 4){
                loadMp4();
                return;
            }

        }

        String url="https://qa-host.example/qa/home/room/attach/question/image/"+questionId;
        // FileCallback saves the response as getFilePath()/getLocalFileName(), the path checked
        // above, so a second open finds the file locally.
        OkGo.get(url)
                .execute(new FileCallback(getFilePath(), getLocalFileName()) {  //文件下载时，可以指定下载的文件目录和文件名
                    @Override
                    public void onSuccess(File response, Call call, Response err) {
                        // onDestroy nulls these fields, so a download that finishes after teardown
                        // exits here without touching views.
                        if (convertView == null || mCallback == null) {
                            return;
                        }
                        if (type == 3) {
                            if (mAudioView == null) {
                                mAudioView = new AudioView(QuestionTitleView.this);
                            }
                            mAudioView.startMediaPlayer(path);
                            loadMp3();
                        }else if(type == 4){
                            loadMp4();
                        }

                        // closeLoading is called on success and on error, so the host's loading
                        // indicator is cleared either way.
                        mCallback.closeLoading();
                    }

                    @Override
                    public void onError(Call call, Response err, Exception e) {
                        super.onError(call, err, e);
                        if (mCallback != null) {
                            mCallback.closeLoading();
                        }
                        // The file at the target path is deleted after a failed download, so the
                        // next attempt downloads again instead of using it.
                        file.delete();
                    }
                });
    }

    //不同手机上ImageView 的Width 和 Height 不是实际的宽度和高度
    //这里根据屏幕高度和宽度取最小值
    private int acquireWidth() {
        // For example, a 1080×1920 screen gives a minimum of 1080; if padding_8_dp resolves to 24
        // px, the result is 1080 − 48 = 1032.
        int width = ScreenUtils.getScreenWidth();
        int height = ScreenUtils.getScreenHeight();

        int minSize;
        if (width > height) {
            minSize = height;
        } else {
            minSize = width;
        }
        //减去左右内边距
        int padding = (int) BaseApplication.getInstance().getApplicationContext().getResources().getDimension(R.dimen.padding_8_dp);
        return minSize - (padding * 2);
    }

    /**
     * Releases the audio player and drops the context, callback and views so that pending
     * callbacks find null fields and return early.
     */
    public void onDestroy() {
        if (mAudioView != null) {
            mAudioView.onDestroy();
            mAudioView = null;
        }
        commonQuestion = null;
        mCallback = null;
        convertView = null;
        mContext = null;
    }

}
