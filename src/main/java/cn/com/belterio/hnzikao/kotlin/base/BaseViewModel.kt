/*
 * Base AndroidViewModel that is also a lifecycle observer: its annotated hooks fire for the events
 * of any owner it is registered with. Subclasses send UI requests through the LiveData fields
 * startActivity, message and finish, which the UI observes. setMessage packs the text and an
 * optional receiver class name into a map. onError builds a Throwable handler for Rx subscribers
 * that reports the error's message or a fallback text, then runs a callback.
 */
package cn.com.belterio.hnzikao.kotlin.base

import android.app.Application
import android.content.Context
import android.text.TextUtils
import android.util.ArrayMap

import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.OnLifecycleEvent

import java.lang.ref.WeakReference

import rx.subscriptions.CompositeSubscription

/*
 * Description: ViewModel基类
 */
open class BaseViewModel(application: Application)  : AndroidViewModel(application), LifecycleObserver{

    /**
     * Held weakly so the ViewModel does not keep a context alive; callers set it, and onDestroy
     * clears it.
     */
    var contextWeakReference: WeakReference<Context>? = null
    @JvmField var compositeSubscription: CompositeSubscription = CompositeSubscription()
    fun getCompositeSubscription(): CompositeSubscription = compositeSubscription

    var startActivity : MutableLiveData<Map<String, Any?>> = MutableLiveData()
    /**
     * Each value is a map under the keys ParameterField.MESSAGE and ParameterField.RECEIVER_CLASS.
     */
    val message: MutableLiveData<Map<String, String?>> = MutableLiveData()
    val finish: MutableLiveData<String> = MutableLiveData()

    /**
     * Bound to the observed owner's ON_DESTROY, not to the ViewModel's own clearing. clear()
     * unsubscribes everything but keeps the composite usable afterwards.
     */
    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    protected open fun onDestroy() {
        compositeSubscription.clear()
        if (contextWeakReference != null)
            contextWeakReference!!.clear()
        contextWeakReference = null
    }

    protected fun setMessage(txt: String) {
        setMessage(txt, null)
    }

    protected fun setMessage(txt: String, className: String?) {
        val map = ArrayMap<String, String?>()
        map[ParameterField.MESSAGE] = txt
        map[ParameterField.RECEIVER_CLASS] = className
        // LiveData.setValue must be called on the main thread, so setMessage carries the same
        // rule.
        message.value = map
    }

    protected fun setFinish() {
        setFinish(null)
    }

    protected fun setFinish(className: String?) {
        // Null is posted as an ordinary value, and observers receive it like any other.
        finish.value = className
    }

    /** onError { setMessage(it) }: the lambda is the message sender, with the default text and no callback. */
    fun onError(sendMessage: (txt: String) -> Unit): (t: Throwable) -> Unit = onError(sendMessage, "请求失败") {}

    /**
     * Example: RuntimeException("timeout") sends "timeout", while a null or empty message sends
     * the default text; in both cases the callback runs after sendMessage.
     */
    fun onError(sendMessage: (txt: String) -> Unit, message: String = "请求失败", callback :() -> Unit = {}) : (t: Throwable) -> Unit{
        return {t: Throwable ->
            if (t !is IllegalStateException) {
                // An IllegalStateException skips the stack trace but is still reported below.
                t.printStackTrace()
            }
            when {
                // isEmpty is true for null, so the !! here cannot throw.
                !TextUtils.isEmpty(t.message) -> sendMessage.invoke(t.message!!)
                else -> sendMessage.invoke(message)
            }
            callback.invoke()
        }
    }

    /**
     * These hooks fire only after the instance is added as an observer to a lifecycle owner.
     */
    @OnLifecycleEvent(Lifecycle.Event.ON_CREATE)
    protected open fun onCreate(){}

    @OnLifecycleEvent(Lifecycle.Event.ON_START)
    protected open fun onStart(){}

    @OnLifecycleEvent(Lifecycle.Event.ON_STOP)
    protected open fun onStop(){}

    @OnLifecycleEvent(Lifecycle.Event.ON_RESUME)
    protected open fun onResume(){}

    @OnLifecycleEvent(Lifecycle.Event.ON_PAUSE)
    protected open fun onPause(){}

    /**
     * ON_ANY is delivered for every event, in addition to that event's own hook.
     */
    @OnLifecycleEvent(Lifecycle.Event.ON_ANY)
    protected open fun onAny(owner: LifecycleOwner, event: Lifecycle.Event){}

}
