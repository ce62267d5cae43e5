// Stand-in for com.anthonycr.bonsai:bonsai (not served by any registry): the work of a Single;
// it reports through the subscriber, possibly later from another thread.
package com.anthonycr.bonsai;

public interface SingleAction<T> {

    void onSubscribe(SingleSubscriber<T> subscriber);
}
