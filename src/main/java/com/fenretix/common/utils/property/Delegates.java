package com.fenretix.common.utils.property;

import com.fenretix.common.utils.function.Consumer1;
import com.fenretix.common.utils.function.Function1;
import com.fenretix.common.utils.function.Supplier;

/**
 * A held value with an optional check of each change (old, new: true lets it through) and an
 * optional observer told of each change that went through. The first value may come from a
 * supplier, read on the first {@link #getValue()}.
 */
public class Delegates<T> {

    private final Supplier<T> initial;
    private final Function1<T, T, Boolean> vetoable;
    private final Consumer1<T, T> observable;
    private boolean loaded;
    private T value;

    public Delegates(T value) {
        this(value, null, null);
    }

    public Delegates(T value, Function1<T, T, Boolean> vetoable) {
        this(value, vetoable, null);
    }

    public Delegates(T value, Consumer1<T, T> observable) {
        this(value, null, observable);
    }

    private Delegates(T value, Function1<T, T, Boolean> vetoable, Consumer1<T, T> observable) {
        this.initial = null;
        this.value = value;
        this.loaded = true;
        this.vetoable = vetoable;
        this.observable = observable;
    }

    public Delegates(Supplier<T> initial, Function1<T, T, Boolean> vetoable, Consumer1<T, T> observable) {
        this.initial = initial;
        this.vetoable = vetoable;
        this.observable = observable;
    }

    public synchronized T getValue() {
        if (!loaded) {
            value = initial.get();
            loaded = true;
        }
        return value;
    }

    public void setValue(T newValue) {
        T old;
        synchronized (this) {
            // the stored value itself: a subclass's getter may heal the value through setValue
            old = loaded ? value : getValue();
            if (vetoable != null && !Boolean.TRUE.equals(vetoable.apply(old, newValue))) {
                return;
            }
            value = newValue;
        }
        if (observable != null) {
            observable.accept(old, newValue);
        }
    }
}
