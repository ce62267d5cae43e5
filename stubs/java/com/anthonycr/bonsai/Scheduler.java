// Stand-in for com.anthonycr.bonsai:bonsai (not served by any registry): where work runs.
package com.anthonycr.bonsai;

public interface Scheduler {

    void execute(Runnable command);
}
