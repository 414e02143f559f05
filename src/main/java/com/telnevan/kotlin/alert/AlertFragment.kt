/*
 * Shows a centered dialog that loads a web page into a WebView and links that page back to the
 * host. Page scripts can tick the agreement checkbox or close the dialog through the "android"
 * interface. File links and downloads open a preview screen, and a chosen photo path is handed to
 * callback. Callers set alterURL, the flags and callback before the view is created, because
 * onViewCreated reads them only once.
 */
package com.telnevan.kotlin.alert

import android.app.Activity
import android.content.ActivityNotFoundException
import android.content.Intent
import android.graphics.Color
import android.net.Uri
import android.net.http.SslError
import android.os.Build
import android.os.Bundle
import android.util.DisplayMetrics
import android.view.Gravity
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.webkit.DownloadListener
import android.webkit.JavascriptInterface
import android.webkit.SslErrorHandler
import android.webkit.WebSettings
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.Button
import android.widget.CheckBox
import android.widget.ImageView
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import com.telnevan.R
import com.telnevan.gaojijiao.utils.PictureSelectiorUtils
import com.telnevan.gaojijiao.utils.ToastUtils
import com.telnevan.gaojijiao.utils.Urls
import com.telnevan.kotlin.file.GetIconByFileName
import com.telnevan.kotlin.file.PreviewActivity
import com.luck.picture.lib.LocalMedia

class AlertFragment : DialogFragment() {
    /**
     * Relative path passed through Urls.getBaseUrlPathNoAll before loading; it is read only in
     * onViewCreated.
     */
    var alterURL: String? = null
    /**
     * When true, the go button dismisses the dialog once the checkbox is ticked; when false the
     * button does nothing.
     */
    var justShow = false
    /**
     * When true, the text title is replaced by the image title and the checkbox and divider are
     * hidden.
     */
    var orderDialog = false
    /**
     * Makes toPic use the ID-card picker instead of the ordinary one.
     */
    var isCard = false
    /**
     * Receives a picked photo path, or an empty path when the dialog is closed by the go button or
     * by the page.
     */
    var callback: UploadAvatarFragmentCallBack? = null

    interface UploadAvatarFragmentCallBack {
        fun getPhoto(path: String)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.dialog_alert, null)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Returning true for the back key consumes it, so back never closes the dialog; touches
        // outside it still cancel it.
        dialog?.setOnKeyListener { _, keyCode, _ -> keyCode == KeyEvent.KEYCODE_BACK }
        dialog?.setCanceledOnTouchOutside(true)
        dialog?.setCancelable(true)

        val goButton: Button = requireView().findViewById(R.id.btn_go)

        goButton.setOnClickListener {
            if (justShow) {
                if (requireView().findViewById<CheckBox>(R.id.checkbox).isChecked) {
                    dismiss()
                    // dismiss is called first, so the callback runs after the dialog has started
                    // closing.
                    callback?.getPhoto("")

                }
            }
        }

        //初始化webview
        val settings: WebSettings = requireView().findViewById<WebView>(R.id.webview).settings
        settings.defaultTextEncodingName = "UTF-8"
        settings.javaScriptEnabled = true
        settings.layoutAlgorithm = WebSettings.LayoutAlgorithm.SINGLE_COLUMN
        settings.builtInZoomControls = false
        settings.setSupportZoom(false)
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            settings.mixedContentMode = WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE
        }
        requireView().findViewById<WebView>(R.id.webview).webViewClient = object : WebViewClient() {
            // Returning true stops the WebView from navigating; only URLs that isFile accepts are
            // sent to PreviewActivity in the "data" extra, and all others load in place.
            override fun shouldOverrideUrlLoading(view: WebView, url: String): Boolean {
                val file: Boolean = GetIconByFileName.isFile(url)
                return if (file) {
                    val intent = Intent(context, PreviewActivity::class.java)
                    intent.putExtra("data", url)
                    startActivity(intent)
                    true
                } else {
                    false
                }
            }
            override fun onReceivedSslError(
                view: WebView?,
                handler: SslErrorHandler?,
                error: SslError?
            ) {
                // Cancelling aborts any page with a certificate error instead of loading it.
                handler?.cancel()
            }
        }
        requireView().findViewById<WebView>(R.id.webview).setBackgroundColor(Color.TRANSPARENT) // 设置背景色
        requireView().findViewById<WebView>(R.id.webview)
            .loadUrl(Urls.getBaseUrlPathNoAll(alterURL))
        requireView().findViewById<WebView>(R.id.webview)
            .addJavascriptInterface(AndroidInterface(), "android")
        requireView().findViewById<WebView>(R.id.webview)
            .setDownloadListener(MyWebViewDownLoadListener())
        if (orderDialog) {
            requireView().findViewById<CheckBox>(R.id.checkbox).visibility = View.GONE
            requireView().findViewById<View>(R.id.line).visibility = View.INVISIBLE
            requireView().findViewById<TextView>(R.id.tv_title).visibility = View.INVISIBLE
            requireView().findViewById<ImageView>(R.id.iv_title).visibility = View.VISIBLE
        }
    }

    override fun onStart() {
        super.onStart()
        dialog!!.window!!.setBackgroundDrawableResource(R.color.transparent)
        val dm = DisplayMetrics()
        activity?.windowManager?.defaultDisplay?.getMetrics(dm)
        val params = dialog!!.window!!.attributes
        params.gravity = Gravity.CENTER
        // The dialog covers 88% of screen width and 64% of screen height; on a 1080x1920 display
        // that is 950 by 1228 pixels after truncation.
        params.width = (dm.widthPixels * 4.4 / 5).toInt()
        params.height = (dm.heightPixels * 3.2 / 5).toInt()
        dialog!!.window!!.attributes = params
    }


    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Only request code 188 with RESULT_OK is handled; any other result is ignored.
        if (resultCode == Activity.RESULT_OK && requestCode == 188) {
            val result: List<LocalMedia> =
                data!!.getSerializableExtra("extra_result_media") as List<LocalMedia>
            // Only the first selected item is used; an empty list leads to the toast, and the
            // dialog stays open.
            val mainPicPath: String? = if (result.isNotEmpty()) {
                result[0].path
            } else {
                null
            }
            if (mainPicPath != null) {
                callback?.getPhoto(mainPicPath)
                dismiss()
            } else {
                ToastUtils.showToast("照片获取失败")
            }
        }
    }

    /**
     * Its methods are called from page JavaScript on a WebView thread, not on the main thread.
     */
    inner class AndroidInterface {
        @JavascriptInterface
        fun closeWindow() {
            dismiss()
            callback?.getPhoto("")
        }

        @JavascriptInterface
        fun checkBoxOnClick(s: String) {
            // Posting moves the view changes onto the main thread; if the view is already gone,
            // nothing is posted.
            view?.post {
            // Exactly "1" ticks the box and shows the selected button background; any other value
            // unticks it and restores the normal background.
            if("1"==(s)){
                requireView().findViewById<CheckBox>(R.id.checkbox).isChecked = true
                requireView().findViewById<Button>(R.id.btn_go).background = context?.getDrawable(R.drawable.bg_alert_btn_s)
            }else{
                requireView().findViewById<CheckBox>(R.id.checkbox).isChecked = false
                requireView().findViewById<Button>(R.id.btn_go).background = context?.getDrawable(R.drawable.bg_alert_btn_n)

            }
            }

        }


    }

    inner class MyWebViewDownLoadListener : DownloadListener {
        override fun onDownloadStart(
            url: String,
            userAgent: String,
            contentDisposition: String,
            mimetype: String,
            contentLength: Long
        ) {
            // This uses the same split as shouldOverrideUrlLoading: recognised files go to the
            // preview screen, and everything else goes to whatever app handles ACTION_VIEW.
            if (GetIconByFileName.isFile(url)) {
                val intent = Intent(context, PreviewActivity::class.java)
                intent.putExtra("data", url)
                startActivity(intent)
            } else {
                val uri = Uri.parse(url)
                val intent = Intent(Intent.ACTION_VIEW, uri)
                try {
                    startActivity(intent)
                } catch (e: ActivityNotFoundException) {
                    e.printStackTrace()
                }
            }
        }
    }

    /**
     * The picker helper is chosen by isCard, and this fragment itself is passed to it.
     */
    fun toPic() {
        if (isCard) {
            PictureSelectiorUtils.toIDCardPic(this)
        } else {
            PictureSelectiorUtils.toPic(this)
        }
    }
}
