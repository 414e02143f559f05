package cn.com.belterio.hnzikao.kotlin.base;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.lifecycle.ViewModelProvider;

import java.lang.ref.WeakReference;

import kotlin.jvm.functions.Function0;

/*
 * Description: fragment基类 with data binding and a ViewModel: the layout is inflated through data
 * binding, the ViewModel (the second type argument) is bound under initVariableId() and observed.
 */
public abstract class BaseViewModelFragment<B extends ViewDataBinding, VM extends BaseViewModel> extends BaseKotlinFragment {

    protected B binding;
    protected VM viewModel;

    @SuppressWarnings("unchecked")
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Class<VM> vmClass = (Class<VM>) ViewModelSupport.typeArgument(getClass(), BaseViewModelFragment.class, 1);
        viewModel = new ViewModelProvider(this, ViewModelProvider.AndroidViewModelFactory.getInstance(requireActivity().getApplication())).get(vmClass);
        viewModel.setContextWeakReference(new WeakReference<>(requireContext()));
        getLifecycle().addObserver(viewModel);
        final BaseViewModelFragment<B, VM> self = this;
        ViewModelSupport.observe(this, viewModel, this, new Function0<android.content.Context>() {
            @Override
            public android.content.Context invoke() {
                return self.getContext();
            }
        }, new Function0<android.app.Activity>() {
            @Override
            public android.app.Activity invoke() {
                return self.getActivity();
            }
        });
    }

    @NonNull
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        binding = DataBindingUtil.inflate(inflater, initContentView(), container, false);
        binding.setVariable(initVariableId(), viewModel);
        return binding.getRoot();
    }

    @Override
    public void onDestroy() {
        getLifecycle().removeObserver(viewModel);
        super.onDestroy();
    }

    public VM getViewModel() {
        return viewModel;
    }

    /** data binding variable id of the ViewModel */
    protected abstract int initVariableId();
}
