package app.dalvato;

import gmsclient.ClientApi;
import gmsutil.ObjectUtils;

/**
 * Identity of an API, its options and a scope key. Two keys are equal only when all three fields
 * match.
 */
public final class ApiKey<O extends ClientApi.Options> {
    private final int hash;
    private final ClientApi api;
    private final ClientApi.Options options;
    private final String scopeKey;

    private ApiKey(ClientApi api, ClientApi.Options options, String scopeKey) {
        this.api = api;
        this.options = options;
        this.scopeKey = scopeKey;
        // Computed once; all three fields are final, so the hash cannot go stale.
        this.hash = ObjectUtils.hash(this.api, this.options, this.scopeKey);
    }

    public static <O extends ClientApi.Options> ApiKey<O> of(ClientApi<O> api, O options, String scopeKey) {
        return new ApiKey<O>(api, options, scopeKey);
    }

    public final String getApiName() {
        return this.api.getName();
    }

    @Override
    public final boolean equals(Object obj) {
        if (obj == null)
            return false;
        if (obj == this)
            return true;
        // The type parameter plays no part, so only the three fields decide equality.
        if (!(obj instanceof ApiKey))
            return false;
        ApiKey other = (ApiKey) obj;
        return ObjectUtils.equal(this.api, other.api) && 
                ObjectUtils.equal(this.options, other.options) && ObjectUtils.equal(this.scopeKey, other.scopeKey);
    }

    @Override
    public final int hashCode() {
        return this.hash;
    }
}
