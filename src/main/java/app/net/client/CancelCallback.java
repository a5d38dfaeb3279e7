/*
 * Single-method callback that LoadingDialog invokes from its dialog cancel listener.
 */
package app.net.client;

/**
 *
 * 网络访问取消时调用些接口.
 *
 */
public interface CancelCallback {
    void onCancel();
}
