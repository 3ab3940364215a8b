/*
 * Immutable sign-in options that the Api layer accepts as optional. The private constructor is
 * called only from the static block, so DEFAULT_OPTIONS is the one instance this class builds, and
 * every getter returns false or null. SignInClientBuilder falls back to DEFAULT_OPTIONS when it is
 * given null options.
 */
package app.play.services.sdk.signin;

public final class SignInOptions implements com.google.android.gms.common.api.Api.ApiOptions.Optional {
    /**
     * Built once when the class loads; SignInClientBuilder uses it whenever the options passed in
     * are null.
     */
    public static final SignInOptions DEFAULT_OPTIONS;
    private final boolean forceRefreshRequested;
    private final boolean forceRefresh;
    private final boolean requestIdToken;
    private final boolean requestEmail;
    private final String serverClientId;
    private final String accountName;
    /**
     * These fields are boxed and are null in every instance, so unboxing the result of getMaxAge
     * or getTimeout without a null check throws NullPointerException.
     */
    private final Long maxAge;
    private final Long timeout;

    static {
        new Builder();
        DEFAULT_OPTIONS = new SignInOptions(false, false, null, false, null, false, null, null);
    }

    // The arguments are not stored; every instance holds the default values.
    private SignInOptions(boolean forceRefresh, boolean requestEmail, String serverClientId, boolean requestIdTokenEnabled, String accountName, boolean requestIdToken, Long timeout, Long maxAge) {
        this.forceRefreshRequested = false;
        this.forceRefresh = false;
        this.serverClientId = null;
        this.requestIdToken = false;
        this.requestEmail = false;
        this.accountName = null;
        this.timeout = null;
        this.maxAge = null;
    }
    
    public final Long getTimeout() {
        return this.timeout;
    }

    public final boolean getRequestIdToken() {
        return this.requestIdToken;
    }

    public final boolean isRequestEmail() {
        return this.forceRefresh;
    }

    public final boolean isForceRefresh() {
        return this.forceRefreshRequested;
    }

    public final String getServerClientId() {
        return this.serverClientId;
    }

    public final String getAccountName() {
        return this.accountName;
    }

    public final boolean isRequestIdTokenEnabled() {
        return this.requestEmail;
    }

    public final Long getMaxAge() {
        return this.maxAge;
    }

    public static final class Builder {
    }
}
