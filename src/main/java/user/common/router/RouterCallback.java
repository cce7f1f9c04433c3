package user.common.router;

/**
 * The answer to an asynchronous router request.
 */
public interface RouterCallback {

    void onSuccess(Object data);

    /**
     * From ModuleRouter, errorData is the action name when no action has it.
     */
    void onFailed(int errorCode, Object errorData);
}
