/*
 * SDK exception built from a message; the null check on msg runs after it has already been handed
 * to SdkException.
 */
package meltevex.global;

import app.identity.SdkException;

import kotlin.jvm.internal.Intrinsics;

public final class InvalidMessageException extends SdkException {

	public InvalidMessageException(String msg) {
		super(msg);
		Intrinsics.checkNotNullParameter(msg, "msg");
	}

}
