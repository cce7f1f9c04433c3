// Stand-in for the SenseTime liveness SDK (a closed native engine, not served): the members the face screens call.
package com.sensetime.library.finance.liveness;

/** Outcome of the engine's calls. */
public enum LivenessCode {
    OK,
    ERROR_WRONG_STATE,
    ERROR_CHECK_CONFIG_FAIL,
    ERROR_CHECK_LICENSE_FAIL,
    ERROR_CHECK_MODEL_FAIL,
    ERROR_LICENSE_FILE_NOT_FOUND,
    ERROR_LICENSE_PACKAGE_NAME_MISMATCH,
    ERROR_LICENSE_EXPIRE,
    ERROR_MODEL_FILE_NOT_FOUND
}
