// Stand-in for com.anthonycr.bonsai:bonsai (not served by any registry): the consumer passed to
// Single.subscribe; override what is needed.
package com.anthonycr.bonsai;

public abstract class SingleOnSubscribe<T> {

    public void onItem(T item) {
    }

    public void onComplete() {
    }

    public void onError(Throwable throwable) {
    }
}
