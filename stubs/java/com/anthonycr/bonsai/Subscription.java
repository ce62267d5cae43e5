// Stand-in for com.anthonycr.bonsai:bonsai (not served by any registry): returned by subscribe;
// unsubscribe() stops any further delivery.
package com.anthonycr.bonsai;

public interface Subscription {

    void unsubscribe();

    boolean isUnsubscribed();
}
