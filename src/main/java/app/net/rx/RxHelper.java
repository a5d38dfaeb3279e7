package app.net.rx;

import app.net.callback.RequestObserver;

import d.m.a.b_2;

import e.a.a.b.e_2;

public class RxHelper {
    public static synchronized void subscribe(RequestObserver requestObserver, e_2 observable){
        observable.w(e.a.a.i.a_2.a()).A(e.a.a.i.a_2.a())
                .n(e.a.a.a.b.b_2.b()).a(requestObserver);
    }
    /**
     * With a null lifecycleProvider this runs exactly the chain of subscribe; otherwise
     * i(lifecycleProvider.p()) is applied first.
     */
    public static synchronized void subscribeWithBody(b_2 lifecycleProvider,
                                                        RequestObserver requestObserver, e_2 observable){
        (lifecycleProvider!=null? observable.i(lifecycleProvider.p()):observable)
                .w(e.a.a.i.a_2.a()).A(e.a.a.i.a_2.a()).n(e.a.a.a.b.b_2.b()).a(requestObserver);
    }

}
