// Stand-in for Google+ sign-in (not rebuilt here): the API and scope that GoogleApiClient asks for.
package com.google.android.gms.plus;

public class Plus {
	public static final Object API = "Plus.API";
	public static final Object SCOPE_PLUS_PROFILE = "profile";
}
