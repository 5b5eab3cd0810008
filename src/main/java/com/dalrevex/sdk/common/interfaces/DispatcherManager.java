package com.dalrevex.sdk.common.interfaces;

/**
 * 回调控制对象，用于统一调调用回调方法
 */
public class DispatcherManager {

    /**
     * Lazily created with double-checked locking. The object holds no state, so every caller
     * shares the same behaviour.
     */
    private static volatile DispatcherManager INSTANCE;

    private DispatcherManager() {
    }

    public static DispatcherManager getInstance() {
        if (INSTANCE == null) {
            synchronized (DispatcherManager.class) {
                if (INSTANCE == null) {
                    INSTANCE = new DispatcherManager();
                }
            }
        }
        return INSTANCE;
    }

    /**
     * 成功回调。<br>
     * {@link DispatcherCallback} 优先级高于 {@link DispatcherSuccess}。
     *
     * @param iDispatcherCallback 包含 Dispatcher 回调的共有接口，有可能具体类型为：{@link DispatcherCallback} 或 {@link DispatcherSuccess}
     * @param msg                 成功描述
     * @param data                成功数据
     */
    @SuppressWarnings("unchecked")
    public <T> void onSuccess(Dispatcher<T> iDispatcherCallback, String msg, T data) {
        // A null callback makes dispatch a no-op. onFailure and onError follow the same rule.
        if (iDispatcherCallback == null) {
            return;
        }

        // DispatcherCallback is checked first. A Dispatcher that implements neither checked type
        // gets no call and no error.
        if (iDispatcherCallback instanceof DispatcherCallback) {
            DispatcherCallback<T> dispatcherCallback = (DispatcherCallback<T>) iDispatcherCallback;
            dispatcherCallback.onSuccess(msg, data);
        } else if (iDispatcherCallback instanceof DispatcherSuccess) {
            DispatcherSuccess<T> dispatcherSuccess = (DispatcherSuccess<T>) iDispatcherCallback;
            dispatcherSuccess.onSuccess(msg, data);
        }
    }

    /**
     * 失败回调。<br>
     * {@link DispatcherCallback} 优先级高于 {@link DispatcherFailure}。
     *
     * @param iDispatcherCallback 包含 Dispatcher 回调的共有接口，有可能具体类型为：{@link DispatcherCallback} 或 {@link DispatcherFailure}
     * @param errCode             错误码
     * @param msg                 错误描述
     */
    @SuppressWarnings("unchecked")
    public <T> void onFailure(Dispatcher<T> iDispatcherCallback, int errCode, String msg) {
        if (iDispatcherCallback == null) {
            return;
        }

        // A callback that only implements DispatcherSuccess never hears about failures.
        if (iDispatcherCallback instanceof DispatcherCallback) {
            DispatcherCallback<T> dispatcherCallback = (DispatcherCallback<T>) iDispatcherCallback;
            dispatcherCallback.onFailure(errCode, msg);
        } else if (iDispatcherCallback instanceof DispatcherFailure) {
            DispatcherFailure<T> dispatcherFailure = (DispatcherFailure<T>) iDispatcherCallback;
            dispatcherFailure.onFailure(errCode, msg);
        }
    }

    /**
     * 异常回调。<br>
     * {@link DispatcherCallback} 优先级高于 {@link DispatcherError}。
     *
     * @param iDispatcherCallback 包含 Dispatcher 回调的共有接口，有可能具体类型为：{@link DispatcherCallback} 或 {@link DispatcherError}
     * @param e                   异常对象
     */
    @SuppressWarnings("unchecked")
    public <T> void onError(Dispatcher<T> iDispatcherCallback, Exception e) {
        if (iDispatcherCallback == null) {
            return;
        }

        // Exceptions reach only DispatcherCallback or DispatcherError implementations, and any
        // other callback gets nothing.
        if (iDispatcherCallback instanceof DispatcherCallback) {
            DispatcherCallback<T> dispatcherCallback = (DispatcherCallback<T>) iDispatcherCallback;
            dispatcherCallback.onError(e);
        } else if (iDispatcherCallback instanceof DispatcherError) {
            DispatcherError<T> dispatcherError = (DispatcherError<T>) iDispatcherCallback;
            dispatcherError.onError(e);
        }
    }
}
