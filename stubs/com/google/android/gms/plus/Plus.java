/*
 * Stand-in for Google Play services' Plus (a sign-in service, not rebuilt here): the person and the
 * account name are those of the account that the client connected with.
 */
package com.google.android.gms.plus;

import android.accounts.Account;

import com.google.android.gms.common.Scopes;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.plus.model.people.Person;

public final class Plus {

	public static final Object API = new Object();
	public static final String SCOPE_PLUS_LOGIN = Scopes.PLUS_LOGIN;
	public static final People PeopleApi = new People();
	public static final Accounts AccountApi = new Accounts();

	public static final class People {
		public Person getCurrentPerson(GoogleApiClient client) {
			Account account = client.getAccount();
			return account == null ? null : new Person(client.getContext(), account);
		}
	}

	public static final class Accounts {
		public String getAccountName(GoogleApiClient client) {
			return client.getAccount().name;
		}

		public void clearDefaultAccount(GoogleApiClient client) {
			client.clearAccount();
		}
	}
}
