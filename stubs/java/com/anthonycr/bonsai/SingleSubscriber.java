// Stand-in for com.anthonycr.bonsai:bonsai (not served by any registry): what a SingleAction
// reports to. onItem emits the item and completes; only the first terminal call counts.
package com.anthonycr.bonsai;

public interface SingleSubscriber<T> {

    void onItem(T item);

    void onComplete();

    void onError(Throwable throwable);

    boolean isUnsubscribed();
}
