/*
 * Immutable key naming an API client by its api, options and scope key, so clients built with the
 * same three values compare equal and can share one map entry.
 */
package app.dalvato;

import com.google.android.gms.common.api.Api;
import com.google.android.gms.common.internal.Objects;

public final class ApiKey<O extends Api.ApiOptions> {
    private final int hash;
    private final Api api;
    private final Api.ApiOptions options;
    private final String scopeKey;

    private ApiKey(Api api, Api.ApiOptions options, String scopeKey) {
        this.api = api;
        this.options = options;
        this.scopeKey = scopeKey;
        // Computed once because all three fields are final; equals compares the same three values
        // null-safely, so equal keys always share this hash.
        this.hash = Objects.hashCode(this.api, this.options, this.scopeKey);
    }

    /**
     * No null checks here; any of the three values may be null and still take part in equals and
     * hashCode.
     */
    public static <O extends Api.ApiOptions> ApiKey<O> of(Api<O> api, O options, String scopeKey) {
        return new ApiKey<O>(api, options, scopeKey);
    }

    public final String getApiName() {
        return this.api.zad();
    }

    @Override
    public final boolean equals(Object obj) {
        if (obj == null)
            return false;
        if (obj == this)
            return true;
        if (!(obj instanceof ApiKey))
            return false;
        ApiKey other = (ApiKey) obj;
        return Objects.equal(this.api, other.api) && 
                Objects.equal(this.options, other.options) && Objects.equal(this.scopeKey, other.scopeKey);
    }

    @Override
    public final int hashCode() {
        return this.hash;
    }
}
