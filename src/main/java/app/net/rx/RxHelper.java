/*
 * Subscribes a RequestObserver to an Observable with upstream work and disposal on the RxJava io
 * scheduler and delivery on the Android main thread, optionally bound first to a lifecycle so the
 * stream ends with it.
 */
package app.net.rx;

import app.net.callback.RequestObserver;

import com.trello.rxlifecycle4.LifecycleProvider;

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.core.Observable;
import io.reactivex.rxjava3.schedulers.Schedulers;

public class RxHelper {
    /**
     * Observing on the main thread means RequestObserver's handlers already run there, so its
     * notify methods call back directly instead of posting.
     */
    public static synchronized void subscribe(RequestObserver requestObserver, Observable observable){
        observable.subscribeOn(Schedulers.io()).unsubscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread()).subscribe(requestObserver);
    }
    /**
     * With a null lifecycleProvider this runs exactly the chain of subscribe; otherwise
     * compose(lifecycleProvider.bindToLifecycle()) is applied first.
     */
    public static synchronized void subscribeWithBody(LifecycleProvider lifecycleProvider,
                                                        RequestObserver requestObserver, Observable observable){
        (lifecycleProvider!=null? observable.compose(lifecycleProvider.bindToLifecycle()):observable)
                .subscribeOn(Schedulers.io()).unsubscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(requestObserver);
    }

}
