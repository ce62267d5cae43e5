// Stand-in for com.anthonycr.bonsai:bonsai (not served by any registry): a source of one item.
// subscribe() runs the action on the subscribeOn scheduler (or the calling thread) and delivers
// to the SingleOnSubscribe on the observeOn scheduler (or the reporting thread).
package com.anthonycr.bonsai;

public class Single<T> {

    private final SingleAction<T> action;
    private Scheduler subscribeScheduler;
    private Scheduler observeScheduler;

    private Single(SingleAction<T> action) {
        this.action = action;
    }

    public static <T> Single<T> create(SingleAction<T> action) {
        return new Single<>(action);
    }

    public Single<T> subscribeOn(Scheduler scheduler) {
        subscribeScheduler = scheduler;
        return this;
    }

    public Single<T> observeOn(Scheduler scheduler) {
        observeScheduler = scheduler;
        return this;
    }

    public Subscription subscribe(SingleOnSubscribe<T> onSubscribe) {
        final Delivery<T> delivery = new Delivery<>(onSubscribe, observeScheduler);
        Runnable work = new Runnable() {
            @Override
            public void run() {
                if (delivery.isUnsubscribed()) {
                    return;
                }
                try {
                    action.onSubscribe(delivery);
                } catch (RuntimeException e) {
                    delivery.onError(e);
                }
            }
        };
        if (subscribeScheduler != null) {
            subscribeScheduler.execute(work);
        } else {
            work.run();
        }
        return delivery;
    }

    private static final class Delivery<T> implements SingleSubscriber<T>, Subscription {

        private final SingleOnSubscribe<T> onSubscribe;
        private final Scheduler scheduler;
        private volatile boolean unsubscribed;
        private boolean terminated;

        Delivery(SingleOnSubscribe<T> onSubscribe, Scheduler scheduler) {
            this.onSubscribe = onSubscribe;
            this.scheduler = scheduler;
        }

        @Override
        public void onItem(final T item) {
            if (terminate()) {
                deliver(new Runnable() {
                    @Override
                    public void run() {
                        onSubscribe.onItem(item);
                        if (!unsubscribed) {
                            onSubscribe.onComplete();
                        }
                    }
                });
            }
        }

        @Override
        public void onComplete() {
            if (terminate()) {
                deliver(new Runnable() {
                    @Override
                    public void run() {
                        onSubscribe.onComplete();
                    }
                });
            }
        }

        @Override
        public void onError(final Throwable throwable) {
            if (terminate()) {
                deliver(new Runnable() {
                    @Override
                    public void run() {
                        onSubscribe.onError(throwable);
                    }
                });
            }
        }

        @Override
        public void unsubscribe() {
            unsubscribed = true;
        }

        @Override
        public boolean isUnsubscribed() {
            return unsubscribed;
        }

        private synchronized boolean terminate() {
            if (terminated || unsubscribed || onSubscribe == null) {
                return false;
            }
            terminated = true;
            return true;
        }

        private void deliver(final Runnable runnable) {
            Runnable guarded = new Runnable() {
                @Override
                public void run() {
                    if (!unsubscribed) {
                        runnable.run();
                    }
                }
            };
            if (scheduler != null) {
                scheduler.execute(guarded);
            } else {
                guarded.run();
            }
        }
    }
}
