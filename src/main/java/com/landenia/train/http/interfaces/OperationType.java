/*
 * Request type codes; each selects the parser in OperationResultFactory and comes back to
 * listeners as requestType.
 */
package com.landenia.train.http.interfaces;

public interface OperationType {
    int TYPE_CHECK_UPDATE = 1;

    int TYPE_LOGIN = 2;
    int TYPE_LOGOUT = 3;
    int TYPE_GET_TRAIN_LIST = 4;

}
