/*
 * Shows a student's scores for the class and semester chosen in the term-query base screen, with a
 * ScoreQueryPresenter doing the list setup and loading. Item clicks are ignored, and the presenter
 * signals an empty result through onLoadEmpty or a filled one through showContentView.
 */
package com.telnevan.gaojijiao.fragment.studies;

import com.telnevan.R;
import com.telnevan.gaojijiao.bean.studies.ScoreQueryData;
import com.telnevan.gaojijiao.contract.TermQueryBaseContract;
import com.telnevan.gaojijiao.presenter.ScoreQueryPresenter;
import com.telnevan.gaojijiao.view.MultiStatusLayout;

/**
 * 学生成绩
 */
public class ScoreQueryFragment extends TermQueryBaseFragment implements TermQueryBaseContract.View<ScoreQueryData> {
    public final static String RXBUS_EVENT_TYPE = "ScoreQueryFragment";

    private TermQueryBaseContract.Presenter mPresenter;

    public static ScoreQueryFragment newInstance() {
        return new ScoreQueryFragment();
    }

    @Override
    protected void initView() {
        // mPresenter must be assigned through setPresenter by this constructor, since
        // initRecycleView and loadData both use it.
        new ScoreQueryPresenter(this);
        super.initView();
        setRxSubscription(RXBUS_EVENT_TYPE, multi_status_layout);
        txtClass.setText(getString(R.string.score_query));
        mPresenter.initRecycleView(recyclerView);
    }

    @Override
    public void setPresenter(TermQueryBaseContract.Presenter presenter) {
        mPresenter = presenter;
    }

    @Override
    public void onLoadEmpty() {
        if (null != multi_status_layout) {
            multi_status_layout.showEmpty();
        }
    }

    @Override
    public void OnItemClickListener(ScoreQueryData entity) {

    }

    @Override
    public void showContentView() {
        // showContent is skipped when the layout is already in content state, so repeated results
        // do not trigger it again.
        if (null != multi_status_layout && multi_status_layout.getViewStatus() != MultiStatusLayout.STATUS_CONTENT) {
            multi_status_layout.showContent();
        }
    }

    @Override
    protected void loadData() {
        mPresenter.onLoadData(getClassId(), semesterId);
    }

}
