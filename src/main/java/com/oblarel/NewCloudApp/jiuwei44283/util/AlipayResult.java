/*
 * Splits the text PayTask returns on semicolons and keeps the value inside resultStatus={…}. Call
 * parseResult before getResultStatus, which stays null until then or when no such part is found.
 */
package com.oblarel.NewCloudApp.jiuwei44283.util;

/**
 * Parses the text a PayTask returns, resultStatus={…};result={…};memo={…}, for its status.
 */
public class AlipayResult {
	private final String rawResult;
	private String resultStatus;

	public AlipayResult(String rawResult) {
		this.rawResult = rawResult;
	}

	public void parseResult() {
		if (rawResult == null) {
			return;
		}
		for (String part : rawResult.split(";")) {
			// Example: "resultStatus={9000};memo={}" yields "9000". If several parts match, the
			// last one wins.
			if (part.startsWith("resultStatus={") && part.endsWith("}")) {
				resultStatus = part.substring("resultStatus={".length(), part.length() - 1);
			}
		}
	}

	public String getResultStatus() {
		return resultStatus;
	}
}
