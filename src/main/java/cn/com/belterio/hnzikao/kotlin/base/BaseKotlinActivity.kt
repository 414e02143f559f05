/*
 * Base activity on the fragmentation library's SupportActivity. It locks portrait orientation and
 * drops the window background at creation, and it tints the status bar by API level after every
 * setContentView. It also offers a helper that fills in the toolbar title and back button. That
 * helper searches the content view, so call it after setContentView.
 */
package cn.com.belterio.hnzikao.kotlin.base

import android.annotation.SuppressLint
import android.content.pm.ActivityInfo
import android.os.Build
import android.os.Bundle
import android.widget.TextView

import androidx.annotation.DrawableRes
import androidx.appcompat.widget.Toolbar

import com.telnevan.R
import com.telnevan.gaojijiao.utils.StatusBarUtil

import me.yokeyword.fragmentation.SupportActivity

/*
 * Description: activity基类
 */
open class BaseKotlinActivity : SupportActivity() {

    /**
     * Null until setTitleAndBackspace finds a view with id toolbar; it stays null if the layout
     * has none.
     */
    protected var toolbar: Toolbar? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
        // With the window background removed, the layout must paint its own background.
        window.setBackgroundDrawable(null)
    }

    override fun setContentView(layoutResID: Int) {
        super.setContentView(layoutResID)
        // Branches are tested from newest API to oldest and the first match wins: API 23 takes the
        // first, API 21 the second, API 19 the third, and anything below 19 leaves the status bar
        // untouched.
        when {
            Build.VERSION.SDK_INT >= Build.VERSION_CODES.M -> {
                //6.0+
                StatusBarUtil.setColor(this, resources.getColor(R.color.colorPrimary), 50)
            }
            Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP -> {
                //5.x, 带半透明的颜色
                StatusBarUtil.setColor(this, resources.getColor(R.color.colorPrimary), 40)
            }
            Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT -> {
                //4.4, 纯色
                StatusBarUtil.setColorNoTranslucent(this, resources.getColor(R.color.colorPrimary))
            }
        }
    }

    /**
     * 设置标题栏
     * @param title  标题
     * @param iconId 返回键图标资源Id
     */
    @SuppressLint("RestrictedApi")
    protected fun setTitleAndBackspace(title: String, @DrawableRes iconId: Int = R.mipmap.ic_arrow_back_white_24dp, listener: (() -> Unit)? = null) {
        //toolbar标题
        toolbar = findViewById(com.telnevan.hnzikao.R.id.toolbar)
        if (toolbar != null) {
            // A custom title TextView inside the toolbar takes the text; without one, the
            // Toolbar's built-in title is used.
            val textView = toolbar?.findViewById(com.telnevan.hnzikao.R.id.toolbar_title) as TextView?
            if (textView == null) toolbar?.title = title
            else textView.text = title
            //返回键
            toolbar?.setContentInsetStartWithNavigation(0)
            toolbar?.setNavigationIcon(iconId)
            toolbar?.setNavigationOnClickListener {
                // invoke returns Unit, never null, so finish runs only when no listener was
                // passed.
                listener?.invoke() ?: finish()
            }
        }
    }

}
