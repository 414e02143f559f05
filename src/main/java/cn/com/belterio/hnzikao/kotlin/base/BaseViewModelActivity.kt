package cn.com.belterio.hnzikao.kotlin.base

import android.os.Bundle

import androidx.annotation.LayoutRes
import androidx.databinding.DataBindingUtil
import androidx.databinding.ViewDataBinding
import androidx.lifecycle.ViewModelProvider

/*
 * Description: activity基类 with data binding and a ViewModel: the layout is inflated through data
 * binding, the ViewModel (the second type argument) is bound under initVariableId() and observed.
 */
abstract class BaseViewModelActivity<B : ViewDataBinding, VM : BaseViewModel> : BaseKotlinActivity() {

    lateinit var binding: B
    lateinit var viewModel: VM

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        @Suppress("UNCHECKED_CAST")
        val vmClass = ViewModelSupport.typeArgument(javaClass, BaseViewModelActivity::class.java, 1) as Class<VM>
        viewModel = ViewModelProvider(this, ViewModelProvider.AndroidViewModelFactory.getInstance(application)).get(vmClass)
        viewModel.contextWeakReference = java.lang.ref.WeakReference(this)
        binding = DataBindingUtil.setContentView(this, initContentView())
        binding.setVariable(initVariableId(), viewModel)
        lifecycle.addObserver(viewModel)
        ViewModelSupport.observe(this, viewModel, this, { this }, { this })
    }

    override fun onDestroy() {
        lifecycle.removeObserver(viewModel)
        super.onDestroy()
    }

    /** 布局id */
    @LayoutRes
    abstract fun initContentView(): Int

    /** data binding variable id of the ViewModel */
    abstract fun initVariableId(): Int
}
