package cn.com.belterio.hnzikao.kotlin.base

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.widget.Toast

import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.Observer

import java.lang.reflect.ParameterizedType
import java.lang.reflect.Type

/*
 * Description: shared work of BaseViewModelActivity and BaseViewModelFragment: finds the view model
 * class from the type arguments and acts on what the view model posts.
 */
object ViewModelSupport {

    /**
     * Walks up from [cls] to [base] and returns the raw class of the type argument at [index] of
     * [base] (a type variable bound by a subclass is followed down to its actual class).
     */
    @JvmStatic
    fun typeArgument(cls: Class<*>, base: Class<*>, index: Int): Class<*> {
        var current: Class<*> = cls
        val chain = ArrayList<Type>()
        while (current != base) {
            val sup = current.genericSuperclass
            chain.add(0, sup)
            current = current.superclass ?: break
        }
        var type: Type? = (chain.firstOrNull() as? ParameterizedType)?.actualTypeArguments?.get(index)
        // Follow type variables down the chain: chain[i] is the superclass type seen from the
        // class one level further down.
        var level = 0
        while (type is java.lang.reflect.TypeVariable<*> && level + 1 < chain.size) {
            level++
            val owner = (chain[level] as? ParameterizedType) ?: break
            val decl = (owner.rawType as Class<*>).typeParameters
            val pos = decl.indexOfFirst { it.name == type!!.typeName }
            if (pos < 0) break
            type = owner.actualTypeArguments[pos]
        }
        return when (type) {
            is Class<*> -> type
            is ParameterizedType -> type.rawType as Class<*>
            else -> throw IllegalStateException("no type argument $index of ${base.simpleName} on ${cls.name}")
        }
    }

    /**
     * Shows the view model's messages, starts the activities it asks for and finishes [activity]
     * when it says so. A message or finish with a receiver class name is only taken by that class.
     */
    @JvmStatic
    fun observe(owner: LifecycleOwner, viewModel: BaseViewModel, receiver: Any, context: () -> Context?, activity: () -> Activity?) {
        viewModel.message.observe(owner, Observer { map ->
            val txt = map?.get(ParameterField.MESSAGE) ?: return@Observer
            val target = map[ParameterField.RECEIVER_CLASS]
            if (target == null || target == receiver.javaClass.name || target == receiver.javaClass.simpleName) {
                context()?.let { Toast.makeText(it, txt, Toast.LENGTH_SHORT).show() }
            }
        })
        viewModel.startActivity.observe(owner, Observer { map ->
            val cls = map?.get(ParameterField.CLASS) as? Class<*> ?: return@Observer
            val ctx = context() ?: return@Observer
            val intent = Intent(ctx, cls)
            (map[ParameterField.BUNDLE] as? Bundle)?.let { intent.putExtras(it) }
            ctx.startActivity(intent)
        })
        viewModel.finish.observe(owner, Observer { target ->
            if (target == null || target == receiver.javaClass.name || target == receiver.javaClass.simpleName) {
                activity()?.finish()
            }
        })
    }
}
