/*
 * Receives the events RequestObserver dispatches; onCancel and onFinish default to no-ops, so
 * subclasses must override the other four methods they receive.
 */
package app.net.callback;

public class ResultCallback<T> {
    // 未重写时抛出异常
    public void onStart(){
        throw new NullPointerException();
    };
    public void onSuccess(T entity){
        throw new NullPointerException();
    };
    public void onResultNull(){
        throw new NullPointerException();
    };
    public void onError(Throwable t){
        throw new NullPointerException();
    };
    public void onCancel(){

    };
    public void onFinish(){

    };
}
