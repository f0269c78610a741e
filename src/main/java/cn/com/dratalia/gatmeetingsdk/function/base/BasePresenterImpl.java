/*
 * Presenter base that links itself to its view by calling setPresenter from the constructor;
 * subscribe and unsubscribe do nothing here.
 */
package cn.com.dratalia.gatmeetingsdk.function.base;

public class BasePresenterImpl implements BasePresenter {
    protected BaseView mView;

    public BasePresenterImpl(BaseView mView) {
        this.mView = mView;
        initPresenter();
    }
    protected void initPresenter(){
        mView.setPresenter(this);
    }


    @Override
    public void subscribe() {

    }

    @Override
    public void unsubscribe() {

    }
}
