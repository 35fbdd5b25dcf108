package com.fenretix.sdk.wepay.platform.mvp;

import com.fenretix.sdk.wepay.platform.mvp.annotations.InjectPresenter;

import java.util.ArrayList;
import java.util.List;

/** Makes the presenters named by the view's {@link InjectPresenter} and runs their lifecycle. */
public class MVPHelper {

    private final List<BasePresenter> presenters = new ArrayList<>();

    public void attach(Object view) {
        InjectPresenter inject = view.getClass().getAnnotation(InjectPresenter.class);
        if (inject == null) return;
        for (Class<? extends BasePresenter> type : inject.value()) {
            try {
                java.lang.reflect.Constructor<? extends BasePresenter> constructor = type.getDeclaredConstructor();
                constructor.setAccessible(true);
                BasePresenter presenter = constructor.newInstance();
                presenter.bind(view, this);
                presenters.add(presenter);
            } catch (ReflectiveOperationException e) {
                throw new IllegalStateException("Cannot make presenter " + type.getName(), e);
            }
        }
    }

    public void onCreate() {
        for (BasePresenter presenter : new ArrayList<>(presenters)) presenter.onCreate();
    }

    public void detach() {
        for (BasePresenter presenter : new ArrayList<>(presenters)) {
            presenter.onDestroy();
            presenter.unbind();
        }
        presenters.clear();
    }

    public <T> T getPresenterAPI(Class<T> api) {
        for (BasePresenter presenter : presenters) {
            if (api.isInstance(presenter)) return api.cast(presenter);
        }
        return null;
    }

    /** The first presenter other than the asking one that offers the API. */
    public <T> T getOtherPresenterAPI(Class<T> api, BasePresenter asking) {
        for (BasePresenter presenter : presenters) {
            if (presenter != asking && api.isInstance(presenter)) return api.cast(presenter);
        }
        return null;
    }
}
