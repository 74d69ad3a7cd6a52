/*
 * Supplies the thread switch that HttpUtil.toSubscribe composes into every request, so network
 * work runs off the main thread while observers can update views on it. Each call returns a fresh
 * Transformer that keeps no state.
 */
package dorvoto.dorvoto_tinghuasuan.http;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class HttpSchedulers {

    /**
     * Subscribes on the io thread and delivers on the main thread.
     */
    public static <T> Observable.Transformer<T, T> io_main() {
        return new Observable.Transformer<T, T>() {
            @Override
            public Observable<T> call(Observable<T> observable) {
                return observable.subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread());
            }
        };
    }
}
