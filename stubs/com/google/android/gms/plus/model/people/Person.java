/*
 * Stand-in for Google Play services' Person (a sign-in service, not rebuilt here): the profile of a Google
 * account on the device, read from the account's user data under the keys id, nickname, displayName,
 * gender (a number), birthday, image and aboutMe.
 */
package com.google.android.gms.plus.model.people;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.content.Context;

/**
 * This is a class that reads the device's account data, while in Play services Person is an
 * interface.
 */
public class Person {

	public static class Image {
		private final String url;

		Image(String url) {
			this.url = url;
		}

		public String getUrl() {
			return url;
		}
	}

	private final AccountManager accounts;
	private final Account account;

	public Person(Context context, Account account) {
		this.accounts = AccountManager.get(context);
		this.account = account;
	}

	private String get(String key) {
		return accounts.getUserData(account, key);
	}

	public String getId() {
		return get("id");
	}

	public String getNickname() {
		return get("nickname");
	}

	public String getDisplayName() {
		return get("displayName");
	}

	/* -1 where the account gives none */
	public int getGender() {
		String gender = get("gender");
		return gender == null ? -1 : Integer.parseInt(gender);
	}

	public String getBirthday() {
		return get("birthday");
	}

	public Image getImage() {
		return new Image(get("image"));
	}

	public String getAboutMe() {
		return get("aboutMe");
	}
}
