/*
 * Abstract base fragment on SupportFragment. onCreateView inflates the layout id returned by
 * initContentView, then onViewCreated calls initData once the view exists. setTitleAndBackspace
 * searches this fragment's view, so it does nothing before the view is created. It sets up a back
 * button only when a nonzero icon id is given.
 */
package cn.com.belterio.hnzikao.kotlin.base

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.annotation.DrawableRes
import androidx.annotation.LayoutRes
import androidx.appcompat.widget.Toolbar

import com.telnevan.gaojijiao.listener.OnBackListener
import com.telnevan.hnzikao.R

import me.yokeyword.fragmentation.SupportFragment

/*
 * Description: fragment基类 全局所有fragment的基类
 */
abstract class BaseKotlinFragment : SupportFragment() {

    /**
     * Null until setTitleAndBackspace finds a toolbar inside this fragment's view.
     */
    protected var toolbar: Toolbar? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        // With a null parent, the root's layout_ attributes have nothing to resolve against and
        // are not applied.
        return inflater.inflate(initContentView(), null)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The view already exists here, so initData overrides may look up views or call
        // setTitleAndBackspace.
        initData()
    }

    /**
     * 初始化布局
     */
    @LayoutRes
    protected abstract fun initContentView(): Int

    protected open fun initData(){}

    /**
     * 设置toolbar标题和返回键
     * @param title  标题
     * @param iconId 返回键图标资源Id
     */
    protected fun setTitleAndBackspace(title: String, @DrawableRes iconId: Int = 0, listener: OnBackListener? = null) {
        //toolbar标题
        toolbar = view?.findViewById(R.id.toolbar)
        if (toolbar != null) {
            val textView = toolbar?.findViewById(R.id.toolbar_title) as TextView?
            if (textView == null) toolbar?.title = title
            else textView.text = title
            // With the default iconId of 0, no navigation icon and no click listener are set.
            if (iconId != 0) {
                //返回键
                toolbar?.setContentInsetStartWithNavigation(0)
                toolbar?.setNavigationIcon(iconId)
                toolbar?.setNavigationOnClickListener {
                    // Without a listener, back finishes the whole host activity rather than
                    // popping this fragment.
                    listener?.onBackListener() ?: activity?.finish()
                }
            }
        }
    }
}
