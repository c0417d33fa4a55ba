/*
 * Turns the NotifiedHttpRequest callbacks into two hooks for subclasses: onSuccess with a typed
 * result, and onFailure with an integer code that is -1 for no connection, -2 for a connection
 * exception, or the code from the response's error payload.
 */
package com.solvezo.solvezo.utils;

import com.solvezo.solvezo.constants.YWPServicesConstants;
import com.solvezo.solvezo.sgen.logic.utils.BetterHttpResponse;
import com.solvezo.solvezo.sgen.logic.utils.NotifiedHttpRequest;
import com.solvezo.solvezo.sgen.model.dto.ErrorDTO;
import com.solvezo.solvezo.sgen.model.dto.ErrorOldDTO;
import com.solvezo.solvezo.sgen.model.dto.Validable;

public abstract class SimpleNotifiedHttpClient<T> implements NotifiedHttpRequest {

	@Override
	public void notifySuccess(BetterHttpResponse response, int tag) {
		try {
			// Erasure makes this cast unchecked, so a mismatched type fails in the subclass's
			// bridge method inside onSuccess; that is still inside this try, so the
			// ClassCastException is routed to notifyError.
			T result = (T) response.getDataObject();
			onSuccess(result);
		} catch (ClassCastException e) {
			notifyError(response, tag);
		}
	}

	@Override
	public void notifyError(BetterHttpResponse response, int tag) {
		if (response.getDataObject() != null && response.getDataObject() instanceof Validable) {
			Validable data = (Validable) response.getDataObject();

			Integer errorCode = null;
			// ErrorDTO is tried before ErrorOldDTO, and any other payload leaves the code null, so
			// UNDEFINED_ERROR_CODE is reported.
			if (data.validableData() != null && data.validableData() instanceof ErrorDTO) {
				ErrorDTO error = (ErrorDTO) data.validableData();
				errorCode = error.getCode();
			} else if (data.validableData() != null && data.validableData() instanceof ErrorOldDTO) {
				ErrorOldDTO error = (ErrorOldDTO) data.validableData();
				errorCode = error.getCode();
			}

			onFailure(errorCode != null ? errorCode : YWPServicesConstants.UNDEFINED_ERROR_CODE);
		}
	}

	@Override
	public void notifyNoConnection(int tag) {
		onFailure(-1);
	}

	@Override
	public void notifyErrorConnecting(Exception e, int tag) {
		onFailure(-2);
	}

	public abstract void onSuccess(T result);

	public abstract void onFailure(int errorCode);

}
