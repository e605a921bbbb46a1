/*
 * BUILDS A STRING OF length LETTERS AND DIGITS, EACH DRAWN UNIFORMLY FROM THE 62 IN CHARS USING
 * SecureRandom; A LENGTH OF ZERO GIVES AN EMPTY STRING.
 */
package com.talvabex.forums;

import java.security.SecureRandom;

public class RandomPassword {

	private static final String CHARS = "ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789";
	private static final SecureRandom random = new SecureRandom();

	public static String getRandomString(int length) {
		StringBuilder sb = new StringBuilder(length);
		for (int i = 0; i < length; i++) {
			sb.append(CHARS.charAt(random.nextInt(CHARS.length())));
		}
		return sb.toString();
	}
}
