/*
 * Handles the vote screen of a question: submits the chosen options and loads the voters of one
 * choice through mModel, inherited from QuestionBasePresenter, and reports results to the
 * VoteView. The constructor registers itself with the view, so the view can then call submitVote
 * and loadVoterData. Both methods read the question id from the view at call time.
 */
package com.telnevan.gaojijiao.presenter;

import com.telnevan.R;
import com.telnevan.gaojijiao.base.BaseBean;
import com.telnevan.gaojijiao.bean.qa.VoteUserInfo;
import com.telnevan.gaojijiao.contract.QuestionContract;
import com.telnevan.gaojijiao.listener.LoadObjectListener;

import okhttp3.Response;

public class VoteQuestionPresenter extends QuestionBasePresenter implements QuestionContract.VotePresenter {

    private QuestionContract.VoteView mView;

    public VoteQuestionPresenter(QuestionContract.VoteView view) {
        super(view);
        this.mView = view;
        view.setPresenter(this);
    }

    @Override
    public void submitVote(String choices) {
        // Both callbacks close the loading indicator opened here.
        mView.showLoading();
        mModel.submitVote(mView.getQuestionId(), choices, new LoadObjectListener<BaseBean>() {
            @Override
            public void onSuccess(BaseBean data, Object... more) {
                mView.submitVoteResult();
                mView.closeLoading();
            }


            @Override
            public void onFail(Response response, Object... other) {
                mView.showToast(R.string.no_submit_success);
                // A generic failure toast comes first; if the model passes extra detail, its first
                // element is shown as a second toast, converted by string concatenation so a null
                // prints as "null".
                if (other.length > 0)
                    mView.showToast(other[0] + "");
                mView.closeLoading();
            }
        });
    }

    @Override
    public void loadVoterData(String groupName, String questionChoiceId) {
        // Unlike submitVote, no loading indicator is shown here, and a failure reuses the
        // submit-failure message.
        mModel.loadVoterData(groupName, mView.getQuestionId(), questionChoiceId, new LoadObjectListener<VoteUserInfo>() {
            @Override
            public void onSuccess(VoteUserInfo data, Object... more) {
                mView.loadVoterDataResult(data);
            }


            @Override
            public void onFail(Response response, Object... other) {
                mView.showToast(R.string.no_submit_success);
                if (other.length > 0)
                    mView.showToast(other[0] + "");
            }
        });
    }
}
